/*
 * Declares an empty final class with no fields or methods.
 */
package printer.bluetooth.manager;

public final class EmptyMarker {
}
