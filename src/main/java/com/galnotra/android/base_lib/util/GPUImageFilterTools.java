package com.galnotra.android.base_lib.util;

import android.app.AlertDialog;
import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The GPU image debug screen's filters: a dialog to pick one, and an adjuster that maps a slider
 * position (0 to 100) onto the picked filter's own range.
 */
public final class GPUImageFilterTools {

    public static final GPUImageFilterTools INSTANCE = new GPUImageFilterTools();

    private static final String[] NAMES = {
            "Contrast", "Brightness", "Sharpness", "Gamma", "Saturation", "Sepia", "Grayscale", "Invert"};

    private GPUImageFilterTools() {
    }

    /** Shows the filter list; the chosen filter goes to listener. */
    public void showDialog(Context context, Function1<GPUImageFilter, Unit> listener) {
        new AlertDialog.Builder(context)
                .setTitle("Choose a filter")
                .setItems(NAMES, (dialog, which) -> listener.invoke(createFilter(which)))
                .create()
                .show();
    }

    private static GPUImageFilter createFilter(int which) {
        switch (which) {
            case 0:
                return new GPUImageContrastFilter(2.0f);
            case 1:
                return new GPUImageBrightnessFilter(0.0f);
            case 2:
                return new GPUImageSharpenFilter();
            case 3:
                return new GPUImageGammaFilter(1.0f);
            case 4:
                return new GPUImageSaturationFilter(1.0f);
            case 5:
                return new GPUImageSepiaToneFilter();
            case 6:
                return new GPUImageGrayscaleFilter();
            default:
                return new GPUImageColorInvertFilter();
        }
    }

    /** Sets the filter's strength from a percentage; filters without one cannot be adjusted. */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public boolean canAdjust() {
            return filter instanceof GPUImageContrastFilter || filter instanceof GPUImageBrightnessFilter
                    || filter instanceof GPUImageSharpenFilter || filter instanceof GPUImageGammaFilter
                    || filter instanceof GPUImageSaturationFilter || filter instanceof GPUImageSepiaToneFilter;
        }

        public void adjust(int percentage) {
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 4.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
            } else if (filter instanceof GPUImageGammaFilter) {
                ((GPUImageGammaFilter) filter).setGamma(range(percentage, 0.0f, 3.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSepiaToneFilter) {
                ((GPUImageSepiaToneFilter) filter).setIntensity(range(percentage, 0.0f, 2.0f));
            }
        }

        private static float range(int percentage, float start, float end) {
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
