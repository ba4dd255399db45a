/*
 * Adds an optional receive buffer in front of a connected device. When the queue config is
 * enabled, the constructor creates a concurrent queue and starts a ReadDeviceThread that keeps
 * reading the raw device into it, and read() then polls that queue instead of the device. When the
 * queue is disabled, read() reads the device directly through the inherited forwarding. In both
 * cases read() retries every 100 ms until it gets non-empty bytes or its timeout passes.
 */
package com.printer.psdk.device.adapter.impl;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.QueueConfig;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * 保持连接状态
 */
public final class KeepStateConnectedDevice extends BasedOtherConnectedDevice {

    /**
     * Read by every read() call and by the reader thread; enable decides at construction whether
     * the queue and the thread exist at all.
     */
    QueueConfig config;

    ConnectedDevice connectedDevice;

    /**
     * Filled by the background reader thread and drained by read(); a thread-safe queue shared
     * between the two threads.
     */
    Queue<byte[]> queue;

    public KeepStateConnectedDevice(QueueConfig config, ConnectedDevice connectedDevice) {
        super(connectedDevice);
        this.config = config;
        this.connectedDevice = connectedDevice;

        if (this.config.isEnable()) {
            this.queue = new ConcurrentLinkedQueue<>();
            new Thread(new ReadDeviceThread(this)).start();
        }
    }

    @Override
    public void disconnect() throws IOException {
        this.connectedDevice.disconnect();
    }

    /**
     * Discards buffered responses; with the queue disabled, queue is null and this does nothing.
     */
    @Override
    public void flush() {
        if (this.queue != null) {
            this.queue.clear();
        }
    }

    public ConnectedDevice raw() {
        return this.connectedDevice;
    }

    /**
     * Bypasses the queue and reads the wrapped device directly; the reader thread fills the queue
     * through this method, so it never drains its own buffer.
     */
    public byte[] rawRead(ReadOptions readOptions) throws IOException {
        return super.read(readOptions);
    }

    @Override
    public byte[] read(ReadOptions readOptions) throws IOException {
        long startTime = System.currentTimeMillis();
        // Keeps trying while the elapsed time is within the timeout: with a 500 ms timeout the
        // source is tried at roughly 0, 100, 200, 300, 400 and 500 ms, about six tries, before the
        // timeout IOException is thrown.
        while ((System.currentTimeMillis() - startTime) <= readOptions.getTimeout()) {
            byte[] bytes;
            if (!this.config.isEnable()) {
                bytes = this.rawRead(readOptions);
            } else {
                bytes = this.queue.poll();
            }
            // Null or empty results count as no data, so the loop keeps waiting instead of
            // returning an empty array.
            if (bytes != null && (bytes.length > 0)) {
                return bytes;
            }

            try {
                TimeUnit.MILLISECONDS.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before turning the interruption into an
                // InterruptedIOException, so code further up the stack can still see it.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("Read interrupted");
            }
        }
        throw new IOException("Read data timeout " + readOptions.getTimeout() + "ms");
    }
}
