/*
 * Marker for type uses. It is kept in the class file but is not visible at runtime, and its Kotlin
 * meta-annotations give Kotlin the same binary retention and type target.
 */
package app.parcel2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE_USE)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.TYPE})
public @interface BinaryTypeAnnotation {
}
