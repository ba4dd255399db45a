/*
 * Lets the user pick template size categories from a list loaded from the server for the current
 * printer, and returns the picks to the calling screen. initView reads the caller's selected ids
 * into mSelectList, builds the adapter over mFilterList, and then getListData fetches the
 * categories, marking each row whose id is already in mSelectList. Each click toggles that row and
 * every row with the same size rotated, keeping mSelectList and each row's selected flag in step.
 * onConfirm returns the selected rows as a Parcelable list under "intent_from" on the incoming
 * intent.
 */
package com.galnotra.android.edit.ui.temp.online;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.TemplateCategoryList;
import com.talranex.data.TemplateCategoryTypeBean;
import com.talranex.data.devices.DevicesType;
import com.google.gson.internal.LinkedTreeMap;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import log.Logger;

import printer.DeviceManager;

import app.api.ApiUrls;
import http.AppHttp;

@SuppressLint("NewApi")
public class OnLineTempFilterActivity extends BaseActivity {

    /**
     * The adapter is built over this same list instance, so rows appear only after beans are added
     * here and the adapter is notified.
     */
    private List<TemplateCategoryTypeBean> mFilterList = new ArrayList<>();
    /**
     * Holds the idString of each selected row; initView replaces it with the caller's list, and
     * onItemSelect keeps it matching each bean's selected flag.
     */
    private List<String> mSelectList = new ArrayList<>();

    private RecyclerView mRCV;
    private BaseQuickAdapter mAdapter;

    /**
     * Both buttons follow the id list, not the row flags, so ids passed in by the caller enable
     * them even if no loaded row carries those ids.
     */
    private void enableButton() {
        if (mSelectList.size() > 0) {
            findViewById(R.id.btn_cancel).setEnabled(true);
            findViewById(R.id.btn_confirm).setEnabled(true);
        } else {
            findViewById(R.id.btn_cancel).setEnabled(false);
            findViewById(R.id.btn_confirm).setEnabled(false);
        }
    }

    /**
     * The id is added or removed using the old flag, and only then is the flag flipped; for
     * example, an unselected row gets its id added and ends up selected.
     */
    private void onItemSelect(TemplateCategoryTypeBean item) {
        String text = item.getIdString();
        if (item.isSelected()) {
            mSelectList.remove(text);
        } else {
            mSelectList.add(text);
        }
        item.setSelected(!item.isSelected());
        // Redraws only the changed row, found by its position in mFilterList.
        mAdapter.notifyItemChanged(mFilterList.indexOf(item));
    }

    /**
     * Returns true when any stored id equals name, so a row from the response is preselected
     * exactly when the caller already chose its id.
     */
    private boolean selectedDefault(String name) {
        for (String l: mSelectList) {
            if (l.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears both the ids and the row flags but does not redraw, so callers must notify the
     * adapter afterwards.
     */
    private void unSelectedAll() {
        mSelectList.clear();
        for (TemplateCategoryTypeBean l: mFilterList) {
            l.setSelected(false);
        }
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_template_filter;
    }

    public void getListData()
    {
        String url = ApiUrls.TEMPLATE_SIZE_VIP_CATEGORY;
        // The device name is formatted into the URL template; with no connected device the P21
        // value is used instead.
        url = String.format(url, (DeviceManager.getInstance(mContext).getDevices() == null ?
                DevicesType.P21.getValue() :
                            DeviceManager.getInstance(mContext).getDevices().getDevicesName()));

        showMessageDialog();
        AppHttp.AppRequestManager.getAppRequest().get(url, null, new AppDataBeanConvert(
                        TemplateCategoryList.class),
                new IAppRequestCallBack<TemplateCategoryList>() {
                    @Override
                    public void OnRequestSuccess(TemplateCategoryList result) {
                        dismissMessageDialog();
                        // A null response ends the load after the dialog closes, leaving the list
                        // empty and the buttons unchanged.
                        if (result == null) {
                            return;
                        }
                        List<TemplateCategoryTypeBean> list = new ArrayList<>();
                        // Gson parses these untyped elements as LinkedTreeMap and JSON numbers as
                        // Double, which is why width and height are read as Double.
                        for (Object o : result) {
                            LinkedTreeMap tree = (LinkedTreeMap) o;
                            String name =(String) tree.get("idString");
                            Double w =(Double) tree.get("width");
                            Double h =(Double) tree.get("height");
                            // A missing width or height becomes 0, so two such rows can still
                            // count as each other's rotated partner.
                            TemplateCategoryTypeBean bean = TemplateCategoryTypeBean
                                            .builder().idString(name)
                                            .width((w == null ? 0:w.floatValue()))
                                            .height((h == null ? 0:h.floatValue()))
                                            .build();
                            if(selectedDefault(name)) {
                                bean.setSelected(true);
                            }
                            list.add(bean);
                        }
                        // Appends the beans and redraws every row; enableButton then reflects any
                        // preselected ids.
                        mFilterList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        enableButton();
                    }

                    @Override
                    public void OnRequestFailure(AppResponse failureResult) {
                        showFailMessageDialog(failureResult.getMsg());
                    }

                    @Override
                    public void OnRequestError(String errorMSG) {
                        showFailMessageDialog(errorMSG);
                    }
                });
    }

    @Override
    public void initView() {

        // Must run before getListData, because the response rows are preselected by matching
        // against this list.
        mSelectList = getIntent().getStringArrayListExtra("intent_filter");

        mRCV = (RecyclerView) findViewById(R.id.rv_list);

        RecycleViewDivider viewDivider = new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL,
                        R.drawable.decoration_divider);
        mRCV.addItemDecoration(viewDivider);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRCV.setLayoutManager(layoutManager);

        // Binds each row's id text and shows the check mark only while the bean is selected.
        mAdapter = new BaseQuickAdapter<TemplateCategoryTypeBean, BaseViewHolder>(
                        R.layout.item_template_filter, mFilterList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder,
                                   TemplateCategoryTypeBean item) {
                baseViewHolder.setText(R.id.item_filter_id, item.getIdString());
                ImageView imageView = baseViewHolder.getView(R.id.item_filter_checked);
                imageView.setVisibility((item.isSelected()? View.VISIBLE : View.GONE));
            }
        };

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter,
                                    @NonNull View view, int i) {
                // The click position indexes mFilterList directly, because the adapter shows that
                // list in the same order.
                TemplateCategoryTypeBean item = mFilterList.get(i);
                onItemSelect(item);
                // also toggle the entries whose width and height are swapped
                List<TemplateCategoryTypeBean> list = hasBrother(item);
                if(list != null && list.size() > 0) {
                    for (TemplateCategoryTypeBean f : list) {
                        // f != item skips the clicked row itself, which hasBrother also returns
                        // for a square size such as 50 x 50.
                        if(f != item && f.isSelected() != item.isSelected()) {
                            // Each partner is toggled only when it differs from the clicked
                            // item's new state, so partners end up in the same state.
                            onItemSelect(f);
                        }
                    }
                }
                // Runs after all partner toggles, so the buttons match the final selection.
                enableButton();
            }
        });
        mAdapter.setAnimationEnable(true);
        mRCV.setAdapter(mAdapter);

        // Loads only after the adapter is attached, so the notify calls in the response handler
        // reach the list.
        getListData();
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_temp);
    }

    @Override
    public int initLeftImageIconRes() {
        return com.talranex.resources.R.mipmap.close;
    }

    public void onClear(View view) {
        // Clears the ids and the flags together so the rows and mSelectList stay consistent; the
        // buttons are updated here too.
        unSelectedAll();
        mAdapter.notifyDataSetChanged();
        enableButton();
    }

    /**
     * Puts the result on the same intent that started this screen, so the caller gets its own
     * extras back together with "intent_from".
     */
    public void onConfirm(View view) {
        ArrayList<TemplateCategoryTypeBean> result = getSelectedItem();
        List<String> collect = result.stream().map(
                                TemplateCategoryTypeBean::getIdString)
                                .collect(Collectors.toList());
        setResult(RESULT_OK,getIntent()
                .putParcelableArrayListExtra("intent_from", result));
        finish();
    }

    /**
     * Both branches return the selected beans in list order; the loop covers devices below API
     * level N, where streams are not available.
     */
    public ArrayList<TemplateCategoryTypeBean> getSelectedItem() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ArrayList<TemplateCategoryTypeBean> array = new ArrayList<>();
            for (TemplateCategoryTypeBean f: mFilterList) {
                if(f.isSelected()) {
                    array.add(f);
                }
            }
            return array;
        }
        return (ArrayList<TemplateCategoryTypeBean>) mFilterList.stream()
                        .filter(
                        TemplateCategoryTypeBean::isSelected)
                        .collect(Collectors.toList());

    }

    /** Returns the entries whose width and height are those of the given item swapped. */
    public List<TemplateCategoryTypeBean> hasBrother(TemplateCategoryTypeBean item)
    {
        // For example, a 40 x 30 item matches a 30 x 40 entry, and a square item matches itself.
        List<TemplateCategoryTypeBean> result;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            result = new ArrayList<>();
            for(TemplateCategoryTypeBean f : mFilterList) {
                // Sizes are compared as floats for exact equality, so 30 matches 30.0 but not
                // 30.01.
                if(f.getWidth() == item.getHeight() && f.getHeight() == item.getWidth()) {
                    result.add(f);
                }
            }
            // Logs only whether any partner was found, not how many.
            Logger.d("hasBrother:"+ !result.isEmpty());
            return result;
        }

        // Uses the same swapped-size match as the loop above, on API level N and later.
        result = mFilterList.stream().filter(template -> template.getWidth()
                        == item.getHeight() && template.getHeight() == item.getWidth())
                        .collect(Collectors.toList());
        Logger.d("hasBrother:"+ !result.isEmpty());
        return result;
    }
}
