/*
 * Declares a final class that carries no fields, methods or state.
 */
package androidx.transition;

public final class OOu30078 {
}
