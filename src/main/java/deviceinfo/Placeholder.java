/*
 * Declares an empty final class with no members.
 */
package deviceinfo;

public final class Placeholder {
}
