package com.flyjingfish.android_aop_core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for AndroidAOP's @Delay (library not served): the woven method runs after delay ms, on
 * the main thread or a background one, and returns null; pending runs are cancelled by id through
 * com.flyjingfish.android_aop_core.utils.O8u3007oO8u300788. Run by aop.AopJoinPoint.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Delay {
    long delay() default 0;

    String id() default "";

    boolean isOnMainThread() default true;
}
