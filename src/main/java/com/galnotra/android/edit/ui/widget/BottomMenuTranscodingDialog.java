/*
 * A dialog anchored to the bottom of the screen that picks how a column's values are rendered: as
 * plain text, as one of nine barcode formats, or as one of four 2D code formats, each group shown
 * in its own three-column grid. The constructor seeds the view type, code type and code name from
 * the bean, and onCreate builds the item lists, checking the item whose name matches the current
 * code name. Tapping a barcode or 2D item first tests every column value against that format, and
 * only a pass moves the single check mark and updates the three selection fields. OK dismisses and
 * hands those fields to the listener, while Return and the outer area only dismiss.
 */
package com.galnotra.android.edit.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.SelectedExcelBean;
import com.talranex.data.SelectedItem;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.QrCodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.galnotra.android.edit.ui.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.ui.edgeinsets.EdgeInsetsHelper;

import log.Logger;

import toast.ToastUtils;

public class BottomMenuTranscodingDialog extends Dialog {

    private   CheckedCodeListener listener;
    RecyclerView mBarCodeRCV;
    RecyclerView mQrCodeRCV;
    RecyclerView mTextRCV;
    private final Context                context;
    private       List<SelectedItem>     mTextItemList       = new ArrayList<>();
    private       List<SelectedItem>     mBarCodeItemList    = new ArrayList<>();
    /**
     * Runs parallel to mBarCodeItemList: index i holds the encoding value for the item at grid
     * position i, so both lists must be filled together in the same order.
     */
    private final List<Integer>          mBarCodeTypeList    = new ArrayList<>();
    private       List<SelectedItem>     mQrCodeItemList     = new ArrayList<>();
    /**
     * Parallel to mQrCodeItemList in the same way, indexed by adapter position.
     */
    private final List<Integer>          mQrCodeTypeList     = new ArrayList<>();
    /**
     * 可能选择的code类型
     */
    private       String                 mCodeName           = "文本";
    /**
     * Holds the Ribbon value of the chosen section and is compared against Ribbon.getValue() in
     * initTextInfoList and setCheck.
     */
    private       int                    mViewType;
    // 不同的类型对应 QRCODE ，BARCODE的 type
    private       int                    mCodeType;
    private       SelectedExcelBean      selectedExcelBean;
    private       List<String>           columnList;

    public BottomMenuTranscodingDialog(Context context) {
        this(context, R.style.CommonBottomDialogStyle, null, null);
    }

    public BottomMenuTranscodingDialog(Context context,  SelectedExcelBean selectedExcelBean, List<String>  columnList) {
        this(context, R.style.CommonBottomDialogStyle, selectedExcelBean, columnList);
    }

    /**
     * Without a bean, mViewType and mCodeType stay 0 and mCodeName keeps its default, and those
     * values decide which item starts checked.
     */
    public BottomMenuTranscodingDialog(Context context, int themeResId,  SelectedExcelBean mSelectedExcelBean, List<String> mColumnList) {
        super(context, themeResId);
        this.context = context;
        this.selectedExcelBean = mSelectedExcelBean;
        this.columnList = mColumnList;
        if(mSelectedExcelBean != null) {
            this.mViewType = mSelectedExcelBean.getColumnType();
            this.mCodeType = mSelectedExcelBean.getColumnCodeType();
            this.mCodeName = mSelectedExcelBean.getColumnCodeTypeName();
            Logger.d("transportType:" + mViewType,"mCodeType:" + mCodeType, "codeName:" + mCodeName);
        }

        // Window gravity and size are set here in the constructor, so they are in place before the
        // dialog is first shown.
        init();
    }

    // Checks every column value; each one is logged, and the result is false if any value cannot be encoded
    private boolean getCodeTransFlags(boolean isBarCode, int typeCode) {
        // With no column values, every format is accepted; an empty list also returns true because
        // the loop never runs.
        if(columnList == null) {
            return  true;
        }
        boolean transFlag = true;
        for (String contentText : columnList) {
            boolean result = false;
            if(isBarCode) {
                result = UrlUtils.isCodeTextSuccess(typeCode, contentText);
            }else {
                result = UrlUtils.isQrCodeSuccess(typeCode, contentText);
            }
            Logger.d("result:" + result, "contentText:" + contentText);
            // Once transFlag turns false it stays false. For example, values ["A", "B"] where only
            // "B" fails give true and then false, so the result is false.
            if(!result || !transFlag) {
                transFlag = false;
            }
        }
        return  transFlag;
    }
    private void init() {
        getWindow().setGravity(Gravity.BOTTOM);
        //去除dialog的padding 保证与父容器边缘相贴
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Zero margins with MATCH_PARENT width let the dialog span the full screen width, with
        // WRAP_CONTENT height and bottom gravity.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.horizontalMargin = 0.0F;
        attributes.verticalMargin = 0.0F;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeInsetsHelper.applyEdgeToEdge(this);
        setContentView(R.layout.popupwindow_bottom_transcoding_menu);
        mBarCodeRCV = findViewById(R.id.rv_qr_bar);
        mQrCodeRCV = findViewById(R.id.rv_qr_code);
        mTextRCV = findViewById(R.id.rv_text);
        findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Reports whatever the last successful tap set, or the constructor's values if nothing was
        // tapped.
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null) {
                    listener.onChecked(mViewType, mCodeType, mCodeName);
                }
            }
        });
        findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("parent");
                dismiss();
            }
        });
        // initData must run before initView, because the adapters are built on the lists it fills.
        initData();
        initView();
    }

    private void initAdapter(final Ribbon dataType, List<SelectedItem> list, RecyclerView recyclerView) {
        // Each cell is a CheckBox whose label and check state are read from its SelectedItem on
        // every bind, so redraws follow the list data.
        BaseQuickAdapter<SelectedItem, BaseViewHolder> adapter = new BaseQuickAdapter<SelectedItem, BaseViewHolder>(R.layout.checkbox, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, SelectedItem selectedItem) {
                final CheckBox tvItem = baseViewHolder.getView(R.id.check_text);
                tvItem.setText(selectedItem.getItem());
                tvItem.setChecked(selectedItem.isChecked());
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        adapter.setUseEmpty(false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                SelectedItem item = adapter.getItem(position);
                boolean result = true;
                // Text items skip the encodability test, so result stays true for them.
                if (dataType == Ribbon.Barcode) {
                    // The adapter position doubles as the index into the parallel type list, so
                    // the grid order must match the order of the initBarCodeInfoList calls.
                    int codeType = mBarCodeTypeList.get(position);
                    result = getCodeTransFlags(true, codeType) ;
                } else if(dataType == Ribbon.QrCode) {
                    int codeType = mQrCodeTypeList.get(position);
                    result = getCodeTransFlags(false, codeType) ;
                }
                if(result) {
                    // mViewType is updated before setCheck because setCheck reads it to choose
                    // which type list supplies mCodeType.
                    mViewType = dataType.getValue();
                    setCheck(adapter, position);
                }else {
                    // On failure the earlier choice stands: view type, code type and code name
                    // keep their previous values.
                    ToastUtils.show(com.talranex.resources.R.string.str_excel_transport_code_error);
                    // Forces the tapped cell to redraw unchecked.
                    item.setChecked(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initBarCodeInfoList(BarcodeEncodingType transportType) {

        String encodingType = transportType.getName();
        // Both names lose underscores and hyphens and are compared ignoring case, so "Ean_13"
        // becomes "Ean13" and matches a stored name such as "EAN-13" or "ean13". The label itself
        // keeps the unnormalized name.
        encodingType = encodingType.replaceAll("_", "").replaceAll("-", "").trim();
        String checkName = mCodeName.replaceAll("_", "").replaceAll("-", "").trim();
        boolean checkFlag = StringUtils.equalsIgnoreCase(encodingType, checkName);
        SelectedItem item = new SelectedItem(transportType.getName(), checkFlag);
        mBarCodeItemList.add(item);
        mBarCodeTypeList.add(transportType.getValue());
    }

    /**
     * The call order fixes each item's grid position and therefore its index in the parallel type
     * lists.
     */
    private void initData() {
        initTextInfoList();
        initBarCodeInfoList(BarcodeEncodingType.Code128);
        initBarCodeInfoList(BarcodeEncodingType.Code39);
        initBarCodeInfoList(BarcodeEncodingType.Code93);
        initBarCodeInfoList(BarcodeEncodingType.CodeBar);
        initBarCodeInfoList(BarcodeEncodingType.Ean_8);
        initBarCodeInfoList(BarcodeEncodingType.Ean_13);
        initBarCodeInfoList(BarcodeEncodingType.Upc_a);
        initBarCodeInfoList(BarcodeEncodingType.Upc_e);
        initBarCodeInfoList(BarcodeEncodingType.Itf25);
        initQrCodeInfoList(QrCodeEncodingType.qr_code);
        initQrCodeInfoList(QrCodeEncodingType.pdf147);
        initQrCodeInfoList(QrCodeEncodingType.data_matrix);
        initQrCodeInfoList(QrCodeEncodingType.aztec);
    }

    private void initQrCodeInfoList(QrCodeEncodingType transportType) {
        String encodingType = transportType.getName();
        encodingType = encodingType.replaceAll("_", "").replaceAll("-", "").trim();
        String checkName = mCodeName.replaceAll("_", "").replaceAll("-", "").trim();
        boolean checkFlag = StringUtils.equalsIgnoreCase(encodingType, checkName);
        SelectedItem item = new SelectedItem(transportType.getName(), checkFlag);
        mQrCodeItemList.add(item);
        mQrCodeTypeList.add(transportType.getValue());
    }

    private void initTextInfoList() {
        // This localized label is what becomes mCodeName when the text item is chosen.
        String text = context.getResources().getString(com.talranex.resources.R.string.str_text);
        boolean checkFlag  = false;
        // Only the view type decides this check; the code name is not compared for text.
        if (mViewType == Ribbon.Text.getValue()) {
            checkFlag = true;
        }
        SelectedItem item = new SelectedItem(text, checkFlag);
        mTextItemList.add(item);
    }

    private void initView() {
        mTextRCV.setLayoutManager(new GridLayoutManager(context, 3));
        mBarCodeRCV.setLayoutManager(new GridLayoutManager(context, 3));
        mQrCodeRCV.setLayoutManager(new GridLayoutManager(context, 3));
        initAdapter(Ribbon.Text, mTextItemList, mTextRCV);
        initAdapter(Ribbon.Barcode, mBarCodeItemList, mBarCodeRCV);
        initAdapter(Ribbon.QrCode, mQrCodeItemList, mQrCodeRCV);
    }

    private void setCheck(BaseQuickAdapter mAdapter, int position) {
        // All three sections are cleared first, so exactly one item across the dialog ends up
        // checked.
        for(SelectedItem item : mTextItemList) {
            item.setChecked(false);
        }
        for(SelectedItem item : mBarCodeItemList) {
            item.setChecked(false);
        }
        for(SelectedItem item : mQrCodeItemList) {
            item.setChecked(false);
        }
        mTextRCV.getAdapter().notifyDataSetChanged();
        mBarCodeRCV.getAdapter().notifyDataSetChanged();
        mQrCodeRCV.getAdapter().notifyDataSetChanged();
        SelectedItem item = (SelectedItem) mAdapter.getItem(position);
        // The chosen item's label becomes the code name reported on OK, such as a barcode encoding
        // name or the text label.
        mCodeName = item.getItem();
        // Because every item was just cleared, this toggle always sets the item to checked.
        item.setChecked(!item.isChecked());

        // For example, tapping the second barcode cell (position 1) gives mCodeType =
        // mBarCodeTypeList.get(1), the value added for Code39.
        if(mViewType == Ribbon.Text.getValue()) {
            mCodeType = 0;
        }else if(mViewType == Ribbon.Barcode.getValue()) {
            mCodeType = mBarCodeTypeList.get(position);
        }else if(mViewType == Ribbon.QrCode.getValue()) {
            mCodeType = mQrCodeTypeList.get(position);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    /**
     * Optional; the OK handler calls it only when it is set.
     */
    public void setListener(CheckedCodeListener listener) {
        this.listener = listener;
    }
    /**
     * viewType is a Ribbon value, codeType is an encoding value or 0 for text, and codeName is the
     * chosen item's label.
     */
    public interface CheckedCodeListener {
        void onChecked(int viewType, int codeType, String codeName);
    }
}
