/*
 * Declares a source-only type annotation whose value class array is required, since it has no
 * default, while suppressBaseMethods defaults to true.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface KeepName {
    /**@return 字节码类对象*/
    Class<?>[] value();

    /**
     * @return 是否展开类的继承树以抑制基类方法
     * */
    boolean suppressBaseMethods() default true;
}
