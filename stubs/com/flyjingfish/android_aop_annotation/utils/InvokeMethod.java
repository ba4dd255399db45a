package com.flyjingfish.android_aop_annotation.utils;

/**
 * Stand-in for AndroidAOP's InvokeMethod (the library is not served): the woven invoker that calls
 * the original body of an annotated method on its target with the given arguments.
 */
public interface InvokeMethod {
    Object invoke(Object target, Object[] args);
}
