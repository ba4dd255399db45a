/*
 * Declares an empty final class with no declared members.
 */
package app.ble.stub;

public final class ScanStubOne {
}
