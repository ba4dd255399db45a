/*
 * Shared Supplier that hands each get to Collectors._lambda$summingLong$24 and returns its result
 * unchanged.
 */
package java8.util.stream;

import java8.util.function.Supplier;

public final class Collectors$$Lambda$33 implements Supplier {
    public static final Collectors$$Lambda$33 instance = new Collectors$$Lambda$33();

    public static Supplier lambdaFactory$() {
        return instance;
    }

    @Override
    public Object get() {
        return Collectors._lambda$summingLong$24();
    }
}
