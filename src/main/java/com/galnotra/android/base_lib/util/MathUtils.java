/*
 * Static helpers for exact decimal arithmetic built on BigDecimal, with overloads for BigDecimal,
 * String, long, double, float and int. The primitive and String overloads turn each input into a
 * BigDecimal, mostly through its decimal text. They then call the BigDecimal overload of the same
 * operation and convert the result back. Multiplication, division and rounding use HALF_UP at a
 * scale of DEF_DIV_SCALE unless a scale is given. Where a null or blank operand is substituted, it
 * counts as zero for addition and subtraction and as one for a factor or divisor; sum, avg, max
 * and min skip null or blank entries. No state is kept besides the constant, so calls may come in
 * any order.
 */
package com.galnotra.android.base_lib.util;

import java.math.BigDecimal;

/**
 * 提供精确的加减乘除、求和、平均值、最值及小数位四舍五入处理。
 * 舍入统一使用 ROUND_HALF_UP：向"最接近"的数字舍入，如果为"关系"则向上舍入。 eg：3.5-->4, -1.5-->-2
 * 未指定精度时默认保留 2 位小数。
 */
public class MathUtils {

    // 默认运算精度（小数位数）
    private static final int DEF_DIV_SCALE = 2;

    // =========== 加减乘除运算 ===========
    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static BigDecimal add(BigDecimal v1, BigDecimal v2) {
        // Null operands count as zero, so add(null, null) gives BigDecimal.ZERO; the sum takes the
        // larger of the two scales, so 1.10 + 2 is 3.10.
        v1 = v1 == null ? BigDecimal.ZERO : v1;
        v2 = v2 == null ? BigDecimal.ZERO : v2;
        return v1.add(v2);
    }

    /**
     * 提供精确的减法运算。SUBTRACT
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static BigDecimal subtract(BigDecimal v1, BigDecimal v2) {

        // Same zero rule as add: subtract(null, 3) gives -3, and no rounding is applied.
        v1 = (v1 == null ? BigDecimal.ZERO : v1);
        v2 = v2 == null ? BigDecimal.ZERO : v2;

        return v1.subtract(v2);
    }

    /**
     * 提供精确的乘法运算，小数位使用默认位数(默认取舍方式)。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static BigDecimal multiply(BigDecimal v1, BigDecimal v2) {
        // The product is rounded to DEF_DIV_SCALE, so even whole factors come back with two
        // places: 3 × 4 gives 12.00.
        return multiply(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 提供精确的乘法运算，小数位使用自定义位数(默认取舍方式)。
     *
     * @param v1    被乘数
     * @param v2    乘数
     * @param scale 表示需要精确到小数点以后几位
     * @return 两个参数的积
     */
    public static BigDecimal multiply(BigDecimal v1, BigDecimal v2, Integer scale) {

        // Null factors count as one, not zero, so a missing operand leaves the other unchanged:
        // multiply(null, 2.5, 2) gives 2.50.
        v1 = v1 == null ? BigDecimal.ONE : v1;
        v2 = v2 == null ? BigDecimal.ONE : v2;

        BigDecimal res = v1.multiply(v2);
        // Rounding happens only after the exact product is formed: 2.5 × 0.333 = 0.8325, which
        // HALF_UP at scale 2 turns into 0.83. The scale is unboxed, so it must not be null.
        res = retainDecimal(res, scale);

        return res;
    }

    /**
     * 提供精确的除法运算，小数位使用默认位数(默认取舍方式)。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static BigDecimal divide(BigDecimal v1, BigDecimal v2) {
        // Calls BigDecimal.divide directly with scale 2 and HALF_UP, so the null and zero handling
        // of the three-argument overload does not run; a zero divisor surfaces as
        // ArithmeticException from BigDecimal. Example: 2 / 3 gives 0.67.
        return v1.divide(v2, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 提供精确的除法运算，小数位使用自定义位数(默认取舍方式)。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示需要精确到小数点以后几位
     * @return 两个参数的商
     */
    public static BigDecimal divide(BigDecimal v1, BigDecimal v2, Integer scale) {
        // A null dividend returns zero before any other check, so divide(null, 0, -1) returns 0
        // instead of throwing.
        if (v1 == null) {
            return BigDecimal.ZERO;
        }
        // A null divisor counts as one, so the dividend is only rounded to scale.
        if (v2 == null) {
            v2 = BigDecimal.ONE;
        }
        // compareTo rather than equals, so zero of any scale, such as 0.00, is rejected as well.
        if (v2.compareTo(BigDecimal.ZERO) == 0) {
            throw new IllegalArgumentException("除数不能为0");
        }

        // Checked after the divisor, so a zero divisor together with a negative scale reports the
        // divisor.
        if (scale < 0) {
            throw new IllegalArgumentException("精确度不能小于0");
        }
        // Example: 1 / 8 at scale 2 is 0.125, which HALF_UP rounds to 0.13.
        return v1.divide(v2, scale, BigDecimal.ROUND_HALF_UP);
    }

    /*********************************************************************
     * 提供精确的加减乘除运算,对字符串进行处理
     **************************************************************************/
    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static String add(String v1, String v2) {
        // Blank, meaning null or whitespace only, counts as zero; other text is trimmed and
        // parsed, and text that is not a number throws NumberFormatException.
        v1 = isBlank(v1) ? "0" : v1;
        v2 = isBlank(v2) ? "0" : v2;
        BigDecimal a1 = new BigDecimal(v1.trim());
        BigDecimal a2 = new BigDecimal(v2.trim());
        // String.valueOf uses BigDecimal.toString, which can give exponent notation: add("1E+3",
        // "1E+3") returns "2E+3".
        return String.valueOf(add(a1, a2));
    }

    /**
     * 提供精确的减法运算。SUBTRACT
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static String subtract(String v1, String v2) {

        // Blank operands count as zero, as in the String add.
        v1 = (isBlank(v1) ? "0" : v1);
        v2 = isBlank(v2) ? "0" : v2;
        BigDecimal a1 = new BigDecimal(v1.trim());
        BigDecimal a2 = new BigDecimal(v2.trim());

        return String.valueOf(subtract(a1, a2));
    }

    /**
     * 提供精确的乘法运算，小数位使用默认位数(默认取舍方式)。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static String multiply(String v1, String v2) {
        // Same default scale as the BigDecimal overload, so multiply("3", "4") returns "12.00".
        return multiply(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 提供精确的乘法运算，小数位使用自定义位数(默认取舍方式)。
     *
     * @param v1    被乘数
     * @param v2    乘数
     * @param scale 表示需要精确到小数点以后几位
     * @return 两个参数的积
     */
    public static String multiply(String v1, String v2, Integer scale) {
        // Blank factors become "1", matching the null-as-one rule of the BigDecimal multiply.
        v1 = isBlank(v1) ? "1" : v1;
        v2 = isBlank(v2) ? "1" : v2;
        BigDecimal a1 = new BigDecimal(v1.trim());
        BigDecimal a2 = new BigDecimal(v2.trim());
        return String.valueOf(multiply(a1, a2, scale));
    }

    /**
     * 提供精确的除法运算，小数位使用默认位数(默认取舍方式)。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static String divide(String v1, String v2) {
        // Example: divide("10", "3") returns "3.33".
        return divide(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 提供精确的除法运算，小数位使用自定义位数(默认取舍方式)。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示需要精确到小数点以后几位
     * @return 两个参数的商
     */
    public static String divide(String v1, String v2, Integer scale) {
        // Only null is substituted here; an empty or whitespace-only string is trimmed and then
        // fails to parse with NumberFormatException.
        if (v1 == null) {
            return "0";
        }
        if (v2 == null) {
            v2 = "1";
        }

        BigDecimal a1 = new BigDecimal(v1.trim());
        BigDecimal a2 = new BigDecimal(v2.trim());

        // Zero-divisor and negative-scale checks come from the BigDecimal overload and throw
        // IllegalArgumentException.
        return String.valueOf(divide(a1, a2, scale));
    }

    /*********************************************************************
     * 提供精确的加减乘除运算,对原生类型进行处理
     **************************************************************************/
    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static long add(long v1, long v2) {
        // The decimal string keeps the value exact; longValue keeps only the low-order 64 bits, so
        // a sum beyond the long range wraps instead of throwing.
        BigDecimal a1 = new BigDecimal(Long.toString(v1));
        BigDecimal a2 = new BigDecimal(Long.toString(v2));
        return add(a1, a2).longValue();
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static long subtract(long v1, long v2) {
        BigDecimal a1 = new BigDecimal(Long.toString(v1));
        BigDecimal a2 = new BigDecimal(Long.toString(v2));

        return subtract(a1, a2).longValue();
    }

    /**
     * 提供精确的乘法运算，小数位使用默认位数(默认取舍方式)。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static long multiply(long v1, long v2) {
        return multiply(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 提供精确的乘法运算，小数位使用自定义位数(默认取舍方式)。
     *
     * @param v1    被乘数
     * @param v2    乘数
     * @param scale 表示需要精确到小数点以后几位
     * @return 两个参数的积
     */
    public static long multiply(long v1, long v2, Integer scale) {
        BigDecimal a1 = new BigDecimal(Long.toString(v1));
        BigDecimal a2 = new BigDecimal(Long.toString(v2));
        // A product of two longs is already whole, so rounding to scale only adds zeros that
        // longValue drops.
        return multiply(a1, a2, scale).longValue();
    }

    /**
     * 提供精确的除法运算，小数位使用默认位数(默认取舍方式)。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static long divide(long v1, long v2) {
        // Rounds to two places, then longValue drops the fraction: 7 / 2 is 3.50, giving 3, and 5
        // / 3 is 1.67, giving 1.
        return divide(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 提供精确的除法运算，小数位使用自定义位数(默认取舍方式)。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示需要精确到小数点以后几位
     * @return 两个参数的商
     */
    public static long divide(long v1, long v2, Integer scale) {
        BigDecimal a1 = new BigDecimal(Long.toString(v1));
        BigDecimal a2 = new BigDecimal(Long.toString(v2));

        // Here the scale does change the result, because rounding happens before truncation:
        // divide(5, 3, 0) rounds 1.67 up to 2, while divide(5, 3) gives 1.
        return divide(a1, a2, scale).longValue();
    }

    public static double add(double v1, double v2) {
        // Double.toString supplies the double's decimal text, so 0.1 + 0.2 adds exactly 0.1 and
        // 0.2 and returns 0.3, not 0.30000000000000004. NaN and infinite inputs produce text
        // BigDecimal cannot parse and throw NumberFormatException.
        BigDecimal a1 = new BigDecimal(Double.toString(v1));
        BigDecimal a2 = new BigDecimal(Double.toString(v2));
        return add(a1, a2).doubleValue();
    }

    public static double subtract(double v1, double v2) {
        BigDecimal a1 = new BigDecimal(Double.toString(v1));
        BigDecimal a2 = new BigDecimal(Double.toString(v2));

        return subtract(a1, a2).doubleValue();
    }

    public static double multiply(double v1, double v2) {
        // The default scale rounds the product: 1.005 × 1.0 is 1.0050, returned as 1.01.
        return multiply(v1, v2, DEF_DIV_SCALE);
    }

    public static double multiply(double v1, double v2, Integer scale) {
        BigDecimal a1 = new BigDecimal(Double.toString(v1));
        BigDecimal a2 = new BigDecimal(Double.toString(v2));
        return multiply(a1, a2, scale).doubleValue();
    }

    public static double divide(double v1, double v2) {
        // Example: divide(1.0, 3.0) returns 0.33.
        return divide(v1, v2, DEF_DIV_SCALE);
    }

    public static double divide(double v1, double v2, Integer scale) {
        BigDecimal a1 = new BigDecimal(Double.toString(v1));
        BigDecimal a2 = new BigDecimal(Double.toString(v2));

        return divide(a1, a2, scale).doubleValue();
    }

    public static float add(float v1, float v2) {
        // Float.toString keeps the float's short decimal text, so 0.1f enters as 0.1 rather than
        // its binary expansion.
        BigDecimal a1 = new BigDecimal(Float.toString(v1));
        BigDecimal a2 = new BigDecimal(Float.toString(v2));
        return add(a1, a2).floatValue();
    }

    public static float subtract(float v1, float v2) {
        BigDecimal a1 = new BigDecimal(Float.toString(v1));
        BigDecimal a2 = new BigDecimal(Float.toString(v2));

        return subtract(a1, a2).floatValue();
    }

    public static float multiply(float v1, float v2) {
        return multiply(v1, v2, DEF_DIV_SCALE);
    }

    public static float multiply(float v1, float v2, Integer scale) {
        BigDecimal a1 = new BigDecimal(Float.toString(v1));
        BigDecimal a2 = new BigDecimal(Float.toString(v2));
        return multiply(a1, a2, scale).floatValue();
    }

    public static float divide(float v1, float v2) {
        return divide(v1, v2, DEF_DIV_SCALE);
    }

    public static float divide(float v1, float v2, Integer scale) {
        BigDecimal a1 = new BigDecimal(Float.toString(v1));
        BigDecimal a2 = new BigDecimal(Float.toString(v2));

        return divide(a1, a2, scale).floatValue();
    }

    public static int add(int v1, int v2) {
        // intValue keeps only the low-order 32 bits, so a sum outside the int range wraps instead
        // of throwing.
        BigDecimal a1 = new BigDecimal(Integer.toString(v1));
        BigDecimal a2 = new BigDecimal(Integer.toString(v2));
        return add(a1, a2).intValue();
    }

    public static int subtract(int v1, int v2) {
        BigDecimal a1 = new BigDecimal(Integer.toString(v1));
        BigDecimal a2 = new BigDecimal(Integer.toString(v2));

        return subtract(a1, a2).intValue();
    }

    public static int multiply(int v1, int v2) {
        return multiply(v1, v2, DEF_DIV_SCALE);
    }

    public static int multiply(int v1, int v2, Integer scale) {
        BigDecimal a1 = new BigDecimal(Integer.toString(v1));
        BigDecimal a2 = new BigDecimal(Integer.toString(v2));
        return multiply(a1, a2, scale).intValue();
    }

    /**
     * 7 / 2 becomes 3.50 and intValue drops the fraction, giving 3; -7 / 2 gives -3, since the
     * fraction is cut toward zero.
     */
    public static int divide(int v1, int v2) {
        return divide(v1, v2, DEF_DIV_SCALE);
    }

    public static int divide(int v1, int v2, Integer scale) {
        BigDecimal a1 = new BigDecimal(Integer.toString(v1));
        BigDecimal a2 = new BigDecimal(Integer.toString(v2));

        return divide(a1, a2, scale).intValue();
    }

    // =========== 求和 ===========
    public static BigDecimal sum(BigDecimal first, BigDecimal... args) {
        // Null first counts as zero and null elements are skipped; no rounding is done, so the
        // terms' scales carry into the result.
        first = (first == null ? BigDecimal.ZERO : first);

        if (args == null || args.length == 0) {
            return first;
        }
        for (BigDecimal bigDecimal : args) {
            if (bigDecimal != null) {
                first = first.add(bigDecimal);
            }
        }
        return first;
    }

    public static String sum(String first, String... args) {
        // With no args, first is returned exactly as passed, untrimmed and unparsed, so sum(" 5 ")
        // returns " 5 "; values are parsed only when args are present.
        first = isBlank(first) ? "0" : first;

        if (args == null || args.length == 0) {
            return first;
        }

        BigDecimal a1 = new BigDecimal(first.trim());
        for (String arg : args) {
            // Blank args are skipped, and the rest are trimmed before parsing.
            if (!isBlank(arg)) {
                BigDecimal atemp = new BigDecimal(arg.trim());
                a1 = add(a1, atemp);
            }
        }

        return String.valueOf(a1);
    }

    public static float sum(float first, float... args) {
        // With no args, first is returned unchanged.
        if (args == null || args.length == 0) {
            return first;
        }

        // new BigDecimal(float) widens to double and takes its exact binary value, not the
        // Float.toString text the other float overloads use, so 0.1f enters as
        // 0.100000001490116119384765625. floatValue at the end rounds back to the nearest float.
        // NaN or infinity throws NumberFormatException.
        BigDecimal a1 = new BigDecimal(first);
        for (float arg : args) {
            // Zero terms are skipped; they would not change the sum.
            if (arg != 0) {
                BigDecimal atemp = new BigDecimal(arg);
                a1 = add(a1, atemp);
            }
        }

        return a1.floatValue();
    }

    // =========== 四舍五入 ===========
    public static BigDecimal retainDecimal(int v1) {
        // setScale pads as well as rounds, so retainDecimal(5) gives 5.00.
        return retainDecimal(new BigDecimal(Integer.toString(v1)), DEF_DIV_SCALE);
    }

    public static BigDecimal retainDecimal(int v1, Integer scale) {
        return retainDecimal(new BigDecimal(Integer.toString(v1)), scale);
    }

    public static BigDecimal retainDecimal(String v) {
        // The text is parsed as given, with no blank handling or trimming: null throws
        // NullPointerException and surrounding spaces throw NumberFormatException.
        BigDecimal a1 = new BigDecimal(v);
        return retainDecimal(a1, DEF_DIV_SCALE);
    }

    public static BigDecimal retainDecimal(String v, Integer scale) {
        BigDecimal a1 = new BigDecimal(v);
        return retainDecimal(a1, scale);
    }

    public static BigDecimal retainDecimal(float v) {
        return retainDecimal(new BigDecimal(Float.toString(v)), DEF_DIV_SCALE);
    }

    public static BigDecimal retainDecimal(float v, Integer scale) {
        return retainDecimal(new BigDecimal(Float.toString(v)), scale);
    }

    public static BigDecimal retainDecimal(double v) {
        // Example: retainDecimal(2.345) parses "2.345" and gives 2.35.
        return retainDecimal(new BigDecimal(Double.toString(v)), DEF_DIV_SCALE);
    }

    public static BigDecimal retainDecimal(double v, Integer scale) {
        return retainDecimal(new BigDecimal(Double.toString(v)), scale);
    }

    public static BigDecimal retainDecimal(BigDecimal v) {
        return retainDecimal(v, DEF_DIV_SCALE);
    }

    public static BigDecimal retainDecimal(BigDecimal v, Integer scale) {
        // HALF_UP rounds a tie away from zero, so at scale 0, 2.5 gives 3 and -1.5 gives -2; a
        // larger scale pads zeros instead.
        return v.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public static BigDecimal avg(BigDecimal... args) {
        if (args == null || args.length == 0) {
            return BigDecimal.ZERO;
        } else {
            // sum skips null entries but the count is args.length, so nulls lower the average:
            // avg(1, null, 2) is 3 / 3 = 1.00. The two-argument divide gives scale 2, so avg(1, 2)
            // is 1.50.
            BigDecimal val = sum(BigDecimal.ZERO, args);
            BigDecimal count = new BigDecimal(args.length);
            return divide(val, count);
        }
    }

    // =========== 求平均值 ===========
    public static String avg(String... args) {
        if (args == null || args.length == 0) {
            return "0";
        } else {
            // Blank entries likewise add nothing but are counted: avg("1", "", "2") gives "1.00",
            // and avg("1", "2", "4") gives "2.33".
            String val = sum("0", args);
            return divide(val, String.valueOf(args.length));
        }
    }


    // =========== 求最大值 ===========
    public static BigDecimal max(BigDecimal first, BigDecimal... args) {
        if (args == null || args.length == 0) {
            // With no args, first is returned even if it is null.
            return first;
        }

        // Null entries in args are skipped. If first is null, the first non-null argument takes
        // its place.
        BigDecimal a1 = first;
        for (BigDecimal arg : args) {
            // Strict > keeps the earliest of equal values, and compareTo ignores scale, so
            // max(2.0, 2.00) returns 2.0.
            if (arg != null && (a1 == null || arg.compareTo(a1) > 0)) {
                a1 = arg;
            }
        }

        return a1;
    }

    public static BigDecimal maxArr(BigDecimal... arr) {
        if (arr == null || arr.length == 0) {
            return null;
        } else {
            // arr[0] is passed as first and again inside args; comparing it with itself never
            // replaces it, so the result is the largest non-null element, or null if every element
            // is null.
            return max(arr[0], arr);
        }
    }

    // =========== 求最小值 ===========
    public static BigDecimal min(BigDecimal first, BigDecimal... args) {
        if (args == null || args.length == 0) {
            return first;
        }

        BigDecimal a1 = first;
        for (BigDecimal arg : args) {
            // Mirrors max: nulls are skipped and strict < keeps the earliest of equal minima.
            if (arg != null && (a1 == null || arg.compareTo(a1) < 0)) {
                a1 = arg;
            }
        }

        return a1;
    }

    public static BigDecimal minArr(BigDecimal... arr) {
        if (arr == null || arr.length == 0) {
            return null;
        } else {
            // Same pattern as maxArr; the result is the smallest non-null element, or null if none
            // exists.
            return min(arr[0], arr);
        }
    }

    public static String max(String first, String... args) {
        // A blank first returns null without looking at args, so max("", "3") is null.
        if (isBlank(first)) {
            return null;
        }

        if (args == null || args.length == 0) {
            // With no args, first is returned untrimmed and unparsed.
            return first;
        }
        // Every value is trimmed before it is parsed.
        BigDecimal a1 = new BigDecimal(first.trim());

        for (String arg : args) {
            if (!isBlank(arg)) {
                BigDecimal aTmp = new BigDecimal(arg.trim());
                if (aTmp.compareTo(a1) > 0) {
                    a1 = aTmp;
                }
            }
        }

        // The result is the parsed BigDecimal, so its scale is kept: max("1", "2.50") returns
        // "2.50".
        return String.valueOf(a1);
    }

    public static String maxArr(String... arr) {
        if (arr == null || arr.length == 0) {
            return null;
        } else {
            // A blank arr[0] makes the result null whatever the later elements hold.
            return max(arr[0], arr);
        }
    }

    public static String min(String first, String... args) {
        // Same blank-first rule as max: min(" ", "1") is null.
        if (isBlank(first)) {
            return null;
        }

        if (args == null || args.length == 0) {
            return first;
        }
        BigDecimal a1 = new BigDecimal(first.trim());

        for (String arg : args) {
            if (!isBlank(arg)) {
                BigDecimal aTmp = new BigDecimal(arg.trim());
                if (aTmp.compareTo(a1) < 0) {
                    a1 = aTmp;
                }
            }
        }

        // Example: min("3", " 1.0 ", "") returns "1.0"; the spaces are trimmed and the blank entry
        // is skipped.
        return String.valueOf(a1);
    }

    public static String minArr(String... arr) {

        if (arr == null || arr.length == 0) {
            return null;
        } else {
            return min(arr[0], arr);
        }
    }


    // 判断字符串是否为 null 或仅含空白字符
    private static boolean isBlank(String val) {
        return val == null || val.trim().length() == 0;
    }


    public static boolean isNumberValuesEqual(float f1, float f2) {
        // String.valueOf(float) uses Float.toString, so the floats' decimal texts are compared;
        // NaN and infinities cannot be parsed and throw NumberFormatException.
        return isNumberValuesEqual(String.valueOf(f1), String.valueOf(f2));
    }

    @SuppressWarnings("unused")
    public static boolean isNumberValuesEqual(double d1, double d2) {
        return isNumberValuesEqual(String.valueOf(d1), String.valueOf(d2));
    }


    public static boolean isContainValidDecimals(double d) {
        // d % 1 keeps the fractional part: 2.5 leaves 0.5 and gives true, 3.0 leaves 0 and gives
        // false. NaN and infinities leave a NaN remainder, which is not equal to 0, so they give
        // true.
        return d != 0 && d % 1 != 0;
    }


    @SuppressWarnings("unused")
    public static boolean isContainValidDecimals(float f) {
        // The remainder after % 1 keeps the sign, so != 0 also catches negative fractions such as
        // -1.5f.
        return f != 0 && f % 1 != 0;
    }

    public static boolean isNumberValuesEqual(String s1, String s2) {
        boolean bn = false;
        // If either string is null the result stays false.
        if (s1 != null && s2 != null) {
            BigDecimal d1 = new BigDecimal(s1);
            BigDecimal d2 = new BigDecimal(s2);

            // d1 - d2 and d2 - d1 have the same scale and opposite signs, so equals holds only
            // when the difference is zero; this compares numeric value and ignores scale, so "1.0"
            // and "1.00" both give 0.00 and count as equal.
            if (d1.subtract(d2).equals(d2.subtract(d1))) {
                bn = true;
            } else {
                bn = false;
            }
        }
        return bn;
    }

    @SuppressWarnings("unused")
    public static void swap(float i, float j) {

    }

    @SuppressWarnings("unused")
    public static void swap(double i, double j) {

    }
}
