package listener;

import app.callback.PrinterDevice;

/** 一条打印机指令的应答与发送结果 */
public abstract class ResultCallback extends PrinterDevice {
}
