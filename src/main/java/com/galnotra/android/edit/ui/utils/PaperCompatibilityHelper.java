/*
 * Lists the label paper sizes in millimetres as width-and-length pairs and maps a paper size to
 * the offset applied to its image. Each size array holds the width at [0][0] and the length at
 * [1][0], and getBitmapOffset compares both against the caller's values with exact float equality.
 */
package com.galnotra.android.edit.ui.utils;

public class PaperCompatibilityHelper {
    /**
     * Widths and lengths in millimetres that the size arrays are built from; 12.5 is the only
     * fractional one.
     */
    public static final float length_12 = 12f;
    public static final float length_12_5 = 12.5f;
    public static final float length_14 = 14f;
    public static final float length_15 = 15f;
    public static final float length_25 = 25f;
    public static final float length_26 = 26f;
    public static final float length_28 = 28f;
    public static final float length_30 = 30f;
    public static final float length_40 = 40f;
    public static final float length_50 = 50f;
    public static final float length_60 = 60f;
    public static final float length_74 = 74f;
    /**
     * Each pair is a two-row, one-column array rather than a flat pair, so readers must index
     * [0][0] for the width and [1][0] for the length.
     */
    public static final float[][] pageIndex1 = new float[][]{{length_12}, {length_30}}; //12 * 30mm
    public static final float[][] pageIndex2 = new float[][]{{length_12}, {length_40}};//12 *  40mm
    public static final float[][] pageIndex3 = new float[][]{{length_12}, {length_50}};//12 *  50mm
    public static final float[][] pageIndex4 = new float[][]{{length_12_5}, {length_74}};//12.5 * 74mm
    public static final float[][] pageIndex5 = new float[][]{{length_14}, {length_25}};//14 * 25mm
    public static final float[][] pageIndex6 = new float[][]{{length_14}, {length_28}};//14 * 28mm
    public static final float[][] pageIndex7 = new float[][]{{length_14}, {length_30}};//14 * 30mm
    public static final float[][] pageIndex8 = new float[][]{{length_14}, {length_40}};//14 * 40mm
    public static final float[][] pageIndex9 = new float[][]{{length_14}, {length_50}};//14 * 50mm
    public static final float[][] pageIndex10 = new float[][]{{length_14}, {length_60}}; //14 * 60mm
    public static final float[][] pageIndex11 = new float[][]{{length_15}, {length_26}}; //15 * 26mm
    public static final float[][] pageIndex12 = new float[][]{{length_15}, {length_30}};//15 * 30mm
    public static final float[][] pageIndex13 = new float[][]{{length_15}, {length_40}}; //15 * 40mm
    public static final float[][] pageIndex14 = new float[][]{{length_15}, {length_50}};//15 * 50mm
    /**
     * Float.MAX_VALUE marks a roll with no length limit; a caller matches it only by passing
     * Float.MAX_VALUE itself as the height.
     */
    public static final float[][] pageIndex15 = new float[][]{{length_15}, {Float.MAX_VALUE}};//15 * 不限长度
    public static final float WhiteBorderOffset = 1.4f;


    /**
     * Walks the size table in order and stops at the first pair whose width and length both match.
     * The matched branch and the fallback for unknown sizes all assign 1.5f, so any input returns
     * 1.5f, including NaN or negative sizes. Matching is exact, so 12.49999f does not match the
     * 12.5f entry.
     */
    public static float getBitmapOffset(float paperWidth, float paperHeight) {
        //根据纸张尺寸得到图片的偏移量（目前所有尺寸均为1.5mm）
        float bitmapOffset = WhiteBorderOffset;
        if (pageIndex1[0][0] == paperWidth && pageIndex1[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex1[0][0] == paperWidth && pageIndex1[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex2[0][0] == paperWidth && pageIndex2[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex3[0][0] == paperWidth && pageIndex3[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex4[0][0] == paperWidth && pageIndex4[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex5[0][0] == paperWidth && pageIndex5[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex6[0][0] == paperWidth && pageIndex6[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex7[0][0] == paperWidth && pageIndex7[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex8[0][0] == paperWidth && pageIndex8[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex9[0][0] == paperWidth && pageIndex9[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex10[0][0] == paperWidth && pageIndex10[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex11[0][0] == paperWidth && pageIndex11[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex12[0][0] == paperWidth && pageIndex12[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex13[0][0] == paperWidth && pageIndex13[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex14[0][0] == paperWidth && pageIndex14[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else if (pageIndex15[0][0] == paperWidth && pageIndex15[1][0] == paperHeight) {
            bitmapOffset = 1.5f;
        } else {
            bitmapOffset = 1.5f;//未知长度的纸张
        }
        return bitmapOffset;
    }
}
