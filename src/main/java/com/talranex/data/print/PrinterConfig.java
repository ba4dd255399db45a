/*
 * Holds a printer's configuration and turns raw reply bytes into one. parse strips a 7-byte
 * header, reads resolution, hardware and firmware versions, shutdown and sound from fixed offsets,
 * and picks the layout by total length. It then fills a fresh builder through aPrinterConfig and
 * the with* chain, and build produces the result. Static checks screen battery and config frames
 * by length, a CR LF ending and, for battery, a fixed prefix; another helper decodes a two-byte
 * little-endian count.
 */
package com.talranex.data.print;

import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.BcdUtils;

import java.util.Arrays;

import log.Logger;

public class PrinterConfig {
    /**
     * Version codes: 0x00 for the 19-byte reply layout and 0x01 for the 20-byte one.
     */
    public static final int configVersion01 = 0x00;
    public static final int configVersion02 = 0x01;
    /**
     * Whole reply lengths, counting the 7 header bytes that parse skips and the CR LF ending that
     * judgePrinterConfigIsOk checks.
     */
    public static final int config01Length = 19;
    public static final int config02Length = 20;
    private int configVersion;
    private int density;
    private int resolution;
    private String hardwareVersion;
    private String firmwareVersion;
    private int timeShutdown;
    private int sound;

    /**
     * Starts a builder chain: set fields with the with* methods, then call build to get a separate
     * instance.
     */
    public static PrinterConfig aPrinterConfig() {
        return new PrinterConfig();
    }

    /**
     * Codes accepted for the sound field: 1 for open, 0 for close.
     */
    public static class SoundType {
        public static int status_open = 1;
        public static int status_close = 0;
    }

    /**
     * Codes 0 to 3 for timeShutdown, named type_0 through type_60.
     */
    public static class ShutDownType {
        public static int type_0 = 0;
        public static int type_15 = 1;
        public static int type_30 = 2;
        public static int type_60 = 3;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public PrinterConfig withConfigVersion(int configVersion) {
        this.configVersion = configVersion;
        return this;
    }

    public int getDensity() {
        return density;
    }

    public PrinterConfig withDensity(int density) {
        this.density = density;
        return this;
    }

    public int getResolution() {
        return resolution;
    }

    public PrinterConfig withResolution(int resolution) {
        this.resolution = resolution;
        return this;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public PrinterConfig withHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
        return this;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public PrinterConfig withFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        return this;
    }

    public int getTimeShutdown() {
        return timeShutdown;
    }

    public PrinterConfig withTimeShutdown(int timeShutdown) {
        this.timeShutdown = timeShutdown;
        return this;
    }

    public int getSound() {
        return sound;
    }

    public PrinterConfig withSound(int sound) {
        this.sound = sound;
        return this;
    }


    /**
     * Copies every field onto a fresh object, so later with* calls on this builder do not alter
     * configs already built.
     */
    public PrinterConfig build() {
        PrinterConfig printerConfig = new PrinterConfig();
        printerConfig.setDensity(density);
        printerConfig.setHardwareVersion(hardwareVersion);
        printerConfig.setFirmwareVersion(firmwareVersion);
        printerConfig.setTimeShutdown(timeShutdown);
        printerConfig.setSound(sound);
        printerConfig.setResolution(resolution);
        printerConfig.setConfigVersion(configVersion);
        return printerConfig;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setTimeShutdown(int timeShutdown) {
        this.timeShutdown = timeShutdown;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    /**
     * After the header, the layout is resolution (2 bytes), hardware version (3), firmware version
     * (3), shutdown (1) and sound (1), plus one config-version byte in the longer layout. Fewer
     * than 7 bytes throws NegativeArraySizeException, and any length other than 19 needs at least
     * 18 bytes, or the read of readData[10] goes out of bounds.
     */
    public static PrinterConfig parse(byte[] bytes) {
        // skip the 7-byte header
        final byte[] readData = new byte[bytes.length - 7];
        System.arraycopy(bytes, 7, readData, 0, bytes.length - 7);
        Logger.d("data 区域:\t" + Arrays.toString(readData), "bytes length:" + bytes.length);
        byte[] resolutionByte = new byte[2];
        resolutionByte[0] = readData[0];
        resolutionByte[1] = readData[1];

        byte[] hardwareByte = new byte[3];
        hardwareByte[0] = readData[2];
        hardwareByte[1] = readData[3];
        hardwareByte[2] = readData[4];

        byte[] firmwareVersionByte;
        byte timeShutdownByte;
        byte soundByte;

        // Only an exact 19-byte reply is treated as version 0x00; every other length takes the
        // 0x01 path. For example, 20 bytes leave a 13-byte readData whose index 10 holds the
        // version.
        byte configVersionByte = configVersion01;
        if (bytes.length != config01Length) {
            configVersionByte = configVersion02;
        }
        Logger.d("configVersion:\t" + configVersionByte);

        String firmware;
        String hardware;
        if (configVersionByte == configVersion01) {
            firmwareVersionByte = new byte[3];
            firmwareVersionByte[0] = readData[5];
            firmwareVersionByte[1] = readData[6];
            firmwareVersionByte[2] = readData[7];

            timeShutdownByte = readData[8];
            soundByte = readData[9];

            hardware = HexUtils.bytes2HexString(hardwareByte);
            firmware = HexUtils.bytes2HexString(firmwareVersionByte);
            Logger.d("旧版 firmware:" + Arrays.toString(firmwareVersionByte) + "\t\tfirm:" + firmware,
                    "hardware:" + Arrays.toString(hardwareByte) + "\t\thard:" + hardware);
        } else {
            firmwareVersionByte = new byte[3];
            firmwareVersionByte[0] = readData[5];
            firmwareVersionByte[1] = readData[6];
            firmwareVersionByte[2] = readData[7];

            timeShutdownByte = readData[8];
            soundByte = readData[9];

            hardware = HexUtils.bytes2HexString(hardwareByte);
            firmware = HexUtils.bytes2HexString(firmwareVersionByte);

            // In the longer layout, the byte after sound carries the version itself. It replaces
            // the length-based guess even when it is not 0x01, after a warning is logged.
            byte bValue = readData[10];
            if (bValue != configVersion02) {
                Logger.w("出现为止的版本号 可能尚未兼容数据格式");
            }
            configVersionByte = bValue;
            Logger.d("新版 firmware:" + Arrays.toString(firmwareVersionByte) + "\t\tfirm:" + firmware,
                    "hardware:" + Arrays.toString(hardwareByte) + "\t\thard:" + hardware + "\t\tversion:" + bValue,
                    BcdUtils.bcd2Str(firmwareVersionByte));
        }

        // Combines the two resolution bytes through ByteUtils.toShort, in the order they arrived.
        short reso = ByteUtils.toShort(resolutionByte[0], resolutionByte[1]);
        Logger.d("hard:" + hardware, "firm:" + firmware, "resolutionStr:" + reso);

        Logger.d("打印机配置"
                + "sound:" + HexUtils.byte2Int(soundByte)
                + "\tshutdown:" + HexUtils.byte2Int(timeShutdownByte)
                + "\tfirmware:" + HexUtils.bytes2HexString(firmwareVersionByte)
                + "\thardware:" + HexUtils.bytes2HexString(hardwareByte)
                + "\tresolution:" + HexUtils.bytes2HexString(resolutionByte)
                + "\tconfigVersion:" + configVersionByte
        );

        // sound and timeShutdown are widened from signed bytes, so a raw 0xFF reaches the config
        // as -1; density is always 0 here.
        return PrinterConfig.aPrinterConfig()
                .withDensity(0)
                .withSound(soundByte)
                .withTimeShutdown(timeShutdownByte)
                .withResolution(reso)
                .withFirmwareVersion(firmware)
                .withHardwareVersion(hardware)
                .withConfigVersion(configVersionByte)
                .build()
                ;
    }
    /**
     * Accepts 11- or 12-byte frames that start with a fixed seven-byte prefix and end with CR LF.
     * Because && short-circuits and length is tested first, shorter arrays never reach the index
     * checks.
     */
    public static  boolean judgeBatteryIsOk(byte[] d) {
        return (d.length == 11 || d.length == 12)
                && d[0] == 0x42
                && d[1] == 0x41
                && d[2] == 0x54
                && d[3] == 0x54
                && d[4] == 0x45
                && d[5] == 0x52
                && d[6] == 0x59
                && d[d.length - 2] == '\r'
                && d[d.length - 1] == '\n';
    }

    /**
     * The same length and CR LF test as judgeBatteryIsOk, without the prefix check.
     */
    public static boolean judgePrinterBatteryIsOk(byte[] d) {
        return (d.length == 11 || d.length == 12)
                && d[d.length - 2] == '\r'
                && d[d.length - 1] == '\n';
    }

    /**
     * True for a 19- or 20-byte reply ending in CR LF, the two lengths parse distinguishes.
     */
    public static boolean judgePrinterConfigIsOk(byte[] d) {
        return (d.length == config01Length || d.length == config02Length)
                && d[d.length - 2] == '\r'
                && d[d.length - 1] == '\n';
    }

    /**
     * The String form checks only the length, not the ending; a null argument throws
     * NullPointerException.
     */
    public static boolean judgePrinterConfigIsOk(String serialNumber) {
        return serialNumber.length() == config01Length || serialNumber.length() == config02Length;
    }

    /**
     * Null returns false; any model string beginning with "10" passes.
     */
    public static boolean judgeModelIsOk(String model) {
        if (model == null)
            return false;
        return model.startsWith("10");
    }

    /**
     * Reads bs[0] as the low byte and bs[1] as the high byte, so {0x34, 0x12} gives 0x1234 = 4660.
     * Masking with 0xFF keeps both bytes unsigned, giving a range of 0 to 65535, and extra bytes
     * are ignored. The value is written to out[0] only when out has room, but true is still
     * returned when it does not.
     */
    public static boolean tryParsePrintedCount2Bytes(byte[] bs, int[] out) {
        if (bs == null || bs.length < 2) {
            return false;
        }
        int printedCount2Bytes = bs[1] & 0x000000FF;
        printedCount2Bytes <<= 8;
        printedCount2Bytes += bs[0] & 0x000000FF;

        if (out != null && out.length > 0)
            out[0] = printedCount2Bytes;
        return true;
    }

    /**
     * Resets every field: timeShutdown becomes -1 rather than 0, and the version strings become
     * empty rather than null.
     */
    public void clean() {
        configVersion = 0;
        density = 0;
        resolution = 0;
        hardwareVersion = "";
        firmwareVersion = "";
        timeShutdown = -1;
        sound = 0;
    }

    @Override
    public String toString() {
        return "PrinterConfig{" +
                "configVersion=" + configVersion +
                ", density=" + density +
                ", resolution=" + resolution +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", timeShutdown=" + timeShutdown +
                ", sound=" + sound +
                '}';
    }
}
