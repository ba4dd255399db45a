/*
 * Turns the label template shown in the editor into print jobs and drives them to a connected
 * printer, with one path for each printer command family. A print starts at startPrint, which
 * calls getPrinterState after a short wait if the printer has just connected. getPrinterState
 * picks a family by checking device flags in a fixed order. Most families prefetch the first
 * bitmap, attach a provider for the other pages, build a helper and start it. The remaining TSPL
 * path checks status, paper and RFID, then sends one job or a chain of jobs that polls status
 * after each send. Fields such as mErrorDialogHasShow, isCancelSendImage and the page-range values
 * are shared across these callbacks.
 */
package com.galnotra.android.edit.ui.print;

import android.text.TextUtils;
import com.alsarel.luban.CompressionPredicate;
import com.alsarel.luban.Luban;
import com.alsarel.luban.OnCompressListener;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.talranex.data.constant.CmdConstant.BitmapProcessingMode;
import com.talranex.data.constant.CmdConstant.PocketMode;
import com.talranex.data.edit.AppFile;
import java.io.File;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.talranex.app.common.aop.annotation.BluetoothCheck;
import com.talranex.data.BitmapLabelInfo;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.Constant.DPI;
import com.galnotra.android.edit.ui.utils.Constant.MMDotScale;
import com.galnotra.android.edit.ui.utils.Constant.PrintModeEnum;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.galnotra.android.edit.ui.utils.Constant.SerialCommand;
import com.talranex.data.event.PrintErrorEvent;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeSingleSheet;
import com.talranex.data.print.PrintGeneratorBitmap;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.resources.R;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.BitmapModeUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.codec.QuickLZUtils;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothCodes;
import com.galnotra.android.base_lib.print.cmd.LabelCommand;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.base_lib.widget.segment.SegmentedButton;
import com.galnotra.android.base_lib.widget.segment.SegmentedButtonGroup;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.PrintSettings;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.pdf.ViewPager2IndexComponent;
import com.galnotra.android.edit.ui.temp.database.DeviceOffsetDB;
import com.galnotra.android.edit.ui.temp.database.PrintHistoryTempDB;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.utils.ActivityPopupManager;
import com.galnotra.android.edit.ui.utils.PrintStatusUtils;
import com.galnotra.android.edit.ui.utils.CompatiblePaperErrorManager;
import com.galnotra.android.edit.ui.utils.PrintStateHolder;
import com.galnotra.android.edit.ui.utils.RequestSigner;
import com.galnotra.android.edit.ui.utils.WakeLockHelper;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;
import com.galnotra.android.edit.ui.utils.print.SanZangPocketPrintUtils;
import com.galnotra.android.edit.ui.utils.print.YZYDocumentPrintUtils;
import com.galnotra.android.edit.ui.utils.print.printers.D810Printer;
import com.galnotra.android.edit.ui.utils.print.printers.Pm260Printer;
import com.galnotra.android.edit.ui.utils.print.printers.Y42btPl50ePrinter;
import com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper;
import com.galnotra.android.edit.ui.view.PrintOffsetLayout;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.edit.ui.widget.edit.EditContentGenerateLayout;
import com.galnotra.android.widget.NumberIncreaseView;
import com.galnotra.android.widget.PrintStatusDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.EditContentGenerateManager;
import com.galnotra.android.zhprint.manager.PrintBitmapTaskManager;
import com.galnotra.android.zhprint.utils.PrintHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;
import callback.PreviewBitmapCallback;
import app.bluetooth.impl.BTPrinterManager;
import callback.BitmapProvider;
import callback.OffsetListener;
import callback.OffsetStatusListener;
import deviceinfo.AppInfo;
import http.AppHttp;
import app.imageproc.GalleryImageProcessor;
import log.Logger;
import ink.level.PocketPrintBuilder;
import printer.DeviceManager;
import printer.PrinterManager;
import printer.PrinterCommander;
import print.control.PrintEventListener;
import app.callback2.TaskListener;
import app.guide2.DensityHelper;
import app.guide2.PrintGuide;
import printer.bluetooth.manager.StateReporter;
import util.StringUtils2;
import toast.ToastUtils;

/**
 * 打印抽象类。
 * 负责同步打印机相关信息，并根据打印机相关信息生成并发送相应的打印指令到打印机。
 */
public abstract class PrintBaseActivity extends BaseActivity {
    /**
     * The subclass fills these view and template fields; the print paths read mParamList,
     * mPaperInfo and the template while building jobs.
     */
    protected EditContentGenerateLayout mEditLayout;
    protected Template mTemplate;
    protected String mTempJson;
    protected List<ViewParamsBean> mParamList;
    protected EditContentGenerateManager mGenerateManager;
    protected PrintBitmapTaskManager mPrintBitmapTaskManager;
    /**
     * Number of copies the user picked. For serial templates it is the number of distinct bitmaps
     * to send. For Excel templates it is the copies per page, stored in the print data.
     */
    protected int mPrintCount = 1;
    /**
     * Page count used when rangeSelectedItem is 0; getPrintScope returns it for "all pages".
     */
    protected int mPrintExcelCheckCount = 1;
    protected PrinterManager mPrintInfoManager;
    protected PrinterCommander mTSPLManager;
    protected YXPrinterHelper mYXPrintHelper;
    protected AYPrintUtils mAYPrintUtils;
    protected SanZangPocketPrintUtils mPocketUtils;
    protected YZYDocumentPrintUtils documentPrinterPrintUtils;
    protected PrintOffsetLayout mOffsetLayout;
    protected PrintStatusDialog mPrintProgressDialog;
    protected TextView mPrintBtn;
    protected LinearLayout mPrintDensityLayout, mPrintDensityLayoutParent;
    protected LinearLayout mPrintModeLayout, mPrintModeLayoutParent;
    protected LinearLayout mPrintModeLayoutPocket, mPrintModeLayoutPocketParent;
    protected SegmentedButtonGroup mDensityTab;
    protected SegmentedButtonGroup mPrintModeTab;
    protected SegmentedButtonGroup mPrintModePocketTab;
    protected SegmentedButton mPrintModeGray;
    /**
     * mPaperInfo is the paper being edited. mNewPaperInfo is filled only when the printer reports
     * different paper and the user picks replace, and is then returned to the caller.
     */
    protected PaperInfo mPaperInfo, mNewPaperInfo;
    /**
     * Set by viewParamContentJudgment from the template's view types. Serial or Excel content
     * sends one bitmap per page or copy instead of one job for all copies.
     */
    protected boolean isHasSerial, isHasExcel;
    protected boolean isHasPicture;
    protected PrintModeEnum printModeEnum = PrintModeEnum.DITHERING;
    // 图像处理模式：1001 文本，1002 图像，1004 原图，1008 灰度
    protected int mBitmapMode = BitmapProcessingMode.LABEL;
    // 掌上机型的打印质量
    protected int mQuality = PocketMode.PHOTO;
    protected int mPrintDensity;
    /**
     * Blocks repeat error dialogs. It is set when an error dialog is shown and cleared when the
     * dialog is confirmed or cancelled, when a normal image is sent, or on disconnect.
     */
    protected boolean mErrorDialogHasShow = false;
    /**
     * Connection time in milliseconds. delaySendByteToPrinter compares it with the current time,
     * and 0 means no recent connection is recorded.
     */
    protected long connectedTS = 0;
    /**
     * Set when a status query in the polling loop has answered, with success or error, so the next
     * timer tick may start a new query instead of stacking requests.
     */
    private boolean isQueryStatusFinish = false;
    /**
     * Set by cancelPrint for serial or Excel jobs. Pending bitmap callbacks and handleSendImage
     * check it and stop the chain. sendSerialImage and sendPL70eSerialImage clear it at the start
     * of a new job.
     */
    private boolean isCancelSendImage = false;
    protected ViewPager2 mPreviewVP;
    protected BaseTextView textGrayTips;
    protected ConstraintLayout constraintGuidePage;
    protected CardView mIndexCardView;
    protected ViewPager2IndexComponent mIndexComponent;
    protected RelativeLayout rlPrintScope;
    protected View printScopeLine;
    protected BaseTextView printTextRange;
    /**
     * 0 means all pages, 1 means the current preview page, 2 means the custom range from
     * startPageNum to finishPageNum. Both page numbers are 1-based and inclusive.
     */
    protected int rangeSelectedItem = 0;
    protected int startPageNum = 1;
    protected int finishPageNum;
    protected NumberIncreaseView mPrintCountView;
    protected View mPrintModeLine;
    /**
     * Offsets reported by the offset layout listener. They are pushed into the bitmap task manager
     * before each job and saved per device and paper width after completion.
     */
    protected float mHorizontalOffset = 0.0f, mVerticalOffset = 0.0f;
    protected SwitchCompat switchPrintMirror;

    /**
     * Subscription of the status polling timer. closeQuerying disposes it on success or cancel so
     * the timeout branch does not fire.
     */
    private Disposable mDisposable;
    /**
     * Main-looper handler used to post UI updates from printer callbacks that may arrive on other
     * threads.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Can be called from any thread: the enable change is posted to the UI thread, and nothing
     * happens before the print button is bound.
     */
    public void setPrintBtnStatus(boolean clickable) {
        if (mPrintBtn != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPrintBtn.setEnabled(clickable);
                }
            });
        }
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {
        // Creates the managers that every print path uses, so this must run before startPrint. The
        // bitmap task manager wraps the shared generate manager and is released in onDestroy.
        mGenerateManager = EditContentGenerateManager.getInstance(mContext);
        mPrintBitmapTaskManager = new PrintBitmapTaskManager(mContext, mGenerateManager);
        mPrintInfoManager = PrinterManager.getInstance(mContext);
        mTSPLManager = PrinterCommander.getInstance(mContext);
    }

    /**
     * Reacts to printer error events on the main thread and does nothing while an error dialog is
     * already up. For command 2 with a document printer helper, the error goes to that helper or
     * to the dialog, and the print is not cancelled. Any other event cancels the print, shows the
     * error, sends a cancel command and sets the dialog flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintError(PrintErrorEvent event) {
        Logger.d(Arrays.toString(event.getErrorData()) + HexUtils.bytes2HexString(event.getErrorData()) + "\t\t" + event.toString() + "\t\tmErrorDialogHasShow:" + mErrorDialogHasShow);
        byte[] errorData = event.getErrorData();
        if (!mErrorDialogHasShow) {
            // The first byte of the error data is the status code. Out of paper on single-sheet
            // paper goes to the document helper's own out-of-paper handling. Other errors show the
            // error dialog when the helper's print dialog is closed, or go to the helper when it
            // is open.
            if (event.getCommand() == 2 && documentPrinterPrintUtils != null) {
                Logger.d("error:%d  paperType:%d 打印弹窗是否显示:%b", HexUtils.byte2Int(errorData[0]), mPaperInfo.getPaperType(), documentPrinterPrintUtils.isPrintDialogShowing());
                if (HexUtils.byte2Int(errorData[0]) == PrinterInfo.PrinterErrorType.status_out_of_paper &&
                        ((mPaperInfo.getPaperType() == new PaperTypeSingleSheet().getType()))) {
                    Logger.w("触发单张纸与缺纸消息 单独处理");
                    documentPrinterPrintUtils.onNoPaperError(errorData);

                } else if (!documentPrinterPrintUtils.isPrintDialogShowing()) {
                    handleStatusError(HexUtils.byte2Int(errorData[0]));
                } else {
                    documentPrinterPrintUtils.onErrorOnPrinting(errorData);
                }
            } else {
                // Order matters here: the UI is reset first, the error dialog is queued next, and
                // the cancel command then runs on a background executor.
                cancelPrint();
                handleStatusError(HexUtils.byte2Int(errorData[0]));
                sendCancelOrder();
                mErrorDialogHasShow = true;
            }
        }
    }

    /**
     * 停止打印
     */
    public void cancelPrint() {
        // Stops the local print state without talking to the printer: clears the printing flag,
        // re-enables the button and closes whichever dialog is open. mPrintProgressDialog is used
        // without a check, so it must be assigned before this runs. For serial or Excel jobs it
        // also stops the send chain and the status polling timer.
        PrintStateHolder.getInstance().setPrinting(false);
        setPrintBtnStatus(true);
        if (mPrintProgressDialog.isShowing()) {
            mPrintProgressDialog.cancel();
        } else {
            dismissMessageDialog();
        }
        if (isHasSerial || isHasExcel) {
            this.isCancelSendImage = true;
            closeQuerying();
        }
    }

    /**
     * Sends the stop command on a disk IO executor so the Bluetooth write stays off the UI thread.
     * AY devices stop through their helper, if one exists, and the others through the TSPL
     * commander. The template is then recorded in history.
     */
    public void sendCancelOrder() {
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        AppExecutors appExecutors = new AppExecutors();
        appExecutors.getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                if (devices.isAYCommand()) {
                    if (null != mAYPrintUtils) {
                        mAYPrintUtils.stopPrint();
                    }
                } else {
                    mTSPLManager.cancelPrintWrite();
                }
                addTemplateIntoHistory();
            }
        });
    }

    /**
     * Asks the user to confirm before cancelling. On confirm, the local cancelPrint is posted to
     * the main handler and the printer cancel command is sent right away in the background.
     */
    public void showCancelDialog() {
        new CoolDialog.Builder(mContext).setTitle(getString(R.string.str_hint))
                .setMessage(getString(R.string.str_print_cancel_tip))
                .setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(R.string.str_sure), getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cancelPrint();
                            }
                        });
                        sendCancelOrder();
                    }
                }).build().show();
    }

    /**
     * Entry point of a print: reports the action, shows the loading dialog and disables the button
     * until a success, error or cancel path enables it again.
     */
    public void startPrint() {
        //友盟
        LabelPrintEventReporter.getInstance().injectionPrintAction(mBitmapMode, mPrintCount, mPrintDensity);
        showMessageDialog();
        if (mPrintBtn != null) {
            mPrintBtn.setEnabled(false);
        }
        delaySendByteToPrinter();
    }

    /**
     * A print started within 1500 ms of connecting goes through the delayed state check. For
     * example, connecting at T and printing at T+800 takes the delayed path, while printing at
     * T+2000 checks right away. A connectedTS of 0 always skips the delay.
     */
    private void delaySendByteToPrinter() {
        if (connectedTS > 0 && System.currentTimeMillis() - connectedTS <= 1500L) {
            //连接后 1.5 秒内延时发送打印指令
            getPrinterStateDelay();
        } else {
            getPrinterState();
        }
    }

    /**
     * Join point for getPrinterStateDelay. It is created once, lazily, under double-checked
     * locking on this activity, so the field must stay volatile.
     */
    private volatile aop.AopJoinPoint getPrinterStateDelay$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField;

    /**
     * Marked with a 1500 ms delay annotation. The call is handed to the join point, which is set
     * up with the advice class as its invoke method and the companion method name that holds the
     * body.
     */
    @Delay(delay = 1500L, id = "getPrinterStateDelay")
    @annotations.AopAnnotation(keepName = "getPrinterStateDelay")
    void getPrinterStateDelay() {
        if (getPrinterStateDelay$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField == null) {
            synchronized (this) {
                if (getPrinterStateDelay$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.print.PrintBaseActivityPrinterStateDelayAop", PrintBaseActivity.class, "getPrinterStateDelay", "getPrinterStateDelay$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.PrintBaseActivityPrinterStateDelayAop(), false);
                    getPrinterStateDelay$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField = joinPoint;
                }
            }
        }
        getPrinterStateDelay$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Body run through the join point: it logs and then does the same printer state dispatch as an
     * immediate print.
     */
    @annotations.AopAnnotation(keepName = "getPrinterStateDelay$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP")
    void getPrinterStateDelay$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP() {
        Logger.d("getPrinterStateDelay");
        getPrinterState();
    }

    /**
     * Join point for getPrinterState, built the same way as the delay join point above.
     */
    private volatile aop.AopJoinPoint getPrinterState$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField;

    /**
     * Marked to run on the main thread. The call goes through a lazily built join point whose
     * advice class and body method name are set here.
     */
    @MainThread
    @annotations.AopAnnotation(keepName = "getPrinterState")
    void getPrinterState() {
        if (getPrinterState$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField == null) {
            synchronized (this) {
                if (getPrinterState$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.print.PrintBaseActivityPrinterStateAop", PrintBaseActivity.class, "getPrinterState", "getPrinterState$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.PrintBaseActivityPrinterStateAop(), false);
                    getPrinterState$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField = joinPoint;
                }
            }
        }
        getPrinterState$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Picks the print path for the connected device. The offsets are applied first so every
     * generated bitmap uses them. The checks run in a fixed order, so a device that matches
     * several flags takes the first one: PL70e OEM, then the three YX sizes, AY, pocket, ESC
     * document, and finally the generic TSPL status check. A null device does nothing.
     */
    @annotations.AopAnnotation(keepName = "getPrinterState$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP")
    void getPrinterState$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP() {
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null) {
            mPrintBitmapTaskManager.setOffset(mHorizontalOffset, mVerticalOffset);
            if (devices.isPrintModelPl70eModelOEM()) {
                getPl70PrinterStatus();
            } else if (devices.isYXCommand()) {
                buildYXInch8PrintTask();
            } else if (devices.isYXFourInchCommand()) {
                buildYXInch4PrintTask();
            } else if (devices.isYXTwoInchCommand()) {
                buildYXInch2PrintTask();
            } else if (devices.isAYCommand()) {
                buildAYESCPrintTask();
            } else if (devices.isPocketCommand()) {
                buildPocketPrintTask();
            } else if (devices.isPrintModelESCCommand()) {
                buildDocumentESCPrintTask();
            } else {
                getPrinterStatus();
            }
        }

    }

    /**
     * First status query of the generic TSPL path, passing 1000 and 2 in the slots the
     * four-argument overload names delayMS and times. Normal status or low battery continues to
     * the info query. Any other status re-enables the button, closes the dialog and shows the
     * matching error. A transport error goes to handlePrinterStatusError.
     */
    public void getPrinterStatus() {
        mPrintInfoManager.getPrinterState(new PrinterManager.PrintCallback() {
            @Override
            public void getSuccess() {
                int printStatus = mPrintInfoManager.getPrinterInfo().getPrintStatus();
                Logger.d("获得打印机信息完成" + printStatus);
                if (printStatus == PrinterInfo.PrinterErrorType.status_normal ||
                        printStatus == PrinterInfo.PrinterErrorType.status_printer_low_battery
                ) {
                    getPrinterInfo();
                } else {
                    setPrintBtnStatus(true);
                    dismissMessageDialog();
                    handleStatusError(printStatus);
                }
            }

            @Override
            public void getError(int error) {
                Logger.w("getPrinterStatus:" + error);
                handlePrinterStatusError(error);
            }

            @Override
            public void getComplete() {
                Logger.d("getPrinterStatus:getComplete");
            }
        }, 1000, 2);

    }

    /**
     * Reads printer info before sending. On devices with encrypted paper, both a success and an
     * ErrorDataError go to the paper/RFID check instead of printing at once. Other devices go
     * straight to getPrintInfoSuccess, and their errors re-enable the button and show the error
     * dialog.
     */
    public void getPrinterInfo() {
        mPrintInfoManager.beginGetPrinterInfoAsync(new PrinterManager.StatusCallback() {
            @Override
            public void getError(int error) {
                Logger.e("获得打印机信息错误:" + error);
                if (DeviceManager.getInstance(mContext).getDevices().isPaperEncrypt() && error == BluetoothCodes.BluetoothErrorCode.ErrorDataError) {
                    labelPaperMismatch();
                } else {
                    setPrintBtnStatus(true);
                    handleStatusError(error);
                }
            }

            @Override
            public void getSuccess() {
                Logger.d("获得打印机信息成功");
                if (DeviceManager.getInstance(mContext).getDevices().isPaperEncrypt()) {
                    labelPaperMismatch();
                } else {
                    getPrintInfoSuccess();
                }
            }

            @Override
            public void getComplete() {
            }
        });
    }

    /**
     * Status check for PL70e OEM devices, passing 500 and 3 as its two numeric arguments. Success
     * goes straight to sending the image, with no info or paper check on this path.
     */
    public void getPl70PrinterStatus() {
        mPrintInfoManager.getPrinterStatePL70e(new PrinterManager.PrintCallback() {
            @Override
            public void getSuccess() {
                sendPL70Image();
            }

            @Override
            public void getError(int error) {
                Logger.w("getPrinterStatus:" + error);
                handlePrinterStatusError(error);
            }

            @Override
            public void getComplete() {
            }
        }, 500, 3);
    }

    /**
     * Turns a transport error code into a user message. The two no-response codes append the code,
     * for example "… 5" for code 5. Disconnection also shows a toast and then opens the Bluetooth
     * screen. Unknown codes fall to the status error dialog and are reported with the code. A
     * message is reported and shown as a failure dialog; otherwise the loading dialog is only
     * closed.
     */
    public void handlePrinterStatusError(int status) {
        Logger.d("handlePrinterStatusError:" + status);
        setPrintBtnStatus(true);
        PrintStateHolder.getInstance().setPrinting(false);
        String errMessage = "";
        switch (status) {
            case BluetoothCodes.BluetoothErrorCode.ErrorNotResponse:
                //打印机未响应
                errMessage = ContextUtils.getString(R.string.str_printer_not_responding) + " " + status;
                break;
            case BluetoothCodes.BluetoothErrorCode.ErrorResponseException:
                //打印机未响应
                errMessage = ContextUtils.getString(R.string.str_printer_not_responding) + " " + status;
                break;
            case BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected:
                errMessage = ContextUtils.getString(R.string.str_bluetooth_disconnected);
                ToastUtils.show(R.string.str_bluetooth_disconnected);
                break;
            case BluetoothCodes.BluetoothErrorCode.ErrorDataError:
                errMessage = ContextUtils.getString(R.string.str_rfid_illegal);
                break;
            case BluetoothCodes.BluetoothErrorCode.ErrorTimeout:
                errMessage = ContextUtils.getString(R.string.str_printer_not_responding);
                break;
            default:
                handleStatusError(status);
                LabelPrintEventReporter.getInstance().reportPrintResult(0, String.valueOf(status));
                break;
        }
        if (!StringUtils.isBlank(errMessage)) {
            LabelPrintEventReporter.getInstance().reportPrintResult(0, errMessage);
            showFailMessageDialog(errMessage);
        } else {
            dismissMessageDialog();
        }
        if (status == BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected) {
            openBluetooth();
        }
    }

    /**
     * Shows the status error dialog on the UI thread and sets mErrorDialogHasShow after showing
     * it. Confirm or cancel clear the flag again and re-enable the button. Cancel on a pocket
     * device with an out-of-ink status resumes the pocket job instead of dropping it.
     */
    private void handleStatusError(int errorStatus) {
        PrintStateHolder.getInstance().setPrinting(false);
        Logger.d("handleStatusError:" + errorStatus);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrintHelper.showErrorDialog(mContext, errorStatus, new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        setPrintBtnStatus(true);
                        mErrorDialogHasShow = false;
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        MessageDialog.OnListener.super.onCancel(dialog);
                        dialog.dismiss();
                        setPrintBtnStatus(true);
                        mErrorDialogHasShow = false;
                        if (DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
                            if (PrinterInfo.judgePocketOutOfInk(errorStatus)) {
                                mPocketUtils.continuePrint();
                            }
                        }

                    }
                }, DeviceManager.getInstance(mContext).getDevices().isPocketCommand());
                mErrorDialogHasShow = true;
            }
        });
    }

    /**
     * 校验打印机识别到的纸张与当前纸张是否一致
     */
    private void labelPaperMismatch() {
        // Compares the paper the printer reports with mPaperInfo. With no printer info it returns
        // and nothing further happens. A non-empty RFID with valid sizes either matches and
        // prints, or opens the mismatch dialog. An empty RFID or missing sizes sets is, which
        // leads to the non-genuine paper notice or straight to printing.
        PrinterInfo printerInfo = mPrintInfoManager.getPrinterInfo();
        if (printerInfo == null) return;
        String rfid = printerInfo.getRfid();
        boolean is = false;
        if (!StringUtils.isEmpty(rfid)) {
            int paperType = printerInfo.getPaperType();

            // Continuous paper has no fixed length, so only the width is compared. For example,
            // printer width 50 against paper width 50.0 prints, while 40 against 50.0 opens the
            // mismatch dialog. If mPaperInfo is null, its width counts as 0 and any positive
            // printer width mismatches.
            if (paperType == new PaperTypeContinuous().getType()) {
                int paperWidth = printerInfo.getPaperWidth();
                float width = 0;
                if (paperWidth > 0) {
                    if (mPaperInfo != null) {
                        width = mPaperInfo.getPaperWidth();
                    }
                    if (paperWidth != width) {
                        showPaperFormatErrorDialog(paperWidth, 0, rfid);
                    } else {
                        getPrintInfoSuccess();
                    }
                } else {
                    is = true;
                }
                Logger.d("连续纸 = paperWidth = " + paperWidth + " , width = " + width);

            } else {
                // For die-cut paper both sizes must match exactly, for example a printer 40×30
                // against paper 40.0×30.0. A zero or negative size from the printer is treated as
                // unknown paper rather than a mismatch.
                int paperWidth = printerInfo.getPaperWidth();
                int paperHeight = printerInfo.getPaperHeight();
                if (paperWidth <= 0 || paperHeight <= 0) {
                    is = true;
                } else {
                    float width = 0, length = 0;
                    if (mPaperInfo != null) {
                        width = mPaperInfo.getPaperWidth();
                        length = mPaperInfo.getPaperLength();
                    }
                    Logger.d("非连续纸 = paperWidth = " + paperWidth + " , paperLength = " + paperHeight + " , width = " + width + " , length = " + length);
                    if (paperWidth != width || paperHeight != length) {
                        showPaperFormatErrorDialog(paperWidth, paperHeight, rfid);
                    } else {
                        getPrintInfoSuccess();
                    }
                }
            }
        } else {
            is = true;
        }
        // Unrecognised paper shows the notice only when the device asks for it and the stored
        // preference has not turned it off. The preference defaults to true, so a new install sees
        // the notice.
        if (is) {
            if (DeviceManager.getInstance(this).getDevices().getPrintingNonPaperNotify()) {
                if (PreferenceStore.getInstance().getBoolean("isNoRfidError", true)) {
                    printingNonPaperNotify();
                } else {
                    getPrintInfoSuccess();
                }
            } else {
                getPrintInfoSuccess();
            }
        }
    }

    /**
     * Lets the user stop, continue anyway or get help. Stop and help both close the loading dialog
     * and re-enable the button. Only continue proceeds to getPrintInfoSuccess.
     */
    private void printingNonPaperNotify() {
        CompatiblePaperErrorManager.getInstance().showIdentifyGenuinePaperDialog(mContext, new CompatiblePaperErrorManager.DialogCallback() {
            @Override
            public void onCancelCallback() {
                dismissMessageDialog();
                if (mPrintBtn != null) {
                    mPrintBtn.setEnabled(true);
                }
            }

            @Override
            public void onContinuePrintingCallback() {
                getPrintInfoSuccess();
            }

            @Override
            public void onReplaceCallback() {
                onTroubleshooting();
                dismissMessageDialog();
                if (mPrintBtn != null) {
                    mPrintBtn.setEnabled(true);
                }
            }
        });
    }

    /**
     * Mismatch dialog. Continue prints on the current paper. Replace switches the editor to the
     * detected size, using the server's data for the RFID when the network is up. Without a
     * network or RFID, the editor is rebuilt from the width and length reported by the printer.
     */
    private void showPaperFormatErrorDialog(int paperWidth, int paperLength, String rfid) {
        CompatiblePaperErrorManager.getInstance().showPaperFormatErrorDialog(mContext, new CompatiblePaperErrorManager.DialogCallback() {
            @Override
            public void onCancelCallback() {
                dismissMessageDialog();
                if (mPrintBtn != null) {
                    mPrintBtn.setEnabled(true);
                }
            }

            @Override
            public void onContinuePrintingCallback() {
                getPrintInfoSuccess();
            }

            @Override
            public void onReplaceCallback() {
                // When mNewPaperInfo is unset it is pointed at the same object as mPaperInfo, so
                // the changes made below also show through mPaperInfo.
                if (mNewPaperInfo == null) {
                    mNewPaperInfo = mPaperInfo;
                }
                if (!StringUtils2.isEmpty(rfid)) {
                    if (!NetworkUtils.isNetworkConnected()) {
                        initializationLabel(paperWidth, paperLength);
                    } else {
                        getTagPaperInfoFormOnline(paperWidth, paperLength, rfid);
                    }
                } else {
                    initializationLabel(paperWidth, paperLength);
                }
            }
        });
    }

    /**
     * Builds new paper settings from the printer's sizes and returns them to the caller with
     * RESULT_OK under the editor_paper_info extra, then closes this screen. A length of 0, as
     * passed for continuous paper, keeps the existing length. Template size is derived from paper
     * size first, and paper size is then derived back from the template.
     */
    private void initializationLabel(int paperWidth, int paperLength) {
        Intent intent = new Intent();
        mNewPaperInfo.setPaperWidth(paperWidth);
        if (paperLength > 0) {
            mNewPaperInfo.setPaperLength(paperLength);
        }
        Logger.d("onReplaceCallback  Width  = " + mNewPaperInfo.getPaperWidth());
        if (DeviceManager.getInstance(mContext).getDevices().isHalfInchDevices()) {
            mNewPaperInfo.setOutPutDirection(PaperInfo.DIRECTION_LEFT);
        } else {
            mNewPaperInfo.setOutPutDirection(PaperInfo.DIRECTION_UP);
        }
        mNewPaperInfo.initTempSizeFormPaperSize();
        mNewPaperInfo.initPaperSizeFormTempSize();
        mNewPaperInfo.setChangeValue(true);
        intent.putExtra("editor_paper_info", mNewPaperInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Looks up paper data for an RFID code, encoded into the URL path. A request error, a server
     * failure or a null body all fall back to building the label from the printer's sizes, so the
     * screen always ends with a result.
     */
    public void getTagPaperInfoFormOnline(int paperWidth, int paperLength, String rfidStr) {
        showMessageDialog();
        String url = ApiUrls.PAPER_LABEL_TYPE_CODE.replace("{code}", Uri.encode(rfidStr));
        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert(LabelPaperListItem.class), new IAppRequestCallBack<LabelPaperListItem>() {
            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                initializationLabel(paperWidth, paperLength);
                Logger.e(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                initializationLabel(paperWidth, paperLength);
            }

            @Override
            public void OnRequestSuccess(LabelPaperListItem data) {
                dismissMessageDialog();
                if (data != null) {
                    Intent intent = new Intent();
                    mNewPaperInfo.conversionTagData(data);
                    mNewPaperInfo.setChangeValue(true);
                    intent.putExtra("editor_paper_info", mNewPaperInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    initializationLabel(paperWidth, paperLength);
                }
            }
        });
    }

    /**
     * 打印机打印前的信息获取成功
     */
    public void getPrintInfoSuccess() {
        // Order matters: automatic density is used unless the device has manual density, and the
        // second check then replaces any value with "none" for devices that take no density. For
        // example, a manual-density device that takes no density still sends none.
        if (!DeviceManager.getInstance(mContext).getDevices().isManualDensity()) {
            mPrintDensity = DensityHelper.getPaperDensity(mContext);
        }
        if (!DeviceManager.getInstance(mContext).getDevices().shouldSendDensity()) {
            mPrintDensity = LabelCommand.DENSITY.DNESITY_NONE.getValue();
        }
        sendImage();
    }

    /**
     * ESC document path. The loading dialog is posted to the UI thread, the paper sizes are cut to
     * int (40.9 becomes 40), and the print data is built with device-based clipping. The helper is
     * built on the UI thread only after the first bitmap is ready, and it is kept in
     * documentPrinterPrintUtils for error events and disconnects.
     */
    private void buildDocumentESCPrintTask() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog();
            }
        });
        float paperWidth = mPaperInfo.getPaperWidth();
        float paperLength = mPaperInfo.getPaperLength();
        float effectPrintWidth = mPaperInfo.getEffectPrintWidth();
        YZYDocumentPrintUtils.Builder builder = new YZYDocumentPrintUtils.Builder(mContext);
        builder.withPaperWidth((int) paperWidth)
                .withPaperLength((int) paperLength)
                .withPaperType(mPaperInfo.getPaperType())
                .withDensity(mPrintDensity);
        TSPLPrintData printData = createPrintData(false);
        builder.withPrintData(printData);
        handleDocumentBitmapInTask(builder, paperWidth, paperLength, effectPrintWidth, new HandleCallback() {
            @Override
            public void onHandleFailed() {
                dismissMessageDialog();
                toastError(R.string.str_print_image_empty);
            }

            @Override
            public void onHandleFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YZYDocumentPrintUtils escPrintHelper = builder.build();
                        documentPrinterPrintUtils = escPrintHelper;
                        startESCPrintTask(documentPrinterPrintUtils);
                    }
                });
            }
        });
    }

    /**
     * Pocket path. It passes the chosen quality, FAST or PHOTO, instead of density. The built
     * helper is kept in mPocketUtils so a cancel on the out-of-ink dialog can resume it.
     */
    private void buildPocketPrintTask() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog();
            }
        });
        float paperWidth = mPaperInfo.getPaperWidth();
        float paperLength = mPaperInfo.getPaperLength();
        PocketPrintBuilder builder = new PocketPrintBuilder(mContext);
        builder.paperWidth((int) paperWidth)
                .paperLength((int) paperLength)
                .quality(mQuality);
        handlePocketBitmapInTask(builder, paperWidth, paperLength, new HandleCallback() {

            @Override
            public void onHandleFailed() {
                dismissMessageDialog();
                toastError(R.string.str_print_image_empty);
            }

            @Override
            public void onHandleFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SanZangPocketPrintUtils pocketHelper = builder.build();
                        mPocketUtils = pocketHelper;
                        startPocketPrintTask(mPocketUtils);
                    }
                });
            }
        });
    }

    /**
     * 掌上的图片处理
     *
     * @param builder
     * @param paperWidth
     * @param paperLength
     * @param callback
     */
    private void handlePocketBitmapInTask(PocketPrintBuilder builder, final float paperWidth, final float paperLength, HandleCallback callback) {
        // Bitmaps are processed with handlePocketBitmap, using the constant 24 and 1016. The
        // serial or Excel branch prefetches only the first page and hands the builder a provider
        // for the rest. For example, Excel with pages 3 to 6 and 2 copies gives count 4, start 3
        // and printCopies 2. Serial with 3 copies gives count 3 and printCopies 1. Otherwise one
        // shared bitmap is printed mPrintCount times.
        int num = 24;
        PrintBitmapTaskManager.BitmapProcessor bitmapProcessor = (globalIndex, originalPrintBitmap) -> {
            return handlePocketBitmap(paperWidth, paperLength, num, originalPrintBitmap, 1016);
        };

        if (isHasSerial || isHasExcel) {
            int count = isHasExcel ? getPrintScope() : mPrintCount;
            int start = isHasExcel ? startPageNum : 1;
            builder.isBitmapSame(false).printCopies(isHasExcel ? mPrintCount : 1).totalBitmapCount(count).dynamicBitmapProvider(createDynamicProvider(start, bitmapProcessor, paperLength));
            requestBitmap(start, bitmapProcessor, bitmapGenerateResult -> {
                List<Bitmap> singleBitmaps = new ArrayList<>();
                singleBitmaps.add(bitmapGenerateResult.getHandlePrintBitmap());
                builder.bitmapList(singleBitmaps);
                if (callback != null) {
                    callback.onHandleFinish();
                }
            }, errorCode -> {
                if (callback != null) {
                    callback.onHandleFailed();
                }
            });
        } else {
            requestBitmap(1, bitmapProcessor, bitmapGenerateResult -> {
                builder.isBitmapSame(true)
                        .printCopies(mPrintCount)
                        .addBitmap(bitmapGenerateResult.getHandlePrintBitmap());
                if (callback != null) {
                    callback.onHandleFinish();
                }
            }, errorCode -> {
                if (callback != null) {
                    callback.onHandleFailed();
                }
            });
        }
    }

    /**
     * AY path. The half-inch flag stays false when no device is known, and it is passed together
     * with the paper type. The helper is kept in mAYPrintUtils, which cancel, disconnect and
     * onDestroy use to stop printing.
     */
    private void buildAYESCPrintTask() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog();
            }
        });
        float paperWidth = mPaperInfo.getPaperWidth();
        float paperLength = mPaperInfo.getPaperLength();
        float effectPrintWidth = mPaperInfo.getEffectPrintWidth();
        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        Devices devices = deviceManager.getDevices();
        boolean isHalfInch = false;
        if (devices != null) {
            isHalfInch = devices.isHalfInchDevices();
        }
        //构建打印工具类
        AYPrintUtils.PrintBuilder builder = new AYPrintUtils.PrintBuilder(mContext);
        builder.density(mPrintDensity).paperType(isHalfInch, mPaperInfo.getPaperType());
        handleAYBitmapInTask(builder, paperWidth, paperLength, effectPrintWidth, new HandleResultCallback() {
            @Override
            public void onHandleFailed() {
                dismissMessageDialog();
                toastError(R.string.str_print_image_empty);
            }

            @Override
            public void onHandleFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AYPrintUtils ayPrintUtils = builder.build();
                        mAYPrintUtils = ayPrintUtils;
                        //开始发送打印指令
                        startAYPrintTask(mAYPrintUtils);
                    }
                });
            }
        });
    }

    /**
     * Chooses the default print-mode tab: position 0 when the template contains a picture,
     * otherwise position 2.
     */
    private void changeModeRBStatus(boolean isModeImage) {
        if (isModeImage) {
            mPrintModeTab.setPosition(0, false);
        } else {
            mPrintModeTab.setPosition(2, false);
        }
    }

    /**
     * 按页码动态提供打印图片
     */
    private BitmapProvider createDynamicProvider(final int startIndex, final PrintBitmapTaskManager.BitmapProcessor bitmapProcessor, final float paperLength) {
        // The provider turns its own index into a page number: startIndex + index − 1. With start
        // 3, index 1 gives page 3 and index 2 gives page 4. Each page is generated and processed
        // when asked for, not all in advance, and failures report the provider's own index.
        return new BitmapProvider() {
            @Override
            public void getBitmap(final int index, final BitmapProvider.BitmapLoadListener bitmapCallback) {
                int globalIndex = startIndex + index - 1;
                requestBitmap(globalIndex, bitmapProcessor,
                        bitmapGenerateResult -> bitmapCallback.onBitmapReady(new BitmapLabelInfo(bitmapGenerateResult.getHandlePrintBitmap(), paperLength)),
                        errorCode -> bitmapCallback.onBitmapFailed(index, errorCode));
            }
        };
    }

    /**
     * Adapts the generator callback to the two small handlers. A result counts as a success only
     * when it is non-null and its print bitmap was processed; anything else reports
     * PRINT_IMAGE_HANDLE_ERROR. Start events are ignored.
     */
    private PreviewBitmapCallback createHandleCallback(final BitmapSuccessHandler successHandler, final BitmapFailedHandler failedHandler) {
        return new PreviewBitmapCallback() {
            @Override
            public void onBitmapGenerateSuccess(int printIndex, PrintGeneratorBitmap bitmap) {
                if (bitmap != null && bitmap.isPrintBitmapHandle()) {
                    if (successHandler != null) {
                        successHandler.onSuccess(bitmap);
                    }
                } else {
                    if (failedHandler != null) {
                        failedHandler.onFailed(BluetoothCodes.PrintErrorCode.PRINT_IMAGE_HANDLE_ERROR);
                    }
                }
            }

            @Override
            public void onBitmapGenerateFailed(int printIndex, int errorCode) {
                if (failedHandler != null) {
                    failedHandler.onFailed(errorCode);
                }
            }

            @Override
            public void onBitmapGenerateStart(int printIndex) {
            }
        };
    }

    /**
     * Asks the task manager for one page, given by its 1-based index, to be processed with
     * bitmapProcessor, and routes the outcome to the two handlers.
     */
    private void requestBitmap(int index, PrintBitmapTaskManager.BitmapProcessor bitmapProcessor, BitmapSuccessHandler successHandler, BitmapFailedHandler failedHandler) {
        mPrintBitmapTaskManager.getBitmapForIndex(index, bitmapProcessor, createHandleCallback(successHandler, failedHandler));
    }

    /**
     * 掌上和AY相同的处理
     *
     * @param builder
     * @param paperWidth
     * @param paperLength
     * @param effectPrintWidth
     * @param callback
     */
    private void handleAYBitmapInTask(AYPrintUtils.PrintBuilder builder, final float paperWidth, final float paperLength, final float effectPrintWidth, HandleResultCallback callback) {
        // Same page and copy rules as the pocket handler, but pages are processed with
        // handleAYBitmapAndSizeWithMode under the current mBitmapMode and wrapped with the paper
        // length. Because mBitmapMode is read inside the lambda, pages the provider generates
        // later use the mode current at that time.
        PrintBitmapTaskManager.BitmapProcessor bitmapProcessor = (globalIndex, originalPrintBitmap) -> {
            return handleAYBitmapAndSizeWithMode(originalPrintBitmap, paperWidth, paperLength, effectPrintWidth, mBitmapMode);
        };
        if (isHasSerial || isHasExcel) {
            int count = isHasExcel ? getPrintScope() : mPrintCount;
            int start = isHasExcel ? startPageNum : 1;
            builder.isBitmapSame(false).printCopies(isHasExcel ? mPrintCount : 1).totalBitmapCount(count).dynamicBitmapProvider(createDynamicProvider(start, bitmapProcessor, paperLength));
            requestBitmap(start, bitmapProcessor, bitmapGenerateResult -> {
                List<BitmapLabelInfo> singleBitmaps = new ArrayList<>();
                singleBitmaps.add(new BitmapLabelInfo(bitmapGenerateResult.getHandlePrintBitmap(), paperLength));
                builder.bitmapList(singleBitmaps);
                if (callback != null) {
                    callback.onHandleFinish();
                }
            }, errorCode -> {
                if (callback != null) {
                    callback.onHandleFailed();
                }
            });
        } else {
            requestBitmap(1, bitmapProcessor, bitmapGenerateResult -> {
                builder.isBitmapSame(true)
                        .printCopies(mPrintCount)
                        .addBitmap(bitmapGenerateResult.getHandlePrintBitmap(), paperLength);
                if (callback != null) {
                    callback.onHandleFinish();
                }
            }, errorCode -> {
                if (callback != null) {
                    callback.onHandleFailed();
                }
            });
        }
    }

    /**
     * Document variant of the shared page logic. It uses the AY processing routine and the
     * document builder's with-prefixed setters. The first page is wrapped with paperLength, as the
     * provider does for the later pages.
     */
    public void handleDocumentBitmapInTask(YZYDocumentPrintUtils.Builder builder, final float paperWidth, final float paperLength, final float effectPrintWidth, HandleCallback callback) {
        PrintBitmapTaskManager.BitmapProcessor bitmapProcessor = (globalIndex, originalPrintBitmap) -> {
            return handleAYBitmapAndSizeWithMode(originalPrintBitmap, paperWidth, paperLength, effectPrintWidth, mBitmapMode);
        };
        if (isHasSerial || isHasExcel) {
            int count = isHasExcel ? getPrintScope() : mPrintCount;
            int start = isHasExcel ? startPageNum : 1;
            builder.withIsBitmapSame(false).withPrintCopies(isHasExcel ? mPrintCount : 1).totalBitmapCount(count).dynamicBitmapProvider(createDynamicProvider(start, bitmapProcessor, paperLength));
            requestBitmap(start, bitmapProcessor, bitmapGenerateResult -> {
                List<BitmapLabelInfo> singleBitmaps = new ArrayList<>();
                singleBitmaps.add(new BitmapLabelInfo(bitmapGenerateResult.getHandlePrintBitmap(), paperLength));
                builder.bitmapList(singleBitmaps);
                if (callback != null) {
                    callback.onHandleFinish();
                }
            }, errorCode -> {
                if (callback != null) {
                    callback.onHandleFailed();
                }
            });
        } else {
            requestBitmap(1, bitmapProcessor, bitmapGenerateResult -> {
                builder.withIsBitmapSame(true)
                        .withPrintCopies(mPrintCount)
                        .addBitmap(bitmapGenerateResult.getHandlePrintBitmap(), paperLength);
                if (callback != null) {
                    callback.onHandleFinish();
                }
            }, errorCode -> {
                if (callback != null) {
                    callback.onHandleFailed();
                }
            });
        }
    }

    /**
     * YX variant of the shared page logic. Pages are processed with handleYXBitmapAndSizeWithMode.
     * The builder type is generic, so the 8, 4 and 2 inch builders all come through here.
     */
    public void handleYXBitmapInTask(YXPrinterHelper.PrinterBuilder<?> builder, final float paperWidth, final float paperLength, final float effectPrintWidth, HandleCallback callback) {
        PrintBitmapTaskManager.BitmapProcessor bitmapProcessor = (globalIndex, originalPrintBitmap) -> {
            return handleYXBitmapAndSizeWithMode(originalPrintBitmap, paperWidth, paperLength, effectPrintWidth, mBitmapMode);
        };

        if (isHasSerial || isHasExcel) {
            int count = isHasExcel ? getPrintScope() : mPrintCount;
            int start = isHasExcel ? startPageNum : 1;
            builder
                    .isBitmapSame(false)
                    .printCopies(isHasExcel ? mPrintCount : 1)
                    .totalBitmapCount(count)
                    .dynamicBitmapProvider(createDynamicProvider(start, bitmapProcessor, paperLength));

            requestBitmap(start, bitmapProcessor, bitmapGenerateResult -> {
                List<BitmapLabelInfo> singleBitmaps = new ArrayList<>();
                singleBitmaps.add(new BitmapLabelInfo(bitmapGenerateResult.getHandlePrintBitmap(), paperLength));
                builder.bitmapList(singleBitmaps);
                if (callback != null) {
                    callback.onHandleFinish();
                }
            }, errorCode -> {
                if (callback != null) {
                    callback.onHandleFailed();
                }
            });
        } else {
            requestBitmap(1, bitmapProcessor, bitmapGenerateResult -> {
                builder.isBitmapSame(true)
                        .printCopies(mPrintCount)
                        .addBitmap(bitmapGenerateResult.getHandlePrintBitmap(), paperLength);
                if (callback != null) {
                    callback.onHandleFinish();
                }
            }, errorCode -> {
                if (callback != null) {
                    callback.onHandleFailed();
                }
            });
        }
    }

    /**
     * 创建打印数据
     *
     * @return
     */
    public TSPLPrintData createPrintData(boolean sizeProportionalToPaperClip) {
        // Builds the TSPL job description from mPaperInfo, the copy count and the density. Cable
        // labels add the tail length, for example 30 plus a tail of 20 gives 50. The bitmap width
        // is the smaller of paper width and printable width: paper 60 with printable 48 gives 48,
        // paper 40 gives 40. HD devices switch the dot scale before the offset below is computed.
        TSPLPrintData printData = new TSPLPrintData();
        //物理打印宽度 > 纸张宽度时，图片按照纸张大小缩放;纸张宽度 > 物理打印宽度时，图片规格改为有效打印区域
        float effectPrintWidth = mPaperInfo.getEffectPrintWidth();
        float paperWidth = mPaperInfo.getPaperWidth();
        float paperLength = mPaperInfo.getPaperLength();
        if (mPaperInfo.isCable()) {
            paperLength += mPaperInfo.getTailLength();
        }
        printData.setLabelH(paperLength);
        printData.setLabelW(paperWidth);
        printData.setDensity(mPrintDensity);
        printData.setPrintfNumber(mPrintCount);

        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        Devices devices = deviceManager.getDevices();
        if (DeviceManager.getInstance(mContext).getDevices().getDPI() == DPI.HD.getValue()) {
            printData.setMMDotScale(MMDotScale.HD.getValue());
        }
        // Clipping to paper size uses the whole label length for the bitmap and starts at the top.
        // The other branch asks the device for a pair (print length, bitmap length) and moves the
        // start down by the print length in dots. For example, 2 at a scale of 8 gives Y = 16.
        if (sizeProportionalToPaperClip) {
            float bitmapW = paperWidth >= effectPrintWidth ? effectPrintWidth : paperWidth;
            if (paperWidth >= effectPrintWidth) {
                bitmapW = effectPrintWidth;
            } else {
                bitmapW = mPaperInfo.getPaperWidth();
            }
            printData.setBitmapH(paperLength);
            printData.setBitmapW(bitmapW);
            printData.setPrintX(0);
            printData.setPrintY(0);
        } else {
            float bitmapW = paperWidth >= effectPrintWidth ? effectPrintWidth : paperWidth;
            if (paperWidth >= effectPrintWidth) {
                bitmapW = effectPrintWidth;
            } else {
                bitmapW = mPaperInfo.getPaperWidth();
            }
            Pair<Float, Float> pair = devices.getEffectivePrintValue(paperLength);
            Float printLength = pair.first;
            Float bitmapLength = pair.second;
            // The dot scale is set above, so on HD devices this offset uses the HD scale.
            int printOffsetH = (int) FloatMath.multiply(printLength, printData.getMMDotScale());
            printData.setBitmapH(bitmapLength);
            printData.setBitmapW(bitmapW);
            printData.setPrintX(0);
            printData.setPrintY(printOffsetH);
        }
        printData.setQuickLZCompressMode(PrintHelper.getCompressLevel(mContext));
        printData.setPrintModel(devices.getPrintModel());
        printData.setBitmapModel(mBitmapMode);
        // Die-cut paper uses its own gap when it is positive and the device default otherwise.
        // Continuous paper always sends gap 0.
        if (!mPaperInfo.isPaperTypeContinuous()) {
            float gap = mPaperInfo.getGap();
            printData.setGap(gap > 0 ? gap : devices.getGap());
        } else {
            printData.setGap(0F);
        }
        return printData;
    }

    /**
     * 针对pl70e机型的特殊处理
     * 创建打印数据
     *
     * @return
     */
    public TSPLPrintData createPL70ePrintData(boolean sizeProportionalToPaperClip) {
        // PL70e variant of createPrintData. It keeps the default dot scale even on HD devices, and
        // it stores the device name, which handleSendImage needs before it will choose the PL70e
        // or PM230 sending path. The threshold is fixed here: 190 for PL70e OEM devices and 127
        // for others. handlePl70eBitmap may change it per mode.
        TSPLPrintData printData = new TSPLPrintData();
        //物理打印宽度 > 纸张宽度时，图片按照纸张大小缩放;纸张宽度 > 物理打印宽度时，图片规格改为有效打印区域
        float effectPrintWidth = mPaperInfo.getEffectPrintWidth();
        float paperWidth = mPaperInfo.getPaperWidth();
        float paperLength = mPaperInfo.getPaperLength();
        if (mPaperInfo.isCable()) {
            paperLength += mPaperInfo.getTailLength();
        }
        printData.setLabelH(paperLength);
        printData.setLabelW(mPaperInfo.getPaperWidth());
        printData.setDensity(mPrintDensity);
        printData.setPrintfNumber(mPrintCount);

        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        Devices devices = deviceManager.getDevices();
        printData.setDeviceName(devices != null ? devices.getDevicesName() : "");
        if (sizeProportionalToPaperClip) {
            float bitmapW = paperWidth >= effectPrintWidth ? effectPrintWidth : paperWidth;
            if (paperWidth >= effectPrintWidth) {
                bitmapW = effectPrintWidth;
            } else {
                bitmapW = mPaperInfo.getPaperWidth();
            }
            printData.setBitmapH(paperLength);
            printData.setBitmapW(bitmapW);
            printData.setPrintX(0);
            printData.setPrintY(0);
        } else {
            float bitmapW = paperWidth >= effectPrintWidth ? effectPrintWidth : paperWidth;
            if (paperWidth >= effectPrintWidth) {
                bitmapW = effectPrintWidth;
            } else {
                bitmapW = mPaperInfo.getPaperWidth();
            }
            Pair<Float, Float> pair = devices.getEffectivePrintValue(paperLength);
            Float printLength = pair.first;
            Float bitmapLength = pair.second;
            int printOffsetH = (int) FloatMath.multiply(printLength, printData.getMMDotScale());
            printData.setBitmapH(bitmapLength);
            printData.setBitmapW(bitmapW);
            printData.setPrintX(0);
            printData.setPrintY(printOffsetH);
        }
        QuickLZUtils.QuickLZCompressMode compressLevel = PrintHelper.getCompressLevel(mContext);
        Logger.e("compressMode:" + compressLevel.ordinal());
        printData.setQuickLZCompressMode(compressLevel);
        printData.setPrintModel(devices.getPrintModel());
        printData.setBitmapModel(mBitmapMode);
        if (!mPaperInfo.isPaperTypeContinuous()) {
            float gap = mPaperInfo.getGap();
            printData.setGap(gap > 0 ? gap : devices.getGap());
        } else {
            printData.setGap(0F);
        }
        Devices deviceObject = DeviceManager.getInstance(mContext).getDevices();
        if (deviceObject.isPrintModelPl70eModelOEM()) {
            printData.setThreshold(190);
        } else {
            printData.setThreshold(127);
        }
        return printData;
    }

    /**
     * 无需严格限制纸张类型的图片
     *
     * @param printBitmapFromPaperSize
     */
    public void sendNormalImage(boolean printBitmapFromPaperSize) {

        // Sends a single job that covers every copy. The page is 1 by default. For Excel with
        // range 1 it is the current preview item plus 1, so item 2 of the 0-based pager prints
        // page 3. For range 2 it is startPageNum, which sendImage only takes when the range has
        // one page.
        int index = 1;
        if (isHasExcel) {
            if (rangeSelectedItem == 1) {
                Logger.d("打印当前页");
                index = index + mPreviewVP.getCurrentItem();
            } else if (rangeSelectedItem == 2) {

                index = startPageNum;
                Logger.d("打印自定义范围 选中的仅一页startPageNum == finishPageNum:" + startPageNum);
            }
        }

        mErrorDialogHasShow = false;
        // handleBitmap stores its result inside printData, so the processor returns that bitmap.
        // The success callback then puts the generated print bitmap back into the same data before
        // sending.
        TSPLPrintData printData = createPrintData(printBitmapFromPaperSize);
        mPrintBitmapTaskManager.getBitmapForIndex(index, new PrintBitmapTaskManager.BitmapProcessor() {
            @Override
            public Bitmap onProcessBitmap(int globalIndex, Bitmap originalPrintBitmap) {
                //图片预处理
                handleBitmap(printData, originalPrintBitmap);
                return printData.getBitmap();
            }
        }, new PreviewBitmapCallback() {
            @Override
            public void onBitmapGenerateStart(int index) {

            }

            @Override
            public void onBitmapGenerateSuccess(int index, PrintGeneratorBitmap generatorBitmap) {
                //需要在回调中获取，注意异步
                if (generatorBitmap != null && generatorBitmap.isPrintBitmapHandle()) {
                    printData.setBitmap(generatorBitmap.getHandlePrintBitmap());

                    // A multi-copy progress dialog is used only for more than one copy and when
                    // the data is not marked to print after sending.
                    boolean isShowMultPrintDialog = !printData.isPrintAfterSend() && mPrintCount > 1;
                    //开始准备发送打印指令
                    mTSPLManager.printfLabelsAsync(printData, new PrintGroupCallback(isShowMultPrintDialog));
                } else {
                    toastError(R.string.str_print_image_empty);
                }
            }

            @Override
            public void onBitmapGenerateFailed(int index, int errorCode) {
                toastError(R.string.str_print_image_empty);
            }
        });
    }

    /**
     * 发送单份图片
     *
     * @see SendResultListener
     */
    private void sendNormalSingleBitmap(TSPLPrintData printData, int index, boolean isShowMultPrintDialog, SendResultListener onSendListener) {
        // Fetches page index+1, because send indices start at 0 and pages at 1, and processes it
        // with handleBitmap. A callback that arrives after cancel is dropped. An unprocessed
        // result reports PRINT_IMAGE_HANDLE_ERROR to the chain.
        mPrintBitmapTaskManager.getBitmapForIndex(index + 1, new PrintBitmapTaskManager.BitmapProcessor() {
            @Override
            public Bitmap onProcessBitmap(int globalIndex, Bitmap originalPrintBitmap) {
                //图片预处理
                handleBitmap(printData, originalPrintBitmap);
                return printData.getBitmap();
            }
        }, new PreviewBitmapCallback() {

            @Override
            public void onBitmapGenerateSuccess(int generateIndex, PrintGeneratorBitmap generatorBitmap) {
                //需要在回调中获取，注意异步
                if (isCancelSendImage) return;
                if (generatorBitmap != null && generatorBitmap.isPrintBitmapHandle()) {
                    printData.setBitmap(generatorBitmap.getHandlePrintBitmap());
                    startSendNormalBitmap(printData, index, isShowMultPrintDialog, onSendListener);
                } else {
                    toastError(R.string.str_print_image_empty);
                    if (onSendListener != null) {
                        onSendListener.onSendFailed(BluetoothCodes.PrintErrorCode.PRINT_IMAGE_HANDLE_ERROR);
                    }
                }
            }

            @Override
            public void onBitmapGenerateFailed(int generateIndex, int errorCode) {
                toastError(R.string.str_print_image_empty);
                if (onSendListener != null) {
                    onSendListener.onSendFailed(errorCode);
                }
            }

            @Override
            public void onBitmapGenerateStart(int generateIndex) {
            }
        });
    }

    /**
     * PL70e
     *
     * @param isPL70e
     * @param printData
     * @param index
     * @param isShowMultPrintDialog
     * @param onSendListener
     * @see SendResultListener
     */
    private void sendPL70eSingleBitmap(boolean isPL70e, TSPLPrintData printData, int index, boolean isShowMultPrintDialog, SendResultListener onSendListener) {
        // PL70e version of the single-page send. It uses PL70e processing and reports -1 when the
        // processed bitmap is missing. isPL70e is passed on to pick the PL70e status query after
        // sending.
        mPrintBitmapTaskManager.getBitmapForIndex(index + 1, new PrintBitmapTaskManager.BitmapProcessor() {
            @Override
            public Bitmap onProcessBitmap(int globalIndex, Bitmap originalPrintBitmap) {
                //针对pl70e机型对图像的处理
                handlePl70eBitmap(printData, originalPrintBitmap);
                return printData.getBitmap();
            }
        }, new PreviewBitmapCallback() {
            @Override

            public void onBitmapGenerateSuccess(int generateIndex, PrintGeneratorBitmap bitmap) {
                if (isCancelSendImage) return;
                if (bitmap != null && bitmap.isPrintBitmapHandle()) {
                    printData.setBitmap(bitmap.getHandlePrintBitmap());
                    //需要在回调中获取，注意异步
                    startSendPL70eBitmap(isPL70e, printData, index, isShowMultPrintDialog, onSendListener);
                } else {
                    toastError(R.string.str_print_image_empty);
                    if (onSendListener != null) {
                        onSendListener.onSendFailed(-1);
                    }
                }

            }

            @Override
            public void onBitmapGenerateFailed(int generateIndex, int errorCode) {
                toastError(R.string.str_print_image_empty);
                if (onSendListener != null) {
                    onSendListener.onSendFailed(errorCode);
                }
            }

            @Override
            public void onBitmapGenerateStart(int generateIndex) {
            }
        });
    }

    /**
     * Pm230
     *
     * @param printData
     * @param index
     * @param isShowMultPrintDialog
     * @param onSendListener
     * @see SendResultListener
     */
    private void sendPm230SingleBitmap(TSPLPrintData printData, int index, boolean isShowMultPrintDialog, SendResultListener onSendListener) {
        // PM230 version of the single-page send. It uses the normal processing and then sends and
        // checks status with the PM230 rules.
        mPrintBitmapTaskManager.getBitmapForIndex(index + 1, new PrintBitmapTaskManager.BitmapProcessor() {
            @Override
            public Bitmap onProcessBitmap(int globalIndex, Bitmap originalPrintBitmap) {
                //图片预处理
                handleBitmap(printData, originalPrintBitmap);
                return printData.getBitmap();
            }
        }, new PreviewBitmapCallback() {
            @Override

            public void onBitmapGenerateSuccess(int generateIndex, PrintGeneratorBitmap bitmap) {
                if (isCancelSendImage) return;
                if (bitmap != null && bitmap.isPrintBitmapHandle()) {
                    printData.setBitmap(bitmap.getHandlePrintBitmap());
                    //需要在回调中获取，注意异步
                    startSendPm230Bitmap(printData, index, isShowMultPrintDialog, onSendListener);
                } else {
                    toastError(R.string.str_print_image_empty);
                    if (onSendListener != null) {
                        onSendListener.onSendFailed(-1);
                    }
                }
            }

            @Override
            public void onBitmapGenerateFailed(int generateIndex, int errorCode) {
                toastError(R.string.str_print_image_empty);
                if (onSendListener != null) {
                    onSendListener.onSendFailed(errorCode);
                }
            }

            @Override
            public void onBitmapGenerateStart(int generateIndex) {
            }
        });
    }

    /**
     * Sends one page and then polls the printer until it reports ready. Both durations have
     * floors: a computed timeout of 12000 becomes 30000, and a first-query delay of 500 becomes
     * 1000. The progress dialog is shown once, on the first send of a chain, together with a wake
     * lock. Progress is shown as a rounded percent, for example 0.456 shows 46.
     */
    private void startSendNormalBitmap(TSPLPrintData printData, int index, boolean isShowMultPrintDialog, SendResultListener onSendListener) {
        long calculateTimeoutDuration = mTSPLManager.calculateTimeoutDuration(printData, mPrintCount, isHasExcel);
        long calculatePrinterDuration = mTSPLManager.calculatePrinterDuration(printData);
        // 查询超时至少 30s，首次查询延时至少 1s
        long timeoutDuration = calculateTimeoutDuration < 30000L ? 30000L : calculateTimeoutDuration;
        long printerDuration = calculatePrinterDuration < 1000L ? 1000L : calculatePrinterDuration;
        mTSPLManager.printfLabelsAsync(printData, new TaskListener() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowMultPrintDialog && !mPrintProgressDialog.isShowing()) {
                            dismissMessageDialog();
                            mPrintProgressDialog.show();
                            WakeLockHelper.getInstance(PrintBaseActivity.this).requestLock();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int groupIndex, int printIndex, float progress) {
                PrintStateHolder.getInstance().setPrinting(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int percent = FloatMath.multiplyRound(progress, 100);
                        if (isShowMultPrintDialog) {
                            // Shows the 0-based send index against the total: the Excel page scope
                            // or the copy count.
                            mPrintProgressDialog.showProgress(index, isHasExcel ? getPrintScope() : mPrintCount, percent);
                        } else {
                            updateMessageDialog(getResources().getString(R.string.str_printing) + percent + "%");
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                //指令发送完成，定时查询打印机状态
                regularlyQueryingPrinterStatus(false, printerDuration, timeoutDuration, index, onSendListener);
            }

            @Override
            public void onFail(int groupIndex, int printIndex, int errorCode) {
                if (onSendListener != null) {
                    onSendListener.onSendFailed(errorCode);
                }
            }
        });
    }

    /**
     * Same as startSendNormalBitmap but sends through the PL70e call. isPL70e picks the PL70e
     * status query while polling.
     */
    private void startSendPL70eBitmap(boolean isPL70e, TSPLPrintData printData, int index, boolean isShowMultPrintDialog, SendResultListener onSendListener) {
        long calculateTimeoutDuration = mTSPLManager.calculateTimeoutDuration(printData, mPrintCount, isHasExcel);
        long calculatePrinterDuration = mTSPLManager.calculatePrinterDuration(printData);
        // 查询超时至少 30s，首次查询延时至少 1s
        long timeoutDuration = calculateTimeoutDuration < 30000L ? 30000L : calculateTimeoutDuration;
        long printerDuration = calculatePrinterDuration < 1000L ? 1000L : calculatePrinterDuration;
        mTSPLManager.printfPL70eAsync(printData, new TaskListener() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowMultPrintDialog && !mPrintProgressDialog.isShowing()) {
                            dismissMessageDialog();
                            mPrintProgressDialog.show();
                            WakeLockHelper.getInstance(PrintBaseActivity.this).requestLock();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int groupIndex, int printIndex, float progress) {
                PrintStateHolder.getInstance().setPrinting(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int percent = FloatMath.multiplyRound(progress, 100);
                        if (isShowMultPrintDialog) {
                            mPrintProgressDialog.showProgress(index, isHasExcel ? getPrintScope() : mPrintCount, percent);
                        } else {
                            updateMessageDialog(getResources().getString(R.string.str_printing) + percent + "%");
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                //指令发送完成，定时查询打印机状态
                regularlyQueryingPrinterStatus(isPL70e, printerDuration, timeoutDuration, index, onSendListener);
            }

            @Override
            public void onFail(int groupIndex, int printIndex, int errorCode) {
                if (onSendListener != null) {
                    onSendListener.onSendFailed(errorCode);
                }
            }
        });
    }

    /**
     * PM230 sending has no first-query delay and no repeating timer. After the send, one status
     * request is made with the timeout turned into a count of 1000 ms steps.
     */
    private void startSendPm230Bitmap(TSPLPrintData printData, int index, boolean isShowMultPrintDialog, SendResultListener onSendListener) {
        long calculateTimeoutDuration = mTSPLManager.calculateTimeoutDuration(printData, mPrintCount, isHasExcel);
        // 查询超时至少 30s
        long timeoutDuration = calculateTimeoutDuration < 30000L ? 30000L : calculateTimeoutDuration;
        mTSPLManager.printfLabelsAsync(printData, new TaskListener() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowMultPrintDialog && !mPrintProgressDialog.isShowing()) {
                            dismissMessageDialog();
                            mPrintProgressDialog.show();
                            WakeLockHelper.getInstance(PrintBaseActivity.this).requestLock();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int groupIndex, int printIndex, float progress) {
                PrintStateHolder.getInstance().setPrinting(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int percent = FloatMath.multiplyRound(progress, 100);
                        if (isShowMultPrintDialog) {
                            mPrintProgressDialog.showProgress(index, isHasExcel ? getPrintScope() : mPrintCount, percent);
                        } else {
                            updateMessageDialog(getResources().getString(R.string.str_printing) + percent + "%");
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                //指令发送完成，查询打印机状态
                regularlyQueryingPm230PrinterStatus(timeoutDuration, index, onSendListener);
            }

            @Override
            public void onFail(int groupIndex, int printIndex, int errorCode) {
                if (onSendListener != null) {
                    onSendListener.onSendFailed(errorCode);
                }
            }
        });
    }

    /**
     * PL70e entry after a good status check. Serial or Excel templates take the page-by-page
     * chain, and others take a single job. Both always clip the bitmap to the paper size.
     */
    public void sendPL70Image() {
        if (isHasSerial || isHasExcel) {
            sendPL70eSerialImage(true);
        } else {
            sendPL70eNormalImage(true);
        }
    }


    /**
     * 无需严格限制纸张类型的图片
     *
     * @param printBitmapFromPaperSize
     */
    public void sendPL70eNormalImage(boolean printBitmapFromPaperSize) {
        // Always sends page 1 as one job through the PL70e pipeline. The result is used without a
        // null check, unlike the other callbacks.
        TSPLPrintData printData = createPL70ePrintData(printBitmapFromPaperSize);
        mPrintBitmapTaskManager.getBitmapForIndex(1, new PrintBitmapTaskManager.BitmapProcessor() {
            @Override
            public Bitmap onProcessBitmap(int globalIndex, Bitmap originalPrintBitmap) {
                //针对pl70e机型对图像的处理
                handlePl70eBitmap(printData, originalPrintBitmap);
                return printData.getBitmap();
            }
        }, new PreviewBitmapCallback() {
            @Override
            public void onBitmapGenerateStart(int index) {

            }

            @Override
            public void onBitmapGenerateSuccess(int index, PrintGeneratorBitmap bitmap) {
                //需要在回调中获取，注意异步
                if (bitmap.isPrintBitmapHandle()) {
                    printData.setBitmap(bitmap.getHandlePrintBitmap());
                    printPL70EImage(printData);
                } else {
                    toastError(R.string.str_print_image_empty);
                }
            }

            @Override
            public void onBitmapGenerateFailed(int index, int errorCode) {
                toastError(R.string.str_print_image_empty);
            }
        });
    }

    /**
     * 需要严格限制纸张类型的图片
     */
    public void sendSerialImage(boolean printBitmapFromPaperSize) {
        // Starts a page-by-page chain at send index 0 and clears any earlier cancel. Excel jobs
        // put mPrintCount copies into each page's data. Serial jobs send one copy per bitmap,
        // since each copy is a different bitmap.
        isCancelSendImage = false;
        TSPLPrintData printData = createPrintData(printBitmapFromPaperSize);

        boolean isShowMultPrintDialog;
        if (isHasExcel) {
            printData.setPrintfNumber(mPrintCount);
            // For Excel, the progress dialog is used when both the checked page count and the
            // scope are above 1, or when more than one copy is printed. For example, scope 1 with
            // 1 copy uses the simple loading dialog.
            isShowMultPrintDialog = !(mPrintExcelCheckCount <= 1 || getPrintScope() <= 1) || mPrintCount > 1;

        } else if (isHasSerial) {
            printData.setPrintfNumber(1);
            isShowMultPrintDialog = mPrintCount > 1;
        } else {
            isShowMultPrintDialog = false;
        }
        handleSendImage(printData, 0, isShowMultPrintDialog);
    }

    /**
     * Routes one page to the PL70e, PM230 or default sending rules. handleSendImage chooses the
     * command.
     */
    private void sendSerialSingleBitmap(SerialCommand serialCommand, TSPLPrintData printData, int index, boolean isShowMultPrintDialog, SendResultListener onSendListener) {
        if (serialCommand == SerialCommand.PL70e) {
            sendPL70eSingleBitmap(true, printData, index, isShowMultPrintDialog, onSendListener);
        } else if (serialCommand == SerialCommand.PM230) {
            sendPm230SingleBitmap(printData, index, isShowMultPrintDialog, onSendListener);
        } else {
            sendNormalSingleBitmap(printData, index, isShowMultPrintDialog, onSendListener);
        }
    }

    /**
     * PL70e version of sendSerialImage. The progress dialog rule depends on the range: all pages
     * needs more than one checked page or copy, the current page needs more than one copy, and a
     * custom range needs more than one page or copy. For example, pages 4 to 4 with 1 copy uses
     * the simple dialog.
     */
    public void sendPL70eSerialImage(boolean printBitmapFromPaperSize) {
        isCancelSendImage = false;
        TSPLPrintData printData = createPL70ePrintData(printBitmapFromPaperSize);
        boolean isShowMultPrintDialog;
        if (isHasExcel) {
            printData.setPrintfNumber(mPrintCount);
            if (rangeSelectedItem == 0) {
                isShowMultPrintDialog = !(mPrintExcelCheckCount <= 1 && mPrintCount <= 1);
            } else if (rangeSelectedItem == 1) {
                isShowMultPrintDialog = mPrintCount > 1;
            } else {
                isShowMultPrintDialog = !(finishPageNum - startPageNum + 1 <= 1 && mPrintCount <= 1);
            }
        } else if (isHasSerial) {
            printData.setPrintfNumber(1);
            isShowMultPrintDialog = mPrintCount > 1;
        } else {
            isShowMultPrintDialog = false;
        }
        handleSendImage(printData, 0, isShowMultPrintDialog);
    }


    /**
     * Sends one page and calls itself from the success callback for the next, so pages go out
     * strictly one after another. For range 2 the first call jumps to startPageNum−1 and stops
     * before finishPageNum. For example, pages 3 to 7 send indices 2 to 6, which fetch pages 3 to
     * 7. Otherwise indices run from 0 to the scope or copy count minus 1. A failure stops the
     * chain through handlePrinterError.
     */
    private void handleSendImage(TSPLPrintData printData, int index, boolean isShowMultPrintDialog) {
        int printCopies = 0;
        if (isHasExcel) {
            printCopies = getPrintScope();
        } else {
            printCopies = mPrintCount;
        }
        Logger.d("printCopies:" + printCopies, "getPrintScope():" + getPrintScope(), "mPrintCount:" + mPrintCount, "isHasExcel:" + isHasExcel);
        if (isHasExcel && index == 0 && rangeSelectedItem == 2) {
            Logger.d("startPageNum:" + startPageNum, "finishPageNum:" + finishPageNum);
            index = startPageNum - 1;
        }

        if (rangeSelectedItem == 2 ? index < finishPageNum : index < printCopies) {
            if (isCancelSendImage) return;
            // The PL70e and PM230 rules apply only when the data carries a device name, which only
            // createPL70ePrintData sets, and the connected device has the matching flag.
            // Everything else uses the default rules.
            String deviceName = printData.getDeviceName();
            SerialCommand serialCommand = SerialCommand.Default;
            if (!StringUtils2.isEmpty(deviceName) && DeviceManager.getInstance(mContext).getDevices().isPrintModelPl70eModelOEM()) {
                serialCommand = SerialCommand.PL70e;
            } else if (!StringUtils2.isEmpty(deviceName) && DeviceManager.getInstance(mContext).getDevices().isFakeESCCommand()) {
                serialCommand = SerialCommand.PM230;
            }
            sendSerialSingleBitmap(serialCommand, printData, index, isShowMultPrintDialog, new SendResultListener() {

                @Override
                public void onSendSuccess(int sentIndex) {
                    int nextIndex = sentIndex + 1;
                    // The end bound is worked out again with the same rule as the start check, so
                    // range 2 ends at the absolute finishPageNum and the others at the scope or
                    // copy count.
                    int endIndex = rangeSelectedItem == 2 ? finishPageNum : (isHasExcel ? getPrintScope() : mPrintCount);
                    if (nextIndex < endIndex) {
                        handleSendImage(printData, nextIndex, isShowMultPrintDialog);
                    } else {
                        //全部发送完成
                        setPrintBtnStatus(true);
                        handlePrintSuccess(mContext, mRightImgSecond, constraintGuidePage);
                        LabelPrintEventReporter.getInstance().reportPrintResult(1, "");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isShowMultPrintDialog) {
                                    mPrintProgressDialog.dismiss();
                                } else {
                                    dismissMessageDialog();
                                }
                                showPrintCompleteDialog();
                                WakeLockHelper.getInstance(PrintBaseActivity.this).releaseLock();
                            }
                        });
                        onPrintComplete();
                    }
                }

                @Override
                public void onSendFailed(int errorCode) {
                    handlePrinterError(isShowMultPrintDialog, errorCode);
                }
            });
        }
    }

    /**
     * Polls status every 1000 ms, starting after delayMS, for timeOutMS/1000 ticks, so 45000 gives
     * 45 ticks. Tick 0 always queries. Later ticks query only once the previous query has
     * answered. A successful query disposes the timer, which prevents onComplete. If all ticks
     * pass with no success, or the timer errors, the chain is told about ErrorTimeout.
     */
    private void regularlyQueryingPrinterStatus(boolean isPL70e, long delayMS, long timeOutMS, int index, SendResultListener listener) {
        isQueryStatusFinish = false;
        // 定时查询打印机状态 间隔1s
        final long times = FloatMath.divide(timeOutMS, 1000L);
        Logger.d("开始定时查询打印机状态： 第" + (index + 1) + "份指令 延时" + delayMS + "启动。总查询时长：" + timeOutMS + " 间隔：1000" + " 总次数：" + times);
        Observable.interval(delayMS, 1000, TimeUnit.MILLISECONDS)
                .take(times)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long it) {
                        Logger.d("开始定时查询打印机状态： 第" + (index + 1) + "份指令 计时开始：" + it);
                        if (it > 0) {
                            // 上一次查询结束后才再次查询
                            if (isQueryStatusFinish) {
                                isQueryStatusFinish = false;
                                if (isPL70e) {
                                    getPL70ePrinterStatus(Long.valueOf(1000).intValue(), Long.valueOf(times).intValue(), index, listener);
                                } else {
                                    getPrinterStatus(Long.valueOf(1000).intValue(), Long.valueOf(times).intValue(), index, listener);
                                }
                            }
                        } else {
                            if (isPL70e) {
                                getPL70ePrinterStatus(Long.valueOf(1000).intValue(), Long.valueOf(times).intValue(), index, listener);
                            } else {
                                getPrinterStatus(Long.valueOf(1000).intValue(), Long.valueOf(times).intValue(), index, listener);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("倒计时完成！！！");
                        closeQuerying();
                        if (listener != null) {
                            listener.onSendFailed(BluetoothCodes.BluetoothErrorCode.ErrorTimeout);
                        }
                    }
                });
    }

    /**
     * The timeout is turned into a step count, for example 40000 becomes 40, and handed to a
     * single status request with a 1000 ms step.
     */
    private void regularlyQueryingPm230PrinterStatus(long timeOutMS, int index, SendResultListener listener) {
        // 查询打印机状态 间隔1s
        final long times = FloatMath.divide(timeOutMS, 1000L);
        getPrinterStatus(Long.valueOf(1000).intValue(), Long.valueOf(times).intValue(), index, listener);
    }

    /**
     * Disposing stops further ticks and the timeout branch. Before the first poll the field is
     * null and nothing happens.
     */
    private void closeQuerying() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * One status request within the polling loop. Success marks the query done, stops the timer
     * and moves the chain on by reporting the index. An error only marks the query done, so the
     * next tick tries again until the timeout.
     */
    public void getPrinterStatus(int delayMS, int times, int index, SendResultListener listener) {
        Logger.d("开始定时查询打印机状态： 第" + (index + 1) + "份指令 开始查询指令");
        mPrintInfoManager.getPrinterState(new PrinterManager.PrintCallback() {
            @Override
            public void getSuccess() {
                Logger.d("开始定时查询打印机状态： 第" + (index + 1) + "份指令 查询指令结果：成功");
                isQueryStatusFinish = true;
                closeQuerying();
                if (listener != null) {
                    listener.onSendSuccess(index);
                }
            }

            @Override
            public void getError(int error) {
                Logger.d("开始定时查询打印机状态： 第" + (index + 1) + "份指令 查询指令结果：失败：" + error);
                isQueryStatusFinish = true;
            }

            @Override
            public void getComplete() {

            }
        }, delayMS, times);
    }

    /**
     * PL70e status request with the same success and retry rules as getPrinterStatus above.
     */
    public void getPL70ePrinterStatus(int delayMS, int times, int index, SendResultListener listener) {
        Logger.d("开始定时查询打印机状态： 第" + (index + 1) + "份指令 开始查询指令");
        mPrintInfoManager.getPrinterStatePL70e(new PrinterManager.PrintCallback() {
            @Override
            public void getSuccess() {
                Logger.d("开始定时查询打印机状态： 第" + (index + 1) + "份指令 查询指令结果：成功");
                isQueryStatusFinish = true;
                closeQuerying();
                if (listener != null) {
                    listener.onSendSuccess(index);
                }
            }

            @Override
            public void getError(int error) {
                Logger.d("开始定时查询打印机状态： 第" + (index + 1) + "份指令 查询指令结果：失败：" + error);
                isQueryStatusFinish = true;
            }

            @Override
            public void getComplete() {

            }
        }, delayMS, times);
    }

    /**
     * Resets the button and printing state, then shows the failure in whichever dialog the job
     * used. Print error or interrupt also marks the commander as cancelled and shows the
     * not-responding text with the code appended. Other codes show the generic failure text.
     */
    public void handlePrinterError(boolean isShowMultPrintDialog, int errorCode) {
        setPrintBtnStatus(true);
        PrintStateHolder.getInstance().setPrinting(false);
        if (errorCode == BluetoothCodes.PrintErrorCode.PRINT_ERROR || errorCode == BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT) {
            runOnUiThread(() -> {
                mTSPLManager.setCancelPrinter(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowMultPrintDialog) {
                            mPrintProgressDialog.showError();
                        } else {
                            showFailMessageDialog(ContextUtils.getString(R.string.str_printer_not_responding) + errorCode);
                        }
                    }
                });
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isShowMultPrintDialog) {
                        mPrintProgressDialog.showError();
                    } else {
                        showFailMessageDialog(getString(R.string.str_printing_failed));
                    }
                }
            });
        }
    }

    /**
     * Scans the template's views and sets the picture, serial and Excel flags. This method only
     * ever sets them to true, so it must run after mParamList is loaded and before any print.
     */
    public void viewParamContentJudgment() {
        if (mParamList != null) {
            for (ViewParamsBean viewParamsBean : mParamList) {
                int viewType = viewParamsBean.getViewType();
                if (viewType == Ribbon.Picture.getValue()) {
                    isHasPicture = true;
                } else if (viewType == Ribbon.Serial.getValue()) {
                    isHasSerial = true;
                } else if (viewType == Ribbon.Excel.getValue()) {
                    isHasExcel = true;
                }
            }
        }
    }

    /**
     * Chooses the single-job or page-chain route. Plain templates send one job. Serial templates
     * always chain. Excel templates chain only when more than one page is in scope; for example,
     * the current-page range gives scope 1 and a single job.
     */
    public void sendImage() {
        boolean printBitmapFromPaperSize = DeviceManager.getInstance(mContext).getDevices().isPrintBitmapFromPaperSize();
        if (isHasSerial || isHasExcel) {
            if (isHasExcel) {
                int printScope = getPrintScope();
                Logger.d("需要打印分份数 (printScope>1 走sendSerialImage 方法  printScope==1走sendNormalImage方法) printScope:" + printScope);
                if (printScope == 1) {
                    sendNormalImage(printBitmapFromPaperSize);
                } else {
                    sendSerialImage(printBitmapFromPaperSize);
                }
            } else {
                sendSerialImage(printBitmapFromPaperSize);
            }
        } else {
            sendNormalImage(printBitmapFromPaperSize);
        }
    }

    /**
     * Runs on the UI thread. It clears the printing flag and broadcasts PRINT_FINISH only when a
     * firmware update is waiting. It then counts the success, records history and checks whether
     * the print head needs cleaning.
     */
    public void handlePrintSuccess(BaseActivity context, ImageView rightImageView, ConstraintLayout guideLayout) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrintStateHolder.getInstance().setPrinting(false);
                if (PrintStateHolder.getInstance().getPendingFirmwareUpdate() != null) {
                    // 有待升级的固件时发送打印完成广播
                    Intent intent = new Intent("com.galnotra.android.action.PRINT_FINISH");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                ActivityPopupManager.getInstance().recordPrintSuccessNumber(context, rightImageView, guideLayout);
                addTemplateIntoHistory();
                dispatchCleanPrintHeadReminder();
            }
        });
    }

    /**
     * When the device has a print-head-cleaning setting, the button is blocked behind a loading
     * dialog, and the clean check runs 2000 ms later. The button comes back when the check
     * finishes.
     */
    public void dispatchCleanPrintHeadReminder() {
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices == null) {
            return;
        }
        if (devices.getPrinterSettingInfo().isHasCleanThePrintHead()) {
            showMessageDialog();
            setPrintBtnStatus(false);
            new Handler(Looper.getMainLooper()).postDelayed(() -> PrintStatusUtils.checkAndShowCleanDialog(mContext, devices, new PrintStatusUtils.OnCheckFinishListener() {
                @Override
                public void onCheckFinish() {
                    dismissMessageDialog();
                    setPrintBtnStatus(true);
                }
            }), 2000L);
        }
    }

    /**
     * Resizes to the job's bitmap size, then applies the mode. Text mode runs the image processor
     * with threshold 127. Image mode keeps the bitmap with 127. Original keeps it with 190. Any
     * other mode, such as gray, makes a mutable copy and keeps the threshold already set. The
     * result is stored in printData for the caller.
     */
    public void handleBitmap(TSPLPrintData printData, Bitmap originalPrintBitmap) {
        Bitmap bitmap2 = handleResizeBitmap(printData.getBitmapW(), printData.getBitmapH(), printData.getMMDotScale(), originalPrintBitmap);
        Logger.d("发送给打印机的Bitmap宽高:" + bitmap2.getConfig() + "\t\t" + "width:" + bitmap2.getWidth() + "\t\t" + "width:" + bitmap2.getHeight());
        Bitmap printBitmap = null;
        if (mBitmapMode == BitmapProcessingMode.LABEL) {
            printBitmap = GalleryImageProcessor.imageProcessing(bitmap2);
            printData.setThreshold(127);
            Logger.d("文本模式");
        } else if (mBitmapMode == BitmapProcessingMode.IMAGE) {
            Logger.d("图像模式");
            printBitmap = bitmap2;
            printData.setThreshold(127);
        } else if (mBitmapMode == BitmapProcessingMode.ORIGINAL) {
            Logger.d("原图模式");
            printBitmap = bitmap2;
            printData.setThreshold(190);
        } else {
            Logger.d("未知模式");
            printBitmap = bitmap2.copy(bitmap2.getConfig(), true);
        }
        if (bitmap2.isRecycled()) {
            bitmap2.recycle();
        }
        printData.setBitmap(printBitmap);
    }


    /**
     * PL70e processing. Image mode runs the gallery processor at 127, and original mode copies the
     * bitmap and keeps the threshold from createPL70ePrintData (190 or 127). The resized
     * intermediate is recycled afterwards, so only the processed or copied bitmap goes on.
     */
    public void handlePl70eBitmap(TSPLPrintData printData, Bitmap originalPrintBitmap) {
        Bitmap bitmap2 = handleResizeBitmap(printData, originalPrintBitmap);
        Logger.d("发送给打印机的Bitmap宽高:" + bitmap2.getConfig() + "\t\t" + "width:" + bitmap2.getWidth() + "\t\t" + "width:" + bitmap2.getHeight());
        Bitmap printBitmap = null;
        if (mBitmapMode == BitmapProcessingMode.LABEL) {
            printBitmap = GalleryImageProcessor.imageProcessing(bitmap2);
            printData.setThreshold(127);
            Logger.d("文本模式");
        } else if (mBitmapMode == BitmapProcessingMode.IMAGE) {
            Logger.d("图像模式");
            printBitmap = GalleryImageProcessor.processGalleryImage(bitmap2, 127);
            printData.setThreshold(127);
        } else if (mBitmapMode == BitmapProcessingMode.ORIGINAL) {
            Logger.d("原图模式");
            printBitmap = bitmap2.copy(bitmap2.getConfig(), true);
        } else {
            Logger.d("未知模式");
            printBitmap = bitmap2.copy(bitmap2.getConfig(), true);
        }
        if (!bitmap2.isRecycled()) {
            bitmap2.recycle();
        }
        printData.setBitmap(printBitmap);
    }

    /**
     * The target size in pixels is the job size times the dot scale; for example, 48×30 at scale 8
     * gives 384×240. ESC devices use the scaling routine and others the general handler, each
     * applied twice with 0 and then 360 as the last argument. The device then adjusts the final
     * bitmap through printAndFeedPaper.
     */
    private Bitmap handleResizeBitmap(TSPLPrintData printData, Bitmap originalPrintBitmap) {
        Bitmap bitmap2 = null;
        final float bitmapW = printData.getBitmapW();
        final float bitmapH = printData.getBitmapH();
        final int MMDotScale = printData.getMMDotScale();

        Logger.d("图片处理之前的宽高 bitmapW:" + originalPrintBitmap.getWidth() + " bitmapH:" + originalPrintBitmap.getHeight());
        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        Bitmap cmdBitmap = null;
        if (deviceManager.getDevices().isPrintModelESCCommand()) {
            bitmap2 = BitmapUtils.handleBitmapScale(originalPrintBitmap, bitmapW * MMDotScale, bitmapH * MMDotScale, 0);
            cmdBitmap = BitmapUtils.handleBitmapScale(bitmap2, bitmapW * MMDotScale, bitmapH * MMDotScale, 360);
        } else {
            bitmap2 = BitmapUtils.handleBitmap(originalPrintBitmap, bitmapW * MMDotScale, bitmapH * MMDotScale, 0);
            cmdBitmap = BitmapUtils.handleBitmap(bitmap2, bitmapW * MMDotScale, bitmapH * MMDotScale, 360);
        }
        Logger.d("图片处理之后的宽高 bitmapW:" + cmdBitmap.getWidth() + " bitmapH:" + cmdBitmap.getHeight());
        if (originalPrintBitmap.isRecycled()) {
            originalPrintBitmap.recycle();
        }
        if (!bitmap2.isRecycled()) {
            bitmap2.recycle();
        }
        return deviceManager.getDevices().printAndFeedPaper(cmdBitmap);
    }

    /**
     * 获取选择打印范围
     */
    public int getPrintScope() {

        // Pages to print for the current range. All pages gives the checked count, the current
        // page gives 1, and a custom range counts both ends, so pages 3 to 7 give 5.
        if (rangeSelectedItem == 0) {
            return mPrintExcelCheckCount;
        } else if (rangeSelectedItem == 1) {
            return 1;
        } else {
            return finishPageNum - startPageNum + 1;
        }
    }

    /**
     * Sends one PL70e job for all copies, after clearing the error dialog flag. A progress dialog
     * is used for more than one copy.
     */
    public void printPL70EImage(TSPLPrintData printData) {
        mErrorDialogHasShow = false;
        boolean isShowMultPrintDialog = mPrintCount > 1;
        mTSPLManager.printfPL70eAsync(printData, new PrintGroupCallback(isShowMultPrintDialog));
    }

    /**
     * Join point for controlGrayClick, built lazily in the same way as the other join point
     * fields.
     */
    private volatile aop.AopJoinPoint controlGrayClick$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField;

    /**
     * Marked with the Bluetooth check annotation, and routed through a join point like the other
     * marked methods.
     */
    @BluetoothCheck
    @annotations.AopAnnotation(keepName = "controlGrayClick")
    public void controlGrayClick() {
        if (controlGrayClick$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField == null) {
            synchronized (this) {
                if (controlGrayClick$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.print.PrintBaseActivityControlGrayClickAop", PrintBaseActivity.class, "controlGrayClick", "controlGrayClick$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.PrintBaseActivityControlGrayClickAop(), false);
                    controlGrayClick$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField = joinPoint;
                }
            }
        }
        controlGrayClick$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * The print-mode tab's tag decides what happens. With tag 1, the firmware tips are shown and
     * the tab returns to the previous mode. With tag 2, gray mode is selected. With no tag, or any
     * other tag, nothing changes.
     */
    @annotations.AopAnnotation(keepName = "controlGrayClick$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP")
    public void controlGrayClick$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP() {
        if (mPrintModeTab.getTag() != null) {
            int i = (int) mPrintModeTab.getTag();
            if (i == 1) {
                PrintHelper.showGrayFirmwareTipsDialog(mContext);
                resetPosition();
            } else if (i == 2) {
                mBitmapMode = BitmapProcessingMode.GRAY;
            }
        }
    }


    /**
     * Wires the offset layout. Value changes only update the offset fields, which the next print
     * reads. Status changes post a relayout of the preview and then tell the subclass through
     * onContentLayoutReady.
     */
    public void controlBitmapOffset(Devices devices) {
        mOffsetLayout.setListener(new OffsetListener() {
            @Override
            public void onHorizontalOffsetChange(float horizontalOffset) {
                mHorizontalOffset = horizontalOffset;
            }

            @Override
            public void onVerticalOffsetChange(float verticalOffset) {
                mVerticalOffset = verticalOffset;
            }
        });
        mOffsetLayout.changeStatus(devices, mPaperInfo.getPaperWidth());
        mOffsetLayout.setOffsetStatusCallback(new OffsetStatusListener() {
            @Override
            public void onOffsetStatusChanged() {
                mPreviewVP.post(() -> refreshLayout());
            }

            private void refreshLayout() {
                mPreviewVP.requestLayout();
                onContentLayoutReady();
            }
        });
    }

    /**
     * Shows the density selector only for manual-density devices and restores the saved position
     * for that device name, which defaults to 1.
     */
    public void controlDensity(Devices devices) {
        if (devices != null && devices.isManualDensity()) {
            mPrintDensityLayout.setVisibility(View.VISIBLE);
            mPrintDensityLayoutParent.setVisibility(View.VISIBLE);
            findViewById(com.talranex.app.common.R.id.line).setVisibility(View.VISIBLE);
            int position = PreferenceStore.getInstance().getInt(devices.getDevicesName(), 1);
            mDensityTab.setPosition(position, false);
        } else {
            mPrintDensityLayout.setVisibility(View.GONE);
            mPrintDensityLayoutParent.setVisibility(View.GONE);
            findViewById(com.talranex.app.common.R.id.line).setVisibility(View.GONE);
        }
    }

    /**
     * The subclass reacts to the preview pager's layout or scroll changes. onContentLayoutReady
     * calls it after relayouts.
     */
    public abstract void handleVPScrollEvent();

    public void onContentLayoutReady() {
        handleVPScrollEvent();
    }

    /**
     * The relayout is posted so it runs after the visibility change has taken effect.
     */
    public void hidePaging() {
        if (mIndexComponent != null) {
            mIndexComponent.setVisibility(View.GONE);
        }
        if (mIndexCardView != null) {
            mIndexCardView.setVisibility(View.GONE);
        }
        mPreviewVP.post(() -> {
            mPreviewVP.requestLayout();
            onContentLayoutReady();
        });
    }

    public void showPaging() {
        if (mIndexComponent != null) {
            mIndexComponent.setVisibility(View.VISIBLE);
        }
        if (mIndexCardView != null) {
            mIndexCardView.setVisibility(View.VISIBLE);
        }
        mPreviewVP.post(() -> {
            mPreviewVP.requestLayout();
            onContentLayoutReady();
        });
    }

    /**
     * Paging is shown only on non-pocket devices, for serial or Excel templates with more than one
     * copy.
     */
    public void controlIndexComponent(Devices devices) {
        if (devices.isPocketCommand()) {
            //掌上模式，无需显示分页组件
            hidePaging();
        } else {

            if (isHasSerial || isHasExcel) {
                if (mPrintCount > 1) {
                    showPaging();
                } else {
                    hidePaging();
                }
            } else {
                hidePaging();
            }
        }
    }

    /**
     * Tab 0 selects fast and tab 1 selects photo quality. Any other position keeps the current
     * quality.
     */
    public void controlPocketBitmapMode(int i) {
        if (i == 0) {
            mQuality = PocketMode.FAST;
        } else if (i == 1) {
            mQuality = PocketMode.PHOTO;
        }
        Logger.d("PocketBitmapMode position:%d  mQuality:%d", i, mQuality);
    }


    /**
     * The pocket quality selector is shown only for pocket devices whose color value is 1.
     */
    public void controlPocketPrintModel(Devices devices) {
        boolean isPocket = false;
        if (devices.isPocketCommand() && devices.getColor() == 1) {
            isPocket = true;
        }
        mPrintModeLayoutPocket.setVisibility(isPocket ? View.VISIBLE : View.GONE);
        mPrintModeLayoutPocketParent.setVisibility(isPocket ? View.VISIBLE : View.GONE);
    }

    /**
     * Devices with color value 1 hide the mono print-mode setting. Others show it, preselect the
     * tab based on whether the template has a picture, and let PrintHelper set whether gray mode
     * is available.
     */
    public void controlPrintModel(Devices devices) {
        if (devices.getColor() == 1) {
            //彩色，隐藏设置
            mPrintModeLine.setVisibility(View.GONE);
            mPrintModeLayout.setVisibility(View.GONE);
            mPrintModeLayoutParent.setVisibility(View.GONE);
        } else {
            mPrintModeLayoutParent.setVisibility(View.VISIBLE);
            mPrintModeLine.setVisibility(View.VISIBLE);
            mPrintModeLayout.setVisibility(View.VISIBLE);
            changeModeRBStatus(isHasPicture);
            PrintHelper.controlGrayEnable(mContext, devices, mPrintModeTab, mPrintModeGray);
        }
    }

    /**
     * 查询是否已评价，未评价时打开评价
     */
    public void isRate() {

        // Sends a signed request with the device id. The evaluation screen opens only when the
        // server answers false; errors and failures are ignored.
        Map<String, Object> map = new HashMap<>();
        map.put("devId", AppInfo.getDeviceUUId());
        map = RequestSigner.sign(map);
        AppHttp.getAppRequest().post(ApiUrls.ACTIVITY_IS_RATE, map, new AppDataBeanConvert(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String err) {

            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {

            }

            @Override
            public void OnRequestSuccess(Boolean aBoolean) {
                if (!aBoolean) {
                    openEvaluate();
                }
            }
        });
    }

    /**
     * After a successful print, asks for a rating until the completed flag is stored, and then
     * saves the offsets.
     */
    public void onPrintComplete() {
        if (!PreferenceStore.getInstance().getBoolean("EvaluationCompleted", false)) {
            isRate();
        }
        saveOffset();
    }

    public abstract void onTroubleshooting();

    public abstract void openEvaluate();

    /**
     * Starts the AY helper behind a loading dialog. Success goes through the shared success
     * handling. A status error shows the error dialog and re-enables the button. Cancel records
     * history. A failure only clears the printing flag.
     */
    public void startAYPrintTask(AYPrintUtils printUtils) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog();
            }
        });

        printUtils.startPrint(new AYPrintUtils.PrintCallback() {
            @Override
            public void onPrintReady() {
                //准备完成
                PrintStateHolder.getInstance().setPrinting(false);
                dismissMessageDialog();
            }

            @Override
            public void onPrintSuccess() {
                //打印完成
                onYXPrintNormalSuccess();
            }

            @Override
            public void onPrintProgress(int current, int total) {
                Logger.d("打印中~  第" + (current + 1) + "份，共" + total + "份");
                PrintStateHolder.getInstance().setPrinting(true);
            }

            @Override
            public void onPrintStatusError(int printStatus) {
                Logger.d("onPrintStatusError: " + printStatus);
                dismissMessageDialog();
                handleStatusError(printStatus);
                setPrintBtnStatus(true);
            }

            @Override
            public void onSetDensityError() {
                Logger.d("onSetDensityError");
            }

            @Override
            public void onPrintCancel() {
                PrintStateHolder.getInstance().setPrinting(false);
                setPrintBtnStatus(true);
                addTemplateIntoHistory();
            }

            @Override
            public void onPrintFail(int current, int total, String failMessage, String stage) {
                Logger.d("第" + (current + 1) + "份，共" + total + "份  打印异常  " + stage);
                PrintStateHolder.getInstance().setPrinting(false);
            }
        });
    }

    /**
     * Shared success handling for the helper-based paths: re-enable the button, record the
     * success, report it and ask for a rating. Four-inch YX devices get their own completion
     * dialog instead of the standard one.
     */
    private void onYXPrintNormalSuccess() {
        setPrintBtnStatus(true);
        handlePrintSuccess(mContext, mRightImgSecond, constraintGuidePage);
        LabelPrintEventReporter.getInstance().reportPrintResult(1, "");
        onPrintComplete();
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null && devices.isYXFourInchCommand()) {
            showSeedCompleteDialog();
        } else {
            showPrintCompleteDialog();
        }
    }

    /**
     * Result of preparing the first bitmap for the document, pocket and YX builders. Only after
     * onHandleFinish may the builder be built.
     */
    public interface HandleCallback {
        void onHandleFailed();

        void onHandleFinish();
    }

    /**
     * Same shape as HandleCallback; used by the AY path.
     */
    public interface HandleResultCallback {
        void onHandleFailed();

        void onHandleFinish();
    }

    public interface BitmapSuccessHandler {
        void onSuccess(PrintGeneratorBitmap bitmap);
    }

    public interface BitmapFailedHandler {
        void onFailed(int errorCode);
    }


    /**
     * The three YX sizes differ only in their builder, and all share buildYXPrintTask.
     */
    public void buildYXInch8PrintTask() {
        D810Printer.D810PrinterBuilder builder = new D810Printer.D810PrinterBuilder(mContext);
        buildYXPrintTask(builder);
    }

    public void buildYXInch4PrintTask() {
        Y42btPl50ePrinter.Y42btPl50ePrinterBuilder builder = new Y42btPl50ePrinter.Y42btPl50ePrinterBuilder(mContext);
        buildYXPrintTask(builder);
    }

    public void buildYXInch2PrintTask() {
        Pm260Printer.Pm260PrinterBuilder builder = new Pm260Printer.Pm260PrinterBuilder(mContext);
        buildYXPrintTask(builder);
    }

    /**
     * Shows the processing dialog, then fills the builder with int paper sizes, density and paper
     * type before preparing bitmaps. A density of 10 is changed in the field itself, so history
     * and later jobs also see 9. The helper is built and started on the UI thread once the first
     * page is ready.
     */
    public void buildYXPrintTask(YXPrinterHelper.PrinterBuilder<?> builder) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDataProcessingDialog();
            }
        });
        float paperWidth = mPaperInfo.getPaperWidth();
        float paperLength = mPaperInfo.getPaperLength();
        float effectPrintWidth = mPaperInfo.getEffectPrintWidth();
        //构建打印工具类
        if (mPrintDensity == 10) {
            //由于打印机打印浓度是0～9
            mPrintDensity = 9;
        }
        builder.paperWidth((int) paperWidth)
                .paperLength((int) paperLength)
                .density(mPrintDensity)
                .paperType(mPaperInfo.getPaperType());
        handleYXBitmapInTask(builder, paperWidth, paperLength, effectPrintWidth, new HandleCallback() {
            @Override
            public void onHandleFailed() {
                dismissMessageDialog();
                toastError(R.string.str_print_image_empty);
            }

            @Override
            public void onHandleFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YXPrinterHelper yxPrintHelper = builder.build();
                        mYXPrintHelper = yxPrintHelper;
                        //开始发送打印指令
                        startYXPrintTask(mYXPrintHelper);
                    }
                });
            }
        });
    }

    /**
     * Starts a built YX helper with a new PrintEventHandler behind the processing dialog.
     */
    public void startYXPrintTask(YXPrinterHelper printer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDataProcessingDialog();
            }
        });

        printer.startPrint(new PrintEventHandler());
    }

    /**
     * Listener shared by the YX, ESC document and pocket paths. Status errors show a dialog only
     * when none is already showing. Cancel re-enables the button and records history. A failure
     * only resets the button and printing flag.
     */
    public class PrintEventHandler implements PrintEventListener {

        @Override
        public void onPrintReady() {
            //准备完成
            PrintStateHolder.getInstance().setPrinting(false);
            dismissMessageDialog();
        }

        @Override
        public void onPrintSuccess() {
            //打印完成
            onYXPrintNormalSuccess();
        }


        @Override
        public void onPrintProgress(int current, int total) {
            Logger.d("打印中~  第" + (current + 1) + "份，共" + total + "份");
            PrintStateHolder.getInstance().setPrinting(true);
        }

        @Override
        public void onPrintStatusError(int printStatus) {
            Logger.d("onPrintStatusError:%d  mErrorDialogHasShow:%b", printStatus, mErrorDialogHasShow);
            dismissMessageDialog();
            if (!mErrorDialogHasShow) {
                handleStatusError(printStatus);
            }
            setPrintBtnStatus(true);
            PrintStateHolder.getInstance().setPrinting(false);
        }


        @Override
        public void onSetDensityError() {
            Logger.d("onSetDensityError");
        }

        @Override
        public void onPrintCancel() {
            setPrintBtnStatus(true);
            PrintStateHolder.getInstance().setPrinting(false);
            dispatchCleanPrintHeadReminder();
            addTemplateIntoHistory();
        }

        @Override
        public void onPrintFail(int current, int total, String failMessage, String stage) {
            Logger.w("第" + (current + 1) + "份，共" + total + "份  打印异常  " + stage);
            setPrintBtnStatus(true);
            PrintStateHolder.getInstance().setPrinting(false);
        }
    }

    /**
     * 普通打印的进度与结果回调
     */
    public class PrintGroupCallback implements TaskListener {
        /**
         * Chosen when the job starts. It decides between the progress dialog and the simple
         * loading dialog for every callback of this job.
         */
        public boolean isShowMultPrintDialog;

        public PrintGroupCallback(boolean isShowMultPrintDialog) {
            this.isShowMultPrintDialog = isShowMultPrintDialog;
        }

        @Override
        public void onFail(int groupIndex, int printIndex, int errorCode) {
            handlePrinterError(isShowMultPrintDialog, errorCode);
            LabelPrintEventReporter.getInstance().reportPrintResult(0, String.valueOf(errorCode));
        }

        @Override
        public void onProgress(int groupIndex, int printIndex, float progress) {
            PrintStateHolder.getInstance().setPrinting(true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isShowMultPrintDialog) {
                        int percent = FloatMath.multiplyRound(progress, 100);
                        mPrintProgressDialog.showProgress(printIndex, mPrintCount, percent);
                    } else {
                        updateMessageDialog(getResources().getString(R.string.str_printing) + FloatMath.multiplyRound(progress, 100) + "%");
                    }
                }
            });
        }

        @Override
        public void onStart() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShowMultPrintDialog) {
                        dismissMessageDialog();
                        mPrintProgressDialog.showProgress(0, mPrintCount, 0);
                        mPrintProgressDialog.show();
                        WakeLockHelper.getInstance(PrintBaseActivity.this).requestLock();
                    }
                }
            });
        }

        @Override
        public void onSuccess() {
            setPrintBtnStatus(true);
            handlePrintSuccess(mContext, mRightImgSecond, constraintGuidePage);
            LabelPrintEventReporter.getInstance().reportPrintResult(1, "");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isShowMultPrintDialog) {
                        mPrintProgressDialog.dismiss();
                    }
                    showPrintCompleteDialog();
                    WakeLockHelper.getInstance(PrintBaseActivity.this).releaseLock();
                }
            });
            onPrintComplete();
        }
    }

    /**
     * Saves the printed template to history with type 2, the print time, device details, mode,
     * offsets and range. It does nothing once the screen is finishing. Range 0 is stored as 1 to
     * the scope, and range 1 as the current pager page. Without a stored preview, page 1 is
     * generated and saved first, and insertion waits for that.
     */
    private void addTemplateIntoHistory() {
        if (isFinishing()) {
            Logger.e("页面已经销毁，不再缓存打印历史记录");
            return;
        }
        if (mTemplate != null) {
            //记录当前点打印的时间
            long printTime = System.currentTimeMillis();
            mTemplate.setHistoryType(2);
            mTemplate.setPrintTime(printTime);
            DeviceManager deviceManager = DeviceManager.getInstance(mContext);
            Devices devices = deviceManager.getDevices();
            if (devices != null) {
                mTemplate.setDeviceModel(devices.getDevicesName());
                mTemplate.setDeviceImg(devices.getDevicesImg());
            }
            mTemplate.setMacAddress(BTPrinterManager.getInstance().getDeviceAddress());

            //模式信息(浓度/份数/图像模式/纵向偏移/横向偏移)
            int templateBitmapMode = mBitmapMode;
            int printDensity = 0;
            if (devices != null) {
                // Color pocket devices store the pocket quality instead of the bitmap mode, and
                // density is stored only for manual-density devices; otherwise 0 is stored.
                if (devices.isPocketCommand() && devices.getColor() == 1) {
                    templateBitmapMode = mQuality;
                }
                if (devices.isManualDensity()) {
                    printDensity = mPrintDensity;
                }
            }
            if (rangeSelectedItem == 0) {
                this.startPageNum = 1;
                this.finishPageNum = getPrintScope();
            } else if (rangeSelectedItem == 1) {
                this.startPageNum = mIndexComponent.getPreviousPos() + 1;
                this.finishPageNum = mIndexComponent.getPreviousPos() + 1;
            }
            PrintSettings settings = new PrintSettings(printDensity, mPrintCount, templateBitmapMode,
                    mHorizontalOffset, mVerticalOffset, this.startPageNum, this.finishPageNum, rangeSelectedItem, switchPrintMirror.isChecked());
            mTemplate.setSettings(settings);
            if (StringUtils.isEmpty(mTemplate.getName())) {
                String name = mContext.getString(R.string.str_new_label);
                mTemplate.setName(name);
            }
            String previewPath = mTemplate.getPreview();
            if (StringUtils.isEmpty(previewPath)) {
                //获取第一帧图片
                mPrintBitmapTaskManager.getPreviewBitmapForIndex(1, new PreviewBitmapCallback() {
                    @Override
                    public void onBitmapGenerateStart(int id) {
                    }

                    @Override
                    public void onBitmapGenerateSuccess(int id, PrintGeneratorBitmap generatorBitmap) {
                        if (generatorBitmap != null && generatorBitmap.isPreviewBitmapExist()) {
                            final Bitmap previewBitmap = generatorBitmap.getPreviewBitmap();
                            new AppExecutors().getDiskIO().execute(() -> saveAndCompressPreview(previewBitmap));
                        }
                    }

                    @Override
                    public void onBitmapGenerateFailed(int id, int code) {

                    }
                });
            } else {
                insertTemplate();
            }
        }
    }

    /**
     * Writes the preview as a PNG named after the current time in the template's folder. Luban
     * then compresses it in place, with GIF files and empty paths filtered out. Only a successful
     * compression sets the preview path and inserts the template, so a failed save or compression
     * leaves no history entry.
     */
    private void saveAndCompressPreview(Bitmap previewBitmap) {
        long preName = System.currentTimeMillis();
        File templateFolder = AppFile.getInstance().initFile(mContext).createTemplate(mContext, mTemplate.getName());
        if (!templateFolder.exists()) {
            templateFolder.mkdirs();
        }
        String absolutePath = templateFolder.getAbsolutePath() + File.separator + preName + ".png";
        if (TemplateConverter.saveTemplateImage(absolutePath, previewBitmap, false)) {
            List<String> paths = new ArrayList<>();
            paths.add(absolutePath);
            Luban.with(mContext).load(paths).setGear(3).setFocusAlpha(true).setMaxSize(200).isOverwriteFile(true)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            if (TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) {
                                return false;
                            }
                            return true;
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            String filePath = file.getAbsolutePath();
                            mTemplate.setPreview(filePath);
                            insertTemplate();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d("压缩模板预览图出错：" + e.getMessage());
                        }
                    }).launch();
        }
    }

    /**
     * Inserts the template into the history database and marks the screen result OK, so the caller
     * knows something changed.
     */
    private void insertTemplate() {
        PrintHistoryTempDB.getInstance(mContext).insertNewTemplate(mTemplate);
        setResult(Activity.RESULT_OK, new Intent());
    }

    /**
     * Maps the mode tab to a processing mode: 0 image, 1 text, 2 original, 3 gray through
     * controlGrayClick, and anything else text. When no printer is connected, the gray choice is
     * undone by moving the tab back to the previous mode.
     */
    public void controlBitmapMode(int bitmapMode) {
        textGrayTips.setVisibility(View.GONE);
        if (bitmapMode == 0) {
            //图像模式
            mBitmapMode = BitmapProcessingMode.IMAGE;
        } else if (bitmapMode == 1) {
            //文字模式
            mBitmapMode = BitmapProcessingMode.LABEL;
        } else if (bitmapMode == 2) {
            //原图模式
            mBitmapMode = BitmapProcessingMode.ORIGINAL;
        } else if (bitmapMode == 3) {
            //灰度模式
            controlGrayClick();
            if (!BTPrinterManager.getInstance().isConnect()) {
                resetPosition();
            }
        } else {
            mBitmapMode = BitmapProcessingMode.LABEL;
        }
    }

    /**
     * Moves the mode tab back to the position the device's mode list gives for the current mode. A
     * negative position leaves the tab where it is.
     */
    public void resetPosition() {
        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        Devices devices = deviceManager.getDevices();
        int position = BitmapModeUtils.getPreviousPosition(devices.getPrinterBitmapMode(), mBitmapMode);
        if (position >= 0) {
            mPrintModeTab.setPosition(position, false);
        }
    }

    /**
     * Join point for onDevicesDisconnect, built lazily in the same way as the other join point
     * fields.
     */
    private volatile aop.AopJoinPoint onDevicesDisconnect$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField;

    /**
     * Marked to run on the main thread and routed through a join point like the other marked
     * methods.
     */
    @MainThread
    @annotations.AopAnnotation(keepName = "onDevicesDisconnect")
    public void onDevicesDisconnect() {
        if (onDevicesDisconnect$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField == null) {
            synchronized (this) {
                if (onDevicesDisconnect$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.print.PrintBaseActivityDevicesDisconnectAop", PrintBaseActivity.class, "onDevicesDisconnect", "onDevicesDisconnect$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.PrintBaseActivityDevicesDisconnectAop(), false);
                    onDevicesDisconnect$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField = joinPoint;
                }
            }
        }
        onDevicesDisconnect$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * On disconnect, resets the button and printing flag, then stops whichever helper the device
     * family uses, if one was built. The generic TSPL path falls back to cancelPrint. The error
     * dialog flag is cleared so the next print can show errors again.
     */
    @annotations.AopAnnotation(keepName = "onDevicesDisconnect$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP")
    public void onDevicesDisconnect$$6b688990c36791c20a344b3bc74ae2bb$$AndroidAOP() {
        Logger.d("onDevicesDisconnect");
        setPrintBtnStatus(true);
        PrintStateHolder.getInstance().setPrinting(false);
        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        Devices devices = deviceManager.getDevices();
        if (devices.isYXCommand() || devices.isYXTwoInchCommand() || devices.isYXFourInchCommand()) {
            if (null != mYXPrintHelper) {
                mYXPrintHelper.stopPrint();
            }
        } else if (devices.isAYCommand()) {
            if (null != mAYPrintUtils) {
                mAYPrintUtils.stopPrint();
            }
        } else if (devices.isPrintModelESCCommand()) {
            if (documentPrinterPrintUtils != null) {
                ToastUtils.show(R.string.str_bluetooth_disconnected);
                documentPrinterPrintUtils.stopPrint();
            }
        } else if (devices.isPocketCommand()) {
            if (null != mPocketUtils) {
                mPocketUtils.stopPrint();
            }
        } else {
            cancelPrint();
        }
        mErrorDialogHasShow = false;
    }

    /**
     * Stops any AY job, releases the wake lock, clears state callbacks and frees the bitmap task
     * manager, so no work keeps running after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DeviceManager.getInstance(mContext).getDevices().isAYCommand()) {
            if (mAYPrintUtils != null) {
                mAYPrintUtils.stopPrint();
            }
        }
        WakeLockHelper.getInstance(this).releaseLock();
        StateReporter.getInstance().clearReportAndStateChangeCallbacks();
        if (mPrintBitmapTaskManager != null) {
            mPrintBitmapTaskManager.release();
        }
    }

    /**
     * With a printer connected, opens its detail screen with a message describing the current
     * device and this screen's class name. Otherwise opens the Bluetooth device list.
     */
    public void openBluetooth() {
        if (BTPrinterManager.getInstance().isConnect()) {
            BleMessage message = new BleMessage();
            message.setName(BTPrinterManager.getInstance().getDeviceName());
            message.setConnectStatus(BleConnectStatus.CONNECTED);
            message.setMacAddress(BTPrinterManager.getInstance().getDeviceAddress());
            message.setId(0);
            Intent intent = new Intent(mContext, BluetoothDetailActivity.class);
            intent.putExtra("intent_from", mContext.getClass().getSimpleName());
            intent.putExtra(BluetoothDetailActivity.PARAMS_BT_DEVICES, message);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BluetoothActivity.class);
            intent.putExtra("intent_from", getClass().getSimpleName());
            startActivity(intent);
        }
    }

    /**
     * Shows the loading dialog and starts the document helper with a new PrintEventHandler, so
     * status errors also pass through the dialog gate.
     */
    public void startESCPrintTask(YZYDocumentPrintUtils escPrintHelper) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog();
            }
        });

        escPrintHelper.startPrint(new PrintEventHandler());
    }

    /**
     * Starts the pocket helper the same way, behind the loading dialog and with a shared event
     * handler.
     */
    public void startPocketPrintTask(SanZangPocketPrintUtils escPrintHelper) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog();
            }
        });

        escPrintHelper.startPrint(new PrintEventHandler());
    }

    //按需显示打印引导页
    public void isShowDisplayGuidePage() {
        //当前为打印密度引导页
        boolean printing_density = PreferenceStore.getInstance().getBoolean("Printing_density");
        // The guides are shown in order: the density guide first, then the print-mode guide, and
        // the overlay is hidden once both flags are set. Nothing happens without a device.
        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        Devices devices = deviceManager.getDevices();
        if (devices != null) {
            if (!printing_density) {
                guidPrintDensity();
            } else {
                if (!PreferenceStore.getInstance().getBoolean("Printing_guidance")) {
                    guidePagePrintingMode();
                } else {
                    constraintGuidePage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 打印密度 引导页
     */
    private void guidPrintDensity() {
        // When the density guide is done, its listener goes on to the print-mode guide.
        PrintGuide.guidPrintDensity(this, mPrintDensityLayout, mPrintDensityLayoutParent, constraintGuidePage, new PrintGuide.GuidePageListener() {
            @Override
            public void onGuidePagePrintingMode() {
                guidePagePrintingMode();
            }
        });
    }

    /**
     * Saves the offsets under the device name and current paper width, so each device and paper
     * width has its own offsets.
     */
    public void saveOffset() {
        //保存偏移
        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        Devices devices = deviceManager.getDevices();
        DeviceOffsetDB instance = DeviceOffsetDB.getInstance(mContext);
        float paperWidth = mPaperInfo.getPaperWidth();
        instance.cacheOffset(devices.getDevicesName(), paperWidth, mHorizontalOffset, mVerticalOffset);
    }

    /**
     * 打印模式 引导页
     */
    private void guidePagePrintingMode() {

        // Shows the print-mode guide on the print-mode section using the shared overlay.
        PrintGuide.guidePagePrintingMode(this, mPrintModeLayout, mPrintModeLayoutParent, constraintGuidePage);
    }

    /**
     * Result of one send in the page chain. onSendSuccess receives the 0-based send index, which
     * handleSendImage uses to choose the next page.
     */
    public interface SendResultListener {

        void onSendSuccess(int index);

        void onSendFailed(int errorCode);
    }
}
