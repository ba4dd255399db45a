/*
 * Shared Function that casts its argument to double[] and returns whatever
 * Collectors._lambda$summingDouble$31 derives from that array.
 */
package java8.util.stream;

import java8.util.function.Function;

public final class Collectors$$Lambda$40 implements Function {
    public static final Collectors$$Lambda$40 instance = new Collectors$$Lambda$40();

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object value) {
        return Collectors._lambda$summingDouble$31((double[]) value);
    }
}
