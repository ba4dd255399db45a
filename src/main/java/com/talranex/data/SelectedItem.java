/*
 * Base selectable entry that pairs a display string with a checked flag. Lombok generates
 * accessors, equality, constructors and a builder whose isChecked defaults to false.
 */
package com.talranex.data;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SelectedItem implements Serializable {

    /**
     * 字符串
     */
    protected String item;
    /**
     * 是否选中
     */
    @Builder.Default
    protected boolean isChecked = defaultChecked();


    public static boolean defaultChecked() {
        return false;
    }


}
