package com.talranex.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** One picture of an AI gallery entry, and whether the user picked it; screens hand lists of them on in intents. */
public class AIGalleryPictureItem implements Serializable, Parcelable {

    private int id;
    private String image;
    private boolean select;

    public AIGalleryPictureItem() {
    }

    protected AIGalleryPictureItem(Parcel in) {
        id = in.readInt();
        image = in.readString();
        select = in.readByte() != 0;
    }

    public static final Creator<AIGalleryPictureItem> CREATOR = new Creator<AIGalleryPictureItem>() {
        @Override
        public AIGalleryPictureItem createFromParcel(Parcel in) {
            return new AIGalleryPictureItem(in);
        }

        @Override
        public AIGalleryPictureItem[] newArray(int size) {
            return new AIGalleryPictureItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(image);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
