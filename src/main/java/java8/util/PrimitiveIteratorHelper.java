/*
 * Static adapters over an int primitive iterator that take or return plain Object instead of typed
 * values.
 */
package java8.util;

public class PrimitiveIteratorHelper implements PrimitiveIterator<Integer, Functional.IntConsumer> {
    public static void forEachRemaining(PrimitiveIterator.OfInt iterator, Object action) {
        // The action must be a Functional.IntConsumer; any other object makes this cast throw
        // ClassCastException.
        iterator.forEachRemaining((Functional.IntConsumer) action);
    }

    public static Object next(PrimitiveIterator.OfInt iterator) {
        return iterator.next();
    }
}
