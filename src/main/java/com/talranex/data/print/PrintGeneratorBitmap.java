/*
 * Groups three bitmaps: a preview, an original print image and a handle print image. The setters
 * and the constructor store the references as given. The is* checks report whether a bitmap is
 * present and not yet recycled, so callers can test before using one.
 */
package com.talranex.data.print;

import android.graphics.Bitmap;

public class PrintGeneratorBitmap {

    private Bitmap previewBitmap;
    private Bitmap originalPrintBitmap;
    private Bitmap handlePrintBitmap;

    public Bitmap getHandlePrintBitmap() {
        return handlePrintBitmap;
    }

    public Bitmap getOriginalPrintBitmap() {
        return originalPrintBitmap;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public boolean isPreviewBitmapExist() {
        return previewBitmap != null && !previewBitmap.isRecycled();
    }

    public boolean isPrintBitmapExist() {
        return originalPrintBitmap != null && !originalPrintBitmap.isRecycled();
    }

    /**
     * True only when both the original and the handle bitmaps are present and unrecycled; a handle
     * bitmap alone does not count.
     */
    public boolean isPrintBitmapHandle() {
        return originalPrintBitmap != null && !originalPrintBitmap.isRecycled()
                && handlePrintBitmap != null && !handlePrintBitmap.isRecycled();
    }

    public void setHandlePrintBitmap(Bitmap handlePrintBitmap) {
        this.handlePrintBitmap = handlePrintBitmap;
    }

    public void setOriginalPrintBitmap(Bitmap originalPrintBitmap) {
        this.originalPrintBitmap = originalPrintBitmap;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
    }

    public PrintGeneratorBitmap(Bitmap previewBitmap, Bitmap originalPrintBitmap, Bitmap handlePrintBitmap) {
        this.previewBitmap = previewBitmap;
        this.originalPrintBitmap = originalPrintBitmap;
        this.handlePrintBitmap = handlePrintBitmap;
    }

    /**
     * Leaves all three bitmaps null, so every is* check returns false until they are set.
     */
    public PrintGeneratorBitmap() {

    }
}
