/*
 * Answers BitmapSourceProvider queries from Intent extras: the count from "pdf_bitmap_size", and a
 * path and a height per index.
 */
package com.talranex.data;

import android.content.Intent;

import com.talranex.data.interfaces.BitmapSourceProvider;

public class IntentBitmapSourceProvider implements BitmapSourceProvider {
    private Intent intent;

    public IntentBitmapSourceProvider(Intent intent) {
        this.intent = intent;
    }

    @Override
    public int getBitmapHeight(int index) {
        // For index 2 the key is "pdf_bitmap_height2". A missing extra gives 0.
        return intent.getIntExtra("pdf_bitmap_height" + index, 0);
    }

    @Override
    public String getImagePath(int index) {
        return intent.getStringExtra("pdf_bitmap_key" + index);
    }

    @Override
    public int getSize() {
        return intent.getIntExtra("pdf_bitmap_size", 0);
    }
}
