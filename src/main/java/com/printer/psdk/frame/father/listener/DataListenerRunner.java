/*
 * Polls one connected device on a background thread about every 100 ms and hands each non-null
 * read to the matching actions. start spawns the thread that runs runner. Each pass of the loop
 * checks the connection state and the consecutive-error count, sleeps, reads with the configured
 * or default options, then walks the byte-pattern mappings followed by the flag mappings.
 * Exceptions thrown by an action are caught and logged, so they do not end the loop. A read
 * IOException causes a ten-second pause and counts toward a limit of twenty.
 */
package com.printer.psdk.frame.father.listener;

import android.util.Log;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter._ConnectedDevice;
import com.printer.psdk.device.adapter.types.ConnectionState;
import com.printer.psdk.frame.toolkit.PHexKit;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import log.Logger;

public class DataListenerRunner {

    public final static long INTERVAL = 100L;

    private Thread thread;
    /**
     * Written by start and stop on the caller's thread and read by the polling thread, so it must
     * be visible across threads.
     */
    private volatile boolean running = false;


    private final ConnectedDevice connectedDevice;
    private final List<PListenerMapping> listeners;
    private final List<PFlagMapping> flags;
    private final ReadOptions options;

    public DataListenerRunner(
            ConnectedDevice connectedDevice,
            List<PListenerMapping> listeners,
            List<PFlagMapping> flags,
            ReadOptions options
    ) {
        this.connectedDevice = connectedDevice;
        this.listeners = listeners;
        this.flags = flags;
        this.options = options;
    }


    /**
     * An exception in one action is logged with its first stack frame and the raw data in hex, so
     * the remaining mappings still run for the same read.
     */
    private void safeRunListenAction(ListenAction action, byte[] bytes) {
        if (null == bytes) {
            Logger.w("Can not read data");
            return;
        }
        try {
            action.action(bytes);
        } catch (Exception e) {
            StackTraceElement element = e.getStackTrace()[0];
            String className = element.getClassName();
            String methodName = element.getMethodName();
            int lineNum = element.getLineNumber();
            Logger.e(
                    "safeRunListenAction ERROR:\n" +
                            "  Exception: " + e.getClass().getSimpleName() + "\n" +
                            "  Message:   " + e.getMessage() + "\n" +
                            "  At:        " + className + "." + methodName + "():" + lineNum + "\n" +
                            "  RawData:   " + PHexKit.byte2HexStr(bytes));
            Logger.e("StackTrace \u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193");
            Logger.e(Log.getStackTraceString(e));
            Logger.e("StackTrace \u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191");
        }
    }

    public void runner() {
        int errCount = 0;
        // The loop exits when running is cleared, when the connection leaves CONNECTED, or after
        // 20 consecutive read failures.
        while (running) {
            ConnectionState state = this.connectedDevice.connectionState();
            if (state != ConnectionState.CONNECTED) {
                Logger.e("The connection is closed. stop this listener:" + this.connectedDevice.connectionState().name());
                break;
            }

            // errCount counts IOExceptions since the last successful read, so 20 failures in a
            // row, each followed by a 10 s pause, stop the thread after more than 200 s.
            if (errCount >= 20) {
                Logger.w("Wrong too many times, stop read thread");
                break;
            }

            try {
                try {
                    // An interrupt during the pause is only logged, and the read still happens on
                    // this pass.
                    TimeUnit.MILLISECONDS.sleep(INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Logger.w(e.getLocalizedMessage());
                }

                ReadOptions options = this.options;
                if (options == null) options = ReadOptions.def();

                // The device must actually be a _ConnectedDevice, because read is reached only
                // through this cast.
                byte[] bytes = ((_ConnectedDevice) this.connectedDevice).read(options);

                // A null read skips dispatch and leaves errCount unchanged.
                if (null == bytes) continue;

                for (PListenerMapping m : this.listeners) {
                    byte[] binary = m.getBinary();
                    if (null == binary) {
                        this.safeRunListenAction(m.getAction(), bytes);
                        continue;
                    }
                    // The whole read must equal the pattern byte for byte, so a reply that is
                    // split or merged across reads will not match.
                    if (Arrays.equals(binary, bytes)) this.safeRunListenAction(m.getAction(), bytes);
                }
                // status replies are two bytes starting with 0xFF; a flag of 0 matches any of them,
                // otherwise all bits of the flag must be set in the second byte
                for (PFlagMapping m : this.flags) {
                    if (bytes.length == 2 && bytes[0] == (byte) 0xFF) {
                        // For example, mask 0x05 with second byte 0x07 gives 0x07 & 0x05 = 0x05,
                        // which matches. Second byte 0x06 gives 0x04, which does not.
                        int flag = m.getFlag();
                        if (flag == 0) {
                            this.safeRunListenAction(m.getAction(), bytes);
                        } else if (flag == (bytes[1] & flag)) {
                            this.safeRunListenAction(m.getAction(), bytes);
                        }
                    }
                    Logger.d("Not listen action for {}" + PHexKit.byte2HexStr(bytes));
                }
                // Reached only after a non-null read, so any successful read resets the failure
                // streak.
                errCount = 0;
            } catch (IOException e) {
                errCount++;
                Logger.w("Can not read data from device" + e.getMessage());
                try {
                    TimeUnit.SECONDS.sleep(10);
                } catch (InterruptedException ex) {
                    Logger.w("Can not read data from device" + e.getMessage());
                }
            }
        }
    }

    /**
     * running is set before the thread starts, so the first loop check already sees true.
     */
    public void start() {
        this.running = true;
        this.thread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        runner();
                    }
                }
        );
        this.thread.start();
    }

    /**
     * Only clears the flag without interrupting the thread, which exits at its next loop check
     * after finishing the current sleep or read.
     */
    public void stop() {
        this.running = false;
        this.thread = null;
    }
}
