package com.galnotra.android.edit.ui.bean.filter.group;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * The picture editor's adjustments in one filter: brightness, contrast, exposure, saturation, sharpness and hue, each
 * set by a slider progress from 0 to 100 where 50 leaves the picture as it is.
 */
public class GPUImageAdjustFilterGroup extends GPUImageFilterGroup {

    private static final int NEUTRAL = 50;

    private final GPUImageBrightnessFilter brightnessFilter;
    private final GPUImageContrastFilter contrastFilter;
    private final GPUImageExposureFilter exposureFilter;
    private final GPUImageSaturationFilter saturationFilter;
    private final GPUImageSharpenFilter sharpenFilter;
    private final GPUImageHueFilter hueFilter;
    private int brightnessProgress = NEUTRAL;
    private int contrastProgress = NEUTRAL;
    private int exposureProgress = NEUTRAL;
    private int saturationProgress = NEUTRAL;
    private int sharpnessProgress = NEUTRAL;
    private int hueProgress = NEUTRAL;

    public GPUImageAdjustFilterGroup() {
        this(new GPUImageBrightnessFilter(0f), new GPUImageContrastFilter(1f), new GPUImageExposureFilter(0f),
                new GPUImageSaturationFilter(1f), new GPUImageSharpenFilter(0f), new GPUImageHueFilter(0f));
    }

    private GPUImageAdjustFilterGroup(GPUImageBrightnessFilter brightness, GPUImageContrastFilter contrast,
                                      GPUImageExposureFilter exposure, GPUImageSaturationFilter saturation,
                                      GPUImageSharpenFilter sharpen, GPUImageHueFilter hue) {
        super(Arrays.<GPUImageFilter>asList(brightness, contrast, exposure, saturation, sharpen, hue));
        brightnessFilter = brightness;
        contrastFilter = contrast;
        exposureFilter = exposure;
        saturationFilter = saturation;
        sharpenFilter = sharpen;
        hueFilter = hue;
    }

    /** The progress as -1 to 1 around the neutral 50. */
    private static float offset(int progress) {
        return (Math.max(0, Math.min(100, progress)) - NEUTRAL) / (float) NEUTRAL;
    }

    public void setBrightness(int progress) {
        brightnessProgress = progress;
        brightnessFilter.setBrightness(offset(progress) * 0.5f);
    }

    public void setContrast(int progress) {
        contrastProgress = progress;
        contrastFilter.setContrast(1f + offset(progress) * 0.5f);
    }

    public void setExposure(int progress) {
        exposureProgress = progress;
        exposureFilter.setExposure(offset(progress));
    }

    public void setSaturation(int progress) {
        saturationProgress = progress;
        saturationFilter.setSaturation(1f + offset(progress));
    }

    public void setSharpness(int progress) {
        sharpnessProgress = progress;
        sharpenFilter.setSharpness(offset(progress) * 2f);
    }

    public void setHue(int progress) {
        hueProgress = progress;
        hueFilter.setHue(offset(progress) * 180f);
    }

    public int getBrightnessProgress() {
        return brightnessProgress;
    }

    public int getContrastProgress() {
        return contrastProgress;
    }

    public int getExposureProgress() {
        return exposureProgress;
    }

    public int getSaturationProgress() {
        return saturationProgress;
    }

    public int getSharpnessProgress() {
        return sharpnessProgress;
    }

    public int getHueProgress() {
        return hueProgress;
    }

    /** A new group with the same settings, its own filters. */
    @Override
    public GPUImageAdjustFilterGroup clone() {
        GPUImageAdjustFilterGroup copy = new GPUImageAdjustFilterGroup();
        copy.setBrightness(brightnessProgress);
        copy.setContrast(contrastProgress);
        copy.setExposure(exposureProgress);
        copy.setSaturation(saturationProgress);
        copy.setSharpness(sharpnessProgress);
        copy.setHue(hueProgress);
        return copy;
    }
}
