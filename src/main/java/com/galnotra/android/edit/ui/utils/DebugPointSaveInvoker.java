package com.galnotra.android.edit.ui.utils;

/**
 * Reflective bridge: args[0] must be a byte[] and obj a DebugPointManager, or the casts throw.
 */
public class DebugPointSaveInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
   @Override
   public Object invoke(Object obj, Object[] args) {
      ((DebugPointManager)obj).saveDataToLocal$$3c7551511f34d5abcf1226b1e1899f19$$AndroidAOP((byte[])args[0]);
      return null;
   }
}
