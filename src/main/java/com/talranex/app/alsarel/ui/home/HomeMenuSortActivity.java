/*
 * Lets the user reorder the device's home menu by dragging and saves the new order. initView loads
 * the current list asynchronously into both mCurrentMenuList and the layout. Confirming runs
 * onSaveSortData, which builds a join point once and executes it, and the save body closes at once
 * if the id order is unchanged. Otherwise a logged-in user's order is posted to the server and
 * stored locally only on success, while a logged-out user's order is stored locally directly. Both
 * paths then post a HomeMenuUpdateEvent and close.
 */
package com.talranex.app.alsarel.ui.home;

import android.view.View;

import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.app.alsarel.widget.homemenu.AlsarelHomeMenuLayout;
import com.talranex.data.devices.Devices;
import com.talranex.data.homemenu.HomeMenuLayoutStyle;
import com.alsarel.printer.R;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.HomeMenuDataManager;
import com.galnotra.android.zhprint.manager.UserManager;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.response.AppResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.click.NoDoubleClickListener;

import app.api.ApiUrls;

import printer.DeviceManager;

import util.StringUtils2;

import app.json.GsonHolder;

import menuevent.HomeMenuUpdateEvent;

public class HomeMenuSortActivity extends BaseActivity {

    private HomeMenuDataManager mMenuDataManager;
    public AlsarelHomeMenuLayout mMenuLayout;

    /**
     * Baseline for detecting a changed order; it starts empty and is replaced by the callback's
     * list reference.
     */
    private List<HomeMenuBean> mCurrentMenuList = new ArrayList<>();

    @Override
    public int getLayoutResourceID() {
        return R.layout.act_home_menu_sort;
    }

    @Override
    public String initTitle() {
        return "";
    }

    @Override
    public void initView() {
        mMenuLayout = findViewById(R.id.act_menu_sort_rcv);
        mMenuDataManager = HomeMenuDataManager.getInstance(mContext);

        // Dragging must be enabled for the user to reorder items on this screen.
        mMenuLayout.setDragEnable(true);
        mMenuLayout.setHandleClickOutside(true);
        mMenuLayout.changeLayoutStyle(HomeMenuLayoutStyle.STYLE_ALSAREL_NORMAL);
        findViewById(R.id.act_menu_sort_close_img).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.act_menu_sort_confirm_img)
                .setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        onSaveSortData();
                    }
                });
        // The list arrives through a callback; saving before it arrives finds both lists empty, so
        // the screen closes unchanged.
        mMenuDataManager.getCurrentMenuList(new HomeMenuDataManager.ResultCallback<List<HomeMenuBean>>() {
            @Override
            public void onResult(List<HomeMenuBean> data) {
                mCurrentMenuList = data;
                mMenuLayout.setData(data);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Join point created on the first save and reused afterwards; it is volatile so a thread
     * passing the unlocked null check sees a fully built object.
     */
    private volatile aop.AopJoinPoint onSaveSortData$$f75f8dc9653888d51bf6119c1fdb00ea$$AndroidAOPField;

    @LoginCheck
    @annotations.AopAnnotation(keepName = "onSaveSortData")
    public void onSaveSortData() {
        if (onSaveSortData$$f75f8dc9653888d51bf6119c1fdb00ea$$AndroidAOPField == null) {
            // Double-checked locking on this activity ensures only one join point is built even if
            // two calls race.
            synchronized (this) {
                if (onSaveSortData$$f75f8dc9653888d51bf6119c1fdb00ea$$AndroidAOPField == null) {
                    // The join point names the invoker class, the entry method and the method
                    // holding the save body, and is bound to this instance.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.home.aop.SortDataSaveInvoker", HomeMenuSortActivity.class, "onSaveSortData", "onSaveSortData$$f75f8dc9653888d51bf6119c1fdb00ea$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.home.aop.SortDataSaveInvoker(), false);
                    onSaveSortData$$f75f8dc9653888d51bf6119c1fdb00ea$$AndroidAOPField = joinPoint;
                }
            }
        }
        onSaveSortData$$f75f8dc9653888d51bf6119c1fdb00ea$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Writes each item's position into its sort field, and exits without saving when the id order
     * is unchanged.
     */
    @annotations.AopAnnotation(keepName = "onSaveSortData$$f75f8dc9653888d51bf6119c1fdb00ea$$AndroidAOP")
    public void onSaveSortData$$f75f8dc9653888d51bf6119c1fdb00ea$$AndroidAOP() {
        // Each item's sort becomes its on-screen index: the order C, A, B gives sorts 0, 1, 2 and
        // menuIds in that same order.
        ArrayList<HomeMenuBean> sortMenuList = mMenuLayout.getSortMenuList();
        List<Object> menuIds = new ArrayList<>();
        List<Object> currentMenuIdList = new ArrayList<>();
        for (int i = 0; i < sortMenuList.size(); i++) {
            HomeMenuBean item = sortMenuList.get(i);
            item.setSort(i);
            menuIds.add(item.getMenuId());
        }
        for (int i = 0; i < mCurrentMenuList.size(); i++) {
            currentMenuIdList.add(mCurrentMenuList.get(i).getMenuId());
        }
        // The order is compared as Gson JSON of the two id lists, ignoring case: ids serialising
        // as [3,1,2] against [1,2,3] differ, so saving proceeds, while an identical order closes
        // without a request.
        if (StringUtils2.equalsIgnoreCase(GsonHolder.getSingletonGson().toJson(menuIds), GsonHolder.getSingletonGson().toJson(currentMenuIdList))) {
            finish();
            return;
        }
        // The dialog shown here is dismissed on every later path, including failure.
        showMessageDialog();

        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (UserManager.getInstance(mContext).isLogin()) {
            HashMap<String, Object> map = new HashMap<>();
            // The request sends the device name as dev and the new id order as functionIds.
            map.put("dev", devices.getDevicesName());
            map.put("functionIds", menuIds);
            post(ApiUrls.HOME_MENU_SORT, map, new IAppRequestCallBack<Object>() {
                // Local storage is updated only after the server accepts, passing the same device
                // name as the request, and then subscribers get the reordered list.
                @Override
                public void OnRequestSuccess(Object response) {
                    // 保存到本地
                    mMenuDataManager.updateDeviceMenuList(devices.getDevicesName(), sortMenuList);
                    EventBus.getDefault().post(new HomeMenuUpdateEvent(sortMenuList));
                    dismissMessageDialog();
                    finish();
                }

                // On failure or error only the dialog closes, so nothing is stored and the screen
                // stays open for another attempt.
                @Override
                public void OnRequestFailure(AppResponse error) {
                    dismissMessageDialog();
                }

                @Override
                public void OnRequestError(String msg) {
                    dismissMessageDialog();
                }
            });
        } else {
            // Without login the order is stored only locally, with no server request.
            mMenuDataManager.updateDeviceMenuList(devices.getDevicesName(), sortMenuList);
            EventBus.getDefault().post(new HomeMenuUpdateEvent(sortMenuList));
            dismissMessageDialog();
            finish();
        }
    }
}
