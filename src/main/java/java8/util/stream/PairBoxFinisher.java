/*
 * Stateless finisher that ends a PairBox reduction by returning box.get(). create hands back the
 * shared instance, and a null box throws NullPointerException when apply dereferences it.
 */
package java8.util.stream;

import java8.util.function.Function;

/**
 * A {@link Function} for {@link Collectors#teeing(Collector, Collector, BiFunction)}.
 */
public final class PairBoxFinisher implements Function<PairBox<Object, Object>, Object> {

    public static final PairBoxFinisher instance = new PairBoxFinisher();

    public PairBoxFinisher() {}

    public static Function<PairBox<Object, Object>, Object> create() {
        return instance;
    }

    @Override
    public Object apply(PairBox<Object, Object> box) {
        return box.get();
    }
}
