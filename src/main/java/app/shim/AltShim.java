/*
 * Adds no members to ShimBase and, being final, cannot be subclassed.
 */
package app.shim;

public final class AltShim extends ShimBase {
}
