package util.compat;

import java.util.Collection;
import java.util.Iterator;

import java8.util.Objects;
import java8.util.Spliterator;
import java8.util.Spliterators;

import java8.util.function.Consumer;
import java8.util.function.Predicate;

public final class IterableCompat {

    /**
     * {@link java.lang.Iterable#forEach} のシムメソッドです。
     *
     * @param self {@link Iterable}
     * @param <T> 要素型
     */
    public static <T> void forEach(Iterable<? extends T> self, Consumer<? super T> action) {
        // Null arguments fail here, before any element is visited.
        Objects.requireNonNull(self);
        Objects.requireNonNull(action);
        for (T value : self) {
            action.accept(value);
        }
    }

    /**
     * {@link java.util.Collection#removeIf} の擬似メソッドです。
     *
     * @param self {@link Iterable}
     * @param <T> 要素型
     */
    public static <T> boolean removeIf(Iterable<? extends T> self, Predicate<? super T> predicate) {
        Objects.requireNonNull(self);
        Objects.requireNonNull(predicate);
        boolean removed = false;
        final Iterator<? extends T> each = self.iterator();
        // Removal goes through the iterator, so the loop itself causes no concurrent modification.
        // Iterators without removal support throw on the first match.
        while (each.hasNext()) {
            if (predicate.test(each.next())) {
                each.remove();
                removed = true;
            }
        }
        // True if at least one element was removed.
        return removed;
    }

    /**
     * Returns a {@link Spliterator} for the elements of the specified
     * {@link Iterable}.
     *
     * @param self the {@link Iterable}.
     * @param <T> The type of the elements to be iterated.
     * @return The {@code Spliterator}.
     */
    public static <T> Spliterator<T> spliterator(Iterable<? extends T> self) {
        // Collections get a sized spliterator. Other iterables report unknown size and no
        // characteristics. A null self is not a Collection and fails at self.iterator().
        if (self instanceof Collection<?>) {
            return Spliterators.spliterator((Collection<? extends T>) self);
        } else {
            return Spliterators.spliteratorUnknownSize(self.iterator(), 0);
        }
    }
}
