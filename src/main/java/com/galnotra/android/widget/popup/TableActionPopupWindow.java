/*
 * Horizontal strip of table-action icons with two levels. After bindTableData, resetAction works
 * out what the current table and selection allow and fills the shared action list with the
 * top-level entries. Choosing insert or delete swaps that list for a return entry plus the row and
 * column choices, and return rebuilds the top level. Every other entry is passed to the
 * onActionListener and the popup stays open. The adapter displays this same list object, so each
 * rebuild is followed by notifyDataSetChanged.
 */
package com.galnotra.android.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.bean.table.PopupActionBean;
import com.galnotra.android.edit.ui.bean.table.TableActionType;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.bean.table.SelectTableData;
import com.galnotra.android.edit.ui.bean.table.TableLayoutData;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.AlphaConfig;

public class TableActionPopupWindow extends BasePopupWindow {


    private Context mContext;

    private RecyclerView mActionRCV;

    private ImageView mArrowImg;

    private ArrayList<PopupActionBean> mActionList;

    private BaseQuickAdapter mAdapter;

    private boolean mCanInsertRow, mCanInsertColumn;

    private boolean mCanDeleteRow, mCanDeleteColumn;

    private boolean mCanEdit;

    private boolean mCanSplit;

    private boolean mCanMerge;

    /**
     * Built once and reused; the visible list only holds references to these beans.
     */
    private PopupActionBean mReturn, mTableEdit, mTableInsert, mTableDelete, mTableMerge, mTableSplit;

    private PopupActionBean mRowInsert, mRowDelete, mColumnInsert, mColumnDelete;

    /**
     * Set while the insert or delete sub-list is shown and null at the top level. RETURN acts only
     * when it is set.
     */
    private PopupActionBean mCurrentAction;

    private onActionListener mActionListener;
    private TableLayoutData mTableData;


    public TableActionPopupWindow(Context context) {
        super(context);
        mContext = context;
        // The list and beans must exist before setContentView, because onViewCreated builds the
        // adapter around this same list.
        mActionList = new ArrayList<>();
        initActionBean();

        setContentView(R.layout.layout_popup_main);
        setBackgroundColor(Color.TRANSPARENT);
        setBackPressEnable(true);
        // Touches outside the popup pass through and do not close it; back press still can.
        setOutSideTouchable(true);
        setOutSideDismiss(false);

    }


    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);

        mActionRCV = contentView.findViewById(R.id.layout_pop_rcv);
        mArrowImg = contentView.findViewById(R.id.layout_pop_arrow);

        // The adapter starts with an empty list, and nothing shows until resetAction fills it.
        initAdapter();
    }


    @Override
    public Animation onCreateShowAnimation(int w, int h) {
        return AnimationHelper.asAnimation()
                .withAlpha(AlphaConfig.IN)
                .toShow();
    }

    @Override
    public void onPopupLayout(@NonNull Rect popupRect, @NonNull Rect anchorRect) {
    }

    @Override
    public Animation onCreateDismissAnimation(int w, int h) {
        return AnimationHelper.asAnimation()
                .withAlpha(AlphaConfig.OUT)
                .toDismiss();
    }

    /**
     * 点击Item回调
     */
    private void click(int pos) {
        // pos is the adapter position. It indexes mActionList directly because the adapter shows
        // that list.
        PopupActionBean bean = mActionList.get(pos);
        TableActionType type = bean.getAction();
        if (type == TableActionType.RETURN) {
            if (mCurrentAction != null) {
                resetAction();
            }
        } else if (type == TableActionType.TABLE_EDIT) {
            if (mActionListener != null) {
                mActionListener.onTableEdit();
            }
        } else if (type == TableActionType.TABLE_INSERT) {
            // Insert and delete never call the listener; they only open the sub-list of row and
            // column choices.
            mCurrentAction = bean;
            setInsertAction();
            mAdapter.notifyDataSetChanged();
        } else if (type == TableActionType.TABLE_DELETE) {
            mCurrentAction = bean;
            setDeleteAction();
            mAdapter.notifyDataSetChanged();
        } else if (type == TableActionType.TABLE_SPLIT) {
            if (mActionListener != null) {
                mActionListener.onTableSplit();
            }
        } else if (type == TableActionType.TABLE_MERGE) {
            if (mActionListener != null) {
                mActionListener.onTableMerge();
            }
        } else if (type == TableActionType.ROW_ACTION_INSERT) {
            if (mActionListener != null) {
                mActionListener.onRowInsert();
            }
        } else if (type == TableActionType.ROW_ACTION_DELETE) {
            if (mActionListener != null) {
                mActionListener.onRowDelete();
            }
        } else if (type == TableActionType.COLUMN_ACTION_INSERT) {
            if (mActionListener != null) {
                mActionListener.onColumnInsert();
            }
        } else if (type == TableActionType.COLUMN_ACTION_DELETE) {
            if (mActionListener != null) {
                mActionListener.onColumnDelete();
            }
        }


    }

    /**
     * 初始化Action
     */
    private void initActionBean() {
        // Each action type is paired with its icon, and the icon is all that an item shows.
        mReturn = new PopupActionBean(TableActionType.RETURN, com.talranex.resources.R.mipmap.ic_table_return);
        mTableEdit = new PopupActionBean(TableActionType.TABLE_EDIT, com.talranex.resources.R.mipmap.ic_edit_white);
        mTableInsert = new PopupActionBean(TableActionType.TABLE_INSERT, com.talranex.resources.R.mipmap.ic_table_insert);
        mRowInsert = new PopupActionBean(TableActionType.ROW_ACTION_INSERT, com.talranex.resources.R.mipmap.ic_table_row_insert);
        mRowDelete = new PopupActionBean(TableActionType.ROW_ACTION_DELETE, com.talranex.resources.R.mipmap.ic_table_row_delete);
        mTableDelete = new PopupActionBean(TableActionType.TABLE_DELETE, com.talranex.resources.R.mipmap.ic_table_delete);
        mColumnInsert = new PopupActionBean(TableActionType.COLUMN_ACTION_INSERT, com.talranex.resources.R.mipmap.ic_table_column_insert);
        mColumnDelete = new PopupActionBean(TableActionType.COLUMN_ACTION_DELETE, com.talranex.resources.R.mipmap.ic_table_column_delete);
        mTableMerge = new PopupActionBean(TableActionType.TABLE_MERGE, com.talranex.resources.R.mipmap.ic_table_merge);
        mTableSplit = new PopupActionBean(TableActionType.TABLE_SPLIT, com.talranex.resources.R.mipmap.ic_table_split);
    }

    /**
     * 初始化 Item Adapter 建立 RCV
     */
    private void initAdapter() {

        mActionRCV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Items are separated by 1 dp dividers in a translucent color.
        RecycleViewDivider divider = new RecycleViewDivider(mContext, 1, DensityUtils.dp2px(1.0F), Color.parseColor("#1AEAEAEA"));
        mActionRCV.addItemDecoration(divider);
        mAdapter = new BaseQuickAdapter<PopupActionBean, BaseViewHolder>(R.layout.item_table_action, mActionList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, PopupActionBean popupActionBean) {
                baseViewHolder.setImageResource(R.id.layout_pop_action_image, popupActionBean.getActionDrawable());
            }
        };
        mActionRCV.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                click(i);
            }
        });
    }

    /**
     * 重新计算并恢复为默认Action
     */
    public void resetAction() {
        // Without bound data nothing changes, so the list stays as it was, which is empty on first
        // use.
        if (mTableData != null) {
            initActionResultFormData();
            setNormalAction();
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Top-level order is edit, insert, delete, merge, split. Example: one plain cell selected in a
     * 3x3 table gives edit, insert and delete only.
     */
    private void setNormalAction() {
        mCurrentAction = null;
        mActionList.clear();
        if (mCanEdit) {
            mActionList.add(mTableEdit);
        }
        if (mCanInsertRow || mCanInsertColumn) {
            mActionList.add(mTableInsert);
        }
        if (mCanDeleteRow || mCanDeleteColumn) {
            mActionList.add(mTableDelete);
        }
        if (mCanMerge) {
            mActionList.add(mTableMerge);
        }
        if (mCanSplit) {
            mActionList.add(mTableSplit);
        }
    }

    /**
     * 设置为插入模式
     */
    private void setInsertAction() {
        mActionList.clear();
        mActionList.add(mReturn);
        // Return always comes first. When entered from a top level built on the same flags, at
        // least one choice follows it. For example, 20 columns and 5 rows leaves return and row
        // insert.
        if (mCanInsertRow) {
            mActionList.add(mRowInsert);
        }
        if (mCanInsertColumn) {
            mActionList.add(mColumnInsert);
        }
    }


    /**
     * 设置为删除
     */
    private void setDeleteAction() {
        mActionList.clear();
        mActionList.add(mReturn);
        if (mCanDeleteRow) {
            mActionList.add(mRowDelete);
        }
        if (mCanDeleteColumn) {
            mActionList.add(mColumnDelete);
        }
    }

    /**
     * 传入Table信息
     */
    public void bindTableData(TableLayoutData data) {
        // Only stores the reference; the flags and list are recomputed on the next resetAction.
        mTableData = data;
    }

    /**
     * 初始化获取Action数据
     */
    private void initActionResultFormData() {
        if (mTableData != null) {
            int tableColumn = mTableData.getColumnsNumber();
            int tableRow = mTableData.getRowsNumber();

            // Delete needs more than one row or column, and insert stops at 20. Example: 1 column
            // and 20 rows allows column insert and row delete only.
            mCanDeleteColumn = tableColumn > 1;
            mCanDeleteRow = tableRow > 1;
            mCanInsertColumn = tableColumn < 20;
            mCanInsertRow = tableRow < 20;

            ArrayList<SelectTableData> temp = mTableData.getAllSelectTableList();
            // count is the number of selected entries, and is 0 when the selection is null or
            // empty. splitCount counts the selected entries that are merge data.
            int count = 0, splitCount = 0;
            if (temp != null && temp.size() > 0) {
                count = temp.size();
                for (int i = 0; i < count; i++) {
                    if (temp.get(i).isMergeData()) {
                        splitCount++;
                    }
                }
            }
            // Exactly one selected entry allows edit, two or more allow merge, and any merged
            // entry allows split. Example: two entries, one of them merged, gives merge and split
            // but no edit. An empty selection disables all three.
            if (count == 1) {
                mCanEdit = true;
            } else {
                mCanEdit = false;
            }
            if (splitCount == 0) {
                mCanSplit = false;
            } else {
                mCanSplit = true;
            }
            if (count > 1) {
                mCanMerge = true;
            } else {
                mCanMerge = false;
            }
        }
    }


    /**
     * 设置Action监听器
     */
    public void setOnActionListener(onActionListener listener) {
        // May be null, in which case each forwarded action is silently skipped.
        mActionListener = listener;
    }


    /**
     * Action监听接口
     */
    public interface onActionListener {

        /**
         * Each callback is called from click for its matching entry. The popup stays open
         * afterwards, so the receiver decides whether to dismiss it or call resetAction.
         */
        void onTableSplit();


        void onTableMerge();

        void onTableEdit();

        void onRowInsert();

        void onRowDelete();

        void onColumnInsert();

        void onColumnDelete();

    }


}
