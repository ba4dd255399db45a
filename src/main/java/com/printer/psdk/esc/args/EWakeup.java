package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;

import lombok.Builder;

/**
 * 唤醒打印机：发送一串 0x00，打印机空闲时据此醒来
 */
@Builder
public class EWakeup extends OnlyBinaryHeaderArg<EWakeup> {

    @Override
    public byte[] header() {
        return new byte[12];
    }
}
