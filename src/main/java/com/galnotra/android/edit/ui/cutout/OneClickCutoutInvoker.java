/*
 * Forwards a generic invoke(target, args) to CutOutMainActivity's cutout method, reading args[0]
 * as a string and args[1] as a Size, returning null.
 */
package com.galnotra.android.edit.ui.cutout;

import android.util.Size;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class OneClickCutoutInvoker implements InvokeMethod {
 @Override
 public Object invoke(Object target, Object[] args) {
  ((CutOutMainActivity) target).oneClickCutout$$97e099d8fdadf1a716cde52510ee530a$$AndroidAOP(ArgumentReader.stringValue(args[0]), (Size) args[1]); return null;
 }
}
