/*
 * Declares a source-only type annotation with nested Include and Exclude field markers, an inner
 * type name, an enum option and a visibility level.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import lombok.AccessLevel;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface FieldNames {
    String innerTypeName() default "";

    boolean onlyExplicitlyIncluded() default false;

    // Source-only field marker nested in the annotation, written as FieldNames.Include.
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD})
    public @interface Include {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD})
    public @interface Exclude {
    }

    /**@return true = 构建一个基于FieldNames的枚举类型*/
    boolean asEnum() default false;

    AccessLevel level() default AccessLevel.PUBLIC;
}
