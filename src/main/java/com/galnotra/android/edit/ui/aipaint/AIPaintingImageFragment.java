/*
 * Shows a four-column grid of cue words, each an image plus a name, fetched for one cue-word type,
 * and reports taps to a CueWordClickListener. The type comes in through newInstance's argument
 * bundle and is read in onCreate. onCreateView builds the adapter and then starts the request.
 * Items with typeIds equal to 1 behave as a single-choice group whose selected flag drives the
 * highlighted background and text color; other items only fire the listener. A refresh keeps each
 * item's selection by matching ids, and clearSingleSelection lets the host reset the group.
 */
package com.galnotra.android.edit.ui.aipaint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.NewAigcCueWordDTO;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.zhprint.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

import callback.CueWordClickListener;

public class AIPaintingImageFragment extends BaseFragment {
    private static final String KEY_CUE_WORD_TYPE = "key_cue_word_type";
    private int cueWordType;
    private final List<NewAigcCueWordDTO> list = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<NewAigcCueWordDTO, BaseViewHolder> adapter;
    private CueWordClickListener onCueWordClickListener;

    /**
     * Stores the type in the arguments bundle, which Android restores when it recreates the
     * fragment, unlike a constructor parameter.
     */
    public static AIPaintingImageFragment newInstance(int type) {
        AIPaintingImageFragment fragment = new AIPaintingImageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CUE_WORD_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments cueWordType stays 0.
        if (getArguments() != null) {
            cueWordType = getArguments().getInt(KEY_CUE_WORD_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_ai_painting_recyclerview, container, false);
        mRecyclerView = view.findViewById(R.id.act_vip_point_normal_rcv);
        // initAdapter runs first so that the adapter is non-null when the request's success
        // callback pushes data into it.
        initAdapter();
        initData();
        return view;
    }

    private void initAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new BaseQuickAdapter<NewAigcCueWordDTO, BaseViewHolder>(R.layout.item_ai_paint_style, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, NewAigcCueWordDTO item) {
                AppCompatImageView ivIcon = baseViewHolder.getView(R.id.image_style_name);
                BaseTextView tvTitle = baseViewHolder.getView(R.id.tv_title);
                View layoutRoot = baseViewHolder.getView(R.id.layout_root);

                ImageLoaderUtils.loadPaperImage(AIPaintingImageFragment.this.mContext, item.getImage(), ivIcon, com.talranex.resources.R.color.white);
                tvTitle.setText(item.getName());

                // Selected items get the selected drawable and the app color for the title; others
                // get a white background and a grey title. Both branches set every property, so a
                // recycled holder never keeps a stale highlight.
                boolean isSelected = item.isSelected();
                layoutRoot.setBackgroundResource(isSelected ? R.drawable.bg_ai_paint_selected : com.alsarel.blelibrary.R.color.white);
                tvTitle.setTextColor(isSelected ?
                        AIPaintingImageFragment.this.mContext.getResources().getColor(com.talranex.resources.R.color.app_color) :
                        AIPaintingImageFragment.this.mContext.getResources().getColor(com.talranex.resources.R.color.color_AEAEAE));
            }
        };
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            NewAigcCueWordDTO dto = list.get(position);

            // Only typeIds 1 items are single-choice: every flag is cleared, the tapped item is
            // marked, and the grid is redrawn. For example, tapping item 2 after item 0 leaves
            // only item 2 selected. Taps on other types leave the selection untouched.
            if (dto.getTypeIds() == 1) {
                for (NewAigcCueWordDTO item : list) {
                    item.setSelected(false);
                }
                dto.setSelected(true);
                adapter.notifyDataSetChanged();
            }

            // The listener is notified on every tap, whatever the item's type.
            if (onCueWordClickListener != null) {
                onCueWordClickListener.onCueWordClick(dto);
            }
        });
    }

    private void initData() {
        AigcRequestHelper.getInstance().getCueWordList(cueWordType, new AigcRequestHelper.CueWordListCallback() {
            @Override
            public void onSuccess(List<NewAigcCueWordDTO> newList) {
                // A null or empty response is ignored, leaving whatever is already shown.
                if (newList == null || newList.isEmpty()) {
                    return;
                }

                // Copies the selected flag from the old item with the same id onto the new one, so
                // a refresh keeps the user's choice. New ids keep whatever flag the response
                // carried.
                for (NewAigcCueWordDTO newItem : newList) {
                    for (NewAigcCueWordDTO oldItem : list) {
                        if (newItem.getId() == oldItem.getId()) {
                            newItem.setSelected(oldItem.isSelected());
                            break;
                        }
                    }
                }

                list.clear();
                list.addAll(newList);

                if (adapter != null) {
                    // Skipped when the adapter is not yet built; list still holds the data.
                    adapter.setNewInstance(newList);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // The fragment may be detached by the time the callback runs, so getActivity can
                // return null and the error is then dropped. Otherwise the toast is posted to the
                // main thread.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        ToastUtil.show(activity.getString(com.talranex.resources.R.string.str_timestamp_error_tips) + errorMsg);
                    });
                }
            }
        });
    }

    /**
     * Deselects every typeIds 1 item and redraws; items of other types keep their flags. Does
     * nothing before the view is created or while the list is empty.
     */
    public void clearSingleSelection(){
        if (list.isEmpty() || adapter == null) {
            return;
        }

        for (NewAigcCueWordDTO item : list) {
            if (item.getTypeIds() == 1) {
                item.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnCueWordClickListener(CueWordClickListener listener) {
        this.onCueWordClickListener = listener;
    }

}
