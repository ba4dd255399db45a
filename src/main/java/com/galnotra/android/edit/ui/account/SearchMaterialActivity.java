/*
 * Runs a keyword search over a server-side material list and lets the user open results, favorite
 * them or cancel a favorite. A query comes from the keyboard search action, the search button or a
 * tapped history chip. saveStringList puts it at the front of a ten-entry history in SharedPrefs,
 * resets paging and calls loadMaterialList, whose callbacks pass rows to handleLabelTypeListData
 * or step back a page in endFailedLoad. Pull-to-refresh, load-more and the state layout's retry
 * reuse the stored searchHistory. Tapping a result records it in mMaterialListItem and picList, so
 * a paper setting later returned to mSelectLabelLauncher can be rotated to fit it and sent to the
 * editor.
 */
package com.galnotra.android.edit.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.MaterialListDto;
import com.talranex.data.NewAigcFavoritePictureItemDTO;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.SharedPrefs;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.adapter.MaterialKeywordsAdapter;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.view.FeedbackBottomSheetDialogFragment;
import com.galnotra.android.edit.ui.view.MaterialView;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.app.OrientationUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiUrls;
import app.ocr.PaperEditorLauncher;
import http.AppHttp;
import log.Logger;
import printer.ActivityStack;
import printer.DeviceManager;
import toast.ToastUtils;
import util.StringUtils2;

public class SearchMaterialActivity extends BaseActivity {

    /**
     * SharedPrefs key for the search history list. setupViews reads it, saveStringList rewrites it
     * and the clean button removes it.
     */
    public static final String MATERIAL_JSON_STRING = "MaterialJsonString";
    public ConstraintLayout mConstraintGuidePage;
    private EditText mEtContent;
    private ImageView mIvDelete, mIvBack;
    private LinearLayout mLineSearch;
    private ConstraintLayout mConstraintSearch;
    private RecyclerView recyclerView;
    private MaterialKeywordsAdapter adapter;
    private List<String> keywords;
    private StateLayout mStateLayout;
    private ConstraintLayout llNoContent;
    private CardView cardFeedback;
    private ActivityResultLauncher<Intent> launcher;
    private MaterialView templateView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * One-based page number sent as pageNo. A new search or a refresh resets it to 1, load-more
     * increments it before requesting, and endFailedLoad undoes that increment when the request
     * fails.
     */
    private int mPageIndex = 1;
    /**
     * Holds every row received for the current query, across pages; its size is compared with the
     * server's total to decide whether more pages remain.
     */
    private final ArrayList<NewAigcFavoritePictureItemDTO> mItemList = new ArrayList<>();
    /**
     * Query last submitted through saveStringList, reused by refresh, load-more and the state
     * layout's retry, and passed to the feedback dialog; while it is null or empty,
     * loadMaterialList sends no word parameter.
     */
    private String searchHistory;
    /**
     * Result last tapped in the list; onResultHandle uses it to orient the returned paper, and
     * while it is null no rotation is applied.
     */
    private NewAigcFavoritePictureItemDTO mMaterialListItem;
    /**
     * Single-entry picture list built from the tapped result and sent to the editor as
     * select_picture_data_list.
     */
    private ArrayList<SelectPictureListItem> picList;
    private ActivityResultLauncher<Intent> mSelectLabelLauncher;
    private PaperEditorLauncher mEditOpenManager;
    // 排序方式，决定请求中的 priority
    private int orderBy = 0;
    /**
     *  @Description 根据素材的两个尺寸和纸卷的两个尺寸计算纸张旋转
     *  @param paperInfo 纸张尺寸
     *  @param item 素材
     */
    private void calculatePaperInfo(PaperInfo paperInfo, NewAigcFavoritePictureItemDTO item) {
        // The material's shape is compared with the paper's. The output direction picks how many
        // rotation calls are made on paperInfo, which is changed in place.
        int materialWidth = item.getWidth();
        int materialHeight = item.getHeight();
        int paperWidth = (int) paperInfo.getPaperWidth();
        int paperHeight = (int) paperInfo.getPaperLength();
        int rotationAngle = paperInfo.getOutPutDirection();
        // Paper is treated as continuous when its type equals the type reported by a new
        // PaperTypeContinuous instance.
        boolean isContinuousPaper = paperInfo.getPaperType() == new PaperTypeContinuous().getType();

        // A square material is not counted as wider, so on continuous paper it takes the tall
        // branch.
        boolean isMaterialWider = materialWidth > materialHeight;

        // On continuous paper only the material's own shape matters and the paper's dimensions are
        // ignored.
        if (isContinuousPaper) {
            // 连续纸逻辑：根据素材宽高比例决定旋转方式
            if (isMaterialWider) {
                rotatePaperForWideMaterial(rotationAngle, paperInfo);
            } else {
                rotatePaperForTallMaterial(rotationAngle, paperInfo);
            }
        } else {
            // 离散纸逻辑：根据宽高比例决定旋转逻辑
            if ((isMaterialWider && paperWidth > paperHeight) ||
                    (materialWidth < materialHeight && paperWidth < paperHeight) ||
                    (materialWidth == materialHeight && paperWidth == paperHeight)) {
                // Taken when material and paper share an orientation: both landscape, both
                // portrait or both square. For example, a 300x200 material on 40x30 paper matches,
                // so with output direction 0 doRotate is called once. A 300x200 material on 30x40
                // paper takes the wide path and is left unchanged at direction 0.
                rotatePaperForTallMaterial(rotationAngle, paperInfo);
            } else {
                rotatePaperForWideMaterial(rotationAngle, paperInfo);
            }
        }
    }

    /**
     * Maps the current output direction to rotation calls: 0 calls doRotate once, 90 leaves the
     * paper as is, 180 calls doReRotate once and 270 calls it twice. Any other value matches no
     * case and leaves paperInfo untouched.
     */
    private void rotatePaperForTallMaterial(int rotationAngle, PaperInfo paperInfo) {
        switch (rotationAngle) {
            case 0:
                paperInfo.doRotate();
                break;
            case 90:
                break;
            case 180:
                paperInfo.doReRotate();
                break;
            case 270:
                paperInfo.doReRotate();
                paperInfo.doReRotate();
                break;
        }
    }

    /**
     * Maps the output direction to doReRotate calls: 0 makes none, 90 one, 180 two and 270 three.
     * A value outside these four cases changes nothing.
     */
    private void rotatePaperForWideMaterial(int rotationAngle, PaperInfo paperInfo) {
        switch (rotationAngle) {
            case 0:
                break;
            case 270:
                paperInfo.doReRotate();
                paperInfo.doReRotate();
                paperInfo.doReRotate();
                break;
            case 180:
                paperInfo.doReRotate();
                paperInfo.doReRotate();
                break;
            case 90:
                paperInfo.doReRotate();
                break;
        }
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_search_material;
    }

    @Override
    public int getStatusBarColor() {
        return com.talranex.resources.R.color.color_F8F8F8;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 安卓8.0上透明或浮动窗口时修正方向
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O && OrientationUtils.isTranslucentOrFloating(this)){
            boolean result = OrientationUtils.fixOrientation(this);
            Logger.d("onCreate fixOrientation when Oreo, result = " + result);
        }
        // The Android 8.0 orientation fix above runs before super.onCreate.
        super.onCreate(savedInstanceState);
        mConstraintGuidePage = findViewById(R.id.constraint_guide_page);
        // order_by defaults to 0, which loadMaterialList turns into a request with no priority
        // parameter. functionId defaults to 0 and is sent with every list request.
        orderBy = getIntent().getIntExtra("order_by", 0);
        functionId = getIntent().getIntExtra("functionId", 0);
        // 设置应用的夜间模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        mEditOpenManager = PaperEditorLauncher.getInstance();
        // setupViews must run before initListener, because initListener uses mRefreshLayout and
        // mStateLayout, which only setupViews assigns.
        setupViews();
        initListener();

        // 注册 ActivityResultLauncher 处理返回的纸张设置
        mSelectLabelLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Both launchers are registered inside onCreate, because AndroidX requires
                    // activity-result registration before the activity is started. Only RESULT_OK
                    // results reach onResultHandle; cancelled ones are dropped.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        onResultHandle(data);
                    }
                }
        );
        // 注册详情页收藏同步 launcher
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                res -> {
                    // The detail screen reports the list position and new favorite flag. A missing
                    // extra arrives as -1 and is passed to updateFavoriteState as is.
                    if (res.getResultCode() == RESULT_OK && res.getData() != null) {
                        int position = res.getData().getIntExtra("position", -1);
                        int isFavorite = res.getData().getIntExtra("is_favorite", -1);
                        templateView.updateFavoriteState(position, isFavorite);
                    }
                });
    }

    private void onResultHandle(Intent intent) {
        // Nothing happens unless the returned intent carries editor_paper_info.
        if (intent != null && intent.hasExtra("editor_paper_info")) {
            PaperInfo paperInfo;
            // API 33 added the typed getSerializableExtra overload; older releases use the untyped
            // call with a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                paperInfo = intent.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                paperInfo = (PaperInfo) intent.getSerializableExtra("editor_paper_info");
            }
            // Pairs the returned paper with the result tapped most recently, not with any value
            // carried in the intent.
            openEditorWithSomeConditions(paperInfo, mMaterialListItem);
        }
    }

    /**
     * @param paperInfo 编辑纸张设置
     * @Description 打开编辑器 设置一些编辑条件
     */
    private void openEditorWithSomeConditions(PaperInfo paperInfo, NewAigcFavoritePictureItemDTO materialListItem) {
        // Without a tapped result the paper setting goes to the editor unrotated.
        if (materialListItem != null) {
            calculatePaperInfo(paperInfo, materialListItem);
        }
        // 携带数据过去，更新数据
        Intent editorIntent =  EditorActivity.createEditIntentWithNewLabel(mContext, paperInfo);
        // picList stays null here if no result has been tapped since the activity was created.
        editorIntent.putExtra("select_picture_data_list", picList);
        boolean sExists = ActivityStack.getInstance().isCurActivityExists(EditorActivity.class);
        // If an EditorActivity is already in the activity stack, the editor intent becomes this
        // activity's result instead of starting a second editor; setResult does not finish this
        // activity itself.
        if (sExists) {
            setResult(RESULT_OK, editorIntent);
        } else {
            mContext.startActivity(editorIntent);
        }
    }

    /**
     * 强制隐藏键盘
     */
    public static void forceHideKeyboardWithWindow(Activity activity) {
        // 1. 隐藏键盘
        if (activity != null) {
            // Hides using the decor view's window token, so the keyboard closes whichever view
            // holds focus.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 获取 Window 的 DecorView
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // 强制隐藏软键盘，InputMethodManager.HIDE_NOT_ALWAYS 是隐藏软键盘的标志
                // 2表示 InputMethodManager.HIDE_NOT_ALWAYS
                imm.hideSoftInputFromWindow(decorView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 强制显示键盘并让 EditText 获得焦点
     *
     * @param activity 当前 Activity
     * @param editText 需要获取焦点的 EditText
     */
    public static void forceShowKeyboard(Activity activity, View editText) {
        if (activity != null && editText != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focus request comes before showSoftInput because the IME is shown for the
            // focused view; SHOW_IMPLICIT marks the request as not explicitly made by the user.
            if (imm != null) {
                // 让 EditText 获得焦点
                editText.requestFocus();

                // 强制弹出软键盘
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Flag 0 hides the keyboard with no conditions on how it was opened.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Binds views and attaches every listener, then loads the stored history into keywords and the
     * chip adapter.
     */
    private void setupViews() {
        mEtContent = (EditText) findViewById(R.id.view_et_content);
        ImageView imgClean = findViewById(R.id.img_clean);
        mStateLayout = findViewById(R.id.act_slp_list_state_layout);
        recyclerView = findViewById(R.id.act_vip_point_normal_rcv);
        mConstraintSearch = findViewById(R.id.constraint_search);
        imgClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history and the in-memory keywords list, the list that was
                // handed to the adapter, then refreshes the chips and hides the history panel.
                SharedPrefs.removeKey(MATERIAL_JSON_STRING);
                if (keywords != null) {
                    keywords.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                mConstraintSearch.setVisibility(View.GONE);
            }
        });
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit brings the history chips back and hides the results state layout. The
                // history panel shows only when keywords has entries.
                recyclerView.setVisibility(View.VISIBLE);
                if (keywords.size() > 0) {
                    mConstraintSearch.setVisibility(View.VISIBLE);
                } else {
                    mConstraintSearch.setVisibility(View.GONE);
                }
                mStateLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is visible only while the field holds text.
                if (s.length() > 0) {
                    mIvDelete.setVisibility(View.VISIBLE);
                } else {
                    mIvDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(@Nullable TextView v, int actionId, @Nullable KeyEvent event) {
                // Only the IME search action is consumed by returning true; other actions return
                // false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //输入法搜索事件
                    if (v != null) {
                        String searchText = v.getText().toString();
                        Logger.d("键盘搜索：" + searchText);
                        // An empty query shows a toast and sends no request; a non-empty one goes
                        // through saveStringList like the search button.
                        if (!StringUtils2.isEmpty(searchText)) {
                            // 搜索
                            saveStringList(searchText);
                        } else {
                            ToastUtils.showLong(getResources().getString(com.talranex.resources.R.string.str_please_enter_search_keywords));
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // mIvDelete is assigned after the TextWatcher that uses it is attached; the watcher only
        // runs later, on user edits.
        mIvDelete = findViewById(R.id.view_iv_delete);
        mIvBack = findViewById(R.id.iv_back);
        mLineSearch = findViewById(R.id.line_search);
        mLineSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchText = mEtContent.getText().toString();
                Logger.d("搜索按钮：" + searchText);
                if (!StringUtils2.isEmpty(searchText)) {
                    // 搜索
                    saveStringList(searchText);
                } else {
                    ToastUtils.showLong(getResources().getString(com.talranex.resources.R.string.str_please_enter_search_keywords));
                }
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Fade animations replace the default close transition.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires the TextWatcher, which hides the delete icon again.
                mEtContent.setText("");
                // 聚焦
                mEtContent.requestFocus();
                // Posting defers the keyboard until the focus request has been processed by the
                // view.
                mEtContent.post(() -> {
                    // 在 post 中执行确保在视图渲染完成后执行操作
                    showKeyboardOnEdit();
                });
                if (keywords.size() > 0) {
                    mConstraintSearch.setVisibility(View.VISIBLE);
                } else {
                    mConstraintSearch.setVisibility(View.GONE);
                }
            }

            private void showKeyboardOnEdit() {
                // 调用方法并传入 Activity 和 EditText
                forceShowKeyboard(SearchMaterialActivity.this, mEtContent);
            }
        });
        // Chips wrap onto new rows and are packed from the start edge.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(flexboxLayoutManager);

        keywords = SharedPrefs.getStringList(SearchMaterialActivity.MATERIAL_JSON_STRING);
        if (keywords.size() > 0) {
            mConstraintSearch.setVisibility(View.VISIBLE);
        } else {
            mConstraintSearch.setVisibility(View.GONE);
        }
        // The adapter is built over the keywords list, so later changes to keywords are followed
        // by notifyDataSetChanged calls.
        adapter = new MaterialKeywordsAdapter(keywords);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MaterialKeywordsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (keywords != null) {
                    // Tapping a chip fills the field and runs the search, which also moves that
                    // term to the front of the history.
                    String text = keywords.get(position);
                    mEtContent.setText(text);
                    // 聚焦并移动光标到文本末尾
                    mEtContent.requestFocus();
                    mEtContent.post(() -> {
                        // 在 post 中执行确保在视图渲染完成后执行操作
                        moveCursorToEnd();
                    });
                    saveStringList(text);
                }
            }

            private void moveCursorToEnd() {
                // 光标移到文本末尾
                mEtContent.setSelection(mEtContent.getText().length());
            }
        });

        llNoContent = findViewById(R.id.no_content);
        cardFeedback = llNoContent.findViewById(R.id.act_feedback);
        cardFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current searchHistory is passed to the feedback dialog; the fragment is
                // tagged feedback_dialog so onActivityResult can find it again.
                FeedbackBottomSheetDialogFragment fragment = FeedbackBottomSheetDialogFragment.newInstance(2, 3, -1, searchHistory, new ArrayList<>());
                fragment.show(mContext.getSupportFragmentManager(), "feedback_dialog");
                fragment.setOnFeedbackSubmitListener(new FeedbackBottomSheetDialogFragment.OnFeedbackSubmitListener() {
                    @Override
                    public void onFeedbackSubmitted() {
                        // After a submission the card stops taking clicks, so the same search
                        // cannot be reported twice from this card.
                        cardFeedback.setEnabled(false);
                        cardFeedback.setClickable(false);
                    }
                });
            }
        });

        // 内容
        templateView = findViewById(R.id.rv_material_list);
        // 刷新控件
        mRefreshLayout = findViewById(R.id.act_slp_list_refresh);
        // Before the detail screen opens, the result's usage counter is raised and the result and
        // its picture list are remembered. Launching through launcher lets the detail screen
        // report a favorite change back.
        templateView.setOnItemClickListener((int position, NewAigcFavoritePictureItemDTO item) -> {
            // 素材使用+1
            increase(item.getId());
            this.mMaterialListItem = item;
            picList = new ArrayList<>();
            picList.add(new SelectPictureListItem(item.getImage(), item.getId(), item.isVip()));
            Intent intent = new Intent(this, MaterialDetailsActivity.class);
            intent.putExtra("material_item", item);
            intent.putExtra("material_position", position);
            launcher.launch(intent);
        });
        // ======== 监听图标点击事件，处理收藏 =========
        templateView.setOnMaterialCollectClickListener(new MaterialView.OnMaterialCollectClickListener() {
            @Override
            public void onCollectClick(int position, NewAigcFavoritePictureItemDTO item) {
                if (item == null) return;
                // A flag of 0 sends a favorite request; any other value asks for confirmation
                // before cancelling the favorite.
                if (item.getIsMyFavorite() == 0) {
                    AigcRequestHelper.getInstance().doMaterialFavorite(
                            item.getId(),
                            new AigcRequestHelper.BooleanStatusCallback() {
                                @Override
                                public void onSuccess(boolean success) {
                                    // The local item's flag is set before the view is asked to
                                    // redraw that position with it.
                                    item.setIsMyFavorite(1);
                                    templateView.updateFavoriteState(position, item.getIsMyFavorite());
                                    ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_collection_successful));
                                }

                                @Override
                                public void onFailure(String msg) {
                                    ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_hint_collection_failed));
                                }
                            },
                            new AigcRequestHelper.FavoriteDialogView() {
                                @Override
                                public void showFavoriteMessageDialog() {
                                    SearchMaterialActivity.this.showMessageDialog();
                                }

                                @Override
                                public void dismissFavoriteMessageDialog() {
                                    SearchMaterialActivity.this.dismissMessageDialog();
                                }

                                @Override
                                public void showFavoriteFailMessageDialog(String str) {
                                    // The helper's failure-dialog callback only closes the loading
                                    // dialog; the message string it receives is not shown.
                                    SearchMaterialActivity.this.dismissMessageDialog();
                                }
                            }
                    );
                } else {
                    showConfirmCancelCollectionDialog(position, item);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the feedback fragment found by the tag used when it was shown,
        // so that fragment can handle activity results it started.
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag("feedback_dialog");
        if(fragmentByTag instanceof FeedbackBottomSheetDialogFragment) {
            ((FeedbackBottomSheetDialogFragment) fragmentByTag).onHostActivityResult(requestCode, resultCode, data);
        }
    }

    private void initListener() {
        // Pull-to-refresh restarts the current query from page 1.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refreshListData());
        // 加载监听
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The keyboard is hidden before the next page is requested.
            forceHideKeyboardWithWindow(mContext); // 隐藏键盘
            loadMoreListData();
        });
        // The state layout's loading callback reloads the current query.
        mStateLayout.onLoading(
                (context, v) -> {
                    loadMaterialList(searchHistory);
                    return null;
                }
        );
    }

    /**
     * 刷新数据等同于第一页数据
     */
    private void refreshListData() {
        // Both the accumulated rows and the view's own data are cleared, so page 1 is not appended
        // after old rows.
        mPageIndex = 1;
        mItemList.clear();
        // 安全地清空直接传入的 data 列表
        if (templateView != null && templateView.getData() != null && !templateView.getData().isEmpty()) {
            templateView.getData().clear();
            if(templateView.getAdapter() != null){
                templateView.getAdapter().notifyDataSetChanged();
            }
        }

        loadMaterialList(searchHistory);
        // The no-content panel and feedback card are hidden while the new load runs;
        // handleLabelTypeListData shows them again if page 1 comes back empty.
        llNoContent.setVisibility(View.GONE);
        cardFeedback.setVisibility(View.GONE);

    }

    /**
     * 加载更多数据
     */
    private void loadMoreListData() {
        // The page is advanced before the request; endFailedLoad steps it back if the request
        // fails.
        mPageIndex++;
        loadMaterialList(searchHistory);
        llNoContent.setVisibility(View.GONE);
        cardFeedback.setVisibility(View.GONE);
    }

    private void increase(int id) {
        // The {id} placeholder in the URL is replaced with the material id. The PUT's outcome is
        // only logged and does not change the screen.
        String url = ApiUrls.PAPER_LABEL_MATERIAL_INCREASE.replace("{id}", String.valueOf(id));
        AppHttp.getAppRequest()
                .put(url, null, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
                    @Override
                    public void OnRequestError(String errMsg) {
                        Logger.d(errMsg);
                    }

                    @Override
                    public void OnRequestFailure(AppResponse resultBean) {
                        Logger.d(resultBean.getMsg());
                    }

                    @Override
                    public void OnRequestSuccess(Boolean data) {
                        Logger.d(data);
                    }
                });
    }

    /**
     * Set from the functionId intent extra in onCreate and sent unchanged in every list request.
     */
    private int functionId;
    /**
     * 加载数据
     */
    private void loadMaterialList(String word) {
        // The loading dialog is closed either on the success path or in endFailedLoad.
        showMessageDialog();
        // The model parameter falls back to the PM230 value when DeviceManager reports no
        // connected device.
        String value = DevicesType.PM230.getValue();
        Devices connectedDevices = DeviceManager.getInstance(this).getDevices();
        if (connectedDevices != null) {
            value = connectedDevices.getDevicesName();
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("model", value);
        paramsMap.put("pageNo", mPageIndex);
        paramsMap.put("pageSize", 10);
        paramsMap.put("typeId", 0);
        // Maps orderBy to priority: 0 sends none, 3 sends 0, 1 and 2 pass through, and any other
        // value is used as is. For example orderBy 3 sends priority 0, orderBy 5 sends 5, and
        // orderBy -2 gives a negative priority that the check below leaves out.
        int priority = -1;
        switch (orderBy){
            case 0:
                break;
            case 3:
                priority = 0;
                break;
            case 1:
                priority = 1;
                break;
            case 2:
                priority = 2;
                break;
            default:
                priority = orderBy;
                break;
        }
        if (priority >= 0){
            paramsMap.put("priority", priority);
        }
        // An empty or null query leaves out the word parameter.
        if (!StringUtils2.isEmpty(word)) {
            paramsMap.put("word", word);
        }
        paramsMap.put("functionId", functionId);

        post(ApiUrls.PAPER_LABEL_MATERIAL_LIST, paramsMap, new AppDataBeanConvert<>(MaterialListDto.class), new IAppRequestCallBack<MaterialListDto>() {
            @Override
            public void OnRequestError(String errMsg) {
                // 隐藏列表
                recyclerView.setVisibility(View.GONE);
                mStateLayout.showError(errMsg);
                mStateLayout.showEmpty();
                // Indicator and page cleanup are posted to the UI thread.
                runOnUiThread(() -> endFailedLoad());
            }

            @Override
            public void OnRequestFailure(AppResponse resultBean) {
                // 隐藏列表
                recyclerView.setVisibility(View.GONE);
                mStateLayout.showError(resultBean.getMsg());
                mStateLayout.showEmpty();
                runOnUiThread(() -> endFailedLoad());
            }

            @Override
            public void OnRequestSuccess(MaterialListDto data) {
                mStateLayout.showContent();
                // Row handling and closing the dialog run on the UI thread.
                runOnUiThread(() -> {
                    handleLabelTypeListData(data);
                    dismissMessageDialog();
                });
            }
        });
    }

    // A failed request ends both gestures' indicators and steps back the page that load-more
    // advanced.
    private void endFailedLoad() {
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
        // If page 3 fails, mPageIndex returns to 2 and the next load-more asks for page 3 again;
        // page 1 is never decremented.
        if (mPageIndex > 1) mPageIndex--;
        dismissMessageDialog();
    }

    private void handleLabelTypeListData(MaterialListDto data) {
        // The refresh indicator is ended on every successful response, whatever it holds.
        mRefreshLayout.finishRefresh();
        if (data != null) {
            List<NewAigcFavoritePictureItemDTO> list = data.getRows();
            if (list != null && list.size() > 0) {
                mItemList.addAll(list);
                templateView.addData(list);
                // 检查是否还有更多数据
                int total = data.getTotal();
                // Compares rows accumulated across pages with the server's total. With a total of
                // 23 and pages of 10, page 3 brings the count to exactly 23 and load-more is ended
                // with no more data.
                if (mItemList.size() == total) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore();
                    // Clears any no-more-data state left from an earlier query, so load-more works
                    // again.
                    mRefreshLayout.setNoMoreData(false);
                }
                mRefreshLayout.setEnableLoadMore(true);
                llNoContent.setVisibility(View.GONE);
                cardFeedback.setVisibility(View.GONE);
                templateView.setVisibility(View.VISIBLE);
            } else {
                // An empty first page shows the no-content panel and feedback card and turns off
                // load-more. An empty later page only ends the load-more indicator as failed and
                // keeps the page number.
                if (mPageIndex == 1) {
                    mRefreshLayout.setEnableLoadMore(false);
                    llNoContent.setVisibility(View.VISIBLE);
                    cardFeedback.setVisibility(View.VISIBLE);
                    templateView.setVisibility(View.GONE);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
            }
        } else {
            // With no data object at all, load-more is turned off only on the first page.
            if (mPageIndex == 1) {
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    private void saveStringList(String searchHistory) {
        // Offline, no request is made: the history panel is hidden and the state layout shows a
        // connection error, while the previous results, page and stored query stay as they were.
        if (!NetworkUtils.isNetworkConnected()){
            mConstraintSearch.setVisibility(View.GONE);
            dismissMessageDialog();
            mStateLayout.setVisibility(View.VISIBLE);
            mStateLayout.showEmpty();
            mStateLayout.showError(getString(com.talranex.resources.R.string.xb_FailToConnect));
            return;
        }
        // Old results are cleared from both the accumulated list and the view before the new
        // query's first page.
        mItemList.clear();
        if (templateView != null && templateView.getData() != null && !templateView.getData().isEmpty()) {
            templateView.getData().clear();
            if(templateView.getAdapter() != null){
                templateView.getAdapter().notifyDataSetChanged();
            }
        }
        mPageIndex = 1;
        this.searchHistory = searchHistory;
        recyclerView.setVisibility(View.GONE);
        mConstraintSearch.setVisibility(View.GONE);
        mStateLayout.setVisibility(View.VISIBLE);
        // The history is read back from SharedPrefs rather than taken from keywords, then
        // rewritten.
        List<String> stringList = SharedPrefs.getStringList(SearchMaterialActivity.MATERIAL_JSON_STRING);
        // 删除已存在的新字符串
        stringList.remove(searchHistory);
        // 将新字符串添加到列表头部
        stringList.add(0, searchHistory);
        // 限制列表大小为最新的10项
        if (stringList.size() > 10) {
            // Removing an existing copy first keeps each term once; for example stored [a, b, c]
            // with query b becomes [b, a, c]. Each call adds at most one entry, so dropping the
            // last one keeps a ten-entry list at ten.
            stringList.remove(stringList.size() - 1);
        }
        // keywords is refilled in place rather than replaced, because it is the list that was
        // passed to the adapter.
        if (keywords != null) {
            keywords.clear();
            keywords.addAll(stringList);
        }
        // 保存列表
        SharedPrefs.saveStringList(SearchMaterialActivity.MATERIAL_JSON_STRING, stringList);
        adapter.notifyDataSetChanged();
        // The list request is sent first, then the keyboard is hidden.
        loadMaterialList(searchHistory);
        forceHideKeyboardWithWindow(mContext); // 隐藏键盘
    }


    /**
     * 显示二次确认弹窗
     */
    public void showConfirmCancelCollectionDialog(int position, NewAigcFavoritePictureItemDTO item) {
        // cancelFavorite takes a list of ids; here it holds only the tapped result's id.
        List<Integer> ids = new ArrayList<>();
        ids.add(item.getId());
        Dialog coolDialog = new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_confirm_to_cancel_the_current_collection))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), mContext.getResources().getColor(com.talranex.resources.R.color.color_282828), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(com.talranex.resources.R.string.str_sure), mContext.getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AigcRequestHelper.getInstance().cancelFavorite(1, ids,
                                new AigcRequestHelper.BooleanResultCallback() {
                                    @Override
                                    public void onSuccess(boolean result) {
                                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_cancel_successfully));
                                        // The flag is reset to 0 only after a successful cancel,
                                        // so a failure leaves the heart as it was.
                                        item.setIsMyFavorite(0);
                                        templateView.updateFavoriteState(position, item.getIsMyFavorite());
                                    }

                                    @Override
                                    public void onFailure(String errMsg) {
                                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_cancel_failed));
                                    }
                                },
                                new AigcRequestHelper.FavoriteDialogView() {
                                    @Override
                                    public void showFavoriteMessageDialog() {
                                        SearchMaterialActivity.this.showMessageDialog();
                                    }

                                    @Override
                                    public void dismissFavoriteMessageDialog() {
                                        SearchMaterialActivity.this.dismissMessageDialog();
                                    }

                                    @Override
                                    public void showFavoriteFailMessageDialog(String str) {
                                        SearchMaterialActivity.this.dismissMessageDialog();
                                    }
                                });
                    }
                }).build();
        // A touch outside the dialog does not close it, but the back key does.
        coolDialog.setCanceledOnTouchOutside(false);
        coolDialog.setCancelable(true);
        coolDialog.show();
    }

    @Override
    public void initView() {}
}
