/*
 * Declares a source-only annotation for types and fields with a prefix string array, empty by
 * default, and three boolean flags defaulting to false.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE,ElementType.FIELD})
public @interface OrientationUtils {
    String[] prefix() default {};
    boolean chain() default false;
    boolean makeFinal() default false;
    boolean fluent() default false;
}
