/*
 * Shared, stateless BinaryOperator that casts both arguments to OptionalBox and returns the result
 * of Collectors._lambda$reducing$49 on them, first then second.
 */
package java8.util.stream;

import java8.util.function.BinaryOperator;

public final class Collectors$$Lambda$59 implements BinaryOperator {
    public static final Collectors$$Lambda$59 instance = new Collectors$$Lambda$59();

    public static BinaryOperator lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object first, Object second) {
        OptionalBox left = (OptionalBox) first;
        OptionalBox right = (OptionalBox) second;
        return Collectors._lambda$reducing$49(left, right);
    }
}
