/*
 * Shared Function that casts its argument to long[] and returns whatever
 * Collectors._lambda$averagingInt$35 derives from that array.
 */
package java8.util.stream;

import java8.util.function.Function;

public final class Collectors$$Lambda$44 implements Function {
    public static final Collectors$$Lambda$44 instance = new Collectors$$Lambda$44();

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object value) {
        return Collectors._lambda$averagingInt$35((long[]) value);
    }
}
