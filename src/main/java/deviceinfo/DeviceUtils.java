package deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.talranex.uitils.ContextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** 设备标识 */
public class DeviceUtils {

    /** 由 ANDROID_ID 得出的固定 UUID，同一设备（与签名）不变 */
    @SuppressLint("HardwareIds")
    public static String getDeviceUUId() {
        Context context = ContextUtils.getContext();
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId == null ? "unknown" : androidId;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
