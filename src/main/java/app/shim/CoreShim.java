package app.shim;

/**
 * Adds no members to ConstructorMarker and, being final, cannot be subclassed.
 */
public final class CoreShim extends ConstructorMarker {
}
