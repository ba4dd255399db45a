/*
 * Streams print jobs over a SerialPrinter's output stream. sendHeader writes a size-and-checksum
 * info block, a four-byte header command and then the content in 1024-byte writes. sendImage
 * writes an address range and then the content in 256-byte framed packets, each needing a reply on
 * the input stream before the next is sent. Helper writes signal failure by returning true after
 * posting a status -1 PrintResult, and progress and results are delivered only through runnables
 * posted on MainHandler; request and connection must be set before either send method runs.
 */
package app.printer;

import app.print.PrintJob;
import app.print.PrintResult;
import app.callback.PrintCallback;
import com.talranex.uitils.ByteUtils;
import sdkutils.LogHelper;
import sdkutils.MainHandler;

import java.io.OutputStream;

public final class PrintSender {
    public SerialPrinter connection;
    public PrintJob request;
    /**
     * Last progress value posted; a stored -1 blocks all further progress updates.
     */
    public int progress;

    public PrintSender() {
        this.progress = 0;
    }

    public final boolean sendHeader(String header) {
        byte[] content = this.request.content;
        // Block count rounds up, so 2500 bytes give 3 blocks of 1024.
        int length = content.length / 1024;
        if ((content.length % 1024) != 0) {
            length++;
        }
        // Sum of all bytes read as unsigned values 0–255, later sent big-endian in info[10..13].
        long sum = 0;
        for (byte b : content) {
            int value = b;
            if (value < 0) {
                value += 256;
            }
            sum += (long) value;
        }
        int command = -32;
        // An empty header first sends an empty write with a 200 ms pause and switches the command
        // byte to -31; any other header returns false before anything is written.
        if (header.equals("")) {
            if(writeWithDelay(new byte[]{}, 200)) {
                return false;
            }
            command = -31;
        } else if(!header.equals("")) {
            return false;
        }

        // Bytes 0–3 stay zero; 4–7 hold the content length, 8–9 the block count and 10–13 the byte
        // sum, all big-endian.
        byte[] info = new byte[14];
        info[4] = (byte) (this.request.content.length >> 24);
        info[5] = (byte) (this.request.content.length >> 16);
        info[6] = (byte) (this.request.content.length >> 8);
        info[7] = (byte) (this.request.content.length & 255);
        info[8] = (byte) (length >> 8);
        info[9] = (byte) (length & 255);
        info[10] = (byte) ((int) (sum >> 24));
        info[11] = (byte) ((int) (sum >> 16));
        info[12] = (byte) ((int) (sum >> 8));
        info[13] = (byte) ((int) (sum & 255));
        if(writeWithDelay(info, 1000)) {
            return false;
        }

        // Sent after the info block and followed by a 6 s pause before the content starts.
        byte[] headerBytes = new byte[]{(byte) 16, (byte) -1, (byte) command, (byte) 2};
        if(writeWithDelay(headerBytes, 6000)) {
            return false;
        }

        // writeChunks posts status 1 itself on success, so nothing more is posted here.
        if(writeChunks(this.request.content)) {
            return false;
        }
        return true;
    }

    public final boolean sendImage(int type) {
        byte[] content = this.request.content;
        // Example: 600 bytes give packetCount 3 and remainder 88, so chunks of 256, 256 and 88
        // with progress 42, 85 and 100.
        int remainder = content.length % 256;
        int packetCount = content.length / 256;
        if (remainder != 0) {
            packetCount++;
        }
        if(writeWithDelay(new byte[]{}, 1000)) {
            return false;
        }

        // End address is the type-dependent start address plus the content length; both follow a
        // leading zero in the 9-byte range.
        int endAddress = content.length + (type == 1 ? 134250496 : 16973824);
        byte[] range = new byte[9];
        range[0] = (byte) 0;
        putInt(range, 1, type == 1 ? 134250496 : 16973824);
        putInt(range, 5, endAddress);
        byte[] rangePacket = buildPacket((byte) 3, range, range.length);
        if(writeWithDelay(rangePacket, 2000)) {
            return false;
        }

        byte[] chunkHeader = new byte[7];
        chunkHeader[0] = (byte) 0;
        for (int i = 0; i < packetCount; i++) {
            byte[] chunk;
            // Only the last chunk is shortened, and only when the length is not a multiple of 256.
            if (remainder == 0 || i < packetCount - 1) {
                chunk = new byte[256];
            } else {
                chunk = new byte[remainder];
            }
            this.setProgress((int) ((chunk.length + i * 256) * 100.0F / content.length));
            putInt(chunkHeader, 1, i);
            // The reused seven-byte header holds zero, the chunk index as a big-endian int, then
            // the chunk length as high and low bytes (256 encodes as 1, 0).
            chunkHeader[5] = (byte) (chunk.length / 256);
            chunkHeader[6] = (byte) (chunk.length % 256);
            System.arraycopy(content, i * 256, chunk, 0, chunk.length);
            byte[] concatArrays = ByteUtils.concatArrays(chunkHeader, chunk);
            byte[] chunkPacket = buildPacket((byte) 4, concatArrays, concatArrays.length);

            try {
                OutputStream outputStream = connection.output;
                outputStream.write(chunkPacket, 0, chunkPacket.length);
                outputStream.flush();
                Thread.sleep(200);
                // After each chunk and a 200 ms pause some reply must arrive; silence ends the
                // transfer with status -1.
                if (!waitForReply(200)) {
                    postResult(this.request, -1, "");
                    return false;
                }
            } catch (Exception e) {
                int code = LogHelper.defaultCode;
                postResult(this.request, -1, e.getMessage());
                return false;
            }
        }
        this.setProgress(100);
        // The closing command 7 packet is sent without delay and its write result is ignored; true
        // is returned regardless.
        writeWithDelay(buildPacket((byte) 7, new byte[0], 0), 0);
        return true;
    }

    /**
     * Polls the input every 50 ms, recursing with remaining reduced by 2, so 200 allows about 100
     * polls. Available bytes are read and discarded and their presence yields true; a zero or
     * negative budget, or an exception, yields false.
     */
    public final boolean waitForReply(int remaining) {
        if (remaining < 0) {
            return false;
        }
        if (remaining <= 0) {
            return false;
        }

        int available = 0;
        try {
            available = connection.input.available();
            if (available > 0 && connection.input.read(new byte[available]) > 0) {
                return true;
            }
            Thread.sleep(50);
            return waitForReply(remaining - 2);
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean writeChunks(byte[] data) {
        int remaining = data.length;
        // The loop runs only above 1024 bytes, so divisor is at least 10 there; 2500 bytes post 40
        // and 81 after the two full writes, then send the last 452 bytes.
        int divisor = remaining / 100;
        try {
            while (remaining > 1024) {
                OutputStream outputStream = this.connection.output;
                outputStream.write(data, data.length - remaining, 1024);
                outputStream.flush();
                remaining -= 1024;
                this.setProgress((data.length - remaining) / divisor);
                Thread.sleep(200);
            }
            OutputStream outputStream2 = this.connection.output;
            outputStream2.write(data, data.length - remaining, remaining);
            outputStream2.flush();
            this.postResult(this.request, 1, "");
            this.setProgress(100);
            // Returns false on success and true on failure, matching writeWithDelay.
            return false;
        } catch (Exception e) {
            int i = LogHelper.defaultCode;
            this.postResult(this.request, -1, e.getMessage());
            return true;
        }
    }

    /**
     * Returns true when the write, flush or sleep throws, after posting status -1 with the
     * exception message; false means success, and a delay of 0 skips the sleep.
     */
    public final boolean writeWithDelay(byte[] bytes, long delay) {
        try {
            OutputStream out = this.connection.output;
            out.write(bytes, 0, bytes.length);
            out.flush();
            if (delay > 0) {
                Thread.sleep(delay);
            }
            return false;
        } catch (Exception e) {
            this.postResult(this.request, -1, e.getMessage());
            return true;
        }
    }

    public final void setProgress(int progress) {
        // Only PrintCallback callbacks get progress, and only when the value has changed.
        if (!(this.request.callback instanceof PrintCallback)) {
            return;
        }
        if (progress != this.progress && this.progress != -1) {
            this.progress = progress;
            MainHandler.getInstance().handler.post(new ProgressRunnable(this));
        }
    }

    /**
     * Builds the result with an empty data array and delivers it by posting SendResultTask rather
     * than calling the callback directly.
     */
    public final void postResult(PrintJob job, int status, String msg) {
        PrintResult result = new PrintResult();
        result.setStatus(status);
        result.setMsg(msg);
        result.setTag(job.tag);
        result.setType(job.type);
        result.data = new byte[0];
        MainHandler.getInstance().handler.post(new SendResultTask(this, result));
    }

    /**
     * Big-endian: the most significant byte goes at offset.
     */
    public static void putInt(byte[] target, int offset, int value) {
        target[offset] = (byte) (value >> 24);
        target[offset + 1] = (byte) (value >> 16);
        target[offset + 2] = (byte) (value >> 8);
        target[offset + 3] = (byte) value;
    }

    // Wraps the payload in an ESC 0x10 frame that ends with an additive checksum byte
    public static byte[] buildPacket(byte command, byte[] data, int length) {
        // Payload is command, 0, two zero bytes, length high/low, then data; the packet is 27, 16,
        // payload length high/low, two zero bytes, the payload, then the checksum. Command 7 with
        // no data gives 13 bytes with checksum 27+16+6+7 = 56. A length beyond data.length yields
        // an empty array.
        byte checksum;
        if (length > data.length) {
            return new byte[0];
        }

        byte[] payload = new byte[(length + 6)];
        payload[0] = command;
        payload[1] = (byte) 0;
        payload[4] = (byte) (length / 256);
        payload[5] = (byte) (length % 256);
        for (int i = 0; i < length; i++) {
            payload[i + 6] = data[i];
        }
        byte[] packet = new byte[(length + 13)];
        packet[0] = (byte) 27;
        packet[1] = (byte) 16;
        packet[2] = (byte) (payload.length / 256);
        packet[3] = (byte) (payload.length % 256);
        for (int i = 0; i < payload.length; i++) {
            packet[i + 6] = payload[i];
        }
        checksum = 0;
        for (int i = 0; i < length + 12; i++) {
            checksum = (byte) (checksum + packet[i]);
        }
        packet[length + 12] = checksum;
        return packet;
    }

}
