/*
 * Keeps one process-wide Context, set by init and readable as a static field.
 */
package com.galnotra.android.edit.ui.bean.filter.base;

import android.content.Context;

public class GPUImageParams {
    public static Context sContext;

    public static void init(Context context){
        sContext = context;
    }
}
