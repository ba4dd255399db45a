/*
 * Declares a command that has no fields; header() supplies its three bytes.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

@Builder
public class EState extends OnlyBinaryHeaderArg<EState> {

    @Override
    public byte[] header() {
        return new byte[]{16, -1, 64};
    }

}
