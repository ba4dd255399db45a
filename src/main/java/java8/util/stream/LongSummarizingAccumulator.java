/*
 * Feeds elements into a LongSummaryStatistics. On each accept it passes the stored mapper, the
 * statistics object and the element to Collectors._lambda$summarizingLong$72.
 */
package java8.util.stream;

import java8.util.LongSummaryStatistics;
import java8.util.function.BiConsumer;
import java8.util.function.ToLongFunction;

/**
 * A {@link BiConsumer} for {@link Collectors#summarizingLong(ToLongFunction)}.
 */
public final class LongSummarizingAccumulator implements BiConsumer<LongSummaryStatistics, Object> {

    /**
     * Raw ToLongFunction type, so the compiler does not check the mapper against the element type.
     */
    public final ToLongFunction mapper;

    public LongSummarizingAccumulator(ToLongFunction mapper) {
        this.mapper = mapper;
    }

    public static BiConsumer<LongSummaryStatistics, Object> create(ToLongFunction mapper) {
        return new LongSummarizingAccumulator(mapper);
    }

    @Override
    public void accept(LongSummaryStatistics r, Object t) {
        Collectors._lambda$summarizingLong$72(mapper, r, t);
    }
}
