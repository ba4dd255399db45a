/*
 * Stores the key mapper, the value mapper and the merge function. For each element it hands them,
 * with the target ConcurrentMap and the element, to Collectors._lambda$toConcurrentMap$69. The
 * merge function goes along with every call, so how duplicate keys are resolved is decided in that
 * call, not here. The fields are final, so one instance serves any number of elements.
 */
package java8.util.stream;

import java.util.concurrent.ConcurrentMap;

import java8.util.function.BiConsumer;
import java8.util.function.BinaryOperator;
import java8.util.function.Function;

/**
 * A {@link BiConsumer} for
 * {@link Collectors#toConcurrentMap(Function, Function, BinaryOperator, Supplier)}.
 */
public final class ToConcurrentMapAccumulator implements BiConsumer<ConcurrentMap<Object, Object>, Object> {

    public final Function<Object, Object> keyMapper;
    public final Function<Object, Object> valueMapper;
    public final BinaryOperator<Object> mergeFunction;

    public ToConcurrentMapAccumulator(Function<Object, Object> keyMapper, Function<Object, Object> valueMapper,
            BinaryOperator<Object> mergeFunction) {
        this.keyMapper = keyMapper;
        this.valueMapper = valueMapper;
        this.mergeFunction = mergeFunction;
    }

    /**
     * Returns a new accumulator per call. The two mappers share one type, so passing them in the
     * wrong order compiles without complaint.
     */
    public static BiConsumer<ConcurrentMap<Object, Object>, Object> create(
            Function<Object, Object> keyMapper, 
            Function<Object, Object> valueMapper,
            BinaryOperator<Object> mergeFunction) {
        return new ToConcurrentMapAccumulator(keyMapper, valueMapper, mergeFunction);
    }

    @Override
    public void accept(ConcurrentMap<Object, Object> m, Object u) {
        Collectors._lambda$toConcurrentMap$69(keyMapper, valueMapper, mergeFunction, m, u);
    }
}
