package com.printer.psdk.frame.father.types.printers;

/** 打印机种类（指令集） */
public interface IPrinter {
}
