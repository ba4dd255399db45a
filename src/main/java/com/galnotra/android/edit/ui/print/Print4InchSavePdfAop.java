/*
 * Bridges InvokeMethod to the suffixed saveEditBitmap2PDF method of Print4InchActivity, passing
 * one list.
 */
package com.galnotra.android.edit.ui.print;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invokes the woven saveEditBitmap2PDF body of Print4InchActivity.
 */
public class Print4InchSavePdfAop implements InvokeMethod {
    @Override
    public Object invoke(Object $$bindingObj, Object[] $$paramsObj) {
      ((Print4InchActivity)$$bindingObj).saveEditBitmap2PDF$$566f3bbaf69e9b69afcdeb11c50503ea$$AndroidAOP((java.util.List)$$paramsObj[0]);
      return null;
    }
}
