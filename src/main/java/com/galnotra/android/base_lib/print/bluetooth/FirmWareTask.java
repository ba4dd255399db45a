/*
 * A Runnable that sends the printer configuration query. When PrintfInfoManager reports success,
 * it logs the hardware and firmware versions, auto-shutdown time and sound setting read from the
 * stored printer info. The same ConfigCommand object is configured, handed to getPrinterConfig and
 * then checked in the callback, so its command type decides whether the logging branch runs. The
 * completion and error callbacks do nothing.
 */
package com.galnotra.android.base_lib.print.bluetooth;

import log.Logger;
import com.galnotra.android.base_lib.print.cmd.ConfigCommand;
import com.galnotra.android.base_lib.print.manager.PrintfInfoManager;
import com.talranex.data.print.PrinterConfig;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.galnotra.android.base_lib.util.AppTool;

public class FirmWareTask implements Runnable{

    @Override
    public void run() {
        ConfigCommand configCommand = new ConfigCommand();
        // Configures the command before getPrinterConfig receives this same object.
        configCommand.config();

        PrintfInfoManager.getInstance(AppContextUtil.getContext()).getPrinterConfig(new PrintfInfoManager.GetPrinterCmdCallBack() {
            @Override
            public void getSuccess() {
                // The thread name is logged because the callback's thread is chosen by
                // PrintfInfoManager, not by run.
                Logger.d("FirmWareTask printerConfig getSuccess 指令发送完成: " + Thread.currentThread().getName());
                if (configCommand.getCmdType() == ConfigCommand.cmdTypeConfig) {
                    // 配置数据信息
                    PrinterInfo printerInfo = PrintfInfoManager.getInstance(AppContextUtil.getContext()).getPrinterInfo();
                    // Missing printer info or config produces only an error log; nothing else
                    // happens.
                    if (printerInfo != null && printerInfo.getPrinterConfig() != null) {
                        PrinterConfig printerConfig = printerInfo.getPrinterConfig();

                        // Both version strings are combined with the config version through
                        // AppTool before logging.
                        String hardwareVersion = AppTool.getNewHardwareVersion(printerConfig.getHardwareVersion(), printerConfig.getConfigVersion());
                        String firmwareVersion = AppTool.getNewFirmwareVersion(printerConfig.getFirmwareVersion(), printerConfig.getConfigVersion());
                        int timeShutdown = printerConfig.getTimeShutdown();
                        int sound = printerConfig.getSound();
                        Logger.d("硬件版本:" + hardwareVersion, "固件版本:" + firmwareVersion, "自动关机:" + timeShutdown, "提示音:" + sound);
                    }else {
                        Logger.e("获取打印机配置失败");
                    }
                }
            }

            @Override
            public void getComplete() {

            }

            @Override
            public void getError(int cmdTypeProp) {

            }

        }, configCommand);
    }
}
