/*
 * Holds fixed label sizes as width/height pairs, plus a lookup of a bitmap offset for a given
 * label size. Each pageIndexN array stores its width in [0][0] and its height in [1][0], built
 * from the shared length constants. The last pair uses Float.MAX_VALUE as its height.
 * getBitmapOffset compares a requested size against the pairs in order.
 */
package com.galnotra.android.edit.ui.utils;

public class  LabelSizes {


    /**
     * This is a compile-time constant, so Java inlines it into other classes that read it, as it
     * does the length fields; changing it means recompiling those classes.
     */
    public static final float WhiteBorderOffset = 1.4f;

    /**
     * Each length constant holds the number in its name, with length_12_5 holding 12.5; the
     * pageIndex pairs reuse these values, so changing one changes every pair built from it.
     */
    public static final float length_12 = 12f;
    public static final float length_15 = 15f;
    public static final float length_30 = 30f;
    public static final float length_40 = 40f;
    public static final float length_50 = 50f;
    public static final float length_60 = 60f;
    public static final float length_26 = 26f;
    public static final float length_28 = 28f;
    public static final float length_74 = 74f;
    public static final float length_12_5 = 12.5f;
    public static final float length_25 = 25f;
    public static final float length_14 = 14f;



    //标签尺寸 {宽}, {高}
    //PageIndex:0 ,W:12.0 ,H:30.0
    public static final float[][] pageIndex1 = {{length_12}, {length_30}};
    //PageIndex:1 ,W:12.0 ,H:40.0
    public static final float[][] pageIndex2 = {{length_12}, {length_40}};
    //PageIndex:2 ,W:12.0 ,H:50.0
    public static final float[][] pageIndex3 = {{length_12}, {length_50}};
    //PageIndex:3 ,W:12.5 ,H:74.0
    public static final float[][] pageIndex4 = {{length_12_5}, {length_74}};
    //PageIndex:4 ,W:14.0 ,H:25.0
    public static final float[][] pageIndex5 = {{length_14}, {length_25}};
    //PageIndex:5 ,W:14.0 ,H:28.0
    public static final float[][] pageIndex6 = {{length_14}, {length_28}};
    //PageIndex:6 ,W:14.0 ,H:30.0
    public static final float[][] pageIndex7 = {{length_14}, {length_30}};
    //PageIndex:7 ,W:14.0 ,H:40.0
    public static final float[][] pageIndex8 = {{length_14}, {length_40}};
    //PageIndex:8 ,W:14.0 ,H:50.0
    public static final float[][] pageIndex9 = {{length_14}, {length_50}};
    //PageIndex:9 ,W:14.0 ,H:60.0
    public static final float[][] pageIndex10 = {{length_14}, {length_60}};
    //PageIndex:10 ,W:15.0 ,H:26.0
    public static final float[][] pageIndex11 = {{length_15}, {length_26}};
    //PageIndex:11 ,W:15.0 ,H:30.0
    public static final float[][] pageIndex12 = {{length_15}, {length_30}};
    //PageIndex:12 ,W:15.0 ,H:40.0
    public static final float[][] pageIndex13 = {{length_15}, {length_40}};
    //PageIndex:13 ,W:15.0 ,H:50.0
    public static final float[][] pageIndex14 = {{length_15}, {length_50}};
    //PageIndex:14 ,W:15.0 ,H:Limitless
    public static final float[][] pageIndex15 = {{length_15}, {Float.MAX_VALUE}};

    /**
     * Every branch and the final fallback return 1.5f, so the result is 1.5 for any width and
     * height, matched or not, including NaN.
     */
    public static float getBitmapOffset(float labelWidth, float labelHeight) {
        // Matching uses exact float equality, so 14f by 40f hits the pageIndex8 branch, while
        // 14.0001f by 40f matches no pair.
        if (pageIndex1[0][0] == labelWidth && pageIndex1[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex1[0][0] == labelWidth && pageIndex1[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex2[0][0] == labelWidth && pageIndex2[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex3[0][0] == labelWidth && pageIndex3[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex4[0][0] == labelWidth && pageIndex4[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex5[0][0] == labelWidth && pageIndex5[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex6[0][0] == labelWidth && pageIndex6[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex7[0][0] == labelWidth && pageIndex7[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex8[0][0] == labelWidth && pageIndex8[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex9[0][0] == labelWidth && pageIndex9[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex10[0][0] == labelWidth && pageIndex10[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex11[0][0] == labelWidth && pageIndex11[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex12[0][0] == labelWidth && pageIndex12[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex13[0][0] == labelWidth && pageIndex13[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex14[0][0] == labelWidth && pageIndex14[1][0] == labelHeight) {
            return 1.5f;
        } else if (pageIndex15[0][0] == labelWidth && pageIndex15[1][0] == labelWidth) {
            return 1.5f;
        }
        // Sizes that match no pair reach this fallback, which returns the same 1.5f.
        return 1.5f;
    }
}
