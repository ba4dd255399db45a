/*
 * Describes the P31S printer model to the shared Devices framework through fixed return values. It
 * shares the half-inch menu list, print width and flags of P31, but it accepts the full paper type
 * list and allows much longer continuous prints. Capabilities not overridden here keep the Devices
 * base behavior.
 */
package com.galnotra.android.edit.ui.bean.devices;

import androidx.fragment.app.Fragment;

import com.talranex.data.paper.type.PaperType;
import com.talranex.data.MenuItemBean;
import com.galnotra.android.zhprint.home.HomeFragment;

import java.util.List;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;

public class DevicesP31S extends Devices {

    @Override
    public String getDevicesId() {
        return "P31S";
    }

    @Override
    public String getDevicesName() {
        return DevicesType.P31S.getValue();
    }

    @Override
    public List<PaperType> getSupportPaperType() {
        // Returns the inherited full paper type list instead of the gap-only list used by P20, P21
        // and P31.
        return mAllSupportPaperTypeList;
    }

    @Override
    public List<MenuItemBean> getDevicesSupportMenuList() {
        return mHalfInchMenuList;
    }

    @Override
    public Fragment getDevicesHomeFragment() {
        return HomeFragment.getInstance();
    }

    @Override
    public float getEffectPrintWidth() {
        return 12.0f;
    }

    /**
     * With the minimum of 10 below, this allows continuous lengths from 10 up to 1000.
     */
    @Override
    public float getContinuousMaxPrintLength() {
        return 1000;
    }

    @Override
    public float getContinuousMinPrintLength() {
        return 10;
    }

    @Override
    public int getDevicesPaperDirection() {
        return 0;
    }

    @Override
    public boolean supportBattery() {
        return true;
    }

    @Override
    public boolean supportFirmwareUpdate() {
        return false;
    }
}
