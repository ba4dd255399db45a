/*
 * Implements the AndroidAOP InvokeMethod hook: it casts the target to ContrastBrightnessActivity
 * and the first argument to Mat, calls the activity's suffixed initOpenCVSuccess method, and
 * returns null.
 */
package com.galnotra.android.edit.ui.crop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import org.opencv.core.Mat;

public class OpenCvSuccessInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((ContrastBrightnessActivity) target).initOpenCVSuccess$$08f5db7275d93fd761f50ea80fde2269$$AndroidAOP((Mat) args[0]);
    return null;
  }
}
