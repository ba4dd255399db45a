/*
 * A final class with an empty body, so it defines no behavior of its own.
 */
package androidx.transition;

public final class u3007O {
}
