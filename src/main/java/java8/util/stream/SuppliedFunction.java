/*
 * Turns a stored supplier into a Function. Each apply forwards the supplier and the argument to
 * Collectors._lambda$null$60 and hands back what it returns. create builds a new instance per
 * call.
 */
package java8.util.stream;

import java8.util.function.Function;
import java8.util.function.Supplier;

public final class SuppliedFunction implements Function<Object, Object> {

    public final Supplier<Object> supplier;

    public SuppliedFunction(Supplier<Object> supplier) {
        this.supplier = supplier;
    }

    public static Function<Object, Object> create(Supplier<Object> supplier) {
        return new SuppliedFunction(supplier);
    }

    @Override
    public Object apply(Object u) {
        return Collectors._lambda$null$60(supplier, u);
    }
}
