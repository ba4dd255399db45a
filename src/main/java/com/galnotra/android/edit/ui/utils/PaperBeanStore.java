package com.galnotra.android.edit.ui.utils;

import android.content.Context;

import com.talranex.uitils.PreferenceStore;

/**
 * The last paper (its RFID code) used on each printer model, kept across launches.
 */
public class PaperBeanStore {

    private static final String KEY_PREFIX = "last_paper_bean_";

    public static void savePaperBean(Context context, String devicesName, String paperCode) {
        PreferenceStore.getInstance().put(KEY_PREFIX + devicesName, paperCode);
    }

    /** The paper code saved for the model, or null. */
    public static String getLastPaperBean(Context context, String devicesName) {
        String code = PreferenceStore.getInstance().getString(KEY_PREFIX + devicesName, "");
        return code == null || code.isEmpty() ? null : code;
    }
}
