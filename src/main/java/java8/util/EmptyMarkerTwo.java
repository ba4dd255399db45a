/*
 * Declares an empty final class with no members or behavior.
 */
package java8.util;

public final class EmptyMarkerTwo {}
