/*
 * Shared Supplier that creates a fresh, empty StringBuilder on each get, so no two callers share a
 * builder.
 */
package java8.util.stream;

import java8.util.function.Supplier;

public final class Collectors$$Lambda$15 implements Supplier {
    public static final Collectors$$Lambda$15 instance = new Collectors$$Lambda$15();

    public static Supplier lambdaFactory$() {
        return instance;
    }

    @Override
    public Object get() {
        return new StringBuilder();
    }
}
