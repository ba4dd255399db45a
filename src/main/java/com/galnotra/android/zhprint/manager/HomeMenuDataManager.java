/*
 * Keeps each printer device's home-screen menu in a local database, seeded from bundled asset JSON
 * and refreshed from a server. Database reads and writes are queued on one single-thread executor,
 * so they run off the caller's thread in the order they were submitted, and query results are
 * posted back to the main looper. A server fetch keeps only menus marked showable, stores them
 * under the current device name and posts a HomeMenuUpdateEvent; on a request error it posts the
 * stored list instead. Display names come from a separate language table keyed by menu ID and fall
 * back to the stored name.
 */
package com.galnotra.android.zhprint.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talranex.data.Menu;
import com.talranex.data.MenuItemBean;
import com.talranex.data.devices.Devices;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.uitils.AssetUtils;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuData;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuInfoEntity;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuLanguageEntity;
import com.galnotra.android.edit.ui.temp.database.HomeMenuInfoDB;

import app.api.ApiUrls;
import menuevent.HomeMenuUpdateEvent;
import http.AppHttp;
import app.locale.LanguageUtils;
import log.Logger;
import printer.DeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home menu data manager
 */
public class HomeMenuDataManager {

    /**
     * Declared volatile so the double-checked lock in getInstance cannot hand another thread a
     * partly built object.
     */
    public static volatile HomeMenuDataManager instance;
    /**
     * Shared by every task queued on the executor; the manager itself does not synchronise access
     * to it.
     */
    public final HomeMenuInfoDB database;
    /**
     * A single worker thread runs tasks one at a time in submission order. For example,
     * initializeData followed by getMenuList lets the query see the seeded rows.
     */
    public final Executor executor;

    public HomeMenuDataManager(Context context) {
        this.database = HomeMenuInfoDB.getInstance(context);
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Only the context passed on the first call builds the instance; contexts passed on later
     * calls are ignored.
     */
    public static HomeMenuDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HomeMenuDataManager.class) {
                if (instance == null) {
                    instance = new HomeMenuDataManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Get the menu list of the current device
     */
    public void getCurrentMenuList(final ResultCallback<List<HomeMenuBean>> callback) {
        // With no selected device, the list stored under the empty device name is queried.
        Devices device = DeviceManager.getInstance(ContextUtils.getContext()).getDevices();
        // The language tag is read on the calling thread, before the query is queued.
        String language = LanguageUtils.getCompatibleLanguageTag(ContextUtils.getContext());
        getMenuList((device != null ? device.getDevicesName() : ""), language, callback);
    }

    /**
     * Get a list of menus for the specified device
     */
    public void getDevicesMenuList(String deviceName, final ResultCallback<List<HomeMenuBean>> callback) {
        // Same path as getCurrentMenuList, but for a device the caller names.
        String language = LanguageUtils.getCompatibleLanguageTag(ContextUtils.getContext());
        getMenuList(deviceName, language, callback);
    }

    /**
     * Get the list of device-supported menus
     */
    public void getDevicesSupportMenuList(final MenuItemsCallback callback) {
        // The menu list comes back on the main thread, so this list is built there. The items
        // always appear in this fixed order. Fourteen entries are always added. Template, Ocr, Asr
        // and Doc_Scan are added only when the device's stored menus contain the matching type, so
        // the list holds 14 to 18 items.
        getCurrentMenuList(result -> {
            // The anonymous subclass's initializer runs inside the lambda, so it can read result
            // when it fills the list.
            List<MenuItemBean> menuItems = new ArrayList<MenuItemBean>() {{
                if (containsSystemTemplate(result)) {
                    add(new MenuItemBean(Menu.TEMPLATE));
                }
                add(new MenuItemBean(Menu.Text));
                add(new MenuItemBean(Menu.Barcode));
                add(new MenuItemBean(Menu.QrCode));
                add(new MenuItemBean(Menu.Logo));
                add(new MenuItemBean(Menu.Picture));
                add(new MenuItemBean(Menu.Time));
                add(new MenuItemBean(Menu.Frame));
                add(new MenuItemBean(Menu.Graffiti));
                add(new MenuItemBean(Menu.Scan));
                add(new MenuItemBean(Menu.Table));
                add(new MenuItemBean(Menu.Shape));
                add(new MenuItemBean(Menu.Serial));
                add(new MenuItemBean(Menu.Line));
                if (containsImageRecognition(result)) {
                    add(new MenuItemBean(Menu.Ocr));
                }
                if (containsSpeechRecognition(result)) {
                    add(new MenuItemBean(Menu.Asr));
                }
                if (containsDocumentScanning(result)) {
                    add(new MenuItemBean(Menu.Doc_Scan));
                }
                add(new MenuItemBean(Menu.Excel));
            }};

            // The callback may be null; in that case the computed list is dropped.
            if (callback != null) {
                callback.onResult(menuItems);
            }
        });
    }

    /**
     * Gets a list of menus for the specified device and specified language
     */
    public void getMenuList(String deviceName, String language, final ResultCallback<List<HomeMenuBean>> callback) {
        // Queues the query and returns at once. The callback later receives the list on the main
        // thread.
        executor.execute(() -> queryMenuList(deviceName, language, callback));
    }

    /**
     * Initialize local data
     */
    public void initializeData(Context context) {
        // Seeding fills only tables that are still empty, so calling this again does not overwrite
        // data already stored.
        executor.execute(() -> loadLocalMenuData(context));
    }

    /**
     * 网络获取首页菜单列表数据
     */
    public void loadHomeMenuList() {
        // With no selected device, nothing is requested and no update event is posted.
        Devices devices = DeviceManager.getInstance(ContextUtils.getContext()).getDevices();
        if (devices != null) {
            Map<String, Object> mParams = new HashMap<>();
            mParams.put("dev", devices.getDevicesName());
            Logger.d("HomeMenuDataManager 开始获取首页菜单列表 device ：" + devices.getDevicesName());

            AppHttp.getAppRequest().post(ApiUrls.HOME_MENU_LISE,
                    mParams,
                    new AppDataBeanConvert<>(HomeMenuData.class),
                    new IAppRequestCallBack<HomeMenuData>() {
                        @Override
                        public void OnRequestSuccess(HomeMenuData homeMenuData) {
                            // A null or empty response leaves the database unchanged and posts no
                            // event, not even the stored-list fallback.
                            if (homeMenuData != null
                                    && homeMenuData.getMenuList() != null
                                    && homeMenuData.getMenuList().size() > 0) {
                                Logger.d("HomeMenuDataManager 获取首页菜单列表成功 = " + homeMenuData);
                                List<HomeMenuBean> currentMenuList = new ArrayList<>();
                                for (HomeMenuBean bean : homeMenuData.getMenuList()) {
                                    // Only menus flagged as showable on the home screen are kept.
                                    if (bean.isHomeCanShowMenu()) {
                                        currentMenuList.add(bean);
                                    }
                                }
                                // saveAndPublishMenuList reads the current device again and stores
                                // the list under the name DeviceManager reports at that moment.
                                saveAndPublishMenuList(currentMenuList);
                            }
                        }

                        @Override
                        public void OnRequestError(String error) {
                            // When the request fails, the list already stored for the requested
                            // device is sent to the UI instead.
                            postDeviceMenuEvent(devices.getDevicesName());
                        }

                        @Override
                        public void OnRequestFailure(AppResponse response) {
                            postDeviceMenuEvent(devices.getDevicesName());
                        }
                    });
        }
    }

    /**
     * 更新设备的菜单列表
     *
     * @param deviceName 设备的名称
     * @param menuList   当前最新设备的菜单列表
     */
    public void updateDeviceMenuList(String deviceName, List<HomeMenuBean> menuList) {
        // Queued behind earlier tasks, so a query submitted after this call sees the replaced
        // list.
        executor.execute(() -> replaceDeviceMenuList(deviceName, menuList));
    }

    /**
     * 取消“NEW”标识
     *
     * @param menuId       菜单功能ID
     * @param deviceName   设备的名称
     * @param currentState 本次操作时菜单的“NEW”标识状态
     */
    public void updateMenuNewStatus(int menuId, String deviceName, boolean currentState) {
        // The local update is queued, but the server call below is sent at once on the calling
        // thread, without waiting for the local write.
        executor.execute(() -> updateMenuNewStatusLocal(menuId, deviceName, currentState));

        if (UserManager.getInstance(ContextUtils.getContext()).isLogin()) {
            cancelMenuNewStatus(menuId, deviceName);
        }
    }

    /**
     * 保存并发布菜单列表
     *
     * @param menuList 当前最新的菜单列表
     */
    public final void saveAndPublishMenuList(List<HomeMenuBean> menuList) {
        // A null list is ignored. The event is posted at once with the in-memory list, before the
        // queued database replacement has run.
        if (menuList != null) {
            Devices device = DeviceManager.getInstance(ContextUtils.getContext()).getDevices();
            updateDeviceMenuList((device != null ? device.getDevicesName() : ""), menuList);

            // 通知 UI
            EventBus.getDefault().post(new HomeMenuUpdateEvent(menuList));
        }
    }

    /**
     * Runs directly on the caller's thread; updateMenuNewStatus routes it through the executor.
     */
    public final void updateMenuNewStatusLocal(int menuId, String deviceName, boolean currentState) {
        database.updateMenuNewStatus(menuId, deviceName, currentState);
    }

    /**
     * The device's old rows are deleted before the new ones are inserted. An empty list therefore
     * leaves the device with no stored menus.
     */
    public final void replaceDeviceMenuList(String deviceName, List<HomeMenuBean> menuList) {
        // 删除之前数据
        database.deleteMenuListByDeviceName(deviceName);

        // 最新数据
        List<HomeMenuInfoEntity> menuEntityList = new ArrayList<>();
        // menuList must not be null; a null list would throw here after the old rows were already
        // deleted.
        for (HomeMenuBean bean : menuList) {
            HomeMenuInfoEntity homeMenuInfoEntity = bean.convert(deviceName);
            menuEntityList.add(homeMenuInfoEntity);
        }
        database.insertMenuList(deviceName, menuEntityList);
    }

    /**
     * Get menu list and notify the UI
     */
    public final void postDeviceMenuEvent(String deviceName) {
        // Reads the stored list through the executor, in the current language, then posts it on
        // the main thread.
        getDevicesMenuList(deviceName, new ResultCallback<List<HomeMenuBean>>() {
            @Override
            public void onResult(List<HomeMenuBean> result) {
                if (result != null) {
                    // 通知 UI
                    EventBus.getDefault().post(new HomeMenuUpdateEvent(result));
                }
            }
        });
    }

    /**
     * Checks every entry with no early exit and returns true if any entry's menuId equals
     * type.getType(). A null or empty list gives false. For example, IDs [3, 7] and a type of 7
     * give true.
     */
    public final boolean containsMenuType(List<HomeMenuBean> mMenuList, HomeMenuType type) {
        boolean containsMenu = false;
        if (mMenuList != null && mMenuList.size() > 0) {
            for (HomeMenuBean bean : mMenuList) {
                if (bean.getMenuId() == type.getType()) {
                    containsMenu = true;
                }
            }
        }

        return containsMenu;
    }

    // 是否含有语音识别功能
    public final boolean containsSpeechRecognition(List<HomeMenuBean> mMenuList) {
        return containsMenuType(mMenuList, HomeMenuType.Speech_Recognition);
    }

    // 是否含有系统模板功能
    public final boolean containsSystemTemplate(List<HomeMenuBean> mMenuList) {
        return containsMenuType(mMenuList, HomeMenuType.System_Template);
    }

    // 是否含有图像识别功能
    public final boolean containsImageRecognition(List<HomeMenuBean> mMenuList) {
        return containsMenuType(mMenuList, HomeMenuType.Image_Recognition);
    }

    // 是否含有扫文档功能
    public final boolean containsDocumentScanning(List<HomeMenuBean> mMenuList) {
        return containsMenuType(mMenuList, HomeMenuType.Document_Scanning);
    }

    /**
     * Sent without waiting for a reply; success, error and failure are all ignored, and the local
     * flag is not rolled back.
     */
    public final void cancelMenuNewStatus(int menuId, String deviceName) {
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("functionId", menuId);
        mParams.put("dev", deviceName);
        Logger.d("HomeMenuDataManager 取消该会员当前机型 指定菜单功能的“NEW”标识 ：" + menuId);

        AppHttp.getAppRequest().post(ApiUrls.HOME_MENU_UNNEW,
                mParams,
                new AppDataBeanConvert<>(Void.class),
                new IAppRequestCallBack<Void>() {
                    @Override
                    public void OnRequestSuccess(Void body) {
                    }

                    @Override
                    public void OnRequestError(String error) {
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                    }
                });
    }

    /**
     * Expects a JSON array in which every element has an int "id", a string "link" and a
     * "functionName" object of names keyed by language tag. A missing language key is stored as an
     * empty string.
     */
    public final void importLanguageNames(String content) {
        if (content == null) {
            return;
        }
        try {
            // If any element is missing a required field, a JSONException stops the loop. Entities
            // inserted before that element stay in the database, and the ones after it are
            // skipped.
            JSONArray languageArray = new JSONArray(content);

            Logger.d("HomeMenuDataManager 初始化 菜单语言列表数据 ");
            for (int i = 0; i < languageArray.length(); i++) {
                JSONObject fixedCloundJSON = languageArray.getJSONObject(i);
                HomeMenuLanguageEntity entity = new HomeMenuLanguageEntity();
                entity.setMenuId(fixedCloundJSON.getInt("id"));
                entity.setIconUrl(fixedCloundJSON.getString("link"));

                JSONObject functionNameJsonObject = fixedCloundJSON.getJSONObject("functionName");
                entity.setNameEn(functionNameJsonObject.has("en") ? functionNameJsonObject.getString("en") : "");
                entity.setNameZhCN(functionNameJsonObject.has("zh-Hans") ? functionNameJsonObject.getString("zh-Hans") : "");
                entity.setNameZhTW(functionNameJsonObject.has("zh-Hant") ? functionNameJsonObject.getString("zh-Hant") : "");
                entity.setNameJa(functionNameJsonObject.has("ja") ? functionNameJsonObject.getString("ja") : "");
                entity.setNameFr(functionNameJsonObject.has("fr") ? functionNameJsonObject.getString("fr") : "");
                entity.setNameIt(functionNameJsonObject.has("it") ? functionNameJsonObject.getString("it") : "");
                entity.setNameDe(functionNameJsonObject.has("de") ? functionNameJsonObject.getString("de") : "");
                entity.setNamePl(functionNameJsonObject.has("pl") ? functionNameJsonObject.getString("pl") : "");
                entity.setNameEs(functionNameJsonObject.has("es") ? functionNameJsonObject.getString("es") : "");
                entity.setNameRu(functionNameJsonObject.has("ru") ? functionNameJsonObject.getString("ru") : "");
                entity.setNameTh(functionNameJsonObject.has("th") ? functionNameJsonObject.getString("th") : "");
                entity.setNameKo(functionNameJsonObject.has("ko") ? functionNameJsonObject.getString("ko") : "");
                entity.setNamePt(functionNameJsonObject.has("pt") ? functionNameJsonObject.getString("pt") : "");
                entity.setNameCs(functionNameJsonObject.has("cs") ? functionNameJsonObject.getString("cs") : "");
                entity.setNameAr(functionNameJsonObject.has("ar") ? functionNameJsonObject.getString("ar") : "");

                entity.setNameSv(functionNameJsonObject.has("sv") ? functionNameJsonObject.getString("sv") : "");
                entity.setNameSk(functionNameJsonObject.has("sk") ? functionNameJsonObject.getString("sk") : "");
                entity.setNameEl(functionNameJsonObject.has("el") ? functionNameJsonObject.getString("el") : "");
                entity.setNameSl(functionNameJsonObject.has("sl") ? functionNameJsonObject.getString("sl") : "");
                entity.setNameVi(functionNameJsonObject.has("vi") ? functionNameJsonObject.getString("vi") : "");
                entity.setNameTr(functionNameJsonObject.has("tr") ? functionNameJsonObject.getString("tr") : "");
                entity.setNameHu(functionNameJsonObject.has("hu") ? functionNameJsonObject.getString("hu") : "");
                entity.setNameIw(functionNameJsonObject.has("iw") ? functionNameJsonObject.getString("iw") : "");
                entity.setNameNl(functionNameJsonObject.has("nl") ? functionNameJsonObject.getString("nl") : "");
                entity.setNameMy(functionNameJsonObject.has("my") ? functionNameJsonObject.getString("my") : "");
                entity.setNameDa(functionNameJsonObject.has("da") ? functionNameJsonObject.getString("da") : "");
                entity.setNameNb(functionNameJsonObject.has("nb") ? functionNameJsonObject.getString("nb") : "");
                entity.setNameFi(functionNameJsonObject.has("fi") ? functionNameJsonObject.getString("fi") : "");
                entity.setNameHr(functionNameJsonObject.has("hr") ? functionNameJsonObject.getString("hr") : "");

                // Each entity is passed to insertLanguageIfNull one at a time as it is parsed.
                database.insertLanguageIfNull(entity);
            }
        } catch (JSONException languageEx) {
            // Parse errors are only printed; the caller gets no signal that the import stopped
            // partway.
            languageEx.printStackTrace();
        }
    }

    /**
     * Called on the executor thread through initializeData. The language table and the menu table
     * are checked and seeded independently of each other.
     */
    public final void loadLocalMenuData(Context context) {
        // 菜单语言
        if (!database.hadLanguageData()) {
            // A null return from the asset read makes importLanguageNames return without doing
            // anything.
            String menuLanguageContent = AssetUtils.getStringFromAssert(context, "cloud_menu_name_list.json");
            importLanguageNames(menuLanguageContent);
        }
        // 菜单列表
        if (!database.hadMenuListData()) {
            String menuListContent = AssetUtils.getStringFromAssert(context,
                    "release" + "/cloud_menu_list.json");
            importLocalMenuList(menuListContent);
        }
    }

    /**
     * Expects a JSON object whose keys are device names and whose values are arrays of menus. Each
     * menu needs "id", "sort" and "functionName". "functionType" defaults to 0, "link" to an empty
     * string and "isNew" to false.
     */
    public final void importLocalMenuList(String content) {
        if (content == null) {
            return;
        }
        try {
            JSONObject mainObj = new JSONObject(content);
            Iterator<String> iterator = mainObj.keys();
            Logger.d("HomeMenuDataManager 初始化 菜单 本地列表数据 ");
            // A JSONException on one device ends the whole import. Devices already processed keep
            // their inserted rows.
            while (iterator.hasNext()) {
                String deviceName = iterator.next();
                JSONArray deviceMenuArray = mainObj.getJSONArray(deviceName);
                List<HomeMenuInfoEntity> mMenuList = new ArrayList<>();
                for (int i = 0; i < deviceMenuArray.length(); i++) {
                    JSONObject menuJSON = deviceMenuArray.getJSONObject(i);
                    HomeMenuInfoEntity entity = new HomeMenuInfoEntity();
                    entity.setMenuId(menuJSON.getInt("id"));
                    entity.setSort(menuJSON.getInt("sort"));
                    entity.setMenuName(menuJSON.getString("functionName"));
                    entity.setMenuType(menuJSON.has("functionType") ? menuJSON.getInt("functionType") : 0);
                    entity.setIconUrl(menuJSON.has("link") ? menuJSON.getString("link") : "");
                    entity.setNew(menuJSON.has("isNew") ? menuJSON.getBoolean("isNew") : false);
                    // Every entity is tagged with the JSON key it was read under, so rows are
                    // grouped by that device name.
                    entity.setDevice(deviceName);
                    mMenuList.add(entity);
                }
                // Each device's list is handed to insertMenuListIfNull as a separate batch.
                database.insertMenuListIfNull(deviceName, mMenuList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the executor thread. It does one language-table lookup per menu row and keeps the
     * row order returned by database.getMenuList.
     */
    public final void queryMenuList(String deviceName, String language, final ResultCallback<List<HomeMenuBean>> callback) {
        List<HomeMenuInfoEntity> menuInfoList = database.getMenuList(deviceName, language);
        List<HomeMenuBean> resultMenus = new ArrayList<>();
        for (HomeMenuInfoEntity entity : menuInfoList) {
            HomeMenuBean bean = entity.convert();
            // For example, if menu 5 has a language row, the name for the requested tag replaces
            // the stored name. If it has no row, the stored name is kept.
            HomeMenuLanguageEntity languageEntity = database.getMenuTypeNameByMenuId(entity.getMenuId());
            if (languageEntity != null) {
                String localeName = languageEntity.getMenuNameByLanguage(language);
                bean.setMenuName(localeName);
            } else {
                bean.setMenuName(entity.getMenuName());
            }
            resultMenus.add(bean);
        }
        // 回调在主线程执行
        new Handler(Looper.getMainLooper()).post(() -> deliverResult(callback, resultMenus));
    }

    /**
     * The callback must be non-null; this call is not guarded and runs on the main thread.
     */
    public static void deliverResult(ResultCallback<List<HomeMenuBean>> callback, List<HomeMenuBean> resultMenus) {
        callback.onResult(resultMenus);
    }

    /**
     * For menu queries, the result is delivered on the main thread.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * Receives the editor menu items built by getDevicesSupportMenuList.
     */
    public interface MenuItemsCallback {
        void onResult(List<MenuItemBean> menuItems);
    }

}
