/*
 * Shows a full-window dialog with a sort menu placed just below an anchor view, built from the
 * template_order_by string array and two parallel icon arrays. onCreate builds the rows, sizes and
 * positions the popup once the anchor has been laid out, then sets up the adapter and marks the
 * row at orderBy as checked. Tapping a row dismisses the dialog and passes the row index to
 * OnSortCallback. A touch outside the popup also dismisses it. setOrderBy must be called before
 * the dialog is first shown, because onCreate reads orderBy only once.
 */
package com.galnotra.android.edit.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import app.ui.edgeinsets.EdgeInsetsHelper;

public class TemplateSortingDialog extends Dialog {
    /**
     * Filled in onCreate. The adapter holds this same list, so setChecked changes appear after
     * notifyDataSetChanged.
     */
    private List<SelectedIconItem> list;
    private OnSortCallback sortCallback;
    private BaseQuickAdapter<SelectedIconItem, BaseViewHolder> adapter;
    /**
     * Index of the row to mark as checked. It must be a valid row index, or list.get in
     * initSortData throws.
     */
    private int orderBy = 0;
    private Context mContext;
    private RecyclerView recyclerView;
    private View anchorView; /*展示在那个视图下方*/

    /**
     * Indexed by row position. Entry i pairs with the i-th string of the order-by array and with
     * the same slot in resIconIdSelected.
     */
    public static final int[] resIconId = new int[]{
            R.mipmap.icon_template_time,
            R.mipmap.icon_template_time_gray,
            R.mipmap.icon_a_z,
            R.mipmap.icon_z_a
    };
    public static final int[] resIconIdSelected = new int[]{
            R.mipmap.icon_template_time_selected,
            R.mipmap.icon_template_time_gray_selected,
            R.mipmap.icon_a_z_selected,
            R.mipmap.icon_z_a_selected
    };

    public TemplateSortingDialog(@NonNull Context context, View anchorView, OnSortCallback sortCallback) {
        super(context);
        mContext = context;
        this.sortCallback = sortCallback;
        this.anchorView = anchorView;
    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<SelectedIconItem, BaseViewHolder>(com.talranex.app.common.R.layout.item_bottom_sheet_dialog, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, SelectedIconItem item) {
                Logger.d("convert:" + item.toString());
                BaseTextView tvName = baseViewHolder.getView(com.talranex.app.common.R.id.tv_name);
                ImageView imageIcon = baseViewHolder.getView(com.talranex.app.common.R.id.img_icon);
                tvName.setText(item.getItem());
                if (item.isChecked()) {
                    imageIcon.setImageResource(resIconIdSelected[getItemPosition(item)]);
                } else {
                    imageIcon.setImageResource(resIconId[getItemPosition(item)]);
                }

                AppCompatImageView labelChecked = baseViewHolder.getView(com.talranex.app.common.R.id.label_checked);
                labelChecked.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
                tvName.setTextColor(item.isChecked() ? ContextUtils.getColor(R.color.app_indicator) : ContextUtils.getColor(R.color.color_282828));
            }
        };

        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        adapter.setUseEmpty(false);
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, com.talranex.app.common.R.drawable.decoration_divider);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Logger.d("position:" + position);
                // Dismisses first, then reports the tapped row index, which uses the same indexing
                // as orderBy.
                dismiss();
                if (sortCallback != null) {
                    sortCallback.onSort(position);
                }
            }
        });
    }

    /**
     * Clears every check, then checks only the row at orderBy, so exactly one row is marked. Both
     * SDK branches do the same thing.
     */
    private void initSortData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.forEach(item -> item.setChecked(false));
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
        EdgeInsetsHelper.applyEdgeToEdge(this);
        if (getWindow() != null)
            getWindow().setBackgroundDrawableResource(android.R.color.transparent); // 支持边到边
        setContentView(com.talranex.app.common.R.layout.dialog_template_sorting);

        // Created before initAdapter and initSortData run, since both need it, and initAdapter
        // also needs recyclerView.
        list = new ArrayList();

        FrameLayout dialogRoot = findViewById(com.talranex.app.common.R.id.dialog_root);
        // Pads the root by the system bar insets. The topMargin calculation in the posted runnable
        // subtracts this top padding.
        ViewCompat.setOnApplyWindowInsetsListener(dialogRoot, (v, windowInsets) -> {
            Insets statusBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), statusBars.top, v.getPaddingRight(), statusBars.bottom);
            return windowInsets;
        });

        LinearLayout popupContainer = findViewById(com.talranex.app.common.R.id.popup_container);
        recyclerView = findViewById(com.talranex.app.common.R.id.rv_list);
        String[] arrays = mContext.getResources().getStringArray(R.array.template_order_by);
        for (int i = 0; i < arrays.length; ++i) {
            SelectedIconItem item = new SelectedIconItem(arrays[i], false, R.mipmap.icon_a_z);
            item.setIconResId(resIconId[i]);
            list.add(item);
        }

        // 设置触摸监听
        dialogRoot.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN is checked. A down outside the popup's screen bounds dismisses and
            // consumes the event. Any other event returns false and reaches the views below.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 检查触摸位置是否在 popup_container 区域内
                int[] location = new int[2];
                popupContainer.getLocationOnScreen(location);
                int popupLeft = location[0];
                int popupTop = location[1];
                int popupRight = popupLeft + popupContainer.getWidth();
                int popupBottom = popupTop + popupContainer.getHeight();
                // 如果触摸位置在 popup_container 之外，则关闭弹窗
                if (event.getRawX() < popupLeft || event.getRawX() > popupRight || event.getRawY() < popupTop || event.getRawY() > popupBottom) {
                    dismiss();
                    return true; // 消费事件
                }
            }
            return false; // 未消费事件，允许其他控件处理
        });

        // Posted to the anchor so its position and size are read after layout has run.
        anchorView.post(() -> {
            // 获取按钮在屏幕中的位置
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int buttonY = location[1]; // 按钮的 Y 坐标
            int buttonWidth = anchorView.getWidth(); // 按钮的宽度
            int buttonHeight = anchorView.getHeight(); // 按钮的高度
            // 获取屏幕宽度
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            // 设置外层布局宽度为屏幕宽度减去两边的填充值
            int padding = DensityUtils.dp2px(20); // 根据需要调整填充值
            // 更新外层布局的 LayoutParams
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popupContainer.getLayoutParams();
            params.leftMargin = padding;
            params.rightMargin = padding;
            // With widthPixels 1080 and dp2px(20) returning 60, the width is 1080 - 120 = 960.
            params.width = screenWidth - padding * 2; // 设置外层布局宽度
            // 设置 popupContainer 的顶部距离，使其在按钮下方
            int[] rootLocation = new int[2];
            dialogRoot.getLocationOnScreen(rootLocation);
            // Margins are measured inside the root's padding, so the root's screen top and top
            // padding are subtracted from the anchor's Y, then the anchor height and an 8 dp gap
            // are added. Example: Y 300, root top 0, padding 80, height 120 and dp2px(8) giving 24
            // produce 300 - 0 - 80 + 120 + 24 = 364.
            params.topMargin = buttonY - rootLocation[1] - dialogRoot.getPaddingTop() + buttonHeight + DensityUtils.dp2px(8); // 添加一些间距
            popupContainer.setLayoutParams(params);

            // 初始状态设置为透明
            popupContainer.setAlpha(0f);
            // The popup becomes visible only after its margins are set, starting transparent and
            // fading in over 300 ms.
            popupContainer.setVisibility(View.VISIBLE);
            // 播放淡入动画
            popupContainer.animate()
                    .alpha(1f) // 透明度变为 1
                    .setDuration(300) // 动画持续时间
                    .start();
        });

        // 初始化适配器
        initAdapter();
        // 初始化排序数据
        initSortData();

        // 设置对话框尺寸
        if (getWindow() != null) {
            // The window fills the screen, so a touch anywhere outside the popup reaches the
            // root's touch listener.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Receives the tapped row index, the same kind of value setOrderBy takes.
     */
    public interface OnSortCallback {
        void onSort(int orderBy);
    }
}
