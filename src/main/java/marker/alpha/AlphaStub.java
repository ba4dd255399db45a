/*
 * Declares a final class with no fields, constructors or methods.
 */
package marker.alpha;

public final class AlphaStub {
}
