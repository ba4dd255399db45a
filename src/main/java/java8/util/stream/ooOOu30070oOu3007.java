/*
 * Builds an Ou3007o88 by calling build on the given builder and returning its result.
 */
package java8.util.stream;

public class ooOOu30070oOu3007 implements Ou3007o88.O8u3007oO8u300788<Double>, oou3007O.u3007oO {
    public static Ou3007o88 build(Ou3007o88.O8u3007oO8u300788.O8u3007oO8u300788_2 builder) {
        return builder.build();
    }
}
