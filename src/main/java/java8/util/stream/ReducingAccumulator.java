/*
 * Accumulates into an Object array holder. Each accept passes the stored operator, the mapper, the
 * array and the element to Collectors._lambda$reducing$51. accept returns nothing, so the array
 * passed in is the only per-call state it is handed.
 */
package java8.util.stream;

import java8.util.function.BiConsumer;
import java8.util.function.BinaryOperator;
import java8.util.function.Function;

/**
 * A {@link BiConsumer} for {@link Collectors#reducing(Object, Function, BinaryOperator)}.
 */
public final class ReducingAccumulator implements BiConsumer<Object[], Object> {

    public final BinaryOperator<Object> operator;
    public final Function<Object, Object> mapper;

    public ReducingAccumulator(BinaryOperator<Object> operator, Function<Object, Object> mapper) {
        this.operator = operator;
        this.mapper = mapper;
    }

    /**
     * The operator comes before the mapper here, in the constructor and in the delegated call.
     * Keep these three in step when reordering.
     */
    public static BiConsumer<Object[], Object> create(BinaryOperator<Object> operator, Function<Object, Object> mapper) {
        return new ReducingAccumulator(operator, mapper);
    }

    @Override
    public void accept(Object[] b, Object t) {
        Collectors._lambda$reducing$51(operator, mapper, b, t);
    }
}
