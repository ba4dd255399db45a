package ui.camera.callbacks;

import android.graphics.Bitmap;

/**
 * Mirrors CameraListener method for method, yet implementing one does not satisfy the other.
 */
public interface CaptureCallback {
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
