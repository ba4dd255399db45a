/*
 * Drives a print-head test screen. It builds a dot-pattern bitmap sized from the label the printer
 * reports through RFID, and lets the user pick a pattern percentage, a density and a copy count.
 * initView reads the label size, adjusting it for the device's paper direction, then calls
 * readFileByte, which stores the pattern in mBitmapData; each new percentage pick regenerates it.
 * Pressing print checks the copy count and passes through the onClickPrint join point to
 * startPrint, getPrinterStatus, getPrinterInfo, getPrintInfoSuccess and printImage, with each step
 * running only after the previous callback succeeds. Failure callbacks re-enable the print button
 * and show a message or error dialog, and print callbacks push UI work through handler or
 * runOnUiThread.
 */
package com.galnotra.android.zhprint.home.test;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talranex.app.common.aop.annotation.BluetoothCheck;
import com.talranex.app.common.aop.annotation.Statistics;
import com.talranex.data.devices.Devices;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.codec.QuickLZUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothCodes;
import com.galnotra.android.base_lib.print.cmd.LabelCommand;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.utils.DebugPointManager;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MenuDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.widget.AmountView;
import com.galnotra.android.widget.PrintStatusDialog;
import com.galnotra.android.zhprint.app.BaseActivity;

import app.battery.notify.MainThreadPoster;
import app.bluetooth.impl.BTPrinterManager;
import app.callback2.TaskListener;
import log.Logger;
import printer.DeviceManager;
import printer.PrinterManager;
import printer.PrinterCommander;
import toast.ToastUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DebugPrintMainActivity extends BaseActivity {
    /**
     * Poster shared by the print callbacks and the cancel-confirmation dialog; dialog updates from
     * the printfLabelsAsync callbacks are posted through it rather than made directly inside the
     * callback.
     */
    private final MainThreadPoster handler = MainThreadPoster.of();
    /**
     * 纸张类型
     */
    private TextView spinnerType;
    /**
     * Shows the percentage label last picked in the menu; initView binds it to the
     * tv_debug_density view.
     */
    private TextView spinnerSize;
    /**
     * 标签宽度
     */
    private int labelWidth;
    /**
     * 标签高度
     */
    private int labelHeight;
    /**
     * 密度
     */
    protected RadioGroup mPrintDensityRG;
    /**
     * The three density buttons are compared by reference in the checked-change listener: 1F
     * selects density 4, 2F selects 10 and 3F selects 15.
     */
    protected RadioButton radioButton1F;
    protected RadioButton radioButton2F;
    protected RadioButton radioButton3F;
    /**
     * 份数
     */
    protected AmountView mPrintCountView;
    /**
     * 打印按钮
     */
    protected TextView mPrintBtn;
    /**
     * 标签纸打印弹窗与状态
     */
    protected PrintStatusDialog mPrintProgressDialog;

    /**
     * Pattern bytes written by the readFileByte body and read when printing starts; volatile so a
     * write made on one thread is seen by the thread that reads it. Stays null until the first
     * generation completes, which getPrintInfoSuccess checks.
     */
    private volatile byte[] mBitmapData;
    /**
     * Percentage passed to generatePointData; starts as Percent125 and is replaced from the menu
     * position in initSizeData.
     */
    private DebugPointManager.Percent mPercent = DebugPointManager.Percent.Percent125;
    /**
     * Menu labels for the percentage picker; only the index of the chosen label reaches
     * initPercentByValue, so picking "500" passes 2.
     */
    private String[] childArray = {"125", "250", "500", "750", "1000"};
    /**
     * 打印份数
     */
    protected int mPrintCount = 1;
    /**
     * 密度 默认为4
     */
    protected int mPrintDensity = 4;

    /**
     * Static accessors that take the activity explicitly; the anonymous listeners further down
     * call invokeReadFileByte and invokeCancelPrint from this group.
     */
    public static MainThreadPoster getHandler(DebugPrintMainActivity debugPrintMainActivity) {
        return debugPrintMainActivity.handler;
    }

    public static void invokeReadFileByte(DebugPrintMainActivity debugPrintMainActivity) {
        debugPrintMainActivity.readFileByte();
    }

    public static TextView getSpinnerSize(DebugPrintMainActivity debugPrintMainActivity) {
        return debugPrintMainActivity.spinnerSize;
    }

    public static void invokeCancelPrint(DebugPrintMainActivity debugPrintMainActivity) {
        debugPrintMainActivity.cancelPrint();
    }

    public static void setPercent(DebugPrintMainActivity debugPrintMainActivity, DebugPointManager.Percent percent) {
        debugPrintMainActivity.mPercent = percent;
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public int initRightImageIconRes() {
        return R.mipmap.home_icon_unconnected;
    }

    @Override
    public int getLayoutResourceID() {

        return com.talranex.app.common.R.layout.activity_debug_print_main;
    }

    @Override
    public String initTitle() {

        return "检测打印头打印效果";
    }

    /**
     * Runs after the user confirms in showCancelDialog. Re-enables the print button first, closes
     * the multi-copy progress dialog if it is showing and otherwise shows the overheating fail
     * message, then asks the commander to stop the write in progress.
     */
    private void cancelPrint() {
        setPrintBtnStatus(true);
        if (mPrintProgressDialog.isShowing()) {
            mPrintProgressDialog.cancel();
        } else {
            showFailMessageDialog(getString(R.string.str_printer_overheating_content));
        }

        PrinterCommander.getInstance(mContext).cancelPrintWrite();
    }

    /**
     * Binds views and listeners and creates the progress dialog before any early return, so these
     * exist even when no label is detected. With no printer info, a blank RFID or no device
     * chosen, the method returns with labelWidth and labelHeight still 0 and no pattern generated.
     */
    @Override
    public void initView() {

        spinnerType = findViewById(com.talranex.app.common.R.id.tv_debug_label_paper);
        spinnerSize = findViewById(com.talranex.app.common.R.id.tv_debug_density);
        initSelfView();
        // Matches the 999 upper bound that onPrint enforces on the copy count.
        mPrintCountView.setMaxNumber(999);
        initListener();

        mPrintProgressDialog = new PrintStatusDialog(mContext);
        // The dialog's cancel button only asks for confirmation; the real cancel happens in the
        // sure handler of showCancelDialog.
        mPrintProgressDialog.setOnCancelListener(new PrintStatusDialog.OnCLickCancelListener() {
            @Override
            public void onClickCancel() {
                showCancelDialog();
            }
        });

        PrinterInfo printerInfo = PrinterManager.getInstance(mContext).getPrinterInfo();
        if (printerInfo == null || StringUtils.isBlank(printerInfo.getRfid())) {
            return;
        }
        int width = printerInfo.getPaperWidth();
        int height = printerInfo.getPaperHeight();

        Logger.d("RFID贴纸读取的宽高:" + "width" + width + "\t\theight:" + height);


        Devices device = DeviceManager.getInstance(mContext).getDevices();

        if (device == null) {
            Logger.e("先选择机型");
            return;
        }


        float EffectPrintWidth = device.getEffectPrintWidth();
        // Up or down feed keeps the RFID size as it is; left or right feed shrinks both sides by
        // 2, so a 40 x 30 label becomes 38 x 28. Any other direction leaves both values as they
        // were, which is 0 on first entry.
        if (device.getDevicesPaperDirection() == PaperInfo.DIRECTION_UP || device.getDevicesPaperDirection() == PaperInfo.DIRECTION_DOWN) {
            Logger.d("上出纸 EffectPrintWidth:" + EffectPrintWidth + "\t\tdevice:" + device.getDevicesName());
            labelWidth = width;
            labelHeight = height;
        } else if (device.getDevicesPaperDirection() == PaperInfo.DIRECTION_LEFT || device.getDevicesPaperDirection() == PaperInfo.DIRECTION_RIGHT) {
            Logger.d("左出纸 EffectPrintWidth:" + EffectPrintWidth + "\t\tdevice:" + device.getDevicesName());
            labelWidth = width - 2;
            labelHeight = height - 2;
        }


        spinnerType.setText("labelWidth:" + labelWidth + "\t\tlabelHeight:" + labelHeight);
        // Must come after the size assignment, because the pattern body reads labelWidth and
        // labelHeight when it runs.
        readFileByte();
    }
    private void initListener() {

        mPrintCountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                Logger.d("on copies Change:" + amount);
                mPrintCount = amount;
            }
        });
        //单选的监听接口
        mPrintDensityRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the checked button and compares it by reference; an id that matches
                // none of the three buttons falls back to density 4, the same as the field
                // default.
                RadioButton checkedRadioButton = findViewById(checkedId);
                if (checkedRadioButton == radioButton1F) {
                    mPrintDensity = 4;
                } else if (checkedRadioButton == radioButton2F) {
                    mPrintDensity = 10;
                } else if (checkedRadioButton == radioButton3F) {
                    mPrintDensity = 15;
                } else {
                    mPrintDensity = 4;
                }
                Logger.d("checkedId density:" + checkedId + "\t\tgroup.getCheckedRadioButtonId():" + group.getCheckedRadioButtonId() + "\t\t" + mPrintDensity);

            }
        });
    }

    /**
     * 初始化自定义组件
     *
     */
    private void initSelfView() {
        // Must run before initListener and setMaxNumber in initView, both of which dereference
        // these views.
        mPrintBtn = findViewById(com.talranex.app.common.R.id.tv_print);
        mPrintCountView = findViewById(com.talranex.app.common.R.id.text_copies);
        mPrintDensityRG = findViewById(com.talranex.app.common.R.id.radio_density);
        radioButton1F = findViewById(com.talranex.app.common.R.id.radio_1f);
        radioButton2F = findViewById(com.talranex.app.common.R.id.radio_2f);
        radioButton3F = findViewById(com.talranex.app.common.R.id.radio_3f);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the connection icon every time the screen comes back to the foreground, so it
        // reflects the current Bluetooth link.
        if (BTPrinterManager.getInstance().isConnect()) {
            setRightImageIcon(R.mipmap.home_icon_connected);
        } else {
            setRightImageIcon(R.mipmap.home_icon_unconnected);
        }
    }

    public void onLabelPaper(View view) {

    }

    /**
     * onDensity and onPoint both open the same percentage menu.
     */
    public void onDensity(View view) {
        initSizeData();
    }

    /**
     * Shows the percentage menu. A selection updates spinnerSize, maps the position to mPercent
     * and regenerates the pattern with the new percentage; cancelling only shows a toast.
     */
    private void initSizeData() {
        List<String> data = Arrays.asList(childArray);
        new MenuDialog.Builder(DebugPrintMainActivity.this)
                .setGravity(Gravity.CENTER)
                .setList(data)
                .setListener(new MenuDialog.OnListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, String string) {
                        Logger.d("位置：" + position + "，文本：" + string);
                        String value = string;
                        spinnerSize.setText(value);
                        // position is the list index, not the label's value, so choosing "750"
                        // passes 3.
                        mPercent = DebugPointManager.Percent.initPercentByValue(position);
                        invokeReadFileByte(DebugPrintMainActivity.this);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        ToastUtils.show("取消了");
                    }
                })
                .show();
    }


    public void onPoint(View view) {
        initSizeData();
    }
    public void onPrint(View view) {

        // Accepts 1 to 999 copies; 0 or a negative amount only shows a toast and logs, and nothing
        // is sent.
        if (mPrintCount > 0 && mPrintCount <= 999) {
            onClickPrint();
        } else {
            ToastUtils.show("打印份数1~999 mPrintCount:" + mPrintCount);
            Logger.e("copies 不合法");
        }
    }

    /**
     * Join point for onClickPrint, built lazily on the first call and reused on later calls.
     */
    private volatile aop.AopJoinPoint onClickPrint$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOPField;

    @BluetoothCheck
    @Statistics(2001)
    @annotations.AopAnnotation(keepName = "onClickPrint")
    public void onClickPrint() {
        if (onClickPrint$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOPField == null) {
            synchronized (this) {
                if (onClickPrint$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.home.test.OnClickPrintInvoker", DebugPrintMainActivity.class, "onClickPrint", "onClickPrint$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.home.test.OnClickPrintInvoker(), false);
                    onClickPrint$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOPField = joinPoint;
                }
            }
        }
        onClickPrint$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Body named by the join point; its only work is to call startPrint.
     */
    @annotations.AopAnnotation(keepName = "onClickPrint$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOP")
    public void onClickPrint$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOP() {

        startPrint();
    }

    private volatile aop.AopJoinPoint readFileByte$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "readFileByte")
    void readFileByte() {
        if (readFileByte$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOPField == null) {
            synchronized (this) {
                if (readFileByte$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.home.test.ReadFileByteInvoker", DebugPrintMainActivity.class, "readFileByte", "readFileByte$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.home.test.ReadFileByteInvoker(), false);
                    readFileByte$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOPField = joinPoint;
                }
            }
        }
        readFileByte$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Reads labelWidth, labelHeight and mPercent at call time and replaces mBitmapData in a single
     * assignment, so a print that starts before a new generation finishes still uses the previous
     * bytes.
     */
    @annotations.AopAnnotation(keepName = "readFileByte$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOP")
    void readFileByte$$edc07e2a33063ea977c72ecbfe29a3f4$$AndroidAOP() {
        int width = labelWidth;
        int height = labelHeight;

        mBitmapData = DebugPointManager.getInstance().generatePointData(width, height, mPercent);
    }

    /**
     * 开始打印
     */
    public void startPrint() {
        // Disables the print button for the whole chain; each failure callback and onSuccess turn
        // it back on through setPrintBtnStatus.
        showMessageDialog(R.string.str_printing);
        mPrintBtn.setEnabled(false);
        getPrinterStatus();
    }

    public void getPrinterStatus() {
        // First step of the chain: queries the printer state and moves on to getPrinterInfo only
        // when the reported print status equals status_normal.
        PrinterManager.getInstance(this).getPrinterState(new PrinterManager.PrintCallback() {

            // Maps the transport error to a message. Not-responding and response-exception append
            // the code, a disconnect also shows a toast, and a data error uses the RFID message.
            // Unknown codes go to showErrorDialog and leave message empty, so the check below only
            // dismisses the printing dialog instead of stacking a second one.
            @Override
            public void getError(int errorCode) {
                Logger.w("getPrinterStatus:" + errorCode);
                setPrintBtnStatus(true);
                String message = "";
                switch (errorCode) {
                    case BluetoothCodes.BluetoothErrorCode.ErrorNotResponse:
                        message = ContextUtils.getString(R.string.str_printer_not_responding) + " " + errorCode;
                        break;
                    case BluetoothCodes.BluetoothErrorCode.ErrorResponseException:
                        message = ContextUtils.getString(R.string.str_printer_not_responding) + " " + errorCode;
                        break;
                    case BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected:
                        int stringResId = R.string.str_bluetooth_disconnected;
                        message = ContextUtils.getString(stringResId);
                        ToastUtils.show(stringResId);
                        break;
                    case BluetoothCodes.BluetoothErrorCode.ErrorDataError:
                        message = ContextUtils.getString(R.string.str_rfid_illegal);
                        break;
                    case BluetoothCodes.BluetoothErrorCode.ErrorTimeout:
                        message = ContextUtils.getString(R.string.str_printer_not_responding);
                        break;
                    default:
                        showErrorDialog(errorCode);
                        break;
                }
                if (!StringUtils.isBlank(message)) {
                    showFailMessageDialog(message);
                } else {
                    dismissMessageDialog();
                }

            }

            @Override
            public void getSuccess() {
                PrinterInfo printerInfo = PrinterManager.getInstance(mContext).getPrinterInfo();
                // Reads printerInfo fresh from PrinterManager after the state query. Any status
                // other than normal ends the chain and goes to showErrorDialog, so status 4, for
                // example, selects the out-of-paper message.
                int printerStatus = printerInfo.getPrintStatus();
                Logger.d("获得打印机信息完成" + printerStatus);
                if (printerStatus == PrinterInfo.PrinterErrorType.status_normal) {
                    getPrinterInfo();
                } else {
                    setPrintBtnStatus(true);
                    dismissMessageDialog();
                    showErrorDialog(printerStatus);
                }
            }

            @Override
            public void getComplete() {
                Logger.d("getPrinterStatus:getComplete");
            }
        }, 1000, 3);

    }

    /**
     * Second step: fetches printer info and continues to getPrintInfoSuccess on success. On error
     * it re-enables the button and reports the code in both the fail message dialog and the print
     * error dialog.
     */
    public void getPrinterInfo() {
        PrinterManager.getInstance(this).beginGetPrinterInfoAsync(new PrinterManager.StatusCallback() {
            @Override
            public void getSuccess() {
                Logger.d("获得打印机信息成功");
                getPrintInfoSuccess();
            }

            @Override
            public void getError(int errorCode) {
                setPrintBtnStatus(true);
                Logger.e("获得打印机信息错误:" + errorCode);
                showFailMessageDialog(getString(R.string.str_printer_abnormal) + " error:" + errorCode);
                showPrintErrorDialog(getString(R.string.str_printer_abnormal) + " error:" + errorCode);
            }

            @Override
            public void getComplete() {

            }
        });
    }

    public void getPrintInfoSuccess() {
        // Stops the chain if the pattern is missing or empty, for example when initView returned
        // early or generation has not finished, and re-enables the button.
        if (mBitmapData == null || mBitmapData.length == 0) {
            ToastUtils.show("读取图片失败");
            setPrintBtnStatus(true);
            dismissMessageDialog();
            return;
        }
        // mPrintDensity holds 4, 10 or 15 from the radio group; valueOf turns it into the
        // command's density enum.
        LabelCommand.DENSITY density = LabelCommand.DENSITY.valueOf(mPrintDensity);
        printImage(mBitmapData, density, mPrintCount);
    }

    /**
     * Final step: packs the label size, density, copy count and pattern into a TSPLPrintData and
     * sends it with printfLabelsAsync. The label size is the one computed in initView and is not
     * read again from the printer.
     */
    public void printImage(byte[] bitmapData, LabelCommand.DENSITY density, int printfNumber) {

        Devices device = DeviceManager.getInstance(mContext).getDevices();


        float EffectPrintWidth = device.getEffectPrintWidth();
        // The int cast truncates the device gap, so 2.9 becomes 2.
        int gap = (int) device.getGap();
        Logger.d("EffectPrintWidth:" + EffectPrintWidth + "\t\tdevice:" + device.getDevicesName() + "\tgap:" + device.getGap());

        TSPLPrintData printData = new TSPLPrintData();
        // Paper direction only affects logging here; the left/right size reduction was already
        // applied in initView.
        if (device.getDevicesPaperDirection() == PaperInfo.DIRECTION_UP || device.getDevicesPaperDirection() == PaperInfo.DIRECTION_DOWN) {
            Logger.d("上出纸 EffectPrintWidth:" + "\t\tdevice:" + device.getDevicesName());
        } else if (device.getDevicesPaperDirection() == PaperInfo.DIRECTION_LEFT || device.getDevicesPaperDirection() == PaperInfo.DIRECTION_RIGHT) {
            Logger.d("左出纸 EffectPrintWidth:" + "\t\tdevice:" + device.getDevicesName());
        }
        printData.setLabelH(labelHeight);
        printData.setLabelW(labelWidth);
        printData.setDensity(density.getValue());
        //打印张数
        printData.setPrintfNumber(printfNumber);
        //打印图片
        printData.setBitmapData(bitmapData);
        printData.setPrintModel(device.getPrintModel());
        printData.setThreshold(127);
        //打印起始位置坐标
        printData.setPrintX(0);
        printData.setPrintY(0);
        //不使用QuickLZ压缩
        printData.setQuickLZCompressMode(QuickLZUtils.QuickLZCompressMode.NONE);
        printData.setPrintModel(device.getPrintModel());
        printData.setGap(gap);
        //多份打印弹窗改变Dialog
        boolean showMultPrintDialog = device.getPrintModel() == Devices.PRINT_MODEL_WHILE_SENDING && mPrintCount > 1;
        // showMultPrintDialog is fixed before sending. It is true only for
        // PRINT_MODEL_WHILE_SENDING with more than one copy, so 3 copies use the progress dialog
        // and 1 copy uses the message dialog. Every callback below branches on it.
        PrinterCommander.getInstance(mContext).printfLabelsAsync(printData, new TaskListener() {

            @Override
            public void onFail(int groupIndex, int printIndex, int errorCode) {
                setPrintBtnStatus(true);
                // Print-error and interrupt codes also set the commander's cancel flag through
                // cancelPrinterAndShowError; any other code only reports the failure.
                if (errorCode == BluetoothCodes.PrintErrorCode.PRINT_ERROR || errorCode == BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT) {
                    runOnUiThread(() -> {
                        cancelPrinterAndShowError(showMultPrintDialog, errorCode);
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (showMultPrintDialog) {
                                mPrintProgressDialog.showError();
                            } else {
                                showFailMessageDialog(getString(R.string.str_printing_failed));
                            }
                        }
                    });
                }
            }
            // Sets the commander's cancel flag before posting the error display. In single-copy
            // mode the message appends the error code to the not-responding text.
            private void cancelPrinterAndShowError(boolean showMultPrintDialog, int errorCode) {
                PrinterCommander.getInstance(DebugPrintMainActivity.this).setCancelPrinter(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showMultPrintDialog) {
                            mPrintProgressDialog.showError();
                        } else {
                            showFailMessageDialog(ContextUtils.getString(R.string.str_printer_not_responding) + errorCode);
                        }
                    }
                });
            }

            @Override
            public void onProgress(int groupIndex, int printIndex, float progress) {

                Logger.d("打印进度： groupIndex：" + groupIndex + " printIndex:" + printIndex + " progress:" + progress);
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (showMultPrintDialog) {
                            // progress is a fraction, so 0.42 becomes 42 and the dialog shows
                            // printIndex of mPrintCount at 42 percent.
                            float percent = FloatMath.multiply(progress, 100.0f);

                            mPrintProgressDialog.showProgress(printIndex, mPrintCount, (int) percent);
                        } else {

                            // Single-copy prints show the percentage as text appended to the
                            // printing message instead of using the progress dialog.
                            updateMessageDialog(getResources().getString(R.string.str_printing) + FloatMath.multiply(progress, 100.0f, Integer.valueOf(2)) + "%");

                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                // Re-enables the button before posting the success dialog, so it is usable again
                // even if the posted update runs later.
                setPrintBtnStatus(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (showMultPrintDialog) {

                            mPrintProgressDialog.showSuccess();
                        } else {

                            showSuccessMessageDialog(getString(R.string.str_printing_complete));
                        }
                    }
                });

            }

            @Override
            public void onStart() {
                // Only multi-copy prints change dialogs here: the printing message is dismissed
                // and the progress dialog opens at 0 of mPrintCount. Single-copy prints keep the
                // message dialog, which onProgress then updates.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showMultPrintDialog) {
                            dismissMessageDialog();
                            mPrintProgressDialog.showProgress(0, mPrintCount, 0);
                            mPrintProgressDialog.show();
                        }
                    }
                });
            }


        });
    }

    /**
     * 设置标签打印按钮状态
     *
     * @param clickStatus
     */
    public void setPrintBtnStatus(boolean clickStatus) {

        // Wrapped in runOnUiThread so callbacks that arrive on any thread can toggle the button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mPrintBtn.setEnabled(clickStatus);
            }
        });
    }


    /**
     * Only the exact values 1, 2, 4, 8 and 16 pick a specific message; any other value, including
     * a combination such as 3, falls back to str_printer_abnormal.
     */
    public void showErrorDialog(int errorType) {
        int stringId = R.string.str_printer_abnormal;
        switch (errorType) {
            case 1:
                stringId = R.string.str_paper_bin_cover_opened_close_it;
                break;
            case 2:
                stringId = R.string.str_printer_paper_error;
                break;
            case 4:
                stringId = R.string.str_printer_out_of_paper_install_correctly_try_again;
                break;
            case 8:
                stringId = R.string.str_printer_paper_no_c;
                break;
            case 16:
                stringId = R.string.str_printer_paper_pause;
                break;
            default:
        }
        String message = ContextUtils.getString(stringId);

        showPrintErrorDialog(message);

    }


    /***********************************标签纸打印*****************************************************************/

    /**
     * 标签打印错误Dialog
     *
     * @param message
     */
    public void showPrintErrorDialog(String message) {
        // Built with setCancelable(false). Both buttons re-enable the print button and dismiss the
        // dialog, so the user can retry whichever button they choose.
        new MessageDialog.Builder(mContext)
                .setTitle(R.string.str_hint)
                .setMessage(message)
                .setConfirm(R.string.str_i_got_it)
                .setCancel(getString(R.string.str_cancel))
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        setPrintBtnStatus(true);
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        setPrintBtnStatus(true);
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * [取消弹窗]
     */
    public void showCancelDialog() {
        // Confirmation for the progress dialog's cancel button. The cancel choice only closes it,
        // while sure dismisses it and then posts cancelPrint through handler.
        CoolDialog.Builder builder = new CoolDialog.Builder(mContext);
        builder.setTitle(getString(R.string.str_hint))
                .setMessage(getString(R.string.str_print_cancel_tip))
                .setCancel(getString(R.string.str_cancel),
                        getResources().getColor(R.color.color_B5B5B5),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                .setSure(getString(R.string.str_sure),
                        getResources().getColor(R.color.app_color),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        invokeCancelPrint(DebugPrintMainActivity.this);
                                    }
                                });
                            }
                        })
                .build().show();
    }

}
