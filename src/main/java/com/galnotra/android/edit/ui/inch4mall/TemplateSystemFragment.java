/*
 * Shows a category column filled from the temp_titles string array and a template list filled from
 * the all_temp array, with a footer view under the templates. Tapping a category first clears
 * every checked flag through cleanSelected, then checks the tapped item and redraws the column, so
 * only one category is checked at a time. Template taps are only logged. Everything is built in
 * onCreateViewLazy after it reads the tab index from the arguments set by newInstance.
 */
package com.galnotra.android.edit.ui.inch4mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alsarel.printer.R;
import log.Logger;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.SelectedItem;
import com.galnotra.android.edit.ui.pdf.LazyFragment;
import com.galnotra.android.edit.ui.view.RatioImageView;
import com.galnotra.android.edit.ui.widget.CheckedTextView;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.image.internal.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TemplateSystemFragment extends LazyFragment implements View.OnClickListener {
    public static final String INTENT_INT_INDEX = "index";

    private int tabIndex;

    private RecyclerView recyclerViewCategory;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<SelectedItem, BaseViewHolder> adapterCategroy;
    private BaseQuickAdapter<SelectedItem, BaseViewHolder> adapter;
    /**
     * The adapters are built over these two lists. The category click handler changes items in
     * place and then calls notifyDataSetChanged to redraw them.
     */
    private final List<SelectedItem> listCategory = new ArrayList<>();
    private final List<SelectedItem> list = new ArrayList<>();

    public static TemplateSystemFragment newInstance(int tabIndex, boolean isLazyLoad) {
        Bundle args = new Bundle();
        args.putInt(INTENT_INT_INDEX, tabIndex);
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        TemplateSystemFragment fragment = new TemplateSystemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_template_system);
        tabIndex = getArguments().getInt(INTENT_INT_INDEX);
        Logger.d("tabIndex:" + tabIndex);
        recyclerViewCategory = (RecyclerView) findViewById(R.id.rv_list_category);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list_template);
        initCategoryAdapter();
        initAdapter();
    }

    private void initCategoryAdapter() {
        String[] array = getActivity().getResources().getStringArray(R.array.temp_titles);
        for (int i = 0; i < array.length; i++) {
            String text = array[i];
            // Only the first title starts checked. For example, with four titles the flags are
            // true, false, false, false.
            listCategory.add(new SelectedItem(text, i == 0));
        }

        // The category divider gets no spacing value, unlike the 10dp spacing given to the
        // template list below.
        RecycleViewDivider dividerCategory = new RecycleViewDivider(getActivity(),
                LinearLayoutManager.VERTICAL, R.color.transparent);
        recyclerViewCategory.addItemDecoration(dividerCategory);

        adapterCategroy = new BaseQuickAdapter<SelectedItem, BaseViewHolder>(R.layout.item_template_category, listCategory) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, SelectedItem selectedItem) {
                CheckedTextView textView = helper.getView(R.id.text_category);
                textView.setChecked(selectedItem.isChecked());
                textView.setText(selectedItem.getItem());
            }
        };
        adapterCategroy.setAnimationEnable(true);
        adapterCategroy.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        recyclerViewCategory.setAdapter(adapterCategroy);
        adapterCategroy.notifyDataSetChanged();

        adapterCategroy.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Clearing must come before checking. If category 0 is checked and 2 is tapped,
                // cleanSelected unchecks 0, then 2 is set, leaving exactly one checked item.
                Logger.d("CheckedStatus:" + listCategory.get(i).isChecked(), "position:" + i);
                cleanSelected();
                listCategory.get(i).setChecked(true);
                // The whole list is redrawn, because the old checked row can be anywhere in it.
                baseQuickAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initAdapter() {
        String[] array = getActivity().getResources().getStringArray(R.array.all_temp);
        for (String map : array) {
            list.add(new SelectedItem(map, false));
        }
        // Converts 10dp to pixels for transparent spacing between template rows, so the gap looks
        // the same on screens of different density.
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(),
                LinearLayoutManager.VERTICAL, UIUtils.dp2px(getActivity(), 10.0f), R.color.transparent);
        recyclerView.addItemDecoration(divider);

        adapter = new BaseQuickAdapter<SelectedItem, BaseViewHolder>(R.layout.item_template_category_info, list) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, SelectedItem selectedItem) {
                RatioImageView imageView = helper.getView(R.id.iv_preview_printer);
                BaseTextView textName = helper.getView(R.id.text_template_name);
                BaseTextView textRule = helper.getView(R.id.text_template_rule);
                textName.setText(selectedItem.getItem());
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        // Inflating with a null parent means the footer's root view does not keep its layout_
        // attributes from the XML.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_pdf_bottom, null);
        adapter.setFooterView(view);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                Logger.d("CheckedStatus:" + list.get(i).isChecked(), "position:" + i);
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Only resets every category's checked flag and does not notify the adapter, so the caller
     * must refresh the view after setting the new selection.
     */
    private void cleanSelected() {
        for (SelectedItem summaryBean : listCategory) {
            summaryBean.setChecked(false);
        }
    }
}
