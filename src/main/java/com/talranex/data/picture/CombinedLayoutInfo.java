/*
 * Holds a row and column position, a display width and height, and a picture path, and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, and CREATOR is what the framework calls to rebuild
 * instances and arrays.
 */
package com.talranex.data.picture;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CombinedLayoutInfo implements Parcelable {

    private int row;
    private int column;

    private float showWidth;
    private float showHeight;

    private String picturePath;

    public CombinedLayoutInfo() {

    }

    public int getColumn() {
        return column;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public int getRow() {
        return row;
    }

    public float getShowHeight() {
        return showHeight;
    }

    public float getShowWidth() {
        return showWidth;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setShowHeight(float showHeight) {
        this.showHeight = showHeight;
    }

    public void setShowWidth(float showWidth) {
        this.showWidth = showWidth;
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeInt(row);
        parcel.writeInt(column);
        parcel.writeFloat(showWidth);
        parcel.writeFloat(showHeight);
        parcel.writeString(picturePath);
    }

    /**
     * Reads back in exactly the write order; a field read out of order would take a neighbour's
     * bytes.
     */
    public CombinedLayoutInfo(Parcel in) {
        row = in.readInt();
        column = in.readInt();

        showWidth = in.readFloat();
        showHeight = in.readFloat();
        picturePath = in.readString();
    }

    public static final Creator<CombinedLayoutInfo> CREATOR = new Creator<CombinedLayoutInfo>() {
        @Override
        public CombinedLayoutInfo createFromParcel(Parcel in) {
            return new CombinedLayoutInfo(in);
        }

        @Override
        public CombinedLayoutInfo[] newArray(int size) {
            return new CombinedLayoutInfo[size];
        }
    };
}
