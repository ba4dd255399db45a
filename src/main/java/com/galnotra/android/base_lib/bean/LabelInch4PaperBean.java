/*
 * Describes a label paper type and builds a fixed catalog of them. Objects are made in builder
 * style: aLabelInch4PaperBean returns a blank object, each with method sets one field on it and
 * returns that same object, and build copies the eight fields into a fresh instance.
 * getAllLabelPaperList uses that chain to create seven gap papers, each with output direction 1
 * and the same model string. toString gives only the paper name, while toNormalString, equals and
 * hashCode cover every field.
 */
package com.galnotra.android.base_lib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LabelInch4PaperBean implements Serializable {
    public static final int MAX_WIDTH = 104;
    public static final int MIN_WIDTH = 40;
    public static final int MAX_HEIGHT = 300;
    public static final int MIN_HEIGHT = 30;
    private int id;
    /**
     * Read through isGap() and written by both setGap and withGap. Every catalog entry sets it to
     * true.
     */
    private  boolean isGap;
    private String labelPaperName;
    private String labelShape;
    // 纸的宽度大小
    private int labelWidth;
    private int labelHeight;
    // 标签纸出纸方向
    private int outputDirection;
    /**
     * Free text of model names; each catalog entry holds the same single model string.
     */
    private String applicableModels;

    /**
     * Private, so other classes get instances only from aLabelInch4PaperBean, build or the catalog
     * method.
     */
    private LabelInch4PaperBean() {
    }

    /**
     * Returns a fresh blank object with id 0, isGap false, zero sizes and null strings, ready to
     * be filled by the with methods.
     */
    public static LabelInch4PaperBean aLabelInch4PaperBean() {
        return new LabelInch4PaperBean();
    }


    /**
     * 有间隙  51*25  51*51   57*32  76*25   76*51   102*59   102*152
     */
    public static List<LabelInch4PaperBean> getAllLabelPaperList() {
        // A new list and new objects are built on every call, so one caller can change what it
        // gets without touching another caller's copies.
        List<LabelInch4PaperBean> paperList = new ArrayList<>();
        // Each entry follows the same chain: start blank, set all eight fields, then build a copy.
        // The blank starter object is thrown away once build returns.
        LabelInch4PaperBean paper51ySquare  = LabelInch4PaperBean.aLabelInch4PaperBean()
                .withId(1)
                .withGap(true)
                .withLabelPaperName("2\" * 1\"")
                .withLabelShape("矩形 圆角2mm")
                .withLabelWidth(51)
                .withLabelHeight(25)
                .withOutputDirection(1)
                .withApplicableModels("PL70e-BT")
                .build();
        LabelInch4PaperBean paper51yCircle = LabelInch4PaperBean.aLabelInch4PaperBean()
                .withId(2)
                .withGap(true)
                .withLabelPaperName("2\" * 2\"圆")
                .withLabelShape("圆形")
                .withLabelWidth(51)
                .withLabelHeight(51)
                .withOutputDirection(1)
                .withApplicableModels("PL70e-BT")
                .build();
        LabelInch4PaperBean paper57ySquare  = LabelInch4PaperBean.aLabelInch4PaperBean()
                .withId(3)
                .withGap(true)
                .withLabelPaperName("2.25\" * 1.25\"")
                .withLabelShape("矩形 圆角2mm")
                .withLabelWidth(57)
                .withLabelHeight(32)
                .withOutputDirection(1)
                .withApplicableModels("PL70e-BT")
                .build();
        LabelInch4PaperBean paper76ySquare  = LabelInch4PaperBean.aLabelInch4PaperBean()
                .withId(4)
                .withGap(true)
                .withLabelPaperName("3\" * 1\"")
                .withLabelShape("矩形 圆角2mm")
                .withLabelWidth(76)
                .withLabelHeight(25)
                .withOutputDirection(1)
                .withApplicableModels("PL70e-BT")
                .build();
        LabelInch4PaperBean paper76yCircle  = LabelInch4PaperBean.aLabelInch4PaperBean()
                .withId(5)
                .withGap(true)
                .withLabelPaperName("3\" * 2\"")
                .withLabelShape("矩形 圆角2mm")
                .withLabelWidth(76)
                .withLabelHeight(51)
                .withOutputDirection(1)
                .withApplicableModels("PL70e-BT")
                .build();
        LabelInch4PaperBean paper102ySquare     = LabelInch4PaperBean.aLabelInch4PaperBean()
                .withId(6)
                .withGap(true)
                .withLabelPaperName("4\" * 2/16\"")
                .withLabelShape("矩形 圆角2mm")
                .withLabelWidth(102)
                .withLabelHeight(59)
                .withOutputDirection(1)
                .withApplicableModels("PL70e-BT")
                .build();
        LabelInch4PaperBean paper102ySquare2    = LabelInch4PaperBean.aLabelInch4PaperBean()
                .withId(7)
                .withGap(true)
                .withLabelPaperName("4\" * 6\"")
                .withLabelShape("矩形 圆角2mm")
                .withLabelWidth(102)
                .withLabelHeight(152)
                .withOutputDirection(1)
                .withApplicableModels("PL70e-BT")
                .build();

        // The order of these add calls decides the list order, which here matches ids 1 to 7. A
        // new entry needs its own id and its own add call here.
        paperList.add(paper51ySquare);
        paperList.add(paper51yCircle);
        paperList.add(paper57ySquare);
        paperList.add(paper76ySquare);
        paperList.add(paper76yCircle);
        paperList.add(paper102ySquare);
        paperList.add(paper102ySquare2);

        return paperList;
    }

    /**
     * Copies through the setters into a new object, so later with calls on the builder do not
     * change an object already built. Example: withLabelWidth(51).build() followed by
     * withLabelWidth(76).build() gives two objects, of width 51 and 76.
     */
    public LabelInch4PaperBean build() {
        LabelInch4PaperBean labelInch4PaperBean = new LabelInch4PaperBean();
        labelInch4PaperBean.setId(id);
        labelInch4PaperBean.setGap(isGap);
        labelInch4PaperBean.setLabelPaperName(labelPaperName);
        labelInch4PaperBean.setLabelShape(labelShape);
        labelInch4PaperBean.setLabelWidth(labelWidth);
        labelInch4PaperBean.setLabelHeight(labelHeight);
        labelInch4PaperBean.setOutputDirection(outputDirection);
        labelInch4PaperBean.setApplicableModels(applicableModels);
        return labelInch4PaperBean;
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

    public String getLabelShape() {
        return labelShape;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public int getOutputDirection() {
        return outputDirection;
    }

    public boolean isGap() {
        return isGap;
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

    public void setLabelShape(String labelShape) {
        this.labelShape = labelShape;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public void setOutputDirection(int outputDirection) {
        this.outputDirection = outputDirection;
    }

    @Override
    public String toString() {
        // Returns only the name, for example 2" * 1", or null if no name was set. toNormalString
        // gives every field instead.
        return labelPaperName;
    }

    public String toNormalString() {
        return "LabelInch4PaperBean{" +
                "id=" + id +
                ", isGap=" + isGap +
                ", labelPaperName='" + labelPaperName + '\'' +
                ", labelShape='" + labelShape + '\'' +
                ", labelWidth=" + labelWidth +
                ", labelHeight=" + labelHeight +
                ", outputDirection=" + outputDirection +
                ", applicableModels='" + applicableModels + '\'' +
                '}';
    }

    /**
     * Each with method changes this object and returns it so calls can chain. Unlike build, none
     * of them makes a copy.
     */
    public LabelInch4PaperBean withApplicableModels(String applicableModels) {
        this.applicableModels = applicableModels;
        return this;
    }

    public LabelInch4PaperBean withGap(boolean gap) {
        isGap = gap;
        return this;
    }

    public LabelInch4PaperBean withId(int id) {
        this.id = id;
        return this;
    }

    public LabelInch4PaperBean withLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
        return this;
    }

    public LabelInch4PaperBean withLabelPaperName(String labelPaperName) {
        this.labelPaperName = labelPaperName;
        return this;
    }

    public LabelInch4PaperBean withLabelShape(String labelShape) {
        this.labelShape = labelShape;
        return this;
    }

    public LabelInch4PaperBean withLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
        return this;
    }

    public LabelInch4PaperBean withOutputDirection(int outputDirection) {
        this.outputDirection = outputDirection;
        return this;
    }

    /**
     * All eight fields take part. The strings go through Objects.equals, so two null names count
     * as equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LabelInch4PaperBean that = (LabelInch4PaperBean) o;
        if (id != that.id) return false;
        if (isGap != that.isGap) return false;
        if (labelWidth != that.labelWidth) return false;
        if (labelHeight != that.labelHeight) return false;
        if (outputDirection != that.outputDirection) return false;
        if (!Objects.equals(labelPaperName, that.labelPaperName))
            return false;
        if (!Objects.equals(labelShape, that.labelShape)) return false;
        return Objects.equals(applicableModels, that.applicableModels);
    }

    /**
     * Mirrors equals field by field, using 0 for null strings and 1 or 0 for isGap, so equal
     * objects give equal hashes.
     */
    public int hashCode() {
        int result = id;
        result = 31 * result + (isGap ? 1 : 0);
        result = 31 * result + (labelPaperName != null ? labelPaperName.hashCode() : 0);
        result = 31 * result + (labelShape != null ? labelShape.hashCode() : 0);
        result = 31 * result + labelWidth;
        result = 31 * result + labelHeight;
        result = 31 * result + outputDirection;
        result = 31 * result + (applicableModels != null ? applicableModels.hashCode() : 0);
        return result;
    }
}
