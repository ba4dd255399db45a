/*
 * Lets the user pick one gallery picture, shows it, and redraws it whenever the brightness or
 * contrast slider moves or a filter is chosen. The gallery result arrives in onActivityResult,
 * which shows a loading dialog and calls processPicture. That method loads the picture into
 * originBitmap and hands an OpenCV Mat to initOpenCVSuccess, which dismisses the dialog and shows
 * the image. Each of these goes through a join point built once per instance. Later edits always
 * start again from originBitmap, using the shared brightness, contrast and imageMode fields, so
 * changes never stack on an already edited image.
 */
package com.galnotra.android.edit.ui.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FloatMath;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.edit.image.picture.FilterComponent;
import com.galnotra.android.edit.ui.edit.image.picture.OrientationUtils;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.utils.PhotoFilters;
import com.galnotra.android.edit.ui.view.IndicatorSeekBar;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

import log.Logger;

public class ContrastBrightnessActivity extends BaseActivity implements OrientationUtils {


    /**
     * Passed as the request code to openGalleryFormPicture and matched again in onActivityResult.
     */
    public static final int RESULT_CODE_PICTURE = 1000;


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here before the request code is checked, so no loading dialog
        // is shown.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (RESULT_CODE_PICTURE == requestCode) {
            if (null == data) {
                return;
            }
            // Processing starts only when at least one path came back, because processPicture
            // reads the first path without checking.
            if (ImagePickResults.obtainSelectPathResult(data).size() > 0) {
                showMessageDialog(com.talranex.resources.R.string.loading);
                processPicture(ImagePickResults.obtainSelectPathResult(data));
            }
        }
    }


    BaseTextView textResult;
    private TextView textSelectPicture;
    private IndicatorSeekBar sbBrightness;//亮度
    private IndicatorSeekBar sbContrast;//对比度
    private ImageView ivSource;//原图
    /**
     * Stays null until a picture has been processed; every redraw path checks it first.
     */
    private Bitmap originBitmap;


    /**
     * 0 means no filter, since getFilterBitmap calls PhotoFilters only for non-zero modes.
     */
    private int imageMode = 0;//上次选择滤镜的模式

    /**
     * Set from channel means in initOpenCVSuccess and only logged here.
     */
    private float originBrightness = 0f;//原图的亮度
    private float originContrast = 0f;//原图的对比度
    /**
     * 50 is the neutral value for both sliders, because getFilterBitmap skips the adjustment when
     * both equal 50.
     */
    private float brightness = 50f;
    private float contrast = 50f;


    @Override
    public void initView() {
        sbBrightness = findViewById(R.id.sbBrightness);
        sbContrast = findViewById(R.id.sbContrast);
        ivSource = findViewById(R.id.ivSource);
        textSelectPicture = findViewById(R.id.tv_picture);
        LinearLayout container = (LinearLayout) findViewById(R.id.container_filter);
        new FilterComponent(mContext, container, this);
        textResult = findViewById(R.id.tv_result);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        textSelectPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_CODE_PICTURE is the request code, so the chosen pictures come back
                // through onActivityResult.
                ImageHelper.getDefault(ContextUtils.getContext()).openGalleryFormPicture(mContext, RESULT_CODE_PICTURE, 100, false, HomeMenuType.Picture_Print);
            }
        });
        // The step buttons keep progress within 0..99. setProgress also fires the slider listener
        // below, so each tap redraws the image.
        findViewById(R.id.iv_contrast_sub).setOnClickListener(v -> {
            if (sbContrast.getProgress() > 0) {
                int value = sbContrast.getProgress() - 1;
                sbContrast.setProgress(value);
            }
        });
        findViewById(R.id.iv_contrast_add).setOnClickListener(v -> {
            if (sbContrast.getProgress() < 99) {
                int value = sbContrast.getProgress() + 1;
                sbContrast.setProgress(value);
            }
        });
        findViewById(R.id.iv_brightness_sub).setOnClickListener(v -> {
            if (sbBrightness.getProgress() > 0) {
                int value = sbBrightness.getProgress() - 1;
                sbBrightness.setProgress(value);
            }
        });
        findViewById(R.id.iv_brightness_add).setOnClickListener(v -> {
            if (sbBrightness.getProgress() < 99) {
                int value = sbBrightness.getProgress() + 1;
                sbBrightness.setProgress(value);
            }
        });
        // Both listeners store the new value and redraw from originBitmap with the other slider's
        // last value and the current filter.
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Logger.d("亮度:" + i);
                brightness = i;
                // originBitmap is only set after a picture is processed, so moving a slider before
                // that only stores the value.
                if (originBitmap == null) {
                    return;
                }
                // A new bitmap is built on every progress change, including while the slider is
                // dragged.
                Bitmap tmp = getFilterBitmap(originBitmap, (int) brightness, (int) contrast, imageMode);
                ivSource.setImageBitmap(tmp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Logger.d("对比度:" + i);
                contrast = i;
                if (originBitmap == null) {
                    return;
                }
                Bitmap tmp = getFilterBitmap(originBitmap, (int) brightness, (int) contrast, imageMode);
                ivSource.setImageBitmap(tmp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }


        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_contrast_brightness;
    }

    @Override
    public String initTitle() {
        return "亮度-对比度-滤镜";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Caches the join point for processPicture; volatile plus the synchronized double check in the
     * method below build it only once per activity.
     */
    private volatile aop.AopJoinPoint processPicture$$7d1695d62ff47325ce5e3d241b6c5328$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "processPicture")
    public void processPicture(List<String> selectPath) {
        if (processPicture$$7d1695d62ff47325ce5e3d241b6c5328$$AndroidAOPField == null) {
            synchronized (this) {
                if (processPicture$$7d1695d62ff47325ce5e3d241b6c5328$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.crop.ProcessPictureInvoker", ContrastBrightnessActivity.class, "processPicture", "processPicture$$7d1695d62ff47325ce5e3d241b6c5328$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"selectPath"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.crop.ProcessPictureInvoker(), false);
                    processPicture$$7d1695d62ff47325ce5e3d241b6c5328$$AndroidAOPField = joinPoint;
                }
            }
        }
        // The call runs through the join point with ProcessPictureInvoker. Calling the
        // $$AndroidAOP method directly would skip whatever the @IOThread handling does.
        processPicture$$7d1695d62ff47325ce5e3d241b6c5328$$AndroidAOPField.joinPointExecute(new Object[]{selectPath}, null);
    }

    @annotations.AopAnnotation(keepName = "processPicture$$7d1695d62ff47325ce5e3d241b6c5328$$AndroidAOP")
    public void processPicture$$7d1695d62ff47325ce5e3d241b6c5328$$AndroidAOP(List<String> selectPath) {
        Logger.d("processPicture:" + selectPath.get(0));
        // Only the first bitmap is used, even if several paths are passed.
        List<Bitmap> bitmaps = ImageHelper.getDefault(mContext).compressOriginalBitmap(selectPath);
        Mat sourceMat = new Mat();
        originBitmap = bitmaps.get(0);
        // bitmapToMat gives a four-channel RGBA Mat. initOpenCVSuccess releases this Mat, so it
        // must not be used here afterwards.
        Utils.bitmapToMat(originBitmap, sourceMat);
        initOpenCVSuccess(sourceMat);
    }

    private volatile aop.AopJoinPoint initOpenCVSuccess$$08f5db7275d93fd761f50ea80fde2269$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "initOpenCVSuccess")
    public void initOpenCVSuccess(Mat imageSourceMat) {
        if (initOpenCVSuccess$$08f5db7275d93fd761f50ea80fde2269$$AndroidAOPField == null) {
            synchronized (this) {
                if (initOpenCVSuccess$$08f5db7275d93fd761f50ea80fde2269$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.crop.OpenCvSuccessInvoker", ContrastBrightnessActivity.class, "initOpenCVSuccess", "initOpenCVSuccess$$08f5db7275d93fd761f50ea80fde2269$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Mat.class});
                    joinPoint.setParamNames(new String[]{"imageSourceMat"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.crop.OpenCvSuccessInvoker(), false);
                    initOpenCVSuccess$$08f5db7275d93fd761f50ea80fde2269$$AndroidAOPField = joinPoint;
                }
            }
        }
        initOpenCVSuccess$$08f5db7275d93fd761f50ea80fde2269$$AndroidAOPField.joinPointExecute(new Object[]{imageSourceMat}, null);
    }

    @annotations.AopAnnotation(keepName = "initOpenCVSuccess$$08f5db7275d93fd761f50ea80fde2269$$AndroidAOP")
    public void initOpenCVSuccess$$08f5db7275d93fd761f50ea80fde2269$$AndroidAOP(Mat imageSourceMat) {
        // Closes the loading dialog opened in onActivityResult, now that the picture is ready.
        dismissMessageDialog();
        Mat gray = new Mat();
        // Drops alpha, leaving three channels in R, G, B order, despite the variable name.
        Imgproc.cvtColor(imageSourceMat, gray, Imgproc.COLOR_RGBA2RGB);
        Bitmap srcBitmap = Bitmap.createBitmap(gray.width(), gray.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(gray, srcBitmap);
        // The displayed image is this converted copy; slider edits redraw from originBitmap
        // instead.
        ivSource.setImageBitmap(srcBitmap);
        // Core.mean gives one mean per channel. val[0] is the red mean and val[2] the blue mean of
        // the RGB Mat.
        originBrightness = (float) Core.mean(gray).val[0];
        originContrast = (float) Core.mean(gray).val[2];
        Logger.d("originBrightness:" + originBrightness, "originContrast:" + originContrast);
        gray.release();
        // Releases the Mat built in processPicture; this method owns both Mats.
        imageSourceMat.release();
    }


    /**
     * 滤镜点击
     *
     * @param imageMode 滤镜模式
     */
    @Override
    public void onFilterCheck(int imageMode) {
        // The mode is stored even before a picture exists, so it applies to the first slider
        // redraw later.
        this.imageMode = imageMode;
        Logger.d("imageMode:" + imageMode);
        if (originBitmap == null) {
            return;
        }
        Bitmap tmp = getFilterBitmap(originBitmap, (int) brightness, (int) contrast, imageMode);
        ivSource.setImageBitmap(tmp);
    }

    /**
     * These static accessors read and write the instance fields of the activity passed in. The
     * setters do not trigger a redraw.
     */
    public static void setContrast(ContrastBrightnessActivity that, float contrast) {
        that.contrast = contrast;
    }

    public static void setBrightness(ContrastBrightnessActivity that, float brightness) {
        that.brightness = brightness;
    }

    public static Bitmap applyFilterBitmap(ContrastBrightnessActivity that, Bitmap originBitmap, int brightness, int contrast, int imageMode) {
        return that.getFilterBitmap(originBitmap, brightness, contrast, imageMode);
    }

    public static float getBrightness(ContrastBrightnessActivity that) {
        return that.brightness;
    }

    public static float getContrast(ContrastBrightnessActivity that) {
        return that.contrast;
    }

    public static int getImageMode(ContrastBrightnessActivity that) {
        return that.imageMode;
    }

    public static Bitmap getOriginBitmap(ContrastBrightnessActivity that) {
        return that.originBitmap;
    }

    public static ImageView getIvSource(ContrastBrightnessActivity that) {
        return that.ivSource;
    }

    //以下是亮度和对比度调节的代码
    private Bitmap getFilterBitmap(Bitmap originBitmap, int brightness, int contrast, int imageMode) {
        // A fresh Mat is made from the bitmap on every call and released below, whether or not it
        // is adjusted.
        Mat originMat = new Mat();
        Utils.bitmapToMat(originBitmap, originMat);

        // At brightness 50 and contrast 50 the result is originBitmap itself, not a copy, and only
        // the filter may change it.
        Bitmap result = originBitmap;
        if (brightness != 50 || contrast != 50) {
            result = adjustBrightnessContrast(brightness, contrast, originMat);
        }
        originMat.release();
        // The filter runs after the brightness and contrast step, so it works on the adjusted
        // pixels.
        if (imageMode != 0) {
            result = PhotoFilters.filterBitmap(imageMode, result);
            return result;
        } else {
            return result;
        }
    }

    private Bitmap adjustBrightnessContrast(int brightness, int contrast, Mat originMat) {
        // This is the caller's Mat; getFilterBitmap releases it, so it is not released here.
        Mat sourceMat = originMat;
        Mat dst = new Mat();
        // 调节亮度
        float b = FloatMath.subtract(brightness, 50);
        // The fourth component of this Scalar is 0, so alpha is unchanged. On the 8-bit RGBA Mat,
        // OpenCV clamps results to 0..255.
        Core.add(sourceMat, new Scalar(b, b, b), dst);
        // 调节对比度
        Mat adjust = new Mat();
        // Brightness is added before contrast is applied, so the factor also scales the offset.
        // For example, a channel of 100 with b = 20 and c = 1.5 becomes 120, then 180. A channel
        // of 200 with the same values becomes 220, then saturates at 255.
        float c = FloatMath.divide(contrast, 50);
        // The fourth component is 1, so alpha is kept at every contrast value.
        Core.multiply(dst, new Scalar(c, c, c, 1), adjust);
        // 将Mat转换为Bitmap
        Bitmap resultBitmap = Bitmap.createBitmap(adjust.cols(), adjust.rows(), Bitmap.Config.ARGB_8888);
        // The bitmap size comes from the Mat's cols and rows, which match the source bitmap, so
        // matToBitmap gets the sizes it needs.
        Utils.matToBitmap(adjust, resultBitmap);

        // 释放资源
        dst.release();
        // Only the intermediate Mats are freed; the returned bitmap belongs to the caller, which
        // shows it in ivSource.
        adjust.release();
        return resultBitmap;
    }
}
