/*
 * Holds one bookmark's icon URL, name, URL and selection flag; Lombok adds accessors, equality and
 * a builder over the explicit constructor.
 */
package com.galnotra.android.edit.ui.bean;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class BookmarkDto {
    private String iconUrl;
    private String bookMarkName;
    private boolean isSelected;
    private String url;

    public BookmarkDto(String iconUrl, String bookMarkName, boolean isSelected, String url) {
        this.iconUrl = iconUrl;
        this.bookMarkName = bookMarkName;
        this.isSelected = isSelected;
        this.url = url;
    }

    /**
     * Lets any BookmarkDto pass the generated equals type check.
     */
    public boolean canEqual(final Object other) {
        return other instanceof BookmarkDto;
    }
}
