/*
 * Final and empty: no fields and no methods, only the default constructor.
 */
package androidx.transition;

public final class u300700oOOo {
}
