/*
 * Marker interface with no members; ResponseCallback casts its target to PrinterCommander or
 * DevCheckListener.
 */
package app.printer;

public interface ConnectionTarget {
}
