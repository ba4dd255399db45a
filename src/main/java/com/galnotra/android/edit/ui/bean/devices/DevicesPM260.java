/*
 * Declares a printer model to the Devices base through constant overrides for size, continuous
 * length limits, paper types, menu, home screen, battery and firmware-update flags, keeping no
 * state of its own. Any capability not overridden here falls back to the Devices base class.
 */
package com.galnotra.android.edit.ui.bean.devices;

import androidx.fragment.app.Fragment;

import com.talranex.data.paper.type.PaperType;
import com.talranex.data.MenuItemBean;
import com.galnotra.android.zhprint.home.HomeFragment;

import java.util.List;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;

public class DevicesPM260 extends Devices {
    @Override
    public String getDevicesId() {
        return "PM260";
    }

    @Override
    public String getDevicesName() {
        return DevicesType.PM260.getValue();
    }

    @Override
    public float getDefaultWidth() {
        return 40;
    }

    @Override
    public float getDefaultLength() {
        return 30;
    }

    @Override
    public float getContinuousMaxPrintLength() {
        return 200f;
    }

    @Override
    public float getContinuousMinPrintLength() {
        return 20f;
    }

    @Override
    public List<PaperType> getSupportPaperType() {
        // Unlike the continuous-only models in this package, this model returns the base class's
        // full paper-type list.
        return mAllSupportPaperTypeList;
    }

    @Override
    public float getEffectPrintWidth() {
        return 48;
    }

    @Override
    public List<MenuItemBean> getDevicesSupportMenuList() {
        return mTwoInchMenuList;
    }

    @Override
    public Fragment getDevicesHomeFragment() {
        // Uses the same HomeFragment getter as the other models here.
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
}
