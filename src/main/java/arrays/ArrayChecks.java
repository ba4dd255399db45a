package arrays;

/** Checks over the values of an array. */
public final class ArrayChecks {

    private ArrayChecks() {
    }

    /** True when the array holds at least one value and none of them is 0. */
    public static boolean areAllValuesNonZero(int[] values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (int value : values) {
            if (value == 0) {
                return false;
            }
        }
        return true;
    }
}
