/*
 * Holds a cue word that Gson reads from matching JSON keys; Lombok supplies the accessors, builder
 * and constructors.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class NewAigcCueWordDTO {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("tips")
    private String tips;

    @SerializedName("image")
    private String image;

    @SerializedName("priority")
    private int priority;

    @SerializedName("typeIds")
    private int typeIds;

    /**
     * Has no annotation, so Gson maps it by field name; it stays false unless set.
     */
    private boolean selected;

}
