/*
 * Describes the P21 printer model to the shared Devices framework through fixed return values: id,
 * display name, gap-only paper list, half-inch menu list, home fragment, print width and
 * continuous length limits. Its values match P20 except for the feature flags, and anything not
 * overridden here keeps the Devices base behavior.
 */
package com.galnotra.android.edit.ui.bean.devices;

import androidx.fragment.app.Fragment;

import com.talranex.data.paper.type.PaperType;
import com.talranex.data.MenuItemBean;
import com.galnotra.android.zhprint.home.HomeFragment;

import java.util.List;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;

public class DevicesP21 extends Devices {

    @Override
    public String getDevicesId() {
        return "P21";
    }

    @Override
    public String getDevicesName() {
        return DevicesType.P21.getValue();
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

    /**
     * Together with the minimum of 10 below, this bounds continuous print length to 10 through 75.
     */
    @Override
    public float getContinuousMaxPrintLength() {
        return 75;
    }

    @Override
    public float getContinuousMinPrintLength() {
        return 10;
    }

    @Override
    public int getDevicesPaperDirection() {
        return 0;
    }

    /**
     * Unlike P20, this class overrides supportOffset rather than supportBattery, so its battery
     * support comes from the Devices base class.
     */
    @Override
    public boolean supportOffset() {
        return true;
    }

    @Override
    public boolean supportFirmwareUpdate() {
        return false;
    }
}
