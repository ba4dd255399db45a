/*
 * Visibility listener for the device connection overlay. When the overlay appears, it saves the
 * home_connect_devices flag as true. When the overlay closes, it runs the injected callback, which
 * starts the next guide step.
 */
package com.galnotra.android.masklayer;

import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.guidehelper.GuideBuilder;

import log.Logger;

final class ConnectDevicesGuideListener implements GuideBuilder.OnVisibilityChangedListener {

    private final GuideHomePageHelperOld helper;
    private final GuideHomePageHelperOld.GuideCallback callback;
    public ConnectDevicesGuideListener(final GuideHomePageHelperOld helper,
                                       final GuideHomePageHelperOld.GuideCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onShow() {
        Logger.d("GuideHomePageHelper 设备连接 引导蒙层显示了，缓存设置为true");
        // The flag is written on show rather than on dismiss, so the overlay counts as seen even
        // if it is never dismissed.
        PreferenceStore.getInstance().put("home_connect_devices", true, true);
    }

    @Override
    public void onDismiss() {
        Logger.d("GuideHomePageHelper 设备连接 引导蒙层消失，下一个");
        // 执行注入的回调，进入下一引导
        callback.onGuideNext();
    }
}
