/*
 * Receives recording lifecycle events (start, end, too short and error), plus zoom and
 * picture-taking notices; end and short carry a time.
 */
package ui.camera.callbacks;

public interface CaptureEventListener {

    /**
     * 录制开始
     */
    public void recordStart();

    /**
     * 录制结束
     */
    public void recordEnd(long time);

    /**
     * 录制时间太短
     */
    public void recordShort(long time);

    /**
     * 出现操作异常
     */
    public void recordError();

    /**
     * 视频录制放大
     */
    public void recordZoom(float zoom);

    /**
     * 拍照
     */
    public void takePictures();
}
