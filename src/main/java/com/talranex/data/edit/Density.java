package com.talranex.data.edit;

/**
 * 条码密度
 */
public final class Density {
   //   L (LOW) --4
    public static final int L = 4;
    //   M (MID) --10
    public static final int M = 10;
    //   H (HEIGH) --15
    public static final int H = 15;
    /**
     * A separate density value outside the L/M/H scale.
     */
    public static final int YX_M = 9;
}
