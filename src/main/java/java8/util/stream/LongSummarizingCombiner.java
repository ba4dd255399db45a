/*
 * Stateless combiner for two LongSummaryStatistics partial results. apply returns what
 * Collectors._lambda$summarizingLong$73 yields for a and b, and create hands back the shared
 * static instance.
 */
package java8.util.stream;

import java8.util.LongSummaryStatistics;
import java8.util.function.BinaryOperator;

/**
 * A {@link BinaryOperator} for {@link Collectors#summarizingLong(ToLongFunction)}.
 */
public final class LongSummarizingCombiner implements BinaryOperator<LongSummaryStatistics> {

    public static final LongSummarizingCombiner instance = new LongSummarizingCombiner();

    public LongSummarizingCombiner() {}

    public static BinaryOperator<LongSummaryStatistics> create() {
        return instance;
    }

    @Override
    public LongSummaryStatistics apply(LongSummaryStatistics a, LongSummaryStatistics b) {
        return Collectors._lambda$summarizingLong$73(a, b);
    }
}
