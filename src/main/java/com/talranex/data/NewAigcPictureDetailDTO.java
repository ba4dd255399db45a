/*
 * Gson reads a picture's details into the same seven fields as NewAigcPictureDTO. It also declares
 * a nested static class with those same fields, but no outer field refers to it, so it is filled
 * only when some other code asks Gson for that type directly.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class NewAigcPictureDetailDTO {
    @SerializedName(value = "id") private int id;
    @SerializedName(value = "requestStatus") private int requestStatus;
    @SerializedName(value = "commentStatus") private int commentStatus;
    @SerializedName(value = "content") private String content;
    @SerializedName(value = "image") private String image;
    @SerializedName(value = "model") private String model;
    @SerializedName(value = "requestError") private String requestError;


    /**
     * It has no Lombok annotations, so it has only the implicit no-arg constructor and no
     * generated getters or setters.
     */
    public static class NewAigcPictureDetailImage {
        @SerializedName(value = "id") private int id;
        @SerializedName(value = "requestStatus") private int requestStatus;
        @SerializedName(value = "commentStatus") private int commentStatus;
        @SerializedName(value = "content") private String content;
        @SerializedName(value = "image") private String image;
        @SerializedName(value = "model") private String model;
        @SerializedName(value = "requestError") private String requestError;
    }
}
