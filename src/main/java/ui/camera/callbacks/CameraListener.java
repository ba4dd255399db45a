package ui.camera.callbacks;

import android.graphics.Bitmap;

/**
 * Same two callbacks as CaptureCallback, but a separate type, so one cannot stand in for the
 * other.
 */
public interface CameraListener {
    /**
     * 录像成功
     *
     * @param url   录像地址
     * @param firstFrame 第一帧图片
     */
    void recordSuccess(String url, Bitmap firstFrame);

    /**
     * 拍照成功
     */
    void captureSuccess(Bitmap bitmap);
}
