package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.widget.rangseekbar.RangeSeekBar;
import com.galnotra.android.callback.OnTextSizeCallBack;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.ViewParmasBean;

import callback.TextSizeChangeListener;

/**
 * Panel with the font size slider; slider changes go to the listener set through setCallBack.
 */
public class TextSizeLayout extends LinearLayout {

    private final SeekBarLayout mTextSizeSB;
    private TextSizeChangeListener mListener;
    private OnTextSizeCallBack mCallBack;

    public TextSizeLayout(Context context) {
        this(context, null);
    }

    public TextSizeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSizeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextSizeSB = LayoutInflater.from(context).inflate(R.layout.layout_text_size, this).findViewById(R.id.ts_text_size_sb);
        mTextSizeSB.setOnValueChangeListener(new SeekBarLayout.OnValueChangeListener() {
            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar) {
                if (mListener != null) mListener.onStartTrackingTouch();
            }

            @Override
            public void onValueChange(float progress, boolean isFromUser) {
                if (mListener != null) mListener.onTextSizeChange(progress, isFromUser);
                if (mCallBack != null) mCallBack.onTextSizeChange(progress, isFromUser);
            }
        });
    }

    public void setCallBack(TextSizeChangeListener listener) {
        mListener = listener;
    }

    public void setCallBack(OnTextSizeCallBack callBack) {
        mCallBack = callBack;
    }

    public void updateLayout(ViewParamsBean data) {
        updateLayout(data.getFontSize());
    }

    public void updateLayout(ViewParmasBean data) {
        updateLayout(data.getFontSize());
    }

    public void updateLayout(float fontSize) {
        mTextSizeSB.setProgress(fontSize, true);
    }
}
