/*
 * Holds every editable property of one element on a label-editing canvas (text, time, serial,
 * barcode, QR code, picture, material, frame, shape or table) and carries it through Gson JSON,
 * Java serialization and Android Parcel. Each set...Type builder sends type, tag, content, size
 * and position through setCommonData, fills only the fields that kind of element uses, and returns
 * this so calls can be chained. When a TableLayoutData is attached, width and height are read from
 * it instead of from the bean's own fields. For frames, setOriginalPhoto cuts the image into left,
 * centre and right bitmaps and caches the outer two aspect ratios. deepCopy clones by writing to a
 * Parcel and reading it back, so writeToParcel and readFromParcel must list the same fields in the
 * same order.
 */
package com.galnotra.android.edit.ui.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.Ignore;

import com.talranex.data.edit.ShapeViewData;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeTypePosition;
import com.talranex.data.enums.OrientationStyle;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.resources.R;
import com.talranex.uitils.FloatMath;
import com.google.gson.annotations.SerializedName;
import com.galnotra.android.edit.ui.bean.table.TableLayoutData;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import log.Logger;

import com.galnotra.android.base_lib.util.StringUtils;

/**
 * One instance describes one canvas element; which fields matter depends on viewType, as the
 * set...Type builders show by filling different groups of fields for each kind.
 */
public class ViewParamsBean implements Serializable, android.os.Parcelable {
    /**
     * Gson writes this field under the key coding but also accepts format when reading; the same
     * value/alternate pattern on the fields below lets JSON that uses the other key names load
     * into the current fields.
     */
    @SerializedName(value = "coding", alternate = "format")
    private int coding;//二维码和条形码编码格式
    @SerializedName(value = "contentText", alternate = "content")
    private String contentText;//内容

    private int isPBarCode;
    private int viewType;  //View的类型
    private long viewTag;  //View的唯一标志
    /**
     * Starts at 180 and is read from either angle or angel in JSON; no builder in this class
     * changes it, only setAngle and the Parcel.
     */
    @SerializedName(value = "angle", alternate = "angel")
    private int angle = 180;  //角度
    private int offset;  // 偏移
    private int hourOffset;
    private int minOffset;
    private int secondOffset;
    private float x;  //X坐标
    private float y;    //Y坐标
    @SerializedName(value = "height", alternate = "viewHeight")
    private float height; //高度
    @SerializedName(value = "width", alternate = "viewWidth")
    private float width; //宽度
    private float rotation; //旋转角度
    private float pivotX; // 中心x坐标
    private float pivotY; // 中心y坐标
    /**
     * Starts at -1; the text, time and serial builders overwrite it with the value the caller
     * passes.
     */
    private int autoWrap = -1;
    @SerializedName(value = "fontSize", alternate = "viewSize")
    private float fontSize; //字体大小
    private float wordSpace;//字间距
    /**
     * The int flags bold, underline, deleteline and itasic each mirror a boolean field; the is...
     * getters return true when either one is set, so data that carries only the int or only the
     * boolean still reads correctly, and each setter writes both.
     */
    private int bold;   //是否加粗0或1
    private int underline; //是否下划线0或1
    private int deleteline;//是否删除线0或1
    private int itasic;//是否斜体0或1
    private boolean isPrint;  //是否打印
    private boolean isLock;  //是否锁定
    private boolean isChoice;
    private boolean isBold; // 是否加粗，用于和bold两者组合，两者任意一个有设置都可以识别
    private boolean isItalic;
    private boolean isUnderLine;
    private boolean isDeleteline;
    private float codeSize;

    @SerializedName(value = "level", alternate = "correctLevel")
    private int level;      //二维码纠错等级
    @SerializedName(value = "textOrientation", alternate = "textDir")
    private int textOrientation;//用于文本视图

    private int position;

    /**
     * Goes into the Parcel through writeParcelable and is read back with the ShapeViewData class
     * loader.
     */
    private ShapeViewData shapeData;    // 图形View信息

    //保存左中右的图片
    private Bitmap originalPhoto;//边框的原始图片
    /**
     * Filled by setHalfInchOriginalPhoto from originalPhoto; together the three slices span the
     * full width of the frame image.
     */
    private Bitmap leftBitmap;
    private Bitmap centerBitmap;
    private Bitmap rightBitmap;
    private boolean isNeedKeepAspectRatio = false;// 边框的宽高比是否跟随高宽变化
    /**
     * Recomputed only when setNeedKeepAspectRatio is called, so later size changes leave it stale
     * until that setter runs again.
     */
    private float aspectRatio; // 宽:高
    private float leftBitmapAspectRatio; //左边图片宽高比
    private float rightBitmapAspectRatio;//右边图片宽高比

    //单元格数据文件
    private String bindExcelFileName;           //绑定的excel文件
    private String bindExcelColumnName;            //绑定列的名字
    /**
     * Starts at -1, which is outside any array index, while the other bind fields start as null.
     */
    private int bindExcelColumnIdx = -1;    //绑定列的序号
    private String bindExcelColumCoordinate;          //绑定列的坐标
    private boolean firstRowSelected;//第一行是否选中
    private String sheetName;            //sheet名称
    /**
     * Compared with Arrays.equals and hashed with Arrays.hashCode, so two beans with equal
     * contents in separate arrays count as equal.
     */
    private int[] seletedIndexs;             //勾选的列
    private int selectedSheetIndex;                      //选中的sheet序号
    @Ignore
    private String sheetData;               //表格显示数据

    //序列号
    private String serialStartValue;
    /**
     * setSerialType raises values of zero or below to 1; the plain setter stores whatever it is
     * given.
     */
    private int serialIncrementValue;
    private String serialPrefixValue;
    private String serialSuffixValue;

    private String font;    // 字体名称

    private String textColor = "#000000"; // 文本颜色,默认为#000000
    private String lineColor = "#282828"; // 直线类的线色,默认为#282828

    private boolean isRealTime;
    private int dateFormat = 1;
    private int timeFormat = 1;
    private long dateAndTimeTimestamp = 0;
    private float lineSpacing;  // 行间距

    /**
     * contrast and brightness start at 50 and extraFlags at 127; this class only stores, compares
     * and parcels them and does no image processing with them.
     */
    private int contrast = 50;   // 对比度
    private int brightness = 50; // 亮度
    private int extraFlags = 127; // 其他处理选项
    private int imageMode;  // 图片模式

    private boolean antiWhite;// 是否反白处理

    /**
     * Starts as the value of BarcodeTypePosition.below; setBarcodeImageType replaces it with the
     * caller's barCodePosition.
     */
    private int textLocation = BarcodeTypePosition.below.getValue(); // BarcodeTypePosition 中的几种类型
    private int textAlignment = 1; // 文本对齐方式
    private boolean isInColor;

    /**
     * When non-null, getWidth and getHeight return this object's size instead of the width and
     * height fields; setTableType attaches a fresh one.
     */
    private TableLayoutData mTableData;

    /**
     * 会员
     */
    private boolean isVip;
    private boolean isMirrorHorizontal; // 图片是否水平方向镜像
    /**
     * Starts true and travels through the Parcel; equals and hashCode do not include it.
     */
    private boolean autoTextSize = true; // 是否自适应文本期望大小

    /**
     * Leaves every field at its declared default; a set...Type builder or the individual setters
     * fill it in afterwards.
     */
    public ViewParamsBean() {

    }

    /**
     * Sets the common data with isVip false, then the text styling; wordSpace arrives as an int
     * and is widened to float, and each style setter keeps its int and boolean flags in agreement.
     */
    public ViewParamsBean setTextType(int viewType, long viewTag, String content, int viewWidth, int viewHeight, float x, float y,
                                      int wordSpace, float lineSpacing, String font, float fontSize, boolean isBold, boolean isItalic, boolean isUnderline, boolean isDeleteling, int autoWrap) {
        setCommonData(viewType, viewTag, content, viewWidth, viewHeight, x, y, false);
        setWordSpace(wordSpace);
        setLineSpacing(lineSpacing);
        setBold(isBold);
        setItalic(isItalic);
        setUnderLine(isUnderline);
        setDeleteline(isDeleteling);
        setAutoWrap(autoWrap);
        setFont(font);
        setFontSize(fontSize);

        return this;
    }

    /**
     * Same sequence as setTextType, with the date format, time format, timestamp and real-time
     * flag added at the end, so a time element is complete after one call.
     */
    public ViewParamsBean setTimeType(int viewType, long viewTag, String content, int viewWidth, int viewHeight, float x, float y
            , String font, float fontSize, int wordSpace, float lineSpacing, boolean isBold, boolean isItalic, boolean isUnderLine, boolean isDeleteLine
            , int dateFormat, int timeFormat, long dateAndTimeStamp, boolean isRealTime, int autoWrap) {
        setCommonData(viewType, viewTag, content, viewWidth, viewHeight, x, y, false);
        setWordSpace(wordSpace);
        setLineSpacing(lineSpacing);
        setBold(isBold);
        setItalic(isItalic);
        setUnderLine(isUnderLine);
        setDeleteline(isDeleteLine);
        setAutoWrap(autoWrap);
        setFont(font);
        setFontSize(fontSize);
        setDateFormat(dateFormat);
        setTimeFormat(timeFormat);
        setDateAndTimeTimestamp(dateAndTimeStamp);
        setRealTime(isRealTime);
        return this;
    }

    /**
     * viewType is fixed to Ribbon.Barcode whatever the caller had set, and barCodePosition becomes
     * textLocation.
     */
    public ViewParamsBean setBarcodeImageType(long viewTag, String contentText, int width, int height, float x, float y, int coding, int barCodePosition) {
        setCommonData(Ribbon.Barcode.getValue(), viewTag, contentText, width, height, x, y, false);
        setCoding(coding);
        setTextLocation(barCodePosition);
        return this;
    }

    /**
     * viewType is fixed to Ribbon.QrCode; level is not touched, so it keeps whatever value the
     * bean already held.
     */
    public ViewParamsBean setQrcodeImageType(long viewTag, String contentText, int width, int height, float x, float y, int coding) {
        setCommonData(Ribbon.QrCode.getValue(), viewTag, contentText, width, height, x, y, false);
        setCoding(coding);
        return this;
    }

    /**
     * The image url is stored as contentText, isVip comes from the caller, and mirroring is reset
     * to false so a reused bean does not keep an old flip.
     */
    public ViewParamsBean setMaterialImageType(long viewTag, String url, int width, int height, float x, float y, boolean isVip) {
        setCommonData(Ribbon.Material.getValue(), viewTag, url, width, height, x, y,isVip);
        setMirrorHorizontal(false);
        return this;
    }

    /**
     * Setting viewType to Ribbon.Frame here is what lets a later setOriginalPhoto slice the image,
     * since the slicer ignores other types.
     */
    public ViewParamsBean setFrameImageType(long viewTag, String url, int width, int height, float x, float y, float rotation, boolean isVip) {
        setCommonData(Ribbon.Frame.getValue(), viewTag, url, width, height, x, y, isVip);
        setRotation(rotation);
        setMirrorHorizontal(false);
        return this;
    }

    /**
     * Like the material builder but takes viewType from the caller; the file path is stored as
     * contentText.
     */
    public ViewParamsBean setPicture(int viewType, long viewTag, String path, int width, int height, float x, float y,boolean isVip) {
        setCommonData(viewType, viewTag, path, width, height, x, y, isVip);
        setVip(isVip);
        setMirrorHorizontal(false);
        return this;
    }

    /**
     * Passes the bean's current contentText back into setCommonData, so content stays whatever it
     * already was, which is null on a new bean.
     */
    public ViewParamsBean setShapeType(int viewType, long viewTag, int width, int height, float x, float y, ShapeViewData shapeViewData) {
        setCommonData(viewType, viewTag, contentText, width, height, x, y, false);
        setShapeData(shapeViewData);
        return this;
    }

    /**
     * Normalises the serial inputs, stores them, builds the displayed content from them, then
     * applies common data and text styling.
     */
    public ViewParamsBean setSerialType(int viewType, long viewTag, int viewWidth, int viewHeight, float x, float y, String serialStartValue
            , int serialIncrementValue, String serialPrefixValue, String serialSuffixValue, int wordSpace, float lineSpacing
            , String font, float fontSize, boolean isBold, boolean isItalic, boolean isUnderLine, boolean isDeleteLine
            , int autoWrap) {
        // Empty start becomes "01", increment zero or below becomes 1, and empty or null prefix
        // and suffix become "". Example: start "", increment 0, prefix "NO-", suffix null gives
        // increment 1 and content "NO-01".
        String start = StringUtils.isEmpty(serialStartValue) ? "01" : serialStartValue;
        int increment = serialIncrementValue <= 0 ? 1 : serialIncrementValue;
        String prefix = StringUtils.isEmpty(serialPrefixValue) ? "" : serialPrefixValue;
        String suffix = StringUtils.isEmpty(serialSuffixValue) ? "" : serialSuffixValue;

        setSerialStartValue(start);
        setSerialIncrementValue(increment);
        setSerialPrefixValue(prefix);
        setSerialSuffixValue(suffix);

        // Must run after the four serial setters, because getSerialContent reads the fields they
        // just wrote, not the method's parameters.
        String serialContent = getSerialContent();

        setCommonData(viewType, viewTag, serialContent, viewWidth, viewHeight, x, y,false);
        setWordSpace(wordSpace);
        setLineSpacing(lineSpacing);
        setBold(isBold);
        setItalic(isItalic);
        setUnderLine(isUnderLine);
        setDeleteline(isDeleteLine);
        setAutoWrap(autoWrap);
        setFont(font);
        setFontSize(fontSize);
        return this;
    }

    /**
     * Shared by every builder; width and height arrive as int and are stored as float, and the
     * last argument always becomes isVip.
     */
    private void setCommonData(int viewType, long viewTag, String path, int width, int heigth, float x, float y,boolean isVip) {
        setViewType(viewType);
        setViewTag(viewTag);
        setContentText(path);
        setWidth(width);
        setHeight(heigth);
        setX(x);
        setY(y);
        setVip(isVip);
    }

    /**
     * Splits a frame image into three vertical strips and caches the outer strips' aspect ratios;
     * callers reach it through setOriginalPhoto.
     */
    public void setHalfInchOriginalPhoto(Bitmap originalPhoto) {
        // Returns early on a null or recycled bitmap or a non-frame type, leaving any earlier
        // slices and ratios unchanged.
        if (originalPhoto == null || originalPhoto.isRecycled()) {
            return;
        }

        if (viewType != Ribbon.Frame.getValue()) {// 不是边框，不处理
            return;
        }

        int picWidth = originalPhoto.getWidth();
        int picHeight = originalPhoto.getHeight();

        // Width is split into 16 units taken as 7, 3 and 6. Example: a 160 px wide image gives a
        // unit of 10, so strips 70, 30 and 60 px wide.
        float picUnitWidth = FloatMath.divide(picWidth, 16.0F);
        float leftWidth = FloatMath.multiply(picUnitWidth, 7.0F);
        float centerWidth = FloatMath.multiply(picUnitWidth, 3.0F);
        float rightWidth = FloatMath.multiply(picUnitWidth, 6.0F);

        // Draws the original into a new ARGB_8888 bitmap of the same size; source and destination
        // rectangles are equal, so this is a one-to-one copy that the strips are then cut from.
        Bitmap workingBitmap = Bitmap.createBitmap(originalPhoto.getWidth(), originalPhoto.getHeight(), Bitmap.Config.ARGB_8888);
        Rect rectF1 = new Rect(0, 0, originalPhoto.getWidth(), originalPhoto.getHeight());
        Rect rectF2 = new Rect(0, 0, workingBitmap.getWidth(), workingBitmap.getHeight());
        Canvas canvas = new Canvas(workingBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(originalPhoto, rectF1, rectF2, paint);

        // Each strip is cut by drawing the copy at a negative x offset so the wanted part lands at
        // x 0. With the 160 px example the centre is drawn at -70 and the right strip at -(70 +
        // 30) = -100.
        leftBitmap = getBitmap(workingBitmap, 0, 0, (int) leftWidth, picHeight);
        centerBitmap = getBitmap(workingBitmap, (int) (-leftWidth), 0, (int) centerWidth, picHeight);
        // The right offset adds the real widths of the two bitmaps already made, which are the
        // int-truncated widths, so the right strip starts exactly where the centre ends.
        rightBitmap = getBitmap(workingBitmap, -(leftBitmap.getWidth() + centerBitmap.getWidth()), 0, (int) rightWidth, picHeight);

        // Only the outer strips get a cached ratio. Example: a 70 by 40 left strip gives 70 / 40 =
        // 1.75.
        leftBitmapAspectRatio = calculationAspectRatio(leftBitmap.getWidth(), leftBitmap.getHeight());
        rightBitmapAspectRatio = calculationAspectRatio(rightBitmap.getWidth(), rightBitmap.getHeight());
    }

    /**
     * Makes a blank width by height bitmap and draws photo at (startX, startY), so only the part
     * of photo that falls inside that window is kept. Width and height must be positive, because
     * Bitmap.createBitmap rejects zero.
     */
    private Bitmap getBitmap(Bitmap photo, int startX, int startY, int width, int height) {
        if (photo == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(photo, startX, startY, paint);
        return bitmap;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewTag(long viewTag) {
        this.viewTag = viewTag;
    }

    public long getViewTag() {
        return viewTag;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Passes the float width through FloatMath.retainDecimal with zero decimals and returns its
     * int value; a table element reports the table's width here.
     */
    public int getViewWidth() {
        return FloatMath.retainDecimal(getWidth(), 0).intValue();
    }

    /**
     * Table data takes priority, so after setTableType this returns the table's width, not the
     * width stored by setCommonData.
     */
    public float getWidth() {
        if (mTableData != null) {
            return mTableData.getViewWidth();
        } else {
            return width;
        }
    }

    /**
     * Writes the same field as setWidth; while table data is attached, getWidth still returns the
     * table's width instead.
     */
    public void setViewWidth(float viewWidth) {
        width = viewWidth;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Same as getViewWidth but for height, including the table override.
     */
    public int getViewHeight() {
        return FloatMath.retainDecimal(getHeight(), 0).intValue();
    }

    /**
     * Table data takes priority over the height field in the same way as in getWidth.
     */
    public float getHeight() {
        if (mTableData != null) {
            return mTableData.getViewHeight();
        } else {
            return height;
        }
    }

    public void setViewHeight(float viewHeight) {
        height = viewHeight;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * 生成基于当前时间戳的标识
     */
    public Long getTag() {
        // Adds 0 to 999 ms to the current time; the value is computed fresh on each call and is
        // not stored in viewTag.
        long currentTimeMillis = System.currentTimeMillis();
        // Math.random() is in [0, 1), so the product cast to int is in 0 to 999.
        long random = (int) (Math.random() * 1000);
        return currentTimeMillis + random;
    }

    /**
     * Supplies placeholder text only when content is null or "" and isNeedDefault is true;
     * otherwise returns contentText unchanged.
     */
    public String getContentText(Context context, boolean isNeedDefault) {
        if (TextUtils.isEmpty(this.contentText) && isNeedDefault) {
            // Default and Text get the localised edit hint, QR code and barcode get "12345678",
            // and serial gets "01", the same start setSerialType uses; any other type returns the
            // empty value as stored.
            if (viewType == Ribbon.Default.getValue()
                    || viewType == Ribbon.Text.getValue()) {
                return context.getString(R.string.str_double_click_to_edit_text);
            } else if (viewType == Ribbon.QrCode.getValue()) {
                return "12345678";
            } else if (viewType == Ribbon.Barcode.getValue()) {
                return "12345678";
            } else if (viewType == Ribbon.Serial.getValue()) {
                return "01";
            }
            return this.contentText;
        } else {
            return this.contentText;
        }
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getSerialStartValue() {
        return serialStartValue;
    }

    /**
     * Uses the stored start value; the overload below lets a caller render another start value
     * with the same prefix and suffix.
     */
    public String getSerialContent() {
        return getSerialContent(getSerialStartValue());
    }

    public String getSerialContent(String startValue) {
        // Plain concatenation. Example: prefix "A", start "007", suffix "-B" gives "A007-B".
        return getSerialPrefixValue() + startValue + getSerialSuffixValue();
    }

    public void setSerialStartValue(String serialStartValue) {
        this.serialStartValue = serialStartValue;
    }

    public int getSerialIncrementValue() {
        return serialIncrementValue;
    }

    public void setSerialIncrementValue(int serialIncrementValue) {
        this.serialIncrementValue = serialIncrementValue;
    }

    public String getSerialPrefixValue() {
        return serialPrefixValue;
    }

    public void setSerialPrefixValue(String serialPrefixValue) {
        this.serialPrefixValue = serialPrefixValue;
    }

    public String getSerialSuffixValue() {
        return serialSuffixValue;
    }

    public void setSerialSuffixValue(String serialSuffixValue) {
        this.serialSuffixValue = serialSuffixValue;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public float getCodeSize() {
        return codeSize;
    }

    public void setCodeSize(float codeSize) {
        this.codeSize = codeSize;
    }

    public int getCoding() {
        return coding;
    }

    public void setCoding(int coding) {
        this.coding = coding;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * True when either the boolean or the int flag is set, so data carrying only bold = 1 still
     * reads as bold.
     */
    public boolean isBold() {
        return isBold || bold == 1;
    }

    /**
     * Writes both representations so they cannot disagree after this call.
     */
    public void setBold(boolean isBold) {
        this.isBold = isBold;
        bold = isBold ? 1 : 0;
    }

    public int getAutoWrap() {
        return autoWrap;
    }

    public void setAutoWrap(int autoWrap) {
        this.autoWrap = autoWrap;
    }

    /**
     * Same either-flag rule as isBold, using underline.
     */
    public boolean isUnderLine() {
        return isUnderLine || underline == 1;
    }

    public void setUnderLine(boolean underLine) {
        isUnderLine = underLine;
        this.underline = underLine ? 1 : 0;
    }

    public boolean isDeleteline() {
        return isDeleteline || deleteline == 1;
    }

    /**
     * Keeps isDeleteline and the int deleteline in step, like setBold.
     */
    public void setDeleteline(boolean deleteline) {
        isDeleteline = deleteline;
        this.deleteline = deleteline ? 1 : 0;
    }

    public float getPivotX() {
        return pivotX;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Writes both isItalic and the int itasic, matching the either-flag check in isItalic.
     */
    public void setItalic(boolean italic) {
        isItalic = italic;
        this.itasic = italic ? 1 : 0;
    }

    public boolean isItalic() {
        return isItalic || itasic == 1;
    }

    /**
     * Each orientation check compares textOrientation with one OrientationStyle value; a value
     * that matches none of them makes all three return false.
     */
    public boolean isOrientationVertical() {
        return textOrientation == OrientationStyle.VERTICAL.getValue();
    }

    public boolean isOrientationHorizontal() {
        return textOrientation == OrientationStyle.HORIZONTAL.getValue();
    }

    public boolean isOrientationArc() {
        return textOrientation == OrientationStyle.ARC.getValue();
    }

    public int getTextOrientation() {
        return textOrientation;
    }

    public void setTextOrientation(int textOrientation) {
        this.textOrientation = textOrientation;
    }

    public ShapeViewData getShapeData() {
        return shapeData;
    }

    public void setShapeData(ShapeViewData shapeData) {
        this.shapeData = shapeData;
    }

    public float getWordSpace() {
        return wordSpace;
    }

    public void setWordSpace(float wordSpace) {
        this.wordSpace = wordSpace;
    }

    public String getBindExcelFileName() {
        return bindExcelFileName;
    }

    public void setBindExcelFileName(String bindExcelFileName) {
        this.bindExcelFileName = bindExcelFileName;
    }

    public String getBindExcelColumnName() {
        return bindExcelColumnName;
    }

    public void setBindExcelColumnName(String bindExcelColumnName) {
        this.bindExcelColumnName = bindExcelColumnName;
    }

    public String getBindExcelColumCoordinate() {
        return bindExcelColumCoordinate;
    }

    public void setBindExcelColumCoordinate(String bindExcelColumCoordinate) {
        this.bindExcelColumCoordinate = bindExcelColumCoordinate;
    }

    /**
     * Counts the Default type as text as well as Text, Time and Serial.
     */
    public boolean isViewTypeTextWithDefault() {
        return viewType == Ribbon.Default.getValue() || isViewTypeText();
    }

    /**
     * Text, Time and Serial all count as text here.
     */
    public boolean isViewTypeText() {
        return viewType == Ribbon.Text.getValue() || viewType == Ribbon.Time.getValue() || viewType == Ribbon.Serial.getValue();
    }

    public boolean isViewTypeBarcode() {
        return viewType == Ribbon.Barcode.getValue();
    }

    /**
     * 是否是可以绑定excel数据的类型
     */
    public boolean isViewTypeFromBindExcel() {
        // Time and Serial are left out here even though isViewTypeText includes them, while
        // Barcode and QR code are included.
        return viewType == Ribbon.Text.getValue() || viewType == Ribbon.Barcode.getValue() || viewType == Ribbon.QrCode.getValue();
    }

    public int getSelectedSheetIndex() {
        return selectedSheetIndex;
    }

    public void setSelectedSheetIndex(int selectedSheetIndex) {
        this.selectedSheetIndex = selectedSheetIndex;
    }

    public boolean isPrint() {
        return isPrint;
    }

    public void setPrint(boolean print) {
        isPrint = print;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public boolean isFirstRowSelected() {
        return firstRowSelected;
    }

    public void setFirstRowSelected(boolean firstRowSelected) {
        this.firstRowSelected = firstRowSelected;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getSheetName() {
        return sheetName;
    }

    public int[] getSeletedIndexs() {
        return seletedIndexs;
    }

    public void setSeletedIndexs(int[] seletedIndexs) {
        this.seletedIndexs = seletedIndexs;
    }

    public void setSheetData(String sheetData) {
        this.sheetData = sheetData;
    }

    public String getSheetData() {
        return sheetData;
    }

    public Bitmap getOriginalPhoto() {
        return originalPhoto;
    }

    /**
     * 传入original后会自动处理生成左中右三个bitmap
     */
    public void setOriginalPhoto(Bitmap originalPhoto) {
        // Stores the photo first, then slices it; for non-frame types the photo is kept but no
        // slices are made.
        this.originalPhoto = originalPhoto;
        setHalfInchOriginalPhoto(originalPhoto);
    }

    public Bitmap getLeftBitmap() {
        return leftBitmap;
    }

    public void setLeftBitmap(Bitmap leftBitmap) {
        this.leftBitmap = leftBitmap;
    }

    public Bitmap getCenterBitmap() {
        return centerBitmap;
    }

    public void setCenterBitmap(Bitmap centerBitmap) {
        this.centerBitmap = centerBitmap;
    }

    public Bitmap getRightBitmap() {
        return rightBitmap;
    }

    public void setRightBitmap(Bitmap rightBitmap) {
        this.rightBitmap = rightBitmap;
    }

    public int getBindExcelColumnIdx() {
        return bindExcelColumnIdx;
    }

    public void setBindExcelColumnIdx(int bindExcelColumnIdx) {
        this.bindExcelColumnIdx = bindExcelColumnIdx;
    }

    public boolean isRealTime() {
        return isRealTime;
    }

    public void setRealTime(boolean realTime) {
        isRealTime = realTime;
    }

    public int getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(int dateFormat) {
        this.dateFormat = dateFormat;
    }

    public int getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public long getDateAndTimeTimestamp() {
        return dateAndTimeTimestamp;
    }

    public void setDateAndTimeTimestamp(long dateAndTimeTimestamp) {
        this.dateAndTimeTimestamp = dateAndTimeTimestamp;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getExtraFlags() {
        return extraFlags;
    }

    public void setExtraFlags(int extraFlags) {
        this.extraFlags = extraFlags;
    }

    public boolean isAntiWhite() {
        return antiWhite;
    }

    public void setAntiWhite(boolean antiWhite) {
        this.antiWhite = antiWhite;
    }

    public boolean isNeedKeepAspectRatio() {
        return isNeedKeepAspectRatio;
    }

    /**
     * Takes a snapshot of the current width to height ratio, using getWidth and getHeight and so
     * the table size when one is attached.
     */
    public void setNeedKeepAspectRatio(boolean keepAspectRatio) {
        isNeedKeepAspectRatio = keepAspectRatio;
        // Example: 200 by 100 gives 2.0, and a zero height gives 0.0 through
        // calculationAspectRatio.
        aspectRatio = calculationAspectRatio(getWidth(), getHeight());
        Logger.d("aaaa 设置的宽高比是：" + aspectRatio);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Returns width / height to two decimals with HALF_UP rounding, or 0.0 when either side is
     * zero or negative, which avoids dividing by zero. Example: 100 / 30 gives 3.33.
     */
    private float calculationAspectRatio(@NotNull float width, @NotNull float height) {
        if (width > 0 && height > 0) {
            BigDecimal bigWidth = new BigDecimal(width);
            BigDecimal bigHeight = new BigDecimal(height);

            return bigWidth.divide(bigHeight, 2, RoundingMode.HALF_UP).floatValue();
        }
        return 0.0f;
    }

    public float getLeftBitmapAspectRatio() {
        return leftBitmapAspectRatio;
    }

    public void setLeftBitmapAspectRatio(float leftBitmapAspectRatio) {
        this.leftBitmapAspectRatio = leftBitmapAspectRatio;
    }

    public float getRightBitmapAspectRatio() {
        return rightBitmapAspectRatio;
    }

    public void setRightBitmapAspectRatio(float rightBitmapAspectRatio) {
        this.rightBitmapAspectRatio = rightBitmapAspectRatio;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getHourOffset() {
        return hourOffset;
    }

    public void setHourOffset(int hourOffset) {
        this.hourOffset = hourOffset;
    }

    public int getMinOffset() {
        return minOffset;
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public int getSecondOffset() {
        return secondOffset;
    }

    public void setSecondOffset(int secondOffset) {
        this.secondOffset = secondOffset;
    }

    public int getTextLocation() {
        return textLocation;
    }

    public void setTextLocation(int textLocation) {
        this.textLocation = textLocation;
    }

    public int getImageMode() {
        return imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public boolean isInColor() {
        return isInColor;
    }

    public void setInColor(boolean inColor) {
        isInColor = inColor;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public boolean isMirrorHorizontal() {
        return isMirrorHorizontal;
    }

    public void setMirrorHorizontal(boolean mirrorHorizontal) {
        isMirrorHorizontal = mirrorHorizontal;
    }

    public boolean isAutoTextSize() {
        return autoTextSize;
    }

    public void setAutoTextSize(boolean autoUnderLine) {
        this.autoTextSize = autoUnderLine;
    }

    public TableLayoutData getTableData() {
        return mTableData;
    }

    public void setTableData(TableLayoutData tableViewData) {
        this.mTableData = tableViewData;
    }

    /**
     * Gives the element empty content and attaches a new TableLayoutData; returns this for
     * chaining.
     */
    public ViewParamsBean setTableType(int viewType, long viewTag, int width, int height, float x, float y) {
        setCommonData(viewType, viewTag, "", width, height, x, y, false);
        //配置默认表格数据
        setTableData(new TableLayoutData());
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ViewParamsBean that = (ViewParamsBean) o;
        return Float.compare(that.rotation, rotation) == 0 && autoWrap == that.autoWrap && bold == that.bold &&
                Float.compare(that.codeSize, codeSize) == 0 && coding == that.coding &&
                bindExcelColumnIdx == that.bindExcelColumnIdx && firstRowSelected == that.firstRowSelected &&
                selectedSheetIndex == that.selectedSheetIndex && deleteline == that.deleteline &&
                serialIncrementValue == that.serialIncrementValue && Float.compare(that.fontSize, fontSize) == 0 &&
                hourOffset == that.hourOffset && isBold == that.isBold && isChoice == that.isChoice &&
                isDeleteline == that.isDeleteline && isInColor == that.isInColor && isItalic == that.isItalic &&
                isLock == that.isLock && isPBarCode == that.isPBarCode && isPrint == that.isPrint &&
                isUnderLine == that.isUnderLine && itasic == that.itasic && level == that.level &&
                Float.compare(that.lineSpacing, lineSpacing) == 0 && minOffset == that.minOffset && offset == that.offset &&
                Float.compare(that.leftBitmapAspectRatio, leftBitmapAspectRatio) == 0 && Float.compare(that.rightBitmapAspectRatio, rightBitmapAspectRatio) == 0 &&
                Float.compare(that.pivotX, pivotX) == 0 && Float.compare(that.pivotY, pivotY) == 0 && secondOffset == that.secondOffset &&
                textAlignment == that.textAlignment && textLocation == that.textLocation && dateFormat == that.dateFormat &&
                timeFormat == that.timeFormat && isRealTime == that.isRealTime && underline == that.underline &&
                viewTag == that.viewTag && viewType == that.viewType && Float.compare(that.width, width) == 0 &&
                Float.compare(that.height, height) == 0 && Float.compare(that.aspectRatio, aspectRatio) == 0 &&
                isNeedKeepAspectRatio == that.isNeedKeepAspectRatio && Float.compare(that.wordSpace, wordSpace) == 0 &&
                contrast == that.contrast && brightness == that.brightness && extraFlags == that.extraFlags &&
                imageMode == that.imageMode && Objects.equals(textColor, that.textColor) &&
                Objects.equals(lineColor, that.lineColor) && dateAndTimeTimestamp == that.dateAndTimeTimestamp &&
                Float.compare(that.x, x) == 0 && Float.compare(that.y, y) == 0 && angle == that.angle &&
                antiWhite == that.antiWhite &&
                textOrientation == that.textOrientation && Objects.equals(contentText, that.contentText) &&
                Objects.equals(bindExcelFileName, that.bindExcelFileName) && Objects.equals(bindExcelColumnName, that.bindExcelColumnName) &&
                Objects.equals(bindExcelColumCoordinate, that.bindExcelColumCoordinate) && Objects.equals(sheetName, that.sheetName) &&
                Arrays.equals(seletedIndexs, that.seletedIndexs) && Objects.equals(sheetData, that.sheetData) &&
                Objects.equals(serialStartValue, that.serialStartValue) && Objects.equals(serialPrefixValue, that.serialPrefixValue) &&
                Objects.equals(serialSuffixValue, that.serialSuffixValue) && Objects.equals(font, that.font) &&
                Objects.equals(shapeData, that.shapeData) && Objects.equals(originalPhoto, that.originalPhoto) &&
                Objects.equals(leftBitmap, that.leftBitmap) && Objects.equals(centerBitmap, that.centerBitmap) &&
                Objects.equals(rightBitmap, that.rightBitmap) && Objects.equals(mTableData, that.mTableData) &&
                Objects.equals(isVip, that.isVip) && Objects.equals(isMirrorHorizontal, that.isMirrorHorizontal);
    }


    @Override
    public int hashCode() {
        int result = Objects.hash(rotation, autoWrap, bold, codeSize, coding, contentText, bindExcelFileName, bindExcelColumnName, bindExcelColumnIdx, bindExcelColumCoordinate, firstRowSelected, sheetName, selectedSheetIndex, sheetData, deleteline, serialStartValue, serialIncrementValue, serialPrefixValue, serialSuffixValue, font, fontSize, hourOffset, shapeData, isBold, isChoice, isDeleteline, isInColor, isItalic, isLock, isPBarCode, isPrint, isUnderLine, itasic, level, lineSpacing, minOffset, offset, originalPhoto, leftBitmap, centerBitmap, rightBitmap, leftBitmapAspectRatio, rightBitmapAspectRatio, pivotX, pivotY, secondOffset, textAlignment, textLocation, dateFormat, timeFormat, isRealTime, underline, viewTag, viewType, width, height, aspectRatio, isNeedKeepAspectRatio, wordSpace, contrast, brightness, extraFlags, imageMode, textColor, lineColor, dateAndTimeTimestamp, x, y, angle, antiWhite, textOrientation, mTableData, isVip, isMirrorHorizontal);
        result = 31 * result + Arrays.hashCode(seletedIndexs);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeFloat(this.rotation);
        dest.writeInt(this.autoWrap);
        dest.writeInt(this.bold);
        dest.writeFloat(this.codeSize);
        dest.writeInt(this.coding);
        dest.writeString(this.contentText);
        dest.writeString(this.bindExcelFileName);
        dest.writeString(this.bindExcelColumnName);
        dest.writeInt(this.bindExcelColumnIdx);
        dest.writeString(this.bindExcelColumCoordinate);
        dest.writeByte(this.firstRowSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.sheetName);
        // A null array is written with length -1, and createIntArray on the reading side turns
        // that back into null.
        dest.writeIntArray(this.seletedIndexs);
        dest.writeInt(this.selectedSheetIndex);
        dest.writeString(this.sheetData);
        dest.writeInt(this.deleteline);
        dest.writeString(this.serialStartValue);
        dest.writeInt(this.serialIncrementValue);
        dest.writeString(this.serialPrefixValue);
        dest.writeString(this.serialSuffixValue);
        dest.writeString(this.font);
        dest.writeFloat(this.fontSize);
        dest.writeInt(this.hourOffset);
        // writeParcelable accepts null and records the class name, so the reading side needs a
        // class loader to rebuild the object.
        dest.writeParcelable(this.shapeData, flags);
        dest.writeByte(this.isBold ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChoice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDeleteline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isInColor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isItalic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLock ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isPBarCode);
        dest.writeByte(this.isPrint ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUnderLine ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itasic);
        dest.writeInt(this.level);
        dest.writeFloat(this.lineSpacing);
        dest.writeInt(this.minOffset);
        dest.writeInt(this.offset);
        dest.writeFloat(this.leftBitmapAspectRatio);
        dest.writeFloat(this.rightBitmapAspectRatio);
        dest.writeFloat(this.pivotX);
        dest.writeFloat(this.pivotY);
        dest.writeInt(this.secondOffset);
        dest.writeInt(this.textAlignment);
        dest.writeInt(this.textLocation);
        dest.writeInt(this.dateFormat);
        dest.writeInt(this.timeFormat);
        dest.writeByte(this.isRealTime ? (byte) 1 : (byte) 0);
        dest.writeInt(this.underline);
        dest.writeLong(this.viewTag);
        dest.writeInt(this.viewType);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        dest.writeFloat(this.aspectRatio);
        dest.writeByte(this.isNeedKeepAspectRatio ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.wordSpace);
        dest.writeInt(this.contrast);
        dest.writeInt(this.brightness);
        dest.writeInt(this.extraFlags);
        dest.writeInt(this.imageMode);
        dest.writeString(this.textColor);
        dest.writeString(this.lineColor);
        dest.writeLong(this.dateAndTimeTimestamp);
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeInt(this.angle);
        dest.writeByte(this.antiWhite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoTextSize ? (byte) 1 : (byte) 0);
        dest.writeInt(this.textOrientation);
        dest.writeParcelable(this.mTableData, flags);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMirrorHorizontal ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read the same types in the same order as writeToParcel; adding a field means inserting
     * it at the same position on both sides, or every later value is read wrongly.
     */
    public void readFromParcel(android.os.Parcel source) {
        this.rotation = source.readFloat();
        this.autoWrap = source.readInt();
        this.bold = source.readInt();
        this.codeSize = source.readFloat();
        this.coding = source.readInt();
        this.contentText = source.readString();
        this.bindExcelFileName = source.readString();
        this.bindExcelColumnName = source.readString();
        this.bindExcelColumnIdx = source.readInt();
        this.bindExcelColumCoordinate = source.readString();
        this.firstRowSelected = source.readByte() != 0;
        this.sheetName = source.readString();
        this.seletedIndexs = source.createIntArray();
        this.selectedSheetIndex = source.readInt();
        this.sheetData = source.readString();
        this.deleteline = source.readInt();
        this.serialStartValue = source.readString();
        this.serialIncrementValue = source.readInt();
        this.serialPrefixValue = source.readString();
        this.serialSuffixValue = source.readString();
        this.font = source.readString();
        this.fontSize = source.readFloat();
        this.hourOffset = source.readInt();
        this.shapeData = source.readParcelable(ShapeViewData.class.getClassLoader());
        this.isBold = source.readByte() != 0;
        this.isChoice = source.readByte() != 0;
        this.isDeleteline = source.readByte() != 0;
        this.isInColor = source.readByte() != 0;
        this.isItalic = source.readByte() != 0;
        this.isLock = source.readByte() != 0;
        this.isPBarCode = source.readInt();
        this.isPrint = source.readByte() != 0;
        this.isUnderLine = source.readByte() != 0;
        this.itasic = source.readInt();
        this.level = source.readInt();
        this.lineSpacing = source.readFloat();
        this.minOffset = source.readInt();
        this.offset = source.readInt();
        this.leftBitmapAspectRatio = source.readFloat();
        this.rightBitmapAspectRatio = source.readFloat();
        this.pivotX = source.readFloat();
        this.pivotY = source.readFloat();
        this.secondOffset = source.readInt();
        this.textAlignment = source.readInt();
        this.textLocation = source.readInt();
        this.dateFormat = source.readInt();
        this.timeFormat = source.readInt();
        this.isRealTime = source.readByte() != 0;
        this.underline = source.readInt();
        this.viewTag = source.readLong();
        this.viewType = source.readInt();
        this.width = source.readFloat();
        this.height = source.readFloat();
        this.aspectRatio = source.readFloat();
        this.isNeedKeepAspectRatio = source.readByte() != 0;
        this.wordSpace = source.readFloat();
        this.contrast = source.readInt();
        this.brightness = source.readInt();
        this.extraFlags = source.readInt();
        this.imageMode = source.readInt();
        this.textColor = source.readString();
        this.lineColor = source.readString();
        this.dateAndTimeTimestamp = source.readLong();
        this.x = source.readFloat();
        this.y = source.readFloat();
        this.angle = source.readInt();
        this.antiWhite = source.readByte() != 0;
        this.autoTextSize = source.readByte() != 0;
        this.textOrientation = source.readInt();
        this.mTableData = source.readParcelable(TableLayoutData.class.getClassLoader());
        this.isVip = source.readByte() != 0;
        this.isMirrorHorizontal = source.readByte() != 0;
    }

    /**
     * Used by CREATOR; sets several defaults and then lets readFromParcel fill every field from
     * the Parcel.
     */
    public ViewParamsBean(android.os.Parcel in) {
        this.dateAndTimeTimestamp = 0;
        this.angle = 180;
        this.autoTextSize = true;
        this.textColor = "#000000";
        this.lineColor = "#282828";
        this.isVip = false;
        this.isMirrorHorizontal = false;
        this.readFromParcel(in);
    }

    /**
     * Makes an independent copy by writing this bean to a pooled Parcel and reading it back, so
     * every parceled field is copied while bitmaps are not.
     */
    public ViewParamsBean deepCopy() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Rewinds to the start; without this the read would begin at the end of the data just
        // written.
        parcel.setDataPosition(0);
        ViewParamsBean clone = CREATOR.createFromParcel(parcel);
        // Safe to return the Parcel to the pool here, because createFromParcel has already read
        // every value out of it.
        parcel.recycle();
        return clone;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor and newArray
     * returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<ViewParamsBean> CREATOR = new Parcelable.Creator<ViewParamsBean>() {
        @Override
        public ViewParamsBean createFromParcel(android.os.Parcel source) {
            return new ViewParamsBean(source);
        }

        @Override
        public ViewParamsBean[] newArray(int size) {
            return new ViewParamsBean[size];
        }
    };
}
