/*
 * Runtime-retained method annotation linked through AopAnnotation to DelayAwayAspect, which the
 * aspect runtime resolves by reflection when an annotated method runs.
 */
package com.talranex.app.common.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import aspect.DelayAwayAspect;

import annotations.AopAnnotation;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@AopAnnotation(DelayAwayAspect.class)
public @interface DelayAway {
    String id() default "";
}
