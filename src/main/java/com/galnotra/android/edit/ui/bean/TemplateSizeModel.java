/*
 * A Lombok data model holding a template id with double width and height. Its equals and hashCode
 * also include the BaseModel state.
 */
package com.galnotra.android.edit.ui.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@Builder
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class TemplateSizeModel extends BaseModel {
    private String idString;
    private double width;
    private double height;
}
