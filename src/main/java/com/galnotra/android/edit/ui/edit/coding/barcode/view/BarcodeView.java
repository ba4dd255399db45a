/*
 * A draggable view that shows a barcode bitmap with its text drawn above it, below it or not at
 * all. setBarcodeInfo stores the raw content and format, reformats the text for the barcode type,
 * and measures it into a StaticLayout. It then sets the top or bottom offsets and asks
 * BarcodeUtils for a bitmap at least as wide as the text plus 100 pixels. onDraw recomputes the
 * label from the stored content on every pass and draws it before the parent draws. The label
 * width also sets the view's minimum width and limits how far setScaleX may shrink it.
 */
package com.galnotra.android.edit.ui.edit.coding.barcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.galnotra.android.edit.ui.utils.Constant.BarcodeEncodingType;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.utils.BarcodeUtils;
import com.galnotra.android.edit.ui.view.DragDropView;

import log.Logger;

public class BarcodeView extends DragDropView {

    public static final String TAG = "BarcodeView";


    public TextPaint textPaint;
    public StaticLayout textLayout; // 用于文本排版
    public int fontSize = 30;
    /**
     * Stores a Gravity value as an int: 0 none, 1 top, 2 bottom.
     */
    public int textPosition = Gravity.extractValue(Gravity.BOTTOM); // 默认底部
    public String format;
    /**
     * Only forwarded to BarcodeUtils.createBarcode, so it must be set before setBarcodeInfo to
     * affect the bitmap.
     */
    public int level;


    public BarcodeView(Context context) {
        this(context, null);
    }

    public BarcodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarcodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts the sp font size to pixels; setFontSize repeats the conversion whenever the size
     * changes.
     */
    private void init() {
        // 初始化文本样式
        textPaint = new TextPaint();
        textPaint.setTextSize(DensityUtils.sp2px(fontSize));
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Uses a bottom label and a minimum width of 0, so the bitmap width always becomes the text
     * width plus 100.
     */
    public void setBarcodeInfo(String text, String format, int height) {
        setBarcodeInfo(text, format, Gravity.extractValue(Gravity.BOTTOM), 0, height);
    }

    private void setFormatType(String type) {
        this.format = type;
    }

    public int getFontSize() {
        return fontSize;
    }


    public String getFormat() {
        return format;
    }

    public int getLevel() {
        return level;
    }

    public int getTextPosition() {
        return textPosition;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // 绘制文字
        if (this.textPosition != Gravity.extractValue(Gravity.NONE)) {
            drawLabel(canvas);
        }
        super.onDraw(canvas);
    }

    public void setBarcodeInfo(String barcode, String type, int textPosition, int minWidth, int minHeight) {
        // Empty content leaves the current content, format, layout and bitmap untouched.
        if (barcode.isEmpty()) {
            return;
        }
        // The raw text is stored; drawLabel formats it again on each draw rather than keeping the
        // formatted form.
        setContent(barcode);
        setFormatType(type);
        this.textPosition = textPosition;
        String newBarcode = formatContent(barcode, type);

        Point point = measureText(textPaint, newBarcode);


        // The layout is exactly as wide as the measured text; that width drives the minimum view
        // width, the bitmap width and the scale limit.
        textLayout = new StaticLayout(newBarcode, textPaint, point.x, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        setMinimumWidth(textLayout.getWidth());
        // 确保偏移量在绘制前更新
        updateTextOffsets();
        Bitmap barcodeBitmap;
        // For a 300-pixel label, minWidth 0 gives a 400-pixel bitmap and minWidth 500 gives 500; a
        // minWidth equal to the label width still takes the +100 branch.
        if (minWidth <= textLayout.getWidth()) {
            barcodeBitmap = BarcodeUtils.createBarcode(newBarcode, BarcodeUtils.stringCodeTypeToBarcodeFormat(type), getLevel(), textLayout.getWidth() + 100, minHeight, 0, Color.BLACK);
        } else {
            barcodeBitmap = BarcodeUtils.createBarcode(newBarcode, BarcodeUtils.stringCodeTypeToBarcodeFormat(type), getLevel(), minWidth, minHeight, 0, Color.BLACK);
        }

        setBitmap(barcodeBitmap);

    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Rebuilds with the current bitmap size as the minimum, so the bitmap keeps its width unless
     * the larger text needs label width plus 100.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        textPaint.setTextSize(DensityUtils.sp2px(fontSize));
        if (getBitmap() != null)
            setBarcodeInfo(getContent(), getFormat(), getTextPosition(), getBitmap().getWidth(), getBitmap().getHeight());
    }

    @Override
    public void setScaleX(float scaleX) {
        // Without a bitmap or label the scale is applied as is. The extra 2 pixels give a small
        // tolerance before a scale is refused.
        if (getBitmap() == null || textLayout == null) {
            super.setScaleX(scaleX);
            return;
        }
        // The check runs on the unscaled bitmap width; for example a 200-pixel bitmap at scale 0.5
        // gives 100 + 2 = 102, and a 150-pixel label makes the call return with the old scale
        // kept.
        int width = (int) (getBitmap().getWidth() * scaleX);
        width += 2;
        Logger.d(TAG, "width - " + width + "\tlayout width - " + textLayout.getWidth());
        if (textLayout != null && width < textLayout.getWidth()) {
            return;
        }
        super.setScaleX(scaleX);
    }

    /**
     * Changes only the offsets and redraws; the bitmap is not regenerated.
     */
    public void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
        updateTextOffsets();
        invalidate();
    }


    /**
     * 校验并处理条形码内容，使其符合指定条形码格式
     *
     * @param content 原始条形码内容
     * @param type    条形码类型，如 EAN-8、EAN-13、ITF-25 等
     * @return 经过校验和调整后的条形码内容
     */
    public final String formatContent(String content, String type) {
        // EAN-8 and UPC-E are handled alike with five leading zeros, ITF-25 is changed only for
        // odd lengths, and any other type is returned as is.
        if (BarcodeEncodingType.Ean_8.getName().equals(type)) {
            content = BarcodeUtils.checkAndGenerateEAN8("00000" + content);
        } else if (BarcodeEncodingType.Ean_13.getName().equals(type)) {
            content = BarcodeUtils.checkAndGenerateEAN13(content);
        } else if (BarcodeEncodingType.Itf25.getName().equals(type) && content.length() % 2 != 0) {
            content = BarcodeUtils.checkAndGenerateITF(content);
        } else if (BarcodeEncodingType.Upc_a.getName().equals(type)) {
            // UPC-A goes through the EAN-13 routine with a leading 0, and the first character of
            // the result is dropped again.
            content = BarcodeUtils.checkAndGenerateEAN13("0" + content).substring(1);
        } else if (BarcodeEncodingType.Upc_e.getName().equals(type)) {
            content = BarcodeUtils.checkAndGenerateEAN8("00000" + content);
        }
        return content;
    }

    public final void drawLabel(Canvas canvas) {
        if (getContent() == null || getContent().isEmpty()) {
            return;
        }
        String text = formatContent(getContent(), format);

        // 确定文本的 Y 坐标：根据默认位置在底部或顶部绘制
        float textY = textPosition == Gravity.extractValue(Gravity.TOP)
                ? getOffsetTop() + getPaddingTop() - DensityUtils.dp2px(2.0F)
                : getLayoutParams().height - mBottomDrawableHeight / 2; // 如果是底部，则放在控件底部

        // 输出调试日志
        Logger.d(TAG + " width >>> " + getLayoutParams().width + "\t" + getMeasuredWidth()
                + "\theight >>> " + getLayoutParams().height + "\t" + getMeasuredHeight());
        // 根据控件宽度，计算文本的 X 坐标，使其居中
        float textX = (getLayoutParams().width - mRightDrawableWidth / 2 - BarcodeView.this.measureText(textPaint, text).x) / 2;
        // 在计算出的坐标位置绘制文本
        canvas.drawText(text, textX, textY, textPaint);
    }

    /*
     * 精确计算文字宽度
     * */
    public final Point measureText(Paint mPaint, String str) {
        // getTextBounds gives the tight ink box, which can be narrower than the text's advance
        // width.
        Rect bounds = new Rect();
        mPaint.getTextBounds(str, 0, str.length(), bounds);
        return new Point(bounds.width(), bounds.height());
    }

    /**
     * 根据当前的 `textPosition` 更新文本偏移量，确保文本在正确的位置显示
     */
    public final void updateTextOffsets() {
        // The label side gets an offset equal to the text size in pixels, and the other side gets
        // 0.
        if (textLayout != null) {
            if (Gravity.extractValue(Gravity.TOP) == textPosition) {
                setOffsetTop(textPaint.getTextSize());
                setOffsetBottom(0);
            } else if (Gravity.extractValue(Gravity.NONE) == textPosition) {
                setOffsetTop(0);
                setOffsetBottom(0);
            } else {
                // 文字在底部，设置底部偏移量
                setOffsetTop(0);
                setOffsetBottom(textPaint.getTextSize());
            }
        }
    }

    /**
     * Positions are kept as ints in the view, so extractValue and getValue convert an enum
     * constant to the stored number.
     */
    public enum Gravity {
        NONE(0), TOP(1), BOTTOM(2);

        public static int extractValue(Gravity gravity) {
            return gravity.getValue();
        }

        /**
         * Builds a new array on each call, so callers may modify it.
         */
        public static Gravity[] getAllValues() {
            return new Gravity[]{NONE, TOP, BOTTOM};
        }

        public int getValue() {
            return this.value;
        }

        public final int value;

        Gravity(int value) {
            this.value = value;
        }

    }
}
