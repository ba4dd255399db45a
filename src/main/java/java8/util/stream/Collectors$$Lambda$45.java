/*
 * Shared Supplier that hands each get to Collectors._lambda$averagingLong$36 and returns its
 * result unchanged.
 */
package java8.util.stream;

import java8.util.function.Supplier;

public final class Collectors$$Lambda$45 implements Supplier {
    public static final Collectors$$Lambda$45 instance = new Collectors$$Lambda$45();

    public static Supplier lambdaFactory$() {
        return instance;
    }

    @Override
    public Object get() {
        return Collectors._lambda$averagingLong$36();
    }
}
