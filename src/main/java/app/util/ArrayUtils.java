/*
 * Static helpers that format an int array and work on its runs of equal adjacent values.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtils {
    /**
     * Gives e.g. "[1,2,3]" with no spaces; an empty array gives "[]".
     */
    public static String arrayToString(int[] array) {
        StringBuilder stringBuilder = new StringBuilder("[");
        for (int i = 0; i < array.length; i++) {
            stringBuilder.append(array[i]);

            if (i != array.length - 1) {
                stringBuilder.append(",");
            }
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Numbers each run of equal adjacent values from zero, e.g. {5,5,7,7,5} gives {0,0,1,1,2};
     * equal values that are not adjacent get different numbers.
     */
    public static int[] calculateIndexesInDuplicateArray(int[] array) {
        int index = 0;
        int[] indexes = new int[array.length];

        if (array.length == 0) {
            return indexes;
        }

        indexes[0] = index;
        for (int i = 1; i < array.length; i++) {
            if (array[i] != array[i - 1]) {
                index++;
            }
            indexes[i] = index;
        }

        return indexes;
    }

    public static int[] deleteDuplicatedPages(int[] input) {
        List<Integer> result = new ArrayList<>();
        // Starting pre at -1 keeps the first element unless it is -1 itself, so {-1,2} becomes
        // {2}, while {3,3,4,3} becomes {3,4,3}.
        int pre = -1;
        for (int a : input) {
            if (pre != a) {
                result.add(a);
            }
            pre = a;
        }
        int[] unique = new int[result.size()];
        for (int j = 0; j < result.size(); j++) {
            unique[j] = result.get(j);
        }
        return unique;
    }
}
