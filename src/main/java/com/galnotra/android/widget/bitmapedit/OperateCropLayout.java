/*
 * Shows a row of aspect-ratio buttons above a separate crop view and turns the chosen crop box
 * into a cropped bitmap. Picking a ratio records its index and redraws the list so only that
 * button is selected. It then asks the crop view to fit a box of that ratio inside the main
 * image's bitmap rect. getBitmap reads the main image's view matrix and passes it through
 * OrientationUtils to build a second matrix. It maps the on-screen crop rect with that matrix and
 * cuts the resulting area out of the given bitmap.
 */
package com.galnotra.android.widget.bitmapedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.picture.BitmapOperateCropRatio;
import com.galnotra.android.edit.ui.crop.CropImageView;
import com.talranex.imageeditor.view.imagezoom.ImageViewTouch;
import com.talranex.resources.R;
import com.galnotra.android.edit.ui.view.NormalButton;

import java.util.ArrayList;

import util.OrientationUtils;

public class OperateCropLayout extends OperateBaseLayout{

    private RecyclerView mRatioRCV;
    private BaseQuickAdapter mRatioAdapter;
    private ArrayList<BitmapOperateCropRatio> mRatioList;
    private CropImageView mCropImageView;

    /**
     * Adapter position of the selected ratio; 0 is the entry with no fixed ratio at the head of
     * the list, so a new panel starts unconstrained.
     */
    private int mIndex = 0; //默认裁剪模式


    public OperateCropLayout(Context context, ImageViewTouch imageView, CropImageView cropImageView) {
        super(context, imageView);
        mCropImageView  = cropImageView;
        initView();
    }

    private void initRatioData(){
        mRatioList = new ArrayList<>();

        // Each ratio is width over height, and -1 marks no fixed ratio; for example "3:2" stores
        // 1.5 and "1:3" about 0.333.
        mRatioList.add(new BitmapOperateCropRatio(mContext.getString(R.string.str_none), -1f));
        mRatioList.add(new BitmapOperateCropRatio("1:1", 1f));
        mRatioList.add(new BitmapOperateCropRatio("1:2", 1/2f));
        mRatioList.add(new BitmapOperateCropRatio("1:3", 1/3f));
        mRatioList.add(new BitmapOperateCropRatio("2:1", 2f));
        mRatioList.add(new BitmapOperateCropRatio("2:3", 2/3f));
        mRatioList.add(new BitmapOperateCropRatio("3:1", 3f));
        mRatioList.add(new BitmapOperateCropRatio("3:2", 3/2f));
        mRatioList.add(new BitmapOperateCropRatio("3:4", 3/4f));
        mRatioList.add(new BitmapOperateCropRatio("4:3", 4/3f));

        mRatioAdapter = new BaseQuickAdapter<BitmapOperateCropRatio, BaseViewHolder>(com.talranex.app.common.R.layout.item_bitmap_operate_crop, mRatioList) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, BitmapOperateCropRatio item) {
                NormalButton btn = holder.getView(com.talranex.app.common.R.id.item_bitmap_operate_crop_btn);
                btn.setText(item.getText());
                // Selection is worked out from mIndex on every bind, so a button's state is only
                // correct after it is bound again.
                btn.setSelected(mIndex == getItemPosition(item));
            }
        };

        mRatioRCV.setAdapter(mRatioAdapter);

        mRatioAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                BitmapOperateCropRatio ratio = mRatioList.get(i);

                mIndex = i;
                // Rebinds all items so the old button loses its selected state and the new one
                // gains it.
                mRatioAdapter.notifyDataSetChanged();

                if(mMainImageView != null && mCropImageView != null){
                    mCropImageView.setRatioCropRect(mMainImageView.getBitmapRect(), ratio.getRatio());
                }
            }
        });
    }


    private void initView() {
        setWillNotDraw(false);
        View rootView = LayoutInflater.from(mContext).inflate(com.talranex.app.common.R.layout.view_bitmap_operate_crop, this);
        mRatioRCV = rootView.findViewById(com.talranex.app.common.R.id.vboc_ratio_rcv);

        // Must run after mRatioRCV is looked up, because it attaches the adapter to that list.
        initRatioData();
    }

    /**
     * 获取到裁剪后的Bitmap
     */
    public Bitmap getBitmap(Bitmap oldBitmap) {

        Matrix zoomMatrix = mMainImageView.getImageViewMatrix();

        // The rect is in the crop view's screen coordinates and is mapped in place below.
        RectF rectF = mCropImageView.getCropRect();

        float[] zoomMatrixValues = new float[9];

        zoomMatrix.getValues(zoomMatrixValues);

        OrientationUtils zoomOrientationUtils = new OrientationUtils(zoomMatrixValues);

        OrientationUtils inversZoomOrientationUtils = zoomOrientationUtils.inverseMatrix();

        Matrix inverseMatrix = new Matrix();

        // This matrix is applied to the crop rect, and the result is truncated to whole pixels: a
        // mapped rect of (10.6, 20.2, 110.9, 70.5) gives x 10, y 20, width 100, height 50. That
        // area must lie inside oldBitmap with a width and height of at least 1, or createBitmap
        // throws IllegalArgumentException.
        inverseMatrix.setValues(inversZoomOrientationUtils.getValues());

        //对裁剪的Rect使用变换矩阵进行变换
        inverseMatrix.mapRect(rectF);

        //根据原始的Bitmap生成一个裁剪后的Bitmap
        return Bitmap.createBitmap(oldBitmap, (int) rectF.left, (int) rectF.top, (int) rectF.width(), (int) rectF.height());

    }

    @Override
    public boolean hadOperate() {
        // Crop always counts as an edit, even when the box still covers the whole image.
        return true;
    }

}
