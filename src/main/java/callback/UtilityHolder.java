/*
 * Empty final class: it declares no members and cannot be extended.
 */
package callback;

public final class UtilityHolder {
}
