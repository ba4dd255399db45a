package com.galnotra.android.zhprint.home.contactus;

import android.graphics.Bitmap;

import com.flyjingfish.android_aop_annotation.utils.u3007ou30070Ou30070O;

public class AopCaptureInvoker implements u3007ou30070Ou30070O {
  @Override
  public Object invoke(Object target, Object[] param) {
    ((GuideWebViewActivity)target).onWebViewCapture$$47b9f670ca806280758daa1d5da5315f$$AndroidAOP((Bitmap) param[0]);
    return null;
  }
}
