/*
 * Routes elements into a partition holder. accept passes the stored downstream accumulator, the
 * predicate, the Partition and the element to Collectors._lambda$partitioningBy$64.
 */
package java8.util.stream;

import java8.util.function.BiConsumer;
import java8.util.function.Predicate;

/**
 * A {@link BiConsumer} for {@link Collectors#partitioningBy(Predicate, Collector)}.
 */
public final class PartitioningAccumulator implements BiConsumer<Collectors.Partition<?>, Object> {

    public final BiConsumer<Object, Object> downstreamAccumulator;
    public final Predicate<Object> predicate;

    public PartitioningAccumulator(BiConsumer<Object, Object> downstreamAccumulator, Predicate<Object> predicate) {
        this.downstreamAccumulator = downstreamAccumulator;
        this.predicate = predicate;
    }

    /**
     * Returns a new instance per call. The downstream accumulator comes first and the predicate
     * second, the same order as the fields and the delegated call.
     */
    public static BiConsumer<Collectors.Partition<?>, Object> create(BiConsumer<Object, Object> downstreamAccumulator,
            Predicate<Object> predicate) {
        return new PartitioningAccumulator(downstreamAccumulator, predicate);
    }

    @Override
    public void accept(Collectors.Partition<?> p, Object t) {
        Collectors._lambda$partitioningBy$64(downstreamAccumulator, predicate, p, t);
    }
}
