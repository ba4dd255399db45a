/*
 * Before a method marked with DelayAway runs, passes the annotation's id to shutdownNow on
 * O8u3007oO8u300788.INSTANCE, then always runs the intercepted method.
 */
package aspect;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aopbase.PointCut;

import com.talranex.app.common.aop.annotation.DelayAway;

import joinpoint.AspectJoinPoint;

public class DelayAwayAspect implements PointCut<DelayAway> {
    @Override
    public @Nullable
    Object invoke(@NonNull AspectJoinPoint proceedJoinPoint, @NonNull DelayAway check) throws Throwable {
        //------------------------------取消延时任务---beg------------------------------
        final String id = check.id();
        // Unlike the scheduled-task aspects, an empty id does not block the method here; it only
        // skips the shutdown call.
        if (!TextUtils.isEmpty(id)) {
            com.flyjingfish.android_aop_core.utils.O8u3007oO8u300788.INSTANCE.shutdownNow(id);
        }
        //------------------------------取消延时任务---end------------------------------
        return proceedJoinPoint.proceed();
    }
}
