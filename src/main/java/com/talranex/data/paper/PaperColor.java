/*
 * Paper colors with int codes 0 to 7 in declaration order, read through getColor; getAllColors
 * returns a new array of all eight on each call, so callers may change it.
 */
package com.talranex.data.paper;

public enum PaperColor {
    WHITE(0), TRANSPARENT(1), PINK(2), BLUE(3), YELLOW(4), ROUND_WHITE(5), ROUND_TRANSPARENT(6), BLUE_TO_GREEN(7);
    int color;

    PaperColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public static PaperColor[] getAllColors() {
        return new PaperColor[]{WHITE, TRANSPARENT, PINK, BLUE, YELLOW, ROUND_WHITE, ROUND_TRANSPARENT, BLUE_TO_GREEN};
    }
}
