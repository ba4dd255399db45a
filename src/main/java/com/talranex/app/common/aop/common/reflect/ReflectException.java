package com.talranex.app.common.aop.common.reflect;

/**
 * A reflective call that could not be made.
 */
public class ReflectException extends RuntimeException {

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }
}
