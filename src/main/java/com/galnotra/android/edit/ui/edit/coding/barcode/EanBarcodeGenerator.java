/*
 * Turns a digit string into an EAN-13 barcode Bitmap. generate first rebuilds the input with
 * validEAN13, which keeps at most 12 digits, pads with zeros and appends a fresh check digit. It
 * then checks the result again with normalizeEan13 and has ZXing's EAN13Writer produce the module
 * pattern, with no quiet zone, as a boolean array. renderBarcode draws black bars on a white
 * bitmap after a 10-pixel left margin, lengthening the guard bars. It then overlays a separately
 * drawn transparent bitmap holding the readable digits under their groups. No state is kept
 * between calls.
 */
package com.galnotra.android.edit.ui.edit.coding.barcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.util.HashMap;
import java.util.Map;

public class EanBarcodeGenerator {

    /**EANCode码校验后的结果 空字符串 或 正确的EANCode码
     */
    public String validEAN13(String ean13)
    {
        // Returns "" for null, empty or non-digit input. Otherwise it keeps the first 12 digits,
        // pads shorter input with zeros to 12 and appends a recomputed check digit, so a supplied
        // 13th digit is always replaced. Example "12345": sum 1+6+3+12+5 = 27, check (10-7)%10 =
        // 3, result "1234500000003".
        if(null== ean13||ean13.isEmpty())
        {
            return  "";
        }
        else
        {
            // 检查字符串是否都是数字
            if (!ean13.matches("\\d+")) {
                System.out.println("EAN13 无效");
                return "";
            }

            if(ean13.length()>12)
                ean13 = ean13.substring(0, 12);

            int len = ean13.length();
            int[] numbers = new int[len];

            //将字符转换为数字
            for (int i = 0; i < ean13.length(); i++) {
                numbers[i] = Character.getNumericValue(ean13.charAt(i));
            }

            //计算校验位
            int sum = 0;
            for (int i = 0; i < len; i++) {
                // EAN-13校验算法：奇数位（从左到右，索引从0开始）乘以1；
                // 偶数位乘以3
                if (i % 2 == 0) {
                    sum += numbers[i] * 1; // 奇数位
                } else {
                    sum += numbers[i] * 3; // 偶数位
                }
            }

            // 校验位使得总和能被10整除  这个公式可以确保校验码在0-9之间，并且与 sum 相加后能被10整除。
            int checksum = (10 - (sum % 10)) % 10;
            // Padding happens after the checksum is computed; the check digit still fits the
            // padded string because appended zeros add nothing to the weighted sum.
            int remainingLength = 12 - ean13.length();

            // 创建新字符串并使用循环填充零
            StringBuilder paddedEan13 = new StringBuilder(ean13);
            for (int i = 0; i < remainingLength; i++) {
                paddedEan13.append("0");
            }

            // 获取填充后的字符串结果
            String newean13 =paddedEan13.toString()+checksum;

            System.out.println("EAN13 sum: "+checksum+"  newean13: "+newean13);
            return newean13;

        }

    }


    /**
     * 生成 EAN13 条码图片（条码数据由 ZXing 编码，图片手工绘制）
     *
     * @param content 12 或 13 位数字
     * @param moduleWidth 每模块像素宽度
     * @param barHeight 条高度
     * @param guardExtra 保护条延长高度
     * @param textSize 字体大小
     * @param textScale 缩放比例（未使用）
     * @return Bitmap
     */
    public Bitmap generate(String content, float moduleWidth, float barHeight,
                           float guardExtra, float textSize, float textScale) throws WriterException {
        // For empty or non-digit content validEAN13 gives "" and normalizeEan13 then throws
        // WriterException; otherwise the string already has 13 digits and passes through
        // unchanged.
        String ean13 = validEAN13(content);
        ean13 = normalizeEan13(ean13);

        EncodedBits encoded = encodeEan13(ean13);

        // 注意：用真实的扫描区宽度来算文字位置
        int scanWidth = encoded.matrixWidth;

        // The module count from ZXing, 95 for EAN-13 with zero margin, is what renderText sizes
        // the image from.
        return renderBarcode(encoded.bits, ean13, moduleWidth, barHeight, guardExtra, textSize, scanWidth);
    }

    /** EAN13 编码结果 */
    public static class EncodedBits {
        /**
         * One entry per module, true meaning black; matrixWidth equals bits.length as built by
         * encodeEan13.
         */
        public boolean[] bits;
        public int matrixWidth;
        public EncodedBits(boolean[] bits, int matrixWidth) {
            this.bits = bits;
            this.matrixWidth = matrixWidth;
        }
    }

    /** 校验EAN13输入，补齐校验位 */
    public final String normalizeEan13(String content) throws WriterException {
        // Accepts 12 digits, with the check digit appended via computeChecksum, or 13 digits kept
        // exactly as given; any other length or a non-digit character throws WriterException.
        if (!content.matches("\\d+")) throw new WriterException("EAN-13 只能包含数字");
        if (content.length() == 12) {
            int check = computeChecksum(content);
            return content + check;
        } else if (content.length() == 13) {
            return content;
        } else throw new WriterException("EAN-13 必须是 12 或 13 位");
    }

    /** 计算EAN13校验位 */
    public final int computeChecksum(String twelveDigits) {
        // Weights digits 1,3,1,3,… from the left; e.g. "400638133393" sums to 89, giving (10-9)%10
        // = 1. The outer % 10 turns a sum ending in 0 into check 0 rather than 10.
        int sum = 0;
        for (int i = 0; i < twelveDigits.length(); i++) {
            int digit = Character.getNumericValue(twelveDigits.charAt(i));
            sum += (i % 2 == 0) ? digit : digit * 3;
        }
        return (10 - (sum % 10)) % 10;
    }

    /**
     * 生成 EAN13 条码 Bitmap（默认参数）
     *
     * @param content 12 或 13 位数字
     * @return Bitmap
     */
    public Bitmap generate(String content) throws WriterException {
        // Defaults are 2 px per module, 40 px bars, guards 8 px longer and 12 px text; with 95
        // modules this yields a 200 × 60 bitmap.
        return generate(content, 2f, 40f, 8f, 12f, 1f);
    }

    /**
     * 按原始算法绘制，并在底部添加数字
     */
    public final Bitmap renderBarcode(boolean[] bits, String content,
                                 float moduleWidth, float barHeight, float guardExtra, float textSize,
                                 int scanWidth) {
        // Text is rendered first because its bitmap fixes the overall width (modules × moduleWidth
        // + margin) and the left offset where the bars start.
        TextBitmap textData = renderText(content, scanWidth, moduleWidth, barHeight, textSize);

        int barcodeWidth = (int) Math.ceil(textData.textWidth);
        // Adds the guard extension and one text size under the bars; with defaults 40 + 8 + 12 =
        // 60.
        int barcodeHeight = (int) Math.ceil(barHeight + guardExtra + textSize);

        Bitmap barcodeBitmap = Bitmap.createBitmap(barcodeWidth, barcodeHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(barcodeBitmap);
        canvas.drawColor(Color.WHITE);

        // 条码绘制从 leftBlank 开始
        drawBars(canvas, bits, textData.leftOffset, moduleWidth, barHeight, guardExtra);
        // The digit layer goes on top of the bars at the origin; with defaults its baseline is y =
        // 52, below where normal bars end at 40, while guard bars reach 48 between the digit
        // groups.
        canvas.drawBitmap(textData.textBitmap, 0, 0, null);

        return barcodeBitmap;
    }

    /** 绘制条码 */
    public final void drawBars(Canvas canvas, boolean[] bits, float leftOffset, float moduleWidth, float barHeight, float guardExtra) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);

        // x advances by moduleWidth for every module, drawn or not, so white modules are simply
        // the background showing through.
        float x = leftOffset;

        for (int i = 0; i < bits.length; i++) {
            if (bits[i]) {
                // Indices follow the 95-module EAN-13 layout: modules 0–2 are the left guard,
                // 45–49 the centre guard and 92–94 the right guard, and their black modules are
                // drawn guardExtra taller.
                boolean isLeftGuard = i < 3;
                boolean isCenterGuard = i >= 45 && i < 50;
                boolean isRightGuard = i >= 92;

                float top = 0;
                float bottom = (isLeftGuard || isCenterGuard || isRightGuard)
                        ? barHeight + guardExtra
                        : barHeight;

                RectF bar = new RectF(x, top, x + moduleWidth, bottom);
                canvas.drawRect(bar, paint);
            }
            x += moduleWidth;
        }
    }


    /** 渲染文字并计算条码起始位置 */
    public final TextBitmap renderText(String content, int matrixWidth, float moduleWidth, float barHeight, float textSize) {
        char[] digits = content.toCharArray();
        // margin is both the extra bitmap width and the bars' left offset; the first digit is
        // drawn inside it at x = 0.
        float margin = 10f;
        float textWidth = matrixWidth * moduleWidth + margin;
        float textHeight = barHeight + textSize;

        Bitmap textBitmap = Bitmap.createBitmap((int) Math.ceil(textWidth), (int) Math.ceil(textHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);
        canvas.drawColor(Color.TRANSPARENT);

        // The baseline at the very bottom of the text bitmap places the digits below the bar area;
        // with defaults textHeight is 40 + 12 = 52.
        float y = textHeight;
        float leftBlank = margin;

        Paint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // 首位数字
        canvas.drawText(String.valueOf(digits[0]), 0f, y, textPaint);

        // 左侧 6 位
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < 6; i++) {
            // Centres each of digits[1..6] on its 7-module group after the 3-module left guard;
            // with defaults the first lands at 10 + 6.5 × 2 = 23.
            float cx = leftBlank + (3 + i * 7 + 7 / 2f) * moduleWidth;
            canvas.drawText(String.valueOf(digits[1 + i]), cx, y, textPaint);
        }

        // 右侧 6 位（起始于 50 模块）
        for (int i = 0; i < 6; i++) {
            // The right group starts at module 50, just after the centre guard, and uses
            // digits[7..12], so content needs 13 characters; with defaults the first centre is 10
            // + 53.5 × 2 = 117.
            float cx = leftBlank + (50 + i * 7 + 7 / 2f) * moduleWidth;
            canvas.drawText(String.valueOf(digits[7 + i]), cx, y, textPaint);
        }

        // leftBlank is returned as the offset so drawBars starts the bars after the margin that
        // holds the first digit.
        return new TextBitmap(textBitmap, textWidth, leftBlank);
    }

    /** 文字位图及条码起始偏移 */
    public static class TextBitmap {
        public Bitmap textBitmap;
        public float textWidth;
        public float leftOffset;

        public TextBitmap(Bitmap textBitmap, float textWidth, float leftOffset) {
            this.textBitmap = textBitmap;
            this.textWidth = textWidth;
            this.leftOffset = leftOffset;
        }
    }

    /** 使用 ZXing 生成 EAN13 条码数据 */
    public final EncodedBits encodeEan13(String ean13) throws WriterException {
        EAN13Writer writer = new EAN13Writer();
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // A zero margin removes ZXing's quiet zone, so bit 0 is the first left-guard module, which
        // the guard indices in drawBars depend on.
        hints.put(EncodeHintType.MARGIN, 0);  // 关键：去掉白边

        // A requested size of 0 × 0 lets ZXing use its minimum size, one column per module.
        BitMatrix matrix = writer.encode(ean13, BarcodeFormat.EAN_13, 0, 0, hints);

        int width = matrix.getWidth();
        boolean[] bits = new boolean[width];

        for (int x = 0; x < width; x++) {
            // Only row 0 is read because every row of a one-dimensional code matrix is the same.
            bits[x] = matrix.get(x, 0);
        }

        return new EncodedBits(bits, matrix.getWidth());
    }

}
