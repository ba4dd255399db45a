/*
 * Draws a battery icon: a stroked rounded outline, a filled cap on the right, a filled bar whose
 * width follows the level, and a lightning bitmap while charging. onMeasure places every rectangle
 * from the measured size. onDraw only moves the bar's right edge and picks colors from the stored
 * level. Callers use setBatteryAndChargeStatus, which passes the level through getNewLevelBattery,
 * stores it with the charge flag and schedules a redraw with postInvalidate, so it may be called
 * off the UI thread.
 */
package com.galnotra.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talranex.data.devices.Devices;
import com.talranex.resources.R;
import com.talranex.uitils.ImageUtils;

import log.Logger;

import common.AppStrings;

import printer.DeviceManager;

public class BatteryView extends View {

    public final String TAG = getClass().getSimpleName();

    /**
     * All shape sizes below are in pixels and do not scale with screen density.
     */
    private static final float ROUND_CORNER_RADIUS = 2;
    private static final float OUTLINE_THICKNESS = 3;//电池外框厚度
    private static final float GAP_OF_SHAPE_BODY = 2;//电量与外框之间的间隙
    private static final float CAP_WIDTH = 4;//电池头的宽
    private static final float CAP_HEIGHT = 14;//电池头的高
    private static final float LIGHTNING_OF_SHAPE_BODY = 3;
    private Paint batteryBodyPainter;
    private Paint batteryHeadPainter;
    private Paint mPowerPaint;

    private int powerColor;
    private int batteryColor;
    private RectF batteryRect;
    private RectF outlineRect;
    private RectF mCapRect;
    private RectF lightningRect;


    private float fullPowerWidth;
    private int top;
    private int left;
    /**
     * Level as adjusted by getNewLevelBattery and read by onDraw. Values are not range-checked
     * here: negative levels draw half a bar and levels above 100 draw a full one.
     */
    private int battery = 0;
    boolean isCharge = false;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();
    }

    /**
     * onDraw sets the colors of all three paints before drawing, so the colors given here are
     * replaced on the first draw.
     */
    private void init() {
        batteryBodyPainter = new Paint();
        batteryBodyPainter.setColor(AppStrings.getColor(R.color.color_666666));
        batteryBodyPainter.setAntiAlias(true);
        batteryBodyPainter.setStyle(Paint.Style.STROKE);
        batteryBodyPainter.setStrokeWidth(OUTLINE_THICKNESS);

        batteryHeadPainter = new Paint();
        batteryHeadPainter.setColor(AppStrings.getColor(R.color.color_666666));
        batteryHeadPainter.setAntiAlias(true);
        batteryHeadPainter.setStyle(Paint.Style.FILL);

        mPowerPaint = new Paint();
        mPowerPaint.setAntiAlias(true);
        mPowerPaint.setColor(AppStrings.getColor(R.color.color_d41a1e));
        mPowerPaint.setStyle(Paint.Style.FILL);

        outlineRect = new RectF();
        // The outline's left edge is set only here. onMeasure sets its other three edges.
        outlineRect.left = OUTLINE_THICKNESS;
        outlineRect.top = OUTLINE_THICKNESS;

        mCapRect = new RectF();

        batteryRect = new RectF();

        lightningRect = new RectF();

    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.talranex.app.common.R.styleable.BatteryView);
        // Fill color. It defaults to opaque white and is also used for the outline and cap once
        // the level reaches 100.
        powerColor = typedArray.getColor(com.talranex.app.common.R.styleable.BatteryView_power_color,
                Color.parseColor("#FFFFFF"));
        batteryColor = typedArray.getColor(com.talranex.app.common.R.styleable.BatteryView_battery_body_color,
                Color.parseColor("#00000000"));
        typedArray.recycle();
    }

    public int getBattery() {
        return battery;
    }

    /**
     * 支持四五格电量机型
     */
    public int getNewLevelBattery(int battery) {
        // When the device reports getEnergyShow() of 2, any level below 20 becomes 1, e.g. 15
        // draws a 1% bar. Otherwise, or when no device is known, the level is returned unchanged.
        Devices devices = DeviceManager.getInstance(getContext()).getDevices();
        if (devices != null) {
            if (devices.getEnergyShow() == 2) {
                Logger.d("五格电量机型");
                if (battery < 20) {
                    battery = 1;
                }
            } else {
                Logger.d("四格电量机型");
            }
        }
        return battery;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int battery = this.battery;

        // 仅用于计算电量宽度，颜色判断仍使用原始电量
        int level = battery;
        // The bar width uses a clamped copy: negatives draw at 50 and anything over 100 draws at
        // 100. Example: with fullPowerWidth 46 and a level of 30, right = left + 13.8.
        if (level < 0) {
            level = 50;
        }

        if (level >= 100) {
            level = 100;
        }
        batteryRect.right = (level / 100f * fullPowerWidth) + batteryRect.left;

        // Colors use the unclamped level. At 25 or below, including negatives, the fill is the
        // fixed red resource. From 26 to 99 it uses powerColor with a batteryColor outline, and at
        // 100 or more every part uses powerColor.
        if (battery <= 25) {
            batteryBodyPainter.setColor(batteryColor);
            batteryHeadPainter.setColor(batteryColor);
            mPowerPaint.setColor(AppStrings.getColor(R.color.color_d41a1e));
        } else if (battery < 100) {
            batteryBodyPainter.setColor(batteryColor);
            batteryHeadPainter.setColor(batteryColor);
            mPowerPaint.setColor(powerColor);
        } else {
            batteryBodyPainter.setColor(powerColor);
            batteryHeadPainter.setColor(powerColor);
            mPowerPaint.setColor(powerColor);
        }
        canvas.drawRoundRect(outlineRect, ROUND_CORNER_RADIUS, ROUND_CORNER_RADIUS, batteryBodyPainter);
        canvas.drawRoundRect(mCapRect, ROUND_CORNER_RADIUS - 1, ROUND_CORNER_RADIUS - 1, batteryHeadPainter);
        canvas.drawRoundRect(batteryRect, ROUND_CORNER_RADIUS, ROUND_CORNER_RADIUS, mPowerPaint);
        if (isCharge) {
            // The bitmap is fetched on every draw while charging and stretched into lightningRect.
            Bitmap lightningBmp = ImageUtils.getBitmap(R.mipmap.icon_lightning);
            canvas.drawBitmap(lightningBmp,
                    new Rect(0, 0, lightningBmp.getWidth(), lightningBmp.getHeight()),
                    lightningRect, null);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 外框矩阵
        outlineRect.top = OUTLINE_THICKNESS;
        // Trace for 60x30: outline right 53 and bottom 24; cap from x 53 to 60 and y 8 to 22
        // (height/2 ± 7, a 14-pixel cap); bar from (5,5) to (51,22); fullPowerWidth 46.
        outlineRect.right = widthSize - OUTLINE_THICKNESS - CAP_WIDTH;//将电池头的宽度算进来，留出电池头
        outlineRect.bottom = heightSize - OUTLINE_THICKNESS - OUTLINE_THICKNESS;
        //电池头矩阵
        mCapRect.left = outlineRect.right;
        mCapRect.top = heightSize / 2f - 7;
        mCapRect.right = widthSize;
        mCapRect.bottom = heightSize / 2f + 7;
        // 满电量矩阵
        batteryRect.left = outlineRect.left + GAP_OF_SHAPE_BODY;
        batteryRect.top = outlineRect.top + GAP_OF_SHAPE_BODY;
        batteryRect.right = outlineRect.right - GAP_OF_SHAPE_BODY;
        batteryRect.bottom = outlineRect.bottom - GAP_OF_SHAPE_BODY;
        //电量宽度
        fullPowerWidth = outlineRect.right - GAP_OF_SHAPE_BODY - batteryRect.left;
        //闪电矩阵
        lightningRect.left = widthSize / 3;
        lightningRect.right = widthSize / 3 * 2;
        lightningRect.bottom = heightSize;
        // The spec sizes are used whatever their mode, so wrap_content takes the full size the
        // parent offers.
        setMeasuredDimension(widthSize, heightSize);
    }

    public void setBatteryAndChargeStatus(int battery, boolean isCharge) {
        this.battery = getNewLevelBattery(battery);
        this.isCharge = isCharge;
        postInvalidate();
    }
}
