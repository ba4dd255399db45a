/*
 * Gson-mapped record of one AI-generated image, with Lombok supplying accessors, builder and
 * constructors. fromJson and toJson go through the shared Gson instance, and compare orders
 * records by cacheTimestamp.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

import app.json.GsonHolder;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p> AI生成图片
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AIGalleryGenerateDTO implements Serializable, Comparator<AIGalleryGenerateDTO> {

    @SerializedName("id")
    private int id;

    @SerializedName("image")
    private String image;

    @SerializedName("commentStatus")
    private int commentStatus;

    @SerializedName("model")
    private String model;

    @SerializedName("content")
    private String content;

    @SerializedName("inputContent")
    private String inputContent;

    @SerializedName("cacheTimestamp")
    private long cacheTimestamp;


    public static AIGalleryGenerateDTO fromJson(String json) {
        return GsonHolder.getSingletonGson().fromJson(json, AIGalleryGenerateDTO.class);
    }

    public static String toJson(AIGalleryGenerateDTO dto) {
        return GsonHolder.getSingletonGson().toJson(dto);
    }

    /**
     * The arguments are swapped to sort newest first: timestamps 100 and 200 give
     * Long.compare(200, 100) = 1, so the older record sorts after the newer one. Long.compare also
     * avoids subtraction overflow.
     */
    @Override
    public int compare(AIGalleryGenerateDTO o1, AIGalleryGenerateDTO o2) {
        //时间降序排列
        return Long.compare(o2.getCacheTimestamp(), o1.getCacheTimestamp());
    }
}
