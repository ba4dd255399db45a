/*
 * Callback interface that hands a Rect to its implementer through onActionUp.
 */
package com.galnotra.android.edit.ui.crop;

import android.graphics.Rect;

/**
 * 裁剪监听类
 */

public interface OnCropListener {

  void onActionUp(Rect rect);
}
