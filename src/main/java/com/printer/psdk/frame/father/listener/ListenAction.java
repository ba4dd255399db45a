package com.printer.psdk.frame.father.listener;

/** 收到设备回传数据时的处理 */
public interface ListenAction {
    void action(byte[] bytes);
}
