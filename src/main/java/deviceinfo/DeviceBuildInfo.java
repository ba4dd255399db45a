/*
 * Static accessors that return the Build brand, the Android release string and the model.
 */
package deviceinfo;

import android.os.Build;

public class DeviceBuildInfo {

    public static String getDeviceBrand(){
        return Build.BRAND;
    }
    public static String getDeviceAndroidVersion(){
        return Build.VERSION.RELEASE;
    }
    public static String getDeviceModel(){
        return Build.MODEL;
    }

}
