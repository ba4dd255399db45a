/*
 * Stateless finisher that turns the array holder into the final value through
 * Collectors._lambda$reducing$53. create returns the one shared instance.
 */
package java8.util.stream;

import java8.util.function.Function;

/**
 * A {@link Function} for {@link Collectors#reducing}.
 */
public final class ReducingFinisher implements Function<Object[], Object> {

    public static final ReducingFinisher instance = new ReducingFinisher();

    public ReducingFinisher() {}

    public static Function<Object[], Object> create() {
        return instance;
    }

    @Override
    public Object apply(Object[] r) {
        return Collectors._lambda$reducing$53(r);
    }
}
