/*
 * Passes exactly three elements to ImmutableSetBuilder, inheriting its null and duplicate checks.
 */
package privelio;

import java.util.Set;

public final class ImmutableSetFactory {
    public static Set of(Object e1, Object e2, Object e3) {
        return ImmutableSetBuilder.of(new Object[]{e1, e2, e3});
    }
}
