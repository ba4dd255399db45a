/*
 * Final class in the common package that declares no members.
 */
package app.common;

public final class AppUtils {

}
