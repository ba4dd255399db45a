/*
 * A single shared instance shows a one-time guide overlay that points at an answer row on screen.
 * rejectView must run first to store the activity, the overlay layout and the row;
 * isShowDisplayGuidePage then reads a preference flag and either hides the overlay or shows it and
 * waits for the row to be laid out. Once layout is done, the row's screen position goes to
 * placeDisplayedViews, which adds a highlight view and a hint card to the overlay. The hint's
 * button sets the flag, so later checks keep the overlay hidden.
 */
package app.guide2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.app.common.R;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.ScreenUtils;
import com.galnotra.android.zhprint.app.BaseActivity;

public class AnswerDisplayGuide extends AppContext {
    /**
     * Volatile so that a thread reading a non-null value also sees a fully constructed object,
     * which the double-checked creation below relies on.
     */
    public static volatile AnswerDisplayGuide instance;

    /**
     * 获取单例
     */
    public static AnswerDisplayGuide getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AnswerDisplayGuide.class) {
                if (instance == null) {
                    instance = new AnswerDisplayGuide();
                }
            }
        }
        return instance;
    }

    /**
     * Null until rejectView runs, so isShowDisplayGuidePage called earlier fails with a
     * NullPointerException on guideLayout.
     */
    public BaseActivity activity;
    public ConstraintLayout guideLayout;

    /**
     * 是否显示新手页面
     */
    public void isShowDisplayGuidePage() {
        // In this code the key is only set to true by the hint's OK button, so the guide keeps
        // appearing until the user dismisses it once.
        boolean hidden = PreferenceStore.getInstance().getBoolean("guide_page_Answer_display_hidden");
        if (!hidden) { //显示新手引导页
            guideLayout.setVisibility(View.VISIBLE);
            waitForLayout();
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    public LinearLayout answerLine;
    /**
     * Each call replaces the stored references, and later calls and callbacks use the newest ones.
     */
    public void rejectView(BaseActivity mContext, ConstraintLayout mConstraintGuidePage, LinearLayout answerLine) {
        this.activity = mContext;
        this.guideLayout = mConstraintGuidePage;
        this.answerLine=answerLine;
    }

    /**
     * 等待布局成功
     */
    public final void waitForLayout() {
        // Position and size are read only after a global layout pass, because before layout
        // getLocationOnScreen and getWidth/getHeight return zeros.
        answerLine
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 移除监听器，避免多次回调
                        answerLine
                                .getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        if (answerLine != null) {
                            // 布局完成，执行后续操作
                            int[] location = new int[2];
                            // The coordinates are relative to the whole screen, status bar
                            // included, which is why placeDisplayedViews subtracts the status bar
                            // height.
                            answerLine.getLocationOnScreen(location);

                            // location[0] 是 x 坐标，location[1] 是 y 坐标
                            int x = location[0];
                            int y = location[1];

                            // 获取控件的宽度和高度
                            int width = answerLine.getWidth();
                            int height = answerLine.getHeight();
                            placeDisplayedViews(x, y, width, height);
                        }
                    }
                });
    }

    public final void placeDisplayedViews(float x, float y, int width, int height) {
        // Shifts the screen y up by the status bar height, e.g. a row at screen y 300 with a 60 px
        // status bar gives y 240.
        y = y - ScreenUtils.getStatusBarHeight();
        //放置已显示部分。
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent, so the overlay supplies the layout params on addView; each call
        // adds two new children to the overlay and none are removed here.
        View displayedView = inflater.inflate(R.layout.custom_guide_page_answer_displayed_view, null);
        displayedView.setId(View.generateViewId());
        guideLayout.addView(displayedView);
        // setX and setY are applied after addView and set where the view is drawn in the overlay.
        displayedView.setX(x);
        displayedView.setY(y);

        // 创建提示框
        View hintView = inflater.inflate(R.layout.hint_custom_image_template_view, null);
        hintView.setId(View.generateViewId());
        AppCompatButton okButton = hintView.findViewById(R.id.hint_more_btn_ok);
        TextView tv = hintView.findViewById(R.id.text_view);
        okButton.setText(com.talranex.resources.R.string.str_i_got_it);
        tv.setText(com.talranex.resources.R.string.str_is_answer_displayed);
        // 设置关闭按钮点击事件
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the views are hidden, so the next
                // isShowDisplayGuidePage call hides the overlay at once.
                PreferenceStore.getInstance().put("guide_page_Answer_display_hidden", true);
                displayedView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                getGuideLayout().setVisibility(View.GONE);
            }
        });
        guideLayout.addView(hintView);
        // The hint sits 50 dp below and 150 dp left of the row's corner; at density 2, a row at
        // (400, 240) puts the hint at (100, 340).
        int offset = 50;
        offset = DensityUtils.dp2px(offset);
        hintView.setX(x - DensityUtils.dp2px(150));
        hintView.setY(y + offset);
    }

    /**
     * Read when the click happens, so if rejectView has since replaced the overlay, the newer one
     * is hidden.
     */
    private ConstraintLayout getGuideLayout() {
        return guideLayout;
    }
}
