/*
 * A final class with no members, so nothing can subclass it.
 */
package androidx.transition;

public final class O8u3007oO8u300788 {

}
