/*
 * Prepares bitmaps for printing and saves them. handleBitmap rotates an image and resizes it to a
 * target size. convertGreyImgByFloyd and gray2Binary reduce an image to pure black and white. The
 * save methods compress a bitmap into a file. convertGreyImgByFloyd is switched on by a parameter
 * read through the context and takes its threshold from SPUtils storage, so its output depends on
 * that stored state. The methods share no fields, and none of them writes into the bitmap it is
 * given.
 */
package com.galnotra.android.base_lib.print.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.IntRange;

import log.Logger;
import com.galnotra.android.base_lib.util.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class ImageUtil {

    /**
     * Returns the bitmap turned by offsetAngle degrees about its centre and stretched to about
     * width x height pixels. For a 400x200 bitmap, angle 90 and target 200x400, the rotated bounds
     * are 200x400, so both scale factors come out as 1. With angle 0 the factors are simply
     * width/W and height/H, and angles such as 360 or -720 skip the rotation entirely.
     */
    public static Bitmap handleBitmap(Bitmap bitmap, float width, float height, int offsetAngle) {
        //获取图片的宽高
        int W = bitmap.getWidth();
        int H = bitmap.getHeight();
        //计算缩放比例
        float scaleWidth = width / W;
        float scaleHeight = height / H;
        //取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The rotation is set before postScale, so it is applied first and the scale follows.
        // Rotating a non-square image by 90 swaps its bounds, so the scale factors are taken from
        // the rotated bounds to give width x height.
        if (offsetAngle % 360 != 0) {
            matrix.setRotate(offsetAngle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        // mapRect replaces bounds with the axis-aligned box around the rotated image. For angles
        // that are not multiples of 90 that box is larger than the image, and the scale shrinks
        // the box to the target size.
        RectF bounds = new RectF(0, 0, W, H);
        matrix.mapRect(bounds);
        scaleWidth = width / bounds.width();
        scaleHeight = height / bounds.height();
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is on, so scaled pixels are interpolated rather than copied from the nearest
        // source pixel.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 图片二值化处理（Floyd-Steinberg 误差扩散）
     * RGB(255, 255, 255)代表白色。
     * RGB(0, 0, 0)代表黑色。
     * 二值化图片的黑白分类，就需要针对每个像素点的三原色的综合值进行分类，针对于RGB综合值比较小的就是偏向于黑色的颜色，针对于RGB综合值比较大的就是偏向于白色的颜色，
     * 人眼对不同的颜色会有不同的感受，所以在计算RGB值的时候需要进行加权平均计算。一般是：
     * 255 * 0.299 + 255 * 0.587 + 255 * 0.114 = 255
     * 此时得出来的值从0 ~255，我们需要从中间分一个值用来分类。默认是128
     */
    public static Bitmap convertGreyImgByFloyd(Bitmap img, Context context) {
        // When the configured two-valued type is anything other than FLOYD_STEINBERY, the input
        // bitmap itself is returned with no processing.
        if (ParameterUtil.getBitmapTowValuedType(context) != ParameterUtil.TwoValuedType.FLOYD_STEINBERY) {
            return img;
        }
        String convertGreyImgByFloyd = SPUtils.getInstance().getString("convertGreyImgByFloyd");
        int G_Threshold = 128;
        // If the stored value does not parse as an integer, the default 128 stays in place and
        // "128" is written back over the stored entry, so later calls read a valid number. When
        // nothing is stored, 128 is used and nothing is written.
        if (convertGreyImgByFloyd != null) {
            try {
                G_Threshold = Integer.valueOf(convertGreyImgByFloyd);
            } catch (Exception e) {
                SPUtils.getInstance().put("convertGreyImgByFloyd", String.valueOf(G_Threshold));
            }
        }
        //首先将每个像素点的rgb综合值计算并保存在数组里
        int width = img.getWidth();         //获取位图的宽
        int height = img.getHeight();       //获取位图的高
        int area = width * height;        //获取总像素
        int[] pixels = new int[area];        //用于得到每个像素点的rgb值
        img.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] gray = new int[area];         //用于存放rgb综合值
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int index = i * width + j;  //获取二维转一维索引
                int grey = pixels[index];       //得到每个像素点的值
                // The top byte is masked away here, and the RGB_565 output cannot hold alpha
                // anyway.
                int red = ((grey & 0x00FF0000) >> 16);  //得到r
                int green = ((grey & 0x0000FF00) >> 8);   //得到g
                int blue = (grey & 0x000000FF);         //得到b
                // The weighted luma is truncated to an int: (100,150,200) gives 29.9 + 88.05 +
                // 22.8 = 140.75, stored as 140.
                gray[index] = (int) (red * 0.299 + green * 0.587 + blue * 0.114);    //计算rgb综合值
            }
        }

        // Pixels are visited in row-major order. By the time a pixel is thresholded, its gray
        // value already includes the error pushed to it from its left, upper and upper-left
        // neighbours. The gray array is updated in place and can drift below 0 or above 255.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int index = i * width + j;  //获取二维转一维索引
                int g = gray[index];     //获取每个rgb综合值
                if (g > G_Threshold) {
                    pixels[index] = 0xFFFFFFFF;  //如果大于某个值就是全白色
                    // g becomes the quantization error: the value minus 255 for a white pixel, or
                    // the value itself for a black one. For g = 200 and threshold 128 the error is
                    // -55.
                    g -= 255;
                } else {
                    pixels[index] = 0xFF000000;    //其余值是黑色
                }

                //把误差扩散到右侧、下方和右下方的像素
                //二维转一维： i*width + j ,一维转二维：  x = index / width;  y = index % width;
                if (j < width - 1 && i < height - 1) {
                    gray[index + 1] += g * 3 / 8;
                    gray[width * (i + 1) + j] += g * 3 / 8;
                    gray[width * (i + 1) + j + 1] += g / 4;
                } else if (j == width - 1 && i < height - 1) {
                    gray[width * (i + 1) + j] += g * 3 / 8;
                } else if (j < width - 1 && i == height - 1) {
                    gray[index + 1] += g / 4;
                }
            }
        }

        // RGB_565 drops alpha and keeps only the opaque black or white written above.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        image.setPixels(pixels, 0, width, 0, 0, width, height);
        return image;
    }


    /**
     * Any failure is printed and swallowed, so callers cannot tell
     * whether the file was written.
     */
    public static void saveBitmapJPEG(Bitmap bitmapSrc, String bitMapName, String folder, @IntRange(from = 0, to = 255) int quality) {
        try {
            File file = new File(folder + File.separator + bitMapName);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // Quality is capped at 100, so a value such as 200, which the annotation allows,
                // is written as 100.
                bitmapSrc.compress(Bitmap.CompressFormat.JPEG, Math.min(quality, 100), fileOutputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the overload above with quality fixed at 100; failures are likewise only printed.
     */
    public static void saveBitmapJPEG(Bitmap bitmapSrc, String bitMapName, String folder) {
        try {
            File file = new File(folder + File.separator + bitMapName);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmapSrc.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveBitmap(Bitmap bitmapSrc, String bitMapName, String folder) {
        try {
            File file = new File(folder + File.separator + bitMapName);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // ARGB_8888 bitmaps go to PNG, which keeps their alpha; every other config is
                // written as JPEG at quality 100. The file name is taken as given and is not
                // matched to the chosen format.
                if (bitmapSrc.getConfig() == Bitmap.Config.ARGB_8888) {
                    bitmapSrc.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                } else {
                    bitmapSrc.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here bitMapName is the whole path, not a name inside a folder.
     */
    public static void saveBitmap(Bitmap bitmapSrc, String bitMapName) {
        try {
            File file = new File(bitMapName);
            // An existing file is removed with deleteQuietly, which reports no failure; the stream
            // then creates the file anew.
            if (file.exists()) {
                FileUtils.deleteQuietly(file);
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmapSrc.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按给定阈值将图片转为黑白二值图
     */
    public static Bitmap gray2Binary(Bitmap photo, int threshold) {
        // Works on a mutable ARGB_8888 copy, pixel by pixel with getPixel and setPixel, one column
        // at a time, so the input is left as it was. A pixel turns white only when its gray value
        // exceeds threshold, so a value equal to threshold turns black.
        int picwidth = photo.getWidth();
        int picheight = photo.getHeight();
        //创建二值化图像
        Bitmap grayBitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
        //遍历灰度化图片
        for (int i = 0; i < picwidth; i++) {
            for (int j = 0; j < picheight; j++) {
                int col = grayBitmap.getPixel(i, j);
                // Logs every pixel, so a large image makes one log call per pixel.
                Logger.d("tag", "col>>" + col);
                int alpha = col & 0xFF000000;
                int red = (col & 0x00FF0000) >> 16;
                int green = (col & 0x0000FF00) >> 8;
                int blue = col & 0x000000FF;
                // Uses 0.3/0.59/0.11 weights, slightly different from convertGreyImgByFloyd.
                // (100,150,200) gives 30 + 88.5 + 22 = 140.5, truncated to 140, which turns white
                // against a threshold of 128.
                int gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                //大于阀值设为白色，否则设为黑色
                if (gray > threshold) {
                    gray = 255;
                } else {
                    gray = 0;
                }
                // The original alpha is kept in the top byte, with equal red, green and blue below
                // it.
                grayBitmap.setPixel(i, j, alpha | (gray << 16) | (gray << 8) | gray);
            }
        }
        return grayBitmap;
    }

    /**
     * Returns the absolute path of the written file, or null when creating or writing it throws
     * IOException.
     */
    public static String saveImage(String path, Bitmap bmp, String format) {
        File localFile = new File(path);
        try {
            // createNewFile throws when the parent directory does not exist, and the method then
            // returns null.
            if (!localFile.exists()) {
                localFile.createNewFile();
            }
            FileOutputStream localFileOutputStream = new FileOutputStream(localFile);

            Bitmap.CompressFormat compressFormat;
            // Only PNG, JPG, JPEG, WEBP and WEP are recognized, case-insensitively; any other string
            // falls back to PNG.
            switch (format.toUpperCase(Locale.ROOT)) {
                case "PNG":
                    compressFormat = Bitmap.CompressFormat.PNG;
                    break;
                case "JPG":
                    compressFormat = Bitmap.CompressFormat.JPEG;
                    break;
                case "JPEG":
                    compressFormat = Bitmap.CompressFormat.JPEG;
                    break;
                case "WEBP":
                case "WEP":
                    compressFormat = Bitmap.CompressFormat.WEBP;
                    break;
                default:
                    compressFormat = Bitmap.CompressFormat.PNG;
                    break;
            }

            // Quality 100 matters for JPEG and WEBP; PNG is lossless and ignores it.
            bmp.compress(compressFormat, 100, localFileOutputStream);
            localFileOutputStream.flush();
            localFileOutputStream.close();

            return localFile.getAbsolutePath();
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
            return null;
        }
    }

}
