package com.galnotra.android.edit.ui.widget.edit;

import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talranex.uitils.FloatMath;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.edit.ui.bean.EditLayoutElementBorder;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bean.table.TableItemData;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.utils.QrCodeUtil;
import com.galnotra.android.edit.ui.widget.DragLayout;
import com.galnotra.android.edit.ui.widget.dialog.TableTextInputDialog;
import com.galnotra.android.widget.tableview.TableItemView;
import com.galnotra.android.zhprint.manager.ViewContentManager;
import com.galnotra.android.zhprint.manager.operation.OperationManager;
import com.galnotra.android.zhprint.manager.operation.ViewParamsOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger2;

import layout.LayoutCalculator;

public class EditMainLayout extends RelativeLayout {
    private static final String TAG = "EditMainLayout";

    protected HashMap<View, DragLayout> mCheckViewMap = new HashMap<>();
    public DragLayout checkView;
    private int mCheckViewIndex;
    /**
     * 已创建的控件列表
     */
    public List<View> mViewList;
    /**
     * 与 mViewList 一一对应的控件参数列表
     */
    public ArrayList<ViewParamsBean> mViewParamList;
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;

    public List<View> mMultChooseViewList;
    private boolean isMultipleChoiceType;

    public RelativeLayout mEditLayout;
    private int mCheckViewPadding;
    private float mScaleLayout;
    private MotionEvent mEvent;
    private OnMainInitListener mMainInitListener;
    private float mMainX;
    private float mMainY;
    private MenuComponent mMenuComponent;
    /**
     * 输出方向
     */
    public int mOutPutDirection;

    private OnEditLayoutFinishListener mPrintLayoutListener;
    private boolean isMoveView = false;
    private boolean isDoubleClick = false;
    private boolean hasVipResource = false;
    private boolean isOnCheckChange = false;
    private PaperInfo mPaperInfo;
    float mTouchDownXDiff;
    float mTouchDownYDiff;
    float mMultTouchDownXDiff;
    float mMultTouchDownYDiff;
    private float mLastRawX;
    private float mLastRawY;
    /**
     * 判断是否属于编辑标签模式
     */
    private boolean isEditPrint;
    private int editPrintNum;
    public boolean isEdit;
    private boolean mOnInitializing;

    public float mPaperX;
    public float mPaperY;
    public float mPaperW;
    public float mPaperH;
    public float mPaperMaxLength;
    public float mPaperMinLength;
    public float mPrintX;
    public float mPrintY;
    public float mPrintW;
    public float mPrintH;
    float mW_width;
    float mH_height;
    private float mWidth;
    public int mDpPx_1;

    private float mMMValue;
    private Context mContext;
    private OperationManager mOperationManager;
    private QrCodeUtil mQRUtil;
    private ViewContentManager mEditViewHelper;
    private LayoutCalculator mLayoutCalculator;
    private EditPointerLayout mEditPointer;
    private EditShowLayout mEditShowLayout;
    private EditLayoutElementBorder mElementBorder;
    private BottomDialog mBottomDialog;
    private OnAdaptiveFontSizeListener onAdaptiveFontSizeListener;
    private TableTextInputDialog mTableInputDialog;
    private View.OnTouchListener onViewTouchListener;

    public interface OnContinuousSizeChangeListener {
        void onSizeChange(float allAdjustW);
    }

    private OnContinuousSizeChangeListener onContinuousSizeChangeListener;

    public interface OnEditCheckViewListener {
        void onEdit(int index);
    }

    public OnEditCheckViewListener onEditCheckViewListener;

    public interface OnEditRecordListener {
        void onEdit();
    }

    public OnEditRecordListener onEditRecordListener;

    public interface OnEditLayoutFinishListener {
        void onPrintLayoutFinish(float x, float y, float w, float h);

        void onPaperLayoutFinish(float x, float y, float w, float h);

        void onLayoutScaleFinish(float ratio);
    }

    public interface OnCancelMultiMode {
        void onCancelMulti();
    }

    private OnCancelMultiMode onCancelMultiMode;

    public interface OnMainInitListener {
        void onMainInitFinish();
    }

    public interface OnRemoveElementCallback {
        void OnRemoveElement();
    }

    public OnRemoveElementCallback onRemoveElementCallback;

    public interface OnExcelRenderListener {
        void onRender(String excelPath, boolean isFirstRow, String forSheet, int[] result);

        void onUnbindExcel();
    }

    public OnExcelRenderListener onExcelRenderListener;

    public interface OnAdaptiveFontSizeListener {
        void onAdaptiveFontSize(ViewParamsBean viewData);
    }

    public interface OnOpenExcelBindCallback {
        void onBindExcelColumn(int excelColumn);

        void onBindExcelFile();
    }

    public OnOpenExcelBindCallback onOpenExcelBindCallback;

    public interface OnVipResourceChangeListener {
        void onVipResourceChange(boolean hasVipResource);
    }

    public OnVipResourceChangeListener onVipResourceCallback;

    public interface OnPictureEditListener {
        void onImageEdit(ViewParamsBean viewParamsBean);

        void onImageReplace(ViewParamsBean viewParamsBean);

        void onImageMatting(ViewParamsBean viewParamsBean);
    }

    public OnPictureEditListener onPictureEditCallback;

    public EditMainLayout(Context context) {
        this(context, null);
    }

    // 锁定的控件不移动，间隔超过 3 秒时只更新时间
    private void alignLeftWithSingleView() {
        if (isNowView()) {
            if (getNowParams().isLock()) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastMoveTime <= 3000) {
                    return;
                }
                lastMoveTime = currentTimeMillis;
                return;
            }
            ViewParamsBean params = getNowParams();
            setViewXY(getCheckViewIndex(), mPrintX, params.getY());
            onOperationMove();
            Logger2.d("EditMainLayout x: " + mPrintY);
        }
    }

    /**
     * Static, so the 3-second window is shared by every EditMainLayout instance and all four align
     * directions.
     */
    private static long lastMoveTime;

    private void alignRightWithSingleView() {
        if (isNowView()) {
            if (getNowParams().isLock()) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastMoveTime <= 3000) {
                    return;
                }
                lastMoveTime = currentTimeMillis;
                return;
            }
            ViewParamsBean params = getNowParams();
            // Places the right edge of the view on the right edge of the print area, mPrintX +
            // mPrintW.
            setViewXY(getCheckViewIndex(), mPrintX + mPrintW - params.getViewWidth(), params.getY());
            onOperationMove();
            Logger2.d("EditMainLayout x: " + mPrintY);
        }
    }

    private void alignTopWithSingleView() {
        if (isNowView()) {
            if (getNowParams().isLock()) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastMoveTime <= 3000) {
                    return;
                }
                lastMoveTime = currentTimeMillis;
                return;
            }
            ViewParamsBean params = getNowParams();
            setViewXY(getCheckViewIndex(), params.getX(), mPrintY);
            onOperationMove();
            Logger2.d("EditMainLayout x: " + mPrintY);
        }
    }

    private void alignBottomWithSingleView() {
        if (isNowView()) {
            if (getNowParams().isLock()) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastMoveTime <= 3000) {
                    return;
                }
                lastMoveTime = currentTimeMillis;
                return;
            }
            ViewParamsBean params = getNowParams();
            // Places the bottom edge of the view on the bottom edge of the print area, mPrintY +
            // mPrintH.
            setViewXY(getCheckViewIndex(), params.getX(), mPrintY + mPrintH - params.getViewHeight());
            onOperationMove();
            Logger2.d("EditMainLayout x: " + mPrintY);
        }
    }

    /**
     * If any chosen element is locked, the loop returns at once. Elements before it have already
     * moved, and no operation is recorded for them.
     */
    private void alignLeftWithMultipleView() {
        // Null when nothing is chosen. The loop then finds no chosen element and never
        // dereferences it.
        ViewParamsBean viewLeft = getViewLeft();
        List<ViewParamsBean> beanList = new ArrayList<>();
        for (int i = 0; i < mViewList.size(); i++) {
            if (mViewParamList.get(i).isChoice()) {
                if (mViewParamList.get(i).isLock()) {
                    return;
                }
                ViewParamsBean paramsBean = mViewParamList.get(i);
                // Each chosen element takes the smallest x among the chosen elements, and its y is
                // kept.
                setViewXY(i, viewLeft.getX(), paramsBean.getY());
                beanList.add(mViewParamList.get(i));
                // Assumes every chosen view has an entry in mCheckViewMap. A missing entry gives
                // null here.
                DragLayout dragLayout = mCheckViewMap.get(mViewList.get(i));
                dragLayout.refresh();
            }
        }
        if (beanList.size() > 0) {
            onOperationMove();
        }
    }

    private void alignRightWithMultipleView() {
        ViewParamsBean viewRight = getViewRight();
        List<ViewParamsBean> beanList = new ArrayList<>();
        for (int i = 0; i < mViewList.size(); i++) {
            if (mViewParamList.get(i).isChoice()) {
                if (mViewParamList.get(i).isLock()) {
                    return;
                }
                ViewParamsBean paramsBean = mViewParamList.get(i);
                // Right-aligns the element to the chosen element whose right edge is furthest.
                // getViewRight ranks by getViewWidth, while this line uses getWidth.
                setViewXY(i, viewRight.getX() + (viewRight.getWidth() - paramsBean.getWidth()), paramsBean.getY());
                beanList.add(mViewParamList.get(i));
                DragLayout dragLayout = mCheckViewMap.get(mViewList.get(i));
                dragLayout.refresh();
            }
        }
        if (beanList.size() > 0) {
            onOperationMove();
        }
    }

    /**
     * Unlike the other multi-view aligns, this also includes the checked view and skips locked
     * elements instead of aborting. The inner lock test therefore never returns.
     */
    private void alignTopWithMultipleView() {
        ViewParamsBean viewTop = getViewTop();
        List<ViewParamsBean> beanList = new ArrayList<>();
        for (int i = 0; i < mViewList.size(); i++) {
            // Must match the filter in getViewTop, so the reference element is drawn from the same
            // set that gets moved.
            if ((mViewParamList.get(i).isChoice() || i == getCheckViewIndex()) && !mViewParamList.get(i).isLock()) {
                if (mViewParamList.get(i).isLock()) {
                    return;
                }
                ViewParamsBean paramsBean = mViewParamList.get(i);
                setViewXY(i, paramsBean.getX(), viewTop.getY());
                beanList.add(mViewParamList.get(i));
                DragLayout dragLayout = mCheckViewMap.get(mViewList.get(i));
                dragLayout.refresh();
            }
        }
        if (beanList.size() > 0) {
            onOperationMove();
        }
    }

    private void alignBottomWithMultipleView() {
        ViewParamsBean viewBottom = getViewBottom();
        List<ViewParamsBean> beanList = new ArrayList<>();
        for (int i = 0; i < mViewList.size(); i++) {
            if (mViewParamList.get(i).isChoice()) {
                if (mViewParamList.get(i).isLock()) {
                    return;
                }
                ViewParamsBean paramsBean = mViewParamList.get(i);
                // Puts each element's bottom level with the lowest bottom edge among the chosen
                // elements.
                setViewXY(i, paramsBean.getX(), viewBottom.getY() + viewBottom.getHeight() - paramsBean.getHeight());
                beanList.add(mViewParamList.get(i));
                DragLayout dragLayout = mCheckViewMap.get(mViewList.get(i));
                dragLayout.refresh();
            }
        }
        if (beanList.size() > 0) {
            onOperationMove();
        }
    }

    // 获取angle
    private float angleBetweenPoints(float sx, float sy, float ex, float ey) {
        float dy = ey - sy;
        float dx = ex - sx;
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    private ViewParamsBean getViewLeft() {
        ViewParamsBean viewParamsBean = null;
        for (int i = 0; i < mViewList.size(); i++) {
            if (mViewParamList.get(i).isChoice()) {
                ViewParamsBean paramsBean = mViewParamList.get(i);
                if (viewParamsBean == null || viewParamsBean.getX() > paramsBean.getX()) {
                    viewParamsBean = paramsBean;
                }
            }
        }
        return viewParamsBean;
    }

    private ViewParamsBean getViewRight() {
        ViewParamsBean viewParamsBean = null;
        for (int i = 0; i < mViewList.size(); i++) {
            if (mViewParamList.get(i).isChoice()) {
                ViewParamsBean paramsBean = mViewParamList.get(i);
                // Ties keep the earlier element, because only a strictly larger right edge
                // replaces it.
                if (viewParamsBean == null || viewParamsBean.getX() + viewParamsBean.getViewWidth() < paramsBean.getX() + paramsBean.getViewWidth()) {
                    viewParamsBean = paramsBean;
                }
            }
        }
        return viewParamsBean;
    }

    private ViewParamsBean getViewTop() {
        ViewParamsBean viewParamsBean = null;
        for (int i = 0; i < mViewList.size(); i++) {
            if ((mViewParamList.get(i).isChoice() || i == getCheckViewIndex()) && !mViewParamList.get(i).isLock()) {
                ViewParamsBean paramsBean = mViewParamList.get(i);
                if (viewParamsBean == null || viewParamsBean.getY() > paramsBean.getY()) {
                    viewParamsBean = paramsBean;
                }
            }
        }
        return viewParamsBean;
    }

    private ViewParamsBean getViewBottom() {
        ViewParamsBean viewParamsBean = null;
        for (int i = 0; i < mViewList.size(); i++) {
            if (mViewParamList.get(i).isChoice()) {
                ViewParamsBean paramsBean = mViewParamList.get(i);
                if (viewParamsBean == null || viewParamsBean.getY() + viewParamsBean.getViewHeight() < paramsBean.getY() + paramsBean.getViewHeight()) {
                    viewParamsBean = paramsBean;
                }
            }
        }
        return viewParamsBean;
    }

    private void clearMultChooseViewList() {
        // Tolerates the list not being created yet.
        if (mMultChooseViewList != null) {
            mMultChooseViewList.clear();
        }
    }

    private void addViewIntoChooseList(View view) {
        // Duplicates are ignored, so each view is listed once. The list must already exist, since
        // it is used with no null check.
        if (!mMultChooseViewList.contains(view)) {
            mMultChooseViewList.add(view);
        }
    }

    private boolean hadChoiceViewMoreThanOne() {
        // Counts selection frames, not chosen params, so it depends on mCheckViewMap being kept in
        // step with the selection.
        return mCheckViewMap.size() > 1;
    }

    private void addOperation(List<ViewParamsBean> beanList) {
        // Null is ignored. An empty list is still recorded as an operation.
        if (beanList != null) {
            ViewParamsOperation operation = new ViewParamsOperation(beanList);
            mOperationManager.addOperation(operation);
        }
    }

    private void checkAndListenAfterSetSize(int index) {
        // Only the checked view's frame is relaid. Other frames are left for their callers to
        // update.
        if (getCheckViewIndex() == index) {
            updateNowCheckViewLayout();
        }
    }

    // 复制控件参数，并按 mMMValue 偏移位置
    private ViewParamsBean copyViewParmasBean(ViewParamsBean oldViewParma) {
        ViewParamsBean copyBean = oldViewParma.deepCopy();
        float x = copyBean.getX();
        float y = copyBean.getY();
        // FloatMath.add is used rather than + for this offset.
        float newX = FloatMath.add(x, mMMValue);
        float newY = FloatMath.add(y, mMMValue);
        copyBean.setX(newX);
        copyBean.setY(newY);
        return copyBean;
    }

    private void addAndCheckViewIntoChooseList(View view, ViewParamsBean viewData) {
        addAndCheckViewIntoChooseList(view, viewData.isChoice(), viewData.isLock());
    }

    ////////////////////////////////////////mPrintTextChangedCallback 事件捕获begin
    public EditTextView.OnTextChangeCallback mPrintTextChangedCallback = new EditTextView.OnTextChangeCallback() {
        @Override
        public void onTextChanged(EditTextView view, ViewParamsBean viewParamsBean, int w, int h) {
            Logger2.d("EditMainLayout" + "文本高度发生变化：newWidth:" + w + ",newHeight:" + h + " oldWidth:" + viewParamsBean.getWidth() + " oldHeight:" + viewParamsBean.getHeight());
            int index = mViewList.indexOf(view);
            if (index >= 0) {
                // The pivot is taken from the old width and height before they are overwritten
                // further down. Moving setWidth/setHeight above this line would make old and new
                // pivots equal and drop the correction.
                float oldParamsPivotX = viewParamsBean.getWidth() / 2.0f;
                float oldParamsPivotY = viewParamsBean.getHeight() / 2.0f;
                viewParamsBean.setPivotX(oldParamsPivotX);
                viewParamsBean.setPivotY(oldParamsPivotY);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
                view.setLayoutParams(layoutParams);
                float newWidth = (float) w;
                float newHeight = (float) h;
                float newPivotX = newWidth / 2.0f;
                float newPivotY = newHeight / 2.0f;

                float x = view.getX();
                float y = view.getY();
                // Rotates the new centre about the old centre by minus the view's rotation, so the
                // element's position is corrected and it stays visually anchored while its width
                // and height change.
                float[] emptyCoordinates = getRotationCoordinates(x + newPivotX, y + newPivotY, x + oldParamsPivotX, y + oldParamsPivotY, view.getRotation() * -1.0f);
                // Subtracting the new half-size turns the corrected centre back into a top-left
                // corner. Width 100 growing to 140 with no rotation moves x left by 20.
                setViewXY(index, emptyCoordinates[0] - newPivotX, emptyCoordinates[1] - newPivotY);

                viewParamsBean.setWidth((float) w);
                viewParamsBean.setHeight((float) h);

                if (mCheckViewMap.containsKey(view)) {
                    DragLayout dragLayout = mCheckViewMap.get(view);
                    updateCheckViewLayout(dragLayout, viewParamsBean);

                    ////需要重新刷新
                    dragLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            dragLayout.requestLayout();
                        }
                    });
                }
            }
            // Runs whether or not the view was found in mViewList, and is called with no null
            // check, so the listener must be set before any text changes.
            onEditRecordListener.onEdit();
            // Border checks are skipped while the layout is initializing, so loading a saved
            // layout does not trigger them.
            if (!isOnInitializing(EditMainLayout.this)) {
                checkViewBorderAfterAdd();
            }
        }
    };
    ////////////////////////////////////////mPrintTextChangedCallback 事件捕获end

    ////////////////////////////////////////mPrintTextAutoSizeCallback 事件捕获begin
    public EditTextView.OnTextAutoSizeCallback mPrintTextAutoSizeCallback = new EditTextView.OnTextAutoSizeCallback() {
        @Override
        public void onTextSizeChanged(EditTextView view, float newTextSize) {
            // Views not in mViewList are ignored. Otherwise mViewParamList is indexed in parallel,
            // which relies on the one-to-one order of the two lists.
            int index = mViewList.indexOf(view);
            if (index < 0) {
                return;
            }
            ViewParamsBean viewParamsBean = mViewParamList.get(index);
            Logger2.d("EditMainLayout" + "文本字体大小发生变化：newTextSize:" + newTextSize + ",oldTextSize:" + viewParamsBean.getFontSize());
            viewParamsBean.setFontSize(newTextSize);
            setAutoSize(viewParamsBean);
        }
    };
    ////////////////////////////////////////mPrintTextAutoSizeCallback 事件捕获end

    private TableItemView mTableDialogCurrentShellView = null;
    private TableItemData mTableDialogCurrentShellData = null;

    private float mIncreaseSize = 0;
    private List<Integer> arrayList = new ArrayList<>();
    private List<Integer> viewTypesList = new ArrayList<>();

    private void dismissTableTextInputDialog() {
        // Safe to call whether or not the dialog was ever created or is showing.
        if (mTableInputDialog != null && mTableInputDialog.isShowing()) {
            mTableInputDialog.dismiss();
        }
    }

    /**
     * Returns the right and bottom extent of every element except nowParams, matched by identity.
     * It returns (0, 0) when no other element exists.
     */
    private Pair<Float, Float> getBorderRightAndBottomWithoutNowParams(ViewParamsBean nowParams) {
        float borderRight = 0;
        float borderBottom = 0;
        float maxRight = FloatMath.add(mPaperX, mPaperMaxLength);
        float maxBottom = FloatMath.add(mPaperY, mPaperMaxLength);

        for (ViewParamsBean paramsBean : mViewParamList) {

            // Compared by reference, so a deep copy with equal fields is still counted.
            if (paramsBean == nowParams) {
                continue;
            }
            float x = paramsBean.getX();
            float y = paramsBean.getY();
            float width = paramsBean.getWidth();
            float height = paramsBean.getHeight();

            float currentRight = FloatMath.add(x, width);
            float currentBottom = FloatMath.add(y, height);
            // A value of 0 means "not yet set". An element whose right edge is exactly 0 counts as
            // unset too, and the next element replaces it outright.
            if (borderRight == 0) {
                borderRight = currentRight;
            } else {
                // After the first element, the edge is the running maximum capped at mPaperX +
                // mPaperMaxLength. The first element's edge is taken uncapped.
                borderRight = Math.min(Math.max(borderRight, currentRight), maxRight);
            }

            if (borderBottom == 0) {
                borderBottom = currentBottom;
            } else {
                borderBottom = Math.min(Math.max(borderBottom, currentBottom), maxBottom);
            }

        }
        return new Pair<>(borderRight, borderBottom);
    }

    /**
     * Same as getBorderRightAndBottomWithoutNowParams, but no element is excluded. The bottom is
     * also capped by mPaperMaxLength, not by a height.
     */
    private Pair<Float, Float> getBorderRightAndBottom() {
        float borderRight = 0;
        float borderBottom = 0;
        float maxRight = FloatMath.add(mPaperX, mPaperMaxLength);
        float maxBottom = FloatMath.add(mPaperY, mPaperMaxLength);

        for (ViewParamsBean paramsBean : mViewParamList) {
            float x = paramsBean.getX();
            float y = paramsBean.getY();
            float width = paramsBean.getWidth();
            float height = paramsBean.getHeight();

            float currentRight = FloatMath.add(x, width);
            float currentBottom = FloatMath.add(y, height);
            if (borderRight == 0) {
                borderRight = currentRight;
            } else {
                borderRight = Math.min(Math.max(borderRight, currentRight), maxRight);
            }

            if (borderBottom == 0) {
                borderBottom = currentBottom;
            } else {
                borderBottom = Math.min(Math.max(borderBottom, currentBottom), maxBottom);
            }

        }
        return new Pair<>(borderRight, borderBottom);
    }

}
