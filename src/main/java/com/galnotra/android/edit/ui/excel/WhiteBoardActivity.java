/*
 * Hosts a drawing board where the user sketches with a pen or eraser, picks colors and stroke
 * widths, and can undo and redo strokes. All tool state (pen and eraser modes, color, sizes, saved
 * and deleted steps) lives in the shared OperationUtils instance: the activity writes fields there
 * and then asks DrawPenView to reread them. ToolsOperation sends one operation code to two small
 * state machines, one for the pen and one for the eraser. Confirming renders the board to a bitmap
 * and checks it for content off the main thread. It then saves a PNG on the main thread and either
 * returns its path to the caller or opens the label editor with that image.
 */
package com.galnotra.android.edit.ui.excel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.data.BitmapSplitResult;
import com.talranex.data.SelectPictureListItem;
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.print.util.BitmapSplitTask;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.utils.EditCacheHelper;
import com.galnotra.android.edit.ui.utils.ImageSplitUtils;
import com.galnotra.android.edit.ui.view.TextSelectColorLayout;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.edit.ui.widget.whiteboard.utils.OperationUtils;
import com.galnotra.android.edit.ui.widget.whiteboard.utils.StoreUtil;
import com.galnotra.android.edit.ui.widget.whiteboard.utils.WhiteBoardVariable;
import com.galnotra.android.edit.ui.widget.whiteboard.widget.DrawPenView;
import com.galnotra.android.edit.ui.widget.whiteboard.widget.PainSizeLayout;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.TextColorListener;
import app.ocr.PaperEditorLauncher;
import log.Logger;
import printer.ActivityStack;
import printer.ThreadPoolManager;
import toast.ToastUtil;
import util.StringUtils2;

/**
 * Listens for clicks on the undo and redo buttons; the mode buttons, size picker and color picker
 * use their own listeners set in initNewView.
 */
public class WhiteBoardActivity extends BaseActivity implements View.OnClickListener {
    private DrawPenView mDbView;
    private RelativeLayout rl_content;
    private RadioButton mModeEraserBtn;
    private RadioButton mModePainBtn;
    private RadioButton mIvWhiteBoardUndo;
    private RadioButton mIvWhiteBoardRedo;
    private FrameLayout mFlView;
    private TextSelectColorLayout mTextColorLayout;
    private PainSizeLayout mPainSizeLayout;
    /**
     * Starts at -1; the pen-mode listener treats -1 as unset and substitutes black before applying
     * it.
     */
    private int currentColor = -1;
    /**
     * Holds the saved PNG as a one-item picture list, attached to the editor and label-selection
     * intents under "select_picture_data_list".
     */
    private ArrayList<SelectPictureListItem> printPathList;
    /**
     * Overwritten in initView by the intent extra, which may be null; then neither confirm branch
     * matches, so the PNG is still written but no result or navigation follows.
     */
    private String source = SOURCE_EDITOR;
    public static final String INTENT_KEY_SOURCE = "intent_source";
    public static final String SOURCE_HOME = "from_home";
    public static final String SOURCE_EDITOR = "from_editor";
    /**
     * Supplies the disk-IO thread for the content check and the main-thread executor for saving
     * and navigation.
     */
    private AppExecutors appExecutors = new AppExecutors();

    /**
     * Overlay set in initNewView to consume every touch, so the board underneath gets none while
     * it is shown.
     */
    public ConstraintLayout mConstraintGuidePage;
    /**
     * Created in initView; its OK results go to onResultHandle, which opens the editor with the
     * returned paper.
     */
    private ActivityResultLauncher<Intent> mSelectLabelLauncher;


    /**
     * Sends the same code to both machines, so one code can change both tools. Example: with pen
     * state 1 and eraser state 11, code 2 sets draw type 1, resets the paint, moves the pen to 2
     * and the eraser back to 10. Code 1, used by initData, matches no case in either machine and
     * changes nothing.
     */
    private void ToolsOperation(int type) {

        setPenOperation(type);
        setEraserOperation(type);

    }


    /**
     * The tool state is held in the shared OperationUtils instance rather than in this activity.
     * It is put back to pen mode and black before finishing, so the next board does not start in
     * eraser mode or with another color.
     */
    private void finishWithReset() {
        ToolsOperation(2);
        setColor(WhiteBoardVariable.Color.BLACK);
        finish();
    }

    /**
     * showPoints is queued on the view, so it runs after the current setup has finished rather
     * than in the middle of initView.
     */
    private void initData() {
        ToolsOperation(1);
        mDbView.post(new Runnable() {
            @Override
            public void run() {
                showPoints();
            }
        });

    }

    /**
     * Sets the picker to black as an eight-digit ARGB hex string. Code 11 then 2 forces a full
     * switch: from pen 2 and eraser 10, code 11 gives pen 1, draw type 3 and eraser 11. Code 2
     * then gives draw type 1, a reset paint, pen 2 and eraser 10, so the board ends in pen mode.
     */
    private void initEvent() {
        mTextColorLayout.setCurrentColor(String.format("#%08X", WhiteBoardVariable.Color.BLACK));
        ToolsOperation(11);
        ToolsOperation(2);
        mIvWhiteBoardUndo.setOnClickListener(this);
        mIvWhiteBoardRedo.setOnClickListener(this);

    }

    private void initNewView() {
        // Returning true marks each touch as consumed.
        mConstraintGuidePage.setOnTouchListener((v, event) -> true);

        mModePainBtn.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked button acts; the unchecked partner's callback is ignored.
                if (isChecked) {
                    ToolsOperation(2);
                    if (currentColor == -1) {
                        currentColor = WhiteBoardVariable.Color.BLACK;
                    }
                    setColor(currentColor);
                }
            }
        });

        mModeEraserBtn.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The eraser paints white; currentColor is left alone, so switching back to
                    // the pen restores the last picked color.
                    ToolsOperation(11);
                    setColor(WhiteBoardVariable.Color.WHITE);
                }
            }
        });

        mPainSizeLayout.setCallBack(new PainSizeLayout.OnPainSizeSelectCallBack() {
            @Override
            public void onSelected(int strokeWidth) {
                // One width serves both tools, so pen and eraser sizes always move together from
                // this picker.
                setPenSize(strokeWidth);
                setEraserSize(strokeWidth);
            }
        });


        mTextColorLayout.setCallBack(new TextColorListener() {
            @Override
            public void onTextColorChange(String selectColor) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                currentColor = Color.parseColor(selectColor);
                setColor(currentColor);
            }
        });
    }

    private void onResultHandle(Intent data) {
        // A missing intent or a result without the paper extra is ignored.
        if (data == null || !data.hasExtra("editor_paper_info")) {
            return;
        }

        PaperInfo paperInfo;
        // From API 33 the typed getSerializableExtra overload is used; older versions cast the
        // untyped result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            paperInfo = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
        } else {
            paperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
        }
        openEditorWithSomeConditions(paperInfo);

    }

    /**
     * Builds a new-label editor intent for the paper and attaches the picture list so the editor
     * receives the saved PNG.
     */
    private void openEditorWithSomeConditions(PaperInfo paperInfo) {
        Intent intent = EditorActivity.createEditIntentWithNewLabel(mContext, paperInfo);
        intent.putExtra("select_picture_data_list", printPathList);

        // When an editor is already on the stack, the intent becomes this screen's result instead
        // of starting a second editor, and this screen then finishes.
        if (ActivityStack.getInstance().isCurActivityExists(EditorActivity.class)) {
            setResult(RESULT_OK, intent);
            finishWithReset();
        } else {
            mContext.startActivity(intent);
        }
    }

    /**
     * Splits the bitmap with BitmapRotateUtil (argument 3) and runs one BitmapSplitTask per piece
     * on the shared fixed pool. It waits for each future in submission order. A piece whose task
     * fails or is interrupted is logged and dropped, so the result can hold fewer entries than
     * pieces.
     */
    private List<BitmapSplitResult> processBitmap(Bitmap bitmap) {

        List<Bitmap> bitmapList = BitmapRotateUtil.bitmapSplit(bitmap, 3);

        ExecutorService executorService = ThreadPoolManager.getInstance().getFixedThreadPool();
        List<Future<BitmapSplitResult>> futureList = new CopyOnWriteArrayList<>();
        for (int i = 0; i < bitmapList.size(); i++) {
            Future<BitmapSplitResult> future = executorService.submit(new BitmapSplitTask(mContext, i, bitmapList.get(i)));
            futureList.add(future);
        }

        // Sized for the best case where every piece succeeds.
        List<BitmapSplitResult> resultList = new ArrayList<>(bitmapList.size());
        for (Future<BitmapSplitResult> result : futureList) {
            try {
                resultList.add(result.get());
            } catch (ExecutionException e) {
                Logger.e(e.getMessage());
            } catch (InterruptedException e) {
                Logger.e(e.getMessage());
            }
        }


        // Ordering comes from BitmapSplitResult's own comparison, not from completion order.
        Collections.sort(resultList);

        return resultList;
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_white_board;
    }

    @Override
    public String initRightText() {
        return getString(com.talranex.resources.R.string.str_sure);
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_title_graffiti);
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void initView() {
        // Replaces the default with whatever the caller passed, including null.
        source = getIntent().getStringExtra(INTENT_KEY_SOURCE);

        mFlView = findViewById(com.talranex.app.common.R.id.fl_view);
        mDbView = findViewById(com.talranex.app.common.R.id.db_view);
        rl_content = findViewById(com.talranex.app.common.R.id.rl_content);
        mIvWhiteBoardUndo = findViewById(com.talranex.app.common.R.id.iv_white_board_undo);
        mIvWhiteBoardRedo = findViewById(com.talranex.app.common.R.id.iv_white_board_redo);
        mModePainBtn = findViewById(com.talranex.app.common.R.id.rb_edit);
        mModeEraserBtn = findViewById(com.talranex.app.common.R.id.rb_eraser);

        // Runs before initNewView attaches the checked listener, so the button becomes checked
        // without calling ToolsOperation or setColor. The size and color pickers are not looked up
        // yet at this point.
        mModePainBtn.performClick();
        mPainSizeLayout = findViewById(com.talranex.app.common.R.id.act_wb_pain_size_layout);
        mTextColorLayout = findViewById(com.talranex.app.common.R.id.ts_text_color_layout);
        mConstraintGuidePage = findViewById(com.talranex.app.common.R.id.constraint_guide_page);

        // Activity result launchers must be registered before the activity is started, which is
        // why this happens during view setup. Any result other than RESULT_OK is discarded.
        mSelectLabelLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                onResultHandle(result.getData());
            }
        });

        // Listeners are attached first so that the tool state set by initEvent and the step
        // display from initData reach a fully wired screen.
        initNewView();
        initEvent();
        initData();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.talranex.app.common.R.id.iv_white_board_undo) {
            // Code 13 drops pen state 3 to 2 and eraser state 12 to 11 before the step lists are
            // touched. The undo or redo itself runs only while OperationUtils reports DISABLE as
            // true.
            ToolsOperation(13);
            if (OperationUtils.getInstance().DISABLE) {
                undo();
            }
        } else if (id == com.talranex.app.common.R.id.iv_white_board_redo) {
            ToolsOperation(13);
            if (OperationUtils.getInstance().DISABLE) {
                redo();
            }
        }
    }


    private void redo() {
        // Moves the newest deleted step back onto the saved list. Example: saved [a] and deleted
        // [b, c] become saved [a, c] and deleted [b].
        int size = OperationUtils.getInstance().getDeletePoints().size();
        if (size != 0) {
            OperationUtils.getInstance().getSavePoints().add(OperationUtils.getInstance().getDeletePoints().get(size - 1));
            OperationUtils.getInstance().getDeletePoints().remove(size - 1);
            size = OperationUtils.getInstance().getSavePoints().size();
            // Only steps of type 1 make the view redraw a stroke; other step types are just moved
            // between the lists.
            if (OperationUtils.getInstance().getSavePoints().get(size - 1).getType() == 1) {
                mDbView.redo();
            }
            showUndoRedo();
        }
    }

    private void undo() {
        // Mirror of redo: the newest saved step moves to the deleted list, and only a type-1 step
        // makes the view remove a stroke.
        int size = OperationUtils.getInstance().getSavePoints().size();
        if (size != 0) {
            OperationUtils.getInstance().getDeletePoints().add(OperationUtils.getInstance().getSavePoints().get(size - 1));
            OperationUtils.getInstance().getSavePoints().remove(size - 1);
            size = OperationUtils.getInstance().getDeletePoints().size();
            if (OperationUtils.getInstance().getDeletePoints().get(size - 1).getType() == 1) {
                mDbView.undo();
            }
            showUndoRedo();
        }
    }


    @Override
    public void onDestroy() {
        // The view's image is cleared before the base teardown runs; the shared edit cache is
        // emptied afterward.
        mDbView.clearImage();
        super.onDestroy();
        EditCacheHelper.getInstance().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String events) {
        Logger.d("events:" + events);
        if (StringUtils2.equalsIgnoreCase(events, "text_edit")) {
            // text edit events are not handled on this page
        } else if (StringUtils2.equalsIgnoreCase(events, "undo_redo")) {
            showUndoRedo();
        }
    }

    @Override
    public void onHandleBackEvent() {
        // With no saved steps there is nothing to lose, so the screen closes without asking.
        if (OperationUtils.getInstance().getSavePoints().isEmpty()) {
            finishWithReset();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        // The dialog cannot be dismissed by tapping outside, so the user must choose; only
        // confirming discards the drawing and finishes.
        new MessageDialog.Builder(mContext)
                .setTitle(com.talranex.resources.R.string.str_tip)
                .setMessage(com.talranex.resources.R.string.str_exit_lose_all_aperations)
                .setConfirm(com.talranex.resources.R.string.str_sure)
                .setCancel(com.talranex.resources.R.string.str_cancel).setCancelable(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        finishWithReset();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
    }

    @Override
    public void onHandleRightEvent() {
        // The progress dialog is shown before the bitmap is rendered and stays up until
        // dismissMessageDialog runs in one of the paths below.
        super.onHandleRightEvent();

        showMessageDialog();

        // The view is rendered on the main thread. The content check runs off it. Saving and
        // navigation are posted back to it.
        final Bitmap viewBitmap = OperationUtils.getInstance().getSavePoints().isEmpty()
                ? null : BitmapRotateUtil.createViewBitmap(mDbView);
        appExecutors.getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                Logger.d("步数:" + OperationUtils.getInstance().getSavePoints().size());
                if (viewBitmap != null) {
                    Bitmap bitmap = viewBitmap;
                    // Only when this check returns true is the image saved; otherwise the same
                    // empty-content toast as for an untouched board is shown.
                    boolean graffitiColorHaveBlack = ImageSplitUtils.isGraffitiColorHaveBlack(bitmap);
                    Logger.d("画板是否存在黑点内容:" + graffitiColorHaveBlack);
                    if (graffitiColorHaveBlack) {

                        appExecutors.getMainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Saving happens on the main thread together with the navigation
                                // that needs the returned path.
                                String pngPath = saveImage(bitmap);
                                Logger.d("pngPath:" + pngPath);
                                if (SOURCE_EDITOR.equals(source)) {
                                    //从标签编辑过来的
                                    Intent intent = getIntent();
                                    // The incoming intent is reused as the result, so the caller
                                    // gets its own extras back plus the PNG path.
                                    intent.putExtra("white_board_png", pngPath);
                                    setResult(RESULT_OK, intent);
                                    finishWithReset();
                                } else if (SOURCE_HOME.equals(source)) {
                                    //从首页过来的
                                    if (printPathList == null) {
                                        printPathList = new ArrayList<>();
                                    } else {
                                        printPathList.clear();
                                    }
                                    printPathList.add(new SelectPictureListItem(pngPath, false));

                                    // Each callback of the editor launcher dismisses the progress
                                    // dialog before acting, so the dialog closes whichever way
                                    // opening the editor ends.
                                    PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
                                    PaperEditorLauncher currentParamsBean = PaperEditorLauncher.getInstance();
                                    currentParamsBean.openEditorPageWithNewLabel(mContext, paperInfo, new OnEditorOpenCallBack(mContext) {
                                        @Override
                                        public void onComplete() {
                                            dismissMessageDialog();
                                        }

                                        @Override
                                        public void onUnReadRFID(PaperInfo paperInfo) {
                                            dismissMessageDialog();
                                            // Hands the paper and a "please select paper" prompt
                                            // back to the launcher's handling for an unread RFID.
                                            currentParamsBean.notObtainedRFID(paperInfo, getString(com.talranex.resources.R.string.str_please_select_paper));
                                        }

                                        @Override
                                        public void openEditor(PaperInfo paperInfo) {

                                            dismissMessageDialog();
                                            openEditorWithSomeConditions(paperInfo);
                                        }

                                        @Override
                                        public void paperLabelSelect(PaperInfo paperInfo) {
                                            //选择标签
                                            dismissMessageDialog();
                                            // A null paper does nothing. Otherwise the
                                            // label-selection screen opens with the picture list,
                                            // and its OK result comes back through
                                            // mSelectLabelLauncher to onResultHandle and then
                                            // openEditorWithSomeConditions.
                                            if (paperInfo != null) {
                                                Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, paperInfo, true);
                                                intent.putExtra("select_picture_data_list", printPathList);
                                                if (mSelectLabelLauncher != null) {
                                                    mSelectLabelLauncher.launch(intent);
                                                }
                                            }
                                        }
                                    });


                                }

                            }
                        });
                    } else {
                        toastMsg(com.talranex.resources.R.string.str_cannot_empty_context);
                    }


                } else {
                    toastMsg(com.talranex.resources.R.string.str_cannot_empty_context);
                }

                // Runs on the disk thread right after the main-thread task is queued, without
                // waiting for the save and navigation to finish.
                dismissMessageDialog();
            }
        });

    }

    /**
     * Writes the bitmap as a PNG at the path from StoreUtil, creating parent folders when needed.
     * It returns that path even when the folder cannot be made or writing throws; in those cases
     * it only shows the export-failure toast.
     */
    public String saveImage(Bitmap bitmap) {

        String pngPath = StoreUtil.getPhotoSavePath();
        Logger.d("保存PNG文件名:" + pngPath);
        File file = new File(pngPath);

        try {
            File parentFile = file.getParentFile();
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                ToastUtil.show(getString(com.talranex.resources.R.string.white_board_export_fail));
                return file.getAbsolutePath();
            }

            // The return value is ignored; an existing file is simply overwritten by the stream
            // below.
            file.createNewFile();

            try (FileOutputStream fos = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output;
                // try-with-resources closes the stream even if compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }

            mFlView.destroyDrawingCache();

            //通知更新图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Broadcasts a media-scanner request for the new file so it shows up in the gallery.
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);

            Logger.d("导出成功，该页已保存图片至" + pngPath);
        } catch (Exception e) {
            ToastUtil.show(getString(com.talranex.resources.R.string.white_board_export_fail));
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    private void setPenSize(int data) {
        Logger.d("setPenSize:" + data);
        // The width is stored in the shared instance first, because the view reads it from there
        // when setPenSize is called.
        OperationUtils.getInstance().mCurrentPenSize = data;
        mDbView.setPenSize();
    }

    // Moves the pen state (1, 2, 3) on according to the tool operation code
    private void setPenOperation(int type) {
        switch (type) {
            case 2:
                // Code 2 selects the pen. From state 1 it resets the view's paint, sets draw type
                // 1 and moves to 2. A repeated code 2 then toggles between 2 and 3.
                switch (OperationUtils.getInstance().mCurrentOPerationPen) {
                    case 1:
                        OperationUtils.getInstance().mCurrentDrawType = 1;
                        mDbView.setPaint(null);
                        OperationUtils.getInstance().mCurrentOPerationPen = 2;
                        return;
                    case 2:
                        OperationUtils.getInstance().mCurrentOPerationPen = 3;
                        return;
                    case 3:
                        OperationUtils.getInstance().mCurrentOPerationPen = 2;
                        return;
                    default:
                        return;
                }
            // Codes 5 and 13 only collapse pen state 3 back to 2; states 1 and 2 stay as they are.
            case 5:
            case 13:
                if (OperationUtils.getInstance().mCurrentOPerationPen == 3) {
                    OperationUtils.getInstance().mCurrentOPerationPen = 2;
                }
                return;
            // Codes 8 and 11 return the pen from state 2 or 3 to the inactive state 1.
            case 8:
            case 11:
                int currentPen = OperationUtils.getInstance().mCurrentOPerationPen;
                if (currentPen == 2 || currentPen == 3) {
                    OperationUtils.getInstance().mCurrentOPerationPen = 1;
                }
                return;
            default:
                return;
        }
    }

    // Moves the eraser state (10, 11, 12) on according to the tool operation code
    private void setEraserOperation(int type) {
        switch (type) {
            // Selecting the pen returns the eraser from state 11 or 12 to the inactive state 10.
            case 2:
                int currentEraser = OperationUtils.getInstance().mCurrentOPerationEraser;
                if (currentEraser == 11 || currentEraser == 12) {
                    OperationUtils.getInstance().mCurrentOPerationEraser = 10;
                }
                return;
            case 5:
            case 13:
                if (OperationUtils.getInstance().mCurrentOPerationEraser == 12) {
                    OperationUtils.getInstance().mCurrentOPerationEraser = 11;
                }
                return;
            case 11:
                // Code 11 selects the eraser. From 10 it sets draw type 3, tells the view to
                // switch to erasing and moves to 11. A repeated code 11 then toggles between 11
                // and 12.
                switch (OperationUtils.getInstance().mCurrentOPerationEraser) {
                    case 10:
                        OperationUtils.getInstance().mCurrentDrawType = 3;
                        mDbView.changeEraser();
                        OperationUtils.getInstance().mCurrentOPerationEraser = 11;
                        return;
                    case 11:
                        OperationUtils.getInstance().mCurrentOPerationEraser = 12;
                        return;
                    case 12:
                        OperationUtils.getInstance().mCurrentOPerationEraser = 11;
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * The current pen size is reapplied before the color, so the view's pen picks up both the
     * stored size and the new color.
     */
    private void setColor(int data) {
        OperationUtils.getInstance().mCurrentColor = data;
        setPenSize(OperationUtils.getInstance().mCurrentPenSize);
        mDbView.setPenColor();
    }

    private void setEraserSize(int data) {
        // Like setPenSize, the value is stored in the shared instance before the view is told to
        // reread it.
        OperationUtils.getInstance().mCurrentEraserSize = data;
        mDbView.setEraserSize();
    }

    private void showPoints() {
        // Redraws the stored steps on the board and then updates the undo and redo buttons to
        // match the step lists.
        mDbView.showPoints();
        showUndoRedo();
    }

    public void showUndoRedo() {
        int drawSize = OperationUtils.getInstance().getSavePoints().size();
        int deleteSize = OperationUtils.getInstance().getDeletePoints().size();
        Logger.d("showUndoRedo 保存步骤 size:" + drawSize, "删除步骤 deleteSize:" + deleteSize);
        // With no saved steps the undo button is hidden and the right-hand confirm text is set to
        // empty; any saved step brings both back.
        if (OperationUtils.getInstance().getSavePoints().isEmpty()) {
            mIvWhiteBoardUndo.setVisibility(View.INVISIBLE);
            setRightText("");
        } else {
            mIvWhiteBoardUndo.setVisibility(View.VISIBLE);
            setRightText(getString(com.talranex.resources.R.string.str_sure));
        }
        // Redo is shown only while deleted steps remain to restore.
        if (OperationUtils.getInstance().getDeletePoints().isEmpty()) {
            mIvWhiteBoardRedo.setVisibility(View.INVISIBLE);
        } else {
            mIvWhiteBoardRedo.setVisibility(View.VISIBLE);
        }
    }


}
