package cn.com.superLei.aoparms.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for AopArms' @TimeLog (library not served). Methods woven with it run through
 * cn.com.superLei.aoparms.aspect.TimeLogAspect, which logs their run time.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TimeLog {
}
