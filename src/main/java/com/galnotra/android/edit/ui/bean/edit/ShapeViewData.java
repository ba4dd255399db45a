/*
 * Holds the stroke settings of a line or shape element: raw thickness and gap sizes, their pixel
 * values derived through the EditLayoutCalculator factor, fill and dotted flags, a shape code kept
 * as both an int and an enum, and a colour string. The constructor sets raw defaults, and
 * calculateMMToPx or one of the init*Default methods must run before the *Value fields hold
 * anything but 0. writeToParcel, the Parcel constructor and readFromParcel share one field order.
 */
package com.galnotra.android.edit.ui.bean.edit;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.galnotra.android.base_lib.util.ArithUtil;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

public class ShapeViewData implements Parcelable {
    private float lineThickness;
    @Expose
    private float lineThicknessValue;
    private float lineGap;
    @Expose
    private float lineGapValue;

    @Expose
    private float lineHeightPaddingValue;

    private boolean isFilled;
    private boolean isDotted;

    private int shape;
    @Expose
    private Constant.Shape shapeData;

    private String textColor = "#000000";

    /**
     * Defaults are thickness 0.4 and gap 0.2, unfilled and solid; shape stays 0, shapeData null
     * and every pixel value 0 until calculateMMToPx runs.
     */
    public ShapeViewData() {
        setLineThickness(0.4f);
        setFilled(false);
        setDotted(false);
        setLineGap(0.2f);
    }

    public void calculateMMToPx() {
        float mmToPx1 = EditLayoutCalculator.getInstance().getMmToPx1();

        // A factor of 0 or below leaves every pixel value unchanged. With factor 10, thickness 0.4
        // becomes 4 and gap 0.2 becomes 2.
        if (mmToPx1 > 0) {
            // A zero thickness is skipped, so the previous pixel value survives.
            if (lineThickness != 0 || lineThickness != 0) {
                lineThicknessValue = ArithUtil.multiply(lineThickness, mmToPx1);
            }

            if (lineGap != 0 || lineGap != 0) {
                lineGapValue = ArithUtil.multiply(lineGap, mmToPx1);
            }

            // Padding is one raw unit, so it equals the factor itself.
            lineHeightPaddingValue = ArithUtil.multiply(1f, mmToPx1);
        }
    }

    public float getLineGap() {
        return lineGap;
    }

    public float getLineGapValue() {
        return lineGapValue;
    }

    public float getLineHeightPaddingValue() {
        return lineHeightPaddingValue;
    }

    public float getLineThickness() {
        return lineThickness;
    }

    public float getLineThicknessValue() {
        return lineThicknessValue;
    }

    public int getShape() {
        return shape;
    }

    public Constant.Shape getShapeData() {
        return shapeData;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * calculateMMToPx does not read the shape, so the order of these two steps does not change the
     * sizes.
     */
    public void initLineDefault() {
        setShape(Constant.Shape.StraightLine.getValue());
        calculateMMToPx();
    }

    public void initShapeDefault() {
        setShape(Constant.Shape.Rectangle.getValue());
        calculateMMToPx();
    }

    public boolean isDotted() {
        return isDotted;
    }

    public boolean isFilled() {
        return isFilled;
    }

    /**
     * lineHeightPaddingValue is not in the parcel and keeps its current value.
     */
    public void readFromParcel(Parcel source) {
        lineThickness = source.readFloat();
        lineThicknessValue = source.readFloat();
        lineGap = source.readFloat();
        lineGapValue = source.readFloat();
        isFilled = source.readByte() != 0;
        isDotted = source.readByte() != 0;
        shape = source.readInt();
        int tmpShapeData = source.readInt();
        // -1 marks a null enum; any other number is an ordinal, so Constant.Shape must keep the
        // same constant order as the writer.
        shapeData = tmpShapeData == -1 ? null : Constant.Shape.values()[tmpShapeData];
        textColor = source.readString();
    }

    public void setDotted(boolean dotted) {
        isDotted = dotted;
    }

    public void setFilled(boolean filled) {
        isFilled = filled;
    }

    public void setLineGap(float lineGap) {
        this.lineGap = lineGap;
    }

    public void setLineGapValue(float lineGapValue) {
        this.lineGapValue = lineGapValue;
    }

    public void setLineThickness(float lineThickness) {
        this.lineThickness = lineThickness;
    }

    public void setLineThicknessValue(float lineThicknessValue) {
        this.lineThicknessValue = lineThicknessValue;
    }

    /**
     * Keeps shape and shapeData paired by looking the enum up from the int code.
     */
    public void setShape(int shape) {
        this.shape = shape;
        shapeData = Constant.Shape.initShapeByValue(shape);
    }

    /**
     * shapeData must be non-null, since its code is read here.
     */
    public void setShapeData(Constant.Shape shapeData) {
        this.shapeData = shapeData;
        shape = shapeData.getValue();
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.lineThickness);
        dest.writeFloat(this.lineThicknessValue);
        dest.writeFloat(this.lineGap);
        dest.writeFloat(this.lineGapValue);
        dest.writeByte(this.isFilled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDotted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.shape);
        // Writes the ordinal, not getValue(), with -1 for null.
        dest.writeInt(this.shapeData == null ? -1 : this.shapeData.ordinal());
        dest.writeString(this.textColor);
    }

    /**
     * A restored object has lineHeightPaddingValue 0 until calculateMMToPx runs.
     */
    public ShapeViewData(Parcel in) {
        this.lineThickness = in.readFloat();
        this.lineThicknessValue = in.readFloat();
        this.lineGap = in.readFloat();
        this.lineGapValue = in.readFloat();
        this.isFilled = in.readByte() != 0;
        this.isDotted = in.readByte() != 0;
        this.shape = in.readInt();
        int tmpShapeData = in.readInt();
        this.shapeData = tmpShapeData == -1 ? null : Constant.Shape.values()[tmpShapeData];
        this.textColor = in.readString();
    }

    public static final Parcelable.Creator<ShapeViewData> CREATOR = new Parcelable.Creator<ShapeViewData>() {
        @Override
        public ShapeViewData createFromParcel(Parcel source) {
            return new ShapeViewData(source);
        }

        @Override
        public ShapeViewData[] newArray(int size) {
            return new ShapeViewData[size];
        }
    };
}
