/*
 * Scans for Bluetooth devices and lists each one with its name, RSSI, an RSSI-based distance
 * estimate and its address, with pull-to-rescan. initView builds the adapter over scanResultMLD,
 * wires the swipe listener, creates the BTManager and starts a first scan. Results arrive through
 * scanCallBack, which replaces any row with the same address and redraws the list. Each scan
 * window is closed by a 12-second task on the main-thread handler, guarded by isRefreshing so only
 * one window is open at a time. If nothing was found, an empty view is shown, and tapping it
 * starts a new window.
 */
package com.galnotra.android.zhprint.home.test;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothHelper;
import com.galnotra.android.base_lib.print.ota.ble.model.ScanResult;
import com.galnotra.android.edit.ui.ota.dialog.Jl_Dialog;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.zhprint.app.BaseActivity;
import app.bluetooth.BTManager;
import app.bluetooth.impl.BTManagerFactoryImpl;
import upgrade.BleDeviceInfo;
import bluetooth.BluetoothSettings;
import app.bluetooth2.PrintConnectCallback;
import app.bluetooth2.PrintScanCallback;
import log.Logger;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TestBleActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private BaseQuickAdapter<ScanResult, BaseViewHolder> adapter;
    private BTManager mBTManager;
    /**
     * Bound to the main looper because the delayed timeout tasks touch views; onDestroy removes
     * every pending task from it.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private Jl_Dialog mNotifyDialog;
    /**
     * True from the start of a scan window until its 12-second timeout runs; set by autoRefresh or
     * onRefresh.
     */
    private boolean isRefreshing = false;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Rows shown by the adapter; the scan callback mutates this list and then calls
     * notifyDataSetChanged, and clicks index into it by position.
     */
    private final List<ScanResult> scanResultMLD = new ArrayList<>();
    private RelativeLayout emptyRoot;

    private void connectBtDevice(BluetoothDevice device) {
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_ble_test;
    }

    @Override
    public String initTitle() {
        return "BLE测试界面";
    }

    @Override
    public void initView() {
        recyclerView = findViewById(com.talranex.app.common.R.id.rc_device_list);
        refreshLayout = findViewById(com.talranex.app.common.R.id.srl_scan);
        emptyRoot = (RelativeLayout) findViewById(com.talranex.app.common.R.id.empty_view);
        adapter = new BaseQuickAdapter<ScanResult, BaseViewHolder>(com.talranex.app.common.R.layout.item_device_list, scanResultMLD) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, ScanResult item) {
                helper.setText(
                        com.talranex.app.common.R.id.tv_bluetooth_name,
                        BluetoothSettings.getDeviceName(ContextUtils.getContext(), item.getDevice().getDevice())
                );
                helper.setText(com.talranex.app.common.R.id.tv_bluetooth_rssi, item.getRssi() + " dBm");
                Logger.d("item:" + item, "rssi:" + item.getRssi());
                // Distance is BluetoothHelper.calcDistByRSSI of the row's RSSI, rounded by
                // FloatMath.retainDecimal and suffixed with " M".
                helper.setText(
                        com.talranex.app.common.R.id.tv_bluetooth_rssi_distance,
                        FloatMath.retainDecimal(BluetoothHelper.calcDistByRSSI(item.getRssi())) + " M"
                );
                helper.setText(com.talranex.app.common.R.id.tv_bluetooth_address, item.getDevice().getDevice().getAddress());
                TextView tvBluetoothConnectStatus = helper.getView(com.talranex.app.common.R.id.tv_bluetooth_connect_status);
                ProgressBar progress_bluetooth = helper.getView(com.talranex.app.common.R.id.progress_bluetooth);
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, com.talranex.app.common.R.drawable.decoration_divider);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The clicked position indexes scanResultMLD directly, so the list must not change
                // between layout and click; the underlying BluetoothDevice is passed on.
                connectBtDevice(scanResultMLD.get(position).getDevice().getDevice());
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                Logger.d("onRefresh isRefreshing:" + isRefreshing);
                // If a window is already open, a second pull only hides the spinner. Example: a
                // pull at 0 s starts a scan with a timeout at 12 s; a pull at 5 s finds
                // isRefreshing true and hides the indicator; the 12 s task still ends the first
                // window.
                if (!isRefreshing) {
                    startScanDev();
                    isRefreshing = true;
                    // The timeout resets the flag so the next pull can scan again. It also shows
                    // the empty view when no result arrived; it does not call stopScan.
                    mUIHandler.postDelayed(() -> {
                        if (isRefreshing) {
                            refreshLayout.setRefreshing(false);
                            isRefreshing = false;
                            controlEmpty(scanResultMLD.isEmpty());
                        }
                    }, 12000L);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        // Must be created before autoRefresh, because startScan dereferences mBTManager.
        mBTManager = (new BTManagerFactoryImpl()).createBTManager();
        autoRefresh();
    }

    @Override
    public void onDestroy() {
        // Drops pending timeouts so they cannot touch views after the activity is gone.
        mUIHandler.removeCallbacksAndMessages(null);
        if (mBTManager != null) {
            mBTManager.stopScan();
            // Detaches the connect callback so the manager stops calling into this activity.
            mBTManager.setConnectCallBack(null);
        }
        super.onDestroy();
    }

    /**
     * Unlike a swipe, which shows the spinner through the gesture, this sets the flag and spinner
     * itself. It then schedules the same 12-second timeout as onRefresh.
     */
    private void autoRefresh() {
        isRefreshing = true;
        refreshLayout.setRefreshing(true);
        startScanDev();
        mUIHandler.postDelayed(() -> {
            if (isRefreshing) {
                refreshLayout.setRefreshing(false);
                isRefreshing = false;
                controlEmpty(scanResultMLD.isEmpty());
            }
        }, 12000L);
    }

    /**
     * Shows either the empty view or the list container, always in opposite states.
     */
    private void controlEmpty(boolean isShowEmpty) {

        emptyRoot.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(isShowEmpty ? View.GONE : View.VISIBLE);
        if (isShowEmpty) {
            // A listener is set each time the empty view appears. A tap restores the list, clears
            // old rows and opens a new scan window.
            emptyRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyRoot.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    scanResultMLD.clear();
                    autoRefresh();
                }
            });
        }
    }


    /**
     * Has no null check, so it must only run after showConnectionDialog has built the dialog.
     * Clearing the field makes the next show build a new dialog.
     */
    private void dismissConnectionDialog() {
        if (mNotifyDialog.isShow()) {
            mNotifyDialog.dismiss();
        }
        mNotifyDialog = null;
    }

    /**
     * Builds the dialog lazily as non-cancelable at 0.8 width, and shows it only when it is not
     * already showing, under the tag "connecting_ble".
     */
    private void showConnectionDialog() {
        if (mNotifyDialog == null) {
            mNotifyDialog = Jl_Dialog.builder().title(getString(com.talranex.resources.R.string.str_tip)).content(getString(com.talranex.resources.R.string.str_connecting)).showProgressBar(true)
                    .width(0.8f).cancel(false).build();
        }
        if (!mNotifyDialog.isShow()) {
            mNotifyDialog.show(getSupportFragmentManager(), "connecting_ble");
        }
    }

    PrintScanCallback scanCallBack = new PrintScanCallback() {
        @Override
        public void onScanResult(BluetoothModel bluetoothModel) {
            Logger.d(bluetoothModel.toString());
            // A device reported again (a later scan, or the connected one) takes the place of its row.
            scanResultMLD.removeIf(result -> result.getDevice().getAddress().equals(bluetoothModel.getBluetoothMac()));
            ScanResult scanResult = new ScanResult(2);
            // The BluetoothDevice is looked up from the reported MAC through the default adapter;
            // getRemoteDevice throws IllegalArgumentException for a malformed address.
            scanResult.setDevice(new BleDeviceInfo(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bluetoothModel.getBluetoothMac()), bluetoothModel.getRssi(), null));
            scanResult.setRssi(bluetoothModel.getRssi());
            scanResultMLD.add(scanResult);
            // Every single result triggers a full list redraw.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onScanStatus(int status) {
            Logger.d("onScanStatus:" + status);
        }
    };
    PrintConnectCallback connectCallBack = new PrintConnectCallback() {

        @Override
        public void close(BluetoothModel bluetoothModel, boolean isManualDisconnect) {
            Logger.e("close:" + bluetoothModel.getBluetoothMac() + "\t\t" + bluetoothModel.getBluetoothName() + "\t\tmanualDisconnect:" + isManualDisconnect);
            // The toast appears only for a manual disconnect where both MAC and name are
            // non-blank; other closes are only logged.
            if (isManualDisconnect && !StringUtils.isBlank(bluetoothModel.getBluetoothMac()) && !StringUtils.isBlank(bluetoothModel.getBluetoothName())) {
                ToastUtils.show(com.talranex.resources.R.string.str_bluetooth_disconnected);
            }
        }

        @Override
        public void fail(BluetoothModel bluetoothModel) {
            Logger.e("fail:", bluetoothModel.getBluetoothMac(), bluetoothModel.getBluetoothName());
            // Unlike close, every failure shows a toast.
            ToastUtils.show(com.talranex.resources.R.string.str_toast_tips_bluetooth_faire);
        }

        @Override
        public void onConnectResult(BluetoothModel bluetoothModel) {
            Logger.d("蓝牙连接成功  success:" + bluetoothModel.getBluetoothName(), bluetoothModel.getBluetoothMac());
        }
    };

    /**
     * Starts the scan and registers the connect callback each time a scan window opens; requires
     * mBTManager to be set.
     */
    private void startScan() {
        mBTManager.beginScan(scanCallBack);
        mBTManager.setConnectCallBack(connectCallBack);
    }


    /**
     * Only logs, then delegates to startScan; both autoRefresh and onRefresh enter scanning here.
     */
    private void startScanDev() {
        Logger.d("startScanDev configHelper.isBleWay():");
        startScan();
    }
}
