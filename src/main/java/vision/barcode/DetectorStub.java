/*
 * A final class with no fields or methods; it only declares this type.
 */
package vision.barcode;

public final class DetectorStub {
}
