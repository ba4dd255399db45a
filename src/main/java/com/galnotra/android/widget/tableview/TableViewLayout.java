/*
 * Lays out an editable grid of cell views from a TableLayoutData model and lets the user select
 * cells by tap or drag. It applies edits chosen from an action popup or from public setters: merge
 * and split, row and column insert and delete, resizing, and text styling. The model's item list
 * is a list of rows, each a list of cell data. initViewFormData rebuilds every child from it,
 * creating one TableItemView per cell plus an overlay view for each merge, and records them in
 * mChildViewMap keyed by their data. onMeasure writes each cell's x and y back into its data, and
 * onLayout places each child from those values. Structural edits change the model and then call
 * initViewFormData, while style edits and resizing update the existing views in place.
 */
package com.galnotra.android.widget.tableview;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talranex.resources.R;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.bean.edit.table.MergeTableData;
import com.galnotra.android.edit.ui.bean.table.SelectTableData;
import com.galnotra.android.edit.ui.bean.table.TableItemData;
import com.galnotra.android.edit.ui.bean.table.TableLayoutData;
import com.galnotra.android.edit.ui.bean.table.TableMostParams;
import com.galnotra.android.widget.popup.TableActionPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import log.Logger;


import callback.TableEditListener;

/**
 * A merge is stored on one member cell, the merge parent. That cell holds the list of member
 * coordinates and a separate data object drawn as an overlay across the whole span. Every member
 * cell, the parent included when built by handleTableMerge, is flagged as a merge source and kept
 * as a GONE child, so only the overlay shows.
 */
public class TableViewLayout extends ViewGroup {
    private static final String TAG = "TableViewLayout";
    /**
     * The model this view renders and edits. It is replaced on every initViewFormData call, even
     * when the rebuild guard then skips creating views.
     */
    private TableLayoutData mTableData;
    /**
     * The rows of the last model that passed the rebuild guard, outer index row and inner index
     * column. It is the same list object as that model's getItemList() at that time, so the insert
     * and delete methods read the old grid here while they build a new one.
     */
    private ArrayList<ArrayList<TableItemData>> mTableItemDataList;
    /**
     * Maps each cell's data, and each merge overlay's data, to the view showing it, so lookups
     * depend on TableItemData's equals and hashCode. initChildView clears and refills it on every
     * rebuild. getTableDataByView does the reverse lookup by scanning the entries.
     */
    private HashMap<TableItemData, TableItemView> mChildViewMap;
    /**
     * Fed every event by dispatchTouchEvent while a cell is selected, and also by onTouchEvent.
     * Its only effect is the drag selection in onScroll.
     */
    private GestureDetector gestureDetector;
    private Context mContext;
    /**
     * Scale applied by the host. It multiplies the unscaled view width and height wherever they
     * are compared with screen coordinates from getLocationOnScreen, which are in hit testing and
     * in popup placement. Layout sizes do not use it.
     */
    private float mScaleLayout = 1f;
    /**
     * A drawable resource id. It is applied to new cell views only when greater than 0, so 0
     * leaves the view's own background.
     */
    private int mTableBackground;
    /**
     * Used only by onDraw for the four outer border bars. Cell lines come from the color stored on
     * each cell's data.
     */
    private int mDividerColor;
    /**
     * Given to every cell view when it is created. It is never null after init, which falls back
     * to a fixed color.
     */
    private ColorStateList mTableTextColor;
    private Paint paint;
    private TableEditListener mActionListener;

    /**
     * Selection mode. While true, drags select cells and every child view is enabled.
     * setHasSelectedShell keeps the children in step with it.
     */
    private boolean hasSelectedShell = false;
    /**
     * These defaults are only used when EditLayoutCalculator reports no positive millimetre-to-pixel
     * factor. Otherwise the constructor turns them into 1 mm and 200 mm in pixels.
     */
    private float mMinShellSize = 1;
    private float mMaxShellSize = 200;

    /**
     * Tap callbacks from the cell views. A double tap selects first, because handleTableEdit acts
     * only when exactly one cell is selected.
     */
    private TableItemView.OnShellClickListener mShellClickListener = new TableItemView.OnShellClickListener() {
        @Override
        public void onShellSingleTap(TableItemView childView) {
            handleShellSelect(childView);
        }

        @Override
        public void onShellDoubleTap(TableItemView childView) {
            handleShellSelect(childView);
            handleTableEdit();
        }
    };


    public TableViewLayout(Context context) {
        this(context, null);
    }

    public TableViewLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: init builds the default model and its children before the popup is bound
     * to mTableData. actionListener, a field initializer, is already set when the constructor body
     * runs.
     */
    public TableViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
        mPopupView = new TableActionPopupWindow(mContext);
        mPopupView.setOffsetX(0);
        mPopupView.setOffsetY(0);
        // Popup buttons are routed through actionListener to the handle* methods of this class.
        mPopupView.setOnActionListener(actionListener);
        mPopupView.bindTableData(mTableData);

        // For example, a factor of 8 pixels per millimetre gives a minimum of 8 px and a maximum
        // of 1600 px per cell side, before changeLayoutSize adds the line width.
        float mm1Px = EditLayoutCalculator.getInstance().getMmToPx1();
        if (mm1Px > 0){
            mMinShellSize = FloatMath.multiply(1f,mm1Px);
            mMaxShellSize = FloatMath.multiply(200f,mm1Px);
        }
    }

    /**
     * Builds the starting model from defaults overridden by XML attributes, creates the children
     * from it, and then creates the gesture detector. The detector is created last, after
     * initViewFormData, which does not use it.
     */
    private void init(AttributeSet attrs) {
        // ViewGroup skips onDraw by default. Without this call the outer border drawn in onDraw
        // would not appear.
        setWillNotDraw(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        TableLayoutData tableLayoutData = new TableLayoutData();
        int rows = tableLayoutData.getRowsNumber();
        int columns = tableLayoutData.getColumnsNumber();
        int background = 0;
        ColorStateList textColor = null;
        mChildViewMap = new HashMap<>();
        paint = new Paint();
        paint.setAntiAlias(true);
        mDividerColor = getResources().getColor(R.color.color_282828);
        // With no attributes, as when built in code, background stays 0 so no background resource
        // is set, and the text color falls back below.
        if (attrs != null) {
            TypedArray a = getResources().obtainAttributes(attrs, com.talranex.app.common.R.styleable.TableViewLayout);
            rows = a.getInt(com.talranex.app.common.R.styleable.TableViewLayout_table_rows_number, rows);
            columns = a.getInt(com.talranex.app.common.R.styleable.TableViewLayout_table_columns_number, columns);
            // When the XML omits the background attribute, a white color resource id is used. That
            // id is positive, so it is applied to every cell.
            background = a.getResourceId(com.talranex.app.common.R.styleable.TableViewLayout_table_item_background, com.alsarel.blelibrary.R.color.white);
            textColor = a.getColorStateList(com.talranex.app.common.R.styleable.TableViewLayout_table_item_text_color);
            mDividerColor = a.getColor(com.talranex.app.common.R.styleable.TableViewLayout_table_divider_color, mDividerColor);
            a.recycle();
        }

        // The model setters run only when the XML gave a count different from the model default.
        if (rows != tableLayoutData.getRowsNumber()) {
            tableLayoutData.setRowsNumber(rows);
        }

        if (columns != tableLayoutData.getColumnsNumber()) {
            tableLayoutData.setColumnsNumber(columns);
        }

        if (textColor == null) {
            textColor = ColorStateList.valueOf(0xFF282828);
        }
        mTableBackground = background;
        mTableTextColor = textColor;
        // The default model is shown until a caller passes its own to initViewFormData. No
        // listener is set yet, so the size callback from this first build is not delivered.
        initViewFormData(tableLayoutData);

        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                // e1 is the down event and e2 the latest move, both in this view's local
                // coordinates. The selection rectangle therefore always spans from where the drag
                // began to where the finger is now. Returning false lets onTouchEvent try the
                // children instead.
                if (isHasSelectedShell()) {
                    //处理框选
                    float startX = e1.getX();
                    float startY = e1.getY();
                    float currentX = e2.getX();
                    float currentY = e2.getY();

                    handleTableSelectEvent(startX, startY, currentX, currentY);
                    handleTableSelectCallback();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    //处理选中框框选事件
    private void handleTableSelectEvent(float startX, float startY, float currentX, float currentY) {
        // 创建框选矩形
        RectF selectionRect = new RectF(
                Math.min(startX, currentX),
                Math.min(startY, currentY),
                Math.max(startX, currentX),
                Math.max(startY, currentY)
        );

        // Tests every mapped view against the drag rectangle by its layout bounds, including
        // hidden merge members, which are still laid out. RectF.intersects needs a real overlap,
        // so a drag that only touches an edge selects nothing there. The flag records whether any
        // selected view is a merge member, which means the drag crossed part of a merge.
        boolean hasSelectDoubleHead = false;
        ArrayList<View> allSelectViews = new ArrayList<>();
        Iterator<Map.Entry<TableItemData, TableItemView>> iterator = mChildViewMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<TableItemData, TableItemView> item = iterator.next();
            TableItemData childData = item.getKey();
            TableItemView childView = item.getValue();
            float selectLeft = childView.getLeft();
            float selectTop = childView.getTop();
            float selectRight = childView.getRight();
            float selectBottom = childView.getBottom();
            RectF itemRect = new RectF(selectLeft, selectTop, selectRight, selectBottom);
            boolean hasSelected = RectF.intersects(selectionRect, itemRect);

            // The data flag and the view state are always set together. The popup and the listener
            // read the selection from the data, and the view shows it.
            childData.setSelect(hasSelected);
            childView.setSelected(hasSelected);
            if (hasSelected) {
                allSelectViews.add(childView);
                if (childData.isMergeSource()) {
                    hasSelectDoubleHead = true;
                }
            }
        }

        //如果选中了被合并的单元格，则按所有选中单元格的外框重新选择
        if (hasSelectDoubleHead) {
            // Builds the bounding box of every view hit above. For example, hits at 0..40 and
            // 40..120 across, both at 0..30 down, give the box 0, 0, 120, 30.
            int allSelectLeft = Integer.MAX_VALUE;
            int allSelectTop = Integer.MAX_VALUE;
            int allSelectRight = 0;
            int allSelectBottom = 0;
            for (View itemView : allSelectViews) {
                // Left and top start at the largest int, so any cell's edge, including 0, is
                // folded in with min. For right and bottom a value of 0 is treated as "not set yet".
                allSelectLeft = Math.min(allSelectLeft, itemView.getLeft());
                allSelectTop = Math.min(allSelectTop, itemView.getTop());

                if (allSelectRight > 0) {
                    allSelectRight = Math.max(allSelectRight, itemView.getRight());
                } else {
                    allSelectRight = itemView.getRight();
                }

                if (allSelectBottom > 0) {
                    allSelectBottom = Math.max(allSelectBottom, itemView.getBottom());
                } else {
                    allSelectBottom = itemView.getBottom();
                }
            }


            // The first column and the first row have left and top equal to 0, so 0 is accepted
            // for those edges.
            if (allSelectLeft >= 0 && allSelectTop >= 0 && allSelectRight > 0 && allSelectBottom > 0) {
                // Every view that overlaps the enlarged box is reselected through
                // setChildSelectEvent, which forces merge members off. Only visible cells and
                // merge overlays stay selected, so a drag that grazes a merge selects the whole
                // merge and all cells beside it within the box.
                RectF allSelectRects = new RectF(allSelectLeft, allSelectTop, allSelectRight, allSelectBottom);

                for (TableItemView itemView : mChildViewMap.values()) {
                    RectF itemRect = new RectF(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
                    boolean hasSelect = RectF.intersects(allSelectRects, itemRect);
                    setChildSelectEvent(itemView, hasSelect);
                }
            }
        }
    }

    /**
     * Shows or moves the popup over the first visible selected cell. The listener gets that view
     * and its data only when exactly one item is selected. For zero or several it gets two nulls.
     */
    private void handleTableSelectCallback() {
        showPopupWithSelectChildView();
        if (mActionListener != null) {
            ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
            if (allSelectTableList.size() == 1) {
                SelectTableData selectTableData = allSelectTableList.get(0);
                TableItemData selectItemData = selectTableData.getTableItem();
                // This may be null if the selected data has no view in the map.
                TableItemView selectView = getChildView(selectItemData);
                mActionListener.onSelectTable(selectView, selectItemData);
            } else {
                mActionListener.onSelectTable(null, null);
            }
        }
    }

    /**
     * Finds the first visible child containing a raw screen point. Hidden merge members are
     * skipped, so a point inside a merge resolves to its overlay. A point on an edge shared by two
     * cells matches both, and HashMap iteration order decides which one is returned.
     */
    private TableItemView getTouchTarget(int rawX, int rawY) {
        Iterator<TableItemView> iterator = mChildViewMap.values().iterator();
        while (iterator.hasNext()) {
            TableItemView childView = iterator.next();
            boolean isInside = false;
            if (childView.getVisibility() == View.VISIBLE) {
                isInside = isTouchPointInView(childView, rawX, rawY);
            }
            if (isInside) {
                return childView;
            }
        }
        return null;
    }
    /**
     * Each edge is inclusive. The view's on-screen origin is taken as is, while its width and
     * height are scaled. For example, origin (100, 200), width 50 and scale 2 give a right edge of
     * 200, so x = 200 counts as inside.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        float scaleWidth = FloatMath.multiply(view.getWidth(), mScaleLayout);
        float scaleHeight = FloatMath.multiply(view.getHeight(), mScaleLayout);
        // The float edges are truncated toward zero when cast to int.
        int right1 = (int) (left + scaleWidth);
        int bottom1 = (int) (top + scaleHeight);

        return y >= top&& y <= bottom1 && x >= left && x <= right1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isHasSelectedShell()) {
            gestureDetector.onTouchEvent(event);
            return super.dispatchTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = gestureDetector.onTouchEvent(event);
        if (!handle) {
            Iterator<TableItemView> iterator = mChildViewMap.values().iterator();
            while (iterator.hasNext()) {
                TableItemView childView = iterator.next();
                handle = childView.onTouchEvent(event);
                if (handle) {
                    return handle;
                }
            }
        }
        return handle;
    }

    /**
     * Swaps in the model and, when it has at least one row, column and item row, discards every
     * child view and recreates them. Every structural edit ends here, so any TableItemView
     * reference held elsewhere is detached afterwards. If the guard fails, the model reference
     * still changes while the old views and mTableItemDataList stay.
     */
    public void initViewFormData(@NotNull TableLayoutData tableLayoutData) {
        if (tableLayoutData == null) {
            return;
        }

        mTableData = tableLayoutData;
        int rowsNumber = mTableData.getRowsNumber();
        int columnsNumber = mTableData.getColumnsNumber();
        ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
        if (rowsNumber > 0 && columnsNumber > 0 && itemList.size() > 0) {
            removeAllViews();
            mTableItemDataList = itemList;
            initChildView();
        }
    }

    /**
     * The total width is one line thickness plus the widths of row 0. The total height is one line
     * thickness plus the heights of column 0. For example, a line of 2, three columns of 40 and
     * two rows of 30 give 122 by 62. Merge overlays are added after all cells, so they come later
     * in child order and draw on top of them.
     */
    private void initChildView() {
        mChildViewMap.clear();
        float lineThicknessValue = mTableData.getLineThicknessValue();
        float totalW = 0;
        float totalH = 0;

        if (mTableItemDataList.size() > 0) {
            //存放合并数据
            ArrayList<TableItemData> mergeTableDataList = new ArrayList<>();
            // The line thickness is counted once on each axis, on top of the cell sizes.
            totalW = FloatMath.add(totalW, lineThicknessValue);
            totalH = FloatMath.add(totalH, lineThicknessValue);
            for (int i = 0; i < mTableItemDataList.size(); i++) {
                ArrayList<TableItemData> columnList = mTableItemDataList.get(i);
                for (int a = 0; a < columnList.size(); a++) {
                    TableItemData childTableData = columnList.get(a);
                    float childW = childTableData.getWidth();
                    float childH = childTableData.getHeight();

                    // Only the first row feeds the width and only the first column the height, so
                    // every row is taken to share row 0's column widths.
                    if (i == 0) {
                        totalW = FloatMath.add(totalW, childW);
                    }

                    if (a == 0) {
                        totalH = FloatMath.add(totalH, childH);
                    }

                    // This always creates the cell's own view, even for a merge parent. Its
                    // overlay is created in the second pass.
                    initChildTableView(childTableData, false);

                    if (childTableData.isMergeDataParent()) {
                        mergeTableDataList.add(childTableData);
                    }
                }
            }


            if (mergeTableDataList.size() > 0) {
                for (TableItemData itemData : mergeTableDataList) {
                    initChildTableView(itemData, true);
                }
            }
        }


        // The stored size is what onMeasure reports as this view's measured size, and what
        // changeLayoutSize compares against.
        mTableData.setViewWidth(totalW);
        mTableData.setViewHeight(totalH);
        Logger.d(TAG + " Table托动视图————重新计算后最后的宽高：" + totalW + " " + totalH);
        // The listener hears about the size after every rebuild, but only once it has been set.
        if (mActionListener != null) {
            mActionListener.onTableSizeChange(totalW, totalH);
        }
    }


    /**
     * For a merge parent, the overlay data is resized to the sum of the merged rows and columns
     * and used in place of the parent, so the overlay gets its own view and map entry. If the
     * member list is empty, the overlay keeps whatever size it already had.
     */
    private void initChildTableView(TableItemData childTableData, boolean isMergeParent) {

        if (isMergeParent) {
            TableItemData mergeItemData = childTableData.getMergeItemData();
            ArrayList<MergeTableData> mergeTableDataList = childTableData.getMergeItemList();
            if (mergeTableDataList != null && mergeTableDataList.size() > 0) {
                Pair<Float, Float> mergeViewSize = calculateMergeLayoutSize(mergeTableDataList);
                float finalW = mergeViewSize.first;
                float finalH = mergeViewSize.second;
                mergeItemData.setColumnWidthValue(finalW);
                mergeItemData.setRowHeightValue(finalH);
            }
            childTableData = mergeItemData;
        }

        // Positions are reset here and only become real in onMeasure, which runs before the next
        // layout. Until then every new child sits at the origin.
        childTableData.setX(0);
        childTableData.setY(0);
        TableItemView childView = new TableItemView(mContext, childTableData);
        // A background of 0 means none is set.
        if (mTableBackground > 0) {
            childView.setBackgroundResource(mTableBackground);
        }
        childView.setX(childTableData.getX());
        childView.setY(childTableData.getY());
        childView.setTextColor(mTableTextColor);
        childView.setTableViewContent(childTableData);
        childView.setSelected(childTableData.isSelect());
        // New children match the current selection mode, so a rebuild during selection keeps the
        // cells enabled.
        childView.setEnabled(isHasSelectedShell());
        childView.setOnShellClickListener(mShellClickListener);
        addView(childView);
        // Merge members stay in the hierarchy, and in the map, but GONE. That is why drag
        // selection and onLayout still see them.
        if (childTableData.isMergeSource()) {
            childView.setVisibility(View.GONE);
        } else {
            childView.setVisibility(View.VISIBLE);
        }

        // Keyed by the data actually shown, which for a merge is the overlay copy rather than the
        // parent cell.
        mChildViewMap.put(childTableData, childView);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float viewW = mTableData.getViewWidth();
        float viewH = mTableData.getViewHeight();

        float lineOffset = FloatMath.divide(mTableData.getLineThicknessValue(),2f , 2);

        if (mTableItemDataList.size() > 0) {
            float top = 0;
            top = FloatMath.add(top , lineOffset);
            for (int i = 0; i < mTableItemDataList.size(); i++) {
                float left = 0;
                left = FloatMath.add(left , lineOffset);
                ArrayList<TableItemData> tableDataList = mTableItemDataList.get(i);
                for (int a = 0; a < tableDataList.size(); a++) {
                    TableItemData tableItemData = tableDataList.get(a);
                    float childW = tableItemData.getWidth();
                    float childH = tableItemData.getHeight();
                    handleChildMeasure(tableItemData, left, top);
                    // A merge overlay gets the same origin as the cell that holds it, and is
                    // measured at its own merged size.
                    TableItemData mergeItemData = tableItemData.getMergeItemData();
                    if (mergeItemData != null) {
                        handleChildMeasure(mergeItemData, left, top);
                    }

                    left = FloatMath.add(left , childW);
                    if (a == tableDataList.size() - 1) {
                        // The next row starts below the last cell's height of this row, so every
                        // cell in a row is taken to have that row's height.
                        top = FloatMath.add(top , childH);
                    }
                }
            }
        }
        // The fractional size is truncated, so 122.6 becomes 122.
        setMeasuredDimension((int) viewW, (int) viewH);
    }

    /**
     * Stores the position in the data, where onLayout reads it, and measures the child exactly at
     * the data's width and height, truncated to int. The data must have a view in the map.
     */
    private void handleChildMeasure(TableItemData tableItemData, float x, float y) {

        tableItemData.setX(x);
        tableItemData.setY(y);

        float itemW = tableItemData.getWidth();
        float itemH = tableItemData.getHeight();
        TableItemView childView = getChildView(tableItemData);

        int childMeasureWSpec = MeasureSpec.makeMeasureSpec((int) itemW, MeasureSpec.EXACTLY);
        int childMeasureHSpec = MeasureSpec.makeMeasureSpec((int) itemH, MeasureSpec.EXACTLY);

        measureChild(childView, childMeasureWSpec, childMeasureHSpec);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        boolean hasShowPopupSelectView = false;
        View needShowPopupView = null;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof TableItemView) {
                TableItemView childView = (TableItemView) view;
                if (mChildViewMap.containsValue(childView)) {
                    TableItemData tableData = getTableDataByView(childView);
                    if (tableData != null) {
                        float left = tableData.getX();
                        float top = tableData.getY();
                        float width = tableData.getWidth();
                        float height = tableData.getHeight();
                        float right = FloatMath.add(left , width);
                        float bottom = FloatMath.add(top , height);
                        if (tableData.isSelect()) {
                            hasShowPopupSelectView = true;
                            needShowPopupView = view;
                        }

                        view.layout((int)left , (int)top , (int)right , (int)bottom);
                    }
                }
            }
        }

        // The flag is set by the merge and insert handlers just before their rebuild, and is
        // cleared inside the runnable, so the popup reopens once, after a fixed 400 ms. The
        // selected view is only used to post the task; showPopupWithSelectChildView picks its own
        // anchor, the first visible selected item.
        if (autoShowPopupWindow && hasShowPopupSelectView) {
            needShowPopupView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPopupWithSelectChildView();
                    setAutoShowPopupWindow(false);
                }
            }, 400);
        }
    }

    /**
     * A reverse lookup by reference. It returns null for a view no longer in the map, such as a
     * split merge's overlay.
     */
    private TableItemData getTableDataByView(TableItemView view) {
        if (mChildViewMap.containsValue(view)) {
            Iterator<Map.Entry<TableItemData, TableItemView>> iterator = mChildViewMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<TableItemData, TableItemView> next = iterator.next();
                if (view == next.getValue()) {
                    return next.getKey();
                }
            }
        }
        return null;
    }

    //获取单元格所在的行列索引，找不到时返回(-1, -1)
    private Pair<Integer, Integer> getTableDataIndex(TableItemData itemData) {
        // Compares by reference, so an equal but distinct data object is reported as not found.
        if (itemData != null) {
            for (int i = 0; i < mTableItemDataList.size(); i++) {
                ArrayList<TableItemData> rowList = mTableItemDataList.get(i);
                for (int a = 0; a < rowList.size(); a++) {
                    if (rowList.get(a) == itemData) {
                        return new Pair<>(i, a);
                    }
                }
            }
        }
        return new Pair<>(-1, -1);
    }

    /**
     * A one-shot request for onLayout to reopen the popup after the next layout.
     */
    private boolean autoShowPopupWindow = false;

    private void setAutoShowPopupWindow(boolean autoShowPopupWindow) {
        this.autoShowPopupWindow = autoShowPopupWindow;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(mDividerColor);

        float borderWidth = mTableData.getLineThicknessValue();

        //画四个边框
        //左边
        canvas.drawRect(0, 0, borderWidth, getHeight(), paint);
        //右边
        canvas.drawRect(getWidth() - borderWidth, 0, getWidth(), getHeight(), paint);

        //上边
        canvas.drawRect(0, 0, getWidth(), borderWidth, paint);
        //下边
        canvas.drawRect(0, getHeight() - borderWidth, getWidth(), getHeight(), paint);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissPopupView();
    }

    //设置表格线条颜色
    public void setDividerColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read. That
        // happens before the model is touched, so a bad color leaves everything unchanged.
        mDividerColor = Color.parseColor(color);
        mTableData.setLineColor(color);

        ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
        if (itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                ArrayList<TableItemData> adaptItem = itemList.get(i);
                for (int a = 0; a < adaptItem.size(); a++) {
                    TableItemData itemData = adaptItem.get(a);
                    itemData.setLineColor(color);
                    if (itemData.isMergeDataParent()) {
                        TableItemData mergeItemData = itemData.getMergeItemData();
                        mergeItemData.setLineColor(color);
                    }
                }
            }
        }
        // A full rebuild so every cell view is recreated with the new line color.
        initViewFormData(mTableData);
    }

    //计算合并图层的宽高
    private Pair<Float, Float> calculateMergeLayoutSize(ArrayList<MergeTableData> mergeItemList) {
        // Sums the height of each distinct member row and the width of each distinct member
        // column, taking the first member seen in each. It then subtracts one line thickness from
        // each sum. For example, members (0,0), (0,1), (1,0), (1,1) with widths 40, heights 30 and
        // a line of 2 give 78 by 58. An empty list gives (0, 0).
        float finalW = 0;
        float finalH = 0;

        //使用map统计行列
        HashMap<Integer, Float> allMergeRowList = new HashMap<>();
        HashMap<Integer, Float> allMergeColumnList = new HashMap<>();

        for (MergeTableData mergeData : mergeItemList) {
            int rowNumber = mergeData.getRowIndex();
            int columnNumber = mergeData.getColumnIndex();
            TableItemData adaptData = mTableData.getChildData(rowNumber, columnNumber);
            float childW = adaptData.getWidth();
            float childH = adaptData.getHeight();
            if (!allMergeRowList.containsKey(rowNumber)) {
                allMergeRowList.put(rowNumber, childH);
            }

            if (!allMergeColumnList.containsKey(columnNumber)) {
                allMergeColumnList.put(columnNumber, childW);
            }

        }

        if (allMergeRowList.size() > 0 && allMergeColumnList.size() > 0) {
            float lineWidth = mTableData.getLineThicknessValue();
            for (float h : allMergeRowList.values()) {
                finalH = FloatMath.add(finalH , h);
            }
            for (float w : allMergeColumnList.values()) {
                finalW = FloatMath.add(finalW , w);
            }
            finalW = FloatMath.subtract(finalW, lineWidth);
            finalH = FloatMath.subtract(finalH , lineWidth);
        }
        return new Pair<>(finalW, finalH);
    }

    //获取TableItemView
    public TableItemView getChildView(int rowIndex,  int columnIndex){
        TableItemData tableItemData = mTableData.getChildData(rowIndex, columnIndex);
        if (tableItemData != null) {
            return getChildView(tableItemData);
        }
        return null;
    }

    /**
     * A lookup by map key, that is by TableItemData equality.
     */
    private TableItemView getChildView(TableItemData tableItemData) {
        if (tableItemData != null) {
            if (mChildViewMap.containsKey(tableItemData)) {
                return mChildViewMap.get(tableItemData);
            }
        }
        return null;
    }

    /**
     * Collects the target columns: every member column of a selected merge, plus the column of
     * each plain selection. The new width is applied to those columns in every row, or to all
     * columns when nothing is selected. For example, selecting cell (1,2) and a merge over columns
     * 0 and 1 resizes columns 2, 0 and 1 in all rows.
     */
    public void onColumnWidthChange(float columnWidthChange) {
        ArrayList<Integer> allColumnList = new ArrayList<>();
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                if (selectTableData.isMergeData()) {//合并图层的父
                    TableItemData adaptData = mTableData.getChildData(selectTableData.getRowIndex(), selectTableData.getColumnIndex());
                    if (adaptData.isMergeDataParent()) {
                        for (MergeTableData mergeData : adaptData.getMergeItemList()) {
                            int columnIndex = mergeData.getColumnIndex();
                            if (!allColumnList.contains(columnIndex)) {
                                allColumnList.add(columnIndex);
                            }
                        }
                    }
                } else {
                    Integer itemColumnIndex = selectTableData.getColumnIndex();
                    if (!allColumnList.contains(itemColumnIndex)) {
                        allColumnList.add(itemColumnIndex);
                    }
                }
            }
        }

        boolean hasSelected = allColumnList.size() > 0;


        ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
        if (itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                ArrayList<TableItemData> adaptItem = itemList.get(i);
                for (int a = 0; a < adaptItem.size(); a++) {
                    if (hasSelected) {//如果有选中的list去比对，否则默认是全部都选中了
                        if (allColumnList.contains(a)) {
                            TableItemData itemData = adaptItem.get(a);
                            itemData.setColumnWidth(columnWidthChange);
                        }
                    } else {
                        TableItemData itemData = adaptItem.get(a);
                        itemData.setColumnWidth(columnWidthChange);
                    }
                }
            }
        }

        // Resizing rebuilds the views, and the popup is not reopened afterwards.
        setAutoShowPopupWindow(false);
        initViewFormData(mTableData);
    }

    /**
     * Collects the target rows: for a selected merge, every member row plus its end row index; for
     * a plain cell, its own row. The height is applied to every cell in those rows, or to all rows
     * when nothing is selected.
     */
    public void onRowsHeightChange(float rowHeightChange) {
        ArrayList<Integer> allRowList = new ArrayList<>();
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                if (selectTableData.isMergeData()) {//合并图层
                    TableItemData adaptData = mTableData.getChildData(selectTableData.getRowIndex(), selectTableData.getColumnIndex());
                    if (adaptData.isMergeDataParent()) {
                        for (MergeTableData mergeData : adaptData.getMergeItemList()) {
                            int rowIndex = mergeData.getRowIndex();
                            if (!allRowList.contains(rowIndex)) {
                                allRowList.add(rowIndex);
                            }
                        }
                    }
                    Integer itemRowIndex = selectTableData.getEndRowIndex();
                    if (!allRowList.contains(itemRowIndex)) {
                        allRowList.add(itemRowIndex);
                    }
                } else {
                    Integer itemRowIndex = selectTableData.getRowIndex();
                    if (!allRowList.contains(itemRowIndex)) {
                        allRowList.add(itemRowIndex);
                    }
                }
            }
        }

        boolean hasSelected = allRowList.size() > 0;

        ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
        if (itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                if (hasSelected) {
                    if (allRowList.contains(i)) {
                        ArrayList<TableItemData> adaptItem = itemList.get(i);
                        for (int a = 0; a < adaptItem.size(); a++) {
                            TableItemData itemData = adaptItem.get(a);
                            itemData.setRowHeight(rowHeightChange);
                        }
                    }
                } else {
                    ArrayList<TableItemData> adaptItem = itemList.get(i);
                    for (int a = 0; a < adaptItem.size(); a++) {
                        TableItemData itemData = adaptItem.get(a);
                        itemData.setRowHeight(rowHeightChange);
                    }
                }
            }
        }

        // As with column width, the rebuild does not reopen the popup.
        setAutoShowPopupWindow(false);
        initViewFormData(mTableData);
    }

    //选择字体
    public void onFontSelect(String fontPath, String fontName, boolean isVip) {
        // With a selection, only the selected items change; for a merge that is the overlay data
        // the selection refers to. With none, every cell and every merge overlay changes. Views
        // are refreshed in place without a rebuild, so cell sizes stay as they are. The same
        // two-path pattern is used by every text setter below.
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                TableItemData tableItem = selectTableData.getTableItem();
                tableItem.setVip(isVip);
                tableItem.setFont(fontName);
                refreshTableItemView(tableItem);
            }
        } else {
            ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
            if (itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    ArrayList<TableItemData> adaptItem = itemList.get(i);
                    for (int a = 0; a < adaptItem.size(); a++) {
                        TableItemData itemData = adaptItem.get(a);
                        itemData.setVip(isVip);
                        itemData.setFont(fontName);
                        refreshTableItemView(itemData);
                        if (itemData.isMergeDataParent()) {
                            TableItemData mergeItemData = itemData.getMergeItemData();
                            mergeItemData.setVip(isVip);
                            mergeItemData.setFont(fontName);
                            refreshTableItemView(mergeItemData);
                        }
                    }
                }
            }
        }

        // The model re-evaluates its flag state after the change. The result is not used here;
        // checkVipData exposes it.
        mTableData.checkVipData();
    }

    /**
     * Pushes the data's content and style into its existing view. The data must have a view in the
     * map.
     */
    private void refreshTableItemView(TableItemData tableItemData) {
        TableItemView itemView = getChildView(tableItemData);
        itemView.setTableViewContent(tableItemData);
    }

    //设置表格线条宽
    public void onSetTableLineWidth(float tableLineWidth) {
        // Each cell's border is half the table line. For example, a line of 3 gives each cell a
        // border of 1.5. The model keeps the whole value, and the rebuild recomputes totals and
        // offsets from it.
        float tabWidth = FloatMath.divide(tableLineWidth , 2f , 1);
        mTableData.setLineThickness(tableLineWidth);

        ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
        if (itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                ArrayList<TableItemData> adaptItem = itemList.get(i);
                for (int a = 0; a < adaptItem.size(); a++) {
                    TableItemData itemData = adaptItem.get(a);
                    itemData.setBorderWidth(tabWidth);
                    if (itemData.isMergeDataParent()) {
                        TableItemData mergeItemData = itemData.getMergeItemData();
                        mergeItemData.setBorderWidth(tabWidth);
                    }
                }
            }
        }
        initViewFormData(mTableData);
    }

    /**
     * Bold follows the same selected-or-all pattern as the other text setters. Views update in
     * place, and no rebuild or size recalculation happens.
     */
    public void onSetBold(boolean isBold) {
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();

        if (allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                TableItemData tableItem = selectTableData.getTableItem();
                tableItem.setBold(isBold);
                refreshTableItemView(tableItem);

            }
        } else {
            ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
            if (itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    ArrayList<TableItemData> adaptItem = itemList.get(i);
                    for (int a = 0; a < adaptItem.size(); a++) {
                        TableItemData itemData = adaptItem.get(a);
                        itemData.setBold(isBold);
                        refreshTableItemView(itemData);
                        if (itemData.isMergeDataParent()) {
                            TableItemData mergeItemData = itemData.getMergeItemData();
                            mergeItemData.setBold(isBold);
                            refreshTableItemView(mergeItemData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pattern for italics. Every cell changed in the all-cells path is logged separately.
     */
    public void onSetItalic(boolean isItalic) {
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                TableItemData tableItem = selectTableData.getTableItem();
                tableItem.setItalic(isItalic);
                Logger.d(TAG + " onSetItalic:" + isItalic + " 设置选中的");
                refreshTableItemView(tableItem);
            }
        } else {
            ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
            if (itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    ArrayList<TableItemData> adaptItem = itemList.get(i);
                    for (int a = 0; a < adaptItem.size(); a++) {
                        TableItemData itemData = adaptItem.get(a);
                        itemData.setItalic(isItalic);
                        Logger.d(TAG + " onSetItalic:" + isItalic + " 设置全部的");
                        refreshTableItemView(itemData);
                        if (itemData.isMergeDataParent()) {
                            TableItemData mergeItemData = itemData.getMergeItemData();
                            mergeItemData.setItalic(isItalic);
                            refreshTableItemView(mergeItemData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Strike-through uses the same selected-or-all pattern, with in-place view refresh.
     */
    public void onSetDeleteLine(boolean isDeleteLine) {
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                TableItemData tableItem = selectTableData.getTableItem();
                tableItem.setDeleteLine(isDeleteLine);
                refreshTableItemView(tableItem);
            }
        } else {
            ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
            if (itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    ArrayList<TableItemData> adaptItem = itemList.get(i);
                    for (int a = 0; a < adaptItem.size(); a++) {
                        TableItemData itemData = adaptItem.get(a);
                        itemData.setDeleteLine(isDeleteLine);
                        refreshTableItemView(itemData);
                        if (itemData.isMergeDataParent()) {
                            TableItemData mergeItemData = itemData.getMergeItemData();
                            mergeItemData.setDeleteLine(isDeleteLine);
                            refreshTableItemView(mergeItemData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Underline uses the same selected-or-all pattern, with in-place view refresh.
     */
    public void onSetUnderLine(boolean isUnderLine) {
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                TableItemData tableItem = selectTableData.getTableItem();
                tableItem.setUnderLine(isUnderLine);
                refreshTableItemView(tableItem);
            }
        } else {
            ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
            if (itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    ArrayList<TableItemData> adaptItem = itemList.get(i);
                    for (int a = 0; a < adaptItem.size(); a++) {
                        TableItemData itemData = adaptItem.get(a);
                        itemData.setUnderLine(isUnderLine);
                        refreshTableItemView(itemData);
                        if (itemData.isMergeDataParent()) {
                            TableItemData mergeItemData = itemData.getMergeItemData();
                            mergeItemData.setUnderLine(isUnderLine);
                            refreshTableItemView(mergeItemData);
                        }
                    }
                }
            }
        }
    }

    /**
     * The color string is stored on the data as given. Unlike setDividerColor it is not parsed
     * here, so reading it is left to the cell view.
     */
    public void onSetTextColor(String color) {
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                TableItemData tableItem = selectTableData.getTableItem();
                tableItem.setTextColor(color);
                refreshTableItemView(tableItem);
            }
        } else {
            ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
            if (itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    ArrayList<TableItemData> adaptItem = itemList.get(i);
                    for (int a = 0; a < adaptItem.size(); a++) {
                        TableItemData itemData = adaptItem.get(a);
                        itemData.setTextColor(color);
                        refreshTableItemView(itemData);
                        if (itemData.isMergeDataParent()) {
                            TableItemData mergeItemData = itemData.getMergeItemData();
                            mergeItemData.setTextColor(color);
                            refreshTableItemView(mergeItemData);
                        }
                    }
                }
            }
        }
    }

    /**
     * The alignment value is stored on the cell data and passed to the view through
     * setTableViewContent. It is not the View's own text alignment property.
     */
    public void onSetAlignType(int alignType) {
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                TableItemData tableItem = selectTableData.getTableItem();
                tableItem.setTextAlignment(alignType);
                refreshTableItemView(tableItem);
            }
        } else {
            ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
            if (itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    ArrayList<TableItemData> adaptItem = itemList.get(i);
                    for (int a = 0; a < adaptItem.size(); a++) {
                        TableItemData itemData = adaptItem.get(a);
                        itemData.setTextAlignment(alignType);
                        refreshTableItemView(itemData);
                        if (itemData.isMergeDataParent()) {
                            TableItemData mergeItemData = itemData.getMergeItemData();
                            mergeItemData.setTextAlignment(alignType);
                            refreshTableItemView(mergeItemData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Line spacing is stored per cell. Cell sizes are not recalculated, so text that grows is not
     * made to fit here.
     */
    public void onSetTextLineSpace(float lineSpace) {
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                TableItemData tableItem = selectTableData.getTableItem();
                tableItem.setLineSpacing(lineSpace);
                refreshTableItemView(tableItem);
            }
        } else {
            ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
            if (itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    ArrayList<TableItemData> adaptItem = itemList.get(i);
                    for (int a = 0; a < adaptItem.size(); a++) {
                        TableItemData itemData = adaptItem.get(a);
                        itemData.setLineSpacing(lineSpace);
                        refreshTableItemView(itemData);
                        if (itemData.isMergeDataParent()) {
                            TableItemData mergeItemData = itemData.getMergeItemData();
                            mergeItemData.setLineSpacing(lineSpace);
                            refreshTableItemView(mergeItemData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Word spacing follows the same pattern and does not change cell sizes.
     */
    public void onSetTextWordSpace(float wordSpace) {
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                TableItemData tableItem = selectTableData.getTableItem();
                tableItem.setWordSpacing(wordSpace);
                refreshTableItemView(tableItem);
            }
        } else {
            ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
            if (itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    ArrayList<TableItemData> adaptItem = itemList.get(i);
                    for (int a = 0; a < adaptItem.size(); a++) {
                        TableItemData itemData = adaptItem.get(a);
                        itemData.setWordSpacing(wordSpace);
                        refreshTableItemView(itemData);
                        if (itemData.isMergeDataParent()) {
                            TableItemData mergeItemData = itemData.getMergeItemData();
                            mergeItemData.setWordSpacing(wordSpace);
                            refreshTableItemView(mergeItemData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Text size changes only the text. Cells keep their width and height because no rebuild or
     * resize runs.
     */
    public void onSetTextSize(float textSize) {
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                TableItemData tableItem = selectTableData.getTableItem();
                tableItem.setFontSize(textSize);
                refreshTableItemView(tableItem);
            }
        } else {
            ArrayList<ArrayList<TableItemData>> itemList = mTableData.getItemList();
            if (itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    ArrayList<TableItemData> adaptItem = itemList.get(i);
                    for (int a = 0; a < adaptItem.size(); a++) {
                        TableItemData itemData = adaptItem.get(a);
                        itemData.setFontSize(textSize);
                        refreshTableItemView(itemData);
                        if (itemData.isMergeDataParent()) {
                            TableItemData mergeItemData = itemData.getMergeItemData();
                            mergeItemData.setFontSize(textSize);
                            refreshTableItemView(mergeItemData);
                        }
                    }
                }
            }
        }
    }

    //处理单元格选择图层事件
    // 标记本次点击是否为单击（按下后未明显移动）
    private boolean isJustSingleFormMainClick = true;
    /**
     * Raw screen coordinates of the last down event, used to tell a tap from a drag.
     */
    private float mMainClickDownX = 0, mMainClickDownY = 0;

    /**
     * Fed raw touch events by the host. A move of more than 6 pixels on either axis from the down
     * point marks the gesture as a drag. On up, a tap hit-tests the raw point against the visible
     * cells and triggers that cell's single-tap handling. For example, a down at (100,100) and a
     * move to (105,104) is still a tap, while a move to (107,100) is not.
     */
    public void onTableOnClick(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isJustSingleFormMainClick = true;
            mMainClickDownX = event.getRawX();
            mMainClickDownY = event.getRawY();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float diffX = FloatMath.subtract(event.getRawX(), mMainClickDownX);
            float diffY = FloatMath.subtract(event.getRawY(), mMainClickDownY);

            if (Math.abs(diffX) > 6 || Math.abs(diffY) > 6) {
                isJustSingleFormMainClick = false;
            }
            Logger.d("onTableOnClick:" + diffX + " " + diffY);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            TableItemView childView = getTouchTarget((int) event.getRawX(), (int) event.getRawY());
            if (childView != null && isJustSingleFormMainClick) {
                childView.handleSingleTap();
            }
        }
    }

    /**
     * Clears the flag on every mapped data and view, overlays included. Selection mode and the
     * popup are left alone.
     */
    private void clearAllSelectStatus() {
        Iterator<Map.Entry<TableItemData, TableItemView>> iterator = mChildViewMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<TableItemData, TableItemView> next = iterator.next();
            TableItemData itemData = next.getKey();
            TableItemView itemView = next.getValue();
            itemData.setSelect(false);
            itemView.setSelected(false);
        }
    }

    /**
     * Only false has an effect. It clears the selection, leaves selection mode so every child is
     * disabled, and hides the popup.
     */
    public void onItemSelected(boolean isSelectChild) {
        if (!isSelectChild) {
            clearAllSelectStatus();
            setHasSelectedShell(false);
            if (mPopupView.isShowing()) {
                mPopupView.dismiss();
            }
        }
    }

    /**
     * Created in the constructor, so it is never null after construction.
     */
    private TableActionPopupWindow mPopupView;

    private TableActionPopupWindow.onActionListener actionListener = new TableActionPopupWindow.onActionListener() {
        @Override
        public void onTableEdit() {
            handleTableEdit();
        }

        @Override
        public void onTableMerge() {
            handleTableMerge();
        }

        @Override
        public void onRowInsert() {
            handleRowInsert();
        }

        @Override
        public void onRowDelete() {
            handleRowDelete();
        }

        @Override
        public void onColumnInsert() {
            handleColumnInsert();
        }

        @Override
        public void onColumnDelete() {
            handleColumnDelete();
        }

        @Override
        public void onTableSplit() {
            handleTableSplit();
        }
    };


    /**
     * Does nothing unless exactly one item is selected, it has a view, and a listener is set.
     */
    private void handleTableEdit() {
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList != null && allSelectTableList.size() == 1) {
            SelectTableData selectTableData = allSelectTableList.get(0);
            TableItemData selectTableItem = selectTableData.getTableItem();
            TableItemView selectTableView = getChildView(selectTableItem);
            if (mActionListener != null && selectTableItem != null && selectTableView != null) {
                mActionListener.onTableEdit(selectTableView, selectTableItem);
            }
        }
    }

    /**
     * Gathers the coordinates of every selected cell. A selected merge is split first and its
     * former member coordinates are taken over. Plain cells are flagged as merge members,
     * deselected and hidden. The first coordinate collected becomes the new parent. For example,
     * selecting (0,0) and (0,1) hides both, and (0,0) then holds the list [(0,0), (0,1)] and an
     * overlay spanning both.
     */
    private void handleTableMerge() {
        ArrayList<MergeTableData> allMergeItemList = new ArrayList<>();
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList != null && allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                TableItemData selectTableItem = selectTableData.getTableItem();
                View selectTableView = getChildView(selectTableItem);
                int rowIndex = selectTableData.getRowIndex();
                int columnIndex = selectTableData.getColumnIndex();
                // The member list is read before splitting because splitMergeData clears it from
                // the parent.
                if (selectTableData.isMergeData()) {//拆分已合并的图层，如果有合并图层则一并合并
                    TableItemData columnTableData = mTableData.getChildData(rowIndex, columnIndex);
                    ArrayList<MergeTableData> mergeItemList = null;
                    if (columnTableData.isMergeSource() && columnTableData.getMergeItemList() != null) {
                        mergeItemList = columnTableData.getMergeItemList();
                    }
                    splitMergeData(selectTableData);
                    if (mergeItemList != null && mergeItemList.size() > 0) {
                        for (MergeTableData mergeData : mergeItemList) {
                            int mergeRowIndex = mergeData.getRowIndex();
                            int mergeColumnIndex = mergeData.getColumnIndex();
                            TableItemData mergeColumnData = mTableData.getChildData(mergeRowIndex, mergeColumnIndex);
                            if (mergeColumnData != null) {
                                mergeColumnData.setMergeSource(true);
                                mergeColumnData.setSelect(false);
                                selectTableView.setVisibility(View.GONE);
                            }
                        }
                        allMergeItemList.addAll(mergeItemList);
                    }

                } else {//单个
                    allMergeItemList.add(new MergeTableData(rowIndex, columnIndex));
                    selectTableItem.setMergeSource(true);
                    selectTableItem.setSelect(false);
                    selectTableView.setVisibility(View.GONE);
                }
            }
        }

        // The parent is whichever coordinate was collected first, so it follows the order of the
        // model's selection list.
        if (allMergeItemList.size() > 0) {
            MergeTableData mergeTableData = allMergeItemList.get(0);
            int mergeRowIndex = mergeTableData.getRowIndex();
            int mergeColumnIndex = mergeTableData.getColumnIndex();
            TableItemData mergeTableViewData = mTableData.getChildData(mergeRowIndex, mergeColumnIndex);
            // The overlay is a deep copy of the parent cell, selected and not a member. It starts
            // with the parent's content and style but is a separate object with its own map key.
            TableItemData mergeItemData = mergeTableViewData.deepCopy();
            mergeItemData.setSelect(true);
            mergeItemData.setMergeSource(false);
            mergeTableViewData.setMergeItemList(allMergeItemList);
            mergeTableViewData.setMergeItemData(mergeItemData);
            setAutoShowPopupWindow(true);
            // The rebuild recreates every view from the updated flags, and the auto-popup flag
            // reopens the popup over the new merge.
            initViewFormData(mTableData);

            if (mActionListener != null) {
                mActionListener.onTableMerge();
            }
        }
    }

    /**
     * Splits each selected merge in place, without a rebuild: splitMergeData updates the member
     * views and removes the overlay view. The listener is told even when nothing was selected or
     * split.
     */
    private void handleTableSplit() {
        //拆分已合并的图层
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList != null && allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                if (selectTableData.isMergeData()) {
                    splitMergeData(selectTableData);
                }
            }

            showPopupWithSelectChildView();
        }

        if (mActionListener != null) {
            mActionListener.onTableSplit();
        }
    }

    /**
     * Deletes every column touched by the current selection.
     */
    private void handleColumnDelete() {
        deleteColumn(mTableData.getAllSelectTableList());
    }

    /**
     * Deletes every row touched by the current selection.
     */
    private void handleRowDelete() {
        deleteRow(mTableData.getAllSelectTableList());
    }

    /**
     * Inserts one column after the end column of the last visible selected item. For a merge, the
     * cell at its end coordinates is used as the size source. For example, a selection ending in
     * column 2 puts the new column at index 3.
     */
    private void handleColumnInsert() {
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList != null && allSelectTableList.size() > 0) {
            SelectTableData lastTableData = mTableData.getLastVisibleSelectData(allSelectTableList);
            if (lastTableData != null) {
                int row = lastTableData.getEndRowIndex();
                int column = lastTableData.getEndColumnIndex();
                TableItemData columnTableData = lastTableData.isMergeData() ? mTableData.getChildData(row, column) : lastTableData.getTableItem();
                setAutoShowPopupWindow(true);
                insertColumn(column, columnTableData, 1);
            }
        }
    }

    /**
     * Inserts one row after the end row of the last visible selected item, using the same choice
     * of source cell as column insert.
     */
    private void handleRowInsert() {
        ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
        if (allSelectTableList != null && allSelectTableList.size() > 0) {
            SelectTableData lastTableData = mTableData.getLastVisibleSelectData(allSelectTableList);
            if (lastTableData != null) {
                int row = lastTableData.getEndRowIndex();
                int column = lastTableData.getEndColumnIndex();
                TableItemData columnTableData = lastTableData.isMergeData() ? mTableData.getChildData(row, column) : lastTableData.getTableItem();
                setAutoShowPopupWindow(true);
                insertRow(row, columnTableData, 1);
            }
        }
    }

    /**
     * The count is capped so the table holds at most 20 columns. For example, 18 columns and a
     * request for 5 insert 2, and at 20 columns nothing is inserted but the rebuild and callback
     * still run. Each new cell copies the size of the cell in the insert column of its own row and
     * is placed right after it. Existing cell objects are reused in new row lists.
     */
    private void insertColumn(Integer insertColumnIndex, TableItemData tableItemData, int number) {
        int mergeNumber = number;
        int lastColumnNumber = 20 - mTableData.getColumnsNumber();
        if (lastColumnNumber < mergeNumber) {
            mergeNumber = lastColumnNumber;
        }

        ArrayList<ArrayList<TableItemData>> newTableItemDataList = new ArrayList<>();
        boolean hasMergeData = false;
        for (int row = 0; row < mTableItemDataList.size(); row++) {
            ArrayList<TableItemData> newChildTableData = new ArrayList<>();
            ArrayList<TableItemData> oldTableData = mTableItemDataList.get(row);
            for (int a = 0; a < oldTableData.size(); a++) {
                TableItemData oldRowTable = oldTableData.get(a);
                newChildTableData.add(oldRowTable);
                // The new cells follow the cell at the insert index, so the insertion is to its
                // right.
                if (a == insertColumnIndex) {
                    for (int i = 0; i < mergeNumber; i++) {
                        TableItemData insertTableData = new TableItemData();
                        insertTableData.copySize(oldRowTable);
                        newChildTableData.add(insertTableData);
                        if (oldRowTable.isMergeSource()) {
                            hasMergeData = true;
                        }
                    }
                } else if (a > insertColumnIndex && oldRowTable.isMergeDataParent()) {//前面有插入列需要跟着修改索引
                    // Merges that start to the right of the insertion have every member column
                    // moved right by the inserted count.
                    ArrayList<MergeTableData> mergeItemList = oldRowTable.getMergeItemList();
                    for (MergeTableData mergeData : mergeItemList) {
                        int columnIndex = mergeData.getColumnIndex();
                        columnIndex += mergeNumber;//columnIndex需要偏移mergeNumber个距离
                        mergeData.setColumnIndex(columnIndex);
                    }
                }
            }
            newTableItemDataList.add(newChildTableData);
        }

        // This runs only when the cell at the insert column is a merge member. The new grid is
        // passed in so the inserted cells can be found by their new index.
        if (hasMergeData) {//获取本地所有合并图层进行操作，找出对应的索引，并对其进行修改
            ArrayList<TableItemData> allMergeTable = mTableData.getAllMergeTable();
            for (TableItemData mergeParentData : allMergeTable) {
                insertColumnIntoMergeTable(mergeParentData, insertColumnIndex, newTableItemDataList);
            }
        }


        // The model gets the new rows and count before the rebuild, which reads both.
        mTableData.setItemList(newTableItemDataList);
        mTableData.setColumnsNumber(mTableData.getColumnsNumber() + mergeNumber);
        initViewFormData(mTableData);
        if (mActionListener != null) {
            mActionListener.onColumnInsert();
        }
    }

    /**
     * Work happens only at the insert column of each row, and only when at least three cells run
     * from there to the row end. If the original right neighbour, now at a + 2, belongs to this
     * merge, it and the new cell at a + 1 become members. The neighbour's entry is replaced at the
     * same position by (row, a + 1) and (row, a + 2). For example, a merge [(0,1), (0,2)] with a
     * column inserted at 1 becomes [(0,1), (0,2), (0,3)].
     */
    private void insertColumnIntoMergeTable(TableItemData mergeParentData, int insertColumnIndex, ArrayList<ArrayList<TableItemData>> newTableItemDataList) {
        ArrayList<MergeTableData> mergeItemList = mergeParentData.getMergeItemList();
        if (!mergeParentData.isMergeDataParent()) {
            return;
        }
        for (int i = 0; i < newTableItemDataList.size(); i++) {
            ArrayList<TableItemData> tableItemData = newTableItemDataList.get(i);
            for (int a = insertColumnIndex; a < tableItemData.size(); a++) {
                TableItemData adaptData = tableItemData.get(a);
                //获取下一个是否有合并图层，有的情况下需要偏移一个偏移量，并修该对应值
                if (a == insertColumnIndex && tableItemData.size() - a > 2) {
                    TableItemData nextItemData = tableItemData.get(a + 1);
                    TableItemData nextNextItemData = tableItemData.get(a + 2);

                    // This returns from the whole method, so later rows are not examined for this
                    // parent.
                    if (nextNextItemData.isMergeDataParent()) return;

                    //原先在合并图层里面，则需要创建一个新的偏移量和原合并图层一致
                    if (tableListContains(mergeItemList, nextNextItemData)) {
                        nextItemData.setMergeSource(true);//插入图层是合并图层，说明之后的图层需要加入偏移量
                        nextNextItemData.setMergeSource(true);
                        MergeTableData mergeData = new MergeTableData(i, a + 1);
                        MergeTableData mergeData2 = new MergeTableData(i, a + 2);

                        // Membership and position are resolved against the model's grid as it was
                        // before the insertion, since setItemList has not yet been called.
                        int index = tableListIndex(mergeItemList, nextNextItemData);
                        tableListRemove(mergeItemList, nextNextItemData);

                        if (index >= 0) {
                            mergeItemList.add(index, mergeData2);
                            // Both adds use the same index, so the entry for a + 1 ends up before
                            // the one for a + 2.
                            mergeItemList.add(index, mergeData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves each member coordinate through the model's current grid and compares the cell found
     * with equals. Null arguments give false.
     */
    private boolean tableListContains(ArrayList<MergeTableData> mergeItemList, TableItemData oldRowTable) {
        if (mergeItemList == null || oldRowTable == null) {
            return false;
        }
        boolean result = false;
        for (int j = 0; j < mergeItemList.size(); j++) {
            MergeTableData mergeTableData = mergeItemList.get(j);
            TableItemData childData = mTableData.getChildData(mergeTableData.getRowIndex(), mergeTableData.getColumnIndex());
            if (oldRowTable.equals(childData)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns the position in the list of the first member whose resolved cell equals the given
     * one, or -1.
     */
    private int tableListIndex(ArrayList<MergeTableData> mergeItemList, TableItemData oldRowTable) {
        if (mergeItemList == null || oldRowTable == null) {
            return -1;
        }
        int index = -1;
        for (int j = 0; j < mergeItemList.size(); j++) {
            MergeTableData mergeTableData = mergeItemList.get(j);
            TableItemData childData = mTableData.getChildData(mergeTableData.getRowIndex(), mergeTableData.getColumnIndex());
            if (oldRowTable.equals(childData)) {
                index = j;
                break;
            }
        }
        return index;
    }

    /**
     * Removes the list entries whose resolved cell equals the given one. The entry is removed by
     * object, through MergeTableData equality.
     */
    private void tableListRemove(ArrayList<MergeTableData> mergeItemList, TableItemData oldRowTable) {
        if (mergeItemList == null || oldRowTable == null) {
            return;
        }
        for (int j = 0; j < mergeItemList.size(); j++) {
            MergeTableData mergeTableData = mergeItemList.get(j);
            TableItemData childData = mTableData.getChildData(mergeTableData.getRowIndex(), mergeTableData.getColumnIndex());
            if (oldRowTable.equals(childData)) {
                mergeItemList.remove(mergeTableData);
            }
        }
    }

    /**
     * The count is capped so the table holds at most 20 rows. For example, 19 rows and a request
     * for 3 insert 1. New rows go right after the insert row, and each new cell copies the size of
     * the cell above it. The existing row lists are reused by reference in the new grid.
     */
    private void insertRow(Integer insertRowIndex, TableItemData tableItemData, int number) {
        int mergeCount = number;
        int lastRowNumber = 20 - mTableData.getRowsNumber();
        if (lastRowNumber < mergeCount) {
            mergeCount = lastRowNumber;
        }

        ArrayList<ArrayList<TableItemData>> newTableItemDataList = new ArrayList<>();
        boolean hasMergeData = false;
        for (int row = 0; row < mTableItemDataList.size(); row++) {
            ArrayList<TableItemData> oldTableData = mTableItemDataList.get(row);
            newTableItemDataList.add(oldTableData);
            if (row == insertRowIndex) {
                for (int i = 0; i < mergeCount; i++) {
                    ArrayList<TableItemData> insertTableData = new ArrayList<>();
                    for (TableItemData oldRowData : oldTableData) {
                        TableItemData insertItemData = new TableItemData();
                        insertItemData.copySize(oldRowData);
                        insertTableData.add(insertItemData);
                        if (oldRowData.isMergeSource()) {
                            hasMergeData = true;
                        }
                    }
                    newTableItemDataList.add(insertTableData);
                }
            }
        }
        //获取所有合并图层进行处理
        if (hasMergeData) {//获取本地所有合并图层进行操作，找出对应的索引，并对其进行修改
            ArrayList<TableItemData> allMergeTable = mTableData.getAllMergeTable();
            for (TableItemData mergeParentData : allMergeTable) {
                insertRowIntoMergeTable(mergeParentData, insertRowIndex, newTableItemDataList);
            }
        }
        //插入行下方的合并图层需要跟着修改行索引（在上面按原索引查找之后）
        for (int row = insertRowIndex + 1; row < mTableItemDataList.size(); row++) {
            // Only merges whose parent lies below the insert row move down. A merge held in the
            // insert row itself, or above it, keeps its indices.
            for (TableItemData oldRowData : mTableItemDataList.get(row)) {
                if (oldRowData.isMergeDataParent()) {
                    for (MergeTableData mergeData : oldRowData.getMergeItemList()) {
                        mergeData.setRowIndex(mergeData.getRowIndex() + mergeCount);
                    }
                    oldRowData.setMergeItemList(oldRowData.getMergeItemList());
                }
            }
        }


        // The model gets the new grid and row count before the rebuild reads them.
        mTableData.setItemList(newTableItemDataList);
        mTableData.setRowsNumber(mTableData.getRowsNumber() + mergeCount);
        initViewFormData(mTableData);
        if (mActionListener != null) {
            mActionListener.onRowInsert();
        }
    }

    /**
     * Looks only at the insert row, and only when at least three rows run from it to the end. For
     * each column, if the cell in the original next row, now at i + 2, belongs to this merge, it
     * and the new cell above it become members. The old entry is dropped, and entries for both are
     * appended. For example, [(1,0), (2,0)] with a row inserted after row 1 becomes [(1,0), (2,0),
     * (3,0)].
     */
    private void insertRowIntoMergeTable(TableItemData mergeParentData, int insertRowIndex, ArrayList<ArrayList<TableItemData>> newTableItemDataList) {
        ArrayList<MergeTableData> allNewMergeTable1 = new ArrayList<>();
        ArrayList<MergeTableData> allNewMergeTable2 = new ArrayList<>();
        ArrayList<MergeTableData> mergeItemList = mergeParentData.getMergeItemList();
        if (!mergeParentData.isMergeDataParent()) {
            return;
        }

        if (insertRowIndex >= newTableItemDataList.size()) {
            return;
        }


        for (int i = insertRowIndex; i < newTableItemDataList.size(); i++) {
            ArrayList<TableItemData> tableItemData = newTableItemDataList.get(i);
            for (int a = 0; a < tableItemData.size(); a++) {
                //获取下一个是否有合并图层，有的情况下需要偏移一个偏移量，并修该对应值
                if (i == insertRowIndex && newTableItemDataList.size() - i > 2) {
                    TableItemData nextItemData = newTableItemDataList.get(i + 1).get(a);
                    TableItemData nextNextItemData = newTableItemDataList.get(i + 2).get(a);

                    //如果是合并图层的父则直接返回
                    if (nextNextItemData.isMergeDataParent()) return;

                    //原先在合并图层里面，则需要创建一个新的偏移量和原合并图层一致
                    if (tableListContains(mergeItemList, nextNextItemData)) {
                        nextItemData.setMergeSource(true);//插入图层是合并图层，说明之后的图层需要加入偏移量
                        nextNextItemData.setMergeSource(true);
                        MergeTableData mergeData = new MergeTableData(i + 1, a);
                        MergeTableData mergeData2 = new MergeTableData(i + 2, a);

                        tableListRemove(mergeItemList, nextNextItemData);

                        allNewMergeTable1.add(mergeData);
                        allNewMergeTable2.add(mergeData2);
                    }
                }
            }
        }
        // All new entries for the inserted row are appended before those for the row below it,
        // after the entries already in the list.
        mergeItemList.addAll(allNewMergeTable1);
        mergeItemList.addAll(allNewMergeTable2);
        mergeParentData.setMergeItemList(mergeItemList);
    }

    /**
     * Acts only when the cell at the selected coordinates holds a member list. Each member gets
     * the selected item's content and is shown again, and the parent then takes that content and
     * drops its list and overlay. The selected view is then removed from the map and from this
     * layout in every case, with no rebuild.
     */
    private void splitMergeData(SelectTableData selectTableData) {
        int rowIndex = selectTableData.getRowIndex();
        int columnIndex = selectTableData.getColumnIndex();
        TableItemData selectTableItemData = selectTableData.getTableItem();
        TableItemView selectTableItemView = getChildView(selectTableItemData);
        TableItemData adaptData = mTableData.getChildData(rowIndex, columnIndex);
        if (adaptData.isMergeSource() && adaptData.getMergeItemList() != null) {//只拆分合并图层的主体图层
            ArrayList<MergeTableData> mergeItemList = adaptData.getMergeItemList();
            for (int i = 0; i < mergeItemList.size(); i++) {
                MergeTableData mergeData = mergeItemList.get(i);
                TableItemData childData = mTableData.getChildData(mergeData.getRowIndex(), mergeData.getColumnIndex());
                TableItemView childView = getChildView(childData);
                childData.replaceContent(selectTableItemData);
                childData.setMergeSource(false);
                // The members keep the copied style but get empty text. The parent is also in its
                // own list, but it gets the text back when replaceContent runs after the loop.
                childData.setContent("");
                childView.setTableViewContent(childData);
                childView.setVisibility(View.VISIBLE);
            }
            adaptData.replaceContent(selectTableItemData);
            adaptData.setMergeItemData(null);
            adaptData.setMergeItemList(null);
            TableItemView adaptView = getChildView(adaptData);
            adaptView.setTableViewContent(adaptData);
        }

        if (mChildViewMap.containsKey(selectTableItemData)) {
            mChildViewMap.remove(selectTableItemData);
        }
        removeView(selectTableItemView);
    }

    /**
     * A table of one column is left unchanged. Target columns are gathered as in
     * onColumnWidthChange. If they cover every column, the listener is asked to remove the table
     * and the model is left unchanged. With a null or empty selection nothing happens.
     */
    private void deleteColumn(ArrayList<SelectTableData> allSelectTableList) {
        if (mTableData.getColumnsNumber() == 1) {
            return;
        }
        ArrayList<ArrayList<TableItemData>> newTableItemDataList = new ArrayList<>();
        ArrayList<Integer> deleteColumnList = new ArrayList<>();
        ArrayList<MergeTableData> deleteMergeList = new ArrayList<>();
        boolean allRowsWillBeDeleted = false;
        if (allSelectTableList != null && allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                if (selectTableData.isMergeData()) {//合并图层
                    TableItemData adaptData = mTableData.getChildData(selectTableData.getRowIndex(), selectTableData.getColumnIndex());
                    if (adaptData.isMergeDataParent()) {
                        for (MergeTableData mergeData : adaptData.getMergeItemList()) {
                            int columnIndex = mergeData.getColumnIndex();
                            if (!deleteColumnList.contains(columnIndex)) {
                                deleteColumnList.add(columnIndex);
                            }
                        }
                    }
                } else {
                    Integer itemColumnIndex = selectTableData.getColumnIndex();
                    if (!deleteColumnList.contains(itemColumnIndex)) {
                        deleteColumnList.add(itemColumnIndex);
                    }
                }
            }

            // The count of distinct columns is compared with the model's column count, so
            // selecting all of them counts as deleting the whole table.
            if (deleteColumnList.size() == mTableData.getColumnsNumber()) {
                allRowsWillBeDeleted = true;
            }

            if (allRowsWillBeDeleted) {
                if (mActionListener != null) {
                    mActionListener.onTableRemove();
                }
                return;
            }

            boolean hasMergeData = false;
            for (int row = 0; row < mTableItemDataList.size(); row++) {
                ArrayList<TableItemData> newTableDataList = new ArrayList<>();
                ArrayList<TableItemData> oldTableDataList = this.mTableItemDataList.get(row);
                for (int i = 0; i < oldTableDataList.size(); i++) {
                    TableItemData oldTableData = oldTableDataList.get(i);
                    if (!deleteColumnList.contains(i)) {
                        newTableDataList.add(oldTableData);
                    } else {
                        // Members in deleted columns are recorded at their old coordinates, which
                        // deleteFormMergeTable matches against each merge.
                        if (oldTableData.isMergeSource()) {//删除列如果是合并图层则需要去合并图层中去除
                            deleteMergeList.add(new MergeTableData(row, i));
                            hasMergeData = true;
                        }
                    }
                }
                newTableItemDataList.add(newTableDataList);
            }

            // The merges are trimmed before the model gets the new grid, so coordinates still
            // resolve against the old one.
            if (hasMergeData) {
                //寻找所有合并图层进行删除操作
                ArrayList<TableItemData> allMergeTable = mTableData.getAllMergeTable();
                for (TableItemData mergeParentItem : allMergeTable) {
                    deleteFormMergeTable(mergeParentItem, deleteMergeList);
                }
            }

            //删除列之后的合并图层需要跟着修改列索引
            for (ArrayList<TableItemData> rowDataList : newTableItemDataList) {
                for (TableItemData rowItemData : rowDataList) {
                    if (rowItemData.isMergeDataParent()) {
                        for (MergeTableData mergeData : rowItemData.getMergeItemList()) {
                            // Each member moves left once for every deleted column before it. For
                            // example, deleting columns 0 and 2 moves a member at column 3 to
                            // column 1.
                            int shift = 0;
                            for (Integer deleteColumn : deleteColumnList) {
                                if (deleteColumn < mergeData.getColumnIndex()) {
                                    shift++;
                                }
                            }
                            if (shift > 0) {
                                mergeData.setColumnIndex(mergeData.getColumnIndex() - shift);
                            }
                        }
                        rowItemData.setMergeItemList(rowItemData.getMergeItemList());
                    }
                }
            }

            mTableData.setItemList(newTableItemDataList);
            // The new column count is taken from the first remaining row.
            mTableData.setColumnsNumber(newTableItemDataList.get(0).size());
            initViewFormData(mTableData);
            // The popup is closed rather than reopened, since its selection may be gone.
            mPopupView.dismiss();

            if (mActionListener != null) {
                mActionListener.onColumnDelete();
            }
        }
    }

    /**
     * Removes from this merge every member whose coordinates are in the deleted list, and notes
     * whether the parent was among them. If one member is left, it becomes an ordinary cell and
     * the overlay view is dropped. If more are left and the parent was deleted, the first one left
     * takes over the list and overlay. For example, [(0,0), (0,1), (0,2)] losing column 0 passes
     * the merge to (0,1).
     */
    private void deleteFormMergeTable(TableItemData mergeParentData, ArrayList<MergeTableData> deleteMergeList) {
        ArrayList<MergeTableData> mergeItemList = mergeParentData.getMergeItemList();
        TableItemData mergeItemData = mergeParentData.getMergeItemData();
        boolean needDeleteParentData = false;//父成员是否被删除，被删除则需要把合并数据转移到新的第一个格子
        Iterator<MergeTableData> iterator = mergeItemList.iterator();
        //处理被删除的图层
        while (iterator.hasNext()) {
            MergeTableData mergeTable = iterator.next();
            // Matching relies on MergeTableData equality between the coordinates recorded here and
            // those stored in the merge.
            if (deleteMergeList.contains(mergeTable)) {
                //删除的是合并图层的父格子
                TableItemData childData = mTableData.getChildData(mergeTable.getRowIndex(), mergeTable.getColumnIndex());
                if (childData.isMergeDataParent()) {
                    needDeleteParentData = true;
                }
                iterator.remove();
            }
        }

        //处理第一个格子
        if (mergeItemList.size() > 0) {
            MergeTableData deleteFirstTable = mergeItemList.get(0);
            TableItemData deleteFirstTableData = mTableData.getChildData(deleteFirstTable.getRowIndex(), deleteFirstTable.getColumnIndex());
            // A merge of one cell is dissolved: that cell stops being a member and loses any list
            // and overlay it held.
            if (mergeItemList.size() == 1) {
                deleteFirstTableData.setMergeSource(false);
                if (deleteFirstTableData.isMergeDataParent()) {
                    deleteFirstTableData.setMergeItemData(null);
                    deleteFirstTableData.setMergeItemList(null);
                }
                // The overlay view is removed from the map and from this layout straight away.
                if (mChildViewMap.containsKey(mergeItemData)) {
                    TableItemView mergeView = mChildViewMap.get(mergeItemData);
                    mChildViewMap.remove(mergeItemData);
                    removeView(mergeView);
                }
            } else {
                if (needDeleteParentData) {
                    //创建数据之前替换原来的数据
                    deleteFirstTableData.setMergeItemList(mergeItemList);
                    deleteFirstTableData.setMergeItemData(mergeItemData);
                }
            }
        }
    }

    /**
     * A table of one row is left unchanged. Target rows are gathered as in onRowsHeightChange, and
     * covering every row asks the listener to remove the table instead. Remaining row lists are
     * reused by reference, and members in deleted rows are trimmed from their merges before the
     * model is updated.
     */
    private void deleteRow(ArrayList<SelectTableData> allSelectTableList) {
        if (mTableData.getRowsNumber() == 1) {
            return;
        }
        ArrayList<ArrayList<TableItemData>> newTableItemDataList = new ArrayList<>();
        ArrayList<Integer> deleteRowList = new ArrayList<>();
        ArrayList<MergeTableData> deleteMergeList = new ArrayList<>();
        boolean allRowsWillBeDeleted = false;
        if (allSelectTableList != null && allSelectTableList.size() > 0) {
            for (int i = 0; i < allSelectTableList.size(); i++) {
                SelectTableData selectTableData = allSelectTableList.get(i);
                if (selectTableData.isMergeData()) {//合并图层
                    TableItemData adaptData = mTableData.getChildData(selectTableData.getRowIndex(), selectTableData.getColumnIndex());
                    if (adaptData.isMergeDataParent()) {
                        for (MergeTableData mergeData : adaptData.getMergeItemList()) {
                            int rowIndex = mergeData.getRowIndex();
                            if (!deleteRowList.contains(rowIndex)) {
                                deleteRowList.add(rowIndex);
                            }
                        }
                    }
                    Integer itemRowIndex = selectTableData.getEndRowIndex();
                    if (!deleteRowList.contains(itemRowIndex)) {
                        deleteRowList.add(itemRowIndex);
                    }

                } else {
                    Integer itemRowIndex = selectTableData.getRowIndex();
                    if (!deleteRowList.contains(itemRowIndex)) {
                        deleteRowList.add(itemRowIndex);
                    }
                }
            }

            if (deleteRowList.size() == mTableData.getRowsNumber()) {
                allRowsWillBeDeleted = true;
            }

            if (allRowsWillBeDeleted) {
                if (mActionListener != null) {
                    mActionListener.onTableRemove();
                }
                return;
            }


            boolean hasMergeData = false;
            for (int row = 0; row < mTableItemDataList.size(); row++) {
                ArrayList<TableItemData> oldTableData = mTableItemDataList.get(row);

                if (!deleteRowList.contains(row)) {
                    newTableItemDataList.add(oldTableData);
                } else {
                    for (int i = 0; i < oldTableData.size(); i++) {
                        TableItemData rowTableData = oldTableData.get(i);
                        if (rowTableData.isMergeSource()) {//删除行如果是合并图层则需要去合并图层中去除
                            deleteMergeList.add(new MergeTableData(row, i));
                            hasMergeData = true;
                        }
                    }
                }
            }

            if (hasMergeData) {
                //寻找所有合并图层进行删除操作
                ArrayList<TableItemData> allMergeTable = mTableData.getAllMergeTable();
                for (TableItemData mergeParentItem : allMergeTable) {
                    deleteFormMergeTable(mergeParentItem, deleteMergeList);
                }
            }
            mTableData.setItemList(newTableItemDataList);
            // The new row count is the number of remaining rows.
            mTableData.setRowsNumber(newTableItemDataList.size());
            initViewFormData(mTableData);
            mPopupView.dismiss();

            if (mActionListener != null) {
                mActionListener.onRowDelete();
            }
        }
    }

    /**
     * A tap clears any previous selection, enters selection mode, which enables every child, and
     * selects the tapped view, unless it is a hidden merge member. It then updates the popup and
     * the listener.
     */
    private void handleShellSelect(TableItemView buildChildView) {

        //先把所有的选中状态的消除掉
        clearAllSelectStatus();

        // The flag is set only when it is off, so the enable loop does not run again on every tap.
        if (!isHasSelectedShell()) {
            setHasSelectedShell(true);
        }

        setChildSelectEvent(buildChildView, true);
        handleTableSelectCallback();
    }

    //处理单表格框选
    private void setChildSelectEvent(TableItemView childView, boolean isSelect) {
        // Reverse-looks up the data; a view that is not in the map is ignored.
        TableItemData tableData = getTableDataByView(childView);
        setChildSelectEvent(tableData, childView, isSelect);
    }

    private void setChildSelectEvent(TableItemData tableData, TableItemView childView, boolean isSelect) {
        if (tableData != null && childView != null) {
            // Merge members are always forced off, whatever isSelect says, so hidden cells never
            // enter the selection and only their overlay can.
            if (tableData.isMergeSource()) {
                tableData.setSelect(false);
                childView.setSelected(false);
            } else {
                tableData.setSelect(isSelect);
                childView.setSelected(isSelect);
            }
            Logger.d(TAG + " onTableOnSelectEvent", "child:" + childView.getTag() + " select:" + isSelect);
        }
    }


    /**
     * Public so the host can enter or leave selection mode. Every mapped child is enabled or
     * disabled to match, and children created later pick up the flag in initChildTableView.
     */
    public void setHasSelectedShell(boolean hasSelectedShell) {
        this.hasSelectedShell = hasSelectedShell;
        Iterator<TableItemView> iterator = mChildViewMap.values().iterator();
        while (iterator.hasNext()) {
            TableItemView child = iterator.next();
            child.setEnabled(isHasSelectedShell());
        }
    }

    //获取选中框状态
    public boolean isHasSelectedShell() {
        return hasSelectedShell;
    }

    /**
     * Closes the popup only if it exists and is showing.
     */
    public void dismissPopupView() {
        if (mPopupView != null && mPopupView.isShowing()) {
            mPopupView.dismiss();
        }
    }

    /**
     * Anchors the popup at the view's horizontal centre in screen pixels, using the scaled width,
     * and 7 dp below the view's top edge. For example, left 100, width 80 and scale 1.5 give x =
     * 160. A top of 300 at a density of 2 gives y = 314.
     */
    private void showPopupWindow(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int width = anchorView.getWidth();
        int height = anchorView.getHeight();

        float halfWidth = FloatMath.multiply(mScaleLayout , width);
        float halfHeight = FloatMath.multiply(mScaleLayout , height);
        halfWidth = FloatMath.divide(halfWidth ,2f, 2);
        halfHeight = FloatMath.divide(halfHeight , 2f, 2);
        float offsetX = FloatMath.add(left , halfWidth);
        int offsetY = FloatMath.add(top , DensityUtils.dp2px(7f));

        // A popup already showing is moved rather than shown again.
        if (!mPopupView.isShowing()) {
            mPopupView.showPopupWindow((int)offsetX, offsetY);
        } else {
            mPopupView.update((int)offsetX, offsetY);
        }
    }

    /**
     * Resizes the whole table toward a requested size. Each axis's difference is spread evenly
     * over the columns or rows, and it is clamped so no cell leaves the min and max shell size,
     * each plus the line width. The views are resized in place. The size returned is the actual
     * new size, which can be smaller than requested when clamping applies.
     */
    public Pair<Float, Float> changeLayoutSize(float widthSize, float heightSize) {
        float laterWidth = mTableData.getViewWidth();
        float laterHeight = mTableData.getViewHeight();

        // The floats are compared exactly, so a difference in the smallest fraction still counts
        // as a change.
        if (widthSize == laterWidth && heightSize == laterHeight) {
            return new Pair<>(widthSize, heightSize);
        }

        //宽高分别与原值比较，判断是否有修改
        boolean hasChangeWidth = widthSize != laterWidth;
        boolean hasChangeHeight = heightSize != laterHeight;

        int rowsNumber = mTableData.getRowsNumber();
        int columnsNumber = mTableData.getColumnsNumber();
        //修改宽度后的变更
        float lineWidth = mTableData.getLineThicknessValue();
        float changeRow = 0;
        float changeColumn = 0;
        float widthChange = FloatMath.subtract(widthSize , laterWidth);
        float heightChange = FloatMath.subtract(heightSize , laterHeight);

        // The bounds include the line width. For example, a maximum of 200 and a line of 2 allow a
        // cell of at most 202 including its line.
        float maxShellSize = FloatMath.add(mMaxShellSize , lineWidth);
        float minShellSize = FloatMath.add(mMinShellSize , lineWidth);

        TableMostParams tableMostParams = mTableData.getMostParamsFormTable();
        float minColumnWidthValue = tableMostParams.getMinColumnWidthValue();
        float minRowHeightValue = tableMostParams.getMinRowHeightValue();
        float maxColumnWidthValue = tableMostParams.getMaxColumnWidthValue();
        float maxRowHeightValue = tableMostParams.getMaxRowHeightValue();

        boolean isWidthIncrease = widthChange > 0;
        boolean isHeightIncrease = heightChange > 0;
        // The size of the change is per column for width and per row for height. Its direction is
        // carried by the increase flags. It is 0 on an axis that did not change.
        float equalWidth = calculateEqualSize(hasChangeWidth, widthChange,columnsNumber, isWidthIncrease, minColumnWidthValue, maxColumnWidthValue, lineWidth, minShellSize, maxShellSize, changeColumn);
        float equalHeight = calculateEqualSize(hasChangeHeight, heightChange, rowsNumber, isHeightIncrease, minRowHeightValue, maxRowHeightValue, lineWidth, minShellSize, maxShellSize, changeRow);

        // The per-column change goes to widths and the per-row change to heights.
        changeTableItem(hasChangeWidth, hasChangeHeight, isWidthIncrease, isHeightIncrease, equalWidth, equalHeight);

        reCalculateTableAndChildView();

        return new Pair<>(mTableData.getViewWidth(), mTableData.getViewHeight());
    }

    /**
     * Divides the absolute change by the count, and then clamps it so the largest cell stays
     * within maxShellSize when growing and the smallest stays within minShellSize when shrinking.
     * For example, with a smallest cell of 20, a line of 2 and a minimum of 10, a shrink of 15
     * becomes 22 - 10 = 12. When nothing changed, the incoming value is returned unchanged.
     */
    private float calculateEqualSize(boolean hasChange, float widthChange, int rowsNumber, boolean isIncrease, float minColumnWidthValue, float maxColumnWidthValue, float lineWidth, float minShellSize, float maxShellSize, float changeRow) {
        if (hasChange) {
            changeRow = FloatMath.divide(Math.abs(widthChange), rowsNumber , 2);

            if (isIncrease) {//变大
                float add = FloatMath.add(maxColumnWidthValue, lineWidth);
                float add1 = FloatMath.add(add, changeRow);
                if (add1 > maxShellSize) {
                    // When growing, the change is limited to maxShellSize - (max + line), so the
                    // largest cell reaches the maximum.
                    changeRow = FloatMath.subtract(maxShellSize, add);
                }
            } else {
                // When shrinking, the change is limited to (min + line) - minShellSize, so the
                // smallest cell lands exactly on the minimum.
                float add = FloatMath.add(minColumnWidthValue, lineWidth);
                float subtract = FloatMath.subtract(add,  changeRow);
                if (subtract < minShellSize) {
                    changeRow = FloatMath.subtract(add , minShellSize);
                }
            }
        }
        return changeRow;
    }

    /**
     * Adds or subtracts the same amount from every cell's column width and row height value,
     * according to the direction flags. It resets each position to the origin so the next measure
     * recalculates it, and then resizes every merge overlay from the new cell sizes.
     */
    public void changeTableItem(boolean hasChangeWidth, boolean hasChangeHeight, boolean isIncrease, boolean isIncrease1, float changeColumn, float changeRow) {
        boolean hasMergeData =false;
        ArrayList<TableItemData> allMergeTable = new ArrayList<>();
        //重置宽高
        for (int i = 0; i < mTableItemDataList.size(); i++) {
            ArrayList<TableItemData> adaptItem = mTableItemDataList.get(i);
            for (int a = 0; a < adaptItem.size(); a++) {
                TableItemData adaptItemData = adaptItem.get(a);
                float columnWidthValue = adaptItemData.getColumnWidthValue();
                float rowHeightValue = adaptItemData.getRowHeightValue();
                if (hasChangeWidth) {
                    if (isIncrease) {
                        columnWidthValue = columnWidthValue + changeColumn;
                    } else {
                        columnWidthValue = columnWidthValue - changeColumn;
                    }
                    adaptItemData.setColumnWidthValue(columnWidthValue);
                }

                if (hasChangeHeight) {
                    if (isIncrease1) {
                        rowHeightValue = rowHeightValue + changeRow;
                    } else {
                        rowHeightValue = rowHeightValue - changeRow;
                    }
                    adaptItemData.setRowHeightValue(rowHeightValue);
                }
                if (adaptItemData.isMergeDataParent()) {
                    hasMergeData = true;
                    allMergeTable.add(adaptItemData);
                }

                adaptItemData.setX(0);
                adaptItemData.setY(0);
            }
        }

        // Overlays are resized after all cells have their new sizes, because
        // calculateMergeLayoutSize reads them.
        if (hasMergeData){
            for (TableItemData itemData : allMergeTable) {
                TableItemData mergeItemData = itemData.getMergeItemData();
                ArrayList<MergeTableData> mergeTableDataList = itemData.getMergeItemList();
                if (mergeTableDataList != null && mergeTableDataList.size() > 0) {
                    Pair<Float, Float> mergeViewSize = calculateMergeLayoutSize(mergeTableDataList);
                    float finalW = mergeViewSize.first;
                    float finalH = mergeViewSize.second;
                    mergeItemData.setColumnWidthValue(finalW);
                    mergeItemData.setRowHeightValue(finalH);
                }
            }
        }
    }

    //重新计算表格总宽高，并刷新子视图的尺寸
    private void reCalculateTableAndChildView() {
        float lineThicknessValue = mTableData.getLineThicknessValue();
        float totalW = 0;
        float totalH = 0;

        if (mTableItemDataList.size() > 0) {
            ArrayList<TableItemData> mergeTableDataList = new ArrayList<>();
            totalW = FloatMath.add(totalW, lineThicknessValue);
            totalH = FloatMath.add(totalH, lineThicknessValue);
            for (int i = 0; i < mTableItemDataList.size(); i++) {
                ArrayList<TableItemData> columnList = mTableItemDataList.get(i);
                for (int a = 0; a < columnList.size(); a++) {
                    TableItemData childTableData = columnList.get(a);
                    float childW = childTableData.getWidth();
                    float childH = childTableData.getHeight();

                    if (i == 0) {
                        totalW = FloatMath.add(totalW, childW);
                    }

                    if (a == 0) {
                        totalH = FloatMath.add(totalH, childH);
                    }

                    resetChildViewSize(childTableData);

                    if (childTableData.isMergeDataParent()) {
                        mergeTableDataList.add(childTableData);
                    }
                }
            }

            if (mergeTableDataList.size() > 0) {
                for (TableItemData itemData : mergeTableDataList) {
                    resetChildViewSize(itemData.getMergeItemData());
                }
            }
        }

        mTableData.setViewWidth(totalW);
        mTableData.setViewHeight(totalH);
        if (mActionListener != null) {
            mActionListener.onTableSizeChange(totalW, totalH);
        }
    }

    /**
     * Passes the data's width and height values to the existing view; the data must be in the map.
     */
    private void resetChildViewSize(TableItemData tableItemData) {
        TableItemView itemView = getChildView(tableItemData);
        itemView.setTextLayoutParams(tableItemData.getColumnWidthValue(), tableItemData.getRowHeightValue());
    }

    /**
     * Deletes the number of trailing columns that the model lists, without reopening the popup. If
     * that covers every column, deleteColumn asks the listener to remove the table instead.
     */
    public void deleteColumnAtLast(int number) {
        ArrayList<SelectTableData> lastColumnList = mTableData.getLastColumnList(number);
        setAutoShowPopupWindow(false);
        deleteColumn(lastColumnList);
    }

    /**
     * Deletes the number of trailing rows that the model lists, in the same way as
     * deleteColumnAtLast.
     */
    public void deleteRowAtLast(int number) {
        ArrayList<SelectTableData> lastRowList = mTableData.getLastRowList(number);
        setAutoShowPopupWindow(false);
        deleteRow(lastRowList);
    }

    /**
     * Inserts after the column of the model's last item, subject to the 20-column cap. For
     * example, 5 columns and a request for 3 give 8.
     */
    public void insertColumnAtLast(int number) {
        SelectTableData selectTableData = mTableData.getLastItem();
        int columnIndex = selectTableData.getColumnIndex();
        TableItemData tableItem = selectTableData.getTableItem();
        setAutoShowPopupWindow(false);
        insertColumn(columnIndex, tableItem, number);
    }

    /**
     * Inserts after the row of the model's last item, subject to the 20-row cap.
     */
    public void insertRowAtLast(int number) {
        SelectTableData selectTableData = mTableData.getLastItem();
        int rowIndex = selectTableData.getRowIndex();
        TableItemData tableItem = selectTableData.getTableItem();
        setAutoShowPopupWindow(false);
        insertRow(rowIndex, tableItem, number);
    }

    /**
     * Rebinds the model and resets the popup's action state on every call, then anchors it over
     * the first visible selected item if that item has a view. With nothing selected, the popup is
     * closed. Drag selection, taps, split and the delayed layout task all call this.
     */
    private void showPopupWithSelectChildView() {
        if (mPopupView != null) {
            ArrayList<SelectTableData> allSelectTableList = mTableData.getAllSelectTableList();
            if (allSelectTableList != null && allSelectTableList.size() > 0) {
                mPopupView.bindTableData(mTableData);
                mPopupView.resetAction();
                SelectTableData firstSelectData = mTableData.getFirstVisibleSelectData(allSelectTableList);
                if (firstSelectData != null && mChildViewMap.containsKey(firstSelectData.getTableItem())) {
                    showPopupWindow(mChildViewMap.get(firstSelectData.getTableItem()));
                }
            } else {
                mPopupView.dismiss();
            }
        }
    }

    /**
     * Returns the model's result; onFontSelect runs the same check without reading it.
     */
    public boolean checkVipData() {
        return mTableData.checkVipData();
    }

    /**
     * The size callback from construction has already run, so the listener first hears about the
     * size at the next rebuild or resize.
     */
    public void setOnActionListener(TableEditListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Only stores the id. It affects views created at the next rebuild, not those already shown.
     */
    public void setTableBackground(@DrawableRes int bg) {
        mTableBackground = bg;
    }

    /**
     * Used only by hit testing and popup placement. Layout and drawing ignore it.
     */
    public void setScaleNormal(float scaleNormal) {
        mScaleLayout = scaleNormal;
    }
}
