/*
 * Queries a printer through EscPrintManager for firmware version, shutdown time and battery,
 * treating status 361000 with a fixed reply length as success. Each query is offered three ways: a
 * callback method, an emit method that bridges that callback to an RxJava emitter, and an observe
 * method that wraps the emit in Observable.create. getDevicesInfo chains the three observables in
 * order, version then shutdown time then battery, so each printer query starts only after the
 * previous one has succeeded. It merges the results into one AYDevicesInfo delivered on the
 * Android main thread.
 */
package deviceinfo;

import android.annotation.SuppressLint;

import com.talranex.data.devices.info.AYDevicesBattery;
import com.talranex.data.devices.info.AYDevicesInfo;

import com.talranex.uitils.ByteUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;

import printer.bluetooth.manager.EscPrintManager;

import callback.PrintCallback;

import log.Logger;

public class DeviceInfoFetcher {
    /**
     * Simple class name, prefixed to each log line.
     */
    public String tag;
    /**
     * Instance from EscPrintManager.getInstance(); all three queries go through it.
     */
    public EscPrintManager printer;

    public interface VersionCallback {
        void onGetVersionSuccess(String version);

        void onGetVersionError();
    }

    public interface ShutdownTimeCallback {
        void onGetShutdownTimeSuccess(int shutdownTime);

        void onGetShutdownTimeError();
    }

    public interface BatteryCallback {
        void onGetBatterySuccess(int battery, boolean isCharge);
        void onGetBatteryError();
    }

    public interface InfoCallback {
        void onGetInfoSuccess(AYDevicesInfo info);
        void onGetInfoError();
    }

    public DeviceInfoFetcher() {
        this.tag = getClass().getSimpleName();
        this.printer = EscPrintManager.getInstance();
    }

    // 获取打印机固件版本号（361000:读取成功）
    public void getFirmwareVersion(final VersionCallback callback) {
        printer.getFirmwareVersion(new PrintCallback() {
            @Override
            public void onTaskStatus(int status, byte[] params) {
                // Success needs both status 361000 and a 6-byte reply; any other status or length
                // goes to onGetVersionError.
                if (status == 361000 && params.length == 6) {
                    try {
                        String versionStr = new String(params, "GB2312");
                        if (versionStr.length() > 0) {
                            if (versionStr.contains("V")) {
                                // replace drops every V, so the reply "V1.0.2" gives "1.0.2".
                                versionStr = versionStr.replace("V", "");
                            }
                            Logger.d(tag + " 获取打印机固件版本号成功：" + versionStr);
                            if (callback != null) {
                                callback.onGetVersionSuccess(versionStr);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {

                    Logger.d(tag + " 获取打印机固件版本号失败, status: " + status);
                    if (callback != null) {
                        callback.onGetVersionError();
                    }
                }
            }
        });
    }

    // 获取打印机关机时长
    public void getShutdownTime(final ShutdownTimeCallback callback) {
        printer.getShutdownTime(new PrintCallback() {
            @Override
            public void onTaskStatus(int status, byte[] params) {
                // Success needs status 361000 and exactly two reply bytes.
                if (status == 361000 && params.length == 2) {
                    // The two bytes become hex text parsed in base 16, giving an unsigned
                    // big-endian value; with two digits per byte, {0x01, 0x2C} gives "012C" and
                    // then 300.
                    int shutdownTime = Integer.parseInt(ByteUtils.bytes2HexStr(params), 16);
                    Logger.d(tag + " 获取打印机关机时长成功：" + shutdownTime);
                    if (callback != null) {
                        callback.onGetShutdownTimeSuccess(shutdownTime);
                    }
                } else {
                    Logger.d(tag + " 获取打印机关机时长失败, status: " + status);
                    if (callback != null) {
                        callback.onGetShutdownTimeError();
                    }
                }
            }
        });
    }

    // 获取打印机电量（361000:查询成功）
    public void getBattery(final BatteryCallback callback) {
        printer.getBattery(new PrintCallback() {
            @Override
            public void onTaskStatus(int status, byte[] params) {
                if (status == 361000 && params.length == 2) {
                    boolean isCharge = false;
                    // A first byte of 0x02 means charging; any other value means not charging.
                    if (params[0] == 0x02) {
                        isCharge = true;
                    }
                    // The level byte is sign-extended, so levels 0 to 127 pass through unchanged,
                    // such as 0x64 reading as 100.
                    int printerBattery = params[1];
                    Logger.d(tag + " 获取打印机电量成功：" + printerBattery + " 是否充电中：" + isCharge);
                    if (callback != null) {
                        callback.onGetBatterySuccess(printerBattery, isCharge);
                    }
                } else {
                    Logger.d(tag + " 获取打印机电量失败, status: " + status);
                    if (callback != null) {
                        callback.onGetBatteryError();
                    }
                }
            }
        });
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    public void getDevicesInfo(final InfoCallback callback) {
        // subscribeOn puts the first subscription, and so the firmware query, on an IO thread;
        // observeOn moves both the result and the error onto the main thread.
        observeFirmwareVersion()
                .concatMap(version->fetchDevicesInfo(version))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(devicesInfoValue->{

                    // Receives one AYDevicesInfo, since each stage emits once and then completes.
                    notifyInfoSuccess(callback, devicesInfoValue);
                }, ex -> {
                    // Reached when a query fails, or by an exception in the chain.
                    notifyInfoError(callback, ex);
                });
    }

    /**
     * Emits the version once and completes; errors use tryOnError, so an error after the
     * subscriber is disposed is dropped rather than reported as undeliverable.
     */
    public final void emitFirmwareVersion(ObservableEmitter<String> e) throws Exception {
        getFirmwareVersion(new VersionCallback() {

            @Override
            public void onGetVersionSuccess(String version) {
                e.onNext(version);
                e.onComplete();
            }

            @Override
            public void onGetVersionError() {
                e.tryOnError(new Throwable("获取打印机固件版本号失败"));
            }
        });
    }

    public final Observable<String> observeFirmwareVersion(){
     // Cold source: every subscription sends a new firmware query to the printer.
     return    Observable.create(e -> emitFirmwareVersion(e));
    }

    /**
     * Same bridge as emitFirmwareVersion, for the shutdown time.
     */
    public final void emitShutdownTime(ObservableEmitter<Integer> e) throws Exception {
        getShutdownTime(new ShutdownTimeCallback() {
            @Override
            public void onGetShutdownTimeSuccess(int shutdownTime) {
                e.onNext(shutdownTime);
                e.onComplete();
            }

            @Override
            public void onGetShutdownTimeError() {
                e.tryOnError(new Throwable("获取打印机关机时长失败"));
            }
        });
    }

    public final Observable<Integer> observeShutdownTime(){
        return    Observable.create(e -> emitShutdownTime(e));
    }

    /**
     * Packs the charging flag and the level into one AYDevicesBattery, passing isCharge first.
     */
    public final void emitBattery(ObservableEmitter<AYDevicesBattery> e) throws Exception {
        getBattery(new BatteryCallback() {
                                            @Override
                                            public void onGetBatterySuccess(int battery, boolean isCharge) {
                                                e.onNext(new AYDevicesBattery(isCharge, battery));
                                                e.onComplete();
                                            }

                                            @Override
                                            public void onGetBatteryError() {
                                                e.tryOnError(new Throwable("获取打印机电量失败"));
                                            }
                                        });
    }
    public final Observable<AYDevicesBattery> observeBattery(){
        return    Observable.create(e -> emitBattery(e));
    }



    /**
     * A null callback is ignored here and in notifyInfoError.
     */
    public static void notifyInfoSuccess(InfoCallback callback, AYDevicesInfo info) throws Exception {
        if (callback != null) {
            callback.onGetInfoSuccess(info);
        }
    }

    /**
     * The Throwable is dropped, so the callback learns only that some stage failed, not which one.
     */
    public static void notifyInfoError(InfoCallback callback, Throwable ex) throws Exception {
        if (callback != null) {
            callback.onGetInfoError();
        }
    }


    /**
     * The ObservableSource carries one AYDevicesInfo per firmware version, built from the later
     * shutdown time and battery.
     */
    public final ObservableSource<AYDevicesInfo> fetchDevicesInfo(final String version) throws Exception{
        // Subscribed only after the version arrives, so the shutdown query follows the firmware
        // query, with the version carried along in the closure.
        return  observeShutdownTime()
                .concatMap(time->fetchBatteryInfo(version,time));

    }

    /**
     * The hardware version is always the fixed string 0.0.1; the other fields come from the three
     * queries.
     */
    public static AYDevicesInfo buildDevicesInfo(final String version, Integer time,AYDevicesBattery battery) throws Exception {
        AYDevicesInfo info = AYDevicesInfo.create();
        info.setFirmwareVersion(version)
                .setHardwareVersion("0.0.1");
        info.setShutdownTime(time)
                .setBattery(battery.getBattery())
                .setIsCharge(battery.isCharge());
        return info;
    }


    public final ObservableSource<AYDevicesInfo> fetchBatteryInfo(final String version,Integer time) throws Exception {
        // map pairs each battery reading with the earlier version and time, which ends the
        // three-step chain.
        return observeBattery()
                .map(battery->buildDevicesInfo(version,time,battery));
    }
}
