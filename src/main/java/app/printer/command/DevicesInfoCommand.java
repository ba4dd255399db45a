/*
 * Fetches device info through a new DeviceInfoFetcher, passes a success to the optional result
 * handler and then to the chain callback, and fails with -1.
 */
package app.printer.command;

import android.content.Context;

import com.talranex.data.devices.info.AYDevicesInfo;

import deviceinfo.DeviceInfoFetcher;

public class DevicesInfoCommand implements Command2<AYDevicesInfo> {
    public final Context context;
    public final ResultHandler<AYDevicesInfo> resultHandler;

    public DevicesInfoCommand(Context context, ResultHandler<AYDevicesInfo> handler) {
        this.context = context;
        this.resultHandler = handler;
    }

    @Override
    public void execute(Callback2<AYDevicesInfo> callback) {
        DeviceInfoFetcher fetcher = new DeviceInfoFetcher();
        fetcher.getDevicesInfo(new DeviceInfoFetcher.InfoCallback() {
            @Override
            public void onGetInfoError() {
                // -1 separates this fetch failure from the -2 that DevicesInfoByModelCommand
                // reports.
                callback.onError(-1);
            }

            @Override
            public void onGetInfoSuccess(AYDevicesInfo ayDevicesInfo) {
                if (resultHandler != null) {
                    resultHandler.onResult(ayDevicesInfo);
                }
                callback.onSuccess(ayDevicesInfo);
            }
        });
    }
}
