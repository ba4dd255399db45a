/*
 * Holds one generated-picture record whose fields Gson fills from JSON by the @SerializedName
 * keys, and lets that record pass between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor (called through CREATOR) and
 * readFromParcel read them back in exactly that order, so a new field must go into all three at
 * the same position. Lombok generates the accessors, the builder and the no-argument and
 * all-argument constructors. The nested requestImages list is written element by element and
 * rebuilt with NewAigcPictureRequestDTO's class loader.
 */
package com.talranex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class NewAigcPictureItemDTO implements Parcelable {
    /**
     * 评论状态: 未评论
     */
    public static final int CommentStatusNone = 0;
    /**
     * 评论状态: 喜欢
     */
    public static final int CommentStatusPraise = 1;
    /**
     * 评论状态: 不喜欢
     */
    public static final int CommentStatusDiss = 2;


    /**
     * The values 0, 1 and 2 correspond to the CommentStatus constants above, but nothing in this
     * class checks the value against them.
     */
    @SerializedName("commentStatus")
    private int commentStatus;
    @SerializedName("content")
    private String content;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("createTimeStamp")
    private long createTimeStamp;
    @SerializedName("id")
    private int id;
    @SerializedName("model")
    private String model;
    @SerializedName("cueWordIds")
    private String cueWordIds;
    @SerializedName("requestError")
    private String requestError;
    @SerializedName("requestStatus")
    private int requestStatus;
    @SerializedName("taskId")
    private String taskId;
    @SerializedName("requestImages")
    private List<NewAigcPictureRequestDTO> requestImages;

    /**
     * Android looks up this public static field to rebuild instances from a Parcel, and also to
     * create typed arrays of them.
     */
    public static final Creator<NewAigcPictureItemDTO> CREATOR = new Creator<NewAigcPictureItemDTO>() {
        @Override
        public NewAigcPictureItemDTO createFromParcel(Parcel in) {
            return new NewAigcPictureItemDTO(in);
        }

        @Override
        public NewAigcPictureItemDTO[] newArray(int size) {
            return new NewAigcPictureItemDTO[size];
        }
    };

    public NewAigcPictureItemDTO(Parcel in) {
        commentStatus = in.readInt();
        content = in.readString();
        createTime = in.readString();
        createTimeStamp = in.readLong();
        id = in.readInt();
        model = in.readString();
        cueWordIds = in.readString();
        requestError = in.readString();
        requestStatus = in.readInt();
        taskId = in.readString();
        // readList appends to the list it is given, so a new list has to exist before the call.
        requestImages = new ArrayList<>();
        in.readList(requestImages, NewAigcPictureRequestDTO.class.getClassLoader());
    }

    /**
     * Overwrites every field of an existing instance in the same order as the Parcel constructor,
     * so the parcel must be positioned at the start of this object's data; the list is replaced,
     * not appended to.
     */
    public void readFromParcel(Parcel in){
        commentStatus = in.readInt();
        content = in.readString();
        createTime = in.readString();
        createTimeStamp = in.readLong();
        id = in.readInt();
        model = in.readString();
        cueWordIds = in.readString();
        requestError = in.readString();
        requestStatus = in.readInt();
        taskId = in.readString();
        requestImages = new ArrayList<>();
        in.readList(requestImages, NewAigcPictureRequestDTO.class.getClassLoader());
    }

    /**
     * Each write here must mirror the reads above in type and position. For example, moving
     * writeLong(createTimeStamp) ahead of createTime would make the reader take the timestamp
     * bytes as a string. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(commentStatus);
        parcel.writeString(content);
        parcel.writeString(createTime);
        parcel.writeLong(createTimeStamp);
        parcel.writeInt(id);
        parcel.writeString(model);
        parcel.writeString(cueWordIds);
        parcel.writeString(requestError);
        parcel.writeInt(requestStatus);
        parcel.writeString(taskId);
        parcel.writeList(requestImages);
    }

    /**
     * Zero means the written data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
