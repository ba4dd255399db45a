package com.printer.psdk.frame.ota.types;

import java.util.Arrays;

/**
 * 固件升级数据：写入的 flash 地址范围、分包与校验和
 */
public class DataOperate {

    /** 每个数据包的字节数 */
    public static final int PACKET_SIZE = 256;

    private byte[] data;
    private int startAddr;
    private byte flashSel;
    private String beiZhu;
    private String ver;

    /**
     * 读取固件
     *
     * @return 0 成功，1 没有数据
     */
    public int ReadFile(int startAddr, byte[] fileData) {
        if (fileData == null || fileData.length == 0) {
            return 1;
        }
        this.startAddr = startAddr;
        this.data = fileData;
        return 0;
    }

    public int getStartAddr() {
        return startAddr;
    }

    /** 最后一个字节的地址 */
    public int getEndAddr() {
        return startAddr + data.length - 1;
    }

    public int getPacketNum() {
        return (data.length + PACKET_SIZE - 1) / PACKET_SIZE;
    }

    public byte[] GetPacket(int index) {
        int from = index * PACKET_SIZE;
        return Arrays.copyOfRange(data, from, Math.min(data.length, from + PACKET_SIZE));
    }

    /** 固件所有字节（无符号）之和 */
    public int getCheck() {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return sum;
    }

    public byte getFlashSel() {
        return flashSel;
    }

    public void setFlashSel(byte flashSel) {
        this.flashSel = flashSel;
    }

    public void setBeiZhu(String beiZhu) {
        this.beiZhu = beiZhu;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
