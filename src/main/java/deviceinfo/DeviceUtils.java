package deviceinfo;

/** 设备标识 */
public class DeviceUtils {

    /** The app's device id, the one {@link AppInfo#getDeviceUUId()} keeps, so that files listed under it can be deleted under it. */
    public static String getDeviceUUId() {
        return AppInfo.getDeviceUUId();
    }
}
