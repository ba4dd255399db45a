/*
 * Shared, stateless ToLongFunction that passes any object, with no cast, to
 * Collectors._lambda$counting$19 and returns the long it produces.
 */
package java8.util.stream;

import java8.util.function.ToLongFunction;

public final class Collectors$$Lambda$28 implements ToLongFunction {
    public static final Collectors$$Lambda$28 instance = new Collectors$$Lambda$28();

    public static ToLongFunction lambdaFactory$() {
        return instance;
    }

    @Override
    public long applyAsLong(Object value) {
        return Collectors._lambda$counting$19(value);
    }
}
