/*
 * A template size entry whose id, width and height Gson maps from the named JSON keys, plus a
 * selection flag. It is Parcelable: writeToParcel writes the four fields in a fixed order, and
 * both the Parcel constructor and readFromParcel read them back in that same order. Any field
 * added or reordered must change all three together.
 */
package com.galnotra.android.edit.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TemplateCategoryTypeBean implements Parcelable {

    @SerializedName(value = "idString")
    private String idString;
    @SerializedName(value = "width")
    private float width;
    @SerializedName(value = "height")
    private float height;
    /**
     * Builder.Default makes builder-created instances start with the flag false.
     */
    @Builder.Default
    private boolean isSelected = false;

    public TemplateCategoryTypeBean(Parcel in) {

        this.idString = in.readString();
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.isSelected = in.readByte() != 0;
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

    public void readFromParcel(Parcel dest) {
        idString = dest.readString();
        width = dest.readFloat();
        height = dest.readFloat();
        isSelected = dest.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idString);
        dest.writeFloat(width);
        dest.writeFloat(height);
        // The flag is stored as a single byte, 1 or 0, matching the readByte() != 0 check on the
        // read side.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
