/*
 * Tags event classes with a topic string.
 */
package app.topic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记事件类的 topic（源码级注解，不进入运行时）。
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface EventTopic {
    // Only compile-time source tools can read this value; reflection at runtime cannot see it.
    String topic() default "";
}
