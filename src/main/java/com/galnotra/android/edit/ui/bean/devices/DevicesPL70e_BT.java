/*
 * Describes the PL70e-BT printer model to the shared Devices framework through fixed return
 * values. It uses the inherited four-inch menu and home-click lists, a print width of 104.0, a
 * continuous range of 10 through 300 and the gap-only paper list. It also sets its own flags for
 * manual density, battery, firmware update and paper encryption, and any method not overridden
 * keeps the Devices base behavior.
 */
package com.galnotra.android.edit.ui.bean.devices;

import androidx.fragment.app.Fragment;

import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuItem;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.MenuItemBean;
import com.galnotra.android.zhprint.home.HomeFragment;

import java.util.List;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;

public class DevicesPL70e_BT extends Devices {
    @Override
    public String getDevicesId() {
        // The id string uses a hyphen, while the class name and the DevicesType constant use an
        // underscore, so anything matching on the id must use the hyphen form.
        return "PL70e-BT";
    }

    @Override
    public String getDevicesName() {
        return DevicesType.PL70e_BT.getValue();
    }

    @Override
    public List<PaperType> getSupportPaperType() {
        return mOnlyGapPaperTypeList;
    }

    @Override
    public List<MenuItemBean> getDevicesSupportMenuList() {
        return mFourInchMenuList;
    }

    /**
     * Overrides the home-click menu with the inherited four-inch list, paired with the four-inch
     * menu list above.
     */
    @Override
    public List<HomeMenuItem> getHomeClickMenuList() {
        return mFourInchHomeClickMenuList;
    }

    @Override
    public Fragment getDevicesHomeFragment() {
        return HomeFragment.getInstance();
    }

    @Override
    public float getEffectPrintWidth() {
        return 104.0f;
    }

    @Override
    public float getContinuousMaxPrintLength() {
        return 300;
    }

    @Override
    public boolean supportFirmwareUpdate() {
        return false;
    }

    /**
     * Manual density is on, while battery support and paper encryption below are both off for this
     * model.
     */
    @Override
    public boolean isManualDensity() {
        return true;
    }

    @Override
    public boolean supportBattery() {
        return false;
    }

    @Override
    public boolean isPaperEncrypt() {
        return false;
    }

    @Override
    public float getContinuousMinPrintLength() {
        return 10;
    }
}
