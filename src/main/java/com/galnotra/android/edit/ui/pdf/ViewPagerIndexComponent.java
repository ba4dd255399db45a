/*
 * Shows four paging buttons and an "n/total" label for a classic ViewPager; the class is its own
 * page-change listener. Binding stores the pager, the count and an optional listener, adds this as
 * listener and selects position 0. Swipes come in through onPageSelected and taps through
 * handleClick, and both call selectPaperItem. selectPaperItem stores mPreviousPos, sets the
 * buttons, moves the pager, notifies mListener and rewrites the label. The updateDataList methods
 * reset the count and clamp the position before selecting it again.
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
import androidx.viewpager.widget.ViewPager;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.view.BaseTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.click.NoDoubleClickListener;

public class ViewPagerIndexComponent<T> extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private OnPaperChangeListener mListener;

    private AppCompatImageButton mPaperFirstBtn, mPaperPreviousBtn, mPaperNextBtn, mPaperLastBtn;

    private int mDataCount;
    /**
     * Holds the current position, not an earlier one, and stays -1 until something is selected.
     */
    private int mPreviousPos = -1;

    public ViewPagerIndexComponent(Context context) {
        this(context, null);
    }

    private Context mContext;

    /**
     * mContext is assigned before initView, which needs it to inflate the layout.
     */
    public ViewPagerIndexComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * The count comes from the list size at bind time; later changes to the list need
     * updateDataList.
     */
    public void bindViewPaperAndDataList(@NotNull ViewPager pager, @NotNull List<T> dataSource, OnPaperChangeListener listener) {
        mPager = pager;
        mListener = listener;
        mDataCount = dataSource.size();
        pager.addOnPageChangeListener(this);
        selectPaperItem(0);
    }

    /**
     * With no pager stored, selections here only change the buttons, the label and the listener.
     */
    public void bindDataListAndListener(@NotNull List<T> dataList, OnPaperChangeListener pageListener) {
        mDataCount = dataList.size();
        mListener = pageListener;
        selectPaperItem(0);
    }

    /**
     * An earlier listener, if any, stays in place because this overload does not touch mListener.
     */
    public void bindViewPaperAndDataList(@NotNull ViewPager pager, @NotNull List<T> dataSource) {
        mPager = pager;
        mDataCount = dataSource.size();
        mPager.addOnPageChangeListener(this);
        selectPaperItem(0);
    }

    /**
     * The count is given directly and no list is needed.
     */
    public void bindViewPaperAndDataCount(@NotNull ViewPager pager, int dataCount) {
        mPager = pager;
        mDataCount = dataCount;
        pager.addOnPageChangeListener(this);
        selectPaperItem(0);
    }

    /**
     * Logs the stored position and returns it, -1 before the first selection.
     */
    public int getPreviousPos() {
        Logger.d("mPreviousPos:" + mPreviousPos);
        return mPreviousPos;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Passes the page the user swiped to into the shared selection path.
     */
    @Override
    public void onPageSelected(int position) {
        selectPaperItem(position);
    }

    /**
     * Every change of position goes through here so that the buttons, the label and mListener stay
     * in step.
     */
    public void selectPaperItem(int paperId) {
        mPreviousPos = paperId;
        // Checked before the last-page branch, so a single page at position 0 disables every
        // button.
        if (paperId == 0) {

            if (mDataCount > 1) {
                mPaperFirstBtn.setEnabled(false);
                mPaperPreviousBtn.setEnabled(false);
                mPaperNextBtn.setEnabled(true);
                mPaperLastBtn.setEnabled(true);
            } else {
                mPaperFirstBtn.setEnabled(false);
                mPaperPreviousBtn.setEnabled(false);
                mPaperNextBtn.setEnabled(false);
                mPaperLastBtn.setEnabled(false);
            }
        } else if (paperId == mDataCount - 1) {
            // Example: 5 pages at position 4, so going back is allowed and going forward is not.
            mPaperFirstBtn.setEnabled(true);
            mPaperPreviousBtn.setEnabled(true);
            mPaperNextBtn.setEnabled(false);
            mPaperLastBtn.setEnabled(false);
        } else {
            // Example: 5 pages at position 1, so every direction is open.
            mPaperFirstBtn.setEnabled(true);
            mPaperPreviousBtn.setEnabled(true);
            mPaperNextBtn.setEnabled(true);
            mPaperLastBtn.setEnabled(true);
        }
        // Without a bound pager, only the indicator itself changes.
        if (mPager != null) {
            mPager.setCurrentItem(paperId);
        }
        if (mListener != null) {
            mListener.onPaperChange(mPreviousPos);
        }
        updateText();
    }

    private BaseTextView textPercent;

    /**
     * The stored count changes, but the buttons and the label are not redrawn here.
     */
    public void updateCount(int dataCount) {
        mDataCount = dataCount;
    }

    public void updateDataList(int count) {
        mDataCount = count;
        // Clamps when the position is at or past the count: with 5 pages, 5 and 6 both
        // become 4.
        if (mPreviousPos >= mDataCount) {
            mPreviousPos = mDataCount - 1;
        }
        selectPaperItem(mPreviousPos);
    }

    /**
     * Same clamping as the int overload, using the list size.
     */
    public void updateDataList(List<T> psList) {
        mDataCount = psList.size();
        if (mPreviousPos >= mDataCount) {
            mPreviousPos = mDataCount - 1;
        }
        selectPaperItem(mPreviousPos);
    }

    private void handleClick(View v) {
        // Ignores taps when there are no pages.
        if (mDataCount > 0) {
            final int id = v.getId();
            if (id == R.id.img_double_left) {
                selectPaperItem(0);
            } else if (id == R.id.img_left) {
                // The decrement happens before selectPaperItem, which stores the same value again;
                // at position 0 nothing happens.
                if (mPreviousPos > 0) {
                    selectPaperItem(--mPreviousPos);
                }
            } else if (id == R.id.img_right) {
                // With 5 pages, position 3 advances to 4, while 4 stays put.
                if (mPreviousPos < mDataCount - 1) {
                    selectPaperItem(++mPreviousPos);
                }
            } else if (id == R.id.img_double_right) {
                selectPaperItem(mDataCount - 1);
            }
        }
    }

    /**
     * Called from the constructor; the buttons and the label it finds must exist before any
     * selection runs.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.layout_viewpager_index_component, this);
        mPaperFirstBtn = view.findViewById(R.id.img_double_left);
        mPaperPreviousBtn = view.findViewById(R.id.img_left);
        mPaperNextBtn = view.findViewById(R.id.img_right);
        mPaperLastBtn = view.findViewById(R.id.img_double_right);
        // Each button uses handleClick, which picks the action from the view id.
        mPaperFirstBtn.setOnClickListener(new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View v) {
                handleClick(v);
            }
        });
        mPaperPreviousBtn.setOnClickListener(new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View v) {
                handleClick(v);
            }
        });
        mPaperNextBtn.setOnClickListener(new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View v) {
                handleClick(v);
            }
        });
        mPaperLastBtn.setOnClickListener(new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View v) {
                handleClick(v);
            }
        });
        textPercent = view.findViewById(R.id.text_percent);
    }

    /**
     * Converts to one-based: position 0 of 3 shows "1/3".
     */
    private void updateText() {
        textPercent.setText((mPreviousPos + 1) + "/" + mDataCount);
    }

    /**
     * Receives the position just selected; the parameter name follows the field that holds it, not
     * an earlier position.
     */
    public interface OnPaperChangeListener {
        void onPaperChange(int previousPos);
    }
}
