/*
 * Sends a byte array to a connected device, either in one write or split into chunks, and reports
 * each write to the optional callback from the write options. With chunking on, `_write` splits
 * the data and handles each chunk in turn: it writes the chunk, asks for a flush on every 64th
 * chunk and on the last one, and sleeps for the configured delay. The callback then decides
 * whether to go on, and a failed write or a STOP ends the loop early and returns that chunk's
 * reporter. `write()` is the public entry and delegates to `_write`. `_write2` runs the same loop
 * over boxed byte lists. The options, data and device are final fields set once at construction.
 */
package com.printer.psdk.frame.father;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.frame.father.types.callback.CallbackData;
import com.printer.psdk.frame.father.types.callback.IDataWriteCallback;
import com.printer.psdk.frame.father.types.write.WriteControl;
import com.printer.psdk.frame.father.types.write.WriteOptions;
import com.printer.psdk.frame.toolkit.PCollectionKit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

/**
 * data write, base on write options
 *
 */
public class DataWriteOperation
{

    /**
     * Flush the device after every this many chunks (and after the last one).
     */
    private static final int FLUSH_INTERVAL = 64;

    private final WriteOptions options;
    private final byte[] binary;
    private final ConnectedDevice connectedDevice;

    public DataWriteOperation(final WriteOptions options,
                              final byte[] binary,
                              final ConnectedDevice connectedDevice) {
        this.options = options;
        this.binary = binary;
        this.connectedDevice = connectedDevice;
    }

    /**
     * With no callback it returns CONTINUE without building any data. Otherwise it passes the
     * chunk with its 1-based index and the total count. On success the callback's return value
     * decides, and on failure `failed()` is called and STOP is returned whatever the callback
     * would have chosen.
     */
    private WriteControl doCallback(final WroteReporter wroteReporter,
                                    final byte[] chunkData,
                                    final int currentTimes,
                                    final int totalTimes) {
        final IDataWriteCallback callback = options.getCallback();
        if (callback == null) {
            return WriteControl.CONTINUE;
        }

        final CallbackData.DataWrote data = CallbackData.DataWrote.builder()
                                                     .binary(chunkData)
                                                     .currentTimes(currentTimes)
                                                     .totalTimes(totalTimes)
                                                     .build();

        if (wroteReporter.isOk()) {
            return callback.success(data);
        }
        else {
            callback.failed(data, wroteReporter.getException());
            return WriteControl.STOP;
        }
    }


    public WroteReporter _write() {
        // Without chunking, the whole array goes out through the one-argument overload, which
        // makes no flush choice. The callback sees it as chunk 1 of 1, and the control value it
        // returns is ignored.
        if (!options.isEnableChunkWrite()) {
            // wrote all data
            final WroteReporter result = write(binary);
            doCallback(result, binary, 1, 1);

            return result;
        }

        final List<byte[]> parts = PCollectionKit.splitBytes(binary, options.getChunkSize());
        // totalTimes is the number of parts produced by the split, so the last part can be
        // recognised for the final flush.
        final int totalTimes = parts.size();

        int currentWrote = 0;
        // chunk wrote
        for (final byte[] part : parts) {
            currentWrote++;

            // Example: with 200 parts, flushes happen on parts 64, 128, 192 and 200, and the other
            // parts are written without one.
            boolean isFlush = currentWrote % FLUSH_INTERVAL == 0 || currentWrote == totalTimes;

            final WroteReporter result = write(part, isFlush);
            // The delay runs after every chunk, including the last; an interrupt ends the write,
            // keeps the thread's interrupt status and is returned as a control exit.
            if (options.getDelay() > 0) {
                try {
                    Thread.sleep(options.getDelay());
                } catch (final InterruptedException e) {
                    Logger.e(e.getLocalizedMessage());
                    Thread.currentThread().interrupt();
                    // The list is only cleared right before a return, so the for-each iterator is
                    // never advanced after the modification.
                    parts.clear();
                    result.setControlExit(true);
                    return result;
                }
            }

            final WriteControl control = doCallback(result, part, currentWrote, totalTimes);
            // A STOP counts as a control exit only when the write succeeded. A failed chunk, where
            // doCallback also returns STOP, falls through to the failure check below instead.
            if (control == WriteControl.STOP && result.isOk()) {
                parts.clear();
                result.setControlExit(true);
                return result;
            }

            // A failed write stops the loop here, whether or not a callback is set, and is not
            // marked as a control exit.
            if (!result.isOk()) {
                parts.clear();
                return result;
            }
        }

        // The success reporter carries the full input array, not the last chunk.
        parts.clear();
        return WroteReporter.builder()
                            .ok(true)
                            .binary(binary)
                            .build();
    }

    /**
     * Follows the same flow as _write with three differences: chunking goes through boxed lists,
     * an interrupt during the delay is only logged and writing continues, and any STOP is marked
     * as a control exit. Because doCallback returns STOP on a failed write, a failure with a
     * callback set returns here as a control exit. The later failure check only catches failures
     * when no callback is set.
     */
    public WroteReporter _write2() {
        if (!options.isEnableChunkWrite()) {
            // wrote all data
            final WroteReporter result = write(binary);
            doCallback(result, binary, 1, 1);

            return result;
        }

        // Each byte is boxed into the list, one Byte per element, so that split2 can work on it.
        final List<Byte> caches = new ArrayList<>(binary.length);
        for (byte b : binary) {
            caches.add(b);
        }

        final List<List<Byte>> parts = PCollectionKit.split2(caches, options.getChunkSize());
        caches.clear();

        final int totalTimes = parts.size();

        int currentWrote = 0;
        // chunk wrote
        for (final List<Byte> curPondByte : parts) {
            currentWrote++;
            // Each chunk is unboxed into a fresh array of its own size before it is written.
            final byte[] curPond = new byte[curPondByte.size()];

            Logger.d("parts size:" + curPond.length
                    + "\t\t" + "ChunkSize:" + options.getChunkSize()
                    + "\t\t" + "delay:" + options.getDelay());

            for (int i = 0; i < curPondByte.size(); i++) {
                curPond[i] = curPondByte.get(i);
            }
            curPondByte.clear();

            // Negating "neither a 64th chunk nor the last" gives "a 64th chunk or the last", the
            // same flush rule as in _write.
            boolean flush = currentWrote % FLUSH_INTERVAL != 0 && currentWrote != totalTimes;
            flush = !flush;

            Logger.d("currentTimes:" + currentWrote
                    + "\t\t" + "totalTimes:" + totalTimes
                    + "\t\t" + "isFlush:" + flush);

            final WroteReporter result = write(curPond, flush);
            if (options.getDelay() > 0) {
                try {
                    Thread.sleep(options.getDelay());
                } catch (final InterruptedException e) {
                    Logger.e(e.getLocalizedMessage());
                }
            }

            final WriteControl control = doCallback(result, curPond, currentWrote, totalTimes);
            if (control == WriteControl.STOP) {
                parts.clear();
                result.setControlExit(true);
                return result;
            }

            if (!result.isOk()) {
                parts.clear();
                return result;
            }
        }

        parts.clear();
        return WroteReporter.builder()
                            .ok(true)
                            .binary(binary)
                            .build();
    }

    /**
     * The public entry always takes the `_write` path.
     */
    public WroteReporter write() {
        final long start = System.currentTimeMillis();

        final WroteReporter result = _write();

        final long end = System.currentTimeMillis();

        return result;
    }

    /**
     * Only an IOException from the device becomes a failed reporter, carrying the exception and
     * the part. Other exceptions propagate to the caller.
     */
    private WroteReporter write(final byte[] part) {
        try {
            connectedDevice.write(part);

            return WroteReporter.builder()
                                .ok(true)
                                .binary(part)
                                .build();
        } catch (final IOException e) {
            return WroteReporter.builder()
                                .ok(false)
                                .exception(e)
                                .binary(part)
                                .build();
        }
    }

    /**
     * Same as the one-argument overload, except that the flush flag is passed on to the device.
     */
    private WroteReporter write(final byte[] part,
                                final boolean isFlush) {
        try {
            connectedDevice.write(part, isFlush);

            printWriteData(part, isFlush, true);

            return WroteReporter.builder()
                                .ok(true)
                                .binary(part)
                                .build();
        } catch (final IOException e) {
            printWriteData(part, isFlush, false);

            return WroteReporter.builder()
                                .ok(false)
                                .exception(e)
                                .binary(part)
                                .build();
        }
    }

    private void printWriteData(final byte[] binary,
                                final boolean isFlush,
                                final boolean ok) {
    }
}
