/*
 * Callback through which the filter strip reports the tapped filter's index.
 */
package com.galnotra.android.edit.ui.edit.image.picture;

public interface OrientationUtils {
    public void onFilterCheck(int index);
}
