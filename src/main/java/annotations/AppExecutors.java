/*
 * Declares a source-only type annotation with a makeFinal flag, false by default, and a Lombok
 * AccessLevel, NONE by default.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import lombok.AccessLevel;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface AppExecutors {
    boolean makeFinal() default false;

    AccessLevel level() default AccessLevel.NONE;
}
