/*
 * Carries a collage request (picture count, file paths, layout type and theme) as a Parcelable so
 * it can pass between Android components. writeToParcel and the Parcel constructor must handle the
 * four fields in the same order, because a parcel is read back by position. CREATOR is what the
 * platform calls to rebuild an instance.
 */
package com.galnotra.android.edit.ui.bean.collage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CollageStyleAndPathBean implements Parcelable {


    private int pictureCount;//图片数量
    private List<String> pathList;//图片路径
    private int puzzleLayoutType;//拼图格式样式
    private int puzzleLayoutTheme;//拼图格式当前的主题

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through
     * getPathList.
     */
    public CollageStyleAndPathBean(int pictureCount, List<String> pathList, int puzzleLayoutType,int  puzzleLayoutTheme) {
        this.pictureCount = pictureCount;
        this.pathList = pathList;
        this.puzzleLayoutType = puzzleLayoutType;
        this.puzzleLayoutTheme = puzzleLayoutTheme;
    }

    public List<String> getPathList() {
        return pathList;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public int getPuzzleLayoutTheme() {
        return puzzleLayoutTheme;
    }

    public int getPuzzleLayoutType() {
        return puzzleLayoutType;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }

    public void setPictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }

    public void setPuzzleLayoutTheme(int puzzleLayoutTheme) {
        this.puzzleLayoutTheme = puzzleLayoutTheme;
    }

    public void setPuzzleLayoutType(int puzzleLayoutType) {
        this.puzzleLayoutType = puzzleLayoutType;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written as count, paths, type, theme; the Parcel constructor reads in exactly this
        // order, and swapping either side would put values into the wrong fields.
        parcel.writeInt(this.pictureCount);
        parcel.writeStringList(this.pathList);
        parcel.writeInt(this.puzzleLayoutType);
        parcel.writeInt(this.puzzleLayoutTheme);
    }

    public static final Creator<CollageStyleAndPathBean> CREATOR = new Creator<CollageStyleAndPathBean>() {
        @Override
        public CollageStyleAndPathBean createFromParcel(Parcel source) {
            return new CollageStyleAndPathBean(source);
        }

        @Override
        public CollageStyleAndPathBean[] newArray(int size) {
            return new CollageStyleAndPathBean[size];
        }
    };

    public CollageStyleAndPathBean(Parcel parcel) {
        this.pictureCount = parcel.readInt();
        // A null list written by writeStringList comes back here as null, not as an empty list.
        this.pathList = parcel.createStringArrayList();
        this.puzzleLayoutType= parcel.readInt();
        this.puzzleLayoutTheme= parcel.readInt();
    }

}
