/*
 * Shows a landing screen for users who have not chosen a device yet. It offers three routes:
 * connect now through BluetoothActivity, or open SelectPrinterActivity to pick a device type,
 * either for the beginner guide or as a plain device choice. When a network is available, a banner
 * image is fetched from the server into the device image view. Two event-bus handlers, one for a
 * BLE CONNECTED message and one for a device-selection event, both call startHomePage. That method
 * uses the login state read in initView to decide whether home should open login, then closes this
 * screen.
 */
package com.galnotra.android.edit.ui.connect;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.galnotra.android.edit.ui.utils.Constant.PrinterAction;
import com.talranex.data.event.DevicesSelectEvent;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

import app.provider.ActivityLauncherHolder;

import app.api.ApiUrls;

import printer.ActivityStack;

/**
 * 用於區分如果冇選過本地設備, 需要展示的內容
 */
public class NotSwitchDevicesActivity extends BaseActivity {
    /**
     * Snapshot of the login state, taken once in initView; startHomePage reads it, so a login made
     * while this screen is open is not reflected.
     */
    private boolean isLogin = false;
    private ImageView mImgDeviceImg;

    private void checkLoginStatus() {
        isLogin = UserManager.getInstance(mContext).isLogin();
    }


    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_not_switch_devices;
    }

    @Override
    public void initView() {
        checkLoginStatus();
        findViewById(com.talranex.app.common.R.id.connect_now_tv).setOnClickListener(v -> {
            // 立刻连接
            Intent intent = new Intent(mContext, BluetoothActivity.class);
            // Tags the launch with this class's simple name, "NotSwitchDevicesActivity", so the
            // target can tell where it was started from.
            intent.putExtra("intent_from", getClass().getSimpleName());
            startActivity(intent);
        });

        findViewById(com.talranex.app.common.R.id.beginner_guide_tv).setOnClickListener(v -> {
            // 類別列表
            startActivity(SelectPrinterActivity.createSelectPrinterType(this, PrinterAction.BEGINNER_GUIDE));
        });

        findViewById(com.talranex.app.common.R.id.connect_later_tv).setOnClickListener(v -> {
            // 跳到设备列表
            startActivity(SelectPrinterActivity.createSelectPrinterType(this, PrinterAction.SELECT_DEVICE));
        });

        mImgDeviceImg = findViewById(com.talranex.app.common.R.id.img_device_img);
        // Called only after mImgDeviceImg is assigned, because the success callback writes into
        // that view.
        getPlatformImage();
    }

    private void getPlatformImage() {
        // When offline, no request is made and the image view keeps its layout content.
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        get(ApiUrls.GET_BANNER_IMAGE, null, new AppDataBeanConvert<String>(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestSuccess(String url) {
                // The response can arrive after the user has left; loading into a destroyed or
                // finishing activity is skipped.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // The light grey color drawable is passed as the placeholder while the URL loads.
                ImageLoaderUtils.loadImage(NotSwitchDevicesActivity.this, url, mImgDeviceImg, ContextCompat.getDrawable(NotSwitchDevicesActivity.this, com.talranex.resources.R.color.color_F8F8F8));
            }

            // Errors and failures are ignored, so the screen stays usable without the banner.
            @Override
            public void OnRequestError(String msg) {

            }

            @Override
            public void OnRequestFailure(AppResponse response) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEStatusConnectedChanged(final BleMessage event) {
        Logger.d("onBLEStatusConnectedChanged:" + event.toString());
        // Only a CONNECTED status moves on; any other status is just logged.
        if (event.getConnectStatus() == BleConnectStatus.CONNECTED) {
            startHomePage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDevices(final DevicesSelectEvent event) {
        // Any selection event moves on, whatever it carries.
        startHomePage();
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    /**
     * Example: if the user is not logged in and "skip_login" is stored as true, open_login is
     * false; with no stored value the default false gives open_login true. A logged-in user always
     * gets false.
     */
    private void startHomePage() {
        if (isLogin) {
            // 已登录进入主页
            openHomeActivity(false);
        } else {
            boolean isNeedOpenLogin = !PreferenceStore.getInstance().getBoolean("skip_login", false);
            openHomeActivity(isNeedOpenLogin);
        }
    }

    private void openHomeActivity(boolean isNeedOpenLogin) {
        // Closes the Bluetooth screen if it is on the stack (it may have been opened by "connect
        // now"), so going back from home does not return to it.
        ActivityStack.getInstance().finishActivity(BluetoothActivity.class);
        Intent intent = ActivityLauncherHolder.get().initHomeIntent(mContext);
        intent.putExtra("intent_from", getClass().getSimpleName());
        intent.putExtra("open_login", isNeedOpenLogin);
        startActivity(intent);
        // Finishes this screen so it is not left beneath home.
        finish();
    }
}
