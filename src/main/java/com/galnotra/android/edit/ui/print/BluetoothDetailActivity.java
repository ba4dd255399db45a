/*
 * Shows the details of a connected Bluetooth printer and lets the user change or trigger its
 * settings. On start it reads a BleMessage from the launching Intent and finishes at once unless
 * that message says CONNECTED. It then hides or shows each SettingBar row from the inherited
 * mSettingInfo flags and runs a CommandChain that queries battery, device info or printer config,
 * ink cartridge state and print count, with each result handler filling its own rows. A spinner
 * and message dialog stay up from showDialog until the chain's finish callback calls
 * dismissDialog. Row taps open confirm dialogs, the ink page or BluetoothSettingActivity, and a
 * returned choice is sent to the printer by the command family that mDevices reports, while
 * EventBus events for link status and battery keep the screen current.
 */
package com.galnotra.android.edit.ui.print;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talranex.data.devices.Devices;
import com.talranex.data.devices.info.AYDevicesInfo;
import com.galnotra.android.edit.ui.utils.Constant.Beep;
import com.galnotra.android.edit.ui.utils.Constant.DeviceSetting;
import com.galnotra.android.edit.ui.utils.Constant.GaryEnum;
import com.talranex.data.enums.ShutDown;
import com.talranex.data.event.DevicesResetFactoryEvent;
import com.talranex.data.event.GetBatteryEvent;
import com.talranex.data.print.PrinterConfig;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.VersionUtils;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.CleaningStageModel;
import com.galnotra.android.edit.ui.bean.InkCartridgeResult;
import com.galnotra.android.edit.ui.bt.BluetoothBaseActivity;
import com.galnotra.android.edit.ui.utils.DeviceImageLoader;
import com.galnotra.android.edit.ui.utils.AsrRecordCheckInvoker;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;
import com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper;
import com.galnotra.android.edit.ui.widget.ChrysanthemumView;
import com.galnotra.android.edit.ui.widget.SettingBar;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.widget.BatteryView;
import com.galnotra.android.widget.InkCartridgeStatusDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.utils.PrintHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import deviceinfo.PrinterInfoLoader;

import log.Logger;

import app.ble.FirmwareVersionHelper;

import printer.PrinterManager;

import printer.InkLicenseManager;

import printer.command.PrinterCommand;

import app.printer.command.DevicesInfoByModelCommand;
import app.printer.command.CommandChain;
import app.printer.command.BatteryCommand;
import app.printer.command.PrinterConfigCommand;
import app.printer.command.InkCartridgeCommand;
import app.printer.command.PrintFrequencyCommand;
import app.printer.command.DevicesInfoCommand;
import app.printer.command.ResultHandler;

import app.print.aop.PrintHeadCleanManager;

import app.bluetooth.impl.BTPrinterManager;

import app.api.ApiUrls;

import app.click.NoDoubleClickListener;

import toast.ToastUtils;

/**
 * Extends BluetoothBaseActivity, from whose class chain mDevices, mSettingInfo, mContext,
 * isPocketOtaSuccess, beginOTA, createYXPrinterHelper and the message dialog helpers are
 * inherited; nothing in this class assigns mDevices or mSettingInfo, so they must be ready before
 * initData runs.
 */
public class BluetoothDetailActivity extends BluetoothBaseActivity {

    /**
     * Intent extra key under which the caller passes the BleMessage of the connected printer; it
     * is read once in initViewAfterParent.
     */
    public static String PARAMS_BT_DEVICES = "params_bt_devices";
    /**
     * Request code for BluetoothSettingActivity; onActivityResult acts only when a result carries
     * this code together with RESULT_OK and non-null data.
     */
    public static final int REQUEST_CODE_SETTING = 1;
    /**
     * Connection snapshot taken from the Intent. It stays null when the extra is absent, and
     * initData then finishes the activity.
     */
    private BleMessage mConnectBT;
    private ImageView mBTPicture, mRefreshView;
    private BaseTextView mBTName, mBTAddress;

    private TextView mSettingView;
    private TextView mDisconnected;
    private BatteryView mBatteryView;
    private LinearLayout mControl, mBtConnectLayout, mControlConfig;
    private ChrysanthemumView mChrysanthemumView;

    /**
     * Rows of the config list. mAutoClose and mSound also carry an Integer tag holding the
     * selected option index, which goSettingPage passes on as the preselected position.
     */
    private SettingBar mResolution, mHardwareVersion, mFWVersion, mAutoClose,
            mSound, mSelfTestPage, mReset, mInkCartridgeId,
            mInkCartridgeSurplus, mCleanThePrintHead, mCleanThePrintHeadPocket;

    /**
     * Last ink cartridge reading from InkCartridgeCommand. It stays null until that command
     * answers, and onHandleInkCartridgeSurplus ignores taps while it is null.
     */
    private InkCartridgeResult inkCartridgeResult;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_bluetooth_two_inch_detail;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_device_info);
    }

    @Override
    public void initViewAfterParent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(PARAMS_BT_DEVICES)) {
                // Only set when the extra exists; otherwise the field keeps its null default and
                // initData closes the screen.
                this.mConnectBT = intent.getParcelableExtra(PARAMS_BT_DEVICES);
            }
        }
        initSelfView();
        initListener();
        // The setting and disconnect texts and the control block are hidden here, and no other
        // method in this class makes them visible again.
        mSettingView.setVisibility(View.GONE);
        mDisconnected.setVisibility(View.GONE);
        mControl.setVisibility(View.GONE);
        initData();
    }

    /**
     * Binds every view by id. Every other method that touches a view field depends on this having
     * run first, because the fields are null until then.
     */
    private void initSelfView() {
        mRefreshView = (ImageView) findViewById(com.talranex.app.common.R.id.image_right);
        mBtConnectLayout = (LinearLayout) findViewById(com.talranex.app.common.R.id.act_two_inch_bt_connect_layout);
        mChrysanthemumView = (ChrysanthemumView) findViewById(com.talranex.app.common.R.id.image_right_loading);
        mSettingView = (TextView) findViewById(com.talranex.app.common.R.id.act_two_inch_bt_setting_tv);
        mDisconnected = (TextView) findViewById(com.talranex.app.common.R.id.act_two_inch_bt_disconnect_tv);
        mControl = (LinearLayout) findViewById(com.talranex.app.common.R.id.act_two_inch_control);
        // The connect header and the battery view are forced visible here; initBatteryIfConnected
        // and the battery interruption handler may hide the battery again later.
        mBtConnectLayout.setVisibility(View.VISIBLE);
        mBTPicture = (ImageView) findViewById(com.talranex.app.common.R.id.act_two_inch_bt_picture);
        mBTName = (BaseTextView) findViewById(com.talranex.app.common.R.id.act_two_inch_bt_name_tv);
        mBTAddress = (BaseTextView) findViewById(com.talranex.app.common.R.id.act_two_inch_bt_address_tv);
        mBatteryView = (BatteryView) findViewById(com.talranex.app.common.R.id.device_battery);
        mBatteryView.setVisibility(View.VISIBLE);
        //两寸打印机 配置信息
        mControlConfig = (LinearLayout) findViewById(com.talranex.app.common.R.id.act_two_inch_bt_info_layout);
        mResolution = (SettingBar) findViewById(com.talranex.app.common.R.id.act_bt_resolution_layout);
        mHardwareVersion = (SettingBar) findViewById(com.talranex.app.common.R.id.act_bt_hardware_layout);
        mFWVersion = (SettingBar) findViewById(com.talranex.app.common.R.id.act_bt_firmware_version_layout);
        mAutoClose = (SettingBar) findViewById(com.talranex.app.common.R.id.act_bt_auto_close_layout);
        mSound = (SettingBar) findViewById(com.talranex.app.common.R.id.act_bt_sound_layout);
        mSelfTestPage = (SettingBar) findViewById(com.talranex.app.common.R.id.act_bt_print_self_test_layout);
        mReset = (SettingBar) findViewById(com.talranex.app.common.R.id.act_bt_print_reset_layout);
        mInkCartridgeId = (SettingBar) findViewById(com.talranex.app.common.R.id.act_bt_ink_cartridge_id_layout);
        mInkCartridgeSurplus = (SettingBar) findViewById(com.talranex.app.common.R.id.act_bt_ink_cartridge_surplus_layout);
        mCleanThePrintHead = (SettingBar) findViewById(com.talranex.app.common.R.id.act_bt_clean_the_print_head_layout);
        mCleanThePrintHeadPocket = (SettingBar) findViewById(com.talranex.app.common.R.id.act_bt_clean_pocket_print_head_layout);
    }

    private void initData() {

        // Only a message whose status is exactly CONNECTED fills the screen. A null message or any
        // other status closes it without setting a result, so the caller gets the Android default
        // RESULT_CANCELED.
        if (mConnectBT != null && mConnectBT.getConnectStatus() == BleConnectStatus.CONNECTED) {
            mBTName.setText(mConnectBT.getName());
            // The picture URL comes from the inherited mDevices record, not from the BleMessage,
            // so mDevices must already be set when this runs.
            DeviceImageLoader.getInstance().setDeviceImageFormUrl(mContext, mBTPicture, mDevices.getDevicesImg());
            mBTAddress.setText(mConnectBT.getMacAddress());
            initBatteryIfConnected();
            // Row visibility is applied before the command chain starts, so rows the device lacks
            // are already hidden while the spinner is showing.
            configSettingInfo();
            //获取故障列表
            TroubleRemovalManager.getInstance().requestTroubleRemovalData(ApiUrls.GET_TROUBLE_REMOVAL_LIST);
            // First query round; the refresh button later calls the same method with true.
            initOrRefresh(false);
        } else {
            finish();
        }
    }

    /**
     * Builds a fresh CommandChain on each call, choosing commands from mDevices capability checks
     * and the ink licence state, then starts it. Commands are added in a fixed order: battery,
     * then one info command picked from three device families, then ink cartridge, then print
     * count. Each ResultHandler writes only into its own rows, and the chain's interrupt and
     * finish callbacks handle failures and the spinner.
     */
    private void initOrRefresh(boolean isRefresh) {
        // The spinner and message dialog open before anything is queued; the onAllFinish
        // registration below is the matching dismissal.
        showDialog();
        CommandChain commandChain = new CommandChain();
        if (mDevices.supportBattery()) {
            commandChain.add(new BatteryCommand(mContext,
                    new ResultHandler<Pair<Integer, Boolean>>() {
                        @Override
                        public void onResult(Pair<Integer, Boolean> result) {
                            updateBatteryUI(result.first, result.second);
                        }
                    }
            ));
        }
        // The three YX flags share DevicesInfoByModelCommand, AY devices use DevicesInfoCommand,
        // and every other device falls through to the PrinterConfigCommand branch. Both info
        // commands feed the AYDevicesInfo overload of setViewData.
        if (mDevices.isYXCommand() || mDevices.isYXTwoInchCommand() || mDevices.isYXFourInchCommand()) {
            commandChain.add(new DevicesInfoByModelCommand(mContext,
                    new ResultHandler<AYDevicesInfo>() {
                        @Override
                        public void onResult(AYDevicesInfo data) {
                            setViewData(data);

                        }
                    }
            ));
        } else {
            if (mDevices.isAYCommand()) {
                commandChain.add(new DevicesInfoCommand(mContext,
                        new ResultHandler<AYDevicesInfo>() {
                            @Override
                            public void onResult(AYDevicesInfo data) {
                                setViewData(data);
                            }
                        }
                ));
            } else {
                // A PrinterCommand primed with config() asks the printer for its configuration.
                // The handler does not read the echoed command; it reads the parsed PrinterConfig
                // from PrinterManager's stored printer info and fills the rows through the
                // PrinterConfig overload of setViewData.
                PrinterCommand printerCommand = new PrinterCommand();
                printerCommand.config();
                commandChain.add(new PrinterConfigCommand(mContext, printerCommand,
                        new ResultHandler<PrinterCommand>() {
                            @Override
                            public void onResult(PrinterCommand result) {
                                //更新UI  查询配置信息(有自解析一份)
                                PrinterConfig config = PrinterManager.getInstance(mContext).getPrinterInfo().getPrinterConfig();
                                // The gray-scale support level is only logged: 0 means
                                // unsupported, 1 supported but the firmware is too old, and 2
                                // supported, as the log text spells out.
                                GaryEnum support = PrintHelper.isSupportGray(mContext, mDevices);

                                Logger.d("0:不支持  1:支持灰阶但固件太旧  2:支持灰阶  supportGray:%d  description:%s", support.getValue(), support.getValue() == 0 ? "不支持" : support.getValue() == 1 ? "支持灰阶但固件太旧" : "支持灰阶");
                                setViewData(config);
                            }
                        }
                ));
            }
        }
        //申请墨水余量
        if (InkLicenseManager.getInstance().isSupportLicenseAndInkJetSurplus()) {
            // The handler stores the result first because updateCartridgeInfo reads the field
            // rather than taking a parameter; the stored value also serves later taps on the
            // surplus row.
            commandChain.add(new InkCartridgeCommand(mContext,
                    new ResultHandler<InkCartridgeResult>() {
                        @Override
                        public void onResult(InkCartridgeResult result) {
                            inkCartridgeResult = result;
                            updateCartridgeInfo();
                        }
                    }
            ));
        }
        //兼容 查询打印次数
        if (mSettingInfo.isHasCleanThePrintHead()) {
            // The Boolean says whether the printer supports the print count; updatePrintFrequency
            // hides or fills the clean-head row from it.
            commandChain.add(new PrintFrequencyCommand(mContext,
                    new ResultHandler<Boolean>() {
                        @Override
                        public void onResult(Boolean isSupportSetPrintFrequency) {
                            updatePrintFrequency(isSupportSetPrintFrequency);
                        }
                    }
            ));
        }
        // 设置中断回调
        commandChain.onInterrupted((index, cmd, errorCode) -> {
            Logger.e("Command interrupted at index=%d, cmd=%s, error=%d",
                    index, cmd.getClass().getSimpleName(), errorCode);
            // Checked with instanceof because the same callback serves every command in the chain.
            if (cmd instanceof PrinterConfigCommand) {
                setConfigLayoutVisible(false);
            }
            if (cmd instanceof BatteryCommand) {
                controlP21Battery(false);
            }
            Logger.w("设备不支持部分指令以及功能");
        });
        // 完成回调
        commandChain.onAllFinish(this::dismissDialog);
        commandChain.start();
    }

    /**
     * When supported, the row shows a page text built from the pages printed so far and the
     * cleaning reminder threshold, and turns red once the count is strictly greater than the
     * threshold. Example: 120 pages with a threshold of 100 gives red, while exactly 100 stays
     * gray. When unsupported the row is hidden and nothing else is read.
     */
    private void updatePrintFrequency(boolean isSupportSetPrintFrequency) {
        if (!isSupportSetPrintFrequency) {
            mCleanThePrintHead.setVisibility(View.GONE);
        } else {
            mCleanThePrintHead.setVisibility(View.VISIBLE);
            if (mDevices != null) {
                int cleaningRemindersNumber = mDevices.getCleaningRemindersNumber();
                int printFrequency = BTPrinterManager.getInstance().getPrintFrequency();
                String text = getString(com.talranex.resources.R.string.str_page_num, printFrequency, cleaningRemindersNumber);
                mCleanThePrintHead.setRightText(text);
                //当前已经打印的页数超过了清洗阈值 提示清洗
                if (printFrequency > cleaningRemindersNumber) {
                    mCleanThePrintHead.setRightTextColor(getResources().getColor(android.R.color.holo_red_dark));
                } else {
                    mCleanThePrintHead.setRightTextColor(getResources().getColor(com.talranex.resources.R.color.color_999999));
                }
            }
        }
    }

    /**
     * Turns the stored cartridge reading into two row texts. NONE and PIRACY map to fixed error
     * strings; every other status shows the id in hex and the lowest of the three colour levels as
     * a percent. Example: c=80, m=45, y=60 gives "45%". Each row is written only when its
     * mSettingInfo flag is on. It relies on inkCartridgeResult being set, which holds because its
     * only caller sets the field just before.
     */
    private void updateCartridgeInfo() {
        PrinterInfo.InkStatus inkCartridgeState = inkCartridgeResult.inkStatus;
        int cartridgeId = inkCartridgeResult.cartridgeId;
        int inkCartridgeC = inkCartridgeResult.c;
        int inkCartridgeM = inkCartridgeResult.m;
        int inkCartridgeY = inkCartridgeResult.y;
        // The raw cartridge bytes are rebuilt from the parsed values only for this debug log; the
        // texts below do not use them.
        Logger.d("数值恢复成字节数组:%s", HexUtils.str2HexStr(ByteUtils.buildInkCartridgeBytes(cartridgeId, inkCartridgeC, inkCartridgeM, inkCartridgeY)));
        String idStr, inkSurplus;
        if (inkCartridgeState == PrinterInfo.InkStatus.NONE) {
            idStr = getString(com.talranex.resources.R.string.str_ink_cartridge_error_title);
            inkSurplus = getString(com.talranex.resources.R.string.str_ink_cartridge_error_message);
        } else if (inkCartridgeState == PrinterInfo.InkStatus.PIRACY) {
            idStr = getString(com.talranex.resources.R.string.str_title_non_original_ink_cartridges);
            inkSurplus = getString(com.talranex.resources.R.string.str_title_non_original_ink_cartridges);
        } else {
            // Only the lowest of the C, M and Y levels is shown in the row; the three separate
            // values go to BluetoothInkjetSurplusActivity when the row is tapped.
            int min = Math.min(Math.min(inkCartridgeC, inkCartridgeM), inkCartridgeY);
            inkSurplus = String.format(Locale.getDefault(), "%d%%", min);
            // The id int is turned into bytes and then into a hex string for display.
            idStr = ByteUtils.bytes2HexStr(ByteUtils.intToByteArray(cartridgeId));
        }
        Logger.d("inkCartridgeState:%s", inkCartridgeState.name());
        if (mSettingInfo.isHasInkCartridgeId()) {
            mInkCartridgeId.setRightText(idStr);
        }
        if (mSettingInfo.isHasInkCartridgeCMYSurplus()) {
            mInkCartridgeSurplus.setRightText(inkSurplus);
        }
    }

    /**
     * Only DISCONNECT and FAIL act; every other status is ignored. When the inherited
     * isPocketOtaSuccess flag is set, the screen is deliberately left open and only logs, so a
     * dialog still showing on it keeps a live window. Otherwise the screen returns RESULT_OK so
     * the caller updates its connection view, then finishes.
     */
    private void BLEStatusConnectedChanged(BleMessage bleMessage) {
        //断开后finish
        if (bleMessage.getConnectStatus() == BleConnectStatus.DISCONNECT || bleMessage.getConnectStatus() == BleConnectStatus.FAIL) {
            //OTA成功 出现了被动断开的情况
            //弹框在此界面 用户不点确定会窗口泄漏
            if (isPocketOtaSuccess) {
                Logger.w("当用户长时间不点击确定 Pocket机器重启时 会触发,Pocket 机器等待用户点击Dialog 确定按钮 否则会窗体泄露");
            } else {
                //断开连接 需要通知前一个页面 更新状态视图
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Attaches one click handler per row. Most rows use NoDoubleClickListener; the ink surplus row
     * uses a plain View.OnClickListener.
     */
    private void initListener() {
        mRefreshView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                initOrRefresh(true);
            }
        });

        mAutoClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Logger.d("点击了自动关机");
                if (mSettingInfo.isHasAutomaticShutdown()) {
                    // The tag holds the option index set by setViewData or setAutoClose; a row
                    // that has not been filled yet has no tag, and 0 is passed instead.
                    goSettingPage(DeviceSetting.PrinterAutoClose.getValue(), mAutoClose.getTag() == null ? 0 : (Integer) mAutoClose.getTag(), com.talranex.resources.R.string.str_auto_close);
                }
            }
        });
        mSound.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Logger.d("点击了提示音");
                if (mSettingInfo.isHasPromptSound()) {
                    // Same tag rule as the auto-close row; the sound tag is set by
                    // setViewData(PrinterConfig) or setSound.
                    goSettingPage(DeviceSetting.PrinterSound.getValue(), mSound.getTag() == null ? 0 : (Integer) mSound.getTag(), com.talranex.resources.R.string.str_sound_tips);
                }
            }
        });
        mSelfTestPage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Logger.d("点击了打印自检页");
                onHandlePrintSelfTestPage();
            }
        });
        // Tapping the resolution or hardware version row only logs; neither row opens anything.
        mResolution.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Logger.d("点击了分辨率");
            }
        });
        mHardwareVersion.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Logger.d("点击了硬件版本");
            }
        });
        mFWVersion.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Logger.d("点击了固件版本");
                // The firmware and hardware texts last written by setViewData are read back from
                // the rows and handed to the inherited beginOTA, so it sees whatever the most
                // recent query produced.
                String firmwareVersion = (String) mFWVersion.getRightText();
                String hardwareVersion = (String) mHardwareVersion.getRightText();
                beginOTA(firmwareVersion, hardwareVersion);
            }
        });
        mReset.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Logger.d("点击了恢复出厂设置");
                onHandleFactoryReset();
            }
        });
        mCleanThePrintHead.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Logger.d("点击了清洁头");
                onHandleCleanPrintHead();
            }
        });
        mCleanThePrintHeadPocket.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Logger.d("点击了清洁头（pocket）");
                // The flag is checked again at tap time, although configSettingInfo already hides
                // the row when it is off.
                if (mSettingInfo.isHasCleanThePrintHeadPocket()) {
                    //开始清洁Pocket 打印头
                    PrintHeadCleanManager.getInstance().beginCleanHead(mContext);
                }
            }
        });
        mInkCartridgeSurplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("点击了墨水余量");
                onHandleInkCartridgeSurplus();
            }
        });
        // The disconnect text is looked up by id here instead of being kept in a field, since no
        // other method touches it.
        findViewById(com.talranex.app.common.R.id.act_bt_disconnect_tv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Logger.d("点击了断开连接");
                onHandleDisconnect();
            }
        });
    }

    private void onHandlePrintSelfTestPage() {
        onPrintSelfPage(mContext);
    }

    /**
     * Does nothing unless clean-head is enabled, and it also returns early for a null device or
     * the YX and YX two-inch families. The page count, cleaning frequency and reminder threshold
     * are read before the asynchronous stage lookup, so the cleaner gets the values from the
     * moment of the tap.
     */
    private void onHandleCleanPrintHead() {
        if (mSettingInfo.isHasCleanThePrintHead()) {
            if (mDevices == null || mDevices.isYXCommand() || mDevices.isYXTwoInchCommand()) {
                return;
            }
            int printFrequency = BTPrinterManager.getInstance().getPrintFrequency();
            int cleaningFrequency = mDevices.getCleaningFrequency();
            int cleaningRemindersNumber = mDevices.getCleaningRemindersNumber();
            // Stage type 0 is requested. The listener starts cleaning whether or not a stage was
            // found, and when the cleaning dialog closes it queries the print count again.
            TroubleRemovalManager.getInstance().getCleaningStageByType(mContext, 0, new TroubleRemovalManager.OnStageLoadedListener() {
                @Override
                public void onStageLoaded(@Nullable CleaningStageModel stage) {
                    AsrRecordCheckInvoker cleaner = new AsrRecordCheckInvoker();
                    cleaner.setOnCleanDialogDismissListener(new AsrRecordCheckInvoker.DismissListener() {
                        @Override
                        public void onDialogDismissed() {
                            //更新打印页UI状态
                            refreshPrintFrequency();
                        }
                    });
                    cleaner.startCleaning(BluetoothDetailActivity.this, cleaningFrequency, printFrequency, cleaningRemindersNumber);
                }
            });
        }
    }

    /**
     * 刷新打印机打印页数信息
     */
    private void refreshPrintFrequency() {
        Logger.d("刷新打印机打印次数");
        CommandChain commandChain = new CommandChain();
        if (mSettingInfo.isHasCleanThePrintHead()) {
            commandChain.add(new PrintFrequencyCommand(mContext,
                    new ResultHandler<Boolean>() {
                        @Override
                        public void onResult(Boolean isSupport) {
                            updatePrintFrequency(isSupport);
                        }
                    }
            ));
        }
        commandChain.start();
    }

    /**
     * Asks for confirmation, then starts the self-test print through PrintHeadCleanManager. Both
     * the error and the success callbacks close the message dialog, but only when the passed
     * context is a BaseActivity.
     */
    private void onPrintSelfPage(Context context) {
        showCommonDialog(context.getString(com.talranex.resources.R.string.str_print_self_test),
                context.getString(com.talranex.resources.R.string.str_self_test_msg),
                new ConfirmCallback() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        PrintHeadCleanManager.getInstance()
                                .startPrintSelfTestPage(context,
                                        new PrintHeadCleanManager.PrintResultCallback() {
                                            @Override
                                            public void getError(int error) {
                                                if (context instanceof BaseActivity) {
                                                    ((BaseActivity) context).dismissMessageDialog();
                                                }
                                            }

                                            @Override
                                            public void getSuccess() {
                                                if (context instanceof BaseActivity) {
                                                    ((BaseActivity) context).dismissMessageDialog();
                                                }
                                            }
                                        });
                    }
                });
    }

    /**
     * After confirmation, YX-family devices reset through PrinterInfoLoader and call
     * handleResetFactoryResult on success, while an error leaves the screen as it is. Other
     * devices send initialPrinter through pushEZPrinterConfigSetting, whose handler calls
     * handleResetFactoryResult when the echoed command type is CMD_TYPE_INIT.
     */
    private void onHandleFactoryReset() {
        if (mSettingInfo.isHasFactoryReset()) {
            showCommonDialog(getString(com.talranex.resources.R.string.str_reset),
                    getString(com.talranex.resources.R.string.str_reset_msg),
                    new ConfirmCallback() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            if (mDevices.isYXCommand() || mDevices.isYXTwoInchCommand() || mDevices.isYXFourInchCommand()) {
                                PrinterInfoLoader loader = new PrinterInfoLoader();
                                loader.resetFactory(new PrinterInfoLoader.VoidResultCallback() {
                                    @Override
                                    public void onGetResultSuccess() {
                                        handleResetFactoryResult();
                                    }

                                    @Override
                                    public void onGetResultError() {
                                    }
                                });
                            } else {
                                PrinterCommand printerCommand = new PrinterCommand();
                                printerCommand.initialPrinter();
                                pushEZPrinterConfigSetting(printerCommand, false);
                            }
                        }
                    });
        }
    }

    /**
     * Join point for handleResetFactoryResult, built on the first call and then reused. It is
     * volatile so the double-checked null test below sees a fully built object across threads.
     */
    private volatile aop.AopJoinPoint handleResetFactoryResult$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "handleResetFactoryResult")
    void handleResetFactoryResult() {
        if (handleResetFactoryResult$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField == null) {
            // Double-checked locking: the outer test skips the lock once the join point exists,
            // and the inner test stops two racing first calls from each building one.
            synchronized (this) {
                if (handleResetFactoryResult$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.print.BluetoothDetailResetFactoryResultAop", BluetoothDetailActivity.class, "handleResetFactoryResult", "handleResetFactoryResult$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOP", false, this);
                    // Empty match names, no argument classes, no parameter names and a void return
                    // describe this no-argument method to the join point.
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.BluetoothDetailResetFactoryResultAop(), false);
                    handleResetFactoryResult$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Null arguments match the empty parameter list.
        handleResetFactoryResult$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "handleResetFactoryResult$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOP")
    void handleResetFactoryResult$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOP() {
        Logger.d("重置成功 恢复出厂设置");
        BTPrinterManager.getInstance().close(false);
        ToastUtils.show(com.talranex.resources.R.string.str_reset_factory_success);
        EventBus.getDefault().post(new DevicesResetFactoryEvent());
        finish();
    }

    /**
     * Ignored until a cartridge reading exists. NORMAL opens BluetoothInkjetSurplusActivity with
     * the three levels as int extras; NONE and PIRACY log and show InkCartridgeStatusDialog with
     * the whole reading; any other status does nothing.
     */
    private void onHandleInkCartridgeSurplus() {
        if (inkCartridgeResult != null) {
            PrinterInfo.InkStatus inkCartridgeState = inkCartridgeResult.inkStatus;
            if (inkCartridgeState == PrinterInfo.InkStatus.NORMAL) {
                Intent intent = new Intent(mContext, BluetoothInkjetSurplusActivity.class);
                intent.putExtra("inkCartridgeC", inkCartridgeResult.c);
                intent.putExtra("inkCartridgeM", inkCartridgeResult.m);
                intent.putExtra("inkCartridgeY", inkCartridgeResult.y);
                startActivity(intent);
            } else if (inkCartridgeState == PrinterInfo.InkStatus.NONE) {
                Logger.w(getString(com.talranex.resources.R.string.str_ink_cartridge_error_title));
                new InkCartridgeStatusDialog(mContext, inkCartridgeResult).show();
            } else if (inkCartridgeState == PrinterInfo.InkStatus.PIRACY) {
                Logger.w(getString(com.talranex.resources.R.string.str_title_non_original_ink_cartridges));
                new InkCartridgeStatusDialog(mContext, inkCartridgeResult).show();
            }
        }
    }

    /**
     * After confirmation the link is broken only if it is still connected, but the screen always
     * returns RESULT_OK and finishes, so the caller refreshes either way.
     */
    private void onHandleDisconnect() {
        showCommonDialog(getString(com.talranex.resources.R.string.str_tip),
                getString(com.talranex.resources.R.string.str_disconnect_message),
                new ConfirmCallback() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        if (BTPrinterManager.getInstance().isConnect()) {
                            BTPrinterManager.getInstance().brokenBluetooth();
                        }
                        setResult(RESULT_OK, null);
                        finish();
                    }
                });
    }

    /**
     * Sends one PrinterCommand through a single-command chain and dispatches on the command type
     * echoed back: CMD_TYPE_INIT completes a factory reset, the battery, timer and beep types are
     * only logged, and any other type reloads the stored PrinterConfig into the rows. It serves
     * factory reset and auto-close for devices outside the AY and YX families, and sound for every
     * device. No spinner or interrupt callback is attached.
     */
    private void pushEZPrinterConfigSetting(PrinterCommand printerCommand, boolean isRefresh) {
        Logger.d("设置自研机型配置 pushEZPrinterConfigSetting:%s    \t\trefresh:%b", printerCommand.toString(), isRefresh);
        CommandChain commandChain = new CommandChain();
        commandChain.add(new PrinterConfigCommand(mContext, printerCommand,
                new ResultHandler<PrinterCommand>() {
                    @Override
                    public void onResult(PrinterCommand result) {
                        //更新UI  查询配置信息(有自解析一份)
                        if (result.getCmdType() == PrinterCommand.CMD_TYPE_INIT) {
                            Logger.d("回复出厂设置成功");
                            handleResetFactoryResult();
                        } else if (result.getCmdType() == PrinterCommand.CMD_TYPE_BATTERY) {
                            Logger.d("拉取电量成功");
                        } else if (result.getCmdType() == PrinterCommand.CMD_TYPE_TIMER) {
                            Logger.d("修改定时关机成功");
                        } else if (result.getCmdType() == PrinterCommand.CMD_TYPE_BEEP) {
                            Logger.d("修改蜂鸣器成功");
                        } else {
                            GaryEnum support = PrintHelper.isSupportGray(mContext, mDevices);
                            Logger.d("0:不支持  1:支持灰阶但固件太旧  2:支持灰阶  supportGray:%d  description:%s", support.getValue(), support.getValue() == 0 ? "不支持" : support.getValue() == 1 ? "支持灰阶但固件太旧" : "支持灰阶");
                            PrinterConfig config = PrinterManager.getInstance(mContext).getPrinterInfo().getPrinterConfig();
                            setViewData(config);
                        }
                    }
                }
        ));
        commandChain.start();
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread, so the finish call reached through BLEStatusConnectedChanged
     * runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEStatusConnectedChanged(BleMessage bleMessage) {
        Logger.d("onBLEStatusConnectedChanged: " + bleMessage.toString());
        BLEStatusConnectedChanged(bleMessage);
    }

    /**
     * 展示普通对话框
     */
    private void showCommonDialog(String title, String content, ConfirmCallback callback) {
        new MessageDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(content)
                .setConfirm(com.talranex.resources.R.string.str_sure)
                .setCancel(getString(com.talranex.resources.R.string.str_cancel))
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        callback.onConfirm(dialog);
                    }
                }).show();
    }

    /**
     * Receives the dialog, already dismissed, when the user confirms.
     */
    public interface ConfirmCallback {
        void onConfirm(BaseDialog dialog);
    }

    /**
     * Join point for showDialog, created on the first call and reused, with the same
     * double-checked locking as the other wrappers.
     */
    private volatile aop.AopJoinPoint showDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showDialog")
    public void showDialog() {
        if (showDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField == null) {
            synchronized (this) {
                if (showDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.print.BluetoothDetailShowDialogInvoker", BluetoothDetailActivity.class, "showDialog", "showDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.BluetoothDetailShowDialogInvoker(), false);
                    showDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField = joinPoint;
                }
            }
        }
        showDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "showDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOP")
    public void showDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOP() {
        mChrysanthemumView.setVisibility(View.VISIBLE);
        mRefreshView.setVisibility(View.GONE);
        mChrysanthemumView.startAnimation();
        showMessageDialog();
    }

    /**
     * Join point for dismissDialog, created on the first call and reused.
     */
    private volatile aop.AopJoinPoint dismissDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "dismissDialog")
    public void dismissDialog() {
        if (dismissDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField == null) {
            synchronized (this) {
                if (dismissDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.print.BluetoothDetailDismissDialogAop", BluetoothDetailActivity.class, "dismissDialog", "dismissDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.BluetoothDetailDismissDialogAop(), false);
                    dismissDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField = joinPoint;
                }
            }
        }
        dismissDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "dismissDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOP")
    public void dismissDialog$$97c68f66cfb1715898d8ee4c92ca68bd$$AndroidAOP() {
        mChrysanthemumView.stopAnimation();
        mChrysanthemumView.setVisibility(View.GONE);
        mRefreshView.setVisibility(View.VISIBLE);
        dismissMessageDialog();
    }

    /**
     * Fills the rows for the config-query family. The config block is shown only when the firmware
     * version is at least the one mSettingInfo requires. The auto-close and sound tags get the
     * ordinal of the level derived from the config, and the ink and clean row visibility is
     * reapplied from mSettingInfo.
     */
    private void setViewData(PrinterConfig printerConfig) {
        controlP21Config(true, printerConfig);
        mResolution.setRightText(printerConfig.getResolution() + "DPI");
        // Firmware and hardware texts are combined with the config version through
        // FirmwareVersionHelper rather than shown raw; the same firmware string is used in the
        // version check of controlP21Config.
        mFWVersion.setRightText(FirmwareVersionHelper.getNewFirmwareVersion(printerConfig.getFirmwareVersion(), printerConfig.getConfigVersion()));
        mHardwareVersion.setRightText(FirmwareVersionHelper.getNewHardwareVersion(printerConfig.getHardwareVersion(), printerConfig.getConfigVersion()));
        mAutoClose.setRightText(ShutDown.leverOf(printerConfig.getTimeShutdown()).getShowText());
        mSound.setRightText(Beep.valueOf(printerConfig.getSound()).getValue());
        mAutoClose.setTag(ShutDown.leverOf(printerConfig.getTimeShutdown()).ordinal());
        mSound.setTag(Beep.valueOf(printerConfig.getSound()).ordinal());
        mInkCartridgeId.setVisibility(mSettingInfo.isHasInkCartridgeId() ? View.VISIBLE : View.GONE);
        mInkCartridgeSurplus.setVisibility(mSettingInfo.isHasInkCartridgeCMYSurplus() ? View.VISIBLE : View.GONE);
        mCleanThePrintHead.setVisibility(mSettingInfo.isHasCleanThePrintHead() ? View.VISIBLE : View.GONE);
        mCleanThePrintHeadPocket.setVisibility(mSettingInfo.isHasCleanThePrintHeadPocket() ? View.VISIBLE : View.GONE);
    }

    /**
     * Join point for the AYDevicesInfo overload of setViewData, created on the first call and
     * reused.
     */
    private volatile aop.AopJoinPoint setViewData$$bfd0f8909618f737cdc43e586e993b4d$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "setViewData")
    void setViewData(AYDevicesInfo data) {
        if (setViewData$$bfd0f8909618f737cdc43e586e993b4d$$AndroidAOPField == null) {
            synchronized (this) {
                if (setViewData$$bfd0f8909618f737cdc43e586e993b4d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.print.BluetoothDetailSetViewDataAop", BluetoothDetailActivity.class, "setViewData", "setViewData$$bfd0f8909618f737cdc43e586e993b4d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{AYDevicesInfo.class});
                    joinPoint.setParamNames(new String[]{"data"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.print.BluetoothDetailSetViewDataAop(), false);
                    setViewData$$bfd0f8909618f737cdc43e586e993b4d$$AndroidAOPField = joinPoint;
                }
            }
        }
        setViewData$$bfd0f8909618f737cdc43e586e993b4d$$AndroidAOPField.joinPointExecute(new Object[]{data}, null);
    }

    @annotations.AopAnnotation(keepName = "setViewData$$bfd0f8909618f737cdc43e586e993b4d$$AndroidAOP")
    void setViewData$$bfd0f8909618f737cdc43e586e993b4d$$AndroidAOP(AYDevicesInfo data) {
        int shutdownTime = data.getShutdownTime();
        Logger.d("固件版本:" + data.getFirmwareVersion() + " 自动关机:" + shutdownTime);
        setConfigLayoutVisible(true);
        mResolution.setRightText(data.getDpi() + "DPI");
        mFWVersion.setRightText(data.getFirmwareVersion());
        mHardwareVersion.setRightText(data.getHardwareVersion());
        ShutDown shutDown = ShutDown.timeOf(shutdownTime);
        mAutoClose.setRightText(shutDown != ShutDown.UNKNOWN ? shutDown.getShowText() : shutdownTime + "min");
        mAutoClose.setTag(shutDown.ordinal());
    }

    @Override
    public void onBatteryAndChargeStatus(int battery, boolean charge) {
        mBatteryView.setBatteryAndChargeStatus(battery, charge);
    }

    /**
     * Also makes the view visible, undoing any earlier hide by initBatteryIfConnected or the
     * battery interruption handler.
     */
    private void updateBatteryUI(int battery, boolean isCharge) {
        mBatteryView.setVisibility(View.VISIBLE);
        mBatteryView.setBatteryAndChargeStatus(battery, isCharge);
    }

    /**
     * 连接上后再初始化电量状态
     * 第一次连接成功时要设置电量状态
     */
    private void initBatteryIfConnected() {
        if (BTPrinterManager.getInstance().isConnect()) {
            if (mDevices == null || !mDevices.supportBattery()) {
                mBatteryView.setVisibility(View.GONE);
                return;
            }
            int battery = BTPrinterManager.getInstance().getDevicesBattery();
            boolean charge = BTPrinterManager.getInstance().isDevicesCharge();
            Logger.d("initBatteryIfConnected:" + battery + "\t\tisCharge:" + charge);
            mBatteryView.setVisibility(View.VISIBLE);
            mBatteryView.setBatteryAndChargeStatus(battery, charge);
        } else {
            mBatteryView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBatteryEvent(GetBatteryEvent event) {
        if (mDevices.supportBattery()) {
            mBatteryView.setBatteryAndChargeStatus(event.getBattery(), event.isCharge());
        }
    }


    /**
     * Opens BluetoothSettingActivity for one kind of setting, passing the kind, the title resource
     * and the preselected position; onActivityResult reads the same intent_from and
     * intent_result_position keys back. A Default kind opens nothing.
     */
    private void goSettingPage(int deviceSetting, int position, int title) {
        Intent intent = new Intent(mContext, BluetoothSettingActivity.class);
        if (deviceSetting != DeviceSetting.Default.getValue()) {
            intent.putExtra("intent_from", deviceSetting);
            intent.putExtra("intent_title", title);
            intent.putExtra("intent_result_position", position);
            Logger.d("intent_result_position checkPosition:" + position, "intentFrom:" + deviceSetting, "title:" + getResources().getString(title));
            startActivityForResult(intent, REQUEST_CODE_SETTING);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == REQUEST_CODE_SETTING && resultCode == RESULT_OK) {
                //设备置回
                int deviceSetting = data.getIntExtra("intent_from", DeviceSetting.Default.getValue());
                int position = data.getIntExtra("intent_result_position", 0);
                String title = data.getStringExtra("intent_result");
                Logger.d("deviceSetting:" + deviceSetting, "position:" + position);
                if (deviceSetting == DeviceSetting.PrinterAutoClose.getValue()) {
                    setAutoClose(position, title);
                    // The family test runs in the same order as in initOrRefresh, but AY is
                    // checked first here; a device reporting both would take the AY path.
                    if (mDevices.isAYCommand()) {
                        ShutDown shutDown = ShutDown.leverOf(position);
                        if (shutDown != ShutDown.UNKNOWN) {
                            setAYDevicesShutdownTime(shutDown.getTime());
                        }
                    } else if (mDevices.isYXCommand() || mDevices.isYXTwoInchCommand() || mDevices.isYXFourInchCommand()) {
                        ShutDown shutDown = ShutDown.leverOf(position);
                        if (shutDown != ShutDown.UNKNOWN) {
                            setYXDevicesShutdownTime(shutDown.getTime());
                        }
                    } else {
                        PrinterCommand printerCommand = new PrinterCommand();
                        // For this family the timer data is the level ordinal, not minutes.
                        int timer = ShutDown.leverOf(position).ordinal();
                        Logger.d("timer:" + timer);
                        printerCommand.setData(timer);
                        printerCommand.timer();
                        pushEZPrinterConfigSetting(printerCommand, false);
                    }
                } else if (deviceSetting == DeviceSetting.PrinterSound.getValue()) {
                    setSound(position, title);
                    // Sound has no per-family branch here; every device receives the beep command
                    // through pushEZPrinterConfigSetting.
                    PrinterCommand printerCommand = new PrinterCommand();
                    Logger.d("beep:" + Beep.valueOf(position).ordinal());
                    printerCommand.setData(Beep.valueOf(position).ordinal());
                    printerCommand.beep();
                    pushEZPrinterConfigSetting(printerCommand, false);
                }

            }
        }
    }

    /**
     * Row text and tag come from the settings screen's answer and are set before the printer
     * replies; nothing here reverts them if the command fails.
     */
    private void setAutoClose(int position, String title) {
        mAutoClose.setRightText(title);
        mAutoClose.setTag(position);
    }

    /**
     * Clamps the minutes to 0 to 1440 (one day) before sending, so -5 becomes 0 and 2000 becomes
     * 1440. If createYXPrinterHelper returns null nothing is sent, and neither callback does
     * anything.
     */
    private void setYXDevicesShutdownTime(int min) {
        if (min < 0) {
            min = 0;
        }
        if (min > 24 * 60) {
            min = 24 * 60;
        }
        YXPrinterHelper.PrinterBuilder printerBuilder = createYXPrinterHelper();
        if (printerBuilder != null) {
            printerBuilder.build().setShutdownTime(min, new YXPrinterHelper.ShutdownTimeListener() {
                @Override
                public void onSetShutdownTimeSuccess() {
                }

                @Override
                public void onSetShutdownTimeError() {

                }
            });
        }
    }

    /**
     * Uses the same 0 to 1440 clamp as the YX variant, so 1500 becomes 1440, then sends the value
     * through a newly built AYPrintUtils instance.
     */
    private void setAYDevicesShutdownTime(int min) {
        if (min < 0) {
            min = 0;
        }

        if (min > 24 * 60) {
            min = 24 * 60;
        }
        new AYPrintUtils.PrintBuilder(mContext).build().setShutdownTime(min, new AYPrintUtils.ShutdownTimeCallback() {
            @Override
            public void onSetShutdownTimeSuccess() {
            }

            @Override
            public void onSetShutdownTimeError() {
            }
        });
    }

    /**
     * Row text and tag are set from the settings answer, in the same way as setAutoClose.
     */
    private void setSound(int position, String title) {
        mSound.setRightText(title);
        mSound.setTag(position);
    }

    /**
     * 自定义状态 控制不同机器不同配置 取值接口
     * 隐藏部分配置
     */
    private void configSettingInfo() {
        mResolution.setVisibility(mSettingInfo.isHasResolution() ? View.VISIBLE : View.GONE);
        mHardwareVersion.setVisibility(mSettingInfo.isHasHardwareVersion() ? View.VISIBLE : View.GONE);
        mFWVersion.setVisibility(mSettingInfo.isHasFirmwareVersion() ? View.VISIBLE : View.GONE);
        // The right arrow is added only when firmware update is supported; the firmware row's tap
        // handler calls beginOTA either way.
        if (mSettingInfo.isSupportFirmwareUpdate()) {
            mFWVersion.setRightDrawable(com.talranex.resources.R.mipmap.arrow_right_light);
        }
        mAutoClose.setVisibility(mSettingInfo.isHasAutomaticShutdown() ? View.VISIBLE : View.GONE);
        mSound.setVisibility(mSettingInfo.isHasPromptSound() ? View.VISIBLE : View.GONE);
        mSelfTestPage.setVisibility(mSettingInfo.isHasPrintSelfTestPage() ? View.VISIBLE : View.GONE);
        mReset.setVisibility(mSettingInfo.isHasFactoryReset() ? View.VISIBLE : View.GONE);
        mInkCartridgeId.setVisibility(mSettingInfo.isHasInkCartridgeId() ? View.VISIBLE : View.GONE);
        mInkCartridgeSurplus.setVisibility(mSettingInfo.isHasInkCartridgeCMYSurplus() ? View.VISIBLE : View.GONE);
        mCleanThePrintHead.setVisibility(mSettingInfo.isHasCleanThePrintHead() ? View.VISIBLE : View.GONE);
        mCleanThePrintHeadPocket.setVisibility(mSettingInfo.isHasCleanThePrintHeadPocket() ? View.VISIBLE : View.GONE);
    }


    /**
     * 仅p21适配
     */
    private void controlP21Config(boolean visible, PrinterConfig printerConfig) {
        if (visible) {
            //设备固件版本不低于配置要求的版本时显示
            setConfigLayoutVisible(VersionUtils.compareVersion(FirmwareVersionHelper.getNewFirmwareVersion(printerConfig.getFirmwareVersion(), printerConfig.getConfigVersion()), mSettingInfo.getSettingFirmwareVersion()) >= 0);
        } else {
            setConfigLayoutVisible(false);
        }
    }

    /**
     * 仅p21 电量适配
     */
    private void controlP21Battery(boolean visible) {
        if (visible) {
            mBatteryView.setVisibility(View.VISIBLE);
        } else {
            mBatteryView.setVisibility(View.GONE);
        }
    }

    /**
     * @param visible 是否显示
     */
    private void setConfigLayoutVisible(boolean visible) {
        mControlConfig.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
