/*
 * Final class in the printer package that declares no members.
 */
package printer;

public final class PrintConstants {
}
