/*
 * Turns text into barcode images at fixed pixel scales. createQR1Bitmap encodes a linear code into
 * a module array, renders it at 10 px per module through renderResult and stores the printed width
 * on the parameter bean. setQRFont scales the bean's original photo to the focus box and draws the
 * readable text around it. createQR2Bitmap builds 2D codes through BarcodeUtils, and invertBitmap
 * swaps zero and non-zero pixels of a finished image.
 */
package com.galnotra.android.edit.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import toast.ToastUtils;
import com.alsarel.printer.R;
import log.Logger;
import com.galnotra.android.base_lib.util.MathUtils;
import com.galnotra.android.base_lib.util.SizeUtils;
import com.galnotra.android.edit.ui.bean.ViewParmasBean;

import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;

/**
 * <li>功能:主要是条形码,二维码的生成</li>
 */
public class QRGenerateUtil {
    private static final String TAG = "QRGenerateUtil";
    /**
     * Created lazily on the first getInstance call; it holds no per-call state, so all input comes
     * through method arguments.
     */
    private static QRGenerateUtil instance;

    public static QRGenerateUtil getInstance() {
        if (instance == null) {
            instance = new QRGenerateUtil();
        }
        return instance;
    }

    /**
     * Blank content falls back to 12345678 before validation, so an empty field still previews a
     * code. Content that fails the check for the chosen encoding shows a toast and yields null,
     * and so does any exception from a ZXing writer.
     */
    public Bitmap createQR1Bitmap(ViewParmasBean mParams, String contentText) {

        int barcodeEncodingType = mParams.getCoding();
        String content = contentText;

        if (StringUtils.isAllBlank(content)) {
            Logger.w("createQR1Bitmap contentText 为空  默认12345678");
            content = "12345678";
        }

        if (UrlUtils.isCoding(content, barcodeEncodingType)) {
        } else {
            ToastUtils.show(R.string.str_input_inconsistent);
            return null;
        }

        /*
         * 将字符串转换成编码
         * */
        boolean[] forEndEncodingType = new boolean[0];
        try {

            if (barcodeEncodingType == Constant.BarcodeEncodingType.Code128.getValue()) {
                forEndEncodingType = new Code128Writer().encode(content);
            } else if (barcodeEncodingType == Constant.BarcodeEncodingType.Code39.getValue()) {
                forEndEncodingType = new Code39Writer().encode(content);
            } else if (barcodeEncodingType == Constant.BarcodeEncodingType.Code93.getValue()) {
                forEndEncodingType = new Code93Writer().encode(content);
            } else if (barcodeEncodingType == Constant.BarcodeEncodingType.CodeBar.getValue()) {
                forEndEncodingType = new CodaBarWriter().encode(content);
            } else if (barcodeEncodingType == Constant.BarcodeEncodingType.Ean_8.getValue()) {
                forEndEncodingType = new EAN8Writer().encode(content);
            } else if (barcodeEncodingType == Constant.BarcodeEncodingType.Ean_13.getValue()) {
                // EAN13Writer returns 95 modules. Prefixing 11 blank ones gives 106, the same
                // 106-unit grid that setQRFont uses to place the digits, and moves the guard bars
                // to indices 11-13, 56-60 and 103-105, which renderResult draws at full height.
                boolean[] code_temp = new EAN13Writer().encode(content);

                //前面补11位空白
                int codeTempLength = code_temp.length;
                int forEndEncodingTypeLength = 11 + codeTempLength;
                forEndEncodingType = new boolean[forEndEncodingTypeLength];
                for (int i = 0; i < forEndEncodingTypeLength; i++) {
                    if (i < 11) {
                        forEndEncodingType[i] = false;
                    } else {
                        forEndEncodingType[i] = code_temp[i - 11];
                    }
                }
            } else if (barcodeEncodingType == Constant.BarcodeEncodingType.Upc_a.getValue()) {
                // UPC-A and UPC-E skip the module path and return a finished 120 x 60 dp
                // BarcodeUtils bitmap, so the code size on mParams is not updated for them.
                return BarcodeUtils.createBarcode(content, BarcodeFormat.UPC_A, 0, SizeUtils.dp2px(120.0f), SizeUtils.dp2px(60.0f), 0, Color.BLACK);//不能自定义尺寸
            } else if (barcodeEncodingType == Constant.BarcodeEncodingType.Upc_e.getValue()) {
                return BarcodeUtils.createBarcode(content, BarcodeFormat.UPC_E, 0, SizeUtils.dp2px(120.0f), SizeUtils.dp2px(60.0f), 0, Color.BLACK);//不能自定义尺寸
            } else if (barcodeEncodingType == Constant.BarcodeEncodingType.Itf25.getValue()) {
                forEndEncodingType = new ITFWriter().encode(content);
            }

            // setQRFont multiplies this by getMmToPx1, so it is a width in millimetres; a
            // 106-module EAN-13 gives 106 * 0.1253 = 13.28.
            mParams.setCodeSize(forEndEncodingType.length * 0.1253f);
            //根据编码的数据生成一张图片
            BitMatrix mBitMatrix = renderResult(forEndEncodingType, mParams.getCoding(), 10);

            // An encoding value outside the branches above leaves the array empty, and that case
            // ends in null, either here or through the catch below.
            if (mBitMatrix.getWidth() == 0) {
                return null;
            }
            int width = mBitMatrix.getWidth();//获得条形码的宽
            int height = mBitMatrix.getHeight();//获得条形码的高
            int[] pixels = new int[width * height];
            //逐个像素生成条形码的图片,两个for循环为条形码的长宽
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    int color = mBitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    pixels[offset + x] = color;//设置单个像素
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);//设置一行的像素
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(R.string.str_input_inconsistent);
            return null;
        }
    }

    /**
     * Each true module becomes a column band size pixels wide and 50 high, and false modules stay
     * unset; 106 modules at size 10 give a 1060 x 50 matrix. For EAN-13, bars outside the three
     * guard ranges are 5 px shorter, so the guard bars reach below the data bars.
     */
    private static BitMatrix renderResult(boolean[] forEndEncodingType, int barcodeEncodingType, int size) {
        int n = forEndEncodingType.length;
        final int reductionHeight = 5;
        int defaultWith = size;
        BitMatrix matrix = new BitMatrix(defaultWith * n, 50);
        Logger.d("renderResult", "code=" + n);

        for (int i = 0, multiple = 0; i < n; i++, multiple += defaultWith) {
            if (forEndEncodingType[i]) {
                //如果是EAN_13码，除保护位外的条高度需要小一点
                if (barcodeEncodingType == Constant.BarcodeEncodingType.Ean_13.getValue()) {
                    if (i >= 11 && i < 14) {
                        matrix.setRegion(multiple, 0, defaultWith, 50);
                    } else if (i >= 56 && i < 61) {
                        matrix.setRegion(multiple, 0, defaultWith, 50);
                    } else if (i >= 103) {
                        matrix.setRegion(multiple, 0, defaultWith, 50);
                    } else {
                        matrix.setRegion(multiple, 0, defaultWith, 50 - reductionHeight);
                    }
                } else {
                    matrix.setRegion(multiple, 0, defaultWith, 50);
                }

            }
        }

        return matrix;
    }

    /**
     * 生成条形码，有字体
     *
     * @param mParams     生成条形码的字体传递进来
     * @param contentText 条形码
     */
    public Bitmap setQRFont(final ViewParmasBean mParams, String contentText) {
        // Normalises the content through getBarcodeCode, then converts the stored millimetre code
        // size to pixels and uses the bean's own font size and box.
        String _contentText = getBarcodeCode(contentText, mParams.getCoding());
        return setQRFont(mParams, _contentText, mParams.getFontSize(), MathUtils.multiply(mParams.getCodeSize(), EditLayoutCalculator.getInstance().getMmToPx1()), mParams.getWidth(), mParams.getHeight());
    }

    /**
     * 生成条形码，有字体
     *
     * @param mParams        生成条形码的字体传递进来
     * @param contentText    条形码生成的内容
     * @param fontSize       字体的大小
     * @param scaleCodeSize  条形码大小
     * @param codeWidth      焦点框宽度
     * @param codeHeight     焦点框高度
     */
    public Bitmap setQRFont(final ViewParmasBean mParams, String contentText, float fontSize, float scaleCodeSize, float codeWidth, float codeHeight) {
        Logger.d(TAG, "contentText:" + contentText + "\t" + "fontSize:" + fontSize + "\t" + "scaleCodeSize:" + scaleCodeSize + "\t" + "width:" + codeWidth + "\t" + "height:" + codeHeight);
        // Nothing can be drawn without the bean's original photo, so a null photo returns null
        // before any default is applied.
        if (mParams.getOriginalPhoto() == null) return null;
        final int barcodeEncodingType = mParams.getCoding();
        final String content = TextUtils.isEmpty(contentText) ? "12345678" : contentText;
        String hideText = content;

        //如果初始的时候没有大小，那么先设置默认大小
        if (fontSize == 0) {
            fontSize = 2.0f;//设置默认大小为2mm
            mParams.setFontSize(fontSize);
        }

        float textSize = MathUtils.multiply(EditLayoutCalculator.getInstance().getMmToPx1(), fontSize);
        // When the focus box is more than twice the natural code width, the code is stretched to
        // fill it; otherwise the code keeps its natural width and is centred.
        if (codeWidth > scaleCodeSize * 2) {
            scaleCodeSize = codeWidth;
        }

        Bitmap originalPhoto = mParams.getOriginalPhoto();
        Matrix matrix = new Matrix();
        // The text band is textSize plus a margin of a tenth of it above and below, so a 20 px
        // textSize gives a 2 px offset and a 24 px band. EAN-13 always reserves the band, because
        // its digits are drawn even when the location is none.
        final float textOffset = textSize / 10;
        float newTextSize = 0;
        if (mParams.getTextLocation() == Constant.BarcodeTypePosition.none.getValue() && barcodeEncodingType != Constant.BarcodeEncodingType.Ean_13.getValue()) {
            //如果不要带文本的话，直接设置为0
            newTextSize = 0;
        } else {
            //否则需要计算出来文本所占用的高度
            newTextSize = textSize + textOffset * 2;
        }


        // Grows the box so the bars get at least 10 px: a 24 px band in a 30 px box makes
        // codeHeight 34. The cast truncates, so a 24.5 px band also gives 34.
        if ((codeHeight - newTextSize) < 10) {    //条形码最低高度不能小于10
            codeHeight = (int) (newTextSize + 10);
        }

        float barcodeHeight = codeHeight - newTextSize;

        // Negative when the code is wider than the box, which shifts it left so that it stays
        // centred.
        float WocodeWidth = (codeWidth - scaleCodeSize) / 2;//水平居中的偏移

        // EAN13码需要额外的高度偏移
        float defaultEan13Offset = 0;
        // The EAN-13 image is scaled a ninth taller. Its data bars fill 45 of its 50 rows, so 90
        // px of bar height becomes a 100 px image whose data bars end at 90 px, the top of the
        // text band, while the guard bars run 10 px into the band.
        if (barcodeEncodingType == Constant.BarcodeEncodingType.Ean_13.getValue()) {
            defaultEan13Offset = barcodeHeight / 9;
        }

        int width = originalPhoto.getWidth();
        int height = originalPhoto.getHeight();
        float scaleWidth = (scaleCodeSize / originalPhoto.getWidth());
        //添加了一个下偏移
        float scaleHeight = (barcodeHeight + defaultEan13Offset) / originalPhoto.getHeight();
        //如果当前是EAN13的条形码则对它的宽进行缩放
        if (barcodeEncodingType == Constant.BarcodeEncodingType.Ean_13.getValue()) {
            scaleWidth = (codeWidth / originalPhoto.getWidth());
        }
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap scaleCodeBitmap = Bitmap.createBitmap(originalPhoto, 0, 0, width, height, matrix, true);
        Bitmap TextBitmap = Bitmap.createBitmap((int) codeWidth, (int) codeHeight, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(mParams.isBold());
        paint.setTextSkewX(mParams.isItalic() ? -0.25f : 0);
        paint.setUnderlineText(mParams.isUnderLine());
        paint.setStrikeThruText(mParams.isDeleteline());
        Canvas canvas = new Canvas(TextBitmap);

        // EAN-13 ignores the text location and always prints its digits at the bottom in three
        // groups: the first digit alone, then six digits, then the rest.
        if (barcodeEncodingType == Constant.BarcodeEncodingType.Ean_13.getValue()) {
            float textHeight = TextBitmap.getHeight() - textOffset * 2;
            // Needs at least 7 characters; shorter content throws StringIndexOutOfBoundsException,
            // which this method does not catch.
            String leftText = hideText.substring(0, 1);//前部分字符
            String centerText = hideText.substring(1, 7);//中间部分字符
            String rightText = hideText.substring(7);//右部分字符

            // Places the groups on the 106-module grid from createQR1Bitmap. The lone digit ends
            // at module 11, where the blank prefix meets the start guard, and the other two groups
            // are centred at modules 37 and 82. With codeWidth 212 px these are x = 22, 74 and
            // 164.
            float fea9Unit = codeWidth / 106;//整体宽度分为106格
            float textLeftWidth = fea9Unit * 11;//左文本的偏移
            float textCenterWidth = fea9Unit * 37;//中间文本偏移
            float textRightWidth = fea9Unit * 82;//右文本偏移
            canvas.drawBitmap(scaleCodeBitmap, 0, 0, null);
            paint.setTextAlign(Paint.Align.RIGHT);//设置右对齐
            canvas.drawText(leftText, textLeftWidth, textHeight, paint);//将文字写入画布中
            paint.setTextAlign(Paint.Align.CENTER);//设置居中
            canvas.drawText(centerText, textCenterWidth, textHeight, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(rightText, textRightWidth, textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.CENTER);//设置居中

            //下面分别为每种文字位置绘制相应图层
            final float textX = codeWidth / 2;
            final int location = mParams.getTextLocation();

            //不带文本,直接贴图片
            if (location != Constant.BarcodeTypePosition.upper.getValue() && location != Constant.BarcodeTypePosition.below.getValue()) {

                canvas.drawBitmap(scaleCodeBitmap, WocodeWidth, 0, null);

            } else if (location == Constant.BarcodeTypePosition.upper.getValue()) {

                canvas.drawText(hideText, textX, textSize, paint);//将文字写入画布中
                canvas.drawBitmap(scaleCodeBitmap, WocodeWidth, textSize + (textOffset * 2), null);

            } else if (location == Constant.BarcodeTypePosition.below.getValue()) {

                canvas.drawBitmap(scaleCodeBitmap, WocodeWidth, 0, null);
                // The baseline sits two offsets above the bottom edge, inside the band left below
                // the bars.
                canvas.drawText(hideText, textX, TextBitmap.getHeight() - textOffset * 2, paint);

            }
        }

        return TextBitmap;
    }

    /**
     * Rewrites the content for each symbology, and encodings not listed pass through unchanged.
     * EAN-8 and UPC-E share the EAN-8 helper after five zeros are prepended. UPC-A goes through
     * the EAN-13 helper with a leading 0 that is cut off again. CodaBar is wrapped in A start and
     * stop characters.
     */
    private String getBarcodeCode(String contentText, int coding) {
        if (coding == Constant.BarcodeEncodingType.Ean_8.getValue() || coding == Constant.BarcodeEncodingType.Upc_e.getValue()) {
            String add = "00000";
            contentText = BarcodeUtils.checkAndGenerateEAN8(add + contentText);
        } else if (coding == Constant.BarcodeEncodingType.Ean_13.getValue()) {
            contentText = BarcodeUtils.checkAndGenerateEAN13(contentText);
        } else if (coding == Constant.BarcodeEncodingType.Itf25.getValue()) {
            // Only odd-length ITF content goes through the helper; ITF encodes digits in pairs, so
            // even-length content is left as it is.
            if ((contentText.length() % 2) != 0) {
                contentText = BarcodeUtils.checkAndGenerateITF(contentText);
            }
        } else if (coding == Constant.BarcodeEncodingType.Upc_a.getValue()) {
            contentText = BarcodeUtils.checkAndGenerateEAN13("0" + contentText).substring(1);
        } else if (coding == Constant.BarcodeEncodingType.CodeBar.getValue()) {
            contentText = "A" + contentText + "A";
        }
        return contentText;
    }

    /**
     * Builds 2D codes at a fixed size, independent of the bean's box: 500 dp minus 80 dp gives a
     * 420 dp side, which is 1260 px when dpUnit is 3. Blank text falls back to 12345678, and text
     * that fails UrlUtils.isQrCodeSuccess shows a toast and returns null.
     */
    public Bitmap createQR2Bitmap(ViewParmasBean param, String text) {

        Logger.d("createQR2Bitmap:" + text);
        final int dpUnit = SizeUtils.dp2px(1.0f);
        int realWidth = 500 * dpUnit;//生成的布局的对应宽度
        int realHeight = realWidth;
        String contentText = text;

        if (StringUtils.isAllBlank(contentText)) {
            contentText = "12345678";
        }

        int coding = param.getCoding();
        boolean isCoding = UrlUtils.isQrCodeSuccess(coding, contentText);
        if (isCoding) {
        } else {
            ToastUtils.show(R.string.str_input_inconsistent);
            return null;
        }

        // Any coding other than the three named ones, unknown values included, produces a QR code.
        BarcodeFormat m = coding == Constant.QrCodeEncodingType.pdf147.getValue() ? BarcodeFormat.PDF_417 : coding == Constant.QrCodeEncodingType.data_matrix.getValue() ? BarcodeFormat.DATA_MATRIX : coding == Constant.QrCodeEncodingType.aztec.getValue() ? BarcodeFormat.AZTEC : BarcodeFormat.QR_CODE;

        //UTF-8编码方式生成二维码
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        int level = param.getLevel(); // 获取二维码设置的纠错等级
        Logger.d("param.getLevel():" + param.getLevel());
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // PDF417 and Aztec get no error-correction hint, and for the other formats a level outside
        // 0-3 adds none either.
        if (coding != Constant.QrCodeEncodingType.pdf147.getValue() && coding != Constant.QrCodeEncodingType.aztec.getValue()) {
            if (level == 0) // 纠错等级L
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            else if (level == 1) // 纠错等级M
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            else if (level == 2) // 纠错等级Q
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
            else if (level == 3) // 纠错等级H
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        }

        Bitmap bitmap = null;
        realHeight = realWidth - dpUnit * 80;
        Logger.d("width:" + realWidth + "       realHeight:" + realHeight);

        if (coding == Constant.QrCodeEncodingType.pdf147.getValue()) {
            Logger.d("realHeight:" + (realHeight / 3) + "       realHeight:" + realHeight);
            // PDF417 comes out wide and short, realHeight across and a third of that tall: 1260 x
            // 420 px when dpUnit is 3.
            bitmap = BarcodeUtils.createBarcode(contentText, realHeight, realHeight / 3, BarcodeFormat.PDF_417);
        } else {
            Logger.d("realWidth:" + realHeight + "       realHeight:" + realHeight);
            bitmap = BarcodeUtils.createQRCode(contentText, realHeight, m);
        }

        Logger.d("bitmap getWidth:" + bitmap.getWidth() + "bitmap getHeight:" + bitmap.getHeight());
        return bitmap;
    }


    /*
    * 得到反相后的位图
    * */
    public Bitmap invertBitmap(Bitmap img) {
        //图像宽度
        int width = img.getWidth();
        //图像高度
        int height = img.getHeight();
        // Reads every pixel, then maps the value 0 to opaque black and every other value, opaque
        // black and white included, to 0. Black bars on a zero background thus become zero-valued
        // bars on a black field.
        int[] pixels = new int[width * height];
        //通过位图得到像素点
        img.getPixels(pixels, 0, width, 0, 0, width, height);

        int Index = 0;
        for (int k = 0; k < height; ++k) {
            for (int j = 0; j < width; ++j, ++Index) {
                if (pixels[Index] == 0) {
                    pixels[Index] = Color.BLACK;
                } else {
                    pixels[Index] = 0;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, img.getConfig());
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
