/*
 * Hosts the label editing canvas. It keeps every element as a view in mViewList and a
 * ViewParamsBean in mViewParamList, paired by index, and draws DragLayout frames around selected
 * elements. Touches, menu actions, Excel binding and undo or redo all change both lists together.
 * One current index marks the edited element, while in multiple-choice mode each bean's isChoice
 * flag marks a group instead. Most changes end with addOperation on the whole parameter list, so
 * undo and redo replay full snapshots that handleOperation matches by view tag. initPaperInfo must
 * run before elements are placed, since it sets the paper and print rectangles, the millimetre
 * scale and this layout's own square size.
 */
package com.galnotra.android.edit.ui.widget.edit;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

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
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.talranex.data.devices.Devices;
import com.talranex.data.edit.ShapeViewData;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.widget.tableview.TableViewLayout;
import printer.DeviceManager;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import android.widget.TextView;
import com.galnotra.android.edit.ui.utils.Constant.QrCodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.Shape;
import com.galnotra.android.base_lib.print.util.RotatedBounds;
import com.galnotra.android.edit.ui.widget.ShapeView;
import org.apache.commons.lang3.StringUtils;
import android.annotation.SuppressLint;
import com.talranex.data.Menu;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeTypePosition;
import com.galnotra.android.edit.ui.excel.ExcelParamManager;
import callback.TableEditListener;
import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import log.LogUtil;
import com.talranex.data.EditBitmapScaleOptions;
import com.galnotra.android.edit.ui.utils.Constant.PrintSubElement;
import com.galnotra.android.edit.ui.utils.CommonSubElementFinder;
import com.galnotra.android.edit.ui.utils.DoubleTapUtils;
import java.util.Arrays;
import java.util.Collections;
import log.Logger;
import com.talranex.data.BorderResourceModel;
import com.galnotra.android.zhprint.manager.operation.ViewParamsListener;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.data.enums.EditTextGravity;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.utils.FontManager2;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.talranex.app.common.aop.annotation.Statistics;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;
import com.google.android.material.tabs.TabLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import util.StringUtils2;
import com.galnotra.android.edit.ui.bean.Template;
import callback.DeleteListener;

/**
 * class description :标签输出主类
 * 编辑界面的view
 * 编辑操作区域
 * 设计版的预览画布
 * 编辑主要显示的控件
 */
public class EditMainLayout extends RelativeLayout {
    private static final String TAG = "EditMainLayout";

    /**
     * Maps each element view that shows a selection frame to that frame. In single mode
     * showCheckView empties the map before it builds a new frame. In multiple-choice mode the map
     * keeps one entry for each chosen element. The align methods take their group path based on
     * the size of this map, not on how many beans are chosen. copyCheckView copies whatever views
     * have entries here.
     */
    protected HashMap<View, DragLayout> mCheckViewMap = new HashMap<>();
    /**
     * Frame of the current element, also stored in mCheckViewMap. handleOperationEdit and the
     * single-element paths of bottomUp and topUp set it to null. setCheckViewXY and
     * updateNowCheckViewLayout then do nothing until showCheckView or newCheckView assigns it
     * again.
     */
    public DragLayout checkView;
    /**
     * Index of the current element in both mViewList and mViewParamList, or -1 when no element is
     * current. setCheckViewIndex only stores the value; the frame changes only when showCheckView
     * runs. isNowView also checks that both lists still reach this index before getNowView or
     * getNowParams read it.
     */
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

    /**
     * Views whose rotated bounds showEditPointer joins into one outline. Inserting an element
     * clears the list and adds only the new view, and a single-mode tap leaves only the tapped
     * view. In multiple-choice mode addAndCheckViewIntoChooseList keeps only chosen, unlocked
     * views.
     */
    public List<View> mMultChooseViewList;
    /**
     * When true, moves, fonts, rotation, mirroring and locking act on every bean whose isChoice
     * flag is set, not on the current index. The resize and rotate handles of the frames also
     * ignore touches in this mode. setMultipleChoiceType changes the flag and clears frames and
     * choices at the same time.
     */
    private boolean isMultipleChoiceType;

    /**
     * Holds the element views in mViewList order, so earlier entries draw beneath later ones, plus
     * the frames that newCheckView appends on top. Rebuilds add the views back in list order,
     * which is why reordering the lists changes what is drawn in front.
     */
    public RelativeLayout mEditLayout;
    /**
     * Set to 28 dp in init.
     */
    private int mCheckViewPadding;
    /**
     * Last scale passed to setScaleNormal. New tables and new frames receive it so they match the
     * layout's current scale.
     */
    private float mScaleLayout;
    /**
     * Last event seen by dispatchTouchEvent or onTouchEvent, in this layout's coordinates.
     * handleTouchEvent reads its x and y instead of the element's own event, so drag offsets are
     * measured in the same space as the views' x and y.
     */
    private MotionEvent mEvent;
    private OnMainInitListener mMainInitListener;
    /**
     * Position this layout gets in initPaperInfo. resetXY starts from it and adds the menu offset
     * and the offset from continuous growth.
     */
    private float mMainX;
    private float mMainY;
    private MenuComponent mMenuComponent;
    /**
     * 输出方向
     */
    public int mOutPutDirection;

    /**
     * Receives the paper rectangle, the print rectangle and the scale, in that order, at the end
     * of initPaperInfo.
     */
    private OnEditLayoutFinishListener mPrintLayoutListener;
    /**
     * Set during a drag once an unlocked element has actually moved. On ACTION_UP it causes one
     * move step to be recorded and pending growth to be applied, and in multiple-choice mode it
     * stops the release from toggling the selection. Every up and cancel clears it.
     */
    private boolean isMoveView = false;
    /**
     * Set on ACTION_DOWN when DoubleTapUtils pairs the event with the previous up. The next up on
     * a text element that is already selected reads it and clears it. The input dialog's cancel
     * and dismiss listeners clear it as well.
     */
    private boolean isDoubleClick = false;
    /**
     * Last VIP state that was reported. checkVipData calls the callback only when the newly
     * computed state differs from this value.
     */
    private boolean hasVipResource = false;
    /**
     * Raised while a frame's resize handle is moving and lowered on up or cancel, through the
     * static accessors.
     */
    private boolean isOnCheckChange = false;
    private PaperInfo mPaperInfo;
    /**
     * Gap between the touch and the current element's x at ACTION_DOWN. During moves it turns the
     * event position into the step that still has to be applied.
     */
    float mTouchDownXDiff;
    float mTouchDownYDiff;
    /**
     * The same gap, measured against the touched view, used for group drags in multiple-choice
     * mode.
     */
    float mMultTouchDownXDiff;
    float mMultTouchDownYDiff;
    /**
     * Raw touch position at ACTION_DOWN. It is not updated while moving, so the 6 px drag
     * threshold compares every move with the down point. Once the touch is past the threshold,
     * every later move is applied.
     */
    private float mLastRawX;
    private float mLastRawY;
    /**
     * 判断是否属于编辑标签模式
     */
    private boolean isEditPrint;
    /**
     * Set to 30 in init and in setEditPrint.
     */
    private int editPrintNum;
    public boolean isEdit;
    /**
     * While true, the text size callback does not run checkViewBorderAfterAdd.
     */
    private boolean mOnInitializing;

    /**
     * Paper rectangle in this layout's coordinates, computed in initPaperInfo. The paper layout's
     * width and height listeners keep mPaperW and mPaperH current while continuous paper grows.
     */
    public float mPaperX;
    public float mPaperY;
    public float mPaperW;
    public float mPaperH;
    /**
     * Shortest and longest paper length taken from the show layout. Continuous growth compares
     * element ends with mPaperX or mPaperY plus these two lengths.
     */
    public float mPaperMaxLength;
    public float mPaperMinLength;
    /**
     * Print rectangle inside the paper, in the same coordinates. New elements are centred in it,
     * and the single-element align methods snap to its edges.
     */
    public float mPrintX;
    public float mPrintY;
    public float mPrintW;
    public float mPrintH;
    float mW_width;
    float mH_height;
    /**
     * Base side of the square this layout occupies, from EditLayoutCalculator. Width and height
     * growth are added to it, and resetXY measures growth against it.
     */
    private float mWidth;
    /**
     * Number of pixels in one dp.
     */
    public int mDpPx_1;

    /**
     * Pixels per millimetre from EditLayoutCalculator. Minimum element sizes, the copy offset, the
     * gap for continuous stacking and the minimum barcode width are all multiples of it.
     */
    private float mMMValue;
    private Context mContext;
    /**
     * Undo stack. addOperation pushes the whole parameter list as one ViewParamsOperation.
     */
    private OperationManager mOperationManager;
    private QrCodeUtil mQRUtil;
    /**
     * Fills each view's content from its bean and hands out view tags through getTag.
     */
    private ViewContentManager mEditViewHelper;
    private EditLayoutCalculator mLayoutCalculator;
    private EditPointerLayout mEditPointer;
    private EditShowLayout mEditShowLayout;
    /**
     * Bounds collected from placed elements. The continuous placement methods put new elements
     * after its right or bottom value, and clearBorder resets it.
     */
    private EditLayoutElementBorder mElementBorder;
    /**
     * Text input dialog. showInputTextDialog returns early while one is already showing, so at
     * most one is open at a time.
     */
    private BottomDialog mBottomDialog;
    private OnAdaptiveFontSizeListener onAdaptiveFontSizeListener;
    /**
     * Created on first use and reused. Its callback writes into whichever cell
     * mTableDialogCurrentShellView and mTableDialogCurrentShellData point to when text arrives.
     */
    private TableTextInputDialog mTableInputDialog;
    /**
     * Attached to every element view when it is inserted or replaced. init sets it to ViewOnTouch.
     */
    private View.OnTouchListener onViewTouchListener;

    /**
     * Receives the new continuous paper length each time checkViewInParentEdge changes it. The
     * value is either the one passed to changeViewFormSize or the second value returned by the
     * ruler.
     */
    public interface OnContinuousSizeChangeListener {
        void onSizeChange(float allAdjustW);
    }

    private OnContinuousSizeChangeListener onContinuousSizeChangeListener;

    /**
     * init sets this to refresh the frame when the edited index is the current one. setEditContext
     * calls it after it widens a barcode.
     */
    public interface OnEditCheckViewListener {
        void onEdit(int index);
    }

    public OnEditCheckViewListener onEditCheckViewListener;

    /**
     * Called after almost every change without a null check, so it must never be null. init sets
     * it to mark the layout as edited.
     */
    public interface OnEditRecordListener {
        void onEdit();
    }

    public OnEditRecordListener onEditRecordListener;

    public interface OnEditLayoutFinishListener {
        void onPrintLayoutFinish(float x, float y, float w, float h);

        void onPaperLayoutFinish(float x, float y, float w, float h);

        void onLayoutScaleFinish(float ratio);
    }

    /**
     * clearAllStatus calls it when multiple-choice mode was on, just before switching the mode
     * off.
     */
    public interface OnCancelMultiMode {
        void onCancelMulti();
    }

    private OnCancelMultiMode onCancelMultiMode;

    public interface OnMainInitListener {
        void onMainInitFinish();
    }

    /**
     * delView calls it when it is asked to unbind Excel.
     */
    public interface OnRemoveElementCallback {
        void OnRemoveElement();
    }

    public OnRemoveElementCallback onRemoveElementCallback;

    /**
     * handleExcelData sends the bound file, first-row flag, sheet and selected indexes to
     * onRender. unBindExcel calls onUnbindExcel.
     */
    public interface OnExcelRenderListener {
        void onRender(String excelPath, boolean isFirstRow, String forSheet, int[] result);

        void onUnbindExcel();
    }

    public OnExcelRenderListener onExcelRenderListener;

    /**
     * Receives a text bean after auto sizing has changed its font size.
     */
    public interface OnAdaptiveFontSizeListener {
        void onAdaptiveFontSize(ViewParamsBean viewData);
    }

    /**
     * bindExcelFileOrColumn and the Excel rows of the input dialog decide which of the two methods
     * is called.
     */
    public interface OnOpenExcelBindCallback {
        void onBindExcelColumn(int excelColumn);

        void onBindExcelFile();
    }

    public OnOpenExcelBindCallback onOpenExcelBindCallback;

    /**
     * Receives the new state each time the presence of VIP beans changes.
     */
    public interface OnVipResourceChangeListener {
        void onVipResourceChange(boolean hasVipResource);
    }

    public OnVipResourceChangeListener onVipResourceCallback;

    /**
     * onImageEdit, onImageReplace and onImageMatting forward to it when it is set.
     */
    public interface OnPictureEditListener {
        void onImageEdit(ViewParamsBean viewParamsBean);

        void onImageReplace(ViewParamsBean viewParamsBean);

        void onImageMatting(ViewParamsBean viewParamsBean);
    }

    public OnPictureEditListener onPictureEditCallback;

    public EditMainLayout(Context context) {
        // Passes null attributes on; all setup happens in the two-argument constructor.
        this(context, null);
    }

    // 锁定的控件不移动，间隔超过 3 秒时只更新时间
    private void alignLeftWithSingleView() {
        // Puts the current element's left edge on mPrintX, keeps its y and records one undo step.
        // Nothing happens when no element is current.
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
            Logger.d("EditMainLayout x: " + mPrintY);
        }
    }

    /**
     * Static, so the lock throttle is shared by all instances. Each lock branch writes it only
     * when more than 3000 ms separate two blocked attempts, and in every branch the locked element
     * stays where it is.
     */
    private static long lastMoveTime;

    /**
     * Puts the current element's right edge on the print area's right edge. For example, mPrintX
     * 40, mPrintW 300 and a view width of 80 give x 260. The y value is kept and one undo step is
     * recorded.
     */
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
            setViewXY(getCheckViewIndex(), mPrintX + mPrintW - params.getViewWidth(), params.getY());
            onOperationMove();
            Logger.d("EditMainLayout x: " + mPrintY);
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
            // Same as the left variant but on the y axis: y becomes mPrintY and x is kept.
            setViewXY(getCheckViewIndex(), params.getX(), mPrintY);
            onOperationMove();
            Logger.d("EditMainLayout x: " + mPrintY);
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
            // Puts the bottom edge on the print area's bottom. For example, mPrintY 20, mPrintH
            // 200 and a view height of 50 give y 170.
            setViewXY(getCheckViewIndex(), params.getX(), mPrintY + mPrintH - params.getViewHeight());
            onOperationMove();
            Logger.d("EditMainLayout x: " + mPrintY);
        }
    }

    private void alignLeftWithMultipleView() {
        // Moves every chosen element to the smallest x among the chosen beans, which getViewLeft
        // finds. Each moved element's frame is refreshed here because setViewXY only refreshes the
        // current frame. An undo step is recorded only if the loop finishes with at least one
        // element moved. A locked chosen element ends the method at the point where it is found.
        ViewParamsBean viewLeft = getViewLeft();
        List<ViewParamsBean> beanList = new ArrayList<>();
        for (int i = 0; i < mViewList.size(); i++) {
            if (mViewParamList.get(i).isChoice()) {
                if (mViewParamList.get(i).isLock()) {
                    return;
                }
                ViewParamsBean paramsBean = mViewParamList.get(i);
                setViewXY(i, viewLeft.getX(), paramsBean.getY());
                beanList.add(mViewParamList.get(i));
                DragLayout dragLayout = mCheckViewMap.get(mViewList.get(i));
                dragLayout.refresh();
            }
        }
        if (beanList.size() > 0) {
            onOperationMove();
        }
    }

    private void alignRightWithMultipleView() {
        // Right edges line up with the largest x plus view width among the chosen beans, and the
        // offset uses the widths of both beans. For example, a rightmost bean at x 200 with width
        // 100 and a bean of width 40 give x 260.
        ViewParamsBean viewRight = getViewRight();
        List<ViewParamsBean> beanList = new ArrayList<>();
        for (int i = 0; i < mViewList.size(); i++) {
            if (mViewParamList.get(i).isChoice()) {
                if (mViewParamList.get(i).isLock()) {
                    return;
                }
                ViewParamsBean paramsBean = mViewParamList.get(i);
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

    private void alignTopWithMultipleView() {
        // Also counts the current element even when it is not chosen. Locked beans are left out of
        // both the loop and getViewTop, so every selected unlocked element gets the smallest y
        // among them.
        ViewParamsBean viewTop = getViewTop();
        List<ViewParamsBean> beanList = new ArrayList<>();
        for (int i = 0; i < mViewList.size(); i++) {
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
        // Bottom edges line up with the lowest bottom among the chosen beans. For example, a
        // lowest bean at y 300 with height 60 and a bean of height 20 give y 340.
        ViewParamsBean viewBottom = getViewBottom();
        List<ViewParamsBean> beanList = new ArrayList<>();
        for (int i = 0; i < mViewList.size(); i++) {
            if (mViewParamList.get(i).isChoice()) {
                if (mViewParamList.get(i).isLock()) {
                    return;
                }
                ViewParamsBean paramsBean = mViewParamList.get(i);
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
        // Returns the direction from the start point to the end point in degrees, between -180 and
        // 180 as atan2 gives it. From (0, 0) to (10, 10) the result is 45.
        float dy = ey - sy;
        float dx = ex - sx;
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Returns the chosen bean with the smallest x, or null when no bean is chosen. On a tie the
     * first bean in list order wins.
     */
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

    /**
     * Picks the chosen bean whose x plus view width is largest, or null when none is chosen.
     */
    private ViewParamsBean getViewRight() {
        ViewParamsBean viewParamsBean = null;
        for (int i = 0; i < mViewList.size(); i++) {
            if (mViewParamList.get(i).isChoice()) {
                ViewParamsBean paramsBean = mViewParamList.get(i);
                if (viewParamsBean == null || viewParamsBean.getX() + viewParamsBean.getViewWidth() < paramsBean.getX() + paramsBean.getViewWidth()) {
                    viewParamsBean = paramsBean;
                }
            }
        }
        return viewParamsBean;
    }

    /**
     * Unlike the other three finders, this one includes the current index even when it is not
     * chosen and skips locked beans.
     */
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

    /**
     * Picks the chosen bean whose y plus view height is largest.
     */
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
        if (mMultChooseViewList != null) {
            mMultChooseViewList.clear();
        }
    }

    /**
     * Adds the view only if it is not already in the list.
     */
    private void addViewIntoChooseList(View view) {
        if (!mMultChooseViewList.contains(view)) {
            mMultChooseViewList.add(view);
        }
    }

    /**
     * Counts frames, so in multiple-choice mode it becomes true once two or more elements are
     * chosen and framed.
     */
    private boolean hadChoiceViewMoreThanOne() {
        return mCheckViewMap.size() > 1;
    }

    /**
     * Pushes the list as one ViewParamsOperation. Every caller passes the whole mViewParamList, so
     * each step is a full snapshot that undo replays through handleOperation.
     */
    private void addOperation(List<ViewParamsBean> beanList) {
        if (beanList != null) {
            ViewParamsOperation operation = new ViewParamsOperation(beanList);
            mOperationManager.addOperation(operation);
        }
    }

    /**
     * Refreshes the frame only when the resized index is the current one, because checkView
     * belongs to the current element.
     */
    private void checkAndListenAfterSetSize(int index) {
        if (getCheckViewIndex() == index) {
            updateNowCheckViewLayout();
        }
    }

    // 复制控件参数，并按 mMMValue 偏移位置
    private ViewParamsBean copyViewParmasBean(ViewParamsBean oldViewParma) {
        // The copy is shifted by mMMValue on both axes, which is one millimetre in pixels. With 8
        // px per mm, x 50 and y 30 become 58 and 38.
        ViewParamsBean copyBean = oldViewParma.deepCopy();
        float x = copyBean.getX();
        float y = copyBean.getY();
        float newX = FloatMath.add(x, mMMValue);
        float newY = FloatMath.add(y, mMMValue);
        copyBean.setX(newX);
        copyBean.setY(newY);
        return copyBean;
    }

    /**
     * Passes the bean's choice and lock flags on, so only chosen, unlocked views end up in the
     * choose list.
     */
    private void addAndCheckViewIntoChooseList(View view, ViewParamsBean viewData) {
        addAndCheckViewIntoChooseList(view, viewData.isChoice(), viewData.isLock());
    }

    ////////////////////////////////////////mPrintTextChangedCallback 事件捕获begin
    public EditTextView.OnTextChangeCallback mPrintTextChangedCallback = new EditTextView.OnTextChangeCallback() {
        @Override
        public void onTextChanged(EditTextView view, ViewParamsBean viewParamsBean, int w, int h) {
            Logger.d("EditMainLayout" + "文本高度发生变化：newWidth:" + w + ",newHeight:" + h + " oldWidth:" + viewParamsBean.getWidth() + " oldHeight:" + viewParamsBean.getHeight());
            int index = mViewList.indexOf(view);
            if (index >= 0) {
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
                // Rotates the new centre about the old one by the view's rotation, which keeps the
                // visible corner fixed. With rotation 0 the result is the same x and y. At 180
                // degrees, widening from 100 to 200 at x 0 moves the centre from 50 to 0, so x
                // becomes -100 and the text grows to the left on screen.
                float[] emptyCoordinates = getRotationCoordinates(x + newPivotX, y + newPivotY, x + oldParamsPivotX, y + oldParamsPivotY, view.getRotation() * -1.0f);
                setViewXY(index, emptyCoordinates[0] - newPivotX, emptyCoordinates[1] - newPivotY);

                // Stored only after the move, because setViewXY reads neither the old size nor the
                // new one.
                viewParamsBean.setWidth((float) w);
                viewParamsBean.setHeight((float) h);

                // Only an element with a frame has its frame resized here. The layout request is
                // posted so that it runs on a later turn of the message queue instead of inside
                // this size callback.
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
            // The layout is marked as edited even when the view is not in mViewList. The border
            // check is skipped while the layout is initialising.
            onEditRecordListener.onEdit();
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
            // Views that are no longer in the list are ignored. Otherwise the bean takes the new
            // font size and the adaptive listener is told.
            int index = mViewList.indexOf(view);
            if (index < 0) {
                return;
            }
            ViewParamsBean viewParamsBean = mViewParamList.get(index);
            Logger.d("EditMainLayout" + "文本字体大小发生变化：newTextSize:" + newTextSize + ",oldTextSize:" + viewParamsBean.getFontSize());
            viewParamsBean.setFontSize(newTextSize);
            setAutoSize(viewParamsBean);
        }
    };
    ////////////////////////////////////////mPrintTextAutoSizeCallback 事件捕获end

    private TableItemView mTableDialogCurrentShellView = null;
    /**
     * Cell that the shared table dialog is editing; showTableTextInputDialog sets it again on
     * every call.
     */
    private TableItemData mTableDialogCurrentShellData = null;

    /**
     * Pending side length set by handleWidthIncrease or handleHeightIncrease. afterSizeIncrease
     * applies it and sets it back to zero, so zero means nothing is pending.
     */
    private float mIncreaseSize = 0;
    /**
     * Sorted codes of the sub-elements common to all chosen view types. It is rebuilt on each
     * multi-select tap and passed to the menu.
     */
    private List<Integer> arrayList = new ArrayList<>();
    /**
     * Distinct view types among the chosen beans, rebuilt together with arrayList.
     */
    private List<Integer> viewTypesList = new ArrayList<>();

    /**
     * Closes the table dialog only when it exists and is showing.
     */
    private void dismissTableTextInputDialog() {
        if (mTableInputDialog != null && mTableInputDialog.isShowing()) {
            mTableInputDialog.dismiss();
        }
    }

    /**
     * Returns the furthest right and bottom edges of every element except nowParams. Each value is
     * capped at the paper start plus the maximum length, except the first element's edges, which
     * are taken as they are. For example, edges at 120 and 300 with mPaperX 10 and a maximum
     * length of 250 give a cap of 260 and a right result of 260. With no other elements the result
     * is (0, 0).
     */
    private Pair<Float, Float> getBorderRightAndBottomWithoutNowParams(ViewParamsBean nowParams) {
        float borderRight = 0;
        float borderBottom = 0;
        float maxRight = FloatMath.add(mPaperX, mPaperMaxLength);
        float maxBottom = FloatMath.add(mPaperY, mPaperMaxLength);

        for (ViewParamsBean paramsBean : mViewParamList) {

            if (paramsBean == nowParams) {
                continue;
            }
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

    /**
     * Same as the method above but over every element. checkViewInParentEdge uses it when no
     * element is current.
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

    /**
     * Touch listener placed on every element view. For a table with a selected cell, the touch is
     * taken without reaching handleTouchEvent, so cell editing keeps it. Either way the listener
     * returns true, so the rest of the gesture keeps coming to it.
     */
    public class ViewOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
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

    /**
     * Receives the text confirmed in the input dialog.
     */
    public interface onInputConfirmCallback {
        void onInputConfirm(String text);
    }


    /**
     * Records the whole parameter list as one undo step, as do the three methods below.
     */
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
     * Applies an undo or redo snapshot by matching beans on their view tag. Current beans whose
     * tag is missing from the snapshot are deleted, snapshot beans whose tag is missing now are
     * created, and the rest are edited to match, in that order. The last element then becomes
     * current, the choose list is rebuilt from the choice flags, and VIP state and continuous
     * paper length are checked again.
     */
    private void handleOperation(List<ViewParamsBean> operationBeanList) {
        if (null == operationBeanList) {
            return;
        }

        if (null == mViewParamList) {
            return;
        }

        List<ViewParamsBean> needDelete, needAdd;

        // Both branches build the same two lists. Streams need API level 24 (N), so older devices
        // use the loop branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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


        // Deletion runs first, then creation appends the new views. The caller's list is then
        // trimmed in place, so it no longer holds the created or deleted beans, and only beans
        // present on both sides reach the edit step.
        handleOperationDelete(needDelete);
        handleOperationCreate(needAdd);
        operationBeanList.removeAll(needAdd);
        operationBeanList.removeAll(needDelete);
        handleOperationEdit(operationBeanList);

        // Selects the last element, but when the last one is an Excel element the one before it is
        // selected. A list that holds only an Excel element therefore ends with index -1 and no
        // current element.
        if (mViewParamList.size() > 0) {
            int index = mViewParamList.size() - 1;
            if (mViewParamList.get(index).getViewType() != Ribbon.Excel.getValue()) {
                setCheckViewIndex(index);
            } else {
                setCheckViewIndex(index - 1);
            }
            // Rebuilt from each bean's isChoice and isLock, so after undo only chosen, unlocked
            // views are in the choose list.
            clearMultChooseViewList();
            for (int i = 0; i < mViewParamList.size(); i++) {
                ViewParamsBean paramsBean = mViewParamList.get(i);
                addAndCheckViewIntoChooseList(this.mViewList.get(i), paramsBean);
            }
        }
        checkVipData();
        checkViewBorderAfterAdd();
    }


    /**
     * Creates each bean that exists only in the snapshot through handleOperationCreate.
     */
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

    /**
     * Removes each bean that is absent from the snapshot, together with the view found by the tag
     * stored under tag_view_key. Neither search stops early, so with duplicate tags the last match
     * is removed. Removing an Excel element also unbinds Excel.
     */
    private void handleOperationDelete(List<ViewParamsBean> needDelete) {
        if (null == needDelete) {
            return;
        }
        if (needDelete.size() <= 0) {
            return;
        }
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
                    // Each view carries its bean's view tag under tag_view_key, which is how undo
                    // finds the view for a bean.
                    Long tag = (Long) nowView.getTag(com.talranex.app.common.R.id.tag_view_key);
                    if (null != tag && tag == deleteTag) {
                        view = nowView;
                    }
                }
            }
            handleOperationDelete(paramBean, view);
            if (deleteBean.getViewType() == Ribbon.Excel.getValue()) {
                unBindExcel();
            }
        }
    }

    /**
     * Edits each bean that exists on both sides, then reorders both lists. Edited beans come first
     * in snapshot order, followed by the others in their current order. When every element is in
     * the snapshot, the drawing order then follows the snapshot, so a reorder made by topUp or
     * bottomUp is reverted as well.
     */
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
            // Tags of the edited beans, so the second pass adds every other bean once, in its
            // current order.
            Set<Long> needEditTagSet = new HashSet<>();
            for (ViewParamsBean bean : needEdit) {
                needEditTagSet.add(bean.getViewTag());
            }
            for (i = 0; i < needEdit.size(); i++) {
                ViewParamsBean operationParamBean = needEdit.get(i);
                long operationTag = operationParamBean.getViewTag();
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
            // Both lists are replaced together, so index i still pairs a view with its bean.
            if (!tempViewList.isEmpty()) {
                addBeanIntoList(tempList, true);
                addViewIntoList(tempViewList, true);
            }
        }
        // Runs even when nothing was edited. The edit layout is emptied, frames included, the
        // views are added back in list order, and no element is left current, so showCheckView
        // below does nothing until a new index is set.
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
     * Centres every chosen, unlocked element on the horizontal middle of the chosen group. The
     * span runs from the smallest x to the largest x plus width among the chosen beans, locked
     * ones included. For a span of 100 to 300 the middle is 200, so an element 50 wide moves to x
     * 175. Elements already in place are left out of the undo step.
     */
    private void horizontalCenterWithMultipleView() {
        float boundaryMin = 0f;
        float boundaryMax = 0f;
        for (int i = 0; i < mViewList.size(); i++) {
            ViewParamsBean bean = mViewParamList.get(i);
            if (bean.isChoice()) {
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
            // Locked elements are skipped and keep their position.
            if (bean.isLock()) {
                continue;
            }
            if (bean.isChoice()) {
                float offsetX = FloatMath.subtract(FloatMath.add(boundaryMin, centerLine), FloatMath.divide(bean.getWidth(), 2f));
                if (bean.getX() != offsetX) {
                    setViewXY(i, offsetX, bean.getY());
                    needAddOperation.add(mViewParamList.get(i));
                    mCheckViewMap.get(mViewList.get(i)).refresh();
                }
            }
        }
        if (needAddOperation.size() > 0) {
            onOperationMove();
        }
    }

    /**
     * Centres the current element in the print width using its measured width, not the bean's
     * width. For example, mPrintX 20, mPrintW 400 and a measured width of 100 give x 170. A locked
     * element stays where it is.
     */
    private void horizontalCenterWithSingleView() {
        if (getNowParams() == null) {
            Logger.w("horizontalCenterWithSingleView getNowParams().isLock() == null");
            return;
        }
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
     * Builds three stacked children: the show layout with the paper and rulers at the bottom, the
     * multi-selection pointer above it, and mEditLayout for elements and frames on top, so
     * elements draw over the paper. Clipping is turned off so frames and handles can reach outside
     * their parents. The lists start empty, no element is current, and the touch listener and the
     * two default callbacks are set.
     */
    private void init() {
        setClipChildren(false);
        setClipToPadding(false);
        mLayoutCalculator = EditLayoutCalculator.getInstance();
        mEditShowLayout = new EditShowLayout(mContext);
        // Temporary size; initPaperInfo replaces it with a square of side mWidth.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(mEditShowLayout);
        mEditPointer = new EditPointerLayout(mContext);
        mEditPointer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mEditPointer);

        {
            mEditLayout = new RelativeLayout(mContext);
            mEditLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(mEditLayout);
        }

        mViewList = new ArrayList<>();
        mViewParamList = new ArrayList<>();
        mMultChooseViewList = new ArrayList<>();
        mElementBorder = new EditLayoutElementBorder();
        setCheckViewIndex(-1);
        editPrintNum = 30;
        mDpPx_1 = DensityUtils.dp2px(1f);
        mCheckViewPadding = FloatMath.multiply(28, mDpPx_1);
        // MenuComponent.getInstance is given this layout.
        mMenuComponent = MenuComponent.getInstance(this);
        setOnViewTouchListener(new ViewOnTouch());

        onEditCheckViewListener = index -> {
            if (getCheckViewIndex() == index) {
                updateNowCheckViewLayout();
            }
        };

        onEditRecordListener = () -> {
            setEdit(true);
        };
    }

    /**
     * Appends at the end of both lists and of the layout, so the element draws above all others.
     */
    private void insertBeanAndViewIntoEditor(ViewParamsBean bean, View childView) {
        insertBeanAndViewIntoEditor(bean, childView, false);
    }

    /**
     * True only when at least one element has a frame and every framed view is an ImageView. The
     * multi-select menu uses it to decide whether to show the mirror action.
     */
    private boolean isAllImageViewSelected() {
        if (mCheckViewMap == null || mCheckViewMap.isEmpty()) {
            return false;
        }
        for (View adsorptionView : mCheckViewMap.keySet()) {
            if (!(adsorptionView instanceof ImageView)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a horizontally flipped copy made with createBitmap and a preScale(-1, 1) matrix, or
     * null for null input. The source bitmap is left as it is.
     */
    private Bitmap mirrorBitmap(Bitmap srcBitmap) {
        if (null == srcBitmap) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(-1f, 1f);
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
    }

    /**
     * Creates a frame for the current element, registers it in mCheckViewMap and adds it last to
     * mEditLayout so it draws above every element. A current element must exist.
     */
    private void newCheckView() {
        checkView = newCheckView(getNowView(), getNowParams());
        mCheckViewMap.put(getNowView(), checkView);
        mEditLayout.addView(checkView);
    }

    /**
     * Centring needs the view's laid-out size, so it waits for the first global layout. The
     * listener removes itself so the block runs only once, then it selects the new last element
     * and records the creation.
     */
    private void newSerialView(final ViewParamsBean paramsBean) {
        final View view = addSerialView(paramsBean, false);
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

    /**
     * With isCheck false the new text is still centred, but its frame is hidden and no creation is
     * recorded. newViewWithParams uses this for the default element.
     */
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
     * Swaps the element at position: the layout child at that index, the view in the list and the
     * bean are all replaced, so pairing and drawing order stay the same. The layout child at
     * position must be the old element view. Afterwards the choose list holds only the new view.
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

    /**
     * Keeps barcodes at least codeSize millimetres wide and 3 millimetres tall, then draws the
     * image again with its caption. With 8 px per mm and codeSize 20, a requested width of 100
     * becomes 160 and a height of 10 becomes 24.
     */
    private void setBarcodeViewSize(ViewParamsBean viewParamsBean, View view, float measuredWidth, float measuredHeight) {
        int textWidth = (int) FloatMath.multiply(viewParamsBean.getCodeSize(), mMMValue);
        measuredWidth = measuredWidth < textWidth ? textWidth : measuredWidth;
        float maxH = FloatMath.multiply(3f, mMMValue);
        measuredHeight = measuredHeight < maxH ? (int) maxH : measuredHeight;
        setNormalViewLayoutParams(viewParamsBean, view, measuredWidth, measuredHeight);
        ImageView qrImageView = (ImageView) view;
        qrImageView.setImageBitmap(mQRUtil.setQRFont(viewParamsBean, viewParamsBean.getContentText(mContext, true)));
    }

    /**
     * Does nothing unless a printer is selected. On half-inch devices the width is the sum of the
     * left and right bitmap aspect ratios times the height, and never less than the requested
     * width. For example, ratios 1.5 and 0.5 at height 100 give 200, and the frame bitmap is
     * scaled to fit. On other devices the original photo is shown as it is.
     */
    private void setFrameViewSize(ViewParamsBean viewParamsBean, View view, float measuredWidth, float measuredHeight) {
        float frameWidth = measuredWidth;
        float frameHeight = measuredHeight;
        DeviceManager sdk = DeviceManager.getInstance(mContext);
        if (null == sdk || !sdk.isSelectedDevice()) {
            return;
        }
        Devices devices = sdk.getDevices();
        boolean isHalfInchDevice = devices.isHalfInchDevices();
        if (isHalfInchDevice) {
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

    /**
     * A line's height ignores the requested value and is always its thickness plus its padding, so
     * only the width changes.
     */
    private void setLineViewSize(ViewParamsBean viewParamsBean, View view, float measuredWidth, float measuredHeight) {
        ShapeViewData data = viewParamsBean.getShapeData();
        float totalHeight = FloatMath.add(data.getLineThicknessValue(), data.getLineHeightPaddingValue());
        measuredHeight = totalHeight;
        setNormalViewLayoutParams(viewParamsBean, view, measuredWidth, measuredHeight);
    }

    /**
     * Width is the height times the bean's aspect ratio, truncated. The frame refresh here still
     * uses the old size; setViewWH refreshes it again after the resize through
     * checkAndListenAfterSetSize.
     */
    private void setMaterialViewSize(ViewParamsBean viewParamsBean, View view, float measuredWidth, float measuredHeight) {
        float mWidth = (int) FloatMath.multiply(measuredHeight, viewParamsBean.getAspectRatio());
        updateNowCheckViewLayout();
        setNormalViewLayoutParams(viewParamsBean, view, mWidth, measuredHeight);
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
        // The pivot is set to the old centre before the resize. The new position is then found by
        // rotating the new centre about the old one by the view's rotation, which keeps the
        // rotated top-left corner where it was, as in mPrintTextChangedCallback.
        paramsBean.setPivotX(newCenterX);
        paramsBean.setPivotY(newCenterY);
        ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
        layoutParams.width = Math.round(needWidth);
        layoutParams.height = Math.round(needHeight);
        childView.setLayoutParams(layoutParams);
        //新的中心点
        float centerX = needWidth / 2f, centerY = needHeight / 2f;
        //按当前旋转角度换算坐标
        float nowX = childView.getX(), nowY = childView.getY();
        float[] newXY = getRotationCoordinates(nowX + centerX, nowY + centerY,
                nowX + newCenterX, nowY + newCenterY,
                childView.getRotation() * -1);
        // Moves the element at the current index, so childView must be the current element.
        setViewXY(getCheckViewIndex(), newXY[0] - centerX, newXY[1] - centerY);
        // The bean stores the rounded sizes from the layout params, so 99.6 is stored as 100.
        paramsBean.setWidth(layoutParams.width);
        paramsBean.setHeight(layoutParams.height);

    }

    /**
     * Keeps mPaperW and mPrintW, or mPaperH and mPrintH, in step when the paper layout reports
     * that continuous paper has grown.
     */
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
        // With the aspect ratio kept, a height of 120 and a ratio of 1.5 give a width of 180.
        // Without it, the requested width is used.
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
        // The pdf147 coding keeps the bitmap's aspect ratio based on the height. Any other coding
        // is made square from the average, so 100 by 140 becomes 120 by 120.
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
        // Circle and Start shapes are made square using the larger side, so 80 by 120 becomes 120
        // by 120. Other shapes keep both values.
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
        // Tables report the size they can actually take through changeLayoutSize. When that equals
        // the request, nothing more happens here. Otherwise the layout params take the returned
        // size, the element is moved with the same rotated-corner anchoring as in
        // setNormalViewLayoutParams, the bean stores the rounded size, and the table menu is
        // refreshed.
        if (childView instanceof TableViewLayout) {
            //更新 PivotX，同步旋转变化
            float newCenterX = paramsBean.getWidth() / 2f, newCenterY = paramsBean.getHeight() / 2f;
            paramsBean.setPivotX(newCenterX);
            paramsBean.setPivotY(newCenterY);
            //当前为 tableView 视图，进行大小修正
            TableViewLayout tableViewLayout = (TableViewLayout) childView;
            // dismissPopupView is called before the table is resized.
            tableViewLayout.dismissPopupView();
            System.currentTimeMillis();
            Pair<Float, Float> newWH = tableViewLayout.changeLayoutSize(needWidth, needHeight);
            System.currentTimeMillis();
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
        // Arc text keeps its size. Other text without auto sizing is kept at least font size times
        // mMMValue along its main axis: vertical text changes only its height and horizontal text
        // only its width. With font 3 and 8 px per mm, a requested width of 10 becomes 24.
        if (paramsBean.isOrientationArc()) {
            return;//文字 弧形情况，不进行比例处理操作
        }
        float minHW = FloatMath.multiply(paramsBean.getFontSize(), mMMValue);//最小字体 渲染长度
        if (childView instanceof EditTextView) {
            EditTextView textView = (EditTextView) childView;
            //更新 PivotX，同步旋转变化
            float newCenterX = paramsBean.getWidth() / 2f, newCenterY = paramsBean.getHeight() / 2f;
            paramsBean.setPivotX(newCenterX);
            paramsBean.setPivotY(newCenterY);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            if (paramsBean.isAutoTextSize()) {//自适应字号：宽高不小于最小文字宽高，调整字号成功后才更新布局
                textView.setInAutoTextSize(true);
                // Auto-sized text never shrinks below the view's minimum text box. The layout
                // changes only when adjustTextSize accepts the new size.
                float minWidth = textView.getMinTextWidth(), minHeight = textView.getMinTextHeight();
                needWidth = needWidth < minWidth ? (int) minWidth : (int) needWidth;
                needHeight = needHeight < minHeight ? (int) minHeight : (int) needHeight;
                if (textView.adjustTextSize((int) needWidth, (int) needHeight)) {
                    params.width = (int) needWidth;
                    params.height = (int) needHeight;
                    textView.setLayoutParams(params);
                }
            } else {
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
            // Same rotated-corner anchoring as in setNormalViewLayoutParams, using whatever size
            // the layout params hold now.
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
        // Joins the RotatedBounds of every view in mMultChooseViewList into one rectangle and
        // shows the pointer there. With an empty list nothing is shown.
        if (mEditPointer != null && mMultChooseViewList.size() > 0) {
            float left = 0f, right = 0f, top = 0f, bottom = 0f;
            RotatedBounds rotatedBounds;
            for (View view : mMultChooseViewList) {
                rotatedBounds = new RotatedBounds(view);
                float newLeft = rotatedBounds.getLeft();
                float newTop = rotatedBounds.getTop();
                float newRight = rotatedBounds.getRight();
                float newBottom = rotatedBounds.getBottom();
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
            mEditPointer.setShowLocation(left,right,top,bottom);
            mEditPointer.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示 输入文字内容 弹窗
     */
    private void showInputTextDialog() {
        // Opens the text dialog for the current element. On confirm, empty text is replaced by the
        // placeholder string, and the bean and the view take the text. Changed text removes the
        // element's Excel binding, and when no bound element is left, Excel is unbound completely.
        ViewParamsBean paramsBean = getNowParams();
        showInputTextDialog(paramsBean.getContentText(getContext(),true), new onInputConfirmCallback() {
            @Override
            public void onInputConfirm(String content) {
                if (getNowParams() == null) {
                    Logger.w("getNowParams() 返回 null");
                    return;
                }
                if (StringUtils.isEmpty(content))
                    content = mContext.getString(com.talranex.resources.R.string.str_double_click_to_edit_text);

                // Compared with the text stored in the bean, not with the text shown in the
                // dialog.
                boolean isEqual = StringUtils.equals(content,getNowParams().getContentText());
                boolean isChange = !isEqual;
                // The bean is updated before the view checks, so it holds the new text even when
                // the view cannot show it.
                getNowParams().setContentText(content);
                if (getNowView() == null) {
                    Logger.w("getNowView() 返回 null");
                    return;
                }
                if (getNowView() instanceof TextView) {
                    ((TextView) getNowView()).setText(content);
                } else {
                    Logger.w("getNowView() 不是 TextView，而是 " + getNowView().getClass().getSimpleName());
                }
                Logger.d("内容变更: " + isChange);
                // Only changed text clears the binding; confirming the same text leaves it in
                // place.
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
        // One dialog serves every table. Its callback always writes into the current cell fields,
        // which are set again on each call. Typing therefore updates the cell as the user types,
        // and confirming also records an edit step.
        if (mTableInputDialog == null) {
            mTableInputDialog = new TableTextInputDialog(mContext);
            mTableInputDialog.setCallBack(new TableTextInputDialog.onInputEventCallBack() {
                @Override
                public void onTextInput(String content) {
                    //实时同步输入内容
                    updateTableItemData(content);
                }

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
                    onOperationEdit();//表格的内容变更时，记录编辑操作
                }
            });
        }
        // Set again on every call, so the shared dialog edits whichever cell was opened last.
        mTableDialogCurrentShellView = cellView;
        mTableDialogCurrentShellData = cellData;
        // The dialog receives the cell's current text and is shown if it is not already showing.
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
        // Turns raw screen coordinates into the container's coordinates by subtracting its
        // position on screen. For example, raw (500, 800) with the container at (100, 300) gives
        // (400, 500).
        int[] parentLocation = new int[2];
        container.getLocationOnScreen(parentLocation);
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
        // Rotates (dx, dy) by minus the angle, so a screen offset is expressed in the view's own
        // axes. At 90 degrees, (0, 10) becomes (10, 0): a point below the corner lies along the
        // rotated view's x axis.
        double rad = Math.toRadians(angle);
        float cosA = (float) Math.cos(rad);
        float sinA = (float) Math.sin(rad);
        return new float[]{dx * cosA + dy * sinA, -dx * sinA + dy * cosA};
    }

    /**
     * 垂直居中逻辑，计算 选中视图整体的 最高位置 与 最低位置，
     * 将每个选中视图的中心 移到 整体的中心高度 即可 垂直居中
     */
    private void verticalCenterWithMultipleView() {
        // For a chosen group spanning y 50 to 250 the middle is 150, so an element 40 tall moves
        // to y 130. Locked elements count toward the span but are not moved.
        float topView = 0f, bottomView = 0f;
        //1. 找出 选中视图的 最高点 Y 和 最低点
        for (int i = 0; i < mViewList.size(); i++) {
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
            // Locked views are skipped and stay where they are.
            if (paramsBean.isLock())
                continue;
            if (!paramsBean.isChoice())
                continue;
            resultTop = FloatMath.add(topView, calculateUnit);//居中的 中心点
            resultTop = FloatMath.subtract(resultTop, FloatMath.divide(paramsBean.getHeight(), 2.0f));
            if (paramsBean.getY() != resultTop) {
                setViewXY(i, paramsBean.getX(), resultTop);
                viewsParam.add(mViewParamList.get(i));
                mCheckViewMap.get(mViewList.get(i)).refresh();
            }
        }
        if (viewsParam.size() > 0)
            onOperationMove();
    }

    /**
     * 单个视图在打印区域内垂直居中
     */
    private void verticalCenterWithSingleView() {
        // Centres the current element in the print height using its measured height. For example,
        // mPrintY 30, mPrintH 200 and a height of 60 give y 100. Nothing happens when no element
        // is current.
        if (getNowParams() != null && getNowParams().isLock()) {
            //锁定时：3 秒内不重复处理
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastMoveTime <= 3000) {
                return;
            }
            lastMoveTime = nowTime;
        } else {
            View view = getNowView();
            if (view != null) {
                float top = (mPrintH - view.getMeasuredHeight()) / 2f;
                setViewXY(getCheckViewIndex(), getNowParams().getX(), mPrintY + top);
                onOperationMove();
            }
        }
    }

    /**
     * Static helpers that read or set private state of the given instance, or call its private
     * methods. The listeners in this class call them with EditMainLayout.this.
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
     * Appends only the bean; the caller must add the matching view at the same position to keep
     * the two lists paired.
     */
    public void addBeanIntoList(ViewParamsBean e) {
        mViewParamList.add(e);
    }

    /**
     * Frames are inserted at index 0 of the layout and of both lists, beneath every other element.
     * When the selected device reports isPocketCommand, they are appended on top like other
     * elements instead.
     */
    public ImageView addFrameImageView(ViewParamsBean bean, boolean isReplace) {
        ImageView showView = new ImageView(mContext);
        mEditViewHelper.setImageViewContent(showView, bean);
        if (isReplace) {
            replaceChildData(bean, showView, bean.getPosition());
        } else {
            insertBeanAndViewIntoEditor(bean, showView, !DeviceManager.getInstance(mContext).getDevices().isPocketCommand());
        }
        return showView;
    }

    /**
     * Shows a material image. In replace mode it swaps the element at the bean's position;
     * otherwise it is appended on top. The other add methods follow the same pattern.
     */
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

    /**
     * The content is built from the given bitmap, which may be null.
     */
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

    /**
     * Tags the view with the bean's view tag, asks the Excel listener to render the bound data,
     * and inserts the view.
     */
    public EditTextView addExcelEmptyView(ViewParamsBean bean, boolean isReplace) {
        EditTextView showView = new EditTextView(mContext);
        showView.setTag(com.talranex.app.common.R.id.tag_view_key, Long.valueOf(bean.getViewTag()));
        handleExcelData(bean);
        if (isReplace) {
            replaceChildData(bean, showView, bean.getPosition());
        } else {
            insertBeanAndViewIntoEditor(bean, showView);
        }
        // Moves the current index up by one, so -1 becomes 0.
        setCheckViewIndex(getCheckViewIndex() + 1);
        return showView;
    }

    /**
     * 新增视图, 同时加入 ViewParamList、布局和 viewList
      */
    public void addPlaceChild(View childView, ViewParamsBean viewParamsBean) {
        // Adds a bean and its view at the end, without a touch listener and without changing the
        // choose list.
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
        // Type 0 starts file binding; any other value starts column binding with the given index.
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
        // Changes the current element to a new Excel-bound type. A switch from text to barcode or
        // QR code, or back, needs a new view: the element is deleted without the unbind callback
        // and rebuilt at the same x and y with new default sizes. Any other change keeps the
        // element and its view, rewrites only the bean and refreshes the view's content in place.
        ViewParamsBean ViewParamsBean = getNowParams();
        if (ViewParamsBean == null) return;
        // An unchanged type is logged but still processed.
        if (bindExcelColumnType == ViewParamsBean.getViewType()) {
            Logger.d("未改变类型");
        }
        Logger.w("改变视图类型   bindExcelColumnType:"+bindExcelColumnType+"\t\tnowParams.getViewType():"+ViewParamsBean.getViewType());
        // Read before the element is deleted, because the new bean starts without a file name.
        String excelFileName = ViewParamsBean.getBindExcelFileName();
        String columnCoordinate = ExcelParamManager.indexToColumnName(bindExcelColumnIdx);
        boolean isTextToCode = (bindExcelColumnType == Ribbon.Barcode.getValue() || bindExcelColumnType == Ribbon.QrCode.getValue()) && ViewParamsBean.getViewType() == Ribbon.Text.getValue();
        boolean isCodeToText = (ViewParamsBean.getViewType() == Ribbon.Barcode.getValue() || ViewParamsBean.getViewType() == Ribbon.QrCode.getValue()) && bindExcelColumnType == Ribbon.Text.getValue();
        if (isTextToCode || isCodeToText) {
            // 文本与一二维码之间切换时, 删除原来的View, 创建新的View添加进去
            if (isTextToCode) {
                Logger.d("View 类型从文本--->一二维码");
            } else {
                Logger.d("View 类型从一二维码--->文本");
            }
            float nowParamsX = ViewParamsBean.getX();
            float nowParamsY = ViewParamsBean.getY();
            delView(false);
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
                ViewParamsBean.setWidth(ViewContentManager.getInstance(mContext).calculateMMValue(20));
                ViewParamsBean.setHeight(ViewContentManager.getInstance(mContext).calculateMMValue(10));
                ViewParamsBean.setOriginalPhoto(null);
                addQR1View(ViewParamsBean, false);
            } else if(bindExcelColumnType == Ribbon.QrCode.getValue()) {
                ViewParamsBean.setWidth(ViewContentManager.getInstance(mContext).calculateMMValue(10));
                ViewParamsBean.setHeight(ViewContentManager.getInstance(mContext).calculateMMValue(10));
                ViewParamsBean.setOriginalPhoto(null);
                addQR2View(ViewParamsBean, false);
            } else {
                ViewParamsBean.setWidth(-2);
                ViewParamsBean.setHeight(-2);
                addTextView(ViewParamsBean, false);
            }
            return;
        }

        // For the same family of types, the stored bitmap is cleared before updateViewFormParams
        // passes the bean to the view helper, and barcodes also move their caption below.
        ViewParamsBean.setOriginalPhoto(null);
        if (bindExcelColumnType == Ribbon.Barcode.getValue()) {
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
        // Both listeners are attached, so size and auto-size changes flow back through the two
        // callbacks above. In insert mode the element at the bean's position is swapped; otherwise
        // the text is appended on top.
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
     * 添加动态文本
     */
    public EditTextView addSerialView(ViewParamsBean mParams, boolean isInsertPosition) {
        // Wired the same way as a plain text element.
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
        // The table gets the current layout scale before its content is set. Its listener writes
        // size changes straight into the bean, records merges and splits, sends cell edits and new
        // selections to the shared dialog, turns removal into the menu's delete action, and
        // refreshes menu and frame 50 ms after row or column inserts and deletes.
        TableViewLayout tableView = new TableViewLayout(mContext);
        tableView.setScaleNormal(mScaleLayout);
        mEditViewHelper.setTableViewContent(tableView, mParams);
        //设置监听器获取事件
        tableView.setOnActionListener(new TableEditListener() {

            @Override
            public void onTableSizeChange(float viewWidth, float viewHeight) {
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
                // While the dialog is open, a new cell selection points it at that cell and a
                // cleared selection closes it.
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
                // Posted 50 ms later instead of running inside the table's callback. These four
                // actions record no undo step here.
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
        // Unlike the barcode version, this also refreshes the current frame after insertion.
        Logger.d("addQR2View:");
        ImageView ivContent = new ImageView(mContext);
        mEditViewHelper.setQR2ViewContent(ivContent, mParams);

        if (isInsertPosition) {
            replaceChildData(mParams, ivContent, mParams.getPosition());
        } else {
            insertBeanAndViewIntoEditor(mParams, ivContent);
        }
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
        // Posted to the show layout so it runs after the current layout pass. Continuous paper is
        // first fitted to the elements, then any pending growth of this layout is applied.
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
        // Moves the selection to the start of the lists, which mEditLayout draws first, beneath
        // the others. With two or more framed elements the chosen group moves together and each
        // element gets a new frame added right after its view. Otherwise the current element alone
        // moves to index 0 and is selected again. In both cases one move step is recorded.
        if (isMultipleChoiceType() && hadChoiceViewMoreThanOne()) {
            sortByChoice(true);
            mEditLayout.removeAllViews();
            removeAllDragView();
            for (int i = 0; i < mViewList.size(); i++) {
                View view = mViewList.get(i);
                mEditLayout.addView(view);
                ViewParamsBean bean = mViewParamList.get(i);
                if (bean.isChoice()) {
                    // Each chosen element gets a new frame, which is detached from any old parent
                    // before it is added. Its size, rotation and visibility are set on a later
                    // pass, once the views have been laid out again.
                    DragLayout newCheckView = newCheckView(view, bean);
                    mCheckViewMap.put(view, newCheckView);
                    if (newCheckView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) newCheckView.getParent();
                        parent.removeView(newCheckView);
                    }
                    mEditLayout.addView(newCheckView);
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
            ViewParamsBean leaveParamsBean = getNowParams();
            View leaveView = getNowView();
            // The current element moves to index 0 of both lists. The layout is emptied and filled
            // again, so setCheckFirstView builds a new frame and selects the moved element.
            moveViewParamsBean(leaveParamsBean, true);
            moveView(leaveView, true);
            mEditLayout.removeAllViews();
            removeAllDragView();
            checkView = null;

            for (int i = 0; i < mViewList.size(); i++) {
                View addChildView = mViewList.get(i);
                mEditLayout.addView(addChildView);
            }
            setCheckFirstView();
            onOperationMove();
        }
    }

    /**
     * Applies a size set by handleWidthIncrease or handleHeightIncrease. The layout grows along
     * the paper's direction, the pending value is set back to zero, and the layout moves by half
     * the change so its centre stays in place. Growing the width from 600 to 800 moves x by -100.
     */
    public void afterSizeIncrease(){

        if (mIncreaseSize > 0) {
            ViewGroup.LayoutParams vlp = getLayoutParams();
            int lastWidth = vlp.width;
            int lastHeight = vlp.height;

            getPivotX();
            getPivotY();

            // Compared with the base side mWidth, not with the current size, so a pending value
            // equal to mWidth leaves the layout params unchanged.
            float diffWidth = FloatMath.subtract(mIncreaseSize, mWidth);
            if (diffWidth != 0) {
                if (mPaperInfo.isHorizontalDirection()) {
                    vlp.width = (int) mIncreaseSize;
                } else {
                    vlp.height = (int) mIncreaseSize;
                }
            }
            setLayoutParams(vlp);
            mIncreaseSize = 0;

            // 以中心为基准平移, 抵消宽高变化
            diffWidth = (lastWidth - vlp.width) / 2f;
            float diffHeight = (lastHeight - vlp.height) / 2f;

            setX(getX() + diffWidth);
            setY(getY() + diffHeight);
        }
    }

    public void alignBottom() {
        // Group alignment needs multiple-choice mode and at least two frames; otherwise the
        // current element is aligned to the print area. The other five align methods choose their
        // path the same way.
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

    /**
     * Passes every bean to mElementBorder when both lists have the same size. Resetting the border
     * is left to clearBorder.
     */
    public void calculateBorderFormElements() {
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
        // Turns the requested length into a growth of the edit area through the show layout's
        // rulers, horizontal or vertical depending on paper direction. A result of zero or less is
        // passed on as 0.
        EditShowLayout editShowLayout = getEditShowLayout();
        if (mPaperInfo.isHorizontalDirection()) {
            float increaseWidth = editShowLayout.calculateRulerHFormSize(size);
            if (increaseWidth > 0) {
                Logger.d("EditMainLayout 需要扩展的宽度是：" + increaseWidth);
                handleWidthIncrease(increaseWidth);
            } else {
                handleWidthIncrease(0);
            }
        } else {
            float increaseHeight = editShowLayout.calculateRulerVFormSize(size);
            if (increaseHeight > 0) {
                Logger.d("EditMainLayout 需要扩展的宽度是：" + increaseHeight);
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
    /**
     * Tolerance used when no element is current in checkViewInParentEdge. When the end of the
     * print area and the end of the content differ by 10 or less, the paper length is left as it
     * is.
     */
    private static final int FACTOR_COE = 10;

    /**
     * 数据发生变化，且有变化的元素为VIP资源时
     */
    public void checkVipData() {

        // Looks for any VIP bean and reports only a change from hasVipResource.
        boolean hasVip = false;

        if (mViewParamList != null && mViewParamList.size() > 0) {
            for (ViewParamsBean bean : mViewParamList) {
                if (bean.isVip()) {
                    hasVip = true;
                    break;
                }
            }
        }

        if (hasVip != hasVipResource) {
            hasVipResource = hasVip;
            if (onVipResourceCallback != null) {
                onVipResourceCallback.onVipResourceChange(hasVip);
            }
        }
    }

    /**
     * 连续纸模式下根据元素边界调整纸张长度
     */
    public void checkViewInParentEdge() {

        // Fits continuous paper to its content. The method returns at once for fixed paper and in
        // multiple-choice mode. With a current unlocked element, the paper grows when that element
        // passes the minimum length, or shrinks back when nothing reaches it. With no current
        // element, the length is set from the far edges of all elements. A locked current element
        // leaves the paper as it is.
        if (mPaperInfo != null && !mPaperInfo.isEditOnContinuousMode()) {
            return;
        }

        if (isMultipleChoiceType) {
            return;
        }

        if (isNowView()) {
            // 锁定的元素不参与边界判断
            if (getNowParams().isLock()) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastMoveTime > 3000) {
                    lastMoveTime = nowTime;
                }
                return;
            }
            // Compares the current element's far edges with the paper start plus the minimum and
            // maximum lengths, and with the furthest edge of every other element.
            ViewParamsBean nowParams = getNowParams();
            // 移动后的x和y
            float e_x = nowParams.getX();
            float e_y = nowParams.getY();
            float e_width = nowParams.getWidth();
            float e_height = nowParams.getHeight();

            float e_endX = FloatMath.add(e_x, e_width);
            float e_endY = FloatMath.add(e_y, e_height);

            EditShowLayout editShowLayout = getEditShowLayout();

            // 纸张起点加上最小长度和最大长度得到的边界
            float paperMinEndX = FloatMath.add(mPaperX, mPaperMinLength);
            float paperMaxEndX = FloatMath.add(mPaperX, mPaperMaxLength);

            float paperMinEndY = FloatMath.add(mPaperY, mPaperMinLength);
            float paperMaxEndY = FloatMath.add(mPaperY, mPaperMaxLength);

            LogUtil.d("EditMainLayout 判断前各参数：  paramsY:" + e_y + " paramsEndY:" + e_endY + " mPaperY:" + mPaperY
                    + " paperMinEndY:" + paperMinEndY + " paperMaxEndY:" + paperMaxEndY);
            Pair<Float, Float> bottomRight = getBorderRightAndBottomWithoutNowParams(nowParams);

            float widthRight = bottomRight.first;
            float heightRight = bottomRight.second;

            boolean isHorizontal = mPaperInfo.isHorizontalDirection();
            if (isHorizontal) {
                // Half the difference between paper width and print width is added to every
                // growth, so the content keeps that margin beyond the print area.
                float differWidth = FloatMath.subtract(mPaperW, mPrintW);  //纸张与打印区域的宽度差
                float surplusDistance = 0; //宽度差的一半
                if (differWidth > 0) {
                    surplusDistance = FloatMath.divide(differWidth, 2.0F);
                }

                // 要判断 最右侧边界是否在节点外 需移动
                if (e_endX > paperMinEndX) {
                    // The element ends past the minimum length. If it also passes the maximum, the
                    // growth is capped at maximum minus minimum; otherwise the paper grows only
                    // when no other element reaches further. For example, with mPaperX 0, minimum
                    // 200 and maximum 800, an element ending at 350 while the others end at 250
                    // grows the paper by 150, plus the margin.
                    LogUtil.d("EditMainLayout 判断条件1：");
                    float increaseWidth = 0f;
                    if (e_endX > paperMaxEndX) {
                        // 右侧边界超过最大边界   计算增加的宽度
                        increaseWidth = FloatMath.subtract(paperMaxEndX, paperMinEndX);
                    } else if (e_endX > widthRight) {
                        // 右侧边界在可用范围内且超过其他元素的边界  计算增加的宽度
                        increaseWidth = FloatMath.subtract(e_endX, paperMinEndX);
                    }
                    if (increaseWidth > 0) {
                        //处理加长的宽度
                        Pair pair = editShowLayout.calculateWidthByRuler(increaseWidth + surplusDistance);
                        // The ruler returns the new width and a value that is reported to the size
                        // listener.
                        Float newWidth = (Float) pair.first;
                        Integer maxValue = (Integer) pair.second;
                        if (newWidth > 0) {
                            LogUtil.d("EditMainLayout 需要扩展的宽度是：" + newWidth);
                            handleWidthIncrease(newWidth);
                        }
                        if (onContinuousSizeChangeListener != null) {
                            onContinuousSizeChangeListener.onSizeChange(maxValue);
                        }
                    }
                } else {
                    // The element lies within the minimum length. If another element still reaches
                    // the minimum end, nothing changes. Otherwise the paper shrinks to the minimum
                    // print length, or to the element's width plus the paper-print difference when
                    // that is larger, rounded up.
                    LogUtil.d("EditMainLayout 判断条件2：");
                    // 判断最右边是否在打印区域的边界值内
                    if (paperMinEndX <= widthRight) {
                        LogUtil.d("EditMainLayout 判断条件2：无需变动");
                    } else {
                        float minPrintLength = mPaperInfo.getContinuousMinPrintLength();
                        ViewContentManager editViewHelper = ViewContentManager.getInstance(mContext);
                        float minMMWidth = editViewHelper.calculateMMValue(minPrintLength);
                        float minCorrectWidth = e_width + differWidth;
                        // Compares the minimum print length converted by calculateMMValue with the
                        // element width plus the paper-print difference.
                        if (minMMWidth < minCorrectWidth) {
                            float maxValue = (int) Math.ceil(editViewHelper.calculatePxValue(minCorrectWidth));
                            changeViewFormSize(maxValue);
                            if (onContinuousSizeChangeListener != null) {
                                onContinuousSizeChangeListener.onSizeChange(maxValue);
                            }
                        } else {
                            changeViewFormSize(minPrintLength);
                            if (onContinuousSizeChangeListener != null) {
                                onContinuousSizeChangeListener.onSizeChange(minPrintLength);
                            }
                        }
                        LogUtil.d("EditMainLayout 判断条件2：改动-->" + minPrintLength);
                    }
                }
            } else {
                // 判断底部边界  纸张长度使用
                float differHeight = FloatMath.subtract(mPaperH, mPrintH);  //纸张与打印区域的高度差
                // Vertical paper follows the same rules as horizontal paper, using y, heights and
                // bottom edges.
                float surplusDistance = 0; //高度差的一半
                if (differHeight > 0) {
                    surplusDistance = FloatMath.divide(differHeight, 2.0F);
                }
                if (e_endY > paperMinEndY) {
                    LogUtil.d("EditMainLayout 判断条件1：视图y大于纸张的最小y，准备开始增长高度");
                    float increaseHeight = 0f;
                    if (e_endY > paperMaxEndY) {
                        // 底边超过最大边界   直接获取最大高度
                        increaseHeight = FloatMath.subtract(paperMaxEndY, paperMinEndY);
                    } else if (e_endY > heightRight) {
                        // 底边在可用范围内且超过其他元素的边界  计算增加的高度
                        increaseHeight = FloatMath.subtract(e_endY, paperMinEndY);
                    }
                    if (increaseHeight > 0) {
                        //处理加长的高度
                        Pair pair = editShowLayout.calculateHeightByRuler(increaseHeight + surplusDistance);
                        Float newHeight = (Float) pair.first;
                        Integer maxValue = (Integer) pair.second;
                        if (newHeight > 0) {
                            LogUtil.d("EditMainLayout 需要扩展的高度是：" + newHeight);
                            handleHeightIncrease(newHeight);
                        }
                        if (onContinuousSizeChangeListener != null) {
                            onContinuousSizeChangeListener.onSizeChange(maxValue);
                        }
                    }
                } else {
                    LogUtil.d("EditMainLayout 判断条件2：视图y小于等于纸张的最小y");
                    // 判断最底边是否在打印区域的边界值内
                    if (paperMinEndY <= heightRight) {
                        LogUtil.d("EditMainLayout 判断条件2：无需变动");
                    } else {
                        float minPrintLength = mPaperInfo.getContinuousMinPrintLength();
                        ViewContentManager editViewHelper = ViewContentManager.getInstance(mContext);
                        float minMMHeight = editViewHelper.calculateMMValue(minPrintLength);
                        float minCorrectHeight = e_height + differHeight;
                        if (minMMHeight < minCorrectHeight) {
                            float maxValue = (int) Math.ceil(editViewHelper.calculatePxValue(minCorrectHeight));
                            changeViewFormSize(maxValue);
                            if (onContinuousSizeChangeListener != null) {
                                onContinuousSizeChangeListener.onSizeChange(maxValue);
                            }
                        } else {
                            changeViewFormSize(minPrintLength);
                            if (onContinuousSizeChangeListener != null) {
                                onContinuousSizeChangeListener.onSizeChange(minPrintLength);
                            }
                        }
                        LogUtil.d("EditMainLayout 判断条件2：小于最小高度时设置为最小高度-->" + minPrintLength);
                    }
                }
            }
        } else {
            getCheckViewIndex();
            ArrayList<ViewParamsBean> checkDataList = getListViewParams();
            if (checkDataList.size() < 0) {
                return;
            }

            // 没有元素时恢复为最小打印长度
            if (checkDataList.size() == 0) {
                // With no elements, the paper goes back to the minimum print length.
                float minPrintLength = mPaperInfo.getContinuousMinPrintLength();
                changeViewFormSize(minPrintLength);
                if (onContinuousSizeChangeListener != null) {
                    onContinuousSizeChangeListener.onSizeChange(minPrintLength);
                }
            } else {
                // With no current element, the furthest edge of all elements plus the half margin
                // sets the length. For example, with mPaperX 20, a content edge at 400 and a paper
                // 20 wider than its print area, the edge becomes 410 and the length 390 is
                // converted by calculatePxValue and rounded up. This path can grow or shrink the
                // paper.
                Pair<Float, Float> bottomRight = getBorderRightAndBottom();
                // 所有元素的最右侧和最底部边界
                float bladeX = bottomRight.first;
                float bladeY = bottomRight.second;

                ViewContentManager editViewHelper = ViewContentManager.getInstance(mContext);
                float paperX = mPrintX;
                float paperY = mPrintY;
                float paperWidth = mPrintW;
                float paperHeight = mPrintH;
                // 打印区域的结束位置
                float paperLastX = FloatMath.add(paperX, paperWidth);
                float paperLastY = FloatMath.add(paperY, paperHeight);

                boolean isHorizontal = mPaperInfo.isHorizontalDirection();
                if (isHorizontal) {
                    // 纸张x轴方向
                    if (Math.abs(FloatMath.subtract(paperLastX, bladeX)) > FACTOR_COE) {
                        // 元素最右侧边界加上纸张与打印区域宽度差的一半
                        float differWidth = FloatMath.subtract(mPaperW, mPrintW);  //纸张与打印区域的宽度差
                        float surplusDistance = 0; //宽度差的一半
                        if (differWidth > 0) {
                            surplusDistance = FloatMath.divide(differWidth, 2.0F);
                        }
                        bladeX = FloatMath.add(bladeX, surplusDistance);
                        float bitPx4 = editViewHelper.calculatePxValue(FloatMath.subtract(bladeX, mPaperX));
                        // 这里也需要 向上取整
                        bitPx4 = (int) Math.ceil(bitPx4);
                        changeViewFormSize(bitPx4);
                        if (onContinuousSizeChangeListener != null) {
                            onContinuousSizeChangeListener.onSizeChange((bitPx4));
                        }
                    }
                } else {
                    // 纸张y轴方向
                    if (Math.abs(FloatMath.subtract(paperLastY, bladeY)) > FACTOR_COE) {
                        // 元素最底部边界加上纸张与打印区域高度差的一半
                        float differHeight = FloatMath.subtract(mPaperH, mPrintH);  //纸张与打印区域的高度差
                        float surplusDistance = 0; //高度差的一半
                        if (differHeight > 0) {
                            surplusDistance = FloatMath.divide(differHeight, 2.0F);
                        }
                        bladeY = FloatMath.add(bladeY, surplusDistance);
                        float bitPx4Height = editViewHelper.calculatePxValue(FloatMath.subtract(bladeY, mPaperY));
                        // 这里也需要 向上取整
                        bitPx4Height = (int) Math.ceil(bitPx4Height);
                        changeViewFormSize(bitPx4Height);
                        if (onContinuousSizeChangeListener != null) {
                            onContinuousSizeChangeListener.onSizeChange((bitPx4Height));
                        }
                    }
                }
            }
        }
    }

    /**
     * 清空所有选中的状态
     */
    public void clearAllChoiceView() {
        // Hides the current frame, clears every choice flag and empties the choose list. Frames of
        // chosen elements stay in mCheckViewMap.
        unNowView();
        for (int i = 0; i < mViewParamList.size(); i++) {
            mViewParamList.get(i).setChoice(false);
        }
        clearMultChooseViewList();
    }

    /**
     * 清空选择元素
     */
    public void clearChoseView() {
        // Deletes every chosen element. Beans with isChoice set are removed, and every framed view
        // is removed from mViewList and from the layout together with its frame. The two lists
        // stay paired only when the chosen beans are exactly the framed views.
        if (null != checkView) {
            mEditLayout.removeView(checkView);
        }
        LogUtil.d("EditMainLayout clearChoseView");

        // 去除掉选中的索引值
        this.setCheckViewIndex(-1);
        if (mViewParamList != null && mViewParamList.size() > 0) {
            Iterator<ViewParamsBean> iterator = mViewParamList.iterator();
            while (iterator.hasNext()) {
                ViewParamsBean paramsBean = iterator.next();
                if (paramsBean.isChoice()) {
                    iterator.remove();
                }
            }
        }
        // 同时清空选中元素遮罩
        if (mCheckViewMap.size() > 0) {
            Iterator<Map.Entry<View, DragLayout>> iterator1 = mCheckViewMap.entrySet().iterator();
            while (iterator1.hasNext()) {
                Map.Entry<View, DragLayout> next = iterator1.next();
                View key = next.getKey();
                DragLayout value = next.getValue();
                if (mViewList.contains(key)) {
                    removeViewFormList(key);
                }
                iterator1.remove();
                removeViewFromChooseList(key);
                mEditLayout.removeView(key);
                mEditLayout.removeView(value);
            }
        }
        // 记录一下用户操作
        onEditRecordListener.onEdit();

    }

    /**
     * 清空界面所有的布局
     */
    public void clearView() {
        // 清空所有的数据  ，所有添加的view，清空记录
        if (null != checkView) {
            // Empties everything. The two lists are replaced by new objects, so references taken
            // earlier from the public fields still point to the old, cleared lists.
            mEditLayout.removeView(checkView);
        }
        removeAllDragView();
        clearMultChooseViewList();

        // 清空之前保存的数据
        mViewParamList.clear();
        mViewParamList = null;
        mViewParamList = new ArrayList<>();
        // 布局
        mViewList.clear();
        mViewList = null;
        mViewList = new ArrayList<>();
        mEditLayout.removeAllViews();
        setCheckViewIndex(-1);
        checkVipData();
    }

    /**
     * 清空一切，等同于点空白处
     */
    public void clearAllStatus() {
        // The current element is released, the owner is told if multiple-choice mode was on, the
        // mode is switched off, all frames are removed, the menu is reset and the keyboard is
        // hidden.
        unNowView();
        // 外部清空一下当前的选择了
        if (isMultipleChoiceType()) {
            if (onCancelMultiMode != null) {
                onCancelMultiMode.onCancelMulti();
            }
        }
        setMultipleChoiceType(false);
        // 去除掉所有的拖动框
        removeAllDragView();
        resetMenuComponent();
        KeyboardUtils.hideSoftInput(mEditLayout);
        // 同时清除掉多选集合的数据
        clearMultChooseViewList();
    }

    /**
     * 清空所有的边框
     */
    public void clearBorder() {
        mElementBorder.clear();
    }

    // 是否包含时间控件
    public boolean containsTime() {
        // True when any bean is a Time element.
        boolean result = false;
        for (int i = 0; i < mViewParamList.size(); i++) {
            ViewParamsBean paramsBean = mViewParamList.get(i);
            int viewType = paramsBean.getViewType();
            if (viewType == Ribbon.Time.getValue()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 复制选中的元素
     */
    public void copyCheckView() {
        // Copies every framed element. The frame map is copied, filtered against mViewList and
        // iterated through a ConcurrentHashMap so entries can be removed during the loop; HashMap
        // order means the copies are made in no fixed order. Each copy is offset by one
        // millimetre, gets a new view tag from getTag, is appended and becomes current, while the
        // original loses its frame and its choice. Frame copies select the first element instead,
        // because frames are inserted at index 0 unless isPocketCommand is set.
        if (mCheckViewMap.size() > 0) {
            Map<View, DragLayout> clone = BitmapUtils.filterAndCollect(mCheckViewMap, mViewList);
            mCheckViewMap.clear();
            clearMultChooseViewList();
            DragLayout checkView;
            int size = clone.size();
            ConcurrentHashMap<View, DragLayout> viewDragLayoutConcurrentHashMap = new ConcurrentHashMap<>(clone);

            Iterator<Map.Entry<View, DragLayout>> iterator = viewDragLayoutConcurrentHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<View, DragLayout> next = iterator.next();
                View child = next.getKey();
                checkView = next.getValue();
                // Looked up again on every pass, because inserting a frame at index 0 shifts the
                // later indexes.
                int index = mViewList.indexOf(child);
                LogUtil.d("copyCheckView 选中的视图在旧数组的角标：" + index);
                ViewParamsBean checkViewParams = mViewParamList.get(index);

                ViewParamsBean newViewParams = copyViewParmasBean(checkViewParams);
                // 设置viewTag 为新的主键ID
                newViewParams.setViewTag(getTag());
                createViewWithParams(newViewParams);
                mEditLayout.removeView(checkView);
                // 将原来的取消默认选中
                checkViewParams.setChoice(false);
                // Removes the entry from the map being iterated, which ConcurrentHashMap allows.
                iterator.remove();
                // 将选中状态改为新的元素
                int viewType = newViewParams.getViewType();
                if (viewType == Ribbon.Frame.getValue()) {
                    setCheckFirstView();
                } else {
                    setCheckLastView();
                }
                if (child instanceof TableViewLayout) {
                    ((TableViewLayout) child).onItemSelected(false);
                    dismissTableTextInputDialog();
                }
                // The menu for the copy's type is shown only when exactly one element was copied.
                if (size == 1) {
                    showMenuFormViewType(viewType);
                }
            }
        }
    }

    public ViewParamsBean createViewParamsFromViewType(int viewType, String imagePath, boolean isVip) {
        return createViewParamsFromViewTypeWithContent(viewType, "", imagePath, isVip);
    }

    public ViewParamsBean createViewParamsFromViewTypeWithContent(int viewType, String contentText, String imagePath,
            boolean isVip) {
        // New beans are placed using the print rectangle and whether continuous editing is on.
        return mEditViewHelper.createViewParamsFromViewTypeWithContent(viewType, contentText, imagePath, mPrintX,
                mPrintY, mPrintW, mPaperInfo.isEditOnContinuousMode(), isVip);
    }

   /** * 将ViewParamsBean 转 View
     * @param paramsBean ViewParamsBean
     * @return View */
    public View createViewWithParams(ViewParamsBean paramsBean) {
        // Creates the view for a bean according to its type and appends it. An unlisted type
        // creates nothing and returns null, but the edit is still marked. The border is computed
        // from the existing beans before the new view is added.
        View view = null;
        int viewType = paramsBean.getViewType();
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
        // Stores the event in mEvent for handleTouchEvent. In single mode, a current table with no
        // selected cell receives every event first, and then normal dispatch follows.
        mEvent = ev;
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
        // True when any element is itself of the Excel type.
        for (ViewParamsBean viewParamsBean : mViewParamList) {
            if (viewParamsBean.getViewType() == Ribbon.Excel.getValue()) {
                return true;
            }
        }
        return false;
    }

    /** excel数据中 是否存在有内容的 */
    public boolean existExcelViewParamsItem() {
        // True when any Excel-bindable element still has a file name, a column name, or a column
        // index of 0 or more.
        boolean isExistExcelViewParams = false;
        for (ViewParamsBean paramsBean : mViewParamList) {
            if (paramsBean.isViewTypeFromBindExcel()) {
                Logger.d("viewParmasBean.getBindExcelFileName():" + !StringUtils.isBlank(paramsBean.getBindExcelFileName()),
                        "viewParmasBean.getBindExcelColumnName():" + !StringUtils.isBlank(paramsBean.getBindExcelColumnName()),
                        "viewParmasBean.getBindExcelColumnIdx() >= 0:" + (paramsBean.getBindExcelColumnIdx() >= 0));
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
        // Centres in the print area with offsets truncated to whole pixels. For example, a print
        // width of 301 and a bean width of 100 give an offset of 100.
        int xOffset = (int) ((mPrintW - viewParmasBean.getWidth()) / 2);
        int yOffset = (int) ((mPrintH - viewParmasBean.getHeight()) / 2);
        float x = mPrintX + xOffset;
        float y = mPrintY + yOffset;
        v.setX(x);
        v.setY(y);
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
        // Returns the bean of the topmost element, or null when there are no elements.
        if (mViewParamList != null && mViewParamList.size() > 0)
            return mViewParamList.get(mViewParamList.size() - 1);
        return null;
    }

    /** 获取视图参数列表的副本 */
    public ArrayList<ViewParamsBean> getListViewParams() {
        // A new list that holds the same bean objects.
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
        // Returns null, and logs an error, when no element is current.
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
        // Uses the list's contains and indexOf, which depend on the bean's equals.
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
        // Rotates (x, y) about (cx, cy) by minus the given angle, in screen axes. A point 10 to
        // the right at rotation 90 ends up 10 above the centre. Callers pass minus the view's
        // rotation, so points turn the same way as the view.
        float o_x = x - cx;
        float o_y = y - cy;
        double angle = Math.toRadians(rotation);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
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
        // Sends the bound file, first-row flag, sheet name and selected indexes to the render
        // listener; the column name and index are only logged.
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
        // Sets the pending side to mWidth plus size, truncated to whole pixels and never below
        // mWidth. For example, mWidth 600 and size 150.5 give 750, and a size of zero or less
        // gives 600. The show layout receives the raw size.
        Logger.d("准备扩张视图区域了 " + size);
        float add = FloatMath.add(mWidth, size);
        mIncreaseSize = add <= mWidth ? (int) mWidth : (int) add;
        mEditShowLayout.handleHeightIncrease(size);
    }

    /**
     * 处理子视图的触摸事件
     * @param v v
     * @param event event
     */
    public void handleTouchEvent(final View v, final MotionEvent event) {
        // Reads the current bean before handling the action. ACTION_UP reads it again after the
        // touched view has become current.
        ViewParamsBean viewParmasBean = getNowParams();
        float motionRawX = event.getRawX();
        float motionRawY = event.getRawY();
        switch (event.getAction()) {
            // On down: store the raw point, mark a double tap against the previous up, keep a copy
            // of the event, and store the offsets between the touch and both the current view and
            // the touched view.
            case MotionEvent.ACTION_DOWN:// 单击按下
                mLastRawX = motionRawX;
                mLastRawY = motionRawY;
                if (null != mPreviousUpEvent && DoubleTapUtils.isConsideredDoubleTap(mPreviousUpEvent, event)) {
                    isDoubleClick = true;
                }
                mCurrentDownEvent = MotionEvent.obtain(event);
                if (isNowView()) {
                    //当前选中的mEvent.getY() + mTouchDownYDiff = getNowView().getY()
                    mTouchDownXDiff = mEvent.getX() - getNowView().getX();
                    // During a move, x equals touch x minus this gap minus view x. That is the
                    // distance the finger has gone since down minus the distance the view has
                    // already moved, so each move applies only the remaining step. For example, a
                    // down at 100 with the view at 60 gives a gap of 40; at 130 the step is 30 and
                    // the view goes to 90; at 135 the step is 5.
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
                    // Single mode drags only the current view, and only when it has a frame and is
                    // also the menu's selected view.
                    if (!isMultipleChoiceType()) {
                        Logger.d("editMainLayout追踪栈 ACTION_MOVE: 单选");
                        if (mCheckViewMap.size() > 0 && v == getNowView() && v == mMenuComponent.getSelectedView()) {
                            float x = mEvent.getX() - mTouchDownXDiff - getNowView().getX();
                            float y = mEvent.getY() - mTouchDownYDiff - getNowView().getY();
                            onHandViewMove(x, y, false);
                            // isMoveView is set only for an unlocked element.
                            if (!(viewParmasBean == null || viewParmasBean.isLock())) {// 有控件 且未被锁定
                                if (mEvent.getAction() == MotionEvent.ACTION_MOVE) {// 且正在移动
                                    // isMoveView is set when either the x or the y delta is
                                    // non-zero, so the up handler records the move and runs
                                    // afterSizeIncrease instead of handling the release as a tap.
                                    if (x != 0 || y != 0) {// x或y移动距离不为0
                                        isMoveView = true;
                                    }
                                }
                            }
                            showEditPointer();// 显示编辑图标
                        }
                    } else {
                        // Multiple-choice mode drags the whole chosen group by the touched view's
                        // step, and only when the touched view is itself chosen.
                        ViewParamsBean paramsByView = getParamsByView(v);
                        Logger.d("editMainLayout追踪栈 ACTION_MOVE: 多选: 选中的视图量：" + mMultChooseViewList.size() +" 最后一个视图："+v);
                        if (mMultChooseViewList.size() > 0 && paramsByView != null && paramsByView.isChoice()) {
                            View multView = mMultChooseViewList.get(mMultChooseViewList.size() - 1);
                            float x = mEvent.getX() - mMultTouchDownXDiff - v.getX();
                            float y = mEvent.getY() - mMultTouchDownYDiff - v.getY();
                            Logger.d("editMainLayout追踪栈 多选移动 mEvent.getY():" + mEvent.getY() + " v.getY():"
                                    + v.getY() + " lastChooseView.getY():" + multView.getY(),"x:" + x,"y:" + y);
                            onHandViewMove(x, y, false);

                            if (mEvent.getAction() == MotionEvent.ACTION_MOVE) {// 且正在移动
                                if (x != 0 || y != 0) {// x或y移动距离不为0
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
                // A finished drag becomes one undo step, and then the pending growth is applied.
                if (isMoveView) {
                    onOperationMove();// 移动结束后的处理
                    afterSizeIncrease();// 增加大小
                }
                // The touched view becomes current before the tap is handled.
                if (mViewList.contains(v)) {// 包含
                    setCheckViewIndex(mViewList.indexOf(v));// 设置选中
                }
                ViewParamsBean viewParmasBean2 = getNowParams();
                if (isMultipleChoiceType()) {// 多选
                    // A tap without movement toggles the touched element: a chosen one loses its
                    // choice and frame, and an unchosen one is chosen and framed. The choose list,
                    // the distinct chosen types and their common sub-elements are rebuilt. The
                    // menu shows those, or the default menu when nothing has a frame.
                    if (!isMoveView) {
                        if (viewParmasBean2 != null) {
                            View nowView = getNowView();
                            if (viewParmasBean2.isChoice()) {// 已经选中了，取消选中
                                viewParmasBean2.setChoice(false);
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
                            viewTypesList = new ArrayList<>();
                            for (ViewParamsBean vpb : mViewParamList) {
                                if (vpb.isChoice() && !viewTypesList.contains(vpb.getViewType()))
                                    viewTypesList.add(vpb.getViewType());
                            }
                            arrayList = new ArrayList<>();
                            // Common sub-elements are found across the chosen types, and their
                            // codes fill arrayList, which is sorted before the menu shows it.
                            Set<PrintSubElement> duplicateSubElements = CommonSubElementFinder.findCommonSubElements(viewTypesList);
                            Logger.d("EditMainLayout duplicateSubElements = " + duplicateSubElements.toString());
                            for (PrintSubElement subElement :duplicateSubElements) {
                                arrayList.add(subElement.getCode());
                            }
                        }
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
                    // In single mode the tapped element gets a frame. Tapping a text element that
                    // is already selected opens the input dialog on a double tap and the text menu
                    // otherwise; other types open their menu in edit mode. The choose list then
                    // holds only this element, unless it is locked.
                    if (viewParmasBean2 != null) {
                        showCheckView();// 显示选择框
                        if (getNowView() instanceof TableViewLayout) {
                            ((TableViewLayout) getNowView()).onItemSelected(true);
                        }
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
                        clearMultChooseViewList();// 清除多选 选中的视图列表
                        addAndCheckViewIntoChooseList(getNowView(), true,viewParmasBean2.isLock());
                    }
                }
                // Cleared on every up so the next gesture starts fresh; cancel only clears it and
                // hides the pointer.
                isMoveView = false;
                hideEditPointer();// 隐藏编辑图标
                break;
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
        mIncreaseSize = add <= mWidth ? (int) mWidth : (int) add;
        mEditShowLayout.handleWidthIncrease(size);
    }


    /**
     * Adds a frame image scaled to the print area at index 0, with a new tag and a position from
     * the scale options. After the first layout it is centred, selected, recorded, and the frame
     * menu and the border are checked.
     */
    public void newFrameView(BorderResourceModel.ResourceBorder borderFormElement) {
        final Bitmap bitmap = borderFormElement.getBitmap();
        String path = borderFormElement.getImage();

        EditBitmapScaleOptions dragViewOptions = getBitmapIntoEditLayoutScaleOptions(bitmap);
        int width = (int) dragViewOptions.getScaleWidth();
        int height = (int) dragViewOptions.getScaleHeight();
        BitmapUtils.getZoomImage(bitmap, width, height);
        ViewParamsBean mParams = new ViewParamsBean().setFrameImageType(getTag(),
                path, width, height, dragViewOptions.getScaleX(), dragViewOptions.getScaleY(), 0, borderFormElement.isVip());
        final ImageView frameView = addFrameImageView(mParams, false);
        frameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                frameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setCheckFirstView();
                viewCenterAlign(frameView, mParams);
                setCheckFirstView();
                onOperationCreate();
                checkMenuCheckState(Menu.Frame);
                checkViewBorderAfterAdd();

            }
        });
    }

    //加载图片
    public void newLogoView(final ViewParamsBean mParams) {
        // Adds a material image on top. Once it has been laid out, it is centred, selected and
        // recorded.
        final ImageView imageView = addImageView(mParams, false);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setCheckLastView();
                viewCenterAlign(imageView, mParams);
                setCheckLastView();
                onOperationCreate();
                checkMenuCheckState(Menu.Logo);
                checkViewBorderAfterAdd();
            }
        });
    }

    /**
     * Adds a picture without waiting for layout, so centring uses the bean's size. isCreate
     * decides whether it is centred, and the listener receives the bean.
     */
    public void newPictureImageView(ViewParamsBean mParams, Bitmap bitmap, boolean isCreate, ViewParamsListener onBatchViewParamListener) {
        calculateBorderFormElements();
        ImageView imageView = addPictureImageView(mParams, bitmap, false);
        if (isCreate) {
            setCheckLastView();
            viewCenterAlign(imageView, mParams);
        }
        setCheckLastView();
        mMenuComponent.showMenu(Menu.Picture, false);
        if (onBatchViewParamListener != null)
            onBatchViewParamListener.onViewParamSuccess(mParams);
        checkViewBorderAfterAdd();
    }


    public void newView(int type) {
        newViewWithImage(type, null);

    }

    public void newViewWithImage(int type, String path) {
        ViewParamsBean mParams = createViewParamsFromViewType(type, path, false);
        newViewWithParams(type, mParams);
    }

    /**
     * Adds a new element of the given type after turning multiple-choice mode off. Time, serial,
     * table and selected text elements are centred after their first layout, because they need
     * their measured size. Barcode, QR code, picture, shape and line elements are centred at once
     * from the bean's size. Material, frame and template only open their menus, and Default is
     * added without a visible frame.
     */
    public void newViewWithParams(int type, ViewParamsBean mParams) {
        if (isMultipleChoiceType()) {
            setMultipleChoiceType(false);
            mMenuComponent.setInMultipleType(false);
        }
        calculateBorderFormElements();
        if (type == Ribbon.Default.getValue()) {

            // Default text is added and the last element is selected, but newTextView later hides
            // the frame and the view leaves the choose list.
            final View addTextView = newTextView(mParams, false);
            setCheckLastView();
            removeViewFromChooseList(addTextView);
        } else if (type == Ribbon.Text.getValue()) {

            newTextView(mParams, true);
            setCheckLastView();
            mMenuComponent.showMenu(Menu.Text, false);
        } else if (type == Ribbon.Time.getValue()) {
            final View addTextView = addTime(mParams, false);
            addTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    addTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewCenterAlign(addTextView, mParams);
                    setCheckLastView();

                    onOperationCreate();
                }
            });

            // Selected right away as well as after layout, so the frame exists before the view is
            // measured.
            setCheckLastView();

            mMenuComponent.showMenu(Menu.Time, false);
        } else if (type == Ribbon.Barcode.getValue()) {
            final View addTextView = addQR1View(mParams, false);
            if (addTextView != null) {
                setCheckLastView();
                viewCenterAlign(addTextView, mParams);
                setCheckLastView();
                mMenuComponent.showMenu(Menu.Barcode, false);
                onOperationCreate();
            }


        } else if (type == Ribbon.QrCode.getValue()) {
            final View qr2View = addQR2View(mParams, false);
            if (qr2View != null) {
                setCheckLastView();
                viewCenterAlign(qr2View, mParams);
                setCheckLastView();
                mMenuComponent.showMenu(Menu.QrCode, false);
                onOperationCreate();
            }

        } else if (type == Ribbon.Material.getValue()) {
            mMenuComponent.showMenu(Menu.Logo, false);
        } else if (type == Ribbon.Frame.getValue()) {
            mMenuComponent.showMenu(Menu.Frame, false);
        } else if (type == Ribbon.Picture.getValue()) {
            ImageView imageView = addPictureImageView(mParams, null, false);
            setCheckLastView();
            viewCenterAlign(imageView, mParams);
            setCheckLastView();
            mMenuComponent.showMenu(Menu.Picture, false);
            onOperationCreate();
        } else if (type == Ribbon.Table.getValue()) {
            final TableViewLayout tableViewLayout = addTableView(mParams, false);
            tableViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tableViewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The table's laid-out size is written into the bean before centring, because
                    // centring reads the bean's size.
                    int width = tableViewLayout.getWidth();
                    int height = tableViewLayout.getHeight();
                    mParams.setWidth(width);
                    mParams.setHeight(height);
                    viewCenterAlign(tableViewLayout, mParams);
                    setCheckLastView();

                    onOperationCreate();
                }
            });

            setCheckLastView();
            mMenuComponent.showMenu(Menu.Table, false);
        } else if (type == Ribbon.Shape.getValue()) {
            ShapeView shapeView = addShapeView(mParams, false);

            setCheckLastView();
            viewCenterAlign(shapeView, mParams);
            setCheckLastView();
            mMenuComponent.showMenu(Menu.Shape, false);
            onOperationCreate();
        } else if (type == Ribbon.Line.getValue()) {
            ShapeView shapeView = addLineView(mParams, false);
            setCheckLastView();

            viewCenterAlign(shapeView, mParams);
            setCheckLastView();
            mMenuComponent.showMenu(Menu.Line, false);
            onOperationCreate();
        } else if (type == Ribbon.Serial.getValue()) {
            newSerialView(mParams);
            setCheckLastView();
            mMenuComponent.showMenu(Menu.Serial, false);
        } else if (type == Ribbon.Template.getValue()) {
            mMenuComponent.showMenu(Menu.TEMPLATE, false);
        } else if (type == Ribbon.Excel.getValue()) {
            addExcelEmptyView(mParams, false);
        }
        onEditRecordListener.onEdit();

        // Default elements skip the border check.
        if (type != Ribbon.Default.getValue()) {
            checkViewBorderAfterAdd();
        }

    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isEditPrint() {
        return isEditPrint;
    }

    /**
     * 多选状态下是否存在锁定的元素
     */
    public boolean isHadLockItemWhenMulti() {
        // Once any frame exists, reports whether any element is locked, whether it is chosen or
        // not.
        boolean hasLock = false;
        if (mCheckViewMap != null && mCheckViewMap.size() > 0) {
            for (int i = 0; i < mViewParamList.size(); i++) {
                if (mViewParamList.get(i).isLock()) {
                    hasLock = true;
                }
            }
        }
        return hasLock;
    }

    /**
     * True only when the list holds exactly one type and that type is Time.
     */
    public boolean isSingleValueFive(List<Integer> viewTypesList) {
        return viewTypesList.size() == 1 && viewTypesList.get(0).intValue() == Ribbon.Time.getValue();
    }

    /**
     * True when an index is set and both lists reach it.
     */
    public boolean isNowView() {
        return getCheckViewIndex() != -1 && isViewNull(getCheckViewIndex());

    }

    /**
     * Moves by a delta. Single mode moves the current unlocked element; multi mode moves every
     * chosen unlocked element and refreshes its frame. isOperationRecord decides whether an undo
     * step is recorded. Continuous paper is fitted again after every single-mode move, so it
     * follows a drag.
     */
    public void onHandViewMove(float dx, float dy, boolean isOperationRecord) {
        if (!isMultipleChoiceType) {

            if (isNowView()) {
                if (getNowParams().isLock()) {
                    long now = System.currentTimeMillis();
                    if (now - lastMoveTime <= 3000) {
                        return;
                    }
                    lastMoveTime = now;
                    return;
                }
                ViewParamsBean mParams = getNowParams();
                float x = mParams.getX() + dx;
                float y = mParams.getY() + dy;
                setViewXY(getCheckViewIndex(), x, y);
                if (isOperationRecord)
                    onOperationMove();
                checkViewInParentEdge();
            }
        } else {
            List<ViewParamsBean> beans = new ArrayList<>();
            for (int i = 0; i < mViewList.size(); i++) {
                if (mViewParamList.get(i).isChoice()) {
                    ViewParamsBean mParams = mViewParamList.get(i);
                    if (mParams.isLock()) continue;
                    float x = mParams.getX() + dx;
                    float y = mParams.getY() + dy;
                    setViewXY(i, x, y);

                    beans.add(mViewParamList.get(i));
                    if (mCheckViewMap.get(mViewList.get(i)) != null) {
                        mCheckViewMap.get(mViewList.get(i)).refresh();
                    }
                }
            }
            checkViewInParentEdge();
            if (isOperationRecord)
                if (mViewParamList.size() > 0)
                    onOperationMove();
        }

        onEditRecordListener.onEdit();
    }

    /**
     * Moves a view to the start or the end of mViewList, only if it was already in the list; the
     * layout is not changed.
     */
    public void moveView(View targetView, boolean isFirst) {
        if (targetView != null && mViewList != null) {
            boolean remove = removeViewFormList(targetView);
            if (remove) {
                if (isFirst) {
                    addViewIntoList(targetView, 0);
                } else {
                    addViewIntoList(targetView);
                }
            }
        }
    }

    /**
     * Same as moveView for beans; callers use both so the two lists stay aligned.
     */
    public void moveViewParamsBean(ViewParamsBean targetBean, boolean isFirst) {
        if (targetBean != null && mViewParamList != null) {
            boolean remove = removeBeanFormList(targetBean);
            if (remove) {
                if (isFirst)
                    addBeanIntoList(targetBean, 0);
                else
                    addBeanIntoList(targetBean);
            }
        }
    }

    public boolean isMultipleChoiceType() {
        return isMultipleChoiceType;
    }

    /**
     * Forwarded only when the callback is set; the two methods below work the same way.
     */
    public void onImageEdit(ViewParamsBean imageBean) {
        if (onPictureEditCallback != null) {
            onPictureEditCallback.onImageEdit(imageBean);
        }
    }

    public void onImageMatting(ViewParamsBean imageBean) {
        if (onPictureEditCallback != null) {
            onPictureEditCallback.onImageMatting(imageBean);
        }
    }

    public void onImageReplace(ViewParamsBean imageBean) {
        if (onPictureEditCallback != null) {
            onPictureEditCallback.onImageReplace(imageBean);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A table with a selected cell keeps its touches, because returning false stops this
        // layout from taking over the gesture.
        View nowView = getNowView();
        // 表格有选中的单元格时不拦截触摸事件
        if (nowView instanceof TableViewLayout && ((TableViewLayout) nowView).isHasSelectedShell()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 记录添加への动作
     */
    public void onOperationCreate() {
        // Create, delete and edit record a snapshot and check VIP state again; moves only record.
        addOperation(mViewParamList);
        checkVipData();
    }

    /**
     * 记录删除への动作
     */
    public void onOperationDelete() {
        addOperation(mViewParamList);
        checkVipData();
    }

    /**
     * 记录修改への动作
     */
    public void onOperationEdit() {
        addOperation(mViewParamList);
        checkVipData();
    }

    /**
     * 记录移动への动作
     */
    public void onOperationMove() {
        addOperation(mViewParamList);
    }

    /**
     * 两个集合都包含该位置时返回 true
     */
    public boolean isViewNull(int index) {
        // Returns true when both lists exist and are longer than index.
        return mViewParamList != null && mViewParamList.size() > index &&
                mViewList != null && mViewList.size() > index;
    }

    /**
     * 初始化尺寸
     */
    public void initPaperInfo(int layoutHeight, int actionHeight, PaperInfo paperInfo) {
        // Sizes and places the editor for a paper. The calculator works from the art-board show
        // size or from the template size and gives the square side mWidth and the millimetre
        // scale. The show layout is centred in that square, the square is placed on screen, and
        // the paper and print rectangles are worked out in this layout's coordinates. Finally the
        // listeners are told the rectangles and the scale.
        this.mPaperInfo = paperInfo;
        mLayoutCalculator.setEditLayoutHeight(layoutHeight);
        mLayoutCalculator.setActionLayoutHeight(actionHeight);
        mLayoutCalculator.calculator(paperInfo.isEntryFormArtBoard() ? paperInfo.getTempShowWidth() :
                        paperInfo.getTempWidth() ,
                paperInfo.isEntryFormArtBoard() ? paperInfo.getTempShowHeight() : paperInfo.getTempHeight());

        mWidth = mLayoutCalculator.getMainLayoutLength();

        mLayoutCalculator.getLengthDiff();
        mMMValue = mLayoutCalculator.getMmToPx1();

        // The layout becomes a square of side mWidth, and mEditShowLayout is then offset inside
        // it.
        setLayoutParams(new LinearLayout.LayoutParams((int) mWidth, (int) mWidth));

        mEditShowLayout.initPaperInfo(paperInfo);
        mOutPutDirection = paperInfo.getOutPutDirection();

        float showLayoutWidth = mLayoutCalculator.getShowLayoutWidth();
        float showLayoutHeight = mLayoutCalculator.getShowLayoutHeight();

        // These offsets centre the show layout in the square. For example, a side of 1000 and a
        // show width of 800 give 100.
        float offsetX = (FloatMath.divide(FloatMath.subtract(mWidth, showLayoutWidth), 2, 4));
        float offsetY = (FloatMath.divide(FloatMath.subtract(mWidth, showLayoutHeight), 2, 4));


        mEditShowLayout.setX(offsetX);
        mEditShowLayout.setY(offsetY);

        float vertical = mLayoutCalculator.getPaddingLeftAndRight();
        float padding = mLayoutCalculator.getPaddingTopAndBottom();
        // Centres the show layout horizontally in the phone width minus its side padding, and
        // vertically in the given height minus its padding, then raises it by 4 dp. The square's
        // own offsets are subtracted because the show layout sits inside the square.
        mMainX = (mLayoutCalculator.getPhoneWidth() - vertical - showLayoutWidth) / 2 + vertical / 2 -
                offsetX;
        mMainY = (layoutHeight - padding - showLayoutHeight) / 2  + padding  - offsetY - DensityUtils.dp2px(4);


        setX(mMainX);
        setY(mMainY);

        EditShowLayout showLayout = getEditShowLayout();
        EditPaperLayout mEditPaperLayout = showLayout.getPaperLayout();
        float mCurX = showLayout.getPaperX();//此刻的XY相对于底部操作布局
        float mCurY = showLayout.getPaperY();

        float mCurPrintX = mEditPaperLayout.getPrintX();//此刻print相对于纸张的XY
        float mCurPrintY = mEditPaperLayout.getPrintY();

        // The show layout reports the paper position relative to itself, so the square's offsets
        // are added. The print position is relative to the paper.
        mPaperX = mCurX + offsetX;
        mPaperY = mCurY + offsetY;
        mPaperMinLength = showLayout.getRealTempMinLength();
        mPaperMaxLength = showLayout.getRealTempMaxLength();
        mPaperW = showLayout.getPaperWidth();
        mPaperH = showLayout.getPaperHeight();

        mPrintX = mPaperX + mCurPrintX;
        mPrintY = mPaperY + mCurPrintY;
        mPrintW = mEditPaperLayout.getPrintWidth();
        mPrintH = mEditPaperLayout.getPrintHeight();

        float showLayoutScale = mLayoutCalculator.getShowLayoutScale();

        // setScaleNormal scales this whole layout, so everything inside the square appears at the
        // calculator's scale.
        setScaleNormal(showLayoutScale);

        if (null != mPrintLayoutListener) {
            mPrintLayoutListener.onPaperLayoutFinish(mPaperX, mPaperY, mPaperW, mPaperH);
            mPrintLayoutListener.onPrintLayoutFinish(mPrintX, mPrintY, mPrintW, mPrintH);
            mPrintLayoutListener.onLayoutScaleFinish(showLayoutScale);
        }
        if (null != mMainInitListener) {
            mMainInitListener.onMainInitFinish();
        }

        // Registered last so that later growth keeps the paper and print width and height fields
        // current.
        setPaperLayoutIncreaseListener();

    }


    /**
     * （手动）对应的重置比例方法
     */
    public void onProportionalReset() {
        // Reloads the current picture at full size and scales it to the bean's current width,
        // which restores the picture's own proportions. The index is read without a check, so an
        // element must be current.
        ViewParamsBean mParams = mViewParamList.get(getCheckViewIndex());
        if (mParams != null && mParams.getViewType() == Ribbon.Picture.getValue()) {

            // A width below 1 after truncation stops the method before anything is loaded.
            int targetWidth = (int) mParams.getWidth();
            // 确保目标宽度大于0
            if (targetWidth <= 0) {
                Logger.e("onProportionalReset", "Invalid target width: " + targetWidth);
                return;
            }

            // 使用自定义加载方法
            ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), mParams.getContentText(), new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Logger.e("onProportionalReset", "Failed to load image.");
                }

                // Runs asynchronously after the load. mParams and targetWidth were captured when
                // the call began; if the picture is no longer the checked view, the result is
                // dropped.
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (getNowParams() != mParams) {
                        return;
                    }
                    // 这里处理加载完成的图片资源
                    Bitmap scaledBitmap = BitmapUtils.resizeBitmapWithShader(resource, targetWidth); // 设置目标宽度

                    // The bean takes the scaled bitmap's size and from now on keeps its aspect
                    // ratio. The menu is updated, and setViewWH resizes the view with the ratio
                    // kept.
                    float width = scaledBitmap.getWidth();
                    float height = scaledBitmap.getHeight();

                    mParams.setOriginalPhoto(scaledBitmap);
                    mParams.setWidth(width);
                    mParams.setHeight(height);
                    mParams.setNeedKeepAspectRatio(true);
                    getMenuComponent(EditMainLayout.this).updateViewParmaBeanComponent(mParams);
                    setViewWH(getCheckViewIndex(), width, height);
                    checkViewInParentEdge();
                    Logger.d("onProportionalReset", "Image resized to width: " + width +", height: " + height);
                }
            });
        } else {
            Logger.e("onProportionalReset", "Invalid ViewParmasBean or viewType mismatch.");
        }
    }


    /**
     * Redo and undo both replay the given snapshot through handleOperation.
     */
    public void onRecover(List<ViewParamsBean> viewBeanList) {
        if (viewBeanList != null) {
            handleOperation(viewBeanList);
        }

    }


    public void onRevoke(List<ViewParamsBean> viewBeanList) {
        if (viewBeanList != null) {
            handleOperation(viewBeanList);
        }
    }

    /**
     * 设置当前选中视图的位置--
     * @param index int
     */
    public void setCheckViewIndex(int index) {
        // Stores only the index; callers that need a frame call showCheckView afterwards.
        this.mCheckViewIndex = index;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.mEvent = event;
        int count = getChildCount();
        boolean isTouch = false;
        for (int i = 0; i < count; i++) {
            if (getChildAt(i).onTouchEvent(event)) {
                isTouch = true;
                break;
            }
        }
        if (!isTouch) {
            clearAllStatus();
        }
        return isTouch;
    }

    /**
     * Removes every frame from the layout and clears the map; checkView still holds its reference.
     */
    public void removeAllDragView() {
        if (mCheckViewMap.size() > 0) {
            for (DragLayout check : mCheckViewMap.values()) {
                mEditLayout.removeView(check);
            }
            mCheckViewMap.clear();
        }
    }

    public ViewParamsBean removeBeanFormList(int position) {
        return mViewParamList.remove(position);
    }

    public void removePrintView(View printView) {
        mEditLayout.removeView(printView);
    }

    public void removeViewFormLayout(int index) {
        mEditLayout.removeViewAt(index);
    }

    public View removeViewFormList(int index) {
        return mViewList.remove(index);
    }

    /**
     * Replaces the bean at index, so the list keeps its size.
     */
    public void replaceBeanIntoList(ViewParamsBean bean, int index) {
        mViewParamList.remove(index);
        addBeanIntoList(bean, index);
    }

    /**
     * Builds the view for params again at its stored position, chosen by type, with insert mode
     * on. Frame beans are rebuilt through addImageView, and unknown types as text. The border is
     * then extended with this bean.
     */
    public void replaceChild(ViewParamsBean params) {

        if (params.getViewType() == Ribbon.Text.getValue()) {
            addTextView(params, true);
        } else if (params.getViewType() == Ribbon.Barcode.getValue()) {
            addQR1View(params, true);
        } else if (params.getViewType() == Ribbon.QrCode.getValue()) {
            addQR2View(params, true);
        } else if (params.getViewType() == Ribbon.Picture.getValue()) {
            addPictureImageView(params, params.getOriginalPhoto(), true);
        } else if (params.getViewType() == Ribbon.Material.getValue()) {
            addImageView(params, true);
        } else if (params.getViewType() == Ribbon.Frame.getValue()) {
            addImageView(params, true);
        } else if (params.getViewType() == Ribbon.Time.getValue()) {
            addTime(params, true);
        } else if (params.getViewType() == Ribbon.Shape.getValue()) {
            addShapeView(params, true);
        } else if (params.getViewType() == Ribbon.Line.getValue()) {
            addLineView(params, true);
        } else if (params.getViewType() == Ribbon.Serial.getValue()) {
            addSerialView(params, true);
        } else if (params.getViewType() == Ribbon.Table.getValue()) {
            addTableView(params, true);
        } else if (params.getViewType() == Ribbon.Excel.getValue()) {
            addExcelEmptyView(params, true);
        } else {
            addTextView(params, true);
        }

        calculateBorderFormElements(params);
    }

    /**
     * Both replace methods remove and then add at the same index.
     */
    public void replaceViewIntoLayout(View view, int index) {
        mEditLayout.removeViewAt(index);
        addViewIntoLayout(view, index);
    }

    public void replaceViewIntoList(View view, int index) {
        mViewList.remove(index);
        addViewIntoList(view, index);
    }

    public void resetMenuComponent() {
        if (mMenuComponent.isShowing()) {
            mMenuComponent.clear();
        }
    }

    /**
     * Clears the menu when the current element is a barcode or QR code bound to an Excel column.
     */
    public void resetQrCodeAndBarCodeMenu() {
        ViewParamsBean mNowParams = getNowParams();
        if (mNowParams != null && (mNowParams.getViewType() == Ribbon.QrCode.getValue() || mNowParams.getViewType() == Ribbon.Barcode.getValue())) {
            if (getNowParams().getBindExcelColumnIdx() >= 0) {
                resetMenuComponent();
            }
        }
    }

    /**
     * 根据菜单高度重新设置画布位置--
     * @param offsetY 菜单布局高度，大于0时Y方向下移其一半--
     */
    public void resetXY(int offsetY) {
        // Continuous paper may have grown this layout beyond mWidth, so half the growth is
        // subtracted to keep the centre in place. For example, a width of 800 against 600 moves x
        // back by 100. Half of a positive menu height is added to y. Fixed paper simply goes back
        // to mMainX and mMainY plus that offset.
        if (mPaperInfo.isPaperTypeContinuous()) {
            ViewGroup.LayoutParams params = getLayoutParams();
            int cWidth = params.width;
            int cHeight = params.height;
            float offsetX = FloatMath.subtract(cWidth, mWidth) / 2;
            float offsetH = FloatMath.subtract(cHeight, mWidth) / 2;
            setX(mMainX - offsetX);
            setY(mMainY - offsetH + (offsetY > 0 ? offsetY / 2 : 0));
        } else {
            setX(mMainX);
            setY(mMainY + (offsetY > 0 ? offsetY / 2 : 0));
        }
    }

    /**
     * ExcelView类型的选择状态更新
     *
     * @param selectedSheetIndex selectedSheetIndex
     * @param sheetData sheetData
     */
    public void reviseExcelParam(int selectedSheetIndex, String sheetData) {
        // Only the first Excel element takes the sheet index and the sheet data.
        for (ViewParamsBean mParams : mViewParamList) {
            if (mParams.getViewType() == Ribbon.Excel.getValue()) {
                mParams.setSelectedSheetIndex(selectedSheetIndex);
                mParams.setSheetData(sheetData);
                Logger.d("Svr下载的SheetData 填充进mViewParamList");
                break;
            }
        }
    }

    /**
     * Refreshes the frames of chosen elements and records one move step. A locked chosen element
     * ends the method.
     */
    public void seekBarValueChangeView(float lineSpacingMM) {
        List<ViewParamsBean> viewParmas = new ArrayList<>();
        for (int i = 0; i < mViewList.size(); i++) {
            if (mViewParamList.get(i).isChoice()) {

                if(mViewParamList.get(i).isLock()){
                    return;
                }

                viewParmas.add(mViewParamList.get(i));
                DragLayout dragLayout = mCheckViewMap.get(mViewList.get(i));
                dragLayout.refresh();
            }
        }
        if (viewParmas.size() > 0) {
            onOperationMove();
        }
    }

    /**
     * Moves by a delta and records the move.
     */
    public void setALLViewXY(float x, float y) {
        onHandViewMove(x, y, true);
    }

    /**
     * progress is an element index. Table and text beans take the alignment and their view takes
     * the gravity. Every call records an edit step, even for other types.
     */
    public void setAlignmen(int progress, int which) {
        ViewParamsBean paramsBean = mViewParamList.get(progress);
        int viewType = paramsBean.getViewType();
        View view = mViewList.get(progress);

        if (viewType == Ribbon.Table.getValue() || paramsBean.isViewTypeTextWithDefault()) {
            paramsBean.setTextAlignment(which);
            ((EditTextView) view).setGravityStyle(EditTextGravity.parse(which));
        }
        onOperationEdit();
        onEditRecordListener.onEdit();
    }

    /**
     * 自适应大小
     *
     * @param mParams mParams
     */
    public void setAutoSize(ViewParamsBean mParams) {
        if (onAdaptiveFontSizeListener != null) {
            onAdaptiveFontSizeListener.onAdaptiveFontSize(mParams);
        }

    }

    /**
     * Same pattern as setAlignmen, for bold. setDeleteLine, setItalic and setUnderLine follow it
     * too.
     */
    public void setBole(int progress, boolean isBole) {
        ViewParamsBean mParams = mViewParamList.get(progress);
        int viewType = mParams.getViewType();

        if (viewType == Ribbon.Table.getValue() || mParams.isViewTypeTextWithDefault()) {
            mParams.setBold(isBole);
            ((EditTextView) mViewList.get(progress)).setBold(isBole);
        }
        onOperationEdit();
        onEditRecordListener.onEdit();
    }

    /**
     * Centres elements horizontally within number pixels. Outside multi mode it moves every
     * element, not only the current one. The division is integer arithmetic, so number 401 and
     * width 100 give x 150.
     */
    public void setCenter(int number) {

        for (int i = 0; i < mViewList.size(); i++) {
            if (!isMultipleChoiceType || (isMultipleChoiceType && mViewParamList.get(i).isChoice())) {
                mViewParamList.get(i).setX((number - mViewList.get(i).getWidth()) / 2);

                View view = mViewList.get(i);
                view.setX(mViewParamList.get(i).getX());

                if (i == getCheckViewIndex()) {
                    setCheckViewXY();
                }
            }
        }

        onEditRecordListener.onEdit();
    }

    /**
     * Selects the bottom element and shows its frame. With no elements, the old frame is hidden.
     */
    public void setCheckFirstView() {
        if (mViewParamList.size() > 0) {
            setCheckViewIndex(0);
            showCheckView();
        } else {
            if (checkView != null) {
                checkView.setVisibility(GONE);
            }
        }
    }

    /**
     * Selects the top element and shows its frame; with no elements the old frame is hidden.
     */
    public void setCheckLastView() {
        if (mViewParamList.size() > 0) {
            setCheckViewIndex(mViewParamList.size() - 1);
            showCheckView();
        } else {
            if (checkView != null) {
                checkView.setVisibility(GONE);
            }
        }
    }


    /**
     * Refreshes only the current frame.
     */
    public void setCheckViewXY() {
        if (checkView != null) {
            checkView.refresh();
        }
    }

    public void setCoding(int which, boolean isSlient) {
        setCoding(which, isSlient, getNowView(), getNowParams());
    }

    public void setDeleteLine(int progress, boolean IsDeleteline) {
        ViewParamsBean mParams = mViewParamList.get(progress);
        int viewType = mParams.getViewType();

        if (viewType == Ribbon.Table.getValue() || mParams.isViewTypeTextWithDefault()) {
            mParams.setDeleteline(IsDeleteline);
            ((EditTextView) mViewList.get(progress)).setDeleteLine(IsDeleteline);
        }

        onOperationEdit();
        onEditRecordListener.onEdit();
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * -- 设置是文本 重新输入文本后的逻辑--
     *
     * @param progress progress
     * @param cellnum  cellnum
     */
    public void setEditContext(int progress, int cellnum) {

        // Builds an element's content again from field cell cellnum. Text simply takes the string.
        // Barcodes widen to at least codeSize millimetres and are drawn again. QR codes are drawn
        // again, inverted when the bean is in colour, and given a height that keeps the bitmap's
        // ratio at the current width. A failed barcode or QR bitmap returns before any edit is
        // recorded.
        ViewParamsBean mParams = mViewParamList.get(progress);
        int viewType = mParams.getViewType();
        View view = mViewList.get(progress);

        String fieldContext = mEditViewHelper.getFieldContext(mParams, cellnum);

        if (viewType == Ribbon.Text.getValue()) {
            ((EditTextView) view).setText(fieldContext);
        } else if (viewType == Ribbon.Barcode.getValue()) {

            // 一维码宽度自适应--
            int newWidth = (int) FloatMath.multiply(mParams.getCodeSize(), mMMValue);
            // With 8 px per mm and codeSize 20, a bean narrower than 160 widens to 160 and its
            // frame follows.
            if (mParams.getViewWidth() < newWidth) {
                mParams.setWidth(newWidth);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = newWidth;
                view.setLayoutParams(params);
                if (onEditCheckViewListener != null) {
                    onEditCheckViewListener.onEdit(progress);
                }
            }

            // 重新设置内容 但是位置依旧是之前的位置
            Bitmap barCode = mQRUtil.createQR1Bitmap(mParams, fieldContext);
            mParams.setOriginalPhoto(barCode);

            Bitmap showQRbit = mQRUtil.setQRFont(mParams, fieldContext);
            if (showQRbit == null) {
                return;
            }
            ((ImageView) view).setImageBitmap(showQRbit);
        } else if (viewType == Ribbon.QrCode.getValue()) {

            Bitmap qrCode = mQRUtil.createQR2Bitmap(mParams, fieldContext);
            if (qrCode == null) {
                return;
            }
            mParams.setOriginalPhoto(qrCode);
            Bitmap showQRbit = qrCode;
            if (mParams.isInColor()) {
                showQRbit = mQRUtil.invertBitmap(showQRbit);
            }

            // 按视图宽度等比计算高度
            ImageView imageView = ((ImageView) view);
            int qrCodeViewWidth = imageView.getLayoutParams().width;
            // The height follows the bitmap ratio. For example, a width of 200 and a 100 by 150
            // bitmap give a factor of 2 and a height of 300.
            float sP = (float) qrCodeViewWidth / showQRbit.getWidth();

            imageView.getLayoutParams().height = (int) (showQRbit.getHeight() * sP);
            imageView.setImageBitmap(showQRbit);
            mParams.setViewWidth(imageView.getLayoutParams().width);
            mParams.setViewHeight(imageView.getLayoutParams().height);
            // Only pdf147 keeps its aspect ratio on later resizes.
            if (mParams.getCoding() == QrCodeEncodingType.pdf147.getValue()) {
                mParams.setNeedKeepAspectRatio(true);
            } else {
                mParams.setNeedKeepAspectRatio(false);
            }
            updateNowCheckViewLayout();
        }

        onOperationEdit();
        onEditRecordListener.onEdit();
    }

    public void setEditPrint(boolean isCheck) {
        this.isEditPrint = isCheck;
        this.editPrintNum = 30;
    }

    /**
     * -- 设置字体---
     *
     * @param font font
     * @param _fontName fontName
     */
    public void setFont(String font, String _fontName) {

        // Loads the typeface by name and applies it. In single mode it goes to the current text
        // element; in multi mode it goes to every chosen or current text element, and their frames
        // are refreshed. An edit step is then recorded.
        Typeface mTypeface = FontManager2.getInstance().loadLocalStorageFontByName(_fontName);

        Logger.d("font:" + font + " fontName:" + _fontName+" "+mTypeface.toString());
        // --单个菜单栏处理--
        if (!isMultipleChoiceType) {
            if (isNowView() && getNowParams().isViewTypeTextWithDefault()) {
                getNowParams().setFont(_fontName);
                ((EditTextView) getNowView()).setTextFont(mTypeface);

                updateCheckViewParams();
            }
        } else {
            for (int i = 0; i < mViewList.size(); i++) {
                int viewType = mViewParamList.get(i).getViewType();

                if (mViewParamList.get(i).isChoice() || i == getCheckViewIndex()) {
                    if (mViewParamList.get(i).isViewTypeTextWithDefault()) {
                        ViewParamsBean mParams = mViewParamList.get(i);
                        mParams.setFont(_fontName);
                        EditTextView view = (EditTextView) mViewList.get(i);
                        view.setTextFont(mTypeface);
                        updateCheckViewParams(view, mParams);
                    }
                }
            }
        }
        onOperationEdit();
        onEditRecordListener.onEdit();
    }

    /**
     * 斜体效果
     *
     * @param progress progress
     */
    public void setItalic(int progress, boolean isItalic) {
        ViewParamsBean mParams = mViewParamList.get(progress);
        int viewType = mParams.getViewType();

        if (viewType == Ribbon.Table.getValue() || mParams.isViewTypeTextWithDefault()) {
            mParams.setItalic(isItalic);
            ((EditTextView) mViewList.get(progress)).setItalic(isItalic);
        }
        onOperationEdit();
        onEditRecordListener.onEdit();
    }

    /**
     * Sets x to number. Outside multi mode every element moves.
     */
    public void setLeftAlign(float number) {
        for (int i = 0; i < mViewList.size(); i++) {
            if (!isMultipleChoiceType || (isMultipleChoiceType && mViewParamList.get(i).isChoice())) {
                mViewParamList.get(i).setX(number);

                View view = mViewList.get(i);
                view.setX(number);
                if (i == getCheckViewIndex()) {
                    setCheckViewXY();
                }
            }
        }
        onEditRecordListener.onEdit();
    }


    /**
     * --行距--
     *
     * @param progress        progress
     * @param lineSpacingMM   lineSpacingMM
     * @param isEditOperation isEditOperation
     *
     */
    public void setLineSpacing(int progress, float lineSpacingMM, boolean isEditOperation) {

        // Records an undo step only when isEditOperation is true; the view and the bean change
        // either way.
        ViewParamsBean mParams = mViewParamList.get(progress);
        if (mParams.isViewTypeTextWithDefault() && mViewList.size() > progress) {
            ((EditTextView) mViewList.get(progress)).setLineSpaceMM(lineSpacingMM);
            mParams.setLineSpacing(lineSpacingMM);
        }

        if (isEditOperation) {
            onOperationEdit();
        }
        onEditRecordListener.onEdit();
    }

    public void setLocation(int which) {
        setLocation(which, false);
    }

    /**
     * Locks or unlocks and records one step. Multi mode updates every chosen bean and its frame
     * and refreshes the choose list, so newly locked views leave it. Single mode updates only the
     * current element. The block holds this instance's monitor.
     */
    public void setLock(boolean isChecked) {
        if (mViewParamList == null || mViewList == null || mCheckViewMap == null) {
            return;
        }

        synchronized (this) {
            if (isMultipleChoiceType) {
                List<ViewParamsBean> lockViewList = new ArrayList<>();
                int size = Math.min(mViewParamList.size(), mViewList.size());

                for (int i = 0; i < size; i++) {
                    ViewParamsBean paramsBean = mViewParamList.get(i);
                    if (paramsBean == null || !paramsBean.isChoice()) {
                        continue;
                    }

                    paramsBean.setLock(isChecked);

                    View view = mViewList.get(i);
                    if (view != null) {
                        DragLayout dragLayout = mCheckViewMap.get(view);
                        if (dragLayout != null) {
                            dragLayout.setLock(isChecked);
                        }
                    }

                    lockViewList.add(paramsBean);
                    addAndCheckViewIntoChooseList(view, paramsBean);
                }

                if (!lockViewList.isEmpty()) {
                    onOperationItemLock();
                }
            } else {
                ViewParamsBean nowParams = getNowParams();
                View nowView = getNowView();

                if (nowParams != null) {
                    nowParams.setLock(isChecked);
                }

                if (nowView != null) {
                    DragLayout checkView = mCheckViewMap.get(nowView);
                    if (checkView != null) {
                        checkView.setLock(isChecked);
                    }
                }

                onOperationItemLock();
            }
        }
    }

    public void setMainInitListener(OnMainInitListener mainInitListener) {
        this.mMainInitListener = mainInitListener;
    }


    public void setOnViewTouchListener(OnTouchListener onViewTouchListener) {
        this.onViewTouchListener = onViewTouchListener;
    }


    /**
     * Join point for setMirror, built on the first call.
     */
    private volatile aop.AopJoinPoint setMirror$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOPField;

    @Statistics(ClickConstants.RIBBON_CONTENT_MIRROR_CLICK)
    @annotations.AopAnnotation(keepName = "setMirror")
    public void setMirror() {
        // Created with double-checked locking: the volatile field is read without the lock and set
        // only once, inside it.
        if (setMirror$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOPField == null) {
            synchronized (this) {
                if (setMirror$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.widget.edit.EditMainLayout$Invoke7f154a002a64fc11981423a2c69f1a57", EditMainLayout.class, "setMirror", "setMirror$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.widget.edit.EditMainLayout$Invoke7f154a002a64fc11981423a2c69f1a57(), false);
                    setMirror$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Passes the call to the join point, which was given the name of the body method below.
        setMirror$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "setMirror$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOP")
    public void setMirror$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOP() {
        // Single mode mirrors the current element, if there is one. Multi mode mirrors every
        // chosen element and records a step even when none is chosen.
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

    /**
     * Switching modes removes every frame. Entering multi mode releases the current element;
     * leaving it clears every choice flag and the choose list.
     */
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

    /**
     * Sets the caption position of every chosen barcode and draws it again, then does the same for
     * the current barcode. A failed redraw returns at once. isInit suppresses the undo step.
     */
    public void setMultipleLocation(final int location, boolean isInit) {
        if (mViewList != null && mViewParamList != null) {
            for (int i = 0; i < mViewList.size(); i++) {
                if (mViewParamList.get(i).isChoice()) {
                    View childView = mViewList.get(i);
                    ViewParamsBean bean = mViewParamList.get(i);

                    // Only barcode views change; other chosen elements keep their caption.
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
        // The current barcode is updated here even when the loop above already handled it.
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
        // Sets x to gap minus the view width, so right edges line up at gap. Outside multi mode
        // every element moves.
        for (int i = 0; i < mViewList.size(); i++) {
            if (isMultipleChoiceType && !mViewParamList.get(i).isChoice()) {
                continue;
            }
            mViewParamList.get(i).setX((gap - mViewList.get(i).getWidth()));
            mViewList.get(i).setX(mViewParamList.get(i).getX());
            if (i == getCheckViewIndex()) {
                setCheckViewXY();
            }
        }

        onEditRecordListener.onEdit();
    }

    private volatile aop.AopJoinPoint setRotate$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOPField;

    /**
     * Join point for rotation, with the same lazy double-checked setup as setMirror.
     */
    @Statistics(ClickConstants.RIBBON_CONTENT_ROTATION_CLICK)
    @annotations.AopAnnotation(keepName = "setRotate")
    public void setRotate() {
        if (setRotate$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOPField == null) {
            synchronized (this) {
                if (setRotate$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.widget.edit.EditMainLayout$Invoked839484767d862bb8234f32df10d5fd0", EditMainLayout.class, "setRotate", "setRotate$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.widget.edit.EditMainLayout$Invoked839484767d862bb8234f32df10d5fd0(), false);
                    setRotate$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOPField = joinPoint;
                }
            }
        }
        setRotate$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "setRotate$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOP")
    public void setRotate$$bc2b043998f92cc3dad08c0533bcb29a$$AndroidAOP() {
        // Each element snaps to the next quarter turn through calculateFixedAngle.
        if (!isMultipleChoiceType) {
            if (getCheckViewIndex() != -1) {
                // For example, a view at 30 degrees goes to 90, and one at 90 goes to 180.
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
        // Scales the whole layout around its pivot and gives every table and every frame the new
        // scale; the frames are refreshed as well.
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
        // Limits the caption font size to 2 through 40, so 50 becomes 40. Only barcodes change,
        // but the edit mark is set in every case.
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
        // Resizes the element at index, with each side at least 2 mm; with 8 px per mm a width of
        // 10 becomes 16. Invalid indexes are ignored. Each type applies its own rule, and the
        // frame follows when the element is current.
        float minSize = FloatMath.multiply(2.0F, mMMValue);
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
            // For unlisted types, a kept aspect ratio sets the width from the height, so a height
            // of 50 and a ratio of 2 give 100.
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
        // Writes the position to both the bean and the view. Only the current frame is refreshed,
        // so group moves refresh the other frames themselves.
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

        // Gives the current element a frame. Multi mode adds a frame when one is missing and keeps
        // the others. Single mode removes all other frames first and calls onItemSelected(false)
        // on the other tables. The frame then takes the bean's layout and rotation and is brought
        // to the front.
        if (isNowView()) {
            if (isMultipleChoiceType) {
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
            updateNowCheckViewLayout();
            // The frame takes the bean's rotation so it is turned the same way as the element.
            checkView.setRotation(getNowParams().getRotation());
            checkView.setVisibility(VISIBLE);
            checkView.bringToFront();

        }


    }

    /**
     * Makes the table current and opens the table menu; views that are not in the list are
     * ignored.
     */
    public void showTableCheckView(TableViewLayout childView) {
        if (childView == null || !mViewList.contains(childView)) {
            return;
        }
        setCheckViewIndex(mViewList.indexOf(childView));
        showCheckView();
        showMenuFormViewType(Ribbon.Table.getValue(), false);

    }

    /**
     * Splits both lists into chosen and other elements, keeping the order within each part. With
     * isUp the chosen ones come first, which draws them beneath the rest; otherwise they come
     * last.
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
        // Moves the selection to the end of the lists, on top of the rest. Multi mode moves the
        // chosen group and gives it new frames; after layout, barcodes, QR codes and tables
        // without a selected cell are brought to the front again with their frames. Single mode
        // moves the current element to the end and selects it.
        if (isMultipleChoiceType() && hadChoiceViewMoreThanOne()) {
            sortByChoice(false);
            mEditLayout.removeAllViews();
            removeAllDragView();
            for (int i = 0; i < mViewList.size(); i++) {
                View view = mViewList.get(i);
                mEditLayout.addView(view);
                ViewParamsBean bean = mViewParamList.get(i);
                if (bean.isChoice()) {
                    //选中的创建
                    DragLayout dragLayout = newCheckView(view, bean);
                    mCheckViewMap.put(view, dragLayout);
                    if (dragLayout.getParent() != null) {
                        ((ViewGroup) dragLayout.getParent()).removeView(dragLayout);
                    }
                    mEditLayout.addView(dragLayout);
                    // Deferred so each frame is placed against the views' new layout.
                    mEditLayout.post(() -> {
                        dragLayout.refresh();
                        dragLayout.setRotation(view.getRotation());
                        dragLayout.setVisibility(VISIBLE);
                        if (bean.getViewType() == Ribbon.Barcode.getValue()
                            || bean.getViewType() == Ribbon.QrCode.getValue()
                            || (view instanceof TableViewLayout && !((TableViewLayout) view)
                            .isHasSelectedShell())) {
                            // bringToFront reorders only the layout's children, not the lists.
                            view.bringToFront();
                            dragLayout.bringToFront();
                        }
                    });


                } else {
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

    /**
     * Calls onItemSelected(false) on a current table, then, when a frame exists, clears the
     * current index and hides that frame. Frames stay in mCheckViewMap.
     */
    public void unNowView() {
        //如果是表格关闭编辑模式
        View nowView = getNowView();
        if (nowView != null && nowView instanceof TableViewLayout) {
            ((TableViewLayout) getNowView()).onItemSelected(false);
            dismissTableTextInputDialog();
        }
        if (isNowView() && checkView != null) {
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
        // Fills bound elements from one row of data and advances serial numbers by page. A bound
        // element reads data at its column index plus one, so index 2 reads data.get(3) and needs
        // at least 4 entries. An element is filled only when it has a column index, a file name
        // and a column name.
        ArrayList<ViewParamsBean> viewParamList = getListViewParams();
        ViewParamsBean mTempParams;
        for (int i = 0; i < viewParamList.size(); i++) {
            final int viewType = viewParamList.get(i).getViewType();
            if (viewParamList.get(i).isViewTypeFromBindExcel()) {
                String content = viewParamList.get(i).getContentText();
                final boolean isExit = viewParamList.get(i).getBindExcelColumnIdx() >= 0;
                final boolean isExit2 = !StringUtils.isBlank(viewParamList.get(i).getBindExcelFileName());
                final boolean isExit3 = !StringUtils.isBlank(viewParamList.get(i).getBindExcelColumnName());
                Logger.d("isExit:" + isExit, "isExit2:" + isExit2, "isExit3:" + isExit3, "content:" + content, "i:" + i, "data:" + Arrays.toString(data.toArray()));
                if (viewParamList.get(i).getBindExcelColumnIdx() >= 0 && !StringUtils.isBlank(viewParamList.get(i).getBindExcelFileName()) && !StringUtils.isBlank(viewParamList.get(i).getBindExcelColumnName())) {
                    Logger.d("列绑定了Excel的" + viewParamList.get(i).getBindExcelColumnIdx(), "i:" + i + "\t\tViewType:" + viewParamList.get(i).getViewType(), "content:" + content);
                    mTempParams = viewParamList.get(i);
                    if (viewParamList.get(i).getBindExcelColumnIdx() < data.size() - 1) {
                        mTempParams.setOriginalPhoto(null);
                        Logger.d("新Content:" + data.get(viewParamList.get(i).getBindExcelColumnIdx() + 1));
                        mTempParams.setContentText(data.get(viewParamList.get(i).getBindExcelColumnIdx() + 1));
                        updateViewFormParams(mTempParams);
                    } else
                        Logger.w("出现绑定列 大于数据容量" + " ColumnIdx:" + viewParamList.get(i).getBindExcelColumnIdx() + "\t\tdata.size():" + data.size());
                } else Logger.w("没绑定Excel\t\ti:" + i + "\t\tViewType:" + viewParamList.get(i).getViewType() + "\t\tcontent:" + content);
            } else if (viewType == Ribbon.Serial.getValue()) {
                mTempParams = viewParamList.get(i);
                final long viewTag = mTempParams.getViewTag();
                //加上当前页数的增量
                final String valueStr = StringUtils2.numberAdd(mTempParams.getSerialStartValue(), FloatMath.multiply(mTempParams.getSerialIncrementValue(), currentPage));
                // The serial content uses the start value plus increment times page; with
                // increment 2 on page 3, numberAdd adds 6 to the start value.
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
        // Refreshes checkView from the current bean. It does nothing when no element is current or
        // there is no frame.
        if (!isNowView() || checkView == null) return;
        final ViewParamsBean nowParams = getNowParams();
        updateCheckViewLayout(checkView, nowParams);
    }

    public void updateTableMenu() {
        // Updates the table menu when it is showing, and opens it otherwise.
        if (mMenuComponent.isShowing())
            mMenuComponent.updateComponent(Menu.Table);
        else
            mMenuComponent.showMenu(Menu.Table, false);
    }


    /**
     * 更新文本框高度
     */
    public void updateTextViewHeight(int index, float height) {
        // Changes only the view; the bean keeps its old height.
        ViewGroup.LayoutParams set = mViewList.get(index).getLayoutParams();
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
        // Refreshes every view tagged with the bean's view tag; the bean in the list is not
        // replaced.
        for (View viewSearch : mViewList) {
            Long viewTag = (Long) viewSearch.getTag(com.talranex.app.common.R.id.tag_view_key);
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
        // Places the element below the border's bottom with a 1 mm gap, or at mPrintY when the
        // border is empty, and centres it horizontally. With a border bottom of 200 and 8 px per
        // mm, y becomes 208.
        if (mViewList == null || mParams == null) return;
        float accum = mElementBorder.getBottom();
        float Y = mPrintY;
        float X;
        float space = FloatMath.multiply(1.0f, mMMValue, 4);
        if (accum != 0) {
            Y = FloatMath.add(accum, space);
        }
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
        // On continuous paper, new elements are stacked along the paper's direction. On fixed
        // paper they are centred in the print area with truncated offsets, so a print size of 400
        // by 300 and a bean of 100 by 51 give offsets of 150 and 124.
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
        // Places the element after the border's right edge with a 1 mm gap, or at mPrintX when the
        // border is empty, and centres it vertically.
        if (mViewList == null || mParams == null) return;
        //获取已有控件的右边界，存在时排在其后
        final float right = mElementBorder.getRight();
        float X = mPrintX;
        float space = FloatMath.multiply(1.0f, mMMValue, 4);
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

    /**
     * Maps a view type to its menu. Material maps to Logo, and Excel and unlisted types get
     * Default.
     */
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

    public EditMainLayout(Context context, AttributeSet attrs) {
        // The context and the shared managers are set before init, because init uses them.
        super(context, attrs);
        mContext = context;
        mOperationManager = OperationManager.getInstance();
        mQRUtil = QrCodeUtil.getInstance();
        mEditViewHelper = ViewContentManager.getInstance(mContext);
        init();
    }

    /**
     * Adds the view only when it is chosen and not locked; otherwise removes it.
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
        // Inserts the view into the layout, mViewList and the bean list at the same place, index 0
        // or the end, so index i pairs across all three. The new view then becomes the whole
        // choose list.
        if (onViewTouchListener != null) {
            mView.setOnTouchListener(onViewTouchListener);
        }
        if (inFront) {
            addViewIntoLayout(mView, 0);
            addViewIntoList(mView, 0);
            addBeanIntoList(params, 0);
        } else {
            addViewIntoLayout(mView);
            addViewIntoList(mView);
            addBeanIntoList(params);
        }

        clearMultChooseViewList();
        addViewIntoChooseList(mView);
        onEditRecordListener.onEdit();
    }

    //添加图片控件的setmirror
    private void setMirror(int index) {
        // Flips the view through its x scale, which is set to 1 or -1 and replaces any other x
        // scale, and toggles the bean's flag. A picture's stored bitmap is flipped as well, so
        // mirroring twice gives back the original orientation.
        View mView = mViewList.get(index);
        ViewParamsBean params = mViewParamList.get(index);
        if (mView != null) {
            boolean tmp = !params.isMirrorHorizontal();
            mView.setScaleX(tmp ? -1 : 1);
            final int viewType = params.getViewType();
            if (viewType == Ribbon.Picture.getValue()) {
                Bitmap mBitmap = params.getOriginalPhoto();
                if (mBitmap != null) {
                    mBitmap = mirrorBitmap(mBitmap);
                    params.setOriginalPhoto(mBitmap);
                }
            }
            params.setMirrorHorizontal(tmp);
        }
        onEditRecordListener.onEdit();
    }

    private void showInputTextDialog(final String content, final onInputConfirmCallback mCallback) {
        // Builds a new bottom dialog with a text tab and an Excel tab. Text longer than 1500
        // characters is cut back with a toast, and the placeholder text is never filled in. With a
        // complete binding the Excel tab opens first; picking that tab without a binding closes
        // the dialog and starts file binding. Confirm passes the text to the callback.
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
                // Pasting 1600 characters keeps the first 1500 and puts the cursor at the end.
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
        // A binding counts as complete only with both a file name and a column name. This reads
        // the current element, so one must exist.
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
                        Logger.w("mTabLayout 从此处跳到ExcelFileList UI 选择文件");
                        // Without a binding the Excel tab does not show its panel; the dialog
                        // closes and file binding starts with type 0.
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
        // Selects the starting tab: Excel when the binding is complete, text otherwise.
        mTabLayout.getTabAt(mTabLayoutIndex).select();


        // Both Excel rows call the binding callback and close the dialog; they do nothing when no
        // callback is set.
        mRlExcelFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.w("mRlExcelFileName 从此处跳到ExcelFileList UI 选择文件");
                //跳转到Excel文件UI
                if (onOpenExcelBindCallback != null) {
                    onOpenExcelBindCallback.onBindExcelFile();
                    getBottomDialog(EditMainLayout.this).dismiss();
                }
            }
        });
        mRlExcelColumnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到Excel列UI
                Logger.w("mRlExcelColumnName 从此处跳到ExcelBindData UI 选择绑定的列");
                if (onOpenExcelBindCallback != null) {
                    onOpenExcelBindCallback.onBindExcelColumn(getNowParams() == null ? -1 : getNowParams().getBindExcelColumnIdx());
                    getBottomDialog(EditMainLayout.this).dismiss();
                }
            }
        });

        // Confirm passes the text on before the dialog is dismissed.
        mBottomDialog.findViewById(com.talranex.app.common.R.id.inputEditConfirm).setOnClickListener(v -> confirmInputText(mCallback, editText, v));
        mBottomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel and dismiss both clear the double-tap flag and hide the keyboard.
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

        // The keyboard is shown only when the text tab opens first.
        if (mTabLayoutIndex == 0) {
            KeyboardUtils.showSoftInput(editText);
        }
        mBottomDialog.show();
    }

    /** Confirm button of the input dialog: hands the typed text on and closes the dialog. */
    private void confirmInputText(onInputConfirmCallback callback, EditText editText, View v) {
        callback.onInputConfirm(editText.getText().toString());
        mBottomDialog.dismiss();
    }

    /** Sizes, places and turns a chosen view's new frame once the view has been laid out again. */
    private void layoutBottomUpChild(View view, ViewParamsBean bean, DragLayout dragLayout) {
        dragLayout.refresh();
        dragLayout.setRotation(view.getRotation());
        dragLayout.setVisibility(VISIBLE);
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
        // Removes the current element from the layout and from both lists and hides its frame,
        // which stays in mCheckViewMap. With unBindExcel the removal callback runs, and the VIP
        // state is checked again.
        if (isNowView()) {
            getNowParams();
            View nowView = getNowView();
            removeViewFromChooseList(nowView);
            removePrintView(nowView);
            if (this.checkView != null) this.checkView.setVisibility(GONE);
            removeBeanFormList(getCheckViewIndex());
            removeViewFormList(getCheckViewIndex());
            setCheckViewIndex(-1);
        }
        if (unBindExcel) {
            if (onRemoveElementCallback != null) {
                onRemoveElementCallback.OnRemoveElement();
            }
        }
        checkVipData();
        onEditRecordListener.onEdit();
    }

    @Override
    public Long getTag() {
        // Overrides View.getTag to return mEditViewHelper.getViewTag(). copyCheckView and
        // newFrameView use it as a new element's view tag.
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
        // Applies only to barcodes. The coding changes, the stored bitmap is generated again and
        // the shown image is drawn again. A failed redraw returns before anything is recorded.
        if (view != null && viewParamsBean.getViewType() == Ribbon.Barcode.getValue()) {
            viewParamsBean.setCoding(coding);
            // The stored bitmap and the shown image are built with different getContentText flags.
            viewParamsBean.setOriginalPhoto(mQRUtil.createQR1Bitmap(viewParamsBean, viewParamsBean.getContentText(mContext, true)));
            Bitmap bitmap = mQRUtil.setQRFont(viewParamsBean, viewParamsBean.getContentText(mContext, false));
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
        // Rotates the element at position.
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
        // With clearParent the list is replaced by beanList. The view method below does the same,
        // and callers must apply both in the same order.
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
            // Java's remainder keeps the sign, so 450 becomes 90 and -90 stays -90.
            float newRotation = rotation % 360;
            view.setRotation(newRotation);
            viewParamsBean.setRotation(newRotation);
            DragLayout dragLayout = mCheckViewMap.get(view);
            if (dragLayout != null) {
                dragLayout.setRotation(newRotation);
            }
        }
        onEditRecordListener.onEdit();
    }

    private void handleOperationCreate(final ViewParamsBean parmaBean) {
        // excel文件需要读取表格数据
        if (parmaBean != null && parmaBean.getViewType() == Ribbon.Excel.getValue()) {
            // Excel elements are added again only if the Excel manager can reload the bound file.
            // Any other bean goes through createViewWithParams.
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

        // Frame with three handles. The resize handle converts touches into the view's unrotated
        // axes and keeps the offset from the bottom-right corner where it was grabbed. The rotate
        // handle turns the view around its centre on screen. The delete handle removes the element
        // and records the removal. Resize and rotate ignore touches in multi mode.
        DragLayout dragLayout = new DragLayout(getContext(), nowView, viewParma);
        dragLayout.onParentScale(mScaleLayout);
        // 绘制控件边框（虚线框）
        dragLayout.setOnDragListener(new OnTouchListener() {
            // Drag state kept between the events of one resize gesture.
            private float downH;
            private float downW;
            private float downLeft ;
            private float downTop;
            private float downRotation;
            private float downOffsetW;
            private float downOffsetH;
            private float handleSize;

            // Move events count only after a down on this handle.
            private boolean isDragging;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (isMultipleChoiceType()) return false;
                int action = event.getActionMasked();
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
                        // The start position, size and rotation are kept for the whole drag.
                        downTop = nowView.getY();
                        downW = nowView.getWidth();    // 未缩放前的本身控件宽度
                        downH = nowView.getHeight();   // 未缩放前的本身控件高度
                        downRotation = nowView.getRotation();
                        handleSize = dragLayout != null ? dragLayout.getDragImageWidth() : 0;
                        Logger.d("拖动视图大小流程: downW = " + downW + " downH=" + downH);
                        // 2. 计算触摸点到控件左上角的偏移量
                        float dx = downPoint[0] - downLeft;
                        float dy = downPoint[1] - downTop;

                        // 3. 反旋转到控件局部坐标系（抵消控件旋转）
                        float[] localPoint = invokeUnRotate(EditMainLayout.this, dx, dy, downRotation);
                        // Offset between the grab point and the bottom-right corner, in the view's
                        // axes, kept during the drag. For example, width 100 grabbed at local x
                        // 105 gives 5.
                        downOffsetW = localPoint[0] - downW;
                        downOffsetH = localPoint[1] - downH;
                        Logger.d("拖动视图大小流程: downOffsetW = " + downOffsetW + " downOffsetH=" + downOffsetH);
                        isDragging = true;
                        if (viewParma.isViewTypeTextWithDefault() && nowView instanceof EditTextView) {
                            ((EditTextView) nowView).setOnDragChangeStatus(true);
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (!isDragging) return true;
                        float[] movePoint = invokeToParentXY(EditMainLayout.this, event, parent);

                        // 2. 抵消移动偏移量
                        float moveDx = movePoint[0] - downLeft;
                        float moveDy = movePoint[1] - downTop;
                        // 3. 反旋转移动后的坐标点
                        float[] rotatedMovePoint = invokeUnRotate(EditMainLayout.this, moveDx, moveDy, downRotation);

                        // The new size is the local touch point minus that offset, so at local x
                        // 155 the width becomes 150. Both sides are kept at least 10 before
                        // setViewWH applies its own 2 mm minimum.
                        float realWidth = rotatedMovePoint[0] - downOffsetW;
                        float realHeight = rotatedMovePoint[1] - downOffsetH;
                        float newWidth = Math.max(10, realWidth );
                        float newHeight = Math.max(10, realHeight);
                        // 4. 设置尺寸（打印视图）
                        Logger.d( "拖动视图大小流程: newW = " + newWidth + " newH=" + newHeight);
                        setViewWH(getCheckViewIndex(), newWidth, newHeight);
                        // Marks that the drag has changed the size.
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
                // 获取控件中心点的屏幕坐标（旋转中心）
                int[] layoutLocation = new int[2];
                // Centre in screen pixels: the edit layout's position on screen plus the view's
                // centre times this layout's x scale.
                mEditLayout.getLocationOnScreen(layoutLocation);
                final float layoutScale = EditMainLayout.this.getScaleX();
                final float centerX = layoutLocation[0] + (nowView.getX() + nowView.getWidth() / 2f) * layoutScale;
                final float centerY = layoutLocation[1] + (nowView.getY() + nowView.getHeight() / 2f) * layoutScale;

                final float rawX = event.getRawX();
                final float rawY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        final float dx = rawX - centerX;
                        final float dy = rawY - centerY;
                        // Angle of the touch around the centre, in radians. The total rotation
                        // starts from the bean's stored value.
                        previousRotationAngle = (float) Math.atan2(dy, dx);
                        totalRotation = viewParma.getRotation();
                        Logger.d("旋转输出 按下时角度=" + Math.toDegrees(previousRotationAngle) + " 原本的角度=" + totalRotation);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        final float moveDx = rawX - centerX;
                        final float moveDy = rawY - centerY;
                        float currentAngle = (float) Math.atan2(moveDy, moveDx);

                        // 计算角度差
                        final float deltaAngle = currentAngle - previousRotationAngle;
                        // 累积总旋转角度
                        totalRotation += (float)Math.toDegrees(deltaAngle);
                        // Kept between 0 and 360, so 370 becomes 10 and -30 becomes 330.
                        if (totalRotation >= 360) {
                            totalRotation = totalRotation % 360;
                        } else if (totalRotation < 0) {
                            totalRotation = totalRotation % 360 + 360;
                        }
                        // 修复浮点精度失真
                        totalRotation = FloatMath.retainDecimal(totalRotation).floatValue();
                        Logger.d("旋转输出 角度差=" + Math.toDegrees(deltaAngle) + " 总旋转=" + totalRotation);
                        // 应用旋转
                        nowView.setRotation(totalRotation);
                        // Turns checkView, the current frame, together with the view and the bean.
                        checkView.setRotation(totalRotation); // 虚线框同步旋转
                        viewParma.setRotation(totalRotation);
                        // 更新上一帧角度
                        previousRotationAngle = currentAngle;
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 重置状态
                        previousRotationAngle = 0f;
                        // A finished rotation records one edit step.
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
                // Deletion also records a step, resets the menu, and works out the border and the
                // paper length again.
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
     * Snaps to the next quarter turn. Exact multiples of 90 move on by 90, so 270 becomes 0 and
     * -90 becomes 0. Values strictly inside a quadrant go to its upper bound, so 45 becomes 90 and
     * 200 becomes 270. Everything else, such as 300, becomes 0.
     */
    private float calculateFixedAngle(float totalRotation) {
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
            // Removes the bean, then removes the view from the list and the layout together with
            // its frame. The current frame is hidden and an open menu is closed.
            removeBeanFormList(delParamBean);
        }
        // 移除控件
        if (delView != null) {
            if (mViewList.contains(delView)) removeViewFormList(delView);
            if (mEditLayout.indexOfChild(delView) != -1) removeViewFormLayout(delView);
            if (mCheckViewMap.containsKey(delView)) {
                DragLayout checkView = mCheckViewMap.get(delView);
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
        // Makes index the current element and deletes it with Excel unbinding.
        setCheckViewIndex(index);
        delView();
    }


    private void handleOperationEdit(ViewParamsBean originalParams, ViewParamsBean opParma, View updateView) {
        // Changes only beans that differ by equals. The list receives a deepCopy of the snapshot
        // bean instead of the snapshot object itself, and the view helper then draws the existing
        // view again according to its type.
        if (originalParams != null && opParma != null && updateView != null && !originalParams.equals(opParma)) {
            // 用操作参数的副本替换原参数，并直接设置视图内容
            ViewParamsBean untoParma = opParma.deepCopy();
            // 更新list
            int index = mViewParamList.indexOf(originalParams);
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
                // Pictures reuse the stored photo only at the default settings of brightness 50,
                // contrast 50 and mode 0; otherwise null is passed.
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
            if (viewType == Ribbon.Table.getValue()) {
                TableViewLayout tableViewLayout = (TableViewLayout) updateView;
                // Tables also reload their cell data and call onItemSelected(false).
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


    public interface OnTemplateClickListener {
        void onTemplateClick(Template template);
    }

}
