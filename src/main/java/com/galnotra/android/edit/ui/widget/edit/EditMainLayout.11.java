package com.galnotra.android.edit.ui.widget.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talranex.data.Menu;
import com.talranex.data.enums.Ribbon;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.edit.ui.bean.EditLayoutElementBorder;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.excel.ExcelParamManager;
import com.galnotra.android.edit.ui.utils.QrCodeUtil;
import com.galnotra.android.edit.ui.widget.DragLayout;
import com.galnotra.android.edit.ui.widget.ShapeView;
import com.galnotra.android.widget.tableview.TableViewLayout;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import Logger3.Logger2;

import callback.DeleteListener;

public class EditMainLayout extends RelativeLayout {
    public DragLayout checkView;                       //编辑虚线View
    public RelativeLayout mEditLayout;          //控件布局集合父布局
    protected HashMap<View, DragLayout> mCheckViewMap = new HashMap<>();
    private EditLayoutElementBorder mElementBorder;
    public ArrayList<ViewParamsBean> mViewParamList; //控件布局参数实体集合
    public List<View> mViewList;        //控件布局集合

    public OnRemoveElementCallback onRemoveElementCallback;
    public OnEditRecordListener onEditRecordListener;
    private float mScaleLayout;
    private MenuComponent mMenuComponent;

    private Context mContext;
    private QrCodeUtil mQRUtil;    // 二维码工具
    private ViewContentManager mEditViewHelper;
    private boolean isMultipleChoiceType;// 是否为多选类型
    public class ViewOnTouch implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 表格有选中的单元格时不处理触摸
            if (v instanceof TableViewLayout) {
                // A table with a selected cell keeps the touch for cell editing and does not move.
                // The event is still consumed.
                boolean hasSelectedShell = ((TableViewLayout) v).isHasSelectedShell();
                if (!hasSelectedShell) {
                    handleTouchEvent(v, event);
                }
            } else {
                handleTouchEvent(v, event);
            }
            // Always consumes the event, so parents never receive these touches.
            return true;
        }
    }

    public void addBeanIntoList(ViewParamsBean bean, int index) {
        mViewParamList.add(index, bean);
    }

    public void addViewIntoLayout(View childView, int index) {
        mEditLayout.addView(childView, index);
    }

    public void addViewIntoList(View childView, int index) {
        mViewList.add(index, childView);
    }

    /** 删除当前选中的view */
    public void delView(boolean unBindExcel) {
        // The bean and view are removed by index after the layout removal. The parameter list and
        // the view list must stay aligned at the checked index, or the wrong pair goes.
        if (isNowView()) {
            getNowParams();
            View nowView = getNowView();
            removeViewFromChooseList(nowView);
            removePrintView(nowView);
            if (this.checkView != null) this.checkView.setVisibility(GONE);
            removeBeanFormList(getCheckViewIndex());
            removeViewFormList(getCheckViewIndex());
            // -1 marks that nothing is selected.
            setCheckViewIndex(-1);
        }
        if (unBindExcel) {
            if (onRemoveElementCallback != null) {
                onRemoveElementCallback.OnRemoveElement();
            }
        }
        checkVipData();
        // onEditRecordListener must be set before any edit method runs. It is called
        // unconditionally with no null check.
        onEditRecordListener.onEdit();
    }

    @Override
    public Long getTag() {
        return mEditViewHelper.getViewTag();
    }

    public boolean removeBeanFormList(ViewParamsBean bean) {
        return mViewParamList.remove(bean);
    }

    public void removeViewFormLayout(View childView) {
        mEditLayout.removeView(childView);
    }

    public boolean removeViewFormList(View childView) {
        return mViewList.remove(childView);
    }

    /** 设置条形码编码 */
    public void setCoding(int coding, boolean isInit, View view, ViewParamsBean viewParamsBean) {
        // viewParamsBean is dereferenced only when view is non-null. A null view with a null bean
        // is safe, but a non-null view requires a bean.
        if (view != null && viewParamsBean.getViewType() == Ribbon.Barcode.getValue()) {
            viewParamsBean.setCoding(coding);
            viewParamsBean.setOriginalPhoto(mQRUtil.createQR1Bitmap(viewParamsBean, viewParamsBean.getContentText(mContext, true)));
            Bitmap bitmap = mQRUtil.setQRFont(viewParamsBean, viewParamsBean.getContentText(mContext, false));
            // A null bitmap returns before onEdit, so no edit record is made for a failed render.
            if (bitmap == null) {
                return;
            }
            ((ImageView) view).setImageBitmap(bitmap);
            if (!isInit) {
                onOperationEdit();
            }
        }
        onEditRecordListener.onEdit();
    }

    /** 设置条形码文字位置 */
    public void setLocation(int location, boolean isInit) {
        if (isNowView() && getNowParams().getViewType() == Ribbon.Barcode.getValue()) {
            getNowParams().setTextLocation(location);
            Bitmap bitmap = mQRUtil.setQRFont(getNowParams(), getNowParams().getContentText(mContext, true));
            if (bitmap == null) {
                return;
            }
            ((ImageView) getNowView()).setImageBitmap(bitmap);
            if (!isInit) {
                onOperationEdit();
            }
        }
        onEditRecordListener.onEdit();
    }

    public void setRotate(int position, float rotation) {
        // The two lists are indexed in parallel, so position must be valid in both.
        setRotate(mViewList.get(position), mViewParamList.get(position), rotation);
    }

    public void showMenuFormViewType(int viewType, boolean isEditMode) {
        Menu menu = viewTypeToMenu(viewType);
        mMenuComponent.showMenu(menu, isEditMode);
    }

    /** 更新指定控件的虚线框 */
    public void updateCheckViewParams(View childView, ViewParamsBean params) {
        if (mCheckViewMap.containsKey(childView)) {
            DragLayout checkView = mCheckViewMap.get(childView);
            updateCheckViewLayout(checkView, params);
        }
    }

    public void addBeanIntoList(List<ViewParamsBean> beanList, boolean clearParent) {
        if (clearParent) {
            mViewParamList.clear();
        }
        mViewParamList.addAll(beanList);
    }

    public void addViewIntoList(List<View> viewList, boolean clearParent) {
        if (clearParent) {
            mViewList.clear();
        }
        mViewList.addAll(viewList);
    }

    /** 旋转控件及其虚线框 */
    public void setRotate(View view, ViewParamsBean viewParamsBean, float rotation) {
        if (view != null && viewParamsBean != null) {
            // The % keeps the sign, so negative input stays negative, for example -450 becomes
            // -90. This differs from the [0, 360) range the rotate handle produces.
            float newRotation = rotation % 360;
            view.setRotation(newRotation);
            viewParamsBean.setRotation(newRotation);
            DragLayout dragLayout = mCheckViewMap.get(view);
            if (dragLayout != null) {
                dragLayout.setRotation(newRotation);
            }
        }
        // This fires even when view or bean is null and nothing was rotated.
        onEditRecordListener.onEdit();
    }

    private void handleOperationCreate(final ViewParamsBean parmaBean) {
        // excel文件需要读取表格数据
        if (parmaBean != null && parmaBean.getViewType() == Ribbon.Excel.getValue()) {
            String excelFileName = parmaBean.getBindExcelFileName();
            // 重新设置excel管理类参数
            boolean result = ExcelParamManager.getInstance().resetExcelParamByFile(excelFileName);
            if (result) {
                addExcelEmptyView(parmaBean, false);
            }
        } else {
            createViewWithParams(parmaBean);
        }
    }

    private void calculateBorderFormElements(ViewParamsBean bean) {
        mElementBorder.calculateBorderFormViewParma(bean);
    }


    /**
     * 创建当前选中view的虚线框
     */
    private DragLayout newCheckView(final View nowView, final ViewParamsBean viewParma) {

        DragLayout dragLayout = new DragLayout(getContext(), nowView, viewParma);
        dragLayout.onParentScale(mScaleLayout);
        // 绘制控件边框（虚线框）
        dragLayout.setOnDragListener(new OnTouchListener() {
            private float downH;
            private float downW;
            private float downLeft ;
            private float downTop;
            private float downRotation;
            private float downOffsetW;
            private float downOffsetH;
            private float handleSize;

            private boolean isDragging;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false in multi-select mode lets the touch fall through, so the frame
                // cannot be resized there.
                if (isMultipleChoiceType()) return false;
                int action = event.getActionMasked();
                // Touches on an element that is already detached are ignored. A null parent would
                // also break the conversion to parent coordinates.
                if (nowView == null || nowView.getParent() == null) {
                    return false;
                }
                View parent = (View) nowView.getParent();
                viewParma.getViewType();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        float[] downPoint = invokeToParentXY(EditMainLayout.this, event, parent);
                        // 1. 保存添加控件的位置、旋转角度、宽高
                        downLeft = nowView.getX();
                        downTop = nowView.getY();
                        downW = nowView.getWidth();    // 未缩放前的本身控件宽度
                        downH = nowView.getHeight();   // 未缩放前的本身控件高度
                        downRotation = nowView.getRotation();
                        // handleSize is recorded but not read in this listener.
                        handleSize = dragLayout != null ? dragLayout.getDragImageWidth() : 0;
                        Logger2.d("拖动视图大小流程: downW = " + downW + " downH=" + downH);
                        // 2. 计算触摸点到控件左上角的偏移量
                        float dx = downPoint[0] - downLeft;
                        float dy = downPoint[1] - downTop;

                        // 3. 反旋转到控件局部坐标系（抵消控件旋转）
                        float[] localPoint = invokeUnRotate(EditMainLayout.this, dx, dy, downRotation);
                        // These offsets hold how far the touch point sits from the bottom-right
                        // corner, in the element's unrotated frame. During a move, subtracting
                        // them keeps the corner under the finger. Example: with downW 100 and a
                        // local touch at x 95, downOffsetW is -5, so a later local x of 145 gives
                        // a width of 150.
                        downOffsetW = localPoint[0] - downW;
                        downOffsetH = localPoint[1] - downH;
                        Logger2.d("拖动视图大小流程: downOffsetW = " + downOffsetW + " downOffsetH=" + downOffsetH);
                        isDragging = true;
                        if (viewParma.isViewTypeTextWithDefault() && nowView instanceof EditTextView) {
                            ((EditTextView) nowView).setOnDragChangeStatus(true);
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Moves only count after a DOWN from this listener. A MOVE sequence that
                        // began elsewhere leaves the size unchanged.
                        if (!isDragging) return true;
                        float[] movePoint = invokeToParentXY(EditMainLayout.this, event, parent);

                        // 2. 抵消移动偏移量
                        float moveDx = movePoint[0] - downLeft;
                        float moveDy = movePoint[1] - downTop;
                        // 3. 反旋转移动后的坐标点
                        float[] rotatedMovePoint = invokeUnRotate(EditMainLayout.this, moveDx, moveDy, downRotation);

                        float realWidth = rotatedMovePoint[0] - downOffsetW;
                        float realHeight = rotatedMovePoint[1] - downOffsetH;
                        // Width and height never drop below 10 px, whatever the drag direction.
                        float newWidth = Math.max(10, realWidth );
                        float newHeight = Math.max(10, realHeight);
                        // 4. 设置尺寸（打印视图）
                        Logger2.d( "拖动视图大小流程: newW = " + newWidth + " newH=" + newHeight);
                        setViewWH(getCheckViewIndex(), newWidth, newHeight);
                        setOnCheckChange(EditMainLayout.this, true);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isDragging = false;
                        if (isOnCheckChange(EditMainLayout.this)) {
                            setOnCheckChange(EditMainLayout.this, false);
                        }
                        if (viewParma.isViewTypeTextWithDefault() && nowView instanceof EditTextView) {
                            ((EditTextView)nowView).setOnDragChangeStatus(false);
                        }
                        break;
                }
                return true;
            }
        });
        dragLayout.setOnRotateListener(new OnTouchListener() {
            private float previousRotationAngle; // 上一次触摸点与中心的角度（弧度）
            private float totalRotation; // 累加的总角度（度）
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (isMultipleChoiceType()) return false;
                // 获取控件中心点坐标（假设EditMainLayout的中心即为旋转中心）
                final float centerX = EditMainLayout.this.getX() +EditMainLayout.this.getWidth() / 2;
                final float centerY = EditMainLayout.this.getY() +EditMainLayout.this.getHeight() / 2;

                final float rawX = event.getRawX();
                final float rawY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        final float dx = rawX - centerX;
                        final float dy = rawY - centerY;
                        previousRotationAngle = (float) Math.atan2(dy, dx);
                        // Accumulation starts from the stored rotation, not from the view. The
                        // bean is expected to match the view's current rotation at touch-down.
                        totalRotation = viewParma.getRotation();
                        Logger2.d("旋转输出 按下时角度=" + Math.toDegrees(previousRotationAngle) + " 原本的角度=" + totalRotation);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        final float moveDx = rawX - centerX;
                        final float moveDy = rawY - centerY;
                        float currentAngle = (float) Math.atan2(moveDy, moveDx);

                        // 计算角度差
                        final float deltaAngle = currentAngle - previousRotationAngle;
                        // 累积总旋转角度
                        totalRotation += (float)Math.toDegrees(deltaAngle);
                        // Folds the accumulated angle into [0, 360) before rounding. Example: 370
                        // becomes 10. -30 becomes -30 % 360 + 360 = 330, because Java's % keeps
                        // the sign of the dividend.
                        if (totalRotation >= 360) {
                            totalRotation = totalRotation % 360;
                        } else if (totalRotation < 0) {
                            totalRotation = totalRotation % 360 + 360;
                        }
                        // 修复浮点精度失真
                        totalRotation = FloatMath.retainDecimal(totalRotation).floatValue();
                        Logger2.d("旋转输出 角度差=" + Math.toDegrees(deltaAngle) + " 总旋转=" + totalRotation);
                        // 应用旋转
                        nowView.setRotation(totalRotation);
                        // This uses the field checkView, not the dragLayout built here. It assumes
                        // the visible dashed frame is the one belonging to nowView.
                        checkView.setRotation(totalRotation); // 虚线框同步旋转
                        viewParma.setRotation(totalRotation);
                        // 更新上一帧角度
                        previousRotationAngle = currentAngle;
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 重置状态
                        previousRotationAngle = 0f;
                        onOperationEdit();
                        onEditRecordListener.onEdit();
                        return true;
                }
                return false;
            }
        });
        dragLayout.setOnDeleteListener(new DeleteListener() {
            @Override
            public void onDelete() {
                delView();
                onOperationDelete();
                resetMenuComponent();
                clearBorder();
                calculateBorderFormElements();
                checkViewBorderAfterAdd();
            }
        });

        return dragLayout;
    }

    /**
     * Each angle is snapped to the next quarter turn clockwise. An exact multiple of 90 moves on
     * by one step, so 90 gives 180 and 270 gives 0. An angle strictly inside a quadrant goes up to
     * that quadrant's upper edge, for example 45 gives 90. Anything else, such as a negative value
     * or one of 360 or more that is not a multiple of 90, gives 0.
     */
    private float calculateFixedAngle(float totalRotation) {
        // The % check also holds for 0 and for negative multiples. So 0 gives 90 and -90 gives 0,
        // because Java's % keeps the sign of the dividend: (-90 + 90) % 360 = 0.
        if (totalRotation % 90 == 0) {
            return ((totalRotation + 90) % 360);
        }
        // 当前角度处于的象限区间（0~360）
        if (0 < totalRotation && totalRotation < 90) {
            return 90; // 第一象限 → 吸附到 90°
        } else if (90 < totalRotation && totalRotation < 180) {
            return 180; // 第二象限 → 吸附到 180°
        } else if (180 < totalRotation && totalRotation < 270) {
            return 270; // 第三象限 → 吸附到 270°
        } else {
            return 0; // 第四象限及其他角度（例如负数或大于360） → 吸附到 0°
        }
    }

    private void handleOperationDelete(ViewParamsBean delParamBean, View delView) {
        //1. 将控件实体对象和控件布局从集合中移除
        if (delParamBean != null && mViewParamList.contains(delParamBean)) {
            removeBeanFormList(delParamBean);
        }
        // 移除控件
        if (delView != null) {
            if (mViewList.contains(delView)) removeViewFormList(delView);
            if (mEditLayout.indexOfChild(delView) != -1) removeViewFormLayout(delView);
            if (mCheckViewMap.containsKey(delView)) {
                DragLayout checkView = mCheckViewMap.get(delView);
                // The dashed frame is a separate child of mEditLayout, so it must be removed
                // alongside its element.
                if (mEditLayout.indexOfChild(checkView) != -1) removeViewFormLayout(checkView);
                mCheckViewMap.remove(delView); // 虚线映射
                if (this.checkView != null) this.checkView.setVisibility(GONE);
            }
            if (mMenuComponent.isShowing()) {
                mMenuComponent.dismiss();
            }
        }
    }

    /** 删除view */
    public void delView(int index) {
        setCheckViewIndex(index);
        delView();
    }


    private void handleOperationEdit(ViewParamsBean originalParams, ViewParamsBean opParma, View updateView) {
        // Nothing happens unless all three are present and the params actually differ. A deep copy
        // replaces the stored bean so later edits to opParma cannot alter the list.
        if (originalParams != null && opParma != null && updateView != null && !originalParams.equals(opParma)) {
            // 用操作参数的副本替换原参数，并直接设置视图内容
            ViewParamsBean untoParma = opParma.deepCopy();
            // 更新list
            int index = mViewParamList.indexOf(originalParams);
            // If the original is not in the list, the view is still redrawn but the list keeps its
            // old bean.
            if (index != -1) {
                mViewParamList.set(index, untoParma);
            }
            int viewType = untoParma.getViewType();
            // 设置视图内容
            if (untoParma.isViewTypeTextWithDefault()) {
                mEditViewHelper.setPrintTextViewContent((EditTextView) updateView, untoParma);
            }else if (viewType == Ribbon.Barcode.getValue()) {
                mEditViewHelper.setQR1ViewContent((ImageView) updateView, untoParma);
            } else if (viewType == Ribbon.QrCode.getValue()) {
                mEditViewHelper.setQR2ViewContent((ImageView) updateView, untoParma);
            } else if (viewType == Ribbon.Material.getValue()) {
                mEditViewHelper.setImageViewContent((ImageView) updateView, untoParma);
            } else if (viewType == Ribbon.Frame.getValue()) {
                mEditViewHelper.setImageViewContent((ImageView) updateView, untoParma);
            } else if (viewType == Ribbon.Picture.getValue()) {
                int brightness = untoParma.getBrightness();
                int contrast = untoParma.getContrast();
                int imageMode = untoParma.getImageMode();
                // Brightness 50, contrast 50 and mode 0 mean no adjustment, so the original photo
                // is passed through unchanged. Otherwise null is passed.
                boolean isDefault = brightness == 50 && contrast == 50 && imageMode == 0;
                mEditViewHelper.setPictureViewContent((ImageView) updateView, untoParma, isDefault ? untoParma.getOriginalPhoto() : null);
            } else if (viewType == Ribbon.Graffiti.getValue()) {
                mEditViewHelper.setImageViewContent((ImageView) updateView, untoParma);
            } else if (viewType == Ribbon.Shape.getValue()) {
                mEditViewHelper.setShapeViewContent((ShapeView) updateView, untoParma);
            } else if (viewType == Ribbon.Line.getValue()) {
                mEditViewHelper.setLineViewContent((ShapeView) updateView, untoParma);
            } else if (viewType == Ribbon.Table.getValue()) {
                TableViewLayout tableViewLayout = (TableViewLayout) updateView;
                mEditViewHelper.setTableViewContent(tableViewLayout, untoParma);
                tableViewLayout.onItemSelected(false);
                dismissTableTextInputDialog();
            }
            // Tables are rebuilt from the copied table data after their content is set, even
            // though the branch above already handled them.
            if (viewType == Ribbon.Table.getValue()) {
                TableViewLayout tableViewLayout = (TableViewLayout) updateView;
                tableViewLayout.initViewFormData(untoParma.getTableData());
            }
            updateCheckViewParams(updateView, untoParma);
            if (mMenuComponent.isShowing()) {
                mMenuComponent.dismiss();
            }
        }
    }

    public void addSheetView(ViewParamsBean mParams) {
    }


    public interface OnMainInitListener {
        void onMainInitFinish();
    }


    public interface onInputConfirmCallback {
        void onInputConfirm(String text);
    }


    public interface OnTemplateClickListener {
        void onTemplateClick(Template template);
    }

    public interface OnContinuousSizeChangeListener {
        void onSizeChange(float size);
    }

    public interface OnOpenExcelBindCallback {
        void onBindExcelFile();

        void onBindExcelColumn(int viewType);
    }

    public interface OnEditLayoutFinishListener {
        void onPaperLayoutFinish(float logicalLeft, float logicalTop, float logicalWidth, float logicalHeight);

        void onPrintLayoutFinish(float logicalLeft, float logicalTop, float logicalWidth, float logicalHeight);

        void onLayoutScaleFinish(float scaleLayout);
    }

    public interface OnEditRecordListener {
        void onEdit();
    }

    public interface OnCancelMultiMode {
        void onCancelMulti();
    }

    public interface OnAdaptiveFontSizeListener {
        void onAdaptiveFontSize(ViewParamsBean textParamBean);
    }

    public interface OnVipResourceChangeListener {
        /** 回调用户是否可以使用vip资源 */
        void onVipResourceChange(boolean hasVipResource);
    }


    public interface OnEditCheckViewListener {
        /** 当选中的编辑view需要编辑时的回调*/
        void onEdit(int position);
    }

    public interface OnPictureEditListener {
        void onImageEdit(ViewParamsBean imageEditBean);
        void onImageMatting(ViewParamsBean imageEditBean);
        void onImageReplace(ViewParamsBean imageEditBean);
    }

    public interface OnRemoveElementCallback {
        void OnRemoveElement();
    }
    public interface OnExcelRenderListener {
        /** 渲染excel表格单元格回调 */
        void onRender(String path, boolean forceDeviation, String excelColumnName, int[] deviationRange);
        /** 解绑excel时回调 */
        void onUnbindExcel();
    }
}
