/*
 * Wraps another XLog printer so each line is first made into a LogItem and checked by a
 * LevelFilterInterceptor; only lines it does not reject reach the wrapped printer.
 */
package com.printer.psdk.frame.logger;

import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.LogItem;

public class FilterPrinter implements Printer {

  private final Printer targetPrinter;
  private final LevelFilterInterceptor interceptor;

  public FilterPrinter(Printer targetPrinter, LevelFilterInterceptor interceptor) {
    this.targetPrinter = targetPrinter;
    this.interceptor = interceptor;
  }

  @Override
  public void println(int logLevel, String tag, String msg) {
    LogItem logItem = new LogItem(logLevel, tag, msg);
    if (!interceptor.reject(logItem)) {
      targetPrinter.println(logItem.level, logItem.tag, logItem.msg);
    }
  }
}
