package bleclient;

/** BLE 连接错误码 */
public class BleErrorCodes {

    public static final int CONNECT_EXCEPTION = 2031;
    public static final int CONNECT_TIMEOUT = 2032;
    /** GATT 8：连接超时断开（设备关机或离开） */
    public static final int CONNECTION_LOST = 2033;
    /** GATT 133：连接出错 */
    public static final int GATT_ERROR = 2034;
    /** GATT 19：设备主动断开 */
    public static final int REMOTE_TERMINATED = 2035;

    /** 把 BluetoothGatt 的断开状态换成错误码 */
    public static int fromGattStatus(int status) {
        switch (status) {
            case 8:
                return CONNECTION_LOST;
            case 133:
                return GATT_ERROR;
            case 19:
                return REMOTE_TERMINATED;
            default:
                return CONNECT_EXCEPTION;
        }
    }

    public static String getErrorStr(int code) {
        switch (code) {
            case CONNECT_EXCEPTION:
                return "connect exception";
            case CONNECT_TIMEOUT:
                return "connect timeout";
            case CONNECTION_LOST:
                return "connection lost";
            case GATT_ERROR:
                return "gatt error";
            case REMOTE_TERMINATED:
                return "remote device terminated the connection";
            default:
                return "unknown error " + code;
        }
    }
}
