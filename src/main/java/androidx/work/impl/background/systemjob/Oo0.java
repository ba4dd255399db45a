package androidx.work.impl.background.systemjob;

/**
 * A final class with an empty body, declaring no fields or methods.
 */
public final class Oo0 {
}
