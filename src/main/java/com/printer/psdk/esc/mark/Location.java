package com.printer.psdk.esc.mark;

/** 对齐方式（ESC a n） */
public enum Location {
    LEFT((byte) 0),
    CENTER((byte) 1),
    RIGHT((byte) 2);

    private final byte location;

    Location(byte location) {
        this.location = location;
    }

    public byte getLocation() {
        return location;
    }
}
