package com.printer.psdk.tspl;

import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.printers.TSPLPrinter;

/** 通用 TSPL 指令构建器 */
public class GenericTSPL extends BasicTSPL<GenericTSPL> {

    public GenericTSPL(Lifecycle lifecycle) {
        super(lifecycle, TSPLPrinter.GENERIC);
    }
}
