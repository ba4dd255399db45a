package com.galnotra.android.base_lib.print.util;

/** 图片保存，即 {@link BitmapUtils} 的保存方法 */
public class BitmapSaveUtils extends BitmapUtils {
}
