/*
 * Holds line and shape settings for a drawn figure in millimetres, plus their pixel equivalents,
 * and passes them between Android components as a Parcelable. calculateMMToPx converts thickness,
 * gap and a fixed 1 mm line padding with the factor from EditLayoutCalculator. initLineDefault and
 * initShapeDefault pick a straight line or a rectangle and then run that conversion. The int shape
 * and the enum shapeData are kept in step by their setters. When Gson honours @Expose, it writes
 * only the pixel values and shapeData.
 */
package com.talranex.data.edit;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnotra.android.edit.ui.utils.Constant.Shape;
import com.talranex.uitils.FloatMath;
import com.google.gson.annotations.Expose;


/**
 * 绘制图形的配置数据
 */
public class ShapeViewData implements Parcelable {
	//线条粗细值
	@Expose
	private float lineThicknessValue;
	//虚线间隔值
	@Expose
	private float lineGapValue;
	//行间空值位
	@Expose
	private float lineHeightPaddingValue;
	//画笔颜色
	private String textColor = "#000000";

	//线条粗细
	private float lineThickness;
	//是否填充
	private boolean isFilled;
	//是否虚线
	private boolean isDotted;
	//虚线间隔
	private float lineGap;
	//直线 三角形 矩形 圆形
	private int shape;
	/**
	 * Enum form of shape; setShape and setShapeData keep the two equal.
	 */
	@Expose
	private Shape shapeData;

	/**
	 * Defaults: 0.4 mm thickness, 0.2 mm gap, solid, unfilled. The pixel values stay 0 and shape
	 * stays 0 until calculateMMToPx or a shape init runs.
	 */
	public ShapeViewData() {
		//初始化
		setLineThickness(0.4f);
		setFilled(false);
		setDotted(false);
		setLineGap(0.2f);
	}

	public void calculateMMToPx(){
		// Does nothing when the factor is 0 or below, keeping earlier pixel values; a zero
		// millimetre value also leaves its pixel value unchanged. Example: 0.4 mm at 8 px/mm gives
		// 3.2 px.
		float ppm = EditLayoutCalculator.getInstance().getMmToPx1();
		if(ppm>0){
			if (lineThickness != 0 || lineThickness != 0) {
				lineThicknessValue = FloatMath.multiply(lineThickness,ppm);
			}
			if (lineGap != 0 || lineGap != 0) {
				lineGapValue = FloatMath.multiply(lineGap,ppm);
			}
			// The padding is always 1 mm, so its pixel value equals the factor itself.
			lineHeightPaddingValue = FloatMath.multiply(1f,ppm);//行间距固定1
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

	public Shape getShapeData() {
		return shapeData;
	}

	public String getTextColor() {
		return textColor;
	}

	public void initLineDefault(){
		this.setShape(Shape.StraightLine.getValue());
		calculateMMToPx();
	}
	public void initShapeDefault(){
		this.setShape(Shape.Rectangle.getValue());
		calculateMMToPx();
	}

	public boolean isDotted() {
		return isDotted;
	}

	public boolean isFilled() {
		return isFilled;
	}

	/**
	 * Reads in writeToParcel's order, the same as the Parcel constructor, but refills an existing
	 * object.
	 */
	public void readFromParcel(Parcel in){
		lineThickness = in.readFloat();
		lineThicknessValue = in.readFloat();
		lineGap = in.readFloat();
		lineGapValue = in.readFloat();
		isFilled = in.readByte() != 0;
		isDotted = in.readByte() != 0;
		shape = in.readInt();
		int tmpShape = in.readInt();
		// -1 stands for a null shapeData; any other value is an ordinal that indexes
		// Shape.values().
		shapeData = tmpShape == -1 ? null : Shape.values()[tmpShape];
		textColor = in.readString();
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
	 * Also derives shapeData from the int via Shape.initShapeByValue.
	 */
	public void setShape(int shape) {
		this.shape = shape;
		this.shapeData = Shape.initShapeByValue(shape);
	}

	/**
	 * Calls getValue on the argument, so null throws NullPointerException.
	 */
	public void setShapeData(Shape shapeData) {
		this.shapeData = shapeData;
		this.shape = shapeData.getValue();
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
		// This field order is the wire format that both readers follow. lineHeightPaddingValue is
		// not written, so an unparcelled copy holds 0 until calculateMMToPx runs.
		dest.writeFloat(this.lineThickness);
		dest.writeFloat(this.lineThicknessValue);
		dest.writeFloat(this.lineGap);
		dest.writeFloat(this.lineGapValue);
		dest.writeByte(this.isFilled ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isDotted ? (byte) 1 : (byte) 0);
		dest.writeInt(this.shape);
		dest.writeInt(this.shapeData == null ? -1 : this.shapeData.ordinal());
		dest.writeString(this.textColor);
	}

	public ShapeViewData(Parcel in) {
		this.lineThickness = in.readFloat();
		this.lineThicknessValue = in.readFloat();
		this.lineGap = in.readFloat();
		this.lineGapValue = in.readFloat();
		this.isFilled = in.readByte() != 0;
		this.isDotted = in.readByte() != 0;
		this.shape = in.readInt();
		int tmpShapeData = in.readInt();
		this.shapeData = tmpShapeData == -1 ? null : Shape.values()[tmpShapeData];
		this.textColor = in.readString();
	}

	/**
	 * Lets Android rebuild instances and arrays from a Parcel, using the Parcel constructor.
	 */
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
