package callback;

import com.talranex.data.BitmapLabelInfo;

/**
 * Supplies a bitmap asynchronously for a requested pixel width.
 */
public interface BitmapProvider {

    /**
     * 异步获取 Bitmap，通过回调实现
     *
     * @param widthPx  需要的目标宽度（像素）
     * @param listener 加载完成后的回调监听器
     */
    void getBitmap(int widthPx, BitmapLoadListener listener);

    /**
     * 图像加载完成回调接口
     */
    interface BitmapLoadListener {

        /**
         * 加载成功回调
         *
         * @param info {@link BitmapLabelInfo} 图像数据封装对象
         */
        void onBitmapReady(BitmapLabelInfo info);

        /**
         * 加载失败回调
         *
         * @param widthPx 请求图像宽度（像素）
         * @param height  请求图像高度（像素）
         */
        void onBitmapFailed(int widthPx, int height);
    }
}
