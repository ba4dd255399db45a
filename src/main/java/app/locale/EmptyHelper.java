/*
 * Declares a final class with no fields, methods or constructors.
 */
package app.locale;

public final class EmptyHelper {

}
