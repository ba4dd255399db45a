/*
 * Static helpers behind the editor's 2D-code panel. They fill the type lists and run a wheel
 * picker to change the code type, check and apply typed content, redraw the code bitmap into an
 * ImageView, and wire a two-tab dialog that switches between typed content and an Excel column
 * binding. Rendering follows one path: the new values are written into the ViewParamsBean,
 * ViewContentManager resolves the text to encode, QrCodeUtil builds the bitmap (inverted when
 * isInColor), the view is sized from its width, and EditMainLayout is notified. The two callback
 * interfaces let callers route picker and confirm results into that path.
 */
package com.galnotra.android.edit.ui.edit.coding.qrcode;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnotra.android.edit.ui.utils.Constant.QrCodeEncodingType;
import com.talranex.resources.R;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.KeyboardUtils;
import com.google.android.material.tabs.TabLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.edit.coding.barcode.BarcodeUtils;
import com.galnotra.android.edit.ui.utils.QrCodeUtil;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.view.PickerView;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import toast.ToastUtils;

/**
 * Holds no state of its own. The caller's lists, views and ViewParamsBean carry everything between
 * calls.
 */
public class QrCodeUiHelper {

    // 辅助接口，用于处理二维码更新
    public interface QrCodeUpdater {
        /**
         * onConfirmClick calls this only after the input passes validation, passing the raw typed
         * text.
         */
        void updateQrCode(Context context, String content);
    }

    // 辅助接口，用于二维码生成逻辑
    public interface QrCodeGenerationListener {
        /**
         * The picker's confirm button calls this with the chosen type value and the fixed sample
         * content "123456".
         */
        void handleQRCodeGeneration(int codingType, String defaultContent);
    }

    // 初始化二维码类型列表
    public static void initCodeTypeList(List<Integer> codeTypeList, List<String> codeNameList) {
        // Clearing first lets repeated calls rebuild the lists instead of appending duplicates.
        codeTypeList.clear();
        codeNameList.clear();

        // Call order fixes the wheel order: qr_code at 0, pdf147 at 1, data_matrix at 2, aztec at
        // 3.
        addCodeType(codeTypeList, codeNameList, QrCodeEncodingType.qr_code);
        addCodeType(codeTypeList, codeNameList, QrCodeEncodingType.pdf147);
        addCodeType(codeTypeList, codeNameList, QrCodeEncodingType.data_matrix);
        addCodeType(codeTypeList, codeNameList, QrCodeEncodingType.aztec);
    }

    /**
     * Value and name are appended together, so both lists grow at the same index; the picker
     * relies on that alignment.
     */
    public static void addCodeType(List<Integer> codeTypeList, List<String> codeNameList, QrCodeEncodingType codeType) {
        codeTypeList.add(codeType.getValue());
        codeNameList.add(codeType.getName());
    }

    // 显示编码类型选择对话框
    public static void showCodeTypePickerDialog(Context context,
                                                List<String> codeNameList,
                                                List<Integer> codeTypeList,
                                                TextView textCodeType,
                                                ViewParamsBean paramsBean,
                                                TextView textContent,
                                                QrCodeGenerationListener QrCodeGenerationListener
    ) {
        BottomDialog typePickerDialog = new BottomDialog(context);
        typePickerDialog.setContentView(com.talranex.app.common.R.layout.dialog_wheel);

        PickerView mPickerViewCodeType = (PickerView) typePickerDialog.findViewById(com.talranex.app.common.R.id.pickerview);
        mPickerViewCodeType.setData(codeNameList);
        // Min and max sizes are equal, so every wheel item draws at 16sp whatever its distance
        // from the centre.
        mPickerViewCodeType.setMinTextSize(DensityUtils.sp2px(16.0F));
        mPickerViewCodeType.setMaxTextSize(DensityUtils.sp2px(16.0F));
        // indexOf maps the bean's stored type value back to its wheel position; for example, a
        // data_matrix bean opens at position 2 after initCodeTypeList.
        mPickerViewCodeType.setSelected(codeTypeList.indexOf(paramsBean.getCoding()));
        mPickerViewCodeType.setOnSelectListener(position -> {
        });

        typePickerDialog.findViewById(com.talranex.app.common.R.id.btv_cancel).setOnClickListener(v -> typePickerDialog.dismiss());
        typePickerDialog.findViewById(com.talranex.app.common.R.id.btv_sure).setOnClickListener(v -> {
            // One position indexes both lists, which holds only while they were built in step by
            // addCodeType.
            int selectedPos = mPickerViewCodeType.getSelected();
            textCodeType.setText(codeNameList.get(selectedPos));
            int codeType = codeTypeList.get(selectedPos);
            if (QrCodeGenerationListener != null) {
                // A type change resets the content to this sample; the listener runs before the
                // label is updated.
                QrCodeGenerationListener.handleQRCodeGeneration(codeType, "123456");
            }
            BarcodeUtils.updateCodeContent(textContent, "123456");
            typePickerDialog.dismiss();
        });

        typePickerDialog.show();
    }

    // 确认二维码内容修改
    public static void onConfirmClick(Context context,
                                      EditMainLayout mEditMainLayout,
                                      ViewParamsBean mParamsBean,
                                      TextView textContent,
                                      EditText etContent,
                                      QrCodeUpdater qrCodeUpdater) {
        // The code type is read from the bean, so validation uses the type last chosen in the
        // picker.
        String inputContent = etContent.getText().toString();
        int codeType = mParamsBean.getCoding();

        Logger.d("二维码点击确定获取输入内容:" + inputContent);
        // Empty or whitespace-only input shows a prompt, hides the keyboard and returns without
        // touching the bean or the label.
        if (StringUtils.isAllBlank(inputContent)) {
            ToastUtils.show(R.string.account_input_content);
            KeyboardUtils.hideSoftInput(etContent);
            return;
        }

        // If the content is rejected for this type, only a toast is shown; the bean and preview
        // stay unchanged, and the keyboard is still hidden below.
        if (UrlUtils.isQrCodeSuccess(codeType, inputContent)) {
            // The comparison runs before the updater, because updateQrCode writes the new text
            // into the bean; comparing after that step would always report "same".
            boolean isSame = StringUtils.equals(inputContent, mParamsBean.getContentText());
            boolean isChange = !isSame;
            BarcodeUtils.updateCodeContent(textContent, inputContent);

            if (qrCodeUpdater != null) {
                qrCodeUpdater.updateQrCode(context, inputContent);
            }

            Logger.d("内容变更:" + isChange);

            // Changed text drops the Excel column binding: index -1 and blank names. Blank names
            // make handleExcelBindingUI open on the content tab next time.
            if (!isSame) {
                mParamsBean.setBindExcelColumnIdx(-1);
                mParamsBean.setBindExcelFileName("");
                mParamsBean.setBindExcelColumnName("");

                // The layout-wide Excel binding is released only when existExcelViewParamsItem
                // reports no remaining Excel-bound item.
                if (!mEditMainLayout.existExcelViewParamsItem()) {
                    mEditMainLayout.unBindExcel();
                }
            }
        } else {
            ToastUtils.show(R.string.str_input_inconsistent);
        }

        // Reached on both the accepted and rejected paths.
        KeyboardUtils.hideSoftInput(etContent);
    }

    // 更新二维码视图
    public static void updateQrCode(Context context, EditMainLayout mEditMainLayout, String contentText, View viewQrCode, ViewParamsBean paramsBean) {
        // Content is stored first because getFieldContext and createQR2Bitmap both read it from
        // the bean.
        paramsBean.setContentText(contentText);

        String fieldContext = ViewContentManager.getInstance(context).getFieldContext(paramsBean, -1);
        Bitmap bitmap = QrCodeUtil.getInstance().createQR2Bitmap(paramsBean, fieldContext);

        // On a null bitmap the bean already holds the new text, but the image, size and layout are
        // left as they were.
        if (bitmap == null) {
            return;
        }

        // The un-inverted bitmap is kept as the original, so only the displayed copy is inverted
        // when isInColor is set.
        paramsBean.setOriginalPhoto(bitmap);

        if (paramsBean.isInColor()) {
            bitmap = QrCodeUtil.getInstance().invertBitmap(bitmap);
        }
        ImageView imageViewQr = (ImageView) viewQrCode;

        // Height follows the bitmap's aspect ratio at the view's fixed width: a 300 px wide view
        // showing a 600x200 bitmap gives scale 0.5 and height 100. The int cast truncates.
        float scaleF = ((float) imageViewQr.getLayoutParams().width / bitmap.getWidth());
        imageViewQr.getLayoutParams().height = (int) (bitmap.getHeight() * scaleF);
        imageViewQr.setImageBitmap(bitmap);

        // The computed pixel size is saved so the bean matches what is on screen.
        paramsBean.setViewWidth(imageViewQr.getLayoutParams().width);
        paramsBean.setViewHeight(imageViewQr.getLayoutParams().height);
        // Only pdf147 locks the aspect ratio; every other type clears the flag.
        paramsBean.setNeedKeepAspectRatio(paramsBean.getCoding() == QrCodeEncodingType.pdf147.getValue());

        // The layout first takes the new params for this view, then records the edit.
        mEditMainLayout.updateCheckViewParams(viewQrCode, paramsBean);
        mEditMainLayout.onOperationEdit();
    }


    // 处理excel字段绑定的UI逻辑
    public static void handleExcelBindingUI(Context context,
                                            BottomDialog mDialogIndustry,
                                            EditMainLayout mEditMainLayout,
                                            ViewParamsBean mParamsBean,
                                            EditText etContent,
                                            TabLayout mTabLayout,
                                            LinearLayout llQrContent,
                                            LinearLayout llExcelBinding,
                                            RelativeLayout mRlExcelFileName,
                                            RelativeLayout mRlExcelColumnName,
                                            BaseTextView mTextExcelFileName,
                                            BaseTextView mTextColumnName) {
        // Both the file name and the column name must be non-blank to count as bound. If either is
        // blank the dialog opens on tab 0.
        boolean fileNameBlank = StringUtils.isBlank(mParamsBean.getBindExcelFileName());
        boolean columnNameBlank = StringUtils.isBlank(mParamsBean.getBindExcelColumnName());

        int currentParamsBean = 0;

        if (!fileNameBlank && !columnNameBlank) {
            mTextExcelFileName.setText(mParamsBean.getBindExcelFileName());
            mTextColumnName.setText(mParamsBean.getBindExcelColumnName());
            currentParamsBean = 1;
        }
        // A final copy, so the anonymous listener can capture which tab reflects the existing
        // binding.
        final int boundTab = currentParamsBean;

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tab 0 shows the manual content panel and selects all of its text, so typing
                // replaces it.
                if (position == 0) {
                    // Text is selected from 0 up to the length of the text the EditText currently
                    // holds.
                    etContent.setSelection(0, etContent.getText().length()); // 选中全部文本
                    llQrContent.setVisibility(View.VISIBLE);
                    llExcelBinding.setVisibility(View.GONE);
                } else if (position == 1) {
                    // With a binding, tab 1 just swaps panels. Without one, it hands off to the
                    // layout's file selection (mode 0, index -1) and closes this dialog.
                    if (boundTab != 0) {
                        llQrContent.setVisibility(View.GONE);
                        llExcelBinding.setVisibility(View.VISIBLE);
                    } else {
                        Logger.w("mTabLayout 从此处跳到ExcelFileList UI 选择文件");
                        mEditMainLayout.bindExcelFileOrColumn(0, -1);
                        mDialogIndustry.dismiss();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The listener is registered before this call, so starting on tab 1 runs through
        // onTabSelected and shows the binding panel.
        mTabLayout.getTabAt(currentParamsBean).select();
        // Tapping the file name restarts binding from file selection, the same hand-off as an
        // unbound tab 1.
        mRlExcelFileName.setOnClickListener(v -> {
            Logger.w("mRlExcelFileName 从此处跳到ExcelFileList UI 选择文件");
            mEditMainLayout.bindExcelFileOrColumn(0, -1);
            mDialogIndustry.dismiss();
        });
        mRlExcelColumnName.setOnClickListener(v -> {
            // The current column index is read and passed with mode 1, so column selection
            // receives the existing choice.
            int currentIdx = mParamsBean.getBindExcelColumnIdx();
            Logger.w("mRlExcelColumnName 从此处跳到ExcelBindData UI 选择绑定的列");
            mDialogIndustry.dismiss();
            mEditMainLayout.bindExcelFileOrColumn(1, currentIdx);

            mDialogIndustry.dismiss();
        });

        // Cancelling the dialog hides the keyboard that may have been opened below.
        mDialogIndustry.setOnCancelListener(dialog -> KeyboardUtils.hideSoftInput(etContent));

        // The keyboard is opened only when the dialog starts on the content tab.
        if (currentParamsBean == 0) {
            KeyboardUtils.showSoftInput(etContent);
        }
        mDialogIndustry.show();
    }

    /**
     * Same render path as updateQrCode, but it also writes the code type before building, because
     * createQR2Bitmap reads both values from the bean.
     */
    public static void handleQRCodeGeneration(Context context, ViewParamsBean paramsBean, EditMainLayout mEditMainLayout, int qrCodeType, String fixedContent, View viewQrCode) {
        paramsBean.setContentText(fixedContent);
        paramsBean.setCoding(qrCodeType);
        String fieldContext = ViewContentManager.getInstance(context).getFieldContext(paramsBean, -1);
        Bitmap bitmap = QrCodeUtil.getInstance().createQR2Bitmap(paramsBean, fieldContext);

        // A null bitmap leaves the new content and type in the bean with the old image still
        // shown.
        if (bitmap == null) {
            return;
        }

        paramsBean.setOriginalPhoto(bitmap);

        if (paramsBean.isInColor()) {
            bitmap = QrCodeUtil.getInstance().invertBitmap(bitmap);
        }
        ImageView imageViewQr = (ImageView) viewQrCode;

        float scaleF = ((float) imageViewQr.getLayoutParams().width / bitmap.getWidth());
        imageViewQr.getLayoutParams().height = (int) (bitmap.getHeight() * scaleF);
        imageViewQr.setImageBitmap(bitmap);

        paramsBean.setViewWidth(imageViewQr.getLayoutParams().width);
        paramsBean.setViewHeight(imageViewQr.getLayoutParams().height);

        // Same rule as in updateQrCode: pdf147 alone keeps its aspect ratio when resized.
        if (paramsBean.getCoding() == QrCodeEncodingType.pdf147.getValue()) {
            paramsBean.setNeedKeepAspectRatio(true);
        } else {
            paramsBean.setNeedKeepAspectRatio(false);
        }

        mEditMainLayout.updateCheckViewParams(viewQrCode, paramsBean);
        mEditMainLayout.onOperationEdit();
    }
}
