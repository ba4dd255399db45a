/*
 * Hosts the edit canvas, a full-size LinearLayout whose one child is an EditMainLayout. It lets
 * the user pinch to zoom that child and drag it with one finger, and it hands most editing calls
 * (new views, rotation, undo lists, templates, paper setup) straight to the child. The zoom is
 * held in scaleLayout and is pushed to the child and to the optional listener together.
 * mNormalScale keeps the last scale the child reported, so setScaleNormal can go back to it. When
 * the child reports that its print area has moved, each element and its selection frame is shifted
 * by the same offset.
 */
package com.galnotra.android.edit.ui.widget.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.aop.annotation.Statistics;
import com.talranex.data.EditBitmapScaleOptions;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.widget.DragLayout;
import com.galnotra.android.zhprint.manager.operation.OperationManager;
import com.galnotra.android.zhprint.manager.operation.ViewParamsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import common.ArgumentReader;
import aop.AopJoinPoint;

import annotations.AopAnnotation;

import log.Logger;

/**
 * EDITVIEW外层的View
 */

public class EditLayout extends LinearLayout {
    private static final String TAG = "EditLayout";
    private Context mContext;
    private EditMainLayout mMainLayout;
    private View mTouchView;

    /**
     * Both ids are -1 when no finger is tracked; the pinch code runs only while both are set.
     */
    private int pointerId1 = -1, pointerId2 = -1;   //多点触碰操作的点ID 第一个点、第二个点
    /**
     * Finger spacing from the last applied scale step. A value of 0 means "not measured yet", and
     * the next move takes it as the baseline instead of dividing by it.
     */
    private float oldDist;//第二个点距离第一个点的距离

    private float scaleLayout;  //editlayout内布局的缩放倍数
    /**
     * Set only from onLayoutScaleFinish, so it holds the child's own fitted scale, or 1 until the
     * child reports one; setScaleNormal restores this value.
     */
    private float mNormalScale = 1f; //editlayout内部布局实际缩放的倍数

    /**
     * Final and set to true in the constructor, so the pinch and drag handling in ACTION_MOVE is
     * always active.
     */
    private final boolean isScaleLock; //是否自由缩放

    /**
     * Offset of the ACTION_DOWN point from the main layout's top-left corner, used to keep the
     * grab point under the finger while dragging.
     */
    private float eventX, eventY;

    private float mCacheDownEventX, mCacheDownEventY;
    /**
     * True from ACTION_DOWN until a second finger lands; only while it stays true can a move drag
     * the layout.
     */
    private boolean oneClick;
    private OnEditScaleLayoutListener onEditScaleLayoutListener;

    /**
     * Last print-area origin reported by the child. It becomes meaningful once mHasOldPrint is
     * true, and later reports are diffed against it.
     */
    private float mOldPrintX = 0;
    private float mOldPrintY = 0;
    private boolean mHasOldPrint = false;
    private PaperInfo mPaperInfo;

    private EditPaperLayout mPaperLayout;
    private EditPrintLayout mPrintLayout;

    private AppExecutors appExecutors;

    /**
     * Built lazily in setScaleNormal; volatile so the double-checked null test there sees a fully
     * built join point.
     */
    private volatile AopJoinPoint scaleNormalJoinPoint;

    public EditLayout(Context context) {
        this(context, null);
    }

    public EditLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Zero spacing and scale 1 mean no pinch is in progress and the content is unzoomed.
        this.oldDist = 0f;
        this.scaleLayout = 1f;
        this.isScaleLock = true;
        init();
    }

    /**
     * Keeps the three copies of the zoom in step: the field, the child's scale and the listener.
     * Any path that changes scale without calling all three leaves them out of sync.
     */
    private void changeLayoutScale(float scale) {
        scaleLayout = scale;
        mMainLayout.setScaleNormal(scaleLayout);
        if (onEditScaleLayoutListener != null) {
            onEditScaleLayoutListener.onEdit(scaleLayout);
        }
    }

    public interface OnEditScaleLayoutListener {
        void onEdit(float showLayoutScale);
    }

    /**
     * 计算找到被触摸到的对象
     *
     * @param x 触摸的X
     * @param y 触摸的Y
     * @return View
     */
    private View getTouchTarget(int x, int y) {
        // Looks for plain views first, in list order, and returns the first hit. It falls back to
        // the selection DragLayouts only when no plain view is hit, and returns null if nothing is
        // hit. x and y must be screen coordinates, because isTouchPointInView compares them with
        // getLocationOnScreen.
        EditMainLayout mainLayout = getMainLayout();

        View view = null;
        Iterator<View> iterator = mainLayout.mViewList.iterator();
        while (iterator.hasNext()) {
            View child = iterator.next();
            //判断触摸点是否在View内
            if (isTouchPointInView(child, x, y)) {
                view = child;
                break;
            }
        }
        if (view == null) {
            Iterator<DragLayout> dragLayoutIterator = mainLayout.mCheckViewMap.values().iterator();
            while (dragLayoutIterator.hasNext()) {
                DragLayout dragLayout = dragLayoutIterator.next();
                if (isTouchPointInView(dragLayout, x, y)) {
                    view = dragLayout;
                    break;
                }
            }
        }
        return view;
    }

    public EditMainLayout getMainLayout() {
        return mMainLayout;
    }

    private void init() {
        // Fills the parent in both directions; the params are RelativeLayout ones.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        mMainLayout = new EditMainLayout(mContext);
        mMainLayout.setPrintLayoutListener(new EditMainLayout.OnEditLayoutFinishListener() {

            @Override
            public void onPaperLayoutFinish(float printX, float printY, float showPrintW, float showPrintH) {

            }

            /**
             * 打印区域定位
             * @param printX 当前更新后的打印区域X
             * @param printY 当前更新后的打印区域Y
             * @param showLayoutW 当前打印区域的宽
             * @param showLayoutH 当前打印区域的高
             */
            @Override
            public void onPrintLayoutFinish(float printX, float printY, float showLayoutW, float showLayoutH) {
                // The first report only records the position.
                if (mHasOldPrint) {
                    // Diffs the new origin against the stored one. For example, a stored X of 50
                    // and a new X of 80 give an offset of 30, so a view at 120 moves to 150 and
                    // its bean X grows by 30 as well.
                    float printOffsetX = FloatMath.subtract(printX, mOldPrintX); // 打印区域偏移的X距离
                    float printOffsetY = FloatMath.subtract(printY, mOldPrintY); // 打印区域偏移的Y距离
                    if (printOffsetX != 0 || printOffsetY != 0) {
                        List<View> viewList = getListView();
                        ArrayList<ViewParamsBean> viewParamsBeanList = getListViewParams();
                        HashMap<View, DragLayout> checkViewMap = getCheckViewMap();
                        // Walks the beans and mViewList by the same index, so the two lists must
                        // stay parallel and the same length, or get(i) on the view list fails or
                        // pairs the wrong view.
                        for (int i = 0; i < viewParamsBeanList.size(); i++) {
                            ViewParamsBean viewParamsBean = viewParamsBeanList.get(i);
                            View view = viewList.get(i);
                            DragLayout dragLayout = null;
                            if (checkViewMap.containsKey(view)) {
                                dragLayout = checkViewMap.get(view);
                            }
                            int viewType = viewParamsBean.getViewType();
                            float oldViewX = viewParamsBean.getX();
                            float oldViewY = viewParamsBean.getY();
                            float originalViewX = view.getX();
                            float originalViewY = view.getY();
                            if (printOffsetX != 0) {
                                float newViewX = FloatMath.add(oldViewX, printOffsetX);
                                float newOriginalViewX = FloatMath.add(originalViewX, printOffsetX);
                                viewParamsBean.setX(newViewX);
                                view.setX(newOriginalViewX);
                                // Frame-type elements keep their DragLayout where it is; every
                                // other type moves its selection frame along with the view.
                                if (viewType != Ribbon.Frame.getValue() && dragLayout != null) {
                                    float originalDragLayoutX = dragLayout.getX();
                                    float newOriginalDragLayoutX = FloatMath.add(originalDragLayoutX, printOffsetX);
                                    dragLayout.setX(newOriginalDragLayoutX);
                                }
                            }
                            if (printOffsetY != 0) {
                                float newViewY = FloatMath.add(oldViewY, printOffsetY);
                                float newOriginalViewY = FloatMath.add(originalViewY, printOffsetY);
                                viewParamsBean.setY(newViewY);
                                view.setY(newOriginalViewY);
                                if (viewType != Ribbon.Frame.getValue() && dragLayout != null) {
                                    float originalDragLayoutY = dragLayout.getY();
                                    float newOriginalDragLayoutY = FloatMath.add(originalDragLayoutY, printOffsetY);
                                    dragLayout.setY(newOriginalDragLayoutY);
                                }
                            }
                        }
                    }
                }
                // Recorded on every report, including ones with a zero offset, so the next report
                // is diffed against the latest position.
                mOldPrintX = printX;
                mOldPrintY = printY;
                mHasOldPrint = true;
            }

            @Override
            public void onLayoutScaleFinish(float showLayoutScale) {
                // Stored before applying, so a later setScaleNormal returns to exactly this scale.
                mNormalScale = showLayoutScale;
                changeLayoutScale(showLayoutScale);
            }
        });

        addView(mMainLayout);

        // Only used by loadTemplate to run view creation through its main-thread executor.
        appExecutors = new AppExecutors();
    }

    /**
     * Always returns true so this view keeps receiving the rest of each gesture after ACTION_DOWN.
     * The masked action code is used so that ACTION_POINTER_DOWN and ACTION_POINTER_UP are
     * recognised whatever pointer index they carry.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int actionCode = action & MotionEvent.ACTION_MASK;

        switch (actionCode) {
            case MotionEvent.ACTION_DOWN: {
                mCacheDownEventX = event.getX();
                mCacheDownEventY = event.getY();
                //第一个点
                pointerId1 = event.getPointerId(event.getActionIndex());
                // The grab offset: a press at X 100 while the child sits at X 20 gives eventX 80.
                eventX = event.getX() - mMainLayout.getX();
                eventY = event.getY() - mMainLayout.getY();
                oneClick = true;
                Logger.d("EditLayout MotionEvent.ACTION_DOWN");
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                //第二个点
                pointerId2 = event.getPointerId(event.getActionIndex());
                if (pointerId1 != -1 && pointerId2 != -1) {
                    // A zero oldDist, when both fingers share a point, is replaced at the next
                    // move before any division.
                    oldDist = spacing(event, pointerId1, pointerId2);
                }
                Logger.d("EditLayout MotionEvent.ACTION_POINTER_DOWN");
                // A second finger turns the gesture into a pinch, so no single-finger drag happens
                // for the rest of it, even after that finger lifts.
                oneClick = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isScaleLock) {//可以自由缩放
                    if (pointerId1 != -1 && pointerId2 != -1) {
                        //第一个点可用 & 第二个点可用
                        float newDist = spacing(event, pointerId1, pointerId2);
                        // The first move after a baseline of 0 only records the spacing and
                        // applies no scale.
                        if (oldDist == 0) {
                            oldDist = newDist;
                            break;
                        }
                        //距离变化不超过1时不缩放
                        if (!(newDist > oldDist + 1 || newDist < oldDist - 1)) {
                            break;
                        }
                        // Ratio of the new spacing to the spacing at the last applied step. For
                        // example 250 / 200 = 1.25, and with scaleLayout 2 that gives tempScale
                        // 2.5.
                        float imgScale = FloatMath.divide(newDist, oldDist, 2);
                        //缩放系数累计
                        float tempScale = FloatMath.multiply(scaleLayout, imgScale);
                        //最小是原图宽度
                        //当前的缩放倍数
                        if (((mMainLayout.getWidth() * tempScale > getWidth()) && (mMainLayout.getHeight() * tempScale > getHeight())) && tempScale <= 5f) {
                            scaleLayout = tempScale;
                            if (onEditScaleLayoutListener != null) {
                                onEditScaleLayoutListener.onEdit(scaleLayout);
                            }
                            mMainLayout.setScaleNormal(scaleLayout);
                            // The baseline moves only when a step is applied, so rejected steps
                            // are measured against the last accepted spacing.
                            oldDist = newDist;
                        }
                        break;
                    }
                    // Distance from the press point. The drag starts only after more than 6 pixels
                    // on either axis, so small jitter during a tap does not move the layout.
                    float moveX = mCacheDownEventX - event.getX();
                    float moveY = mCacheDownEventY - event.getY();
                    if ((Math.abs(moveX) > 6 || Math.abs(moveY) > 6) && oneClick) {
                        // Puts the child so the grab offset stays fixed: with eventX 80, a finger
                        // at X 150 places the child at X 70.
                        mMainLayout.setX(event.getX() - eventX);
                        mMainLayout.setY(event.getY() - eventY);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // Only the first pointer id is cleared here; pointerId2 is cleared by
                // ACTION_POINTER_UP and ACTION_CANCEL.
                mCacheDownEventX = 0;
                mCacheDownEventY = 0;
                pointerId1 = -1;
                Logger.d("EditLayout MotionEvent.ACTION_UP");
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int upPointerId = event.getPointerId(event.getActionIndex());
                // If the first finger lifts, the second one takes its id slot, so one finger stays
                // tracked and the pinch stops until another finger lands.
                if (upPointerId == pointerId1) {
                    pointerId1 = pointerId2;
                    pointerId2 = -1;
                } else if (upPointerId == pointerId2) {
                    pointerId2 = -1;
                }
                Logger.d("EditLayout MotionEvent.ACTION_POINTER_UP");
                break;
            case MotionEvent.ACTION_CANCEL:
                pointerId1 = pointerId2 = -1;
                Logger.d("EditLayout MotionEvent.ACTION_CANCEL");
                break;
        }
        return true;
    }

    /**
     * 两点距离
     */
    private float spacing(MotionEvent event, int ID1, int ID2) {
        // Starts at 0 so a failed lookup still returns a number.
        float x = 0;
        float y = 0;
        if (event != null) {
            try {
                // findPointerIndex gives -1 for an id that is no longer in the event. getX with
                // that index throws the IllegalArgumentException caught below, and the parts
                // computed so far are kept (both 0 if the first read fails).
                int index1 = event.findPointerIndex(ID1);
                int index2 = event.findPointerIndex(ID2);
                x = event.getX(index1) - event.getX(index2);
                y = event.getY(index1) - event.getY(index2);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    public HashMap<View, DragLayout> getCheckViewMap() {
        return getMainLayout().mCheckViewMap;
    }

    public void checkVipData() {
        getMainLayout().checkVipData();
    }

    /**
     * 功能：获取主布局的Tag
     *
     * @return 主布局的Tag
     */
    @Override
    public Long getTag() {
        return getMainLayout().getTag();
    }

    /**
     * 判断是否已经有选中的View
     */
    private boolean isHadCheckView() {
        // True only when the selection map exists and holds at least one entry.
        HashMap<View, DragLayout> checkViewMap = getMainLayout().mCheckViewMap;
        if (checkViewMap != null && checkViewMap.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void onRecover(List<ViewParamsBean> viewBeanList) {
        mMainLayout.onRecover(viewBeanList);
    }

    public void onRevoke(List<ViewParamsBean> viewBeanList) {
        mMainLayout.onRevoke(viewBeanList);
    }

    public void setOnEditScaleLayoutListener(OnEditScaleLayoutListener onEditScaleLayoutListener) {
        this.onEditScaleLayoutListener = onEditScaleLayoutListener;
    }

    /**
     * 判断点是否在选中的View里
     *
     * @param view 要判断的View
     * @param x    触摸的X
     * @param y    触摸的Y
     * @return 是否在View内
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        // Screen position of the view's top-left corner; the width and height below are scaled by
        // scaleLayout, since the view is drawn zoomed.
        int left[] = new int[2];
        view.getLocationOnScreen(left);
        int mLeft = left[0];
        int mTop = left[1];
        float rotation = view.getRotation();
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        float scaleWidth = FloatMath.multiply(width, scaleLayout);
        float scaleHeight = FloatMath.multiply(height, scaleLayout);
        int mRight = (int) (mLeft + scaleWidth);
        int mBottom = (int) (mTop + scaleHeight);
        float scaleX = x - mLeft;
        float scaleY = y - mTop;
        // For exact 90, 180 and 270 degree rotations the touch offsets are remapped before the
        // bounds test. Any other rotation is tested against the unrotated scaled box.
        if (rotation == 90) {
            float tempY = mBottom - scaleY;
            float tempX = scaleX;
            scaleX = tempY;
            scaleY = tempX;
        } else if (rotation == 180) {
            float tempX = mRight - scaleX;
            float tempY = mBottom - scaleY;
            scaleX = tempX;
            scaleY = tempY;
        } else if (rotation == 270) {
            float tempX = scaleY - mTop;
            float tempY = mRight - scaleX;
            scaleX = tempX;
            scaleY = tempY;
        }
        // Left and top edges are inclusive and right and bottom edges are exclusive, so a point
        // exactly on the right edge is not a hit.
        if (scaleX >= 0 && scaleX < scaleWidth && scaleY >= 0 && scaleY < scaleHeight) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 功能：旋转选中的子控件
     *
     * @param position 位置
     * @param rotation 旋转的角度
     */
    public void setRotate(int position, float rotation) {
        getMainLayout().setRotate(position, rotation);
    }

    /**
     * 功能：修改生成的控件组件的相关属性
     *
     * @param mParams 控件组件相关属性
     */
    public void updateViewFormParams(ViewParamsBean mParams) {
        getMainLayout().updateViewFormParams(mParams);
    }

    public void newView(int viewType) {
        mMainLayout.newView(viewType);
    }

    /**
     * 功能：根据图片构造控件组件
     *
     * @param viewType  控件类型
     * @param imagePath 图片路径
     */
    public void newView(int viewType, String imagePath) {
        getMainLayout().newViewWithImage(viewType, imagePath);
    }

    public void newView(int viewType, ViewParamsBean paramsBean) {
        getMainLayout().newViewWithParams(viewType, paramsBean);
    }

    public void addPictureImageView(ViewParamsBean mParams, Bitmap bitmap, boolean autoCenter, ViewParamsListener onBatchViewParamListener) {
        getMainLayout().newPictureImageView(mParams, bitmap, autoCenter, onBatchViewParamListener);
    }

    /**
     * 功能：生成控件组件相关属性
     *
     * @param viewType    控件类型
     * @param contentText 控件内容
     * @param isVip       是否为VIP内容
     * @return 生成控件组件相关属性
     */
    public ViewParamsBean createViewParamsFromViewTypeWithContent(int viewType, String contentText, boolean isVip) {
        return getMainLayout().createViewParamsFromViewTypeWithContent(viewType, contentText, null, isVip);
    }

    public Bitmap getPaperBitmap() {
        // Clears the selection first so that selection frames are not drawn into the exported
        // image.
        getMainLayout().clearAllChoiceView();
        EditMainLayout editMainLayout = getMainLayout();
        EditShowLayout editShowLayout = editMainLayout.getEditShowLayout();
        EditPaperLayout editPaperLayout = editShowLayout.getPaperLayout();

        Bitmap editLayoutBitmap = createViewBitmap(editMainLayout.mEditLayout);

        Bitmap paperBitmap = createViewBitmap(editPaperLayout);

        Canvas canvas = new Canvas(paperBitmap);
        Paint paint = new Paint();
        // Draws the whole edit layout shifted by minus the paper origin, so the part at (mPaperX,
        // mPaperY) lands at (0, 0) on top of the paper layout's own drawing. Anything outside the
        // paper's size is clipped.
        canvas.drawBitmap(editLayoutBitmap, -editMainLayout.mPaperX, -editMainLayout.mPaperY, paint);
        return paperBitmap;
    }

    /**
     * 生成Bitmap
     *
     * @param view 要生成bitmap的View赋值
     * @return 生成的bitmap
     */
    public Bitmap createViewBitmap(View view) {
        // Uses the view's current laid-out size; Bitmap.createBitmap throws
        // IllegalArgumentException if that width or height is 0, so the view must be laid out
        // first.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas); //把自己画到bmp上面。
        return bmp;
    }

    public void setMainInitListener(EditMainLayout.OnMainInitListener listener) {
        getMainLayout().setMainInitListener(listener);
    }

    public void initPaperInfo(int layoutHeight, int actionHeight, PaperInfo paperInfo) {
        // Stored here, then passed on to the child along with the two heights.
        mPaperInfo = paperInfo;
        mMainLayout.initPaperInfo(layoutHeight, actionHeight, paperInfo);
    }

    public void onOperationCreate() {
        getMainLayout().onOperationCreate();
    }

    public List<View> getListView() {
        return getMainLayout().mViewList;
    }

    public ArrayList<ViewParamsBean> getListViewParams() {
        return getMainLayout().getListViewParams();
    }

    public void setRulerVisible(boolean visible) {
        mMainLayout.setRulerVisible(visible);
    }

    public EditBitmapScaleOptions getBitmapIntoEditLayoutScaleOptions(Bitmap bitmap) {
        return getMainLayout().getBitmapIntoEditLayoutScaleOptions(bitmap);
    }

    public void loadTemplate(Template template,boolean isStartOperation) {
        EditMainLayout mainLayout = getMainLayout();
        // Beans are built on the calling thread from the current paper origin, so initPaperInfo
        // must have placed the paper before a template is loaded.
        List<ViewParamsBean> viewParamsBeanList = TemplateConverter.generateViewParamsBean(mContext, template, mainLayout.mPaperX, mainLayout.mPaperY);
        appExecutors.getMainThread().execute(()->{
            // Adds an empty FrameLayout placeholder for every bean before any of them is replaced,
            // so each replaceChild call finds its placeholder. The border and VIP checks run only
            // after every bean is in place.
            for (ViewParamsBean viewParamsBean : viewParamsBeanList) {
                FrameLayout frameLayout = new FrameLayout(mContext);
                mainLayout.addPlaceChild(frameLayout,viewParamsBean);
            }
            for (ViewParamsBean viewParamsBean : viewParamsBeanList) {
                mainLayout.replaceChild(viewParamsBean);
            }
            mainLayout.checkViewBorderAfterAdd();
            mainLayout.checkVipData();
        });
        // Called after execute returns, using the same bean list that the posted block uses.
        if (isStartOperation){
            OperationManager.getInstance().initStartOperation(viewParamsBeanList);
        }
    }

    public View createViewWithParams(ViewParamsBean paramsBean){
        return getMainLayout().createViewWithParams(paramsBean);
    }

    // 通过AOP切点调用实际的实现方法
    @Statistics(ClickConstants.RIBBON_ADAPTIVE_CLICK)
    @AopAnnotation(keepName = "setScaleNormal")
    public void setScaleNormal(int menuLayoutHeight) {
        // Creates the join point once, with double-checked locking on this instance, and then runs
        // it with the boxed height. The join point is given the invoker object that calls the
        // suffixed body method. Any Throwable, checked ones included, is rethrown unchanged
        // through sneakyThrow.
        try {
            if (scaleNormalJoinPoint == null) {
                synchronized (this) {
                    if (scaleNormalJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_widget_edit_EditLayout$Invoke3926d16cce38384890d5d349aefe5a55",
                                EditLayout.class, "setScaleNormal",
                                "setScaleNormal$$add5f8b8574d867b87524e719f28ce01$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{int.class});
                        joinPoint.setParamNames(new String[]{"menuLayoutHeight"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new EditLayout$Invoke3926d16cce38384890d5d349aefe5a55(), false);
                        scaleNormalJoinPoint = joinPoint;
                    }
                }
            }
            scaleNormalJoinPoint.joinPointExecute(new Object[]{ArgumentReader.intObject(menuLayoutHeight)}, null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Restores the scale last reported by onLayoutScaleFinish (1 if none has been reported) and
     * then lets the child reposition itself for the given menu height.
     */
    @AopAnnotation(keepName = "setScaleNormal$$add5f8b8574d867b87524e719f28ce01$$AndroidAOP")
    public final void setScaleNormal$$add5f8b8574d867b87524e719f28ce01$$AndroidAOP(int menuLayoutHeight) {
        changeLayoutScale(mNormalScale);
        mMainLayout.resetXY(menuLayoutHeight);
    }

    /**
     * The unchecked cast to T is erased at runtime, so any Throwable, checked ones included, is
     * thrown without being declared. The RuntimeException return type lets callers write "throw
     * sneakyThrow(t)", which keeps the compiler's flow analysis satisfied.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
