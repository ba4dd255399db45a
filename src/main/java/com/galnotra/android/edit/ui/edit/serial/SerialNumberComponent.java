/*
 * Builds the editing menu for a serial-number text element. A bottom tab bar switches between
 * alignment, serial settings, text style/spacing and font panels. Serial start, step, prefix and
 * suffix are read from the inherited params bean and shown in text views. They are edited through
 * input dialogs, and each confirmed dialog writes the value back to params and then regenerates
 * the element's text through refreshContent. The style, spacing and font panels push their changes
 * to printLayout, and the constructor runs initView, so printLayout and params must be usable as
 * soon as super returns.
 */
package com.galnotra.android.edit.ui.edit.serial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talranex.app.common.R;
import app.locale.LoggerUtils;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.edit.time.TextEditUtils;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayout;
import com.galnotra.android.edit.ui.view.TextFontLayout;
import com.galnotra.android.edit.ui.view.TextSpaceLayout;
import com.galnotra.android.edit.ui.view.TextStyleLayout;
import com.galnotra.android.edit.ui.widget.TabBottomItem;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.TabTopItem;
import com.galnotra.android.edit.ui.widget.TabTopLayout;
import com.galnotra.android.edit.ui.widget.dialog.SerialNumberInputDialog;
import com.galnotra.android.edit.ui.widget.dialog.SerialTextInputDialog;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.edit.EditTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import log.AppLog;

import ui.base.BaseEditView;

import callback.SpaceValueListener;
import callback.FontSelectListener;

/**
 * Menu for one serial-number element; it keeps references to every panel so showFrame can toggle
 * them.
 */
public class SerialNumberComponent extends BaseEditView {
    public CommonAlignmentLayout alignmentLayout;
    public EditTextView          editText;
    public TextFontLayout        fontLayout;
    public TextStyleLayout       textStyleLayout;
    public TextSpaceLayout       spaceLayout;
    public TabBottomItemLayout   tabBottomLayout;
    public TabTopLayout textStyleTabs;
    public TabTopItem styleTab;
    public TabTopItem spacingTab;
    /**
     * Holds both the style panel and the spacing panel; the top tabs inside it switch between
     * those two.
     */
    public View textStyleContainer;

    public BaseTextView startView;     // 开始 序列号
    public BaseTextView stepView;      // 递增 序列号
    public BaseTextView prefixView;    // 前缀 序列号
    public BaseTextView suffixView;    // 后缀 序列号

    /*********************************************序列号配置*************************************************/
    public View serialContainer;
    /*********************************************序列号配置*************************************************/

    public SerialNumberComponent(Context context, ViewGroup view, EditMainLayout printLayout) {
        super(context, view, printLayout);
        // initView reads printLayout and params, so it can only run after the base constructor has
        // finished.
        initView();
    }

    @Override
    public int getContentView() {
        return R.layout.menu_serial_number;
    }

    @Override
    public void initView() {
        // The current view of printLayout is cast to EditTextView; any other view type would throw
        // ClassCastException here.
        editText         = (EditTextView) printLayout.getNowView();
        tabBottomLayout  = (TabBottomItemLayout) findViewById(R.id.tbil_bottom_tab);
        // The anonymous subclass fills the list in an instance initializer; the order of the four
        // titles fixes the positions that showFrame handles as 0 to 3.
        List<String> tabs = new ArrayList<String>() {
            {
                add(LoggerUtils.getApp().getResources().getString(com.talranex.resources.R.string.str_alignment));
                add(LoggerUtils.getApp().getResources().getString(com.talranex.resources.R.string.str_serial));
                add(LoggerUtils.getApp().getResources().getString(com.talranex.resources.R.string.str_text));
                add(LoggerUtils.getApp().getResources().getString(com.talranex.resources.R.string.str_font));
            }
        };
        tabBottomLayout.setData(tabs);
        // With four tabs this always selects position 1, the serial tab, which matches
        // serialContainer being made visible below.
        tabBottomLayout.setSelectItem(tabs.size() <= 1 ? 0 : 1);

        /*********************************************序列号配置*************************************************/
        // 开始数值 step
        startView = (BaseTextView) findViewById(R.id.edit_start);
        stepView  = (BaseTextView) findViewById(R.id.edit_step);
        prefixView = (BaseTextView) findViewById(R.id.edit_prefix);
        suffixView = (BaseTextView) findViewById(R.id.edit_suffix);
        // Only non-blank strings replace the layout's default text, so an empty start value leaves
        // the view unchanged.
        if (!StringUtils.isBlank(params.getSerialStartValue())) {
            startView.setText(params.getSerialStartValue());
        }
        // A step of 0 counts as unset and keeps the layout's default text, while the click handler
        // still passes "0" to the dialog.
        if (params.getSerialIncrementValue() != 0) {
            stepView.setText(String.valueOf(params.getSerialIncrementValue()));
        }
        if (!StringUtils.isBlank(params.getSerialPrefixValue())) {
            prefixView.setText(params.getSerialPrefixValue());
        }
        if (!StringUtils.isBlank(params.getSerialSuffixValue())) {
            suffixView.setText(params.getSerialSuffixValue());
        }
        // click 事件
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is prefilled from params, not from the view text, so it shows the
                // stored value.
                showNumberInputDialog(true, params.getSerialStartValue());
            }
        });
        stepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberInputDialog(false, String.valueOf(params.getSerialIncrementValue()));
            }
        });
        prefixView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextInputDialog(true, String.valueOf(params.getSerialPrefixValue()));
            }
        });
        suffixView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextInputDialog(false, String.valueOf(params.getSerialSuffixValue()));
            }
        });

        // The serial panel is visible at start to match the tab selected above.
        serialContainer = findViewById(R.id.cl_serial);
        serialContainer.setVisibility(View.VISIBLE);
        /*********************************************序列号配置*************************************************/

        alignmentLayout = (CommonAlignmentLayout) findViewById(R.id.menu_common_align_layout);
        // The other panels start INVISIBLE, still taking space, until the first showFrame call
        // sets them to GONE.
        alignmentLayout.setVisibility(View.INVISIBLE);
        alignmentLayout.initPrintLayout(printLayout);
        textStyleContainer = findViewById(R.id.ll_text_style_control);
        textStyleContainer.setVisibility(View.INVISIBLE);
        textStyleLayout = textStyleContainer.findViewById(R.id.mb_text_style_layout);
        // Inside the style container the style panel is shown first, which matches the non-spacing
        // branch of onStyleTabSelected.
        textStyleLayout.setVisibility(View.VISIBLE);
        spaceLayout    = textStyleContainer.findViewById(R.id.mb_text_space_layout);
        spaceLayout.setVisibility(View.INVISIBLE);
        fontLayout     = (TextFontLayout) findViewById(R.id.text_style_font_layout);
        fontLayout.setVisibility(View.INVISIBLE);
        placeholder();
        initTextStyleTabs();
        initListeners();

    }

    /**
     * 显示/或隐藏内容区域
     */
    public void showFrame(int index) {
        AppLog.d("showFrame index:" + index);

        // Each branch shows exactly one of the four panels and hides the other three, following
        // the order of the tab titles.
        if (index == 0) {
            alignmentLayout.setVisibility(View.VISIBLE);
            textStyleContainer.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
            serialContainer.setVisibility(View.GONE);
        } else if (index == 1) {
            serialContainer.setVisibility(View.VISIBLE);
            fontLayout.setVisibility(View.GONE);
            alignmentLayout.setVisibility(View.GONE);
            textStyleContainer.setVisibility(View.GONE);
        } else if (index == 2) {
            textStyleContainer.setVisibility(View.VISIBLE);
            alignmentLayout.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
            serialContainer.setVisibility(View.GONE);
        } else if (index == 3) {
            fontLayout.setVisibility(View.VISIBLE);
            textStyleContainer.setVisibility(View.GONE);
            alignmentLayout.setVisibility(View.GONE);
            serialContainer.setVisibility(View.GONE);
        } else {
            // 默认显示序列号配置
            serialContainer.setVisibility(View.VISIBLE);
            fontLayout.setVisibility(View.GONE);
            alignmentLayout.setVisibility(View.GONE);
            textStyleContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(ViewParamsBean params) {
        // Only the spacing, style and font panels are refreshed from the new params; the serial
        // views keep their current text.
        spaceLayout.updateLayout(params);
        textStyleLayout.updateLayout(params);
        fontLayout.updateLayout(params);
    }

    public final void onBottomTabSelected(TabBottomItem item, int position) {
        showFrame(position);
    }
    public final void onStyleTabSelected(TabTopItem item, int position) {
        // Position 1 is the spacing tab (tti_2), and every other position shows the style panel.
        if (position == 1) {
            spaceLayout.setVisibility(View.VISIBLE);
            textStyleLayout.setVisibility(View.GONE);
        } else {
            spaceLayout.setVisibility(View.GONE);
            textStyleLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void initTextStyleTabs() {
        textStyleTabs = textStyleContainer.findViewById(R.id.ttl_text_style);
        styleTab = textStyleContainer.findViewById(R.id.tti_1);
        spacingTab = textStyleContainer.findViewById(R.id.tti_2);
        styleTab.setText(ContextUtils.getString(com.talranex.resources.R.string.str_style));
        spacingTab.setText(ContextUtils.getString(com.talranex.resources.R.string.str_spacing));
        textStyleTabs.setOnTabTopItemClickListener((item, position) -> onStyleTabSelected(item, position));
        // Style controls are wired through the same helper the time editor uses, bound to
        // printLayout, params and editText.
        TextEditUtils.initTimeTextStyleLayout(textStyleLayout, printLayout, params, editText);
        spaceLayout.setCallBack(new SpaceValueListener() {
            @Override
            public void onFontSpaceValueChange(float value, boolean accountEvent) {
                // Spacing changes go to whichever view printLayout currently has checked, and
                // accountEvent is passed negated.
                printLayout.setWordSpace(printLayout.getCheckViewIndex(), value, !accountEvent);
            }
            @Override
            public void onLineSpaceValueChange(float value, boolean accountEvent) {
                // Line spacing follows the same path as word spacing: the checked view index with
                // the negated flag.
                printLayout.setLineSpacing(printLayout.getCheckViewIndex(), value, !accountEvent);
            }
        });
        // The spacing panel is filled from params only after its callback is registered.
        spaceLayout.updateLayout(params);
    }

    private void placeholder() {
    }

    private void initListeners() {
        tabBottomLayout.setOnItemClickListener((item, position) -> onBottomTabSelected(item, position));
        // 放在最后 处理 字体
        fontLayout.setCallBack(new FontSelectListener() {
            @Override
            public void onFontSelect(String fontPath, String fontName, boolean isVip) {
                // The VIP flag and font name are stored in params before printLayout is given the
                // font path to apply.
                params.setVip(isVip);
                params.setFont(fontName);
                printLayout.setFont(fontPath, fontName);
            }
        });
        // The font panel is filled from params after its callback is set, like the spacing panel.
        fontLayout.updateLayout(params);
    }

    /*********************************************序列号配置*************************************************/
    private void showNumberInputDialog(boolean isStart, String value) {
        // A new dialog is built on every click; isStart picks whether it is prefilled as the start
        // value or the increment.
        SerialNumberInputDialog dialog = new SerialNumberInputDialog(printLayout.getContext());
        if (isStart) {
            dialog.onInputStartValue(value);
        } else {
            dialog.onInputIncrementValue(value);
        }
        // The callback captures isStart, so one dialog class serves both fields.
        dialog.setCallBack(new SerialNumberInputDialog.onInputConfigCallBack() {
            @Override
            public void onConfig(String value) {
                if (isStart) {
                    params.setSerialStartValue(value);
                    startView.setText(value);
                } else {
                    // The step is stored as an int, so input that is not an integer, such as
                    // "1.5", makes parseInt throw NumberFormatException before params or the view
                    // changes.
                    params.setSerialIncrementValue(Integer.parseInt(value));
                    stepView.setText(value);
                }
                // The content is regenerated after either field changes, so the element's text
                // always reflects the latest start and step.
                refreshContent();
            }
        });
        dialog.show();
    }

    private void showTextInputDialog(boolean isPrefix, String value) {
        // Prefix and suffix share one text dialog; isPrefix only decides which field the confirmed
        // text goes to.
        SerialTextInputDialog dialog = new SerialTextInputDialog(printLayout.getContext());
        // The same prefill method is used for both prefix and suffix.
        dialog.onInputStartValue(value);
        dialog.setCallBack(new SerialTextInputDialog.onInputConfigCallBack() {
            @Override
            public void onConfig(String value) {
                if (isPrefix) {
                    params.setSerialPrefixValue(value);
                    prefixView.setText(value);
                } else {
                    params.setSerialSuffixValue(value);
                    suffixView.setText(value);
                }
                // The content is rebuilt the same way as for numeric edits.
                refreshContent();
            }
        });
        dialog.show();
    }
    private void refreshContent() {
        // params derives the full serial text from its stored parts; writing it to both
        // contentText and editText keeps the bean and the view in step.
        String serialContent = params.getSerialContent();
        params.setContentText(serialContent);
        editText.setText(serialContent);
        // printLayout takes the updated params for editText before onOperationEdit is called, so
        // the edit it records already has the new text.
        printLayout.updateCheckViewParams(editText,params);
        printLayout.onOperationEdit();
    }

    /*********************************************序列号配置*************************************************/
}
