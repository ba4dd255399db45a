/*
 * Cuts a page bitmap into a grid of cells and tests images for blank or single-colour content.
 * getRect converts the paper's millimetre margins, spacings and row shifts to pixels and builds
 * one rectangle per cell. It passes those rectangles to imgSplit, which crops each one through an
 * OpenCV Mat, and then drops every cell that isSimpleColorImg finds to be one colour. The colour
 * checks read only a sparse grid of pixels, stepping by a fraction of the width and height, so
 * they stay cheap on large bitmaps. splitImage is separate: it tiles a bitmap into fixed-size
 * pieces padded with white.
 */
package com.galnotra.android.edit.ui.utils;

import log.Logger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.annotation.RequiresApi;

import com.talranex.data.PaperTableMarginBean;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.SdkPathUtils;
import com.galnotra.android.base_lib.bean.YZYRectF;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.print.util.DisplayUnits;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Rect;

import app.build3.AppBuildProvider;

public class ImageSplitUtils {

    /**
     * Both counts must be at least 1, since the cell size is divided by them. removeIf on the
     * result list is what needs API 24.
     */
    @RequiresApi(api = 24)
    public static List<Bitmap> getRect(Activity activity, Bitmap bitmap, PaperTableMarginBean paperTableMarginBean) {

        int W = paperTableMarginBean.getHorizontalNumber();
        int V = paperTableMarginBean.getVerticalNumber();
        float upper = paperTableMarginBean.getTopOffset();//上边距
        float left = paperTableMarginBean.getLeftOffset();//左边距
        float right = paperTableMarginBean.getRightOffset();//右边距
        float lower = paperTableMarginBean.getBottomOffset();//下边距
        float horSpacing = paperTableMarginBean.getHorizontalSpace();//横向间距
        float vertSpacing = paperTableMarginBean.getVerticalSpace();//纵向间距

        float horSpaceProcess = DisplayUnits.mmToPx(activity, horSpacing);
        float vertSpaceProcess = DisplayUnits.mmToPx(activity, vertSpacing);

        // The space left after the outer margins and the W-1 gaps is shared out evenly. For
        // example, a 1000 px width with 50 px margins, W=3 and 25 px gaps gives (1000-50-50-50)/3
        // ≈ 283.33 px per cell, kept as a float.
        float unitWidth = FloatMath.divide(bitmap.getWidth() - DisplayUnits.mmToPx(activity, left) - DisplayUnits.mmToPx(activity, right) - ((W - 1) * horSpaceProcess), W);
        float unitHeight =
                FloatMath.divide(bitmap.getHeight() - DisplayUnits.mmToPx(activity, upper) - DisplayUnits.mmToPx(activity, lower) - ((V - 1) * vertSpaceProcess), V);


        float lastBottomOffset =0;

        // A zero setting skips the unit conversion. A non-zero value later moves only the last row
        // up by that many pixels.
        if (paperTableMarginBean.getLastBottomOffset() == 0){
            lastBottomOffset = 0.0f;
        }else {
        lastBottomOffset = DisplayUnits.mmToPx(activity, paperTableMarginBean.getLastBottomOffset());
        }
        float yOffset = 0.0f;
        // This is a shift per row: row v is moved up by v*yOffset, so the correction grows down
        // the page.
        if(paperTableMarginBean.getyOffset()==0){
            yOffset = 0.0f;
        }else {
        yOffset = DisplayUnits.mmToPx(activity, paperTableMarginBean.getyOffset());
        }

        Logger.d(
                "bitmap width:" + bitmap.getWidth(),
                "bitmap Height:" + bitmap.getHeight(),
                "unitWidth:" + unitWidth,
                "unitHeight:" + unitHeight);
        // The millimetre sizes are only logged.
        float widthMM = DisplayUnits.pxWidthToMm(activity, unitWidth);
        float heightMM = DisplayUnits.pxHeightToMm(activity, unitHeight);
        Logger.d("widthMM:" + widthMM, "heightMM:" + heightMM);

        // Rectangles are indexed [column][row], and imgSplit walks them in that order, so the
        // output list runs column by column.
        YZYRectF[][] rects = new YZYRectF[W][V];
        // 左外边距距离
        float startLeft = DisplayUnits.mmToPx(activity, left);
        // 上外边距距离
        float startUpper = DisplayUnits.mmToPx(activity, upper);

        for (int w = 0; w < W; w++) {
            for (int v = 0; v < V; v++) {

                // x is truncated to int. For example, w=2 with the numbers above gives
                // 2*283.33+50+50 = 616.67, which becomes 616.
                int x = (int) (w * unitWidth + startLeft + w * horSpaceProcess);
                int y = (int) (v * unitHeight + startUpper + v * vertSpaceProcess);

                float yMargin = v * yOffset;

                Logger.d("坐标结果:" +
                        "    w:" + w +
                        "    v:" + v +
                        "    x:" + x +
                        "    y:" + y +
                        "    yOffset:" + yOffset +
                        "    yMargin:" + yMargin +
                        "    lastBottomOffset:" + lastBottomOffset);
                // The last row gets the extra lastBottomOffset shift on top of its per-row shift.
                if (v == V - 1 && lastBottomOffset != 0) {
                    Logger.d("黑线偏移量:" + lastBottomOffset);
                    // Because both shifts are floats, y can keep a fractional part here, and
                    // imgSplit uses that fraction.
                    YZYRectF rectf = new YZYRectF(x, y - lastBottomOffset - yMargin, (int) unitWidth, (int) unitHeight);
                    rects[w][v] = rectf;
                } else {
                    YZYRectF rectf = new YZYRectF(x, y - yMargin, (int) unitWidth, (int) unitHeight);
                    rects[w][v] = rectf;
                }
            }
        }

        Mat mat = new Mat();
        // The Mat is released only after imgSplit has copied every cell into its own Bitmap.
        Utils.bitmapToMat(bitmap, mat);
        List<Bitmap> bitmaps = imgSplit(activity, mat, rects);
        mat.release();
        // Removing single-colour cells means the list can be shorter than W*V, and an index no
        // longer maps to a fixed grid position.
        bitmaps.removeIf(ImageSplitUtils::isSimpleColorImg);
        return bitmaps;
    }


    /**
     * 按矩形网格裁剪图片
     *
     * @param mat   原图
     * @param rects 各单元格的矩形
     * @return 裁剪后的图片列表
     */
    public static List<Bitmap> imgSplit(Context context, Mat mat, YZYRectF[][] rects) {

        // Bitmaps are added in [column][row] order, one for each rectangle.
        List<Bitmap> mCropBitmap = new ArrayList<>();

        for (int w = 0; w < rects.length; w++) {
            for (int v = 0; v < rects[w].length; v++) {
                YZYRectF rectf = rects[w][v];

                // The fractional part of each coordinate is multiplied by the cell's index. For
                // example, y=120.4 in row v=3 gives 0.4*3=1.2, which adds 1 px, so the crop starts
                // at row 121.
                float xOffset = FloatMath.multiply(FloatMath.subtract(rectf.x, (int) rectf.x), w);
                float yOffset = FloatMath.multiply(FloatMath.subtract(rectf.y, (int) rectf.y), v);

                Logger.d("x:" + rectf.x +
                                "  " +
                                "y:" + rectf.y +
                                "      " +
                                "width:" + rectf.width +
                                "  " +
                                "height:" + rectf.height,
                        "xOffset:" + xOffset,
                        "yOffset:" + yOffset);

                // The rectangle must lie inside mat. The crop has the truncated width and height
                // of the cell.
                Rect rect = new Rect(
                        (int) rectf.x + (int) xOffset,
                        (int) rectf.y + (int) yOffset,
                        (int) rectf.width,
                        (int) rectf.height);

                // This Mat is a view of the region in mat, not a copy. It is released once it has
                // been copied into the bitmap.
                Mat dst = new Mat(mat, rect);

                // The bitmap is sized exactly like the region, which matToBitmap needs.
                Bitmap bitmap = Bitmap.createBitmap((int) rectf.width, (int) rectf.height, Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(dst, bitmap);
                dst.release();

                String mPath = SdkPathUtils.getSDKRoot(context);

                // Only when logging is enabled, each crop is also saved as a JPEG under the SDK
                // root. The file name is the crop's coordinates plus 32 random letters.
                if (AppBuildProvider.get().logEnable()) {
                    String name = "x_" + rectf.x + "_y_" + rectf.y + "_" + RandomUtils.getRandomLetters(32) + ".jpg";
                    BitmapUtils.saveBitmapJPEG(bitmap, name, mPath);
                }
                mCropBitmap.add(bitmap);
            }
        }
        return mCropBitmap;
    }


    /**
     * 判断图片是含有黑点
     * @param bitmap
     * @return
     */
    public static boolean isGraffitiColorHaveBlack(Bitmap bitmap) {
        // The step on each axis is the size divided by 50, with a minimum of 1. A 400 px width
        // gives a step of 8, about 50 columns; a 30 px width gives a step of 1.
        int max = 50;

        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        int hd = 1;
        int wd = 1;
        int wdh = width / max;

        if (wdh != 0) {
            wd = wdh;
        }
        int hdh = height / max;
        if (hdh != 0) {
            hd = hdh;
        }
        Logger.d("isSimpleColorImg:", height + "   " + width);

        // Despite its name, a true value here means a pixel other than the white or transparent
        // resource colour was found.
        boolean isSimple = false;

        for (int i = 0; i < width; i = i + wd) {
            if (isSimple) {
                break;
            }
            for (int j = 0; j < height; j = j + hd) {
                int colorOld = bitmap.getPixel(i, j);
                int r = Color.red(colorOld);
                int g = Color.green(colorOld);
                int b = Color.blue(colorOld);
                int a = Color.alpha(colorOld);
                // Rebuilding the colour from its four channels gives the same int back.
                int color = Color.argb(a, r, g, b);
                // The first sampled pixel that matches neither resource colour ends the whole
                // search with true.
                if(color==ContextUtils.getColor(R.color.white)||
                        color==ContextUtils.getColor(R.color.transparent)){
                    continue;
                }else {
                    Logger.e("找到黑点:" + color + "横坐标:" + i + "\t\t纵坐标:" + j);
                    isSimple = true;
                    break;
                }
            }
        }
        return isSimple;
    }

    /**
     * 涂鸦分割后的 背景全部为白色
     * 判断是否
     * @param bitmap
     * @return
     */
    public static boolean isGraffitiColorNull(Bitmap bitmap) {
        // The divisor is 10 here, so a 105 px side gives a step of 10 and 11 samples on that axis.
        int max = 10;

        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        int hd = 1;
        int wd = 1;
        int wdh = width / max;

        if (wdh != 0) {
            wd = wdh;
        }
        int hdh = height / max;
        if (hdh != 0) {
            hd = hdh;
        }
        Logger.e("isSimpleColorImg:" + height + "   " + width);


        // The result starts as true and becomes false on any sample that fails the check.
        boolean isSimple = true;
        int prevColor = 0;
        for (int i = 0; i < width; i = i + wd) {
            if (!isSimple) {
                break;
            }
            for (int j = 0; j < height; j = j + hd) {
                int color1 = bitmap.getPixel(i, j);
                int r = Color.red(color1);
                int g = Color.green(color1);
                int b = Color.blue(color1);
                int a = Color.alpha(color1);
                // A sample counts as background if it is one of the three listed int values or has
                // all four channels at 255.
                if (color1 == -1
                        ||color1 == -520093697
                        ||color1 == 0||
                        (a == 255 && r == 255 && g == 255 && b == 255)
                ) {
                    if (isSimple) {
                        // A prevColor of 0 means nothing has been seen yet. The first background
                        // value sets it, and any later, different background value makes the
                        // result false.
                        if (prevColor!=0&&prevColor != color1){
                            isSimple =false;
                        }
                        prevColor = color1;
                    }
                } else {
                    // Any sample that is not background ends the scan with false.
                    isSimple = false;
                    break;
                }
            }
        }
        return isSimple;
    }

    /**
     * 判断图片的颜色是不是统一的颜色
     *
     * @param bitmap
     * @return
     */
    public static boolean isSimpleColorImg(Bitmap bitmap) {
        // One step, width/50 with a minimum of 1, is used on both axes. A 500x200 image gives a
        // step of 10, so 50x20 samples are read.
        int max = 50;

        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        int wd = 1;
        int wdh = width / max;
        if (wdh != 0) {
            wd = wdh;
        }

        boolean isSimple = true;
        int prevColor = 0;
        for (int i = 0; i < width; i = i + wd) {
            if (!isSimple) {
                break;
            }
            // 纵向也按横向的步长取样
            for (int j = 0; j < height; j = j + wd) {
                int color = bitmap.getPixel(i, j);
                // As above, 0 counts as no colour seen yet. Every later sample must equal the
                // stored colour, or the result is false.
                if (prevColor == 0 || prevColor == color) {
                    if (isSimple) {
                        prevColor = color;
                    }
                } else {
                    isSimple = false;
                    break;
                }
            }
        }
        return isSimple;
    }

    /**
     * Cuts the bitmap into pieces of pieceWidth x pieceHeight (one label each), row by row from the
     * top left; the pieces of the last column and row hold what is left at their top left, on white,
     * so that every piece is a whole label and the labels laid side by side give the picture.
     */
    public static Bitmap[] splitImage(Bitmap bitmap, int pieceWidth, int pieceHeight) {
        // For example, a 250x130 bitmap with 100x100 pieces gives 2 rows and 3 columns, 6 pieces
        // in all. The third column holds x 200..249, and the rest of that piece is white.
        int rows = (int) Math.ceil((double) bitmap.getHeight() / pieceHeight);
        int cols = (int) Math.ceil((double) bitmap.getWidth() / pieceWidth);
        Bitmap[] pieces = new Bitmap[rows * cols];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                int x = col * pieceWidth;
                int y = row * pieceHeight;
                Bitmap piece = Bitmap.createBitmap(pieceWidth, pieceHeight, Bitmap.Config.ARGB_8888);
                piece.eraseColor(Color.WHITE);
                // Drawing at (-x, -y) puts the source pixel at (x, y) on the piece's origin. The
                // canvas clips everything outside the piece.
                new Canvas(piece).drawBitmap(bitmap, -x, -y, null);
                // Pieces are stored row by row: the index is row*cols+col.
                pieces[row * cols + col] = piece;
            }
        }
        return pieces;
    }
}
