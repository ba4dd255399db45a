/*
 * Subclasses the GPUImage filter only to pass a given vertex and fragment shader pair straight
 * through.
 */
package com.galnotra.android.edit.ui.bean.filter.base;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageAdjustFilter extends GPUImageFilter {


    public GPUImageAdjustFilter(final String vertexShader, final String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

}
