/*
 * A final class with an empty body, leaving only the implicit public constructor.
 */
package androidx.transition;

public final class Oo0 {
}
