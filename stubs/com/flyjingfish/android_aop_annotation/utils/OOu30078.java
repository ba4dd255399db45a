package com.flyjingfish.android_aop_annotation.utils;

import aop.AopJoinPoint;

/**
 * Stand-in for AndroidAOP's join point holder (decompiler name, library not served): keeps the
 * lazily built join point of a static woven method.
 */
public class OOu30078 {
    private volatile AopJoinPoint joinPoint;

    public AopJoinPoint getJoinPoint() {
        return joinPoint;
    }

    public void setJoinPoint(AopJoinPoint joinPoint) {
        this.joinPoint = joinPoint;
    }
}
