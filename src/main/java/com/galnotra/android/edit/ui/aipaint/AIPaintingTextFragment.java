/*
 * Shows cue words for one type as a wrapping set of tag views in a FlexboxLayout and reports each
 * tap to a CueWordClickListener. The type is passed through newInstance's argument bundle and read
 * in onCreate, and onCreateView inflates the layout and starts the request. On success the list is
 * replaced and the tags are rebuilt from it. Unlike the image grid, no selection state is kept or
 * shown.
 */
package com.galnotra.android.edit.ui.aipaint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.talranex.data.NewAigcCueWordDTO;
import com.google.android.flexbox.FlexboxLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.zhprint.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

import callback.CueWordClickListener;

public class AIPaintingTextFragment extends BaseFragment {
    private static final String KEY_CUE_WORD_TYPE = "key_cue_word_type";
    private int cueWordType;
    private final List<NewAigcCueWordDTO> list = new ArrayList<>();
    private FlexboxLayout flexboxLayout;
    private CueWordClickListener onCueWordClickListener;

    public static AIPaintingTextFragment newInstance(int type) {
        AIPaintingTextFragment fragment = new AIPaintingTextFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CUE_WORD_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type stays 0.
        if (getArguments() != null) {
            cueWordType = getArguments().getInt(KEY_CUE_WORD_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_ai_painting_flowlayout, container, false);
        flexboxLayout = view.findViewById(R.id.flex_layout);
        initData();

        return view;
    }

    private void addTagsToFlexbox() {
        // Clears old tags first so a repeated load does not duplicate them. One tag is then
        // inflated per item, in list order.
        flexboxLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            NewAigcCueWordDTO dto = list.get(i);
            View checkboxLayout = LayoutInflater.from(flexboxLayout.getContext()).inflate(R.layout.ai_paint_checkbox, flexboxLayout, false);
            BaseTextView checkText = checkboxLayout.findViewById(R.id.check_text);
            checkText.setText(dto.getName());

            // dto is captured per iteration, so each tag reports its own item.
            checkboxLayout.setOnClickListener(v -> {
                if (onCueWordClickListener != null) {
                    onCueWordClickListener.onCueWordClick(dto);
                }
            });
            flexboxLayout.addView(checkboxLayout);
        }
    }

    private void initData() {
        AigcRequestHelper.getInstance().getCueWordList(cueWordType, new AigcRequestHelper.CueWordListCallback() {
            @Override
            public void onSuccess(List<NewAigcCueWordDTO> newList) {
                // A null or empty response keeps the current tags.
                if (newList == null || newList.isEmpty()) {
                    return;
                }

                list.clear();
                list.addAll(newList);

                // Builds views, so this expects to run on the main thread. The tags take the
                // layout's own context, which stays usable after the user has left the screen.
                addTagsToFlexbox();
            }

            @Override
            public void onError(String errorMsg) {
                // A detached fragment has no activity, and the error is then dropped. Otherwise a
                // fixed network-error message is shown on the main thread, and errorMsg itself is
                // not displayed.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        ToastUtil.show(com.talranex.resources.R.string.xb_NetworkError1);
                    });
                }
            }
        });
    }

    /**
     * Can be set after the tags are built, since each click reads the field at tap time.
     */
    public void setOnCueWordClickListener(CueWordClickListener listener) {
        this.onCueWordClickListener = listener;
    }
}
