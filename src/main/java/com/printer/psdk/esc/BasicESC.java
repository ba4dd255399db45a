/*
 * Builds ESC printer commands. Each public method wraps one command argument object, either built
 * from its builder or supplied by the caller, and hands it to the inherited push, returning T so
 * that calls can be chained. The constructor requires the lifecycle to already carry a connected
 * device. It wraps that device in a KeepStateConnectedDevice configured with the lifecycle's queue
 * settings. That wrapper, a fresh Commander and the given printer are what the commander,
 * connectedDevice and printer overrides hand back to PSDK.
 */
package com.printer.psdk.esc;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.impl.KeepStateConnectedDevice;
import com.printer.psdk.esc.args.EBTType;
import com.printer.psdk.esc.args.EBackLineDot;
import com.printer.psdk.esc.args.EBatteryVolume;
import com.printer.psdk.esc.args.EEnable;
import com.printer.psdk.esc.args.EGetPaperTypeQ3;
import com.printer.psdk.esc.args.EGetShutdownTime;
import com.printer.psdk.esc.args.EImage;
import com.printer.psdk.esc.args.EInfo;
import com.printer.psdk.esc.args.ELearnLabelGap;
import com.printer.psdk.esc.args.ELine;
import com.printer.psdk.esc.args.ELineDot;
import com.printer.psdk.esc.args.ELocation;
import com.printer.psdk.esc.args.EMac;
import com.printer.psdk.esc.args.EModel;
import com.printer.psdk.esc.args.EName;
import com.printer.psdk.esc.args.ENfcPaper;
import com.printer.psdk.esc.args.ENfcRestLength;
import com.printer.psdk.esc.args.ENfcUID;
import com.printer.psdk.esc.args.ENfcUsedLength;
import com.printer.psdk.esc.args.EPaperType;
import com.printer.psdk.esc.args.EPaperTypeQ3;
import com.printer.psdk.esc.args.EPosition;
import com.printer.psdk.esc.args.EPrinterVersion;
import com.printer.psdk.esc.args.ESN;
import com.printer.psdk.esc.args.ESetShutdownTime;
import com.printer.psdk.esc.args.EState;
import com.printer.psdk.esc.args.EStopJob;
import com.printer.psdk.esc.args.EThickness;
import com.printer.psdk.esc.args.EVersion;
import com.printer.psdk.esc.args.EWakeup;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.printers.ESCPrinter;

/**
 * T is meant to be the concrete subclass, so chained calls keep returning that subclass type.
 */
public abstract class BasicESC<T extends BasicESC> extends PSDK<T, ESCPrinter> {

    private final Commander                 commander;
    private final Lifecycle                 lifecycle;
    private final ESCPrinter                printer;
    /**
     * Created once per instance, so every command issued through this object goes through the same
     * wrapper.
     */
    private final KeepStateConnectedDevice  connectedDevice;

    public BasicESC(Lifecycle lifecycle, ESCPrinter printer) {
        // Throws before any field is set, so no instance can exist without a connected device.
        if (lifecycle.getConnectedDevice() == null) {
            throw new IllegalArgumentException("The connectedDevice is required");
        }
        // Each instance gets its own Commander from the factory rather than a shared one.
        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = printer;
        // The raw device is wrapped together with the lifecycle's queue configuration.
        this.connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
    }

    @Override
    public Commander commander() {
        return commander;
    }

    @Override
    public ConnectedDevice connectedDevice() {
        // Returns the wrapper built in the constructor, not the lifecycle's raw device.
        return connectedDevice;
    }


    /**
     * The dot count goes to the builder unchanged, with no range check at this level.
     */
    public T backLineDot(final int dot) {
        return this.push(EBackLineDot.builder().dot(dot).build());
    }

    public T batteryVolume() {
        return this.push(EBatteryVolume.builder().build());
    }

    public T enable() {
        return this.push(EEnable.builder().build());
    }

    public T getNfcPaper() {
        return this.push(ENfcPaper.builder().build());
    }

    public T getNfcRestLength() {
        return this.push(ENfcRestLength.builder().build());
    }

    public T getNfcUID() {
        return this.push(ENfcUID.builder().build());
    }

    public T getNfcUsedLength() {
        return this.push(ENfcUsedLength.builder().build());
    }

    public T getPaperTypeQ3() {
        return this.push(EGetPaperTypeQ3.builder().build());
    }

    public T getShutdownTime() {
        return this.push(EGetShutdownTime.builder().build());
    }

    /**
     * Caller-built arguments such as this image are passed to push as given, with no checks here.
     */
    public T image(EImage image) {
        return this.push(image);
    }

    public T info() {
        return this.push(EInfo.builder().build());
    }

    public T learnLabelGap() {
        return this.push(ELearnLabelGap.builder().build());
    }

    public T line(ELine line) {
        return this.push(line);
    }

    /**
     * Like backLineDot, the count is forwarded as is.
     */
    public T lineDot(final int dot) {
        return this.push(ELineDot.builder().dot(dot).build());
    }

    public T location(ELocation location) {
        return this.push(location);
    }

    public T mac() {
        return this.push(EMac.builder().build());
    }

    public T model() {
        return this.push(EModel.builder().build());
    }

    public T name() {
        return this.push(EName.builder().build());
    }

    public T paperType(EPaperType paperType) {
        return this.push(paperType);
    }

    public T paperTypeQ3(EPaperTypeQ3 paperTypeQ3) {
        return this.push(paperTypeQ3);
    }

    public T position() {
        return this.push(EPosition.builder().build());
    }

    public T printerVersion() {
        return this.push(EPrinterVersion.builder().build());
    }

    public T setBTType() {
        return this.push(EBTType.builder().build());
    }

    /**
     * time is forwarded with no unit conversion or bounds check at this level.
     */
    public T setShutdownTime(final int time) {
        return this.push(ESetShutdownTime.builder().time(time).build());
    }

    public T sn() {
        return this.push(ESN.builder().build());
    }

    public T state() {
        return this.push(EState.builder().build());
    }

    public T stopJob() {
        return this.push(EStopJob.builder().build());
    }

    /**
     * thickness is forwarded unchanged to its builder.
     */
    public T thickness(int thickness) {
        return this.push(EThickness.builder().thickness(thickness).build());
    }

    public T version() {
        return this.push(EVersion.builder().build());
    }

    public T wakeup() {
        return this.push(EWakeup.builder().build());
    }


    /**
     * Returns the printer passed to the constructor.
     */
    @Override
    public ESCPrinter printer() {
        return printer;
    }
}
