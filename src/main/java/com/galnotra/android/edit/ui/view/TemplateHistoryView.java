/*
 * Shows templates as one column or, when the isStaggeredGrid attribute is set, a two-column
 * staggered grid; each row shows a preview image, a device picture and name, the print time and a
 * member badge. The view owns one list, mDataList, which is given to a BaseQuickAdapter built at
 * construction. The data methods edit that list in place and then tell the adapter which rows
 * changed. In checkable mode a click flips the template's selected flag and reports it through
 * TemplateSelectListener; otherwise clicks and long presses go to the item listeners.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.uitils.PathUtils;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.utils.ShareUtils;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import log.Logger;

import util.StringUtils2;

public class TemplateHistoryView extends RecyclerView {

    private TemplateSelectListener templateSelectListener;

    // 是否处于可勾选模式
    private boolean isCheckable;



    /**
     * Called with the template whose selected flag was just flipped, from a row click or a click
     * on its select icon, and only while isCheckable is true.
     */
    public interface TemplateSelectListener {
        void onSelect(Template template);
    }

    public void setTemplateSelectListener(TemplateSelectListener listener) {
        this.templateSelectListener = listener;
    }

    /**
     * Appends without sorting and refreshes the whole adapter through updateDate. Passing the list
     * returned by getData() is ignored, because appending a list to itself would duplicate every
     * row. In edit mode there is no adapter, so rows are only stored.
     */
    public void addData(List<Template> mDataList) {
        if (this.mDataList != mDataList){
            this.mDataList.addAll(mDataList);
            Logger.d("mDataList:" + mDataList.size());

            if (getAdapter() != null){
                updateDate();
            }
        }
    }

    /**
     * Returns null when there is no layout manager (as in edit mode, where init is skipped), when
     * no row is on screen, or when the manager is neither kind. With the staggered manager the
     * smallest first position across spans is used, e.g. spans reporting [4, 3] give row 3.
     */
    @Nullable
    public View getFirstVisibleItemView() {
        // 获取布局管理器
        LayoutManager layoutManager = getLayoutManager();

        // 检查空指针
        if (layoutManager == null) {
            return null;
        }

        int firstPosition = RecyclerView.NO_POSITION;

        // 兼容 LinearLayoutManager 和 StaggeredGridLayoutManager
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            firstPosition = lm.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) layoutManager;
            int[] retPositions = new int[sgm.getSpanCount()];
            sgm.findFirstVisibleItemPositions(retPositions);
            // 瀑布流取跨列中最小的位置
            firstPosition = findMinValidPosition(retPositions);
        }

        // 若未找到有效位置，返回null
        if (firstPosition == RecyclerView.NO_POSITION) {
            return null;
        }

        // 直接通过位置获取视图
        return layoutManager.findViewByPosition(firstPosition);
    }

    /**
     * Negative entries are ignored, since a span with nothing shown reports NO_POSITION; [-1, 5]
     * gives 5, and [-1, -1] gives NO_POSITION because min stays at Integer.MAX_VALUE.
     */
    private int findMinValidPosition(int[] positions) {
        int min = Integer.MAX_VALUE;
        for (int pos : positions) {
            if (pos >= 0 && pos < min) {
                min = pos;
            }
        }
        return (min != Integer.MAX_VALUE) ? min : RecyclerView.NO_POSITION;
    }

    /**
     * Starting from NO_POSITION (-1) means empty spans never win: [7, -1] gives 7, and all-empty
     * spans give NO_POSITION.
     */
    private int findMaxValidPosition(int[] positions) {
        int max = RecyclerView.NO_POSITION;
        for (int pos : positions) {
            if (pos > max) {
                max = pos;
            }
        }
        return max;
    }

    /**
     * Stores the callback that the adapter's long-press handler forwards to; it is called in both
     * checkable and normal mode, with the adapter position and its template.
     */
    public void OnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public interface OnLongClickListener{
        void onClick(int position, Template template);
    }

    /**
     * The single backing list handed to the adapter; it is never reassigned, so every change goes
     * through clear, add, set or remove, followed by an adapter notification.
     */
    private final ArrayList<Template> mDataList = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    private OnLongClickListener onLongClickListener;

    /**
     * Read from the TemplateView_isStaggeredGrid attribute before init; the context-only
     * constructor leaves it false, which gives one column.
     */
    private boolean isStaggeredGrid = false;
    private boolean isHideShareBtn = false;
    private ImageView ivSelect;

    public TemplateHistoryView(@NonNull Context context) {
        super(context);

        // In the layout editor init is skipped, so the view then has no layout manager and no
        // adapter.
        if (isInEditMode()) {
            return;
        }

        init();
    }

    public TemplateHistoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The attribute must be read before init, because initRecyclerView picks the span count
        // and the decoration from isStaggeredGrid.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TemplateView);
        isStaggeredGrid = ta.getBoolean(R.styleable.TemplateView_isStaggeredGrid, false);
        ta.recycle();

        if (isInEditMode()) {
            return;
        }

        init();
    }

    public TemplateHistoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TemplateView);
        isStaggeredGrid = ta.getBoolean(R.styleable.TemplateView_isStaggeredGrid, false);
        ta.recycle();

        if (isInEditMode()) {
            return;
        }

        init();
    }

    private void init(){
        initRecyclerView();
    }

    /**
     * Updated only when the scroll state changes, so both stay 0 until the list is first scrolled.
     */
    private int mFirstVisibleItemPosition;
    private int mLastVisibleItemPosition;

    private void initRecyclerView(){
        Logger.d("initRecyclerView");

        // Both modes use a staggered manager, with 2 spans for the grid and 1 for a plain column,
        // so the staggered branches elsewhere are the ones that run.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(isStaggeredGrid ? 2 : 1, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        setLayoutManager(gridLayoutManager);
        if (isStaggeredGrid){
            setHasFixedSize(false);
            // Adds 10 px on the left, right and bottom of every item and 10 px above layout
            // positions 0 and 1, which form the top row of the two spans; later rows get no top
            // space because the bottom of the row above already supplies it.
            addItemDecoration(new ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                    outRect.left = 10;
                    outRect.right = 10;
                    outRect.bottom = 10;

                    if (parent.getChildLayoutPosition(view) < 2) {
                        outRect.top = 10;
                    }
                }
            });
        }

        // Once this is set, getAdapter() is non-null, which the data methods check before
        // notifying.
        setAdapter(initAdapter());

        // Handles a LinearLayoutManager as well as the StaggeredGridLayoutManager set above; for
        // the staggered one the smallest first and largest last positions across spans are kept.
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LayoutManager manager = getLayoutManager();
                if (manager instanceof LinearLayoutManager){
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;

                    // 获取第一个可见 view 的位置
                    mFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // 获取最后一个可见 view 的位置
                    mLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    // One array is reused for both queries, because the first result has already
                    // been reduced to a single position before it is overwritten.
                    StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) manager;
                    int[] positions = new int[sgm.getSpanCount()];
                    sgm.findFirstVisibleItemPositions(positions);
                    mFirstVisibleItemPosition = findMinValidPosition(positions);
                    sgm.findLastVisibleItemPositions(positions);
                    mLastVisibleItemPosition = findMaxValidPosition(positions);
                }
            }
        });
    }
    /**
     * Builds the row adapter over mDataList with the item_history_temp layout; convert runs on
     * each row bind and reads isCheckable at that moment.
     */
    private BaseQuickAdapter<Template, BaseViewHolder> initAdapter(){
        BaseQuickAdapter<Template, BaseViewHolder> adapter = new BaseQuickAdapter<Template, BaseViewHolder>(R.layout.item_history_temp, mDataList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, Template template) {
                ImageView ivPerview = baseViewHolder.getView(R.id.sniv_perview);
                ImageView ivDevice = baseViewHolder.getView(R.id.deviceImg_img);
                ImageView vipStatus = baseViewHolder.getView(R.id.img_vip_template);
                BaseTextView tvDeviceName = baseViewHolder.getView(R.id.btv_device_name);
                BaseTextView tvTime = baseViewHolder.getView(R.id.btv_time);
                ConstraintLayout constraintLayout = baseViewHolder.getView(R.id.constraint_info);

                // 获取预览图地址（网络或本地）
                String previewUrl = template.getPreview();

                if (previewUrl != null){
                    if (isNetworkImage(previewUrl)){
                        ImageLoaderUtils.loadWebpOriginalWithCache(ivPerview.getContext(), previewUrl, ivPerview);
                    }else {
                        ImageLoaderUtils.loadImageFromLocal(ivPerview.getContext(), new File(previewUrl), ivPerview);
                    }
                }

                // 检查是否为会员模板
                if (template.isVip()) {
                    vipStatus.setVisibility(VISIBLE);
                }else {
                    vipStatus.setVisibility(GONE);
                }

                // ic_device_default is passed as the default image for the device picture.
                ImageLoaderUtils.loadImage(ivDevice.getContext(), template.getDeviceImg(), ivDevice, com.talranex.resources.R.mipmap.ic_device_default);
                tvDeviceName.setText(template.getDeviceModel());

                // The info bar is hidden only when there is no device model and no print time, and
                // shown otherwise.
                if (StringUtils2.isEmpty(template.getDeviceModel()) && template.getPrintTime() == 0){
                    constraintLayout.setVisibility(GONE);
                } else {
                    constraintLayout.setVisibility(VISIBLE);
                }

                // tvTime shows the print time when it is positive and is cleared otherwise.
                if (template.getPrintTime() > 0){
                    tvTime.setText(PathUtils.formatTimestamp(template.getPrintTime()));
                } else {
                    tvTime.setText("");
                }


                // ivSelect is taken from this holder, so it refers to the row being bound.
                ImageView ivSelect =baseViewHolder.getView(R.id.iv_select);


                if (isCheckable){

                    ivSelect.setVisibility(View.VISIBLE);

                    // The icon is chosen from the stored flag, so a recycled holder always shows
                    // the state of the template it is bound to now.
                    if (template.isSelected()){
                        ivSelect.setImageResource(com.talranex.resources.R.mipmap.selected);
                    }else {
                        ivSelect.setImageResource(com.talranex.resources.R.mipmap.unselected);
                    }

                    // The click handler updates this holder's ivSelect. The notifyItemChanged call
                    // below rebinds the clicked row from its template state.
                    ivSelect.setOnClickListener(view -> {
                        if (template.isSelected()) {
                            template.setSelected(false);
                            ivSelect.setImageResource(com.talranex.resources.R.mipmap.unselected);
                        } else {
                            template.setSelected(true);
                            ivSelect.setImageResource(com.talranex.resources.R.mipmap.selected);
                        }
                        // The position is looked up from the template at click time rather than
                        // captured at bind time, because rows can shift after removals; a result
                        // of -1 is skipped.
                        int position = getItemPosition(template);
                        if (position != -1) {
                            notifyItemChanged(position);
                        }
                        // The listener is told after the flag changes, so it sees the new
                        // isSelected value.
                        if (templateSelectListener != null) {
                            templateSelectListener.onSelect(template);
                        }
                    });

                }else {
                    // INVISIBLE rather than GONE keeps the icon's space, so the row layout is the
                    // same in both modes.
                    ivSelect.setVisibility(View.INVISIBLE);
                }
            }
        };

        // Reads isCheckable at click time: in checkable mode it flips the flag, reports it, then
        // rebinds the row; otherwise it forwards the click to onItemClickListener.
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Template template = (Template) adapter.getItem(position);
                if (isCheckable){
                    template.setSelected(!template.isSelected());
                    if (templateSelectListener != null) {
                        templateSelectListener.onSelect(template);
                    }
                    // The rebind is what redraws the select icon here, because this path does not
                    // set the image directly as the icon click does.
                    adapter.notifyItemChanged(position);
                }else {
                    if (onItemClickListener != null){
                        onItemClickListener.onClick(position, template);
                    }
                }

            }
        });
        // Long presses go to onLongClickListener whatever isCheckable is; when no listener is set,
        // the template is not even fetched, and the handler returns false either way.
        adapter.setOnItemLongClickListener(new com.chad.library.adapter.base.listener.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (onLongClickListener != null){
                    Template template = (Template) adapter.getItem(position);
                    onLongClickListener.onClick(position, template);
                }
                return false;
            }
        });

        return adapter;
    }

    // 判断是否为网络图片地址
    public static boolean isNetworkImage(String url) {
        return url != null && !url.isEmpty() &&
                (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Hands the string to ShareUtils.shareUrl with this view's context.
     */
    private void shareContent(String shareContent){
        ShareUtils.shareUrl(getContext(), shareContent);
    }


    /**
     * Holds the join point for updateDate; it is built once and then reused on every call.
     */
    private volatile aop.AopJoinPoint updateDate$$bbbb91844b455bb8d3afba6c1b31eb80$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "updateDate")
    private void updateDate() {
        // The volatile field lets callers skip the lock once it is set, and the second check
        // inside synchronized(this) stops two threads from both building a join point.
        if (updateDate$$bbbb91844b455bb8d3afba6c1b31eb80$$AndroidAOPField == null) {
            synchronized (this) {
                if (updateDate$$bbbb91844b455bb8d3afba6c1b31eb80$$AndroidAOPField == null) {
                    // Names updateDate$$bbbb91844b455bb8d3afba6c1b31eb80$$AndroidAOP on this
                    // instance as the target, with UpdateDateInvoker as the invoker, no arguments
                    // and a void return.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.view.UpdateDateInvoker", TemplateHistoryView.class, "updateDate", "updateDate$$bbbb91844b455bb8d3afba6c1b31eb80$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.view.UpdateDateInvoker(), false);
                    updateDate$$bbbb91844b455bb8d3afba6c1b31eb80$$AndroidAOPField = joinPoint;
                }
            }
        }
        // The refresh itself is the body of
        // updateDate$$bbbb91844b455bb8d3afba6c1b31eb80$$AndroidAOP, the method named in the join
        // point.
        updateDate$$bbbb91844b455bb8d3afba6c1b31eb80$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "updateDate$$bbbb91844b455bb8d3afba6c1b31eb80$$AndroidAOP")
    public void updateDate$$bbbb91844b455bb8d3afba6c1b31eb80$$AndroidAOP() {
        // Refreshes every row; with no adapter (edit mode) it does nothing.
        if (getAdapter() != null){
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list rather than a copy. Changes made through it show only after a
     * refresh, and passing it back to addData or setDataWithoutSort is ignored by their identity
     * checks.
     */
    public List<Template> getData(){
        return mDataList;
    }
    /**
     * The value from the last scroll state change; it is NO_POSITION when no row was visible then.
     */
    public int getLastVisibleItemPosition(){
        return mLastVisibleItemPosition;
    }
    public int getFirstVisibleItemPosition(){
        return mFirstVisibleItemPosition;
    }

    // 根据 templateId 移除模板并刷新适配器
    public void removeItemById(long templateId) {
        // Only the first item whose templateId matches is removed, and templateId is compared
        // whatever the item's kind; null entries are skipped.
        for (int i = 0; i < mDataList.size(); i++) {
            Template item = mDataList.get(i);
            if (item != null && item.getTemplateId() == templateId) {
                mDataList.remove(i);
                // Rows after the removed one shift up: with 5 items and i = 1, the list drops to 4
                // and the range notified is (1, 3), so those rows are rebound with their new
                // positions.
                if (getAdapter() != null) {
                    // 首先通知特定的项目被移除
                    getAdapter().notifyItemRemoved(i);
                    // 然后通知从移除的项目位置开始，剩余项目的数量发生了变化
                    getAdapter().notifyItemRangeChanged(i, mDataList.size() - i);
                }
                break;
            }
        }
    }

    /**
     * 从列表中移除指定的模板项：在线模板按模板ID匹配，否则按本地ID匹配。
     *
     * @param targetItem 要移除的模板项。
     */
    public void removeItemByTemplate(@NonNull Template targetItem) {
        // The target's kind picks the key: an online target with templateId 42 matches only online
        // items whose templateId is 42, never a local item whose id is 42.
        long targetIdentifier = targetItem.isOnlineTemplate() ? targetItem.getTemplateId() : targetItem.getId();

        int itemFoundAtIndex = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            Template currentItem = mDataList.get(i);
            if (currentItem == null) continue;

            // The target's kind decides which field is compared; items of the other kind are
            // skipped.
            long currentItemIdentifier = targetItem.isOnlineTemplate() ? currentItem.getTemplateId() : currentItem.getId();

            if (currentItem.isOnlineTemplate() == targetItem.isOnlineTemplate() && currentItemIdentifier == targetIdentifier) {
                itemFoundAtIndex = i;
                break;
            }
        }

        // -1 means no match, and in that case the list and the adapter are left alone.
        if (itemFoundAtIndex != -1) {
            mDataList.remove(itemFoundAtIndex);
            if (getAdapter() != null) {
                getAdapter().notifyItemRemoved(itemFoundAtIndex);
                getAdapter().notifyItemRangeChanged(itemFoundAtIndex, mDataList.size() - itemFoundAtIndex);
            }
        }
    }

    /**
     * 通过ID列表移除历史视图中的记录。
     * @param deletedIds 已删除的本地记录 ID 列表
     */
    public void removeItemsByIds(List<Integer> deletedIds) {
        // Null or empty input returns at once with no refresh.
        if (deletedIds == null || deletedIds.isEmpty()) return;

        // 找出需要移除的索引（从后往前移除以避免移位问题）
        List<Integer> indicesToRemove = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            Template template = mDataList.get(i);
            // Every matching position is collected, not just the first, so duplicate entries for
            // one id are all removed.
            if (template != null && deletedIds.contains(template.getId())) {
                indicesToRemove.add(i);
            }
        }

        // 按降序排序，确保从后往前移除
        Collections.sort(indicesToRemove, Collections.reverseOrder());

        // 移除模板
        for (int index : indicesToRemove) {
            // index is an int, so this calls remove(int) by position rather than remove(Object).
            // Going in descending order keeps the remaining indices valid: indices [2, 5] are
            // removed as 5, then 2.
            mDataList.remove(index);
        }

        // 通知适配器数据已更改
        if (getAdapter() != null) {
            // A single full refresh covers all removals, since the removed positions may be
            // scattered.
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Called for row clicks only when the view is not checkable, with the adapter position and its
     * template.
     */
    public interface OnItemClickListener{
        void onClick(int position, Template template);
    }


    /**
     * The flag is read when a row is bound or clicked, so rows already on screen keep their select
     * icon until they are next bound.
     */
    public void setCheckable(boolean flag){
        this.isCheckable = flag;
    }


    /**
     * Sorts the caller's list in place by printTime, newest first (times 5, 9, 0 become 9, 5, 0),
     * then replaces the contents and refreshes all rows. The sort runs before the identity check,
     * so passing getData() reorders the shown list without a refresh.
     */
    public void setData(List<Template> mDataList){
        // 按照 printTime 从大到小排序
        Collections.sort(mDataList, (o1, o2) -> Long.compare(o2.getPrintTime(), o1.getPrintTime()));
        if (this.mDataList != mDataList){
            this.mDataList.clear();
            this.mDataList.addAll(mDataList);

            updateDate();
        }
    }
    /**
     * Works like setData but keeps the caller's order and leaves the argument unchanged.
     */
    public void setDataWithoutSort(List<Template> mDataList){
        if (this.mDataList != mDataList){
            this.mDataList.clear();
            this.mDataList.addAll(mDataList);

            updateDate();
        }
    }
    public void setHideShareBtn(boolean isHideShareBtn){
        this.isHideShareBtn = isHideShareBtn;
    }
    /**
     * Only used when isCheckable is false at click time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 通过模板的有效ID找到模板项，替换为新的模板并刷新该项。
     *
     * @param itemWithUpdatedInfo 包含更新信息的模板项。
     */
    public void updateTemplateAndNotify(@NonNull Template itemWithUpdatedInfo) {
        // Replaces the first item of the same kind with the same key at its own position, so the
        // row keeps its place and only that row is rebound; with no match nothing changes. Because
        // the new object takes the slot, flags such as selected come from itemWithUpdatedInfo.
        long targetId = getTemplateKey(itemWithUpdatedInfo);

        // 遍历列表，寻找匹配的 item
        for (int i = 0; i < mDataList.size(); i++) {
            Template currentItem = mDataList.get(i);

            // 比较ID。如果匹配则更新并刷新。
            if (currentItem.isOnlineTemplate() == itemWithUpdatedInfo.isOnlineTemplate() && targetId == getTemplateKey(currentItem)) {
                mDataList.set(i, itemWithUpdatedInfo);
                if (getAdapter() != null) {
                    getAdapter().notifyItemChanged(i);
                }
                return;
            }
        }
    }

    /**
     * 获取模板的有效ID：在线模板使用 templateId，否则使用 id。
     *
     * @param item 模板项。
     * @return 有效的ID。
     */
    private long getTemplateKey(@NonNull Template item) {
        // Callers also compare isOnlineTemplate, because an online key and a local key can be
        // equal numbers.
        return item.isOnlineTemplate() ? item.getTemplateId() : item.getId();
    }
}
