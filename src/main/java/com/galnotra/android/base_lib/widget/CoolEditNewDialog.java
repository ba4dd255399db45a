/*
 * Builds a text-entry dialog from the dialog_cool_edit_new layout, with a title, one input field
 * and cancel and confirm buttons. The nested builder collects every setting; build() passes it to
 * the two-argument constructor path, which snapshots the values into the dialog's fields and then
 * looks up and fills the views. show() schedules a delayed keyboard request for the input,
 * dismiss() hides the keyboard again, and the two buttons forward clicks to whichever listeners
 * are stored at that moment. getContent returns the input's current text.
 */
package com.galnotra.android.base_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.edgeinsets.EdgeInsetsHelper;

import com.talranex.resources.R;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.KeyboardUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

public class CoolEditNewDialog extends Dialog{

    public final Context context;

    public TextView sureView;
    public TextView cancelView;
    public TextView titleView;

    /**
     * Captured from the builder at construction; content seeds the input once and is not updated
     * as the user types.
     */
    public final CharSequence title;
    public final CharSequence content;
    public final CharSequence cancelText;
    public final CharSequence sureText;


    public final int cancelColor;
    public final int sureColor;

    public EditText inputView;

    /**
     * Replaceable through the two setters after construction, since the button handlers look them
     * up only when clicked.
     */
    public OnClickListener cancelListener;
    public OnClickListener sureListener;

    //输入框的最大长度
    public final int maxInputLength;
    //输入框未输入时的提示
    public CharSequence hint;


    public CoolEditNewDialog(Context context, CoolEditNewBuilder builder, DialogHelper helper) {
        this(context, builder);
    }

    /**
     * initViews has to precede bindData, which uses the views it finds; both run here, so the
     * dialog is fully bound before anyone calls show().
     */
    public CoolEditNewDialog(@NonNull Context context, CoolEditNewBuilder builder) {
        super(context);
        this.context = context;
        title = CoolEditNewBuilder.getTitle(builder);
        content = CoolEditNewBuilder.getContent(builder);
        cancelText = CoolEditNewBuilder. getCancelText(builder);
        sureText = CoolEditNewBuilder.getSureText(builder);
        cancelListener = CoolEditNewBuilder.getCancelListener(builder);
        sureListener = CoolEditNewBuilder.getSureListener(builder);
        cancelColor = CoolEditNewBuilder.getCancelColor(builder);
        sureColor = CoolEditNewBuilder.getSureColor(builder);
        maxInputLength = CoolEditNewBuilder.getMaxInputLength(builder);
        hint = CoolEditNewBuilder.getHint(builder);
        initViews();
        bindData();
    }

    /**
     * Lets the delayed keyboard task in show() reach this dialog's input.
     */
    public static EditText getInputView(CoolEditNewDialog dialog) {
        return dialog.inputView;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through this dialog's window before the window goes away in
        // super.dismiss.
        KeyboardUtils.hideSoftInput(getWindow());
        super.dismiss();
    }

    /**
     * Reads the input's current text, which may differ from the initial content given to the
     * builder.
     */
    public String getContent(){
        return inputView.getText().toString();
    }

    @Override
    public void onStart() {
        // Each start replaces the window's default background with the transparent color resource
        // before the base class starts the dialog.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.onStart();
    }

    public void setCancelClickListener(OnClickListener listener){
        cancelListener = listener;
    }

    public void setSureOnClickListener(OnClickListener listener){
        sureListener = listener;
    }

    @Override
    public void show() {
        // The window is shown before the 100 ms delay begins, so the input is on screen when the
        // keyboard is requested; each call schedules its own request.
        super.show();

        // Each show() creates a new Timer, which its task cancels once it runs so the timer
        // thread ends.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // This code runs on the timer thread, so showing the keyboard is passed to the
                // executor returned by getMainThread instead of running here.
                new AppExecutors().getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftInput(getInputView(CoolEditNewDialog.this));//弹出键盘
                    }
                });
            }
        };
        timer.schedule(timerTask, 100);
    }

    /**
     * Calls the listener with 0 as the button index; the dialog stays open unless the listener
     * dismisses it, and a null listener turns the click into a no-op.
     */
    public final void onCancelClick(View view){
        if(cancelListener != null){
            cancelListener.onClick(this,0);
        }
    }

    public final void onSureClick(View view){
        if(sureListener != null){
            sureListener.onClick(this,0);
        }
    }

    public final void initViews() {
        EdgeInsetsHelper.applyEdgeToEdge(this);
        setContentView(com.galnotra.android.base_lib.R.layout.dialog_cool_edit_new);
        sureView = findViewById(com.galnotra.android.base_lib.R.id.tv_sure);
        cancelView = findViewById(com.galnotra.android.base_lib.R.id.tv_cancel);
        titleView = findViewById(com.galnotra.android.base_lib.R.id.tv_title);
        inputView = findViewById(com.galnotra.android.base_lib.R.id.bet_edit);
    }

    public final void bindData() {
        // Sets the window width to 95% of the display width, truncated toward zero: 720 px becomes
        // 684, 1440 px becomes 1368.
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (defaultDisplay.getWidth() * 0.95);

        getWindow().setAttributes(layoutParams);
        // Null title and content are skipped, leaving the layout's own text in place.
        if(title!=null){
            titleView.setText(title);
        }
        if(content!=null){
            inputView.setText(content);
        }
        // No null check here: without setCancel or setSure on the builder, the button gets null
        // text and color 0, a fully transparent ARGB value.
        cancelView.setText(cancelText);
        cancelView.setTextColor(cancelColor);
        cancelView.setOnClickListener(v -> onCancelClick(v));
        // A hint made only of spaces, or empty, is not applied, so the layout's hint remains.
        if (hint != null && !StringUtils.isBlank(hint)) {
            inputView.setHint(hint); //设置提示
        }
        // Only positive limits install a filter. The start text was already set above, so with a
        // limit of 5 a 7-character content stays intact and the filter only stops new characters
        // being added.
        if (maxInputLength > 0) {
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength) {
            }});
        }
        sureView.setText(sureText);
        sureView.setTextColor(sureColor);
        sureView.setOnClickListener( v -> onSureClick(v));
    }

    /**
     * Holds the settings until build(); fields default to null or 0, and each setter returns this
     * builder so calls can be chained.
     */
    public static class CoolEditNewBuilder {

        public final Context context;
        public CharSequence title;
        public CharSequence content;

        public CharSequence cancelText;
        public CharSequence sureText;

        public DialogInterface.OnClickListener cancelListener;
        public DialogInterface.OnClickListener sureListener;

        public int cancelColor;
        public int sureColor;

        //输入框的最大长度
        public int maxInputLength;
        //输入框未输入时的提示
        public CharSequence hint;

        public CoolEditNewBuilder(Context context) {
            this.context = context;
        }

        /**
         * Creates a fresh dialog on each call, from whatever values the builder holds then.
         */
        public CoolEditNewDialog build() {
            return new CoolEditNewDialog(context, this, null);
        }

        public CoolEditNewBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public CoolEditNewBuilder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * Text, color int and listener of the cancel button are set together; setSure does the
         * same for the confirm button.
         */
        public CoolEditNewBuilder setCancel(CharSequence cancelText, int cancelColor, OnClickListener listener) {
            this.cancelText = cancelText;
            this.cancelListener = listener;
            this.cancelColor = cancelColor;
            return this;
        }

        public CoolEditNewBuilder setSure(CharSequence sureText, int sureColor, OnClickListener listener) {
            this.sureText = sureText;
            this.sureListener = listener;
            this.sureColor = sureColor;
            return this;
        }

        /**
         * {staticMethodList：}
         * <br> Description: {如果需要获取内部数据，通过本方法获取}
         */

        public static DialogInterface.OnClickListener getCancelListener(CoolEditNewBuilder builder) {
            return builder.cancelListener;
        }

        public static CharSequence getContent(CoolEditNewBuilder builder) {
            return builder.content;
        }

        public static  CharSequence getSureText(CoolEditNewBuilder builder) {
            return builder.sureText;
        }

        public static int getMaxInputLength(CoolEditNewBuilder builder) {
            return builder.maxInputLength;
        }

        public static CharSequence getTitle(CoolEditNewBuilder builder) {
            return builder.title;
        }

        public static DialogInterface.OnClickListener getSureListener(CoolEditNewBuilder builder) {
            return builder.sureListener;
        }

        public static CharSequence getCancelText(CoolEditNewBuilder builder) {
            return builder.cancelText;
        }

        public static int getCancelColor(CoolEditNewBuilder builder) {
            return builder.cancelColor;
        }

        public static int getSureColor(CoolEditNewBuilder builder) {
            return builder.sureColor;
        }

        public static  CharSequence getHint(CoolEditNewBuilder builder) {
            return builder.hint;
        }


        /**
         * Kept as given; zero or a negative value means no length filter is installed.
         */
        public CoolEditNewBuilder setMaxIntputLength(int maxInputLength) {
            this.maxInputLength = maxInputLength;
            return this;
        }

        public CoolEditNewBuilder setHint(CharSequence hint) {
            this.hint = hint;
            return this;
        }
    }

}
