/*
 * Shared, stateless BinaryOperator that hands two Set arguments to
 * Collectors._lambda$toUnmodifiableSet$9 and returns its result.
 */
package java8.util.stream;

import java.util.Set;

import java8.util.function.BinaryOperator;

public final class Collectors$$Lambda$13 implements BinaryOperator {
    public static final Collectors$$Lambda$13 instance = new Collectors$$Lambda$13();

    public static BinaryOperator lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object first, Object second) {
        // A non-Set argument fails the cast with ClassCastException.
        return Collectors._lambda$toUnmodifiableSet$9((Set) first, (Set) second);
    }
}
