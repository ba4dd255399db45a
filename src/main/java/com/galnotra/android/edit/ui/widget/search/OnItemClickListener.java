package com.galnotra.android.edit.ui.widget.search;

/** Told of a click on an entry of a {@link SearchList}: its text and its position in its list. */
public interface OnItemClickListener {
    void itemClick(String content, int position);
}
