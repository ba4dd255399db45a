/*
 * Defines a template record that the Room persistence library stores in the table "temp", along
 * with the element types that make up a template's content. A template's elements are kept in two
 * forms at once: the JSON string ribbonData, which Room stores as a column, and the list
 * ribbonDatas, which is marked @Ignore and so is not persisted. setRibbonData and setRibbonDatas
 * each rebuild the other form so the two stay in step. Each RibbonData holds one element as a JSON
 * string plus a numeric type, and getDataBean parses that string into the Data subclass chosen by
 * the type. TableViewData converts parsed table JSON into a TableLayoutData, wiring up merged
 * cells after every cell has been placed.
 */
package com.galnotra.android.edit.ui.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.galnotra.android.edit.ui.temp.database.ListTypeConverters;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.data.enums.TemplateType;
import com.talranex.uitils.FloatMath;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.galnotra.android.edit.ui.bean.edit.table.MergeTableData;
import com.galnotra.android.edit.ui.bean.table.TableItemData;
import com.galnotra.android.edit.ui.bean.table.TableLayoutData;
import com.galnotra.android.edit.ui.utils.TimeComponentDataHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.json.GsonHolder;

@Entity(tableName = "temp")
@SuppressWarnings("WeakerAccess")
public class Template implements Serializable {

    /**
     * Print settings, turned into a column value and back by PrintSettingsConverter. The field is
     * public, so callers may set it directly as well as through setSettings.
     */
    @TypeConverters(PrintSettingsConverter.class)
    public PrintSettings settings;

    /**
     * Stored as a single column through ListTypeConverters. The value is kept as given, and it
     * stays null until setHistoricalPaths is called or a stored row supplies a value.
     */
    @TypeConverters(ListTypeConverters.class)
    private List<String> historicalPaths;
    /**
     * Parsed form of ribbonData. Room ignores it, so after a row is loaded it is filled only when
     * the loader goes through setRibbonData. A direct field read can then return null even though
     * ribbonData holds elements.
     */
    @Expose
    @Ignore
    private List<RibbonData> ribbonDatas;

    /**
     * Selection flag for the user interface. It is not stored, so every loaded template starts
     * unselected.
     */
    @Ignore
    private boolean isSelected;
    /**
     * Marks a template as built in. It is set only through setSystemTemplate and is never
     * persisted.
     */
    @Ignore
    private boolean isSystemTemplate;

    /**
     * Source category of the template. The isTempType* checks compare against it. It is not
     * persisted, so every loaded instance reports Local until setTemplateType is called.
     */
    @Ignore
    private TemplateType templateType = TemplateType.Local;

    /**
     * Primary key
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;


    /**
     * online template unique id from net
     */
    @Expose
    @NonNull
    private long templateId;

    /**
     * paper code from net
     */
    @Expose
    @ColumnInfo(name = "paperCode")
    @NonNull
    private String paperCode = "";

    @TypeConverters(ListTypeConverters.class)
    private List<String> paperBg;

    /**
     * the template name,same when as share ,or download ,template name
     */
    @Expose
    @ColumnInfo(name = "name")
    @NonNull
    private String name = "";

    /**
     * template elements as json, see {@link RibbonData}
     */
    @Expose
    @ColumnInfo(name = "ribbonData")
    @NonNull
    private String ribbonData = "";

    /**
     * the template created by the app version
     */
    @Expose
    @ColumnInfo(name = "appVersion")
    private String appVersion = "";

    /**
     * the system the template create at
     */
    @Expose
    @ColumnInfo(name = "appPlatform")
    private String appPlatform = "Android";

    /**
     * template output direction
     */
    @ColumnInfo(name = "outPutDirection")
    @NonNull
    @Expose
    private int outPutDirection;

    /**
     * Stored and exposed as a plain boolean. No method of this class reads it except its own
     * getter and setter.
     */
    @ColumnInfo(name = "isCable")
    @NonNull
    @Expose
    private boolean isCable;

    /**
     * template tail direction
     */
    @ColumnInfo(name = "tailDirection")
    @NonNull
    @Expose
    private int tailDirection;

    /**
     * Length value that sits next to tailDirection. It is stored as a float column and is not
     * changed by any logic in this class.
     */
    @Expose
    @ColumnInfo(name = "tailLength")
    @NonNull
    private float tailLength;

    /**
     * 1 when the length is fixed
     */
    @ColumnInfo(name = "isLengthFixed")
    private int isLengthFixed;

    /**
     * Stored flag that travels alongside the paperBg list. No code here requires the two to agree,
     * so a caller must keep them consistent.
     */
    @Expose
    @ColumnInfo(name = "hasPaperBg")
    @NonNull
    private boolean hasPaperBg;

    /**
     * the device mac address
     */
    @ColumnInfo(name = "macAddress")
    private String macAddress;

    /**
     * the printSettings height
     */
    @ColumnInfo(name = "height")
    @Expose
    private float height;

    /**
     * the printSettings width
     */
    @ColumnInfo(name = "width")
    @Expose
    private float width;

    @ColumnInfo(name = "gap")
    private float gap;

    /**
     * rotation define by degree
     */
    @Expose
    @ColumnInfo(name = "rotation")
    private int rotation;

    /**
     * Stored paper type code. The class only stores and returns it and never interprets it.
     */
    @Expose
    @ColumnInfo(name = "paperType")
    private int paperType;

    /**
     * Both device fields start as an empty string rather than null, so reading them never gives
     * null unless a caller sets null explicitly.
     */
    @ColumnInfo(name = "deviceModel")
    private String deviceModel = "";

    /**
     * printer img
     */
    @ColumnInfo(name = "deviceImg")
    private String deviceImg = "";

    /**
     * file path for preview
     */
    @Expose
    @ColumnInfo(name = "preview")
    @NonNull
    private String preview = "";

    /**
     * file path for print
     */
    @Expose
    @ColumnInfo(name = "printImage")
    @NonNull
    private String printImage = "";

    /**
     * template create time
     */
    @ColumnInfo(name = "createTime")
    @Expose
    private long createTime;

    /**
     * template update time
     */
    @ColumnInfo(name = "updateTime")
    @Expose
    private long updateTime;

    /**
     * template type
     */
    @ColumnInfo(name = "historyType")
    private int historyType;

    /**
     * template have used count
     */
    @ColumnInfo(name = "useCount")
    private int useCount;

    /**
     * template last use time
     */
    @ColumnInfo(name = "printTime")
    private long printTime;

    /**
     * template support devices
     */
    @Expose
    @ColumnInfo(name = "supportDevices")
    @NonNull
    private String supportDevices = "";

    /**
     * template version
     */
    @NonNull
    @ColumnInfo(name = "tempVersion")
    @Expose
    private int tempVersion = 9;

    /**
     * the template or printSettings is vip
     */
    @ColumnInfo(name = "isVip")
    private int isVip;


    public List<String> getHistoricalPaths() {
        return historicalPaths;
    }

    /**
     * Public version constants. No method in this class reads them; only the tempVersion field
     * holds a version here.
     */
    public static final int TEMP_VERSION_TEXT_SPACING = 5;
    public static final int TEMP_VERSION_TEXT_SIZE = 4;

    /**
     * Decides "online" from the numeric id alone: any templateId above zero counts, and zero, the
     * default, or a negative id does not. This check is separate from isTempTypeOnline, which
     * looks at the in-memory templateType instead, so the two can disagree.
     */
    public boolean isOnlineTemplate() {
        return getTemplateId() > 0;
    }

    /**
     * Element payload for a picture. The fields inherited from Data give its position and size;
     * this class adds the image source and adjustment values. getDataBean builds it from JSON when
     * the ribbon type is Picture.
     */
    public static class PictureData extends Data {

        private String imageSrc;
        private int contrast;
        private int brightness;
        private int extraFlags;
        private int imageMode;

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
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

        public int getImageMode() {
            return imageMode;
        }

        public void setImageMode(int imageMode) {
            this.imageMode = imageMode;
        }

        /**
         * Prints one field per line. These are the subclass fields only, not the inherited Data
         * fields.
         */
        @Override
        public String toString() {
            return "PictureData{" +
                    "imageSrc='" + imageSrc + '\'' + '\n' +
                    ", contrast=" + contrast + '\n' +
                    ", brightness=" + brightness +
                    '\n' + ", extraFlags=" + extraFlags +
                    '\n' + ", imageMode=" + imageMode +
                    '\n' + '}';
        }
    }

    /**
     * Payload for the Frame ribbon type. It has the same five fields as PictureData but is a
     * separate class, so getDataBean can return a distinct type for frames.
     */
    public static class FrameDataData extends Data {

        private String imageSrc;
        private int contrast;
        private int brightness;
        private int extraFlags;
        private int imageMode;

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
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

        public int getImageMode() {
            return imageMode;
        }

        public void setImageMode(int imageMode) {
            this.imageMode = imageMode;
        }

        /**
         * Lists the fields in a different order from PictureData.toString. Code that compares log
         * output across element types should not rely on field order.
         */
        @Override
        public String toString() {
            return "FrameDataData{\nbrightness=" + brightness +
                    "\n, extraFlags=" + extraFlags +
                    "\n, contrast=" + contrast +
                    "\n, imageSrc='" + imageSrc + '\'' +
                    "\n, imageMode=" + imageMode +
                    "\n}";
        }
    }

    /**
     * Payload for the Material ribbon type. It mirrors PictureData field for field and is chosen
     * by getDataBean when the type equals Ribbon.Material.
     */
    public static class MaterialData extends Data {

        private String imageSrc;
        private int contrast;
        private int brightness;
        private int extraFlags;
        private int imageMode;

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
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

        public int getImageMode() {
            return imageMode;
        }

        public void setImageMode(int imageMode) {
            this.imageMode = imageMode;
        }

        @Override
        public String toString() {
            return "MaterialData{" +
                    "imageSrc='" + imageSrc + '\'' + '\n' +
                    ", contrast=" + contrast + '\n' +
                    ", brightness=" + brightness + '\n' +
                    ", extraFlags=" + extraFlags + '\n' +
                    ", imageMode=" + imageMode +
                    '\n' + '}';
        }
    }

    /**
     * Payload for a QR code element. It has a direct content string plus three strings that tie
     * the content to a spreadsheet column; the class does not check these against each other.
     */
    public static class QrCodeData extends Data {
        private int encodingType;
        private String content;
        private String excelColumCoordinate;
        private String excelColumnName;
        private String excelFileName;

        public int getEncodingType() {
            return encodingType;
        }

        public void setEncodingType(int encodingType) {
            this.encodingType = encodingType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getExcelColumCoordinate() {
            return excelColumCoordinate;
        }

        public void setExcelColumCoordinate(String excelColumCoordinate) {
            this.excelColumCoordinate = excelColumCoordinate;
        }

        public String getExcelColumnName() {
            return excelColumnName;
        }

        public void setExcelColumnName(String excelColumnName) {
            this.excelColumnName = excelColumnName;
        }

        public String getExcelFileName() {
            return excelFileName;
        }

        public void setExcelFileName(String excelFileName) {
            this.excelFileName = excelFileName;
        }

        @Override
        public String toString() {
            return "QrCodeData{" +
                    "encodingType=" + encodingType + "\n" +
                    ", content='" + content + '\'' + "\n" +
                    ", excelColumCoordinate=" + excelColumCoordinate + "\n" +
                    ", excelColumnName=" + excelColumnName + "\n" +
                    ", excelFileName=" + excelFileName + "\n" +
                    '}';
        }
    }

    public static class ExcelData extends Data {
        //first row is select
        @Expose
        private boolean firstRowSelected;
        //file name
        @Expose
        private String fileName;
        //file sheetName
        @Expose
        private String sheetName;

        /**
         * Zero-based index of the sheet, by the usual convention. It is kept alongside sheetName,
         * and no code here keeps the two consistent.
         */
        @Expose
        private int selectedSheetIndex;
        //seleted column indexs
        @Expose
        private int[] seletedIndexs;
        //file sheet view data
        @Ignore
        private String sheetData;

        public boolean isFirstRowSelected() {
            return firstRowSelected;
        }

        public void setFirstRowSelected(boolean firstRowSelected) {
            this.firstRowSelected = firstRowSelected;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getSheetName() {
            return sheetName;
        }

        public void setSheetName(String sheetName) {
            this.sheetName = sheetName;
        }

        /**
         * Returns the stored array itself, so changes a caller makes to its entries change this
         * bean. It can be null when no indices were set or parsed.
         */
        public int[] getSeletedIndexs() {
            return seletedIndexs;
        }

        public void setSeletedIndexs(int[] seletedIndexs) {
            this.seletedIndexs = seletedIndexs;
        }

        public String getSheetData() {
            return sheetData;
        }

        public void setSheetData(String sheetData) {
            this.sheetData = sheetData;
        }

        public int getSelectedSheetIndex() {
            return selectedSheetIndex;
        }

        public void setSelectedSheetIndex(int selectedSheetIndex) {
            this.selectedSheetIndex = selectedSheetIndex;
        }

        /**
         * Includes sheetData and uses Arrays.toString, so a null index array prints as "null"
         * rather than throwing an exception.
         */
        @Override
        public String toString() {
            return "ExcelData{" +
                    "fileName='" + fileName + '\'' +
                    ", firstRowSelected=" + firstRowSelected +
                    ", sheetName='" + sheetName + '\'' +
                    ", seletedIndexs=" + Arrays.toString(seletedIndexs) +
                    ", sheetData='" + sheetData + '\'' +
                    ", selectedSheetIndex=" + selectedSheetIndex +
                    '}';
        }
    }

    /**
     * Payload for the Serial ribbon type. It inherits all of the text styling from TextCommonData
     * and adds a start value, a step and text placed before and after. startValue is a string
     * while incrementValue is an int, so any arithmetic on them happens in code that reads this
     * bean.
     */
    public static class SerialData extends TextCommonData {

        private String content;
        private String startValue;
        private int incrementValue;
        private String prefix;
        private String suffix;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStartValue() {
            return startValue;
        }

        public void setStartValue(String startValue) {
            this.startValue = startValue;
        }

        public int getIncrementValue() {
            return incrementValue;
        }

        public void setIncrementValue(int incrementValue) {
            this.incrementValue = incrementValue;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        /**
         * Reads the inherited style fields through their getters, because those fields are private
         * in TextCommonData. The output leaves out textColor, angel, antiWhite and textDir.
         */
        @Override
        public String toString() {
            return "SerialData{" +
                    "isUnderline=" + isUnderline() +
                    ", isObliqueness=" + isObliqueness() +
                    ", lineSpacing=" + getLineSpacing() +
                    ", isBold=" + isBold() +
                    ", fontSize=" + getFontSize() +
                    ", content='" + content + '\'' +
                    ", font='" + getFont() + '\'' +
                    ", wordSpacing=" + getWordSpacing() +
                    ", isStrikethrough=" + isStrikethrough() +
                    ", textAlignment=" + getTextAlignment() +
                    ", viewTag=" + getViewTag() +
                    ", startValue='" + startValue + '\'' +
                    ", incrementValue=" + incrementValue +
                    ", prefix='" + prefix + '\'' +
                    ", suffix='" + suffix + '\'' +
                    '}';
        }
    }

    /**
     * Payload for the Time ribbon type. Each of the date and time parts is held twice: as a format
     * string and as a numeric format type. The getters fall back from the number to the string
     * when the number is unset.
     */
    public static class TimeData extends TextCommonData {

        private long timestamp;
        private String dateFormat;
        /**
         * A value of -1 means the format type has not been set. Both format types start at -1, and
         * any negative value triggers the lookup in the getters.
         */
        private int dateFormatType = -1;
        private String timeFormat;
        private int timeFormatType = -1;
        private boolean realTime;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getDateFormat() {
            return dateFormat;
        }

        public void setDateFormat(String dateFormat) {
            this.dateFormat = dateFormat;
        }

        /**
         * Returns the stored type when it is zero or higher. When it is negative and the format
         * string is not empty, it asks TimeComponentDataHandler for the type matching that string
         * and returns that without storing it. For example, with the type still -1 and a non-empty
         * dateFormat, every call repeats the lookup; after setDateFormatType(2) it returns 2
         * directly. The emptiness check calls isEmpty on getDateFormat(), so dateFormat is
         * expected to be non-null when the type is negative.
         */
        public int getDateFormatType() {
            if (dateFormatType < 0 && !getDateFormat().isEmpty()) {
                return TimeComponentDataHandler.getDateFormatTypeByValue(getDateFormat());
            }
            return dateFormatType;
        }

        public void setDateFormatType(int dateFormatType) {
            this.dateFormatType = dateFormatType;
        }

        public String getTimeFormat() {
            return timeFormat;
        }

        public void setTimeFormat(String timeFormat) {
            this.timeFormat = timeFormat;
        }

        /**
         * Follows the same rule as getDateFormatType, but uses timeFormat and
         * TimeComponentDataHandler.getTimeFormatTypeByValue. A stored value of zero or higher
         * always wins over the string.
         */
        public int getTimeFormatType() {
            if (timeFormatType < 0 && !getTimeFormat().isEmpty()) {
                return TimeComponentDataHandler.getTimeFormatTypeByValue(getTimeFormat());
            }
            return timeFormatType;
        }

        public void setTimeFormatType(int timeFormatType) {
            this.timeFormatType = timeFormatType;
        }

        public boolean isRealTime() {
            return realTime;
        }

        public void setRealTime(boolean realTime) {
            this.realTime = realTime;
        }

        /**
         * Prints the raw dateFormatType and timeFormatType fields, not the getter results. A bean
         * whose types were derived from the strings therefore shows -1 here.
         */
        @Override
        public String toString() {
            return "TimeData{" +
                    "isUnderline=" + isUnderline() +
                    "\n, isObliqueness=" + isObliqueness() +
                    "\n, lineSpacing=" + getLineSpacing() +
                    "\n, fontSize=" + getFontSize() +
                    "\n, font='" + getFont() + '\'' +
                    "\n, wordSpacing=" + getWordSpacing() +
                    "\n, timestamp=" + timestamp +
                    "\n, dateFormat=" + dateFormat +
                    "\n, dateFormatType=" + dateFormatType +
                    "\n, timeFormat=" + timeFormat +
                    "\n, timeFormatType=" + timeFormatType +
                    "\n, realTime=" + realTime +
                    "\n, isStrikethrough=" + isStrikethrough() +
                    "\n, isBold=" + isBold() +
                    "\n, textAlignment=" + getTextAlignment() +
                    "\n, viewTag=" + getViewTag() +
                    "\n}";
        }
    }

    /**
     * Payload for the Barcode ribbon type. It extends Data directly, not TextCommonData, so it
     * keeps its own wordSpacing as an int and fontSize as a float instead of inheriting the text
     * style fields. Like QrCodeData and TextData, it carries optional spreadsheet link strings.
     */
    public static class BarcodeData extends Data {
        private int wordSpacing;
        private int encondingType;
        private float fontSize;
        private int style;
        private String codeString;

        private String content;
        private String excelColumCoordinate;
        private String excelColumnName;
        private String excelFileName;

        public int getWordSpacing() {
            return wordSpacing;
        }

        public void setWordSpacing(int wordSpacing) {
            this.wordSpacing = wordSpacing;
        }

        public int getEncondingType() {
            return encondingType;
        }

        public void setEncondingType(int encondingType) {
            this.encondingType = encondingType;
        }

        public float getFontSize() {
            return fontSize;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getCodeString() {
            return codeString;
        }

        public void setCodeString(String codeString) {
            this.codeString = codeString;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getExcelColumCoordinate() {
            return excelColumCoordinate;
        }

        public void setExcelColumCoordinate(String excelColumCoordinate) {
            this.excelColumCoordinate = excelColumCoordinate;
        }

        public String getExcelColumnName() {
            return excelColumnName;
        }

        public void setExcelColumnName(String excelColumnName) {
            this.excelColumnName = excelColumnName;
        }

        public String getExcelFileName() {
            return excelFileName;
        }

        public void setExcelFileName(String excelFileName) {
            this.excelFileName = excelFileName;
        }


        @Override
        public String toString() {
            return "BarcodeData{" +
                    "wordSpacing=" + wordSpacing +
                    "\n, encondingType=" + encondingType +
                    "\n, fontSize=" + fontSize +
                    "\n, style=" + style +
                    "\n, codeString='" + codeString + '\'' +
                    "\n, content='" + content + '\'' +
                    "\n, excelColumCoordinate=" + excelColumCoordinate +
                    "\n, excelColumnName=" + excelColumnName +
                    "\n, excelFileName=" + excelFileName +
                    "\n}";
        }
    }

    /**
     * Payload for the Text ribbon type. It combines the shared text styling with the content
     * string and the spreadsheet source fields.
     */
    public static class TextData extends TextCommonData {
        private String content;
        private String excelColumCoordinate;
        private String excelColumnName;
        private String excelFileName;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getExcelColumCoordinate() {
            return excelColumCoordinate;
        }

        public void setExcelColumCoordinate(String excelColumCoordinate) {
            this.excelColumCoordinate = excelColumCoordinate;
        }

        public String getExcelColumnName() {
            return excelColumnName;
        }

        public void setExcelColumnName(String excelColumnName) {
            this.excelColumnName = excelColumnName;
        }

        public String getExcelFileName() {
            return excelFileName;
        }

        public void setExcelFileName(String excelFileName) {
            this.excelFileName = excelFileName;
        }

        @Override
        public String toString() {
            return "TextData{" +
                    "isUnderline=" + isUnderline() +
                    "\n, isObliqueness=" + isObliqueness() +
                    "\n, lineSpacing=" + getLineSpacing() +
                    "\n, isBold=" + isBold() +
                    "\n, fontSize=" + getFontSize() +
                    "\n, content='" + content + '\'' +
                    "\n, font='" + getFont() + '\'' +
                    "\n, wordSpacing=" + getWordSpacing() +
                    "\n, isStrikethrough=" + isStrikethrough() +
                    "\n, textAlignment=" + getTextAlignment() +
                    "\n, viewTag=" + getViewTag() +
                    "\n, excelColumCoordinate=" + excelColumCoordinate +
                    "\n, excelColumnName=" + excelColumnName +
                    "\n, excelFileName=" + excelFileName +
                    "\n}";
        }
    }

    /**
     * Table element as parsed from JSON. It holds a two-dimensional grid of cells, a line color
     * and a border width. convertToTemplate turns it into the TableLayoutData model used
     * elsewhere.
     */
    public static class TableViewData extends Data {

        /**
         * Default line color for the table. It is copied to the layout in convertToTemplate and is
         * separate from each cell's own lineColor.
         */
        private String lineColor = "#282828";
        /**
         * Grid of cells, indexed first by row and then by column, read from the JSON key
         * "dataArray". convertToTemplate reads it without a null check, so it must be set before
         * that call.
         */
        @SerializedName("dataArray")
        private TableViewItemData[][] tableDatas;

        /**
         * Table border width. convertToTemplate uses it as the layout's line thickness, and half
         * of it as each cell's border width.
         */
        private float boardW;

        /**
         * Fills the given layout in two passes. The first pass converts every cell row by row and
         * installs the grid. The second pass resolves merges, and it has to run after setItemList
         * because it looks up target cells through tableData.getChildData, which reads the grid
         * just installed. A 2x3 grid gives rowsNumber 2 and columnsNumber 3. An empty grid gives 0
         * rows, 0 columns and an empty item list.
         */
        public void convertToTemplate(TableLayoutData tableData) {
            // The whole board width goes to the layout's line thickness. Cells get only the halved
            // value below.
            tableData.setLineThickness(getBoardW());
            // Each cell border is half the table border. For example, a board width of 0.4 gives
            // each cell a border width of 0.2.
            float divide = FloatMath.divide(getBoardW(), 2.0F, 1);//边框
            TableViewData.TableViewItemData[][] tableViewItemData = getTableDatas();
            ArrayList<ArrayList<TableItemData>> targetList = new ArrayList<>();
            int columnsNumber = 0;
            // Rows come from the outer array's length. Columns come from whichever row is
            // processed last, so rows of different lengths end with the last row's length.
            int rowsNumber = tableViewItemData.length;
            for (int j = 0, tableViewItemDataLength = tableViewItemData.length; j < tableViewItemDataLength; j++) {
                TableViewData.TableViewItemData[] tableViewItemDatum = tableViewItemData[j];
                // This is reassigned on every row, so after the loop it holds the length of the
                // final row only.
                columnsNumber = tableViewItemDatum.length;
                ArrayList<TableItemData> tableItemDatas = new ArrayList<>();
                for (int l = 0, tableViewItemDatumLength = tableViewItemDatum.length; l < tableViewItemDatumLength; l++) {
                    TableViewData.TableViewItemData tableViewItemDatum1 = tableViewItemDatum[l];
                    TableItemData tableItemData = tableViewItemDatum1.convertToTableItem();
                    tableItemData.setBorderWidth(divide);
                    tableItemDatas.add(tableItemData);
                }
                targetList.add(tableItemDatas);
            }
            // The grid has to be installed before the merge pass, because getChildData reads it
            // from tableData.
            tableData.setItemList(targetList);
            tableData.setRowsNumber(rowsNumber);
            tableData.setColumnsNumber(columnsNumber);
            tableData.setLineColor(getLineColor());
            // Merge pass. For each cell that names merged positions, the cells at those positions
            // are marked as merge sources and listed on the owning cell.
            for (int i = 0; i < targetList.size(); i++) {
                ArrayList<TableItemData> tableItemDatas = targetList.get(i);
                for (int j = 0; j < tableItemDatas.size(); j++) {
                    TableItemData tableItemData = tableItemDatas.get(j);
                    TableItemData mergeDataItem = tableItemData.getMergeItemData();
                    int[][] mergeIndexs = tableItemData.getMergeItemIndexList();
                    // A merge is applied only when the cell has both merge data and at least one
                    // index pair, which matches the rule convertToTableItem uses when it sets
                    // those two values.
                    if (mergeDataItem != null && mergeIndexs != null && mergeIndexs.length > 0) {
                        mergeDataItem.setBorderWidth(divide);
                        ArrayList<MergeTableData> mergeDatas = new ArrayList<>();
                        for (int k = 0; k < mergeIndexs.length; k++) {
                            int[] ints = mergeIndexs[k];
                            // Each entry is a pair of row and column. The pair has to fall inside
                            // the grid installed above for getChildData to find a cell.
                            TableItemData childTableData = tableData.getChildData(ints[0], ints[1]);
                            //设置合并目标数据
                            childTableData.setMergeSource(true);
                            childTableData.setSelect(false);
                            // Records the same row and column on the owning cell so that it knows
                            // which cells it covers.
                            mergeDatas.add(new MergeTableData(ints[0], ints[1]));
                        }
                        // Replaces any earlier merge list on the owning cell with the list built
                        // from this cell's index pairs.
                        tableItemData.setMergeItemList(mergeDatas);
                    }
                }
            }
        }


        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public TableViewData.TableViewItemData[][] getTableDatas() {
            return tableDatas;
        }

        public void setTableDatas(TableViewData.TableViewItemData[][] tableDatas) {
            this.tableDatas = tableDatas;
        }

        public float getBoardW() {
            return boardW;
        }

        public void setBoardW(float boardW) {
            this.boardW = boardW;
        }

        /**
         * One table cell as stored in JSON. It holds text, cell size, text styling and an optional
         * nested cell that describes merged content. It implements Serializable on its own because
         * it is not a Data subclass.
         */
        public static class TableViewItemData implements Serializable {

            private String content;
            /**
             * joinModel_position : [[0,1],[1,1]]
             */

            @SerializedName("joinModel_position")
            private int[][] joinModelPosition;

            /**
             * Nested cell that holds the merged content. convertToTableItem converts it
             * recursively, so a merge chain is followed to its end.
             */
            private TableViewItemData mergeText;

            private String font;

            private float fontSize;
            private float contentW;
            private float contentH;
            private float wordSpacing;
            private float lineSpacing;
            private int textAlignment;
            private boolean isBold;
            private boolean isObliqueness;
            private boolean isStrikethrough;
            private boolean isUnderline;
            private String textColor = "#000000";
            private String lineColor = "#282828";
            private int isVip;

            /**
             * Copies each field across to a new TableItemData, mapping the names along the way:
             * contentW becomes the column width, contentH the row height, obliqueness becomes
             * italic and strikethrough becomes delete line. The merge fields are set only as a
             * pair.
             */
            public TableItemData convertToTableItem() {
                //多余数据不需要转换
                TableItemData tableItemData = new TableItemData();
                tableItemData.setTextColor(getTextColor());
                tableItemData.setLineColor(getLineColor());
                tableItemData.setContent(getContent());
                tableItemData.setColumnWidth(getContentW());
                tableItemData.setRowHeight(getContentH());
                tableItemData.setFont(getFont());
                tableItemData.setFontSize(getFontSize());
                tableItemData.setWordSpacing(getWordSpacing());
                tableItemData.setLineSpacing(getLineSpacing());
                tableItemData.setTextAlignment(getTextAlignment());
                tableItemData.setBold(isBold());
                tableItemData.setItalic(isObliqueness());
                tableItemData.setDeleteLine(isStrikethrough());
                tableItemData.setUnderLine(isUnderline());
                int[][] joinModelPosition = getJoinModelPosition();
                TableViewItemData mergeText = getMergeText();
                // Both the nested cell and a non-empty position array are required. If either is
                // missing, the merge index list and the merge data are both cleared to null, so a
                // layout cell never carries one without the other.
                if (mergeText != null && joinModelPosition != null
                        && joinModelPosition.length > 0) {
                    tableItemData.setMergeItemIndexList(joinModelPosition);
                    tableItemData.setMergeItemData(mergeText.convertToTableItem());
                } else {
                    tableItemData.setMergeItemIndexList(null);
                    tableItemData.setMergeItemData(null);
                }
                // The isVip flag is copied last, and it is copied whether or not the cell is
                // merged.
                tableItemData.setIsVip(getIsVip());
                return tableItemData;
            }

            public String getLineColor() {
                return lineColor;
            }

            public void setLineColor(String lineColor) {
                this.lineColor = lineColor;
            }

            public float getContentW() {
                return contentW;
            }

            public void setContentW(float contentW) {
                this.contentW = contentW;
            }

            public float getContentH() {
                return contentH;
            }

            public void setContentH(float contentH) {
                this.contentH = contentH;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int[][] getJoinModelPosition() {
                return joinModelPosition;
            }

            public void setJoinModelPosition(int[][] joinModelPosition) {
                this.joinModelPosition = joinModelPosition;
            }

            public TableViewItemData getMergeText() {
                return mergeText;
            }

            public void setMergeText(TableViewItemData mergeText) {
                this.mergeText = mergeText;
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

            public float getWordSpacing() {
                return wordSpacing;
            }

            public void setWordSpacing(float wordSpacing) {
                this.wordSpacing = wordSpacing;
            }

            public float getLineSpacing() {
                return lineSpacing;
            }

            public void setLineSpacing(float lineSpacing) {
                this.lineSpacing = lineSpacing;
            }

            public int getTextAlignment() {
                return textAlignment;
            }

            public void setTextAlignment(int textAlignment) {
                this.textAlignment = textAlignment;
            }

            public boolean isBold() {
                return isBold;
            }

            public void setBold(boolean bold) {
                isBold = bold;
            }

            public boolean isObliqueness() {
                return isObliqueness;
            }

            public void setObliqueness(boolean obliqueness) {
                isObliqueness = obliqueness;
            }

            public boolean isStrikethrough() {
                return isStrikethrough;
            }

            public void setStrikethrough(boolean strikethrough) {
                isStrikethrough = strikethrough;
            }

            public boolean isUnderline() {
                return isUnderline;
            }

            public void setUnderline(boolean underline) {
                isUnderline = underline;
            }

            public String getTextColor() {
                return textColor;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }

            public int getIsVip() {
                return isVip;
            }

            public void setIsVip(int isVip) {
                this.isVip = isVip;
            }
        }
    }

    /**
     * Payload shared by the Shape and Line ribbon types. It holds line thickness, gap, fill,
     * dotted style and color. getDataBean maps both type values to this class.
     */
    public static class ShapeData extends Data {
        private float lineGap;
        private int shape;
        private float lineThickness;
        private boolean isFilled;
        private boolean isDotted;
        private String textColor = "#000000";

        public float getLineGap() {
            return lineGap;
        }

        public void setLineGap(float lineGap) {
            this.lineGap = lineGap;
        }

        public int getShape() {
            return shape;
        }

        public void setShape(int shape) {
            this.shape = shape;
        }

        public float getLineThickness() {
            return lineThickness;
        }

        public void setLineThickness(float lineThickness) {
            this.lineThickness = lineThickness;
        }

        public boolean isFilled() {
            return isFilled;
        }

        public void setFilled(boolean filled) {
            isFilled = filled;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public boolean isDotted() {
            return isDotted;
        }

        public void setDotted(boolean dotted) {
            isDotted = dotted;
        }

        @Override
        public String toString() {
            return "ShapeData{" +
                    "\nshape=" + shape +
                    "\n, lineThickness=" + lineThickness +
                    "\n, lineGap=" + lineGap +
                    "\n, isFilled='" + isFilled + '\'' +
                    "\n, textColor='" + textColor + '\'' +
                    "\n, isDotted=" + isDotted +
                    "\n}";
        }
    }

    /**
     * Shared base for the text-like elements TextData, SerialData and TimeData. It holds
     * alignment, font, spacing, style flags and color on top of the Data bounds. The textColor
     * default of black applies only where JSON or a caller does not set it.
     */
    public static class TextCommonData extends Data {
        //#1 text alignment
        private int textAlignment;
        //#1 bold
        private boolean isBold;
        //#1 italic
        private boolean isObliqueness;
        //#1 strike
        private boolean isStrikethrough;
        //#1 under line
        private boolean isUnderline;
        //#1 font-size
        private float fontSize;
        //#1 font style
        private String font;

        //#1 font space
        private float wordSpacing;
        //#1 line space
        private float lineSpacing;
        //#1 text color,default is black
        private String textColor = "#000000";
        /**
         * Three further text settings. No method of this class reads them beyond their own getter
         * and setter.
         */
        private int textDir;
        private int angel;
        private boolean antiWhite;

        public int getAngel() {
            return angel;
        }

        public void setAngel(int angel) {
            this.angel = angel;
        }

        public boolean isAntiWhite() {
            return antiWhite;
        }

        public void setAntiWhite(boolean antiWhite) {
            this.antiWhite = antiWhite;
        }

        public int getTextDir() {
            return textDir;
        }

        public void setTextDir(int textDir) {
            this.textDir = textDir;
        }

        public int getTextAlignment() {
            return textAlignment;
        }

        public void setTextAlignment(int textAlignment) {
            this.textAlignment = textAlignment;
        }

        public boolean isBold() {
            return isBold;
        }

        public void setBold(boolean bold) {
            isBold = bold;
        }

        public boolean isObliqueness() {
            return isObliqueness;
        }

        public void setObliqueness(boolean obliqueness) {
            isObliqueness = obliqueness;
        }

        public boolean isStrikethrough() {
            return isStrikethrough;
        }

        public void setStrikethrough(boolean strikethrough) {
            isStrikethrough = strikethrough;
        }

        public boolean isUnderline() {
            return isUnderline;
        }

        public void setUnderline(boolean underline) {
            isUnderline = underline;
        }

        public float getFontSize() {
            return fontSize;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public String getFont() {
            return font;
        }

        public void setFont(String font) {
            this.font = font;
        }

        public float getWordSpacing() {
            return wordSpacing;
        }

        public void setWordSpacing(float wordSpacing) {
            this.wordSpacing = wordSpacing;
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

        /**
         * Includes angel, antiWhite and textDir, which the subclass toString methods leave out. It
         * omits textColor and the inherited Data fields.
         */
        @Override
        public String toString() {
            return "TextCommonData{" +
                    "isUnderline=" + isUnderline +
                    ", isObliqueness=" + isObliqueness +
                    ", lineSpacing=" + lineSpacing +
                    ", isBold=" + isBold +
                    ", fontSize=" + fontSize +
                    ", font='" + font + '\'' +
                    ", wordSpacing=" + wordSpacing +
                    ", isStrikethrough=" + isStrikethrough +
                    ", textAlignment=" + textAlignment +
                    ", angel=" + angel +
                    ", antiWhite=" + antiWhite +
                    ", textDir=" + textDir +
                    '}';
        }
    }

    /**
     * Base for every element payload. It holds the bounds as double coordinates and sizes, an
     * integer rotation, the lock and aspect-ratio flags, a view tag and a mirror flag. Every bean
     * that getDataBean returns extends this class, so these fields are always available through
     * the declared Data return type.
     */
    public static class Data implements Serializable {

        //#1 bound directory X
        private double x;
        //#1 bound directory Y
        private double y;
        //#1 bound rotation
        private int rotation;
        //#1 bound diretory width
        private double width;
        //#1 bound diretory height
        private double height;
        //#1 move lock ,default false
        private boolean isLock;
        //#1 aspectRatio ,default false
        private boolean isNeedKeepAspectRatio = false;
        //#1 the data tag
        private long viewTag;
        /**
         * 左右镜像  true or false
         */
        private boolean isMirror;

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }

        public int getRotation() {
            return rotation;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public double getWidth() {
            return width;
        }

        public void setWidth(double width) {
            this.width = width;
        }

        public double getHeight() {
            return height;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public boolean isLock() {
            return isLock;
        }

        public void setLock(boolean lock) {
            isLock = lock;
        }

        public boolean isNeedKeepAspectRatio() {
            return isNeedKeepAspectRatio;
        }

        public void setNeedKeepAspectRatio(boolean needKeepAspectRatio) {
            isNeedKeepAspectRatio = needKeepAspectRatio;
        }

        public long getViewTag() {
            return viewTag;
        }

        public void setViewTag(long viewTag) {
            this.viewTag = viewTag;
        }

        public boolean isMirror() {
            return isMirror;
        }

        public void setMirror(boolean mirror) {
            isMirror = mirror;
        }


        /**
         * Puts each field on its own line. The subclasses override this method and do not call it,
         * so their output omits these bounds.
         */
        @Override
        public String toString() {
            return "Data{" + '\n' +
                    "x=" + x + '\n' +
                    ", y=" + y + '\n' +
                    ", rotation=" + rotation + '\n' +
                    ", width=" + width + '\n' +
                    ", height=" + height + '\n' +
                    ", isLock=" + isLock + '\n' +
                    ", isNeedKeepAspectRatio=" + isNeedKeepAspectRatio + '\n' +
                    ", viewTag=" + viewTag + '\n' +
                    ", isMirror=" + isMirror + '\n' +
                    '}';
        }
    }

    /**
     * One element of a template: its position, numeric type and JSON payload. The type chooses
     * which Data subclass getDataBean parses the payload into. Lists of these are what
     * setRibbonData and setRibbonDatas convert to and from JSON.
     */
    @Entity
    @SuppressWarnings("WeakerAccess")
    @TypeConverters(TemplateDataConverter.class)
    public static class RibbonData implements Serializable {
        /**
         * Position value carried with the element. The class stores it but does not use it for
         * ordering.
         */
        @Expose
        private int position;
        /**
         * Ribbon type code, compared against the Ribbon constants' getValue() results to choose
         * the payload class.
         */
        @Expose
        private int type;
        /**
         * Serialized payload. getData overwrites it from dataBean whenever dataBean is set, so it
         * is the source of truth only until getDataBean has been called.
         */
        @Expose
        private String data;
        /**
         * Parsed payload, cached by getDataBean. It is replaced by a fresh parse of data on every
         * call whose type is known.
         */
        private Data dataBean;
        /**
         * Read as VIP only when it equals 1. Other values, such as 2, count as not VIP in isVip.
         */
        private int isVip;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getData() {
            // Re-serializes dataBean and overwrites the stored data string, so the result reflects
            // dataBean, not whatever setData last stored. If dataBean is still null (only setData
            // has been called), the stored data is returned as it is.
            if (dataBean != null) {
                data = GsonHolder.getSingletonGson().toJson(dataBean);
            }
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        /**
         * Parses data again on every call and replaces the cached dataBean. Any edits made to a
         * bean returned earlier are therefore lost, unless getData was called in between to write
         * them back into data. The branches are checked in order, and only one can match a given
         * type.
         */
        public Data getDataBean() {
            Gson singletonGson = GsonHolder.getSingletonGson();
            if (type == Ribbon.Text.getValue()) {
                dataBean = singletonGson.fromJson(data, TextData.class);
            } else if (type == Ribbon.Barcode.getValue()) {
                dataBean = singletonGson.fromJson(data, BarcodeData.class);
            } else if (type == Ribbon.QrCode.getValue()) {
                dataBean = singletonGson.fromJson(data, QrCodeData.class);
            } else if (type == Ribbon.Picture.getValue()) {
                dataBean = singletonGson.fromJson(data, PictureData.class);
            } else if (type == Ribbon.Time.getValue()) {
                dataBean = singletonGson.fromJson(data, TimeData.class);
            } else if (type == Ribbon.Material.getValue()) {
                dataBean = singletonGson.fromJson(data, MaterialData.class);
            } else if (type == Ribbon.Frame.getValue()) {
                dataBean = singletonGson.fromJson(data, FrameDataData.class);
            } else if (type == Ribbon.Shape.getValue() || type == Ribbon.Line.getValue()) {
                dataBean = singletonGson.fromJson(data, ShapeData.class);
            } else if (type == Ribbon.Serial.getValue()) {
                dataBean = singletonGson.fromJson(data, SerialData.class);
            } else if (type == Ribbon.Table.getValue()) {
                dataBean = singletonGson.fromJson(data, TableViewData.class);
            } else if (type == Ribbon.Excel.getValue()) {
                dataBean = singletonGson.fromJson(data, ExcelData.class);
            }
            // For a type that matches none of the branches, the previous dataBean is returned
            // unchanged; on a fresh instance that is null.
            return dataBean;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        /**
         * True only for the value 1. Zero, the default, and any other value give false.
         */
        public boolean isVip() {
            return isVip == 1;
        }

        @Override
        public String toString() {
            return "RibbonData{\n" +
                    "position=" + position + '\n' +
                    ", type=" + type + '\n' +
                    ", data='" + data + '\'' + '\n' +
                    ", dataBean=" + dataBean + '\n' +
                    ", isVip=" + isVip + '\n' +
                    '}';
        }
    }

    public TemplateType getTemplateType() {
        return templateType;
    }

    public void setTemplateType(TemplateType templateType) {
        this.templateType = templateType;
    }

    /**
     * These checks look only at the in-memory templateType. After a row is loaded it is Local
     * until a caller sets it, whatever the stored data says.
     */
    public boolean isTempTypeShare() {
        return templateType == TemplateType.Share;
    }

    public boolean isTempTypeOnline() {
        return templateType == TemplateType.Online;
    }

    public boolean isSystemTemplate() {
        return isSystemTemplate;
    }

    public void setSystemTemplate(boolean systemTemplate) {
        isSystemTemplate = systemTemplate;
    }

    public boolean isTempTypeHistory() {
        return templateType == TemplateType.History;
    }

    public boolean isTempTypeLocal() {
        return templateType == TemplateType.Local;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @NonNull
    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(@NonNull long templateId) {
        this.templateId = templateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    @NonNull
    public String getPrintImage() {
        return printImage;
    }

    public void setPrintImage(@NonNull String printImage) {
        this.printImage = printImage;
    }


    @NonNull
    public String getRibbonData() {
        return ribbonData;
    }

    /**
     * Stores the JSON and, when it is not empty, parses it into the ribbonDatas list, replacing
     * the old list. An empty string leaves the previous list in place, so the two forms can then
     * disagree. The string is checked with isEmpty, so it has to be non-null.
     */
    public void setRibbonData(String ribbonData) {
        this.ribbonData = ribbonData;
        // The list is rebuilt only from non-empty JSON. Passing "" does not clear ribbonDatas.
        if (!ribbonData.isEmpty()) {
            this.ribbonDatas = GsonHolder.getSingletonGson().fromJson(ribbonData,
                    new TypeToken<List<RibbonData>>() {
                    }.getType());
        }
    }


    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }


    public String getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public List<RibbonData> getRibbonDatas() {
        return ribbonDatas;
    }

    /**
     * Stores the list and, when it has at least one element, serializes it into the ribbonData
     * column. An empty list leaves the previous JSON string as it was, so saving after clearing
     * every element keeps the old elements in the stored column. The size check requires a
     * non-null list.
     */
    public void setRibbonDatas(List<RibbonData> ribbonData) {
        this.ribbonDatas = ribbonData;
        // The JSON is rebuilt only from a non-empty list, and it is this string that Room
        // persists.
        if (ribbonDatas.size() > 0) {
            this.ribbonData = GsonHolder.getSingletonGson().toJson(ribbonDatas);
        }
    }

    @NonNull
    public String getSupportDevices() {
        return supportDevices;
    }

    public void setSupportDevices(@NonNull String supportDevices) {
        this.supportDevices = supportDevices;
    }

    public float getGap() {
        return gap;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    public void setHistoricalPaths(List<String> historicalPaths) {
        this.historicalPaths = historicalPaths;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public int getTempVersion() {
        return tempVersion;
    }

    public void setTempVersion(int tempVersion) {
        this.tempVersion = tempVersion;
    }

    @NonNull
    public String getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(@NonNull String paperCode) {
        this.paperCode = paperCode;
    }

    /**
     * Template-level VIP check. Only the stored value 1 counts as VIP.
     */
    public boolean isVip() {
        return isVip == 1;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getHistoryType() {
        return historyType;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceImg() {
        return deviceImg;
    }

    public void setDeviceImg(String deviceImg) {
        this.deviceImg = deviceImg;
    }

    /**
     * Translates the stored code 1 into 90 degrees and returns every other value as it is. For
     * example, a stored 1 returns 90, a stored 90 returns 90, and a stored 0 returns 0. Because
     * the setter does not translate, getRotation can differ from the value that was set.
     */
    public int getRotation() {
        if (rotation == 1) {
            return 90;
        }
        return rotation;
    }

    /**
     * Stores the raw value without mapping it, so setRotation(1) makes getRotation return 90.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getIsLengthFixed() {
        return isLengthFixed;
    }

    public void setIsLengthFixed(int isLengthFixed) {
        this.isLengthFixed = isLengthFixed;
    }

    /**
     * True only when the stored flag equals 1. getIsLengthFixed returns the raw integer.
     */
    public boolean isLengthFixed() {
        return isLengthFixed == 1;
    }

    public float getTailLength() {
        return tailLength;
    }

    public void setTailLength(float tailLength) {
        this.tailLength = tailLength;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public long getPrintTime() {
        return printTime;
    }

    public void setPrintTime(long printTime) {
        this.printTime = printTime;
    }

    /**
     * Returns the stored list reference without a null check, so it is null when no value was set
     * or loaded.
     */
    @NonNull
    public List<String> getPaperBg() {
        return paperBg;
    }

    public void setPaperBg(@NonNull List<String> paperBg) {
        this.paperBg = paperBg;
    }

    public int getOutPutDirection() {
        return outPutDirection;
    }

    public void setOutPutDirection(int outPutDirection) {
        this.outPutDirection = outPutDirection;
    }

    public int getTailDirection() {
        return tailDirection;
    }

    public void setTailDirection(int tailDirection) {
        this.tailDirection = tailDirection;
    }

    public boolean isCable() {
        return isCable;
    }

    public void setCable(boolean cable) {
        isCable = cable;
    }

    public boolean isHasPaperBg() {
        return hasPaperBg;
    }

    public void setHasPaperBg(boolean hasPaperBg) {
        this.hasPaperBg = hasPaperBg;
    }

    public PrintSettings getSettings() {
        return settings;
    }

    public void setSettings(PrintSettings settings) {
        this.settings = settings;
    }

    /**
     * Lists only a subset of the stored columns; device, paper, tail and direction fields are left
     * out. It prints the raw rotation value rather than the mapped value from getRotation.
     */
    @Override
    public String toString() {
        return "Template{" +
                "id=" + id + "\n" +
                "templateId=" + templateId + "\n" +
                ", name='" + name + '\'' + "\n" +
                ", ribbonDatas=" + ribbonDatas + "\n" +
                ", ribbonData='" + ribbonData + '\'' + "\n" +
                ", rotation=" + rotation + "\n" +
                ", paperType=" + paperType + "\n" +
                ", appVersion='" + appVersion + '\'' + "\n" +
                ", width=" + width + "\n" +
                ", height=" + height + "\n" +
                ", appPlatform='" + appPlatform + '\'' + "\n" +
                ", createTime=" + createTime + "\n" +
                ", updateTime=" + updateTime + "\n" +
                ", preview='" + preview + '\'' + "\n" +
                ", printImage='" + printImage + '\'' + "\n" +
                ", useCount=" + useCount + "\n" +
                ", isSelected=" + isSelected + "\n" +
                ", supportDevices=" + supportDevices + "\n" +
                ", gap=" + gap + "\n" +
                ", isVip=" + isVip + "\n" +
                '}';
    }
}
