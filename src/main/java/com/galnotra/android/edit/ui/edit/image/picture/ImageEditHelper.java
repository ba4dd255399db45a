/*
 * Wires the picture-editing controls to the edit layout and applies crop results back to the
 * current picture. The tab bar either launches the crop screen or switches between the tab layout
 * and the adjust-value layout. The brightness and contrast seek bars forward each progress change
 * to a caller's listener and record an edit when a drag ends. When a crop succeeds,
 * CropResultHandler undoes the stored rotation on the result, resizes and repositions the checked
 * view, and replaces the bean's original photo. Every method is static or lives in a nested type,
 * so no state is kept between calls.
 */
package com.galnotra.android.edit.ui.edit.image.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.talranex.data.EditBitmapScaleOptions;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.crop.CropActivity;
import com.galnotra.android.edit.ui.crop.CropResultManager;
import com.galnotra.android.edit.ui.crop.CropImageListener;
import com.galnotra.android.edit.ui.utils.ImageEditor;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.widget.TabTopItem;
import com.galnotra.android.edit.ui.widget.TabTopLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import java.util.List;

import log.Logger;
import util.StringUtils2;

public class ImageEditHelper {



    public interface BrightnessChangeListener{
        void onBrightnessChanged(int progress, EditMainLayout editMainLayout,ViewParamsBean mParamsBean);
    }

    public interface ContrastChangeListener{
        void onContrastChanged(int progress, EditMainLayout mEditMainLayout, ViewParamsBean mParamsBean);
    }

    /**
     * 设置TabTopLayout监听事件
     * 索引2打开裁剪页面，索引1显示调节数值的布局，其他显示顶部标签布局
     */
    public static void setTabTopItemClickListener(TabTopLayout tabTopLayout, Context mContext, ViewParamsBean paramsBean, View mEditImageTabTopLayout, View mEditImageAdjustValueLayout, CropSuccessListener callback ,CropResultManager mCropResultManager, EditMainLayout mEditMainLayout){
        // Index 2 returns right after launching the crop screen, so neither layout's visibility
        // changes for that tab.
        tabTopLayout.setOnTabTopItemClickListener(new TabTopLayout.TabTopItemClickListener() {
            @Override
            public void onItemClick(TabTopItem tabTopItem, int index) {
                if(index== 2){
                    // The manager gets a handler bound to this bean, layout and callback before
                    // the activity is started.
                    mCropResultManager.setCropImageListenerManager(new CropResultHandler(mEditMainLayout, paramsBean,callback));
                    tabTopLayout.setCheckIndex(index);
                    Intent intent = new Intent(mContext, CropActivity.class);
                    // The extras carry the image path, rotation, contrast, brightness and image
                    // mode under fixed string keys.
                    intent.putExtra("image_file_crop", paramsBean.getContentText());
                    intent.putExtra("image_file_rotation_angle", paramsBean.getRotation());
                    intent.putExtra("image_file_crop_contrast", paramsBean.getContrast());
                    intent.putExtra("image_file_crop_brightness", paramsBean.getBrightness());
                    intent.putExtra("image_file_crop_image_mode", paramsBean.getImageMode());
                    mContext.startActivity(intent);
                    return;
                }else if(index== 1){
                    mEditImageTabTopLayout.setVisibility(View.GONE);
                    mEditImageAdjustValueLayout.setVisibility(View.VISIBLE);
                } else{
                    mEditImageTabTopLayout.setVisibility(View.VISIBLE);
                    mEditImageAdjustValueLayout.setVisibility(View.GONE);
                }
            }
        });
    }



    /**
     *  设置亮度监听事件
     * @param seekBarBright   亮度
     * @param listener  亮度修改时回调
     */
    public static void setBrightnessSeekBarListener(SeekBar seekBarBright,EditMainLayout mEditMainLayout, ViewParamsBean paramsBean,BrightnessChangeListener listener) {
        // setProgress also fires onProgressChanged, with fromUser false, so the step methods below
        // reach the listener too.
        seekBarBright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.d("亮度:"+progress,"对比度:"+paramsBean.getContrast(),"fromUser:"+fromUser);
                if(listener!=null){
                    listener.onBrightnessChanged(progress,mEditMainLayout,paramsBean);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // This runs once per drag, not per progress step, so a whole slide counts as a
                // single edit.
                mEditMainLayout.onOperationEdit();
            }
        });
    }

    /**
     * 设置对比度滑动事件
     *
     * @param seekBarContrast   对比度
     * @param listener  对比度修改时回调
     */
    public static void setContrastSeekBarListener(SeekBar seekBarContrast, EditMainLayout mEditMainLayout, ViewParamsBean paramsBean, ContrastChangeListener listener) {
        seekBarContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A null listener is allowed; the bar still moves and still records the edit when
                // the drag ends.
                if(listener!=null){
                    listener.onContrastChanged(progress,mEditMainLayout,paramsBean);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mEditMainLayout.onOperationEdit();
            }
        });
    }

    /**
     * 增加亮度（最大100）
     */
    public static void increaseBrightness(SeekBar sb_brightness) {
        // Steps by 1 and stops at 100: a bar at 99 becomes 100, and a bar at 100 stays there.
        if (sb_brightness.getProgress() < 100) {
            sb_brightness.setProgress(sb_brightness.getProgress() + 1);
        }
    }

    /**
     * 减少亮度（最小0）
     */
    public static void decreaseBrightness(SeekBar sb_brightness) {
        // Stops at 0, so a bar at 0 is left unchanged.
        if (sb_brightness.getProgress() > 0) {
            sb_brightness.setProgress(sb_brightness.getProgress() - 1);
        }
    }

    /**
     * 增加对比度（最大100）
     */
    public static void increaseContrast(SeekBar sb_contrast) {
        if (sb_contrast.getProgress() < 100) {
            sb_contrast.setProgress(sb_contrast.getProgress() + 1);
        }
    }

    /**
     * 减少对比度（最小0）
     */
    public static void decreaseContrast(SeekBar sb_contrast) {
        if (sb_contrast.getProgress() > 0) {
            sb_contrast.setProgress(sb_contrast.getProgress() - 1);
        }
    }

    /**
     *  创建调节色调的图层，路径为空时返回null
     */
    public static ImageEditor createToneLayer(String mContentText, ImageView mView, ViewParamsBean mParamsBean) {
        ImageEditor imageEditorBright=null;
        // An empty path returns null. A URL can only be edited through the bean's in-memory
        // original photo, so it also yields null when that photo is null. Any other text is passed
        // to ImageEditor as a path.
        if(StringUtils2.isEmpty(mContentText)){
            return null;
        }else{
            if(UrlUtils.isUrl(mContentText)){
                Bitmap bitmap=mParamsBean.getOriginalPhoto();
                if(bitmap!=null)
                    imageEditorBright=new ImageEditor(bitmap,mView);
            }else{
                imageEditorBright=new ImageEditor(mContentText,mView);
            }

        }
        return imageEditorBright;
    }

    /**
     * 根据裁剪图片路径进行处理layout
     */
    public static class CropResultHandler implements CropImageListener {

        public EditMainLayout editMainLayout;
        public ViewParamsBean paramsBean;
        public CropSuccessListener callback;
        public CropResultHandler(EditMainLayout mEditMainLayout, ViewParamsBean mParamsBean, CropSuccessListener callback1) {
            this.editMainLayout = mEditMainLayout;
            this.paramsBean = mParamsBean;
            this.callback = callback1;
        }

        //取消
        @Override
        public void onCancel() {
            Logger.d("onCancel");
        }

        //裁剪失败
        @Override
        public void onFailure() {
            Logger.d("onFailure");
        }


        //裁剪成功，
        @Override
        public void onSuccess(List<Bitmap> bitmapList,List<String> pathList, boolean isProcess) {
            Logger.d("onSuccess 裁剪图片完成","pathList:"+pathList.size()+"isProcess:"+isProcess+"原来旋转的角度:"+paramsBean.getRotation());
            // pathList must be non-null here, since its size is read for the log line above.
            Logger.d(pathList);
            applyCroppedResult(bitmapList,pathList,isProcess);
        }

        public final void applyCroppedResult(List<Bitmap> listBitmap,List<String> listPath, boolean isProcess) {

            // Index 0 holds the cropped image that is displayed. When isProcess is true, index 1
            // holds the processed full version, so both lists then need at least two entries.
            Bitmap mOriginalBitmap = listBitmap.get(0);
            String mContentText = listPath.get(0);
            Bitmap mFullBitmap = null;
            String mFullText = null;
            if(isProcess){
                mFullBitmap = listBitmap.get(1);
                mFullText = listPath.get(1);
            }
            // Scale options come from the unrotated crop. Their width and height may be swapped
            // below, but their x and y are used as they are.
            EditBitmapScaleOptions scaleOptions = editMainLayout.getBitmapIntoEditLayoutScaleOptions(mOriginalBitmap);
            float viewWidth = scaleOptions.getScaleWidth();
            float viewHeight = scaleOptions.getScaleHeight();
            // The handler does nothing unless a view is currently selected and its params are of
            // the Picture type.
            if (!editMainLayout.isNowView() || editMainLayout.getNowParams().getViewType() != Ribbon.Picture.getValue()) {
                return;
            }
            // From here on, writes go to the layout's current params. The rotation below is read
            // from the bean the handler was built with.
            ViewParamsBean paramsBean = editMainLayout.getNowParams();

            //原先的图片释放掉
            if (paramsBean.getOriginalPhoto() != null && !paramsBean.getOriginalPhoto().isRecycled()) {
                paramsBean.getOriginalPhoto().recycle();
            }
            int rotation = (int) this.paramsBean.getRotation();
            // The float rotation is truncated to int, and only exactly 90, 180 or 270 rotate. Any
            // other angle, such as 0 or 45, leaves the bitmaps and sizes untouched.
            switch (rotation) {
                case 90:
                case 270: {
                    // A quarter turn swaps the view size: 300×200 at rotation 90 becomes 200×300.
                    // The bitmap is then turned by 360−90 = 270, and by 90 for rotation 270.
                    float tempWidth = viewWidth;
                    viewWidth = viewHeight;
                    viewHeight = tempWidth;
                    mOriginalBitmap = BitmapRotateUtil.rotateBitmap(mOriginalBitmap, FloatMath.subtract(360.0F, (float) rotation));
                    if(isProcess){
                        mFullBitmap = BitmapRotateUtil.rotateBitmap(mFullBitmap, FloatMath.subtract(360.0F, (float) rotation));
                    }
                    break;
                }
                case 180: {
                    // A half turn keeps the size, and 360−180 = 180 turns the bitmap back.
                    mOriginalBitmap = BitmapRotateUtil.rotateBitmap(mOriginalBitmap, FloatMath.subtract(360.0F, (float) rotation));
                    if(isProcess){
                        mFullBitmap = BitmapRotateUtil.rotateBitmap(mFullBitmap, FloatMath.subtract(360.0F, (float) rotation));
                    }
                    break;
                }
                default:
            }
            // The stored path is the processed full image when there is one, otherwise the cropped
            // image.
            paramsBean.setContentText(isProcess?mFullText:mContentText);
            paramsBean.setWidth(viewWidth);
            paramsBean.setHeight(viewHeight);
            paramsBean.setNeedKeepAspectRatio(true);
            if (isProcess) {
                // The stored photo is a mutable copy, separate from the bitmap set on the view.
                // Recycling it on a later crop therefore leaves the displayed image intact.
                paramsBean.setOriginalPhoto(mFullBitmap.copy(mFullBitmap.getConfig(), true));
            } else {
                paramsBean.setOriginalPhoto(mOriginalBitmap.copy(mOriginalBitmap.getConfig(), true));
            }

            // The current view must be an ImageView; it always displays the cropped bitmap, even
            // when the stored photo is the processed one.
            ImageView imageView = (ImageView) editMainLayout.getNowView();
            imageView.setImageBitmap(mOriginalBitmap);
            // Both setters target the checked view index, using the possibly swapped size and the
            // unswapped scale offsets.
            editMainLayout.setViewWH(editMainLayout.getCheckViewIndex(), viewWidth, viewHeight);
            editMainLayout.setViewXY(editMainLayout.getCheckViewIndex(), scaleOptions.getScaleX(), scaleOptions.getScaleY());
            if(callback!=null){
                // The callback is optional and runs before the edit is recorded.
                callback.cropSuccess(paramsBean,imageView);
            }
            editMainLayout.onOperationEdit();
        }


    }

    /**
     * Notified with the updated params and image view once a crop has been applied to the current
     * picture.
     */
    public interface CropSuccessListener{
        void cropSuccess(ViewParamsBean paramsBean,ImageView mView);
    }
}
