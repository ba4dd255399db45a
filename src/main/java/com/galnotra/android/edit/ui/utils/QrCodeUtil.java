/*
 * Builds barcode bitmaps for the editor. For one-dimensional symbologies, ZXing writers produce a
 * module array, renderBitMatrix turns it into a bar matrix, and that matrix becomes a
 * black-and-white bitmap; two-dimensional codes go to BarcodeUtils. formatContent normalises input
 * for each symbology. setQRFont scales the bean's stored photo and draws the readable text with
 * it. The coding integer on ViewParamsBean picks every branch, and createQR1Bitmap stores on the
 * bean the code size that setQRFont later converts to pixels.
 */
package com.galnotra.android.edit.ui.utils;

import toast.ToastUtils;

import log.Logger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import com.galnotra.android.edit.ui.utils.Constant.BarcodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeTypePosition;
import com.galnotra.android.edit.ui.utils.Constant.QrCodeEncodingType;
import com.talranex.resources.R;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.FloatMath;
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
import com.galnotra.android.edit.ui.bean.ViewParamsBean;

import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;

public class QrCodeUtil {
    public final static String TAG = "QRGenerateUtil";
    public static QrCodeUtil instance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static QrCodeUtil getInstance() {
        if(instance == null){
            instance = new QrCodeUtil();
        }
        return instance;
    }

    /**
     * Lays the modules side by side, each codeW pixels wide, so a true entry becomes a filled bar
     * and a false entry stays a gap.
     */
    public static BitMatrix renderBitMatrix(boolean[] code, int codeType, int codeW) {
        // Fixed bar height in rows, whatever the symbology.
        int w = 50;
        BitMatrix bitMatrix = new BitMatrix(code.length * codeW, w);
        int startX = 0;
        Logger.d("renderResult", "code=" + code.length);
        for (int i = 0; i < code.length; i++) {
            boolean black = code[i];
            if (black) {
                if (codeType == BarcodeEncodingType.Ean_13.getValue()) {
                    // With the 11 padding modules, the EAN-13 guards sit at modules 11-13 (start),
                    // 56-60 (middle) and 103-105 (end), so only those bars run the full 50 rows.
                    if ((i >= 11 && i < 14) || (i >= 56 && i < 61) || (i >= 103)) {
                        bitMatrix.setRegion(startX, 0, codeW, w);
                    }else {
                        // Digit bars stop 5 rows short, so the guards stand taller than the data
                        // bars.
                        bitMatrix.setRegion(startX, 0, codeW, w-5);
                    }
                } else {
                    bitMatrix.setRegion(startX, 0, codeW, w);
                }
            }
            // Advances one module even for gaps, so the matrix width is exactly code.length ×
            // codeW.
            startX += codeW;
        }
        return bitMatrix;
    }

    /**
     * Encodes contentText with the ZXing writer chosen by the bean's coding and returns an
     * unscaled bitmap. It returns null after a toast when the text fails validation or encoding
     * throws.
     */
    public Bitmap createQR1Bitmap(ViewParamsBean mParams, String contentText) {
        int codeType = mParams.getCoding();
        if(StringUtils.isAllBlank(contentText)){
            Logger.w("createQR1Bitmap contentText 为空  默认12345678");
            // A blank input is replaced by a sample value, so a preview can still be drawn.
            contentText = "12345678";
        }
        // Validation comes before any encoder runs, so text that does not fit the chosen coding
        // never reaches a writer.
        if (!UrlUtils.isCoding(contentText, codeType)) {
            ToastUtils.show(R.string.str_input_inconsistent);
            return null;
        }
        /**one dimension code type */
        boolean[] result = new boolean[0];
        try {
            if (codeType == BarcodeEncodingType.Code128.getValue()) {
                result = new Code128Writer().encode(contentText);
            } else if (codeType == BarcodeEncodingType.Code39.getValue()) {
                result = new Code39Writer().encode(contentText);
            } else if (codeType == BarcodeEncodingType.Code93.getValue()) {
                result = new Code93Writer().encode(contentText);
            } else if (codeType == BarcodeEncodingType.CodeBar.getValue()) {
                result = new CodaBarWriter().encode(contentText);
            } else if (codeType == BarcodeEncodingType.Ean_8.getValue()) {
                result = new EAN8Writer().encode(contentText);
            } else if (codeType == BarcodeEncodingType.Ean_13.getValue()) {
                //EAN13 开头补11个空白模块
                boolean[] tempResult = new EAN13Writer().encode(contentText);
                // EAN-13 gives 95 modules; 11 leading blanks make 106, which leaves room for the
                // first digit that setQRFont draws to the left of the bars.
                result = new boolean[tempResult.length + 11];
                for (int i = 0; i < result.length; i++) {
                    if (i < 11) {
                        result[i] = false;
                    } else {
                        result[i] = tempResult[i - 11];
                    }
                }
            } else if (codeType == BarcodeEncodingType.Upc_a.getValue()) {
                // UPC-A and UPC-E return a finished bitmap from BarcodeUtils at 120×60 dp and skip
                // the code-size update below.
                return BarcodeUtils.createBarcode(contentText,
                        BarcodeFormat.UPC_A, 0, DensityUtils.dp2px(120.0f),
                        DensityUtils.dp2px(60.0f), 0, Color.BLACK);
            } else if (codeType == BarcodeEncodingType.Upc_e.getValue()) {
                return BarcodeUtils.createBarcode(contentText,
                        BarcodeFormat.UPC_E, 0, DensityUtils.dp2px(120.0f),
                        DensityUtils.dp2px(60.0f), 0, Color.BLACK);
            } else if (codeType == BarcodeEncodingType.Itf25.getValue()) {
                // An odd-length body gets its check digit, as the text under the bars shows it.
                result = new ITFWriter().encode(formatContent(contentText, codeType));
            }
            /**render the one dimension code into a bitmap */
            mParams.setCodeSize(0.1253f * result.length);
            // Modules are 10 pixels wide, so 106 EAN-13 modules make a 1060×50 bitmap. The code
            // size stored just above is 0.1253 per module, which gives 13.28 for that case.
            BitMatrix matrix = renderBitMatrix(result, mParams.getCoding(), 10);
            // A coding that matches no branch leaves the module array empty, giving a zero-width
            // matrix and a null result.
            if (matrix.getWidth() == 0) return null;
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            // Pixels are filled row by row, so a pixel's index is y × width + x, the layout
            // setPixels expects with stride width.
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK
                            : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            // Encoder exceptions for bad content show the same toast as failed validation.
            ToastUtils.show(R.string.str_input_inconsistent);
            return null;
        }

    }
    /**
     * Builds a two-dimensional code (QR by default, or PDF417, Data Matrix or Aztec) at a size
     * derived from dp. It returns null after a toast when UrlUtils rejects the content.
     */
    public Bitmap createQR2Bitmap(ViewParamsBean param, String contentText) {
        Logger.d("createQR2Bitmap:"+contentText);
        // Holds one dp in pixels, the unit for every size below.
        int blankMarLeft=DensityUtils.dp2px(1.0f);

        // The canvas width is 500 dp; at 3 pixels per dp that is 1500 pixels.
        int width = 500*blankMarLeft ,realWidth,realHeight;
        if(StringUtils.isAllBlank(contentText)){
            contentText = "12345678";
        }
        int coding = param.getCoding();
        if (!UrlUtils.isQrCodeSuccess(coding, contentText)) {
            ToastUtils.show(R.string.str_input_inconsistent);
            return null;
        }
        // QR is the fallback for any coding that is not PDF417, Data Matrix or Aztec.
        BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE;
        if (coding == QrCodeEncodingType.pdf147.getValue()) {
            barcodeFormat = BarcodeFormat.PDF_417;
        }else if (coding==QrCodeEncodingType.data_matrix.getValue()){
            barcodeFormat = BarcodeFormat.DATA_MATRIX;
        }else if (coding==QrCodeEncodingType.aztec.getValue()){
            barcodeFormat = BarcodeFormat.AZTEC;
        }
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        int level = param.getLevel();
        Logger.d("param.getLevel():" +param.getLevel());
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //容错级别，PDF417和Aztec不设置
        if(coding != QrCodeEncodingType.pdf147.getValue() && coding != QrCodeEncodingType.aztec.getValue()) {
            if (level == 0) {
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            }else if (level == 1) {
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            }else if (level == 2) {
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
            }else if (level == 3) {
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            }
        }
        // Removes 80 dp, so at 3 pixels per dp the code is 1500 − 240 = 1260 pixels wide.
        realWidth = width -blankMarLeft*80;//减去80dp的边距
        realHeight = realWidth ;//宽高比1:1
        Logger.d("width:" + width +"       realHeight:" + realWidth);
        Bitmap bitmap;
        if (coding==QrCodeEncodingType.pdf147.getValue()){
            // PDF417 is drawn at a 3:1 ratio, so a 1260-pixel width gives 420 pixels of height.
            realHeight = realWidth / 3;
            Logger.d("realHeight:" + realHeight+"       realHeight:" + realWidth);
            bitmap = BarcodeUtils.createBarcode(contentText, realWidth, realHeight,BarcodeFormat.PDF_417);
        }else {
            Logger.d("realWidth:" + realWidth +"       realHeight:" + realHeight);
            // Every other format gets a square side of realWidth.
            bitmap = BarcodeUtils.createQRCode(contentText, realWidth ,barcodeFormat);
        }
        Logger.d("bitmap getWidth:"+bitmap.getWidth()+ "bitmap getHeight:"+bitmap.getHeight());
        return bitmap;
    }

    /**
     * Returns a new bitmap with the same size and config in which each transparent pixel becomes
     * black and every other pixel becomes transparent. The input bitmap is left unchanged.
     */
    public Bitmap invertBitmap(Bitmap bitmap ) {
        int bmpW = bitmap.getWidth();
        int bmpH = bitmap.getHeight();
        int[] oldPx = new int[bmpW * bmpH];
        bitmap.getPixels(oldPx, 0, bmpW, 0, 0, bmpW, bmpH);
        int[] newPx = new int[oldPx.length];
        for (int y = 0; y < bmpH; y++) {
            int offset = y * bmpW;
            for (int x = 0; x < bmpW; x++) {
                // offset starts at the row start and is incremented on each write, so it stays at
                // y × width + x.
                int color = oldPx[offset];
                if (color == Color.TRANSPARENT) {
                    color = Color.BLACK;
                } else {
                    color = Color.TRANSPARENT;
                }
                newPx[offset++] = color;
            }
        }
        bitmap = Bitmap.createBitmap(bmpW, bmpH, bitmap.getConfig());
        bitmap.setPixels(newPx, 0, bmpW, 0, 0, bmpW,bmpH);
        return bitmap;
    }


    /**
     * @param contentText  用来保存文本框（输入框）输入的内容
     * @return             带文字的条形码
     */
    public Bitmap setQRFont(ViewParamsBean mParams, String contentText) {
        // Content is normalised for the symbology first, and the code size is converted to pixels
        // to give the scaled code width.
        return setQRFont(mParams, formatContent(contentText,mParams.getCoding()), mParams.getFontSize()
                , FloatMath.multiply(mParams.getCodeSize(), EditLayoutCalculator.getInstance().getMmToPx1()),
                 mParams.getWidth(), mParams.getHeight());
    }

    /**
     * Turns raw input into the text that is encoded or shown for the given coding. Codings not
     * listed pass through unchanged.
     */
    public final String formatContent(String formatContent, int coding) {
        if (coding == BarcodeEncodingType.Ean_8.getValue() ||coding == BarcodeEncodingType.Upc_e.getValue()){
            // EAN-8 and UPC-E are both padded with five leading zeros before the EAN-8 routine
            // runs.
            formatContent = BarcodeUtils.checkAndGenerateEAN8("00000" + formatContent);
        }else if(coding == BarcodeEncodingType.Ean_13.getValue()){
            formatContent = BarcodeUtils.checkAndGenerateEAN13(formatContent);
        }else if (coding == BarcodeEncodingType.Itf25.getValue() && formatContent.length() % 2 != 0) {   //格式化
            formatContent = BarcodeUtils.checkAndGenerateITF(formatContent);
        } else if (coding == BarcodeEncodingType.Upc_a.getValue()) {
            // UPC-A is EAN-13 with a leading zero, so the zero is added for the EAN-13 routine and
            // dropped again by substring(1).
            formatContent = "0" + formatContent;
            formatContent = BarcodeUtils.checkAndGenerateEAN13(formatContent).substring(1);
        } else if (coding == BarcodeEncodingType.CodeBar.getValue()) {
            // Codabar needs start and stop characters, so the text is wrapped in "A" on both
            // sides.
            formatContent = "A" + formatContent + "A";
        }
        return formatContent;
    }

    /**
     * @param contentText  用来保存文本框（输入框）输入的内容
     * @return             带文字的条形码
     */
    public Bitmap setQRFont(ViewParamsBean viewParamsBean, String contentText, float fontSize, float scaleCodeSize, float width, float height) {
        // Composes the final bitmap of width × height. It scales the bean's original photo into
        // the code area and draws the text with the bean's bold, italic, underline and strike
        // flags. Sizes are in pixels after the mm conversion.
        Logger.d("QRGenerateUtil contentText:" + contentText
                +"\tfontSize:"+ fontSize
                +"\tscaleCodeSize:"+ scaleCodeSize
                +"\twidth:"+ width
                +"\theight:"+ height);
        // Without a stored photo there is nothing to scale, so the call yields null.
        if (viewParamsBean.getOriginalPhoto() == null)
            return null;
        int codeType = viewParamsBean.getCoding();
        if(TextUtils.isEmpty(contentText)){
            contentText = "12345678";
        }
        // A zero font size becomes 2.0 and is written back to the bean, so later calls see the
        // default too.
        if(fontSize == 0){
            fontSize = 2.0f;
            viewParamsBean.setFontSize(fontSize);
        }
        // Converts the font size from mm to pixels with the same factor used for the code size.
        fontSize = FloatMath.multiply(EditLayoutCalculator.getInstance().getMmToPx1(), fontSize);
        // When the box is more than twice the code width, the code is stretched to fill the whole
        // width.
        if (width > scaleCodeSize * 2) {
            scaleCodeSize = width;
        }
        Bitmap bmpOri = viewParamsBean.getOriginalPhoto();
        Matrix matrix = new Matrix();
        // The text band is the font size plus 20 %, so a 20-pixel font needs a 24-pixel band.
        float textMaxHeight = fontSize / 10 * 2 + fontSize;  //显示文字时，文字占的最大高度
        float textHeight = 0;                                //ean13特殊处理
        // EAN-13 always reserves the band, because its digits are drawn whatever the text
        // location.
        if(viewParamsBean.getTextLocation() != BarcodeTypePosition.none.getValue() || codeType == BarcodeEncodingType.Ean_13.getValue()){
            textHeight = textMaxHeight;
        }
        // With height 30 and a 24-pixel band, 30 − 24 = 6 is below 10, so height becomes 34 and
        // the bars keep 10 pixels.
        if (height - textHeight < 10.0f) {                   //确保条形码本身至少有10的高度
            height = (int) (10.0f + textHeight);
        }
        float codeHeight = height - textHeight;            //条形码自身高度
        // Half the spare width goes on each side, which centres the scaled code.
        float xOffset = (width - scaleCodeSize) / 2;           //条形码X轴平移距离，实现水平居中
        float alignCenter = width / 2;                         //用来让文字居中
        // EAN-13 bars are made a ninth taller than the code area, so they reach into the digit
        // band.
        float extraHeight = codeType == BarcodeEncodingType.Ean_13.getValue() ? codeHeight / 9 : 0; //ean13的条码向文字区延伸
        int nowWidth = bmpOri.getWidth();
        int nowHeight = bmpOri.getHeight();
        float scaleW = scaleCodeSize / nowWidth;           //计算缩放比例
        float scaleH = (codeHeight + extraHeight) / nowHeight;
        // EAN-13 always spans the full width, so module positions line up with the xRate text
        // positions below.
        if(codeType == BarcodeEncodingType.Ean_13.getValue()){
            matrix.postScale(width / nowWidth, scaleH);
        }else{
            matrix.postScale(scaleW, scaleH);
        }
        // The scaled photo replaces bmpOri; the bean still holds the unscaled one for later calls.
        bmpOri = Bitmap.createBitmap(bmpOri, 0, 0, nowWidth, nowHeight, matrix, true);
        Bitmap bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(fontSize);
        p.setStyle(Paint.Style.FILL);
        p.setFakeBoldText(viewParamsBean.isBold());
        p.setTextSkewX(viewParamsBean.isItalic() ? -0.25f : 0);
        p.setUnderlineText(viewParamsBean.isUnderLine());
        p.setStrikeThruText(viewParamsBean.isDeleteline());
        Canvas canvas = new Canvas(bitmap);
        if(codeType == BarcodeEncodingType.Ean_13.getValue()){
            // Each baseline sits 0.2 × fontSize above the bottom, inside the reserved band.
            float textY = bitmap.getHeight() - fontSize / 10 * 2;
            // Assumes the formatted EAN-13 of 13 digits; "6901234567892" splits into "6", "901234"
            // and "567892".
            String first = contentText.substring(0, 1);
            String second = contentText.substring(1, 7);
            String third = contentText.substring(7);
            // One module's width in pixels, since the padded EAN-13 spans 106 modules.
            float xRate = width /106;
            int bitHeight = bitmap.getWidth();
                    // No horizontal offset is needed, because the EAN-13 bars were scaled to the
                    // full width.
                    canvas.drawBitmap(bmpOri, 0, 0, null);
                    p.setTextAlign(Paint.Align.RIGHT);
                    //第一个数字
                    canvas.drawText(first, xRate * 11, textY, p);
                    //左侧的数字
                    p.setTextAlign(Paint.Align.CENTER);
                    // Centres the left six digits near module 37, under the left half's bars.
                    canvas.drawText(second, xRate * 37, textY, p);
                    //右侧的数字
                    p.setTextAlign(Paint.Align.CENTER);
                    // Centres the right six digits at module 82, the middle of modules 61-102.
                    canvas.drawText(third,  xRate * 82, textY, p);
        }else{
            p.setTextAlign(Paint.Align.CENTER);
            int textLocation = viewParamsBean.getTextLocation();
            if (textLocation == BarcodeTypePosition.upper.getValue()) {//textOverBarCode
                canvas.drawText(contentText, alignCenter, fontSize, p);
                // The code starts at 1.2 × fontSize, right below the text band, so the text and
                // the bars do not overlap.
                canvas.drawBitmap(bmpOri, xOffset, fontSize + fontSize / 10 * 2, null);
            } else if (textLocation == BarcodeTypePosition.below.getValue()) {//textUnderBarCode
                canvas.drawBitmap(bmpOri, xOffset, 0, null);
                // For text below, the baseline leaves 0.2 × fontSize beneath the glyphs, like the
                // EAN-13 case.
                canvas.drawText(contentText, alignCenter, bitmap.getHeight() - fontSize / 10 * 2, p);
            } else {//textOverNone
                canvas.drawBitmap(bmpOri, xOffset, 0, null);
            }
        }
        return bitmap;
    }
}
