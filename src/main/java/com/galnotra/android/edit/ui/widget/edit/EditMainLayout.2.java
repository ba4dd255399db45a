package com.galnotra.android.edit.ui.widget.edit;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.talranex.data.devices.Devices;
import com.talranex.data.edit.ShapeViewData;
import com.talranex.data.enums.Ribbon;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.edit.ui.bean.EditLayoutElementBorder;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.utils.QrCodeUtil;
import com.galnotra.android.edit.ui.widget.DragLayout;
import com.galnotra.android.widget.tableview.TableViewLayout;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import printer.DeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import Logger3.Logger2;

import layout.LayoutCalculator;

public class EditMainLayout extends RelativeLayout {

    public float mPrintW, mPrintX;
    private float mMMValue;
    public DragLayout checkView;
    public RelativeLayout mEditLayout;
    public OnEditRecordListener onEditRecordListener;
    public OnEditCheckViewListener onEditCheckViewListener;
    public List<View> mViewList, mMultChooseViewList;//存放元素的list
    public int mDpPx_1;
    public ArrayList<ViewParamsBean> mViewParamList;//存放元素参数的list
    protected HashMap<View, DragLayout> mCheckViewMap = new HashMap<>();
    private LayoutCalculator mLayoutCalculator;
    private EditShowLayout mEditShowLayout;
    private EditPointerLayout mEditPointer;
    private EditLayoutElementBorder mElementBorder;
    private int mCheckViewPadding;//元素边框的内外边距（边线与元素的距离）
    private int editPrintNum;
    private Context mContext;
    private MenuComponent mMenuComponent;
    private View.OnTouchListener onViewTouchListener;
    private ViewContentManager mEditViewHelper;
    private BottomDialog mBottomDialog;

    private QrCodeUtil mQRUtil;
    private static long lastMoveTime;

    public class ViewOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A table that has a selected cell handles its own touches. Touches are always
            // consumed.
            if (v instanceof TableViewLayout) {
                TableViewLayout tableView = (TableViewLayout) v;
                if (!tableView.isHasSelectedShell()) {
                    handleTouchEvent(v, event);
                }
                return true;
            }
            handleTouchEvent(v, event);
            return true;
        }
    }

    public interface onInputConfirmCallback {
        void onInputConfirm(String text);
    }


    private void onOperationItemRotate() {
        addOperation(mViewParamList);
    }

    private void onOperationItemMirror() {
        addOperation(mViewParamList);
    }

    private void onOperationItemLock() {
        addOperation(mViewParamList);
    }

    private void onOperationItemChangeSize() {
        addOperation(mViewParamList);
    }

    /**
     * Works out the difference between the current elements and the given snapshot by view tag:
     * tags only in the current list are deleted, tags only in the snapshot are created, and tags
     * in both are edited. Deletes run before creates, and edits run last on what remains.
     */
    private void handleOperation(List<ViewParamsBean> operationBeanList) {
        if (null == operationBeanList) {
            return;
        }

        if (null == mViewParamList) {
            return;
        }

        List<ViewParamsBean> needDelete, needAdd;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The tag set is rebuilt for every element here, while the pre-N branch builds each
            // set once; both give the same result.
            needDelete = mViewParamList.stream().filter(bean -> !operationBeanList.stream()
                            .map(ViewParamsBean::getViewTag).collect(Collectors.toSet()).contains(bean.getViewTag()))
                    .collect(Collectors.toList());
            needAdd = operationBeanList.stream().filter(bean -> !mViewParamList.stream()
                            .map(ViewParamsBean::getViewTag).collect(Collectors.toSet()).contains(bean.getViewTag()))
                    .collect(Collectors.toList());
        } else {
            Set<Long> set1 = new HashSet<>();
            for (ViewParamsBean bean : mViewParamList) {
                set1.add(bean.getViewTag());
            }
            Set<Long> set2 = new HashSet<>();
            for (ViewParamsBean bean : operationBeanList) {
                set2.add(bean.getViewTag());
            }

            needDelete = new ArrayList<>();
            for (ViewParamsBean bean : mViewParamList) {
                if (!set2.contains(bean.getViewTag())) {
                    needDelete.add(bean);
                }
            }

            needAdd = new ArrayList<>();
            for (ViewParamsBean bean : operationBeanList) {
                if (!set1.contains(bean.getViewTag())) {
                    needAdd.add(bean);
                }
            }
        }


        handleOperationDelete(needDelete);
        handleOperationCreate(needAdd);
        // This removes entries from the caller's list, so after this call operationBeanList holds
        // only the shared tags.
        operationBeanList.removeAll(needAdd);
        operationBeanList.removeAll(needDelete);
        handleOperationEdit(operationBeanList);

        // The last element is selected. An Excel element is skipped by taking the one before it,
        // so a list holding only an Excel element gives index -1, which means no selection.
        if (mViewParamList.size() > 0) {
            int index = mViewParamList.size() - 1;
            if (mViewParamList.get(index).getViewType() != Ribbon.Excel.getValue()) {
                setCheckViewIndex(index);
            } else {
                setCheckViewIndex(index - 1);
            }
            clearMultChooseViewList();
            // mViewList and mViewParamList are parallel lists, so the same index must refer to the
            // same element in both.
            for (int i = 0; i < mViewParamList.size(); i++) {
                ViewParamsBean paramsBean = mViewParamList.get(i);
                addAndCheckViewIntoChooseList(this.mViewList.get(i), paramsBean);
            }
        }
        checkVipData();
        checkViewBorderAfterAdd();
    }


    private void handleOperationCreate(List<ViewParamsBean> needCreate) {
        if (null == needCreate) {
            return;
        }
        if (needCreate.size() <= 0) {
            return;
        }
        for (ViewParamsBean createBean : needCreate) {
            handleOperationCreate(createBean);
        }
    }

    private void handleOperationDelete(List<ViewParamsBean> needDelete) {
        if (null == needDelete) {
            return;
        }
        if (needDelete.size() <= 0) {
            return;
        }
        // Looks up the bean and the view by tag. With no break, the last match wins if a tag is
        // repeated, and a tag with no match passes null.
        for (ViewParamsBean deleteBean : needDelete) {
            long deleteTag = deleteBean.getViewTag();
            ViewParamsBean paramBean = null;
            for (ViewParamsBean nowParamBean : mViewParamList) {
                if (nowParamBean.getViewTag() == deleteTag) {
                    paramBean = nowParamBean;
                }
            }
            View view = null;
            if (mViewList != null) {
                for (View nowView : mViewList) {
                    Long tag = (Long) nowView.getTag(com.talranex.app.common.R.id.tag_view_key);
                    if (null != tag && tag == deleteTag) {
                        view = nowView;
                    }
                }
            }
            handleOperationDelete(paramBean, view);
            // Deleting an Excel element also drops its binding.
            if (deleteBean.getViewType() == Ribbon.Excel.getValue()) {
                unBindExcel();
            }
        }
    }

    private void handleOperationEdit(List<ViewParamsBean> needEdit) {
        if (null != needEdit && needEdit.size() > 0) {
            for (ViewParamsBean operationParamBean : needEdit) {
                long operationTag = operationParamBean.getViewTag();
                ViewParamsBean paramBean = null;
                for (ViewParamsBean nowParamBean : mViewParamList) {
                    if (nowParamBean.getViewTag() == operationTag) {
                        paramBean = nowParamBean;
                        break;
                    }
                }
                View view = null;
                if (mViewList != null) {
                    for (View nowView : mViewList) {
                        Long tag = (Long) nowView.getTag(com.talranex.app.common.R.id.tag_view_key);
                        if (null != tag && tag == operationTag) {
                            view = nowView;
                            break;
                        }
                    }
                }
                handleOperationEdit(paramBean, operationParamBean, view);
            }
            //先放入被编辑的元素，再按原顺序放入其余元素
            int i, j;
            List<ViewParamsBean> tempList = new ArrayList<>();
            List<View> tempViewList = new ArrayList<>();
            Set<Long> needEditTagSet = new HashSet<>();
            for (ViewParamsBean bean : needEdit) {
                needEditTagSet.add(bean.getViewTag());
            }
            for (i = 0; i < needEdit.size(); i++) {
                ViewParamsBean operationParamBean = needEdit.get(i);
                long operationTag = operationParamBean.getViewTag();
                // An edited tag with no current bean is skipped, which leaves it out of both
                // rebuilt lists.
                for (j = 0; j < mViewParamList.size(); j++) {
                    if (mViewParamList.get(j).getViewTag() == operationTag) {
                        tempList.add(mViewParamList.get(j));
                        tempViewList.add(mViewList.get(j));
                        break;
                    }
                }
            }
            j = 0;
            while (j < mViewParamList.size()) {
                long nowViewTag = mViewParamList.get(j).getViewTag();
                if (!needEditTagSet.contains(nowViewTag)) {
                    tempList.add(mViewParamList.get(j));
                    tempViewList.add(mViewList.get(j));
                }
                j++;
            }
            if (!tempViewList.isEmpty()) {
                addBeanIntoList(tempList, true);
                addViewIntoList(tempViewList, true);
            }
        }
        // Every view and drag border is rebuilt from mViewList, so the child order follows the
        // reordered list. The selection is cleared afterwards.
        mEditLayout.removeAllViews();
        checkView = null;
        removeAllDragView();
        for (View nowView : mViewList) {
            addViewIntoLayout(nowView);
        }
        setCheckViewIndex(-1);
        showCheckView();
    }

    private void hideEditPointer() {
        if (null != mEditPointer) {
            mEditPointer.setVisibility(View.GONE);
        }
    }

    /**
     * Centers the chosen elements as a group on the middle of their combined horizontal span. For
     * example, x=10 w=20 and x=40 w=10 give a span from 10 to 50 and a center at 30, so the
     * 20-wide element moves to x=20.
     */
    private void horizontalCenterWithMultipleView() {
        float boundaryMin = 0f;
        float boundaryMax = 0f;
        for (int i = 0; i < mViewList.size(); i++) {
            ViewParamsBean bean = mViewParamList.get(i);
            if (bean.isChoice()) {
                // The value 0 means "not set yet", so an edge at exactly 0 is replaced by the next
                // chosen element's edge.
                if (boundaryMin == 0f || boundaryMin > bean.getX()) {
                    boundaryMin = bean.getX();
                }
                if (boundaryMax == 0f || boundaryMax < FloatMath.add(bean.getX(), bean.getWidth())) {
                    boundaryMax = FloatMath.add(bean.getX(), bean.getWidth());
                }
            }
        }
        float centerLine = FloatMath.divide(FloatMath.subtract(boundaryMax, boundaryMin), 2f);
        List<ViewParamsBean> needAddOperation = new ArrayList<>();
        for (int i = 0; i < mViewList.size(); i++) {
            ViewParamsBean bean = mViewParamList.get(i);
            // One locked element anywhere in the list stops the whole pass. Elements already moved
            // keep their new position, and no move operation is recorded for them.
            if (bean.isLock()) {
                return;
            }
            if (bean.isChoice()) {
                float offsetX = FloatMath.subtract(FloatMath.add(boundaryMin, centerLine), FloatMath.divide(bean.getWidth(), 2f));
                if (bean.getX() != offsetX) {
                    setViewXY(i, offsetX, bean.getY());
                    needAddOperation.add(mViewParamList.get(i));
                    // The drag border of a moved element is refreshed so it follows the new
                    // position.
                    mCheckViewMap.get(mViewList.get(i)).refresh();
                }
            }
        }
        if (needAddOperation.size() > 0) {
            onOperationMove();
        }
    }

    /**
     * Centers the selected element within the print area. For example, mPrintW=300, mPrintX=20 and
     * a measured width of 100 give x=20+100=120.
     */
    private void horizontalCenterWithSingleView() {
        if (getNowParams() == null) {
            Logger2.w("horizontalCenterWithSingleView getNowParams().isLock() == null");
            return;
        }
        // A locked element is not moved. lastMoveTime is static, so the 3-second window is shared
        // by all instances.
        if (getNowParams().isLock()) {
            long now = System.currentTimeMillis();
            if (now - lastMoveTime > 3_000L) {
                lastMoveTime = now;
            }
            return;
        }

        View view = getNowView();
        float moveOffset = (mPrintW - view.getMeasuredWidth()) / 2f;
        float offsetX = mPrintX + moveOffset;
        setViewXY(getCheckViewIndex(), offsetX, getNowParams().getY());
        onOperationMove();
    }


    /**
     * Children are added in this order, so the display layer is drawn first, the pointer layer
     * next, and the element layer on top. Child clipping is off so borders can extend past the
     * bounds.
     */
    private void init() {
        setClipChildren(false);
        setClipToPadding(false);
        mLayoutCalculator = LayoutCalculator.getInstance();
        mEditShowLayout = new EditShowLayout(mContext);
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        addView(mEditShowLayout);
        mEditPointer = new EditPointerLayout(mContext);
        mEditPointer.setLayoutParams(new LayoutParams(-1, -1));
        addView(mEditPointer);

        {
            mEditLayout = new RelativeLayout(mContext);
            mEditLayout.setLayoutParams(new LayoutParams(-1, -1));
            addView(mEditLayout);
        }

        mViewList = new ArrayList<>();
        mViewParamList = new ArrayList<>();
        mMultChooseViewList = new ArrayList<>();
        mElementBorder = new EditLayoutElementBorder();
        setCheckViewIndex(-1);
        editPrintNum = 30;
        mDpPx_1 = DensityUtils.dp2px(1f);
        // The border sits 28dp from the element.
        mCheckViewPadding = FloatMath.multiply(28, mDpPx_1);
        mMenuComponent = MenuComponent.getInstance(this);
        setOnViewTouchListener(new ViewOnTouch());

        // Only a change to the currently selected element relayouts its border.
        onEditCheckViewListener = index -> {
            if (getCheckViewIndex() == index) {
                updateNowCheckViewLayout();
            }
        };

        onEditRecordListener = () -> {
            setEdit(true);
        };
    }

    private void insertBeanAndViewIntoEditor(ViewParamsBean bean, View childView) {
        insertBeanAndViewIntoEditor(bean, childView, false);
    }

    private boolean isAllImageViewSelected() {
        if (mCheckViewMap == null || mCheckViewMap.isEmpty()) {
            return false;
        }
        // Returns true only when every selected view is an ImageView. An empty selection gives
        // false.
        for (View adsorptionView : mCheckViewMap.keySet()) {
            if (!(adsorptionView instanceof ImageView)) {
                return false;
            }
        }
        return true;
    }

    private Bitmap mirrorBitmap(Bitmap srcBitmap) {
        if (null == srcBitmap) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Scaling x by -1 flips the image horizontally. Width and height stay the same.
        matrix.preScale(-1f, 1f);
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
    }

    private void newCheckView() {
        checkView = newCheckView(getNowView(), getNowParams());
        mCheckViewMap.put(getNowView(), checkView);
        mEditLayout.addView(checkView);
    }

    private void newSerialView(final ViewParamsBean paramsBean) {
        final View view = addSerialView(paramsBean, false);
        // The listener is removed first so the centering, selection and create record run once,
        // after the new view has been measured.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewCenterAlign(view, paramsBean);
                setCheckLastView();
                onOperationCreate();
            }
        });
    }

    private View newTextView(final ViewParamsBean paramsBean, final boolean isCheck) {
        final View view = addTextView(paramsBean, false);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewCenterAlign(view, paramsBean);
                if (isCheck) {
                    setCheckLastView();
                } else {
                    // When the new text is not selected, the current border is hidden instead.
                    checkView.setVisibility(GONE);
                }
                if (isCheck) {
                    onOperationCreate();
                }
            }
        });
        return view;
    }

    private void removeViewFromChooseList(View view) {
        if (mMultChooseViewList.contains(view)) {
            mMultChooseViewList.remove(view);
        }
    }

    /**
     * Replaces the element at position in the layout, the view list and the bean list together,
     * then makes it the only chosen element and marks the editor as edited.
     */
    private void replaceChildData(ViewParamsBean bean, View childView, int position) {
        if (null != this.onViewTouchListener) {
            childView.setOnTouchListener(this.onViewTouchListener);
        }
        replaceViewIntoLayout(childView, position);
        replaceViewIntoList(childView, position);
        replaceBeanIntoList(bean, position);
        clearMultChooseViewList();
        addViewIntoChooseList(childView);
        onEditRecordListener.onEdit();
    }

    private void setBarcodeViewSize(ViewParamsBean viewParamsBean, View view, float measuredWidth, float measuredHeight) {
        // Sets the minimum size to codeSize mm wide and 3 mm high. For example, codeSize 10 with
        // mMMValue 8 gives a minimum of 80 px wide and 24 px high.
        int textWidth = (int) FloatMath.multiply(viewParamsBean.getCodeSize(), mMMValue);
        measuredWidth = measuredWidth < textWidth ? textWidth : measuredWidth;
        float maxH = FloatMath.multiply(3f, mMMValue);
        measuredHeight = measuredHeight < maxH ? (int) maxH : measuredHeight;
        setNormalViewLayoutParams(viewParamsBean, view, measuredWidth, measuredHeight);
        ImageView qrImageView = (ImageView) view;
        qrImageView.setImageBitmap(mQRUtil.setQRFont(viewParamsBean, viewParamsBean.getContentText(mContext, true)));
    }

    private void setFrameViewSize(ViewParamsBean viewParamsBean, View view, float measuredWidth, float measuredHeight) {
        float frameWidth = measuredWidth;
        float frameHeight = measuredHeight;
        DeviceManager sdk = DeviceManager.getInstance(mContext);
        // With no selected device the size is left unchanged.
        if (null == sdk || !sdk.isSelectedDevice()) {
            return;
        }
        Devices devices = sdk.getDevices();
        boolean isHalfInchDevice = devices.isHalfInchDevices();
        if (isHalfInchDevice) {
            // On half-inch devices the width fits both photos side by side at the frame height.
            // For example, ratios 1.5 and 0.5 at height 100 give 200, which is used unless it is
            // below the measured width.
            float splicePhotoWidthCal = FloatMath.multiply(viewParamsBean.getLeftBitmapAspectRatio(), frameHeight)
                    + FloatMath.multiply(viewParamsBean.getRightBitmapAspectRatio(), frameHeight);
            frameWidth = splicePhotoWidthCal < measuredWidth ? measuredWidth : (int) splicePhotoWidthCal;
        }

        setNormalViewLayoutParams(viewParamsBean, view, frameWidth, frameHeight);
        if (isHalfInchDevice) {
            Bitmap mImageBitmap = mEditViewHelper.scaleFrameNew(viewParamsBean, frameWidth, frameHeight);
            ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(mImageBitmap);
        } else {
            ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(viewParamsBean.getOriginalPhoto());
        }
    }

    private void setLineViewSize(ViewParamsBean viewParamsBean, View view, float measuredWidth, float measuredHeight) {
        ShapeViewData data = viewParamsBean.getShapeData();
        // The height is always line thickness plus padding, whatever the measured height is.
        float totalHeight = FloatMath.add(data.getLineThicknessValue(), data.getLineHeightPaddingValue());
        measuredHeight = totalHeight;
        setNormalViewLayoutParams(viewParamsBean, view, measuredWidth, measuredHeight);
    }

    private void setMaterialViewSize(ViewParamsBean viewParamsBean, View view, float measuredWidth, float measuredHeight) {
        // The width follows the aspect ratio at the given height. For example, height 50 with
        // ratio 2 gives 100, truncated to a whole pixel.
        float mWidth = (int) FloatMath.multiply(measuredHeight, viewParamsBean.getAspectRatio());
        updateNowCheckViewLayout();
        setNormalViewLayoutParams(viewParamsBean, view, mWidth, measuredHeight);
    }

}
