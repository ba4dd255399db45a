/*
 * Runs a chat-style AI picture screen. Each prompt adds a user text item and a loading image item
 * to one shared list, and the loading item is stored in mLoadingItemMap under its taskId. The item
 * is later filled in by the generatePicture callback or by a main-thread poller from
 * startRetryGetPictureDetail. History works in stages: after login, preloadHistoryData caches page
 * 1 in preloadCache. A pull-down, or an upward scroll at the top, enters history mode, which puts
 * the cache in front of the list. loadData then prepends older pages. The points label and the
 * input panel's limit are refreshed from requestQuotaCount after a successful generation, after an
 * OK return from the VIP page, and on a purchase event.
 */
package com.galnotra.android.edit.ui.aipaint;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.AppUser;
import com.talranex.data.NewAigcPictureItemDTO;
import com.talranex.data.NewAigcSettingDTO;
import com.talranex.data.NewAigcSizeDTO;
import com.talranex.data.devices.Devices;
import com.talranex.data.enums.AIModule;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.data.event.VipPointsEvent;
import com.talranex.data.event.VipProductEvent;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.edit.ui.account.PreLoginPagerActivity;
import com.galnotra.android.edit.ui.adapter.AIPaintAdapter;
import com.galnotra.android.edit.ui.bean.LimitCoefficientSetting;
import com.galnotra.android.edit.ui.dto.AIPaintDTO;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.edit.ui.utils.DialogUtils;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;
import com.galnotra.android.edit.ui.vip.VipProductListDialogActivity;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.edit.ui.widget.keybord.ConversationInputPanel;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.galnotra.android.zhprint.utils.PrintHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

import toast.ToastUtils;

import uuid.UuidUtil;

import printer.DeviceManager;

import com.galnotra.android.base_lib.util.StringUtils;

/**
 * mItemList, mListRCV, mChatDetailInputAwareLayout, mChatDetailConversationInputPanel and
 * mRightImgSecond are not declared here and come from the superclass chain. This class assigns
 * several of them in initView and initGalleryAdapter.
 */
public class AIPaintMainActivity extends AIPaintBaseActivity implements View.OnClickListener {


    /**
     * Opens the troubleshooting Q&A link when tapped; it is bound in initView.
     */
    private AppCompatImageView ivHelp;
    private ImageView btnScrollToBottom; // 回到底部按钮

    /**
     * Built in initGalleryAdapter over the same mItemList instance. Every add, remove or clear on
     * mItemList must be followed by a notify call on this adapter so rows stay in step.
     */
    private AIPaintAdapter mListAdapter;
    // 按 taskId 暂存生成中的 item，用于后续替换
    private final Map<String, AIPaintDTO> mLoadingItemMap = new HashMap<>();

    // 分页相关字段
    private int currentPage = 1;
    /**
     * Page size for loadData and enterHistoryMode; preloadHistoryData passes the literal 10, which
     * matches it.
     */
    private final int pageSize = 10;
    /**
     * Shared busy flag for loadData and preloadHistoryData. Each request sets it true first, and
     * both its success and error callbacks set it back to false. While the preload is in flight,
     * any loadData call returns early.
     */
    private boolean isLoading = false;
    /**
     * Becomes false when a page comes back empty or when the current page reaches the server's
     * page count. For example, with pages = 3, loading page 3 sets it false. loadData then does
     * nothing.
     */
    private boolean hasMore = true;

    /**
     * Latest settings from getNewAigcSetting; the same object is passed to the input panel.
     */
    private NewAigcSettingDTO settingDTO;
    // 尺寸缓存
    private List<NewAigcSizeDTO> sizeDTOS;

    /**
     * mTvRemainingPoints shows the quota with two decimals. mTextVipTopUp forwards its clicks to
     * the input panel and has its text switched after the VIP page returns. mTvGuidingWord shows
     * the settings content when that content is non-empty.
     */
    private BaseTextView mTextVipTopUp, mTvGuidingWord, mTvRemainingPoints;
    // 底部浮层和查看记录按钮
    private LinearLayout layoutGuidingWord;
    /**
     * Hidden when the user is not logged in or the preload fails or returns nothing; shown only
     * when the preloaded first page has items.
     */
    private BaseTextView tvViewHistory;

    /**
     * Red dot for unread favorites, updated in onResume through checkFavoritesUnreadAndShowDot.
     */
    private ImageView ivDot;


    /**
     * 会员页面返回后刷新积分和按钮文案
     */
    private final ActivityResultLauncher<Intent> resetVIPLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // 刷新积分显示
                if (result.getResultCode() == RESULT_OK) {
                    // Runs only for RESULT_OK. Any other result code leaves the points label and
                    // button text as they were.
                    AigcRequestHelper.getInstance().requestQuotaCount(AIModule.AI_CREATE_PHOTO.getValue(), new AigcRequestHelper.QuotaCallback() {
                        @Override
                        public void onSuccess(@NonNull Double quantityLimit) {
                            // 更新积分显示
                            mTvRemainingPoints.setText(String.format(Locale.getDefault(), "%.2f", quantityLimit));

                            // 更新输入面板的额度限制
                            if (mChatDetailConversationInputPanel != null) {
                                // Keeps the panel's limit equal to the label. doReGenerate reads
                                // this value back with getQuantityLimit to decide whether a new
                                // generation is allowed.
                                mChatDetailConversationInputPanel.setQuantityLimit(quantityLimit);
                            }
                        }

                        @Override
                        public void onError(@NonNull String errorMessage) {
                        }
                    });
                    // Button text is chosen again on each OK return. A non-VIP user sees the
                    // open-VIP string, and a VIP user sees the recharge string.
                    if (!UserManager.getInstance(mContext).isUserVip()) {
                        mTextVipTopUp.setText(com.talranex.resources.R.string.str_open_vip);
                    } else {
                        mTextVipTopUp.setText(com.talranex.resources.R.string.str_recharge);
                    }
                }
            }
    );

    /**
     * Passed into showFeedbackDialog and replaced with whatever it returns, so the same dialog
     * reference carries over between feedback taps.
     */
    private BottomDialog mBottomDialog;


    // 重试轮询状态控制
    private Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * stopRetry removes only the runnable stored here from the handler. An earlier poller still
     * exits at its next run, because run returns once isRetrying is false.
     */
    private Runnable retryRunnable;
    // 根据实际需求调整重试次数
    private final int MAX_RETRY_COUNT = 36;
    /**
     * Set true on every startRetryGetPictureDetail call and set false only in stopRetry, which
     * onDestroy calls. Clearing it halts every poller at once.
     */
    private boolean isRetrying = false;


    @Override
    public int getLayoutResourceID() {
        // Layout must contain every id looked up in initView. The casts in initView also expect
        // the input layout's params to be ConstraintLayout params.
        return com.talranex.app.common.R.layout.activity_ai_painting;
    }


    @Override
    public int initRightImageIconRes() {
        // Supplied icon for the first right button, which stays hidden because
        // isCanShowRightImageView returns false.
        return com.talranex.resources.R.mipmap.icon_ai_favorite;
    }

    @Override
    public int initRightImageIconSecondRes() {
        // Icon for the second right button; its click goes to onHandleRightSecondEvent, which
        // clears the history.
        return com.talranex.resources.R.mipmap.icon_ai_clear;
    }


    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_ai_picture);//AI绘画
    }

    @Override
    public boolean isCanShowRightImageView() {
        return false;
    }

    @Override
    public boolean isCanShowRightSecondImageView() {
        // Lets the second right button exist. Its visibility is still switched in initView,
        // loadData, onGenerate and the clear callback.
        return true;
    }

    @Override
    public boolean isNeedEventBus() {
        // True so that the @Subscribe handlers onBuySuccess and onLoginSuccess can receive events.
        return true;
    }

    /**
     * 是否已经进入历史模式（底部浮层隐藏）
     */
    private boolean hasEnteredHistoryMode = false;

    /**
     * 是否已经做过预加载（避免重复请求）
     */
    private boolean hasPreloadedHistory = false;

    /**
     * Must run after layoutGuidingWord is assigned, because the scroll listener can call
     * enterHistoryMode, which hides that view.
     */
    private void initGalleryAdapter() {
        // A fresh list is created here and given to the adapter. All later changes must mutate
        // this instance rather than replace it, or the adapter would keep showing the old list.
        mItemList = new ArrayList<>();
        mListAdapter = new AIPaintAdapter(mContext, mItemList);
        mListRCV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, com.talranex.app.common.R.drawable.decoration_divider);
        mListRCV.addItemDecoration(divider);
        // These 300 ms animations apply when notifyItemChanged turns a loading row into its
        // success or failure state.
        mListRCV.getItemAnimator().setChangeDuration(300L);
        mListRCV.getItemAnimator().setMoveDuration(300L);
        mListRCV.setAdapter(mListAdapter);

        mListRCV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cast matches the LinearLayoutManager set above; a missing manager simply ends
                // the callback.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // 当还未进入“历史模式”时：任意向下拖动都直接进入
                if (!hasEnteredHistoryMode && firstVisibleItemPosition == 0 && dy < 0) {
                    // dy < 0 with item 0 visible means the user pushed toward the top of the list,
                    // so history mode starts here.
                    enterHistoryMode();
                    // Returning stops this same scroll event from also requesting the next page.
                    return;
                }

                // ———— 以下仅在已经进入历史模式后才生效 ————
                if (!hasEnteredHistoryMode) return;

                // 仅在“滚到顶部”并继续向上拉时才继续加载更多
                if (firstVisibleItemPosition == 0 && dy < 0 && !isLoading && hasMore) {
                    // Requests the page after currentPage. After the preload, currentPage is 1, so
                    // page 2 is asked for. loadData itself checks isLoading and hasMore again.
                    loadData(currentPage + 1, pageSize);
                }
            }
        });
        // Needs mListAdapter, which was created above.
        initListener();

    }

    /**
     * Reached from the first qualifying scroll or from the input layout's pull-down listener.
     */
    private void enterHistoryMode() {
        hasEnteredHistoryMode = true;
        // 隐藏底部浮层
        layoutGuidingWord.setVisibility(View.GONE);
        // preloadHistoryData turns pull interception on only while history exists and this mode is
        // not yet active. This call turns it off once the mode starts.
        mChatDetailInputAwareLayout.setEnablePullIntercept(false);

        // If the preload is still running, the cache is empty and loadData(1) returns at its
        // isLoading check. The preload's onSuccess then sees hasEnteredHistoryMode and shows the
        // cache itself.
        if (!preloadCache.isEmpty()) {
            showPreloadCache();
        } else {
            // 如果 cache 里没有，就走正常分页加载
            loadData(1, pageSize);
        }
    }

    /**
     * Inserts the cache at index 0, so history sits above any items generated earlier in this
     * session. The adapter is handed the same list instance again.
     */
    private void showPreloadCache() {
        // 把已经预加载的 cache 拼到现有列表上
        mItemList.addAll(0, preloadCache);
        // 通知更新
        mListAdapter.setList(mItemList);
        // 然后滚到底部看到最新
        mListRCV.post(() -> {
            // Posted so that scrolling waits until the RecyclerView has laid out the inserted
            // rows; an empty list skips it.
            if (!mItemList.isEmpty()) {
                mListRCV.scrollToPosition(mItemList.size() - 1);
            }
        });
    }

    // 预加载的历史数据缓存
    private final List<AIPaintDTO> preloadCache = new ArrayList<>();

    /**
     * Uses a main-looper handler, so each retry and the list updates in its callbacks run on the
     * UI thread.
     */
    private void scheduleNextRetry(Runnable task) {
        // 延迟 5 秒后重试
        retryHandler.postDelayed(task, 5000);
    }

    /**
     * Each task gets its own runnable and attempt count. retryRunnable keeps the latest one, and
     * isRetrying is shared by all tasks.
     */
    private void startRetryGetPictureDetail(String taskId) {
        // 开始重试
        isRetrying = true;
        // Trace: run 1 sends a request; each failure increments attempts and posts again after 5
        // s. After 36 failures attempts equals MAX_RETRY_COUNT, so the next run returns. That
        // gives 36 requests over about 180 s of delays. A success never reschedules.
        retryRunnable = new Runnable() {
            // Counts failures for this task only; successes do not touch it.
            private int attempts = 0;

            @Override
            public void run() {
                // Captured because this inside the callback below refers to the callback, while
                // onFailure must re-post this runnable.
                final Runnable self = this;
                // 如果已停止重试或超过最大次数，则退出
                if (!isRetrying || attempts >= MAX_RETRY_COUNT) {
                    return;
                }

                // Polls the server for the finished picture of this taskId.
                AigcRequestHelper.getInstance().getMyAigcPictureDetailByTaskId(taskId, new AigcRequestHelper.PictureDetailStatusCallback() {
                    @Override
                    public void onSuccess(NewAigcPictureItemDTO pictureDTO) {
                        // 从映射表中取出并移除已完成的项
                        AIPaintDTO originalItem = mLoadingItemMap.remove(taskId);
                        // remove makes completion happen once. If the generate callback or another
                        // poller already took the item, this success does nothing and polling for
                        // this task still ends.
                        if (originalItem == null) return;

                        int index = mItemList.indexOf(originalItem);
                        // The item may be gone from the list after a clear. In that case nothing
                        // is updated.
                        if (index < 0) return;

                        // 更新该项为图片展示状态
                        originalItem.setPictureRequestDTOS(pictureDTO.getRequestImages());
                        originalItem.setStatus(AIPaintDTO.STATUS_SUCCESS);
                        originalItem.setTimestamp(pictureDTO.getCreateTimeStamp());
                        originalItem.setData(pictureDTO);
                        // Only this row is redrawn, using the 300 ms change animation.
                        mListAdapter.notifyItemChanged(index);

                        // Re-reads the quota after a success so the label and the panel's limit
                        // show the points the generation used.
                        AigcRequestHelper.getInstance().requestQuotaCount(AIModule.AI_CREATE_PHOTO.getValue(), new AigcRequestHelper.QuotaCallback() {
                            @Override
                            public void onSuccess(@NonNull Double quantityLimit) {
                                mTvRemainingPoints.setText(String.format(Locale.getDefault(), "%.2f", quantityLimit));
                                if (mChatDetailConversationInputPanel != null) {
                                    mChatDetailConversationInputPanel.setQuantityLimit(quantityLimit);
                                }
                            }

                            @Override
                            public void onError(@NonNull String errorMessage) {
                            }
                        });

                        // Notifies other EventBus subscribers that the points total has changed.
                        EventBus.getDefault().post(new VipPointsEvent());
                    }

                    @Override
                    public void onFailure(int code) {
                        // The count is raised before rescheduling, so the check at the top of run
                        // sees the new value.
                        attempts++;
                        scheduleNextRetry(self);
                    }
                });
            }
        };

        // The first attempt runs at once; only later ones wait 5 s.
        retryHandler.post(retryRunnable);
    }

    /**
     * 停止重试并清空状态
     */
    private void stopRetry() {
        // Order matters: clearing the flag stops pollers whose requests are still in flight from
        // rescheduling, and removeCallbacks drops the pending post of the latest one.
        isRetrying = false;
        retryHandler.removeCallbacks(retryRunnable);
    }

    /**
     * Called from initView and again from onLoginSuccess. It starts three independent actions: the
     * settings request, the quota request, and either the history preload or hiding the history
     * link.
     */
    private void loadAigcSettingsAndFreeCount(BaseActivity context) {
        AigcRequestHelper.getInstance().getNewAigcSetting(context, new AigcRequestHelper.AigcSettingCallback() {
            @Override
            public void onSuccess(NewAigcSettingDTO settingDTO) {
                // 只处理内存逻辑
                AIPaintMainActivity.this.settingDTO = settingDTO;
                if (mChatDetailConversationInputPanel != null) {
                    mChatDetailConversationInputPanel.setSettingDTO(settingDTO);
                }
                // 所有 UI 操作放到主线程
                runOnUiThread(() -> {
                        // Empty content leaves the guiding word that is already showing.
                        if (!StringUtils.isEmpty(settingDTO.getContent())) {
                            mTvGuidingWord.setText(settingDTO.getContent());
                        }
                });
            }
        });

        AigcRequestHelper.getInstance().requestQuotaCount(AIModule.AI_CREATE_PHOTO.getValue(), new AigcRequestHelper.QuotaCallback() {
            @Override
            public void onSuccess(@NonNull Double quantityLimit) {
                // 更新积分显示
                mTvRemainingPoints.setText(String.format(Locale.getDefault(), "%.2f", quantityLimit));
                if (mChatDetailConversationInputPanel != null) {
                    mChatDetailConversationInputPanel.setQuantityLimit(quantityLimit);
                }
            }

            @Override
            public void onError(@NonNull String errorMessage) {
            }
        });

        // 判断是否登录
        UserManager instance = UserManager.getInstance(this);
        // preloadHistoryData ignores repeat calls, so calling this method again after login starts
        // the preload only if it has not already run.
        if (instance.isLogin()) {
            preloadHistoryData();
        }else {
            tvViewHistory.setVisibility(View.GONE);
        }
    }

    private void loadData(int page, int pageSize) {
        // Paging happens only in history mode; earlier calls, such as a scroll before entering,
        // are ignored.
        if (!hasEnteredHistoryMode) {
            return;
        }
        // Stops overlapping requests and requests past the last page.
        if (isLoading || !hasMore) return;
        isLoading = true;

        AigcRequestHelper.getInstance().getMyAigcPictureList(mContext, pageSize, page, new AigcRequestHelper.PictureListCallback() {
            @Override
            public void onSuccess(int total, int pages, List<NewAigcPictureItemDTO> newAigcPictureItemDTOList) {
                // Cleared first so every return path below leaves loading unblocked.
                isLoading = false;

                // An empty page ends paging, and the panel still receives the current list.
                if (newAigcPictureItemDTOList == null || newAigcPictureItemDTOList.isEmpty()) {
                    hasMore = false;
                    if (mChatDetailConversationInputPanel != null) {
                        mChatDetailConversationInputPanel.setAIPaintDTOList(mItemList);
                    }
                    return;
                }

                List<AIPaintDTO> newData = AigcRequestHelper.getInstance()
                        .convertNewAigcPictureListToAIPaint(mContext, newAigcPictureItemDTOList);

                // Conversion can yield nothing even when the server returned items. In that case
                // paging stops and the clear button is hidden.
                if (newData == null || newData.isEmpty()) {
                    hasMore = false;
                    mRightImgSecond.setVisibility(View.GONE);
                    return;
                }

                // 历史列表可见
                mRightImgSecond.setVisibility(View.VISIBLE);

                // Checked before any insert so a missing manager leaves the list untouched.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mListRCV.getLayoutManager();
                if (layoutManager == null) return;

                // 插入数据并保持滚动位置
                if (page == 1) {
                    mItemList.clear();
                    mItemList.addAll(newData);
                    mListAdapter.notifyDataSetChanged();

                    // 首次加载，滚到底部
                    mListRCV.post(() -> {
                        if (mItemList.size() > 0) {
                            mListRCV.smoothScrollToPosition(mItemList.size() - 1);
                        }
                    });
                } else {
                    // 加载更多：保持当前滚动位置
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    View firstVisibleView = mListRCV.getChildAt(0);
                    int offset = (firstVisibleView == null ? 0 : firstVisibleView.getTop());

                    mItemList.addAll(0, newData);
                    mListAdapter.notifyItemRangeInserted(0, newData.size());

                    // 恢复滚动位置
                    layoutManager.scrollToPositionWithOffset(firstVisiblePosition + newData.size(), offset);
                }

                // Updated only after a non-empty converted page, so a failed or empty load keeps
                // the old page number.
                currentPage = page;
                // Example: page 2 of 2 gives false, and page 1 of 3 gives true.
                hasMore = page < pages;

                // 对于 status == 0 的数据，启动轮询
                for (int i = 0; i < mItemList.size(); i++) {
                    AIPaintDTO item = mItemList.get(i);
                    if (item.getStatus() == AIPaintDTO.STATUS_LOADING) {
                        NewAigcPictureItemDTO newItem = item.getData();
                        if (newItem != null && !TextUtils.isEmpty(newItem.getTaskId())) {
                            mLoadingItemMap.put(item.getTaskId(), item);
                            startRetryGetPictureDetail(item.getTaskId());
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // hasMore and currentPage are unchanged, so the next qualifying scroll asks for
                // the same page again.
                isLoading = false;
            }
        });
    }


    @Override
    public void initView() {
        // 初始化隐藏右侧第二个按钮
        mRightImgSecond.setVisibility(View.GONE);

        // 初始化 RecyclerView
        mListRCV = findViewById(com.talranex.app.common.R.id.rv_list);
        ivHelp = findViewById(com.talranex.app.common.R.id.iv_help);
        // 初始化回到底部按钮
        btnScrollToBottom = findViewById(com.talranex.app.common.R.id.btn_scroll_to_bottom);
        // 初始化 InputAwareLayout 和输入面板
        mChatDetailInputAwareLayout = findViewById(com.talranex.app.common.R.id.chat_detail_input_aware_layout);
        mChatDetailConversationInputPanel = findViewById(com.talranex.app.common.R.id.chat_detail_conversaton_input_panel);
        tvViewHistory = findViewById(com.talranex.app.common.R.id.tv_view_history);
        // 设置布局变化监听
        final View rootView = findViewById(android.R.id.content);

        // Fetches the cost settings only when none are cached. Until they arrive, doReGenerate
        // treats the cost as 0.0.
        if (TroubleRemovalManager.getInstance().getLimitCoefficientSetting() == null) {
            TroubleRemovalManager.getInstance().requestLimitCoefficientSetting();
        }

        // 解决底部布局键盘遮住的问题
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            // The keyboard height minus the navigation bar height gives the margin. For example,
            // IME 900 and nav bar 120 give 780. With the keyboard closed, 0 - 120 = -120, which is
            // clamped to 0.
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom - insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            if (bottomInset < 0) {
                bottomInset = 0;
            }
            // The cast needs the input layout's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mChatDetailInputAwareLayout.getLayoutParams();
            params.bottomMargin = bottomInset; // 设置底部边距以避开键盘
            mChatDetailInputAwareLayout.setLayoutParams(params);

            // Insets are returned unchanged so other views still receive them.
            return insets;
        });

        // 初始化引导语
        mTvGuidingWord = findViewById(com.talranex.app.common.R.id.tv_guiding_word);
        // 初始化底部浮层
        layoutGuidingWord = findViewById(com.talranex.app.common.R.id.layout_guiding_word);

        // 初始化适配器
        initGalleryAdapter();
        // Called after mListRCV, the input layout and the panel have been assigned in this method.
        super.initView();

        mTvRemainingPoints = findViewById(com.talranex.app.common.R.id.tv_remaining_value);
        mTextVipTopUp = findViewById(com.talranex.app.common.R.id.text_vip_top_up);
        // The panel itself handles top-up clicks, which lead to the login, VIP or product
        // callbacks set below.
        mTextVipTopUp.setOnClickListener(mChatDetailConversationInputPanel);
        // 生图回调
        mChatDetailConversationInputPanel.setOnGeneratePictureListener(new ConversationInputPanel.OnGeneratePictureListener() {

            // 生成状态检查
            @Override
            public boolean isGenerating() {
                // True while any received-image row is still loading. doReGenerate uses the same
                // test to allow only one generation at a time.
                for (AIPaintDTO item : mItemList) {
                    if (item.getTYPE() == AIPaintDTO.TYPE_RECEIVE_IMAGE && item.getStatus() == AIPaintDTO.STATUS_LOADING) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onGenerate(int size, String cueWordIds, int id, String content, String taskId) {

                // Closes the panel before sending, so the list is visible when the new rows are
                // appended.
                mChatDetailConversationInputPanel.closeConversationInputPanel();
                // The taskId comes from the panel and keys both the map entry and any poller
                // started for this request.
                AigcRequestHelper.getInstance().generatePicture(mContext, size, cueWordIds, id, content, taskId, new AigcRequestHelper.PictureGenerateCallback() {

                    @Override
                    public void onSuccess(NewAigcPictureItemDTO resultList) {
                        // 从映射表中取出并移除已完成的项
                        AIPaintDTO originalItem = mLoadingItemMap.remove(taskId);
                        if (originalItem == null) return;

                        int index = mItemList.indexOf(originalItem);
                        if (index < 0) return;

                        // 更新该项为图片展示状态
                        originalItem.setPictureRequestDTOS(resultList.getRequestImages());
                        originalItem.setStatus(AIPaintDTO.STATUS_SUCCESS);
                        originalItem.setTimestamp(resultList.getCreateTimeStamp());
                        originalItem.setData(resultList);
                        mListAdapter.notifyItemChanged(index);

                        AigcRequestHelper.getInstance().requestQuotaCount(AIModule.AI_CREATE_PHOTO.getValue(), new AigcRequestHelper.QuotaCallback() {
                            @Override
                            public void onSuccess(@NonNull Double quantityLimit) {
                                mTvRemainingPoints.setText(String.format(Locale.getDefault(), "%.2f", quantityLimit));
                                if (mChatDetailConversationInputPanel != null) {
                                    mChatDetailConversationInputPanel.setQuantityLimit(quantityLimit);
                                }
                            }

                            @Override
                            public void onError(@NonNull String errorMessage) {
                            }
                        });

                        EventBus.getDefault().post(new VipPointsEvent());

                    }

                    @Override
                    public void onFailure(int code) {
                        // Uses get, not remove, so the entry stays in the map and a poller started
                        // for code 2017 can still find and fill this row.
                        AIPaintDTO originalItem = mLoadingItemMap.get(taskId);
                        if (originalItem == null) return;
                        int index = mItemList.indexOf(originalItem);
                        if (index < 0) return;
                        // The row is reset to a failed state with no images or data and a fresh
                        // timestamp.
                        originalItem.setPictureRequestDTOS(null);
                        originalItem.setStatus(AIPaintDTO.STATUS_FAILURE);
                        originalItem.setTimestamp(System.currentTimeMillis());
                        originalItem.setData(null);
                        mListAdapter.notifyItemChanged(index);
                        // Only code 2017 starts polling for the finished picture; any other code
                        // leaves the row failed.
                        if (code == 2017) {
                            startRetryGetPictureDetail(taskId);
                        }
                    }

                });

                //添加到列表中
                UserManager instance = UserManager.getInstance(mContext);
                // Stays empty when there is no manager or no logged-in user bean.
                String avatarUrl = "";
                if (instance != null && instance.getUserBean() != null) {
                    avatarUrl = instance.getUserBean().getAvatar();
                }
                //添加一条用户输入的内容
                AIPaintDTO newText = AIPaintDTO.builder().avatar(avatarUrl).TYPE(2).status(1).timestamp(System.currentTimeMillis()).text(content).build();
                // The user's prompt row is appended first, so it sits directly above its result
                // row.
                mItemList.add(newText);
                mListAdapter.notifyItemInserted(mItemList.size() - 1);
                String resourceName = mContext.getResources().getResourceEntryName(com.talranex.resources.R.mipmap.icon_ai_avatar);
                // Result row starts with no pictures and the built-in avatar name, and carries the
                // taskId so callbacks and polling can find it.
                AIPaintDTO newItem = AIPaintDTO.builder().pictureRequestDTOS(null).avatar(resourceName).TYPE(1).status(0).timestamp(System.currentTimeMillis()).data(null).taskId(taskId).build();
                mItemList.add(newItem);
                mListAdapter.notifyItemInserted(mItemList.size() - 1);
                // Scrolls to the new last row so the loading state is visible.
                mListRCV.smoothScrollToPosition(mListAdapter.getItemCount() - 1);

                // 将项暂存到映射表，等待服务器回调更新
                mLoadingItemMap.put(taskId, newItem);
                // 有记录时显示右侧第二个按钮（清空）
                if (!mItemList.isEmpty()) {
                    // The list now holds at least these two rows, so the clear button is shown.
                    mRightImgSecond.setVisibility(View.VISIBLE);
                }
            }
        });

        mChatDetailConversationInputPanel.setLogin(new ConversationInputPanel.LoginCallback() {
            @Override
            public void onLogin() {
                ToastUtils.show(com.talranex.resources.R.string.str_login_in_first);
                // Shows a toast first, then opens the login page with a plain startActivity.
                openLoginActivity();
            }

            @Override
            public void onOpenVip() {
                openVipActivity();
            }

            @Override
            public void onBuyProduct() {
                openBuyProductDialog();
            }
        });

        // Looked up here and updated in onResume.
        ivDot = findViewById(com.talranex.app.common.R.id.iv_dot);

        //  回到到底部方法
        btnScrollToBottom.setOnClickListener(v -> {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mListRCV.getLayoutManager();
            if (layoutManager != null) {
                mListRCV.post(() -> {
                    if (mItemList.size() > 0) mListRCV.smoothScrollToPosition(mItemList.size() - 1);
                });
            }
            btnScrollToBottom.setVisibility(View.GONE);
        });

        //首次加载生图参数
        loadAigcSettingsAndFreeCount(this);

        ConstraintLayout tvMyCollect = findViewById(com.talranex.app.common.R.id.constraint_collect);
        tvMyCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CollectionMainActivity.class);
                // 添加参数表示来源于AI生成页面
                intent.putExtra("source_page", "ai_generate");
                startActivity(intent);
            }
        });

        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens help for the AI image category with the troubleshooting title.
                PrintHelper.openQALink(mContext, FunctionCategory.AI_IMAGE_GENERATED.getCode(), getString(com.talranex.resources.R.string.str_troubleshooting));
            }
        });
        // 监听 InputAwareLayout 的下拉事件
        mChatDetailInputAwareLayout.setOnPullDownListener(() -> {
            // 用户下拉时，立即进入历史模式
            enterHistoryMode();
        });


    }


    @Override
    public void onClick(View view) {
    }

    private void openBuyProductDialog() {
        VipProductListDialogActivity.startDialogActivity(mContext);
    }

    // 跳转到会员页面
    private void openVipActivity() {
        Intent mBuyVipIntent = new Intent(mContext, VIPSubscriptionActivity.class);
        // Launched through resetVIPLauncher so an OK result refreshes the points and the button
        // text.
        resetVIPLauncher.launch(mBuyVipIntent);
    }

    // 跳转到登录页面
    private void openLoginActivity() {
        // Unlike the VIP page, this has no result callback; the screen refreshes when an AppUser
        // event reaches onLoginSuccess.
        Intent mPreIntent = new Intent(mContext, PreLoginPagerActivity.class);
        startActivity(mPreIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling so no posted retry touches views after destruction.
        stopRetry();
    }

    /**
     * 监听返回键点击事件
     */
    @Override
    public void onHandleBackEvent() {
        Logger.d("onHandleBackEvent");
        super.onHandleBackEvent();
    }

    /**
     * 监听右上角按钮的点击事件
     */
    @Override
    public void onHandleRightSecondEvent() {
        super.onHandleRightSecondEvent();
        Logger.d("onHandleRightSecondEvent");//清空历史记录
        // The server-side delete runs only after the user confirms in the dialog.
        DialogUtils.showClearDialog(mContext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the user's AI pictures on the server; local rows are cleared
                        // only on success.
                        AigcRequestHelper.getInstance().deleteMyAigcPicture(AIPaintMainActivity.this, new AigcRequestHelper.DeleteCallback() {
                            @Override
                            public void onSuccess(String message) {
                                // mLoadingItemMap keeps its entries. A later callback for a
                                // cleared task gets -1 from indexOf and returns.
                                if (mItemList != null) {
                                    mItemList.clear();
                                }
                                if (mListAdapter != null) {
                                    mListAdapter.notifyDataSetChanged();
                                }

                                mRightImgSecond.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(String error) {
                                // Error and failure paths show the same network-error toast and
                                // leave the list untouched.
                                ToastUtils.show(mContext.getString(com.talranex.resources.R.string.xb_NetworkError1));
                            }

                            @Override
                            public void onFailure(AppResponse error) {
                                ToastUtils.show(mContext.getString(com.talranex.resources.R.string.xb_NetworkError1));
                            }
                        });
                    }
                }
        );
    }

    private void initListener() {
        mListAdapter.setItemListener(new AIPaintAdapter.OnPaintItemClickListener() {
            @Override
            public void onPraise(View view, int id) {

                // The adapter stores the row's data on the clicked view under this tag key; it is
                // cast back here.
                NewAigcPictureItemDTO aigcPictureItemDTO = (NewAigcPictureItemDTO) view.getTag(com.talranex.app.common.R.id.tag_ai_generate_data);
                Logger.d(aigcPictureItemDTO.toString());
                // Type 1 sends a like with empty text; type 2 in onDiss carries the user's
                // feedback.
                AigcRequestHelper.getInstance().commentMyAIGCPicture(mContext, aigcPictureItemDTO.getId(), 1, "", null, new AigcRequestHelper.CommentCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_submitted_successfully));
                    }
                });
            }

            @Override
            public void onDiss(View view, int id) {
                NewAigcPictureItemDTO aigcPictureItemDTO = (NewAigcPictureItemDTO) view.getTag(com.talranex.app.common.R.id.tag_ai_generate_data);
                Logger.d(aigcPictureItemDTO.toString());
                // The returned dialog is kept so the next tap passes it back in.
                mBottomDialog = DialogUtils.showFeedbackDialog(view.getContext(), mBottomDialog, new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(String string) {
                        // Empty feedback is rejected with a toast and no request is sent.
                        if (StringUtils.isEmpty(string)) {
                            ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.account_input_content));
                            return;
                        }
                        AigcRequestHelper.getInstance().commentMyAIGCPicture(mContext, aigcPictureItemDTO.getId(), 2, string, null, new AigcRequestHelper.CommentCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_submitted_successfully));
                            }
                        });
                    }
                });
            }

            //点击生图的item项，进入详情页面
            @Override
            public void onItemClick(View view, int itemId, int position) {
                Intent intent = new Intent(mContext, AIPaintInfoActivity.class);
                // Passes the item id and its adapter position to the detail screen.
                intent.putExtra("intent_ai_paint_id", itemId);
                intent.putExtra("intent_ai_paint_position", position);
                intent.putExtra("ai_paint_source", "from_adapter");
                mContext.startActivity(intent);
            }

            @Override
            public void onReGenerate(View view, NewAigcPictureItemDTO dto) {
                // Null data is ignored, so doReGenerate always gets a non-null dto from here.
                if (dto != null) {
                    doReGenerate(dto);
                }
            }

        });
    }

    /**
     * Checks run in order: points against cost, then whether a generation is already loading. Only
     * then does it send the request and append the two rows, as onGenerate does.
     */
    private void doReGenerate(NewAigcPictureItemDTO dto) {
        LimitCoefficientSetting setting = TroubleRemovalManager.getInstance().getLimitCoefficientSetting();
        // Example: cost 2.5 and remaining 1.0 stops with a toast. If the setting is missing, the
        // cost is 0.0, so any remaining value of 0 or more passes.
        double limitCost = setting != null ? setting.getAiCreatePhoto() : 0.0;

        // Both branches compare the same values; only the message differs, asking a VIP to top up
        // and anyone else to activate VIP.
        if (UserManager.getInstance(mContext).isUserVip()) {
            double remain = mChatDetailConversationInputPanel.getQuantityLimit();
            if (remain < limitCost) {
                ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_insufficient_remaining_points));
                return;
            }
        } else {
            double remain = mChatDetailConversationInputPanel.getQuantityLimit();
            if (remain < limitCost) {
                ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_please_activate_vip_first));
                return;
            }
        }

        // Parsed with Integer.parseInt below, so it must be a decimal integer string.
        String selectedCount = mChatDetailConversationInputPanel.getSelectedCount();

        // The size comes from the panel's current choice, not from the original picture.
        int id = mChatDetailConversationInputPanel.getSizeId();
        String cueWordIds = "";
        // Prompt words and content are copied from the original picture, defaulting to empty
        // strings.
        if (dto != null && dto.getCueWordIds() != null) {
            cueWordIds = dto.getCueWordIds();
        }
        String content = "";
        if (dto != null && dto.getContent() != null) {
            content = dto.getContent();
        }

        // Only one generation may be loading at a time; this returns before any request is sent.
        for (AIPaintDTO item : mItemList) {
            if (item.getTYPE() == AIPaintDTO.TYPE_RECEIVE_IMAGE && item.getStatus() == AIPaintDTO.STATUS_LOADING) {
                ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_image_generation_in_progress));
                return;
            }
        }

        // 为本次生成创建 taskId
        String taskId = UuidUtil.randomUUID();
        // A new UUID taskId separates this request from the original one in the map and in
        // polling.
        AigcRequestHelper.getInstance().generatePicture(mContext, Integer.parseInt(selectedCount), cueWordIds, id, content, taskId, new AigcRequestHelper.PictureGenerateCallback() {

            @Override
            public void onSuccess(NewAigcPictureItemDTO resultList) {
                // 从映射表中取出并移除已完成的项
                AIPaintDTO originalItem = mLoadingItemMap.remove(taskId);
                if (originalItem == null) return;

                int index = mItemList.indexOf(originalItem);
                if (index < 0) return;

                // 更新该项为图片展示状态
                originalItem.setPictureRequestDTOS(resultList.getRequestImages());
                originalItem.setStatus(AIPaintDTO.STATUS_SUCCESS);
                originalItem.setTimestamp(resultList.getCreateTimeStamp());
                originalItem.setData(resultList);
                mListAdapter.notifyItemChanged(index);
                AigcRequestHelper.getInstance().requestQuotaCount(AIModule.AI_CREATE_PHOTO.getValue(), new AigcRequestHelper.QuotaCallback() {
                    @Override
                    public void onSuccess(@NonNull Double quantityLimit) {
                        mTvRemainingPoints.setText(String.format(Locale.getDefault(), "%.2f", quantityLimit));
                        if (mChatDetailConversationInputPanel != null) {
                            mChatDetailConversationInputPanel.setQuantityLimit(quantityLimit);
                        }
                    }

                    @Override
                    public void onError(@NonNull String errorMessage) {
                    }
                });

                EventBus.getDefault().post(new VipPointsEvent());

            }

            @Override
            public void onFailure(int code) {
                // get keeps the map entry so a 2017 poller can still complete the row.
                AIPaintDTO originalItem = mLoadingItemMap.get(taskId);
                if (originalItem == null) return;

                int index = mItemList.indexOf(originalItem);
                if (index < 0) return;

                // 标记为生成失败
                originalItem.setStatus(AIPaintDTO.STATUS_FAILURE);
                mListAdapter.notifyItemChanged(index);
                if (code == 2017) {
                    // 处理失败情况
                    if (dto != null) {
                        startRetryGetPictureDetail(taskId);
                    }
                }
            }
        });

        //添加到列表中
        UserManager instance = UserManager.getInstance(mContext);
        String avatarUrl = "";
        if (instance != null && instance.getUserBean() != null) {
            avatarUrl = instance.getUserBean().getAvatar();
        }

        if (dto != null && !StringUtils.isEmpty(dto.getContent())) {
            content = dto.getContent();
        }
        //添加一条用户输入的内容
        AIPaintDTO newText = AIPaintDTO.builder().avatar(avatarUrl).TYPE(2).status(1).timestamp(System.currentTimeMillis()).text(content).build();
        // Prompt row first, then the loading row, the same order as onGenerate.
        mItemList.add(newText);
        mListAdapter.notifyItemInserted(mItemList.size() - 1);
        String resourceName = mContext.getResources().getResourceEntryName(com.talranex.resources.R.mipmap.icon_ai_avatar);

        AIPaintDTO newItem = AIPaintDTO.builder().pictureRequestDTOS(null).avatar(resourceName).TYPE(1).status(0).timestamp(System.currentTimeMillis())
                .taskId(taskId).data(null).build();
        mItemList.add(newItem);
        mListAdapter.notifyItemInserted(mItemList.size() - 1);
        // Scrolls to the new loading row.
        mListRCV.smoothScrollToPosition(mListAdapter.getItemCount() - 1);
        // 将项暂存到映射表，等待服务器回调更新
        mLoadingItemMap.put(taskId, newItem);

    }

    /**
     * 预加载历史数据
     */
    private void preloadHistoryData() {
        // Runs at most once per activity, even though loadAigcSettingsAndFreeCount can be called
        // again after login.
        if (hasPreloadedHistory) {
            return;
        }
        hasPreloadedHistory = true;

        // Blocks loadData while this request runs; enterHistoryMode relies on this when the cache
        // is still empty.
        isLoading = true;
        // 拉取历史接口，pageNum = 1，pageSize = 10
        AigcRequestHelper.getInstance().getMyAigcPictureList(mContext, 10, 1, new AigcRequestHelper.PictureListCallback() {
            @Override
            public void onSuccess(int total, int pages, List<NewAigcPictureItemDTO> newAigcPictureItemDTOList) {
                isLoading = false;
                boolean hasHistory = (newAigcPictureItemDTOList != null && !newAigcPictureItemDTOList.isEmpty());

                // Both updates are posted to their views, so visibility and pull interception
                // change on the UI thread.
                tvViewHistory.post(() -> tvViewHistory.setVisibility(hasHistory ? View.VISIBLE : View.GONE));
                // Pull-to-enter stays on only while history exists and the user has not entered
                // history mode yet.
                mChatDetailInputAwareLayout.post(() -> mChatDetailInputAwareLayout.setEnablePullIntercept(hasHistory && !hasEnteredHistoryMode));

                if (!hasHistory) {
                    // With hasMore false, a later loadData(1) from enterHistoryMode returns at
                    // once.
                    hasMore = false;
                    return;  // 无历史
                }


                // 转换成 AIPaintDTO
                List<AIPaintDTO> newData = AigcRequestHelper.getInstance().convertNewAigcPictureListToAIPaint(mContext, newAigcPictureItemDTOList);

                // The cache is replaced rather than appended and is not cleared after it is shown.
                preloadCache.clear();
                preloadCache.addAll(newData);
                currentPage = 1;
                // Example: pages = 1 gives hasMore false, so scrolling to the top loads nothing
                // more.
                hasMore = currentPage < pages;

                // 已进入历史模式时直接展示缓存
                if (hasEnteredHistoryMode) {
                    // Covers a user who entered history mode while this request was in flight and
                    // found the cache empty.
                    showPreloadCache();
                }
            }

            @Override
            public void onError(String msg) {
                isLoading = false;
                // A failed preload hides the history link; hasPreloadedHistory stays true, so it
                // is not retried.
                tvViewHistory.setVisibility(View.GONE);
            }
        });
    }

    // 查询收藏未读状态并显示红点
    public void checkFavoritesUnreadAndShowDot(final View dotView) {
        // The callback's dot view may be null; then the result is ignored.
        AigcRequestHelper.getInstance().favoritesUnreadStatus(new AigcRequestHelper.GenericResultCallback<Boolean>() {
            @Override
            public void onError(String msg) {
                if (dotView != null) {
                    dotView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(Boolean data) {
                if (dotView != null) {
                    // Shows the dot only when the server reports unread favorites.
                    dotView.setVisibility(data.booleanValue() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuySuccess(VipProductEvent event) {
        Logger.d("\u8d2d\u4e70\u5185\u8d2d\u4ea7\u54c1\u6210\u529f\u56de\u8c03\u5230AI\u751f\u56fe\u9875\u4e86");
        // After a purchase event, the quota is re-read on the main thread.
        AigcRequestHelper.getInstance().requestQuotaCount(AIModule.AI_CREATE_PHOTO.getValue(), new AigcRequestHelper.QuotaCallback() {
            @Override
            public void onSuccess(@NonNull Double quantityLimit) {
                mTvRemainingPoints.setText(String.format(Locale.getDefault(), "%.2f", quantityLimit));
                if (mChatDetailConversationInputPanel != null) {
                    mChatDetailConversationInputPanel.setQuantityLimit(quantityLimit);
                }
            }

            @Override
            public void onError(@NonNull String errorMessage) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(AppUser userBean) {
        // Reloads settings and quota. It also starts the history preload if this screen was opened
        // while logged out.
        loadAigcSettingsAndFreeCount(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unread state is checked on every resume, but only for a logged-in user.
        if (UserManager.getInstance(this).isLogin()) {
            checkFavoritesUnreadAndShowDot(ivDot);
        }
    }

    // 按设备和用户保存生图数量与尺寸偏好
    public void saveUserImagePreference(Context context, String count, int sizeId) {
        UserManager instance = UserManager.getInstance(context);
        Devices devices = DeviceManager.getInstance(context).getDevices();
        // Nothing is saved unless a device, a user manager and a user bean all exist.
        if (devices != null && instance != null && instance.getUserBean() != null) {
            int userId = instance.getUserBean().getId();
            PreferenceStore store = PreferenceStore.getInstance();
            // Keys are the device name, the user id and a suffix joined with no separator. For
            // example, device P1 and user 42 give P142count and P142sizeId.
            store.put(devices.getDevicesName() + userId + "count", count);
            store.put(devices.getDevicesName() + userId + "sizeId", sizeId);
        }
    }


}
