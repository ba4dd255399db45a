package com.printer.psdk.frame.father.types.lifecycle;

/** 生命周期检查 */
public interface Checker {
    boolean check(Lifecycle context) throws Exception;
}
