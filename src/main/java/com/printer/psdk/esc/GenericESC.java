package com.printer.psdk.esc;

import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.printers.ESCPrinter;

/** 通用 ESC 指令构建器 */
public class GenericESC extends BasicESC<GenericESC> {

    public GenericESC(Lifecycle lifecycle) {
        super(lifecycle, ESCPrinter.GENERIC);
    }
}
