/*
 * Models one picture in a pick list: its path, VIP and material flags, and the UI selection state
 * with its index. It is Parcelable so it can be passed between Android components, but only path,
 * isVip, isMaterial and materialId are parceled, so isSelect and selectIndex come back false and
 * 0. The @Expose marks affect only a Gson instance set to exclude fields without @Expose.
 */
package com.talranex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * 照片列表 Module
 */
public class SelectPictureListItem implements Parcelable {

    @Expose
    private boolean isSelect;
    private boolean isVip;
    /**
     * 图文素材ID
     */
    private int materialId;
    private String picturePath;
    private boolean isMaterial;
    @Expose
    private int selectIndex;

    public int getMaterialId() {
        return materialId;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public boolean isMaterial() {
        return isMaterial;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setMaterial(boolean material) {
        isMaterial = material;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public SelectPictureListItem(String picturePath) {
        this.picturePath = picturePath;
    }

    public SelectPictureListItem(String picturePath, boolean isVip) {
        this.picturePath = picturePath;
        this.isVip = isVip;
    }

    public SelectPictureListItem(String picturePath, int materialId, boolean isVip) {
        this.picturePath = picturePath;
        this.materialId = materialId;
        // isMaterial turns on only for a positive materialId, e.g. (path, 0, true) gives a VIP
        // item that is not material; a later setMaterialId call does not update isMaterial.
        if (materialId > 0) {
            this.isMaterial = true;
        }
        this.isVip = isVip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: string, byte, byte, int. Changing one
        // side alone misreads every later value.
        dest.writeString(this.picturePath);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMaterial ? (byte) 1 : (byte) 0);
        dest.writeInt(this.materialId);
    }

    /**
     * Leaves picturePath null and all flags false.
     */
    public SelectPictureListItem() {
    }

    public SelectPictureListItem(Parcel in) {
        this.picturePath = in.readString();
        this.isVip = in.readByte() != 0;
        this.isMaterial = in.readByte() != 0;
        this.materialId = in.readInt();
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild items from a Parcel.
     */
    public static final Parcelable.Creator<SelectPictureListItem> CREATOR = new Parcelable.Creator<SelectPictureListItem>() {
        @Override
        public SelectPictureListItem createFromParcel(Parcel source) {
            return new SelectPictureListItem(source);
        }

        @Override
        public SelectPictureListItem[] newArray(int size) {
            return new SelectPictureListItem[size];
        }
    };
}
