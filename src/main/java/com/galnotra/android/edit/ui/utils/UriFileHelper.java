/*
 * Turns Android Uris into file paths and manages the app's named working folders. Most folder
 * helpers use the app's external files directory when storage is mounted and internal files
 * otherwise. The cache and listing helpers then read files by extension from there through
 * commons-io. Uri resolution tries, by Android version, a path from the document id, the _data
 * column or the file scheme, and otherwise copies the content into a named folder through
 * copyContentToDir or resolveUriPath. The naming helpers append (1), (2)… before the extension to
 * find a free name, and getFileNum reads that number back.
 */
package com.galnotra.android.edit.ui.utils;

import log.Logger;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

import com.talranex.uitils.PathUtils;

/**
 * Android R>29  根据Uri获取文件绝对路径，解决Android10&11无法直接访问Uri解决方法
 */
public class UriFileHelper {

    /**
     * Folder names passed as the dir argument of getFileDirPath and the listing helpers, so each
     * becomes a subfolder of the app's files root; dirPathName is the default for
     * getFileAbsolutePath, resolveUriPath and the short listDir overloads.
     */
    public static String dirPathName = "AlsarelPdfFiles";
    public static String dirPathGenerateName = "AlsarelPdfGenerateFiles";
    public static String dirCropCompressTemp = "AlsarelCropCompressTemp"; //Pdf 裁剪照片压缩路径
    public static String dirHistoryPathName = "AlsarelPdfPrintHistoryFiles";//打印历史记录
    public static String dirImageCompressTemp = "AlsarelImageCompressTemp";//图片压缩存储文件夹
    public static String dirOTADownload = "OTADownload";//固件下载
    public static String dirFontDownload = "FontDownload";//字库下载
    public static String dirSystemFontDownload = "FontSystemDownload";//系统字库下载
    public static String dirExcelDownload = "ExcelDownload";//下载excel模板
    public static String dirExcelImport = "ExcelImport";//导入的Excel
    public static String dirExcelImportBackup = "ExcelImportBackup";//导入的Excel 备份文件夹
    public static String EditorPaperBitmap = "EditorPaperBitmap";//纸张图片
    public static String EditorPrintBitmap = "EditorPrintBitmap";//打印图片
    public static final String dirCaptureCurrent = "dirCaptureCurrent";
    public static final String dirCaptureFull = "dirCaptureFull";
    public static final String dirAI = "ai";
    public static final String dirIco = "dirIco";
    /**
     * Subfolder read by getCachedPDFImage and getCachedTxt inside a per-document cache folder.
     */
    public static final String original_folder = "original";
    public static final String original_history = "history";  //历史备份

    /**
     * 搜索字符串中括号内的数字
     * @return 最后一个匹配到的数字，没有则为0
     **/
    public static int getFileNum(String fileName) {
        // Collects one entry per parenthesized digit run, in order of appearance, and returns the
        // last; "a.pdf" has no match and returns 0.
        List<Integer> numberList = new ArrayList<>();
        // 匹配字符串中所有括号内的数字
        Matcher matcher = Pattern.compile("\\((\\d+)\\)").matcher(fileName);
        while (matcher.find()) {
            //只有[1-9]开头的数字才会被当做序号处理
            String num = matcher.group(1);
            int number = 0;
            // Runs that fail the isNumber check with this pattern keep number at 0 but are still
            // added, so "a(2)b(05).pdf" gives [2, 0] and returns 0 rather than 2.
            if (UrlUtils.isNumber(num, "^[1-9]\\d*$")) {
                number = Integer.parseInt(num);
            }

            Logger.d("fileName:" + fileName + "\t\t匹配到的数字:" + number);
            numberList.add(number);
        }
        Logger.d("搜到的数字 " + Arrays.toString(numberList.toArray()));
        if (numberList.isEmpty()) { //没有找到数字
            return 0;
        } else {
            return numberList.get(numberList.size() - 1);//最后一个数字
        }
    }

    /**
     * 文件重命名
     */
    public static String renameDisplayName(Context context, String displayName, List<File> fileList) {
        // Tries suffixes (1), (2)… up to fileList.size() and stops at the first name that matches
        // no listed file. With an empty list the loop never runs and displayName comes back
        // unchanged; with a non-empty list the result always carries a suffix. Example: "a.pdf"
        // with list [a.pdf, a(1).pdf] tries "a(1).pdf" (taken), then "a(2).pdf" (free), and
        // returns it. If every tried name is taken, the last one tried is returned.
        int i = 0;
        String renameDisplayName = displayName;
        while (i < fileList.size()) {
            String baseName = FilenameUtils.getBaseName(displayName);
            String extension = FilenameUtils.getExtension(displayName);
            i++;
            // The extension is re-attached only when present, so "notes" becomes "notes(1)" with
            // no trailing dot.
            renameDisplayName = baseName + "(" + i + ")" + (extension.isEmpty() ? "" : "." + extension);
            if (!UriFileHelper.isFileNameExit(context, renameDisplayName, fileList)) {
                break;
            }
        }
        return renameDisplayName;
    }

    /**
     * 判断文件命名是否存在
     */
    public static boolean isFileNameExit(Context context, String newFileName, List<File> fileList) {
        // Compares against the last path component of each file with an exact match; a null list
        // means no name is taken.
        if (fileList != null) {
            Logger.d(fileList);
            for (File file : fileList) {
                String fileName = FilenameUtils.getName(file.getAbsolutePath());
                if (StringUtils.equals(fileName, newFileName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 自动给命名加数字[1-9]按照数字叠加
     */
    public static File changeFileName(String filePath, String fileName, String ext, int num) {
        // Builds names by plain concatenation, so filePath must end with a separator and ext must
        // include its dot. Starting with num 0 it checks "dir/a.pdf", then "dir/a(1).pdf",
        // "dir/a(2).pdf"…, recursing once per taken name. It returns the first name that is not an
        // existing regular file; a directory with that name does not count as taken.
        Logger.d("filePath:" + filePath + "fileName:" + fileName + "suffix:" + ext + "num:" + num);
        File mFile;
        if (num != 0) {
            mFile = new File(filePath + fileName + "(" + num + ")" + ext);
        } else {
            mFile = new File(filePath + fileName + ext);
        }
        if (mFile.isFile()) {
            return changeFileName(filePath, fileName, ext, num + 1);
        } else {
            return mFile;
        }
    }

    /**
     * 获取缓存目录
     */
    public static String getCacheDirPath(Context context, String fileName) {
        // The cache root comes from PathUtils. Only the mounted case appends a trailing separator,
        // so callers get "root/name/" or "root/name" depending on storage state. The folder is
        // created if missing, and a failed mkdirs is not reported.
        String cacheDirPath = PathUtils.getSafeCacheFolderPath(context);
        String dirPath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //MEDIA_MOUNTED
            dirPath = cacheDirPath + File.separator + fileName + File.separator;
        } else {
            dirPath = cacheDirPath + File.separator + fileName;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * 获取缓存文件列表
     */
    public static List<File> getCachedPDF(Context context, String dir, String pdfFolder) {
        // The base folder is the external app files dir for dir when storage is mounted, otherwise
        // files/dir on internal storage.
        String dirString = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //MEDIA_MOUNTED
            File externalFilesDirs = context.getExternalFilesDir(dir);
            dirString = externalFilesDirs.getAbsolutePath();
        } else {
            dirString = context.getFilesDir() + File.separator + dir;

        }

        File folderPdf = new File(dirString + File.separator + pdfFolder);
        File folderType = new File(dirString + File.separator + pdfFolder);
        // Returns only .jpg files directly inside pdfFolder, not in subfolders. It returns null
        // when the folder is missing or has no entries at all; a folder holding only non-jpg
        // entries yields an empty list, not null.
        if (folderPdf.exists() && folderType.exists()) {
            if (folderType.list() != null && folderType.list().length > 0) {
                return (List<File>) FileUtils.listFiles(folderType, new String[]{"jpg"}, false);
            }
        }
        return null;
    }


    /**
     * 获取缓存文件列表
     */
    public static List<File> getCachedPDFImage(Context context, String dir, String pdfFolder) {
        String dirString = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //MEDIA_MOUNTED
            File externalFilesDirs = context.getExternalFilesDir(dir);
            dirString = externalFilesDirs.getAbsolutePath();
        } else {
            dirString = context.getFilesDir() + File.separator + dir;

        }

        File folderPdf = new File(dirString + File.separator + pdfFolder);
        // Images are read from the original subfolder of pdfFolder, and pdfFolder itself must also
        // exist.
        File folderType = new File(dirString + File.separator + pdfFolder + File.separator + original_folder);
        if (folderPdf.exists() && folderType.exists()) {
            if (folderType.list() != null && folderType.list().length > 0) {
                List<File> pages = new ArrayList<>(FileUtils.listFiles(folderType, new String[]{"jpeg", "jpg", "png"}, false));
                // File's natural order compares path strings, so pages sort lexicographically:
                // "10.jpg" comes before "2.jpg" unless names are zero-padded.
                Collections.sort(pages);
                return pages;
            }
        }
        // Returns null rather than an empty list when either folder is missing or original has no
        // entries.
        return null;
    }

    /**
     * 获取缓存txt文件
     */
    public static List<File> getCachedTxt(Context context, String dir, String pdfFolder) {
        String dirString = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //MEDIA_MOUNTED
            File externalFilesDirs = context.getExternalFilesDir(dir);
            dirString = externalFilesDirs.getAbsolutePath();
        } else {
            dirString = context.getFilesDir() + File.separator + dir;

        }

        File folderPdf = new File(dirString + File.separator + pdfFolder);
        // Same lookup as getCachedPDFImage but for .txt files in the original subfolder, left
        // unsorted; returns null when the folder is missing or empty.
        File folderType = new File(dirString + File.separator + pdfFolder + File.separator + original_folder);
        if (folderPdf.exists() && folderType.exists()) {
            if (folderType.list() != null && folderType.list().length > 0) {
                return (List<File>) FileUtils.listFiles(folderType, new String[]{"txt"}, false);
            }
        }
        return null;
    }

    /**
     * 判断缓存文件夹是否存在且不为空
     */
    public static boolean isPDFCache(Context context, String dir, String pdfFolder, String childFolder) {
        String dirString = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //MEDIA_MOUNTED
            File externalFilesDirs = context.getExternalFilesDir(dir);
            dirString = externalFilesDirs.getAbsolutePath();
        } else {
            dirString = context.getFilesDir() + File.separator + dir;

        }

        File folderPdf = new File(dirString + File.separator + pdfFolder);
        File folderType = new File(dirString + File.separator + pdfFolder + File.separator + childFolder);
        // True only when both folders exist and childFolder lists at least one entry of any kind,
        // subfolders included; a folder whose list() returns null counts as empty.
        if (folderPdf.exists() && folderType.exists()) {
            if (folderType.list() == null || folderType.list().length <= 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 将 Uri 指向的内容复制到应用私有目录下的文件
     */
    public static File getSafeFileFromUri(Context context, Uri data, String folder) throws IOException {
        // A null context or Uri yields null without touching storage; open, read and write
        // failures propagate as IOException.
        if (context == null || data == null) {
            return null;
        }

        // 获取文件名
        String fileName = queryDisplayName(context, data);
        if (TextUtils.isEmpty(fileName)) {
            fileName = "temp_file";
        }
        // 只保留文件名部分，防止路径穿越
        fileName = new File(fileName).getName();
        // Unlike getFileDirPath, this always uses internal storage whatever the external storage
        // state.
        File targetDir = new File(context.getFilesDir(), folder); // 使用应用的私有目录
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        // An existing file of the same name is overwritten, because FileOutputStream truncates it;
        // no (n) suffix is added here.
        File targetFile = new File(targetDir, fileName);
        try (InputStream inputStream = context.getContentResolver().openInputStream(data);
             OutputStream outputStream = new FileOutputStream(targetFile)) {

            if (inputStream == null) {
                throw new IOException("无法打开 Uri InputStream");
            }

            byte[] buffer = new byte[8192];
            int bytesRead;
            // Copies in 8 KB chunks until read returns -1; try-with-resources closes both streams
            // even when a write throws.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            outputStream.flush();
        }

        return targetFile;
    }

    /**
     * 通过 DISPLAY_NAME 获取 文件名
     */
    public static String queryDisplayName(Context context, Uri data) {
        // Returns the DISPLAY_NAME of the first row. It returns null when the provider gives no
        // cursor, no rows or no such column, or when it throws; failures are only printed. The
        // cursor is closed on every path.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    data,
                    new String[]{MediaStore.MediaColumns.DISPLAY_NAME},
                    null,
                    null,
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 拆分文件名与扩展名
     */
    public static String[] getFileInfo(File filename) {
        // Splits at the last dot and keeps the dot with the extension: "a.b.pdf" gives ["a.b",
        // ".pdf"], "README" gives ["README", ""], and ".hidden" gives ["", ".hidden"].
        String[] name_ext = new String[2];
        String name_string = filename.getName();
        int index = name_string.lastIndexOf(".");
        if (index == -1) {
            name_ext[0] = name_string;
            name_ext[1] = "";
            return name_ext;
        }

        name_ext[0] = name_string.substring(0, index);
        name_ext[1] = name_string.substring(index, name_string.length());
        return name_ext;
    }

    /**
     * 将文件重命名为不冲突的名称
     *
     * @param fileNamePrefix Prefix for the filename (not path)
     * @return 重命名后的文件，失败时返回原文件
     */
    public static File createOrRenameFile(File originalFile, String fileNamePrefix, String ext) {
        // Only one missing directory level is created, because mkdir does not make ancestors.
        File parentDir = originalFile.getParentFile();
        if (!parentDir.exists()) {
            if (parentDir.mkdir()) {
                Logger.d("Created directory " + parentDir.getAbsolutePath());
            }
        }

        // Probes prefix+ext first, then prefix(1)+ext, prefix(2)+ext…, and keeps the first name
        // that does not exist; ext must carry its own dot. Example: with "scan.pdf" and
        // "scan(1).pdf" present, prefix "scan" and ext ".pdf" give "scan(2).pdf".
        File fileRev = new File(parentDir, fileNamePrefix + ext);
        int i = 1;
        while (fileRev.exists() && i < Integer.MAX_VALUE) {
            fileRev = (new File(parentDir, fileNamePrefix + "(" + i + ")" + ext));
            i++;
        }

        // When renameTo fails, the unchanged original is returned, so callers must compare the
        // result with the input to detect the failure.
        if (originalFile.renameTo(fileRev)) {
            return fileRev;
        } else {
            Logger.w("Couldn't rename file to " + fileRev.getAbsolutePath());
        }

        return originalFile;
    }

    /**
     * 将文件重命名为不冲突的名称
     *
     * @return 重命名后的文件，失败时返回原文件
     */
    public static File createOrRenameFile(File currentFile) {
        // Uses the same probing as the prefix overload, but takes the name parts from the file
        // itself through getFileInfo.
        String[] name_ext = UriFileHelper.getFileInfo(currentFile);

        File parentDir = currentFile.getParentFile();
        if (!parentDir.exists()) {
            if (parentDir.mkdir()) {
                Logger.d("Created directory " + parentDir.getAbsolutePath());
            }
        }

        // When currentFile exists, its own name is taken on the first probe. An existing "a.pdf"
        // is therefore moved to "a(1).pdf", or the next free number, rather than left in place.
        File fileRev = new File(parentDir, name_ext[0] + name_ext[1]);
        int i = 1;
        while (fileRev.exists() && i < Integer.MAX_VALUE) {
            fileRev = (new File(parentDir, name_ext[0] + "(" + i + ")" + name_ext[1]));
            i++;
        }

        if (currentFile.renameTo(fileRev)) {
            return fileRev;
        } else {
            Logger.w("Couldn't rename file to " + fileRev.getAbsolutePath());
        }

        return currentFile;
    }

    /**
     * 将 content Uri 的内容复制到指定目录，重名时自动增加序号
     */
    public static String copyContentToDir(Context context, Uri uri, String targetDir) {
        // A file Uri is returned as its own path without copying; any scheme other than file or
        // content yields "".
        File srcFile = null;
        if ("file".equals(uri.getScheme())) {
            srcFile = new File(uri.getPath());
        } else if ("content".equals(uri.getScheme())) {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor c = contentResolver.query(uri, null, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        // The name comes from DISPLAY_NAME of the first row. changeFileName then
                        // picks the first free name in the target folder, starting with the plain
                        // name and then trying "base(1).ext" and upward.
                        String displayName = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)); //获取文件名
                        String dstFile = getFileDirPath(context, targetDir) + File.separator;
                        String extension = FilenameUtils.getExtension(displayName);
                        File file = changeFileName(dstFile, FilenameUtils.getBaseName(displayName), extension.isEmpty() ? "" : "." + extension, 0);
                        File mFile = new File(file.getAbsolutePath());
                        String name = FilenameUtils.getName(mFile.getAbsolutePath());
                        // Locate the requested source file.
                        try (InputStream in = contentResolver.openInputStream(uri)) {
                            if (in != null) {
                                // The copy is written under the chosen name in the target folder.
                                // srcFile is set only after the copy finishes, so an IOException
                                // leaves it null and the method returns "".
                                // android.os.FileUtils.copy needs API 29, which matches the
                                // getFileAbsolutePath branch that calls this on Android 10 and
                                // above.
                                try (FileOutputStream out = new FileOutputStream(new File(getFileDirPath(context, targetDir), name))) {
                                    android.os.FileUtils.copy(in, out);
                                    srcFile = new File(getFileDirPath(context, targetDir), name);
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed even when the copy fails.
                    c.close();
                }
            }

        }

        return (srcFile != null) ? srcFile.getAbsolutePath() : "";
    }

    /**
     * Uses the external app-specific files dir when storage is mounted and the system returns one,
     * otherwise files/dir on internal storage. The folder is created when missing, and its
     * absolute path is returned without a trailing separator.
     */
    public static String getFileDirPath(Context context, String dir) {
        File dirFile = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //MEDIA_MOUNTED
            dirFile = context.getExternalFilesDir(dir);
            if (dirFile == null) {
                dirFile = new File(context.getFilesDir(), dir);
            }
        } else {
            dirFile = new File(context.getFilesDir(), dir);
        }

        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath();
    }

    /**
     * 获取 Uri 路径，取不到时将内容复制到本地文件夹
     */
    public static String resolveUriPath(Context context, Uri uri) {
        // First tries the _data path through getDataPath; a null or empty result falls through to
        // copying.
        String path = UriFileHelper.getDataPath(context, uri);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        //Uri 路径解析都是为空,将文件拷贝到本地文件夹
        String tempFilePath = UriFileHelper.getFileDirPath(context, dirPathName);
        // The copy is named after the text after the last '/' of the Uri path. An existing file
        // with that name in dirPathName is overwritten.
        String tempFileName = UriFileHelper.getLastPathSegmentName(uri);
        if (!TextUtils.isEmpty(tempFileName)) {
            File tempFile = new File(tempFilePath + File.separator + tempFileName);
            copyUriToFile(context, uri, tempFile);
            // copyUriToFile deletes the target on failure, so this exists check turns a failed
            // copy into null.
            return tempFile.exists() ? tempFile.getAbsolutePath() : null;
        }
        return null;
    }

    /**
     * 获取Uri真实路径
     */
    public static String getDataPath(final Context context, final Uri uri) {
        // A Uri with no scheme or the file scheme returns its path directly. A content Uri returns
        // the first row's _data column when the provider has one. Any other scheme, or a missing
        // row or column, gives null.
        if (uri == null) {
            return null;
        }
        String data = null;
        String scheme = uri.getScheme();
        if (null == scheme) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] proj = {MediaStore.Images.ImageColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 兼容复制文件
     */
    public static void copyUriToFile(Context context, Uri srcUri, File dstFile) {
        try {
            // A null stream returns without creating dstFile. A copy that reports -1, or any
            // exception, deletes dstFile.
            InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
            if (inputStream == null) return;
            OutputStream outputStream = new FileOutputStream(dstFile);
            int copied = copyStream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
            if (copied < 0) {
                dstFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dstFile.delete();
        }
    }


    /**
     * Wraps both streams in 2 KB buffers and returns the number of bytes written, or -1 when a
     * read or write fails. Both streams are closed before returning in every case, so callers
     * cannot reuse them. Example: a 5000-byte source returns 5000.
     */
    public static int copyStream(InputStream input, OutputStream output) {
        final int EOF = -1;
        final int DEFAULT_BUFFER_SIZE = 1024 * 2;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        BufferedInputStream in2 = new BufferedInputStream(input, DEFAULT_BUFFER_SIZE);
        BufferedOutputStream out2 = new BufferedOutputStream(output, DEFAULT_BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while (EOF != (n = in2.read(buffer, 0, buffer.length))) {
                out2.write(buffer, 0, n);
                count += n;
            }
            out2.flush();
        } catch (Exception e) {
            count = -1;
        } finally {
            try {
                out2.close();
                in2.close();
            } catch (Exception e) {
            }
        }
        return count;
    }

    /**
     * 获取文件名称
     */
    public static String getLastPathSegmentName(Uri uri) {
        // Returns the text after the last '/': "/document/a.pdf" gives "a.pdf", a path ending in
        // '/' gives an empty string, and a path without '/' gives null.
        if (uri == null) {
            return null;
        }
        String segment = null;
        String targetPath = uri.getPath();
        int index = targetPath.lastIndexOf('/');
        if (index != -1) {
            segment = targetPath.substring(index + 1);
        }
        return segment;
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        // Each authority check compares the Uri authority with a fixed provider name; a null
        // authority gives false.
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the downloads documents provider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the media documents provider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the external storage documents provider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     * @param context The context.
     * @param uri The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Queries only the _data column with the optional selection and returns the first row's
        // value, or null when there is no cursor or no row. Exceptions from the query or from
        // getColumnIndexOrThrow reach the caller, but the finally block still closes the cursor.
        Cursor cursor = null;
        String column = MediaStore.Images.ImageColumns.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 查询 Uri 的 _data 列，失败时返回空字符串
     */
    @SuppressLint("Range")
    public static String getDataOrDisplayName(Context context, Uri uri) {
        // A null Uri gives null, while a null cursor or any failure reading the first row gives
        // "", so callers see two different empty results.
        if (uri == null) {
            return null;
        }
        String externalStorageDirectory = null;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        Cursor data = context.getContentResolver().query(uri, projection, null, null, null);
        if (data != null) {
            // The moveToFirst result is not checked: on an empty cursor getString throws and the
            // catch turns that into "". A row whose _data value is null returns null.
            data.moveToFirst();
            try {
                externalStorageDirectory = data.getString(data.getColumnIndex(projection[0]));
            } catch (Exception e) {
                externalStorageDirectory = "";
            } finally {
                data.close();
            }
        } else {
            externalStorageDirectory = "";
        }
        return externalStorageDirectory;
    }

    /**
     * 获取 Uri 对应的文件路径
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        // Uses dirPathName as the folder for any copy that is needed.
        return getFileAbsolutePath(context, uri, dirPathName);
    }

    /**
     * 获取 Uri 对应的文件路径，
     * Android 10 及以上将内容复制到应用的沙盒目录
     */
    public static String getFileAbsolutePath(Context context, Uri uri, String dirName) {
        if (context == null || uri == null) {
            return null;
        }
        String fileAbsolutePath = null;
        // Branch order matters. Document-id parsing only runs below Android 10; from Android 10
        // on, every Uri goes to the copy branch, whatever its scheme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {//外部存储
                String docId = DocumentsContract.getDocumentId(uri);
                // Document ids have the form "type:path", so "primary:Download/a.pdf" becomes the
                // external storage root plus "/Download/a.pdf". Other volume types fall through,
                // and the method returns null.
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    fileAbsolutePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                    return fileAbsolutePath;
                }
            } else if (isDownloadsDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // A "raw:" id already holds a path, so "raw:/storage/x.pdf" returns
                // "/storage/x.pdf". Otherwise the id is parsed as a numeric row id, and a
                // non-numeric id throws NumberFormatException.
                if (!TextUtils.isEmpty(docId) && docId.startsWith("raw:")) {
                    fileAbsolutePath = docId.replaceFirst("raw:", "");
                    return fileAbsolutePath;
                }
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null, null);
            } else if (isMediaDocument(uri)) {
                Uri contentUri = null;
                String docId = DocumentsContract.getDocumentId(uri);
                // "image:42" selects the image collection and queries _id=42; a type other than
                // image, video or audio leaves contentUri null for the query.
                String[] split = docId.split(":");
                String type = split[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//Android Q
            // Returns "" rather than null when copying fails.
            fileAbsolutePath = copyContentToDir(context, uri, dirName);  //通过应用的沙盒路径
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {//谷歌图库
                // For this photos authority, the last path segment is returned as it is.
                return uri.getLastPathSegment();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On Android 7 through 9, the _data path is tried first, with a fallback that
                // copies into dirPathName.
                return resolveUriPath(context, uri);
            } else {
                fileAbsolutePath = getDataColumn(context, uri, null, null);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            fileAbsolutePath = uri.getPath();
        }
        return fileAbsolutePath;
    }

    /**
     * Lists dirPathName recursively, keeping files with the given extensions, which are passed
     * without dots.
     */
    public static List<File> listDir(Context context, String[] extensions) {
        return listDir(context, extensions, dirPathName);
    }

    /**
     * The folder is created by getFileDirPath if missing, so an absent folder yields an empty list
     * rather than an error.
     */
    public static List<File> listDir(Context context, String[] extensions, String dirName) {
        String dirPath = getFileDirPath(context, dirName);
        Logger.d("dirPath:" + dirPath);
        List<File> files = (List<File>) FileUtils.listFiles(new File(dirPath), extensions, true);
        return files;
    }

    /**
     * Same as the previous overload, but the caller chooses whether subfolders are searched.
     */
    public static List<File> listDir(Context context, String[] extensions, String dirName, boolean recursive) {
        String dirPath = getFileDirPath(context, dirName);
        Logger.d("dirPath:" + dirPath);
        List<File> files = (List<File>) FileUtils.listFiles(new File(dirPath), extensions, recursive);
        return files;
    }
    /**
     * 遍历指定路径下所有文件
     */
    public static List<File> listDir(Context context) {
        //获取app的专属存储路径，不用申请权限也可以使用
        String dirPath = getFileDirPath(context, dirPathName);
        Logger.d("dirPath:" + dirPath);
        // Null extensions make listFiles return every file, subfolders included.
        List<File> files = (List<File>) FileUtils.listFiles(new File(dirPath), null, true);
        return files;
    }

    /**
     * 遍历指定文件夹下的 pdf 和 xlsx 文件
     */
    public static List<File> listDir(Context context, String id) {
        //获取app的专属存储路径，不用申请权限也可以使用
        String dirPath = getFileDirPath(context, id);
        Logger.d("dirPath:" + dirPath);
        // Non-recursive: only pdf and xlsx files directly in the named folder are returned.
        List<File> files = (List<File>) FileUtils.listFiles(new File(dirPath), new String[]{"pdf", "xlsx"}, false);
        return files;
    }

    /**
     * 指定文件夹 遍历指定后缀的文件
     */
    public static List<File> listDir(Context context, String id, String[] suffix) {
        //获取app的专属存储路径，不用申请权限也可以使用
        String dirPath = getFileDirPath(context, id);
        Logger.d("dirPath:" + dirPath);
        List<File> files = (List<File>) FileUtils.listFiles(new File(dirPath), suffix, false);
        return files;
    }


    /**
     * 获取指定文件夹中前 saveQuantity 个文件
     */
    public static List<File> listDir(Context context, String id, String[] suffix, int saveQuantity) {
        //获取app的专属存储路径，不用申请权限也可以使用
        String dirPath = getFileDirPath(context, id);
        Logger.d("dirPath:" + dirPath);
        // Keeps the first saveQuantity files in the order listFiles returns them, which is not
        // sorted here. A zero or negative count yields an empty list, and fewer files than the
        // count returns them all.
        List<File> files = (List<File>) FileUtils.listFiles(new File(dirPath), suffix, false);
        int index = 0;
        List<File> hisotry = new ArrayList<>();
        for (File file : files) {
            if (index >= saveQuantity) { //只要前面saveQuantity个文件
                break;
            }
            hisotry.add(file);
            index++;
        }
        return hisotry;
    }

}
