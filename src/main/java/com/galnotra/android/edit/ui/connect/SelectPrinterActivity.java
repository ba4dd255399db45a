/*
 * Lists the printer models in a two-column grid and lets the user pick one; a PrinterAction passed
 * in the launch intent sets what the pick means. initView reads the action and an optional device
 * name, works out a preselected device, and fills the list from DeviceManager. It then highlights
 * that device and scrolls to it. Tapping a cell moves the single selection and enables OK.
 * Depending on the action, OK then opens the beginner guide for the device, stores it as the
 * current device, or returns its name and image to the caller as a result.
 */
package com.galnotra.android.edit.ui.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.Constant.PrinterAction;
import com.galnotra.android.edit.ui.utils.Constant.SelectDeviceGuide;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.utils.DeviceImageLoader;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.GuideWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import app.build3.AppBuildProvider;

import printer.ActivityStack;
import printer.DeviceManager;

import util.StringUtils2;

/**
 * 設備類別分類
 * 使用场景：見 {@link PrinterAction}
 */
public class SelectPrinterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Defaults to SELECT_DEVICE but is overwritten from the intent, and becomes null when the
     * intent's type matches no constant.
     */
    private PrinterAction action = PrinterAction.SELECT_DEVICE;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place rather than
     * replaced.
     */
    private List<Devices> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private BaseQuickAdapter<Devices, BaseViewHolder> adapter;
    private BaseTextView tvOK;
    private Devices mSelectDevices;
    private DeviceManager devicesManager;
    private String deviceName;
    /**
     * Makes item taps do nothing until initAdapter has applied the initial selection; initAdapter
     * clears it at its end.
     */
    private boolean isFirstInit = true;

    /**
     * Convenience overload that passes an empty device name, which the BEGINNER_GUIDE and
     * TEMPLATE_BACKUP branches of initView treat as no preset name.
     */
    public static Intent createSelectPrinterType(Context context, PrinterAction action) {
        Intent intent = createSelectPrinterType(context, action, "");
        Logger.d(intent);
        return intent;
    }

    public static Intent createSelectPrinterType(Context context, PrinterAction action, String deviceName) {
        Intent intent = new Intent(context, SelectPrinterActivity.class);
        // The action travels as its integer type and is mapped back to a constant in
        // getPrinterActionFromIntent.
        intent.putExtra("actionType", action.getType());
        intent.putExtra("DeviceName", deviceName);
        return intent;
    }


    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_selecte_printer;
    }

    /**
     * Scans the PrinterAction values for one whose type equals the "actionType" extra (0 when
     * absent), returning the first match or null if none matches.
     */
    public PrinterAction getPrinterActionFromIntent(Intent intent) {
        int actionType = intent.getIntExtra("actionType", 0);
        PrinterAction printerAction = null;
        for (PrinterAction action : PrinterAction.values()) {
            if (action.getType() == actionType) {
                printerAction = action;
                break;
            }
        }
        return printerAction;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_select_a_printer);
    }

    @Override
    public void initView() {
        tvOK = findViewById(com.talranex.app.common.R.id.tv_ok);
        tvOK.setEnabled(false);
        tvOK.setOnClickListener(this);

        recyclerView = findViewById(com.talranex.app.common.R.id.recyclerview);
        if (getIntent() != null) {
            deviceName = getIntent().getStringExtra("DeviceName");
            action = getPrinterActionFromIntent(getIntent());
        }
        devicesManager = DeviceManager.getInstance(mContext);
        // SELECT_DEVICE starts from the stored device, or otherwise from the first configured
        // printer; that get(0) needs the printer data list to hold at least one entry.
        if (action == PrinterAction.SELECT_DEVICE) {
            if (devicesManager.isSelectedDevice()) {
                mSelectDevices = devicesManager.getDevices();
            } else {
                mSelectDevices = devicesManager.initDevicesWithName(DeviceConfigManager.getInstance().getPrinterDataList().get(0).getDeviceName());
            }
        } else if (action == PrinterAction.BEGINNER_GUIDE || action == PrinterAction.TEMPLATE_BACKUP) {
            // For the guide and backup actions, a non-empty name from the intent beats the stored
            // device, which beats the first configured printer. Example: launched with "" while a
            // device is stored, the stored one is preselected.
            if (!StringUtils2.isEmpty(deviceName)) {
                mSelectDevices = devicesManager.initDevicesWithName(deviceName);
            } else if (devicesManager.isSelectedDevice()) {
                mSelectDevices = devicesManager.getDevices();
            } else {
                mSelectDevices = devicesManager.initDevicesWithName(DeviceConfigManager.getInstance().getPrinterDataList().get(0).getDeviceName());
            }
        }
        // OK is enabled up front only when a preselection exists. With a null action no branch
        // above runs, so OK stays disabled until the user taps a cell.
        if (mSelectDevices != null) {
            okClickEnable();
        }
        // The list must be filled before the adapter is built, since initAdapter marks and scrolls
        // by list position.
        initDevicesList();
        initAdapter();
        int selectDeviceIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            // Matching relies on Devices.equals; with a null mSelectDevices nothing matches and no
            // scroll happens.
            if (list.get(i).equals(mSelectDevices)) {
                list.get(i).setSelected(true);
                selectDeviceIndex = i;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        if (selectDeviceIndex != -1) {
            recyclerView.scrollToPosition(selectDeviceIndex);
        }
    }


    private void initDevicesList() {
        list.clear();
        list.addAll(devicesManager.convertPrintDataToDevices());
    }


    private void initAdapter() {

        (adapter = new BaseQuickAdapter<Devices, BaseViewHolder>(com.talranex.app.common.R.layout.item_selecte_printer, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, Devices item) {
                LinearLayout layout = baseViewHolder.getView(com.talranex.app.common.R.id.layout_border);
                ImageView image_device = baseViewHolder.getView(com.talranex.app.common.R.id.image_device);
                ImageView icon_selected = baseViewHolder.getView(com.talranex.app.common.R.id.icon_selected);
                TextView textView = baseViewHolder.getView(com.talranex.app.common.R.id.text_device_name);
                DeviceImageLoader.getInstance().setDeviceImageFormUrl(SelectPrinterActivity.this.mContext, image_device, item.getDevicesImg());
                textView.setText(item.getDevicesName());
                layout.setSelected(item.isSelected());
                icon_selected.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            }

        }).setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        // Two columns, so for example index 5 sits in the third row, right cell.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

        recyclerView.setAdapter(adapter);

        int selectDeviceIndex = -1;
        // Sets every flag, true only for the entry equal to mSelectDevices, so flags left on
        // shared Devices objects from earlier do not show as extra selections.
        for (int i = 0; i < list.size(); i++) {
            Devices devices = list.get(i);
            if (devices.equals(mSelectDevices)) {
                devices.setSelected(true);
                selectDeviceIndex = i;
            } else {
                devices.setSelected(false);
            }
        }
        if (selectDeviceIndex != -1) {
            adapter.notifyItemChanged(selectDeviceIndex);
        }
        // From here on taps are handled; the click listener is attached below.
        isFirstInit = false;
        if (selectDeviceIndex != -1) {
            recyclerView.scrollToPosition(selectDeviceIndex);
        }
        adapter.notifyDataSetChanged();


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (isFirstInit)
                    return;
                Logger.d("CheckedStatus:%b    position:%d", list.get(position).isSelected(), position);
                // Clears all flags before setting the tapped one, which keeps exactly one cell
                // selected; the full refresh redraws both the old and the new cell.
                for (Devices devices : list) {
                    devices.setSelected(false);
                }
                Devices devices = list.get(position);
                devices.setSelected(true);
                mSelectDevices = devices;
                adapter.notifyDataSetChanged();
                okClickEnable();
            }
        });

    }

    private void okClickEnable() {
        tvOK.setEnabled(true);
    }


    /**
     * 新手引导
     */
    public void onBeginnerGuide(String devicesName, String devicesImg) {
        // Opens the guide web page at the newbie guide URL, passing the device name, the device
        // image and HIDE_GUIDE as the guideType.
        Intent intent = new Intent(mContext, GuideWebViewActivity.class);
        intent.putExtra("URL", AppBuildProvider.get().getNewbieGuideUrl());
        intent.putExtra("devicesName", devicesName);
        intent.putExtra("devicesImg", devicesImg);
        intent.putExtra("guideType", SelectDeviceGuide.HIDE_GUIDE.getType());
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.talranex.app.common.R.id.tv_ok) {
            // 设备选择完毕
            if (mSelectDevices == null)
                return;
            // A null action means the intent carried an unknown type, so OK does nothing.
            if (action == null)
                return;

            if (action == PrinterAction.BEGINNER_GUIDE) {
                // Closes any guide page already on the stack before opening a new one, so only the
                // page for the newly chosen device stays open.
                ActivityStack.getInstance().finishActivity(GuideWebViewActivity.class);
                // With an empty device name no guide is opened, but this screen still finishes.
                if (!StringUtils2.isEmpty(mSelectDevices.getDevicesName())) {
                    onBeginnerGuide(mSelectDevices.getDevicesName(), mSelectDevices.getDevicesImg());
                }
                finish();
            } else if (action == PrinterAction.SELECT_DEVICE) {
                // Stores the choice in DeviceManager as the current device.
                devicesManager.setDevices(mSelectDevices);
                finish();
            } else if (action == PrinterAction.TEMPLATE_BACKUP) {
                //模板备份设备选择
                Intent intent = new Intent();
                // The caller reads the choice back from the "deviceName" and "deviceImg" extras of
                // the RESULT_OK result.
                intent.putExtra("deviceName", mSelectDevices.getDevicesName());
                intent.putExtra("deviceImg", mSelectDevices.getDevicesImg());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
