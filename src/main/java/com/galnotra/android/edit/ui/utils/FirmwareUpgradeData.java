/*
 * Loads a firmware image and derives upgrade command frames from it, kept in one shared instance
 * reached through getInstance. init reads the file into FwFile and builds two 12-byte frames, one
 * from file bytes 0–3 and one from bytes 4–7, each after a fixed 8-byte prefix. It also builds a
 * third 8-byte prefix and a copy of the whole file with that prefix written over its first eight
 * bytes. The last four file bytes become FileCheckSum and the first eight bytes become bytesMagic.
 * upgradeSuccess is a volatile flag for the upgrade outcome.
 */
package com.galnotra.android.edit.ui.utils;

import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.PathUtils;

import java.io.File;
import java.util.Arrays;

import log.Logger;

public class FirmwareUpgradeData {
    /**
     * Static, so one value is shared by every instance; it starts at 8.
     */
    public static int CmdLength = 8;
    public byte[] CmdDataCRC;
    public byte[] CmdHeadDataCRC;
    public byte[] CmdHeadFlag;
    public byte[] CmdHeadLength;
    public byte[] FileCheckSum;
    public byte[] FwFile;
    public byte[] bytesMagic;
    public byte[] firmwareUpgradeHeadResponse;
    public byte[] firmwareUpgradeLengthResponse;
    public File firmwareFile;
    /**
     * volatile, so a value written on one thread is seen by a thread reading isUpgradeSuccess.
     */
    public volatile boolean upgradeSuccess = false;

    public static int getCmdLength() {
        return CmdLength;
    }

    public static FirmwareUpgradeData getInstance() {
        return InstanceHolder.getInstance();
    }

    public static void setCmdLength(int cmdLength) {
        CmdLength = cmdLength;
    }

    public byte[] getBytesMagic() {
        return bytesMagic;
    }

    public byte[] getCmdDataCRC() {
        return CmdDataCRC;
    }

    public byte[] getCmdHeadDataCRC() {
        return CmdHeadDataCRC;
    }

    public byte[] getCmdHeadFlag() {
        return CmdHeadFlag;
    }

    public byte[] getCmdHeadLength() {
        return CmdHeadLength;
    }

    public byte[] getFileCheckSum() {
        return FileCheckSum;
    }

    public byte[] getFirmwareUpgradeHeadResponse() {
        return firmwareUpgradeHeadResponse;
    }

    public byte[] getFirmwareUpgradeLengthResponse() {
        return firmwareUpgradeLengthResponse;
    }

    public byte[] getFwFile() {
        return FwFile;
    }

    public void init(final File file) {
        // The file is stored on the shared instance, but the next line reads this object's field,
        // so the two agree only when init is called on getInstance().
        getInstance().firmwareFile = file;
        FwFile = PathUtils.readFileToByteArray(firmwareFile);

        // This full copy becomes CmdDataCRC once its first eight bytes are replaced below; later
        // writes to it do not touch FwFile.
        byte[] dataCRCbytes = new byte[FwFile.length];
        System.arraycopy(FwFile, 0, dataCRCbytes, 0, FwFile.length);

        // Indexing FwFile[0..3] here and FwFile[4..7] below means a file shorter than 8 bytes
        // throws ArrayIndexOutOfBoundsException.
        CmdHeadFlag = new byte[]{0x1F, 0x1B, 0x1F, 0x00, 0x00, 0x01, -16, 0x00, FwFile[0], FwFile[1], FwFile[2], FwFile[3]};
        // The expected head response is the same four file bytes that the frame above carries.
        setFirmwareUpgradeHeadResponse(Arrays.copyOfRange(FwFile, 0x00, 0x04));

        CmdHeadLength = new byte[]{0x1F, 0x1B, 0x1F, 0x00, 0x00, 0x01, -16, 0x01, FwFile[4], FwFile[5], FwFile[6], FwFile[7]};
        setFirmwareUpgradeLengthResponse(Arrays.copyOfRange(FwFile, 0x04, 0x08));
        CmdHeadDataCRC = new byte[]{0x1F, 0x1B, 0x1F, 0x00, 0x00, 0x01, -16, 0x02};
        setCmdHeadDataCRC(CmdHeadDataCRC);
        // For a 1000-byte file this keeps bytes 996–999.
        setFileCheckSum(Arrays.copyOfRange(FwFile, FwFile.length - 0x04, FwFile.length));
        setBytesMagic(Arrays.copyOfRange(FwFile, 0x00, 0x08));

        Logger.d("第一步CmdHeadFlag:" + Arrays.toString(CmdHeadFlag));
        Logger.d("第一步CmdHeadFlag:" + HexUtils.toHex(CmdHeadFlag));
        Logger.d("第二步CmdHeadLength:" + Arrays.toString(CmdHeadLength));
        Logger.d("第二步CmdHeadLength:" + HexUtils.toHex(CmdHeadLength));
        // For a 1000-byte file CmdDataCRC is 1000 bytes: indices 0–7 hold the 8-byte prefix and
        // 8–999 stay as in the file.
        System.arraycopy(CmdHeadDataCRC, 0, dataCRCbytes, 0, CmdHeadDataCRC.length);
        setCmdDataCRC(dataCRCbytes);
        Logger.d("FileCheckSum:" + Arrays.toString(getFileCheckSum())
                + "FileCheckSum:" + ByteUtils.str2HexStr(getFileCheckSum())
                + "getBytesMagic:" + ByteUtils.str2HexStr(getBytesMagic())
                + "\ngetBytesMagic:" + Arrays.toString(getBytesMagic()) + "\n");
    }

    public boolean isUpgradeSuccess() {
        return upgradeSuccess;
    }

    public void setBytesMagic(byte[] bytesMagic) {
        this.bytesMagic = bytesMagic;
    }

    public void setCmdDataCRC(byte[] cmdDataCRC) {
        CmdDataCRC = cmdDataCRC;
    }

    public void setCmdHeadDataCRC(byte[] cmdHeadDataCRC) {
        CmdHeadDataCRC = cmdHeadDataCRC;
    }

    public void setCmdHeadFlag(byte[] cmdHeadFlag) {
        CmdHeadFlag = cmdHeadFlag;
    }

    public void setCmdHeadLength(byte[] cmdHeadLength) {
        CmdHeadLength = cmdHeadLength;
    }

    public void setFileCheckSum(byte[] fileCheckSum) {
        FileCheckSum = fileCheckSum;
    }

    public void setFirmwareUpgradeHeadResponse(byte[] firmwareUpgradeHeadResponse) {
        this.firmwareUpgradeHeadResponse = firmwareUpgradeHeadResponse;
    }

    public void setFirmwareUpgradeLengthResponse(byte[] firmwareUpgradeLengthResponse) {
        this.firmwareUpgradeLengthResponse = firmwareUpgradeLengthResponse;
    }

    public void setFwFile(byte[] fwFile) {
        FwFile = fwFile;
    }

    public void setUpgradeSuccess(boolean upgradeSuccess) {
        this.upgradeSuccess = upgradeSuccess;
    }

    /**
     * Truncates toward zero: total 400 and cur 150 give 37.5, which becomes 37. With total 0, a
     * positive cur gives Infinity, which casts to Integer.MAX_VALUE, and cur 0 gives NaN, which
     * casts to 0.
     */
    public static int getProgressProgress(long total, long cur) {
        double d = cur / (double) total * 100;
        return (int) d;
    }

    /**
     * The JVM creates the holder's instance once, on first access, under class-initialization
     * locking.
     */
    public static class InstanceHolder {
        public static final FirmwareUpgradeData instance = new FirmwareUpgradeData();

        public static FirmwareUpgradeData getInstance() {
            return instance;
        }
    }

}
