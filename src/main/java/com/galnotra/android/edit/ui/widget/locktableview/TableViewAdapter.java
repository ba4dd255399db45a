package com.galnotra.android.edit.ui.widget.locktableview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The scrolling part of a LockTableView: one row of cells per data row, widths and heights given in dp. */
public class TableViewAdapter extends RecyclerView.Adapter<TableViewAdapter.RowHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    private final Context mContext;
    private final List<ArrayList<String>> mRows;
    private final List<Integer> mRowIndexes;
    private final int mFirstColumn;
    private final LockTableView mTable;

    /** rows are the table's rows shown here; rowIndexes their row numbers in the whole table. */
    TableViewAdapter(Context context, LockTableView table, List<ArrayList<String>> rows, List<Integer> rowIndexes, int firstColumn) {
        mContext = context;
        mTable = table;
        mRows = rows;
        mRowIndexes = rowIndexes;
        mFirstColumn = firstColumn;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        row.removeAllViews();
        int rowIndex = mRowIndexes.get(position);
        boolean head = rowIndex == 0 && !mTable.isLockFirstRow();
        row.addView(mTable.createCell(mRows.get(position), mFirstColumn, rowIndex, head));
        for (int column = mFirstColumn + 1; column < mTable.getColumnMaxWidths().size(); column++) {
            row.addView(mTable.createCell(mRows.get(position), column, rowIndex, head));
        }
        if (head) {
            row.setBackgroundColor(ContextCompat.getColor(mContext, mTable.getFirstRowBackgroundColor()));
        } else {
            row.setBackground(null);
        }
        row.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static TextView newCell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        return cell;
    }
}
