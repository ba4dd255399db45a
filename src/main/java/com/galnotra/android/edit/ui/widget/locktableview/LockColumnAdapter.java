/*
 * Shows the locked first column of a table as a RecyclerView list, one row per
 * LockTableColumnData, with a label and a checkbox. The adapter works on the caller's list and
 * keeps a snapshot of its first contents. refreshTable filters rows out of the live list and
 * reductionDatas restores it from the snapshot. The isRefresh flag records which of the two states
 * is current. Bound rows take their size from the width and height tables supplied by setters.
 * Click, long-click and check events are turned back into row numbers of the full table before
 * they reach the listeners.
 */
package com.galnotra.android.edit.ui.widget.locktableview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import log.Logger;

@SuppressLint("NotifyDataSetChanged")
public class LockColumnAdapter extends RecyclerView.Adapter<LockColumnAdapter.LockViewHolder> {

    /**
     * Used for inflation, for dp-to-px conversion and for resolving the colour resources below.
     */
    private final Context mContext;
    /**
     * 表格数据 - 当前显示
     */
    private final ArrayList<LockTableColumnData> mLockColumnDatas;
    /**
     * 表格数据 - 刷新前，用于恢复
     */
    private ArrayList<LockTableColumnData> mTableReductionDatas = new ArrayList<>();

    /**
     * 是否锁定第一行
     */
    private boolean isLockFirstRow = true;
    /**
     * Holds a colour resource id, not an ARGB value, because onBindViewHolder passes it through
     * ContextCompat.getColor; the same applies to the two text colour fields.
     */
    private int mFirstRowBackgroudColor;
    private int mTextViewSize;
    private int mTableHeadTextColor;
    private int mTableContentTextColor;
    /**
     * 调整表格每行各列大小
     */
    private ArrayList<Integer> mColumnMaxWidths = new ArrayList<>();
    /**
     * Heights in dp for each row of the full table, header included, so index 0 is the header
     * height when the first row is locked.
     */
    private ArrayList<Integer> mRowMaxHeights = new ArrayList<>();
    /**
     * Applied as the margin on all four sides of each cell, in pixels, since setMargins takes
     * pixel values.
     */
    private int mCellPadding;

    private TableViewAdapter.OnItemSelectedListener mOnItemSelectedListener;
    private LockTableView.OnItemClickListener mOnItemClickListener;
    private LockTableView.OnItemLongClickListener mOnItemLongClickListener;
    private LockTableView.OnItemCheckedListener mOnItemCheckedListener;
    /**
     * When true, the number read from a row label is one higher than its data index, so getDataIdx
     * subtracts one.
     */
    private boolean isFirstRowColumnName;
    /**
     * 标记是否刷新
     */
    private boolean isRefresh = false;

    /**
     * The list is stored by reference, so the caller's list is the one that refreshTable and
     * reductionDatas change. The snapshot copies only the references, so both lists share the same
     * row objects.
     */
    public LockColumnAdapter(Context context, ArrayList<LockTableColumnData> lockColumnDatas) {
        mContext = context;
        this.mLockColumnDatas = lockColumnDatas;
        mTableReductionDatas.addAll(lockColumnDatas);
    }


    /**
     * 更新单个列表状态
     */
    public void changeTableColumnChecked(int position, boolean isChecked) {

        Logger.d("单个状态更新 position:" + position + "\t\tisChecked:" + isChecked);

        // The row object is shared with the snapshot, so this checked state survives a later
        // reductionDatas or refreshTable.
        mLockColumnDatas.get(position).setChecked(isChecked);
        notifyItemChanged(position);
    }

    /**
     * 更新全部个列表状态
     */
    @SuppressLint("NotifyDataSetChanged")
    public void changeTableColumnChecked(boolean isAllChecked) {
        Logger.d("全部个状态更新\t\tisAllChecked:" + isAllChecked);

        // Sets each row in the current list only; rows filtered out by refreshTable keep their old
        // state.
        for (int i = 0; i < mLockColumnDatas.size(); i++) {
            mLockColumnDatas.get(i).setChecked(isAllChecked);
        }
        notifyDataSetChanged();
    }




    /**
     * 恢复表格
     */
    public void reductionDatas() {

        // Clear then addAll keeps the caller's list object and refills it with every snapshot row
        // in its original order.
        mLockColumnDatas.clear();
        mLockColumnDatas.addAll(mTableReductionDatas);

        Logger.d("mLockColumnDatas:" + mLockColumnDatas.size());
        notifyDataSetChanged();
        // Later refreshTable calls filter this full list directly, and getFullRow goes back to
        // returning positions unchanged.
        isRefresh = false;
    }

    /**
     * 刷新表格
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshTable(ArrayList<Boolean> mTableMatchDatas) {

        // Collects the indexes whose match flag is false, which are the rows to hide; both
        // branches build the same list.
        List<Integer> indexes ;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            indexes = IntStream.range(0, mTableMatchDatas.size())
                    .filter(i -> !mTableMatchDatas.get(i))
                    .boxed()
                    .collect(Collectors.toList());
        }else {
            indexes = new ArrayList<>();
            for (int i=0; i<mTableMatchDatas.size();i++){
                if (!mTableMatchDatas.get(i)){
                    indexes.add(i);
                }
            }
        }
        // Removing from the highest index down keeps the lower indexes valid. For flags [true,
        // false, true, false], indexes is [1, 3]; row 3 is removed, then row 1, leaving rows 0 and
        // 2.
        Collections.sort(indexes, Collections.reverseOrder());

        // A second filter must start from the full list, because the flags are indexed against all
        // rows, not against the rows left by the previous filter.
        if (isRefresh){
            mLockColumnDatas.clear();
            mLockColumnDatas.addAll(mTableReductionDatas);
        }

        for ( int index : indexes ){
            // index is an int, so this calls remove(int) and removes by position, not by object.
            mLockColumnDatas.remove(index);
        }




        isRefresh = true;
        notifyDataSetChanged();
    }


    /**
     * Logs each row of the current list with its position.
     */
    private void printData(){
        for (int i =0 ;i<mLockColumnDatas.size();i++){
            Logger.d("i:"+i+"\t\tisChecked:"+mLockColumnDatas.get(i));
        }
    }

    @NonNull
    @Override
    public LockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_lock_item, null);
        return new LockViewHolder(inflate);
    }

    public void setLockFirstRow(boolean isLockFirstRow) {
        this.isLockFirstRow = isLockFirstRow;
    }

    public void setFirstRowBackgroundColor(int color) {
        this.mFirstRowBackgroudColor = color;
    }

    public void setTextViewSize(int textViewSize) {
        this.mTextViewSize = textViewSize;
    }

    public void setTableHeadTextColor(int tableHeadTextColor) {
        this.mTableHeadTextColor = tableHeadTextColor;
    }

    public void setTableContentTextColor(int tableContentTextColor) {
        this.mTableContentTextColor = tableContentTextColor;
    }

    public void setColumnMaxWidths(ArrayList<Integer> mColumnMaxWidths) {
        this.mColumnMaxWidths = mColumnMaxWidths;
    }

    public void setRowMaxHeights(ArrayList<Integer> mRowMaxHeights) {
        this.mRowMaxHeights = mRowMaxHeights;
    }

    /**
     * Sets text, size, check state, colours and listeners on every bind. Each position has its own
     * view type, so a holder is reused only for the same position.
     */
    @Override
    public void onBindViewHolder(@NonNull LockViewHolder holder, final int position) {

        holder.mTextView.setText(mLockColumnDatas.get(position).getIndex());
        holder.mTextView.setTextSize(mTextViewSize);
        holder.mCheckBox.setChecked(mLockColumnDatas.get(position).isChecked());

        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) holder.mTextView.getLayoutParams();

        //mColumnMaxWidths.get(0) 为第一列的最大宽度
        //这是第一列的长度
        mLayoutParams.width = DisplayUtil.dip2px(mContext, mColumnMaxWidths.get(0)) - DisplayUtil.dip2px(mContext, 20.0F);

        //是否锁定第一行
        //然后每一列固定行高
        if (isLockFirstRow) {
            //锁定第一行时,头行不在此列表中,计算高度时直接+1
            mLayoutParams.height = DisplayUtil.dip2px(mContext, mRowMaxHeights.get(position +1));
        } else {
            //否则原本怎么样,现在就怎么样
            mLayoutParams.height = DisplayUtil.dip2px(mContext, mRowMaxHeights.get(position ));
        }

        //设置table cell 的padding
        mLayoutParams.setMargins(mCellPadding, mCellPadding, mCellPadding, mCellPadding);
        holder.mTextView.setLayoutParams(mLayoutParams);
        holder.mTextView.setGravity(Gravity.CENTER);

        // 是否锁定第一行
        if (!isLockFirstRow) {
            //如果不锁定第一行,并且现在在解析的是头行
            //对头行进行设置
            if (position == 0) {
                // Only this branch sets a background, so content rows keep the layout's own
                // background.
                holder.mLinearLayout.setBackgroundColor(ContextCompat.getColor(mContext, mFirstRowBackgroudColor));
                holder.mTextView.setTextColor(ContextCompat.getColor(mContext, mTableHeadTextColor));
            } else {
                //如果不是则对其他行进行设置
                holder.mTextView.setTextColor(ContextCompat.getColor(mContext, mTableContentTextColor));
            }
        } else {
            //如果锁定行 就把原来数据进行设置
            holder.mTextView.setTextColor(ContextCompat.getColor(mContext, mTableContentTextColor));
        }

        //设置点击回调
        if (mOnItemClickListener != null) {
            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(v, position);
                    }

                    // 如果是点击行头，根据位置创建position，不然会越界
                    //如果锁定第一行 就把position+1在返回去
                    // 当第一行不锁定时候 就直接返回原数据
                    int row = getFullRow(position);
                    if (isLockFirstRow) {
                        // With the first row locked, the header is not in this list, so row+1
                        // gives the row number in the full table.
                        mOnItemClickListener.onItemClick(v, row + 1);
                    } else {
                        // 第一行不锁定时，头行不返回点击事件
                        if (0 != row) {
                            // Row 0 is the header in this case, so clicks on it are not reported.
                            mOnItemClickListener.onItemClick(v, row);
                        }
                    }
                }
            });
        }


        //设置长按 回调
        if (mOnItemLongClickListener != null) {

            holder.mLinearLayout.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            if (mOnItemSelectedListener != null) {
                                mOnItemSelectedListener.onItemSelected(v, position);
                            }

                            // 如果是点击行头，根据位置创建position，不然会越界
                            int row = getFullRow(position);
                            if (isLockFirstRow) {
                                mOnItemLongClickListener.onItemLongClick(v, row + 1);
                            } else {
                                if (0 != row) {
                                    mOnItemLongClickListener.onItemLongClick(v, row);
                                }
                            }

                            // Returning true consumes the long press, so no plain click follows
                            // it.
                            return true;
                        }
                    }
            );
        }


        // With neither row listener set, rows still report selection on both tap and long press.
        // Otherwise selection is reported from inside the click handlers above.
        if (mOnItemClickListener == null && mOnItemLongClickListener == null) {
            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(v, position);
                    }
                }
            });

            holder.mLinearLayout.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mOnItemSelectedListener != null) {
                                mOnItemSelectedListener.onItemSelected(v, position);
                            }
                            return true;
                        }
                    }
            );
        } else {
            Logger.w("mOnItemClickListener == null" + (mOnItemClickListener == null)
                    + "mOnItemLongClickListener == null" + (mOnItemLongClickListener == null));
        }

        if (mOnItemCheckedListener != null)
        {
            holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (holder.mCheckBox.isPressed() && buttonView.isPressed()){
                        TextView mTextView = holder.mTextView;
                        // The data index comes from the row label, not from position, so it stays
                        // correct for a filtered list.
                        int idx = getDataIdx(mTextView);
                        Logger.d("isRefresh:"+isRefresh,"position:"+position,"isChecked:"+isChecked,"isFirstRowColumnName():"+isFirstRowColumnName(),"idx:"+idx);
                        if (isRefresh){
                            // Both branches pass the same arguments; isRefresh tells the listener
                            // whether position belongs to a filtered list.
                            mOnItemCheckedListener.onItemChecked(buttonView, idx, position, isChecked,isRefresh);
                        }else {
                            Logger.d("position:"+position,"isChecked:"+isChecked);
                            mOnItemCheckedListener.onItemChecked(buttonView, idx, position, isChecked,isRefresh);
                        }
                    }
                }
            });
        }
    }

    private int getDataIdx(TextView mTextView) {
        // Parses the number that UrlUtils.extractNumber finds in the label. If the first row holds
        // column names, the result is lowered by one; a label yielding 5 gives 4. Integer.parseInt
        // throws NumberFormatException when the extracted text is not an integer.
        int i = Integer.parseInt(UrlUtils.extractNumber(mTextView.getText().toString()));
        if (isFirstRowColumnName()){
            i = i - 1;
        }
        return i;
    }

    /**
     * Maps a position in the current (possibly filtered) list to its position in the full list.
     */
    private int getFullRow(int position) {
        // An unfiltered list is the full list, so the position maps to itself.
        if (!isRefresh) {
            return position;
        }
        LockTableColumnData data = mLockColumnDatas.get(position);
        for (int i = 0; i < mTableReductionDatas.size(); i++) {
            // Compares by identity, which works because both lists hold the same row object
            // references. If no snapshot entry matches, the position is returned unchanged.
            if (mTableReductionDatas.get(i) == data) {
                return i;
            }
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return mLockColumnDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so RecyclerView
        // never binds a holder created for one position to another.
        return position;
    }

    public class LockViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        AppCompatCheckBox mCheckBox;
        LinearLayout mLinearLayout;

        public LockViewHolder(@NonNull View itemView) {
            super(itemView);
            // All three ids must exist in layout_lock_item, and lock_text must sit in a
            // LinearLayout, because onBindViewHolder casts its layout params to
            // LinearLayout.LayoutParams.
            mTextView = itemView.findViewById(R.id.lock_text);
            mCheckBox = itemView.findViewById(R.id.lock_checked);
            mLinearLayout = itemView.findViewById(R.id.lock_linearlayout);
        }
    }

    /**
     * The padding is read at bind time, so it only affects rows bound after this call.
     */
    public void setCellPadding(int cellPadding) {
        this.mCellPadding = cellPadding;
    }

    /**
     * Receives the list position, not the full-table row, from both click paths.
     */
    public void setOnItemSelectedListener(TableViewAdapter.OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Must be set before rows are bound, because listeners are attached in onBindViewHolder; the
     * same applies to the long-click and check listeners.
     */
    public void setOnItemClickListener(LockTableView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(LockTableView.OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemCheckedListener(LockTableView.OnItemCheckedListener onItemCheckedListener) {
        this.mOnItemCheckedListener = onItemCheckedListener;
    }

    /**
     * Changes how getDataIdx maps labels to indexes for check events that happen after this call.
     */
    public void setFirstRowColumnName(boolean firstRowColumnName) {
        isFirstRowColumnName = firstRowColumnName;
    }

    public boolean isFirstRowColumnName() {
        return isFirstRowColumnName;
    }
}
