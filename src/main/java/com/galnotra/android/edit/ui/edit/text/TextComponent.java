/*
 * Builds the text-editing menu panel for the view currently selected in the edit layout, and
 * routes input from that panel back to the layout. Construction runs initView, which finds the
 * sub-panels, fills three bottom tabs and then calls setupTabs to attach listeners and load each
 * panel from the inherited params. Bottom tab clicks swap which of the alignment, text-control and
 * font panels is visible, while top tab clicks inside the text-control panel swap between style
 * and spacing. Spacing and font callbacks write through the static getters to printLayout and
 * params, and update refreshes three of the panels from a new bean.
 */
package com.galnotra.android.edit.ui.edit.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talranex.app.common.R;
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
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.edit.EditTextView;

import java.util.ArrayList;
import java.util.List;

import ui.base.BaseEditView;

import callback.SpaceValueListener;
import callback.FontSelectListener;

public class TextComponent extends BaseEditView {

    public static final String TAG = "TextComponent";
    public TabBottomItemLayout bottomTabLayout;
    public View controlView;
    public TabTopLayout tabTopLayout;
    public TabTopItem styleTab;
    public TabTopItem spacingTab;
    public CommonAlignmentLayout alignmentLayout;
    public TextStyleLayout styleLayout;
    public TextSpaceLayout spaceLayout;
    public TextFontLayout fontLayout;


    /**
     * The fields below stay null until initView, which runs as soon as the superclass constructor
     * returns.
     */
    public TextComponent(Context context, ViewGroup rootLayout, EditMainLayout printLayout) {
        super(context, rootLayout, printLayout);
        initView();
    }

    /**
     * Captured only once, in initView, from the layout's current view, so a later change of
     * selection does not update it.
     */
    public  EditTextView editTextView;
    @Override
    public void initView() {
        // The cast throws ClassCastException if the current view is not an EditTextView.
        editTextView= (EditTextView) printLayout.getNowView();
        bottomTabLayout = findViewById(R.id.tbil_bottom_tab);

        List<String> data = new ArrayList<String>() {{
            add(getResources().getString(com.talranex.resources.R.string.str_alignment));
            add(getResources().getString(com.talranex.resources.R.string.str_text));
            add(getResources().getString(com.talranex.resources.R.string.str_font));
        }};
        bottomTabLayout.setData(data);
        // With three labels this selects index 1, the Text tab, which matches controlView being
        // the only panel shown below.
        bottomTabLayout.setSelectItem(data.size()>1?1:0);
        alignmentLayout = findViewById(R.id.menu_common_align_layout);
        // Panels hidden at start are INVISIBLE, so they keep their layout space until showFrame
        // switches them to GONE.
        alignmentLayout.setVisibility(View.INVISIBLE);
        alignmentLayout.initPrintLayout(printLayout);
        controlView = findViewById(R.id.ll_text_style_control);
        controlView.setVisibility(View.VISIBLE);
        styleLayout = controlView.findViewById(R.id.mb_text_style_layout);
        styleLayout.setVisibility(View.VISIBLE);
        spaceLayout = controlView.findViewById(R.id.mb_text_space_layout);
        // Spacing starts GONE so that style is the default top tab, the same state onTopTabClick
        // gives for any position other than 1.
        spaceLayout.setVisibility(View.GONE);
        fontLayout = findViewById(R.id.text_style_font_layout);
        fontLayout.setVisibility(View.INVISIBLE);
        setupTabs();
    }


    @SuppressLint("NotifyDataSetChanged")
    private void setupTabs() {
        tabTopLayout = controlView.findViewById(R.id.ttl_text_style);
        styleTab = controlView.findViewById(R.id.tti_1);
        spacingTab = controlView.findViewById(R.id.tti_2);
        styleTab.setText(getResources().getString(com.talranex.resources.R.string.str_style));
        spacingTab.setText(getResources().getString(com.talranex.resources.R.string.str_spacing));
        tabTopLayout.setOnTabTopItemClickListener((view, index) -> onTopTabClick(view, index));
        TextEditUtils.initTimeTextStyleLayout(styleLayout, printLayout, params, editTextView);
        spaceLayout.setCallBack(new SpaceValueListener() {
            @Override
            public void onFontSpaceValueChange(float value, boolean fromUser) {
                // Word spacing goes to whichever view printLayout reports as checked; the flag
                // passed is the inverse of fromUser, so it is true only for changes not made by
                // the user.
                getWordSpaceLayout(TextComponent.this).setWordSpace(getLayoutForSpace(TextComponent.this).getCheckViewIndex(), value, !fromUser);
            }

            @Override
            public void onLineSpaceValueChange(float value, boolean fromUser) {
                // Line spacing follows the same pattern, using the checked index and the inverted
                // fromUser flag.
                getLineSpaceLayout(TextComponent.this).setLineSpacing(getLineIndexLayout(TextComponent.this).getCheckViewIndex(), value, !fromUser);
            }
        });
        spaceLayout.updateLayout(params);
        bottomTabLayout.setOnItemClickListener((view, index) -> onBottomTabClick(view, index));
        fontLayout.setCallBack(new FontSelectListener() {
            @Override
            public void onFontSelect(String fontPath, String fontName, boolean canUse) {
                // The VIP flag and the font name are stored in params before the font file is
                // applied to the layout.
                getViewParams(TextComponent.this).setVip(canUse);
                getFontParams(TextComponent.this).setFont(fontName);
                getFontTargetLayout(TextComponent.this).setFont(fontPath,fontName);
            }
        });
        fontLayout.updateLayout(params);
    }
    private void onTopTabClick(TabTopItem item, int position) {
        // Only position 1 shows spacing; every other index, including unexpected ones, falls back
        // to style.
        if (position == 1) {
            spaceLayout.setVisibility(View.VISIBLE);
            styleLayout.setVisibility(View.GONE);
        } else {
            spaceLayout.setVisibility(View.GONE);
            styleLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onBottomTabClick(TabBottomItem item, int position) {
        showFrame(position);
    }

    @Override
    public int getContentView() {
        return R.layout.menu_text_new;
    }

    /**
     * Positions outside 0 to 2 match no branch and change nothing, so the current panel stays
     * visible.
     */
    public void showFrame(int position) {
        if (position == 0) { //对齐
            alignmentLayout.setVisibility(View.VISIBLE);
            controlView.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
        } else if (position == 1) {
            controlView.setVisibility(View.VISIBLE);
            alignmentLayout.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
        } else if (position == 2) {
            fontLayout.setVisibility(View.VISIBLE);
            alignmentLayout.setVisibility(View.GONE);
            controlView.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(ViewParamsBean viewParams) {
        // Refreshes the spacing, style and font panels from the given bean; the alignment panel is
        // not refreshed here.
        spaceLayout.updateLayout(viewParams);
        styleLayout.updateLayout(viewParams);
        fontLayout.updateLayout(viewParams);
    }

    /**
     * Each static getter returns the component's shared printLayout or params, so all the listener
     * callbacks act on the same two objects.
     */
    public static EditMainLayout getLayoutForSpace(TextComponent component) {
        return component.printLayout;
    }

    public static EditMainLayout getWordSpaceLayout(TextComponent component) {
        return component.printLayout;
    }

    public static EditMainLayout getLineSpaceLayout(TextComponent component) {
        return component.printLayout;
    }

    public static EditMainLayout getFontTargetLayout(TextComponent component) {
        return component.printLayout;
    }

    public static ViewParamsBean getViewParams(TextComponent component) {
        return component.params;
    }

    public static ViewParamsBean getFontParams(TextComponent component) {
        return component.params;
    }

    public static EditMainLayout getLineIndexLayout(TextComponent component) {
        return component.printLayout;
    }
}
