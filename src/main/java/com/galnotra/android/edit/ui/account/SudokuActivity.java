/*
 * Shows a Sudoku puzzle at one of four difficulty levels. Puzzles are generated on a single
 * background thread, and each puzzle and its solution are cached per difficulty and drawn into a
 * grid view, with or without the answers. To print, the grid is captured as a bitmap, which needs
 * a connected Bluetooth printer, and then passed through the paper editor flow. The bitmap is
 * scaled to the paper size in pixels, saved as a JPEG in a timestamped temp folder, and the print
 * screen is started with the saved file paths. If the user picks a different label paper, the
 * result replaces the paper info and repeats the save-and-print steps with the stored bitmap.
 * Analytics events are reported on enter, on each display, on print and on destroy.
 */
package com.galnotra.android.edit.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.data.enums.SudokuAction;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.segment.SegmentedButton;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.SudokuGenerator;
import com.galnotra.android.edit.ui.widget.SudokuGridLayout;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;

import app.annotation.TypeId;

import app.id.IdWorker;

import app.guide2.AnswerDisplayGuide;

import app.ocr.PaperEditorLauncher;

import toast.ToastUtils;

import app.bluetooth.impl.BTPrinterManager;

import printer.DeviceManager;

@TypeId(ClickConstants.SUDOKU_PREVIEW_ACTIVITY_STATISTIC_KEY)
public class SudokuActivity extends BaseActivity {

    private SudokuGridLayout sudokuGrid;
    private ImageView mImgAnswer;//不是choose后的展示图片
    private LinearLayout answerLine;

    private ConstraintLayout mConstraintGuidePage;

    private PaperInfo mPaperInfo;

    /**
     * Passed to the grid on every display. The answer row flips it and redraws the same cached
     * puzzle.
     */
    private boolean showAnswer = false;
    /**
     * Keyed by difficulty (1 to 4). Both maps are read and written only on the main thread,
     * because background results are stored inside a mainHandler post.
     */
    private final Map<Integer, int[][]> boardMap = new HashMap<>();
    private final Map<Integer, int[][]> solvedBoardMap = new HashMap<>();
    /**
     * A single thread runs generation jobs one at a time, so two jobs never interleave their calls
     * on the shared SudokuGenerator instance. The executor is shut down in onDestroy.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 1 to match easyButton being selected in initView. Each generateAndDisplaySudoku
     * call updates it before any work is queued.
     */
    private int currentDifficulty = 1;

    /**
     * Registered in initView and launched from paperLabelSelect. Its OK result goes to
     * onResultHandle.
     */
    private ActivityResultLauncher<Intent> mSelectLabelLauncher;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_sudoku;
    }

    @Override
    public int getStatusBarColor() {
        return com.talranex.resources.R.color.color_F8F8F8;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_sudoku);
    }

    @Override
    public int initTopBarBackground() {
        return com.talranex.resources.R.color.color_F8F8F8;
    }

    @Override
    public void initView() {
        // Sets the module type before any of the reports sent below.
        UmengDocumentPrintReportUtils.getInstance().setModuleType("sudoku_print");

        sudokuGrid = findViewById(com.talranex.app.common.R.id.sudokuGrid);

        mConstraintGuidePage = findViewById(com.talranex.app.common.R.id.constraint_guide_page);
        // Returning true consumes every touch, so views under the guide overlay cannot be tapped
        // while it is visible.
        mConstraintGuidePage.setOnTouchListener((v, event) -> true);

        BaseTextView toggleButton = findViewById(com.talranex.app.common.R.id.toggleButton);
        BaseTextView regenerateButton = findViewById(com.talranex.app.common.R.id.regenerateButton);
        // Passing true drops the cached puzzle for the current difficulty, so a new board is
        // always generated.
        regenerateButton.setOnClickListener(new View.OnClickListener() {//重新生成
            @Override
            public void onClick(View view) {
                generateAndDisplaySudoku(currentDifficulty, true);

            }
        });
        mImgAnswer = findViewById(com.talranex.app.common.R.id.img_answer);

        SegmentedButton easyButton = findViewById(com.talranex.app.common.R.id.easyButton);
        SegmentedButton mediumButton = findViewById(com.talranex.app.common.R.id.mediumButton);
        SegmentedButton hardButton = findViewById(com.talranex.app.common.R.id.hardButton);
        SegmentedButton veryHardButton = findViewById(com.talranex.app.common.R.id.veryHardButton);

        // The difficulty buttons pass false, so a difficulty that was already generated shows its
        // cached board instead of a new one.
        easyButton.setOnClickListener(v -> {
            generateAndDisplaySudoku(1, false);
        });
        mediumButton.setOnClickListener(v -> {
            generateAndDisplaySudoku(2, false);
        });
        hardButton.setOnClickListener(v -> {
            generateAndDisplaySudoku(3, false);
        });
        veryHardButton.setOnClickListener(v -> {
            generateAndDisplaySudoku(4, false);
        });
        answerLine = findViewById(com.talranex.app.common.R.id.line_answer);

        answerLine.setOnClickListener(new View.OnClickListener() {//显示or 隐藏答案
            @Override
            public void onClick(View v) {
                showAnswer = !showAnswer;
                toggleButton.setText(showAnswer ? getString(com.talranex.resources.R.string.str_hide_answers) : getString(com.talranex.resources.R.string.str_show_answers));
                /**
                 * 替换图片
                 */
                mImgAnswer.setImageResource(showAnswer ? com.talranex.resources.R.mipmap.icon_hide_answers : com.talranex.resources.R.mipmap.icon_show_answers);
                // The cache is reused, so only the answer visibility changes and the puzzle stays
                // the same.
                generateAndDisplaySudoku(currentDifficulty, false);
            }
        });
        easyButton.setSelected(true);
        // 添加OnGlobalLayoutListener
        sudokuGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The first puzzle is generated only after the grid's first layout pass. The listener
            // removes itself first, so later layout passes do not regenerate the puzzle.
            @Override
            public void onGlobalLayout() {
                // 移除监听器，防止多次执行
                sudokuGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 调用生成数独函数
                generateAndDisplaySudoku(currentDifficulty, false);
            }
        });

        //打印
        CardView cvPrint = findViewById(com.talranex.app.common.R.id.cv_print);

        cvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The capture is posted to the grid's message queue, so the callback runs later on
                // the main thread with whatever board is shown at that time.
                captureGridLayoutAsBitmap(sudokuGrid, new BitmapCaptureCallback() {
                    @Override
                    public void onBitmapCaptured(Bitmap bitmap) {
                        // 在这里使用Bitmap对象
                        mPaperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
                        // Every print tap replaces mPaperInfo with a fresh default, built just
                        // above, which discards any paper chosen earlier through the label
                        // launcher.
                        PaperEditorLauncher.getInstance().initInfo(mContext, mPaperInfo, null);
                        // Without a printer connection the captured bitmap is not kept. The user
                        // gets a toast and is sent to the Bluetooth screen.
                        if (BTPrinterManager.getInstance().isConnect()) {
                            openEditorPage(SudokuActivity.this, bitmap, mPaperInfo);
                        } else {
                            ToastUtils.show(com.talranex.resources.R.string.str_connect_printer_first);
                            BluetoothActivity.entryBluetoothPaper(SudokuActivity.this, SudokuActivity.class.getSimpleName());
                        }
                    }
                });
            }
        });

        // Only RESULT_OK with data reaches onResultHandle. A cancelled selection leaves mPaperInfo
        // and the stored bitmap unchanged.
        mSelectLabelLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                onResultHandle(result.getData());
            }
        });

        // Difficulty is always -1 for the enter event. The paper fields stay -1 unless mPaperInfo
        // is already set when this runs.
        int difficult = -1;
        int paperType = -1;
        float paperWidth = -1;
        float paperHeight = -1;
        float paperGap = -1;
        if (mPaperInfo != null) {
            paperType = mPaperInfo.getPaperType();
            paperWidth = mPaperInfo.getPaperWidth();
            paperHeight = mPaperInfo.getPaperLength();
            paperGap = mPaperInfo.getGap();
        }
        UmengDocumentPrintReportUtils.getInstance().setPrintSudokuResultReport(difficult, paperType, paperWidth, paperHeight, paperGap, SudokuAction.enter, "sudoku_print", "suduku_print_event");


        // Attaches the answer-toggle guide to the overlay and the answer row, then checks whether
        // the guide page should be shown.
        AnswerDisplayGuide.getInstance().rejectView(mContext, mConstraintGuidePage, answerLine);
        AnswerDisplayGuide.getInstance().isShowDisplayGuidePage();
    }

    /**
     * Stores the difficulty as current, then either reuses the cached pair or queues a background
     * job. The job's result is cached and drawn only if the difficulty is still current when it
     * arrives. For example, if the user taps easy and then hard before the easy job finishes, the
     * easy board is cached but only the hard one is shown.
     */
    private void generateAndDisplaySudoku(int difficulty, boolean isRegenerate) {

        currentDifficulty = difficulty;
        // Removes the entries from both maps so the containsKey check below misses and a new board
        // is generated.
        if (isRegenerate) {
            // 清除缓存数据
            boardMap.remove(difficulty);
            solvedBoardMap.remove(difficulty);
        }

        // A key is filled only when a job's result is posted back. A tap for the same difficulty
        // before then queues a second job, and the later result overwrites the earlier one.
        if (!boardMap.containsKey(difficulty)) {
            // 在后台线程生成和处理数独
            executorService.submit(() -> {
                // The full board must be generated before numbers are removed for the difficulty,
                // because both getters below read the generator's state left by these two calls.
                SudokuGenerator.getInstance().generateBoard();
                SudokuGenerator.getInstance().removeNumbers(difficulty);

                int[][] board = SudokuGenerator.getInstance().getBoard();
                int[][] solvedBoard = SudokuGenerator.getInstance().getSolvedBoard();

                // The arrays that are cached and displayed are the ones deepClone returns, not the
                // generator's own arrays.
                int[][] boardCopy = SudokuGenerator.getInstance().deepClone(board);
                int[][] solvedBoardCopy = SudokuGenerator.getInstance().deepClone(solvedBoard);

                // 在主线程更新 UI
                mainHandler.post(() -> {
                    // 将数据保存到 Map 中
                    boardMap.put(difficulty, boardCopy);
                    solvedBoardMap.put(difficulty, solvedBoardCopy);
                    // 显示数独
                    if (difficulty == currentDifficulty) {
                        displaySudoku(boardCopy, solvedBoardCopy);
                    }
                });
            });
        } else {
            // 直接在主线程显示已缓存的数独
            int[][] board = boardMap.get(difficulty);
            int[][] solvedBoard = solvedBoardMap.get(difficulty);
            // Even cached boards are drawn through a post, so display always happens after the
            // current message finishes.
            mainHandler.post(() -> displaySudoku(board, solvedBoard));
        }
    }

    private void displaySudoku(int[][] board, int[][] solvedBoard) {
        // Both arrays are needed, since the grid draws the puzzle and, when showAnswer is set, the
        // solution.
        if (board == null || solvedBoard == null) return;

        // 调用 SudokuGridLayout 的 displaySudoku 方法，并传递 showAnswer 参数
        sudokuGrid.displaySudoku(board, solvedBoard, showAnswer);
        int paperType = -1;
        float paperWidth = -1;
        float paperHeight = -1;
        float paperGap = -1;
        if (mPaperInfo != null) {
            paperType = mPaperInfo.getPaperType();
            paperWidth = mPaperInfo.getPaperWidth();
            paperHeight = mPaperInfo.getPaperLength();
            paperGap = mPaperInfo.getGap();
        }
        // Sends a generate event on every display, including redraws from the answer toggle and
        // from cache.
        UmengDocumentPrintReportUtils.getInstance().setPrintSudokuResultReport(currentDifficulty, paperType, paperWidth, paperHeight, paperGap, SudokuAction.generate_sudoku, "sudoku_print", "suduku_print_event");

    }

    // 定义回调接口
    public interface BitmapCaptureCallback {
        void onBitmapCaptured(Bitmap bitmap);
    }

    // 方法：截取 GridLayout 并返回 Bitmap
    public void captureGridLayoutAsBitmap(SudokuGridLayout gridLayout, BitmapCaptureCallback callback) {
        gridLayout.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = gridLayout.captureGrid(SudokuActivity.this);
                // 通过回调传递 Bitmap
                callback.onBitmapCaptured(bitmap);
            }
        });
    }

    /**
     * Returns false when no device is known. Otherwise it returns the current device's encryption
     * flag.
     */
    private boolean isPaperEncrypt() {
        if (DeviceManager.getInstance(this).getDevices() == null) {
            return false;
        }
        return DeviceManager.getInstance(this).getDevices().isPaperEncrypt();
    }

    /**
     * Kept so onResultHandle can print the last captured grid after the user picks another paper.
     */
    private Bitmap mSudokuBitmap;

    /**
     * Stores the bitmap, then lets the editor launcher decide the next step: dismiss the dialog
     * when done, report a missing RFID, print directly, or open label selection.
     */
    public void openEditorPage(BaseActivity baseActivity, Bitmap bitmap, PaperInfo paperInfo) {

        mSudokuBitmap = bitmap;

        PaperEditorLauncher.getInstance().openEditorPageWithNewLabel(baseActivity, paperInfo, new OnEditorOpenCallBack(baseActivity) {

            @Override
            public void onComplete() {
                SudokuActivity.this.dismissMessageDialog();
            }

            @Override
            public void onUnReadRFID(PaperInfo paperInfo) {
                PaperEditorLauncher.getInstance().notObtainedRFID(paperInfo, baseActivity.getString(com.talranex.resources.R.string.str_please_select_paper));
                SudokuActivity.this.dismissMessageDialog();
            }

            @Override
            public void openEditor(PaperInfo paperInfo) {
                List<File> printFileList = new ArrayList<>();
                // Sizes come from the activity's mPaperInfo, not the callback's paperInfo. For
                // example, 80 mm at 320 dpi gives 80 × 320 / 25.4 ≈ 1007.9 px.
                float pngWidth = mmToPx(SudokuActivity.this, SudokuActivity.this.mPaperInfo.getPaperWidth());
                boolean isContinuousPaper = SudokuActivity.this.mPaperInfo.getPaperType() == new PaperTypeContinuous().getType();
                float pngHeight = mmToPx(SudokuActivity.this, SudokuActivity.this.mPaperInfo.getPaperLength());
                // Continuous paper has no fixed length, so the target area is made square using
                // the width.
                if (isContinuousPaper) {
                    pngHeight = pngWidth;
                }
                processAndSaveBitmapForPrinting(SudokuActivity.this, bitmap, pngWidth, pngHeight, printFileList);

            }

            @Override
            public void paperLabelSelect(PaperInfo paperInfo1) {
                // A null paper skips selection. Otherwise the chosen paper goes back to
                // onResultHandle through the launcher.
                if (paperInfo1 != null) {
                    Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(SudokuActivity.this.mContext, paperInfo1, true);
                    if (mSelectLabelLauncher != null) {
                        mSelectLabelLauncher.launch(intent);
                    }
                }

            }
        });
    }

    /**
     * Shared by all instances and used to give each saved JPEG a distinct name.
     */
    static IdWorker longIdGenerator = new IdWorker(1L);

    /**
     * Returns early for a null bitmap. Otherwise it scales the bitmap to fit the pixel box, saves
     * it as a JPEG and opens the print screen with the files found. Width and height are truncated
     * to int before scaling.
     */
    public void processAndSaveBitmapForPrinting(Context mContext, Bitmap sudokuBitmap, float pngWidth, float pngHeight, List<File> printFileList) {
        if (sudokuBitmap == null) {
            return;
        }
        Bitmap resultBitmap = fitBitmapToPaper(sudokuBitmap, (int) pngWidth, (int) pngHeight);

        long millisTime = System.currentTimeMillis();
        // A new folder per millisecond timestamp, so the listing below normally picks up only the
        // file saved here.
        String tempFilePath = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirImageCompressTemp+ File.separator + millisTime);
        BitmapUtils.saveBitmapJPEG(resultBitmap, "original_process_10001_" + longIdGenerator.generate() + ".jpg", tempFilePath);

        // Lists only the top level of the folder, filtered by extension. The list passed in is
        // appended to, not replaced.
        printFileList.addAll(FileUtils.listFiles(new File(tempFilePath), new String[]{"png", "jpg", "jpeg"}, false));

        openPrintUI(printFileList);
    }

    /**
     * 打开打印页面
     */
    private void openPrintUI(List<File> printFileList) {
        // mPaperInfo must be set before this runs, because it is dereferenced on the first line.
        int type = mPaperInfo.getPaperType();
        List<String> paperBgs = mPaperInfo.getPaperBg();
        String bgpath = "";
        // Uses the first background entry if there is one. Otherwise an empty path is sent.
        if (paperBgs != null && paperBgs.size() > 0) {
            bgpath = paperBgs.get(0);
        }
        dismissMessageDialog();
        Intent intent = new Intent(new Intent(mContext, Print4InchActivity.class));
        intent.putExtra("png_type_path", 1);
        intent.putExtra("intent_from", getClass().getSimpleName());
        intent.putExtra("pdf_bitmap_size", printFileList.size());
        intent.putExtra("png_continuous_paper", type);
        intent.putExtra("intent_from", SudokuActivity.class.getSimpleName());
        intent.putExtra("paper_bg", bgpath);
        intent.putExtra("label_width", mPaperInfo.getPaperWidth());


        if (mPaperInfo != null) {
            intent.putExtra("editor_paper_info", mPaperInfo);
        }
        // 连续纸用宽度，非连续纸用长度
        boolean isContinue = mPaperInfo.getPaperType() == new PaperTypeContinuous().getType();
        if (isContinue) {
            intent.putExtra("label_length", mPaperInfo.getPaperWidth());
        } else {
            intent.putExtra("label_length", mPaperInfo.getPaperLength());
        }
        intent.putExtra("label_gap_value", mPaperInfo.getGap());
        intent.putExtra("label_is_gap", true);

        Bundle mBundle = new Bundle();
        // Each file path goes under pdf_bitmap_key plus its index, starting at 0. The count was
        // already sent as pdf_bitmap_size.
        for (int i = 0; i < printFileList.size(); i++) {
            mBundle.putString("pdf_bitmap_key" + i, printFileList.get(i).getAbsolutePath());
        }
        intent.putExtras(mBundle);


        startActivity(intent);

        // Reports are sent after the print screen starts, with the same paper values put in the
        // intent.
        UmengDocumentPrintReportUtils.getInstance().setPaperInfo(1, mPaperInfo.getPaperName(), mPaperInfo.getPaperLength(), mPaperInfo.getPaperWidth(), mPaperInfo.getGap(), mPaperInfo.getPaperType(), "print_picture_ribbon_Opera_paper_info", printFileList.size(), "sudoku_print");
        UmengDocumentPrintReportUtils.getInstance().setPrintSudokuResultReport(currentDifficulty, mPaperInfo.getPaperType(), mPaperInfo.getPaperWidth(), mPaperInfo.getPaperLength(), mPaperInfo.getGap(), SudokuAction.print_sudoku, "sudoku_print", "suduku_print_event");

        UmengDocumentPrintReportUtils.getInstance().setOperateModuleType("print_picture_process_finish");
    }

    /**
     * Converts using the screen's density dpi. For example, 50 mm at 160 dpi gives 50 × 160 / 25.4
     * ≈ 314.96 px.
     */
    public float mmToPx(Context context, float mm) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // 1英寸 = 25.4毫米
        return (mm * dpi) / 25.4f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the generation thread. shutdownNow also drops queued jobs and interrupts any
        // running one.
        executorService.shutdownNow();
        UmengDocumentPrintReportUtils.getInstance().setPrintSudokuResultReport(-1, -1, -1, -1, -1, SudokuAction.exit, "sudoku_print", "suduku_print_event");

    }

    /**
     * Reads the returned paper, stores it as mPaperInfo, sizes the bitmap from it as openEditor
     * does, and prints the stored mSudokuBitmap.
     */
    private void onResultHandle(Intent data) {
        if (data != null) {
            // 从 Intent 中获取 Serializable 对象
            PaperInfo paperInfo;
            if (data.hasExtra("editor_paper_info")) {
                // 根据 不同的系统版本 调用的方式不同
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    paperInfo = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
                } else {
                    paperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
                }
                mPaperInfo = paperInfo;
                // 执行跳转到打印界面
                List<File> printFileList = new ArrayList<>();
                // Width, type and length all come from the returned paper, which is stored in
                // mPaperInfo.
                float pngWidth = mmToPx(SudokuActivity.this, paperInfo.getPaperWidth());
                boolean isContinuousPaper = mPaperInfo.getPaperType() == new PaperTypeContinuous().getType();
                float pngHeight = mmToPx(SudokuActivity.this, mPaperInfo.getPaperLength());
                if (isContinuousPaper) {
                    pngHeight = pngWidth;
                }
                // If no bitmap was stored, processAndSaveBitmapForPrinting returns at its null
                // check and nothing is printed.
                processAndSaveBitmapForPrinting(this, mSudokuBitmap, pngWidth, pngHeight, printFileList);

            }
        }
    }

    /**
     * Both branches scale by the smaller of the two ratios, so the aspect ratio is kept and the
     * result fits inside the paper box. For example, 500×500 onto 1008×1008 gives scale 2.016 and
     * a 1008×1008 result, while 1200×1000 onto 1008×1008 gives min(0.84, 1.008) = 0.84 and a
     * 1008×840 result.
     */
    private Bitmap fitBitmapToPaper(Bitmap bitmap, int paperWidth, int paperHeight) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        // 计算缩放比例
        float widthScale = (float) paperWidth / originalWidth;
        float heightScale = (float) paperHeight / originalHeight;

        // 检查原图尺寸是否小于纸张尺寸
        boolean isImageSmaller = originalWidth < paperWidth && originalHeight < paperHeight;

        // True only when the bitmap is smaller on both sides. Here the smaller ratio is above 1,
        // so the image is enlarged.
        if (isImageSmaller) {
            // 如果原图尺寸小于纸张尺寸，按比例拉伸图片
            float scale = Math.min(widthScale, heightScale);
            int scaledWidth = Math.round(originalWidth * scale);
            int scaledHeight = Math.round(originalHeight * scale);
            return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        } else {
            // 选择较小的缩放比例，确保图片完全适应纸张
            float scale = Math.min(widthScale, heightScale);

            // 计算缩放后的尺寸
            int scaledWidth = Math.round(originalWidth * scale);
            int scaledHeight = Math.round(originalHeight * scale);

            // 创建缩放后的 Bitmap
            return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        }
    }
}
