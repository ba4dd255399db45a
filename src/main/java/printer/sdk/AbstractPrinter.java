/*
 * Printer base class over PrinterDriver whose methods mostly forward straight to the superclass.
 * It adds convenience overloads that turn a PrintCommand into bytes through getData and send the
 * command's type as the first command string. It also adds a result-based data2Str, and a
 * getHelper that creates the PrinterHelper bound to this printer on first use.
 */
package printer.sdk;

import app.callback.ConnectListener2;
import app.print.PrintResult;
import app.print.PrinterDevice;
import app.printer.PrinterDriver;

/**
 * 所有打印机的抽象类。包含了可集成的公共方法。
 */
public abstract class AbstractPrinter extends PrinterDriver {
    @Override
    public boolean isConnect() {
        return false;
    }

    /**
     * 请求连接设备
     */
    @Override
    public void connect(PrinterDevice ad) {
        super.connect(ad);
    }

    public void disconnect() {
        // Routes the public disconnect through disconnect_SDK with a fixed reason string, so every
        // external call reports the same cause.
        disconnect_SDK("外部触发公共断开接口");
    }

    /**
     * 添加到打印任务中
     */
    public void addTask(PrintCommand pc, boolean block) {
        // The short form sends no second command and no callback; pc.type still goes along as the
        // command string.
        addTask(getData(pc), pc.type, null, block, null);
    }

    /**
     * 添加到打印任务中
     */
    public void addTask(PrintCommand pc, String command, boolean block, app.callback.PrinterDevice ca) {
        // The command is turned into bytes first, then its type is passed with the caller's extra
        // command and callback.
        byte[] data = getData(pc);
        addTask(data, pc.type, command, block, ca);
    }

    /**
     * 添加到打印任务中
     */
    @Override
    public void addTask(byte[] data, String command, String command2, boolean block, app.callback.PrinterDevice ca) {
        super.addTask(data, command, command2, block, ca);
    }

    /**
     * 数据转字符串
     */
    @Override
    public String data2Str(String commd, byte[] data) {
        return super.data2Str(commd, data);
    }

    /**
     * 数据转字符串
     */
    public String data2Str(PrintResult result) {
        // A null result returns null before any field is read; otherwise the result's type and raw
        // bytes are converted together.
        if (result == null) return null;

        return super.data2Str(result.type, result.data);
    }

    /**
     * 清除任务
     */
    @Override
    public void clearTask() {
        super.clearTask();
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        super.release();
    }

    /**
     * 设置打印机回调事件
     */
    @Override
    public void setListener(ConnectListener2 l) {
        super.setListener(l);
    }

    /**
     * 获取设备实例
     */
    @Override
    public PrinterDevice getDeviceItem() {
        return super.getDeviceItem();
    }

    @Override
    public PrinterHelper getHelper() {
        // The helper field is filled on the first call with a PrinterHelper bound to this printer,
        // then the superclass getter is used.
        if (helper == null) helper = new PrinterHelper(this);

        return super.getHelper();
    }
}
