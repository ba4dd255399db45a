/*
 * Drives a multi-round print-head cleaning sequence shown in a dialog, counting rounds on one
 * shared instance. runCleaningTask advances the count, shows the in-progress stage, starts printer
 * cleaning and arms a timer that offers a continue button if the printer has not reported back
 * within the cleaning time. Completion shows the start stage for the next round or the finish
 * stage. An error, or a continue press followed by a successful status check, goes through
 * checkCleaningProgress, which runs the next round or finishes. Stage codes 0, 1 and 2 passed to
 * updateStage mean start, cleaning and finish.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galnotra.android.edit.ui.bean.CleaningStageModel;
import com.galnotra.android.edit.ui.view.CleaningPrintHeadDialog;

import app.ocr.PaperEditorLauncher;
import printer.PrinterManager;

// 打印头清洗流程管理：
// 控制清洗次数、阶段显示以及每次清洗后的继续逻辑


public class PrintHeadCleaner2 {
    /**
     * The count survives between sequences on the singleton, so reset must run before a new
     * sequence; otherwise the first round is compared against a stale count.
     */
    private int currentTimes = 0; // 当前清洗次数

    private static PrintHeadCleaner2 instance;

    /**
     * Creates the shared cleaner lazily; synchronized so concurrent first calls cannot create two
     * instances.
     */
    public static synchronized PrintHeadCleaner2 getInstance() {
        if (instance == null) {
            instance = new PrintHeadCleaner2();
        }
        return instance;
    }

    public int getCurrentTimes() {
        return currentTimes;
    }

    public void reset() {
        currentTimes = 0;
    }

    /**
     * 判断当前打印机的状态
     */
    private void checkPrinterStatus(Context context, int totalTimes, CleaningPrintHeadDialog dialog) {
        // 通过初始化校验打印机的状态,成功后可再进行下一次清洗测试
        PaperEditorLauncher.getInstance().getPrinterStatus(context, new PaperEditorLauncher.PrinterStatusCallback() {
            @Override
            public void onSuccess() {
                // Only a successful status check moves on, and the button is hidden before the
                // next round starts.
                dialog.hideContinueButton(); // 隐藏继续按钮
                checkCleaningProgress(context, totalTimes, dialog);
            }

            // On a status error nothing happens: no round starts and the continue button stays
            // visible.
            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * 检查清洗进度，判断是否需要继续清洗
     */
    private void checkCleaningProgress(Context context, int totalTimes, CleaningPrintHeadDialog dialog) {
        // Rounds are numbered from 1 by runCleaningTask. With totalTimes 3, the sequence finishes
        // once the third round has started and this sees 3 >= 3.
        if (currentTimes >= totalTimes) {
            // 所有清洗任务完成
            TroubleRemovalManager.getInstance().getCleaningStageByType(context, 2, stageModel -> {
                showFinishStage(dialog, totalTimes, stageModel);
            });

            // The finish stage arrives through the callback, while the tip is cleared to 0
            // straight away.
            dialog.updateTvTip(0);
            return;
        }

        // 更新清洗次数显示
        dialog.updateTvTip(currentTimes); // 更新清洗次数显示

        // 获取开始清洗阶段的信息
        TroubleRemovalManager.getInstance().getCleaningStageByType(context, 0, stageModel -> {
            showStartStage(dialog, totalTimes, stageModel); // 显示开始清洗阶段
        });

        // This increments currentTimes, so the tip set above shows the count from before this
        // round.
        runCleaningTask(context, totalTimes, dialog); // 运行清洗任务
    }

    /**
     * 运行清洗任务
     * // 1. 更新当前 UI 状态
     * // 2. 获取清洗阶段的信息并显示
     * // 3. 设置定时任务，在清洗时间结束后执行后续操作
     * // 4. 更新清洗记录
     * // 5. 启动实际的清洗操作
     */
    public void runCleaningTask(Context context, int totalTimes, CleaningPrintHeadDialog dialog) {

        // 1. 更新当前 UI 状态
        dialog.updateProgress(++currentTimes, totalTimes);

        // 2. 获取清洗阶段的信息并显示
        TroubleRemovalManager.getInstance().getCleaningStageByType(context, 1,
                model -> showCleaningStage(dialog, totalTimes, model));


        // 3. 设置定时任务，在清洗时间结束后执行后续操作
        Handler handler = new Handler(Looper.getMainLooper());
        // The timer is the fallback for when the printer reports neither completion nor error in
        // time. Firing shows the continue button, and pressing it rechecks the printer before the
        // next round.
        Runnable finishTask = () -> showStageAndContinue(context, dialog, totalTimes);

        // 在清洗时间结束后执行后续操作
        handler.postDelayed(finishTask, TroubleRemovalManager.getInstance().getCleaningTime());

        // 4. 更新清洗记录
        CleaningRecordManager.getInstance().updateRecord(currentTimes);


        // 5. 启动实际的清洗操作
        PrinterManager.getInstance(context).startCleaning(new PrinterManager.PrintCallback() {
            // Intermediate success has no effect; only completion or an error moves the sequence
            // on.
            @Override
            public void getSuccess() {
            }

            // The timer is cancelled first so the continue button cannot appear after the printer
            // has already finished this round.
            @Override
            public void getComplete() {
                // 检查是否所有清洗任务都已完成
                // 当前次数大于等于目标，所有清洗任务已完成
                handler.removeCallbacks(finishTask); // 取消定时任务
                dialog.hideContinueButton(); // 隐藏继续按钮

                // Unlike the error path, completion does not start another round itself; it only
                // shows the finish stage or the start stage for the next round.
                if (currentTimes >= totalTimes) {
                    TroubleRemovalManager.getInstance().getCleaningStageByType(context, 2, stageModel -> {
                        showFinishStageView(dialog, totalTimes, stageModel);
                    });
                    dialog.updateTvTip(0);
                } else {
                    dialog.updateTvTip(currentTimes);

                    TroubleRemovalManager.getInstance().getCleaningStageByType(context, 0, stageModel -> {
                        showStartStageView(dialog, totalTimes, stageModel);
                    });
                }
            }

            @Override
            public void getError(int code) {
                handler.removeCallbacks(finishTask); // 取消定时任务
                dialog.hideContinueButton(); // 隐藏继续按钮
                // After an error, the next round starts at once with no status check or continue
                // press, so a failed round still counts toward totalTimes.
                checkCleaningProgress(context, totalTimes, dialog);
            }
        });
    }


    /**
     * 显示清洗进行阶段
     */
    private void showCleaningStage(CleaningPrintHeadDialog dialog, int totalTimes, CleaningStageModel stageModel) {
        dialog.updateStage(stageModel, totalTimes, 1); // 更新 UI 显示清洗阶段
    }

    /**
     * 显示开始清洗阶段
     */
    private void showStartStage(CleaningPrintHeadDialog dialog, int totalTimes, CleaningStageModel stageModel) {
        dialog.updateStage(stageModel, totalTimes, 0); // 更新 UI 显示开始阶段
    }

    /**
     *
     * 显示完成清洗阶段
     */
    private void showFinishStage(CleaningPrintHeadDialog dialog, int totalTimes, CleaningStageModel stageModel) {
        dialog.updateStage(stageModel, totalTimes, 2); // 更新 UI 显示完成阶段
    }

    /**
     * 显示开始清洗阶段
     */
    private static void showStartStageView(CleaningPrintHeadDialog dialog, int totalTimes, CleaningStageModel stageModel) {
        // Same update as showStartStage, but static; it is reached from the printer completion
        // callback.
        dialog.updateStage(stageModel, totalTimes, 0); // 更新 UI 显示开始阶段
    }


    /**
     * 显示完成清洗阶段
     */
    private static void showFinishStageView(CleaningPrintHeadDialog dialog, int totalTimes, CleaningStageModel stageModel) {
        dialog.updateStage(stageModel, totalTimes, 2); // 更新 UI 显示完成阶段
    }

    /**
     * 显示继续按钮-
     */
    private void showStageAndContinue(Context context, CleaningPrintHeadDialog dialog, int totalTimes) {
        // 1. 获取清洗进行阶段的信息
        TroubleRemovalManager.getInstance().getCleaningStageByType(context, 1, stageModel -> {
            // Runs when the timer fires, so the continue button is shown together with the
            // in-progress stage content.
            showContinueButtonForStage(dialog, context, totalTimes, stageModel); // 显示继续按钮
        });
    }


    /**
     * 显示继续按钮
     */
    private void showContinueButtonForStage(CleaningPrintHeadDialog dialog, Context context, int totalTimes, CleaningStageModel stageModel) {
        dialog.showContinueButton(stageModel, new Runnable() {
            @Override
            public void run() {
                // A press does not advance the count directly; the next round depends on
                // checkPrinterStatus succeeding.
                checkPrinterStatus(context, totalTimes, dialog);
            }
        });
    }

}
