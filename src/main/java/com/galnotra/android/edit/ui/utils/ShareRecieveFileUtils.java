/*
 * Resolves a shared or received Uri to a local file path for the app. File-scheme and
 * unrecognised-scheme Uris map straight to their path, and Google Photos Uris return only their
 * last path segment. Other content Uris are routed by authority to a MediaStore query, a downloads
 * query or a direct query. When the provider gives no _data path, the content is copied by stream
 * into the app's private directory under its display name. A clashing name first gets a "(i)"
 * suffix. Callers may receive a path, an empty string or null.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class ShareRecieveFileUtils {

    /**
     * Try to return the absolute file path from the given Uri
     *
     * @return the file path, an empty string or null
     */
    public static String getFileFromUri(final Context context, final Uri uri) {

        if (null == uri) return null;
        // A null scheme is mapped to "" at the switch so it reaches the default branch instead of
        // failing on a null switch value.
        final String scheme = uri.getScheme();
        //如果是文件直接获取路径
        switch (scheme == null ? "" : scheme) {
            case ContentResolver.SCHEME_FILE: {
                return new File(uri.getPath()).getAbsolutePath();
            }
            //如果是内容的要根据那种类型来判断是从那里获取路径
            case ContentResolver.SCHEME_CONTENT: {
                //分享goole Photos 和其图片
                // Return the remote address
                if (isGooglePhotosUri(uri)) return uri.getLastPathSegment();
                // MediaProvider
                if (isMediaDocument(uri)) {
                    // Media document ids are split at ":" into a type prefix and a row id, e.g.
                    // "image:42" gives type "image" and row id "42", looked up by _ID in the
                    // external image table.
                    final String docId = DocumentsContract.getDocumentId(uri);
                    if (StringUtils.isEmpty(docId)) {
                        return "";
                    }
                    final String[] split = docId.split(":");
                    if (null != split && split.length > 1) {
                        final String type = split[0];
                        Uri contentUri = null;
                        // Only the image, video and audio prefixes pick a table; any other prefix
                        // leaves contentUri null, and getFilePathFromContentUri then returns null
                        // without querying.
                        if ("image".equals(type)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        // The images table's _ID column name is used as the selection for all
                        // three media tables.
                        return getFilePathFromContentUri(context, contentUri, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
                    } else {
                        // An id with nothing after a ":" cannot name a row, so an empty string is
                        // returned.
                        return "";
                    }
                }
                //DownLoadProvider
                if (isDownloadsDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    if (StringUtils.isEmpty(docId)) {
                        return "";
                    }
                    try {
                        return getFilePathFromContentUri(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null, null);
                    } catch (NumberFormatException e) {
                        return getFilePathFromContentUri(context, uri, null, null);
                    }
                }
                // Any other content authority is queried directly with no selection.
                return getFilePathFromContentUri(context, uri, null, null);
            }
            //其他类型也按文件路径处理
            default:
                // Schemes other than file and content are handled as if the Uri path were a file
                // path.
                return new File(uri.getPath()).getAbsolutePath();
        }
    }

    /**
     * 以Uri和选择设置获取文件路径
     * 获取文件路径
     */
    private static String getFilePathFromContentUri(Context context,
                                                    Uri uri, String selection, String[] selectionArgs) {
        if (null == uri) return null;
        // Both columns are requested so a provider without a real path can still supply a display
        // name for the stream-copy fallback.
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, null);
        String filePath = null;
        if (null != cursor) {
            try {
                // An empty cursor leaves filePath null.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    //_data是一个文件实体路径
                    if (index > -1) {
                        filePath = cursor.getString(index);
                        // The _data column exists but holds no path, so the content is copied into
                        // the private directory instead.
                        if (filePath == null) {
                            String oldFileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                            // The directory listing is taken once and passed to both the clash
                            // check and the rename, so all comparisons use the same snapshot.
                            List<File> files = listDir(context);
                            boolean isNameExit = isFileNameExit(context, oldFileName, files);
                            Logger.d("displayName:" + oldFileName, "isFileNameExit:", isNameExit);
                            if (isNameExit) {
                                Logger.w("文件名已存在: " + " oldFileName:" + oldFileName);
                                oldFileName = renameDisplayName(context, oldFileName, files);
                            }
                            filePath = getPathFromInputStreamUri(context, uri, oldFileName);
                        }
                    } else {
                        //没有_data列时按_display_name把内容复制到私有目录
                        String oldFileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                        List<File> files = listDir(context);
                        boolean isNameExit = isFileNameExit(context, oldFileName, files);
                        if (isNameExit) {
                            Logger.w("文件名已存在: " + " oldFileName:" + oldFileName);
                            oldFileName = renameDisplayName(context, oldFileName, files);
                            Logger.w("文件名已存在: " + " newFileName:" + oldFileName);
                        }
                        // Without a _data column, the copy under the display name is the only way
                        // to obtain a path.
                        filePath = getPathFromInputStreamUri(context, uri, oldFileName);
                    }
                }
            } finally {
                // The cursor is closed on every path.
                cursor.close();
            }
        }

        return filePath;
    }

    /**
     * 重新命名 new name = baseName(i).extension
     */
    public static String renameDisplayName(Context context, String oldName, List<File> files) {

        // newFileName starts as oldName, so with an empty list the loop never runs and the name
        // comes back unchanged.
        String newFileName = oldName;
        for (int i = 0; i < files.size(); i++) {
            String fileName = FilenameUtils.getName(oldName);
            String baseName = FilenameUtils.getBaseName(oldName);
            String extensionName = FilenameUtils.getExtension(oldName);
            Logger.d("displayName:" + oldName, "name:" + fileName, "baseName:" + baseName, "extensionName:" + extensionName);
            // The loop index is the suffix, e.g. "photo.jpg" tries "photo(0).jpg", then
            // "photo(1).jpg"; an extensionless "notes" tries "notes(0)". Tries stop at index
            // files.size() - 1.
            newFileName = FilenameUtils.getBaseName(oldName) + "(" + i + ")" + (extensionName.isEmpty() ? "" : "." + extensionName);
            // Each candidate is checked against the listing passed in, not a fresh scan of the
            // directory.
            boolean fileNameExit = isFileNameExit(context, newFileName, files);
            if (!fileNameExit) {//有了重新命名比对
                break;
            }
        }
        return newFileName;
    }


    /**
     * 以Stream方式获取Uri的路径
     * 通过Stream方式获取
     */
    private static String getPathFromInputStreamUri(Context context, Uri uri, String fileName) {
        InputStream inputStream = null;
        String filePath = null;
        // A Uri with no authority is never opened, and null is returned.
        if (uri.getAuthority() != null) {
            try {
                // Any exception while opening or copying is swallowed, leaving filePath null.
                inputStream = context.getContentResolver().openInputStream(uri);
                File file = createTemporalFileFrom(context, inputStream, fileName);
                filePath = file.getPath();
            } catch (Exception ignored) {
            } finally {
                try {
                    // The stream is closed whether the copy succeeded or not, and errors from
                    // close are ignored.
                    if (null != inputStream) inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }

        return filePath;
    }


    /**
     * 判断文件名是否已存在
     */
    public static boolean isFileNameExit(Context context, String filename, List<File> files) {
        // A null list counts as no clash.
        if (null != files) {
            Logger.d(files);
            for (File file : files) {
                Logger.d(FilenameUtils.getBaseName(file.getAbsolutePath()), FilenameUtils.getExtension(file.getAbsolutePath()), FilenameUtils.getName(file.getAbsolutePath()));
                // Only the name part is compared, exactly and case-sensitively, so a same-named
                // file in any subfolder also counts as a clash.
                if (StringUtils.equals(FilenameUtils.getName(file.getAbsolutePath()), filename)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Lists the app's private copy directory for name-clash checks.
     */
    public static List<File> listDir(Context context) {
        String dirPath = UriFileHelper.getFileDirPath(context, UriFileHelper.dirPathName);
        Logger.d("dirPath:" + dirPath);
        // A null extension filter and true recursion return every file in the directory and all
        // its subfolders.
        return (List<File>) FileUtils.listFiles(new File(dirPath), null, true);
    }

    /**
     * 将流写入私有目录下
     */
    private static File createTemporalFileFrom(Context context, InputStream inputStream, String fileName) throws IOException {
        String filePath = UriFileHelper.getFileDirPath(context, UriFileHelper.dirPathName);
        //只取文件名部分,防止显示名中的路径跳出私有目录
        File targetFile = new File(filePath, FilenameUtils.getName(fileName));
        // The copy overwrites any existing file of that name and creates missing parent
        // directories, which is why callers rename clashing names first.
        FileUtils.copyInputStreamToFile(inputStream, targetFile);
        return targetFile;
    }

    /**
     * 是否下载
     */
    private static boolean isDownloadsDocument(Uri uri) {
        // Authorities are matched by exact string equality.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }


    /**
     * 是否是媒体文档
     */
    private static boolean isMediaDocument(Uri uri) {
        // Exact authority match for media documents, whose ids carry a type prefix.
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * 共享谷歌照片
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        // Matching Uris make getFileFromUri return the last path segment rather than a queried
        // path.
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

}
