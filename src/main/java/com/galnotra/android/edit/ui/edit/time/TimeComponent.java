/*
 * Provides the edit panel for a date/time text element: four bottom tabs (alignment, time, text,
 * font) switch which sub-panel is visible, and each sub-panel's listener writes user changes into
 * the shared params and the EditMainLayout. The constructor calls initView, which finds and sets
 * up every view and then calls bindViews. bindViews relies on the fields initView has already
 * assigned. The date and time pickers, the real-time switch and TextEditUtils all share the same
 * two format lists, and each edit records one operation on printLayout.
 */
package com.galnotra.android.edit.ui.edit.time;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.utils.DateTimeFormatUtils;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayout;
import com.galnotra.android.edit.ui.view.TextFontLayout;
import com.galnotra.android.edit.ui.view.TextSpaceLayout;
import com.galnotra.android.edit.ui.view.TextStyleLayout;
import com.galnotra.android.edit.ui.widget.SwitchButton;
import com.galnotra.android.edit.ui.widget.TabBottomItem;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.TabTopItem;
import com.galnotra.android.edit.ui.widget.TabTopLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.edit.EditTextView;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import ui.base.BaseEditView;

import callback.SpaceValueListener;
import callback.FontSelectListener;

/**
 * 时间组件
 *
 */
public class TimeComponent extends BaseEditView {
    public static final String TAG = "TimeComponent";
    /**
     * Captured once in initView and passed only to the text style setup; the date, time and switch
     * listeners read printLayout.getNowView() again on each call instead.
     */
    public EditTextView nowTextView;

    //底部的tab
    public TabBottomItemLayout bottomTabLayout;
    //对齐的布局
    public CommonAlignmentLayout alignmentLayout;
    //日期和时间的布局
    public View timeBarItem;

    //文本样式的布局
    public TextStyleLayout textStyleLayout;
    //文本间距的布局
    public TextSpaceLayout textSpaceLayout;
    //字体的布局
    public TextFontLayout fontLayout;
    //放样式和间距的布局
    public View textStyleControl;
    //放样式和间距切换按钮的布局
    public TabTopLayout textStyleTabLayout;

    //日期
    public BaseTextView dateTextView;
    //时间
    public BaseTextView timeTextView;
    //实时开关
    public SwitchButton realTimeSwitch;
    /**
     * First tab of the text style control; it shows textStyleLayout, while spacingTab (position 1)
     * shows textSpaceLayout.
     */
    public TabTopItem styleTab;
    public TabTopItem spacingTab;

    /**
     * initView runs right after the base constructor, so all view fields are null until it returns
     * and are set once the constructor finishes.
     */
    public TimeComponent(Context context, ViewGroup rootView, EditMainLayout printLayout) {
        super(context, rootView, printLayout);
        initView();
    }

    /**
     * Only position 1 shows spacing; any other position, such as 0, falls through to the style
     * layout, so exactly one of the two is visible.
     */
    private void onTextTabSelected(TabTopItem item, int position) {
        if (position == 1) {
            //间距的布局
            textSpaceLayout.setVisibility(View.VISIBLE);
            textStyleLayout.setVisibility(View.GONE);
        } else {
            textSpaceLayout.setVisibility(View.GONE);
            textStyleLayout.setVisibility(View.VISIBLE);
        }
    }

    public TabTopItem wordSpaceTab;

    /**
     * Must run after initView has found textStyleControl, timeBarItem and the layouts inside them,
     * because every lookup and listener here uses those fields.
     */
    private void bindViews() {

        textStyleTabLayout = (TabTopLayout) textStyleControl.findViewById(R.id.ttl_text_style);
        styleTab = (TabTopItem) textStyleControl.findViewById(R.id.tti_1);
        spacingTab = (TabTopItem) textStyleControl.findViewById(R.id.tti_2);

        styleTab.setText(getResources().getString(com.talranex.resources.R.string.str_style));
        spacingTab.setText(getResources().getString(com.talranex.resources.R.string.str_spacing));

        textStyleTabLayout.setOnTabTopItemClickListener((item, position) -> onTextTabSelected(item, position));

        //初始化文本样式的布局
        TextEditUtils.initTimeTextStyleLayout(textStyleLayout, printLayout, params, nowTextView);

        // Each setup registers its callback first and then pushes the current params into its
        // layout.
        setupSpaceLayout();
        setupFontLayout();

        //先获取日期格式列表
        ArrayList dateFormatList = DateTimeFormatUtils.getDateFormatListWithoutLanguage();
        //再准备好时间格式列表
        ArrayList timeFormatList = DateTimeFormatUtils.getTimeFormatListWithoutLanguage();

        //实时开关的值变化的监听
        TextEditUtils.SwitchChangedListener switchChangedListener = new TextEditUtils.SwitchChangedListener() {
            @Override
            public void onSwitchChanged(boolean realTime, EditMainLayout textViewWrapper) {
                // The flag is stored before anything else. Only turning real time on refreshes the
                // date and time text; turning it off keeps the displayed values.
                params.setRealTime(realTime);
                if (realTime) {
                    TextEditUtils.updateRealTimeStatus(realTime, (EditTextView) printLayout.getNowView(), params
                            , dateTextView, timeTextView,
                            dateFormatList, timeFormatList);
                }
                // Every switch change, on or off, records one edit operation.
                printLayout.onOperationEdit();
            }
        };

        //日期值变化的监听
        TextEditUtils.DateUpdateListener dateUpdateListener = new TextEditUtils.DateUpdateListener() {
            @Override
            public void onDateUpdate(long dateVal, int dateFormat, boolean isTextDragUpdate) {
                // Snapshot taken before the update because updateDateTime is given realTimeSwitch
                // and may turn real time off; comparing afterwards shows whether that happened.
                boolean realTime = params.isRealTime();
                TextEditUtils.updateDateTime((EditTextView) printLayout.getNowView(), params, dateFormat,
                        dateVal, dateTextView, realTimeSwitch, isTextDragUpdate, dateFormatList, timeFormatList, printLayout);
                // A pick that turns real time off is recorded once, by the switch's listener.
                if (realTime == params.isRealTime()) printLayout.onOperationEdit();
            }
        };

        //时间值变化的监听
        TextEditUtils.TimeUpdateListener timeUpdateListener = new TextEditUtils.TimeUpdateListener() {
            @Override
            public void onTimeUpdate(long timeVal, int time12HOrTime24H, boolean isTextDragUpdate) {
                // Same snapshot as in the date listener: if onTimeUpdate turns real time off, the
                // switch listener records the operation instead of this one.
                boolean realTime = params.isRealTime();
                TextEditUtils.onTimeUpdate((EditTextView) printLayout.getNowView(), params, timeVal, time12HOrTime24H, realTimeSwitch,
                        dateFormatList, timeFormatList, printLayout, timeTextView, isTextDragUpdate);
                if (realTime == params.isRealTime()) printLayout.onOperationEdit();
            }
        };

        //初始化时间，日期布局
        TextEditUtils.initTimeAndDateLayout(context, params, printLayout, dateTextView, timeTextView, realTimeSwitch, dateFormatList, timeFormatList,
                switchChangedListener, dateUpdateListener, timeUpdateListener);

        //底部Tab点击的监听
        bottomTabLayout.setOnItemClickListener((item, pos) -> onBottomTabSelected(item, pos));
    }

    private void onBottomTabSelected(TabBottomItem item, int pos) {
        // Bottom tab positions map one to one onto showFrame positions.
        showFrame(pos);
    }

    @Override
    public int getContentView() {
        return R.layout.menu_time_new;
    }

    @Override
    public void initView() {
        // The cast means this component must only be built while the current view is an
        // EditTextView; any other view type throws ClassCastException here.
        nowTextView = (EditTextView) printLayout.getNowView();
        bottomTabLayout = (TabBottomItemLayout) findViewById(R.id.tbil_bottom_tab);

        //底部tab的数据源
        List<String> data = new ArrayList<String>() {
            {
                add(getResources().getString(com.talranex.resources.R.string.str_alignment));
                add(getResources().getString(com.talranex.resources.R.string.str_time));
                add(getResources().getString(com.talranex.resources.R.string.str_text));
                add(getResources().getString(com.talranex.resources.R.string.str_font));
            }
        };
        // Label order fixes the positions used by showFrame: 0 alignment, 1 time, 2 text, 3 font.
        bottomTabLayout.setData(data);

        // With four labels this selects index 1, the time tab, which matches the initial
        // visibilities set below: only timeBarItem is visible.
        bottomTabLayout.setSelectItem(data.size() > 1 ? 1 : 0);
        alignmentLayout = (CommonAlignmentLayout) findViewById(R.id.menu_common_align_layout);
        // Hidden with INVISIBLE rather than GONE, so it keeps its layout space until the first
        // showFrame call replaces this with GONE.
        alignmentLayout.setVisibility(View.INVISIBLE);
        alignmentLayout.initPrintLayout(printLayout);

        timeBarItem = findViewById(R.id.menu_bar_item_time);
        timeBarItem.setVisibility(View.VISIBLE);

        textStyleControl = findViewById(R.id.ll_text_style_control);
        // Inside this control the style layout starts visible and the spacing layout hidden,
        // matching the style tab at position 0.
        textStyleControl.setVisibility(View.GONE);

        //文本样式的布局
        textStyleLayout = (TextStyleLayout) textStyleControl.findViewById(R.id.mb_text_style_layout);
        textStyleLayout.setVisibility(View.VISIBLE);
        //文本间距的布局
        textSpaceLayout = (TextSpaceLayout) textStyleControl.findViewById(R.id.mb_text_space_layout);
        textSpaceLayout.setVisibility(View.GONE);

        //字体的布局
        fontLayout = (TextFontLayout) findViewById(R.id.text_style_font_layout);
        fontLayout.setVisibility(View.INVISIBLE);

        dateTextView = (BaseTextView) timeBarItem.findViewById(R.id.date);
        timeTextView = (BaseTextView) timeBarItem.findViewById(R.id.time);
        realTimeSwitch = (SwitchButton) timeBarItem.findViewById(R.id.switch_real_time);

        // Logs the initial content text together with the real-time flag.
        Logger.d("updateUI初始化时间文本:" + params.getContentText(), params.isRealTime());
        bindViews();
    }

    /**
     * Each branch makes exactly one of the four panels visible and hides the other three with
     * GONE; a position outside 0 to 3 leaves every panel unchanged.
     */
    public void showFrame(int position) {
        if (position == 0) {
            //对齐的布局
            alignmentLayout.setVisibility(View.VISIBLE);
            textStyleControl.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
            timeBarItem.setVisibility(View.GONE);
        } else if (position == 1) {
            fontLayout.setVisibility(View.GONE);
            alignmentLayout.setVisibility(View.GONE);
            textStyleControl.setVisibility(View.GONE);
            timeBarItem.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            textStyleControl.setVisibility(View.VISIBLE);
            alignmentLayout.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
            timeBarItem.setVisibility(View.GONE);
        } else if (position == 3) {
            //字体
            fontLayout.setVisibility(View.VISIBLE);
            alignmentLayout.setVisibility(View.GONE);
            textStyleControl.setVisibility(View.GONE);
            timeBarItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(ViewParamsBean param) {
        // Refreshes only the three text layouts from the new params; the alignment layout and the
        // date/time bar are not updated here.
        textSpaceLayout.updateLayout(param);
        textStyleLayout.updateLayout(param);
        fontLayout.updateLayout(param);
    }

    public final void setupSpaceLayout() {
        textSpaceLayout.setCallBack(new SpaceValueListener() {

            @Override
            public void onFontSpaceValueChange(float spaceIncrement, boolean fromUser) {
                // Applies the change to the view at the checked index and passes the negation of
                // fromUser as the last argument; line spacing below follows the same pattern.
                printLayout.setWordSpace(printLayout.getCheckViewIndex(), spaceIncrement, !fromUser);
            }

            @Override
            public void onLineSpaceValueChange(float spaceIncrement, boolean fromUser) {
                printLayout.setLineSpacing(printLayout.getCheckViewIndex(), spaceIncrement, !fromUser);
            }
        });
        // Pushes the current params so the sliders start at the element's existing spacing.
        textSpaceLayout.updateLayout(params);
    }

    public final void setupFontLayout() {
        fontLayout.setCallBack(new FontSelectListener() {
            @Override
            public void onFontSelect(String fontPath, String name, boolean isVip) {
                // The VIP flag and font path are written into params before the font is applied to
                // printLayout, so params already holds the new font when the view changes.
                params.setVip(isVip);
                params.setFont(fontPath);
                printLayout.setFont(fontPath, name);
            }
        });
        // Pushes the current params so the font list starts with the element's current font.
        fontLayout.updateLayout(params);
    }
}
