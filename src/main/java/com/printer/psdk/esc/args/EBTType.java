/*
 * Field-less argument built through Lombok's builder; its command is only the fixed three-byte
 * header returned below.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

@Builder
public class EBTType extends OnlyBinaryHeaderArg<EBTType> {
    @Override
    public byte[] header() {
        return new byte[]{ 0x1F, (byte) 0xB2, 0x10 };
    }
}
