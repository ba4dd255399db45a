/*
 * Stateless combiner that merges two PairBox partial results by calling combine on the left box
 * with the right box as argument. The return value is whatever combine returns, and create yields
 * the shared instance.
 */
package java8.util.stream;

import java8.util.function.BinaryOperator;

/**
 * A {@link BinaryOperator} for {@link Collectors#teeing(Collector, Collector, BiFunction)}.
 */
public final class PairBoxCombiner implements BinaryOperator<PairBox<Object, Object>> {

    public static final PairBoxCombiner instance = new PairBoxCombiner();

    public PairBoxCombiner() {}

    public static BinaryOperator<PairBox<Object, Object>> create() {
        return instance;
    }

    @Override
    public PairBox<Object, Object> apply(PairBox<Object, Object> t, PairBox<Object, Object> u) {
        return t.combine(u);
    }
}
