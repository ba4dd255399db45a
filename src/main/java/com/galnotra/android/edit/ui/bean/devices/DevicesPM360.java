/*
 * Declares a printer model to the Devices base via constant overrides. It also sets
 * density-sending and bitmap-compression flags that the other models here do not set. Default
 * width and length are not overridden, so both come from Devices.
 */
package com.galnotra.android.edit.ui.bean.devices;

import androidx.fragment.app.Fragment;

import com.talranex.data.paper.type.PaperType;
import com.talranex.data.MenuItemBean;
import com.galnotra.android.zhprint.home.HomeFragment;

import java.util.List;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;

public class DevicesPM360  extends Devices {

    @Override
    public String getDevicesId() {
        return "PM360";
    }

    @Override
    public String getDevicesName() {
        return DevicesType.PM360.getValue();
    }

    @Override
    public float getContinuousMaxPrintLength() {
        return 100f;
    }

    @Override
    public float getContinuousMinPrintLength() {
        return 10f;
    }

    @Override
    public List<PaperType> getSupportPaperType() {
        return mAllSupportPaperTypeList;
    }

    @Override
    public float getEffectPrintWidth() {
        // At 72, this is the widest effective print width among these models, yet the model still
        // returns the two-inch menu list.
        return 72;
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

    @Override
    public boolean isManualDensity() {
        return false;
    }

    @Override
    public boolean shouldSendDensity() {
        // Together with isManualDensity returning false, both density-related flags are off for
        // this model.
        return false;
    }

    @Override
    public boolean isDeviceSupportBitmapCompress() {
        return true;
    }

    @Override
    public String getMinSupportCompressFirmWareVersion() {
        // Minimum firmware version string that goes with the compression flag above; every part of
        // it is zero.
        return "0.0.0";
    }
}
