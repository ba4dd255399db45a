/*
 * Describes one selectable paper size as read from JSON by Gson, with width and height as doubles
 * and status kept as text; Lombok supplies accessors, constructors and a builder, and it is
 * Serializable so a PaperSelectorBean holding it can be serialized whole.
 */
package com.galnotra.android.edit.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 纸张Item
 */
@NoArgsConstructor
@Data
@AllArgsConstructor
@Builder
public class PaperSizeItem implements Serializable {
    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "height")
    private double height;
    @SerializedName(value = "sizeName")
    private String sizeName;
    @SerializedName(value = "status")
    private String status;
    @SerializedName(value = "width")
    private double width;
}
