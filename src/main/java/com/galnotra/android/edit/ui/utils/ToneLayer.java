/*
 * Keeps an image as OpenCV Mats and redraws it with a chosen filter mode plus brightness and
 * contrast. A constructor loads the source from a bitmap, from a local file scaled to the screen,
 * or from an http URL fetched asynchronously with Glide, and handleBitmap stores the base Mat
 * under key 0 of matMap. filter derives the current mode's Mat from key 0 and caches it under that
 * mode, and brightness or contrast changes reuse that cached Mat. With an ImageView each result is
 * shown in it; with only a Context, results come back through return values such as
 * setNewBitmap's.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import log.Logger;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.talranex.uitils.ImageUtils;
import com.galnotra.android.base_lib.util.MathUtils;
import com.galnotra.android.base_lib.util.SizeUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class ToneLayer {
    /**
     * One Mat per filter mode: key 0 is the base image, and other keys are filled on first use by
     * setMat and never replaced afterwards.
     */
    private Map<Integer, Mat> matMap = new HashMap<>();
    private int imageMode = 0;

    private Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;
    private float originBrightness = 0.0f;
    private float originContrast = 0.0f;
    /**
     * 50 is the neutral value for both settings; at 50 and 50 the Mat is copied out unchanged.
     */
    private float brightness = 50.0F;
    private float contrast = 50.0F;

    private ImageView ivSource;
    private Context context;

    private String path;
    private Bitmap sourceBitmap;

    public ToneLayer(Bitmap bitmap, ImageView ivSource) {
        this(bitmap, ivSource, Bitmap.Config.ARGB_8888);
    }

    public ToneLayer(Bitmap bitmap, ImageView ivSource, Bitmap.Config config) {
        this.sourceBitmap = bitmap;
        this.ivSource = ivSource;
        // The context is taken from the view, so ivSource must not be null here.
        this.context = ivSource.getContext();
        this.mBitmapConfig = config;
        initOpenCVSuccess();
    }

    public ToneLayer(String path, ImageView ivSource, Bitmap.Config config) {
        this.path = path;
        this.ivSource = ivSource;
        this.context = ivSource.getContext();
        this.mBitmapConfig = config;
        initOpenCVSuccess();
    }

    public ToneLayer(String path, ImageView ivSource) {
        this(path, ivSource, Bitmap.Config.ARGB_8888);
    }

    public ToneLayer(Bitmap bitmap, Context context){
        this(bitmap, context, Bitmap.Config.ARGB_8888);
    }

    public ToneLayer(Bitmap bitmap, Context context, Bitmap.Config config){
        this.sourceBitmap = bitmap;
        // No view is kept, so nothing is displayed and callers work with the returned bitmaps.
        this.ivSource = null;
        this.context = context;
        this.mBitmapConfig = config;
        initOpenCVSuccess();
    }

    public ToneLayer(String path, Context context){
        this(path, context, Bitmap.Config.ARGB_8888);
    }

    public ToneLayer(String path, Context context, Bitmap.Config config){
        this.path = path;
        this.ivSource = null;
        this.context = context;
        this.mBitmapConfig = config;
        initOpenCVSuccess();
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        Logger.d("setBrightness:" + brightness);
        this.brightness = brightness;
        // The image changes only once the current mode has a cached Mat, so nothing happens before
        // a load finishes or before filter has run for this mode.
        if (matMap.containsKey(imageMode)) {
            Mat mat = matMap.get(imageMode);
            Bitmap bmp = adjustBrightnessContrast(mat);
            if (ivSource != null && null != bmp) {
                ivSource.setImageBitmap(bmp);
            }
        }
    }

    public float getContrast() {
        return contrast;
    }

    public void setContrast(float contrast) {
        Logger.d("setContrast:" + contrast);
        this.contrast = contrast;
        if (matMap.containsKey(imageMode)) {
            Mat mat = matMap.get(imageMode);
            Bitmap bmp = adjustBrightnessContrast(mat);
            if (ivSource != null && null != bmp) {
                ivSource.setImageBitmap(bmp);
            }
        }
    }

    public int getImageMode() {
        return imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
        filter();
    }

    private void initOpenCVSuccess() {
        if (LoggerUtils.openCVLoaderSuccess != LoggerUtils.OPENCV_STATUS.SUCCESS) {
            OpenCVUtils.initOpenCV();
            try {
                //等待opencv初始化完成
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupted wait makes the constructor throw instead of going on.
                throw new RuntimeException(e);
            }
        }

        // A null bitmap needs a non-null path, because path.startsWith is called next.
        if (sourceBitmap != null) {
            handleBitmap(sourceBitmap);
        } else {
            //判断图片是网络图片还是本地图片
            if (path.startsWith("http")) {
                //调用Glide下载图片
                ImageLoaderUtils.loadImageOriginal(AppContextUtil.getContext(), path, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // This callback may run after the constructor has returned, so filter is
                        // called here to apply whatever mode is current at that moment.
                        handleBitmap(resource);
                        filter();
                    }
                });
            } else {
                //屏幕的宽高
                int[] screen = SizeUtils.getScreen(context);
                //压缩图片到指定宽高
                Bitmap zoomImage = ImageUtils.getBitmap(path, screen[0], screen[1]);
                // If the file cannot be decoded, no base Mat is stored, so filter returns null and
                // the setters do nothing.
                if (null != zoomImage) {
                    handleBitmap(zoomImage);
                }
            }
        }
    }

    private void handleBitmap(Bitmap zoomImage) {
        //位图转Mat对象
        Mat source = new Mat();
        org.opencv.android.Utils.bitmapToMat(zoomImage, source);
        //颜色空间转换
        Mat bgra = new Mat();
        // Code 0 is BGR2BGRA, so bgra is a four-channel Mat.
        Imgproc.cvtColor(source, bgra, 0);
        source.release();
        //Mat转位图并放到ivSource上显示
        Bitmap bitmap = Bitmap.createBitmap(bgra.width(), bgra.height(), mBitmapConfig);
        org.opencv.android.Utils.matToBitmap(bgra, bitmap);
        if (ivSource != null) {
            ivSource.setImageBitmap(bitmap);
        }

        //图像的亮度和对比度获取
        Scalar mean = Core.mean(bgra);
        // These are per-channel means of bgra: channel 0 is kept as the original brightness and
        // channel 2 as the original contrast, and both are only logged.
        originBrightness = (float) mean.val[0];
        originContrast = (float) mean.val[2];
        int width = bgra.cols();
        int height = bgra.rows();
        Logger.d("originBrightness:" + originBrightness, "originContrast:" + originContrast, "width:" + width, "height:" + height);
        // bgra is not released because it becomes the base Mat; releaseMat frees it later.
        matMap.put(0, bgra);
    }

    /**
     * @param src:传入需要处理的图片
     * @return 返回处理好的图片
     */
    public Bitmap adjustBrightnessContrast(Mat src) {
        if (null == src) {
            return null;
        }
        // This is an exact float comparison; setNewBitmap passes whole numbers, so 50 and 50 take
        // this path.
        if (brightness == 50.0F && contrast == 50.0F) {
            Logger.d("亮度与对比度没有调节");
            Bitmap bmp = Bitmap.createBitmap(src.cols(), src.rows(), mBitmapConfig);
            org.opencv.android.Utils.matToBitmap(src, bmp);
            return bmp;
        }


        //亮度大小
        Mat dst = new Mat();
        // Example: brightness 70 adds 20 to each colour channel, so a value of 100 becomes 120
        // before the factor from MathUtils.divide(contrast, 50) multiplies it; 8-bit sums saturate
        // at 0 and 255.
        float brightness = this.brightness - 50f;
        float contrast = MathUtils.divide(this.contrast, 50f);
        Core.add(src, new Scalar(brightness, brightness, brightness), dst);
        Mat resultMat = new Mat();
        // The fourth scalar component is 1, so alpha is kept; Core.add above leaves alpha alone
        // because its scalar has three components.
        Core.multiply(dst, new Scalar(contrast, contrast, contrast, 1), resultMat);
        Bitmap bmp = Bitmap.createBitmap(resultMat.cols(), resultMat.rows(), mBitmapConfig);
        org.opencv.android.Utils.matToBitmap(resultMat, bmp);
        dst.release();
        resultMat.release();
        return bmp;
    }

    /**
     * 根据图片滤镜模式对图像进行修改
     */
    private Bitmap filter() {
        // Filtering always starts from the base Mat at key 0, so one mode is never applied on top
        // of another mode's output.
        Mat mat = matMap.get(0);
        if (null == mat) {
            return null;
        }
        Bitmap filterSource = Bitmap.createBitmap(mat.cols(), mat.rows(), mBitmapConfig);
        org.opencv.android.Utils.matToBitmap(mat, filterSource);
        // Mode 0 uses the base image as it is; any other mode goes through FilterHelper.
        Bitmap bitmap = imageMode == 0 ? filterSource : FilterHelper.filterBitmap(imageMode, filterSource);
        // setMat keeps an existing entry, so after the first call for a mode the freshly filtered
        // bitmap is not stored and the cached Mat is the one that gets adjusted.
        setMat(bitmap);
        if (matMap.containsKey(imageMode)) {
            Mat target = matMap.get(imageMode);
            Bitmap bmp = adjustBrightnessContrast(target);
            if (ivSource != null && null != bmp) {
                ivSource.setImageBitmap(bmp);
            }
            return bmp;
        }
        return null;
    }

    public Bitmap processFilter(Bitmap bitmap){
        Mat source = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitmap, source);
        //颜色空间转换
        Mat gray = new Mat();
        // Unlike filter, this works on the given bitmap without touching matMap and passes even
        // mode 0 to FilterHelper.
        Imgproc.cvtColor(source, gray, 0);
        Bitmap filterSource = Bitmap.createBitmap(source.cols(), source.rows(), mBitmapConfig);
        org.opencv.android.Utils.matToBitmap(gray, filterSource);
        source.release();
        gray.release();
        return FilterHelper.filterBitmap(imageMode, filterSource);
    }

    private void setMat(Bitmap bitmap) {
        if (!matMap.containsKey(imageMode)) {
            Mat mat = new Mat();
            org.opencv.android.Utils.bitmapToMat(bitmap, mat);
            matMap.put(imageMode, mat);
        }
    }

    public Bitmap setNewBitmap(int brightness,int contrast,int mode){
        this.contrast = contrast;
        this.brightness = brightness;
        // All three values are stored before filter runs so they take effect together; the result
        // is null while no base Mat exists.
        this.imageMode = mode;
        return filter();
    }

    public void releaseMat(){
        Collection<Mat> values = matMap.values();
        // Each Mat is released, but its entry stays in matMap.
        for (Mat value : values) {
            if(value != null){
                value.release();
            }
        }
    }
}
