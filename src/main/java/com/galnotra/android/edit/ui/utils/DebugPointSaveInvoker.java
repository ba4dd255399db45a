package com.galnotra.android.edit.ui.utils;

/**
 * Reflective bridge: args[0] must be a byte[] and obj a DebugPointManager, or the casts throw.
 */
public class DebugPointSaveInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
   @Override
   public Object invoke(Object obj, Object[] args) {
      ((DebugPointManager)obj).saveDataToLocal((byte[])args[0]);
      return null;
   }
}
