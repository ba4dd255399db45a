package com.talranex.uitils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Local documents: their kind by suffix, their size, saving a stream to a file and deleting.
 */
public class FileManager {

    /** The largest document, in bytes, that may be imported. */
    public static final long FILE_SIZE_LIMIT = 50L * 1024 * 1024;

    /** The kinds of document, as the file lists filter them; the position is the kind's code. */
    private static final String[] TYPES = {"other", "pdf", "word", "ppt", "Excel", "txt", "image"};

    /**
     * The kind of a document by the suffix of its path or of a bare suffix such as ".pdf":
     * "pdf", "word", "ppt", "Excel", "txt", "image" or "other".
     */
    public static String getFileType(String pathOrSuffix) {
        String name = pathOrSuffix == null ? "" : pathOrSuffix;
        String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (suffix) {
            case "pdf":
                return "pdf";
            case "doc":
            case "docx":
            case "dot":
            case "dotx":
                return "word";
            case "ppt":
            case "pptx":
                return "ppt";
            case "xls":
            case "xlsx":
            case "xlt":
            case "xltx":
            case "csv":
                return "Excel";
            case "txt":
                return "txt";
            case "jpg":
            case "jpeg":
            case "png":
            case "bmp":
            case "webp":
            case "gif":
                return "image";
            default:
                return "other";
        }
    }

    /** The code of a kind given by {@link #getFileType}: 1 pdf to 6 image, 0 other. */
    public static int getFileTypeCode(String type) {
        for (int i = 1; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return i;
            }
        }
        return 0;
    }

    /** The size in bytes of the document behind a content or file uri. */
    public static long getFileSize(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        }
        long size = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                size += read;
            }
        }
        return size;
    }

    /** Copies the stream into dir/name, making the folder where needed, and closes the stream. */
    public static File saveInputStreamToFile(InputStream inputStream, String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(folder, name);
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    /** Deletes a file, or a folder with all it holds; true when nothing is left at the path. */
    public static boolean deleteDirectory(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
