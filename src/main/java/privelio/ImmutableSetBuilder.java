/*
 * Builds a read-only set from an array, rejecting null elements and duplicates.
 */
package privelio;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class ImmutableSetBuilder {
    public static Set of(Object[] elements) {
        HashSet set = new HashSet(elements.length);
        for (Object element : elements) {
            Objects.requireNonNull(element);
            // add returns false for an element already present, so {a, b, a} throws on the second
            // a.
            if (!set.add(element)) {
                throw new IllegalArgumentException("duplicate element: " + element);
            }
        }
        // Callers get a view that rejects changes.
        return Collections.unmodifiableSet(set);
    }
}
