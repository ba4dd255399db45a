/*
 * Lists nearby Bluetooth printers found by a scan, and lets the user connect to one, disconnect it
 * or open its detail screen, keeping each row's connection state in step with manager callbacks
 * and bus events. onCreate picks the device profile, builds the BT manager with the scan callback
 * and registers the two activity-result launchers. onCreateView then finds the views, builds the
 * adapter over the shared bluetoothModels list and wires the click handlers, and the loading hook
 * starts a scan. Scan results add rows to that list, and connect results mark one row connected
 * and sort the list. Each edit to the list is followed by an adapter notify call, because the
 * adapter holds the same list object.
 */
package com.galnotra.android.edit.ui.bt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;
import com.talranex.data.event.BLEConnectEvent;
import com.talranex.data.event.ChangeBLEPageEvent;
import com.talranex.data.event.DevicesResetFactoryEvent;
import com.talranex.data.event.DevicesYXUpdateEvent;
import com.talranex.data.event.GetBatteryEvent;
import com.talranex.data.event.SPPConnectEvent;
import com.talranex.data.print.PrinterConfig;
import com.talranex.resources.R;
import com.talranex.uitils.DateUtils2;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.bluetooth.BatteryMode;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothHelper;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.adapter.RecyclerBluetoothAdapter;
import com.galnotra.android.edit.ui.print.BluetoothDetailActivity;
import com.galnotra.android.edit.ui.widget.ChrysanthemumView;
import com.galnotra.android.edit.ui.widget.decoration.FixLinearLayoutManager;
import com.galnotra.android.zhprint.app.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

import app.bluetooth.BTManager;
import app.bluetooth.impl.BTPrinterManager;
import app.bluetooth.impl.BluetoothManagerFactory;

import printer.DeviceManager;
import printer.PrinterManager;
import printer.ActivityStack;

import toast.ToastUtils;

import app.bluetooth2.PrintConnectCallback;
import app.bluetooth2.PrintScanCallback;

public class BluetoothSPPFragment extends BaseFragment {
    private final String TAG = "[" + getClass().getSimpleName() + "]";
    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter in initData, so it is only ever changed in
     * place and never replaced; several paths read index 0 as the connected device.
     */
    private final List<BluetoothModel> bluetoothModels = new ArrayList<>();
    /**
     * Reset by pairBluetooth and read in onConnectResult to log how long a connection took; a
     * connect not started from this screen measures from when the fragment was built.
     */
    public long start = System.currentTimeMillis();
    private RecyclerBluetoothAdapter bluetoothAdapter;
    private BTManager mBTManager;
    private View footerView;
    private ChrysanthemumView footerProgressView;
    /**
     * Set just before each scan starts; the scan-status handler compares against it to ignore a
     * finish status that arrives within 500 ms.
     */
    private long startSearchTimeStamp;
    private ActivityResultLauncher<Intent> mOpenBTLauncher;
    private ActivityResultLauncher<Intent> mBTDetailLauncher;
    /**
     * Built lazily on the first connect failure that needs it, then reused so repeated failures
     * never stack dialogs.
     */
    private CoolDialog coolDialog;
    /**
     * Stays null if no device is selected and no compatible device is found, so the battery paths
     * check it before use.
     */
    private Devices mDevices;
    private DeviceManager devicesManager;

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    /**
     * The null check matters because the scan callback is registered in onCreate, before
     * onCreateView has found the footer, so a status can arrive while footerProgressView is still
     * null.
     */
    private void changeFooterProgressStatus(boolean scanning) {
        if (this.footerProgressView != null) {
            if (scanning) {
                this.footerProgressView.startAnimation();
                this.footerProgressView.setVisibility(View.VISIBLE);
            } else {
                this.footerProgressView.stopAnimation();
                this.footerProgressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the main thread because it edits the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYXDevicesUpdate(DevicesYXUpdateEvent event) {
        // State 2505 is the connected row. It is reset to 2503 and removed from the list. A
        // single disconnect is queued 3 seconds later, after the loop.
        for (int i = 0; i < bluetoothModels.size(); i++) {
            BluetoothModel bluetoothModel = bluetoothModels.get(i);
            if (bluetoothModel.getBluetoothState() == BluetoothModel.CONNECTED) {
                bluetoothModel.setBluetoothState(BluetoothModel.DISCONNECT);
                bluetoothModel.setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                bluetoothAdapter.notifyItemChanged(i);
                // The decrement assumes removeAt also takes the row out of bluetoothModels, the
                // list the adapter was built on. For example, with connected rows at 0 and 1, row
                // 0 is removed, the old row 1 shifts to 0, and i returns to 0 so that row is
                // checked too.
                bluetoothAdapter.removeAt(i);
                i--;
            }
        }
        // The disconnect is queued even when no row matched.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                BTPrinterManager.getInstance().brokenBluetooth();
            }
        }, 3000);
    }

    /**
     * Unlike the YX update handler, rows stay in the list and no disconnect is requested; only the
     * shown state of connected rows changes back to an unconnected plain item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesReset(DevicesResetFactoryEvent event) {
        for (int i = 0; i < bluetoothModels.size(); i++) {
            BluetoothModel bluetoothModel = bluetoothModels.get(i);
            if (bluetoothModel.getBluetoothState() == BluetoothModel.CONNECTED) {
                bluetoothModel.setBluetoothState(BluetoothModel.DISCONNECT);
                bluetoothModel.setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                bluetoothAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * The order matters: initView finds the views and footer, initData builds the adapter, and
     * initListener attaches handlers to that adapter, so it must run last.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.talranex.app.common.R.layout.fragment_bluetooth_spp, container, false);
        //初始化
        this.initView(view);
        this.initData();
        this.initListener();
        return view;
    }

    /**
     * Device choice is the selected device first, then the compatible fallback. The launchers are
     * registered here because the Activity Result API requires registration before the fragment is
     * started.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        devicesManager = DeviceManager.getInstance(getContext());
        if (devicesManager.isSelectedDevice()) {
            mDevices = devicesManager.getDevices();
        }
        if (mDevices == null) {
            mDevices = devicesManager.getCompatibleDevices();
        }
        //搭建环境
        mBTManager = new BluetoothManagerFactory().createBTManager();
        // From here on scan statuses can reach the callback before any view exists.
        mBTManager.enableScanCallBack(scanCallBack, true);

        // 注册打开蓝牙系统弹框的回调
        mOpenBTLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Both checks must agree. A result of OK with Bluetooth still off, or a cancel while
            // it is already on, does nothing and leaves the loading state in place.
            if (result.getResultCode() == Activity.RESULT_OK && BluetoothHelper.isBluetoothOpen()) {
                //开启蓝牙操作 搜索设备
                startSearchTimeStamp = System.currentTimeMillis();
                mBTManager.beginScan(scanCallBack);
            } else if (result.getResultCode() == Activity.RESULT_CANCELED && !BluetoothHelper.isBluetoothOpen()) {
                Logger.w(TAG + " 打开蓝牙点击了拒绝");
                stateLayout.showError();
            }
        });
        //注册从蓝牙设备详情界面返回后的回调
        mBTDetailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Logger.d(TAG + "蓝牙被设备详情界面断开 刷新界面");
                //蓝牙被详情界面断开 刷新界面
                bluetoothAdapter.removeAllFooterView();
                bluetoothModels.clear();
                bluetoothAdapter.notifyDataSetChanged();
                beginScan();
            }
        });
    }

    /**
     * The footer card doubles as a refresh button. Its spinner starts in whatever state the
     * manager is in, which covers a scan already running when the view is created.
     */
    private void initFooterView(View view) {
        footerView = view.findViewById(com.talranex.app.common.R.id.card_footer);
        footerProgressView = footerView.findViewById(com.talranex.app.common.R.id.progress_loading);
        changeFooterProgressStatus(mBTManager.isScanning());
        //刷新
        footerView.setOnClickListener(v -> {
            Logger.w(TAG + " 点击刷新 搜索蓝牙 SPP");
            // A tap during a scan only logs, so two scans never overlap.
            if (mBTManager.isScanning()) {
                Logger.w(TAG + " 正在搜索蓝牙 点击返回");
            } else {
                stateLayout.showLoading();
                //清空Item数据
                bluetoothAdapter.removeAllFooterView();
                bluetoothModels.clear();
                bluetoothAdapter.notifyDataSetChanged();
                //重新开启搜索
                startSearchTimeStamp = System.currentTimeMillis();
                mBTManager.reScan(scanCallBack);
            }
        });
    }

    private void initView(View view) {
        stateLayout = view.findViewById(com.talranex.app.common.R.id.frag_spp_state_layout);
        recyclerView = view.findViewById(com.talranex.app.common.R.id.frag_spp_list_rcv);
        initFooterView(view);
    }

    /**
     * The adapter wraps bluetoothModels directly rather than a copy, which is why every other
     * method mutates that list and then notifies.
     */
    private void initData() {
        bluetoothModels.clear();
        //关联BluetoothAdapter
        bluetoothAdapter = new RecyclerBluetoothAdapter(mContext, bluetoothModels);
        //初始化recycle view
        recyclerView.setHasFixedSize(true);
        FixLinearLayoutManager linearLayoutManager = new FixLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        linearLayoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(bluetoothAdapter);

        // Called last, so the adapter already exists if the battery path reads rows.
        initBatteryIfConnected();
    }

    /**
     * Caches the join point for initBatteryIfConnected; it is volatile so the double-checked lock
     * below publishes a fully configured object to other threads.
     */
    private volatile aop.AopJoinPoint initBatteryIfConnected$$1424234f13d9c7a200a101ff9012a51f$$AndroidAOPField;

    /**
     * The annotation asks for a 100 ms delay under the id initBatteryIfConnected. The method
     * itself only builds the join point once and executes it, while the real work sits in the
     * $$AndroidAOP method below.
     */
    @Delay(delay = 100, id = "initBatteryIfConnected")
    @annotations.AopAnnotation(keepName = "initBatteryIfConnected")
    void initBatteryIfConnected() {
        if (initBatteryIfConnected$$1424234f13d9c7a200a101ff9012a51f$$AndroidAOPField == null) {
            synchronized (this) {
                if (initBatteryIfConnected$$1424234f13d9c7a200a101ff9012a51f$$AndroidAOPField == null) {
                    // The join point names the invoker class, this class, the public method name
                    // and the body method name, and binds this fragment as the target.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.bt.InitBatteryIfConnectedSppInvoker", BluetoothSPPFragment.class, "initBatteryIfConnected", "initBatteryIfConnected$$1424234f13d9c7a200a101ff9012a51f$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.bt.InitBatteryIfConnectedSppInvoker(), false);
                    initBatteryIfConnected$$1424234f13d9c7a200a101ff9012a51f$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Both arguments are null because the wrapped method takes no parameters and returns void.
        initBatteryIfConnected$$1424234f13d9c7a200a101ff9012a51f$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Does nothing unless the manager reports a connection and the device profile exists and
     * supports battery reading.
     */
    @annotations.AopAnnotation(keepName = "initBatteryIfConnected$$1424234f13d9c7a200a101ff9012a51f$$AndroidAOP")
    void initBatteryIfConnected$$1424234f13d9c7a200a101ff9012a51f$$AndroidAOP() {
        // 已连接且设备支持电量时 首行已连接设备尚无电量信息则重新获取电量
        if (mBTManager.isConnect() && mDevices != null && mDevices.supportBattery()) {
            if (bluetoothModels.isEmpty()) {
                Logger.w("bluetoothModels 为空，不刷新电池电量");
                return;
            }
            // A connected first row showing battery 0 while not charging is treated as having no
            // reading yet. With battery 0 and charge false a request is sent; with battery 40, or
            // while charging, it only logs.
            if (bluetoothModels.get(0).getBluetoothState() == BluetoothModel.CONNECTED && bluetoothModels.get(0).getBattery() == 0 && !bluetoothModels.get(0).isCharge()) {
                Logger.d("刷新电池电量");
                // The mode defaults to EZ normal. An AY-command device switches it to AY, and a YX
                // or YX two-inch device switches it to YX. This reads the current device from
                // DeviceManager again rather than using mDevices.
                BatteryMode batteryMode = BatteryMode.BATTERY_MODE_EZ_NORMAL;
                Devices devices = DeviceManager.getInstance(mContext).getDevices();
                if (devices != null) {
                    devices.getPrintModel();
                    if (devices.isAYCommand()) {
                        batteryMode = BatteryMode.BATTERY_MODE_AY;
                    } else if (devices.isYXCommand() || devices.isYXTwoInchCommand()) {
                        batteryMode = BatteryMode.BATTERY_MODE_YX;
                    }
                }
                PrinterManager.getInstance(mContext).reGetDevicesBattery(batteryMode, null);
            } else {
                Logger.w("不刷新电池电量");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBatteryEvent(GetBatteryEvent event) {
        // mDevices may be null and is checked first. The battery is written to row 0, and
        // only when the connected address is in the list, on the assumption that the connected
        // device sits at row 0.
        if (mDevices != null && mDevices.supportBattery()) {
            Logger.d(TAG + "onGetBatteryEvent:" + event.toString());
            if (bluetoothModels.size() == 0) {
                return;
            }
            if (!BluetoothHelper.containsUUID(bluetoothModels, BTPrinterManager.getInstance().getDeviceAddress())) {
                return;
            }
            bluetoothModels.get(0).setBattery(event.getBattery());
            bluetoothModels.get(0).setCharge(event.isCharge());
            bluetoothAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Wires the connect callback, four adapter click handlers, row animation and the loading hook,
     * and finally shows the loading state.
     */
    private void initListener() {
        mBTManager.setConnectCallBack(connectCallBack);
        //设置按钮点击
        bluetoothAdapter.setOnSettingClickLister(new RecyclerBluetoothAdapter.ViewClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The detail screen always receives CONNECTED as the status, and the bluetooth
                // type is sent as the id. Its result comes back through mBTDetailLauncher.
                BluetoothModel bluetoothModel = bluetoothModels.get(position);
                //跳转详情界面
                BleMessage bleMessage = new BleMessage();
                bleMessage.setName(bluetoothModel.getBluetoothName());
                bleMessage.setConnectStatus(BleConnectStatus.CONNECTED);
                bleMessage.setMacAddress(bluetoothModel.getBluetoothMac());
                bleMessage.setId(bluetoothModel.getBluetoothType());

                Intent intent = new Intent(mContext, BluetoothDetailActivity.class);
                // Passes the host context's simple class name so the detail screen can see where
                // it was opened from.
                intent.putExtra("intent_from", mContext.getClass().getSimpleName());
                intent.putExtra(BluetoothDetailActivity.PARAMS_BT_DEVICES,
                        bleMessage);
                mBTDetailLauncher.launch(intent);
            }
        });
        //设置断开点击
        bluetoothAdapter.setOnDisconnectedClickLister(new RecyclerBluetoothAdapter.ViewClickListener() {
            @Override
            public void onClick(View v, int position) {
                brokenBluetooth(position);
            }
        });
        bluetoothAdapter.setOnDetailClickListener(new RecyclerBluetoothAdapter.ViewClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Only this handler checks the bounds; an out-of-range position is ignored.
                if (position < 0 || position >= bluetoothModels.size()) {
                    return;
                }
                BluetoothModel bluetoothModel = bluetoothModels.get(position);
                // Turns the row into its expanded detail layout.
                bluetoothModel.setItemType(BluetoothModel.ITEM_TYPE_DETAIL);
                bluetoothAdapter.notifyItemChanged(position);
            }
        });
        //连接蓝牙
        bluetoothAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                BluetoothModel bluetoothModel = bluetoothModels.get(position);
                //获取点击Item的蓝牙连接状态
                int bluetoothPairState = bluetoothModel.getBluetoothState();
                // Any row that is already mid-connection blocks all taps, so only one connect
                // attempt runs at a time.
                int connectedPosition = BluetoothHelper.getConnectingItemPosition(bluetoothModels);
                //已有设备正在连接时 不响应点击
                if (connectedPosition >= 0) {
                    ToastUtils.show(getString(R.string.str_connncted_other_blutooth));
                    return;
                }
                //未连接 点击Item 连接蓝牙
                if (bluetoothPairState == BluetoothModel.DISCONNECT) {
                    // The manual flag is read in onConnectResult to decide between a success toast
                    // that closes BluetoothActivity and the row-order check.
                    mBTManager.setManualPair(true);
                    //查看是否有蓝牙被连接了 如果有 就断开以前的连接
                    if (mBTManager.isConnect()) {
                        mBTManager.disconnect(false);
                        int pairPosition = BluetoothHelper.getConnectedItemPosition(bluetoothModels);
                        if (pairPosition >= 0) {
                            bluetoothModels.get(pairPosition).setBluetoothState(BluetoothModel.DISCONNECTING);
                            bluetoothAdapter.notifyItemChanged(pairPosition);
                        }
                        // Copied into a final local for the lambda; it holds -1 when no connected
                        // row was found, in which case the delayed step only pairs.
                        int finalPairPosition = pairPosition;
                        postDelayed(() -> resetAndPairOnUiThread(finalPairPosition, position), 500);
                    } else {
                        pairBluetooth(position);
                    }
                }
                //已连接 点击Item 断开蓝牙
                else if (bluetoothPairState == BluetoothModel.CONNECTED) {
                    brokenBluetooth(position);
                }
            }

            // Moves to the UI thread before any adapter change.
            private void resetAndPairOnUiThread(int finalPairPosition, int position) {
                runOnUiThread(() -> markDisconnectedAndPair(finalPairPosition, position));
            }

            private void markDisconnectedAndPair(int finalPairPosition, int position) {
                if (finalPairPosition >= 0) {
                    bluetoothModels.get(finalPairPosition).setBluetoothState(BluetoothModel.DISCONNECT);
                    bluetoothAdapter.notifyItemChanged(finalPairPosition);
                }
                pairBluetooth(position);
            }
        });

        // New rows slide in from the left as scan results arrive.
        bluetoothAdapter.setAnimationEnable(true);
        bluetoothAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        // Runs whenever the layout asks to load. A running scan is stopped and its rows cleared
        // first, so the new scan starts from an empty list, and noticeOldData is called after the
        // scan begins.
        stateLayout.onLoading((v, s) -> {
            Logger.d("onLoading:" + mBTManager.isScanning());
            if (mBTManager.isScanning()) {
                mBTManager.stopScan();
                bluetoothModels.clear();
                bluetoothAdapter.notifyDataSetChanged();
            }
            beginScan();
            mBTManager.noticeOldData();
            return null;
        });
        stateLayout.showLoading(stateLayout, false, false);
    }

    /**
     * Unregisters both launchers and drops them, then gives the manager the scan callback to
     * detach before the fragment itself is torn down.
     */
    @Override
    public void onDestroy() {
        mOpenBTLauncher.unregister();
        mBTDetailLauncher.unregister();
        mOpenBTLauncher = null;
        mBTDetailLauncher = null;
        mBTManager.onDestroy(scanCallBack);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnect(BLEConnectEvent event) {
        // When a BLE connection event arrives while this manager still holds a link, that link is
        // closed with close(false).
        if (mBTManager.isConnect()) {
            Logger.d(TAG + "isConnect:" + true);
            mBTManager.close(false);
        }
    }

    /**
     * Registered in onCreate and passed again to beginScan and reScan, so one callback handles
     * every scan this screen starts.
     */
    PrintScanCallback scanCallBack = new PrintScanCallback() {
        @Override
        public void onScanResult(BluetoothModel bluetoothModel) {
            stateLayout.showContent();
            // Rows are deduplicated by MAC. A connected device goes to row 0 and others are
            // appended, for example a connected printer found after two others moves ahead of
            // both. Each new device triggers a full refresh.
            if (!BluetoothHelper.containsUUID(bluetoothModels, bluetoothModel.getBluetoothMac())) {
                if (bluetoothModel.getBluetoothState() == BluetoothModel.CONNECTED) {
                    Logger.e("已经连接的蓝牙:" + bluetoothModel.getBluetoothName() + "\t\t" + bluetoothModel.getBluetoothMac());
                    bluetoothModels.add(0, bluetoothModel);
                } else {
                    bluetoothModels.add(bluetoothModel);
                }
                bluetoothAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onScanStatus(int statusCode) {
            // The codes are handled by action. Two sync the spinner with isScanning, one opens the
            // enable-Bluetooth prompt whose result starts a scan, two only log, one stops the
            // spinner and may show the empty state, and one stops the spinner and shows the error
            // state.
            if (statusCode == 542002 || statusCode == 542004) {
                changeFooterProgressStatus(mBTManager.isScanning());
            } else if (statusCode == 542001) {
                Logger.d("SPP 蓝牙开关未打开 无法扫描 申请打开蓝牙Launcher");
                mBTManager.openBluetoothAdapter(mOpenBTLauncher);
            } else if (statusCode == 542006) {
                Logger.d(BluetoothSPPFragment.this.TAG + "不启动扫描扫描BLE 使用旧数据 isScanning = true");
            } else if (statusCode == 542005) {
                Logger.d(TAG + "不启动扫描扫描BLE 使用旧数据 isScanning = false  BluetoothManager isConnect:" + mBTManager.isConnect());
            } else if (statusCode == 542007) {
                changeFooterProgressStatus(false);
                long endTimeStamp = System.currentTimeMillis() - startSearchTimeStamp;
                // Guards against a finish status right after a start. If the scan began at time T,
                // a status at T+300 ms returns early, while one at T+8000 ms with no rows shows
                // the empty view.
                if (endTimeStamp < 500) {
                    return;
                }
                if (bluetoothModels.isEmpty()) {
                    stateLayout.showEmpty();
                }
            } else if (statusCode == 542008) {
                changeFooterProgressStatus(false);
                stateLayout.showError();
            }
        }
    };
    /**
     * Set on the manager in initListener and receives connect, failure and close results.
     */
    PrintConnectCallback connectCallBack = new PrintConnectCallback() {
        @Override
        public void onConnectResult(BluetoothModel model) {
            long endTime = System.currentTimeMillis();
            // Elapsed time from the last pairBluetooth call, or from construction if this screen
            // did not start the connection.
            long time = endTime - start;
            Logger.d(TAG + "蓝牙连接成功  success:" + (model.getBluetoothState() == BluetoothModel.CONNECTED), model.getBluetoothName(), model.getBluetoothMac(), "连接耗时:" + time);
            stateLayout.showContent();
            // Finds the row by model and transport type, with -1 meaning no match.
            int index = BluetoothHelper.getPosition(bluetoothModels, model, model.getBluetoothTransportType());
            // There are three cases. With no match and an empty list, a fresh connected detail row
            // is built from the model. With a match, the row is promoted and the list sorted. With
            // no match and a non-empty list, the list is left unchanged.
            if (index < 0 && bluetoothModels.isEmpty()) {
                BluetoothModel bluetoothModel = new BluetoothModel(model.getBluetoothName(), model.getBluetoothMac());
                bluetoothModel.setItemType(BluetoothModel.ITEM_TYPE_DETAIL);
                bluetoothModel.setBluetoothMac(model.getBluetoothMac());
                bluetoothModel.setBluetoothState(BluetoothModel.CONNECTED);
                bluetoothModel.setBluetoothName(model.getBluetoothName());
                bluetoothModel.setRssi(model.getRssi());
                bluetoothModel.setDeviceTypeResId(com.galnotra.android.base_lib.R.drawable.ic_settings_bluetooth);
                bluetoothModel.setBluetoothType(model.getBluetoothType());
                bluetoothModels.add(bluetoothModel);
                Collections.sort(bluetoothModels);
                bluetoothAdapter.notifyDataSetChanged();
            } else if (index >= 0) {
                // Row 0 is demoted on the assumption that it holds the previous connection. If the
                // match is row 0 itself, it is first reset and then marked connected again just
                // below.
                BluetoothModel bluetoothModel = bluetoothModels.get(0);
                if (bluetoothModel.getBluetoothState() == BluetoothModel.CONNECTED) {
                    bluetoothModel.setBluetoothState(BluetoothModel.DISCONNECT);
                }
                if (bluetoothModel.getItemType() == BluetoothModel.ITEM_TYPE_DETAIL) {
                    bluetoothModel.setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                }
                bluetoothModels.get(index).setBluetoothState(BluetoothModel.CONNECTED);
                bluetoothModels.get(index).setItemType(BluetoothModel.ITEM_TYPE_DETAIL);
                Collections.sort(bluetoothModels);
                bluetoothAdapter.notifyDataSetChanged();
            }
            // Posted in all three cases, including when the list did not change.
            EventBus.getDefault().post(new SPPConnectEvent());
            //如果是手动去配对的
            if (mBTManager.isManualPair()) {
                ToastUtils.show(R.string.str_toast_tips_bluetooth_success);
                //退出搜索页面
                ActivityStack.getInstance().finishActivity(BluetoothActivity.class);
            } else {
                Logger.d(TAG + "openItemDetail bluetoothModels:" + bluetoothModels.size());
                // Only automatic connects reach this check. If row 0 is not the connected one, the
                // list is sorted again and the log records whether the connected row moved to the
                // top.
                if (bluetoothModels.get(0).getBluetoothState() != BluetoothModel.CONNECTED) {
                    Logger.w(TAG + " 出现首行不是已经连接的设备:" + bluetoothModels.get(0).toString());
                    int connectedPosition = BluetoothHelper.getConnectedItemPosition(bluetoothModels);
                    // A value greater than 0 means a connected row exists below the top; -1 or 0
                    // leaves the list alone.
                    if (connectedPosition > 0) {
                        Logger.w(TAG + " 出现首行不是已经连接的设备position:" + connectedPosition, bluetoothModels.get(connectedPosition).toString());
                        Collections.sort(bluetoothModels);
                        boolean success = bluetoothModels.get(0).getBluetoothState() == BluetoothModel.CONNECTED;
                        Logger.w(TAG + " 出现首行不是已经连接的设备 更正是否成功:" + success);
                        bluetoothAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        // The row reset waits 1 s on the main looper, and a blank or null MAC skips it and goes
        // straight to the generic toast.
        public void fail(BluetoothModel model) {
            String bluetoothMac = model.getBluetoothMac();
            if (bluetoothMac != null&& StringUtils.isNoneBlank(bluetoothMac)) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The row is looked up again by MAC when the task runs, so its position
                        // reflects any list changes during the delay. If the MAC is not found,
                        // only the model passed in is reset before a full refresh.
                        int position = BluetoothHelper.getItemPositionByMac(bluetoothModels, model.getBluetoothMac());
                        if (position >= 0) {
                            bluetoothModels.get(position).setBluetoothState(BluetoothModel.DISCONNECT);
                            bluetoothModels.get(position).setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                            bluetoothAdapter.notifyItemChanged(position);
                        } else {
                            model.setBluetoothState(BluetoothModel.DISCONNECT);
                            model.setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                            bluetoothAdapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);
                // For these devices the dialog replaces the generic toast, and the return skips
                // it.
                if (isJieLiJingZhen9PFDevice(model)) {
                    showConnectFailDialog();
                    return;
                }
            }
            toastMsg(R.string.str_toast_tips_bluetooth_faire);
        }

        @Override
        public void close(BluetoothModel model, boolean manualDisconnect) {
            // Every close clears the cached serial number and RFID and cleans the printer config,
            // whatever caused the disconnect.
            PrinterInfo printerInfo = PrinterManager.getInstance(mContext).getPrinterInfo();
            if (printerInfo != null && printerInfo.getPrinterConfig() != null) {
                printerInfo.setSerialNumber("");
                printerInfo.setRfid("");
                PrinterConfig printerConfig = printerInfo.getPrinterConfig();
                if (printerConfig != null) {
                    printerConfig.clean();
                }
            }
            // The toast shows only for a manual disconnect of a device with both a MAC and a name.
            if (manualDisconnect && !StringUtils.isBlank(model.getBluetoothMac()) && !StringUtils.isBlank(model.getBluetoothName())) {
                ToastUtils.show(R.string.str_bluetooth_disconnected);
            }
        }
    };

    /**
     * True only for a model flagged by its own isJieLiJingZhen9PFDevice check whose name exactly
     * equals the P21 or P31S value, for example a flagged model named with the P21 value. Any
     * other name, or a null name, gives false.
     */
    public boolean isJieLiJingZhen9PFDevice(BluetoothModel model) {
        return model != null && model.isJieLiJingZhen9PFDevice() && model.getBluetoothName() != null && (model.getBluetoothName().equals(DevicesType.P21.getValue()) || model.getBluetoothName().equals(DevicesType.P31S.getValue()));
    }

    private void showConnectFailDialog() {
        // Built once, and only while the host activity is alive. Later calls reuse it and show it
        // only if it is not already visible.
        if (coolDialog == null && getActivity() != null && !getActivity().isFinishing()) {
            coolDialog =new  CoolDialog.Builder(mContext)
                    .setTitle(getString(R.string.str_toast_tips_bluetooth_faire))
                    .setMessage(getString(R.string.str_try_to_connect_by_ble))
                    .setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), (dialog, which) -> {
                        dialog.dismiss();
                    }).setSure(getString(R.string.str_sure), getResources().getColor(R.color.app_color), (dialog, which) -> {
                        // Confirming disconnects with disconnect(true) and posts
                        // ChangeBLEPageEvent, but only while the activity is still alive.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dialog.dismiss();
                            mBTManager.disconnect(true);
                            EventBus.getDefault().post(new ChangeBLEPageEvent());
                        }
                    }).build();
        }
        if (getActivity() != null && !getActivity().isFinishing() && coolDialog != null && !coolDialog.isShowing()) {
            coolDialog.show();
        }
    }

    /**
     * Needs Bluetooth switched on, otherwise it only shows a toast. Success or failure comes back
     * through connectCallBack, and start is reset here so the logged connect time covers just this
     * attempt.
     */
    private void pairBluetooth(int position) {
        if (mBTManager.isBluetoothEnabled()) {
            BluetoothModel bluetoothModel = bluetoothModels.get(position);
            Logger.d(TAG + "pairBluetooth:" + position + "        bluetoothMac:" + bluetoothModel.getBluetoothMac());
            start = System.currentTimeMillis();
            mBTManager.pairBluetooth(bluetoothModel, true);
            // The row is shown as connecting right after the request, which also makes the item
            // click handler reject other taps until a result arrives.
            bluetoothModel.setBluetoothState(BluetoothModel.CONNECTING);
            bluetoothAdapter.notifyItemChanged(position);
        } else {
            toastMsg(R.string.str_open_bluetooth);
        }
    }


    /**
     * Shows the row as disconnecting at once, then as an unconnected plain item after the delay.
     * The delayed step re-checks the index because the list may shrink in between, and an empty
     * list skips everything.
     */
    private void notifyBluetoothUIBroken(final int index, int delayMillis) {
        if (bluetoothModels.size() > 0) {
            postDelayed(() -> runOnUiThread(() -> {
                if (index < bluetoothModels.size()) {
                    bluetoothModels.get(index).setBluetoothState(BluetoothModel.DISCONNECT);
                    bluetoothModels.get(index).setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                    bluetoothAdapter.notifyItemChanged(index);
                } else {
                    Logger.e(TAG + " 更新position:" + index + "\tpostDelayed:" + delayMillis);
                }
            }), delayMillis);
            Logger.d(TAG + "更新position:" + index + "\tpostDelayed:" + delayMillis);
            // For example, with index 0 and a 500 ms delay, row 0 shows disconnecting now and
            // unconnected half a second later.
            bluetoothModels.get(index).setBluetoothState(BluetoothModel.DISCONNECTING);
            bluetoothModels.get(index).setItemType(BluetoothModel.ITEM_TYPE_ITEM);
            bluetoothAdapter.notifyItemChanged(index);
        }
    }

    /**
     * The timestamp is stored before the scan starts, so the 500 ms check in the status handler
     * measures from this point.
     */
    private void beginScan() {
        startSearchTimeStamp = System.currentTimeMillis();
        Logger.d(TAG + "beginScan:" + DateUtils2.getDateTimeFormat().format(new Date(startSearchTimeStamp)));
        mBTManager.beginScan(scanCallBack);
    }

    /**
     * Asks for confirmation first; cancelling changes nothing.
     */
    private void brokenBluetooth(int position) {
        new CoolDialog.Builder(mContext).setTitle(getString(R.string.str_tip))
                .setMessage(getString(R.string.str_disconnect_message)).setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), (dialog, which) -> {
                    dialog.dismiss();
                }).setSure(getString(R.string.str_sure), getResources().getColor(R.color.app_color), (dialog, which) -> {
                    dialog.dismiss();
                    // The manager is only told to break the link if it reports one, but the row is
                    // reset either way, so a stale connected row still clears.
                    if (mBTManager.isConnect()) {
                        Logger.d(TAG + "isConnect:" + true);
                        mBTManager.brokenBluetooth();
                    }
                    //延迟500毫秒将该项更新为未连接
                    notifyBluetoothUIBroken(position, 500);
                }).build().show();
    }

    /**
     * Re-sorts using the model's own ordering, refreshes every row and scrolls to the top.
     */
    public void sortData() {
        Collections.sort(bluetoothModels);
        bluetoothAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(0);
    }
}
