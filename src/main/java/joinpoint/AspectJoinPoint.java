package joinpoint;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import aop.AopJoinPoint;
import aopbase.PointCut;
import aopbase.PointCutCreator;
import aopmeta.PointCutMapping;

/**
 * The call that a point cut runs around: its target, method and arguments, and the way on to the
 * method (through the AOP runtime's join point).
 */
public class AspectJoinPoint {

    private final AopJoinPoint.Proceed proceed;

    public AspectJoinPoint(AopJoinPoint.Proceed proceed) {
        this.proceed = proceed;
    }

    public Object getTarget() {
        return proceed.getTarget();
    }

    public Method getTargetMethod() {
        return proceed.getTargetMethod();
    }

    public Object[] getArgs() {
        return proceed.getArgs();
    }

    public Object proceed() throws Throwable {
        return proceed.proceed();
    }

    public Object proceed(Object... args) throws Throwable {
        return proceed.proceed(args);
    }

    /**
     * Registers each creator's point cut with the AOP runtime, for the annotation that its
     * newInstance's PointCutMapping names; every call gets a fresh point cut.
     */
    @SuppressWarnings("unchecked")
    public static void register(PointCutCreator... creators) {
        for (PointCutCreator creator : creators) {
            try {
                Method newInstance = creator.getClass().getMethod("newInstance");
                String name = newInstance.getAnnotation(PointCutMapping.class).value().replaceFirst("^@", "");
                Class<? extends Annotation> type = (Class<? extends Annotation>) Class.forName(name);
                AopJoinPoint.addPointCut(type, (point, annotation) ->
                        ((PointCut<Annotation>) creator.newInstance()).invoke(new AspectJoinPoint(point), annotation));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no annotation for " + creator.getClass().getName(), e);
            }
        }
    }
}
