/*
 * Plain-Map counterpart of the concurrent map accumulator. On each accept, the stored key mapper,
 * value mapper and merge function go with the Map and the element to Collectors._lambda$toMap$68.
 * Duplicate-key handling is left to that call and the merge function, and nothing here
 * synchronizes access to the map.
 */
package java8.util.stream;

import java.util.Map;

import java8.util.function.BiConsumer;
import java8.util.function.BinaryOperator;
import java8.util.function.Function;

/**
 * A {@link BiConsumer} for {@link Collectors#toMap(Function, Function, BinaryOperator, Supplier)}.
 */
public final class ToMapAccumulator implements BiConsumer<Map<Object, Object>, Object> {

    public final Function<Object, Object> keyMapper;
    public final Function<Object, Object> valueMapper;
    public final BinaryOperator<Object> mergeFunction;

    public ToMapAccumulator(Function<Object, Object> keyMapper, Function<Object, Object> valueMapper,
            BinaryOperator<Object> mergeFunction) {
        this.keyMapper = keyMapper;
        this.valueMapper = valueMapper;
        this.mergeFunction = mergeFunction;
    }

    /**
     * Builds a new instance each time. Key mapper and value mapper share a type, so passing them
     * in the wrong order still compiles.
     */
    public static BiConsumer<Map<Object, Object>, Object> create(
            Function<Object, Object> keyMapper,
            Function<Object, Object> valueMapper,
            BinaryOperator<Object> mergeFunction) {
        return new ToMapAccumulator(keyMapper, valueMapper, mergeFunction);
    }

    @Override
    public void accept(Map<Object, Object> m, Object t) {
        Collectors._lambda$toMap$68(keyMapper, valueMapper, mergeFunction, m, t);
    }
}
