/*
 * Holds a serializable cue word type that Gson fills from the id, name and style keys; Lombok
 * generates the accessors, builder and constructors.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NewAigcCueWordTypeDTO implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("style")
    private int style;

}
