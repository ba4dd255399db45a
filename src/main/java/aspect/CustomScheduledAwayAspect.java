/*
 * Cancels a task that CustomScheduledAspect started under the same id: it looks up the Disposable
 * in the shared NoEmptyHashMap, disposes it and removes the entry, then runs the intercepted
 * method.
 */
package aspect;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aopbase.PointCut;

import com.talranex.app.common.aop.annotation.CustomScheduledAway;
import com.talranex.app.common.aop.common.collection.NoEmptyHashMap;

import io.reactivex.disposables.Disposable;

import joinpoint.AspectJoinPoint;

public class CustomScheduledAwayAspect implements PointCut<CustomScheduledAway> {
    @Override
    public @Nullable
    Object invoke(@NonNull AspectJoinPoint joinPoint, @NonNull CustomScheduledAway scheduled) throws Throwable {
        //------------------------------取消执行任务---beg------------------------------
        String id = scheduled.id();
        // An empty id cancels nothing and also skips the intercepted method, returning null.
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        Disposable disposable = (Disposable) NoEmptyHashMap.getInstance().get(id);
        // An unknown or already finished id is ignored, and the method still runs.
        if (disposable != null) {
            disposable.dispose();
            NoEmptyHashMap.getInstance().remove(id);
        }
        //------------------------------取消执行任务---end------------------------------
        return joinPoint.proceed();
    }
}
