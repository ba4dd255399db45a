/*
 * Describes one printer model to the shared Devices base by overriding fixed capability values:
 * size defaults, continuous-print length limits, paper types, menu, home screen and feature flags.
 * Each getter returns a constant or a list held by the base class, so the object keeps no state of
 * its own.
 */
package com.galnotra.android.edit.ui.bean.devices;

import androidx.fragment.app.Fragment;

import com.talranex.data.paper.type.PaperType;
import com.talranex.data.MenuItemBean;
import com.galnotra.android.zhprint.home.HomeFragment;

import java.util.List;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;

public class DevicesPM230 extends Devices {

    @Override
    public String getDevicesId() {
        return "PM230";
    }

    @Override
    public String getDevicesName() {
        return DevicesType.PM230.getValue();
    }

    @Override
    public float getDefaultWidth() {
        return 54;
    }

    @Override
    public float getDefaultLength() {
        return 10;
    }

    @Override
    public float getContinuousMaxPrintLength() {
        return 1000f;
    }

    @Override
    public float getContinuousMinPrintLength() {
        return 10f;
    }

    @Override
    public List<PaperType> getSupportPaperType() {
        // Returns the base class's continuous-only paper list; no new list is built here.
        return mOnlyContinuousPaperTypeList;
    }

    @Override
    public float getEffectPrintWidth() {
        // An effective print width of 48 is 6 less than the default width of 54 returned above.
        return 48;
    }

    @Override
    public List<MenuItemBean> getDevicesSupportMenuList() {
        return mTwoInchMenuList;
    }

    @Override
    public Fragment getDevicesHomeFragment() {
        return HomeFragment.getInstance();
    }

    @Override
    public boolean supportBattery() {
        return true;
    }

    @Override
    public boolean supportFirmwareUpdate() {

        return true;
    }


    /**
     * 获得打印机模式
     */
    @Override
    public int getPrintModel() {
        return PRINT_MODEL_WHILE_SENDING;
    }

    @Override
    public int[] getPrinterBitmapMode() {
        // A fresh two-value array is built on each call, so a caller that changes it does not
        // affect later calls.
        return new int[]{2, 1};
    }

    @Override
    public boolean isManualDensity() {
        return true;
    }

    @Override
    public boolean isJieLiOTAFirmware() {
        return true;
    }
}
