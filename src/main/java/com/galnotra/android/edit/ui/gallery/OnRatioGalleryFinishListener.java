/*
 * Single-method callback that receives a finished list of GalleryModel entries.
 */
package com.galnotra.android.edit.ui.gallery;

import com.talranex.data.GalleryModel;
import java.util.List;

public interface OnRatioGalleryFinishListener {
    void onFinishRatio(List<GalleryModel> result);
}
