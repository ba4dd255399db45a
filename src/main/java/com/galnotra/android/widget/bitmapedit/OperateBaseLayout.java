/*
 * Common parent of the bitmap edit panels: it keeps the context and the shared zoomable main image
 * view, and each panel must report through hadOperate whether its edit should be applied.
 */
package com.galnotra.android.widget.bitmapedit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talranex.imageeditor.view.imagezoom.ImageViewTouch;

public abstract class OperateBaseLayout extends LinearLayout {

    protected Context mContext;
    protected ImageViewTouch mMainImageView;

    public OperateBaseLayout(Context context, ImageViewTouch imageView) {
        this(context, imageView, null);
    }

    public OperateBaseLayout(Context context, ImageViewTouch imageView, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mMainImageView = imageView;
        // ViewGroups skip onDraw by default, and this turns it back on.
        setWillNotDraw(false);
    }

    /**
     * 判断是否执行过操作？
     */
    public abstract boolean hadOperate();


}
