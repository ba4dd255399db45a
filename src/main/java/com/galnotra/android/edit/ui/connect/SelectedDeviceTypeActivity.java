/*
 * Lets the user switch the current printer type from a vertical list, with a large image of the
 * highlighted model above it. initView takes the stored device, or the first configured printer
 * when none is stored, then fills the list and builds the adapter. The adapter's bind step marks
 * the matching entry, shows its image and enables OK. Tapping an entry moves the selection and the
 * image. OK saves the choice in DeviceManager and closes the screen.
 */
package com.galnotra.android.edit.ui.connect;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.devices.Devices;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.utils.DeviceImageLoader;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import printer.DeviceManager;

import app.printer.PrinterCommander;

/**
 * 设备选择类型
 */
public class SelectedDeviceTypeActivity extends BaseActivity implements View.OnClickListener {
    private List<Devices> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private BaseQuickAdapter<Devices, BaseViewHolder> adapter;
    private BaseTextView tvOK;
    private Devices mSelectDevices;
    private DeviceManager devicesManager;
    /**
     * Position of the preselected device, taken from indexOf; it is -1 when no entry equals it,
     * and only values above 2 trigger a scroll.
     */
    private int mDefaultIndex = 0;
    /**
     * Large preview image at the top, updated on start, whenever the matching row is bound, and on
     * each tap.
     */
    private ImageView deviceImg;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_selecte_device_type;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.title_switch_devices);
    }

    @Override
    public void initView() {
        devicesManager = DeviceManager.getInstance(mContext);
        recyclerView = findViewById(com.talranex.app.common.R.id.recyclerview);
        tvOK = findViewById(com.talranex.app.common.R.id.tv_ok);
        tvOK.setEnabled(false);
        deviceImg = findViewById(com.talranex.app.common.R.id.img_device_img);
        tvOK.setOnClickListener(this);
        // A stored device enables OK at once. Otherwise the first configured printer becomes the
        // default (get(0) needs at least one entry), and OK is enabled later when its row is
        // bound.
        if (devicesManager.isSelectedDevice()) {
            mSelectDevices = devicesManager.getDevices();
            DeviceImageLoader.getInstance().setDeviceImageFormUrl(mContext, deviceImg, mSelectDevices.getDevicesImg());
            okClickEnable();
        } else {
            mSelectDevices = devicesManager.initDevicesWithName(DeviceConfigManager.getInstance().getPrinterDataList().get(0).getDeviceName());
        }

        // mSelectDevices must be set before the list is filled so mDefaultIndex can be computed,
        // and the list must be filled before the adapter is created.
        initDevicesList();
        initAdapter();
    }

    private void initDevicesList() {
        list.clear();
        List<Devices> originList = devicesManager.convertPrintDataToDevices();
        list.addAll(originList);
        if (mSelectDevices != null) {
            // 取选中设备的序号
            mDefaultIndex = list.indexOf(mSelectDevices);
        }
    }


    private void initAdapter() {
        (adapter = new BaseQuickAdapter<Devices, BaseViewHolder>(com.talranex.app.common.R.layout.item_selecte_device_type, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, Devices item) {
                ImageView image_selected = baseViewHolder.getView(com.talranex.app.common.R.id.img_selected);
                TextView tv_content = baseViewHolder.getView(com.talranex.app.common.R.id.tv_content);
                RelativeLayout rl_bg = baseViewHolder.getView(com.talranex.app.common.R.id.rl_bg);
                // Binding sets the flag on the entry equal to mSelectDevices but never clears
                // flags on other entries; after a tap, the click handler has already cleared them
                // all.
                if (item.equals(mSelectDevices)) {
                    // 选中了当前的设备
                    item.setSelected(true);
                    okClickEnable();
                    DeviceImageLoader.getInstance().setDeviceImageFormUrl(SelectedDeviceTypeActivity.this.mContext, deviceImg, item.getDevicesImg());
                }
                image_selected.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
                tv_content.setText(item.getDevicesName());
                rl_bg.setSelected(item.isSelected());
                if (item.isSelected()) {
                    tv_content.setTextColor(SelectedDeviceTypeActivity.this.getResources().getColor(com.talranex.resources.R.color.white));
                } else {
                    tv_content.setTextColor(SelectedDeviceTypeActivity.this.getResources().getColor(com.talranex.resources.R.color.color_666666));
                }
            }

        }).setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        // Adds a 15 dp white divider between rows, with dp converted to pixels for the screen
        // density.
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(mContext, 0, PrinterCommander.dp2px(mContext, 15.0F), ContextCompat.getColor(mContext, com.talranex.resources.R.color.white));
        recyclerView.addItemDecoration(recycleViewDivider);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Logger.d("CheckedStatus:" + list.get(position).isSelected(), "position:" + position);
                // Clears every flag first, so exactly one row shows as selected after the full
                // refresh.
                for (Devices devices : list) {
                    devices.setSelected(false);
                }
                Devices devices = list.get(position);
                devices.setSelected(true);
                mSelectDevices = devices;
                adapter.notifyDataSetChanged();
                // 更换图片展示
                DeviceImageLoader.getInstance().setDeviceImageFormUrl(SelectedDeviceTypeActivity.this.mContext, deviceImg, devices.getDevicesImg());
                okClickEnable();
            }
        });

        // Example: at index 1 the row is already near the top, so there is no scroll; at index 7
        // the list jumps to it; at -1 (not found) nothing happens.
        if (mDefaultIndex > 2) {
            recyclerView.scrollToPosition(mDefaultIndex);
        }

    }

    private void okClickEnable() {
        tvOK.setEnabled(true);
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == com.talranex.app.common.R.id.tv_ok) {
            // 设备选择完毕
            if (mSelectDevices == null)
                return;

            // Saves the chosen device as the current one and closes the screen; no result is set
            // for the caller.
            devicesManager.setDevices(mSelectDevices);
            finish();
        }
    }
}
