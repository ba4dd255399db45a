/*
 * Merges two Partition partial results. It passes the stored downstream combiner and the left and
 * right partitions, in that order, to Collectors._lambda$partitioningBy$65 and returns the
 * Partition that call gives back.
 */
package java8.util.stream;

import java8.util.function.BinaryOperator;

/**
 * A {@link BinaryOperator} for {@link Collectors#partitioningBy(Predicate, Collector)}.
 */
public final class PartitioningCombiner implements BinaryOperator<Collectors.Partition<Object>> {

    public final BinaryOperator<Object> downstreamCombiner;

    public PartitioningCombiner(BinaryOperator<Object> downstreamCombiner) {
        this.downstreamCombiner = downstreamCombiner;
    }

    /**
     * Builds a fresh combiner per call around the given downstream combiner.
     */
    public static BinaryOperator<Collectors.Partition<Object>> create(BinaryOperator<Object> downstreamCombiner) {
        return new PartitioningCombiner(downstreamCombiner);
    }

    @Override
    public Collectors.Partition<Object> apply(Collectors.Partition<Object> left, Collectors.Partition<Object> right) {
        return Collectors._lambda$partitioningBy$65(downstreamCombiner, left, right);
    }
}
