package androidx.transition;

/**
 * A final class without members, so it shares no state with other code.
 */
public final class u3007o0u3007o0 {

}
