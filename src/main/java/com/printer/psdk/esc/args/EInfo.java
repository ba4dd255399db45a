/*
 * Field-less argument typed as a BasicBatteryVolumeArg; its command is just the fixed three-byte
 * header below, created through Lombok's builder.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.basic.BasicBatteryVolumeArg;
import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

@Builder
public class EInfo extends OnlyBinaryHeaderArg<EInfo> implements BasicBatteryVolumeArg<byte[]> {
    @Override
    public byte[] header() {
        return new byte[]{ 0x10, (byte) 0xFF, (byte) 0x70 };
    }
}
