/*
 * Lets AndroidAOP call GuideHomePageHelperOld's suffixed showConnectDevicesGuide method through
 * the generic InvokeMethod interface, unpacking an activity and a guide callback from args.
 */
package app.guide;

import android.app.Activity;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.masklayer.GuideHomePageHelperOld;

public class ConnectDevicesGuideInvoker implements InvokeMethod {
    /**
     * obj must be a GuideHomePageHelperOld and args must hold an Activity then a GuideCallback, or
     * the casts fail.
     */
    @Override
    public Object invoke(Object obj, Object[] args) {
        ((GuideHomePageHelperOld) obj).showConnectDevicesGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOP((Activity) args[0],(GuideHomePageHelperOld.GuideCallback) args[1]);
        return null;
    }
}
