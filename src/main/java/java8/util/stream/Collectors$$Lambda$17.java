/*
 * Shared, stateless BinaryOperator that combines two StringBuilder values through
 * Collectors._lambda$joining$11 and returns that method's result.
 */
package java8.util.stream;

import java8.util.function.BinaryOperator;

public final class Collectors$$Lambda$17 implements BinaryOperator {
    public static final Collectors$$Lambda$17 instance = new Collectors$$Lambda$17();

    public static BinaryOperator lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object first, Object second) {
        // Arguments keep their order when passed on; a non-StringBuilder argument fails the cast.
        return Collectors._lambda$joining$11((StringBuilder) first, (StringBuilder) second);
    }
}
