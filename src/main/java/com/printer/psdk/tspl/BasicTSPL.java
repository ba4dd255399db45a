/*
 * Builds TSPL printer commands through a fluent API. Most methods wrap their arguments in a
 * T-prefixed argument object, or take a ready-made one, and pass it to push from PSDK, returning
 * that call's result as the subclass type T so calls can be chained. The constructor fixes the
 * commander, the lifecycle, the printer model and a state-keeping wrapper around the lifecycle's
 * connected device. The three overrides at the end hand these to PSDK. Settings, drawing, flash
 * download and query commands all take this same path; only the argument object differs.
 */
package com.printer.psdk.tspl;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.impl.KeepStateConnectedDevice;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.printers.TSPLPrinter;
import com.printer.psdk.tspl.args.TAutoDot;
import com.printer.psdk.tspl.args.TBar;
import com.printer.psdk.tspl.args.TBarCode;
import com.printer.psdk.tspl.args.TBatteryVolume;
import com.printer.psdk.tspl.args.TBline;
import com.printer.psdk.tspl.args.TBox;
import com.printer.psdk.tspl.args.TCircle;
import com.printer.psdk.tspl.args.TCleanBmpFlash;
import com.printer.psdk.tspl.args.TClear;
import com.printer.psdk.tspl.args.TContinuous;
import com.printer.psdk.tspl.args.TCut;
import com.printer.psdk.tspl.args.TDensity;
import com.printer.psdk.tspl.args.TDirection;
import com.printer.psdk.tspl.args.TDmatrix;
import com.printer.psdk.tspl.args.TDownloadBmp;
import com.printer.psdk.tspl.args.TDownloadBmpFlash;
import com.printer.psdk.tspl.args.TDownloadBmpFlash2;
import com.printer.psdk.tspl.args.TGap;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TLabel;
import com.printer.psdk.tspl.args.TLine;
import com.printer.psdk.tspl.args.TMddle;
import com.printer.psdk.tspl.args.TOffset;
import com.printer.psdk.tspl.args.TPage;
import com.printer.psdk.tspl.args.TPeel;
import com.printer.psdk.tspl.args.TPrint;
import com.printer.psdk.tspl.args.TPutImage;
import com.printer.psdk.tspl.args.TQRCode;
import com.printer.psdk.tspl.args.TReadState;
import com.printer.psdk.tspl.args.TReference;
import com.printer.psdk.tspl.args.TReverse;
import com.printer.psdk.tspl.args.TRibbon;
import com.printer.psdk.tspl.args.TSN;
import com.printer.psdk.tspl.args.TShift;
import com.printer.psdk.tspl.args.TSpeed;
import com.printer.psdk.tspl.args.TStatus;
import com.printer.psdk.tspl.args.TTear;
import com.printer.psdk.tspl.args.TText;
import com.printer.psdk.tspl.args.TTextBox;
import com.printer.psdk.tspl.args.TVersion;

/**
 * The recursive bound on T lets each builder method return the concrete subclass, so a chain such
 * as cls().text(...).print() keeps the caller's type.
 */
public abstract class BasicTSPL<T extends BasicTSPL> extends PSDK<T, TSPLPrinter> {
    /**
     * Held for the instance's lifetime and returned unchanged by commander().
     */
    private final Commander commander;
    /**
     * Holds the KeepStateConnectedDevice wrapper, not the raw device from the lifecycle, so access
     * through connectedDevice() goes through the wrapper.
     */
    private final ConnectedDevice connectedDevice;

    private final Lifecycle lifecycle;
    private final TSPLPrinter printer;

    public BasicTSPL(Lifecycle lifecycle, TSPLPrinter printer) {
        // The device is read here only to reject a lifecycle that has none. Construction then
        // fails with IllegalArgumentException before any field is assigned.
        ConnectedDevice connectedDevice = lifecycle.getConnectedDevice();
        if (connectedDevice == null)
            throw new IllegalArgumentException("The connectedDevice is required");

        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = printer;
        // Wraps the lifecycle's device together with the lifecycle's queue configuration.
        this.connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
    }

    @SuppressWarnings("unchecked")
    public T bar(TBar tBar) {
        return push(tBar);
    }

    @SuppressWarnings("unchecked")
    public T cls() {
        // Parameterless commands such as this one, continuous, label, mddle, bline and the queries
        // further down push an argument object built from builder defaults only.
        return push(TClear.builder().build());
    }

    @SuppressWarnings("unchecked")
    public T gap(boolean bGap) {
        // The boolean travels as the argument's enable flag. peel, autodot, cut and ribbon follow
        // the same pattern, and tear uses its own tear flag.
        return push(TGap.builder().enable(bGap).build());
    }

    @SuppressWarnings("unchecked")
    public T direction(TDirection tDirection) {
        return push(tDirection);
    }

    @SuppressWarnings("unchecked")
    public T reference(int x, int y) {
        // x becomes the horizontal value and y the vertical one, so reference(10, 20) builds a
        // TReference with horizontal 10 and vertical 20.
        return push(TReference.builder()
                .horizontal(x)
                .vertical(y)
                .build());
    }

    @SuppressWarnings("unchecked")
    public T offset(int offset) {
        return push(TOffset.builder()
                .offset(offset).build());
    }

    @SuppressWarnings("unchecked")
    public T speed(int nSpeed) {
        return push(TSpeed.builder().speed(nSpeed).build());
    }

    @SuppressWarnings("unchecked")
    public T density(int nDensity) {
        return push(TDensity.builder().density(nDensity).build());
    }

    @SuppressWarnings("unchecked")
    public T peel(boolean peel) {
        return push(TPeel.builder().enable(peel).build());
    }

    @SuppressWarnings("unchecked")
    public T shift(int shift) {
        return push(TShift.builder().shift(shift).build());
    }

    @SuppressWarnings("unchecked")
    public T continuous() {
        return push(TContinuous.builder().build());
    }

    @SuppressWarnings("unchecked")
    public T label() {
        return push(TLabel.builder().build());
    }

    @SuppressWarnings("unchecked")
    public T mddle() {
        return push(TMddle.builder().build());
    }

    @SuppressWarnings("unchecked")
    public T page(TPage tPage) {
        return push(tPage);
    }

    @SuppressWarnings("unchecked")
    public T autodot(boolean autoDot) {
        return push(TAutoDot.builder().enable(autoDot).build());
    }

    @SuppressWarnings("unchecked")
    public T bline() {
        return push(TBline.builder().build());
    }

    @SuppressWarnings("unchecked")
    public T print(int nCount) {
        // nCount is passed through as copies without any check, so zero or negative counts reach
        // the argument object unchanged.
        return push(TPrint.builder().copies(nCount).build());
    }

    public T print() {
        // Shorthand for a single copy. It routes through print(int), so both forms build the same
        // kind of TPrint.
        return this.print(1);
    }

    @SuppressWarnings("unchecked")
    public T cut(boolean immediate) {
        return push(TCut.builder().enable(immediate).build());
    }

    @SuppressWarnings("unchecked")
    public T reverse(TReverse reverse) {
        return push(reverse);
    }

    @SuppressWarnings("unchecked")
    public T image(TImage image) {
        return push(image);
    }

    @SuppressWarnings("unchecked")
    public T box(TBox box) {
        return push(box);
    }

    @SuppressWarnings("unchecked")
    public T line(TLine tLine) {
        return push(tLine);
    }

    @SuppressWarnings("unchecked")
    public T circle(TCircle tCircle) {
        return push(tCircle);
    }

    @SuppressWarnings("unchecked")
    public T text(TText tText) {
        return push(tText);
    }

    @SuppressWarnings("unchecked")
    public T textBox(TTextBox textBox) {
        return push(textBox);
    }

    @SuppressWarnings("unchecked")
    public T dmatrix(TDmatrix tDmatrix) {
        return push(tDmatrix);
    }

    @SuppressWarnings("unchecked")
    public T barcode(TBarCode tBarCode) {
        return push(tBarCode);
    }

    @SuppressWarnings("unchecked")
    public T qrcode(TQRCode tqrCode) {
        return push(tqrCode);
    }

    @SuppressWarnings("unchecked")
    public T cleanFlash(int nIndex) {
        // nIndex fills the same index field that downloadFlash and downloadFlash2 set on their
        // argument objects.
        return push(TCleanBmpFlash.builder().index(nIndex).build());
    }

    @SuppressWarnings("unchecked")
    public T downloadBmp(String name, byte[] data) {
        // The name and the data travel together in one TDownloadBmp; neither is checked for null
        // or emptiness here.
        return push(TDownloadBmp.builder().fileName(name).data(data).build());
    }

    @SuppressWarnings("unchecked")
    public T downloadFlash(int nIndex, byte[] data) {
        return push(TDownloadBmpFlash.builder().index(nIndex).data(data).build());
    }

    @SuppressWarnings("unchecked")
    public T downloadFlash2(int nIndex, byte[] data) {
        return push(TDownloadBmpFlash2.builder().index(nIndex).data(data).build());
    }

    @SuppressWarnings("unchecked")
    public T putImage(TPutImage putImage) {
        return push(putImage);
    }

    @SuppressWarnings("unchecked")
    public T sn() {
        // sn, state, version, batteryVolume and status only push request argument objects; nothing
        // in this class reads a reply.
        return push(TSN.builder().build());
    }

    @SuppressWarnings("unchecked")
    public T state() {
        return push(TReadState.builder().build());
    }

    @SuppressWarnings("unchecked")
    public T version() {
        return push(TVersion.builder().build());
    }

    @SuppressWarnings("unchecked")
    public T ribbon(boolean bRibbon) {
        return push(TRibbon.builder().enable(bRibbon).build());
    }

    @SuppressWarnings("unchecked")
    public T batteryVolume() {
        return push(TBatteryVolume.builder().build());
    }

    @SuppressWarnings("unchecked")
    public T status() {
        return push(TStatus.builder().build());
    }

    @SuppressWarnings("unchecked")
    public T tear(boolean on) {
        return push(TTear.builder().tear(on).build());
    }

    @Override
    public Commander commander() {
        // These overrides return the objects fixed at construction, the same ones on every call.
        return commander;
    }

    @Override
    public ConnectedDevice connectedDevice() {
        return connectedDevice;
    }

    @Override
    public TSPLPrinter printer() {
        return printer;
    }
}
