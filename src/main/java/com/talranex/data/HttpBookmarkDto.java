/*
 * Carries one bookmark whose id, name, favicon and url Gson maps from JSON keys of the same names,
 * plus selection and placeholder flags. Lombok generates accessors, toString, a builder and both
 * constructors, with equals and hashCode over all six fields. Parcel writing and both read paths
 * use one fixed field order.
 */
package com.talranex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@Builder
@AllArgsConstructor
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as one byte each, 1 or 0, after the int and three strings; readFromParcel
     * and the Parcel constructor read in this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.favicon);
        dest.writeString(this.url);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlaceholder ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.name = source.readString();
        this.favicon = source.readString();
        this.url = source.readString();
        this.isSelected = source.readByte() != 0;
        this.isPlaceholder = source.readByte() != 0;
    }

    public HttpBookmarkDto(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.favicon = in.readString();
        this.url = in.readString();
        this.isSelected = in.readByte() != 0;
        this.isPlaceholder = in.readByte() != 0;
    }

    /**
     * Android locates this static field by name when unparcelling single objects or arrays.
     */
    public static final Creator<HttpBookmarkDto> CREATOR = new Creator<HttpBookmarkDto>() {
        @Override
        public HttpBookmarkDto createFromParcel(Parcel source) {
            return new HttpBookmarkDto(source);
        }

        @Override
        public HttpBookmarkDto[] newArray(int size) {
            return new HttpBookmarkDto[size];
        }
    };
}
