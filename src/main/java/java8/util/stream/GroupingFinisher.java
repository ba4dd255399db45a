/*
 * Wraps the downstream finisher so a completed grouping Map can be turned into the final result by
 * Collectors._lambda$groupingBy$57. The returned value is typed Object, and its shape is left to
 * that call.
 */
package java8.util.stream;

import java.util.Map;

import java8.util.function.Function;

/**
 * A {@link Function} for {@link Collectors#groupingBy(Function, Supplier, Collector)}.
 */
public final class GroupingFinisher implements Function<Map<Object, Object>, Object> {

    public final Function<Object, Object> downstreamFinisher;

    public GroupingFinisher(Function<Object, Object> downstreamFinisher) {
        this.downstreamFinisher = downstreamFinisher;
    }

    /**
     * Returns a new finisher per call.
     */
    public static Function<Map<Object, Object>, Object> create(Function<Object, Object> downstreamFinisher) {
        return new GroupingFinisher(downstreamFinisher);
    }

    @Override
    public Object apply(Map<Object, Object> m) {
        return Collectors._lambda$groupingBy$57(downstreamFinisher, m);
    }
}
