/*
 * Lets the user reorder menu entries in a four-column grid and then stores the chosen order.
 * initView fills the grid from the intent's list or, when that list is missing or empty, from
 * HomeMenuDataManager's device menu list, and attaches a drag helper to the adapter. The confirm
 * button collects the menu ids in the adapter's order and hands them to editorMenu. editorMenu
 * resolves modelName and then either saves locally at once when no user is logged in, or posts the
 * ids to the server first. saveMenu writes the adapter's list as JSON to preferences and finishes
 * with RESULT_OK.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import toast.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.MenuItemBean;
import com.talranex.uitils.ContextUtils;
import com.google.gson.Gson;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.edit.GridDividerItemDecoration;
import com.galnotra.android.edit.ui.edit.callback.MyItemTouchHelperCallback;
import com.galnotra.android.edit.ui.utils.RequestSigner;
import com.galnotra.android.edit.ui.utils.ActivityPopupManager;
import com.galnotra.android.zhprint.adapter.EditArrangerAdapter;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.HomeMenuDataManager;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import deviceinfo.AppInfo;

import log.Logger;

import printer.DeviceManager;

import toast.ToastUtil;

import util.StringUtils2;

import app.api.ApiUrls;

public class EditArrangeMenuActivity extends BaseActivity {

    /**
     * Owns the list shown in the grid; saveMenu and the confirm handler read the order from its
     * data, not from mMenuItemList.
     */
    private EditArrangerAdapter editArrangerAdapter;
    /**
     * Holds the list from the intent, or the fallback list, that the adapter is built on;
     * setMenuItemList may replace it before the adapter exists.
     */
    private List<MenuItemBean> mMenuItemList;
    private BaseTextView tvDetermine;
    private RecyclerView recyclerView;

    /**
     * Serializes the whole list with Gson and stores it under the device UUID joined by an
     * underscore to modelName, so each device and model keeps its own order; apply writes
     * asynchronously.
     */
    private void saveItemOrder(Context context, List<MenuItemBean> mMenuItemList, String modelName) {
        SharedPreferences.Editor editor = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        // 将 itemList 转换为 JSON 字符串
        Gson gson = new Gson();
        String itemListJson = gson.toJson(mMenuItemList);
        editor.putString(AppInfo.getDeviceUUId() + "_" + modelName, itemListJson);
        editor.apply();
    }

    /**
     * Must run after editorMenu has set modelName, because the preference key uses it. When the
     * adapter is null nothing is written, but the activity still returns RESULT_OK with an empty
     * Intent and closes.
     */
    private void saveMenu() {
        if (editArrangerAdapter != null) {
            saveItemOrder(this, editArrangerAdapter.getData(), modelName);
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_edit_arrange_menu;
    }

    @Override
    public void initView() {
        tvDetermine = (BaseTextView) findViewById(com.talranex.app.common.R.id.tv_determine);
        mMenuItemList = getIntent().getParcelableArrayListExtra("menuItemList");
        // A missing or empty extra starts an empty list, so the adapter can be built now and
        // filled when the callback delivers.
        if (mMenuItemList == null || mMenuItemList.isEmpty()) {
            mMenuItemList = new ArrayList<>();
            // The fallback list arrives through a callback. The adapter may already be built on
            // the intent list by then, so the new items are copied into the adapter's own list.
            HomeMenuDataManager.getInstance(mContext).getDevicesSupportMenuList(new HomeMenuDataManager.MenuItemsCallback() {
                @Override
                public void onResult(List<MenuItemBean> list) {
                    EditArrangerAdapter adapter = getEditArrangerAdapter(EditArrangeMenuActivity.this);
                    if (adapter != null) {
                        adapter.getData().clear();
                        // A null result leaves the adapter empty after the clear.
                        if (list != null) {
                            adapter.getData().addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        setMenuItemList(EditArrangeMenuActivity.this, list);
                    }
                }
            });
        } else {
            // A list of two or more items loses its last entry before display, so five items show
            // as four; a single item is kept.
            if (mMenuItemList.size() > 1) {
                mMenuItemList.remove(mMenuItemList.size() - 1);
            }
        }
        recyclerView = (RecyclerView) findViewById(com.talranex.app.common.R.id.recyclerView);
        int dividerHeight = getResources().getDimensionPixelSize(com.talranex.resources.R.dimen.divider_height);
        int topInset = getResources().getDimensionPixelSize(com.talranex.resources.R.dimen.divider_top_inset);
        int bottomInset = getResources().getDimensionPixelSize(com.talranex.resources.R.dimen.divider_bottom_inset);
        int lineColor = ContextCompat.getColor(this, com.talranex.resources.R.color.color_F2F2F2);

        // Uses four columns, matching the span count given to the divider decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(4, dividerHeight, topInset, bottomInset, lineColor));

        editArrangerAdapter = new EditArrangerAdapter(mMenuItemList);
        recyclerView.setAdapter(editArrangerAdapter);
        // Drag handling is delegated to MyItemTouchHelperCallback, which receives the adapter so
        // that moves act on its data.
        MyItemTouchHelperCallback callback = new MyItemTouchHelperCallback(editArrangerAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);

        // 确定
        tvDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opened here is closed by editorMenu's request callbacks or by its
                // empty-id branch.
                showMessageDialog();
                List<Integer> menuContent = new ArrayList<>();
                // Walks the adapter's data in its current, user-arranged order; entries with no
                // bean or no menu are skipped, so their ids are not sent.
                for (int i = 0; i < getEditArrangerAdapter(EditArrangeMenuActivity.this).getData().size(); i++) {
                    MenuItemBean menuItemBean = getEditArrangerAdapter(EditArrangeMenuActivity.this).getData().get(i);
                    if (menuItemBean == null || menuItemBean.getMenu() == null) {
                        continue;
                    }
                    menuContent.add(menuItemBean.getMenu().getId());
                }
                editorMenu(menuContent);
            }
        });
    }

    /* 编辑和调整菜单接口*/
    private String modelName;

    public void editorMenu(List<Integer> menuContent) {
        // The device name becomes the modelName used in both the request and the preference key;
        // an empty name is kept as is, and a non-empty one is mapped through ActivityPopupManager.
        modelName = DeviceManager.getInstance(EditArrangeMenuActivity.this).getDevices().getDevicesName();
        if (!StringUtils2.isEmpty(modelName)) {
            modelName = ActivityPopupManager.getInstance().getModuleName(modelName);
        }
        UserManager userManager = UserManager.getInstance(ContextUtils.getContext());
        // With no user manager or no logged-in user, the order is only saved locally and the
        // server is not called.
        if (userManager == null) {
            saveMenu();
            return;
        }
        if (!userManager.isLogin()) {
            saveMenu();
            return;
        }
        String menuArrId = Arrays.toString(menuContent.toArray());
        if (StringUtils2.isEmpty(menuArrId)) {
            dismissMessageDialog();
            return;
        }
        // Turns the list text into a comma list, for example ids 3, 7 and 12 give "[3, 7, 12]" and
        // then "3,7,12"; an empty list gives "[]" and then an empty string.
        String menuContentStr = menuArrId.replace("[", "")
                .replace("]", "")
                .replace(" ", "");
        Logger.d("editorMenu ids = " + menuContentStr);
        Map<String, Object> params = new HashMap<>();
        params.put("devId", AppInfo.getDeviceUUId());
        params.put("menuContent", menuContentStr);
        params.put("modelName", modelName);
        // The map returned by RequestSigner.sign replaces params, so the signed version is what
        // gets posted.
        params = RequestSigner.sign(params);
        post(ApiUrls.POST_EDITOR_MENU, params, new AppDataBeanConvert<>(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestSuccess(String data) {
                Logger.d("editorMenu data = " + data);
                // Only a successful post stores the order and finishes; on failure or error the
                // activity stays open and the message is shown as a toast.
                saveMenu();
                dismissMessageDialog();
            }

            @Override
            public void OnRequestFailure(AppResponse msg) {
                Logger.d("editorMenu OnRequestFailure = " + msg.getMsg());
                ToastUtil.showLong(msg.getMsg());
                dismissMessageDialog();
            }

            @Override
            public void OnRequestError(String msg) {
                Logger.d("editorMenu OnRequestError = " + msg);
                ToastUtil.showLong(msg);
                dismissMessageDialog();
            }
        });
    }

    /**
     * These static accessors let the anonymous callbacks and other callers reach the private
     * adapter, the list and the save step.
     */
    public static EditArrangerAdapter getEditArrangerAdapter(EditArrangeMenuActivity activity) {
        return activity.editArrangerAdapter;
    }

    /**
     * Replaces only the field; an adapter that is already built keeps pointing at its own list.
     */
    public static void setMenuItemList(EditArrangeMenuActivity activity, List<MenuItemBean> menuItemList) {
        activity.mMenuItemList = menuItemList;
    }

    public static void performSaveMenu(EditArrangeMenuActivity activity) {
        activity.saveMenu();
    }

}
