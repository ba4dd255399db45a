package com.galnotra.android.edit.ui.widget.edit;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.data.enums.EditTextGravity;
import com.talranex.data.enums.QrCodeEncodingType;
import com.talranex.data.enums.Ribbon;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.utils.QrCodeUtil;
import com.galnotra.android.edit.ui.utils.FontManager2;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.DragLayout;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger2;

public class EditMainLayout extends RelativeLayout {

    private float mMainX;
    private float mMainY;
    private float mWidth;
    private float mMMValue;

    public boolean isEdit;
    private int editPrintNum;
    private boolean isEditPrint;
    private boolean isMultipleChoiceType;

    /*--" 可编辑元素集合 -----*/
    //保存 视图 集合--
    public List<View> mViewList;
    private MenuComponent mMenuComponent;
    private PaperInfo mPaperInfo;


    //保存 ViewParamsBean 集合--
    public ArrayList<ViewParamsBean> mViewParamList;
    protected HashMap<View, DragLayout> mCheckViewMap = new HashMap<>();

    /*--" 焦点 视图 -----*/
    //当前 选中的 视图--
    public DragLayout checkView;
    //当前 选中视图 的 位置--
    private int mCheckViewIndex;
    //保存主View--
    public RelativeLayout mEditLayout;

    //保存上一次的手势事件--
    private MotionEvent mEvent;

    private ViewContentManager mEditViewHelper;

    private QrCodeUtil mQRUtil;

    private OnMainInitListener mMainInitListener;

    public OnEditRecordListener onEditRecordListener;
    //调整自适应字体大小
    private OnAdaptiveFontSizeListener onAdaptiveFontSizeListener;


    /**
     * （手动）对应的重置比例方法
     */
    public void onProportionalReset() {
        // Runs against whichever element index is currently checked; it assumes that index is
        // valid for mViewParamList, and get() throws rather than returning null when it is out of
        // range.
        ViewParamsBean mParams = mViewParamList.get(getCheckViewIndex());
        if (mParams != null && mParams.getViewType() == Ribbon.Picture.getValue()) {

            // The stored width is cast down to whole pixels, so for example a width of 0.6 becomes
            // 0 and the reset is refused below.
            int targetWidth = (int) mParams.getWidth();
            // 确保目标宽度大于0
            if (targetWidth <= 0) {
                Logger2.e("onProportionalReset", "Invalid target width: " + targetWidth);
                return;
            }

            // 使用自定义加载方法
            ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), mParams.getContentText(), new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Logger2.e("onProportionalReset", "Failed to load image.");
                }

                // Runs asynchronously after the load. mParams and targetWidth were captured when
                // the call began, but getCheckViewIndex() is read again here, so if the selection
                // changed meanwhile the new size goes to the newly checked view.
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // 这里处理加载完成的图片资源
                    Bitmap scaledBitmap = BitmapUtils.resizeBitmapWithShader(resource, targetWidth); // 设置目标宽度

                    float width = scaledBitmap.getWidth();
                    float height = scaledBitmap.getHeight();

                    // The model is updated first, then the menu, then the view size, and finally
                    // the selection box is pulled back inside the canvas, so the menu and the box
                    // both see the new width and height.
                    mParams.setOriginalPhoto(scaledBitmap);
                    mParams.setWidth(width);
                    mParams.setHeight(height);
                    // After a proportional reset the element keeps its aspect ratio on later
                    // resizes.
                    mParams.setNeedKeepAspectRatio(true);
                    getMenuComponent(EditMainLayout.this).updateViewParmaBeanComponent(mParams);
                    setViewWH(getCheckViewIndex(), width, height);
                    checkViewInParentEdge();
                    Logger2.d("onProportionalReset", "Image resized to width: " + width +", height: " + height);
                }
            });
        } else {
            Logger2.e("onProportionalReset", "Invalid ViewParmasBean or viewType mismatch.");
        }
    }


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
        this.mCheckViewIndex = index;
    }

    public OnEditCheckViewListener onEditCheckViewListener;

    /**
     * --选择框变化回调接口
     */
    public interface OnEditCheckViewListener {

        void onEdit(int position);
    }


    /**
     * 初始化完成后回调
     */
    public interface OnMainInitListener {
        void onMainInitFinish();
    }

    /**
     *  自适应字体大小回调
     */
    public interface OnAdaptiveFontSizeListener {
        void onAdaptiveFontSize(ViewParamsBean mParams);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps the latest event so that later gesture handling can read it.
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

    public void removeAllDragView() {
        // Detaches every selection frame from the edit layout before emptying the map, so that no
        // frame is left on screen without an entry.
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
     * Removing first and then inserting at the same index keeps the list size unchanged; the index
     * must already exist or remove() throws.
     */
    public void replaceBeanIntoList(ViewParamsBean bean, int index) {
        mViewParamList.remove(index);
        addBeanIntoList(bean, index);
    }

    public void replaceChild(ViewParamsBean params) {

        // Chooses the builder by element type; any type that is not listed falls back to a text
        // view. The true flag is passed to every builder, and the element border is recalculated
        // afterwards from the same params.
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
     * Same remove-then-insert pattern as the list replacement, applied to the child views of the
     * edit layout.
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
        // Only clears the menu while it is showing.
        if (mMenuComponent.isShowing()) {
            mMenuComponent.clear();
        }
    }

    public void resetQrCodeAndBarCodeMenu() {
        ViewParamsBean mNowParams = getNowParams();
        if (mNowParams != null && (mNowParams.getViewType() == Ribbon.QrCode.getValue() || mNowParams.getViewType() == Ribbon.Barcode.getValue())) {
            // The menu is reset only for QR codes and barcodes bound to an Excel column, since a
            // column index of 0 or more means it is bound.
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
        // For continuous paper the layout box can differ from mWidth in both directions, so the
        // offsets centre the canvas. For example, with width 400 and mWidth 300 the canvas moves
        // 50 to the left. Both offsets are measured against mWidth, so the height offset also uses
        // the width.
        if (mPaperInfo.isPaperTypeContinuous()) {
            ViewGroup.LayoutParams params = getLayoutParams();
            int cWidth = params.width;
            int cHeight = params.height;
            float offsetX = FloatMath.subtract(cWidth, mWidth) / 2;
            float offsetH = FloatMath.subtract(cHeight, mWidth) / 2;
            setX(mMainX - offsetX);
            // The canvas moves down by half the menu height only when offsetY is positive; integer
            // division drops a remainder, so 101 gives 50.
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
        // Only the first Excel element gets the sheet selection and data; any later Excel elements
        // are left unchanged.
        for (ViewParamsBean mParams : mViewParamList) {
            if (mParams.getViewType() == Ribbon.Excel.getValue()) {
                mParams.setSelectedSheetIndex(selectedSheetIndex);
                mParams.setSheetData(sheetData);
                Logger2.d("Svr下载的SheetData 填充进mViewParamList");
                break;
            }
        }
    }

    public void seekBarValueChangeView(float lineSpacingMM) {
        List<ViewParamsBean> viewParmas = new ArrayList<>();
        // The loop runs over mViewList but indexes mViewParamList too, so the two lists must stay
        // the same length and in the same order. If any chosen element is locked, the method
        // returns at once: frames already refreshed stay refreshed, and no move is recorded.
        for (int i = 0; i < mViewList.size(); i++) {
            if (mViewParamList.get(i).isChoice()) {

                if(mViewParamList.get(i).isLock()){
                    return;
                }

                viewParmas.add((ViewParamsBean) mViewParamList.get(i));
                DragLayout dragLayout = mCheckViewMap.get(mViewList.get(i));
                dragLayout.refresh();
            }
        }
        if (viewParmas.size() > 0) {
            onOperationMove();
        }
    }

    public void setALLViewXY(float x, float y) {
        onHandViewMove(x, y, true);
    }

    public void setAlignmen(int progress, int which) {
        ViewParamsBean paramsBean = mViewParamList.get(progress);
        int viewType = paramsBean.getViewType();
        View view = mViewList.get(progress);

        // Alignment applies only to tables and to text-like types; both are cast to EditTextView.
        // The edit record and the listener are triggered even when nothing changed, so
        // onEditRecordListener must not be null.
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

    public void setCenter(int number) {

        for (int i = 0; i < mViewList.size(); i++) {
            // With single choice every element is centred; with multiple choice only the chosen
            // ones are. The x value comes from integer arithmetic, so for example a width of 101
            // with a view of 50 gives 25.
            if (!isMultipleChoiceType || (isMultipleChoiceType && mViewParamList.get(i).isChoice())) {
                // This uses the view's laid-out width, which is 0 before layout.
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

    public void setCheckFirstView() {
        // Selects the first element, or hides the selection frame when the canvas is empty.
        if (mViewParamList.size() > 0) {
            setCheckViewIndex(0);
            showCheckView();
        } else {
            if (checkView != null) {
                checkView.setVisibility(GONE);
            }
        }
    }

    public void setCheckLastView() {
        if (mViewParamList.size() > 0) {
            // The last index is size minus one, and it is only used after the list has been
            // checked as non-empty.
            setCheckViewIndex(mViewParamList.size() - 1);
            showCheckView();
        } else {
            if (checkView != null) {
                checkView.setVisibility(GONE);
            }
        }
    }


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

        ViewParamsBean mParams = mViewParamList.get(progress);
        int viewType = mParams.getViewType();
        View view = mViewList.get(progress);

        String fieldContext = mEditViewHelper.getFieldContext(mParams, cellnum);

        if (viewType == Ribbon.Text.getValue()) {
            ((EditTextView) view).setText(fieldContext);
        } else if (viewType == Ribbon.Barcode.getValue()) {

            // 一维码宽度自适应--
            int newWidth = (int) FloatMath.multiply(mParams.getCodeSize(), mMMValue);
            // Barcode views only grow to fit the code size, converted from millimetres to pixels
            // with mMMValue; they never shrink here. For example, a code size of 40 with an
            // mMMValue of 8 gives 320.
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
            // If the rendered barcode is null the method returns early, so neither the edit nor
            // the record is reported, even though the original bitmap was already replaced.
            if (showQRbit == null) {
                return;
            }
            ((ImageView) view).setImageBitmap(showQRbit);
        } else if (viewType == Ribbon.QrCode.getValue()) {

            Bitmap qrCode = mQRUtil.createQR2Bitmap(mParams, fieldContext);
            // A null QR bitmap also ends the method before anything is recorded.
            if (qrCode == null) {
                return;
            }
            mParams.setOriginalPhoto(qrCode);
            Bitmap showQRbit = qrCode;
            // Inverted colour is applied only to the displayed bitmap; setOriginalPhoto keeps the
            // uninverted one.
            if (mParams.isInColor()) {
                showQRbit = mQRUtil.invertBitmap(showQRbit);
            }

            // 按视图宽度等比计算高度
            ImageView imageView = ((ImageView) view);
            int qrCodeViewWidth = imageView.getLayoutParams().width;
            // The view keeps its width and its height follows the bitmap's aspect ratio. For
            // example, a 300-pixel view showing a 100x50 bitmap gives sP of 3 and a height of 150.
            float sP = (float) qrCodeViewWidth / showQRbit.getWidth();

            imageView.getLayoutParams().height = (int) (showQRbit.getHeight() * sP);
            imageView.setImageBitmap(showQRbit);
            mParams.setViewWidth(imageView.getLayoutParams().width);
            mParams.setViewHeight(imageView.getLayoutParams().height);
            // Keep-aspect-ratio is turned on only for the pdf147 encoding and off for every other
            // QR encoding.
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
        // Turning on edit-print mode always resets the counter to 30, whichever way the flag is
        // set.
        this.editPrintNum = 30;
    }

    /**
     * -- 设置字体---
     *
     * @param font font
     * @param _fontName fontName
     */
    public void setFont(String font, String _fontName) {

        // The typeface is looked up by the font name, not by the font argument; the log line calls
        // toString on it and throws if it is null.
        Typeface mTypeface = FontManager2.getInstance().loadLocalStorageFontByName(_fontName);

        Logger2.d("font:" + font + " fontName:" + _fontName+" "+mTypeface.toString());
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

                // In multi-choice mode the checked element is styled along with the chosen ones,
                // even if it is not itself chosen.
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

        ViewParamsBean mParams = mViewParamList.get(progress);
        // The size check on mViewList comes after mParams has already been read, so an
        // out-of-range progress throws there first. The edit is recorded only when isEditOperation
        // is set, but the listener is always notified.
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

    public void setLock(boolean isChecked) {
        // Does nothing until the lists and the map exist.
        if (mViewParamList == null || mViewList == null || mCheckViewMap == null) {
            return;
        }

        synchronized (this) {
            if (isMultipleChoiceType) {
                List<ViewParamsBean> lockViewList = new ArrayList<>();
                // Bounding the loop by the shorter list keeps a length mismatch between the two
                // lists from throwing.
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
                    // A lock operation is recorded only when at least one chosen element was
                    // changed; in single mode it is always recorded.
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
}
