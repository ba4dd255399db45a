/*
 * Turns Android bitmaps into filtered copies in three ways: through OpenCV, by converting to a Mat
 * with Utils.bitmapToMat, running Imgproc and Core steps and writing back with Utils.matToBitmap;
 * by walking pixels directly; or by drawing through a ColorMatrix paint on a Canvas. filterBitmap
 * maps a numeric index to five of these filters. Some filters are built in layers:
 * ReduceBackGround calls ReduceBackGroundAlgorithm, which calls ImageSharp, while Sketch uses
 * resizeBitmap and ColorDodgeBlend. ColorDodgeBlend and SuMiao both rely on blendChannel for the
 * per-channel colour dodge. The class has no fields, so calls share no state. Most methods return
 * a new bitmap, but beauty writes into the bitmap it is given, and scaleToFit1024, resizeBitmap
 * and filterBitmap may return their input unchanged.
 */
package com.galnotra.android.edit.ui.utils;

import log.Logger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;

import java.nio.Buffer;
import java.nio.IntBuffer;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Every method is static except KuoSan, which needs a PhotoFilters instance to be called.
 */
public class PhotoFilters {

    //素描
    public static Bitmap theshold(Bitmap photo) {

        Mat img = new Mat();

        Bitmap gray = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);

        Utils.bitmapToMat(photo, img);

        // bitmapToMat yields four RGBA channels, and this conversion reduces them to a single gray
        // channel.
        Imgproc.cvtColor(img, img, Imgproc.COLOR_RGB2GRAY);

        Core.bitwise_not(img, img);
        // Together with the inversion above, a gray value g becomes 255 - g and is then set to 0
        // when that exceeds 100, else to 255. Pixels with g below 155 therefore turn black and the
        // rest turn white; for example g = 200 gives 55, which becomes 255.
        Imgproc.threshold(img, img, 100, 255, Imgproc.THRESH_BINARY_INV);

        Utils.matToBitmap(img, gray);

        return gray;
    }

    //背景均衡：原图除以模糊图后锐化
    public static Mat ReduceBackGroundAlgorithm(Mat image, int bFastFlag) {
        // The final 255 scale assumes a single-channel float input in 0..1, as ReduceBackGround
        // prepares, and the returned Mat is 8-bit single-channel.
        Mat imgBlurMat = new Mat();
        // Only the box-blur branch uses this size. A bFastFlag of 1 selects a smaller 31x31
        // Gaussian instead, and any other value, including the 0 passed by ReduceBackGround,
        // selects the 101x101 box.
        Size blurMatSize = new Size(101, 101);

        // 1. Blurring
        if (bFastFlag == 1) {
            Imgproc.GaussianBlur(image, imgBlurMat, new Size(31, 31), 0, 0, Core.BORDER_DEFAULT);
        } else {
            Imgproc.blur(image, imgBlurMat, blurMatSize);
        }

        // Dividing each pixel by its local mean flattens uneven lighting. A background pixel close
        // to its neighbourhood average gives about 1.0, while a pixel at 0.4 in an area averaging
        // 0.8 gives 0.5.
        Mat divideResult = new Mat();
        Mat resultMat = new Mat();
        // 2. image / blurred image
        Core.divide(image, imgBlurMat, divideResult);

        // The ratio image is sharpened with amount 101, which is a detail weight of 1.01.
        Mat filterResult = ImageSharp(divideResult, 101);
        // Scaling by 255 maps a ratio of 1.0 to white and 0.5 to about 128, and ratios above 1
        // saturate at 255 in the 8-bit type.
        filterResult.convertTo(resultMat, CvType.CV_8UC1, 255);

        return resultMat;
    }

    //USM锐化
    public static Mat ImageSharp(Mat image, int nAmount) {
        //原图像
        Mat matNormalize = image;

        //模糊后图像
        Mat matGaussBlur = new Mat();
        // Unsharp masking: this 7x7 blur with sigma 3 is subtracted from the image to get a detail
        // mask, which is then added back scaled by nAmount / 100.
        Imgproc.GaussianBlur(matNormalize, matGaussBlur, new Size(7, 7), 3, 3, Core.BORDER_DEFAULT);

        //锐化后图像
        Mat mask = new Mat();

        // For 8-bit input Core.subtract saturates negative differences to 0. Float input, as from
        // ReduceBackGroundAlgorithm, keeps the sign.
        Core.subtract(matNormalize, matGaussBlur, mask);

        Mat resultNormalize = new Mat();
        // result = image + mask * nAmount / 100, so a pixel of 0.6 with a blurred value of 0.5 and
        // nAmount 101 gives 0.6 + 0.1 * 1.01 = 0.701. The input Mat is not written, since
        // matNormalize only refers to it.
        Core.addWeighted(matNormalize, 1, mask, nAmount / 100.0f, 0, resultNormalize);

        return resultNormalize;
    }

    //去背景
    public static Bitmap ReduceBackGround(Bitmap photo) {

        Mat img = new Mat();
        Mat img0 = new Mat();

        // The output bitmap takes the input's size, and matToBitmap below fills it from the
        // single-channel result.
        Bitmap gray = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);

        Utils.bitmapToMat(photo, img);

        // The input Mat from bitmapToMat is RGBA.
        Imgproc.cvtColor(img, img, Imgproc.COLOR_RGBA2GRAY);

        // Converting to 32-bit float in 0..1 lets the division in ReduceBackGroundAlgorithm
        // produce fractional ratios instead of integers.
        img.convertTo(img, CvType.CV_32FC1, 1.0/255.0);

        //底层处理算法
        img0 = ReduceBackGroundAlgorithm(img,0);

        // img0 is already 8-bit single-channel here, which the adaptive threshold below requires.
        // That threshold turns a pixel white when it is above its 31x31 neighbourhood mean minus
        // 30, so 200 in an area averaging 220 stays white and 150 turns black.
        Size sz = new Size(1,1);
        Imgproc.GaussianBlur(img0, img0, sz, 0, 0, Core.BORDER_DEFAULT);

        //自适应阈值二值化
        Imgproc.adaptiveThreshold(img0,img0,255. ,Imgproc.ADAPTIVE_THRESH_MEAN_C,Imgproc.THRESH_BINARY,31, 30);

        Utils.matToBitmap(img0, gray);

        return gray;
    }

    //灰度化
    public static Bitmap RGB2Gray(Bitmap bitmap) {

        Mat img = new Mat();

        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Utils.bitmapToMat(bitmap, img);

        // The RGBA Mat becomes one gray channel with alpha dropped, and matToBitmap then spreads
        // that channel back over red, green and blue.
        Imgproc.cvtColor(img, img, Imgproc.COLOR_RGB2GRAY);

        Utils.matToBitmap(img, gray);

        return gray;
    }

    //勾边
    public static Bitmap Lunkuo(Bitmap photo) {

        Mat img = new Mat();
        Mat out = new Mat();

        Bitmap gray = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);

        Utils.bitmapToMat(photo, img);

        //使用canny算法检测
        Imgproc.Canny(img, out, 50, 100);

        // Canny marks edge pixels 255 and all others 0. It uses 100 as the strong-gradient
        // threshold and 50 as the lower one for edges joined to strong ones, and inverting gives
        // black lines on white.
        Core.bitwise_not(out, out);
        Utils.matToBitmap(out, gray);

        return gray;
    }

    //仿旧老照片
    public static Bitmap HuaiJiu(Bitmap oldBitmap){
        // Reads and writes one pixel at a time, whereas HuaiJiuFast applies the same sepia weights
        // over one pixel array.
        Bitmap bitmap=Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < oldBitmap.getWidth(); x++) {
            for (int y = 0; y < oldBitmap.getHeight(); y++) {
                int pixel=oldBitmap.getPixel(x, y);
                // Sepia weights: (100, 150, 200) gives r = 39.3 + 115.35 + 37.8 = 192, g = 171 and
                // b = 133 after truncation. All weights are positive, so only the upper bound
                // needs clamping.
                int r = (int) (0.393 * Color.red(pixel) + 0.769 * Color.green(pixel) + 0.189 * Color.blue(pixel));
                int g = (int) (0.349 * Color.red(pixel) + 0.686 * Color.green(pixel) + 0.168 * Color.blue(pixel));
                int b = (int) (0.272 * Color.red(pixel) + 0.534 * Color.green(pixel) + 0.131 * Color.blue(pixel));
                // Bright input overflows: white gives r = 344 and g = 306, both clamped to 255,
                // while b stays at 238.
                if(r>255){
                    r=255;
                }
                if(g>255){
                    g=255;
                }
                if(b>255){
                    b=255;
                }
                // Color.rgb makes each output pixel opaque, so the source alpha is dropped.
                bitmap.setPixel(x, y, Color.rgb(r, g, b));
            }
        }
        return bitmap;
    }

    public static Bitmap HuaiJiuFast(Bitmap bmp) {
        long start = System.currentTimeMillis();
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // RGB_565 stores 5, 6 and 5 bits per channel and no alpha, so this result loses precision
        // and transparency compared with HuaiJiu's ARGB_8888 output.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        int pixel = 0;
        int newR = 0;
        int newG = 0;
        int newB = 0;
        int[] pixels = new int[width * height];
        // One bulk read into a row-major array with stride width, so pixel (k, i) sits at width *
        // i + k.
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < height; i++) {
            for (int k = 0; k < width; k++) {
                pixel = pixels[width * i + k];
                // Channels are unpacked from the packed ARGB int by mask and shift, and alpha is
                // ignored.
                int red = ((pixel & 0x00FF0000) >> 16);
                int green = ((pixel & 0x0000FF00) >> 8);
                int blue = (pixel & 0x000000FF);
                newR = (int) (0.393 * red + 0.769 * green + 0.189 * blue);
                newG = (int) (0.349 * red + 0.686 * green + 0.168 * blue);
                newB = (int) (0.272 * red + 0.534 * green + 0.131 * blue);
                int newColor = Color.argb(255, newR > 255 ? 255 : newR, newG > 255 ? 255 : newG, newB > 255 ? 255 : newB);
                // Each entry is read before it is overwritten, so one array serves as both input
                // and output.
                pixels[width * i + k] = newColor;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        Logger.d("HuaiJiuFast consuming:" + (System.currentTimeMillis() - start));

        return bitmap;
    }

    //素描
    public static Bitmap SuMiao(Bitmap oldBitmap){

        Mat img = new Mat();
        Mat out = new Mat();

        Bitmap bitmap=Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap gray = Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap gray1 = Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Utils.bitmapToMat(oldBitmap, img);

        Imgproc.cvtColor(img, img, Imgproc.COLOR_RGB2GRAY);

        // out is the inverted gray image, which is blurred next with a 13x13 kernel, while img
        // keeps the plain gray.
        Core.bitwise_not(img, out);

        Imgproc.GaussianBlur(out, out, new Size( 13, 13), 0, 0);

        // Both Mats are single-channel, so each of these bitmaps holds equal red, green and blue
        // values per pixel.
        Utils.matToBitmap(img, gray);
        Utils.matToBitmap(out, gray1);

        for (int x = 0; x < gray.getWidth(); x++) {
            for (int y = 0; y < gray.getHeight(); y++) {
                int pixel=gray.getPixel(x, y);
                int pixel1=gray1.getPixel(x, y);
                // Colour dodge through blendChannel: a gray of 100 with a blurred inverse of 155
                // gives 100 + 15500 / 101 = 253, nearly white. At edges, where the blurred inverse
                // lags, 50 with 100 gives 50 + 32 = 82 and stays dark.
                int r = blendChannel(Color.red(pixel), Color.red(pixel1));
                int g = blendChannel(Color.green(pixel), Color.red(pixel1));
                int b = blendChannel(Color.blue(pixel), Color.blue(pixel1));
                bitmap.setPixel(x,y,Color.rgb(r,g,b));
            }
        }

        return bitmap;
    }
    //熔铸
    public static Bitmap RongZhu(Bitmap oldBitmap){
        Bitmap bitmap=Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < oldBitmap.getWidth(); x++) {
            for (int y = 0; y < oldBitmap.getHeight(); y++) {
                int pixel=oldBitmap.getPixel(x, y);
                // Each channel is divided by the sum of the other two plus 1, and the 1 keeps the
                // divisor above zero for black and pure colours. (200, 50, 30) gives r = 25600 /
                // 81 = 316, clamped next to 255, g = 6400 / 231 = 27 and b = 3840 / 251 = 15.
                int r = Color.red(pixel)*128/(Color.blue(pixel)+Color.green(pixel)+1);
                int g = Color.green(pixel)*128/(Color.blue(pixel)+Color.red(pixel)+1);
                int b = Color.blue(pixel) * 128 / (Color.red(pixel) + Color.green(pixel) + 1);
                if(r>255){
                    r=255;
                }
                if(g>255){
                    g=255;
                }
                if(b>255){
                    b=255;
                }
                bitmap.setPixel(x, y, Color.rgb(r, g, b));
            }
        }
        return bitmap;
    }

    //连环画
    public static Bitmap LianHuanHua(Bitmap oldBitmap){
        Bitmap bitmap=Bitmap.createBitmap(oldBitmap.getWidth(),oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < oldBitmap.getWidth(); x++) {
            for (int y = 0; y < oldBitmap.getHeight(); y++) {
                int pixel=oldBitmap.getPixel(x, y);
                // Integer division by 256 follows the multiply. For (100, 150, 200): r = |100 -
                // 200 + 300| * 100 / 256 = 78, g = |100 - 150 + 400| * 100 / 256 = 136, and b =
                // |100 + 200| * 150 / 256 = 175, since b's blue terms reduce to R + B.
                int r = Math.abs((Color.red(pixel)-Color.blue(pixel)+Color.green(pixel)+Color.green(pixel)))*Color.red(pixel) / 256;
                int g = Math.abs((Color.red(pixel)-Color.green(pixel)+Color.blue(pixel)+Color.blue(pixel)))*Color.red(pixel) / 256;
                int b = Math.abs((Color.red(pixel)-Color.blue(pixel)+Color.blue(pixel)+Color.blue(pixel)))*Color.green(pixel) / 256;
                // Math.abs keeps all three values non-negative, so only the upper clamp is needed;
                // r can reach 765 * 255 / 256 before it.
                if(r>255){
                    r=255;
                }
                if(g>255){
                    g=255;
                }
                if(b>255){
                    b=255;
                }
                bitmap.setPixel(x, y, Color.rgb(r, g, b));
            }
        }
        return bitmap;
    }

    //冰冻
    public static Bitmap BingDong(Bitmap oldBitmap){
        Bitmap bitmap=Bitmap.createBitmap(oldBitmap.getWidth(),oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < oldBitmap.getWidth(); x++) {
            for (int y = 0; y < oldBitmap.getHeight(); y++) {
                int pixel=oldBitmap.getPixel(x, y);
                // These differences can be negative; they are clamped at 0 here and at 255 below.
                int r = Math.max(0, (Color.red(pixel)-Color.blue(pixel)-Color.green(pixel))*3/2);
                // (200, 50, 30) gives r = 120 * 3 / 2 = 180, while g and b come out negative and
                // become 0. A channel reaches the 255 cap only when it exceeds the sum of the
                // other two by more than 170.
                int g = Math.max(0, (Color.green(pixel)-Color.blue(pixel)-Color.red(pixel))*3/2);
                int b = Math.max(0, (Color.blue(pixel) - Color.red(pixel)-Color.green(pixel))*3/2);
                if(r>255){
                    r=255;
                }
                if(g>255){
                    g=255;
                }
                if(b>255){
                    b=255;
                }
                bitmap.setPixel(x, y, Color.rgb(r, g, b));
            }
        }
        return bitmap;
    }

    //浮雕
    public static Bitmap FuDiao(Bitmap oldBitmap){
        Bitmap bitmap=Bitmap.createBitmap(oldBitmap.getWidth(),oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The loops start at 1 and stop one short of each edge so that both diagonal neighbours
        // exist. The outermost rows and columns are never written and stay transparent, and a
        // bitmap under 3 pixels in either direction comes back fully transparent.
        for (int x = 1; x < oldBitmap.getWidth()-1; x++) {
            for (int y = 1; y < oldBitmap.getHeight()-1; y++) {
                int pixel1=oldBitmap.getPixel(x-1, y-1);
                int pixel2=oldBitmap.getPixel(x+1, y+1);

                // The difference between the lower-right and upper-left neighbours is offset by
                // 128. Flat areas become mid gray 128, and a red of 180 against 100 gives 208.
                int r=Math.max(0, Color.red(pixel2)-Color.red(pixel1)+128);
                int g = Math.max(0, Color.green(pixel2)-Color.green(pixel1)+128);
                int b = Math.max(0, Color.blue(pixel2)-Color.blue(pixel1)+128);
                if(r>255){
                    r=255;
                }
                if(g>255){
                    g=255;
                }
                if(b>255){
                    b=255;
                }
                bitmap.setPixel(x, y, Color.rgb(r, g, b));
            }
        }
        return bitmap;
    }

    //扩散
    public Bitmap KuoSan(Bitmap oldBitmap){
        Bitmap bitmap=Bitmap.createBitmap(oldBitmap.getWidth(),oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < oldBitmap.getWidth()-10; x++) {
            for(int y=0;y<oldBitmap.getHeight()-10;y++){
                // num runs from 0 to 9 and is added to both x and y, so each pixel copies a
                // neighbour up to 9 steps down the diagonal. Stopping 10 short of each edge keeps
                // x + num inside the bitmap and leaves the last 10 columns and rows transparent.
                int num=(int)(Math.random()*10);
                bitmap.setPixel(x,y,Color.rgb(Color.red(oldBitmap.getPixel(x+num,y+num)),Color.green(oldBitmap.getPixel(x+num,y+num)),Color.blue(oldBitmap.getPixel(x+num,y+num))));
            }
        }
        return bitmap;
    }

    //磨皮美颜
    public static void beauty(Bitmap src, Float... args) {

        // At least one argument is required, and args[0], the strength, must be non-null because
        // it is unboxed. A strength of 0 or less leaves src untouched; otherwise the result is
        // written into src instead of being returned.
        Bitmap newbp = Bitmap.createBitmap(src);
        // 双边滤波磨皮
        if (args[0] > 0) {
            // The cast applies before the multiply, so a strength of 2.7 gives a diameter of 2 * 5
            // = 10, while the sigma below keeps the fraction: 2.7 * 12.5 = 33.75.
            int radius = (int) args[0].floatValue() * 5;
            double spatialDis = args[0] * 12.5;

            Mat srcImg = new Mat();
            Mat result = new Mat();
            Mat dstImg = new Mat();
            Mat highPass = new Mat();
            Mat gaussian = new Mat();
            Mat blended = new Mat();
            Mat diff = new Mat();
            Mat detail = new Mat();

            // 图像转换成Mat格式
            Utils.bitmapToMat(newbp, srcImg);
            // 去掉Alpha通道
            Imgproc.cvtColor(srcImg, srcImg, Imgproc.COLOR_RGBA2RGB);

            // bilateralFilter takes 1- or 3-channel images, which is why alpha was removed above.
            // It uses one sigma for both colour and space, smoothing flat areas while keeping
            // strong edges.
            Imgproc.bilateralFilter(srcImg, dstImg, radius, spatialDis, spatialDis);

            // 高反差保留
            Core.subtract(dstImg, srcImg, diff);
            // On 8-bit data the subtraction clamps negatives to 0, and adding 128 centres the
            // difference around mid gray.
            Core.add(diff, new Scalar(128, 128, 128, 128), highPass);
            // The kernel side is 2 * strength - 1, so whole strengths give odd sizes: 1 gives 1x1,
            // 2 gives 3x3 and 3 gives 5x5.
            Imgproc.GaussianBlur(highPass, gaussian, new Size(args[0] * 2 - 1, args[0] * 2 - 1), 0, 0);
            // detail = 2 * blurred - 255, saturated to 0..255, which turns the 128-centred layer
            // back into an offset: 128 becomes 1 and 200 becomes 145.
            gaussian.convertTo(detail, gaussian.type(), 2, -255);
            Core.add(srcImg, detail, blended);

            // 与原图按比例混合并提亮
            float opacity = 0.1f;
            // Mixes 10 percent of the original with 90 percent of the detail-boosted image, then
            // adds 10 to each channel to brighten, saturating at 255.
            Core.addWeighted(srcImg, opacity, blended, 1.0 - opacity, 0, result);
            Core.add(result, new Scalar(10, 10, 10), result);

            // 转回Bitmap
            Utils.matToBitmap(result, src);
        }
    }


    //各种翻转、转置、平铺变换，结果未使用
    public static void doFlip(Mat nVRRGB) {
        Mat flipX = new Mat();
        Mat flipY = new Mat();
        Mat flipXY = new Mat();
        Mat mOutput = new Mat();
        Mat matFlip = new Mat();

        Core.flip(nVRRGB, flipX, 0);
        Core.flip(nVRRGB, flipY, 1);
        Core.flip(nVRRGB, flipXY, -1);
        Core.transpose(nVRRGB,mOutput);
        Core.repeat(nVRRGB, 2, 2, matFlip);
        Core.completeSymm(nVRRGB.clone(), true);
        Core.completeSymm(nVRRGB.clone(), false);
    }

    //按比例缩放到最长边不超过1024
    public static Bitmap scaleToFit1024(Bitmap bitmap) {
        int maxDimension = 1024;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 如果图片尺寸小于或等于 1024，直接返回原图
        if (width <= maxDimension && height <= maxDimension) {
            // The same instance is returned when no scaling is needed, so callers cannot assume
            // they hold a copy.
            return bitmap;
        }

        float ratio = (float) width / height;
        int newWidth, newHeight;

        // 拉伸或压缩
        if (width > height) {
            newWidth = maxDimension;
            // 4000x3000 gives ratio 1.333 and becomes 1024x768. A tall 3000x4000 takes the else
            // branch with ratio 0.75 and becomes 768x1024, and a square image also takes the else
            // branch.
            newHeight = (int) (maxDimension / ratio);
        } else {
            newHeight = maxDimension;
            newWidth = (int) (maxDimension * ratio);
        }

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    //自然素描实现
    public static Bitmap Sketch(Bitmap srcBmp, String sketchType) {

        // Stays null, and is returned as null, when sketchType is neither "normal" nor "colored";
        // a null sketchType throws on equals.
        Bitmap backBmp = null;

        // A mutable ARGB_8888 copy, so the caller's bitmap is not altered. In the colored branch
        // this colour copy serves as the blend layer.
        Bitmap greyBmp = srcBmp.copy(Bitmap.Config.ARGB_8888, true);

        Mat mat = new Mat(greyBmp.getHeight(), greyBmp.getWidth(), CvType.CV_8UC4);
        Mat greyMat = new Mat(greyBmp.getHeight(), greyBmp.getWidth(), CvType.CV_8UC4);
        Mat grayMat = new Mat(greyBmp.getHeight(), greyBmp.getWidth(), CvType.CV_8UC4);
        Mat resultMat = new Mat(greyBmp.getHeight(), greyBmp.getWidth(), CvType.CV_8UC4);

        Utils.bitmapToMat(greyBmp, mat);

        //转单通道
        Imgproc.cvtColor(mat, grayMat, Imgproc.COLOR_RGBA2GRAY);
        //转回四通道
        Imgproc.cvtColor(grayMat, grayMat, 9, 4);

        //取反颜色
        Core.bitwise_not(grayMat, greyMat);

        //高斯滤波
        Imgproc.GaussianBlur(greyMat, greyMat, new Size(11, 11), 0);

        Bitmap resultBmp = Bitmap.createBitmap(greyMat.cols(), greyMat.rows(), Bitmap.Config.ARGB_8888);
        Bitmap resultBmp1 = Bitmap.createBitmap(greyMat.cols(), greyMat.rows(), Bitmap.Config.ARGB_8888);

        // resultBmp receives the blurred inverted gray and resultBmp1 the plain gray. Both have
        // the source size, so the resizeBitmap calls below return their input unchanged.
        Utils.matToBitmap(greyMat, resultBmp);
        Utils.matToBitmap(grayMat, resultBmp1);

        if (sketchType.equals("normal")) {
            resultBmp = PhotoFilters.resizeBitmap(resultBmp, resultBmp1.getWidth(), resultBmp1.getHeight());
            // ColorDodgeBlend dodges its layer's channels by the source's, so here the gray is
            // brightened by its blurred inverse, giving dark lines on white as in SuMiao.
            backBmp = PhotoFilters.ColorDodgeBlend(resultBmp, resultBmp1);
        } else if (sketchType.equals("colored")) {
            // The colour copy takes the place of the gray, so each colour channel is dodged by the
            // blurred inverted gray and the sketch keeps its colours.
            backBmp = PhotoFilters.ColorDodgeBlend(resultBmp,
                    PhotoFilters.resizeBitmap(greyBmp, resultBmp1.getWidth(), resultBmp1.getHeight()));
        }

        resultBmp = Bitmap.createBitmap(resultMat.cols(), resultMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(resultMat, resultBmp);
        return backBmp;
    }

    public static Bitmap resizeBitmap(Bitmap src, int width, int height) {
        // Returns src itself when the size already matches; otherwise it returns a new scaled copy
        // with filtering.
        if (src.getWidth() == width && src.getHeight() == height) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    public static Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer) {
        IntBuffer buffSource = null;
        IntBuffer buffLayer = null;
        final int width = source.getWidth();
        final int height = source.getHeight();

        // base is a mutable copy that receives the output, and blend is a temporary copy recycled
        // at the end, so neither argument is changed.
        Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);

        // Buffers are sized from source, so layer needs the same dimensions; Sketch resizes it to
        // match before calling.
        buffSource = IntBuffer.allocate(width * height);
        // copyPixelsToBuffer advances the buffer position, so each buffer is rewound before its
        // pixels are read back from the start.
        base.copyPixelsToBuffer(buffSource);
        ((Buffer) buffSource).rewind();

        buffLayer = IntBuffer.allocate(width * height);
        blend.copyPixelsToBuffer(buffLayer);
        ((Buffer) buffLayer).rewind();

        IntBuffer buffOut = IntBuffer.allocate(width * height);
        ((Buffer) buffOut).rewind();

        // Visits every pixel once, in the same order in all three buffers, which keeps the three
        // positions aligned.
        while (buffOut.position() < buffOut.limit()) {
            int filterInt = buffLayer.get();
            int srcInt = buffSource.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            // The layer's channel is passed as blendChannel's source, and the source bitmap's
            // channel acts as the dodge layer.
            int redValueFinal = blendChannel(redValueFilter, redValueSrc);
            int greenValueFinal = blendChannel(greenValueFilter, greenValueSrc);
            int blueValueFinal = blendChannel(blueValueFilter, blueValueSrc);

            int pixel = Color.argb(255, redValueFinal, greenValueFinal, blueValueFinal);

            buffOut.put(pixel);
        }

        ((Buffer) buffOut).rewind();

        // The output buffer was rewound so the copy starts at the first pixel, and base then holds
        // the blended image.
        base.copyPixelsFromBuffer(buffOut);
        blend.recycle();

        return base;
    }

    public static int blendChannel(int source, int layer) {
        // Colour dodge on 0..255 values. A layer of 0 returns source unchanged, a layer of 255
        // divides by 1 and drives any non-zero source to 255, and source 100 with layer 128 gives
        // 100 + 12800 / 128 = 200. The divisor stays at least 1 for layers up to 255.
        int value = (source + (source * layer) / (256 - layer));
        return (value < 255) ? value : 255;
    }

    //负冲
    public static Bitmap negative(Bitmap src) {
        // The colour matrix from FilterBitMapUtil is applied to every pixel as src is drawn at the
        // origin onto a new ARGB_8888 bitmap of the same size.
        ColorMatrixColorFilter disx = new ColorMatrixColorFilter(FilterBitMapUtil.colormatrix_fanse);
        Bitmap outBitmap = Bitmap.createBitmap(src.getWidth(),
                src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(disx);
        canvas.drawBitmap(src, 0, 0, paint);
        return outBitmap;
    }

    //打素描
    public static Bitmap stickFigure(Bitmap bitmap) {
        Logger.d("stickFigure width:" + bitmap.getWidth() + "\t\tstickFigure height:" + bitmap.getHeight());
        boolean needScaleFlag = false;
        Bitmap src;
        // Bitmaps wider than 1080 or taller than 1920 are processed at a quarter of each side and
        // scaled back by 4 at the end. A 4000x3000 input runs at 1000x750 and returns 4000x3000,
        // while a width of 4001 becomes 1000 and comes back as 4000.
        if (bitmap.getWidth() > 1080 || bitmap.getHeight() > 1920) {
            src = BitmapRotateUtil.scaleBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, false);
            needScaleFlag = true;
        } else {
            src = bitmap;
        }

        // The steps below go from gray to a 5x5 blur, then to Canny with thresholds 50 and 150 for
        // white edges on black, which inverting turns into black lines on white.
        Mat img = new Mat();
        Mat gray = new Mat();
        Mat blurred = new Mat();
        Mat edges = new Mat();
        Mat inverted = new Mat();
        Mat result = new Mat();

        // 将Bitmap转换成Mat
        Utils.bitmapToMat(src, img);

        // 将图像转换为灰度图像
        Imgproc.cvtColor(img, gray, Imgproc.COLOR_RGBA2GRAY);

        // 应用高斯模糊
        Imgproc.GaussianBlur(gray, blurred, new Size(5, 5), 0);

        // 应用Canny边缘检测
        Imgproc.Canny(blurred, edges, 50, 150);

        // 反转边缘图像
        Core.bitwise_not(edges, inverted);

        // 应用二值化
        Imgproc.threshold(inverted, result, 150, 255, Imgproc.THRESH_BINARY);

        // 将结果转换回Bitmap
        Bitmap resultBitmap = Bitmap.createBitmap(blurred.cols(), blurred.rows(), Bitmap.Config.ARGB_8888);
        // result is single-channel, and the bitmap is sized from blurred, which has the dimensions
        // of src.
        Utils.matToBitmap(result, resultBitmap);

        if (needScaleFlag) {
            return BitmapRotateUtil.scaleBitmap(resultBitmap, resultBitmap.getWidth() * 4, resultBitmap.getHeight() * 4);
        } else {
            return resultBitmap;
        }
    }

    public static Bitmap fastDraw(Bitmap bitmap) {
        // 转换 Bitmap 为 OpenCV Mat
        Mat srcMat = new Mat();
        // bitmapToMat yields a four-channel RGBA Mat, and the steps below change only its first
        // three channels.
        Utils.bitmapToMat(bitmap, srcMat);

        // 创建输出 Bitmap
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // 步骤1: 取最大和最小颜色值的平均
        Mat maxMinMat = new Mat(srcMat.size(), srcMat.type());
        // Each colour channel is replaced by the pixel's lightness, the mean of its largest and
        // smallest channels, so (100, 150, 200) becomes 150 in all three. The cloned fourth
        // channel keeps the alpha.
        for (int i = 0; i < srcMat.rows(); i++) {
            for (int j = 0; j < srcMat.cols(); j++) {
                double[] color = srcMat.get(i, j).clone();
                double maxVal = Math.max(Math.max(color[0], color[1]), color[2]);
                double minVal = Math.min(Math.min(color[0], color[1]), color[2]);
                for (int k = 0; k < 3; k++) {
                    color[k] = (maxVal + minVal) / 2.0;
                }
                maxMinMat.put(i, j, color);
            }
        }

        // 步骤2: 通过 255 - 像素值创建信号
        Mat invertedSignal = new Mat(srcMat.size(), srcMat.type());
        // Stores 255 minus the lightness in the first three channels, which is 105 for the example
        // above.
        for (int i = 0; i < maxMinMat.rows(); i++) {
            for (int j = 0; j < maxMinMat.cols(); j++) {
                double[] pixel = maxMinMat.get(i, j).clone();
                double[] invPixel = invertedSignal.get(i, j).clone();
                for (int k = 0; k < 3; k++) {
                    invPixel[k] = 255.0 - pixel[k];
                }
                invertedSignal.put(i, j, invPixel);
            }
        }

        // 步骤3: 高斯模糊，使用 (K,K) 卷积核
        Imgproc.GaussianBlur(invertedSignal, invertedSignal, new Size(7, 7), 0);

        // 步骤4: 使用颜色减淡技术
        Mat resultMat = new Mat(srcMat.size(), srcMat.type());
        for (int i = 0; i < maxMinMat.rows(); i++) {
            for (int j = 0; j < maxMinMat.cols(); j++) {
                double[] pixel = maxMinMat.get(i, j).clone();
                double[] invPixel = invertedSignal.get(i, j).clone();
                // resultPixel starts from the source pixel, so the fourth channel written back is
                // the source alpha.
                double[] resultPixel = srcMat.get(i, j).clone();
                for (int k = 0; k < 3; k++) {
                    // Colour dodge with divisor 255 - inv rather than blendChannel's 256.
                    // Lightness 150 with an inverse of 105 gives 150 + 105 = 255, the cap, and
                    // where blur lowers the inverse to 60 the result is 150 + 9000 / 195 = 196.
                    double mid = pixel[k] * invPixel[k] / (255 - invPixel[k]);
                    resultPixel[k] = Math.min(pixel[k] + mid, 255);
                }
                resultMat.put(i, j, resultPixel);
            }
        }

        // 转换 OpenCV Mat 为 Bitmap
        Utils.matToBitmap(resultMat, dstBitmap);
        return dstBitmap;
    }

    // 转换为黑白
    public static Bitmap grayscale(Bitmap src) {
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Zero saturation maps each pixel's red, green and blue to the same weighted luminance,
        // applied while src is drawn onto the new bitmap.
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        canvas.drawBitmap(src, 0, 0, paint);
        return dest;
    }

    public static Bitmap filterBitmap(int filterViewIndex, Bitmap sourcePreBitmap) {
        Logger.d("filterBitmap:" + filterViewIndex);

        // Indices 1 to 5 each pick a filter. Any other index, including 0, returns the input
        // bitmap itself, unchanged.
        switch (filterViewIndex) {
            case 1:
                //去背景
                sourcePreBitmap = PhotoFilters.ReduceBackGround(sourcePreBitmap);
                break;
            case 2:
                //素描转换
                sourcePreBitmap = PhotoFilters.stickFigure(sourcePreBitmap);
                break;
            case 3:
                // Black and white through a zero-saturation colour matrix.
                sourcePreBitmap = PhotoFilters.grayscale(sourcePreBitmap);
                break;
            case 4:
                //负色效果
                sourcePreBitmap = PhotoFilters.negative(sourcePreBitmap);
                break;
            case 5:
                //怀旧
                sourcePreBitmap = PhotoFilters.HuaiJiuFast(sourcePreBitmap);
                break;
            default:
                break;
        }

        return sourcePreBitmap;
    }

}
