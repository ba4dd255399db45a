package app.shim;

/** Base of CoreShim; it declares no members. */
public class ConstructorMarker {
}
