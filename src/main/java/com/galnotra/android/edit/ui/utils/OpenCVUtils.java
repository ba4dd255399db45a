/*
 * Loads OpenCV once and offers static bitmap filters: grayscale, unsharp masking, vibrance,
 * contrast with brightness, whitening, a RenderScript blur and a weighted blend of two bitmaps.
 * The OpenCV filters return null until bInitOpenCV is true, and only the loader callback sets that
 * flag, so initOpenCV must run before them. initOpenCV records its result in
 * LoggerUtils.openCVLoaderSuccess, which also stops later calls. The per-pixel filters read each
 * pixel of a four-channel Mat, change bytes 0 to 2, clamp them with getLimitValue and copy the Mat
 * into a new ARGB_8888 bitmap, leaving the source bitmap unchanged.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import cn.com.superLei.aoparms.annotation.TimeLog;

import log.Logger;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.util.AppContextUtil;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class OpenCVUtils {

    public static final String TAG = "OpenCVUtils";

    public static final int max_Increment = 200;

    /**
     * Gate for every OpenCV filter here; only mLoaderCallback writes it, true on SUCCESS and false
     * on any other status.
     */
    public static boolean bInitOpenCV = false;

    /**
     * On SUCCESS it marks OpenCV ready and records SUCCESS. Any other status clears the flag,
     * passes the status to the base callback, records FAILURE and logs an extra message for status
     * codes 2, 3 and 4.
     */
    private static final BaseLoaderCallback mLoaderCallback =
            new BaseLoaderCallback(AppContextUtil.getContext()) {
                @Override
                public void onManagerConnected(int status) {
                    switch (status) {
                        case LoaderCallbackInterface.SUCCESS:
                            Logger.d(TAG, "成功加载OpenCV");
                            bInitOpenCV = true;
                            LoggerUtils.openCVLoaderSuccess = LoggerUtils.OPENCV_STATUS.SUCCESS;
                            break;
                        default:
                            bInitOpenCV = false;
                            super.onManagerConnected(status);
                            Logger.e("加载失败");
                            LoggerUtils.openCVLoaderSuccess = LoggerUtils.OPENCV_STATUS.FAILURE;
                            if (status == 2) {
                                Logger.e(TAG, "Package installation failed!");
                            } else if (status == 3) {
                                Logger.e(TAG, "OpenCV library installation was canceled by user");
                            } else if (status == 4) {
                                Logger.d(TAG, "OpenCV Manager Service is uncompatible with this app!");
                            }
                            break;
                    }
                }
            };

    /**
     * Runs only while the shared status is still Default, so a second call after any outcome does
     * nothing. When the bundled library loads, the callback is called directly with SUCCESS, and
     * that is what sets bInitOpenCV. When it fails, the status becomes SUCCESS only if bInitOpenCV
     * was already true, and FAILURE otherwise.
     */
    @TimeLog
    public static void initOpenCV() {
        if (LoggerUtils.openCVLoaderSuccess != LoggerUtils.OPENCV_STATUS.Default) {
            return;
        }
        // True if internal library build was loaded and initialized successfully.
        if (!OpenCVLoader.initDebug()) {
            if (bInitOpenCV) {
                Logger.d(TAG, "Internal OpenCV library init Success");
                LoggerUtils.openCVLoaderSuccess = LoggerUtils.OPENCV_STATUS.SUCCESS;
            } else {
                Logger.e(TAG, "Internal OpenCV library not found. Using OpenCV Manager for initialization");
                LoggerUtils.openCVLoaderSuccess = LoggerUtils.OPENCV_STATUS.FAILURE;
            }
        } else {
            Logger.d(TAG, "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
            LoggerUtils.openCVLoaderSuccess = LoggerUtils.OPENCV_STATUS.SUCCESS;
        }
    }

    /**
     * Decodes the resource, converts RGBA to a one-channel gray Mat and writes it back into the
     * decoded bitmap, so the returned bitmap is that same decoded object.
     */
    public static Bitmap grayImage(Context context, int resId) {
        if (!bInitOpenCV) {
            return null;
        }
        Mat src = new Mat();
        Mat dst = new Mat();
        Bitmap tmpBmp = BitmapFactory.decodeResource(context.getResources(), resId);
        org.opencv.android.Utils.bitmapToMat(tmpBmp, src);
        Imgproc.cvtColor(src, dst, Imgproc.COLOR_RGBA2GRAY);
        org.opencv.android.Utils.matToBitmap(dst, tmpBmp);
        return tmpBmp;
    }

    /**
     * Unsharp mask computed as image*(1+f) - blur*f. For f = 0.5, a channel of 100 whose blurred
     * value is 80 becomes 150 - 40 = 110. An f of 0 gives an unchanged copy.
     */
    public static Bitmap usmDeal(Bitmap srcBmp, float fFactor) {
        if (!bInitOpenCV) {
            return null;
        }
        Mat image = new Mat(srcBmp.getHeight(), srcBmp.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(srcBmp, image);
        Mat gaussian_image = new Mat();
        // A small 3x3 kernel with sigma 3 keeps the sharpening to fine edges.
        Imgproc.GaussianBlur(image, gaussian_image, new org.opencv.core.Size(3, 3), 3, 3);
        // The result overwrites image, and addWeighted saturates 8-bit results to 0..255, so no
        // clamp is needed here.
        Core.addWeighted(image, 1 + fFactor, gaussian_image, 0 - fFactor, 0, image);

        Bitmap tempBmp = Bitmap.createBitmap(image.cols(), image.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(image, tempBmp);
        image.release();
        gaussian_image.release();
        return tempBmp;
    }

    public static Bitmap VibranceAlgorithm(Bitmap srcBmp, int nFactor) {
        if (!bInitOpenCV) {
            return null;
        }
        byte[] pixel;
        Mat image = new Mat(srcBmp.getHeight(), srcBmp.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(srcBmp, image);
        int channels  = image.channels();
        int width = image.width();
        int height = image.height();
        // Maps the slider value to a scale of (nFactor - 15) / 200. For example, 15 gives 0, 115
        // gives 0.5 and 0 gives -0.075.
        float scale = (float) ((nFactor + 65 - 80) * 1.0 / 200);
        pixel = new byte[channels];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                image.get(row, col, pixel);
                int r = (pixel[2]&0xff);
                int g = (pixel[1]&0xff);
                int b = (pixel[0]&0xff);
                int temp_r = 0;
                int temp_g = 0;
                int temp_b = 0;

                int temp_a=Math.max(r, g);
                temp_a=Math.max(temp_a, b);
                int temp_c=Math.min(b, g);
                temp_c = Math.min(temp_c, r);
                // temp1 is the channel spread (max - min) / 255. Gray pixels have a spread of 0
                // and are skipped, so they keep their values and the saturation division never
                // sees a zero.
                float temp1=(float) ((temp_a-temp_c)/255.0);
                if(temp1==0)continue;
                float temp2=(float)((temp_a+temp_c)/255.0);
                // L and S are HSL lightness and saturation. For r=200, g=150, b=100, L is about
                // 0.588, so S = 0.392 / (2 - 1.176), about 0.476.
                float L =temp2 / 2;
                float S=0;
                if(L<0.5) {
                    S=temp1/temp2;
                } else {
                    S = temp1/(2-temp2);
                }
                float alpha=0;
                // A positive scale pushes channels away from L*255 by the factor 1/tmp - 1.
                // Already saturated pixels (scale + S >= 1) use S, which limits the boost. Tracing
                // scale 0.5 with the pixel above: 0.976 < 1, so tmp = 0.5 and the factor is 1. The
                // channels become 250, 150 and 50.
                if(scale>=0){
                    float tmp=0;
                    if(scale+S>= 1)
                        tmp= S;
                    else {
                        tmp = 1-scale;
                    }
                    tmp=1/tmp-1 ;
                    temp_r=(int)(r+(r-L*255)*tmp);
                    temp_g=(int)(g+(g-L*255)*tmp);
                    temp_b=(int)(b+(b-L*255)*tmp);

                } else{
                    // A negative scale pulls channels toward L*255 by alpha = 1 + scale. With
                    // scale -0.075, r=200 becomes 50*0.925 + 150, which is 196.
                    alpha = 1 + scale;
                    temp_r=(int)((r-L*255)*alpha+L*255);
                    temp_g=(int)((g-L*255)*alpha+L*255);
                    temp_b=(int)((b-L*255)*alpha+L*255);
                }

                // Clamping before the byte cast prevents wraparound, which would turn a value of
                // 300 into 44.
                temp_r = getLimitValue(temp_r);
                temp_g = getLimitValue(temp_g);
                temp_b= getLimitValue(temp_b);

                // Only bytes 0 to 2 are written back, so the fourth byte (alpha) is kept.
                pixel[0] = (byte)temp_b;
                pixel[1] = (byte)temp_g;
                pixel[2] = (byte)temp_r;
                image.put(row, col, pixel);
            }}
        Bitmap tempBmp = Bitmap.createBitmap(image.cols(), image.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(image, tempBmp);

        return tempBmp;
    }

    public static Bitmap contrastBright(Bitmap bitmap, int nFactor) {
        if (!bInitOpenCV) {
            return null;
        }
        byte[] pixel;
        Mat image = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(bitmap, image);
        // The offset of 18 makes nFactor = 2 give a scale of 1.0 and an offset of 20. Because
        // nFactor/2 is integer division, an odd value shares the scale of the even value below it.
        // For example, 21 gives a scale of 1.0 with an offset of 21.
        nFactor += 18;
        int channels  = image.channels();
        int width = image.width();
        int height = image.height();
        float scale = (float) ((nFactor/2) * 0.1);
        pixel = new byte[channels];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                image.get(row, col, pixel);
                int r = (pixel[2]&0xff);
                int g = (pixel[1]&0xff);
                int b = (pixel[0]&0xff);

                // The same adjusted nFactor acts as the brightness offset, so contrast and
                // brightness rise together. An input of -18 gives a scale of 0 and an offset of 0,
                // turning every pixel black.
                int temp_r = (int) (r * scale + nFactor);
                int temp_g = (int) (g * scale + nFactor);
                int temp_b = (int) (b * scale + nFactor);

                temp_r = getLimitValue(temp_r);
                temp_g = getLimitValue(temp_g);
                temp_b= getLimitValue(temp_b);

                pixel[0] = (byte)temp_b;
                pixel[1] = (byte)temp_g;
                pixel[2] = (byte)temp_r;
                image.put(row, col, pixel);
            }}

        Bitmap tempBmp = Bitmap.createBitmap(image.cols(), image.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(image, tempBmp);

        return tempBmp;
    }

    /**
     * Adds nFactor to each color byte and clamps the result. A factor of 30 lifts 240 to 255, and
     * a negative factor darkens the image.
     */
    public static Bitmap whiteDeal(Bitmap bitmap, int nFactor) {
        if (!bInitOpenCV) {
            return null;
        }
        byte[] pixel;
        Mat image = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(bitmap, image);
        int channels  = image.channels();
        int width = image.width();
        int height = image.height();
        pixel = new byte[channels];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                image.get(row, col, pixel);
                int r = (pixel[2]&0xff);
                int g = (pixel[1]&0xff);
                int b = (pixel[0]&0xff);

                int temp_r = r + nFactor;
                int temp_g = g + nFactor;
                int temp_b = b + nFactor;

                temp_r = getLimitValue(temp_r);
                temp_g = getLimitValue(temp_g);
                temp_b= getLimitValue(temp_b);

                pixel[0] = (byte)temp_b;
                pixel[1] = (byte)temp_g;
                pixel[2] = (byte)temp_r;
                image.put(row, col, pixel);
            }}

        Bitmap tempBmp = Bitmap.createBitmap(image.cols(), image.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(image, tempBmp);

        return tempBmp;
    }

    /**
     * Needs no OpenCV, so it works even when initialization failed. ScriptIntrinsicBlur accepts
     * radii greater than 0 and up to 25. The input must match the U8_4 element, which means four
     * bytes per pixel.
     */
    public static Bitmap gaussBlur(Context context, Bitmap bitmap, float blurSize) {
        Bitmap blurredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // 创建要对图像进行模糊处理的RenderScript脚本
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // 配置RenderScript脚本的输入和输出资源
        Allocation inputAllocation = Allocation.createFromBitmap(rs, bitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(rs, blurredBitmap);

        // 配置模糊效果
        blurScript.setRadius(blurSize);
        blurScript.setInput(inputAllocation);

        // 运行RenderScript脚本并将结果存储到outputAllocation中
        blurScript.forEach(outputAllocation);

        // 将结果缓存到Bitmap对象中
        outputAllocation.copyTo(blurredBitmap);

        // 释放资源
        rs.destroy();

        return blurredBitmap;
    }

    /**
     * Blends each color channel as c1*alpha + c2*beta + gamma, truncated to an int and then
     * clamped. For alpha 0.7 and beta 0.3, reds of 200 and 100 give 170. Alpha is taken from
     * bitmap1 only.
     */
    public static Bitmap addWeighted( Bitmap bitmap1,float alpha, Bitmap bitmap2, float beta, double gamma){
        int width = bitmap1.getWidth();
        int height = bitmap1.getHeight();
        // 创建新的 Bitmap，将两张图片合并在一起
        Bitmap mergedBitmap = Bitmap.createBitmap(width, height, bitmap1.getConfig());

        // When the sizes differ the loop is skipped, and the freshly created, unfilled bitmap is
        // returned.
        if (width == bitmap2.getWidth() && height == bitmap2.getHeight()) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // 获取第一张图像上每个像素点的颜色值
                    int pixel1 = bitmap1.getPixel(x, y);
                    int a1 = Color.alpha(pixel1);
                    int r = Color.red(pixel1);
                    int g = Color.green(pixel1);
                    int b = Color.blue(pixel1);
                    // 获取第二张图像上每个像素点的颜色值
                    int pixel2 = bitmap2.getPixel(x, y);
                    int r2 = Color.red(pixel2);
                    int g2 = Color.green(pixel2);
                    int b2 = Color.blue(pixel2);
                    // 对两个像素点的颜色值进行混合处理
                    int r3 = getLimitValue((int)(r*alpha + r2 * beta + gamma));
                    int g3 = getLimitValue((int)(g*alpha + g2 * beta + gamma));
                    int b3 = getLimitValue((int)(b*alpha + b2 * beta + gamma));
                    // 将混合后的颜色值设置到新的 Bitmap 中
                    mergedBitmap.setPixel(x, y, Color.argb(a1,r3, g3, b3));
                }
            }
        }
        return mergedBitmap;
    }

    /**
     * Clamps a channel value to 0..255. For example, 300 becomes 255 and -12 becomes 0. Every
     * filter here calls it before narrowing a value to a byte or a color component.
     */
    public static int getLimitValue(int nValue){
        if (nValue>255){
            nValue=255;
        }else if (nValue<0){
            nValue=0;
        }
        return nValue;
    }
}
