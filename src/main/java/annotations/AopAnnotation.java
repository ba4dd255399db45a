package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an annotation type as a point cut run by the given aspect class (value), or a woven
 * method with the name its body keeps (keepName). Read at run time by the AOP runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AopAnnotation {

    Class<?> value() default Void.class;

    String keepName() default "";
}
