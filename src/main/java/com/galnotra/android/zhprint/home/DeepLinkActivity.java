/*
 * Opens a shared template from an incoming link. openIntent pulls a share code from a token extra,
 * from a data URI's id parameter or from a share-code extra, and getShareTokenDetail fetches the
 * template and shows a preview dialog. Pressing open runs handleOpenTemplate, which may switch the
 * selected device, converts the template, strips Excel ribbon entries and passes it to openEdit.
 * openEdit launches the editor and finishes this activity once loading completes or fonts finish
 * downloading. The shared baseDialog field and the loading flags tie the dialog and cancel
 * callbacks to this flow, and cancelling the preview closes the activity.
 */
package com.galnotra.android.zhprint.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.bluetooth.impl.BTPrinterManager;
import app.ocr.PaperEditorLauncher;
import com.talranex.app.common.R;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.data.enums.TemplateType;
import com.talranex.uitils.DensityUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.utils.FontManager;
import com.galnotra.android.edit.ui.utils.GlobalCacheManager;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.utils.oss.ShareHelper;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.action.AnimAction;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.Arrays;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import printer.ActivityStack;
import printer.DeviceManager;

import util.StringUtils2;

/**
 * 合并分享的相关跳转
 */
public class DeepLinkActivity extends BaseActivity {

    /**
     * Preview dialog for the fetched template; each successful fetch replaces it with a new
     * instance.
     */
    private BaseDialog baseDialog;
    private boolean manualCloseDialog = false;
    /**
     * True from the moment openEdit starts launching the editor until processFinish;
     * onCancelDialog reads it to decide whether a cancel releases fonts and finishes.
     */
    private boolean manualCloseLoading = false;

    /**
     * 判断模板适合的机型
     */
    private boolean deviceNotSuitTemplate(TemplateDetailDTO templateDetailDTO) {
        // Returns true when no device is selected or the template's device field is null.
        // Otherwise it returns true only if the selected device name exactly matches one
        // comma-separated entry: for "A,B", a selected "B" gives true and "C" gives false. A space
        // after a comma stays part of the name.
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null) {
            if (templateDetailDTO.getDevice() == null) {
                Logger.e("模板返回的device为空");
                return true;
            }
            String supportDevice = templateDetailDTO.getDevice();
            String[] device = supportDevice.split(",");
            Logger.w("当前选择的设备:" + devices.getDevicesName() + "\t\t模板支持的设备:" + supportDevice);
            return Arrays.asList(device).contains(devices.getDevicesName());
        }
        return true;
    }

    private void dismissDialog() {
        // Does nothing when there is no dialog or it is already hidden, so repeated calls are
        // harmless.
        Logger.d("dismissDialog:" + manualCloseLoading);
        if (baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
    }

    /**
     * 获取分享内容
     */
    private void getShareTokenDetail(String code) {
        // The loading dialog shown here is dismissed in both the success and the failure callback.
        showMessageDialog();

        ShareHelper.getShareSystemTemplate(code, new ShareHelper.ShareContentCallback() {
            @Override
            public void onShareContentSuccess(TemplateDetailDTO templateDetailDTO) {

                // Loading is hidden before the preview dialog appears so the two are never shown
                // together.
                dismissMessageDialog();

                baseDialog = new BaseDialog(mContext);
                baseDialog.setWindowAnimations(AnimAction.ANIM_IOS);
                baseDialog.setContentView(R.layout.token_dialog);
                // The dialog width is 75% of the first value from DensityUtils.getScreen,
                // truncated to an int: 1080 gives (int) 810.0 = 810.
                baseDialog.setWidth((int) (DensityUtils.getScreen(mContext)[0] * 0.75));
                baseDialog.show();

                ShapeableImageView smallImg = (ShapeableImageView) baseDialog.getContentView().findViewById(R.id.tv_message_preview);
                TextView message_size = (TextView) baseDialog.getContentView().findViewById(R.id.tv_message_size);
                ImageView imgVip = (ImageView) baseDialog.getContentView().findViewById(R.id.img_vip_template);
                TextView message = (TextView) baseDialog.getContentView().findViewById(R.id.tv_message_message);

                ImageLoaderUtils.loadImage(mContext, templateDetailDTO.getPreview(), smallImg);
                // Joins width and height with × and appends mm, e.g. width 40 and height 30 give
                // "40×30mm" if showValidDecimals prints them as whole numbers.
                message_size.setText(StringUtils2.showValidDecimals(templateDetailDTO.getWidth()) + "×" + StringUtils2.showValidDecimals(templateDetailDTO.getHeight()) + "mm");
                message.setText(templateDetailDTO.getName());
                // Only the value 1 shows the VIP badge; any other value hides it.
                if (templateDetailDTO.getIsVip() == 1) {
                    imgVip.setVisibility(View.VISIBLE);
                } else {
                    imgVip.setVisibility(View.GONE);
                }

                baseDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is registered only for tv_message_open, and the id check
                        // keeps any other view from opening the template.
                        if (v.getId() == R.id.tv_message_open) {
                            manualCloseDialog = true;
                            dismissDialog();
                            handleOpenTemplate(templateDetailDTO);
                        }
                    }
                }, R.id.tv_message_open);
                baseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Cancelling the preview finishes the activity as well, since the dialog
                        // is the only interaction this screen offers.
                        if (baseDialog != null) baseDialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onShareContentFailure(int code, String message) {
                // On failure the error is shown, both dialogs are closed and the activity
                // finishes, leaving nothing on screen.
                toastError(message);

                dismissMessageDialog();
                if (baseDialog != null) baseDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 指定机型或者切换了机型 的处理
     */
    private void handleOpenTemplate(TemplateDetailDTO templateDetailDTO) {
        // When no printer is connected and deviceNotSuitTemplate returns false, meaning a device
        // is selected whose name is not in the template's list, the selection switches to the
        // first listed device. With a connected printer the selection is left alone.
        boolean deviceNotSuitTemplate = deviceNotSuitTemplate(templateDetailDTO);
        if (!BTPrinterManager.getInstance().isConnect() && !deviceNotSuitTemplate) {
            String deviceData = templateDetailDTO.getDevice();
            String[] devices = deviceData.split(",");
            Logger.w("模板支持的机型与当前选择的机型不匹配 并且未连接设备 切换为:" + devices[0]);
            Devices devices1 = DeviceManager.getInstance(mContext).initDevicesWithName(devices[0]);
            DeviceManager.getInstance(mContext).setDevices(devices1);
        }

        Template template = TemplateConverter.convertOnlineTemplateDetail(templateDetailDTO);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // removeIf is a Java 8 default method that is unavailable below API 24, so older
            // versions remove Excel ribbon entries through Iterator.remove, which is allowed while
            // iterating.
            template.getRibbonDatas().removeIf(e -> (e.getType() == Ribbon.Excel.getValue()));
        } else {
            for (Iterator<Template.RibbonData> ribbonIterator = template.getRibbonDatas().iterator(); ribbonIterator.hasNext(); ) {
                Template.RibbonData d = ribbonIterator.next();
                if (d.getType() == Ribbon.Excel.getValue()) {
                    ribbonIterator.remove();
                }
            }
        }
        // Marks the template as shared before handing it to openEdit.
        template.setTemplateType(TemplateType.Share);
        openEdit(template);
    }

    private void openIntent(Intent intent) {
        if (intent != null) {
            // from is read from the activity's own intent, not the argument, and is used only in
            // the log below.
            String from = getIntent().getStringExtra("intent_from");
            String shareToken = intent.getStringExtra("intent_share_token");
            // A share token takes precedence: when present, the data URI and share-code extra are
            // never checked because of the return below.
            if (!StringUtils.isBlank(shareToken)) {
                Logger.d("从网页口令复制界面来 from:" + from);
                UrlUtils.getLinkFromString(shareToken);
                String code = UrlUtils.getSnowflakeId(shareToken);

                getShareTokenDetail(code);

                return;
            }
        }

        if (intent != null && intent.getData() != null) {
            Logger.d("从Depplink 直接跳转过来 目前废弃改为跳到首页");
            String url = intent.getData().toString();
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            String appId = uri.getQueryParameter("appId");
            String token = uri.getQueryParameter("token");
            String extend = uri.getQueryParameter("extend");
            String merchant = uri.getQueryParameter("merchant");
            String agent = uri.getQueryParameter("agent");
            // The share code comes from the id query parameter; if that parameter is missing, null
            // is passed on unchanged.
            String code = uri.getQueryParameter("id");

            Logger.d(uri.toString() + "\nappId:" + appId +
                    "\ntoken:" + token + "\ntoken:" + token + "\nextend:" + extend + "\nmerchant:" + merchant + "\nagent:" + agent +
                    "\ncode:" + code + "\npath:" + path);

            getShareTokenDetail(code);

        } else if (intent != null && !StringUtils.isBlank(intent.getStringExtra("intent_share_code"))) {
            Logger.d("从Depplink 直接跳转过来 SplashActivity---->HomeActivity---->DeepLinkActivity");
            String code = intent.getStringExtra("intent_share_code");
            Logger.d("code:" + code);

            //DeepLink 进入需要显式进行初始设备
            if (DeviceManager.getInstance(mContext).getDevices() == null) {
                DeviceManager.getInstance(mContext).setDevices(DeviceManager.getInstance(mContext).getDefaultDevices());
            }

            getShareTokenDetail(code);
        }
    }

    @Override
    public void onCancelDialog() {
        // While the editor is launching, cancelling the loading dialog releases fonts and closes
        // this activity instead of running the base cancel behaviour.
        Logger.d("manualCloseLoading:" + manualCloseLoading);
        if(manualCloseLoading){
            FontManager.getInstance(mContext).releaseFont();
            finish();
        }else{
            super.onCancelDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fullscreen and translucent-status flags are set before super.onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The preview dialog is dismissed before destruction so it does not outlive the activity's
        // window.
        manualCloseDialog = true;
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onDismissProgressDialog() {
        super.onDismissProgressDialog();
        Logger.d("dismissDialog:" + manualCloseLoading);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An instance that receives a new link first closes any preview left from the previous
        // link, then processes the new intent.
        manualCloseDialog = false;
        dismissDialog();

        openIntent(intent);
    }

    /**
     * Set once a font download starts, so onComplete leaves finishing to onDownloadFontSuccess.
     */
    private boolean isHasFontNotDownload = false;

    private void processFinish(){
        // The flag is cleared before dismissing, so a later onCancelDialog call falls through to
        // the base handling instead of releasing fonts again.
        manualCloseLoading = false;
        dismissMessageDialog();
        finish();
    }

    /**
     * 打开编辑视图
     */
    public void openEdit(Template paperInfo) {
        // If an editor is already open it is finished first, so the shared template replaces its
        // content instead of stacking a second editor.
        showMessageDialog();
        if (GlobalCacheManager.getInstance().isEditorActivity()) {
            Logger.w("当前正在编辑器界面 冲掉原编辑器界面内容");
            ActivityStack.getInstance().finishActivity(EditorActivity.class);
        }
        GlobalCacheManager.getInstance().setEditorActivity(false);
        PaperInfo templateData = new PaperInfo.PaperInfoBuilder().buildTemplate(paperInfo);
        templateData.setFromShare(true);
        // Set before launching so a cancel during loading is handled by onCancelDialog's
        // font-release path.
        manualCloseLoading = true;
        PaperEditorLauncher.getInstance().openEditorPage(mContext, templateData,new OnEditorOpenCallBack(mContext){
            @Override
            public void onDownloadFontSuccess() {
                super.onDownloadFontSuccess();
                processFinish();
            }

            @Override
            public void onDownloadFontStart() {
                super.onDownloadFontStart();
                isHasFontNotDownload = true;
            }

            @Override
            public void onComplete() {
                // With no font download pending the activity finishes at once; otherwise it waits
                // for onDownloadFontSuccess.
                if(!isHasFontNotDownload){
                    processFinish();
                }
            }
        });
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_deeplink;
    }

    @Override
    public String initTitle() {
        return "DeepLink";
    }

    @Override
    public void initView() {
        // The launch intent goes through the same routing as intents that arrive later via
        // onNewIntent.
        openIntent(getIntent());
    }

}
