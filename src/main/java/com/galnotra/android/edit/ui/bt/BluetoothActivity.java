/*
 * Shows a Bluetooth connection screen with two tabs, SPP and BLE, each backed by its own fragment
 * in one shared container. On start it reads the caller tag from the intent and opens on the BLE
 * tab when the shared printer manager is in BLE mode. It builds the tabs and fragments only once
 * Bluetooth permission is held, either right away or after the runtime permission result grants
 * it. Tab taps, a ChangeBLEPageEvent and a double tap on the title all act through mBlueTypeIndex,
 * which switchFragment reads to decide which fragment to show.
 */
package com.galnotra.android.edit.ui.bt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.data.event.ChangeBLEPageEvent;
import app.locale.LoggerUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothHelper;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.TabEntity;
import com.galnotra.android.edit.ui.utils.DialogUtils;
import com.galnotra.android.edit.ui.utils.Permission;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.annotation.TypeId;

import log.Logger;

import app.bluetooth.impl.BTPrinterManager;

import app.click.DoubleClickDetector;

import app.locale.HelpUrls;

@TypeId(ClickConstants.BLUETOOTH_ACTIVITY_STATISTIC_KEY)
@SuppressLint("MissingPermission")
public class BluetoothActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    /**
     * Selected tab: 0 is SPP and 1 is BLE, matching the order onAddFragment adds the tabs;
     * switchFragment handles only these two values.
     */
    private int mBlueTypeIndex = 0;
    /**
     * Both fragments stay null until onAddFragment runs, which is why hideFragments and the
     * double-tap handler check for null.
     */
    private BluetoothSPPFragment mSPPFragment;
    private BluetoothBLEFragment mBLEFragment;
    private CommonTabLayout mTabLayout;
    private BTPrinterManager mBTHelper;
    /**
     * Filled in onAddFragment with SPP first and BLE second, so a tab's position equals its
     * mBlueTypeIndex value.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private BaseTextView mNotFoundBluetoothTv;

    /**
     * Request code that onRequestPermissionsResult matches to react to the Bluetooth permission
     * prompt.
     */
    private static final int PERMISSION_REQUEST_BLUETOOTH = 102;

    /**
     * Intent传参
     */
    public static Intent createBluetoothWithParams(Context context, String from) {
        // initView reads "intent_from" back through getExtras(), so starting the screen through
        // this helper makes sure the extras bundle exists.
        Intent intent = new Intent(context, BluetoothActivity.class);
        intent.putExtra("intent_from", from);
        return intent;
    }

    /**
     * Intent传参
     */
    public static void entryBluetoothPaper(Context context, String from) {
        context.startActivity(createBluetoothWithParams(context, from));
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_bluetooth;
    }

    @Override
    public boolean isNeedEventBus() {
        // Opts in to the event bus, which onChangeBLE needs in order to receive
        // ChangeBLEPageEvent.
        return true;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_connect);
    }

    @Override
    public void initView() {
        // The shared manager decides the initial tab below through its BLE mode flag.
        mBTHelper = BTPrinterManager.getInstance();
        String from = getIntent().getExtras().getString("intent_from", "");
        Logger.d(TAG + " from:" + from);

        //标题双击时对列表排序
        mTitleTv.setOnTouchListener(new DoubleClickDetector(new DoubleClickDetector.OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                // Only the fragment currently shown is sorted, so a double tap re-sorts the list
                // the user is looking at.
                if (mSPPFragment != null && mSPPFragment.isVisible()) {
                    mSPPFragment.sortData();
                }
                if (mBLEFragment != null && mBLEFragment.isVisible()) {
                    mBLEFragment.sortData();
                }
            }
        }));

        // Otherwise the index keeps its default 0 and the screen opens on SPP.
        if (mBTHelper.isModeBLE()) {
            mBlueTypeIndex = 1;
        }
        mNotFoundBluetoothTv = findViewById(com.talranex.app.common.R.id.view_found_bluetooth_tv);
        String notFoundText = getString(com.talranex.resources.R.string.str_not_found_printer);
        String clickText = getString(com.talranex.resources.R.string.str_click_found_solution);

        // Masking drops the alpha byte so the colour fits a six-digit HTML hex string; for example
        // 0xFF1E88E5 becomes "#1E88E5".
        String color = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(this, com.talranex.resources.R.color.app_color));
        // The second string is wrapped in a font tag so that only the "click for a solution" part
        // is drawn in the app colour.
        mNotFoundBluetoothTv.setText(Html.fromHtml(notFoundText + " <font color=\'" + color + "\'>" + clickText + "</font>"));

        mTabLayout = findViewById(com.talranex.app.common.R.id.act_blue_fragment_tab);

        //检查权限和位置服务权限
        boolean checkPermission = checkBluetoothPermission();
        // Without permission, no fragments are built here; onRequestPermissionsResult adds them
        // once the grant comes back, and the dialog's cancel button closes the screen.
        if (checkPermission) {
            onAddFragment();
        }
    }


    /**
     * Returns true only when no permission prompt was needed. A true from
     * Permission.isBluetoothPermissionMissing means permission is lacking, so a dialog is shown and false
     * is returned.
     */
    private boolean checkBluetoothPermission() {
        boolean permissionMissing = Permission.isBluetoothPermissionMissing(mContext);
        if (permissionMissing) {
            int requestPermissionTipMessageText = com.talranex.resources.R.string.str_location_permission_message;
            // The message matches what the sure button requests: nearby-devices wording on Android
            // 12 and later, location wording before that.
            if (BluetoothHelper.isAndroid12()) {
                requestPermissionTipMessageText = com.talranex.resources.R.string.permission_nearby_devices;
            }
            new CoolDialog.Builder(this)
                    .setTitle(getString(com.talranex.resources.R.string.str_no_permission))
                    .setMessage(getString(requestPermissionTipMessageText))
                    .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (dialog, which) -> {
                        dialog.dismiss();
                        // Cancelling finishes the activity, since the tabs are never built without
                        // permission.
                        finish();
                    })
                    .setSure(getString(com.talranex.resources.R.string.str_authorization), getResources().getColor(com.talranex.resources.R.color.app_color), (dialog, which) -> {
                        // Android 12 and later gate scanning and connecting behind BLUETOOTH_SCAN
                        // and BLUETOOTH_CONNECT; earlier versions gate Bluetooth discovery behind
                        // ACCESS_FINE_LOCATION.
                        if (BluetoothHelper.isAndroid12()) {
                            Permission.requestPermission(this, PERMISSION_REQUEST_BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
                        } else {
                            Permission.requestPermission(this, PERMISSION_REQUEST_BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                        dialog.dismiss();
                    })
                    .isCloseOnTouchOutside(false)
                    .build()
                    .show();
        }
        return !permissionMissing;
    }

    private void onAddFragment() {
        // The tab bar is made visible only here, after permission is confirmed.
        mTabLayout.setVisibility(View.VISIBLE);
        mTabEntities.add(new TabEntity("SPP", 0, 0));
        mTabEntities.add(new TabEntity("BLE", 0, 0));
        mTabLayout.setTabData(mTabEntities);
        // The highlighted tab is set before switchFragment so that the tab bar and the fragment
        // shown agree.
        mTabLayout.setCurrentTab(mBlueTypeIndex);
        mTabLayout.notifyDataSetChanged();

        // New fragment instances are created on each call; switchFragment adds each to the
        // container the first time it is shown.
        mSPPFragment = new BluetoothSPPFragment();
        mBLEFragment = new BluetoothBLEFragment();
        switchFragment();

        //标签栏监听，Fragment切换
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                mBlueTypeIndex = i;
                switchFragment();
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    private void switchFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding both fragments first and then showing the selected one leaves exactly one
        // fragment visible.
        hideFragments(transaction);
        switch (mBlueTypeIndex) {
            case 0:
                // The isAdded check keeps a fragment from being added twice when the user switches
                // back and forth; after the first add, only hide and show toggle it, so the
                // fragment keeps its state.
                if (!mSPPFragment.isAdded()) {
                    transaction.add(com.talranex.app.common.R.id.act_blue_fragment_layout, mSPPFragment);
                }
                transaction.hide(mBLEFragment);
                transaction.show(mSPPFragment);
                break;
            case 1:
                if (!mBLEFragment.isAdded()) {
                    transaction.add(com.talranex.app.common.R.id.act_blue_fragment_layout, mBLEFragment);
                }
                transaction.hide(mSPPFragment);
                transaction.show(mBLEFragment);
                break;
        }
        // commit() schedules the transaction, so the fragment change takes effect on a later pass
        // of the main thread rather than immediately.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mSPPFragment != null) {
            transaction.hide(mSPPFragment);
        }
        if (mBLEFragment != null) {
            transaction.hide(mBLEFragment);
        }
    }

    private static final int RequestCodeGPS = 104;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On return from the location screen, the fragments are built only if
            // LoggerUtils.isGpsOpen now reports true.
            case RequestCodeGPS: {//位置服务权限
                boolean isGpsOpen = LoggerUtils.isGpsOpen(mContext);
                Logger.d(TAG + " 从定位权限界面返回 isGpsOpen:" + isGpsOpen);
                if (isGpsOpen) {
                    onAddFragment();
                }
                break;
            }
        }
    }

    /**
     * 切换蓝牙
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeBLE(ChangeBLEPageEvent event) {
        // The event forces the BLE tab whatever tab is current, and updates the tab highlight and
        // the fragment together.
        mBlueTypeIndex = 1;
        mTabLayout.setCurrentTab(mBlueTypeIndex);
        switchFragment();
    }

    /**
     * 常见问题
     */
    public void onQAPage(View view) {
        // The help URL is built from the connection category code and opened in WebViewActivity
        // under the "URL" extra.
        String url = HelpUrls.getHelpUrlWithDevicesAndType(mContext, FunctionCategory.CONNECTION.getCode());
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_BLUETOOTH:
                Logger.d(Arrays.toString(permissions), Arrays.toString(grantResults));
                // When Permission.validatePermission rejects the grant results, a dialog offering
                // a settings button is shown; only an accepted result builds the tabs.
                if (!Permission.validatePermission(grantResults)) {
                    DialogUtils.showLackPermissionDialog(mContext, getString(com.talranex.resources.R.string.str_warning), String.format(getString(com.talranex.resources.R.string.str_permission_warn_message), getString(com.talranex.resources.R.string.str_bluetooth_discovery_peripherals)), getString(com.talranex.resources.R.string.str_cancel), getString(com.talranex.resources.R.string.str_setting), 10);
                } else {
                    onAddFragment();
                }
        }
    }
}
