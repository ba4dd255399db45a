/*
 * Multi-image print screen that receives page bitmaps through Intent binders and lists them, each
 * with a check box and a copies counter. A PrintSettingComponent in the bottom menu handles
 * density, collation and select-all. initView must create the adapter before getData fills
 * selectedBitmapItemList, because the adapter holds that very list object and only sees items
 * added to it in place. Row taps, check box taps and the select-all callback all recount the
 * checked items, push the count into the component and enable the print button only when at least
 * one item is checked. Pressing print gathers the checked items and current settings and logs
 * them.
 */
package com.galnotra.android.edit.ui.print;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alsarel.printer.R;
import log.Logger;
import com.talranex.data.BitmapBinder;
import com.galnotra.android.edit.ui.bean.SelectedBitmapItem;
import com.galnotra.android.edit.ui.bean.SelectedItem;
import com.galnotra.android.edit.ui.pdf.PrintSettingComponent;
import com.galnotra.android.edit.ui.view.RatioImageView;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.image.internal.utils.UIUtils;
import com.galnotra.android.widget.AmountView;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Print4InchMutilActivity extends BaseActivity implements View.OnClickListener, PrintSettingComponent.OnCheckAllListener {
    
    private List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Shared with the adapter as its data list, so it must be changed in place rather than
     * reassigned.
     */
    private List<SelectedBitmapItem> selectedBitmapItemList = new ArrayList<>();
    
    public RecyclerView recyclerView;
    private PrintSettingComponent component;
    private BaseQuickAdapter<SelectedBitmapItem, BaseViewHolder> adapter;
    
    @Override
    public String initTitle() {
        return getString(R.string.str_print);
    }
    
    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_list);
        initAdapter();
        LinearLayout layout = findViewById(R.id.bottom_menu);
        component = new PrintSettingComponent(layout);
        getData();
        // Every item starts checked, so passing the full size as both counts leaves the select-all
        // box checked.
        component.setPageCount(bitmapList.size());
        component.setSelectedCount(bitmapList.size());
        component.setListener(this);
        layout.findViewById(R.id.tv_print).setOnClickListener(this);
        layout.findViewById(R.id.tv_print).setOnClickListener(this);
    }
    
    
    /**
     * Reads the page count from the "pdf_bitmap_size" extra and one binder per index under
     * "pdf_bitmap_key" plus that index. Null or recycled bitmaps are skipped, so bitmapList can be
     * shorter than the count. For example, 3 pages with the second recycled gives 2 items labelled
     * "0" and "1".
     */
    private void getData() {
        Intent intent = getIntent();
        int pageSize = intent.getIntExtra("pdf_bitmap_size", 0);
        Logger.d("pageSize:" + pageSize);
        bitmapList = new ArrayList<>(pageSize);
        for (int i = 0; i < pageSize; i++) {
            BitmapBinder binder = (BitmapBinder) getIntent().getExtras().getBinder("pdf_bitmap_key" + i);
            if (binder.getBitmap() != null && !binder.getBitmap().isRecycled()) {
                bitmapList.add(binder.getBitmap());
            }
        }
        for (int i = 0; i < bitmapList.size(); i++) {
            Bitmap bitmap = bitmapList.get(i);
            SelectedBitmapItem selectedItem = new SelectedBitmapItem.Builder()
                    .bitmap(bitmap)
                    .copies(1)
                    .isChecked(true)
                    .item(String.valueOf(i))
                    .build();
            selectedBitmapItemList.add(selectedItem);
        }
        
    }
    
    private void initAdapter() {
        adapter = new BaseQuickAdapter<SelectedBitmapItem, BaseViewHolder>(R.layout.item_4inch_print_mutil_template, selectedBitmapItemList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, SelectedBitmapItem item) {
                // The shown number is the adapter position plus one, so the first row reads 1. The
                // position is captured once here and reused by both listeners below.
                final int position = getItemPosition(item);
                baseViewHolder.setText(R.id.text_image_index, String.valueOf(position + 1));
                AmountView amountView = (AmountView) baseViewHolder.getView(R.id.text_copies);
                amountView.setAmount(item.getCopies());
                RatioImageView imageView = (RatioImageView) baseViewHolder.getView(R.id.iv_preview_gallery);
                imageView.setImageBitmap(item.getBitmap());
                amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                    @Override
                    public void onAmountChange(View view, int amount) {
                        Logger.d("on copies Change:" + amount);
                        item.setCopies(amount);
                        // Only a pressed view triggers a row refresh, which keeps value changes
                        // made while binding from rebinding the row again.
                        if (view.isPressed()) {
                            adapter.notifyItemChanged(position);
                        }
                    }
                });
                AppCompatCheckBox checkBox = (AppCompatCheckBox) baseViewHolder.getView(R.id.check_image);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setChecked(isChecked);
                        if (buttonView.isPressed()) {
                            adapter.notifyItemChanged(position);
                            int selectedCount = getSelectedCount();
                            component.setSelectedCount(selectedCount);
                            Print4InchMutilActivity.this.findViewById(R.id.tv_print).setEnabled(selectedCount > 0);
                        }
                    }
                });
                // The listener is attached before this call, so it runs with the item's own state
                // and leaves that state unchanged. isPressed is false at that point, so no refresh
                // or recount happens.
                checkBox.setChecked(item.isChecked());
            }
        };
        adapter.setAnimationEnable(true);
        
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(mContext, 0,
                UIUtils.dp2px(mContext, 15), ContextCompat.getColor(mContext, R.color.windowBackground));
        recyclerView.addItemDecoration(recycleViewDivider);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping anywhere on a row flips its check state, refreshes just that row and
                // recounts. For example, with 3 of 3 checked, one tap gives 2, which unchecks
                // select-all and keeps print enabled.
                SelectedItem selectedItem = selectedBitmapItemList.get(position);
                selectedItem.setChecked(!selectedItem.isChecked());
                adapter.notifyItemChanged(position);
                int selectedCount = getSelectedCount();
                Logger.d("selectedCount:" + selectedCount);
                component.setSelectedCount(selectedCount);
                findViewById(R.id.tv_print).setEnabled(selectedCount >0);
            }
        });
        
    }
    
    @RequiresApi(api = Build.VERSION_CODES.N)
    private int getSelectedCount() {
        // Counts checked items on each call by walking the whole list, and narrows the long count
        // to int.
        return (int)selectedBitmapItemList.stream().filter(selectedItem -> selectedItem.isChecked()).count();
    }
    
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void getSelectedItem() {
        // Only checked items are collected. Together with density and collate, they are written to
        // the log, and nothing else is done with them here.
        List<SelectedBitmapItem> collect = selectedBitmapItemList.stream().filter(selectedItem -> selectedItem.isChecked()).collect(Collectors.toList());
        collect.forEach(item -> {
            Logger.d(item.toString());
        });
        int density = component.getDensity();
        boolean isCollate = component.isCollate();
        Logger.d("density:" + density, "isCollate:" + isCollate);
    }
    
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_print) {
            getSelectedItem();
        }
    }
    
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onCheckedAll(boolean checkAll) {
        // Every item takes the same state, so the recount below is either the full list size or 0,
        // and 0 disables print.
        selectedBitmapItemList.forEach(selectedItem -> {
            selectedItem.setChecked(checkAll);
        });
        adapter.notifyDataSetChanged();
        // Select-all refreshes the selected count and the print button from a full recount.
        int selectedCount = getSelectedCount();
        component.setSelectedCount(selectedCount);
        findViewById(R.id.tv_print).setEnabled(selectedCount > 0);
    }
    
    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_print4_inch_mutil;
    }
    
}
