package com.galnotra.android.image;

/**
 * The picker's results under the name some screens use; they are read as {@link ImagePickResults} reads them.
 */
public final class ImagePicker extends ImagePickResults {

    private ImagePicker() {
        super(null, null);
    }
}
