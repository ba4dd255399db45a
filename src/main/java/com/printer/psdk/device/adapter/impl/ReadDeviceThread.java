/*
 * Runs as a background loop that keeps a KeepStateConnectedDevice's queue filled. Each cycle reads
 * the raw device with a 10 ms timeout, appends any non-empty result to the shared queue and then
 * sleeps the configured interval. The loop stops when the queue is disabled, or when the device
 * reports DISCONNECTED, in which case it also clears the queue. Any exception in a cycle is logged
 * and followed by a 5-second pause before the loop tries again.
 */
package com.printer.psdk.device.adapter.impl;

import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import log.Logger;

public class ReadDeviceThread implements Runnable {

    private final KeepStateConnectedDevice kscd;

    public ReadDeviceThread(KeepStateConnectedDevice kscd) {
        this.kscd = kscd;
    }

    /**
     * Returns the seconds to sleep before the next read, or -1 once the device is disconnected,
     * which run() treats as the signal to stop.
     */
    private int read() throws IOException {
        if (kscd.connectionState() == ConnectionState.DISCONNECTED) {
            Logger.w("The device is disconnected, stop read");
            return -1;
        }
        Queue<byte[]> bytesQueue = this.kscd.queue;
        byte[] bytes = kscd.rawRead(
                ReadOptions.builder().timeout(10).build()
        );

        int defIntervalSeconds = kscd.config.getInterval();
        if (bytes == null || bytes.length == 0) {
            return defIntervalSeconds;
        }

        bytesQueue.offer(bytes);
        // Caps the buffer: the new response is added first, then the oldest is dropped once the
        // size reaches 100, so at most 99 responses stay queued.
        if (bytesQueue.size() >= 100) {
            bytesQueue.poll();
        }
        Logger.w("Wait " + defIntervalSeconds + " seconds to read again");
        return defIntervalSeconds;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // Checked on every cycle, so the loop also ends if enable is switched off after
                // the thread has started.
                if (!kscd.config.isEnable()) {
                    Logger.w("The read queue is not enabled, nothing to do.");
                    break;
                }

                int intervalSeconds = this.read();
                if (intervalSeconds == -1) {
                    this.kscd.queue.clear();
                    break;
                }

                // Each cycle sleeps the returned interval, the queue config's (2 seconds by
                // default), so a response waits at most that long to reach the queue.
                if (intervalSeconds != 0) {
                    try {
                        TimeUnit.SECONDS.sleep(intervalSeconds);
                    } catch (InterruptedException ignored) {
                    }
                }
            } catch (Exception e) {
                Logger.e("Failed to read data from connected device, wait 5 seconds try again: {}" + e.getMessage());
                try {
                    TimeUnit.SECONDS.sleep(5);
                } catch (InterruptedException ex) {
                    Logger.e("Failed to read data from connected device, wait 5 seconds try again: {}" + ex.getMessage());
                }
            }
        }
    }
}
