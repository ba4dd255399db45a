/*
 * Manages one classic Bluetooth RFCOMM link to a device. connect opens the socket, reports state
 * changes to the owning ConnectionImplClassic and notifies the ConnectListener. The read and write
 * methods then use the input stream and the 128 KiB buffered output stream that connect captured.
 * Until connect succeeds the streams are null, so read returns null and both write overloads do
 * nothing. read waits for a first chunk and, when that chunk has one of two specific lengths,
 * pauses for a fixed time so it can join a follow-up chunk of the same reply.
 */
package com.printer.psdk.device.bluetooth.classic;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;

import com.printer.psdk.frame.toolkit.PHexKit;

import log.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class SocketConnection {
    /**
     * Capacity of the output buffer; write(bytes, false) can gather up to this many bytes before
     * the stream pushes them out on its own.
     */
    private static final int BUFFER_SIZE= 128 * 1024;
    public  static final String            TAG    = "SocketConnection";
    private final BluetoothDevice device;
    private final ConnectionImplClassic  connection;
    private final ConnectListener connectListener;
    private final ClassicBluetooth classicBluetooth;
    private BluetoothSocket socket;
    private InputStream     inputStream;
    private BufferedOutputStream outStream;

    // 首包长度等于以下值时，可能被拆包，需等待合并下一包
    private static final int RFCOMM_MTU_YZY = 110;
    /**
     * read treats a first chunk of exactly 110 or 126 bytes as possibly split; a chunk of any
     * other length is returned at once.
     */
    private static final int RFCOMM_MTU_SanZang = 126;
    private static final int waitMoreMs = 500; // 拆包最大等待时间
    private final  UUID uuid;

    /**
     * Static, so the sequence is shared by every connection in the process; incrementAndGet keeps
     * the numbers distinct when several threads write.
     */
    private static final AtomicLong WRITE_SEQ = new AtomicLong(0);

    public SocketConnection(ConnectionImplClassic connection,ClassicBluetooth classicBluetooth, BluetoothDevice device,UUID uuid, ConnectListener connectListener) {
        this.device = device;
        this.connection = connection;
        this.connectListener = connectListener;
        this.classicBluetooth = classicBluetooth;
        this.uuid=uuid;
    }
    // 安全关闭工具
    private void closeQuietly() {
        // Each close has its own try, so a failure on one resource still lets the others close;
        // clearing the fields afterwards makes read return null and write skip.
        try { if (inputStream != null) inputStream.close(); } catch (Exception ignored) {}
        try { if (outStream != null) outStream.close(); } catch (Exception ignored) {}
        try { if (socket != null) socket.close(); } catch (Exception ignored) {}
        inputStream = null;
        outStream = null;
        socket = null;
    }

    // 拼接两段数据
    private byte[] merge(byte[] a, byte[] b) {
        // The result holds a followed by b, e.g. 126 + 40 bytes gives a 166-byte array with b
        // starting at index 126.
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        Logger.d("[SPP][READ][SPP MERGE]合并完成：%d + %d = %d 字节", a.length, b.length, out.length);
        return out;
    }
    private void monitorSPPConnectionQuality(BluetoothDevice device) {
        try {
            // getRssi is looked up by name at runtime, and any failure, including the method not
            // existing, is swallowed, so only logging is affected.
            Method getRssiMethod = BluetoothDevice.class.getMethod("getRssi");
            if (getRssiMethod != null) {
                Integer rssi = (Integer) getRssiMethod.invoke(device);
                int signalQuality = Math.abs(rssi);
                Logger.d("信号强度rssi:%d", rssi);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shared failure path for connect: sets the connection state to 0, closes the socket, then
     * passes the stage text and cause to the listener, if one was given; the cause is null when
     * socket creation itself failed.
     */
    private void onConnectFail(ConnectionImplClassic connection, ConnectListener connectListener, String stage, IOException e) {
        connection.changeState(0);
        close();
        if (connectListener != null) {
            connectListener.onConnectFail(stage, e);
        }
    }

    /**
     * Closes only the socket and leaves the stream fields set; the socket field is cleared and the
     * write counter reset to 0 only when close does not throw.
     */
    public void close() {
        Logger.w( "[SPP]close");
        if (socket != null) {
            try {
                socket.close();
                this.socket = null;
                WRITE_SEQ.set(0);
            } catch (Throwable e) {
                Logger.w("InterruptedException:" + e.getLocalizedMessage());
            }
        }
    }


    @SuppressLint("MissingPermission")
    public boolean connect() {
        BluetoothSocket tempSocket = null;
        try {
            Logger.d( "[SPP][STATE_CONNECTING]状态修改为正在连接");
            // The state the log calls connecting is set before any other work, so observers see it
            // even when socket creation fails.
            connection.changeState(1);
            Logger.w( "[SPP][createRfcommSocket]创建Socket失败 尝试反射创建");
            if(classicBluetooth!=null) {
                // Any running discovery scan is halted before the connect attempt.
                classicBluetooth.stopDiscovery();
            }
            // Uses the caller's service UUID when one is given, otherwise Connection.SPP_UUID.
            tempSocket = device.createRfcommSocketToServiceRecord(uuid==null?Connection.SPP_UUID:uuid);
        } catch (Exception e) {
            try {
                Logger.w( "[SPP][createRfcommSocket]创建Socket失败 尝试反射创建");
                // Fallback that calls createRfcommSocket(int) by reflection on channel 1, with no
                // service record lookup.
                tempSocket = (BluetoothSocket) device.getClass().getMethod("createRfcommSocket", new Class[]{Integer.TYPE}).invoke(device, new Object[]{1});
            } catch (Exception fallbackError) {
                Logger.w( "[SPP][createRfcommSocket]反射创建Socket失败" );
                onConnectFail(connection, connectListener, "Socket creation failed", null);
                return false;
            }
        }

        // Covers a creation call that returned null without throwing.
        if (tempSocket == null) {
            onConnectFail(connection, connectListener, "Socket is null", null);
            return false;
        }
        socket = tempSocket;
        try {
            // Blocks until the link is up or throws IOException, which the outer catch turns into
            // a reported failure.
            socket.connect(); // 这里可能抛异常
            try {
                inputStream = socket.getInputStream();
                // Bytes written here reach the socket only on flush or when the 128 KiB buffer
                // fills.
                outStream = new BufferedOutputStream(socket.getOutputStream(), BUFFER_SIZE);
            } catch (IOException e) {
                Logger.w("[SPP][CONNECT_FAILED]" + e.getLocalizedMessage());
                closeQuietly();
                onConnectFail(connection, connectListener, "Failed to get streams", e);
                return false;
            }
            Logger.d( "[SPP][STATE_CONNECTED]状态修改为连接成功");
            // The connected state is set only after both streams exist, so a success callback can
            // read or write right away.
            connection.changeState(4);
            if (connectListener != null) {
                connectListener.onConnectSuccess(connection);
            }
            return true;
        } catch (IOException e) {
            closeQuietly();
            onConnectFail(connection, connectListener, "Connect failed", e);
            return false;
        }


    }

    public boolean isConnected() {
        // Once the socket field is cleared this returns false, whatever the platform socket last
        // reported.
        return socket !=null&& socket.isConnected();
    }

    /**
     * Polls available() until data arrives or timeoutRead milliseconds pass; returns null on
     * timeout, on a null stream or when read reports no bytes.
     */
    public byte[] read(long timeoutRead) throws IOException {
        if (inputStream == null) return null;

        long start = SystemClock.elapsedRealtime();
        while (SystemClock.elapsedRealtime() - start <= timeoutRead) {
            int avail = inputStream.available();
            // Nothing has arrived yet, so the loop polls again at once and the while condition
            // enforces the deadline.
            if (avail <= 0) continue;

            byte[] firstBuffer = new byte[avail];
            int read1 = inputStream.read(firstBuffer);

            long t1 = SystemClock.elapsedRealtime();
           Logger.d( "[SPP][READ]收到包 len=%d  HEX=%s  available=%d  time=%dms",read1, PHexKit.byte2HexStr(firstBuffer),avail,(t1-start));
            if (read1 <= 0) return null;

            // Example: a 40-byte first chunk is returned at once, while a 126-byte one leads to
            // the pause below.
            if ((read1 != RFCOMM_MTU_SanZang && read1!= RFCOMM_MTU_YZY)) {
                return firstBuffer;
            }
            long waitStart = SystemClock.elapsedRealtime();
            Logger.d( "[SPP][READ][拆包检测]首包=%d 字节（=126 || ==110），继续等待 %d ms 以尝试合并下一包…",read1, waitMoreMs);
            // 等固定 500ms
            SystemClock.sleep(waitMoreMs);

            // After the 500 ms pause, whatever is waiting is read in a single call and appended;
            // only one follow-up read is made.
            int avail2 = inputStream.available();
            if (avail2 > 0) {
                byte[] second = new byte[avail2];
                int read2 = inputStream.read(second);
                long t2 = SystemClock.elapsedRealtime();
                Logger.d( "[SPP][READ][拆包检测]第二包 len=%d  HEX=%s  time=%d ms",read2, PHexKit.byte2HexStr(second),(t2-waitStart));
                return merge(firstBuffer, second);
            } else {
                Logger.d( "[SPP][READ][拆包检测]等待 %dms 后并未收到第二包 → 返回首包", waitMoreMs);
            }
            // No follow-up arrived, so the first chunk is returned on its own after the full 500
            // ms delay.
            return firstBuffer;

        }
        return null;
    }

    /**
     * 读取固件回传的数据（不做拆包合并）
     *
     * @param timeoutRead 每次读取回传数据的最大尝试时间
     * @return 读取到的数据，超时或未读到时为 null
     * @throws IOException
     */
    public byte[] readOld(final long timeoutRead) throws IOException {
        // first check if the inputStream is null or not
        // maybe it has been closed therefore set to null
        if (inputStream == null) {
            return null;
        }
        byte[] buffer = null;
        long   start  = SystemClock.elapsedRealtime();
        // Unlike read, the deadline is checked after the available() test, so data already waiting
        // is read even with a zero timeout.
        while (true) {
            int bytesRead = inputStream.available();
            if (bytesRead > 0) {
                buffer = new byte[bytesRead];
                int availableRead = inputStream.read(buffer);
                if(availableRead>0){
                    Logger.d( "固件回传的数据 SocketConnection:%s\nHEX:%s\ntimeoutRead:%d\navailableBytes:%d", Arrays.toString(buffer), PHexKit.byte2HexStr(buffer), (int) timeoutRead, availableRead);
                }

                // A read that returns 0 or -1 bytes yields null.
                return (availableRead > 0 ? buffer : null);
            }
            if ((SystemClock.elapsedRealtime() - start) > timeoutRead) {
                break;
            }
        }
        return null;
    }

    /**
     * @param data 要发送的byte[]
     * @throws IOException
     */
    public void sendByteData(final byte []data) throws IOException {
        // The payload is copied into a fresh array through a ByteArrayOutputStream, then written
        // and flushed; unlike write, this skips the release check and the logging.
        ByteArrayOutputStream bufferData =new  ByteArrayOutputStream();
        bufferData.write(data);
        byte[] buffer =bufferData.toByteArray();
        outStream.write(buffer);
        outStream.flush();
    }

    public void sendData(final byte[] data) throws IOException {
        // A second 128 KiB buffer sits over outStream and data goes in slices of at most
        // BUFFER_SIZE, e.g. 300000 bytes go as 131072 + 131072 + 37856; the final flush pushes
        // through both buffers.
        BufferedOutputStream outputStream = new BufferedOutputStream(outStream, BUFFER_SIZE);

        int total = data.length;
        int offset = 0;

        while (offset < total) {
            int chunkSize = Math.min(BUFFER_SIZE, total - offset);
            outputStream.write(data, offset, chunkSize);
            offset += chunkSize;
        }

        outputStream.flush();
    }

    public void write(byte[] bytes) throws IOException {
        // Writes are dropped silently when the streams were never opened or the connection is
        // released.
        if (this.outStream != null && !connection.isReleased()) {
            long seq = WRITE_SEQ.incrementAndGet();
            int len = bytes.length;
            // Up to 32 leading bytes are hex-encoded, and the log shows them only for payloads
            // under 32 bytes, e.g. a 10-byte command logs all 10 bytes while a 4096-byte chunk
            // logs only its length and time.
            byte[] headSlice = Arrays.copyOfRange(bytes, 0, Math.min(32, len));
            String headHex = PHexKit.byte2HexStr(headSlice);

            Logger.d("[SPP][WRITE] #"+seq+" | len=" + len + " | "+(len>=32?"time=" + System.currentTimeMillis():"head32=" + headHex + " | time=" + System.currentTimeMillis()));

            this.outStream.write(bytes);
            // Flushing after every call sends each payload at once instead of waiting for the 128
            // KiB buffer to fill.
            this.outStream.flush();
        }
    }
    //全写完才flush
    public void write(byte[] bytes, boolean autoFlush) throws IOException {
        if (this.outStream != null && !connection.isReleased()) {
            long seq = WRITE_SEQ.incrementAndGet();
            int len = bytes.length;
            byte[] headSlice = Arrays.copyOfRange(bytes, 0, Math.min(32, len));
            String headHex = PHexKit.byte2HexStr(headSlice);

            this.outStream.write(bytes);
            if (autoFlush) {
                this.outStream.flush();
            }
        }
    }
}
