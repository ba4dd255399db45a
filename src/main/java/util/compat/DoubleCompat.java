package util.compat;

public final class DoubleCompat {

    public static double sum(double a, double b) {
        return a + b;
    }

    public static double max(double a, double b) {
        return Math.max(a, b);
    }

    public static double min(double a, double b) {
        return Math.min(a, b);
    }

    /**
     * 判断给定的双精度浮点数是否为有限数值。
     * <p>
     * <pre>
     *  双精度浮点数在计算机中有特殊的表示方式，其中包括两个特殊的值：正无穷大（Positive Infinity）和负无穷大（Negative Infinity）。
     *  正无穷大（Positive Infinity）：当浮点数运算的结果大于最大的可表示浮点数时，结果就是正无穷大。通常表示为 INF 或 ∞。
     *  负无穷大（Negative Infinity）：当浮点数运算的结果小于最小的可表示浮点数时，结果就是负无穷大。通常表示为 -INF 或 -∞。
     * </pre>
     *
     * @param value double类型的数值
     * @return {@code Math.abs(value) <= Double.MAX_VALUE}
     */
    public static boolean isFinite(double value) {
        // NaN fails this comparison, so NaN is reported as not finite, as are both infinities.
        return Math.abs(value) <= Double.MAX_VALUE;
    }

    /**
     * 返回双精度浮点数的hashCode。
     * <pre>
     * 浮点数在计算机中的表示方式是按照 IEEE 754 标准来进行的。
     * 它们被表示为二进制科学计数法（Binary Scientific Notation）的形式，由三个部分组成：符号位、指数部分和尾数部分。
     * 单精度浮点数（32位）和双精度浮点数（64位）的二进制结构有所不同，但都遵循相似的规则。
     *
     * 以双精度浮点数为例，它的二进制位结构如下：
     *
     * 1 位符号位（Sign Bit）：表示浮点数的符号，1表示负数，0表示正数。
     * 11 位指数部分（Exponent Bits）：用于表示浮点数的指数部分。指数部分使用偏移量（bias）来表示正负指数。
     *          双精度浮点数的偏移量是 1023，这意味着实际指数是指数部分的值减去1023。
     * 52 位尾数部分（Fraction Bits）：用于表示浮点数的尾数部分，也称为有效数字。
     * </pre>
     *
     * @param value double类型的数值
     * @return 双精度浮点数的hashCode
     */
    public static int hashCode(double value) {
        // doubleToLongBits maps every NaN to one bit pattern, so all NaNs hash alike. 0.0 and -0.0
        // have different bits, so they hash differently.
        return LongCompat.hashCode(Double.doubleToLongBits(value));
    }
}
