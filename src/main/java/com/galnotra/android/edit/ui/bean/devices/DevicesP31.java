/*
 * Describes the P31 printer model to the shared Devices framework through fixed return values for
 * its id, display name, gap-only paper list, half-inch menu list, home fragment, print width,
 * continuous length limits and flags. It matches P20 except for a higher minimum continuous
 * length. Capabilities not overridden here keep the Devices base behavior.
 */
package com.galnotra.android.edit.ui.bean.devices;

import androidx.fragment.app.Fragment;

import com.talranex.data.paper.type.PaperType;
import com.talranex.data.MenuItemBean;
import com.galnotra.android.zhprint.home.HomeFragment;

import java.util.List;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;

public class DevicesP31 extends Devices {

    @Override
    public String getDevicesId() {
        return "P31";
    }

    @Override
    public String getDevicesName() {
        return DevicesType.P31.getValue();
    }

    @Override
    public List<PaperType> getSupportPaperType() {
        return mOnlyGapPaperTypeList;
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

    @Override
    public float getContinuousMaxPrintLength() {
        return 75;
    }

    /**
     * A minimum of 25, above the 10 used by P20 and P21, narrows the continuous range to 25
     * through 75.
     */
    @Override
    public float getContinuousMinPrintLength() {
        return 25;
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
