/*
 * Starts a repeating RxJava task for a method marked with CustomScheduled and files it by id in
 * the shared NoEmptyHashMap, where CustomScheduledAwayAspect can later find and dispose it. Each
 * tick runs the intercepted method again. Once the run count reaches its limit, the task disposes
 * itself, drops its map entry and calls the optional expiry callback on the target by name. The
 * intercepted call itself also proceeds once right away, apart from the schedule.
 */
package aspect;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aopbase.PointCut;

import com.talranex.app.common.aop.annotation.CustomScheduled;
import com.talranex.app.common.aop.common.collection.NoEmptyHashMap;
import com.talranex.app.common.aop.common.reflect.ReflectException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import joinpoint.AspectJoinPoint;
import log.Logger;
import reflection.Reflector;

public class CustomScheduledAspect implements PointCut<CustomScheduled> {
    public static final String TAG = "ScheduledCut";

    /**
     * Shared by every schedule this aspect instance starts; it holds the most recently started
     * one, while each subscriber disposes its own task.
     */
    public Disposable disposable;

    /**
     * Calls the method named by taskExpiredCallback on the join point's target through Reflector.
     * An empty name does nothing, and a ReflectException is printed and logged rather than thrown,
     * so a missing method costs only a log line after the task is already gone.
     */
    public final void invokeTaskExpiredCallback(AspectJoinPoint joinPoint, String taskExpiredCallback) {
        if (!TextUtils.isEmpty(taskExpiredCallback)) {
            try {
                Reflector.on(joinPoint.getTarget()).callback(taskExpiredCallback);
            } catch (ReflectException e) {
                e.printStackTrace();
                Logger.e(TAG, "no method " + taskExpiredCallback);
            }
        }
    }

    /**
     * Returns the result of the direct first call only; the results of later scheduled runs are
     * thrown away.
     */
    @Override
    public @Nullable
    Object invoke(@NonNull AspectJoinPoint joinPoint, @NonNull CustomScheduled scheduled) throws Throwable {
        //------------------------------定时任务执行---beg------------------------------
        String id = scheduled.id();
        // An empty id schedules nothing and also skips the intercepted method, returning null.
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        long initialDelay = scheduled.initialDelay();
        long interval = scheduled.interval();
        int repeatCount = scheduled.repeatCount();
        String taskExpiredCallback = scheduled.taskExpiredCallback();
        final Disposable[] task = new Disposable[1];
        // The first tick fires after initialDelay plus interval milliseconds, then one follows
        // every interval; e.g. initialDelay 500 and interval 1000 fire at 1.5 s, 2.5 s, 3.5 s. The
        // one-element array lets the subscriber reach its own Disposable, which is assigned only
        // after subscribe returns.
        disposable = task[0] = Observable.interval(initialDelay+interval, interval, TimeUnit.MILLISECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        try {
                            // A failing run is only printed, so it neither ends the stream nor
                            // counts differently from a good one.
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        // interval emits 0, 1, 2 and so on; adding one turns each value into the
                        // number of runs done so far.
                        return aLong + 1;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        Logger.d(TAG, "count: "+aLong);

                        // Because the count starts at 1, this stops after repeatCount - 1
                        // scheduled runs (at least one), e.g. repeatCount 3 stops after the second tick.
                        if (aLong >= repeatCount - 1) {
                            if (task[0] != null) {
                                task[0].dispose();
                            }

                            NoEmptyHashMap.getInstance().remove(id);

                            //定时任务执行完成回调
                            invokeTaskExpiredCallback(joinPoint, taskExpiredCallback);
                        }
                    }
                });
        // Stored under the id; starting again with the same id disposes the task it replaces.
        Disposable previous = (Disposable) NoEmptyHashMap.getInstance().get(id);
        if (previous != null) {
            previous.dispose();
        }
        // The entry is the Disposable just created, and the self-stop removes it by id when the
        // run limit is reached.
        NoEmptyHashMap.getInstance().put(id, disposable);
        //------------------------------定时任务执行---end------------------------------
        return joinPoint.proceed();
    }
}
