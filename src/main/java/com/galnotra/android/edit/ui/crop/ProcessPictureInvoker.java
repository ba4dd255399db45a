/*
 * Implements the AndroidAOP InvokeMethod hook: it casts the target to ContrastBrightnessActivity
 * and the first argument to a raw List, calls the suffixed processPicture method, and returns
 * null.
 */
package com.galnotra.android.edit.ui.crop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class ProcessPictureInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((ContrastBrightnessActivity) target).processPicture$$7d1695d62ff47325ce5e3d241b6c5328$$AndroidAOP((List) args[0]);
    return null;
  }
}
