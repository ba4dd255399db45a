/*
 * Scans for classic Bluetooth devices, lists them and opens a serial connection to the device the
 * user taps, logging any bytes it sends back. initView registers the discovery and adapter-state
 * listeners on the ClassicBluetooth singleton, then builds the list and starts a scan at once.
 * Each scan runs for SCAN_TIMEOUT, whether it is automatic, pulled down or restarted from the
 * empty view. A delayed task on the main-thread handler ends it and decides whether to show the
 * empty view. A tap replaces any previous connection, a successful connect starts a
 * DataListenerRunner, and onDestroy stops all of this.
 */
package com.galnotra.android.zhprint.home.test;

import android.annotation.SuppressLint;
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
import com.talranex.app.common.R;
import com.talranex.data.SppDevice;
import com.talranex.uitils.HexUtils;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.bluetooth.classic.BluetoothStateListen;
import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;
import com.printer.psdk.device.bluetooth.classic.ConnectListener;
import com.printer.psdk.device.bluetooth.classic.Connection;
import com.printer.psdk.device.bluetooth.classic.DiscoveryListen;
import com.printer.psdk.device.bluetooth.classic.SocketConnection;
import com.printer.psdk.frame.father.listener.DataListener;
import com.printer.psdk.frame.father.listener.DataListenerRunner;
import com.printer.psdk.frame.father.listener.ListenAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 这里当我们有打印机了 怎么在安卓手机上扫描出来并且连接上
 */
public class TestBluetoothActivity extends BaseActivity {

    /**
     * Length of one scan in milliseconds; the timeout task posted with it stops discovery after
     * 8000 ms, that is 8 seconds.
     */
    private static final long SCAN_TIMEOUT = 8000;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout emptyRoot;
    private BaseQuickAdapter<SppDevice, BaseViewHolder> adapter;
    /**
     * List the adapter is built over; changes here reach the screen only after
     * notifyDataSetChanged, and it is cleared together with uniqueDevice before each new scan.
     */
    private List<SppDevice> scanResultMLD = new ArrayList<>();

    /**
     * Current connection; connectBtDevice disconnects it before replacing it, and onDestroy
     * disconnects it during teardown.
     */
    private Connection connection;
    // 是否正在刷新中
    private boolean isRefreshing = false;
    /**
     * Bound to the main looper so the scan-timeout tasks run on the UI thread, where they may
     * touch views; onDestroy removes every pending task from it.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * 按设备的 hashCode 记录已发现的设备, 用于去重
     */
    private HashMap<Integer, SppDevice> uniqueDevice = new HashMap<>();
    /**
     * Reader for data coming back from the connected device, kept so it can be stopped when a new
     * connection succeeds or the screen is destroyed.
     */
    private DataListenerRunner dataListenerRunner;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_test_bluetooth;
    }

    @Override
    public String initTitle() {
        return "蓝牙测试界面";
    }

    @Override
    public void initView() {

        refreshLayout = findViewById(R.id.srl_scan);//主界面布局
        recyclerView = findViewById(R.id.rc_device_list);//搜索出来的蓝牙列表
        emptyRoot = findViewById(R.id.empty_view);//未发现设备界面

        // Listeners are registered before initList, because initList ends with autoRefresh, which
        // starts discovery right away.
        initBluetooth();
        initList();
    }

    /**
     * 初始化蓝牙
     */
    private void initBluetooth() {

        // 初始化蓝牙基本配置
        ClassicBluetooth.getInstance().initialize(mContext);

        //设置设备发现监听
        ClassicBluetooth.getInstance().setDiscoveryListener(discoveryListener);
        //设置蓝牙开启状态监听
        ClassicBluetooth.getInstance().setBluetoothStateListener(bluetoothStateListen);
    }

    /**
     * 初始化设备列表
     */
    private void initList() {

        // The adapter is built over scanResultMLD, and the rest of the code changes that list and
        // then notifies the adapter to refresh the rows.
        adapter = new BaseQuickAdapter<SppDevice, BaseViewHolder>(R.layout.item_device_list, scanResultMLD) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, SppDevice item) {
                // Each row shows name, MAC address and signal strength; for example an rssi of -60
                // is shown as "-60 dBm".
                helper.setText(R.id.tv_bluetooth_name, item.getBluetoothName());
                helper.setText(R.id.tv_bluetooth_address, item.getBluetoothMac());
                helper.setText(R.id.tv_bluetooth_rssi, item.getRssi() + " dBm");

                TextView connectStatus = helper.getView(R.id.tv_bluetooth_connect_status);
                ProgressBar progressBar = helper.getView(R.id.progress_bluetooth);
            }
        };

        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        RecycleViewDivider dividerItemDecoration = new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.decoration_divider);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
                // The position indexes scanResultMLD directly, which lines up with the rows
                // because the adapter was built over that same list.
                connectBtDevice(scanResultMLD.get(position).getBluetoothDevice());
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger2.LOG.d("onRefresh isRefreshing:" + isRefreshing);

                // isRefreshing blocks a second scan while one is running; a pull during a scan
                // only hides the spinner and leaves the running scan and its timeout in place.
                if (!isRefreshing) {
                    // Both the list and uniqueDevice are cleared, so devices seen before can
                    // appear again in this scan.
                    scanResultMLD.clear();
                    uniqueDevice.clear();
                    adapter.notifyDataSetChanged();
                    startScanDev();
                    isRefreshing = true;
                    // The timeout task checks isRefreshing again, so a task that fires after the
                    // flag has already been cleared leaves the screen alone.
                    mUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isRefreshing) {
                                refreshLayout.setRefreshing(false);
                                isRefreshing = false;
                                stopScan();
                                // After the scan window the empty view replaces the list only when
                                // nothing was found, that is when scanResultMLD has zero entries.
                                controlEmpty(scanResultMLD.isEmpty());
                            }
                        }
                    }, SCAN_TIMEOUT);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        // Starts the first scan as soon as the list is ready, so the user does not have to pull.
        autoRefresh();
    }

    /**
     * 自动刷新
     */
    private void autoRefresh() {
        // The flag and the spinner are set by hand, because a programmatic setRefreshing(true)
        // does not call onRefresh.
        isRefreshing = true;
        refreshLayout.setRefreshing(true);
        startScanDev();

        // Same timeout logic as the pull path: after SCAN_TIMEOUT the scan is stopped and the
        // empty view is shown or hidden.
        mUIHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (isRefreshing) {
                    refreshLayout.setRefreshing(false);
                    isRefreshing = false;
                    stopScan();
                    controlEmpty(scanResultMLD.isEmpty());
                }

            }
        }, SCAN_TIMEOUT);
    }

    /**
     * 当前没有数据的时候 显示一个提示
     */
    private void controlEmpty(boolean isShowEmpty) {
        // The empty view and the list are always shown opposite each other.
        emptyRoot.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(!isShowEmpty ? View.VISIBLE : View.GONE);

        if (isShowEmpty) {
            // Tapping the empty view swaps back to the list, clears old results and starts a new
            // automatic scan; the listener is set again on each empty result, replacing the
            // previous one.
            emptyRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    emptyRoot.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);

                    // 清空已有数据
                    scanResultMLD.clear();
                    uniqueDevice.clear();
                    autoRefresh();
                }
            });

        }
    }

    /**
     * 开始扫描
     */
    private void startScanDev() {
        Logger2.LOG.d("startScanDev");
        // Found devices arrive later through discoveryListener, not as a result of this call.
        ClassicBluetooth.getInstance().startDiscovery();
    }

    /**
     * 停止扫描
     */
    private void stopScan() {
        Logger2.LOG.d("stopScan");
        // Called from the timeout tasks and from onDestroy, whether or not a scan is running at
        // that moment.
        ClassicBluetooth.getInstance().stopDiscovery();
    }

    /**
     * 连接蓝牙设备
     */
    private void connectBtDevice(BluetoothDevice device) {
        // A null device is ignored, so tapping an entry without a BluetoothDevice does nothing.
        if (device == null) {
            return;
        }

        // An earlier connection that is still connected or not yet released is disconnected before
        // the field is overwritten with the new one.
        if (connection != null && (connection.isConnected() || !connection.isReleased())) {
            connection.disconnect();
        }

        //创建一个连接
        connection = ClassicBluetooth.getInstance().createConnection(device
                , new ConnectListener() {
            //连接成功回调
            @Override
            public void onConnectSuccess(ConnectedDevice connectedDevice) {
                Logger2.LOG.d("onConnectSuccess  deviceName:%s  connectionState:%s"
                        , connectedDevice.deviceName()
                        , connectedDevice.connectionState()
                                         .name());

                // Data listening starts only after a successful connect, using the ConnectedDevice
                // this callback supplies.
                dataListen(connectedDevice);
            }

            //连接失败回调
            @Override
            public void onConnectFail(String str, Throwable th) {
                //throwable连接蓝牙服务端的过程中出现的异常
                //str异常的自定义的描述信息
                Logger2.LOG.e("onConnectFail str%s  th:%s:"
                        , str
                        , th.getMessage());
            }

            //连接状态发生改变的监听
            @SuppressLint("MissingPermission")
            @Override
            public void onConnectionStateChanged(BluetoothDevice device, int state) {
                Logger2.LOG.d("onConnectionStateChanged state:%d"
                        , state);

                String st;
                // Maps the numeric state to a label for the log below; of these states, only 0 and
                // 4 also show a toast, an error and a success message respectively.
                switch (state) {
                    case 0:
                        st = "连接断开";
                        toastError(st);
                        break;
                    case 1:
                        st = "连接中";
                        break;
                    case 2:
                        st = "配对中...";
                        break;
                    case 3:
                        st = "配对成功";
                        break;
                    case 4:
                        st = "连接成功";
                        toastSuccess(st);
                        break;
                    case 5:
                        st = "连接已销毁";
                        break;
                    default:
                        st = "黑人?????";
                        break;
                }

                // Logs the label together with the device name and address.
                Logger2.LOG.d("onConnectionStateChanged state:%s  Name:%s    Address:%s"
                        , st
                        , device.getName()
                        , device.getAddress());
            }

            //连接失败回调(带设备、通道与UUID)
            @Override
            public void onConnectFail(BluetoothDevice device, SocketConnection socketConnection, UUID serverUUID, ConnectedDevice connectedDevice) {
                // This overload only logs a warning; the device, socket, UUID and connected device
                // it receives are not used.
                Logger2.LOG.w("onConnectFail");
            }
        });

        //开始连接， SPP_UUID 是连接蓝牙服务端的UUID
        connection.connect(Connection.SPP_UUID);
    }

    /**
     * 当前的监听器, 搜索设备 设备出现异常的回调, 开始搜索 结束搜索
     */
    private final DiscoveryListen discoveryListener = new DiscoveryListen() {
        @SuppressLint("MissingPermission")
        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi) {
            Logger2.LOG.d("onDeviceFound:" + device.getName() + " " + device.getAddress());
            //封装扫描到的设备
            SppDevice sppDevice = new SppDevice(device, rssi);
            // A null or empty name is replaced with "N/A", so no row shows a blank name.
            if (device.getName() != null && !device.getName()
                                                   .isEmpty()) {
                sppDevice.setBluetoothName(device.getName());
            }
            else {
                sppDevice.setBluetoothName("N/A");
            }
            sppDevice.setBluetoothMac(device.getAddress());

            //去重复,这里我们按照自己啊定义的设备的HashCode,  一个设备只能在列表中出现1次
            if (!uniqueDevice.containsKey(sppDevice.hashCode())) {
                // The key is recorded, then the device is appended and the list refreshed; a later
                // sighting with the same hash code is only logged, so the row keeps the rssi from
                // its first sighting.
                uniqueDevice.put(sppDevice.hashCode(), sppDevice);
                scanResultMLD.add(sppDevice);
                adapter.notifyDataSetChanged();
            }
            else {
                Logger2.LOG.w("重复设备:" + sppDevice.toString());
            }
        }

        @Override
        public void onDiscoveryError(int errorCode, String errorMsg) {
            Logger2.LOG.d("errorCode:" + errorCode + "errorMsg:" + errorMsg);
            // Each known code is logged under its own name; codes outside 0 to 3 get only the
            // generic line above.
            switch (errorCode) {
                case 0:
                    Logger2.LOG.e("ERROR_LACK_LOCATION_PERMISSION");
                    break;
                case 1:
                    Logger2.LOG.e("ERROR_LOCATION_SERVICE_CLOSED");
                    break;
                case 2:
                    Logger2.LOG.e("ERROR_SCAN_FAILED");
                    break;
                case 3:
                    Logger2.LOG.e("ERROR_LACK_SCAN_PERMISSION");
                    break;
            }
        }

        @Override
        public void onDiscoveryStart() {
            Logger2.LOG.d("onDiscoveryStart");
        }

        //扫描结束的回调
        @Override
        public void onDiscoveryStop() {
            // Only logs; the end of a scan is handled by the timeout tasks, not by this callback.
            Logger2.LOG.d("onDiscoveryStop");
        }
    };

    //蓝牙开启状态监听
    private final BluetoothStateListen bluetoothStateListen = new BluetoothStateListen() {

        @Override
        public void onBluetoothAdapterStateChanged(int state) {
            //state  等于 BluetoothAdapter.STATE_OFF 或者  等于 BluetoothAdapter.STATE_ON 代表当前蓝牙的状态
            Logger2.LOG.e("onBluetoothAdapterStateChanged:" + state);
        }
    };

    /**
     * 释放掉这个链接
     */
    @Override
    public void onDestroy() {
        // The shared singleton's listeners are set to null before teardown, so they stop pointing
        // at this activity's listener objects.
        ClassicBluetooth.getInstance().setBluetoothStateListener(null);
        ClassicBluetooth.getInstance().setDiscoveryListener(null);

        // The runner exists only if a connection has succeeded, hence the null check.
        if (dataListenerRunner !=null) {
            dataListenerRunner.stop();
        }

        //若正在遍历 尝试停止扫描
        stopScan();
        //若已连接或连接未释放，断开连接
        if (connection != null) {
            if (connection.isConnected() || !connection.isReleased()) {
                connection.disconnect();
            }
        }
        // Drops any pending scan-timeout task, so it cannot touch views after the activity is
        // gone.
        mUIHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void dataListen(ConnectedDevice device) {

        ListenAction listenAction = new ListenAction() {
            @Override
            public void action(byte[] result) {
                // A null or empty payload is logged as an error; otherwise the bytes are logged as
                // a decimal array and as hex, with their length.
                if (result != null && result.length > 0) {
                    Logger2.LOG.d("BluetoothSocket <------receive:固件回传的数据:%s\nHEX:%s\nLength:%d", Arrays.toString(result),
                            HexUtils.str2HexStr(result), result.length);
                }
                else {
                    Logger2.LOG.e("固件回传的数据 result:null");
                }
            }
        };

        // A runner left from an earlier connection is stopped first, so it does not keep running
        // alongside the new one.
        if (dataListenerRunner != null) {
            dataListenerRunner.stop();
        }
        // The new runner starts at once and hands each received buffer to listenAction.
        dataListenerRunner = DataListener.with(device)
                                         .listen(listenAction)
                                         .start();
    }

}
