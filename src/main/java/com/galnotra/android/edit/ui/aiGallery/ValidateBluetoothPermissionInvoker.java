/*
 * Implements InvokeMethod by casting the target to AIGalleryGeneratePicturesActivity, calling
 * validateBluetoothPermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOP, ignoring args and
 * returning null.
 */
package com.galnotra.android.edit.ui.aiGallery;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class ValidateBluetoothPermissionInvoker implements InvokeMethod{
    @Override
    public Object invoke(final Object o, Object[] args) {
      ((AIGalleryGeneratePicturesActivity)o).validateBluetoothPermission$$19b55dfefc05a088f40e888109c940f5$$AndroidAOP();
      return null;
    }
}
