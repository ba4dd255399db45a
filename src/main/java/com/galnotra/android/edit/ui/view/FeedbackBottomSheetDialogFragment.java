/*
 * Shows a bottom sheet that collects a feedback text and up to maxCount picked images. It uploads
 * any images, then posts the text, the image URLs and the search context to the resource-feedback
 * endpoint. Options arrive through the argument bundle built by newInstance and are read back in
 * onCreate before any view exists. The gallery opens on the host activity with
 * RESULT_CODE_PICTURE, so the host must forward results to onHostActivityResult, which appends
 * paths to pickerImageDTOS for refreshGridLayout to redraw. On submit, images go through
 * ShareHelper first and submitFeedback runs once their remote URLs return; on success the listener
 * is notified and the sheet dismisses itself.
 */
package com.galnotra.android.edit.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.talranex.data.devices.Devices;
import com.talranex.data.homemenu.HomeMenuType;
import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.edit.ui.dto.PickerImageDTO;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.utils.oss.ShareHelper;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiUrls;
import http.AppHttp;
import toast.ToastUtils;
import printer.DeviceManager;

public class FeedbackBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Request code given to the gallery picker and checked in onHostActivityResult; a result with
     * any other code is ignored.
     */
    private static final int RESULT_CODE_PICTURE = 1;
    
    private static final String ARG_RESOURCE_TYPE = "arg_resource_type";
    private static final String ARG_MAX_COUNT = "arg_max_count";
    private static final String ARG_SEARCH_KEYWORDS = "arg_search_keywords";
    private static final String ARG_SIZE_ID_STRINGS = "arg_size_id_strings";
    
    /**
     * Defaults used when the fragment has no arguments, and the same fallbacks onCreate uses for
     * missing keys. A resourceType of 1 is the only value that sends filterSizeList, and
     * resourceCategoryId is sent only when above zero.
     */
    private int resourceType = 2;
    private int maxCount = 3;
    private int resourceCategoryId = -1;
    private String searchKeywords;
    private String[] sizeIdStrings;
    
    private OnFeedbackSubmitListener onFeedbackSubmitListener;
    
    private ConstraintLayout constraintFeedback;
    private GridLayout mGridLayout;
    /**
     * Picked images in display order; a grid cell's index equals its list index, which both the
     * close handler and buildLocalImagePath rely on.
     */
    private ArrayList<PickerImageDTO> pickerImageDTOS = new ArrayList<>();
    private BaseEditText textFeedbackContent;
    
    public interface OnFeedbackSubmitListener {
        void onFeedbackSubmitted();
    }

    /**
     * Stores every option in the argument bundle so it survives fragment re-creation; a null or
     * empty size list puts no key, which onCreate turns into an empty array.
     */
    public static FeedbackBottomSheetDialogFragment newInstance(int resourceType, int maxCount, 
                                                               int resourceCategoryId, @Nullable String searchKeywords, 
                                                               @Nullable List<String> sizeIdStrings) {
        FeedbackBottomSheetDialogFragment fragment = new FeedbackBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_RESOURCE_TYPE, resourceType);
        args.putInt(ARG_MAX_COUNT, maxCount);
        args.putInt("arg_resource_category_id", resourceCategoryId);
        args.putString(ARG_SEARCH_KEYWORDS, searchKeywords);
        if (sizeIdStrings != null && !sizeIdStrings.isEmpty()) {
            args.putStringArrayList(ARG_SIZE_ID_STRINGS, new ArrayList<>(sizeIdStrings));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void dismiss() {
        // 收起软键盘
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Hides the keyboard using the focused view's window token before the sheet closes;
            // nothing is hidden when no view has focus.
            View view = getDialog().getWindow().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) requireContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从参数中获取传递的数据
        Bundle args = getArguments();
        if (args != null) {
            resourceType = args.getInt(ARG_RESOURCE_TYPE, 2);
            maxCount = args.getInt(ARG_MAX_COUNT, 3);
            resourceCategoryId = args.getInt("arg_resource_category_id", -1);
            searchKeywords = args.getString(ARG_SEARCH_KEYWORDS);
            
            // 获取sizeId字符串数组
            ArrayList<String> sizeIdList = args.getStringArrayList(ARG_SIZE_ID_STRINGS);
            // Either branch leaves a non-null array for submitFeedback's length check;
            // sizeIdStrings stays null only when the fragment has no arguments at all.
            if (sizeIdList != null) {
                sizeIdStrings = sizeIdList.toArray(new String[0]);
            } else {
                sizeIdStrings = new String[0];
            }
        }

        setCancelable(true);
    }
    
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Clears the sheet container's background once shown, so only the inflated layout's own
        // background is drawn.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackground(null);
            }
        });
        return dialog;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.talranex.app.common.R.layout.fragment_feedback_bottomsheet, container, false);
        
        // 初始化控件
        constraintFeedback = view.findViewById(com.talranex.app.common.R.id.constraint_feedback);
        textFeedbackContent = view.findViewById(com.talranex.app.common.R.id.text_feedback_content);
        mGridLayout = view.findViewById(com.talranex.app.common.R.id.grid_layout);
        
        // 设置取消按钮点击事件
        FrameLayout frameCancel = view.findViewById(com.talranex.app.common.R.id.frame_cancel);
        frameCancel.setOnClickListener(v -> dismiss());
        
        // 设置提交按钮点击事件
        view.findViewById(com.talranex.app.common.R.id.btn_submit_feedback).setOnClickListener(v -> {
            // 先校验信息是否为空
            String feedbackContent = textFeedbackContent.getText() != null ? textFeedbackContent.getText().toString().trim() : "";
            
            if (TextUtils.isEmpty(feedbackContent)) {
                ToastUtils.show(getContext().getString(com.talranex.resources.R.string.str_please_enter_your_requirement_description));
                textFeedbackContent.requestFocus();
                return;
            }
            
            // 验证通过后显示弹窗
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showMessageDialog();
            }
            
            // With no images the request goes out at once with an empty URL array; otherwise the
            // index-keyed local paths go through the upload step first.
            if (pickerImageDTOS.isEmpty()) {
                // 没有图片，直接提交
                submitFeedback(new String[0], feedbackContent, searchKeywords, sizeIdStrings);
            } else {
                // 有图片，先走文件上传流程
                Map<Integer, String> localPaths = buildLocalImagePath(pickerImageDTOS);
                uploadPictures(localPaths, feedbackContent, searchKeywords);
            }
        });
        
        // 刷新网格
        refreshGridLayout();
        
        // 键盘状态监听
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            // Pads the form by the keyboard height beyond the system bar inset, e.g. a 900px
            // keyboard over a 120px navigation bar gives 780px; the padding is zero when the
            // keyboard is shorter or hidden. A 5dp bottom margin is added only while the keyboard
            // is showing, and the insets are returned unconsumed.
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
            Insets sb = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            int paddingBottom = imeInsets.bottom > sb.bottom ? imeInsets.bottom - sb.bottom : 0;
            constraintFeedback.setPadding(constraintFeedback.getPaddingLeft(), constraintFeedback.getPaddingTop(), constraintFeedback.getPaddingRight(), paddingBottom);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            if (imeInsets.bottom > 0) {
                layoutParams.bottomMargin = dp(5);
            } else {
                layoutParams.bottomMargin = 0;
            }
            v.setLayoutParams(layoutParams);
            return insets;
        });
        
        return view;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            // Forces the sheet fully expanded, with collapsing skipped, hiding disabled and the
            // peek height set to the whole screen height, so it never rests part-way down.
            FrameLayout bottomSheet = dialog.findViewById(com.talranex.app.common.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setHideable(false);
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                behavior.setPeekHeight(screenHeight, true);
                bottomSheet.setBackground(null);
                
                // Any drag is snapped straight back to expanded, so swiping cannot move the sheet
                // off; the cancel button remains a way to close it.
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        // 不需要特殊处理滑动偏移
                    }
                });
            }
            // Pans rather than resizes the window for the keyboard; the inset listener in
            // onCreateView adds the matching bottom padding.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * The host calls this from its own activity-result handling. Only a successful
     * RESULT_CODE_PICTURE result with data is used, and its paths are appended after earlier picks
     * rather than replacing them.
     */
    public void onHostActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode != Activity.RESULT_OK || requestCode != RESULT_CODE_PICTURE || data == null) {
            return;
        }
        
        List<String> imageList = ImagePickResults.obtainSelectPathResult(data);
        if (imageList != null && !imageList.isEmpty()) {
            for (int i = 0; i < imageList.size(); i++) {
                PickerImageDTO imageDTO = PickerImageDTO.builder().localPath(imageList.get(i)).build();
                pickerImageDTOS.add(imageDTO);
            }
            refreshGridLayout();
        }
    }

    /**
     * Rebuilds the whole grid on each call: one inflated cell per picked image, then an add tile
     * only while fewer than maxCount images are held. Cells are a third of the screen width less
     * 20dp, e.g. 1080px at density 3 gives (1080 - 60) / 3 = 340px square. Returns early when
     * called before the view is created.
     */
    private void refreshGridLayout() {
        if (mGridLayout == null) {
            return;
        }
        if (pickerImageDTOS == null) {
            pickerImageDTOS = new ArrayList<>();
        }
        mGridLayout.removeAllViews();
        int size = pickerImageDTOS.size();
        int p = dp(5);
        int itemSize = (getScreenWidth() - dp(20)) / 3;
        
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(getContext()).inflate(com.talranex.app.common.R.layout.layout_pic_select, mGridLayout, false);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            view.setLayoutParams(layoutParams);
            view.setPadding(p, p, p, p);
            setPicItemClick(view, i);
            mGridLayout.addView(view);
        }
        
        if (pickerImageDTOS.size() < maxCount) {
            ImageView imageView = new ImageView(getContext());
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(com.talranex.resources.R.mipmap.add_pic);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(p, p, p, p);
            imageView.setOnClickListener(v -> {
                startPick();
            });
            imageView.setId(com.talranex.app.common.R.id.add_picture_button);
            mGridLayout.addView(imageView);
        }
    }

    /**
     * Converts dp to pixels rounding to nearest, e.g. 5dp at density 2.75 gives (int)(13.75 + 0.5)
     * = 14.
     */
    private int dp(float val) {
        return (int) (val * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Shows the uploaded URL when set, else the local path. The close handler removes by the
     * captured position; this holds because every removal rebuilds all cells with fresh indices.
     */
    private void setPicItemClick(View view, int pos) {
        ImageView imageView = view.findViewById(com.talranex.app.common.R.id.iv_pic);
        View ivClose = view.findViewById(com.talranex.app.common.R.id.iv_close);
        PickerImageDTO pickerImageDTO = pickerImageDTOS.get(pos);
        
        if (pickerImageDTO != null) {
            String imageUrl = pickerImageDTO.getUrl() != null ? pickerImageDTO.getUrl() : pickerImageDTO.getLocalPath();
            if (imageUrl != null && getContext() != null) {
                ImageLoaderUtils.loadImage(getContext(), imageUrl, imageView);
            }
        }
        
        ivClose.setOnClickListener(v -> {
            pickerImageDTOS.remove(pos);
            refreshGridLayout();
        });
        
        imageView.setOnClickListener(v -> {
            // 点击图片暂不处理
        });
    }

    private void startPick() {
        checkPermissions();
    }

    /**
     * Opens the gallery on the host activity, limited to the remaining slots, e.g. maxCount 3 with
     * one image held allows two more.
     */
    public void checkPermissions() {
        if (getActivity() != null) {
            ImageHelper.getDefault(getActivity())
                .openGalleryFormPicture(getActivity(),
                    RESULT_CODE_PICTURE,
                    maxCount - pickerImageDTOS.size(),
                    false,
                    HomeMenuType.Picture_Print);
        }
    }

    /**
     * Always sends the content and image URLs; filterSizeList goes only for resourceType 1 with a
     * non-empty list, searchKeywords only when non-empty, resourceCategoryId only above zero, and
     * modelName only when the device manager has a device. Error and failure both show the failed
     * message; only success notifies the listener and dismisses the sheet.
     */
    private void submitFeedback(String[] imageUrls, String feedbackContent, String searchKeywords, String[] sizeIdStrings) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedbackContent", feedbackContent);
        params.put("imageUrlList", imageUrls);
        
        // 资源类型为1时才传递filterSizeList参数
        if (resourceType == 1 && sizeIdStrings != null && sizeIdStrings.length > 0) {
            params.put("filterSizeList", sizeIdStrings);
        }
        
        // 添加 searchKeywords 字段
        if (!TextUtils.isEmpty(searchKeywords)) {
            params.put("searchKeywords", searchKeywords);
        }
        
        params.put("resourceType", resourceType);

        // 添加资源分类ID参数
        if (resourceCategoryId > 0) {
            params.put("resourceCategoryId", resourceCategoryId);
        }

        // 获取设备信息并添加modelName参数
        Devices devices = DeviceManager.getInstance(getContext()).getDevices();
        if (devices != null) {
            params.put("modelName", devices.getDevicesName());
        }

        AppHttp.getAppRequest().post(ApiUrls.USER_RESOURCE_FEEDBACK, params, new AppDataBeanConvert(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestError(String message) {
                // 失败，显示错误信息
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showSuccessMessageDialog(getActivity().getString(com.talranex.resources.R.string.str_submitted_failed));
                }
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showSuccessMessageDialog(getActivity().getString(com.talranex.resources.R.string.str_submitted_failed));
                }
            }

            @Override
            public void OnRequestSuccess(String bean) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showSuccessMessageDialog(getActivity().getString(com.talranex.resources.R.string.str_submitted_successfully));
                }
                // 通知监听器反馈已提交
                if (onFeedbackSubmitListener != null) {
                    onFeedbackSubmitListener.onFeedbackSubmitted();
                }
                dismiss();
            }
        });
    }

    /**
     * An empty or null map skips uploading and submits with no URLs. Otherwise it submits only
     * when the finished map holds as many entries as were sent, so a partial upload sends no
     * request at all.
     */
    private void uploadPictures(Map<Integer, String> localPaths, String feedbackContent, String searchKeywords) {
        if (localPaths == null || localPaths.isEmpty()) {
            // 没有图片，直接提交反馈（imageUrls为空数组）
            submitFeedback(new String[0], feedbackContent, searchKeywords, sizeIdStrings);
            return;
        }

        ShareHelper.preProcess((BaseActivity)getActivity(), localPaths, new ShareHelper.UploadCallback() {

            @Override
            public void onUploadSuccess(int index, String url) {

            }

            @Override
            public void onUploadFinish(Map<Integer, String> remotePaths) {
                List<String> urls = new ArrayList<>(remotePaths.values());
                
                if(urls.size() == localPaths.size()) {
                    submitFeedback(urls.toArray(new String[0]), feedbackContent, searchKeywords, sizeIdStrings);
                }
            }

        });
    }

    /**
     * Keys run from 0 to size minus 1 in grid order, matching the positions used by the cells.
     */
    private Map<Integer, String> buildLocalImagePath(List<PickerImageDTO> pickerImages) {
        Map<Integer, String> map = new HashMap<>();
        for (int i = 0; i < pickerImages.size(); i++) {
            map.put(i, pickerImages.get(i).getLocalPath());
        }
        return map;
    }
    
    /**
     * The listener runs after a successful submission, just before the sheet dismisses itself.
     */
    public void setOnFeedbackSubmitListener(OnFeedbackSubmitListener listener) {
        this.onFeedbackSubmitListener = listener;
    }
}
