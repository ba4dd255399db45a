/*
 * Binds one mapper into a two-argument function. apply passes the mapper and both arguments to
 * Collectors._lambda$null$62 and returns its result, and create makes a new instance per call.
 */
package java8.util.stream;

import java8.util.function.BiFunction;
import java8.util.function.Function;

public final class MappedBiFunction implements BiFunction<Object, Object, Object> {

    public final Function<Object, Object> mapper;

    public MappedBiFunction(Function<Object, Object> mapper) {
        this.mapper = mapper;
    }

    public static BiFunction<Object, Object, Object> create(Function<Object, Object> mapper) {
        return new MappedBiFunction(mapper);
    }

    @Override
    public Object apply(Object r, Object u) {
        return Collectors._lambda$null$62(mapper, r, u);
    }
}
