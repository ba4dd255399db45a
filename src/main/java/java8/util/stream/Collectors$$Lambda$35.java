/*
 * Shared, stateless BinaryOperator that casts both arguments to long[] and returns the result of
 * Collectors._lambda$summingLong$26 on them.
 */
package java8.util.stream;

import java8.util.function.BinaryOperator;

public final class Collectors$$Lambda$35 implements BinaryOperator {
    public static final Collectors$$Lambda$35 instance = new Collectors$$Lambda$35();

    public static BinaryOperator lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object first, Object second) {
        // A wrong array type fails at this cast, before Collectors is entered.
        long[] left = (long[]) first;
        long[] right = (long[]) second;
        return Collectors._lambda$summingLong$26(left, right);
    }
}
