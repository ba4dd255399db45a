package com.printer.psdk.tspl.mark;

/** 二维码纠错等级 */
public enum CorrectLevel {
    L("L"),
    M("M"),
    Q("Q"),
    H("H");

    private final String level;

    CorrectLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }
}
