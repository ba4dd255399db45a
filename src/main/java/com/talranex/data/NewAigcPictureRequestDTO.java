/*
 * Holds one image entry of a picture record, filled by Gson from JSON and made Parcelable so that
 * it can travel inside NewAigcPictureItemDTO's requestImages list. writeToParcel writes the eight
 * fields in a fixed order, and both the Parcel constructor and readFromParcel read them in that
 * same order, so a field added to one of them must be added at the same position in all three.
 * Lombok supplies the accessors, the builder and the other constructors.
 */
package com.talranex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class NewAigcPictureRequestDTO implements Parcelable {

    @SerializedName("aigcRequestId")
    private int aigcRequestId;
    @SerializedName("clickNum")
    private int clickNum;
    @SerializedName("favoriteNum")
    private int favoriteNum;
    @SerializedName("height")
    private int height;
    @SerializedName("id")
    private int id;
    @SerializedName("image")
    private String image;
    @SerializedName("width")
    private int width;
    @SerializedName("isCancel")
    private int isCancel;

    /**
     * When the enclosing item's readList rebuilds requestImages, Android uses this field to create
     * each element.
     */
    public static final Creator<NewAigcPictureRequestDTO> CREATOR = new Creator<NewAigcPictureRequestDTO>() {
        @Override
        public NewAigcPictureRequestDTO createFromParcel(Parcel in) {
            return new NewAigcPictureRequestDTO(in);
        }

        @Override
        public NewAigcPictureRequestDTO[] newArray(int size) {
            return new NewAigcPictureRequestDTO[size];
        }
    };

    public NewAigcPictureRequestDTO(Parcel in) {
        aigcRequestId = in.readInt();
        clickNum = in.readInt();
        favoriteNum = in.readInt();
        height = in.readInt();
        id = in.readInt();
        image = in.readString();
        width = in.readInt();
        isCancel = in.readInt();
    }

    /**
     * Refills an existing instance from the parcel in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel in){
        aigcRequestId = in.readInt();
        clickNum = in.readInt();
        favoriteNum = in.readInt();
        height = in.readInt();
        id = in.readInt();
        image = in.readString();
        width = in.readInt();
        isCancel = in.readInt();
    }



    /**
     * image is the only String, written between id and width; the reader expects it in that
     * position, and the flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(aigcRequestId);
        parcel.writeInt(clickNum);
        parcel.writeInt(favoriteNum);
        parcel.writeInt(height);
        parcel.writeInt(id);
        parcel.writeString(image);
        parcel.writeInt(width);
        parcel.writeInt(isCancel);
    }

    /**
     * Zero means no file descriptors are included in the written data.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
