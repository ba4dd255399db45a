/*
 * Queries printer state by sending only the text header READSTA, which ends with a space.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyTextHeaderArg;
import lombok.Builder;

/**
 * 查询打印机状态；
 */
@Builder
public class TReadState extends OnlyTextHeaderArg<TReadState> {

    @Override
    public String header() {
        return "READSTA ";
    }

}
