/*
 * Builds the editing menu for a selected line shape, with an alignment tab and a line-style tab
 * whose panels are swapped by showFrame. initView looks up the selected ShapeView and the shape
 * data from params, fills the tabs, then registers the tab and style callbacks. Each style
 * callback writes the new value into the shared shapeData, pushes it to shapeView when one is
 * present, and may report the edit to printLayout. A thickness change also resizes the view's
 * height and stores the new height in params.
 */
package com.galnotra.android.edit.ui.edit.line;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talranex.app.common.R;
import com.talranex.data.edit.ShapeViewData;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayout;
import com.galnotra.android.edit.ui.view.ShapeLineStyleLayout;
import com.galnotra.android.edit.ui.widget.ShapeView;
import com.galnotra.android.edit.ui.widget.TabBottomItem;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import java.util.ArrayList;
import java.util.List;

import ui.base.BaseEditView;

import callback.LineStyleListener;

public class LineComponent extends BaseEditView {

    public ShapeView shapeView;
    public ShapeViewData shapeData;
    public TabBottomItemLayout tabLayout;
    public CommonAlignmentLayout alignmentLayout;
    public ShapeLineStyleLayout lineStyleLayout;

    public LineComponent(Context context, ViewGroup rootView,EditMainLayout layout) {
        super(context, rootView,layout);
        // The constructor runs initView as soon as the base constructor returns, so printLayout,
        // params and the inflated content view must already be available by then.
        initView();
    }

    /**
     * 加载布局menu_line
     * @return  R.layout.menu_line
     */
    @Override
    public int getContentView() {
        return R.layout.menu_line;
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {
        // shapeView stays null when the current view is not a ShapeView; every style callback
        // checks for that and then skips the view updates while still changing the data.
        if (printLayout.getNowView() instanceof ShapeView){
            shapeView = (ShapeView) printLayout.getNowView();
        }

        // When this is null, all four style callbacks return without doing anything, and the style
        // panel is not filled from data.
        shapeData = params.getShapeData();
        //底部切换标签
        tabLayout = (TabBottomItemLayout) findViewById(R.id.tbil_bottom_tab);
        List<String> list = new ArrayList<String>() {
            {
                add(getResources().getString(com.talranex.resources.R.string.str_alignment));
                add(getResources().getString(com.talranex.resources.R.string.str_line));
            }
        };
        tabLayout.setData(list);
        // With the two entries above this picks index 1, the line-style tab; a list of one entry
        // or none would pick index 0.
        tabLayout.setSelectItem(list.size() <= 1 ? 0 : 1);

        //对齐布局
        alignmentLayout = (CommonAlignmentLayout) findViewById(R.id.menu_common_align_layout);
        // Both panels start hidden, and only showFrame makes one of them visible.
        alignmentLayout.setVisibility(View.INVISIBLE);
        alignmentLayout.initPrintLayout(printLayout);

        //线条样式
        lineStyleLayout = (ShapeLineStyleLayout) findViewById(R.id.menu_common_line_style_layout);
        lineStyleLayout.setVisibility(View.INVISIBLE);

        bindTabClick();

        bindStyleCallback();
        if (shapeData != null){
            lineStyleLayout.updateLayout(shapeData);
        }
    }

    /**
     * 更新items,此组件不做处理
     */
    @Override
    public void update(ViewParamsBean bean) {

    }

    /**
     * 设置绑定布局
     * @param position 选中的数据
     */
    public void showFrame(int position){
        // Both panels are hidden first so that position 0 shows only alignment, 1 shows only line
        // style, and any other position leaves both hidden.
        alignmentLayout.setVisibility(View.GONE);
        lineStyleLayout.setVisibility(View.GONE);

        switch (position){
            case 0:
                alignmentLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                lineStyleLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定tab点击事件
     */
    private void bindTabClick(){
        tabLayout.setOnItemClickListener((view, position) -> onTabSelected(view,position));
    }

    /**
     * 线条样式点击事件
     */
    private void bindStyleCallback(){
        lineStyleLayout.setCallBack(new LineStyleListener(){
            @Override
            public void onDashedIntervalValueChange(float value,boolean isFromUser) {
                if (shapeData != null) {
                    shapeData.setLineGap(value);
                    shapeData.calculateMMToPx();
                    if (shapeView != null){
                        shapeView.setShapeData(shapeData);
                    }
                    // The edit is reported to printLayout only when isFromUser is false; with a
                    // true flag the data and view change without that call.
                    if (!isFromUser){
                        printLayout.onOperationEdit();
                    }
                }
            }

            // Unlike the gap and thickness callbacks, colour and dotted-style changes carry no
            // user flag and always report the edit when shapeData exists.
            @Override
            public void onTextColorChange(String textColor) {
                if (shapeData != null) {
                    shapeData.setTextColor(textColor);
                    if (shapeView != null){
                        shapeView.setShapeData(shapeData);
                    }
                    printLayout.onOperationEdit();
                }
            }

            @Override
            public void onLineThicknessValueChange(float value,boolean isFromUser) {
                if (shapeData != null) {
                    shapeData.setLineThickness(value);
                    shapeData.calculateMMToPx();
                    if (shapeView != null){
                        // The height is the thickness value plus the padding value from the
                        // recalculated data; for example 3.6 and 10 give 13.6, so the layout
                        // height becomes 13 after the int cast while params stores 13.6.
                        float newHeight =  FloatMath.add(shapeData.getLineThicknessValue() ,shapeData.getLineHeightPaddingValue() );
                        ViewGroup.LayoutParams layoutParams = shapeView.getLayoutParams();
                        layoutParams.height = (int) newHeight;
                        shapeView.setLayoutParams(layoutParams);
                        params.setHeight(newHeight);
                        // Called only after the new height is in place on both the view's layout
                        // params and params, and before the shape data is pushed to the view.
                        printLayout.updateNowCheckViewLayout();
                        shapeView.setShapeData(shapeData);
                    }
                    if (!isFromUser){
                        printLayout.onOperationEdit();
                    }
                }
            }

            @Override
            public void onLineStyleChange(boolean isDotted) {
                if (shapeData != null) {
                    shapeData.setDotted(isDotted);
                    if (shapeView != null){
                        shapeView.setShapeData(shapeData);
                    }
                    printLayout.onOperationEdit();
                }
            }
        });
    }

    /**
     * TAB的点击回调
     * @param childAt tap
     * @param position 选中的数据
     */
    public final void onTabSelected(TabBottomItem childAt, int position) {
        // Only the position is used; the tapped item is ignored.
        showFrame(position);
    }
}
