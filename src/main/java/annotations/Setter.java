/*
 * Declares a source-only annotation for fields and types with an AccessLevel defaulting to PUBLIC
 * and Hint arrays for methods and parameters.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import lombok.AccessLevel;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Setter {
    AccessLevel value() default AccessLevel.PUBLIC;
    Hint[] onMethod() default {};

    Hint[] onParam() default {};

    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    @Target({})
    public static @interface Hint {}
}
