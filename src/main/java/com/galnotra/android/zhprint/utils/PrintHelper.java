/*
 * Turns printer status and error codes into localized title and message pairs and shows them in
 * dialogs, and decides grayscale and compression support for the connected printer. For grayscale,
 * isSupportGray compares the printer's normalised firmware version with a configured minimum.
 * controlGrayEnable uses that result to show or hide the gray segment, and the tip dialogs can
 * lead to openBluetoothSettingUI for a firmware update. For errors, showErrorDialog resolves text
 * through getPrintErrorString, which for BLE codes can fall back to bitwise decoding in
 * getPocketError, then shows it through showPrintErrorDialog, whose body runs behind an aspect
 * join point. getCompressLevel picks a QuickLZ mode from device and firmware data, and openQALink
 * fetches a help URL and opens it in a web view.
 */
package com.galnotra.android.zhprint.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.talranex.data.constant.YXPrinterConstant;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.Constant.GaryEnum;
import com.talranex.data.print.PrinterData;
import com.talranex.resources.R;
import com.talranex.uitils.VersionUtils;
import com.talranex.uitils.codec.QuickLZUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.HexUtils;
import com.flyjingfish.android_aop_annotation.utils.OOu30078;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.base_lib.widget.segment.SegmentedButton;
import com.galnotra.android.base_lib.widget.segment.SegmentedButtonGroup;
import com.galnotra.android.edit.ui.bean.PocketError;
import com.galnotra.android.edit.ui.print.BluetoothDetailActivity;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import common.ArgumentReader;

import aop.AopJoinPoint;

import annotations.AopAnnotation;

import log.Logger;

import app.ble.FirmwareVersionHelper;

import printer.DeviceManager;

import printer.PrinterManager;

import toast.ToastUtils;

import common.PrintErrorDialogInvoker;

import callback.RequestListener2;

import app.locale.HelpUrls;

import app.bluetooth.impl.BTPrinterManager;

import util.StringUtils2;

/**
 * 打印相关工具类
 * 包括:灰阶、打印错误
 */
public class PrintHelper {

    /**
     * Holds the join point shared by every call of showPrintErrorDialog; it starts empty and is
     * filled once, on the first call.
     */
    public static final OOu30078 joinPointHolder = new OOu30078();

    /**
     * Body of the error dialog, registered by name as the join point's target method. It builds a
     * non-cancelable MessageDialog with an acknowledge button and hands button events to the
     * caller's listener.
     */
    @AopAnnotation(keepName = "showPrintErrorDialog$$6f1d697d216a2325780e15b3be25797f$$AndroidAOP")
    public static final void showPrintErrorDialog$$6f1d697d216a2325780e15b3be25797f$$AndroidAOP(Context mContext, String errorTitle, String errorMessage, MessageDialog.OnListener listener, boolean isOutOfInk) {
        MessageDialog.Builder builder = new MessageDialog.Builder(mContext)
                .setTitle(errorTitle)
                .setMessage(errorMessage)
                .setConfirm(R.string.str_i_got_it)
                .setCancelable(false)
                .setListener(listener);

        // Out of ink is the one case that gets a second button labelled to continue; otherwise the
        // cancel label is set to an empty string rather than left at the builder's default.
        if (isOutOfInk) {
            builder.setCancel(ContextUtils.getString(R.string.str_compatible_menu_continue_error));
        } else {
            builder.setCancel("");
        }

        builder.create().show();
    }

    /**
     * Public entry point. It does not build the dialog itself but passes the arguments to the join
     * point, so any aspects matched to this method wrap the body above. Any Throwable from that
     * chain is rethrown unchanged.
     */
    @MainThread
    @AopAnnotation(keepName = "showPrintErrorDialog")
    public static void showPrintErrorDialog(Context mContext, String errorTitle, String errorMessage, MessageDialog.OnListener listener, boolean isOutOfInk) {
        // 切面入口：首次调用时构建连接点，之后交由切面执行原方法
        try {
            // Double-checked locking: the unsynchronized null check keeps later calls lock-free,
            // and the second check inside the lock stops two threads that both saw null from each
            // building a join point.
            OOu30078 holder = joinPointHolder;
            if (holder.getJoinPoint() == null) {
                synchronized (holder) {
                    if (holder.getJoinPoint() == null) {
                        // Describes the target once: declaring class, public name and body method
                        // name. The argument classes and parameter names set next must stay in the
                        // same order as the body's parameter list and the argument array passed
                        // below.
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_zhprint_utils_PrintHelper$Invoke1eb0cb99f886d5051fe9716e12827efb",
                                PrintHelper.class, "showPrintErrorDialog",
                                "showPrintErrorDialog$$6f1d697d216a2325780e15b3be25797f$$AndroidAOP", false, null);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{Context.class, String.class, String.class,
                                MessageDialog.OnListener.class, boolean.class});
                        joinPoint.setParamNames(new String[]{"mContext", "errorTitle", "errorMessage", "listener", "isOutOfInk"});
                        joinPoint.setReturnClass(void.class);
                        // PrintErrorDialogInvoker is registered as the object the join point calls
                        // to run the method body.
                        joinPoint.setInvokeMethod(new PrintErrorDialogInvoker(), false);
                        holder.setJoinPoint(joinPoint);
                    }
                }
            }
            // Arguments go in declaration order, with the boolean boxed through ArgumentReader
            // because the array holds Objects; null is passed as the second argument of
            // joinPointExecute.
            holder.getJoinPoint()
                    .joinPointExecute(new Object[]{mContext, errorTitle, errorMessage, listener,
                    ArgumentReader.booleanObject(isOutOfInk)}, null);
        } catch (Throwable throwable) {
            // Writing throw rethrow(...) tells the compiler the catch block ends the method, while
            // rethrow itself throws the original Throwable, checked or not, without wrapping it.
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常直接重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so a checked
        // exception escapes without a throws clause; no RuntimeException is ever returned because
        // this line always throws.
        throw (T) thrown;
    }

    /**
     * 控制灰阶控件是否展示
     *
     * @param mPrintModeTab  打印模式
     * @param mPrintModeGray 打印模式：(灰阶)
     */
    public static void controlGrayEnable(Activity mContext, Devices devices, SegmentedButtonGroup mPrintModeTab, SegmentedButton mPrintModeGray) {
        // The three outcomes map to tag values on the tab group: 0 for a hidden gray option, 1 for
        // visible but firmware too old, 2 for full support. Code reading the tag can therefore
        // tell FIRMWARE_OLD from SUPPORT, even though both show the button.
        GaryEnum supportGary = isSupportGray(mContext, devices);
        Logger.d("supportGray:" + supportGary, "mPrintModeTab:" + mPrintModeTab.getChildCount());
        if (supportGary == GaryEnum.NOT_SUPPORT) {
            //服务器配置不支持灰阶时应该不显示灰阶按钮
            mPrintModeTab.setTag(0);
            mPrintModeGray.setVisibility(View.GONE);
            // postInvalidate requests a redraw so the group reflects the changed child visibility;
            // it can be called from a non-UI thread.
            mPrintModeTab.postInvalidate();
            Logger.w("服务器配置该机型不支持灰阶");
        } else if (supportGary == GaryEnum.FIRMWARE_OLD) {
            //支持灰阶但固件版本太旧
            mPrintModeTab.setTag(1);
            mPrintModeGray.setVisibility(View.VISIBLE);
            mPrintModeTab.postInvalidate();
            Logger.w("支持灰阶但固件太旧");
        } else {
            //支持灰阶
            mPrintModeTab.setTag(2);
            Logger.w("支持灰阶");
            mPrintModeGray.setVisibility(View.VISIBLE);
            mPrintModeTab.postInvalidate();
        }
    }

    /**
     * 显示固件需要升级才能灰阶打印的提示
     *
     * @param activity 当前Activity
     */
    public static void showGrayFirmwareTipsDialog(Activity activity) {
        // Both buttons dismiss, and only the update button goes on to openBluetoothSettingUI.
        Dialog dialog = new CoolDialog.Builder(activity).setTitle(ContextUtils.getString(R.string.str_tip))
                .setMessage(ContextUtils.getString(R.string.str_gray_upgrade))
                .setCancel(ContextUtils.getString(R.string.str_cancel), ContextUtils.getColor(R.color.color_282828), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(ContextUtils.getString(R.string.str_dialog_update_now), ContextUtils.getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到蓝牙页面
                        dialog.dismiss();
                        openBluetoothSettingUI(activity);
                    }
                }).build();
        // Back and outside touches are disabled, so the user must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 显示灰阶提示
     *
     * @param mContext 上下文对象
     */
    public static void showGrayTipsDialog(Activity mContext) {
        // 显示灰阶提示：如果第一次进入显示一次提示，提示过了就不在提示
        if (!PreferenceStore.getInstance().contains("gray_tips")) {
            // Only the presence of the gray_tips key is checked, never its value. The tip
            // therefore shows once, until that key is removed from the store.
            Dialog dialog = new CoolDialog.Builder(mContext).setTitle(ContextUtils.getString(R.string.str_tip))
                    .setMessage(ContextUtils.getString(R.string.str_gray_dialog_message))
                    .setSure(ContextUtils.getString(R.string.str_i_got_it), ContextUtils.getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            // The flag is stored right after show(), not on the button press, so a tip left open
            // when the screen closes still counts as shown.
            PreferenceStore.getInstance().put("gray_tips", true);
        }
    }

    /**
     * 当前版本是否支持灰阶打印
     *
     * @param mContext 上下文对象
     * @return 灰阶支持情况
     */
    public static GaryEnum isSupportGray(Context mContext, Devices devices) {
        // Only devices flagged 1 can print grayscale; every other value returns NOT_SUPPORT
        // without reading the printer.
        if (devices.getIsGrayscalePrinting() == 1) {
            PrinterInfo printerInfo = PrinterManager.getInstance(mContext).getPrinterInfo();
            //没有打印机信息时按固件过旧处理
            if (printerInfo == null || printerInfo.getPrinterConfig() == null || printerInfo.getPrinterConfig().getFirmwareVersion() == null) {
                return GaryEnum.FIRMWARE_OLD;
            }
            String firmware = printerInfo.getPrinterConfig().getFirmwareVersion();
            // The raw firmware string is normalised with the config version before comparison. The
            // minimum comes from DeviceManager's current devices, not from the devices argument.
            String txtFirmware = FirmwareVersionHelper.getNewFirmwareVersion(firmware, printerInfo.getPrinterConfig().getConfigVersion());

            String minFirmware = DeviceManager.getInstance(mContext).getDevices().getGrayscalePrintingVersion();
            int i = VersionUtils.compare(txtFirmware, minFirmware);
            Logger.d("本机固件版本号:%s 最低支持灰阶固件版本号:%s  本机固件版本号txtFirmware:%s 匹配结果:%d", firmware, minFirmware, txtFirmware, i);
            // The compare result is tested against NOT_SUPPORT's numeric value: results at or
            // above it mean SUPPORT, anything below means FIRMWARE_OLD.
            return i >= GaryEnum.NOT_SUPPORT.getValue() ? GaryEnum.SUPPORT : GaryEnum.FIRMWARE_OLD;
        } else {
            return GaryEnum.NOT_SUPPORT;
        }
    }

    /**
     * 跳转到蓝牙页面
     */
    public static void openBluetoothSettingUI(Activity mContext) {
        // The message describes the currently connected printer, using name and address from
        // BTPrinterManager. It is always marked CONNECTED with id 3 before it goes to the detail
        // screen.
        BleMessage message = new BleMessage();
        message.setName(BTPrinterManager.getInstance().getDeviceName());
        message.setConnectStatus(BleConnectStatus.CONNECTED);
        message.setMacAddress(BTPrinterManager.getInstance().getDeviceAddress());
        message.setId(3);
        Intent intent = new Intent(mContext, BluetoothDetailActivity.class);
        // intent_from carries the calling activity's simple class name, so the detail screen
        // receives where it was opened from.
        intent.putExtra("intent_from", mContext.getClass().getSimpleName());
        intent.putExtra(BluetoothDetailActivity.PARAMS_BT_DEVICES, message);
        mContext.startActivity(intent);
    }

    /**
     * YX打印错误
     *
     * @param outPrinterError 错误码
     */
    public static Pair<String, String> getYXPrintErrorString(int outPrinterError) {
        // Starts from the generic error pair. Each branch tests the code against the constant
        // groups for status query, print result and active report, and the first match wins, so
        // unmatched codes keep the defaults.
        int title = R.string.str_printer_error_title_default;
        int content = R.string.str_printer_error_message_default;
        if (YXPrinterConstant.GET_DEVICES_STATUS.IS_PRINTING == outPrinterError || YXPrinterConstant.PRINT_RESULT.IS_PRINTING == outPrinterError || YXPrinterConstant.GET_DEVICES_STATUS.IS_PRINTING == outPrinterError) {
            title = R.string.str_printer_busy_title;
            content = R.string.str_printer_busy_error_message;
        } else if (YXPrinterConstant.ACTIVELY_REPORT_STATUS.IS_OPEN == outPrinterError || YXPrinterConstant.PRINT_RESULT.IS_OPEN == outPrinterError || YXPrinterConstant.GET_DEVICES_STATUS.IS_OPEN == outPrinterError) {//打印机盖打开
            title = R.string.str_close_paper_bin_cover;
            content = R.string.str_paper_bin_cover_opened_close_it;
        } else if (YXPrinterConstant.ACTIVELY_REPORT_STATUS.NO_PAPER == outPrinterError || YXPrinterConstant.PRINT_RESULT.NO_PAPER == outPrinterError || YXPrinterConstant.GET_DEVICES_STATUS.NO_PAPER == outPrinterError) {//缺纸
            title = R.string.str_printer_out_of_paper;
            content = R.string.str_install_label_paper_correctly;
        } else if (YXPrinterConstant.ACTIVELY_REPORT_STATUS.OVER_HEAT == outPrinterError || YXPrinterConstant.PRINT_RESULT.OVER_HEAT == outPrinterError || YXPrinterConstant.GET_DEVICES_STATUS.OVER_HEAT == outPrinterError) {//打印头过热
            title = R.string.str_printer_overheating_title;
            content = R.string.str_printer_overheating_content;
        }
        return new Pair<>(ContextUtils.getString(title), ContextUtils.getString(content));
    }

    /**
     * AY打印错误
     *
     * @param outPrinterError 错误码
     */
    public static Pair<String, String> getAYPrintErrorString(int outPrinterError) {
        // The variable named title starts with the default message id and content with the default
        // title id, and every branch keeps this swapped naming. The final Pair puts content first,
        // so pair.first is the title text and pair.second the message. For example, code 362104
        // gives first = out of paper and second = install label paper correctly.
        int title = R.string.str_printer_error_message_default;
        int content = R.string.str_printer_error_title_default;
        // Most conditions are matched by two different codes, both listed; busy is matched only by
        // 362102.
        if (362102 == outPrinterError) {
            title = R.string.str_printer_busy_title;
            content = R.string.str_printer_busy_error_message;
        } else if (362104 == outPrinterError || 361202 == outPrinterError) {
            title = R.string.str_install_label_paper_correctly;
            content = R.string.str_printer_out_of_paper;
        } else if (362106 == outPrinterError || 361204 == outPrinterError) {
            title = R.string.str_printer_overheating_content;
            content = R.string.str_printer_overheating_title;
        } else if (362103 == outPrinterError || 361201 == outPrinterError) {
            title = R.string.str_paper_bin_cover_opened_close_it;
            content = R.string.str_close_paper_bin_cover;
        }
        return new Pair<>(ContextUtils.getString(content), ContextUtils.getString(title));
    }

    /**
     * 获取设备错误
     */
    public static Pair<String, String> getPocketError(byte[] bytes) {
        // These defaults are returned when the bytes can't be decoded or no listed bit produces
        // text.
        String title = ContextUtils.getString(R.string.str_hint);
        String content = ContextUtils.getString(R.string.str_printer_abnormal);
        byte index = bytes[0];
        // A 5-byte reply that starts with the printing header is trimmed to its last 4 bytes; any
        // other length than 4 returns the defaults.
        if (bytes.length == 5 && index == PrinterInfo.PrinterPocketErrorType.status_printing_header) { //打印中自动反馈指令
            bytes = Arrays.copyOfRange(bytes, bytes.length - 4, bytes.length);
        } else if (bytes.length != 4) { //异常返回数据
            return new Pair<>(title, content);
        }
        // The 4 bytes become one 32-bit status word, whose bits are then tested one by one as
        // status flags.
        int error = ByteUtils.bytes2IntHigh(bytes);
        Logger.d("getPocketError:" + error + "\t\tBin:" + String.format("%32s", Integer.toBinaryString(error)) + "\t\tHex:" + HexUtils.bytes2HexString(bytes));
        StringBuilder titleBuilder = new StringBuilder();
        StringBuilder contentBuilder = new StringBuilder();
        // Bits are visited from 0 to 31, so messages are joined in ascending bit order. Every
        // matching bit adds text, unlike getPocketBytesError, which stops at the first.
        for (int i = 0; i < 32; i++) {
            int mask = 1 << i;  // 构建掩码，用于检测第 i 位是否为 1
            // 判断第 i 位是否为 1
            if ((error & mask) != 0) {
                Logger.d("Bit " + i + " is ACTIVE.");
                if (i == PrinterInfo.PrinterPocketBitErrorType.status_open) {
                    //下一位为0时才报：请关闭纸舱盖
                    int nextBitMask = 1 << (i + 1);
                    // The cover-open bit only adds text when the next higher bit is clear; with
                    // both bits set, nothing is added for this bit.
                    if ((error & nextBitMask) == 0) {
                        // No separator call comes before this text or the jam text, whereas the
                        // later branches call isAppendSemicolon first.
                        titleBuilder.append(ContextUtils.getString(R.string.str_pocket_close_paper_bin_cover_title));
                        contentBuilder.append(ContextUtils.getString(R.string.str_pocket_close_paper_bin_cover_content));
                    }
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_paper_jam) {
                    //上一位同为1时才报卡纸
                    int previous = 1 << (i - 1);
                    // Jam is reported only when the bit just below it is also set; a lone jam bit
                    // adds nothing.
                    if ((error & previous) != 0) {
                        titleBuilder.append(ContextUtils.getString(R.string.str_printer_jam_paper));
                        contentBuilder.append(ContextUtils.getString(R.string.str_printer_jam_paper_content));
                    }
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_paper_out_of) {
                    // Each later branch first calls isAppendSemicolon, so earlier text is followed
                    // by ";" before the new text. For example, paper-out then busy gives a title
                    // of out-of-paper;busy, with the contents joined the same way.
                    isAppendSemicolon(titleBuilder, contentBuilder);
                    titleBuilder.append(ContextUtils.getString(R.string.str_printer_out_of_paper));
                    contentBuilder.append(ContextUtils.getString(R.string.str_printer_out_of_paper_install_correctly_try_again));
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_ink_out_of) {
                    isAppendSemicolon(titleBuilder, contentBuilder);
                    titleBuilder.append(ContextUtils.getString(R.string.str_printer_out_of_ink));
                    contentBuilder.append(ContextUtils.getString(R.string.str_printer_out_of_ink_content));
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_busy) {
                    isAppendSemicolon(titleBuilder, contentBuilder);
                    titleBuilder.append(ContextUtils.getString(R.string.str_printer_busy_title));
                    contentBuilder.append(ContextUtils.getString(R.string.str_printer_busy_error_message));
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_low_pressure) {
                    isAppendSemicolon(titleBuilder, contentBuilder);
                    titleBuilder.append(ContextUtils.getString(R.string.str_low_battery));
                    contentBuilder.append(ContextUtils.getString(R.string.str_charge_in_time));
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_canceling) {
                    isAppendSemicolon(titleBuilder, contentBuilder);
                    titleBuilder.append(ContextUtils.getString(R.string.str_printer_cancel));
                    contentBuilder.append(ContextUtils.getString(R.string.str_printer_cancel_content));
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_data_anomaly) {
                    isAppendSemicolon(titleBuilder, contentBuilder);
                    titleBuilder.append(ContextUtils.getString(R.string.str_printer_data_error));
                    contentBuilder.append(ContextUtils.getString(R.string.str_printer_data_error_content));
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_electromechanical_error) {
                    isAppendSemicolon(titleBuilder, contentBuilder);
                    // Content is appended before title here, which changes nothing because the two
                    // builders are separate.
                    contentBuilder.append(ContextUtils.getString(R.string.str_printer_machine_error_content));
                    titleBuilder.append(ContextUtils.getString(R.string.str_printer_machine_error));
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_paper_error) {
                    isAppendSemicolon(titleBuilder, contentBuilder);
                    titleBuilder.append(ContextUtils.getString(R.string.str_printer_paper_in_the_paper_path));
                    contentBuilder.append(ContextUtils.getString(R.string.str_printer_paper_in_the_paper_path_content));
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_ink_error) {
                    isAppendSemicolon(titleBuilder, contentBuilder);
                    titleBuilder.append(ContextUtils.getString(R.string.str_ink_cartridge_error_title));
                    contentBuilder.append(ContextUtils.getString(R.string.str_ink_cartridge_error_message));
                }
            }
        }
        String crTitle = titleBuilder.toString();
        String crContent = contentBuilder.toString();
        // If no listed bit produced text, for example only an open or jam bit whose companion
        // check failed, the defaults are returned.
        if (StringUtils.isBlank(crTitle) || StringUtils.isBlank(crContent)) {
            return new Pair<>(title, content);
        } else {
            return new Pair<>(crTitle, crContent);
        }
    }

    /**
     * Adds ";" to each builder that already holds non-blank text, so the first message never gets
     * a leading separator; the two builders are checked independently.
     */
    public static void isAppendSemicolon(StringBuilder titleBuilder, StringBuilder contentBuilder) {
        if (!StringUtils.isBlank(titleBuilder)) {
            titleBuilder.append(";");
        }
        if (!StringUtils.isBlank(contentBuilder)) {
            contentBuilder.append(";");
        }
    }

    /**
     * 打印错误弹窗
     *
     * @param outPrinterError 错误码
     */
    public static void showErrorDialog(Context mContext, int outPrinterError, MessageDialog.OnListener listener, boolean isBLE) {
        // The text is resolved first. Only BLE codes are checked for out of ink, so non-BLE errors
        // never get the continue button.
        Pair<String, String> pair = PrintHelper.getPrintErrorString(outPrinterError, isBLE);
        boolean isOutOfInk = false;
        if (isBLE) {
            isOutOfInk = PrinterInfo.judgePocketOutOfInk(outPrinterError);
        }
        showPrintErrorDialog(mContext, pair.first, pair.second, listener, isOutOfInk);
    }

    /**
     * 获取打印错误的标题和错误信息
     *
     * @param outPrinterError 错误码
     * @return 打印错误的标题和错误信息
     */
    public static Pair<String, String> getPrintErrorString(int outPrinterError, boolean isBLE) {
        // Title is a resource id resolved at the end, while content is already a string. Branches
        // that leave the title unchanged, such as feed and tie, keep the generic hint title.
        int title = R.string.str_hint;
        String content = "";

        // Non-BLE codes are compared with PrinterErrorType constants one by one, and anything
        // unlisted gets the default title and message.
        if (!isBLE) {
            if (outPrinterError == PrinterInfo.PrinterErrorType.status_open) {
                title = R.string.str_close_paper_bin_cover;
                content = ContextUtils.getString(R.string.str_paper_bin_cover_opened_close_it);
            } else if (outPrinterError == PrinterInfo.PrinterErrorType.status_feed) {
                content = ContextUtils.getString(R.string.str_printer_paper_error);
            } else if (outPrinterError == PrinterInfo.PrinterErrorType.status_out_of_paper) {
                title = R.string.str_printer_out_of_paper;
                content = ContextUtils.getString(R.string.str_printer_out_of_paper_install_correctly_try_again);
            } else if (outPrinterError == PrinterInfo.PrinterErrorType.status_tie) {
                content = ContextUtils.getString(R.string.str_printer_paper_no_c);
            } else if (outPrinterError == PrinterInfo.PrinterErrorType.status_pause) {
                title = R.string.str_printer_pause_title;
                content = ContextUtils.getString(R.string.str_printer_pause_error_message);
            } else if (outPrinterError == PrinterInfo.PrinterErrorType.status_busy) {
                title = R.string.str_printer_busy_title;
                content = ContextUtils.getString(R.string.str_printer_busy_error_message);
            } else if (outPrinterError == PrinterInfo.PrinterErrorType.status_printer_ran_out_of_paper) {
                title = R.string.str_printer_out_of_paper;
                content = ContextUtils.getString(R.string.str_install_label_paper_correctly);
            } else if (outPrinterError == PrinterInfo.PrinterErrorType.status_printer_low_battery) {
                title = R.string.str_low_battery;
                content = ContextUtils.getString(R.string.str_charge_in_time);
            } else if (outPrinterError == PrinterInfo.PrinterErrorType.status_overheated) {
                title = R.string.str_printer_overheating_title;
                content = ContextUtils.getString(R.string.str_printer_overheating_content);
            } else if (outPrinterError == PrinterInfo.PrinterErrorType.time_out) {
                content = ContextUtils.getString(R.string.str_printer_not_responding);
                title = R.string.str_printer_busy_title;
            } else {
                content = ContextUtils.getString(R.string.str_printer_error_message_default);
                title = R.string.str_printer_error_title_default;
            }
        } else {
            title = R.string.str_hint;
            // BLE codes go through getErrorStr first for the fixed codes 1001 to 1005. An empty
            // result means the code is treated as a status word, turned back into bytes and
            // decoded by getPocketError.
            String error = getErrorStr(outPrinterError);
            if (StringUtils.isBlank(error)) {
                // The decoded pair is returned as is, bypassing the title resolution below.
                return getPocketError(ByteUtils.int2BytesHigh(outPrinterError));
            }
            content = error;
        }
        return new Pair<>(ContextUtils.getString(title), content);
    }

    @NonNull
    public static String getErrorStr(int errorCode) {
        Logger.e("getError获得打印机信息错误" + errorCode);
        String result = "";
        switch (errorCode) {
            case 1001:
                result = ContextUtils.getString(R.string.str_printer_not_responding) + " " + errorCode;
                break;
            case 1002:
                result = ContextUtils.getString(R.string.str_printer_not_responding) + " " + errorCode;
                break;
            case 1003:
                result = ContextUtils.getString(R.string.str_bluetooth_disconnected);
                // Besides returning the text, 1003 shows a toast right away, so asking for this
                // string has a visible side effect.
                ToastUtils.show(R.string.str_bluetooth_disconnected);
                break;
            case 1004:
                result = ContextUtils.getString(R.string.str_rfid_illegal);
                break;
            case 1005:
                result = ContextUtils.getString(R.string.str_printer_not_responding);
                break;
        }
        return result;
    }

    public static List<String> getStateError(List<byte[]> receiveWriteResponse) {
        List<String> list = new ArrayList<>();
        // Produces one line per response: fixed labels for the finish and recover replies, checked
        // in that order. Otherwise the line holds the decoded title, content and bit index
        // separated by tabs; an unmatched reply ends with -1.
        for (byte[] response : receiveWriteResponse) {
            if (PrinterInfo.judgePocketPrintFinishIsOk(response)) {
                list.add("打印完成标志");
            } else if (PrinterInfo.judgePocketPushStatusOk(response)) {
                list.add("打印恢复正常标志标志");
            } else {
                PocketError error = getPocketBytesError(response);
                list.add(error.title + "\t" + error.content + "\t" + error.bitIndex);
            }
        }
        return list;
    }

    /**
     * Unlike getPocketError, a null or shorter-than-4 input returns the default texts with bit
     * index -1, and only the lowest matching bit is reported.
     */
    public static PocketError getPocketBytesError(byte[] bytes) {
        String title = ContextUtils.getString(R.string.str_hint);
        String content = ContextUtils.getString(R.string.str_printer_abnormal);
        if (bytes == null || bytes.length < 4) {
            return new PocketError(title, content, -1);
        }
        byte index = bytes[0];
        // 5-byte replies with the printing header are trimmed to 4 bytes; other lengths of 4 or
        // more are passed to bytes2IntHigh as they are.
        if (bytes.length == 5 && index == PrinterInfo.PrinterPocketErrorType.status_printing_header) { //打印中自动反馈指令
            bytes = Arrays.copyOfRange(bytes, bytes.length - 4, bytes.length);
        }
        int error = ByteUtils.bytes2IntHigh(bytes);
        Logger.d("getPocketError:" + error + "\tBin:" + String.format("%32s", Integer.toBinaryString(error)) + "\tHex:" + HexUtils.bytes2HexString(bytes));
        // Returns at the first bit that yields a message, so with several flags set only the
        // lowest-numbered listed flag is reported, with its index. An open or jam bit whose
        // companion check fails does not stop the scan.
        for (int i = 0; i < 32; i++) {
            int mask = 1 << i;  // 构建掩码，用于检测第 i 位是否为 1
            // 判断第 i 位是否为 1
            if ((error & mask) != 0) {
                Logger.d("Bit " + i + " is ACTIVE.");
                if (i == PrinterInfo.PrinterPocketBitErrorType.status_open) {
                    //下一位为0时才报：请关闭纸舱盖
                    int nextBitMask = 1 << (i + 1);
                    if ((error & nextBitMask) == 0) {
                        title = ContextUtils.getString(R.string.str_pocket_close_paper_bin_cover_title);
                        content = ContextUtils.getString(R.string.str_pocket_close_paper_bin_cover_content);
                        return new PocketError(title, content, i);
                    }
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_paper_jam) {
                    //上一位同为1时才报卡纸
                    int previous = 1 << (i - 1);
                    if ((error & previous) != 0) {
                        title = ContextUtils.getString(R.string.str_printer_jam_paper);
                        content = ContextUtils.getString(R.string.str_printer_jam_paper_content);
                        return new PocketError(title, content, i);
                    }
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_paper_out_of) {
                    // This branch uses the paper-feed strings, while getPocketError shows
                    // out-of-paper strings for the same bit.
                    title = ContextUtils.getString(R.string.printer_paper_feed_error_title);
                    content = ContextUtils.getString(R.string.printer_paper_feed_error_desc);
                    return new PocketError(title, content, i);
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_ink_out_of) {
                    title = ContextUtils.getString(R.string.str_printer_out_of_ink);
                    content = ContextUtils.getString(R.string.str_printer_out_of_ink_content);
                    return new PocketError(title, content, i);
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_busy) {
                    title = ContextUtils.getString(R.string.str_printer_busy_title);
                    content = ContextUtils.getString(R.string.str_printer_busy_error_message);
                    return new PocketError(title, content, i);
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_low_pressure) {
                    title = ContextUtils.getString(R.string.str_low_battery);
                    content = ContextUtils.getString(R.string.str_charge_in_time);
                    return new PocketError(title, content, i);
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_canceling) {
                    title = ContextUtils.getString(R.string.str_printer_cancel);
                    content = ContextUtils.getString(R.string.str_printer_cancel_content);
                    return new PocketError(title, content, i);
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_data_anomaly) {
                    title = ContextUtils.getString(R.string.str_printer_data_error);
                    content = ContextUtils.getString(R.string.str_printer_data_error_content);
                    return new PocketError(title, content, i);
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_electromechanical_error) {
                    title = ContextUtils.getString(R.string.str_printer_machine_error);
                    content = ContextUtils.getString(R.string.str_printer_machine_error_content);
                    return new PocketError(title, content, i);
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_paper_error) {
                    title = ContextUtils.getString(R.string.str_printer_paper_in_the_paper_path);
                    content = ContextUtils.getString(R.string.str_printer_paper_in_the_paper_path_content);
                    return new PocketError(title, content, i);
                } else if (i == PrinterInfo.PrinterPocketBitErrorType.status_ink_error) {
                    title = ContextUtils.getString(R.string.str_ink_cartridge_error_title);
                    content = ContextUtils.getString(R.string.str_ink_cartridge_error_message);
                    return new PocketError(title, content, i);
                }
            }
        }
        // No listed bit matched, so the default texts come back with index -1, the same marker
        // used for invalid input.
        return new PocketError(title, content, -1);
    }

    public static void openQALink(final BaseActivity activity, int helpUrlType, final String winTitle) {
        // The loading dialog is shown when the request begins and dismissed when it completes. On
        // success an empty URL is ignored; otherwise the web view opens with that URL and the
        // caller's window title.
        HelpUrls.requestHelpUrl(activity, helpUrlType, new RequestListener2() {
            @Override
            public void OnRequestBegin() {
                activity.showMessageDialog();
            }

            @Override
            public void OnRequestComplete() {
                activity.dismissMessageDialog();
            }

            @Override
            public void OnRequestSuccess(String url) {
                if (StringUtils2.isEmpty(url))
                    return;

                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("WIN_TITLE", winTitle);
                activity.startActivity(intent);
            }

            // The body is empty, so a failed request shows no message from here.
            @Override
            public void OnRequestFailure(String message) {

            }
        });
    }

    /**
     * Checks run in a fixed order, and the first that applies decides. A missing device, printer
     * info or config gives NONE. isPrintModelPl70eModelNormal gives PL80E_LOW for the cost-reduced
     * version and FAST otherwise, and the OEM variant gives NONE. Config version 1 or above takes
     * the device's bitmap mode directly.
     */
    public static QuickLZUtils.QuickLZCompressMode getCompressLevel(BaseActivity mContext) {
        PrinterInfo printerInfo = PrinterManager.getInstance(mContext).getPrinterInfo();
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices == null) {
            return QuickLZUtils.QuickLZCompressMode.NONE;
        }

        if (printerInfo == null || printerInfo.getPrinterConfig() == null) {
            return QuickLZUtils.QuickLZCompressMode.NONE;
        }

        if (devices.isPrintModelPl70eModelNormal()) {
            if (devices.isCostReducedVersion()) {
                return QuickLZUtils.QuickLZCompressMode.PL80E_LOW;
            } else {
                return QuickLZUtils.QuickLZCompressMode.FAST;
            }
        } else if (devices.isPrintModelPl70eModelOEM()) {
            //oem机型不压缩
            return QuickLZUtils.QuickLZCompressMode.NONE;
        } else if (printerInfo.getPrinterConfig().getConfigVersion() >= 1) {//配置版本>=1时使用设备的压缩级别
            return devices.getBitmapCompressMode();
        }

        // Reached only with config version below 1; here a non-zero compression type disables
        // compression before the firmware is read.
        if (devices.getCompressionType() != 0) {
            return QuickLZUtils.QuickLZCompressMode.NONE;
        }

        String txtFirmware = printerInfo.getPrinterConfig().getFirmwareVersion();
        txtFirmware = FirmwareVersionHelper.getNewFirmwareVersion(txtFirmware, printerInfo.getPrinterConfig().getConfigVersion());

        String minFirmware = devices.getMinSupportCompressFirmWareVersion();
        // Firmware below the device's minimum for compression gives NONE. At or above it, when the
        // special flag is set, the first list entry whose hardware equals the normalised hardware
        // version decides the mode through fromMode.
        int i = VersionUtils.compare(txtFirmware, minFirmware);
        if (i < 0) {
            return QuickLZUtils.QuickLZCompressMode.NONE;//如果本机的版本号小于最小支持压缩的版本，就不可以压缩
        } else {
            if (devices.getSpecialCompressionParam()) {//说明有特殊压缩
                String hardware = printerInfo.getPrinterConfig().getHardwareVersion();
                hardware = FirmwareVersionHelper.getNewHardwareVersion(hardware, printerInfo.getPrinterConfig().getConfigVersion());

                List<PrinterData.SpecialCompressionList> specialCompressionList = devices.getSpecialCompressionList();
                if (specialCompressionList != null && specialCompressionList.size() > 0) {
                    for (PrinterData.SpecialCompressionList someDate : specialCompressionList) {
                        // Hardware strings are compared with equals after normalisation, so an
                        // entry must match the normalised form exactly.
                        if (someDate.getHardware().equals(hardware)) {
                            return QuickLZUtils.QuickLZCompressMode.fromMode(someDate.getValue());
                        }
                    }
                }
            }
        }
        // Reached when the firmware is new enough but no special entry applies (flag off, list
        // null or empty, or no hardware match); the device's bitmap mode is then used.
        return devices.getBitmapCompressMode();
    }
}
