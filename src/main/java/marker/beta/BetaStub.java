/*
 * Declares a final class with no fields, constructors or methods.
 */
package marker.beta;

public final class BetaStub {
}
