/*
 * Shared Function that casts its argument to long[] and returns whatever
 * Collectors._lambda$averagingLong$39 derives from that array.
 */
package java8.util.stream;

import java8.util.function.Function;

public final class Collectors$$Lambda$48 implements Function {
    public static final Collectors$$Lambda$48 instance = new Collectors$$Lambda$48();

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object value) {
        return Collectors._lambda$averagingLong$39((long[]) value);
    }
}
