package aopbase;

import java.lang.annotation.Annotation;

import joinpoint.AspectJoinPoint;

/**
 * An aspect run around each call of a method that carries annotation T; it goes on with the call
 * through {@link AspectJoinPoint#proceed()} or returns without it.
 */
public interface PointCut<T extends Annotation> {

    Object invoke(AspectJoinPoint joinPoint, T annotation) throws Throwable;
}
