/*
 * Builds the position menu by inflating a layout, adding it to the host group and binding its
 * buttons to the EditMainLayout. Six align buttons call the matching align method on the layout.
 * Four nudge buttons move the selection on a single click, keep moving it during a long press, and
 * call onOperationMove once when the long press ends. Every action first checks
 * isHadLockItemWhenMulti and shows a toast instead of acting when it is true. The location panel
 * starts invisible and is shown when a bottom tab is chosen, and recycle() removes the root from
 * the group it was added to.
 */
package com.galnotra.android.edit.ui.edit.move;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import toast.ToastUtils;
import com.alsarel.printer.R;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.util.SizeUtils;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.view.AlignmentButton;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import java.util.ArrayList;
import java.util.List;

public class PositionComponentNew {
    private static final String TAG = "PositionComponent";
    private final EditMainLayout printLayout;
    private final ViewParamsBean viewParmasBean;
    private final LayoutInflater inflater;
    private final View root;
    private final View localtion;
    private final ViewGroup viewGroup;
    private TabBottomItemLayout tabBottomItemLayout;

    public PositionComponentNew(ViewGroup viewGroup, EditMainLayout printLayout) {
        this.printLayout = printLayout;
        this.viewParmasBean = printLayout.getNowParams();
        this.viewGroup = viewGroup;
        inflater = LayoutInflater.from(LoggerUtils.getApp());
        // With no parent the layout's own root attributes are dropped, and addView then supplies
        // default layout params.
        root = inflater.inflate(R.layout.menu_position_new, null);
        localtion = root.findViewById(R.id.cl_location);
        // Kept hidden but still taking space until showFrame is called from the bottom tab.
        localtion.setVisibility(View.INVISIBLE);
        viewGroup.addView(root);
        updateUI();
    }

    private void updateUI() {
        root.findViewById(R.id.alignLeft).setOnClickListener(view -> {
            // The lock check repeats in every align handler, so no align call reaches the layout
            // while isHadLockItemWhenMulti is true.
            if (printLayout.isHadLockItemWhenMulti()) {
                ToastUtils.show(R.string.str_toast_tips_unlock_element_first);
                return;
            }
            printLayout.alignLeft();
        });
        root.findViewById(R.id.centerHorizontal).setOnClickListener(view -> {
            if (printLayout.isHadLockItemWhenMulti()) {
                ToastUtils.show(R.string.str_toast_tips_unlock_element_first);
                return;
            }
            printLayout.alignHorizontalCenter();
        });
        root.findViewById(R.id.alignRight).setOnClickListener(view -> {
            if (printLayout.isHadLockItemWhenMulti()) {
                ToastUtils.show(R.string.str_toast_tips_unlock_element_first);
                return;
            }
            printLayout.alignRight();
        });
        root.findViewById(R.id.alignTop).setOnClickListener(view -> {
            if (printLayout.isHadLockItemWhenMulti()) {
                ToastUtils.show(R.string.str_toast_tips_unlock_element_first);
                return;
            }
            printLayout.alignTop();
        });
        root.findViewById(R.id.centerVertical).setOnClickListener(view -> {
            if (printLayout.isHadLockItemWhenMulti()) {
                ToastUtils.show(R.string.str_toast_tips_unlock_element_first);
                return;
            }
            printLayout.alignVerticalCenter();
        });
        root.findViewById(R.id.alignBottom).setOnClickListener(view -> {
            if (printLayout.isHadLockItemWhenMulti()) {
                ToastUtils.show(R.string.str_toast_tips_unlock_element_first);
                return;
            }
            printLayout.alignBottom();
        });
        // Nudge buttons move the selection by 1dp per step
        AlignmentButton moveLeftButton = root.findViewById(R.id.moveLeft);
        // The sign of each offset picks the direction: negative X moves left, negative Y moves up,
        // and the other axis stays 0.
        handleAlignmentButtonEvent(moveLeftButton, -SizeUtils.dp2px(1), 0);
        AlignmentButton moveTopButton = root.findViewById(R.id.moveTop);
        handleAlignmentButtonEvent(moveTopButton, 0, -SizeUtils.dp2px(1));
        AlignmentButton moveRightButton = root.findViewById(R.id.moveRight);
        handleAlignmentButtonEvent(moveRightButton, SizeUtils.dp2px(1), 0);
        AlignmentButton moveBottomButton = root.findViewById(R.id.moveBottom);
        handleAlignmentButtonEvent(moveBottomButton, 0, SizeUtils.dp2px(1));
        tabBottomItemLayout = root.findViewById(R.id.tbil_bottom_tab);
        List<String> strings = new ArrayList<String>() {
            {
                add(getResources().getString(R.string.str_alignment));
            }
        };
        tabBottomItemLayout.setData(strings);
        // The list holds one entry, so size 1 selects index 0; with two or more entries index 1
        // would be selected.
        tabBottomItemLayout.setSelectItem(strings.size() <= 1 ? 0 : 1);
        tabBottomItemLayout.setOnItemClickListener((item, position) -> {
            showFrame(position);
        });
    }

    /**
     * The position is not consulted, so choosing any tab makes the location panel visible.
     */
    public void showFrame(int position) {
        localtion.setVisibility(View.VISIBLE);
    }

    public Resources getResources() {
        return LoggerUtils.getApp().getResources();
    }

    public void recycle() {
        // Removes the inflated root that was added to the host group.
        viewGroup.removeView(root);
    }

    public View getComponent() {
        return root;
    }

    /**
     * A single click passes true for isNeedHandOperation and each long-press step passes false.
     * When the press ends, onOperationMove is called once, so a held button yields many moves
     * followed by one closing call.
     */
    private void handleAlignmentButtonEvent(AlignmentButton button, final float moveX, final float moveY) {
        button.setOnSingleClickOrLongPressListener(new AlignmentButton.onSingleClickOrLongPressListener() {
            @Override
            public void onSingleClick() {
                onMoveView(moveX, moveY, true);
            }

            @Override
            public void onLongPress() {
                onMoveView(moveX, moveY, false);
            }

            @Override
            public void onLongPressFinish() {
                // The superclass call runs before the editor is told the move has finished.
                super.onLongPressFinish();
                if (printLayout != null)
                    printLayout.onOperationMove();
            }
        });
    }

    /**
     * Shared by all nudge directions: it returns without moving when there is no layout or when a
     * locked item is selected.
     */
    private void onMoveView(float moveX, float moveY, boolean isNeedHandOperation) {
        if (printLayout != null) {
            if (printLayout.isHadLockItemWhenMulti()) {
                ToastUtils.show(R.string.str_toast_tips_unlock_element_first);
                return;
            }
            printLayout.onHandViewMove(moveX, moveY, isNeedHandOperation);
        }
    }
}
