package com.printer.psdk.frame.father.types.printers;

/** ESC 指令集的打印机 */
public enum ESCPrinter implements IPrinter {
    GENERIC
}
