/*
 * Builds the text menu for the currently selected PrintTextView by inflating it, adding it to the
 * host group and binding three panels (alignment, style/spacing and font) that a bottom tab bar
 * switches between. Style and spacing callbacks write into the shared ViewParamsBean and then push
 * the value to the EditMainLayout for the checked view index, while font size is set straight on
 * the captured text view. Each sub-layout gets its callback first and is then filled from the bean
 * with updateLayout. The view and bean are read once in the constructor, so the menu keeps acting
 * on that selection until it is recycled.
 */
package com.galnotra.android.edit.ui.edit.text;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsarel.printer.R;
import log.Logger;
import app.locale.LoggerUtils;
import com.galnotra.android.callback.OnTextFontCallBack;
import callback.SpaceValueListener;
import com.galnotra.android.callback.OnTextStyleCallBack;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayoutNew;
import com.galnotra.android.edit.ui.view.TextFontLayout;
import com.galnotra.android.edit.ui.view.TextSpaceLayout;
import com.galnotra.android.edit.ui.view.TextStyleLayout;
import com.galnotra.android.edit.ui.widget.PrintTextView;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.TabTopItem;
import com.galnotra.android.edit.ui.widget.TabTopLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import java.util.ArrayList;
import java.util.List;

public class TextComponentNew {
    private static final String TAG = "TextComponent";
    private final EditMainLayout printLayout;
    private final ViewParamsBean viewParmasBean;
    private final LayoutInflater inflater;
    private final View root;
    public TextStyleLayout textStyleLayout;
    public TextSpaceLayout textSpaceLayout;
    public CommonAlignmentLayoutNew alignmentLayout;
    private final View textStyle;
    private TabTopLayout tabTopLayout;
    private final TextFontLayout textFontLayout;
    private final ViewGroup viewGroup;
    private final PrintTextView textView;
    private TabTopItem tti1;
    private TabTopItem tti2;
    private TabBottomItemLayout tabBottomItemLayout;

    public TextComponentNew(ViewGroup viewGroup, EditMainLayout printLayout) {
        Logger.d("viewGroup.getContext():" + viewGroup.getContext().getClass().getSimpleName());
        this.viewGroup = viewGroup;
        this.printLayout = printLayout;
        // The current view is cast to PrintTextView, so constructing this menu while a non-text
        // view is selected throws ClassCastException.
        this.textView = (PrintTextView) printLayout.getNowView();
        this.viewParmasBean = printLayout.getNowParams();
        // Inflating with the host's context lets themed attributes in the layout resolve against
        // that context.
        this.inflater = LayoutInflater.from(viewGroup.getContext());
        root = inflater.inflate(R.layout.menu_text_new, null);
        alignmentLayout = root.findViewById(R.id.menu_common_align_layout);
        // Alignment and font panels start hidden and the style block visible, which matches bottom
        // tab 1 being selected below.
        alignmentLayout.setVisibility(View.INVISIBLE);
        // The alignment panel gets the editor itself so it can apply alignments without going
        // through this class.
        alignmentLayout.initPrintLayout(printLayout);
        textStyle = root.findViewById(R.id.ll_text_style_control);
        textStyle.setVisibility(View.VISIBLE);
        textStyleLayout = textStyle.findViewById(R.id.mb_text_style_layout);
        textStyleLayout.setVisibility(View.VISIBLE);
        textSpaceLayout = textStyle.findViewById(R.id.mb_text_space_layout);
        // Spacing stays hidden until the top tab at position 1 is picked.
        textSpaceLayout.setVisibility(View.GONE);
        textFontLayout = root.findViewById(R.id.text_style_font_layout);
        textFontLayout.setVisibility(View.INVISIBLE);
        viewGroup.addView(root);
        updateUI();
    }


    @SuppressLint("NotifyDataSetChanged")
    private void updateUI() {
        tabTopLayout = textStyle.findViewById(R.id.ttl_text_style);
        tti1 = textStyle.findViewById(R.id.tti_1);
        tti2 = textStyle.findViewById(R.id.tti_2);
        tti1.setText(getResources().getString(R.string.str_style));
        tti2.setText(getResources().getString(R.string.str_spacing));
        // Top tab 1 swaps in the spacing panel; any other position shows the style panel.
        tabTopLayout.setOnTabTopItemClickListener((tabTopItem, position) -> {
            if (position == 1) {
                textSpaceLayout.setVisibility(View.VISIBLE);
                textStyleLayout.setVisibility(View.GONE);

            } else {
                textSpaceLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.VISIBLE);
            }
        });
        textStyleLayout.setCallBack(new OnTextStyleCallBack() {
            @Override
            public void onSetBold(boolean isBold) {
                // The bean is updated first and the value is read back from it, so the bean and
                // the editor receive the same flag for the checked index.
                viewParmasBean.setBold(isBold);
                printLayout.setBole(printLayout.getCheckViewIndex(), viewParmasBean.isBold());
            }

            @Override
            public void onSetItalic(boolean isItalic) {
                viewParmasBean.setItalic(isItalic);
                printLayout.setItalic(printLayout.getCheckViewIndex(), viewParmasBean.isItalic());
            }

            @Override
            public void onSetUnderLine(boolean isUnderLine) {
                viewParmasBean.setUnderLine(isUnderLine);
                printLayout.setUnderLine(printLayout.getCheckViewIndex(), viewParmasBean.isUnderLine());
            }

            @Override
            public void onSetDeleteLine(boolean isDeleteLine) {
                viewParmasBean.setDeleteline(isDeleteLine);
                printLayout.setDeleteLine(printLayout.getCheckViewIndex(), viewParmasBean.isDeleteline());
            }

            @Override
            public void onSetAlignType(int type) {
                viewParmasBean.setTextAlignment(type);
                // Unlike the flag setters, the alignment type is passed to the editor directly
                // rather than read back from the bean.
                printLayout.setAlignmen(printLayout.getCheckViewIndex(), type);
            }

            @Override
            public void onSeekBarValueChange(float size, boolean fromUser) {
                // Size goes to the captured text view and the bean; onOperationEdit is called only
                // when fromUser is false, so user-driven changes update the view without that
                // call.
                textView.setTextSize(size);
                viewParmasBean.setFontSize(size);
                if (!fromUser)
                    printLayout.onOperationEdit();
            }
        });
        textStyleLayout.updateLayout(viewParmasBean);
        textSpaceLayout.setCallBack(new SpaceValueListener() {

            @Override
            public void onLineSpaceValueChange(float size, boolean fromUser) {
                // The third argument is !fromUser, following the same rule as font size: true only
                // for changes not made by the user.
                printLayout.setLineSpacing(printLayout.getCheckViewIndex(), size, !fromUser);
            }

            @Override
            public void onFontSpaceValueChange(float size, boolean fromUser) {
                printLayout.setWordSpace(printLayout.getCheckViewIndex(), size, !fromUser);
            }
        });
        textSpaceLayout.updateLayout(viewParmasBean);
        tabBottomItemLayout = root.findViewById(R.id.tbil_bottom_tab);
        List<String> strings = new ArrayList<String>() {
            {
                add(getResources().getString(R.string.str_alignment));
                add(getResources().getString(R.string.str_text));
                add(getResources().getString(R.string.str_font));
            }
        };
        tabBottomItemLayout.setData(strings);
        // Three entries make the size greater than 1, so index 1 (the text tab) is selected,
        // matching the style block shown at construction.
        tabBottomItemLayout.setSelectItem(strings.size() <= 1 ? 0 : 1);
        tabBottomItemLayout.setOnItemClickListener((item, position) -> {
            showFrame(position);
        });

        textFontLayout.setCallBack(new OnTextFontCallBack() {
            @Override
            public void onFontSelect(String fontPath, String fontName) {
                // Only the font name is stored in the bean; the path is passed to the editor along
                // with it.
                viewParmasBean.setFont(fontName);
                printLayout.setFont(fontPath, fontName);
            }
        });
        // Filled after its callback is set, as with the style and spacing layouts.
        textFontLayout.updateLayout(viewParmasBean);

    }

    /**
     * Position 0 shows alignment, 1 the style block, and 2 the font panel, with the others set to
     * GONE; any other position leaves visibility unchanged.
     */
    public void showFrame(int position) {
        if (position == 0) {
            alignmentLayout.setVisibility(View.VISIBLE);
            textStyle.setVisibility(View.GONE);
            textFontLayout.setVisibility(View.GONE);
        } else if (position == 1) {
            textStyle.setVisibility(View.VISIBLE);
            alignmentLayout.setVisibility(View.GONE);
            textFontLayout.setVisibility(View.GONE);
        } else if (position == 2) {
            textFontLayout.setVisibility(View.VISIBLE);
            alignmentLayout.setVisibility(View.GONE);
            textStyle.setVisibility(View.GONE);
        }
    }

    public Resources getResources() {
        return LoggerUtils.getApp().getResources();
    }

    /**
     * Removing the root also detaches the alignment, style, spacing and font panels, which all
     * live inside it.
     */
    public void recycle() {
        // Removes the inflated menu, with the panels inside it, from the host group.
        viewGroup.removeView(root);
    }

    public View getComponent() {
        return root;
    }
}
