/*
 * Shows a paged two-column grid of photo-edit templates for one category id and lets the user pick
 * one. A pull-down, or a call to refreshData or refreshLayout, starts the refresh layout; its
 * listener resets paging and calls loadData(true). Reaching the bottom of the list, or the
 * load-more gesture, calls loadData(false) for the next page. loadData shares pageIndex,
 * isLoading, isLastPage and requestGeneration with switchType, which raises the generation so that
 * callbacks started for an earlier category are ignored. A picked template is either returned to
 * the calling activity as its result or stored while the gallery opens, and
 * openAIPhotoEditActivity later sends it on with the chosen image path.
 */
package com.galnotra.android.edit.ui.aipaint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.account.AIPhotoEditActivity;
import com.galnotra.android.edit.ui.adapter.AIPhotoTemplateAdapter;
import com.galnotra.android.edit.ui.bean.PhotoEditItem;
import com.galnotra.android.edit.ui.pdf.BaseFragment;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.image.internal.ui.widget.MediaGridInset;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class AIPhotoCollectionFragment extends BaseFragment {

    private static final String ARG_TYPE = "arg_type";

    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private AIPhotoTemplateAdapter adapter;

    /**
     * -1 means no category has been set yet, and onViewCreated then reads it from the arguments.
     */
    private long type = -1;

    /**
     * The 1-based page that the next request asks for; it advances only after a full page arrives.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Each loadData callback captures this value, and switchType increments it, so a response for
     * an older category returns early without touching the fields or the adapter.
     */
    private int requestGeneration = 0;

    /**
     * 点击提示词
     **/
    private PhotoEditItem selectedPrompt;

    /**
     * 记录最后一次下拉刷新的时间，用于防抖
     */
    private long lastRefreshTime = 0;

    public AIPhotoCollectionFragment() {
        // Required empty public constructor
    }

    /**
     * 请使用该方法初始化
     *
     * @param type 类別ID
     * @return A new instance of fragment AIPhotoCollectionFragment.
     */
    public static AIPhotoCollectionFragment newInstance(long type) {
        AIPhotoCollectionFragment fragment = new AIPhotoCollectionFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_TYPE, type);
        fragment.setArguments(args);
        // The field is set directly so it holds the value before onViewCreated; the arguments let
        // a recreated fragment get the value back.
        fragment.type = type;
        return fragment;
    }

    private void doRefresh() {
        // 防止并发请求
        if (isLoading) return;

        // autoRefresh is posted to run later on the layout's thread, and the field is checked for
        // null again when the runnable runs.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(() -> {
                if (swipeRefreshLayout == null) return;
                swipeRefreshLayout.autoRefresh();
            });
        }
    }

    /**
     * 执行下拉刷新
     */
    private void doRefreshAction() {
        // Starts again from page 1 with both gestures on, and loadData(true) replaces the grid
        // contents instead of appending.
        swipeRefreshLayout.setEnableRefresh(true);
        swipeRefreshLayout.setEnableLoadMore(true);
        pageIndex = 1;
        isLastPage = false;
        loadData(true);
    }

    /**
     * 代码方式的dp转px
     */
    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 8dp at density 2.75 gives
        // 22.0 + 0.5 = 22.5, which truncates to 22.
        return (int) (dp * scale + 0.5f);
    }

    private void initRecyclerView() {
        int spanCount = 2;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new AIPhotoTemplateAdapter(getContext());
        // If the host activity's intent has extra_from_edit, the template is handed back as the
        // activity result and the activity finishes; otherwise it is kept in selectedPrompt for
        // openAIPhotoEditActivity and the gallery opens.
        adapter.setOnItemClickListener((entity, index) -> {
            if (requireActivity().getIntent() != null && requireActivity().getIntent().getBooleanExtra("extra_from_edit", false)) {
                Intent intent = new Intent();
                intent.putExtra("extra_selected_prompt", entity);
                requireActivity().setResult(Activity.RESULT_OK, intent);
                requireActivity().finish();
            } else {
                this.selectedPrompt = entity;
                replaceConfirm();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new MediaGridInset(spanCount, dp2px(getContext(), 8f), true));
        // RecyclerView 滑动监听，手动触发加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // canScrollVertically(1) is false once the list cannot move further down; the
            // isLoading and isLastPage guards keep scrolling from sending duplicate requests or
            // requests past the last page.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 判断是否滑到底部
                if (!recyclerView.canScrollVertically(1) && !isLoading && !isLastPage) {
                    loadData(false); // 加载下一页数据
                }
            }
        });
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                doRefreshAction();
            }
        });

        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreOnlineTemplates();
            }
        });
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        setContentView(R.layout.fragment_ai_photo_collection);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The arguments are read only when newInstance did not set the field, for example after
        // the system recreates the fragment.
        if (type == -1 && getArguments() != null) {
            type = getArguments().getLong(ARG_TYPE, -1);
        }
        swipeRefreshLayout = view.findViewById(R.id.srl_scan);
        recyclerView = view.findViewById(R.id.recycler_view);
        initRecyclerView();
        initRefresh();
    }

    public void openAIPhotoEditActivity(Activity context, String path) {
        if (context == null) {
            return;
        }
        // A null path opens nothing; the prompt extra is attached only when a template was stored,
        // so after noUsePrompt the editor gets just the image path.
        if (path != null) {
            Intent intent = new Intent(context, AIPhotoEditActivity.class);
            intent.putExtra("extra_image_path", path);
            if (selectedPrompt != null) {
                intent.putExtra("extra_selected_prompt", selectedPrompt);
            }
            context.startActivity(intent);
        }
    }

    private void loadMoreOnlineTemplates() {
        // The load-more gesture fetches the next page, the same as reaching the bottom while
        // scrolling.
        loadData(false);
    }

    private void refreshTemp() {
        // Same reset as doRefreshAction, but it calls loadData directly and does not go through
        // the refresh layout or re-enable its gestures.
        pageIndex = 1;
        isLastPage = false;
        loadData(true); // 刷新，清空现有数据
    }

    public void refreshData() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime < 500) return; // 500ms 内多次点击只刷新一次
        lastRefreshTime = now;
        doRefresh();
    }

    public void refreshLayout() {
        // Does nothing when the fragment is not attached or has no view; otherwise the refresh
        // listener resets paging and loads page 1.
        if (!isAdded() || getView() == null) {
            return;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(() -> swipeRefreshLayout.autoRefresh());
        }
    }

    public void replaceConfirm() {
        ImageHelper.getDefault(ContextUtils.getContext()).openGalleryFormPicture(requireActivity(), 1, 1, false, HomeMenuType.Picture_Print);
    }

    public void noUsePrompt() {
        // In the edit flow an empty PhotoEditItem is returned to mark that no prompt was used;
        // otherwise the gallery opens with selectedPrompt cleared.
        boolean fromEdit = requireActivity().getIntent() != null &&
                requireActivity().getIntent().getBooleanExtra("extra_from_edit", false);

        selectedPrompt = null; // 标记为无提示词

        if (!fromEdit) {
            ImageHelper.getDefault(ContextUtils.getContext()).openGalleryFormPicture(requireActivity(), 1, 1, false, HomeMenuType.Picture_Print);
        } else {
            Intent intent = new Intent();
            intent.putExtra("extra_selected_prompt", new PhotoEditItem()); // 用空对象表示未使用
            requireActivity().setResult(Activity.RESULT_OK, intent);
            requireActivity().finish();
        }
    }

    private void loadData(boolean isRefresh) {
        // isLoading is set before the request so that scrolling and doRefresh skip while it runs;
        // only a callback of the current generation clears it, and switchType clears it directly.
        isLoading = true;
        final int generation = requestGeneration;
        AigcRequestHelper.getPhotoEditTemplateList(type, pageIndex, new AigcRequestHelper.TemplateItemCallback() {
            @Override
            public void onFailure(String error) {
                if (generation != requestGeneration) return;
                isLoading = false;
                if (swipeRefreshLayout == null) return;
                if (isRefresh) {
                    swipeRefreshLayout.finishRefresh(false);
                } else {
                    swipeRefreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(List<PhotoEditItem> items) {
                // Drops a late response whose category was replaced by switchType after the
                // request started.
                if (generation != requestGeneration) return;
                isLoading = false;
                if (swipeRefreshLayout == null) return;

                if (isRefresh) {
                    adapter.setData(items);
                    swipeRefreshLayout.finishRefresh();
                } else {
                    adapter.addData(items);
                    swipeRefreshLayout.finishLoadMore();
                }

                // A short page ends paging. With pageSize 10, a page of 7 items sets isLastPage
                // and stops load-more, while a page of 10 moves pageIndex from 1 to 2. An empty
                // list also counts as the last page.
                if (items.size() < pageSize) {
                    isLastPage = true;
                    swipeRefreshLayout.finishLoadMoreWithNoMoreData(); // 已加载完全部
                } else {
                    pageIndex++;
                }
            }
        });
    }

    public void switchType(long id) {

        // Choosing the same category while data is shown does nothing, but the same id with an
        // empty grid loads again.
        if (this.type == id && adapter != null && adapter.getItemCount() > 0) {
            return;
        }

        this.type = id;
        // Raising the generation makes any request still running ignore its result, and isLoading
        // is cleared so the new load is not blocked.
        this.requestGeneration++;
        this.pageIndex = 1;
        this.isLastPage = false;
        this.isLoading = false;

        if (adapter != null) {
            adapter.setData(null); // 清空旧数据
        }

        if (swipeRefreshLayout != null) {
            // Undoes finishLoadMoreWithNoMoreData from the previous category so that load-more
            // works again.
            swipeRefreshLayout.resetNoMoreData();
            refreshLayout();
        }
    }

    public long getTypeId() {
        return type;
    }
}
