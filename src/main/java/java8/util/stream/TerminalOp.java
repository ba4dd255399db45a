package java8.util.stream;

/**
 * An operation that consumes the elements of a stream pipeline and produces a result.
 *
 * @param <E_IN> the type of input elements to the operation
 * @param <R> the type of the result
 */
public interface TerminalOp<E_IN, R> {
    /**
     * Returns the shape of the input this operation handles.
     *
     * @return the stream shape processed by this operation
     */
    StreamShape inputShape();

    /**
     * Returns the stream flags of this operation.
     *
     * @return the operation flags
     */
    int getOpFlags();

    /**
     * Evaluates the operation sequentially on the given pipeline and source.
     *
     * @param helper the helper describing the stream pipeline
     * @param spliterator the spliterator describing the source input
     * @return the result
     */
    <P_IN> R evaluateSequential(u3007u3007Ooo80O<E_IN> helper, java8.util.u3007u3007O8u30070u3007<P_IN> spliterator);

    /**
     * Evaluates the operation in parallel on the given pipeline and source.
     *
     * @param helper the helper describing the stream pipeline
     * @param spliterator the spliterator describing the source input
     * @return the result
     */
    <P_IN> R evaluateParallel(u3007u3007Ooo80O<E_IN> helper, java8.util.u3007u3007O8u30070u3007<P_IN> spliterator);
}
