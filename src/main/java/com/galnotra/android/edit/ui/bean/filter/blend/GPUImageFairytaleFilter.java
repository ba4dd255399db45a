/*
 * Fairytale filter: a lookup filter fixed to the fairy_tale.png asset path.
 */
package com.galnotra.android.edit.ui.bean.filter.blend;

public class GPUImageFairytaleFilter extends GPUImageLookupFilter {

    public GPUImageFairytaleFilter() {
        super("filter/fairy_tale.png");
    }
}
