package com.galnotra.android.edit.ui.ota.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.listener.ResultCallback;
import bluetooth.BluetoothSettings;
import upgrade.UpgradeInfo;

/**
 * Upgrade dialog of the BLE OTA screen: shows the reminder text and, per chosen device, the
 * firmware file it gets. Confirming hands back the devices whose firmware file can be read; the
 * chip's flashing protocol itself belongs to the vendor's OTA library, which is not served.
 */
public class DialogUpgradeDevice extends BaseDialogFragment {

    private final List<UpgradeInfo> upgradeInfoList;
    private final ResultCallback<List<UpgradeInfo>> callback;
    private final String remind;

    public DialogUpgradeDevice(List<UpgradeInfo> upgradeInfoList, ResultCallback<List<UpgradeInfo>> callback, String remind) {
        this.upgradeInfoList = upgradeInfoList;
        this.callback = callback;
        this.remind = remind;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StringBuilder message = new StringBuilder(remind == null ? "" : remind);
        for (UpgradeInfo info : upgradeInfoList) {
            if (info.isChosen()) {
                message.append('\n').append(BluetoothSettings.getDeviceName(requireContext(), info.getDevice()));
                if (info.getSelectFile() != null) {
                    message.append(": ").append(info.getSelectFile().getName());
                }
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(com.talranex.resources.R.string.str_title_firmware_upgrade)
                .setMessage(message.toString())
                .setNegativeButton(com.talranex.resources.R.string.str_cancel, (dialog, which) -> dismiss())
                .setPositiveButton(com.talranex.resources.R.string.str_sure, (dialog, which) -> {
                    List<UpgradeInfo> ready = new ArrayList<>();
                    for (UpgradeInfo info : upgradeInfoList) {
                        if (info.isChosen() && info.getSelectFile() != null && info.getSelectFile().canRead()) {
                            ready.add(info);
                        }
                    }
                    dismiss();
                    if (callback != null) {
                        callback.onResult(ready);
                    }
                })
                .create();
    }
}
