package com.printer.psdk.tspl.mark;

/** 线型（LINE） */
public enum LineM {
    SOLID_LINE(0),
    DOTTED_LINE(1);

    private final int line;

    LineM(int line) {
        this.line = line;
    }

    public int getLine() {
        return line;
    }
}
