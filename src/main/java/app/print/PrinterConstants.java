/*
 * Groups the shared constants used when talking to a printer. These cover the connection
 * transport, the label paper kind, the string keys that name printer commands, error source labels
 * and integer result codes. The nested classes only hold values, so callers compare against them
 * directly. Everything is fixed at class load except the timeout.
 */
package app.print;

public class PrinterConstants {
    /**
        超时时间
        */
    public static int PTINT_TIME_OUT = 2000;


    /**
     * Each transport has its own int. The codes jump from 2 to 4, and no constant here uses 3.
     */
    public static class ConnectionType {
        /** Wifi */
        public final static int WIFI = 0;
        /** 经典蓝牙 */
        public final static int SPP = 1;
        /** ble蓝牙 */
        public final static int BLE = 2;
        /** Usb */
        public final static int USB = 4;

        /**
         * WIFI_CONFIG takes 5, after USB's 4, so it cannot collide with the plain WIFI code 0.
         */
        public final static int WIFI_CONFIG = 5;

    }

    /**
     * Paper kinds are numbered 0 to 3 with no gaps.
     */
    public static class LabelType {
        /** 间隙纸 */
        public final static int GAP = 0;
        /** 连续纸 */
        public final static int CONTINUOUS = 1;
        /** 黑标纸 */
        public final static int BLACK = 2;
        /** 纹身纸 */
        public static final int TATTOO = 3;

    }

    /**
     * Commands are named by plain string keys. Two keys stand for the same command only if their
     * strings are equal.
     */
    public static class CommandCode {
        public final static String ENABLE = "ENABLE";
        public final static String DISENABLE = "DISENABLE";
        public final static String ENABLE_RB = "ENABLE_RB";
        public final static String DISENABLE_RB = "DISENABLE_RB";
        public final static String FORWARD = "FORWARD";
        public final static String BACKOFF = "BACKOFF";
        public final static String CLS = "CLS";
        public final static String SELFTEST = "SELFTEST";
        public final static String WAKEUP = "WAKEUP";
        public final static String OPEN_AP = "OPEN";
        public final static String CLOSE_AP = "CLOSE";
        /**
         * UPDATE is a shared prefix, and the firmware-update keys below add a suffix to it. For
         * example, UPDATE_2 is "UPDATE_OTA_YXWL_" + "2", which gives "UPDATE_OTA_YXWL_2". All of
         * them are compile-time constants.
         */
        public final static String UPDATE = "UPDATE_OTA_YXWL_";
        public final static String UPDATE_2 = UPDATE + "2";
        public final static String UPDATE_1_AT32 = UPDATE + "1_AT32";
        public final static String UPDATE_1_YC3121 = UPDATE + "1_YC3121";
        public final static String UPDATE_PC20 = UPDATE + "PC20";
        public final static String UPDATE_TSPL = UPDATE + "TSPL";
        public final static String UPDATE_MS100 = UPDATE + "MS100";

        public final static String PRINT_IMG = "PRINT_IMG";
        public final static String LEARN_LABEL = "LEARN_LABEL";
        public final static String CUSTOM = "CUSTOM";
        public final static String HARDWARE_VERSION = "HARDWARE_VERSION";
        public final static String CALIBRATION = "CALIBRATION";
        /**
         * 点阵指令
         */
        public final static String LINE_DOTS = "LINE_DOTS";
        /**
         * 设置打印纸张类型
         */
        public final static String SET_PAPER_TYPE = "SET_PAPER_TYPE";
        /**
         * 设置打印纸张类型
         */
        public final static String SET_PAPER_TYPE_X = "SET_PAPER_TYPE_X";
        /**
         * 设置纸张尺寸
         */
        public final static String SET_PAPER_SIZE = "SET_PAPER_SIZE";
        /**
         * 连续打印标识
         */
        public final static String SET_COUTINUE_FLAG = "COUTINUE_FLAG";
        /**
         * 获取打印纸张类型
         */
        public final static String GET_PAPER_TYPE = "PAPER_TYPE";
        /**
         * 点阵(速度)
         */
        public final static String SET_SPEED = "SET_SPEED";
        /**
         * Many read keys drop the SET_ prefix, so SET_SPEED and GET_SPEED ("SPEED") stay distinct.
         */
        public final static String GET_SPEED = "SPEED";
        /**
         * 点阵(浓度)
         */
        public final static String SET_DENSITY = "SET_DENSITY";
        public final static String SET_DENSITY_X = "SET_DENSITY_X";
        public final static String GET_DENSITY = "DENSITY";

        public final static String SET_SHUT_TIME = "SET_SHUT_TIME";
        public final static String GET_SHUT_TIME = "SHUT_TIME";
        //黑标定位
        public final static String FIXED_POINT = "FIXED POINT";

        public final static String GET_RFID = "RFID";
        public final static String GET_RFID_UID  = "RFID_UID";

        public final static String GET_RFID_ENCRY = "RFID_ENCRY";

        public final static String GET_WIFI_MAC= "WIFI_MAC";

        public final static String GET_BT_MAC = "BT_MAC";

        public final static String GET_WIFI_SSID = "WIFI_SSID";

        public final static String GET_WIFI_IP = "WIFI_IP";

        public final static String SET_WIFI_CONFIG = "WIFI_CONFIG";

        public final static String GET_PAPER_STATUS = "PAPER";

        public final static String GET_BATTERVOL = "BATTERVOL";

        public final static String GET_VERSION = "VERSION";

        public final static String GET_BT_NAME = "BT_NAME";

        public final static String GET_LID = "LID";

        public final static String GET_STATUS = "STATUS";

        public final static String GET_INFO = "INFO";

        public final static String GET_BT_VERSION = "BT_VERSION";

        public final static String GET_SN = "SN";

        public final static String GET_NAME = "NAME";

        public final static String GET_MILEAGE = "MILEAGE";

        public final static String DPI = "DPI";
        public final static String PAGE_NUM = "PAGE_NUM";
        public final static String FACTORY_RESET = "FACTORY_RESET";
    }

    /**
     * These are string labels for where an error came from, kept apart from the int result codes
     * below.
     */
    public static class ErrorSource {
        public static final String SYSTEM = "SYSTEM";//系统错误类型
        public static final String OTHER = "OTHER";
        public static final String ERROR = "ERROR";
    }
    /**
     * Negative codes mean the call did not succeed, with -1 for failure and -2 for timeout. OK is
     * 1, and DEFAULT is 0, which is neither outcome.
     */
    public static class ResultCode{
        public static final int FAIL = -1;//失败
        public static final int TIMEOUT = -2;//超时
        public static final int OK = 1;//成功
        public static final int DEFAULT = 0;//默认
    }
}
