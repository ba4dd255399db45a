/*
 * Lets AndroidAOP call GuideHomePageHelper's suffixed startGuide method through the generic
 * InvokeMethod interface, passing the single activity from args.
 */
package app.guide;

import android.app.Activity;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.masklayer.GuideHomePageHelper;

public class StartGuideInvoker implements InvokeMethod {
    /**
     * obj must be a GuideHomePageHelper, not the Old variant, and args[0] an Activity; callers
     * always get null back.
     */
    @Override
    public Object invoke(Object obj, Object[] args) {
        ((GuideHomePageHelper) obj).startGuide$$6d273ae5ef452f0efdfc329adfdc72bc$$AndroidAOP((Activity) args[0]);
        return null;
    }
}
