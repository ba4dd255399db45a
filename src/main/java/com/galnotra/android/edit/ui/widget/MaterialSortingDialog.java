/*
 * Shows the sort orders as a popup just below an anchor view, inside a transparent dialog that
 * fills the screen. onCreate reads the labels from a string array and pairs each one with an icon
 * by position. It then marks the entry at orderBy as checked and binds the list to a RecyclerView.
 * Tapping an entry closes the dialog and passes its position to OnSortCallback; tapping outside
 * the popup container only closes it. orderBy is read only in onCreate, which runs on the first
 * show, so it must be set before that.
 */
package com.galnotra.android.edit.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.edgeinsets.EdgeInsetsHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.SelectedIconItem;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.base_lib.view.BaseTextView;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class MaterialSortingDialog extends Dialog {

    private Context mContext;
    private List<SelectedIconItem> list;
    private BaseQuickAdapter<SelectedIconItem, BaseViewHolder> adapter;
    private RecyclerView recyclerView;
    private OnSortCallback sortCallback;
    /**
     * Index of the entry shown as checked. It must be smaller than the number of labels, or
     * initSortData throws.
     */
    private int orderBy = 0;
    private View anchorView; // 锚点视图

    /**
     * Icons by position: label i uses resIconId[i], so the label array may hold at most four
     * entries.
     */
    public static final int[] resIconId = {
            R.mipmap.icon_material_sorting,
            R.mipmap.icon_material_popular,
            R.mipmap.icon_material_the_hottest,
            R.mipmap.icon_material_last
    };

    /**
     * Only stores its arguments. Views, data and the anchor's position are all read later in
     * onCreate.
     */
    public MaterialSortingDialog(@NonNull Context context, View anchorView, OnSortCallback sortCallback) {
        super(context);
        this.mContext = context;
        this.sortCallback = sortCallback;
        this.anchorView = anchorView; // 保存锚点视图引用
    }

    /**
     * Binds each row's label and its icon by position, plus a check mark and accent text colour
     * for the checked entry. It must run after recyclerView is found and before initSortData,
     * which notifies this adapter.
     */
    private void initAdapter() {
        adapter = new BaseQuickAdapter<SelectedIconItem, BaseViewHolder>(com.talranex.app.common.R.layout.item_bottom_sheet_dialog, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, SelectedIconItem selectedIconItem) {
                Logger.d("convert:" + selectedIconItem.toString());
                BaseTextView tvName = (BaseTextView) baseViewHolder.getView(com.talranex.app.common.R.id.tv_name);
                ImageView imgIcon = baseViewHolder.getView(com.talranex.app.common.R.id.img_icon);
                AppCompatImageView labelChecked = baseViewHolder.getView(com.talranex.app.common.R.id.label_checked);
                labelChecked.setImageResource(R.mipmap.icon_select);
                tvName.setText(selectedIconItem.getItem());
                imgIcon.setImageResource(resIconId[getItemPosition(selectedIconItem)]);
                labelChecked.setVisibility(selectedIconItem.isChecked() ? View.VISIBLE : View.GONE);
                tvName.setTextColor(selectedIconItem.isChecked() ? ContextUtils.getColor(R.color.app_indicator) : ContextUtils.getColor(R.color.color_282828));
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        adapter.setUseEmpty(false);

        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(mContext,
                0, com.talranex.app.common.R.drawable.decoration_divider);
        recyclerView.addItemDecoration(recycleViewDivider);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Dismisses first, then reports the tapped position as the new order. orderBy is not
        // updated here.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                Logger.d("position:" + position);
                dismiss();
                if (sortCallback != null) {
                    sortCallback.onSort(position);
                }
            }
        });
    }

    /**
     * Clears every check, then marks only the entry at orderBy. Iterable.forEach exists on Android
     * only from API 24, so older versions use a plain loop.
     */
    private void initSortData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.forEach(v -> v.setChecked(false));
        } else {
            for (SelectedIconItem item : list) {
                item.setChecked(false);
            }
        }

        list.get(getOrderBy()).setChecked(true);
        adapter.notifyDataSetChanged();
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content draws edge to edge, so the insets listener below pads the root by the system bar
        // sizes to keep the popup clear of them.
        EdgeInsetsHelper.applyEdgeToEdge(this);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(com.talranex.app.common.R.layout.dialog_template_sorting);

        list = new ArrayList<>();

        FrameLayout dialogRoot = findViewById(com.talranex.app.common.R.id.dialog_root);
        ViewCompat.setOnApplyWindowInsetsListener(dialogRoot, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), systemBars.top, v.getPaddingRight(), systemBars.bottom);
            return insets;
        });
        LinearLayout popupContainer = findViewById(com.talranex.app.common.R.id.popup_container);
        recyclerView = findViewById(com.talranex.app.common.R.id.rv_list);

        String[] materials = mContext.getResources().getStringArray(R.array.material_order_by);
        for (int i = 0; i < materials.length; i++) {
            SelectedIconItem iconItem = new SelectedIconItem(materials[i], false, resIconId[i]);
            list.add(iconItem);
        }

        // 设置点击空白处关闭 Dialog
        dialogRoot.setOnTouchListener((v, event) -> {
            // Compares the raw screen coordinates with the container's screen rectangle. Only a
            // down event outside it dismisses the dialog and is consumed; every other event
            // returns false and goes on to the views.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 获取弹窗容器的位置和大小
                int[] location = new int[2];
                popupContainer.getLocationOnScreen(location);
                int popupLeft = location[0];
                int popupTop = location[1];
                int popupRight = popupLeft + popupContainer.getWidth();
                int popupBottom = popupTop + popupContainer.getHeight();

                // 判断点击位置是否在弹窗内部
                if (event.getRawX() < popupLeft || event.getRawX() > popupRight ||
                        event.getRawY() < popupTop || event.getRawY() > popupBottom) {
                    // 点击在弹窗外部，关闭 Dialog
                    dismiss();
                    return true;
                }
            }
            return false;
        });

        // 设置弹窗位置，使其紧贴锚点视图底部
        anchorView.post(() -> {
            // Posted to the anchor, so its screen position and size are read after layout rather
            // than while the dialog is still being created.
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int anchorY = location[1];
            int anchorWidth = anchorView.getWidth();
            int anchorHeight = anchorView.getHeight();

            // 设置 popupContainer 的位置
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            int margin = DensityUtils.dp2px(20);

            // 更新布局参数
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popupContainer.getLayoutParams();
            // Margins of 20dp on each side: if 20dp is 60px, a 1080px screen gives a popup 960px
            // wide.
            params.leftMargin = margin;
            params.rightMargin = margin;
            params.width = screenWidth - 2 * margin;
            // The popup's top is 8dp below the anchor's bottom on screen. The screen position is
            // taken relative to the dialog root's content area, below its top padding.
            int[] rootLocation = new int[2];
            dialogRoot.getLocationOnScreen(rootLocation);
            // Example: an anchor top of 300, anchor height 120, root top 0 and root top padding 80
            // give 300 - 0 - 80 + 120 = 340, plus the 8dp gap.
            params.topMargin = anchorY - rootLocation[1] - dialogRoot.getPaddingTop() + anchorHeight + DensityUtils.dp2px(8); // 紧贴下方，间距 8dp
            popupContainer.setLayoutParams(params);

            // 渐显动画
            popupContainer.setAlpha(0f);
            popupContainer.setVisibility(View.VISIBLE);
            popupContainer.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start();
        });

        // Order matters: initAdapter needs recyclerView and list, and initSortData needs the
        // adapter that initAdapter creates.
        initAdapter();
        initSortData();

        // 全屏显示窗口
        if (getWindow() != null) {
            // The full-size window lets dialogRoot cover the screen, so taps outside the popup
            // reach its touch listener.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 排序回调
     */
    public interface OnSortCallback {
        /**
         * Receives the tapped row's position, which is also the index into the label array and
         * into resIconId.
         */
        void onSort(int orderBy);
    }
}
