/*
 * Holds a named prompt model configuration and its list of printPromptList entries. Gson fills it
 * from the SerializedName keys, and it is passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle modelName, promptModelConfig and the list
 * in the same order, because a parcel is read back by position, not by name.
 */
package com.galnotra.android.edit.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TPrintPromptModel implements Parcelable {

    /**
     * promptModelConfig : 1820
     * modelName : GPT1
     * printPromptList : [{"isDefault":0,"language":"English","platformId":1,"prompt":"Birthday party with balloons and presents","promptId":1021,"translate":""}]
     */

    @SerializedName("promptModelConfig")
    private long promptModelConfig;
    @SerializedName("modelName")
    private String modelName;
    @SerializedName("printPromptList")
    private List<printPromptList> printPromptList;

    /**
     * A new list is created first because readList fills an existing list instead of returning
     * one, and the class loader lets it rebuild printPromptList elements.
     */
    public TPrintPromptModel(Parcel in) {
        modelName = in.readString();
        promptModelConfig = in.readLong();
        printPromptList = new ArrayList<>();
        in.readList(printPromptList,printPromptList.class.getClassLoader());
    }


    public String getModelName() {
        return modelName;
    }

    public List<printPromptList> getPrintPromptList() {
        return printPromptList;
    }

    public long getPromptModelConfig() {
        return promptModelConfig;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setPrintPromptList(List<printPromptList> printPromptList) {
        this.printPromptList = printPromptList;
    }

    public void setPromptModelConfig(long promptModelConfig) {
        this.promptModelConfig = promptModelConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(modelName);
        dest.writeLong(promptModelConfig);
        // Each element is written as a Parcelable and is rebuilt through its own CREATOR when the
        // list is read back.
        dest.writeList(printPromptList);
    }

    /**
     * Android looks up this static field to rebuild the object, and newArray only allocates a
     * typed array of nulls.
     */
    public static final Creator<TPrintPromptModel> CREATOR = new Creator<TPrintPromptModel>() {
        @Override
        public TPrintPromptModel createFromParcel(Parcel in) {
            return new TPrintPromptModel(in);
        }

        @Override
        public TPrintPromptModel[] newArray(int size) {
            return new TPrintPromptModel[size];
        }
    };
}
