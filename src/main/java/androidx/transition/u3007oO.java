package androidx.transition;

/**
 * A final class with no declared members and only the default public constructor.
 */
public final class u3007oO {
}
