/*
 * A RecyclerView that shows templates in a staggered grid and feeds them to a BaseQuickAdapter
 * from the list mDataList. The grid has two columns or one, fixed by the isStaggeredGrid
 * attribute. The constructors read that flag before init, and init builds the layout manager, the
 * spacing decoration, the adapter and the scroll listener in that order. Callers fill the list
 * with setData, setDataWithoutSort or addData. Those calls refresh through updateDate and its
 * @MainThread join point. The remove and update methods change mDataList in place and notify the
 * adapter by position. In checkable mode, taps flip selection and report to
 * TemplateSelectListener; otherwise taps and long presses go to the click listeners. A scroll
 * listener caches the first and last visible positions for the getters.
 */
package com.galnotra.android.edit.ui.view;

import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.utils.FontManager2;
import com.galnotra.android.edit.ui.utils.ShareUtils;
import com.galnotra.android.edit.ui.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import aop.AopJoinPoint;

import aopkeep.AopKeep;

import log.Logger;

import util.StringUtils2;

public class TemplateView extends RecyclerView {

    /**
     * Backing list given to the adapter at construction. The mutating methods below follow each
     * change with an adapter notify when an adapter is set. getData hands out this same instance.
     */
    private final ArrayList<Template> mDataList = new ArrayList<>();

    /**
     * Refreshed by the scroll listener for both LinearLayoutManager and the
     * StaggeredGridLayoutManager set in initRecyclerView.
     */
    private int mFirstVisibleItemPosition;

    /**
     * Largest visible position across all spans. It is -1 when no span reports one. Both cached
     * positions stay 0 until the first scroll-state change.
     */
    private int mLastVisibleItemPosition;

    private TemplateSelectListener templateSelectListener;

    private TemplateView.OnLongClickListener onLongClickListener;

    /**
     * Set only by the two attribute constructors, before init runs. It fixes the span count (2 or
     * 1) and whether the spacing decoration is added.
     */
    private boolean isStaggeredGrid = false;

    /**
     * Read at bind time and on each tap. setCheckable does not notify the adapter, so rows already
     * on screen keep their old look until they are rebound.
     */
    private boolean isCheckable;

    private boolean isHideShareBtn = false;

    private OnItemClickListener onItemClickListener;

    // join point that runs updateDate through the main-thread aspect
    private volatile AopJoinPoint updateDate$$1330c86d19130a2d194220f4ec17fd5d$$AndroidAOPField;

    public TemplateView(@NonNull Context context) {
        super(context);
        // In the layout editor init is skipped, so previews get no layout manager, adapter or
        // listener.
        if (isInEditMode()) {
            return;
        }
        init();
    }

    /**
     * Returns the smallest non-negative entry and skips the -1 a span reports when it has no
     * visible item. For example, {-1, 4} gives 4. For {-1, -1} the minimum stays at
     * Integer.MAX_VALUE, so the method returns -1.
     */
    private int findMinValidPosition(int[] positions) {
        int min = Integer.MAX_VALUE;
        for (int position : positions) {
            if (position >= 0 && position < min) {
                min = position;
            }
        }
        return min == Integer.MAX_VALUE ? -1 : min;
    }

    /**
     * 获取模板的唯一标识
     * 在线模板返回 templateId，离线模板返回 id
     */
    private long getTemplateKey(Template t) {
        // Online and offline keys come from different id fields. Callers therefore also compare
        // isOnlineTemplate, so an online templateId cannot match an offline id of the same value.
        return t.isOnlineTemplate() ? t.getTemplateId() : t.getId();
    }

    private void init() {
        initRecyclerView();
    }

    private BaseQuickAdapter<Template, BaseViewHolder> initAdapter() {
        // Binds each item_temp row: cloud badge, preview, VIP badge, name, size label and select
        // icon. Each branch sets visibility both ways because a recycled row would otherwise keep
        // the previous item's state.
        BaseQuickAdapter<Template, BaseViewHolder> adapter = new BaseQuickAdapter<Template, BaseViewHolder>(R.layout.item_temp, mDataList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, Template item) {

                ImageView mNivTemplate = baseViewHolder.getView(R.id.sniv_perview);
                ImageView cloudImageView = baseViewHolder.getView(R.id.tmpl_cloud_img);
                ImageView vipIcon = baseViewHolder.getView(R.id.img_vip_template);
                String imageUrl = item.getPreview();
                Drawable placeDrawable = mNivTemplate.getContext().getResources().getDrawable(com.talranex.resources.R.color.color_F8F8F8);
                //判断是否为云端单品项
                if (item.isOnlineTemplate() && !item.isSystemTemplate()) {
                    cloudImageView.setVisibility(View.VISIBLE);
                } else {
                    cloudImageView.setVisibility(View.GONE);
                }
                // A null preview shows the placeholder, so a recycled row does not keep the
                // previous item's image.
                if (imageUrl == null) {
                    mNivTemplate.setImageDrawable(placeDrawable);
                } else {
                    boolean isNetworkImage = isNetworkImage(imageUrl);
                    if (isNetworkImage) {
                        ImageLoaderUtils.loadWebpOriginalWithCache(mNivTemplate.getContext(), imageUrl, mNivTemplate);
                    } else {
                        ImageLoaderUtils.loadImageFromLocal(mNivTemplate.getContext(), new File(imageUrl), mNivTemplate);
                    }
                }
                if (item.isVip()) {
                    vipIcon.setVisibility(View.VISIBLE);
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
                TextView tvName = baseViewHolder.getView(R.id.btv_name);
                tvName.setTypeface(FontManager2.getInstance().getDefaultFont());
                tvName.setText(item.getName());
                TextView tvSize = baseViewHolder.getView(R.id.btv_size);
                tvSize.setTypeface(FontManager2.getInstance().getDefaultFont());
                // Builds the label as "(" + width + " x " + height + "mm)", with each dimension
                // passed through StringUtils2.showValidDecimals.
                tvSize.setText("(" + StringUtils2.showValidDecimals(item.getWidth()) + " x " + StringUtils2.showValidDecimals(item.getHeight()) + "mm)");

                ImageView ivSelect = baseViewHolder.getView(R.id.iv_select);

                if (isCheckable) {
                    ivSelect.setVisibility(View.VISIBLE);
                    ivSelect.setImageResource(item.isSelected() ? com.talranex.resources.R.mipmap.selected : com.talranex.resources.R.mipmap.unselected);
                    // The select icon flips the item and then looks up its current position
                    // instead of the bound one, because rows may have moved since binding. A -1
                    // result means the item is gone, so no row is redrawn, but the listener is
                    // still told.
                    ivSelect.setOnClickListener(v -> {
                        item.setSelected(!item.isSelected());
                        int position = getItemPosition(item);
                        if (position != -1) {
                            notifyItemChanged(position);
                        }
                        if (templateSelectListener != null) {
                            templateSelectListener.onSelect(item);
                        }
                    });
                } else {
                    ivSelect.setVisibility(View.INVISIBLE);
                }


            }
        };

        // In checkable mode a row tap flips selection and tells the listener before the row
        // redraws, and it never reaches onItemClickListener. Outside checkable mode the tap goes
        // only to onItemClickListener, with its adapter position.
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                Template item = (Template) baseQuickAdapter.getItem(i);
                if (isCheckable) {
                    item.setSelected(!item.isSelected());
                    if (templateSelectListener != null) {
                        templateSelectListener.onSelect(item);
                    }
                    //只更新该item
                    baseQuickAdapter.notifyItemChanged(i);
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(i, item);
                    }
                }
            }
        });

        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                if (onLongClickListener != null) {
                    Template item = (Template) baseQuickAdapter.getItem(i);
                    onLongClickListener.onClick(i, item);
                }

                // A hold that its listener took is consumed, so its lift is no tap on the item.
                return onLongClickListener != null;
            }
        });
        return adapter;

    }


    private void initRecyclerView() {
        Logger.d("initRecyclerView");
        // The span count is fixed here: 2 in staggered mode, otherwise 1. Both modes use
        // StaggeredGridLayoutManager, so the LinearLayoutManager branches elsewhere apply only if
        // a caller sets a different layout manager.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(isStaggeredGrid ? 2 : 1, StaggeredGridLayoutManager.VERTICAL);
        //瀑布流重新排序
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        setLayoutManager(staggeredGridLayoutManager);
        if (isStaggeredGrid) {
            setHasFixedSize(false);
            //瀑布流模式添加分割线
            addItemDecoration(new ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                    // Every item gets 10px on the left, right and bottom. Items at layout
                    // positions 0 and 1 also get 10px on top, giving the first row of the
                    // two-column grid a top gap too.
                    outRect.set(10, 0, 10, 10);
                    if (parent.getChildLayoutPosition(view) < 2) {
                        outRect.top = 10;
                    }
                }
            });
        }
        // The adapter is set after the layout manager and decoration, so the first layout already
        // uses both.
        setAdapter(initAdapter());
        // Cached positions update only when the scroll state changes, not on every scrolled pixel.
        // The getters can therefore lag behind the screen until the next state change.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    mFirstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                    mLastVisibleItemPosition = manager.findLastVisibleItemPosition();

                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                    // One slot per span. The same array is filled first with the first-visible
                    // positions, then overwritten with the last-visible ones.
                    int[] positions = new int[manager.getSpanCount()];
                    manager.findFirstVisibleItemPositions(positions);
                    mFirstVisibleItemPosition = findMinValidPosition(positions);
                    manager.findLastVisibleItemPositions(positions);
                    // The last position is the maximum over spans, so {7, 8} gives 8. Starting at
                    // -1 leaves -1 when no span has a visible item.
                    int last = -1;
                    for (int position : positions) {
                        last = Math.max(last, position);
                    }
                    mLastVisibleItemPosition = last;
                }

            }
        });

    }

    public static boolean isNetworkImage(String url) {
        // 简单判断图片是否为网络图片（以 http:// 或 https:// 开头）
        return url != null && !url.isEmpty() && (url.startsWith("http://") || url.startsWith("https://"));
    }


    private void shareContent(String content) {
        ShareUtils.shareUrl(getContext(), content);
    }

    public void setHideShareBtn(boolean hide) {
        isHideShareBtn = hide;

    }


    /**
     * 通过 itemId 移除数据项
     * @param itemId 要移除的数据项的ID
     */
    public void removeItemById(long itemId) {

        // Matches on getTemplateId only, regardless of isOnlineTemplate, and stops at the first
        // match. The range-changed call then rebinds the shifted tail. For example, removing index
        // 2 from 5 items notifies 2 items starting at index 2.
        for (int i = 0; i < mDataList.size(); i++) {
            Template item = mDataList.get(i);
            if (item != null && item.getTemplateId() == itemId) {
                // 从数据列表中移除
                mDataList.remove(i);

                // 通知适配器更新
                if (getAdapter() != null) {
                    getAdapter().notifyItemRemoved(i);
                    // 更新剩余项的位置
                    getAdapter().notifyItemRangeChanged(i, mDataList.size() - i);
                }

                return;  // 找到并移除后直接返回
            }
        }
    }


    /**
     * 通过 Template 对象移除数据项
     * @param template 要移除的 Template 对象
     */
    public void removeItemByTemplate(@NonNull Template template) {
        // The target's type picks which field is compared, and the online flags must be equal. So
        // an online template with templateId 5 never removes an offline one whose id is 5.
        long targetKey = getTemplateKey(template);
        for (int i = 0; i < mDataList.size(); i++) {
            Template item = mDataList.get(i);
            // 按目标模板的类型选择比较的主键
            if (item != null && item.isOnlineTemplate() == template.isOnlineTemplate() && (template.isOnlineTemplate() ? item.getTemplateId() : item.getId()) == targetKey) {
                // 从数据列表中移除
                mDataList.remove(i);

                // 通知适配器更新
                if (getAdapter() != null) {
                    getAdapter().notifyItemRemoved(i);
                    // 更新剩余项的位置
                    getAdapter().notifyItemRangeChanged(i, mDataList.size() - i);
                }

                return;  // 找到并移除后直接返回
            }
        }
    }

    /**
     * 批量移除数据项
     * @param itemIds 要移除的数据项ID列表
     */
    public void removeItemsByIds(List<Integer> itemIds) {
        if (itemIds == null || itemIds.isEmpty()) {
            return;
        }

        // Positions are collected first so the list is not changed while it is being scanned.
        List<Integer> positionsToRemove = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            Template item = mDataList.get(i);
            if (item != null && itemIds.contains(item.getId())) {
                positionsToRemove.add(i);
            }
        }

        // 按降序排列位置，从后往前删除
        Collections.sort(positionsToRemove, Collections.reverseOrder());

        // Because position is declared int, this calls remove(int index) and not remove(Object).
        // Going from the highest index down keeps the lower indices valid. Removing 1 before 3
        // would shift the item at 3 to 2 and drop the wrong one.
        for (int position : positionsToRemove) {
            mDataList.remove(position);
        }

        // 通知适配器整体更新
        if (getAdapter() != null) {
            // A full refresh is used because the removed positions may be scattered through the
            // list.
            getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Appends to the current rows instead of replacing them. Passing the backing list itself, such
     * as getData's result, is ignored, which also avoids adding a list to itself. The refresh runs
     * only when an adapter is set.
     */
    public void addData(List<Template> data) {
        if (mDataList != data) {
            mDataList.addAll(data);
            Logger.d("mDataList:" + data.size());
            if (getAdapter() != null) {
                updateDate();
            }
        }

    }

    public void clearData() {
        mDataList.clear();
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 更新指定模板对象及其在列表中的数据项
     * 根据模板是否为在线模板，分别使用 templateId 或 id 作为主键进行匹配
     *
     * @param newTemplate 新的模板对象，包含需要更新的数据
     */
    public void updateTemplateAndNotify(@NonNull Template newTemplate) {
        // 使用工具方法获取新模板的 key（在线模板用 templateId，离线模板用 id）
        long newTemplateKey = getTemplateKey(newTemplate);

        // 遍历数据列表，查找具有相同 key 的模板
        for (int i = 0; i < mDataList.size(); i++) {
            // 同样使用工具方法获取当前列表项的 key（保证一致性）
            long existingKey = getTemplateKey(mDataList.get(i));

            // 比较 key 是否相同
            if (mDataList.get(i).isOnlineTemplate() == newTemplate.isOnlineTemplate() && existingKey == newTemplateKey) {
                // 在数据列表中用新模板替换旧模板
                mDataList.set(i, newTemplate);

                // 如果适配器存在，通知指定位置的项数据发生变化
                if (getAdapter() != null) {
                    getAdapter().notifyItemChanged(i);
                }

                // 找到一个匹配的模板后直接返回，避免不必要的循环
                return;
            }
        }
    }


    /**
     * The body that the join point runs through the Invoke class. It redraws every row. It is
     * public and final so that class can call it on a TemplateView.
     */
    @AopKeep(keepName = "updateDate$$1330c86d19130a2d194220f4ec17fd5d$$AndroidAOP")
    public final void updateDate$$1330c86d19130a2d194220f4ec17fd5d$$AndroidAOP() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @MainThread
    @AopKeep(keepName = "updateDate")
    private void updateDate() {
        try {
            if (updateDate$$1330c86d19130a2d194220f4ec17fd5d$$AndroidAOPField == null) {
                synchronized (this) {
                    if (updateDate$$1330c86d19130a2d194220f4ec17fd5d$$AndroidAOPField == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_view_TemplateView$Invokef6bc16479389913484296804f4ee5182",
                                TemplateView.class, "updateDate",
                                "updateDate$$1330c86d19130a2d194220f4ec17fd5d$$AndroidAOP", false, this);
                        // The empty arrays and void return class describe a method with no
                        // parameters and no result.
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new TemplateView$Invokef6bc16479389913484296804f4ee5182(), false);
                        updateDate$$1330c86d19130a2d194220f4ec17fd5d$$AndroidAOPField = joinPoint;
                    }
                }
            }
            updateDate$$1330c86d19130a2d194220f4ec17fd5d$$AndroidAOPField.joinPointExecute(null, null);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, propagates unchanged instead of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked exception escapes without being
        // declared. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Sets the long-press listener. While it is non-null, long presses are consumed and it
     * receives the position and item.
     */
    public void OnLongClickListener(TemplateView.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * Called after a selection flip in checkable mode, from either a row tap or the select icon.
     * isSelected on the template holds the new state.
     */
    public interface TemplateSelectListener {
        void onSelect(Template template);
    }

    public interface OnItemClickListener {
        void onClick(int position, Template template);
    }

    public interface OnLongClickListener {
        void onClick(int position, Template template);
    }

    public void setCheckable(boolean checkable) {
        isCheckable = checkable;
    }

    /**
     * Sorts the caller's list in place, newest updateTime first; for example, times 100, 300 and
     * 200 become 300, 200 and 100. The sort runs before the identity check, so it also reorders
     * the backing list when that list is passed in, and in that case no refresh follows.
     */
    public void setData(List<Template> data) {
        Collections.sort(data, (o1, o2) -> Long.compare(o2.getUpdateTime(), o1.getUpdateTime()));
        if (mDataList != data) {
            // The list is cleared before addAll, so the rows are replaced, not merged. The
            // identity check keeps this from emptying the source when it is the backing list.
            mDataList.clear();
            mDataList.addAll(data);
            updateDate();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the backing list itself. Changes made through this reference trigger no adapter
     * notify.
     */
    public List<Template> getData() {

        return mDataList;
    }

    /**
     * Returns the value cached at the last scroll-state change. It is 0 before any change and -1
     * when nothing was visible.
     */
    public int getFirstVisibleItemPosition() {
        return mFirstVisibleItemPosition;
    }

    @Nullable
    public View getFirstVisibleItemView() {
        // Unlike the cached getter, this queries the layout manager now. It returns null when
        // there is no manager, the manager is of another type, no item is visible, or no attached
        // view is found.
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        int firstVisiblePosition;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] positions = new int[manager.getSpanCount()];
            manager.findFirstVisibleItemPositions(positions);
            firstVisiblePosition = findMinValidPosition(positions);
        } else {
            firstVisiblePosition = -1;
        }
        if (firstVisiblePosition == -1) {
            return null;
        }
        View view = layoutManager.findViewByPosition(firstVisiblePosition);
        // A view that is found for the position but has no parent is detached, so it is not
        // returned.
        if (view != null && view.getParent() != null) {
            return view;
        }
        return null;
    }

    public int getLastVisibleItemPosition() {

        return mLastVisibleItemPosition;
    }

    public TemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled once the flag is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TemplateView);
        // The attribute defaults to false, which gives a single column.
        isStaggeredGrid = typedArray.getBoolean(R.styleable.TemplateView_isStaggeredGrid, false);
        typedArray.recycle();
        if (isInEditMode()) {
            return;
        }
        init();
    }

    public TemplateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same as the two-argument constructor. defStyleAttr goes to the superclass only, not to
        // obtainStyledAttributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TemplateView);
        isStaggeredGrid = typedArray.getBoolean(R.styleable.TemplateView_isStaggeredGrid, false);
        typedArray.recycle();
        if (isInEditMode()) {
            return;
        }
        init();
    }


    public void setTemplateSelectListener(TemplateSelectListener templateSelectListener) {
        this.templateSelectListener = templateSelectListener;
    }


    /**
     * Same replace-and-refresh as setData, but it keeps the caller's order and does not touch the
     * caller's list.
     */
    public void setDataWithoutSort(List<Template> data) {
        if (mDataList != data) {
            mDataList.clear();
            mDataList.addAll(data);
            updateDate();
        }
    }
}
