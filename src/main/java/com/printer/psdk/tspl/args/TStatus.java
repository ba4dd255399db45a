/*
 * Queries printer status by sending a fixed three-byte binary header instead of text, with no
 * arguments after it.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/**
 * 查询打印机状态；
 */
@Builder
public class TStatus extends OnlyBinaryHeaderArg<TStatus> {

    @Override
    public byte[] header() {
        return new byte[]{0X1B, 0X21, 0X3F};
    }

}
