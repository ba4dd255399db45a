package com.talranex.app.common.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import aspect.CustomScheduledAspect;

import annotations.AopAnnotation;

/**
 * Re-runs the annotated method every interval ms, after initialDelay + interval, repeatCount times, then calls
 * the target's method named taskExpiredCallback. A task without an id does not run; CustomScheduledAway with the
 * same id cancels it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@AopAnnotation(CustomScheduledAspect.class)
public @interface CustomScheduled {
    String id() default "";

    long initialDelay() default 0;

    long interval() default 0;

    int repeatCount() default 0;

    String taskExpiredCallback() default "";
}
