/*
 * Reads the static sun.misc.Unsafe instance by reflection once, during class initialization, and
 * shares it through one constant.
 */
package java8.util;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public class UnsafeAccess {
    public static final Unsafe UNSAFE;

    static {
        try {
            Field f;
            try {
                f = Unsafe.class.getDeclaredField("theUnsafe");
            } catch (NoSuchFieldException e) {
                // fall back to the alternative field name
                f = Unsafe.class.getDeclaredField("THE_ONE");
            }
            // Lets reflection read the field despite its access modifier; get(null) works because
            // the field is static.
            f.setAccessible(true);
            UNSAFE = (Unsafe) f.get(null);
        } catch (Exception e) {
            // Any reflection failure becomes an Error, so initializing this class fails and UNSAFE
            // is never available.
            throw new Error(e);
        }
    }
}
