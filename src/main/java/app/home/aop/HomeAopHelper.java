/*
 * Declares an empty final class holding no state and defining no methods.
 */
package app.home.aop;

public final class HomeAopHelper {
}
