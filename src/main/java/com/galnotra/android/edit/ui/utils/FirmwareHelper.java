/*
 * Reads a firmware binary into memory and derives from its bytes the arrays a firmware upgrade
 * exchange uses, keeping them in public fields of one shared instance returned by getInstance.
 * init must run before the getters return data; until then the byte array fields are null. Two
 * 12-byte commands are a fixed 8-byte prefix followed by file bytes 0–3 or 4–7, and a copy of the
 * whole file gets that prefix over its first 8 bytes. getProgressProgress is a separate stateless
 * percentage helper.
 */
package com.galnotra.android.edit.ui.utils;

import log.Logger;
import com.talranex.uitils.ByteUtils;
import com.galnotra.android.base_lib.util.HexUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

public class FirmwareHelper {

    /**
     * The instance is created when this holder class is first initialised, which the JVM does once
     * even if several threads call getInstance at the same time.
     */
    public static class FireWareHelperHolder{
       private static final FirmwareHelper instance = new FirmwareHelper();
    }

    public byte[] getFwFile() {
        return FwFile;
    }

    public void setFwFile(byte[] fwFile) {
        FwFile = fwFile;
    }

    public static int getCmdLength() {
        return CmdLength;
    }

    public static void setCmdLength(int cmdLength) {
        CmdLength = cmdLength;
    }

    public byte[] getCmdHeadFlag() {
        return CmdHeadFlag;
    }

    public void setCmdHeadFlag(byte[] cmdHeadFlag) {
        CmdHeadFlag = cmdHeadFlag;
    }

    public byte[] getCmdHeadLength() {
        return CmdHeadLength;
    }

    public void setCmdHeadLength(byte[] cmdHeadLength) {
        CmdHeadLength = cmdHeadLength;
    }

    public byte[] getCmdHeadDataCRC() {
        return CmdHeadDataCRC;
    }

    public void setCmdHeadDataCRC(byte[] cmdHeadDataCRC) {
        CmdHeadDataCRC = cmdHeadDataCRC;
    }

    public byte[] getFileCheckSum() {
        return FileCheckSum;
    }

    public void setFileCheckSum(byte[] fileCheckSum) {
        FileCheckSum = fileCheckSum;
    }

    public byte[] getBytesMagic() {
        return bytesMagic;
    }

    public void setBytesMagic(byte[] bytesMagic) {
        this.bytesMagic = bytesMagic;
    }

    public byte[] getCmdDataCRC() {
        return CmdDataCRC;
    }

    public void setCmdDataCRC(byte[] cmdDataCRC) {
        CmdDataCRC = cmdDataCRC;
    }

    public byte[] getFirmwareUpgradeHeadResponse() {
        return firmwareUpgradeHeadResponse;
    }

    public void setFirmwareUpgradeHeadResponse(byte[] firmwareUpgradeHeadResponse) {
        this.firmwareUpgradeHeadResponse = firmwareUpgradeHeadResponse;
    }

    public byte[] getFirmwareUpgradeLengthResponse() {
        return firmwareUpgradeLengthResponse;
    }

    public void setFirmwareUpgradeLengthResponse(byte[] firmwareUpgradeLengthResponse) {
        this.firmwareUpgradeLengthResponse = firmwareUpgradeLengthResponse;
    }


    private File otaFile;
    public byte[] bytesMagic;
    //完整文件
    public byte[] FwFile;
    //命令长度
    public static int CmdLength = 8;
    //第一步取到byte数组CmdHeadFlag
    public byte[] CmdHeadFlag;
    //第二步取到byte数组CmdHeadLength
    public byte[] CmdHeadLength;
    public byte[] firmwareUpgradeHeadResponse;
    public byte[] firmwareUpgradeLengthResponse;
    public byte[] CmdHeadDataCRC;

    public byte[] CmdDataCRC;
    public byte[] FileCheckSum;

    public static FirmwareHelper getInstance(){
        return FirmwareHelper.FireWareHelperHolder.instance;
    }

    /**
     * Fills the derived fields in one pass, and calling it again replaces them. An empty file, or
     * one shorter than 8 bytes, throws ArrayIndexOutOfBoundsException, which is not caught here.
     */
    public void init(final File otaFile) {
        FireWareHelperHolder.instance.otaFile = otaFile;
        try {
            //原始的bin文件
            FwFile = FileUtils.readFileToByteArray(this.otaFile);
            // Works on a copy so that overwriting its first 8 bytes later leaves FwFile unchanged.
            byte[] switchedData = new byte[FwFile.length];
            System.arraycopy(FwFile,0,switchedData,0,FwFile.length);
            CmdHeadFlag = new byte[12];
            CmdHeadFlag[0] = 0x1F;
            CmdHeadFlag[1] = 0x1B;
            CmdHeadFlag[2] = 0x1F;
            CmdHeadFlag[3] = 0x00;
            CmdHeadFlag[4] = 0x00;
            CmdHeadFlag[5] = 0x01;
            CmdHeadFlag[6] = (byte) 0xF0;
            CmdHeadFlag[7] = 0x00;
            // 在这里处理 FwFile
            CmdHeadFlag[8] = FwFile[0];
            CmdHeadFlag[9] = FwFile[1];
            CmdHeadFlag[10] = FwFile[2];
            CmdHeadFlag[11] = FwFile[3];
            setFirmwareUpgradeHeadResponse(Arrays.copyOfRange(FwFile, 0, 4));
            CmdHeadLength = new byte[12];
            CmdHeadLength[0] = 0x1F;
            CmdHeadLength[1] = 0x1B;
            CmdHeadLength[2] = 0x1F;
            CmdHeadLength[3] = 0x00;
            CmdHeadLength[4] = 0x00;
            CmdHeadLength[5] = 0x01;
            CmdHeadLength[6] = (byte) 0xF0;
            // Only byte 7 differs between the prefixes: 0x00 for the head command, 0x01 here, 0x02
            // for CmdHeadDataCRC.
            CmdHeadLength[7] = 0x01;
            CmdHeadLength[8] = FwFile[4];
            CmdHeadLength[9] = FwFile[5];
            CmdHeadLength[10] = FwFile[6];
            CmdHeadLength[11] = FwFile[7];
            setFirmwareUpgradeLengthResponse(Arrays.copyOfRange(FwFile,4, 8));
            CmdHeadDataCRC = new byte[]{0x1F, 0x1B, 0x1F, 0x00, 0x00, 0x01, (byte) 0xF0, 0x02};
            setCmdHeadDataCRC(CmdHeadDataCRC);
            // The last 4 bytes; for a 1000-byte file these are indices 996–999.
            setFileCheckSum(Arrays.copyOfRange(FwFile,FwFile.length -4, FwFile.length));
            setBytesMagic(Arrays.copyOfRange(FwFile, 0, 8));
            Logger.d("第一步CmdHeadFlag:"+Arrays.toString(CmdHeadFlag));
            Logger.d("第一步CmdHeadFlag:"+ByteUtils.toHex(CmdHeadFlag));
            Logger.d("第二步CmdHeadLength:"+Arrays.toString(CmdHeadLength));
            Logger.d("第二步CmdHeadLength:"+ByteUtils.toHex(CmdHeadLength));
            // CmdDataCRC keeps the file's length: for a 1000-byte file it is the 8 prefix bytes
            // followed by file bytes 8–999.
            System.arraycopy(CmdHeadDataCRC,0,switchedData,0,CmdHeadDataCRC.length);
            setCmdDataCRC(switchedData);
            Logger.d("FileCheckSum:"+Arrays.toString(getFileCheckSum())+"FileCheckSum:"+ HexUtil.str2HexStr(getFileCheckSum())+"getBytesMagic:"+HexUtil.str2HexStr(getBytesMagic())+
                             "\ngetBytesMagic:"+  Arrays.toString(getBytesMagic())+"\n");
        } catch (IOException e) {
            // The read is the first step, so after an IOException only otaFile has changed; the
            // exception is rethrown unchecked.
            Logger.e(e.getMessage());
            throw new RuntimeException(e);
        }
    }
    /**
     * Truncates toward zero: 333 of 1000 gives 33.3, returned as 33. With totalByte 0, a
     * currentByte of 0 gives NaN, cast to 0, and a positive currentByte gives Infinity, cast to
     * Integer.MAX_VALUE.
     */
    public static int getProgressProgress(long totalByte, long currentByte) {
        double cur = (double)currentByte/(double)totalByte;
        double res = cur*100;
       return (int) res;
    }
}
