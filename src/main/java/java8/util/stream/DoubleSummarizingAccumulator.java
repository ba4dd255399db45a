/*
 * Feeds elements into a DoubleSummaryStatistics. On each accept it passes the stored mapper, the
 * statistics object and the element to Collectors._lambda$summarizingDouble$74.
 */
package java8.util.stream;

import java8.util.DoubleSummaryStatistics;
import java8.util.function.BiConsumer;
import java8.util.function.ToDoubleFunction;

/**
 * A {@link BiConsumer} for {@link Collectors#summarizingDouble(ToDoubleFunction)}.
 */
public final class DoubleSummarizingAccumulator implements BiConsumer<DoubleSummaryStatistics, Object> {

    public final ToDoubleFunction mapper;

    public DoubleSummarizingAccumulator(ToDoubleFunction mapper) {
        this.mapper = mapper;
    }

    public static BiConsumer<DoubleSummaryStatistics, Object> create(ToDoubleFunction mapper) {
        return new DoubleSummarizingAccumulator(mapper);
    }

    @Override
    public void accept(DoubleSummaryStatistics r, Object t) {
        Collectors._lambda$summarizingDouble$74(mapper, r, t);
    }
}
