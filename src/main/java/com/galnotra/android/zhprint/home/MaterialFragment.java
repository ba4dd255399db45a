/*
 * Shows a paged, sortable list of label materials grouped by a two-level type menu, lets the user
 * favorite or unfavorite items, and opens a material in the editor with the label paper rotated to
 * suit it. Loading runs as a chain from initView: getAllTypeImg fetches the top "all" image,
 * getTypeList fills the type row and selects "all", and loadMaterialList fetches pages that
 * handleLabelTypeListData appends. typeId, mPageIndex and orderBy are shared by every list
 * request, so each menu or sort change resets paging and clears the list first. Launchers
 * registered at construction bring back results from the detail, collection and label paper
 * screens.
 */
package com.galnotra.android.zhprint.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiUrls;
import app.net.headers.HeaderJsonCallback;
import app.ocr.PaperEditorLauncher;
import app.json.GsonHolder;
import printer.ActivityStack;
import printer.DeviceManager;

import com.talranex.data.ChildModel;
import com.talranex.data.MaterialListDto;
import com.talranex.data.MaterialTypeModel;
import com.talranex.data.NewAigcFavoritePictureItemDTO;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.resources.R;
import com.talranex.uitils.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.DokitOkGo;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.model.Response;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.account.MaterialDetailsActivity;
import com.galnotra.android.edit.ui.account.SearchMaterialActivity;
import com.galnotra.android.edit.ui.adapter.MaterialMenuTabAdapter;
import com.galnotra.android.edit.ui.adapter.MaterialTypeAdapter;
import com.galnotra.android.edit.ui.aipaint.CollectionMainActivity;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.picture.SelectPictureActivity;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.view.MaterialView;
import com.galnotra.android.edit.ui.widget.MaterialSortingDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;


import log.Logger;

import toast.ToastUtils;

/**
 * 素材
 */
public class MaterialFragment extends BaseHomeFragment implements View.OnClickListener {
    public static final String TAG = "MaterialFragment";

    public static final String ARG_FUNCTION_ID = "functionId";
    public static final String ARG_FROM = "from";
    /**
     * Value of ARG_FROM that hides the back button in initView; any other value, including an
     * empty or null one, leaves the button visible.
     */
    public static final String HOME = "Home";
    public static final String MATERIAL = "Material";
    /**
     * Shared instance handed out by getInstance; it is created without arguments, so its
     * functionId stays 0 and from stays null.
     */
    private static MaterialFragment materialFragment;
    private static final Object mLock = new Object();
    /**
     * Sent with the list and type requests only when greater than 0; onCreate sets it to -1 when
     * the argument is missing.
     */
    private int functionId;
    private String from;

    //常量
    public static final String EXTRA_COLLECTION_REFRESH = "extra_collection_refresh";
    /**
     * Rows requested per page; a total of 23 arrives as pages of 10, 10 and 3 rows.
     */
    private static final int PAGE_SIZE = 10;// 每页个数

    /**
     * Shared launcher; its notObtainedRFID is used when no paper RFID was read while opening the
     * editor.
     */
    private PaperEditorLauncher mEditOpenManager;

    private SmartRefreshLayout mRefreshLayout;
    private StateLayout mStateLayout;

    /**
     * 1-based page sent as pageNo. Refresh paths reset it to 1, load-more increments it, and
     * onListRequestFailed rolls back a failed load-more.
     */
    private int mPageIndex = 1;// 分页index
    /**
     * Every row received since the last reset, kept in step with the MaterialView's own data; its
     * size is compared with the server total to decide whether more pages exist.
     */
    private final ArrayList<NewAigcFavoritePictureItemDTO> mItemList = new ArrayList<>();
    private android.widget.ImageView mImageSort;
    private ActivityResultLauncher<android.content.Intent> mSelectLabelLauncher;
    private MaterialView templateView;
    private ImageView menuAllImage;
    private LinearLayout line2,mLineMenuAll,mLineMenuAll2,llNoContent;
    /**
     * Child tab remembered for the current top-level type, or -1 when the child row's "all" entry
     * is the active choice.
     */
    private int selectedTabPosition;
    private MaterialTypeAdapter adapter;

    private RecyclerView recyclerView,recyclerView2;

    private TextView textView2;
    private CardView selectedIndicator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When a key is absent, the defaults apply: functionId -1 and from empty, so neither
            // the function filter nor the Home check takes effect.
            functionId = getArguments().getInt(ARG_FUNCTION_ID,-1);
            from = getArguments().getString(ARG_FROM,"");
        }
    }

    /**
     * Puts both values in the arguments Bundle that onCreate reads back into the fields.
     */
    public static MaterialFragment newInstance(int funcId,String from) {
        MaterialFragment fragment = new MaterialFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FUNCTION_ID, funcId);
        args.putString(ARG_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(com.talranex.app.common.R.layout.fragment_material, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread dot is rechecked each time the fragment resumes, but only for a logged-in
        // user.
        if (UserManager.getInstance(getContext()).isLogin()){
            checkFavoritesUnreadAndShowDot(mIvDot);
        }
    }

    /**
     * Covers show and hide switching between fragments, where onResume is not called again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && UserManager.getInstance(getContext()).isLogin()) {
            checkFavoritesUnreadAndShowDot(mIvDot);
        }
    }
    /**
     * Lazily builds one shared fragment under mLock. The lock covers the null check and creation,
     * and the instance carries no arguments.
     */
    public static MaterialFragment getInstance() {
        synchronized (mLock) {
            if (materialFragment == null) {
                materialFragment = new MaterialFragment();
            }
        }
        return materialFragment;
    }

    private ConstraintLayout mConstraintFavorite;
    private ImageView mIvDot;
    /**
     * Shows the dot when the server reports unread favorites and hides it on false or error. A
     * null dot is ignored; this is the case when initView returned early because there was no
     * network.
     */
    public void checkFavoritesUnreadAndShowDot(final View dot) {
        AigcRequestHelper.getInstance().favoritesUnreadStatus(new AigcRequestHelper.GenericResultCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                if (dot != null){
                    dot.setVisibility(result ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(String msg) {
                if (dot != null){
                    dot.setVisibility(View.GONE);
                }
            }
        });
    }
    private void initView(View view) {
        // This loading dialog is closed by whichever request in the getAllTypeImg chain ends, or
        // right away when the device is offline.
        showMessageDialog();
        selectedIndicator=view.findViewById(com.talranex.app.common.R.id.selected_indicator);
        mEditOpenManager = PaperEditorLauncher.getInstance();
        templateView = view.findViewById(com.talranex.app.common.R.id.rv_material_list);
        menuAllImage = view.findViewById(com.talranex.app.common.R.id.image_view);
        line2 = view.findViewById(com.talranex.app.common.R.id.line2);
        mLineMenuAll = view.findViewById(com.talranex.app.common.R.id.line_menu_all);
        mLineMenuAll2 = view.findViewById(com.talranex.app.common.R.id.line_menu_all_2);
        llNoContent = view.findViewById(com.talranex.app.common.R.id.no_content);
        ImageView iv_back = view.findViewById(com.talranex.app.common.R.id.iv_back);
        // Only an exact "Home" source hides the back button; from is null on getInstance's
        // fragment, and StringUtils.isEmpty treats null as empty.
        if (!StringUtils.isEmpty(from) && from.equals(HOME)){
            iv_back.setVisibility(View.GONE);
        }else {
            iv_back.setVisibility(View.VISIBLE);
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });
        // The child row's "all" entry: clears the child tab highlight and lists the whole current
        // top-level type by reusing materialTypeId as typeId.
        mLineMenuAll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabAdapterSelection();
                selectedIndicator.setVisibility(View.VISIBLE);
                textView2.setTextColor(getResources().getColor(R.color.unselectedTextColor));
                selectedTabPosition = -1;
                typeId = materialTypeId;
                mPageIndex = 1;
                mItemList.clear();
                // Both mItemList and the view's data are cleared, because handleLabelTypeListData
                // appends to both and compares mItemList's size with the total.
                if (templateView != null && templateView.getData() != null && !templateView.getData().isEmpty()){
                    templateView.getData().clear();
                    if (templateView.getAdapter() != null){
                        templateView.getAdapter().notifyDataSetChanged();
                    }
                }
                loadMaterialList(typeId);
            }
        });
        // The top row's "all" entry: typeId 0 requests materials of every type, and the child row
        // is hidden because no parent type is selected.
        mLineMenuAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAdapterSelection();
                mLineMenuAll.setSelected(true);
                line2.setVisibility(View.GONE);
                typeId = 0;
                mPageIndex = 1;
                mItemList.clear();
                if (templateView != null && templateView.getData() != null && !templateView.getData().isEmpty()){
                    templateView.getData().clear();
                    if (templateView.getAdapter() != null){
                        templateView.getAdapter().notifyDataSetChanged();
                    }
                }
                loadMaterialList(typeId);
            }
        });
        searchLayout = view.findViewById(com.talranex.app.common.R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchMaterialActivity.class);
                // Passes the current sort order and function filter so that search follows the
                // same settings.
                intent.putExtra("order_by", orderBy);
                intent.putExtra("functionId",functionId);
                startActivity(intent);
                requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        recyclerView = view.findViewById(com.talranex.app.common.R.id.act_vip_point_normal_rcv);

        recyclerView2 = view.findViewById(com.talranex.app.common.R.id.recycler_view_2);

        // Top-level type chosen: materialTypeId keeps the parent id for the child "all" entry. The
        // child row is shown and filled only when the type has children.
        adapter = new MaterialTypeAdapter(getContext(), new MaterialTypeAdapter.MaterialTypeSelectListener() {
            @Override
            public void onMaterialTypeSelected(int position, MaterialTypeModel selectModel) {
                materialTypeId = selectModel.getId();
                if (selectModel.getChildren() != null && !selectModel.getChildren().isEmpty()){
                    llNoContent.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                    List<ChildModel> child = new ArrayList<>(selectModel.getChildren());
                    // The adapter gets the parent position, and its position map returns the child
                    // tab last chosen under that parent, or null if there is none.
                    menuTabAdapter.setMaterialTypeList(position,child);
                    if (menuTabAdapter.getTabPositionHashMap() != null){
                        Integer integer = menuTabAdapter.getTabPositionHashMap().get(position);
                        if (integer != null){
                            selectedTabPosition = integer;
                        }else {
                            selectedTabPosition = -1;
                        }
                    }
                    // A remembered tab is used only if it still fits the child list. For example,
                    // a remembered 3 with 2 children triggers no reload, so the current list
                    // stays.
                    if (selectedTabPosition >= 0){
                        if (child.size() > selectedTabPosition ){
                            recyclerView2.smoothScrollToPosition(selectedTabPosition);
                            typeId = child.get(selectedTabPosition).getId();
                            refreshListData();
                            // A real child tab is active, so resetTabSelection styles the child
                            // "all" entry as unselected.
                            resetTabSelection();
                        }
                    }else {
                        // No remembered tab: the child "all" entry is styled as selected and the
                        // whole parent type is listed.
                        resetTabAdapterSelection();
                        selectedIndicator.setVisibility(View.VISIBLE);
                        textView2.setTextColor(getResources().getColor(R.color.unselectedTextColor));
                        resetTabAdapterSelection();
                        typeId = selectModel.getId();
                        refreshListData();
                    }

                }else {
                    // A type without children is listed by its own id, and the child row is
                    // emptied and hidden.
                    typeId = selectModel.getId();
                    llNoContent.setVisibility(View.VISIBLE);
                    menuTabAdapter.clear();
                    menuTabAdapter.notifyDataSetChanged();
                    line2.setVisibility(View.GONE);
                    refreshListData();
                }
            }
        });

        // When the type adapter calls this hook, the top "all" entry loses its selected state.
        adapter.setResettable(new MaterialTypeAdapter.MaterialTypeResettable() {
            @Override
            public void resetAdapterSelection() {
                resetSelection();
            }
        });

        menuTabAdapter = new MaterialMenuTabAdapter(getContext(), new MaterialMenuTabAdapter.ChildModelClickListener() {
            @Override
            public void onChildModelClick(ChildModel child) {
                // A child tab replaces typeId with the child's id and reloads from page 1.
                typeId = child.getId();
                refreshListData();
            }
        });

        // When the tab adapter calls this hook, the child "all" entry is styled as unselected.
        menuTabAdapter.setResettable(new MaterialMenuTabAdapter.MenuTabResettable() {
            @Override
            public void resetAdapterSelection() {
                resetTabSelection();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);


        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false));
        recyclerView2.setAdapter(menuTabAdapter);
        // textView2 and selectedIndicator style the child "all" entry. They are looked up after
        // the adapters are built, but they are only used from click callbacks.
        textView2 = view.findViewById(com.talranex.app.common.R.id.text_view_2);

        mRefreshLayout = view.findViewById(com.talranex.app.common.R.id.act_slp_list_refresh);
        mStateLayout = view.findViewById(com.talranex.app.common.R.id.act_slp_list_state_layout);
        // Pull-to-refresh, load-more and the state layout's retry are wired before any list
        // request starts.
        initListener();
        templateView.setOnItemClickListener((position, materialItem) -> {
            // If the host was opened for picture selection, tapping a material returns it at once
            // as a one-item list, with isVip 1 mapped to true, and finishes the host.
            if (isEntryFromSelectPicture()) {
                Intent activityIntent = getActivityIntent();
                if (activityIntent != null) {
                    ArrayList<SelectPictureListItem> arrayList = new ArrayList<>();
                    arrayList.add(new SelectPictureListItem(materialItem.getImage(), materialItem.getId(), materialItem.getIsVip() == 1));
                    activityIntent.putParcelableArrayListExtra("select_picture_data_list", arrayList);
                    setResultOkAndFinish(activityIntent);
                    return;
                }
            }
            // Otherwise the item and its one-picture list are kept for the editor path in
            // onResultHandle, and the detail screen is opened with the row position through
            // launcher.
            mMaterialListItem = materialItem;
            picList =new ArrayList<>();
            picList.add(new SelectPictureListItem(mMaterialListItem.getImage(),mMaterialListItem.getId(),mMaterialListItem.isVip()));
            Intent intent = new Intent(mContext, MaterialDetailsActivity.class);
            intent.putExtra("material_item",materialItem);
            intent.putExtra("material_position",position);
            launcher.launch(intent);
        });

        templateView.setOnMaterialCollectClickListener(new MaterialView.OnMaterialCollectClickListener() {
            @Override
            public void onCollectClick(int position, NewAigcFavoritePictureItemDTO item) {
                if (item != null){
                    // A value of 0 means the item is not a favorite, so it is favorited directly;
                    // any other value asks for confirmation before removing it.
                    if (item.getIsMyFavorite() == 0){
                        AigcRequestHelper.getInstance().doMaterialFavorite(item.getId(), new AigcRequestHelper.BooleanStatusCallback() {
                            @Override
                            public void onSuccess(boolean success) {
                                // The local flag and the row change only after the server
                                // succeeds, and then the unread dot is refreshed.
                                item.setIsMyFavorite(1);
                                templateView.updateFavoriteState(position,item.getIsMyFavorite());
                                ToastUtils.showLong(mContext.getString(R.string.str_collection_successful));
                                if (UserManager.getInstance(getContext()).isLogin()) {
                                    checkFavoritesUnreadAndShowDot(mIvDot);
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                ToastUtils.showLong(mContext.getString(R.string.str_hint_collection_failed));
                            }
                        },new AigcRequestHelper.FavoriteDialogView() {

                            @Override
                            public void dismissFavoriteMessageDialog() {
                                dismissMessageDialog();
                            }

                            @Override
                            public void showFavoriteFailMessageDialog(String msg) {
                                dismissMessageDialog();
                            }

                            @Override
                            public void showFavoriteMessageDialog() {
                                showMessageDialog();
                            }
                        });
                    }else {
                        showConfirmCancelCollectionDialog(position,item);
                    }
                }
            }
        });
        // A label paper chosen in SelectLabelPaperActivity returns here; only RESULT_OK with its
        // data is acted on.
        mSelectLabelLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK){
                onResultHandle(result.getData());
            }
        });

        // Offline: the error state is shown and initView stops here. The sort button, favorites
        // entry and unread dot are then never wired, so mIvDot stays null.
        if(!NetworkUtils.isNetworkConnected()){
            dismissMessageDialog();
            mStateLayout.showEmpty();
            mStateLayout.showError(getString(R.string.xb_FailToConnect));
            return;
        }

        mImageSort = view.findViewById(com.talranex.app.common.R.id.image_sort);
        mImageSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialSortingDialog dialog = new MaterialSortingDialog(getContext(), mImageSort, new MaterialSortingDialog.OnSortCallback() {
                    @Override
                    public void onSort(int orderBy) {
                        Logger.d("onSort:" + orderBy);
                        // orderBy is used directly as an index into resIconId, so it must stay
                        // within that array.
                        int resId = MaterialSortingDialog.resIconId[orderBy];
                        mImageSort.setImageResource(resId);
                        // Stores the choice in the field that loadMaterialList and search read,
                        // then reloads from page 1.
                        MaterialFragment.this.orderBy = orderBy;
                        refreshListData();
                    }
                });
                dialog.setOrderBy(orderBy);
                dialog.show();
            }
        });
        mIvDot = view.findViewById(com.talranex.app.common.R.id.iv_dot);
        mConstraintFavorite = view.findViewById(com.talranex.app.common.R.id.constraint_favorite);
        mConstraintFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CollectionMainActivity.class);
                // Forwards the picture-selection source so that the collection screen's result can
                // be passed straight back by materialLauncher.
                if (isEntryFromSelectPicture()){
                    intent.putExtra("intent_from",getActivityIntent().getStringExtra("intent_from"));
                }
                intent.putExtra("source_page","material_page");
                materialLauncher.launch(intent);
            }
        });
        // Starts the loading chain; the type list and the first page follow only if this request
        // succeeds.
        getAllTypeImg();
    }


    /**
     * True only when the host activity's intent_from extra equals SelectPictureActivity's simple
     * class name.
     */
    private boolean isEntryFromSelectPicture() {
        Intent activityIntent = getActivityIntent();
        if (activityIntent != null && activityIntent.hasExtra("intent_from")) {
            String from = activityIntent.getStringExtra("intent_from");
            if (!StringUtils.isEmpty(from) && from.equals(SelectPictureActivity.class.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing once the fragment is detached and getActivity returns null.
     */
    private void setResultOkAndFinish(Intent intent) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private Intent getActivityIntent() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.getIntent();
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshListData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMoreListData();
        });
        // A retry from the state layout restarts the whole chain from the "all" image, not just
        // the list request.
        mStateLayout.onLoading((stateLayout, extra) -> {
            getAllTypeImg();
            return null;
        });
    }
    /**
     * Resets paging and both copies of the data, then requests page 1 with the current typeId and
     * order.
     */
    private void refreshListData() {
        mPageIndex = 1;
        mItemList.clear();
        if(templateView != null && templateView.getData() != null && !templateView.getData().isEmpty()){
            templateView.getData().clear();
            if (templateView.getAdapter() != null){
                templateView.getAdapter().notifyDataSetChanged();
            }
        }
        loadMaterialList(typeId);
        llNoContent.setVisibility(View.GONE);
    }

    private void loadMoreListData() {
        // Incremented before the request; if the request fails, onListRequestFailed rolls it back.
        mPageIndex++;
        loadMaterialList(typeId);
        llNoContent.setVisibility(View.GONE);
    }

    private void onListRequestFailed() {
        runOnUiThread(() -> {
            mRefreshLayout.finishRefresh(false);
            mRefreshLayout.finishLoadMore(false);
            // Only load-more pages are rolled back. If page 3 fails, mPageIndex returns to 2 and
            // the next load-more asks for 3 again; page 1 is never lowered.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
        });
    }

    /**
     * Index chosen in MaterialSortingDialog; the initial 0 is mapped to sending no priority
     * parameter.
     */
    private int orderBy = 0;
    /**
     * Type id sent with every list request: 0 for all types, a parent id, or a child id. It is set
     * before each reload.
     */
    private int typeId;
    private LinearLayout searchLayout;
    private MaterialMenuTabAdapter menuTabAdapter;

    private void loadMaterialList( int typeId) {
        showMessageDialog();
        // Without a connected device, the model parameter defaults to PM230's value.
        String modelName = DevicesType.PM230.getValue();
        Devices devices = DeviceManager.getInstance(getActivity()).getDevices();
        if (devices != null) {
            modelName = devices.getDevicesName();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("model", modelName);
        params.put("pageNo", mPageIndex);
        params.put("pageSize", PAGE_SIZE);
        params.put("typeId", typeId);
        // Maps the sort index to the server priority. 0 becomes -1 and sends no priority, 3 is
        // sent as 0, and other values pass through unchanged (2 sends priority 2).
        int tempOrderBy = orderBy;
        if (tempOrderBy == 0) {
            tempOrderBy = -1;
        } else if (tempOrderBy == 3) {
            tempOrderBy = 0;
        }
        if (tempOrderBy >= 0) {
            params.put("priority", tempOrderBy);
        }
        // A functionId of -1 or 0 leaves the list unfiltered by function.
        if (functionId > 0) {
            params.put("functionId", functionId);
        }
        post(ApiUrls.PAPER_LABEL_MATERIAL_LIST, params, new AppDataBeanConvert<>(MaterialListDto.class), new IAppRequestCallBack<MaterialListDto>() {
            @Override
            public void OnRequestError(String err) {
                dismissMessageDialog();
                // Both error paths close the loading dialog and mark the refresh and load-more
                // indicators as failed.
                onListRequestFailed();
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                onListRequestFailed();
            }

            @Override
            public void OnRequestSuccess(MaterialListDto item) {
                // Success is handled on the UI thread because handleLabelTypeListData updates
                // views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleLabelTypeListData(item);
                        dismissMessageDialog();
                    }
                });
            }
        });
    }

    //处理数据
    private void handleLabelTypeListData(MaterialListDto item) {
        // The refresh indicator is closed on every outcome, including an empty or null body.
        mRefreshLayout.finishRefresh();
        if (item != null) {
            List<NewAigcFavoritePictureItemDTO> rows = item.getRows();
            if (rows != null && rows.size() > 0) {
                mItemList.addAll(rows);
                templateView.addData(rows);

                int total = item.getTotal();
                // More pages remain until the accumulated count equals total. With total 23, the
                // sizes run 10, 20, then 23, and 23 stops load-more.
                if (mItemList.size() == total) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setNoMoreData(false);
                }
                mRefreshLayout.setEnableLoadMore(true);
                llNoContent.setVisibility(View.GONE);
            } else {
                // An empty first page disables load-more and shows the no-content view; an empty
                // later page only ends load-more as failed.
                if (mPageIndex == 1) {
                    mRefreshLayout.setEnableLoadMore(false);
                    llNoContent.setVisibility(View.VISIBLE);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
            }
        } else {
            // A null body on page 1 disables load-more; on later pages the load-more indicator is
            // left as it was.
            if (mPageIndex == 1) {
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Fetches the image for the top "all" entry. On failure that entry is hidden and the state
     * layout shows the error text, and its retry hook calls this method again.
     */
    private void getAllTypeImg() {
        get(ApiUrls.GRT_MATERIAL_GET_ALL_TYPE_IMG, null, new AppDataBeanConvert<>(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestError(String err) {
                Logger.d("OnRequestError = " + err);
                mLineMenuAll.setVisibility(View.GONE);
                dismissMessageDialog();
                mStateLayout.showEmpty();
                mStateLayout.showError(err);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.d("OnRequestFailure = " + response.getMsg());
                mLineMenuAll.setVisibility(View.GONE);
                dismissMessageDialog();
                mStateLayout.showEmpty();
                mStateLayout.showError(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(String preview) {
                // Content and the "all" entry are shown even when preview is empty; in that case
                // only the image load is skipped.
                mStateLayout.showContent();
                Logger.d("OnRequestSuccess = " + preview);
                if (menuAllImage != null && !StringUtils.isEmpty(preview)) {
                    ImageLoaderUtils.loadMaterial(getContext(), preview, menuAllImage);
                }
                mLineMenuAll.setVisibility(View.VISIBLE);
                getTypeList();
            }
        });
    }

    private void getTypeList() {
        // When offline here, the method closes the loading dialog and shows a toast instead of
        // switching the state layout.
        if (!NetworkUtils.isNetworkConnected()){
            dismissMessageDialog();
            toastMsg(R.string.str_network_not_connected);
            return;
        }
        String modelName = DevicesType.PM230.getValue();
        Devices devices = DeviceManager.getInstance(getContext()).getDevices();
        if (devices != null) {
            modelName = devices.getDevicesName();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("model", modelName);
       // The type list sends the filter as "function", while the material list sends it as
       // "functionId".
       if (functionId>0){
           params.put("function",functionId);
       }
        // Parses the raw JSON itself so that the wrapper's generic list type can be built with a
        // Gson TypeToken.
        DokitOkGo.<String>get(ApiUrls.GRT_MATERIAL_TYPE_LIST)
                .tag(ApiUrls.GRT_MATERIAL_TYPE_LIST)
                .paramsMap(params)
                .execute(new HeaderJsonCallback<String>() {
                    @Override
                    public void onError(Response<String> response) {
                        Logger.d(response.message());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissMessageDialog();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            String body = response.body();
                            if (UrlUtils.isJSONNew(body)) {
                                //拿到正确的json数据
                                AppResponse<List<MaterialTypeModel>> appResponse = GsonHolder.getSingletonGson().fromJson(body,
                                        new TypeToken<AppResponse<List<MaterialTypeModel>>>() {
                                        }.getType());
                                if (appResponse != null) {
                                    // Only code 200 updates the type row; other codes just close
                                    // the dialog below.
                                    if (appResponse.getCode() == 200) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A non-empty list selects the top "all" entry and
                                                // loads materials of every type with typeId 0. An
                                                // empty list only empties the type row and loads no
                                                // materials.
                                                if (!appResponse.getData().isEmpty()){
                                                    // 获取数据
                                                    List<MaterialTypeModel> materialTypeList = appResponse.getData();
                                                    // 创建 ArrayList
                                                    ArrayList<MaterialTypeModel> materialTypeArrayList = new ArrayList<>(materialTypeList);
                                                    // 设置数据到 Adapter
                                                    adapter.setMaterialTypeList(materialTypeArrayList);
                                                    adapter.notifyDataSetChanged();
                                                    // 重置选择
                                                    resetAdapterSelection();
                                                    mLineMenuAll.setSelected(true);
                                                    line2.setVisibility(View.GONE);
                                                    typeId = 0;
                                                    loadMaterialList(typeId);
                                                }else {
                                                   ArrayList<MaterialTypeModel> materialTypeArrayList = new ArrayList<>();
                                                   adapter.setMaterialTypeList(materialTypeArrayList);
                                                   adapter.notifyDataSetChanged();
                                               }
                                            }
                                        });
                                    }
                                }
                            } else {
                                Logger.e("JSON格式不正确:" + body);
                            }
                            // Runs for any non-empty body, even when the JSON check fails or the
                            // code is not 200.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissMessageDialog();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Last material opened from the list; onResultHandle uses it to orient the paper after a label
     * paper is chosen.
     */
    private NewAigcFavoritePictureItemDTO mMaterialListItem;

    @Override
    public void onClick(View v) {
    }

    //选择跳转编辑流程
    private void onResultHandle(Intent data) {
        // Results without the editor_paper_info extra are ignored.
        if (data == null || !data.hasExtra("editor_paper_info")) {
            // 无法识别
            return;
        }
        PaperInfo csPaperInfo;
        // API 33 and later use the typed getSerializableExtra; older releases use the untyped call
        // and a cast.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            csPaperInfo = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
        } else {
            csPaperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
        }

        openEditorWithSomeConditions(csPaperInfo, mMaterialListItem);
    }

    /**
     * Orients the paper only when a material is known, then attaches picList so the editor
     * receives the chosen picture.
     */
    private void openEditorWithSomeConditions(PaperInfo newPaperInfo, NewAigcFavoritePictureItemDTO materialListItem) {
        if (materialListItem != null) {
            calculatePaperInfo(newPaperInfo, materialListItem);
        }
        Intent intent = EditorActivity.createEditIntentWithNewLabel(mContext, newPaperInfo);
        intent.putExtra("select_picture_data_list",picList);
        // If an EditorActivity is already in the stack, the intent goes back as this host's result
        // and the host finishes, instead of a second editor being started.
        if (ActivityStack.getInstance().isCurActivityExists(EditorActivity.class)) {
            setResultOkAndFinish(intent);
        } else {
            mContext.startActivity(intent);
        }
    }

    /**
     * 计算纸张信息
     */
    private void calculatePaperInfo(PaperInfo newPaperInfo, NewAigcFavoritePictureItemDTO materialListItem) {
        // 素材的宽高
        int materialWidth = materialListItem.getWidth();
        int materialHeight = materialListItem.getHeight();
        // 醒目标选择纸张的宽高
        int labelPaperWidth = (int) newPaperInfo.getPaperWidth();
        int labelPaperHeight = (int) newPaperInfo.getPaperLength();
        int newPaperInfoOrientation = newPaperInfo.getOutPutDirection();
        // Paper sizes are truncated to int before the comparisons, so a width of 40.6 compares as
        // 40.
        boolean isContinuousPaper = newPaperInfo.getPaperType() == new PaperTypeContinuous().getType();
        // A square material is not wider, so on continuous paper it takes the tall-material
        // rotation.
        boolean isWiderMaterial = materialWidth > materialHeight;
        // On die-cut paper, a material and paper of the same shape take the tall rotation, and
        // mismatched shapes take the wide one. For example, a 300x200 material on 50x30 paper
        // takes the tall branch, and on 30x50 paper the wide one.
        if (!isContinuousPaper) {
            // 非连续纸
            if ((isWiderMaterial && labelPaperWidth > labelPaperHeight)||
                    (materialWidth < materialHeight && labelPaperWidth < labelPaperHeight) ||
                    (materialWidth == materialHeight && labelPaperWidth == labelPaperHeight)) {
                // 素材和纸张都是障宽长高或者横宽竖长
                rotatePaperForTallMaterial(newPaperInfoOrientation, newPaperInfo);
            } else {
                // 素材和纸张一个是横宽竖长一个是竖宽横长
                rotatePaperForWideMaterial(newPaperInfoOrientation, newPaperInfo);
            }
        } else {
            // 连续纸
            if (isWiderMaterial) {
                // 宽版素材
                rotatePaperForWideMaterial(newPaperInfoOrientation, newPaperInfo);
            } else {
                // 长版素材
                rotatePaperForTallMaterial(newPaperInfoOrientation, newPaperInfo);
            }
        }
    }

    /**
     * One-picture list built when a row is tapped and sent to the editor as
     * select_picture_data_list; it stays null until a row has been opened.
     */
    private ArrayList<SelectPictureListItem> picList;
    /**
     * 打开编辑器
     */
    //打开编辑页面
    public void openEditorPage(BaseActivity context, PaperInfo paperInfo, NewAigcFavoritePictureItemDTO materialItem) {
        // PaperEditorLauncher picks the route. When no RFID is read, the user is asked to choose
        // paper; a known paper opens the editor; paperLabelSelect opens label selection, whose
        // result comes back through mSelectLabelLauncher to onResultHandle.
        PaperEditorLauncher.getInstance().openEditorPageWithNewLabel(context, paperInfo, new OnEditorOpenCallBack(context) {

            @Override
            public void onUnReadRFID(PaperInfo paperInfo) {
                mEditOpenManager.notObtainedRFID(paperInfo, MaterialFragment.this.getString(R.string.str_please_select_paper));
            }

            @Override
            public void openEditor(PaperInfo paperInfo) {
                openEditorWithSomeConditions(paperInfo, materialItem);
            }

            @Override
            public void paperLabelSelect(PaperInfo paperInfo) {
                if (paperInfo != null) {
                    // The orientation for materialItem is applied to the paperInfo before it is
                    // handed to the selection screen.
                    calculatePaperInfo(paperInfo, materialItem);
                    Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(MaterialFragment.this.mContext, paperInfo,true);
                    if (mSelectLabelLauncher != null) {
                        // mSelectLabelLauncher stays null until initView has run.
                        mSelectLabelLauncher.launch(intent);
                    }
                }
            }

            @Override
            public void onComplete() {
                MaterialFragment.this.dismissMessageDialog();
            }
        });
    }

    /**
     * doReRotate is called once per 90 degrees, so 270 gives three calls. A value of 0, or any
     * value outside the cases, leaves the paper unchanged.
     */
    private void rotatePaperForWideMaterial(int newPaperInfoOrientation, PaperInfo newPaperInfo) {
        // 针对宽版素材调整纸张方向
        switch (newPaperInfoOrientation) {
            case 0 -> {
            }
            case 90 -> newPaperInfo.doReRotate();
            case 180 -> {
                newPaperInfo.doReRotate();
                newPaperInfo.doReRotate();
            }
            case 270 -> {
                newPaperInfo.doReRotate();
                newPaperInfo.doReRotate();
                newPaperInfo.doReRotate();
            }
        }
    }

    /**
     * 0 gets one doRotate, 180 gets one doReRotate and 270 gets two; 90 and other values have no
     * case and leave the paper as it is.
     */
    private void rotatePaperForTallMaterial(int newPaperInfoOrientation, PaperInfo newPaperInfo) {
        // 针对长版素材调整纸张方向
        switch (newPaperInfoOrientation) {
            case 0 -> {
                newPaperInfo.doRotate();
            }
            case 180 -> newPaperInfo.doReRotate();
            case 270 -> {
                newPaperInfo.doReRotate();
                newPaperInfo.doReRotate();
            }
        }
    }

    private ActivityResultLauncher<Intent> materialLauncher;


    {
        // Registered in an instance initializer so that registration happens at construction,
        // before the fragment is created, as the Activity Result API requires.
        materialLauncher =registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        Intent data = result.getData();
                        // In picture-selection mode, the collection screen's result is passed
                        // through unchanged and the host finishes.
                        if (isEntryFromSelectPicture()){
                            setResultOkAndFinish(data);
                            return;
                        }
                        boolean isCollectionRefresh = data.getBooleanExtra(EXTRA_COLLECTION_REFRESH, false);
                        if (isCollectionRefresh) {
                            refreshListData();
                        } else {
                            // A positive Material_ID unfavorites just that row in place; a missing
                            // or non-positive id falls back to a full reload.
                            int materialId = data.getIntExtra("Material_ID", -1);
                            if (materialId > 0) {
                                templateView.unFavoriteById(materialId);
                            } else {
                                refreshListData();
                            }
                        }
                    }
                });
    }

    /**
     * Id of the selected top-level type, used by the child "all" entry. It is set only in the type
     * selection callback.
     */
    private int materialTypeId;

    @Override
    public void onPermissionsGranted(HomeMenuType menu, int req) {

    }

    @Override
    public void onPermissionsDenied(int req) {

    }

    @Override
    public void openBluetoothPage() {

    }

    /**
     * Package access for CancelCollectionListener, which redraws a row after unfavoriting.
     */
    MaterialView getTemplateView() {
        return templateView;
    }

    private ActivityResultLauncher<Intent> activityResultLauncher;
    private ActivityResultLauncher<Intent> launcher;

    {
        // Detail screen result: the returned favorite flag is applied to the row at the returned
        // position, and missing extras are passed on as -1.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    int position = data.getIntExtra("position", -1);
                    int isFavorite = data.getIntExtra("is_favorite",-1);
                    templateView.updateFavoriteState(position,isFavorite);
                }
            }
        });


    }

    /**
     * The request list holds only this item's id; the sure button's CancelCollectionListener sends
     * it and updates the row at position.
     */
    public void showConfirmCancelCollectionDialog( int position,NewAigcFavoritePictureItemDTO item) {
        List<Integer> list = new ArrayList<>();
        list.add(item.getId());
        Dialog dialog = new CoolDialog.Builder(mContext)
                .setTitle(getString(R.string.str_tip))
                .setMessage(getString(R.string.str_confirm_to_cancel_the_current_collection))
                .setCancel(getString(R.string.str_cancel), mContext.getResources().getColor(R.color.color_282828), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(R.string.str_sure), mContext.getResources().getColor(R.color.app_color), new CancelCollectionListener(this, list, item, position))
                .build();
        // Outside taps don't close the dialog, but the back key does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Used as the type adapter's reset hook to unselect the top "all" entry.
     */
    public void resetSelection() {
        mLineMenuAll.setSelected(false);
    }

    /**
     * -1 leaves no type in the top row highlighted.
     */
    public void resetAdapterSelection() {
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();

    }

    /**
     * -1 leaves no child tab highlighted.
     */
    public  void resetTabAdapterSelection() {
        menuTabAdapter.setSelectedPosition(-1);
        menuTabAdapter.notifyDataSetChanged();
    }

    /**
     * Styles the child "all" entry as unselected: the indicator is hidden and the text uses the
     * secondary color.
     */
    public void resetTabSelection() {
        selectedIndicator.setVisibility(View.GONE);
        textView2.setTextColor(getResources().getColor(R.color.textSecond));
    }


}
