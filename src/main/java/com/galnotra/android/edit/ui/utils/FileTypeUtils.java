/*
 * Detects a file's type from its first bytes by looking their hex form up in a properties asset,
 * and maps file extensions to MIME strings. The lookup table is static and is loaded once by the
 * private constructor on the first getInstance call, so getFileType needs getInstance first. Both
 * getFileType overloads try three stages: an exact key for the 10-byte header, then the first key
 * containing its first five hex characters, then an exact key for the 3-byte header.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

public class FileTypeUtils {

    //根据魔数（文件开头的前几个字节）判断文件类型，魔数与类型的对应关系保存在配置文件中
    public static final String MIMETYPES_PROPERTIES = "FileTypes.properties";
    /**
     * Stays null before the first getInstance call. If loading the asset fails, it is an empty
     * table and every lookup returns null.
     */
    public static Properties mFileTypes = null;
    /**
     * Created on the first getInstance call; later calls return it and ignore their context.
     */
    private static FileTypeUtils fileTypeUtils = null;

    private FileTypeUtils(Context context) {
        InputStream in = null;
        try {
            // The table is created before the asset is opened, so a failed open leaves it empty
            // rather than null.
            mFileTypes = new Properties();
            in = context.getAssets().open(MIMETYPES_PROPERTIES);
            mFileTypes.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    public static FileTypeUtils getInstance(Context appContext) {
        if (fileTypeUtils == null) {
            fileTypeUtils = new FileTypeUtils(appContext);
        }
        return fileTypeUtils;
    }

    /**
     * Compares extensions without regard to case; several pairs share a type, for example "jpeg"
     * and "jpg" both give "image/jpg". Unlisted extensions such as "xlsx" fall back to
     * "application/octet-stream", and a null argument throws NullPointerException.
     */
    public static String getContentType(String fileType) {
        if (fileType.equalsIgnoreCase("bmp")) {
            return "image/bmp";
        } else if (fileType.equalsIgnoreCase("gif")) {
            return "image/gif";
        } else if (fileType.equalsIgnoreCase("jpeg") ||
                fileType.equalsIgnoreCase("jpg")) {
            return "image/jpg";
        } else if (fileType.equalsIgnoreCase("png")) {
            return "image/png";
        } else if (fileType.equalsIgnoreCase("html")) {
            return "text/html";
        } else if (fileType.equalsIgnoreCase("txt")) {
            return "text/plain";
        } else if (fileType.equalsIgnoreCase("vsd")) {
            return "application/vnd.visio";
        } else if (fileType.equalsIgnoreCase("pptx") ||
                fileType.equalsIgnoreCase("ppt")) {
            return "application/vnd.ms-powerpoint";
        } else if (fileType.equalsIgnoreCase("docx") ||
                fileType.equalsIgnoreCase("doc")) {
            return "application/msword";
        } else if (fileType.equalsIgnoreCase("xml")) {
            return "text/xml";
        } else if (fileType.equalsIgnoreCase("json")) {
            return "application/json";
        } else if (fileType.equalsIgnoreCase("pdf")) {
            return "application/pdf";
        } else if (fileType.equalsIgnoreCase("apk")) {
            return "application/vnd.android.package-archive";
        } else if (fileType.equalsIgnoreCase("mp4")) {
            return "video/mpeg4";
        } else if (fileType.equalsIgnoreCase("avi")) {
            return "video/avi";
        } else if (fileType.equalsIgnoreCase("css")) {
            return "text/css";
        } else {
            return "application/octet-stream";
        }
    }

    /**
     * Returns null for a null, missing or shorter-than-11-byte file, and "" when the header cannot
     * be read.
     */
    public String getFileType(File file) {
        if (file == null) {
            return null;
        }

        //文件不存在或length小于11时不读取10字节头部
        if (!file.exists() || file.length() < 11) {
            return null;
        }

        String fileHead = get10ByteHeader(file);
        if (null == fileHead || TextUtils.isEmpty(fileHead)) {
            return "";
        }
        // Keys are looked up in upper case here, as in the byte[] overload, so the two overloads
        // agree for the same bytes.
        String fileTypeString = mFileTypes.getProperty(fileHead.toUpperCase());

        // Matches the five characters anywhere in a key, not only at its start; with header
        // "504B030414..." it searches for "504B0". Properties is a hash table, so when several
        // keys match, which one wins does not follow the asset's line order.
        if (TextUtils.isEmpty(fileTypeString)) {
            for (Object key : mFileTypes.keySet()) {
                if (key.toString().contains(fileHead.substring(0, 5).toUpperCase())) {
                    fileTypeString = mFileTypes.getProperty(key.toString());
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(fileTypeString)) {
            // Last stage: an exact lookup on six hex characters, the first three bytes.
            fileHead = get3ByteHeader(file);
            fileTypeString = mFileTypes.getProperty(fileHead.toUpperCase());
        }

        return fileTypeString;

    }

    /**
     * 根据字节数组获取文件类型
     */
    public String getFileType(byte[] filebyte) {

        // Runs the same three stages on bytes already in memory; the header is uppercased once
        // here, so the five-character search needs no further case change.
        if (filebyte == null || filebyte.length < 11) {
            return null;
        }

        String fileHead = bytesToHexString(subarray(filebyte, 0, 10)).toUpperCase();
        String fileTypeString = mFileTypes.getProperty(fileHead);
        if (TextUtils.isEmpty(fileTypeString)) {
            for (Object key : mFileTypes.keySet()) {
                if (key.toString().contains(fileHead.substring(0, 5))) {
                    fileTypeString = mFileTypes.getProperty(key.toString());
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(fileTypeString)) {
            // The 3-byte fallback, as in the File overload.
            String bytesToHexString = bytesToHexString(subarray(filebyte, 0, 3));
            fileTypeString = mFileTypes.getProperty(bytesToHexString.toUpperCase());
        }
        return fileTypeString;
    }

    /*
     * 截取字节数组
     */
    public byte[] subarray(final byte[] array, int startIndexInclusive, int endIndexExclusive) {
        // Clamps the range to the array. A start past the end gives a negative size and an empty
        // array; subarray(b, 0, 10) on a 4-byte array returns those 4 bytes.
        if (array == null) {
            return null;
        }
        if (startIndexInclusive < 0) {
            startIndexInclusive = 0;
        }
        if (endIndexExclusive > array.length) {
            endIndexExclusive = array.length;
        }
        final int newSize = endIndexExclusive - startIndexInclusive;
        if (newSize <= 0) {
            return new byte[0];
        }

        final byte[] subarray = new byte[newSize];
        System.arraycopy(array, startIndexInclusive, subarray, 0, newSize);
        return subarray;
    }

    /**
     * 取前10个字节
     */
    private String get10ByteHeader(File file) {
        // A single read may fill fewer than 10 bytes, and unfilled slots stay zero and encode as
        // "00". Exceptions are swallowed and give null.
        FileInputStream fis = null;
        String fileHead = null;
        try {
            fis = new FileInputStream(file);
            byte[] head = new byte[10];
            fis.read(head, 0, head.length);
            fileHead = bytesToHexString(head);
        } catch (Exception e) {
        } finally {
            IOUtils.closeQuietly(fis);
        }
        return fileHead;
    }

    /**
     * 取前3个字节
     */
    private String get3ByteHeader(File file) {
        // Same as the 10-byte reader but for three bytes, and a failure prints its stack trace
        // before returning null.
        FileInputStream fis = null;
        String fileHead = null;
        try {
            fis = new FileInputStream(file);
            byte[] head = new byte[3];
            fis.read(head, 0, head.length);
            fileHead = bytesToHexString(head);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fis);
        }
        return fileHead;
    }

    /**
     * 字节数组转16进制字符串
     */
    // 这里是根据16进制来判断的，因此先把字节准换为16进制
    private String bytesToHexString(byte[] src) {
        // Produces lowercase hex, two characters per byte, which callers uppercase before lookup.
        // A null or empty array gives null.
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            //取无符号字节值，然后转成16进制字符串
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads values below 16: byte 0x05 becomes "5" from toHexString, then "05", keeping
            // each byte at two characters; byte -1 masks to 255 and gives "ff".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}
