/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package app.battery.notify;

public final class Reserved {
}
