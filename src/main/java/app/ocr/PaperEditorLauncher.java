/*
 * Picks the paper description the label editor opens with. When the printer needs paper
 * recognition and a Bluetooth printer is connected, it reads the paper's RFID or serial data from
 * the printer. It resolves that code to a label record from the server or the local database, then
 * fits the record to the editing template's size and orientation. The shared singleton keeps
 * activity, paperInfo, editorCallBack and devices between calls, so initInfo (reached through
 * openEditorPage or openEditorPageWithNewLabel) must run before the lookup and fitting methods.
 * Control runs from an entry point through getRFID, processPaperRfid, the online or local lookup,
 * applyTagPaperInfo and applyLabelTemplate, and ends in an editor callback method; failures fall
 * back to dialogs for retrying or choosing paper by hand. Separate helpers query printer status
 * and turn error codes into messages, dialogs and toasts.
 */
package app.ocr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.talranex.data.ConsumablesPaperBean;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.resources.R;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.NetworkUtils;
import com.galnotra.android.base_lib.base.BaseApplication;
import com.galnotra.android.base_lib.bean.LabelPaperBean;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothCodes;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.print.BluetoothDetailActivity;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.print.PrintActivity;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.utils.PrintHelper;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import log.Logger;

import printer.ActivityStack;
import printer.DeviceManager;
import printer.PrinterManager;

import toast.ToastUtils;

import app.api.ApiUrls;
import app.bluetooth.impl.BTPrinterManager;
import http.AppHttp;
import app.provider.ActivityLauncher;
import app.provider.ActivityLauncherHolder;
import util.StringUtils2;

public class PaperEditorLauncher {

    /**
     * Shared singleton. Every initInfo call overwrites the state fields below, so two
     * editor-opening flows running at once would read each other's activity, paperInfo and
     * callback.
     */
    public static PaperEditorLauncher instance;
    /**
     * Host screen set by initInfo; used for progress dialogs, PrinterManager and database access.
     * showRecognitionFailedDialog returns early when it is null, while getRFID and the lookup
     * methods use it without a check.
     */
    public BaseActivity activity;
    /**
     * Current device profile; initInfo sets it, and getPrinterStatus also refreshes it as a side
     * effect.
     */
    public Devices devices;
    /**
     * Receives each outcome: open the editor, ask for paper selection, report a size mismatch, or
     * signal a connection change. Each call on it is null-guarded, so with a null callback a flow
     * just ends without opening anything.
     */
    public OnEditorOpenCallBack editorCallBack;

    /**
     * Lazily creates the singleton, checking for null both before and inside the class lock so
     * only the first caller builds it.
     */
    public static PaperEditorLauncher getInstance() {
        if (instance == null) {
            synchronized (PaperEditorLauncher.class) {//受保护资源
                if (instance == null) {//一重校验
                    instance = new PaperEditorLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * Paper description being prepared; the methods below change it in place and then pass this
     * same object to the editor callback.
     */
    public PaperInfo paperInfo;

    /**
     * Shows a non-cancelable message dialog with one confirm button; both listener methods only
     * dismiss it.
     */
    public static void showErrorDialog(Context mContext, String errorTitle, String errorMessage) {
        MessageDialog.Builder builder = new MessageDialog.Builder(mContext)
                .setTitle(errorTitle)
                .setMessage(errorMessage)
                .setConfirm(R.string.str_i_got_it)
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onCancel(com.galnotra.android.edit.ui.widget.dialog.BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                });
        builder.setCancel("");
        builder.create().show();
    }

    /**
     * 根据打印机信息初始化一个新标签纸信息
     */
    public LabelPaperListItem analysisLocalRFIDInfoIntoPaperInfo() {
        // Builds a new label record from what the printer last reported, used when the database
        // has no record for the paper code; the record is returned, not saved.
        LabelPaperListItem paperTagData = new LabelPaperListItem();
        PrinterManager printerManager = PrinterManager.getInstance(activity);
        PrinterInfo printerInfo = printerManager.getPrinterInfo();
        int rfidType = printerInfo.getRfidType();
        // Defaults of type 1 and gap 6 survive only on the YX RFID path, which reads nothing but
        // the size from the printer.
        int type = 1;
        int gap = 6;
        String modelId = devices.getDevicesName();
        String paperRFID = printerInfo.getRfid();
        boolean halfInchDevice = devices.isHalfInchDevices();
        float width = 0.0f;
        float height = 0.0f;
        int isCable = 0;
        float cableLength = 0;
        int rotation = 0;
        int encodedVersion = 0;

        // YX-type RFID paper already reports its size through PrinterInfo; any other type has to
        // be decoded from the serial number's hex bytes.
        if (rfidType == PrinterInfo.PaperRFIDType.RFID_YX) {
            width = printerInfo.getPaperWidth();
            height = printerInfo.getPaperHeight();
        } else {
            String serialNumber = printerInfo.getSerialNumber();
            if (!StringUtils2.isEmpty(serialNumber)) {
                byte[] bytes = ByteUtils.fromHex(serialNumber);
                ConsumablesPaperBean bean = ConsumablesPaperBean.parse(bytes);
                // The code stored on the record is derived from the serial number rather than
                // taken from printerInfo.getRfid().
                paperRFID = LabelPaperBean.getValidPaperRFID(serialNumber);
                byte cablePaper = bean.getCablePaper();
                byte length = bean.getCableLength();
                byte version = bean.getEncodedVersion();
                width = bean.getPaperWidth();
                height = bean.getPaperLength();
                type = bean.getPaperType();
                gap = bean.getGap();
                // Any non-zero cable byte marks the paper as cable paper, even when the byte is
                // not one of the rotation values handled further down.
                rotation = HexUtils.byte2Int(cablePaper);
                encodedVersion = HexUtils.byte2Int(version);
                cableLength = HexUtils.byte2Float(length);
                if (rotation != 0) {
                    isCable = 1;
                }
            } else {
                // With no serial number the size stays 0 x 0 and the gap becomes 0.
                gap = 0;
            }
        }
        paperTagData.setName(BaseApplication.application.getString(R.string.str_new_label));
        paperTagData.setModelType(modelId);
        paperTagData.setCode(paperRFID);
        paperTagData.setType(type);
        // A negative gap from the decoded bean is not written, so the record keeps its own default
        // gap.
        if (gap >= 0) {
            paperTagData.setGap(gap);
        }
        paperTagData.setIsCable(isCable);
        // Cable length and rotation are applied only when the encoding version is 2 or higher.
        // Bytes 5, 6, 7 and 8 map to 90, 180, 270 and 0 degrees; other values leave the record's
        // rotation untouched.
        if (isCable != 0) {
            //排线纸
            if (encodedVersion >= 2) {
                //新架构
                paperTagData.setCableLength(cableLength);
                if (rotation == 5) {
                    paperTagData.setCableRotation(90);
                } else if (rotation == 6) {
                    paperTagData.setCableRotation(180);
                } else if (rotation == 7) {
                    paperTagData.setCableRotation(270);
                } else if (rotation == 8) {
                    paperTagData.setCableRotation(0);
                }
                // The cable part is removed from the printable length, e.g. a reported height of
                // 40 with a cable length of 10 leaves a label height of 30.
                height -= cableLength;
            }
        }
        // Half-inch devices store the decoded height as label width and the width as label height,
        // with rotation 0; all others keep the order and get rotation 90.
        if (halfInchDevice) {
            paperTagData.setLabelWidth(height);
            paperTagData.setLabelHeight(width);
        } else {
            paperTagData.setLabelWidth(width);
            paperTagData.setLabelHeight(height);
        }

        if (halfInchDevice) {
            paperTagData.setRotation(0);
        } else {
            paperTagData.setRotation(90);
        }
        return paperTagData;
    }

    /**
     * Rotates paperInfo to match the orientation of the given size. Both paperInfo sizes are
     * truncated to int before comparing.
     */
    public void calculatePaperInfo(PaperInfo paperInfo, int paperWidthInt, int paperHeightInt) {
        int width = (int) paperInfo.getPaperWidth();
        int height = (int) paperInfo.getPaperLength();
        int direction = paperInfo.getOutPutDirection();
        // Continuous paper is decided only by whether the given size is landscape: landscape uses
        // reverseRotatePaper, portrait or square uses rotatePaper.
        boolean paperTypeBoo = paperInfo.getPaperType() == new PaperTypeContinuous().getType();//是否为连续标签纸
        boolean isHorizontal = false; //传进来的尺寸是否为横向
        if (paperWidthInt > paperHeightInt) {
            isHorizontal = true;
        }
        if (paperTypeBoo) {//连续
            if (isHorizontal) {
                reverseRotatePaper(direction, paperInfo);
            } else {
                rotatePaper(direction, paperInfo);
            }

        } else {//非连续
            // For other paper, matching orientation means both landscape, both portrait or both
            // square. Example: paper 50x30 with a given 60x40 matches and uses rotatePaper; a
            // given 40x60 does not and uses reverseRotatePaper.
            if ((paperWidthInt > paperHeightInt) && (width > height)
                    || (paperWidthInt < paperHeightInt) && (width < height)
                    || (paperWidthInt == paperHeightInt) && (width == height)) {
                rotatePaper(direction, paperInfo);
            } else {
                reverseRotatePaper(direction, paperInfo);
            }
        }
    }



    /**
     * Returns null when the intent is null or lacks the extra, so callers must handle a missing
     * result.
     */
    public PaperInfo extractPaperInfo(Intent data) {
        if (data == null || !data.hasExtra("editor_paper_info")) {
            return null;
        }
        // Android 13 and later use the typed getSerializableExtra overload; older versions need
        // the untyped call and a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return data.getSerializableExtra("editor_paper_info", PaperInfo.class);
        } else {
            return (PaperInfo) data.getSerializableExtra("editor_paper_info");
        }
    }

    /**
     * Requires devices to be set; there is no null guard.
     */
    public boolean getOnlyOnePaperAsBoolean() {
        return devices.isOnlyOnePaper();
    }

    /**
     * Queries printer status with the command family the current device uses. Each result is
     * forwarded to the optional callback, and errors are shown to the user before being forwarded.
     */
    public void getPrinterStatus(Context context, PrinterStatusCallback callback) {
        devices = DeviceManager.getInstance(context).getDevices();
        // All three YX command families share one state query, and its errors go through
        // handlePrinterStatusError.
        if (devices.isYXCommand() || devices.isYXTwoInchCommand() || devices.isYXFourInchCommand()) {
            PrinterManager.getInstance(context).getYXPrinterState(new PrinterManager.PrintCallback() {
                @Override
                public void getSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void getError(int err) {
                    handlePrinterStatusError(context, err);
                    if (callback != null) {
                        callback.onError(err);
                    }
                }

                @Override
                public void getComplete() {

                }
            });
        } else {
            // Pocket-command devices use their own query, and their errors are decoded by
            // showPrinterError instead of handlePrinterStatusError.
            if (devices.isPocketCommand()) {
                PrinterManager.getInstance(context).getPrinterStatePocket(new PrinterManager.PrintCallback() {
                    @Override
                    public void getSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void getError(int err) {
                        showPrinterError(context, err);
                        if (callback != null) {
                            callback.onError(err);
                        }
                    }

                    @Override
                    public void getComplete() {
                    }
                }, 500, 3);
            } else {
                PrinterManager.getInstance(context).getPrinterState(new PrinterManager.PrintCallback() {
                    @Override
                    public void getSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void getError(int err) {
                        Logger.w("getPrinterStatus:" + err);
                        handlePrinterStatusError(context, err);
                        if (callback != null) {
                            callback.onError(err);
                        }
                    }

                    @Override
                    public void getComplete() {
                        Logger.d("getPrinterStatus:getComplete");
                    }
                }, 500, 3);
            }
        }
    }

    /**
     * Reads the paper serial number from the connected printer while a progress dialog is shown.
     * Success continues to processPaperRfid; errors and missing paper fall back to
     * unReadRFIDEvent.
     */
    public void getRFID() {
        activity.showMessageDialog();
        PrinterManager.getInstance(activity).getPrinterSerialNumber(new PrinterManager.PrintCallback() {

            @Override
            public void getComplete() {
                Logger.d("getComplete: " + PrinterManager.getInstance(activity).getPrinterInfo());
            }

            @Override
            public void getError(int err) {
                // Any read error counts as unrecognized paper, so the user gets either the default
                // paper or the retry dialog.
                Logger.e("getError: " + err);
                activity.dismissMessageDialog();
                unReadRFIDEvent(paperInfo);
            }

            @Override
            public void getSuccess() {
                activity.dismissMessageDialog();
                Logger.d("getSuccess 获得打印机耗材完成: ");
                PrinterManager printerManager = PrinterManager.getInstance(activity);
                PrinterInfo printerInfo = printerManager.getPrinterInfo();
                int width = printerInfo.getPaperWidth();   //标签纸宽
                int height = printerInfo.getPaperHeight(); //标签纸高
                String paperRFID = printerInfo.getRfid();
                int paperType = printerInfo.getPaperType();   //标签纸类型
                Logger.d("标签纸编码RFID规范: width:" + width + "\t height:" + height + " paperRFID:" + paperRFID);
                // It stops here only when the paper state is abnormal and no RFID was read; an
                // abnormal state with an RFID still goes on to the lookup.
                if (printerInfo.getPaperState() != PrinterInfo.PrinterErrorType.status_normal) {
                    //机器 无标签纸
                    if (StringUtils.isEmpty(paperRFID)) {
                        unReadRFIDEvent(paperInfo);
                        return;
                    }
                }

                processPaperRfid(paperType, paperRFID);
            }
        });
    }

    /**
     * Offline lookup by paper code. When the database has no match, a record is built from the
     * printer data. Both paths end in applyTagPaperInfo.
     */
    public void getTagPaperInfoFormLocal(String paperRFID) {
        LabelPaperListItem paperTagData = LabelPaperDB.getInstance(activity).labelPaperDB()
                .getLabelPaperByCode(paperRFID);
        if (paperTagData == null) {// 数据库中没有时根据打印机信息生成
            paperTagData = analysisLocalRFIDInfoIntoPaperInfo();
            applyTagPaperInfo(paperRFID, paperTagData);
        } else {
            applyTagPaperInfo(paperRFID, paperTagData);
        }
    }

    /**
     * Online lookup by paper code with a progress dialog. The code replaces the {code} placeholder
     * in the API path. Errors, failures and empty results fall back to the local lookup, so the
     * flow always goes on.
     */
    public void getTagPaperInfoFormOnline(String paperRFID) {
        activity.showMessageDialog();
        String url = ApiUrls.PAPER_LABEL_TYPE_CODE
                .replace("{code}", paperRFID);
        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert(LabelPaperListItem.class),
                new IAppRequestCallBack<LabelPaperListItem>() {
                    @Override
                    public void OnRequestError(String error) {
                        activity.dismissMessageDialog();
                        loadLocalPaperInfo(paperRFID);
                        Logger.e(error);
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        activity.dismissMessageDialog();
                        loadLocalPaperInfo(paperRFID);
                    }

                    @Override
                    public void OnRequestSuccess(LabelPaperListItem tagData) {
                        activity.dismissMessageDialog();
                        if (tagData != null) {
                            // A server record is written to the database before use, so later
                            // offline lookups by this code find it.
                            saveToDatabase(tagData);
                            applyTagPaperInfo(paperRFID, tagData);
                        } else {
                            loadLocalPaperInfo(paperRFID);
                        }
                    }
                });
    }

    /**
     * Must run before any other flow method, because they read activity, paperInfo, editorCallBack
     * and devices from the shared fields.
     */
    public void initInfo(@NotNull BaseActivity activity, @NotNull PaperInfo paperInfo, OnEditorOpenCallBack editorCallBack) {
        this.activity = activity;
        this.paperInfo = paperInfo;
        this.editorCallBack = editorCallBack;
        this.devices = DeviceManager.getInstance(activity).getDevices();
    }

    /**
     * Without a Bluetooth connection there is nothing to read, so the editor opens with paperInfo
     * as it was passed in.
     */
    public void judgmentProcess() {
        if (BTPrinterManager.getInstance().isConnect()) {
            getRFID();
        } else {
            if(editorCallBack != null)
                editorCallBack.openEditor(paperInfo);
        }
    }

    /**
     * Fallback when no paper code is available. Single-paper devices open straight away with the
     * stored or default paper; other devices get device info bound, then a toast with the tip and
     * a paper-selection request.
     */
    public void notObtainedRFID(PaperInfo paperInfo, String tip) {
        if (getOnlyOnePaperAsBoolean()) {
            setPaperInfo(paperInfo);
            if (editorCallBack != null) {
                editorCallBack.openEditor(paperInfo);
            }
        } else {

            //绑定机型信息
            paperInfo.conversionDevices(devices);
            if (editorCallBack != null) {
                ToastUtils.show(tip);
                editorCallBack.paperLabelSelect(paperInfo);
            }
        }
    }

    /**
     * Uses the callback passed in, not the shared field, and does not touch shared state.
     */
    public void onDownloadFont(@NotNull PaperInfo paperInfo, OnEditorOpenCallBack editorCallBack) {
        if (editorCallBack != null) {
            editorCallBack.onDownloadFont(paperInfo);
        }
    }

    /**
     * 跳编辑页
     */
    public void openEditorPage(@NotNull BaseActivity activity, @NotNull PaperInfo paperInfo, OnEditorOpenCallBack editorCallBack) {
        // Encrypted-paper devices go through printer recognition. Other devices use the most
        // recent stored record for the model, or one built from the device profile, and fit it to
        // the template. When devices is null, neither branch reaches the callback.
        initInfo(activity, paperInfo, editorCallBack);
        if (isPaperEncrypt()) {
            judgmentProcess();
        } else {
            //不需要识别获取
            if (devices != null) {
                LabelPaperListItem tagData = LabelPaperDB.getInstance(this.activity).labelPaperDB().
                        getLatestItemContainingModelType(devices.getDevicesName());
                if (tagData != null) {
                    applyLabelTemplate(tagData); //这里要用老数据
                } else {
                    tagData = new LabelPaperListItem();
                    // With no stored record, the record comes from the device's own defaults and
                    // is stamped with the model name, but it is not saved.
                    tagData = tagData.analysisDevicesNormalRFIDInfoIntoPaperInfo(devices);
                    tagData.setModelType(devices.getDevicesName());
                    applyLabelTemplate(tagData);
                }
            }
        }
    }

    /**
     * Entry point for a new label. Unlike openEditorPage, it never fits a template: paperInfo is
     * filled by recognition or by setPaperInfo and then opened.
     */
    public void openEditorPageWithNewLabel(@NotNull BaseActivity activity, @NotNull PaperInfo paperInfo, OnEditorOpenCallBack editorCallBack) {
        initInfo(activity, paperInfo, editorCallBack);
        if (isPaperEncrypt()) {
            if (BTPrinterManager.getInstance().isConnect()) {
                getRFID();
            } else {
                // Disconnected single-paper devices need no choice, so the default paper is used;
                // others are asked to connect the printer first.
                if (getOnlyOnePaperAsBoolean()) {
                    setPaperInfo(paperInfo);
                    if (editorCallBack != null) {
                        editorCallBack.openEditor(paperInfo);
                    }
                } else {
                    showConnectPrinterDialog(activity, paperInfo);
                }
            }
        } else {
            //不需要识别获取
            setPaperInfo(paperInfo);
            if (editorCallBack != null) {
                editorCallBack.openEditor(paperInfo);
            }
        }
    }

    /**
     * Fills paperInfo from the newest stored record for the device model, or from device defaults
     * when none exists. Requires activity and devices.
     */
    public void setPaperInfo(PaperInfo paperInfo) {
        LabelPaperListItem tagData = LabelPaperDB.getInstance(this.activity).labelPaperDB().
                getLatestItemContainingModelType(devices.getDevicesName());
        if (tagData != null) {
            //注入
            paperInfo.conversionTagData(tagData);
        } else {
            //加入机型信息
            paperInfo.conversionDevices(devices);
            //加入初始化信息
            paperInfo.setInitParams(true);
            //设置code
            paperInfo.setPaperCode(devices.getPaperCode());
        }
    }

    /**
     * Single-paper devices open with the default paper; others get the recognition-failed dialog.
     */
    public void unReadRFIDEvent(@NotNull PaperInfo paperInfo) {
        if (getOnlyOnePaperAsBoolean()) {
            setPaperInfo(paperInfo);
            if (editorCallBack != null) {
                editorCallBack.openEditor(paperInfo);
            }
        } else {
            showRecognitionFailedDialog(paperInfo);
        }
    }

    /**
     * 处理纸张RFID信息
     *
     * @param paperRFID 纸张RFID编码
     */
    public final void processPaperRfid(int paperType, String paperRFID) {
        // An empty code counts as unrecognized paper. Otherwise the reported paper type is stored
        // first, and the network state picks the online or offline lookup.
        if (!StringUtils2.isEmpty(paperRFID)) {
            paperInfo.setPaperType(paperType);
            if (NetworkUtils.isNetworkConnected()) {
                getTagPaperInfoFormOnline(paperRFID);
            } else {
                getTagPaperInfoFormLocal(paperRFID);
            }
        } else {
            unReadRFIDEvent(paperInfo);
        }
    }

    /**
     * 处理纸张元素旋转
     */
    public final void rotatePaper(int direction, PaperInfo paperInfo) {
        // LEFT applies one doRotate, RIGHT one doReRotate and DOWN two doReRotate calls. UP and
        // any other value leave paperInfo unchanged.
        switch (direction) {
            case PaperInfo.DIRECTION_LEFT:
                paperInfo.doRotate();
                break;
            case PaperInfo.DIRECTION_RIGHT:
                paperInfo.doReRotate();
                break;
            case PaperInfo.DIRECTION_DOWN:
                paperInfo.doReRotate();
                paperInfo.doReRotate();
                break;
        }
    }

    /**
     * Non-cancelable choice after a failed read: choose paper by hand, or read again. Retrying
     * calls getRFID, which can show this dialog again, so the loop ends only on success or a
     * manual choice.
     */
    public final void showRecognitionFailedDialog(@NotNull PaperInfo paperInfo) {
        if (activity == null) {
            return;
        }
        // No dialog is shown on a finishing or destroyed activity, because showing one there would
        // fail.
        if (activity instanceof Activity && (((Activity) activity).isFinishing() || ((Activity) activity).isDestroyed())) {
            return;
        }
        Dialog dialog = new CoolDialog.Builder(activity).setTitle(activity.getString(R.string.str_automatic_paper_recognition_failed))
                .setMessage(activity.getString(R.string.str_try_again_after_installing_the_paper))
                .setCancel(activity.getString(R.string.str_manual_paper_selection), ContextCompat.getColor(activity, R.color.color_282828),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A manual choice goes through notObtainedRFID with a
                                // genuine-paper hint, so single-paper devices still open directly.
                                notObtainedRFID(paperInfo, activity.getString(R.string.str_please_use_genuine_paper));
                                dialog.dismiss();
                            }
                        }).setSure(activity.getString(R.string.str_re_identification), ContextCompat.getColor(activity, R.color.app_color),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getRFID();
                                dialog.dismiss();
                            }
                        }).build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 处理纸张元素逆向旋转
     */
    public final void reverseRotatePaper(int direction, PaperInfo paperInfo) {
        // Counterpart of rotatePaper: UP applies one doReRotate, RIGHT two and DOWN three. LEFT
        // and any other value leave paperInfo unchanged.
        switch (direction) {
            case PaperInfo.DIRECTION_UP:
                paperInfo.doReRotate();
                break;
            case PaperInfo.DIRECTION_RIGHT:
                paperInfo.doReRotate();
                paperInfo.doReRotate();
                break;
            case PaperInfo.DIRECTION_DOWN:
                paperInfo.doReRotate();
                paperInfo.doReRotate();
                paperInfo.doReRotate();
                break;
        }
    }

    /**
     * Non-cancelable prompt to connect the printer. Choosing later goes on without recognition;
     * choosing now opens the Bluetooth screen and signals onConnectedChanged, and the editor flow
     * is not resumed from here.
     */
    public final void showConnectPrinterDialog(BaseActivity activity, @NotNull PaperInfo paperInfo) {
        Dialog dialog = new CoolDialog.Builder(activity).setTitle(activity.getString(R.string.str_automatically_identify_paper))
                .setMessage(activity.getString(R.string.str_automatically_recognize_paper_after_connecting_the_printer))
                .setCancel(activity.getString(R.string.str_connect_later), ContextCompat.getColor(activity, R.color.color_282828),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                notObtainedRFID(paperInfo, activity.getString(R.string.str_please_select_paper));
                                dialog.dismiss();
                            }
                        }).setSure(activity.getString(R.string.str_connect_now), ContextCompat.getColor(activity, R.color.app_color),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The progress dialog is closed first so it does not stay over the
                                // Bluetooth screen.
                                activity.dismissMessageDialog();
                                dialog.dismiss();
                                openBluetoothPaper(activity);
                                if (editorCallBack != null)
                                    editorCallBack.onConnectedChanged();
                            }
                        }).build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Turns a pocket-printer error code into a title and message. A timeout keeps the generic
     * message with a not-responding title; other codes are converted with ByteUtils.int2BytesHigh
     * and decoded by PrintHelper.getPocketError.
     */
    public void showPrinterError(Context context, int err) {
        String strTitle = ContextUtils.getString(R.string.str_hint);
        String strContent = ContextUtils.getString(R.string.str_printer_abnormal);
        if (err == BluetoothCodes.BluetoothErrorCode.ErrorTimeout) {
            strTitle = ContextUtils.getString(R.string.str_printer_not_responding);
        } else {
            byte[] bytes = ByteUtils.int2BytesHigh(err);
            Pair<String, String> result = PrintHelper.getPocketError(bytes);
            // When the decoded pair equals the default hint title and generic text, ignoring case,
            // the code was not recognized, so an unknown-error message replaces the content.
            if (result.first.equalsIgnoreCase(strTitle) && result.second.equalsIgnoreCase(strContent)) {
                strContent = ContextUtils.getString(R.string.str_ota_unknown_error);
            } else {
                strTitle = result.first;
                strContent = result.second;
            }
        }

        ActivityLauncher activityLauncher = ActivityLauncherHolder.get();

        // The result is reported for any non-blank title, but the dialog is shown only when the
        // context is the home activity, which is what makes the BaseActivity cast hold.
        if (!StringUtils.isBlank(strTitle)) {
            LabelPrintEventReporter.getInstance().reportPrintResult(0, strTitle);
            if (activityLauncher.instanceofHomeActivity(context)) {
                ((BaseActivity) context).dismissMessageDialog();
                showPrintErrorDialog(((BaseActivity) context), strTitle, strContent, err);
            }
        } else {
            if (activityLauncher.instanceofHomeActivity(context)) {
                ((BaseActivity) context).dismissMessageDialog();
            }
        }
    }

    /**
     * Delegates to showErrorDialog; the error code does not change the dialog.
     */
    public static void showPrintErrorDialog(BaseActivity mContext, String failTitle, String failInfo, int error) {
        showErrorDialog(mContext, failTitle, failInfo);
    }

    /**
     * Fits a label record to the template. A matching paper code opens the editor unchanged.
     * Otherwise it finds the real paper size and compares it with the template size, either
     * exactly or swapped, then opens the editor or reports a size mismatch.
     */
    public final void applyLabelTemplate(LabelPaperListItem tagData) {
        Template template = paperInfo.getTemplate();
        String paperCode = template.getPaperCode();
        String newPaperCode = tagData.getCode();
        if (!StringUtils2.isEmpty(paperCode) && StringUtils2
                .equalsIgnoreCase(paperCode, newPaperCode)) {
            if (editorCallBack != null) {
                editorCallBack.openEditor(paperInfo);
            }
            return;
        }

        PrinterManager printerManager = PrinterManager.getInstance(activity);
        PrinterInfo printerInfo = printerManager.getPrinterInfo();
        String paperRFID = printerInfo.getRfid();
        boolean paperType = tagData.getType() == new PaperTypeContinuous().getType(); //纸张属性
        float width = 0; //标签真实的宽和高
        float height = 0; //标签真实的宽和高
        // A non-empty RFID from the printer means live data, so the printer's size and paper type
        // override the record's.
        if (!StringUtils2.isEmpty(paperRFID)) {
            //获取到标签纸属性了 以这个为主
            width = printerInfo.getPaperWidth();
            height = printerInfo.getPaperHeight();
            paperType = printerInfo.getPaperType() == new PaperTypeContinuous().getType();
        }
        // Without a live size, the record's size is used, swapped when the record is horizontal,
        // and the record is copied into paperInfo; with a live size, it is not copied.
        if (width == 0 || height == 0) {
            boolean isHor = tagData.isHorizontalDirection();
            if (isHor) {
                width = tagData.getLabelHeight();
                height = tagData.getLabelWidth();
            } else {
                width = tagData.getLabelWidth();
                height = tagData.getLabelHeight();
            }
            //绑定数据
            paperInfo.conversionTagData(tagData);
        }

        float paperWidthInt = template.getWidth();   //模版宽
        float paperHeightInt = template.getHeight(); //模版高

        // The gap always comes from the record, even when the size came from the printer.
        paperInfo.setGap(tagData.getGap());
        //连续
        if (paperType) {
            // Continuous paper is matched on width alone, because the length follows the template.
            // Example: a 50-wide roll with a 50x30 template gives a 50x30 paper with no rotation.
            if (width == paperWidthInt) {
                //横向
                paperInfo.setPaperWidth(width);
                paperInfo.setPaperLength(paperHeightInt);
                paperInfo.setOutPutDirection(PaperInfo.DIRECTION_UP);
                paperInfo.initTempSizeFormPaperSize();
                paperInfo.setHasPaperBg(tagData.getHasBg() == 1);
                paperInfo.setPaperBg(tagData.getBg());
                if (editorCallBack != null) {
                    editorCallBack.openEditor(paperInfo);
                }
            } else if (width == paperHeightInt) {
                //纵向
                paperInfo.setPaperWidth(width);
                paperInfo.setPaperLength(paperWidthInt);
                paperInfo.setOutPutDirection(PaperInfo.DIRECTION_UP);
                paperInfo.initTempSizeFormPaperSize();
                paperInfo.setHasPaperBg(tagData.getHasBg() == 1);
                paperInfo.setPaperBg(tagData.getBg());
                paperInfo.doReRotate(); //设计成纵向
                if (editorCallBack != null) {
                    editorCallBack.openEditor(paperInfo);
                }
            } else {
                // Neither template side matches the width, so the callback decides how to handle
                // the mismatch.
                if (editorCallBack != null) {
                    editorCallBack.onSizeDiffFormTemplate(paperInfo, tagData);
                }
            }
        } else {
            // Die-cut paper must match the template exactly or with sides swapped; comparisons are
            // exact float equality, so 50.0 against 50.1 is a mismatch.
            if ((width == paperWidthInt) && (height == paperHeightInt)) {
                //横向真实纸张和编辑纸张
                paperInfo.setPaperWidth(width);
                paperInfo.setPaperLength(height);
                paperInfo.setOutPutDirection(PaperInfo.DIRECTION_UP);
                paperInfo.initTempSizeFormPaperSize();
                paperInfo.setHasPaperBg(tagData.getHasBg() == 1);
                paperInfo.setPaperBg(tagData.getBg());
                if (editorCallBack != null) {
                    editorCallBack.openEditor(paperInfo);
                }
            } else if ((width == paperHeightInt) && (height == paperWidthInt)) {
                //一个横一个竖
                paperInfo.setPaperWidth(width);
                paperInfo.setPaperLength(height);
                paperInfo.setOutPutDirection(PaperInfo.DIRECTION_UP);
                paperInfo.initTempSizeFormPaperSize();
                paperInfo.setHasPaperBg(tagData.getHasBg() == 1);
                paperInfo.setPaperBg(tagData.getBg());
                paperInfo.doReRotate(); //设计成纵向
                if (editorCallBack != null) {
                    editorCallBack.openEditor(paperInfo);
                }
            } else {
                if (editorCallBack != null) {
                    editorCallBack.onSizeDiffFormTemplate(paperInfo, tagData);
                }
            }
        }
    }

    /**
     * paperRFID must be non-null, since its length is read first. An 11-character code with one of
     * the three prefixes is accepted as is; any other code must decode as hex and pass the
     * serial-number size check.
     */
    public final boolean isValidRfid(String paperRFID) {
        if (paperRFID.length() == 11 && (paperRFID.startsWith("WH") || paperRFID.startsWith("TR") || paperRFID.startsWith("GB"))) {
            return true;
        } else {
            byte[] bytes = HexUtils.hexString2Bytes(paperRFID);
            return bytes != null && PrinterInfo.judgeSerialNumberWidthHeightIsOk(bytes);
        }
    }

    /**
     * Shows a toast for an unmapped status code, but only on the home activity or when the current
     * screen is Bluetooth detail, editor or one of the two print screens.
     */
    public final void handleStatusError(Context context, int err) {
        Logger.d("handleStatusError:" + err);
        //判断
        ActivityLauncher activityLauncher = ActivityLauncherHolder.get();
        if (activityLauncher.instanceofHomeActivity(context)
                || ActivityStack.getInstance().isCurrentActivity(BluetoothDetailActivity.class)
                || ActivityStack.getInstance().isCurrentActivity(EditorActivity.class)
                || ActivityStack.getInstance().isCurrentActivity(Print4InchActivity.class)
                || ActivityStack.getInstance().isCurrentActivity(PrintActivity.class))
            ((BaseActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The toast text is the second element of the pair
                    // PrintHelper.getPrintErrorString returns; the device's pocket flag is re-read
                    // from DeviceManager.
                    ToastUtils.showLong(PrintHelper.getPrintErrorString(err, DeviceManager.getInstance(context).
                            getDevices().isPocketCommand()).second);
                }
            });
    }

    /**
     * 判断机型是否加密
     *
     * @return true 加密，false 不加密
     */
    public final boolean isPaperEncrypt() {
        // A null device profile counts as not encrypted, which sends openEditorPage and
        // openEditorPageWithNewLabel down their no-recognition paths.
        if (devices == null)
            return false;
        return devices.isPaperEncrypt();
    }

    /**
     * Maps known status codes to a message. The not-responding and response-exception codes add
     * the numeric code after a space; a timeout does not.
     */
    public void handlePrinterStatusError(Context context, int err) {
        Logger.d("handlePrinterStatusError:" + err);
        String strErr = "";
        switch (err) {
            case BluetoothCodes.BluetoothErrorCode.ErrorNotResponse:
                strErr = ContextUtils.getString(R.string.str_printer_not_responding) + " " + err;
                break;
            case BluetoothCodes.BluetoothErrorCode.ErrorResponseException:
                strErr = ContextUtils.getString(R.string.str_printer_not_responding) + " " + err;
                break;
            case BluetoothCodes.BluetoothErrorCode.ErrorTimeout:
                strErr = ContextUtils.getString(R.string.str_printer_not_responding);
                break;
            // A disconnect is reported twice: as a toast here and in the fail dialog below.
            case BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected:
                strErr = ContextUtils.getString(R.string.str_bluetooth_disconnected);
                ToastUtils.show(R.string.str_bluetooth_disconnected);
                break;
            case BluetoothCodes.BluetoothErrorCode.ErrorDataError:
                strErr = ContextUtils.getString(R.string.str_rfid_illegal);
                break;
            default:
                // Unmapped codes are reported and toasted here, while strErr stays empty, so below
                // only the progress dialog is closed.
                handleStatusError(context, err);
                LabelPrintEventReporter.getInstance().reportPrintResult(0, err + "");
                break;
        }

        ActivityLauncher activityLauncher = ActivityLauncherHolder.get();
        // A non-empty message is reported and shown in a fail dialog, but only on the home
        // activity, which makes the cast valid.
        if (!StringUtils.isBlank(strErr)) {
            LabelPrintEventReporter.getInstance().reportPrintResult(0, strErr);
            if (activityLauncher.instanceofHomeActivity(context)) {
                ((BaseActivity) context).showFailMessageDialog(strErr);
            }
        } else {
            if (activityLauncher.instanceofHomeActivity(context)) {
                ((BaseActivity) context).dismissMessageDialog();
            }
        }
    }

    /**
     * 按标签纸信息打开编辑页
     *
     * @param paperRFID    标签纸编码
     * @param paperTagData 标签纸信息
     */

    public final void applyTagPaperInfo(String paperRFID, LabelPaperListItem paperTagData) {
        // With template data, a template already made for this paper code opens as is; any other
        // code is stored on paperInfo and the record is fitted with applyLabelTemplate. Without
        // template data, the record is copied in and the editor opens, only when a callback
        // exists.
        if (paperInfo.isHadTemplateData()) {
            Template template = paperInfo.getTemplate();
            String paperCode = template.getPaperCode();
            if (!StringUtils2.isEmpty(paperCode)
                    && StringUtils2.equalsIgnoreCase(paperCode, paperRFID)) {
                if (editorCallBack != null) {
                    editorCallBack.openEditor(paperInfo);
                }
            } else {
                paperInfo.setPaperCode(paperRFID);
                applyLabelTemplate(paperTagData); //用模版
            }
        } else {
            if (editorCallBack != null) {
                paperInfo.conversionTagData(paperTagData);
                editorCallBack.openEditor(paperInfo);
            }
        }
    }

    /**
     * Passes the caller's simple class name to the Bluetooth screen along with the context.
     */
    public final void openBluetoothPaper(Context context) {
        BluetoothActivity.entryBluetoothPaper(context, context.getClass().getSimpleName());
    }

    /**
     * Stamps the record with the current time and the current device model before updateOrInsert,
     * so the model-based lookups in openEditorPage and setPaperInfo can find it later. The device
     * is re-read from DeviceManager rather than taken from the shared field.
     */
    public final void saveToDatabase(LabelPaperListItem data) {
        data.setTimestamp(System.currentTimeMillis());
        DeviceManager instance = DeviceManager.getInstance(activity);
        Devices devices = instance.getDevices();
        data.setModelType(devices.getDevicesName());
        LabelPaperDB labelPaperDB = LabelPaperDB.getInstance(activity);
        labelPaperDB.updateOrInsert(data);
    }

    /**
     * Thin alias used as the fallback by the online lookup.
     */
    public final void loadLocalPaperInfo(String paperCode) {
        getTagPaperInfoFormLocal(paperCode);
    }

    /**
     * Callback-driven read that does not use activity, paperInfo or the progress dialog, though
     * getPrinterStatus still replaces the shared devices field. Without a connection it reports
     * error 0; otherwise it checks printer status first and reads the serial number only after a
     * successful check.
     */
    public void getRFID(Context context, RfidReadCallback callback) {
        if (!BTPrinterManager.getInstance().isConnect()) {
            if (callback != null) {
                callback.onError(0);
            }
            return;
        }
        getPrinterStatus(context, new PrinterStatusCallback() {
            @Override
            public void onSuccess() {

                PrinterManager.getInstance(context).getPrinterSerialNumber(new PrinterManager.PrintCallback() {
                    @Override
                    public void getComplete() {
                        if ( callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void getError(int err) {
                        if ( callback != null) {
                            callback.onError(err);
                        }
                    }

                    @Override
                    public void getSuccess() {
                        if ( callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onError(int err) {
                if ( callback != null) {
                    callback.onError(err);
                }
            }
        });
    }

    /**
     * onError receives 0 when no printer is connected, otherwise the printer's error code.
     */
    public interface RfidReadCallback {
        void onSuccess();

        void onComplete();

        void onError(int err);
    }

    /**
     * Result of a status query; errors have already been shown to the user when this is called.
     */
    public interface PrinterStatusCallback {
        void onSuccess();

        void onError(int err);
    }

    /**
     * Result of the callback-based online lookup; onError gives no detail on the cause.
     */
    public interface OnlinePaperCallback {
        void onSuccess(LabelPaperListItem data);

        void onError();
    }

    /**
     * 带有回调的 在线获取标签纸信息
     *
     * @param paperRFID 标签纸编码
     * @param callback  获取标签纸信息回调
     */
    public void getTagPaperInfoFormOnline(String paperRFID, OnlinePaperCallback callback) {
        // Same request as the dialog-based lookup, but with no progress dialog, no database save
        // and no local fallback. The callback must be non-null because it is called without a
        // check, and a successful response may carry a null record.
        String url = ApiUrls.PAPER_LABEL_TYPE_CODE
                .replace("{code}", paperRFID);

        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert(LabelPaperListItem.class), new IAppRequestCallBack<LabelPaperListItem>() {
            @Override
            public void OnRequestError(String error) {
                callback.onError();
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                callback.onError();
            }

            @Override
            public void OnRequestSuccess(LabelPaperListItem tagData) {
                callback.onSuccess(tagData);
            }
        });

    }
}
