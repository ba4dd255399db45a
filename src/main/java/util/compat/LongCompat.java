package util.compat;

public final class LongCompat {

    public static long max(long a, long b) {
        return Math.max(a, b);
    }

    public static long min(long a, long b) {
        return Math.min(a, b);
    }

    public static long sum(long a, long b) {
        return a + b;
    }

    public static int compare(long x, long y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    /**
     * <pre>
     *   在计算机科学中，long 类型通常是一个有符号的 64 位整数，其最高位（Most Significant Bit，即 MSB）被用作符号位，用于表示正负数的符号信息。
     * 所以，有符号的 **long** 类型的表达范围是从 -2^63 到 2^63-1，即从 -9223372036854775808 到 +9223372036854775807。
     *
     * 具体来说，如果最高位为1，表示负数，表达范围为 -2^63 到 -1，即从 -9223372036854775808 到 -1。
     * 如果最高位为0，表示非负数，表达范围为 0 到 2^63-1，即从 0 到 +9223372036854775807。
     * 因此，有符号 **long** 类型的所有值都在 -2^63 到 2^63-1 范围内。
     * </pre>
     *
     * 无符号int 使用 x + Integer.MIN_VALUE 这个公式去扭转最高位的1，把int的最小值区域转移到最大值区域
     * 同理，无符号long 使用 x + Long.MIN_VALUE 这个公式去扭转最高位的1，把long的最小值区域转移到最大值区域
     */
    public static int compareUnsigned(long x, long y) {
        // Example: compareUnsigned(-1L, 1L) returns 1, because -1L is 2^64-1 unsigned.
        return compare((x + Long.MIN_VALUE), (y + Long.MIN_VALUE));
    }

    public static long divideUnsigned(long dividend, long divisor) {
        // A negative divisor is at least 2^63 unsigned, so the quotient can only be 0 or 1.
        if (divisor < 0L) { // signed comparison
            // Answer must be 0 or 1 depending on relative magnitude
            // of dividend and divisor.
            // dividend 无符号 >= divisor 时为 1
            return (dividend & ~(dividend - divisor)) >>> 63;
        }

        // 把被除数逻辑右移一位再按有符号数相除，然后左移一位，得到近似的商
        long quotient = ((dividend >>> 1) / divisor) << 1;
        // 此时 remainder 按无符号看小于 2 * divisor
        long remainder = dividend - quotient * divisor;

        // remainder 按无符号看 >= divisor 时最高位为1，商再加 1
        return quotient + ((remainder | ~(remainder - divisor)) >>> 63);
    }

    /**
     * <pre>
     * 不能够直接使用 dividend % divisor 来获取无符号余数，因为 % 按有符号数计算。
     * 1.当 divisor 为负数时（按无符号看大于等于 2^63），余数只可能是 dividend 或 dividend - divisor；
     * 2.当 divisor 为正数时，先把被除数逻辑右移一位做有符号除法得到近似的商，
     *   算出余数后，若余数仍不小于 divisor，再减去一次 divisor。
     * </pre>
     */
    public static long remainderUnsigned(long dividend, long divisor) {
        if (divisor < 0L) { // signed comparison
            // dividend 无符号 >= divisor 时减去 divisor，否则余数就是 dividend
            return dividend - ((dividend & ~(dividend - divisor)) >> 63 & divisor);
        }

        // Approximate the quotient with fast signed division.
        long remainder = dividend - (((dividend >>> 1) / divisor) << 1) * divisor;
        // remainder 不小于 divisor 时再减去一次 divisor
        return remainder - (divisor & ~(remainder - divisor) >> 63);
    }

    public static int hashCode(long value) {
        // XOR folds the high 32 bits into the low 32, so both halves affect the hash.
        return (int) (value ^ (value >>> 32));
    }

}
