/*
 * Builds and parses framed packets for a byte command protocol. Package wraps a command and
 * payload in a 0x1B 0x10 header with lengths and a trailing one-byte checksum, and analyzePacket
 * checks such a frame and returns its payload. The command byte of the last packet parsed is kept
 * in a static field that getType reads.
 */
package com.printer.psdk.frame.ota.types.esc;

public class DataAnalyzeESC {
    private static byte type = 0;

    /**
     * @param command 命令符
     * @param src     原始数据
     * @param length  原始数据长度
     * @return 最终发送的包数据
     */
    public static byte[] Package(byte command, byte[] src, int length) {
        byte[] result;
        byte[] packet;
        int i, checkSum = 0;

        // Returns an empty array instead of reading past src when length asks for more bytes than
        // it holds.
        if (length > src.length) return new byte[0];

        // Inner frame: command, three zero bytes, then the payload length high byte first (300
        // gives 0x01, 0x2C), then the payload.
        result = new byte[6 + length];
        result[0] = command;
        result[1] = 0x00;
        result[2] = 0x00;
        result[3] = 0x00;
        result[4] = (byte) (length / 256);
        result[5] = (byte) (length % 256);
        for (i = 0; i < length; i++) result[i + 6] = src[i];
        packet = new byte[13 + length];  //包头6个，加 result 的 6 + length 个，加校验码1个
        packet[0] = 0x1B;
        packet[1] = 0x10;
        // The outer length counts the whole inner frame, so a 2-byte payload gives 8 here; bytes 4
        // and 5 stay zero.
        packet[2] = (byte) (result.length / 256);
        packet[3] = (byte) (result.length % 256);
        for (i = 0; i < result.length; i++) packet[i + 6] = result[i];
        // Sums bytes 0 to length+11 into an int; i ends at length+12, the last index, where the
        // low 8 bits go. For a 2-byte payload the packet is 15 bytes and the checksum lands at
        // index 14.
        for (i = 0; i < length + 12; i++) checkSum += packet[i];
        packet[i] = (byte) checkSum;
        return packet;

    }

    /**
     * uint32 类型转 byte[4] 类型
     *
     * @param mBuf     保存 byte的buf
     * @param address  buf的当前地址开始
     * @param intValue 要转换的int 值
     */
    public static void Uint32ToByte(byte[] mBuf, int address, int intValue) {
        // Big-endian: 0x01020304 is written as 01 02 03 04 from address to address+3.
        mBuf[address] = (byte) (intValue >> 24);
        mBuf[address + 1] = (byte) (intValue >> 16);
        mBuf[address + 2] = (byte) (intValue >> 8);
        mBuf[address + 3] = (byte) intValue;
    }

    public static byte[] analyzePacket(byte[] packet) {
        int i;
        byte sum = 0;
        int length = packet.length;
        byte[] data = null;
        // 13 bytes is the size of a frame with an empty payload.
        if ((length < 13) || (length > (320))) return null;
        if ((packet[0] == 0x1b) && (packet[1] == 0x10)) {
            // 校验码为前面所有字节之和的低8位
            for (i = 0; i < length - 1; i++) {
                sum += packet[i];
            }
            if (sum != packet[length - 1]) return null;
        } else return null;
        // Reads the payload length from the inner frame's length bytes at 10 and 11; the payload
        // starts at 12, matching the layout Package builds.
        length = 256 * (packet[10] & 0xFF) + (packet[11] & 0xFF);
        if (length > 300) return null;
        // Byte 6 is the command byte that Package placed first in the inner frame.
        type = packet[6];
        data = new byte[length];
        for (i = 0; i < length; i++) data[i] = packet[i + 12];
        return data;
    }

    public static byte getType() {
        return type;
    }

    public static void setType(byte type) {
    }
}
