package deviceinfo;

import android.os.Build;

import java.util.Locale;

/** 按厂商与型号识别手机，用于各机型的兼容处理 */
public class DeviceChecker {

    private static boolean manufacturerIs(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean is三星() {
        return manufacturerIs("samsung");
    }

    public static boolean is华为() {
        return manufacturerIs("huawei", "honor");
    }

    public static boolean is小米() {
        return manufacturerIs("xiaomi", "redmi");
    }

    public static boolean isOPPO() {
        return manufacturerIs("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return manufacturerIs("vivo", "iqoo");
    }

    public static boolean isGooglePixel() {
        return manufacturerIs("google") && Build.MODEL != null && Build.MODEL.contains("Pixel");
    }

    /** 三星 Galaxy A5x 系列（型号 SM-A5xx） */
    public static boolean isSamsungA53() {
        return is三星() && Build.MODEL != null && Build.MODEL.toUpperCase(Locale.ROOT).startsWith("SM-A5");
    }

    /** 鸿蒙系统：系统属性中带 harmony */
    public static boolean isHarmonyOS() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return osBrand != null && "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    /** 这些机型的伪粗体对自定义字体无效，需另以 Typeface.BOLD 创建字体 */
    public static boolean compatibleBoldFont() {
        return is三星() || is华为() || is小米();
    }
}
