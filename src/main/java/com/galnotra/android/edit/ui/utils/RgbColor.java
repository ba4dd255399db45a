/*
 * Stores one colour as red, green and blue bytes; the no-argument constructor leaves all three
 * zero.
 */
package com.galnotra.android.edit.ui.utils;

public class RgbColor {
    public final byte[] channels = new byte[3];

    public RgbColor() {
    }

    /**
     * The cast keeps only the low 8 bits, so 255 is stored and returned as -1. Use & 0xFF to get
     * back 0–255.
     */
    public RgbColor(int red, int green, int blue) {
        this.channels[0] = (byte) red;
        this.channels[1] = (byte) green;
        this.channels[2] = (byte) blue;
    }

    public byte getRed(){
        return this.channels[0];
    }

    public byte getGreen(){
        return this.channels[1];
    }

    public byte getBlue(){
        return this.channels[2];
    }
}
