package com.galnotra.android.base_lib.print.util;

import android.graphics.PointF;

public class Util {

    public static PointF getRotatePointF(PointF src, PointF dst, double angle) {
        float dx = dst.x - src.x;// 止点x-原点x
        // Screen y grows downward, so it is flipped to get math-style coordinates.
        float dy = src.y - dst.y;// 屏幕的（y坐标是与中学学的相反的）
        // 角度-》弧度。顺时针
        double radian = (360 - angle) * Math.PI / 180;

        // 正余弦
        double sin = Math.sin(radian);
        double cos = Math.cos(radian);

        double dstX;
        double dstY;
        double oriX = 0;
        double oriY = 0;

        // 算法
        double tempX = dx - oriX;
        double tempY = dy - oriY;

        // 旋转公式：
        // x1 = (x0 - a) * cosf + (y0 - b) * sinf + a;
        // y1 = (y0 - b) * cosf - (x0 - a) * sinf + b;
        dstX = tempX * cos - tempY * sin + oriX;
        dstY = tempX * sin + tempY * cos + oriY;

        // Rotates dst about src and maps the result back to screen coordinates.
        PointF temp = new PointF(dst.x, dst.y);
        temp.x = (float) dstX + src.x;
        temp.y = src.y - (float) dstY;
        return temp;
    }

    /**
     * Tests for ASCII digits '0' (48) to '9' (57).
     */
    public static boolean isNum(byte b) {
        if (b < 48)
            return false;
        if (b > 57)
            return false;
        return true;
    }
}
