/*
 * Turns the white pixels of one bitmap transparent inside a Callable, so the work can be submitted
 * to an executor, and tags the result with the index given at construction.
 */
package com.galnotra.android.base_lib.print.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.talranex.data.BitmapSplitResult;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;

import java.util.concurrent.Callable;

public class BitmapSplitTask implements Callable<BitmapSplitResult> {

    public Context context;
    public int index;
    public Bitmap bitmap;

    public BitmapSplitTask(Context context, int index, Bitmap bitmap) {
        this.context = context;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public BitmapSplitResult call() {
        // 白色变透明
        Bitmap bitmap =
            BitmapRotateUtil.replaceBitmapColor(this.bitmap, ContextUtils.getColor(R.color.white),
                ContextUtils.getColor(R.color.transparent));
        // Pairs the bitmap returned by the color replacement with this task's index, so the caller
        // can match each result to its input.
        return new BitmapSplitResult(index, bitmap);
    }
}
