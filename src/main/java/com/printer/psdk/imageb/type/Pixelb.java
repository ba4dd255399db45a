package com.printer.psdk.imageb.type;

/** 一个像素的颜色分量 */
public class Pixelb {
    public final int r;
    public final int g;
    public final int b;
    public final int a;

    public Pixelb(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public static Pixelb rgb(int r, int g, int b) {
        return new Pixelb(r, g, b, 0xFF);
    }
}
