/*
 * Lets an InvokeMethod caller run AIPhotoEditPromptsActivity's picture-processing method on a
 * target, converting args[0] with ArgumentReader.intValue and casting args[1] to List; returns
 * null.
 */
package com.galnotra.android.edit.ui.account;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

import common.ArgumentReader;

public class AIPhotoEditPromptsProcessInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((AIPhotoEditPromptsActivity) target).processPicture$$e2479d0001d05cdfb57a3c6838baae27$$AndroidAOP(ArgumentReader.intValue(args[0]), (List)args[1]);
        return null;
    }
}
