package com.talranex.uitils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic for sizes in mm, px and percent: floats go through their shortest decimal
 * text, so 0.1f + 0.2f gives 0.3f. Rounding is half up. A division by zero gives 0, as a view
 * that is not laid out yet has a size of 0.
 */
public class FloatMath {

    /** Decimal places of a division that names none. */
    private static final int DEFAULT_SCALE = 10;

    private static BigDecimal of(float value) {
        return new BigDecimal(Float.toString(value));
    }

    public static float add(float a, float b) {
        return of(a).add(of(b)).floatValue();
    }

    public static int add(int a, int b) {
        return a + b;
    }

    public static float subtract(float a, float b) {
        return of(a).subtract(of(b)).floatValue();
    }

    public static int subtract(int a, int b) {
        return a - b;
    }

    public static float multiply(float a, float b) {
        return of(a).multiply(of(b)).floatValue();
    }

    public static int multiply(int a, int b) {
        return a * b;
    }

    /** a times b, rounded to the given number of decimal places. */
    public static float multiply(float a, float b, int scale) {
        return of(a).multiply(of(b)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /** a times b, rounded to the given number of decimal places. */
    public static double multiply(double a, double b, int scale) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    /** a divided by b, rounded to the given number of decimal places. */
    public static double divide(double a, double b, int scale) {
        if (b == 0) {
            return 0;
        }
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** a times b, rounded to a whole number, e.g. a progress of 0.456f times 100 gives 46. */
    public static int multiplyRound(float a, int b) {
        return of(a).multiply(BigDecimal.valueOf(b)).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    public static float divide(float a, float b) {
        return divide(a, b, DEFAULT_SCALE);
    }

    /** a divided by b, rounded to the given number of decimal places. */
    public static float divide(float a, float b, int scale) {
        if (b == 0) {
            return 0;
        }
        return of(a).divide(of(b), scale, RoundingMode.HALF_UP).floatValue();
    }

    /** a divided by b, rounded to a whole number (the scale of a whole number is 0). */
    public static int divide(int a, int b, int scale) {
        if (b == 0) {
            return 0;
        }
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 0, RoundingMode.HALF_UP).intValue();
    }

    public static long divide(long a, long b) {
        if (b == 0) {
            return 0;
        }
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 0, RoundingMode.HALF_UP).longValue();
    }

    /** The value with two decimal places. */
    public static BigDecimal retainDecimal(double value) {
        return retainDecimal(value, 2);
    }

    /** The value rounded to the given number of decimal places. */
    public static BigDecimal retainDecimal(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal retainDecimal(float value, int scale) {
        return of(value).setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal retainDecimal(float value) {
        return retainDecimal(value, 2);
    }

    /** Whether two sizes are the same number, e.g. 40f and 40.0f. */
    public static boolean isNumberValuesEqual(float a, float b) {
        return of(a).compareTo(of(b)) == 0;
    }

    /** The two values in swapped order. */
    public static float[] swap(float a, float b) {
        return new float[]{b, a};
    }
}
