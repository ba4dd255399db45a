package app.parcel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * Kept in the class file but not visible through reflection at runtime; applies only to class
 * declarations.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@app.meta.KotlinRetention(AnnotationRetention.BINARY)
@app.meta.KotlinTarget(allowedTargets = AnnotationTarget.CLASS)
public @interface ClassMarker {
}
