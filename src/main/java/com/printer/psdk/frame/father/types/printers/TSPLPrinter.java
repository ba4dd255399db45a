package com.printer.psdk.frame.father.types.printers;

/** TSPL 指令集的打印机 */
public enum TSPLPrinter implements IPrinter {
    GENERIC
}
