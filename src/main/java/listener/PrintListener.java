package listener;

import app.print.PrinterDevice;

/** 打印机扫描：开始、找到一台、结束、失败 */
public interface PrintListener {

    void onStart();

    void onFound(PrinterDevice device);

    void onFinished();

    void onFailed(String message);
}
