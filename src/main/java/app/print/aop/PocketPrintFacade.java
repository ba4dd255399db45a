/*
 * Declares an empty final class with no fields or methods of its own.
 */
package app.print.aop;

public final class PocketPrintFacade {
}
