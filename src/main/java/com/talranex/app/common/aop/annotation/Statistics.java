package com.talranex.app.common.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import aspect.StatisticsAspect;

import annotations.AopAnnotation;

/**
 * 功能使用统计注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@AopAnnotation(StatisticsAspect.class)
public @interface Statistics {
    /**
     * 功能ID
     */
    int value();
}
