/*
 * Holds the whole downstream collector rather than only its finisher. On apply it passes the
 * collector and the completed Partition to Collectors._lambda$partitioningBy$67 and returns the
 * result as Object.
 */
package java8.util.stream;

import java8.util.function.Function;

/**
 * A {@link Function} for {@link Collectors#partitioningBy(Predicate, Collector)}.
 */
public final class PartitioningFinisher implements Function<Collectors.Partition<Object>, Object> {

    public final Collector<Object, Object, Object> collector;

    public PartitioningFinisher(Collector<Object, Object, Object> collector) {
        this.collector = collector;
    }

    /**
     * Returns a new finisher on every call.
     */
    public static Function<Collectors.Partition<Object>, Object> create(Collector<Object, Object, Object> collector) {
        return new PartitioningFinisher(collector);
    }

    @Override
    public Object apply(Collectors.Partition<Object> result) {
        return Collectors._lambda$partitioningBy$67(collector, result);
    }
}
