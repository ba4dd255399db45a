package com.talranex.uitils;

/**
 * Version numbers: comparing dotted versions, and the dotted form of the version bytes a
 * printer reports.
 */
public class VersionUtils {

    /**
     * Compares dotted versions part by part as numbers: below 0 when v1 is older, 0 when equal,
     * above 0 when newer; "1.10" is newer than "1.9", a missing part counts as 0.
     */
    public static int compare(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] b = v2 == null ? new String[0] : v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    public static int compareVersion(String v1, String v2) {
        return compare(v1, v2);
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * The dotted firmware version of the hex the printer reports, one part a byte, e.g. "010203"
     * gives "1.2.3". Both config layouts carry the version the same way.
     */
    public static String getNewFirmwareVersion(String hex, int configVersion) {
        if (hex == null || hex.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    public static String getNewHardwareVersion(String hex, int configVersion) {
        return getNewFirmwareVersion(hex, configVersion);
    }
}
