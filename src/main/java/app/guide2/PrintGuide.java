/*
 * Builds guides that spotlight a real view and show a hint with an OK button below it, and also
 * shows a tooltip popup. Each guide waits for one global layout pass so it can read the target's
 * screen position and size. It then moves the target view itself into an inflated overlay placed
 * at that spot inside constraintGuidePage, and adds the hint underneath. Dismissing a guide puts
 * the target back into its earlier parent at a saved index and stores a boolean flag in
 * PreferenceStore. The density guide starts the printing-mode guide through GuidePageListener,
 * both when it finishes and when it cannot be shown, unless PRINTING_GUIDANCE is already set.
 */
package app.guide2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.app.common.R;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.ScreenUtils;

public class PrintGuide extends GuideConfig {
    /**
     * Preference keys for the completion flags; "Troubleshooting" is the same literal that
     * TroubleshootingGuide writes, so both classes share one flag.
     */
    private static final String Troubleshooting = "Troubleshooting";
    private static final String PRINTING_DENSITY = "Printing_density";
    private static final String PRINTING_GUIDANCE = "Printing_guidance";

    public interface TroubleshootingNeededListener {
        void onTroubleshootingNeeded(); // 当需要故障排除时的回调
    }

    /**
     * Called by the density guide to chain into the printing-mode guide.
     */
    public interface GuidePageListener {
        void onGuidePagePrintingMode(); // 需要显示打印模式引导时的回调
    }

    /**
     * Shows the tooltip below view and returns the window so the caller can later pass it to
     * dismissTooltip.
     */
    public static  PopupWindow showTooltip(Context mContext,View view) {
        PopupWindow popupWindow;
        // 创建一个新的 PopupWindow 来显示提示信息
        LayoutInflater inflater = (LayoutInflater)  mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no root, and measuring it with UNSPECIFIED gives its natural
        // width before it is shown.
        View popupView = inflater.inflate(R.layout.tooltip_layout, null); // 自定义布局
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 获取点击的按钮在屏幕上的位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // 获取提示信息视图的宽度
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: view at x=300 with width 100 and popup width 200 gives 300 + 50 − 100 = 250,
        // then shifted left by 95 dp converted to pixels.
        int popupWidth = popupView.getMeasuredWidth();

        // 计算提示信息显示位置
        // 水平居中显示，垂直显示在按钮下方
        int x = location[0] + view.getWidth() / 2 - popupWidth / 2 -  DensityUtils.dp2px(95);
        // The top of the popup sits at the bottom edge of view, in screen coordinates.
        int y = location[1] + view.getHeight();

        // 设置弹窗不可触摸但可获取焦点
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(true);
        // 显示在页面上
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        return  popupWindow;
    }

    // 关闭提示
    public static void dismissTooltip(PopupWindow popupWindow) {
        // The flag is written only when a popup that is showing gets dismissed; a null or already
        // hidden popup leaves it unset.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            PreferenceStore.getInstance().put(Troubleshooting, true);
        }
    }

    /**
     * Index printModeLayout had in its parent, saved by addPagePrintingModeView and read by
     * dismissPrintingGuide; because it is static, starting a second guide before the first is
     * dismissed overwrites it.
     */
    public static int parentIndex;

    /**
     * Does nothing when printModeLayout is null; otherwise it waits for the next global layout so
     * the layout has real coordinates.
     */
    public static void guidePagePrintingMode(Context mContext, LinearLayout printModeLayout, LinearLayout printModeLayoutParent, ConstraintLayout constraintGuidePage) {
        if (printModeLayout != null) {
            printModeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Global layout fires on every layout pass, so the listener removes itself
                    // first and runs only once.
                    printModeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] rect = new int[4];
                    int[] location = new int[2];
                    printModeLayout.getLocationOnScreen(location);
                    rect[0] = location[0];
                    rect[1] = location[1];
                    rect[2] = printModeLayout.getWidth();
                    rect[3] = printModeLayout.getHeight();
                    // A zero size means the view is not laid out yet, so no cut-out is drawn.
                    if (rect[2] != 0 && rect[3] != 0) {
                        constraintGuidePage.setVisibility(View.VISIBLE);
                        // Passes screen coordinates; addPagePrintingModeView subtracts the
                        // status-bar height from y.
                        addPagePrintingModeView(mContext, rect[0], rect[1], rect[2], rect[3], printModeLayoutParent, printModeLayout, constraintGuidePage);
                    }else{
                        constraintGuidePage.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Returning true consumes every touch that reaches the overlay's touch view, so those touches
     * do not pass to views beneath it.
     */
    public static boolean consumeTouchEvent(View v, MotionEvent event) {
        return true;
    }

    public static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /*添加提示页面*/
    public static void addPagePrintingModeView(Context mContext, float x, float y, int
            viewWidth, int viewHeight, LinearLayout printModeLayoutParent, LinearLayout printModeLayout, ConstraintLayout constraintGuidePage) {
        // 获取状态栏高度并调整y坐标
        y = y - ScreenUtils.getStatusBarHeight();
        // At this point y has already been reduced by the status-bar height, so the overlay lines
        // up with the content area and not with the raw screen.
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // The overlay is sized to the target's exact width and height so that it frames only the
        // target.
        ConstraintLayout circleGuidePage = (ConstraintLayout)layoutInflater.inflate(R.layout.custom_guide_page_canvas_view, null);
        // A generated id is needed because the hint's start and end constraints refer to this
        // overlay.
        circleGuidePage.setId(View.generateViewId());
        circleGuidePage.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, viewHeight));
        FrameLayout frameSkipLayout = circleGuidePage.findViewById(R.id.container_edit_main_layout);
        View touchView = circleGuidePage.findViewById(R.id.view_touch_listener);
        touchView.setOnTouchListener((v, event) -> consumeTouchEvent(v, event));
        // The target is detached before being re-added, because a view can have only one parent;
        // with a null parent argument, parentIndex keeps its earlier value.
        if(printModeLayoutParent != null) {
            parentIndex = printModeLayoutParent.indexOfChild(printModeLayout);
            printModeLayoutParent.removeView(printModeLayout);
        }
        // The real view is moved, not copied, so it stays live and drawn inside the spotlight.
        frameSkipLayout.addView(printModeLayout);
        constraintGuidePage.addView(circleGuidePage);
        // Places the overlay where the target was on screen.
        circleGuidePage.setX(x);
        circleGuidePage.setY(y);
        View viewHint = layoutInflater.inflate(R.layout.hint_custom_guide_page_printing_mode, null);
        viewHint.setId(View.generateViewId());
        AppCompatButton btnOK = viewHint.findViewById(R.id.btn_ok);
        TextView textView = viewHint.findViewById(R.id.tv_content);
        textView.setText(com.talranex.resources.R.string.string_print_guidance);
        // OK undoes the move and marks the printing-mode guide as done.
        btnOK.setOnClickListener((v) -> {
             dismissPrintingGuide(circleGuidePage,viewHint,printModeLayout,printModeLayoutParent,constraintGuidePage,v);
        });
        // The hint is constrained to the overlay's start and end and placed just under it: y=400
        // and viewHeight=120 give hintY=520.
        ConstraintLayout.LayoutParams layoutParams =  new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT);
        layoutParams.startToStart = circleGuidePage.getId();
        layoutParams.endToEnd = circleGuidePage.getId();
        viewHint.setLayoutParams(layoutParams);
        constraintGuidePage.addView(viewHint);
        float hintY = y + viewHeight;
        viewHint.setY(hintY);
    }

    /**
     * Hides both overlay views and the container, reinserts printModeLayout at parentIndex, and
     * sets PRINTING_GUIDANCE.
     */
    public static void dismissPrintingGuide(ConstraintLayout circleGuidePage, View viewHint, LinearLayout printModeLayout, LinearLayout printModeLayoutParent, ConstraintLayout constraintGuidePage, View v) {
        circleGuidePage.setVisibility(View.GONE);
        viewHint.setVisibility(View.GONE);
        if(printModeLayout != null && printModeLayoutParent != null) {
            // The layout still sits in the overlay frame; it has to be removed from there first,
            // or addView would throw because it already has a parent.
            if(printModeLayout.getParent() != null) {
                ((ViewGroup)printModeLayout.getParent()).removeView(printModeLayout);
            }
            printModeLayoutParent.addView(printModeLayout, parentIndex);
        }
        constraintGuidePage.setVisibility(View.GONE);
        // Once this flag is set, the density guide no longer chains into this guide.
        PreferenceStore.getInstance().put(PRINTING_GUIDANCE, true);
    }

    /*指导打印密度*/
    public static void guidPrintDensity(Context mContext, View skipBtn, LinearLayout printModeLayoutParent, ConstraintLayout constraintGuidePage, GuidePageListener listener) {
        // 检查 skipBtn 是否存在
        if (skipBtn != null) {
            // Runs once after the next layout; a skipBtn with zero size skips the density guide
            // and either starts the printing-mode guide or hides the container.
            skipBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除监听器，确保只执行一次
                    skipBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 获取 View 的布局信息
                    if(skipBtn != null) {
                        int[] rect = new int[4]; // [x, y, width, height]
                        int[] location = new int[2];
                        skipBtn.getLocationOnScreen(location);
                        rect[0] = location[0]; // x 坐标
                        rect[1] = location[1]; // y 坐标
                        rect[2] = skipBtn.getWidth(); // 宽度
                        rect[3] = skipBtn.getHeight(); // 高度
                        if(rect[2] != 0 && rect[3] != 0) {
                            constraintGuidePage.setVisibility(View.VISIBLE);
                            addPrintDensityView(mContext,rect[0],rect[1],rect[2],rect[3],skipBtn,printModeLayoutParent,constraintGuidePage,listener);
                        }else{
                            // In the chaining branch the container's visibility is left as it is
                            // for the printing-mode guide to set.
                            if(!PreferenceStore.getInstance().getBoolean(PRINTING_GUIDANCE)) {
                                if (listener != null) {
                                    listener.onGuidePagePrintingMode();
                                }
                            }else{
                                constraintGuidePage.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    /*添加提示页面*/
    public static void addPrintDensityView(Context mContext, float x, float y, int
            viewWidth, int viewHeight, View skipBtn, LinearLayout printModeLayoutParent, ConstraintLayout constraintGuidePage, GuidePageListener listener) {
        // 获取状态栏高度并调整y坐标
        y = y - ScreenUtils.getStatusBarHeight();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        ConstraintLayout circleGuidePage = (ConstraintLayout)layoutInflater.inflate(R.layout.custom_guide_page_canvas_view, null);
        circleGuidePage.setId(View.generateViewId());
        circleGuidePage.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, viewHeight));
        FrameLayout containerEditMainLayout = circleGuidePage.findViewById(R.id.container_edit_main_layout);
        View touchView = circleGuidePage.findViewById(R.id.view_touch_listener);
        touchView.setOnTouchListener((v, event) -> consumeTouch(v, event));
        // The original parent and index are saved before the button is detached, so OK can put it
        // back; the index is −1 when there is no parent, and addView treats −1 as "append".
        ViewGroup parent = (ViewGroup) skipBtn.getParent();
        int skipIndex = parent != null ? parent.indexOfChild(skipBtn) : -1;
        if(printModeLayoutParent != null) {
            printModeLayoutParent.removeView(skipBtn);
        }else{
            if (parent != null) {
                parent.removeView(skipBtn);
            }
        }
        // As with the printing-mode guide, the real button is moved into the spotlight frame.
        containerEditMainLayout.addView(skipBtn);
        constraintGuidePage.addView(circleGuidePage);
        circleGuidePage.setX(x);
        circleGuidePage.setY(y);
        View viewHint = layoutInflater.inflate(R.layout.hint_custom_guide_page_printing_mode, null);
        viewHint.setId(View.generateViewId());
        AppCompatButton btnOK = viewHint.findViewById(R.id.btn_ok);
        TextView textView = viewHint.findViewById(R.id.tv_content);
        textView.setText(com.talranex.resources.R.string.str_printing_concentration_guidance);
        // OK hides the guide, restores skipBtn, sets PRINTING_DENSITY, then chains to the
        // printing-mode guide if that guide is not yet done.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleGuidePage.setVisibility(View.GONE);
                viewHint.setVisibility(View.GONE);
                constraintGuidePage.setVisibility(View.GONE);
                if(printModeLayoutParent != null) {
                    // The button is detached from the overlay frame before being re-added, because
                    // a view can have only one parent.
                    if (skipBtn.getParent() != null) {
                        ((ViewGroup) skipBtn.getParent()).removeView(skipBtn);
                        // The button is added back at its saved index in printModeLayoutParent.
                        printModeLayoutParent.addView(skipBtn, skipIndex);
                    }
                }else {
                    if (parent != null) {
                        if (skipBtn.getParent() != null) {
                            ((ViewGroup) skipBtn.getParent()).removeView(skipBtn);
                        }
                        parent.addView(skipBtn, skipIndex);
                    }
                }
                // The density flag is written before chaining, so it is already set while the next
                // guide is showing.
                PreferenceStore.getInstance().put(PRINTING_DENSITY, true);
                if (!PreferenceStore.getInstance().getBoolean(PRINTING_GUIDANCE)) {
                    if (listener != null) {
                        listener.onGuidePagePrintingMode();
                    }
                }
            }
        });
        ConstraintLayout.LayoutParams layoutParams =  new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT);
        layoutParams.startToStart = circleGuidePage.getId();
        layoutParams.endToEnd = circleGuidePage.getId();
        viewHint.setLayoutParams(layoutParams);
        constraintGuidePage.addView(viewHint);
        // Places the hint directly below the overlay, the same way as in the printing-mode guide.
        float hintY = y + viewHeight;
        viewHint.setY(hintY);
    }
}
