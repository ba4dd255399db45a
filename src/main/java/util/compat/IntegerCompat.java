/*
 * Provides static int helpers for sums, min and max, signed and unsigned comparison, unsigned
 * division and remainder, and hashing, by widening values to long where unsigned semantics are
 * needed.
 */
package util.compat;

public final class IntegerCompat {

    public static int sum(int a, int b) {
        return a + b;
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }

    public static int compare(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    public static long toUnsignedLong(int x) {
        // The mask keeps only the low 32 bits after sign extension, so toUnsignedLong(-1) yields
        // 4294967295.
        return ((long) x) & 0xffffffffL;
    }

    /**
     * compareUnsigned 方法把 x 和 y 都当作无符号整数进行比较。
     * 在进行比较之前，将 x 和 y 分别加上 0x80000000（即翻转最高位），
     * 这样无符号的大小顺序就与有符号的大小顺序一致，
     * 再用 compare 比较，返回 -1、0 或 1，以符合 Integer.compareUnsigned 的语义。
     */
    public static int compareUnsigned(int x, int y) {
        return compare((x + 0x80000000), (y + 0x80000000));
    }

    public static int divideUnsigned(int dividend, int divisor) {
        // Dividing as longs gives the unsigned result; for example, divideUnsigned(-2, 2) computes
        // 4294967294 / 2 = 2147483647. A zero divisor throws ArithmeticException.
        return (int) (toUnsignedLong(dividend) / toUnsignedLong(divisor));
    }

    public static int remainderUnsigned(int dividend, int divisor) {
        return (int) (toUnsignedLong(dividend) % toUnsignedLong(divisor));
    }

    /**
     * The hash of an int is the value itself.
     */
    public static int hashCode(int value) {
        return value;
    }

}
