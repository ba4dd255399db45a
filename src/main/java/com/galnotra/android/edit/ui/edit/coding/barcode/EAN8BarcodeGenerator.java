/*
 * Turns a digit string into an EAN-8 barcode bitmap with its digits printed under the bars.
 * generate normalises the input to seven digits plus a check digit with validEAN8, passes it
 * through appendCheckDigit, encodes it with ZXing's EAN8Writer into one row of modules, then
 * composes the image. composeBarcodeBitmap first builds a transparent label bitmap whose width
 * fixes the result width, draws the bars at that label's left offset, and then lays the label over
 * them. Guard bars are drawn taller than data bars so the digits sit between them.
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
import com.google.zxing.oned.EAN8Writer;

import java.util.HashMap;
import java.util.Map;

public class EAN8BarcodeGenerator {

    // 生成 EAN-8 条码图片（带数字）
    public Bitmap generate(String data, float blockWidth, float blockHeight, float extendedHeight, float fontSize, float fontGap) throws WriterException {

        String validData = validEAN8(data);

        String ean8Data = appendCheckDigit(validData);


        EncodedBarcode encoded = encodeBits(ean8Data);


        return composeBarcodeBitmap(encoded.bits, ean8Data, blockWidth, blockHeight, extendedHeight, fontSize, encoded.matrixWidth);


    }


    /**
     * Returns seven digits plus a check digit, for example "1234567" gives sum 3+2+9+4+15+6+21 =
     * 60, check 0, result "12345670"; null, empty or non-digit input gives an empty string.
     */
    public String validEAN8(String ean8) {


        if (ean8 == null || ean8.isEmpty()) {
            return "";
        }


        if (!ean8.matches("\\d+")) {
            System.out.println("EAN8 无效");
            return "";
        }


        // Only the first seven digits are kept, so an eight-digit input loses its own check digit
        // and gets a recomputed one.
        if (ean8.length() > 7) {
            ean8 = ean8.substring(0, 7);
        }

        int[] digits = new int[ean8.length()];


        for (int j = 0; j < ean8.length(); j++) {
            digits[j] = Character.getNumericValue(ean8.charAt(j));
        }
        // 计算校验和
        int sum = 0;
        // Even indices (positions 1, 3, 5, 7 counting from one) weigh 3 and odd indices weigh 1.
        for (int i = 0; i < digits.length; i++) {
            if (i % 2 == 0) {
                sum += digits[i] * 3;
            } else {
                sum += digits[i];
            }
        }

        // The outer modulo turns a sum that is already a multiple of 10 into 0 instead of 10.
        int checkCode = (10 - (sum % 10)) % 10;
        // Zeros are appended after the check digit is computed; they add nothing to the weighted
        // sum, so "123" gives sum 14, check 6 and "12300006".
        int larger = 7 - ean8.length();
        StringBuilder newean8 = new StringBuilder(ean8);
        for (int i = 0; i < larger; i++) {
            newean8.append("0");
        }
        System.out.println("EAN8 sum: " + checkCode + "  newean8: " + newean8 + checkCode);
        return newean8.toString() + checkCode;

    }

    // 编码成 EAN-8 条形码
    public final EncodedBarcode encodeBits(String content) throws WriterException {
        EAN8Writer writer = new EAN8Writer();
        Map<EncodeHintType, Object> hints = new HashMap<>();

        // A zero margin keeps only the barcode modules in the matrix, so drawBars can start the
        // first bar right at the label's left offset.
        hints.put(EncodeHintType.MARGIN, 0);

        // A requested size of 0 by 0 lets the writer fall back to its minimum size, one column per
        // module, which is why each column maps to exactly one block.
        BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.EAN_8, 0, 0, hints); // 生成 EAN-8 条形码
        boolean[] barcodeBits = new boolean[bitMatrix.getWidth()];

        for (int i = 0; i < bitMatrix.getWidth(); i++) {
            barcodeBits[i] = bitMatrix.get(i, 0); // 假设条形图为水平一行
        }

        return new EncodedBarcode(barcodeBits, bitMatrix.getWidth());// 返回条形码信息和宽度
    }

    // 创建 Bitmap：条形图 + 数字
    public final Bitmap composeBarcodeBitmap(boolean[] bits, String text, float blockWidth, float blockHeight, float extendedHeight, float fontSize, int matrixWidth) {
        // The label bitmap is sized matrixWidth * blockWidth + 10, and that width is reused for
        // the whole result.
        TextImage textImage = drawTextLabels(text, matrixWidth, blockWidth, blockHeight, fontSize); // 生成文本图像
        int bitmapWidth = (int) Math.ceil(textImage.textWidth);
        // With the defaults, 40 + 8 + 12 gives a 60-pixel-high bitmap.
        int bitmapHeight = (int) Math.ceil(blockHeight + extendedHeight + fontSize);
        Bitmap result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        // Bars are drawn first; the label bitmap is transparent, so drawing it afterwards leaves
        // the bars visible.
        drawBars(canvas, bits, textImage.leftOffset, blockWidth, blockHeight, extendedHeight);
        canvas.drawBitmap(textImage.textBitmap, 0, 0, null);

        return result;
    }

    // 绘制条形图
    public final void drawBars(Canvas canvas, boolean[] bits, float start, float blockWidth, float blockHeight, float extendedHeight) {
        Paint barPaint = new Paint();
        barPaint.setColor(Color.BLACK);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(false);
        float x = start;
        for (int i = 0; i < bits.length; i++) {
            if (bits[i]) {
                // These ranges follow the EAN-8 layout of 3 start, 28 left, 5 centre, 28 right and
                // 3 end modules, 67 in all.
                boolean isGuard = (i < 3) || (i >= 31 && i < 36) || (i >= 64);
                // Guard bars reach down by extendedHeight into the digit row, while data bars stop
                // at blockHeight.
                float rectBottom = isGuard ? blockHeight + extendedHeight : blockHeight;
                canvas.drawRect(new RectF(x, 0, x + blockWidth, rectBottom), barPaint);
            }
            x += blockWidth;
        }
    }

    // 绘制文本标签图像
    public final TextImage drawTextLabels(String content, int matrixWidth, float blockWidth, float blockHeight, float fontSize) {
        char[] digits = content.toCharArray();
        // A fixed 10-pixel left margin, returned as leftOffset so the bars are shifted by the same
        // amount as the digits.
        float offset = 10f;
        float textWidth = matrixWidth * blockWidth + offset;
        // Used both as the bitmap height and as the text baseline, so the digits sit on the
        // bitmap's bottom edge.
        float barHeight = blockHeight + fontSize;

        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(textWidth), (int) Math.ceil(barHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        Paint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(fontSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 前 4 位数字绘制在左侧数据区，后 4 位绘制在右侧数据区
        for (int i = 0; i < 4; i++) {
            // Centres digit i on its seven-module symbol; with blockWidth 2, digit 0 sits at 10 +
            // 6 + 7 = 23.
            float x = offset + (3 + i * 7) * blockWidth + 7 / 2f * blockWidth;
            canvas.drawText(String.valueOf(digits[i]), x, barHeight, textPaint);
        }
        for (int i = 0; i < 4; i++) {
            // The right half starts after 3 + 28 + 5 = 36 modules; digits[i + 4] needs eight
            // characters, which appendCheckDigit guarantees.
            float x = offset + (36 + i * 7) * blockWidth + 7 / 2f * blockWidth;
            canvas.drawText(String.valueOf(digits[i + 4]), x, barHeight, textPaint);
        }

        return new TextImage(bitmap, textWidth, offset);
    }

    // 校验码计算
    public final String appendCheckDigit(String content) throws WriterException {
        // Seven digits get a computed check digit, eight are passed through, and any other length
        // or non-digit text throws.
        if (!content.matches("\\d+")) throw new WriterException("EAN-8 只能包含数字");
        if (content.length() == 7) {
            return content + computeCheckDigit(content);
        } else if (content.length() == 8) {
            return content;
        } else {
            throw new WriterException("EAN-8 必须是 7 或 8 位");
        }
    }

    /**
     * Uses the same 3/1 weighting as validEAN8 and returns a single digit from 0 to 9.
     */
    public final int computeCheckDigit(String sevenDigits) {
        int sum = 0;
        for (int i = 0; i < sevenDigits.length(); i++) {
            int digit = Character.getNumericValue(sevenDigits.charAt(i));
            sum += (i % 2 == 0) ? digit * 3 : digit;
        }
        return (10 - (sum % 10)) % 10;
    }

    // Helper 类：条形图数据
    public static class EncodedBarcode {
        public boolean[] bits;
        public int matrixWidth;

        public EncodedBarcode(boolean[] bits, int matrixWidth) {
            this.bits = bits;
            this.matrixWidth = matrixWidth;
        }
    }

    // Helper 类：文字图像数据
    public static class TextImage {
        public Bitmap textBitmap;
        public float textWidth;
        public float leftOffset;

        public TextImage(Bitmap bitmap, float textWidth, float offset) {
            this.textBitmap = bitmap;
            this.textWidth = textWidth;
            this.leftOffset = offset;
        }
    }

    /**
     * Defaults are 2-pixel modules, 40-pixel bars, guards 8 pixels longer and 12-pixel digits.
     */
    public Bitmap generate(String data) throws WriterException {
        return generate(data, 2f, 40f, 8f, 12f, 1f);
    }
}
