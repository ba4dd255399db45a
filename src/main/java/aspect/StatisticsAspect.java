/*
 * Records an event for each call of a method marked with Statistics, then always runs that method.
 * The annotation value, the current time in milliseconds and the intercepted method's name go into
 * a StatisticInfo handed to StatisticsManager.
 */
package aspect;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.StatisticsManager;

import aopbase.PointCut;

import com.talranex.app.common.aop.annotation.Statistics;
import com.talranex.app.common.aop.statistic.StatisticInfo;

import joinpoint.AspectJoinPoint;

public class StatisticsAspect implements PointCut<Statistics> {
    @Override
    public @Nullable
    Object invoke(@NonNull AspectJoinPoint proceedJoinPoint, @NonNull Statistics statistics) throws Throwable {

        //------------------------------记录点击事件---beg------------------------------
        int triggerId = statistics.value();

        String methodName = proceedJoinPoint.getTargetMethod().getName();
        // An empty method name skips only the recording; the method still proceeds.
        if (!TextUtils.isEmpty(methodName)) {
            StatisticInfo info = new StatisticInfo(triggerId, System.currentTimeMillis(), methodName, true);
            StatisticsManager.getInstance().triggerEvent(info);
        }
        //------------------------------记录点击事件---end------------------------------

        return proceedJoinPoint.proceed();
    }
}
