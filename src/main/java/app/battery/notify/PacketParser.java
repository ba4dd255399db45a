/*
 * Reassembles a byte stream into packets. feed appends data to a shared buffer, and parseBuffer
 * scans it from the front, cuts out each complete packet it recognises and writes the unconsumed
 * tail back for the next feed. Recognised kinds are a lone 0xAA byte, two five-byte kinds led by
 * 0xFD or 0xFF, sixteen-byte records, and uppercase text lines ending in CRLF whose prefix and
 * total length both match COMMAND_CODES. Bytes that fit no kind are skipped up to the next
 * possible header, and the packets from one pass reach the listener together, in stream order.
 */
package app.battery.notify;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PacketParser {
    /**
     * Receives the packets from one parse pass and is not called when the pass finds none.
     */
    public interface PacketListener {
        void onPackets(byte[][] packets);
    }

    /** 命令前缀与对应完整包长度（含 \r\n）的映射 */
    public static final Map<String, Integer> COMMAND_CODES = new HashMap<>();
    static {
        // Example lengths: "CONFIG" is 6 bytes, so 19 leaves 11 payload bytes before the 2-byte
        // CRLF; "BATTERY" leaves 3 and "BITMAP_CMY_REPORT" leaves 13.
        COMMAND_CODES.put("CONFIG", 19);
        COMMAND_CODES.put("BATTERY", 12);
        COMMAND_CODES.put("BITMAP_CMY_REPORT", 32);
    }


    public final PacketListener listener;
    /**
     * Holds bytes that have been received but not yet consumed, so a partial packet carries over
     * between feed calls.
     */
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public PacketParser(PacketListener listener) {
        this.listener = listener;
    }

    /**
     * 喂入一段新的输入数据
     */
    public synchronized void feed(byte[] newData) {
        try {
            // Any exception from parsing, including one thrown by the listener, is printed and
            // swallowed.
            buffer.write(newData);
            parseBuffer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 找到从索引 start 开始的下一个可能包头，否则返回 data.length
     */
    public final int findNextHeader(byte[] data, int start) {
        // Scanning starts at start + 1, so the parser always moves forward by at least one byte;
        // returning data.length makes the caller treat all remaining bytes as consumed.
        for (int i = start + 1; i < data.length; i++) {
            byte b = data[i];
            if (b == (byte) 0xAA
                    || b == (byte) 0xFF
                    || (b >= 'A' && b <= 'Z')
                    || (b >= 0 && b <= 8)) {
                return i;
            }
        }
        return data.length;
    }

    public final byte[] copyRange(byte[] data, int from, int to) {
        // No bounds checks are made here; the callers have already confirmed that to does not
        // exceed data.length.
        byte[] result = new byte[to - from];
        System.arraycopy(data, from, result, 0, result.length);
        return result;
    }

    /** 判断 data[offset...] 是否完全匹配 target */
    public final boolean matchesAt(byte[] data, int offset, byte[] target) {
        // A target that would reach past the end counts as a mismatch instead of causing an index
        // error.
        if (offset + target.length > data.length) return false;
        for (int i = 0; i < target.length; i++) {
            if (data[offset + i] != target[i]) return false;
        }
        return true;
    }
    /**
     * 从 buffer 中提取所有完整包，并保留残留
     */
    public final void parseBuffer() {
        // Works on a snapshot copy; start only moves forward and marks how many bytes have been
        // consumed.
        byte[] data = buffer.toByteArray();
        List<byte[]> found = new ArrayList<>();
        int start = 0;
        while (start < data.length) {
            // 0xAA 单字节包
            if (data[start] == (byte) 0xAA) {
                found.add(new byte[]{data[start]});
                start++;
                continue;
            }
            int packetLen ;
            // 0xFD 开头的 5 字节包
            if (isType1Packet(data, start)) {
                packetLen = 5;
                found.add(copyRange(data, start, start + packetLen));
                start += packetLen;
                continue;
            }

            // This check runs before the length guard, so a complete five-byte 0xFF packet is
            // taken even when fewer than 16 bytes remain.
            if (isBitCountPacket(data, start)) {
                packetLen = 5;
                found.add(copyRange(data, start, start + packetLen));
                start += packetLen;
                continue;
            }

            // 16 字节包：首字节 0~8，第 4 字节为 0x12
            packetLen = 16;
            // Fewer than 16 bytes left stops parsing unless a text line starts here, so any other
            // shorter packet kind that could follow stays buffered until more data arrives.
            if (start + packetLen > data.length && !(data[start] >= 'A' && data[start] <= 'Z')) {
                break;
            }
            // start + 3 is in range here: the guard above breaks unless 16 bytes remain or the
            // byte is uppercase, and an uppercase byte fails the first test.
            if (data[start] >= 0 && data[start] <= 8 && data[start + 3] == (byte) 0x12) {
                found.add(copyRange(data, start, start + packetLen));
                start += packetLen;
                continue;
            }

            if ((data[start] >= 'A' && data[start] <= 'Z')) {
                int termIdx = findCrLf(data, start);
                // Without a CRLF the line may still be arriving, so parsing stops and the line
                // stays buffered.
                if (termIdx == -1) {
                    break;
                }
                // The length counts the CR and LF: a line that starts at 0 with its CR at 10 is 12
                // bytes long, which is the length BATTERY requires.
                packetLen = termIdx + 2 - start;
                byte[] pkt = copyRange(data, start, start + packetLen);
                matched:
                {
                    // A line must match both the prefix and the exact length. Breaking out of the
                    // labelled block skips the fallback below and advances past the whole line.
                    for (String command : COMMAND_CODES.keySet()) {
                        byte[] commandBytes = command.getBytes();
                        int expectedLength = COMMAND_CODES.get(command);
                        if (matchesAt(pkt, 0, commandBytes) && packetLen == expectedLength) {
                            found.add(pkt);
                            break matched;
                        }
                    }
                    // A line whose prefix or length matches no known command is skipped by moving
                    // on to the next possible header.
                    start = findNextHeader(data, start);
                    continue;
                }
                start += packetLen;
                continue;
            }

            if ((data[start] >= 'A' && data[start] <= 'Z')) {
                int termIdx = findCrLf(data, start);
                if (termIdx == -1) {
                    break;
                }
                packetLen = termIdx + 2 - start;
                byte[] pkt = copyRange(data, start, start + packetLen);
                matched:
                {
                    for (String command : COMMAND_CODES.keySet()) {
                        byte[] commandBytes = command.getBytes();
                        int expectedLength = COMMAND_CODES.get(command);
                        if (matchesAt(pkt, 0, commandBytes) && packetLen == expectedLength) {
                            found.add(pkt);
                            break matched;
                        }
                    }
                    break;
                }
                start += packetLen;
                continue;
            }

            // 都不是，往后找下一个包头
             start = findNextHeader(data, start);
        }

        // 剩余字节重置到 buffer
        ByteArrayOutputStream rem = new ByteArrayOutputStream();
        // Everything from start onward, such as a partial packet or an unterminated line, is
        // written back; when start has reached the end, the buffer ends up empty.
        int consumed = start;
        if (consumed < data.length) {
            rem.write(data, consumed, data.length - consumed);
        }
        // Clearing and rewriting drops the consumed prefix, so the next feed appends after the
        // leftover bytes.
        buffer.reset();
        try { buffer.write(rem.toByteArray()); }
        catch (Exception ignored) {}

        if (!found.isEmpty()) {
            // The listener runs only after the buffer has been updated.
            listener.onPackets(found.toArray(new byte[0][]));
        }
    }

    /** 在 data[start...] 找 "\r\n"，返回 '\r' 的绝对索引或 -1 */
    public final int findCrLf(byte[] data, int start) {
        // Stops one byte short of the end so that data[i + 1] stays in range, and returns the
        // index of the CR, not the LF.
        for (int i = start; i < data.length - 1; i++) {
            if (data[i] == (byte)0x0D && data[i+1] == (byte)0x0A) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches the five bytes FD 00 00 00 n, with n read unsigned and at most 99: FD 00 00 00 63
     * passes and FD 00 00 00 64 fails.
     */
    public final boolean isType1Packet(byte[] data, int start) {
        if (start + 5 > data.length) return false;
        if( data[start] != (byte) 0xfd ) return false;
        if( data[start+1] != (byte) 0x00 || data[start+2] != (byte) 0x00 || data[start+3] != (byte) 0x00 ) return false;
        return (data[start + 4] & 0xFF) <= 99;
    }

    /**
     * The four bytes after 0xFF form a big-endian int, each masked with 0xFF to avoid sign
     * extension. 00 00 00 0F gives 15, which has four set bits and passes; 00 00 00 1F has five
     * and fails.
     */
    public final boolean isBitCountPacket(byte[] data, int start) {
        // Ensure there are at least 5 bytes remaining
        if (start + 5 > data.length) return false;

        // Check the first byte (indicating the packet type)
        if (data[start] != (byte) 0xFF) return false;

        // Construct the number from the next 4 bytes
        int number = ((data[start + 1] & 0xFF) << 24) |
                ((data[start + 2] & 0xFF) << 16) |
                ((data[start + 3] & 0xFF) << 8) |
                (data[start + 4] & 0xFF);

        // Return true if the number has 4 or fewer '1' bits
        return Integer.bitCount(number) <= 4;
    }
}
