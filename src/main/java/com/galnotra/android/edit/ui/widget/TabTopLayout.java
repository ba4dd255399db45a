/*
 * Top tab bar of three TabTopItem children with a single checked index. The index starts from the
 * checkedIndex XML attribute. Each layout pass runs init, which binds tti_1 to tti_3, makes this
 * view their click listener and reapplies the checked state. A click sets the index from the tab
 * id, updates every child, and passes the tab and index to the listener.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.talranex.app.common.R;

public class TabTopLayout extends LinearLayoutCompat implements View.OnClickListener {

    private TabTopItem tti1, tti2, tti3;

    private TabTopItemClickListener tabTopItemClickListener;

    /**
     * Zero-based index of the checked tab; a value outside 0 to 2 leaves every tab unchecked.
     */
    private int checkIndex = 0;

    public TabTopLayout(@NonNull Context context) {
        super(context);
    }

    public TabTopLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabTopLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }
        if (attrs != null) {

            // The checked index from XML is only read by this three-argument constructor, which
            // the two-argument constructor chains to.
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TabTopLayout, 0, 0);
            checkIndex = typedArray.getInt(R.styleable.TabTopLayout_checkedIndex, 0);
            typedArray.recycle();
        }
    }

    private void init() {
        // Runs on every layout pass, so the stored index is reapplied to the children each time
        // the bar is laid out.
        tti1 = findViewById(R.id.tti_1);
        tti2 = findViewById(R.id.tti_2);
        tti3 = findViewById(R.id.tti_3);

        tti1.setOnClickListener(this);
        tti2.setOnClickListener(this);
        tti3.setOnClickListener(this);
        checkIndex(checkIndex);
    }

    @Override
    public void onClick(View v) {
        // A view with any other id keeps the current index, and the listener is still called with
        // that index.
        if (v.getId() == R.id.tti_1) {
            setCheckIndex(0);
        } else if (v.getId() == R.id.tti_2) {
            setCheckIndex(1);
        } else if (v.getId() == R.id.tti_3) {
            setCheckIndex(2);
        }
        if (tabTopItemClickListener != null) {
            tabTopItemClickListener.onItemClick((TabTopItem) v, checkIndex);
        }
    }

    /**
     * Casts every child to TabTopItem, so the layout must hold only TabTopItem children; child i
     * is checked exactly when i equals index.
     */
    private void checkIndex(int index) {
        // 获取子 view 的个数
        for (int i = 0; i < getChildCount(); i++) {
            // 根据索引获取view，赋值选中
            TabTopItem tabTopItem = (TabTopItem) getChildAt(i);
            tabTopItem.setChecked(index == i);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        init();
    }


    /**
     * 设置监听事件
     **/
    public void setOnTabTopItemClickListener(TabTopItemClickListener tabTopItemClickListener) {
        this.tabTopItemClickListener = tabTopItemClickListener;
    }

    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
        checkIndex(checkIndex);
    }

    /**
     * 添加监听事件接口
     ***/
    public interface TabTopItemClickListener {
        //返回选中的index
        void onItemClick(TabTopItem tabTopItem, int checkIndex);
    }
}
