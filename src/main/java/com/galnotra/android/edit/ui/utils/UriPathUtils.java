/*
 * Turns a Uri into a local file path, mostly by copying its content into the app cache.
 * getFilePathFromUri returns file-scheme paths directly and routes content Uris by authority:
 * Google Photos, media documents, downloads documents and any other provider. Apart from "raw:"
 * downloads, each content route ends in copyToCache or copyUriToTempFile, which write under
 * cacheDir/temp_files. copyUriToCache writes under cacheDir/uri_cache instead. The file-name
 * helpers work against the UriFileHelper directory, where listDir supplies the files that
 * renameDisplayName checks before picking a free "(n)" name.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import log.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class UriPathUtils {
    public static String getFilePathFromUri(Context context, Uri uri) throws IOException {
        // A null Uri, or any scheme other than file or content, reaches a null result.
        if (uri == null) return null;

        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).getAbsolutePath();
        } else
        if ("content".equals(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                // No display-name lookup is done here, so the copy gets a timestamped name with no
                // extension.
                return copyUriToTempFile(context, uri, System.currentTimeMillis() + "_photos");
            } else if (isMediaDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if(TextUtils.isEmpty(docId)) return null;

                // Media document ids have the form type:id; for example, image:42 queries the
                // Images table with _id=42.
                String[] split = docId.split(":");
                if(split.length < 2) return null;

                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Any type other than image or video, including an unknown one, is looked up
                    // in the audio table.
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The media row supplies only the display name; the bytes are still read from the
                // original document Uri.
                return copyToCache(context, contentUri, "_id=?", new String[]{split[1]}, uri);
            } else if (isDownloadsDocument(uri)){
                String id = DocumentsContract.getDocumentId(uri);
                if(TextUtils.isEmpty(id)) return null;

                // A raw: id carries a file path, which is returned without copying; for example,
                // raw:/storage/x.pdf gives /storage/x.pdf.
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                } else if (id.matches("\\d+")) {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                    return copyToCache(context, contentUri, null, null, uri);
                }
                else {
                    return copyUriToTempFile(context, uri, System.currentTimeMillis() + "_download");
                }
            }else {
                // Any other content provider is queried directly for its display name.
                return copyToCache(context, uri, null, null, uri);
            }
        }
        return null;
    }

    /**
     * Reads only the display name and
     * always returns a path to a cache copy of originalUri.
     */
    public static String copyToCache(Context context,
                                        Uri uri,
                                        String selection,
                                        String[] selectionArgs,
                                        Uri originalUri) throws IOException {
        String path = null;
        String[] projection = {MediaStore.MediaColumns.DISPLAY_NAME};
        // A null cursor or an empty result falls through to the generated-name copy below. So does
        // any exception from the query or the first copy, including an IOException.
        try (Cursor cursor = context.getContentResolver().query(
                uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                // If the column is missing, the name falls back to temp_file, which may then gain
                // an extension from the MIME type.
                String displayName = columnIndex >= 0 ?
                        cursor.getString(columnIndex) : "temp_file";

                String targetFileName = ensureFileExtension(context, originalUri, displayName);

                path = copyUriToTempFile(context, originalUri, targetFileName);
                return path;
            }
        } catch (Exception e){
            // fall back to copying under a generated name
        }
        // This fallback name has no extension, and the call can still return null or throw.
        return copyUriToTempFile(context, originalUri, System.currentTimeMillis() + "_temp");
    }

    public static String copyUriToTempFile(Context context,
                                            Uri uri,
                                            String displayNameWithExt)
            throws IOException {
        // Returns null when the provider gives no stream. IOExceptions from reading or writing go
        // to the caller.
        if (uri == null) return null;

        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is == null)  return null;

            File tempDir = new File(context.getCacheDir(), "temp_files");
            if (!tempDir.exists()) {
                // The mkdirs result is not checked; if the directory is still missing, opening the
                // output stream below throws an IOException.
                tempDir.mkdirs();
            }

            // getName strips any directory part of the given name. The millisecond prefix keeps
            // repeated copies of the same name apart, for example <millis>_photo.jpg.
            File tempFile = new File(
                    tempDir,
                    System.currentTimeMillis() + "_" + FilenameUtils.getName(displayNameWithExt));
            // A name that resolves outside tempDir returns null before anything is written.
            if (!tempFile.getCanonicalPath().startsWith(tempDir.getCanonicalPath() + File.separator)) {
                return null;
            }
            try (OutputStream os = new BufferedOutputStream(new FileOutputStream(tempFile))) {
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }
                os.flush();
            }
            return tempFile.getAbsolutePath();
        }
    }

    /**
     * Unlike copyUriToTempFile, this catches IOException and returns null. It names the file by
     * timestamp plus an extension from the Uri's MIME type, for example image/png gives
     * <millis>.png, and adds no extension when none is found.
     */
    public static String copyUriToCache(Context context, Uri uri) {
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is == null) return null;

            File cacheDir = new File(context.getCacheDir(), "uri_cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            String fileName = System.currentTimeMillis() + "";
            String mimeType = context.getContentResolver().getType(uri);
            String extension = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(mimeType);

            if (extension != null) {
                fileName += "." + extension;
            }

            File cacheFile = new File(cacheDir, fileName);

            try (OutputStream os = new FileOutputStream(cacheFile)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                os.flush();
            }
            return cacheFile.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Each of these checks compares only the Uri authority with a fixed provider name.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri){
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Returns null when the Uri has no authority or when opening or copying fails, since every
     * exception is swallowed here.
     */
    public static String getPathFromUriWithFileName(Context context, Uri uri, String fileName) {
        String path = null;
        if (uri.getAuthority() != null) {
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(uri);
                // Writes into the UriFileHelper directory under fileName exactly, replacing any
                // file of that name.
                File tmpFile = copyInputStreamToDir(context, is, fileName);
                path = tmpFile.getPath();
            } catch (Exception e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return path;
    }

    public static File copyInputStreamToDir(Context context, InputStream inputStream, String fileName) throws IOException {
        File dirFile = new File(UriFileHelper.getFileDirPath(context, UriFileHelper.dirPathName), fileName);
        // FileUtils creates missing parent directories before writing.
        FileUtils.copyInputStreamToFile(inputStream, dirFile);
        return dirFile;
    }

    /**
     * Compares only the final name component, case-sensitively; a null list means no match.
     */
    public static boolean isFileNameExit(Context context, String badgeFileName, List<File> files){
        if(files != null) {
            Logger.d(files);
            for (File file : files) {
                Logger.d(FilenameUtils.getBaseName(file.getAbsolutePath()), FilenameUtils.getExtension(file.getAbsolutePath()), FilenameUtils.getName(file.getAbsolutePath()));
                if(StringUtils.equals(FilenameUtils.getName(file.getAbsolutePath()), badgeFileName)){
                    return true;
                }
            }
        }
        return false;
    }

    public static List<File> listDir(Context context) {
        String dirPath = UriFileHelper.getFileDirPath(context, UriFileHelper.dirPathName);
        Logger.d("dirPath:" + dirPath);
        // Lists recursively with no extension filter, so files in subdirectories count as taken
        // names too.
        return (List<File>) FileUtils.listFiles(new File(dirPath), null, true);
    }

    /**
     * Tries "base(1).ext", "base(2).ext" and so on until a free name appears; with no
     * files the original name is returned unchanged, and if every candidate is taken the last one
     * tried is returned.
     */
    public static String renameDisplayName(Context context, String displayName, List<File> files) {
        String lastExitFileName = displayName;
        //根据原文件名 文件数量 重新生成文件名
        for(int i = 1;i <= files.size();i++) {
            String name = FilenameUtils.getName(displayName);
            String baseName = FilenameUtils.getBaseName(displayName);
            String extensionName = FilenameUtils.getExtension(displayName);
            Logger.d("displayName:" + displayName, "name:" + name, "baseName:" + baseName, "extensionName:" + extensionName);
            // For example, with report.pdf and report(1).pdf listed, i=1 is taken and i=2 gives
            // report(2).pdf. A name without an extension gets no trailing dot.
            lastExitFileName = FilenameUtils.getBaseName(displayName) + "(" + i + ")" + (extensionName.isEmpty() ? "" : "." + extensionName);
            if(!isFileNameExit(context, lastExitFileName, files)){
                break;
            }
        }
        return lastExitFileName;
    }

    public static String ensureFileExtension(Context context,
                                              Uri uri,
                                              String displayName) {

        // Any dot counts as an extension, including a leading or trailing one, so .hidden or name.
        // is returned unchanged.
        if (displayName.contains(".")) {
            return displayName;
        }

        // For example, temp_file with type image/png becomes temp_file.png. An unknown or absent
        // type leaves the name as is.
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType != null) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (ext != null) {
                return displayName + "." + ext;
            }
        }

        return displayName;
    }
}
