package com.printer.psdk.tspl.mark;

/** 一维码下方可读文字：不显示、左、中、右 */
public enum ShowType {
    NO_SHOW(0),
    SHOW_LEFT(1),
    SHOW_CENTER(2),
    SHOW_RIGHT(3);

    private final int showType;

    ShowType(int showType) {
        this.showType = showType;
    }

    public int getShowType() {
        return showType;
    }
}
