/*
 * Stateless combiner that merges two partial collections. It passes both of them, left first, to
 * Collectors._lambda$toCollection$4 and returns whatever that call yields. create returns the
 * single shared instance held in the static field.
 */
package java8.util.stream;

import java.util.Collection;

import java8.util.function.BinaryOperator;

/**
 * A {@link BinaryOperator} for {@link Collectors#toCollection(Supplier)}.
 */
public final class CollectionCombiner implements BinaryOperator<Collection<Object>> {

    public static final CollectionCombiner instance = new CollectionCombiner();

    public CollectionCombiner() {}

    public static BinaryOperator<Collection<Object>> create() {
        return instance;
    }

    @Override
    public Collection<Object> apply(Collection<Object> left, Collection<Object> right) {
        return Collectors._lambda$toCollection$4(left, right);
    }
}
