package com.galnotra.android.base_lib.print.callback;

/**
 * @Description 蓝牙操作接口
 */
public interface IBluetooth {

    /**
     * 初始化蓝牙配置
     */
    void init();

    /**
     * 连接最后一次链接的蓝牙
     *
     * @param macAddress   设备地址
     */
    void connectLastBluetooth(String macAddress);

    /**
     * 关闭蓝牙所有
     */
    void close();

    // -----------------------------------------------

    /**
     * 蓝牙是不是连接
     */
    boolean isConnect();

    /**
     * 取消连接蓝牙
     */
    void cancelConnect();

    // -----------------------------------------------

    /**
     * 开始扫描
     */
    void startScanning();

    /**
     * 停止扫描
     */
    void stopScanning();

    // -----------------------------------------------

    /**
     * 写入数据
     *
     * @param message    数据
     */
    int write(byte[] message);

    /**
     * ble 发送数据读取 （ 向设备发送数据，并立即读取响应数据 ）
     *
     * @param notifyType 指令类型
     * @param message    数据
     * @param delay      最小发送间隔
     * @param split      最小分包
     */
    void sendBytesToRead(String notifyType, byte[] message, int delay, int split,
                         boolean failback, SendBytesToResponseCallBack callBack);

    /**
     * 回调断开 当前蓝牙
     */
    void disconnected();

    /**
     * 蓝牙连接
     */
    void connected(String macAddress);
}
