/*
 * Declares a source-only type annotation whose single access attribute takes a Lombok AccessLevel
 * and defaults to PUBLIC.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import lombok.AccessLevel;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface ConstructorMarker {
    /**@return 访问权限*/
    AccessLevel access() default AccessLevel.PUBLIC;
}
