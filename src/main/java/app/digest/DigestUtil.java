package app.digest;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * MD5 and SHA-256 digests of files and text, as lower-case hex unless bytes are asked for.
 */
public class DigestUtil {

    /** The file's MD5 in hex; null when it can't be read. */
    public static String getFileMD5(File file) {
        try {
            return getMd5(file);
        } catch (IOException e) {
            return null;
        }
    }

    /** The file's MD5 bytes; null when it can't be read. */
    public static byte[] getFileMD5Byte(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return DigestUtils.md5(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getMd5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return DigestUtils.md5Hex(in);
        }
    }

    public static String getSha256Hex(String text) {
        return DigestUtils.sha256Hex(text);
    }

    /** The file's SHA-256 in hex; null when it can't be read. */
    public static String getSha256Hex(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return DigestUtils.sha256Hex(in);
        } catch (IOException e) {
            return null;
        }
    }
}
