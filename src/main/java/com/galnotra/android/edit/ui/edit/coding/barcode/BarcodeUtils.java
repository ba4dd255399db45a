/*
 * Builds and wires the barcode editing panel of the label editor. It fills parallel lists of
 * barcode type values and names, shows bottom-sheet dialogs for picking a type and entering
 * content, and turns view clicks into calls on caller-supplied listeners. setupBarcodeView is the
 * central entry point: it expects the lists to be filled already by initCodeTypes, copies the
 * current ViewParamsBean state (coding, content, text location, font size) into the views, and
 * then attaches the click handlers. The get...Listener factories wrap a BarcodeActionListener, an
 * EditMainLayout or a set of views into the small callback interfaces that setupBarcodeView and
 * the dialogs invoke. Every method is static and the class has no fields, so all state lives in
 * ViewParamsBean, EditMainLayout and the views passed in.
 */
package com.galnotra.android.edit.ui.edit.coding.barcode;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeTypePosition;
import com.talranex.uitils.KeyboardUtils;
import com.talranex.uitils.DensityUtils;
import com.google.android.material.tabs.TabLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayout;
import com.galnotra.android.edit.ui.view.PickerView;
import com.galnotra.android.edit.ui.view.TextSizeLayout;
import com.galnotra.android.edit.ui.widget.TabBottomItem;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.TabTopItem;
import com.galnotra.android.edit.ui.widget.TabTopLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import callback.TextSizeCallback;
import log.Logger;
import toast.ToastUtils;

/**
 * 条码工具类
 * 提供条码编辑相关的工具方法和对话框
 */
public class BarcodeUtils {

    /**
     * Excel输入回调接口
     */
    public interface ExcelInputCallback {
        /**
         * 确认输入内容
         */
        void onInputConfirmed(String content, int codeType);
        
        /**
         * 点击Excel列名
         */
        void onExcelColumnNameClicked();
        
        /**
         * 点击Excel文件名
         */
        void onExcelFileClicked();
    }

    /**
     * 条码类型选择弹窗
     */
    public static void showTypeDialog(final Context context,
                                    final List<Integer> codeTypeList,
                                    final List<String> codeNameList,
                                    int currentCodeType,
                                    final CodeTypeSelectListener listener) {
        // Each call builds a fresh dialog from dialog_wheel, so no picker state carries over from
        // an earlier call.
        BottomDialog mBottomDialog = new BottomDialog(context);
        mBottomDialog.setContentView(R.layout.dialog_wheel);

        PickerView pickerView = mBottomDialog.findViewById(R.id.pickerview);
        pickerView.setData(codeNameList);
        // Minimum and maximum text sizes are both set to the same 16sp value, converted to pixels
        // by DensityUtils.
        pickerView.setMinTextSize(DensityUtils.sp2px(16.0F));
        pickerView.setMaxTextSize(DensityUtils.sp2px(16.0F));
        // Preselects the row of the current type. If currentCodeType is not in codeTypeList,
        // indexOf yields -1 and that value is passed to setSelected unchanged.
        pickerView.setSelected(codeTypeList.indexOf(currentCodeType));

        // The confirm handler below reads the position through getSelected instead of from this
        // callback.
        pickerView.setOnSelectListener((selected) -> {
            onPickerSelected(selected);
        });

        mBottomDialog.findViewById(R.id.btv_cancel).setOnClickListener((btv_cancel) -> {
            mBottomDialog.dismiss();
        });

        mBottomDialog.findViewById(R.id.btv_sure).setOnClickListener((btv_sure) -> {
            // The picker row position maps straight into codeTypeList, so this only works while
            // codeNameList (shown in the picker) and codeTypeList stay parallel. For example, with
            // lists from initCodeTypes, picking the fifth row (index 4) yields the Ean_8 value.
            int index = pickerView.getSelected();
            int selectedCodeType = codeTypeList.get(index);
            
            // The listener receives a default sample string for the newly chosen type along with
            // the type itself, so the caller can replace content that may not fit the new type.
            String newContent = getSampleContent(selectedCodeType);
            if (listener != null) {
                listener.onCodeTypeSelected(selectedCodeType, newContent);
            }

            mBottomDialog.dismiss();
        });

        mBottomDialog.show();
    }

    /**
     * 条码类型选择监听器接口
     */
    public interface CodeTypeSelectListener {
        void onCodeTypeSelected(int codeType, String newSampleContent);
    }

    /**
     * 获取样本内容
     */
    public static String getSampleContent(int codeType) {
        // Sample lengths are 7 digits for Ean_8 and Upc_e, 12 for Ean_13 and 11 for Upc_a. For
        // EAN-8, EAN-13 and UPC-A this is one digit fewer than the symbol's full length of 8, 13
        // and 12.
        if (codeType == BarcodeEncodingType.Ean_8.getValue() ||
                codeType == BarcodeEncodingType.Upc_e.getValue()) {
            return "1234567";
        } else if (codeType == BarcodeEncodingType.Ean_13.getValue()) {
            return "123456783255";
        } else if (codeType == BarcodeEncodingType.Upc_a.getValue()) {
            return "12345678325";
        } else {
            // Every other type, including Code128, Code39, Code93, CodeBar and Itf25, gets six
            // digits. Six is an even count, which also suits Itf25, since interleaved 2 of 5
            // encodes digits in pairs.
            return "123456";
        }
    }

    /**
     * 初始化条码类型列表
     */
    public static void initCodeTypes(final List<Integer> codeTypeList, final List<String> codeNameList) {
        // The call order sets both the picker's row order and each type's index, Code128 at 0
        // through Itf25 at 8. The lists are not cleared first, so a second call appends
        // duplicates, and indexOf then finds the first copy.
        addCodeType(BarcodeEncodingType.Code128, codeTypeList, codeNameList);
        addCodeType(BarcodeEncodingType.Code39, codeTypeList, codeNameList);
        addCodeType(BarcodeEncodingType.Code93, codeTypeList, codeNameList);
        addCodeType(BarcodeEncodingType.CodeBar, codeTypeList, codeNameList);
        addCodeType(BarcodeEncodingType.Ean_8, codeTypeList, codeNameList);
        addCodeType(BarcodeEncodingType.Ean_13, codeTypeList, codeNameList);
        addCodeType(BarcodeEncodingType.Upc_a, codeTypeList, codeNameList);
        addCodeType(BarcodeEncodingType.Upc_e, codeTypeList, codeNameList);
        addCodeType(BarcodeEncodingType.Itf25, codeTypeList, codeNameList);
    }

    /**
     * 添加条码类型辅助方法
     */
    public static void addCodeType(BarcodeEncodingType encodingType,
                                    final List<Integer> codeTypeList,
                                    final List<String> codeNameList) {
        // A null type is skipped for both lists together, which keeps them the same length and
        // index-aligned.
        if (encodingType != null) {
            codeTypeList.add(encodingType.getValue());
            codeNameList.add(encodingType.getName());
        }
    }

    /**
     * 条码内容编辑点击回调
     */
    public interface CodeContentClickListener {
        void onCodeContentClick(View view);
    }

    /**
     * 条码类型点击回调
     */
    public interface CodeTypeClickListener {
        void onCodeTypeClick(View view);
    }

    /**
     * 标签点击回调
     */
    public interface TabBottomClickListener {
        void onTabBottomItemClick(int index);
    }

    /**
     * 条码标题显示方式切换回调
     */
    public interface CodeTextStyleListener {
        void onCodeTextStyleTop(boolean isInit);
        void onCodeTextStyleBottom(boolean isInit);
        void onCodeTextStyleNone(boolean isInit);
    }

    /**
     * 文字大小变化回调
     */
    public interface TextSizeChangeListener {
        /**
         * In setupBarcodeView, fromUser receives TextSizeLayout's isManual flag unchanged.
         */
        void onTextSizeChanged(float size, boolean fromUser);
    }

    /**
     * 标题样式仅底部回调（EAN13）
     */
    public interface CodeTextStyleBottomListener {
        void onCodeTextStyleBottom(boolean onlyShowClickBottom);
    }

    /**
     * Each of the three factory methods below routes one UI event to one of these methods and
     * ignores the event when the wrapped listener is null.
     */
    public interface BarcodeActionListener {
        /**
         * 条码内容编辑弹窗
         */
        void onContentDialog();

        /**
         * 条码类型选择弹窗
         */
        void onDialogForParamsBean();

        /**
         * 底部标签点击
         */
        void onFrame(int position);
    }

    /**
     * The returned listener writes the size to the bean first and then to the view.
     * onOperationEdit runs only when fromUser is false, so a change reported with fromUser true
     * updates the bean and the view but skips that call.
     */
    public static TextSizeChangeListener getOnTextSizeChangeListener(final EditMainLayout mEditMainLayout, final ViewParamsBean mParamsBean) {
        return new TextSizeChangeListener() {
            @Override
            public void onTextSizeChanged(float size, boolean fromUser) {
                mParamsBean.setFontSize(size);
                // getCheckViewIndex is read on each change, so the size goes to whichever element
                // is checked at that moment, not the one checked when the listener was created.
                mEditMainLayout.setSize(mEditMainLayout.getCheckViewIndex(), size);
                if (!fromUser) {
                    mEditMainLayout.onOperationEdit();
                }
            }
        };
    }

    public static CodeContentClickListener getOnCodeContentClickListener(final BarcodeActionListener onBarcodeActionListener) {
        return new CodeContentClickListener() {
            @Override
            public void onCodeContentClick(View view) {
                if (onBarcodeActionListener != null) {
                    onBarcodeActionListener.onContentDialog();
                }

            }
        };
    }

    /**
     * Has the same effect as the listener returned by getOnCodeContentUpdateListener, but as a
     * direct call.
     */
    public static void updateCodeContent(TextView codeContent, String content) {
        codeContent.setText(content);
    }

    public interface CodeContentUpdateListener {
         void onCodeContentUpdate(String content);
    }

    public static CodeContentUpdateListener getOnCodeContentUpdateListener(final TextView mBarcodeContent) {
        return new CodeContentUpdateListener() {
            @Override
            public void onCodeContentUpdate(String content) {
                mBarcodeContent.setText(content);
            }
        };
    }

    /**
     * Each method passes its boolean on as the last argument of EditMainLayout.setLocation.
     * setupBarcodeView sends true once while restoring the bean's state, and the click helpers
     * below send false.
     */
    public static CodeTextStyleListener getOnCodeTextStyleListener(final View textTopStyle,
                                                                   final View textBottomStyle,
                                                                   final View textHideStyle,
                                                                   final EditMainLayout mEditMainLayout) {
        return new CodeTextStyleListener() {
            @Override
            public void onCodeTextStyleTop(boolean button) {
                setCodeTextStyleTop(
                        textTopStyle,
                        textBottomStyle,
                        textHideStyle,
                        mEditMainLayout,
                        button
                );
            }

            @Override
            public void onCodeTextStyleBottom(boolean button) {
                setCodeTextStyleBottom(
                        textTopStyle,
                        textBottomStyle,
                        textHideStyle,
                        mEditMainLayout,
                        button
                );
            }

            @Override
            public void onCodeTextStyleNone(boolean button) {
                setCodeTextStyleNone(
                        textTopStyle,
                        textBottomStyle,
                        textHideStyle,
                        mEditMainLayout,
                        button
                );
            }
        };
    }

    /**
     * Forwards the clicked tab position unchanged to BarcodeActionListener.onFrame. Position 0 is
     * the alignment tab and position 1 the barcode tab in the list built by setupBarcodeView.
     */
    public static TabBottomClickListener getOnTabBottomItemClickListener(final BarcodeActionListener onBarcodeActionListener) {
        return new TabBottomClickListener() {
            @Override
            public void onTabBottomItemClick(int position) {
                if (onBarcodeActionListener != null) {
                    onBarcodeActionListener.onFrame(position);
                }
            }
        };
    }

    /**
     * 监听条码类型点击回调
     */
    public static CodeTypeClickListener getOnCodeTypeClickListener(final BarcodeActionListener onBarcodeActionListener) {
        // The clicked view is ignored; only onDialogForParamsBean is called, and only when the
        // wrapped listener is non-null.
        return new CodeTypeClickListener() {
            @Override
            public void onCodeTypeClick(View view) {
                if (onBarcodeActionListener != null) {
                    onBarcodeActionListener.onDialogForParamsBean();
                }
            }
        };
    }

    /**
     * 监听条码标题显示方式切换回调
     */
    public static CodeTextStyleBottomListener getOnCodeTextStyleBottomListener(final View textTopStyle,
                                                                               final View textBottomStyle,
                                                                               final View textHideStyle) {
        // Changes only the visibility of the three style views, not their selected state or the
        // element's text location.
        return new CodeTextStyleBottomListener() {
            @Override
            public void onCodeTextStyleBottom(boolean button) {
                onlyCodeTextStyleBottom(
                        textTopStyle,
                        textBottomStyle,
                        textHideStyle,
                        button
                );
            }
        };
    }

    /**
     * 处理Excel绑定
     */
    public static void handleExcelBinding(boolean isContentChange, ViewParamsBean mParamsBean, EditMainLayout mEditMainLayout) {
        // Does nothing when isContentChange is false. Otherwise the column index is reset to -1
        // and both names to empty strings, which makes the StringUtils.isBlank test in
        // showContentDialogCommon treat the bean as unbound.
        if (isContentChange) {
            mParamsBean.setBindExcelColumnIdx(-1);
            mParamsBean.setBindExcelFileName("");
            mParamsBean.setBindExcelColumnName("");
            // The fields are cleared before this check runs, and unBindExcel is called only when
            // existExcelViewParamsItem returns false.
            if (!mEditMainLayout.existExcelViewParamsItem()) {
                mEditMainLayout.unBindExcel();
            }
        }
    }

    public static void switchTabTopContent(View barcodeTypeLayout, View barCodeStyleLayout,
                                             TabTopItem tabItem, int position) {
        // Position 1 shows the first layout argument and hides the second; any other position does
        // the reverse.
        if (position == 1) {
            barcodeTypeLayout.setVisibility(View.VISIBLE);
            barCodeStyleLayout.setVisibility(View.GONE);
        } else {
            barcodeTypeLayout.setVisibility(View.GONE);
            barCodeStyleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * There is no null check here. setupBarcodeView registers this path only when the callback is
     * non-null.
     */
    public static void dispatchTabBottomClick(TabBottomClickListener callback,
                                                TabBottomItem item, int position) {
        callback.onTabBottomItemClick(position);
    }

    /**
     * The three click helpers pass false, so setLocation is told that the change is not part of
     * initial setup. A null listener makes the click do nothing.
     */
    public static void onCodeTextTopClick(CodeTextStyleListener listener, View view) {
        if (listener != null) {
            listener.onCodeTextStyleTop(false);
        }
    }

    public static void onCodeTextBottomClick(CodeTextStyleListener listener, View view) {
        if (listener != null) {
            listener.onCodeTextStyleBottom(false);
        }
    }

    public static void onCodeTextNoneClick(CodeTextStyleListener listener, View view) {
        if (listener != null) {
            listener.onCodeTextStyleNone(false);
        }
    }


    public static void setupBarcodeView(final Context context,
                                        final CommonAlignmentLayout mCommonAlignmentLayout,
                                        final ViewParamsBean mParamsBean,
                                        final EditMainLayout mEditMainLayout,
                                        final TextSizeLayout textSizeLayout,
                                        final TabBottomItemLayout mTabBottomItemLayout,
                                        final View mRootView,
                                        final List<Integer> mCodeTypeList,
                                        final List<String> mCodeNameList,
                                        final TextView mBarcodeTypeEdit,
                                        final View barcodeTypeLayout,
                                        final View barCodeStyleLayout,
                                        final TabTopLayout tabTopLayout,
                                        final TabTopItem tabTypeItem,
                                        final TabTopItem tabStyleItem,
                                        final TextView mBarcodeContent,
                                        final View textTopStyle,
                                        final View textBottomStyle,
                                        final View textHideStyle,
                                        final CodeContentUpdateListener tv_barcode_content,
                                        final CodeTextStyleListener onCodeTextStyleListener,
                                        final CodeTypeClickListener mOnCodeTypeClickListener,
                                        final BarcodeUtils.CodeContentClickListener onCodeContentClickListener,
                                        final TabBottomClickListener onTabBottomItemClickListener,
                                        final CodeTextStyleBottomListener onCodeTextStyleBottomListener,
                                        final BarcodeUtils.TextSizeChangeListener onTextSizeChangeListener) {
        // INVISIBLE keeps the alignment layout's space in the layout while hiding it, unlike GONE.
        // initPrintLayout is still run against the edit layout.
        mCommonAlignmentLayout.setVisibility(View.INVISIBLE);
        mCommonAlignmentLayout.initPrintLayout(mEditMainLayout);
        // 设置条码类型文本
        int index = mCodeTypeList.indexOf(mParamsBean.getCoding());
        // Precondition: the bean's coding must be in mCodeTypeList. Otherwise indexOf returns -1
        // and List.get throws IndexOutOfBoundsException, so initCodeTypes must run before this
        // method.
        mBarcodeTypeEdit.setText(mCodeNameList.get(index));
        // 设置条码类型点击事件
        View ll_codeType = barcodeTypeLayout.findViewById(R.id.ll_codeType);
        // Without a listener, no click handler is set on the type row here.
        if (mOnCodeTypeClickListener != null) {
            ll_codeType.setOnClickListener((btv_codeType) -> {
                mOnCodeTypeClickListener.onCodeTypeClick(btv_codeType);
            });
        }

        tabTypeItem.setText(context.getResources().getString(com.talranex.resources.R.string.str_type));
        tabStyleItem.setText(context.getResources().getString(com.talranex.resources.R.string.str_style));

        // The style layout is passed in the first slot and the type layout in the second. As a
        // result, tab position 1 shows barCodeStyleLayout, and any other position shows
        // barcodeTypeLayout.
        tabTopLayout.setOnTabTopItemClickListener((item, p) -> {
            switchTabTopContent(
                    barCodeStyleLayout,
                    barcodeTypeLayout,
                    item,
                    p
            );
        });

        if (tv_barcode_content != null) {
            // The content shown on the panel comes from getContentText with the same true flag
            // used to fill the edit box in showContentDialogCommon.
            tv_barcode_content.onCodeContentUpdate(mParamsBean.getContentText(mRootView.getContext(), true));
        }

        if (onCodeContentClickListener != null) {
            mBarcodeContent.setOnClickListener((tab_content) -> {
                onCodeContentClickListener.onCodeContentClick(tab_content);
            });
        }

        // The bean's text location picks one of three styles: below, upper, or none for any other
        // value. The listener gets true here to mark initial setup.
        if (mParamsBean.getTextLocation() == BarcodeTypePosition.below.getValue()) {
            if (onCodeTextStyleListener != null) {
                onCodeTextStyleListener.onCodeTextStyleBottom(true);
            }
        } else if (mParamsBean.getTextLocation() == BarcodeTypePosition.upper.getValue()) {
            if (onCodeTextStyleListener != null) {
                onCodeTextStyleListener.onCodeTextStyleTop(true);
            }
        } else {
            if (onCodeTextStyleListener != null) {
                onCodeTextStyleListener.onCodeTextStyleNone(true);
            }
        }

        // These handlers are attached even when onCodeTextStyleListener is null, because the
        // helper methods do the null check at click time.
        textTopStyle.setOnClickListener((tl) -> {
            onCodeTextTopClick(onCodeTextStyleListener, tl);
        });

        textBottomStyle.setOnClickListener((bl) -> {
            onCodeTextBottomClick(onCodeTextStyleListener, bl);
        });

        textHideStyle.setOnClickListener((nl) -> {
            onCodeTextNoneClick(onCodeTextStyleListener, nl);
        });
        // The layout is filled from the bean before the callback is registered, so
        // onTextSizeChangeListener is not reachable during updateLayout.
        textSizeLayout.updateLayout(mParamsBean);
        textSizeLayout.setCallBack(new callback.TextSizeChangeListener() {
            @Override
            public void onTextSizeChange(float progress, boolean isManual) {
                if (onTextSizeChangeListener != null) {
                    onTextSizeChangeListener.onTextSizeChanged(progress, isManual);
                }
            }

            @Override
            public void onStartTrackingTouch() {

            }
        });
        // Double-brace initialisation creates an anonymous ArrayList subclass holding two labels.
        // Their order fixes tab positions: 0 for alignment and 1 for barcode.
        ArrayList<String> frames = new ArrayList<String>() {
            {
                add(context.getResources().getString(com.talranex.resources.R.string.str_alignment));
                add(mRootView.getResources().getString(com.talranex.resources.R.string.str_barcode));
            }
        };
        mTabBottomItemLayout.setData(frames);
        // The list always has two entries here, so index 1, the barcode tab, is selected.
        mTabBottomItemLayout.setSelectItem(frames.size() > 1 ? 1 : 0);
        if (onTabBottomItemClickListener != null) {
            mTabBottomItemLayout.setOnItemClickListener((tabBottomItem, position) -> {
                dispatchTabBottomClick(onTabBottomItemClickListener, tabBottomItem, position);
            });
        }

        if (onCodeTextStyleBottomListener != null) {
            // Only Ean_13 sets onlyBottom to true, which hides the top and none options through
            // onlyCodeTextStyleBottom. Every other type gets all three options back.
            boolean onlyBottom = mParamsBean.getCoding() == BarcodeEncodingType.Ean_13.getValue();
            onCodeTextStyleBottomListener.onCodeTextStyleBottom(onlyBottom);
        }
    }

    /**
     * Shows a bottom sheet with a manual-input tab and an Excel tab. Confirming manual input goes
     * through confirmInputContent, and choosing a file or column goes through the callback, after
     * which the dialog is closed.
     */
    public static void showContentDialogCommon(Context context,
                                               ViewParamsBean mParamsBean,
                                               ExcelInputCallback callback,
                                               View mRootView) {
        Logger.d("弹出条码内容编辑弹窗");
        BottomDialog mBottomDialog = new BottomDialog(context);
        mBottomDialog.setContentView(R.layout.dialog_input_inch4_text);
        EditText inputEditText = mBottomDialog.findViewById(R.id.inputEditText);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                // Caps input at 1500 characters. For example, a paste that brings the text to 1520
                // characters shows a toast and keeps the first 1500, with the cursor at the end.
                if (input.length() > 1500) {
                    Toast.makeText(context, context.getString(com.talranex.resources.R.string.string_input_upper_limit), Toast.LENGTH_SHORT).show();
                    // setText fires onTextChanged again, but with exactly 1500 characters, so the
                    // check fails and the recursion stops.
                    inputEditText.setText(s.subSequence(0, 1500));
                    inputEditText.setSelection(1500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        inputEditText.setText(mParamsBean.getContentText(mRootView.getContext(), true));
        // Selects the whole prefilled content, so the first keystroke replaces it. getContentText
        // is called again to get the length of the same text.
        inputEditText.setSelection(0, mParamsBean.getContentText(mRootView.getContext(), true).length());
        mBottomDialog.findViewById(R.id.inputEditConfirm).setOnClickListener((ic) -> {
            confirmInputContent(inputEditText, mParamsBean, callback, mBottomDialog, ic);
        });

        TabLayout mTabLayout = mBottomDialog.findViewById(R.id.act_vip_point_tab_layout);
        LinearLayout layoutInputPanel = mBottomDialog.findViewById(R.id.input_panel);
        LinearLayout layoutInputExcelPanel = mBottomDialog.findViewById(R.id.input_excel_panel);
        RelativeLayout relativeLayoutFileName = mBottomDialog.findViewById(R.id.rl_excel_file_name);
        RelativeLayout relativeLayoutColumnName = mBottomDialog.findViewById(R.id.rl_excel_column_name);
        BaseTextView textViewExcelFileName = mBottomDialog.findViewById(R.id.text_excel_file_name);
        BaseTextView textViewExcelColumnName = mBottomDialog.findViewById(R.id.text_column_name);
        boolean hasExcelBind;
        // The binding counts only when both the file name and the column name are non-blank.
        // hasExcelBind is assigned exactly once in each branch, so the tab listener below can
        // capture it, and its value is fixed when the dialog opens.
        if (StringUtils.isBlank(mParamsBean.getBindExcelFileName()) || StringUtils.isBlank(mParamsBean.getBindExcelColumnName())) {
            hasExcelBind = false;
        } else {
            textViewExcelFileName.setText(mParamsBean.getBindExcelFileName());
            textViewExcelColumnName.setText(mParamsBean.getBindExcelColumnName());
            hasExcelBind = true;
        }
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the manual panel. Tab 1 shows the Excel panel when a binding exists;
                // otherwise it closes this dialog and hands control to onExcelFileClicked.
                switch (tab.getPosition()) {
                    case 0:
                        layoutInputPanel.setVisibility(View.VISIBLE);
                        layoutInputExcelPanel.setVisibility(View.GONE);
                        break;
                    case 1:
                        if (hasExcelBind) {
                            layoutInputPanel.setVisibility(View.GONE);
                            layoutInputExcelPanel.setVisibility(View.VISIBLE);
                        } else {
                            Logger.w("mTabLayout 从此处跳到ExcelFileList UI 选择文件");
                            mBottomDialog.dismiss();
                            callback.onExcelFileClicked();
                            mBottomDialog.dismiss();
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 点击Excel文件名
        relativeLayoutFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so onDialogDismiss hides the keyboard after
                // the callback returns.
                callback.onExcelFileClicked();
                mBottomDialog.dismiss();
            }
        });
        // 点击Excel列名
        relativeLayoutColumnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onExcelColumnNameClicked();
                mBottomDialog.dismiss();
            }
        });

        // Every way of closing the dialog goes through onDialogDismiss, so the soft keyboard is
        // hidden in each case.
        mBottomDialog.setOnDismissListener((toast) -> {
            onDialogDismiss(mBottomDialog, toast);
        });
        // The keyboard opens only when no file name is bound. This test looks at the file name
        // alone, while hasExcelBind needs both names, so a bound file with a blank column opens
        // without the keyboard and still counts as unbound.
        if (mParamsBean.getBindExcelFileName() == null || mParamsBean.getBindExcelFileName().isBlank()) {
            KeyboardUtils.showSoftInput(inputEditText);
        }
        mBottomDialog.show();
    }

    /**
     * Checks run in a fixed order: blank, then length through UrlUtils.isCodeBeLength, then
     * characters through UrlUtils.isCoding. Only input that passes all three reaches
     * onInputConfirmed.
     */
    public static void confirmInputContent(EditText inputEditText, ViewParamsBean mParamsBean, ExcelInputCallback callback, BottomDialog mBottomDialog, View ic) {
        String inputText = inputEditText.getText().toString();
        int coding = mParamsBean.getCoding();
        Logger.d("弹出条码内容编辑弹窗  " +
                "点击确定 文本框内容:" + inputText + "\ncodeType:" + coding);
        // isAllBlank is true for empty or whitespace-only text, such as "   ", and the dialog
        // stays open with its content unchanged.
        if (StringUtils.isAllBlank(inputText)) {
            ToastUtils.show(com.talranex.resources.R.string.account_input_content);
        } else {
            // The length check runs before the character check, so text that is too long gets the
            // length toast even if its characters are also rejected.
            if (UrlUtils.isCodeBeLength(coding, inputText)) {
                ToastUtils.show(com.talranex.resources.R.string.str_toast_tips_input_text_too_long);
            } else if (UrlUtils.isCoding(inputText, coding)) {
                // Success hands the text and the current coding to the callback, then hides the
                // keyboard and closes the dialog. Each failure branch only shows a toast and
                // leaves the dialog open.
                callback.onInputConfirmed(inputText, coding);
                KeyboardUtils.hideSoftInput(inputEditText);
                mBottomDialog.dismiss();
            } else {
                ToastUtils.show(com.talranex.resources.R.string.str_input_inconsistent);
                Logger.w("需要重置内容为合法的字符串");
            }
        }
    }

    public static void onDialogDismiss(BottomDialog mBottomDialog, DialogInterface toast) {
        // getWindow is called for both the log line and the keyboard call, so it must be non-null
        // when the dismiss listener fires.
        Logger.d("mBottomDialog.getWindow():" + mBottomDialog.getWindow().toString());
        KeyboardUtils.hideSoftInput(mBottomDialog.getWindow());
    }

    public static void onlyCodeTextStyleBottom(View textTopStyle, View textBottomStyle, View textHideStyle, boolean localOnlyCodeTextPosition) {
        // True shows only the bottom option. False restores all three options, whatever was hidden
        // before.
        if (localOnlyCodeTextPosition) {
            textTopStyle.setVisibility(View.GONE);
            textBottomStyle.setVisibility(View.VISIBLE);
            textHideStyle.setVisibility(View.GONE);
        } else {
            textTopStyle.setVisibility(View.VISIBLE);
            textBottomStyle.setVisibility(View.VISIBLE);
            textHideStyle.setVisibility(View.VISIBLE);
        }
    }


    public static void onPickerSelected(int selected) {
    }


    /**
     * Leaves exactly one of the three style views selected, then passes the upper value and the
     * setup flag to EditMainLayout.setLocation. The bottom and none variants below follow the same
     * pattern with their own values.
     */
    public static void setCodeTextStyleTop(View textTopStyle, View textBottomStyle, View textHideStyle, EditMainLayout mEditMainLayout, boolean inti) {
        textTopStyle.setSelected(true);
        textBottomStyle.setSelected(false);
        textHideStyle.setSelected(false);
        mEditMainLayout.setLocation(BarcodeTypePosition.upper.getValue(), inti);
    }

    public static void setCodeTextStyleBottom(View textTopStyle, View textBottomStyle, View textHideStyle, EditMainLayout mEditMainLayout, boolean inti) {
        textTopStyle.setSelected(false);
        textBottomStyle.setSelected(true);
        textHideStyle.setSelected(false);
        mEditMainLayout.setLocation(BarcodeTypePosition.below.getValue(), inti);
    }

    public static void setCodeTextStyleNone(View textTopStyle, View textBottomStyle, View textHideStyle, EditMainLayout mEditMainLayout, boolean inti) {
        textTopStyle.setSelected(false);
        textBottomStyle.setSelected(false);
        textHideStyle.setSelected(true);
        mEditMainLayout.setLocation(BarcodeTypePosition.none.getValue(), inti);
    }

}
