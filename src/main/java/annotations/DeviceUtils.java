/*
 * Declares a source-only type annotation holding builder and build method names, a setter prefix
 * and a toBuilder flag, all with defaults.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface DeviceUtils {
    String builderMethodName() default "builder";
    String buildMethodName() default "build";
    String setterPrefix() default "";
    boolean toBuilder() default false;
}
