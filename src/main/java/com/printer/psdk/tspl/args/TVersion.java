/*
 * Supplies READC VERSION as the header of an argument-free query command.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyTextHeaderArg;
import lombok.Builder;

public class TVersion extends OnlyTextHeaderArg<TVersion> {

    @Override
    public String header () {
        return "READC VERSION";
    }

    @Builder
    public TVersion() {}
}
