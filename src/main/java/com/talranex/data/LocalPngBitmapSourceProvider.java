/*
 * Answers BitmapSourceProvider queries from a list of files for the count and the paths. Heights
 * still come from Intent extras keyed "pdf_bitmap_height" plus the index.
 */
package com.talranex.data;

import android.content.Intent;

import com.talranex.data.interfaces.BitmapSourceProvider;

import java.io.File;
import java.util.List;

public class LocalPngBitmapSourceProvider implements BitmapSourceProvider {
    private List<File> files;
    private Intent intent;

    public LocalPngBitmapSourceProvider(List<File> files, Intent intent) {
        this.files = files;
        this.intent = intent;
    }

    @Override
    public int getBitmapHeight(int index) {
        return intent.getIntExtra("pdf_bitmap_height" + index, 0);
    }

    @Override
    public String getImagePath(int index) {
        // index must be within the list, or List.get throws IndexOutOfBoundsException.
        return files.get(index).getAbsolutePath();
    }

    @Override
    public int getSize() {
        return files.size();
    }
}
