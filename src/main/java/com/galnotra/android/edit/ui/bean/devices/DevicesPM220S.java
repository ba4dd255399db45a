/*
 * Describes the PM220S printer model to the shared Devices framework through fixed return values.
 * It matches PM220 in its paper list, two-inch menu, 48.0 print width, 20 through 200 continuous
 * range and enabled flags. It differs only in its id, its display name and its lower minimum
 * firmware version for bitmap compression. Methods not overridden keep the Devices base behavior.
 */
package com.galnotra.android.edit.ui.bean.devices;

import androidx.fragment.app.Fragment;

import com.talranex.data.paper.type.PaperType;
import com.talranex.data.MenuItemBean;
import com.galnotra.android.zhprint.home.HomeFragment;

import java.util.List;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;

public class DevicesPM220S extends Devices {
    @Override
    public String getDevicesId() {
        return "PM220S";
    }

    @Override
    public String getDevicesName() {
        return DevicesType.PM220S.getValue();
    }

    @Override
    public List<PaperType> getSupportPaperType() {
        return mAllSupportPaperTypeList;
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
    public float getEffectPrintWidth() {
        return 48.0f;
    }

    @Override
    public float getContinuousMaxPrintLength() {
        return 200;
    }

    @Override
    public boolean supportFirmwareUpdate() {
        return true;
    }

    @Override
    public boolean isManualDensity() {
        return true;
    }

    @Override
    public boolean supportBattery() {
        return true;
    }

    /**
     * Bitmap compression is declared supported, with the firmware threshold given by
     * getMinSupportCompressFirmWareVersion below.
     */
    @Override
    public boolean isDeviceSupportBitmapCompress() {
        return true;
    }

    @Override
    public float getContinuousMinPrintLength() {
        return 20;
    }

    /**
     * Returns 0.1.9, where PM220 returns 0.1.24; this threshold is the only capability value that
     * differs between the two models.
     */
    @Override
    public String getMinSupportCompressFirmWareVersion() {
        return "0.1.9";
    }
}
