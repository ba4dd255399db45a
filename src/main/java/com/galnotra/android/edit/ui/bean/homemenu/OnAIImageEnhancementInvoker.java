package com.galnotra.android.edit.ui.bean.homemenu;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import android.content.Context;

/**
 * Runs HomeMenuBean's woven onAIImageEnhancement body with args in order (context); always returns null.
 */
public class OnAIImageEnhancementInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((HomeMenuBean) target).onAIImageEnhancement$$bdb230cf970d8e53cea84e6f1e326c54$$AndroidAOP((Context) args[0]);
        return null;
    }
}
