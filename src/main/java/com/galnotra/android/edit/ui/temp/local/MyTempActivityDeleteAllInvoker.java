/*
 * Casts the target to MyTempActivity and calls its AndroidAOP-suffixed deleteAllImageAndJson
 * method with no arguments. It ignores args and returns null.
 */
package com.galnotra.android.edit.ui.temp.local;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class MyTempActivityDeleteAllInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object t, Object[] args) {
        ((MyTempActivity)t).deleteAllImageAndJson$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOP();
        return null;
    }
}
