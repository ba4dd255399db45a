/*
 * Shared SDK defaults: GBK text encoding, the CRLF line ending encoded as bytes, newline appending
 * enabled, a write chunk size of 1024 with a chunk delay of 5, and common string and empty-byte
 * constants.
 */
package com.printer.psdk.frame.father.types;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

public interface PsdkConst {

    public final static Charset DEF_CHARSET = Charset.forName("GBK");
    /**
     * 默认 0D0A 回车换行
     */
    public final static byte[] DEF_NEWLINE_BINARY = "\r\n".getBytes(DEF_CHARSET);

    /**
     * 默认值 true
     */
    public final static boolean DEF_ENABLED_NEWLINE = defEnabledNewlineInit();

    public static boolean defEnabledNewlineInit() {
        return true;
    }

    public final static int DEF_WRITE_CHUNK_SIZE = 1024;
    public final static int DEF_WRITE_CHUNK_DELAY = 5;

    public final static String QUOTE = "\"";

    public final static String CR = "\r";
    public final static String LF = "\n";

    public final static String CRLF = "\r\n";

    /**
     * A shared zero-length array.
     */
    public final static byte[] EMPTY_BYTES = new byte[0];

    public final static List<String> DEF_AUTHORS = Collections.singletonList("jdoe <jdoe@mail.example>");
}
