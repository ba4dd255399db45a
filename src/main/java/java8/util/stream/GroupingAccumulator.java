/*
 * Plain-Map counterpart of the concurrent grouping accumulator. It stores the classifier, the
 * downstream supplier and the downstream accumulator. For each element it passes them, with the
 * target Map and the element, to Collectors._lambda$groupingBy$55. The map is typed as a plain Map
 * and nothing here synchronizes, so any coordination between threads is left to the map and to the
 * caller.
 */
package java8.util.stream;

import java.util.Map;

import java8.util.function.BiConsumer;
import java8.util.function.Function;
import java8.util.function.Supplier;

/**
 * A {@link BiConsumer} for {@link Collectors#groupingBy(Function, Supplier, Collector)}.
 */
public final class GroupingAccumulator implements BiConsumer<Map<Object, Object>, Object> {

    public final Function<Object, Object> classifier;
    public final Supplier<Object> downstreamSupplier;
    public final BiConsumer<Object, Object> downstreamAccumulator;

    public GroupingAccumulator(Function<Object, Object> classifier, Supplier<Object> downstreamSupplier,
            BiConsumer<Object, Object> downstreamAccumulator) {
        this.classifier = classifier;
        this.downstreamSupplier = downstreamSupplier;
        this.downstreamAccumulator = downstreamAccumulator;
    }

    /**
     * Creates a new accumulator each time, storing the three functions exactly as passed.
     */
    public static BiConsumer<Map<Object, Object>, Object> create(
            Function<Object, Object> classifier,
            Supplier<Object> downstreamSupplier,
            BiConsumer<Object, Object> downstreamAccumulator) {
        return new GroupingAccumulator(classifier, downstreamSupplier, downstreamAccumulator);
    }

    @Override
    public void accept(Map<Object, Object> m, Object t) {
        Collectors._lambda$groupingBy$55(classifier, downstreamSupplier, downstreamAccumulator, m, t);
    }
}
