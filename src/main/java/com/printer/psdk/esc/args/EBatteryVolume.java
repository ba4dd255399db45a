/*
 * Field-less argument that also serves as a BasicBatteryVolumeArg; its whole command is the fixed
 * four-byte header, built through Lombok's builder.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.basic.BasicBatteryVolumeArg;
import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

@Builder
public class EBatteryVolume extends OnlyBinaryHeaderArg<EBatteryVolume> implements BasicBatteryVolumeArg<byte[]> {
    @Override
    public byte[] header() {
        return new byte[]{ 0x10, (byte) 0xFF, 0x50, (byte) 0xF1 };
    }
}
