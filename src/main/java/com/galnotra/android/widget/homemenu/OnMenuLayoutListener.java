/*
 * Reports whether a More grid cell exists and its view, possibly null.
 */
package com.galnotra.android.widget.homemenu;

import android.view.View;

public interface OnMenuLayoutListener {
    void onMenuMoreLayout(boolean show, View moreItemView);
}
