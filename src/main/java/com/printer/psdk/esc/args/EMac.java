/*
 * Field-less argument built through Lombok's builder; its entire command is the fixed four-byte
 * header below.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

@Builder
public class EMac extends OnlyBinaryHeaderArg<EMac> {
    @Override
    public byte[] header() {
        return new byte[]{ 0x10, (byte) 0xFF, 0x30, 0x12 };
    }
}
