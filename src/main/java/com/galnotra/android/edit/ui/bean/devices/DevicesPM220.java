/*
 * Describes the PM220 printer model to the shared Devices framework through fixed return values.
 * It uses the full paper type list, the inherited two-inch menu list, a print width of 48.0 and a
 * continuous range of 20 through 200. It enables firmware update, manual density, battery support
 * and bitmap compression, and methods not overridden keep the Devices base behavior.
 */
package com.galnotra.android.edit.ui.bean.devices;

import androidx.fragment.app.Fragment;

import com.talranex.data.paper.type.PaperType;
import com.talranex.data.MenuItemBean;
import com.galnotra.android.zhprint.home.HomeFragment;

import java.util.List;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;

public class DevicesPM220 extends Devices {
    @Override
    public String getDevicesId() {
        return "PM220";
    }

    @Override
    public String getDevicesName() {
        return DevicesType.PM220.getValue();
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
     * Compression support is declared together with the firmware version threshold of 0.1.24
     * below; PM220S uses 0.1.9 instead.
     */
    @Override
    public boolean isDeviceSupportBitmapCompress() {
        return true;
    }

    @Override
    public String getMinSupportCompressFirmWareVersion() {
        return "0.1.24";

    }

    /**
     * With the maximum of 200 above, the continuous length range is 20 through 200.
     */
    @Override
    public float getContinuousMinPrintLength() {
        return 20;
    }
}
