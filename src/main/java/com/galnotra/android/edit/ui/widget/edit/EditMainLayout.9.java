package com.galnotra.android.edit.ui.widget.edit;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.talranex.app.common.aop.annotation.Statistics;
import com.talranex.data.enums.Ribbon;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.utils.QrCodeUtil;
import com.galnotra.android.edit.ui.widget.DragLayout;
import com.galnotra.android.widget.tableview.TableViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设计版的预览画布
 *
 */
public class EditMainLayout extends RelativeLayout {

    /**
     * 需要显示的item
     */
    public List<View> mViewList;
    public ArrayList<ViewParamsBean> mViewParamList;
    /**
     * 选中的View
     */
    protected HashMap<View, DragLayout> mCheckViewMap = new HashMap<>();

    public DragLayout checkView;

    public RelativeLayout mEditLayout;

    /**
     * 操作记录监听
     */
    public OnEditRecordListener onEditRecordListener;
    /**
     * vip资源状态变化监听
     */
    public OnVipResourceChangeListener onVipResourceCallback;
    /**
     * 图片编辑功能回调监听
     */
    public OnPictureEditListener onPictureEditCallback;
    /**
     * 移除元素回调监听
     */
    public OnRemoveElementCallback onRemoveElementCallback;
    /**
     * 打开excel文件回调监听
     */
    public OnOpenExcelBindCallback onOpenExcelBindCallback;
    /**
     * 已加载excel文件预览
     */
    public OnExcelRenderListener onExcelRenderListener;
    /**
     * 调节字号大小回调监听
     */
    private OnContinuousSizeChangeListener onContinuousSizeChangeListener;
    /**
     * 字号自适应大小回调监听
     */
    private OnAdaptiveFontSizeListener onAdaptiveFontSizeListener;

    private float mScaleLayout;
    /**
     * 一毫米多少像素
     */
    private float mMMValue;
    /**
     * 所在的上下文
     */
    private Context mContext;
    /**
     * 二维条形码工具
     */
    private QrCodeUtil mQRUtil;
    private OnEditLayoutFinishListener mPrintLayoutListener;
    private boolean mOnInitializing;
    private boolean isMultipleChoiceType;
    private OnCancelMultiMode onCancelMultiMode;
    private EditShowLayout mEditShowLayout;
    private OnTouchListener onViewTouchListener;


    public void setOnViewTouchListener(OnTouchListener onViewTouchListener) {
        this.onViewTouchListener = onViewTouchListener;
    }

    public interface OnEditLayoutFinishListener {
        /**
         * 纸张布局完成
         *
         * @param leftPaddingPx  左边距
         * @param topPaddingPx   上边距
         * @param rightPaddingPx 右边距
         * @param paperWidthPx   纸张宽度
         */
        void onPaperLayoutFinish(float leftPaddingPx, float topPaddingPx, float rightPaddingPx,
            float paperWidthPx);

        /**
         * 打印布局完成
         *
         * @param printTopPx 打印区域距离顶部距离
         * @param ribbonPx   色带的宽度
         * @param minTopPx   最小区域距离顶部的距离
         * @param minScrollY 布局可滚动的高度
         */
        void onPrintLayoutFinish(float printTopPx, float ribbonPx, float minTopPx, float minScrollY);

        /**
         * 缩放布局完成
         *
         * @param scaleLayout 缩放值
         */
        void onLayoutScaleFinish(float scaleLayout);
    }


    public interface OnOpenExcelBindCallback {
        void onBindExcelFile();

        void onBindExcelColumn(int column);
    }

    public interface OnPictureEditListener {
        /**
         * 图片编辑
         */
        void onImageEdit(ViewParamsBean viewParamsBean);

        /**
         * 图片扣图
         */
        void onImageMatting(ViewParamsBean viewParamsBean);

        void onImageReplace(ViewParamsBean viewParamsBean);
    }

    public interface OnContinuousSizeChangeListener {
        void onSizeChange(float size);
    }

    /**
     * 字号自适应回调
     */
    public interface OnAdaptiveFontSizeListener {
        void onAdaptiveFontSize(ViewParamsBean viewParamsBean);
    }


    public interface OnVipResourceChangeListener {
        void onVipResourceChange(boolean vipResourceChange);
    }

    public interface OnRemoveElementCallback {
        void OnRemoveElement();
    }

    public interface OnExcelRenderListener {
        void onRender(String dataFilePath, boolean isNeedLock, String notOpenPwd, int[] columnIndexArray);

        void onUnbindExcel();
    }

    public interface OnCancelMultiMode {
        void onCancelMulti();
    }


    @Statistics(4015)
    public void setMirror() {
        // In single-select mode only the checked item is mirrored, and nothing is recorded as an
        // operation when none is checked; in multi-select mode every chosen item is mirrored.
        // onEdit fires in both cases.
        if (!isMultipleChoiceType) {
            if (getCheckViewIndex() != -1) {
                setMirror(getCheckViewIndex());
                onOperationItemMirror();
            }
        } else {
            for (int i = 0; i < mViewParamList.size(); i++) {
                if (mViewParamList.get(i).isChoice()) {
                    setMirror(i);
                }
            }
            onOperationItemMirror();
        }
        onEditRecordListener.onEdit();
    }

    public void setMultipleChoiceType(boolean multipleChoiceType) {
        this.isMultipleChoiceType = multipleChoiceType;
        //切换到多选框的时候  清空单选的选中，或者其他
        removeAllDragView();
        if (multipleChoiceType) {
            unNowView();
        } else {
            //清空打勾
            clearAllChoiceView();
        }
    }

    public void setMultipleLocation(final int location, boolean isInit) {
        // In multi-select mode every chosen barcode gets the new text location and is redrawn; a
        // null bitmap stops the whole method right there, and the following items and the edit
        // callbacks are skipped.
        if (mViewList != null && mViewParamList != null) {
            for (int i = 0; i < mViewList.size(); i++) {
                if (mViewParamList.get(i).isChoice()) {
                    View childView = mViewList.get(i);
                    ViewParamsBean bean = mViewParamList.get(i);

                    if (childView != null && bean.getViewType() == Ribbon.Barcode.getValue()) {

                        bean.setTextLocation(location);
                        Bitmap bitmap = mQRUtil.setQRFont(bean, bean.getContentText(mContext, true));
                        if (bitmap == null) {
                            return;

                        }
                        ((ImageView) childView).setImageBitmap(bitmap);
                    }
                }
            }
            if (!isInit) {
                onOperationEdit();
            }
            onEditRecordListener.onEdit();

        }
        // The current single item is handled on its own after the loop; when both paths run,
        // onEdit fires twice.
        if (isNowView() && getNowParams().getViewType() == Ribbon.Barcode.getValue()) {
            getNowParams().setTextLocation(location);
            Bitmap bitmap = mQRUtil.setQRFont(getNowParams(), getNowParams().getContentText(mContext, true));
            if (bitmap == null) {
                return;
            }
            ((ImageView) getNowView()).setImageBitmap(bitmap);
            // During initialization isInit keeps the change out of the operation record while it
            // is still applied.
            if (!isInit) {
                onOperationEdit();
            }

        }
        onEditRecordListener.onEdit();
    }

    public void setOnAdaptiveFontSizeListener(
        OnAdaptiveFontSizeListener onAdaptiveFontSizeListener) {
        this.onAdaptiveFontSizeListener = onAdaptiveFontSizeListener;
    }

    public void setOnCancelMultiMode(OnCancelMultiMode onCancelMultiMode) {
        this.onCancelMultiMode = onCancelMultiMode;
    }

    public void setOnContinuousSizeChangeListener(
        OnContinuousSizeChangeListener onContinuousSizeChangeListener) {
        this.onContinuousSizeChangeListener = onContinuousSizeChangeListener;
    }

    public void setOnExcelRenderListener(
        OnExcelRenderListener onExcelRenderListener) {
        this.onExcelRenderListener = onExcelRenderListener;
    }


    public void setOnInitializing(boolean onInitializing) {
        mOnInitializing = onInitializing;
    }

    public void setOnOpenExcelBindCallback(
        OnOpenExcelBindCallback onOpenExcelBindCallback) {
        this.onOpenExcelBindCallback = onOpenExcelBindCallback;
    }


    public void setOnPictureEditCallback(
        OnPictureEditListener onPictureEditCallback) {
        this.onPictureEditCallback = onPictureEditCallback;
    }

    public void setOnRemoveElementCallback(
        OnRemoveElementCallback onRemoveElementCallback) {
        this.onRemoveElementCallback = onRemoveElementCallback;
    }

    public void setOnVipResourceStatusCallback(
        OnVipResourceChangeListener onVipResourceCallback) {
        this.onVipResourceCallback = onVipResourceCallback;
    }

    /**
     * @param printLayoutListener 节点坐标返回监听
     */
    public void setPrintLayoutListener(OnEditLayoutFinishListener printLayoutListener) {
        mPrintLayoutListener = printLayoutListener;
    }

    /**
     * 设置右对齐x坐标
     */
    public void setRightAlign(float gap) {
        // Right-aligns items so each right edge lands at gap: a view 120 px wide with gap 500 is
        // placed at x 380. In multi-select mode only chosen items move.
        for (int i = 0; i < mViewList.size(); i++) {
            if (isMultipleChoiceType && !mViewParamList.get(i).isChoice()) {
                continue;
            }
            mViewParamList.get(i).setX((gap - mViewList.get(i).getWidth()));
            mViewList.get(i).setX(mViewParamList.get(i).getX());
            // The checked item's frame is moved as well, so it does not lag behind its view.
            if (i == getCheckViewIndex()) {
                setCheckViewXY();
            }
        }

        onEditRecordListener.onEdit();
    }

    @Statistics(4009)
    public void setRotate() {
        if (!isMultipleChoiceType) {
            // Each rotation is stepped from the item's current angle through calculateFixedAngle;
            // the rotate operation is recorded only when at least one item turned.
            if (getCheckViewIndex() != -1) {
                float fixedAngle = calculateFixedAngle(getNowParams().getRotation());
                setRotate(getCheckViewIndex(), fixedAngle);
                onOperationItemRotate();
            }
        } else {
            List<ViewParamsBean> rotatedList = new ArrayList<>();
            for (int i = 0; i < mViewParamList.size(); i++) {
                ViewParamsBean bean = mViewParamList.get(i);
                if (bean.isChoice()) {
                    setRotate(i, calculateFixedAngle(bean.getRotation()));
                    rotatedList.add(mViewParamList.get(i));
                }
            }
            if (rotatedList.size() > 0) {
                onOperationItemRotate();
            }
        }
        onEditRecordListener.onEdit();
    }

    public void setRulerVisible(boolean isVisible) {
        mEditShowLayout.setRulerVisible(isVisible);
    }

    /**
     * 设置整个布局的缩放,相对于原始比例的缩放
     */
    public void setScaleNormal(float scale) {
        // The stored scale is also passed to tables and to each drag frame, because they redraw at
        // the scaled size rather than only inheriting the canvas transform.
        mScaleLayout = scale;
        setScaleX(scale);
        setScaleY(scale);
        for (View view : mViewList) {
            if (view instanceof TableViewLayout) {
                ((TableViewLayout) view).setScaleNormal(scale);
            }
        }
        for (DragLayout dragLayout : mCheckViewMap.values()) {
            dragLayout.onParentScale(scale);
            dragLayout.refresh();
        }

    }

    /**
     * 设置字体的大小 二维条形码
     */
    public void setSize(int index, float fontSize) {
        // Font size is clamped to the range 2 to 40 before use, so 55 becomes 40 and 0.5 becomes
        // 2; only barcode items store and redraw it, but every call still fires onEdit.
        if (fontSize > 40) {
            fontSize = 40;
        } else if (fontSize < 2) {
            fontSize = 2;
        }
        final ViewParamsBean viewParamsBean = mViewParamList.get(index);
        if (viewParamsBean.getViewType() == Ribbon.Barcode.getValue()) {
            viewParamsBean.setFontSize(fontSize);
            ImageView iv;
            iv = (ImageView) mViewList.get(index);
            Bitmap bitmap = mQRUtil.setQRFont(viewParamsBean, viewParamsBean.getContentText(mContext, true));
            iv.setImageBitmap(bitmap);
        }
        onEditRecordListener.onEdit();
    }

    /**
     * 设置下划线
     */
    public void setUnderLine(int index, boolean isUnderLine) {
        ViewParamsBean viewParamsBean = mViewParamList.get(index);
        // Underline applies only to tables and text items, but the edit is recorded for every
        // type.
        if (viewParamsBean.getViewType() == Ribbon.Table.getValue()
            || viewParamsBean.isViewTypeTextWithDefault()) {
            viewParamsBean.setUnderLine(isUnderLine);
            ((EditTextView) mViewList.get(index)).setUnderLine(isUnderLine);
        }
        onOperationEdit();
        onEditRecordListener.onEdit();
    }


    /**
     * 设置宽高
     */
    public void setViewWH(int index, float width, float height) {
        // The minimum edge is 2 mm in pixels; with mMMValue of 8 px per mm that is 16 px, and a
        // smaller width or height is raised to it, truncated to a whole pixel.
        float minSize = FloatMath.multiply(2.0F, mMMValue);
        // Returns when the index is negative or isViewNull(index) is false; the size setters below
        // run only when isViewNull(index) is true.
        if (index < 0 || !isViewNull(index)) {
            return;
        }

        if (width < minSize) {
            width = (int) minSize;
        }
        if (height < minSize) {
            height = (int) minSize;
        }
        ViewParamsBean viewParamsBean = mViewParamList.get(index);
        View viewById = mViewList.get(index);
        int viewType = viewParamsBean.getViewType();

        if (viewParamsBean.isViewTypeTextWithDefault()) {
            setTextViewSize(viewParamsBean, viewById, width, height);
            checkAndListenAfterSetSize(index);
        } else if (viewType == Ribbon.Barcode.getValue()) {
            setBarcodeViewSize(viewParamsBean, viewById, width, height);
            checkAndListenAfterSetSize(index);
        } else if (viewType == Ribbon.QrCode.getValue()) {
            setQRCodeViewSize(viewParamsBean, viewById, width, height);
            checkAndListenAfterSetSize(index);

        } else if (viewType == Ribbon.Material.getValue()) {
            setMaterialViewSize(viewParamsBean, viewById, width, height);
            checkAndListenAfterSetSize(index);
        } else if (viewType == Ribbon.Picture.getValue()) {
            setPictureViewSize(viewParamsBean, viewById, width, height);
            checkAndListenAfterSetSize(index);
        } else if (viewType == Ribbon.Frame.getValue()) {
            setFrameViewSize(viewParamsBean, viewById, width, height);
            checkAndListenAfterSetSize(index);
        } else if (viewType == Ribbon.Shape.getValue()) {
            setShapeViewSize(viewParamsBean, viewById, width, height);
            checkAndListenAfterSetSize(index);
        } else if (viewType == Ribbon.Line.getValue()) {
            setLineViewSize(viewParamsBean, viewById, width, height);
            checkAndListenAfterSetSize(index);
        } else if (viewType == Ribbon.Table.getValue()) {
            setTableViewSize(viewParamsBean, viewById, width, height);
            checkAndListenAfterSetSize(index);
        } else {
            // Types not matched above fall back to plain layout params; when the bean keeps its
            // aspect ratio the width is derived from the height, so a height of 100 px with ratio
            // 1.5 gives width 150 px and the passed width is ignored.
            setNormalViewLayoutParams(viewParamsBean, viewById,
                viewParamsBean.isNeedKeepAspectRatio() ? (int) FloatMath
                    .multiply(height, viewParamsBean.getAspectRatio()) : width,
                height);


            checkAndListenAfterSetSize(index);

        }
    }

    /**
     * 设置所有的需要显示itemView的位置
     */
    public void setViewXY(int index, float x, float y) {
        // Out-of-range indexes are ignored, and both the bean and the view are updated, so the
        // saved state and what is shown stay the same.
        if (index < 0 || index >= mViewParamList.size() || index >= mViewList.size() || !isViewNull(
            index)) {
            return;
        }

        mViewParamList.get(index).setX(x);
        mViewParamList.get(index).setY(y);
        mViewList.get(index).setX(x);
        mViewList.get(index).setY(y);
        setCheckViewXY();
        onEditRecordListener.onEdit();
    }


    public void setWordSpace(int index, float wordSpaceMM, boolean isEndEdit) {
        ViewParamsBean viewParamsBean = mViewParamList.get(index);
        // The word space is given in millimetres; it is stored only for text items whose view
        // exists, and recorded as an operation only when isEndEdit is true, so it can update live
        // while dragging without a record for each step.
        if (viewParamsBean.isViewTypeTextWithDefault() && mViewList.size() > index) {
            ((EditTextView) mViewList.get(index)).setWordSpaceMM(wordSpaceMM);
            viewParamsBean.setWordSpace(wordSpaceMM);
        }
        if (isEndEdit) {
            onOperationEdit();
        }
        onEditRecordListener.onEdit();

    }


    /**
     * 全局显示选中的View边框
     */
    public void showCheckView() {

        if (isNowView()) {
            if (isMultipleChoiceType) {
                // In multi-select mode frames are kept for each item and reused. In single-select
                // mode any other frame is removed before a new one is made, and the other tables
                // are deselected.
                if (mCheckViewMap.get(getNowView()) == null) {
                    newCheckView();
                } else {
                    checkView = mCheckViewMap.get(getNowView());

                }
            } else {
                View nowView = getNowView();
                if (mCheckViewMap.get(nowView) == null) {
                    removeAllDragView();
                    newCheckView();
                } else {
                    checkView = mCheckViewMap.get(nowView);
                }
                for (View childView : mViewList) {
                    if (childView != nowView) {
                        if (childView instanceof TableViewLayout) {
                            ((TableViewLayout) childView).onItemSelected(false);
                            dismissTableTextInputDialog();
                        }


                    }
                }
            }
            // The frame takes the item's bounds and rotation and is brought to the front so it can
            // be touched above all items.
            updateNowCheckViewLayout();
            checkView.setRotation(getNowParams().getRotation());
            checkView.setVisibility(VISIBLE);
            checkView.bringToFront();

        }


    }

    public void showTableCheckView(TableViewLayout childView) {
        // Ignores tables that are not part of this canvas, since indexOf would return -1.
        if (childView == null || !mViewList.contains(childView)) {
            return;
        }
        setCheckViewIndex(mViewList.indexOf(childView));
        showCheckView();
        showMenuFormViewType(Ribbon.Table.getValue(), false);

    }

    /**
     * Splits items into chosen and other groups, keeping their relative order within each group,
     * then rebuilds both lists so param and view entries stay at matching indexes. The first list
     * in the rebuilt order is the bottom of the z-order when views are re-added by index, so isUp
     * false puts the chosen items last, on top.
     */
    public void sortByChoice(boolean isUp) {
        if (mViewParamList == null || mViewList == null) {
            return;
        }
        List<ViewParamsBean> multiParamList = new ArrayList<>();
        List<View> multiViewList = new ArrayList<>();
        List<ViewParamsBean> otherParamList = new ArrayList<>();
        List<View> otherViewList = new ArrayList<>();
        for (int i = 0; i < mViewParamList.size(); i++) {
            ViewParamsBean bean = mViewParamList.get(i);
            View view = mViewList.get(i);
            if (bean.isChoice()) {
                multiParamList.add(bean);
                multiViewList.add(view);
            } else {
                otherParamList.add(bean);
                otherViewList.add(view);
            }
        }
        // Both lists are cleared before re-adding, so the param list and the view list must have
        // had the same length; a shorter view list makes get(i) above throw.
        mViewParamList.clear();
        mViewList.clear();
        if (isUp) {
            addBeanIntoList(multiParamList, false);
            addBeanIntoList(otherParamList, false);
            addViewIntoList(multiViewList, false);
            addViewIntoList(otherViewList, false);
        } else {
            addBeanIntoList(otherParamList, false);
            addBeanIntoList(multiParamList, false);
            addViewIntoList(otherViewList, false);
            addViewIntoList(multiViewList, false);
        }
    }

    public void showMenuFormViewType(int viewType) {
        showMenuFormViewType(viewType, false);
    }

    /**
     * 将选中对象移至置顶
     */
    public void topUp() {
        // The group path runs only in multi-select mode with more than one chosen item; otherwise
        // only the current item is moved to the top.
        if (isMultipleChoiceType() && hadChoiceViewMoreThanOne()) {
            sortByChoice(false);
            // Every child is removed and re-added in the new list order, because the order of
            // addView sets which view draws over which.
            mEditLayout.removeAllViews();
            removeAllDragView();
            for (int i = 0; i < mViewList.size(); i++) {
                View view = mViewList.get(i);
                mEditLayout.addView(view);
                ViewParamsBean bean = mViewParamList.get(i);
                if (bean.isChoice()) {
                    //选中的创建
                    DragLayout dragLayout = newCheckView(view, bean);
                    // Each chosen view gets a fresh DragLayout frame, detached from any old parent
                    // before it is added, since a view with a parent cannot be added again.
                    mCheckViewMap.put(view, dragLayout);
                    if (dragLayout.getParent() != null) {
                        ((ViewGroup) dragLayout.getParent()).removeView(dragLayout);
                    }
                    mEditLayout.addView(dragLayout);
                    // Sizing and rotating the frame is posted so it runs after layout, when the
                    // view has a measured size.
                    mEditLayout.post(() -> {
                        dragLayout.setDragLayoutWH();
                        dragLayout.setRotation(view.getRotation());
                        dragLayout.setVisibility(VISIBLE);
                        // Barcode, QR code and tables being moved are raised above the others
                        // together with their frame, so the frame stays tied to its own view.
                        if (bean.getViewType() == Ribbon.Barcode.getValue()
                            || bean.getViewType() == Ribbon.QrCode.getValue()
                            || (view instanceof TableViewLayout && ((TableViewLayout) view)
                            .isMoveCurrentElement())) {
                            view.bringToFront();
                            dragLayout.bringToFront();
                        }
                    });


                } else {
                    // Detaching first keeps addView from throwing if the view is still attached
                    // somewhere.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    mEditLayout.addView(view);

                }
            }


            onOperationMove();
        } else {
            ViewParamsBean nowParams = getNowParams();
            View nowView = getNowView();
            moveViewParamsBean(nowParams, false);
            moveView(nowView, false);

            mEditLayout.removeAllViews();
            removeAllDragView();
            // The old frame is dropped together with all children, and setCheckLastView then picks
            // the selection again.
            checkView = null;
            for (int i = 0; i < mViewList.size(); i++) {
                mEditLayout.addView(mViewList.get(i));

            }
            setCheckLastView();
            onOperationMove();
        }
    }

    /**
     * 解绑Excel
     */
    public void unBindExcel() {
        if (onExcelRenderListener != null) {
            onExcelRenderListener.onUnbindExcel();
        }
    }


}
