/*
 * Gson fills id and name from JSON keys of the same name, and Lombok supplies accessors, equals,
 * both constructors and a builder. @Builder.Default makes builder-made beans start unselected and
 * enabled, and Room's @Ignore keeps both flags out of persistence.
 */
package com.talranex.data;

import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FontTypeBean {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @Ignore
    @Builder.Default
    private boolean selected = defaultSelected();
    @Ignore
    @Builder.Default
    private boolean enable = defaultEnable();

    public static boolean defaultSelected() {
        return false;
    }

    public static boolean defaultEnable() {
        return true;
    }

}
