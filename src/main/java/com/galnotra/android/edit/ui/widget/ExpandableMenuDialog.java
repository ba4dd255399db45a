/*
 * Shows a two-column picker dialog. The left list holds groups, and the right list holds the
 * children of the selected group. Picking a left group rebuilds the right list. Picking a right
 * item records its index, notifies the listener and dismisses the dialog after 500 ms. Once its
 * content is created, the popup container is placed either centred on the screen or just below the
 * anchor view, and then fades in. A press outside the container closes the dialog, and both chosen
 * indices can be read after it closes.
 */
package com.galnotra.android.edit.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.BorderResourceTypeModel;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.adapter.LeftMenuAdapter;
import com.galnotra.android.edit.ui.adapter.RightContentAdapter;
import com.galnotra.android.edit.ui.widget.decoration.SpacesItemDecoration;
import com.galnotra.android.edit.ui.widget.expandable.RecyclerViewData;

import java.util.List;

import app.ui.edgeinsets.EdgeInsetsHelper;

public class ExpandableMenuDialog<T, S> extends Dialog {

    private RecyclerView recyclerLeft;
    private RecyclerView recyclerRight;

    private OnItemClickListener onItemClickListener;

    private final View anchorView;

    /**
     * This list must not be empty, because updateRightContent always reads at least index 0.
     */
    private List<RecyclerViewData<T, S>> mDataList;

    private int selectedIndex;
    /**
     * Set to -1 whenever a new group is picked on the left, and that value is passed to the new
     * right adapter.
     */
    private int defaultRightIndex;
    private final boolean showCentered;

    public ExpandableMenuDialog(@NonNull Context context, View anchorView, List<RecyclerViewData<T, S>> dataList, int defaultSelectPos, int defaultRightPos, boolean showCentered) {
        super(context);
        this.mDataList = dataList;
        this.anchorView = anchorView;
        this.selectedIndex = defaultSelectPos;
        this.defaultRightIndex = defaultRightPos;
        this.showCentered = showCentered;
    }

    private void updateRightContent() {
        // A negative selectedIndex shows the first group's children.
        List<S> rightList = mDataList.get(Math.max(selectedIndex, 0)).getGroupItem().getChildDatas();
        // With no group selected, position 0 is passed. Otherwise the stored right index is used:
        // with selectedIndex 2 and defaultRightIndex 3, the children of group 2 are shown with
        // position 3 passed.
        int pos = selectedIndex < 0 ? 0 : defaultRightIndex;

        // A new adapter is built on each call, so the click listener has to be attached to each
        // new adapter.
        RightContentAdapter<S> rightAdapter = new RightContentAdapter<>(rightList, pos);
        recyclerRight.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener((pos1, object) -> {
            defaultRightIndex = pos1;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(pos1, object);
            }
            // defaultRightIndex is updated before the 500 ms delayed dismiss, so
            // getSelectedRightIndex reports the picked item after the dialog closes.
            recyclerRight.postDelayed(ExpandableMenuDialog.this::dismiss, 500);
        });
    }

    public int getSelectedLeftIndex() {
        return selectedIndex;
    }

    public int getSelectedRightIndex() {
        return defaultRightIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeInsetsHelper.applyEdgeToEdge(this);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.dialog_all_scenes);
        FrameLayout dialogRoot = findViewById(R.id.dialog_root);
        // Top and bottom padding follow the system bar insets while the side padding is kept, and
        // the insets are returned for children to use.
        ViewCompat.setOnApplyWindowInsetsListener(dialogRoot, (view, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(view.getPaddingLeft(), insets.top, view.getPaddingRight(), insets.bottom);
            return windowInsets;
        });
        LinearLayout popupContainer = findViewById(R.id.popup_container);

        recyclerLeft = findViewById(R.id.recycler_left);
        recyclerRight = findViewById(R.id.recycler_right);

        recyclerLeft.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerRight.setLayoutManager(new LinearLayoutManager(getContext()));

        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(getContext(), 1);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.decoration_divider));
        recyclerRight.addItemDecoration(itemDecoration);

        LeftMenuAdapter<T, S> leftAdapter = new LeftMenuAdapter<>(mDataList, pos -> {
            // A new group resets the right selection and then rebuilds the right list for that
            // group.
            defaultRightIndex = -1;
            selectedIndex = pos;
            updateRightContent();
        });

        // The initial selection is set before the adapter is attached, then the right list is
        // filled to match it.
        leftAdapter.setSelectedPos(selectedIndex);
        recyclerLeft.setAdapter(leftAdapter);
        updateRightContent();

        // 点击外部区域关闭
        dialogRoot.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN is checked, in raw screen coordinates against the container's
            // on-screen bounds, edges inclusive. For example, with the container at (40, 300) and
            // size 1000x600, a press at y 950 dismisses. Every other touch returns false.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int[] location = new int[2];
                popupContainer.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + popupContainer.getWidth();
                int bottom = top + popupContainer.getHeight();
                if (event.getRawX() < left || event.getRawX() > right
                        || event.getRawY() < top || event.getRawY() > bottom) {
                    dismiss();
                    return true;
                }
            }
            return false;
        });

        // 动态计算高度并定位
        anchorView.post(() -> {
            // Posting to the anchor runs this after its pending layout, so the anchor's screen
            // position and height are known.
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

            int horizontalPadding = DensityUtils.dip2px(getContext(), 20f);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) popupContainer.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.leftMargin = horizontalPadding;
            layoutParams.rightMargin = horizontalPadding;
            // On a 1080 px screen where 20 dp is 60 px, the width is 1080 - 120 = 960.
            layoutParams.width = screenWidth - 2 * horizontalPadding;
            if (showCentered) {
                // 测量内容高度
                int widthSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);
                popupContainer.measure(widthSpec, heightSpec);

                int popupHeight = popupContainer.getMeasuredHeight();
                // With a measured height of 800 on a 2400 px screen, topMargin is (2400 - 800) / 2
                // = 800.
                layoutParams.topMargin = (screenHeight - popupHeight) / 2;
            } else {
                // anchorView 在屏幕上的 X 和 Y
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);

                // 计算偏移量
                int[] rootLocation = new int[2];
                dialogRoot.getLocationOnScreen(rootLocation);
                // Converts the anchor's screen Y into a margin inside dialogRoot's padding. An
                // anchor at Y 500 with height 120, a root at Y 0 with top padding 80, and 8 dp =
                // 24 give 500 - 0 - 80 + 120 + 24 = 564, which places the popup 8 dp below the
                // anchor.
                layoutParams.topMargin = location[1] - rootLocation[1] - dialogRoot.getPaddingTop() + anchorView.getHeight() + DensityUtils.dip2px(getContext(), 8f);
            }

            popupContainer.setLayoutParams(layoutParams);

            // 显示动画
            popupContainer.setAlpha(0f);
            popupContainer.setVisibility(View.VISIBLE);
            popupContainer.animate().alpha(1f).setDuration(300).start();
        });

        if (getWindow() != null) {
            // The window fills the screen, so dialogRoot receives presses anywhere outside the
            // container.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BorderResourceTypeModel item);
    }
}
