package java8.util.stream;

/**
 * Forwards a boxed value to a long sink.
 */
public class oOu3007u30070u3007o implements oou3007O<Long>, u7b49u5bccu4e1a.Ou3007o88O0 {
    /**
     * The cast throws ClassCastException when the value is not a Long.
     */
    public static void accept(oou3007O.u3007O sink, Object value) {
        sink.accept((Long) value);
    }
}
