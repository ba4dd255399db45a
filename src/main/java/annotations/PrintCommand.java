/*
 * Declares a source-only annotation for fields and types with an AccessLevel value, PUBLIC by
 * default, and an onMethod Hint array.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import lombok.AccessLevel;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD,ElementType.TYPE})
public @interface PrintCommand {
    AccessLevel value() default AccessLevel.PUBLIC;

    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    @Target({})
    public static @interface Hint {}

    Hint[] onMethod() default {};
}
