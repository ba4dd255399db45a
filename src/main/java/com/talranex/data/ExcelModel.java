/*
 * One Excel file record: its id, stored and original names, code, numeric timestamp and text
 * creation time, owner id, and two size values. Gson fills it by the SerializedName keys. Lombok
 * adds the builder, the accessors, toString, and equals/hashCode that also take in BaseModel's
 * result. As a Parcelable it travels alone or inside ExcelListDto's row list, and its Parcel
 * constructor, writeToParcel and readFromParcel share one fixed field order.
 */
package com.talranex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@Setter
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class ExcelModel extends BaseModel implements Parcelable {

    public ExcelModel() {
    }

    /**
     * Lombok's builder calls this all-args constructor, so its parameter order must match the
     * field declarations.
     */
    public ExcelModel(final int id, final String fileName, final String originalName, final String code, final long timestamp, final String createTime, final int userId, final float fileSize, final long size) {
        this.id = id;
        this.fileName = fileName;
        this.originalName = originalName;
        this.code = code;
        this.timestamp = timestamp;
        this.createTime = createTime;
        this.userId = userId;
        this.fileSize = fileSize;
        this.size = size;
    }

    /**
     * Reads int, string, string, string, long, string, int, float, long, exactly mirroring
     * writeToParcel; any mismatch shifts every later field.
     */
    public ExcelModel(Parcel in) {
        this.id = in.readInt();
        this.fileName = in.readString();
        this.originalName = in.readString();
        this.code = in.readString();
        this.timestamp = in.readLong();
        this.createTime = in.readString();
        this.userId = in.readInt();
        this.fileSize = in.readFloat();
        this.size = in.readLong();
    }

    @SerializedName("id")
    private int id;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("originalName")
    private String originalName;
    @SerializedName("code")
    private String code;
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("userId")
    private int userId;
    /**
     * fileSize is a float and size a long, each written and read with its own matching Parcel
     * method.
     */
    @SerializedName("fileSize")
    private float fileSize;
    @SerializedName("size")
    private long size;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.fileName);
        dest.writeString(this.originalName);
        dest.writeString(this.code);
        dest.writeLong(this.timestamp);
        dest.writeString(this.createTime);
        dest.writeInt(this.userId);
        dest.writeFloat(this.fileSize);
        dest.writeLong(this.size);
    }

    /**
     * Refills this instance in place with the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.fileName = source.readString();
        this.originalName = source.readString();
        this.code = source.readString();
        this.timestamp = source.readLong();
        this.createTime = source.readString();
        this.userId = source.readInt();
        this.fileSize = source.readFloat();
        this.size = source.readLong();
    }

    /**
     * Also used by ExcelListDto to rebuild its rows through createTypedArrayList.
     */
    public static final Parcelable.Creator<ExcelModel> CREATOR = new Parcelable.Creator<ExcelModel>() {
        @Override
        public ExcelModel createFromParcel(Parcel source) {
            return new ExcelModel(source);
        }

        @Override
        public ExcelModel[] newArray(int size) {
            return new ExcelModel[size];
        }
    };
}
