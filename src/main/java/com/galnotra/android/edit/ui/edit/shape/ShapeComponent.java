/*
 * Builds the shape edit menu with three panels (alignment, shape picker with fill switch and fill
 * color, line style), switched by a bottom tab bar. Each control writes into the shared
 * ShapeViewData, pushes it to the selected ShapeView with setShapeData and, in most cases, calls
 * printLayout.onOperationEdit. initView fixes the order: the line-style callback and shape radios
 * are wired first, and only then does updateLayout run, because it needs mSwitch and
 * tsColorLayout, which initShapeRadios creates. Edits that need the view are skipped when the
 * current view is not a ShapeView.
 */
package com.galnotra.android.edit.ui.edit.shape;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.talranex.app.common.R;
import com.talranex.data.edit.ShapeViewData;
import com.galnotra.android.edit.ui.utils.Constant.Shape;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayout;
import com.galnotra.android.edit.ui.view.ShapeLineStyleLayout;
import com.galnotra.android.edit.ui.view.TextSelectColorLayout;
import com.galnotra.android.edit.ui.widget.ShapeView;
import com.galnotra.android.edit.ui.widget.TabBottomItem;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.radio.ImageRadioEntity;
import com.galnotra.android.edit.ui.widget.radio.ImageRadioGroup;
import com.galnotra.android.edit.ui.widget.radio.OnRadioSelectListener;

import java.util.ArrayList;
import java.util.List;

import printer.DeviceManager;

import ui.base.BaseEditView;

import callback.TextColorListener;

/**
 * [图形菜单: 对齐, 形状, 线条]
 */
public class ShapeComponent extends BaseEditView {
    /**
     * Set only when printLayout's current view is a ShapeView; otherwise null, and edits then
     * change only mShapeViewData.
     */
    public ShapeView mShapeView;
    /**
     * Model edited by every control; taken from params in initView and replaced whenever
     * updateLayout is called.
     */
    public ShapeViewData mShapeViewData;
    public Switch mSwitch;
    public CommonAlignmentLayout mCommonAlignLayout;
    public View cl_shape;
    public TabBottomItemLayout tab_bottom_item_layout;
    public ImageRadioGroup mImageRadioGroup;
    public ArrayList<ImageRadioEntity> mImageRadioEntities;

    public ShapeLineStyleLayout mCommonLineStyle;
    /**
     * Both are looked up by the same id: tsLineColorLayout inside mCommonLineStyle, tsColorLayout
     * from the menu root. Both write the same textColor field.
     */
    public TextSelectColorLayout tsColorLayout, tsLineColorLayout;

    public ShapeComponent(Context context, ViewGroup parentView, EditMainLayout printLayout) {
        super(context, parentView, printLayout);
        initView();
    }

    @Override
    public int getContentView() {
        return R.layout.menu_shape;
    }

    @Override
    public void initView() {
        View nowView = printLayout.getNowView();
        if (nowView instanceof ShapeView) {
            mShapeView = (ShapeView) nowView;
        }
        mShapeViewData = params.getShapeData();
        // 对齐菜单
        mCommonAlignLayout = findViewById(R.id.menu_common_align_layout);
        // The alignment and line panels start INVISIBLE and the shape panel VISIBLE, matching tab
        // 1, which initBottomTabs selects.
        mCommonAlignLayout.setVisibility(View.INVISIBLE);
        mCommonAlignLayout.initPrintLayout(printLayout);

        // 形状菜单
        cl_shape = findViewById(R.id.cl_shape);
        cl_shape.setVisibility(View.VISIBLE);
        mImageRadioGroup = cl_shape.findViewById(R.id.layout_shape_rg);

        // 高级设置
        mCommonLineStyle = findViewById(R.id.menu_common_line_style_layout);
        mCommonLineStyle.setVisibility(View.INVISIBLE);
        tsLineColorLayout = mCommonLineStyle.findViewById(R.id.ts_text_color_layout);

        // The color callback set here uses tsColorLayout, which is only assigned later in
        // initShapeRadios, so it relies on color events arriving after initView finishes.
        setLineStyleCallBack();
        // Must run before updateLayout: it creates mSwitch and tsColorLayout, which updateLayout
        // dereferences.
        initShapeRadios();

        // 底部切换栏
        initBottomTabs();

        // Null data leaves every control at its initial state.
        if (mShapeViewData != null) {
            // 编辑模式
            updateLayout(mShapeViewData);
            mCommonLineStyle.updateLayout(mShapeViewData);
        }
    }

    private void setLineStyleCallBack() {
        LineStyleBinder.setLineStyleCallBack(mCommonLineStyle, new LineStyleBinder.LineStyleListener() {
            @Override
            public void onLineStyleChanged(boolean isDotted) {
                if (mShapeViewData != null) {
                    mShapeViewData.setDotted(isDotted);
                    if (mShapeView != null) {
                        mShapeView.setShapeData(mShapeViewData);
                    }
                    // A style toggle always reports an edit, unlike thickness and gap below.
                    printLayout.onOperationEdit();
                }
            }
        }, new LineStyleBinder.LineThicknessListener() {
            @Override
            public void onLineThicknessChanged(float thickness, boolean fromUser) {
                if (mShapeViewData != null) {
                    mShapeViewData.setLineThickness(thickness);
                    // Pixel values are recomputed after every thickness or gap change, before the
                    // data is pushed to the view.
                    mShapeViewData.calculateMMToPx();
                    if (mShapeView != null) {
                        mShapeView.setShapeData(mShapeViewData);
                    }
                    // The edit is reported only when fromUser is false; with fromUser true the
                    // view updates but onOperationEdit is not called.
                    if (!fromUser)
                        printLayout.onOperationEdit();
                }
            }
        }, new LineStyleBinder.DashedIntervalListener() {
            @Override
            public void onDashedIntervalChanged(float interval, boolean fromUser) {
                if (mShapeViewData != null) {
                    mShapeViewData.setLineGap(interval);
                    mShapeViewData.calculateMMToPx();
                    if (mShapeView != null) {
                        mShapeView.setShapeData(mShapeViewData);
                    }
                    if (!fromUser)
                        printLayout.onOperationEdit();
                }
            }

            // Writes the same textColor as the fill picker, then mirrors it into tsColorLayout so
            // both pickers agree. This path does not call onOperationEdit, and the mirroring
            // happens even when the data is null.
            @Override
            public void onTextColorChange(String color) {
                if (mShapeViewData != null) {
                    mShapeViewData.setTextColor(color);
                    if (mShapeView != null) {
                        mShapeView.setShapeData(mShapeViewData);
                    }
                }
                // 更新当前颜色
                tsColorLayout.setCurrentColor(color);
            }
        });
    }

    /**
     * @param position 对应 底部菜单
     */

    public void showFrame(int position) {

        // Positions follow the tab order built in initBottomTabs; any other value leaves every
        // panel unchanged. Hidden panels become GONE here, not INVISIBLE as in initView.
        if (position == 0) { //对齐菜单
            mCommonAlignLayout.setVisibility(View.VISIBLE);
            cl_shape.setVisibility(View.GONE);
            mCommonLineStyle.setVisibility(View.GONE);
        } else if (position == 1) { // 形状菜单
            cl_shape.setVisibility(View.VISIBLE);
            mCommonAlignLayout.setVisibility(View.GONE);
            mCommonLineStyle.setVisibility(View.GONE);
        } else if (position == 2) { // 高级设置
            mCommonLineStyle.setVisibility(View.VISIBLE);
            mCommonAlignLayout.setVisibility(View.GONE);
            cl_shape.setVisibility(View.GONE);
        }
    }

    public void updateLayout(ShapeViewData shapeViewData) {
        mShapeViewData = shapeViewData;
        boolean isFilled = shapeViewData.isFilled();
        selectCurrentShapeRadio();
        // If the checked state actually changes, the switch listener fires here and also calls
        // onOperationEdit.
        mSwitch.setChecked(isFilled);
        tsColorLayout.updateLayout(shapeViewData);

        // When unfilled, the fill picker is hidden. When filled, it is shown only if the device's
        // getColor() returns 1; otherwise its visibility is left as it was.
        if (!mSwitch.isChecked()) {
            tsColorLayout.setVisibility(View.GONE);
        } else {
            if (DeviceManager.getInstance(context).getDevices().getColor() == 1) {
                tsColorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empty, so later changes to params are not reflected in this menu.
     */
    @Override
    public void update(ViewParamsBean params) {

    }

    private void initBottomTabs() {
        tab_bottom_item_layout = findViewById(R.id.tbil_bottom_tab);
        // Double-brace initialisation creates an anonymous ArrayList subclass; the order
        // alignment, shape, line defines positions 0, 1 and 2 for showFrame.
        List<String> bottomTabList = new ArrayList<String>() {{
            add(getResources().getString(com.talranex.resources.R.string.str_alignment));
            add(getResources().getString(com.talranex.resources.R.string.str_shape));
            add(getResources().getString(com.talranex.resources.R.string.str_line));
        }};
        tab_bottom_item_layout.setData(bottomTabList);
        // The list always has three entries, so tab 1 (shape) is selected, matching the panel
        // already visible.
        tab_bottom_item_layout.setSelectItem(bottomTabList.size() <= 1 ? 0 : 1);
        tab_bottom_item_layout.setOnItemClickListener((item, position) -> {
            onBottomTabSelected(item, position);
        });
    }

    private void onBottomTabSelected(TabBottomItem item, int position) {

        showFrame(position);
    }

    /**
     * 选中与当前图形数据一致的形状
     */
    private void selectCurrentShapeRadio() {
        // Defaults to position 0 (Circle) when the data is null or no entry matches; if several
        // matched, the last one would win.
        int selectRadioPosition = 0;
        for (int i = 0; i < mImageRadioEntities.size(); i++) {
            ImageRadioEntity entity = mImageRadioEntities.get(i);
            if (mShapeViewData != null && mShapeViewData.getShape() == entity.getRadioType()) {
                selectRadioPosition = i;
            }
        }
        mImageRadioGroup.setCurrentTab(selectRadioPosition);
    }

    private void initShapeRadios() {
        mImageRadioEntities = new ArrayList<>();
        // List index equals radio position: 0 Circle, 1 Oval, 2 RoundedRectangle, 3 Rectangle.
        ImageRadioEntity round = new ImageRadioEntity(Shape.Circle.getValue(), com.talranex.resources.R.mipmap.round_light, com.talranex.resources.R.mipmap.round);
        mImageRadioEntities.add(round);
        ImageRadioEntity circle = new ImageRadioEntity(Shape.Oval.getValue(), com.talranex.resources.R.mipmap.oval_light, com.talranex.resources.R.mipmap.oval);
        mImageRadioEntities.add(circle);
        ImageRadioEntity square = new ImageRadioEntity(Shape.RoundedRectangle.getValue(), com.talranex.resources.R.mipmap.square_light, com.talranex.resources.R.mipmap.square);
        mImageRadioEntities.add(square);
        ImageRadioEntity square2 = new ImageRadioEntity(Shape.Rectangle.getValue(), com.talranex.resources.R.mipmap.square2_light, com.talranex.resources.R.mipmap.square2);
        mImageRadioEntities.add(square2);
        mImageRadioGroup.setRadioData(mImageRadioEntities);

        // Selects using the data from params; updateLayout repeats this once the switch and color
        // layout exist.
        selectCurrentShapeRadio();

        mImageRadioGroup.setOnRadioSelectListener(new OnRadioSelectListener() {
            @Override
            public void onRadioSelect(int position) {
                int shapeType = mImageRadioEntities.get(position).getRadioType();
                // With no ShapeView the selection is ignored entirely: neither the data nor the
                // edit flag changes.
                if (mShapeView != null) {
                        /*
                        * 选择圆形菜单时，宽高会等比同步
                        * 实现原理（保证高与宽一致取高）
                        * */
                    if (shapeType == Shape.Circle.getValue() || shapeType == Shape.Start.getValue()) {
                        ViewGroup.LayoutParams layoutParams = mShapeView.getLayoutParams();
                        layoutParams.width = layoutParams.height;
                        mShapeView.setLayoutParams(layoutParams);
                        params.setWidth(layoutParams.height);
                        printLayout.updateNowCheckViewLayout();
                    }
                    mShapeView.setShapeType(shapeType);
                    printLayout.onOperationEdit();
                }
            }
        });

        // 填充颜色
        mSwitch = (Switch) findViewById(R.id.switch_fill);
        // Registered before tsColorLayout is assigned; it only reads that field when a check
        // change fires, which happens after initShapeRadios returns.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mShapeViewData != null) {
                    mShapeViewData.setFilled(isChecked);
                    if (mShapeView != null) {
                        mShapeView.setShapeData(mShapeViewData);
                    }
                    printLayout.onOperationEdit();
                }
                // Keeps at most one color picker visible: unfilled shows the line picker, filled
                // shows the fill picker. The newly shown picker appears only when getColor()
                // returns 1.
                if (!mSwitch.isChecked()) {
                    tsColorLayout.setVisibility(View.GONE);

                    if (DeviceManager.getInstance(context).getDevices().getColor() == 1) {
                        tsLineColorLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (DeviceManager.getInstance(context).getDevices().getColor() == 1) {
                        tsColorLayout.setVisibility(View.VISIBLE);
                    }
                    tsLineColorLayout.setVisibility(View.GONE);
                }
            }
        });

        tsColorLayout = findViewById(R.id.ts_text_color_layout);
        tsColorLayout.updateBaseTextViewStyle(context, 18);
        tsColorLayout.setCallBack(new TextColorListener() {
            @Override
            public void onTextColorChange(String color) {
                if (mShapeViewData != null) {
                    mShapeViewData.setTextColor(color);
                    if (mShapeView != null) {
                        mShapeView.setShapeData(mShapeViewData);
                    }
                    printLayout.onOperationEdit();
                }
                // 更新当前颜色
                tsLineColorLayout.setCurrentColor(color);
            }
        });
    }
}
