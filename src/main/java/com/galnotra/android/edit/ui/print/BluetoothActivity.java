/*
 * Shows nearby Bluetooth printers in a list, lets the user connect to or disconnect from one, and
 * opens the detail and offset screens for a connected printer. The single list bluetoothModels
 * backs the RecyclerView adapter: the scan, signal-strength, connect-result and scan-status
 * callbacks registered on the SPPBluetoothManager singleton change it and then notify the adapter.
 * A search starts from the StateLayout loading and retry handlers or the footer card, each gated
 * by checkBluetoothPermission and checkGpsStatus. The handlers go through checkBleState, which
 * registers the callbacks before calling beginSearch and then acts on its result code. Activity
 * and permission results re-enter that same path, and onDestroy unregisters the callbacks and
 * stops the search.
 */
package com.galnotra.android.edit.ui.print;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.com.superLei.aoparms.annotation.Delay;
import cn.com.superLei.aoparms.annotation.Statistics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import toast.ToastUtils;
import com.alsarel.printer.R;
import com.talranex.data.event.GetBatteryEvent;
import log.Logger;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothHelper;
import com.galnotra.android.base_lib.print.bluetooth.SPPBluetoothManager;
import com.galnotra.android.base_lib.print.callback.ConnectResultCallBack;
import com.galnotra.android.base_lib.print.callback.ScanBlueCallBack;
import com.galnotra.android.base_lib.print.callback.ScanBlueRssiCallBack;
import com.galnotra.android.base_lib.print.callback.ScanBlueStatusCallBack;
import com.galnotra.android.base_lib.print.manager.PrintfInfoManager;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.talranex.uitils.PermissionUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import app.click.DoubleClickDetector;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.adapter.RecyclerBluetoothAdapter;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.connect.PrinterOffsetActivity;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.edit.ui.utils.DialogHelper;
import com.galnotra.android.edit.ui.utils.Permission;
import com.galnotra.android.edit.ui.widget.ChrysanthemumView;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.DevicesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 蓝牙连接
 */
@Statistics(1004)
@SuppressLint("MissingPermission")
public class BluetoothActivity extends BaseActivity {
    /**
     * Uses the runtime simple class name, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Request codes tell apart the results that return to onActivityResult and
     * onRequestPermissionsResult. RequestCode is the enable-Bluetooth prompt,
     * RequestCodeDeviceDetail the detail screen, RequestCodeGPS the location settings, and
     * PERMISSION_REQUEST_BLUETOOTH the runtime permission prompt.
     */
    private final static int RequestCode = 101;
    private static final int PERMISSION_REQUEST_BLUETOOTH = 102;
    private static final int RequestCodeDeviceDetail = 103;
    private static final int RequestCodeGPS = 104;

    private RecyclerBluetoothAdapter bluetoothAdapter;

    /**
     * The list handed to the adapter in initFooter. It is final and is only cleared and refilled.
     * Every change made in this class is followed by a notify call on the adapter.
     */
    private final List<BluetoothModel> bluetoothModels = new ArrayList<>();

    private ChrysanthemumView footerProgressView;

    private View footerView;

    private BaseTextView mNotFoundBluetoothTv;

    private StateLayout stateLayout;

    private AppOpsManager appOpsManager;

    /**
     * Read once in initView. Used to decide whether battery readings are requested and shown.
     */
    private Devices mDevices;


    /**
     * Allowed-device list from a string-array resource. scanDevice passes it, with each result's
     * name and MAC, to verifyDevicesInRange, and only devices that pass are listed.
     */
    private String[] LEGITIMATE;

    /**
     * Opens WebViewActivity with the FAQ address under the extra key "URL".
     */
    public void onQAPage(View view) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("URL", Constant.getFaqUrl());
        startActivity(intent);
    }

    @Override
    public String initTitle() {
        return getString(R.string.str_connect);
    }

    private RecyclerView recyclerView;

    @Override
    public void initView() {
        // The "intent_from" extra defaults to an empty string and is only logged here.
        String from = getIntent().getExtras().getString("intent_from", "");
        Logger.d(TAG, "from:" + from);

        // Device capabilities are fetched once. initBatteryIfConnected and onGetBatteryEvent check
        // them for battery support.
        mDevices = DevicesManager.getInstance(mContext).getDevices();

        // A double tap on the title re-sorts the list by BluetoothModel's natural order, redraws
        // every row and scrolls to the top. It uses bluetoothAdapter and recyclerView, which are
        // both assigned further down in initView, before any touch can arrive.
        mTitleTv.setOnTouchListener(new DoubleClickDetector(new DoubleClickDetector.OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                Collections.sort(bluetoothModels);
                bluetoothAdapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(0);
            }
        }));

        LEGITIMATE = getResources().getStringArray(R.array.bluetooth_list);
        // Init before the scan starts, so discovery callbacks reach the manager and its listeners.
        SPPBluetoothManager.getInstance().init(mContext);
        //不管搜索结果 直接移除原始数据 使用搜索的数据
        bluetoothModels.clear();

        stateLayout = findViewById(R.id.bluetooth_state_layout);

        mNotFoundBluetoothTv = findViewById(R.id.view_found_bluetooth_tv);

        recyclerView = findViewById(R.id.rv_bluetooth_show_list);

        String notFound = getString(R.string.str_not_found_printer);
        String solution = getString(R.string.str_click_found_solution);
        // Joins the two strings into one HTML snippet so the solution text is drawn in its own
        // color after the not-found text.
        mNotFoundBluetoothTv.setText(Html.fromHtml(notFound + " <font color='#9cce3e'>" + solution + "</font>"));

        // Registers the scan button id as the retry view of the state layout.
        stateLayout.setRetryIds(R.id.tv_scan_bluetooth_device);

        // Must run before the listener calls below, because it is where bluetoothAdapter is
        // created; setting listeners first would hit a null adapter.
        initFooter();

        bluetoothAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The adapter position is used directly as an index into bluetoothModels.
                BluetoothModel model = bluetoothModels.get(position);
                int BluetoothState = model.getBluetoothState();

                Logger.d(TAG, "BluetoothState:" + BluetoothState, model.toString());
                // Tapping a row that shows the expanded detail layout only collapses it; no
                // connection is attempted.
                if (model.getItemType() == BluetoothModel.ITEM_TYPE_DETAIL) {
                    model.setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                    bluetoothAdapter.notifyItemChanged(position);
                    return;
                }

                // If any row is already connecting, a new attempt is refused with a toast. For
                // example, with row 2 connecting, a tap on row 0 only shows the toast.
                int connectingItemPosition = BluetoothHelper.getConnectingItemPosition(bluetoothModels);
                Logger.d(TAG, "connectingPosition:" + connectingItemPosition);
                if (connectingItemPosition >= 0) {
                    ToastUtils.show(getString(R.string.str_connncted_other_blutooth));
                    //一次只能连接一个
                    return;
                }
                // Only rows that are not connected, connecting or disconnecting start a
                // connection. A connected row opens the disconnect dialog, and a connecting or
                // disconnecting row is only logged.
                if (BluetoothState != BluetoothModel.CONNECTED && BluetoothState != BluetoothModel.CONNECTING && BluetoothState != BluetoothModel.DISCONNECTING) {
                    //手动连接
                    SPPBluetoothManager.getInstance().setManualPair(true);
                    BluetoothHelper.updateAllBroken(mContext, bluetoothModels, position);
                    // The MAC is read now, so the delayed branch pairs the address chosen at tap
                    // time.
                    String macAddress = bluetoothModels.get(position).getBluetoothMac();
                    // When a device is still connected, pairing is put off: disconnect(false) runs
                    // first, and 800 ms later the rows are reset again and pairBluetooth is
                    // called.
                    if (SPPBluetoothManager.getInstance().isConnect()) {
                        SPPBluetoothManager.getInstance().disconnect(false);
                        postDelayed(() -> runOnUiThread(() ->
                        {
                            BluetoothHelper.updateAllBroken(bluetoothModels, position);
                            pairBluetooth(position, macAddress);
                        }), 800);
                    } else {
                        //开始连接
                        pairBluetooth(position, macAddress);
                    }
                } else if (BluetoothState == BluetoothModel.CONNECTED) {
                    Logger.d(TAG, "position:" + position);
                    brokenBluetooth(position);
                } else {
                    Logger.d(TAG, "BluetoothState", "onClick: BluetoothState" + BluetoothState);
                }
            }
        });

        // A long press opens PrinterOffsetActivity only for a connected row on a device whose
        // capabilities support offset. Returning false leaves the press unconsumed. The MAC is
        // sent under the extra key intent_bluetooth_name.
        bluetoothAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                BluetoothModel model = bluetoothModels.get(position);
                Logger.d(model.toString());
                //只有连接成功的打印机才能做Offset设置
                if (model.getBluetoothState() != BluetoothModel.CONNECTED) {
                    return false;
                }

                //支持打印高度设置
                if (DevicesManager.getInstance(mContext).getDevices().supportOffset()) {
                    Intent intent = new Intent(mContext, PrinterOffsetActivity.class);
                    intent.putExtra("intent_bluetooth_name", model.getBluetoothMac());
                    startActivity(intent);
                    return true;
                }

                return false;
            }
        });

        // Rows slide in from the left as they are bound.
        bluetoothAdapter.setAnimationEnable(true);
        bluetoothAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);

        // The result is only logged; the actual permission check runs in checkBluetoothPermission.
        boolean permission = PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_SCAN);
        Logger.d(TAG, "permission:" + permission);

        //检测电池电量
        initBatteryIfConnected();

        // 空状态时, 重试视图点击监听
        stateLayout.onRefresh((layout, v) -> {
            // checkBluetoothPermission already calls checkGpsStatus when permissions are present,
            // so with GPS off it returns false after showing the GPS dialog, and && skips the
            // second check, so only one dialog appears. A new search starts only if none is
            // running. The handler returns null.
            Logger.d(TAG, "onRefresh:" + SPPBluetoothManager.getInstance().isSearching());
            //刷新
            if (checkBluetoothPermission() && checkGpsStatus()) {
                Logger.d(TAG, "onRefresh:" + SPPBluetoothManager.getInstance().isSearching());
                if (!SPPBluetoothManager.getInstance().isSearching()) {
                    bluetoothModels.clear();
                    checkBleState(true);
                }
            }

            return null;
        });

        // 为加载视图设置点击监听
        stateLayout.onLoading((v, data) -> {
            // Same gate as onRefresh. When no search is running, the list is cleared, a search
            // starts and noticeOldData is called on the manager. When a search is already running,
            // only the callbacks are registered, so results from that search reach this screen.
            Logger.d(TAG, "stateLayout onLoading:" + SPPBluetoothManager.getInstance().isSearching());
            if (checkBluetoothPermission() && checkGpsStatus()) {
                Logger.d(TAG, "onLoading:" + SPPBluetoothManager.getInstance().isSearching());
                if (!SPPBluetoothManager.getInstance().isSearching()) {
                    bluetoothModels.clear();
                    checkBleState(true);
                    SPPBluetoothManager.getInstance().noticeOldData();
                } else {
                    addCallBack();
                }
            }

            return null;
        });

        // Switches to the loading state last, after the adapter and every handler above are in
        // place.
        stateLayout.showLoading(stateLayout, false, false);
    }

    /**
     * 连接蓝牙
     * 更新ui界面 数据
     *
     * @param position     position
     * @param macAddress   macAddress
     */
    private void pairBluetooth(int position, String macAddress) {
        // Stores the start time that success later logs as the connect duration. It asks the
        // manager to pair, marks the row as connecting and redraws all rows.
        Logger.d(TAG, "pairBluetooth:" + position + "        bluetoothMac:" + macAddress);
        //开始连接
        start = System.currentTimeMillis();
        SPPBluetoothManager.getInstance().pairBluetooth(macAddress, true);
        bluetoothModels.get(position).setBluetoothState(BluetoothModel.CONNECTING);
        bluetoothAdapter.notifyDataSetChanged();
    }

    private void initFooter() {
        // The adapter is built on bluetoothModels here, so anything that touches bluetoothAdapter
        // must run after this.
        bluetoothAdapter = new RecyclerBluetoothAdapter(this, bluetoothModels);

        // The settings button builds a BleMessage from the row, always with status CONNECTED and
        // with the id taken from getBluetoothType. It opens BluetoothDetailActivity for a result,
        // which comes back under RequestCodeDeviceDetail.
        bluetoothAdapter.setOnSettingClickLister(new RecyclerBluetoothAdapter.ViewClickListener() {
            @Override
            public void onClick(View v, int position) {
                BluetoothModel model = bluetoothModels.get(position);
                BleMessage bleMessage = new BleMessage();
                bleMessage.setName(model.getBluetoothName());
                bleMessage.setConnectStatus(BleConnectStatus.CONNECTED);
                bleMessage.setMacAddress(model.getBluetoothMac());
                bleMessage.setId(model.getBluetoothType());
                Intent intent = new Intent(mContext, BluetoothDetailActivity.class);
                intent.putExtra("intent_from", BluetoothActivity.this.getClass().getSimpleName());
                intent.putExtra(BluetoothDetailActivity.PARAMS_BT_DEVICES, bleMessage);
                startActivityForResult(intent, RequestCodeDeviceDetail);
            }
        });

        // The disconnect button goes through the same confirmation dialog as tapping a connected
        // row.
        bluetoothAdapter.setOnDisconnectedClickLister(new RecyclerBluetoothAdapter.ViewClickListener() {
            @Override
            public void onClick(View v, int position) {
                brokenBluetooth(position);
            }
        });

        bluetoothAdapter.setOnDetailClickListener(new RecyclerBluetoothAdapter.ViewClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Guards the index, because the position comes from the adapter and the list may
                // have been cleared.
                if (position >= 0 && position < bluetoothModels.size()) {
                    bluetoothModels.get(position).setItemType(BluetoothModel.ITEM_TYPE_DETAIL);
                    bluetoothAdapter.notifyItemChanged(position);
                }
            }
        });

        // A vertical, top-down layout with fixed size, so changes to the list contents do not
        // trigger a full relayout of the RecyclerView.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(linearLayoutManager);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.setAdapter(bluetoothAdapter);

        initFooterView();
    }

    private void initFooterView() {
        // The footer card comes from the activity layout, not from the adapter's footer views.
        footerView = findViewById(R.id.card_footer);
        footerProgressView = footerView.findViewById(R.id.progress_loading);
        // The spinner is visible only while the manager reports a search. Its animation is started
        // even when it is hidden.
        footerProgressView.setVisibility(SPPBluetoothManager.getInstance().isSearching() ? View.VISIBLE : View.GONE);
        footerProgressView.startAnimation();

        // A tap on the footer is ignored while a search runs. Otherwise, once both checks pass, it
        // shows loading, removes adapter footers, empties the list and calls reSearch. It does not
        // go through checkBleState, so no callbacks are registered here.
        footerView.setOnClickListener(view -> {
            if (SPPBluetoothManager.getInstance().isSearching()) {
                Logger.w(TAG, "正在搜索蓝牙 点击返回");
                return;
            }
            //初始化 重新搜索  要注意  先判断权限 再初始化
            if (checkBluetoothPermission() && checkGpsStatus()) {
                stateLayout.showLoading();
                bluetoothAdapter.removeAllFooterView();
                bluetoothModels.clear();
                bluetoothAdapter.notifyDataSetChanged();
                SPPBluetoothManager.getInstance().reSearch();
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("onNewIntent:" + intent.toString());
    }

    /**
     * Connection results from the manager. success places the connected device at the detail
     * layout, close only shows a toast, and fail marks the row through BluetoothHelper.updateFair.
     */
    public ConnectResultCallBack connectResultCallBack = new ConnectResultCallBack() {
        @SuppressLint("MissingPermission")
        @Override
        public void success(BluetoothModel bluetoothModel) {
            // start is set in pairBluetooth, or at construction if no pairing was started here, so
            // an automatic connection reports time since the activity was created.
            long end = System.currentTimeMillis();
            Logger.d(TAG, "蓝牙连接成功  success:" + bluetoothModel.getBluetoothName(), bluetoothModel.getBluetoothMac(), "连接耗时:" + (end - start));
            stateLayout.showContent();
            // The extra detail log only runs on Android R or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Logger.d(TAG, "ConnectResultCallBack", "Address:" + bluetoothModel.getBluetoothMac() + "\tBluetoothType:" + bluetoothModel.getBluetoothTypeStr() + "\tName:" + bluetoothModel.getBluetoothName() + "\tType:" + bluetoothModel.getBluetoothType());
            }
            // The device is looked up by its data and transport type. A negative index means it is
            // not in the list.
            int index = BluetoothHelper.getPosition(bluetoothModels, bluetoothModel, bluetoothModel.getBluetoothTransportType());
            Logger.d(TAG, "position:" + index + " bluetoothModels.size:" + bluetoothModels.size());
            if (index < 0) {
                // 列表中没有该设备
                if (bluetoothModels.isEmpty()) {
                    //已经连接的设备没有被扫描到 界面上不显示 这边手动添加一个
                    BluetoothModel model = new BluetoothModel(bluetoothModel.getBluetoothName(), bluetoothModel.getBluetoothMac());
                    // The added row shows the detail layout, is marked connected, and copies rssi
                    // and type from the reported model. If the list is not empty and the device is
                    // absent, nothing is added.
                    model.setItemType(BluetoothModel.ITEM_TYPE_DETAIL);
                    model.setBluetoothMac(bluetoothModel.getBluetoothMac());
                    model.setBluetoothState(BluetoothModel.CONNECTED);
                    model.setBluetoothName(bluetoothModel.getBluetoothName());
                    model.setRssi(bluetoothModel.getRssi());
                    model.setDeviceTypeResId(R.drawable.ic_settings_bluetooth);
                    model.setBluetoothType(bluetoothModel.getBluetoothType());
                    bluetoothModels.add(model);
                    Collections.sort(bluetoothModels);
                    bluetoothAdapter.notifyDataSetChanged();
                }
            } else if (index >= 0) {
                //列表中已经包含该打印机
                if (bluetoothModels.get(0).getBluetoothState() == BluetoothModel.CONNECTED) {
                    // Only row 0 is reset from connected to disconnected and collapsed; a
                    // connected row elsewhere keeps its state. For example, with [A connected, B]
                    // and B connecting, A becomes disconnected, B becomes connected with detail,
                    // and the list is re-sorted.
                    bluetoothModels.get(0).setBluetoothState(BluetoothModel.DISCONNECT);
                }

                if (bluetoothModels.get(0).getItemType() == BluetoothModel.ITEM_TYPE_DETAIL) {
                    bluetoothModels.get(0).setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                }

                bluetoothModels.get(index).setBluetoothState(BluetoothModel.CONNECTED);
                bluetoothModels.get(index).setItemType(BluetoothModel.ITEM_TYPE_DETAIL);
                Collections.sort(bluetoothModels);
                Logger.d(TAG, "首位:" + bluetoothModels.get(0).getBluetoothState() + "\t" + bluetoothModels.get(0).getBluetoothName() + "\t" + bluetoothModels.get(0).getBluetoothMac());
                Logger.d(TAG, "Position:位置" + index + "\t" + bluetoothModels.get(index).getBluetoothState() + "\t" + bluetoothModels.get(index).getBluetoothName() + "\t" + bluetoothModels.get(index).getBluetoothMac());
                bluetoothAdapter.notifyDataSetChanged();
            }

            Logger.d(TAG, "isManualPair:" + SPPBluetoothManager.getInstance().isManualPair());
            // On a manual pair, the screen toasts and closes. Otherwise it checks that row 0 is
            // the connected one. If a connected row sits at position 1 or later, it re-sorts and
            // redraws. A connected position of 0 or none changes nothing.
            if (SPPBluetoothManager.getInstance().isManualPair()) {
                ToastUtils.show(R.string.str_toast_tips_bluetooth_success);
                //如果是手动连接 连接成功后 关闭蓝牙列表界面
                finish();
            } else {
                Logger.d(TAG, "openItemDetail bluetoothModels:" + bluetoothModels.size());
                if (bluetoothModels.get(0).getBluetoothState() != BluetoothModel.CONNECTED) {
                    Logger.w(TAG, "出现首行不是已经连接的设备:" + bluetoothModels.get(0).toString());
                    int connectedItemPosition = BluetoothHelper.getConnectedItemPosition(bluetoothModels);
                    if (connectedItemPosition > 0) {
                        Logger.w(TAG, "出现首行不是已经连接的设备position:" + connectedItemPosition, bluetoothModels.get(connectedItemPosition).toString());
                        Collections.sort(bluetoothModels);

                        // Logged only, to show whether sorting moved the connected row to the top.
                        boolean isConnected = bluetoothModels.get(0).getBluetoothState() == BluetoothModel.CONNECTED;
                        Logger.w(TAG, "出现首行不是已经连接的设备 更正是否成功:" + isConnected);
                        bluetoothAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void close(BluetoothModel bluetoothModel, boolean isManualDisconnect) {
            // The list is not changed here. Row states change in brokenBluetooth's delayed update
            // and in onBLEStatusConnectedChanged.
            Logger.e("close:" + bluetoothModel.getBluetoothMac() + "\t\t" + bluetoothModel.getBluetoothName() + "\t\tmanualDisconnect:" + isManualDisconnect);
            //只有手动断开且有地址和名字时才提示
            if (isManualDisconnect &&
                    !StringUtils.isBlank(bluetoothModel.getBluetoothMac()) &&
                    !StringUtils.isBlank(bluetoothModel.getBluetoothName())) {
                ToastUtils.show(R.string.str_bluetooth_disconnected);
            }
        }

        @Override
        public void fail(BluetoothModel bluetoothModel) {
            // The toast always appears. A null MAC stops there. isNoneBlank with one argument is
            // true only for a non-blank string, so a blank MAC returns early. Otherwise the
            // matching rows are updated and every row is redrawn.
            Logger.e("fail:", bluetoothModel.getBluetoothMac(), bluetoothModel.getBluetoothName());
            //蓝牙连接失败
            ToastUtils.show(R.string.str_toast_tips_bluetooth_faire);
            if (bluetoothModel.getBluetoothMac() != null) {
                if (!StringUtils.isNoneBlank(bluetoothModel.getBluetoothMac())) {
                    return;
                }
                BluetoothHelper.updateFair(bluetoothModels, bluetoothModel.getBluetoothMac());
                bluetoothAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Set when the object is built, and reset in pairBluetooth.
     */
    public long start = System.currentTimeMillis();

    private void brokenBluetooth(final int position) {
        // Confirmation dialog. Cancel only dismisses it, and confirm runs the disconnect below.
        CoolDialog coolDialog = new CoolDialog.Builder(this)
                .setTitle(getString(R.string.str_tip))
                .setMessage(getString(R.string.str_disconnect_message))
                .setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), (dialog, which) -> dialog.dismiss())
                .setSure(getString(R.string.str_sure), getResources().getColor(R.color.app_color), (dialog, which) -> {
                    dialog.dismiss();
                    // The manager is only asked to disconnect while it reports a connection. The
                    // row updates below run in either case.
                    if (SPPBluetoothManager.getInstance().isConnect()) {
                        Logger.d(TAG, "isConnect:true");
                        SPPBluetoothManager.getInstance().brokenBluetooth();
                    }
                    // The item shows 2506 at once and is only set to 2503 after 800 ms, so the row
                    // goes through an intermediate state while the disconnect finishes. The
                    // position is captured when the dialog is built. If the list is cleared or
                    // re-sorted before the delay fires, it may point at a different row or be out
                    // of range, so the row is looked up again when the delay fires and is left
                    // alone if it is no longer in the list.
                    final BluetoothModel brokenModel = bluetoothModels.get(position);
                    postDelayed(() -> runOnUiThread(() -> {
                        // indexOf matches by BluetoothModel.equals, so the update follows the same
                        // model object or an equal one.
                        int index = bluetoothModels.indexOf(brokenModel);
                        if (index < 0) {
                            return;
                        }
                        bluetoothModels.get(index).setBluetoothState(BluetoothModel.DISCONNECT);
                        bluetoothModels.get(index).setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                        bluetoothAdapter.notifyItemChanged(index);
                    }), 800);
                    Logger.d(TAG, "更新position:" + position);
                    // Set right away, with position taken as it was when the dialog was built. The
                    // delayed task then changes it to DISCONNECT.
                    bluetoothModels.get(position).setBluetoothState(BluetoothModel.DISCONNECTING);
                    bluetoothModels.get(position).setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                    bluetoothAdapter.notifyItemChanged(position);
                }).build();
        coolDialog.show();
    }

    public ScanBlueStatusCallBack scanBlueStatusCallBack = new ScanBlueStatusCallBack() {
        @Override
        public void onStart() {
            // The spinner follows the manager's searching flag at the moment the scan reports a
            // start.
            Logger.d(TAG, "onStart isSearching:" + SPPBluetoothManager.getInstance().isSearching());
            footerProgressView.setVisibility(SPPBluetoothManager.getInstance().isSearching() ? View.VISIBLE : View.GONE);
            if (SPPBluetoothManager.getInstance().isSearching()) {
                footerProgressView.startAnimation();
            } else {
                footerProgressView.stopAnimation();
            }
        }

        @Override
        public void onStop() {
            // When a scan ends with nothing listed, the empty state replaces the loading view. A
            // non-empty list leaves the current state alone.
            if (footerProgressView != null) {
                footerProgressView.stopAnimation();
                footerProgressView.setVisibility(View.GONE);
            }
            if (bluetoothModels.isEmpty()) {
                stateLayout.showEmpty();
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // On failure, the spinner is hidden, the error code is shown in a toast and the error
            // state is displayed.
            Logger.w("扫描蓝牙失败errorCode:" + errorCode);
            if (footerProgressView != null) {
                footerProgressView.stopAnimation();
                footerProgressView.setVisibility(View.GONE);
            }

            ToastUtils.show("扫描蓝牙失败errorCode:" + errorCode);
            stateLayout.showError();
        }
    };


    /**
     * 搜索结果回调
     */
    public ScanBlueCallBack scanBlueCallBack = new ScanBlueCallBack() {
        // Each scan result is checked against LEGITIMATE; results that fail are only logged. While
        // connected, a result is marked CONNECTED only when both its address and its name equal
        // the manager's current device; otherwise it is marked DISCONNECT. When not connected, the
        // scanned state is kept.
        @Override
        public void scanDevice(BluetoothModel bluetoothModelItem) {
            //验证是否是合法的设备和蓝牙名字
            boolean verifyLegalEquipment = BluetoothHelper.verifyDevicesInRange(LEGITIMATE, bluetoothModelItem.getBluetoothName(), bluetoothModelItem.getBluetoothMac());
            Logger.d(TAG, "扫描到蓝牙设备:", "Name:" + bluetoothModelItem.getBluetoothName(), "Mac:" + bluetoothModelItem.getBluetoothMac(), "Status:" + bluetoothModelItem.getBluetoothState(), "Rssi:" + bluetoothModelItem.getRssi());
            if (verifyLegalEquipment) {
                // The first accepted result replaces the loading or empty view with the list.
                stateLayout.showContent();

                if (SPPBluetoothManager.getInstance().isConnect()) {
                    String deviceAddress = SPPBluetoothManager.getInstance().getDeviceAddress();
                    String deviceName = SPPBluetoothManager.getInstance().getDeviceName();
                    if (StringUtils.equals(deviceAddress, bluetoothModelItem.getBluetoothMac()) && StringUtils.equals(deviceName, bluetoothModelItem.getBluetoothName())) {
                        bluetoothModelItem.setBluetoothState(BluetoothModel.CONNECTED);
                    } else {
                        bluetoothModelItem.setBluetoothState(BluetoothModel.DISCONNECT);
                    }
                    Logger.d(TAG, "bluetoothModels size:" + bluetoothModels.size());
                }

                Logger.d(TAG, bluetoothModels);

                //遍历集合 没有数据 则添加一条数据保存
                if (!BluetoothHelper.containsUUID(bluetoothModels, bluetoothModelItem.getBluetoothMac())) {
                    bluetoothModels.add(bluetoothModelItem);
                    bluetoothAdapter.notifyDataSetChanged();
                    Logger.d(TAG, "新数据 添加到蓝牙列表并重新排序，刷新界面" + bluetoothModelItem.getBluetoothMac());
                } else {
                    Logger.w(TAG, "重复数据 界面上已经包含" + bluetoothModelItem.getBluetoothMac());
                }
            } else {
                Logger.w(TAG, "scanDevice: 非法蓝牙名字 过滤掉" + bluetoothModelItem);
            }
        }
    };

    public ScanBlueRssiCallBack scanBlueRssiCallBack = new ScanBlueRssiCallBack() {
        // Only the signal value changes and only that row is redrawn, so list order is not touched
        // by RSSI updates.
        @Override
        public void scanUpdateDeviceRssi(String address, int rssi) {
            Logger.d(TAG, "scanUpdateDeviceRssi", address, "rssi:" + rssi);
            for (int i = 0; i < bluetoothModels.size(); i++) {
                BluetoothModel bluetoothModel = bluetoothModels.get(i);
                // The address is compared ignoring case.
                // Only the first matching row is updated.
                if (com.galnotra.android.base_lib.util.StringUtils.equalsIgnoreCase(bluetoothModel.getBluetoothMac(), address)) {
                    bluetoothModel.setRssi(rssi);
                    bluetoothAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodeGPS) {
            //判断是否开启GPS定位
            boolean gpsOpen = LoggerUtils.isGpsOpen(mContext);
            Logger.d(TAG, "从定位权限界面返回 isGpsOpen:" + gpsOpen);
            if (gpsOpen) {
                //打开之后 走下面的逻辑
                checkBleState(true);
            }
        }

        if (requestCode == RequestCode) {
            //打开蓝牙
            if (resultCode == RESULT_OK && BluetoothHelper.isBluetoothOpen()) {
                SPPBluetoothManager.getInstance().beginSearch();
            } else if (resultCode == RESULT_CANCELED && !BluetoothHelper.isBluetoothOpen()) {
                Logger.w(TAG, "打开蓝牙点击了拒绝");
                stateLayout.showError();
            }
        }

        // The detail screen returns RESULT_OK after disconnecting, so the list is emptied and a
        // new search runs.
        if (requestCode == RequestCodeDeviceDetail && resultCode == RESULT_OK) {
            Logger.d(TAG, "蓝牙被设备详情界面断开 刷新界面");
            // 断开连接  刷新	界面
            bluetoothAdapter.removeAllFooterView();
            bluetoothModels.clear();
            bluetoothAdapter.notifyDataSetChanged();
            checkBleState(true);
        }
    }

    @Override
    public void onDestroy() {
        SPPBluetoothManager.getInstance().removeScanBlueCallBack(scanBlueCallBack);
        SPPBluetoothManager.getInstance().removeConnectResultCallBack(connectResultCallBack);
        SPPBluetoothManager.getInstance().removeScanBlueStatusCallBack(scanBlueStatusCallBack);
        SPPBluetoothManager.getInstance().removeScanBlueRssiCallBack(scanBlueRssiCallBack);
        SPPBluetoothManager.getInstance().stopSearch();
        super.onDestroy();
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_bluetooth;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    /**
     * Only FAIL and DISCONNECT are handled. The matching row is marked disconnected and redrawn,
     * and a device that is not listed (negative position) is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEStatusConnectedChanged(BleMessage message) {
        Logger.d(TAG, "onBLEStatusConnectedChanged: " + message.toString());
        if (message.getConnectStatus() == BleConnectStatus.FAIL || message.getConnectStatus() == BleConnectStatus.DISCONNECT) {
            //连接失败后 将绿色“√”取消掉
            int position = BluetoothHelper.getPosition(bluetoothModels, message);
            Logger.e(TAG, "兼容设备连接超时 打印机关机Bug 连接失败或者超时:" + message.getMacAddress() + "\tposition:" + position);
            if (position >= 0) {
                bluetoothModels.get(position).setBluetoothState(BluetoothModel.DISCONNECT);
                bluetoothAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * 检测蓝牙 系统返回结果码
     */
    private void checkBleState(boolean isShowLoading) {
        // The callbacks are registered before beginSearch, so results of the search it starts
        // reach this screen. The returned code then goes to handlerBLEResult.
        Logger.d(TAG, "checkBleState");
        addCallBack();
        int result = SPPBluetoothManager.getInstance().beginSearch();
        Logger.d(TAG, "beginSearch:" + result);
        handlerBLEResult(result);
    }

    private void addCallBack() {
        // Called each time a search starts or joins one already running. onDestroy removes these
        // same four.
        SPPBluetoothManager.getInstance().addScanBlueCallBack(scanBlueCallBack);
        SPPBluetoothManager.getInstance().addScanBlueStatusCallBack(scanBlueStatusCallBack);
        SPPBluetoothManager.getInstance().addConnectResultCallBack(connectResultCallBack);
        SPPBluetoothManager.getInstance().addScanBlueRssiCallBack(scanBlueRssiCallBack);
    }

    private void handlerBLEResult(int result) {
        // Code 2 asks the user to turn the adapter on, with the answer coming back under
        // RequestCode. Codes 0 and 1 are only logged. Code 3 calls openItemDetail. Code 4 calls it
        // only while connected. Any other value is ignored.
        if (result == 2) {
            //打开蓝牙功能
            SPPBluetoothManager.getInstance().openBluetoothAdapter(this, RequestCode);
        } else if (result == 0) {
            Logger.w(TAG, "无法正常启动扫描BLE");
        } else if (result == 1) {
            //执行成功
            Logger.d(TAG, "正常启动扫描BLE");
        } else if (result == 3) {
            Logger.d(TAG, "不启动扫描扫描BLE 使用旧数据 isSearching = true");
            openItemDetail(result);
        } else if (result == 4) {
            Logger.d(TAG, "不启动扫描扫描BLE 使用旧数据 isSearching = false  BluetoothManager isConnect:" + SPPBluetoothManager.getInstance().isConnect());
            if (SPPBluetoothManager.getInstance().isConnect()) {
                openItemDetail(result);
            }
        }
    }

    private void openItemDetail(int result) {
        // After 800 ms the footer spinner is hidden. The result code is only logged.
        Logger.d(TAG, "openItemDetail:" + result);
        postDelayed(() -> {
                    if (footerProgressView != null) {
                        footerProgressView.startAnimation();
                        footerProgressView.setVisibility(View.GONE);
                    }
                    Logger.d(TAG, "openItemDetail bluetoothModels:" + bluetoothModels.size());
                }
                , 800L);
    }

    @Delay(asyn = true, delay = 500L, key = "initBatteryIfConnected")
    private void initBatteryIfConnected() {
        //已连接且首行设备电池电量未获取到时 重新查询电池电量
        if (SPPBluetoothManager.getInstance().isConnect() && mDevices != null && mDevices.supportBattery()) {
            // Re-queries the battery only when row 0 is connected, reads 0 and is not charging.
            // For example, battery 0 and not charging triggers a query, while battery 0 and
            // charging does not. If the list is still empty when this runs, it only logs.
            if (!bluetoothModels.isEmpty() && bluetoothModels.get(0).getBluetoothState() == BluetoothModel.CONNECTED && bluetoothModels.get(0).getBattery() == 0 && !bluetoothModels.get(0).isCharge()) {
                Logger.d("刷新电池电量");
                PrintfInfoManager.getInstance(mContext).reGetDevicesBattery(null);
            } else {
                Logger.w("不刷新电池电量");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBatteryEvent(GetBatteryEvent event) {
        // The reading is written into row 0, the row success tries to keep for the connected
        // device, and only that row is redrawn.
        if (mDevices.supportBattery() && !bluetoothModels.isEmpty()) {
            Logger.d(TAG, "onGetBatteryEvent:" + event.toString());
            //设置电池电量
            bluetoothModels.get(0).setBattery(event.getBattery());
            bluetoothModels.get(0).setCharge(event.isCharge());
            bluetoothAdapter.notifyItemChanged(0);
        }
    }

    private boolean checkBluetoothPermission() {
        // Returns true only when permissions are present, GPS is on, and, below Android S, the
        // coarse-location app op is not MODE_IGNORED. Every other path shows a dialog and returns
        // false.
        boolean permissionMissing = Permission.isBluetoothPermissionMissing(mContext);
        if (permissionMissing) {
            //没有权限
            CoolDialog coolDialog = new CoolDialog.Builder(this).setTitle(getString(R.string.str_no_permission)).setMessage(getString(R.string.str_location_permission_message)).setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), (dialog, which) -> {
                dialog.dismiss();
                finish();
            }).setSure(getString(R.string.str_authorization), getResources().getColor(R.color.app_color), (dialog, which) -> {
                String[] perArr;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    perArr = new String[]{Manifest.permission.BLUETOOTH_ADVERTISE, //广播蓝牙广告
                            Manifest.permission.BLUETOOTH_SCAN, // 扫描外围设备
                            Manifest.permission.BLUETOOTH_CONNECT, //连接配对设备
                            Manifest.permission.ACCESS_COARSE_LOCATION, //访问粗略定位
                            Manifest.permission.ACCESS_FINE_LOCATION, //位置权限
                    };
                    Permission.requestPermission(this, PERMISSION_REQUEST_BLUETOOTH, perArr);
                } else {
                    perArr = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                    // The literal 102 equals PERMISSION_REQUEST_BLUETOOTH, so both branches are
                    // answered by the same branch of onRequestPermissionsResult.
                    Permission.requestPermission(this, 102, perArr);
                }

                dialog.dismiss();
            }).build();
            coolDialog.show();
        } else {
            //已经有权限了 提示开启GPS
            if (checkGpsStatus()) {
                //判断对于本应用程序ACCESS_COARSE_LOCATION是否开启
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    return true;
                }

                appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                // noteOp checks and records the coarse-location operation for this app.
                // MODE_IGNORED leads to a dialog that can open the app settings or close the
                // screen.
                int mode = appOpsManager.noteOp(AppOpsManager.OPSTR_COARSE_LOCATION, Process.myUid(), getPackageName());
                if (mode == AppOpsManager.MODE_IGNORED) {
                    //设置里面点了拒绝
                    CoolDialog coolDialog = new CoolDialog.Builder(this).setTitle(getString(R.string.str_no_permission)).setMessage(String.format(getString(R.string.str_permission_warn_message), getString(R.string.str_bluetooth_discovery_peripherals))).setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }).setSure(getString(R.string.str_setting), getResources().getColor(R.color.app_color), (dialog, which) -> {
                        Permission.skipAppSetting(this, 10);
                        dialog.dismiss();
                    }).build();
                    coolDialog.show();
                } else {
                    return true;
                }
            } else {
                Logger.d(TAG, "打开弹窗 无定位权限 跳转到定位授权界面");
            }
        }

        return false;
    }

    // 检测GPS状态，如果没有打开，打开GSP
    private boolean checkGpsStatus() {
        // Only on Android M and later with GPS off: a dialog offers location settings, opened for
        // a result under RequestCodeGPS, or closes the screen on cancel. It returns false while
        // the dialog is up and true otherwise, including below M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !LoggerUtils.isGpsOpen(mContext)) {
            //版本大于等于23 才处理
            final CoolDialog coolDialog = new CoolDialog.Builder(this).setTitle(getString(R.string.str_no_permission)).setMessage(getString(R.string.str_permission_bluetooth_le_gps)).setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), (dialog, which) -> {
                dialog.dismiss();
                finish();
            }).setSure(getString(R.string.str_sure), getResources().getColor(R.color.app_color), (dialog, which) -> {
                dialog.dismiss();
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), RequestCodeGPS);
            }).build();
            coolDialog.show();
            return false;
        }
        Logger.d(TAG, "checkGpsStatus:true");

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only PERMISSION_REQUEST_BLUETOOTH is handled. A denial shows the missing-permission
        // dialog, whose listener closes the screen.
        if (requestCode == PERMISSION_REQUEST_BLUETOOTH) {
            Logger.d(Arrays.toString(permissions), Arrays.toString(grantResults));
            if (!Permission.validatePermission(grantResults)) {
                //用户选择了拒绝
                DialogHelper.showLackPermissionDialog(this, getString(R.string.str_warning), String.format(getString(R.string.str_permission_warn_message), getString(R.string.str_bluetooth_discovery_peripherals)), getString(R.string.str_cancel), getString(R.string.str_setting), 10, (dialog, which) -> finish());
            } else {
                // 通过系统获取coarse_location权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // On Android S and later the Bluetooth grants are enough, so only GPS is
                    // checked before searching.
                    if (checkGpsStatus()) {
                        checkBleState(true);
                    }
                    return;
                }
                appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.noteOp(AppOpsManager.OPSTR_COARSE_LOCATION, Process.myUid(), getPackageName());
                // Below S, an ignored coarse-location app op closes the screen with no dialog;
                // otherwise GPS is checked and the search starts.
                if (mode == AppOpsManager.MODE_IGNORED) {
                    finish();
                } else {
                    //检测GPS
                    if (checkGpsStatus()) {
                        checkBleState(true);
                    }
                }
            }
        }
    }
}
