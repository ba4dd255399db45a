/*
 * Lets the user pick pictures from a two-column grid of AI gallery items passed in the launching
 * intent, then hands the choice on to the caller or to an editor. Taps on single items and on the
 * select-all control change each item's flag, mSelectCount and two parallel lists of ids and image
 * strings; updateCountView then redraws the counter. The print button posts an
 * AIGalleryChooseEvent and runs openEditFormAIGallery. That method either returns the pictures as
 * this screen's result or asks PaperEditorLauncher to open an editor and finishes in
 * handleCallback. Event bus subscribers stop the picture hand-off after an
 * AIGalleryAddInEditEvent, and they restart the open flow when a BLE connection completes.
 */
package com.galnotra.android.edit.ui.aiGallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.AIGalleryPictureItem;
import com.talranex.data.SelectPictureListItem;
import com.galnotra.android.edit.ui.utils.Constant.CallbackMethod;
import com.talranex.data.event.AIGalleryAddInEditEvent;
import com.talranex.data.event.AIGalleryChooseEvent;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.picture.SelectPictureActivity;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import printer.DeviceManager;

import app.ocr.PaperEditorLauncher;

import util.StringUtils2;

public class AIGalleryDetailChooseActivity extends BaseActivity {
    public static final String TAG = "AIGalleryDetailChooseActivity";
    private RecyclerView mListRCV;
    private RelativeLayout rlSelectedAll;
    private TextView mCountTv;
    private TextView mPrintTv;
    private ImageView mCountImg;
    /**
     * Number of items whose flag is set. It is kept apart from the list sizes because
     * mAIGalleryPicList drops repeated images in handleItemEvent: two chosen items sharing one
     * image give a count of 2 but one image entry.
     */
    private int mSelectCount = 0;
    /**
     * Ids of the chosen items as strings, in the order they were picked; handleItemEvent never
     * adds an id twice.
     */
    private ArrayList<String> mIdList;
    /**
     * Image strings handed on as the picture data; handleItemEvent keeps one entry per image while
     * any chosen item still uses it.
     */
    private ArrayList<String> mAIGalleryPicList;
    /**
     * Set only when the intent carries gallery_picture_list; it is also the adapter's backing
     * list, so flag changes here show in the grid after a notify call.
     */
    private ArrayList<AIGalleryPictureItem> mItemList;
    private BaseQuickAdapter mListAdapter;

    /**
     * Value of the intent_from extra; the print click compares it with EditorActivity.TAG.
     */
    private String mIntentForm;
    private ActivityResultLauncher<Intent> mSelectLabelLauncher;
    /**
     * Set when the open flow starts and cleared by AIGalleryAddInEditEvent; while true,
     * onResultHandle attaches the pictures and a BLE connect reruns the open flow.
     */
    private boolean isNeedHandleAIGalleryResultData;
    /**
     * True when this screen was opened from EditorActivity, so the choice goes back as an activity
     * result instead of opening a new editor.
     */
    private boolean inStack;
    /**
     * True from the launcher call until one of its callbacks fires; it stops the BLE handler from
     * starting a second editor open meanwhile.
     */
    private boolean isWaitingEditorCallback;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_aigallery_detail_choose;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_please_choose);
    }

    @Override
    public void initView() {
        // Both lists must exist before the listeners, the adapter and updateCountView read them.
        mIdList = new ArrayList<>();
        mAIGalleryPicList = new ArrayList<>();
        mListRCV = findViewById(com.talranex.app.common.R.id.act_ai_detail_choose_rcv);
        mCountImg = findViewById(com.talranex.app.common.R.id.act_ai_detail_choose_count_img);
        rlSelectedAll = findViewById(com.talranex.app.common.R.id.act_ai_detail_choose_all);
        mCountTv = findViewById(com.talranex.app.common.R.id.act_ai_detail_choose_count_tv);
        mPrintTv = findViewById(com.talranex.app.common.R.id.act_ai_detail_choose_print_tv);
        DeviceManager.getInstance(mContext);
        Intent mIntentData = getIntent();
        if (mIntentData != null && mIntentData.hasExtra("gallery_picture_list")) {
            mItemList = mIntentData.getParcelableArrayListExtra("gallery_picture_list");
            if (mIntentData.hasExtra("intent_from")) {
                mIntentForm = mIntentData.getStringExtra("intent_from");
            }
        }
        // bind listeners
        initListener();
        // new adapter and bind adapter to recycler view
        initAdapter();
        // update count view
        updateCountView();

        // registerForActivityResult has to run while the activity is being created, so it is done
        // here rather than when the launcher is needed.
        initLauncher();
    }


    /**
     * No intent_from extra is added, so mIntentForm stays null and inStack is false for screens
     * started this way.
     */
    public static Intent createIntentWithPictureIds(Context context,
                                                    ArrayList<AIGalleryPictureItem> mItemList) {
        Intent intent = new Intent(context, AIGalleryDetailChooseActivity.class);
        intent.putParcelableArrayListExtra("gallery_picture_list",
                mItemList);
        return intent;
    }

    public static void entryWithPictureIds(Context context,
                                           ArrayList<AIGalleryPictureItem> mItemList) {
        context.startActivity(createIntentWithPictureIds(context,
                mItemList));
    }

    /**
     * The direction depends on the count image, which is selected whenever any id is chosen, not
     * only when all are. For example, with 1 of 4 items chosen, a tap clears all four; a second
     * tap selects all four.
     */
    @SuppressLint("NewApi")
    private void handleItemAll() {
        if (mCountImg.isSelected()) {
            /** 从选中变为反选 */
            // update selected status
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mItemList.forEach((item_) -> {
                    item_.setSelect(false);
                });
            } else {
                for (AIGalleryPictureItem item : mItemList) {
                    item.setSelect(false);
                }
            }
            // update id list
            mIdList.clear();
            mAIGalleryPicList.clear();
        } else {
            /** 从反选变为选中 */
            // update selected status
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mItemList.forEach((item_) -> {
                    item_.setSelect(true);
                });
            } else {
                for (AIGalleryPictureItem item : mItemList) {
                    item.setSelect(true);
                }
            }
            // update id list
            for (AIGalleryPictureItem item : mItemList) {
                int id = item.getId();
                String image = item.getImage();
                mIdList.add(String.valueOf(id));
                mAIGalleryPicList.add(image);
            }
        }
        // update count
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The count is recomputed from the flags, giving 0 after clearing and the item count
            // after selecting all.
            mSelectCount = (int) mItemList.stream()
                    .filter(AIGalleryPictureItem::isSelect)
                    .count();
        } else {
            mSelectCount = 0;
            for (AIGalleryPictureItem item : mItemList) {
                if (item.isSelect()) {
                    mSelectCount++;
                }
            }
        }
        // notify list adapter data changed
        mListAdapter.notifyDataSetChanged();
        // update count view
        updateCountView();
    }

    /**
     * 处理项目点击事件。
     *
     * @param position 项目的位置。
     */
    private void handleItemEvent(int position) {
        // 获取当前项目
        AIGalleryPictureItem item = mItemList.get(position);
        // The id is compared as a string because mIdList stores strings.
        int id = item.getId();
        String image = item.getImage();
        String idStr = String.valueOf(id);

        // 判断是否已选中
        if (item.isSelect()) {
            // 已选中，则取消选中
            mSelectCount--;
            if (mIdList.contains(idStr)) {
                mIdList.remove(idStr);
            }
            // The image is kept while another chosen item shares it. For example, with items A and
            // B both showing image X and both chosen, deselecting A keeps X and then deselecting B
            // removes it. The current item is still flagged here, so the helper skips it by
            // identity.
            if (mAIGalleryPicList.contains(image) && !isImageSelectedElsewhere(item, image)) {
                mAIGalleryPicList.remove(image);
            }
        } else {
            // 未选中，则选中
            mSelectCount++;
            if (!mIdList.contains(idStr)) {
                mIdList.add(idStr);
            }
            if (!mAIGalleryPicList.contains(image)) {
                mAIGalleryPicList.add(image);
            }
        }
        // 更新已选中状态
        item.setSelect(!item.isSelect());
        // 通知对应项被改变
        mListAdapter.notifyItemChanged(position);
        // 更新计数
        updateCountView();
    }

    /**
     * Compares items by reference, so only the exact object passed in is skipped; images are
     * matched with StringUtils2.equals.
     */
    private boolean isImageSelectedElsewhere(AIGalleryPictureItem item, String image) {
        for (AIGalleryPictureItem other : mItemList) {
            if (other != item && other.isSelect() && StringUtils2.equals(other.getImage(), image)) {
                return true;
            }
        }
        return false;
    }

    private void initAdapter() {
        mListAdapter = new BaseQuickAdapter<AIGalleryPictureItem, BaseViewHolder>(
                com.talranex.app.common.R.layout.item_ai_gallery_choose_layout, mItemList) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, AIGalleryPictureItem item) {
                ImageView mPicture = holder.getView(com.talranex.app.common.R.id.item_ai_detail_choose_pic);
                ImageView mIsChose = holder.getView(com.talranex.app.common.R.id.item_ai_detail_choose_btn);
                mIsChose.setSelected(item.isSelect());
                ImageLoaderUtils.loadImage(AIGalleryDetailChooseActivity.this.mContext, item.getImage(), mPicture);
            }
        };
        // new a grid layout manager with two columns
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        // bind manager to recycler view
        mListRCV.setLayoutManager(manager);
        // bind adapter to recycler view
        mListRCV.setAdapter(mListAdapter);
        // add item click listener
        mListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Ignores positions beyond the data list, so only real items reach
                // handleItemEvent.
                if (position < mItemList.size()) {
                    handleItemEvent(position);
                }
            }
        });
    }

    private void initListener() {
        mPrintTv.setOnClickListener(view -> {
            // check selected list size first
            if (mIdList.size() <= 0 || mAIGalleryPicList.size() <= 0) {
                toastMsg(com.talranex.resources.R.string.str_select_picture);
                return;
            }
            // The event receives the live lists, not copies made here.
            AIGalleryChooseEvent event = new AIGalleryChooseEvent(mIdList, mAIGalleryPicList);
            EventBus.getDefault().post(event);
            // inStack is decided at click time and then read by openEditFormAIGallery.
            inStack = StringUtils2.equals(mIntentForm, EditorActivity.TAG);
            openEditFormAIGallery();
        });

        rlSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemAll();
            }
        });
    }

    /**
     * 初始化标签选择器启动器和回调处理
     */
    private void initLauncher() {
        // 初始化标签选择器启动器
        mSelectLabelLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // 通过 resultCode 判断是否需要处理后续业务
                    if (result.getResultCode() == RESULT_OK) {
                        onResultHandle(result.getData());
                    }
                });
    }

    /***
     * 处理标签选择页返回的结果
     */
    private void onResultHandle(Intent data) {
        // Without editor_paper_info there is no paper to open, so the result is ignored.
        if (data == null || !data.hasExtra("editor_paper_info")) {
            return;
        }
        PaperInfo resultBean;
        // The typed getSerializableExtra overload exists only from API 33; older versions use the
        // cast form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            resultBean = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
        } else {
            resultBean = (PaperInfo) data.getSerializableExtra("editor_paper_info");
        }

        Intent intent = EditorActivity.createEditIntentWithNewLabel(mContext, resultBean);
        // The pictures are attached only while no AIGalleryAddInEditEvent has cleared the flag.
        if (isNeedHandleAIGalleryResultData) {
            ArrayList<SelectPictureListItem> mPictureList = new ArrayList<>();
            for (String str : mAIGalleryPicList) {
                mPictureList.add(new SelectPictureListItem(str));
            }
            intent.putParcelableArrayListExtra("select_picture_data_list", mPictureList);
        }
        // This screen finishes right after starting the editor, so it leaves the back stack.
        mContext.startActivity(intent);
        this.finish();
    }

    /***
     * 从AIGallery进入编辑页
     */
    private void openEditFormAIGallery() {
        // Set before branching so a later BLE connect can rerun this flow if the editor open is
        // held up for a printer connection.
        isNeedHandleAIGalleryResultData = true;

        // The launching intent is reused as the result intent, so results also carry the extras
        // the caller passed in.
        Intent currentParamsBean = getIntent();
        // When opened from SelectPictureActivity, the pictures go straight back as a result with
        // no dialog and no paper.
        if (SelectPictureActivity.class.getSimpleName().equals(currentParamsBean.getStringExtra("intent_from"))) {
            ArrayList<SelectPictureListItem> mPictureList = new ArrayList<>();
            for (String str : mAIGalleryPicList) {
                mPictureList.add(new SelectPictureListItem(str));
            }
            currentParamsBean.putParcelableArrayListExtra("select_picture_data_list", mPictureList);
            setResult(RESULT_OK, currentParamsBean);
            finish();
            return;
        }

        // The dialog is dismissed after finishing, either in the inStack branch or in
        // handleCallback.
        showMessageDialog();

        ArrayList<SelectPictureListItem> mPictureList = new ArrayList<>();
        for (String str : mAIGalleryPicList) {
            mPictureList.add(new SelectPictureListItem(str));
        }
        currentParamsBean.putParcelableArrayListExtra("select_picture_data_list", mPictureList);
        currentParamsBean.putExtra("isNeedHandleAIGalleryResultData", isNeedHandleAIGalleryResultData);
        currentParamsBean.putExtra("inStack", inStack);

        // Inside an existing editor, the picture list and both flags are returned to it as the
        // result.
        if (inStack) {
            setResult(RESULT_OK, currentParamsBean);
            finish();
            dismissMessageDialog();
        } else {
            // Outside an existing editor, a normal paper is built and the launcher decides how the
            // editor opens. Every callback path but onConnectedChanged ends this screen through
            // handleCallback.
            PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
            // Set before the launcher call, so a BLE event that arrives while the editor is
            // opening does not start a second open.
            isWaitingEditorCallback = true;
            PaperEditorLauncher.getInstance().openEditorPageWithNewLabel(mContext, paperInfo, new OnEditorOpenCallBack(mContext) {
                @Override
                public void onComplete() {
                    handleCallback(currentParamsBean, null, CallbackMethod.ON_COMPLETE);
                }

                @Override
                public void onUnReadRFID(PaperInfo paperInfo) {
                    handleCallback(currentParamsBean, paperInfo, CallbackMethod.ON_UNREAD_RFID);
                }

                @Override
                public void openEditor(PaperInfo paperInfo) {
                    handleCallback(currentParamsBean, paperInfo, CallbackMethod.OPEN_EDITOR);
                }

                @Override
                public void paperLabelSelect(PaperInfo paperInfo) {
                    handleCallback(currentParamsBean, paperInfo, CallbackMethod.PAPER_LABEL_SELECT);
                }

                @Override
                public void onConnectedChanged() {
                    // The user went to connect a printer; the connection event resumes the flow.
                    isWaitingEditorCallback = false;
                }
            });
        }
    }

    /**
     * Finish the activity with the callback method and paper info as result.
     *
     * @param intent    The intent to set the result for the activity.
     * @param paperInfo The paper info to add, may be null.
     * @param method    The callback method that was invoked.
     */
    private void handleCallback(Intent intent, PaperInfo paperInfo, CallbackMethod method) {
        // Clearing the wait flag lets a later BLE connect run the flow again. The callback's enum
        // name and the optional paper are stored, and the result is set before finish so the
        // caller receives it.
        isWaitingEditorCallback = false;
        intent.putExtra("callbackMethod", method.name());
        if (paperInfo != null) {
            intent.putExtra("editor_paper_info", paperInfo);
        }
        setResult(RESULT_OK, intent);
        finish();
        dismissMessageDialog();
    }

    private void updateCountView() {
        // This selected state is what handleItemAll reads to choose between clearing and selecting
        // all.
        mCountImg.setSelected(mIdList.size() > 0); // update select status
        // Shows chosen over total, for example 3/8 with three of eight items flagged.
        mCountTv.setText(mSelectCount + "/" + mItemList.size()); // update count text
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AIGalleryAddInEditEvent event) {
        // Once this event arrives, onResultHandle stops attaching pictures and a BLE connect no
        // longer reopens the editor flow.
        isNeedHandleAIGalleryResultData = false;
    }

    /**
     * Null messages and CONNECTING are ignored, and a final status other than CONNECTED does
     * nothing. On CONNECTED the open flow restarts only if the hand-off is still pending and no
     * launcher callback is outstanding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEStatusConnectedChanged(BleMessage bleMessage) {
        // no message, nothing to do
        if (bleMessage == null) {
            return;
        }
        BleConnectStatus bleConnectStatus = bleMessage.getConnectStatus();
        // still connecting, wait for the final status
        if (bleConnectStatus == BleConnectStatus.CONNECTING) {
            return;
        }
        if (bleConnectStatus == BleConnectStatus.CONNECTED && isNeedHandleAIGalleryResultData
                && !isWaitingEditorCallback) {
            openEditFormAIGallery();
        }
    }

    @Override
    public boolean isNeedEventBus() {
        // Returns true, which opts this screen into the event bus that the @Subscribe methods
        // above depend on.
        return true;
    }


}
