/*
 * Shared, stateless Function that casts its argument to Set and returns whatever
 * Collectors._lambda$toUnmodifiableSet$10 makes of it.
 */
package java8.util.stream;

import java.util.Set;

import java8.util.function.Function;

public final class Collectors$$Lambda$14 implements Function {
    /**
     * Created once at class load; lambdaFactory$ returns this same object on every call.
     */
    public static final Collectors$$Lambda$14 instance = new Collectors$$Lambda$14();

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object value) {
        return Collectors._lambda$toUnmodifiableSet$10((Set) value);
    }
}
