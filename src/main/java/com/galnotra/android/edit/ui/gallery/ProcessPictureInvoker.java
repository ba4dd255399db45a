/*
 * Implements InvokeMethod by reading args[0] as an int through ArgumentReader.intValue and args[1]
 * as a List, calling the named method on the CollagePreviewActivity target, and returning null.
 */
package com.galnotra.android.edit.ui.gallery;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

import common.ArgumentReader;

public class ProcessPictureInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object obj, Object[] args) {
        ((CollagePreviewActivity) obj).processPicture$$40a429d73da532ea0092f1ae1fd3e263$$AndroidAOP(ArgumentReader.intValue(args[0]), (List) args[1]);
        return null;
    }
}
