/*
 * Forwards an AndroidAOP InvokeMethod call to ExcelFileListActivity's suffixed copyFileToImport,
 * passing args[0] as a File and args[1] through ArgumentReader.stringValue, and returns null.
 */
package com.galnotra.android.edit.ui.excel;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.io.File;

import common.ArgumentReader;

public class ExcelFileListCopyFileInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object obj, Object[] args) {
    ((ExcelFileListActivity)obj).copyFileToImport$$1d9d8419754e9af2ad689cbf87b66d34$$AndroidAOP((File)args[0],ArgumentReader.stringValue(args[1]));
    return null;
  }
}
