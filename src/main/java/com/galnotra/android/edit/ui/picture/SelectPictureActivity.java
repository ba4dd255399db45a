/*
 * Shows a picture picker for the editor: a category strip above a two-column grid of recently used
 * pictures loaded from PictureHistoryStore. The strip always holds recent, collect, photo, album
 * and material, and gains an AI gallery entry only when the current home menu has the AI library
 * menu. Every route ends in returnEditorWithPictureDataList, which puts the chosen items under
 * "select_picture_data_list" in a RESULT_OK intent and finishes. Camera and album pictures first
 * pass a header check, an optional copy and compression, and are recorded in history. Collect,
 * material and AI gallery results come back through activity result launchers and are recorded and
 * returned directly.
 */
package com.galnotra.android.edit.ui.picture;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.data.NormalIdAndNameDto;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.HexUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.alsarel.luban.CompressionPredicate;
import com.alsarel.luban.Luban;
import com.alsarel.luban.OnCompressListener;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.base_lib.widget.roundview.RoundTextView;
import com.galnotra.android.edit.ui.account.MaterialActivity;
import com.galnotra.android.edit.ui.aiGallery.AIGalleryListActivity;
import com.galnotra.android.edit.ui.aipaint.CollectionMainActivity;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.CheckedTextView;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.image.internal.ui.widget.MediaGridInset;
import com.galnotra.android.image.ui.CameraActivity;
import com.galnotra.android.zhprint.app.BasePermissionActivity;
import com.galnotra.android.zhprint.manager.HomeMenuDataManager;
import com.galnotra.android.zhprint.manager.PictureHistoryStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import log.Logger;

import app.click.NoDoubleClickListener;

import callback.PictureSelectListener;

import callback.CopySuccessListener;

public class SelectPictureActivity extends BasePermissionActivity implements View.OnClickListener {
    /**
     * Request code handed to ImageHelper when opening the album and matched again in
     * onActivityResult.
     */
    public static final int ALBUM = 22010;
    /**
     * Category ids are negative constants; initCategoryData assigns them to the strip entries and
     * handleCategoryClick switches on them.
     */
    private static final int TYPE_NEARBY = -1; // 最近
    private static final int TYPE_COLLECT = -2; // 收藏
    private static final int TYPE_PHOTO = -3; // 拍照
    private static final int TYPE_ALBUM = -4; // 相册
    private static final int TYPE_MATERIAL = -5; // 素材库
    private static final int TYPE_AI_GALLERY = -6; //AI生成图

    private RecyclerView mCategoryRcv;
    private BaseQuickAdapter mCategoryAdapter;
    /**
     * Backing list of the category adapter, filled in initCategoryData before the adapter is
     * built.
     */
    private ArrayList<NormalIdAndNameDto> mCategoryList;

    private RecyclerView mDataRcv;
    private BaseQuickAdapter mListAdapter;
    private RoundTextView mListClearTv;
    /**
     * Backing list of the picture grid, assigned by loadNearbyData from the history store.
     */
    private ArrayList<SelectPictureListItem> mItemList;
    /**
     * Selected grid items in tap order; an item's position plus one is the number shown on its
     * badge.
     */
    private ArrayList<SelectPictureListItem> mSelectList;

    private ActivityResultLauncher<Intent> mCollectLauncher;
    private ActivityResultLauncher<Intent> mMaterialLauncher;
    private ActivityResultLauncher<Intent> mAIGalleryLauncher;

    private CoolDialog coolDialog;

    private PictureHistoryStore mLocalDataManager;
    private boolean mIsReplaceMode = false;// 图片替换模式，点击图片就返回图片数据给编辑页不需要做其他操作

    @Override
    public void onPermissionsGranted(int request) {
        // Only request code 130011 leads to the camera; a denial does nothing.
        if (130011 == request) {
            openCamera();
        }
    }

    @Override
    public void onPermissionsDenied(int request) {
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_select_picture;
    }

    /**
     * The boolean is stored under "select_picture_is_replace" and read back in initView to switch
     * on replace mode.
     */
    public static Intent createIntentWithPaperInfo(Context context, final boolean isReplace) {
        Intent selectPictureIntent = new Intent(context, SelectPictureActivity.class);
        selectPictureIntent.putExtra("select_picture_is_replace", isReplace);
        return selectPictureIntent;
    }

    @Override
    public int initLeftImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_ai_close;
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public int initRightImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_picture_save;
    }

    @Override
    public void onHandleRightEvent() {
        // The right title icon confirms a multi-selection.
        checkAndSelectPictureData();
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_picture);
    }

    @Override
    public void initView() {
        mCategoryRcv = findViewById(R.id.act_select_picture_category_rcv);
        mDataRcv = findViewById(R.id.act_select_picture_list_rcv);
        mListClearTv = findViewById(R.id.act_select_picture_list_clear);

        mLocalDataManager = PictureHistoryStore.getInstance(mContext);
        Intent intent = getIntent();
        // Without the extra, mIsReplaceMode keeps its default of false.
        if (intent != null && intent.hasExtra("select_picture_is_replace")) {
            mIsReplaceMode = intent.getBooleanExtra("select_picture_is_replace", false);
            if (mIsReplaceMode) {
                // Replace mode passes 0 as the right icon resource, because a tap on a picture
                // returns at once there.
                setRightImageIcon(0);
            }
        }

        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // launchers are set up here and not when a category is clicked.
        initLauncher();
        // Both adapters are built inside the menu callback started here, so the grid and strip
        // exist only after that callback has run.
        initCategoryData();
        loadNearbyData();
    }

    /**
     * Binds each category as a CheckedTextView whose checked state follows isSelected; a click
     * passes the entry's id to handleCategoryClick, and positions outside mCategoryList are
     * ignored.
     */
    private void initCategoryAdapter() {
        (mCategoryAdapter = new BaseQuickAdapter<NormalIdAndNameDto, BaseViewHolder>(R.layout.item_select_picture_category,
                mCategoryList) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, NormalIdAndNameDto normalIdAndNameDto) {
                CheckedTextView checkedTextView = holder.getView(R.id.item_picture_category);
                checkedTextView.setChecked(normalIdAndNameDto.isSelected());
                checkedTextView.setText(normalIdAndNameDto.getName());
            }
        }).setAnimationEnable(true);
        mCategoryAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        mCategoryRcv.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                if (i < mCategoryList.size()) {
                    int id = mCategoryList.get(i).getId();
                    handleCategoryClick(id);
                }
            }
        });
    }

    /**
     * Builds the five fixed entries in the order recent, collect, photo, album, material, with
     * recent the only one marked selected, then asks HomeMenuDataManager for the current menus
     * before building the adapters.
     */
    private void initCategoryData() {
        mCategoryList = new ArrayList<>();

        NormalIdAndNameDto recentDto = NormalIdAndNameDto.startBuild().withId(TYPE_NEARBY)
                .withName(ContextUtils.getString(com.talranex.resources.R.string.str_recent)).withSelect(true);
        mCategoryList.add(recentDto);

        NormalIdAndNameDto collectDto = NormalIdAndNameDto.startBuild().withId(TYPE_COLLECT)
                .withName(ContextUtils.getString(com.talranex.resources.R.string.str_collect));
        mCategoryList.add(collectDto);

        NormalIdAndNameDto photoDto = NormalIdAndNameDto.startBuild().withId(TYPE_PHOTO)
                .withName(ContextUtils.getString(com.talranex.resources.R.string.str_photograph));
        mCategoryList.add(photoDto);

        NormalIdAndNameDto albumDto = NormalIdAndNameDto.startBuild().withId(TYPE_ALBUM)
                .withName(ContextUtils.getString(com.talranex.resources.R.string.str_select_from_album));
        mCategoryList.add(albumDto);

        NormalIdAndNameDto materialDto = NormalIdAndNameDto.startBuild().withId(TYPE_MATERIAL)
                .withName(ContextUtils.getString(com.talranex.resources.R.string.str_material_library));
        mCategoryList.add(materialDto);

        HomeMenuDataManager.getInstance(mContext).getCurrentMenuList(new HomeMenuDataManager.ResultCallback<List<HomeMenuBean>>() {
            @Override
            public void onResult(List<HomeMenuBean> result) {
                for (HomeMenuBean homeMenu : result) {
                    // An AI gallery entry is appended after the fixed five for a menu whose id
                    // equals the type of HomeMenuType.AI_Library.
                    if (homeMenu.getMenuId() == HomeMenuType.AI_Library.getType()) {
                        NormalIdAndNameDto aiGalleryDto = NormalIdAndNameDto.startBuild().withId(TYPE_AI_GALLERY)
                                .withName(ContextUtils.getString(com.talranex.resources.R.string.str_ai_gallery));
                        mCategoryList.add(aiGalleryDto);
                    }
                }
                // Adapters are created only here, so the category list is complete before the
                // strip binds it.
                initCategoryAdapter();
                initPictureAdapter();
            }
        });
    }

    /**
     * Creates an empty selection list, binds the grid to mItemList, attaches an empty view with
     * shortcuts and wires taps to either an immediate return or selection toggling.
     */
    private void initPictureAdapter() {
        mSelectList = new ArrayList<>();
        mListAdapter = new BaseQuickAdapter<SelectPictureListItem, BaseViewHolder>(R.layout.item_select_picture_list, mItemList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, SelectPictureListItem selectPictureListItem) {
                ImageView imageView = baseViewHolder.getView(R.id.item_picture_img);
                //加载列表中的图片
                ImageLoaderUtils.loadImage(mContext, selectPictureListItem.getPicturePath(), imageView);

                RoundTextView indexTv = baseViewHolder.getView(R.id.item_picture_index_tv);
                // A selected item shows a filled badge with its 1-based order, so the second
                // picture tapped shows "2"; an unselected one shows a stroked, empty badge.
                if (selectPictureListItem.isSelect()) {
                    indexTv.setStrokeWidth(0);
                    indexTv.setBackgroundColor(getResources().getColor(com.talranex.resources.R.color.app_color));
                    indexTv.setText("" + selectPictureListItem.getSelectIndex());
                } else {
                    indexTv.setStrokeWidth(1);
                    indexTv.setBackgroundColor(getResources().getColor(com.talranex.resources.R.color.transparent));
                    indexTv.setText("");
                }

                // The VIP marker is visible only for items whose isVip is true.
                baseViewHolder.setVisible(R.id.item_picture_vip_img, selectPictureListItem.isVip());
            }
        };
        // Shown when the grid has no items; its three shortcuts go to onClick, which routes them
        // like the matching categories.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_picture_category_empty, null);
        mListAdapter.setEmptyView(emptyView);

        emptyView.findViewById(R.id.empty_picture_photo_tv).setOnClickListener(this);
        emptyView.findViewById(R.id.empty_picture_album_tv).setOnClickListener(this);
        emptyView.findViewById(R.id.empty_picture_material_tv).setOnClickListener(this);

        //图片展示列表RecyclerView
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        // Gap strategy 2 is StaggeredGridLayoutManager's move-items-between-spans mode.
        layoutManager.setGapStrategy(2);
        mDataRcv.setLayoutManager(layoutManager);
        // With no item animator, the notifyItemChanged calls made on each selection rebind rows
        // without change animations.
        mDataRcv.setItemAnimator(null);
        mDataRcv.setHasFixedSize(false);

        mDataRcv.setAdapter(mListAdapter);
        // Two spans with 18dp spacing, edges included.
        mDataRcv.addItemDecoration(new MediaGridInset(2, DensityUtils.dip2px(mContext, 18), true));
        mListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                if (i < mItemList.size()) {
                    SelectPictureListItem item = mItemList.get(i);
                    // In replace mode the tapped item is wrapped in a one-element list and
                    // returned without being recorded in history again.
                    if (mIsReplaceMode) {
                        ArrayList<SelectPictureListItem> pictureItemList = new ArrayList<>();
                        pictureItemList.add(item);
                        returnEditorWithPictureDataList(pictureItemList);
                    } else {
                        onSelectPicture(item, i);
                    }
                }
            }
        });

        // The clear button shows only when the history list loaded at start has items.
        if (mItemList.size() > 0) {
            mListClearTv.setVisibility(View.VISIBLE);
        } else {
            mListClearTv.setVisibility(View.GONE);
        }
        mListClearTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showClearDataListDialog();
            }
        });
    }

    /**
     * Each launcher acts only on RESULT_OK and hands the returned intent to its handler, which
     * reads "select_picture_data_list".
     */
    private void initLauncher() {
        mCollectLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                onCollectResultHandle(result.getData());
            }
        });

        mMaterialLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                onMaterialResultHandle(result.getData());
            }
        });

        mAIGalleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                onAIGalleryResultHandle(result.getData());
            }
        });
    }

    private void loadNearbyData() {
        // Replaces the list reference rather than filling it, so it must be assigned before
        // initPictureAdapter hands mItemList to the adapter.
        mItemList = mLocalDataManager.loadLocalPictureList();
    }

    private void checkCameraPermission() {
        checkAndRequestCameraPermission();
    }

    private void openCamera() {
        Intent intent = new Intent(mContext, CameraActivity.class);
        // Request code 24 is matched in onActivityResult, which reads the photo path from
        // "extra_result_capture_image_path".
        startActivityForResult(intent, 24);
    }

    public void openImage() {
        // The album result arrives in onActivityResult under the ALBUM code.
        ImageHelper.getDefault(mContext).editorOpenImage(mContext, ALBUM);
    }

    private void checkAndSelectPictureData() {
        // An empty selection shows a toast and keeps the screen open.
        if (mSelectList.size() > 0) {
            returnEditorWithPictureDataList(mSelectList);
        } else {
            toastMsg(com.talranex.resources.R.string.str_select_picture);
        }
    }

    /**
     * Toggles the tapped item's selection, keeps at most nine selected, and renumbers every
     * selected item's badge in tap order.
     */
    private void onSelectPicture(SelectPictureListItem item, int index) {
        // The limit only blocks adding; with nine selected, a selected item can still be tapped
        // off.
        if (mSelectList.size() >= 9 && !item.isSelect()) {
            toastMsg(com.talranex.resources.R.string.str_up_to_9);
            return;
        }

        // A deselected item gets index -1 and its row is rebound here, since the loop below
        // touches only items still in mSelectList.
        if (item.isSelect()) {
            item.setSelect(false);
            if (mSelectList.contains(item)) {
                mSelectList.remove(item);
                item.setSelectIndex(-1);
                mListAdapter.notifyItemChanged(index);
            }
        } else {
            item.setSelect(true);
            if (!mSelectList.contains(item)) {
                mSelectList.add(item);
            }
        }
        // Renumbers from 1 in list order: with [A, B, C] selected, deselecting B leaves A as 1 and
        // C as 2, and indexOf finds each item's grid row to rebind.
        for (int i = 0; i < mSelectList.size(); i++) {
            SelectPictureListItem listItem = mSelectList.get(i);
            listItem.setSelectIndex(i + 1);
            int currentIndex = mItemList.indexOf(listItem);
            mListAdapter.notifyItemChanged(currentIndex);
        }
    }

    /**
     * Recent does nothing because the grid already shows it; the other categories open a screen or
     * request permission. No entry's selected flag is changed here, so the final
     * notifyDataSetChanged rebinds the same checked state.
     */
    private void handleCategoryClick(int categoryId) {
        switch (categoryId) {
            case TYPE_NEARBY:
                break;
            case TYPE_COLLECT:
                gotoCollectionPage();
                break;
            case TYPE_PHOTO:
                checkCameraPermission();
                break;
            case TYPE_ALBUM:
                openImage();
                break;
            case TYPE_MATERIAL:
                gotoMaterialPage();
                break;
            case TYPE_AI_GALLERY:
                Intent intent = new Intent(mContext, AIGalleryListActivity.class);
                intent.putExtra("intent_from", SelectPictureActivity.class.getSimpleName());
                mAIGalleryLauncher.launch(intent);
                break;
        }
        mCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the join point built on the first gotoCollectionPage call and reused afterwards;
     * volatile so a join point set by one thread is seen by others.
     */
    private volatile aop.AopJoinPoint gotoCollectionPage$$838137ee2b4c88438b0b603ca2097a7e$$AndroidAOPField;

    @LoginCheck
    @annotations.AopAnnotation(keepName = "gotoCollectionPage")
    public void gotoCollectionPage() {
        if (gotoCollectionPage$$838137ee2b4c88438b0b603ca2097a7e$$AndroidAOPField == null) {
            synchronized (this) {
                if (gotoCollectionPage$$838137ee2b4c88438b0b603ca2097a7e$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.picture.GotoCollectionPageInvoker", SelectPictureActivity.class, "gotoCollectionPage", "gotoCollectionPage$$838137ee2b4c88438b0b603ca2097a7e$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.picture.GotoCollectionPageInvoker(), false);
                    gotoCollectionPage$$838137ee2b4c88438b0b603ca2097a7e$$AndroidAOPField = joinPoint;
                }
            }
        }
        gotoCollectionPage$$838137ee2b4c88438b0b603ca2097a7e$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "gotoCollectionPage$$838137ee2b4c88438b0b603ca2097a7e$$AndroidAOP")
    public void gotoCollectionPage$$838137ee2b4c88438b0b603ca2097a7e$$AndroidAOP() {
        Intent intent = new Intent(mContext, CollectionMainActivity.class);
        intent.putExtra("intent_from", SelectPictureActivity.class.getSimpleName());
        mCollectLauncher.launch(intent);
    }

    private void gotoMaterialPage() {
        Intent intent = new Intent(mContext, MaterialActivity.class);
        intent.putExtra("intent_from", SelectPictureActivity.class.getSimpleName());
        mMaterialLauncher.launch(intent);
    }

    /**
     * A missing extra or a null list is ignored, leaving the picker open.
     */
    private void onCollectResultHandle(Intent data) {
        if (data != null && data.hasExtra("select_picture_data_list")) {
            ArrayList<SelectPictureListItem> itemArrayList = data.getParcelableArrayListExtra("select_picture_data_list");
            if (itemArrayList != null) {
                cacheAndReturnEditorWithPictureDataList(itemArrayList);
            }
        }
    }

    private void onMaterialResultHandle(Intent data) {
        if (data != null && data.hasExtra("select_picture_data_list")) {
            ArrayList<SelectPictureListItem> itemArrayList =
                    data.getParcelableArrayListExtra("select_picture_data_list");
            // A null list here is stopped by the null check in
            // cacheAndReturnEditorWithPictureDataList.
            cacheAndReturnEditorWithPictureDataList(itemArrayList);
        }
    }

    private void onAIGalleryResultHandle(Intent data) {
        if (data != null && data.hasExtra("select_picture_data_list")) {
            ArrayList<SelectPictureListItem> itemArrayList =
                    data.getParcelableArrayListExtra("select_picture_data_list");
            cacheAndReturnEditorWithPictureDataList(itemArrayList);
        }
    }

    /**
     * Records the items with insertItemIntoLocal before returning them; a null list returns early,
     * so nothing is stored and the screen stays open.
     */
    private void cacheAndReturnEditorWithPictureDataList(ArrayList<SelectPictureListItem> pictureDataList) {
        if (pictureDataList == null) {
            return;
        }
        mLocalDataManager.insertItemIntoLocal(pictureDataList);
        returnEditorWithPictureDataList(pictureDataList);
    }

    /**
     * For each material item, calls increase on AigcRequestHelper with its material id, then sets
     * RESULT_OK with the list under "select_picture_data_list" and finishes; a null list returns
     * early and the screen stays open.
     */
    private void returnEditorWithPictureDataList(ArrayList<SelectPictureListItem> pictureDataList) {
        if (pictureDataList == null) {
            return;
        }

        if (pictureDataList != null) {
            for (SelectPictureListItem item : pictureDataList) {
                if (item.isMaterial()) {
                    AigcRequestHelper.getInstance().increase(item.getMaterialId());
                }
            }
        }

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("select_picture_data_list", pictureDataList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode:" + requestCode + "resultCode:" + resultCode);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == ALBUM) {
            if (data == null)
                return;
            // Album paths and their URIs go through the header check first, and its callback sends
            // the usable paths on to compression; an empty pick does nothing.
            if (ImagePickResults.obtainSelectPathResult(data).size() > 0) {
                picturePrefixCompressHandler(ImagePickResults.obtainSelectPathResult(data), ImagePickResults.obtainSelectUriResult(data),
                        new CopySuccessListener() {
                            @Override
                            public void onCopySuccess(List<String> sourcePath) {
                                pictureCompressHandler(sourcePath);
                            }
                        });
            }
        }
        if (requestCode == 24) {
            // The camera result is one path, compressed as a one-element list.
            String resultImagePath = data.getStringExtra("extra_result_capture_image_path");
            Logger.d("拍照原图路径：" + resultImagePath);
            List<String> source = new ArrayList<>();
            source.add(resultImagePath);
            pictureCompressHandler(source);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.empty_picture_photo_tv) {
            checkCameraPermission();
        } else if (v.getId() == R.id.empty_picture_album_tv) {
            openImage();
        } else if (v.getId() == R.id.empty_picture_material_tv) {
            gotoMaterialPage();
        }
    }

    /**
     * Turns compressed paths into items, skipping the empty strings that compressImage adds for
     * failures, then records and returns them; for inputs a, b, c with b failing, the list ["a'",
     * "", "c'"] yields two items.
     */
    private void pictureCompressHandler(@NonNull List<String> images) {
        compressImage(images, new PictureSelectListener() {
            @Override
            public void onPictureSelect(ArrayList<String> compressList) {
                ArrayList<SelectPictureListItem> itemArrayList = new ArrayList<>();
                for (String compressPath : compressList) {
                    if (TextUtils.isEmpty(compressPath)) {
                        continue;
                    }
                    SelectPictureListItem item = new SelectPictureListItem(compressPath);
                    itemArrayList.add(item);
                }
                cacheAndReturnEditorWithPictureDataList(itemArrayList);
            }
        });
    }

    /**
     * On confirm, empties the selection and the grid, hides the clear button and clears the
     * history store; cancel only dismisses.
     */
    private void showClearDataListDialog() {
        (coolDialog = new CoolDialog.Builder(mContext).setTitle(getString(com.talranex.resources.R.string.str_clear))
                .setMessage(getString(com.talranex.resources.R.string.str_ai_dialog_clear_generate_record_message))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The selection is cleared as well, so the confirm icon cannot return
                        // items no longer shown.
                        mSelectList.clear();
                        mListAdapter.setList(new ArrayList<>());
                        mListClearTv.setVisibility(View.GONE);

                        mLocalDataManager.clearLocalCache();
                    }
                }).build()).show();
        showDialogSafe(coolDialog);
    }

    /**
     * Logs each source's existence and size, compresses the files into the temp directory from
     * UriFileHelper, and calls the listener once the number of collected results equals the number
     * of sources.
     */
    private void compressImage(
            List<String> sourceFileList,
            PictureSelectListener listener) {
        Logger.d("compressImage:" + Arrays.toString(sourceFileList.toArray()));
        for (int i = 0; i < sourceFileList.size(); i++) {
            String item = sourceFileList.get(i);
            item = item.toString();
            Logger.d("compressImage:" + item + "文件是否存在:" + new File(item).exists()
                    + "文件大小:" + FileUtils.byteCountToDisplaySize(new File(item).length()));
        }

        ArrayList<String> compressPathList = new ArrayList<>();
        // Alpha is kept and WebP output is off; the filter predicate is false for empty paths and
        // paths ending in ".gif" in any case.
        Luban.with(this)
                .load(sourceFileList)
                .setGear(3)
                .setFocusAlpha(true)
                .setMaxSize(1024)
                .setTargetDir(UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirImageCompressTemp))
                .isEnableWebP(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // The message dialog opened here is dismissed in whichever callback brings
                        // the count up to the source count.
                        showMessageDialog();
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.d("压缩图片路径:%s  压缩后文件大小:%s", file.getAbsolutePath(),
                                FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(file)));
                        // Each existing file adds one path; with two sources, the first success
                        // makes the size 1 and nothing fires, the second makes it 2 and the
                        // listener gets both. A result that is not an existing file is only logged
                        // and adds nothing.
                        if(PathUtils.checkFileExist(file.getAbsolutePath()) && file.isFile()){
                            compressPathList.add(file.getAbsolutePath());
                            if (compressPathList.size() == sourceFileList.size()) {
                                if (listener != null) {
                                    listener.onPictureSelect(compressPathList);
                                }
                                dismissMessageDialog();
                            }
                        }else{
                            Logger.w("文件存在:" + PathUtils.checkFileExist(file.getAbsolutePath())
                                           +"是否文件:"+file.isFile());
                        }
                        
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.e(e.getLocalizedMessage());
                        // A failure adds an empty placeholder so the count can still reach the
                        // source count; pictureCompressHandler skips it.
                        compressPathList.add("");
                        if (compressPathList.size() == sourceFileList.size()) {
                            if (listener != null) {
                                listener.onPictureSelect(compressPathList);
                            }
                            dismissMessageDialog();
                        }
                    }
                }).launch();
    }

    /**
     * Holds the join point built on the first picturePrefixCompressHandler call and reused
     * afterwards.
     */
    private volatile aop.AopJoinPoint picturePrefixCompressHandler$$7490f37b877b50986583e550c48edfd8$$AndroidAOPField;

    public @IOThread
    @annotations.AopAnnotation(keepName = "picturePrefixCompressHandler")
    void picturePrefixCompressHandler(List<String> originPaths, List<Uri> uris, CopySuccessListener listener) {
        if (picturePrefixCompressHandler$$7490f37b877b50986583e550c48edfd8$$AndroidAOPField == null) {
            synchronized (this) {
                if (picturePrefixCompressHandler$$7490f37b877b50986583e550c48edfd8$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.picture.PicturePrefixCompressInvoker", SelectPictureActivity.class, "picturePrefixCompressHandler", "picturePrefixCompressHandler$$7490f37b877b50986583e550c48edfd8$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class, List.class, CopySuccessListener.class});
                    joinPoint.setParamNames(new String[]{"originPaths", "uris", "listener"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.picture.PicturePrefixCompressInvoker(), false);
                    picturePrefixCompressHandler$$7490f37b877b50986583e550c48edfd8$$AndroidAOPField = joinPoint;
                }
            }
        }
        picturePrefixCompressHandler$$7490f37b877b50986583e550c48edfd8$$AndroidAOPField.joinPointExecute(new Object[]{originPaths, uris, listener}, null);
    }

    /**
     * Walks the paths by index, so uris must be at least as long as originPaths with matching
     * order; the listener gets one path per input, in the same order.
     */
    @annotations.AopAnnotation(keepName = "picturePrefixCompressHandler$$7490f37b877b50986583e550c48edfd8$$AndroidAOP")
    void picturePrefixCompressHandler$$7490f37b877b50986583e550c48edfd8$$AndroidAOP(List<String> originPaths, List<Uri> uris, CopySuccessListener listener) {
        List<String> compatiblePaths = new ArrayList<>();
        for (int i = 0; i < originPaths.size(); i++) {
            String info = i + "\n" + " 原图路径：" + originPaths.get(i) + "\t\t" + "uris:" + uris.get(i);
            Logger.d(info);
            // A null 10-byte header means the original file could not be read, so a copy reached
            // through the URI is used instead of that path.
            byte[] header = PathUtils.get10ByteHeader(new File(originPaths.get(i)));
            if (header == null) { // header unreadable: use a copy in the compress cache dir instead
                Logger.w("可能遇到微信分身图片 将图片拷贝到缓存路径下:" + info);
                String targetPath = copyImage(originPaths.get(i), uris.get(i));
                compatiblePaths.add(targetPath);
            } else {
                Logger.d(Arrays.toString(header) + HexUtils.str2HexStr(header));
                compatiblePaths.add(originPaths.get(i));
            }
        }
        listener.onCopySuccess(compatiblePaths);
    }

    /**
     * Resolves the URI to an absolute path and copies that file into the compress temp directory
     * under the same file name; an IOException is only logged, and the target path is returned in
     * either case.
     */
    private String copyImage(String sourcePath, Uri uri) {
        String path = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirImageCompressTemp);
        String originPath = UriFileHelper.getFileAbsolutePath(mContext, uri);
        File sourceFile = new File(originPath);
        File targetFile = new File(path + File.separator + FilenameUtils.getName(originPath));
        Logger.d("sourcePath:" + sourcePath + "path:" + path + "target:" + targetFile);
        try {
            FileUtils.copyFile(sourceFile, targetFile);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
        return targetFile.getAbsolutePath();
    }

}
