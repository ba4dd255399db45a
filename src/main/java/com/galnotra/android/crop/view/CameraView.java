/*
 * Declares what a camera screen's view must offer: tip text, focus at a touch point, picture
 * display, video playback and state resets.
 */
package com.galnotra.android.crop.view;

import android.graphics.Bitmap;

public interface CameraView {

    void setTip(String tip);

    void startPreviewCallback();

    boolean handlerFoucs(float x, float y);

    void showPicture(Bitmap data, boolean isVertical);

    void resetState(int type);

    void confirmState(int type);

    void playVideo(Bitmap firstFrame, final String url);

    void stopVideo();


}
