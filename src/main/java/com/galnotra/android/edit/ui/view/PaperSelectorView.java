/*
 * Shows a compact header row (paper icon, size text, arrow) and, on request, builds a paper-height
 * picker on top of a caller-supplied ConstraintLayout. showPaperSelector moves the caller's
 * LinearLayout into an inflated frame and places a floating panel below it, then
 * initCustomControls wires that panel. The panel offers a follow-content option, a custom value
 * adjusted by plus/minus or an input dialog and clamped to the device's continuous min/max, and
 * presets fetched over HTTP for the given width. The confirm button or an outside tap hides both
 * views and returns the LinearLayout to its recorded parent; only confirm writes the height into
 * newHeights and calls the listener. selectedRadioId, selectedPosition and mPaperSizeHeight
 * persist between shows so the next panel reopens with the last choice.
 */
package com.galnotra.android.edit.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.PaperSelectorBean;
import com.talranex.data.PaperSizeItem;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.adapter.PaperSizeRadioAdapter;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.widget.dialog.FloatInputDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import printer.DeviceManager;

import toast.ToastUtils;

import app.api.ApiUrls;

import util.StringUtils2;

import http.AppHttp;

public class PaperSelectorView extends LinearLayout {
    private ImageView imagePaperType;
    private TextView tvPaperName;
    private ImageView imageArrow;
    /**
     * Id of the radio option last confirmed or restored on the next show; set to -1 when a preset
     * row is picked, so no option is re-checked.
     */
    private int selectedRadioId = R.id.rb_follow_content;
    /**
     * Adapter position of the chosen preset row, -1 meaning no preset is highlighted.
     */
    private int selectedPosition = -1;
    private ImageView mImgDialogPaperType;
    private TextView mTvDialogPaperSize;
    private ConstraintLayout constraintContinuousPaper;
    private ConstraintLayout customView;
    private RadioButton mRbFollowContent;
    private RadioButton mRbCustom;
    /**
     * Height in mm from the chosen preset; reset to 0 by the follow-content option and used by the
     * confirm button when no radio is checked.
     */
    private int mPaperSizeHeight;
    private Context mContext;
    private TextView tvCustomValue;
    private RadioGroup radioGroupHeight;
    private PaperSizeRadioAdapter mPaperSizeRadioAdapter;
    private float maxPrintLength;
    private RecyclerView recyclerView;
    private float minPrintLength;
    private FloatInputDialog mInputDialog;
    /**
     * Floating panel from hint_custom_switch_paper_view; customView is the frame that temporarily
     * hosts the caller's LinearLayout.
     */
    private View newCustomView;
    /**
     * Parent the LinearLayout had before showPaperSelector; it is re-added here when the overlay
     * closes.
     */
    private ViewGroup originalParent;

    public PaperSelectorView(Context context) {
        super(context);
        this.init(context);
    }

    public PaperSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public PaperSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 when the resource id
     * is not found.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * A null response or an adapter not yet created leaves the list unchanged; otherwise the
     * adapter receives the response rows.
     */
    private void handlePaperData(PaperSelectorBean data) {
        if (data != null) {
            List<PaperSizeItem> paperSizeItems = data.getRows();
            if (mPaperSizeRadioAdapter != null) {
                this.mPaperSizeRadioAdapter.setItemList(paperSizeItems);
            }
        }
    }

    /**
     * Callbacks from the confirm button and the replace row: onPaperChange gets a custom or preset
     * height, onPaperChangeFollow fires for the follow option, setHeights only when that option
     * differs from the previous confirm, onPaperSelect on tapping the replace row.
     */
    public interface PaperSelectorListener {

        void onPaperChange(int height);

        void delaySetImageViewDragAndZoom(int height);

        void onPaperChangeFollow();

        void onPaperSelect();

        void setHeights();

    }

    /**
     * Only the header row is inflated here (attached to this view); the picker views and fields
     * stay null until showPaperSelector runs.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_paper_selector, this, true);
        this.imagePaperType = findViewById(R.id.image_paper_type);
        this.tvPaperName = findViewById(R.id.tv_paper_name);
        this.imageArrow = findViewById(R.id.image_1);
    }

    /**
     * Needs newCustomView and mInputDialog to exist already, so showPaperSelector calls it only
     * after inflating the panel and creating the dialog.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initCustomControls(int paperType, ConstraintLayout mConstraintGuidePage, LinearLayout linearLayout, int paperHeight, int paperWidth, List<Integer> newHeights, PaperSelectorListener listener) {
        this.mImgDialogPaperType = newCustomView.findViewById(R.id.img_dialog_paper_type);
        this.mTvDialogPaperSize = newCustomView.findViewById(R.id.tv_dialog_paper_size);
        this.constraintContinuousPaper = newCustomView.findViewById(R.id.constraint_continuous_paper);
        this.tvCustomValue = this.newCustomView.findViewById(R.id.tv_custom_value);
        this.radioGroupHeight = this.newCustomView.findViewById(R.id.radio_group_height);
// 获取RadioButton并设置选中状态（可选）
        this.mRbFollowContent = this.radioGroupHeight.findViewById(R.id.rb_follow_content);
        // Choosing follow-content drops any preset highlight and zeroes the preset height, so a
        // confirm goes down the index-0 branch.
        mRbFollowContent.setOnClickListener(v -> {
            selectedPosition = -1;
            if (mPaperSizeRadioAdapter != null) {
                mPaperSizeRadioAdapter.setSelectedPosition(selectedPosition);
            }
            radioGroupHeight.check(R.id.rb_follow_content);
            mPaperSizeHeight = 0;
        });


        this.mRbCustom = this.radioGroupHeight.findViewById(R.id.rb_custom);
        // Choosing custom drops the preset highlight but keeps mPaperSizeHeight, which the custom
        // branch does not read.
        mRbCustom.setOnClickListener(v -> {
            selectedPosition = -1;
            if (mPaperSizeRadioAdapter != null) {
                mPaperSizeRadioAdapter.setSelectedPosition(selectedPosition);
            }
            radioGroupHeight.check(R.id.rb_custom);
        });

        // Re-checks the option from the last confirm; after a preset pick selectedRadioId is -1
        // and the group stays unchecked.
        if (selectedRadioId != -1) {
            radioGroupHeight.check(selectedRadioId);
        }
        AppCompatButton btnSelectPaper = newCustomView.findViewById(R.id.btn_select_paper);
        ImageButton btnPlus = newCustomView.findViewById(R.id.btn_plus);
        ImageButton btnMinus = newCustomView.findViewById(R.id.btn_minus);
        this.recyclerView = newCustomView.findViewById(R.id.rv_paper_size);
        // A new adapter is made on each show; its rows arrive asynchronously from
        // paperSelectorList, and the remembered position is applied before they come.
        mPaperSizeRadioAdapter = new PaperSizeRadioAdapter(item -> onItemSelected(item));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mPaperSizeRadioAdapter);
        paperSelectorList(paperWidth);
        if (selectedPosition >= 0) {
            mPaperSizeRadioAdapter.setSelectedPosition(selectedPosition);
        }
        mImgDialogPaperType.setImageResource(PaperType.getPaperImageById(paperType));
        // The continuous-paper section is shown for type 0 here and set again below by comparing
        // with PaperTypeContinuous's type.
        constraintContinuousPaper.setVisibility(paperType == 0 ? VISIBLE : GONE);
        // 更新纸张大小显示
        updatePaperSizeIfVisible(mConstraintGuidePage, mTvDialogPaperSize, mImgDialogPaperType, paperWidth, paperType, paperHeight);
        LinearLayoutCompat lineReplace = newCustomView.findViewById(R.id.line_replace);
        // Devices reporting a single paper hide the replace row, so onPaperSelect cannot be
        // triggered for them.
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices.isOnlyOnePaper()) {
            lineReplace.setVisibility(GONE);
        }
        // On ACTION_DOWN, raw screen coordinates are tested against both overlay views; a touch
        // outside both closes the overlay without applying any height.
        mConstraintGuidePage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (newCustomView.getVisibility() == View.VISIBLE && event.getAction() == MotionEvent.ACTION_DOWN) {
                    float x = event.getRawX();
                    float y = event.getRawY();
                    // 检查触摸事件是否发生在 ConstraintLayout 或其他子 View 上
                    if (!isPointInsideView(x, y, customView) && !isPointInsideView(x, y, newCustomView)) {
                        // 如果触摸事件不在 ConstraintLayout 和其他子 View 上，则隐藏覆盖在 linearLayout 上的布局
                        hideOverlayAndRestoreLayout(mConstraintGuidePage, linearLayout);
                        return true;  // 消费事件
                    }
                }
                return false;  // 不消费事件，让其他 View 处理
            }
        });
        lineReplace.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onPaperSelect();
                    }
                }
        );
        // Starting custom value: the preset height when one is set and the custom option is not
        // checked, otherwise paperHeight. Example: preset 40 with follow checked shows "40 mm";
        // custom checked or preset 0 shows paperHeight.
        int height = mPaperSizeHeight;
        if (getSelectedRadioButtonIndex() == 2 || mPaperSizeHeight <= 0) {
            height = paperHeight;
        }
        tvCustomValue.setText(height + " mm");
        if (paperType == new PaperTypeContinuous().getType()) {
            this.constraintContinuousPaper.setVisibility(VISIBLE);
        } else {
            this.constraintContinuousPaper.setVisibility(GONE);
        }
        // Child index 2 of the radio group is the case treated as custom here and in the buttons
        // below; the dialog opens prefilled with the number stripped of " mm".
        tvCustomValue.setOnClickListener(v -> {
            if (getSelectedRadioButtonIndex() == 2 && mInputDialog != null) {
                String s = tvCustomValue.getText().toString().replace(" mm", "").trim();
                try {
                    this.mInputDialog.onInputValue(s);
                    mInputDialog.show();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        // Adds 1, then clamps to the device range with a toast; max is checked before min.
        // Example: max 1000 and text "1000 mm" gives 1001, clamped back to 1000 with the max hint.
        btnPlus.setOnClickListener(v -> {
            if (getSelectedRadioButtonIndex() == 2) {
                String s = tvCustomValue.getText().toString().replace(" mm", "").trim();
                try {
                    int num = Integer.parseInt(s);
                    num++;
                    if (num > maxPrintLength) {
                        num = (int) maxPrintLength;
                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_max_hint, num));
                    }
                    if (num < minPrintLength) {
                        num = (int) minPrintLength;
                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_min_hint, num));
                    }
                    tvCustomValue.setText(num + " mm");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // Decrements only while above 1, then clamps like the plus button. Example: min 20 and
        // text "20 mm" gives 19, raised back to 20 with the min hint.
        btnMinus.setOnClickListener(v -> {
            if (getSelectedRadioButtonIndex() == 2) {
                String s = tvCustomValue.getText().toString().replace(" mm", "").trim();
                try {
                    int num = Integer.parseInt(s);
                    if (num > 1) {
                        num--;
                    }
                    if (num > maxPrintLength) {
                        num = (int) maxPrintLength;
                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_max_hint, num));
                    }
                    if (num < minPrintLength) {
                        num = (int) minPrintLength;
                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_min_hint, num));
                    }
                    tvCustomValue.setText(num + " mm");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // The overlay is hidden first, then the result is taken from the radio state: a checked
        // option picks the follow or custom branch, no checked option means a preset was picked.
        btnSelectPaper.setOnClickListener(v -> {

            hideSelector(mConstraintGuidePage, linearLayout);
            int checkedRadioButtonId = radioGroupHeight.getCheckedRadioButtonId();
            if (checkedRadioButtonId != -1) {
                int selectedRadioIndex = getSelectedRadioButtonIndex();
                // 切换默认选中项后 重设切割线和打印区域
                if (selectedRadioIndex == 0) {
                    if (checkedRadioButtonId != selectedRadioId && listener != null) {
                        listener.setHeights();
                    }
                    if (listener != null) {
                        listener.onPaperChangeFollow();
                    }
                    selectedRadioId = checkedRadioButtonId;
                } else if (selectedRadioIndex == 2) {
                    String s = tvCustomValue.getText().toString().replace(" mm", "").trim();
                    int i = 0;
                    try {
                        i = Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (newHeights != null) {
                        // Skips the update when the value equals the first stored height and the
                        // option is unchanged. Example: newHeights [50, 50], value 50, same option
                        // means no label change or callback; value 60 rewrites both to 60 and
                        // notifies.
                        if (i != (newHeights.isEmpty() ? -1 : newHeights.get(0)) || checkedRadioButtonId != selectedRadioId) {
                            for (int j = 0; j < newHeights.size(); j++) {
                                newHeights.set(j, i);
                            }
                            updateLabelSizeText(paperWidth, i, paperType);
                            if (listener != null) {
                                listener.onPaperChange(i);
                            }
                        }
                    } else {
                        updateLabelSizeText(paperWidth, i, paperType);
                        if (listener != null) {
                            listener.onPaperChange(i);
                        }
                    }
                    selectedRadioId = checkedRadioButtonId;
                }
            } else {
                if (newHeights != null) {
                    int firstHeight = newHeights.isEmpty() ? -1 : newHeights.get(0);
                    if (mPaperSizeHeight != firstHeight) {
                        for (int j = 0; j < newHeights.size(); j++) {
                            newHeights.set(j, mPaperSizeHeight);
                        }
                    }
                }
                updateLabelSizeText(paperWidth, mPaperSizeHeight, paperType);
                if (listener != null) {
                    listener.onPaperChange(mPaperSizeHeight);
                }
            }

        });

    }

    /**
     * Compares screen coordinates from getLocationOnScreen with raw touch coordinates; the edges
     * count as inside.
     */
    private boolean isPointInsideView(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        return x >= left && x <= right && y >= top && y <= bottom;
    }


    /**
     * 处理选项点击
     */
    private void onItemSelected(PaperSizeItem item) {
        // The preset height is truncated to an int; clearing the group makes
        // getCheckedRadioButtonId return -1, which routes the next confirm to the preset branch.
        if (item != null) {
            this.mPaperSizeHeight = (int) item.getHeight();
            radioGroupHeight.clearCheck();
            selectedRadioId = -1;
            if (mPaperSizeRadioAdapter != null) {
                // Takes the position the adapter reports after its own selection change, so the
                // highlight can be restored on the next show.
                selectedPosition = mPaperSizeRadioAdapter.getSelectedPosition();
            }
        }
    }

    /**
     * Requests the first page of at most 10 presets for the given width; an error or failure
     * response hides the list, success shows it and replaces its rows.
     */
    private void paperSelectorList(int paperWidth) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 10); //分页大小
        params.put("width", paperWidth);
        this.post(ApiUrls.PAPER_LABEL_PAPER_SET_LIST, params, new AppDataBeanConvert<>(PaperSelectorBean.class), new IAppRequestCallBack<PaperSelectorBean>() {
            @Override
            public void OnRequestError(String msg) {
                recyclerView.setVisibility(GONE);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                recyclerView.setVisibility(GONE);
            }

            @Override
            public void OnRequestSuccess(PaperSelectorBean paperSelectorBean) {
                recyclerView.setVisibility(VISIBLE);
                handlePaperData(paperSelectorBean);
            }
        });
    }

    /**
     * Writes the "WxH mm" size text and paper image only while the guide page is visible; either
     * view may be null and is then skipped.
     */
    private void updatePaperSizeIfVisible(View mConstraintGuidePage, TextView mTvDialogPaperSize, ImageView mImgDialogPaperType, int paperWidth, int paperType, int paperHeight) {
        if (mConstraintGuidePage.getVisibility() == VISIBLE) {
            String sizeText = String.format("%dx%d mm", paperWidth, paperHeight);
            if (mTvDialogPaperSize != null) {
                mTvDialogPaperSize.setText(sizeText);
            }
            if (mImgDialogPaperType != null) {
                mImgDialogPaperType.setImageResource(PaperType.getPaperImageById(paperType));
            }
        }
    }

    public int getPaperSizeHeight() {
        return this.mPaperSizeHeight;
    }

    public RadioGroup getRadioGroupHeight() {
        return radioGroupHeight;
    }

    /**
     * Returns the checked button's position among all children of the group, not only radio
     * buttons; -1 before the first show or when nothing is checked.
     */
    public int getSelectedRadioButtonIndex() {
        RadioGroup radioGroupHeight = getRadioGroupHeight();
        if (radioGroupHeight != null) {
            int checkedId = radioGroupHeight.getCheckedRadioButtonId();
            if (checkedId != -1) {
                for (int i = 0; i < radioGroupHeight.getChildCount(); i++) {
                    View view = radioGroupHeight.getChildAt(i);
                    if (view instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton) view;
                        if (radioButton.getId() == checkedId) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    public String getTvCustomValue() {
        // Strips the " mm" suffix; returns an empty string before the picker has been built.
        return tvCustomValue != null ? tvCustomValue.getText().toString().replace(" mm", "").trim() : "";
    }

    /**
     * 隐藏覆盖在 linearLayout 上的布局并恢复原来的布局
     *
     * @param linearLayout 需要隐藏的布局
     */
    public boolean hideOverlayAndRestoreLayout(ConstraintLayout constraintLayout, LinearLayout linearLayout) {
        // Returns false and does nothing when the panel was never built or is already hidden, so
        // repeated calls are harmless.
        if (newCustomView == null || newCustomView.getVisibility() != VISIBLE) {
            return false;
        }
        // 隐藏 ConstraintLayout 中的 newCustomView
        constraintLayout.setVisibility(GONE);
        newCustomView.setVisibility(GONE);
        if (customView != null) {
            customView.setVisibility(GONE);
        }
        // 恢复原始布局
        if (originalParent != null && linearLayout != null) {
            // 将 linearLayout 重新添加到原来的布局中
            ViewGroup linearLayoutParent = (ViewGroup) linearLayout.getParent();
            // A view can have only one parent, so it is detached before addView, which appends it
            // at the end of originalParent.
            if (linearLayoutParent != null) {
                linearLayoutParent.removeView(linearLayout);
            }
            originalParent.addView(linearLayout);
        }
        return true;
    }


    /**
     * Unlike hideOverlayAndRestoreLayout this runs without a visibility check and requires
     * customView and newCustomView to exist, i.e. a prior showPaperSelector.
     */
    public void hideSelector(ConstraintLayout constraintLayout, LinearLayout linearLayout) {
        constraintLayout.setVisibility(GONE);
        customView.setVisibility(GONE);
        newCustomView.setVisibility(GONE);
        if (originalParent != null) {
            if (linearLayout.getParent() != null) {
                ((ViewGroup) linearLayout.getParent()).removeView(linearLayout);
            }
            originalParent.addView(linearLayout);
        }
    }

    /**
     * Forwards the request unchanged to the shared AppHttp client; the callback receives the
     * converted bean.
     */
    public <T> void post(String mCmd, Map<String, Object> mData, AppDataBeanConvert<T> mBeanConvert, IAppRequestCallBack<T> mCallBack) {
        AppHttp.getAppRequest().post(mCmd, mData, mBeanConvert, mCallBack);
    }

    public void setArrowIcon(int drawableResId) {
        imageArrow.setImageResource(drawableResId);
    }

    public void setImgDialogPaperType(int imageType) {
        if (mImgDialogPaperType != null) {
            mImgDialogPaperType.setImageResource(PaperType.getPaperImageById(imageType));
        }
    }

    public void setPaperIcon(int drawableResId) {
        imagePaperType.setImageResource(drawableResId);
    }

    public void setPaperName(String name) {
        tvPaperName.setText(name);
    }

    /**
     * Only forgets the preset position so the next show highlights no row; the radio group is left
     * as is.
     */
    public void setSelectedRadioButtonIndex() {
        this.selectedPosition = -1;
    }

    public void setSelectedRadioId(int selectedRadioId) {
        this.selectedRadioId = selectedRadioId;
    }

    public void setTvCustomValue(String value) {
        if (tvCustomValue != null) {
            tvCustomValue.setText(value);
        }
    }

    public void setTvDialogPaperSize(String value) {
        if (mTvDialogPaperSize != null) {
            mTvDialogPaperSize.setText(value);
        }
    }

    /**
     * Rebuilds both overlay views on each call; x and y place the frame in the host layout after y
     * is reduced by the status bar height.
     */
    public void showPaperSelector(float x, float y, int width, int height, LinearLayout linearLayout, int paperType, ConstraintLayout constraintLayout, int paperHeight, int paperWidth, List<Integer> newHeights, PaperSelectorListener listener) {
        int statusBarHeight = getStatusBarHeight();
        y -= statusBarHeight;
        // Views from a previous show are detached first so re-showing does not stack old overlays
        // in the layout.
        if (customView != null && customView.getParent() != null) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        if (newCustomView != null && newCustomView.getParent() != null) {
            ((ViewGroup) newCustomView.getParent()).removeView(newCustomView);
        }
        //初始化自定义布局
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // 创建自定义View
        customView = (ConstraintLayout) inflater.inflate(R.layout.custom_guide_switch_paper_view, null);
        // Generated ids keep the two inflated views distinct within the ConstraintLayout.
        customView.setId(View.generateViewId());
        //初始化输入弹窗
        mInputDialog = new FloatInputDialog((Activity) mContext);
        //获取是连续纸 预设最大最小值
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        maxPrintLength = devices.getContinuousMaxPrintLength();
        minPrintLength = devices.getContinuousMinPrintLength();
        // The dialog accepts 0 to 2000, while onConfig below clamps the result to the device's
        // continuous range.
        mInputDialog.setRange(0f, 2000f);
        // 使用 ViewGroup.LayoutParams
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        customView.setLayoutParams(layoutParams);

        // Set up the view touch listener
        FrameLayout imageContainer = customView.findViewById(R.id.container_edit_main_layout);
        View viewA = customView.findViewById(R.id.view_touch_listener);
        // Swallows every touch on this overlay view so it does not reach views beneath the frame.
        viewA.setOnTouchListener((v, event) -> {
            // Consume the event but do not perform any action
            return true;
        });
        // The current parent is recorded before the LinearLayout is moved, because the hide
        // methods re-add it there; a null parent means nothing is restored.
        ViewGroup parent = (ViewGroup) linearLayout.getParent();
        originalParent = parent;
        if (parent != null) {
            parent.removeView(linearLayout);
        }

        // 将 linearLayout 添加到 imageContainer 中
        imageContainer.addView(linearLayout);

        // Add to the main layout
        constraintLayout.addView(customView);
        customView.setX(x);
        customView.setY(y);
        newCustomView = inflater.inflate(R.layout.hint_custom_switch_paper_view, null);
        newCustomView.setId(View.generateViewId());
        mInputDialog.setCallBack(new FloatInputDialog.onInputConfigCallBack() {
            @Override
            public void onConfig(String value) {
                // Empty input is ignored; the value is parsed as a float and truncated, e.g.
                // "35.7" becomes 35, then clamped with the same toasts as the buttons; parse
                // errors leave the text unchanged.
                if (StringUtils2.isEmpty(value)) return;
                try {
                    float inputValueReal = Float.parseFloat(value);
                    int scan = (int) inputValueReal;

                    if (scan > maxPrintLength) {
                        scan = (int) maxPrintLength;
                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_max_hint, scan));
                    }
                    if (scan < minPrintLength) {
                        scan = (int) minPrintLength;
                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_min_hint, scan));
                    }

                    tvCustomValue.setText(scan + " mm");
                } catch (Exception e) {

                }

            }
        });
        // 初始化其他控件和逻辑
        initCustomControls(paperType, constraintLayout, linearLayout, paperHeight, paperWidth, newHeights, listener);
        // Width comes from the system display metrics; e.g. 1080 px gives an 864 px panel placed
        // at x = 108 to centre it.
        int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        // 设置 View 的宽度为 80% 的屏幕宽度
        int viewWidth = (int) (displayWidth * 0.8f);
        int viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 使用ViewGroup.LayoutParams构造函数
        layoutParams = new ViewGroup.LayoutParams(viewWidth, viewHeight);
        newCustomView.setLayoutParams(layoutParams);

        // 添加到根布局
        constraintLayout.addView(newCustomView);

        // 设置 View 的位置，使其水平居中
        float titleCenterX = (displayWidth - viewWidth) / 2f;
        // The panel sits 50 dp below the frame's top, using the already status-bar-adjusted y.
        float titleTopY = y + DensityUtils.dp2px(50.0F);
        newCustomView.setX(titleCenterX);
        newCustomView.setY(titleTopY);
    }

    /**
     * Both sizes are truncated to ints for the header text, and the header icon follows the paper
     * type.
     */
    public void updateLabelSizeText(float paperWidth, float paperHeight, int paperType) {
        setPaperName(String.format("%dx%d mm", (int) paperWidth, (int) paperHeight));
        setPaperIcon(PaperType.getPaperImageById(paperType));
    }

    /**
     * Reads constraintContinuousPaper, so initCustomControls must have run; a non-continuous type
     * closes the overlay, a continuous one refreshes the custom value, size text and image in
     * place.
     */
    public void updatePaperSelectorByLabel(ConstraintLayout constraintLayout, PaperInfo paperInfo, int paperType, LinearLayout linearLayout, int paperHeight, int paperWidth) {
        if (paperType != new PaperTypeContinuous().getType()) {
            constraintContinuousPaper.setVisibility(GONE);
            hideOverlayAndRestoreLayout(constraintLayout, linearLayout);
        } else {
            constraintContinuousPaper.setVisibility(VISIBLE);
            setTvCustomValue(paperHeight + " mm");
            setTvDialogPaperSize(String.format("%dx%d mm", (int) paperInfo.getPaperWidth(), paperHeight));
            setImgDialogPaperType(paperType);
        }
        // The reloaded list may hold other sizes, so the preset picked from the old one is cleared.
        selectedPosition = -1;
        // Refetches presets for paperWidth; the size text above uses the width from paperInfo
        // instead.
        paperSelectorList(paperWidth);
    }
}
