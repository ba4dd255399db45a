package app.shim;

/** Base of the shims; it declares no members. */
public class ShimBase {
}
