/*
 * Describes one label paper type: id, gap flag, name, shape, width, height, output direction and
 * applicable models. Instances come only from the static aLabelInch4PaperBean factory. The fluent
 * with* methods then change that same object and return it, and build() copies all eight fields
 * into a new instance. equals and hashCode both cover all eight fields, so two papers are equal
 * only when every field matches. toString returns just the name, while toNormalString lists every
 * field.
 */
package com.talranex.data;

import java.io.Serializable;
import java.util.Objects;

public class LabelInch4PaperBean implements Serializable {
    /**
     * Height and width bounds. The setters and with* methods store any int, so callers must check
     * values against these limits themselves.
     */
    public static final int MAX_HEIGHT = 300;
    public static final int MIN_HEIGHT = 30;
    public static final int MAX_WIDTH = 104;
    public static final int MIN_WIDTH = 40;

    private int id;
    /**
     * 是否间隙纸
     */
    private boolean isGap;
    /**
     * 标签纸名称
     */
    private String labelPaperName;
    /**
     * 标签形状
     */
    private String labelShape;
    /**
     * 标签纸宽度
     */
    private int labelWidth;
    /**
     * 标签纸高度
     */
    private int labelHeight;
    /**
     * 标签纸出纸方向
     */
    private int outputDirection;
    /**
     * 适用型号
     */
    private String applicableModels;

    /**
     * Being private, the constructor lets outside code get instances only through
     * aLabelInch4PaperBean and build.
     */
    private LabelInch4PaperBean() {
    }

    public static LabelInch4PaperBean aLabelInch4PaperBean() {
        return new LabelInch4PaperBean();
    }

    /**
     * Returns a separate object, so a later call such as withLabelWidth(60) on the builder leaves
     * the built copy's width unchanged.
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares getClass, so a subclass instance never equals a LabelInch4PaperBean, even when
        // all fields match.
        if (o == null || getClass() != o.getClass()) return false;
        LabelInch4PaperBean that = (LabelInch4PaperBean) o;
        if (id != that.id) return false;
        if (isGap != that.isGap) return false;
        if (labelWidth != that.labelWidth) return false;
        if (labelHeight != that.labelHeight) return false;
        if (outputDirection != that.outputDirection) return false;
        // Objects.equals treats two null names as equal; the same holds for shape and models
        // below.
        if (!Objects.equals(labelPaperName, that.labelPaperName))
            return false;
        if (!Objects.equals(labelShape, that.labelShape)) return false;
        return Objects.equals(applicableModels, that.applicableModels);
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

    @Override
    public int hashCode() {
        // Folds in the same fields equals compares, multiplying by 31 at each step and counting
        // null strings as 0, so equal beans give equal hashes. With id 1 and isGap true, the value
        // is 31*1+1 = 32 before the strings are added.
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
     * Returns only labelPaperName, which may be null.
     */
    @Override
    public String toString() {
        return labelPaperName;
    }

    /**
     * The with* methods change this object and return it for chaining, unlike build, which makes a
     * new one.
     */
    public LabelInch4PaperBean withApplicableModels(String applicableModels) {
        this.applicableModels = applicableModels;
        return this;
    }

    public LabelInch4PaperBean withGap(boolean isGap) {
        this.isGap = isGap;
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

}
