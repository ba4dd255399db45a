/*
 * Drives a print-head cleaning flow around printer self-test pages, shared through one lazily
 * created instance. beginCleanHead shows a confirm dialog; confirming prints a self-test page
 * through startPrintSelfTestPage and, only on success, opens PocketCleanHeadActivity, while
 * showPrintSelfTestPageDialogAfterClean offers a second self-test that only closes its dialog.
 * startPrintSelfTestPage requires a Bluetooth connection, checks printer status, then picks a YX
 * self-test, a plain test page, or a test page followed by a pocket print, reporting through
 * PrintResultCallback. Both confirm dialogs share the cleanDialogBuilder field, so opening one
 * closes the other.
 */
package app.print.aop;

import android.content.Context;
import android.content.Intent;

import com.talranex.data.devices.Devices;
import com.talranex.resources.R;
import com.galnotra.android.edit.ui.bean.PocketError;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.print.PocketCleanHeadActivity;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.widget.PocketPrintStatusDialog;
import com.galnotra.android.zhprint.app.BaseActivity;

import app.bluetooth.impl.BTPrinterManager;
import app.ocr.PaperEditorLauncher;
import deviceinfo.PrinterInfoLoader;
import print.control.PrintController;
import printer.DeviceManager;
import printer.PrinterManager;

public class PrintHeadCleanManager {

    /**
     * Set on the first getInstance call; it is public, so other code can also read or overwrite it
     * directly.
     */
    public static PrintHeadCleanManager instance;
    /**
     * Holds the most recent confirm dialog from either show method; each show method dismisses it
     * before building a new one, so repeated prompts do not stack.
     */
    public MessageDialog.Builder cleanDialogBuilder;
    public PocketPrintStatusDialog statusDialog;

    /**
     * Double-checked lazy creation: the unlocked null test skips the lock once the instance
     * exists, and the second test inside the lock keeps two threads from each creating one.
     */
    public static PrintHeadCleanManager getInstance() {
        if (instance == null) {
            synchronized (PrintHeadCleanManager.class) {
                if (instance == null) {
                    instance = new PrintHeadCleanManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the cleaning flow at the pre-clean self-test prompt; the post-clean prompt is a
     * separate method that nothing in this class calls.
     */
    public void beginCleanHead(Context context) {
        //清洗打印头指令
        //1、清洗前打印清洗自检页
        //2、清洗后打印清洗自检页
        showPrintTestBeforeCleanDialog(context);
    }

    public final void showPrintTestBeforeCleanDialog(final Context context) {
        // Closes any dialog left from an earlier prompt before the reference is replaced, so it is
        // not left showing without a handle.
        if (cleanDialogBuilder != null) {
            cleanDialogBuilder.dismiss();
        }
        // With auto-dismiss turned off, each listener branch below calls dismiss itself; on
        // confirm the dialog stays up until the self-test reports success or error.
        cleanDialogBuilder = new MessageDialog.Builder(context)
                .setTitle(R.string.str_tip)
                .setMessage(R.string.str_print_test_before_clean)
                .setConfirm(R.string.str_sure)
                .setCancel(context.getString(R.string.str_cancel))
                .setAutoDismiss(false)
                .setCancelable(true);
        cleanDialogBuilder.setListener(new MessageDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    startPrintSelfTestPage(context, new PrintResultCallback() {
                        @Override
                        public void getError(int errorCode) {
                            // A failed self-test only closes the prompt; the cleaning screen is
                            // not opened.
                            dialog.dismiss();
                        }

                        @Override
                        public void getSuccess() {
                            dialog.dismiss();
                            // The cleaning activity opens only after the pre-clean test page
                            // printed successfully.
                            openPocketCleanHead(context);
                        }
                    });
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                    dialog.dismiss();
                }
            }).show();
    }

    public final void openPocketCleanHead(Context context) {
        Intent intent = new Intent(context, PocketCleanHeadActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same prompt as the pre-clean one with a different message; a successful self-test here only
     * closes the dialog and starts nothing further.
     */
    public void showPrintSelfTestPageDialogAfterClean(final Context context) {
        if (cleanDialogBuilder != null) {
            cleanDialogBuilder.dismiss();
        }
        cleanDialogBuilder = new MessageDialog.Builder(context)
                .setTitle(R.string.str_tip)
                .setMessage(R.string.str_print_test_after_clean)
                .setConfirm(R.string.str_sure)
                .setCancel(context.getString(R.string.str_cancel))
                .setAutoDismiss(false)
                .setCancelable(true);
        cleanDialogBuilder.setListener(new MessageDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    startPrintSelfTestPage(context, new PrintResultCallback() {
                        @Override
                        public void getError(int errorCode) {
                            dialog.dismiss();
                        }

                        @Override
                        public void getSuccess() {
                            dialog.dismiss();

                        }
                    });
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                    dialog.dismiss();
                }
            })
            .show();
    }

    /**
     * Prints a self-test page and reports once through callback, which may be null since every
     * call checks it. Needs a connected Bluetooth printer; without one it shows a toast, opens the
     * Bluetooth screen and calls neither callback method. On a BaseActivity context it shows a
     * message dialog first, and every path that reaches the callback dismisses that dialog
     * beforehand.
     */
    public void startPrintSelfTestPage(final Context context,
                                       final PrintResultCallback callback) {
        //打印自检页，需要先判断蓝牙连接状况
        if (BTPrinterManager.getInstance().isConnect()) {
            // Only BaseActivity contexts get the busy dialog; other contexts run the same flow
            // without one.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showMessageDialog();
            }
            // Printer status is checked before any print; a status error skips printing and
            // forwards its code unchanged.
            PaperEditorLauncher.getInstance().getPrinterStatus(context, new PaperEditorLauncher.PrinterStatusCallback() {
                @Override
                public void onSuccess() {
                    // Device type is read only after the status check succeeds and chooses between
                    // the PrinterInfoLoader path and the PrinterManager path.
                    final Devices device = DeviceManager.getInstance(context).getDevices();
                    if (device.isYXCommand() || device.isYXTwoInchCommand() || device.isYXFourInchCommand()) {
                        // A fresh loader per self-test; its result callback carries no code, so
                        // errors on this path reach the caller as 0.
                        PrinterInfoLoader loader = new PrinterInfoLoader();
                        // YX 指令打印自检，用PrinterInfoLoader类
                        loader.printSelfTest(new PrinterInfoLoader.VoidResultCallback() {
                            @Override
                            public void onGetResultSuccess() {
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).dismissMessageDialog();
                                }
                                if (callback != null) {
                                    callback.getSuccess();
                                }
                            }

                            @Override
                            public void onGetResultError() {
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).dismissMessageDialog();
                                }
                                if (callback != null) {
                                    callback.getError(0);
                                }
                            }
                        });
                    } else {
                        // Non-YX devices print a test page; errors pass the PrinterManager code
                        // through unchanged, while success on a pocket device still needs the
                        // extra print below.
                        PrinterManager.getInstance(context).printTestPage(new PrinterManager.PrintCallback() {
                            @Override
                            public void getError(int i) {
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).dismissMessageDialog();
                                }
                                if (callback != null) {
                                    callback.getError(i);
                                }
                            }

                            @Override
                            public void getSuccess() {
                                //口袋打印需要再进行一次发送数据
                                if (device.isPocketCommand()) {
                                    // For a pocket device, final success comes from the onSuccess
                                    // of PrintController, not from the second PrintCallback, whose
                                    // getSuccess and getComplete do nothing. Example: the test
                                    // page succeeds, startPrint(1, 1, ...) then calls onSuccess,
                                    // and the caller gets getSuccess exactly once.
                                    PrintController
                                            .with(context)
                                            .startPrint(1,
                                                    1,
                                                    new PrintController.PrintResultCallback() {
                                                        // An error here dismisses the dialog and reports 0
                                                        // to the callback.
                                                        @Override
                                                        public void onError(PocketError pocketError) {
                                                            if (context instanceof BaseActivity) {
                                                                ((BaseActivity) context).dismissMessageDialog();
                                                            }
                                                            if (callback != null) {
                                                                callback.getError(0);
                                                            }
                                                        }

                                                        @Override
                                                        public void onSuccess() {
                                                            if (context instanceof BaseActivity) {
                                                                ((BaseActivity) context).dismissMessageDialog();
                                                            }
                                                            if (callback != null) {
                                                                callback.getSuccess();
                                                            }

                                                        }

                                                        // Cancelling closes the busy dialog without calling
                                                        // either callback method.
                                                        @Override
                                                        public void onCancel() {
                                                            if (context instanceof BaseActivity) {
                                                                ((BaseActivity) context).dismissMessageDialog();
                                                            }
                                                        }
                                                    },
                                                    new PrinterManager.PrintCallback() {
                                                        // Errors from the pocket print's data callback also
                                                        // end the flow, forwarding their code to the caller.
                                                        @Override
                                                        public void getError(int i) {
                                                            if (context instanceof BaseActivity) {
                                                                ((BaseActivity) context).dismissMessageDialog();
                                                            }
                                                            if (callback != null) {
                                                                callback.getError(i);
                                                            }
                                                        }

                                                        @Override
                                                        public void getSuccess() {
                                                            //自检最后一次通信不进行处理

                                                        }

                                                        @Override
                                                        public void getComplete() {

                                                        }
                                                    });
                                } else {
                                    // Devices that are neither YX nor pocket finish as soon as the
                                    // test page succeeds.
                                    if (context instanceof BaseActivity) {
                                        ((BaseActivity) context).dismissMessageDialog();
                                    }
                                    if (callback != null) {
                                        callback.getSuccess();
                                    }
                                }
                            }

                            // Completion is ignored here; only getSuccess and getError decide the
                            // outcome.
                            @Override
                            public void getComplete() {

                            }
                        });
                    }

                }

                @Override
                public void onError(int errorCode) {
                    // The progress dialog shown earlier is dismissed on this path.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).dismissMessageDialog();
                    }
                    if (callback != null) {
                        callback.getError(errorCode);
                    }
                }
            });
        } else {
            // Without a connection the user is told to connect first and sent to the Bluetooth
            // screen, passing this class's simple name; the callback is not called.
            toast.ToastUtils.show(R.string.str_connect_printer_first);
            BluetoothActivity.entryBluetoothPaper(context, this.getClass().getSimpleName());
        }
    }

    /**
     * Result of one self-test run; getError receives 0 from the YX and PrintController paths and
     * otherwise the code from the status check or PrinterManager.
     */
    public interface PrintResultCallback {

        void getSuccess();

        void getError(int errorCode);
    }
}
