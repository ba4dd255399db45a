/*
 * Detects whether the Android device runs HarmonyOS by probing system properties, vendor-specific
 * classes, an intent resolution and a marker file. Most probes catch their failures and turn them
 * into a default value or false. isHarmonyOS requires the manufacturer check, the
 * class-and-activity check and the OS brand check together; the other helpers stand alone.
 */
package com.printer.psdk.tspl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class OpenHarmonyUtil {
    private static final String HARMONY_OS = "harmony";

    public static String getHarmonyVersion() {
        return getProp("hw_sc.build.platform.version", "");
    }

    /**
     * Reads a property through the hidden SystemProperties.get by reflection. The class object is
     * passed as the receiver, which a static method ignores. Any failure, or an empty value,
     * yields defaultValue, so getHarmonyVersion returns an empty string when the property is
     * absent.
     */
    private static String getProp(String property, String defaultValue) {
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            String value = (String) method.invoke(spClz, property);
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Runs the getprop shell command and returns only the first line of its output, or null when
     * the command fails with IOException or prints nothing.
     */
    private static String getSystemProperty(String property) {
        String ret = null;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + property);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            ret = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Closes the reader again and destroys the process on every path, including when exec
            // or readLine threw.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return ret;
    }

    /**
     * check if system is harmony os 4.0
     */
    public static boolean isHarmony4(Context context) {
        try {
            // try load a harmony class
            Class.forName("ohos.aafwk.ability.Ability");

            // check if the huawei pure mode activity can be resolved
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage("com.huawei.systemmanager");
            String className = "com.huawei.systemmanager.puremode.PureModeActivity";
            ComponentName componentName = new ComponentName("com.huawei.systemmanager", className);
            intent.setComponent(componentName);

            // True only when at least one activity resolves for this explicit component with
            // default matching.
            List list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() > 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * check if system is harmony os
     */
    public static boolean isHarmonyOS(Context context) {
        // All three checks must pass. Because && short-circuits, the intent query runs only when
        // the manufacturer matches, and the brand check runs only after both earlier checks
        // succeed.
        if (isManufacturerHarmonyOS() && isHarmony4(context) && isHarmonyOS5()) {

            return true;
        }
        return false;
    }

    /**
     * check if the OS brand reported by BuildEx is harmony
     */
    public static boolean isHarmonyOS5() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is invoked statically. equals makes a null brand give false, and any
            // reflection failure falls through to false.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return HARMONY_OS.equals(osBrand);
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isHarmonyOSFile() {
        return new File("/system/etc/hw_init.product.list").exists();
    }

    public static boolean isManufacturerHarmonyOS() {
        // Manufacturer and brand must both equal the given string, ignoring case.
        return Build.MANUFACTURER.equalsIgnoreCase("Huawei") && Build.BRAND.equalsIgnoreCase("Huawei");
    }

    public static boolean isSystemHarmonyOS() {
        String emuiVersion = getSystemProperty("ro.build.version.emui");
        // A missing property gives null and therefore false; otherwise "harmony" may appear
        // anywhere in the lowercased value.
        return emuiVersion != null && emuiVersion.toLowerCase().contains(HARMONY_OS);
    }
}
