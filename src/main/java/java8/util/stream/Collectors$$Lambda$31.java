/*
 * Shared, stateless BinaryOperator that casts both arguments to int[] and returns the result of
 * Collectors._lambda$summingInt$22 on them.
 */
package java8.util.stream;

import java8.util.function.BinaryOperator;

public final class Collectors$$Lambda$31 implements BinaryOperator {
    public static final Collectors$$Lambda$31 instance = new Collectors$$Lambda$31();

    public static BinaryOperator lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object first, Object second) {
        // Because the casts come first, a wrong array type fails here, before Collectors is
        // entered.
        int[] left = (int[]) first;
        int[] right = (int[]) second;
        return Collectors._lambda$summingInt$22(left, right);
    }
}
