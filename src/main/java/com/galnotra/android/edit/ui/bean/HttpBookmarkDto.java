/*
 * Bookmark record that Gson fills from the JSON keys id, name, favicon and url. It also carries
 * two local flags, isSelected and isPlaceholder, which have no serialized name. Lombok generates
 * the accessors, a builder and both constructors. The Parcel constructor, CREATOR and
 * readFromParcel read the six fields in the order writeToParcel writes them, and each flag is
 * stored as one byte.
 */
package com.galnotra.android.edit.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class HttpBookmarkDto implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("favicon")
    private String favicon;
    @SerializedName("url")
    private String url;

    private boolean isSelected;
    private boolean isPlaceholder;

    public HttpBookmarkDto(Parcel in) {
        id = in.readInt();
        name = in.readString();
        favicon = in.readString();
        url = in.readString();
        // A flag byte of 0 reads back as false, and any other value reads back as true.
        isSelected = in.readByte() != 0;
        isPlaceholder = in.readByte() != 0;
    }

    public static final Creator<HttpBookmarkDto> CREATOR = new Creator<HttpBookmarkDto>() {
        @Override
        public HttpBookmarkDto createFromParcel(Parcel in) {
            return new HttpBookmarkDto(in);
        }

        @Override
        public HttpBookmarkDto[] newArray(int size) {
            return new HttpBookmarkDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor and readFromParcel read fields in this order, so reordering one of
     * them without the others shifts every later field.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int i) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(favicon);
        dest.writeString(url);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isPlaceholder ? 1 : 0));
    }

    public void readFromParcel(@NonNull Parcel source) {
        id = source.readInt();
        name = source.readString();
        favicon = source.readString();
        url = source.readString();
        isSelected = source.readByte() != 0;
        isPlaceholder = source.readByte() != 0;
    }
}
