/*
 * Describes label paper types and keeps one static, lazily built catalog of all supported papers.
 * Each entry records a name, color code, gap or mark flag, height, width, shape, compatible models
 * and a paper number string. getAllLabelPaperList fills the shared list once through
 * createLabelPaperIntoList, which numbers entries from 1 in insertion order, and
 * querySupportDevicesWithWidthAndLength searches that list by size. getValidPaperRFID separately
 * reduces a raw RFID string read from paper to the part the app keeps, or to an empty string.
 * Instances come from aLabelPaperBean and the chained with methods, which change and return the
 * same object, while build returns a separate copy.
 */
package com.galnotra.android.base_lib.bean;

import com.talranex.uitils.FloatMath;
import com.talranex.uitils.ByteUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

/*
 * 标签纸Bean类，用于系统支持某种标签纸类型和用于从RFID获取到的标签纸类型
 */

public class LabelPaperBean implements Serializable{
    /**
     * Position in the static catalog, starting at 1. It takes part in equals and hashCode, so two
     * beans for the same paper with different ids are not equal.
     */
    private int id;
    private String labelPaperName;// 标签纸名称
    //4:粉色//3:白色//2:透明//5：蓝色//6：黄色
    public static final int colorTransparent = 2;
    public static final int colorWhite = 3;
    public static final int colorPink = 4;
    public static final int colorBlue = 5;
    public static final int colorYellow = 6;

    private int paperColor;//标签纸颜色
    private boolean isGap;//是否开口纸:true是间隙纸，false是黑标纸
    private int labelHeight;//标签纸的高度
    private int labelWidth;//标签纸的宽度
    private String labelShape;//标签纸的形状
    private String applicableModels;//适用机器型号
    /**
     * Catalog entries must follow the layout given here, and equals compares this value as a plain
     * string.
     */
    private String labelPaperNo;//前2个字符是颜色,第3,4个字符是gap或者是标记,第5,6是高度,第7,8是宽度

    /**
     * Private, so outside code gets instances only from aLabelPaperBean and then configures them
     * with the with methods.
     */
    private LabelPaperBean() {
    }

    public static LabelPaperBean aLabelPaperBean() {
        return new LabelPaperBean();
    }

    /**
     * Shared catalog, null until the first getAllLabelPaperList call. The list is returned
     * directly, so one caller's changes reach every other caller.
     */
    private static List<LabelPaperBean> mAllLabelPaperList;
    /**
     * Last id handed out; it is reset to 0 whenever the catalog is rebuilt, so ids run 1, 2, 3 in
     * insertion order.
     */
    private static int beanId = 0;

    private static void createLabelPaperIntoList(boolean isGap, String labelPaperName, int colorWhite, int height, int width, String circleratio, String applicableModels, String labelPaperNo) {
        // Incremented before use, so the first entry gets id 1. It needs mAllLabelPaperList to be
        // non-null, which getAllLabelPaperList ensures before calling. The int parameter named
        // colorWhite is stored as the paper color whatever constant is passed, and circleratio
        // becomes the shape text.
        beanId++;
        LabelPaperBean labelPaperBean = LabelPaperBean.aLabelPaperBean()
                .withId(beanId)
                .withGap(isGap)
                .withLabelPaperName(labelPaperName)
                .withPaperColor(colorWhite)
                .withLabelHeight(height)
                .withLabelWidth(width)
                .withLabelShape(circleratio)
                .withApplicableModels(applicableModels)
                .withLabelPaperNo(labelPaperNo);
        mAllLabelPaperList.add(labelPaperBean);
    }

    public static List<LabelPaperBean> getAllLabelPaperList() {
        // Builds the catalog when it is missing or empty, so a caller who clears the returned list
        // causes a full rebuild on the next call. The order here is the search order for
        // querySupportDevicesWithWidthAndLength, which returns the first size match.
        if (mAllLabelPaperList == null || mAllLabelPaperList.size() == 0) {
            mAllLabelPaperList = new ArrayList<>();
            beanId = 0;

            // --- P21, P31, P21 Lite ---

            createLabelPaperIntoList(true, "12x40mm", colorWhite, 40, 12, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "0301280C01");
            // Names read width by height, while the call passes height before width: "12x40mm"
            // gives height 40 and width 12. Each size appears once per color, with its other
            // fields the same.
            createLabelPaperIntoList(true, "12x40mm", colorPink, 40, 12, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "0401280C01");
            createLabelPaperIntoList(true, "12x40mm", colorBlue, 40, 12, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "0501280C01");
            createLabelPaperIntoList(true, "12x40mm", colorYellow, 40, 12, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "0601280C01");

            createLabelPaperIntoList(true, "14x30mm", colorWhite, 30, 14, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "03011E0E01");
            createLabelPaperIntoList(true, "14x30mm", colorTransparent, 30, 14, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "02011E0E01");
            createLabelPaperIntoList(true, "14x40mm", colorWhite, 40, 14, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "0301280E01");
            createLabelPaperIntoList(true, "14x40mm", colorTransparent, 40, 14, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "0201280E01");
            createLabelPaperIntoList(true, "14x50mm", colorWhite, 50, 14, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "0301320E01");
            createLabelPaperIntoList(true, "14x50mm", colorTransparent, 50, 14, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "0201320E01");
            createLabelPaperIntoList(true, "14x75mm", colorWhite, 75, 14, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "03014B0E01");
            createLabelPaperIntoList(true, "14x75mm", colorTransparent, 75, 14, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "02014B0E01");

            createLabelPaperIntoList(true, "15x22mm", colorWhite, 22, 15, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "0301160F01");
            createLabelPaperIntoList(true, "15x22mm", colorTransparent, 22, 15, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "0201160F01");
            createLabelPaperIntoList(true, "15x30mm", colorWhite, 30, 15, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "03011E0F01");
            createLabelPaperIntoList(true, "15x30mm", colorTransparent, 30, 15, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "02011E0F01");
            createLabelPaperIntoList(true, "15x40mm", colorWhite, 40, 15, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "0301280F01");
            createLabelPaperIntoList(true, "15x40mm", colorTransparent, 40, 15, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "0201280F01");
            createLabelPaperIntoList(true, "15x50mm", colorWhite, 50, 15, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "0301320F01");
            createLabelPaperIntoList(true, "15x50mm", colorTransparent, 50, 15, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "0201320F01");
            createLabelPaperIntoList(true, "15x75mm", colorWhite, 75, 15, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "03014B0F01");
            createLabelPaperIntoList(true, "15x75mm", colorTransparent, 75, 15, "2mm圆角矩形", "P21,P21 Lite,P31,P31S", "02014B0F01");


            // --- PM220 ---
            createLabelPaperIntoList(true, "30x20mm", colorWhite, 20, 30, "2mm圆角矩形", "PM220", "0301141E01");
            // Here the width can exceed the height, as in "30x20mm" with width 30 and height 20.
            // The round paper sets both to 50 and takes the round shape text.
            createLabelPaperIntoList(true, "30x20mm", colorTransparent, 20, 30, "2mm圆角矩形", "PM220", "0201141E01");
            createLabelPaperIntoList(true, "40x30mm", colorWhite, 30, 40, "2mm圆角矩形", "PM220", "03011E2801");
            createLabelPaperIntoList(true, "40x30mm", colorTransparent, 30, 40, "2mm圆角矩形", "PM220", "02011E2801");
            createLabelPaperIntoList(true, "50x30mm", colorWhite, 30, 50, "2mm圆角矩形", "PM220", "03011E3201");
            createLabelPaperIntoList(true, "50x30mm", colorTransparent, 30, 50, "2mm圆角矩形", "PM220", "02011E3201");
            createLabelPaperIntoList(true, "50x50mm圆", colorWhite, 50, 50, "圆形", "PM220", "0301323202");
            createLabelPaperIntoList(true, "50x50mm圆", colorTransparent, 50, 50, "圆形", "PM220", "0201323202");
            createLabelPaperIntoList(true, "50x80mm", colorWhite, 80, 50, "2mm圆角矩形", "PM220", "0301325001");
            createLabelPaperIntoList(true, "50x80mm", colorTransparent, 80, 50, "2mm圆角矩形", "PM220", "0201325001");


        }

        return mAllLabelPaperList;
    }
    /** 有效的纸张 rfid */
    public static String getValidPaperRFID(String paperRFID) {
        // StringUtils.isEmpty treats null and "" alike, so either one returns "".
        if (StringUtils.isEmpty(paperRFID)) return "";

        // An 11-character value starting with one of these three prefixes counts as already valid
        // and is returned unchanged. A value of any other length with the same prefix goes on to
        // the serial-number checks.
        if (paperRFID.length() == 11 && (paperRFID.startsWith("WH") ||
                paperRFID.startsWith("TR") ||
                paperRFID.startsWith("GB") )) {
            return paperRFID;
        }

        // Logs the raw value and its hex-decoded bytes before any validation runs.
        Logger.d("getLabelPaperNoWithParamsNew:" + paperRFID, Arrays.toString(ByteUtils.fromHex(paperRFID)));

        // Both checks must pass, first on the string and then on its hex-decoded bytes, before
        // characters 4 to 27 are kept and the first four are dropped. StringUtils.substring clamps
        // to the string length, so a value shorter than 28 characters returns whatever follows
        // index 4, and one of 4 or fewer characters returns "".
        if (PrinterInfo.judgeSerialNumberIsOk(paperRFID)) {
            if (PrinterInfo.judgeSerialNumberIsOk(ByteUtils.fromHex(paperRFID))) {
                return StringUtils.substring(paperRFID, 4, 28);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public static String querySupportDevicesWithWidthAndLength(float width,float length) {
        // Each call goes through getAllLabelPaperList, so the first query also builds the catalog.
        // Width is matched against labelWidth and length against labelHeight with
        // FloatMath.isNumberValuesEqual, and the first hit wins. Example: width 50 with length 50
        // finds the round paper entry and returns its models.
        for(LabelPaperBean labelPaperBean: LabelPaperBean.getAllLabelPaperList()) {
           if(FloatMath.isNumberValuesEqual(width, labelPaperBean.getLabelWidth())
                   && FloatMath.isNumberValuesEqual(length,labelPaperBean.getLabelHeight())
            ) {
               return labelPaperBean.getApplicableModels();
           }
        }

        // With no size match, it falls back to the model list of the narrow papers at the top of
        // the catalog.
        return "P21,P21 Lite,P31,P31S";
    }

    /**
     * Copies every field into a new instance.
     */
    public LabelPaperBean build() {
        // The copy is a new object with no link to the original, so later with or set calls on one
        // do not change the other.
        LabelPaperBean labelPaperBean = new LabelPaperBean();
        labelPaperBean.setId(id);
        labelPaperBean.setGap(isGap);
        labelPaperBean.setLabelPaperName(labelPaperName);
        labelPaperBean.setPaperColor(paperColor);
        labelPaperBean.setLabelHeight(labelHeight);
        labelPaperBean.setLabelWidth(labelWidth);
        labelPaperBean.setLabelShape(labelShape);
        labelPaperBean.setApplicableModels(applicableModels);
        labelPaperBean.setLabelPaperNo(labelPaperNo);
        return labelPaperBean;
    }


    public String getApplicableModels() {
        return applicableModels;
    }

    public int getId() {
        return id;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public String getLabelPaperName() {
        return labelPaperName;
    }

    public String getLabelPaperNo() {
        return labelPaperNo;
    }

    public String getLabelShape() {
        return labelShape;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public int getPaperColor() {
        return paperColor;
    }

    public boolean isGap() {
        return isGap;
    }

    /**
     * Each with method sets one field and returns this, so a chain configures a single object in
     * place rather than creating new ones.
     */
    public LabelPaperBean withApplicableModels(String applicableModels) {
        this.applicableModels = applicableModels;
        return this;
    }

    public LabelPaperBean withGap(boolean gap) {
        isGap = gap;
        return this;
    }

    public LabelPaperBean withId(int id) {
        this.id = id;
        return this;
    }

    public LabelPaperBean withLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
        return this;
    }

    public LabelPaperBean withLabelPaperName(String labelPaperName) {
        this.labelPaperName = labelPaperName;
        return this;
    }

    public LabelPaperBean withLabelPaperNo(String labelPaperNo) {
        this.labelPaperNo = labelPaperNo;
        return this;
    }

    public LabelPaperBean withLabelShape(String labelShape) {
        this.labelShape = labelShape;
        return this;
    }

    public LabelPaperBean withLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
        return this;
    }

    public LabelPaperBean withPaperColor(int paperColor) {
        this.paperColor = paperColor;
        return this;
    }


    public void setApplicableModels(String applicableModels) {
        this.applicableModels = applicableModels;
    }

    public void setGap(boolean gap) {
        isGap = gap;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
    }

    public void setLabelPaperName(String labelPaperName) {
        this.labelPaperName = labelPaperName;
    }

    public void setLabelPaperNo(String labelPaperNo) {
        this.labelPaperNo = labelPaperNo;
    }

    public void setLabelShape(String labelShape) {
        this.labelShape = labelShape;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public void setPaperColor(int paperColor) {
        this.paperColor = paperColor;
    }

    @Override
    public String toString() {
        return "LabelPaperBean{" +
                "id=" + id +
                ", labelPaperName='" + labelPaperName + '\'' +
                ", paperColor=" + paperColor +
                ", isGap=" + isGap +
                ", labelHeight=" + labelHeight +
                ", labelWidth=" + labelWidth +
                ", labelShape='" + labelShape + '\'' +
                ", applicableModels='" + applicableModels + '\'' +
                ", labelPaperNo='" + labelPaperNo + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares getClass rather than using instanceof, so an instance of a subclass never
        // equals a plain LabelPaperBean.
        if (o == null || getClass() != o.getClass()) return false;
        LabelPaperBean that = (LabelPaperBean) o;
        // Every field takes part, id included; through Objects.equals a null string equals only
        // another null.
        if (id != that.id) return false;
        if (paperColor != that.paperColor) return false;
        if (isGap != that.isGap) return false;
        if (labelHeight != that.labelHeight) return false;
        if (labelWidth != that.labelWidth) return false;
        if (!Objects.equals(labelPaperName, that.labelPaperName))
            return false;
        if (!Objects.equals(labelShape, that.labelShape))
            return false;
        if (!Objects.equals(applicableModels, that.applicableModels))
            return false;
        return Objects.equals(labelPaperNo, that.labelPaperNo);
    }

    @Override
    public int hashCode() {
        // Combines the same nine fields as equals with the usual multiply-by-31 scheme, counting a
        // null string as 0, so equal beans share a hash code.
        int result = id;
        result = 31 * result + (labelPaperName != null ? labelPaperName.hashCode() : 0);
        result = 31 * result + paperColor;
        result = 31 * result + (isGap ? 1 : 0);
        result = 31 * result + labelHeight;
        result = 31 * result + labelWidth;
        result = 31 * result + (labelShape != null ? labelShape.hashCode() : 0);
        result = 31 * result + (applicableModels != null ? applicableModels.hashCode() : 0);
        result = 31 * result + (labelPaperNo != null ? labelPaperNo.hashCode() : 0);
        return result;
    }
}
