/*
 * A form row built in code: a vertical LinearLayout holds a horizontal row (title TextView,
 * weighted EditText, tip TextView) above a divider View. The three-argument constructor creates
 * the views and calls initView, which reads the NormalLabelView styleable attributes to size,
 * colour and configure them before the three children are added to the row. Edits pass through a
 * TextWatcher that trims, truncates to android:maxLength and forwards the text to MyCallback.
 * addFloatRangeJudgmentListener adds clamping to a float range on focus loss or on an IME action.
 * The divider setters return this so they can be chained.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talranex.app.common.R;
import com.talranex.uitils.KeyboardUtils;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.utils.UrlUtils;

import log.Logger;

import toast.ToastUtils;

import util.StringUtils2;

/**
 * @Package: com.galnotra.android.edit.ui.widget
 * @ClassName: NormalLabelView
 * @Description: 普通的label的view
 */
public class NormalLabelView extends LinearLayout {
    private LinearLayout mLabelLayout;//中间 横着放text
    private TextView mTitleTv, mTipTv;//左  右
    private EditText mContentEdit;//中间编辑框
    /**
     * Divider under the row; initView sets its height and its equal left and right margins through
     * setLineSize and setLineMargin.
     */
    private View mLineView;
    /**
     * Used to obtain the styled attributes and to resolve colour resources in setContextTextColor.
     */
    private Context mContext;

    public interface MyCallback {

        /**
         * Receives the trimmed, possibly truncated text after every change, including programmatic
         * setText calls from setContextText and from the range clamping.
         */
        void onContentEdit(String content);
    }

    /**
     * 给内容添加数值范围判断监听器
     */
    public void addFloatRangeJudgmentListener(final float minValue, final float maxValue, final String valueRangeTip) {

        //失去焦点的时候判断
        mContentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Setting this listener replaces any earlier focus listener, so calling
                // addFloatRangeJudgmentListener again replaces the previous range.
                Logger.d(mContentEdit + "是否聚焦：" + hasFocus);
                // The check runs only when the field loses focus, not while the user is typing.
                if (!hasFocus) {
                    checkNumberValue(minValue, maxValue, valueRangeTip);
                }
            }
        });
        //扩展输入法完成按钮
        mContentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.d("actionId:" + actionId);
                // Each of these five IME actions triggers the check; any other action id falls
                // through to return false.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                    // Returning true consumes the action when the value was out of range or empty,
                    // so the keyboard's default action does not run and the corrected text stays
                    // in view. For example, with min 0 and max 100, "150" becomes "100", the tip
                    // is shown and the action is consumed.
                    return !checkNumberValue(minValue, maxValue, valueRangeTip);
                }
                return false;
            }
        });
    }

    private MyCallback callback;

    public void setCallback(MyCallback callback) {
        this.callback = callback;
    }

    /**
     * 判断数值
     *
     * @return true  数值有效   false 无效
     */
    private boolean checkNumberValue(float minValue, float maxValue, String valueRangeTip) {
        // Works on the trimmed text; the formatted form must pass UrlUtils.isNumber before
        // Float.parseFloat reads the raw trimmed content.
        String content = mContentEdit.getText().toString().trim();
        boolean valid = false;
        if (!StringUtils2.isEmpty(content) && UrlUtils.isNumber(StringUtils2.showValidDecimals(content))) {
            float value = Float.parseFloat(content);
            // With min 1 and max 10: "0.5" is clamped to 1 with the tip shown and returns false,
            // while "5" leaves valid true.
            if (value < minValue) {
                value = minValue;
                if (!StringUtils2.isEmpty(valueRangeTip)) {
                    ToastUtils.show(valueRangeTip);
                }
            } else if (value > maxValue) {
                value = maxValue;
                if (!StringUtils2.isEmpty(valueRangeTip)) {
                    ToastUtils.show(valueRangeTip);
                }
            } else {
                valid = true;
            }
            // The text is rewritten even when valid, in StringUtils2.showValidDecimals form; this
            // setText fires the TextWatcher and so the callback.
            mContentEdit.setText(StringUtils2.showValidDecimals(value));
            // setText moves the cursor to the start, so it is put back at the end.
            setSelectionEnd();
        } else if (StringUtils2.isEmpty(content)) {
            //内容为空
            ToastUtils.show(valueRangeTip);
        }
        // Non-empty text that is not a number is left unchanged, with no tip, and returns false;
        // empty text shows the tip and also returns false.
        return valid;
    }

    /**
     * 内容编辑的监听器
     */
    private void setEditListener(final int maxLength) {
        // maxLength is -1 when the attribute is absent, which turns off truncation below.
        if (mContentEdit != null) {
            mContentEdit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the field explicitly asks for the soft keyboard.
                    KeyboardUtils.showSoftInput(mContentEdit);
                }
            });
            mContentEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String content = s.toString().trim();
                    // Length is measured after trimming. For example, with maxLength 5, " abcdefg
                    // " trims to "abcdefg" (7 characters), so the field is set to "abcde" and the
                    // surrounding spaces are dropped too.
                    if (maxLength != -1 && content.length() > maxLength) {
                        // This setText re-enters the watcher, so the callback also runs from that
                        // nested pass with the truncated text.
                        mContentEdit.setText(content.subSequence(0, maxLength));
                        setSelectionEnd();
                        // The local copy is cut to match, so the outer callback also reports the
                        // truncated text.
                        content = content.substring(0, maxLength);
                    }
                    if (callback != null) {
                        callback.onContentEdit(content);
                    }
                }
            });
        }
    }

    private void setSelectionEnd() {
        if (mContentEdit != null) {
            // The selection is set to the full text length, which puts the cursor after the last
            // character; it is used after each programmatic setText.
            mContentEdit.setSelection(mContentEdit.getText().toString().length());
        }
    }

    /**
     * Only the edit field's focus is cleared, and super is not called; losing focus here runs the
     * range check if one was added.
     */
    @Override
    public void clearFocus() {
        if (mContentEdit != null) {
            mContentEdit.clearFocus();
        }
    }

    /**
     * initView calls this with label_content_can_edit, which defaults to false, so the field
     * starts disabled unless the attribute is set.
     */
    public void inputEnable(boolean isEdit) {
        if (isEdit) {
            mContentEdit.setEnabled(true);
        } else {
            mContentEdit.setEnabled(false);
        }
    }

    public String getText() {
        // Returns trimmed text, matching what the callback receives.
        return mContentEdit.getText().toString().trim();
    }

    /**
     * Goes through the TextWatcher, so maxLength truncation applies and the callback fires.
     */
    public void setContextText(String text) {
        if (mContentEdit != null) {
            mContentEdit.setText(text);
            setSelectionEnd();
        }
    }

    public void setContextTextColor(@ColorRes int colorId) {
        if (mContentEdit != null) {
            // The colour resource is resolved against the constructor's context.
            mContentEdit.setTextColor(ContextCompat.getColor(mContext, colorId));
        }
    }

    public void setTitleText(String text) {
        if (mTitleTv != null) {
            mTitleTv.setText(text);
        }
    }

    /**
     * Replaces the field's input filters; maxLength does not depend on them, since it is enforced
     * only in the TextWatcher.
     */
    public void setFilters(InputFilter[] filters) {
        if (mContentEdit != null) {
            mContentEdit.setFilters(filters);
        }
    }

    public NormalLabelView(Context context) {
        this(context, null);
    }

    public NormalLabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setLineSize and setLineMargin fall back to these MATCH_PARENT params when the divider has
     * none.
     */
    @Override
    public LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public NormalLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // The row gets weight 1 so it fills the height left over after the divider.
        mLabelLayout = new LinearLayout(mContext);
        mLabelLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0F));
        mLabelLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLabelLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLineView = new View(mContext);
        // The initial dp_1 height is replaced when initView calls setLineSize.
        mLineView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (getResources().getDimension(com.talranex.resources.R.dimen.dp_1))));
        addView(mLabelLayout);
        addView(mLineView);
        mTitleTv = new TextView(context);
        mContentEdit = new EditText(context);
        mTipTv = new TextView(context);
        // initView must run after all four views exist, because it configures each of them and the
        // divider.
        initView(attrs);
        // Children are added after configuration, left to right as title, content, tip.
        mLabelLayout.addView(mTitleTv);
        mLabelLayout.addView(mContentEdit);
        mLabelLayout.addView(mTipTv);
    }

    private void initView(AttributeSet attrs) {
        // Defaults are converted to pixels here because the TypedArray getters return pixels.
        int defaultTitleTextSize = DensityUtils.sp2px(15F);
        int defaultTitleMaxWidth = DensityUtils.dp2px(100F);
        int defaultContentTextSize = DensityUtils.sp2px(14F);
        int defaultLineSize = DensityUtils.dp2px(1F);
        // The TypedArray is recycled at the end of this method, so no attribute may be read after
        // that.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.NormalLabelView);
        int mLabelLeftPadding = ta.getDimensionPixelSize(R.styleable.NormalLabelView_label_left_padding, (int) (getResources().getDimension(com.talranex.resources.R.dimen.dp_15)));
        int mLabelRightPadding = ta.getDimensionPixelSize(R.styleable.NormalLabelView_label_right_padding, (int) (getResources().getDimension(com.talranex.resources.R.dimen.dp_15)));
        String mTitleText = ta.getString(R.styleable.NormalLabelView_label_title_text);
        int mTitleTextSize = ta.getDimensionPixelSize(R.styleable.NormalLabelView_label_title_text_size, defaultTitleTextSize);
        ColorStateList mTitleTextColor = ta.getColorStateList(R.styleable.NormalLabelView_label_title_text_color);
        int mTitleWidth = ta.getLayoutDimension(R.styleable.NormalLabelView_label_title_width, LayoutParams.WRAP_CONTENT);
        int mTitleHeight = ta.getLayoutDimension(R.styleable.NormalLabelView_label_title_height, LayoutParams.WRAP_CONTENT);
        // Read with getDimension and cast, unlike the other sizes, which use
        // getDimensionPixelSize.
        int mTitlMaxWidth = (int) ta.getDimension(R.styleable.NormalLabelView_label_title_max_width, defaultTitleMaxWidth);
        boolean mContentVisible = ta.getBoolean(R.styleable.NormalLabelView_label_content_visible, true);
        boolean mIsEdit = ta.getBoolean(R.styleable.NormalLabelView_label_content_can_edit, false);
        String mContentHint = ta.getString(R.styleable.NormalLabelView_label_content_hint);
        String mContentText = ta.getString(R.styleable.NormalLabelView_label_content_text);
        int mContentTextSize = ta.getDimensionPixelSize(R.styleable.NormalLabelView_label_content_text_size, defaultContentTextSize);
        ColorStateList mContentTextColor = ta.getColorStateList(R.styleable.NormalLabelView_label_content_text_color);
        int mInputType = ta.getInt(R.styleable.NormalLabelView_android_inputType, EditorInfo.TYPE_CLASS_TEXT);
        int mImeOption = ta.getInt(R.styleable.NormalLabelView_android_imeOptions, EditorInfo.IME_ACTION_DONE);//完成
        CharSequence mInputDigits = ta.getText(R.styleable.NormalLabelView_android_digits);
        // -1 for maxLength and maxLines means the attribute was not set. maxLines is only passed
        // to setMaxLines when set.
        int maxLength = ta.getInt(R.styleable.NormalLabelView_android_maxLength, -1);
        int maxLines = ta.getInt(R.styleable.NormalLabelView_android_maxLines, -1);
        boolean mTipVisible = ta.getBoolean(R.styleable.NormalLabelView_label_tip_visible, true);
        String mTipText = ta.getString(R.styleable.NormalLabelView_label_tip_text);
        int mTipTextSize = ta.getDimensionPixelSize(R.styleable.NormalLabelView_label_tip_text_size, defaultContentTextSize);
        ColorStateList mTipTextColor = ta.getColorStateList(R.styleable.NormalLabelView_label_tip_text_color);
        boolean mLineVisible = ta.getBoolean(R.styleable.NormalLabelView_label_line_visible, true);
        Drawable mLineDrawable = ta.getDrawable(R.styleable.NormalLabelView_label_line_drawable);
        int mLineSize = ta.getDimensionPixelSize(R.styleable.NormalLabelView_label_line_height, defaultLineSize);
        int mLineMargin = ta.getDimensionPixelSize(R.styleable.NormalLabelView_label_line_margin, 0);
        // Only horizontal padding is applied; the vertical size comes from the row's weight.
        mLabelLayout.setPadding(mLabelLeftPadding, 0, mLabelRightPadding, 0);
        //标题
        LayoutParams titleLayoutParams = new LayoutParams(mTitleWidth, mTitleHeight);
        // Single line, ellipsized at the end, capped by the max width (100dp by default), so long
        // titles cannot squeeze the content field.
        mTitleTv.setMaxLines(1);
        mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTv.setLayoutParams(titleLayoutParams);
        mTitleTv.setIncludeFontPadding(false);
        mTitleTv.setText(mTitleText);
        mTitleTv.setIncludeFontPadding(false);
        // Sizes are already in pixels, so COMPLEX_UNIT_PX avoids a second scaling.
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        if(mTitleTextColor == null){
            mTitleTextColor = ColorStateList.valueOf(0xFF282828);
        }
        mTitleTv.setTextColor(mTitleTextColor);
        mTitleTv.setMaxWidth(mTitlMaxWidth);
        //中间编辑框
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0F);
        mContentEdit.setLayoutParams(contentLayoutParams);
        if (!StringUtils2.isEmpty(mContentHint)) {
            mContentEdit.setHint(mContentHint);
        }
        if (!StringUtils2.isEmpty(mContentText)) {
            mContentEdit.setText(mContentText);
            mContentEdit.setSelection(mContentText.length());
        }
        mContentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);
        if(mContentTextColor == null){
            mContentTextColor = ColorStateList.valueOf(0xFF282828);
        }
        mContentEdit.setTextColor(mContentTextColor);
        if (mContentVisible) {
            mContentEdit.setVisibility(View.VISIBLE);
        } else {
            mContentEdit.setVisibility(View.GONE);
        }
        mContentEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // A null background removes the default EditText underline.
        mContentEdit.setBackground(null);
        mContentEdit.setInputType(mInputType);
        mContentEdit.setImeOptions(mImeOption);
        // Applied after setInputType, so the digits listener replaces the key listener the input
        // type installed and limits the accepted characters.
        if (!StringUtils2.isEmpty(mInputDigits)) {
            mContentEdit.setKeyListener(DigitsKeyListener.getInstance(String.valueOf(mInputDigits)));
        }
        if (maxLines != -1) {
            mContentEdit.setMaxLines(maxLines);
        }
        // The watcher is attached after the initial attribute text is set, so that text is neither
        // truncated nor reported.
        setEditListener(maxLength);
        inputEnable(mIsEdit);
        //提示语
        LayoutParams tipLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTipTv.setLayoutParams(tipLayoutParams);
        // The tip is shown only when it is marked visible and has non-empty text.
        if (mTipVisible && !StringUtils2.isEmpty(mTipText)) {
            mTipTv.setVisibility(View.VISIBLE);
            mTipTv.setText(mTipText);
        } else {
            mTipTv.setVisibility(View.GONE);
        }
        mTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTipTextSize);
        if(mTipTextColor == null){
            mTipTextColor = ColorStateList.valueOf(0xFF999999);
        }
        mTipTv.setTextColor(mTipTextColor);
        //分割线
        if (mLineVisible) {
            mLineView.setVisibility(View.VISIBLE);
        } else {
            mLineView.setVisibility(View.GONE);
        }
        if(mLineDrawable == null){
            mLineDrawable = new ColorDrawable(0xFFECECEC);
        }
        // The line size defaults to 1dp, and the margin defaults to 0 on both sides.
        setLineDrawable(mLineDrawable).setLineSize(mLineSize).setLineMargin(mLineMargin);
        ta.recycle();
    }

    public NormalLabelView setLineDrawable(Drawable drawable) {
        mLineView.setBackground(drawable);
        return this;
    }

    public NormalLabelView setLineSize(int size) {
        // The cast holds because the constructor gave the divider LinearLayout params.
        LayoutParams layoutParams = (LayoutParams) mLineView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = generateDefaultLayoutParams();
        }
        layoutParams.height = size;
        mLineView.setLayoutParams(layoutParams);
        return this;
    }

    public NormalLabelView setLineMargin(int margin) {
        LayoutParams layoutParams = (LayoutParams) mLineView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = generateDefaultLayoutParams();
        }
        // The same margin is used on both sides, so the divider stays centred.
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        mLineView.setLayoutParams(layoutParams);
        return this;
    }
}
