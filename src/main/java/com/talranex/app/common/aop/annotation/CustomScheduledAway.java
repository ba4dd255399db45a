/*
 * Runtime-retained method annotation whose AopAnnotation meta-annotation points to
 * CustomScheduledAwayAspect, so the aspect runtime can find its handler by reflection.
 */
package com.talranex.app.common.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import aspect.CustomScheduledAwayAspect;

import annotations.AopAnnotation;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@AopAnnotation(CustomScheduledAwayAspect.class)
public @interface CustomScheduledAway {
    String id() default "";
}
