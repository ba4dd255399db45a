/*
 * Wraps a double array and an index-based operation as an int consumer, so each accepted index is
 * handed to ArrayOps.applyAt together with that array and operation.
 */
package java8.util;

public final class DoubleArrayIntConsumer implements Functional.IntConsumer {
    public final double[] values;
    public final Functional.IndexFunction operation;
    public DoubleArrayIntConsumer(final double[] values, final Functional.IndexFunction operation) {
        this.values = values;
        this.operation = operation;
    }
    @Override
    public void accept(final int pidx) {
        // No bounds check happens here; the index goes to applyAt exactly as received.
        ArrayOps.applyAt(values, operation, pidx);
    }
    /**
     * Static factory that does the same as calling the constructor.
     */
    public static Functional.IntConsumer lambdaFactory$(final double[] values, final Functional.IndexFunction operation) {
        return new DoubleArrayIntConsumer(values, operation);
    }
}
