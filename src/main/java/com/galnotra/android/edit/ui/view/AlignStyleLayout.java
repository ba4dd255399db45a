/*
 * A menu bar of alignment and nudge buttons that inflates a layout into itself and forwards each
 * click to an AlignListener. Six buttons call the listener's align methods. Four move buttons call
 * setALLViewXY with a step of DensityUtils.dp2px(1.0F) on one axis and 0 on the other, negated for
 * left and up. The listener is set later through setCallBack, so clicks before that, or while it
 * is null, do nothing. The layout defaults to menu_bar_item_location and is replaced only through
 * the four-argument constructor.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.talranex.uitils.DensityUtils;

import callback.AlignListener;

/**
 * 描述：对齐与移动操作布局
 **/
public class AlignStyleLayout extends LinearLayout {

    private final Context mContext;
    protected View root;
    private AlignListener mCallBack;
    /**
     * initView reads this value, so the four-argument constructor assigns it before inflating.
     * Whatever layout is used must contain all ten button ids, because each findViewById result is
     * used without a null check.
     */
    private int layoutId  = R.layout.menu_bar_item_location;

    public AlignStyleLayout(Context context) {
        // Both shorter constructors delegate down to the three-argument one, which keeps the
        // default layout.
        this(context, null);
    }

    public AlignStyleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignStyleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
    public AlignStyleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int layoutId) {
        super(context, attrs, defStyleAttr);
        // The custom layout id must be set before initView inflates the layout.
        this.layoutId = layoutId;
        mContext = context;
        initView();
    }
    private void initView() {
        // ViewGroups skip onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
        // Inflating with this as the parent attaches the layout's views to this LinearLayout, and
        // the returned root is this view itself.
        root = LayoutInflater.from(mContext).inflate(layoutId, this);
        //往左对齐
        root.findViewById(R.id.alignLeft).setOnClickListener(view ->
        {
            // Every handler reads mCallBack when the click happens, so a listener set after
            // construction is still used.
            if (mCallBack != null)
                mCallBack.alignLeft();
        });
        //水平居中
        root.findViewById(R.id.centerHorizontal).setOnClickListener(view ->
        {
            if (mCallBack != null)
                mCallBack.alignHorizontalCenter();
        });
        //往右对齐
        root.findViewById(R.id.alignRight).setOnClickListener(view ->
        {
            if (mCallBack != null)
                mCallBack.alignRight();
        });
        //往上对齐
        root.findViewById(R.id.alignTop).setOnClickListener(view ->
        {
            if (mCallBack != null)
                mCallBack.alignTop();
        });
        // 垂直居中
        root.findViewById(R.id.centerVertical).setOnClickListener(view ->
        {
            if (mCallBack != null)
                mCallBack.alignVerticalCenter();
        });
        // 往下对齐
        root.findViewById(R.id.alignBottom).setOnClickListener(view ->
        {
            if (mCallBack != null)
                mCallBack.alignBottom();
        });
        //往左移动
        root.findViewById(R.id.moveLeft).setOnClickListener(view ->
        {
            // The left move negates the step on x and passes 0 for y.
            if (mCallBack != null)

                mCallBack.setALLViewXY(-DensityUtils.dp2px(1.0F), 0.0F);

        });
        //往上移动
        root.findViewById(R.id.moveTop).setOnClickListener(view ->
        {
            // The up move passes 0 for x and the negated step for y.
            if (mCallBack != null)
                mCallBack.setALLViewXY(0.0F, -DensityUtils.dp2px(1.0F));

        });
        //往右移动
        root.findViewById(R.id.moveRight).setOnClickListener(view ->
        {
            // The right and down moves pass the step unnegated on their own axis.
            if (mCallBack != null)
                mCallBack.setALLViewXY(DensityUtils.dp2px(1.0F), 0.0F);
        });
        //往下移动
        root.findViewById(R.id.moveBottom).setOnClickListener(view ->
        {
            if (mCallBack != null)
                mCallBack.setALLViewXY(0.0F, DensityUtils.dp2px(1.0F));
        });

    }

    //暴露给外部回调方法
    public void setCallBack(AlignListener callBack) {
        // Replaces any earlier listener; passing null makes all ten buttons do nothing.
        mCallBack = callBack;
    }

}
