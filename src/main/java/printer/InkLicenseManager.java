/*
 * Queries ink cartridge levels and exchanges consumables license data with the printer over the
 * Bluetooth connection. getInstance hands out one shared instance and sets its printer field,
 * which getPocketInkCMY, readLicense and writeLicense then use. Each of those three checks the
 * connection first (reporting 1003 when it is down), builds command bytes, and sends them through
 * sendBytesToRead with a response callback. Ink responses are decoded into the shared PrinterInfo,
 * while license responses go through parseLicenseData, which checks a text header, decrypts the
 * payload with NativeLib and returns the decrypted bytes. isSupportLicenseAndInkJetSurplus decides
 * from device config and firmware versions whether these features apply.
 */
package printer;

import com.talranex.data.print.PrinterConfig;
import com.talranex.uitils.ArrayUtils;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DateUtils2;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.VersionUtils;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.callback.SendBytesToResponseCallBack;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import com.yzy.syretor.encryption.NativeLib;
import com.yzy.syretor.encryption.UIDInfo;
import app.ble.FirmwareVersionHelper;
import app.bluetooth.impl.BTPrinterManager;
import printer.command.ConsumablesCommand;
import printer.command.InkQueryCommand;
import log.Logger;

import java.util.Arrays;
import java.util.Locale;

public class InkLicenseManager {

    /**
     * Reassigns printer on every call; the shown code sets that field only here, so the instance
     * must come from this method before any send, or printer would still be null.
     */
    public static InkLicenseManager getInstance() {
        InkLicenseManager manager = InstanceHolder.getInstance();
        manager.printer = BTPrinterManager.getInstance();
        return manager;
    }

    /**
     * The static final INSTANCE is created when this holder class is first initialised, so the
     * JVM's class-init locking gives one shared instance.
     */
    public static class InstanceHolder {
        public static final InkLicenseManager INSTANCE = new InkLicenseManager();

        public static InkLicenseManager getInstance() {
            return INSTANCE;
        }
    }


    /**
     * 测试用的耗材解密回传数据
     */
    public static final byte[] fakerLicense = {
            82, 69, 65, 68, 95, 68, 69, 67, 82, 89, 80, 84, 73, 79, 78, 32,  //"READ_DECRYPTION "
            15, 90, -81, 74,
            -3, 124, 30, 96, -18, -46, 47, -123, -102, 98, -60, 16, 9, 74,
            -126, -36, 121, -7, 9, -78, 8, -54, -16, -116, 67, -124, 68, -89, 63, 70,
            92, -115, -32, 25, 16, 71, -54, -5, 58, -82, -26, -111, 77, 120, 120, -106,
            -8, -103, 52, -83, -38, 116, -29, -112, -57, -61, 83, 125, 73, -50, 83, -10,
            109, -80, -41, -65, -94, -16, 124, -18, 125, -22, -44, 108, 27, -53, -67, -122,
            0, 66, -101, 22, -16, 55, 44, -76, -40, -100, 105, 21, 83, -68, 11, -64,
            109, -30, 127, 15, -46, -4, -2, 79, -26, -46, -69, 1, -99, 120, -121, -99,
            -69, 34, -77, -85, 89, -32, 95, 49, 124, -56, 70, -49, -123, 82, 13, 10
    };


    /**
     * Looks the PrinterInfo up afresh on each call, so the response callbacks write into whatever
     * object PrinterManager holds when the reply arrives.
     */
    public PrinterInfo getPrinterInfo() {
        return PrinterManager.getInstance(ContextUtils.getContext()).getPrinterInfo();
    }

    /**
     * 检查固件是否支持墨盒加密与CMY墨量查询
     */
    public boolean isSupportLicenseAndInkJetSurplus() {
        // Stays false unless the encryption flag equals 1, a printer config exists, and the
        // firmware meets both minimum versions.
        boolean flag = false;

        int isInkEncrypt = DeviceConfigManager.getInstance().getIsInkEncrypt();
        if (isInkEncrypt == 1) {

            PrinterInfo printerInfo = PrinterManager.getInstance(ContextUtils.getContext()).getPrinterInfo();
            PrinterConfig printerConfig = printerInfo.getPrinterConfig();

            if (printerInfo.getPrinterConfig() != null) {
                // Firmware and config versions are merged into one string so that both minimum
                // checks compare against the same value.
                String fullFirmwareVersion = FirmwareVersionHelper.getNewFirmwareVersion(printerConfig.getFirmwareVersion(), printerConfig.getConfigVersion());

                String minVersion = DeviceConfigManager.getInstance().getMinFirmwareForCmyInkVersion();
                String inkEncryptionMinFirmwareVersion = DeviceConfigManager.getInstance().getInkEncryptionMinFirmwareVersion();

                // A result of 0 counts as supported, so firmware exactly equal to the minimum
                // version passes.
                boolean isCmySupport = VersionUtils.compare(fullFirmwareVersion, minVersion) >= 0;
                boolean isEncryptSupport = VersionUtils.compare(fullFirmwareVersion, inkEncryptionMinFirmwareVersion) >= 0;
                flag = isCmySupport && isEncryptSupport;
            } else {
                Logger.e("无法获取到固件版本信息 墨盒加密设置为不支持");
            }
        } else {
            Logger.e("无法获取到固件版本信息会强制走到新版协议");
        }
        return flag;
    }


    /**
     * 获取一体机墨盒的CMY剩余百分比
     */
    public void getPocketInkCMY(final PrinterManager.PrintCallback callback) {
        // When not connected, no command is sent and getComplete is not invoked on this path.
        if (!printer.isConnect()) {
            if (callback != null) {
                callback.getError(1003);
            }
            return;
        }
        InkQueryCommand cmdBuilder = new InkQueryCommand();
        cmdBuilder.queryInkCartridgeSurplusCMY();
        byte[] data = cmdBuilder.toByteData();
        // Runs before the send, so it happens whether or not the query later succeeds.
        getPrinterInfo().clearInk();
        // The CMY query waits with 2500 here, whereas both license commands pass 1500.
        printer.sendBytesToRead("POCKET_INK_CMY", data, 2500, 1, true, new SendBytesToResponseCallBack() {
            @Override
            public void onWriteSuccess() {
                Logger.d("getPocketInkCMY onWriteSuccess");
            }

            @Override
            public void onWriteFailed(int errorCode) {
                // A failed write reports only getError; getComplete is not called on this path.
                Logger.w("getPocketInkCMY errorCode:" + errorCode + "\tgetPrinterCmdCallBack != null:" + (callback != null));
                if (callback != null) {
                    callback.getError(errorCode);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d("getPocketInkCMY callBytes: " + HexUtils.str2HexStr(bytes) + "\tDEC:" + Arrays.toString(bytes) + "\tbytes.length:" + bytes.length);
                // When the reply is not a CMY response, it falls through to error 1004. Otherwise
                // the status is chosen in order: error flag first, then piracy, then length. For
                // example, a reply with both the error and piracy flags set ends up as NONE.
                if (PrinterInfo.judgePocketInkCMY(bytes)) {
                    boolean isPiracy = PrinterInfo.judgePocketInkPiracy(bytes);
                    PrinterInfo.InkStatus inkStatus;
                    if (PrinterInfo.judgePocketInkCMYError(bytes)) {  //判断必须先错误墨在是否盗版
                        inkStatus = PrinterInfo.InkStatus.NONE;
                    } else if (isPiracy) {
                        inkStatus = PrinterInfo.InkStatus.PIRACY;
                    } else if (bytes.length < 15) {
                        inkStatus = PrinterInfo.InkStatus.NONE;
                    } else {
                        inkStatus = PrinterInfo.InkStatus.NORMAL;
                        // Bytes 11 to 14 form the cartridge ID via bytes2IntHigh, and bytes 8, 9
                        // and 10 hold the C, M and Y values.
                        byte[] newBytes = new byte[4];
                        System.arraycopy(bytes, 11, newBytes, 0, 4);
                        int cartridgeID = ByteUtils.bytes2IntHigh(newBytes);
                        getPrinterInfo().setPocketInkCartridgeId(cartridgeID);
                        int pocketInkC = ByteUtils.byte2Int(bytes[8]);
                        getPrinterInfo().setPocketInkC(pocketInkC);
                        int pocketInkM = ByteUtils.byte2Int(bytes[9]);
                        getPrinterInfo().setPocketInkM(pocketInkM);
                        int pocketInkY = ByteUtils.byte2Int(bytes[10]);
                        getPrinterInfo().setPocketInkY(pocketInkY);
                    }
                    Logger.d("[Ink]墨盒状态inkStatus:%s  data:%s", inkStatus.name(), HexUtils.str2HexStr(bytes));
                    // Set for every recognised reply. For NONE or PIRACY the C, M, Y and ID values
                    // are left as clearInk left them.
                    getPrinterInfo().setInkStatus(inkStatus);
                    if (callback != null) {
                        callback.getSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.getError(1004);
                    }
                }
                // Runs after either the success or the 1004 branch, so each response that arrives
                // ends with getComplete.
                if (callback != null) {
                    callback.getComplete();
                }
            }
        });
    }


    /**
     * onError carries connection or write failures, onLicenseError an empty or undecryptable
     * payload, and onSuccess the decrypted bytes.
     */
    public interface LicenseCallback {
        void onLicenseError();

        void onError(int errorCode);

        void onSuccess(byte[] result);
    }

    public BTPrinterManager printer;

    /**
     * Sends the read-decryption command and routes every reply to handleLicenseData. The callback
     * is null-checked only on the connection and write-failure paths.
     */
    public void readLicense(LicenseCallback callback) {
        if (!printer.isConnect()) {
            if (callback != null) {
                callback.onError(1003);
            }
            return;
        }
        ConsumablesCommand cmdBuilder = new ConsumablesCommand();
        cmdBuilder.readConsumablesDecryption();
        byte[] data = cmdBuilder.toByteData();
        printer.sendBytesToRead("READ_CONSUMABLES_DECRYPTION", data, 1500, 1, true, new SendBytesToResponseCallBack() {
            @Override
            public void onWriteSuccess() {
                Logger.d("readLicense onWriteSuccess");
            }

            @Override
            public void onWriteFailed(int errorCode) {
                Logger.d("readLicense errorCode:" + errorCode, "getPrinterCmdCallBack != null:" + (callback != null));
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d("readLicense callBytes: HEX:%s   DEC:%s    %s ", HexUtils.str2HexStr(bytes), Arrays.toString(bytes), "bytes.length:" + bytes.length);
                Logger.d("获取耗材加密数据 全量数据 data:" + HexUtils.str2HexStr(bytes));

                InkLicenseManager.handleLicenseData(bytes, callback);
            }
        });
    }

    /**
     * Passes the data unchanged to parseLicenseData.
     */
    public static void handleLicenseData(byte[] data, LicenseCallback callback) {
        parseLicenseData(data, callback);
    }

    /**
     * Expects a frame made of an ASCII command name, one space byte, then the payload, then two
     * trailing bytes that are dropped. A wrong header or a bad space position returns without
     * calling the callback, and the branches that do call it use callback without a null check.
     */
    public static void parseLicenseData(byte[] data, LicenseCallback callback) {

        // 获取空格位置
        int spaceIndex = ArrayUtils.indexOfValueBySeqOptim(data, (byte) 32);
        // Rejects an index of 0 (empty header) or a negative one, and a space too close to the
        // end. With 20 bytes, a space at 18 gives 19 > 18 and returns, while a space at 17 passes
        // with an empty payload.
        if (spaceIndex <= 0 || spaceIndex + 1 > data.length - 2) {
            return;
        }

        // 获取前面的指令
        byte[] headData = Arrays.copyOfRange(data, 0, spaceIndex);
        if (Arrays.equals(ByteUtils.toBytes("READ_DECRYPTION".toCharArray()), headData)) {
            // 取空格后的数据
            byte[] serialNoData = Arrays.copyOfRange(data, spaceIndex + 1, data.length - 2);
            Logger.d("获取耗材加密数据 数据区域 data:" + serialNoData.length + "\t\t" + HexUtils.str2HexStr(serialNoData));
            // An all-0xFF payload is reported as onLicenseError without trying to decrypt it.
            if (ByteUtils.isAllSame(serialNoData, (byte) 0xFF)) {
                Logger.e("获取耗材加密数据 失败 Length:%d  data:%s", serialNoData.length, HexUtils.str2HexStr(serialNoData));
                // 无数据直接回调回去
                callback.onLicenseError();
            } else {
                Logger.d("获取耗材加密数据 数据区域 Length:%d  data:%s", serialNoData.length, HexUtils.str2HexStr(serialNoData));
                byte[] newData = NativeLib.decrypt(serialNoData);
                // At least 32 bytes are required because bytes 16 to 31 are copied below.
                if (newData == null || newData.length < 32) {
                    Logger.e("获取耗材加密数据 失败 Length:%d  data:%s", serialNoData.length, HexUtils.str2HexStr(serialNoData));
                    callback.onLicenseError();
                    return;
                }
                Logger.d("获取耗材加密数据 解密后的数据 data:%s", serialNoData.length, HexUtils.str2HexStr(serialNoData));
                ConsumablesCommand.logDecrypt(newData);
                // The two copies keep bytes 16 to 23 of the decrypted data. For example,
                // newData[16] becomes uidBytes[0] and newData[23] becomes uidBytes[7].
                byte[] uidBytes = Arrays.copyOfRange(newData, 16, 32);
                // 只留前面8个字节
                uidBytes = Arrays.copyOfRange(uidBytes, 0, 8);
                // The parsed UIDInfo is used only for the log line below; it does not affect the
                // result.
                UIDInfo uidInfo = NativeLib.parseUID(uidBytes);
                Logger.d("UIDInfo data:%s",
                        String.format(Locale.getDefault(),
                                "FactoryID=%d, dateStamp=%d, sequence=%d,  randomValue=%d, Checksum = %d ,valid:%b StampToBatchNo = %s %n",
                                uidInfo.factoryID, uidInfo.dateStamp,
                                uidInfo.sequence, uidInfo.randomValue,
                                uidInfo.checksum, uidInfo.valid,
                                DateUtils2.dateStampToBatchNo(uidInfo.dateStamp)));

                // Passes the whole decrypted array, not just the UID slice.
                callback.onSuccess(newData);
            }
        }
    }

    /**
     * 写入耗材解密数据
     */
    public void writeLicense(final PrinterManager.PrintCallback callback, byte[] licenseData) {
        // Uses the same connection guard as the other commands: reports 1003 and sends nothing.
        if (!printer.isConnect()) {
            if (callback != null) {
                callback.getError(1003);
            }
            return;
        }
        ConsumablesCommand cmdBuilder = new ConsumablesCommand();
        // licenseData is handed to ConsumablesCommand, which places it into the outgoing write
        // command.
        cmdBuilder.writeConsumablesEncryption(licenseData);
        byte[] data = cmdBuilder.toByteData();
        printer.sendBytesToRead("WRITE_CONSUMABLES_ENCRYPTION", data, 1500, 1, true, new SendBytesToResponseCallBack() {
            @Override
            public void onWriteSuccess() {
                Logger.d("writeLicense onWriteSuccess");
            }

            @Override
            public void onWriteFailed(int errorCode) {
                Logger.w("writeLicense errorCode:" + errorCode + "\t\tgetPrinterCmdCallBack != null:" + (callback != null));
                if (callback != null) {
                    callback.getError(errorCode);
                }
            }

            @Override
            public void onWriteResponse(byte[] bytes) {
                Logger.d("write License 回传数据: HEX:%s   DEC:%s    bytes.length:%s ", HexUtils.str2HexStr(bytes), Arrays.toString(bytes), bytes.length);
                // 获取空格位置
                int spaceIndex = ArrayUtils.indexOfValueBySeqOptim(bytes, (byte) 32);
                if (spaceIndex <= 0 || spaceIndex + 1 > bytes.length - 2) {
                    return;
                }

                // 获取前面的指令
                byte[] headData = Arrays.copyOfRange(bytes, 0, spaceIndex);
                if (Arrays.equals(ByteUtils.toBytes("READ_DECRYPTION".toCharArray()), headData)) {
                    // 取空格后的数据
                    byte[] data = Arrays.copyOfRange(bytes, spaceIndex + 1, bytes.length - 2);
                    Logger.d("获取耗材加密数据 数据区域 data:" + data.length + "\t\t" + HexUtils.str2HexStr(data));

                    // A first payload byte of 0 is logged as success; an empty payload or any
                    // other first byte is logged as failure.
                    if (data.length > 0 && data[0] == 0) {
                        Logger.d("writeLicense success: Length:%d  HEX:%s", bytes.length, HexUtils.str2HexStr(bytes));
                    } else {
                        Logger.e("writeLicense failure: HEX:%s   Length:%d  ErrorCode:%s", HexUtils.str2HexStr(data), data.length, ByteUtils.bytes2HexStr(new byte[licenseData[0]]));
                    }
                }
            }
        });
    }
}
