/*
 * Identifies a file or byte array by its leading bytes and maps a file suffix to a MIME type. A
 * shared Properties table is loaded once from an asset whose keys are upper-case hex strings of
 * leading bytes and whose values are type names. Each getFileType overload hex-encodes the first
 * bytes, then tries in order: an exact 10-byte key, then any key containing the first five hex
 * digits, then shorter 4-byte and 3-byte keys, stopping at the first non-empty result.
 * getContentType is a standalone case-insensitive suffix table.
 */
package com.galnotra.android.edit.ui.utils;

import util.StringUtils2;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * Maps a file or byte array to a type name by matching its leading bytes, as upper-case hex,
 * against keys in the FileTypes.properties asset, and maps a file suffix to a MIME type.
 */
public class FileTypeHelper {

    /**
     * Asset read by the constructor; the lookups expect its keys in upper-case hex.
     */
    public static final String PROPERTIES_FILE = "FileTypes.properties";
    public static FileTypeHelper instance;

    /**
     * Static, so every instance shares it and each new construction replaces the table for all of
     * them.
     */
    public static Properties properties;

    /**
     * The table is created before the asset is opened, so if opening or loading fails it stays
     * empty and every lookup returns null instead of throwing.
     */
    public FileTypeHelper(Context context){
        InputStream in = null;
        try {
            properties = new Properties();
            in = context.getAssets().open(PROPERTIES_FILE);
            properties.load(in);
        }catch (Exception ex){
            ex.printStackTrace();
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Only the first call's context is used; later calls return the stored instance and ignore
     * their argument.
     */
    public static FileTypeHelper getInstance(Context context){
        if(instance == null){
            instance = new FileTypeHelper(context);
        }

        return instance;
    }

    public String getFileType(File file){
        if (file == null){
            return null;
        }

        // Files under 11 bytes return null before any read, the same bound the byte overload
        // applies.
        if (!file.exists() || file.length() < 11){
            return null;
        }
		// Ten bytes give a 20-character lowercase hex string, e.g. bytes 0x0A,0xFF,... give
		// "0aff...".
		String fileHeadCode = readFileSignature(file);
        // Only a failed read reaches here; returning "" rather than null lets a caller tell an
        // unreadable file from a missing or short one.
        if (fileHeadCode == null || TextUtils.isEmpty(fileHeadCode)) {
			return "";
		}
		String fileType = properties.getProperty(fileHeadCode.toUpperCase());

        if(TextUtils.isEmpty(fileType)) {
            // fall back to the first key sharing the first five hex digits
            Iterator<Object> keySet = properties.keySet().iterator();
            // Five hex digits cover the first two bytes plus the high nibble of the third.
            // contains matches the digits anywhere in a key, not only at its start, and keys come
            // in the Properties hash order, so which key wins among several matches is not the
            // order in the asset.
            String compareCode = fileHeadCode.substring(0, 5).toUpperCase();
            while (keySet.hasNext()) {
                String key = (String) keySet.next();
                // The comparison code is upper-cased like the exact lookup, so uppercase keys
                // match in this loop.
                if (key.contains(compareCode)) {
                    fileType = properties.getProperty(key);
                    break;
                }
            }
        }

        if(TextUtils.isEmpty(fileType)) {
            // Runs only when both 10-byte steps found nothing; it reopens the file and reads from
            // the start again.
            String fileHead4 = readHeaderHex4(file);
            fileType = properties.getProperty (fileHead4.toUpperCase ());
        }

        if(TextUtils.isEmpty(fileType)) {
            String fileHead3 = readHeaderHex3(file);
            fileType = properties.getProperty (fileHead3.toUpperCase ());
        }

		// Null when no step matched, since getProperty returns null for a missing key.
		return fileType;
    }

    /**
     * Same lookup order as the file overload, with the hex upper-cased the same way. The 4-byte
     * step is absent.
     */
    public String getFileType(byte[] b){
        if(b == null || b.length < 11){
            return null;
        }
        // The length check above guarantees exactly 10 bytes here.
        byte[] by = subarray(b, 0, 10);
        String fileHeader = this.bytesToHex(by).toUpperCase();
        String fileType = properties.getProperty(fileHeader);

        if(TextUtils.isEmpty(fileType)) {
            // fall back to the first key sharing the first five hex digits
            Iterator<Object> keySet = properties.keySet().iterator();
            String compareCode = fileHeader.substring(0, 5);
            while (keySet.hasNext()) {
                String key = (String) keySet.next();
                if (key.contains(compareCode)) {
                    fileType = properties.getProperty(key);
                    break;
                }
            }
        }

        if(TextUtils.isEmpty(fileType)) {
            by = subarray(b, 0, 3);
            String fileHead3 = this.bytesToHex(by);
            fileType = properties.getProperty (fileHead3.toUpperCase ());
        }

        return fileType;
    }

    /**
     * Clamps the range instead of throwing: for a 5-byte array, start -3 and end 20 become 0 and
     * 5, copying all 5 bytes; an empty or inverted range gives a new zero-length array.
     */
    public byte[] subarray(final byte[] array, int startIndexInclusive, int endIndexExclusive) {
        if (array == null) {
            return null;
        }
        if (startIndexInclusive < 0) {
            startIndexInclusive = 0;
        }
        if (endIndexExclusive > array.length) {
            endIndexExclusive = array.length;
        }
        int newSize = endIndexExclusive - startIndexInclusive;
        if (newSize <= 0) {
            return new byte[0];
        }
        byte[] subarray = new byte[newSize];
        System.arraycopy(array, startIndexInclusive, subarray, 0, newSize);
        return subarray;
    }

    public final String readFileSignature(File file) {
        FileInputStream fInputStream = null;
        byte[] b = new byte[10];
        String headerStr = null;
        try {
            fInputStream = new FileInputStream(file);
            // One read of up to 10 bytes; any slots it does not fill stay zero. Any exception is
            // swallowed and the method returns null.
            fInputStream.read(b, 0, 10);
            headerStr = bytesToHex(b);
        } catch (Exception e) {
        } finally {
            IOUtils.closeQuietly(fInputStream);
        }
        return headerStr;

    }

    /**
     * Masking with 0xFF turns negative bytes positive (-1 becomes 255, "ff"), and single-digit
     * values get a leading zero (10 becomes "0a"), so each byte is always two lowercase
     * characters. Null or empty input returns null.
     */
    public final String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        int temp;
        for (int i = 0; i < bytes.length; i++) {
            temp = bytes[i] & 0xFF;
            String hexStr = Integer.toHexString(temp);
            if (hexStr.length() < 2) {
                builder.append(0);
            }
            builder.append(hexStr);
        }
        return builder.toString();
    }

    /**
     * Same as the 10-byte reader but for 3 bytes; on failure it prints the trace and returns null.
     */
    public final String readHeaderHex3(File file) {
        String headerStr = null;
        FileInputStream fInputStream = null;
        try {
            fInputStream = new FileInputStream(file);
            byte[] b = new byte[3];
            fInputStream.read(b, 0, 3);
            headerStr = bytesToHex(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fInputStream);
        }
        return headerStr;
    }

    /**
     * Four-byte variant, used only by the file overload.
     */
    public final String readHeaderHex4(File file) {
        String headerStr = null;
        FileInputStream fInputStream = null;
        try {
            fInputStream = new FileInputStream(file);
            byte[] b = new byte[4];
            fInputStream.read(b, 0, 4);
            headerStr = bytesToHex(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fInputStream);
        }
        return headerStr;
    }

    /**
     * Matching ignores case and the first branch that matches wins, so "JPG" and "jpeg" both give
     * "image/jpg"; empty or unrecognised suffixes give "application/octet-stream". Some branches
     * share a type, such as ppt and pptx.
     */
    public static String getContentType(String suffix) {

        if (StringUtils2.isEmpty(suffix)){
            return "application/octet-stream";
        }
        if( suffix.equalsIgnoreCase("bmp")){
            return "image/bmp";
        } else if( suffix.equalsIgnoreCase("gif")) {
            return "image/gif";
        } else if( suffix.equalsIgnoreCase("jpeg") || suffix.equalsIgnoreCase("jpg")) {
            return "image/jpg";
        } else if( suffix.equalsIgnoreCase("png")) {
            return "image/png";
        } else if( suffix.equalsIgnoreCase("webp") ) {
            return "image/webp";
        } else if( suffix.equalsIgnoreCase("html") ) {
            return "text/html";
        } else if( suffix.equalsIgnoreCase("txt") ) {
            return "text/plain";
        } else if( suffix.equalsIgnoreCase("vsd") ) {
            return "application/vnd.visio";
        } else if( suffix.equalsIgnoreCase("pptx")||suffix.equalsIgnoreCase("ppt")) {
            return "application/vnd.ms-powerpoint";
        } else if( suffix.equalsIgnoreCase("doc")) {
            return "application/msword";
        } else if( suffix.equalsIgnoreCase("docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        }else if( suffix.equalsIgnoreCase("xml")) {
            return "text/xml";
        } else if( suffix.equalsIgnoreCase("json")) {
            return "application/json";
        } else if( suffix.equalsIgnoreCase("pdf")) {
            return "application/pdf";
        } else if( suffix.equalsIgnoreCase("xls")||suffix.equalsIgnoreCase("xlsx")) {
            return "application/vnd.ms-excel";
        }  else if( suffix.equalsIgnoreCase("apk")) {
            return "application/vnd.android.package-archive";
        }else if( suffix.equalsIgnoreCase("mp4")) {
            return "video/mp4";
        } else if( suffix.equalsIgnoreCase("mpeg")) {
            return "video/mpeg";
        } else if( suffix.equalsIgnoreCase("avi")) {
            return "video/x-msvideo";
        } else if( suffix.equalsIgnoreCase("rtf")) {
            return "application/rtf";
        } else if( suffix.equalsIgnoreCase("svg")) {
            return "image/svg+xml";
        } else if( suffix.equalsIgnoreCase("gz")) {
            return "application/gzip";
        } else if( suffix.equalsIgnoreCase("rar")) {
            return "application/vnd.rar";
        } else if( suffix.equalsIgnoreCase("xml")) {
            return "application/xml";
        } else if( suffix.equalsIgnoreCase("zip")) {
            return "application/zip";
        }
        else if( suffix.equalsIgnoreCase("css")) {
            return "text/css";
        }
        else {
            return "application/octet-stream";
        }
    }

}
