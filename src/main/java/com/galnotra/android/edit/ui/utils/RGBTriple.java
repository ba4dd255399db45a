/*
 * Holds one colour as three bytes in red, green, blue order; constructor values are cast to byte,
 * so 200 is stored and returned as -56.
 */
package com.galnotra.android.edit.ui.utils;

/**
 * RGB类
 */
public class RGBTriple {
    public final byte[] channels;

    public RGBTriple() {
        this.channels = new byte[3];
    }

    public RGBTriple(int r, int g, int b) {
        this.channels = new byte[]{(byte) r, (byte) g, (byte) b};
    }

    public byte getRed() {
        return this.channels[0];
    }

    public byte getGreen() {
        return this.channels[1];
    }

    public byte getBlue() {
        return this.channels[2];
    }
}
