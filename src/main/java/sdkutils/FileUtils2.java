/*
 * Reads a whole file into a byte array, giving null if it does not exist or cannot be opened.
 */
package sdkutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public abstract class FileUtils2 {
    public static byte[] readFileBytes(File file) {
        if (!file.exists()) {
            return null;
        }
        byte[] fileBytes = null;
        try (FileInputStream fin = new FileInputStream(file)) {
            // The array is sized from available() and filled by a single read call.
            fileBytes = new byte[fin.available()];
            fin.read(fileBytes);
        } catch (IOException ignored) {
            int code = LogHelper.defaultCode;
        }

        return fileBytes;
    }
}
