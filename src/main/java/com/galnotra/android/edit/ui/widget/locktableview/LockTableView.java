package com.galnotra.android.edit.ui.widget.locktableview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A table of strings shown in a container, whose first row (the head) and first column (row
 * numbers with a check box) can stay in place while the rest scrolls both ways. Column widths and
 * row heights (dp) are measured from the texts within the minimum and maximum set.
 */
public class LockTableView {

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View item, int position);
    }

    public interface OnItemCheckedListener {
        void onItemChecked(View selectView, int idx, int position, boolean isChecked, boolean refreshModel);
    }

    private final Context mContext;
    private final ViewGroup mContainer;
    private ArrayList<ArrayList<String>> mTableDatas;
    private boolean isLockFirstRow = true;
    private boolean isLockFirstColumn = true;
    private boolean isFirstRowColumnName;
    private int mMaxColumnWidth = 100;
    private int mMinColumnWidth = 70;
    private int mMinRowHeight = 20;
    private int mMaxRowHeight = 60;
    private int mTextViewSize = 16;
    private int mFirstRowBackgroundColor = android.R.color.darker_gray;
    private int mTableHeadTextColor = android.R.color.black;
    private int mTableContentTextColor = android.R.color.black;
    private int mCellPadding;
    private String mNullableString = "N/A";
    private int mOnItemSeletor = android.R.color.white;
    private final Map<Integer, Integer> mFixedColumnWidths = new HashMap<>();
    private final ArrayList<Integer> mColumnMaxWidths = new ArrayList<>();
    private final ArrayList<Integer> mRowMaxHeights = new ArrayList<>();
    private final ArrayList<HorizontalScrollView> mScrollViews = new ArrayList<>();
    private final ArrayList<LockTableColumnData> mTableColumnDatas = new ArrayList<>();
    private final List<ArrayList<String>> mShownRows = new ArrayList<>();
    private final List<Integer> mShownRowIndexes = new ArrayList<>();
    private View mLockHeadView;
    private View mUnLockHeadView;
    private LockColumnAdapter mLockColumnAdapter;
    private TableViewAdapter mTableViewAdapter;
    private OnItemCheckedListener mOnItemCheckedListener;

    public LockTableView(Context context, ViewGroup container, ArrayList<ArrayList<String>> tableDatas) {
        mContext = context;
        mContainer = container;
        mTableDatas = tableDatas;
    }

    public LockTableView setLockFirstColumn(boolean lock) {
        isLockFirstColumn = lock;
        return this;
    }

    public LockTableView setLockFristColumn(boolean lock) {
        return setLockFirstColumn(lock);
    }

    public LockTableView setLockFirstRow(boolean lock) {
        isLockFirstRow = lock;
        return this;
    }

    public LockTableView setLockFristRow(boolean lock) {
        return setLockFirstRow(lock);
    }

    public LockTableView setMaxColumnWidth(int dp) {
        mMaxColumnWidth = dp;
        return this;
    }

    public LockTableView setMinColumnWidth(int dp) {
        mMinColumnWidth = dp;
        return this;
    }

    /** A fixed width (dp) for one column. */
    public LockTableView setColumnWidth(int column, int dp) {
        mFixedColumnWidths.put(column, dp);
        return this;
    }

    public LockTableView setMinRowHeight(int dp) {
        mMinRowHeight = dp;
        return this;
    }

    public LockTableView setMaxRowHeight(int dp) {
        mMaxRowHeight = dp;
        return this;
    }

    public LockTableView setTextViewSize(int sp) {
        mTextViewSize = sp;
        return this;
    }

    /** Colours are resource ids. */
    public LockTableView setFirstRowBackGroudColor(int colorRes) {
        mFirstRowBackgroundColor = colorRes;
        return this;
    }

    public LockTableView setFristRowBackGroudColor(int colorRes) {
        return setFirstRowBackGroudColor(colorRes);
    }

    public LockTableView setTableHeadTextColor(int colorRes) {
        mTableHeadTextColor = colorRes;
        return this;
    }

    public LockTableView setTableContentTextColor(int colorRes) {
        mTableContentTextColor = colorRes;
        return this;
    }

    public LockTableView setCellPadding(int dp) {
        mCellPadding = dp;
        return this;
    }

    /** Shown in place of an empty or missing cell. */
    public LockTableView setNullableString(String text) {
        mNullableString = text;
        return this;
    }

    /** The background (colour resource) of a tapped row number. */
    public LockTableView setOnItemSeletor(int colorRes) {
        mOnItemSeletor = colorRes;
        return this;
    }

    public void setFirstRowColumnName(boolean firstRowColumnName) {
        isFirstRowColumnName = firstRowColumnName;
        if (mLockColumnAdapter != null) {
            mLockColumnAdapter.setFirstRowColumnName(firstRowColumnName);
        }
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        mOnItemCheckedListener = listener;
        if (mLockColumnAdapter != null) {
            mLockColumnAdapter.setOnItemCheckedListener(listener);
        }
    }

    public void setTableDatas(ArrayList<ArrayList<String>> tableDatas) {
        mTableDatas = tableDatas;
        show();
    }

    /** Measures the table and puts it into the container, in place of what it held. */
    public LockTableView show() {
        measure();
        mTableColumnDatas.clear();
        mShownRows.clear();
        mShownRowIndexes.clear();
        int first = isLockFirstRow ? 1 : 0;
        for (int r = first; r < mTableDatas.size(); r++) {
            mTableColumnDatas.add(new LockTableColumnData(cellText(mTableDatas.get(r), 0), false));
            mShownRows.add(mTableDatas.get(r));
            mShownRowIndexes.add(r);
        }
        mScrollViews.clear();
        mContainer.removeAllViews();
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int firstColumn = isLockFirstColumn ? 1 : 0;

        HorizontalScrollView headScroll = new HorizontalScrollView(mContext);
        LinearLayout unLockHead = new LinearLayout(mContext);
        mUnLockHeadView = unLockHead;
        mLockHeadView = new LinearLayout(mContext);
        if (isLockFirstRow && !mTableDatas.isEmpty()) {
            LinearLayout headRow = new LinearLayout(mContext);
            headRow.setBackgroundColor(ContextCompat.getColor(mContext, mFirstRowBackgroundColor));
            if (isLockFirstColumn) {
                mLockHeadView = createCell(mTableDatas.get(0), 0, 0, true);
                headRow.addView(mLockHeadView);
            }
            for (int c = firstColumn; c < mColumnMaxWidths.size(); c++) {
                unLockHead.addView(createCell(mTableDatas.get(0), c, 0, true));
            }
            headScroll.addView(unLockHead);
            headRow.addView(headScroll);
            root.addView(headRow);
            mScrollViews.add(headScroll);
        }

        LinearLayout body = new LinearLayout(mContext);
        RecyclerView lockList = null;
        if (isLockFirstColumn) {
            lockList = new RecyclerView(mContext);
            lockList.setLayoutManager(new LinearLayoutManager(mContext));
            mLockColumnAdapter = new LockColumnAdapter(mContext, mTableColumnDatas);
            mLockColumnAdapter.setLockFirstRow(isLockFirstRow);
            mLockColumnAdapter.setFirstRowBackgroundColor(mFirstRowBackgroundColor);
            mLockColumnAdapter.setTextViewSize(mTextViewSize);
            mLockColumnAdapter.setTableHeadTextColor(mTableHeadTextColor);
            mLockColumnAdapter.setTableContentTextColor(mTableContentTextColor);
            mLockColumnAdapter.setColumnMaxWidths(mColumnMaxWidths);
            mLockColumnAdapter.setRowMaxHeights(mRowMaxHeights);
            mLockColumnAdapter.setCellPadding(mCellPadding);
            mLockColumnAdapter.setFirstRowColumnName(isFirstRowColumnName);
            mLockColumnAdapter.setOnItemCheckedListener(mOnItemCheckedListener);
            mLockColumnAdapter.setOnItemSelectedListener((view, position) ->
                    view.setBackgroundColor(ContextCompat.getColor(mContext, mOnItemSeletor)));
            lockList.setAdapter(mLockColumnAdapter);
            body.addView(lockList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        HorizontalScrollView bodyScroll = new HorizontalScrollView(mContext);
        RecyclerView tableList = new RecyclerView(mContext);
        tableList.setLayoutManager(new LinearLayoutManager(mContext));
        mTableViewAdapter = new TableViewAdapter(mContext, this, mShownRows, mShownRowIndexes, firstColumn);
        tableList.setAdapter(mTableViewAdapter);
        bodyScroll.addView(tableList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        body.addView(bodyScroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        mScrollViews.add(bodyScroll);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mContainer.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The head and the body scroll sideways together, the row numbers and rows up and down.
        headScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> bodyScroll.scrollTo(x, 0));
        bodyScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> headScroll.scrollTo(x, 0));
        if (lockList != null) {
            linkScroll(lockList, tableList);
            linkScroll(tableList, lockList);
        }
        return this;
    }

    private static void linkScroll(RecyclerView from, RecyclerView to) {
        from.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    to.scrollBy(0, dy);
                }
            }
        });
    }

    /** Widths of the columns and heights of the rows (dp) from the texts, within the limits. */
    private void measure() {
        mColumnMaxWidths.clear();
        mRowMaxHeights.clear();
        TextPaint paint = new TextPaint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextViewSize, mContext.getResources().getDisplayMetrics()));
        float density = mContext.getResources().getDisplayMetrics().density;
        int columns = 0;
        for (ArrayList<String> row : mTableDatas) {
            columns = Math.max(columns, row.size());
        }
        for (int c = 0; c < columns; c++) {
            float widest = 0;
            for (ArrayList<String> row : mTableDatas) {
                widest = Math.max(widest, paint.measureText(cellText(row, c)));
            }
            int width = (int) Math.ceil(widest / density) + 2 * mCellPadding;
            width = Math.max(mMinColumnWidth, Math.min(mMaxColumnWidth, width));
            if (mFixedColumnWidths.containsKey(c)) {
                width = mFixedColumnWidths.get(c);
            }
            if (c == 0 && isLockFirstColumn) {
                width += 40; // room for the check box beside the row number
            }
            mColumnMaxWidths.add(width);
        }
        for (ArrayList<String> row : mTableDatas) {
            int height = mMinRowHeight;
            for (int c = 0; c < columns; c++) {
                int textWidth = Math.max(1, (int) ((mColumnMaxWidths.get(c) - 2 * mCellPadding) * density));
                StaticLayout layout = new StaticLayout(cellText(row, c), paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
                height = Math.max(height, (int) Math.ceil(layout.getHeight() / density) + 2 * mCellPadding);
            }
            mRowMaxHeights.add(Math.min(mMaxRowHeight, height));
        }
    }

    private String cellText(List<String> row, int column) {
        String text = column < row.size() ? row.get(column) : null;
        return text == null || text.isEmpty() ? mNullableString : text;
    }

    /** One cell of the table, sized from the measured column width and row height. */
    TextView createCell(List<String> row, int column, int rowIndex, boolean head) {
        TextView cell = TableViewAdapter.newCell(mContext);
        cell.setText(cellText(row, column));
        cell.setTextSize(mTextViewSize);
        cell.setTextColor(ContextCompat.getColor(mContext, head ? mTableHeadTextColor : mTableContentTextColor));
        int padding = DisplayUtil.dip2px(mContext, mCellPadding);
        cell.setPadding(padding, padding, padding, padding);
        int width = column < mColumnMaxWidths.size() ? mColumnMaxWidths.get(column) : mMinColumnWidth;
        int height = rowIndex < mRowMaxHeights.size() ? mRowMaxHeights.get(rowIndex) : mMinRowHeight;
        cell.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, width), DisplayUtil.dip2px(mContext, height)));
        return cell;
    }

    /** Shows only the rows whose flag is true; flags follow the rows under the head. */
    public void refreshTableDatas(ArrayList<Boolean> matches) {
        if (mLockColumnAdapter != null) {
            mLockColumnAdapter.refreshTable(matches);
        }
        mShownRows.clear();
        mShownRowIndexes.clear();
        int first = isLockFirstRow ? 1 : 0;
        for (int r = first; r < mTableDatas.size(); r++) {
            int flag = r - first;
            if (flag >= matches.size() || matches.get(flag)) {
                mShownRows.add(mTableDatas.get(r));
                mShownRowIndexes.add(r);
            }
        }
        if (mTableViewAdapter != null) {
            mTableViewAdapter.notifyDataSetChanged();
        }
    }

    /** Shows every row again after refreshTableDatas. */
    public void reductionDatas() {
        refreshTableDatas(new ArrayList<>());
        if (mLockColumnAdapter != null) {
            mLockColumnAdapter.reductionDatas();
        }
    }

    public void changeTableColumnChecked(int position, boolean isChecked) {
        if (mLockColumnAdapter != null) {
            mLockColumnAdapter.changeTableColumnChecked(position, isChecked);
        }
    }

    public void changeTableColumnChecked(boolean isAllChecked) {
        if (mLockColumnAdapter != null) {
            mLockColumnAdapter.changeTableColumnChecked(isAllChecked);
        }
    }

    /** The row numbers with their check state, as shown. */
    public ArrayList<LockTableColumnData> getTableColumnDatas() {
        return mTableColumnDatas;
    }

    public ArrayList<Integer> getColumnMaxWidths() {
        return mColumnMaxWidths;
    }

    public ArrayList<Integer> getRowMaxHeights() {
        return mRowMaxHeights;
    }

    public ArrayList<HorizontalScrollView> getScrollViews() {
        return mScrollViews;
    }

    public View getLockHeadView() {
        return mLockHeadView;
    }

    public View getUnLockHeadView() {
        return mUnLockHeadView;
    }

    boolean isLockFirstRow() {
        return isLockFirstRow;
    }

    int getFirstRowBackgroundColor() {
        return mFirstRowBackgroundColor;
    }
}
