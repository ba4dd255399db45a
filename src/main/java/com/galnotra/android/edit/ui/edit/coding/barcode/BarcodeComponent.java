/*
 * Builds the barcode editing menu: it supplies the menu_barcode_new layout, looks up its views,
 * builds a set of listeners and hands everything to BarcodeUtils.setupBarcodeView together with
 * the shared params and printLayout. User actions come back through a BarcodeActionListener. Type
 * taps go to showTypeDialog, content taps go to showContentDialog, and bottom-tab taps go to
 * showFrame. Both dialogs write their result into params, refresh the on-screen labels and then
 * push the change to printLayout. The handlers read the view fields directly, so initView must
 * have bound them before any callback can run.
 */
package com.galnotra.android.edit.ui.edit.coding.barcode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeEncodingType;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayout;
import com.galnotra.android.edit.ui.view.TextSizeLayout;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.TabTopItem;
import com.galnotra.android.edit.ui.widget.TabTopLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import log.Logger;
import ui.base.BaseEditView;

public class BarcodeComponent extends BaseEditView {

    public final static String TAG = "BarcodeComponent";

    public View mainView;
    public TextSizeLayout textSizeLayout;
    public TabBottomItemLayout bottomTab;
    public TextView codeTypeView;
    public View contentCoding, styleLayout;
    public CommonAlignmentLayout alignmentLayout;
    public TabTopLayout textStyleTabs;
    public TabTopItem firstTabItem, secondTabItem;
    public TextView codeContentView;
    public ImageView textTopIcon, textBottomIcon, textHideIcon;
    /**
     * codeTypeCodes and codeTypeNames are parallel lists filled by BarcodeUtils.initCodeTypes: the
     * name at index i labels the code at index i, and showTypeDialog relies on that pairing to
     * find a label from a code value.
     */
    public List<Integer> codeTypeCodes = new ArrayList<>();
    public List<String> codeTypeNames = new ArrayList<>();

    /**
     * These three style rows are handed to the bottom-style listener and to
     * onlyCodeTextStyleBottom, which is told whether EAN-13 is the selected type.
     */
    public RelativeLayout textTopStyle, textBottomStyle, textHideStyle;

    public enum Component {
        STYLE,
        LOCALTION
        ;

        /**
         * Builds a new array on each call holding STYLE then LOCALTION, so a caller that changes
         * the returned array affects no other caller.
         */
        public static Component[] allComponents() {

            return new Component[]{STYLE, LOCALTION};
        }
    }

    /**
     * initView runs right after the base constructor, so the view fields and listeners are bound
     * as soon as the object exists.
     */
    public BarcodeComponent(Context context, ViewGroup component, EditMainLayout layout) {
        super(context, component, layout);
        initView();
    }

    @Override
    public int getContentView() {
        return R.layout.menu_barcode_new;
    }

    @Override
    public void initView() {

        // Filled first because setupBarcodeView receives these lists and showTypeDialog reads them
        // later.
        BarcodeUtils.initCodeTypes(codeTypeCodes, codeTypeNames);

        alignmentLayout = findViewById(R.id.menu_common_align_layout);
        // The barcode panel starts visible; showFrame later toggles it against alignmentLayout.
        mainView = findViewById(R.id.menu_bar_item_barcode_main);
        mainView.setVisibility(View.VISIBLE);

        // The lookups from here on search inside mainView, so mainView must be found before them.
        textSizeLayout = mainView.findViewById(R.id.menu_bar_item_barcode_text_size_layout);
        bottomTab = findViewById(R.id.tbil_bottom_tab);

        codeTypeView = (TextView) mainView.findViewById(R.id.codeType);
        contentCoding = mainView.findViewById(R.id.menu_bar_item_content_coding);
        styleLayout = mainView.findViewById(R.id.menu_bar_item_barcode_style_layout);
        textStyleTabs = mainView.findViewById(R.id.ttl_text_style);
        firstTabItem = mainView.findViewById(R.id.tti_1);
        secondTabItem = mainView.findViewById(R.id.tti_2);
        codeContentView = (TextView) mainView.findViewById(R.id.codeContent);
        textTopStyle = mainView.findViewById(R.id.textTopStyle);
        textTopIcon = mainView.findViewById(R.id.textTopIcon);
        textBottomStyle = mainView.findViewById(R.id.textBottomStyle);
        textBottomIcon = mainView.findViewById(R.id.textBottomIcon);
        textHideStyle = mainView.findViewById(R.id.textHideStyle);
        textHideIcon = mainView.findViewById(R.id.textHideIcon);

        // Shows the current content from params in the label before any listener is built.
        BarcodeUtils.updateCodeContent(codeContentView, params.getContentText(this.getComponent().getContext(), true));

        // Setup listeners and configure views using utility class
        BarcodeUtils.CodeContentUpdateListener codeContentListener = BarcodeUtils.getOnCodeContentUpdateListener(codeContentView);
        BarcodeUtils.CodeTextStyleListener codeStyleListener = BarcodeUtils.getOnCodeTextStyleListener(
                textTopIcon, textBottomIcon, textHideIcon, printLayout);
        BarcodeUtils.CodeTextStyleBottomListener bottomStyleListener = BarcodeUtils.getOnCodeTextStyleBottomListener(
                textTopStyle, textBottomStyle, textHideStyle);

        BarcodeUtils.TextSizeChangeListener textSizeChangeListener = BarcodeUtils.getOnTextSizeChangeListener(printLayout, params);

        // Routes the utility's click callbacks back to this component's dialogs and frame
        // switching; which view triggers each callback is decided inside BarcodeUtils.
        BarcodeUtils.BarcodeActionListener actionListener = new BarcodeUtils.BarcodeActionListener() {
            @Override
            public void onDialogForParamsBean() {
                showTypeDialog();
            }

            @Override
            public void onContentDialog() {
                showContentDialog();
            }

            @Override
            public void onFrame(int index) {
                showFrame(index);
            }
        };

        BarcodeUtils.CodeTypeClickListener codeTypeClickListener = BarcodeUtils.getOnCodeTypeClickListener(actionListener);
        BarcodeUtils.CodeContentClickListener codeContentClickListener = BarcodeUtils.getOnCodeContentClickListener(actionListener);
        BarcodeUtils.TabBottomClickListener tabBottomClickListener = BarcodeUtils.getOnTabBottomItemClickListener(actionListener);

        // Passes every view looked up above and every listener built above to BarcodeUtils in one
        // call, together with the shared params and printLayout.
        BarcodeUtils.setupBarcodeView(context, alignmentLayout, params, printLayout, textSizeLayout,
                bottomTab, getComponent(), codeTypeCodes, codeTypeNames,
                codeTypeView, contentCoding, styleLayout, textStyleTabs,
                firstTabItem, secondTabItem, codeContentView,
                textTopIcon, textBottomIcon, textHideIcon,
                codeContentListener, codeStyleListener, codeTypeClickListener,
                codeContentClickListener, tabBottomClickListener, bottomStyleListener,
                textSizeChangeListener);
    }

    /**
     * Index 0 shows the alignment panel and hides the barcode panel; any other value, negatives
     * included, does the reverse, so exactly one of the two is visible after each call.
     */
    public void showFrame(int index) {
        if (index == 0) {
            alignmentLayout.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
        } else {
            mainView.setVisibility(View.VISIBLE);
            alignmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog callback either asks printLayout to bind an Excel file (mode 0 with column -1) or
     * a column (mode 1 with the column index already stored in params), or applies the confirmed
     * text.
     */
    public final void showContentDialog() {
        Logger.d("弹出条码内容编辑弹窗");

        BarcodeUtils.showContentDialogCommon(context, params, new BarcodeUtils.ExcelInputCallback() {
            @Override
            public void onExcelFileClicked() {
                Logger.d("选择 Excel 文件");
                printLayout.bindExcelFileOrColumn(0, -1);
            }

            @Override
            public void onExcelColumnNameClicked() {
                Logger.d("选择 Excel 列");
                printLayout.bindExcelFileOrColumn(1, params.getBindExcelColumnIdx());
            }

            @Override
            public void onInputConfirmed(String content, int inputType) {
                Logger.d("输入确认: " + content + " codeType: " + inputType);

                // Compared before setContentText below, because afterwards params would always
                // equal content and the flag would always be false; StringUtils.equals also treats
                // two nulls as equal.
                boolean hasChanged = !StringUtils.equals(content, params.getContentText());

                BarcodeUtils.updateCodeContent(codeContentView, content);
                params.setContentText(content);

                // Re-applies the edit context for the currently checked view, with -1 as second
                // argument, once the text has changed.
                int checkViewIndex = printLayout.getCheckViewIndex();
                printLayout.setEditContext(checkViewIndex, -1);

                Logger.d("内容变更:" + hasChanged);

                // The change flag goes to BarcodeUtils together with params and printLayout for
                // the Excel binding step.
                BarcodeUtils.handleExcelBinding(hasChanged, params, printLayout);
            }
        }, getComponent());
    }


    public final void showTypeDialog() {

        // The picker opens preselected with params.getCoding(); the selection then updates the
        // label, the style rows, the content text and printLayout, in that order.
        BarcodeUtils.showTypeDialog(context, codeTypeCodes, codeTypeNames, params.getCoding(), new BarcodeUtils.CodeTypeSelectListener() {
            @Override
            public void onCodeTypeSelected(int selectedCodeType, String defaultText) {
                // Finds the label by the code's position in codeTypeCodes; a code missing from
                // that list gives index -1 and get throws, so the dialog must only offer codes
                // from these lists.
                codeTypeView.setText(codeTypeNames.get(codeTypeCodes.indexOf(selectedCodeType)));
                // The final flag is true only when the selected value equals the EAN-13 encoding
                // type.
                BarcodeUtils.onlyCodeTextStyleBottom(textTopStyle, textBottomStyle, textHideStyle, selectedCodeType == BarcodeEncodingType.Ean_13.getValue());

                // Replaces the content with the dialog's default text for the new type, so earlier
                // content is dropped on every type change.
                params.setContentText(defaultText);

                BarcodeUtils.updateCodeContent(codeContentView, defaultText);

                printLayout.setCoding(selectedCodeType, false);
            }
        });
    }

    @Override
    public void update(ViewParamsBean params) {
    }

}
