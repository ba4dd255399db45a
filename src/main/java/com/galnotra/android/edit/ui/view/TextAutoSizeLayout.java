/*
 * Shows an on/off switch for automatic text sizing and reports each checked-state change to an
 * optional AutoSizeListener. Callers can set the switch state from a ViewParamsBean. For table
 * items the whole view is hidden instead.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.table.TableItemData;

import callback.AutoSizeListener;

public class TextAutoSizeLayout extends LinearLayout {
    private final Context mContext;
    private AutoSizeListener mCallBack;
    private Switch mAutoSizeSwitch;

    public TextAutoSizeLayout(Context context) {
        this(context, null);
    }

    public TextAutoSizeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextAutoSizeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void setCallBack(AutoSizeListener callBack) {
        this.mCallBack = callBack;
    }

    private void initView() {
        setWillNotDraw(false);
        // With this view as the root, inflate returns this layout itself, and findViewById
        // searches the inflated children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_text_auto_size, this);
        mAutoSizeSwitch = view.findViewById(R.id.ts_text_auto_size_switch);
        mAutoSizeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The null check lets the switch toggle before setCallBack runs; those changes are
                // not reported.
                if (mCallBack != null)
                    mCallBack.onAutoSizeChange(isChecked);
            }
        });
    }

    public void updateLayout(ViewParamsBean bean) {
        boolean autoSize = bean.isAutoTextSize();
        // CompoundButton calls its checked-change listener whenever setChecked changes the state,
        // so restoring from a bean also reaches the listener, just like a user tap. Setting the
        // same state again calls nothing.
        mAutoSizeSwitch.setChecked(autoSize);
    }

    public void updateLayout(TableItemData item) {
        // The item is never read. Any call hides this layout with GONE so it takes no space, and
        // nothing in this class makes it visible again.
        this.setVisibility(GONE);
    }
}
