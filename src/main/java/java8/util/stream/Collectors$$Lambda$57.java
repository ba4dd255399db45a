/*
 * Supplier that holds a BinaryOperator and passes it to Collectors._lambda$reducing$48 on every
 * get, returning that method's result unchanged.
 */
package java8.util.stream;

import java8.util.function.BinaryOperator;
import java8.util.function.Supplier;

public final class Collectors$$Lambda$57 implements Supplier {
    public final BinaryOperator arg$1;

    public Collectors$$Lambda$57(BinaryOperator binaryOperator) {
        this.arg$1 = binaryOperator;
    }

    /**
     * Builds a new instance on each call, bound to the given operator.
     */
    public static Supplier lambdaFactory$(BinaryOperator binaryOperator) {
        return new Collectors$$Lambda$57(binaryOperator);
    }

    @Override
    public Object get() {
        return Collectors._lambda$reducing$48(this.arg$1);
    }
}
