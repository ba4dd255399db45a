/*
 * Rewrites rows of the temp table while the database is upgraded. In the pre-upgrade pass, each
 * row's ribbonData JSON is parsed into old element beans. Each bean is then mapped to its new
 * Template data class, its position and size are rescaled, and the row is written back with width
 * and height exchanged. The rescaling uses the scale field, which is shared state:
 * initNormalParams must set it for the current row before converterNormalData reads it. The later
 * public passes read selected columns row by row and rewrite some of them for the steps 3→4, 4→5
 * and 5→6.
 */
package com.galnotra.android.edit.ui.temp.conversion;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.DisplayMetrics;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.Gson;
import com.galnotra.android.base_lib.bean.LabelPaperBean;
import com.galnotra.android.base_lib.gson.factory.GsonFactory;
import com.galnotra.android.base_lib.util.MathUtils;
import com.galnotra.android.base_lib.util.SizeUtils;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.TemplateDataConverter;
import com.galnotra.android.edit.ui.temp.conversion.OldTemplate.OldBarcodeOldData;
import com.galnotra.android.edit.ui.temp.conversion.OldTemplate.OldData;
import com.galnotra.android.edit.ui.temp.conversion.OldTemplate.OldFrameDataOldData;
import com.galnotra.android.edit.ui.temp.conversion.OldTemplate.OldMaterialOldData;
import com.galnotra.android.edit.ui.temp.conversion.OldTemplate.OldPictureOldData;
import com.galnotra.android.edit.ui.temp.conversion.OldTemplate.OldQrCodeOldData;
import com.galnotra.android.edit.ui.temp.conversion.OldTemplate.OldRibbonData;
import com.galnotra.android.edit.ui.temp.conversion.OldTemplate.OldTextOldData;
import com.galnotra.android.edit.ui.temp.conversion.OldTemplate.OldTimeOldData;
import com.galnotra.android.edit.ui.utils.FontManager2;
import com.galnotra.android.edit.ui.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>description</b> : 旧数据模板转换
 * <p>
 * 1、调整旧模板位置、缩放程度。
 * 2、修改对应字段， 修改相应的内部json对应字段。以及新增字段。
 */
public class OldDataConversionUtil {

    /**
     * Created on the first getInstance call and reused afterwards, so the scale field keeps the
     * last row's value between calls.
     */
    private static OldDataConversionUtil instance;
    //缩放程度，由屏幕分辨率、纸宽、纸长计算得出
    private float scale;

    /**
     * 获取实例
     */
    public static OldDataConversionUtil getInstance() {
        // The instance is created lazily here, on first use rather than at class load.
        if (instance == null) {
            instance = new OldDataConversionUtil();
        }
        return instance;
    }

    private OldDataConversionUtil() {
    }


    /**
     * 升级前，转换数据
     */
    public void conversionDataBeforeUpdate(SupportSQLiteDatabase supportSQLiteDatabase) {

        // On an empty table the cursor already counts as after the last row, so the loop body
        // never runs.
        Cursor cursor = supportSQLiteDatabase.query("select id,width,height,ribbonData from temp");
        cursor.moveToFirst();

        // Scale is recomputed for each row before its elements are converted, so elements are
        // always scaled with their own row's paper size.
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int width = cursor.getInt(cursor.getColumnIndex("width"));
            int height = cursor.getInt(cursor.getColumnIndex("height"));

            String ribbonData = cursor.getString(cursor.getColumnIndex("ribbonData"));

            // The method is declared (width, height) but receives height first, so scale is
            // computed with the paper sides exchanged. updateTemplateData likewise writes the two
            // columns exchanged. This call must come before handleRibbonData, which reads scale.
            initNormalParams(height, width);

            OldTemplateDataConverter templateDataConverter
                    = new OldTemplateDataConverter();

            List<OldRibbonData> oldRibbonDataList = templateDataConverter.stringToObject(ribbonData);
            // Converts the old list, serializes the new list with TemplateDataConverter, and
            // updates only the row with this id.
            updateTemplateData(supportSQLiteDatabase, id, width, height, new TemplateDataConverter().objectToString(handleRibbonData(oldRibbonDataList)));
            cursor.moveToNext();
        }
        cursor.close();

    }

    /**
     * 处理元素json
     *
     * @param oldRibbonDataList 老数据集合
     * @return 新数据集合
     */
    private List<Template.RibbonData> handleRibbonData(List<OldRibbonData> oldRibbonDataList) {
        // Entries whose type matches no branch below are dropped, so the result can be shorter
        // than the input. Each kept entry keeps its position, and its type-specific fields plus
        // the common geometry are serialized into the data string with the shared Gson.
        List<Template.RibbonData> ribbonDataList = new ArrayList<>(oldRibbonDataList.size());
        Gson gson = GsonFactory.getSingletonGson();
        for (OldRibbonData ribbonData : oldRibbonDataList) {
            Template.RibbonData newRibbonData = new Template.RibbonData();
            newRibbonData.setPosition(ribbonData.getPosition());
            int type = ribbonData.getType();
            // getDataBean must return the subclass that matches type, because each branch casts
            // it; a mismatch throws ClassCastException.
            OldData bean = ribbonData.getDataBean();

            if (type == Constant.Ribbon.Text.getValue()) {
                newRibbonData.setType(Constant.Ribbon.Text.getValue());
                Template.Data textData = converterTextData((OldTextOldData) bean);
                converterNormalData(bean, textData);
                newRibbonData.setData(gson.toJson(textData));
                ribbonDataList.add(newRibbonData);
            } else if (type == Constant.Ribbon.Time.getValue()) {
                newRibbonData.setType(Constant.Ribbon.Time.getValue());
                Template.Data timeData = converterTimeData((OldTimeOldData) bean);
                converterNormalData(bean, timeData);
                newRibbonData.setData(gson.toJson(timeData));
                ribbonDataList.add(newRibbonData);
            } else if (type == Constant.Ribbon.Barcode.getValue()) {
                newRibbonData.setType(Constant.Ribbon.Barcode.getValue());
                Template.Data barcode = converterBarcodeData((OldBarcodeOldData) bean);
                converterNormalData(bean, barcode);
                newRibbonData.setData(gson.toJson(barcode));
                ribbonDataList.add(newRibbonData);
            } else if (type == Constant.Ribbon.QrCode.getValue()) {
                newRibbonData.setType(Constant.Ribbon.QrCode.getValue());
                Template.Data qrCode = converterQrcodeData((OldQrCodeOldData) bean);
                converterNormalData(bean, qrCode);
                newRibbonData.setData(gson.toJson(qrCode));
                ribbonDataList.add(newRibbonData);
            } else if (type == Constant.Ribbon.Material.getValue()) {
                newRibbonData.setType(Constant.Ribbon.Material.getValue());
                Template.Data material = converterMaterialData((OldMaterialOldData) bean);
                converterNormalData(bean, material);
                newRibbonData.setData(gson.toJson(material));
                ribbonDataList.add(newRibbonData);
            } else if (type == Constant.Ribbon.Frame.getValue()) {
                // Old Frame entries are written with the Picture type and built by
                // converterPictureData from the frame bean. The Picture branch below does the
                // reverse, writing the Frame type from the picture bean.
                newRibbonData.setType(Constant.Ribbon.Picture.getValue());
                Template.Data picture = converterPictureData((OldFrameDataOldData) bean);
                converterNormalData(bean, picture);
                newRibbonData.setData(gson.toJson(picture));
                ribbonDataList.add(newRibbonData);
            } else if (type == Constant.Ribbon.Picture.getValue()) {
                newRibbonData.setType(Constant.Ribbon.Frame.getValue());
                Template.Data frameData = converterFrameData((OldPictureOldData) bean);
                converterNormalData(bean, frameData);
                newRibbonData.setData(gson.toJson(frameData));
                ribbonDataList.add(newRibbonData);
            }
        }

        return ribbonDataList;
    }

    /**
     * 转换元素通用属性
     *
     * @param oldData 老版数据基类
     * @param newData 新版数据基类
     */
    private Template.Data converterNormalData(OldData oldData, Template.Data newData) {
        // Position is multiplied by scale directly. Width and height are first converted from
        // points to pixels and then multiplied. For example, xPx 200 with scale 0.5 gives x 100.
        // The target object is changed in place and also returned, and the caller ignores the
        // return value.
        double width = oldData.getWidth();
        double height = oldData.getHeight();
        double xPx = oldData.getxPx();
        double yPx = oldData.getyPx();
        double x = MathUtils.multiply(xPx, scale);
        double y = MathUtils.multiply(yPx, scale);
        width = SizeUtils.pt2Px(width);
        height = SizeUtils.pt2Px(height);
        width = MathUtils.multiply(width, scale);
        height = MathUtils.multiply(height, scale);
        newData.setX(x);
        newData.setY(y);
        newData.setWidth(width);
        newData.setHeight(height);
        newData.setRotation(oldData.getRotation());
        newData.setLock(oldData.isLock());
        newData.setNeedKeepAspectRatio(oldData.isNeedKeepAspectRatio());

        return newData;
    }

    /**
     * 转换时所需参数
     */
    private void initNormalParams(float width, float height) {
        //获取屏幕信息
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // ratio is the screen width relative to 1080 pixels, for example 720/1080 ≈ 0.667; on a
        // 1080-wide screen it stays 1.
        float screenWidth = dm.widthPixels;
        float ratio = 1;
        //除法显示为 浮点数 float
        if (screenWidth != 1080) {
            ratio = MathUtils.divide(Float.valueOf(screenWidth).floatValue(), Float.valueOf(1080).floatValue());
        }

        // The margin is 45 times dp2pxf(ratio) and is subtracted from the screen width to give the
        // divisor for both quotients. If dp2pxf returned 3 on a 1080 screen, the margin would be
        // 135 and the divisor 945.
        float marginX = SizeUtils.dp2pxf(ratio) * 45;
        // The larger quotient becomes scale, so the longer side decides it. For example, sides of
        // 60 and 40 over 945 give about 0.0635 and 0.0423, so scale is about 0.0635.
        float scaleX = MathUtils.divide(width, screenWidth - marginX, 8);

        float scaleY = MathUtils.divide(height, screenWidth - marginX, 8);
        //转换缩放程度
        scale = scaleX > scaleY ? scaleX : scaleY;
    }

    /**
     * 转换text
     */
    private Template.Data converterTextData(OldTextOldData oldTextOldData) {
        Template.TextData textData = new Template.TextData();
        textData.setContent(oldTextOldData.getContent());
        textData.setFont(converterTextFont(oldTextOldData.getFont()));
        textData.setFontSize(oldTextOldData.getFontSizeSp());
        textData.setUnderline(oldTextOldData.isUnderline());
        textData.setObliqueness(oldTextOldData.isObliqueness());
        textData.setBold(oldTextOldData.isBold());
        textData.setStrikethrough(oldTextOldData.isStrikethrough());
        //老版本行距除以 10、字距乘以 10
        textData.setLineSpacing(MathUtils.divide(oldTextOldData.getLineSpacing(), 10, 1));
        textData.setWordSpacing(MathUtils.multiply(oldTextOldData.getWordSpacing(), 10));
        // Only LEFT and RIGHT map to their own gravity; every other old alignment, including
        // unknown values, becomes CENTER.
        textData.setTextAlignment(converterTextAlignment(oldTextOldData.getTextAlignment()));
        textData.setViewTag(oldTextOldData.getViewTag());
        return textData;
    }

    /**
     * 转换time
     */
    private Template.Data converterTimeData(OldTimeOldData oldTimeOldData) {
        Template.TimeData timeData = new Template.TimeData();
        timeData.setTimestamp(oldTimeOldData.getTimestamp());
        timeData.setFont(converterTextFont(oldTimeOldData.getFont()));
        timeData.setFontSize(oldTimeOldData.getFontSizeSp());
        timeData.setUnderline(oldTimeOldData.isUnderline());
        timeData.setObliqueness(oldTimeOldData.isObliqueness());
        timeData.setBold(oldTimeOldData.isBold());
        timeData.setStrikethrough(oldTimeOldData.isStrikethrough());
        //老版本行距除以 10、字距乘以 10
        timeData.setLineSpacing(MathUtils.divide(oldTimeOldData.getLineSpacing(), 10, 1));
        timeData.setWordSpacing(MathUtils.multiply(oldTimeOldData.getWordSpacing(), 10));
        timeData.setTextAlignment(converterTextAlignment(oldTimeOldData.getTextAlignment()));
        // Old format strings are looked up by name in the DateFormatType and TimeFormatType
        // constants, and the returned id is stored.
        timeData.setDateFormatType(converterDateFormatType((oldTimeOldData.getDateFormat())));
        timeData.setTimeFormatType(converterTimeFormatType((oldTimeOldData.getTimeFormat())));
        timeData.setViewTag(oldTimeOldData.getViewTag());
        return timeData;
    }

    /**
     * 转换barcode
     */
    private Template.Data converterBarcodeData(OldBarcodeOldData oldBarcodeOldData) {
        Template.BarcodeData barcodeData = new Template.BarcodeData();
        barcodeData.setContent(oldBarcodeOldData.getContent());
        barcodeData.setFontSize(oldBarcodeOldData.getFontSizeSp());
        // Unlike text and time elements, barcode word spacing is copied without the ×10 change.
        barcodeData.setWordSpacing(oldBarcodeOldData.getWordSpacing());
        barcodeData.setStyle(converterBarcodeStyle(oldBarcodeOldData.getStyle()));
        // Encoding indexes are shifted up by one, so an old 0 is stored as 1; the QR code
        // conversion below does the same.
        barcodeData.setEncondingType(oldBarcodeOldData.getEncondingType() + 1);
        return barcodeData;
    }

    /**
     * 转换qrcode
     */
    private Template.Data converterQrcodeData(OldQrCodeOldData oldQrCodeOldData) {
        Template.QrCodeData qrCodeData = new Template.QrCodeData();
        qrCodeData.setContent(oldQrCodeOldData.getContent());
        qrCodeData.setEncodingType(oldQrCodeOldData.getEncodingType() + 1);
        return qrCodeData;
    }

    /**
     * 转换material
     */
    private Template.Data converterMaterialData(OldMaterialOldData oldMaterialOldData) {
        Template.MaterialData materialData = new Template.MaterialData();
        materialData.setBrightness(oldMaterialOldData.getBrightness());
        materialData.setContrast(oldMaterialOldData.getContrast());
        materialData.setExtraFlags(oldMaterialOldData.getExtraFlags());
        materialData.setImageMode(oldMaterialOldData.getImageMode());
        // Only the image source is rewritten; brightness, contrast, flags and mode are copied as
        // they are.
        materialData.setImageSrc(converterMaterialImageSrc(oldMaterialOldData.getImageSrc()));
        return materialData;
    }

    /**
     * 转换picture
     */
    private Template.Data converterPictureData(OldFrameDataOldData oldPictureData) {
        Template.PictureData pictureData = new Template.PictureData();
        pictureData.setBrightness(oldPictureData.getBrightness());
        pictureData.setContrast(oldPictureData.getContrast());
        pictureData.setExtraFlags(oldPictureData.getExtraFlags());
        pictureData.setImageMode(oldPictureData.getImageMode());
        // Picture sources are copied unchanged, unlike material and frame sources, which are
        // rewritten.
        pictureData.setImageSrc(oldPictureData.getImageSrc());
        return pictureData;
    }


    /**
     * 转换frame
     */
    private Template.Data converterFrameData(OldPictureOldData oldFrameDataOldData) {
        Template.FrameDataData frameDataData = new Template.FrameDataData();
        frameDataData.setBrightness(oldFrameDataOldData.getBrightness());
        frameDataData.setContrast(oldFrameDataOldData.getContrast());
        frameDataData.setExtraFlags(oldFrameDataOldData.getExtraFlags());
        frameDataData.setImageMode(oldFrameDataOldData.getImageMode());
        frameDataData.setImageSrc(converterFrameImageSrc(oldFrameDataOldData.getImageSrc()));
        return frameDataData;
    }

    /**
     * 判断字体类型
     *
     * @param fontPath 字体地址
     * @return 字体类型
     */
    private String converterTextFont(String fontPath) {

        // Resolves the stored font file path to a font name through FontManager2.
        String font = FontManager2.getInstance().getFontNameByPath(fontPath);

        return font;
    }

    /**
     * 转换文字排列方式
     *
     * @param textAlignment 对齐方式
     * @return 对齐方式
     */
    private int converterTextAlignment(int textAlignment) {
        if (textAlignment == Constant.Position.LEFT.getValue()) {
            textAlignment = Constant.Gravity.LEFT.getValue();
        } else if (textAlignment == Constant.Position.RIGHT.getValue()) {
            textAlignment = Constant.Gravity.RIGHT.getValue();
        } else {
            textAlignment = Constant.Gravity.CENTER.getValue();
        }
        return textAlignment;
    }

    /**
     * 转换日期格式
     *
     * @param oleDateFormat 日期格式
     * @return 格式标识
     */
    private int converterDateFormatType(String oleDateFormat) {
        return Constant.DateFormatType.getValueByName(oleDateFormat);
    }


    /**
     * 转换时间格式
     */
    private int converterTimeFormatType(String oleTimeFormat) {

        return Constant.TimeFormatType.getValueByName(oleTimeFormat);
    }

    /**
     * 转换条形码
     */
    private int converterBarcodeStyle(int style) {
        // TOP maps to upper and BOTTOM to below; every other old style, including unknown values,
        // maps to none.
        if (style == Constant.Position.TOP.getValue()) {
            style = Constant.BarcodeTypePosition.upper.getValue();
        } else if (style == Constant.Position.BOTTOM.getValue()) {
            style = Constant.BarcodeTypePosition.below.getValue();
        } else {
            style = Constant.BarcodeTypePosition.none.getValue();
        }
        return style;
    }

    /**
     * 转换material地址
     */
    private String converterMaterialImageSrc(String imageSrc) {
        StringBuffer materialSrcHaed = new StringBuffer();
        // Null or empty sources, and sources that do not start with "material", all return an
        // empty string.
        if (imageSrc == null || imageSrc.length() <= 0) {
            return materialSrcHaed.toString();
        }

        if (imageSrc.startsWith("material")) {
            materialSrcHaed.append("https://app.example");
            materialSrcHaed.append("/tem/");
            // The source needs at least three '/'-separated segments, or indexing throws. The
            // second segment follows "1_". From the third segment the regex removes the greedy run
            // from the first 'x' to the last "pi". Example: "material/7/star_xhdpi.png" gives the
            // fixed prefix followed by /tem/1_7_star_.png.
            String[] imageSrcArray = imageSrc.split("/");
            materialSrcHaed.append("1_");
            materialSrcHaed.append(imageSrcArray[1]);
            materialSrcHaed.append("_");
            String imageSrcText = imageSrcArray[2];
            materialSrcHaed.append(imageSrcText.replaceAll("x.*pi", ""));
        }
        return materialSrcHaed.toString();
    }

    /**
     * 转换frame
     */
    private String converterFrameImageSrc(String imageSrc) {
        StringBuffer frameSrcHaed = new StringBuffer();
        // Null or empty sources, and sources that do not start with "border", return an empty
        // string.
        if (imageSrc == null || imageSrc.length() <= 0) {
            return frameSrcHaed.toString();
        }
        if (imageSrc.startsWith("border")) {
            frameSrcHaed.append("https://app.example");
            frameSrcHaed.append("/tem/");
            String[] imageSrcArray = imageSrc.split("/");
            frameSrcHaed.append("2_");
            // The second segment must parse as an integer and is stored plus one, so a source
            // starting "border/0/" yields "2_1_". A non-numeric segment throws
            // NumberFormatException.
            frameSrcHaed.append(Integer.valueOf(imageSrcArray[1]).intValue() + 1);
            frameSrcHaed.append("_");
            String imageSrcText = imageSrcArray[2];
            // Names that contain "border" lose every "border_" instead of the x…pi run. Example:
            // "border/0/border_5.png" becomes /tem/2_1_5.png after the prefix.
            if(imageSrcText.contains("border")){
                imageSrcText = imageSrcText.replaceAll("border_","");
            }else{
                imageSrcText = imageSrcText.replaceAll("x.*pi", "");
            }
            frameSrcHaed.append(imageSrcText);
        }
        return frameSrcHaed.toString();
    }

    /**
     * 更新数据
     *
     * @param id            行序
     * @param width         纸宽
     * @param height        纸长
     * @param ribbonString  元素数据
     */
    private void updateTemplateData(SupportSQLiteDatabase db, int id, int width, int height,String ribbonString) {
        ContentValues values = new ContentValues();
        //纸宽纸长对调写入
        values.put("width",height);
        values.put("height",width);
        values.put("ribbonData",ribbonString);
        // The id is bound to the single placeholder, and 5 is passed as the conflict-algorithm
        // argument.
        db.update("temp", 5, values, "id=?", new Integer[]{id});
    }

    /**
     * 更新数据
     * 3 to 4
     *
     */
    public void conversionDataAfterUpdateWhen3To4(SupportSQLiteDatabase supportSQLiteDatabase) {
        Cursor cursor = supportSQLiteDatabase.query("select id,width,height,supportDevices from temp");
        LabelPaperBean.getAllLabelPaperList();
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            float width = cursor.getFloat(cursor.getColumnIndex("width"));
            float height = cursor.getFloat(cursor.getColumnIndex("height"));
            // getColumnIndex returns -1 when the column is absent, which leaves supportDevices
            // empty, so any looked-up value counts as a change.
            int supportDeviceIndex = cursor.getColumnIndex("supportDevices");

            String supportDevices = "";
            if (supportDeviceIndex > 0) {
                supportDevices = cursor.getString(supportDeviceIndex);
            }
            // Rows narrower than 30 or shorter than 20 keep their stored value. The cursor must
            // still advance before continue, or the loop would revisit the same row forever.
            if (width < 30 || height < 20) {
                cursor.moveToNext();
                continue;
            }

            // The device list is looked up from width and height, and the row is written only when
            // the result differs from the stored string.
            String newLabelSize = LabelPaperBean.querySupportDevicesWithWidthAndLength(width, height);
            //当前模板支持的标签变了
            if (!supportDevices.equals(newLabelSize)) {
                ContentValues values = new ContentValues();
                values.put("supportDevices", newLabelSize);
                supportSQLiteDatabase.update("temp", 5, values, "id=?", new Integer[]{id});
            }
            cursor.moveToNext();
        }
        cursor.close();
    }
    /**
     * 更新数据
     * 4 to 5
     */
    public void conversionDataAfterUpdateWhen4To5(SupportSQLiteDatabase supportSQLiteDatabase) {
        Cursor cursor = supportSQLiteDatabase.query("select id,supportDevices from temp");
        LabelPaperBean.getAllLabelPaperList();
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int supportDeviceIndex = cursor.getColumnIndex("supportDevices");
            String supportDevices = "";
            if (supportDeviceIndex > 0) {
                supportDevices = cursor.getString(supportDeviceIndex);
            }

            // Rows with a null list, or without the old device name, are skipped after advancing
            // the cursor.
            if(supportDevices == null || !supportDevices.contains("P21 Lite")){
                cursor.moveToNext();
                continue;
            }

            // replace swaps every occurrence of the old name for the new one, so a row that
            // reaches this line always differs from its stored value and is rewritten.
            String newLabelSize = supportDevices.replace("P21 Lite","P20");

            //当前模板支持的标签变了
            if (!supportDevices.equals(newLabelSize)) {
                ContentValues values = new ContentValues();
                values.put("supportDevices", newLabelSize);
                supportSQLiteDatabase.update("temp", 5, values, "id=?", new Integer[]{id});
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * 更新数据
     * 5 to 6
     * 原旋转角度 -> 出纸方向
     * 尾部方向 = (出纸方向 + 180)%360;
     */
    public void conversionDataAfterUpdateWhen5To6(SupportSQLiteDatabase supportSQLiteDatabase) {
        Cursor cursor = supportSQLiteDatabase.query("select id,width,height,rotation,isGap from temp");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            float width = cursor.getFloat(cursor.getColumnIndex("width"));
            float height = cursor.getFloat(cursor.getColumnIndex("height"));
            int rotation = cursor.getInt(cursor.getColumnIndex("rotation"));
            int isGap = cursor.getInt(cursor.getColumnIndex("isGap"));
            //对换长宽
             if(rotation == 0 || rotation == 180){
                float swap = width;
                width = height;
                height = swap;
            }else if(rotation == 1){
                 rotation = 90;
            }
             // The tail faces opposite the output direction: 0 gives 180, 90 gives 270, 180 gives
             // 0 and 270 gives 90.
             int newRotation = (rotation + 180)%360;

            ContentValues values = new ContentValues();
            values.put("width", width);
            values.put("height", height);
            // The rotation, after any 1→90 remap, becomes outPutDirection, and isGap is copied
            // into paperType unchanged.
            values.put("outPutDirection", rotation);
            values.put("tailDirection",newRotation);
            values.put("paperType",isGap);

            supportSQLiteDatabase.update("temp", 5, values, "id=?", new Integer[]{id});
            cursor.moveToNext();
        }
        cursor.close();
    }
}
