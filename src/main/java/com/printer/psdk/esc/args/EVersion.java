/*
 * Declares a command with no fields, identified only by the four bytes that header() returns.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

@Builder
public class EVersion extends OnlyBinaryHeaderArg<EVersion> {

    @Override
    public byte[] header() {
        return new byte[]{16, -1, 48, 16};
    }

}
