/*
 * Base for printer SDK front ends. Builder calls such as push, raw, variable and clear gather
 * arguments in the commander supplied by the subclass and return the subclass type for chaining.
 * `write` turns the gathered command into bytes, sends them through the subclass's connected
 * device with a DataWriteOperation, and then clears the commander. `read` goes straight to the
 * device. Subclasses supply the commander, the device and the printer.
 */
package com.printer.psdk.frame.father;

import com.talranex.uitils.PathUtils;
import com.talranex.uitils.SdkPathUtils;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.types.PsdkConst;
import com.printer.psdk.frame.father.types.printers.IPrinter;
import com.printer.psdk.frame.father.types.write.WriteOptions;
import com.printer.psdk.frame.toolkit.PHexKit;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import log.Logger;

/**
 * The unchecked `(_Self) this` casts hold only when a subclass names itself as `_Self`.
 */
public abstract class PSDK<_Self extends PSDK, _Printer extends IPrinter> implements _PSDK<_Self, _Printer> {

    @Override
    public List<String> authors() {
        return PsdkConst.DEF_AUTHORS;
    }

    @Override
    public _Self clear() {
        commander().clear();
        return (_Self) this;
    }

    @Override
    public Command command() {
        return commander().command();
    }

    @Override
    public _Self push(final Arg arg) {
        commander().push(arg);
        return (_Self) this;
    }

    @Override
    public byte[] read() throws IOException {
        return read(ReadOptions.def());
    }

    @Override
    public _Self raw(final Raw raw) {
        commander().push(raw);
        return (_Self) this;
    }

    @Override
    public String sversion() {
        return "0.1.17-GA";
    }

    @Override
    public _Self variable(final String variable, final Object value) {
        commander().variable(variable, value);
        return (_Self) this;
    }

    /**
     * Uses chunked writing in 1024-byte parts. All other options keep the builder's defaults.
     */
    @Override
    public WroteReporter write() {
        return write(WriteOptions.builder()
                                 .enableChunkWrite(true)
                                 .chunkSize(1024)
                                 .build());
    }

    @Override
    public _Self push(final Collection<Arg> args) {
        // Arguments are pushed one at a time in the collection's iteration order.
        for (final Arg arg : args) {
            push(arg);
        }
        return (_Self) this;
    }

    @Override
    public byte[] read(final ReadOptions options) throws IOException {
        return connectedDevice().read(options);
    }

    @Override
    public WroteReporter write(final WriteOptions options) {

        // The device is checked before any command bytes are built.
        if (connectedDevice() == null) {
            throw new IllegalArgumentException("It's seems you missing to set connectedDevice");
        }

        final Command command = command();

        final byte[] result = command.binary();
        // only the first 64 bytes are logged
        byte[] head = command.binary();
        if (head.length >= 64) {
            head = Arrays.copyOfRange(head, 0, 64);
        }
        String stringContent = Arrays.toString(head);
        // When the logged head's text contains this byte sequence, the log line is blanked so that
        // the command is not logged.
        if (stringContent.isEmpty()
                || stringContent.contains("66, 65, 84, 84, 69, 82, 89")) {
            stringContent = "";
        }

        // An empty command skips the device entirely, leaves the commander uncleared and still
        // reports success with the empty array.
        if (result.length > 0) {

            if (!stringContent.isEmpty()) {
                Logger.d("写入固件的数据:" + stringContent
                        + "\nHEX:" + PHexKit.byte2HexStr(head)
                        + "\n写入固件的数据长度:" + result.length);
            }

            // In debug mode, commands larger than 1000 bytes are also cached to a local file.
            if (result.length > 1000 && SdkPathUtils.isDebug) {
                PathUtils.cacheBitmapDataToLocalFile(result);
            }

            final DataWriteOperation operation = new DataWriteOperation(options,
                    result,
                    connectedDevice());

            final WroteReporter reporter = operation.write();
            // finally must be clear it.
            clear();

            return reporter;
        }

        return WroteReporter.builder()
                            .ok(true)
                            .binary(result)
                            .build();
    }

    @Override
    public abstract Commander commander();

    @Override
    public abstract ConnectedDevice connectedDevice();

    @Override
    public abstract _Printer printer();
}
