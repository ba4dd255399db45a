/*
 * A debug screen that shows a bundled grayscale image in a GPUImageView, lets the user pick a
 * filter from a dialog, and tunes that filter with a seek bar. Picking a filter installs it, wraps
 * it in a FilterAdjuster that the slider listener also reads, and logs the mean of the filtered
 * image's first channel through OpenCV. The slider is shown or hidden depending on whether the
 * filter can be adjusted. Every slider move or filter pick asks the view to render again.
 */
package com.galnotra.android.zhprint.home.test;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.SeekBar;

import log.Logger;
import com.galnotra.android.base_lib.util.GPUImageFilterTools;
import com.galnotra.android.zhprint.R;
import com.galnotra.android.zhprint.app.BaseActivity;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;

public class TestGPUImageActivity extends BaseActivity {

    private GPUImageView gpuImageView;
    private SeekBar seekBar;
    /**
     * Null until switchFilterTo installs a filter; it is replaced each time a filter of a new
     * class is installed.
     */
    private GPUImageFilterTools.FilterAdjuster filterAdjuster;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_test_gpuimage;
    }

    @Override
    public String initTitle() {
        return "OpenGL_GPU调试";
    }

    @Override
    public void initView() {
        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
        // The image resource comes from another package's R class, not this module's R.
        Bitmap photo = BitmapFactory.decodeResource(getResources(), com.alsarel.printer.R.mipmap.lena_gray_scale);
        gpuImageView.setImage(photo);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.d("progress:" + progress + "\t\tfromUser:" + fromUser);
                // filterAdjuster is only assigned in switchFilterTo, so moving the slider before
                // any filter is chosen adjusts nothing.
                if (filterAdjuster != null) {
                    filterAdjuster.adjust(progress);
                }
                // A render is requested on every progress change, even when no adjuster exists
                // yet.
                gpuImageView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        findViewById(R.id.button_choose_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs with the filter chosen in the dialog, installs it if its class
                // differs from the current one, and then re-renders.
                GPUImageFilterTools.INSTANCE.showDialog(mContext, new Function1<GPUImageFilter, Unit>() {
                    @Override
                    public Unit invoke(GPUImageFilter gpuImageFilter) {
                        switchFilterTo(gpuImageFilter);
                        gpuImageView.requestRender();
                        return null;
                    }
                });
            }
        });

    }

    private void switchFilterTo(final GPUImageFilter filter) {
        // A new filter is installed only when there is none yet or the current one is of a
        // different class than the chosen one.
        if (gpuImageView.getFilter() == null || gpuImageView.getFilter().getClass() != filter.getClass()) {
            gpuImageView.setFilter(filter);
            filterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
            // The bitmap is read back with the new filter applied and converted to an OpenCV Mat.
            // Core.mean gives a per-channel mean, and only channel 0 is logged; nothing else uses
            // it.
            Bitmap bitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
            Mat imageMat = new Mat();//用来存方图像
            org.opencv.android.Utils.bitmapToMat(bitmap, imageMat);
            org.opencv.core.Scalar temp = Core.mean(imageMat);
            Logger.d("mean avg:" + temp.val[0]);

                if (filterAdjuster.canAdjust()) {
                    seekBar.setVisibility(View.VISIBLE);
                    // The slider's current position is applied to the new filter at once, so the
                    // image matches the slider before the user touches it.
                    filterAdjuster.adjust(seekBar.getProgress());
                } else {
                    // Filters with no adjustable parameter hide the slider entirely.
                    seekBar.setVisibility(View.GONE);
                }

        }
    }
}
