package com.talranex.data;

/** A printer reply read as a result code, with the bytes it came from. */
public class YXResultData {

    private final int code;
    private final byte[] data;

    public YXResultData(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }
}
