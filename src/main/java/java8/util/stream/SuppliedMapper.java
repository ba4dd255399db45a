/*
 * Holds a supplier and exposes it as a Function. apply passes the supplier and the argument to
 * Collectors._lambda$null$54 and returns the outcome, and every create call yields a new object.
 */
package java8.util.stream;

import java8.util.function.Function;
import java8.util.function.Supplier;

public final class SuppliedMapper implements Function<Object, Object> {

    public final Supplier<Object> supplier;

    public SuppliedMapper(Supplier<Object> supplier) {
        this.supplier = supplier;
    }

    public static Function<Object, Object> create(Supplier<Object> supplier) {
        return new SuppliedMapper(supplier);
    }

    @Override
    public Object apply(Object t) {
        return Collectors._lambda$null$54(supplier, t);
    }
}
