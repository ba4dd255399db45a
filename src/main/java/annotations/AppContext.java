/*
 * Declares a field or method marker with types and excludes class lists, both empty by default;
 * SOURCE retention keeps it out of class files.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface AppContext {
    Class<?>[] types() default {};
    /**@return 开发者添加这个注释代表当前需要排除的类集合*/
    Class<?>[] excludes() default {};
}
