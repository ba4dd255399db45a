/*
 * Builds a selection frame around an edited element. The frame is a background box the size of the
 * element, with delete, rotate and drag icons at its corners, all sized by the inverse of the
 * parent's zoom. onParentScale must run before refresh or updateFormParamBean, because every
 * scaled size is multiplied by mReverseScale. setCheckViewWH computes the sizes and the
 * small-height flag that setCheckViewXY then reads, and updatePivot centres rotation on the box
 * once layout gives it a position. The lock state hides the delete and rotate icons, swaps the
 * drag icon for a lock and swallows their touches.
 */
package com.galnotra.android.edit.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talranex.app.common.R;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;

import app.click.NoDoubleClickListener;

import callback.DeleteListener;

public class DragLayout extends RelativeLayout {
    private static final String TAG = "DragLayout";
    private View mSourceView;
    private RelativeLayout mCheckLayout;
    private RelativeLayout mRootLayout;
    private LinearLayout mBgLayout;
    private ImageView mDeleteImage;
    private ImageView mRotateImage;
    private ImageView mDragImage;

    private ViewParamsBean mParamsBean;

    private DeleteListener onDeleteCallback;

    private OnTouchListener onTouchListener;          //拖动监听
    private OnTouchListener onRotateListener;     //旋转
    private int dip2px;

    private float mLayoutWidth;             //当前布局的宽度（包含点击边框的宽度）
    private float mLayoutHeight;            //当前布局的高度（包含点击边框的高度）

    private float mCheckLayoutWidth;        //点击布局的宽度
    private float mCheckLayoutHeight;       //点击布局的高度


    private float mReverseScale;            //父容器缩放率的倒数

    private boolean mIsSmallHeight = false;
    private float mDragImageWidth;          //预览View的拉动图标的宽度
    private float mDragImageSize;          //预览View的拉动图标的宽度
    private float mHalfDragImageWidth;      //预览View的拉动图标的半径
    private float mDragAndRotateMargin;     //低高度时，两个按钮在布局外面的距离
    private float mCheckMargin;             //点击控件与边框的间隔

    /**
     * When true, touches on the drag and rotate icons are consumed without reaching the listeners,
     * and the delete and rotate icons are hidden.
     */
    private boolean mIsLock;

    /**
     * Only builds the views. Sizes and position are not computed until refresh or
     * updateFormParamBean runs.
     */
    public DragLayout(Context context, View sourceView, ViewParamsBean paramsBean) {
        super(context);
        mSourceView = sourceView;
        mParamsBean = paramsBean;
        mIsLock = paramsBean.isLock();
        init();
    }

    /**
     * Lock takes priority over VIP styling. A locked frame gets the gray background and the lock
     * icon whatever isVip says, and its delete and rotate icons are hidden. When unlocked, barcode
     * elements still never show the rotate icon.
     */
    private void changeStyleWithVipStatus() {
        if (mIsLock) {
            mBgLayout.setBackgroundResource(R.drawable.bg_edit_check_gray);
            mDragImage.setImageResource(com.talranex.resources.R.mipmap.ic_lock);
            mDeleteImage.setVisibility(View.GONE);
            mRotateImage.setVisibility(View.GONE);
        } else {
            mDeleteImage.setVisibility(View.VISIBLE);
            mRotateImage.setVisibility(View.VISIBLE);
            if (null != mParamsBean && mParamsBean.isVip()) {
                mBgLayout.setBackgroundResource(R.drawable.bg_edit_check_vip);
                mDragImage.setImageResource(com.talranex.resources.R.mipmap.ic_drag_vip);
                mDeleteImage.setImageResource(com.talranex.resources.R.mipmap.ic_delete_vip);
                mRotateImage.setImageResource(com.talranex.resources.R.mipmap.ic_rotate_vip);
            } else {
                mBgLayout.setBackgroundResource(R.drawable.bg_edit_check);
                mDragImage.setImageResource(com.talranex.resources.R.mipmap.ic_drag);
                mDeleteImage.setImageResource(com.talranex.resources.R.mipmap.ic_delete);
                mRotateImage.setImageResource(com.talranex.resources.R.mipmap.ic_rotate);
            }
            if (null != mParamsBean && mParamsBean.isViewTypeBarcode()) {
                mRotateImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化，布局创建的时候，就只创建一个默认的
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // Clipping is turned off here and on the inner layouts so that icons placed partly outside
        // a box are still drawn.
        setClipChildren(false);
        setClipToPadding(false);

        // The three base sizes are multiples of dip2px. If it is 3, the icon size is 84, the
        // small-height margin is 12 and the check margin is 39, before any inverse-scale factor is
        // applied.
        dip2px = DensityUtils.dp2px(1.0f);
        mDragImageSize = FloatMath.multiply(28.0f, dip2px);
        mDragAndRotateMargin = FloatMath.multiply(4.0f, dip2px);
        mCheckMargin = FloatMath.multiply(13.0f, dip2px);

        // The layout is inflated without attaching it and then added explicitly, so the
        // findViewById calls below search the new child tree.
        mCheckLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_now_check, this, false);
        mCheckLayout.setClipChildren(false);
        mCheckLayout.setClipToPadding(false);
        addView(mCheckLayout);
        mRootLayout = findViewById(R.id.layout_drag_root);
        mBgLayout = findViewById(R.id.layout_check_bg);
        mDeleteImage = findViewById(R.id.layout_delete_image);
        mRotateImage = findViewById(R.id.layout_rotate_image);
        mDragImage = findViewById(R.id.layout_drag_image);
        mDeleteImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (null != onDeleteCallback) {
                    onDeleteCallback.onDelete();
                }
            }
        });
        // Both icon listeners return true, so every touch is consumed even when the frame is
        // locked or no listener is set. Touches on the icons therefore never fall through to the
        // views underneath.
        mRotateImage.setOnTouchListener((v, event) -> {
            if (!mIsLock) {
                if (null != onRotateListener) {
                    onRotateListener.onTouch(v, event);
                }
            }
            return true;
        });
        mDragImage.setOnTouchListener((v, event) -> {
            if (!mIsLock) {
                if (null != onTouchListener) {
                    onTouchListener.onTouch(v, event);
                }
            }
            return true;
        });
        mRootLayout.setClipChildren(false);
        mRootLayout.setClipToPadding(false);
        mBgLayout.setClipChildren(false);
        mBgLayout.setClipToPadding(false);
        changeStyleWithVipStatus();
        // The pivot depends on where layout places the background box, so it is recomputed only
        // when this view's bounds actually change.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom) {
                    return;
                }
                updatePivot();
            }
        });
    }


    public float getDragImageWidth() {
        return mDragImageWidth;
    }

    /**
     * 需要注意的是，两次放回去的值不一样
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children normally. The measured size is then replaced by the computed
        // frame size, and the three icons are measured again against the incoming specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int) mLayoutWidth, (int) mLayoutHeight);
        //下面的还是放回去原始的值，这样才不会出现问题
        measureChild(mDeleteImage, widthMeasureSpec, heightMeasureSpec);
        measureChild(mRotateImage, widthMeasureSpec, heightMeasureSpec);
        measureChild(mDragImage, widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Worked example: icon size 84 and parent scale 2 give mReverseScale 0.5, an icon width of 42
     * and a half width of 21. For a 300x30 element the layout is 342 wide and 72 high. Because 30
     * < 42 + 12, the frame counts as small height and the layout height grows to 72 + 21 + 12 =
     * 105.
     */
    private void setCheckViewWH() {
        //原始宽度*相反数，就是文本真实的宽度
        mHalfDragImageWidth = FloatMath.divide(mDragImageWidth = FloatMath.multiply(mDragImageSize, mReverseScale), 2.0f);
        mCheckLayoutWidth = mParamsBean.getWidth();
        mCheckLayoutHeight = mParamsBean.getHeight();
        mLayoutWidth = FloatMath.add(mCheckLayoutWidth, mDragImageWidth);
        mLayoutHeight = FloatMath.add(mCheckLayoutHeight, mDragImageWidth);
        if (mCheckLayoutHeight < mDragImageWidth + mDragAndRotateMargin) {
            //当前高度太低
            mIsSmallHeight = true;
        } else {
            mIsSmallHeight = false;
        }
        if (mIsSmallHeight) {
            //需要加一个高度
            mLayoutHeight += mHalfDragImageWidth;
            mLayoutHeight += mDragAndRotateMargin;
        }
        ViewGroup.LayoutParams deleteParams = mDeleteImage.getLayoutParams();
        deleteParams.width = (int) mDragImageWidth;
        deleteParams.height = (int) mDragImageWidth;
        mDeleteImage.setLayoutParams(deleteParams);
        deleteParams = mRotateImage.getLayoutParams();
        deleteParams.width = (int) mDragImageWidth;
        deleteParams.height = (int) mDragImageWidth;
        mRotateImage.setLayoutParams(deleteParams);
        deleteParams = mDragImage.getLayoutParams();
        deleteParams.width = (int) mDragImageWidth;
        deleteParams.height = (int) mDragImageWidth;
        mDragImage.setLayoutParams(deleteParams);
        // Choice state, or default text with arc orientation, hides all three icons. Otherwise the
        // lock and barcode rules are the same as in changeStyleWithVipStatus.
        if (mParamsBean.isChoice()
                || (mParamsBean.isViewTypeTextWithDefault() && mParamsBean.isOrientationArc())) {
            mDeleteImage.setVisibility(View.GONE);
            mRotateImage.setVisibility(View.GONE);
            mDragImage.setVisibility(View.GONE);
        } else {
            if (mIsLock) {
                mDeleteImage.setVisibility(View.GONE);
                mRotateImage.setVisibility(View.GONE);
            } else {
                mDeleteImage.setVisibility(View.VISIBLE);
                mRotateImage.setVisibility(View.VISIBLE);
            }
            mDragImage.setVisibility(View.VISIBLE);
            if (mParamsBean.isViewTypeBarcode()) {
                mRotateImage.setVisibility(View.GONE);
            }
        }
        // Continuing the example, margin = 39 * 0.5 = 19.5, cast to 19. For small height the top
        // margin is 21 + 12 + 19.5 = 52.5, cast to 52, which moves the box down below the space
        // added for the icons.
        float margin = FloatMath.multiply(mCheckMargin, mReverseScale);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mBgLayout.getLayoutParams();
        layoutParams.width = (int) mCheckLayoutWidth;
        layoutParams.height = (int) mCheckLayoutHeight;
        // 低高度时，按钮放在布局上方，只加大上边距
        float topMargin = margin;
        if (mIsSmallHeight) {
            topMargin = mHalfDragImageWidth + mDragAndRotateMargin + margin;
        }
        layoutParams.setMargins((int) margin, (int) topMargin, (int) margin, (int) margin);
        mBgLayout.setLayoutParams(layoutParams);
        // 注意预览View绘制默认是左上角开始的，所以下面的宽度应该包含旋转，删除两个图标需要的空间
        ViewGroup.LayoutParams deleteLayoutParams = getLayoutParams();
        deleteLayoutParams.width = (int) mLayoutWidth;
        deleteLayoutParams.height = (int) mLayoutHeight;
        setLayoutParams(deleteLayoutParams);
        mRootLayout.setLayoutParams(deleteLayoutParams);
    }

    /**
     * temp is half the scaled icon size, 42 / 2 = 21 in the example. An element at (100, 200) puts
     * the frame at (79, 179), or at y 146 when the frame is small height (21 + 12 less).
     */
    private void setCheckViewXY() {
        float temp = FloatMath.divide(FloatMath.multiply(mDragImageSize, mReverseScale), 2.0f, 2);
        float x = mParamsBean.getX() - temp;
        float y = mParamsBean.getY() - temp;
        if (mIsSmallHeight) {
            y -= (mHalfDragImageWidth + mDragAndRotateMargin);
        }
        setX(x);
        setY(y);
    }

    /**
     * Until this is called, mReverseScale stays 0 and every scaled size comes out as 0. Scale 2
     * gives 0.5, so a 42 px icon inside a parent zoomed by 2 is still drawn 84 px on screen.
     */
    public void onParentScale(float scale) {
        mReverseScale = FloatMath.divide(1f, scale);
    }

    /**
     * The order matters: setCheckViewXY reads mIsSmallHeight and mHalfDragImageWidth, which
     * setCheckViewWH sets first.
     */
    public void refresh() {
        setCheckViewWH();
        setCheckViewXY();
        updatePivot();
    }

    /**
     * The pivot is the centre of the background box in this view's coordinates, so rotation turns
     * the frame about the element and not about the extra icon space. Before the first layout,
     * width and height are 0 and the pivot sits at the box's top-left corner.
     */
    private void updatePivot() {
        float x = mBgLayout.getX();
        float y = mBgLayout.getY();
        int width = mBgLayout.getWidth();
        int height = mBgLayout.getHeight();
        setPivotX(x + width / 2f);
        setPivotY(y + height / 2f);
    }

    /**
     * Only restyles the frame. The next setCheckViewWH may set icon visibility again, and it also
     * applies the choice and arc rules.
     */
    public void setLock(boolean lock) {
        this.mIsLock = lock;
        changeStyleWithVipStatus();
    }

    public void setOnDeleteListener(DeleteListener callBack) {
        this.onDeleteCallback = callBack;
    }

    public void setOnDragListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public void setOnRotateListener(OnTouchListener onTouchListener) {
        this.onRotateListener = onTouchListener;
    }

    /**
     * Replaces the bean, then reapplies lock style, rotation, size and position in that order. The
     * rotation set here turns about the pivot that updatePivot sets at the end.
     */
    public void updateFormParamBean(ViewParamsBean tParamsBean) {
        mParamsBean = tParamsBean;
        setLock(tParamsBean.isLock());
        setRotation(mParamsBean.getRotation());
        //直接更新所有的
        setCheckViewWH();
        setCheckViewXY();
        invalidate();
        updatePivot();
    }
}
