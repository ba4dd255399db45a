/*
 * Callback interface with one method that receives a list of GalleryModel objects.
 */
package com.galnotra.android.edit.ui.gallery;

import com.talranex.data.GalleryModel;

import java.util.List;

public interface RatioFinishListener {

    void onFinishRatio(List<GalleryModel> galleryModels);
}
