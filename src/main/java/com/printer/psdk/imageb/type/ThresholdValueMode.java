package com.printer.psdk.imageb.type;

/** 判断白色像素所用的颜色分量 */
public enum ThresholdValueMode {
    sum, avg, red, green, blue, max, min
}
