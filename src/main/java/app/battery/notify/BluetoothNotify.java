/*
 * Describes one pending Bluetooth command for the printer. It holds a type string, the reply
 * length expected for that type, an optional int payload, and start and timeout timestamps set by
 * callers. The string constants name the command types. setType derives expectLength from the
 * static lookup, so a type and its length stay consistent unless setExpectLength is called
 * afterwards. toString formats the fields for logs.
 */
package app.battery.notify;

/**
 * 蓝牙指令的传输类型及其期望的回传长度. Each instance is one request, a key of its own in the pending tasks.
 */
public class BluetoothNotify {
    public static final String STATUS = "STATUS";
    public static final String PRINT = "PRINT";
    public static final String GAIN = "GAIN";
    public static final String CAIL = "CAIL";
    public static final String BATTERY = "BATTERY";
    /**
     * Unlike the other type names, ACK ends with carriage return and line feed.
     */
    public static final String ACK = "ACK\r\n";

    public final static String RFID = "RFID";
    public final static String WRITE_CONSUMABLES_ENCRYPTION = "WRITE_CONSUMABLES_ENCRYPTION";
    public final static String READ_CONSUMABLES_DECRYPTION = "READ_CONSUMABLES_DECRYPTION";
    public final static String PAPER_STATUS = "PAPER";
    public final static String START_CLEANING = "PRINTERCLEAN START";
    public final static String PL70E_STATUS = "PL70E_STATUS";
    public final static String PL70E_STATUS_HEAD = "READSTA";
    public final static String PRINTED_COUNT = "GET_PRINTED_COUNT";
    public final static String PRINT_CANCEL_PRINTING = "PRINT_CANCEL_PRINTING";


    public final static String CONFIG = "CONFIG";
    public final static String POCKET_STATUS = "POCKET_STATUS";
    public final static String POCKET_POWER = "POCKET_POWER";
    public final static String POCKET_INK = "POCKET_INK";
    public final static String POCKET_OTA = "POCKET_OTA";

    public final static String POCKET_INK_CMY = "POCKET_INK_CMY";

    public final static String POCKET_PRINT = "POCKET_PRINT";
    public final static String POCKET_PROGRESS = "POCKET_PROGRESS";
    public final static String POCKET_CANCEL_PRINT = "POCKET_CANCEL_PRINT";

    public final static String BATTERY_WARNING = "BATTERY_WARNING";

    public final static String PRINT_WHEN_SENDING = "PRINT_WHEN_SENDING";
    public final static String D90E_SET_PAPER_TYPE = "D90E_SET_PAPER_TYPE";
    public static final String D90E_CONTROL_CHUNK_SIZE = "D90E_CONTROL_CHUNK_SIZE";
    public static final String D90E_WITH_CONTROL = "D90E_WITH_CONTROL";

    public final static String PRINT_ALL_END = "PRINT_ALL_END";
    /**
     * FW_UPGRADE is used as a prefix: getExpectLength maps any type starting with it to 4.
     */
    public final static String FW_UPGRADE = "FW_UPGRADE_";
    public final static String BITMAP_SN_RESEND = "BITMAP_SN_RESEND";

    public final static String ESC_PRINT = "ESC_PRINT";//ESC打印方式

    /**
     * Overwritten by every setType call. It is 0 for types without a fixed length in the lookup.
     */
    public int expectLength;
    public String type;
    /**
     * -1 means no payload; toString prints data only when it is zero or more.
     */
    public int data = -1;

    // "AT+DISCOVERABLE=0\r"
    public final static byte[] DISCOVERABLE = {65, 84, 43, 68, 73, 83, 67, 79, 86, 69, 82, 65, 66, 76, 69, 61, 48, 13};
    /**
     * Only stored and returned here; nothing in this class compares the two timestamps.
     */
    public long startTimeStamp;
    public long timeoutTimeStamp;

    public int getData() {
        return data;
    }

    public int getExpectLength() {
        return expectLength;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public long getTimeoutTimeStamp() {
        return timeoutTimeStamp;
    }

    public String getType() {
        return type;
    }


    public void setData(int data) {
        this.data = data;
    }

    public void setExpectLength(int expectLength) {
        this.expectLength = expectLength;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setTimeoutTimeStamp(long timeoutTimeStamp) {
        this.timeoutTimeStamp = timeoutTimeStamp;
    }

    /**
     * The type must be non-null, because getExpectLength calls startsWith on it.
     */
    public void setType(String type) {
        this.type = type;
        setExpectLength(getExpectLength(type));
    }

    @Override
    public String toString() {
        return "BluetoothNotify{" +
                "startTimeStamp=" + startTimeStamp +
                ", timeoutTimeStamp=" + timeoutTimeStamp +
                ", type='" + type + '\'' +
                ", " + (data >= 0 ? "data=" + data : "\t\t") +
                "expectLength=" + expectLength +
                '}';
    }

    /**
     * Examples: "FW_UPGRADE_2" matches the prefix and gives 4, "BATTERY" gives 12, and unlisted
     * types such as "GAIN" fall to the default and give 0, the same as PRINT.
     */
    public static int getExpectLength(String type) {
        if(type.startsWith(FW_UPGRADE)) {
            return 4;
        }
        switch (type) {
            case BluetoothNotify.STATUS:
                return 1;
            case BluetoothNotify.WRITE_CONSUMABLES_ENCRYPTION:
                return 20;
            case BluetoothNotify.RFID:
                return 16;
            case BluetoothNotify.BATTERY:
                return 12;
            case BluetoothNotify.CONFIG:
                return 19;
            case BluetoothNotify.READ_CONSUMABLES_DECRYPTION:
                return 146;
            case BluetoothNotify.FW_UPGRADE:
                return 4;
            case BluetoothNotify.PRINT_WHEN_SENDING:
                return 2;
            case BluetoothNotify.PRINT:
            default:
                return 0;
        }
    }
}
