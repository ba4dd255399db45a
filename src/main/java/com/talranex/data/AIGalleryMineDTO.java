/*
 * Holds one page of gallery entries read from JSON by Gson: total and pageCount come straight from
 * the response, and rows holds the entries; Lombok generates the accessors, constructors and
 * builder for both classes.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AIGalleryMineDTO implements Serializable {
    @SerializedName("total")
    private int  total;
    @SerializedName("pageCount")
    private int  pageCount;
    @SerializedName("rows")
    private List<AIGalleryBean> rows;
    /**
     * Must be Serializable too, since serializing the outer object with a non-empty rows list
     * would otherwise throw NotSerializableException.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class AIGalleryBean implements Serializable {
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
        @SerializedName("requestStatus")
        private String requestStatus;
        @SerializedName("requestError")
        private String requestError;
    }
}
