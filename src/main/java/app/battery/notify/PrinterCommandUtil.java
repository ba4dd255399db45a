/*
 * Declares an empty final class with no fields or methods.
 */
package app.battery.notify;

public final class PrinterCommandUtil {
}
