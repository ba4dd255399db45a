/*
 * Adapts a two-argument accumulator into a one-argument Consumer by fixing the container when the
 * object is built. Each accept hands the stored accumulator, the stored container and the incoming
 * element to Collectors._lambda$null$16.
 */
package java8.util.stream;

import java8.util.function.BiConsumer;
import java8.util.function.Consumer;

/**
 * A {@link Consumer} that passes each element on together with a fixed container.
 */
public final class BoundConsumer implements Consumer<Object> {

    public final BiConsumer<Object, Object> accumulator;
    public final Object container;

    public BoundConsumer(BiConsumer<Object, Object> accumulator, Object container) {
        this.accumulator = accumulator;
        this.container = container;
    }

    /**
     * Returns a new wrapper on every call, so two calls with equal arguments give distinct
     * objects.
     */
    public static Consumer<Object> create(BiConsumer<Object, Object> accumulator, Object container) {
        return new BoundConsumer(accumulator, container);
    }
	
    @Override
    public void accept(Object t) {
        Collectors._lambda$null$16(accumulator, container, t);
    }
}
