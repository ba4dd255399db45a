/*
 * Size entry with an id and double width and height; Lombok adds accessors and a builder, and
 * callSuper makes equals and hashCode include BaseModel's fields too.
 */
package com.talranex.data;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Builder
public class TemplateSizeModel extends BaseModel{
    //{"idString":"0004223","width":7.5,"height":5.6}
    private String idString;
    private double width;
    private double height;

    public TemplateSizeModel(final String idString, final double width, final double height) {
        this.idString = idString;
        this.width = width;
        this.height = height;
    }
}
