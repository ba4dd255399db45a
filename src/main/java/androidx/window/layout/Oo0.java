package androidx.window.layout;

/**
 * A final class with no fields or methods in the window layout package.
 */
public final class Oo0 {
}
