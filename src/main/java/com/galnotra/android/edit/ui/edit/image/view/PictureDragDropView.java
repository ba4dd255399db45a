/*
 * A drag-drop view that holds picture display settings: the original bitmap, display type,
 * brightness, saturation, contrast, an invert flag and a threshold. The constructors pass straight
 * to DragDropView, and the class adds no behaviour of its own. Each setting is a public field with
 * a matching getter and setter.
 */
package com.galnotra.android.edit.ui.edit.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.galnotra.android.edit.ui.view.DragDropView;

public class PictureDragDropView extends DragDropView {

    public Bitmap originalBitmap;//初始图片
    public int imageShowType;//显示方式
    /**
     * Brightness, saturation and contrast start at 127. thresholdValue and imageShowType start at
     * 0 and reverse starts false, as Java defaults.
     */
    public int brightness=127;// 亮度（默认127）
    public int saturation=127;// 饱和度（默认127）
    public int contrast=127;// 反差，对比度（默认127）
    public boolean reverse; // 反相
    public int thresholdValue;// 阀值

    public PictureDragDropView(Context context) {
        super(context);
    }

    public PictureDragDropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public PictureDragDropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        // Setters store values without range checks, and the public fields can be assigned
        // directly, bypassing them.
        this.brightness = brightness;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public int getThresholdValue() {
        return thresholdValue;
    }

    public void setThresholdValue(int thresholdValue) {
        this.thresholdValue = thresholdValue;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public int getImageShowType() {
        return imageShowType;
    }

    public void setImageShowType(int imageShowType) {
        this.imageShowType = imageShowType;
    }
}
