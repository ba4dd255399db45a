/*
 * Describes one printer request as a string type tag plus an optional value. Factories for queries
 * and plain actions set only the tag. Setters pair a tag with a boxed number, and update pairs a
 * file name, used as the tag, with raw bytes. AbstractPrinter.addTask converts a command to bytes
 * through getData and sends pc.type along as the command string.
 */
package printer.sdk;

import java.io.File;

import sdkutils.FileUtils2;

public class PrintCommand {
    /**
     * Names the request; for update commands it holds the file name instead of a fixed keyword.
     */
    public String type;
    /**
     * Payload: null for plain commands, otherwise an Integer, Float or byte[] depending on the
     * factory, because primitives are autoboxed.
     */
    public Object value;

    /**
     * Leaves value null, so the request carries no payload.
     */
    public PrintCommand(String type) {
        this.type = type;
    }

    public PrintCommand(String type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * The tag differs from the method name: CLOSE_AP yields plain CLOSE, just as OPEN_AP yields
     * OPEN.
     */
    public static PrintCommand CLOSE_AP() {
        return new PrintCommand("CLOSE");
    }

    public static PrintCommand DPI() {
        return new PrintCommand("DPI");
    }

    public static PrintCommand FACTORY_RESET() {
        return new PrintCommand("FACTORY_RESET");
    }

    public static PrintCommand HARDWARE_VERSION() {
        return new PrintCommand("HARDWARE_VERSION");
    }

    public static PrintCommand LEARN_LABEL() {
        return new PrintCommand("LEARN_LABEL");
    }

    public static PrintCommand OPEN_AP() {
        return new PrintCommand("OPEN");
    }

    public static PrintCommand backoffPaper() {
        return new PrintCommand("BACKOFF");
    }

    public static PrintCommand calibration() {
        return new PrintCommand("CALIBRATION");
    }

    public static PrintCommand disenable() {
        return new PrintCommand("DISENABLE");
    }

    public static PrintCommand enable() {
        return new PrintCommand("ENABLE");
    }

    /**
     * This tag contains a space, "FIXED POINT", unlike the underscored tags used elsewhere.
     */
    public static PrintCommand fixedPoint() {
        return new PrintCommand("FIXED POINT");
    }

    public static PrintCommand forwardPaper() {
        return new PrintCommand("FORWARD");
    }

    public static PrintCommand get_DENSITY() {
        return new PrintCommand("DENSITY");
    }

    /**
     * Several getters drop the get_ prefix in their tag; get_DeviceInfo yields INFO and
     * get_deviceName yields NAME.
     */
    public static PrintCommand get_DeviceInfo() {
        return new PrintCommand("INFO");
    }

    public static PrintCommand get_LID() {
        return new PrintCommand("LID");
    }

    /**
     * Paper status uses tag PAPER, while get_paperType uses the separate tag PAPER_TYPE.
     */
    public static PrintCommand get_PAPER_STATUS() {
        return new PrintCommand("PAPER");
    }

    public static PrintCommand get_RFID() {
        return new PrintCommand("RFID");
    }

    public static PrintCommand get_RFID_ENCRY() {
        return new PrintCommand("RFID_ENCRY");
    }

    public static PrintCommand get_RFID_UID() {
        return new PrintCommand("RFID_UID");
    }

    public static PrintCommand get_SN() {
        return new PrintCommand("SN");
    }

    public static PrintCommand get_SPEED() {
        return new PrintCommand("SPEED");
    }

    public static PrintCommand get_battervol() {
        return new PrintCommand("BATTERVOL");
    }

    public static PrintCommand get_btMAC() {
        return new PrintCommand("BT_MAC");
    }

    public static PrintCommand get_btName() {
        return new PrintCommand("BT_NAME");
    }

    public static PrintCommand get_btVersion() {
        return new PrintCommand("BT_VERSION");
    }

    public static PrintCommand get_deviceName() {
        return new PrintCommand("NAME");
    }

    public static PrintCommand get_mileage() {
        return new PrintCommand("MILEAGE");
    }

    public static PrintCommand get_paperType() {
        return new PrintCommand("PAPER_TYPE");
    }

    public static PrintCommand get_shutTime() {
        return new PrintCommand("SHUT_TIME");
    }

    public static PrintCommand get_status() {
        return new PrintCommand("STATUS");
    }

    public static PrintCommand get_version() {
        return new PrintCommand("VERSION");
    }

    public static PrintCommand get_wifiIP() {
        return new PrintCommand("WIFI_IP");
    }

    public static PrintCommand get_wifiMAC() {
        return new PrintCommand("WIFI_MAC");
    }

    public static PrintCommand get_wifiSSID() {
        return new PrintCommand("WIFI_SSID");
    }

    /**
     * The int is boxed to Integer; for example, linedots(200) gives type LINE_DOTS with value 200.
     */
    public static PrintCommand linedots(int linedots) {
        return new PrintCommand("LINE_DOTS", linedots);
    }

    public static PrintCommand print_SELFTEST() {
        return new PrintCommand("SELFTEST");
    }

    public static PrintCommand set_Density(int density) {
        return new PrintCommand("SET_DENSITY", density);
    }

    /**
     * The _X setters use their own tags, SET_DENSITY_X and SET_PAPER_TYPE_X, so they are requests
     * distinct from the plain setters.
     */
    public static PrintCommand set_Density_X(int density_X) {
        return new PrintCommand("SET_DENSITY_X", density_X);
    }

    public static PrintCommand set_ShutTime(int shutTime) {
        return new PrintCommand("SET_SHUT_TIME", shutTime);
    }

    /**
     * Speed is boxed as Float, not Integer, so code reading value for this tag must cast to Float.
     */
    public static PrintCommand set_Speed(float speed) {
        return new PrintCommand("SET_SPEED", speed);
    }

    public static PrintCommand set_paperType(int ptype) {
        return new PrintCommand("SET_PAPER_TYPE", ptype);
    }

    public static PrintCommand set_paperType_X(int ptype_X) {
        return new PrintCommand("SET_PAPER_TYPE_X", ptype_X);
    }

    /**
     * Reads the whole file into memory through FileUtils2, then delegates; the resulting byte
     * array becomes the value.
     */
    public static PrintCommand update(String filename, File file) {
        return update(filename, FileUtils2.readFileBytes(file));
    }

    /**
     * The file name becomes the type tag, so update requests have no fixed keyword;
     * update("fw.bin", bytes) has type fw.bin.
     */
    public static PrintCommand update(String filename, byte[] data) {
        return new PrintCommand(filename, data);
    }
}
