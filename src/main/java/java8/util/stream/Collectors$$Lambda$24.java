/*
 * BinaryOperator over two ConcurrentMap values that holds a caller-supplied BinaryOperator and
 * passes it, followed by both maps, to Collectors._lambda$mapMergerConcurrent$14.
 */
package java8.util.stream;

import java.util.concurrent.ConcurrentMap;

import java8.util.function.BinaryOperator;

public final class Collectors$$Lambda$24 implements BinaryOperator {
    /**
     * Fixed at construction; the same operator is used for every apply on this instance.
     */
    public final BinaryOperator arg$1;

    public Collectors$$Lambda$24(BinaryOperator binaryOperator) {
        this.arg$1 = binaryOperator;
    }

    public static BinaryOperator lambdaFactory$(BinaryOperator binaryOperator) {
        return new Collectors$$Lambda$24(binaryOperator);
    }

    @Override
    public Object apply(Object first, Object second) {
        return Collectors._lambda$mapMergerConcurrent$14(this.arg$1, (ConcurrentMap) first, (ConcurrentMap) second);
    }
}
