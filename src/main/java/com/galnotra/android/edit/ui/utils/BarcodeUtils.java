package com.galnotra.android.edit.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws 2D codes (QR, PDF417, Data Matrix, Aztec) as black-on-white bitmaps of a given size;
 * null when the content can't be encoded.
 * <p>
 * Renders ZXing symbols into bitmaps, encoding linear codes at their natural module width and then
 * stretching them horizontally.
 */
public class BarcodeUtils {

    public static Bitmap createBarcode(String content, int width, int height, BarcodeFormat format) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            if (w == width && h == height) return bitmap;
            // Data Matrix and Aztec come out at their module size; scale them up without blur.
            return Bitmap.createScaledBitmap(bitmap, width, height, false);
        } catch (WriterException | IllegalArgumentException e) {
            LogUtils.w("createBarcode " + format + ": " + e.getMessage());
            return null;
        }
    }

    public static Bitmap createQRCode(String content, int size, BarcodeFormat format) {
        return createBarcode(content, size, size, format);
    }

    /**
     * An empty regex accepts any content; a null regex goes on to matches, and a null content with
     * a non-empty regex throws.
     */
    public static boolean verifyBarcode(String content, String regex) {
        // 对输入数据进行验证，返回验证结果
        // 校验规则为空时直接通过
        if ("".equals(regex)) {
            return true;
        }
        return content.matches(regex);
    }

    /**
     * 用于EAN13,EAN8编码校验和生成
     */
    public static String checkAndGenerateEAN13(String content) {
        String rst = content;
        // A 13-digit code has its last digit replaced when it's not the right check digit; a
        // 12-digit code gets the check digit appended; any other length is returned unchanged.
        if (content.length() == 13) {
            String appendnum = ean13CheckSum(content);
            if (appendnum.charAt(0) != content.charAt(12)) {
                rst = content.substring(0, 12).concat(appendnum);
            }
        } else if (content.length() == 12) {
            String appendnum = ean13CheckSum(content);
            rst = content.concat(appendnum);
        }
        return rst;
    }

    public static String checkAndGenerateEAN8(String content) {
        String rst = content;
        if (content.length() == 13) {
            String appendnum = ean13CheckSum(content);
            if (appendnum.charAt(0) != content.charAt(12)) {
                rst = content.substring(0, 12).concat(appendnum);
            }
        } else if (content.length() == 12) {
            String appendnum = ean13CheckSum(content);
            rst = content.concat(appendnum);
        }
        // Drops the first five characters, so 13 digits become 8; input shorter than five
        // characters throws.
        rst = rst.substring(5);
        return rst;
    }

    /**
     * @param content
     * @return @Description 用于ITF编码校验和生成
     */
    public static String checkAndGenerateITF(String content) {
        String rst = content;
        // Only odd lengths get a check digit, which makes the length even.
        if (content.length() % 2 != 0) {
            String appendnum = ean13CheckSum("0" + content);
            rst = content.concat(appendnum);
        }
        return rst;
    }

    /**
     * @param code
     * @return @Description 校验和计算
     */
    public static String ean13CheckSum(String code) {
        // 算法：
        // 1.将偶数位的数字求和(EvenSum)；（注意：从左起第1位为奇数位）
        // 2.将奇数位的数字求和(OddSum)；
        // 3.将偶数位之和乘以3，再加上奇数位之和（TotalSum）；
        // 4.10减去第三步的结果的个位,再取个位（CheckSum）
        // 5.将校验位加到原始数据最后
        int EvenSum = 0;
        int OddSum = 0;
        int TotalSum = 0;
        int CheckSum = 0;
        // Pairs are read from the left, so with an odd length the last character is never counted.
        // Example "1234567": odd 1+3+5=9, even 2+4+6=12, total 9+36=45, check 10-5=5.
        for (int i = 0; i < code.length() - 1; i += 2) {
            OddSum += code.charAt(i) - '0';
            EvenSum += code.charAt(i + 1) - '0';
        }
        TotalSum = OddSum + EvenSum * 3;
        CheckSum = 10 - (TotalSum % 10);

        // When the total ends in 0, the check digit is 0 rather than 10.
        if (CheckSum == 10)
            CheckSum = 0;

        return String.valueOf(CheckSum);
    }

    /**
     * 创建条形码（高清版本）
     * 根据不同的条形码格式使用合适的尺寸提高清晰度
     * 
     * @param contents 条形码内容
     * @param barcodeFomat 条形码格式
     * @param ecLevel 错误级别
     * @param barcodeDesiredWidth 期望宽度
     * @param barcodeDesiredHeight 期望高度
     * @param degree 角度（当前未使用）
     * @param color 颜色
     * @return 生成的Bitmap
     */
    public static Bitmap createBarcode(final String contents, BarcodeFormat barcodeFomat, int ecLevel, 
            int barcodeDesiredWidth, int barcodeDesiredHeight, int degree, int color) {
        return encodeBitmap(contents, barcodeFomat, ecLevel, barcodeDesiredWidth, barcodeDesiredHeight, degree, color, true);
    }

    /**
     * 创建二维码
     *
     * @param contents      二维码内容
     * @param ecLevel       错误级别
     * @param size          宽高尺寸
     * @param degree        角度（当前未使用）
     * @param color         颜色
     * @return 生成的Bitmap
     */
    public static Bitmap createQrCode(final String contents, int ecLevel, int size, float degree, int color) {
        return encodeBitmap(contents, BarcodeFormat.QR_CODE, ecLevel, size, size, degree, color, false);
    }

    /**
     * 创建二维码
     * @param contents 二维码内容
     * @param ecLevel 错误级别
     * @param color 颜色
     * @return 生成的Bitmap
     */
    public static Bitmap createQrCode(final String contents, int ecLevel, int color) {
        // Uses a fixed 120x120 square with no rotation.
        return createQrCode(contents, ecLevel, 120, 0, color);
    }

    /**
     * 将条形码字符串类型转换为BarcodeFormat
     *
     * @param codeType 条形码类型字符串
     * @return 对应的BarcodeFormat
     */
    public static BarcodeFormat stringCodeTypeToBarcodeFormat(String codeType) {
        // Unknown or unmatched strings fall back to CODE_128; a null string throws from the
        // switch.
        switch (codeType) {
            case "CODE39":
                return BarcodeFormat.CODE_39;
            case "EAN13":
                return BarcodeFormat.EAN_13;
            case "ITF":
                return BarcodeFormat.ITF;
            case "EAN8":
                return BarcodeFormat.EAN_8;
            case "UPCA":
                return BarcodeFormat.UPC_A;
            default:
                return BarcodeFormat.CODE_128; // 默认使用CODE_128
        }
    }

    /**
     * 将BarcodeFormat转换为条形码字符串类型
     * 
     * @param barcodeFormat 条形码格式
     * @return 对应的条形码类型字符串
     */
    public static String barcodeFormatToStringCodeType(BarcodeFormat barcodeFormat) {
        // The returned names are not the keys accepted by stringCodeTypeToBarcodeFormat ("EAN-13"
        // vs "EAN13"), so the two methods do not round-trip.
        if (BarcodeFormat.EAN_8 == barcodeFormat) {
            return "EAN-8";
        } else if (BarcodeFormat.EAN_13 == barcodeFormat) {
            return "EAN-13";
        } else if (BarcodeFormat.UPC_A == barcodeFormat) {
            return "UPC-A";
        } else if (BarcodeFormat.ITF == barcodeFormat) {
            return "ITF25";
        } else if (BarcodeFormat.CODE_39 == barcodeFormat) {
            return "CODE39";
        } else {
            return "CODE128";
        }
    }

    /**
     * 编码生成Bitmap
     * 根据不同的条形码格式使用合适的尺寸
     *
     * @param contents   条形码内容
     * @param barcodeFomat 条形码格式
     * @param ecLevel    错误级别
     * @param desiredWidth  期望宽度
     * @param desiredHeight 期望高度
     * @param degree     角度（当前未使用）
     * @param color      颜色
     * @param showContent 是否显示内容（当前未使用）
     * @return 生成的Bitmap
     */
    public static Bitmap encodeBitmap(final String contents, BarcodeFormat barcodeFomat, int ecLevel, 
            int desiredWidth, int desiredHeight, float degree, int color, boolean showContent) {
        // For linear formats the width is replaced by the symbol's module count, so each bar is
        // encoded as exactly one pixel column.
        int imgWidth = desiredWidth;
        int imgHeight = desiredHeight;
        
        // 根据不同的条形码格式设置合适的宽度以提高清晰度
        if (BarcodeFormat.EAN_8 == barcodeFomat) {
            imgWidth = 67;
        } else if (BarcodeFormat.EAN_13 == barcodeFomat || BarcodeFormat.UPC_A == barcodeFomat) {
            imgWidth = 95;
        } else if (BarcodeFormat.UPC_E == barcodeFomat) {
            imgWidth = 51;
        } else if (BarcodeFormat.ITF == barcodeFomat) {
            // ITF: 9 modules per digit plus 9 for start and stop, e.g. 14 digits give 135.
            imgWidth = contents.length() * 9 + 9;
        } else if (BarcodeFormat.CODE_39 == barcodeFomat) {
            // CODE39: 13 modules per character plus 25 for start/stop, e.g. 6 characters give 103.
            imgWidth = contents.length() * 13 + 25;
        } else if (BarcodeFormat.CODE_93 == barcodeFomat) {
            // CODE93: content plus start, two check characters and stop at 9 modules each, plus a
            // termination bar; 5 characters give 82.
            imgWidth = (contents.length() + 4) * 9 + 1;
        } else if (BarcodeFormat.CODE_128 == barcodeFomat) {
            // 先编码获取实际长度
            Code128Writer formatEncoder = new Code128Writer();
            // Code 128's length depends on code-set switching, so it is measured by encoding once.
            boolean[] array =  formatEncoder.encode(contents);
            imgWidth = array.length;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // 设置边距为0，避免生成图案周围出现太多空白
        hints.put(EncodeHintType.MARGIN, 0);
        // 不限制DataMatrix的形状
        hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_NONE);
        // 设置错误纠正级别，提高条码可读性（PDF417 except）
        if (barcodeFomat != BarcodeFormat.PDF_417) {
            // ErrorCorrectionLevel.forBits accepts 0 to 3 only; any other value throws before
            // encoding.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.forBits(ecLevel));
        }

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            // Encoding fails with a WriterException for content the format rejects; the result
            // stays null and a blank bitmap of the same size is returned.
            result = writer.encode(contents, barcodeFomat, imgWidth, imgHeight, hints);
            if (barcodeFomat == BarcodeFormat.PDF_417) {
                // PDF417 uses its own matrix size as the target, so the final stretch factor is 1.
                desiredWidth = result.getWidth();
                desiredHeight = result.getHeight();
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Width comes from the encoded matrix and height from desiredHeight, so the pixel loop does
        // not read past the matrix; for PDF417 both come from the result.
        int width = result != null ? result.getWidth() : imgWidth; // 使用计算后的适合宽度
        int height = desiredHeight;
        int[] pixels = new int[width * height];
        // 将编码结果矩阵逐行转换为一维像素数组
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (result != null && result.get(x, y)) {
                    pixels[y * width + x] = color;
                } else {
                    pixels[y * width + x] = 0;
                }
            }
        }
        Bitmap bitMatrix = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        if (bitMatrix == null) {
            return bitMatrix;
        }
        bitMatrix.setPixels(pixels, 0, width, 0, 0, width, height);
        Matrix matrixCompress = new Matrix();
        // Horizontal-only scale stretches the one-pixel modules to the requested width, e.g. 95
        // modules to 380 px is a factor of 4.
        matrixCompress.setScale((float)desiredWidth / width, 1);
        Bitmap bitmapCompress = Bitmap.createBitmap(bitMatrix, 0, 0,
                width, height, matrixCompress,
                false);
        // The scaled copy is a new bitmap, so the unscaled one is freed here.
        bitMatrix.recycle();
        bitMatrix = bitmapCompress;
        return bitMatrix;
    }
}
