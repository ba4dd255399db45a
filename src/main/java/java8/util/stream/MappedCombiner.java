/*
 * Same shape as the mapped bi-function, but apply routes the mapper and both arguments to
 * Collectors._lambda$null$56. Its result is returned unchanged, and each create call builds a new
 * instance.
 */
package java8.util.stream;

import java8.util.function.BiFunction;
import java8.util.function.Function;

public final class MappedCombiner implements BiFunction<Object, Object, Object> {

    public final Function<Object, Object> mapper;

    public MappedCombiner(Function<Object, Object> mapper) {
        this.mapper = mapper;
    }

    public static BiFunction<Object, Object, Object> create(Function<Object, Object> mapper) {
        return new MappedCombiner(mapper);
    }

    @Override
    public Object apply(Object a, Object u) {
        return Collectors._lambda$null$56(mapper, a, u);
    }
}
