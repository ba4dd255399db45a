/*
 * Feeds elements into an IntSummaryStatistics. On each accept it passes the stored mapper, the
 * statistics object and the element to Collectors._lambda$summarizingInt$70.
 */
package java8.util.stream;

import java8.util.IntSummaryStatistics;
import java8.util.function.BiConsumer;
import java8.util.function.ToIntFunction;

/**
 * A {@link BiConsumer} for {@link Collectors#summarizingInt(ToIntFunction)}.
 */
public final class IntSummarizingAccumulator implements BiConsumer<IntSummaryStatistics, Object> {

    /**
     * Raw ToIntFunction type, so the compiler does not check the mapper against the element type.
     */
    public final ToIntFunction mapper;

    public IntSummarizingAccumulator(ToIntFunction mapper) {
        this.mapper = mapper;
    }

    public static BiConsumer<IntSummaryStatistics, Object> create(ToIntFunction mapper) {
        return new IntSummarizingAccumulator(mapper);
    }

    @Override
    public void accept(IntSummaryStatistics r, Object t) {
        Collectors._lambda$summarizingInt$70(mapper, r, t);
    }
}
