/*
 * Builds the bottom-menu panel for editing a 2D code element, inflated into the given container,
 * with two bottom tabs that switch between an alignment pane and a code pane. The encoding types
 * come from two parallel lists, which are filled before any view is bound. Tapping the content
 * opens a dialog whose input is checked against the current type and then stored in the element's
 * params. Tapping the type opens a wheel picker that resets the content and stores the new type.
 * After either change, printLayout.setEditContext is called with the checked view index.
 */
package com.galnotra.android.edit.ui.edit.coding.qrcode;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import toast.ToastUtils;
import com.alsarel.printer.R;
import log.Logger;
import app.locale.LoggerUtils;
import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.base_lib.util.SizeUtils;
import com.galnotra.android.base_lib.widget.MBottomDialog;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayoutNew;
import com.galnotra.android.edit.ui.view.PickerView;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 功能描述: 二维码编辑界面
 */
public class QrCodeComponentNew {
    private static final String TAG = "TextComponent";
    private final View root;
    private final View qrcodeStyle;

    public CommonAlignmentLayoutNew alignmentLayout;
    private TabBottomItemLayout tabBottomItemLayout;
    private TextView codeType;
    private TextView codeContent;
    private final EditMainLayout printLayout;
    /**
     * Taken once from printLayout.getNowParams() in the constructor; both dialogs read and write
     * this same object.
     */
    private final ViewParamsBean viewParmasBean;
    private final LayoutInflater inflater;
    private final ViewGroup viewGroup;
    /**
     * Parallel to mCodeNameList: index i in one matches index i in the other, in the order
     * qr_code, pdf147, data_matrix, aztec. So picker row 2 maps to data_matrix's value.
     */
    private final List<Integer> mCodeTypeList = new ArrayList<>();
    private final List<String> mCodeNameList = new ArrayList<>();

    public QrCodeComponentNew(ViewGroup viewGroup, EditMainLayout printLayout) {
        // Runs first because updateUI, called at the end of the constructor, looks up the current
        // coding in these lists.
        initCodeTypeList();
        this.printLayout = printLayout;
        this.viewParmasBean = printLayout.getNowParams();
        this.viewGroup = viewGroup;
        inflater = LayoutInflater.from(LoggerUtils.getApp());
        root = inflater.inflate(R.layout.menu_qrcode_new, null);

        alignmentLayout = root.findViewById(R.id.menu_common_align_layout);
        // Starts hidden while the code pane is visible, matching the tab at index 1 that updateUI
        // selects.
        alignmentLayout.setVisibility(View.INVISIBLE);
        alignmentLayout.initPrintLayout(printLayout);

        qrcodeStyle = root.findViewById(R.id.menu_bar_item_content_coding);
        qrcodeStyle.setVisibility(View.VISIBLE);

        viewGroup.addView(root);
        updateUI();

    }

    private void updateUI() {
        Logger.d(getClass().getSimpleName());
        codeContent = qrcodeStyle.findViewById(R.id.codeContent);
        updateCodeContent(viewParmasBean.getContentText(getComponent().getContext(), true));
        codeContent.setOnClickListener(view -> {
            MBottomDialog tipDialog = new MBottomDialog(printLayout.getContext());
            tipDialog.setContentView(R.layout.dialog_input_text);
            EditText inputEditText = tipDialog.findViewById(R.id.inputEditText);
            inputEditText.setText(viewParmasBean.getContentText(getComponent().getContext(), true));
            // Selects the whole current text so that typing replaces it instead of appending.
            inputEditText.setSelection(0, viewParmasBean.getContentText(getComponent().getContext(), true).length());

            tipDialog.findViewById(R.id.inputEditConfirm).setOnClickListener(v -> {
                    int qrCodeType = viewParmasBean.getCoding();
                    String qrCodeContent = inputEditText.getText().toString();
                    Logger.d("二维码点击确定获取输入内容:" + qrCodeContent);
                    // isAllBlank treats null, empty and whitespace-only input as blank, so "   "
                    // shows the prompt toast and nothing is saved.
                    if (!StringUtils.isAllBlank(qrCodeContent)) {
                        // Validity depends on the type the element already has, so the same text
                        // can pass for one coding and fail for another.
                        if (UrlUtils.isQrCodeSuccess(qrCodeType, qrCodeContent)) {
                            updateCodeContent(qrCodeContent);
                            viewParmasBean.setContentText(qrCodeContent);
                            printLayout.setEditContext(printLayout.getCheckViewIndex(), -1);
                        } else {
                            ToastUtils.show(R.string.str_input_inconsistent);
                        }
                    } else {
                        ToastUtils.show(R.string.account_input_content);
                    }
                    // Reached on every branch, so a rejected input still closes the dialog and the
                    // user must tap the content again to retry.
                    KeyboardUtils.hideSoftInput(inputEditText);
                    tipDialog.dismiss();
                });

            // Cancelling by back press or an outside tap only hides the keyboard; the params keep
            // their old content.
            tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    KeyboardUtils.hideSoftInput(inputEditText);
                }
            });
            KeyboardUtils.showSoftInput(inputEditText);
            tipDialog.show();
        });

        codeType = qrcodeStyle.findViewById(R.id.codeType);
        // The current coding must be one of the four listed values; otherwise indexOf returns -1
        // and get throws IndexOutOfBoundsException.
        codeType.setText(mCodeNameList.get(mCodeTypeList.indexOf(viewParmasBean.getCoding())));
        codeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MBottomDialog tipDialog = new MBottomDialog(printLayout.getContext());
                tipDialog.setContentView(R.layout.dialog_wheel);
                PickerView pickerview = tipDialog.findViewById(R.id.pickerview);
                pickerview.setData(mCodeNameList);
                pickerview.setMinTextSize(SizeUtils.sp2px(16));
                pickerview.setMaxTextSize(SizeUtils.sp2px(16));
                // Opens the wheel on the row of the current coding, using the same index lookup as
                // the label.
                pickerview.setSelected(mCodeTypeList.indexOf(viewParmasBean.getCoding()));
                pickerview.setOnSelectListener(new PickerView.onSelectListener() {
                    @Override
                    public void onSelect(int id) {

                    }
                });

                tipDialog.findViewById(R.id.btv_cancel).setOnClickListener(v -> {
                    tipDialog.dismiss();
                });
                tipDialog.findViewById(R.id.btv_sure).setOnClickListener(v -> {

                    // The row is read only when confirm is pressed; cancel leaves the label and
                    // params untouched.
                    int selected = pickerview.getSelected();
                    Logger.d(TAG, "selected:" + selected);
                    codeType.setText(mCodeNameList.get(selected));
                    final int selectedCodeType = mCodeTypeList.get(selected);
                    // The old content is replaced by the fixed text 123456 in both the params and
                    // the label before the new coding is stored. So content entered for the
                    // previous type is dropped when the type changes.
                    viewParmasBean.setContentText("123456");
                    updateCodeContent("123456");
                    viewParmasBean.setCoding(selectedCodeType);
                    printLayout.setEditContext(printLayout.getCheckViewIndex(), -1);
                    tipDialog.dismiss();
                });
                tipDialog.show();
            }
        });

        tabBottomItemLayout = root.findViewById(R.id.tbil_bottom_tab);
        // Order matters: index 0 is alignment and index 1 is content, the same indices that
        // showFrame tests.
        final List<String> items = new ArrayList<String>() {{
            add(getResources().getString(R.string.str_alignment));
            add(getResources().getString(R.string.str_content));
        }};

        tabBottomItemLayout.setData(items);
        // With two items this picks index 1, the content tab, which matches the initial visibility
        // set in the constructor.
        tabBottomItemLayout.setSelectItem(items.size() <= 1 ? 0 : 1);
        tabBottomItemLayout.setOnItemClickListener((v, position) -> {
            showFrame(position);
        });
    }

    private void initCodeTypeList() {
        initCodeTypeAndNameIntoList(Constant.QrCodeEncodingType.qr_code);
        initCodeTypeAndNameIntoList(Constant.QrCodeEncodingType.pdf147);
        initCodeTypeAndNameIntoList(Constant.QrCodeEncodingType.data_matrix);
        initCodeTypeAndNameIntoList(Constant.QrCodeEncodingType.aztec);
    }

    private void initCodeTypeAndNameIntoList(Constant.QrCodeEncodingType qrCodeEncodingType) {
        mCodeTypeList.add(qrCodeEncodingType.getValue());
        mCodeNameList.add(qrCodeEncodingType.getName());
    }

    private void updateCodeContent(String text) {
        codeContent.setText(text);
    }

    /**
     * Position 0 shows only the alignment pane; any other position shows only the code pane.
     */
    public void showFrame(int position) {
        if (position == 0) {
            alignmentLayout.setVisibility(View.VISIBLE);
            qrcodeStyle.setVisibility(View.GONE);
        } else {
            qrcodeStyle.setVisibility(View.VISIBLE);
            alignmentLayout.setVisibility(View.GONE);
        }
    }

    public Resources getResources() {
        return LoggerUtils.getApp().getResources();
    }

    /**
     * The inflated root, which holds the alignment and style views, is removed from viewGroup here.
     */
    public void recycle() {
        viewGroup.removeView(alignmentLayout);
        viewGroup.removeView(qrcodeStyle);
        viewGroup.removeView(root);
    }

    public View getComponent(){
        return root;
    }
}
