/*
 * Sends byte packets over one classic Bluetooth connection one at a time, in the order they
 * arrive, with a 200 ms pause after each. enqueueData adds a packet under the instance lock and
 * starts draining only when no write is in progress. Each pool task writes one packet, sleeps,
 * then calls drainQueue again to take the next one. busy stays true across that chain until the
 * queue is empty or a write fails.
 */
package com.galnotra.android.base_lib.print.bluetooth;

import com.printer.psdk.device.bluetooth.classic.Connection;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

import log.Logger;

import printer.ThreadPoolManager;

public class BluetoothWriteQueue {
    public static final int SEND_INTERVAL_MS = 200;
    public static volatile BluetoothWriteQueue instance;

    /**
     * Only the first call creates the instance; later calls return it and ignore their argument,
     * so setConnection is the way to switch it to a new link.
     */
    public static BluetoothWriteQueue getInstance(Connection connection) {
        if (instance == null) {
            synchronized (BluetoothWriteQueue.class) {
                if (instance == null) {
                    instance = new BluetoothWriteQueue(connection);
                }
            }
        }
        return instance;
    }

    public Connection connection;
    public final Queue<byte[]> queue;
    public volatile boolean busy;

    public ErrorCallback errorCallback;

    public BluetoothWriteQueue(Connection connection) {
        this.queue = new LinkedList<>();
        this.connection = connection;
        this.busy = false;
    }


    public synchronized void enqueueData(byte[] data, ErrorCallback callback) {
        queue.add(data);
        // Only the callback from the most recent call is kept, and that one is told about any
        // later failure.
        errorCallback = callback;
        if (!busy) {
            drainQueue();
        }
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public final synchronized void drainQueue() {
        if (queue.isEmpty()) {
            busy = false;
            return;
        }
        busy = true;

        byte[] packet = queue.poll();

        ThreadPoolManager.getInstance().getFixedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    connection.write(packet);

                    Thread.sleep(SEND_INTERVAL_MS);

                    drainQueue();
                } catch (InterruptedException | IOException e) {
                    Logger.w(e.getLocalizedMessage());
                    e.printStackTrace();
                    // Packets still waiting stay in the queue, and clearing busy lets the next
                    // enqueueData call restart draining with them.
                    busy = false;
                    errorCallback.onError(e);
                }
            }
        });
    }


    public interface ErrorCallback {
        void onError(Exception e);
    }
}
