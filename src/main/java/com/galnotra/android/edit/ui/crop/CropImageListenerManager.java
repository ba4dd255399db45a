/*
 * Holds a lazily created shared instance with one CropImageListener and turns each crop result
 * into one of that listener's three callbacks. If no listener has been set, results are dropped
 * silently.
 */
package com.galnotra.android.edit.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CropImageListenerManager {

  private static CropImageListenerManager manager;

  private CropImageListener listener;

  private Context mContext;

  /**
   * Only the first call's context is kept; later calls return the existing instance and ignore
   * their argument.
   */
  public static CropImageListenerManager getInstance(Context context) {
    if (manager == null) {
      manager = new CropImageListenerManager(context);
    }
    return manager;
  }

  public CropImageListenerManager(Context context) {
    // The application context is stored so the static instance does not keep an activity alive.
    this.mContext = context.getApplicationContext();
  }

  public void setCropImageListenerManager(CropImageListener editTextImageActivity) {
    this.listener = editTextImageActivity;
  }

  /**
   * Null and empty lists both count as empty. Both lists filled gives onSuccess, bitmaps without
   * paths gives onFailure, and no bitmaps gives onCancel, whatever the paths hold.
   */
  public void onCropComplete(List<Bitmap> boxBitmap, List<String> absoluteImagePath,
      boolean isProcess) {
    if (listener != null) {
      if (!CollectionUtils.isEmpty(boxBitmap) && !CollectionUtils
          .isEmpty(absoluteImagePath)) {
        listener.onSuccess(boxBitmap, absoluteImagePath, isProcess);
      } else if (!CollectionUtils.isEmpty(boxBitmap) && CollectionUtils
          .isEmpty(absoluteImagePath)) {
        listener.onFailure();
      } else {
        listener.onCancel();
      }
    }
  }

}
