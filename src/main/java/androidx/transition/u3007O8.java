/*
 * An empty final class whose instances are stateless and offer only Object's methods.
 */
package androidx.transition;

public final class u3007O8 {
}
