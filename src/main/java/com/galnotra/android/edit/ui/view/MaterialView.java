/*
 * A vertical RecyclerView that lists NewAigcFavoritePictureItemDTO items in one column, or in two
 * staggered columns when the isStaggeredGrid XML attribute is true. Construction installs the
 * layout manager and an adapter built over mDataList. addData, setData, unFavoriteById and
 * updateFavoriteState change that list in place and then notify the adapter of the affected range.
 * Each bound row loads the image, sets the VIP badge and the favorite icon, and sends taps, long
 * presses and favorite-icon taps to listeners looked up at tap time, so listeners may be set
 * before or after the data. A scroll listener records the first and last visible positions
 * whenever the scroll state changes.
 */
package com.galnotra.android.edit.ui.view;

import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talranex.app.common.R;
import com.talranex.data.NewAigcFavoritePictureItemDTO;
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.base_lib.adapter.SNBaseAdapter;
import com.galnotra.android.base_lib.adapter.SNViewHolder;
import com.galnotra.android.edit.ui.utils.ShareUtils;
import com.galnotra.android.edit.ui.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import app.provider.AppResourceHolder;

/**
 * 功能介绍: 素材列表
 */
public class MaterialView extends RecyclerView {

    public static final int LAYOUT_TYPE_K329 = 0;
    public static final int LAYOUT_TYPE_B100 = 1;

    //条目点击事件
    private OnItemClickListener onItemClickListener;
    //长按事件
    private MaterialView.OnLongClickListener onLongClickListener;
    private OnMaterialCollectClickListener collectClickListener;
    private MaterialSelectListener materialSelectListener;
    /**
     * Handed to the adapter at construction; every public mutator edits this list first and then
     * notifies the adapter.
     */
    private final ArrayList<NewAigcFavoritePictureItemDTO> mDataList = new ArrayList<>();
    private static final String TAG = "TemplateView";
    private boolean isStaggeredGrid = false;
    /**
     * Written only on scroll state changes or through the static setters, so both read 0 until
     * either happens.
     */
    private int mFirstVisibleItemPosition, mLastVisibleItemPosition;
    private AppExecutors appExecutors;
    //默认是K329
    private int layoutType;

    public MaterialView(@NonNull Context context) {
        super(context);
        // In a layout-editor preview, init is skipped, so no adapter or executor is created.
        if (isInEditMode()) {
            return;
        }
        init();
    }

    public MaterialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Read before init() because initRecyclerView picks the column count from isStaggeredGrid;
        // the one-argument constructor skips this, so it always gets one column.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TemplateView);
        isStaggeredGrid = typedArray.getBoolean(R.styleable.TemplateView_isStaggeredGrid, false);
        typedArray.recycle();
        if (isInEditMode()) {
            return;
        }
        init();
    }

    public MaterialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TemplateView);
        isStaggeredGrid = typedArray.getBoolean(R.styleable.TemplateView_isStaggeredGrid, false);
        typedArray.recycle();
        if (isInEditMode()) {
            return;
        }
        init();
    }

    private void init() {
        appExecutors = new AppExecutors();
        initRecyclerView();
    }

    boolean hasLoadData = false;

    private void initRecyclerView() {
        Logger.d("TemplateView initRecyclerView");
        LayoutManager manager;
        // A staggered manager is used even for one column, so the scroll listener below takes its
        // StaggeredGridLayoutManager branch.
        manager = new StaggeredGridLayoutManager(isStaggeredGrid ? 2 : 1, VERTICAL);
        setLayoutManager(manager);
        // With no off-screen view cache, rows that scroll out go to the recycled pool and are
        // rebound through convert when they return.
        setItemViewCacheSize(0);

        SNBaseAdapter itemAdapter = new SNBaseAdapter<NewAigcFavoritePictureItemDTO>(getContext(), R.layout.item_material_temp, mDataList) {
            @Override
            public void convert(SNViewHolder holder, NewAigcFavoritePictureItemDTO dto, int position) {
                MaxHeightImageView perview = holder.itemView.findViewById(R.id.sniv_perview);
                String path = dto.getImage();
                Context context = perview.getContext();
                context.getResources().getDrawable(com.talranex.resources.R.color.color_F8F8F8);

                ImageView vipStatus = holder.itemView.findViewById(R.id.img_vip_template);
                ImageView img_collect = holder.itemView.findViewById(R.id.image_collect);

                // A null path skips the load call entirely; otherwise the shared round placeholder
                // is passed along with the target view.
                if (path != null) ImageLoaderUtils.loadImage(perview.getContext(), path, perview,
                        AppResourceHolder.get().getPlaceHolderRound());

                // Only the value 1 shows the badge; every other value hides it. Both branches set
                // visibility because row views are reused for other items.
                if (dto.getIsVip() == 1) {
                    vipStatus.setVisibility(VISIBLE);
                } else {
                    vipStatus.setVisibility(GONE);
                }
                // Only 1 counts as favorited; any other value shows the plain collection icon.
                if (dto.getIsMyFavorite() == 1) {
                    img_collect.setImageResource(com.talranex.resources.R.mipmap.icon_favorites_selected_small);
                } else {
                    img_collect.setImageResource(com.talranex.resources.R.mipmap.icon_ai_collection);
                }
                img_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the one captured when this row was bound, not looked up
                        // again at click time.
                        if (getCollectClickListener(MaterialView.this) != null) {
                            getCollectClickListener(MaterialView.this).onCollectClick(position, dto);
                        }
                    }
                });

                holder.itemView.setOnClickListener((v) -> {
                    if (getOnItemClickListener(MaterialView.this) != null) {
                        getOnItemClickListener(MaterialView.this).onClick(position, dto);
                    }
                });
                // The long press is consumed when a listener is set; otherwise returning false
                // leaves it to the view's own long-click handling.
                holder.itemView.setOnLongClickListener(view -> {
                    if (getOnLongClickListener(MaterialView.this) != null) {
                        getOnLongClickListener(MaterialView.this).onClick(position, dto);
                        return true;
                    }
                    return false;
                });

            }
        };
        setAdapter(itemAdapter);


        //记录第一个和最后一个可见view的位置
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LayoutManager layoutManager = getLayoutManager();

                // Reached only if a LinearLayoutManager is set on this view later, since
                // initRecyclerView installs a staggered manager.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    //获取第一个可见view的位置
                    mFirstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                    //获取最后一个可见view的位置
                    mLastVisibleItemPosition = llm.findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;
                    //获取每一列第一个可见view的位置
                    int[] firstPositions = layoutManager1.findFirstVisibleItemPositions(null);
                    //获取第一个可见view的位置
                    mFirstVisibleItemPosition = firstPositions[0];

                    int[] lastPositions = layoutManager1.findLastVisibleItemPositions(null);
                    //获取最后一个可见view的位置
                    mLastVisibleItemPosition = lastPositions[0];
                    // The last position is the maximum over all spans, e.g. [8, 9] in two columns
                    // gives 9.
                    for (int p : lastPositions) {
                        mLastVisibleItemPosition = Math.max(mLastVisibleItemPosition, p);
                    }
                }

            }
        });



    }


    private void shareContent(String shareContent) {
        ShareUtils.shareUrl(getContext(), shareContent);
    }


    /**
     * These static accessors take the view explicitly; the row click handlers in the adapter call
     * them at tap time.
     */
    public static OnMaterialCollectClickListener getCollectClickListener(MaterialView materialView) {
        return materialView.collectClickListener;
    }

    /**
     * Overwritten again by the scroll listener at the next scroll state change.
     */
    public static void setLastVisibleItemPosition(MaterialView materialView, int i) {
        materialView.mLastVisibleItemPosition = i;
    }

    public static void setFirstVisibleItemPosition(MaterialView materialView, int i) {
        materialView.mFirstVisibleItemPosition = i;
    }

    public static MaterialView.OnLongClickListener getOnLongClickListener(MaterialView materialView) {
        return materialView.onLongClickListener;
    }

    /**
     * Acts as the setter for the long-press listener; with null, the row's long-click handler
     * returns false and the press is not consumed.
     */
    public void OnLongClickListener(MaterialView.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public static OnItemClickListener getOnItemClickListener(MaterialView materialView) {
        return materialView.onItemClickListener;
    }

    /////PUBLIC API/////

    //尾部加载
    public void addData(List<NewAigcFavoritePictureItemDTO> materialViewItemList) {
        // Taken before addAll so the inserted range starts at the old end: 10 items plus 5 new
        // notifies insertion at 10, count 5. An empty list notifies a zero-length range.
        int oldSize = mDataList.size();
        mDataList.addAll(materialViewItemList);
        if (getAdapter() != null) {
            getAdapter().notifyItemRangeInserted(oldSize, materialViewItemList.size());
        }
    }

    public List<NewAigcFavoritePictureItemDTO> getData() {
        // Returns the live list; edits a caller makes to it are not reported to the adapter.
        return mDataList;
    }

    public int getFirstVisibleItemPosition() {
        return mFirstVisibleItemPosition;
    }

    public int getLastVisibleItemPosition() {
        return mLastVisibleItemPosition;
    }

    /**
     * The removal and the insert are both notified right away, so the adapter always matches the
     * list.
     */
    public void setData(List<NewAigcFavoritePictureItemDTO> materialViewItemList) {
        // Taken before clear so the removal covers every old row: 10 old and 4 new notifies
        // removal of 0..10 and then insertion of 0..4.
        int oldSize = mDataList.size();
        mDataList.clear();
        if (getAdapter() != null) {
            getAdapter().notifyItemRangeRemoved(0, oldSize);
        }
        mDataList.addAll(materialViewItemList);
        if (getAdapter() != null) {
            getAdapter().notifyItemRangeInserted(0, materialViewItemList.size());

        }
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnMaterialCollectClickListener(OnMaterialCollectClickListener listener) {
        collectClickListener = listener;
    }

    public void setTemplateSelectListener(MaterialSelectListener listener) {
        materialSelectListener = listener;
    }


    public void unFavoriteById(int favoritePictureId) {
        // Linear scan by id that stops at the first match, so only the first item with a repeated
        // id is cleared; no match changes nothing.
        for (int i = 0; i < mDataList.size(); i++) {
            NewAigcFavoritePictureItemDTO item = mDataList.get(i);
            if (item.getId() == favoritePictureId) {
                item.setIsMyFavorite(0);
                if (getAdapter() != null) {
                    getAdapter().notifyItemChanged(i);
                }
                break;
            }
        }
    }

    public void updateFavoriteState(int itemIndex, int isFavorite) {
        // An out-of-range index is ignored without notice. On rebind, 1 shows the selected icon
        // and any other value the plain one.
        if (itemIndex >= 0 && itemIndex < mDataList.size()) {
            mDataList.get(itemIndex).setIsMyFavorite(isFavorite);
            if (getAdapter() != null) {
                getAdapter().notifyItemChanged(itemIndex);
            }
        }
    }

    /**
     * position is the adapter position at the time the row was last bound.
     */
    public interface OnItemClickListener {
        void onClick(int position, NewAigcFavoritePictureItemDTO templateItem);
    }


    public interface OnMaterialCollectClickListener {
        void onCollectClick(int position, NewAigcFavoritePictureItemDTO item);
    }

    public interface OnLongClickListener {
        void onClick(int position, NewAigcFavoritePictureItemDTO templateItem);
    }

    public interface MaterialSelectListener {
        void onSelect(NewAigcFavoritePictureItemDTO templateItem);
    }



}
