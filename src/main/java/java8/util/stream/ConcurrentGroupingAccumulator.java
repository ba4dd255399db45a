/*
 * Holds the classifier, the downstream supplier and the downstream accumulator that a concurrent
 * grouping needs for every element. accept forwards all three, together with the target
 * ConcurrentMap and the element, to Collectors._lambda$groupingByConcurrent$59. The three fields
 * are public and final and are set once by the constructor. One instance can therefore be reused
 * for any number of elements and maps without carrying state between calls.
 */
package java8.util.stream;

import java.util.concurrent.ConcurrentMap;

import java8.util.function.BiConsumer;
import java8.util.function.Function;
import java8.util.function.Supplier;

/**
 * A {@link BiConsumer} for {@link Collectors#groupingByConcurrent(Function, Supplier, Collector)}.
 */
public final class ConcurrentGroupingAccumulator implements BiConsumer<ConcurrentMap<Object, Object>, Object> {

    public final Function<Object, Object> classifier;
    public final Supplier<Object> downstreamSupplier;
    public final BiConsumer<Object, Object> downstreamAccumulator;

    public ConcurrentGroupingAccumulator(Function<Object, Object> classifier,
            Supplier<Object> downstreamSupplier, BiConsumer<Object, Object> downstreamAccumulator) {
        this.classifier = classifier;
        this.downstreamSupplier = downstreamSupplier;
        this.downstreamAccumulator = downstreamAccumulator;
    }

    /**
     * Factory that wraps the constructor and returns the result typed as a BiConsumer over
     * ConcurrentMap. A new instance is made per call.
     */
    public static BiConsumer<ConcurrentMap<Object, Object>, Object> create(
            Function<Object, Object> classifier,
            Supplier<Object> downstreamSupplier,
            BiConsumer<Object, Object> downstreamAccumulator) {
        return new ConcurrentGroupingAccumulator(classifier, downstreamSupplier, downstreamAccumulator);
    }

    @Override
    public void accept(ConcurrentMap<Object, Object> m, Object t) {
        Collectors._lambda$groupingByConcurrent$59(classifier, downstreamSupplier, downstreamAccumulator, m, t);
    }
}
