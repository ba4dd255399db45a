/*
 * Turns a template JSON into child views on an edit layout, then captures that layout as preview
 * and print bitmaps page by page. startGenerate parses the template, gives the paper info to the
 * layout, and sends each ViewParamsBean built by TemplateHelper through addView. addView picks a
 * view kind from the bean's type, has EditViewGenerateHelper fill the view, attaches it to the
 * main layout's inner edit layout, and records it by view tag. Serial-number beans are also
 * listed, so that getBitmapByCountIndex can rewrite their text for a page before capturing, and
 * each page's bitmap pair is cached. endGenerate drops the layout and clears all of this state.
 * Capturing needs mEditLayout, so it must happen between startGenerate and endGenerate.
 */
package com.galnotra.android.zhprint.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnotra.android.base_lib.gson.factory.GsonFactory;
import log.Logger;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.galnotra.android.base_lib.util.MathUtils;
import com.galnotra.android.base_lib.util.StringUtils;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.utils.TemplateHelper;
import com.galnotra.android.edit.ui.widget.PrintTextView;
import com.galnotra.android.edit.ui.widget.ShapeView;
import com.galnotra.android.edit.ui.widget.edit.EditContentGenerateLayoutNew;
import com.galnotra.android.edit.ui.widget.edit.EditContentGenerateMainLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditContentGenerateManagerNew
{


    private static EditContentGenerateManagerNew instance;

    /**
     * The context from the first call is kept for every later caller.
     */
    public static EditContentGenerateManagerNew getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new EditContentGenerateManagerNew(context);
        }
        return instance;
    }

    private Context mContext;

    private EditContentGenerateLayoutNew mEditLayout;

    private EditViewGenerateHelper mEditViewHelper;

    private PaperInfo mPaperInfo;

    /**
     * Maps a view tag to the view built for it. A bean whose tag is already present replaces the
     * earlier entry. handleSerialViewUpdate looks views up here.
     */
    private HashMap<Long, View> mViewMap;

    /**
     * Serial beans in the order addView received them. Each page capture rewrites their views.
     */
    private List<ViewParamsBean> mSerialList;

    /**
     * Page index mapped to a pair of (preview, print) bitmaps. Only endGenerate clears it, so a
     * page is captured once per generation.
     */
    private HashMap<Integer, Pair<Bitmap, Bitmap>> mCacheBitmapMap;

    public EditContentGenerateManagerNew(Context context)
    {
        this.mContext = context;
        mEditViewHelper = EditViewGenerateHelper.getInstance(context);
        mViewMap = new HashMap<>();
        mSerialList = new ArrayList<>();
        mCacheBitmapMap = new HashMap<>();
    }

    /**
     * 开始进行生成视图操作
     *
     * @param json     模板
     * @param editLayout 画布
     */
    public void startGenerate(EditContentGenerateLayoutNew editLayout, PaperInfo paperInfo, String json)
    {
        this.mEditLayout = editLayout;
        this.mPaperInfo = paperInfo;
        Template template = GsonFactory.getSingletonGson().fromJson(json, Template.class);
        // This is done before loadTemplateIntoLayout, which reads mPaperX and mPaperY from the
        // main layout.
        mEditLayout.initPaperInfo(paperInfo);
        loadTemplateIntoLayout(template);
    }

    public void endGenerate()
    {
        mPaperInfo = null;
        mEditLayout.removeAllViews();
        mEditLayout = null;
        mViewMap.clear();
        mSerialList.clear();
        mCacheBitmapMap.clear();
    }

    private void loadTemplateIntoLayout(Template template)
    {
        EditContentGenerateMainLayout mainLayout = mEditLayout.getMainLayout();
        // Beans are positioned using the main layout's paper offsets.
        List<ViewParamsBean> beans = TemplateHelper.generateViewParamsBean(mContext, template,
                mainLayout.mPaperX, mainLayout.mPaperY);

        for (ViewParamsBean bean : beans)
        {
            addView(bean);
        }
    }

    public void addView(ViewParamsBean parma)
    {
        // Dispatch goes by the bean's view type. Any type not listed is built as a text view.
        if (parma.getViewType() == Ribbon.Text.getValue())
        {
            addTextView(parma);
        }
        else if (parma.getViewType() == Ribbon.Barcode.getValue())
        {
            addQR1View(parma);
        }
        else if (parma.getViewType() == Ribbon.QrCode.getValue())
        {
            addQR2View(parma);
        }
        else if (parma.getViewType() == Ribbon.Picture.getValue())
        {
            String imgUrl = parma.getContentText();

            // URL pictures load through Glide and are added only in the callback, so they can
            // attach after beans that come later in the list. If endGenerate has run by then,
            // addChild skips attaching the view.
            if (UrlUtils.isUrl(imgUrl))
            {
                ImageLoaderUtils.loadImageOriginal(AppContextUtil.getContext(), imgUrl, new SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition)
                    {
                        parma.setOriginalPhoto(resource);
                        addPictureImageView(parma, resource);
                    }
                });
            }
            else
            {
                // Content that is not a URL passes a null bitmap, and setPictureViewContent works
                // from the bean alone.
                addPictureImageView(parma, null);
            }
        }
        else if (parma.getViewType() == Ribbon.Material.getValue())
        {
            Bitmap originalPhoto = parma.getOriginalPhoto();
            // A bitmap already on the bean is reused. One with a zero byte count is treated as
            // missing and loaded again.
            if (originalPhoto != null && originalPhoto.getByteCount() > 0)
            {
                addImageView(parma);
            }
            else
            {
                ImageLoaderUtils.loadImageOriginal(AppContextUtil.getContext(), parma.getContentText(), new SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition)
                    {
                        // Storing the loaded bitmap on the bean lets a later addView of the same
                        // bean skip the load.
                        parma.setOriginalPhoto(resource);
                        addImageView(parma);
                    }
                });
            }
        }
        else if (parma.getViewType() == Ribbon.Frame.getValue())
        {
            Bitmap originalPhoto = parma.getOriginalPhoto();
            if (originalPhoto != null && originalPhoto.getByteCount() > 0)
            {
                addImageView(parma);
            }
            else
            {
                ImageLoaderUtils.loadImageOriginal(AppContextUtil.getContext(), parma.getContentText(), new SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition)
                    {
                        parma.setOriginalPhoto(resource);
                        addImageView(parma);
                    }
                });
            }
        }
        else if (parma.getViewType() == Ribbon.Time.getValue())
        {
            addTime(parma);
        }
        else if (parma.getViewType() == Ribbon.Shape.getValue())
        {
            addShapeView(parma);
        }
        else if (parma.getViewType() == Ribbon.Line.getValue())
        {
            addLineView(parma);
        }
        else if (parma.getViewType() == Ribbon.Serial.getValue())
        {
            // Serial beans are listed before their view is built, so each page capture can
            // recompute their text.
            mSerialList.add(parma);
            addSerialView(parma);
        }
        else
        { //其他情况当作文本处理
            addTextView(parma);
        }
    }

    public PrintTextView addTextView(ViewParamsBean mParams)
    {
        PrintTextView tv = new PrintTextView(mContext);
        mEditViewHelper.setPrintTextViewContent(tv, mParams);
        addChild(tv);
        mViewMap.put(mParams.getViewTag(), tv);
        return tv;
    }

    @SuppressLint("ClickableViewAccessibility")
    public View addQR1View(ViewParamsBean mParams)
    {
        ImageView imageView = new ImageView(mContext);
        mEditViewHelper.setQR1ViewContent(imageView, mParams);
        addChild(imageView);
        mViewMap.put(mParams.getViewTag(), imageView);
        return imageView;
    }

    public View addQR2View(ViewParamsBean mParams)
    {
        Logger.d("addQR2View:");
        ImageView imageView = new ImageView(mContext);
        mEditViewHelper.setQR2ViewContent(imageView, mParams);
        addChild(imageView);
        mViewMap.put(mParams.getViewTag(), imageView);
        return imageView;
    }

    public PrintTextView addTime(ViewParamsBean mParams)
    {
        PrintTextView tv = new PrintTextView(mContext);
        mEditViewHelper.setPrintTextViewContent(tv, mParams);
        addChild(tv);
        mViewMap.put(mParams.getViewTag(), tv);
        return tv;
    }

    /**
     * Serial views must be PrintTextView, because handleSerialViewUpdate casts the mapped view to
     * that type.
     */
    public PrintTextView addSerialView(ViewParamsBean mParams)
    {
        PrintTextView printTextView = new PrintTextView(mContext);
        mEditViewHelper.setPrintTextViewContent(printTextView, mParams);
        addChild(printTextView);
        mViewMap.put(mParams.getViewTag(), printTextView);
        return printTextView;
    }

    public ImageView addPictureImageView(ViewParamsBean mParams, Bitmap originalBitmap)
    {
        ImageView view = new ImageView(mContext);
        mEditViewHelper.setPictureViewContent(view, mParams, originalBitmap);
        addChild(view);
        mViewMap.put(mParams.getViewTag(), view);
        return view;
    }

    public ImageView addImageView(ViewParamsBean mParams)
    {
        ImageView view = new ImageView(mContext);
        mEditViewHelper.setImageViewContent(view, mParams);
        // Frames go in at child index 0, so they draw beneath every other element.
        if (mParams.getViewType() == Ribbon.Frame.getValue())
        { //背景框边框
            addChild(view, 0);
        }
        else
        {
            addChild(view);
        }
        mViewMap.put(mParams.getViewTag(), view);
        return view;
    }

    public ShapeView addLineView(ViewParamsBean mParams)
    {
        ShapeView shapeView = new ShapeView(mContext);
        mEditViewHelper.setLineViewContent(shapeView, mParams);
        addChild(shapeView);
        mViewMap.put(mParams.getViewTag(), shapeView);

        return shapeView;
    }

    public ShapeView addShapeView(ViewParamsBean mParams)
    {
        ShapeView shapeView = new ShapeView(mContext);
        mEditViewHelper.setShapeViewContent(shapeView, mParams);
        addChild(shapeView);
        mViewMap.put(mParams.getViewTag(), shapeView);
        return shapeView;
    }

    public void addChild(View view)
    {
        // With no layout, before startGenerate or after endGenerate, the view is built but not
        // attached. Callers still record it in mViewMap.
        if (mEditLayout == null)
        {
            return;
        }
        mEditLayout.getMainLayout().mEditLayout.addView(view);
    }

    public void addChild(View view, int position)
    {
        if (mEditLayout == null)
        {
            return;
        }
        mEditLayout.getMainLayout().mEditLayout.addView(view, position);
    }

    /**
     * 根据页的坐标获取预览和打印图
     *
     * @param countIndex 页坐标
     * @return key:预览图 value:打印图
     */
    public Pair<Bitmap, Bitmap> getBitmapByCountIndex(int countIndex)
    {
        // A cached page is returned without re-rendering, even if the views have changed since it
        // was captured.
        if (!mCacheBitmapMap.containsKey(countIndex))
        { //没有缓存，就生成新的
            Pair<Bitmap, Bitmap> newBitmads;
            if (mSerialList != null)
            {
                // Serial texts are set for this page first, then both bitmaps are captured from
                // the same layout state and cached under countIndex.
                handleSerialViewUpdate(countIndex);
                Bitmap preBitmap = mEditLayout.getPreviewBitmap();
                Bitmap printBitmap = mEditLayout.getPrintBitmap();
                newBitmads = new Pair<>(preBitmap, printBitmap);
                mCacheBitmapMap.put(countIndex, newBitmads);
            }
            else
            {
                Bitmap preBitmap = mEditLayout.getPreviewBitmap();
                Bitmap printBitmap = mEditLayout.getPrintBitmap();
                newBitmads = new Pair<>(preBitmap, printBitmap);
                mCacheBitmapMap.put(1, newBitmads);
            }
            return newBitmads;
        }
        else
        {
            return mCacheBitmapMap.get(countIndex);
        }
    }

    /**
     * 处理生成流水号视图
     *
     * @param countIndex 页坐标
     */
    private void handleSerialViewUpdate(int countIndex)
    {
        for (ViewParamsBean serialParams : mSerialList)
        {
            // Pages above 1 compute totalSerial from the start value plus the increment multiplied
            // by countIndex - 1. For example, page 3 adds the increment times 2. The result goes
            // through getSerialContent to produce the shown text.
            if (countIndex > 1)
            {
                // A deep copy is used, so the stored bean keeps its start value. Every page is
                // computed from the start, not from the page before it.
                ViewParamsBean newParams = serialParams.deepCopy();
                long viewIndex = newParams.getViewTag();
                String totalSerial = StringUtils.numberAdd(newParams.getSerialStartValue(),
                        MathUtils.multiply(newParams.getSerialIncrementValue(), countIndex - 1));
                String finalSerial = newParams.getSerialContent(totalSerial);
                newParams.setContentText(finalSerial);
                // Only the live view's text changes, and the copy is discarded afterwards. Serial
                // beans whose tag has no view are skipped.
                if (mViewMap.containsKey(viewIndex))
                {
                    PrintTextView targetView = (PrintTextView) mViewMap.get(viewIndex);
                    targetView.setText(finalSerial);
                }
            }
            else if (mViewMap.containsKey(serialParams.getViewTag()))
            {
                PrintTextView targetView = (PrintTextView) mViewMap.get(serialParams.getViewTag());
                // countIndex of 1 or less restores the bean's own serial text. This is needed
                // because the same view is reused across pages and may still show a later page's
                // value.
                targetView.setText(serialParams.getSerialContent());
            }
        }
    }


}
