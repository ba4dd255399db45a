/*
 * Measures and clears the app's cache storage: the internal cache directory, plus the directory
 * from PathUtils.getCachePath while external storage is mounted. getTotalCacheSize and
 * clearAllCache walk those same two locations with the recursive getFolderSize and deleteFolder,
 * and getFormatSize turns the byte total into a megabyte string. getCacheRootPath picks a single
 * cache root path from the storage state.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.os.Environment;

import com.talranex.uitils.PathUtils;

import java.io.File;

public class CacheUtils {
    /**
     * 获取当前时间缓存的总量
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(PathUtils.getCachePath(context));
        }
        return getFormatSize(cacheSize);
    }


    /**
     * 清除所有缓存
     */

    public static void clearAllCache(Context context) {
        deleteFolder(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFolder(PathUtils.getCachePath(context));
        }
    }

    /**
     * 按一定的格式获取缓存大小
     */

    public static String getFormatSize(long size) {

        // Each part is truncated to two decimals, not rounded. For example, 1,572,864 bytes gives
        // 1536 KB, which prints as "1.50M".
        long kiloByte = size / 1024;
        long fraction = (kiloByte % 1024) * 100 / 1024;
        // The fraction is zero-padded to two digits: 51,200 bytes is 50 KB, 5000 / 1024 = 4, so
        // the result is "0.04M".
        return (int) (kiloByte / 1024) + "." + (fraction < 10 ? "0" : "") + fraction + "M";
    }


    /**
     * 删除该目录下的文件
     */

    public static boolean deleteFolder(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                // Children are deleted first because File.delete only removes an empty directory;
                // the first failure stops the walk and returns false, leaving the remaining
                // entries in place.
                boolean success = deleteFolder(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 获取该目录下的所有文件大小
     */

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            // A plain file or unreadable directory gives a null listing; the exception that
            // follows is caught below, so that level contributes only what it had summed before
            // the exception, which is 0 for a null listing.
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }


    public final String getCacheRootPath(Context context) {
        // 检测sd卡是否存在
        final boolean externalStorageAvailable = Environment
                .MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // 外部存储是否可移除
        final boolean externalStorageIsRemovable = Environment.isExternalStorageRemovable();
        final String cacheDirPath;
        // The PathUtils location is used when storage is mounted or cannot be removed; the
        // internal cache directory is used only when removable storage is not mounted.
        if (externalStorageAvailable || !externalStorageIsRemovable) {
            cacheDirPath = PathUtils.getSafeCacheFolderPath(context);
        } else {
            cacheDirPath = context.getCacheDir().getAbsolutePath();
        }
        return cacheDirPath;
    }
}
