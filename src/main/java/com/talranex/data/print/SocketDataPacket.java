/*
 * Frames a typed payload as a fixed binary layout and parses it back. The constructor derives the
 * length from the payload and fixes the checksum once. toByteArray writes the sync word, type
 * byte, length, payload and checksum in that order. fromByteArray reads the same order, rebuilds
 * the packet through the constructor and rejects it when the recomputed checksum differs from the
 * stored one. No field changes after construction, so the stored checksum stays valid.
 */
package com.talranex.data.print;

import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.HexUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

import log.Logger;

public class SocketDataPacket {
    private int syncWord;
    private byte packetType;
    private int dataLength;
    private byte[] data;
    private int checksum;

    public SocketDataPacket(int syncWord, byte packetType, byte[] data) {
        this.syncWord = syncWord;
        this.packetType = packetType;
        this.data = data;
        // A null payload counts as length 0, so serialisation writes no payload bytes and the
        // checksum adds none.
        this.dataLength = data == null ? 0 : data.length;
        this.checksum = calculateChecksum();
    }

    /**
     * Adds the sync word, the type, the length and each payload byte as signed values, with int
     * arithmetic that wraps on overflow. For example, sync 0x10, type 1 and payload {2, -1} give
     * 16+1+2+2-1 = 20. Because the method is final, the constructor's call cannot reach an
     * override.
     */
    public final int calculateChecksum() {
        int checksum = syncWord + packetType + dataLength;
        if (data != null) {
            for (byte b : data) {
                checksum += b;
            }
        }
        System.out.println("calculateChecksum:" + checksum);
        return checksum;
    }

    public byte[] toByteArray() {
        // Thirteen header and trailer bytes plus the payload, written big-endian as ByteBuffer
        // does by default, so a 13-byte payload makes 26 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(4 + 1 + 4 + dataLength + 4);
        buffer.putInt(syncWord);
        buffer.put(packetType);
        buffer.putInt(dataLength);
        if (data != null) {
            buffer.put(data);
        }
        buffer.putInt(checksum);
        return buffer.array();
    }

    public static SocketDataPacket fromByteArray(byte[] byteArray) {
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        int syncWord = buffer.getInt();
        byte packetType = buffer.get();
        int dataLength = buffer.getInt();
        // Reserves the last 4 bytes for the checksum. Bytes after it are ignored, and an array
        // shorter than the header fails inside getInt.
        if (dataLength < 0 || dataLength > buffer.remaining() - 4) {
            throw new IllegalArgumentException("Invalid data length: " + dataLength);
        }
        byte[] data = new byte[dataLength];
        buffer.get(data);
        int checksum = buffer.getInt();
        SocketDataPacket packet = new SocketDataPacket(syncWord, packetType, data);

        if (packet.checksum != checksum) {
            throw new IllegalArgumentException("Checksum does not match");
        }
        return packet;
    }

    public static void unitTest() {
        byte[] data = "Hello, World!".getBytes();
        byte[] headPacket = ByteUtils.intToBytesHighAhead(0x12345678);
        Logger.d("Head Packet: " + Arrays.toString(headPacket) + "\t\tHex:" + HexUtils.str2HexStr(headPacket));
        Logger.d("Data Packet: " + Arrays.toString(data) + "\t\tHex:" + HexUtils.str2HexStr(data));
        SocketDataPacket packet = new SocketDataPacket(0x12345678, (byte) 0x01, data);
        Logger.d("Original Packet: " + Arrays.toString(packet.toByteArray()) + "\t\tHex:" + HexUtils.str2HexStr(packet.toByteArray()));
        byte[] byteArray = packet.toByteArray();
        Logger.d("Serialized Byte Array: " + Arrays.toString(byteArray) + "\t\tHex:" + HexUtils.str2HexStr(byteArray));
        SocketDataPacket deserializedPacket = fromByteArray(byteArray);
        Logger.d("Deserialized Packet: " + Arrays.toString(deserializedPacket.toByteArray()) + "\t\tHex:" + HexUtils.str2HexStr(deserializedPacket.toByteArray()));
    }

    public int getChecksum() {
        return checksum;
    }

    public byte[] getData() {
        return data;
    }

    public int getDataLength() {
        return dataLength;
    }

    public byte getPacketType() {
        return packetType;
    }

    public int getSyncWord() {
        return syncWord;
    }
}
