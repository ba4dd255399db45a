/*
 * Float and int min, max and clamp, plus ceil and floor done by adding a fixed bias and truncating
 * with an int cast.
 */
package app.util;

public class MathUtils {
    public static final double CEIL_ROUNDING_BIAS = 16384.999999999996d;
    public static final double ROUNDING_BIAS = 16384.0d;
    public static final int ROUNDING_BIAS_INT = 16384;

    public static float max(float num1, float num2) {
        return num1 > num2 ? num1 : num2;
    }

    public static int max(int num1, int num2) {
        return num1 > num2 ? num1 : num2;
    }

    public static float min(float num1, float num2) {
        return num1 < num2 ? num1 : num2;
    }

    public static int min(int num1, int num2) {
        return num1 < num2 ? num1 : num2;
    }

    /**
     * Bounds are inclusive and min is tested first, so with min above max, inputs up to min give
     * min and larger ones give max.
     */
    public static float limit(float input, float min, float max) {
        return input <= min ? min : input >= max ? max : input;
    }

    public static int limit(int input, int min, int max) {
        return input <= min ? min : input >= max ? max : input;
    }

    /**
     * The bias keeps the sum positive so the truncating cast acts as floor, and the extra just
     * under 1 turns it into ceil: 1.2 gives 16386.2, cast 16386, minus 16384 is 2, while 2.0 gives
     * 16386.999..., still 2. Correct only for d not below -16384.
     */
    public static int ceil(float d) {
        return ((int) (d + CEIL_ROUNDING_BIAS)) - ROUNDING_BIAS_INT;
    }

    /**
     * For example -1.5 gives 16382.5, cast 16382, minus 16384 is -2.
     */
    public static int floor(float d) {
        return ((int) (d + ROUNDING_BIAS)) - ROUNDING_BIAS_INT;
    }
}
