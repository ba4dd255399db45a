/*
 * Asks for the printer serial number by sending only the text header READC PRDOCUTID.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyTextHeaderArg;
import lombok.Builder;

/**
 * 查询打印机序列号
 */
@Builder
public class TSN extends OnlyTextHeaderArg<TSN> {

    @Override
    public String header() {
        return "READC PRDOCUTID";
    }

}
