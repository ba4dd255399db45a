/*
 * Stateless combiner for two IntSummaryStatistics partial results. apply returns the result of
 * Collectors._lambda$summarizingInt$71 for the pair, and create returns the shared static
 * instance.
 */
package java8.util.stream;

import java8.util.IntSummaryStatistics;
import java8.util.function.BinaryOperator;

/**
 * A {@link BinaryOperator} for {@link Collectors#summarizingInt(ToIntFunction)}.
 */
public final class IntSummarizingCombiner implements BinaryOperator<IntSummaryStatistics> {

    public static final IntSummarizingCombiner instance = new IntSummarizingCombiner();

    public IntSummarizingCombiner() {}

    public static BinaryOperator<IntSummaryStatistics> create() {
        return instance;
    }

    @Override
    public IntSummaryStatistics apply(IntSummaryStatistics a, IntSummaryStatistics b) {
        return Collectors._lambda$summarizingInt$71(a, b);
    }
}
