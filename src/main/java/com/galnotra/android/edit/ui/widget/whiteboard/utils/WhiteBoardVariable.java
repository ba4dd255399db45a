package com.galnotra.android.edit.ui.widget.whiteboard.utils;

/** Colours and stroke widths (px) of the whiteboard's pen. */
public class WhiteBoardVariable {

    public static class Color {
        public static final int BLACK = 0xFF000000;
        public static final int WHITE = 0xFFFFFFFF;
    }

    public static class PenSize {
        public static final int MINI_1 = 4;
        public static final int MINI_2 = 8;
        public static final int MIDDLE_1 = 12;
        public static final int MIDDLE_2 = 16;
        public static final int MIDDLE_3 = 22;
        public static final int LARRGE_1 = 30;
        public static final int LARRGE_2 = 40;
    }
}
