/*
 * Declares a final class with no fields, constructors or methods.
 */
package log;

public final class EmptyHolder {
}
