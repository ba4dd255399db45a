package com.galnotra.android.edit.ui.widget.search;

import android.graphics.drawable.Drawable;

import lombok.Data;

/** One entry of a {@link SearchList}: its text, the colour resource of the text and an optional leading icon. */
@Data
public class SearchBean {
    private String content;
    private int textColor;
    private boolean showLeftIcon;
    private Drawable leftIcon;
}
