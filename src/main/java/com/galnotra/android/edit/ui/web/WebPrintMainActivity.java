/*
 * Runs the web-print home screen: a search box, a four-column grid of the user's bookmarks ending
 * in an "add" tile, and a grid of up to four recent history entries. Tapping a bookmark, a history
 * entry or a resolved search opens WebPrintBrowserActivity with the same three extras: URL,
 * history flag and the current bookmark list. initView binds the views and then init builds both
 * adapters, loads history, loads bookmarks when logged in, appends the add tile and wires the
 * search and manage controls; onResume reloads both lists. Manage mode, entered by long press or
 * the checkbox, enables drag reordering, and leaving it sends the new id order to the server. On
 * first run a guide overlay lifts the search box into a highlighted frame until the user dismisses
 * it.
 */
package com.galnotra.android.edit.ui.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.data.BookmarkDto;
import com.talranex.data.HttpBookmarkDto;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.data.enums.WebPrintAction;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.KeyboardUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.ScreenUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.TwoRowEditDialog;
import com.galnotra.android.edit.ui.adapter.BookmarkBaseQuickAdapter;
import com.galnotra.android.edit.ui.edit.callback.BookmarkItemTouchHelperCallback;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.JsoupUtil;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.image.internal.ui.widget.MediaGridInset;
import com.galnotra.android.image.internal.ui.widget.RoundedRectangleImageView;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import app.annotation.TypeId;

import log.Logger;

import toast.ToastUtils;

import app.locale.HelpUrls;

import http.AppHttp;

import app.api.ApiUrls;

/**
 * Screen whose statistics are keyed by the web preview constant; all state lives in the view
 * fields below and the two backing lists.
 */
@TypeId(ClickConstants.WEB_PREVIEW_ACTIVITY_STATISTIC_KEY)
public class WebPrintMainActivity extends BaseActivity {

    private LinearLayout mSearchLayout;
    /**
     * Four-column bookmark grid backed by mItemList through mListBookmarkAdapter.
     */
    private RecyclerView mRvList;  //书签
    /**
     * Four-column history grid backed by mItemHistoryList through mListHistoryAdapter.
     */
    private RecyclerView mRvListHistory;  //浏览记录
    private ImageView mIvWebPrintDeleteHistory;
    private BaseTextView mTextWebPrintHistory;
    private BaseTextView mTextWebPrintCollectionManage;
    /**
     * Checkbox that switches bookmark manage mode; its listener drives updateBookmarkManagerMode,
     * so setChecked calls elsewhere also save the order when it turns off.
     */
    private CheckBox mIvWebPrintCollectionManage;
    private BaseTextView mTextDrag;
    private BaseEditText mViewEtContent;
    private ImageView mViewIvDelete;
    /**
     * Drag callback attached to mRvList; updateBookmarkManagerMode turns its animation on only
     * while manage mode is active.
     */
    private BookmarkItemTouchHelperCallback mCallback;
    /**
     * True while bookmarks are in manage mode; the long-press handler ignores presses while it is
     * set.
     */
    private boolean bookmarkManagerMode;
    private ImageView mSearchButton;
    private ImageView mSearchGuide;
    /**
     * Same list instance the bookmark adapter was built with, so clearing or adding here and
     * calling notifyDataSetChanged updates the grid; after addAddIcon its last entry is the empty
     * "add" placeholder, not a real bookmark.
     */
    private ArrayList<HttpBookmarkDto> mItemList;  //收藏
    /**
     * Full-screen guide overlay; it consumes every touch while visible, so the screen underneath
     * cannot be tapped until the guide is dismissed.
     */
    private ConstraintLayout mConstraintGuidePage;
    private BookmarkBaseQuickAdapter mListBookmarkAdapter;
    private BaseQuickAdapter mListHistoryAdapter;
    /**
     * Shared with mListHistoryAdapter the same way mItemList is shared with the bookmark adapter.
     */
    private ArrayList<BookmarkDto> mItemHistoryList;  //历史记录

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_web_print_main;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_web_print);
    }

    @Override
    public void initView() {

        UmengDocumentPrintReportUtils.getInstance().setModuleType("web_print");
        // Reports entering the module; paired with the exit report sent from onDestroy.
        UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.enter, -1, "", -1, null,"web_print");
        // Every view must be bound before init() runs, because each init step reads these fields
        // and would throw on a null view otherwise.
        this.mSearchLayout = findViewById(R.id.search_layout);
        this.mRvList = findViewById(R.id.rv_list);
        this.mRvListHistory = findViewById(R.id.rv_list_history);
        this.mIvWebPrintDeleteHistory = findViewById(R.id.iv_web_print_delete_history);
        this.mTextWebPrintHistory = findViewById(R.id.text_web_print_history);
        this.mTextWebPrintCollectionManage = findViewById(R.id.text_web_print_collection_manage);
        this.mIvWebPrintCollectionManage = findViewById(R.id.iv_web_print_collection_manage);
        this.mTextDrag = findViewById(R.id.text_drag);
        this.mConstraintGuidePage = findViewById(R.id.constraint_guide_page);
        this.mViewEtContent = findViewById(R.id.view_et_content);
        this.mViewIvDelete = findViewById(R.id.view_iv_delete);
        this.mSearchButton = findViewById(R.id.search_button);
        this.mSearchGuide = findViewById(R.id.search_guide);

        init();
    }

    /**
     * Order matters: both adapters must exist before getHistoryData and addAddIcon call
     * notifyDataSetChanged on them. When logged in the bookmark request is asynchronous, so
     * addAddIcon first appends a placeholder to the empty list, and the later response clears the
     * list and appends a fresh one.
     */
    private void init() {
        //初始化书签
        initBookmarkAdapter();
        //初始化历史记录
        initHistoryAdapter();
        //获取数据
        getHistoryData();
        if (UserManager.getInstance(mContext).isLogin()) {
            getBookmarkData();
        } else {

            // Logged-out users have no bookmarks, so the counter shows zero of the stored limit;
            // this read passes no default, unlike the logged-in path, which falls back to 20.
            int bookmarking_limit = PreferenceStore.getInstance().getInt("bookmarking_limit");
            this.mTextWebPrintCollectionManage.setText(ContextUtils.getString(com.talranex.resources.R.string.web_print_collection,0,bookmarking_limit));
        }
        //添加数据
        addAddIcon();
        //搜索框
        initSearchLayout();
        //初始化管理按钮
        initManage();

        WebPageHelper.getInstance().bookMarkingLimit();

        isShowDisplayGuidePage();

    }
    /**
     * Shows the guide overlay only until the "guide_page_web_input_box" preference is set, which
     * happens when the user taps the guide's confirm button.
     */
    public void isShowDisplayGuidePage(){
        if (!PreferenceStore.getInstance().getBoolean("guide_page_web_input_box")) {
            this.mConstraintGuidePage.setVisibility(View.VISIBLE);
            //添加View并调整位置及大小
            guidePaperSearchBox();
        } else {
            this.mConstraintGuidePage.setVisibility(View.GONE);
        }
    }
    //添加View并调整位置及大小
    private void guidePaperSearchBox() {
        // The overlay needs the search box's real screen position and size, which are only known
        // after layout, hence the global layout listener.
        if (mSearchLayout != null) {
            mSearchLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 确保只执行一次
                    WebPrintMainActivity.this.mSearchLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (null != WebPrintMainActivity.this.mSearchLayout) {
                        int[] location = new int[2];
                        // Coordinates are screen-absolute, including the status bar;
                        // addPaperSearchBoxView subtracts the status bar height before
                        // positioning.
                        WebPrintMainActivity.this.mSearchLayout.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        int width = WebPrintMainActivity.this.mSearchLayout.getWidth();
                        int height = WebPrintMainActivity.this.mSearchLayout.getHeight();
                        addPaperSearchBoxView(x, y, width, height,WebPrintMainActivity.this.mSearchLayout);
                    }
                }
            });
        }
    }

    /**
     * Builds the bookmark grid. The last position is always treated as the add tile, so the click
     * and long-press handlers branch on position == size - 1.
     */
    private void initBookmarkAdapter() {
        mItemList = new ArrayList<>();
        mListBookmarkAdapter = new BookmarkBaseQuickAdapter(this, R.layout.item_web_bookmark, mItemList);

        final GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        this.mRvList.setLayoutManager(manager);
        this.mRvList.setAdapter(mListBookmarkAdapter);
        this.mRvList.addItemDecoration(new MediaGridInset(4, DensityUtils.dip2px(mContext, 8), false));
        mListBookmarkAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Add tile tapped. size - 1 is the number of real bookmarks: with a limit of 20,
                // 19 bookmarks (size 20) gives 19 < 20 and opens the dialog, while 20 bookmarks
                // (size 21) shows the limit toast.
                if (position == WebPrintMainActivity.this.mItemList.size() - 1) {
                    //    判断是否达到上限，未达到则跳转弹框
                    int collection_max = PreferenceStore.getInstance().getInt("bookmarking_limit");
                    if (WebPrintMainActivity.this.mItemList.size() - 1 < collection_max) {
                        //添加网址
                        WebPrintMainActivity.this.showAddBookmarkDialog();
                    } else {
                        ToastUtils.showLong(com.talranex.resources.R.string.str_collection_limit_reached);
                    }

                } else {
                    //进入浏览器
                    String url = WebPrintMainActivity.this.mItemList.get(position).getUrl();
                    // Bookmark taps report 3 as the second argument, history taps report 2 and
                    // openWebPrintPage reports 1, so the three entry paths stay distinct in the
                    // report.
                    UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.open_web, 3, url, -1, null,"web_print");
                    Intent intent = new Intent(mContext, WebPrintBrowserActivity.class);
                    intent.putExtra("URL", url);
                    intent.putExtra("allowed_cache_history", true);
                    // The whole list, add placeholder included, is passed to the browser screen.
                    intent.putParcelableArrayListExtra("cache_bookmark_collection", WebPrintMainActivity.this.mItemList);
                    startActivity(intent);
                }
            }
        });
        mListBookmarkAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Returning false for the add tile and while already in manage mode leaves the
                // long press unconsumed.
                if (position == WebPrintMainActivity.this.mItemList.size() - 1) {
                    return false;
                }
                if (bookmarkManagerMode) {
                    return false;
                }
                WebPrintMainActivity.this.mTextDrag.setVisibility(View.VISIBLE);

                // Enters manage mode directly and then checks the box; the checkbox listener calls
                // updateBookmarkManagerMode(true) a second time, which only refreshes the grid
                // because saving happens only on false.
                updateBookmarkManagerMode(true);
                if (null != WebPrintMainActivity.this.mIvWebPrintCollectionManage) {
                    WebPrintMainActivity.this.mIvWebPrintCollectionManage.setChecked(true);
                }
                return true;
            }
        });

        mCallback = new BookmarkItemTouchHelperCallback(mListBookmarkAdapter);
        // 将`ItemTouchHelper`与Adapter类绑定
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mCallback);
        // Attaching the helper enables drag reordering on the bookmark grid; mCallback controls
        // whether it animates.
        itemTouchHelper.attachToRecyclerView(mRvList);
    }

    private void initHistoryAdapter() {
        mItemHistoryList = new ArrayList<>();
        // History tiles reuse the bookmark item layout. iconUrl is read as a local file path, and
        // an entry without one shows the default web icon.
        mListHistoryAdapter = new BaseQuickAdapter<BookmarkDto, BaseViewHolder>(R.layout.item_web_bookmark, mItemHistoryList) {

            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, BookmarkDto item) {
                RoundedRectangleImageView imageView = baseViewHolder.getView(R.id.item_bookmark_icon);
                if (!StringUtils.isEmpty(item.getIconUrl())) {
                    ImageLoaderUtils.loadImageFromLocalPlaceholder(mContext, new File(item.getIconUrl()), imageView);
                } else {
                    imageView.setImageResource(com.talranex.resources.R.mipmap.icon_web);
                }

                Logger.d("item:" + item.toString());
                baseViewHolder.setText(R.id.item_bookmark_name, item.getBookMarkName());
                // The delete badge follows the item's selected flag.
                baseViewHolder.setVisible(R.id.item_bookmark_delete, item.isSelected());
                baseViewHolder.getView(R.id.item_bookmark_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        };

        final GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        mRvListHistory.setLayoutManager(manager);
        mRvListHistory.setAdapter(mListHistoryAdapter);
        mRvListHistory.addItemDecoration(new MediaGridInset(4, DensityUtils.dip2px(mContext, 8), false));
        mListHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Bounds check guards against a tap landing after the list was cleared by the
                // delete-history button.
                if (position < WebPrintMainActivity.this.mItemHistoryList.size()) {
                    //进入浏览器
                    String url = WebPrintMainActivity.this.mItemHistoryList.get(position).getUrl();
                    UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.open_web, 2, url, -1, null,"web_print");
                    Intent intent = new Intent(mContext, WebPrintBrowserActivity.class);
                    intent.putExtra("URL", url);
                    intent.putExtra("allowed_cache_history", true);
                    // History taps also pass the bookmark list, so the browser screen receives the
                    // same collection from every entry path.
                    intent.putParcelableArrayListExtra("cache_bookmark_collection", WebPrintMainActivity.this.mItemList);
                    startActivity(intent);
                }
            }
        });
    }

    private void initManage() {
        //删除历史纪录
        mIvWebPrintDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears stored history, then empties the in-memory list and hides the header and
                // delete icon, the same state getHistoryData produces when nothing is stored.
                WebPageHelper.getInstance().deleteHistory();
                WebPrintMainActivity.this.mItemHistoryList.clear();
                WebPrintMainActivity.this.mListHistoryAdapter.notifyDataSetChanged();
                WebPrintMainActivity.this.mTextWebPrintHistory.setVisibility(View.GONE);
                WebPrintMainActivity.this.mIvWebPrintDeleteHistory.setVisibility(View.GONE);
            }
        });

        this.mIvWebPrintCollectionManage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // INVISIBLE rather than GONE keeps the drag hint's space, so the layout does not
                // shift when manage mode toggles.
                WebPrintMainActivity.this.mTextDrag.setVisibility(b ? View.VISIBLE : View.INVISIBLE);

                // Turning the box off ends manage mode, which saves the current bookmark order to
                // the server.
                updateBookmarkManagerMode(b);
            }
        });

        //延展覆盖引导页遮罩层的触摸面积
        mConstraintGuidePage.setOnTouchListener((v, event) -> true);
    }

    /**
     * Two ways to submit a search, the button and the keyboard's search action, both hide the
     * keyboard, trim the input and call filterData; they differ only in the toast shown for blank
     * input.
     */
    private void initSearchLayout() {
        // Makes the keyboard show a search action key, which the editor-action listener below
        // checks for.
        mViewEtContent.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //隐藏键盘
                KeyboardUtils.hideSoftInput(WebPrintMainActivity.this.getWindow());
                //搜索内容数据的空判断
                if (mViewEtContent.getText() != null && !StringUtils.isBlank(WebPrintMainActivity.this.mViewEtContent.getText().toString().trim())) {
                    String searchStr = WebPrintMainActivity.this.mViewEtContent.getText().toString().trim();
                    Logger.d("searchStr:" + searchStr);
                    WebPrintMainActivity.this.filterData(searchStr);

                } else {
                    WebPrintMainActivity.this.toastIOS(WebPrintMainActivity.this.getString(com.talranex.resources.R.string.str_input_url));
                }
            }
        });
        mViewEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    KeyboardUtils.hideSoftInput(WebPrintMainActivity.this.getWindow());
                    //搜索内容数据的空判断
                    if (!StringUtils.isBlank(mViewEtContent.getText().toString().trim())) {
                        String searchStr = mViewEtContent.getText().toString().trim();

                        WebPrintMainActivity.this.filterData(searchStr);

                    } else {
                        WebPrintMainActivity.this.toastIOS(WebPrintMainActivity.this.getString(com.talranex.resources.R.string.str_please_input_search_content));
                    }
                }
                // Returning false lets the default editor handling run after a search as well.
                return false;
            }
        });
        mViewEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (StringUtils.isBlank(s.toString().trim())) {
                    // The clear icon is hidden while the text is blank after trimming; INVISIBLE
                    // keeps the field's width steady.
                    mViewIvDelete.setVisibility(View.INVISIBLE);
                } else {
                    mViewIvDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        mViewIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this icon again.
                mViewEtContent.setText("");
            }
        });

        mSearchGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebPrintMainActivity.this.onQAPage();
            }
        });

    }

    //添加添加图标
    private void addAddIcon() {
        // Manage visibility is decided before the placeholder is added, so it counts only real
        // bookmarks: an empty list hides the checkbox and one or more shows it.
        if (mItemList.size() >= 1) {
            this.mIvWebPrintCollectionManage.setVisibility(View.VISIBLE);
        } else {
            this.mIvWebPrintCollectionManage.setVisibility(View.GONE);
        }
        // The empty placeholder becomes the add tile; callers must clear the list first or a
        // second placeholder would be appended.
        HttpBookmarkDto itemBean = HttpBookmarkDto.builder().name("").favicon("").url("").isSelected(false).build();
        mItemList.add(itemBean);
        this.mListBookmarkAdapter.notifyDataSetChanged();
    }

    /**
     * Join point for getBookmarkData, built on first call and then reused; volatile makes the
     * fully built object visible to other threads under the double-checked locking below.
     */
    private volatile aop.AopJoinPoint getBookmarkData$$16217839609b2778248a231311da60b4$$AndroidAOPField;

    @LoginCheck
    @annotations.AopAnnotation(keepName = "getBookmarkData")
    void getBookmarkData() {
        // Builds a join point once, naming the body method and a BookmarkDataInvoker, caches it,
        // and hands every call to joinPointExecute with no arguments; the request itself is in the
        // method that follows.
        if (getBookmarkData$$16217839609b2778248a231311da60b4$$AndroidAOPField == null) {
            synchronized (this) {
                if (getBookmarkData$$16217839609b2778248a231311da60b4$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.web.BookmarkDataInvoker", WebPrintMainActivity.class, "getBookmarkData", "getBookmarkData$$16217839609b2778248a231311da60b4$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.web.BookmarkDataInvoker(), false);
                    getBookmarkData$$16217839609b2778248a231311da60b4$$AndroidAOPField = joinPoint;
                }
            }
        }
        getBookmarkData$$16217839609b2778248a231311da60b4$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "getBookmarkData$$16217839609b2778248a231311da60b4$$AndroidAOP")
    void getBookmarkData$$16217839609b2778248a231311da60b4$$AndroidAOP() {
        // Replaces the bookmark list with the server response. The counter uses the raw response
        // size, so it excludes the add tile that addAddIcon appends afterwards.
        WebPageHelper.getInstance().listBookmarking(new WebPageHelper.BookmarkListCallback() {
            @Override
            public void onData(List<HttpBookmarkDto> itemList) {
                WebPrintMainActivity.this.mItemList.clear();

                // Falls back to a limit of 20 when no value is stored.
                int bookmarking_limit = PreferenceStore.getInstance().getInt("bookmarking_limit", 20);
                WebPrintMainActivity.this.mTextWebPrintCollectionManage.setText(ContextUtils.getString(com.talranex.resources.R.string.web_print_collection, itemList.size(), bookmarking_limit));
                WebPrintMainActivity.this.mItemList.addAll(itemList);
                WebPrintMainActivity.this.mListBookmarkAdapter.notifyDataSetChanged();
                //添加数据
                addAddIcon();
            }
        });
    }

    /**
     * Join point for showAddBookmarkDialog, built once under the same double-checked locking as
     * the bookmark join point.
     */
    private volatile aop.AopJoinPoint showAddBookmarkDialog$$16217839609b2778248a231311da60b4$$AndroidAOPField;

    @LoginCheck
    @annotations.AopAnnotation(keepName = "showAddBookmarkDialog")
    void showAddBookmarkDialog() {
        // Same once-only join point construction, here naming the dialog body method and an
        // AddBookmarkDialogInvoker.
        if (showAddBookmarkDialog$$16217839609b2778248a231311da60b4$$AndroidAOPField == null) {
            synchronized (this) {
                if (showAddBookmarkDialog$$16217839609b2778248a231311da60b4$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.web.AddBookmarkDialogInvoker", WebPrintMainActivity.class, "showAddBookmarkDialog", "showAddBookmarkDialog$$16217839609b2778248a231311da60b4$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.web.AddBookmarkDialogInvoker(), false);
                    showAddBookmarkDialog$$16217839609b2778248a231311da60b4$$AndroidAOPField = joinPoint;
                }
            }
        }
        showAddBookmarkDialog$$16217839609b2778248a231311da60b4$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "showAddBookmarkDialog$$16217839609b2778248a231311da60b4$$AndroidAOP")
    void showAddBookmarkDialog$$16217839609b2778248a231311da60b4$$AndroidAOP() {
        // Dialog's first field holds the URL and its second the name; input is limited to 30
        // characters.
        TwoRowEditDialog.TwoRowEditDialogBuilder builder = new TwoRowEditDialog.TwoRowEditDialogBuilder(mContext);
        builder.setTitle(mContext.getString(com.talranex.resources.R.string.account_setting_name))
                .setTitle(getString(com.talranex.resources.R.string.str_add_webpage))
                .setTitleHint(getString(com.talranex.resources.R.string.str_bookmark_url), getString(com.talranex.resources.R.string.str_bookmark_name), getString(com.talranex.resources.R.string.str_input_url), getString(com.talranex.resources.R.string.str_input_name))
                .setMaxIntputLength(30)
                .setCancel(mContext.getString(com.talranex.resources.R.string.str_cancel),
                        (dialog, which) -> {
                            dialog.dismiss();
                        }
                )
                .setSure(mContext.getString(com.talranex.resources.R.string.str_sure),
                        (dialog, which) -> {
                            // first content editText
                            TwoRowEditDialog oou = (TwoRowEditDialog) dialog;
                            if (!oou.getContent().isEmpty() && oou.getContent().length() > 0) {
                                // Both fields are trimmed before the blank checks, so an entry of
                                // only spaces closes the dialog without adding anything.
                                String content = StringUtils.trim(oou.getContent());
                                String secondContent = StringUtils.trim(oou.getSecondContent());
                                String ico = content + "/favicon.ico";
                                Logger.d("content:" + content, "secondContent:" + secondContent, "ico:" + ico);
                                dialog.dismiss();
                                if (StringUtils.isAllBlank(content) || StringUtils.isAllBlank(secondContent)) {
                                    return;
                                }
                                if (!content.startsWith("http://") && !content.startsWith("https://")) {
                                    content = "https://" + content;
                                }
                                if (!JsoupUtil.isValidUrl(content)) {
                                    ToastUtils.showLong(com.talranex.resources.R.string.str_please_enter_website_address);
                                    return;
                                }

                                if (content.endsWith("/")) {
                                    ico = content + "favicon.ico";
                                } else {
                                    ico = content + "/favicon.ico";
                                }
                                JsoupUtil.extractFavicon(mContext, content);
                                // Sends icon URL, name and page URL; on success the whole bookmark
                                // list is reloaded from the server rather than patched locally.
                                WebPageHelper.getInstance().addBookmarking(ico, secondContent, content, new WebPageHelper.AddBookmarkCallback() {
                                    @Override
                                    public void onData(int result) {
                                        WebPrintMainActivity.this.refreshBookmark();
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorDetail) {

                                    }
                                });
                            }
                        }
                ).build().show();

    }

    public void refreshBookmark() {
        getBookmarkData();
    }

    /**
     * Reloads history and bookmarks on every return to the screen, which picks up changes made in
     * the browser screen.
     */
    @Override
    public void onResume() {
        // getHistoryData appends, so the list is cleared first to avoid duplicate entries.
        mItemHistoryList.clear();
        getHistoryData();
        if (UserManager.getInstance(mContext).isLogin()) {
            getBookmarkData();
        }
        if (null != this.mIvWebPrintCollectionManage) {
            // If manage mode was on, unchecking fires the checkbox listener, which exits manage
            // mode and saves the order; if the box was already unchecked, nothing fires.
            this.mIvWebPrintCollectionManage.setChecked(false);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.exit, -1, "", -1, null,"web_print");
        super.onDestroy();
    }

    private void getHistoryData() {
        // At most four history entries are shown; the header and delete icon are hidden when none
        // exist.
        ArrayList<BookmarkDto> bookMarkingHistory = WebPageHelper.getInstance().getHistoryBookmarkLimit(4);
        this.mItemHistoryList.addAll(bookMarkingHistory);
        this.mTextWebPrintHistory.setVisibility(bookMarkingHistory.size() == 0 ? View.GONE : View.VISIBLE);
        this.mIvWebPrintDeleteHistory.setVisibility(bookMarkingHistory.size() == 0 ? View.GONE : View.VISIBLE);
        this.mListHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the bookmarks' ids in the adapter's current order, which reflects any drag reordering,
     * while a progress dialog is shown.
     */
    private void saveRevisePosition() {
        showMessageDialog();
        List<HttpBookmarkDto> bookmarkDtoList = mListBookmarkAdapter.getData();
        //list  to  array
        List<Integer> list;
        // Both branches build the same id list; streams are used only on API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list = bookmarkDtoList.stream()
                    .map(HttpBookmarkDto::getId)
                    .collect(Collectors.toList());
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < bookmarkDtoList.size(); i++) {
                list.add(bookmarkDtoList.get(i).getId());
            }
        }
        int[] ids;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ids = list.stream().mapToInt(Integer::intValue).toArray();
        } else {
            ids = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ids[i] = list.get(i);
            }
        }
        // Each callback moves to the UI thread before dismissing the dialog; on success the list
        // is reloaded so the grid reflects the server's order.
        WebPageHelper.getInstance().updateBookmarking(ids, new WebPageHelper.BookmarkActionCallback() {
            @Override
            public void onError(String msg) {
                WebPrintMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissMessageDialog();
                        ToastUtils.showLong(com.talranex.resources.R.string.str_save_failure);
                    }
                });

            }

            @Override
            public void onFailure(AppResponse responseT) {
                WebPrintMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissMessageDialog();
                        ToastUtils.showLong(com.talranex.resources.R.string.str_save_failure);
                    }
                });
            }

            @Override
            public void onSuccess(Boolean data) {
                WebPrintMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissMessageDialog();
                        WebPrintMainActivity.this.getBookmarkData();
                    }
                });
            }
        });
    }

    /**
     * Copies the mode onto every list item's selected flag, the add placeholder included, and
     * redraws the grid; switching it off also saves the order.
     */
    private void updateBookmarkManagerMode(boolean b) {
        bookmarkManagerMode = b;
        if (null != mCallback) {
            mCallback.setEnableAnimation(bookmarkManagerMode);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mItemList.stream().forEach(itemBookmarkBean -> itemBookmarkBean.setSelected(bookmarkManagerMode));
        } else {
            for (HttpBookmarkDto httpBookmarkDto : mItemList) {
                httpBookmarkDto.setSelected(bookmarkManagerMode);
            }
        }
        mListBookmarkAdapter.notifyDataSetChanged();

        if (bookmarkManagerMode == false) {
            //调整位置，保存数据
            saveRevisePosition();
        }
    }

    /**
     * Input the URL checks recognize opens directly, with https prepended when it has no scheme;
     * anything else is treated as a search term and sent through getSeoLink.
     */
    private void filterData(String searchStr) {
        Logger.d("filterData:" + searchStr);
        if (UrlUtils.isUrlWithoutScheme(searchStr)) {
            Logger.d("简易:" + searchStr);
            openWebPrintPage(this, "https://" + searchStr, mItemList, true);
        } else if (UrlUtils.isUrlExact(searchStr)) {
            Logger.d("精准:" + searchStr);
            openWebPrintPage(this, searchStr, mItemList, true);
        } else {
            Logger.d("调用Google搜索:" + searchStr);
            // Searches pass false, so the browser screen is told not to cache history for them,
            // unlike URL entries.
            getSeoLink(searchStr, false);
        }
    }

    public void getSeoLink(String keyword, boolean isNeedCacheHistory) {
        HashMap<String, Object> params = new HashMap<>();
        // The params map is sent empty; the server returns a base link, and the keyword is
        // appended to it after encoding.
        AppHttp.getAppRequest().get(ApiUrls.BOOKMARKING_GET_SEO_LINK, params, new AppDataBeanConvert<String>(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestError(String err) {
                WebPrintMainActivity.this.runOnUiThread(() -> ToastUtils.showLong(com.talranex.resources.R.string.str_please_enter_website_address));
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                WebPrintMainActivity.this.runOnUiThread(() -> ToastUtils.showLong(com.talranex.resources.R.string.str_please_enter_website_address));
            }

            @Override
            public void OnRequestSuccess(String data) {
                Logger.d("OnRequestSuccess:" + data);
                // Uri.encode escapes the keyword so it fits into the URL, so "a b" is appended as
                // "a%20b".
                String url = data + Uri.encode(keyword);
                openWebPrintPage(WebPrintMainActivity.this, url, WebPrintMainActivity.this.mItemList, isNeedCacheHistory);
            }

        });
    }

    /**
     * Static so other screens can open the browser with the same extras; the caller decides
     * whether history is cached.
     */
    public static void openWebPrintPage(Context mContext, String url, ArrayList<HttpBookmarkDto> itemList, boolean isNeedCacheHistory) {
        UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.open_web, 1, url, -1, null,"web_print");
        Intent intent = new Intent(mContext, WebPrintBrowserActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("allowed_cache_history", isNeedCacheHistory);
        intent.putParcelableArrayListExtra("cache_bookmark_collection", itemList);
        mContext.startActivity(intent);
    }

    //添加View并调整位置及大小
    public void addPaperSearchBoxView(float x, float y, int width, int height,LinearLayout searchLayout) {

        // getLocationOnScreen includes the status bar, while the overlay's coordinates do not, so
        // y is shifted up: y = 300 with a 72 px status bar places the frame at 228.
        float statusBarHeight = ScreenUtils.getStatusBarHeight();
        float adjustY = y - statusBarHeight;
        //初始化一个组合视图
        LayoutInflater inflater = LayoutInflater.from(this);
        // Frame sized to match the search box, whose inner container receives the search box
        // itself.
        ConstraintLayout combineCanvasView = (ConstraintLayout) inflater.inflate(R.layout.custom_guide_page_canvas_view, null);
        combineCanvasView.setId(View.generateViewId());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        combineCanvasView.setLayoutParams(params);
        // 调整视图位置及大小
        FrameLayout container_edit_main_layout = combineCanvasView.findViewById(R.id.container_edit_main_layout);

        // The frame's touch view consumes touches so the lifted search box cannot be used while
        // the guide is showing.
        combineCanvasView.findViewById(R.id.view_touch_listener).setOnTouchListener((v, event) -> true);

        // Original parent and layout params are kept so the dismiss handler can put the search box
        // back.
        ViewGroup parent = (ViewGroup) searchLayout.getParent();
        ViewGroup.LayoutParams layoutParams = searchLayout.getLayoutParams();
        if (parent != null) {
            // A view can have only one parent, so the search box must be detached before it is
            // added to the overlay container.
            parent.removeView(searchLayout);
        }


        ViewGroup.LayoutParams parentParam = new FrameLayout.LayoutParams(width, height);
        searchLayout.setLayoutParams(parentParam);
        container_edit_main_layout.addView(searchLayout);


        mConstraintGuidePage.addView(combineCanvasView);
        combineCanvasView.setX(x);
        combineCanvasView.setY(adjustY);
        //获取弹框引导页
        View view = inflater.inflate(R.layout.hint_custom_image_left_view, null);
        view.setId(View.generateViewId());
        AppCompatButton hint_more_btn_ok = view.findViewById(R.id.hint_more_btn_ok);
        TextView text_view = view.findViewById(R.id.text_view);
        hint_more_btn_ok.setText(com.talranex.resources.R.string.str_i_got_it);
        text_view.setText(com.talranex.resources.R.string.str_please_input_box);
        hint_more_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the flag first means isShowDisplayGuidePage hides the overlay on later
                // launches.
                PreferenceStore.getInstance().put("guide_page_web_input_box", true);
                combineCanvasView.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                mConstraintGuidePage.setVisibility(View.GONE);
                //移除替换视图
                if (parent != null) {
                    // The search box is detached from the overlay container before being re-added
                    // to its original parent with its original params.
                    if (searchLayout.getParent() != null) {
                        ((ViewGroup) searchLayout.getParent()).removeView(searchLayout);
                    }

                    searchLayout.setLayoutParams(layoutParams);
                    parent.addView(searchLayout);

                }
            }
        });
        mConstraintGuidePage.addView(view);
        // The hint bubble is offset 40 dp right and 40 dp down from the frame's top-left corner.
        view.setX(x + DensityUtils.dp2px(40));
        view.setY(adjustY + DensityUtils.dp2px(40));
    }

    /**
     * Expects a list that still ends with the add tile, so one is subtracted: six entries show
     * five of the limit, which defaults to 20.
     */
    public void updateWebPrintCollectionText(List<HttpBookmarkDto> itemList) {
        int count = itemList.size() - 1;
        int bookmarking_limit = PreferenceStore.getInstance().getInt("bookmarking_limit", 20);
        this.mTextWebPrintCollectionManage.setText(ContextUtils.getString(com.talranex.resources.R.string.web_print_collection, count, bookmarking_limit));
    }

    /**
     * Opens the web-print help page, built for this device and the web-print category, in
     * WebViewActivity under the common-question title.
     */
    public void onQAPage() {
        String url = HelpUrls.getHelpUrlWithDevicesAndType(mContext, FunctionCategory.WEB_PRINT.getCode());
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.common_question));
        startActivity(intent);
    }
}
