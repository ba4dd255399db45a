package app.locale;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import log.Logger;

/**
 * App-wide helpers: the running Application, whether location (GPS) is on, which Bluetooth
 * scanning needs, and how loading OpenCV went.
 */
public class LoggerUtils {

    /** How loading the OpenCV library went: not tried yet, loaded, or failed. */
    public enum OPENCV_STATUS {
        Default, SUCCESS, FAILURE
    }

    public static OPENCV_STATUS openCVLoaderSuccess = OPENCV_STATUS.Default;

    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    /** The running Application: the one given to init, else the one the framework started. */
    public static Application getApp() {
        if (sApplication == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                sApplication = (Application) activityThread.getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application is running", e);
            }
        }
        return sApplication;
    }

    /** Whether GPS or network location is on. */
    public static boolean isGpsOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void d(Object... message) {
        Logger.d(message);
    }
}
