/*
 * Declares a command with no fields, defined solely by the four bytes that header() returns.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

@Builder
public class EStopJob extends OnlyBinaryHeaderArg<EStopJob> {

    @Override
    public byte[] header() {
        return new byte[]{16, -1, -2, 69};
    }

}
