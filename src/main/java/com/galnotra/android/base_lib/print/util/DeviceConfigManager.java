/*
 * Holds the printer model table and the currently bound model for the whole app through one lazily
 * created shared instance. On first access the table is read from the preference cache, or from
 * the bundled asset when the cache is blank. writeCacheJson merges a given list into the table and
 * writes the result back to the cache. injectionDevice resolves a connected printer's name to a
 * table entry by prefix and binds it, and the capability and command getters then read that bound
 * entry, so they need a device bound first.
 */
package com.galnotra.android.base_lib.print.util;

import android.annotation.SuppressLint;

import com.talranex.data.devices.DevicesType;
import com.talranex.data.print.PrinterData;
import com.talranex.uitils.AssetUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DateUtils2;
import com.talranex.uitils.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import app.build3.AppBuildProvider;
import com.talranex.uitils.JsonUtils;
import app.json.GsonHolder;
import log.Logger;

public class DeviceConfigManager {
    public static final String KEY_CACHE_DEVICE_JSON = "key_cache_device_json";
    public static final String KEY_CACHE_DEVICE_TIME = "key_cache_device_time";
    /**
     * Null until getPrinterDataList or loadPrinterDataList first runs; writeCacheJson replaces it
     * with the merged list.
     */
    public List<PrinterData> printerDataList;
    /**
     * Null until injectionDevice or setCurrentDevice runs; every capability and command getter
     * dereferences it, so calling one earlier throws NullPointerException.
     */
    public PrinterData currentDevice;
    public volatile static DeviceConfigManager instance;

    /**
     * 单例获取
     */
    public static DeviceConfigManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads that both saw
        // null from creating two.
        if (instance == null) {
            synchronized (DeviceConfigManager.class) {
                if (instance == null) {
                    instance = new DeviceConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否需要加密打印
     *
     * @return true  需要加密打印
     * false 不需要加密
     */
    public boolean encryptPaper() {
        return getCurrentDevice().getIsEncrypt() == 1;
    }

    @SuppressLint("NewApi")
    public String[] getAllDeviceName() {
        // A null or empty table yields an empty array, never null; names keep table order.
        String[] arrStr = new String[0];
        List<PrinterData> dataList = getPrinterDataList();
        if (dataList != null && dataList.size() > 0) {
            List<String> list = new ArrayList<>();
            for (PrinterData data : dataList) {
                list.add(data.getDeviceName());
            }
            arrStr = list.toArray(new String[0]);
        }
        return arrStr;
    }

    /**
     * 获取当前绑定设备的指令
     */
    public int getCommand() {
        return getCurrentDevice().getCommand();
    }

    /**
     * 获取当前绑定设备
     */
    public PrinterData getCurrentDevice() {
        return currentDevice;
    }

    public String getInkEncryptionMinFirmwareVersion() {
        return getCurrentDevice().getInkEncryptionMinFirmwareVersion();
    }

    /**
     * 墨水是否加密
     *
     * @return 1 表示加密
     */
    public int getIsInkEncrypt() {
        return getCurrentDevice().getIsInkEncrypt();
    }

    /**
     * 获取 cmy 墨水版本所需的最小固件版本
     */
    public String getMinFirmwareForCmyInkVersion() {
        return getCurrentDevice().getMinFirmwareForCmyInkVersion();
    }

    public String getMinFirmwareVersion() {
        return getCurrentDevice().getMinFirmwareVersion();
    }

    /**
     * 根据名称，描述 匹配到对应最特殊的 一个
     *
     * @return PrinterData
     */
    @SuppressLint("NewApi")
    public PrinterData getPrinterDataByName(String deviceName) {
        List<PrinterData> dataList = getPrinterDataList();
        if (!StringUtils.isEmpty(deviceName)) {
            if (deviceName.startsWith(DevicesType.PL70e_BT.getValue())) {
                // For this family the first table entry whose name prefixes deviceName wins, in
                // table order with no length sort, so a shorter entry listed before a longer
                // matching one is chosen.
                List<PrinterData> devices3 = dataList.stream().filter(data -> startsWithDeviceName(deviceName, data)).collect(Collectors.toList());
                if (devices3.size() > 0) {
                    PrinterData  temp =  devices3.get(0);
                    // Only a 13-character name with the "PL70e-BT_" prefix is flagged OEM, e.g.
                    // the prefix plus a 4-character suffix. The flag is on the shared list entry:
                    // each printer's own name sets or clears it, the model's name (as its
                    // profile looks it up) leaves it.
                    if (deviceName.length()== 13&&  deviceName.startsWith("PL70e-BT_")) {
                        Logger.d("--------------- deviceName=" + deviceName + " 设置为OEM版本");
                        temp.setModelOEM(true);
                    } else if (!deviceName.equals(temp.getDeviceName())) {
                        temp.setModelOEM(false);
                    }

                    return temp;
                }
            } else {
                // Other names take the longest matching prefix: entries are sorted longest name
                // first and the first match kept, e.g. entries "AB" and "AB-1" against "AB-123"
                // give "AB-1"; the stream sort is stable, so equal lengths keep table order.
                List<PrinterData> devices3 = dataList.stream()
                        .sorted((data1, data2) -> compareByNameLengthDesc(data1, data2))
                        .filter(data -> matchesDeviceName(deviceName, data)).collect(Collectors.toList());
                if (devices3.size() > 0) {
                    return devices3.get(0);
                }
            }
        }
        // Empty, null and unmatched names get a fresh PrinterData that is not added to the table.
        return new PrinterData();
    }

    public List<PrinterData> getPrinterDataList() {
        // Loads once on first access; later calls return the same list until writeCacheJson or
        // setPrinterDataList replaces it.
        if (printerDataList == null)
            loadPrinterDataList();
        return printerDataList;
    }

    public void injectionDevice(String deviceName) {
        PrinterData printerData = getPrinterDataByName(deviceName);
        // Binds whatever the lookup returns, including the unlisted fallback entry when the name
        // matches nothing.
        setCurrentDevice(printerData);
    }

    /**
     * 是否是 AY 指令
     */
    public boolean isAYCommand() {
        return getCurrentDevice().getCommand() == 5;
    }

    /**
     * 是否是伪个透传 ESC指令
     */
    public boolean isFakeESCCommand() {
        return getCurrentDevice().getCommand() == 1;
    }

    /**
     * 是否是 Pocket 指令
     */
    public boolean isPocketCommand() {
        return getCurrentDevice().getCommand() == 6;
    }

    /**
     * 是否透传的 ESC指令
     */
    public boolean isPrintModelESCCommand() {
        return getCurrentDevice().getCommand() == 2;
    }

    /**
     * 是否是 PL70e 普通标签
     */
    public boolean isPrintModelPl70eModelNormal() {
        // Command 3 is split into two modes by the OEM flag that getPrinterDataByName sets from
        // the printer's own name.
        return getCurrentDevice().getCommand() == 3 && !getCurrentDevice().isModelOEM();
    }

    /**
     * 是否是 PL70e OEM标签
     */
    public boolean isPrintModelPl70eModelOEM() {
        return getCurrentDevice().getCommand() == 3 && getCurrentDevice().isModelOEM();
    }

    /**
     * 是否标准的TSPL指令
     */
    public boolean isPrintModelTSPLCommand() {
        // Both codes 0 and 7 count as standard TSPL.
        return getCurrentDevice().getCommand() == 0 || getCurrentDevice().getCommand() == 7;
    }

    /**
     * 是否同时支持新旧两种协议
     */
    public boolean isSupportNewProtocol() {
        return getCurrentDevice().getIsSupportBothProtocols() == 1;
    }

    /**
     * 是否是 YX 指令
     */
    public boolean isYXCommand() {
        return getCurrentDevice().getCommand() == 4;
    }

    /**
     * 是否是 4寸 指令
     */
    public boolean isYXFourInchCommand() {
        return getCurrentDevice().getCommand() == 9;
    }

    /**
     * 是否是 2寸 指令
     */
    public boolean isYXTwoInchCommand() {
        return getCurrentDevice().getCommand() == 8;
    }

    public void setCurrentDevice(PrinterData currentDevice) {
        this.currentDevice = currentDevice;
    }

    public void setPrinterDataList(List<PrinterData> printerDataList) {
        this.printerDataList = printerDataList;
    }

    /**
     * 设备是否支持 电量
     */
    public boolean supportBattery() {
        return getCurrentDevice().getCanEnergy() == 1;
    }

    /**
     * 设备是否支持 参数配置
     */
    public boolean supportConfig() {
        return getCurrentDevice().getCanSet() == 1;
    }

    /**
     * 更新本地缓存的机型配置
     *
     * @param printerDataList 新的机型配置列表
     */
    public void writeCacheJson(List<PrinterData> printerDataList) {
        // 合并最新数据与本地数据
        List<PrinterData> optimizedData = loadPrinterDataList();
        // loadPrinterDataList has already made this list the live table, so the in-place merge
        // changes the live table before anything is stored.
        mergeDeviceLists(optimizedData, printerDataList);
        long currTime_ja = System.currentTimeMillis();
        Logger.d("更新本地机型配置时间:" + currTime_ja + "\t\t" + DateUtils2.formatMills(currTime_ja));
        String newData = JsonUtils.toJson(optimizedData);
        // 存储
        PreferenceStore.getInstance().put(KEY_CACHE_DEVICE_TIME, currTime_ja);
        // The stored JSON is what the next loadPrinterDataList reads ahead of the bundled asset.
        PreferenceStore.getInstance().put(KEY_CACHE_DEVICE_JSON, newData);
        // 更新
        setPrinterDataList(optimizedData);
    }

    /**
     * 用户设备名称 依据 长度 自动降序寻找 list 中 已有的 device 配置的 实体类 ，只要 设备名称包含此子集即可
     *
     * @param deviceName Pl70e
     * @param data       PrinterData
     * @return true 包含
     */
    public static boolean matchesDeviceName(String deviceName, PrinterData data) {
        // 1. 默认情况
        String temp = data.getDeviceName();

        // Any entry whose name is a prefix counts, the exact case included; a null entry name
        // makes startsWith throw NullPointerException.
        if (deviceName.equals(temp))
            return true;
        else if (deviceName.startsWith(temp)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 对比 名称 长度降序排列
     *
     * @return 负整数：表示 data1 名称更长，排在 data2 之前（降序）
     */
    public static int compareByNameLengthDesc(PrinterData data1, PrinterData data2) {
        // Null names count as length zero, so they sort last.
        String name1 = data1.getDeviceName() != null ? data1.getDeviceName() : "";
        String name2 = data2.getDeviceName() != null ? data2.getDeviceName() : "";
        // Arguments are swapped for descending order: name1 "AB-1" (4) against name2 "AB" (2)
        // gives compare(2, 4) = -1, putting the longer first.
        return Integer.compare(name2.length(), name1.length());
    }

    /**
     * 用户设备名称 依据 长度 自动降序寻找 list 中 已有的 device 开头部分 的 实体类 ，只要 属于子集即可
     *
     * @param deviceName PL70e-
     * @param data       PrinterData
     * @return true 包含
     */
    public static boolean startsWithDeviceName(String deviceName, PrinterData data) {
        // Plain prefix test with no exact-match branch; a null entry name throws
        // NullPointerException.
        return deviceName.startsWith(data.getDeviceName());
    }

    /**
     * 合并设备列表（更新已有设备，添加新设备，标记不存在的设备）
     *
     * @param optimizedData  已缓存的设备列表
     * @param newDevicesList 新设备列表
     */
    @SuppressLint("NewApi")
    public final void mergeDeviceLists(List<PrinterData> optimizedData, List<PrinterData> newDevicesList) {
        // 处理新设备列表
        for (PrinterData newDevice : newDevicesList) {
            // 遍历优化列表 移除同名的已有设备
            Iterator<PrinterData> optimizedIterator = optimizedData.iterator();
            while (optimizedIterator.hasNext()) {
                PrinterData existingData = optimizedIterator.next();
                // Only the first same-named cached entry is removed before the new one is
                // appended, so the replacement moves to the end.
                if (existingData.getDeviceName().equals(newDevice.getDeviceName())) {
                    optimizedIterator.remove();
                    break;
                }
            }
            // 添加新设备（替换已移除的同名设备）
            optimizedData.add(newDevice);
        }
        // 标记本地中存在但线上不存在的设备
        List<PrinterData> deprecatedDevices = new ArrayList<>();
        Iterator<PrinterData> optimizedIterator = optimizedData.iterator();
        while (optimizedIterator.hasNext()) {
            PrinterData existingData = optimizedIterator.next();
            // Any cached entry left without a same-named entry in the new list is flagged with
            // show status 1 and pulled out.
            boolean existsInNewList = newDevicesList.stream().anyMatch(data ->
                    hasSameDeviceName(existingData, data));
            if (!existsInNewList) {
                existingData.setShowStatus(1); // 设置弃用标记
                deprecatedDevices.add(existingData);
                optimizedIterator.remove();
            }
        }
        // Example: cache [A, B, C] and new list [B, D] give [A, C, B, D] after the first loop and
        // [B, D, A, C] here, with A and C flagged.
        optimizedData.addAll(deprecatedDevices); // 将弃用设备移至列表底部
    }

    /**
     * 比较两个设备名称是否相同
     *
     * @param data1 左侧设备
     * @param data2 右侧设备
     * @return 名称相同返回true
     */
    public static boolean hasSameDeviceName(PrinterData data1, PrinterData data2) {
        return data2.getDeviceName().equals(data1.getDeviceName());
    }

    /**
     * 判断集合是否需要更新（大小不同或元素不一致）
     *
     * @param cacheList 本地缓存的设备列表
     * @param newList   新设备列表
     * @return 需要更新返回true，无需更新返回false
     */
    public static boolean hasListChanged(List<PrinterData> cacheList, List<PrinterData> newList) {
        // 检查集合大小是否相等
        if (cacheList.size() != newList.size()) {
            return true;
        }
        // 按位比较集合元素是否相同
        for (int i = 0; i < cacheList.size(); i++) {
            // Element-wise equals in order, so the same entries in a different order count as
            // changed; the outcome depends on how PrinterData defines equals.
            if (!cacheList.get(i).equals(newList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 加载设备列表数据
     * 优先从本地缓存读取，其次从assets资源文件读取
     *
     * @return 设备配置列表
     */
    public final List<PrinterData> loadPrinterDataList() {
        // 优先读取本地缓存数据
        String jsonStr = PreferenceStore.getInstance().getString(KEY_CACHE_DEVICE_JSON);

        // 本地缓存为空时读取assets文件
        if (StringUtils.isBlank(jsonStr)) {
            // A blank cache falls back to the asset file at the path the build configuration
            // supplies.
            jsonStr = AssetUtils.getStringFromAssert(ContextUtils.getContext(), AppBuildProvider.get().getLocalDevicesListConfigPath());
        }
        // JSON转对象
        Gson gson = GsonHolder.getSingletonGson();
        // The parsed list becomes the live table as well as the return value, so callers that
        // mutate it change the table.
        List<PrinterData> deviceList = gson.fromJson(jsonStr, new TypeToken<List<PrinterData>>() {
        }.getType());

        // 更新设备列表
        setPrinterDataList(deviceList);
        return deviceList;
    }
}
