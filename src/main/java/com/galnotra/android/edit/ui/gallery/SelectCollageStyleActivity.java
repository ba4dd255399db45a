/*
 * Shows collage style choices in a four-column grid. A click on a style stores how many pictures
 * may be picked and opens the gallery under request code ALBUM. If a fixed layout gets exactly its
 * area count of paths, onActivityResult builds a CollageStyleAndPathBean and opens
 * CollagePreviewActivity. Otherwise it shows a count dialog, which it reaches through an
 * AndroidAOP join point. The free-style path stores SimpleEditEnterData and goes through
 * PaperEditorLauncher, and sometimes through SelectLabelPaperActivity, before opening
 * EditorActivity. The click listener writes mIsCustomStyle, mMaxSelectNum and mSelectPuzzleLayout,
 * and the gallery result reads them later.
 */
package com.galnotra.android.edit.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.devices.Devices;
import com.talranex.data.edit.EditEntryType;
import com.talranex.data.edit.SimpleEditEnterData;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.data.event.DevicesSelectEvent;
import com.talranex.data.homemenu.HomeMenuType;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.adapter.CollageStyleAdapter;
import com.galnotra.android.edit.ui.bean.collage.CollageStyleAndPathBean;
import com.galnotra.android.edit.ui.bean.collage.CollageStyleBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleLayout;
import com.galnotra.android.edit.ui.gallery.puzzle.slant.SlantPuzzleLayout;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.image.internal.entity.Item;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.GallerySelectCallback;

import themedlayout.ThemedPuzzleLayout;

import richlayout.RichThemePuzzleLayout;

import common.ArgumentReader;
import aop.AopJoinPoint;

import annotations.AopAnnotation;

import app.ocr.PaperEditorLauncher;

import printer.DeviceManager;

/**
 * ClassName: SelectCollageStyleActivity
 * <p>
 * Description: 拼图，选择风格页面
 **/
public class SelectCollageStyleActivity extends BaseActivity {
    private RecyclerView mRcv;
    private CollageStyleAdapter mAdapter;
    /**
     * The device current at initView. onDevicesChange compares it by reference to decide whether
     * to close the page.
     */
    private Devices mDevices;
    /**
     * Registered in onCreate. A RESULT_OK result is passed to onResultHandle, which can open the
     * editor.
     */
    private ActivityResultLauncher<Intent> mSelectLabelLauncher;
    /**
     * Set only in the free-style branch of onActivityResult. openEditaPage does nothing while this
     * is null.
     */
    private SimpleEditEnterData mEditEnterData;

    public static final String INTENT_SELECT_ITEM_LIST = "intent_select_item_list";
    /**
     * Request code for the gallery. onActivityResult handles only results with this code.
     */
    public final static int ALBUM = 31005;
    /**
     * The layout last clicked. It is read only when mIsCustomStyle is false.
     */
    private PuzzleLayout mSelectPuzzleLayout;
    private boolean mIsCustomStyle = false;
    /**
     * Upper bound passed to the gallery. For fixed layouts it is also the exact number of paths
     * required.
     */
    private int mMaxSelectNum = 9;

    /**
     * Pictures already chosen. They are handed to the gallery as the current selection and
     * replaced by its onSelected callback, so they survive repeated gallery openings.
     */
    private ArrayList<Item> mPictureSelectItemList = new ArrayList<>();

    /**
     * Join point built lazily by showPrintErrorDialog. It is volatile so the double-checked null
     * test sees a fully assigned object.
     */
    private volatile AopJoinPoint showPrintErrorDialog$$5470b4ace9b5b6593f95cf381c730329$$AndroidAOPField;

    /**
     * The caller's items become the gallery's initial selection on this page.
     */
    public static void start(Context context, ArrayList<Item> selectedItemList) {
        Intent starter = new Intent(context, SelectCollageStyleActivity.class);
        starter.putParcelableArrayListExtra(INTENT_SELECT_ITEM_LIST, selectedItemList);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_select_collage_style;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_select_layout);
    }

    @Override
    public void initView() {
        mRcv = findViewById(com.talranex.app.common.R.id.act_select_collage_style_rcv);
        mRcv.setLayoutManager(new GridLayoutManager(mContext, 4));
        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        mDevices = deviceManager.getDevices();

        Intent intent = getIntent();
        // getParcelableArrayListExtra may return null. The check below keeps the list non-null,
        // because openAlbum's callback calls clear and addAll on it.
        if (intent != null && intent.hasExtra(INTENT_SELECT_ITEM_LIST)) {
            mPictureSelectItemList = intent.getParcelableArrayListExtra(INTENT_SELECT_ITEM_LIST);
        }
        if (mPictureSelectItemList == null) {
            mPictureSelectItemList = new ArrayList<>();
        }

        // initData needs mRcv, so it must run after the RecyclerView lookup above.
        initData();
    }

    public void initData() {
        // The list holds one entry built from true, then one entry for each count from 2 to 9. The
        // adapter turns clicks into the two listener callbacks below.
        List<CollageStyleBean> list = new ArrayList<>();
        list.add(new CollageStyleBean(true));
        list.add(new CollageStyleBean(2));
        list.add(new CollageStyleBean(3));
        list.add(new CollageStyleBean(4));
        list.add(new CollageStyleBean(5));
        list.add(new CollageStyleBean(6));
        list.add(new CollageStyleBean(7));
        list.add(new CollageStyleBean(8));
        list.add(new CollageStyleBean(9));
        mAdapter = new CollageStyleAdapter(this, list);
        mAdapter.setOnStyleClickListener(new CollageStyleAdapter.OnStyleClickListener() {
            @Override
            public void onFreeStyleClick() {
                // Free style allows up to 9 pictures. mSelectPuzzleLayout keeps any older value,
                // but onActivityResult ignores it while mIsCustomStyle is true.
                mMaxSelectNum = 9;
                mIsCustomStyle = true;
                openAlbum();
            }

            @Override
            public void onPuzzleStyleClick(PuzzleLayout puzzleLayout) {
                // The layout's area count becomes both the cap and the required count. For
                // example, a 4-area layout needs exactly 4 paths later.
                mMaxSelectNum = puzzleLayout.getAreaCount();
                mIsCustomStyle = false;
                mSelectPuzzleLayout = puzzleLayout;
                openAlbum();
            }
        });
        mRcv.setAdapter(mAdapter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Launchers must be registered during creation, before the activity starts, so this cannot
        // wait until paperLabelSelect runs.
        mSelectLabelLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                onResultHandle(result.getData());
            }
        });

    }

    @Override
    public boolean isNeedEventBus() {
        // Enables EventBus delivery, so onDevicesChange receives DevicesSelectEvent.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        if (requestCode == ALBUM) {
            // An empty path list does nothing, so the page stays open for another choice.
            if (ImagePickResults.obtainSelectPathResult(data).size() > 0) {
                List<String> selectPathList = ImagePickResults.obtainSelectPathResult(data);
                // A null mSelectPuzzleLayout also falls through to the free-style branch, even
                // when mIsCustomStyle is false.
                if (!mIsCustomStyle && mSelectPuzzleLayout != null) {
                    // The count must match exactly. With a 4-area layout, 3 paths lead to the
                    // dialog with 4 as its count.
                    if (mMaxSelectNum == selectPathList.size()) {
                        // type stays 0 for SlantPuzzleLayout and becomes 1 for every other layout.
                        int type = 0;
                        if (!(mSelectPuzzleLayout instanceof SlantPuzzleLayout)) {
                            type = 1;

                        }
                        // themId stays 0 unless the layout is one of the two themed classes.
                        // RichThemePuzzleLayout is tested first.
                        int themId = 0;
                        if (mSelectPuzzleLayout instanceof RichThemePuzzleLayout) {
                            RichThemePuzzleLayout puzzleLayout = (RichThemePuzzleLayout) mSelectPuzzleLayout;
                            themId = puzzleLayout.getTheme();
                        } else if (mSelectPuzzleLayout instanceof ThemedPuzzleLayout) {
                            ThemedPuzzleLayout puzzleLayout = (ThemedPuzzleLayout) mSelectPuzzleLayout;
                            themId = puzzleLayout.getTheme();
                        }

                        CollageStyleAndPathBean collageStyleAndPathBean = new CollageStyleAndPathBean(mMaxSelectNum, selectPathList, type, themId);
                        CollagePreviewActivity.start(mContext, collageStyleAndPathBean);
                        // Finishing removes this page, so back from the preview does not return
                        // here.
                        finish();
                    } else {
                        showPrintErrorDialog(mMaxSelectNum);
                    }
                } else {
                    // The list is copied into a new ArrayList, so the edit data does not share the
                    // picker's result list.
                    mEditEnterData = new SimpleEditEnterData(EditEntryType.PUZZLE_CUSTOM, Ribbon.Picture.getValue());
                    mEditEnterData.setPicPathList(new ArrayList<>(selectPathList));
                    gotoEditActivity();
                }

            }
        }
    }

    private void openAlbum() {
        // Passes ALBUM, the current cap, a flag that is true only for fixed layouts, and the
        // current selection. Paths come back in onActivityResult, and the callback keeps
        // mPictureSelectItemList in step with the picked items.
        ImageHelper.getDefault(mContext).openGalleryFormPicture(this, ALBUM, mMaxSelectNum, false, !mIsCustomStyle, HomeMenuType.Picture_Puzzle, true, mPictureSelectItemList, new GallerySelectCallback() {
            @Override
            public void onSelected(@NonNull List<Item> itemList) {
                mPictureSelectItemList.clear();
                mPictureSelectItemList.addAll(itemList);
            }
        });
    }

    /**
     * Dialog body reached through ShowPrintErrorDialogInvoker. maxCount is formatted into the
     * message, the dialog cannot be cancelled, and its cancel text is empty.
     */
    @AopAnnotation(keepName = "showPrintErrorDialog$$5470b4ace9b5b6593f95cf381c730329$$AndroidAOP")
    public final void showPrintErrorDialog$$5470b4ace9b5b6593f95cf381c730329$$AndroidAOP(int maxCount) {
        MessageDialog.Builder builder = new MessageDialog.Builder(mContext).setTitle(getString(com.talranex.resources.R.string.str_tip)).setMessage(getString(com.talranex.resources.R.string.str_unselected_quantity, maxCount)).setConfirm(com.talranex.resources.R.string.str_i_got_it).setCancelable(false).setListener(null);
        builder.setCancel("");
        builder.create().show();
    }

    /**
     * Entry point called by onActivityResult. It builds the join point once and then runs the call
     * through it with maxCount boxed.
     */
    @MainThread
    @AopAnnotation(keepName = "showPrintErrorDialog")
    private void showPrintErrorDialog(int maxCount) {
        try {
            // Lazily build the join point once, then route the call through the AOP proxy
            if (showPrintErrorDialog$$5470b4ace9b5b6593f95cf381c730329$$AndroidAOPField == null) {
                // Double-checked locking on this instance means only one join point is created,
                // even if two calls race.
                synchronized (this) {
                    if (showPrintErrorDialog$$5470b4ace9b5b6593f95cf381c730329$$AndroidAOPField == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_gallery_SelectCollageStyleActivity$Invokefec795e7449001c08a6b16157b2b236a",
                                SelectCollageStyleActivity.class, "showPrintErrorDialog",
                                "showPrintErrorDialog$$5470b4ace9b5b6593f95cf381c730329$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        // The argument class, parameter name and return class describe the body
                        // method's single int parameter and void result.
                        joinPoint.setArgClasses(new Class[]{int.class});
                        joinPoint.setParamNames(new String[]{"maxCount"});
                        joinPoint.setReturnClass(void.class);
                        // This invoker is how the join point reaches the body method above.
                        joinPoint.setInvokeMethod(new ShowPrintErrorDialogInvoker(), false);
                        showPrintErrorDialog$$5470b4ace9b5b6593f95cf381c730329$$AndroidAOPField = joinPoint;
                    }
                }
            }
            // The int is boxed for the Object[] call. The invoker unboxes it with
            // ArgumentReader.intValue.
            showPrintErrorDialog$$5470b4ace9b5b6593f95cf381c730329$$AndroidAOPField.joinPointExecute(new Object[]{ArgumentReader.intObject(maxCount)}, null);
        } catch (Throwable undeclared$) {
            // Any Throwable, including checked ones, is rethrown unchanged rather than wrapped.
            throw rethrow$(undeclared$);
        }
    }

    private void gotoEditActivity() {
        // The normal PaperInfo is the starting paper offered to the launcher.
        PaperInfo paperInfoNomal = new PaperInfo.PaperInfoBuilder().buildNormal();
        final PaperEditorLauncher launcher = PaperEditorLauncher.getInstance();
        launcher.openEditorPageWithNewLabel(this, paperInfoNomal, new OnEditorOpenCallBack(mContext) {
            @Override
            public void openEditor(@NonNull PaperInfo paperInfo) {
                // Direct path: the launcher supplies the paper, and the editor opens without a
                // result round trip.
                openEditaPage(paperInfo);
            }

            @Override
            public void paperLabelSelect(@Nullable PaperInfo paperInfo) {
                // A null paper leaves the page as it is. Otherwise SelectLabelPaperActivity runs,
                // and its result returns through onResultHandle.
                if (paperInfo != null) {
                    Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(SelectCollageStyleActivity.this.mContext, paperInfo, true);
                    if (mSelectLabelLauncher != null) {
                        mSelectLabelLauncher.launch(intent);
                    }
                }
            }

            @Override
            public void onUnReadRFID(@NonNull PaperInfo paperInfo) {
                // A paper that could not be read is reported back to the launcher with a prompt to
                // choose paper.
                launcher.notObtainedRFID(paperInfo, SelectCollageStyleActivity.this.getString(com.talranex.resources.R.string.str_please_select_paper));
            }

            @Override
            public void onConnectedChanged() {

            }

            @Override
            public void onComplete() {
                // Closes any message dialog once the launcher finishes its flow.
                SelectCollageStyleActivity.this.dismissMessageDialog();
            }
        });
    }

    private void onResultHandle(Intent data) {
        if (data != null && data.hasExtra("editor_paper_info")) {
            PaperInfo paperInfo;
            // On API 33 and above the typed getSerializableExtra is used. Older versions use the
            // untyped call and a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                paperInfo = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                paperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
            }
            openEditaPage(paperInfo);
        }
    }

    private void openEditaPage(PaperInfo paperInfo) {
        SimpleEditEnterData enterData;
        // Only the free-style path fills mEditEnterData. The edit data travels under
        // "edit_enter_data", and this page finishes after the editor starts.
        if (mEditEnterData != null) {
            enterData = mEditEnterData;
            Intent intent = EditorActivity.createEditIntentWithNewLabel(mContext, paperInfo);
            intent.putExtra("edit_enter_data", enterData);
            startActivity(intent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChange(DevicesSelectEvent event) {
        if (mDevices != null) {
            DeviceManager deviceManager = DeviceManager.getInstance(mContext);
            // The devices are compared by reference. If no device was recorded at initView, this
            // page never closes on device events.
            if (deviceManager.getDevices() != mDevices) {
                finish();
            }
        }
    }

    /**
     * The generic T lets a checked Throwable be thrown without a throws clause. The
     * RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
