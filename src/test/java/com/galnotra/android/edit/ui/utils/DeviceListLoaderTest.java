package com.galnotra.android.edit.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import com.talranex.data.print.PrinterData;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.build3.AppBuildProvider;
import settings.AppBuildConfig;

/**
 * The supported-device list: the bundled list that DeviceListLoader falls back to, the match of a
 * printer's Bluetooth name against it, and the merge of a server list into the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListLoaderTest {

    @Before
    @After
    public void setUp() {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        AppBuildProvider.init(new AppBuildConfig());
        PreferenceStore.getInstance().remove(DeviceConfigManager.KEY_CACHE_DEVICE_JSON);
        PreferenceStore.getInstance().remove(DeviceConfigManager.KEY_CACHE_DEVICE_TIME);
        DeviceConfigManager.instance = null;
    }

    @Test
    public void withoutCacheTheBundledListIsReadAndMatchedByName() {
        List<PrinterData> list = DeviceConfigManager.getInstance().getPrinterDataList();
        assertTrue(list.size() > 1);
        // A printer advertises its model with a serial suffix; the longest listed prefix wins.
        PrinterData p31s = DeviceConfigManager.getInstance().getPrinterDataByName("P31S_0A1B");
        assertEquals("P31S", p31s.getDeviceName());
        assertEquals(12, p31s.getMaxWidth());
        PrinterData pl70e = DeviceConfigManager.getInstance().getPrinterDataByName("PL70e-BT_1234");
        assertEquals("PL70e-BT", pl70e.getDeviceName());
        assertTrue(pl70e.isModelOEM());
        // A PL70e of a longer name, connected after it, matches the same entry but is no OEM model.
        DeviceConfigManager.getInstance().injectionDevice("PL70e-BT_12345");
        assertTrue(DeviceConfigManager.getInstance().isPrintModelPl70eModelNormal());
        // An unknown printer gets a blank entry, not null.
        assertNull(DeviceConfigManager.getInstance().getPrinterDataByName("XYZ").getDeviceName());
    }

    @Test
    public void aServerListIsMergedIntoTheCacheAndReadBack() {
        List<PrinterData> bundled = DeviceConfigManager.getInstance().loadPrinterDataList();
        PrinterData changed = DeviceConfigManager.getInstance().getPrinterDataByName("P21");
        changed.setMaxWidth(15);
        PrinterData added = new PrinterData();
        added.setDeviceName("Q99");
        List<PrinterData> server = new ArrayList<>(Collections.singletonList(changed));
        server.add(added);
        DeviceConfigManager.getInstance().writeCacheJson(server);

        assertTrue(PreferenceStore.getInstance().contains(DeviceConfigManager.KEY_CACHE_DEVICE_TIME));
        DeviceConfigManager.instance = null;
        List<PrinterData> cached = DeviceConfigManager.getInstance().getPrinterDataList();
        // Entries the server no longer lists stay, marked as withdrawn; the new one is kept too.
        assertEquals(bundled.size() + 1, cached.size());
        assertEquals(1, DeviceConfigManager.getInstance().getPrinterDataByName("P20").getShowStatus());
        assertEquals(15, DeviceConfigManager.getInstance().getPrinterDataByName("P21").getMaxWidth());
        assertEquals("Q99", DeviceConfigManager.getInstance().getPrinterDataByName("Q99").getDeviceName());
    }

    @Test
    public void aServerEntryWithoutItsListsIsStillDescribed() {
        // A server entry may leave out the module, paper and platform lists; the command set shows on its own line.
        PrinterData entry = new PrinterData();
        entry.setCommand(6);
        assertTrue(entry.dashboard().contains("指令集:6\n"));
        com.galnotra.android.base_lib.print.model.PrinterData model = new com.galnotra.android.base_lib.print.model.PrinterData();
        model.setCommand(6);
        assertTrue(model.dashboard().contains("指令集:6\n"));
    }
}
