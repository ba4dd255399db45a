/*
 * Defines a command that has no fields, only the two bytes returned by header().
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

@Builder
public class EPosition extends OnlyBinaryHeaderArg<EPosition> {

    @Override
    public byte[] header() {
        return new byte[]{29, 12};
    }

}
