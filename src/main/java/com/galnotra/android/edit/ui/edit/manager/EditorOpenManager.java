/*
 * Decides how the label editor opens for a paper, and reports the outcome through an
 * OnEditorOpenCallBack. When the current device uses encrypted paper, it reads the printer's
 * serial data over SPP Bluetooth and parses it into status, width and length. It then resolves the
 * label record for the paper code, from the server (cached on success) or the local database, or
 * else by decoding the printer bytes. Finally it matches that record against any template before
 * opening. Unencrypted paper opens at once. The singleton keeps context, paper info, devices and
 * callback from the latest openEditorPage call, and every asynchronous step reads those fields
 * when it runs.
 */
package com.galnotra.android.edit.ui.edit.manager;

import toast.ToastUtils;
import com.alsarel.printer.R;
import com.galnotra.android.base_lib.bean.ConsumablesPaperBean;
import com.galnotra.android.base_lib.bean.LabelPaperBean;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import log.Logger;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.bluetooth.SPPBluetoothManager;
import com.galnotra.android.base_lib.print.manager.PrintfInfoManager;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import toast.ToastUtils;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.talranex.uitils.ByteUtils;
import com.galnotra.android.base_lib.util.HexUtil;
import com.galnotra.android.base_lib.util.NetUtil;
import com.galnotra.android.base_lib.util.StringUtils;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.Template;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;
import com.galnotra.android.http.AppRequestFactory;
import com.galnotra.android.http.api.BaseAPI;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.base_lib.base.BaseApplication;
import com.galnotra.android.zhprint.manager.DevicesManager;
import com.galnotra.android.zhprint.utils.PrintHelper;

import org.jetbrains.annotations.NotNull;

public class EditorOpenManager {

    /**
     * Used as the log tag by the RFID read callbacks.
     */
    public final String TAG = this.getClass().getSimpleName();

    /**
     * The paper being opened. Later steps change its code, size, background and rotation before
     * handing it to the callback.
     */
    private PaperInfo mPaperInfo;

    /**
     * Lazily created shared instance. Every caller shares the fields below.
     */
    private static EditorOpenManager instance;

    private Devices mDevices;

    private BaseActivity context;

    private OnEditorOpenCallBack mCallBack;

    private EditorOpenManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static EditorOpenManager getInstance() {
        if (instance == null) {
            synchronized (EditorOpenManager.class) {
                if (instance == null) {
                    instance = new EditorOpenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any other method here, because it sets the fields they all read. Encrypted
     * paper needs a live Bluetooth link to read RFID data. Otherwise the callback gets openEditor
     * when template data exists, or newLabelDialog when it does not.
     */
    public void openEditorPage(@NotNull BaseActivity context, @NotNull PaperInfo paperInfo, OnEditorOpenCallBack callBack) {
        this.context = context;
        this.mPaperInfo = paperInfo;
        this.mCallBack = callBack;
        // Fetched on every call. It decides encryption here and the half-inch layout when printer
        // bytes are decoded.
        this.mDevices = DevicesManager.getInstance(context).getDevices();

        if (isPaperEncrypt()) {
            // Without a connection, a toast is shown and onBlueNotConnect fires. No read is
            // attempted.
            if (SPPBluetoothManager.getInstance().isConnect()) {
                getRFID();
            } else {
                ToastUtils.show(R.string.str_connect_printer_first);
                if (mCallBack != null) {
                    mCallBack.onBlueNotConnect();
                }
            }
        } else {
            // 没有加密的 直接打开就可以了 有模板数据时由模板数据填充
            if (mPaperInfo.isHadTemplateData()) {
                if (mCallBack != null) {
                    mCallBack.openEditor(mPaperInfo);
                }
            } else {
                if (mCallBack != null) {
                    mCallBack.newLabelDialog(mPaperInfo);
                }
            }
        }
    }


    /**
     * 判断打印机支不支持RFID加密功能
     */
    private boolean isPaperEncrypt() {
        return mDevices.isPaperEncrypt();
    }

    private void getRFID() {
        // The progress dialog opened here is dismissed in getError and getSuccess, but not in
        // getComplete.
        context.showMessageDialog();
        // The result is not passed to the callbacks. getSuccess reads it back from the manager's
        // stored PrinterInfo.
        PrintfInfoManager.getInstance(context).getPrinterSerialNumber(new PrintfInfoManager.GetPrinterCmdCallBack() {

            @Override
            public void getComplete() {
                // Only logs. Dismissing the dialog and routing the result happen in getSuccess or
                // getError.
                Logger.d(TAG, "getComplete: " + PrintfInfoManager.getInstance(context).getPrinterInfo());
            }

            @Override
            public void getError(int type) {
                Logger.e(TAG, "getError: " + type);
                context.dismissMessageDialog();
                // Code 1005 is treated as paper whose RFID could not be read, so the caller gets
                // onUnReadRFID instead of a failure text.
                if (type == 1005) {
                    if (mCallBack != null) {
                        mCallBack.onUnReadRFID(mPaperInfo);
                        return;
                    }
                } else if (type == 1003) {
                    // 蓝牙断开
                    context.dismissMessageDialog();
                    if (mCallBack != null) {
                        ToastUtils.show(R.string.str_bluetooth_disconnected);
                        mCallBack.onBlueNotConnect();
                    }
                    return;
                } else {
                    // Codes other than 1003 and 1005 are turned into text by getErrorStr below,
                    // which also logs the code.
                    String errorMsg = getErrorStr(type);
                    if (mCallBack != null) {
                        mCallBack.onFail(errorMsg);
                        return;
                    }
                }


                // This second block is reached only when no callback received the error, and
                // then shows a toast built from the PrintHelper error text.
                if (type == 1003) {
                    if (mCallBack != null) {
                        mCallBack.onBlueNotConnect();
                    }
                } else {
                    // This fallback uses PrintHelper's error text, not this class's getErrorStr.
                    String errorMsg = PrintHelper.getErrorStr(type);
                    ToastUtils.show(context.getString(R.string.str_toast_tips_bluetooth_faire) + errorMsg);
                }
            }

            @Override
            public void getSuccess() {
                context.dismissMessageDialog();
                Logger.d(TAG, "getSuccess 获得打印机耗材完成: ");
                // The serial number string is hex. It is decoded to bytes and parsed into the
                // consumables bean that carries status, width and length.
                PrinterInfo info = PrintfInfoManager.getInstance(context).getPrinterInfo();

                String serialNumber = info.getSerialNumber();
                ConsumablesPaperBean bean = ConsumablesPaperBean.parse(ByteUtils.fromHex(serialNumber));
                byte cablePaper_new = bean.getPaperWidth();
                byte cableLength_new = bean.getPaperLength();

                // The paper code is extracted from the same serial string. An empty code later
                // means unread RFID.
                String paperRFID = LabelPaperBean.getValidPaperRFID(info.getSerialNumber());
                Logger.d("标签纸编码RFID规范:" + bean, "width:" + cablePaper_new + "\theight:" + cableLength_new, "serialNumber:" + serialNumber, "paperRFID:" + paperRFID);

                // 判断打印机状态是否正常
                if (bean.getPrinterStatus() != PrinterInfo.PrinterErrorType.status_normal) {

                    // Status is checked before size. A non-normal status is shown as a toast and
                    // also passed as text to onFail, and nothing else runs.
                    int errorRes = showPrintStatusError(bean.getPrinterStatus());
                    ToastUtils.show(errorRes);

                    if (mCallBack != null) {
                        // 打印机状态异常
                        mCallBack.onFail(context.getResources().getString(errorRes));
                    }
                    return;
                }

                // 宽高都为0 视为未读取到纸张
                if (cablePaper_new == 0x00 && cableLength_new == 0x00) {
                    // For example, width 0x00 with length 0x00 ends here. Width 0x32 with length
                    // 0x00 carries on.
                    if (mCallBack != null) {
                        mCallBack.onUnReadRFID(mPaperInfo);
                    }
                    return;
                }

                if (mCallBack != null) {
                    // Sent before the label lookup, so the receiver gets the parsed bean even when
                    // the code turns out empty.
                    mCallBack.onGetPrintPaperInfo(bean);
                }

                // Offline goes straight to the database. Online asks the server, and any server
                // failure falls back to the same local lookup.
                if (!StringUtils.isEmpty(paperRFID)) {
                    if (!NetUtil.isNetworkConnected()) {
                        getTagPaperInfoFormLocal(paperRFID);
                    } else {
                        getTagPaperInfoFormOnline(paperRFID);
                    }
                } else {
                    if (mCallBack != null) {
                        mCallBack.onUnReadRFID(mPaperInfo);
                    }
                }
            }
        });
    }

    /**
     * 打印机状态不为正常 匹配到相应错误文字资源
     */
    public static int showPrintStatusError(int statusNew) {
        // Checked in order against the known status constants. Any other value, including unlisted
        // ones, maps to the generic abnormal-printer text. It is static, so it can be used without
        // the singleton.
        int errorStatus;
        if (statusNew == PrinterInfo.PrinterErrorType.status_open) {
            errorStatus = R.string.str_paper_bin_cover_opened_close_it;
        } else if (statusNew == PrinterInfo.PrinterErrorType.status_paper_error) {
            errorStatus = R.string.str_printer_paper_error;
        } else if (statusNew == PrinterInfo.PrinterErrorType.status_out_of_paper) {
            errorStatus = R.string.str_printer_out_of_paper;
        } else if (statusNew == PrinterInfo.PrinterErrorType.status_tie) {
            errorStatus = R.string.str_printer_paper_no_c;
        } else if (statusNew == PrinterInfo.PrinterErrorType.status_pause) {
            errorStatus = R.string.str_printer_paper_pause;
        } else {
            errorStatus = R.string.str_printer_abnormal;
        }
        return errorStatus;
    }

    /**
     * 错误类型对应的文字
     *
     * @param type 错误信息
     */
    public static String getErrorStr(int type) {
        // Every call logs the code. 1001 and 1002 share one text with the code appended, for
        // example the not-responding text followed by " 1001". 1005 gets the same text without the
        // code. Other codes leave strError at its initial value.
        Logger.e("getError获得打印机信息错误" + type);
        String strError = "";
        switch (type) {
            case 1001:
                strError = AppContextUtil.getString(R.string.str_printer_not_responding) + " " + type;
                break;
            case 1002:
                strError = AppContextUtil.getString(R.string.str_printer_not_responding) + " " + type;
                break;
            case 1003:
                strError = AppContextUtil.getString(R.string.str_bluetooth_disconnected);
                // A side effect beyond the returned text: code 1003 also shows a toast.
                ToastUtils.show(R.string.str_bluetooth_disconnected);
                break;
            case 1004:
                strError = AppContextUtil.getString(R.string.str_rfid_illegal);
                break;
            case 1005:
                strError = AppContextUtil.getString(R.string.str_printer_not_responding);
                break;
        }
        return strError;
    }


    /**
     * 从本地数据库获取RFID对应的标签纸信息
     */
    private void getTagPaperInfoFormLocal(String paperRFID) {
        // Looks up the paper code in the database. When no row exists, a record is built from the
        // printer bytes, so checkLocalLabelAndCloudLabel always receives a non-null item.
        LabelPaperListItem labelPaperByCode = LabelPaperDB.getInstance(context).labelPaperDB().getLabelPaperByCode(paperRFID);
        if (labelPaperByCode == null) {
            // 本地不存在，从打印机返回解析
            checkLocalLabelAndCloudLabel(paperRFID, analysisLocalRFIDInfoIntoPaperInfo());
        } else {
            checkLocalLabelAndCloudLabel(paperRFID, labelPaperByCode);
        }
    }


    /**
     * 服务器加载失败 改为从本地获取
     */
    private void onLoadTagPaperFail(String paperRFID) {
        // Every server failure path comes here, so the editor can still open from cached or
        // decoded data.
        getTagPaperInfoFormLocal(paperRFID);
    }


    /**
     * 从服务器获取 RFID code 代表的label纸张信息
     */
    private void getTagPaperInfoFormOnline(final String paperRFID) {

        // A fresh dialog, because getSuccess dismissed the previous one before this request. Each
        // response branch dismisses it.
        context.showMessageDialog();

        // The paper code fills the {code} placeholder in the API path.
        String url = BaseAPI.PAPER_LABEL_TYPE_CODE.replace("{code}", paperRFID);

        AppRequestFactory.getAppRequest().get(url, null,
                new AppDataBeanConvert<>(LabelPaperListItem.class), new IAppRequestCallBack<LabelPaperListItem>() {

                    @Override
                    public void OnRequestSuccess(LabelPaperListItem response) {
                        context.dismissMessageDialog();

                        if (response != null) {
                            // Cached before matching, so a later offline open finds this code in
                            // the database with a fresh timestamp.
                            cacheLabelPaperIntoLocal(response);

                            checkLocalLabelAndCloudLabel(paperRFID, response);
                        } else {
                            // A null body is handled the same as a failed request.
                            onLoadTagPaperFail(paperRFID);
                        }
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        context.dismissMessageDialog();
                        onLoadTagPaperFail(paperRFID);
                    }

                    @Override
                    public void OnRequestError(String message) {
                        context.dismissMessageDialog();
                        onLoadTagPaperFail(paperRFID);
                        Logger.e(message);
                    }

                });
    }


    /**
     * 本地缓存
     */
    private void cacheLabelPaperIntoLocal(LabelPaperListItem data) {
        // Stamped with the current time before the update-or-insert, so the stored row records
        // when it was fetched.
        data.setTimestamp(System.currentTimeMillis());
        LabelPaperDB.getInstance(context).updateOrInsert(data);
    }


    /**
     * With template data, a non-empty template code equal to the printer code (ignoring case)
     * opens the template unchanged. A different or empty code stores the printer code and checks
     * sizes. Without template data, the label record is converted into the paper info, but only
     * when a callback exists.
     */
    private void checkLocalLabelAndCloudLabel(String paperRFID, LabelPaperListItem paperTagData) {
        /**
         * 打印机返回的标签纸 与 模板数据进行对比
         * 1.没有模板数据 直接按标签纸数据打开
         * 2.有模板数据 编码不同时比较两边的 width height
         */
        if (mPaperInfo.isHadTemplateData()) {
            // 获取模板纸张编码
            String paperCode = mPaperInfo.getTemplate().getPaperCode();
            // 判断是否为相同的情况
            if (!StringUtils.isEmpty(paperCode) && StringUtils.equalsIgnoreCase(paperCode, paperRFID)) {
                // 相同的情况 直接加载模板
                if (mCallBack != null) {
                    mCallBack.openEditor(mPaperInfo);
                }
            } else {
                // 存在有 模板数据 但是 模板标签纸编号与打印机返回编号不匹配 按照打印机返回来
                mPaperInfo.setPaperCode(paperRFID);
                // Ends in openEditor or onSizeDiffFormTemplate, depending on how the printer size
                // compares with the template.
                checkLabelTypeAndWidthHeight(paperTagData);
            }
        } else {
            if (mCallBack != null) {
                // 加载标签纸数据
                mPaperInfo.conversionTagData(paperTagData);
                mCallBack.openEditor(mPaperInfo);
            }
        }
    }


    /**
     * 检测模板尺寸与打印机返回的纸张尺寸是否一致
     */
    private void checkLabelTypeAndWidthHeight(LabelPaperListItem paperTagData) {
        // Reparses the PrinterInfo kept by the manager instead of receiving the bean, so it relies
        // on that info still holding the last successful read.
        PrinterInfo info = PrintfInfoManager.getInstance(context).getPrinterInfo();
        String serialNumber = info.getSerialNumber();
        ConsumablesPaperBean bean = ConsumablesPaperBean.parse(ByteUtils.fromHex(serialNumber));
        LabelPaperBean.getValidPaperRFID(serialNumber);
        byte cablePaper_new = bean.getPaperWidth();
        byte cableLength_new = bean.getPaperLength();

        // Both bytes become floats and are compared with exact equality against the template's
        // width and height.
        float cableWidth = HexUtil.byte2Float(cablePaper_new);
        float cableHeight = HexUtil.byte2Float(cableLength_new);

        // 模板尺寸
        Template template = mPaperInfo.getTemplate();
        float paperTempWidth = template.getWidth();
        float paperTempHeight = template.getHeight();

        // Continuous paper is compared on width only, and length comes from the template. Example:
        // printer width 50 with template 50x30 opens as 50 by 30. Template 30x50 matches on
        // height, so the paper is set to 50 by 30 and then rotated.
        if (mPaperInfo.isPaperTypeContinuous()) {
            // 连续纸 只比较纸张宽度
            if (cableWidth == paperTempWidth) {
                // 状态相同 加载纸张大小等信息
                mPaperInfo.setPaperWidth(cableWidth);
                mPaperInfo.setPaperLength(paperTempHeight);
                mPaperInfo.setOutPutDirection(PaperInfo.DIRECTION_UP);
                // 初始化纸张大小
                mPaperInfo.initTempSizeFormPaperSize();
                mPaperInfo.setHasPaperBg(paperTagData.getHasBg() == 1);
                mPaperInfo.setPaperBg(paperTagData.getBg());
                if (mCallBack != null) {
                    mCallBack.openEditor(mPaperInfo);
                }
            } else if (cableWidth == paperTempHeight) {
                // 状态反向 宽高互换后需要旋转
                mPaperInfo.setPaperWidth(cableWidth);
                mPaperInfo.setPaperLength(paperTempWidth);
                mPaperInfo.setOutPutDirection(PaperInfo.DIRECTION_UP);
                // 初始化纸张大小
                mPaperInfo.initTempSizeFormPaperSize();
                mPaperInfo.setHasPaperBg(paperTagData.getHasBg() == 1);
                mPaperInfo.setPaperBg(paperTagData.getBg());
                // Rotation is applied last, after size and background are set.
                mPaperInfo.doRotate();
                if (mCallBack != null) {
                    mCallBack.openEditor(mPaperInfo);
                }
            } else {
                // 状态不匹配
                if (mCallBack != null) {
                    // On mismatch the paper info keeps the new code but its size is untouched. The
                    // caller receives both it and the label record.
                    mCallBack.onSizeDiffFormTemplate(mPaperInfo, paperTagData);
                }
            }
        } else {
            // Die-cut paper needs both sides to match. Example: printer 40x30 with template 40x30
            // opens as is. Template 30x40 is swapped, so the paper is set to the printer's 40 by
            // 30 and rotated. Template 40x25 reports a size difference.
            if (cableWidth == paperTempWidth && cableHeight == paperTempHeight) {
                // 状态相同 加载纸张大小等信息
                mPaperInfo.setPaperWidth(cableWidth);
                mPaperInfo.setPaperLength(cableHeight);
                mPaperInfo.setOutPutDirection(PaperInfo.DIRECTION_UP);
                // 初始化纸张大小
                mPaperInfo.initTempSizeFormPaperSize();
                mPaperInfo.setHasPaperBg(paperTagData.getHasBg() == 1);
                mPaperInfo.setPaperBg(paperTagData.getBg());
                if (mCallBack != null) {
                    mCallBack.openEditor(mPaperInfo);
                }
            } else if (cableWidth == paperTempHeight && cableHeight == paperTempWidth) {
                // 状态反向 宽高互换后需要旋转
                mPaperInfo.setPaperWidth(cableWidth);
                mPaperInfo.setPaperLength(cableHeight);
                mPaperInfo.setOutPutDirection(PaperInfo.DIRECTION_UP);
                // 初始化纸张大小
                mPaperInfo.initTempSizeFormPaperSize();
                mPaperInfo.setHasPaperBg(paperTagData.getHasBg() == 1);
                mPaperInfo.setPaperBg(paperTagData.getBg());
                mPaperInfo.doRotate();
                if (mCallBack != null) {
                    mCallBack.openEditor(mPaperInfo);
                }
            } else {
                // 状态不匹配
                if (mCallBack != null) {
                    mCallBack.onSizeDiffFormTemplate(mPaperInfo, paperTagData);
                }
            }
        }
    }


    /**
     * 标签RFID编码进行解码
     **/
    private LabelPaperListItem analysisLocalRFIDInfoIntoPaperInfo() {
        // Builds a label record only from the printer's stored serial data. It is used when the
        // database has no row for the code.
        LabelPaperListItem tagItem = new LabelPaperListItem();
        PrinterInfo info = PrintfInfoManager.getInstance(context).getPrinterInfo();
        String serialNumber = info.getSerialNumber();
        ConsumablesPaperBean bean = ConsumablesPaperBean.parse(ByteUtils.fromHex(serialNumber));
        String paperRFID = LabelPaperBean.getValidPaperRFID(serialNumber);
        byte cablePaper = bean.getPaperWidth();
        byte cableLength = bean.getPaperLength();
        byte cablePaperType = bean.getPaperTypeNo();
        byte cableColor = bean.getCablePaper();
        byte cableLengthL = bean.getCableLength();
        byte encodedVersion = bean.getEncodedVersion();

        float cableWidth = HexUtil.byte2Float(cablePaper);
        float cableHeight = HexUtil.byte2Float(cableLength);
        int cablePaperType_new = HexUtil.byte2Int(cablePaperType);
        int cableColor_new = HexUtil.byte2Int(cableColor);
        int encodedVersion_new = HexUtil.byte2Int(encodedVersion);
        float cableLengthL_new = HexUtil.byte2Float(cableLengthL);

        // Decoded records get the generic new-label name and the current device name as model.
        tagItem.setName(BaseApplication.application.getString(R.string.str_new_label));
        tagItem.setModelType(mDevices.getDevicesName());
        tagItem.setCode(paperRFID);
        tagItem.setType(cablePaperType_new);
        // Any nonzero value in this byte marks the paper as a cable label. The same value selects
        // the cable direction below.
        boolean isCable = cableColor_new != 0;
        tagItem.setIsCable(isCable ? 1 : 0);


        // Only for cable labels with encoding version 2 or higher: values 5, 6, 7 and 8 give
        // rotations 90, 180, 270 and 0, and other values leave rotation unset. The cable length is
        // then taken off the height, so height 60 with cable length 20 leaves a label height of
        // 40.
        if (isCable) {
            /**
             * 编码版本 2 及以上才带有线标长度
             */
            if (encodedVersion_new >= 0x02) {
                // 线标长度
                tagItem.setCableLength(cableLengthL_new);
                //线标方向
                if (cableColor_new == 0x05) {
                    tagItem.setCableRotation(90);
                } else if (cableColor_new == 0x06) {
                    tagItem.setCableRotation(180);
                } else if (cableColor_new == 0x07) {
                    tagItem.setCableRotation(270);
                } else if (cableColor_new == 0x08) {
                    tagItem.setCableRotation(0);
                }
                // 标签长度需减去线标长度
                cableHeight -= cableLengthL_new;
            }
        }
        // width x height
        if (mDevices.isHalfInchDevices()) {
            // 宽高互换
            tagItem.setLabelWidth(cableHeight);
            // Example: width 12 and height 40 on a half-inch device are stored as label width 40
            // and height 12.
            tagItem.setLabelHeight(cableWidth);
        } else {
            tagItem.setLabelWidth(cableWidth);
            tagItem.setLabelHeight(cableHeight);
        }

        // The rotation follows the same device check: 0 for half-inch devices, where the sides
        // were already swapped, and 90 for all others.
        if (mDevices.isHalfInchDevices()) {
            tagItem.setRotation(0);
        } else {
            tagItem.setRotation(90);
        }

        return tagItem;
    }


}
