/*
 * Shows a bottom search popup over the editor activity for online templates and hands a chosen
 * template back through a listener. The user types a keyword or taps a saved one, and
 * saveAndSearch records it in a history of at most ten entries, sets searchName and calls
 * reloadFirstPage. loadTemplates posts one page at a time, and its callback appends results to
 * templates and updates the paging state. Tapping a result fetches its detail, passes it to
 * selectListener and dismisses the popup, which then hides the keyboard, runs dismissCallback and
 * hides the guide page. Many handlers cast context to EditorActivity.
 */
package template.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.BorderResourceModel;
import com.talranex.data.devices.Devices;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.SharedPrefs;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.edit.ui.adapter.MaterialKeywordsAdapter;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.dto.TemplateListDto;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.view.FeedbackBottomSheetDialogFragment;
import com.galnotra.android.edit.ui.view.TemplateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import refreshlistener.LoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;


import log.Logger;

import printer.DeviceManager;

import toast.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import util.StringUtils2;

import http.AppHttp;

import app.api.ApiUrls;

/**
 * 模板搜索弹出窗口
 * 用于显示模板搜索界面，支持搜索历史、结果列表、加载更多等功能
 */
public class TemplateSearchPopup {

    /**
     * 模板选择回调接口
     */
    public interface OnTemplateSelectListener {
        /**
         * Called only after a tapped template's detail has loaded and been converted with its
         * system flag set, just before the popup dismisses itself.
         */
        void onTemplateSelected(Template template);
    }

    /**
     * Host of the popup: show returns early unless it is an Activity, and most click and request
     * handlers cast it to EditorActivity.
     */
    public final Context context;
    /**
     * Null until the first show; show and dismiss both check isShowing, so a second show while the
     * popup is open does nothing.
     */
    public PopupWindow popupWindow;
    public TemplateView templateList;
    public RecyclerView recyclerView;
    /**
     * Holds the loading, content and error states of the results; the text watcher hides it and
     * saveAndSearch shows it again.
     */
    public StateLayout stateLayout;

    public final List<BorderResourceModel.ResourceBorder> borderList = new ArrayList<>();

    public MaterialKeywordsAdapter keywordsAdapter;
    /**
     * The same list object is handed to keywordsAdapter, so it is emptied and refilled in place,
     * followed by notifyDataSetChanged, rather than replaced.
     */
    public List<String> historyKeywords;

    public SmartRefreshLayout refreshLayout;
    public CardView feedbackCard;

    /**
     * Every place that reveals this header first checks that historyKeywords is not empty.
     */
    public ConstraintLayout historyLayout;
    public ConstraintLayout noContentLayout;
    public OnTemplateSelectListener selectListener;

    public ImageView clearButton;

    /**
     * 1-based page index sent with each request; loadMore raises it before the request and failure
     * paths lower it again, so it names the last page that loaded.
     */
    public int pageNo = 1;
    /**
     * Sent as the page size and also compared with each page's received count to detect a short
     * last page.
     */
    public final int pageSize = 10;// 每页条数
    /**
     * Last searched keyword, passed to the feedback sheet along with the size ids.
     */
    public String currentKeyword;
    /**
     * Keyword sent to the server: it starts as the constructor value and saveAndSearch overwrites
     * it; when it is empty, loadTemplates shows a prompt and sends nothing.
     */
    public String searchName;
    /**
     * Sent as the request's sizeIdStrings and also wrapped with Arrays.asList for the feedback
     * sheet.
     */
    public String[] sizeIdStrings;
    public String paperCode;
    /**
     * Results accumulated across pages: setupRefreshLayout creates it, each non-empty page is
     * appended, and reloadFirstPage clears it, so setupRefreshLayout must run before any load.
     */
    public List<Template> templates;
    /**
     * Optional hook run on every dismissal, before the guide page is hidden.
     */
    @Nullable
    public Runnable dismissCallback;

    /**
     * Only stores the arguments; no views exist until show runs, so any method that touches views
     * needs show first.
     */
    public TemplateSearchPopup(Context context, String searchName, String[] sizeIdStrings, String paperCode, OnTemplateSelectListener listener) {
        this.context = context;
        this.searchName = searchName;
        this.sizeIdStrings = sizeIdStrings;
        this.paperCode = paperCode;
        this.selectListener = listener;
    }


    /**
     * 强制显示软键盘
     *
     * @param activity  Activity实例
     * @param editText  要获取焦点的输入框
     */
    public static void forceShowKeyboard(Activity activity, View editText) {
        // Does nothing when either the activity or the view is missing.
        if (activity == null || editText == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // 请求焦点并显示软键盘
        editText.requestFocus();
        // Focus is requested first because the input method attaches to the focused view;
        // SHOW_IMPLICIT marks the request as not explicitly made by the user.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * 隐藏软键盘
     * @param view 当前获得焦点的View（通常是EditText）
     */
    public static void hideKeyboard(View view) {
        // Uses the view's window token, so any view attached to the popup's window works here, not
        // only the focused field.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    /**
     * 显示模板搜索弹出窗口
     * 初始化并显示包含搜索界面和模板列表的弹出窗口
     */
    public void show() {
        // An Activity is needed for the decor view used as the anchor and for the later casts.
        if (!(context instanceof Activity)) {
            return;
        }

        // Keeps a second popup from stacking over one that is already visible.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        View popupView = LayoutInflater.from(context)
                .inflate(R.layout.popup_template_search_layout, null);

        // The popup is two thirds of the screen height, multiplied before dividing; for example,
        // 2400 px gives 4800 / 3 = 1600 px.
        int height = context.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        templateList = popupView.findViewById(R.id.fol_template_list);
        templateList.setHideShareBtn(true);
        // A tap on a result goes to onTemplateItemClick, which loads that template's detail by its
        // id.
        templateList.setOnItemClickListener((position, template) -> this.onTemplateItemClick(position, template));

        historyLayout = popupView.findViewById(R.id.constraint_search_historical);
        BaseEditText contentEditText = popupView.findViewById(R.id.view_et_content);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Before any edit, the popup switches back to history mode: the chips show, the
                // history header shows only if saved keywords exist, and the results state is
                // hidden. Setting text from a chip also lands here, but saveAndSearch hides the
                // chips again right after.
                recyclerView.setVisibility(View.VISIBLE);
                if (historyKeywords.size() > 0) {
                    historyLayout.setVisibility(View.VISIBLE);
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
                stateLayout.setVisibility(View.GONE);
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds text.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 设置编辑器动作监听，处理搜索动作
        contentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(@Nullable TextView textView, int i, @Nullable KeyEvent keyEvent) {
                // Only the keyboard's search action is handled. It returns true even when no
                // search runs because the text is empty or there is no network, and other actions
                // return false so they get the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (textView != null) {
                        // 检查设备网络连接状态
                        boolean netWork = NetworkUtils.isNetworkConnected();
                        // With no network only the connection toast appears; with network, an
                        // empty keyword shows the enter-keyword prompt instead of searching.
                        if (netWork) {
                            String keyword = textView.getText().toString();
                            Logger.d("键盘搜索：" + keyword);
                            if (!StringUtils2.isEmpty(keyword)) {
                                hideKeyboard(popupView);
                                saveAndSearch(keyword);
                            } else {
                                String message = context.getResources().getString(com.talranex.resources.R.string.str_please_enter_search_keywords);
                                ToastUtils.showLong(message);
                            }
                        } else {
                            ToastUtils.show(com.talranex.resources.R.string.xb_FailToConnect);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        ImageView imageView = popupView.findViewById(R.id.img_clean);
        // List of saved-keyword chips, laid out later with a wrapping Flexbox manager.
        recyclerView = popupView.findViewById(R.id.act_vip_point_normal_rcv);

        LinearLayout lineSearch = popupView.findViewById(R.id.line_search);
        clearButton = popupView.findViewById(R.id.view_iv_delete);
        noContentLayout = popupView.findViewById(R.id.no_content);

        refreshLayout = popupView.findViewById(R.id.act_slp_list_refresh);
        stateLayout = popupView.findViewById(R.id.act_slp_list_state_layout);

        // 设置反馈卡片点击事件
        feedbackCard = noContentLayout.findViewById(R.id.act_feedback);
        // Works only when hosted by EditorActivity. The sheet is shown under the tag
        // feedback_dialog, which onActivityResult uses to find it again, and after a submit the
        // card is disabled so it can't open a second sheet.
        feedbackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof EditorActivity editorActivity) {
                    FeedbackBottomSheetDialogFragment feedbackFragment = FeedbackBottomSheetDialogFragment.newInstance(1, 3,
                            -1, currentKeyword, Arrays.asList(sizeIdStrings));
                    feedbackFragment.show(editorActivity.getSupportFragmentManager(), "feedback_dialog");
                    feedbackFragment.setOnFeedbackSubmitListener(new FeedbackBottomSheetDialogFragment.OnFeedbackSubmitListener() {
                        @Override
                        public void onFeedbackSubmitted() {
                            feedbackCard.setEnabled(false);
                            feedbackCard.setClickable(false);
                        }
                    });
                }
            }
        });

        // The popup is created focusable (last argument) so its input field can take keyboard
        // input, with full width and the computed height.
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                height,
                true
        );
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // The keyboard stays hidden when the popup gains focus; it appears only through explicit
        // calls, such as the clear button's forceShowKeyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 显示在底部，并以导航栏高度作为偏移量
        View decorView = ((Activity) context).getWindow().getDecorView();
        // The popup is offset from the bottom by the navigation bar height, or 0 when the platform
        // dimension is missing, so it sits above that bar.
        int navBarHeight = getNavigationBarHeight(context);
        popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, navBarHeight);
        // Each later dismissal, whatever its cause, runs onPopupDismissed.
        popupWindow.setOnDismissListener(() -> this.onPopupDismissed());
        lineSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search button order: check the network, then reject an empty keyword, then hide
                // the keyboard and show the activity's message dialog; every request callback
                // dismisses that dialog.
                boolean netWork = NetworkUtils.isNetworkConnected();
                if (!netWork) {
                    ToastUtils.show(com.talranex.resources.R.string.xb_FailToConnect);
                    return;
                }

                // getText can return null for an EditText, so the search runs only when an
                // Editable is present.
                if (contentEditText.getText() != null) {
                    String searchKeyword = contentEditText.getText().toString();
                    Logger.d("搜索按钮：" + searchKeyword);
                    if (StringUtils2.isEmpty(searchKeyword)) {
                        String message = context.getResources().getString(com.talranex.resources.R.string.str_please_enter_search_keywords);
                        ToastUtils.showLong(message);
                        return;
                    }

                    hideKeyboard(popupView);
                    ((EditorActivity) context).showMessageDialog();
                    saveAndSearch(searchKeyword);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides the results and the clear
                // button; the field is then refocused and the keyboard request is posted so it
                // runs on a later pass of the UI loop.
                contentEditText.setText("");
                contentEditText.requestFocus();
                contentEditText.post(() -> focusAndShowKeyboard(contentEditText));
                if (historyKeywords.size() > 0) {
                    historyLayout.setVisibility(View.VISIBLE);
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            }

            /**
             * 聚焦并显示键盘
             * @param editText 要聚焦的输入框
             */
            public final void focusAndShowKeyboard(BaseEditText editText) {
                // Requires the host to be EditorActivity, or this cast throws.
                EditorActivity editorActivity = (EditorActivity) context;
                TemplateSearchPopup.forceShowKeyboard(editorActivity, editText);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear-history icon: it removes the stored list, empties the in-memory list
                // shared with the adapter, refreshes the chips and hides the header.
                SharedPrefs.removeKey("TemplateJsonString");
                if (historyKeywords != null) {
                    historyKeywords.clear();
                }
                if (keywordsAdapter != null) {
                    keywordsAdapter.notifyDataSetChanged();
                }
                historyLayout.setVisibility(View.GONE);
            }
        });
        // The wrapping Flexbox layout lets keyword chips flow onto new lines, aligned to the
        // start.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);

        layoutManager.setFlexWrap(FlexWrap.WRAP); // 设置换行
        layoutManager.setJustifyContent(JustifyContent.FLEX_START); // 设置内容对齐
        recyclerView.setLayoutManager(layoutManager);

        // Read once per show; this list object becomes the adapter's data, so later in-place edits
        // appear after notifyDataSetChanged.
        historyKeywords = SharedPrefs.getStringList("TemplateJsonString");
        if (historyKeywords.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        keywordsAdapter = new MaterialKeywordsAdapter(historyKeywords);
        recyclerView.setAdapter(keywordsAdapter);
        keywordsAdapter.setOnItemClickListener(new MaterialKeywordsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Chip tap: check the network, show the message dialog, put the keyword in the
                // field, move the caret to the end in a posted step, then search with that
                // keyword.
                boolean netWork = NetworkUtils.isNetworkConnected();
                if (!netWork) {
                    ToastUtils.show(com.talranex.resources.R.string.xb_FailToConnect);
                    return;
                }
                if (historyKeywords != null) {
                    EditorActivity editorActivity = (EditorActivity) (context);
                    editorActivity.showMessageDialog();
                    // The position indexes historyKeywords, the list backing the adapter.
                    String selectText = historyKeywords.get(position);
                    contentEditText.setText(selectText);
                    contentEditText.requestFocus();
                    if (null != contentEditText.getText()) {
                        contentEditText.post(() -> moveCursorToEnd(contentEditText));
                    }
                    saveAndSearch(selectText);
                }
            }

            /**
             * 将光标移动到文本末尾
             * @param editText 要操作的输入框
             */
            private static void moveCursorToEnd(BaseEditText editText) {
                // Selecting at the text length puts the caret after the last character; for "cat"
                // the caret goes to index 3.
                editText.setSelection(editText.getText().length());
            }
        });

        ImageView backView = popupView.findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here runs onPopupDismissed through the listener set in show.
                popupWindow.dismiss();
            }
        });
        // The result list and gesture listeners are set up last, and the state layout stays in
        // loading until a search finishes.
        setupRefreshLayout();
    }

    /**
     * 设置下拉刷新和上拉加载更多功能
     * 同时初始化模板列表和状态显示
     */
    public final void setupRefreshLayout() {
        // 初始化模板列表并显示加载状态
        // Each call starts a fresh result list. Load-more appends to this list, and
        // reloadFirstPage clears it.
        templates = new ArrayList<>();
        // Loading is shown at once, before any request has been made.
        stateLayout.showLoading();

        // 设置刷新和加载更多监听器
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadFirstPage();
            }
        });
    }

    /**
     * Shared cleanup after a failed request: it steps pageNo back but never below 1, then ends
     * both refresh and load-more as failed so whichever spinner is running stops. For example, if
     * loadMore moves the page from 2 to 3 and the request fails, pageNo returns to 2 and the next
     * load-more asks for page 3 again.
     */
    private void finishFailedLoad() {
        if (pageNo > 1) {
            pageNo--;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    /**
     * 加载更多模板数据
     * 增加页码并重新加载模板列表
     */
    public final void loadMore() {
        // The page number is advanced before the request. If the request fails or returns
        // nothing, the callback steps pageNo back.
        pageNo = (pageNo + 1);

        Logger.d("loadMoreOnlineTemplates:" + pageNo);
        loadTemplates();
        // The empty panel and feedback card stay hidden while the next page loads; the success
        // callback decides whether to show them again.
        noContentLayout.setVisibility(View.GONE);
        feedbackCard.setVisibility(View.GONE);
    }

    /**
     * 加载模板数据
     * 从服务器获取模板列表，支持分页和搜索
     */
    public final void loadTemplates() {

        // With no keyword, no request is sent and load-more is turned off until a later non-empty
        // page turns it on again.
        if (StringUtils2.isEmpty(searchName)) {
            String message = this.context.getResources().getString(com.talranex.resources.R.string.str_please_enter_search_keywords);
            ToastUtils.showLong(message);
            refreshLayout.setEnableLoadMore(false);
            return;
        }

        // Form body: dev is added only when a device is known, paperCode only when not empty and
        // searchName only when not blank; pageNo, pageSize and sizeIdStrings are always sent.
        HashMap<String, Object> formMap = new HashMap<>();

        Devices device = DeviceManager.getInstance(this.context).getDevices();
        if (device != null) {
            formMap.put("dev", device.getDevicesName());
        }
        formMap.put("pageNo", pageNo);
        formMap.put("pageSize", this.pageSize);
        if (!StringUtils.isEmpty(this.paperCode)) {
            formMap.put("paperCode", this.paperCode);
        }
        formMap.put("sizeIdStrings", this.sizeIdStrings);
        if (!StringUtils.isBlank(this.searchName)) {
            formMap.put("searchName", this.searchName);
        }
        AppHttp.getAppRequest().post(ApiUrls.GET_SYSTEM_TEMPLATE_VIP_LIST,
                /* 请求参数集 */formMap,
                /* 请求结果数据模型解析使用的对象类型 */new AppDataBeanConvert(TemplateListDto.class),
                new IAppRequestCallBack<TemplateListDto>() {
                    // Sets the system flag on one template; used by the forEach path below.
                    public static void markSystemTemplate(Template template) {
                        template.setSystemTemplate(true);
                    }

                    @Override
                    public void OnRequestError(String error) {
                        // Transport error: close the dialog, undo the page advance, stop the
                        // spinners and show the message in the state layout.
                        Logger.w("OnRequestError:" + error);
                        EditorActivity editorActivity = (EditorActivity) context;
                        editorActivity.dismissMessageDialog();
                        finishFailedLoad();
                        stateLayout.showError(error);
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        // Server-reported failure, handled like a transport error but showing the
                        // response's message.
                        Logger.w("response:" + response.toString());
                        EditorActivity editorActivity = (EditorActivity) context;
                        editorActivity.dismissMessageDialog();
                        finishFailedLoad();
                        stateLayout.showError(response.getMsg());
                    }

                    @Override
                    public void OnRequestSuccess(TemplateListDto data) {
                        EditorActivity editorActivity = (EditorActivity) context;
                        editorActivity.dismissMessageDialog();
                        // The content state and finishRefresh run on every success, including
                        // empty or null pages.
                        stateLayout.showContent();
                        // 重要！触发刷新完成
                        refreshLayout.finishRefresh();

                        if (data != null) {
                            // This local list shadows the field;
                            // TemplateSearchPopup.this.templates is the accumulated list across
                            // pages.
                            List<Template> templates = TemplateConverter.handleOnLineTemplate(data);

                            // Iterable.forEach needs API 24, so older devices use the plain loop;
                            // both paths mark every received template as a system template.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                templates.forEach(template -> markSystemTemplate(template));
                            } else {
                                for (Template it : templates) {
                                    it.setSystemTemplate(true);
                                }
                            }
                            int receivedCount = templates.size();
                            if (receivedCount > 0) {
                                // 将新加载的数据添加到列表中
                                TemplateSearchPopup.this.templates.addAll(templates);
                                // 更新模板列表UI，不排序，直接使用当前列表
                                templateList.setDataWithoutSort(TemplateSearchPopup.this.templates);
                                // A short page also ends paging even when the total is larger:
                                // with total 40 and a first page of 7 items, 7 < 10 marks no more
                                // data.
                                int total = data.getTotal();
                                // Paging stops when the accumulated count reaches the server
                                // total or a page comes back short. For example, with total 23
                                // and pageSize 10, the third page brings the count to 23 and ends
                                // paging.
                                if (TemplateSearchPopup.this.templates.size() >= total
                                        || receivedCount < TemplateSearchPopup.this.pageSize) {
                                    // 关闭刷新并显示没有更多数据
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    // 完成加载更多
                                    refreshLayout.finishLoadMore();
                                    refreshLayout.setNoMoreData(false);
                                }
                                // Load-more is turned back on after every non-empty page, since an
                                // empty first page or a missing keyword turns it off.
                                refreshLayout.setEnableLoadMore(true);
                                noContentLayout.setVisibility(View.GONE);
                                feedbackCard.setVisibility(View.GONE);
                                templateList.setVisibility(View.VISIBLE);
                            } else {
                                // An empty first page shows the no-content panel with the feedback
                                // card and hides the list. An empty later page steps pageNo back
                                // and ends load-more as failed, keeping the results already on
                                // screen.
                                if (pageNo == 1) {
                                    refreshLayout.setEnableLoadMore(false);
                                    noContentLayout.setVisibility(View.VISIBLE);
                                    feedbackCard.setVisibility(View.VISIBLE);
                                    templateList.setVisibility(View.GONE);
                                } else {
                                    pageNo--;
                                    refreshLayout.finishLoadMore(false);
                                }
                            }
                        } else {//没有返回数据
                            Logger.w("加载系统mTypeName分类云模板为空~~~~~");
                            // A null response on the first page turns off load-more. On later
                            // pages the page number is stepped back and load-more ends as failed.
                            if (pageNo == 1) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                pageNo--;
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }

                });
    }

    /**
     * 刷新第一页数据
     * 重置页码、清空现有数据，重新加载模板列表
     */
    public final void reloadFirstPage() {
        // Resetting to page 1 and clearing the list before the request makes the first page
        // replace the old results instead of appending to them; templates must already exist from
        // setupRefreshLayout.
        pageNo = 1;
        templates.clear();
        loadTemplates();
        // The empty panel is hidden until the response decides whether it is needed.
        noContentLayout.setVisibility(View.GONE);
        feedbackCard.setVisibility(View.GONE);
    }

    /**
     * 隐藏引导页
     * 关闭编辑器的新手引导提示
     * @param editorActivity 编辑器Activity实例
     */
    public final void hideGuidePage(EditorActivity editorActivity) {
        // The activity's guide view may be null, in which case nothing happens.
        View viewLayout = editorActivity.mConstraintGuidePage;
        if (viewLayout != null) {
            viewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏软键盘
     * 关闭Activity中的输入法窗口
     * @param activity 要操作的Activity实例
     */
    public final void hideSoftInput(Activity activity) {
        // Uses the activity's decor view token; HIDE_NOT_ALWAYS leaves the keyboard up if it was
        // shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getWindow().getDecorView();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取导航栏高度
     * 计算当前设备的导航栏高度，用于调整弹窗位置
     * @param context 上下文对象
     * @return 导航栏高度（像素）
     */
    public final int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform dimension by name; getIdentifier returns 0 when the resource
        // doesn't exist, and the method then returns 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 隐藏键盘
     * 立即隐藏软键盘（实现细节）
     */
    public final void hideKeyboardNow() {
        // Casts to Activity, which show already requires before it builds the popup.
        hideSoftInput((Activity) context);
    }

    /**
     * 弹出窗口关闭后的处理
     * 执行隐藏键盘、执行关闭回调等操作
     */
    public final void onPopupDismissed() {
        // 延迟200ms隐藏键盘
        new Handler().postDelayed(()-> {
            // The keyboard is hidden 200 ms after dismissal through a Handler on the current
            // looper, while the callback and guide-page hiding below run at once.
            hideKeyboardNow();
        }, 200);
        if (dismissCallback != null) {
            dismissCallback.run();
        }
        if (context instanceof EditorActivity editorActivity) {
            hideGuidePage(editorActivity);
        }
    }

    /**
     * 模板项点击处理
     * 处理模板列表项的点击事件
     * @param position 点击项的位置（实现细节）
     * @param template 被点击的模板对象
     */
    public final void onTemplateItemClick(int position, Template template) {
        // Only the template's id is used; the full detail is fetched from the server.
        loadTemplateDetail(template.getTemplateId());
    }

    /**
     * 加载模板详情
     * 通过模板ID获取模板的详细信息
     * @param templateId 模板ID
     */
    public final void loadTemplateDetail(long templateId) {
        // Shows the blocking message dialog; every callback below dismisses it.
        EditorActivity editorActivity = (EditorActivity) context;
        editorActivity.showMessageDialog();
        Logger.d("开始加载系统云模板详情");
        // The {id} placeholder in the detail path is replaced with the id; for example, id 42 puts
        // 42 into that segment.
        String url = ApiUrls.GET_SYSTEM_TEMPLATE_VIP_DETAIL.replace("{id}", String.valueOf(templateId));
        AppHttp.getAppRequest().get(url,
                /* 请求参数集 */null,
                /* 请求结果数据模型解析使用的对象类型 */new AppDataBeanConvert(TemplateDetailDTO.class),
                new IAppRequestCallBack<TemplateDetailDTO>() {
                    @Override
                    public void OnRequestError(String error) {
                        // On an error the popup stays open, the message is toasted and no template
                        // is passed on.
                        editorActivity.dismissMessageDialog();
                        editorActivity.toastError(error);
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        editorActivity.dismissMessageDialog();
                        editorActivity.toastError(response.getMsg());
                    }

                    @Override
                    public void OnRequestSuccess(TemplateDetailDTO data) {
                        Logger.d("开始加载系统云模板详情成功" + data);
                        editorActivity.dismissMessageDialog();
                        // With null data the dialog closes but the popup stays open and the
                        // listener isn't called.
                        if (data != null) {
                            Template template = TemplateConverter.convertOnlineTemplateDetail(data);
                            // Marked as a system template, as the list items are.
                            template.setSystemTemplate(true);
                            if (null != selectListener) {
                                selectListener.onTemplateSelected(template);
                            }
                            // The listener runs while the popup is still showing; dismissing it
                            // afterward triggers onPopupDismissed.
                            dismiss();
                        }
                    }
                });
    }

    /**
     * 保存搜索关键词并执行搜索
     * 更新搜索历史记录并重新加载模板列表
     * @param keyword 搜索关键词
     */
    public final void saveAndSearch(String keyword) {
        // Order matters: record the keyword, reset the page, switch from history to the results
        // view, drop the old results, update the history, then set searchName and reload.
        this.currentKeyword = keyword;
        pageNo = 1;
        recyclerView.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);

        stateLayout.setVisibility(View.VISIBLE);

        borderList.clear();
        templateList.clearData();

        // History update: remove any copy of the keyword, insert it at the front, and drop the
        // last entry when the list passes ten. For example, [a, b, c] searched with b becomes [b,
        // a, c]; a new keyword added to ten entries pushes the tenth one out.
        List<String> recordList = SharedPrefs.getStringList("TemplateJsonString");
        recordList.remove(keyword);
        recordList.add(0, keyword);
        if (recordList.size() > 10) {
            recordList.remove(recordList.size() - 1);
        }

        // Refilled in place because keywordsAdapter holds this same list object.
        if (historyKeywords != null) {
            historyKeywords.clear();
            historyKeywords.addAll(recordList);
        }

        SharedPrefs.saveStringList("TemplateJsonString", recordList);
        keywordsAdapter.notifyDataSetChanged();
        // searchName must be set before reloadFirstPage, because loadTemplates reads it for the
        // request.
        this.searchName = keyword;
        reloadFirstPage();
    }

    /**
     * 关闭弹出窗口
     */
    public void dismiss() {
        // Does nothing if the popup was never shown or is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 接口回调
     * 处理Activity的结果回调（实现细节）
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 结果数据
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards activity results to the feedback sheet found by the tag used in show, and does
        // nothing when that sheet isn't attached.
        if (context == null) {
            return;
        }
        // Requires the host to be EditorActivity, or this cast throws.
        FragmentActivity activity = ((EditorActivity) context);
        Fragment fragmentByTag = activity.getSupportFragmentManager().findFragmentByTag("feedback_dialog");
        if (fragmentByTag instanceof FeedbackBottomSheetDialogFragment fragment) {
            // 转发给反馈弹窗处理
            fragment.onHostActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 设置弹出窗口关闭回调
     * @param callback 关闭回调接口
     */
    public void setOnDismissCallback(@Nullable Runnable callback) {
        // Passing null removes the hook; onPopupDismissed reads it on each dismissal.
        this.dismissCallback = callback;
    }

    /**
     * 设置模板选择监听器
     * @param listener 模板选择监听器
     */
    public void setOnTemplateSelectListener(OnTemplateSelectListener listener) {
        // Replaces the constructor's listener; it is read only when a template detail loads
        // successfully.
        this.selectListener = listener;
    }
}
