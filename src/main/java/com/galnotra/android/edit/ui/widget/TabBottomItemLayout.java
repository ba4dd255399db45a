/*
 * Bottom tab bar of up to five TabBottomItem children, each labelled from a string list, with one
 * of them selected. Each layout pass runs init, which binds tab_1 to tab_5 by id, registers this
 * view as their click listener and shows or hides tabs 4 and 5 based on the list size. setData and
 * setSelectItem call updateDisplay, which writes label i and the selected state into child i, so
 * the children must be ordered like the list. A click maps the tab id to an index, refreshes the
 * display and reports the tab and index to the listener.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import log.Logger;

public class TabBottomItemLayout extends LinearLayout implements View.OnClickListener {

    private TabBottomItem tabItem1, tabItem2, tabItem3, tabItem4, tabItem5;

    private TabBottomItemClickListener tabBottomItemClickListener;

    private final List<String> data = new ArrayList<>();

    /**
     * Zero-based index of the selected tab; it starts at 1, and a click from an unknown id also
     * falls back to 1.
     */
    private int selectItem = 1; //默认中间

    public TabBottomItemLayout(Context context) {
        super(context);
    }

    public TabBottomItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabBottomItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Runs on every layout pass rather than once; tabs 4 and 5 change visibility only here, so a
     * setData change affecting them applies on the next layout pass.
     */
    private void init() {
        tabItem1 = findViewById(R.id.tab_1);
        tabItem1.setOnClickListener(this);
        tabItem2 = findViewById(R.id.tab_2);
        tabItem2.setOnClickListener(this);
        tabItem3 = findViewById(R.id.tab_3);
        tabItem3.setOnClickListener(this);
        tabItem4 = findViewById(R.id.tab_4);
        tabItem4.setOnClickListener(this);
        tabItem5 = findViewById(R.id.tab_5);
        tabItem5.setOnClickListener(this);

        // With four entries tab 5 is hidden; three or fewer entries hide both extra tabs.
        if (data.size() > 3) {
            tabItem4.setVisibility(VISIBLE);
            tabItem5.setVisibility(data.size() > 4 ? VISIBLE : GONE);
        } else {
            tabItem4.setVisibility(GONE);
            tabItem5.setVisibility(GONE);
        }
    }

    public int getSelectItem() {
        return selectItem;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_1) {
            selectItem = 0;
        } else if (v.getId() == R.id.tab_2) {
            selectItem = 1;
        } else if (v.getId() == R.id.tab_3) {
            selectItem = 2;
        } else if (v.getId() == R.id.tab_4) {
            selectItem = 3;
        } else if (v.getId() == R.id.tab_5) {
            selectItem = 4;
        } else {
            selectItem = 1;
        }
        updateDisplay();

        if (tabBottomItemClickListener != null) {
            Logger.d("tabBottomItemClickListener:" + selectItem);
            // Only the five tabs bound in init have this listener, so v is one of those
            // TabBottomItem fields.
            tabBottomItemClickListener.onItemClick((TabBottomItem) v, selectItem);
        }
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isInEditMode()) {
            return;
        }
        init();
    }

    public void setData(List<String> data) {
        // A null, empty or longer-than-five list is ignored and the previous data stays; for
        // example, six labels leave the bar unchanged.
        if (data != null && !CollectionUtils.isEmpty(data)) {
            // 最多支持5项
            if (data.size() > 5) {
                return;
            }
            this.data.clear();
            this.data.addAll(data);
            updateDisplay();
        }
    }

    public void setOnItemClickListener(TabBottomItemClickListener tabBottomItemClickListener) {
        this.tabBottomItemClickListener = tabBottomItemClickListener;
    }


    public void setSelectItem(int position) {
        this.selectItem = position;
        updateDisplay();
    }

    public void updateDisplay() {
        // With three or fewer entries, children from index data.size() upward become INVISIBLE and
        // keep their space; two entries hide children 2 to 4 unless init already made them GONE.
        // Exactly three entries makes every child VISIBLE instead, and the next init sets tabs 4
        // and 5 back to GONE.
        if (data.size() <= 3) {
            int blank = 3 - data.size();
            if (blank <= 0) {
                // 没有空位，全部显示
                for (int i = 0; i < getChildCount(); i++) {
                    View view = getChildAt(i);
                    if (view.getVisibility() != View.VISIBLE) {
                        view.setVisibility(VISIBLE);
                    }
                }
            } else {
                int count = this.getChildCount();
                for (int i = count - 1; i > data.size() - 1; i--) {
                    View view = getChildAt(i);
                    if (view.getVisibility() == View.VISIBLE) {
                        view.setVisibility(INVISIBLE);
                    }
                }
            }
        }

        // Only the first data.size() children get text and a selection state, so a selectItem
        // outside that range leaves no tab selected.
        for (int i = 0; i < data.size(); i++) {
            // 根据索引获取view，设置数据
            View view = getChildAt(i);
            if (view instanceof TabBottomItem) {
                ((TabBottomItem) view).setText(data.get(i));
            }
            view.setSelected(selectItem == i);
        }
    }

    public interface TabBottomItemClickListener {
        void onItemClick(TabBottomItem tabBottomItem, int index);
    }
}
