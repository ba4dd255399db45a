/*
 * Stateless combiner for two DoubleSummaryStatistics partial results. apply returns whatever
 * Collectors._lambda$summarizingDouble$75 yields for the pair, in a, b order. create always gives
 * back the one shared instance.
 */
package java8.util.stream;

import java8.util.DoubleSummaryStatistics;
import java8.util.function.BinaryOperator;

/**
 * A {@link BinaryOperator} for {@link Collectors#summarizingDouble(ToDoubleFunction)}.
 */
public final class DoubleSummarizingCombiner implements BinaryOperator<DoubleSummaryStatistics> {

    public static final DoubleSummarizingCombiner instance = new DoubleSummarizingCombiner();

    public DoubleSummarizingCombiner() {}

    public static BinaryOperator<DoubleSummaryStatistics> create() {
        return instance;
    }

    @Override
    public DoubleSummaryStatistics apply(DoubleSummaryStatistics a, DoubleSummaryStatistics b) {
        return Collectors._lambda$summarizingDouble$75(a, b);
    }
}
