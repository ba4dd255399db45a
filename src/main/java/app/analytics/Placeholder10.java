/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.analytics;

public final class Placeholder10 {}
