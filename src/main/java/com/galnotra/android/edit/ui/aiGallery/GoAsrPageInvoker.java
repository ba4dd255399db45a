/*
 * Implements InvokeMethod by casting the target to AIGalleryRouterActivity, calling
 * goASRPage$$661039bafe4f2875eac281296049ec22$$AndroidAOP, ignoring args and returning null.
 */
package com.galnotra.android.edit.ui.aiGallery;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class GoAsrPageInvoker implements InvokeMethod{
    @Override
    public Object invoke(final Object o, Object[] args) {
      ((AIGalleryRouterActivity)o).goASRPage$$661039bafe4f2875eac281296049ec22$$AndroidAOP();
      return null;
    }
}
