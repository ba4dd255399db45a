/*
 * Binds Bluetooth printer entries into two row layouts. A scan row shows name, MAC, RSSI with an
 * estimated distance, and connection status. A detail row shows the device picture, battery, a
 * settings entry and a disconnect control. Each BluetoothModel's item type picks the layout
 * registered in the constructor, and convert switches on it. Row clicks go to the
 * ViewClickListener callbacks set by the host, together with the item's position. Battery display
 * reads shared state from the BTPrinterManager singleton. When the model's cached values disagree
 * with it, PrinterManager is asked for a fresh reading, which later updates both the model and the
 * view.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;
import com.talranex.data.devices.setting.PrinterSettingInfo;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.galnotra.android.base_lib.print.bluetooth.BatteryMode;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothHelper;
import com.galnotra.android.edit.ui.utils.DeviceImageLoader;
import com.galnotra.android.widget.BatteryView;

import java.util.List;

import com.galnotra.android.edit.ui.utils.LogUtils;

import printer.DeviceManager;
import printer.PrinterManager;

import app.build3.AppBuildProvider;
import app.bluetooth.impl.BTPrinterManager;

/**
 * 蓝牙设备列表适配器
 */
public class RecyclerBluetoothAdapter extends BaseMultiItemQuickAdapter<BluetoothModel, BaseViewHolder> {

    /**
     * Shared printer connection singleton; its battery level and charge flag are the reference
     * that each item's cached battery values are compared against in getBattery.
     */
    private BTPrinterManager mBlueManager;

    private List<BluetoothModel> data;

    /**
     * Used to resolve the status strings and for the DeviceManager lookups made while binding.
     */
    private Context context;

    /**
     * Each callback receives the clicked view and getItemPosition of the bound item, resolved at
     * click time; while a callback is null, that click only logs.
     */
    private ViewClickListener onDetailClickListener;//详情按钮
    private ViewClickListener onDisconnectedClickLister;//断开连接按钮
    private ViewClickListener onSettingClickLister;//蓝牙设置按钮

    /**
     * When false, scan rows of connected devices are hidden instead of showing the connected
     * label; both shorter constructors pass true.
     */
    private boolean isShowConnectDevices;


    public void setOnDetailClickListener(ViewClickListener mOnClickListener) {
        this.onDetailClickListener = mOnClickListener;
    }

    public void setOnDisconnectedClickLister(ViewClickListener onDisconnectedClickLister) {
        this.onDisconnectedClickLister = onDisconnectedClickLister;
    }

    public void setOnSettingClickLister(ViewClickListener onSettingClickLister) {
        this.onSettingClickLister = onSettingClickLister;
    }

    public RecyclerBluetoothAdapter(List<BluetoothModel> data) {
        this(null, data, true);
    }

    public RecyclerBluetoothAdapter(Context context, List<BluetoothModel> data) {
        this(context, data, true);
    }

    public RecyclerBluetoothAdapter(Context context, List<BluetoothModel> data, boolean isShowConnectDevices) {
        super(data);
        this.context = context;
        this.isShowConnectDevices = isShowConnectDevices;
        mBlueManager = BTPrinterManager.getInstance();

        // One layout is registered per item type, so the multi-item base class inflates the scan
        // row or the detail row according to each model's getItemType.
        addItemType(BluetoothModel.ITEM_TYPE_ITEM, R.layout.item_bluetooth);//蓝牙搜索
        addItemType(BluetoothModel.ITEM_TYPE_DETAIL, R.layout.layout_bluetooth_connection_detail);//蓝牙连接后展开详细说明
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BluetoothModel item) {
        switch (item.getItemType()) {
            case BluetoothModel.ITEM_TYPE_ITEM:{
                //蓝牙搜索
                holder.setGone(R.id.linear_debug, !(AppBuildProvider.get().debugEnable()));
                holder.setText(R.id.tv_ble_address, item.getBluetoothMac());
                int tv_ble_name = R.id.tv_ble_name;
                holder.setText(tv_ble_name, item.getBluetoothName());
                holder.setText(R.id.tv_connect_pair, String.valueOf(item.getBluetoothState()));
                holder.setText(R.id.tv_ble_rssi, item.getRssi() + " dBm");
                // RSSI is converted by BluetoothHelper into a rough distance, shown with an M
                // suffix after FloatMath.retainDecimal rounding.
                double rssiDist = BluetoothHelper.calcDistByRSSI(item.getRssi());
                holder.setText(R.id.tv_ble_rssi_distance, FloatMath.retainDecimal(rssiDist) + " M");
                holder.setText(R.id.tv_ble_type, item.getBluetoothTypeStr());
                int deviceTypeResId = item.getDeviceTypeResId();
                holder.setImageResource(R.id.device_type, deviceTypeResId);

                // In debug builds the name colour flags devices: isJieLiJingZhen9PFDevice items
                // named P21 or P31S turn red, and all others use the default dark colour.
                if (AppBuildProvider.get().debugEnable()) {
                    if (item.isJieLiJingZhen9PFDevice()) {
                        if (item.getBluetoothName().equals(DevicesType.P21.getValue()) || item.getBluetoothName().equals(DevicesType.P31S.getValue())) {
                            holder.setTextColor(tv_ble_name,ContextUtils.getColor(com.talranex.resources.R.color.color_E22F2F));
                        } else {
                            holder.setTextColor(tv_ble_name,ContextUtils.getColor(com.talranex.resources.R.color.color_282828));
                        }
                    } else {
                        holder.setTextColor(tv_ble_name,ContextUtils.getColor(com.talranex.resources.R.color.color_282828));
                    }
                    // The scan record branch runs after the name-based colour, so when a record
                    // exists it decides the final colour: red for a frequency bug, dark for a
                    // normal device, otherwise the app colour.
                    if (item.getScanRecord() != null) {
                        int idManufacturer = R.id.tv_ble_manufacturer;
                        holder.setGone(idManufacturer, false);
                        boolean isFrequencyBug = item.getScanRecord().isFrequencyBug();
                        boolean isNormalDevice = item.getScanRecord().isNormalDevice();
                        holder.setText(idManufacturer,
                                "flag:" + item.getScanRecord().getAdvertiseFlags() +
                                        "\tFrequencyBug:" + item.getScanRecord().isFrequencyBug() +
                                        "\tNormalDevice:" + item.getScanRecord().isNormalDevice());
                        if (isFrequencyBug) {
                            holder.setTextColor(tv_ble_name,ContextUtils.getColor(com.talranex.resources.R.color.color_E22F2F));
                        } else {
                            if (isNormalDevice) {
                                holder.setTextColor(tv_ble_name,ContextUtils.getColor(com.talranex.resources.R.color.color_282828));
                            } else {
                                holder.setTextColor(tv_ble_name,ContextUtils.getColor(com.talranex.resources.R.color.app_color));
                            }
                        }
                    } else {
                        holder.setGone(R.id.tv_ble_manufacturer, true);
                    }
                }

                String connectStatus = "N/A";
                holder.setVisible(R.id.item_bt, true);
                // Holders are recycled, so any earlier status listener and clickability are
                // cleared first; only the connected branch attaches a new one.
                holder.getView(R.id.tv_connect_status).setOnClickListener(null);
                holder.getView(R.id.tv_connect_status).setClickable(false);
                // Connecting and disconnecting share the progress spinner and differ only in the
                // label taken from string resources.
                if (item.getBluetoothState() == BluetoothModel.CONNECTING || item.getBluetoothState() == BluetoothModel.DISCONNECTING) {
                    if (item.getBluetoothState() == BluetoothModel.CONNECTING) {
                        connectStatus = context.getResources().getString(com.talranex.resources.R.string.str_connecting);
                    } else if (item.getBluetoothState() == BluetoothModel.DISCONNECTING) {
                        connectStatus = context.getResources().getString(com.talranex.resources.R.string.str_disconnecting);
                    } else if (item.getBluetoothState() == BluetoothModel.CONNECTED) {
                        connectStatus = context.getResources().getString(com.talranex.resources.R.string.str_connected);
                    }
                    holder.setVisible(R.id.progress, true);
                } else if (item.getBluetoothState() == BluetoothModel.CONNECTED) {
                    // A connected device shows its label as a tappable entry that hides the
                    // spinner and opens the detail row through onDetailClickListener.
                    if (isShowConnectDevices) {
                        holder.setVisible(R.id.item_bt, true);
                        connectStatus = context.getResources().getString(com.talranex.resources.R.string.str_connected);
                        holder.setGone(R.id.progress, true);
                        holder.setText(R.id.tv_connect_status, connectStatus);
                        holder.getView(R.id.tv_connect_status).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("打开折叠蓝牙详情");
                                if (onDetailClickListener != null) {
                                    onDetailClickListener.onClick(holder.getView(R.id.tv_connect_status), getItemPosition(item));
                                }
                            }
                        });
                    } else {
                        // With isShowConnectDevices false, the whole row is gone, so connected
                        // devices drop out of the visible list.
                        holder.setGone(R.id.item_bt, true);
                    }
                } else {
                    // Every other state hides the spinner and shows the prompt to connect.
                    connectStatus = context.getResources().getString(com.talranex.resources.R.string.str_click_connect);
                    holder.setGone(R.id.progress, true);
                }
                holder.setText(R.id.tv_connect_status, connectStatus);
            }
            break;
            case BluetoothModel.ITEM_TYPE_DETAIL:{
                //蓝牙连接成功后的详情布局。
                holder.setVisible(R.id.act_two_inch_bt_connect_layout, true);

                // Device capabilities (image URL, battery support, settings option) are looked up
                // from the advertised Bluetooth name.
                Devices devices = DeviceManager.getInstance(context).initDevicesWithName(item.getBluetoothName());

                holder.setText(R.id.act_two_inch_bt_name_tv, item.getBluetoothName());

                ImageView imageView =(ImageView) holder.getView(R.id.act_two_inch_bt_picture);
                DeviceImageLoader.getInstance().setDeviceImageFormUrl(context, imageView, devices.getDevicesImg());

                holder.setText(R.id.act_two_inch_bt_address_tv, item.getBluetoothMac());

                // The battery view is gone for devices without battery support, and only supported
                // devices go on to read a level.
                holder.setGone(R.id.device_battery, !devices.supportBattery());
                if (devices.supportBattery()) {
                    BatteryView batteryView = holder.getView(R.id.device_battery);
                    getBattery(item, batteryView);
                }

                PrinterSettingInfo printerSettingInfo = devices.getPrinterSettingInfo();
                // The settings entry is visible only when the device's PrinterSettingInfo enables
                // it; its click listener is attached either way.
                holder.setGone(R.id.act_two_inch_bt_setting_tv, !printerSettingInfo.isSettingOptionOpen());
                holder.getView(R.id.act_two_inch_bt_setting_tv).setOnClickListener(v -> {
                    LogUtils.d("跳转蓝牙设置界面");
                    if (onSettingClickLister != null) {
                        onSettingClickLister.onClick(holder.getView(R.id.act_two_inch_bt_setting_tv), getItemPosition(item));
                    }
                });

                //断开蓝牙连接
                holder.getView(R.id.act_two_inch_bt_disconnect_tv).setOnClickListener(v -> {
                    LogUtils.d("断开蓝牙连接");
                    if (onDisconnectedClickLister != null) {
                        onDisconnectedClickLister.onClick(holder.getView(R.id.act_two_inch_bt_disconnect_tv), getItemPosition(item));
                    }
                });
            }
            break;
            default:
        }
    }

    /**
     * Handles only items in CONNECTED state, in three cases. On a first reading (model still 0,
     * manager above 0), the manager's values are shown. When the model and manager agree on level
     * and charge flag, those values are reused and visibility is adjusted. Any other mismatch
     * triggers a fresh query. Example: model 0 with manager 60 takes the first branch; model 60
     * not charging with manager 60 not charging takes the second.
     */
    private void getBattery(BluetoothModel bluetoothModel, BatteryView batteryView) {
        LogUtils.d("获取蓝牙电量：" + bluetoothModel.getBluetoothMac());

        if (bluetoothModel.getBluetoothState() == BluetoothModel.CONNECTED) {// 蓝牙已连接
            LogUtils.d("已经设置过电量" + bluetoothModel.getBattery() + " mBlueManager.getDevicesBattery():" + mBlueManager.getDevicesBattery()
                    + " bluetoothModel.isCharge():" + bluetoothModel.isCharge() + " mBlueManager.isDevicesCharge():" + mBlueManager.isDevicesCharge());

            if (bluetoothModel.getBattery() == 0 && mBlueManager.getDevicesBattery() > 0) {//初次设置设备电量
                LogUtils.d("初次设置电量");
                batteryView.setBatteryAndChargeStatus(mBlueManager.getDevicesBattery(), mBlueManager.isDevicesCharge());
            } else if (bluetoothModel.getBattery() == mBlueManager.getDevicesBattery() && bluetoothModel.isCharge() == mBlueManager.isDevicesCharge()) {// 设置过电量
                LogUtils.d("设置过电量");
                batteryView.setBatteryAndChargeStatus(mBlueManager.getDevicesBattery(), mBlueManager.isDevicesCharge());

                // DeviceManager may hold no current device; in that case visibility is left as it
                // was and the method ends.
                if (DeviceManager.getInstance(context).getDevices() == null) {
                    LogUtils.w("设备信息被清除");
                    return;
                }
                if (DeviceManager.getInstance(context).getDevices().supportBattery()) {
                    // A level of 0 while not charging hides the indicator; a non-zero level or a
                    // charging flag keeps it visible.
                    if (!mBlueManager.isDevicesCharge() && mBlueManager.getDevicesBattery() == 0) {
                        batteryView.setVisibility(View.GONE);
                    } else {
                        batteryView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // The query's command mode follows the current device: AY command devices use the
                // AY mode, YX or two-inch YX devices use YX, and anything else, including no
                // current device, keeps the EZ normal default.
                BatteryMode mode = BatteryMode.BATTERY_MODE_EZ_NORMAL;
                Devices devices = DeviceManager.getInstance(context).getDevices();
                if (devices != null) {
                    devices.getPrintModel();
                    if (devices.isAYCommand()) {
                        mode = BatteryMode.BATTERY_MODE_AY;
                    } else if (devices.isYXCommand() || devices.isYXTwoInchCommand()) {
                        mode = BatteryMode.BATTERY_MODE_YX;
                    }
                }
                //需要重新获取一次电量
                PrinterManager.getInstance(ContextUtils.getContext()).getBattery(new PrinterManager.PrintCallback() {
                    @Override
                    public void getSuccess() {
                        int battery = BTPrinterManager.getInstance().getDevicesBattery();
                        boolean isCharging = BTPrinterManager.getInstance().isDevicesCharge();

                        bluetoothModel.setBattery(battery);
                        bluetoothModel.setCharge(isCharging);
                        batteryView.setBatteryAndChargeStatus(battery, isCharging);
                    }

                    @Override
                    public void getError(int error) {
                        // On failure the view first shows an empty, non-charging battery before
                        // its visibility is decided.
                        batteryView.setBatteryAndChargeStatus(0, false);

                        // The view is hidden only when error 1005 matches the not-charging flag
                        // and the level is 0.
                        if (DeviceManager.getInstance(context).getDevices() != null
                                && DeviceManager.getInstance(context).getDevices().supportBattery()
                                && (error == 1005) == !mBlueManager.isDevicesCharge()
                                && mBlueManager.getDevicesBattery() == 0) {
                            batteryView.setVisibility(View.GONE);
                        } else {
                            batteryView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void getComplete() {

                    }
                }, mode);
            }
        }
    }

    /**
     * Row button callback that receives the clicked view and the adapter position of the bound
     * item.
     */
    public interface ViewClickListener {
        void onClick(View view, int position);
    }

}
