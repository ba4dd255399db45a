/*
 * Describes the PL80W printer model to the shared Devices framework through fixed return values.
 * It shares the four-inch menu and home-click lists, the 104.0 print width, the 10 through 300
 * continuous range and the gap-only paper list with PL70e-BT. It differs in allowing firmware
 * update and bitmap compression and in turning auto shutdown off. Methods not overridden keep the
 * Devices base behavior.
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

public class DevicesPL80W extends Devices {
    @Override
    public String getDevicesId() {
        return "PL80W";
    }

    @Override
    public String getDevicesName() {
        return DevicesType.PL80W.getValue();
    }

    @Override
    public List<PaperType> getSupportPaperType() {
        return mOnlyGapPaperTypeList;
    }

    @Override
    public List<MenuItemBean> getDevicesSupportMenuList() {
        return mFourInchMenuList;
    }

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
    public float getContinuousMinPrintLength() {
        return 10;
    }

    @Override
    public boolean supportFirmwareUpdate() {
        return true;
    }

    @Override
    public boolean isManualDensity() {
        return true;
    }

    /**
     * Auto shutdown is reported as unsupported; among the model classes here, only this one
     * overrides supportAutoShutdown.
     */
    @Override
    public boolean supportAutoShutdown() {
        return false;
    }

    @Override
    public boolean isPaperEncrypt() {
        return false;
    }

    /**
     * Bitmap compression is enabled and is paired with the minimum compress firmware version
     * returned below.
     */
    @Override
    public boolean isDeviceSupportBitmapCompress() {
        return true;
    }

    /**
     * The threshold string here is 0.0.0, compared with 0.1.24 for PM220 and 0.1.9 for PM220S; how
     * it is compared is decided outside this class.
     */
    @Override
    public String getMinSupportCompressFirmWareVersion() {
        return "0.0.0";

    }

}
