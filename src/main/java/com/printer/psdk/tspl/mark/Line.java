package com.printer.psdk.tspl.mark;

/** 线型（BAR） */
public enum Line {
    SOLID_LINE(0),
    DOTTED_LINE(1);

    private final int line;

    Line(int line) {
        this.line = line;
    }

    public int getLine() {
        return line;
    }
}
