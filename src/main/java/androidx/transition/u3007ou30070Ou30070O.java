package androidx.transition;

/**
 * An empty final class that can be instantiated but holds nothing.
 */
public final class u3007ou30070Ou30070O {
}
