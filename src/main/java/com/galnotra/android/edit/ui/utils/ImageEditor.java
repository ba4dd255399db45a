/*
 * Loads one image into OpenCV Mats, applies a PhotoFilters filter and brightness/contrast to it,
 * and shows the result in an optional ImageView. Every constructor ends in loadSource. loadSource
 * converts a given Bitmap or a local file at once but fetches an http path asynchronously, so
 * renderFiltered returns null until that callback runs. matCache is the shared state: key 0 holds
 * the unfiltered source Mat and each other key holds the Mat of one filter mode. brightness,
 * contrast and imageMode choose what the setters re-render from that cache. releaseMat frees the
 * native Mat memory when the editor is done.
 */
package com.galnotra.android.edit.ui.utils;

import log.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.ImageUtils;
import app.locale.LoggerUtils;

import java.util.HashMap;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * android 图片处理工具类
 */

public class ImageEditor {

    /**
     * When this is non-null at construction, loadSource shows it instead of loading path.
     */
    public Bitmap sourceBitmap;
    public ImageView imageView;

    public Context context;

    public String path;
    /**
     * Config of every Bitmap this class creates; the constructors without a config argument take
     * it from the source bitmap or use ARGB_8888.
     */
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;

    /**
     * These Mats hold native memory that only releaseMat frees; cacheBitmap adds a mode only once,
     * while displayBitmap puts a new key 0 each time it runs.
     */
    public HashMap<Integer, Mat> matCache = new HashMap<>();


   /**
    * Means of channels 0 and 2 of the key-0 Mat, set by displayBitmap and logged.
    */
   public float originBrightness=0,originContrast = 0;
   /**
    * 50 is neutral for both: at 50/50, adjustBrightnessContrast only copies the Mat into a bitmap.
    */
   public float brightness = 50,contrast=50;

    /**
     *  设置亮度
     */
    public void setBrightness(float brightness) {
        Logger.d("setBrightness:"+brightness);
        this.brightness = brightness;
        // Re-renders from the cached Mat of the current mode without re-running the filter; if
        // that mode is not cached yet, only the value is stored.
        if(matCache.containsKey(imageMode)){
            Bitmap newBitmap = adjustBrightnessContrast(matCache.get(imageMode));
            if(imageView !=null && newBitmap !=null){
                imageView.setImageBitmap(newBitmap);
            }
        }
    }

    /**
     *  设置对比
     */
    public void setContrast(float contrast) {
        Logger.d("setContrast:"+contrast);
        this.contrast = contrast;
        if(matCache.containsKey(imageMode)){
            Bitmap newBitmap = adjustBrightnessContrast(matCache.get(imageMode));
            if(imageView !=null && newBitmap !=null){
                imageView.setImageBitmap(newBitmap);
            }
        }
    }

    public float getBrightness() {
        return brightness;
    }

    public float getContrast() {
        return contrast;
    }

    /**
     * 调整图片亮度和对比度：
     * @param src 原图像素数据
     */
    public Bitmap adjustBrightnessContrast(Mat src) {
        // A null Mat, such as the result for a mode missing from matCache, gives null.
        if(src ==null){
            return null;
        }
        if(this.brightness ==50 && this.contrast ==50){
            Logger.d("亮度与对比度没有调节:%s", config.name());
            Bitmap newBitmap = Bitmap.createBitmap(src.cols(),src.rows(), config);
            Utils.matToBitmap(src, newBitmap);
            return newBitmap;
        }
        // 调整亮度：像素值加上 (brightness - 50)
        Mat brightnessAdjusted = new Mat();
        // b shifts the first three channels, so brightness 70 gives b = 20; c comes from contrast
        // and 50 via FloatMath.divide and then scales them, so with c = 1.5 a value of 100 goes to
        // 120 and then to 180.
        float b = brightness-50,c = FloatMath.divide(contrast,50);
        // The Scalar's unset fourth component is 0, so alpha is not shifted; on 8-bit Mats the
        // sums and products saturate at 0 and 255.
        Core.add(src, new Scalar(b, b, b), brightnessAdjusted);

        // 调整对比度：像素值乘以 contrast / 50
        Mat contrastAdjusted = new Mat();
        // The fourth channel (alpha) is multiplied by 1, so it is kept.
        Core.multiply(brightnessAdjusted, new Scalar(c, c, c, 1), contrastAdjusted);

        // 将处理后的像素数据转换为位图
        Bitmap newBitmap = Bitmap.createBitmap(contrastAdjusted.cols(),contrastAdjusted.rows(), config);
        Utils.matToBitmap(contrastAdjusted, newBitmap);
        // Only the intermediates are released, because src belongs to matCache and must stay alive
        // for later renders.
        brightnessAdjusted.release();
        contrastAdjusted.release();
        return newBitmap;
    }



    public ImageEditor(String path, ImageView imageView) {
        this(path, imageView, Bitmap.Config.ARGB_8888);
    }

    /**
     * Needs a non-null imageView, whose Context is kept; a local source is loaded and shown before
     * the constructor returns.
     */
    public ImageEditor(String path, ImageView imageView, Bitmap.Config config) {
        this.path = path;
        this.imageView = imageView;
        this.context = imageView.getContext();
        this.config = config;
        loadSource();
    }

    public ImageEditor(Bitmap sourceBitmap, ImageView imageView) {
        // Reads the config from the bitmap, so sourceBitmap must be non-null here.
        this(sourceBitmap, imageView, sourceBitmap.getConfig());
    }


    public ImageEditor(Bitmap sourceBitmap, ImageView imageView, Bitmap.Config config) {
        this.sourceBitmap = sourceBitmap;
        this.imageView = imageView;
        this.context = imageView.getContext();
        this.config = config;
        loadSource();
    }

    /**
     * With no ImageView, results are only returned and never displayed.
     */
    public ImageEditor(String path, Context context,Bitmap.Config config) {
        this.path = path;
        this.context = context;
        this.config = config;
        loadSource();
    }

    public ImageEditor(Bitmap sourceBitmap, Context context) {
        this(sourceBitmap, context,sourceBitmap.getConfig());
    }


    public ImageEditor(Bitmap sourceBitmap, Context context, Bitmap.Config config) {
        this.sourceBitmap = sourceBitmap;
        this.context = context;
        this.config = config;
        loadSource();
    }


    /**
     * 设置新图
     *
     * @param brightnessProgress 亮度
     * @param contrastProgress   对比度
     * @param filterMode         滤镜模式
     * @return newBitmap
     */
    @Nullable
    public Bitmap setNewBitmap(int brightnessProgress, int contrastProgress, int filterMode) {
        // Stores all three settings before a single renderFiltered call, so the returned bitmap
        // reflects them together.
        this.contrast = contrastProgress;
        this.brightness = brightnessProgress;
        this.imageMode = filterMode;
        return renderFiltered();
    }

    /**
     * 渲染过滤后的位图
     */
    @Nullable
    public final Bitmap renderFiltered() {
        // displayBitmap writes key 0; before that, or after releaseMat, there is nothing to
        // render.
        Mat mat = matCache.get(0);
        if (mat == null) {
            return null;
        }
        Bitmap newBitmap = Bitmap.createBitmap(mat.cols(),mat.rows(), config);
        Utils.matToBitmap(mat, newBitmap);
        // Mode 0 uses the unfiltered copy, while other modes go through PhotoFilters on a fresh
        // bitmap on each call.
        Bitmap filterImage = imageMode != 0 ? PhotoFilters.filterBitmap(imageMode, newBitmap) : newBitmap;
        // cacheBitmap keeps any existing Mat for this mode, so repeated renders in one mode use
        // the first filtered result.
        cacheBitmap(filterImage);
        if (matCache.containsKey(imageMode)) {
            Bitmap newBitmap2 = this.adjustBrightnessContrast(matCache.get(imageMode));
            if (imageView != null && newBitmap2 != null) {
                imageView.setImageBitmap(newBitmap2);
            }
            return newBitmap2;
        }
        return null;
    }

    /**
     * 缓存位图mat
     */
    public final void cacheBitmap(Bitmap filterImage) {
        // The key is the current imageMode, not a parameter, so imageMode must be set before this
        // is called.
        if (!matCache.containsKey(imageMode)) {
            Mat mat = new Mat();
            Utils.bitmapToMat(filterImage, mat);
            matCache.put(imageMode, mat);
        }
    }

    /**
     * 正确显示位图
     */
    public final void displayBitmap(Bitmap sourceBitmap) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(sourceBitmap, srcMat);
        Mat gray = new Mat();
        // bitmapToMat yields a 4-channel Mat; the converted Mat, not srcMat, is what gets
        // displayed, measured and cached.
        Imgproc.cvtColor(srcMat, gray, Imgproc.COLOR_BGR2BGRA);
        srcMat.release();
        /* 创建新的图片 */
        Bitmap showImage = Bitmap.createBitmap(gray.width(), gray.height(), config);
        Utils.matToBitmap(gray, showImage);
        if (imageView != null) {
            imageView.setImageBitmap(showImage);
        }
        originBrightness = (float)Core.mean(gray).val[0];
        originContrast = (float)Core.mean(gray).val[2];
        int width = gray.cols();  //获取图像宽度
        int height = gray.rows(); //获取图像高度
        Logger.d("originBrightness:" + originBrightness,"originContrast:"+originContrast,"width:"+width,"height:"+height);
        // This Mat is not released here because matCache now holds it as the key-0 source for
        // every later render.
        matCache.put(0, gray);
    }

    /**
     * 加载源图
     */
    public final void loadSource() {
        // If the OpenCV load status is not SUCCESS, initOpenCV is called and the thread sleeps 30
        // ms before any Mat is made; an interrupt is only logged.
        if (LoggerUtils.openCVLoaderSuccess != LoggerUtils.OPENCV_STATUS.SUCCESS) {
            OpenCVImageUtils.initOpenCV();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Logger.e(e.getMessage());
            }
        }
        if (sourceBitmap != null) {
            displayBitmap(sourceBitmap);
        } else {
            // startsWith("http") also matches https; the app context from ContextUtils is used for
            // loading, and the callback then builds key 0 and renders the current mode and
            // settings.
            if (path != null && path.startsWith("http")) {
                //远程图片
                ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), path, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        displayBitmap(resource);
                        renderFiltered();
                    }
                });
            } else {
                // Local files are decoded to at most screen size.
                int[] sr = DensityUtils.getScreen(context);
                Bitmap bitmap = ImageUtils.getBitmap(path, sr[0], sr[1]);
                // A failed decode leaves matCache empty, so later renders return null.
                if (bitmap != null) displayBitmap(bitmap);
            }
        }
    }

    /**
     * 滤镜模式, 0 表示不使用滤镜
     */
    public int imageMode = 0;


    public int getImageMode() {
        return imageMode;
    }

    /**
     * 设置新图片模式
     */
    public void setImageMode(int getImageMode) {
        // Renders at once, displaying the result when an ImageView is attached.
        this.imageMode = getImageMode;
        renderFiltered();
    }


    /* 释放缓存的Mat内存 */
    public void releaseMat() {
        // After this, renders return null until displayBitmap fills key 0 again.
        for (Mat mat : matCache.values()) {
            if (mat != null) {
                mat.release();
            }
        }
        matCache.clear();
    }

    /**
     * 对图像处理并应用当前滤镜
     */
    public Bitmap processFilter(Bitmap sourceBitmap) {
        // Works on the bitmap passed in, independent of matCache and of brightness and contrast.
        Mat mat = new Mat();
        Utils.bitmapToMat(sourceBitmap, mat); //获取的图像位图类型为ARGB_8888,故构造CvType应为CV_8UC4
        Mat dstImage = new Mat();
        // The conversion drops alpha and keeps the RGBA order, giving a 3-channel RGB Mat before
        // it is written back into a bitmap of the editor's config.
        Imgproc.cvtColor(mat, dstImage, Imgproc.COLOR_RGBA2RGB);
        Bitmap newBitmap = Bitmap.createBitmap(mat.cols(),mat.rows(), config);
        Utils.matToBitmap(dstImage, newBitmap);
        mat.release();
        dstImage.release();
        // Unlike renderFiltered, this calls PhotoFilters even when imageMode is 0.
        return PhotoFilters.filterBitmap(imageMode, newBitmap);
    }
}
