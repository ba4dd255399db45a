package print.control;

/**
 * 打印事件监听接口
 */
public interface PrintEventListener {
    /**
     * 打印准备就绪
     */
    void onPrintReady();

    /**
     * 打印进度
     */
    void onPrintProgress(int current, int total);

    /**
     * 打印成功
     */
    void onPrintSuccess();

    /**
     * 打印失败
     */
    void onPrintFail(int code, int totalLen, String tagName, String errorMessage);

    /**
     * 取消打印
     */
    void onPrintCancel();

    /**
     * 浓度设置失败
     */
    void onSetDensityError();

    /**
     * 打印状态错误
     */
    void onPrintStatusError(int status);
}
