/*
 * Turns a typed prompt into an AI-generated picture and prints it on the selected label printer.
 * On start it fetches style and model settings from the server and shows earlier cached prompts as
 * tappable chips. Tapping print runs a chain of steps: a blank-text check, the login and bluetooth
 * wrapper methods, a printer-state query chosen by device type, an optional RFID read and
 * print-mode choice, and then a signed generate request. A successful response is cached, its
 * image URL is loaded into a bitmap, placed as a template on the edit layout and rendered, then
 * handed to the print builder that matches the device. When printing completes, a detail screen
 * opens, and an OK result from it closes this screen with the same result.
 */
package com.galnotra.android.edit.ui.aiGallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.data.constant.CmdConstant.BitmapProcessingMode;
import com.talranex.app.common.aop.annotation.BluetoothCheck;
import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.app.common.aop.annotation.NetworkCheck;
import com.talranex.data.AIGalleryGenerateDTO;
import com.talranex.data.AIGallerySettingDTO;
import com.talranex.data.EditBitmapScaleOptions;
import com.talranex.data.MenuBean;
import com.talranex.data.devices.Devices;
import com.talranex.data.edit.PrintLayoutGenerateInfo;
import com.galnotra.android.edit.ui.utils.Constant.GaryEnum;
import com.galnotra.android.edit.ui.utils.Constant.PrintModeEnum;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.data.print.PrintGeneratorBitmap;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.print.PrintBaseActivity;
import com.galnotra.android.edit.ui.utils.GalleryHelper;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.utils.RequestSigner;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.utils.PrinterErrorHandler;
import com.galnotra.android.edit.ui.utils.GenerateHistoryCache;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;
import com.galnotra.android.edit.ui.utils.print.SanZangPocketPrintUtils;
import com.galnotra.android.edit.ui.utils.print.YZYDocumentPrintUtils;
import com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.BottomMenuDialog;
import com.galnotra.android.edit.ui.widget.FlowLayout;
import com.galnotra.android.edit.ui.widget.SettingBar;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MenuDialog;
import com.galnotra.android.zhprint.manager.UserManager;
import com.galnotra.android.zhprint.manager.PrintBitmapTaskManager;
import com.galnotra.android.zhprint.manager.ViewContentManager;
import com.galnotra.android.zhprint.utils.PrintHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import ink.level.PocketPrintBuilder;

import log.Logger;

import printer.PrinterManager;

import printer.DeviceManager;

import app.ocr.PaperEditorLauncher;

import app.bluetooth.impl.BTPrinterManager;

import app.api.ApiUrls;

import toast.ToastUtils;

import callback.PreviewBitmapCallback;

import app.json.GsonHolder;

import clipboard.ClipboardHelper;

/**
 * mEditLayout, mPaperInfo, mGenerateManager, mPrintBitmapTaskManager, printModeEnum,
 * mPrintDensity, mBitmapMode, mPrintCount and the start*PrintTask methods are not declared here
 * and come from the base classes. This class fills those fields in and decides which of the base
 * print paths runs for the connected device.
 */
public class AIGalleryGeneratePicturesActivity extends PrintBaseActivity {

    /**
     * Prompt box. Its text is read again each time preludeValidateGray is called, so anything
     * typed while the printer state is being queried is included in the request.
     */
    private EditText editInput;
    private LinearLayout mMainLayout;
    /**
     * Selected printer. It is refreshed from DeviceManager in initView, validateRFID and
     * generatePicture. When no device is selected at a refresh, the previous value is kept; null
     * means no device was ever picked up on this screen.
     */
    private Devices mDevices;
    /**
     * Server settings. This stays null until getAIGCSetting succeeds with a non-empty style list,
     * and while it is null initStyle shows nothing and generatePicture stops early.
     */
    private AIGallerySettingDTO aiGallerySettingDTO;
    private FlowLayout flowLayout;
    private BaseTextView textAIGCModel;
    private BaseTextView textClearHistory;
    private BaseTextView textTips;
    private LinearLayout mTipsLayout;
    /**
     * Shows the chosen style name. Its tag holds the chosen index into the settings' style list,
     * and generatePicture reads that index back to pick the style it sends.
     */
    private SettingBar settingBar;
    /**
     * Cache of past generation results. It feeds the history chips and receives each successful
     * result in generatePicture.
     */
    private GenerateHistoryCache mAIGalleryHelper;
    private PaperEditorLauncher mEditOpenManager;
    /**
     * Opens the picture detail screen after printing. It is registered in initLauncher and
     * launched in onPrintComplete.
     */
    private ActivityResultLauncher<Intent> mAIDetailLauncher;
    private RelativeLayout rlHistoryTitle;
    /**
     * Most recent successful generation result. onPrintComplete sends its id to the detail screen,
     * and the id is left out while this is still null.
     */
    private AIGalleryGenerateDTO mAIData;

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_title_aigc_generate);
    }

    @Override
    public int getLayoutResourceID() {
        return  com.talranex.app.common.R.layout.activity_aigallery_generate_pictures;
    }

    @Override
    public void initView() {
        // The base setup runs first so the views found below exist. mEditLayout is also the
        // surface that addBitmapInto later renders the template onto.
        super.initView();
        mEditLayout =  findViewById(com.talranex.app.common.R.id.act_aigc_editlayout);
        mMainLayout =  findViewById(com.talranex.app.common.R.id.act_aigc_main_layout);;
        flowLayout =  findViewById(com.talranex.app.common.R.id.flow_layout);
        editInput =  findViewById(com.talranex.app.common.R.id.edit_input);
        settingBar =  findViewById(com.talranex.app.common.R.id.settingbar_style);
        textAIGCModel =  findViewById(com.talranex.app.common.R.id.text_aigc_model);
        mTipsLayout =  findViewById(com.talranex.app.common.R.id.app_title_bluetooth_bar);
        // The tip banner stays hidden until settings arrive with a non-blank remark; see
        // initTipsData.
        mTipsLayout.setVisibility(View.GONE);
        textTips =  findViewById(com.talranex.app.common.R.id.view_found_bluetooth_tv);
        textClearHistory =  findViewById(com.talranex.app.common.R.id.text_history_clear);
        rlHistoryTitle =  findViewById(com.talranex.app.common.R.id.rl_history);
        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        // A device that is already selected is picked up now. Without one, mDevices stays null
        // until validateRFID sends the user to the bluetooth page.
        if (deviceManager.isSelectedDevice()) {
            mDevices = deviceManager.getDevices();
        }
        // Must be set before initAdapter, which reads the cached history from it.
        mAIGalleryHelper = GenerateHistoryCache.getInstance();
        // Paper description used by every later step: the request parameters, the layout
        // generation and the print builders. On continuous paper addBitmapInto rewrites its
        // template size, and that change stays on this object for later prints from this screen.
        mPaperInfo = new PaperInfo.PaperInfoBuilder().buildAIGC();
        mEditOpenManager = PaperEditorLauncher.getInstance();
        // Asynchronous request. The style list and hint fill in when it answers, so until then the
        // style picker and generation have no settings to use.
        getAIGCSetting();
        initAdapter();
        // registerForActivityResult must run before the activity is started, so the launcher is
        // registered here during setup rather than at print time.
        initLauncher();
    }

    /**
     * Rebuilds the history chips from the cache. It runs at start and again after each successful
     * generation, so a new prompt shows up immediately.
     */
    private void initAdapter() {
        flowLayout.setAlignByCenter(FlowLayout.ALIGN_CENTER);
        // Asks the cache for at most 10 entries; that list is both shown and used by the chip
        // click handler.
        List<AIGalleryGenerateDTO> cacheGeneratePictureList = mAIGalleryHelper.getCacheGeneratePictureList(10);
        // An empty history also hides its title row, so the section disappears entirely.
        rlHistoryTitle.setVisibility(cacheGeneratePictureList.isEmpty()?View.GONE:View.VISIBLE);
        flowLayout.setAdapter(cacheGeneratePictureList,
                com.talranex.app.common.R.layout.item_simple_text,
                new FlowLayout.ItemView<AIGalleryGenerateDTO>() {
                    @Override
                    public void getCover(AIGalleryGenerateDTO item, FlowLayout.ViewHolder holder, View inflate, int position) {
                        BaseTextView view = holder.getView(com.talranex.app.common.R.id.tv_content);
                        view.setText(item.getInputContent());
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a chip only copies that entry's prompt into the input
                                // box; it does not start a generation.
                                editInput.setText(cacheGeneratePictureList.get(position).getInputContent());
                            }
                        });
                    }
                });
    }

    /**
     * Join point for getAIGCSetting. It is built on the first call and then reused; the volatile
     * keyword makes the finished object visible to other threads that check it without holding the
     * lock.
     */
    private volatile aop.AopJoinPoint getAIGCSetting$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField;

    @NetworkCheck
    @annotations.AopAnnotation(keepName = "getAIGCSetting")
    public void getAIGCSetting() {
        if (getAIGCSetting$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField == null) {
            synchronized (this) {
                if (getAIGCSetting$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.aiGallery.GetAigcSettingInvoker", AIGalleryGeneratePicturesActivity.class, "getAIGCSetting", "getAIGCSetting$$19b55dfefc05a088f40e888109c940f5$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.aiGallery.GetAigcSettingInvoker(), false);
                    getAIGCSetting$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField = joinPoint;
                }
            }
        }
        getAIGCSetting$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "getAIGCSetting$$19b55dfefc05a088f40e888109c940f5$$AndroidAOP")
    public void getAIGCSetting$$19b55dfefc05a088f40e888109c940f5$$AndroidAOP() {
        showMessageDialog();
        get(ApiUrls.AIGC_getAIGCSetting, null, new AppDataBeanConvert<>(AIGallerySettingDTO.class), new IAppRequestCallBack<AIGallerySettingDTO>() {
            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                toastError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                toastError(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(AIGallerySettingDTO data) {
                dismissMessageDialog();
                initTipsData(data);
            }
        });
    }

    private void initLauncher() {
        // Only RESULT_OK from the detail screen is passed up, with its data, before this screen
        // closes. Any other result, such as the user backing out, leaves this screen open for
        // another prompt.
        mAIDetailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, result.getData());
                finish();
            }
        });
    }

    private void initTipsData(AIGallerySettingDTO data) {
        // With no styles there is nothing valid to send as styleId, so the screen closes instead
        // of showing an unusable form.
        if (data.getStyleList().isEmpty()) {
            finish();
        } else {
            aiGallerySettingDTO = data;
            settingBar.setRightText(aiGallerySettingDTO.getStyleList().get(0).getName());
            // Tag 0 pairs with the name of element 0 shown just above. generatePicture uses this
            // index, so the name and the tag must always be set together.
            settingBar.setTag(0);
            textAIGCModel.setText(aiGallerySettingDTO.getModel());
            // The remark banner is shown only for a non-blank remark. A blank or whitespace-only
            // remark hides it.
            if (StringUtils.isBlank(aiGallerySettingDTO.getRemark())) {
                mTipsLayout.setVisibility(View.GONE);
            } else {
                mTipsLayout.setVisibility(View.VISIBLE);
                textTips.setText(aiGallerySettingDTO.getRemark());
            }
            // The server tip becomes the input hint when it is non-blank; otherwise the default
            // "input content" string is used.
            if (!StringUtils.isBlank(aiGallerySettingDTO.getTips())) {
                editInput.setHint(aiGallerySettingDTO.getTips());
            } else {
                editInput.setHint(getString(com.talranex.resources.R.string.account_input_content));
            }
        }
    }

    public void onClearInput(View view) {
        editInput.setText("");
    }

    public void onCopy(View view) {
        // Blank or whitespace-only text copies nothing and shows no toast.
        if (!StringUtils.isBlank(editInput.getText().toString())) {
            ClipboardHelper.getInstance(mContext).CopyText(editInput.getText().toString());
            ToastUtils.show(com.talranex.resources.R.string.copy_success);
        }
    }

    public void onPaste(View view) {
        String copyString = ClipboardHelper.getInstance(mContext).getCopyString();
        // A null clipboard value leaves the box untouched. Any non-null value, even an empty one,
        // replaces the current text.
        if (copyString != null) {
            editInput.setText(copyString);
        }
    }

    public void onPrint(View view) {
        // This is the first step of the print chain. Whitespace-only input counts as empty, so no
        // request is made for it.
        if (StringUtils.isBlank(editInput.getText().toString())) {
            ToastUtils.show(com.talranex.resources.R.string.account_input_content);
            return;
        }
        validateGeneratePermission();
    }

    public void onQAPage(View view) {

    }

    public void onClearHistory(View view) {
        // Clears both the stored history and the chips on screen, so the history stays cleared
        // after initAdapter runs again.
        mAIGalleryHelper.clearCacheHistory();
        flowLayout.clearViews();
    }

    public void onStyle(View view) {
        initStyle();
    }

    @Override
    public void onTroubleshooting() {

    }

    @Override
    public void openEvaluate() {
    }

    @Override
    public void handleVPScrollEvent() {

    }

    @SuppressLint("NewApi")
    private void initStyle() {
        if (aiGallerySettingDTO != null && aiGallerySettingDTO.getStyleList() != null) {
            List<String> list;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                list =aiGallerySettingDTO.getStyleList().stream().map(AIGallerySettingDTO.StyleListBean::getName).collect(Collectors.toList());
            } else {
                list = new ArrayList<>();
                for (AIGallerySettingDTO.StyleListBean bean: aiGallerySettingDTO.getStyleList()) {
                    list.add(bean.getName());
                }
            }

            new MenuDialog.Builder(this)
                    .setGravity(Gravity.CENTER)
                    .setList(list)
                    .setListener(new MenuDialog.OnListener<String>() {

                        @Override
                        public void onSelected(BaseDialog dialog, int position, String string) {
                            Logger.d("位置："+position+"，文本："+string);
                            settingBar.setRightText(string);
                            // Stores the position as the tag, the same way initTipsData does, so
                            // generatePicture picks the matching style.
                            settingBar.setTag(position);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Join point for validateGeneratePermission, built and cached the same way as the one for
     * getAIGCSetting.
     */
    private volatile aop.AopJoinPoint validateGeneratePermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField;

    @LoginCheck
    @annotations.AopAnnotation(keepName = "validateGeneratePermission")
    public void validateGeneratePermission() {
        if (validateGeneratePermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField == null) {
            synchronized (this) {
                if (validateGeneratePermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.aiGallery.ValidateGeneratePermissionInvoker", AIGalleryGeneratePicturesActivity.class, "validateGeneratePermission", "validateGeneratePermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.aiGallery.ValidateGeneratePermissionInvoker(), false);
                    validateGeneratePermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField = joinPoint;
                }
            }
        }
        validateGeneratePermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "validateGeneratePermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOP")
    public void validateGeneratePermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOP() {
        if (!UserManager.getInstance(mContext).getUserBean().isValidEmail()) {
            Logger.w("为保证你的权益,请先完成邮箱验证");
        }
        validateBluetoothPermission();
    }

    /**
     * Join point for validateBluetoothPermission, cached the same way.
     */
    private volatile aop.AopJoinPoint validateBluetoothPermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField;

    @BluetoothCheck
    @annotations.AopAnnotation(keepName = "validateBluetoothPermission")
    public void validateBluetoothPermission() {
        if (validateBluetoothPermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField == null) {
            synchronized (this) {
                if (validateBluetoothPermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.aiGallery.ValidateBluetoothPermissionInvoker", AIGalleryGeneratePicturesActivity.class, "validateBluetoothPermission", "validateBluetoothPermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.aiGallery.ValidateBluetoothPermissionInvoker(), false);
                    validateBluetoothPermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField = joinPoint;
                }
            }
        }
        validateBluetoothPermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "validateBluetoothPermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOP")
    public void validateBluetoothPermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOP() {
        validateRFID();
    }

    /**
     * Last gate before generation. It refreshes the device and then picks a status query by device
     * family. PL70e, the YX family and Pocket query the printer first and go on to
     * openEditFormAIGallery on success. AY goes on with no query. Any other device uses the
     * generic state query plus a connection and paper-encryption check. Each path that continues
     * ends at preludeValidateGray.
     */
    public void validateRFID() {

        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        if (deviceManager.isSelectedDevice()) {
            mDevices = deviceManager.getDevices();
        }
        // With no device at all the chain stops here. The user is sent to the bluetooth page,
        // which is given this screen's simple class name.
        if (mDevices == null) {
            ToastUtils.show(com.talranex.resources.R.string.str_connect_printer_first);
            BluetoothActivity.entryBluetoothPaper(AIGalleryGeneratePicturesActivity.this, getClass().getSimpleName());
            return;
        }
        // On each status-query error in these branches, the dialog is hidden, PrinterErrorHandler
        // reports the code and the print button is enabled again.
        if (mDevices.isPrintModelPl70eModelOEM()) {
            showMessageDialog();
            PrinterManager.getInstance(AIGalleryGeneratePicturesActivity.this).getPrinterStatePL70e(new PrinterManager.PrintCallback() {
                @Override
                public void getComplete() {
                    Logger.d("getPrinterStatus:getComplete");
                }

                @Override
                public void getError(int errorCode) {
                    dismissMessageDialog();
                    Logger.w("getPrinterStatus:" + errorCode);
                    PrinterErrorHandler.handlerGetStateErrorResult(AIGalleryGeneratePicturesActivity.this.mContext, errorCode);
                    setPrintBtnStatus(true);
                }

                @Override
                public void getSuccess() {
                    dismissMessageDialog();
                    Logger.d("getPrinterStatus: openEditFormAIGallery");
                    openEditFormAIGallery();
                }
            }, 500, 3);
        } else if (mDevices.isYXCommand() || mDevices.isYXTwoInchCommand() || mDevices.isYXFourInchCommand()) {
            showMessageDialog();
            PrinterManager.getInstance(mContext).getYXPrinterState(new PrinterManager.PrintCallback() {
                @Override
                public void getComplete() {
                }

                @Override
                public void getError(int errorCode) {
                    dismissMessageDialog();
                    Logger.w("getPrinterStatus:" + errorCode);
                    PrinterErrorHandler.handlerGetStateErrorResult(AIGalleryGeneratePicturesActivity.this.mContext, errorCode);
                    setPrintBtnStatus(true);
                }

                @Override
                public void getSuccess() {
                    dismissMessageDialog();
                    Logger.d("getPrinterStatus: openEditFormAIGallery");
                    openEditFormAIGallery();
                }
            });
        } else if (mDevices.isAYCommand()) {
            openEditFormAIGallery();
        } else if (mDevices.isPocketCommand()) {
            showMessageDialog();
            PrinterManager.getInstance(mContext).getPrinterStatePocket(new PrinterManager.PrintCallback() {
                @Override
                public void getComplete() {
                }

                @Override
                public void getError(int errorCode) {
                    dismissMessageDialog();
                    Logger.w("getPrinterStatus:" + errorCode);
                    PrinterErrorHandler.handlerGetStateErrorResult(AIGalleryGeneratePicturesActivity.this.mContext, errorCode);
                    setPrintBtnStatus(true);
                }

                @Override
                public void getSuccess() {
                    dismissMessageDialog();
                    Logger.d("getPrinterStatus: openEditFormAIGallery");
                    openEditFormAIGallery();
                }
            }, 1500, 1);
        } else {
            // Generic path. Its success callback opens its own progress dialog and checks the
            // bluetooth connection before doing anything else.
            PrinterManager.getInstance(this).getPrinterState(new PrinterManager.PrintCallback() {
                @Override
                public void getSuccess() {
                    showMessageDialog();
                    if (isBluetoothConnected()) {
                        mEditOpenManager.initInfo(mContext, mPaperInfo, null);
                        mEditOpenManager.setPaperInfo(mPaperInfo);
                        // Encrypted paper needs its RFID read first, and fetchRFIDAndOpenPrint
                        // continues with the same preludeValidateGray call once the read succeeds.
                        if (isPaperEncrypted()) {
                            fetchRFIDAndOpenPrint();
                        } else {
                            dismissMessageDialog();
                            // Replaces the plain progress dialog with the "please wait for
                            // generation" message before the network step.
                            showMessageDialog(getString(com.talranex.resources.R.string.str_picture_generate_hold_on));
                            preludeValidateGray(editInput.getText().toString(), mPaperInfo);
                        }
                    } else {
                        // A lost bluetooth connection sends the user to the bluetooth page instead
                        // of generating.
                        dismissMessageDialog();
                        ToastUtils.show(com.talranex.resources.R.string.str_connect_printer_first);
                        BluetoothActivity.entryBluetoothPaper(AIGalleryGeneratePicturesActivity.this, AIGalleryGeneratePicturesActivity.class.getSimpleName());
                    }
                }

                @Override
                public void getError(int i) {
                    // On this path an error only reports the code through PrinterErrorHandler; it
                    // does not reset the button or the dialog.
                    PrinterErrorHandler.handlerGetStateErrorResult(AIGalleryGeneratePicturesActivity.this.mContext, i);
                }

                @Override
                public void getComplete() {
                    Logger.d("getPrinterStatus:getComplete");
                }
            }, 500, 3);
        }
    }

    /**
     * Continuation used by the device-specific paths. It gives PaperEditorLauncher the same paper
     * info as the generic path, shows the wait message and then runs the network and mode checks
     * with the current input text.
     */
    private void openEditFormAIGallery() {
        mEditOpenManager.initInfo(mContext, mPaperInfo, null);
        mEditOpenManager.setPaperInfo(mPaperInfo);
        showMessageDialog(getString(com.talranex.resources.R.string.str_picture_generate_hold_on));
        Logger.d("onResultHandle:" + mPaperInfo.getTempWidth(), mPaperInfo.getTempHeight());
        preludeValidateGray(editInput.getText().toString(), mPaperInfo);
    }

    private boolean isBluetoothConnected() {
        // True only when the bluetooth manager reports a connection and a device is known. Both
        // must hold before isPaperEncrypted may be called.
        return BTPrinterManager.getInstance().isConnect() && mDevices != null;
    }

    private boolean isPaperEncrypted() {
        // Reads mDevices directly. It is called only after isBluetoothConnected has returned true,
        // which rules out null.
        return mDevices.isPaperEncrypt();
    }

    private void fetchRFIDAndOpenPrint() {
        // Reads the paper RFID. Success continues the chain; failure hides the dialog and reports
        // a paper failure, so no generation is started.
        PaperEditorLauncher.getInstance().getRFID(this, new PaperEditorLauncher.RfidReadCallback() {
            @Override
            public void onSuccess() {
                showMessageDialog(getString(com.talranex.resources.R.string.str_picture_generate_hold_on));
                //拿到RFID后,开始进行监测是否支持灰度
                preludeValidateGray(editInput.getText().toString(), mPaperInfo);
            }

            @Override
            public void onError(int errorCode) {
                dismissMessageDialog();
                ToastUtils.show(com.talranex.resources.R.string.str_label_paper_failure);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void preludeValidateGray(final String inputContent, final PaperInfo printInfo) {
        // With no network the chain ends here and the progress dialog is closed, because the
        // generate request would fail anyway.
        if (!NetworkUtils.isNetworkConnected()) {
            dismissMessageDialog();
            toastMsg(com.talranex.resources.R.string.str_network_not_connected);
            return;
        }
        // Only printers that report gray support get the mode dialog. All others generate with
        // whatever printModeEnum already holds.
        if (selectPrinterMode()) {
            //查询打印机是否支持高清打印模式,
            selectedPrintModeDialog(inputContent, printInfo);
        } else {
            generatePicture(inputContent, printInfo);
        }
    }

    private boolean selectPrinterMode() {
        // Looks up the device again from DeviceManager instead of using mDevices. Only
        // GaryEnum.SUPPORT returns true; any other support value skips the mode dialog.
        Devices deviceBean = DeviceManager.getInstance(mContext).getDevices();
        GaryEnum supportGray = PrintHelper.isSupportGray(mContext, deviceBean);
        Logger.d("supportGray:%d", supportGray.getValue());
        return supportGray == GaryEnum.SUPPORT;
    }

    /**
     * The menu ids are fixed: 0 means normal (dithering) and 1 means high quality (gray).
     * Cancelling the dialog starts no generation. In that case the progress dialog opened by the
     * caller is dismissed here.
     */
    private void selectedPrintModeDialog(final String inputContent, final PaperInfo printInfo) {
        // Creates an anonymous ArrayList subclass and fills it in its initializer block. Only the
        // second item carries the extra gray-tips text.
        ArrayList<MenuBean> menuItems = new ArrayList<MenuBean>() {{
            add(new MenuBean(0, getResources().getString(com.talranex.resources.R.string.str_print_mode_normal),com.talranex.resources.R.color.color_282828));
            add(new MenuBean(1, getResources().getString(com.talranex.resources.R.string.str_print_mode_high), com.talranex.resources.R.color.color_282828, ContextUtils.getString(com.talranex.resources.R.string.str_gray_tips)));
        }};
        BottomMenuDialog dialog = new BottomMenuDialog(mContext, menuItems);
        dialog.setOnClickItemListener(new BottomMenuDialog.onClickItemListener() {
            @Override
            public void onClick(int menuId) {
                // The menu is closed before generation starts. A menu id other than 0 or 1 leaves
                // printModeEnum unchanged but still generates.
                dialog.dismiss();
                if (menuId == 0) {
                    Logger.d("选择标准 抖动图像");
                    printModeEnum = PrintModeEnum.DITHERING;
                } else if (menuId == 1) {
                    Logger.d("选择高清 灰阶处理图像");
                    printModeEnum = PrintModeEnum.GRAY;
                }
                generatePicture(inputContent, printInfo);
            }

            @Override
            public void onCancel() {
                dismissMessageDialog();
            }
        });
        dialog.show();
        dialog.setData(menuItems);
        dialog.setTextTitle(ContextUtils.getString(com.talranex.resources.R.string.str_selected_print_mode));
    }

    @Override
    public void onDestroy() {
        // Stops any template rendering started by addBitmapInto before the base class tears the
        // screen down.
        mGenerateManager.endGenerate();
        super.onDestroy();
    }

    /**
     * Builds and sends the generate request. It needs a chosen style and a device. On success it
     * caches the result, refreshes the history chips and moves on to loading the image; every
     * failure branch dismisses the progress dialog first.
     */
    private void generatePicture(String inputContent, PaperInfo printInfo) {
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> signMap;
        AIGallerySettingDTO.StyleListBean styleListBean = null;

        // The tag is set only by initTipsData and the style picker, so it always holds an Integer
        // index into the current style list, and the (int) cast unboxes it.
        if (settingBar.getTag() != null && aiGallerySettingDTO != null && aiGallerySettingDTO.getStyleList() != null) {
            int selectPosition = (int)settingBar.getTag();
            styleListBean = aiGallerySettingDTO.getStyleList().get(selectPosition);
        }
        // Without settings or a chosen style the request is dropped silently: the dialog is closed
        // and no message is shown.
        if (styleListBean == null) {
            dismissMessageDialog();
            return;
        }
        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        if (deviceManager.isSelectedDevice()) {
            mDevices = deviceManager.getDevices();
        }
        // The device name, paper code, type, output direction and template width and height tell
        // the server the size and orientation of the picture to produce.
        paramMap.put("device", mDevices.getDevicesName());
        paramMap.put("paperCode", printInfo.getPaperCode());
        paramMap.put("paperType", printInfo.getPaperType());
        paramMap.put("rotation", printInfo.getOutPutDirection());
        paramMap.put("styleId", styleListBean.getId());
        paramMap.put("styleTips", styleListBean.getStyleTips());
        paramMap.put("templateHeight", printInfo.getTempHeight());
        paramMap.put("templateWidth",  printInfo.getTempWidth());
        paramMap.put("userInput",  inputContent);
        // The signed map produced here is what gets posted, not paramMap.
        signMap = RequestSigner.sign(paramMap);
        post(ApiUrls.AIGC_GENERATE_PICTURE, signMap, new AppDataBeanConvert<>(AIGalleryGenerateDTO.class), new IAppRequestCallBack<AIGalleryGenerateDTO>() {
            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                Logger.e(msg);
                String loginTokenError = mContext.getString(com.talranex.resources.R.string.str_login_token_error);
                // A login-token error is shown as a short toast. Any other message, including
                // null, opens the generation failure dialog.
                if (msg != null && loginTokenError.equals(msg)) {
                    toastMsg(msg);
                } else {
                    GalleryHelper.showAIGCFailureDialog(mContext, msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                Logger.e(response.toString());
                GalleryHelper.showAIGCFailureDialog(mContext, response.getMsg());
            }

            @Override
            public void OnRequestSuccess(AIGalleryGenerateDTO data) {
                dismissMessageDialog();
                Logger.d(data.toString());
                // A missing or blank image URL counts as a failed generation. Nothing is cached
                // and printing does not start.
                if (data.getImage() == null || StringUtils.isBlank(data.getImage())) {
                    GalleryHelper.showAIGCFailureDialog(mContext, getString(com.talranex.resources.R.string.str_picture_generate_failure));
                } else {
                    // The stored input is the trimmed text that was sent with the request, even
                    // if the user edited the box while waiting.
                    data.setCacheTimestamp(System.currentTimeMillis());
                    data.setInputContent(inputContent.trim());
                    mAIGalleryHelper.cacheGeneratePicture(data);
                    initAdapter();
                    // Kept so that onPrintComplete can pass the id of this result to the detail
                    // screen.
                    mAIData = data;
                    handlePrintInfo(data.getImage());
                }
            }
        });
    }

    /**
     * Loads the generated image URL into a bitmap and hands it to addBitmapInto. Only strings
     * starting with "http", which also covers https, are loaded; empty or other values are only
     * logged.
     */
    private void handlePrintInfo(String data) {
        Logger.d("AI生成的图片url: %s", data);
        showMessageDialog();
        if (StringUtils.isEmpty(data)) {
            Logger.d("网络资源不存在");
        } else if (!data.startsWith("http")) {
            Logger.d("网络资源不合法");
        } else {
            Logger.d("开始将网络图片放入编辑器");
            // Loads the image at its original size with Glide. The picture is placed on the layout
            // only when the resource is ready.
            ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), data, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    addBitmapInto(Ribbon.Picture.getValue(), data, resource);
                }
            });
        }
    }

    /**
     * Places the downloaded bitmap on the edit layout as one picture view and prints it. Nothing
     * happens if the generated layout info is not valid. The bitmap is scaled into the print area,
     * wrapped in a template, rendered by mGenerateManager, and 200 ms later handed to the print
     * path for the device.
     */
    private void addBitmapInto(int viewType, String rawFilePath, Bitmap bitmap) {
        ViewContentManager viewContentManager = ViewContentManager.getInstance(mContext);
        PrintLayoutGenerateInfo printLayoutGenerateInfo = viewContentManager.generatePrintLayoutInfo(mPaperInfo);
        if (printLayoutGenerateInfo.isValidInfo()) {
            float printWidth = printLayoutGenerateInfo.getPrintW();
            float printHeight = printLayoutGenerateInfo.getPrintH();
            // On continuous paper the print area becomes a square whose side is the larger print
            // dimension. The template keeps its longer side, while the other side is cut down to
            // effectPrintWidth plus 2.
            if (mPaperInfo.isPaperTypeContinuous()) {
                float currPrintWidth = Math.max(printWidth, printHeight);
                float effectPrintWidth = mPaperInfo.getEffectPrintWidth();
                printLayoutGenerateInfo.setPrintW(currPrintWidth);
                printLayoutGenerateInfo.setPrintH(currPrintWidth);

                float temChangeWidth = Math.max(mPaperInfo.getTempWidth(), mPaperInfo.getTempHeight());
                // extraOffsetSize = longer template side - effectPrintWidth - 2. For an 80 x 40
                // template with effectPrintWidth 72: the offset is 80 - 72 - 2 = 6. A horizontal
                // layout becomes 74 wide and 80 high; otherwise it becomes 80 wide and 74 high.
                float extraOffsetSize = FloatMath.subtract(FloatMath.subtract(temChangeWidth, effectPrintWidth), 2f);

                if (mPaperInfo.isHorizontalDirection()) {
                    mPaperInfo.setTempWidth(FloatMath.subtract(temChangeWidth, extraOffsetSize));
                    mPaperInfo.setTempHeight(temChangeWidth);
                } else {
                    mPaperInfo.setTempWidth(temChangeWidth);
                    mPaperInfo.setTempHeight(FloatMath.subtract(temChangeWidth, extraOffsetSize));
                }
                // Recomputes the paper size from the new template size, so the scale options below
                // and the paper sizes read by the print builders both match the change.
                mPaperInfo.initPaperSizeFormTempSize();
            }
            EditBitmapScaleOptions options = viewContentManager.getBitmapIntoEditLayoutScaleOptions(bitmap, mPaperInfo, printLayoutGenerateInfo.getPrintW()
                    , printLayoutGenerateInfo.getPrintH(), printLayoutGenerateInfo.getPrintX(), printLayoutGenerateInfo.getPrintY());
            // The scale size is truncated to int both for the zoomed bitmap and for the view
            // parameters, so the two stay the same size.
            Bitmap reqBitmap = BitmapUtils.getZoomImage(bitmap, (int) options.getScaleWidth(), (int) options.getScaleHeight());
            ViewParamsBean paramsBean = new ViewParamsBean().setPicture(viewType, viewContentManager.getViewTag(), rawFilePath,
                    (int) options.getScaleWidth(), (int) options.getScaleHeight(), options.getScaleX(), options.getScaleY(), false);
            paramsBean.setOriginalPhoto(reqBitmap);
            // Aspect ratio is locked, so the picture view keeps the proportions of the generated
            // image when it is converted to a template.
            paramsBean.setNeedKeepAspectRatio(true);
            Template template = TemplateConverter.generateTemplateFormViewParmasBean(mContext, paramsBean, mPaperInfo);
            String templateGson = GsonHolder.getSingletonGson().toJson(template);
            // The template is serialized to JSON and rendered on mEditLayout; the print builders
            // later fetch the rendered bitmap from mPrintBitmapTaskManager.
            mGenerateManager.startGenerate(mEditLayout, mPaperInfo, templateGson);
            // The print dispatch is posted on the edit layout with a 200 ms delay, so it runs on
            // the main thread after the render has been started.
            mEditLayout.postDelayed(() -> {
                // Stored density level of the device mapped to the print density
                int densityIndex= PreferenceStore.getInstance().getInt(mDevices.getDevicesName(),1);
                if (densityIndex == 0) {
                    mPrintDensity = 4;
                } else if(densityIndex==1) {
                    mPrintDensity = 10;
                } else if (densityIndex==2) {
                    mPrintDensity = 15;
                } else {
                    mPrintDensity = 4;
                }
                // Only the gray choice in the mode dialog selects gray processing; every other
                // mode uses the standard image processing.
                if (printModeEnum == PrintModeEnum.GRAY) {
                    mBitmapMode = BitmapProcessingMode.GRAY;
                } else {
                    mBitmapMode = BitmapProcessingMode.IMAGE;
                }
                // Checks run in this order and the first match wins. A device that fits none of
                // them goes to the generic sendImage.
                if (mDevices.isPrintModelPl70eModelOEM()) {
                    sendPL70Image();
                } else if (mDevices.isYXCommand()) {
                    buildYXInch8PrintTask();
                } else if (mDevices.isYXFourInchCommand()) {
                    buildYXInch4PrintTask();
                } else if (mDevices.isYXTwoInchCommand()) {
                    buildYXInch2PrintTask();
                } else if (mDevices.isAYCommand()) {
                    buildAYESCPrintTask();
                } else if (mDevices.isPocketCommand()) {
                    buildPocketPrintTask();
                } else if (mDevices.isPrintModelESCCommand()) {
                    buildDocumentESCPrintTask();
                } else {
                    sendImage();
                }
            },200);
        }
    }

    @Override
    public void onPrintComplete() {

        dismissMessageDialog();
        Intent intent = new Intent(mContext, AIGalleryMyPicturesInfoActivity.class);
        intent.putExtra("intent_from",AIGalleryGeneratePicturesActivity.class.getSimpleName());
        if (mAIData != null) {
            // aigc_id is sent only when a generation result is known. The detail screen's OK
            // result comes back through initLauncher and closes this screen.
            intent.putExtra("aigc_id", mAIData.getId());
        }
        mAIDetailLauncher.launch(intent);
    }

    @Override
    public void buildYXPrintTask(YXPrinterHelper.PrinterBuilder<?> builder) {
        float paperWidth = mPaperInfo.getPaperWidth();
        float paperLength = mPaperInfo.getPaperLength();
        builder.paperWidth((int) paperWidth).paperLength((int) paperLength).paperType(mPaperInfo.getPaperType()).needGetStatusBeforePrint(false);
        handleYXBitmapInTask(builder, paperWidth, paperLength, mPaperInfo.getEffectPrintWidth(), new PrintBaseActivity.HandleCallback() {
            @Override
            public void onHandleFailed() {
                dismissMessageDialog();
                toastError(com.talranex.resources.R.string.str_print_image_empty);
            }

            @Override
            public void onHandleFinish() {
                // Building and starting the task go through runOnUiThread, so they run on the main
                // thread whichever thread reports that the bitmap is ready.
                runOnUiThread(() -> {
                    YXPrinterHelper printerHelper = builder.build();
                    startYXPrintTask(printerHelper);
                });
            }
        });
    }

    @Override
    public void handleYXBitmapInTask(YXPrinterHelper.PrinterBuilder<?> builder, float paperWidth, float paperLength,
            float effectPrintWidth, PrintBaseActivity.HandleCallback callback) {
        mPrintBitmapTaskManager.getBitmapForIndex(1, new PrintBitmapTaskManager.BitmapProcessor() {
            @Override
            public Bitmap onProcessBitmap(int index, Bitmap originalPrintBitmap) {
                return handleYXBitmapAndSizeWithMode(originalPrintBitmap, paperWidth, paperLength, effectPrintWidth, mBitmapMode);
            }
        }, new PreviewBitmapCallback() {
            @Override
            public void onBitmapGenerateSuccess(int index, PrintGeneratorBitmap bitmap) {
                if (bitmap.isPrintBitmapHandle()) {
                    Bitmap handlePrintBitmap = bitmap.getHandlePrintBitmap();
                    // The same processed bitmap is added with the paper length as its length, and
                    // isBitmapSame(true) marks all the pages as identical.
                    builder.isBitmapSame(true).addBitmap(handlePrintBitmap, paperLength);
                    if (callback != null) {
                        callback.onHandleFinish();
                    }
                } else {
                    if (callback != null) {
                        callback.onHandleFailed();
                    }
                }
            }

            @Override
            public void onBitmapGenerateFailed(int index, int errorCode) {
                if (callback != null) {
                    callback.onHandleFailed();
                }
            }

            @Override
            public void onBitmapGenerateStart(int index) {
            }
        });
    }

    /**
     * AY print path. It applies the mapped density and a paper type that depends on whether the
     * current device is half-inch; no device counts as not half-inch. The builder is filled by
     * handleAYBitmapInTask and then built and started on the main thread.
     */
    private void buildAYESCPrintTask() {
        AYPrintUtils.PrintBuilder builder = new AYPrintUtils.PrintBuilder(mContext);
        float paperWidth = mPaperInfo.getPaperWidth();
        float paperLength = mPaperInfo.getPaperLength();
        Devices currentDevices = DeviceManager.getInstance(mContext).getDevices();
        final boolean isHalfInchPrint = currentDevices != null? currentDevices.isHalfInchDevices(): false;
        builder.density(mPrintDensity).paperType(isHalfInchPrint, mPaperInfo.getPaperType());
        handleAYBitmapInTask(builder, paperWidth, paperLength, mPaperInfo.getEffectPrintWidth(), new Print4InchActivity.HandleStatusCallback() {
            @Override
            public void onHandleFailed() {
                dismissMessageDialog();
                toastError(com.talranex.resources.R.string.str_print_image_empty);
            }

            @Override
            public void onHandleFinish() {
                runOnUiThread(() -> {
                    AYPrintUtils printUtils = builder.build();
                    startAYPrintTask(printUtils);
                });
            }
        });
    }

    private void handleAYBitmapInTask(AYPrintUtils.PrintBuilder builder, float paperWidth, float paperLength,
            float effectPrintWidth, Print4InchActivity.HandleStatusCallback callback) {
        mPrintBitmapTaskManager.getBitmapForIndex(1, new PrintBitmapTaskManager.BitmapProcessor() {
            @Override
            public Bitmap onProcessBitmap(int index, Bitmap originalPrintBitmap) {
                return handleAYBitmapAndSizeWithMode(originalPrintBitmap, paperWidth, paperLength, effectPrintWidth, mBitmapMode);
            }
        }, new PreviewBitmapCallback() {
            @Override
            public void onBitmapGenerateSuccess(int index, PrintGeneratorBitmap bitmap) {
                if (bitmap.isPrintBitmapHandle()) {
                    Bitmap handlePrintBitmap = bitmap.getHandlePrintBitmap();
                    builder.isBitmapSame(true).printCopies(mPrintCount).addBitmap(handlePrintBitmap, paperLength);
                    if (callback != null) {
                        callback.onHandleFinish();
                    }
                } else {
                    if (callback != null) {
                        callback.onHandleFailed();
                    }
                }
            }

            @Override
            public void onBitmapGenerateFailed(int index, int errorCode) {
                if (callback != null) {
                    callback.onHandleFailed();
                }
            }

            @Override
            public void onBitmapGenerateStart(int index) {
            }
        });
    }

    /**
     * Document ESC path. The builder gets the truncated paper size, the density, the paper type
     * and the result of createPrintData(false) before the bitmap is added. The built utils object
     * is stored in documentPrinterPrintUtils before the task starts.
     */
    private void buildDocumentESCPrintTask() {
        float paperWidth = mPaperInfo.getPaperWidth();
        float paperLength = mPaperInfo.getPaperLength();
        YZYDocumentPrintUtils.Builder builder = new YZYDocumentPrintUtils.Builder(mContext);
        builder.withPaperWidth((int) paperWidth).withPaperLength((int) paperLength).withDensity(mPrintDensity)
                .withPaperType(mPaperInfo.getPaperType());
        builder.withPrintData(createPrintData(false));
        handleDocumentBitmapInTask(builder, paperWidth, paperLength, mPaperInfo.getEffectPrintWidth(), new PrintBaseActivity.HandleCallback() {
            @Override
            public void onHandleFailed() {
                dismissMessageDialog();
                toastError(com.talranex.resources.R.string.str_print_image_empty);
            }

            @Override
            public void onHandleFinish() {
                runOnUiThread(() -> {
                    YZYDocumentPrintUtils printUtils = builder.build();
                    documentPrinterPrintUtils = printUtils;
                    startESCPrintTask(printUtils);
                });
            }
        });
    }

    /**
     * Pocket path. No paper size is set on the builder here; width and length go only to the
     * bitmap processing in handlePocketBitmapInTask.
     */
    private void buildPocketPrintTask() {
        PocketPrintBuilder builder = new PocketPrintBuilder(mContext);
        handlePocketBitmapInTask(builder, mPaperInfo.getPaperWidth(), mPaperInfo.getPaperLength(), new Print4InchActivity.HandleStatusCallback() {
            @Override
            public void onHandleFailed() {
                dismissMessageDialog();
                toastError(com.talranex.resources.R.string.str_print_image_empty);
            }

            @Override
            public void onHandleFinish() {
                runOnUiThread(() -> {
                    SanZangPocketPrintUtils printUtils = builder.build();
                    startPocketPrintTask(printUtils);
                });
            }
        });
    }

    private void handlePocketBitmapInTask(PocketPrintBuilder builder, float paperWidth, float paperLength,
            Print4InchActivity.HandleStatusCallback callback) {
        mPrintBitmapTaskManager.getBitmapForIndex(1, new PrintBitmapTaskManager.BitmapProcessor() {
            @Override
            public Bitmap onProcessBitmap(int index, Bitmap originalPrintBitmap) {
                return handlePocketBitmap(paperWidth, paperLength, 24, originalPrintBitmap, 1016);
            }
        }, new PreviewBitmapCallback() {
            @Override
            public void onBitmapGenerateSuccess(int index, PrintGeneratorBitmap bitmap) {
                if (bitmap.isPrintBitmapHandle()) {
                    Bitmap handlePrintBitmap = bitmap.getHandlePrintBitmap();
                    builder.isBitmapSame(true).printCopies(mPrintCount).addBitmap(handlePrintBitmap);
                    if (callback != null) {
                        callback.onHandleFinish();
                    }
                } else {
                    if (callback != null) {
                        callback.onHandleFailed();
                    }
                }
            }

            @Override
            public void onBitmapGenerateFailed(int index, int errorCode) {
                if (callback != null) {
                    callback.onHandleFailed();
                }
            }

            @Override
            public void onBitmapGenerateStart(int index) {
            }
        });
    }

}
