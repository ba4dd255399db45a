/*
 * Shows an active frame with four dashed guide lines inflated from a layout resource.
 * setShowLocation stores a rectangle and places each line just outside one edge of it, each line
 * spanning this view's full width or height.
 */
package com.galnotra.android.edit.ui.widget.edit;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.widget.dashed.DashedLine;

public class EditPointerLayout extends RelativeLayout {

    private Context mContext;

    private View mFrameView;
    private RectF mRect;

    private DashedLine mLeftLine;
    private DashedLine mRightLine;
    private DashedLine mTopLine;
    private DashedLine mBottomLine;

    public EditPointerLayout(Context context) {
        this(context, null);
    }

    public EditPointerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views to this view, so
        // findViewById finds the lines among its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_edit_pointer, this);
        mFrameView = view.findViewById(R.id.lep_frame_view);

        mLeftLine = view.findViewById(R.id.lep_left_line);
        mRightLine = view.findViewById(R.id.lep_right_line);
        mTopLine = view.findViewById(R.id.lep_top_line);
        mBottomLine = view.findViewById(R.id.lep_bottom_line);
    }

    private void reLayoutLine() {
        // RectF.isEmpty is true when width or height is not positive; the lines then stay where
        // they were.
        if (mRect.isEmpty()) {
            return;
        }

        float left = mRect.left;
        float top = mRect.top;
        float right = mRect.right;
        float bottom = mRect.bottom;

        // Each line keeps its current thickness and ends on the rectangle edge, for example left
        // 40 with a 2 px line gives layout(38, 0, 40, height).
        mLeftLine.layout((int) left - mLeftLine.getWidth(), 0, (int) left, getHeight());
        mRightLine.layout((int) right, 0, (int) right + mRightLine.getWidth(), getHeight());
        // Top and bottom lines use this view's width, so they cross the whole view rather than
        // only the rectangle.
        mTopLine.layout(0, (int) top - mTopLine.getHeight(), getWidth(), (int) top);
        mBottomLine.layout(0, (int) bottom, getWidth(), (int) bottom + mBottomLine.getHeight());
    }

    //设置活动框的大小
    public void setShowLocation(float left, float right, float top, float bottom) {
        // Arguments are in left, right, top, bottom order, while RectF takes left, top, right,
        // bottom.
        mRect = new RectF(left, top, right, bottom);
        reLayoutLine();
    }

    @Override
    public void setVisibility(int visibility) {
        // The same visibility is also passed to each of the four lines.
        super.setVisibility(visibility);
        mLeftLine.setVisibility(visibility);
        mRightLine.setVisibility(visibility);
        mTopLine.setVisibility(visibility);
        mBottomLine.setVisibility(visibility);
    }
}
