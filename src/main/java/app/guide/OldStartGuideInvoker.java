/*
 * Lets AndroidAOP call GuideHomePageHelperOld's suffixed startGuide method through the generic
 * InvokeMethod interface, passing the single activity from args.
 */
package app.guide;

import android.app.Activity;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.masklayer.GuideHomePageHelperOld;

public class OldStartGuideInvoker implements InvokeMethod {
    /**
     * obj must be a GuideHomePageHelperOld and args[0] an Activity; callers always get null back.
     */
    @Override
    public Object invoke(Object obj, Object[] args) {
        ((GuideHomePageHelperOld) obj).startGuide$$7bc7d8370f9fc6ea9dc461ed5acc777d$$AndroidAOP((Activity) args[0]);
        return null;
    }
}
