package com.galnotra.android.edit.ui.widget.whiteboard.utils;

import android.content.Context;
import android.os.Environment;

import com.talranex.uitils.ContextUtils;

import java.io.File;

/** Where the whiteboard's pictures are written. */
public class StoreUtil {

    /** A new PNG path, named by the time, in the app's pictures folder. */
    public static String getPhotoSavePath() {
        Context context = ContextUtils.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return new File(new File(dir, "whiteboard"), "WB_" + System.currentTimeMillis() + ".png").getAbsolutePath();
    }
}
