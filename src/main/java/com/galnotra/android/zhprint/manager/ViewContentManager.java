/*
 * Builds and binds the layout records (ViewParamsBean) behind every element of a label editor,
 * converting between millimetres and pixels with one ratio that is read once at construction.
 * createViewParamsFromViewTypeWithContent creates a default record for a chosen element type.
 * setViewContent later sends a record to a type-specific setter, which copies its tag, rotation,
 * layout size, position and content into the matching Android view. Those setters also write back
 * into the record: they fill in default sizes when the width is zero, cache generated or loaded
 * bitmaps as the original photo, and store measured sizes. Images from URLs or storage paths
 * arrive later through Glide targets, which apply the bitmap again when it is ready. Two geometry
 * helpers work out how a bitmap fits inside the edit area and where the printable region and its
 * outline lie on the page.
 */
package com.galnotra.android.zhprint.manager;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.data.EditBitmapScaleOptions;
import com.talranex.data.devices.Devices;
import com.talranex.data.edit.PrintLayoutGenerateInfo;
import com.talranex.data.edit.ShapeViewData;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeTypePosition;
import com.galnotra.android.edit.ui.utils.Constant.ComponentSize;
import com.talranex.data.enums.EditTextGravity;
import com.talranex.data.enums.OrientationStyle;
import com.galnotra.android.edit.ui.utils.Constant.QrCodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.ScreenUtils;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bean.table.TableLayoutData;
import com.galnotra.android.edit.ui.edit.time.TypedTextItem;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.utils.QrCodeUtil;
import com.galnotra.android.edit.ui.utils.DateTimeFormatUtils;
import com.galnotra.android.edit.ui.utils.ImageEditor;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.utils.FontManager2;
import com.galnotra.android.edit.ui.widget.ShapeView;
import com.galnotra.android.edit.ui.widget.edit.EditTextView;
import com.galnotra.android.widget.tableview.TableViewLayout;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;


import log.Logger;

import printer.DeviceManager;

import util.StringUtils2;

/**
 * 处理分配界面上View数据的管理类
 */
public class ViewContentManager {

    /**
     * Context passed to the first getInstance call. It is used to decode placeholder resources, to
     * reach DeviceManager and to resolve default text.
     */
    public Context context;

    /**
     * Pixels per millimetre, copied once from EditLayoutCalculator in the constructor. Every
     * millimetre/pixel conversion in this class multiplies or divides by this copy.
     */
    public float mmToPxRatio;

    /**
     * Shared instance, created lazily by getInstance. Every later call returns it and ignores the
     * context it was given.
     */
    public static ViewContentManager instance;

    /**
     * Shared QrCodeUtil that generates, decorates and inverts the barcode and QR bitmaps bound
     * below.
     */
    public QrCodeUtil qrBitmapManager;

    public ViewContentManager(Context context) {
        this.context = context;
        qrBitmapManager = QrCodeUtil.getInstance();
        mmToPxRatio = EditLayoutCalculator.getInstance().getMmToPx1();
    }

    public static ViewContentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ViewContentManager(context);
        }
        return instance;
    }

    /**
     * Converts millimetres to pixels with FloatMath.multiply and an extra argument of 2. For
     * example, 10 mm at a ratio of 8 gives 80.
     */
    public float calculateMMValue(float multiplier) {
        return FloatMath.multiply(multiplier, mmToPxRatio, 2);
    }

    public float getMMValue() {
        return mmToPxRatio;
    }


    /**
     * Inverse of calculateMMValue: divides a pixel length by the ratio to get millimetres. For
     * example, 80 px at a ratio of 8 gives 10.
     */
    public float calculatePxValue(float pixel) {
        return FloatMath.divide(pixel, mmToPxRatio, 2);
    }

    /**
     * Tag is the current time in milliseconds plus a random 0–999 offset, so two elements created
     * in the same millisecond will usually get different tags.
     */
    public Long getViewTag() {
        return System.currentTimeMillis() + (int) (Math.random() * 1000);
    }

    /**
     * Creates a default record for a newly added element of viewType, placed at x, y. viewWidth
     * matters only for the text, time and serial types, through resolveViewWidth, and isVip is
     * used only for pictures. A type not matched by any branch gets an empty ViewParamsBean rather
     * than null.
     */
    public ViewParamsBean createViewParamsFromViewTypeWithContent(int viewType, String contentText, String photoPicPath,
                                                                  float x, float y, float viewWidth, boolean isContinuousMode, boolean isVip) {
        // Passed only to BitmapUtils.getZoomImage in the picture branch.
        int PIC_DENSITY = 150;
        ViewParamsBean mParams = null;
        // Default and Text share this branch, but the record is always stored as the Text type.
        if (viewType == Ribbon.Default.getValue() || viewType == Ribbon.Text.getValue()) {
            float width = resolveViewWidth(viewWidth, isContinuousMode);
            // A height of -2 becomes wrap_content once setPrintTextViewContent passes it to
            // RelativeLayout.LayoutParams.
            mParams = new ViewParamsBean().setTextType(Ribbon.Text.getValue(), getViewTag(), contentText, (int) width, -2,
                    x, y, 0, 0, "", ComponentSize.Text.getValue(), true, false, false, false, 2);

            // Empty content is replaced by the record's own default text, which getContentText
            // returns when asked for it with true.
            if (StringUtils2.isEmpty(contentText)) {
                mParams.setContentText(mParams.getContentText(context, true));
            }
        } else if (viewType == Ribbon.Time.getValue()) {
            float width = resolveViewWidth(viewWidth, isContinuousMode);
            // The current time is stored as the record's timestamp. Binding through
            // setPrintTextViewContent later overwrites the content text with that time, formatted.
            mParams = new ViewParamsBean().setTimeType(viewType, getViewTag(), contentText,
                    (int) width, -2, x, y, "", ComponentSize.Time.getValue(), 0, 0, true, false, false, false, 1, 0, System.currentTimeMillis(),
                    false, 2);
        } else if (viewType == Ribbon.Barcode.getValue()) {
            // Barcodes start at 30 mm by 10 mm, Code128, with the text position set to below. At a
            // ratio of 8 that is 240 by 80 pixels.
            mParams = new ViewParamsBean().setBarcodeImageType(getViewTag(), contentText,
                    (int) calculateMMValue(30), (int) calculateMMValue(10),
                    x, y, BarcodeEncodingType.Code128.getValue(), BarcodeTypePosition.below.getValue());
            mParams.setFontSize(ComponentSize.Barcode.getValue());
        } else if (viewType == Ribbon.QrCode.getValue()) {
            // QR codes start as a 10 mm square, 80 by 80 pixels at a ratio of 8.
            mParams = new ViewParamsBean().setQrcodeImageType(getViewTag(), contentText,
                    (int) calculateMMValue(10), (int) calculateMMValue(10),
                    x, y, QrCodeEncodingType.qr_code.getValue());
        } else if (viewType == Ribbon.Picture.getValue()) {
            // BitmapFactory.decodeFile returns null when the path is missing or cannot be decoded.
            // The transparent placeholder then stands in, so getZoomImage is not handed null.
            Bitmap decoded = BitmapFactory.decodeFile(photoPicPath);
            if (decoded == null) {
                decoded = BitmapFactory.decodeResource(
                        context.getResources(), com.talranex.resources.R.mipmap.icon_transparent);
            }
            Bitmap bitmap = BitmapUtils.getZoomImage(decoded, PIC_DENSITY);
            float w = 15f;
            // Height in millimetres keeps the bitmap's aspect ratio at a fixed 15 mm width. For
            // example, a 300×200 bitmap gives a ratio of 1.5 and a height of 10 mm.
            float ratio = FloatMath.divide(bitmap.getWidth(), bitmap.getHeight());
            float h = FloatMath.divide(w, ratio);


            // Width goes through calculateMMValue, while height is multiplied by the ratio
            // directly. At a ratio of 8, the 15×10 mm example becomes 120×80 pixels.
            int picW = (int) calculateMMValue(w);
            int picH = (int) FloatMath.multiply(h, mmToPxRatio);
            mParams = new ViewParamsBean().setPicture(Ribbon.Picture.getValue(), getViewTag(), photoPicPath, picW, picH, x, y, isVip);
            // Caches the scaled bitmap, so a later setViewContent passes it to
            // setPictureViewContent as optPhoto instead of reloading the path.
            mParams.setOriginalPhoto(bitmap);
            mParams.setNeedKeepAspectRatio(true);
        } else if (viewType == Ribbon.Shape.getValue()) {
            // Shapes start as a 10 mm square holding the default shape data.
            float bothSida = 10;
            float width = calculateMMValue(bothSida);
            float height = calculateMMValue(bothSida);
            ShapeViewData shapeData = new ShapeViewData();
            shapeData.initShapeDefault();
            mParams = new ViewParamsBean().setShapeType(Ribbon.Shape.getValue(), getViewTag(), (int) width, (int) height, x, y, shapeData);
        } else if (viewType == Ribbon.Line.getValue()) {
            ShapeViewData shapeData = new ShapeViewData();
            shapeData.initLineDefault();
            float width = calculateMMValue(10);
            // Line height is the default thickness plus padding taken from the shape data. It is
            // used as the view height as is, without calculateMMValue.
            float heightpx = FloatMath.add(shapeData.getLineThicknessValue(),
                    shapeData.getLineHeightPaddingValue());
            float height = heightpx;
            mParams = new ViewParamsBean().setShapeType(Ribbon.Line.getValue(), getViewTag(), (int) width, (int) height, x, y, shapeData);
        } else if (viewType == Ribbon.Serial.getValue()) {
            float width = resolveViewWidth(viewWidth, isContinuousMode);
            // Serial records wrap their height and take the same width rule and text font size as
            // plain text.
            mParams = new ViewParamsBean().setSerialType(Ribbon.Serial.getValue(), getViewTag(), (int) width, -2,
                    x, y, "", 1, "", "",
                    0, 0, "", ComponentSize.Text.getValue(), true,
                    false, false, false, 2);
        } else if (viewType == Ribbon.Table.getValue()) {
            // Tables start with -2 in both dimensions; Excel records differ only in their type
            // value.
            mParams = new ViewParamsBean().setTableType(Ribbon.Table.getValue(), getViewTag(), -2, -2, x, y);
        } else if (viewType == Ribbon.Excel.getValue()) {
            mParams = new ViewParamsBean().setTableType(Ribbon.Excel.getValue(), getViewTag(), -2, -2, x, y);
        } else {
            // Any other type gets an empty bean, so callers never receive null.
            mParams = new ViewParamsBean();
        }
        return mParams;
    }

    /**
     * 不是连续纸模式下，指定宽度则使用指定宽度实例；  连续纸模式，默认-2
     */
    public final float resolveViewWidth(float viewWidth, boolean isContinuousMode) {
        if (isContinuousMode) {
            return -2;
        }
        // A zero or negative width also falls back to -2. For example, 0 gives -2 and 120 gives
        // 120.
        return viewWidth > 0 ? viewWidth : -2;
    }

    /**
     * Static bridge that the anonymous Glide targets below use to call setImageViewBitmap on this
     * manager.
     */
    public static void applyImageViewBitmap(ViewContentManager o, ImageView imageView, ViewParamsBean paramBean) {
        o.setImageViewBitmap(imageView, paramBean);
    }

    /**
     * Static accessor used inside the picture Glide target to reach this manager's context.
     */
    public static Context getContext(ViewContentManager o) {
        return o.context;
    }

    /**
     * Binds a record to a view already created for its type; the cast in each branch assumes the
     * view matches the record's type. Text-like records are checked first through
     * isViewTypeTextWithDefault. Table and Excel records, and any type not listed, leave the view
     * untouched here.
     */
    public void setViewContent(@NonNull final View createdView, @NonNull final ViewParamsBean paramBean) {
        final int viewType = paramBean.getViewType();
        if (paramBean.isViewTypeTextWithDefault()) {
            setPrintTextViewContent((EditTextView) createdView, paramBean);
        } else if (viewType == Ribbon.Barcode.getValue()) {  //条形码
            setQR1ViewContent((ImageView) createdView, paramBean);
        } else if (viewType == Ribbon.QrCode.getValue()) {
            setQR2ViewContent((ImageView) createdView, paramBean);
        } else if (viewType == Ribbon.Picture.getValue()) { //设置添加图片
            setPictureViewContent((ImageView) createdView, paramBean, paramBean.getOriginalPhoto());
        } else if (viewType == Ribbon.Material.getValue() ||
                viewType == Ribbon.Frame.getValue() || viewType == Ribbon.Graffiti.getValue()) {
            setImageViewContent((ImageView) createdView, paramBean);
        } else if (viewType == Ribbon.Shape.getValue()) {
            setShapeViewContent((ShapeView) createdView, paramBean);
        } else if (viewType == Ribbon.Line.getValue()) {
            setLineViewContent((ShapeView) createdView, paramBean);
        }
    }

    /**
     * A width of zero means the record was never sized. Both dimensions are then reset to 10 mm
     * and written back into the record before the layout params are built.
     */
    public void setShapeViewContent(ShapeView createShapeViewLayout, ViewParamsBean mParams) {
        if (mParams.getViewWidth() == 0) {
            mParams.setViewWidth((int) calculateMMValue(10f));
            mParams.setViewHeight((int) calculateMMValue(10f));
        }
        // Stores the record's tag on the view under the tag_view_key id, the same key every setter
        // in this class uses.
        createShapeViewLayout.setTag(com.talranex.app.common.R.id.tag_view_key, mParams.getViewTag());
        createShapeViewLayout.setRotation(mParams.getRotation());
        createShapeViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(mParams.getViewWidth(), mParams.getViewHeight()));
        createShapeViewLayout.setX(mParams.getX());
        createShapeViewLayout.setY(mParams.getY());
        ShapeViewData shapeData = mParams.getShapeData();
        createShapeViewLayout.setShapeData(shapeData);
    }

    /**
     * Same binding as setShapeViewContent, but an unsized line defaults to 10 mm by 0.4 mm. At a
     * ratio of 8 that is 80 by 3 pixels after int truncation.
     */
    public void setLineViewContent(final ShapeView bean, final ViewParamsBean mParams) {
        if (mParams.getViewWidth() == 0) {
            mParams.setViewWidth((int) calculateMMValue(10f));
            mParams.setViewHeight((int) calculateMMValue(0.4f));
        }
        bean.setTag(com.talranex.app.common.R.id.tag_view_key, mParams.getViewTag());
        bean.setRotation(mParams.getRotation());
        bean.setLayoutParams(new RelativeLayout.LayoutParams(mParams.getViewWidth(), mParams.getViewHeight()));
        bean.setX(mParams.getX());
        bean.setY(mParams.getY());
        ShapeViewData shapeData = mParams.getShapeData();
        bean.setShapeData(shapeData);

    }

    /**
     * Binds a table layout; setViewContent does not route records here. An unsized table defaults
     * to a 10 mm square.
     */
    public void setTableViewContent(TableViewLayout createTableViewLayout, ViewParamsBean mParams) {
        if (mParams.getViewWidth() == 0) {
            mParams.setViewWidth((int) calculateMMValue(10f));
            mParams.setViewHeight((int) calculateMMValue(10f));
        }
        createTableViewLayout.setTag(com.talranex.app.common.R.id.tag_view_key, mParams.getViewTag());
        createTableViewLayout.setTableBackground(com.talranex.app.common.R.drawable.selector_color_appcolor_alpha_90_transparent);
        createTableViewLayout.setRotation(mParams.getRotation());
        createTableViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(mParams.getViewWidth(), mParams.getViewHeight()));
        createTableViewLayout.setX(mParams.getX());
        createTableViewLayout.setY(mParams.getY());
        TableLayoutData tableData = mParams.getTableData();
        // The line colour is copied into the table data before initViewFormData, so the table is
        // built with it; the divider colour is set afterwards from the same value.
        tableData.setLineColor(mParams.getLineColor());
        createTableViewLayout.initViewFormData(tableData);
        createTableViewLayout.setDividerColor(mParams.getLineColor());
    }


    /**
     * Binds a barcode. A cached code bitmap is reused unless it is null or recycled, in which case
     * it is generated from the content text and cached. The view then shows whatever setQRFont
     * returns, while the record keeps only the generated code bitmap.
     */
    public void setQR1ViewContent(ImageView createQr1View, ViewParamsBean mParams) {
        createQr1View.setTag(com.talranex.app.common.R.id.tag_view_key, mParams.getViewTag());

        Bitmap bitmap = mParams.getOriginalPhoto();
        // Uses the default text only when no Excel column is bound; see getFieldContext.
        String text = getFieldContext(mParams, -1);


        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = QrCodeUtil.getInstance().createQR1Bitmap(mParams, text);
            mParams.setOriginalPhoto(bitmap);
        }
        // The minimum width is the code size in millimetres, converted and truncated to whole
        // pixels. For example, a code size of 10 at a ratio of 8 raises a width of 60 to 80.
        float codeSize = (int) calculateMMValue(mParams.getCodeSize());
        if (mParams.getWidth() < codeSize) {
            mParams.setWidth(codeSize);
        }

        bitmap = mParams.getOriginalPhoto();

        // If generation failed or left a recycled bitmap, the method stops after tagging. The view
        // keeps whatever image and layout it had before.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        bitmap = qrBitmapManager.setQRFont(mParams, text);
        if (bitmap == null) {
            return;
        }

        createQr1View.setImageBitmap(bitmap);
        createQr1View.setRotation(mParams.getRotation());
        // FIT_XY stretches the decorated bitmap to exactly the record's view size.
        createQr1View.setLayoutParams(new RelativeLayout.LayoutParams(mParams.getViewWidth(), mParams.getViewHeight()));
        createQr1View.setScaleType(ImageView.ScaleType.FIT_XY);
        createQr1View.setX(mParams.getX());
        createQr1View.setY(mParams.getY());
    }

    /**
     * Binds a QR-type code. A bitmap is generated only when none is cached, and if generation
     * returns null the view is left with just its tag. A freshly generated code with no stored
     * size is switched to wrap_content before measuring.
     */
    public void setQR2ViewContent(ImageView createQr2View, ViewParamsBean mParams) {
        createQr2View.setTag(com.talranex.app.common.R.id.tag_view_key, mParams.getViewTag());

        Bitmap bitmap = mParams.getOriginalPhoto();
        if (bitmap == null) {
            bitmap = qrBitmapManager.createQR2Bitmap(mParams, getFieldContext(mParams, -1));
            if (bitmap == null) {
                return;
            }
            Logger.d("addQR2View createQR2Bitmap  with:" + bitmap.getWidth() +
                    "    height:" + bitmap.getHeight() + "  mParams width:" + mParams.getWidth() + "    mParams height:" + mParams.getHeight());
            mParams.setOriginalPhoto(bitmap);

            if (mParams.getViewWidth() == 0) {
                mParams.setViewWidth(-2);
                mParams.setViewHeight(-2);
            }
        }
        // The original photo keeps the uninverted code, as the editor stores it, so the shown
        // bitmap is inverted on every bind.
        if (mParams.isInColor()) {
            bitmap = qrBitmapManager.invertBitmap(bitmap);
        }

        createQr2View.setScaleType(ImageView.ScaleType.FIT_XY);
        createQr2View.setRotation(mParams.getRotation());
        createQr2View.setLayoutParams(new RelativeLayout.LayoutParams(mParams.getViewWidth(), mParams.getViewHeight()));
        // Height follows the layout width and the bitmap's aspect ratio. For example, a width of
        // 160 and a 200×100 bitmap give a scale of 0.8 and a height of 80.
        float wScele = (float) createQr2View.getLayoutParams().width / bitmap.getWidth();
        createQr2View.getLayoutParams().height = (int) (bitmap.getHeight() * wScele);
        createQr2View.setImageBitmap(bitmap);

        // Writes the adjusted size back, so the record matches what the view shows.
        mParams.setViewWidth(createQr2View.getLayoutParams().width);
        mParams.setViewHeight(createQr2View.getLayoutParams().height);
        // Only the pdf147 coding is marked as needing a fixed aspect ratio; every other coding is
        // cleared to false on each bind.
        if (mParams.getCoding() == QrCodeEncodingType.pdf147.getValue()) {
            mParams.setNeedKeepAspectRatio(true);
        } else {
            mParams.setNeedKeepAspectRatio(false);
        }

        createQr2View.setX(mParams.getX());
        createQr2View.setY(mParams.getY());

    }

    /**
     * Requests the default text only when the record has no bound Excel column. An index of -1
     * yields default text; an index of 0 or more yields the content without it.
     */
    public String getFieldContext(ViewParamsBean paramBean, int position) {
        boolean isNeedDefault;
        if (paramBean.getBindExcelColumnIdx() < 0) {
            isNeedDefault = true;
        } else {
            isNeedDefault = false;
        }
        Logger.d("isNeedDefault:" + isNeedDefault);
        return paramBean.getContentText(context, isNeedDefault);
    }

    /**
     * Formats the record's timestamp with its chosen date format and time format, then joins the
     * two strings. A timestamp of zero or less is replaced by the current time.
     */
    public String getTimeContext(ViewParamsBean mParams) {
        long time = mParams.getDateAndTimeTimestamp();
        if (time <= 0) {
            time = System.currentTimeMillis();
        }

        int dateFormat = mParams.getDateFormat();
        int timeFormat = mParams.getTimeFormat();

        // The language-independent lists hold the entries that dateFormat and timeFormat select.
        ArrayList<TypedTextItem> dateList = DateTimeFormatUtils.getDateFormatListWithoutLanguage();
        ArrayList<TypedTextItem> timeList = DateTimeFormatUtils.getTimeFormatListWithoutLanguage();

        String dateContext = DateTimeFormatUtils.getFormatStringWithFormatList(time, dateList, dateFormat);
        String timeContext = DateTimeFormatUtils.getFormatStringWithFormatList(time, timeList, timeFormat);

        return DateTimeFormatUtils.combinationYMDAndHMS(dateContext, timeContext);
    }


    /**
     * Fits a bitmap into the showW×showH box that starts at screentX, screenY. It keeps the
     * bitmap's aspect ratio and centres it along the axis that has spare room. The returned
     * options carry the scaled size and the shifted origin.
     */
    public EditBitmapScaleOptions getBitmapIntoEditLayoutScaleOptions(Bitmap bitmap, PaperInfo paperInfo,
                                                                      float showW, float showH,
                                                                      float screentX, float screenY) {
        EditBitmapScaleOptions editBitmapScaleOptions = new EditBitmapScaleOptions();

        float bitmapW = bitmap.getWidth();
        float bitmapH = bitmap.getHeight();

        float bitmapWHRatio = FloatMath.divide(bitmapW, bitmapH);
        float paperWHRatio = FloatMath.divide(showW, showH);
        // When editing continuous paper in continuous mode, the bitmap always fills the paper's
        // fixed side: height when horizontal, width otherwise. The other side follows the ratio
        // and may exceed the box.
        if (paperInfo.isPaperTypeContinuous() && paperInfo.isEditOnContinuousMode()) {
            if (paperInfo.isHorizontalDirection()) {
                // A square bitmap becomes a showH square with no centring offset.
                if (bitmapWHRatio == 1) {
                    bitmapH = showH;
                    bitmapW = showH;
                } else {
                    // For example, a 400×200 bitmap with showH 100 is divided by 2, giving
                    // 200×100. With showW 300 the spare 100 shifts x by 50.
                    bitmapW = FloatMath.divide(bitmapW, FloatMath.divide(bitmapH, showH));
                    bitmapH = showH;

                    // 横向居中
                    float m = FloatMath.subtract(showW, bitmapW);
                    screentX = FloatMath.add(screentX, FloatMath.divide(m, 2));

                }
            } else {
                // Vertical direction mirrors the horizontal case: width is fixed to showW and the
                // bitmap is centred vertically.
                if (bitmapWHRatio == 1) {
                    bitmapH = showW;
                    bitmapW = showW;
                } else {
                    bitmapH = FloatMath.divide(bitmapH, FloatMath.divide(bitmapW, showW));
                    bitmapW = showW;

                    float m = FloatMath.subtract(showH, bitmapH);
                    screenY = FloatMath.add(screenY, FloatMath.divide(m, 2));

                }
            }

            editBitmapScaleOptions.setScaleWidth(bitmapW);
            editBitmapScaleOptions.setScaleHeight(bitmapH);
            editBitmapScaleOptions.setScaleX(screentX);
            editBitmapScaleOptions.setScaleY(screenY);
            return editBitmapScaleOptions;
        }
        // Outside continuous mode, a bitmap relatively wider than the box fills its width. For
        // example, 400×200 (ratio 2) into 300×200 (ratio 1.5) becomes 300×150, and y shifts by 25.
        if (bitmapWHRatio > paperWHRatio) {
            // 宽度占满，纵向居中
            float newSacleHeight = FloatMath.divide(bitmapH, FloatMath.divide(bitmapW, showW));
            float newSacleWidth = showW;
            // If the fitted height still exceeds showH, both sides shrink by the same factor so
            // the height equals showH. These divisions use the 4 argument of FloatMath.divide.
            if (newSacleHeight > showH) {
                newSacleWidth = FloatMath.divide(showW, FloatMath.divide(newSacleHeight, showH, 4), 4);
                newSacleHeight = showH;
            }
            bitmapW = newSacleWidth;
            bitmapH = newSacleHeight;
            float m = FloatMath.subtract(showH, bitmapH);
            screenY = FloatMath.add(screenY, FloatMath.divide(m, 2));
        } else {
            // Otherwise the bitmap fills the box height. For example, 200×400 into 300×200 becomes
            // 100×200, and x shifts by 100.
            float newSacleWidth = FloatMath.divide(bitmapW, FloatMath.divide(bitmapH, showH));
            float newSacleHeight = showH;

            if (newSacleWidth > showW) {
                newSacleHeight = FloatMath.divide(showH, FloatMath.divide(newSacleWidth, showW, 4), 4);
                newSacleWidth = showW;
            }
            bitmapH = newSacleHeight;
            bitmapW = newSacleWidth;

            // 横向居中
            float m = FloatMath.subtract(showW, bitmapW);
            screentX = FloatMath.add(screentX, FloatMath.divide(m, 2));
        }

        editBitmapScaleOptions.setScaleWidth(bitmapW);
        editBitmapScaleOptions.setScaleHeight(bitmapH);
        editBitmapScaleOptions.setScaleX(screentX);
        editBitmapScaleOptions.setScaleY(screenY);

        return editBitmapScaleOptions;
    }

    /**
     * Computes where the printable area and its outline sit on the edit page, in pixels. Margins
     * come from the difference between paper width and effective print width, and between paper
     * length and the device's effective print length. Direction, art-board entry and
     * pocket-command devices then adjust the result.
     */
    public PrintLayoutGenerateInfo generatePrintLayoutInfo(PaperInfo paperInfo) {

        PrintLayoutGenerateInfo layoutGenerateInfo = new PrintLayoutGenerateInfo();

        // 线框宽度1dp
        float viewBgWidthDp = ScreenUtils.dp2px(1);


        // Both values start as the paper length; showH is replaced below when the device reports
        // an effective print length for it.
        float showW = paperInfo.getPaperLength();
        float showH = paperInfo.getPaperLength();
        float pageWidth =   paperInfo.getPaperWidth();
        float effectWidth = paperInfo.getEffectPrintWidth();

        Devices device = DeviceManager.getInstance(context).getDevices();
        // A non-null second value from the device means the printable length differs from the
        // paper length. This also enables the outline line across that side.
        Float value = device.getEffectivePrintValue(showW).second;
        boolean isWidthAsHeight = false;
        if (value != null) {
            isWidthAsHeight = true;
            showH = value;
        }

        float marginW = FloatMath.subtract(pageWidth, effectWidth);
        float marginH = FloatMath.subtract(showW, showH);

        // 边距最小为2
        if (marginW < 2) {
            marginW = 2;
        }
        pageWidth = FloatMath.subtract(pageWidth, marginW);

        // Half of each margin goes on each side, converted to pixels. For example, 2 mm becomes 1
        // mm, which is 8 px at a ratio of 8.
        marginW = FloatMath.divide(marginW, 2, 4);
        marginW = calculateMMValue(marginW);
        // A length margin of zero or less is clamped to no offset.
        if (marginH > 0) {
            marginH = FloatMath.divide(marginH, 2, 4);
            marginH = calculateMMValue(marginH);
        } else {
            marginH = 0;
        }


        float lineX = 0;
        float lineY = 0;
        float printX;
        float printY;
        // Horizontal direction: without a device effective length, the full paper length is the
        // print height and there is no length margin.
        if (paperInfo.isHorizontalDirection()) {
            // 横向模式

            if (isWidthAsHeight) {
                if (marginH > 0) {
                    lineX = FloatMath.subtract(marginH, viewBgWidthDp);
                }
            } else {
                showH = showW;
                marginH = 0;
            }
            lineY = FloatMath.subtract(marginW, viewBgWidthDp);

            // 横向时宽高及边距互换
            float temp = pageWidth;
            pageWidth = showH;
            showH = temp;
            printX = marginH;
            printY = marginW;
        } else {

            // Vertical direction keeps width on x and length on y, so the width margin offsets x
            // and the length margin offsets y.
            if (isWidthAsHeight) {
                if (marginH > 0) {
                    lineY = FloatMath.subtract(marginH, viewBgWidthDp);
                }
            } else {
                showH = showW;
                marginH = 0;
            }
            lineX = FloatMath.subtract(marginW, viewBgWidthDp);
            printX = marginW;
            printY = marginH;
        }

        // Entering from the art board drops all offsets and uses the paper's show sizes, with no
        // outline line.
        if (paperInfo.isEntryFormArtBoard()) {
            printX = 0;
            printY = 0;
            lineX = 0;
            lineY = 0;
            pageWidth = paperInfo.getPaperShowWidth();
            showH = paperInfo.getPaperShowLength();
            isWidthAsHeight = false;
        }
        // Checked after the art-board case, so on pocket-command devices the template width and
        // height win over it.
        if(device.isPocketCommand()) {
            printX = 0;
            printY = 0;
            lineX = 0;
            lineY = 0;
            isWidthAsHeight = false;
            pageWidth = paperInfo.getTempWidth();
            showH = paperInfo.getTempHeight();
        }

        // Only the sizes are converted here; the offsets were already converted when the margins
        // were halved.
        pageWidth = calculateMMValue(pageWidth);

        showH = calculateMMValue(showH);


        layoutGenerateInfo.setPrintX(printX);
        layoutGenerateInfo.setPrintY(printY);
        layoutGenerateInfo.setPrintLineX(lineX);
        layoutGenerateInfo.setPrintLineY(lineY);
        layoutGenerateInfo.setPrintW(pageWidth);
        layoutGenerateInfo.setPrintH(showH);
        layoutGenerateInfo.setNeedShowVerticalLine(isWidthAsHeight);

        return layoutGenerateInfo;
    }


    /**
     * Applies the record's bitmap to an image view. Frames are the only type that depends on the
     * connected device.
     */
    public final void setImageViewBitmap(ImageView createImageView, ViewParamsBean mParams) {
        if (mParams.getViewType() == Ribbon.Frame.getValue()) {
            DeviceManager deviceManager = DeviceManager.getInstance(context);
            // With no device selected, a frame's view is left unchanged by this call.
            if (deviceManager == null || !deviceManager.isSelectedDevice()) {
                return;
            }
            // Only half-inch devices rebuild the frame from its three pieces at the view size;
            // other devices, and a frame sized to its content, show the stored bitmap as is.
            if (deviceManager.getDevices().isHalfInchDevices() && mParams.getViewWidth() > 0) {
                createImageView.setImageBitmap(scaleFrameNew(mParams,
                        mParams.getViewWidth(),
                        mParams.getViewHeight()));
            } else {
                createImageView.setImageBitmap(mParams.getOriginalPhoto());
            }
        } else {
            createImageView.setImageBitmap(mParams.getOriginalPhoto());
        }
    }

    /**
     * Binds a material, frame or graffiti image from one of three sources. A non-empty cached
     * bitmap is used first; otherwise a non-empty content path is loaded with Glide; otherwise a
     * transparent placeholder is stored in the record without being set on the view. Layout and
     * position are applied right away, before any Glide result arrives.
     */
    public void setImageViewContent(final ImageView createImageView, final ViewParamsBean mParams) {
        Bitmap bitmap = mParams.getOriginalPhoto();
        String networkPath = mParams.getContentText();
        if (bitmap != null && bitmap.getByteCount() > 0) {
            setImageViewBitmap(createImageView, mParams);
            createImageView.setScaleX(mParams.isMirrorHorizontal() ? -1 : 1);
        } else if (!StringUtils2.isEmpty(networkPath)) {
            // The Glide callback caches the loaded bitmap and then applies it and the mirror flag
            // again, once the image is ready.
            ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), mParams.getContentText(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    mParams.setOriginalPhoto(resource);
                    applyImageViewBitmap(ViewContentManager.this, createImageView, mParams);
                    createImageView.setScaleX(mParams.isMirrorHorizontal() ? -1 : 1);
                }
            });
        } else {
            // 显示空白图片
            mParams.setOriginalPhoto(BitmapFactory.decodeResource(
                    context.getResources(), com.talranex.resources.R.mipmap.icon_transparent));
        }

        // An unsized image wraps its content in both dimensions.
        if (mParams.getViewWidth() == 0) {
            mParams.setViewWidth(-2);
            mParams.setViewHeight(-2);
        }
        createImageView.setTag(com.talranex.app.common.R.id.tag_view_key, mParams.getViewTag());
        createImageView.setLayoutParams(new RelativeLayout.LayoutParams(mParams.getViewWidth(), mParams.getViewHeight()));
        createImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        createImageView.setX(mParams.getX());
        createImageView.setY(mParams.getY());
        createImageView.setRotation(mParams.getRotation());
    }

    /**
     * 将左、中、右三段图片拼接成指定尺寸的边框位图
     *
     * @param mParams       图层参数
     * @param screenWidth   图层宽度
     * @param screenHeight  图层高度
     * @return 拼接后的位图，原图为空时返回null
     */
    public Bitmap scaleFrameNew(ViewParamsBean mParams, float screenWidth, float screenHeight) {
        // Returns null when there is no original photo. The left, centre and right pieces are used
        // without null checks, so they must be present.
        Bitmap OriginPhoto = mParams.getOriginalPhoto();
        if (OriginPhoto == null) return null;

        // The result has the target size truncated to whole pixels and the original photo's bitmap
        // config.
        Bitmap resultBitmap = Bitmap.createBitmap((int) screenWidth, (int) screenHeight, OriginPhoto.getConfig());
        Matrix matrix = new Matrix();
        int resultBitmapWidth = resultBitmap.getWidth();
        int resultBitmapheight = resultBitmap.getHeight();

        Bitmap originLeftBitmap = mParams.getLeftBitmap();
        Bitmap originCenterBitmap = mParams.getCenterBitmap();
        Bitmap originRightBitmap = mParams.getRightBitmap();

        //将bitmap缩放到和resultBitmap一样的高度
        float scaleH = 1;
        // The left piece is scaled uniformly to the result height. For example, a 20×50 piece in a
        // result 100 px high is scaled by 2, to 40×100.
        if (resultBitmapheight != originLeftBitmap.getHeight()) {
            scaleH = (float) resultBitmapheight / originLeftBitmap.getHeight();
        }
        matrix.postScale(scaleH, scaleH);
        Bitmap leftBitmap = Bitmap.createBitmap(originLeftBitmap, 0, 0, originLeftBitmap.getWidth(),
                originLeftBitmap.getHeight(), matrix, false);

        //将bitmap缩放到和resultBitmap一样的高度
        float rightScaleH = 1;
        // The right piece gets the same uniform scaling, computed from its own height.
        if (resultBitmapheight != originRightBitmap.getHeight()) {
            rightScaleH = (float) resultBitmapheight / originRightBitmap.getHeight();
        }
        matrix = new Matrix();
        matrix.postScale(rightScaleH, rightScaleH);
        Bitmap rigtBitmap = Bitmap.createBitmap(originRightBitmap, 0, 0, originRightBitmap.getWidth(),
                originRightBitmap.getHeight(), matrix, false);

        matrix = new Matrix();

        // The centre piece stretches independently: its width fills what remains between the two
        // ends. For example, a width of 300 with 40 px ends leaves 220, so a 10 px centre scales
        // by 22.
        float scaleW = (float) (resultBitmapWidth - leftBitmap.getWidth() - rigtBitmap.getWidth()) / originCenterBitmap.getWidth();
        float centerScaleH = 1;
        if (resultBitmap.getHeight() != originCenterBitmap.getHeight()) {
            centerScaleH = (float) resultBitmap.getHeight() / originCenterBitmap.getHeight();
        }
        matrix.postScale(scaleW, centerScaleH);// 长和宽放大缩小的比例
        Bitmap resizeBmp = null;
        // When the ends already fill or overflow the width, scaleW is zero or less and no centre
        // piece is made.
        if (scaleW > 0 && centerScaleH > 0) {
            resizeBmp = Bitmap.createBitmap(originCenterBitmap, 0, 0, originCenterBitmap.getWidth(),
                    originCenterBitmap.getHeight(), matrix, false);
        }

        Canvas canvas = new Canvas();
        canvas.setBitmap(resultBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(leftBitmap, 0, 0, paint);
        int left = 0;
        if (resizeBmp != null) {
            left = resizeBmp.getWidth();
            canvas.drawBitmap(resizeBmp, leftBitmap.getWidth(), 0, paint);
        }

        // The right piece starts after the left piece plus the centre width. That width is zero
        // when there is no centre piece, so the right piece then abuts the left.
        canvas.drawBitmap(rigtBitmap, leftBitmap.getWidth() + left, 0, paint);
        return resultBitmap;
    }


    /**
     * Binds a picture, choosing its source in order. A supplied bitmap is edited with the record's
     * brightness, contrast and image mode, then stored. A null path stores a placeholder and
     * stops. A URL or a path under /storage or /data loads through Glide. Any other path is read
     * from disk if the file exists.
     */
    public void setPictureViewContent(final ImageView editMainLayout, final ViewParamsBean mParams, Bitmap optPhoto) {
        String picPath = mParams.getContentText();
        int brightness = mParams.getBrightness();
        int contrast = mParams.getContrast();
        int imageMode = mParams.getImageMode();
        if (optPhoto != null) {
            ImageEditor imageEditor = new ImageEditor(optPhoto, context);
            optPhoto = imageEditor.setNewBitmap(brightness, contrast, imageMode);
            mParams.setOriginalPhoto(optPhoto);
        } else if (picPath == null) {
            mParams.setOriginalPhoto(BitmapFactory.decodeResource(
                    context.getResources(), com.talranex.resources.R.mipmap.icon_transparent));
            Logger.e("picPath 为null 导致原因是保存的文件夹有空格或特殊字符");
            // Returning here skips the tag, layout and position steps below, so the view is left
            // unsized.
            return;
        } else if (UrlUtils.isUrl(picPath)
                || StringUtils.startsWith(picPath, "/storage")
                || StringUtils.startsWith(picPath, "/data")) {

            // The loaded image receives the same brightness, contrast and mode before it is cached
            // and shown.
            ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), picPath, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    ImageEditor imageEditor = new ImageEditor(resource, ViewContentManager.getContext(ViewContentManager.this));
                    Bitmap w = imageEditor.setNewBitmap(brightness, contrast, imageMode);
                    mParams.setOriginalPhoto(w);
                    applyImageViewBitmap(ViewContentManager.this,editMainLayout, mParams);
                    editMainLayout.setScaleX(mParams.isMirrorHorizontal() ? -1 : 1);
                }
            });
        } else {
            // Reloading from disk requires an existing file; otherwise
            // a transparent placeholder is stored.
            if (PathUtils.checkFileExist(picPath)) {
                // PNG files decode as ARGB_8888 to keep their alpha channel; JPEG and any other
                // extension use RGB_565.
                Bitmap.Config preferredConfig = Bitmap.Config.RGB_565;
                if (picPath.endsWith("jpg") || picPath.endsWith("jpeg")) {
                    preferredConfig = Bitmap.Config.RGB_565;
                } else if (picPath.endsWith("png")) {
                    preferredConfig = Bitmap.Config.ARGB_8888;
                }
                ImageEditor imageEditor = new ImageEditor(picPath, context, preferredConfig);
                Bitmap ImageOptPhoto = imageEditor.setNewBitmap(brightness, contrast, imageMode);
                mParams.setOriginalPhoto(ImageOptPhoto);
            } else {
                // 原始图片为空或者文件不存在
                Logger.w("原始图片不存在 可能被清理缓存清理掉");
                mParams.setOriginalPhoto(BitmapFactory.decodeResource(
                        context.getResources(), com.talranex.resources.R.mipmap.icon_transparent));
            }
        }
        // An unsized picture wraps its content in both dimensions.
        if (mParams.getViewWidth() == 0) {
            mParams.setViewWidth(-2);
            mParams.setViewHeight(-2);
        }
        editMainLayout.setTag(com.talranex.app.common.R.id.tag_view_key, mParams.getViewTag());
        // In the Glide branch this shows whatever the record held before loading; the callback
        // replaces it later.
        setImageViewBitmap(editMainLayout, mParams);
        editMainLayout.setRotation(mParams.getRotation());
        editMainLayout.setLayoutParams(new RelativeLayout.LayoutParams(mParams.getViewWidth(), mParams.getViewHeight()));
        editMainLayout.setScaleType(ImageView.ScaleType.FIT_XY);
        editMainLayout.setX(mParams.getX());
        editMainLayout.setY(mParams.getY());
        editMainLayout.setScaleX(mParams.isMirrorHorizontal() ? -1 : 1);
    }

    /**
     * Binds a text-like element: the record goes to the view first, then position, size, styling,
     * content for its type, orientation, layout, colour, angle and font. This method writes the
     * default width, pivot and, for time and serial elements, the content text back into the
     * record.
     */
    public void setPrintTextViewContent(final EditTextView mPrintTextView, final ViewParamsBean mParams) {

        mPrintTextView.updateParamsBean(mParams);

        mPrintTextView.setX(mParams.getX());
        mPrintTextView.setY(mParams.getY());

        int viewType = mParams.getViewType();
        mPrintTextView.setTextSize(mParams.getFontSize());

        mPrintTextView.setTag(com.talranex.app.common.R.id.tag_view_key, mParams.getViewTag());
        mPrintTextView.setRotation(mParams.getRotation());

        if (mParams.getViewWidth() == 0) {
            // An unsized text defaults to seven times the font size converted with
            // calculateMMValue. For example, font size 3 at a ratio of 8 gives 24 × 7 = 168.
            mParams.setViewWidth(FloatMath.multiply(calculateMMValue(mParams.getFontSize()), 7f));
        }

        // The pivot is the centre of the record's current size, recomputed on every bind.
        mParams.setPivotX(mParams.getViewWidth() / 2f);
        mParams.setPivotY(mParams.getViewHeight() / 2f);

        mPrintTextView.setGravityStyle(EditTextGravity.parse(mParams.getTextAlignment()));

        mPrintTextView.setItalic(mParams.isItalic());
        mPrintTextView.setUnderLine(mParams.isUnderLine());
        mPrintTextView.setDeleteLine(mParams.isDeleteline());
        mPrintTextView.setLineSpaceMM(mParams.getLineSpacing());
        mPrintTextView.setWordSpaceMM(mParams.getWordSpace());


        // Time and serial elements recompute their text and store it back, so the record holds
        // what is displayed. Other text shows getFieldContext without writing it back.
        if (viewType == Ribbon.Time.getValue()) {
            String context = getTimeContext(mParams);
            mParams.setContentText(context);
            mPrintTextView.setText(context);
        } else if (viewType == Ribbon.Serial.getValue()) {
            String context = mParams.getSerialContent();
            mParams.setContentText(context);
            mPrintTextView.setText(context);
        } else {
            mPrintTextView.setText(getFieldContext(mParams, -1));
        }

        mPrintTextView.setOrientationStyle(OrientationStyle.parse(mParams.getTextOrientation()));

        mPrintTextView.setLayoutParams(new RelativeLayout.LayoutParams(mParams.getViewWidth(), mParams.getViewHeight()));

        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse,
        // which stops the remaining steps.
        int textColor = Color.parseColor(mParams.getTextColor());
        mPrintTextView.setTextColor(textColor);
        mPrintTextView.setHighlight(mParams.isAntiWhite());
        mPrintTextView.changeAngle(mParams.getAngle());

        // The font is loaded by the record's font name on every bind, and bold is applied after
        // the typeface is set.
        mPrintTextView.setTypeface(FontManager2.getInstance().loadLocalStorageFontByName(mParams.getFont()));
        mPrintTextView.setBold(mParams.isBold());
    }

}
