/*
 * Carries one template's detail record, which Gson maps to and from JSON with each field tied to a
 * fixed key. convertToDetailDTO builds a record from a Template bean. It renames fields, turns a
 * boolean into a 1/0 flag, and stores the update time both as a formatted string and as a raw
 * number. Reads go through plain accessors, with two exceptions: getUpdateTimeStamp scales second
 * values to milliseconds, and isLengthFixed turns its int flag into a boolean.
 */
package com.galnotra.android.edit.ui.dto;

import com.talranex.uitils.DateUtils2;
import com.google.gson.annotations.SerializedName;
import com.galnotra.android.edit.ui.bean.Template;

import java.util.List;

public class TemplateDetailDTO {

    /**
     * Gson reads and writes each field under the key in its SerializedName. The flags isCable and
     * isLengthFixed use 1 for true, as shown by convertToDetailDTO and isLengthFixed.
     */
    @SerializedName("bg")
    private List<String> bg;
    @SerializedName("cableLength")
    private int cableLength;
    @SerializedName("cableRotation")
    private int cableRotation;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("hasBg")
    private int hasBg;
    @SerializedName("height")
    private float height;
    @SerializedName("id")
    private long id;
    @SerializedName("isCable")
    private int isCable;
    @SerializedName("gap")
    private float gap;
    @SerializedName("name")
    private String name;
    @SerializedName("paperCode")
    private String paperCode;
    @SerializedName("paperType")
    private int paperType;
    @SerializedName("preview")
    private String preview;
    @SerializedName("ribbonData")
    private String ribbonData;
    @SerializedName("rotation")
    private int rotation;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("updateTimeStamp")
    private long updateTimeStamp;
    @SerializedName("userId")
    private int userId;
    @SerializedName("width")
    private float width;
    @SerializedName("version")
    private int version;
    @SerializedName("device")
    private String device;
    @SerializedName("isVip")
    private int isVip;
    @SerializedName("isLengthFixed")
    private int isLengthFixed;

    /**
     * A null template gives null rather than an empty record. Only the fields set below are
     * copied. Because of that, id, userId, bg, hasBg and isLengthFixed keep their defaults: null
     * for the list and 0 for the numbers.
     */
    public static TemplateDetailDTO convertToDetailDTO(Template template) {
        if (template == null) {
            return null;
        }
        TemplateDetailDTO ddto = new TemplateDetailDTO();

        ddto.setDevice(template.getSupportDevices());
        // The int cast truncates, so a fractional tail length such as 12.7 is stored as 12.
        ddto.setCableLength((int) template.getTailLength());
        // The template's tail direction becomes cableRotation, and its output direction becomes
        // rotation further down. A caller looking for matching names will not find them.
        ddto.setCableRotation(template.getTailDirection());
        ddto.setGap(template.getGap());
        ddto.setHeight(template.getHeight());
        // The boolean is stored as the int flag the JSON uses: true becomes 1 and false becomes 0.
        ddto.setIsCable(template.isCable() ? 1 : 0);
        ddto.setName(template.getName());
        ddto.setIsVip(template.getIsVip());
        ddto.setPaperCode(template.getPaperCode());
        ddto.setPaperType(template.getPaperType());
        ddto.setPreview(template.getPreview());
        ddto.setRibbonData(template.getRibbonData());
        ddto.setRotation(template.getOutPutDirection());
        ddto.setVersion(template.getTempVersion());
        ddto.setWidth(template.getWidth());
        // Both times are kept as formatted strings for display. The numeric update time is also
        // kept raw below, so getUpdateTimeStamp can rescale it.
        ddto.setCreateTime(DateUtils2.formatYMDHMS(template.getCreateTime()));
        ddto.setUpdateTime(DateUtils2.formatYMDHMS(template.getUpdateTime()));
        ddto.setUpdateTimeStamp(template.getUpdateTime());

        return ddto;
    }

    /**
     * Plain accessors follow. Only getUpdateTimeStamp and isLengthFixed derive a value instead of
     * returning the stored field.
     */
    public List<String> getBg() {
        return bg;
    }

    public void setBg(List<String> bg) {
        this.bg = bg;
    }

    public int getCableLength() {
        return cableLength;
    }

    public void setCableLength(int cableLength) {
        this.cableLength = cableLength;
    }

    public int getCableRotation() {
        return cableRotation;
    }

    public void setCableRotation(int cableRotation) {
        this.cableRotation = cableRotation;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getHasBg() {
        return hasBg;
    }

    public void setHasBg(int hasBg) {
        this.hasBg = hasBg;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsCable() {
        return isCable;
    }

    public void setIsCable(int isCable) {
        this.isCable = isCable;
    }

    public float getGap() {
        return gap;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getRibbonData() {
        return ribbonData;
    }

    public void setRibbonData(String ribbonData) {
        this.ribbonData = ribbonData;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTimeStamp() {
        // A 10-digit value is in seconds; convert it to milliseconds
        String timestamp = String.valueOf(updateTimeStamp);
        // The check counts decimal characters. For example, 1234567890 has 10 digits and is
        // returned as 1234567890000, while a 13-digit millisecond value or 0 is returned
        // unchanged. The setter and toString keep the raw stored value, not this scaled one.
        if (timestamp.length() == 10) {
            return updateTimeStamp * 1000;
        } else {
            return updateTimeStamp;
        }
    }

    public void setUpdateTimeStamp(long updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsLengthFixed() {
        return isLengthFixed;
    }

    public void setIsLengthFixed(int isLengthFixed) {
        this.isLengthFixed = isLengthFixed;
    }

    /**
     * Only exactly 1 counts as fixed; 0, 2 or any other value gives false. Gson serializes the int
     * field itself, not this boolean.
     */
    public boolean isLengthFixed() {
        return this.isLengthFixed == 1;
    }

    @Override
    public String toString() {
        // The bg list is printed inside quotes as its list form. isLengthFixed is not included in
        // the output.
        return "TemplateDetailDTO{" +
                "bg='" + bg + '\'' +
                ", cableLength=" + cableLength +
                ", cableRotation=" + cableRotation +
                ", createTime='" + createTime + '\'' +
                ", hasBg=" + hasBg +
                ", height=" + height +
                ", id=" + id +
                ", isCable=" + isCable +
                ", gap=" + gap +
                ", name='" + name + '\'' +
                ", paperCode='" + paperCode + '\'' +
                ", paperType=" + paperType +
                ", preview='" + preview + '\'' +
                ", ribbonData='" + ribbonData + '\'' +
                ", rotation=" + rotation +
                ", updateTime='" + updateTime + '\'' +
                ", updateTimeStamp=" + updateTimeStamp +
                ", userId=" + userId +
                ", width=" + width +
                ", device=" + device +
                ", version=" + version +
                ", isVip=" + isVip +
                '}';
    }
}
