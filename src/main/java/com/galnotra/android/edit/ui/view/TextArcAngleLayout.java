/*
 * Wraps an inflated seek bar and forwards its touch-start and value-change events to an
 * ArcAngleListener. Callers can also push an angle back into the bar, from a ViewParamsBean or
 * from a raw float. The listener is optional and can be set at any time after construction,
 * because each forward checks it for null when the event arrives.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.widget.rangseekbar.RangeSeekBar;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;

import callback.ArcAngleListener;

public class TextArcAngleLayout extends LinearLayout {
    private final Context mContext;
    private ArcAngleListener mCallBack;
    private SeekBarLayout mSeekBarLayout;

    public TextArcAngleLayout(Context context) {
        this(context, null);
    }

    public TextArcAngleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextArcAngleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void setCallBack(ArcAngleListener callBack) {
        this.mCallBack = callBack;
    }

    private void initView() {
        setWillNotDraw(false);
        // Inflating with this view as root attaches the layout's children here, so findViewById
        // finds the bar among them; the cast requires that id to be a SeekBarLayout.
        mSeekBarLayout = (SeekBarLayout) LayoutInflater.from(mContext).inflate(R.layout.view_text_arc_angle, this).findViewById(R.id.ts_text_angle_sb);
        mSeekBarLayout.setOnValueChangeListener(new SeekBarLayout.OnValueChangeListener() {
            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar) {
                // Without a listener, touch events are dropped silently rather than queued, so a
                // listener set later sees only later events.
                if (mCallBack != null)
                    mCallBack.onStartTouchArcAngle();
            }

            @Override
            public void onValueChange(float value, boolean isFromUser) {
                if (mCallBack != null)
                    mCallBack.onArcAngleChange((int)value, isFromUser);
            }
        });
    }

    public void updateLayout(ViewParamsBean bean) {
        // The bean's angle is routed through the float overload, so both entry points set the bar
        // the same way.
        updateLayout(bean.getAngle());
    }

    public void updateLayout(float value) {
        mSeekBarLayout.setProgress(value, true);
    }
}
