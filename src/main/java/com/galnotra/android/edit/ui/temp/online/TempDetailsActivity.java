/*
 * Shows the details of one label template passed in the launch intent: its name, size, preview,
 * output direction, VIP state and paper details. Paper details come from a server lookup by paper
 * code, or from the template itself when it has no code. From here the user can open the editor,
 * start printing, share, and, for personal templates, rename or delete. Rename and delete hand a
 * result intent (result type plus template) back to a caller that launched with a result launcher.
 * initView must run first, because it reads the extras into template and sourceType and wires
 * every handler that later reads them.
 */
package com.galnotra.android.edit.ui.temp.online;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.app.common.R;
import com.talranex.data.OssTokenDataResponse;
import com.talranex.data.edit.AppFile;
import com.talranex.data.enums.TemplateType;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeBlank;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeGap;
import com.talranex.uitils.ContextUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.google.gson.Gson;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.base_lib.widget.InputBoxCoolDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.print.PrintActivity;
import com.galnotra.android.edit.ui.temp.database.PrintHistoryTempDB;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.utils.ShareUtils;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.utils.oss.ShareHelper;
import com.galnotra.android.edit.ui.utils.oss.StsTokenHelper;
import com.galnotra.android.edit.ui.view.MaxHeightImageView;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import app.api.ApiUrls;

import app.build3.AppBuildProvider;

import app.ocr.PaperEditorLauncher;

import http.AppHttp;

import app.json.GsonHolder;

import log.Logger;

import util.StringUtils2;

import toast.ToastUtils;

/**
 * Layout, title and the share icon on the right of the title bar come from the BaseActivity
 * overrides below; tapping that icon reaches onHandleRightEvent.
 */
public class TempDetailsActivity extends BaseActivity {

    /**
     * Key for the Serializable Template read in initView. Both launch helpers fill it, together
     * with EXTRA_SOURCE_TYPE.
     */
    public static final String EXTRA_TEMPLATE = "template";
    public static final String EXTRA_SOURCE_TYPE = "source_type";
    /**
     * Key of the template in the result intent. onDeleteSuccess writes the same string as a
     * literal instead of using this constant.
     */
    public static final String EXTRA_DETAILS_TEMPLATE = "extra_details_template";
    public static final String EXTRA_DELETED_ID = "extra_deleted_id";
    /**
     * Source types. SOURCE_TYPE_PERSONAL reveals the delete and rename controls and selects the
     * personal share paths; any other value takes the system branches.
     */
    public static final int SOURCE_TYPE_SYSTEM = 0;
    public static final int SOURCE_TYPE_PERSONAL = 1;
    /**
     * Values stored under "extra_result_type" in the result intent: update after a rename, delete
     * after a delete.
     */
    public static final int RESULT_TYPE_UPDATE = 1;
    public static final int RESULT_TYPE_DELETE = 2;
    public static final int RESULT_TYPE_SEARCH = 3;

    /**
     * Kept as a field so the Sure click and the delayed focus runnable can reach the same dialog's
     * text field; renameTemplate also dismisses it on the local path.
     */
    private InputBoxCoolDialog inputBoxCoolDialog;
    private BaseTextView mTvTemplateName;
    private BaseTextView mTvTemplateWh;
    private BaseTextView mTvPaperName;
    private BaseTextView mTvPaperModels;
    private BaseTextView mTvPaperType;
    private AppCompatImageView mImaPaperType;
    private MaxHeightImageView mSnivPerview;
    private AppCompatImageView mImgLabel;
    private AppCompatImageView mImgPaperOutput;
    private BaseTextView mTvPaperHeight;
    private BaseTextView mTvPaperWidth;
    private BaseTextView mTvPaperGap;
    private LinearLayout mLineEdit;
    private LinearLayout mCartSection;
    private BaseTextView mTextVipTopUp;
    private RelativeLayout mRelaVip;
    private AppCompatImageView mImageVip;
    private ConstraintLayout mTopSection;
    private View mViewDivider;
    private View mViewLine;
    private LinearLayout mLienPaperGap;
    /**
     * Deserialized from EXTRA_TEMPLATE in initView. Rename updates its name in place, and it is
     * returned to the caller in the result intent.
     */
    private Template template;
    /**
     * Stays null until the online paper lookup succeeds; until then the cart click does nothing.
     */
    private LabelPaperListItem currentItem;
    private LinearLayout mLineHeight;
    private int sourceType = SOURCE_TYPE_SYSTEM;
    /**
     * Built from the template when Print is tapped, then replaced by the paper info the print
     * screen returns through handleSettingResult.
     */
    private PaperInfo mPaperInfo;
    /**
     * Registered at the end of initView and passed to PrintActivity, so the print screen's
     * RESULT_OK comes back to handleSettingResult.
     */
    private ActivityResultLauncher<Intent> activityPrintingResultLauncher;

    /**
     * Plain startActivity, so the caller gets no delete or rename result; use the overload below
     * when that result matters.
     */
    public static void launch(Context context, Template template, int sourceType) {
        Intent intent = new Intent(context, TempDetailsActivity.class);
        intent.putExtra(EXTRA_TEMPLATE, template);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        context.startActivity(intent);
    }

    /**
     * Launches through the caller's launcher, so the setResult intent from rename or delete
     * reaches the caller's callback.
     */
    public static void launch(Context context, Template template, int sourceType, ActivityResultLauncher<Intent> resultLauncher) {
        Intent intent = new Intent(context, TempDetailsActivity.class);
        intent.putExtra(EXTRA_TEMPLATE, template);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        resultLauncher.launch(intent);
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_temp_details;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_details);
    }

    /**
     * Together with isCanShowRightImageView returning true, this puts a share icon in the title
     * bar.
     */
    @Override
    public int initRightImageIconRes() {
        return com.talranex.resources.R.mipmap.ic_share;
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public void initView() {

        template = (Template) getIntent().getSerializableExtra(EXTRA_TEMPLATE);
        sourceType = getIntent().getIntExtra(EXTRA_SOURCE_TYPE, SOURCE_TYPE_SYSTEM);
        // The paper name, size, model, type, gap and label image views are looked up inside the
        // paper info card rather than from the activity root.
        View view = findViewById(R.id.view_paper_info_card);
        mTvTemplateName = findViewById(R.id.tv_template_name);
        mTvTemplateWh = findViewById(R.id.tv_template_wh);
        mTvPaperName = view.findViewById(R.id.tv_paper_name);
        mTvPaperWidth = view.findViewById(R.id.tv_paper_width);
        mTvPaperHeight = view.findViewById(R.id.tv_paper_height);
        mTvPaperModels = view.findViewById(R.id.tv_paper_models);
        mTvPaperType = view.findViewById(R.id.tv_paper_type);
        mLienPaperGap = findViewById(R.id.lien_paper_gap);
        mImgLabel = view.findViewById(R.id.img_label);
        mSnivPerview = findViewById(R.id.sniv_perview);
        mImaPaperType = view.findViewById(R.id.img_paper_type);
        mTvPaperGap = view.findViewById(R.id.tv_paper_gap);
        mLineHeight = view.findViewById(R.id.line_height);
        mImgPaperOutput = findViewById(R.id.img_paper_output);
        mImageVip = findViewById(R.id.image_vip);
        mRelaVip = findViewById(R.id.rela_vip);
        mLineEdit = findViewById(R.id.line_edit);
        mTopSection = findViewById(R.id.top_section);
        mViewDivider = findViewById(R.id.view_divider);
        mViewLine = findViewById(R.id.view_line_1);
        LinearLayout mLineDelete = findViewById(R.id.line_delete);
        ImageView imageEditTemplate = findViewById(R.id.image_edit_template);

        mTextVipTopUp = findViewById(R.id.text_vip_top_up);
        mTextVipTopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVipActivity();
            }
        });

        mCartSection = findViewById(R.id.cart_section);
        mCartSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase URL is only known after the online lookup, so taps before that, or
                // when no paper code exists, are ignored. The URL goes to WebViewActivity under
                // the "URL" key.
                if (currentItem != null) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("URL", currentItem.getPaperPurchaseUrl());
                    startActivity(intent);
                }
            }
        });

        // Delete, rename and the line next to them are shown only for personal templates. System
        // templates cannot be changed from this screen.
        if (sourceType == SOURCE_TYPE_PERSONAL) {
            mLineDelete.setVisibility(View.VISIBLE);
            imageEditTemplate.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
        } else {
            mLineDelete.setVisibility(View.GONE);
            imageEditTemplate.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        mLineDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        imageEditTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog();
            }
        });

        mLineEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEdit(template);
            }
        });

        // Print serializes the template to JSON with the shared Gson and builds a PaperInfo. It
        // then asks the editor launcher to open; when the launcher calls openEditor, PrintActivity
        // starts with that PaperInfo, the JSON and the print result launcher.
        findViewById(R.id.line_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog(com.talranex.resources.R.string.loading);
                Gson gson = GsonHolder.getSingletonGson();
                // Serialized once, before the async editor callback, and captured as final so the
                // anonymous callback can pass it to PrintActivity.
                final String json = gson.toJson(template);
                showMessageDialog();
                mPaperInfo = new PaperInfo.PaperInfoBuilder().buildTemplate(template);
                PaperEditorLauncher.getInstance().openEditorPage(mContext, mPaperInfo, new OnEditorOpenCallBack(mContext) {
                    @Override
                    public void openEditor(PaperInfo paperInfo) {
                        // Passes the mPaperInfo field built above, not the paperInfo argument the
                        // callback receives.
                        PrintActivity.entryEditWithParams(mContext, mPaperInfo, json, activityPrintingResultLauncher);
                        dismissMessageDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissMessageDialog();
                    }
                });
            }
        });

        // All display filling is skipped for a null template, leaving the layout's default views.
        if (template != null) {
            mTvTemplateName.setText(template.getName());
            // Width and height are rounded to whole numbers before formatting; for example 40.4 by
            // 29.6 becomes "40" and "30" in the dimensions string.
            String wh = getString(com.talranex.resources.R.string.format_label_dimensions, String.valueOf(Math.round(template.getWidth())), String.valueOf(Math.round(template.getHeight())));
            mTvTemplateWh.setText(wh);
            // Fills the paper card either right away from the template (no paper code) or later,
            // when the network lookup returns.
            getTagPaperInfoFormOnline(template);
            ImageLoaderUtils.loadWebpOriginalWithCache(mContext, template.getPreview(), mSnivPerview);
            // Picks the output direction icon. A value matching none of the four directions leaves
            // the layout's default image.
            int direction = template.getOutPutDirection();
            if (direction == PaperInfo.DIRECTION_UP) {
                mImgPaperOutput.setImageResource(com.talranex.resources.R.mipmap.icon_temp_details_up);
            } else if (direction == PaperInfo.DIRECTION_DOWN) {
                mImgPaperOutput.setImageResource(com.talranex.resources.R.mipmap.icon_temp_details_down);
            } else if (direction == PaperInfo.DIRECTION_LEFT) {
                mImgPaperOutput.setImageResource(com.talranex.resources.R.mipmap.icon_temp_details_left);
            } else if (direction == PaperInfo.DIRECTION_RIGHT) {
                mImgPaperOutput.setImageResource(com.talranex.resources.R.mipmap.icon_temp_details_right);
            }

            // The VIP badge follows the template alone. The top-up row appears only when the
            // template is VIP and the current user is not.
            if (template.isVip()) {
                mImageVip.setVisibility(View.VISIBLE);
                if (UserManager.getInstance(this).isUserVip()) {
                    mRelaVip.setVisibility(View.GONE);
                } else {
                    mRelaVip.setVisibility(View.VISIBLE);
                }
            } else {
                mImageVip.setVisibility(View.GONE);
                mRelaVip.setVisibility(View.GONE);
            }
        }
        // The AndroidX result API requires registration before the activity is started, so this
        // must stay in the setup path rather than in a click handler.
        activityPrintingResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Cancelled or other result codes are ignored, keeping the current
                        // mPaperInfo.
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            handleSettingResult(data);
                        }
                    }
                });
    }

    /**
     * Takes the paper info the print screen returns under "editor_paper_info". It clears that
     * object's change flag and reports a change-paper event; without that extra, mPaperInfo is
     * left as it was.
     */
    private void handleSettingResult(Intent data) {
        if (data == null) return;
        if (data.hasExtra("editor_paper_info")) {
            // API 33 added the typed getSerializableExtra overload; older versions need the
            // untyped call and a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPaperInfo = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                mPaperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
            }
            mPaperInfo.setChangeValue(false);
            LabelPrintEventReporter.getInstance().reportChangePaperEvent(mPaperInfo);
        }
    }

    /**
     * Hands the finished share text to ShareUtils for the system share flow.
     */
    private void shareContent(String shareContent) {
        ShareUtils.shareUrl(this, shareContent);
    }

    @Override
    public void onHandleRightEvent() {
        // With a null template nothing happens and no loading dialog is shown.
        if (template != null) {
            showMessageDialog();
            if (sourceType == SOURCE_TYPE_PERSONAL) {
                if (template.isOnlineTemplate()) {
                    ShareHelper.shareTemplateId(template.getTemplateId(), new ShareHelper.ShareCallBack() {
                        @Override
                        public void onSuccess(String shareText) {
                            dismissMessageDialog();
                            // The link and id are parsed only for the log line and for reporting
                            // the share; the whole share text is what gets shared.
                            String link = UrlUtils.getLinkFromString(shareText);
                            String id = UrlUtils.getSnowflakeId(shareText);
                            Logger.d("shareText:%s    link:%s    id:%s", shareText, link, id);
                            ShareHelper.reportShareTemplate(id);
                            shareContent(shareText);
                        }
                    });
                } else {
                    String api = ApiUrls.SHARE_getShareCodeByDevId;
                    ShareHelper.getPictureList(this, template, api, new ShareHelper.ShareCallBack() {
                        @Override
                        public void onSuccess(String shareText) {
                            dismissMessageDialog();
                            String link = UrlUtils.getLinkFromString(shareText);
                            String id = UrlUtils.getSnowflakeId(shareText);
                            Logger.d("shareText:%s    link:%s    id:%s", shareText, link, id);
                            ShareHelper.reportShareTemplate(id);
                            shareContent(shareText);
                        }
                    });
                }
            } else {
                // System templates need a token before sharing. Only after onSuccess is the local
                // share started, still behind the loading dialog shown above.
                StsTokenHelper.getSTSToken(new StsTokenHelper.StsTokenCallback() {
                    @Override
                    public void onSuccess(OssTokenDataResponse result) {
                        String api = ApiUrls.SHARE_getShareSystemCodeByDevId;
                        ShareHelper.shareTemplateLocal(template, api, new ShareHelper.ShareCallBack() {
                            @Override
                            public void onSuccess(String shareText) {
                                dismissMessageDialog();
                                String link = UrlUtils.getLinkFromString(shareText);
                                String id = UrlUtils.getSnowflakeId(shareText);
                                Logger.d("shareText:%s    link:%s    id:%s", shareText, link, id);
                                ShareHelper.reportShareTemplate(id);
                                shareContent(shareText);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A token failure only logs the message and closes the loading dialog; no
                        // share starts and the user sees no message.
                        Logger.w(errorMsg);
                        dismissMessageDialog();
                    }
                });
            }
        }
    }

    private void openVipActivity() {
        // Goes through resetVIPLauncher so the top-up row can be refreshed when the subscription
        // screen returns.
        Intent intent = new Intent(mContext, VIPSubscriptionActivity.class);
        resetVIPLauncher.launch(intent);
    }

    /**
     * Registered in a field initializer, so registration happens at construction, ahead of any
     * lifecycle step. On RESULT_OK the top-up row is shown or hidden from the user's current VIP
     * status; the VIP badge is not touched.
     */
    private final ActivityResultLauncher<Intent> resetVIPLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    if (!UserManager.getInstance(mContext).isUserVip()) {
                        mRelaVip.setVisibility(View.VISIBLE);
                    } else {
                        mRelaVip.setVisibility(View.GONE);
                    }
                }
            });

    private void getTagPaperInfoFormOnline(Template template) {
        // With no paper code there is nothing to look up, so the card is filled from the
        // template's own fields and the top section stays hidden.
        if (StringUtils2.isEmpty(template.getPaperCode())) {
            paperInfoFormLocal(template);
            return;
        }
        // The paper code replaces the "{code}" placeholder in the API path, so a code "A1" yields
        // the path with "A1" in that spot.
        String url = ApiUrls.PAPER_LABEL_TYPE_CODE.replace("{code}", template.getPaperCode());
        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert(LabelPaperListItem.class), new IAppRequestCallBack<LabelPaperListItem>() {
            @Override
            public void OnRequestError(String errorMsg) {
                runOnUiThread(() -> {
                    // The response can arrive after the user has left; this guard avoids touching
                    // dialogs or showing messages on a finishing or destroyed activity.
                    if (isFinishing() || isDestroyed()) return;
                    dismissMessageDialog();
                    showMsg(errorMsg);
                });
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                runOnUiThread(() -> {
                    if (isFinishing() || isDestroyed()) return;
                    dismissMessageDialog();
                    showMsg(response.getMsg());
                });
            }

            @Override
            public void OnRequestSuccess(LabelPaperListItem item) {
                // A null item leaves the paper card as the layout set it, with no message shown.
                if (item != null) {
                    saveIntoLocalAndOpenEditor(item, template);
                }
            }
        });
    }

    private void saveIntoLocalAndOpenEditor(LabelPaperListItem item, Template template) {
        // Stores the looked-up paper so the cart click can use its purchase URL, then fills the
        // paper card mostly from the item and partly from the template.
        currentItem = item;
        // The top section and divider are shown only when a server paper item exists;
        // paperInfoFormLocal hides them.
        mTopSection.setVisibility(View.VISIBLE);
        mViewDivider.setVisibility(View.VISIBLE);
        ImageLoaderUtils.loadPaperImage(mContext, item.getImage(), mImgLabel);

        // The purchase shortcut exists only in the Alsarel build, and only when the paper has a
        // purchase URL. In every other case it stays hidden.
        if (AppBuildProvider.get().isAlsarelAPP()) {
            if (!StringUtils2.isEmpty(item.getPaperPurchaseUrl())) {
                mCartSection.setVisibility(View.VISIBLE);
            } else {
                mCartSection.setVisibility(View.GONE);
            }
        } else {
            mCartSection.setVisibility(View.GONE);
        }

        mTvPaperName.setText(item.getName());
        // These first values are overwritten in both branches below.
        float itemWidth = item.getLabelWidth();
        float itemHeight = item.getLabelHeight();

        // Outside the 90/270 output directions the template's size is shown with width and height swapped
        int direction = template.getOutPutDirection();
        if (direction == PaperInfo.DIRECTION_UP || direction == PaperInfo.DIRECTION_DOWN) {
            itemWidth = item.getLabelWidth();
            itemHeight = item.getLabelHeight();
        } else {
            // For example, a 40 by 30 template with a left output direction shows 30mm as width
            // and 40mm as height. Up or down shows the item's own label size instead.
            itemWidth = template.getHeight();
            itemHeight = template.getWidth();
        }

        mTvPaperWidth.setText(StringUtils2.showValidDecimals(itemWidth) + "mm");
        // Continuous paper has no fixed label height, so the height row is hidden. Types are
        // compared by the id from a fresh PaperType instance.
        if (item.getType() != new PaperTypeContinuous().getType()) {
            mLineHeight.setVisibility(View.VISIBLE);
            mTvPaperHeight.setText(StringUtils2.showValidDecimals(itemHeight) + "mm");
        } else {
            mLineHeight.setVisibility(View.GONE);
        }
        mTvPaperModels.setText(item.getModelType());
        mImaPaperType.setImageResource(PaperType.getPaperImageById(item.getType()));
        mTvPaperType.setText(PaperType.getPaperNameById(item.getType()));

        // The gap row is shown for gap and blank paper types only. The gap value comes from the
        // template, not from the server item.
        if (item.getType() == new PaperTypeGap().getType() || item.getType() == new PaperTypeBlank().getType()) {
            mLienPaperGap.setVisibility(View.VISIBLE);
            mTvPaperGap.setText(template.getGap() + "mm");
        } else {
            mLienPaperGap.setVisibility(View.GONE);
        }
    }

    private void paperInfoFormLocal(Template template) {
        // Fills the same fields as saveIntoLocalAndOpenEditor, but from the template alone: no
        // label image, no cart, no direction swap, and the top section and divider hidden.
        mTopSection.setVisibility(View.GONE);
        mViewDivider.setVisibility(View.GONE);
        float itemWidth = template.getWidth();
        float itemHeight = template.getHeight();
        mTvPaperWidth.setText(StringUtils2.showValidDecimals(itemWidth) + "mm");
        if (template.getPaperType() != new PaperTypeContinuous().getType()) {
            mLineHeight.setVisibility(View.VISIBLE);
            mTvPaperHeight.setText(StringUtils2.showValidDecimals(itemHeight) + "mm");
        } else {
            mLineHeight.setVisibility(View.GONE);
        }
        // The model line shows the template's supported devices, whereas the online path shows the
        // item's model type.
        mTvPaperModels.setText(template.getSupportDevices());
        mImaPaperType.setImageResource(PaperType.getPaperImageById(template.getPaperType()));
        mTvPaperType.setText(PaperType.getPaperNameById(template.getPaperType()));

        if (template.getPaperType() == new PaperTypeGap().getType() || template.getPaperType() == new PaperTypeBlank().getType()) {
            mLienPaperGap.setVisibility(View.VISIBLE);
            mTvPaperGap.setText(template.getGap() + "mm");
        } else {
            mLienPaperGap.setVisibility(View.GONE);
        }
    }


    private void showDeleteDialog() {
        // Asks for confirmation before deleting. Sure deletes an online template on the server, or
        // a local one from its database, and a successful delete finishes the screen with a delete
        // result.
        new CoolDialog.Builder(this)
                .setTitle(getString(com.talranex.resources.R.string.str_hint))
                .setMessage(getString(com.talranex.resources.R.string.str_del_template_message))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showMessageDialog();
                        if (template.isOnlineTemplate()) {
                            List<Long> ids = new ArrayList<>();
                            ids.add(template.getTemplateId());
                            deleteOnlineTemplate(ids);
                        } else {
                            int row;
                            // History templates live in PrintHistoryTempDB and all others in
                            // TempDB, so the template type decides which table's row is removed.
                            if (template.getTemplateType() == TemplateType.History) {
                                row = PrintHistoryTempDB.getInstance(TempDetailsActivity.this).tempDao().deleteTemplateById(template.getId());
                            } else {
                                row = TempDB.getInstance(ContextUtils.getContext()).tempDao().deleteTemplateById(template.getId());
                            }
                            // Image and JSON files are removed, and the screen closed, only once
                            // the database reports at least one deleted row.
                            if (row > 0) {
                                deleteTemplateImageAndJson(template);
                                onDeleteSuccess();
                            }
                        }
                    }
                })
                .build()
                .show();
    }

    private void deleteOnlineTemplate(List<Long> ids) {
        // Sends the id list under "ids". Success finishes with a delete result on the UI thread;
        // error or failure closes the loading dialog and asks the user to retry. An empty list
        // only closes the loading dialog.
        if (ids.size() > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ids", ids);
            post(ApiUrls.DELETE_TEMPLATE, params, new IAppRequestCallBack() {
                @Override
                public void OnRequestSuccess(Object o) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDeleteSuccess();
                        }
                    });
                }

                @Override
                public void OnRequestError(String s) {
                    runOnUiThread(() -> dismissMessageDialog());
                    ToastUtils.showLong(com.talranex.resources.R.string.str_error_and_retry);
                }

                @Override
                public void OnRequestFailure(AppResponse response) {
                    runOnUiThread(() -> dismissMessageDialog());
                    ToastUtils.showLong(com.talranex.resources.R.string.str_error_and_retry);
                }
            });
        } else {
            dismissMessageDialog();
        }
    }

    private void onDeleteSuccess() {
        // Returns the deleted template and RESULT_TYPE_DELETE to the caller, then closes the
        // screen; the key equals EXTRA_DETAILS_TEMPLATE.
        dismissMessageDialog();
        Intent intent = new Intent();
        intent.putExtra("extra_details_template", template);
        intent.putExtra("extra_result_type", RESULT_TYPE_DELETE);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showRenameDialog() {
        // The dialog is prefilled with the current name, or with the default create-label string
        // when the name is empty.
        String name = template.getName();
        if (StringUtils2.isEmpty(name)) {
            name = getString(com.talranex.resources.R.string.str_create_label);
        }
        inputBoxCoolDialog = new InputBoxCoolDialog.Builder(this)
                .setTitle(getString(com.talranex.resources.R.string.str_template_name))
                .setMessage(name)
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty name shows a toast and returns before dialog.dismiss(), so the
                        // user can correct it; otherwise the rename starts and the dialog is
                        // dismissed.
                        if (inputBoxCoolDialog != null && inputBoxCoolDialog.getEtMessage().getText() != null) {
                            String tempName = inputBoxCoolDialog.getEtMessage().getText().toString();
                            if (StringUtils2.isEmpty(tempName)) {
                                ToastUtils.show(com.talranex.resources.R.string.xb_NotBeBlank);
                                return;
                            }
                            renameTemplate(tempName);
                        }
                        dialog.dismiss();
                    }
                }).build();
        inputBoxCoolDialog.show();
        // Runs 100 ms after show(), then gives the name field focus and asks for the soft
        // keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputBoxCoolDialog != null) {
                    inputBoxCoolDialog.getEtMessage().requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(inputBoxCoolDialog.getEtMessage(), InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        }, 100);
    }

    public void renameTemplate(String name) {
        // With no template there is nothing to rename, so no loading dialog is shown.
        if (template == null) {
            return;
        }
        showMessageDialog();
        // Local templates are renamed in TempDB by their local id, and the title, result and toast
        // are updated at once without a network call.
        if (!template.isOnlineTemplate()) {// 本地执行修改
            TempDB.getInstance(ContextUtils.getContext()).tempDao().updateNameById(template.getId(), name);
            template.setName(name);
            mTvTemplateName.setText(template.getName());
            inputBoxCoolDialog.dismiss();
            dismissMessageDialog();
            ToastUtils.showLong(com.talranex.resources.R.string.str_cloud_config_success);
            // Records an update result but does not finish; the caller receives it when the user
            // leaves this screen.
            setTemplateResult(template, RESULT_TYPE_UPDATE);
            return;
        }
        // Online templates are renamed on the server by templateId; the local copy and the title
        // change only after the request succeeds.
        HashMap<String, Object> hashMap = new HashMap();
        hashMap.put("id", template.getTemplateId());
        hashMap.put("name", name);
        post(ApiUrls.UPDATE_MY_TEMPLATE_NAME, hashMap, new IAppRequestCallBack() {
            @Override
            public void OnRequestSuccess(Object o) {
                dismissMessageDialog();
                template.setName(name);
                mTvTemplateName.setText(template.getName());
                ToastUtils.showLong(com.talranex.resources.R.string.str_cloud_config_success);
                setTemplateResult(template, RESULT_TYPE_UPDATE);
            }

            @Override
            public void OnRequestError(String s) {
                // On error or failure only the loading dialog closes, and the displayed name stays
                // unchanged.
                dismissMessageDialog();
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
            }
        });
    }

    public void setTemplateResult(@Nullable Template resultTemplate, int type) {
        // Sets the result without finishing, so a later setResult, such as one from a delete,
        // replaces it. A null template leaves out the template extra.
        Intent intent = new Intent();
        intent.putExtra("extra_result_type", type);
        if (resultTemplate != null) {
            intent.putExtra(EXTRA_DETAILS_TEMPLATE, resultTemplate);
        }
        setResult(RESULT_OK, intent);
    }

    public void openEdit(Template template) {
        // Records a click for this template id before opening. The editor is opened with a
        // PaperInfo built from the template, and the loading dialog closes when the launcher calls
        // onComplete; no result is awaited, unlike the print path.
        AigcRequestHelper.getInstance().clickNum(template.getTemplateId(), 0);
        showMessageDialog();
        PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildTemplate(template);
        PaperEditorLauncher.getInstance().openEditorPage(mContext, paperInfo, new OnEditorOpenCallBack(mContext) {
            @Override
            public void onComplete() {
                dismissMessageDialog();
            }
        });
    }

    /**
     * Holds the join point built on the first delete. It is volatile so the double-checked locking
     * below publishes one fully set-up instance across threads.
     */
    private volatile aop.AopJoinPoint deleteTemplateImageAndJson$$2032a418c215c5518d471fc6c98e404f$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson")
    void deleteTemplateImageAndJson(Template template) {
        if (deleteTemplateImageAndJson$$2032a418c215c5518d471fc6c98e404f$$AndroidAOPField == null) {
            synchronized (this) {
                if (deleteTemplateImageAndJson$$2032a418c215c5518d471fc6c98e404f$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.online.DeleteTemplateImageInvoker", TempDetailsActivity.class, "deleteTemplateImageAndJson", "deleteTemplateImageAndJson$$2032a418c215c5518d471fc6c98e404f$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Template.class});
                    joinPoint.setParamNames(new String[]{"template"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.online.DeleteTemplateImageInvoker(), false);
                    deleteTemplateImageAndJson$$2032a418c215c5518d471fc6c98e404f$$AndroidAOPField = joinPoint;
                }
            }
        }
        deleteTemplateImageAndJson$$2032a418c215c5518d471fc6c98e404f$$AndroidAOPField.joinPointExecute(new Object[]{template}, null);
    }

    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson$$2032a418c215c5518d471fc6c98e404f$$AndroidAOP")
    void deleteTemplateImageAndJson$$2032a418c215c5518d471fc6c98e404f$$AndroidAOP(final Template template) {
        try {
            String tempPath = AppFile.getInstance().initFile(mContext).templatePath(mContext);
            String printImage = template.getPrintImage();
            String preview = template.getPreview();
            String jsonPath = tempPath + File.separator + template.getName() + File.separator + template.getName() + "_" + FilenameUtils.getBaseName(preview) + ".json";
            Logger.d("tempPath:" + tempPath, "PrintImage:" + printImage, "Preview:" + preview, "json:" + jsonPath);
            // The JSON is read only so it can be logged. If the file is missing, the read is
            // skipped and the images are still deleted.
            if (new File(jsonPath).isFile()) {
                String json = FileUtils.readFileToString(new File(jsonPath), Charset.defaultCharset());
                Logger.d("json size:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(jsonPath))));
                Logger.json(json);
            }
            // Only local print image and preview files are deleted. Values starting with "http"
            // are remote URLs and are left alone, and deleteQuietly ignores files that are already
            // gone.
            if (!printImage.startsWith("http")) {
                FileUtils.deleteQuietly(new File(printImage));
            }
            if (preview != null && !preview.startsWith("http")) {
                FileUtils.deleteQuietly(new File(preview));
            }
            // The JSON file is deleted whether or not it existed or was logged.
            FileUtils.deleteQuietly(new File(jsonPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
