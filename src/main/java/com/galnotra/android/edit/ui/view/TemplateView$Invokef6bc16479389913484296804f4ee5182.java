/*
 * Lets the join point built in TemplateView.updateDate run the notifying body method on the given
 * view, ignoring arguments and returning null because that method is void.
 */
package com.galnotra.android.edit.ui.view;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class TemplateView$Invokef6bc16479389913484296804f4ee5182 implements InvokeMethod {
    @Override
    public Object invoke(Object obj, Object[] args) {
        ((TemplateView) obj).updateDate$$1330c86d19130a2d194220f4ec17fd5d$$AndroidAOP();
        return null;
    }
}
