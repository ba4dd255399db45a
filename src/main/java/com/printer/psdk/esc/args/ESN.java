/*
 * Defines a command with no fields, given by four header bytes; only the last byte differs from
 * EPrinterVersion's.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

@Builder
public class ESN extends OnlyBinaryHeaderArg<ESN> {

    @Override
    public byte[] header() {
        return new byte[]{16, -1, 32, -14};
    }

}
