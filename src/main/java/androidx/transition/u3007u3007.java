package androidx.transition;

/**
 * Declares a final class with no members that cannot serve as a superclass.
 */
public final class u3007u3007 {
}
