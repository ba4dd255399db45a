/*
 * Keeps one shared list of supported devices, each a name and an image, in memory, backed by a
 * local database and a network endpoint, and looks up a device's image by its exact name.
 * Construction calls loadDevices. If the saved last-update time does not format to today's date,
 * or the database is empty, requestDevices fetches the list; otherwise database rows fill the
 * memory list. A non-empty fetch replaces the memory list, saves the current time in preferences
 * and writes each item to the database. Results and failures go to the single ListCallback; during
 * construction that field is still null, so a database load then reports to no one.
 */
package com.galnotra.android.zhprint.manager;

import android.content.Context;

import com.talranex.uitils.DateUtils2;
import com.talranex.uitils.PreferenceStore;
import com.google.gson.internal.LinkedTreeMap;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.db.SupportDeviceDB;
import com.galnotra.android.edit.ui.db.bean.SupportDevice;
import com.galnotra.android.edit.ui.db.dao.SupportDeviceDao;
import com.galnotra.android.edit.ui.dto.SupportDevicesList;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiUrls;
import http.AppHttp;
import util.StringUtils2;

/**
 * 1. 支持的设备数据 - 从api获取，保存在数据库和缓存，并且每天只从api请求一次
 *    - 首先从缓存获取数据
 * 2. 根据设备名称 - 从缓存的设备列表获取对应的设备图片
 */
public class SupportDevicesManager {
    /**
     * Created lazily by getInstance, which keeps the first Context it receives and ignores the
     * contexts passed on later calls.
     */
    public static SupportDevicesManager instance;
    public SupportDeviceDB db;
    public Context context;
    public PreferenceStore sp;
    public SupportDeviceDao devicesDao;
    public String prefName = "sp_support_devices_info";
    /**
     * Holds the millisecond time of the last non-empty fetch; when it is absent, 0 is read, which
     * formats to a long-past date and so forces a request.
     */
    public String updateTimeKey = "key_update_time_millis";
    /**
     * Empty means not loaded yet: checkAndLoadList and loadDevices only reload while it is empty.
     */
    public ArrayList<SupportDevice> devices;
    /**
     * Only one listener is held; setting another replaces the previous one.
     */
    public ListCallback listener;

    public SupportDevicesManager(Context context) {
        this.context = context;
        sp = PreferenceStore.getInstance(prefName);
        db = SupportDeviceDB.getInstance(context);
        devicesDao = db.devicesDB();
        devices = new ArrayList<>();
        loadDevices();
    }

    public static SupportDevicesManager getInstance(final Context context) {
        if (instance == null) {
            instance = new SupportDevicesManager(context);
        }
        return instance;
    }

    /**
     * 加载支持的设备列表数据
     */
    public void checkAndLoadList() {
        if (devices.isEmpty()) {
            // When the cache is fresh, loadDevices reads the database and reports the rows to the
            // listener; an empty database falls back to the network.
            loadDevices();
        } else {
            if (listener != null) {
                // Passes the cache object itself, so the listener shares the list that later
                // fetches clear and refill.
                listener.onSuccess(devices);
            }
        }
    }

    /**
     * 根据设备名称获取设备图片，找不到时返回空字符串
     */
    public String getDevicesImg(String devicesName) {
        if (devices != null && devices.size() > 0) {
            // Linear scan where the first exact, case-sensitive match wins and later duplicates
            // are ignored.
            for (SupportDevice devices : devices) {
                String name = devices.getDeviceName();
                if (name != null && devicesName != null && name.equals(devicesName)) {
                    return devices.getDeviceImg();
                }
            }
        }
        return "";
    }

    public void setGetListListener(ListCallback listener) {
        this.listener = listener;
    }

    public final String formatDate(long times) {
        String pattern = "yyyy-MM-dd";
        // Day precision is what makes the refresh daily: a fetch at 23:59 and a check at 00:01
        // give different strings, so a new request is made.
        return DateUtils2.format(times, pattern);
    }

    public final void requestDevices() {
        String requestPath = ApiUrls.SUPPORT_DEVICES;
        AppHttp.getAppRequest().get(requestPath, null,
                new AppDataBeanConvert(SupportDevicesList.class), new IAppRequestCallBack<SupportDevicesList>() {
                    @Override
                    public void OnRequestError(String msg) {
                        if(listener != null) {
                            listener.onFailed(msg);
                        }
                    }

                    @Override
                    public void OnRequestFailure(AppResponse failureMsg) {
                        if(listener != null) {
                            listener.onFailed(failureMsg.getMsg());
                        }
                    }

                    @Override
                    public void OnRequestSuccess(SupportDevicesList response) {
                        ArrayList<SupportDevice> list = new ArrayList<>();
                        // Each element arrives as a raw LinkedTreeMap, so fields are read by key
                        // and cast; a missing key yields a null name or image.
                        for (LinkedTreeMap map : (SupportDevicesList<LinkedTreeMap>) response) {
                            String deviceName = (String) map.get("deviceName");
                            String deviceImg = (String) map.get("deviceImg");
                            SupportDevice item = new SupportDevice(deviceName, deviceImg);
                            list.add(item);
                        }
                        // An empty reply clears memory but keeps the old timestamp and rows, so a
                        // later load on the same day reads the old database rows.
                        if (list.size() > 0) {
                            devices.clear();
                            devices.addAll(list);
                            sp.put(updateTimeKey, System.currentTimeMillis(), true);
                            saveDevicesToDb(); // 更新到数据库
                            if(listener != null) {
                                listener.onSuccess(list);
                            }
                        } else {
                            devices.clear();
                            if(listener != null) {
                                listener.onFailed("support devices is empty");
                            }
                        }
                    }
                });
    }

    /**
     * Each item is upserted one at a time; nothing here deletes rows, so devices dropped by the
     * API stay in the table.
     */
    public final void saveDevicesToDb() {
        // 保存到数据库
        if (devices.size() > 0) {
            for (SupportDevice item : devices) {
                db.updateOrInsert(item);
            }
        }
    }

    public final void loadDevices() {
        if (devices.isEmpty()) {
            long updateTimes = sp.getLong(updateTimeKey, 0);
            String currentDate = formatDate(updateTimes);
            String today = getToday();

            // Example: last update earlier today gives the same string, so the database is read
            // instead of the network.
            if (StringUtils2.isEmpty(currentDate) || !currentDate.equals(today)) { // 触发请求
                requestDevices();
                return;
            }

            // 从数据库获取
            List<SupportDevice> list = devicesDao.getDevicesList();
            if (list != null && list.size() > 0) {
                devices.clear();
                devices.addAll(list);
                if (listener != null) {
                    listener.onSuccess(devices);
                }
            } else {
                // A fresh timestamp with an empty table still falls back to the network.
                requestDevices();
            }
        }
    }

    public final String getToday() {
        long curMills = System.currentTimeMillis();
        return formatDate(curMills);
    }

    public interface ListCallback {
        void onSuccess(ArrayList<SupportDevice> devices);
        void onFailed(String msg);
    }
}
