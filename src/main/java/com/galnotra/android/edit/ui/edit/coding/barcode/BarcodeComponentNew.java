/*
 * Builds the barcode editing panel for the element currently selected in an EditMainLayout, and
 * adds it to a given ViewGroup. The constructor fills two parallel lists with the nine encoding
 * types, inflates the menu and then calls updateUI to wire the tabs and controls. Each user choice
 * is written into the ViewParamsBean fetched once from printLayout.getNowParams(). It is then
 * pushed to the layout through setLocation, setSize, setCoding or setEditContext. Two bottom
 * dialogs change the data: one edits the content and checks it with UrlUtils, and one picks the
 * encoding type and resets the content to a default for that type.
 */
package com.galnotra.android.edit.ui.edit.coding.barcode;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import toast.ToastUtils;
import com.alsarel.printer.R;
import log.Logger;
import app.locale.LoggerUtils;
import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.base_lib.util.SizeUtils;
import com.galnotra.android.base_lib.widget.MBottomDialog;
import com.galnotra.android.callback.OnTextSizeCallBack;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayoutNew;
import com.galnotra.android.edit.ui.view.PickerView;
import com.galnotra.android.edit.ui.view.TextSizeLayout;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.TabTopItem;
import com.galnotra.android.edit.ui.widget.TabTopLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BarcodeComponentNew {

    private static final String TAG = "TextComponent";


    private TabBottomItemLayout tabBottomItemLayout;
    private TabTopLayout tabTopLayout;
    private LayoutInflater inflater;
    private com.galnotra.android.edit.ui.bean.ViewParamsBean viewParmasBean;
    private EditMainLayout printLayout;
    private TextView tvCodeType;
    private ViewGroup viewGroup;
    /**
     * Top tab items whose labels are set in updateUI; tti1 is "type" and tti2 is "style".
     */
    private TabTopItem tti1, tti2;
    private View root;
    /**
     * mBarCodeMainLayout holds both top-tab pages; mContentAndCodingLayout and mBarCodeStyleLayout
     * are those pages, and exactly one of them is visible at a time.
     */
    private View mBarCodeMainLayout, mBarCodeStyleLayout, mContentAndCodingLayout;
    private TextView codeContent; //条形码内容
    private TextView codeType; //条形码类型
    private RelativeLayout textTopStyle; //条码文字样式-上
    private ImageView textTopIcon; //条码文字样式-上
    private RelativeLayout textBottomStyle; //条码文字样式-下
    private ImageView textBottomIcon; //条码文字样式-下
    private RelativeLayout textHideStyle; //条码文字样式-隐藏
    private ImageView textHideIcon; //条码文字样式-隐藏
    public CommonAlignmentLayoutNew alignmentLayout;
    private TextSizeLayout mTextSizeLayout;

    /**
     * mCodeTypeList and mCodeNameList are parallel lists: the same index pairs an encoding value
     * with its display name. Their order is fixed by initCodeTypeList, and the picker dialog
     * relies on that order.
     */
    private List<Integer> mCodeTypeList = new ArrayList<>();
    private List<String> mCodeNameList = new ArrayList<>();

    public enum Component {
        STYLE, LOCALTION;
    }

    public BarcodeComponentNew(ViewGroup viewGroup, EditMainLayout printLayout) {
        // The lists must be filled first, because the label set a few lines below looks up the
        // current coding in them.
        initCodeTypeList();
        this.printLayout = printLayout;
        // The bean is captured once, so every later edit in this panel goes to this same object.
        this.viewParmasBean = printLayout.getNowParams();
        this.viewGroup = viewGroup;
        inflater = LayoutInflater.from(LoggerUtils.getApp());
        root = inflater.inflate(R.layout.menu_barcode_new, null);
        alignmentLayout = root.findViewById(R.id.menu_common_align_layout);
        // The alignment panel starts hidden and the barcode panel shown, which matches the bottom
        // tab that updateUI selects.
        alignmentLayout.setVisibility(View.INVISIBLE);
        alignmentLayout.initPrintLayout(printLayout);

        mBarCodeMainLayout = root.findViewById(R.id.menu_bar_item_barcode_main);
        mBarCodeMainLayout.setVisibility(View.VISIBLE);

        mContentAndCodingLayout = mBarCodeMainLayout.findViewById(R.id.menu_bar_item_content_coding);
        mContentAndCodingLayout.setVisibility(View.VISIBLE);
        mBarCodeStyleLayout= mBarCodeMainLayout.findViewById(R.id.menu_bar_item_barcode_style_layout);
        mBarCodeStyleLayout.setVisibility(View.GONE);

        tvCodeType = mContentAndCodingLayout.findViewById(R.id.codeType);
        // The bean's coding must be one of the nine listed values; otherwise indexOf returns -1
        // and get(-1) throws IndexOutOfBoundsException.
        tvCodeType.setText(mCodeNameList.get(mCodeTypeList.indexOf(viewParmasBean.getCoding())));
        mContentAndCodingLayout.findViewById(R.id.ll_codeType).setOnClickListener(v->{
            showTypeDialog(printLayout);

        });

        viewGroup.addView(root);
        // Runs after root has been added, so every view lookup in updateUI finds the inflated
        // hierarchy.
        updateUI();
    }

    private void initCodeTypeList() {
        initCodeTypeAndNameIntoList(Constant.BarcodeEncodingType.Code128);
        initCodeTypeAndNameIntoList(Constant.BarcodeEncodingType.Code39);
        initCodeTypeAndNameIntoList(Constant.BarcodeEncodingType.Code93);
        initCodeTypeAndNameIntoList(Constant.BarcodeEncodingType.CodeBar);
        initCodeTypeAndNameIntoList(Constant.BarcodeEncodingType.Ean_8);
        initCodeTypeAndNameIntoList(Constant.BarcodeEncodingType.Ean_13);
        initCodeTypeAndNameIntoList(Constant.BarcodeEncodingType.Upc_a);
        initCodeTypeAndNameIntoList(Constant.BarcodeEncodingType.Upc_e);
        initCodeTypeAndNameIntoList(Constant.BarcodeEncodingType.Itf25);
    }

    /**
     * Appends the value and the name together, which keeps the two lists the same length and
     * aligned by index.
     */
    private void initCodeTypeAndNameIntoList(Constant.BarcodeEncodingType barcodeEncodingType){
        mCodeTypeList.add(barcodeEncodingType.getValue());
        mCodeNameList.add(barcodeEncodingType.getName());
    }

    private void updateCodeContent(String content) {
        codeContent.setText(content);

    }

    private void updateUI() {
        //=================================================== Top Tab begin ===================================================
        tabTopLayout = mBarCodeMainLayout.findViewById(R.id.ttl_text_style);
        tti1 = mBarCodeMainLayout.findViewById(R.id.tti_1);
        tti2 = mBarCodeMainLayout.findViewById(R.id.tti_2);

        tti1.setText(getResources().getString(R.string.str_type));
        tti2.setText(getResources().getString(R.string.str_style));

        // Position 1 (style) shows the style page; any other position falls back to the content
        // and coding page.
        tabTopLayout.setOnTabTopItemClickListener((item, position) -> {
            if (position == 1) {
                mBarCodeStyleLayout.setVisibility(View.VISIBLE);
                mContentAndCodingLayout.setVisibility(View.GONE);
            } else {
                mBarCodeStyleLayout.setVisibility(View.GONE);
                mContentAndCodingLayout.setVisibility(View.VISIBLE);
            }
        });
        //=================================================== Top Tab end ===================================================


        codeContent = mBarCodeMainLayout.findViewById(R.id.codeContent);
        updateCodeContent(viewParmasBean.getContentText(getComponent().getContext(), true));
        codeContent.setOnClickListener(view -> {
            showContentDialog();
        });
        codeType = mBarCodeMainLayout.findViewById(R.id.codeType);

        textTopStyle  = mBarCodeMainLayout.findViewById(R.id.textTopStyle);
        textTopIcon  = mBarCodeMainLayout.findViewById(R.id.textTopIcon);
        textBottomStyle  = mBarCodeMainLayout.findViewById(R.id.textBottomStyle);
        textBottomIcon  = mBarCodeMainLayout.findViewById(R.id.textBottomIcon);
        textHideStyle  = mBarCodeMainLayout.findViewById(R.id.textHideStyle);
        textHideIcon  = mBarCodeMainLayout.findViewById(R.id.textHideIcon);

        // Syncs the three position icons with the saved text location, passing isInit true. A
        // location that is neither below nor upper is treated as hidden. The click handlers below
        // pass false.
        if (viewParmasBean.getTextLocation() == Constant.BarcodeTypePosition.below.getValue()) {
            setCodeTextStyleBottom(true);
        } else if (viewParmasBean.getTextLocation() == Constant.BarcodeTypePosition.upper.getValue()) {
            setCodeTextStyleTop(true);
        } else {
            setCodeTextStyleNone(true);
        }
        textTopIcon.setOnClickListener(view -> {
            setCodeTextStyleTop(false);
        });
        textBottomIcon.setOnClickListener(view -> {
            setCodeTextStyleBottom(false);
        });
        textHideIcon.setOnClickListener(view -> {
            setCodeTextStyleNone(false);
        });

        mTextSizeLayout = mBarCodeMainLayout.findViewById(R.id.menu_bar_item_barcode_text_size_layout);
        mTextSizeLayout.updateLayout(this.viewParmasBean);
        mTextSizeLayout.setCallBack(new OnTextSizeCallBack() {
            @Override
            public void onTextSizeChange(float value, boolean fromUser) {
                viewParmasBean.setFontSize(value);
                printLayout.setSize(printLayout.getCheckViewIndex(),value);
                if (!fromUser) {
                    printLayout.onOperationEdit();
                }
            }
        });



        //=================================================== Bottom Tab begin ===================================================
        tabBottomItemLayout = root.findViewById(R.id.tbil_bottom_tab);

        final List<String> datas = new ArrayList<String>() {{
            add(getResources().getString(R.string.str_alignment));
            add(getResources().getString(R.string.str_content));
        }};
        tabBottomItemLayout.setData(datas);
        // The list always has two entries here, so index 1 (content) is selected. That matches the
        // barcode panel made visible in the constructor.
        tabBottomItemLayout.setSelectItem(datas.size() > 1 ? 1 : 0);
        tabBottomItemLayout.setOnItemClickListener((item, position) -> {
            showFrame(position);
        });
        //=================================================== Bottom Tab end ===================================================
    }

    /**
     * 设置条码文字位置-上
     */
    public void setCodeTextStyleTop(boolean isInit) {
        textTopIcon.setSelected(true);
        textBottomIcon.setSelected(false);
        textHideIcon.setSelected(false);
        printLayout.setLocation(Constant.BarcodeTypePosition.upper.getValue(),isInit);
    }

    /**
     * 设置条码文字位置-下
     */
    public void setCodeTextStyleBottom(boolean isInit) {
        textTopIcon.setSelected(false);
        textBottomIcon.setSelected(true);
        textHideIcon.setSelected(false);
        printLayout.setLocation(Constant.BarcodeTypePosition.below.getValue(),isInit);
    }

    /**
     * 设置条码文字位置-隐藏
     */
    public void setCodeTextStyleNone(boolean isInit) {
        textTopIcon.setSelected(false);
        textBottomIcon.setSelected(false);
        textHideIcon.setSelected(true);
        printLayout.setLocation(Constant.BarcodeTypePosition.none.getValue(),isInit);
    }

    /**
     * true leaves only the "below" option visible; false shows all three again.
     */
    private void onlyCodeTextStyleBottom(boolean onlyBottom) {
        if (onlyBottom) {
            textTopStyle.setVisibility(View.GONE);
            textBottomStyle.setVisibility(View.VISIBLE);
            textHideStyle.setVisibility(View.GONE);
        } else {
            textTopStyle.setVisibility(View.VISIBLE);
            textBottomStyle.setVisibility(View.VISIBLE);
            textHideStyle.setVisibility(View.VISIBLE);
        }
    }

    private void showContentDialog() {
        Logger.d("弹出条码内容编辑弹窗");
        final MBottomDialog mBottomDialog = new MBottomDialog(printLayout.getContext());
        mBottomDialog.setContentView(R.layout.dialog_input_text);
        final EditText text = mBottomDialog.findViewById(R.id.inputEditText);
        text.setText(viewParmasBean.getContentText(getComponent().getContext(), true));
        // Input is capped at 100 characters; the select-all on the next line lets typing replace
        // the current content.
        text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        text.setSelection(0, viewParmasBean.getContentText(getComponent().getContext(), true).length());
        mBottomDialog.findViewById(R.id.inputEditConfirm).setOnClickListener((view) -> {
            final String s = text.getText().toString();
            final int codeType = viewParmasBean.getCoding();
            Logger.d("弹出条码内容编辑弹窗  点击确定 文本框内容:" + s + "\ncodeType:" + codeType);

            // isAllBlank is true for empty or whitespace-only text. The length check runs before
            // the character-range check, and the dialog stays open unless both pass.
            if (!StringUtils.isAllBlank(s)) {
                //条码类型超出内容长度
                if (UrlUtils.isCodeBeLength(codeType, s)) {
                    ToastUtils.show(R.string.str_toast_tips_input_text_too_long);
                }
                //内容符合条码的字符范围
                else if (UrlUtils.isCoding(s, codeType)) {
                    // The new text goes to the label, then to the bean, then to the layout, so the
                    // layout sees the updated bean.
                    updateCodeContent(s);
                    viewParmasBean.setContentText(s);
                    printLayout.setEditContext(printLayout.getCheckViewIndex(), -1);
                    KeyboardUtils.hideSoftInput(text);
                    mBottomDialog.dismiss();//点击确定后关闭
                }
                //内容不符合条码字符范围，不允许关闭弹窗
                else {
                    ToastUtils.show(R.string.str_input_inconsistent);
                    Logger.w("需要重置内容为合法的字符串");
                }
            } else {
                ToastUtils.show(R.string.account_input_content);
            }
        });

        // The keyboard is hidden again on any dismissal, including cancel, not only after a valid
        // confirm.
        mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Logger.d("mBottomDialog.getWindow():" + mBottomDialog.getWindow().toString());
                KeyboardUtils.hideSoftInput(mBottomDialog.getWindow());

            }
        });
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        KeyboardUtils.showSoftInput(text);
        mBottomDialog.show();
    }

    private void showTypeDialog(EditMainLayout printLayout) {
        final MBottomDialog dialog = new MBottomDialog(printLayout.getContext());
        dialog.setContentView(R.layout.dialog_wheel);
        final PickerView pickerView = dialog.findViewById(R.id.pickerview);
        // The picker shows the names in list order, so its selected index maps back through
        // mCodeTypeList to the encoding value. Min and max text size are equal, so every row is
        // drawn at 16sp.
        pickerView.setData(mCodeNameList);
        pickerView.setMinTextSize(SizeUtils.sp2px(16));
        pickerView.setMaxTextSize(SizeUtils.sp2px(16));
        pickerView.setSelected(mCodeTypeList.indexOf(viewParmasBean.getCoding()));
        pickerView.setOnSelectListener(selected -> {
        });
        dialog.findViewById(R.id.btv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btv_sure).setOnClickListener(v -> {
            int selected = pickerView.getSelected();
            Logger.d("TextComponentselected:" + selected);
            // The label, the encoding value and the default content all come from the same picker
            // index.
            tvCodeType.setText(mCodeNameList.get(selected));

            int barcodeEncodingTypeValue = mCodeTypeList.get(selected);
            // All three text-position options are restored first, so switching away from Ean_13
            // shows the top and hide choices again.
            onlyCodeTextStyleBottom(false);
            // The content is reset to a fixed default whose length depends on the type. Ean_8 and
            // Upc_e get seven digits, Ean_13 twelve, Upc_a eleven, and every other type six.
            String content="123456";
            if (barcodeEncodingTypeValue == Constant.BarcodeEncodingType.Ean_8.getValue()||barcodeEncodingTypeValue==Constant.BarcodeEncodingType.Upc_e.getValue()) {
                content = "1234567";
            } else if (barcodeEncodingTypeValue == Constant.BarcodeEncodingType.Ean_13.getValue()) {
                // performClick runs the listener set in updateUI, i.e.
                // setCodeTextStyleBottom(false). The text is then limited to the below position
                // for this type.
                textBottomIcon.performClick();
                onlyCodeTextStyleBottom(true);
                content = "123456783255";
            } else if (barcodeEncodingTypeValue ==Constant.BarcodeEncodingType.Upc_a.getValue()) {
                content = "12345678325";
            }

            // The content is stored before setCoding, so the layout applies the new type to the
            // content that matches it.
            viewParmasBean.setContentText(content);
            updateCodeContent(content);
            printLayout.setCoding(barcodeEncodingTypeValue, false);
            dialog.dismiss();
        });
        dialog.show();

    }

    public void showFrame(int position) {

        // Position 0 is the alignment tab; any other value shows the barcode panel.
        if (position == 0) {
            alignmentLayout.setVisibility(View.VISIBLE);
            mBarCodeMainLayout.setVisibility(View.GONE);
        } else {
            mBarCodeMainLayout.setVisibility(View.VISIBLE);
            alignmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the application's resources, obtained through LoggerUtils.getApp, rather than those of
     * the host view.
     */
    public Resources getResources() {
        return LoggerUtils.getApp().getResources();
    }


    public void recycle() {
        // Removes the two panels directly, then the inflated root added in the constructor.
        viewGroup.removeView(alignmentLayout);
        viewGroup.removeView(mBarCodeMainLayout);
        viewGroup.removeView(root);
    }


    /**
     * Returns the inflated root; updateUI and the content dialog use its context for
     * getContentText.
     */
    public View getComponent() {
        return root;
    }
}
