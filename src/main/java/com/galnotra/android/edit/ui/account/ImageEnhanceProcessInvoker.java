/*
 * Lets an InvokeMethod caller run ImageEnhanceActivity's picture-processing method on a target,
 * converting args[0] with ArgumentReader.intValue and casting args[1] to List; returns null.
 */
package com.galnotra.android.edit.ui.account;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

import common.ArgumentReader;

public class ImageEnhanceProcessInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((ImageEnhanceActivity) target).processPicture$$cfd6ade573f36fada39ebe873cad0e0c$$AndroidAOP(ArgumentReader.intValue(args[0]), (List)args[1]);
        return null;
    }
}
