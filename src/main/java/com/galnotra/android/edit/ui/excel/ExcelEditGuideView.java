/*
 * A paging bar that inflates a layout holding four navigation image buttons and a page label, and
 * registers itself as their click handler. Each click moves the zero-based currentPage, calls
 * updateView to refresh the label and button states, and then reports the move to the registered
 * PageEventListener. setCountPage and setCurrentPage push state in from outside and refresh the
 * display without notifying the listener. A listener must be set with setEvent before any click
 * that changes the page, because onClick calls it directly.
 */
package com.galnotra.android.edit.ui.excel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talranex.app.common.R;

import log.Logger;

public class ExcelEditGuideView extends LinearLayout implements View.OnClickListener {

    public ImageView firstPageButton;
    public ImageView previousPageButton;
    public ImageView nextPageButton;
    public ImageView lastPageButton;
    public TextView pageText;
    public Context context;
    /**
     * Zero-based index; the label adds one when shown.
     */
    public int currentPage = 0;
    public int countPage = 0;
    public PageEventListener event;

    public enum PageEvent {
        FIRST, PREVIOUS, NEXT, LAST
    }

    public ExcelEditGuideView(@NonNull Context context) {
        super(context, null);
        this.context = context;
        initViews(context);
    }

    public ExcelEditGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The three-argument constructor already inflates the views, so the layout is added only
        // once on this path.
        this(context, attrs, 0);
        this.context = context;
    }

    public ExcelEditGuideView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
    }

    public final void initViews(Context context) {
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // lookups below search this view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_excel_director, this);
        firstPageButton = view.findViewById(R.id.iv_first_page);
        previousPageButton = view.findViewById(R.id.iv_previous_page);
        pageText = view.findViewById(R.id.text_page_value_number);
        nextPageButton = view.findViewById(R.id.iv_next_page);
        lastPageButton = view.findViewById(R.id.iv_last_page);

        firstPageButton.setOnClickListener(this);
        previousPageButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);
        lastPageButton.setOnClickListener(this);
    }

    public int getCountPage() {
        return countPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public PageEventListener getEvent() {
        return event;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch returns early at a boundary, with no redraw and no callback, so the listener
        // only hears about real page changes.
        if (id == R.id.iv_first_page) {
            //如果当前已经是第一页则返回
            if (currentPage == 0) {
                return;
            }
            currentPage = 0;
            updateView();
            event.onEvent(PageEvent.FIRST, getCurrentPage(), getCountPage());
        } else if (id == R.id.iv_previous_page) {
            //如果当前已经是第一页则返回
            if (currentPage == 0) {
                return;
            }
            currentPage -= 1;
            updateView();
            event.onEvent(PageEvent.PREVIOUS, getCurrentPage(), getCountPage());
        } else if (id == R.id.iv_next_page) {
            //如果当前已经是最后一页则返回
            if (currentPage >= (countPage - 1)) {
                return;
            }
            currentPage += 1;
            updateView();
            event.onEvent(PageEvent.NEXT, getCurrentPage(), getCountPage());
        } else if (id == R.id.iv_last_page) {
            //如果当前已经是最后一页则返回
            if (currentPage >= (countPage - 1)) {
                return;
            }
            currentPage = countPage - 1;
            updateView();
            event.onEvent(PageEvent.LAST, getCurrentPage(), getCountPage());
        }

    }

    public void setCountPage(int countPage) {
        this.countPage = countPage;
        updateView();
    }

    /**
     * The value is stored without a range check and the listener is not told.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        updateView();
    }

    public void setEvent(PageEventListener event) {
        this.event = event;
    }

    public final void updateView() {
        //当前页码   当前页数
        String text = String.format("%d/%d", (getCurrentPage() + 1), getCountPage());
        Logger.d("text:" + text);
        pageText.setText(text);
        firstPageButton.setEnabled(getCurrentPage() > 0);
        previousPageButton.setEnabled(getCurrentPage() > 0);
        // Next and last are disabled only when currentPage equals countPage - 1. With countPage 0
        // they stay enabled, but the guards in onClick ignore their clicks.
        nextPageButton.setEnabled(getCurrentPage() != getCountPage() - 1);
        lastPageButton.setEnabled(getCurrentPage() != getCountPage() - 1);
    }

    public interface PageEventListener {
        /**
         * Receives which button caused the move, the new zero-based page and the total page count.
         */
        void onEvent(PageEvent event, int currentPage, int countPage);
    }
}
