/*
 * Casts the target to GuideWebViewActivity and forwards param[0], cast to Bitmap, to its
 * onWebViewCapture$$47b9f670ca806280758daa1d5da5315f$$AndroidAOP method, always returning null.
 */
package com.galnotra.android.zhprint.home.contactus;

import android.graphics.Bitmap;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class AopCaptureInvoker implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] param) {
    ((GuideWebViewActivity)target).onWebViewCapture$$47b9f670ca806280758daa1d5da5315f$$AndroidAOP((Bitmap) param[0]);
    return null;
  }
}
