package com.galnotra.android.edit.ui.widget.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.talranex.data.enums.QrCodeEncodingType;
import com.talranex.data.enums.Shape;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.base_lib.print.util.RotatedBounds;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.table.TableItemData;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.widget.DragLayout;
import com.galnotra.android.edit.ui.widget.ShapeView;
import com.galnotra.android.edit.ui.widget.dialog.TableTextInputDialog;
import com.galnotra.android.widget.tableview.TableItemView;
import com.galnotra.android.widget.tableview.TableViewLayout;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import printer.DeviceManager;

import Logger3.Logger2;

/**
 * class description :标签输出主类
 */
public class EditMainLayout extends RelativeLayout {
    private Context mContext;

    private MenuComponent mMenuComponent;

    private BottomDialog mBottomDialog;

    ///是否处于初始化状态
    private boolean mOnInitializing;

    ///当前画布的 最大容纳范围 对应的 宽
    public float mPrintW;

    ///当前画布的 最大容纳范围 对应的 高
    public float mPrintH;

    ///当前画布的 整个纸张范围 对应的 宽
    public float mPaperW;

    ///当前画布的 整个纸张范围 对应的 高
    public float mPaperH;

    ///当前画布的 页面起始 对应的 Y坐标
    public float mPrintY;

    ///当前视图对应的参数列表
    public ArrayList<ViewParamsBean> mViewParamList;

    ///当前视图列表（顺序同 mViewParamList 一致）；
    public List<View> mViewList;

    ///保存当前的 选中模式的视图列表
    public List<View> mMultChooseViewList;

    ///用于设置各类视图的显示内容
    private ViewContentManager mEditViewHelper;

    ///编辑显示布局（含纸张布局）
    private EditShowLayout mEditShowLayout;

    ///显示全局选中框的页面布局类
    private EditPointerLayout mEditPointer;
    ///视图与其选中拖拽框的映射
    protected HashMap<View, DragLayout> mCheckViewMap = new HashMap<>();

    ///屏幕与 物理纸张的比例
    private float mMMValue;
    ///是否是双击事件
    private boolean isDoubleClick = false;
    ///是否回调过
    private boolean isOnCheckChange = false;

    ///表格形态下的 普通文字输入
    private TableTextInputDialog mTableInputDialog;

    ///表格的 表格数据对象 实例 + 基类实例视图（用于双击时，数据的一致性处理）
    private TableItemView mTableDialogCurrentShellView = null;
    private TableItemData mTableDialogCurrentShellData = null;//子项数据型shell

    public interface onInputConfirmCallback {
        /**
         * @param content 返回输入的内容
         */
        void onInputConfirm(String content);
    }

    /**
     * 设置使用非特殊规则的视图（图片，背景图等）时的 视图大小
     *
     * @param paramsBean params
     * @param childView  showView
     * @param needWidth  needWidth
     * @param needHeight needHeight
     */
    private void setNormalViewLayoutParams(ViewParamsBean paramsBean, View childView, float needWidth, float needHeight) {
        //更新 PivotX，同步旋转变化
        float newCenterX = paramsBean.getWidth() / 2f, newCenterY = paramsBean.getHeight() / 2f;
        paramsBean.setPivotX(newCenterX);
        paramsBean.setPivotY(newCenterY);
        ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
        // Sizes are rounded to whole pixels, and the bean then stores these rounded values rather
        // than the requested floats.
        layoutParams.width = Math.round(needWidth);
        layoutParams.height = Math.round(needHeight);
        childView.setLayoutParams(layoutParams);
        //新的中心点
        float centerX = needWidth / 2f, centerY = needHeight / 2f;
        //按当前旋转角度换算坐标
        float nowX = childView.getX(), nowY = childView.getY();
        // The view turns around its centre. When the size changes, the centre moves, so the new
        // centre is turned back by the current angle around the old centre. Subtracting the half
        // size then gives the top-left corner that keeps the view in place on screen. At rotation
        // 0 the point does not move: going from 100 to 140 wide at x 0 keeps x at 0.
        float[] newXY = getRotationCoordinates(nowX + centerX, nowY + centerY,
                nowX + newCenterX, nowY + newCenterY,
                childView.getRotation() * -1);
        // The position is written through the checked index, so this path only works for the
        // currently selected view.
        setViewXY(getCheckViewIndex(), newXY[0] - centerX, newXY[1] - centerY);
        paramsBean.setWidth(layoutParams.width);
        paramsBean.setHeight(layoutParams.height);

    }

    private void setPaperLayoutIncreaseListener() {
        EditPaperLayout paperContainer = mEditShowLayout.getPaperLayout();
        if (paperContainer != null) {
            paperContainer.setOnWidthIncreaseListener((currentWidth, currentPrintW) -> {
                mPaperW = currentWidth;
                mPrintW = currentPrintW;
            });
            paperContainer.setOnHeightIncreaseListener((currentHeight, currentPrintHeight) -> {
                mPaperH = currentHeight;
                mPrintH = currentPrintHeight;
            });
        }
    }

    /**
     * 设置图片视图大小
     *
     * @param paramsBean params
     * @param childView  showView
     * @param needWidth  needWidth
     * @param needHeight needHeight
     */
    private void setPictureViewSize(ViewParamsBean paramsBean, View childView, float needWidth, float needHeight) {
        // With the ratio locked, height leads. For example, height 50 with ratio 2 gives width
        // 100, cut down to a whole number by the int cast.
        setNormalViewLayoutParams(paramsBean, childView,
                //锁定 图片比例时：以高度为基准，重算宽度
                paramsBean.isNeedKeepAspectRatio() ? (int) FloatMath.multiply(needHeight, paramsBean.getAspectRatio()) : needWidth, needHeight);
    }

    /**
     * 设置二维码视图大小（若是二维码，则宽高统一设置；若是 pdf417，则需要锁定高宽比例）
     *
     * @param paramsBean params
     * @param childView  showView
     * @param needWidth  needWidth
     * @param needHeight needHeight
     */
    private void setQRCodeViewSize(ViewParamsBean paramsBean, View childView, float needWidth, float needHeight) {
        // For pdf147, width follows height times the stored ratio. Any other code is made square.
        if (paramsBean.getCoding() == QrCodeEncodingType.pdf147.getValue()) {
            //pdf417 锁定 图片比例时：以高度为基准，重算宽度
            needWidth = (int) FloatMath.multiply(needHeight, paramsBean.getAspectRatio());
        } else {
            //取宽高的平均值，使宽高相等
            needWidth = needHeight = (needWidth + needHeight) / 2f;
        }
        //刷新当前选中视图的布局
        updateNowCheckViewLayout();
        setNormalViewLayoutParams(paramsBean, childView, needWidth, needHeight);
    }

    /**
     * 设置shape 形状视图，
     *
     * @param paramsBean params
     * @param childView  showView
     * @param needWidth  needWidth
     * @param needHeight needHeight
     */
    private void setShapeViewSize(ViewParamsBean paramsBean, View childView, float needWidth, float needHeight) {
        int innerType = paramsBean.getShapeData().getShape();
        if (innerType == Shape.Circle.getValue() || innerType == Shape.Start.getValue()) {
            //圆形、五角星 设置成长宽相等
            needHeight = needWidth = Math.max(needWidth, needHeight);
        }
        setNormalViewLayoutParams(paramsBean, childView, needWidth, needHeight);
    }

    /**
     * 设置table 视图大小，由表格自身计算调整后的宽高
     *
     * @param paramsBean params
     * @param childView  showView
     * @param needWidth  needWidth
     * @param needHeight needHeight
     */
    private void setTableViewSize(ViewParamsBean paramsBean, View childView, float needWidth, float needHeight) {
        // Any view that is not a TableViewLayout is ignored, and nothing changes.
        if (childView instanceof TableViewLayout) {
            //更新 PivotX，同步旋转变化
            float newCenterX = paramsBean.getWidth() / 2f, newCenterY = paramsBean.getHeight() / 2f;
            paramsBean.setPivotX(newCenterX);
            paramsBean.setPivotY(newCenterY);
            //当前为 tableView 视图，进行大小修正
            TableViewLayout tableViewLayout = (TableViewLayout) childView;
            // The open cell popup is closed before the table resizes.
            tableViewLayout.dismissPopupView();
            System.currentTimeMillis();
            // The table may change the requested size to fit its own rows and columns. Only its
            // returned size is applied.
            Pair<Float, Float> newWH = tableViewLayout.changeLayoutSize(needWidth, needHeight);
            System.currentTimeMillis();
            // If the table accepts the request exactly, the method stops here. The pivot has
            // already been updated, but the layout, position and table menu are left as they were.
            if (needWidth == newWH.first && needHeight == newWH.second) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            layoutParams.width = Math.round(newWH.first);
            layoutParams.height = Math.round(newWH.second);
            childView.setLayoutParams(layoutParams);
            //新的中心点
            float centerX = newWH.first / 2f, centerY = newWH.second / 2f;
            //按当前旋转角度换算坐标
            float nowX = childView.getX(), nowY = childView.getY();
            float[] newXY = getRotationCoordinates(nowX + centerX, nowY + centerY,
                    nowX + newCenterX, nowY + newCenterY,
                    childView.getRotation() * -1);
            setViewXY(getCheckViewIndex(), newXY[0] - centerX, newXY[1] - centerY);
            paramsBean.setWidth(layoutParams.width);
            paramsBean.setHeight(layoutParams.height);
            //更新表格菜单
            updateTableMenu();
        }
    }

    /**
     * 设置文字视图大小
     *
     * @param paramsBean params
     * @param childView  showView
     * @param needWidth  needWidth
     * @param needHeight needHeight
     */
    private void setTextViewSize(ViewParamsBean paramsBean, View childView, float needWidth, float needHeight) {
        // Arc text is never resized here. Its layout, pivot and position stay unchanged.
        if (paramsBean.isOrientationArc()) {
            return;//文字 弧形情况，不进行比例处理操作
        }
        // The shortest length one line of text can be drawn in: the font size multiplied by the
        // screen-to-paper scale.
        float minHW = FloatMath.multiply(paramsBean.getFontSize(), mMMValue);//最小字体 渲染长度
        if (childView instanceof EditTextView) {
            EditTextView textView = (EditTextView) childView;
            //更新 PivotX，同步旋转变化
            float newCenterX = paramsBean.getWidth() / 2f, newCenterY = paramsBean.getHeight() / 2f;
            paramsBean.setPivotX(newCenterX);
            paramsBean.setPivotY(newCenterY);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            // In auto size mode the view is first flagged, so the text view knows the font is
            // being fitted.
            if (paramsBean.isAutoTextSize()) {//自适应字号：宽高不小于最小文字宽高，调整字号成功后才更新布局
                textView.setInAutoTextSize(true);
                float minWidth = textView.getMinTextWidth(), minHeight = textView.getMinTextHeight();
                // Each side is raised to the text's minimum and cut down to a whole number.
                needWidth = needWidth < minWidth ? (int) minWidth : (int) needWidth;
                needHeight = needHeight < minHeight ? (int) minHeight : (int) needHeight;
                // If the font cannot be fitted, the layout keeps its old size. The position below
                // is still recomputed from that old size.
                if (textView.adjustTextSize((int) needWidth, (int) needHeight)) {
                    params.width = (int) needWidth;
                    params.height = (int) needHeight;
                    textView.setLayoutParams(params);
                }
            } else {
                // Vertical text sets only the height and horizontal text only the width. The other
                // side keeps its current value.
                if (paramsBean.isOrientationVertical()) {//垂直情况，只控制高度
                    params.height = (int) (needHeight < minHW ? (int) minHW : needHeight);//不小于最小渲染长度
                } else {
                    params.width = (int) (needWidth < minHW ? (int) minHW : needWidth);//不小于最小渲染长度
                }
                //更新 预览视图大小
                textView.setLayoutParams(params);
            }
            //新的中心点
            float centerX = params.width / 2f, centerY = params.height / 2f;
            //按当前旋转角度换算坐标
            float nowX = childView.getX(), nowY = childView.getY();
            float[] newXY = getRotationCoordinates(nowX + centerX, nowY + centerY,
                    nowX + newCenterX, nowY + newCenterY,
                    childView.getRotation() * -1);
            setViewXY(getCheckViewIndex(), newXY[0] - centerX, newXY[1] - centerY);
            paramsBean.setWidth(params.width);
            paramsBean.setHeight(params.height);
        }
    }

    /**
     * 显示全局的 选中视图， 全部按照 上下左右的最值 矩形进行处理
     */
    private void showEditPointer() {
        // With nothing chosen, the pointer is left as it is.
        if (mEditPointer != null && mMultChooseViewList.size() > 0) {
            float left = 0f, right = 0f, top = 0f, bottom = 0f;
            RotatedBounds rotatedBounds;
            for (View view : mMultChooseViewList) {
                rotatedBounds = new RotatedBounds(view);
                float newLeft = rotatedBounds.getLeft();
                float newTop = rotatedBounds.getTop();
                float newRight = rotatedBounds.getRight();
                float newBottom = rotatedBounds.getBottom();
                // The value 0 marks an edge as not yet set. The first view fills each edge, and
                // later views widen it.
                if (left != 0) {
                    left = Math.min(left, newLeft);
                } else {
                    left = newLeft;
                }
                if (right != 0) {
                    right = Math.max(right, newRight);
                } else {
                    right = newRight;
                }
                if (top != 0) {
                    top = Math.min(top, newTop);
                } else {
                    top = newTop;
                }
                if (bottom != 0) {
                    bottom = Math.max(bottom, newBottom);
                } else {
                    bottom = newBottom;
                }
            }
            // The pointer takes the edges in the order left, right, top, bottom.
            mEditPointer.setShowLocation(left,right,top,bottom);
            mEditPointer.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示 输入文字内容 弹窗
     */
    private void showInputTextDialog() {
        ViewParamsBean paramsBean = getNowParams();
        // The dialog opens with the current text. The callback looks up the selected bean again,
        // because the selection may have changed while the dialog was open.
        showInputTextDialog(paramsBean.getContentText(getContext(),true), new onInputConfirmCallback() {
            @Override
            public void onInputConfirm(String content) {
                if (getNowParams() == null) {
                    Logger2.w("getNowParams() 返回 null");
                    return;
                }
                // Empty input is replaced by the "double click to edit" prompt, so the stored text
                // is never empty.
                if (StringUtils.isEmpty(content))
                    content = mContext.getString(com.talranex.resources.R.string.str_double_click_to_edit_text);

                // The comparison is made before the new text is stored.
                boolean isEqual = StringUtils.equals(content,getNowParams().getContentText());
                boolean isChange = !isEqual;
                getNowParams().setContentText(content);
                if (getNowView() == null) {
                    Logger2.w("getNowView() 返回 null");
                    return;
                }
                if (getNowView() instanceof TextView) {
                    ((TextView) getNowView()).setText(content);
                } else {
                    Logger2.w("getNowView() 不是 TextView，而是 " + getNowView().getClass().getSimpleName());
                }
                Logger2.d("内容变更: " + isChange);
                // A changed text no longer matches its spreadsheet column, so the binding is
                // cleared. The spreadsheet is unbound only when no other element still uses it.
                if (!isEqual){
                    //内容变更，则解除excel绑定,若当前没有excel绑定的元素时，解除绑定关系
                    getNowParams().setBindExcelColumnIdx(-1);
                    getNowParams().setBindExcelColumnName("");
                    getNowParams().setBindExcelFileName("");
                    if (!existExcelViewParamsItem()) {
                        unBindExcel();
                    }
                }
            }
        });
    }

    /**
     * 显示表格文字输入弹出框，并记录当前操作的单元格视图与数据
     *
     * @param cellView 子项数据型shell基类实例
     * @param cellData 子项数据型shell
     * @param value    操作视图上的原始文字
     */
    private void showTableTextInputDialog(TableItemView cellView, TableItemData cellData, String value) {
        // The dialog is created once and reused. Its callback reads the current cell fields each
        // time it runs, so it always writes to the cell set below.
        if (mTableInputDialog == null) {
            mTableInputDialog = new TableTextInputDialog(mContext);
            mTableInputDialog.setCallBack(new TableTextInputDialog.onInputEventCallBack() {
                @Override
                public void onTextInput(String content) {
                    //实时同步输入内容
                    updateTableItemData(content);
                }

                // Nothing is written until both the cell view and its data have been set.
                private void updateTableItemData(String content) {
                    if (mTableDialogCurrentShellData != null
                            && mTableDialogCurrentShellView != null) {
                        mTableDialogCurrentShellData.setContent(content);
                        mTableDialogCurrentShellView.setText(content);
                    }
                }

                @Override
                public void onConfig(String content) {
                    updateTableItemData(content);
                    // Live typing only updates the cell. An edit operation is recorded only on
                    // confirm.
                    onOperationEdit();//表格的内容变更时，记录编辑操作
                }
            });
        }
        // The target cell is set before the value is shown, so the first input callback reaches
        // this cell.
        mTableDialogCurrentShellView = cellView;
        mTableDialogCurrentShellData = cellData;
        mTableInputDialog.onInputValue(value);
        if (!mTableInputDialog.isShowing())
            mTableInputDialog.show();
    }

    /**
     * 将 event 的屏幕坐标 转换成 特定父容器内的 本地坐标
     *
     * @param event     事件
     * @param container 容器
     * @return float[] 本地坐标( [0]x, [1]y )
     */
    private float[] toParentXY(MotionEvent event, View container) {
        int[] parentLocation = new int[2];
        container.getLocationOnScreen(parentLocation);
        // Raw screen coordinates minus the container's screen position give coordinates relative
        // to the container.
        return new float[]{event.getRawX() - parentLocation[0], event.getRawY() - parentLocation[1]};
    }

    /**
     * 将 dx dy 反向旋转 angle 角度
     *
     * @param dx    /x
     * @param dy    /y
     * @param angle 旋转角度
     */
    private float[] unRotate(float dx, float dy, float angle) {
        double rad = Math.toRadians(angle);
        float cosA = (float) Math.cos(rad);
        float sinA = (float) Math.sin(rad);
        // The offset is rotated by minus the angle: at 90 degrees, (1, 0) becomes (0, -1).
        return new float[]{dx * cosA + dy * sinA, -dx * sinA + dy * cosA};
    }

    /**
     * 垂直居中逻辑，计算 选中视图整体的 最高位置 与 最低位置，
     * 将每个选中视图的中心 移到 整体的中心高度 即可 垂直居中
     */
    private void verticalCenterWithMultipleView() {
        // Both limits start at 0, which also marks them as not yet set.
        float topView = 0f, bottomView = 0f;
        //1. 找出 选中视图的 最高点 Y 和 最低点
        for (int i = 0; i < mViewList.size(); i++) {
            // mViewParamList is indexed in step with mViewList, so both lists must have the same
            // order and length.
            ViewParamsBean paramsBean = mViewParamList.get(i);//由 params 获取 x Y 以及 Width Height 进行计算
            if (!paramsBean.isChoice())
                continue;
            if (topView == 0 || topView > paramsBean.getY())
                topView = paramsBean.getY();
            if (bottomView == 0 || bottomView < FloatMath.add(paramsBean.getY(), paramsBean.getHeight()))
                bottomView = FloatMath.add(paramsBean.getY(), paramsBean.getHeight());
        }
        //2. 计算整体高度的一半
        float calculateUnit = FloatMath.divide(FloatMath.subtract(bottomView, topView), 2.0f);
        float resultTop;
        List<ViewParamsBean> viewsParam = new ArrayList<>();
        //3. 设置该值，给 需要的 选中对象；
        for (int i = 0; i < mViewList.size(); i++) {
            ViewParamsBean paramsBean = mViewParamList.get(i);//由 params 获取 x Y 以及 Width Height 进行计算
            // Any locked view stops the whole pass right away. Views already moved stay moved, and
            // no move is recorded.
            if (paramsBean.isLock())
                return;
            if (!paramsBean.isChoice())
                continue;
            // The shared centre minus half the view's height: centre 30 with height 10 gives y 25.
            resultTop = FloatMath.add(topView, calculateUnit);//居中的 中心点
            resultTop = FloatMath.subtract(resultTop, FloatMath.divide(paramsBean.getHeight(), 2.0f));
            if (paramsBean.getY() != resultTop) {
                setViewXY(i, paramsBean.getX(), resultTop);
                viewsParam.add(mViewParamList.get(i));
                // Every chosen view must already have a drag frame in mCheckViewMap, or this
                // lookup returns null.
                mCheckViewMap.get(mViewList.get(i)).refresh();
            }
        }
        // A move is recorded only if at least one view actually moved.
        if (viewsParam.size() > 0)
            onOperationMove();
    }

    /**
     * This time is static, so all editor instances share one 3 second window.
     */
    private static long lastMoveTime;

    /**
     * 单个视图在打印区域内垂直居中
     */
    private void verticalCenterWithSingleView() {
        if (getNowParams() != null && getNowParams().isLock()) {
            //锁定时：3 秒内不重复处理
            long nowTime = System.currentTimeMillis();
            // While the view is locked, repeated calls within 3000 ms do nothing.
            if (nowTime - lastMoveTime <= 3000) {
                return;
            }
            lastMoveTime = nowTime;
        } else {
            View view = getNowView();
            if (view != null) {
                // The view is centred in the printable height using its measured height: mPrintH
                // 200 with height 50 gives 75, offset by mPrintY. x is kept.
                float top = (mPrintH - view.getMeasuredHeight()) / 2f;
                setViewXY(getCheckViewIndex(), getNowParams().getX(), mPrintY + top);
                onOperationMove();
            }
        }
    }

    /**
     * These static helpers give other classes in the editor access to private state and methods.
     */
    public static boolean isOnInitializing(EditMainLayout instance) {
        return instance.mOnInitializing;
    }

    public static void setDoubleClick(EditMainLayout instance, boolean bool) {
        instance.isDoubleClick = bool;
    }

    public static TableItemData getTableDialogCurrentShellData(EditMainLayout instance) {
        return instance.mTableDialogCurrentShellData;
    }

    public static Context getEditContext(EditMainLayout instance) {
        return instance.mContext;
    }

    public static void setOnCheckChange(EditMainLayout instance, boolean bool) {
        instance.isOnCheckChange = bool;
    }

    public static boolean isOnCheckChange(EditMainLayout instance) {
        return instance.isOnCheckChange;
    }

    public static TableTextInputDialog getTableInputDialog(EditMainLayout instance) {
        return instance.mTableInputDialog;
    }

    public static TableItemView getTableDialogCurrentShellView(EditMainLayout instance) {
        return instance.mTableDialogCurrentShellView;
    }

    public static MenuComponent getMenuComponent(EditMainLayout instance) {
        return instance.mMenuComponent;
    }

    public static BottomDialog getBottomDialog(EditMainLayout instance) {
        return instance.mBottomDialog;
    }

    public static void invokeShowTableTextInputDialog(EditMainLayout instance, TableItemView cellView, TableItemData cellData, String value) {
        instance.showTableTextInputDialog(cellView, cellData, value);
    }

    public static float[] invokeToParentXY(EditMainLayout instance, MotionEvent event, View container) {
        return instance.toParentXY(event, container);
    }

    public static float[] invokeUnRotate(EditMainLayout instance, float dx, float dy, float angle) {
        return instance.unRotate(dx, dy, angle);
    }

    /**
     * Only the bean list changes here. mViewList is not touched, so the two lists stop matching
     * until a view is added at the same index.
     */
    public void addBeanIntoList(ViewParamsBean e) {
        mViewParamList.add(e);
    }

    public ImageView addFrameImageView(ViewParamsBean bean, boolean isReplace) {
        ImageView showView = new ImageView(mContext);
        mEditViewHelper.setImageViewContent(showView, bean);
        if (isReplace) {
            // Replacing reuses the bean's stored position, so the new view takes the old one's
            // slot.
            replaceChildData(bean, showView, bean.getPosition());
        } else {
            // Frame images are inserted with a flag that is true only when the connected device is
            // not a pocket command device.
            insertBeanAndViewIntoEditor(bean, showView, !DeviceManager.getInstance(mContext).getDevices().isPocketCommand());
        }
        return showView;
    }

    public ImageView addImageView(ViewParamsBean bean, boolean isReplace) {
        ImageView showView = new ImageView(mContext);
        mEditViewHelper.setImageViewContent(showView, bean);
        if (isReplace) {
            replaceChildData(bean, showView, bean.getPosition());
        } else {
            insertBeanAndViewIntoEditor(bean, showView);
        }
        return showView;
    }

    public ImageView addPictureImageView(ViewParamsBean bean, Bitmap bitmap, boolean isReplace) {
        ImageView showView = new ImageView(mContext);
        mEditViewHelper.setPictureViewContent(showView, bean, bitmap);
        if (isReplace) {
            replaceChildData(bean, showView, bean.getPosition());
        } else {
            insertBeanAndViewIntoEditor(bean, showView);
        }
        return showView;
    }

    public ShapeView addLineView(ViewParamsBean bean, boolean isReplace) {
        ShapeView showView = new ShapeView(mContext);
        mEditViewHelper.setLineViewContent(showView, bean);
        if (isReplace) {
            replaceChildData(bean, showView, bean.getPosition());
        } else {
            insertBeanAndViewIntoEditor(bean, showView);
        }
        return showView;
    }

    public EditTextView addExcelEmptyView(ViewParamsBean bean, boolean isReplace) {
        EditTextView showView = new EditTextView(mContext);
        // The view tag is stored as a Long under the shared tag key, so lookups must use the same
        // key and type.
        showView.setTag(com.talranex.app.common.R.id.tag_view_key, Long.valueOf(bean.getViewTag()));
        // The spreadsheet data is prepared before the view is placed in the editor.
        handleExcelData(bean);
        if (isReplace) {
            replaceChildData(bean, showView, bean.getPosition());
        } else {
            insertBeanAndViewIntoEditor(bean, showView);
        }
        // The checked index moves forward by one after the view is added.
        setCheckViewIndex(getCheckViewIndex() + 1);
        return showView;
    }
}
