/*
 * Describes a printer's settings reply and decodes it from raw bytes. The static judge methods
 * test a reply's length, its trailing CR LF and, for battery replies, an ASCII prefix. parse reads
 * fields from the bytes after a 7-byte header and picks the layout version from the total length
 * (19 or 20). It turns the hardware and firmware bytes into hex text and the two resolution bytes
 * into a short. The result is assembled through the fluent with methods, and build copies the
 * accumulated fields into a fresh instance.
 */
package com.galnotra.android.base_lib.print.model;

import log.Logger;
import com.galnotra.android.base_lib.util.BCDDecode;
import com.talranex.uitils.ByteUtils;
import com.galnotra.android.base_lib.util.HexUtil;

import java.util.Arrays;

public class PrinterConfig {

    private int density;
    private String hardwareVersion;
    private String firmwareVersion;
    private int timeShutdown;
    private int sound;
    private int resolution;

    public int getDensity() {
        return density;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getTimeShutdown() {
        return timeShutdown;
    }

    public void setTimeShutdown(int timeShutdown) {
        this.timeShutdown = timeShutdown;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }

    /**
     * Holds configVersion01 (0) or configVersion02 (1), or, after parse, whatever version byte a
     * 20-byte reply carried.
     */
    private int configVersion;
    public static final int configVersion01 = 0;
    public static final int configVersion02 = 1;

    private PrinterConfig() {
    }

    /**
     * The constructor is private, so this is the only way to start a config. The returned object
     * serves as the builder that the with methods mutate.
     */
    public static PrinterConfig aPrinterConfig() {
        return new PrinterConfig();
    }

    /**
     * Full reply lengths, counting the 7-byte header and the closing 0x0d 0x0a.
     */
    public static final int config01Length = 19 ;
    public static final int config02Length = 20 ;
    public PrinterConfig withDensity(int density) {
        this.density = density;
        return this;
    }

    public PrinterConfig withHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
        return this;
    }

    public PrinterConfig withFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        return this;
    }

    public PrinterConfig withTimeShutdown(int timeShutdown) {
        this.timeShutdown = timeShutdown;
        return this;
    }

    public PrinterConfig withResolution(int resolution) {
        this.resolution = resolution;
        return this;
    }

    public PrinterConfig withSound(int sound) {
        this.sound = sound;
        return this;
    }

    public PrinterConfig withConfigVersion(int configVersion) {
        this.configVersion = configVersion;
        return this;
    }

    /**
     * Copies every field into a new instance, so later with calls on the builder do not change a
     * config that was already built.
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

    public static class ShutDownType {
        public static int type_0 = 0;
        public static int type_15 = 1;
        public static int type_30 = 2;
        public static int type_60 = 3;
    }

    public static class SoundType {
        public static int status_close = 0;
        public static int status_open = 1;
    }

    /**
     * This string overload checks only the length (19 or 20 characters), not the CR LF ending that
     * the byte overload requires.
     */
    public static boolean judgePrinterConfigIsOk(String printerParam) {
        return printerParam.length() == config01Length
                || printerParam.length() == config02Length;
    }

    public static boolean judgePrinterConfigIsOk(byte[] datas) {
        if (datas.length == config01Length
                || datas.length == config02Length){
            // Both lengths must end with 0x0d 0x0a. For example, a 20-byte reply ending 0x0a 0x0d
            // is rejected.
            if (datas[datas.length - 2] == 0x0d && datas[datas.length - 1] == 0x0a){
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts 11- or 12-byte replies ending in CR LF without looking at the content.
     * judgeBatteryIsOk adds a prefix check.
     */
    public static boolean judgePrinterBatteryIsOk(byte[] batteryData) {
        boolean result = false;
        if (batteryData.length == 11 ||
                batteryData.length == 12
        ) {
            if (batteryData[batteryData.length - 2] == 0x0d
                    && batteryData[batteryData.length - 1] == 0x0a) {
                result = true;
            }
        }
        return result;
    }

    public static boolean judgeBatteryIsOk(byte[] batteryData) {
        boolean result = false;
        if (batteryData.length == 11 ||
                batteryData.length == 12
        ) {
            // All seven leading bytes must spell "BATTERY" exactly, in upper case.
            if (batteryData[0] == 'B' //0x42
                    && batteryData[1] == 'A' // 0x41
                    && batteryData[2] == 'T' // 0x54
                    && batteryData[3] == 'T' // 0x54
                    && batteryData[4] == 'E' // 0x45
                    && batteryData[5] == 'R' // 0x52
                    && batteryData[6] == 'Y' // 0x59
                    && batteryData[batteryData.length - 2] == 0x0d // \r
                    && batteryData[batteryData.length - 1] == 0x0a // \n
            ) {
                result = true;
            }
        }
        return result;
    }

    /**
     * A null value is rejected. Otherwise only the prefix "10" counts: "10A3" passes and "01"
     * fails.
     */
    public static boolean judgeModelIsOk(String printerModel) {
        //参数不能为空
        if (printerModel == null) {
            return false;
        }
        return printerModel.startsWith("10");
    }

    /**
     *
     *从打印机解析出详细的配置信息
     *
     * @param dataSource  打印机返回的字节数组信息
     */
    public static PrinterConfig parse(byte[] dataSource){
        // 跳过前 7 个字节后的数据区域
        byte[] data = new byte[dataSource.length - 7];
        // parse does no length check of its own. Input shorter than 7 bytes fails when the array
        // is created, and any input other than 19 bytes takes the second branch, which reads
        // data[10] and so needs at least 18 bytes.
        System.arraycopy(dataSource, 7, data, 0, dataSource.length - 7);
        Logger.d("data 区域:\t" + Arrays.toString(data)
                ,"bytes length:"+dataSource.length);
        // The first two data bytes (reply bytes 7 and 8) hold the resolution, and the next three
        // hold the hardware version.
        byte[] resolutionBytes = new byte[]{data[0], data[1]};
        byte[] hardwareBytes = new byte[]{data[2], data[3], data[4]};
        // Any length other than 19 is treated as the second layout, including lengths that
        // judgePrinterConfigIsOk would reject.
        int configVersion = configVersion02;
        if (dataSource.length == config01Length) {
            configVersion = configVersion01;
        }
        Logger.d("configVersion:\t" + configVersion);
        String firmware = "";
        String hardware = "";
        byte[] firmwareBytes;
        byte timeoutShutdown;
        byte printerSoundConfig_WH;
        byte printerSoundConfig_WE;
        // Both layouts read firmware, shutdown and sound from the same offsets 5 to 9. Only the
        // second one also reads data[10].
        if (configVersion == configVersion01) {
            firmwareBytes = new byte[]{data[5], data[6], data[7]};
            timeoutShutdown = data[8];
            printerSoundConfig_WH = data[9];
            hardware = HexUtil.bytes2HexString(hardwareBytes);
            firmware = HexUtil.bytes2HexString(firmwareBytes);
            Logger.d("旧版 firmware:" + Arrays.toString(firmwareBytes) + "\t\tfirm:" + firmware,
                    "hardware:" + Arrays.toString(hardwareBytes) + "\t\thard:" + hardware
                    );
        } else {
            firmwareBytes = new byte[]{data[5], data[6], data[7]};
            timeoutShutdown = data[8];
            printerSoundConfig_WH = data[9];
            hardware = HexUtil.bytes2HexString(hardwareBytes);
            firmware = HexUtil.bytes2HexString(firmwareBytes);
            printerSoundConfig_WE = data[10];
            // When the version byte is not 1, that raw byte becomes configVersion. For example, a
            // byte of 2 yields configVersion 2, which matches neither constant.
            if (printerSoundConfig_WE != 1) {
                Logger.w("出现为止的版本号 可能尚未兼容数据格式");
                configVersion = printerSoundConfig_WE;
            }
            Logger.d("新版 firmware:" + Arrays.toString(firmwareBytes) + "\t\tfirm:" + firmware,
                    "hardware:" + Arrays.toString(hardwareBytes) + "\t\thard:" + hardware
                            + "\t\tversion:" + printerSoundConfig_WE,
                    BCDDecode.bcd2Str(firmwareBytes)
            );
        }
        short resolutionStr = ByteUtils.toShort(resolutionBytes[0], resolutionBytes[1]);
        Logger.d("hard:" + hardware, "firm:" + firmware
                , "resolutionStr:" + resolutionStr);
        // Density is not read from the reply, so every parsed config reports 0.
        byte density = 0;
        Logger.d("打印机配置" +
                        "sound:" + HexUtil.byte2Int(printerSoundConfig_WH)
                        + "\tshutdown:" + HexUtil.byte2Int(timeoutShutdown)
                        + "\tfirmware:" + HexUtil.bytes2HexString(firmwareBytes)
                        + "\thardware:" + HexUtil.bytes2HexString(hardwareBytes)
                        + "\tresolution:" + HexUtil.bytes2HexString(resolutionBytes)
                        + "\tconfigVersion:" + configVersion
        );
        // The sound and shutdown bytes widen to int with sign extension, so a raw 0xFF is stored
        // as -1.
        return PrinterConfig.aPrinterConfig().withDensity(density)
                .withSound(printerSoundConfig_WH)
                .withTimeShutdown(timeoutShutdown)
                .withResolution(resolutionStr)
                .withFirmwareVersion(firmware)
                .withHardwareVersion(hardware)
                .withConfigVersion(configVersion)
                .build();
    }


}
