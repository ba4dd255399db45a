package com.galnotra.android.edit.ui.print;

import android.os.Handler;
import android.os.Looper;
import app.annotation.TypeId;
import app.callback2.ResultPrinter;
import app.callback2.TaskListener;
import com.talranex.resources.R;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FloatMath;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.PrintStateHolder;
import com.galnotra.android.widget.PrintStatusDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import log.Logger2;
import print.control.PrintEventListener;
import printer.DeviceManager;
import printer.TsplPrintManager;

@TypeId(1004)
public class Print4InchActivity extends BaseActivity {
    private volatile u56fdu5584.u3007O8 dismissDialogJoinPoint;
    private boolean isShowMultPrintDialog;
    protected PrintStatusDialog mPrintProgressDialog;
    private volatile u56fdu5584.u3007O8 onDevicesDisconnectJoinPoint;
    private volatile u56fdu5584.u3007O8 showDialogJoinPoint;
    /**
     * These two values are the mode codes sent in print reports; which one is sent depends on the
     * device colour value.
     */
    protected int mBitmapMode = 1001;
    protected int mQuality = 2002;
    protected boolean mErrorDialogHasShow = false;
    /**
     * The handler is bound to the main looper so posted work always runs on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    // The body runs through the lazily built AOP join point so that @MainThread applies
    @MainThread
    @u56fdu5584u6cd5u8c10u8c10u6cbb.u3007O8(keepName = "showDialog")
    public void showDialog(String text) {
        try {
            // Double-checked locking on the volatile field builds the join point once per
            // instance, even when several threads call at the same time.
            if (showDialogJoinPoint == null) {
                synchronized (this) {
                    if (showDialogJoinPoint == null) {
                        u56fdu5584.u3007O8 joinPoint = new u56fdu5584.u3007O8("com_galnotra_android_edit_ui_print_Print4InchActivity$Invoke0e92c183f3085181ba53026e784c33fd",
                                Print4InchActivity.class, "showDialog",
                                "showDialog$$f42dd00eb7280879a23b128f26c99780$$AndroidAOP", false, this);
                        // The arrays record the argument types, parameter names and return type;
                        // they must match the method signature or the invocation will not line up
                        // with the method.
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{String.class});
                        joinPoint.setParamNames(new String[]{"text"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new ShowDialogInvoke(), false);
                        showDialogJoinPoint = joinPoint;
                    }
                }
            }
            // The argument array order must match setArgClasses, with text in position 0.
            showDialogJoinPoint.joinPointExecute(new Object[]{text}, null);
        } catch (Throwable throwable) {
            // Checked throwables from the advice chain are rethrown without wrapping, so callers
            // see the original exception type.
            throw sneakyThrow(throwable);
        }
    }

    @MainThread
    @u56fdu5584u6cd5u8c10u8c10u6cbb.u3007O8(keepName = "dismissDialog")
    public void dismissDialog() {
        try {
            if (dismissDialogJoinPoint == null) {
                synchronized (this) {
                    if (dismissDialogJoinPoint == null) {
                        u56fdu5584.u3007O8 joinPoint = new u56fdu5584.u3007O8("com_galnotra_android_edit_ui_print_Print4InchActivity$Invokef0c804775e5745d2333c046511bf3729",
                                Print4InchActivity.class, "dismissDialog",
                                "dismissDialog$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new DismissDialogInvoke(), false);
                        dismissDialogJoinPoint = joinPoint;
                    }
                }
            }
            dismissDialogJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public boolean isCanShowRightSecondImageView() {
        return true;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @MainThread
    @u56fdu5584u6cd5u8c10u8c10u6cbb.u3007O8(keepName = "onDevicesDisconnect")
    public void onDevicesDisconnect() throws Throwable {
        // This join point is built the same lazy way, but here the throwable is declared instead
        // of being rethrown unchecked.
        if (onDevicesDisconnectJoinPoint == null) {
            synchronized (this) {
                if (onDevicesDisconnectJoinPoint == null) {
                    u56fdu5584.u3007O8 joinPoint = new u56fdu5584.u3007O8("com_galnotra_android_edit_ui_print_Print4InchActivity$Invokeaece671599a7976c12f960dda02a8c46",
                            Print4InchActivity.class, "onDevicesDisconnect",
                            "onDevicesDisconnect$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[0]);
                    joinPoint.setParamNames(new String[0]);
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new OnDevicesDisconnectInvoke(), false);
                    onDevicesDisconnectJoinPoint = joinPoint;
                }
            }
        }
        onDevicesDisconnectJoinPoint.joinPointExecute(null, null);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface HandleStatusCallback {
        void onHandleFailed();

        void onHandleFinish();
    }

    public class PrintTaskCallback implements TaskListener {
        public boolean multiPrint;
        public int copies;

        public PrintTaskCallback(boolean multiPrint, int copies) {
            this.multiPrint = multiPrint;
            this.copies = copies;
        }

        public static boolean isMultiPrint(PrintTaskCallback callback) {
            return callback.multiPrint;
        }

        public static int getCopies(PrintTaskCallback callback) {
            return callback.copies;
        }

        @Override
        public void onStart() {
            // 开始打印时，如果是多份，关闭消息dialog,并显示进度dialog
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only multi-copy jobs switch from the message dialog to the progress dialog,
                    // starting at 0 of the copy count.
                    if (isMultiPrint(PrintTaskCallback.this)) {
                        dismissMessageDialog();
                        mPrintProgressDialog.showProgress(0, getCopies(PrintTaskCallback.this), 0);
                        mPrintProgressDialog.show();
                    }
                }
            });
        }

        @Override
        public void onProgress(final int groupIndex, final int printIndex, final float progress) {
            Logger2.d("打印进度： groupIndex：" + groupIndex + " printIndex:" + printIndex + " progress:" + progress);
            // 进度
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isMultiPrint(PrintTaskCallback.this)) {
                        // progress is a fraction, so 0.456 becomes 46 after multiplying by 100 and
                        // rounding.
                        int progressValue = FloatMath.multiplyRound(progress, 100);
                        mPrintProgressDialog.showProgress(printIndex, getCopies(PrintTaskCallback.this), progressValue);
                    } else {
                        // Single-copy jobs show the percentage as text in the message dialog
                        // instead of the progress dialog.
                        String resultStr = getResources().getString(R.string.str_printing) + FloatMath.multiplyRound(progress, 100) + "%";
                        updateMessageDialog(resultStr);
                    }
                }
            });
            // The printing state is set on every progress event, even if the UI update has not run
            // yet.
            PrintStateHolder.getInstance().setPrinting(true);
        }

        @Override
        public void onSuccess() {
            // Each success removes the head of the PM230 queue and starts the next sheet. The
            // completion dialog and report run only once the queue is null or empty, so a queue of
            // 3 gives two more prints before completion.
            if (getBitmapPM230List(Print4InchActivity.this) != null && getBitmapPM230List(Print4InchActivity.this).size() > 0) {
                // The head is removed only after its sheet succeeds, so a failure leaves it in the
                // queue.
                getBitmapPM230List(Print4InchActivity.this).remove(0);
                Logger2.d("还有 %d 份尚未打印", getBitmapPM230List(Print4InchActivity.this).size());
                invokeProcessPrintPM230(Print4InchActivity.this);
            } else {
                // all printer step all done
                setPrintBtnStatus(true);
                // The buttons are restored before the dialog is posted, so the user can interact
                // while the completion dialog is still queued.
                handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
                // The dialog work is posted to the main looper because onSuccess can run on a
                // printer thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isMultiPrint(PrintTaskCallback.this)) {
                            // 打印完成
                            mPrintProgressDialog.dismiss();
                        }
                        showPrintCompleteDialog();
                    }
                });
                invokePrintComplete(Print4InchActivity.this, getComponent(Print4InchActivity.this).getCopies());
            }
        }

        @Override
        public void onFail(int groupIndex, int printIndex, int errorCode) {
            // A failure passes the multi-copy flag so the error handling can choose between the
            // progress dialog and the message dialog.
            handlePrinterError(multiPrint, errorCode);

            handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
        }
    }

    public class PrintResultCallback implements ResultPrinter {

        @Override
        public void printfProgressResult(int progress) {
            Logger2.d("printfProgressResult  progress:" + progress);
            invokeShowPercentDialog(Print4InchActivity.this, progress);
            PrintStateHolder.getInstance().setPrinting(true);// 更新打印状态
        }

        @Override
        public void printfCompleteResult(int result) {
            Logger2.e("printfCompleteResult  打印完成 打印结果是：" + result);
            // Results 10002 and 10003 count as the printer not answering when the job ends; any
            // other result code is ignored here and changes no state.
            if (result == 10002 || result == 10003) {  // 处理打印完成时 打印机没响应
                // Printer callbacks may arrive off the main thread, so the button, dialog and
                // report work is posted to the UI thread.
                runOnUiThread(() -> handleCompleteNotResponding(result));
            }
        }

        public final void handleCompleteNotResponding(int result) {
            getTvPrinter(Print4InchActivity.this).setEnabled(true);
            // Setting the cancel flag stops the print manager from sending more data to a printer
            // that no longer answers.
            TsplPrintManager.getInstance(Print4InchActivity.this).setCancelPrinter(true);
            showFailMessageDialog(ContextUtils.getString(R.string.str_printer_not_responding) + result);
            // The report sends mBitmapMode when the device colour value is 0 and mQuality
            // otherwise, with a result flag of 0 and the failure text plus the code.
            UmengDocumentPrintReportUtils.getInstance().sendPrintResultReport(getComponent(Print4InchActivity.this).getDensity(),
                    getComponent(Print4InchActivity.this).getCopies(),
                    DeviceManager.getInstance(mContext).getDevices().getColor() == 0 ?
                            mBitmapMode : mQuality, 0, ContextUtils.getString(R.string.str_printer_not_responding) + result);

            // 所有打印流程结束，恢复按钮点击
            handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
        }

        @Override
        public void printfIndexResult(int result, int groupIndex, int printIndex) {
            runOnUiThread(() -> handleIndexResult(groupIndex, printIndex, result));
        }

        public final void handleIndexResult(int groupIndex, int printIndex, int result) {
            Logger2.d("printfIndexResult  第" + groupIndex + "组的第" + printIndex + "张的打印结果是：" + result + "   打印返回:" + getString(result == 10001 ? R.string.str_printing_complete : R.string.str_printing_failed));

            getTvPrinter(Print4InchActivity.this).setEnabled(true);
            // Only 10001 counts as success; every other per-sheet result takes the failure branch.
            if (result == 10001) {
                showSuccessMessageDialog(getString(R.string.str_printing_complete));

                //以下操作有耗时，放在子线程
                if (!isPrinting(Print4InchActivity.this) && !isPrintPicture(Print4InchActivity.this)) {
                    new AppExecutors().getDiskIO().execute(() -> {
                        //打印本地模板的时候，要清掉本地打印模版订单
                        SoftCmdInstance.sClearTemplate4Inch();
                    });
                }

                // The print flag is set before handlePrintSuccess so that the restored screen sees
                // a finished print.
                setPrint(Print4InchActivity.this, true);
                handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
                // 修改本地模版文件的更新时间
                getComponent(Print4InchActivity.this).upgradePDFFileLastModifyMills(getPngType(Print4InchActivity.this), getAllLocalPaths(Print4InchActivity.this), getAllLocalPngs(Print4InchActivity.this));
                // 发送打印结果到友盟
                UmengDocumentPrintReportUtils.getInstance().sendPrintResultReport(getComponent(Print4InchActivity.this).getDensity(),
                        getComponent(Print4InchActivity.this).getCopies(),
                        DeviceManager.getInstance(mContext).getDevices().getColor() == 0 ?
                                mBitmapMode : mQuality, 1, "");
                // This reports completion with the component's copy count, the same call the PM230
                // path makes in onSuccess.
                invokePrintComplete(Print4InchActivity.this, getComponent(Print4InchActivity.this).getCopies());
            } else {
                showFailMessageDialog(getString(R.string.str_printing_failed));
                UmengDocumentPrintReportUtils.getInstance().sendPrintResultReport(getComponent(Print4InchActivity.this).getDensity(),
                        getComponent(Print4InchActivity.this).getCopies(),
                        DeviceManager.getInstance(mContext).getDevices().getColor() == 0 ?
                                mBitmapMode : mQuality, 0, getString(R.string.str_printing_failed));
                handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
            }
        }


        /**
         * 分组打印完成
         */
        @Override
        public void printfGroupCompleteResult(int groupIndex, int printerResult) {
            Logger2.d("printfGroupCompleteResult  第" + groupIndex + "组打印完成 打印结果是：" + printerResult);
            // The same two codes as printfCompleteResult mark a group whose printer stopped
            // answering.
            if (printerResult == 10002 || printerResult == 10003) {  //打印分组 打印机没响应
                runOnUiThread(() -> handleGroupNotResponding(printerResult));
            }
        }

        /**
         * Unlike handleCompleteNotResponding, this sends no report; it only cancels, shows the
         * failure and restores the buttons.
         */
        public final void handleGroupNotResponding(int printerResult) {
            getTvPrinter(Print4InchActivity.this).setEnabled(true);
            TsplPrintManager.getInstance(Print4InchActivity.this).setCancelPrinter(true);
            showFailMessageDialog(ContextUtils.getString(R.string.str_printer_not_responding) + printerResult);
            // 所有打印流程结束，恢复按钮点击
            handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
        }
    }

    public interface HandleResultCallback {
        void onHandleFailed();

        void onHandleFinish();
    }

    public class PrintStatusCallback implements PrintEventListener {
        @Override
        public void onSetDensityError() {
            Logger2.d(TAG + " onSetDensityError");
        }

        @Override
        public void onPrintStatusError(int status) {
            Logger2.d(" onPrintStatusError " + status);
            dismissMessageDialog();
            // The status error is handled only while no error dialog has been shown, so repeated
            // status errors do not stack dialogs. The buttons are restored either way.
            if (!mErrorDialogHasShow) {
                invokeHandleStatusError(Print4InchActivity.this, status);
            }

            setPrintBtnStatus(true);
            handlePrintSuccess(mContext, mRightImgSecond, getConstraintGuidePage(Print4InchActivity.this));
        }

        @Override
        public void onPrintProgress(int current, int total) {
            // current starts at 0, so it is logged as current + 1; for example, the first of 3
            // copies shows as 1 of 3.
            Logger2.d(LOG_TAG + " 打印中~  " + "第" + (current + 1) + "份，共" + total + "份"); // 是从0开始
            PrintStateHolder.getInstance().setPrinting(true);
        }

        /**
         * 打印失败
         */
        @Override
        public void onPrintFail(int current, int total, String errorTitle, String errorMessage) {
            Logger2.d("第" + (current + 1) + "份，共" + total + "份  " + "打印异常  " + errorMessage);
            setPrintBtnStatus(true);
            PrintStateHolder.getInstance().setPrinting(false);
        }

        @Override
        public void onPrintCancel() {
            // Cancelling clears the printing state, schedules the print head cleaning reminder and
            // still adds the template to history.
            setPrintBtnStatus(true);
            PrintStateHolder.getInstance().setPrinting(false);
            dispatchCleanPrintHeadReminder();
            invokeAddTemplateIntoHistory(Print4InchActivity.this);
        }

        @Override
        public void onPrintSuccess() {
            invokeOnYXPrintNormalSuccess(Print4InchActivity.this);
        }

        @Override
        public void onPrintReady() {
            // A ready printer means no job is running, so the printing state is cleared and any
            // leftover message dialog is closed.
            PrintStateHolder.getInstance().setPrinting(false);
            dismissMessageDialog();
        }
    }
}
