/*
 * Hosts a picture editor where a bottom list of edit types opens one tool at a time over a shared
 * main image view, and the complete button turns that tool's result into a new main bitmap.
 * Picking an item stores mOperateType, flips the top bar, hides the list and puts the tool's
 * control layout into the child container; closing or going back reverses these steps and returns
 * the type to OPERATE_NONE. Every confirmed result passes through changeMainBitmap, which hands
 * the old and new bitmaps to the undo/redo controller and counts the operation, while undo and
 * redo feed bitmaps back through the same method without recording them. The first bitmap arrives
 * asynchronously from the image loader, so mMainBitmap stays null until that callback fires.
 */
package com.galnotra.android.edit.ui.picture;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.picture.BitmapOperateType;
import com.galnotra.android.edit.ui.crop.CropImageView;
import com.talranex.imageeditor.view.CustomPaintView;
import com.talranex.imageeditor.view.RotateImageView;
import com.talranex.imageeditor.view.StickerView;
import com.talranex.imageeditor.view.TextStickerView;
import com.talranex.imageeditor.view.imagezoom.ImageViewTouch;
import com.talranex.imageeditor.view.imagezoom.ImageViewTouchBase;
import com.galnotra.android.edit.ui.bean.filter.view.GPUImageView;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.view.NormalButton;
import com.galnotra.android.widget.bitmapedit.OperateCropLayout;
import com.galnotra.android.widget.bitmapedit.OperateGraffitiLayout;
import com.galnotra.android.widget.bitmapedit.OperateRotateLayout;
import com.galnotra.android.widget.bitmapedit.OperateTextLayout;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;

import undoredo.UndoRedoController;

/**
 * @description: 图像编辑功能主页面
 **/
public class BitmapEditActivity extends BaseActivity implements View.OnClickListener {

    //顶部滚动View（标题，撤销重做按钮）
    private ViewFlipper mTopFlipper;
    //撤销
    private NormalButton mUndoBtn;
    //重做
    private NormalButton mRedoBtn;
    //标题
    private TextView mOperateTitleTv;
    //操作列表布局
    private LinearLayout mOperateListLayout;
    //操作列表
    private RecyclerView mOperateRCV;
    //操作子布局
    private LinearLayout mOperateChildLayout;
    //操作子布局容器
    private FrameLayout mOperateChildContainer;
    //主显示布局
    private ImageViewTouch mMainImageView;
    //贴纸操作
    private StickerView mStickerImageView;
    //文字操作
    private TextStickerView mTextStickerImageView;
    //裁剪布局
    private CropImageView mCropImageView;
    //旋转布局
    private RotateImageView mRotateImageView;
    //涂鸦画板
    private CustomPaintView mCustomImageView;
    //滤镜imageView
    private GPUImageView mFilterImageView;

    /**
     * Control layouts for the tools, each built anew whenever its tool is opened and read by
     * onComplete to produce the edited bitmap; each stays null until its tool is first chosen.
     */
    private OperateGraffitiLayout mOperateGraffitiLayout;
    private OperateCropLayout mOperateCropLayout;
    private OperateRotateLayout mOperateRotateLayout;
    private OperateTextLayout mOperateTextLayout;

    //底部操作列表
    private BaseQuickAdapter mOperateAdapter;
    //底部操作数据
    private ArrayList<BitmapOperateType> mOperateDataList;
    //当前编辑操作类型
    private BitmapOperateType mOperateType = BitmapOperateType.OPERATE_NONE;
    //当前bitmap
    private Bitmap mMainBitmap;
    //当前bitmap的路径
    private String mFilePath;

    //撤销重做控制器
    private UndoRedoController mRedoUndoController;

    //操作次数
    protected int mOpTimes = 0;
    //是否已保存
    protected boolean isBeenSaved = false;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_edit_bitmap;
    }

    /**
     * Views are bound before initData because it builds the undo controller on the two buttons and
     * the adapter on mOperateRCV, and initListener must follow initData since it sets a listener
     * on mOperateAdapter, which is null before then.
     */
    @Override
    public void initView() {
        mTopFlipper = findViewById(R.id.act_edite_bitmap_top_flipper);
        mUndoBtn = findViewById(R.id.act_edite_bitmap_revoke_btn);
        mRedoBtn = findViewById(R.id.act_edite_bitmap_recover_btn);

        mOperateTitleTv = findViewById(R.id.act_edite_bitmap_operate_title_tv);

        mOperateListLayout = findViewById(R.id.act_edite_bitmap_operate_list_layout);
        mOperateRCV = findViewById(R.id.act_edite_bitmap_operate_rcv);

        mOperateChildLayout = findViewById(R.id.act_edite_bitmap_operate_child_layout);
        mOperateChildContainer = findViewById(R.id.act_edite_bitmap_operate_child_container);

        mMainImageView = findViewById(R.id.act_edite_bitmap_main_view);
        mStickerImageView = findViewById(R.id.act_edite_bitmap_sticker_view);
        mCropImageView = findViewById(R.id.act_edite_bitmap_crop_view);
        mRotateImageView = findViewById(R.id.act_edite_bitmap_rotate_view);
        mTextStickerImageView = findViewById(R.id.act_edite_bitmap_text_view);
        mCustomImageView = findViewById(R.id.act_edite_bitmap_custom_view);
        mFilterImageView = findViewById(R.id.act_edite_bitmap_filter_view);

        // Both directions share one pair of animations, so showNext and showPrevious swap the top
        // bar's children with the same motion.
        mTopFlipper.setInAnimation(mContext, R.anim.slide_in_bottom);
        mTopFlipper.setOutAnimation(mContext, R.anim.slide_out_bottom);

        initData();
        initListener();
    }

    private void initData() {

        // Undo and redo hand back a stored bitmap; passing false keeps that restore from being
        // pushed as a new command or raising mOpTimes.
        mRedoUndoController = new UndoRedoController(mUndoBtn, mRedoBtn, new UndoRedoController.OnBitmapChangeListener() {
            @Override
            public void changeBitmap(Bitmap resultBitmap) {
                changeMainBitmap(resultBitmap,false);
            }
        });
        mFilePath = "/storage/emulated/0/Android/data/com.acme.printer/cache/CacheMatissePath/调试Acme_405_20250828134115456000.jpg";

        // initOperateData creates mOperateAdapter, which initListener needs right after this
        // method returns.
        initOperateData();
        initBitmap();
    }

    //初始化bitmap数据
    private void initBitmap(){
        // The file loads asynchronously; the bitmap is applied with false so the initial image is
        // not an undoable step and mOpTimes stays 0.
        ImageLoaderUtils.loadBitmapFromPath(mContext, mFilePath, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                changeMainBitmap(resource,false);
            }
        });
    }

    private void initListener() {
        findViewById(R.id.act_edite_bitmap_back_img).setOnClickListener(this);
        findViewById(R.id.act_edite_bitmap_close_img).setOnClickListener(this);
        findViewById(R.id.act_edite_bitmap_sure_img).setOnClickListener(this);
        findViewById(R.id.act_edite_bitmap_complete_img).setOnClickListener(this);

        mOperateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes mOperateDataList directly, which matches because the adapter
                // was built over that same list.
                BitmapOperateType bitmapOperateType = mOperateDataList.get(position);
                handleOperate(bitmapOperateType);
                mOperateTitleTv.setText(bitmapOperateType.getOperateName());
            }
        });
    }

    private void initOperateData(){
        // The order of these adds sets the order of the buttons in the bottom list; convert takes
        // each button's label and icon from the enum constant.
        mOperateDataList = new ArrayList<>();
        mOperateDataList.add(BitmapOperateType.OPERATE_GRAFFITI);
        mOperateDataList.add(BitmapOperateType.OPERATE_LOGO);
        mOperateDataList.add(BitmapOperateType.OPERATE_FRAME);
        mOperateDataList.add(BitmapOperateType.OPERATE_TEXT);
        mOperateDataList.add(BitmapOperateType.OPERATE_CROP);
        mOperateDataList.add(BitmapOperateType.OPERATE_ROTATE);
        mOperateDataList.add(BitmapOperateType.OPERATE_ADJUSTMENT);
        mOperateDataList.add(BitmapOperateType.OPERATE_FILTER);

        mOperateAdapter = new BaseQuickAdapter<BitmapOperateType, BaseViewHolder>(R.layout.item_bitmap_operate,mOperateDataList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, BitmapOperateType bitmapOperateType) {
                NormalButton normalButton = baseViewHolder.getView(R.id.item_bitmap_operate_btn);
                normalButton.setText(bitmapOperateType.getOperateName());
                normalButton.setIconResource(bitmapOperateType.getOperateResId());
            }
        };

        mOperateRCV.setAdapter(mOperateAdapter);
    }

    @Override
    public void onClick(View v) {
        // Close discards the open tool, complete applies it, and back defers to onHandleBackEvent.
        int id = v.getId();
        if(id == R.id.act_edite_bitmap_back_img){
            onHandleBackEvent();
        }else if(id == R.id.act_edite_bitmap_close_img){
            cancelOperate();
        }else if(id == R.id.act_edite_bitmap_sure_img){
        }else if(id == R.id.act_edite_bitmap_complete_img){
            onComplete();
        }


    }

    @Override
    public void onHandleBackEvent() {
        // Back first leaves an open tool, for example hiding the crop overlay and showing the list
        // again, and finishes the activity only when no tool is open, so two presses are needed to
        // leave from inside a tool.
        if(mOperateType != BitmapOperateType.OPERATE_NONE){
            cancelOperate();
        }else{
            finish();
        }
    }

    //操作分流
    private void handleOperate(BitmapOperateType operateBean){
        // The type is stored first so that cancelOperate and onComplete later know which tool to
        // tear down or apply; types whose handlers are empty still switch the bars and hide the
        // list.
        mOperateType = operateBean;
        onOperateNormal();
        if(mOperateType == BitmapOperateType.OPERATE_GRAFFITI){
            //涂鸦功能
            onOperateGraffiti();
        }else if(mOperateType == BitmapOperateType.OPERATE_LOGO){
            //Logo功能
            onOperateLogo();
        }else if(mOperateType == BitmapOperateType.OPERATE_FRAME){
            //边框功能
            onOperateFrame();
        }else if(mOperateType == BitmapOperateType.OPERATE_TEXT){
            //文字功能
            onOperateText();
        }else if(mOperateType == BitmapOperateType.OPERATE_CROP){
            //剪切功能
            onOperateCrop();
        }else if(mOperateType == BitmapOperateType.OPERATE_ROTATE){
            //旋转功能
            onOperateRotate();
        }else if(mOperateType == BitmapOperateType.OPERATE_ADJUSTMENT){
            //参数调整
            onOperateAdjustment();
        }else if(mOperateType == BitmapOperateType.OPERATE_FILTER){
            //滤镜
            onOperateFilter();
        }

    }

    //通用处理
    private void onOperateNormal(){
        // The current bitmap is set again and fitted to the screen so each tool starts from an
        // unzoomed view, and the rect that crop and rotate read from getBitmapRect matches the
        // fitted image; this showNext is matched by showPrevious in cancelOperate.
        mMainImageView.setImageBitmap(mMainBitmap);
        mMainImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        mTopFlipper.showNext();

        mOperateListLayout.setVisibility(View.INVISIBLE);
        mOperateChildLayout.setVisibility(View.VISIBLE);
    }

    //涂鸦
    private void onOperateGraffiti(){
        mCustomImageView.setVisibility(View.VISIBLE);
        // A fresh control layout is built on each entry, while the paint view is shared and is
        // cleared in onComplete after its strokes are merged.
        mOperateGraffitiLayout = new OperateGraffitiLayout(mContext,mMainImageView,mCustomImageView);
        addChildOperateLayout(mOperateGraffitiLayout);
    }

    //Logo
    private void onOperateLogo(){

    }

    //边框
    private void onOperateFrame(){

    }

    //文字
    private void onOperateText(){
        mTextStickerImageView.setVisibility(View.VISIBLE);
        // The text sticker view is shared across sessions; cancelOperate clears its text and
        // resets it so a later session starts empty.
        mOperateTextLayout = new OperateTextLayout(mContext,mMainImageView,mTextStickerImageView);
        addChildOperateLayout(mOperateTextLayout);
    }

    //裁剪
    private void onOperateCrop(){
        mCropImageView.setVisibility(View.VISIBLE);
        // Zoom is turned off while cropping so the image stays put under the crop frame;
        // cancelOperate turns it back on.
        mMainImageView.setScaleEnabled(false);
        // Posting defers reading the bitmap rectangle until after the view's pending layout pass,
        // so the crop frame starts on the image's on-screen bounds.
        mMainImageView.post(new Runnable() {
            @Override
            public void run() {
                RectF rectF = mMainImageView.getBitmapRect();
                mCropImageView.setCropRect(rectF);
            }
        });
        mOperateCropLayout = new OperateCropLayout(mContext,mMainImageView,mCropImageView);
        addChildOperateLayout(mOperateCropLayout);
    }

    //旋转
    private void onOperateRotate(){
        // The main view is hidden and the rotate view draws the bitmap itself at the main view's
        // current bitmap rectangle; reset clears any angle kept from an earlier rotate session.
        mMainImageView.setVisibility(View.GONE);
        mRotateImageView.addBit(mMainBitmap,mMainImageView.getBitmapRect());
        mRotateImageView.reset();
        mRotateImageView.setVisibility(View.VISIBLE);
        mOperateRotateLayout = new OperateRotateLayout(mContext,mMainImageView,mRotateImageView);
        addChildOperateLayout(mOperateRotateLayout);
    }

    //调节
    private void onOperateAdjustment(){

    }

    //滤镜
    private void onOperateFilter(){

    }

    //放弃更改
    private void cancelOperate(){
        // Runs both to discard a tool and, from onComplete, after the result is applied, so it
        // only restores views and never changes mMainBitmap.
        if(mOperateType == BitmapOperateType.OPERATE_GRAFFITI){
            mCustomImageView.setVisibility(View.GONE);
        }else if(mOperateType == BitmapOperateType.OPERATE_LOGO){
            //Logo功能
        }else if(mOperateType == BitmapOperateType.OPERATE_FRAME){
            //边框功能
        }else if(mOperateType == BitmapOperateType.OPERATE_TEXT){
            //文字功能
            mTextStickerImageView.setVisibility(View.GONE);
            mTextStickerImageView.clearTextContent();
            mTextStickerImageView.resetView();
        }else if(mOperateType == BitmapOperateType.OPERATE_CROP){
            //剪切功能
            mCropImageView.setVisibility(View.GONE);
            // The crop frame is put back over the whole displayed image so the next crop session
            // starts from the full bounds.
            mCropImageView.setCropRect(mMainImageView.getBitmapRect());
            mCropImageView.setRatioCropRect(mMainImageView.getBitmapRect(),-1);
            mMainImageView.setScaleEnabled(true);
        }else if(mOperateType == BitmapOperateType.OPERATE_ROTATE){
            //旋转功能
            mRotateImageView.setVisibility(View.GONE);
        }else if(mOperateType == BitmapOperateType.OPERATE_ADJUSTMENT){
            //参数调整
        }else if(mOperateType == BitmapOperateType.OPERATE_FILTER){
            //滤镜
        }

        // Restores the main view hidden by the rotate tool and returns the top bar and bottom list
        // to their idle state.
        mMainImageView.setVisibility(View.VISIBLE);
        mTopFlipper.showPrevious();

        mOperateListLayout.setVisibility(View.VISIBLE);
        mOperateChildLayout.setVisibility(View.GONE);

        // Going back to OPERATE_NONE is what lets the next back press finish the activity.
        mOperateType = BitmapOperateType.OPERATE_NONE;
    }

    private void addChildOperateLayout(View childView){
        // Only one tool's controls sit in the container at a time; the previous layout is removed
        // before the new one is added.
        mOperateChildContainer.removeAllViews();
        mOperateChildContainer.addView(childView);
    }

    //完成操作
    private void onComplete(){
        // Each handled branch asks the tool layout to build a new bitmap from the current one,
        // makes it the main bitmap with an undo step, then closes the tool; types with empty
        // branches leave the tool open.
        if(mOperateType == BitmapOperateType.OPERATE_GRAFFITI){
            //更改涂鸦功能
            if(null != mOperateGraffitiLayout){
                Bitmap newBitmap = mOperateGraffitiLayout.getBitmap(getMainBitmap());
                // The shared paint view is cleared only after its strokes are merged into
                // newBitmap, so the next graffiti session starts blank.
                mCustomImageView.reset();
                changeMainBitmap(newBitmap,true);
                cancelOperate();
            }
        }else if(mOperateType == BitmapOperateType.OPERATE_LOGO){
            //Logo功能
        }else if(mOperateType == BitmapOperateType.OPERATE_FRAME){
            //边框功能
        }else if(mOperateType == BitmapOperateType.OPERATE_TEXT){
            //文字功能
            if(null != mOperateTextLayout){
                Bitmap newBitmap = mOperateTextLayout.getBitmap(getMainBitmap());
                changeMainBitmap(newBitmap,true);
                cancelOperate();
            }
        }else if(mOperateType == BitmapOperateType.OPERATE_CROP){
            //剪切功能
            if(null != mOperateCropLayout){
                Bitmap newBitmap = mOperateCropLayout.getBitmap(getMainBitmap());
                changeMainBitmap(newBitmap,true);
                cancelOperate();
            }
        }else if(mOperateType == BitmapOperateType.OPERATE_ROTATE){
            //旋转功能
            if(null != mOperateRotateLayout && mOperateRotateLayout.hadOperate()){
                Bitmap newBitmap = mOperateRotateLayout.getBitmap(getMainBitmap());
                changeMainBitmap(newBitmap,true);
                cancelOperate();
            }else{
                cancelOperate();
            }

        }else if(mOperateType == BitmapOperateType.OPERATE_ADJUSTMENT){
            //参数调整
        }else if(mOperateType == BitmapOperateType.OPERATE_FILTER){
            //滤镜
        }
    }

    private void changeMainBitmap(Bitmap newMainBitmap,boolean needAddCmd){
        // Null results and the instance already shown are ignored, so a tool that returns the
        // unchanged bitmap adds no undo step and does not raise mOpTimes.
        if(null == newMainBitmap) return;
        if(null != mMainBitmap && mMainBitmap == newMainBitmap) return;
        // The controller gets the old bitmap before mMainBitmap is replaced, keeping it available
        // for undo; after one confirmed crop, mOpTimes is 1 and isBeenSaved is false.
        if(needAddCmd){
            mRedoUndoController.switchMainBit(mMainBitmap, newMainBitmap);
            increaseOpTimes();
        }
        mMainBitmap = newMainBitmap;
        // Fitting to the screen again shows each new or restored bitmap whole, since a crop or
        // rotation can change its size.
        mMainImageView.setImageBitmap(mMainBitmap);
        mMainImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    }


    private Bitmap getMainBitmap(){
        return mMainBitmap;
    }

    /***
     * 是否可以直接Exit
     * true:
     *          ①未做任何编辑
     *          ②编辑已全部保存
     * false:未全部保存
     * @return 是否可以直接退出
     */
    private boolean canAutoExit() {
        // True when no operation has been counted or the last count was followed by a save; for
        // example mOpTimes 2 with isBeenSaved false gives false, and mOpTimes 0 gives true
        // whatever the flag.
        return isBeenSaved || 0 == mOpTimes;
    }

    /***
     * 标志-已经成功保存
     */
    private void resetOpTimes() {
        // Only the saved flag is set and mOpTimes keeps its value, so canAutoExit stays true just
        // until increaseOpTimes clears the flag again.
        isBeenSaved = true;
    }

    private void increaseOpTimes() {
        // Each recorded change both counts and marks the image unsaved, so one more edit after a
        // save makes canAutoExit false again.
        mOpTimes++;
        isBeenSaved = false;
    }
}
