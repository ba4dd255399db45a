/*
 * Wraps a supplier as a one-argument function. apply passes the supplier and its argument to
 * Collectors._lambda$null$58 and returns the result, and create makes a new wrapper on each call.
 */
package java8.util.stream;

import java8.util.function.Function;
import java8.util.function.Supplier;

public final class SuppliedFinisher implements Function<Object, Object> {

    public final Supplier<Object> supplier;

    public SuppliedFinisher(Supplier<Object> supplier) {
        this.supplier = supplier;
    }

    public static Function<Object, Object> create(Supplier<Object> supplier) {
        return new SuppliedFinisher(supplier);
    }

    @Override
    public Object apply(Object a) {
        return Collectors._lambda$null$58(supplier, a);
    }
}
