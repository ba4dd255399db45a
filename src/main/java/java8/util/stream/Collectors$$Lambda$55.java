/*
 * Shared Function that casts its argument to Object[] and returns whatever
 * Collectors._lambda$reducing$46 yields for that array.
 */
package java8.util.stream;

import java8.util.function.Function;

public final class Collectors$$Lambda$55 implements Function {
    public static final Collectors$$Lambda$55 instance = new Collectors$$Lambda$55();

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object value) {
        Object[] box = (Object[]) value;
        return Collectors._lambda$reducing$46(box);
    }
}
