package app.ble;

import android.content.Context;

import com.talranex.uitils.VersionUtils;

/**
 * The printer's version strings as VersionUtils makes them, and the app's package name.
 */
public class FirmwareVersionHelper extends VersionUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
