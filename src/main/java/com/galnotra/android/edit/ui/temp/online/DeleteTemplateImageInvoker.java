/*
 * Implements InvokeMethod by casting the target to TempDetailsActivity and the first parameter to
 * Template, calling that activity's method with it, and always returning null.
 */
package com.galnotra.android.edit.ui.temp.online;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.bean.Template;

public class DeleteTemplateImageInvoker implements InvokeMethod {

  @Override
  public Object invoke(Object target, Object[] params) {
    ((TempDetailsActivity) target).deleteTemplateImageAndJson$$2032a418c215c5518d471fc6c98e404f$$AndroidAOP((Template) params[0]);
    return null;
  }

}
