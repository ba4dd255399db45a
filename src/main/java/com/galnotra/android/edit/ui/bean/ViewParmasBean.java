/*
 * Holds every editable property of one view in the editor, whose kind is given by viewType, and
 * fills them through per-kind setters that either set a subset of fields directly or pass through
 * setData with fixed values for the rest. Bold, italic, underline and strike-through are each kept
 * twice, as a boolean and as a 0/1 int; the readers count either one as set, and the setters write
 * both. For frame views, setOriginalPhoto cuts the picture into left, center and right bitmaps and
 * records the width-to-height ratios of the two side pieces. The object round-trips through an
 * Android Parcel via writeToParcel, the Parcel constructor and readFromParcel, which read and
 * write the same fields in the same order, and deepCopy depends on that round trip. equals and
 * hashCode cover the same fields, and Gson alternate names let other JSON keys fill the same
 * fields.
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

import com.google.gson.annotations.SerializedName;
import com.alsarel.printer.R;
import log.Logger;
import com.galnotra.android.base_lib.util.MathUtils;
import com.galnotra.android.base_lib.util.StringUtils;
import com.talranex.data.edit.ShapeViewData;
import com.galnotra.android.edit.ui.utils.Constant;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * 视图参数
 */
public class ViewParmasBean implements Serializable, Parcelable {
    public Long getTag() {
        // Adds a random 0 to 999 to the current millisecond clock, so a clock reading of 5000 and
        // a draw of 0.4371 give 5437. Uniqueness is only probabilistic, and the value is returned
        // without being stored on this bean.
        return (System.currentTimeMillis() + (int) (Math.random() * 1000));
    }

    /**
     * 基础数据
     *
     * @param viewType
     * @param viewTag
     * @param contentText
     * @param width
     * @param height
     * @param x
     * @param y
     */
    private void setCommonData(int viewType, long viewTag, String contentText, int width, int height, float x, float y) {
        // Used by setTextType, setTimeType, setShapeType and setSerialType. It writes only type,
        // tag, text, size and position, so fields such as angle keep whatever value the bean
        // already held.
        setViewType(viewType);
        setViewTag(viewTag);
        setContentText(contentText);
        setWidth(width);
        setHeight(height);
        setX(x);
        setY(y);
    }

    /**
     * 设置图片类型
     *
     * @return
     */
    public ViewParmasBean setImageType(int viewType, long viewTag, String contentText, int width, int height, float x, float y, float angle,
                                       int dataType, int stepVolume, String dataColName, int coding, int textAlignment, int textLocation, int level, boolean isBold, String fieldId,
                                       String fieldName, String fieldHead,
                                       int colorType, int colorSize) {
        // Passes to setData with fixed values for everything an image does not use: no spacing,
        // empty font strings, font size 0, no time offsets, date and time format 1, no table,
        // isPrint true, autoWrap 1 and no shape. The null cell, rowHeight and colWidth replace the
        // empty lists the constructor created, so these lists read as null on an image bean. Only
        // isBold comes from the caller; italic, underline and strike-through are forced off.
        return setData(viewType, viewTag, contentText, width, height, x, y, angle, dataType, stepVolume, dataColName, 0, 0, coding, textAlignment, textLocation, level, "", "", 0, isBold, false, false, false, fieldId, fieldName, fieldHead, 0, 0, 0, 0, 1, 1, 0, false, 0, 0, 0, null, true, null, null, colorType, colorSize, 1, null);
    }

    /**
     * 设置文本类型
     *
     * @param viewType
     * @param viewTag
     * @param contentText
     * @param width
     * @param height
     * @param x
     * @param y
     * @param wordSpace
     * @param lineSpacing
     * @param font
     * @param fontSize
     * @param isBold
     * @param isItalic
     * @param isUnderLine
     * @param isDeleteline
     * @param autoWrap
     * @return
     */
    public ViewParmasBean setTextType(int viewType, long viewTag, String contentText, int width, int height,
                                      float x, float y, int wordSpace, float lineSpacing, String font,
                                      float fontSize, boolean isBold, boolean isItalic, boolean isUnderLine,
                                      boolean isDeleteline, int autoWrap) {
        // Unlike setImageType, this changes only the placement and text-style fields. Angle,
        // alignment, data binding and table fields keep their earlier values, so a reused bean
        // carries them over.
        setCommonData(viewType, viewTag, contentText, width, height, x, y);
        setWordSpace(wordSpace);
        setLineSpacing(lineSpacing);
        setBold(isBold);
        setItalic(isItalic);
        setUnderLine(isUnderLine);
        setDeleteline(isDeleteline);
        setAutoWrap(autoWrap);
        setFont(font);
        setFontSize(fontSize);
        return this;
    }

    /**
     * 设置时间类型
     *
     * @param viewType
     * @param viewTag
     * @param contentText
     * @param width
     * @param height
     * @param x
     * @param y
     * @param font
     * @param fontSize
     * @param wordSpace
     * @param lineSpacing
     * @param isBold
     * @param isItalic
     * @param isUnderLine
     * @param isDeleteline
     * @param dateFormat
     * @param timeFormat
     * @param dateAndTimeTimestamp
     * @param isRealTime
     * @param autoWrap
     * @return
     */
    public ViewParmasBean setTimeType(int viewType, long viewTag, String contentText, int width, int height,
                                      float x, float y, String font, float fontSize, int wordSpace,
                                      float lineSpacing, boolean isBold, boolean isItalic, boolean isUnderLine,
                                      boolean isDeleteline, int dateFormat, int timeFormat,
                                      long dateAndTimeTimestamp, boolean isRealTime, int autoWrap) {
        // Sets the same fields as setTextType plus the two formats, the stored timestamp and the
        // real-time flag. The day, hour, minute and second offsets are left as they were; only
        // setData or their own setters change them.
        setCommonData(viewType, viewTag, contentText, width, height, x, y);
        setWordSpace(wordSpace);
        setLineSpacing(lineSpacing);
        setBold(isBold);
        setItalic(isItalic);
        setUnderLine(isUnderLine);
        setDeleteline(isDeleteline);
        setAutoWrap(autoWrap);
        setFont(font);
        setFontSize(fontSize);
        setDateFormat(dateFormat);
        setTimeFormat(timeFormat);
        setDateAndTimeTimestamp(dateAndTimeTimestamp);
        setRealTime(isRealTime);
        return this;
    }

    /**
     * 设置表格类型
     *
     * @return
     */
    public ViewParmasBean setSheetType(int viewType, long viewTag, int width, int height, float x, float y, float angle,
                                       int col, int row, float borderWidth, ArrayList<CellBean> cell,
                                       ArrayList<Float> rowHeight, ArrayList<Float> colWidth) {
        // Goes through setData with an empty contentText and the caller's cell list. rowHeight and
        // colWidth also come from the caller, so passing null replaces the constructor's empty
        // lists. Text styling is zeroed, and the fixed tail (isPrint true, autoWrap 1, no shape)
        // matches setImageType.
        return setData(viewType, viewTag, "", width, height, x, y, angle, 0, 0, "", 0, 0, 0, 0, 0, 0, "", "", 0, false, false, false, false, "", "", "", 0, 0, 0, 0, 1, 1, 0, false, col, row, borderWidth, cell, true, rowHeight, colWidth, 0, 0, 1, null);
    }

    /**
     * 设置图形类型
     *
     * @param viewType
     * @param viewTag
     * @param width
     * @param height
     * @param x
     * @param y
     * @param shapeData
     * @return
     */
    public ViewParmasBean setShapeType(int viewType, long viewTag, int width, int height, float x, float y, ShapeViewData shapeData) {
        // There is no text parameter, so the bean's current contentText field is passed back into
        // setCommonData and stays unchanged. Only type, tag, size, position and shape data change
        // here.
        setCommonData(viewType, viewTag, contentText, width, height, x, y);
        setShapeData(shapeData);
        return this;
    }

    /**
     * 设置表格细胞文本型
     *
     * @return
     */
    public ViewParmasBean setShapeCellType(int viewType, long viewTag, String contentText, int width, int height, float x, float y, float angle,
                                           int dataType, int stepVolume, int wordSpace, float lineSpacing, String font, String fontName, float fontSize, boolean isBold, boolean isItalic, boolean isUnderLine, boolean isDeleteline, String fieldId,
                                           String fieldName, String fieldHead, int col, int row, float borderWidth, ArrayList<Float> rowHeight,
                                           ArrayList<Float> colWidth, int autoWrap) {
        // Sends text styling and table geometry to setData in one call. cell is null and coding,
        // alignment, location and level are 0, so this path sets col, row, borderWidth and the
        // size lists but never the cell contents.
        return setData(viewType, viewTag, contentText, width, height, x, y, angle, dataType, stepVolume, "", wordSpace, lineSpacing, 0, 0, 0, 0, font, fontName, fontSize, isBold, isItalic, isUnderLine, isDeleteline, fieldId, fieldName, fieldHead, 0, 0, 0, 0, 1, 1, 0, false, col, row, borderWidth, null, true, rowHeight, colWidth, 0, 0, autoWrap, null);
    }

    /**
     * 设置序号类型
     *
     * @param viewType
     * @param viewTag
     * @param width
     * @param height
     * @param x
     * @param y
     * @param serialStartValue
     * @param serialIncrementValue
     * @param serialPrefixValue
     * @param serialSuffixValue
     * @param wordSpace
     * @param lineSpacing
     * @param font
     * @param fontSize
     * @param isBold
     * @param isItalic
     * @param isUnderLine
     * @param isDeleteline
     * @param autoWrap
     * @return
     */
    public ViewParmasBean setSerialType(int viewType, long viewTag, int width, int height,
                                        float x, float y, String serialStartValue,
                                        int serialIncrementValue, String serialPrefixValue,
                                        String serialSuffixValue, int wordSpace, float lineSpacing,
                                        String font, float fontSize, boolean isBold, boolean isItalic,
                                        boolean isUnderLine,
                                        boolean isDeleteline, int autoWrap) {

        // Defaults are filled in before anything is stored: an empty start becomes "01", and an
        // increment of zero or less becomes 1, so -3 is stored as 1.
        serialStartValue = StringUtils.isEmpty(serialStartValue) ? "01" : serialStartValue;
        serialIncrementValue = serialIncrementValue <= 0 ? 1 : serialIncrementValue;
        serialPrefixValue = StringUtils.isEmpty(serialPrefixValue) ? "" : serialPrefixValue;
        serialSuffixValue = StringUtils.isEmpty(serialSuffixValue) ? "" : serialSuffixValue;
        setSerialStartValue(serialStartValue);
        setSerialIncrementValue(serialIncrementValue);
        setSerialPrefixValue(serialPrefixValue);
        setSerialSuffixValue(serialSuffixValue);
        // The four serial fields must be stored first, because getSerialContent reads them back to
        // build contentText. With prefix "No.", start "01" and suffix "A", the text becomes
        // "No.01A".
        setCommonData(viewType, viewTag, getSerialContent(), width, height, x, y);
        setWordSpace(wordSpace);
        setLineSpacing(lineSpacing);
        setBold(isBold);
        setItalic(isItalic);
        setUnderLine(isUnderLine);
        setDeleteline(isDeleteline);
        setAutoWrap(autoWrap);
        setFont(font);
        setFontSize(fontSize);
        return this;
    }

    /**
     * @param viewType
     * @param viewTag
     * @param contentText
     * @param width
     * @param height
     * @param x
     * @param y
     * @param angle
     * @param dataType             数据类型
     * @param stepVolume           步长
     * @param dataColName          数据
     * @param wordSpace            文字间隙
     * @param lineSpacing          行间距
     * @param coding               编码
     * @param textAlignment        文本对齐方式
     * @param textLocation         文本位置
     * @param level                容错等级
     * @param isBold
     * @param isItalic
     * @param isUnderLine
     * @param isDeleteline
     * @param fieldId
     * @param fieldName
     * @param fieldHead
     * @param offset               时间偏移 天数
     * @param hourOffset           时间偏移 小时数
     * @param minOffset            时间偏移 分钟
     * @param secondOffset         时间偏移 秒
     * @param dateFormat           日期格式
     * @param timeFormat           时间格式
     * @param dateAndTimeTimestamp 日期和时间戳
     * @param isRealTime           是否实时
     * @param col                  列数
     * @param row                  行数
     * @param borderWidth          边框宽度
     * @param cell                 细胞数据
     * @param isPrint              是否打印
     * @param rowHeight            行高数组
     * @param colWidth             列宽数组
     * @param colorType            彩色类型
     * @param colorSize            彩色大小
     * @param autoWrap             文字是否自动换行
     * @param shapeData            图形数据
     * @return
     */
    public ViewParmasBean setData(int viewType,
                                  long viewTag,
                                  String contentText,
                                  int width,
                                  int height,
                                  float x,
                                  float y,
                                  float angle,
                                  int dataType,
                                  int stepVolume,
                                  String dataColName,
                                  int wordSpace,
                                  float lineSpacing,
                                  int coding,
                                  int textAlignment,
                                  int textLocation,
                                  int level,

                                  String font,
                                  String fontName,
                                  float fontSize,

                                  boolean isBold,
                                  boolean isItalic,
                                  boolean isUnderLine,
                                  boolean isDeleteline,
                                  String fieldId,
                                  String fieldName,
                                  String fieldHead,
                                  int offset,
                                  int hourOffset,
                                  int minOffset,
                                  int secondOffset,
                                  int dateFormat,
                                  int timeFormat,
                                  long dateAndTimeTimestamp,
                                  boolean isRealTime,
                                  int col,
                                  int row,
                                  float borderWidth,
                                  ArrayList<CellBean> cell,
                                  boolean isPrint,
                                  ArrayList<Float> rowHeight,
                                  ArrayList<Float> colWidth,
                                  int colorType,
                                  int colorSize,
                                  int autoWrap,
                                  ShapeViewData shapeData) {
        // Writes every field it takes in one pass, including nulls, which clear lists and shape
        // data. Fields outside its parameters are left as they are: pivotX, pivotY, codeSize,
        // isLock, isChoice, isInColor, isProportion, isNeedKeepAspectRatio, contrast, brightness,
        // extraFlags, imageMode and the frame bitmaps. aspectRatio is not recomputed either; it
        // follows width and height only when setNeedKeepAspectRatio runs.
        setViewType(viewType);
        setViewTag(viewTag);
        setFontSize(fontSize);
        setAngle(angle);
        setContentText(contentText);
        // These four flags go through their setters, so the int counterparts are kept in step.
        setBold(isBold);
        setItalic(isItalic);
        setUnderLine(isUnderLine);
        setDeleteline(isDeleteline);
        // The int width and height widen to float here. getViewWidth and getViewHeight round them
        // back to ints.
        setWidth(width);
        setHeight(height);
        setCoding(coding);
        setLevel(level);
        setX(x);
        setY(y);
        setFieldId(fieldId);
        setFieldName(fieldName);
        setFieldHead(fieldHead);
        setCol(col);
        setRow(row);
        // The lists are stored by reference, not copied, so later changes the caller makes to them
        // show up in this bean, its Parcel output and its equals result.
        setColWidth(colWidth);
        setRowHeight(rowHeight);
        setBorderWidth(borderWidth);
        setCell(cell);
        setColorType(colorType);
        setColorSize(colorSize);
        setTextAlignment(textAlignment);
        setTextLocation(textLocation);
        setOffset(offset);
        setHourOffset(hourOffset);
        setMinOffset(minOffset);
        setSecondOffset(secondOffset);
        setTimeFormat(timeFormat);
        setRealTime(isRealTime);
        setDateFormat(dateFormat);
        setDateAndTimeTimestamp(dateAndTimeTimestamp);
        // getContentText(Context, boolean) reads dataType together with dataColName and fieldName
        // to choose the placeholder for an empty text view.
        setDataType(dataType);
        setStepVolume(stepVolume);
        setDataColName(dataColName);
        setWordSpace(wordSpace);
        setLineSpacing(lineSpacing);
        // setImageType, setSheetType and setShapeCellType all pass true here. A bean made by the
        // no-argument constructor starts with false.
        setPrint(isPrint);
        setAutoWrap(autoWrap);
        setShapeData(shapeData);
        return this;
    }

    /**
     * The pivot coordinates are only stored, parceled and compared. No method of this class
     * derives them from width, height or angle.
     */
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

    public ShapeViewData getShapeData() {
        return shapeData;
    }

    public void setShapeData(ShapeViewData shapeData) {
        this.shapeData = shapeData;
    }

    public boolean isInColor() {
        return isInColor;
    }

    public void setInColor(boolean inColor) {
        isInColor = inColor;
    }

    public boolean isPrint() {
        return isPrint;
    }

    /**
     * Only changed through this setter, setData or a Parcel read.
     */
    public void setPrint(boolean print) {
        isPrint = print;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public int getAutoWrap() {
        return autoWrap;
    }

    /**
     * The no-argument constructor starts this at -1, setImageType and setSheetType pass 1, and the
     * text, time, serial and table-cell setters pass the caller's value.
     */
    public void setAutoWrap(int autoWrap) {
        this.autoWrap = autoWrap;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * For text views with empty content, 2 makes getContentText show dataColName and 3 makes it
     * show fieldName, each only when that name is non-empty.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDataColName() {
        return dataColName;
    }

    public void setDataColName(String dataColName) {
        this.dataColName = dataColName;
    }

    public int getStepVolume() {
        return stepVolume;
    }

    /**
     * The no-argument constructor sets this to 1, while setImageType and setSheetType pass
     * whatever value they are given or 0.
     */
    public void setStepVolume(int stepVolume) {
        this.stepVolume = stepVolume;
    }

    public boolean isProportion() {
        return isProportion;
    }

    public void setProportion(boolean proportion) {
        isProportion = proportion;
    }

    /**
     * Returns the stored list itself, so edits made through it change this bean, its hash and its
     * Parcel output.
     */
    public ArrayList<Float> getColWidth() {
        return colWidth;
    }

    public void setColWidth(ArrayList<Float> colWidth) {
        this.colWidth = colWidth;
    }

    public ArrayList<Float> getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(ArrayList<Float> rowHeight) {
        this.rowHeight = rowHeight;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public ArrayList<CellBean> getCell() {
        return cell;
    }

    /**
     * Kept by reference like the size lists. When parceling, writeList writes the list element by
     * element, so every element must be a type that Parcel.writeList can write.
     */
    public void setCell(ArrayList<CellBean> cell) {
        this.cell = cell;
    }

    public float getCodeSize() {
        return codeSize;
    }

    public void setCodeSize(float codeSize) {
        this.codeSize = codeSize;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * The boolean and the int are read from separate Parcel slots and may be filled separately
     * from JSON, so the two can disagree. Either one being set makes the text italic.
     */
    public boolean isItalic() {
        return isItalic || (itasic == 1);
    }

    /**
     * Derives the int from the boolean just assigned, so after this call both forms agree: true
     * gives 1, false gives 0.
     */
    public void setItalic(boolean italic) {
        this.isItalic = italic;
        this.itasic = isItalic ? 1 : 0;
    }

    public boolean isUnderLine() {
        return this.isUnderLine || (underline == 1);
    }

    /**
     * Keeps isUnderLine and underline in step the same way setItalic does.
     */
    public void setUnderLine(boolean underLine) {
        this.isUnderLine = underLine;
        this.underline = isUnderLine ? 1 : 0;
    }

    public boolean isDeleteline() {
        return this.isDeleteline || (deleteline == 1);
    }

    /**
     * The parameter shadows the int field of the same name, so the int is written through
     * this.deleteline, derived from the boolean just stored.
     */
    public void setDeleteline(boolean deleteline) {
        this.isDeleteline = deleteline;
        this.deleteline = isDeleteline ? 1 : 0;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldHead() {
        return fieldHead;
    }

    public void setFieldHead(String fieldHead) {
        this.fieldHead = fieldHead;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCoding() {
        return coding;
    }

    public void setCoding(int coding) {
        this.coding = coding;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * setOriginalPhoto checks viewType when it runs, so the type must be set before the picture
     * for a frame to be split.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public Bitmap getOriginalPhoto() {
        return originalPhoto;
    }

    public void setOriginalPhoto(Bitmap originalPhoto) {
        this.originalPhoto = originalPhoto;
        // Only frame views are split. For any other type the picture is only stored, and the left,
        // center and right pieces keep their earlier values.
        if (viewType == Constant.Ribbon.Frame.getValue()) {
            // Cuts the width into sixteenths, taking MathUtils.divide and multiply as plain
            // division and multiplication: 7 for the left piece, 3 for the center and 6 for the
            // right. A 160-by-40 picture gives a segment of 10 and pieces 70, 30 and 60 pixels
            // wide.
            int imageWidth = originalPhoto.getWidth();
            int imageHeight = originalPhoto.getHeight();
            float segmentationLength = MathUtils.divide(imageWidth, 16.0F);
            float leftImageWidth = MathUtils.multiply(segmentationLength, 7.0F);
            float centerImageWidth = MathUtils.multiply(segmentationLength, 3.0F);
            float rightImageWidth = MathUtils.multiply(segmentationLength, 6.0F);
            // The picture is first drawn into a new ARGB_8888 bitmap of the same size. The pieces
            // are cut from this copy, in that format, rather than from the caller's bitmap.
            Bitmap bitmap = Bitmap.createBitmap(originalPhoto.getWidth(), originalPhoto.getHeight(), Bitmap.Config.ARGB_8888);
            Rect src = new Rect(0, 0, originalPhoto.getWidth(), originalPhoto.getHeight());
            Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(originalPhoto, src, dst, paint);
            // getBitmap crops by drawing the copy at a negative x offset into a narrower bitmap.
            // In the 160-pixel example, the center piece draws the copy at -70, so columns 70 to
            // 99 land in view.
            leftBitmap = getBitmap(bitmap, 0, 0, (int) leftImageWidth, imageHeight);
            centerBitmap = getBitmap(bitmap, (int) -leftImageWidth, 0, (int) centerImageWidth, imageHeight);
            // The right piece starts after the widths the first two pieces actually got, which the
            // int casts have already truncated. For a width of 100 the segment is 6.25, the pieces
            // are 43, 18 and 37 pixels wide, and the right one starts at column 61.
            rightBitmap = getBitmap(bitmap, -(leftBitmap.getWidth() + centerBitmap.getWidth()), 0, (int) rightImageWidth, imageHeight);
            // Ratios are taken only for the side pieces, against their height, which equals the
            // picture height. In the 160-by-40 example, 70/40 gives 1.75 and 60/40 gives 1.5.
            leftBitmapAspectRatio = calculationAspectRatio(leftBitmap.getWidth(), leftBitmap.getHeight());
            rightBitmapAspectRatio = calculationAspectRatio(rightBitmap.getWidth(), rightBitmap.getHeight());

        }
    }


    /**
     * Creates a width-by-height ARGB_8888 bitmap and draws the source with its top-left corner at
     * (x, y). A negative x shifts the wanted columns into view, and anything outside the new
     * bitmap is clipped away. A null source gives null.
     */
    private Bitmap getBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Bitmap leftImageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(leftImageBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, x, y, paint);
        return leftImageBitmap;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public String getContentText() {
        return contentText;
    }

    /**
     * Returns a placeholder only when contentText is null or empty and isNeed is true; otherwise
     * the stored value comes back unchanged. A text view shows dataColName for dataType 2,
     * fieldName for dataType 3, and otherwise the edit-prompt string resource. QR codes and
     * barcodes show a fixed sample number, serials show "01", and other types return the empty
     * content as is.
     */
    public String getContentText(Context context, boolean isNeed) {
        if (TextUtils.isEmpty(contentText) && isNeed) {
            if (viewType == Constant.Ribbon.Text.getValue()) {
                if (dataType == 2 && !TextUtils.isEmpty(dataColName)) {
                    return dataColName;
                }
                if (dataType == 3 && !TextUtils.isEmpty(fieldName)) {
                    return fieldName;
                }
                // context is used only on this branch, so it matters only when the view is a text
                // view with empty content and no name to show.
                return context.getString(R.string.str_double_click_to_edit_text);
            }
            if (viewType == Constant.Ribbon.QrCode.getValue()) {
                return "12345678";
            }
            if (viewType == Constant.Ribbon.Barcode.getValue()) {
                return "12345678";
            }
            if (viewType == Constant.Ribbon.Serial.getValue()) {
                return "01";
            }
        }
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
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

    public long getViewTag() {
        return viewTag;
    }

    public void setViewTag(long viewId) {
        this.viewTag = viewId;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Returns true when either the boolean or its int twin is set.
     */
    public boolean isBold() {
        // Either isBold or bold == 1 counts as bold. setBold writes both, and setData uses setBold.
        return isBold || (bold == 1);
    }

    /**
     * Writes the boolean and its int twin together, 1 for true and 0 for false, which is what the
     * disjunction in isBold relies on.
     */
    public void setBold(boolean bold) {
        this.isBold = bold;
        this.bold = bold ? 1 : 0;
    }

    /**
     * Rounds the float width to zero decimal places with MathUtils.retainDecimal and returns the
     * int value. getWidth returns the unrounded float instead.
     */
    public int getViewWidth() {
        return MathUtils.retainDecimal(this.width, 0).intValue();
    }

    public int getViewHeight() {
        return MathUtils.retainDecimal(this.height, 0).intValue();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setWidth(float viewWidth) {
        this.width = viewWidth;
    }

    public void setHeight(float viewHeight) {
        this.height = viewHeight;
    }

    /**
     * setViewHeight and setHeight write the same field, as do setViewWidth and setWidth, so either
     * name can be used.
     */
    public void setViewHeight(float height) {
        this.height = height;
    }

    public void setViewWidth(float width) {
        this.width = width;
    }

    public boolean isNeedKeepAspectRatio() {
        return isNeedKeepAspectRatio;
    }

    /**
     * Takes a snapshot of the ratio from width and height at this moment. setWidth, setHeight and
     * setData do not refresh it. A 300-by-200 view gives 1.5. The ratio is recomputed even when
     * the flag is turned off, and a zero or negative side gives 0.
     */
    public void setNeedKeepAspectRatio(boolean needKeepAspectRatio) {
        isNeedKeepAspectRatio = needKeepAspectRatio;
        aspectRatio = calculationAspectRatio(getWidth(), getHeight());
        Logger.d("aaaa 设置的宽高比是：" + aspectRatio);
    }

    /**
     * Divides through BigDecimal to two decimal places with half-up rounding, so 100 by 300 gives
     * 0.33 and 200 by 300 gives 0.67. A side of zero or less returns 0 instead of dividing, since
     * BigDecimal throws when dividing by zero.
     */
    private float calculationAspectRatio(@NotNull float width, @NotNull float height) {
        float aspectRatio;
        if (width > 0 && height > 0) {
            BigDecimal bigDecimal1 = new BigDecimal(width);
            BigDecimal bigDecimal2 = new BigDecimal(height);
            aspectRatio = bigDecimal1.divide(bigDecimal2, 2, RoundingMode.HALF_UP).floatValue();
        } else {
            aspectRatio = 0f;
        }
        return aspectRatio;
    }

    /**
     * Filled by setOriginalPhoto for frame views or restored from a Parcel; it stays 0 until one
     * of these happens.
     */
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

    /**
     * There is no public setter; only setNeedKeepAspectRatio and the two Parcel readers change
     * this value.
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    public int getTextLocation() {
        return textLocation;
    }

    public void setTextLocation(int textLocation) {
        this.textLocation = textLocation;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public int getColorSize() {
        return colorSize;
    }

    public void setColorSize(int colorSize) {
        this.colorSize = colorSize;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    /**
     * The no-argument constructor starts both the date format and the time format at 1.
     */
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

    public boolean isRealTime() {
        return isRealTime;
    }

    public void setRealTime(boolean realTime) {
        isRealTime = realTime;
    }

    public long getDateAndTimeTimestamp() {
        return dateAndTimeTimestamp;
    }

    public void setDateAndTimeTimestamp(long offsetDateAndTime) {
        this.dateAndTimeTimestamp = offsetDateAndTime;
    }

    public int getHourOffset() {
        return hourOffset;
    }

    public void setHourOffset(int hourOffset) {
        this.hourOffset = hourOffset;
    }

    public int getSecondOffset() {
        return secondOffset;
    }

    public void setSecondOffset(int secondOffset) {
        this.secondOffset = secondOffset;
    }

    public int getMinOffset() {
        return minOffset;
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * offset counts days, and the other three offsets count hours, minutes and seconds. Only
     * setData sets all four at once; the time setter leaves them alone.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public float getWordSpace() {
        return wordSpace;
    }

    public void setWordSpace(float wordSpace) {
        this.wordSpace = wordSpace;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * 获取对比度
     *
     * @return 默认 50
     */
    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    /**
     * 获取亮度
     *
     * @return 默认 50
     */
    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    /**
     * 获取图像标志
     *
     * @return 按位组合的标志，默认 127
     */
    public int getExtraFlags() {
        return extraFlags;
    }

    public void setExtraFlags(int extraFlags) {
        this.extraFlags = extraFlags;
    }

    public int getImageMode() {
        return imageMode;
    }

    /**
     * setData and the type setters never touch this field, so it changes only here or through a
     * Parcel read.
     */
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public Bitmap getLeftBitmap() {
        return leftBitmap;
    }

    /**
     * Replacing a piece here does not update leftBitmapAspectRatio or the other pieces, which
     * setOriginalPhoto otherwise sets together.
     */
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

    /**
     * Copies the bean by writing it into a pooled Parcel and reading a new bean back through
     * CREATOR. The copy holds exactly what writeToParcel writes, so any field missing from the
     * Parcel stream would be missing from the copy too.
     */
    public ViewParmasBean deepCopy() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Rewinds to the start. Without this, reading would begin after the written data.
        parcel.setDataPosition(0);
        ViewParmasBean deepCopy = ViewParmasBean.CREATOR.createFromParcel(parcel);
        // The Parcel goes back to the pool after the read, so nothing may keep a reference to it.
        parcel.recycle();
        return deepCopy;
    }

    public String getSerialStartValue() {
        return serialStartValue;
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

    /**
     * Uses the stored start value. The overload below formats any other value with the same prefix
     * and suffix.
     */
    public String getSerialContent() {
        return getSerialContent(getSerialStartValue());
    }

    /**
     * With prefix "A", value "05" and an empty suffix this gives "A05". Java string concatenation
     * writes a null part as the text "null".
     */
    public String getSerialContent(String serialStartValue) {
        return getSerialPrefixValue() + serialStartValue + getSerialSuffixValue();
    }

    /**
     * 图像标志
     */
    private int extraFlags = 127;
    /**
     * 对比度
     * 默认 50
     */
    private int contrast = 50;
    /**
     * 亮度
     * 默认 50
     */
    private int brightness = 50;
    /**
     * The lock and selection flags are changed only through their setters or a Parcel read, yet
     * equals and hashCode include them, so selecting a view changes its equality and hash.
     */
    private boolean isLock;
    private boolean isChoice;
    /**
     * Set only for shapes, by setShapeType. Every setData-based setter passes null, which clears
     * it.
     */
    private ShapeViewData shapeData;

    /**
     * 数据类型 1:自定义文本 2:导入文本 3:数据库导入字段
     */
    private int dataType;
    /**
     * 数据
     */
    private String dataColName;
    /**
     * 步长
     */
    private int stepVolume;

    /**
     * 是否实时
     */
    private boolean isRealTime;
    /**
     * 时间偏移
     * 天数
     */
    private int offset;
    /**
     * 时间偏移
     * 小时
     */
    private int hourOffset;
    /**
     * 时间偏移
     * 分钟
     */
    private int minOffset;
    /**
     * 时间偏移
     * 秒钟
     */
    private int secondOffset;

    /**
     * 彩色类型
     */
    private int colorType;
    /**
     * 彩色大小
     */
    private int colorSize;
    /**
     * 宽高比
     */
    private float aspectRatio;

    /**
     * 是否需要保持宽高比
     */
    private boolean isNeedKeepAspectRatio;

    /**
     * 是否支持彩色
     */
    private boolean isInColor;

    /**
     * 是否打印
     */
    private boolean isPrint;
    /**
     * 是否等比例
     */
    private boolean isProportion;

    /************************ 表格 begin **********************/
    /**
     * 文字 关联的主标签
     */
    private String fieldName;
    /**
     * 对应的 field 表的Id
     */
    @SerializedName(value = "fieldId", alternate = {"fieldid"})
    private String fieldId;
    /**
     * 字段名
     */
    @SerializedName("fieldNameM")
    private String fieldHead;
    /**
     * 行数
     */
    private int row;
    /**
     * 表格列数
     */
    private int col;
    /**
     * 表格每格边框宽度
     */
    private float borderWidth;
    /**
     * cell 里的字符
     */
    private ArrayList<CellBean> cell;
    /**
     * 列宽数组
     */
    private ArrayList<Float> colWidth;
    /**
     * 行高 数组
     */
    private ArrayList<Float> rowHeight;
    /**
     * 是否下划线
     */
    private boolean isUnderLine;
    /**
     * Int twin of isUnderLine. setUnderLine keeps them in step, while the Parcel carries each one
     * in its own slot.
     */
    private int underline;
    /*************** 序号 **********************/
    /**
     * 序号开始值
     */
    private String serialStartValue;
    /**
     * 步长（增量值）
     */
    private String serialPrefixValueUnused;
    /**
     * setSerialType keeps this at 1 or more. No method of this class adds it to the start value.
     */
    private int serialIncrementValue;
    /**
     * 前缀
     */
    private String serialPrefixValue;
    /**
     * 后缀
     */
    private String serialSuffixValue;
    /************************ 表格 end **********************/

    /**
     * 二维码容错等级
     */
    @SerializedName(value = "level", alternate = {"correctLevel"})
    private int level;
    /**
     * The Gson alternate lets JSON that uses the key "format" fill this same field.
     */
    @SerializedName(value = "coding", alternate = {"format"})
    private int coding;
    /**
     * Compared with Constant.Ribbon values to decide frame splitting in setOriginalPhoto and
     * placeholders in getContentText.
     */
    private int viewType;

    /**
     * 文字
     */
    private String font;
    /**
     * 条码尺寸
     */
    private float codeSize;
    /**
     * 单个view的id 用来区分view
     */
    private long viewTag;
    /**
     * 文字大小
     */
    @SerializedName(value = "fontSize", alternate = {"viewSize"})
    private float fontSize;
    /**
     * 在帧里面 存储 原始图片
     */
    private Bitmap originalPhoto;
    /**
     * 帧左部分宽度/高度
     */
    private float leftBitmapAspectRatio;
    /**
     * 帧右部分宽度/高度
     */
    private float rightBitmapAspectRatio;
    /**
     * 帧左部分
     */
    private Bitmap leftBitmap;
    /**
     * 帧中间部分
     */
    private Bitmap centerBitmap;
    /**
     * 帧右部分
     */
    private Bitmap rightBitmap;
    /**
     * 图片旋转角度
     */
    @SerializedName(value = "angle", alternate = {"rotation"})
    private float angle;
    /**
     * 文字内容
     */
    @SerializedName(value = "contentText", alternate = {"content"})
    private String contentText;
    /**
     * 宽度 文本框的宽度 图片的宽度
     */
    @SerializedName(value = "width", alternate = {"viewWidth"})
    private float width;
    /**
     * 高度 文本框的高度 图片的高度
     */
    @SerializedName(value = "height", alternate = {"viewHeight"})
    private float height;
    /**
     * 图片oX坐标 文本oX坐标
     * 图片oY坐标 文本oY坐标
     */
    private float x, y;

    /**
     * 文字位置
     * 文字对齐位置
     */
    private int textLocation, textAlignment;
    /**
     * 日期格式
     * 时间格式
     */
    private int dateFormat, timeFormat;
    /**
     * 是否加粗
     */
    private boolean isBold;
    /**
     * 是否加粗
     */
    private int bold;
    /**
     * 是否倾斜
     */
    private boolean isItalic;
    /**
     * 是否倾斜
     */
    private int itasic;
    /**
     * 是否加删除线
     */
    private boolean isDeleteline;
    /**
     * 是否加删除线
     */
    private int deleteline;

    /**
     * 时间戳
     */
    private long dateAndTimeTimestamp;
    /**
     * 是否自动换行
     */
    private int autoWrap;
    /**
     * 字间距
     */
    private float wordSpace;
    /**
     * 行间距
     */
    private float lineSpacing;

    /**
     * Written only by setPivotX and the Parcel readers.
     */
    private float pivotX;

    private float pivotY;

    private int isPBarCode;

    /**
     * 图片模式
     */
    private int imageMode;

    /**
     * Field initializers run first (extraFlags 127, contrast and brightness 50), then this body
     * sets the editing defaults: step volume 1, autoWrap -1, empty table lists, date and time
     * format 1, text below the code, and alignment 1. The Parcel constructor skips this body, so a
     * parceled bean gets all of these values from the stream instead.
     */
    public ViewParmasBean() {
        dateAndTimeTimestamp = 0;
        isProportion = false;
        stepVolume = 1;
        autoWrap = -1;
        colWidth = new ArrayList<>();
        rowHeight = new ArrayList<>();
        cell = new ArrayList<>();
        dateFormat = 1;
        timeFormat = 1;
        isRealTime = false;
        dateAndTimeTimestamp = 0;
        lineSpacing = 0f;
        textLocation = Constant.BarcodeTypePosition.below.getValue();
        textAlignment = 1;
        colorType = 0;
        colorSize = 0;
        isInColor = false;
    }


    /**
     * Compares nearly every field, including viewTag, so two views with identical content but
     * different tags are unequal. Float fields go through Float.compare, which counts NaN as equal
     * to itself and 0.0 as different from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ViewParmasBean that = (ViewParmasBean) o;
        return viewTag == that.viewTag &&
                viewType == that.viewType &&
                Float.compare(that.angle, angle) == 0 &&
                bold == that.bold &&
                itasic == that.itasic &&
                underline == that.underline &&
                deleteline == that.deleteline &&
                dateAndTimeTimestamp == that.dateAndTimeTimestamp &&
                autoWrap == that.autoWrap &&
                Float.compare(that.borderWidth, borderWidth) == 0 &&
                col == that.col &&
                row == that.row &&
                Objects.equals(cell, that.cell) &&
                Objects.equals(colWidth, that.colWidth) &&
                Objects.equals(rowHeight, that.rowHeight) &&
                Float.compare(that.codeSize, codeSize) == 0 &&
                Objects.equals(contentText, that.contentText) &&
                level == that.level &&
                coding == that.coding &&
                colorType == that.colorType &&
                colorSize == that.colorSize &&
                Float.compare(that.fontSize, fontSize) == 0 &&
                Objects.equals(font, that.font) &&
                Objects.equals(originalPhoto, that.originalPhoto) &&
                Objects.equals(leftBitmap, that.leftBitmap) &&
                Objects.equals(centerBitmap, that.centerBitmap) &&
                Objects.equals(rightBitmap, that.rightBitmap) &&
                Float.compare(that.leftBitmapAspectRatio, leftBitmapAspectRatio) == 0 &&
                Float.compare(that.rightBitmapAspectRatio, rightBitmapAspectRatio) == 0 &&
                isBold == that.isBold &&
                isItalic == that.isItalic &&
                isUnderLine == that.isUnderLine &&
                isDeleteline == that.isDeleteline &&
                dataType == that.dataType &&
                stepVolume == that.stepVolume &&
                textAlignment == that.textAlignment &&
                textLocation == that.textLocation &&
                isProportion == that.isProportion &&
                Objects.equals(dataColName, that.dataColName) &&
                offset == that.offset &&
                hourOffset == that.hourOffset &&
                minOffset == that.minOffset &&
                secondOffset == that.secondOffset &&
                isRealTime == that.isRealTime &&
                dateFormat == that.dateFormat &&
                timeFormat == that.timeFormat &&
                isLock == that.isLock &&
                isChoice == that.isChoice &&
                isPrint == that.isPrint &&
                isInColor == that.isInColor &&
                Float.compare(that.x, x) == 0 &&
                Float.compare(that.y, y) == 0 &&
                Float.compare(that.width, width) == 0 &&
                Float.compare(that.height, height) == 0 &&
                Float.compare(that.aspectRatio, aspectRatio) == 0 &&
                Float.compare(that.wordSpace, wordSpace) == 0 &&
                Float.compare(that.lineSpacing, lineSpacing) == 0 &&
                contrast == that.contrast &&
                brightness == that.brightness &&
                extraFlags == that.extraFlags &&
                imageMode == that.imageMode &&
                Objects.equals(fieldId, that.fieldId) &&
                Objects.equals(fieldName, that.fieldName) &&
                Objects.equals(fieldHead, that.fieldHead) &&
                Objects.equals(serialStartValue, that.serialStartValue) &&
                serialIncrementValue == that.serialIncrementValue &&
                Objects.equals(serialPrefixValue, that.serialPrefixValue) &&
                Objects.equals(serialSuffixValue, that.serialSuffixValue) &&
                Objects.equals(shapeData, that.shapeData) &&
                isNeedKeepAspectRatio == that.isNeedKeepAspectRatio &&
                Float.compare(that.pivotX, pivotX) == 0 &&
                Float.compare(that.pivotY, pivotY) == 0 &&
                isPBarCode == that.isPBarCode;
    }

    /**
     * Hashes the same fields that equals compares, so equal beans get equal hashes. Because the
     * lists, bitmaps and UI flags are included, changing any of them while the bean is a HashSet
     * element or HashMap key moves its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(angle, autoWrap, bold, borderWidth, cell, codeSize, coding, col, colWidth, colorSize,
                colorType, contentText, dataColName, dataType, deleteline, serialStartValue, serialIncrementValue,
                serialPrefixValue, serialSuffixValue, fieldHead, fieldId, fieldName, font, fontSize, hourOffset,
                shapeData, isBold, isChoice, isDeleteline, isInColor, isItalic, isLock, isPBarCode, isPrint,
                isProportion, isUnderLine, itasic, level, lineSpacing, minOffset, offset, originalPhoto, leftBitmap,
                centerBitmap, rightBitmap, leftBitmapAspectRatio, rightBitmapAspectRatio, pivotX, pivotY, row,
                rowHeight, secondOffset, stepVolume, textAlignment, textLocation, dateFormat, timeFormat, isRealTime,
                underline, viewTag, viewType, width, height, aspectRatio, isNeedKeepAspectRatio, wordSpace, contrast,
                brightness, extraFlags, imageMode, dateAndTimeTimestamp, x, y);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field means changing writeToParcel, this constructor and readFromParcel together; otherwise
     * every later value is read from the wrong slot.
     */
    public ViewParmasBean(Parcel in) {
        this.angle = in.readFloat();
        this.autoWrap = in.readInt();
        this.bold = in.readInt();
        this.borderWidth = in.readFloat();
        // The lists are created before readList fills them, because readList appends into an
        // existing list.
        this.cell = new ArrayList<CellBean>();
        in.readList(this.cell, CellBean.class.getClassLoader());
        this.codeSize = in.readFloat();
        this.coding = in.readInt();
        this.col = in.readInt();
        this.colWidth = new ArrayList<Float>();
        in.readList(this.colWidth, Float.class.getClassLoader());
        this.colorSize = in.readInt();
        this.colorType = in.readInt();
        this.contentText = in.readString();
        this.dataColName = in.readString();
        this.dataType = in.readInt();
        this.deleteline = in.readInt();
        this.serialStartValue = in.readString();
        this.serialIncrementValue = in.readInt();
        this.serialPrefixValue = in.readString();
        this.serialSuffixValue = in.readString();
        this.fieldHead = in.readString();
        this.fieldId = in.readString();
        this.fieldName = in.readString();
        this.font = in.readString();
        this.fontSize = in.readFloat();
        this.hourOffset = in.readInt();
        this.shapeData = in.readParcelable(ShapeViewData.class.getClassLoader());
        // Booleans travel as single bytes, 1 for true. The int twins, such as bold and itasic,
        // travel as their own ints, so both forms come back as they were written.
        this.isBold = in.readByte() != 0;
        this.isChoice = in.readByte() != 0;
        this.isDeleteline = in.readByte() != 0;
        this.isInColor = in.readByte() != 0;
        this.isItalic = in.readByte() != 0;
        this.isLock = in.readByte() != 0;
        this.isPBarCode = in.readInt();
        this.isPrint = in.readByte() != 0;
        this.isProportion = in.readByte() != 0;
        this.isUnderLine = in.readByte() != 0;
        this.itasic = in.readInt();
        this.level = in.readInt();
        this.lineSpacing = in.readFloat();
        this.minOffset = in.readInt();
        this.offset = in.readInt();
        // The frame picture and its three pieces come back as stored Bitmaps, not recut, so
        // setOriginalPhoto does not run again.
        this.originalPhoto = in.readParcelable(Bitmap.class.getClassLoader());
        this.leftBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.centerBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.rightBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.leftBitmapAspectRatio = in.readFloat();
        this.rightBitmapAspectRatio = in.readFloat();
        this.pivotX = in.readFloat();
        this.pivotY = in.readFloat();
        this.row = in.readInt();
        this.rowHeight = new ArrayList<Float>();
        in.readList(this.rowHeight, Float.class.getClassLoader());
        this.secondOffset = in.readInt();
        this.stepVolume = in.readInt();
        this.textAlignment = in.readInt();
        this.textLocation = in.readInt();
        this.dateFormat = in.readInt();
        this.timeFormat = in.readInt();
        this.isRealTime = in.readByte() != 0;
        this.underline = in.readInt();
        this.viewTag = in.readLong();
        this.viewType = in.readInt();
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.aspectRatio = in.readFloat();
        this.isNeedKeepAspectRatio = in.readByte() != 0;
        this.wordSpace = in.readFloat();

        // The image adjustment values sit after wordSpace and before the timestamp and position,
        // and they must stay in this slot in all three Parcel methods.
        this.contrast = in.readInt();
        this.brightness = in.readInt();
        this.extraFlags = in.readInt();
        this.imageMode = in.readInt();

        this.dateAndTimeTimestamp = in.readLong();

        this.x = in.readFloat();
        this.y = in.readFloat();

    }

    /**
     * Writes fields in the order that both readers expect. flags is passed through unchanged to
     * the nested Parcelables: shape data and the four bitmaps.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.angle);
        dest.writeInt(this.autoWrap);
        dest.writeInt(this.bold);
        dest.writeFloat(this.borderWidth);
        dest.writeList(this.cell);
        dest.writeFloat(this.codeSize);
        dest.writeInt(this.coding);
        dest.writeInt(this.col);
        dest.writeList(this.colWidth);
        dest.writeInt(this.colorSize);
        dest.writeInt(this.colorType);
        dest.writeString(this.contentText);
        dest.writeString(this.dataColName);
        dest.writeInt(this.dataType);
        dest.writeInt(this.deleteline);
        dest.writeString(this.serialStartValue);
        dest.writeInt(this.serialIncrementValue);
        dest.writeString(this.serialPrefixValue);
        dest.writeString(this.serialSuffixValue);
        dest.writeString(this.fieldHead);
        dest.writeString(this.fieldId);
        dest.writeString(this.fieldName);
        dest.writeString(this.font);
        dest.writeFloat(this.fontSize);
        dest.writeInt(this.hourOffset);
        dest.writeParcelable(this.shapeData, flags);
        dest.writeByte(this.isBold ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChoice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDeleteline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isInColor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isItalic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLock ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isPBarCode);
        dest.writeByte(this.isPrint ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isProportion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUnderLine ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itasic);
        dest.writeInt(this.level);
        dest.writeFloat(this.lineSpacing);
        dest.writeInt(this.minOffset);
        dest.writeInt(this.offset);
        dest.writeParcelable(this.originalPhoto, flags);
        dest.writeParcelable(this.leftBitmap, flags);
        dest.writeParcelable(this.centerBitmap, flags);
        dest.writeParcelable(this.rightBitmap, flags);
        dest.writeFloat(this.leftBitmapAspectRatio);
        dest.writeFloat(this.rightBitmapAspectRatio);
        dest.writeFloat(this.pivotX);
        dest.writeFloat(this.pivotY);
        dest.writeInt(this.row);
        dest.writeList(this.rowHeight);
        dest.writeInt(this.secondOffset);
        dest.writeInt(this.stepVolume);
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

        dest.writeLong(this.dateAndTimeTimestamp);

        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
    }

    /**
     * Overwrites this existing instance with values read in the same order as the Parcel
     * constructor. It applies no defaults, so every field is replaced by the stream value, and it
     * must stay in step with writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.angle = source.readFloat();
        this.autoWrap = source.readInt();
        this.bold = source.readInt();
        this.borderWidth = source.readFloat();
        this.cell = new ArrayList<CellBean>();
        source.readList(this.cell, CellBean.class.getClassLoader());
        this.codeSize = source.readFloat();
        this.coding = source.readInt();
        this.col = source.readInt();
        this.colWidth = new ArrayList<Float>();
        source.readList(this.colWidth, Float.class.getClassLoader());
        this.colorSize = source.readInt();
        this.colorType = source.readInt();
        this.contentText = source.readString();
        this.dataColName = source.readString();
        this.dataType = source.readInt();
        this.deleteline = source.readInt();
        this.serialStartValue = source.readString();
        this.serialIncrementValue = source.readInt();
        this.serialPrefixValue = source.readString();
        this.serialSuffixValue = source.readString();
        this.fieldHead = source.readString();
        this.fieldId = source.readString();
        this.fieldName = source.readString();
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
        this.isProportion = source.readByte() != 0;
        this.isUnderLine = source.readByte() != 0;
        this.itasic = source.readInt();
        this.level = source.readInt();
        this.lineSpacing = source.readFloat();
        this.minOffset = source.readInt();
        this.offset = source.readInt();
        this.originalPhoto = source.readParcelable(Bitmap.class.getClassLoader());
        this.leftBitmap = source.readParcelable(Bitmap.class.getClassLoader());
        this.centerBitmap = source.readParcelable(Bitmap.class.getClassLoader());
        this.rightBitmap = source.readParcelable(Bitmap.class.getClassLoader());
        this.leftBitmapAspectRatio = source.readFloat();
        this.rightBitmapAspectRatio = source.readFloat();
        this.pivotX = source.readFloat();
        this.pivotY = source.readFloat();
        this.row = source.readInt();
        this.rowHeight = new ArrayList<Float>();
        source.readList(this.rowHeight, Float.class.getClassLoader());
        this.secondOffset = source.readInt();
        this.stepVolume = source.readInt();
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

        this.dateAndTimeTimestamp = source.readLong();

        this.x = source.readFloat();
        this.y = source.readFloat();
    }

    /**
     * Returns 0, declaring that the parceled contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild beans from Parcels. createFromParcel
     * delegates to the Parcel constructor, and deepCopy uses this same path.
     */
    public static final Parcelable.Creator<ViewParmasBean> CREATOR = new Parcelable.Creator<ViewParmasBean>() {
        @Override
        public ViewParmasBean createFromParcel(Parcel source) {
            return new ViewParmasBean(source);
        }

        @Override
        public ViewParmasBean[] newArray(int size) {
            return new ViewParmasBean[size];
        }
    };
}
