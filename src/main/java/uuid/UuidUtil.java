package uuid;

import java.util.UUID;

/**
 * Random identifiers for uploads, reports and tasks.
 */
public class UuidUtil {

    /**
     * A random UUID in its usual form, e.g. "3f1c2b7e-9a4d-4f0e-8c61-2d5b9e7a1c03".
     */
    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * A random UUID without its hyphens: 32 hexadecimal digits.
     */
    public static String simpleUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
