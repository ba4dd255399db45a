package cn.com.superLei.aoparms.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for AopArms' @MainThread (library not served). A marker only: no weaving here reads it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MainThread {
}
