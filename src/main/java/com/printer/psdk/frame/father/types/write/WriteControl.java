package com.printer.psdk.frame.father.types.write;

/** 分包写入时回调的返回值：继续或停止发送剩余的包 */
public enum WriteControl {
    CONTINUE,
    STOP
}
