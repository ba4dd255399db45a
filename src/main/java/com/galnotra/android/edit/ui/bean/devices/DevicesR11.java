/*
 * Declares the narrowest model here, 12 wide, to the Devices base through constant overrides. It
 * uses continuous paper only and the half-inch menu list. It turns off firmware update and manual
 * density and sets a paper direction, keeping no state of its own.
 */
package com.galnotra.android.edit.ui.bean.devices;

import androidx.fragment.app.Fragment;

import com.talranex.data.paper.type.PaperType;
import com.talranex.data.MenuItemBean;
import com.galnotra.android.zhprint.home.HomeFragment;

import java.util.List;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;

public class DevicesR11 extends Devices {

    @Override
    public String getDevicesId() {
        return "R11";
    }

    @Override
    public String getDevicesName() {
        return DevicesType.R11.getValue();
    }

    @Override
    public float getDefaultWidth() {
        return 12;
    }

    @Override
    public float getDefaultLength() {
        return 10;
    }

    @Override
    public float getContinuousMaxPrintLength() {
        return 1000;
    }

    @Override
    public float getContinuousMinPrintLength() {
        return 10;
    }

    @Override
    public List<PaperType> getSupportPaperType() {
        return mOnlyContinuousPaperTypeList;
    }

    @Override
    public float getEffectPrintWidth() {
        // Equals the default width of 12, unlike the 48-wide models whose default width is larger.
        return 12;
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
    public boolean supportBattery() {
        return true;
    }

    @Override
    public boolean supportFirmwareUpdate() {
        return false;
    }

    @Override
    public boolean isManualDensity() {
        return false;
    }

    @Override
    public int getDevicesPaperDirection() {
        // Overrides the base paper direction with 0; the other models here keep the base value.
        return 0;
    }
}
