package com.galnotra.android.edit.ui.edit.coding.qrcode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talranex.app.common.R;
import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.base_lib.widget.MBottomDialog;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayout;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import java.util.ArrayList;
import java.util.List;

import ui.base.BaseEditView;

/**
 * Edit menu of a QR code element: its alignment, and its code type and content, which
 * QrCodeUiHelper checks and renders into the selected element.
 */
public class QrCodeComponent extends BaseEditView {
    private final List<Integer> codeTypes = new ArrayList<>();
    private final List<String> codeNames = new ArrayList<>();
    private CommonAlignmentLayout alignmentLayout;
    private View codeStyle;
    private TextView codeContent;
    private TextView codeType;

    public QrCodeComponent(Context context, ViewGroup component, EditMainLayout layout) {
        super(context, component, layout);
        initView();
    }

    @Override
    public int getContentView() {
        return R.layout.menu_qrcode_new;
    }

    @Override
    public void initView() {
        QrCodeUiHelper.initCodeTypeList(codeTypes, codeNames);
        alignmentLayout = findViewById(R.id.menu_common_align_layout);
        codeStyle = findViewById(R.id.menu_bar_item_content_coding);
        codeContent = codeStyle.findViewById(R.id.codeContent);
        codeType = codeStyle.findViewById(R.id.codeType);
        update(params);
        codeType.setOnClickListener(v -> QrCodeUiHelper.showCodeTypePickerDialog(context, codeNames, codeTypes, codeType, params, codeContent,
                (coding, content) -> {
                    params.setCoding(coding);
                    updateSelected(content);
                }));
        codeContent.setOnClickListener(v -> showContentDialog());
        TabBottomItemLayout bottomTab = findViewById(R.id.tbil_bottom_tab);
        List<String> items = new ArrayList<>();
        items.add(getResources().getString(R.string.str_alignment));
        items.add(getResources().getString(R.string.str_content));
        bottomTab.setData(items);
        bottomTab.setSelectItem(1);
        bottomTab.setOnItemClickListener((view, position) -> showFrame(position));
    }

    @Override
    public void update(ViewParamsBean params) {
        this.params = params;
        codeContent.setText(params.getContentText(context, true));
        int index = codeTypes.indexOf(params.getCoding());
        codeType.setText(index >= 0 ? codeNames.get(index) : "");
    }

    private void updateSelected(String content) {
        View view = printLayout.getViewByParams(params);
        if (view != null) {
            QrCodeUiHelper.updateQrCode(context, printLayout, content, view, params);
        }
    }

    private void showContentDialog() {
        MBottomDialog dialog = new MBottomDialog(printLayout.getContext());
        dialog.setContentView(R.layout.dialog_input_text);
        EditText input = dialog.findViewById(R.id.inputEditText);
        input.setText(params.getContentText(context, true));
        dialog.findViewById(R.id.inputEditConfirm).setOnClickListener(v -> {
            QrCodeUiHelper.onConfirmClick(context, printLayout, params, codeContent, input, (c, content) -> updateSelected(content));
            dialog.dismiss();
        });
        dialog.setOnCancelListener(d -> KeyboardUtils.hideSoftInput(input));
        KeyboardUtils.showSoftInput(input);
        dialog.show();
    }

    /** Index 0 shows the alignment panel, any other the code panel. */
    public void showFrame(int index) {
        alignmentLayout.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        codeStyle.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
    }
}
