/*
 * Shared, stateless BinaryOperator that casts both arguments to double[] and returns the result of
 * Collectors._lambda$averagingDouble$42 on them.
 */
package java8.util.stream;

import java8.util.function.BinaryOperator;

public final class Collectors$$Lambda$51 implements BinaryOperator {
    public static final Collectors$$Lambda$51 instance = new Collectors$$Lambda$51();

    public static BinaryOperator lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object first, Object second) {
        // A wrong array type fails at this cast, before Collectors is entered.
        double[] left = (double[]) first;
        double[] right = (double[]) second;
        return Collectors._lambda$averagingDouble$42(left, right);
    }
}
