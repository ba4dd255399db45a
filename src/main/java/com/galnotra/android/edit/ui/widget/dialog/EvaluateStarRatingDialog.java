/*
 * Runs a two-stage app rating popup: the user first picks stars; a rating from 1 to 4 switches the
 * same dialog into a text feedback form, while 5 stays on the stars. All views and handlers are
 * wired in the constructor, and each user action is reported to the Builder's OnListener. The
 * closeType field records the current stage and is passed to onCancel when the X is pressed.
 * Submitting the feedback calls receivedFeedback, which swaps the content for a thank-you prompt.
 * Window sizing is not applied automatically; callers choose setDialogSize or setWindowSize.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.edgeinsets.EdgeInsetsHelper;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.widget.MyRatingBar;

/**
 * 应用评分弹窗
 */
public class EvaluateStarRatingDialog extends Dialog {
    private MyRatingBar roomRatingbar;//星星评价
    private BaseTextView evaluateNowBtn, submitBtn;//立即评价，提交反馈
    private TextView tvClose;
    private TextView tvWordLimit;//字数限制，最多2000字
    private TextView tvUiTitle;
    private BaseTextView dialogClose;
    private ConstraintLayout constraint, constraintFeedbackPrompt;
    /**
     * Changes to 2 only when a rating of 4 or less opens the text stage; the X button reports it
     * through onCancel.
     */
    private int closeType = 1;//1代表星级，2代表文本输入
    /**
     * Input longer than this is cut back in afterTextChanged.
     */
    private static final int MAX_LENGTH = 2000;
    private EditText etContent;
    /**
     * Set to 1 once a rating of at least one star has been accepted by the rate-now button.
     */
    private int starButton = 0;//1代表已点击立即评价
    /**
     * The builder may be null; every listener call checks for this, and with no listener the
     * dialog still updates its own views.
     */
    public EvaluateStarRatingDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.BaseDialogTheme);
        // Edge-to-edge handling is applied before the content view is set.
        EdgeInsetsHelper.applyEdgeToEdge(this);
        setContentView(R.layout.evaluate_star_rating_dialog);

        dialogClose = findViewById(R.id.dialog_close);
        constraintFeedbackPrompt = findViewById(R.id.constraint_feedback_prompt);
        constraint=findViewById(R.id.constraint);
        ScrollView scrollView=findViewById(R.id.scrollView);
        evaluateNowBtn = findViewById(R.id.evaluate_now_btn);
        tvWordLimit = findViewById(R.id.tv_word_limit);
        // The X button reports the current stage, star level and typed text, then always
        // dismisses, with or without a listener.
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 0 when the rating bar is missing.
                float level=0;
                if (builder != null && Builder.getListener(builder) != null) {
                    if (roomRatingbar!=null) {
                        level=roomRatingbar.getLevel();
                    }
                    // The text is read when the click happens, so it is empty if the user never
                    // reached or used the text stage.
                    String content=getEtContent(EvaluateStarRatingDialog.this).getText().toString();
                    Builder.getListener(builder).onCancel(EvaluateStarRatingDialog.this,getCloseType(EvaluateStarRatingDialog.this),level,content);
                }
                dismiss();
            }
        });
        roomRatingbar = findViewById(R.id.room_ratingbar);
        roomRatingbar.setListener(new MyRatingBar.OnListener() {
            @Override
            public void onEvaluateStarRating(int levelNumber) {
                // This only changes the button's look; what actually blocks a zero rating is the
                // check in the rate-now click handler.
                if (levelNumber >= 1) {
                    evaluateNowBtn.setBackground(context.getResources().getDrawable(R.drawable.button_rectangle_selector));
                } else {
                    evaluateNowBtn.setBackground(context.getResources().getDrawable(R.drawable.button_cannot_click_selector));
                }
            }
        });
        tvUiTitle = findViewById(R.id.tv_ui_title);
        tvClose = findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only notifies the listener, passing 1; this handler does not dismiss the dialog
                // itself.
                if (builder != null && Builder.getListener(builder) != null) {
                    Builder.getListener(builder).onCloseButton(EvaluateStarRatingDialog.this,1);
                }
            }
        });
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit sends the text, switches to the thank-you prompt, then hides the keyboard
                // using the button's window token.
                if (builder != null && Builder.getListener(builder)!= null) {
                    String content=etContent.getText().toString();
                    Builder.getListener(builder).onTextButton(content,1);
                }
                receivedFeedback();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        evaluateNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, 3 stars opens the text form and sets closeType to 2, while 5 stars
                // keeps the star view; both then set starButton to 1 and call onConfirm. Less than
                // 1 star does nothing.
                float starRatingBar=roomRatingbar.getLevel();
                if (starRatingBar < 1) {
                    return;
                }
                if (starRatingBar <= 4) {
                    tvUiTitle.setText(context.getResources().getString(com.talranex.resources.R.string.str_evaluate_1));
                    roomRatingbar.setVisibility(View.GONE);
                    submitBtn.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.VISIBLE);
                    evaluateNowBtn.setVisibility(View.GONE);
                    // etContent is assigned later in the constructor, but this runs only on a
                    // click, after construction has finished.
                    etContent.requestFocus();
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(etContent,InputMethodManager.SHOW_IMPLICIT);
                    closeType = 2;
                }
                starButton=1;
                if (builder != null && Builder.getListener(builder) != null) {
                    Builder.getListener(builder).onConfirm(EvaluateStarRatingDialog.this,starButton,starRatingBar);
                }
            }
        });

        // Looked up after the button handlers that use it; this is fine because those handlers
        // read the field only when clicked.
        etContent = findViewById(R.id.et_content);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, pasting 2050 characters deletes the last 50. The delete re-enters
                // this watcher with length 2000, which hides the notice, so setting it VISIBLE
                // after the delete is what keeps it shown.
                if (editable.length() > MAX_LENGTH) {
                    editable.delete(MAX_LENGTH, editable.length());
                    tvWordLimit.setVisibility(View.VISIBLE);
                } else {
                    tvWordLimit.setVisibility(View.GONE);
                }
                // Checked after any trimming, so submit is enabled only while some text remains.
                if (editable.length() > 0) {
                    submitBtn.setBackground(context.getResources().getDrawable(R.drawable.button_rectangle_selector));
                    submitBtn.setClickable(true);
                    submitBtn.setEnabled(true);
                } else {
                    submitBtn.setBackground(context.getResources().getDrawable(R.drawable.button_cannot_click_selector));
                    submitBtn.setClickable(false);
                    submitBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * Hides the rating and input parts, including the X, and shows the feedback prompt. Each view
     * is null-checked so this is safe to call from outside once built.
     */
    public void receivedFeedback() {
        if (constraint != null) {
            constraint.setVisibility(View.GONE);
        }
        if (submitBtn!= null) {
            submitBtn.setVisibility(View.GONE);
        }
        if (evaluateNowBtn!= null) {
            evaluateNowBtn.setVisibility(View.GONE);
        }
        if (dialogClose!= null) {
            dialogClose.setVisibility(View.GONE);
        }
        if (roomRatingbar!= null) {
            roomRatingbar.setVisibility(View.GONE);
        }
        if (tvUiTitle!= null) {
            tvUiTitle.setVisibility(View.GONE);
        }

        if (constraintFeedbackPrompt!= null) {
            constraintFeedbackPrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full display width, centred, with a transparent background. setWindowSize also writes the
     * width, so whichever is called last decides it.
     */
    public void setDialogSize() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        lp.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
    }

    public void setWindowSize() {
        DisplayMetrics d = new DisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        // For example, a 1080 px wide display gives 972 px.
        params.width = (int) (d.widthPixels * 0.90); // 宽度设置为屏幕的0.90
        params.alpha = 1.0f; // (0-1)透明度
        params.dimAmount = 0.6f; // 调节周边昏暗的量，dimAmount在0.0f和1.0f之间，0.0f完全不暗，1.0f全黑，这里设置为0.6f
        getWindow().setAttributes(params);
    }

    /**
     * Carries only the context and the listener; build constructs the dialog at once, inflating
     * all its views.
     */
    public static class Builder {
        private final Context context;
        private OnListener mListener;

        public Builder(Context context) {
            this.context = context;
        }

        public static OnListener getListener(Builder builder) {
            return builder.mListener;
        }

        public EvaluateStarRatingDialog build() {
            return new EvaluateStarRatingDialog(this.context, this);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    /**
     * onConfirm fires on an accepted star rating, onTextButton on submit, onCancel on the X (with
     * the stage from closeType), and onCloseButton on the text-stage close button.
     */
    public interface OnListener {
        void onConfirm(EvaluateStarRatingDialog dialog, int starButton, float starRatingBar);//星星评价弹窗
        void onTextButton(String editText, int textButton);//文本评论按钮
        void onCancel(EvaluateStarRatingDialog dialog, int timerType, float starRatingBar, String editText);//星星或者文本的X按钮
        void onCloseButton(EvaluateStarRatingDialog dialog, int textButton);//文本评论关闭按钮X
    }

    /**
     * Static accessors that expose the dialog's views and state to outside code, and let it change
     * them.
     */
    public static EditText getEtContent(EvaluateStarRatingDialog evaluateStarRatingDialog) {
        return evaluateStarRatingDialog.etContent;
    }

    public static BaseTextView getSubmitBtn(EvaluateStarRatingDialog evaluateStarRatingDialog) {
        return evaluateStarRatingDialog.submitBtn;
    }

    public static TextView getTvUiTitle(EvaluateStarRatingDialog evaluateStarRatingDialog) {
        return evaluateStarRatingDialog.tvUiTitle;
    }

    public static int getStarButton(EvaluateStarRatingDialog evaluateStarRatingDialog) {
        return evaluateStarRatingDialog.starButton;
    }

    public static void setStarButton(EvaluateStarRatingDialog evaluateStarRatingDialog, int starButton) {
        evaluateStarRatingDialog.starButton = starButton;
    }

    public static TextView getTvWordLimit(EvaluateStarRatingDialog evaluateStarRatingDialog) {
        return evaluateStarRatingDialog.tvWordLimit;
    }

    public static int getCloseType(EvaluateStarRatingDialog evaluateStarRatingDialog) {
        return evaluateStarRatingDialog.closeType;
    }

    public static BaseTextView getEvaluateNowBtn(EvaluateStarRatingDialog evaluateStarRatingDialog) {
        return evaluateStarRatingDialog.evaluateNowBtn;
    }

    /**
     * Changes the stage value that the next X click reports through onCancel; it does not change
     * which views are shown.
     */
    public static void setCloseType(EvaluateStarRatingDialog evaluateStarRatingDialog, int closeType) {
        evaluateStarRatingDialog.closeType = closeType;
    }

    public static MyRatingBar getRoomRatingbar(EvaluateStarRatingDialog evaluateStarRatingDialog) {
        return evaluateStarRatingDialog.roomRatingbar;
    }
}
