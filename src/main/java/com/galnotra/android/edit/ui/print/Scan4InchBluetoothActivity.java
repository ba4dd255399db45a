/*
 * Bluetooth device picker that runs classic discovery through the ClassicBluetoothManager
 * singleton and shows found devices in a sorted list. It closes itself with RESULT_OK once a
 * device reports status 4. initView registers this activity as the manager's listener, onDestroy
 * clears it again, and onResume and onPause are forwarded to the manager. Found devices arrive in
 * onFound and status updates in onStatusChanged, and both redraw the list. A tap either connects
 * the device or, when its status is 4, asks for confirmation before disconnecting; the scan button
 * empties the list and restarts discovery.
 */
package com.galnotra.android.edit.ui.print;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alsarel.printer.R;
import com.talranex.data.Bluetooth4InchDevice;
import log.Logger;
import com.galnotra.android.base_lib.print.bluetooth.ClassicBluetoothManager;
import com.galnotra.android.base_lib.print.callback.ClassicBluetoothListener;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.adapter.Bluetooth4InchAdapter;
import com.galnotra.android.edit.ui.utils.Permission;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.image.internal.utils.UIUtils;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class Scan4InchBluetoothActivity extends BaseActivity implements ClassicBluetoothListener {
    
    private RecyclerView recyclerView;
    private BaseTextView tvScan;
    
    private Bluetooth4InchAdapter listAdapter;
    
    private final List<Bluetooth4InchDevice> devList = new ArrayList<>();
    
    @Override
    public String initTitle() {
        return this.getString(R.string.str_connect);
    }
    
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView() {
        // A missing "intent_from" value falls back to an empty string, and the value is only
        // logged.
        String from = getIntent().getExtras().getString("intent_from", "");
        Logger.d("from:" + from);
        setLeftImageIcon(R.mipmap.icon_cancel);
        initViews();
        ClassicBluetoothManager.getInstance().init(mContext);
        ClassicBluetoothManager.getInstance().setListener(this);
        
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 starts discovery only if Permission.validatePermission accepts the grant
        // results; other codes are ignored.
        switch (requestCode) {
            case 1:
                if (Permission.validatePermission(grantResults)) {
                    ClassicBluetoothManager.getInstance().doStartDiscovery();
                }
                break;
            default:
        }
        
    }
    
    
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initViews() {
        
        recyclerView = findViewById(R.id.rv_list);
        tvScan = findViewById(R.id.tvScan);
        
        // The adapter reads devList directly, so every later change is made to that same list and
        // followed by a notify.
        listAdapter = new Bluetooth4InchAdapter(devList, R.layout.item_4inch_scan);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setAnimationEnable(true);
        listAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        listAdapter.setUseEmpty(true);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(0, R.drawable.bg_transparent, UIUtils.dp2px(mContext, 10), mContext);
        recyclerView.addItemDecoration(recycleViewDivider);
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A device with status 4 opens the disconnect dialog. Any other status starts a
                // connection to that device and redraws the list.
                if (devList.get(position).getStatus() == 4) {
                    brokenBluetooth(position);
                } else {
                    ClassicBluetoothManager.getInstance().connected(devList.get(position).getDevice());
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
        
        tvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新扫描
                devList.clear();
                listAdapter.notifyDataSetChanged();
                // Discovery is stopped before it is started again. Because the list was just
                // cleared, every device the new scan finds passes the contains check in onFound
                // again.
                ClassicBluetoothManager.getInstance().stopDiscovery();
                ClassicBluetoothManager.getInstance().doStartDiscovery();
                tvScan.setText(R.string.str_refresh);
                tvScan.setText(R.string.str_refresh);
            }
        });
        
        addConnectedDevice();
    }
    
    /**
     * Only logs when the manager reports a connection while the list is still empty; it adds
     * nothing to the list. It is called at setup and on every found device.
     */
    private void addConnectedDevice() {
        if (ClassicBluetoothManager.getInstance().isConnected() && devList.isEmpty()) {
            Logger.d("已经成功连接蓝牙");
        }
    }
    
    
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void brokenBluetooth(int position) {
        final Bluetooth4InchDevice dev = devList.get(position);
        new CoolDialog.Builder(mContext)
                .setTitle(getString(R.string.str_tip))
                .setMessage(getString(R.string.str_disconnect_message))
                .setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), (dialog, i) -> dialog.dismiss())
                .setSure(getString(R.string.str_sure),
                        getResources().getColor(R.color.app_color), (dialog, j) -> {
                            // The manager is told to disconnect first, and the matching row is
                            // then reset to status 0 on the UI thread.
                            dialog.dismiss();
                            ClassicBluetoothManager.getInstance().disConnected();
                            // The device is read by position before the dialog opens, so list
                            // changes in between do not affect which device is reset.
                            devList.stream()
                                    .filter(item -> item.getDevice().getAddress().equals(dev.getDevice().getAddress()))
                                    .findFirst()
                                    .ifPresent(lastDevice -> {
                                        runOnUiThread(() -> {
                                            lastDevice.setStatus(0);
                                            listAdapter.notifyDataSetChanged();
                                        });
                                    });
                        }).build()
                .show();
    }
    
    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_scan_4inch;
    }
    
    @Override
    public void onDestroy() {
        // Clearing the listener stops the singleton manager from calling back into this activity
        // after it is destroyed.
        ClassicBluetoothManager.getInstance().setListener(null);
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ClassicBluetoothManager.getInstance().onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        ClassicBluetoothManager.getInstance().onPause();
    }
    
    @Override
    public void onFound(BluetoothDevice device, int nRssi) {
        addConnectedDevice();
        Bluetooth4InchDevice dev = new Bluetooth4InchDevice(device, nRssi);
        // Duplicates are decided by Bluetooth4InchDevice's own equals. A new device is added and
        // the list is re-sorted by its natural ordering before redrawing.
        if (!devList.contains(dev)) {
            devList.add(dev);
            Collections.sort(devList);
            listAdapter.notifyDataSetChanged();
        }
    }
    
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onStatusChanged(BluetoothDevice device, final int status) {
        Logger.d("status:" + status);
        // The row is matched by device address, so a status for a device not in the list changes
        // nothing. The status update and redraw are posted to the UI thread.
        devList.stream()
                .filter(item -> item.getDevice().getAddress().equals(device.getAddress()))
                .findFirst()
                .ifPresent(lastDevice -> {
                    runOnUiThread(() -> {
                        lastDevice.setStatus(status);
                        listAdapter.notifyDataSetChanged();
                    });
                });
        
        // 蓝牙已连接以后直接返回上一页
        if (status == 4) {
            // The screen returns RESULT_OK, and the finish runs 500 ms after the row update is
            // posted.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }, 500);
        }
        
    }
}
