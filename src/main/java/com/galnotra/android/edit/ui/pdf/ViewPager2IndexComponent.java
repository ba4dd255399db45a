/*
 * Shows four paging buttons and an "n/total" label that follow and drive the position of a
 * ViewPager2. A bind method stores the pager, the count and an optional listener, registers
 * pageChangeCallback and selects position 0. After that, swipes arrive through onPageSelected and
 * button taps through handleClick, and both lead into selectPaperItem. selectPaperItem is where
 * the position is recorded, the buttons are enabled or disabled, the pager is moved, the listener
 * is told and the label is redrawn. The updateDataList methods change the count, clamp the stored
 * position and select it again.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager2.widget.ViewPager2;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.view.BaseTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.click.NoDoubleClickListener;

public class ViewPager2IndexComponent<T> extends LinearLayout {
    public ViewPager2 pager;
    public OnPaperChangeListener listener;

    public AppCompatImageButton doubleLeftButton, leftButton, rightButton, doubleRightButton;

    public int dataCount;
    /**
     * Despite its name, this holds the position selected last, which is the current one, and it
     * stays -1 until the first selection.
     */
    public int previousPos = -1;

    public ViewPager2IndexComponent(Context context) {
        this(context, null);
    }

    public Context context;

    /**
     * The context field must be set before initView, because initView inflates the layout with it.
     */
    public ViewPager2IndexComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Each bind call reads the count only once from the list's size, so later changes to the list
     * need updateDataList or updateCount.
     */
    public void bindViewPaperAndDataList(@NotNull ViewPager2 pager, @NotNull List<T> dataSource, OnPaperChangeListener listener) {
        this.pager = pager;
        this.listener = listener;
        dataCount = dataSource.size();
        pager.registerOnPageChangeCallback(pageChangeCallback);
        selectPaperItem(0);
    }

    /**
     * No pager is stored here, so a selection only changes the buttons, the label and the
     * listener.
     */
    public void bindDataListAndListener(@NotNull List<T> dataList, OnPaperChangeListener pageListener) {
        dataCount = dataList.size();
        listener = pageListener;
        selectPaperItem(0);
    }

    /**
     * This leaves the listener as it was, so one set by an earlier bind still gets called.
     */
    public void bindViewPaperAndDataList(@NotNull ViewPager2 pager, @NotNull List<T> dataSource) {
        this.pager = pager;
        dataCount = dataSource.size();
        pager.registerOnPageChangeCallback(pageChangeCallback);
        selectPaperItem(0);
    }

    /**
     * Takes a plain count in place of a list, for callers that have no data list.
     */
    public void bindViewPaperAndDataCount(@NotNull ViewPager2 pager, int dataCount) {
        this.pager = pager;
        this.dataCount = dataCount;
        pager.registerOnPageChangeCallback(pageChangeCallback);
        selectPaperItem(0);
    }

    /**
     * Returns -1 if nothing has been selected yet.
     */
    public int getPreviousPos() {
        Logger.d("mPreviousPos:" + previousPos);
        return previousPos;
    }

    /**
     * Swipes on the pager send the new page to selectPaperItem, so the buttons and the label
     * follow the swipe.
     */
    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectPaperItem(position);
        }
    };

    /**
     * The buttons, the label and the listener all read the state set here, so anything that
     * changes the position should go through this method.
     */
    public void selectPaperItem(int paperId) {
        previousPos = paperId;
        // Position 0 is tested before the last position, so with one page the first branch
        // disables all four buttons.
        if (paperId == 0) {
            if (dataCount > 1) {
                doubleLeftButton.setEnabled(false);
                leftButton.setEnabled(false);
                rightButton.setEnabled(true);
                doubleRightButton.setEnabled(true);
            } else {
                doubleLeftButton.setEnabled(false);
                leftButton.setEnabled(false);
                rightButton.setEnabled(false);
                doubleRightButton.setEnabled(false);
            }
        } else if (paperId == dataCount - 1) {
            // Last page: with 5 pages and position 4, the first and previous buttons are on and
            // next and last are off.
            doubleLeftButton.setEnabled(true);
            leftButton.setEnabled(true);
            rightButton.setEnabled(false);
            doubleRightButton.setEnabled(false);
        } else {
            // Middle page: with 5 pages and position 2, all four buttons are on.
            doubleLeftButton.setEnabled(true);
            leftButton.setEnabled(true);
            rightButton.setEnabled(true);
            doubleRightButton.setEnabled(true);
        }
        if (pager != null) {
            pager.setCurrentItem(paperId);
        }
        // The listener gets previousPos, which now equals paperId.
        if (listener != null) {
            listener.onPaperChange(previousPos);
        }
        updateText();
    }

    public BaseTextView textPercent;

    /**
     * Only the count is stored; the buttons and the label stay stale until the next selection.
     */
    public void updateCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void updateDataList(int count) {
        dataCount = count;
        // Uses ">=": with 5 pages and position 5, the position becomes 4 (text "5/5").
        // Position 7 becomes 4.
        if (previousPos >= dataCount) {
            previousPos = dataCount - 1;
        }
        selectPaperItem(previousPos);
    }

    /**
     * Clamps the same way as the count overload. With an empty list a stored 0 becomes -1, which
     * matches dataCount - 1, so the first and previous buttons are enabled and the label reads
     * "0/0".
     */
    public void updateDataList(List<T> psList) {
        dataCount = psList.size();
        if (previousPos >= dataCount) {
            previousPos = dataCount - 1;
        }
        selectPaperItem(previousPos);
    }

    /**
     * Taps do nothing while the count is 0.
     */
    public final void handleClick(View v) {
        if (dataCount > 0) {
            final int id = v.getId();
            if (id == R.id.img_double_left) {
                selectPaperItem(0);
            } else if (id == R.id.img_left) {
                // The pre-decrement changes previousPos before the call, and selectPaperItem then
                // stores the same value again; position 0 is left unchanged.
                if (previousPos > 0) {
                    selectPaperItem(--previousPos);
                }
            } else if (id == R.id.img_right) {
                // Moves forward only below the last index: with 5 pages, position 3 goes to 4 and
                // position 4 stays.
                if (previousPos < dataCount - 1) {
                    selectPaperItem(++previousPos);
                }
            } else if (id == R.id.img_double_right) {
                selectPaperItem(dataCount - 1);
            }
        }
    }

    /**
     * Runs from the constructor; selectPaperItem and updateText use the buttons and label found
     * here, so it must finish before any bind.
     */
    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root puts the layout's views inside this LinearLayout.
        View view = inflater.inflate(R.layout.layout_viewpager_index_component, this);
        doubleLeftButton = view.findViewById(R.id.img_double_left);
        leftButton = view.findViewById(R.id.img_left);
        rightButton = view.findViewById(R.id.img_right);
        doubleRightButton = view.findViewById(R.id.img_double_right);
        // All four buttons share handleClick, which tells them apart by view id.
        doubleLeftButton.setOnClickListener(new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View v) {
                handleClick(v);
            }
        });
        leftButton.setOnClickListener(new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View v) {
                handleClick(v);
            }
        });
        rightButton.setOnClickListener(new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View v) {
                handleClick(v);
            }
        });
        doubleRightButton.setOnClickListener(new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View v) {
                handleClick(v);
            }
        });
        textPercent = view.findViewById(R.id.text_percent);
    }

    /**
     * Shows the position counted from one: position 2 of 5 reads "3/5".
     */
    public final void updateText() {
        textPercent.setText((previousPos + 1) + "/" + dataCount);
    }

    /**
     * Called after every selection with the new current position.
     */
    public interface OnPaperChangeListener {
        void onPaperChange(int currentPos);
    }
}
