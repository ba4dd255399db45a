/*
 * Fills editor views (text, barcode, QR code, picture, material, frame, graffiti, shape and line)
 * from a ViewParamsBean and places them on a RelativeLayout. setViewContent picks a setter by the
 * bean's view type. Each setter tags the view with the bean's view tag, fills in missing sizes,
 * gets or builds the bitmap, then sets rotation, layout params and x/y. Bitmaps are kept in the
 * bean's original photo, and pictures or frames loaded from a URL arrive later in a Glide callback
 * that calls addImageIntoView again. Frame bitmaps are assembled by scaleFrameNew from the bean's
 * left, center and right pieces.
 */
package com.galnotra.android.zhprint.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import log.Logger;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.galnotra.android.base_lib.util.FileUtil;
import com.galnotra.android.base_lib.util.MathUtils;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.edit.time.DateAndTimeBean;
import com.galnotra.android.edit.ui.utils.FontManager2;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.utils.QrCodeUtil;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.utils.TimeComponentDataHandler;
import com.galnotra.android.edit.ui.utils.ToneLayer;
import com.galnotra.android.edit.ui.utils.DeviceImageLoader;
import com.galnotra.android.edit.ui.widget.PrintTextView;
import com.galnotra.android.edit.ui.widget.ShapeView;
import com.galnotra.android.zhprint.R;

import java.util.ArrayList;

/**
 * Builds and lays out editor views from a ViewParamsBean. Several setters write defaults such as
 * size, pivot, wrap mode and bitmaps back into the bean, so the bean changes when a view is
 * filled.
 */
public class EditViewGenerateHelper {

    /**
     * Used for resources and ToneLayer; for the shared instance this is the context given on the
     * first getInstance call.
     */
    private Context mContext;
    /**
     * Factor from getMmToPx1, read once at construction; code size, font size and the default line
     * and shape sizes are multiplied by it to get pixel sizes for layout params.
     */
    private float mMMValue;
    private QrCodeUtil mQRUtil;
    /**
     * Created by the first getInstance call and then reused.
     */
    private static EditViewGenerateHelper instance;

    public EditViewGenerateHelper(Context context) {
        this.mContext = context;
        mQRUtil = QrCodeUtil.getInstance();
        this.mMMValue = EditLayoutCalculator.getInstance().getMmToPx1();
    }

    /**
     * The context is used only when the instance is first created; later calls return the same
     * object whatever context they pass.
     */
    public static EditViewGenerateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EditViewGenerateHelper(context);
        }
        return instance;
    }


    /**
     * Current milliseconds plus a random 0 to 999, e.g. 1,000,000 ms and 457 give 1,000,457.
     */
    public Long getViewTag() {
        long timeMillis = System.currentTimeMillis();
        int random = (int) (Math.random() * 1000);
        return timeMillis + random;
    }


    /**
     * The view must be of the class that matches the type, or the cast throws ClassCastException;
     * a type matching no branch leaves the view untouched.
     */
    public void setViewContent(View view, ViewParamsBean paramBean) {

        int viewType = paramBean.getViewType();
        if (viewType == Constant.Ribbon.Text.getValue() ||
                viewType == Constant.Ribbon.Time.getValue() ||
                viewType == Constant.Ribbon.Serial.getValue()) {
            PrintTextView printText = (PrintTextView) view;
            setPrintTextViewContent(printText, paramBean);
        } else if (viewType == Constant.Ribbon.Barcode.getValue()) {
            ImageView qr1 = (ImageView) view;
            setQR1ViewContent(qr1, paramBean);
        } else if (viewType == Constant.Ribbon.QrCode.getValue()) {
            ImageView qr2 = (ImageView) view;
            setQR2ViewContent(qr2, paramBean);
        } else if (viewType == Constant.Ribbon.Picture.getValue()) {
            ImageView image = (ImageView) view;
            // The bean's photo already has its brightness, contrast and mode applied, so it is
            // passed on only when they make no change; otherwise the picture is read again.
            boolean isDefault = paramBean.getBrightness() == 50 && paramBean.getContrast() == 50 && paramBean.getImageMode() == 0;
            setPictureViewContent(image, paramBean, isDefault ? paramBean.getOriginalPhoto() : null);
        } else if (viewType == Constant.Ribbon.Material.getValue() ||
                viewType == Constant.Ribbon.Frame.getValue() ||
                viewType == Constant.Ribbon.Graffiti.getValue()) {
            ImageView material = (ImageView) view;
            setImageViewContent(material, paramBean);
        } else if (viewType == Constant.Ribbon.Shape.getValue()) {
            ShapeView shapeView = (ShapeView) view;
            setShapeViewContent(shapeView, paramBean);
        } else if (viewType == Constant.Ribbon.Line.getValue()) {
            ShapeView shapeView = (ShapeView) view;
            setLineViewContent(shapeView, paramBean);
        }
    }


    public void setPrintTextViewContent(PrintTextView printTextView, ViewParamsBean paramBean) {
        int viewType = paramBean.getViewType();
        //字体
        if (paramBean.getFont() != null && !paramBean.getFont().isEmpty()) {
            printTextView.setTypeface(FontManager2.getInstance().loadLocalStorageFontByName(paramBean.getFont()));
        } else {
            printTextView.setTypeface(FontManager2.getInstance().getDefaultFont());
        }
        //字体大小
        printTextView.setTextSize(paramBean.getFontSize());
        printTextView.setTag(R.id.tag_view_key, paramBean.getViewTag());
        printTextView.setTextColor(Color.BLACK);
        printTextView.setRotation(paramBean.getAngle());
        // A missing width is set to font size times the factor times 7, e.g. font size 10 and
        // factor 8 give 560; the pivot below is computed after this, so it uses the new width.
        if (paramBean.getViewWidth() == 0) {
            paramBean.setViewWidth((MathUtils.multiply(MathUtils.multiply(paramBean.getFontSize(), mMMValue), 7.0f)));
        }
        // The pivot is stored in the bean as the middle of its view size; the view's own pivot is
        // not set here.
        paramBean.setPivotX(paramBean.getViewWidth() / 2.0f);
        paramBean.setPivotY(paramBean.getViewHeight() / 2.0f);
        // -1 means unset; it is replaced by 2 both in the bean and in the view.
        if (paramBean.getAutoWrap() == -1) {
            paramBean.setAutoWrap(2);
        }

        // An alignment value matching none of the three leaves the view's gravity as it was.
        if (paramBean.getTextAlignment() == Constant.Gravity.LEFT.getValue()) {
            printTextView.setTextGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (paramBean.getTextAlignment() == Constant.Gravity.CENTER.getValue()) {
            printTextView.setTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else if (paramBean.getTextAlignment() == Constant.Gravity.RIGHT.getValue()) {
            printTextView.setTextGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        printTextView.setAutoWrap(paramBean.getAutoWrap());
        printTextView.setInColor(paramBean.isInColor());
        printTextView.setX(paramBean.getX());
        printTextView.setY(paramBean.getY());

        // A negative skew of -0.25 slants the glyphs to the right for italic; 0 removes it.
        printTextView.getPaint().setTextSkewX(paramBean.isItalic() ? -0.25f : 0);
        DeviceImageLoader.getInstance().setTextBoldStyle(printTextView, paramBean.isBold());
        printTextView.getPaint().setUnderlineText(paramBean.isUnderLine());
        printTextView.getPaint().setStrikeThruText(paramBean.isDeleteline());
        printTextView.setLineSpace(paramBean.getLineSpacing());
        printTextView.setWordSpace(paramBean.getWordSpace());
        // Width comes from the bean; height wraps the text, so the bean's view height is not
        // applied to the view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(paramBean.getViewWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Time text is formatted now and written back into the bean, so the stored content matches
        // what is shown; other types show the bean's content text.
        if (viewType == Constant.Ribbon.Time.getValue()) {
            String timeContext = getTimeContext(paramBean);
            paramBean.setContentText(timeContext);
            printTextView.setText(timeContext);
        } else {
            //数字走普通逻辑
            printTextView.setText(getFieldContext(paramBean, -1));
        }
        printTextView.setLayoutParams(layoutParams);
        printTextView.setTextColor(Color.BLACK);
    }


    public void setQR1ViewContent(ImageView qr1View, final ViewParamsBean paramBean) {
        // 设置ImageView视图的标签为viewTag
        qr1View.setTag(R.id.tag_view_key, paramBean.getViewTag());
        // A barcode bitmap is built and cached in the bean only when it has none; the local
        // variable is not updated by that step.
        Bitmap originalPhoto = paramBean.getOriginalPhoto();
        // 获取字段文本
        String strText = getFieldContext(paramBean, -1);

        // 检查原始照片是否为空
        if (originalPhoto == null) {
            // 创建QR1位图并设置到原始照片中
            paramBean.setOriginalPhoto(QrCodeUtil.getInstance().createQR1Bitmap(paramBean, strText));
        }
        // 计算图片大小
        float codeSize = (int) MathUtils.multiply(paramBean.getCodeSize(), mMMValue);

        // 检查参数宽度是否小于图片大小
        if (paramBean.getWidth() < codeSize) {
            paramBean.setWidth(codeSize);
        }

        // 调用QRUtil的setQRFont方法设置QR1字体
        Bitmap resultBitmap = mQRUtil.setQRFont(paramBean, strText);
        // When no bitmap comes back, the method stops before rotation, layout and position are
        // set, so the view keeps its earlier state.
        if (resultBitmap == null) return;

        // 设置ImageView视图的位图为resultBitmap
        qr1View.setImageBitmap(resultBitmap);

        // 设置视图旋转角度
        qr1View.setRotation(paramBean.getAngle());
        qr1View.setLayoutParams(new RelativeLayout.LayoutParams(paramBean.getViewWidth(), paramBean.getViewHeight()));
        qr1View.setScaleType(ImageView.ScaleType.FIT_XY);

        qr1View.setX(paramBean.getX());
        qr1View.setY(paramBean.getY());
    }

    /**
     * The QR bitmap is created and cached only when the bean has none. The cached bitmap stays
     * uninverted, and the inversion step below runs on every call.
     */
    public void setQR2ViewContent(ImageView qr2View, ViewParamsBean paramBean) {
        qr2View.setTag(R.id.tag_view_key, paramBean.getViewTag());

        Bitmap originalPhoto = paramBean.getOriginalPhoto();
        if (originalPhoto == null) {
            // 获取字段文本
            String strText = getFieldContext(paramBean, -1);

            originalPhoto = mQRUtil.createQR2Bitmap(paramBean, strText);
            // When the QR bitmap cannot be built, nothing on the view or in the bean is changed.
            if (originalPhoto == null) {
                return;
            }

            Logger.d("addQR2View createQR2Bitmap  with:" + originalPhoto.getWidth() + "    height:" + originalPhoto.getHeight() + "  mParams width:" + paramBean.getWidth() + "    mParams height:" + paramBean.getHeight());

            // The uninverted bitmap is what the bean keeps.
            paramBean.setOriginalPhoto(originalPhoto);

            // With no size yet, WRAP_CONTENT is stored as the view size.
            if (paramBean.getViewWidth() == 0) {
                paramBean.setViewWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                paramBean.setViewHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            }

        }
        // 如果颜色相反
        if (paramBean.isInColor()) {
            originalPhoto = mQRUtil.invertBitmap(originalPhoto);
        }

        qr2View.setScaleType(ImageView.ScaleType.FIT_XY);
        qr2View.setRotation(paramBean.getAngle());
        qr2View.setLayoutParams(new RelativeLayout.LayoutParams(paramBean.getViewWidth(), paramBean.getViewHeight()));

        // The height follows the bitmap's aspect ratio at the layout width, e.g. width 200 and a
        // 100 by 50 bitmap give a factor of 2.0 and a height of 100.
        float pxValue = (float) qr2View.getLayoutParams().width / originalPhoto.getWidth();
        qr2View.getLayoutParams().height = (int) (originalPhoto.getHeight() * pxValue);
        qr2View.setImageBitmap(originalPhoto);

        // The derived size is written back, so later calls find a non-zero view width and skip the
        // default.
        paramBean.setViewWidth(qr2View.getLayoutParams().width);
        paramBean.setViewHeight(qr2View.getLayoutParams().height);
        // Only the pdf147 encoding makes the bean keep its aspect ratio; every other encoding
        // clears the flag.
        if (paramBean.getCoding() == Constant.QrCodeEncodingType.pdf147.getValue()) {
            paramBean.setNeedKeepAspectRatio(true);
        } else {
            paramBean.setNeedKeepAspectRatio(false);
        }

        qr2View.setX(paramBean.getX());
        qr2View.setY(paramBean.getY());
    }


    public void setPictureViewContent(final ImageView picView, final ViewParamsBean paramBean, Bitmap originalImage) {

        String contentModel = paramBean.getContentText();
        final int brightness = paramBean.getBrightness();
        final int contrast = paramBean.getContrast();
        final int imageMode = paramBean.getImageMode();

        // 检查原始图像是否存在
        if (originalImage != null) {
            // 对原始图像进行色调处理
            Bitmap photo = new ToneLayer(originalImage, mContext).setNewBitmap(brightness, contrast, imageMode);
            // 设置ImageView视图的原始图片为处理后的图像
            paramBean.setOriginalPhoto(photo);
        } else if (UrlUtils.isUrl(contentModel)) {
            // 如果是网络地址，就请求网络 获取该网络图片
            ImageLoaderUtils.loadImageOriginal(AppContextUtil.getContext(), contentModel, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                    Bitmap photo = new ToneLayer(bitmap, mContext).setNewBitmap(brightness, contrast, imageMode);

                    // 设置原始图片
                    paramBean.setOriginalPhoto(photo);

                    addImageIntoView(picView, paramBean);
                }
            });

        } else if (FileUtil.checkFileExist(contentModel)) {

            // A local file is re-read and re-toned.
            paramBean.setOriginalPhoto(new ToneLayer(contentModel, mContext).setNewBitmap(brightness, contrast, imageMode));

        } else {
            Logger.w("原始图片不存在 可能被清理缓存清理掉");
            paramBean.setOriginalPhoto(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_transparent));
        }

        // 检查视图宽度是否为0
        if (paramBean.getViewWidth() == 0) {
            paramBean.setViewWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            paramBean.setViewHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        picView.setTag(R.id.tag_view_key, paramBean.getViewTag());
        // 在ImageView中添加图片
        addImageIntoView(picView, paramBean);

        picView.setRotation(paramBean.getAngle());
        picView.setLayoutParams(new RelativeLayout.LayoutParams(paramBean.getViewWidth(), paramBean.getViewHeight()));
        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        picView.setX(paramBean.getX());
        picView.setY(paramBean.getY());
    }

    public void setImageViewContent(final ImageView picView, final ViewParamsBean paramBean) {
        // The bean's bitmap is reused when present; only a null or zero-byte one is fetched again.
        Bitmap originalPhoto = paramBean.getOriginalPhoto();
        // 原始图像不存在时重新获取
        if (originalPhoto == null || originalPhoto.getByteCount() <= 0) {
            // Frames are loaded from the content text asynchronously and shown in the callback;
            // other types get a transparent placeholder at once.
            if (paramBean.getViewType() == Constant.Ribbon.Frame.getValue()) {
                ImageLoaderUtils.loadImageOriginal(AppContextUtil.getContext(), paramBean.getContentText(), new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        paramBean.setOriginalPhoto(bitmap);
                        addImageIntoView(picView, paramBean);
                    }
                });
            } else {
                paramBean.setOriginalPhoto(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_transparent));
            }

        }

        // 检查视图宽度是否为0
        if (paramBean.getViewWidth() == 0) {
            paramBean.setViewWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            paramBean.setViewHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        picView.setTag(R.id.tag_view_key, paramBean.getViewTag());
        // 在ImageView中添加图片
        addImageIntoView(picView, paramBean);

        picView.setLayoutParams(new RelativeLayout.LayoutParams(paramBean.getViewWidth(), paramBean.getViewHeight()));
        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        picView.setX(paramBean.getX());
        picView.setY(paramBean.getY());
        picView.setRotation(paramBean.getAngle());
    }

    /**
     * A frame with a view size is re-rendered for it on each call; a frame sized to its content
     * (WRAP_CONTENT) and other types show the stored bitmap unchanged.
     */
    private void addImageIntoView(ImageView imageView, ViewParamsBean paramBean) {
        // WRAP_CONTENT is negative, so the frame branch also skips a frame whose view width is
        // still WRAP_CONTENT.
        if (paramBean.getViewType() == Constant.Ribbon.Frame.getValue() && paramBean.getViewWidth() > 0) {
            Bitmap bitmap = scaleFrameNew(paramBean, paramBean.getViewWidth(), paramBean.getViewHeight());
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageBitmap(paramBean.getOriginalPhoto());
        }
    }

    public void setLineViewContent(ShapeView shapeView, ViewParamsBean paramBean) {
        // A missing size becomes 10 by 0.4 times the factor, cut to whole numbers, e.g. factor 8
        // gives 80 by 3.
        if (paramBean.getViewWidth() == 0) {
            paramBean.setViewWidth((int) MathUtils.multiply(10.0f, mMMValue));
            paramBean.setViewHeight((int) MathUtils.multiply(0.4f, mMMValue));
        }
        shapeView.setTag(R.id.tag_view_key, paramBean.getViewTag());
        shapeView.setRotation(paramBean.getAngle());
        shapeView.setLayoutParams(new RelativeLayout.LayoutParams(paramBean.getViewWidth(), paramBean.getViewHeight()));
        shapeView.setX(paramBean.getX());
        shapeView.setY(paramBean.getY());
        shapeView.setShapeData(paramBean.getShapeData());
    }

    public void setShapeViewContent(ShapeView shapeView, ViewParamsBean pargramBean) {
        // A missing size becomes a square of 10 times the factor, e.g. factor 8 gives 80 by 80.
        if (pargramBean.getViewWidth() == 0) {
            pargramBean.setViewWidth((int) MathUtils.multiply(10.0f, mMMValue));
            pargramBean.setViewHeight((int) MathUtils.multiply(10.0f, mMMValue));
        }
        shapeView.setTag(R.id.tag_view_key, pargramBean.getViewTag());
        shapeView.setRotation(pargramBean.getAngle());
        shapeView.setLayoutParams(new RelativeLayout.LayoutParams(pargramBean.getViewWidth(), pargramBean.getViewHeight()));

        shapeView.setX(pargramBean.getX());
        shapeView.setY(pargramBean.getY());
        shapeView.setShapeData(pargramBean.getShapeData());
    }


    public String getTimeContext(ViewParamsBean mParams) {
        long currentTime = mParams.getDateAndTimeTimestamp();
        // A timestamp of zero or less is replaced by the current time.
        if (currentTime <= 0) {
            currentTime = System.currentTimeMillis();
        }
        int dateType = mParams.getDateFormat();
        int timeType = mParams.getTimeFormat();

        ArrayList<DateAndTimeBean> dateFormatList = TimeComponentDataHandler.getDateFormatListWithoutLanguage();
        ArrayList<DateAndTimeBean> timeFormatList = TimeComponentDataHandler.getTimeFormatListWithoutLanguage();
        // Date and time are formatted separately, each by its format index in its own list, then
        // joined into one string.
        String formatDateString = TimeComponentDataHandler.getFormatStringWithFormatList(currentTime, dateFormatList, dateType);
        String formatTimeString = TimeComponentDataHandler.getFormatStringWithFormatList(currentTime, timeFormatList, timeType);


        formatDateString = TimeComponentDataHandler.combinationYMDAndHMS(formatDateString, formatTimeString);
        return formatDateString;

    }

    public String getFieldContext(ViewParamsBean paramBean, int originalShowIndex) {
        // The text comes from the bean with the context and a true flag; the index argument does
        // not affect the result.
        return paramBean.getContentText(mContext, true);
    }


    /**
     * Builds a frame bitmap of the given size from three pieces: the left and right pieces are
     * scaled evenly to the target height, and the center piece is stretched to fill the width
     * between them. Example: a 300 by 60 target with 20 by 30 side pieces and a 10 by 30 center
     * gives sides of 40 by 60, a center scale of (300 - 40 - 40) / 10 = 22 by 2, so 220 by 60,
     * drawn at x = 0, 40 and 260.
     */
    public Bitmap scaleFrameNew(ViewParamsBean mParam, float newWidth, float newHeight) {
        Bitmap originalPhoto = mParam.getOriginalPhoto();
        // The original photo is only checked and its config reused; without one no frame is built.
        if (originalPhoto == null) {
            return null;
        }
        Bitmap bitmap;
        float pxX;
        float pxY;
        Bitmap bmpHead;
        Bitmap bmpCenter = null;
        Bitmap bmreTail;
        // 画布大小

        bitmap = Bitmap.createBitmap((int) newWidth, (int) newHeight, originalPhoto.getConfig());

        Matrix matrix = new Matrix();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        //左边框：
        Bitmap frameleft = mParam.getLeftBitmap();
        Bitmap framecenter = mParam.getCenterBitmap();
        Bitmap framerright = mParam.getRightBitmap();

        // 当前视图高度与原始高度不一致时进行缩放
        pxX = 1.0f;
        pxY = 1.0f;
        if (bitmapHeight != frameleft.getHeight()) {
            // One factor is used for both axes, so a side piece keeps its aspect ratio while
            // matching the target height.
            pxX = pxY = (float) bitmapHeight / frameleft.getHeight();
        }
        matrix.postScale(pxX, pxY);
        bmpHead = Bitmap.createBitmap(frameleft, 0, 0, frameleft.getWidth(), frameleft.getHeight(), matrix, false);

        // 右边框：
        pxX = 1.0f;
        pxY = 1.0f;
        if (bitmapHeight != framerright.getHeight()) {
            pxX = pxY = (float) bitmapHeight / framerright.getHeight();
        }
        // A fresh matrix is needed because postScale would otherwise multiply onto the left
        // piece's scale.
        matrix = new Matrix();
        matrix.postScale(pxX, pxY);
        bmreTail = Bitmap.createBitmap(framerright, 0, 0, framerright.getWidth(), framerright.getHeight(), matrix, false);

        // 中间
        matrix = new Matrix();
        pxY = 1.0f;
        int w = framecenter.getWidth();
        int h = framecenter.getHeight();
        // The center's horizontal scale is whatever width remains after the scaled left and right
        // pieces, divided by its own width.
        pxX = (float) (bitmapWidth - bmpHead.getWidth() - bmreTail.getWidth()) / w;
        if (bitmapHeight != framecenter.getHeight()) {
            pxY = (float) bitmapHeight / h;
        }

        matrix.postScale(pxX, pxY);
        // If the side pieces together are as wide as the target or wider, the factor is zero or
        // negative, the center is skipped, and the right piece is drawn right after the left one.
        if (pxX > 0 && pxY > 0) {
            bmpCenter = Bitmap.createBitmap(framecenter, 0, 0, w, h, matrix, false);
        }

        // 画布
        Canvas canvas = new Canvas();
        // The canvas draws straight into the new target bitmap, which is the returned result.
        canvas.setBitmap(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // 头部
        canvas.drawBitmap(bmpHead, 0, 0, paint);
        // 中部
        int centerWidth = 0;
        // Without a center piece its width counts as 0, so the right piece's x is just the left
        // piece's width.
        if (bmpCenter != null) {
            centerWidth = bmpCenter.getWidth();
            canvas.drawBitmap(bmpCenter, bmpHead.getWidth(), 0, paint);
        }
        // 尾部
        canvas.drawBitmap(bmreTail, (bmpHead.getWidth() + centerWidth), 0, paint);
        return bitmap;
    }
}
