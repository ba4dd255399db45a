package java8.util.stream;

/**
 * A sink that also supplies a result.
 *
 * @param <T> the type of input element
 * @param <R> the type of the result
 */
public interface ooO0oOoOu3007<T, R> extends oou3007O<T>, u7b49u5bccu4e1a.u300700u3007<R> {
}
