/*
 * Declares a single callback method that receives an android.graphics.Rect.
 */
package com.galnotra.android.edit.ui.crop;

import android.graphics.Rect;

public interface ActionUpListener {
    void onActionUp(Rect rect);
}
