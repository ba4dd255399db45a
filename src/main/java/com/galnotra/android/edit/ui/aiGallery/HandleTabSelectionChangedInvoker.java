/*
 * Implements InvokeMethod by casting the target to AIGalleryListActivity and calling
 * handleTabSelectionChanged$$2d273768f870e991d2c564b1e4bf2dd0$$AndroidAOP with args[0] read as an
 * int through ArgumentReader. Args must hold at least one element, and the call returns null.
 */
package com.galnotra.android.edit.ui.aiGallery;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class HandleTabSelectionChangedInvoker implements InvokeMethod{
    @Override
    public Object invoke(final Object o, Object[] args) {
      ((AIGalleryListActivity)o).handleTabSelectionChanged$$2d273768f870e991d2c564b1e4bf2dd0$$AndroidAOP(ArgumentReader.intValue(args[0]));
      return null;
    }
}
