/*
 * BinaryOperator that holds another BinaryOperator and passes it, with both arguments cast to
 * Object[], to Collectors._lambda$reducing$45, returning that method's result.
 */
package java8.util.stream;

import java8.util.function.BinaryOperator;

public final class Collectors$$Lambda$54 implements BinaryOperator {
    public final BinaryOperator arg$1;

    public Collectors$$Lambda$54(BinaryOperator binaryOperator) {
        this.arg$1 = binaryOperator;
    }

    /**
     * Each call creates a new instance bound to the given operator.
     */
    public static BinaryOperator lambdaFactory$(BinaryOperator binaryOperator) {
        return new Collectors$$Lambda$54(binaryOperator);
    }

    @Override
    public Object apply(Object first, Object second) {
        return Collectors._lambda$reducing$45(this.arg$1, (Object[]) first, (Object[]) second);
    }
}
