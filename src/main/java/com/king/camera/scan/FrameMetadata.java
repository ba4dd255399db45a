/*
 * Immutable record of a frame's width, height and rotation, set by the constructor and read
 * through getters or toString.
 */
package com.king.camera.scan;

import androidx.annotation.NonNull;

/**
 * 画面の幅、高さ、回転角度。
 */
public class FrameMetadata {

    /**
     * 圖像的旋轉角度
     */
    public final int rotation;

    public final int width;

    public final int height;

    /**
     * Arguments come as width, height, rotation, so new FrameMetadata(640, 480, 90) sets rotation
     * to 90.
     */
    public FrameMetadata(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getWidth() {
        return width;
    }

    @NonNull
    @Override
    public String toString() {
        // That example prints FrameMetadata{width=640, height=480, rotation=90}.
        return "FrameMetadata{" +
                "width=" + width +
                ", height=" + height +
                ", rotation=" + rotation +
                '}';
    }
}
