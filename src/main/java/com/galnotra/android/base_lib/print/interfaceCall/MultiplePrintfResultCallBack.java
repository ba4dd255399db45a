package com.galnotra.android.base_lib.print.interfaceCall;

import app.callback2.ResultPrinter;

/** 多张打印的结果，即 {@link ResultPrinter} */
public interface MultiplePrintfResultCallBack extends ResultPrinter {
}
