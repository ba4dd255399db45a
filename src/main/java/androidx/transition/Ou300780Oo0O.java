/*
 * An empty final class whose instances hold no state and no behavior.
 */
package androidx.transition;

public final class Ou300780Oo0O {

}
