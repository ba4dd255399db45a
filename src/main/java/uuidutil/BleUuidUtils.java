package uuidutil;

/** 16 位 UUID 扩展为蓝牙基础 UUID 的 128 位形式 */
public class BleUuidUtils {

    public static String uuid16To128(String uuid16) {
        return "0000" + uuid16.toLowerCase() + "-0000-1000-8000-00805f9b34fb";
    }
}
