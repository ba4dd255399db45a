/*
 * Pairs a color int with a progress int, and reads and writes them as text in the form
 * color|progress.
 */
package com.talranex.data;

import androidx.annotation.NonNull;

public class ColorProgress {
    private int color, progress;

    public ColorProgress(int color, int progress) {
        this.color = color;
        this.progress = progress;
    }

    public static ColorProgress fromString(String s) {
        try {
            // Splits on a literal pipe, so "255|40" gives color 255 and progress 40; a null input,
            // a missing part or a non-number lands in the catch, and the method returns null.
            final String[] split = s.split("\\|");
            int c = Integer.parseInt(split[0]);
            int p = Integer.parseInt(split[1]);
            return new ColorProgress(c, p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public int getColor() {
        return color;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ColorProgress) {
            // Progress is ignored, so 5|10 equals 5|90 and both hash to 5.
            return color == ((ColorProgress) obj).color;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return color;
    }

    @NonNull
    @Override
    public String toString() {
        return color + "|" + progress;
    }

}
