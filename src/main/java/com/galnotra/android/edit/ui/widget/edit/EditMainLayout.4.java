package com.galnotra.android.edit.ui.widget.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.talranex.data.Menu;
import com.talranex.data.enums.BarcodeTypePosition;
import com.talranex.data.enums.Ribbon;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.edit.ui.bean.EditLayoutElementBorder;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bean.table.TableItemData;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.excel.ExcelParamManager;
import com.galnotra.android.edit.ui.widget.DragLayout;
import com.galnotra.android.edit.ui.widget.ShapeView;
import com.galnotra.android.widget.tableview.TableItemView;
import com.galnotra.android.widget.tableview.TableViewLayout;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import Logger3.Logger2;
import callback.TableEditListener;

public class EditMainLayout extends RelativeLayout {
    private Context mContext;

    private EditShowLayout mEditShowLayout;

    /**
     *  编辑工作区域
     */
    public RelativeLayout mEditLayout;

    /**
     * 模型参数List
     */
    public ArrayList<ViewParamsBean> mViewParamList;

    /**
     * 视图View的List
     */
    public List<View> mViewList;

    /**
     * 是否多选类型操作
     */
    private boolean isMultipleChoiceType;

    /**
     * 多选时每个View对应的Drag
     */
    protected HashMap<View, DragLayout> mCheckViewMap = new HashMap<>();

    /**
     * 单选时的Drag
     */
    public DragLayout checkView;

    private EditLayoutElementBorder mElementBorder;
    private MenuComponent mMenuComponent;
    private ViewContentManager mEditViewHelper;

    /**
     * 边框的增大的宽或高.
     */
    private float mIncreaseSize = 0;

    /**
     * 当前编辑的界面的比例尺
     */
    private float mScaleLayout;

    /**
     * 当前的纸张属性
     */
    private PaperInfo mPaperInfo;
    /**
     * 记录当前纸张长度
     * 垂直方向 -- 高
     * 水平方向 -- 宽
     */
    private float mWidth;

    /**
     * 打开Excel绑定View的回调接口
     */
    public interface OnOpenExcelBindCallback {

        void onBindExcelColumn(int bindExcelColumnIdx);

        void onBindExcelFile();
    }

    /**
     * 点击绑定Excel文件或者绑定Excel列的回调
     */
    public OnOpenExcelBindCallback onOpenExcelBindCallback;

    /**
     * 新增视图, 同时加入 ViewParamList、布局和 viewList
      */
    public void addPlaceChild(View childView, ViewParamsBean viewParamsBean) {
        addBeanIntoList(viewParamsBean);
        addViewIntoLayout(childView);
        addViewIntoList(childView);
    }

    /**
     * 绑定Excel文件或者Excel列
     * @param bindExcelColumnType   0 绑定Excel文件, 其他值绑定Excel列
     * @param bindExcelColumnIdx    Excel 文件Bind的 Column位置
     */
    public void bindExcelFileOrColumn(int bindExcelColumnType, int bindExcelColumnIdx) {
        // With no callback registered the request is silently dropped.
        if (onOpenExcelBindCallback != null) {
            if (bindExcelColumnType == 0) {
                onOpenExcelBindCallback.onBindExcelFile();
            } else {
                onOpenExcelBindCallback.onBindExcelColumn(bindExcelColumnIdx);
            }
        }
    }

    /**
     * 改变view类型，不弹框
     * @param bindExcelColumnType              新的View类型
     * @param bindExcelColumnCode              码值
     * @param bindExcelColumnName              列名
     * @param bindExcelColumnIdx     列位置
     * @param contentText            内容文本
     */
    public void changeBindExcelColumn(int bindExcelColumnType, int bindExcelColumnCode, String bindExcelColumnName, int bindExcelColumnIdx, String contentText) {
        ViewParamsBean ViewParamsBean = getNowParams();
        // Does nothing when no element is selected.
        if (ViewParamsBean == null) return;
        // An unchanged type is only logged; the method still goes on and applies the new column
        // binding and size.
        if (bindExcelColumnType == ViewParamsBean.getViewType()) {
            Logger2.d("未改变类型");
        }
        Logger2.w("改变视图类型   bindExcelColumnType:"+bindExcelColumnType+"\t\tnowParams.getViewType():"+ViewParamsBean.getViewType());
        String excelFileName = ViewParamsBean.getBindExcelFileName();
        String columnCoordinate = ExcelParamManager.indexToColumnName(bindExcelColumnIdx);
        // A switch between text and a barcode or QR code cannot reuse the existing view, because
        // text uses EditTextView and codes use ImageView. Every other type change edits the bean
        // in place.
        boolean isTextToCode = (bindExcelColumnType == Ribbon.Barcode.getValue() || bindExcelColumnType == Ribbon.QrCode.getValue()) && ViewParamsBean.getViewType() == Ribbon.Text.getValue();
        boolean isCodeToText = (ViewParamsBean.getViewType() == Ribbon.Barcode.getValue() || ViewParamsBean.getViewType() == Ribbon.QrCode.getValue()) && bindExcelColumnType == Ribbon.Text.getValue();
        if (isTextToCode || isCodeToText) {
            // 文本与一二维码之间切换时, 删除原来的View, 创建新的View添加进去
            if (isTextToCode) {
                Logger2.d("View 类型从文本--->一二维码");
            } else {
                Logger2.d("View 类型从一二维码--->文本");
            }
            // Position is read before delView because the current bean is dropped with its view,
            // and the new element must appear where the old one was.
            float nowParamsX = ViewParamsBean.getX();
            float nowParamsY = ViewParamsBean.getY();
            delView(false);
            // The Excel file name and column coordinate were taken from the old bean above; the
            // fresh bean starts without them and gets them copied over here.
            ViewParamsBean = createViewParamsFromViewType(bindExcelColumnType, "", false);
            ViewParamsBean.setCoding(bindExcelColumnCode);
            ViewParamsBean.setContentText(contentText);
            ViewParamsBean.setBindExcelColumnIdx(bindExcelColumnIdx);
            ViewParamsBean.setBindExcelColumnName(bindExcelColumnName);
            ViewParamsBean.setBindExcelFileName(excelFileName);
            ViewParamsBean.setBindExcelColumCoordinate(columnCoordinate);
            ViewParamsBean.setX(nowParamsX);
            ViewParamsBean.setY(nowParamsY);
            if(bindExcelColumnType == Ribbon.Barcode.getValue()){
                // Default code sizes: barcode 20 x 10 mm, QR code 10 x 10 mm, each turned into
                // layout units by calculateMMValue.
                ViewParamsBean.setWidth(ViewContentManager.getInstance(mContext).calculateMMValue(20));
                ViewParamsBean.setHeight(ViewContentManager.getInstance(mContext).calculateMMValue(10));
                // The old bitmap is cleared so the code image is rebuilt from the new content and
                // coding, not taken from the previous element.
                ViewParamsBean.setOriginalPhoto(null);
                addQR1View(ViewParamsBean, false);
            } else if(bindExcelColumnType == Ribbon.QrCode.getValue()) {
                ViewParamsBean.setWidth(ViewContentManager.getInstance(mContext).calculateMMValue(10));
                ViewParamsBean.setHeight(ViewContentManager.getInstance(mContext).calculateMMValue(10));
                ViewParamsBean.setOriginalPhoto(null);
                addQR2View(ViewParamsBean, false);
            } else {
                // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so text sizes itself to its
                // content instead of keeping the code's fixed millimetre size.
                ViewParamsBean.setWidth(-2);
                ViewParamsBean.setHeight(-2);
                addTextView(ViewParamsBean, false);
            }
            return;
        }

        // An in-place change also drops the cached image, so updateViewFormParams redraws the
        // element from the new bound column.
        ViewParamsBean.setOriginalPhoto(null);
        if (bindExcelColumnType == Ribbon.Barcode.getValue()) {
            // Only barcodes get their human-readable text placed below the bars; QR codes and text
            // keep their current setting.
            ViewParamsBean.setTextLocation(BarcodeTypePosition.below.getValue());
            ViewParamsBean.setWidth(ViewContentManager.getInstance(mContext).calculateMMValue(20));
            ViewParamsBean.setHeight(ViewContentManager.getInstance(mContext).calculateMMValue(10));
        } else if (bindExcelColumnType == Ribbon.QrCode.getValue()) {
            ViewParamsBean.setWidth(ViewContentManager.getInstance(mContext).calculateMMValue(10));
            ViewParamsBean.setHeight(ViewContentManager.getInstance(mContext).calculateMMValue(10));
        } else {
            ViewParamsBean.setWidth(-2);
            ViewParamsBean.setHeight(-2);
        }
        ViewParamsBean.setCoding(bindExcelColumnCode);
        ViewParamsBean.setContentText(contentText);
        ViewParamsBean.setBindExcelColumnIdx(bindExcelColumnIdx);
        ViewParamsBean.setBindExcelColumnName(bindExcelColumnName);
        ViewParamsBean.setBindExcelColumCoordinate(columnCoordinate);
        updateViewFormParams(ViewParamsBean);
    }

    /**
     * 添加文字
     */
    public EditTextView addTextView(ViewParamsBean mParams, boolean isInsertPosition) {
        EditTextView textView = new EditTextView(mContext);
        mEditViewHelper.setPrintTextViewContent(textView, mParams);
        textView.addLayoutChangeListener(mPrintTextChangedCallback);
        textView.addTextSizeChangeListener(mPrintTextAutoSizeCallback);
        // When true, the new view takes the place of the element at the bean's stored position, as
        // in undo or redo; when false it is appended to the end.
        if (isInsertPosition) {
            replaceChildData(mParams, textView, mParams.getPosition());
        } else {
            insertBeanAndViewIntoEditor(mParams, textView);
        }
        return textView;
    }

    /**
     * 添加动态文本
     */
    public EditTextView addSerialView(ViewParamsBean mParams, boolean isInsertPosition) {
        EditTextView textView = new EditTextView(mContext);
        mEditViewHelper.setPrintTextViewContent(textView, mParams);
        textView.addLayoutChangeListener(mPrintTextChangedCallback);
        textView.addTextSizeChangeListener(mPrintTextAutoSizeCallback);

        if (isInsertPosition) {
            replaceChildData(mParams, textView, mParams.getPosition());
        } else {
            insertBeanAndViewIntoEditor(mParams, textView);
        }
        return textView;
    }

    /**
     * 添加图形
     */
    public ShapeView addShapeView(ViewParamsBean mParams, boolean isInsertPosition) {
        ShapeView shapeView = new ShapeView(mContext);
        mEditViewHelper.setShapeViewContent(shapeView, mParams);

        if (isInsertPosition) {
            replaceChildData(mParams, shapeView, mParams.getPosition());
        } else {
            insertBeanAndViewIntoEditor(mParams, shapeView);
        }
        return shapeView;
    }

    /**
     * 添加表格
     */
    public TableViewLayout addTableView(ViewParamsBean mParams, boolean isInsertPosition) {
        TableViewLayout tableView = new TableViewLayout(mContext);
        // The scale is set before the content so the table builds its cells at the current editor
        // scale.
        tableView.setScaleNormal(mScaleLayout);
        mEditViewHelper.setTableViewContent(tableView, mParams);
        //设置监听器获取事件
        tableView.setOnActionListener(new TableEditListener() {

            @Override
            public void onTableSizeChange(float viewWidth, float viewHeight) {
                // Table size changes only reach the bean here; the view itself is not resized by
                // this class.
                mParams.setWidth(viewWidth);
                mParams.setHeight(viewHeight);
            }

            @Override
            public void onTableMerge() {
                updateTableMenu();
                onOperationEdit();
            }

            @Override
            public void onTableSplit() {
                updateTableMenu();
                onOperationEdit();
            }

            @Override
            public void onTableEdit(TableItemView mCurrentView, TableItemData mCurrentItem) {
                invokeShowTableTextInputDialog(EditMainLayout.this, mCurrentView, mCurrentItem, mCurrentItem.getContent());
            }

            @Override
            public void onTableRemove() {
                MenuComponent menuComponent = getMenuComponent(EditMainLayout.this);
                menuComponent.onMenuActionDelete();
            }

            @Override
            public void onSelectTable(TableItemView mCurrentView, TableItemData mCurrentItem) {
                updateTableMenu();
                // An open text input dialog follows the newly selected cell, or closes when no
                // cell is selected.
                if (getTableInputDialog(EditMainLayout.this) != null && getTableInputDialog(EditMainLayout.this).isShowing()) {
                    if (mCurrentView != null && mCurrentItem != null) {
                        invokeShowTableTextInputDialog(EditMainLayout.this, mCurrentView, mCurrentItem, mCurrentItem.getContent());
                    } else {
                        getTableInputDialog(EditMainLayout.this).dismiss();
                    }
                }
            }

            @Override
            public void onRowInsert() {
                // Delayed by 50 ms so the table has laid out its new rows or columns before the
                // menu and selection frame read its size.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTableMenu();
                        updateCheckViewParams();
                    }
                }, 50);
            }

            @Override
            public void onColumnInsert() {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTableMenu();
                        updateCheckViewParams();
                    }
                }, 50);
            }

            @Override
            public void onRowDelete() {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTableMenu();
                        updateCheckViewParams();
                    }
                }, 50);
            }

            @Override
            public void onColumnDelete() {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTableMenu();
                        updateCheckViewParams();
                    }
                }, 50);
            }
        });

        if (isInsertPosition) {
            replaceChildData(mParams, tableView, mParams.getPosition());
        } else {
            insertBeanAndViewIntoEditor(mParams, tableView);
        }
        return tableView;
    }

    /**
     * 添加条形码
     */
    @SuppressLint("ClickableViewAccessibility")
    public View addQR1View(ViewParamsBean mParams, boolean isInsertPosition) {
        ImageView ivContent = new ImageView(mContext);
        mEditViewHelper.setQR1ViewContent(ivContent, mParams);

        if (isInsertPosition) {
            replaceChildData(mParams, ivContent, mParams.getPosition());
        } else {
            insertBeanAndViewIntoEditor(mParams, ivContent);
        }
        return ivContent;
    }

    /**
     * 添加二维码
     */
    public View addQR2View(ViewParamsBean mParams, boolean isInsertPosition) {
        Logger2.d("addQR2View:");
        ImageView ivContent = new ImageView(mContext);
        mEditViewHelper.setQR2ViewContent(ivContent, mParams);

        if (isInsertPosition) {
            replaceChildData(mParams, ivContent, mParams.getPosition());
        } else {
            insertBeanAndViewIntoEditor(mParams, ivContent);
        }
        // Only QR codes refresh the selection frame straight after being added, so the frame
        // matches the image's size.
        updateNowCheckViewLayout();
        return ivContent;
    }

    /**
     * 添加时间
     */
    public EditTextView addTime(ViewParamsBean mParams, boolean isInsertPosition) {
        EditTextView textView = new EditTextView(mContext);
        mEditViewHelper.setPrintTextViewContent(textView, mParams);
        textView.addLayoutChangeListener(mPrintTextChangedCallback);
        textView.addTextSizeChangeListener(mPrintTextAutoSizeCallback);
        if (isInsertPosition) {
            replaceChildData(mParams, textView, mParams.getPosition());
        } else {
            insertBeanAndViewIntoEditor(mParams, textView);
        }
        return textView;
    }

    /**
     * 新增View之后检测View是否在父类中
     */
    public void checkViewBorderAfterAdd() {
        // Posted so the edge check runs after the newly added view has been measured and laid out;
        // run at once, the view would still have no size.
        mEditShowLayout.post(new Runnable() {
            @Override
            public void run() {
                checkViewInParentEdge();
                afterSizeIncrease();
            }
        });
    }

    /**
     * 置顶
     */
    public void bottomUp() {
        // Multi-selection with two or more chosen views: sortByChoice reorders the lists so the
        // chosen views come last, then every view is added again in list order, which raises the
        // chosen ones above the rest.
        if (isMultipleChoiceType() && hadChoiceViewMoreThanOne()) {
            sortByChoice(true);
            mEditLayout.removeAllViews();
            removeAllDragView();
            for (int i = 0; i < mViewList.size(); i++) {
                View view = mViewList.get(i);
                mEditLayout.addView(view);
                ViewParamsBean bean = mViewParamList.get(i);
                if (bean.isChoice()) {
                    // Each chosen view gets a fresh DragLayout. It is detached from any old parent
                    // first, because addView throws when a child already has a parent.
                    DragLayout newCheckView = newCheckView(view, bean);
                    mCheckViewMap.put(view, newCheckView);
                    if (newCheckView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) newCheckView.getParent();
                        parent.removeView(newCheckView);
                    }
                    mEditLayout.addView(newCheckView);
                    // Posted so the drag frame is placed against the view's size after it has been
                    // laid out again.
                    mEditLayout.post(() -> layoutBottomUpChild(view, bean, newCheckView));
                } else {
                    if(view.getParent()!=null){
                        ViewGroup parent = (ViewGroup) view.getParent();
                        parent.removeView(view);
                    }
                    mEditLayout.addView(view);
                }
            }
            onOperationMove();
        } else {
            // Single-selection path: the current bean and view move to the end of their lists
            // together, keeping both lists aligned, and the layout is rebuilt from mViewList.
            ViewParamsBean leaveParamsBean = getNowParams();
            View leaveView = getNowView();
            moveViewParamsBean(leaveParamsBean, true);
            moveView(leaveView, true);
            mEditLayout.removeAllViews();
            removeAllDragView();
            // The old drag frame was removed along with all views, so the reference is cleared
            // before setCheckFirstView chooses a selection again.
            checkView = null;

            for (int i = 0; i < mViewList.size(); i++) {
                View addChildView = mViewList.get(i);
                mEditLayout.addView(addChildView);
            }
            setCheckFirstView();
            onOperationMove();
        }
    }

    public void afterSizeIncrease(){

        // Zero or negative means no pending enlargement, so the layout keeps its current size and
        // position.
        if (mIncreaseSize > 0) {
            ViewGroup.LayoutParams vlp = getLayoutParams();
            int lastWidth = vlp.width;
            int lastHeight = vlp.height;

            getPivotX();
            getPivotY();

            // mIncreaseSize is the target length along the paper direction; mWidth holds the
            // current length. The layout is resized only when they differ, e.g. 600 against 500
            // gives a difference of 100, so the width (horizontal paper) or height (vertical
            // paper) becomes 600.
            float diffWidth = FloatMath.subtract(mIncreaseSize, mWidth);
            if (diffWidth != 0) {
                if (mPaperInfo.isHorizontalDirection()) {
                    vlp.width = (int) mIncreaseSize;
                } else {
                    vlp.height = (int) mIncreaseSize;
                }
            }
            setLayoutParams(vlp);
            // Reset so the same enlargement is applied once; a later call does nothing until
            // changeViewFormSize or another setter stores a new positive size.
            mIncreaseSize = 0;

            // 以中心为基准平移, 抵消宽高变化
            diffWidth = (lastWidth - vlp.width) / 2f;
            float diffHeight = (lastHeight - vlp.height) / 2f;

            setX(getX() + diffWidth);
            setY(getY() + diffHeight);
        }
    }

    public void alignBottom() {
        if (isMultipleChoiceType() && hadChoiceViewMoreThanOne()) {
            alignBottomWithMultipleView();
        } else {
            alignBottomWithSingleView();
        }
    }

    public void alignHorizontalCenter() {
        if (isMultipleChoiceType() && hadChoiceViewMoreThanOne()) {
            horizontalCenterWithMultipleView();
        } else {
            horizontalCenterWithSingleView();
        }
    }

    public void alignLeft() {
        if (isMultipleChoiceType() && hadChoiceViewMoreThanOne()) {
            alignLeftWithMultipleView();
        } else {
            alignLeftWithSingleView();
        }
    }

    public void alignRight() {
        if (isMultipleChoiceType() && hadChoiceViewMoreThanOne()) {
            alignRightWithMultipleView();
        } else {
            alignRightWithSingleView();
        }
    }

    public void alignTop() {
        if (isMultipleChoiceType() && hadChoiceViewMoreThanOne()) {
            alignTopWithMultipleView();
        } else {
            alignTopWithSingleView();
        }
    }

    public void alignVerticalCenter() {
        if (isMultipleChoiceType() && hadChoiceViewMoreThanOne()) {
            verticalCenterWithMultipleView();
        } else {
            verticalCenterWithSingleView();
        }
    }

    public void calculateBorderFormElements() {
        // Borders are computed only when the bean and view lists line up one to one; if they do
        // not match, nothing is recomputed.
        if (mViewList.size() == mViewParamList.size()) {
            for (int i = 0; i < mViewList.size(); i++) {
                ViewParamsBean bean = mViewParamList.get(i);
                mElementBorder.calculateBorderFormViewParma(bean);
            }
        }
    }

    /**
     * 根据尺寸计算纸张方向上需要扩展的大小
     */
    public void changeViewFormSize(float size) {
        EditShowLayout editShowLayout = getEditShowLayout();
        // The expansion follows the paper direction: horizontal paper grows in width, vertical
        // paper in height. A result of zero or less passes 0, which clears any earlier
        // enlargement.
        if (mPaperInfo.isHorizontalDirection()) {
            float increaseWidth = editShowLayout.calculateRulerHFormSize(size);
            if (increaseWidth > 0) {
                Logger2.d("EditMainLayout 需要扩展的宽度是：" + increaseWidth);
                handleWidthIncrease(increaseWidth);
            } else {
                handleWidthIncrease(0);
            }
        } else {
            float increaseHeight = editShowLayout.calculateRulerVFormSize(size);
            if (increaseHeight > 0) {
                Logger2.d("EditMainLayout 需要扩展的宽度是：" + increaseHeight);
                handleHeightIncrease(increaseHeight);
            } else {
                handleHeightIncrease(0);
            }
        }
    }

    public void checkMenuCheckState(Menu menu) {
        mMenuComponent.checkMenuCheckState(menu);
    }

    public void addViewIntoList(View view) {
        mViewList.add(view);
    }

    public void addViewIntoLayout(View view) {
        mEditLayout.addView(view);
    }
}
