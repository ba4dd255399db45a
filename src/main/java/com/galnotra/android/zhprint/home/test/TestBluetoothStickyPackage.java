/*
 * Runs a set of printer queries (serial number, configuration, battery level and state) through
 * AndroidAOP join points, so that each runs under its annotation's delay or schedule. Each
 * annotated entry method builds one cached AopJoinPoint on first use under double-checked locking.
 * That join point names an Invoker class and the matching $$AndroidAOP method that holds the real
 * body, and the entry method then passes its arguments to joinPointExecute. sendData, reached from
 * testBluetoothSticky, starts four queries back to back, and the staggered @Delay values spread
 * them from 1500 to 6000 ms. scheduled and cancelScheduled share the id "scheduled", which pairs a
 * repeating state poll with its cancellation. Only the scheduled poll logs its callback results;
 * every other callback is empty.
 */
package com.galnotra.android.zhprint.home.test;

import android.content.Context;

import com.talranex.app.common.aop.annotation.CustomScheduled;
import com.talranex.app.common.aop.annotation.CustomScheduledAway;
import com.talranex.data.devices.Devices;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.galnotra.android.base_lib.print.bluetooth.BatteryMode;

import app.annotation.MethodTag;
import log.Logger;
import printer.DeviceManager;
import printer.InkLicenseManager;
import printer.PrinterManager;
import printer.command.PrinterCommand;

public class TestBluetoothStickyPackage {

    /**
     * Cached join point for scheduled, one per instance. It is volatile, so a thread that reads it
     * as non-null also sees every setter that was applied before it was stored.
     */
    private volatile aop.AopJoinPoint scheduled$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField;

    /**
     * The entry method that the scheduling annotation wraps. The annotation declares interval 500
     * and repeatCount 10, names taskExpiredCallback as the expiry hook and uses id "scheduled",
     * which cancelScheduled shares. The body here only routes mContext into the join point; the
     * real work is in scheduled$$…$$AndroidAOP.
     */
    @CustomScheduled(id = "scheduled", interval = 500, repeatCount = 10, taskExpiredCallback = "taskExpiredCallback")
    @annotations.AopAnnotation(keepName = "scheduled")
    public void scheduled(Context mContext) {
        // The unlocked first check lets every call after the first skip the monitor entirely.
        if (scheduled$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField == null) {
            // Locks on this because the field belongs to the instance; the static methods below
            // lock on the class instead.
            synchronized (this) {
                // The second check stops two threads that both saw null from each building and
                // storing their own join point.
                if (scheduled$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField == null) {
                    // Names the invoker class, the entry method and the body method; the two
                    // method-name strings repeat the keepName values on the entry and body
                    // annotations.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.home.test.ScheduledInvoker", TestBluetoothStickyPackage.class, "scheduled", "scheduled$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    // The argument classes and parameter names describe the body's parameters in
                    // order, here a single Context named mContext.
                    joinPoint.setArgClasses(new Class[]{Context.class});
                    joinPoint.setParamNames(new String[]{"mContext"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.home.test.ScheduledInvoker(), false);
                    // The field is assigned only after all the setters have run, so no thread can
                    // read a partly configured join point through it.
                    scheduled$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField = joinPoint;
                }
            }
        }
        // The argument array follows the order given to setArgClasses; the second argument is null
        // here, as it is in every joinPointExecute call in this class.
        scheduled$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField.joinPointExecute(new Object[]{mContext}, null);
    }

    /**
     * The real body of scheduled: it asks the printer for its state and only logs what comes back,
     * so each scheduled run amounts to a logged state poll.
     */
    @annotations.AopAnnotation(keepName = "scheduled$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP")
    public void scheduled$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP(Context mContext){
        Logger.d("scheduled: >>>>");
        PrinterManager.getInstance(mContext).getPrinterState(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {
                Logger.d("error:%d");
            }

            @Override
            public void getSuccess() {
                Logger.d("error:%d");
            }

            @Override
            public void getError(int error) {
                Logger.d("error:%d", error);
            }
        });
    }

    /**
     * Per-instance cached join point for cancelScheduled, filled in the same double-checked way as
     * the field for scheduled.
     */
    private volatile aop.AopJoinPoint cancelScheduled$$49bc4aa37204ae29baffd48f8c9b45f6$$AndroidAOPField;

    /**
     * Carries the same id "scheduled" as the scheduling annotation on scheduled, which ties the
     * two together; the body itself only logs.
     */
    @CustomScheduledAway(id = "scheduled")
    @annotations.AopAnnotation(keepName = "cancelScheduled")
    public void cancelScheduled() {
        if (cancelScheduled$$49bc4aa37204ae29baffd48f8c9b45f6$$AndroidAOPField == null) {
            synchronized (this) {
                if (cancelScheduled$$49bc4aa37204ae29baffd48f8c9b45f6$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.home.test.CancelScheduledInvoker", TestBluetoothStickyPackage.class, "cancelScheduled", "cancelScheduled$$49bc4aa37204ae29baffd48f8c9b45f6$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    // There are no parameters, so the class and name arrays are empty and
                    // execution passes a null argument array.
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.home.test.CancelScheduledInvoker(), false);
                    cancelScheduled$$49bc4aa37204ae29baffd48f8c9b45f6$$AndroidAOPField = joinPoint;
                }
            }
        }
        // The null argument array matches the empty parameter list declared for this join point.
        cancelScheduled$$49bc4aa37204ae29baffd48f8c9b45f6$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "cancelScheduled$$49bc4aa37204ae29baffd48f8c9b45f6$$AndroidAOP")
    public void cancelScheduled$$49bc4aa37204ae29baffd48f8c9b45f6$$AndroidAOP(){
        Logger.d("cancelScheduled: >>>>");
    }

    /**
     * Its name is the string given as taskExpiredCallback on scheduled, so renaming this method
     * means changing that string too; it only logs.
     */
    @MethodTag
    public void taskExpiredCallback(){
        Logger.d("taskExpiredCallback: >>>>");
    }

    /**
     * Simply forwards to scheduled, so the call picks up that method's annotation-driven
     * repetition.
     */
    public void sendCyclically(Context mContext){
        scheduled(mContext);
    }

    public void sendData(Context mContext) {
        PrinterCommand command = new PrinterCommand();
        // config() runs before the command is handed on, so printerConfig receives a command that
        // has already been configured.
        command.config();;
        getRFID(mContext);
        printerConfig(mContext, command);
        isPowerSupply(mContext);
        getState(mContext);
    }

    /**
     * A static cache, because getRFID is static; one join point is shared across all instances.
     */
    private static volatile aop.AopJoinPoint getRFID$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField;

    /**
     * The 1500 ms delay makes this the earliest of the queries that sendData starts.
     */
    @Delay(delay = 1500, id = "getRFID")
    @annotations.AopAnnotation(keepName = "getRFID")
    static void getRFID(Context mContext) {
        if (getRFID$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField == null) {
            // Locks on the class object, because both the method and its cached join point are
            // static.
            synchronized (TestBluetoothStickyPackage.class) {
                if (getRFID$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField == null) {
                    // The target is null here because a static method has no instance, whereas
                    // scheduled passes this.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.home.test.GetRfidInvoker", TestBluetoothStickyPackage.class, "getRFID", "getRFID$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Context.class});
                    joinPoint.setParamNames(new String[]{"mContext"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.home.test.GetRfidInvoker(), false);
                    getRFID$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField = joinPoint;
                }
            }
        }
        getRFID$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField.joinPointExecute(new Object[]{mContext}, null);
    }

    /**
     * Body: reads the printer serial number, but all three callback methods are empty, so the
     * result is dropped.
     */
    @annotations.AopAnnotation(keepName = "getRFID$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP")
    static void getRFID$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP(Context mContext){
        PrinterManager.getInstance(mContext).getPrinterSerialNumber(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {

            }

            @Override
            public void getSuccess() {

            }

            @Override
            public void getError(int error) {

            }
        });
    }

    /**
     * Static cached join point for printerConfig, which carries two argument slots.
     */
    private static volatile aop.AopJoinPoint printerConfig$$7421442862c12f7c3c97be6afb3e66b6$$AndroidAOPField;

    /**
     * With a 4500 ms delay, when called from sendData this runs after the battery read even though
     * it is called before isPowerSupply.
     */
    @Delay(delay = 4500, id = "printerConfig")
    @annotations.AopAnnotation(keepName = "printerConfig")
    static void printerConfig(Context mContext, PrinterCommand configCommand) {
        if (printerConfig$$7421442862c12f7c3c97be6afb3e66b6$$AndroidAOPField == null) {
            synchronized (TestBluetoothStickyPackage.class) {
                if (printerConfig$$7421442862c12f7c3c97be6afb3e66b6$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.home.test.PrinterConfigInvoker", TestBluetoothStickyPackage.class, "printerConfig", "printerConfig$$7421442862c12f7c3c97be6afb3e66b6$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    // Two entries, in the same order as the body's parameters and the Object array
                    // passed at execution.
                    joinPoint.setArgClasses(new Class[]{Context.class, PrinterCommand.class});
                    joinPoint.setParamNames(new String[]{"mContext", "configCommand"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.home.test.PrinterConfigInvoker(), false);
                    printerConfig$$7421442862c12f7c3c97be6afb3e66b6$$AndroidAOPField = joinPoint;
                }
            }
        }
        // The command is passed as an object reference, so the body uses whatever state it holds
        // when the delayed run starts.
        printerConfig$$7421442862c12f7c3c97be6afb3e66b6$$AndroidAOPField.joinPointExecute(new Object[]{mContext, configCommand}, null);
    }

    /**
     * Body: logs the command through toString, then passes it to getPrinterConfig and ignores the
     * outcome.
     */
    @annotations.AopAnnotation(keepName = "printerConfig$$7421442862c12f7c3c97be6afb3e66b6$$AndroidAOP")
    static void printerConfig$$7421442862c12f7c3c97be6afb3e66b6$$AndroidAOP(Context mContext, PrinterCommand configCommand){
        Logger.d("printerConfig", configCommand.toString());
        PrinterManager.getInstance(mContext).getPrinterConfig(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {

            }

            @Override
            public void getSuccess() {

            }

            @Override
            public void getError(int error) {

            }
        }, configCommand);
    }

    /**
     * Static cached join point for isPowerSupply.
     */
    private static volatile aop.AopJoinPoint isPowerSupply$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField;

    /**
     * A 3000 ms delay; the body picks a BatteryMode from the current device before asking for the
     * battery level.
     */
    @Delay(delay = 3000, id = "isPowerSupply")
    @annotations.AopAnnotation(keepName = "isPowerSupply")
    static void isPowerSupply(Context mContext) {
        if (isPowerSupply$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField == null) {
            synchronized (TestBluetoothStickyPackage.class) {
                if (isPowerSupply$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.home.test.IsPowerSupplyInvoker", TestBluetoothStickyPackage.class, "isPowerSupply", "isPowerSupply$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Context.class});
                    joinPoint.setParamNames(new String[]{"mContext"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.home.test.IsPowerSupplyInvoker(), false);
                    isPowerSupply$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField = joinPoint;
                }
            }
        }
        isPowerSupply$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField.joinPointExecute(new Object[]{mContext}, null);
    }

    /**
     * 按设备指令类型选择电量模式并读取电量
     */
    @annotations.AopAnnotation(keepName = "isPowerSupply$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP")
    static void isPowerSupply$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP(Context mContext){
        // The default mode, kept when no device is known or when the device matches neither
        // command family.
        BatteryMode batteryMode = BatteryMode.BATTERY_MODE_EZ_NORMAL;
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        // When DeviceManager returns null, no device check runs and EZ_NORMAL is used.
        if (devices != null){
            devices.getPrintModel();
            // AY is tested first, so a device that reports both an AY and a YX command type gets
            // BATTERY_MODE_AY.
            if (devices.isAYCommand()){
                batteryMode = BatteryMode.BATTERY_MODE_AY;
            } else if (devices.isYXCommand() || devices.isYXTwoInchCommand()){
                // The standard and two-inch YX command types both map to BATTERY_MODE_YX.
                batteryMode = BatteryMode.BATTERY_MODE_YX;
            }
        }
        // Sends the chosen mode together with a true flag; all the callback handlers discard the
        // reply.
        PrinterManager.getInstance(mContext).getBattery(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {

            }

            @Override
            public void getSuccess() {

            }

            @Override
            public void getError(int error) {

            }
        }, batteryMode, true);
    }

    /**
     * Static cached join point for getState.
     */
    private static volatile aop.AopJoinPoint getState$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField;

    /**
     * At 6000 ms, this is the last of the four queries that sendData starts.
     */
    @Delay(delay = 6000, id = "getState")
    @annotations.AopAnnotation(keepName = "getState")
    static void getState(Context mContext) {
        if (getState$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField == null) {
            synchronized (TestBluetoothStickyPackage.class) {
                if (getState$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.home.test.GetStateInvoker", TestBluetoothStickyPackage.class, "getState", "getState$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Context.class});
                    joinPoint.setParamNames(new String[]{"mContext"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.home.test.GetStateInvoker(), false);
                    getState$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField = joinPoint;
                }
            }
        }
        getState$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField.joinPointExecute(new Object[]{mContext}, null);
    }

    /**
     * Body: a single state query, unlike the repeating one in scheduled; it uses the
     * getPrinterState overload that takes two extra int arguments, 1500 and 1, and ignores the
     * result.
     */
    @annotations.AopAnnotation(keepName = "getState$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP")
    static void getState$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP(Context mContext){
        Logger.d("getState");
        PrinterManager.getInstance(mContext).getPrinterState(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {

            }

            @Override
            public void getSuccess() {

            }

            @Override
            public void getError(int error) {

            }
        }, 1500, 1);
    }

    /**
     * Static cached join point for getPocketPowerSupportPaper.
     */
    private static volatile aop.AopJoinPoint getPocketPowerSupportPaper$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField;

    /**
     * A 7500 ms delay; sendData does not call this method.
     */
    @Delay(delay = 7500, id = "getPocketPowerSupportPaper")
    @annotations.AopAnnotation(keepName = "getPocketPowerSupportPaper")
    static void getPocketPowerSupportPaper(Context mContext) {
        if (getPocketPowerSupportPaper$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField == null) {
            synchronized (TestBluetoothStickyPackage.class) {
                if (getPocketPowerSupportPaper$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.home.test.PocketPowerSupportPaperInvoker", TestBluetoothStickyPackage.class, "getPocketPowerSupportPaper", "getPocketPowerSupportPaper$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Context.class});
                    joinPoint.setParamNames(new String[]{"mContext"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.home.test.PocketPowerSupportPaperInvoker(), false);
                    getPocketPowerSupportPaper$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField = joinPoint;
                }
            }
        }
        getPocketPowerSupportPaper$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField.joinPointExecute(new Object[]{mContext}, null);
    }

    /**
     * 口袋标签纸满电量
     */
    @annotations.AopAnnotation(keepName = "getPocketPowerSupportPaper$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP")
    static void getPocketPowerSupportPaper$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP(Context mContext){
        // Uses PocketPowerSupplyCallback, whose handlers are all empty, instead of an inline
        // callback.
        Logger.d("getPocketPowerSupportPaper");
        PrinterManager.getInstance(mContext).getPocketPowerSupportPaper(new PocketPowerSupplyCallback());
    }

    /**
     * Static cached join point for getPocketInkCMY.
     */
    private static volatile aop.AopJoinPoint getPocketInkCMY$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField;

    /**
     * A 9000 ms delay, the longest in this class; sendData does not call this method.
     */
    @Delay(delay = 9000, id = "getPocketInkCMY")
    @annotations.AopAnnotation(keepName = "getPocketInkCMY")
    static void getPocketInkCMY(Context mContext) {
        if (getPocketInkCMY$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField == null) {
            synchronized (TestBluetoothStickyPackage.class) {
                if (getPocketInkCMY$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.home.test.GetPocketInkCMYInvoker", TestBluetoothStickyPackage.class, "getPocketInkCMY", "getPocketInkCMY$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Context.class});
                    joinPoint.setParamNames(new String[]{"mContext"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.home.test.GetPocketInkCMYInvoker(), false);
                    getPocketInkCMY$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField = joinPoint;
                }
            }
        }
        getPocketInkCMY$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOPField.joinPointExecute(new Object[]{mContext}, null);
    }

    /**
     * Body: goes through the InkLicenseManager singleton, which takes no Context, so the body
     * never uses mContext; the result is ignored.
     */
    @annotations.AopAnnotation(keepName = "getPocketInkCMY$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP")
    static void getPocketInkCMY$$0e61370119f051b8b40f66ab73bf4690$$AndroidAOP(Context mContext){
        Logger.d("getPocketInkCMY");
        InkLicenseManager.getInstance().getPocketInkCMY(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {

            }

            @Override
            public void getSuccess() {

            }

            @Override
            public void getError(int error) {

            }
        });
    }

    /**
     * A public entry that just runs the sendData sequence.
     */
    public void testBluetoothSticky(Context mContext) {
        sendData(mContext);
    }
}
