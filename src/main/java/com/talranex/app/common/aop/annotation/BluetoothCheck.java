package com.talranex.app.common.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import aspect.BluetoothCheckAspect;

import annotations.AopAnnotation;

/**
 * 蓝牙状态检测注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@AopAnnotation(BluetoothCheckAspect.class)
public @interface BluetoothCheck {
}
