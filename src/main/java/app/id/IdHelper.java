/*
 * Declares an empty final class that has no members at all.
 */
package app.id;

public final class IdHelper {
}
