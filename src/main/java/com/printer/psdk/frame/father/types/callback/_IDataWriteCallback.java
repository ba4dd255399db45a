package com.printer.psdk.frame.father.types.callback;

import com.printer.psdk.frame.father.types.write.WriteControl;

/** 分包写入的回调 */
public interface _IDataWriteCallback {

    /** 一个包写入成功；返回 STOP 时不再发送剩余的包 */
    WriteControl success(CallbackData.DataWrote data);

    /** 一个包写入失败 */
    void failed(CallbackData.DataWrite data, Exception e);
}
