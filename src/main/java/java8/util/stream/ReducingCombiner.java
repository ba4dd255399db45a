/*
 * Combines two Object array holders. It passes the stored operator with both arrays, a first, to
 * Collectors._lambda$reducing$52 and returns the array that call yields. create builds a new
 * instance each time.
 */
package java8.util.stream;

import java8.util.function.BinaryOperator;

/**
 * A {@link BinaryOperator} for {@link Collectors#reducing}.
 */
public final class ReducingCombiner implements BinaryOperator<Object[]> {

    public final BinaryOperator<Object> operator;

    public ReducingCombiner(BinaryOperator<Object> operator) {
        this.operator = operator;
    }

    public static BinaryOperator<Object[]> create(BinaryOperator<Object> operator) {
        return new ReducingCombiner(operator);
    }

    @Override
    public Object[] apply(Object[] a, Object[] b) {
        return Collectors._lambda$reducing$52(operator, a, b);
    }
}
