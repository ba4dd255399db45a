package com.talranex.uitils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import log.Logger;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's folders and the file work beside them: reading, writing, renaming and deleting
 * files, and the dates shown with saved work.
 */
public class PathUtils {

    /** The cache folder, on external storage where there is one, else the internal one. */
    public static String getSafeCacheFolderPath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /** The app's internal cache folder. */
    public static File getCachePath(Context context) {
        return context.getCacheDir();
    }

    public static boolean checkFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** The last part of a path, e.g. "/a/b/c.txt" gives "c.txt". */
    public static String getFileNameByPath(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    /** Gives the file the new name in the same folder; true when it was renamed. */
    public static boolean rename(File file, String newName) {
        if (file == null || !file.exists() || newName == null || newName.isEmpty()) {
            return false;
        }
        if (newName.equals(file.getName())) {
            return true;
        }
        File target = new File(file.getParent(), newName);
        return !target.exists() && file.renameTo(target);
    }

    /** Gives the file at the path the new name in the same folder. */
    public static boolean rename(String path, String newName) {
        return path != null && rename(new File(path), newName);
    }

    /** Renames the file at the path to carry the given extension and gives the new path. */
    public static String renameFileExtension(String path, String extension) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        File target = new File(file.getParent(), base + "." + ext);
        return file.renameTo(target) ? target.getAbsolutePath() : path;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** The files of a folder and its sub-folders whose extension is one of the given ones. */
    public static List<File> getFileList(String folder, String[] extensions) {
        List<File> files = new ArrayList<>();
        collect(new File(folder), extensions, files);
        return files;
    }

    private static void collect(File dir, String[] extensions, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, extensions, out);
                continue;
            }
            String name = child.getName().toLowerCase(Locale.ROOT);
            for (String extension : extensions) {
                if (name.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
                    out.add(child);
                    break;
                }
            }
        }
    }

    /** The bytes of the file, or null where it cannot be read. */
    public static byte[] readFileToByteArray(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The bytes of the file, or an empty array where it cannot be read. */
    public static byte[] readFileToByteArrayOrEmpty(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            Logger.e("readFileToByteArrayOrEmpty " + file + ": " + e.getMessage());
            return new byte[0];
        }
    }

    /** The first ten bytes of the file, or null where it cannot be read. */
    public static byte[] get10ByteHeader(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] header = new byte[10];
            int read = 0;
            while (read < header.length) {
                int n = in.read(header, read, header.length - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return header;
        } catch (IOException e) {
            Logger.e("get10ByteHeader " + file + ": " + e.getMessage());
            return null;
        }
    }

    /** The stream read as UTF-8 text; the stream is closed. */
    public static String readFile(InputStream inputStream) {
        try (InputStream in = inputStream) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.e("readFile: " + e.getMessage());
            return "";
        }
    }

    /** The text of the files, one after another, each read as UTF-8. */
    public static String readFilesContent(List<File> files) {
        StringBuilder sb = new StringBuilder();
        for (File file : files) {
            byte[] bytes = readFileToByteArray(file);
            if (bytes == null) {
                Logger.e("readFilesContent: cannot read " + file);
            } else {
                sb.append(new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Writes the text into path/name, making the folder where needed. */
    public static void writeToFile(String content, String path, String name) throws IOException {
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + path);
        }
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Saves the body of an HTTP response into dir/name and gives the file, or null where it cannot. */
    public static File writeResponseToFile(Response response, String dir, String name) {
        ResponseBody body = response.body();
        File folder = new File(dir);
        if (body == null || (!folder.exists() && !folder.mkdirs())) {
            return null;
        }
        File file = new File(folder, name);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /** Saves the bitmap as a JPEG in the named folder of the cache and gives its path. */
    public static String saveBitmap(Context context, String dirName, Bitmap bitmap) {
        File dir = new File(getSafeCacheFolderPath(context), dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.e("saveBitmap: " + e.getMessage());
            return null;
        }
    }

    /** Keeps print data for debugging, as a file named by the time, in the cache folder. */
    public static void cacheBitmapDataToLocalFile(byte[] data) {
        cacheBitmapDataToLocalFile(data, "PrintfBitmapData_" + System.currentTimeMillis());
    }

    /** Keeps print data for debugging, as the named file in the cache folder. */
    public static void cacheBitmapDataToLocalFile(byte[] data, String name) {
        File dir = new File(getSafeCacheFolderPath(ContextUtils.getContext()), "PrintCache");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
        } catch (IOException e) {
            Logger.e("cacheBitmapDataToLocalFile: " + e.getMessage());
        }
    }

    /** The position of the mode among the printer's modes, or -1 when it has none such. */
    public static int getPreviousPosition(int[] modes, int mode) {
        if (modes != null) {
            for (int i = 0; i < modes.length; i++) {
                if (modes[i] == mode) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatTimestamp(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timestamp));
    }

    /** A time in milliseconds as "yyyyMMddHHmmss", for names. */
    public static String convertTimestampToDateString(long timestamp) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(timestamp));
    }
}
