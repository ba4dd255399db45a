/*
 * Lets the user edit a piece of content and choose to return it as plain text, as a barcode or as
 * a 2D code of a chosen encoding, then hands that choice back to the caller as an activity result.
 * initView reads the passed content, view type and code type, builds the tab titles and the paired
 * name and type lists, wires the adapter and listeners, and then restores the passed selection.
 * All three tabs share one grid adapter whose data is swapped by changeAdapterData, which also
 * keeps mViewType in step with the tab and resets mCodeType. An encoding is accepted only when
 * UrlUtils reports that the current content fits it. The confirm button returns the content,
 * mViewType and mCodeType in the launching intent.
 */
package com.galnotra.android.edit.ui.transcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.SelectedItem;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.QrCodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import toast.ToastUtils;

/**
 * 功能：转码功能
 *
 */

public class TranscodeActivity extends BaseActivity {
    /**
     * These extra keys are used both for the launch intent built by createIntent and for the
     * result intent set on confirm, so a caller reads the result back under the same names.
     */
    private static final String PARAMS_TRANS_CONTEXT = "params_trans_context";
    private static final String PARAMS_TRANS_VIEW_TYPE = "params_trans_view_type";
    private static final String PARAMS_TRANS_CODE_TYPE = "params_trans_code_type";

    // view类型,参考Ribbon的value值
    private int mViewType;
    // 转码功能的内容
    private String mContextStr = "";
    // code解析类型
    private int mCodeType;
    // 顶部tab的标题
    private String[] mTitles;

    /**
     * Items for the text tab; nothing in this class adds to it, so the text tab shows an empty
     * grid.
     */
    private List<SelectedItem> mTextItemList = new ArrayList<>();
    // 条形码选择集合
    private List<SelectedItem> mBarCodeItemList = new ArrayList<>();
    // 条形码选择集合对应的code类型集合
    private final List<Integer> mBarCodeTypeList = new ArrayList<>();

    // 二维码集合
    private List<SelectedItem> mQrCodeItemList = new ArrayList<>();
    // 二维码选择集合对应的code类型集合
    private final List<Integer> mQrCodeTypeList = new ArrayList<>();

    private EditText etContent;
    private SegmentTabLayout mSelectTab;
    private RecyclerView mRCV;
    private TextView mSureTv;
    private BaseQuickAdapter<SelectedItem, BaseViewHolder> mAdapter;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_transcode;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_title_transcode);
    }

    /**
     * 应用传入的参数
     */
    @Override
    public void initView() {
        etContent = findViewById(com.talranex.app.common.R.id.act_trans_context_ed);
        mSelectTab = findViewById(com.talranex.app.common.R.id.act_trans_select_type_tab);
        mRCV = findViewById(com.talranex.app.common.R.id.act_trans_select_value_rcv);
        mSureTv = findViewById(com.talranex.app.common.R.id.act_trans_sure_btn);

        // Each extra is read only when present. A launch through the one-argument createIntent
        // leaves mViewType and mCodeType at their field default of 0, and checkHadViewType then
        // opens the text tab.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(PARAMS_TRANS_CONTEXT)) {
            mContextStr = intent.getStringExtra(PARAMS_TRANS_CONTEXT);
        }
        if (intent != null && intent.hasExtra(PARAMS_TRANS_VIEW_TYPE)) {
            mViewType = intent.getIntExtra(PARAMS_TRANS_VIEW_TYPE, Ribbon.Text.getValue());
        }
        if (intent != null && intent.hasExtra(PARAMS_TRANS_CODE_TYPE)) {
            mCodeType = intent.getIntExtra(PARAMS_TRANS_CODE_TYPE, 0);
        }
        // The text is set before the watcher is attached, so loading the passed content does not
        // run afterTextChanged. That callback calls changeAdapterData, and mAdapter is still null
        // until initAdapter runs.
        etContent.setText(mContextStr);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Input is capped at 1500 characters: pasting 1600 characters shows a toast and
                // cuts the text to its first 1500. setText runs this watcher again, but the second
                // pass sees exactly 1500 and stops; setSelection(1500) keeps the cursor at the end
                // of the cut text.
                if (charSequence.toString().length()>1500){
                    Toast.makeText(mContext, mContext.getString(com.talranex.resources.R.string.string_input_upper_limit), Toast.LENGTH_SHORT).show();
                    etContent.setText(charSequence.subSequence(0,1500));
                    etContent.setSelection(1500);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // mContextStr keeps the trimmed text, which is what UrlUtils checks encodings
                // against and what a code type returns. Because mCodeType is also reset here, an
                // encoding chosen for the old content can never be returned with the new content.
                mContextStr = editable.toString().trim();
                // 内容变动后切回文本页
                mSelectTab.setCurrentTab(0);
                changeAdapterData(0, mTextItemList);
            }
        });

        // initData must run first, since setTabData reads mTitles and checkHadViewType indexes the
        // lists. checkHadViewType runs last because changeAdapterData needs mAdapter and
        // setCurrentTab needs the tabs already set.
        initData();
        initAdapter();
        initListener();
        mSelectTab.setTabData(this.mTitles);
        // 恢复传入的类型选择
        checkHadViewType();
    }

    /**
     * 添加初始化的数据
     */
    private void initData() {
        // The title order fixes tab indices 0 text, 1 barcode and 2 2D code, which
        // getViewTypeFormIndex and getViewTypeIndexFormValue rely on. The call order below fixes
        // grid positions: Code128 is position 0 and Itf25 position 8 in the barcode tab; qr_code
        // is 0 and aztec 3 in the 2D tab.
        this.mTitles = new String[]{getString(com.talranex.resources.R.string.str_create_text), getString(com.talranex.resources.R.string.str_create_barcode), getString(com.talranex.resources.R.string.str_create_qrcode)};
        // 条形码的信息
        initBarCodeInfoList(BarcodeEncodingType.Code128);
        initBarCodeInfoList(BarcodeEncodingType.Code39);
        initBarCodeInfoList(BarcodeEncodingType.Code93);
        initBarCodeInfoList(BarcodeEncodingType.CodeBar);
        initBarCodeInfoList(BarcodeEncodingType.Ean_8);
        initBarCodeInfoList(BarcodeEncodingType.Ean_13);
        initBarCodeInfoList(BarcodeEncodingType.Upc_a);
        initBarCodeInfoList(BarcodeEncodingType.Upc_e);
        initBarCodeInfoList(BarcodeEncodingType.Itf25);

        // 二维码的信息
        initQrCodeInfoList(QrCodeEncodingType.qr_code);
        initQrCodeInfoList(QrCodeEncodingType.pdf147);
        initQrCodeInfoList(QrCodeEncodingType.data_matrix);
        initQrCodeInfoList(QrCodeEncodingType.aztec);

    }

    /**
     * 初始化适配器参数
     */
    private void initAdapter() {
        // Each cell binds a CheckBox to the item's name and checked flag, so a changed flag only
        // shows on screen after a notify call.
        mAdapter = new BaseQuickAdapter<SelectedItem, BaseViewHolder>(com.talranex.app.common.R.layout.checkbox, new ArrayList<>()) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, SelectedItem item) {
                CheckBox checkBox = baseViewHolder.getView(com.talranex.app.common.R.id.check_text);
                checkBox.setText(item.getItem());
                checkBox.setChecked(item.isChecked());
            }
        };
        mAdapter.setAnimationEnable(true);
        mAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
        mAdapter.setUseEmpty(false);
        // Three cells per row; with no empty view, the empty text tab shows a blank area.
        mRCV.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        mRCV.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The grid position doubles as an index into the matching type list. This holds
                // because the grid shows the item list in the order initData built it.
                SelectedItem item = (SelectedItem) adapter.getItem(position);
                boolean isTranscodeRight = false;
                if (mViewType == Ribbon.Barcode.getValue()) {
                    // Example: on the barcode tab, a click at position 4 checks mContextStr
                    // against the type value of Ean_8.
                    isTranscodeRight = UrlUtils.isCodeTextSuccess(mBarCodeTypeList.get(position), mContextStr);
                } else if (mViewType == Ribbon.QrCode.getValue()) {
                    isTranscodeRight = UrlUtils.isQrCodeSuccess(mQrCodeTypeList.get(position), mContextStr);
                }

                if (isTranscodeRight) {
                    setCheck(position);
                } else {
                    ToastUtils.show(com.talranex.resources.R.string.str_transcode_diff_type);
                    // On a mismatch only the clicked item is unchecked. An earlier valid choice
                    // keeps its check and mCodeType, so confirm still returns that earlier
                    // encoding.
                    item.setChecked(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });


    }

    /**
     * 初始化条形码的选择集合
     *
     * @param type 条形码的类型
     */
    private void initBarCodeInfoList(BarcodeEncodingType type) {
        // Names and type values are added in pairs, so index i of the item list and of the type
        // list describe the same encoding. Adding to one list without the other would shift every
        // later position.
        mBarCodeItemList.add(new SelectedItem(type.getName(), false));
        mBarCodeTypeList.add(type.getValue());
    }

    /**
     * 初始化二维码的选择集合
     *
     * @param type 二维码的类型
     */
    private void initQrCodeInfoList(QrCodeEncodingType type) {
        mQrCodeItemList.add(new SelectedItem(type.getName(), false));
        mQrCodeTypeList.add(type.getValue());
    }

    /**
     * 初始化onclick事件点击以及添加
     */
    private void initListener() {
        // Each tab switch clears the checks in all three lists and resets mCodeType through
        // changeAdapterData, so a choice never carries over between tabs. onTabReselect does
        // nothing, so tapping the current tab keeps the selection.
        mSelectTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                switch (i) {
                    case 0:
                        clearCheckStatus();
                        changeAdapterData(0, mTextItemList);
                        break;
                    case 1:
                        clearCheckStatus();
                        changeAdapterData(1, mBarCodeItemList);
                        break;
                    case 2:
                        clearCheckStatus();
                        changeAdapterData(2, mQrCodeItemList);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 注意判断条件是否为 条码类型
                if (checkSelectResult()) {
                    // The emptiness check uses the trimmed text. Text is returned as typed; a code
                    // type returns the content its choice was checked against.
                    if (etContent == null || TextUtils.isEmpty(etContent.getText().toString().trim())) {
                        showMsg(com.talranex.resources.R.string.xb_Norecording);
                    } else {
                        // The launching intent is reused as the result, so any other extras the
                        // caller put in it come back too, with these three keys overwritten.
                        Intent intent = getIntent();
                        intent.putExtra(PARAMS_TRANS_CONTEXT, mViewType == Ribbon.Text.getValue() ? etContent.getText().toString() : mContextStr);
                        intent.putExtra(PARAMS_TRANS_VIEW_TYPE, mViewType);
                        intent.putExtra(PARAMS_TRANS_CODE_TYPE, mCodeType);
                        setResult(Activity.RESULT_OK, intent);
                        TranscodeActivity.this.finish();
                    }
                }
            }
        });
    }

    /**
     * 清除列表的选择状态
     */
    private void clearCheckStatus() {
        // Clears the checks in all three lists, not just the one on screen, so after setCheck at
        // most one item across all tabs is checked.
        for (SelectedItem item : mTextItemList) {
            item.setChecked(false);
        }
        for (SelectedItem item : mBarCodeItemList) {
            item.setChecked(false);
        }
        for (SelectedItem item : mQrCodeItemList) {
            item.setChecked(false);
        }
    }

    /**
     * 选择点击
     *
     * @param position 点击的位置
     */
    private void setCheck(int position) {
        // Clearing first means the toggle below always ends in checked, so clicking the selected
        // item again keeps it selected instead of deselecting it. The type value at the same
        // position then becomes mCodeType; on the text tab mCodeType is set to 0.
        clearCheckStatus();
        SelectedItem item = mAdapter.getItem(position);
        item.setChecked(!item.isChecked());
        if (mViewType == Ribbon.Text.getValue()) {
            mCodeType = 0;
        } else if (mViewType == Ribbon.Barcode.getValue()) {
            mCodeType = mBarCodeTypeList.get(position);
        } else if (mViewType == Ribbon.QrCode.getValue()) {
            mCodeType = mQrCodeTypeList.get(position);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 改变adapter的数据
     *
     * @param index 类型
     * @param list  数据
     */
    private void changeAdapterData(int index, List<SelectedItem> list) {
        // Called on every tab change. The index maps to a view type, and mCodeType returns to 0 so
        // nothing counts as chosen until a valid click. Checked flags are left alone, which lets
        // checkHadViewType set one before calling this.
        mViewType = getViewTypeFormIndex(index);
        mCodeType = 0;
        mAdapter.setList(list);
    }

    /**
     * 根据tab的index 获取传入items的viewType
     *
     * @param index tab的位置
     * @return 对应的viewType
     */
    private int getViewTypeFormIndex(int index) {
        // Index 1 gives Barcode and 2 gives QrCode; 0 or any other index falls back to Text.
        int viewType = Ribbon.Text.getValue();
        if (index == 1) {
            viewType = Ribbon.Barcode.getValue();
        } else if (index == 2) {
            viewType = Ribbon.QrCode.getValue();
        }
        return viewType;
    }

    /**
     * 通过除去文本后的viewType 获取 tab的index
     *
     * @param viewType view类型
     * @return tab的位置
     */
    private int getViewTypeIndexFormValue(int viewType) {
        // The inverse of getViewTypeFormIndex: Barcode maps to 1 and QrCode to 2, while Text or
        // any other value maps to 0.
        int index = 0;
        if (viewType == Ribbon.Barcode.getValue()) {
            index = 1;
        } else if (viewType == Ribbon.QrCode.getValue()) {
            index = 2;
        }
        return index;
    }


    /**
     * 获取选择item的结果
     *
     * @return 如果选择结果为文本 或者 代码类型，返回true
     */
    private boolean checkSelectResult() {
        // A view type of 0 or less asks the user to pick a type first. A code view type with
        // mCodeType 0 or less means no valid encoding was clicked. Text passes as soon as its view
        // type is positive. Example: the barcode tab with no click returns false and shows the
        // select-right toast.
        if (mViewType > 0) {
            if (mViewType != Ribbon.Text.getValue() && mCodeType <= 0) {
                toastMsg(com.talranex.resources.R.string.str_select_code_type_right);
            } else {
                return true;
            }
        } else {
            toastMsg(com.talranex.resources.R.string.str_select_code_type_first);
        }
        return false;
    }

    /**
     * 跳转到传入的viewType页，并默认选中对应的元素
     */
    private void checkHadViewType() {
        // A code type above 0 with a non-text view type restores that tab and checks the matching
        // item; otherwise the text tab is shown.
        if (mViewType != Ribbon.Text.getValue() && mCodeType > 0) {
            int index = getViewTypeIndexFormValue(mViewType);
            mSelectTab.setCurrentTab(index);
            // changeAdapterData resets mCodeType to 0, so the passed value is saved here and put
            // back after the grid is filled.
            int oldCodeValue = mCodeType;
            if (index == 1) {
                // The passed code type must be one of the values added in initData; otherwise
                // indexOf returns -1 and get throws.
                int selectPosition = mBarCodeTypeList.indexOf(oldCodeValue);
                SelectedItem selectedItem = mBarCodeItemList.get(selectPosition);
                selectedItem.setChecked(true);
                changeAdapterData(1, mBarCodeItemList);
                mCodeType = oldCodeValue;
            } else {
                int selectPosition = mQrCodeTypeList.indexOf(oldCodeValue);
                SelectedItem selectedItem = mQrCodeItemList.get(selectPosition);
                selectedItem.setChecked(true);
                changeAdapterData(2, mQrCodeItemList);
                mCodeType = oldCodeValue;
            }
        } else {
            changeAdapterData(0, mTextItemList);
        }
    }

    /**
     * Launches with content only, so the activity opens on the text tab.
     */
    public static Intent createIntent(Context context, @NotNull String transValue) {
        Intent intent = new Intent(context, TranscodeActivity.class);
        intent.putExtra(PARAMS_TRANS_CONTEXT, transValue);
        return intent;
    }

    /**
     * Launches with content plus a view type and code type in the same form this activity returns,
     * so it reopens with that tab shown and that encoding checked.
     */
    public static Intent createIntent(Context context, @NotNull String transValue, int viewType, int codeType) {
        Intent intent = new Intent(context, TranscodeActivity.class);
        intent.putExtra(PARAMS_TRANS_CONTEXT, transValue);
        intent.putExtra(PARAMS_TRANS_VIEW_TYPE, viewType);
        intent.putExtra(PARAMS_TRANS_CODE_TYPE, codeType);
        return intent;
    }

}
