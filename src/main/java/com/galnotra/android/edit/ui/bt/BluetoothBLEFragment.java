/*
 * Lists nearby BLE printers and lets the user connect to one, disconnect it or open its detail
 * screen. A scan callback fills the shared bluetoothModels list, which backs
 * RecyclerBluetoothAdapter, and a connect callback and EventBus subscribers rewrite each row's
 * state and item type. Item-click handlers start or end connections through the BTManager built in
 * onCreate. That manager, the device profile and both result launchers must exist before
 * onCreateView runs, because view setup reads them. The battery of the first row is requested
 * after a connection and updated from battery events.
 */
package com.galnotra.android.edit.ui.bt;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talranex.data.devices.Devices;
import com.talranex.data.event.BLEConnectEvent;
import com.talranex.data.event.DevicesResetFactoryEvent;
import com.talranex.data.event.GetBatteryEvent;
import com.talranex.data.event.SPPConnectEvent;
import com.talranex.data.print.PrinterConfig;
import com.talranex.resources.R;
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
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

import app.bluetooth.BTManager;
import app.bluetooth.impl.BTManagerFactoryImpl;

import printer.ActivityStack;
import printer.DeviceManager;
import printer.PrinterManager;

import toast.ToastUtils;

import app.bluetooth2.PrintConnectCallback;
import app.bluetooth2.PrintScanCallback;

public class BluetoothBLEFragment extends BaseFragment {

    private final String TAG = getClass().getSimpleName();
    /**
     * 是否隐藏，默认是隐藏
     */
    private boolean mHidden = true;
    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    private RecyclerBluetoothAdapter bluetoothAdapter;
    /**
     * Backs the adapter directly, so a change here must be followed by a notify call. Rows are
     * found by MAC through BluetoothHelper, and several handlers treat index 0 as the connected
     * device.
     */
    private final List<BluetoothModel> bluetoothModels = new ArrayList<>();
    private View footerView;
    /**
     * Connect start time. pairBluetooth resets it, and onConnectResult subtracts it to log how
     * long the connection took. Before any pairing it holds the fragment's construction time.
     */
    public long start = System.currentTimeMillis();

    /**
     * Launches the system request to turn Bluetooth on. Its result goes to
     * resultActivityResultCallback.
     */
    private ActivityResultLauncher<Intent> mOpenBTLauncher;

    /**
     * Opens BluetoothDetailActivity. A RESULT_OK from it clears the list and starts a new scan.
     */
    private ActivityResultLauncher<Intent> mBTDetailLauncher;

    private DeviceManager devicesManager;

    private BTManager mBTManager;
    /**
     * Device profile used for the battery checks: the selected device if there is one, otherwise
     * the compatible device.
     */
    private Devices mDevices;

    /**
     * Receives scan hits and scan status codes from mBTManager. It is registered in onCreate, so
     * it can fire before the views exist.
     */
    PrintScanCallback scanCallBack = new PrintScanCallback() {
        @Override
        public void onScanResult(BluetoothModel bluetoothModel) {
            // Only the switch to the content state is posted to the UI thread. The list and
            // adapter updates below run on the callback's own thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stateLayout.showContent();
                }
            });
            Logger.d("扫描到新数据:" + bluetoothModel.getBluetoothName(), bluetoothModel.getBluetoothMac(), bluetoothModel.getBluetoothTypeStr(), bluetoothModel.getRssi());
            //替换uid相同的数据
            boolean containsUUID = BluetoothHelper.containsUUID(bluetoothModels, bluetoothModel.getBluetoothMac());
            // Rows are deduplicated by MAC. A new MAC is appended at the end without sorting. A
            // known MAC replaces the existing row at its position, so its RSSI refreshes in place.
            if (!containsUUID) {
                bluetoothModels.add(bluetoothModel);
                bluetoothAdapter.notifyDataSetChanged();
                Logger.d("新数据 添加到蓝牙列表并重新排序，刷新界面", bluetoothModel.getBluetoothName(), bluetoothModel.getBluetoothMac(), bluetoothModel.getBluetoothTypeStr(), bluetoothModel.getRssi());
            } else {
                final int itemPositionByMac = BluetoothHelper.getItemPositionByMac(bluetoothModels, bluetoothModel.getBluetoothMac());
                Logger.d("重复数据 界面上已经包含 更新Rssi" + bluetoothModel.getBluetoothName() + "\t\t" + bluetoothModel.getBluetoothMac() + "\t\trssi:" + bluetoothModel.getRssi() + "\t\tposition:" + itemPositionByMac);
                if (itemPositionByMac >= 0) {
                    bluetoothAdapter.setData(itemPositionByMac, bluetoothModel);
                }
            }
        }

        @Override
        public void onScanStatus(int event) {
            Logger.d("onScanStatus:" + event);
            // Each status code leads to one UI action. 542002 syncs the footer spinner with
            // isScanning. 542001 asks to enable Bluetooth. 542006 and 542005 only log. 542007
            // stops the spinner and shows the empty state when no rows exist. 542008 stops the
            // spinner and shows the error state.
            if (event == 542002) {
                changeFooterProgressStatus(mBTManager.isScanning());
            } else if (event == 542001) {
                Logger.w("BLE 蓝牙开关未打开 无法扫描 申请打开蓝牙Launcher:" + mHidden + "\t\t!BluetoothBLEFragment.this.isHidden():" + !BluetoothBLEFragment.this.isHidden());
                // The launcher is used only while an activity is attached and not finishing.
                // Otherwise the request is logged and skipped.
                if (getActivity() != null && !getActivity().isFinishing()) {//避免出现java.lang.IllegalStateException: Attempting to launch an unregistered ActivityResultLauncher with contract androidx.activity.result.contract.ActivityResultContracts$StartActivityForResult and input Intent { act=android.bluetooth.adapter.action.REQUEST_ENABLE }. You must ensure the ActivityResultLauncher is registered before calling launch().
                    mBTManager.openBluetoothAdapter(mOpenBTLauncher);
                } else {
                    Logger.w("Attempting to launch an unregistered ActivityResultLauncher with contract androidx.activity.result.contract.ActivityResultContracts$StartActivityForResult and input Intent { act=android.bluetooth.adapter.action.REQUEST_ENABLE }. You must ensure the ActivityResultLauncher is registered before calling launch().");
                }
            } else if (event == 542006) {
                Logger.d("不启动扫描扫描BLE 使用旧数据 isScanning = true");
            } else if (event == 542005) {
                Logger.d("不启动扫描扫描BLE 使用旧数据 isScanning = false  BluetoothManager isConnect:" + mBTManager.isConnect());
            } else if (event == 542007) {
                changeFooterProgressStatus(false);
                // The empty state is shown only if the scan ended with no rows. With at least one
                // row the content stays visible.
                if (bluetoothModels.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stateLayout.showEmpty();
                        }
                    });
                }
            } else if (event == 542008) {
                changeFooterProgressStatus(false);
                Logger.w("蓝牙关闭状态进入Fragment 弹出打开蓝牙对话框 点击允许会导致stateLayout 一直显示的是Error 状态 所以注释下面这一行");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stateLayout.showError();
                    }
                });
            }
        }
    };

    /**
     * Reacts to the lifecycle of a single connection: close, failure and success. It is installed
     * on mBTManager in initListener.
     */
    PrintConnectCallback connectCallBack = new PrintConnectCallback() {

        @Override
        public void close(BluetoothModel bluetoothModel, boolean manualDisconnect) {
            Logger.e("close:" + bluetoothModel.getBluetoothMac() + "\t\t" + bluetoothModel.getBluetoothName() + "\t\tmanualDisconnect:" + manualDisconnect);

            // Clears the serial number, RFID and printer configuration of the cached printer info,
            // so stale identity data from the closed device is not reused.
            PrinterInfo printerInfo = PrinterManager.getInstance(mContext).getPrinterInfo();

            if (printerInfo != null && printerInfo.getPrinterConfig() != null) {
                printerInfo.setSerialNumber("");
                printerInfo.setRfid("");

                PrinterConfig printerConfig = printerInfo.getPrinterConfig();
                if (printerConfig != null) {
                    printerConfig.clean();
                }
            }
            // A toast appears only for a manual disconnect of a device with a non-blank MAC and
            // name.
            if (manualDisconnect) {
                if (!StringUtils.isBlank(bluetoothModel.getBluetoothMac()) && !StringUtils.isBlank(bluetoothModel.getBluetoothName())) {
                    ToastUtils.show(R.string.str_bluetooth_disconnected);
                }
            }
        }

        @Override
        public void fail(BluetoothModel bluetoothModel) {
            String bluetoothMac1 = bluetoothModel.getBluetoothMac();
            if (bluetoothMac1 != null && StringUtils.isNoneBlank(bluetoothMac1)) {
                // The row reset runs 1000 ms later on the main looper. The failure toast below is
                // shown at once, even when the MAC is blank.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The MAC is looked up again when the delayed task runs, because the list
                        // may have changed during the delay.
                        final int itemPositionByMac = BluetoothHelper.getItemPositionByMac(bluetoothModels, bluetoothModel.getBluetoothMac());
                        if (itemPositionByMac >= 0) {
                            bluetoothModels.get(itemPositionByMac).setBluetoothState(BluetoothModel.DISCONNECT);
                            bluetoothModels.get(itemPositionByMac).setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                            //局部刷新
                            bluetoothAdapter.notifyItemChanged(itemPositionByMac);
                        } else {
                            //未扫描到的错误也按照未连接处理
                            bluetoothModel.setBluetoothState(BluetoothModel.DISCONNECT);//更新全部刷新
                            // When the MAC is not in the list, the model passed in is reset
                            // instead and the whole list is refreshed.
                            bluetoothModel.setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                            bluetoothAdapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);
            }
            toastMsg(R.string.str_toast_tips_bluetooth_faire);
        }

        @Override
        public void onConnectResult(BluetoothModel bluetoothModel) {
            // Uses start, which pairBluetooth last set, so the logged cost is the time from the
            // tap to success.
            final long cost = System.currentTimeMillis() - start;
            Logger.d("蓝牙连接成功  success:" + bluetoothModel.getBluetoothName(), bluetoothModel.getBluetoothMac(), "连接耗时:" + cost);
            StateLayout state = stateLayout;
            state.showContent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Logger.d("ConnectResultCallBack", "Address:" + bluetoothModel.getBluetoothMac() + "\tBluetoothType:" + bluetoothModel.getBluetoothTypeStr() + "\tName:" + bluetoothModel.getBluetoothName() + "\tType:" + bluetoothModel.getBluetoothType());
            }
            // Finds the row that matches the connected device and its transport type. The result
            // is negative when no row matches.
            int position = BluetoothHelper.getPosition(bluetoothModels, bluetoothModel, bluetoothModel.getBluetoothTransportType());
            Logger.d("position:" + position + " bluetoothModels.size:" + bluetoothModels.size());

            // Three cases. If no row matches and the list is empty, a new CONNECTED detail row is
            // built from the callback's model. If a row matches, it is promoted. If no row matches
            // but the list has rows, the list is left unchanged.
            if (position < 0 && bluetoothModels.isEmpty()) {
                BluetoothModel connectedBluetoothModel = new BluetoothModel(bluetoothModel.getBluetoothName(), bluetoothModel.getBluetoothMac());
                connectedBluetoothModel.setItemType(BluetoothModel.ITEM_TYPE_DETAIL);//默认添加的蓝牙显示详情按钮
                connectedBluetoothModel.setBluetoothMac(bluetoothModel.getBluetoothMac());
                connectedBluetoothModel.setBluetoothState(BluetoothModel.CONNECTED);//蓝牙连接成功,更新标志位,更新为已连接

                connectedBluetoothModel.setBluetoothName(bluetoothModel.getBluetoothName());
                connectedBluetoothModel.setRssi(bluetoothModel.getRssi());
                connectedBluetoothModel.setDeviceTypeResId(com.galnotra.android.base_lib.R.drawable.ic_settings_bluetooth);
                connectedBluetoothModel.setBluetoothType(bluetoothModel.getBluetoothType());
                bluetoothModels.add(connectedBluetoothModel);
                Collections.sort(bluetoothModels);
                bluetoothAdapter.notifyDataSetChanged();
            } else {
                if (position >= 0) {
                    // Only the row at index 0 is demoted to DISCONNECT and ITEM. A row elsewhere
                    // that is also marked connected keeps its state. For example, with A connected
                    // at 0 and B connecting at 2, A is demoted, B is promoted, and then the list
                    // is sorted.
                    BluetoothModel bluetoothModel1 = bluetoothModels.get(0);
                    if (bluetoothModel1.getBluetoothState() == BluetoothModel.CONNECTED) {
                        bluetoothModel1.setBluetoothState(BluetoothModel.DISCONNECT);//置为未连接状态
                    }
                    if (bluetoothModel1.getItemType() == BluetoothModel.ITEM_TYPE_DETAIL) {
                        bluetoothModel1.setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                    }

                    // Indexes by position before sorting. The sort uses BluetoothModel's own
                    // ordering, so the row may move afterwards.
                    bluetoothModels.get(position).setBluetoothState(BluetoothModel.CONNECTED);//蓝牙连接成功,更新标志位,更新为已连接
                    bluetoothModels.get(position).setItemType(BluetoothModel.ITEM_TYPE_DETAIL);
                    Collections.sort(bluetoothModels);
                    Logger.d("首位:" + bluetoothModels.get(0).getBluetoothState() + "\t" + bluetoothModels.get(0).getBluetoothName() + "\t" + bluetoothModels.get(0).getBluetoothMac());
                    Logger.d("Position:位置" + position + "\t" + bluetoothModels.get(position).getBluetoothState() + "\t" + bluetoothModels.get(position).getBluetoothName() + "\t" + bluetoothModels.get(position).getBluetoothMac());
                    bluetoothAdapter.notifyDataSetChanged();
                }
            }

            // Tells other screens through EventBus that a BLE connection was made.
            EventBus.getDefault().post(new BLEConnectEvent());

            // The item-click handler sets the manual-pair flag before pairBluetooth. In that case
            // success shows a toast and closes BluetoothActivity. Other connections only make sure
            // the connected row is on top.
            final boolean manualPair = mBTManager.isManualPair();
            Logger.d("isManualPair:" + manualPair);
            if (manualPair) {
                ToastUtils.show(R.string.str_toast_tips_bluetooth_success);
                ActivityStack.getInstance().finishActivity(BluetoothActivity.class);
            } else {
                Logger.d("openItemDetail bluetoothModels:" + bluetoothModels.size());
                // Checks whether the connected row ended up below the top. If it did, the list is
                // sorted again and the move is animated from its old index to 0.
                if (bluetoothModels.get(0).getBluetoothState() != BluetoothModel.CONNECTED) {
                    Logger.w(TAG + "出现首行不是已经连接的设备:" + bluetoothModels.get(0).toString());
                    final int connectedItemPosition = BluetoothHelper.getConnectedItemPosition(bluetoothModels);
                    if (connectedItemPosition > 0) {
                        Logger.w(TAG + "出现首行不是已经连接的设备position:" + connectedItemPosition, bluetoothModels.get(connectedItemPosition).toString());
                        Collections.sort(bluetoothModels);
                        boolean isRight = bluetoothModels.get(0).getBluetoothState() == BluetoothModel.CONNECTED;
                        Logger.w(TAG + "出现首行不是已经连接的设备 更正是否成功:" + isRight);
                        bluetoothAdapter.notifyItemMoved(connectedItemPosition, 0);//开启动画
                    }
                }
            }
        }

    };

    /**
     * Handles the answer to the enable-Bluetooth request. It scans only if the user accepted and
     * the adapter is now on. It shows the error state only if the user declined and the adapter is
     * still off. Any other combination does nothing.
     */
    private final ActivityResultCallback<ActivityResult> resultActivityResultCallback = new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            Logger.d("ResultCode:" + result.getResultCode());
            if (result.getResultCode() == Activity.RESULT_OK && (BluetoothHelper.isBluetoothOpen())) {
                Logger.w(TAG + "打开蓝牙点击了打开");
                final BluetoothBLEFragment bluetoothBLEFragment = BluetoothBLEFragment.this;
                Logger.d("1:" + bluetoothBLEFragment.stateLayout.getStatus().ordinal());
                mBTManager.beginScan(scanCallBack);
                Logger.d("2:" + bluetoothBLEFragment.stateLayout.getStatus().ordinal());
            } else if (result.getResultCode() == Activity.RESULT_CANCELED && (!BluetoothHelper.isBluetoothOpen())) {
                Logger.w(TAG + "打开蓝牙点击了拒绝");
                stateLayout.showError();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both launchers are registered in onCreate, because the Activity Result API needs them
        // registered before the fragment is started. Launching them later from the callbacks
        // depends on this.
        mBTDetailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Logger.d("蓝牙被设备详情界面断开 刷新界面");
                    // Footer views are removed, the rows are dropped and a fresh scan starts, so
                    // the list reflects the disconnect done on the detail screen.
                    bluetoothAdapter.removeAllFooterView();
                    bluetoothModels.clear();
                    bluetoothAdapter.notifyDataSetChanged();
                    beginScan();
                }
            }
        });

        // Prefers the device the user selected. If none is selected, or the selected lookup gives
        // null, it falls back to the compatible device.
        devicesManager = DeviceManager.getInstance(getContext());
        if (devicesManager.isSelectedDevice()) {
            mDevices = devicesManager.getDevices();
        }
        if (mDevices == null) {
            mDevices = devicesManager.getCompatibleDevices();
        }

        // The manager is created here, before onCreateView, because initFooterView and
        // initListener call it.
        mBTManager = new BTManagerFactoryImpl().createBTManager();
        // The scan callback is attached now, so scan status can arrive before the views exist.
        // changeFooterProgressStatus checks for null for that reason.
        mBTManager.enableScanCallBack(scanCallBack, true);

        // Registers the launcher that scanCallBack and BTManager use to ask for Bluetooth to be
        // turned on.
        mOpenBTLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultActivityResultCallback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(com.talranex.app.common.R.layout.fragment_bluetooth_spp, container, false);
        // The order matters. initView finds recyclerView and stateLayout, initData builds the
        // adapter on them, and initListener attaches handlers to that adapter.
        initView(inflate);
        initData();
        //绑定事件
        initListener();
        return inflate;
    }

    @Override
    public void onDestroy() {
        // Hands the scan callback back to the manager before the fragment is torn down.
        mBTManager.onDestroy(scanCallBack);

        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Records visibility when the fragment is shown or hidden. The value only appears in the
        // log.
        mHidden = hidden;
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean isNeedEventBus() {
        // The @Subscribe methods below receive events only while the fragment is registered with
        // EventBus, and this returns true.
        return true;
    }

    /**
     * Public re-sort of the list. It refreshes all rows and scrolls smoothly back to the first
     * row.
     */
    public void sortData() {
        Collections.sort(bluetoothModels);
        bluetoothAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(0);
    }

    private void initData() {
        // Starts from an empty list each time the view is created. The adapter wraps this same
        // list instance rather than a copy.
        bluetoothModels.clear();
        bluetoothAdapter = new RecyclerBluetoothAdapter(mContext, bluetoothModels);

        // Change animations are turned off on the item animator, so frequent notifyItemChanged
        // calls from RSSI and state updates redraw without a cross-fade. The cast relies on the
        // default animator being a SimpleItemAnimator.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new FixLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        manager.setStackFromEnd(false);
        recyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(bluetoothAdapter);

        // The battery request runs through the @Delay-annotated wrapper below, and only if a
        // connected row is already present.
        initBatteryIfConnected();
    }

    private void initFooterView(View inflate) {
        // The footer card acts as a refresh button, and its spinner shows whether a scan is
        // running.
        footerView = inflate.findViewById(com.talranex.app.common.R.id.card_footer);
        footerProgressView = footerView.findViewById(com.talranex.app.common.R.id.progress_loading);
        // Sets the spinner from the manager's current scan state, since a scan may already be
        // running from onCreate.
        changeFooterProgressStatus(mBTManager.isScanning());
        footerView.setOnClickListener(v -> {
            Logger.w(TAG + "点击刷新 搜索蓝牙 BLE");
            // A tap during a scan is ignored. Otherwise the rows are cleared and reScan starts
            // over, so old entries do not linger.
            if (mBTManager.isScanning()) {
                Logger.w(TAG + "正在搜索蓝牙 点击返回");
                return;
            }
            // 刷新时清空列表数据后重新扫描
            bluetoothModels.clear();
            bluetoothAdapter.notifyDataSetChanged();

            mBTManager.reScan(scanCallBack);
        });
    }

    private void beginScan() {
        Logger.d("beginScan");
        mBTManager.beginScan(scanCallBack);
    }

    private void initListener() {
        // Connection results are routed to connectCallBack from here on. Connections start only
        // after this listener setup.
        mBTManager.setConnectCallBack(connectCallBack);
        bluetoothAdapter.setOnSettingClickLister(new RecyclerBluetoothAdapter.ViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The detail screen gets a BleMessage marked CONNECTED, with the row's name, MAC
                // and Bluetooth type as its id. The caller's class name is passed as intent_from.
                BluetoothModel bluetoothModel = bluetoothModels.get(position);
                BleMessage bleMessage = new BleMessage();
                bleMessage.setName(bluetoothModel.getBluetoothName());
                bleMessage.setConnectStatus(BleConnectStatus.CONNECTED);
                bleMessage.setMacAddress(bluetoothModel.getBluetoothMac());
                bleMessage.setId(bluetoothModel.getBluetoothType());
                Intent intent = new Intent(mContext, BluetoothDetailActivity.class);
                intent.putExtra("intent_from", mContext.getClass().getSimpleName());
                intent.putExtra(BluetoothDetailActivity.PARAMS_BT_DEVICES, bleMessage);
                mBTDetailLauncher.launch(intent);
            }
        });

        // The disconnect button goes through the same confirmation dialog as tapping a connected
        // row.
        bluetoothAdapter.setOnDisconnectedClickLister(new RecyclerBluetoothAdapter.ViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                brokenBluetooth(position);
            }
        });
        // Switches a row to its detail layout. Positions outside the list are ignored.
        bluetoothAdapter.setOnDetailClickListener(new RecyclerBluetoothAdapter.ViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (position >= 0 && position < bluetoothModels.size()) {
                    bluetoothModels.get(position).setItemType(BluetoothModel.ITEM_TYPE_DETAIL);
                    bluetoothAdapter.notifyItemChanged(position);
                }
            }
        });

        // A tap on a detail row collapses it back to a normal row. Any other tap connects, asks to
        // disconnect, or does nothing, depending on the row's state.
        bluetoothAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                final BluetoothModel bluetoothModel = bluetoothModels.get(position);
                final int bluetoothState = bluetoothModel.getBluetoothState();
                Logger.d("BluetoothState:" + bluetoothState, bluetoothModel.toString());

                if (bluetoothModel.getItemType() == BluetoothModel.ITEM_TYPE_DETAIL) {
                    bluetoothModel.setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                    bluetoothAdapter.notifyItemChanged(position);
                } else {

                    //已有其他设备正在连接
                    final int connectingPosition = BluetoothHelper.getConnectingItemPosition(bluetoothModels);
                    Logger.d("connectingPosition:" + connectingPosition);
                    // If any row is CONNECTING, a toast is shown and the tap is dropped, so only
                    // one connection attempt runs at a time.
                    if (connectingPosition >= 0) {
                        ToastUtils.show(getString(R.string.str_connncted_other_blutooth));
                        return;
                    }

                    // States other than CONNECTED, CONNECTING or DISCONNECTING start a connection.
                    // CONNECTED asks to disconnect. CONNECTING was already rejected above, so only
                    // DISCONNECTING reaches the final branch, which just logs.
                    if (bluetoothState != BluetoothModel.CONNECTED && bluetoothState != BluetoothModel.CONNECTING && bluetoothState != BluetoothModel.DISCONNECTING) {
                        //断开状态 点击开启连接
                        mBTManager.setManualPair(true);
                        // The manual-pair flag makes onConnectResult show a toast and finish
                        // BluetoothActivity. Other rows are reset before pairing.
                        BluetoothHelper.updateAllBroken(mContext, bluetoothModels, position);
                        if (mBTManager.isConnect()) {
                            // An existing link is dropped first. After 800 ms the other rows are
                            // reset again on the UI thread and pairing starts, so the old
                            // connection's updates cannot overwrite the new row.
                            mBTManager.disconnect(false);
                            postDelayed(() -> runOnUiThread(() -> {
                                        BluetoothHelper.updateAllBroken(bluetoothModels, position);
                                        pairBluetooth(position);
                                    }),
                                    800);
                        } else {
                            pairBluetooth(position);
                        }
                    } else if (bluetoothState == BluetoothModel.CONNECTED) {
                        //取消连接 弹出警告
                        Logger.d("position:" + position);
                        // Opens the confirmation dialog. The state changes only after the user
                        // confirms.
                        brokenBluetooth(position);
                    } else {
                        Logger.d("BluetoothState", "onClick: BluetoothState" + bluetoothState);
                    }
                }
            }
        });
        // Rows slide in from the left as the adapter binds them.
        bluetoothAdapter.setAnimationEnable(true);
        bluetoothAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);

        // The loading handler starts a scan only when none is running. It clears the rows first,
        // then asks the manager to report its old data.
        stateLayout.onLoading((View it, Object any) -> {
            Logger.d("onLoading");
            if (!mBTManager.isScanning()) {
                bluetoothModels.clear();
                bluetoothAdapter.notifyDataSetChanged();
                beginScan();
                mBTManager.noticeOldData();
            }
            return null;
        });

        stateLayout.onError((View it, Object any) -> {
            Logger.d("onError");
            return null;
        });
        stateLayout.onRefresh((StateLayout it, Object any) -> {
            Logger.d("onRefresh");
            return null;
        });
        // The loading handler above is registered before this call puts the layout into its
        // loading state.
        stateLayout.showLoading(stateLayout, false, false);
    }

    /**
     * Confirmation dialog for a disconnect. Cancel only dismisses it. Sure ends an active link and
     * then plays the disconnect animation on the row.
     */
    private void brokenBluetooth(int position) {
        //询问对话框
        CoolDialog coolDialog = new CoolDialog
                .Builder(mContext)
                .setTitle(getString(R.string.str_tip))
                .setMessage(getString(R.string.str_disconnect_message))
                .setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), (dialog, which) -> dialog.dismiss())
                .setSure(getString(R.string.str_sure), getResources().getColor(R.color.app_color), (dialog, which) -> {
                    dialog.dismiss();
                    // The row is animated to disconnected even when the manager reports no active
                    // link.
                    if (mBTManager.isConnect()) {
                        Logger.d("isConnect:true");
                        mBTManager.brokenBluetooth();
                    }
                    // With the 300 ms delay, the row shows DISCONNECTING briefly and then
                    // DISCONNECT.
                    notifyBluetoothUIBroken(position, 300);
                })
                .build();

        coolDialog.show();
    }

    /**
     * Two-phase row update. The row shows DISCONNECTING with the normal item layout at once, and
     * is set to DISCONNECT after delayMillis. The size check skips both phases when the list is
     * empty.
     */
    private void notifyBluetoothUIBroken(int position, int delayMillis) {
        if (bluetoothModels != null && bluetoothModels.size() > 0) {
            Logger.d("更新position:" + position);

            // A position outside the list skips the immediate update, but the delayed check still
            // runs.
            if (position >= 0 && position < bluetoothModels.size()) {
                bluetoothModels.get(position).setBluetoothState(BluetoothModel.DISCONNECTING);//更新显示 正在断开蓝牙 蓝牙包子图标灰色
                bluetoothModels.get(position).setItemType(BluetoothModel.ITEM_TYPE_ITEM);//先切换to 蓝牙图标 防止设置界面点开被关闭出现按钮复用
                bluetoothAdapter.notifyItemChanged(position);
            }
            // The delayed step checks bounds again, since the list may shrink below position
            // within delayMillis.
            postDelayed(() -> runOnUiThread(() -> {
                if (position >= 0 && position < bluetoothModels.size()) {
                    bluetoothModels.get(position).setBluetoothState(BluetoothModel.DISCONNECT);//动画时间结束恢复默认 未配对状态 包子图标
                    bluetoothModels.get(position).setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                    bluetoothAdapter.notifyItemChanged(position);
                }
            }), delayMillis);
        }
    }

    /**
     * Pairs only when Bluetooth is on. Otherwise it shows a toast asking the user to turn it on
     * and leaves the row unchanged.
     */
    private void pairBluetooth(int position) {
        if (mBTManager.isBluetoothEnabled()) {
            BluetoothModel bluetoothModel = bluetoothModels.get(position);
            Logger.d(TAG + "pairBluetooth:" + position + "        bluetoothMac:" + bluetoothModel.getBluetoothMac());
            // Resets the timer that onConnectResult reads to log connection cost.
            start = System.currentTimeMillis();
            mBTManager.pairBluetooth(bluetoothModel, true);
            //开启配对 更改标志位 显示连接动画
            bluetoothModel.setBluetoothState(BluetoothModel.CONNECTING);
            // The row is marked CONNECTING right after the pair request. That state makes the
            // item-click handler reject taps on other rows until a callback changes it.
            bluetoothAdapter.notifyItemChanged(position);
        } else {
            toastMsg(R.string.str_open_bluetooth);
        }
    }

    /**
     * Spinner inside the footer card. It stays null until initFooterView runs.
     */
    private ChrysanthemumView footerProgressView;

    private void changeFooterProgressStatus(boolean isScanning) {
        // Scan status can arrive from onCreate before the footer exists, so a missing spinner is
        // skipped.
        if (footerProgressView != null) {
            if (isScanning) {
                footerProgressView.startAnimation();
                footerProgressView.setVisibility(View.VISIBLE);
            } else {
                footerProgressView.stopAnimation();
                footerProgressView.setVisibility(View.GONE);
            }
        }
    }

    private void initView(View inflate) {
        stateLayout = inflate.findViewById(com.talranex.app.common.R.id.frag_spp_state_layout);
        recyclerView = inflate.findViewById(com.talranex.app.common.R.id.frag_spp_list_rcv);

        // The footer is set up after the list views are found. Its click handler uses
        // bluetoothAdapter only when tapped, after initData has created it.
        initFooterView(inflate);
    }

    /**
     * After a factory reset of the device, every CONNECTED row goes back to DISCONNECT with the
     * normal item layout.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSPPConnect(SPPConnectEvent event) {
        // On an SPP connect event, any BLE link held by this manager is closed.
        if (mBTManager.isConnect()) {
            Logger.d("isConnect:true");
            mBTManager.close(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBatteryEvent(GetBatteryEvent event) {
        // Battery data is applied only when the device profile supports a battery. The level and
        // charge flag are written to row 0, which is taken to be the connected device.
        if (mDevices != null && mDevices.supportBattery()) {
            Logger.d("onGetBatteryEvent:" + event.toString());
            if (bluetoothModels.size() > 0) {
                bluetoothModels.get(0).setBattery(event.getBattery());
                bluetoothModels.get(0).setCharge(event.isCharge());
            }
            bluetoothAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Join point for the delayed battery request. It is created once, on the first call to
     * initBatteryIfConnected.
     */
    private volatile aop.AopJoinPoint initBatteryIfConnected$$55b7d3ef8cf872a3581f6a27b5d91190$$AndroidAOPField;

    @Delay(delay = 500, id = "initBatteryIfConnected")
    @annotations.AopAnnotation(keepName = "initBatteryIfConnected")
    void initBatteryIfConnected() {
        // Double-checked creation under the fragment's lock. The field is volatile, so a thread
        // that skips the lock still sees a fully configured join point.
        if (initBatteryIfConnected$$55b7d3ef8cf872a3581f6a27b5d91190$$AndroidAOPField == null) {
            synchronized (this) {
                if (initBatteryIfConnected$$55b7d3ef8cf872a3581f6a27b5d91190$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.bt.InitBatteryIfConnectedBleInvoker", BluetoothBLEFragment.class, "initBatteryIfConnected", "initBatteryIfConnected$$55b7d3ef8cf872a3581f6a27b5d91190$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.bt.InitBatteryIfConnectedBleInvoker(), false);
                    initBatteryIfConnected$$55b7d3ef8cf872a3581f6a27b5d91190$$AndroidAOPField = joinPoint;
                }
            }
        }
        initBatteryIfConnected$$55b7d3ef8cf872a3581f6a27b5d91190$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * 初始化时获取电池信息，延迟500毫秒启动
     */
    @annotations.AopAnnotation(keepName = "initBatteryIfConnected$$55b7d3ef8cf872a3581f6a27b5d91190$$AndroidAOP")
    void initBatteryIfConnected$$55b7d3ef8cf872a3581f6a27b5d91190$$AndroidAOP() {
        // All of these must hold: an active link, a battery-capable profile, a non-empty list, and
        // row 0 CONNECTED with battery 0 and not charging. A row that already shows a level or
        // charging state is not asked again.
        if (mBTManager.isConnect() && mDevices != null && mDevices.supportBattery()) {
            if (bluetoothModels != null && !bluetoothModels.isEmpty()) {
                final BluetoothModel bluetoothModel = bluetoothModels.get(0);
                if (bluetoothModel.getBluetoothState() == BluetoothModel.CONNECTED && (bluetoothModel.getBattery() == 0 && !bluetoothModel.isCharge())) {
                    Logger.d("刷新电池电量");
                    // Picks the battery query mode from the selected device. AY devices use AY
                    // mode, YX and YX two-inch devices use YX mode, and others, or a null device,
                    // keep EZ normal.
                    BatteryMode mode = BatteryMode.BATTERY_MODE_EZ_NORMAL;
                    // Reads the selected device from DeviceManager again rather than from
                    // mDevices, so a fallback compatible device does not decide the mode.
                    Devices devices = DeviceManager.getInstance(mContext).getDevices();
                    if (devices != null) {
                        if (devices.isAYCommand()) {
                            mode = BatteryMode.BATTERY_MODE_AY;
                        } else if (devices.isYXCommand() || devices.isYXTwoInchCommand()) {
                            mode = BatteryMode.BATTERY_MODE_YX;
                        }
                    }
                    // Only sends the request. The level comes back as a GetBatteryEvent handled in
                    // onGetBatteryEvent.
                    PrinterManager.getInstance(mContext).reGetDevicesBattery(mode, null);
                } else {
                    Logger.w("不刷新电池电量（状态不满足）");
                }
            } else {
                Logger.w("不刷新电池电量（bluetoothModels 为空）");
            }
        } else {
            Logger.w("不刷新电池电量（未连接或设备不支持电池）");
        }
    }

    /**
     * 连接失败或断开时把对应条目恢复为未连接状态
     *
     * @param event 蓝牙连接或断开
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEStatusConnectedChanged(final BleMessage event) {
        Logger.d("onBLEStatusConnectedChanged: " + event.toString());
        // Only FAIL and DISCONNECT messages are handled. Other statuses only log.
        if (event.getConnectStatus() == BleConnectStatus.FAIL || event.getConnectStatus() == BleConnectStatus.DISCONNECT) {
            // Matches the message to a row. If no row matches, nothing changes.
            final int position = BluetoothHelper.getPosition(bluetoothModels, event);
            Logger.e(TAG + " 兼容设备连接超时 打印机关机Bug 连接失败或者超时 Detail 详情页点击断开:" + event.getMacAddress() + "\tposition:" + position);
            if (position >= 0) {
                bluetoothModels.get(position).setBluetoothState(BluetoothModel.DISCONNECT);
                bluetoothModels.get(position).setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                bluetoothAdapter.notifyItemChanged(position);
            }
        }
    }

}
