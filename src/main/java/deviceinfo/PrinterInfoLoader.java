package deviceinfo;

import com.talranex.data.devices.info.AYDevicesBattery;
import com.talranex.data.devices.info.AYDevicesInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import printer.sdk.AbstractPrinter;
import printer.sdk.BluetoothPrinterManager;

import printer.bluetooth.manager.PrinterManager;

import log.Logger;

import app.callback.PrinterDevice;

import app.print.PrintResult;

import util.StringUtils2;

/**
 * Wraps the printer manager's callback-based queries for one printer. It turns each reply into a
 * typed result, and it chains several queries into Rx observables that produce an AYDevicesInfo.
 */
public class PrinterInfoLoader {

    public AbstractPrinter printer;

    public PrinterInfoLoader() {
        // The printer is looked up once, at construction. Replies are decoded with this instance,
        // so a different printer bound later is not seen here.
        printer = BluetoothPrinterManager.getInstance().getPrinter(1);
    }

    /**
     * This is initialised after the constructor body's field assignment, but nothing in the
     * constructor reads it. It is used only as a log prefix.
     */
    public String tag = this.getClass().getSimpleName();

    /**
     * 获取固件版本号
     */
    public void getFirmwareVersion(StringResultCallback callback) {
        PrinterManager.getInstance().getFirmwareVersion(new PrinterDevice() {
            @Override
            public void readCall(PrintResult printResult) {
                // A status of 1 is the only success value. Any other status goes to the error
                // callback, and the data is not read.
                if (printResult.getStatus() != 1) {
                    Logger.d(tag + "获取印向机器固件版本号失败, status: " + printResult.getStatus() + " " + printResult.getMsg());
                    if (callback != null) {
                        callback.onGetResultError();
                    }
                } else {
                    // The result of data2Str is trimmed before the null check on the next line.
                    // That check can therefore never be the one that guards against null.
                    String result = printer.data2Str(printResult.type, printResult.data).trim();
                    Logger.d("获取印向机器固件版本号:" + (result != null ? result : ""));
                    if (callback != null) {
                        callback.onGetResultSuccess(result);
                    }
                }
            }
        });
    }

    /**
     * 获取硬件版本号
     */
    public void getHardwareVersion(StringResultCallback callback) {
        PrinterManager.getInstance().getHardwareVersion(new PrinterDevice() {
            @Override
            public void readCall(PrintResult printResult) {
                if (printResult.getStatus() != 1) {
                    Logger.d(tag + "获取印向机器硬件版本号失败, status: " + printResult.getStatus() + " " + printResult.getMsg());
                    if (callback != null) {
                        callback.onGetResultError();
                    }
                } else {
                    String result = printer.data2Str(printResult.type, printResult.data).trim();
                    Logger.d("获取印向机器硬件版本号:" + (result != null ? result : ""));
                    if (callback != null) {
                        callback.onGetResultSuccess(result);
                    }
                }
            }

            @Override
            public void sendStatus(final PrintResult status) {
                super.sendStatus(status);
                Logger.d(tag + "发送 获取印向机器硬件版本号, status: " + status.toString());
            }
        });
    }

    /**
     * 获取电量
     */
    public void getBattery(BatteryCallback callback) {
        PrinterManager.getInstance().getBattery(new PrinterDevice() {
            @Override
            public void readCall(PrintResult printResult) {
                if (printResult.getStatus() != 1) {
                    Logger.d(tag + " 获取印向机器电量失败, status: " + printResult.getStatus() + " " + printResult.getMsg());
                    if (callback != null) {
                        callback.onGetBatteryError();
                    }
                } else {
                    // Battery is read from index 1 of the data, not index 0. The data must hold at
                    // least two bytes, or the read throws inside this callback. The byte is
                    // sign-extended, so a raw value above 127 comes out negative.
                    int battery = printResult.getData()[1];
                    // 充电状态始终按未充电上报
                    boolean isCharge = false;
                    Logger.d(tag + " 获取印向机器电量成功：" + battery + " 是否充电中：" + isCharge);
                    if (callback != null) {
                        callback.onGetBatterySuccess(battery, isCharge);
                    }
                }
            }
        });
    }

    /**
     * 获取浓度
     */
    public void getDensity(final IntResultCallback callback) {
        PrinterManager.getInstance().getDensity(new PrinterDevice() {
            @Override
            public void readCall(PrintResult printResult) {
                if (printResult.getStatus() != 1) {
                    Logger.d(tag + " 获取印向机器浓度失败, status: " + printResult.getStatus() + " " + printResult.getMsg());
                    if (callback != null) {
                        callback.onGetResultError();
                    }
                } else {
                    // Density is the first byte, sign-extended to int. An empty or null data array
                    // throws here instead of reaching the error callback.
                    int result = printResult.getData()[0];
                    Logger.d(tag + " 获取印向机器浓度成功：" + result);
                    if (callback != null) {
                        callback.onGetResultSuccess(result);
                    }
                }
            }
        });
    }

    /**
     * 获取速度
     */
    public void getSpeed(final IntResultCallback callback) {
        PrinterManager.getInstance().getSpeed(new PrinterDevice() {
            @Override
            public void readCall(PrintResult printResult) {
                if (printResult.getStatus() != 1) {
                    Logger.d(tag + " 获取印向机器速度失败, status: " + printResult.getStatus() + " " + printResult.getMsg());
                    if (callback != null) {
                        callback.onGetResultError();
                    }
                } else {
                    // The decoded speed is only logged and is not passed on.
                    String result = printer.data2Str(printResult);
                    Logger.d(tag + " 获取印向机器速度成功：" + result);
                    if (callback != null) {
                        // 读取到的速度只记录日志，回调固定为 0
                        callback.onGetResultSuccess(0);
                    }
                }
            }
        });
    }


    /**
     * 获取dpi
     */
    public void getDPI(final IntResultCallback callback) {
        PrinterManager.getInstance().getDpi(new PrinterDevice() {
            @Override
            public void readCall(PrintResult printResult) {
                if (printResult.getStatus() != 1) {
                    Logger.d(tag + " 获取印向机器dpi失败, status: " + printResult.getStatus() + " " + printResult.getMsg());
                    if (callback != null) {
                        callback.onGetResultError();
                    }
                } else {
                    byte[] data = printResult.getData();
                    // An empty reply is reported as an error here, rather than failing later in
                    // the parse.
                    if (data == null || data.length == 0) {
                        Logger.e(tag + " 获取印向机器dpi失败：返回数据为空");
                        if (callback != null) callback.onGetResultError();
                        return;
                    }
                    // The reply is treated as text, and every non-digit character is removed. For
                    // example, " 203dpi\n" becomes "203". Digits from separate fields are joined
                    // together, so "2x03" also becomes "203".
                    String dpiStr = new String(data).trim().replaceAll("[^0-9]", "");
                    int dpi = 0;
                    // The parse fails when no digits are left (an empty string) or the digits
                    // overflow int. dpi then stays 0, and the check below turns that into an
                    // error.
                    try {
                        dpi = Integer.parseInt(dpiStr);
                    } catch (Exception e) {
                        Logger.e(tag + " 获取印向机器dpi解析异常: " + e.getMessage());
                    }
                    // Zero, from a failed parse or an all-zero reply, counts as invalid. Only a
                    // positive value reaches success.
                    if (dpi <= 0) {
                        Logger.e(tag + " 获取印向机器dpi无效值：" + dpiStr);
                        if (callback != null) callback.onGetResultError();
                        return;
                    }
                    Logger.d(tag + " 获取印向机器dpi成功：" + dpi);
                    if (callback != null) {
                        callback.onGetResultSuccess(dpi);
                    }
                }
            }
        });
    }


    /**
     * 获取sn
     */
    public void getSN(final StringResultCallback callback) {
        PrinterManager.getInstance().getSN(new PrinterDevice() {
            @Override
            public void readCall(PrintResult printResult) {
                if (printResult.getStatus() != 1) {
                    Logger.d(tag + " 获取印向机器SN失败, status: " + printResult.getStatus() + " " + printResult.getMsg());
                    if (callback != null) {
                        callback.onGetResultError();
                    }
                } else {
                    String result = printer.data2Str(printResult);
                    Logger.d(tag + " 获取印向机器SN成功：" + result);
                    if (callback != null) {
                        callback.onGetResultSuccess(result);
                    }
                }
            }
        });
    }

    /**
     * 重置出厂设置
     */
    public void resetFactory(final VoidResultCallback callback) {
        PrinterManager.getInstance().resetFactory(new PrinterDevice() {
            @Override
            public void readCall(PrintResult printResult) {
                if (printResult.getStatus() != 1) {
                    Logger.d(tag + " 印向机器重置出厂设置失败, status: " + printResult.getStatus() + " " + printResult.getMsg());
                    if (callback != null) {
                        callback.onGetResultError();
                    }
                } else {
                    Logger.d(tag + " 印向机器重置出厂设置成功：" + printResult.toString());
                    // When the data is null, the reply is reported as an error, so a caller
                    // waiting on this callback always gets an answer.
                    if (printResult.getData() != null) {
                        String result = new String(printResult.getData());
                        // Success requires the reply text to be "OK", ignoring case. Any other
                        // text, including empty, is reported as an error.
                        if (StringUtils2.isEmpty(result) || !result.equalsIgnoreCase("OK")) {
                            if (callback != null) {
                                callback.onGetResultError();
                            }
                        } else {
                            if (callback != null) {
                                callback.onGetResultSuccess();
                            }
                        }
                    } else if (callback != null) {
                        callback.onGetResultError();
                    }
                }
            }

            @Override
            public void sendStatus(final PrintResult status) {
                super.sendStatus(status);
                Logger.d(tag + " 印向机器发送重置出厂设置指令 " + status.toString());
            }
        });
    }

    /**
     * 关机时长
     */
    public void getShutdownTime(final IntResultCallback callback) {
        PrinterManager.getInstance().getShutdownTime(new PrinterDevice() {
            @Override
            public void readCall(PrintResult printResult) {
                if (printResult.getStatus() != 1) {
                    Logger.d(tag + "获取印向机器关机时长失败, status: " + printResult.getStatus() + " " + printResult.getMsg());
                    if (callback != null) {
                        callback.onGetResultError();
                    }
                } else {
                    // The shutdown time is big-endian, taken from the first one or two unsigned
                    // bytes. For example, bytes 0x01 0x2C give 1 * 256 + 44 = 300. A single byte
                    // 0x1E gives 30. Bytes after the second are ignored.
                    byte[] bytes = printResult.getData();
                    // An empty or null array throws here, and the catch reports it through the
                    // error callback, so emitShutdownTime still emits and chains built on it
                    // continue.
                    try {
                        Integer result = bytes[0] & 0xFF;
                        if (bytes.length >= 2)
                            result = result * 256 + (bytes[1] & 0xFF);
                        Logger.d("获取印向机器关机时长:" + (result != null ? result : ""));
                        if (callback != null) {
                            callback.onGetResultSuccess(result);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onGetResultError();
                        }
                    }
                }
            }
        });
    }


    /**
     * 打印自检页
     */
    public void printSelfTest(final VoidResultCallback callback) {
        PrinterManager.getInstance().printSelfTest(new PrinterDevice() {
            @Override
            public void readCall(PrintResult printResult) {
                if (printResult.getStatus() != 1) {
                    Logger.d(tag + " 印向机器打印自检页失败, status: " + printResult.getStatus() + " " + printResult.getMsg());
                    if (callback != null) {
                        callback.onGetResultError();
                    }
                } else {
                    Logger.d(tag + " 印向机器打印自检页成功：" + printResult.toString());
                    if (callback != null) {
                        callback.onGetResultSuccess();
                    }
                }
            }

            @Override
            public void sendStatus(final PrintResult status) {
                super.sendStatus(status);
                Logger.d(tag + " 印向机器发送打印自检页指令 " + status.toString());
            }
        });
    }


    /**
     * Reads firmware version, then shutdown time, then battery, one after another. Each query
     * starts only after the previous one has emitted. Results are delivered on the main thread.
     */
    public void getDevicesInfo(final DevicesInfoCallback callback) {
        Observable<AYDevicesInfo> observable = firmwareVersionObservable().concatMap(new Function<String, ObservableSource<AYDevicesInfo>>() {
            @Override
            public ObservableSource<AYDevicesInfo> apply(String firmwareVersion) throws Exception {
                return shutdownInfoSource(firmwareVersion);
            }
        });
        // Every emit* helper turns a failed query into a default value. The error consumer
        // therefore runs only for exceptions, for example one thrown inside a readCall or a
        // builder.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AYDevicesInfo>() {
                    @Override
                    public void accept(AYDevicesInfo info) throws Exception {
                        if (callback != null) {
                            callback.onGetInfoSuccess(info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onGetInfoError();
                        }
                    }
                });
    }

    /**
     * Reads firmware version, then density, then SN, then speed. The hardware version and dpi are
     * fixed values set in buildInfoWithSn.
     */
    public void getDevicesInfoFormInchFour(final DevicesInfoCallback callback) {

        Observable<AYDevicesInfo> observable = firmwareVersionObservable().concatMap(new Function<String, ObservableSource<AYDevicesInfo>>() {
            @Override
            public ObservableSource<AYDevicesInfo> apply(String firmwareVersion) throws Exception {
                return densitySnInfoSource(firmwareVersion);
            }
        });
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AYDevicesInfo>() {
                    @Override
                    public void accept(AYDevicesInfo info) throws Exception {
                        if (callback != null) {
                            callback.onGetInfoSuccess(info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onGetInfoError();
                        }
                    }
                });
    }

    /**
     * Reads firmware version, then shutdown time, battery, hardware version and dpi, in that
     * order. This is the only chain that reports dpi read from the device.
     */
    public void getDevicesInfoWithDpiAndHardwareVersion(final DevicesInfoCallback callback) {
        Observable<AYDevicesInfo> info = firmwareVersionObservable().concatMap(new Function<String, ObservableSource<AYDevicesInfo>>() {
            @Override
            public ObservableSource<AYDevicesInfo> apply(String firmwareVersion) throws Exception {
                return fullInfoSource(firmwareVersion);
            }
        });

        info.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<AYDevicesInfo>() {
                    @Override
                    public void accept(AYDevicesInfo info) throws Exception {
                        if (callback != null) {
                            callback.onGetInfoSuccess(info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onGetInfoError();
                        }
                    }
                });
    }

    /**
     * These *Source helpers nest by concatMap so each query waits for the one before it. The
     * fields read so far are carried forward as captured parameters until the final map builds the
     * info.
     */
    public final ObservableSource<AYDevicesInfo> shutdownInfoSource(final String firmwareVersion) throws Exception {
        return shutdownTimeObservable().concatMap(new Function<Integer, ObservableSource<? extends AYDevicesInfo>>() {
                    @Override
                    public ObservableSource<? extends AYDevicesInfo> apply(Integer shutdownTime) throws Exception {
                        return batteryShutdownInfoSource(firmwareVersion, shutdownTime);
                    }
                }
        );
    }

    public final ObservableSource<AYDevicesInfo> batteryShutdownInfoSource(final String firmwareVersion, final Integer shutdownTime) throws Exception {
        return batteryObservable().map(new Function<AYDevicesBattery, AYDevicesInfo>() {
            @Override
            public AYDevicesInfo apply(AYDevicesBattery battery) throws Exception {
                return buildInfoWithShutdownAndBattery(firmwareVersion, shutdownTime, battery);
            }
        });
    }

    public final ObservableSource<AYDevicesInfo> densitySnInfoSource(final String firmwareVersion) throws Exception {
        return densityObservable().concatMap(new Function<Integer, ObservableSource<? extends AYDevicesInfo>>() {
            @Override
            public ObservableSource<? extends AYDevicesInfo> apply(Integer density) throws Exception {
                return snInfoSource(firmwareVersion, density);
            }
        });
    }

    public final ObservableSource<AYDevicesInfo> snInfoSource(final String firmwareVersion, final Integer density) throws Exception {
        return snObservable().concatMap(new Function<String, ObservableSource<? extends AYDevicesInfo>>() {
            @Override
            public ObservableSource<? extends AYDevicesInfo> apply(String sn) throws Exception {
                return speedSnInfoSource(firmwareVersion, density, sn);
            }
        });
    }

    public final ObservableSource<AYDevicesInfo> speedSnInfoSource(final String firmwareVersion, final Integer density, final String sn) throws Exception {
        return speedObservable().map(new Function<Integer, AYDevicesInfo>() {
            @Override
            public AYDevicesInfo apply(Integer speed) throws Exception {
                return buildInfoWithSn(firmwareVersion, density, sn, speed);
            }
        });
    }

    public final ObservableSource<AYDevicesInfo> fullInfoSource(final String firmwareVersion) throws Exception {
        return shutdownTimeObservable().concatMap(new Function<Integer, ObservableSource<? extends AYDevicesInfo>>() {
            @Override
            public ObservableSource<? extends AYDevicesInfo> apply(Integer shutdownTime) throws Exception {
                return batteryHardwareInfoSource(firmwareVersion, shutdownTime);
            }
        });
    }

    public final ObservableSource<AYDevicesInfo> batteryHardwareInfoSource(final String firmwareVersion, final Integer shutdownTime) throws Exception {
        return batteryObservable().concatMap(new Function<AYDevicesBattery, ObservableSource<? extends AYDevicesInfo>>() {
            @Override
            public ObservableSource<? extends AYDevicesInfo> apply(AYDevicesBattery battery) throws Exception {
                return hardwareInfoSource(firmwareVersion, shutdownTime, battery);
            }
        });
    }

    public final ObservableSource<AYDevicesInfo> hardwareInfoSource(final String firmwareVersion, final Integer shutdownTime, final AYDevicesBattery battery) throws Exception {
        return hardwareVersionObservable().concatMap(new Function<String, ObservableSource<? extends AYDevicesInfo>>() {
            @Override
            public ObservableSource<? extends AYDevicesInfo> apply(String hardwareVersion) throws Exception {
                return buildInfoWithDpiSource(firmwareVersion, shutdownTime, battery, hardwareVersion);
            }
        });
    }

    public final ObservableSource<AYDevicesInfo> buildInfoWithDpiSource(final String firmwareVersion, final Integer shutdownTime, final AYDevicesBattery battery, final String hardwareVersion) throws Exception {
        return dpiObservable().map(new Function<Integer, AYDevicesInfo>() {
            @Override
            public AYDevicesInfo apply(Integer dpi) throws Exception {
                return buildInfoWithBattery(firmwareVersion, hardwareVersion, shutdownTime, battery, dpi);
            }
        });

    }

    public final Observable<String> firmwareVersionObservable() {
        // Observable.create defers the query until subscription. Because of this,
        // subscribeOn(Schedulers.io()) decides which thread sends the request. The reply callback
        // may arrive on another thread.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                emitFirmwareVersion(emitter);
            }
        });
    }

    /**
     * Emits exactly one value and then completes. A failed read emits "" instead of an error, so
     * the downstream chain always continues.
     */
    public final void emitFirmwareVersion(final ObservableEmitter<String> emitter) throws Exception {
        getFirmwareVersion(new StringResultCallback() {
            @Override
            public void onGetResultSuccess(String firmwareVersion) {
                emitter.onNext(firmwareVersion);
                emitter.onComplete();
            }

            @Override
            public void onGetResultError() {
                // An empty string stands for an unknown firmware version. It is not an error
                // signal.
                emitter.onNext("");
                emitter.onComplete();
            }
        });
    }

    public final Observable<AYDevicesBattery> batteryObservable() {
        return Observable.create(new ObservableOnSubscribe<AYDevicesBattery>() {
            @Override
            public void subscribe(final ObservableEmitter<AYDevicesBattery> emitter) throws Exception {
                emitBattery(emitter);
            }
        });
    }

    public final void emitBattery(final ObservableEmitter<AYDevicesBattery> emitter) throws Exception {
        getBattery(new BatteryCallback() {
            @Override
            public void onGetBatterySuccess(int battery, boolean isCharge) {
                emitter.onNext(new AYDevicesBattery(isCharge, battery));
                emitter.onComplete();
            }

            @Override
            public void onGetBatteryError() {
                // A failed battery read is reported as 0% and not charging. This cannot be told
                // apart from a device that really reports 0.
                emitter.onNext(new AYDevicesBattery(false, 0));
                emitter.onComplete();
            }
        });
    }

    public final Observable<Integer> shutdownTimeObservable() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                emitShutdownTime(emitter);
            }
        });
    }

    public final void emitShutdownTime(final ObservableEmitter<Integer> emitter) throws Exception {
        getShutdownTime(new IntResultCallback() {
            @Override
            public void onGetResultSuccess(int shutdownTime) {
                emitter.onNext(shutdownTime);
                emitter.onComplete();
            }

            @Override
            public void onGetResultError() {
                // 0 is the fallback for a failed shutdown-time read. Consumers cannot tell it
                // apart from a real 0.
                emitter.onNext(0);
                emitter.onComplete();
            }
        });
    }

    public final Observable<Integer> dpiObservable() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                emitDpi(emitter);
            }
        });
    }

    public final void emitDpi(final ObservableEmitter<Integer> emitter) throws Exception {
        getDPI(new IntResultCallback() {
            @Override
            public void onGetResultSuccess(int dpi) {
                emitter.onNext(dpi);
                emitter.onComplete();
            }

            @Override
            public void onGetResultError() {
                // A failed dpi read yields 0. getDPI has already rejected 0 as invalid, so 0 here
                // always means the read failed.
                emitter.onNext(0);
                emitter.onComplete();
            }
        });
    }

    public final Observable<String> hardwareVersionObservable() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                emitHardwareVersion(emitter);
            }
        });
    }

    public final void emitHardwareVersion(final ObservableEmitter<String> emitter) throws Exception {
        getHardwareVersion(new StringResultCallback() {
            @Override
            public void onGetResultSuccess(String hardwareVersion) {
                emitter.onNext(hardwareVersion);
                emitter.onComplete();
            }

            @Override
            public void onGetResultError() {
                emitter.onNext("");
                emitter.onComplete();
            }
        });
    }

    public final Observable<String> snObservable() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                emitSn(emitter);
            }
        });
    }

    public final void emitSn(final ObservableEmitter<String> emitter) throws Exception {
        getSN(new StringResultCallback() {
            @Override
            public void onGetResultSuccess(String sn) {
                emitter.onNext(sn);
                emitter.onComplete();
            }

            @Override
            public void onGetResultError() {
                emitter.onNext("");
                emitter.onComplete();
            }
        });
    }

    public final Observable<Integer> densityObservable() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                emitDensity(emitter);
            }
        });
    }

    public final void emitDensity(final ObservableEmitter<Integer> emitter) throws Exception {
        getDensity(new IntResultCallback() {
            @Override
            public void onGetResultSuccess(int density) {
                emitter.onNext(density);
                emitter.onComplete();
            }

            @Override
            public void onGetResultError() {
                emitter.onNext(0);
                emitter.onComplete();
            }
        });
    }

    public final Observable<Integer> speedObservable() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                emitSpeed(emitter);
            }
        });
    }

    public final void emitSpeed(final ObservableEmitter<Integer> emitter) throws Exception {
        getSpeed(new IntResultCallback() {
            @Override
            public void onGetResultSuccess(int speed) {
                emitter.onNext(speed);
                emitter.onComplete();
            }

            @Override
            public void onGetResultError() {
                emitter.onNext(0);
                emitter.onComplete();
            }
        });
    }

    /**
     * Battery must not be null. emitBattery always emits a non-null instance, so chains built on
     * batteryObservable satisfy this.
     */
    public static AYDevicesInfo buildInfoWithBattery(String firmwareVersion, String hardwareVersion, Integer shutdownTime, AYDevicesBattery battery, Integer dpi) throws Exception {
        AYDevicesInfo info = AYDevicesInfo.create();
        info.setFirmwareVersion(firmwareVersion).setHardwareVersion(hardwareVersion).setDpi(dpi);
        info.setShutdownTime(shutdownTime).setBattery(battery.getBattery()).setIsCharge(battery.isCharge());
        return info;
    }

    public static AYDevicesInfo buildInfoWithSn(String firmwareVersion, Integer density, String sn, Integer speed) throws Exception {
        AYDevicesInfo info = AYDevicesInfo.create();
        // The hardware version and dpi are fixed values here; they are not read from the device.
        info.setFirmwareVersion(firmwareVersion).setHardwareVersion("0.0.1").setDpi(203);
        info.setDensity(density).setSpeed(speed).setSn(sn);
        return info;
    }

    public static AYDevicesInfo buildInfoWithShutdownAndBattery(String firmwareVersion, Integer shutdownTime, AYDevicesBattery battery) throws Exception {
        AYDevicesInfo info = AYDevicesInfo.create();
        // The hardware version is fixed here, and dpi is left unset.
        info.setFirmwareVersion(firmwareVersion).setHardwareVersion("0.0.1");
        info.setShutdownTime(shutdownTime).setBattery(battery.getBattery()).setIsCharge(battery.isCharge());
        return info;
    }


    public interface StringResultCallback {
        void onGetResultSuccess(String result);

        void onGetResultError();
    }

    public interface IntResultCallback {
        void onGetResultSuccess(int result);

        void onGetResultError();
    }

    public interface BatteryCallback {
        void onGetBatterySuccess(int battery, boolean isCharge);

        void onGetBatteryError();
    }

    /**
     * Used for commands that carry no result value, such as factory reset and the self-test print.
     */
    public interface VoidResultCallback {
        void onGetResultSuccess();

        void onGetResultError();
    }

    public interface DevicesInfoCallback {
        void onGetInfoSuccess(AYDevicesInfo info);

        void onGetInfoError();
    }


}
