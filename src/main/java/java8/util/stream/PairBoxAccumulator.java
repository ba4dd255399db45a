/*
 * Stateless accumulator that forwards each element to add on the PairBox it is given; create
 * returns one shared instance. A null box makes accept throw NullPointerException.
 */
package java8.util.stream;

import java8.util.function.BiConsumer;

/**
 * A {@link BiConsumer} for {@link Collectors#teeing(Collector, Collector, BiFunction)}.
 */
public final class PairBoxAccumulator implements BiConsumer<PairBox<Object, Object>, Object> {

    public static final PairBoxAccumulator instance = new PairBoxAccumulator();

    public PairBoxAccumulator() {}

    public static BiConsumer<PairBox<Object, Object>, Object> create() {
        return instance;
    }

    @Override
    public void accept(PairBox<Object, Object> t, Object v) {
        t.add(v);
    }
}
