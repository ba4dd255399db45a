/*
 * Collects byte-pattern and status-flag subscriptions for one connected device through chained
 * calls. The collected lists then go to a DataListenerRunner that reads on a background thread.
 * The listen and flag methods only append to a list and return the same instance. start builds the
 * runner from the lists as they stand, launches it, and uses default read options when none are
 * given.
 */
package com.printer.psdk.frame.father.listener;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.frame.father.PSDK;

import java.util.ArrayList;
import java.util.List;

public class DataListener {

    private final List<PListenerMapping> listeners = new ArrayList<>();
    private final List<PFlagMapping> flags = new ArrayList<>();
    private final ConnectedDevice connectedDevice;

    public DataListener(ConnectedDevice connectedDevice) {
        this.connectedDevice = connectedDevice;
    }


    public static DataListener with(ConnectedDevice connectedDevice) {
        return new DataListener(connectedDevice);
    }


    public DataListener flag(PFlagMapping flagMapping) {
        this.flags.add(flagMapping);
        return this;
    }

    public DataListener listen(byte[] answerBinary, ListenAction action) {
        return this.listen(new PListenerMapping(answerBinary, action));
    }

    public DataListenerRunner start() {
        return this.start(ReadOptions.def());
    }


    public static DataListener with(PSDK sdk) {
        return DataListener.with(sdk.connectedDevice());
    }

    public DataListener listen(int flag, ListenAction action) {
        return this.flag(new PFlagMapping(flag, action));
    }

    public DataListenerRunner start(ReadOptions options) {
        // The runner stores these same list objects rather than copies.
        DataListenerRunner runner = new DataListenerRunner(this.connectedDevice, this.listeners, this.flags, options);
        runner.start();
        return runner;
    }

    public DataListener listen(ListenAction action) {
        // A null pattern works as a wildcard: the runner fires this action for every non-null
        // read, whatever its content.
        return this.listen(new PListenerMapping(null, action));
    }


    public DataListener listen(PListenerMapping listenerMapping) {
        this.listeners.add(listenerMapping);
        return this;
    }


}
