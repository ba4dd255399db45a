/*
 * Room entity for one label paper entry in the LabelPaperListItem table. It holds the paper's
 * size, print direction, ribbon settings, backing-paper images and source. Two factory methods
 * build fresh instances, one from a Devices default paper and one from a PaperInfo, and both stamp
 * the current time so the unique (timestamp, code) index sees a new pair. The isCable and hasBg
 * flags are stored as 0/1 ints, and the list fields are stored through ListTypeConverters.
 * isHorizontalDirection and isPaperTypeContinuous derive booleans from rotation and type.
 */
package com.galnotra.android.edit.ui.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.talranex.data.BaseModel;
import com.galnotra.android.edit.ui.temp.database.ListTypeConverters;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;

import java.io.Serializable;
import java.util.List;

/*
 * 纸张列表--实体类
 * */

@Entity(indices = {@Index(value = {"timestamp", "code"}, unique = true)}, tableName = "LabelPaperListItem")
public class LabelPaperListItem extends BaseModel implements Serializable {

    //id号
    @ColumnInfo(name = "id")
    @PrimaryKey()
    private int id;

    //打印机型号
    @ColumnInfo(name = "modelType")
    private String modelType;

    //纸张唯一code
    @ColumnInfo(name = "code")
    private String code;

    //图片链接
    @ColumnInfo(name = "image")
    private String image;

    //纸张名称
    @ColumnInfo(name = "name")
    private String name;

    //纸张类型，如连续纸
    @ColumnInfo(name = "type")
    private int type;

    //宽度
    @ColumnInfo(name = "labelWidth")
    private float labelWidth;

    //高度
    @ColumnInfo(name = "labelHeight")
    private float labelHeight;

    //打印方向
    @ColumnInfo(name = "rotation")
    private int rotation;

    //是否为色带 0为否 1为是
    @ColumnInfo(name = "isCable")
    private int isCable;

    //色带方向
    @ColumnInfo(name = "cableRotation")
    private int cableRotation;

    //色带长度
    @ColumnInfo(name = "cableLength")
    private float cableLength;

    //是否带底纸 0为否 1为是
    @ColumnInfo(name = "hasBg")
    private int hasBg;

    //底纸路径
    @ColumnInfo(name = "bg")
    @TypeConverters(ListTypeConverters.class)
    private List<String> bg;

    //纸张来源类型 系统默认、云端获取、用户自定义
    @ColumnInfo(name = "labelType")
    private String labelType;

    //间隙
    @ColumnInfo(name = "gap")
    private float gap;

    //购买地址
    @ColumnInfo(name = "paperPurchaseUrl")
    private String paperPurchaseUrl;

    // Defaults to the creation time and forms the unique index together with code. Inserting two
    // rows with the same code and the same millisecond timestamp therefore breaks the unique
    // constraint.
    @ColumnInfo(name = "timestamp")
    private long timestamp = System.currentTimeMillis();


    // Has no @ColumnInfo, so Room names the column after the field. The list is stored through the
    // same converter as bg.
    @TypeConverters(ListTypeConverters.class)
    private List<String> modelTypeList;

    // Source-type codes 1 to 3 are ints, while the labelType field is a String, so any comparison
    // between them needs a conversion.
    public static final int labelTypeSystem = 1;

    public static final int labelTypeCloud = 2;

    public static final int labelTypeUser = 3;

    /**
     * 将打印机的默认纸张信息转成纸张样式
     */
    public LabelPaperListItem analysisDevicesNormalRFIDInfoIntoPaperInfo(Devices devices) {
        // Returns a new object and leaves the receiver untouched. Fields not copied here keep
        // their defaults: id 0, isCable 0, hasBg 0, and bg and image null.
        LabelPaperListItem paperInfo = new LabelPaperListItem();
        // A fresh time is set for each call, so two calls for the same paper code get distinct
        // index keys unless they fall in the same millisecond.
        long timeMillis = System.currentTimeMillis();
        paperInfo.setCode(devices.getPaperCode());
        paperInfo.setName(devices.getDefaultPaperName());
        // Calls getType() on the result of getDefaultPaperType(), so that result must not be null.
        paperInfo.setType(devices.getDefaultPaperType().getType());
        paperInfo.setRotation(devices.getDevicesPaperDirection());
        paperInfo.setLabelWidth(devices.getDefaultWidth());
        paperInfo.setLabelHeight(devices.getDefaultLength());
        paperInfo.setGap(devices.getGap());
        paperInfo.setTimestamp(timeMillis);

        return paperInfo;
    }

    /**
     * 本地获取的纸张信息
     */
    public LabelPaperListItem analysisLocalRFIDInfoIntoPaperInfo(PaperInfo info) {
        // Also builds a new instance. Unlike the device variant, it also copies the ribbon,
        // backing-paper and purchase-link data, while modelType, image and labelType stay null.
        LabelPaperListItem paperInfo = new LabelPaperListItem();
        long timeMillis = System.currentTimeMillis();
        paperInfo.setCode(info.getPaperCode());
        paperInfo.setName(info.getLabelName());
        paperInfo.setType(info.getPaperType());
        paperInfo.setRotation(info.getOutPutDirection());
        paperInfo.setLabelWidth(info.getTempWidth());
        paperInfo.setLabelHeight(info.getTempHeight());
        // Boolean flags become 1 for true and 0 for false to match the int columns.
        paperInfo.setIsCable(info.isCable() ? 1 : 0);
        paperInfo.setCableRotation(info.getTailDirection());
        paperInfo.setCableLength(info.getTailLength());
        paperInfo.setHasBg(info.isHasPaperBg() ? 1 : 0);
        paperInfo.setBg(info.getPaperBg());
        paperInfo.setGap(info.getGap());
        paperInfo.setTimestamp(timeMillis);
        paperInfo.setPaperPurchaseUrl(info.getPaperPurchaseUrl());
        return paperInfo;
    }

    /**
     * 根据当前的纸张方向 判断是否为横向
     */
    public boolean isHorizontalDirection() {
        // Only 0 and 180 count as horizontal. 90, 270 and any other value return false.
        return rotation == 0 || rotation == 180;
    }

    public List<String> getBg() {
        return bg;
    }

    public float getCableLength() {
        return cableLength;
    }

    public int getCableRotation() {
        return cableRotation;
    }

    public String getCode() {
        return code;
    }

    public float getGap() {
        return gap;
    }

    public int getHasBg() {
        return hasBg;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsCable() {
        return isCable;
    }

    public float getLabelHeight() {
        return labelHeight;
    }

    public String getLabelType() {
        return labelType;
    }

    public float getLabelWidth() {
        return labelWidth;
    }

    public String getModelType() {
        return modelType;
    }

    public List<String> getModelTypeList() {
        return modelTypeList;
    }

    // Joins the list with commas, so ["A", "B"] gives "A,B". A null or empty list gives an empty
    // string instead of null.
    @TypeConverter
    public String getModelTypeListString() {
        if (modelTypeList != null && !modelTypeList.isEmpty()) {
            return String.join(",", modelTypeList);
        } else {
            return "";
        }
    }

    public String getName() {
        return name;
    }

    public String getPaperPurchaseUrl() {
        return paperPurchaseUrl;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public boolean isPaperTypeContinuous() {
        // Compares against the type code of a freshly made PaperTypeContinuous on each call.
        return this.type == new PaperTypeContinuous().getType();
    }


    public void setBg(List<String> bg) {
        this.bg = bg;
    }

    public void setCableLength(float cableLength) {
        this.cableLength = cableLength;
    }

    public void setCableRotation(int cableRotation) {
        this.cableRotation = cableRotation;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    public void setHasBg(int hasBg) {
        this.hasBg = hasBg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsCable(int isCable) {
        this.isCable = isCable;
    }

    public void setLabelHeight(float labelHeight) {
        this.labelHeight = labelHeight;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public void setLabelWidth(float labelWidth) {
        this.labelWidth = labelWidth;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setModelTypeList(List<String> modelTypeList) {
        this.modelTypeList = modelTypeList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaperPurchaseUrl(String paperPurchaseUrl) {
        this.paperPurchaseUrl = paperPurchaseUrl;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints every field except timestamp. The bg list is printed through List.toString, and
        // gap is wrapped in quotes like the string fields.
        return "LabelPaperListItem{" +
                "id=" + id +
                ", modelType='" + modelType + '\'' +
                ", code='" + code + '\'' +
                ", image='" + image + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", labelWidth=" + labelWidth +
                ", labelHeight=" + labelHeight +
                ", rotation=" + rotation +
                ", isCable=" + isCable +
                ", cableRotation=" + cableRotation +
                ", cableLength=" + cableLength +
                ", hasBg=" + hasBg +
                ", bg='" + bg + '\'' +
                ", labelType='" + labelType + '\'' +
                ", gap='" + gap + '\'' +
                ", modelTypeList=" + modelTypeList +
                ", paperPurchaseUrl='" + paperPurchaseUrl + '\'' +
                '}';
    }
}
