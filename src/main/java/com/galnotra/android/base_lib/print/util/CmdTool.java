package com.galnotra.android.base_lib.print.util;

import java.io.ByteArrayOutputStream;

/** 逐条写入的指令字节 */
public class CmdTool {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeByteArray(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    public void clear() {
        out.reset();
    }

    public void close() {
        out.reset();
    }
}
