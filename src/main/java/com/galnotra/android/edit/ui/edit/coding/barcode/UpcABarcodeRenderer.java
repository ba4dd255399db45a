/*
 * Turns a string of digits into a UPC-A barcode bitmap with readable digits under the bars.
 * generate pads or cuts the input to 11 digits and appends a check digit (validUPCA), confirms it
 * has 12 digits (normalizeUpcA), and gets one row of modules from ZXing's UPCAWriter
 * (encodeMatrix). renderBitmap then paints the bars on white and draws the transparent digit layer
 * from drawDigits over them. Bars and digits share a fixed 10-pixel left offset and the same
 * symbolW, and they line up only while both hold.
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
import com.google.zxing.oned.UPCAWriter;

import java.util.HashMap;
import java.util.Map;

public class UpcABarcodeRenderer {

    /**
     * UPC-A 图像生成
     *
     * @param content     数字内容，先经 validUPCA 补齐为 12 位
     * @param symbolW     单个条宽
     * @param barHeight   正常条高
     * @param guardEx     两侧/中间加长护线区额外高度
     * @param fontH       下文字字体大小
     * @param digitGap    未使用
     * @param quietZoneMM 未使用
     */
    public Bitmap generate(
            String content,
            float symbolW,
            float barHeight,
            float guardEx,
            float fontH,
            float digitGap,
            float quietZoneMM
    ) throws WriterException {
        // Bad input becomes "" here, which normalizeUpcA rejects with a WriterException, so
        // generate reports non-digit input by throwing.
        content = validUPCA(content);
        String mainData = normalizeUpcA(content);

        BarcodeMatrix m = encodeMatrix(mainData);
        // m.width is the module count (95 for UPC-A with no margin), and drawDigits uses it to
        // size the digit layer.
        return renderBitmap(m.bits, mainData, symbolW, barHeight, guardEx, fontH, digitGap, m.width);
    }

    public String validUPCA(String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }

        String digits = data;
        // Only all-digit input is kept; anything with a sign, space or letter returns "".
        if (data.matches("\\d+")) {
            int totalLength = digits.length();
            // More than 11 digits keeps the first 11, so a full 12-digit code loses its check
            // digit and gets it recomputed.
            if (totalLength > 11) {
                digits = digits.substring(0, 11);
            }
            int[] numbers = new int[digits.length()];
            // 存编号
            for (int i = 0; i < digits.length(); i++) {
                numbers[i] = Character.getNumericValue(digits.charAt(i));
            }
            // 校验码计算
            int sum = 0;
            // Even indices (1st, 3rd, … digit) are weighted 3. For "03600029145":
            // 3×(0+6+0+2+1+5)=42 plus 3+0+0+9+4=16 gives 58, so the check is (10−8)%10=2 and the
            // result is "036000291452".
            for (int i = 0; i < digits.length(); i++) {
                if (i % 2 == 0) {
                    sum += numbers[i] * 3;
                } else {
                    sum += numbers[i];
                }
            }

            // The final %10 turns a sum ending in 0 into check 0 rather than 10.
            int newcheckDigit = (10 - (sum % 10)) % 10;
            // add 0
            int zeroCount = 11 - digits.length();
            StringBuilder sBuilder = new StringBuilder(digits);
            for (int i = 0; i < zeroCount; i++) {
                sBuilder.append("0");
            }
            String newupca = sBuilder.toString() + newcheckDigit;
            System.out.println("UPC-A sum: " + newcheckDigit + "  newupca: " + newupca);
            return newupca;
        } else {
            System.out.println("UPC-A 无效");
            return "";
        }

    }

    public final void drawBars(
            Canvas canvas, boolean[] bits,
            float startX, float symbolW,
            float barHeight, float guardEx
    ) {
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(false);

        float x = startX;
        int n = bits.length;
        // Indices 0–9 (left guard plus first digit), 45–49 (centre guard) and the last 10 (last
        // digit plus right guard) get guardEx added; the rest stop at barHeight.
        int rightGuard = n - 10;
        for (int i = 0; i < bits.length; i++) {
            if (bits[i]) {
                float height = barHeight;
                if (i < 10 || (i >= 45 && i < 50) || i >= rightGuard) {
                    height += guardEx;
                }
                canvas.drawRect(new RectF(x, 0, x + symbolW, height), p);
            }
            // x advances on white modules too, so module i always starts at startX + i·symbolW.
            x += symbolW;
        }
    }

    /**
     * UPC-A 补校验位
     */
    public final String normalizeUpcA(String content) throws WriterException {
        // This also rejects the "" that validUPCA returns for bad input.
        if (!content.matches("\\d+")) {
            throw new WriterException("UPC-A 只能包含数字");
        }

        // 11 → 自动补校验
        if (content.length() == 11) {
            // Only direct callers reach this; generate always passes 12 digits after validUPCA.
            int check = computeCheckDigit(content);
            return content + check;
        }

        // 12 → 原样返回
        if (content.length() == 12) {
            return content;
        }

        throw new WriterException("UPC-A 必须是 11 或 12 位");
    }

    /**
     * 计算 UPC-A（11 位）的校验位
     */
    public final int computeCheckDigit(String elevenDigits) {
        int sum = 0;
        for (int i = 0; i < elevenDigits.length(); i++) {
            int d = Character.getNumericValue(elevenDigits.charAt(i));
            // Uses the same weighting as validUPCA, so both give the same check for the same 11
            // digits.
            if (i % 2 == 0) {
                d *= 3; // 奇数位 * 3
            }
            sum += d;
        }

        int checkDigit = (10 - (sum % 10)) % 10;

        return checkDigit;
    }

    public static class BarcodeMatrix {
        public boolean[] bits;
        public int width;

        /**
         * bits has one entry per module, true for black, and width equals bits.length.
         */
        public BarcodeMatrix(boolean[] bits, int width) {
            this.bits = bits;
            this.width = width;
        }
    }

    /**
     * UPCA 使用：UPCAWriter.encode（它内部自动构造完整 UPC-A）
     */
    public final BarcodeMatrix encodeMatrix(String data) throws WriterException {
        UPCAWriter writer = new UPCAWriter();
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // With margin 0 and requested width 0 the writer emits one column per module, so row 0 is
        // the bare pattern.
        hints.put(EncodeHintType.MARGIN, 0);

        BitMatrix m = writer.encode(data, BarcodeFormat.UPC_A, 0, 0, hints);
        boolean[] modules = new boolean[m.getWidth()];

        for (int x = 0; x < m.getWidth(); x++) {
            modules[x] = m.get(x, 0);
        }
        return new BarcodeMatrix(modules, m.getWidth());
    }

    /**
     * renderBitmap uses textWidth as the output width and leftMargin as the x where bars begin.
     */
    public static class TextLayout {
        public Bitmap bitmap;
        public float textWidth;
        public float leftMargin;
        public float rightMargin;

        public TextLayout(Bitmap b, float tw, float l, float r) {
            bitmap = b;
            textWidth = tw;
            leftMargin = l;
            rightMargin = r;
        }
    }

    /**
     * 生成 UPC-A 文本
     */
    public final TextLayout drawDigits(String content, int testWidth, float symbolW, float barHeight, float fontH) {
        // Needs at least 12 characters, since ch[11] is read below.
        char[] ch = content.toCharArray();
        float customWidth = testWidth * symbolW;
        // The 20 is two fixed 10-pixel margins, in pixels rather than modules; with symbolW 2 and
        // 95 modules the layer is 210 wide.
        float width = 20 + customWidth;
        // The baseline sits at y=height, so digits fill the band just below barHeight, where only
        // the long guard bars extend.
        float height = barHeight + fontH;
        Bitmap out = Bitmap.createBitmap((int) Math.ceil(width), (int) Math.ceil(height), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(out);
        c.drawColor(Color.TRANSPARENT);

        Paint tp = new TextPaint();
        tp.setColor(Color.BLACK);
        tp.setTextSize(fontH);
        tp.setStyle(Paint.Style.FILL);

        // ------ 左侧区域（1 位数字 + 5 位数字） ------
        // 第一位在安静区左侧
        float x = 0;
        tp.setTextAlign(Paint.Align.LEFT);
        c.drawText(String.valueOf(ch[0]), x, height, tp);

        // 中间 5 位数字按条形码分组居中
        tp.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < 5; i++) {
            // Module 10 starts the second digit (3 guard + 7 first-digit modules), each digit
            // spans 7 modules, and +3.5 reaches its centre; with symbolW 2 and i=0 that is
            // 10+13.5×2=37.
            x = 10 +(10 + i * 7 + 7 / 2f) * symbolW;
            c.drawText(String.valueOf(ch[i + 1]), x, height, tp);
        }

        // 右侧 5 位数字
        for (int i = 0; i < 5; i++) {
            // Right-half digits start at module 50, after the centre guard at 45–49.
            x =  10+(50 + i * 7 + 7 / 2f) * symbolW ;
            c.drawText(String.valueOf(ch[i + 6]), x, height, tp);
        }

        // 最后一位 checkDigit（靠右）
        tp.setTextAlign(Paint.Align.RIGHT);
        // Right-aligned to the layer's right edge, customWidth+20.
        c.drawText(String.valueOf(ch[11]), customWidth+10+10, height, tp);
        return new TextLayout(out, width, 10, 10); // 左右安静区各 10
    }

    public Bitmap generate(String content) throws WriterException {
        // These defaults give a 210×60 bitmap: 20+95×2 wide and 40+8+12 high.
        return generate(content, 2, 40, 8, 12, 2f, 1f);
    }

    // ========= 最终合成 =========
    public final Bitmap renderBitmap(
            boolean[] bits, String content,
            float symbolW, float barHeight,
            float guardEx, float digitFontPt,
            float digitGapMM, int testWidth
    ) {
        TextLayout tl = drawDigits(content, testWidth, symbolW, barHeight, digitFontPt);

        float left = tl.leftMargin;
        int width = (int) Math.ceil(tl.textWidth);
        // Height adds guardEx so the long bars fit; the digit layer is guardEx shorter and is
        // drawn from the top.
        int height = (int) Math.ceil(barHeight + guardEx + digitFontPt);

        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawColor(Color.WHITE);

        // 画条码
        drawBars(c, bits, left, symbolW, barHeight, guardEx);

        // 画文字
        Bitmap digits = tl.bitmap;
        // Digits are drawn after the bars so they paint over them where the two overlap.
        c.drawBitmap(digits, 0, 0, null);
        return out;
    }
}
