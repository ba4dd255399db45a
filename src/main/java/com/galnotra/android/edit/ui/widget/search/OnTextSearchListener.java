package com.galnotra.android.edit.ui.widget.search;

/** Told of each change of a {@link SearchLayout}'s text, and of the keyboard's search key. */
public interface OnTextSearchListener {
    void textChanged(String content);

    void clickSearch(String content);
}
