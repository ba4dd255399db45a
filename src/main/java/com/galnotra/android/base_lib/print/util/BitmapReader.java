package com.galnotra.android.base_lib.print.util;

import android.graphics.Bitmap;

/** 读取本地图片 */
public class BitmapReader {

    public static Bitmap readBitMapARGB_8888(String path) {
        return BitmapRotateUtil.readBitMapARGB_8888(path);
    }
}
