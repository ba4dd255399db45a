package com.galnotra.android.edit.ui.widget.edit;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.talranex.data.EditBitmapScaleOptions;
import com.talranex.data.Menu;
import com.talranex.data.enums.PrintSubElement;
import com.talranex.data.enums.Ribbon;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.utils.CommonSubElementFinder;
import com.galnotra.android.edit.ui.utils.DoubleTapUtils;
import com.galnotra.android.edit.ui.widget.DragLayout;
import com.galnotra.android.widget.tableview.TableViewLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import logging.Logger;

/**
 * 编辑操作区域
 */

public class EditMainLayout extends RelativeLayout {
    /** 视图参数列表 */
    public ArrayList<ViewParamsBean> mViewParamList;
    /** 选中的视图集合 */
    public List<View> mMultChooseViewList;
    private MenuComponent mMenuComponent;
    public List<View> mViewList;
    public float mPrintX, mPrintY;// 打印内容偏移值
    public float mPrintW, mPrintH;// 打印内容宽度，高度
    private boolean isMoveView = false;
    private boolean isDoubleClick = false;
    protected HashMap<View, DragLayout> mCheckViewMap = new HashMap<>();
    private EditShowLayout mEditShowLayout;
    public RelativeLayout mEditLayout;// 编辑显示区域布局
    /**当前选中的视图下标，默认为0 */
    private int mCheckViewIndex;
    /** 增加的数值 */
    private float mIncreaseSize = 0;
    private PaperInfo mPaperInfo;// 纸张信息
    private com.galnotra.android.zhprint.manager.ViewContentManager mEditViewHelper;
    /** 是否为多选模式 */
    private boolean isMultipleChoiceType;
    private List<Integer> arrayList = new ArrayList<>();
    private List<Integer> viewTypesList = new ArrayList<>();
    private float         mWidth;
    private float        mLastRawX;
    private float        mLastRawY;

    private MotionEvent mPreviousUpEvent;
    private MotionEvent mCurrentDownEvent;


    private MotionEvent mEvent;
     /** 按下时触摸点与视图位置的偏移值 */
    float mTouchDownXDiff, mTouchDownYDiff,mMultTouchDownXDiff,mMultTouchDownYDiff;

    public OnEditRecordListener onEditRecordListener;
    public OnExcelRenderListener onExcelRenderListener;

   /** * 将ViewParamsBean 转 View
     * @param paramsBean ViewParamsBean
     * @return View */
    public View createViewWithParams(ViewParamsBean paramsBean) {
        View view = null;
        int viewType = paramsBean.getViewType();
        // Border form elements are recalculated before any view is built. An unmatched view type
        // returns null but is still recorded as an edit.
        calculateBorderFormElements();
        if (viewType == Ribbon.Default.getValue()
                || viewType == Ribbon.Text.getValue()) {
            view = addTextView(paramsBean, false);
        } else if (viewType == Ribbon.Time.getValue()) {
            view = addTime(paramsBean, false);
        } else if (viewType == Ribbon.Barcode.getValue()) {
            view = addQR1View(paramsBean, false);
        } else if (viewType == Ribbon.QrCode.getValue()) {
            view = addQR2View(paramsBean, false);
        } else if (viewType == Ribbon.Material.getValue()) {
            view = addImageView(paramsBean, false);
        } else if (viewType == Ribbon.Frame.getValue()) {
            view = addFrameImageView(paramsBean, false);
        } else if (viewType == Ribbon.Picture.getValue()) {
            Bitmap bitmap = paramsBean.getOriginalPhoto();
            view = addPictureImageView(paramsBean, bitmap, false);
        } else if (viewType == Ribbon.Table.getValue()) {
            view = addTableView(paramsBean, false);
        } else if (viewType == Ribbon.Shape.getValue()) {
            view = addShapeView(paramsBean, false);
        } else if (viewType == Ribbon.Line.getValue()) {
            view = addLineView(paramsBean, false);
        } else if (viewType == Ribbon.Serial.getValue()) {
            view = addSerialView(paramsBean, false);
        }
        else if (viewType == Ribbon.Excel.getValue()) {
            view = addExcelEmptyView(paramsBean, false);
        }
        // This assumes onEditRecordListener is set; a null listener throws here.
        onEditRecordListener.onEdit();//更新操作记录
        return view;
    }

    /** 删除选中的视图，并解绑EXCEL */
    public void delView() {
        delView(true);
    }

    /**
     * 分发触摸事件
     * @see View#dispatchTouchEvent(MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mEvent = ev;
        // The table receives the raw event itself only when it has no selected cell and
        // multi-select is off; the event is passed on to the children in every case.
        View v = getNowView();
        if (v instanceof TableViewLayout) {
            TableViewLayout temp = (TableViewLayout) v;
            if (!temp.isHasSelectedShell() && !isMultipleChoiceType()) {
                temp.onTableOnClick(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 判断是否存在Excel视图参数 */
    public boolean existExcelViewParams() {
        for (ViewParamsBean viewParamsBean : mViewParamList) {
            if (viewParamsBean.getViewType() == Ribbon.Excel.getValue()) {
                return true;
            }
        }
        return false;
    }

    /** excel数据中 是否存在有内容的 */
    public boolean existExcelViewParamsItem() {
        boolean isExistExcelViewParams = false;
        for (ViewParamsBean paramsBean : mViewParamList) {
            if (paramsBean.isViewTypeFromBindExcel()) {
                Logger.d("viewParmasBean.getBindExcelFileName():" + !StringUtils.isBlank(paramsBean.getBindExcelFileName()),
                        "viewParmasBean.getBindExcelColumnName():" + !StringUtils.isBlank(paramsBean.getBindExcelColumnName()),
                        "viewParmasBean.getBindExcelColumnIdx() >= 0:" + (paramsBean.getBindExcelColumnIdx() >= 0));
                // Any one of file name, column name or a column index of 0 or more marks the bound
                // item as having Excel content.
                if (!StringUtils.isBlank(paramsBean.getBindExcelFileName()) ||
                        !StringUtils.isBlank(paramsBean.getBindExcelColumnName()) ||
                        paramsBean.getBindExcelColumnIdx() >= 0) {
                    isExistExcelViewParams = true;
                    break;
                }
            }
        }
        Logger.d("existExcelViewParams:" + isExistExcelViewParams);
        return isExistExcelViewParams;
    }

    /**
     * 将视图居中放在打印区域内
     * @param v            视图
     * @param viewParmasBean 参数
     */
    public void frameViewCenterAlignAfterRote(View v, ViewParamsBean viewParmasBean) {
        // The offsets are truncated to whole pixels. Example: a print width of 200 and a view
        // width of 55 give an x offset of 72, not 72.5.
        int xOffset = (int) ((mPrintW - viewParmasBean.getWidth()) / 2);
        int yOffset = (int) ((mPrintH - viewParmasBean.getHeight()) / 2);
        float x = mPrintX + xOffset;
        float y = mPrintY + yOffset;
        v.setX(x);
        v.setY(y);
        // The bean gets the same position as the view, so the stored layout matches what is on
        // screen.
        viewParmasBean.setX(x);
        viewParmasBean.setY(y);
    }

    /** 动态计算出位图放入编辑布局内的放大倍数等信息 */
    public EditBitmapScaleOptions getBitmapIntoEditLayoutScaleOptions(
            Bitmap bitmap) {
        return mEditViewHelper.getBitmapIntoEditLayoutScaleOptions(bitmap, mPaperInfo, mPrintW, mPrintH, mPrintX, mPrintY);
    }

    /** 获取选中的index值 */
    public int getCheckViewIndex() {
        return mCheckViewIndex;
    }

    public EditShowLayout getEditShowLayout() {
        return mEditShowLayout;
    }

    /** 获取最后一个视图参数  */
    public ViewParamsBean getLastParams() {
        if (mViewParamList != null && mViewParamList.size() > 0)
            return mViewParamList.get(mViewParamList.size() - 1);
        return null;
    }

    /** 获取视图参数列表的副本 */
    public ArrayList<ViewParamsBean> getListViewParams() {
        // This is a shallow copy. Adding to or removing from it leaves mViewParamList unchanged,
        // but the beans are shared.
        ArrayList<ViewParamsBean> arrayList = new ArrayList<>();
        for (int i = 0; i < mViewParamList.size(); i++) {
            arrayList.add(mViewParamList.get(i));
        }
        return arrayList;
    }

    /**
     * 返回选中的视图参数
     * @return ViewParamsBean
     */
    public ViewParamsBean getNowParams() {
        // mViewList and mViewParamList are read with the same index, so both lists must stay the
        // same length and in the same order.
        if (isNowView())
            return mViewParamList.get(getCheckViewIndex());
        else
            Logger.e("getNowParams == null");
        return null;
    }

    /**
     * 返回选中的视图
     * @return view
     */
    public View getNowView() {
        if (isNowView())
            return mViewList.get(getCheckViewIndex());
        else
            Logger.e("getNowView == null");
        return null;
    }

    /**  根据视图参数来获取视图索引 */
    public int getParamsBeanIndex(ViewParamsBean viewParmasBean) {
        // This returns -1 for a null bean or one not in the list. Lookup uses equals, and the
        // first match wins.
        if (viewParmasBean == null || !mViewParamList.contains(viewParmasBean)) {
            return -1;
        } else {
            return mViewParamList.indexOf(viewParmasBean);
        }
    }

    /** 获取视图对应的viewParamsBean */
    public ViewParamsBean getParamsByView(View v) {
        int viewIndex = getViewIndex(v);
        if (viewIndex != -1)
            return mViewParamList.get(viewIndex);
        return null;
    }

    /** 获取打印高度 */
    public float getPrintHeight() {
        return mPrintH;
    }

    /** 获取打印内容宽度 */
    public float getPrintWidth() {
        return mPrintW;
    }

    /**
     * 获取打印内容的X值偏移量
     * @return float
     */
    public float getPrintX() {
        return mPrintX;
    }

    /**
     * 获取打印内容的Y值偏移量
     * @return float
     */
    public float getPrintY() {
        return mPrintY;
    }

    /**
     * 获取围绕某个点rotate后新的坐标值
     * @param x        点的x值
     * @param y        点的y值
     * @param cx       旋转中心x值
     * @param cy       旋转中心y值
     * @param rotation rotation
     * @return float[]
     */
    public float[] getRotationCoordinates(float x, float y, float cx,
            float cy, float rotation) {
        float o_x = x - cx;
        float o_y = y - cy;
        double angle = Math.toRadians(rotation);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // Rotates the point about (cx, cy) by the given degrees; with screen y pointing down, a
        // positive angle turns the point counter-clockwise on screen. Example: point (10,0) about
        // (0,0) by 90 gives about (0,-10).
        return new float[] { (o_x * cos + o_y * sin + cx),
                (-o_x * sin + o_y * cos + cy) };
    }

    /** 根据ViewParamsBean 返回 view*/
    public View getViewByParams(ViewParamsBean viewParamsBean) {
        int paramsBeanIndex = getParamsBeanIndex(viewParamsBean);
        if (paramsBeanIndex != -1)
            return mViewList.get(paramsBeanIndex);
        return null;
    }

    /** 获取视图下标 */
    public int getViewIndex(View v) {
        if (v == null || !mViewList.contains(v)) {
            return -1;
        } else {
            return mViewList.indexOf(v);
        }
    }

    /**
     * 处理excel数据
     * @param viewParmasBean viewParmasBean
     */
    public void handleExcelData(ViewParamsBean viewParmasBean) {
        // 如果是与excel绑定的文本
        String bindExcelColumnName = viewParmasBean.getBindExcelColumnName();
        String bindExcelFileName = viewParmasBean.getBindExcelFileName();
        int bindExcelColumnIdx = viewParmasBean.getBindExcelColumnIdx();
        boolean isFirstRowSelected = viewParmasBean.isFirstRowSelected();
        String sheetName = viewParmasBean.getSheetName();
        int[] seletedIndex = viewParmasBean.getSeletedIndexs();
        Logger.d("bindExcelColumnName:" + bindExcelColumnName, "bindExcelFileName:"
                + bindExcelFileName, "bindExcelColumnIdx:"
                + bindExcelColumnIdx, "firstRowSelected:"
                + isFirstRowSelected, "sheetName:" + sheetName, "selectedIndex:"
                + Arrays.toString(seletedIndex));
        // Without a registered render listener the Excel binding is only logged.
        if (onExcelRenderListener != null) {
            onExcelRenderListener.onRender(bindExcelFileName, isFirstRowSelected,
                    sheetName, seletedIndex);
        }
    }

    /**
     * 处理编辑区域高度扩张
     * @param size size
     */
    public void handleHeightIncrease(float size) {
        Logger.d("准备扩张视图区域了 " + size);
        float multiply1 = FloatMath.add(mWidth, size);
        // mIncreaseSize is truncated to an int and never drops below mWidth. Example: mWidth 300
        // with size -20 gives 300, and with size 15.7 gives 315.
        mIncreaseSize = multiply1 <= mWidth ? (int) mWidth : (int) multiply1;
        mEditShowLayout.handleHeightIncrease(size);
    }

    /**
     * 处理子视图的触摸事件
     * @param v v
     * @param event event
     */
    public void handleTouchEvent(final View v, final MotionEvent event) {
        ViewParamsBean viewParmasBean = getNowParams();
        float motionRawX = event.getRawX();
        float motionRawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 单击按下
                mLastRawX = motionRawX;
                mLastRawY = motionRawY;
                // The double-tap check compares this down with the last up stored on ACTION_UP.
                // isDoubleClick stays true until a single-select tap on an already selected text
                // view consumes it.
                if (null != mPreviousUpEvent && DoubleTapUtils.isConsideredDoubleTap(mPreviousUpEvent, event)) {
                    isDoubleClick = true;
                }
                // A copy is obtained because the framework recycles the MotionEvent passed in. The
                // previous copy is replaced without being recycled.
                mCurrentDownEvent = MotionEvent.obtain(event);
                if (isNowView()) {
                    //当前选中的mEvent.getY() + mTouchDownYDiff = getNowView().getY()
                    mTouchDownXDiff = mEvent.getX() - getNowView().getX();
                    mTouchDownYDiff = mEvent.getY() - getNowView().getY();
                    Logger.d("editMainLayout追踪栈 多选选中 mEvent.getY():" + mEvent.getY() + " getNowView().getY():" + getNowView().getY(),
                            "mTouchDownYDiff:" + mTouchDownYDiff);
                }
                //点击的mEvent.getY() + mMultTouchDownYDiff = v.getY()
                mMultTouchDownXDiff= mEvent.getX() - v.getX();
                mMultTouchDownYDiff= mEvent.getY() - v.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float xDiff = mLastRawX - event.getRawX();
                float yDiff = mLastRawY - event.getRawY();
                float abs_xDiff = Math.abs(xDiff);//x:移动距离diff的绝对值
                float abs_yDiff = Math.abs(yDiff);//y:移动距离diff的绝对值
                Logger.d("editMainLayout追踪栈 ACTION_MOVE: 移动偏差量：xDiff=" + xDiff + " yDiff=" + yDiff);
                //如果只有绝对位移足够大的时候，才有拖动的动作，do,否则不是拖动的动作。
                if (abs_xDiff > 6f || abs_yDiff > 6f) {
                    if (!isMultipleChoiceType()) {
                        Logger.d("editMainLayout追踪栈 ACTION_MOVE: 单选");
                        if (mCheckViewMap.size() > 0 && v == getNowView() && v == mMenuComponent.getSelectedView()) {
                            // The offset is taken from mEvent, the event this layout last
                            // dispatched, in its own coordinates, not from the child-relative
                            // event. Subtracting the down offset keeps the grab point under the
                            // finger. Example: down at 120 with the view at 100 gives an offset of
                            // 20, so a later event at 150 moves the view by 150-20-100 = 30.
                            float x = mEvent.getX() - mTouchDownXDiff - getNowView().getX();
                            float y = mEvent.getY() - mTouchDownYDiff - getNowView().getY();
                            onHandViewMove(x, y, false);
                            if (!(viewParmasBean == null || viewParmasBean.isLock())) {// 有控件 且未被锁定
                                if (mEvent.getAction() == MotionEvent.ACTION_MOVE) {// 且正在移动
                                    // isMoveView is set only when both x and y deltas are
                                    // non-zero, so a drag along a single axis leaves it false. The
                                    // up handler then skips onOperationMove and afterSizeIncrease
                                    // and handles the release as a tap.
                                    if (x != 0 && y != 0) {// x、y移动距离都不为0
                                        isMoveView = true;
                                    }
                                }
                            }
                            showEditPointer();// 显示编辑图标
                        }
                    } else {
                        ViewParamsBean paramsByView = getParamsByView(v);
                        Logger.d("editMainLayout追踪栈 ACTION_MOVE: 多选: 选中的视图量：" + mMultChooseViewList.size() +" 最后一个视图："+v);
                        // A drag moves the group only if the touched view is itself already
                        // chosen; dragging an unchosen view does nothing.
                        if (mMultChooseViewList.size() > 0 && paramsByView != null && paramsByView.isChoice()) {
                            View multView = mMultChooseViewList.get(mMultChooseViewList.size() - 1);
                            // In multi-select mode the delta is measured against the touched view
                            // v rather than the current selection, using the offset recorded for v
                            // on ACTION_DOWN.
                            float x = mEvent.getX() - mMultTouchDownXDiff - v.getX();
                            float y = mEvent.getY() - mMultTouchDownYDiff - v.getY();
                            Logger.d("editMainLayout追踪栈 多选移动 mEvent.getY():" + mEvent.getY() + " v.getY():"
                                    + v.getY() + " lastChooseView.getY():" + multView.getY(),"x:" + x,"y:" + y);
                            onHandViewMove(x, y, false);

                            if (mEvent.getAction() == MotionEvent.ACTION_MOVE) {// 且正在移动
                                if (x != 0 && y != 0) {// x、y移动距离都不为0
                                    isMoveView = true;
                                }
                            }
                            showEditPointer();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //操作完成后，保存最后一个事件
                mPreviousUpEvent = MotionEvent.obtain(event);
                if (isMoveView) {
                    onOperationMove();// 移动结束后的处理
                    afterSizeIncrease();// 增加大小
                }
                // The touched view becomes the current index before getNowParams is called, so the
                // menu and choice state below refer to the view just released.
                if (mViewList.contains(v)) {// 包含
                    setCheckViewIndex(mViewList.indexOf(v));// 设置选中
                }
                ViewParamsBean viewParmasBean2 = getNowParams();
                if (isMultipleChoiceType()) {// 多选
                    // A release that ended a drag does not toggle the choice or change the menu in
                    // multi-select mode.
                    if (!isMoveView) {
                        if (viewParmasBean2 != null) {
                            View nowView = getNowView();
                            if (viewParmasBean2.isChoice()) {// 已经选中了，取消选中
                                viewParmasBean2.setChoice(false);
                                // When a view is unchosen, its frame layout from mCheckViewMap is
                                // taken off mEditLayout so no frame is left behind.
                                View viewMapLayout = mCheckViewMap.get(nowView);
                                mCheckViewMap.remove(nowView);
                                if (viewMapLayout != null) {
                                    mEditLayout.removeView(viewMapLayout);
                                }
                            } else {// 未选中，设为选中
                                viewParmasBean2.setChoice(true);
                                showCheckView();// 显示选择框
                                if (getNowView() instanceof TableViewLayout) {
                                    ((TableViewLayout) getNowView()).onItemSelected(true);
                                }
                            }
                            addAndCheckViewIntoChooseList(nowView, viewParmasBean2);// 加入多选视图集合
                            // The set of chosen view types is rebuilt from scratch on every
                            // toggle, one entry per type. arrayList then holds the codes of the
                            // sub-elements those types have in common, sorted before being shown
                            // as the menu.
                            viewTypesList = new ArrayList<>();
                            for (ViewParamsBean vpb : mViewParamList) {
                                if (vpb.isChoice() && !viewTypesList.contains(vpb.getViewType()))
                                    viewTypesList.add(vpb.getViewType());
                            }
                            arrayList = new ArrayList<>();
                            Set<PrintSubElement> duplicateSubElements = CommonSubElementFinder.findCommonSubElements(viewTypesList);
                            Logger.d("EditMainLayout duplicateSubElements = " + duplicateSubElements.toString());
                            for (PrintSubElement subElement :duplicateSubElements) {
                                arrayList.add(subElement.getCode());
                            }
                        }
                        // An empty mCheckViewMap means nothing is chosen after the toggle, so the
                        // default menu is shown and the clear action is enabled.
                        if (mCheckViewMap != null && !mCheckViewMap.isEmpty()) {// 至少选中了一个
                            Collections.sort(arrayList);
                            mMenuComponent.showMenu(arrayList, viewTypesList);
                            mMenuComponent.changeClearState(false);
                            mMenuComponent.setMirrorActionVisible(isAllImageViewSelected());
                            mMenuComponent.changeHandleLayoutState(true);
                        } else {// 一个也没选中
                            mMenuComponent.showMenu(Menu.Default, false);
                            mMenuComponent.changeClearState(true);
                            mMenuComponent.setMirrorActionVisible(false);
                            mMenuComponent.changeHandleLayoutState(false);
                        }
                    }
                } else {//点击后将弹出的菜单：单选
                    if (viewParmasBean2 != null) {
                        showCheckView();// 显示选择框
                        if (getNowView() instanceof TableViewLayout) {
                            ((TableViewLayout) getNowView()).onItemSelected(true);
                        }
                        // The text input dialog opens only on a double tap of a text view that the
                        // menu already treats as selected. A first tap shows the selection and the
                        // text menu.
                        if (viewParmasBean2.getViewType() == Ribbon.Text.getValue()
                                && mMenuComponent.getSelectedView() == v) {// 如果是点击文本且是已经选中
                            Logger.d("弹出文本输入框 isDoubleClick=" + isDoubleClick);
                            if (isDoubleClick) {// 双击弹出文本输入框
                                showInputTextDialog();
                            } else {
                                mMenuComponent.showMenu(Menu.Text, false);
                            }
                            isDoubleClick = false;
                        } else {
                            showMenuFormViewType(viewParmasBean2.getViewType(), true);
                        }
                        // A single-select tap resets the multi-choice list so that it holds only
                        // the tapped view.
                        clearMultChooseViewList();// 清除多选 选中的视图列表
                        addAndCheckViewIntoChooseList(getNowView(), true,viewParmasBean2.isLock());
                    }
                }
                isMoveView = false;
                hideEditPointer();// 隐藏编辑图标
                break;
            // On cancel the drag state is cleared without saving the move or changing the
            // selection.
            case MotionEvent.ACTION_CANCEL:
                isMoveView = false;
                hideEditPointer();
                break;
        }
    }

    /**
     * 处理编辑区域宽度扩张
     * @param size size
     */
    public void handleWidthIncrease(float size) {
        Logger.d("准备扩张视图区域了 " + size);
        float add = FloatMath.add(mWidth, size);
        // The same clamp applies as for height. A non-positive size leaves mIncreaseSize at the
        // truncated mWidth.
        mIncreaseSize = add <= mWidth ? (int) mWidth : (int) add;
        mEditShowLayout.handleWidthIncrease(size);
    }

    public interface OnExcelRenderListener {
        /**
         * 渲染excel回调
         *
         * @param bindExcelFileName 绑定文件名
         * @param isFirstRowSelected 是否包含标题行
         * @param sheetName sheet表名
         * @param seletedIndex 选中列的索引值，可多选。
         */
        void onRender(String bindExcelFileName, boolean isFirstRowSelected, String sheetName, int[] seletedIndex);
        /**
         * 删除Excel，清空数据回调
         */
        void onUnbindExcel();
    }
}
