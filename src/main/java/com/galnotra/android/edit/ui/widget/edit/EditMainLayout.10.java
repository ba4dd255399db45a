package com.galnotra.android.edit.ui.widget.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talranex.data.Menu;
import com.talranex.data.enums.Ribbon;
import com.talranex.uitils.KeyboardUtils;
import com.talranex.uitils.FloatMath;
import com.google.android.material.tabs.TabLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.edit.ui.bean.EditLayoutElementBorder;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.utils.QrCodeUtil;
import com.galnotra.android.edit.ui.widget.DragLayout;
import com.galnotra.android.widget.tableview.TableViewLayout;
import com.galnotra.android.zhprint.manager.ViewContentManager;
import com.galnotra.android.zhprint.manager.operation.OperationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import Logger3.Logger2;

import util.StringUtils2;

/**
 * 编辑主要显示的控件
 */
public class EditMainLayout extends RelativeLayout {

    private Context mContext;
    private OperationManager mOperationManager;
    public DragLayout checkView;
    public List<View> mViewList;
    public ArrayList<ViewParamsBean> mViewParamList;
    public OnEditRecordListener onEditRecordListener;
    private QrCodeUtil mQRUtil;

    private BottomDialog mBottomDialog;

    private ViewContentManager mEditViewHelper;

    public float mPrintW;
    public float mPrintH;
    public float mPrintX;
    public float mPrintY;
    private float mMMValue;//单位mm
    private MenuComponent mMenuComponent;
    private EditLayoutElementBorder mElementBorder;
    private PaperInfo mPaperInfo;

    private View.OnTouchListener onViewTouchListener;

    public OnOpenExcelBindCallback onOpenExcelBindCallback;

    public interface OnOpenExcelBindCallback {
        /**
         * 跳转到Excel文件选择界面
         */
        void onBindExcelFile();

        /**
         * 跳转到Excel列选择界面
         *
         * @param bindColumnIdx 绑定的列索引
         */
        void onBindExcelColumn(int bindColumnIdx);
    }

    public void unNowView() {
        //如果是表格关闭编辑模式
        View nowView = getNowView();
        // A table leaves item-selection mode and closes its cell input dialog before the general
        // deselect.
        if (nowView != null && nowView instanceof TableViewLayout) {
            ((TableViewLayout) getNowView()).onItemSelected(false);
            dismissTableTextInputDialog();
        }
        if (isNowView() && checkView != null) {
            // An index of -1 marks that nothing is selected.
            setCheckViewIndex(-1);
            checkView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新选中或者设置为当前编辑的控件布局
     *
     * @param mLayout 当前控件外框的layout
     * @param mParams 当前编辑控件的参数
     */
    public void updateCheckViewLayout(DragLayout mLayout, ViewParamsBean mParams) {
        if (mParams == null || mLayout == null) return;
        mLayout.updateFormParamBean(mParams);
    }

    public void updateCheckViewParams() {
        updateCheckViewParams(getNowView(), getNowParams());
    }

    /**
     * 更新Excel内容  通过绑定列索引 {@link ViewParamsBean#getBindExcelColumnIdx() } 依次更新内容
     *
     * @param data        Excel中的数据List
     * @param currentPage 当前页数，用于序列号的增量
     */
    public void updateExcelContent(ArrayList<String> data, int currentPage) {
        ArrayList<ViewParamsBean> viewParamList = getListViewParams();
        ViewParamsBean mTempParams;
        for (int i = 0; i < viewParamList.size(); i++) {
            final int viewType = viewParamList.get(i).getViewType();
            if (viewParamList.get(i).isViewTypeFromBindExcel()) {
                String content = viewParamList.get(i).getContentText();
                final boolean isExit = viewParamList.get(i).getBindExcelColumnIdx() >= 0;
                final boolean isExit2 = !StringUtils.isBlank(viewParamList.get(i).getBindExcelFileName());
                final boolean isExit3 = !StringUtils.isBlank(viewParamList.get(i).getBindExcelColumnName());
                Logger2.d("isExit:" + isExit, "isExit2:" + isExit2, "isExit3:" + isExit3, "content:" + content, "i:" + i, "data:" + Arrays.toString(data.toArray()));
                // All three bind fields must be present: a column index of 0 or more and a
                // non-blank file name and column name. A partial binding only logs a warning and
                // leaves the content unchanged.
                if (viewParamList.get(i).getBindExcelColumnIdx() >= 0 && !StringUtils.isBlank(viewParamList.get(i).getBindExcelFileName()) && !StringUtils.isBlank(viewParamList.get(i).getBindExcelColumnName())) {
                    Logger2.d("列绑定了Excel的" + viewParamList.get(i).getBindExcelColumnIdx(), "i:" + i + "\t\tViewType:" + viewParamList.get(i).getViewType(), "content:" + content);
                    mTempParams = viewParamList.get(i);
                    // Column index i reads data[i + 1], so the row's first cell is skipped and
                    // index 0 maps to the second cell. For example, with a bound index of 2 the
                    // row needs at least 4 entries; the guard idx < size - 1 keeps the +1 read in
                    // range.
                    if (viewParamList.get(i).getBindExcelColumnIdx() < data.size() - 1) {
                        // The original photo is cleared before new text is set, so the view is
                        // rebuilt from the row's content and not from a stale bitmap.
                        mTempParams.setOriginalPhoto(null);
                        Logger2.d("新Content:" + data.get(viewParamList.get(i).getBindExcelColumnIdx() + 1));
                        mTempParams.setContentText(data.get(viewParamList.get(i).getBindExcelColumnIdx() + 1));
                        updateViewFormParams(mTempParams);
                    } else
                        Logger2.w("出现绑定列 大于数据容量" + " ColumnIdx:" + viewParamList.get(i).getBindExcelColumnIdx() + "\t\tdata.size():" + data.size());
                } else Logger2.w("没绑定Excel\t\ti:" + i + "\t\tViewType:" + viewParamList.get(i).getViewType() + "\t\tcontent:" + content);
            } else if (viewType == Ribbon.Serial.getValue()) {
                mTempParams = viewParamList.get(i);
                final long viewTag = mTempParams.getViewTag();
                //加上当前页数的增量
                final String valueStr = StringUtils2.numberAdd(mTempParams.getSerialStartValue(), FloatMath.multiply(mTempParams.getSerialIncrementValue(), currentPage));
                mTempParams.setContentText(mTempParams.getSerialContent(valueStr));
                updateViewFormParams(mTempParams);
            }
        }
    }


    /**
     * 更新菜单组件
     *
     * @param viewType 当前选中控件类型
     */
    public void updateMenuFormViewType(int viewType) {
        Menu mMenu = viewTypeToMenu(viewType);
        mMenuComponent.updateComponent(mMenu);
    }



    /**
     * 更新当前选中的对象 包括位置和大小
     */
    public void updateNowCheckViewLayout() {
        if (!isNowView() || checkView == null) return;
        final ViewParamsBean nowParams = getNowParams();
        updateCheckViewLayout(checkView, nowParams);
    }

    public void updateTableMenu() {
        if (mMenuComponent.isShowing())
            mMenuComponent.updateComponent(Menu.Table);
        else
            mMenuComponent.showMenu(Menu.Table, false);
    }


    /**
     * 更新文本框高度
     */
    public void updateTextViewHeight(int index, float height) {
        ViewGroup.LayoutParams set = mViewList.get(index).getLayoutParams();
        // The float is truncated to whole pixels; index must be valid for mViewList.
        set.height = (int) height;
        mViewList.get(index).setLayoutParams(set);
    }

    /**
     * 更新文本框宽度
     */
    public void updateTextViewWidth(int index, float width) {
        ViewGroup.LayoutParams set = mViewList.get(index).getLayoutParams();
        set.width = (int) width;
        mViewList.get(index).setLayoutParams(set);
    }





    /**
     * @param mParams 通过参数实体更新控件的基本样式
     */
    public void updateViewFormParams(ViewParamsBean mParams) {
        //构建实体更新控件
        final long viewTagSearch = mParams.getViewTag();
        for (View viewSearch : mViewList) {
            Long viewTag = (Long) viewSearch.getTag(com.talranex.app.common.R.id.tag_view_key);
            // The tag is unboxed and compared by value. Every view carrying the same tag is
            // updated, not just the first match.
            if (viewTag != null && viewTag == viewTagSearch) {
                mEditViewHelper.setViewContent(viewSearch, mParams);
            }
        }
    }

    /**
     * 连续打印模式的居中
     *
     * @param mView
     * @param mParams
     */
    public void viewBottomAlignFormContinuous(View mView, ViewParamsBean mParams) {
        if (mViewList == null || mParams == null) return;
        // A bottom of 0 counts as "no existing elements", so the new view starts at mPrintY.
        // Otherwise it is placed 1 mm (mMMValue) below the lowest element.
        float accum = mElementBorder.getBottom();
        float Y = mPrintY;
        float X;
        float space = FloatMath.multiply(1.0f, mMMValue, 4);
        if (accum != 0) {
            Y = FloatMath.add(accum, space);
        }
        // Integer truncation of the half-gap can shift the view left by up to one pixel.
        int pM = (int) ((mPrintW - mParams.getWidth()) / 2);
        X = mPrintX + pM;
        mView.setY(Y);
        mParams.setY(Y);
        mView.setX(X);
        mParams.setX(X);
    }

    /**
     * 所选控件居中对齐。
     */
    public void viewCenterAlign(View mView, ViewParamsBean mParams) {
        // In continuous mode "center" stacks views along the feed direction: after the rightmost
        // element when horizontal, below the lowest when vertical. It centers only across the
        // fixed dimension.
        if (mPaperInfo.isEditOnContinuousMode()) {
            //判断是否居中连打
            if (mPaperInfo.isHorizontalDirection()) {
                viewRightAlignFormContinuous(mView, mParams);
            } else {
                viewBottomAlignFormContinuous(mView, mParams);
            }
        } else {
            int pM = (int) ((mPrintW - mParams.getWidth()) / 2);
            int pM1 = (int) ((mPrintH - mParams.getHeight()) / 2);
            //居中
            float X = mPrintX + pM;
            float Y = mPrintY + pM1;
            mView.setX(X);
            mView.setY(Y);
            mParams.setX(X);
            mParams.setY(Y);
        }
    }

    /**
     * 连续打印模式的右对齐控件
     */
    public void viewRightAlignFormContinuous(View mView, ViewParamsBean mParams) {
        if (mViewList == null || mParams == null) return;
        //获取已有控件的右边界，存在时排在其后
        final float right = mElementBorder.getRight();
        float X = mPrintX;
        float space = FloatMath.multiply(1.0f, mMMValue, 4);
        // A right edge of 0 is treated as an empty layout. An element ending exactly at x = 0
        // would be treated the same way.
        if (right != 0) {
            X = FloatMath.add(right, space);
        }
        int pM1 = (int) ((mPrintH - mParams.getHeight()) / 2);
        float Y = mPrintY + pM1;
        mView.setX(X);
        mParams.setX(X);
        mView.setY(Y);
        mParams.setY(Y);
    }

    public Menu viewTypeToMenu(int type) {
        Menu mMenu;
        if (Ribbon.Barcode.getValue() == type)
            mMenu = Menu.Barcode;
        else if (Ribbon.QrCode.getValue() == type)
            mMenu = Menu.QrCode;
        else if (Ribbon.Text.getValue() == type)
            mMenu = Menu.Text;
        else if (Ribbon.Time.getValue() == type)
            mMenu = Menu.Time;
        else if (Ribbon.Frame.getValue() == type)
            mMenu = Menu.Frame;
        else if (Ribbon.Picture.getValue() == type)
            mMenu = Menu.Picture;
        else if (Ribbon.Material.getValue() == type)
            mMenu = Menu.Logo;
        else if (Ribbon.Shape.getValue() == type)
            mMenu = Menu.Shape;
        else if (Ribbon.Line.getValue() == type)
            mMenu = Menu.Line;
        else if (Ribbon.Serial.getValue() == type)
            mMenu = Menu.Serial;
        else if (Ribbon.Table.getValue() == type)
            mMenu = Menu.Table;
        else mMenu = Menu.Default;
        return mMenu;
    }

    /**
     * The singletons are fetched before init(), which may depend on them.
     */
    public EditMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mOperationManager = OperationManager.getInstance();
        mQRUtil = QrCodeUtil.getInstance();
        mEditViewHelper = ViewContentManager.getInstance(mContext);
        init();
    }

    /**
     * A view is selectable only when it has the check attribute and is unlocked; in every other
     * case it is removed from the choose list.
     */
    private void addAndCheckViewIntoChooseList(View mView, boolean isCheckAttribute, boolean isLock) {
        if (isCheckAttribute) {
            if (isLock) {
                removeViewFromChooseList(mView);
            } else addViewIntoChooseList(mView);
        } else removeViewFromChooseList(mView);
    }

    //添加控件到画布
    private void insertBeanAndViewIntoEditor(ViewParamsBean params, View mView, boolean inFront) {
        if (onViewTouchListener != null) {
            mView.setOnTouchListener(onViewTouchListener);
        }
        // When inFront is true, the view is inserted at index 0 in the layout, the view list and
        // the bean list alike. This keeps mViewList and mViewParamList index-aligned, which
        // setMirror and the update methods depend on.
        if (inFront) {
            addViewIntoLayout(mView, 0);
            addViewIntoList(mView, 0);
            addBeanIntoList(params, 0);
        } else {
            addViewIntoLayout(mView);
            addViewIntoList(mView);
            addBeanIntoList(params);
        }

        // The selection is reset to just the new view before the edit is recorded.
        clearMultChooseViewList();
        addViewIntoChooseList(mView);
        onEditRecordListener.onEdit();
    }

    //添加图片控件的setmirror
    private void setMirror(int index) {
        View mView = mViewList.get(index);
        ViewParamsBean params = mViewParamList.get(index);
        if (mView != null) {
            // The current mirror flag is inverted; scaleX -1 draws the view mirrored.
            boolean tmp = !params.isMirrorHorizontal();
            mView.setScaleX(tmp ? -1 : 1);
            final int viewType = params.getViewType();
            // Only pictures also get their bitmap flipped, so the stored image matches the
            // on-screen mirror.
            if (viewType == Ribbon.Picture.getValue()) {
                Bitmap mBitmap = params.getOriginalPhoto();
                if (mBitmap != null) {
                    mBitmap = mirrorBitmap(mBitmap);
                    params.setOriginalPhoto(mBitmap);
                }
            }
            // The flag is saved after the bitmap flip, so each call toggles the state exactly
            // once.
            params.setMirrorHorizontal(tmp);
        }
        onEditRecordListener.onEdit();
    }

    private void showInputTextDialog(final String content, final onInputConfirmCallback mCallback) {
        // A second call while the dialog is already showing is ignored, so two input dialogs never
        // stack.
        if (mBottomDialog != null && mBottomDialog.isShowing()) {
            return;
        }
        mBottomDialog = new BottomDialog(getContext());
        mBottomDialog.setContentView(com.talranex.app.common.R.layout.dialog_input_inch4_text);
        final EditText editText = mBottomDialog.findViewById(com.talranex.app.common.R.id.inputEditText);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString(); //对当前数据的操作
                int editLength = editable.length();
                // Input is capped at 1500 characters. Calling setText inside onTextChanged
                // re-enters this watcher, but the truncated text is exactly 1500 long, so the
                // recursion stops.
                if (editLength > 1500) {
                    Toast.makeText(getEditContext(EditMainLayout.this), getEditContext(EditMainLayout.this).getString(com.talranex.resources.R.string.string_input_upper_limit), Toast.LENGTH_SHORT).show();
                    editText.setText(s.subSequence(0, 1500));
                    editText.setSelection(1500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        String tempStr = mContext.getString(com.talranex.resources.R.string.str_double_click_to_edit_text);
        // The placeholder string counts as empty, so it is not prefilled for editing.
        if (!StringUtils.isEmpty(content) && !content.equals(tempStr)) {
            editText.setText(content);
            editText.setSelection(0, content.length());
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        TabLayout mTabLayout = mBottomDialog.findViewById(com.talranex.app.common.R.id.act_vip_point_tab_layout);

        LinearLayout mInputPanel = mBottomDialog.findViewById(com.talranex.app.common.R.id.input_panel);
        LinearLayout mInputExcelPanel = mBottomDialog.findViewById(com.talranex.app.common.R.id.input_excel_panel);

        final RelativeLayout mRlExcelFileName = mBottomDialog.findViewById(com.talranex.app.common.R.id.rl_excel_file_name);
        final RelativeLayout mRlExcelColumnName = mBottomDialog.findViewById(com.talranex.app.common.R.id.rl_excel_column_name);

        final TextView mTvExcelFileName = (BaseTextView) mBottomDialog.findViewById(com.talranex.app.common.R.id.text_excel_file_name);
        final TextView mTvExcelColumnName = (BaseTextView) mBottomDialog.findViewById(com.talranex.app.common.R.id.text_column_name);


        //数据源是否存在BindExcelFileName和ColumnName
        final boolean isComplete = !StringUtils.isBlank(this.getNowParams().getBindExcelFileName())
                && !StringUtils.isBlank(this.getNowParams().getBindExcelColumnName());

        //初始化选中ExcelBind UI
        int mTabLayoutIndex = 0; //默认选中输入栏
        if (isComplete) {
            mTabLayoutIndex = 1; //切换到选择列UI
            mTvExcelFileName.setText(this.getNowParams().getBindExcelFileName());
            mTvExcelColumnName.setText(this.getNowParams().getBindExcelColumnName());
        }
        final int select = mTabLayoutIndex;

        // tab切换
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                if (tabPosition == 0) {
                    // content may be null here; the prefill above guards against it, but this path
                    // does not.
                    editText.setText(content);
                    editText.setSelection(0, content.length());
                    mInputPanel.setVisibility(View.VISIBLE);
                    mInputExcelPanel.setVisibility(View.GONE);
                } else if (tabPosition == 1) {
                    // 切换至Excel UI时 如果没绑定（选择好ColumnName ExcelFileName 等参数）则直接触发选择Excel文件UI 否则显示Excel绑定面板
                    if (select == 1) {
                        mInputPanel.setVisibility(View.GONE);
                        mInputExcelPanel.setVisibility(View.VISIBLE);
                    } else { //直接触发选择文件UI
                        Logger2.w("mTabLayout 从此处跳到ExcelFileList UI 选择文件");
                        getBottomDialog(EditMainLayout.this).dismiss();
                        bindExcelFileOrColumn(0, -1);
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
        // Selecting the tab runs the listener above, so the panel visibility is set by the same
        // code used for user taps.
        mTabLayout.getTabAt(mTabLayoutIndex).select();


        mRlExcelFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.w("mRlExcelFileName 从此处跳到ExcelFileList UI 选择文件");
                //跳转到Excel文件UI
                if (onOpenExcelBindCallback != null) {
                    onOpenExcelBindCallback.onBindExcelFile();
                    // The dialog is dismissed only when a callback is registered; without one, the
                    // click does nothing.
                    getBottomDialog(EditMainLayout.this).dismiss();
                }
            }
        });
        mRlExcelColumnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到Excel列UI
                Logger2.w("mRlExcelColumnName 从此处跳到ExcelBindData UI 选择绑定的列");
                if (onOpenExcelBindCallback != null) {
                    // -1 is passed when there is no current params, meaning no bound column.
                    onOpenExcelBindCallback.onBindExcelColumn(getNowParams() == null ? -1 : getNowParams().getBindExcelColumnIdx());
                    getBottomDialog(EditMainLayout.this).dismiss();
                }
            }
        });

        mBottomDialog.findViewById(com.talranex.app.common.R.id.inputEditConfirm).setOnClickListener(v -> confirmInputText(mCallback, editText, v));
        // Cancel and dismiss both clear the double-click state and hide the keyboard, so closing
        // by back or by code leaves the same state.
        mBottomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setDoubleClick(EditMainLayout.this, false);
                KeyboardUtils.hideSoftInput(getBottomDialog(EditMainLayout.this).getWindow());
            }
        });
        mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setDoubleClick(EditMainLayout.this, false);
                KeyboardUtils.hideSoftInput(getBottomDialog(EditMainLayout.this).getWindow());
            }
        });

        // The keyboard is raised only when the text tab opens first; the Excel panel has no text
        // field to type into.
        if (mTabLayoutIndex == 0) {
            KeyboardUtils.showSoftInput(editText);
        }
        mBottomDialog.show();
    }


    public interface onInputConfirmCallback {
        void onInputConfirm(String value);
    }

}
