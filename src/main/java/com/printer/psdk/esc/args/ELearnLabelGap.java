/*
 * No parameters are sent: the command is exactly the three-byte header this builder-made class
 * returns.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

@Builder
public class ELearnLabelGap extends OnlyBinaryHeaderArg<ELearnLabelGap> {
    @Override
    public byte[] header() {
        return new byte[]{ 0x10, (byte) 0xFF, 0x03 };
    }
}
