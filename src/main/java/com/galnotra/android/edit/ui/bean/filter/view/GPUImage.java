package com.galnotra.android.edit.ui.bean.filter.view;

import android.content.Context;

/** The editor's GPUImage: GPUImage's own, with its ScaleType. */
public class GPUImage extends jp.co.cyberagent.android.gpuimage.GPUImage {

    public GPUImage(Context context) {
        super(context);
    }
}
