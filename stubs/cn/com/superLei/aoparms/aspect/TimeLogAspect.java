package cn.com.superLei.aoparms.aspect;

import android.os.SystemClock;
import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Stand-in for AopArms' TimeLogAspect (library not served), on the served AspectJ runtime: runs the
 * woven @TimeLog method and logs how long it took.
 */
public class TimeLogAspect {
    private static final String TAG = "TimeLog";
    private static final TimeLogAspect INSTANCE = new TimeLogAspect();

    public static TimeLogAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = SystemClock.elapsedRealtime();
        try {
            return joinPoint.proceed();
        } finally {
            Log.d(TAG, joinPoint.getSignature().toShortString() + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
