/*
 * Carries the same three grouping functions as the concurrent grouping accumulator. It hands them,
 * with the map and the element, to Collectors._lambda$groupingByConcurrent$61 instead of the $59
 * variant. The two classes match in fields and construction. A change to the parameter order here
 * must be repeated in the constructor, in create and in the call inside accept, because the fields
 * are passed positionally.
 */
package java8.util.stream;

import java.util.concurrent.ConcurrentMap;

import java8.util.function.BiConsumer;
import java8.util.function.Function;
import java8.util.function.Supplier;

/**
 * A {@link BiConsumer} for {@link Collectors#groupingByConcurrent(Function, Supplier, Collector)}.
 */
public final class ConcurrentGroupingMerger implements BiConsumer<ConcurrentMap<Object, Object>, Object> {

    public final Function<Object, Object> classifier;
    public final Supplier<Object> downstreamSupplier;
    public final BiConsumer<Object, Object> downstreamAccumulator;

    public ConcurrentGroupingMerger(Function<Object, Object> classifier, Supplier<Object> downstreamSupplier,
            BiConsumer<Object, Object> downstreamAccumulator) {
        this.classifier = classifier;
        this.downstreamSupplier = downstreamSupplier;
        this.downstreamAccumulator = downstreamAccumulator;
    }

    /**
     * Returns a new merger on every call. The arguments are stored as given, with no null checks.
     */
    public static BiConsumer<ConcurrentMap<Object, Object>, Object> create(
            Function<Object, Object> classifier,
            Supplier<Object> downstreamSupplier,
            BiConsumer<Object, Object> downstreamAccumulator) {
        return new ConcurrentGroupingMerger(classifier, downstreamSupplier, downstreamAccumulator);
    }

    @Override
    public void accept(ConcurrentMap<Object, Object> m, Object t) {
        Collectors._lambda$groupingByConcurrent$61(classifier, downstreamSupplier, downstreamAccumulator, m, t);
    }
}
