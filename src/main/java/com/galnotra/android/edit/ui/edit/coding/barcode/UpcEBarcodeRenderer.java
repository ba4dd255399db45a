/*
 * Builds a UPC-E barcode bitmap with its digits. generate reshapes the input to 6, 7 or 8 digits
 * (validUPCE), and normalizeUpcE turns that into an 8-digit code with number system and check
 * digit, taking the check from the UPC-A expansion in convertToUpcA. ZXing's UPCEWriter then
 * yields one row of modules, and renderBitmap paints the bars and overlays the digit layer. The
 * bars start at the leftMargin that drawDigits returns, and drawDigits gets the module width by
 * dividing the total bar width by 51, so bars and digits line up for the 51-module UPC-E pattern
 * at an integer module width.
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
import com.google.zxing.oned.UPCEWriter;

import java.util.HashMap;
import java.util.Map;

public class UpcEBarcodeRenderer {

    /**
     * UPC-E 图像生成
     */
    public Bitmap generate(
            String upce,
            float symbolW,
            float barHeight,
            float guardEx,
            float fontH,
            float fontWidth,
            float digitGap,
            float quietZoneMM
    ) throws WriterException {
        // Bad input becomes "000000", which normalizeUpcE turns into "00000000", so generate draws
        // an all-zero code instead of failing.
        upce = validUPCE(upce);
        String mainData = normalizeUpcE(upce);

        BarcodeMatrix m = encodeMatrix(mainData);

        // m.width (51 for UPC-E) is scaled into the bar width that drawDigits lays out.
        return renderBitmap(m.bits, mainData, symbolW, barHeight, guardEx, fontH, fontWidth, digitGap, m.width);
    }

    public String validUPCE(String data) {
        if (data == null || data.isEmpty()) {
            return "000000";
        }

        if (!data.matches("\\d+")) {
            return "000000";
        }
        String mainData = data;
        // Input longer than 8 digits is cut to 6, which drops any number system and check digit.
        // normalizeUpcE then adds number system 0 and recomputes the check digit.
        if (data.length() > 8) {
            mainData = data.substring(0, 7);
            if (mainData.length() > 6) {
                mainData = mainData.substring(0, 6);
            }
        } else if (data.length() != 7 && data.length() != 6) {
            StringBuilder sb = new StringBuilder(data);
            while (sb.length() < 6) {
                sb.insert(0, "0");
            }
            mainData = sb.toString();
        }

        return mainData;
    }

    public Bitmap generate(String content) throws WriterException {
        // Defaults: module width 2, bar height 40, guard extension 8, text size 12, 4 px for the
        // number-system digit, no gap between bars and text.
        return generate(content, 2, 40, 8, 12, 4f, 0f, 1f);
    }

    /**
     * 将 7 位 UPC-E 转换为 12 位 UPC-A（含校验码）
     *
     * @param upce 7位 UPC-E 数字
     * @return 12位 UPC-A 数字，长度不为 7 时返回空串
     */
    public final String convertToUpcA(String upce) {
        // 检查长度是否为 7 位
        if (upce.length() != 7) return "";

        // 提取关键数字
        char numberSystem = upce.charAt(0); // 数字系统字符
        // Only the six data digits are expanded, and the last of them picks the pattern.
        String data = upce.substring(1, 7); // 6位数据
        char lastDigit = data.charAt(5);
        int censorLastDigit = Character.getNumericValue(lastDigit);

        StringBuilder upca = new StringBuilder();

        upca.append(numberSystem);
        // For "0123456" the last digit 6 takes the 5–9 branch: "0"+"12345"+"0000"+"6" =
        // "01234500006", whose check is 5, giving "012345000065".
        if (censorLastDigit <= 2) {
            // 情况1: 最后一位是0,1,2
            upca.append(data.substring(0, 2)); // 前两位
            upca.append(lastDigit);             // 最后一位作为第3位
            upca.append("0000");                // 添加0000
            upca.append(data.substring(2, 5));  // 接下来的3位
        } else if (censorLastDigit == 3) {
            // 情况2: 最后一位是3
            upca.append(data.substring(0, 3)); // 前三位
            upca.append("00000");              // 添加00000
            upca.append(data.substring(3, 5)); // 接下来的2位
        } else if (censorLastDigit == 4) {
            // 情况3: 最后一位是4
            upca.append(data.substring(0, 4)); // 前四位
            upca.append("00000");              // 添加00000
            upca.append(data.substring(4, 5)); // 接下来的1位
        } else {
            // 情况4: 最后一位是5-9
            upca.append(data.substring(0, 5)); // 前五位
            upca.append("0000");               // 添加0000
            upca.append(lastDigit);             // 最后一位
        }
        // upca holds exactly 11 digits here, so computeCheckDigit neither pads nor truncates.
        int checkDigit = computeCheckDigit(upca.toString());
        upca.append(checkDigit);
        return upca.toString();
    }

    public final Bitmap renderBitmap(
            boolean[] bits,
            String content,
            float symbolW,
            float barHeight,
            float guardEx,
            float textH,
            float fontWidth,
            float digitGap,
            int testWidth
    ) {
        // For example, symbolW 2.7 gives moduleW 2, and a 51-module code spans 102 px.
        int moduleW = (int) symbolW;
        // symbolW is truncated to an int here, and drawBars uses the same truncated width so the
        // bars match the text layout.
        TextLayout tl = drawDigits(content, testWidth * moduleW, barHeight, textH, fontWidth, digitGap);

        float leftMargin = tl.leftMargin;
        int dataWidth = bits.length;

        int width = (int) Math.ceil(tl.textWidth);
        // The digit layer is guardEx shorter and drawn from the top, so the extended bars reach
        // barHeight+guardEx beside the digits.
        int height = (int) Math.ceil(barHeight + guardEx + digitGap + textH);

        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawColor(Color.WHITE);

        // draw code (start from leftMargin)
        drawBars(c, bits, leftMargin, moduleW, barHeight, guardEx);


        // 画文字
        c.drawBitmap(tl.bitmap, 0, 0, null);
        return out;
    }

    /**
     * UPC-E 补校验位（经 UPC-E 转 UPC-A 计算校验）
     */
    public final String normalizeUpcE(String content) throws WriterException {
        // Null is rejected here as well.
        if (content == null || !content.matches("\\d+")) {
            throw new WriterException("UPC-E 只能包含数字");
        }
        int len = content.length();

        switch (len) {
            case 6: {
                // 用户输入 6 位 -> 补 NS=0 -> 变成 7 位 -> 生成校验
                String numberSystem = "0";  // 强制补 0
                String mid6 = content;
                String upce7 = numberSystem + mid6;
                String upca11 = convertToUpcA(upce7);
                // convertToUpcA has already appended a check, making 12 digits; computeCheckDigit
                // keeps the first 11, so this gets the same value.
                int check = computeCheckDigit(upca11);
                return upce7 + check;  // 返回 8 位（NS + 6位 + 校验）
            }

            case 7: {
                // 用户输入 7 位：检查第一位 NS
                String numberSystem = String.valueOf(content.charAt(0));
                // For 7-digit input only number systems 0 and 1 are accepted.
                if (!numberSystem.equals("0") && !numberSystem.equals("1")) {
                    throw new WriterException("Number System 只能是 0 或 1");
                }

                String upce7 = content;
                String upca11 = convertToUpcA(upce7);
                int check = computeCheckDigit(upca11);

                return upce7 + check;  // 返回 8 位（NS + 6位 + 校验）
            }

            // 8-digit input is returned unchanged; neither its number system nor its check digit
            // is verified here.
            case 8: {
                // 已经是 8 位，不用处理，直接返回
                return content;
            }

            default:
                throw new WriterException("UPC-E 必须是 6 / 7 / 8 位");
        }
    }

    /**
     * 编码 UPC-E
     *
     * @param data 8 位 UPC-E（NS + 6位 + 校验）
     */
    public final BarcodeMatrix encodeMatrix(String data) throws WriterException {
        UPCEWriter writer = new UPCEWriter();

        Map<EncodeHintType, Object> hints = new HashMap<>();
        // As in the UPC-A renderer, width 0 and margin 0 give one column per module, and row 0 is
        // the whole pattern.
        hints.put(EncodeHintType.MARGIN, 0);

        BitMatrix m = writer.encode(
                data,
                BarcodeFormat.UPC_E,
                0,
                0,
                hints
        );

        boolean[] modules = new boolean[m.getWidth()];
        for (int x = 0; x < m.getWidth(); x++) {
            modules[x] = m.get(x, 0);
        }

        return new BarcodeMatrix(modules, m.getWidth());
    }

    /**
     * 计算 UPC-A（11 位）的校验位
     */
    public final int computeCheckDigit(String data) {
        // Shorter input gets trailing zeros and longer input is cut to 11, so a 12-digit UPC-A
        // yields the check implied by its first 11 digits.
        if (data.length() < 11) {
            StringBuilder sb = new StringBuilder(data);
            while (sb.length() < 11) {
                sb.append("0");
            }
            data = sb.toString();
        } else if (data.length() > 11) {
            data = data.substring(0, 11);
        }
        int sum = 0;
        for (int i = 0; i < data.length(); i++) {
            int d = Character.getNumericValue(data.charAt(i));
            // Even indices are weighted 3, as in the UPC-A renderer.
            if (i % 2 == 0) {
                d *= 3; // 奇数位 * 3
            }
            sum += d;
        }

        int checkDigit = (10 - (sum % 10)) % 10;

        return checkDigit;
    }

    public final void drawBars(
            Canvas c,
            boolean[] bits,
            float startX,
            float symbolW,
            float barH,
            float guardEx
    ) {
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        black.setStyle(Paint.Style.FILL);
        black.setAntiAlias(false);

        float x = startX;
        for (int i = 0; i < bits.length; i++) {
            if (bits[i]) {
                float h = barH;

                // 0~2: 左护线
                // 3~44: 数据（42 modules）
                // 45~end: 右护线（6 modules）

                boolean isGuard =
                        (i >= 3 && i < bits.length - 6);

                if (!isGuard) {
                    h += guardEx;
                }

                c.drawRect(new RectF(x, 0, x + symbolW, h), black);
            }
            // x advances on white modules too, keeping module i at startX + i·symbolW.
            x += symbolW;
        }
    }

    /**
     * 绘制 UPC-E 文本数字
     *
     * @param content       8 位 UPC-E
     * @param barTotalWidth 条码宽度（模块数 × 条宽）
     */
    public final TextLayout drawDigits(
            String content,
            int barTotalWidth,
            float barH,
            float digitH,
            float fontWide,
            float digitBarGap
    ) {
        // === 1. 参数检查 ===
        char[] ch = content.toCharArray();
        // generate never reaches this, because normalizeUpcE always returns 8 digits or throws.
        if (ch.length != 8) {
            // 必须是 UPC-E 8 位
            Bitmap empty = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            return new TextLayout(empty, 0, 0, 0);
        }
        float customWidth = barTotalWidth;

        // Recovers one module's width from the 51-module UPC-E pattern: 102 px gives 2.
        float symbolW = customWidth / 51;

        float leftNumberMarginWidth = symbolW * 3;
        float rightTextMarginWidth = symbolW * 6; // 右侧空白区域
        // With the defaults: 102 + 6 + 4 + 12 = 124 px wide and 40+0+12 = 52 px high.
        float width = customWidth + leftNumberMarginWidth + fontWide + rightTextMarginWidth;
        float height = barH + digitBarGap + digitH;

        // === 2. 创建 bitmap ===
        Bitmap bmp = Bitmap.createBitmap(
                (int) Math.ceil(width),
                (int) Math.ceil(height),
                Bitmap.Config.ARGB_8888
        );

        Canvas c = new Canvas(bmp);
        c.drawColor(Color.TRANSPARENT);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(digitH);
        textPaint.setStyle(Paint.Style.FILL);

        // digitLeft is a horizontal offset: the left area (3 modules) plus
        // fontWide, reserved for the number-system digit. It is also returned as leftMargin, so
        // the bars start at this same x.
        float digitLeft = leftNumberMarginWidth + fontWide;
        // The baseline is at the bottom edge, so digits fill the band just below barH+digitBarGap.
        float y = height;

        // === 3. UPC-E 数字系统（第0位）===
        // 靠左画
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The number-system digit sits at x 0, inside the fontWide plus 3-module area left of the
        // bars.
        c.drawText(String.valueOf(ch[0]), 0, y, textPaint);

        // === 4. 中间 6 位数字（按 bar 编号定位）===
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < 6; i++) {
            int idx = i + 1;

            // UPC-E 数据编码 bar 从第 3 个模块开始
            float barBlockStart = (3 + i * 7) * symbolW;
            float barBlockWidth = (7 * symbolW);
            // Module 3 is the first data module and each digit spans 7 modules; with the defaults
            // i=0 centres at 10 + 3×2 + 7 = 23.
            float x = digitLeft + barBlockStart + (barBlockWidth / 2f);
            c.drawText(String.valueOf(ch[idx]), x, y, textPaint);
        }


        // === 5. 最右侧 checkDigit（靠右画）===
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // digitLeft + customWidth + rightTextMarginWidth equals width (10+102+12=124 by default),
        // so the check digit ends at the right edge.
        c.drawText(String.valueOf(ch[7]), digitLeft + customWidth + rightTextMarginWidth, y, textPaint);
        // 返回文字布局
        return new TextLayout(bmp, width, digitLeft, rightTextMarginWidth);
    }



    // ===== Data Model =====
    public static class BarcodeMatrix {
        /**
         * bits has one entry per module, true for black, and width equals its length.
         */
        public boolean[] bits;
        public int width;

        public BarcodeMatrix(boolean[] bits, int width) {
            this.bits = bits;
            this.width = width;
        }
    }

    public static class TextLayout {
        public Bitmap bitmap;
        public float textWidth;
        /**
         * renderBitmap reads leftMargin as the bars' start x and textWidth as the output width.
         */
        public float leftMargin;
        public float rightMargin;

        public TextLayout(Bitmap b, float tw, float l, float r) {
            bitmap = b;
            textWidth = tw;
            leftMargin = l;
            rightMargin = r;
        }
    }
}
