/*
 * Keeps the downstream finisher so a completed ConcurrentMap can be turned into the final result.
 * apply passes the finisher and the map to Collectors._lambda$groupingByConcurrent$63 and returns
 * its result, which is typed Object rather than map.
 */
package java8.util.stream;

import java.util.concurrent.ConcurrentMap;

import java8.util.function.Function;

/**
 * A {@link Function} for {@link Collectors#groupingByConcurrent(Function, Supplier, Collector)}.
 */
public final class ConcurrentGroupingFinisher implements Function<ConcurrentMap<Object, Object>, Object> {

    public final Function<Object, Object> downstreamFinisher;

    public ConcurrentGroupingFinisher(Function<Object, Object> downstreamFinisher) {
        this.downstreamFinisher = downstreamFinisher;
    }

    /**
     * Builds a fresh wrapper on each call; nothing is cached here.
     */
    public static Function<ConcurrentMap<Object, Object>, Object> create(Function<Object, Object> downstreamFinisher) {
        return new ConcurrentGroupingFinisher(downstreamFinisher);
    }

    @Override
    public Object apply(ConcurrentMap<Object, Object> m) {
        return Collectors._lambda$groupingByConcurrent$63(downstreamFinisher, m);
    }
}
