package com.galnotra.android.edit.ui.widget.edit;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.talranex.data.BorderResourceModel;
import com.talranex.data.EditBitmapScaleOptions;
import com.talranex.data.Menu;
import com.talranex.data.enums.Ribbon;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.widget.DragLayout;
import com.galnotra.android.edit.ui.widget.ShapeView;
import com.galnotra.android.widget.tableview.TableViewLayout;
import com.galnotra.android.zhprint.manager.operation.ViewParamsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calculator.LayoutCalculator;

public class EditMainLayout extends RelativeLayout {

    private LayoutCalculator mLayoutCalculator;
    private EditShowLayout mEditShowLayout;
    private OnEditLayoutFinishListener mPrintLayoutListener;
    private OnMainInitListener mMainInitListener;

    public float mPaperX, mPaperY, mPaperW, mPaperH, mPrintX, mPrintY, mPrintW, mPrintH, mPaperMaxLength, mPaperMinLength;
    private PaperInfo mPaperInfo;


    public int mOutPutDirection;

    private float mMMValue;//一毫米长度


    private float mMainX, mMainY;

    private float mWidth;

    public OnEditRecordListener onEditRecordListener;

    public ArrayList<ViewParamsBean> mViewParamList;
    protected HashMap<View, DragLayout> mCheckViewMap = new HashMap<>();
    public List<View> mViewList;

    public OnPictureEditListener onPictureEditCallback;
    private static long lastMoveTime;

    public boolean isEdit;
    private boolean isEditPrint;

    private List<Integer> viewTypesList = new ArrayList<>();


    private boolean isMultipleChoiceType;

    private MenuComponent mMenuComponent;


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
        // Centring needs the measured size, so alignment waits for the first global layout; the
        // listener removes itself so it runs once.
        frameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                frameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The frame is selected as the first view both before and after centring, because
                // centring may change which view is current.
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
        // Same one-shot layout wait as frames, but the logo is treated as the last view.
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

    public void newPictureImageView(ViewParamsBean mParams, Bitmap bitmap, boolean isCreate, ViewParamsListener onBatchViewParamListener) {
        calculateBorderFormElements();
        ImageView imageView = addPictureImageView(mParams, bitmap, false);
        // Only a newly created picture is centred; a restored one keeps its stored position.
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

    public void newViewWithParams(int type, ViewParamsBean mParams) {
        // Adding any element leaves multiple-choice mode, in both this layout and the menu, so the
        // new view becomes the single selection.
        if (isMultipleChoiceType()) {
            setMultipleChoiceType(false);
            mMenuComponent.setInMultipleType(false);
        }
        calculateBorderFormElements();
        if (type == Ribbon.Default.getValue()) {

            // A Default type adds a text view but then drops it from the choice list, so it is not
            // selected; it is also the one type that skips the border check at the end.
            final View addTextView = newTextView(mParams, false);
            setCheckLastView();
            removeViewFromChooseList(addTextView);
        } else if (type == Ribbon.Text.getValue()) {

            newTextView(mParams, true);
            setCheckLastView();
            mMenuComponent.showMenu(Menu.Text, false);
        } else if (type == Ribbon.Time.getValue()) {
            final View addTextView = addTime(mParams, false);
            // Time views are centred only after layout, while the menu is shown at once;
            // setCheckLastView runs now and again after centring.
            addTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    addTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewCenterAlign(addTextView, mParams);
                    setCheckLastView();

                    onOperationCreate();
                }
            });

            setCheckLastView();

            mMenuComponent.showMenu(Menu.Time, false);
        } else if (type == Ribbon.Barcode.getValue()) {
            final View addTextView = addQR1View(mParams, false);
            // Barcode and QR views can come back null; then nothing is selected, shown or
            // recorded.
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
            // The table's real size is known only after layout, so it is copied into the params
            // before centring; otherwise centring would use the requested size.
            tableViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tableViewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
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
        // Called for every type, so onEditRecordListener must be set before any element is added.
        onEditRecordListener.onEdit();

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
        boolean hasLock = false;
        // Returns true if any element in the whole param list is locked, not only the chosen ones,
        // as long as the check map is non-empty.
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
     * True only for a list holding exactly one entry that equals the Time ribbon value.
     */
    public boolean isSingleValueFive(List<Integer> viewTypesList) {
        return viewTypesList.size() == 1 && viewTypesList.get(0).intValue() == Ribbon.Time.getValue();
    }

    public boolean isNowView() {
        // A selection counts only when its index is valid in both the param list and the view
        // list.
        return getCheckViewIndex() != -1 && isViewNull(getCheckViewIndex());

    }

    public void onHandViewMove(float dx, float dy, boolean isOperationRecord) {
        if (!isMultipleChoiceType) {

            if (isNowView()) {
                // A locked view swallows the drag. The static lastMoveTime throttles this branch
                // to at most one timestamp refresh per 3 seconds; either way the view does not
                // move.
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
            // In multiple-choice mode every chosen, unlocked view shifts by the same delta, and
            // its selection frame is refreshed so it follows the view. Locked views stay put.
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
            // A move is recorded only when there is at least one view, so an empty canvas adds no
            // undo step.
            if (isOperationRecord)
                if (mViewParamList.size() > 0)
                    onOperationMove();
        }

        // Runs on every call, including locked or no-selection cases, so the edit flag is set even
        // when nothing moved.
        onEditRecordListener.onEdit();
    }

    public void moveView(View targetView, boolean isFirst) {
        if (targetView != null && mViewList != null) {
            // The view is re-inserted only if it was actually in the list, so an unknown view is
            // never added. Index 0 moves it to the front; otherwise it goes to the end.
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

    public void moveViewParamsBean(ViewParamsBean targetBean, boolean isFirst) {
        if (targetBean != null && mViewParamList != null) {
            // Same rule for param beans: re-insert only after a successful removal.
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
        // Create, delete and edit each push a snapshot of the whole param list and then re-check
        // VIP content; a move records the snapshot without the VIP check, as position cannot
        // change it.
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
        return mViewParamList != null && mViewParamList.size() > index &&
                mViewList != null && mViewList.size() > index;
    }

    /**
     * 初始化尺寸
     */
    public void initPaperInfo(int layoutHeight, int actionHeight, PaperInfo paperInfo) {
        this.mPaperInfo = paperInfo;
        mLayoutCalculator.setEditLayoutHeight(layoutHeight);
        mLayoutCalculator.setActionLayoutHeight(actionHeight);
        // Paper entered from the art board measures with its show size; other paper uses its
        // template size.
        mLayoutCalculator.calculator(paperInfo.isEntryFormArtBoard() ? paperInfo.getTempShowWidth() :
                        paperInfo.getTempWidth() ,
                paperInfo.isEntryFormArtBoard() ? paperInfo.getTempShowHeight() : paperInfo.getTempHeight());

        mWidth = mLayoutCalculator.getMainLayoutLength();

        mLayoutCalculator.getLengthDiff();
        mMMValue = mLayoutCalculator.getMmToPx1();

        // The layout is forced square (mWidth by mWidth), which is what makes the same mWidth
        // usable for both offsetX and offsetY.
        setLayoutParams(new LinearLayout.LayoutParams((int) mWidth, (int) mWidth));

        mEditShowLayout.initPaperInfo(paperInfo);
        mOutPutDirection = paperInfo.getOutPutDirection();

        float showLayoutWidth = mLayoutCalculator.getShowLayoutWidth();
        float showLayoutHeight = mLayoutCalculator.getShowLayoutHeight();

        // The edit surface is a square of side mWidth; centering the show layout in it takes half
        // the leftover on each axis. Example: mWidth 1000, show width 800 gives offsetX 100.
        float offsetX = (FloatMath.divide(FloatMath.subtract(mWidth, showLayoutWidth), 2, 4));
        float offsetY = (FloatMath.divide(FloatMath.subtract(mWidth, showLayoutHeight), 2, 4));


        mEditShowLayout.setX(offsetX);
        mEditShowLayout.setY(offsetY);

        float vertical = mLayoutCalculator.getPaddingLeftAndRight();
        float padding = mLayoutCalculator.getPaddingTopAndBottom();
        // mMainX subtracts offsetX so that the show layout, not this square, lands centred within
        // the phone width between the side paddings; mMainY does the same vertically and then
        // lifts everything by 4dp.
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

        // Paper coordinates from the show layout are relative to that layout, so the centring
        // offset is added to express them in this layout's space; print coordinates are then
        // relative to the paper.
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

        setScaleNormal(showLayoutScale);

        // Listeners are told paper and print rectangles only after every field above is set, so
        // they read final values; scale is reported last.
        if (null != mPrintLayoutListener) {
            mPrintLayoutListener.onPaperLayoutFinish(mPaperX, mPaperY, mPaperW, mPaperH);
            mPrintLayoutListener.onPrintLayoutFinish(mPrintX, mPrintY, mPrintW, mPrintH);
            mPrintLayoutListener.onLayoutScaleFinish(showLayoutScale);
        }
        if (null != mMainInitListener) {
            mMainInitListener.onMainInitFinish();
        }

        // Registered after the first layout pass so resize callbacks do not fire against
        // half-initialised fields.
        setPaperLayoutIncreaseListener();

    }

    public interface OnEditLayoutFinishListener {

        void onLayoutScaleFinish(float scale);

        void onPaperLayoutFinish(float x, float y, float width, float height);

        void onPrintLayoutFinish(float x, float y, float width, float height);
    }


    public interface OnPictureEditListener {
        void onImageEdit(ViewParamsBean params);


        void onImageMatting(ViewParamsBean params);

        void onImageReplace(ViewParamsBean params);
    }

    public interface OnMainInitListener {
        void onMainInitFinish();
    }

}
