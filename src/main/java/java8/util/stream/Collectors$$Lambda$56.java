/*
 * Supplier that keeps one object from construction and passes it to
 * Collectors._lambda$boxSupplier$47 on every get, returning that method's result.
 */
package java8.util.stream;

import java8.util.function.Supplier;

public final class Collectors$$Lambda$56 implements Supplier {
    public final Object arg$1;

    public Collectors$$Lambda$56(Object identity) {
        this.arg$1 = identity;
    }

    public static Supplier lambdaFactory$(Object identity) {
        return new Collectors$$Lambda$56(identity);
    }

    @Override
    public Object get() {
        return Collectors._lambda$boxSupplier$47(this.arg$1);
    }
}
