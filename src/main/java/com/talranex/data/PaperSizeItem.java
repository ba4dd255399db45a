/*
 * Carries one paper size record (id, width, height, size name, status) that Gson maps to
 * same-named JSON keys and Java serialization can persist; Lombok generates the builder,
 * constructors and accessors.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Builder
@ToString
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PaperSizeItem implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("height")
    private double height;
    @SerializedName("sizeName")
    private String sizeName;
    @SerializedName("status")
    private String status;
    @SerializedName("width")
    private double width;

}
