/*
 * Declares a final class with no members that no other class may extend.
 */
package androidx.transition;

public final class oo0u3007OOu3007O8 {
}
