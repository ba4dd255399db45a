/*
 * Fetches printer details when run and publishes them as a PrinterConfigEvent. run picks one route
 * from the DeviceConfigManager flags: the YX command variants go through PrinterInfoLoader, AY
 * goes through DeviceInfoFetcher, and anything else sends a config command through PrinterManager.
 * The two info routes end in updatePrinterInfo, which builds a PrinterConfig, sets it on the
 * shared PrinterInfo and posts it. The command route instead posts the config that PrinterInfo
 * already holds. The error callbacks are empty, so a failed fetch posts no event.
 */
package app.battery.notify;

import com.talranex.data.devices.info.AYDevicesInfo;
import com.talranex.data.print.PrinterConfig;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;

import org.greenrobot.eventbus.EventBus;

import log.Logger;
import deviceinfo.PrinterInfoLoader;

import printer.PrinterManager;
import printer.command.PrinterCommand;

public class PrinterInfoTask implements Runnable {
    @Override
    public void run() {
        DeviceConfigManager deviceConfigManager = DeviceConfigManager.getInstance();
        // The YX flags are tested before AY, so a configuration reporting both takes the YX route.
        if (deviceConfigManager.isYXCommand() || deviceConfigManager.isYXTwoInchCommand() || deviceConfigManager.isYXFourInchCommand()) {
            fetchDeviceInfo();
        } else {
            if (deviceConfigManager.isAYCommand()) {
                fetchAyDeviceInfo();
            } else {
                fetchPrinterConfig();
            }
        }
    }

    public void updatePrinterInfo(AYDevicesInfo data) {
        // A null result is ignored and no event is posted.
        if (data == null) return;
        PrinterInfo printerInfo = PrinterManager.getInstance(ContextUtils.getContext()).getPrinterInfo();
        // Only the shutdown time, resolution, firmware version and hardware version are copied.
        // The config is set on the shared PrinterInfo before the event is posted, so subscribers
        // that read PrinterInfo see the same values.
        PrinterConfig printerConfig = PrinterConfig.aPrinterConfig()
                .withTimeShutdown(data.getShutdownTime())
                .withResolution(data.getDpi())
                .withFirmwareVersion(data.getFirmwareVersion())
                .withHardwareVersion(data.getHardwareVersion())
                .build();
        if (printerConfig != null) {
            printerInfo.setPrinterConfig(printerConfig);
            EventBus.getDefault().post(new PrinterConfigEvent(printerConfig));
        }
    }

    public final void fetchDeviceInfo() {
            PrinterInfoLoader printerInfoLoader = new PrinterInfoLoader();

            DeviceConfigManager deviceConfigManager = DeviceConfigManager.getInstance();
            // Two-inch is checked before four-inch. The last branch covers the plain YX flag,
            // because run only reaches this method when one of the three YX flags is set. Every
            // success leads into updatePrinterInfo.
            if (deviceConfigManager.isYXTwoInchCommand()) {
                printerInfoLoader.getDevicesInfoWithDpiAndHardwareVersion(new PrinterInfoLoader.DevicesInfoCallback() {
                    @Override
                    public void onGetInfoError() {

                    }

                    @Override
                    public void onGetInfoSuccess(AYDevicesInfo data) {
                        updatePrinterInfo(data);
                    }
                });
            } else if (deviceConfigManager.isYXFourInchCommand()) {
                printerInfoLoader.getDevicesInfoFormInchFour(new PrinterInfoLoader.DevicesInfoCallback() {
                    @Override
                    public void onGetInfoError() {

                    }

                    @Override
                    public void onGetInfoSuccess(AYDevicesInfo data) {
                        updatePrinterInfo(data);
                    }
                });
            } else {
                printerInfoLoader.getDevicesInfo(new PrinterInfoLoader.DevicesInfoCallback() {
                    @Override
                    public void onGetInfoError() {

                    }

                    @Override
                    public void onGetInfoSuccess(AYDevicesInfo data) {
                        updatePrinterInfo(data);
                    }
                });
            }
    }

    /**
     * AY devices use a separate fetcher, whose success result goes through the same
     * updatePrinterInfo path.
     */
    public final void fetchAyDeviceInfo() {
        deviceinfo.DeviceInfoFetcher deviceInfoLoader = new deviceinfo.DeviceInfoFetcher();
        deviceInfoLoader.getDevicesInfo(new deviceinfo.DeviceInfoFetcher.InfoCallback() {
            @Override
            public void onGetInfoError() {

            }

            @Override
            public void onGetInfoSuccess(AYDevicesInfo data) {
                updatePrinterInfo(data);
            }
        });
    }

    public final void fetchPrinterConfig() {
            final PrinterCommand printerCommand = new PrinterCommand();
            // config() is called on the command before it is passed to getPrinterConfig. The
            // success callback checks that the command's type is still the config type before
            // reading anything.
            printerCommand.config();
            PrinterManager.getInstance(ContextUtils.getContext()).getPrinterConfig(new PrinterManager.PrintCallback() {
                @Override
                public void getSuccess() {
                    Logger.d("FirmWareTask printerConfig getSuccess 指令发送完成: " + Thread.currentThread().getName());
                    if (printerCommand.getCmdType() == PrinterCommand.CMD_TYPE_CONFIG) {
                        PrinterInfo printerInfo = PrinterManager.getInstance(ContextUtils.getContext()).getPrinterInfo();
                        //获取getPrinterConfig
                        if (printerInfo != null && printerInfo.getPrinterConfig() != null) {
                            PrinterConfig printerConfig = printerInfo.getPrinterConfig();
                            if (printerConfig != null) {
                                EventBus.getDefault().post(new PrinterConfigEvent(printerConfig));
                            }
                        } else {
                            Logger.e("获取打印机配置失败");
                        }
                    }
                }

                @Override
                public void getError(int errorCode) {

                }

                @Override
                public void getComplete() {

                }
            }, printerCommand);
    }
}
