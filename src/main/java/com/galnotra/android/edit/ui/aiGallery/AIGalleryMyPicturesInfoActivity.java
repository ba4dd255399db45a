/*
 * Shows the detail of one AI-generated picture, fetched by the id in the "aigc_id" extra, and lets
 * the user praise it, leave a short comment, copy its text, save its image or take it into the
 * label editor. A successful detail request fills the views, stores the image URL as the download
 * button's tag and wraps that URL as the only item of mSelectPictureList. The print action opens
 * the editor through PaperEditorLauncher, starts EditorActivity directly, or hands a result back
 * to an editor already on the stack. Every path that leaves through the print flow or back also
 * closes the router and generate pages through ActivityStack.
 */
package com.galnotra.android.edit.ui.aiGallery;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talranex.app.common.R;
import com.talranex.data.AIGalleryGenerateDTO;
import com.talranex.data.SelectPictureListItem;
import com.galnotra.android.edit.ui.utils.Constant.CallbackMethod;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolEditDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.GalleryHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import app.api.ApiUrls;
import clipboard.ClipboardHelper;
import app.ocr.PaperEditorLauncher;
import printer.ActivityStack;
import toast.ToastUtils;

public class AIGalleryMyPicturesInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds one item, the loaded image URL, and stays null until the detail request succeeds;
     * every print path sends it as the "select_picture_data_list" extra.
     */
    private ArrayList<SelectPictureListItem> mSelectPictureList;
    /**
     * Set to true at the start of the print flow; the direct-editor branch starts EditorActivity
     * only while it is true.
     */
    private boolean isNeedHandleAIGalleryResultData;
    private ImageView imagePraise, imageDiss, imageIcon, downloadGallery;
    private BaseTextView textModel, textContent;

    /**
     * Shown only while the picture's comment status is 0, and handed to the praise request.
     */
    private RelativeLayout tips;

    /**
     * Picture id from the "aigc_id" extra, with 0 when the extra is absent; used for the detail
     * URL and for both comment requests.
     */
    private int AIGallery;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_aigallery_info;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_title_aigc_picture_detail);
    }

    @Override
    public void initView() {
        // "intent_from" is read again in openEditFormAIGallery, where it chooses between the
        // launcher path and the direct path.
        if (getIntent() != null) {
            Logger.d("from:" + getIntent().getStringExtra("intent_from"));
        }
        imagePraise = findViewById(R.id.image_praise);
        imageDiss = findViewById(R.id.image_diss);
        imageIcon = findViewById(R.id.image_aigc);
        textModel = findViewById(R.id.act_ai_detail_name_tv);
        textContent = findViewById(R.id.act_ai_detail_remind_tv);

        tips = findViewById(R.id.rl_ai_gallery_tips);
        downloadGallery = findViewById(R.id.image_download_gallery);
        imagePraise.setOnClickListener(this);
        imageDiss.setOnClickListener(this);
        findViewById(R.id.act_ai_detail_print_tv).setOnClickListener(this);

        findViewById(R.id.act_ai_detail_copy_layout).setOnClickListener(this);
        findViewById(R.id.image_download_gallery).setOnClickListener(this);

        AIGallery = getIntent().getIntExtra("aigc_id", 0);
        // Runs last, so every view and listener is in place before the response callbacks touch
        // them.
        getMyAIGCPictureDetail(AIGallery);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_praise) {
            // A praise is sent at once with rating 1 and empty text, while a dislike goes through
            // the dialog and is sent as rating 2 with the typed text.
            AigcRequestHelper.getInstance()
                    .commentMyAIGCPicture(mContext, AIGallery, 1, "", tips, null);
        } else if (id == R.id.image_diss) {
            showInputCommentDialog();
        } else if (id == R.id.act_ai_detail_print_tv) {
            // An editor already on the stack means the picture is handed back as a result instead
            // of opening a second editor.
            boolean isFromEditor = isFromEditorUI();
            Logger.d("isFromEditor:" + isFromEditor);
            openEditFormAIGallery(isFromEditor);

        } else if (id == R.id.act_ai_detail_copy_layout) {
            // Copies whatever the content view shows, which is empty text until the detail request
            // has filled it.
            ClipboardHelper.getInstance(mContext)
                    .CopyText(textContent.getText().toString());
            ToastUtils.show(com.talranex.resources.R.string.copy_success);
        } else if (id == R.id.image_download_gallery) {
            saveAIImage();
        }
    }

    /**
     * Closes this page and the router and generate pages before the default back handling, so
     * going back leaves none of them behind.
     */
    @Override
    public void onHandleBackEvent() {
        closePreviousPage();
        super.onHandleBackEvent();
    }


    /**
     * The id replaces the "{id}" placeholder; for example, id 42 puts 42 into the path. The
     * progress dialog opened here is dismissed in each of the three callbacks.
     */
    private void getMyAIGCPictureDetail(int id) {
        showMessageDialog();
        get(ApiUrls.AIGC_PictureDetail.replace("{id}", String.valueOf(id)), null, new AppDataBeanConvert<>(AIGalleryGenerateDTO.class), new IAppRequestCallBack<AIGalleryGenerateDTO>() {

            @Override
            public void OnRequestError(String msg) {
                AIGalleryMyPicturesInfoActivity.this.dismissMessageDialog();
                toastError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                AIGalleryMyPicturesInfoActivity.this.dismissMessageDialog();
                toastError(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(AIGalleryGenerateDTO data) {
                AIGalleryMyPicturesInfoActivity.this.dismissMessageDialog();
                Logger.d(data.toString());
                populateData(AIGalleryMyPicturesInfoActivity.this, data);
            }
        });
    }

    /**
     * Static bridge that lets the anonymous callback hand the response to the instance method
     * initData.
     */
    public static void populateData(AIGalleryMyPicturesInfoActivity activity, AIGalleryGenerateDTO aigc) {
        activity.initData(aigc);
    }

    private void initData(AIGalleryGenerateDTO aigc) {
        // The 5 dp corner radius is converted to pixels for the current screen density before
        // loading.
        ImageLoaderUtils.loadRoundImage(mContext, aigc.getImage(), imageIcon, DensityUtils.dp2px(5f));
        textModel.setText(aigc.getModel());
        textContent.setText(aigc.getContent());
        // A status of 0 shows the tips, and any other value hides them.
        tips.setVisibility(aigc.getCommentStatus() == 0 ? View.VISIBLE : View.GONE);
        // The URL stored as the tag is the only source saveAIImage reads, so saving does nothing
        // before this line has run.
        downloadGallery.setTag(aigc.getImage());
        // A fresh list on each load means a reload replaces the picture instead of adding a second
        // one.
        mSelectPictureList = new ArrayList<>();
        mSelectPictureList.add(new SelectPictureListItem(aigc.getImage()));
    }


    /**
     * Input is capped at 30 characters, and the save button sends the comment only after trimming.
     */
    public void showInputCommentDialog() {
        new CoolEditDialog.CoolEditBuilder(mContext)
                .setTitle(mContext.getString(com.talranex.resources.R.string.str_feedback_title))
                .setContent("")
                .setMaxIntputLength(30)
                .setCancel(mContext.getString(com.talranex.resources.R.string.str_cancel), mContext.getResources()
                        .getColor(com.talranex.resources.R.color.color_909090), (dialog, i) -> dialog.dismiss())
                .setSure(mContext.getString(com.talranex.resources.R.string.str_save), mContext.getResources()
                        .getColor(com.talranex.resources.R.color.app_color), (dialog, i) -> {
                    CoolEditDialog coolDialog=(CoolEditDialog)dialog;
                    if (!coolDialog.getContent()
                            .isEmpty() && coolDialog.getContent()
                            .length() > 0) {
                        // Whitespace-only input passes the check above but trims to nothing, so
                        // the dialog closes and nothing is sent; for example, "  ok " is sent as
                        // "ok".
                        String content=StringUtils.trim(coolDialog.getContent());
                        Logger.d("content:" + content);
                        dialog.dismiss();
                        if (!StringUtils.isAllBlank(content)) {
                            AigcRequestHelper.getInstance()
                                    .commentMyAIGCPicture(mContext, AIGallery, 2, content);
                        }
                    }
                }).build()
                .show();
    }

    private void openEditFormAIGallery(boolean isFromEditor) {
        showMessageDialog();
        // Set before branching, so the direct-editor check below already sees true.
        isNeedHandleAIGalleryResultData = true;
        final Intent intent = getIntent();
        // A normal PaperInfo is built and registered with the launcher before either branch, so
        // both branches work on the same label info.
        final PaperInfo info = new PaperInfo.PaperInfoBuilder().buildNormal();
        PaperEditorLauncher.getInstance()
                .initInfo(mContext, info, null);
        PaperEditorLauncher.getInstance()
                .setPaperInfo(info);

        // The launcher path is taken only when the page was opened from AIGalleryListActivity and
        // no editor is on the stack. Each of its four callbacks finishes with the matching
        // CallbackMethod, and the progress dialog stays open until one of them runs.
        if (intent.hasExtra("intent_from") && StringUtils.equals(intent.getStringExtra("intent_from"), AIGalleryListActivity.class.getSimpleName()) && !isFromEditor) {
            PaperEditorLauncher.getInstance()
                    .openEditorPageWithNewLabel(mContext, info, new OnEditorOpenCallBack(mContext) {
                        @Override
                        public void onComplete() {
                            finishWithCallback(AIGalleryMyPicturesInfoActivity.this, intent, isFromEditor, null, CallbackMethod.ON_COMPLETE);
                        }

                        @Override
                        public void paperLabelSelect(PaperInfo info) {
                            finishWithCallback(AIGalleryMyPicturesInfoActivity.this, intent, isFromEditor, info, CallbackMethod.PAPER_LABEL_SELECT);
                        }

                        @Override
                        public void onUnReadRFID(PaperInfo info) {
                            finishWithCallback(AIGalleryMyPicturesInfoActivity.this, intent, isFromEditor, info, CallbackMethod.ON_UNREAD_RFID);
                        }

                        @Override
                        public void openEditor(final PaperInfo info) {
                            finishWithCallback(AIGalleryMyPicturesInfoActivity.this, intent, isFromEditor, info, CallbackMethod.OPEN_EDITOR);
                        }
                    });
        } else {
            // With no editor on the stack, a new editor is started with the picture list;
            // otherwise the incoming intent is returned as the result, tagged PAPER_LABEL_SELECT.
            if (!isFromEditor) {
                final Intent editorIntent = EditorActivity.createEditIntentWithNewLabel(mContext, info);
                if (isNeedHandleAIGalleryResultData) {
                    editorIntent.putParcelableArrayListExtra("select_picture_data_list", mSelectPictureList);
                    mContext.startActivity(editorIntent);
                }
            } else {
                intent.putExtra("inStack", isFromEditor);
                intent.putExtra("callbackMethod", CallbackMethod.PAPER_LABEL_SELECT.name());
                if (info != null) {
                    intent.putExtra("editor_paper_info", info);
                }
                intent.putParcelableArrayListExtra("select_picture_data_list", mSelectPictureList);
                setResult(RESULT_OK, intent);
            }
            // Finishing happens before the stack cleanup, and the progress dialog is closed last,
            // on both sub-branches.
            finish();
            closePreviousPage();

            dismissMessageDialog();
        }

    }

    /**
     * The ActivityStack check for EditorActivity decides whether print returns a result or opens a
     * new editor.
     */
    private boolean isFromEditorUI() {
        return ActivityStack.getInstance()
                .isCurActivityExists(EditorActivity.class);
    }

    private boolean isFromRouterUI() {
        return ActivityStack.getInstance()
                .isCurActivityExists(AIGalleryRouterActivity.class);
    }

    private boolean isFromAIListUI() {
        return ActivityStack.getInstance()
                .isCurActivityExists(AIGalleryListActivity.class);
    }

    /**
     * Finishes this class and the router and generate pages through ActivityStack; it runs after
     * finish() on the print paths and before the default handling on back.
     */
    private void closePreviousPage() {
        ActivityStack.getInstance()
                .finishActivity(AIGalleryMyPicturesInfoActivity.class);
        ActivityStack.getInstance()
                .finishActivity(AIGalleryRouterActivity.class);
        ActivityStack.getInstance()
                .finishActivity(AIGalleryGeneratePicturesActivity.class);
    }

    /**
     * Static bridge used by the anonymous editor callback to reach the private handleCallback of
     * the given activity.
     */
    public static void finishWithCallback(AIGalleryMyPicturesInfoActivity target, Intent intent, boolean isFromEditor, PaperInfo info, CallbackMethod callback) {
        target.handleCallback(intent, isFromEditor, info, callback);
    }

    /**
     * Reuses the incoming intent as the result. For example, OPEN_EDITOR stores "callbackMethod" =
     * "OPEN_EDITOR", and onComplete passes null info, so no "editor_paper_info" extra is added.
     */
    private void handleCallback(Intent intent, boolean isFromEditor, PaperInfo info, CallbackMethod callback) {
        intent.putExtra("inStack", isFromEditor);
        intent.putExtra("callbackMethod", callback.name());
        if (info != null) {
            intent.putExtra("editor_paper_info", info);
        }
        intent.putParcelableArrayListExtra("select_picture_data_list", mSelectPictureList);
        setResult(RESULT_OK, intent);
        finish();
        closePreviousPage();
        dismissMessageDialog();
    }

    /**
     * The tag is set only by a successful detail load, so a null or blank tag skips saving.
     */
    private void saveAIImage() {
        if (downloadGallery.getTag() != null) {
            if (!StringUtils.isBlank((String) downloadGallery.getTag())) {
                String imgUrl = (String) downloadGallery.getTag();

                GalleryHelper.saveImgToLocal(mContext, imgUrl);

            }
        }
    }
}
