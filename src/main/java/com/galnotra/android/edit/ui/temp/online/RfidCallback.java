/*
 * Receives the result of the RFID read started by getPrinterInfo and decides the first list load.
 * An error falls back to the default filters. On completion, if a label size was read, it switches
 * the filter to suitable paper, sets the paper code and size strings, and stores the paper code
 * for the current device. Both paths end by loading page 1.
 */
package com.galnotra.android.edit.ui.temp.online;

import android.text.TextUtils;

import com.talranex.data.enums.SelectSizeMode;
import com.talranex.data.enums.TemplateFilterType;
import com.talranex.resources.R;
import com.galnotra.android.edit.ui.utils.PaperBeanStore;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import printer.DeviceManager;
import printer.PrinterManager;

import app.ocr.PaperEditorLauncher;

public class RfidCallback implements PaperEditorLauncher.RfidReadCallback {

    /**
     * All changes to the screen's state go through the activity's package-private accessors.
     */
    private final OnLineTempActivity host;

    public RfidCallback(OnLineTempActivity activity) {
        this.host = activity;
    }

    /**
     * Left empty; the work happens in onComplete.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(int errorCode) {
        // Closes the loading dialog and falls back to loading with the default filters.
        host.dismissMessageDialog();
        host.invokePaperCodeFailure();
    }

    @Override
    public void onComplete() {
        host.dismissMessageDialog();
        // When no size is read, no filter changes, but the list is still loaded below.
        if (host.tryInitLabelSize()) {
            Logger.d("获得打印机RFID信息" + "paperCode:" + PrinterManager.getInstance(((BaseActivity) host).mContext).getPaperCode(host.mContext));
            host.setFilterType(TemplateFilterType.SUIT);
            // Starts with the SUIT filter value; this is replaced below whenever a size text
            // exists.
            host.setSizeIdStrings(
                    new String[]{String.valueOf(host.getFilterType().getTemplateFilterType())});
            // This label is overwritten by the formatted size when one is present.
            host.getTextFilterSize().setText(R.string.str_suitable_size);
            host.setPaperCode(PrinterManager.getInstance(host.mContext).getPaperCode(host.mContext));
            host.setSelectSizeMode(SelectSizeMode.CURRENT_PAPER);
            if (!StringUtils.isEmpty(host.getSelectSize())) {
                // The text is cleaned the same way as in the size popup. "50x30mm" becomes
                // "50x30", and sizeIdStrings becomes {"50x30", "30x50"}. When the paper code is
                // non-empty, loadOnlineTemplate sends {"0"} instead.
                host.getTextFilterSize().setText(host.getSelectSize());
                String processedSelectSize;
                if (!TextUtils.isEmpty(host.getSelectSize()) &&
                        !host.getSelectSize().equals(host.getString(R.string.str_template_all_size))) {
                    // 去掉结尾的 mm 及其后的空白
                    processedSelectSize = host.getSelectSize().replaceAll("mm\\s*$", "");
                    host.setSelectSize(processedSelectSize);
                } else {
                    host.setSelectSize("-1");
                }
                List<String> paddedList = new ArrayList<>();
                paddedList.add(host.getSelectSize());
                String[] parts = host.getSelectSize().split("x");
                if (parts.length == 2) {
                    String switchedSelectSize = parts[1] + "x" + parts[0];
                    if (!paddedList.contains(switchedSelectSize)) {
                        // 如果不在list中，添加它
                        paddedList.add(switchedSelectSize);
                    }
                }
                // 将List<String>转换为String[]
                String[] paddedStrings = paddedList.toArray(new String[0]);
                host.setSizeIdStrings(paddedStrings);
            }
            // The paper code is saved under the device name only when a device is known.
            if (DeviceManager.getInstance(host).getDevices() != null) {
                String name = DeviceManager.getInstance(host).getDevices().getDevicesName();
                // 保存当前设备的纸张编码
                PaperBeanStore.savePaperBean(host, name, host.getPaperCode());
            }
        }
        // Runs whether or not a size was read, so the first page always loads after the callback.
        host.getStateLayout().showLoading();
        host.changeCategoryListItemFor();
    }
}
