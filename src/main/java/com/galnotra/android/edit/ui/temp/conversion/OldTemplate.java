/*
 * Holds a label template as a Room row in the "temp" table. Its list of placed elements is stored
 * as one JSON text column, ribbonData, and mirrored in the unstored list ribbonDatas.
 * setRibbonData parses the text into the list, and setRibbonDatas serializes the list into the
 * text, so the two match only when changes pass through these setters. Each OldRibbonData pairs a
 * type code with a JSON payload. getDataBean picks an OldData subclass by that code and parses the
 * payload, and getData writes the parsed object back to JSON. The nested OldData classes share
 * position, size and print geometry, and each adds the fields of one element kind.
 */
package com.galnotra.android.edit.ui.temp.conversion;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

@Entity(tableName = "temp")
public class OldTemplate implements Serializable {
    /**
     * With autoGenerate, Room treats an id of 0 as unset on insert and assigns a new row id, so a
     * new template should keep the default 0 until it is saved.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * Parsed form of ribbonData, never stored. It is filled only by setRibbonData or
     * setRibbonDatas, so an instance whose ribbonData field is assigned directly keeps this null
     * until one of them runs.
     */
    @Expose
    @Ignore
    public List<OldRibbonData> ribbonDatas;
    /**
     * JSON array text of the elements, kept in a NOT NULL column. The field has no initializer, so
     * it is null on a fresh instance until set, and setRibbonData throws on null because it calls
     * isEmpty().
     */
    @Expose
    @NonNull
    @ColumnInfo(name = "ribbonData")
    public String ribbonData;
    @Expose
    @NonNull
    @ColumnInfo(name = "name")
    public String name;
    @Expose
    @ColumnInfo(name = "referenceHeight")
    public double referenceHeight;
    @Expose
    @ColumnInfo(name = "rotation")
    public int rotation;
    @Expose
    @ColumnInfo(name = "backgroundSrc")
    public String backgroundSrc;
    @Expose
    @ColumnInfo(name = "paperType")
    public int paperType;
    @Expose
    @ColumnInfo(name = "appVersion")
    public String appVersion;
    @Expose
    @ColumnInfo(name = "referenceWidth")
    public int referenceWidth;
    @Expose
    @ColumnInfo(name = "width")
    public int width;
    @Expose
    @ColumnInfo(name = "height")
    public int height;
    /**
     * Defaults to "Android" on each new instance; a value read from the table or passed to
     * setAppPlatform replaces it.
     */
    @Expose
    @ColumnInfo(name = "appPlatform")
    public String appPlatform = "Android";
    @Expose
    @ColumnInfo(name = "createTime")
    public int createTime;
    @Expose
    @ColumnInfo(name = "updateTime")
    public long updateTime;
    /**
     * preview, printImage and modelName start as "" so a fresh instance satisfies their NOT NULL
     * columns without being set.
     */
    @Expose
    @NonNull
    @ColumnInfo(name = "preview")
    public String preview = "";
    @Expose
    @NonNull
    @ColumnInfo(name = "printImage")
    public String printImage = "";
    @ColumnInfo(name = "useCount")
    public int useCount;
    /**
     * Defaults to true; Room stores the boolean as an integer 0 or 1. The accessors are isGap()
     * and setGap(), which assigns this field.
     */
    @ColumnInfo(name = "isGap")
    public boolean isGap = true;
    @Expose
    @NonNull
    @ColumnInfo(name = "modelName")
    public String modelName = "";

    @Ignore
    public boolean isSelected; //内部属性，不需要访问DB

    public String getAppPlatform() {
        return appPlatform;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBackgroundSrc() {
        return backgroundSrc;
    }

    public int getCreateTime() {
        return createTime;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getModelName() {
        return modelName;
    }

    public String getName() {
        return name;
    }

    public int getPaperType() {
        return paperType;
    }

    public String getPreview() {
        return preview;
    }

    @NonNull
    public String getPrintImage() {
        return printImage;
    }

    public double getReferenceHeight() {
        return referenceHeight;
    }

    public int getReferenceWidth() {
        return referenceWidth;
    }

    /**
     * Returns the text as last set. Editing the list from getRibbonDatas in place does not refresh
     * it; only setRibbonDatas or setRibbonData rewrite it.
     */
    @NonNull
    public String getRibbonData() {
        return ribbonData;
    }

    /**
     * Returns the live list, not a copy, so changes to it change this template. It is null until a
     * setter fills it, and stays null if setRibbonData first received "".
     */
    public List<OldRibbonData> getRibbonDatas() {
        return ribbonDatas;
    }

    public int getRotation() {
        return rotation;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUseCount() {
        return useCount;
    }

    public int getWidth() {
        return width;
    }

    public boolean isGap() {
        return isGap;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBackgroundSrc(String backgroundSrc) {
        this.backgroundSrc = backgroundSrc;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setGap(boolean gap) {
        isGap = gap;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setPrintImage(@NonNull String printImage) {
        this.printImage = printImage;
    }

    public void setReferenceHeight(double referenceHeight) {
        this.referenceHeight = referenceHeight;
    }

    public void setReferenceWidth(int referenceWidth) {
        this.referenceWidth = referenceWidth;
    }

    /**
     * Stores the text first, then parses it into ribbonDatas. The anonymous TypeToken subclass
     * carries the generic List<OldRibbonData> type to Gson, which a plain class literal cannot.
     * Each parsed element gets position, type and data from the JSON keys, and getDataBean must
     * still be called on it to obtain the typed element. Text that is not a JSON array makes Gson
     * throw after ribbonData has already been replaced.
     */
    public void setRibbonData(String ribbonData) {
        this.ribbonData = ribbonData;
        // The empty string skips parsing, so ribbonDatas keeps its previous value instead of being
        // cleared. For example, after setRibbonDatas(list) and then setRibbonData(""),
        // getRibbonDatas still returns list while getRibbonData returns "".
        if (!ribbonData.isEmpty())
            this.ribbonDatas = new Gson().fromJson(ribbonData, new TypeToken<List<OldRibbonData>>() {
            }.getType());
    }

    /**
     * Serializes the list back into ribbonData, which is the column Room persists. An empty list
     * stores the empty JSON list, which reads back as no elements. A null list throws on size()
     * after ribbonDatas has been set to null.
     */
    public void setRibbonDatas(List<OldRibbonData> ribbonData) {
        this.ribbonDatas = ribbonData;
        // Gson reads fields, not getters, so each element's data is written as currently stored,
        // and a non-null dataBean field is written alongside it. An element whose bean was edited
        // needs getData called first, which copies the bean into data; otherwise the stored text
        // keeps the old payload.
        if (ribbonData.size() > 0)
            this.ribbonData = new Gson().toJson(ribbonDatas);
        else
            this.ribbonData = "[]";
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Builds a multi-line dump under the label "Template". ribbonDatas is printed through each
     * element's toString, and a null list prints as "null".
     */
    @Override
    public String toString() {
        return "Template{" +
                "id=" + id +
                "\n, name='" + name + '\'' +
                "\n, modelName='" + modelName + '\'' +
                "\n, ribbonDatas=" + ribbonDatas +
                "\n, ribbonData='" + ribbonData + '\'' +
                "\n, referenceHeight=" + referenceHeight +
                "\n, rotation=" + rotation +
                "\n, backgroundSrc='" + backgroundSrc + '\'' +
                "\n, paperType=" + paperType +
                "\n, appVersion='" + appVersion + '\'' +
                "\n, referenceWidth=" + referenceWidth +
                "\n, width=" + width +
                "\n, height=" + height +
                "\n, appPlatform='" + appPlatform + '\'' +
                "\n, createTime=" + createTime +
                "\n, updateTime=" + updateTime +
                "\n, preview='" + preview + '\'' +
                "\n, printImage='" + printImage + '\'' +
                "\n, useCount=" + useCount +
                "\n, isGap=" + isGap +
                "\n, isSelected=" + isSelected +
                "\n}";
    }

    /**
     * Holds the geometry shared by every element kind, parsed from an element's data JSON, whose
     * keys match these field names. Gson creates the object through the default constructor and
     * fills only the keys present, so absent keys keep their defaults; for example,
     * needKeepAspectRatio stays false.
     */
    public static class OldData implements Serializable {
        public boolean needKeepAspectRatio = false;
        public boolean lock;
        public double x;
        public double y;
        public int rotation;
        public double width;
        public double height;
        public double printW;
        public double printH;
        public double heightRatio;
        public double widthRatio;
        public double xPx;
        public double yPx;

        public double getHeight() {
            return height;
        }

        public double getHeightRatio() {
            return heightRatio;
        }

        public double getPrintH() {
            return printH;
        }

        public double getPrintW() {
            return printW;
        }

        public int getRotation() {
            return rotation;
        }

        public double getWidth() {
            return width;
        }

        public double getWidthRatio() {
            return widthRatio;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public double getxPx() {
            return xPx;
        }

        public double getyPx() {
            return yPx;
        }

        public boolean isLock() {
            return lock;
        }

        public boolean isNeedKeepAspectRatio() {
            return needKeepAspectRatio;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public void setHeightRatio(double heightRatio) {
            this.heightRatio = heightRatio;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        public void setNeedKeepAspectRatio(boolean needKeepAspectRatio) {
            this.needKeepAspectRatio = needKeepAspectRatio;
        }

        public void setPrintH(double printH) {
            this.printH = printH;
        }

        public void setPrintW(double printW) {
            this.printW = printW;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public void setWidth(double width) {
            this.width = width;
        }

        public void setWidthRatio(double widthRatio) {
            this.widthRatio = widthRatio;
        }

        public void setX(double x) {
            this.x = x;
        }

        public void setY(double y) {
            this.y = y;
        }

        public void setxPx(double xPx) {
            this.xPx = xPx;
        }

        public void setyPx(double yPx) {
            this.yPx = yPx;
        }

        /**
         * Prints position, size, rotation, lock, print size and the aspect flag; the ratio and
         * pixel fields are left out.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "\nx=" + x +
                    "\n, y=" + y +
                    "\n, rotation=" + rotation +
                    "\n, width=" + width +
                    "\n, height=" + height +
                    "\n, isLock=" + lock +
                    "\n, printH=" + printH +
                    "\n, printW=" + printW +
                    "\n, isNeedKeepAspectRatio=" + needKeepAspectRatio +
                    "\n}";
        }
    }

    /**
     * Carries the same five image fields as OldPictureOldData and OldMaterialOldData; only the
     * class that getDataBean picks for the type code tells them apart.
     */
    public static class OldFrameDataOldData extends OldData {
        public int extraFlags;
        public int imageMode;
        public int brightness;
        public int contrast;
        public String imageSrc;

        public int getBrightness() {
            return brightness;
        }

        public int getContrast() {
            return contrast;
        }

        public int getExtraFlags() {
            return extraFlags;
        }

        public int getImageMode() {
            return imageMode;
        }

        public String getImageSrc() {
            return imageSrc;
        }

        public void setBrightness(int brightness) {
            this.brightness = brightness;
        }

        public void setContrast(int contrast) {
            this.contrast = contrast;
        }

        public void setExtraFlags(int extraFlags) {
            this.extraFlags = extraFlags;
        }

        public void setImageMode(int imageMode) {
            this.imageMode = imageMode;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        /**
         * Overrides without calling super, so the base geometry does not appear in the output; the
         * other subclasses' toString methods do the same.
         */
        @Override
        public String toString() {
            return "FrameDataData{" +
                    "\nbrightness=" + brightness +
                    "\n, extraFlags=" + extraFlags +
                    "\n, contrast=" + contrast +
                    "\n, imageSrc='" + imageSrc + '\'' +
                    "\n, imageMode=" + imageMode +
                    "\n}";
        }
    }

    /**
     * Fields of a time element. dateFormatListJsonString and timeFormatListJsonString hold JSON
     * text as plain strings, so Gson writes them as nested strings and nothing in this class
     * parses them.
     */
    public static class OldTimeOldData extends OldData {
        public float fontSize;
        public float fontSizeSp; //sp
        public boolean strikethrough;
        public boolean underline;
        public float lineSpacing;
        public float wordSpacing;
        public boolean obliqueness;
        public boolean bold;
        public String font;
        public int textAlignment;
        public long timestamp;
        public String dateFormat;
        public String timeFormat;
        public long viewTag;
        public String dateFormatListJsonString;
        public String timeFormatListJsonString;

        public String getDateFormat() {
            return dateFormat;
        }

        public String getDateFormatListJsonString() {
            return dateFormatListJsonString;
        }

        public String getFont() {
            return font;
        }

        public float getFontSize() {
            return fontSize;
        }

        public float getFontSizeSp() {
            return fontSizeSp;
        }

        public float getLineSpacing() {
            return lineSpacing;
        }

        public int getTextAlignment() {
            return textAlignment;
        }

        public String getTimeFormat() {
            return timeFormat;
        }

        public String getTimeFormatListJsonString() {
            return timeFormatListJsonString;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public long getViewTag() {
            return viewTag;
        }

        public float getWordSpacing() {
            return wordSpacing;
        }

        public boolean isBold() {
            return bold;
        }

        public boolean isObliqueness() {
            return obliqueness;
        }

        public boolean isStrikethrough() {
            return strikethrough;
        }

        public boolean isUnderline() {
            return underline;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        public void setDateFormat(String dateFormat) {
            this.dateFormat = dateFormat;
        }

        public void setDateFormatListJsonString(String dateFormatListJsonString) {
            this.dateFormatListJsonString = dateFormatListJsonString;
        }

        public void setFont(String font) {
            this.font = font;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public void setFontSizeSp(float fontSizeSp) {
            this.fontSizeSp = fontSizeSp;
        }

        public void setLineSpacing(float lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        public void setObliqueness(boolean obliqueness) {
            this.obliqueness = obliqueness;
        }

        public void setStrikethrough(boolean strikethrough) {
            this.strikethrough = strikethrough;
        }

        public void setTextAlignment(int textAlignment) {
            this.textAlignment = textAlignment;
        }

        public void setTimeFormat(String timeFormat) {
            this.timeFormat = timeFormat;
        }

        public void setTimeFormatListJsonString(String timeFormatListJsonString) {
            this.timeFormatListJsonString = timeFormatListJsonString;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setUnderline(boolean underline) {
            this.underline = underline;
        }

        public void setViewTag(long viewTag) {
            this.viewTag = viewTag;
        }

        public void setWordSpacing(float wordSpacing) {
            this.wordSpacing = wordSpacing;
        }

        @Override
        public String toString() {
            // The two format list strings are left out of this dump, along with the base geometry.
            return "TimeData{" +
                    "isUnderline=" + underline +
                    "\n, isObliqueness=" + obliqueness +
                    "\n, lineSpacing=" + lineSpacing +
                    "\n, timeFormat=" + timeFormat +
                    "\n, fontSize=" + fontSize +
                    "\n, fontSizeSp=" + fontSizeSp +
                    "\n, font='" + font + '\'' +
                    "\n, timestamp=" + timestamp +
                    "\n, wordSpacing=" + wordSpacing +
                    "\n, dateFormat=" + dateFormat +
                    "\n, isStrikethrough=" + strikethrough +
                    "\n, isBold=" + bold +
                    "\n, textAlignment=" + textAlignment +
                    "\n, viewTag=" + viewTag +
                    "\n}";
        }
    }

    /**
     * Has the same fields and accessors as the frame and material classes; getDataBean returns
     * this class for the picture type code.
     */
    public static class OldPictureOldData extends OldData {
        public int extraFlags;
        public int imageMode;
        public int brightness;
        public int contrast;
        public String imageSrc;

        public int getBrightness() {
            return brightness;
        }

        public int getContrast() {
            return contrast;
        }

        public int getExtraFlags() {
            return extraFlags;
        }

        public int getImageMode() {
            return imageMode;
        }

        public String getImageSrc() {
            return imageSrc;
        }

        public void setBrightness(int brightness) {
            this.brightness = brightness;
        }

        public void setContrast(int contrast) {
            this.contrast = contrast;
        }

        public void setExtraFlags(int extraFlags) {
            this.extraFlags = extraFlags;
        }

        public void setImageMode(int imageMode) {
            this.imageMode = imageMode;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        @Override
        public String toString() {
            return "PictureData{" +
                    "imageSrc='" + imageSrc + '\'' +
                    "\n, contrast=" + contrast +
                    "\n, brightness=" + brightness +
                    "\n, extraFlags=" + extraFlags +
                    "\n, imageMode=" + imageMode +
                    "\n}";
        }
    }

    /**
     * Has the same fields and accessors as the frame and picture classes; getDataBean returns this
     * class for the material type code.
     */
    public static class OldMaterialOldData extends OldData {
        public int extraFlags;
        public int imageMode;
        public int brightness;
        public int contrast;
        public String imageSrc;

        public int getBrightness() {
            return brightness;
        }

        public int getContrast() {
            return contrast;
        }

        public int getExtraFlags() {
            return extraFlags;
        }

        public int getImageMode() {
            return imageMode;
        }

        public String getImageSrc() {
            return imageSrc;
        }

        public void setBrightness(int brightness) {
            this.brightness = brightness;
        }

        public void setContrast(int contrast) {
            this.contrast = contrast;
        }

        public void setExtraFlags(int extraFlags) {
            this.extraFlags = extraFlags;
        }

        public void setImageMode(int imageMode) {
            this.imageMode = imageMode;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        @Override
        public String toString() {
            return "MaterialData{" +
                    "imageSrc='" + imageSrc + '\'' +
                    "\n, contrast=" + contrast +
                    "\n, brightness=" + brightness +
                    "\n, extraFlags=" + extraFlags +
                    "\n, imageMode=" + imageMode +
                    "\n}";
        }
    }

    /**
     * QR element: its payload text in content, plus an int encodingType whose values are not
     * defined in this code.
     */
    public static class OldQrCodeOldData extends OldData {
        public int encodingType;
        public String content;

        public String getContent() {
            return content;
        }

        public int getEncodingType() {
            return encodingType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEncodingType(int encodingType) {
            this.encodingType = encodingType;
        }

        @Override
        public String toString() {
            return "QrCodeData{" +
                    "encodingType=" + encodingType +
                    "\n, content='" + content + '\'' +
                    "\n}";
        }
    }

    /**
     * The accessors are spelled getEncondingType and setEncondingType, while the field, and so the
     * JSON key that Gson reads and writes, is encodingType; the toString label uses the accessor
     * spelling. Here wordSpacing is an int, unlike the float in the text and time classes.
     */
    public static class OldBarcodeOldData extends OldData {
        public int wordSpacing;
        public int encodingType;
        public float fontSize;
        public float fontSizeSp;
        public int style;
        public String codeString;
        public String content;

        public String getCodeString() {
            return codeString;
        }

        public String getContent() {
            return content;
        }

        public int getEncondingType() {
            return encodingType;
        }

        public float getFontSize() {
            return fontSize;
        }

        public float getFontSizeSp() {
            return fontSizeSp;
        }

        public int getStyle() {
            return style;
        }

        public int getWordSpacing() {
            return wordSpacing;
        }

        public void setCodeString(String codeString) {
            this.codeString = codeString;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEncondingType(int encondingType) {
            this.encodingType = encondingType;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public void setFontSizeSp(float fontSizeSp) {
            this.fontSizeSp = fontSizeSp;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setWordSpacing(int wordSpacing) {
            this.wordSpacing = wordSpacing;
        }

        @Override
        public String toString() {
            return "BarcodeData{" +
                    "wordSpacing=" + wordSpacing +
                    "\n, encondingType=" + encodingType +
                    "\n, fontSize=" + fontSize +
                    "\n, fontSizeSp=" + fontSizeSp +
                    "\n, style=" + style +
                    "\n, codeString='" + codeString + '\'' +
                    "\n, content='" + content + '\'' +
                    "\n}";
        }
    }

    /**
     * Text element. Its styling fields and viewTag match OldTimeOldData; it adds content where the
     * time class adds the timestamp and format fields.
     */
    public static class OldTextOldData extends OldData {
        public float fontSize;
        public float fontSizeSp;   //sp
        public float wordSpacing;
        public float lineSpacing;
        public boolean bold;
        public boolean strikethrough;
        public boolean underline;
        public boolean obliqueness;
        public int textAlignment;
        public String font;
        public String content;
        public long viewTag;

        public String getContent() {
            return content;
        }

        public String getFont() {
            return font;
        }

        public float getFontSize() {
            return fontSize;
        }

        public float getFontSizeSp() {
            return fontSizeSp;
        }

        public float getLineSpacing() {
            return lineSpacing;
        }

        public int getTextAlignment() {
            return textAlignment;
        }

        public long getViewTag() {
            return viewTag;
        }

        public float getWordSpacing() {
            return wordSpacing;
        }

        public boolean isBold() {
            return bold;
        }

        public boolean isObliqueness() {
            return obliqueness;
        }

        public boolean isStrikethrough() {
            return strikethrough;
        }

        public boolean isUnderline() {
            return underline;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFont(String font) {
            this.font = font;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public void setFontSizeSp(float fontSizeSp) {
            this.fontSizeSp = fontSizeSp;
        }

        public void setLineSpacing(float lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        public void setObliqueness(boolean obliqueness) {
            this.obliqueness = obliqueness;
        }

        public void setStrikethrough(boolean strikethrough) {
            this.strikethrough = strikethrough;
        }

        public void setTextAlignment(int textAlignment) {
            this.textAlignment = textAlignment;
        }

        public void setUnderline(boolean underline) {
            this.underline = underline;
        }

        public void setViewTag(long viewTag) {
            this.viewTag = viewTag;
        }

        public void setWordSpacing(float wordSpacing) {
            this.wordSpacing = wordSpacing;
        }

        @Override
        public String toString() {
            return "TextData{" +
                    "isUnderline=" + underline +
                    "\n, isObliqueness=" + obliqueness +
                    "\n, lineSpacing=" + lineSpacing +
                    "\n, isBold=" + bold +
                    "\n, fontSize=" + fontSize +
                    "\n, fontSizeSp=" + fontSizeSp +
                    "\n, content='" + content + '\'' +
                    "\n, font='" + font + '\'' +
                    "\n, wordSpacing=" + wordSpacing +
                    "\n, isStrikethrough=" + strikethrough +
                    "\n, textAlignment=" + textAlignment +
                    "\n, viewTag=" + viewTag +
                    "\n}";
        }
    }

    @TypeConverters(OldRibbonDataConverter.class)
    @Entity
    public static class OldRibbonData implements Serializable {
        @Expose
        public int position;
        /**
         * Compared against the Ribbon constants' getValue() in getDataBean; a code matching none
         * leaves dataBean untouched.
         */
        @Expose
        public int type;
        @Expose
        public String data;
        public OldData dataBean;

        /**
         * This getter has a side effect: it overwrites data with the JSON of dataBean before
         * returning it. If dataBean was never set or parsed, the stored data is returned as it is.
         */
        public String getData() {
            if (this.dataBean != null) {
                // toJson(Object) uses the runtime class, so subclass fields such as content or
                // imageSrc are written, not just the OldData ones.
                this.data = new Gson().toJson(this.dataBean);
            }
            return this.data;
        }

        /**
         * Reparses data on every call and replaces dataBean with the new object, so edits made to
         * an earlier returned bean are dropped unless getData ran in between. Example: b =
         * getDataBean(); b.x = 5; getData() then writes x 5 into data, and the next getDataBean()
         * returns a new object with x 5. Skipping getData gives a new object with the old x. If
         * data is null, Gson returns null and dataBean becomes null.
         */
        public OldData getDataBean() {
            Gson gson = new Gson();
            // The checks run in order and the first matching code wins. A code matching none of
            // the seven skips parsing and returns dataBean as it was, possibly null.
            if (type == Ribbon.Text.getValue()) {
                this.dataBean = gson.fromJson(data, OldTextOldData.class);
            } else if (type == Ribbon.Barcode.getValue()) {
                this.dataBean = gson.fromJson(data, OldBarcodeOldData.class);
            } else if (type == Ribbon.QrCode.getValue()) {
                this.dataBean = gson.fromJson(data, OldQrCodeOldData.class);
            } else if (type == Ribbon.Picture.getValue()) {
                this.dataBean = gson.fromJson(data, OldPictureOldData.class);
            } else if (type == Ribbon.Time.getValue()) {
                this.dataBean = gson.fromJson(data, OldTimeOldData.class);
            } else if (type == Ribbon.Material.getValue()) {
                this.dataBean = gson.fromJson(data, OldMaterialOldData.class);
            } else if (type == Ribbon.Frame.getValue()) {
                this.dataBean = gson.fromJson(data, OldFrameDataOldData.class);
            }
            return this.dataBean;
        }

        public int getPosition() {
            return position;
        }

        public int getType() {
            return type;
        }

        /**
         * Does not clear dataBean, so if a bean was parsed earlier, the next getData call
         * overwrites this text with that bean's JSON. After getDataBean(), calling setData(s) and
         * then getData() returns the old bean's JSON, not s.
         */
        public void setData(String data) {
            this.data = data;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Does not reparse; the new code takes effect at the next getDataBean call, which parses
         * data as the class for that code.
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * Prints the data field directly, not through getData, so it shows the stored text even
         * when dataBean holds newer values.
         */
        @Override
        public String toString() {
            return "RibbonData{" +
                    "\nposition=" + position +
                    "\n, type=" + type +
                    "\n, data='" + data + '\'' +
                    "\n, dataBean=" + dataBean +
                    "\n}";
        }
    }
}
