/*
 * Places a RangeSeekBar between a minus and a plus button to edit one value in a range read from
 * XML attributes. The constructor reads the attributes into fields before inflating the layout,
 * because the view setup uses those fields for button size, images, float mode and starting
 * progress. Float mode sets the step the buttons use and the range given to the seek bar.
 * Left-thumb changes reported by the seek bar are forwarded with that thumb's value to a single
 * OnValueChangeListener.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.base_lib.widget.rangseekbar.RangeSeekBar;

import com.galnotra.android.base_lib.widget.rangseekbar.OnRangeChangedListener;

public class SeekBarLayout extends LinearLayout {
    /**
     * Default button edge of 25dp in pixels. A size attribute equal to it leaves that button's
     * inflated layout params untouched.
     */
    private int BTN_NORMAL_SIZE = DensityUtils.dp2px(25f);
    /**
     * Decimal places kept after each button step: INTERVAL_DECIMAL_COUNT_0 in integer mode and
     * INTERVAL_DECIMAL_COUNT_1 in float mode.
     */
    private int mIntervalDecimalCount = 0;
    public static final int INTERVAL_DECIMAL_COUNT_0 = 0;
    public static final int INTERVAL_DECIMAL_COUNT_1 = 1;

    private Context mContext;
    private float mMax, mMin;
    private float mProgress;
    /**
     * Amount one button press adds or removes, which is also the seek bar's step: 1 in integer
     * mode, 0.1 in float mode.
     */
    private float mProgressInterval = 1.0f;
    private boolean mShowIndicator;
    private boolean mIsFloatProgress;
    private int mSubBtnSize, mAddBtnSize;
    private Drawable mSubBtnDrawable, mAddBtnDrawable;
    private RangeSeekBar mSeekBar;
    private ImageView mSubBtn, mAddBtn;
    private OnValueChangeListener mListener;

    public SeekBarLayout(Context context) {
        this(context, null);
    }

    public SeekBarLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        // When an attribute is absent, the defaults are a range of 0 to 100, progress 0, integer
        // mode and the indicator shown.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SeekBarLayout);
        mMax = typedArray.getFloat(R.styleable.SeekBarLayout_sbl_max_value, 100);
        mMin = typedArray.getFloat(R.styleable.SeekBarLayout_sbl_min_value, 0);
        mProgress = typedArray.getFloat(R.styleable.SeekBarLayout_sbl_progress, 0);
        mIsFloatProgress = typedArray.getBoolean(R.styleable.SeekBarLayout_sbl_progress_value_float, false);
        mShowIndicator = typedArray.getBoolean(R.styleable.SeekBarLayout_sbl_show_indicator, true);

        mSubBtnSize = typedArray.getDimensionPixelSize(R.styleable.SeekBarLayout_sbl_sub_size, BTN_NORMAL_SIZE);
        mSubBtnDrawable = typedArray.getDrawable(R.styleable.SeekBarLayout_sbl_sub_drawable);

        mAddBtnSize = typedArray.getDimensionPixelSize(R.styleable.SeekBarLayout_sbl_add_size, BTN_NORMAL_SIZE);
        mAddBtnDrawable = typedArray.getDrawable(R.styleable.SeekBarLayout_sbl_add_drawable);
        typedArray.recycle();
    }

    private void initView() {
        setWillNotDraw(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_seekbar_layout, this);
        mSubBtn = view.findViewById(R.id.seekbar_sub_btn);
        mAddBtn = view.findViewById(R.id.seekbar_add_btn);
        mSeekBar = view.findViewById(R.id.seekbar_speed);
        if (mSubBtnSize != BTN_NORMAL_SIZE) {
            setSubBtnSize(mSubBtnSize);
        }
        if (mSubBtnDrawable != null) {
            setSubBtnDrawable(mSubBtnDrawable);
        }
        if (mAddBtnSize != BTN_NORMAL_SIZE) {
            setAddBtnSize(mAddBtnSize);
        }
        if (mAddBtnDrawable != null) {
            setAddBtnDrawable(mAddBtnDrawable);
        }
        // Float mode must be applied before the progress is set, because this call is what gives
        // the seek bar its min, max and step.
        setSuperSeekBarValueFloat(mIsFloatProgress);
        // Out-of-range XML progress is clamped here, so 150 with a max of 100 becomes 100. The
        // public setProgress ignores such values instead.
        if (mProgress < mMin) mProgress = mMin;
        if (mProgress > mMax) mProgress = mMax;
        mSeekBar.setProgress(mProgress);
        // 3: indicator always shown, 0: indicator mode when hidden by attribute
        int indicatorMode = RangeSeekBar.SeekBar.INDICATOR_ALWAYS_SHOW;
        if (!mShowIndicator) {
            indicatorMode = RangeSeekBar.SeekBar.INDICATOR_SHOW_WHEN_TOUCH;
        }
        // The indicator mode is applied only to the left thumb, which is the one this layout reads
        // and reports.
        if (mSeekBar.getLeftSeekBar() != null) {
            mSeekBar.getLeftSeekBar().setIndicatorShowMode(indicatorMode);
        }

        // Only leftValue is forwarded. rightValue is dropped, and the tracking callbacks do not
        // pass on isLeft.
        mSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (mListener != null) {
                    mListener.onValueChange(leftValue, isFromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(view);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(view);
                }
            }
        });
        mSubBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubValue();
            }
        });
        mAddBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddValue();
            }
        });

    }

    /**
     * Reads the left thumb, not mProgress, because mProgress only holds the initial value.
     */
    public synchronized float getProgress() {
        return mSeekBar.getLeftSeekBar().getProgress();
    }

    /**
     * Steps up by mProgressInterval only while progress is at least mMin and below mMax, so a
     * press at max does nothing. The sum is then rounded by FloatMath.retainDecimal to
     * mIntervalDecimalCount places, e.g. in float mode 0.3 becomes 0.4 with no stray float digits.
     */
    public void onAddValue() {
        float progress = mSeekBar.getLeftSeekBar().getProgress();
        if (progress >= mMin && progress < mMax) {
            progress = FloatMath.retainDecimal(FloatMath.add(progress, mProgressInterval), mIntervalDecimalCount).floatValue();
            mSeekBar.setProgress(progress);
        }

    }

    /**
     * Mirror of onAddValue: it steps down only while progress is above mMin and at most mMax, so a
     * press at mMin does nothing. In integer mode 5 becomes 4.
     */
    public void onSubValue() {
        float progress = mSeekBar.getLeftSeekBar().getProgress();
        if (progress > mMin && progress <= mMax) {
            progress = FloatMath.retainDecimal(FloatMath.subtract(progress, mProgressInterval), mIntervalDecimalCount).floatValue();
            mSeekBar.setProgress(progress);
        }

    }

    public void setAddBtnDrawable(Drawable addBtnDrawable) {
        mAddBtn.setImageDrawable(addBtnDrawable);
    }

    /**
     * Sets width and height to the same pixel value. It needs the inflated button, so it works
     * only once initView has found it.
     */
    public void setAddBtnSize(int addBtnSize) {
        ViewGroup.LayoutParams layoutParams = mAddBtn.getLayoutParams();
        layoutParams.width = addBtnSize;
        layoutParams.height = addBtnSize;
        mAddBtn.setLayoutParams(layoutParams);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public synchronized void setProgress(float progress) {
        setProgress(progress, false);
    }

    /**
     * Values outside mMin to mMax are ignored rather than clamped, leaving the current progress
     * unchanged. isFromUser is passed through to the seek bar.
     */
    public synchronized void setProgress(float progress, boolean isFromUser) {
        if (progress >= mMin && progress <= mMax) {
            mSeekBar.setProgress(progress, isFromUser);
        }
    }

    public void setSubBtnDrawable(Drawable subBtnDrawable) {
        mSubBtn.setImageDrawable(subBtnDrawable);
    }

    public void setSubBtnSize(int subBtnSize) {
        ViewGroup.LayoutParams layoutParams = mSubBtn.getLayoutParams();
        layoutParams.width = subBtnSize;
        layoutParams.height = subBtnSize;
        mSubBtn.setLayoutParams(layoutParams);
    }

    /**
     * Switching mode also resets the seek bar range with the new step, using the attribute min and
     * max. The indicator text shows one decimal in float mode and none otherwise.
     */
    public void setSuperSeekBarValueFloat(boolean valueFloat) {
        mIsFloatProgress = valueFloat;
        if (valueFloat) {
            mProgressInterval = 0.1f;
            mSeekBar.setIndicatorTextDecimalFormat("0.0");
            mIntervalDecimalCount = INTERVAL_DECIMAL_COUNT_1;
        } else {
            mProgressInterval = 1;
            mSeekBar.setIndicatorTextDecimalFormat("0");
            mIntervalDecimalCount = INTERVAL_DECIMAL_COUNT_0;
        }
        mSeekBar.setRange(mMin, mMax, mProgressInterval);
    }

    /**
     * A class with empty methods rather than an interface, so a caller overrides only the
     * callbacks it needs.
     */
    public static class OnValueChangeListener {
        public void onStartTrackingTouch(RangeSeekBar seekBar){}
        public void onStopTrackingTouch(RangeSeekBar seekBar){}
        public void onValueChange(float progress, boolean isFromUser){}
    }
}
