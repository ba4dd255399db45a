/*
 * Builds a horizontal strip of photo-filter thumbnails inside a caller-supplied container and
 * tracks which one is selected. The constructor inflates the layout, builds items from a string
 * array of names paired with a fixed table of seven drawables, and then adds the view to the
 * container. Tapping an item or calling setImageMode marks exactly that position as checked,
 * clears all others and refreshes the list. Only a tap also reports the index to the listener.
 * imageMode holds the selected index.
 */
package com.galnotra.android.edit.ui.edit.image.picture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.resources.R;
import app.locale.LoggerUtils;
import com.galnotra.android.edit.ui.bean.ThemeBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.galnotra.android.edit.ui.utils.ImageLoader;

public class FilterComponent {
    public View rootView;
    public ViewGroup container;
    public Context context;
    public OrientationUtils listener;
    public FilterAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * This starts at 0, yet no item is marked checked until a tap or a call to setImageMode.
     */
    public int imageMode = 0;

    public int getImageMode() {
        return imageMode;
    }

    /**
     * Unlike a tap, this updates the selection without calling the listener.
     */
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
        setCheckedPosition(imageMode);
    }

    public FilterComponent(Context mContext, ViewGroup container, OrientationUtils listener) {
        this.container = container;
        this.context = mContext;
        this.listener = listener;
        // This must run last, because initView uses context and container to build the list and
        // attach it.
        initView();
    }

    public final void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        //调用可以提升性能
        recyclerView.setHasFixedSize(true);
        // Names and drawables are paired by index, and the loop follows the names array. That
        // array must therefore have at most seven entries, or photoRes[i] throws. Any extra
        // drawables are simply unused.
        String[] photoNames = context.getResources().getStringArray(R.array.photo_filter);
        Integer[] photoRes = {
                R.mipmap.p01,
                R.mipmap.p02,
                R.mipmap.p03,
                R.mipmap.p04,
                R.mipmap.p05,
                R.mipmap.p06,
                R.mipmap.p07};
        List<ThemeBean> posterBeans = new ArrayList<>();
        for (int i = 0; i < photoNames.length; i++) {
            ThemeBean bean = new ThemeBean();
            bean.setName(photoNames[i]);
            bean.setResId(ContextCompat.getDrawable(context, photoRes[i]));
            bean.setChecked(false);
            posterBeans.add(bean);
        }
        adapter = new FilterAdapter(posterBeans);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(posterBeans);
        bindItemClick();
    }

    public final void initView() {
        // The layout is inflated with no parent and is only attached when initView adds it to the
        // container.
        rootView = LayoutInflater.from(LoggerUtils.getApp()).inflate(com.talranex.app.common.R.layout.layout_filter
                , null);
        recyclerView = (RecyclerView) rootView.findViewById(com.talranex.app.common.R.id.rv_list);
        // recyclerView must be found before this call, because initAdapter sets its layout manager
        // and adapter.
        initAdapter();
        container.addView(rootView);
    }

    public final void bindItemClick() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The list is updated before the listener is told. For example, tapping the third
                // item checks item 2, sets imageMode to 2, then calls onFilterCheck(2).
                setCheckedPosition(position);
                imageMode = position;
                listener.onFilterCheck(imageMode);
            }
        });

    }

    public class FilterAdapter extends BaseQuickAdapter<ThemeBean, BaseViewHolder> {

        public FilterAdapter(List<ThemeBean> data) {
            super(com.talranex.app.common.R.layout.item_filter, data);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void convert(@NotNull BaseViewHolder helper, @NotNull ThemeBean item) {
            helper.setText(com.talranex.app.common.R.id.item_filter_name_tv, item.getName());
            TextView category = helper.getView(com.talranex.app.common.R.id.item_filter_name_tv);
            category.setSelected(item.isChecked());
            category.setOnClickListener(null);
            category.setClickable(false);
            ImageView imageView = helper.getView(com.talranex.app.common.R.id.iv_filter);
            // This draws the item's drawable with corners rounded by 10, showing p01 until the
            // load finishes.
            ImageLoader.with(category.getContext())
                    .load(item.getResId())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .placeholder(R.mipmap.p01)
                    .into(imageView);
            // Both branches set a background, so a recycled row never keeps the selected look from
            // an earlier item.
            if (item.isChecked()) {
                helper.setBackgroundResource(com.talranex.app.common.R.id.filter_root, com.talranex.app.common.R.drawable.bg_picture_selected);
            } else {
                helper.setBackgroundResource(com.talranex.app.common.R.id.filter_root, com.talranex.app.common.R.drawable.bg_picture_unselected);
            }
        }
    }

    /**
     * 设置选中
     *
     * @param pos 选中的位置
     */
    public final void setCheckedPosition(int pos) {
        // Every flag is cleared before pos is set, so at most one item is checked. pos must lie in
        // 0 to size minus 1. With seven items, setCheckedPosition(7) throws from data.get. setList
        // then rebinds the rows from the updated flags.
        final List<ThemeBean> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setChecked(false);
        }
        data.get(pos).setChecked(true);
        adapter.setList(data);
    }

}
