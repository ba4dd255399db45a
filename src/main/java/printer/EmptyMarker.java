/*
 * Declares a final class with no members, which cannot be subclassed.
 */
package printer;

public final class EmptyMarker {
}
