/*
 * Declares compress and uncompress byte-array operations that may throw IOException.
 */
package compress;

import java.io.IOException;

public interface Compressor {
    byte[] compress(byte[] data) throws IOException;
    byte[] uncompress(byte[] data) throws IOException;
}
