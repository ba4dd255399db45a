package aop;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.flyjingfish.android_aop_core.annotations.SingleClick;
import com.flyjingfish.android_aop_core.utils.O8u3007oO8u300788;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for AndroidAOP's join point (the runtime is not served). The woven method builds one
 * per annotated method; joinPointExecute runs the point cuts of that method's annotations, in their
 * order on the method, then the original body through the invoker, and returns its result.
 * Built in: @MainThread, @IOThread, @Delay, @SingleClick. The app registers its own point cuts with
 * {@link #addPointCut(Class, Cut)}.
 */
public final class AopJoinPoint {

    /** A point cut: runs around the call, and goes on with {@link Proceed#proceed()} or not. */
    public interface Cut<A extends Annotation> {
        Object invoke(Proceed joinPoint, A annotation) throws Throwable;
    }

    private static final Map<Class<? extends Annotation>, Cut<? extends Annotation>> CUTS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "aop-io");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<Integer, Long> LAST_CLICKS = new ConcurrentHashMap<>();

    static {
        addPointCut(MainThread.class, (joinPoint, annotation) -> {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return joinPoint.proceed();
            }
            MAIN.post(joinPoint::proceedQuietly);
            return null;
        });
        addPointCut(IOThread.class, (joinPoint, annotation) -> {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return joinPoint.proceed();
            }
            IO.execute(joinPoint::proceedQuietly);
            return null;
        });
        addPointCut(Delay.class, (joinPoint, annotation) -> {
            O8u3007oO8u300788.INSTANCE.schedule(annotation.id(), annotation.delay(),
                    annotation.isOnMainThread(), joinPoint::proceedQuietly);
            return null;
        });
        addPointCut(SingleClick.class, (joinPoint, annotation) -> {
            Integer key = System.identityHashCode(joinPoint.point);
            long now = SystemClock.uptimeMillis();
            Long last = LAST_CLICKS.get(key);
            if (last != null && now - last < annotation.value()) {
                return null;
            }
            LAST_CLICKS.put(key, now);
            return joinPoint.proceed();
        });
    }

    /** Registers the point cut run for methods carrying annotationType (replaces an earlier one). */
    public static <A extends Annotation> void addPointCut(Class<A> annotationType, Cut<A> cut) {
        CUTS.put(annotationType, cut);
    }

    private final Class<?> targetClass;
    private final String originalMethodName;
    private final String targetMethodName;
    private final Object target;
    private Class<?>[] argClasses = new Class[0];
    private String[] paramNames = new String[0];
    private Class<?> returnClass;
    private InvokeMethod invokeMethod;
    private volatile Method originalMethod;

    public AopJoinPoint(String invokeClassName, Class<?> targetClass, String originalMethodName,
                        String targetMethodName, boolean isSuspend, Object target) {
        this.targetClass = targetClass;
        this.originalMethodName = originalMethodName;
        this.targetMethodName = targetMethodName;
        this.target = target;
    }

    /** The generated cut-class list; this stand-in reads the cuts from the method's annotations. */
    public void setCutMatchClassNames(String[] cutMatchClassNames) {
    }

    public void setArgClasses(Class<?>[] argClasses) {
        this.argClasses = argClasses == null ? new Class[0] : argClasses;
    }

    public void setParamNames(String[] paramNames) {
        this.paramNames = paramNames == null ? new String[0] : paramNames;
    }

    public void setReturnClass(Class<?> returnClass) {
        this.returnClass = returnClass;
    }

    public void setInvokeMethod(InvokeMethod invokeMethod, boolean isSuspend) {
        this.invokeMethod = invokeMethod;
    }

    /**
     * Runs the point cuts, then the original body; continuation (Kotlin suspend calls) is unused.
     * What the body throws passes through unwrapped, declared or not (the runtime is Kotlin).
     */
    public Object joinPointExecute(Object[] args, Object continuation) {
        List<Annotation> annotations = new ArrayList<>();
        Method method = getOriginalMethod();
        if (method != null) {
            for (Annotation annotation : method.getDeclaredAnnotations()) {
                if (CUTS.containsKey(annotation.annotationType())) {
                    annotations.add(annotation);
                }
            }
        }
        try {
            return new Proceed(this, annotations, 0, args == null ? new Object[0] : args).proceed();
        } catch (Throwable throwable) {
            throw AopJoinPoint.<RuntimeException>passOn(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T passOn(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /** The annotated method of the source, found by name and argument classes. */
    Method getOriginalMethod() {
        if (originalMethod == null) {
            try {
                originalMethod = targetClass.getDeclaredMethod(originalMethodName, argClasses);
            } catch (NoSuchMethodException e) {
                for (Method method : targetClass.getDeclaredMethods()) {
                    if (method.getName().equals(originalMethodName) && method.getParameterCount() == argClasses.length) {
                        originalMethod = method;
                    }
                }
            }
        }
        return originalMethod;
    }

    private Object invokeTarget(Object[] args) throws Throwable {
        if (invokeMethod != null) {
            return invokeMethod.invoke(target, args);
        }
        Method method = targetClass.getDeclaredMethod(targetMethodName, argClasses);
        method.setAccessible(true);
        try {
            return method.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** One step of the chain: what a point cut sees of the call, and the way on to the next. */
    public static final class Proceed {
        private final AopJoinPoint point;
        private final List<Annotation> annotations;
        private final int index;
        private final Object[] args;

        Proceed(AopJoinPoint point, List<Annotation> annotations, int index, Object[] args) {
            this.point = point;
            this.annotations = annotations;
            this.index = index;
            this.args = args;
        }

        public Object getTarget() {
            return point.target;
        }

        public Class<?> getTargetClass() {
            return point.targetClass;
        }

        /** The annotated method as written (its original name), or null if it can't be found. */
        public Method getTargetMethod() {
            return point.getOriginalMethod();
        }

        public Object[] getArgs() {
            return args.clone();
        }

        public String[] getParamNames() {
            return point.paramNames.clone();
        }

        public Class<?> getReturnType() {
            return point.returnClass;
        }

        /** Runs the next point cut, or the original body after the last; may be called again. */
        public Object proceed() throws Throwable {
            return proceed(args);
        }

        public Object proceed(Object... newArgs) throws Throwable {
            if (index == annotations.size()) {
                return point.invokeTarget(newArgs);
            }
            Annotation annotation = annotations.get(index);
            @SuppressWarnings("unchecked")
            Cut<Annotation> cut = (Cut<Annotation>) CUTS.get(annotation.annotationType());
            return cut.invoke(new Proceed(point, annotations, index + 1, newArgs), annotation);
        }

        void proceedQuietly() {
            try {
                proceed();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
