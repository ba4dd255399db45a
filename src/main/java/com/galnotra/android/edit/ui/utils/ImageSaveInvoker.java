/*
 * Adapts a generic invoke call into a gallery image save. It expects args[0] to be a BaseActivity
 * and args[1] to be readable as a URL string, and it always returns null.
 */
package com.galnotra.android.edit.ui.utils;

import com.galnotra.android.zhprint.app.BaseActivity;

import common.ArgumentReader;

public class ImageSaveInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
    @Override
    public Object invoke(Object thisObject, Object[] args) {
        BaseActivity baseActivity = (BaseActivity) args[0];
        String url = ArgumentReader.stringValue(args[1]);
        // 调用切面织入前的原方法
        GalleryHelper.saveImgToLocal$$b952c7f31fc81a8d63fd74935a9933d6$$AndroidAOP(baseActivity, url);
        return null;
    }
}
