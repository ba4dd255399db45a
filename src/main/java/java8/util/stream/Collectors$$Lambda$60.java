/*
 * Shared Function that casts its argument to OptionalBox and returns whatever
 * Collectors._lambda$reducing$50 produces from it.
 */
package java8.util.stream;

import java8.util.function.Function;

public final class Collectors$$Lambda$60 implements Function {
    public static final Collectors$$Lambda$60 instance = new Collectors$$Lambda$60();

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object value) {
        return Collectors._lambda$reducing$50((OptionalBox) value);
    }
}
