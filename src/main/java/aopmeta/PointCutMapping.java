package aopmeta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a PointCutCreator's newInstance: value is the annotation ("@" and its class name) whose
 * methods the created point cut runs around; pointCutClassName the generated cut's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PointCutMapping {

    String pointCutClassName() default "";

    String value();
}
