/*
 * Shared Function that casts its argument to double[] and returns whatever
 * Collectors._lambda$averagingDouble$43 derives from that array.
 */
package java8.util.stream;

import java8.util.function.Function;

public final class Collectors$$Lambda$52 implements Function {
    public static final Collectors$$Lambda$52 instance = new Collectors$$Lambda$52();

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object value) {
        return Collectors._lambda$averagingDouble$43((double[]) value);
    }
}
