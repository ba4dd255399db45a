/*
 * Receives page bitmaps as binder extras and shows them in a pager with an adjustment panel. On
 * confirm, it saves each processed page as a JPEG and returns the file paths and filter settings
 * as the activity result. Confirmation shows a dialog and calls getBitmap. getBitmap writes the
 * files and calls sentResult, which dismisses the dialog, sets the result and finishes. Both
 * getBitmap and sentResult are AOP entry points: each lazily builds one join point for its woven
 * body and invokes through it. getBitmap's run is shaped by its Delay annotation and sentResult's
 * by its MainThread annotation.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.talranex.app.common.R;
import com.talranex.data.BitmapBinder;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.edit.ui.bean.filter.base.GPUImageParams;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.annotation.TypeId;

import aop.AopJoinPoint;

import annotations.AopAnnotation;

@TypeId(ClickConstants.DOCUMENT_ADJUST_ACTIVITY_STATISTIC_KEY)
public class PDFAdjustActivity extends BaseActivity {

    private PDFAdjustPageComponent componentPager;
    private ViewGroup bottomMenu;
    private ViewPager viewPager;
    private PdfAdjustPanelComponent pdfAdjustPanelComponent;
    /**
     * Built on the first getBitmap or sentResult call and then reused. The fields are volatile so
     * the double-checked lock publishes only a fully configured join point.
     */
    private volatile AopJoinPoint getBitmapJoinPoint;
    private volatile AopJoinPoint sentResultJoinPoint;

    /**
     * Holds only the non-null, unrecycled bitmaps received, so its size can be smaller than
     * pdf_bitmap_size.
     */
    List<Bitmap> bitmapList;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_pdf_adjust;
    }

    @Override
    public void initView() {
        /**
         * 首先应该对GPUImageParams里的参数完成初始化
         */
        GPUImageParams.init(this);
        Intent intent = getIntent();
        // Page count. With a value of 3, the binders are read from pdf_bitmap_key0,
        // pdf_bitmap_key1 and pdf_bitmap_key2. A missing extra gives 0 and leaves the list empty.
        int pageSize = intent.getIntExtra("pdf_bitmap_size", 0);
        Logger.d("pageSize:" + pageSize);
        bitmapList = new ArrayList<>(pageSize);
        for (int i = 0 ; i < pageSize; i++) {
            IBinder binder = getIntent().getExtras().getBinder("pdf_bitmap_key" + i);
            // A binder of any other type is logged and its page dropped.
            if(binder instanceof BitmapBinder){
                BitmapBinder bitmapBinder = (BitmapBinder) binder;
                // Recycled bitmaps can no longer be drawn, so they are skipped rather than added.
                if (null != bitmapBinder.getBitmap()  && !bitmapBinder.getBitmap().isRecycled()) {
                    bitmapList.add(bitmapBinder.getBitmap());
                }
            } else {
                Logger.e("Failed to cast Binder to BitmapBinder");
            }
        }
        bottomMenu = (ViewGroup) findViewById(R.id.menu_bottom_pdf_control);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        pdfAdjustPanelComponent = new PdfAdjustPanelComponent(mContext, bottomMenu);

        ViewPagerIndexComponent pdfIndexInfoComponent = (ViewPagerIndexComponent) findViewById(R.id.act_pdf_adjust_vp_indexLayout);

        // The pager component gets its pages and the panel's first theme before initUI is called,
        // so themes must contain at least one entry.
        componentPager = new PDFAdjustPageComponent(pdfIndexInfoComponent, mContext,  viewPager);
        componentPager.setPageList(bitmapList);
        componentPager.setThemeBean(pdfAdjustPanelComponent.themes.get(0));
        componentPager.initUI();

        // Panel changes are delivered to the pager component, which acts as the panel's listener.
        pdfAdjustPanelComponent.setListener(componentPager);

        // The page indicator is shown only when there are two or more pages.
        pdfIndexInfoComponent.setVisibility(bitmapList.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public String initRightText() {
        return getString(com.talranex.resources.R.string.str_sure);
    }

    @Override
    public void onHandleRightEvent() {
        super.onHandleRightEvent();
        showMessageDialog();
        getBitmap();
    }

    @AopAnnotation(keepName = "getBitmap$$9ca3e9e2f5ac9d3f34a49e49cfabd853$$AndroidAOP")
    public final void getBitmap$$9ca3e9e2f5ac9d3f34a49e49cfabd853$$AndroidAOP() {
        /**
         * 首先获取滤镜处理参数
         */

        int[] result = pdfAdjustPanelComponent.getImageProcessingResult();
        // The launch intent itself is reused as the result, so putExtra replaces its
        // pdf_bitmap_size with the processed page count.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putIntArray("image_file_filter", result);
        try {
            // getAfterImageProcess can throw InterruptedException, which the catch below rethrows
            // unchecked.
            List<Bitmap> list =  componentPager.getAfterImageProcess();
            intent.putExtra("pdf_bitmap_size", list.size());

            String cachePath = com.talranex.uitils.StorageUtils.getSDKRoot(mContext);
            String fileName;

            for (int i = 0 ; i < list.size() ; i++) {
                // Numbering starts at 1000, so page 0 becomes filter_process_1000.jpg and page 2
                // becomes filter_process_1002.jpg. Each is saved in the storage root directory.
                fileName = "filter_process_" + (i + 1000) + ".jpg";
                BitmapUtils.saveBitmapJPEG(list.get(i), fileName, cachePath);
                // Each path string is stored under the same pdf_bitmap_key index the page arrived
                // on. putExtras then replaces any incoming value under that key.
                bundle.putString("pdf_bitmap_key" + i, cachePath + fileName);
            }
            intent.putExtras(bundle);
            sentResult(intent);
        } catch (InterruptedException e) {
           throw new RuntimeException(e);
        }
    }

    // Woven entry point: runs the body above through the AOP join point
    @Delay(delay = 10, id = "getBitmap")
    @AopAnnotation(keepName = "getBitmap")
    private void getBitmap() {
        try {
            // Double-checked locking: the first caller builds and configures the join point under
            // the activity's lock and publishes it through the volatile field. Later calls skip
            // the lock.
            if (getBitmapJoinPoint == null) {
                synchronized (this) {
                    if (getBitmapJoinPoint == null) {
                        // Links the entry name getBitmap to its woven body, with no argument
                        // classes or parameter names. GetBitmapInvoker is what actually calls the
                        // body on this activity.
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_pdf_PDFAdjustActivity$Invokec32c0fc4a1ccd75b5d75845c9c98dd93",
                                PDFAdjustActivity.class, "getBitmap",
                                "getBitmap$$9ca3e9e2f5ac9d3f34a49e49cfabd853$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new GetBitmapInvoker(), false);
                        getBitmapJoinPoint = joinPoint;
                    }
                }
            }
            // getBitmap takes no arguments, so the join point is run with a null argument array.
            getBitmapJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            // Any throwable from the join point, checked or not, leaves this method unchanged
            // instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @AopAnnotation(keepName = "sentResult$$5208b059b5a6ab9777d8e47b4cf08a86$$AndroidAOP")
    public final void sentResult$$5208b059b5a6ab9777d8e47b4cf08a86$$AndroidAOP(Intent intent) {
        dismissMessageDialog();
        mContext.setResult(RESULT_OK, intent);
        finish();
    }

    // Woven entry point: runs the body above through the AOP join point
    @MainThread
    @AopAnnotation(keepName = "sentResult")
    private void sentResult(Intent intent) {
        try {
            if (sentResultJoinPoint == null) {
                synchronized (this) {
                    if (sentResultJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_pdf_PDFAdjustActivity$Invoke63a58a249886fe264476df852fd882d0",
                                PDFAdjustActivity.class, "sentResult",
                                "sentResult$$5208b059b5a6ab9777d8e47b4cf08a86$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        // The single argument class and name describe the woven body's one Intent
                        // parameter.
                        joinPoint.setArgClasses(new Class[]{Intent.class});
                        joinPoint.setParamNames(new String[]{"intent"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new SentResultInvoker(), false);
                        sentResultJoinPoint = joinPoint;
                    }
                }
            }
            // The intent is passed as the only element of the argument array.
            sentResultJoinPoint.joinPointExecute(new Object[]{intent}, null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_pdf_adjust);
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so this cast never fails and the original throwable propagates.
        // The declared RuntimeException return type exists only so callers can write throw, and no
        // value is ever returned.
        throw (T) thrown;
    }

}
