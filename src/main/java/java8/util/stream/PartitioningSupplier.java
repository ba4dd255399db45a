/*
 * Produces the starting Partition container on each get by passing the stored downstream collector
 * to Collectors._lambda$partitioningBy$66. Like the partitioning finisher, it keeps the full
 * collector rather than a single function.
 */
package java8.util.stream;

import java8.util.function.Supplier;

/**
 * A {@link Supplier} for {@link Collectors#partitioningBy(Predicate, Collector)}.
 */
public final class PartitioningSupplier implements Supplier<Collectors.Partition<Object>> {

    public final Collector<Object, Object, Object> collector;

    public PartitioningSupplier(Collector<Object, Object, Object> collector) {
        this.collector = collector;
    }

    /**
     * Returns a new supplier per call.
     */
    public static Supplier<Collectors.Partition<Object>> create(Collector<Object, Object, Object> collector) {
        return new PartitioningSupplier(collector);
    }

    @Override
    public Collectors.Partition<Object> get() {
        return Collectors._lambda$partitioningBy$66(collector);
    }
}
