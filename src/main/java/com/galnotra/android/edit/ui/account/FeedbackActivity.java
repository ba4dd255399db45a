/*
 * Collects feedback text, a contact email or phone number, an optional order id and up to three
 * picked images, then posts them to the feedback endpoint. initView binds the fields, fills the
 * contact field with the signed-in user's email when there is one, and draws the image grid. The
 * grid's add tile opens the gallery, and onActivityResult appends the chosen paths to picList and
 * redraws. onSubmit validates the input, then either posts at once when no image is picked or
 * uploads the images through ShareHelper first and posts once every one has a URL. picList is the
 * state shared by the grid, the picker limit and the upload.
 */
package com.galnotra.android.edit.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.talranex.data.AppUser;
import com.talranex.data.devices.Devices;
import com.talranex.data.homemenu.HomeMenuType;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.edit.ui.dto.PickerImageDTO;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.utils.oss.ShareHelper;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import app.api.ApiUrls;
import printer.ActivityStack;
import printer.DeviceManager;
import util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import toast.ToastUtils;

/**
 * 用戶提交反饋意見和建議
 * <p>
 * 1.反饋內容不能為空
 * 2.聯系方式可以是郵箱或手機號
 *
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * Picked images in display order; grid tile positions, delete indexes and upload map keys are
     * all indexes into this list.
     */
    private ArrayList<PickerImageDTO> picList = new ArrayList<>();
    /**
     * Image limit: at this size the grid drops its add tile, and startPick asks the gallery only
     * for the slots still free.
     */
    private final int maxCount = 3;
    private GridLayout mGridLayout;
    private BaseEditText mTextFeedbackContent;
    private BaseEditText mTextEmailPhone;
    private BaseEditText mTextEmailOrderId;
    private Button mBtnSubmitFeedback;
    /**
     * Request code that startPick passes to the gallery and onActivityResult matches to recognise
     * the picker's reply.
     */
    private final int RESULT_CODE_PICTURE = 1;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_feedback;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_title_feedback);
    }

    @Override
    public void initView() {
        mGridLayout = (GridLayout) findViewById(com.talranex.app.common.R.id.grid_layout);
        mTextFeedbackContent = (BaseEditText) findViewById(com.talranex.app.common.R.id.text_feedback_content);
        mTextEmailPhone = (BaseEditText) findViewById(com.talranex.app.common.R.id.text_email_phone);
        // With no logged-in user, or a user without an email, the contact field is left empty for
        // the user to fill in.
        UserManager manager = UserManager.getInstance(FeedbackActivity.this);
        AppUser userBean = manager.getUserBean();
        if (userBean != null && !StringUtils2.isEmpty(userBean.getEmail())) {
            mTextEmailPhone.setText(userBean.getEmail());
        }
        mTextEmailOrderId = (BaseEditText) findViewById(com.talranex.app.common.R.id.text_email_order_id);
        mBtnSubmitFeedback = (Button) findViewById(com.talranex.app.common.R.id.btn_submit_feedback);
        // Draws the grid once while picList is still empty, so the add tile shows from the start.
        refreshGridLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here and leaves picList unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case RESULT_CODE_PICTURE:
                //获取选择照片的数据视图
                if (data == null) {
                    return;
                }
                // Each selected path becomes a new entry after the existing ones; an empty
                // selection skips the redraw.
                if (ImagePickResults.obtainSelectPathResult(data).size() > 0) {
                    List<String> selectList = ImagePickResults.obtainSelectPathResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        PickerImageDTO image = PickerImageDTO.builder()
                                .localPath(selectList.get(i))
                                .build();
                        picList.add(image);
                    }
                    refreshGridLayout();
                }
                break;
        }
    }


    /**
     * Converts dp to pixels at this device's density, truncating toward zero; at density 2.0,
     * dp(5) gives 10.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Full width of the default display in pixels, used to size the grid cells.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    /**
     * Rebuilds the whole grid from picList on each call, so every tile is bound to its current
     * index.
     */
    private void refreshGridLayout() {
        mGridLayout.setVisibility(View.VISIBLE);
        mGridLayout.removeAllViews();
        int imageSrcNum = picList.size();
        // Side of each square cell: screen width minus 20dp, split three ways; on a 1080px screen
        // at density 3 this is (1080 - 60) / 3 = 340px.
        int pore = (getScreenWidth() - dp(20)) / 3;
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(pore, pore);
        RelativeLayout view;
        // Below the limit the image tiles come first and the add tile goes last; two pictures give
        // two image tiles plus the add tile. At the limit only the image tiles are shown.
        if (imageSrcNum < maxCount) {
            mGridLayout.setVisibility(View.VISIBLE);
            ImageView addImageView = new ImageView(mContext);
            addImageView.setLayoutParams(param);
            addImageView.setImageDrawable(mContext.getResources().getDrawable(com.talranex.resources.R.mipmap.add_pic));
            addImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addImageView.setPadding(dp(5), dp(5), dp(5), dp(5));
            //点击添加
            addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //开启图库进行选择图片
                    startPick();
                }
            });
            for (int i = 0; i < imageSrcNum; i++) {
                // setPicItemClick expects the inflated tile's child 0 to be the image view and
                // child 1 the delete icon.
                view = (RelativeLayout) LayoutInflater.from(mContext).inflate(com.talranex.app.common.R.layout.layout_pic_select, null);
                view.setLayoutParams(param);
                view.setPadding(dp(5), dp(5), dp(5), dp(5));
                //图片点击 删除等操作
                setPicItemClick(view, i);
                mGridLayout.addView(view);
            }
            mGridLayout.addView(addImageView);
        } else {
            mGridLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageSrcNum; i++) {
                view = (RelativeLayout) LayoutInflater.from(mContext).inflate(com.talranex.app.common.R.layout.layout_pic_select, null);
                view.setLayoutParams(param);
                view.setPadding(dp(5), dp(5), dp(5), dp(5));
                setPicItemClick(view, i);
                mGridLayout.addView(view);
            }
        }
    }

    /**
     * Binds one tile to picList entry position: loads its image, removes it when the delete icon
     * is tapped, and logs taps on the image. The captured position stays valid because each delete
     * rebuilds the grid; removing index 0 of three shifts the others to 0 and 1, and the redraw
     * binds them to those indexes.
     */
    private void setPicItemClick(RelativeLayout view, final int position) {
        ImageView iv = (ImageView) view.getChildAt(0);
        ImageView icon_delete = (ImageView) view.getChildAt(1);
        displayImage(picList.get(position), iv);
        icon_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal shifts later entries down by one, so the grid is redrawn at once to
                // rebind every tile.
                picList.remove(position);
                refreshGridLayout();
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d("点击打开preview position:" + position);
            }
        });
    }

    /**
     * Loads the uploaded URL when it is non-empty and otherwise the local path; if both are
     * missing, the loader is called with the null or empty url.
     */
    private void displayImage(PickerImageDTO imageItem, ImageView mIvImage) {
        String url = imageItem.getUrl();
        if (url != null && url.length() > 0) {
            com.galnotra.android.edit.ui.utils.ImageLoaderUtils.loadImage(mContext, url, mIvImage);
        } else {
            if (imageItem.getLocalPath() != null) {
                com.galnotra.android.edit.ui.utils.ImageLoaderUtils.loadImage(mContext, imageItem.getLocalPath(), mIvImage);
            } else {
                com.galnotra.android.edit.ui.utils.ImageLoaderUtils.loadImage(mContext, url, mIvImage);
            }
        }
    }


    /**
     * Checks, in order, that the content is present, that the contact is present and that the
     * contact is well formed, and stops at the first failure with a toast. It shows the progress
     * dialog before either submit path starts.
     */
    public void onSubmit(View view) {
        String feedbackContent = "";
        if (mTextFeedbackContent.getText() != null) {
            feedbackContent = mTextFeedbackContent.getText().toString().trim();
        }

        //checkout fill params
        if (TextUtils.isEmpty(feedbackContent)) {
            ToastUtils.show(getString(com.talranex.resources.R.string.str_please_enter_your_question_or_suggestion));
            mTextFeedbackContent.requestFocus();
            return;
        }

        String email = "";
        if (mTextEmailPhone.getText() != null) {
            email = mTextEmailPhone.getText().toString().trim();
        }

        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(getString(com.talranex.resources.R.string.str_please_fill_in_your_email_or_phone_number));
            return;
        }

        // The contact passes as an email address or as 11 digits where the first is 1 and the
        // second is 3 to 9; "13812345678" passes and "12812345678" fails.
        boolean isEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        boolean isPhone = email.matches("^1[3-9]\\d{9}$");
        if (!isEmail && !isPhone) {
            ToastUtils.show(getString(com.talranex.resources.R.string.str_please_enter_the_correct_email_or_phone_number));
            return;
        }


        // The order id is optional; when it is blank, an empty string is sent as orderNo.
        String orderId = "";
        if (mTextEmailOrderId.getText() != null) {
            orderId = mTextEmailOrderId.getText().toString().trim();
        }
        // The request callbacks in submitFeedback then show a result dialog.
        showMessageDialog();
        if (picList.isEmpty()) {
            // 直接提交保存
            // With no images the request goes out directly with an empty url array, which
            // submitFeedback leaves out of the body.
            submitFeedback(new String[0], feedbackContent, email, orderId);
            return;
        }

        // Images are keyed by their picList index so the uploaded URLs can be put back in picList
        // order.
        Map<Integer, String> localImagePathMap = buildLocalImagePath(picList);
        uploadPicture(localImagePathMap, feedbackContent, email, orderId);
    }

    /**
     * Maps each index to its local path; three images give keys 0, 1 and 2.
     */
    private Map<Integer, String> buildLocalImagePath(List<PickerImageDTO> originList) {
        Map<Integer, String> localPathMap = new HashMap<>();
        for (int i = 0; i < originList.size(); i++) {
            localPathMap.put(i, originList.get(i).getLocalPath());
        }
        return localPathMap;
    }

    /**
     * Individual upload successes are only logged; the request is built in onUploadFinish from the
     * map of uploaded URLs.
     */
    private void uploadPicture(Map<Integer, String> pictures, String feedbackContent, String email, String orderId) {
        ShareHelper.preProcess(mContext, pictures, new ShareHelper.UploadCallback() {
            @Override
            public void onUploadSuccess(int position, String uploadUrl) {
                Logger.d("position:%d    url:%s", position, uploadUrl);
            }

            @Override
            public void onUploadFinish(Map<Integer, String> successImagePathMap) {
                Logger.d(successImagePathMap);
                List<String> urlList = new ArrayList<>();
                // URLs are read by key from 0 to the map size minus one, which keeps them in
                // picList order.
                for (int i = 0; i < successImagePathMap.size(); i++) {
                    urlList.add(successImagePathMap.get(i));
                }
                // 上传完成
                if (urlList.size() == pictures.size()) {
                    submitFeedback(urlList.toArray(new String[0]), feedbackContent, email, orderId);
                }
            }
        });
    }


    /**
     * The body always carries email, feedbackContent and orderNo. imageUrlList is added only when
     * non-empty, and modelName only when the current device has a non-empty name. The reply is
     * converted as a String.
     */
    private void submitFeedback(String[] imageUrlList, String feedbackContent, String email, String orderId) {
        Map<String, Object> jsonParamMap = new HashMap<>();
        jsonParamMap.put("email", email);
        jsonParamMap.put("feedbackContent", feedbackContent);
        if (imageUrlList != null && imageUrlList.length > 0) {
            jsonParamMap.put("imageUrlList", imageUrlList);
        }
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null && !StringUtils2.isEmpty(devices.getDevicesName())) {
            jsonParamMap.put("modelName", DeviceManager.getInstance(mContext).getDevices().getDevicesName());
        }
        jsonParamMap.put("orderNo", orderId);
        post(ApiUrls.USER_FEEDBACK, jsonParamMap, new AppDataBeanConvert<>(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestError(String msg) {
                // A transport error and a server failure both show the failure message and keep
                // the page open, so the user can submit again.
                showSuccessMessageDialog(getString(com.talranex.resources.R.string.str_submitted_failed));
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                showSuccessMessageDialog(getString(com.talranex.resources.R.string.str_submitted_failed));
            }

            @Override
            public void OnRequestSuccess(String response) {
                showSuccessMessageDialog(getString(com.talranex.resources.R.string.str_submitted_successfully));
                // Only a successful post closes the page, through ActivityStack, after the success
                // dialog is shown.
                ActivityStack.getInstance().finishActivity(FeedbackActivity.this);
            }
        }
        );
    }

    public void startPick() {
        // Requests only the free slots, so with one picture already chosen the gallery is asked
        // for two; the result returns through onActivityResult.
        ImageHelper.getDefault(mContext).openGalleryFormPicture(mContext, RESULT_CODE_PICTURE, maxCount - picList.size(), false, HomeMenuType.Picture_Print);
    }

    /**
     * Static entry point that redraws the given activity's grid.
     */
    public static void refreshGridFor(FeedbackActivity activity) {
        activity.refreshGridLayout();
    }

    /**
     * Returns the activity's live picList itself, so changes made by the caller show in the grid
     * on its next redraw.
     */
    public static ArrayList getPicList(FeedbackActivity activity) {
        return activity.picList;
    }

    /**
     * Static entry point that posts feedback for the given activity with URLs that are already
     * uploaded.
     */
    public static void submitFeedbackFor(FeedbackActivity activity, String[] imageUrlList, String feedbackContent, String email, String orderId) {
        activity.submitFeedback(imageUrlList, feedbackContent, email, orderId);
    }
}
