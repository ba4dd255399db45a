/*
 * Gson-mapped template size entry with an id, width, height and a selection flag; Lombok adds
 * accessors, equals, hashCode, a builder and a no-args constructor. It can travel in an Android
 * Parcel: writeToParcel writes idString, width, height, then isSelected as one byte, and the
 * Parcel constructor and readFromParcel read them back in that same order.
 */
package com.talranex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
public class TemplateCategoryTypeBean implements Parcelable {

    @SerializedName("idString")
    private String idString;

    @SerializedName("width")
    private float width;

    @SerializedName("height")
    private float height;

    /**
     * Objects made by the builder get defaultSelected(), which is false, when isSelected is not
     * set.
     */
    @Builder.Default
    private boolean isSelected = defaultSelected();

    public static boolean defaultSelected() {
        return false;
    }

    public TemplateCategoryTypeBean(final String idString, final float width, final float height, final boolean isSelected) {
        this.idString = idString;
        this.width = width;
        this.height = height;
        this.isSelected = isSelected;
    }



    /**
     * Field order must match writeToParcel exactly; any byte other than 0 reads as selected.
     */
    public TemplateCategoryTypeBean(Parcel in) {
        idString = in.readString();
        width = in.readFloat();
        height = in.readFloat();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<TemplateCategoryTypeBean> CREATOR = new Creator<TemplateCategoryTypeBean>() {
        @Override
        public TemplateCategoryTypeBean createFromParcel(Parcel in) {
            return new TemplateCategoryTypeBean(in);
        }

        @Override
        public TemplateCategoryTypeBean[] newArray(int size) {
            return new TemplateCategoryTypeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idString);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * Refills an existing instance in place; CREATOR does not call it.
     */
    public void readFromParcel(Parcel source) {
        idString = source.readString();
        width = source.readFloat();
        height = source.readFloat();
        isSelected = source.readByte() != 0;
    }

}
