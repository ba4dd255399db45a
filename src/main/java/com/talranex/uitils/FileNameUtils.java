package com.talranex.uitils;

/** File names without their suffix. */
public class FileNameUtils {

    /** The name without its last suffix, e.g. "a.b.pdf" gives "a.b"; a name without one stays. */
    public static String trimSuffix(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
