/*
 * Reports activity creation, pause and destruction to the StatisticsManager singleton, but only
 * for activity classes marked with TypeId. The other lifecycle callbacks do nothing. Each event
 * carries the TypeId value, the time of the callback, the class's simple name, a true flag and the
 * lifecycle stage.
 */
package com.talranex.app.common.aop.statistic;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.annotation.Annotation;

import app.annotation.TypeId;

import app.analytics.StatisticsManager;

public class ActivityStatisticCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        recordActivityLife(activity, StatisticInfo.ActivityLife.CREATE);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        recordActivityLife(activity, StatisticInfo.ActivityLife.PAUSE);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        recordActivityLife(activity, StatisticInfo.ActivityLife.DESTROY);
    }

    /**
     * 记录Activity生命周期使用情况
     */
    public final void recordActivityLife(Activity activity, StatisticInfo.ActivityLife life) {
        // getClass gives the concrete runtime class, so the annotation lookup and the reported
        // simple name belong to the actual screen rather than a declared base type.
        Class activityClazz = activity.getClass();

        // 检查Activity Class是否定义了功能ID
        if (activityClazz.isAnnotationPresent(TypeId.class)) {
            Annotation[] annotations = activityClazz.getDeclaredAnnotations();

            for (Annotation annotation : annotations) {
                if (annotation instanceof TypeId) {
                    TypeId typeId = (TypeId) annotation;
                    int id = typeId.value();

                    // The timestamp is taken when the lifecycle callback fires, so CREATE, PAUSE
                    // and DESTROY events for one screen carry their own times.
                    StatisticInfo info = new StatisticInfo(id, System.currentTimeMillis(),
                            activityClazz.getSimpleName(), true, life);
                    StatisticsManager.getInstance().triggerEvent(info);
                }
            }
        }
    }
}
