/*
 * Shows a dialog with a title, two labelled input fields and cancel and confirm buttons,
 * configured through the nested builder. build() hands the builder to the private constructor,
 * which copies its values, inflates the layout in initViews and then applies text, hints, length
 * cap, window width and listeners in setupViews. That order matters because setupViews uses the
 * views that initViews finds. The confirm button is enabled only while both fields hold non-blank
 * text, checked after each edit of either field. show() opens the keyboard on the first field
 * after a short delay, and dismiss() hides it again.
 */
package com.galnotra.android.base_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.edgeinsets.EdgeInsetsHelper;
import com.talranex.resources.R;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.base_lib.view.BaseTextView;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * 一个标题，两行输入对话框
 */
public class TwoRowEditDialog extends Dialog {

    private final Context context;
    private final CharSequence title, content;

    private final CharSequence cancelText;
    private final CharSequence sureText;
    private CharSequence firstTitleText;
    private CharSequence secondTitleText;
    /**
     * Not final, so the public setters can replace the builder's listeners after build. The click
     * handlers read these fields at click time, so a replacement takes effect even while the
     * dialog is showing.
     */
    private DialogInterface.OnClickListener cancelListener, sureListener;
    private CharSequence contentHint;
    private CharSequence secondHint;
    private final int firstHintStyle;
    private final int secondHintStyle;
    /**
     * Character cap for the first field only; zero or negative, which is the builder default,
     * means no limit.
     */
    private final int maxInputLength;
    private TextView sureButton;
    private TextView cancelButton;
    private TextView titleView;
    private EditText contentEdit;
    private BaseEditText secondEdit;
    private BaseTextView secondTitleView;
    private BaseTextView firstTitleView;

    private TwoRowEditDialog(@NonNull Context context, TwoRowEditDialogBuilder builder) {
        super(context);
        this.context = context;

        title = TwoRowEditDialogBuilder.getTitle(builder);

        content = TwoRowEditDialogBuilder.getContent(builder);

        cancelText = TwoRowEditDialogBuilder.getCancelText(builder);

        sureText = TwoRowEditDialogBuilder.getSureText(builder);

        cancelListener = TwoRowEditDialogBuilder.getCancelListener(builder);
        sureListener = TwoRowEditDialogBuilder.getSureListener(builder);
        firstHintStyle = TwoRowEditDialogBuilder.getFirstHintStyle(builder);
        secondHintStyle = TwoRowEditDialogBuilder.getSecondHintStyle(builder);
        maxInputLength = TwoRowEditDialogBuilder.getMaxInputLength(builder);

        CharSequence hint = TwoRowEditDialogBuilder.getFirstHint(builder);

        // The builder's first and second hints become the labels above the two fields. Its third
        // and fourth hints become the in-field hints of the first and second field.
        firstTitleText = hint;
        secondTitleText = TwoRowEditDialogBuilder.getSecondHint(builder);
        contentHint = TwoRowEditDialogBuilder.getThirdHint(builder);
        secondHint = TwoRowEditDialogBuilder.getFourthHint(builder);

        // initViews must run before setupViews, which dereferences the views initViews looks up; a
        // layout missing one of those ids leaves that field null, and setupViews can then throw.
        initViews();
        setupViews();


    }


    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss while the window is still attached, so the
        // keyboard opened by show does not outlive the dialog.
        KeyboardUtils.hideSoftInput(this.getWindow());
        super.dismiss();
    }


    public String getContent() {
        // Returns the raw, untrimmed text, although the enable check on the confirm button ignores
        // surrounding whitespace.
        return contentEdit.getText().toString();
    }
    public String getSecondContent() {
        return secondEdit.getText().toString();
    }

    @Override
    protected void onStart() {
        final Window dialogWindow = getWindow();
        // Runs on every start, before the superclass, and sets the window background to the
        // transparent colour resource.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        super.onStart();

    }


    public void setCancelClickListener(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setSureOnClickListener(DialogInterface.OnClickListener listener) {
        sureListener = listener;
    }


    @Override
    public void show() {

        // The dialog is shown first so the field is on screen when the keyboard request arrives.
        super.show();
        //主要是延迟弹出键盘;
        final Timer timer = new Timer();
        // The task runs about 100 ms later on the Timer's own background thread. It cancels the
        // timer to end that thread and posts the keyboard call to the executor returned by
        // getMainThread, because view work belongs on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                new AppExecutors().getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftInput(contentEdit);
                    }
                });
            }
        }, 100);


    }


    private void setupViews() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the dialog to 95% of the display width, truncated: a 1080-pixel-wide display gives
        // 1026, and a 1081-pixel one also gives 1026.
        lp.width = (int) (display.getWidth() * 0.95);
        getWindow().setAttributes(lp);

        if (title != null) {
            titleView.setText(title);
        }

        if (content != null) {
            contentEdit.setText(content);
        }

        	cancelButton.setText(cancelText);



        // Clicks go through onCancelClick and onSureClick rather than through captured listeners,
        // so listeners swapped in later by the setters are honoured.
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        // With a cap of 20, typing or pasting past 20 characters is cut off. setFilters replaces
        // any filters the layout gave this field, and the second field has no cap.
        if (maxInputLength > 0) contentEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxInputLength) {

                }
        });


        	sureButton.setText(sureText);

        sureButton.setOnClickListener(v -> onSureClick(v));





        // isBlank treats null, empty and whitespace-only hints alike, and in each of those cases
        // the hint from the layout stays.
        if (!StringUtils.isBlank(contentHint))
            contentEdit.setHint(contentHint);
        if (!StringUtils.isBlank(secondHint))
            secondEdit.setHint(secondHint);



        //设置TextView的文本
        firstTitleView.setText(firstTitleText);
        // Unlike the hints, the labels are set even when null, and a null label leaves the text
        // empty.
        secondTitleView.setText(secondTitleText);


        //文本变化的时候进行的处理
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //在最后的edit有值后。再去判断secondEdit的值
                if(!StringUtils.isBlank(s.toString().trim()) && !StringUtils.isBlank(secondEdit.getText().toString().trim())){
                    sureButton.setEnabled(true);
                }else{
                    sureButton.setEnabled(false);
                }
            }
        });
        secondEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //在最后的edit有值后。再去判断contentEdit的值
                if(!StringUtils.isBlank(s.toString().trim()) && !StringUtils.isBlank(contentEdit.getText().toString().trim())){
                    sureButton.setEnabled(true);
                }else{
                    sureButton.setEnabled(false);
                }
            }
        });

    }

    private void initViews() {
        EdgeInsetsHelper.applyEdgeToEdge(this);
        setContentView(com.galnotra.android.base_lib.R.layout.dialog_cool_two_row_edit);
        sureButton = findViewById(com.galnotra.android.base_lib.R.id.tv_sure);
        cancelButton  = findViewById(com.galnotra.android.base_lib.R.id.tv_cancel);
        titleView  = findViewById(com.galnotra.android.base_lib.R.id.tv_title);
        contentEdit=  findViewById(com.galnotra.android.base_lib.R.id.bet_edit);
        secondTitleView  = findViewById(com.galnotra.android.base_lib.R.id.tv_title_second);
        secondEdit = findViewById(com.galnotra.android.base_lib.R.id.bet_edit_second);
        firstTitleView  = findViewById(com.galnotra.android.base_lib.R.id.tv_title_first);
    }

    private void onCancelClick(View v) {

        // The dialog is not closed here; the listener receives this dialog and must dismiss it
        // itself. With a null listener the button does nothing.
        if (cancelListener != null) {

            // Both buttons pass 0 as the which argument, so a listener shared by the two buttons
            // cannot tell them apart by it.
            cancelListener.onClick(TwoRowEditDialog.this, 0);
        }

    }

    private void onSureClick(View v) {

        if (sureListener != null) {

            sureListener.onClick(TwoRowEditDialog.this, 0);
        }

    }


    public static class TwoRowEditDialogBuilder {

        public final Context context;

        private CharSequence title;
        private CharSequence content;
        private CharSequence cancelText;
        private CharSequence firstHint;
        private CharSequence thirdHint;
        private CharSequence fourthHint;
        private CharSequence secondHint;
        private CharSequence sureText;
        private DialogInterface.OnClickListener cancelListener, sureListener;
        private int firstHintStyle;
        private int secondHintStyle;
        private int maxInputLength;

        public TwoRowEditDialogBuilder(Context context) {
            this.context = context;
        }

        //进行拿值
        private static CharSequence getTitle(TwoRowEditDialogBuilder builder) {
            return builder.title;
        }

        private static int getFirstHintStyle(TwoRowEditDialogBuilder builder) {
            return builder.firstHintStyle;
        }

        private static int getSecondHintStyle(TwoRowEditDialogBuilder builder) {
            return builder.secondHintStyle;
        }

        private static int getMaxInputLength(TwoRowEditDialogBuilder builder) {
            return builder.maxInputLength;
        }

        private static CharSequence getContent(TwoRowEditDialogBuilder builder) {
            return builder.content;
        }

        private static CharSequence getFourthHint(TwoRowEditDialogBuilder builder) {
            return builder.fourthHint;
        }

        private static CharSequence getSecondHint(TwoRowEditDialogBuilder builder) {
            return builder.secondHint;
        }

        private static CharSequence getThirdHint(TwoRowEditDialogBuilder builder) {
            return builder.thirdHint;
        }

        private static CharSequence getFirstHint(TwoRowEditDialogBuilder builder) {
            return builder.firstHint;
        }

        private static CharSequence getCancelText(TwoRowEditDialogBuilder builder) {
            return builder.cancelText;
        }

        private static  CharSequence getSureText(TwoRowEditDialogBuilder builder) {
            return builder.sureText;
        }

        private static DialogInterface.OnClickListener getSureListener(TwoRowEditDialogBuilder builder) {
            return builder.sureListener;
        }

        private static DialogInterface.OnClickListener getCancelListener(TwoRowEditDialogBuilder builder) {
            return builder.cancelListener;
        }


        //进行赋值
        public TwoRowEditDialogBuilder setTitle(CharSequence text) {
            this.title = text;
            return this;
        }
        public TwoRowEditDialogBuilder setContent(CharSequence text) {
            this.content = text;
            return this;
        }

        public TwoRowEditDialogBuilder setCancel(CharSequence text, DialogInterface.OnClickListener cancelListener) {
            this.cancelText = text;
            this.cancelListener = cancelListener;
            return this;
        }

        public TwoRowEditDialogBuilder setSure( CharSequence text, DialogInterface.OnClickListener sureListener) {
            this.sureText = text;
            this.sureListener = sureListener;
            return this;
        }


        public TwoRowEditDialogBuilder setMaxIntputLength(int length) {
            this.maxInputLength = length;
            return this;
        }

        /**
         * The arguments map, in order, to the first label, the second label, the first field's
         * hint and the second field's hint.
         */
        public TwoRowEditDialogBuilder setTitleHint( CharSequence first, CharSequence second ,CharSequence third, CharSequence fourth) {
            this.firstHint = first;
            this.secondHint = second;
            this.thirdHint = third;
            this.fourthHint = fourth;
            return this;
        }

        /**
         * Each call makes a new dialog with its views already populated, so builder changes made
         * after build do not reach an existing dialog.
         */
        public TwoRowEditDialog build() {

            return new TwoRowEditDialog(context, this);
        }

    }
}
