package common;

/**
 * Boxes and unboxes the arguments that woven AOP code passes around as an Object array.
 */
public class ArgumentReader {

    public static int intValue(Object value) {
        return ((Number) value).intValue();
    }

    public static boolean booleanValue(Object value) {
        return (Boolean) value;
    }

    public static String stringValue(Object value) {
        return (String) value;
    }

    public static Integer intObject(int value) {
        return value;
    }

    public static Boolean booleanObject(boolean value) {
        return value;
    }
}
