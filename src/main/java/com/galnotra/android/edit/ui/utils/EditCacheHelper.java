package com.galnotra.android.edit.ui.utils;

import com.talranex.uitils.ContextUtils;

import java.io.File;

/**
 * The pictures an editing session handed between screens (BitmapCacheHelper's cache); cleared
 * when the editor closes.
 */
public class EditCacheHelper {

    private static final EditCacheHelper INSTANCE = new EditCacheHelper();

    public static EditCacheHelper getInstance() {
        return INSTANCE;
    }

    public void clear() {
        File dir = BitmapCacheHelper.cacheFile(ContextUtils.getContext(), "x").getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }
}
