/*
 * Builds a shareable Uri for a file and attaches it to an Intent, choosing by API level. On
 * Android N (API 24) and later the Uri comes from FileProvider with the authority "<application
 * id>.fileprovider"; on older versions it is a plain file Uri. setIntentDataAndType also grants
 * the receiving app read access, plus write access when doWrite is true.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.build3.AppBuildProvider;

public class FileUriUtils {

    public static Uri getUriForFile(Context mContext, File file) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = getUriForFile24(mContext, file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    /**
     * 获取文件的Uri
     */
    public static Uri getUriForFile24(Context mContext, File file) {
        // The authority must match a FileProvider declared in the manifest; FileProvider throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        Uri fileUri = FileProvider.getUriForFile(mContext,
                AppBuildProvider.get().getApplicationId() + ".fileprovider",
                file);
        return fileUri;
    }

    /**
     * @param doWrite  是否需要写的权限
     */
    public static void setIntentDataAndType(Context mContext,
                                            Intent intent,
                                            String type,
                                            File file,
                                            boolean doWrite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getUriForFile(mContext, file), type);
            // A content Uri is unreadable by the receiving app without this grant; the flags are
            // added only on the FileProvider branch, since a file Uri carries no such permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (doWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }
}
