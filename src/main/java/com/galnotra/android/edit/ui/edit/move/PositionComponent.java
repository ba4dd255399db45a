/*
 * Provides the position menu for elements on printLayout: six buttons align the selection and four
 * arrow buttons nudge it by one dp per step. Every align and move action first asks printLayout
 * whether a locked item is part of a multiple selection and, if so, shows an unlock toast instead
 * of acting. Arrow buttons move once on a single click; a long press repeats the move every 100 ms
 * with a step that grows every 500 ms, and printLayout is told about the move when the press ends.
 * The single tab only reveals the location panel.
 */
package com.galnotra.android.edit.ui.edit.move;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.talranex.app.common.R;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.view.AlignmentButton;
import com.galnotra.android.edit.ui.widget.TabBottomItem;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

import ui.base.BaseEditView;

/**
 * 设置元素位置的组件布局
 */
public class PositionComponent extends BaseEditView {
    public static final String TAG = "PositionComponent";
    public TabBottomItemLayout tabLayout;
    public View locationView;


    public PositionComponent(Context context, ViewGroup rootView,EditMainLayout layout) {
        super(context, rootView,layout);
        initView();
    }

    /**
     * 加载布局
     * @return R.layout.menu_position_new
     */
    @Override
    public int getContentView(){
        return R.layout.menu_position_new;
    }

    /**
     * 隐藏位置布局，绑定按钮事件
     */
    @Override
    public void initView(){
        locationView = findViewById(R.id.cl_location);
        // The location panel stays hidden until a tab selection reaches showFrame.
        locationView.setVisibility(View.INVISIBLE);
        bindButtons();
    }
    /**
     * 更新items布局,此组件不做处理
     * @param bean ViewParamsBean类
     */
    @Override
    public void update(ViewParamsBean bean) {

    }

    /**
     * 显示位置布局
     * @param position 选中的数据
     */
    public void showFrame(int position){
        // The position argument is ignored, so any tab selection shows the panel and nothing here
        // hides it again.
        locationView.setVisibility(View.VISIBLE);
    }


    /**
     * 布局按钮绑定事件
     */
    private void bindButtons() {
        // The six align handlers are bound as method references; each one checks for a locked item
        // in a multiple selection before calling the matching printLayout alignment.
        findViewById(R.id.alignLeft).setOnClickListener(this::onAlignLeftClick);
        findViewById(R.id.centerHorizontal).setOnClickListener(this::onCenterHorizontalClick);
        findViewById(R.id.alignRight).setOnClickListener(this::onAlignRightClick);

        findViewById(R.id.alignTop).setOnClickListener(this::onAlignTopClick);
        findViewById(R.id.centerVertical).setOnClickListener(this::onCenterVerticalClick);
        findViewById(R.id.alignBottom).setOnClickListener(this::onAlignBottomClick);

        //四个方向的移动按钮，每步移动1dp
        bindMoveButton((AlignmentButton) findViewById(R.id.moveLeft),-DensityUtils.dp2px(1.0F), 0);
        bindMoveButton((AlignmentButton) findViewById(R.id.moveTop),0, -DensityUtils.dp2px(1.0F));
        bindMoveButton((AlignmentButton) findViewById(R.id.moveRight), DensityUtils.dp2px(1.0F), 0);
        bindMoveButton((AlignmentButton) findViewById(R.id.moveBottom), 0, DensityUtils.dp2px(1.0F));

        tabLayout = (TabBottomItemLayout) findViewById(R.id.tbil_bottom_tab);
        List<String> list = new ArrayList<String>() {
            {
                add(getResources().getString(com.talranex.resources.R.string.str_alignment));
            }
        };
        tabLayout.setData(list);
        // With one entry this selects index 0.
        tabLayout.setSelectItem(list.size() <= 1 ? 0 : 1);
        tabLayout.setOnItemClickListener((view, position) -> onTabSelected(view,position));
    }

    /**
     * tab点击事件
     * @param childAt tap
     * @param position 选中的数据
     */
    public final void onTabSelected(TabBottomItem childAt, int position) {
        showFrame(position);
    }

    /**
     * 左对齐按钮点击事件
     */
    public final void onAlignLeftClick(View view) {
        // isHadLockItemWhenMulti blocks the action with a toast; the same check guards the other
        // five align handlers and handleHandMove.
        if (printLayout.isHadLockItemWhenMulti()) {
            ToastUtils.show(com.talranex.resources.R.string.str_toast_tips_unlock_element_first);
        }else {
            printLayout.alignLeft();
        }
    }

    /**
     * 水平居中按钮点击事件
     */
    private void onCenterHorizontalClick(View view) {
        if (printLayout.isHadLockItemWhenMulti()) {
            ToastUtils.show(com.talranex.resources.R.string.str_toast_tips_unlock_element_first);
        }else {
            printLayout.alignHorizontalCenter();
        }
    }

    /**
     * 右对齐按钮点击事件
     */
    public final void onAlignRightClick(View view) {
        if (printLayout.isHadLockItemWhenMulti()) {
            ToastUtils.show(com.talranex.resources.R.string.str_toast_tips_unlock_element_first);
        }else {
            printLayout.alignRight();
        }
    }

    /**
     * 顶对齐按钮点击事件
     */
    public final void onAlignTopClick(View view) {
        if (printLayout.isHadLockItemWhenMulti()) {
            ToastUtils.show(com.talranex.resources.R.string.str_toast_tips_unlock_element_first);
        }else {
            printLayout.alignTop();
        }
    }

    /**
     * 垂直居中按钮点击事件
     */
    public final void onCenterVerticalClick(View view) {
        if (printLayout.isHadLockItemWhenMulti()) {
            ToastUtils.show(com.talranex.resources.R.string.str_toast_tips_unlock_element_first);
        }else {
            printLayout.alignVerticalCenter();
        }
    }

    /**
     * 底对齐按钮点击事件
     */
    public final void onAlignBottomClick(View view) {
        if (printLayout.isHadLockItemWhenMulti()) {
            ToastUtils.show(com.talranex.resources.R.string.str_toast_tips_unlock_element_first);
        }else {
            printLayout.alignBottom();
        }
    }

    /**
     * 移动按钮绑定事件
     * @param btn 需要绑定事件的按钮
     * @param moveX x坐标轴移动距离
     * @param moveY y坐标轴移动距离
     */
    public final void bindMoveButton(AlignmentButton btn, float moveX, float moveY) {
        btn.setOnSingleClickOrLongPressListener(new AlignmentButton.onSingleClickOrLongPressListener(){
            // Each bound button keeps its own accumulated step. currentMoveX and currentMoveY are
            // reset when a long press starts, so every long press begins from the base step.
            public float currentMoveX = moveX;
            public float currentMoveY = moveY;
            // isLongPressing gates the repeat chain: once onLongPressFinish clears it, the next
            // pending callback neither moves nor schedules another.
            public boolean isLongPressing = false;
            // lastMoveTime marks the last step increase, not the last move.
            public long lastMoveTime = 0;

            /**
             * 长按期间每500ms累加一次步长，每100ms移动一次
             */
            public final void increaseMoveStep(float moveX, float moveY){
                if(isLongPressing){
                    // With base step d and a press starting at 0 ms, moves of d happen at roughly
                    // 100 to 500 ms, the step becomes 2d at about 600 ms once more than 500 ms
                    // have passed, and 3d at about 1200 ms.
                    if(System.currentTimeMillis() - lastMoveTime > 500){
                        currentMoveX += moveX;
                        currentMoveY += moveY;
                        lastMoveTime = System.currentTimeMillis();
                    }
                    // new Handler() binds to the calling thread's Looper; the runnable calls
                    // increaseMoveStep before moving, so each tick schedules the next one and uses
                    // the updated step.
                    new Handler().postDelayed( new Runnable() {
                        @Override
                        public void run() {
                            if(isLongPressing){
                                increaseMoveStep(moveX, moveY);
                                handleHandMove(currentMoveX, currentMoveY, false);
                            }
                        }
                    }, 100);
                }
            }

            /**
             * 长按递增坐标轴距离
             */
            @Override
            public void onLongPress() {
                // The step and timer are reset and the chain starts here, but the first move only
                // happens after the first 100 ms delay.
                isLongPressing = true;
                currentMoveX = moveX;
                currentMoveY = moveY;
                lastMoveTime = System.currentTimeMillis();
                increaseMoveStep(moveX, moveY);
            }

            /**
             * 长按递增坐标轴结束
             */
            @Override
            public void onLongPressFinish() {
                super.onLongPressFinish();
                isLongPressing = false;
                // onOperationMove is reported once per long press here, while single clicks pass
                // isNeedHandOperation as true to onHandViewMove instead.
                if (printLayout!=null) {
                    printLayout.onOperationMove();
                }
            }

            /**
             * 点击使自身移动
             */
            @Override
            public void onSingleClick() {
                // A single click always moves by the base step, never by an accumulated one.
                handleHandMove(moveX, moveY, true);
            }
        });
    }

    /**
     * 处理自身移动逻辑
     * @param moveX 传入的x坐标轴
     * @param moveY 传入的y坐标轴
     * @param isNeedHandOperation 单击移动为true，长按连续移动为false
     */
    public final void handleHandMove(float moveX, float moveY, boolean isNeedHandOperation) {
        // Without a printLayout nothing happens, not even the toast.
        if(printLayout == null) {
            return;
        }
        if (printLayout.isHadLockItemWhenMulti()){
            ToastUtils.show(com.talranex.resources.R.string.str_toast_tips_unlock_element_first);
        }else {
            printLayout.onHandViewMove(moveX, moveY, isNeedHandOperation);
        }
    }
}
