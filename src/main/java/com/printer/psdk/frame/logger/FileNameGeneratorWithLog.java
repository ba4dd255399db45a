/*
 * Uses XLog's date-based file name and appends a .log extension to it.
 */
package com.printer.psdk.frame.logger;

import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

public class FileNameGeneratorWithLog extends DateFileNameGenerator {

  @Override
  public String generateFileName(int logLevel, long timestamp) {
    return super.generateFileName(logLevel, timestamp) + ".log";
  }
}
