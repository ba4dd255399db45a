/*
 * Shows a bottom sheet that works in one of two modes picked at construction: a sort menu or a
 * template size filter. In sort mode, tapping a row dismisses the sheet and reports the row
 * position through OnSortCallback. In filter mode, the caller sets the template size models and
 * calls initAllData to fill a grid of size checkboxes. setFilterType and setSizeIdStrings then
 * restore the earlier choice, and the confirm button reports the chosen filter through
 * OnSizeCallback. Both modes share one item list backing the adapter, and onDismiss empties it on
 * every dismiss.
 */
package com.galnotra.android.edit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.SelectedIconItem;
import com.talranex.data.SelectedItem;
import com.talranex.data.TemplateSizeModel;
import com.talranex.data.enums.TemplateFilterType;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.fold.FoldUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import app.bluetooth.impl.BTPrinterManager;

import printer.ActivityStack;

import toast.ToastUtil;

/**
 * Acts as its own dismiss listener, which empties the list, and as its own click listener for the
 * close and confirm buttons.
 */
public class CornerBottomSheetDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private final String TAG = CornerBottomSheetDialog.class.getSimpleName();
    /**
     * Indexed by row position in sort mode, so it needs at least as many entries as the
     * template_order_by string array.
     */
    public static final int[] resIconId = new int[]{
            R.mipmap.icon_template_time, R.mipmap.icon_template_time_gray,
            R.mipmap.icon_a_z, R.mipmap.icon_z_a
    };
    /**
     * Highlighted counterparts of resIconId, paired index by index.
     */
    public static final int[] resIconIdSelected = new int[]{
            R.mipmap.icon_template_time_selected, R.mipmap.icon_template_time_gray_selected,
            R.mipmap.icon_a_z_selected, R.mipmap.icon_z_a_selected
    };
    private Context mContext;
    private RecyclerView recyclerView;
    private List<SelectedIconItem> list;
    private BaseQuickAdapter<SelectedIconItem, BaseViewHolder> adapter;
    private BottomDialog mBottomDialog;
    private OnSortCallback sortCallback;
    private OnSizeCallback sizeCallback;
    private boolean showSuitPaperCode = true;
    /**
     * Parallel to list in filter mode: initAllData creates item i from model i, and initFilterData
     * relies on that shared index.
     */
    private List<TemplateSizeModel> templateSizeModelList = new ArrayList<TemplateSizeModel>();
    /**
     * Index into list in sort mode; it must lie between 0 and list size minus one when
     * initSortData runs.
     */
    private int orderBy = 0;
    /**
     * Each entry is a size written as width, "x", height, for example "40x30".
     */
    private String[] sizeIdStrings = new String[0];
    private TemplateFilterType FilterType = TemplateFilterType.ALL;

    private CheckBox radioAll;
    private CheckBox radioSuit;

    /**
     * MODE 0 builds only the sort views and any other value builds only the filter views, so
     * radioAll and radioSuit stay null in sort mode and the filter setters must not be called
     * there.
     */
    public CornerBottomSheetDialog(Context context, int MODE) {
        mContext = context;
        if (MODE == 0) {
            initSort();
        } else
            initFilter();
    }

    /**
     * Used when one of the two top checkboxes takes over, since those exclude picking specific
     * sizes.
     */
    private void clearAllSizeButton() {
        for (SelectedIconItem info : list) {
            info.setChecked(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called when the user picks a specific size, which replaces both the "all" and "suitable"
     * choices.
     */
    private void clearSuitSizeButton() {
        radioAll.setChecked(false);
        radioSuit.setChecked(false);
    }

    /**
     * For "40x30" this returns (40.0, 30.0); text that does not split into exactly two parts gives
     * (0, 0), and a non-numeric part throws NumberFormatException.
     */
    private Pair<Float, Float> getSizeWidthHeight(SelectedItem item) {
        String itemStr = item.getItem();
        String[] temp = itemStr.split("x");
        if (temp.length == 2) {
            float width = Float.parseFloat(temp[0]);
            float height = Float.parseFloat(temp[1]);
            Logger.d("LinkageItem    width:" + width + "\theight:" + height);
            return new Pair<>(width, height);
        } else
            return new Pair<>(0f, 0f);
    }

    /**
     * 当前位置联动item位置
     *
     * @param item
     * @return 联动item位置
     */
    private int LinkageItemIndex(SelectedItem item) {
        int index = -1;
        // Searches for the rotated partner: the first item whose width equals this item's height
        // and whose height equals its width, so "40x30" finds "30x40". A square size matches
        // itself, and -1 means no partner was found.
        Pair<Float, Float> oldPair = getSizeWidthHeight(item);
        for (int i = 0; i < list.size(); i++) {
            Pair<Float, Float> newPair = getSizeWidthHeight(list.get(i));
            // Exact float comparison, which works because both values are parsed from the same
            // kind of text.
            if (newPair.first.floatValue() == oldPair.second.floatValue()
                    && newPair.second.floatValue() == oldPair.first.floatValue()) {
                return i;
            }
        }
        return index;
    }

    /**
     * Sort-mode list: each row's icon comes from its position, and the checked row gets the
     * selected icon, the flag and the indicator color.
     */
    private void initAdapter() {
        adapter = new BaseQuickAdapter<SelectedIconItem, BaseViewHolder>(
                com.talranex.app.common.R.layout.item_bottom_sheet_dialog, list) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, SelectedIconItem item) {
                Logger.d("convert:" + item.toString());
                BaseTextView nameText = helper.getView(com.talranex.app.common.R.id.tv_name);
                ImageView imgIcon = helper.getView(com.talranex.app.common.R.id.img_icon);
                nameText.setText(item.getItem());
                if (item.isChecked()) {
                    imgIcon.setImageResource(resIconIdSelected[getItemPosition(item)]);
                } else {
                    imgIcon.setImageResource(resIconId[getItemPosition(item)]);
                }
                AppCompatImageView imgFlag = helper.getView(com.talranex.app.common.R.id.label_checked);
                imgFlag.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
                nameText.setTextColor(item.isChecked() ? ContextUtils.getColor(R.color.app_indicator) :
                        ContextUtils.getColor(R.color.color_282828));
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        adapter.setUseEmpty(false);
        // Adds row dividers built from the shared divider drawable.
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, com.talranex.app.common.R.drawable.decoration_divider);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Logger.d("position:" + position);
                // The callback gets only the position; the shared list is emptied once the dismiss
                // listener runs.
                mBottomDialog.dismiss();
                if (sortCallback != null)
                    sortCallback.onSort(position);
            }
        });
    }

    /**
     * Filter-mode grid with one checkbox per template size, showing the size id as its text.
     */
    private void initAllAdapter() {
        adapter = new BaseQuickAdapter<SelectedIconItem, BaseViewHolder>(
                com.talranex.app.common.R.layout.filter_checkbox, list) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, SelectedIconItem item) {
                Logger.d(item.toString());
                CheckBox checkBox = helper.getView(com.talranex.app.common.R.id.check_text);
                checkBox.setText(item.getItem());
                checkBox.setChecked(item.isChecked());
            }
        };
        // Five columns on foldable devices and three on others.
        int spanCount = FoldUtils.isFoldDevice(mContext) ? 5 : 3;
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            SelectedItem sizeModel = (SelectedItem) adapter1.getItem(position);
            Logger.d("position:" + position + "\t\t" + sizeModel.toString());
            // The branch depends on the item's state before the toggle below: checking a size
            // drops both top choices.
            if (!sizeModel.isChecked()) {
                clearSuitSizeButton();
            } else {
                int count = getSelectedCount();
                // A size with a swapped partner (e.g. 40x30 and 30x40) is checked in pairs, so
                // unchecking the last selection leaves 2 checked items before the toggle; a size
                // without another partner, such as a square size, leaves 1. In that case nothing
                // specific remains selected and the "all sizes" box is checked again.
                int partnerIndex = LinkageItemIndex(sizeModel);
                // For example, with "40x30" at position 2 and "30x40" at 5 as the only checked
                // items, count is 2 and equals the expected 2.
                if (count == (partnerIndex >= 0 && partnerIndex != position ? 2 : 1)) {
                    // This is a programmatic check, so the radioAll listener's isPressed guard
                    // skips clearing, and the toggle below still runs.
                    radioAll.setChecked(true);
                }
            }
            boolean isChecked = !sizeModel.isChecked();
            list.get(position).setChecked(isChecked);
            // The partner is looked up after the toggle and given sizeModel's current state, which
            // keeps both orientations in step.
            int linkageItemIndex = LinkageItemIndex(list.get(position));
            if (linkageItemIndex >= 0) {
                list.get(linkageItemIndex).setChecked(sizeModel.isChecked());
            } else {
                Logger.w("找不到联动的size");
            }
            // Redraws the whole grid because up to two items changed.
            adapter1.notifyDataSetChanged();
        });
    }

    /**
     * Counts checked items over the whole list on each call.
     */
    private int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                count++;
            }
        }
        Logger.d("getSelectedCount:" + count);
        return count;
    }

    private void initAllView() {
        // recyclerView must be found before initAllAdapter, which attaches the adapter to it.
        recyclerView = mBottomDialog.findViewById(com.talranex.app.common.R.id.rv_list);
        initAllAdapter();
        radioAll = mBottomDialog.findViewById(com.talranex.app.common.R.id.radio_all_size);
        radioSuit = mBottomDialog.findViewById(com.talranex.app.common.R.id.radio_suitable_size);
        BaseTextView closeTv = mBottomDialog.findViewById(com.talranex.app.common.R.id.text_close);
        BaseTextView selectTv = mBottomDialog.findViewById(com.talranex.app.common.R.id.btn_selected);
        // Starts with every size allowed.
        radioAll.setChecked(true);
        radioAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only a user tap clears the size grid; programmatic checks from item clicks or
            // initFilterData keep the chips as they are.
            if (buttonView.isPressed() && isChecked) {
                radioSuit.setChecked(false);
                clearAllSizeButton();
            }
        });
        radioSuit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // There is no isPressed guard here, so a programmatic check, such as the SUIT case of
            // initFilterData, also runs the connection check.
            if (isChecked) {
                // Without a connected printer, the sheet falls back to all sizes, shows a toast
                // and opens BluetoothActivity from the current activity, passing that activity's
                // simple class name as "intent_from".
                if (!BTPrinterManager.getInstance().isConnect()) {
                    radioSuit.setChecked(false);
                    radioAll.setChecked(true);
                    clearAllSizeButton();
                    ToastUtil.show(ContextUtils.getString(R.string.str_connect_printer_first));
                    Activity activity = ActivityStack.getInstance().getCurrentActivity();
                    Intent intent = new Intent(activity, BluetoothActivity.class);
                    intent.putExtra("intent_from", activity.getClass().getSimpleName());
                    activity.startActivity(intent);
                } else {
                    // With a printer connected, "suitable" excludes both "all" and any specific
                    // sizes.
                    radioAll.setChecked(false);
                    clearAllSizeButton();

                }
            }
        });
        // Both buttons are handled in onClick by view id.
        closeTv.setOnClickListener(this);
        selectTv.setOnClickListener(this);

    }

    private void initFilter() {
        list = new ArrayList<SelectedIconItem>();
        mBottomDialog = new BottomDialog(mContext);
        // The content view must be set before initAllView looks up views, and initFilterData needs
        // radioAll and the adapter built first.
        mBottomDialog.setContentView(com.talranex.app.common.R.layout.bottom_dialog_template_filter_layout);
        mBottomDialog.setOnDismissListener(this);
        initAllView();
        initFilterData();
    }

    private void initFilterData() {
        // Restores the checkbox state from FilterType; the ALL and SUIT cases only check their box
        // and leave the grid as it is.
        switch (getFilterType()) {
            case ALL:
                radioAll.setChecked(true);
                break;
            case SUIT:
                radioSuit.setChecked(true);
                break;
            case SPECIFY_SIZE:
                int count = getSizeIdStrings().length;
                float[] width = new float[count];
                float[] height = new float[getSizeIdStrings().length];
                for (int i = 0; i < getSizeIdStrings().length; i++) {
                    String itemStr = getSizeIdStrings()[i];
                    String[] temp = itemStr.split("x");
                    // Malformed entries keep width and height at 0 and match only a model whose
                    // sizes are both 0.
                    if (temp.length == 2) {
                        float w = Float.parseFloat(temp[0]);
                        float h = Float.parseFloat(temp[1]);
                        width[i] = w;
                        height[i] = h;
                    }
                }
                // For each template model i, the first requested size that matches it exactly
                // checks list item i and moves on to the next model. With sizes {"40x30"} and
                // models [50x30, 40x30], only item 1 is checked. The list must hold at least as
                // many items as there are models.
                filter:
                for (int i = 0; i < templateSizeModelList.size(); i++) {
                    for (int j = 0; j < count; j++) {
                        TemplateSizeModel model = templateSizeModelList.get(i);
                        if (width[j] == model.getWidth() && height[j] == model.getHeight()) {
                            // 满足条件
                            list.get(i).setChecked(true);
                            continue filter;
                        }
                    }
                }
                Logger.d(list.toArray());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void initSort() {
        list = new ArrayList<>();
        mBottomDialog = new BottomDialog(mContext);
        // The content view must be set before initSortView looks up rv_list and text_close.
        mBottomDialog.setContentView(com.talranex.app.common.R.layout.bottom_dialog_layout);
        mBottomDialog.setOnDismissListener(this);
        initSortView();
        initSortData();
    }

    /**
     * Unchecks every row and then checks the one at orderBy; on an empty list the get call throws.
     */
    private void initSortData() {
        // List.forEach needs API 24; the loop below has the same effect on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            list.forEach(item -> item.setChecked(false));
        else {
            for (SelectedIconItem iconItem : list) {
                iconItem.setChecked(false);
            }
        }
        list.get(getOrderBy()).setChecked(true);
        adapter.notifyDataSetChanged();
    }

    private void initSortView() {
        Logger.d("onCreate");
        recyclerView = mBottomDialog.findViewById(com.talranex.app.common.R.id.rv_list);
        View txv = mBottomDialog.findViewById(com.talranex.app.common.R.id.text_close);
        txv.setOnClickListener(this);
        // One row per string in template_order_by; the loop indexes resIconId with the same i.
        String[] orderByStr = mContext.getResources().getStringArray(R.array.template_order_by);
        for (int i = 0; i < orderByStr.length; i++) {
            SelectedIconItem selectedIconItem = new SelectedIconItem(orderByStr[i], false, R.mipmap.icon_a_z);
            // Replaces the placeholder icon given to the constructor with the icon for this
            // position.
            selectedIconItem.setIconResId(resIconId[i]);
            list.add(selectedIconItem);
        }
        initAdapter();
    }

    public TemplateFilterType getFilterType() {
        return FilterType;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public String[] getSizeIdStrings() {
        return sizeIdStrings;
    }

    /**
     * Appends one unchecked item per model without clearing first; call it after
     * setTemplateSizeModelList and before the restore setters.
     */
    public void initAllData() {
        for (int i = 0; i < templateSizeModelList.size(); i++) {
            list.add(new SelectedIconItem(templateSizeModelList.get(i).getIdString(), false, R.mipmap.icon_a_z));
        }
        adapter.notifyDataSetChanged();
    }

    public boolean isShowSuitPaperCode() {
        return showSuitPaperCode;
    }

    @Override
    public void onClick(View v) {
        int checkedId = v.getId();
        if (checkedId == com.talranex.app.common.R.id.text_close) {
            mBottomDialog.dismiss();
        } else if (checkedId == com.talranex.app.common.R.id.btn_selected) {
            mBottomDialog.dismiss();
            if (sizeCallback != null) {
                TemplateFilterType filterType = TemplateFilterType.SPECIFY_SIZE;
                if (radioAll.isChecked()) {
                    filterType = TemplateFilterType.ALL;
                } else if (radioSuit.isChecked()) {
                    filterType = TemplateFilterType.SUIT;
                }
                // Passes the shared list itself, which onDismiss clears, so a callback that keeps
                // the items must copy them.
                sizeCallback.onSize(filterType, templateSizeModelList, list);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Empties the shared item list; the filter grid is refilled by initAllData.
        list.clear();
    }

    public void setFilterType(TemplateFilterType filterType) {
        FilterType = filterType;
        // Unchecking first makes the later radioAll.setChecked(true) a real state change; filter
        // mode only.
        radioAll.setChecked(false);
        initFilterData();
    }

    public void setOrderBy(int orderBy) {
        // Re-applies the highlight right away, so orderBy must be a valid row index.
        this.orderBy = orderBy;
        initSortData();
    }

    public void setShowSuitPaperCode(boolean showSuitPaperCode) {
        this.showSuitPaperCode = showSuitPaperCode;
    }

    public void setSizeCallback(OnSizeCallback sizeCallback) {
        this.sizeCallback = sizeCallback;
    }

    public void setSizeIdStrings(String[] sizeIdStrings) {
        // Null becomes an empty array, and the restore only selects sizes when FilterType is
        // SPECIFY_SIZE.
        this.sizeIdStrings = sizeIdStrings == null ? new String[0] : sizeIdStrings;
        initFilterData();
    }

    public void setSortCallback(OnSortCallback sortCallback) {
        this.sortCallback = sortCallback;
    }

    public void setTemplateSizeModelList(List<TemplateSizeModel> templateSizeModelList) {
        // Stores the reference and does not rebuild the grid; initAllData does that.
        this.templateSizeModelList = templateSizeModelList;
    }

    public void show() {
        boolean isNotNull = mBottomDialog != null;
        // Shows the sheet only when it is not already on screen.
        if (!mBottomDialog.isShowing() & isNotNull) {
            mBottomDialog.show();
        }
    }

    /**
     * The checked flags in selectedIconItemList mark the chosen sizes, index-aligned with list.
     */
    public interface OnSizeCallback {
        void onSize(TemplateFilterType filterType, List<TemplateSizeModel> list, List<SelectedIconItem> selectedIconItemList);
    }

    /**
     * sort is the tapped row position, in the same order as template_order_by.
     */
    public interface OnSortCallback {
        void onSort(int sort);
    }
}
