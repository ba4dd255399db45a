/*
 * One generated picture request as Gson reads it, with its numeric statuses, content, image, model
 * and error text; Lombok supplies the accessors and constructors.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class NewAigcPictureDTO {
    @SerializedName(value = "id") private int id;
    /**
     * Gson leaves absent int fields at 0 and absent string fields null.
     */
    @SerializedName(value = "requestStatus") private int requestStatus;
    @SerializedName(value = "commentStatus") private int commentStatus;
    @SerializedName(value = "content") private String content;
    @SerializedName(value = "image") private String image;
    @SerializedName(value = "model") private String model;
    @SerializedName(value = "requestError") private String requestError;
}
