/*
 * Describes one prompt entry with its language, text, translation and ids. It is filled by Gson
 * from the listed keys or by the Lombok-generated constructors and builder, and is carried inside
 * TPrintPromptModel parcels. The Parcel constructor reads fields in exactly the order that
 * writeToParcel writes them.
 */
package com.galnotra.android.edit.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class printPromptList implements Parcelable {
    /**
     * isDefault : 0
     * language : English
     * platformId : 1
     * prompt : Birthday party with balloons and presents
     * promptId : 1021
     * translate :
     */

    @SerializedName("isDefault")
    private int isDefault;
    @SerializedName("language")
    private String language;
    @SerializedName("platformId")
    private long platformId;
    @SerializedName("prompt")
    private String prompt;
    @SerializedName("promptId")
    private long promptId;
    @SerializedName("translate")
    private String translate;

    /**
     * Reads int, String, long, String, long, String in that order, so adding or reordering a field
     * means changing writeToParcel the same way, or every later value is misread.
     */
    public printPromptList(Parcel in) {
        isDefault = in.readInt();
        language = in.readString();
        platformId = in.readLong();
        prompt = in.readString();
        promptId = in.readLong();
        translate = in.readString();
    }

    /**
     * Parcel.readList in TPrintPromptModel uses this creator to rebuild each list element.
     */
    public static final Creator<printPromptList> CREATOR = new Creator<printPromptList>() {
        @Override
        public printPromptList createFromParcel(Parcel in) {
            return new printPromptList(in);
        }

        @Override
        public printPromptList[] newArray(int size) {
            return new printPromptList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isDefault);
        dest.writeString(language);
        dest.writeLong(platformId);
        dest.writeString(prompt);
        dest.writeLong(promptId);
        dest.writeString(translate);
    }
}
