/*
 * BinaryOperator over two Map values that carries a caller-supplied BinaryOperator and passes it,
 * with both maps, to Collectors._lambda$mapMerger$13.
 */
package java8.util.stream;

import java.util.Map;

import java8.util.function.BinaryOperator;

public final class Collectors$$Lambda$23 implements BinaryOperator {
    public final BinaryOperator arg$1;

    public Collectors$$Lambda$23(BinaryOperator binaryOperator) {
        this.arg$1 = binaryOperator;
    }

    /**
     * Builds a new instance on each call, since each one is bound to its own operator.
     */
    public static BinaryOperator lambdaFactory$(BinaryOperator binaryOperator) {
        return new Collectors$$Lambda$23(binaryOperator);
    }

    @Override
    public Object apply(Object first, Object second) {
        return Collectors._lambda$mapMerger$13(this.arg$1, (Map) first, (Map) second);
    }
}
