/*
 * Lets a method marked with NetworkCheck run only while NetworkUtils reports a connection;
 * otherwise it shows the network-anomaly toast and skips the method.
 */
package aspect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aopbase.PointCut;

import com.talranex.app.common.aop.annotation.NetworkCheck;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.NetworkUtils;

import joinpoint.AspectJoinPoint;
import toast.ToastUtils;

public class NetworkCheckAspect implements PointCut<NetworkCheck> {
    @Override
    public @Nullable
    Object invoke(@NonNull AspectJoinPoint proceedJoinPoint, @NonNull NetworkCheck check) throws Throwable {
        //------------------------------检测网络---beg------------------------------
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(ContextUtils.getString(R.string.xb_NetworkAnomaly));
            // The call is dropped, not queued or retried, and null is returned to the caller in
            // place of any result.
            return null;
        }
        //------------------------------检测网络---end------------------------------
        return proceedJoinPoint.proceed();
    }
}
