/*
 * Declares a final class whose body is empty, so nothing can extend it.
 */
package androidx.transition;

public final class u3007Ooo {}
