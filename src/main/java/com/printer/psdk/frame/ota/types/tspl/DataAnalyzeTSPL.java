package com.printer.psdk.frame.ota.types.tspl;

import com.printer.psdk.frame.ota.types.esc.DataAnalyzeESC;

/** TSPL 打印机升级所用的数据包与 ESC 打印机相同 */
public class DataAnalyzeTSPL extends DataAnalyzeESC {
}
