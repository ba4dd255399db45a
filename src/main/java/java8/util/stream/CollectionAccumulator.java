/*
 * Stateless accumulator that appends each element to the collection it is handed, through
 * Collection.add. create returns the one shared instance.
 */
package java8.util.stream;

import java.util.Collection;

import java8.util.function.BiConsumer;

/**
 * A {@link BiConsumer} for {@link Collectors#toCollection(Supplier)}.
 */
public final class CollectionAccumulator implements BiConsumer<Collection<Object>, Object> {

    public static final CollectionAccumulator instance = new CollectionAccumulator();

    public CollectionAccumulator() {}

    public static BiConsumer<Collection<Object>, Object> create() {
        return instance;
    }

    @Override
    public void accept(Collection<Object> c, Object t) {
        // Whether the element is kept follows the collection's own add contract. A Set drops
        // duplicates, and a collection that refuses nulls throws.
        c.add(t);
    }
}
