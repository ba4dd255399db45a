/*
 * Shared Function that casts its argument to int[] and returns whatever
 * Collectors._lambda$summingInt$23 derives from that array.
 */
package java8.util.stream;

import java8.util.function.Function;

public final class Collectors$$Lambda$32 implements Function {
    public static final Collectors$$Lambda$32 instance = new Collectors$$Lambda$32();

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object value) {
        return Collectors._lambda$summingInt$23((int[]) value);
    }
}
