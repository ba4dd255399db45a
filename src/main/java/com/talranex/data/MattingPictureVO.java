/*
 * Gson-mapped result of a matting request. Lombok's Data generates the getters, setters, equals,
 * hashCode and toString.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MattingPictureVO {

    public static final int MattingPictureFailure = 0;
    public static final int MattingPictureSuccess = 1;

    /**
     * The Lombok all-args constructor takes the fields in declaration order: id, requestStatus,
     * requestError, image.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("requestStatus")
    private int requestStatus;

    @SerializedName("requestError")
    private String requestError;

    @SerializedName("image")
    private String image;
}
