/*
 * Shows a preview of several generated labels and prints them as separate copies. initView reads
 * paper info and template JSON from the intent, and init wires the views, the listeners and the
 * bitmap generator. A ViewPager then shows the first bitmap of each generated pair. Printing runs
 * as a chain: sendImage, then handleSendImage, then sendSingleBitmap, which sends the second
 * bitmap of one copy. After the send succeeds, the printer state is polled every 500 ms until a
 * query succeeds or the timeout runs out. Only a successful query lets the chain move on to the
 * next copy. The fields mDisposable, isQueryStatusFinish and isCancelSendImage carry state between
 * these asynchronous steps.
 */
package com.galnotra.android.edit.ui.print;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.superLei.aoparms.annotation.Intercept;
import cn.com.superLei.aoparms.annotation.MainThread;
import cn.com.superLei.aoparms.annotation.Statistics;

import com.alsarel.printer.R;
import com.galnotra.android.base_lib.gson.factory.GsonFactory;
import log.Logger;
import com.galnotra.android.base_lib.print.bluetooth.SPPBluetoothManager;
import com.galnotra.android.base_lib.print.interfaceCall.OnPrintListener;
import com.galnotra.android.base_lib.print.manager.PrintTSPLManagerNew;
import com.galnotra.android.base_lib.print.manager.PrintfInfoManager;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.print.model.TSPLPrintData;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.galnotra.android.base_lib.util.MathUtils;
import com.galnotra.android.base_lib.util.StringUtils;
import com.galnotra.android.edit.ui.bean.Template;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.talranex.data.event.DevicesSelectEvent;
import com.galnotra.android.edit.ui.pdf.ViewPagerIndexComponent;
import com.galnotra.android.edit.ui.utils.OperationHelper;
import com.galnotra.android.edit.ui.widget.edit.EditContentGenerateLayoutNew;
import com.galnotra.android.edit.ui.widget.photoview.PhotoView;
import com.galnotra.android.widget.AmountView;
import com.galnotra.android.widget.PrintStatusDialog;
import com.galnotra.android.zhprint.helper.PrintDensityHelper;
import com.galnotra.android.zhprint.manager.DevicesManager;
import com.galnotra.android.zhprint.manager.EditContentGenerateManagerNew;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrintMultContentsActivity extends PrintBaseActivity {
    public EditContentGenerateLayoutNew mEditLayout;
    public ViewPager mPreviewVP;
    private EditContentGenerateManagerNew mGenerateManager;
    private PrintTSPLManagerNew mTSPLMamager;
    private PrintPreviewAdapter mVPAdapter;
    /**
     * Set only when the intent carries a non-empty JSON string; initData does nothing while it is
     * empty.
     */
    private String mTempJson;
    private Template mTemplate;
    private ViewPagerIndexComponent mIndexComponent;
    /**
     * Subscription of the polling timer for the copy being printed; it is replaced for each copy
     * and disposed by closeQuerying.
     */
    private Disposable mDisposable;

    /**
     * Guards status polling so that at most one printer-state query is outstanding; it becomes
     * true whenever a query answers, whether it succeeded or failed.
     */
    private boolean isQueryStatusFinish = false;
    /**
     * Set by cancelPrint and cleared by sendImage; handleSendImage checks it before sending each
     * copy.
     */
    private boolean isCancelSendImage = false;

    @Override
    public String initTitle() {
        return getString(R.string.str_print_settings);
    }

    @Override
    public void onHandleRightEvent() {
        openBluetooth();
    }

    /**
     * 由路径启动
     *
     * @param context
     * @param paperInfo
     * @param tempJson
     */
    public static void entryEditWithParams(Context context, PaperInfo paperInfo, String tempJson) {
        context.startActivity(createEditIntentWithPathParams(context, paperInfo, tempJson));
    }

    /**
     * The extra keys written here must match the keys read back in initView.
     */
    public static Intent createEditIntentWithPathParams(Context context, PaperInfo paperInfo, String tempJson) {
        Intent intent = new Intent(context, PrintMultContentsActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("editor_paper_info", paperInfo);
        args.putString("intent_print_temp_json_string", tempJson);
        intent.putExtras(args);
        return intent;
    }

    @Override
    @SuppressLint("NewApi")
    public void initView() {
        mGenerateManager = EditContentGenerateManagerNew.getInstance(mContext);
        mTSPLMamager = PrintTSPLManagerNew.getInstance(mContext);
        Intent intent = getIntent();
        // Without extras init() is never reached, so no views, listeners or generation are set up.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        Bundle args = intent.getExtras();
        // From API 33 the typed getSerializable overload is used; older versions need the untyped
        // call and a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mPaperInfo = args.getSerializable("editor_paper_info", PaperInfo.class);
        } else {
            mPaperInfo = (PaperInfo) args.getSerializable("editor_paper_info");
        }
        String tempJson = args.getString("intent_print_temp_json_string");
        // When the JSON is missing or empty, mTemplate stays null and initData later returns
        // early.
        if (!StringUtils.isEmpty(tempJson)) {
            mTempJson = tempJson;
            mTemplate = GsonFactory.getSingletonGson().fromJson(mTempJson, Template.class);
        }
        mPrintProgressDialog = new PrintStatusDialog(mContext);
        // Pressing cancel on the progress dialog goes through showCancelDialog rather than
        // stopping the print at once.
        mPrintProgressDialog.setOnCancelListener(new PrintStatusDialog.OnCLickCancelListener() {
            @Override
            public void onClickCancel() {
                showCancelDialog();
            }
        });
        init();
    }

    @MainThread
    public void init() {
        // The order matters: views must be looked up before initListener uses them, and initData
        // needs mEditLayout.
        dismissMessageDialog();
        initSelfView();
        initPrintBitmapMode();
        initListener();
        initData();
    }

    private void initSelfView() {
        mEditLayout = (EditContentGenerateLayoutNew) findViewById(R.id.act_print_mult_editlayout);
        mPreviewVP = (ViewPager) findViewById(R.id.act_print_mult_preview_vp);
        mIndexComponent = (ViewPagerIndexComponent) findViewById(R.id.aact_print_mult_vp_indexLayout);
        mPrintBtn = (TextView) findViewById(R.id.act_print_mult_print_btn);
        mPrintCountView = (AmountView) findViewById(R.id.act_print_mult_copies_view);
        mPrintDensityLayout = (LinearLayout) findViewById(R.id.act_print_mult_density_layout);
        mPrintDensityRG = (RadioGroup) findViewById(R.id.act_print_mult_density_radio_group);
    }

    private void initPrintBitmapMode() {
        radioPrintMode = (RadioGroup) findViewById(R.id.act_print_mult_print_mode_radio_group);
        printModeLine = (View) findViewById(R.id.act_print_mult_line_2);
        linearPrintMode = (LinearLayout) findViewById(R.id.act_print_mult_print_mode_layout);
        radioButton1F = (RadioButton) findViewById(R.id.act_print_mult_density_radio_1);
        radioButton2F = (RadioButton) findViewById(R.id.act_print_mult_density_radio_2);
        radioButton3F = (RadioButton) findViewById(R.id.act_print_mult_density_radio_3);
        radioButtonImage = (RadioButton) findViewById(R.id.act_print_mult_print_mode_radio_picture);
        radioButtonText = (RadioButton) findViewById(R.id.act_print_mult_print_mode_radio_text);
    }


    private void initListener() {
        mPrintBtn.setOnClickListener(v -> {
            // Copies are accepted from 1 to 99 only; any other value is logged and nothing is
            // printed.
            if (mPrintCount > 0 && mPrintCount <= 99) {
                onClickPrint();
            } else {
                Logger.e("copies 不合法");
            }

        });
        mPrintCountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                //处理份数逻辑 如何及时调整份数
                Logger.d("on copies Change:" + amount);
                // The copy count drives both the page indicator and the adapter's getCount, so
                // both are refreshed together.
                mPrintCount = amount;
                mIndexComponent.updateDataList(mPrintCount);
                if (mVPAdapter != null) {
                    mVPAdapter.notifyDataSetChanged();
                }
            }
        });
        mPrintDensityRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Density mapping: radio 1 gives 4, radio 2 gives 10, radio 3 gives 15, and any
                // other id falls back to 4.
                if (checkedId == R.id.act_print_mult_density_radio_1) {
                    mPrintDensity = 4;
                } else if (checkedId == R.id.act_print_mult_density_radio_2) {
                    mPrintDensity = 10;
                } else if (checkedId == R.id.act_print_mult_density_radio_3) {
                    mPrintDensity = 15;
                } else {
                    mPrintDensity = 4;
                }
                Logger.d("radioPrintDensity density:" + checkedId + "\t\tgroup.getCheckedRadioButtonId():"
                        + group.getCheckedRadioButtonId() + "\t\tmPrintDensity:"
                        + mPrintDensity);
            }
        });
        radioPrintMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The picture option sets mode 2; the text option and any unknown id set mode 1.
                if (checkedId == R.id.act_print_mult_print_mode_radio_picture) {
                    mBitmapMode = 2;
                } else if (checkedId == R.id.act_print_mult_print_mode_radio_text) {
                    mBitmapMode = 1;
                } else {
                    mBitmapMode = 1;
                }
                Logger.d("checkedId radioPrintMode:" + checkedId + "\t\tgroup.getCheckedRadioButtonId():"
                        + group.getCheckedRadioButtonId() + "\t\tmBitmapMode:"
                        + mBitmapMode);
            }
        });
        // Sets the initial state of the density and mode controls from the current device;
        // onDevicesChange repeats this when the device changes.
        controlDensity(DevicesManager.getInstance(mContext).getDevices());
        controlPrintModel(DevicesManager.getInstance(mContext).getDevices());
    }

    private void initData() {
        // Generation needs the layout, the paper info and the template JSON; if any of them is
        // missing, the preview stays empty.
        if (mEditLayout == null || mPaperInfo == null || StringUtils.isEmpty(mTempJson)) {
            return;
        }
        // Started here and paired with endGenerate in onDestroy.
        mGenerateManager.startGenerate(mEditLayout, mPaperInfo, mTempJson);
        mPrintCountView.setMaxNumber(50);
        // Unless the device allows manual density, the paper density from PrintDensityHelper
        // replaces any density chosen with the radio buttons.
        if (!DevicesManager.getInstance(mContext).getDevices().isManualDensity()) {
            mPrintDensity = PrintDensityHelper.getPaperDensity(mContext);
        }
        // The adapter is attached only after 300 ms, so the pager first asks the generator for
        // bitmaps after that delay. A page whose pair is not yet available shows an empty
        // PhotoView.
        mPreviewVP.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVPAdapter = new PrintPreviewAdapter();
                mPreviewVP.setAdapter(mVPAdapter);
                mIndexComponent.bindViewPaperAndDataCount(mPreviewVP, mPrintCount);
            }
        }, 300L);
    }

    @Intercept("bluetooth_intercept")
    @Statistics(2001)
    public void onClickPrint() {
        startPrint();
    }

    @Override
    public void sendImage() {
        // Clears any earlier cancel so that a new job is not blocked by it.
        isCancelSendImage = false;
        TSPLPrintData tsplPrintData = createPrintData();
        // Each command carries a single copy; several copies are printed by sending mPrintCount
        // commands, each with its own generated bitmap.
        tsplPrintData.setPrintfNumber(1);
        // The progress dialog is used only when more than one copy is printed; a single copy
        // reports through the message dialog.
        handleSendImage(tsplPrintData, 0, mPrintCount > 1);
    }

    @Override
    public void cancelPrint() {
        super.cancelPrint();
        // The flag stops the chain before the next copy, and disposing the timer keeps its timeout
        // failure (1005) from firing.
        isCancelSendImage = true;
        closeQuerying();
    }

    /**
     * 发送打印指令
     *
     * @param num 第几条打印指令
     */
    private void handleSendImage(TSPLPrintData tsplPrintData, int num
            , boolean isShowMultPrintDialog) {
        // Copies count from 0. For example, with mPrintCount 3, copies 0, 1 and 2 are sent in
        // turn, each started by the previous copy's success. A num equal to or above the count
        // does nothing.
        if (num < mPrintCount) {
            if (isCancelSendImage) {
                return;
            }
            sendSingleBitmap(tsplPrintData, num, isShowMultPrintDialog, new onSendListener() {
                @Override
                public void onSendSuccess(int index) {
                    // The index comes from the status poll and equals num; only the last copy
                    // re-enables the button and reports completion.
                    if (index == mPrintCount - 1) {
                        setPrintBtnStatus(true);
                        //记录一次打印成功
                        OperationHelper.getInstance().recordPrintSuccessNumber();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isShowMultPrintDialog) {
                                    mPrintProgressDialog.showSuccess();
                                } else {
                                    showSuccessMessageDialog(getString(R.string.str_printing_complete));
                                }
                            }
                        });
                    } else {
                        // Recursion moves to the next copy only after the printer state confirmed
                        // this one.
                        handleSendImage(tsplPrintData, num + 1, isShowMultPrintDialog);
                    }
                }

                @Override
                public void onSendFailed(int errorCode) {
                    setPrintBtnStatus(true);
                    // Codes 10002 and 10003 also tell the TSPL manager to cancel, and they show
                    // the printer-not-responding text with the code appended.
                    if (errorCode == 10002 || errorCode == 10003) {
                        runOnUiThread(() -> {
                            mTSPLMamager.setCancelPrinter(true);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissMessageDialog();
                                    if (isShowMultPrintDialog) {
                                        mPrintProgressDialog.showError();
                                    } else {
                                        showFailMessageDialog(AppContextUtil.getString(R.string.str_printer_not_responding) + errorCode);
                                    }
                                }
                            });
                        });
                    } else {
                        // Every other code, including 10006 and 1005 raised in this class, shows
                        // the generic failure.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissMessageDialog();
                                if (isShowMultPrintDialog) {
                                    mPrintProgressDialog.showError();
                                } else {
                                    showFailMessageDialog(getString(R.string.str_printing_failed));
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Callback for one copy: success receives the copy index and failure receives an error code.
     */
    public interface onSendListener {
        void onSendSuccess(int num);

        void onSendFailed(int errorCode);
    }

    /**
     * 发送单张图片
     *
     * @param tsplPrintData
     * @param index
     * @param isShowMultPrintDialog
     * @param onSendListener
     */
    private void sendSingleBitmap(TSPLPrintData tsplPrintData
            , final int index, final boolean isShowMultPrintDialog
            , final onSendListener onSendListener) {
        // The generator counts from 1 while copies count from 0, so copy 0 uses bitmap 1. When no
        // pair exists nothing is sent and the copy is reported as failed.
        Pair<Bitmap, Bitmap> pair = mGenerateManager.getBitmapByCountIndex(index + 1);
        if (pair != null) {
            // The second bitmap of the pair is printed, while the preview pages show the first.
            handleBitmap(tsplPrintData, pair.second);
            long timeout = mTSPLMamager.calculateTimeoutDuration(tsplPrintData);
            // The polling window is at least 30 s. A calculated 12 s becomes 30 000 ms, giving 60
            // polls at 500 ms, while 45 s stays 45 s.
            final long finalTime = timeout < 1000L * 30 ? 1000L * 30 : timeout;
            mTSPLMamager.printfLabelsAsync(tsplPrintData, new OnPrintListener() {
                @Override
                public void onStart() {
                    PrintMultContentsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // In multi-copy mode the message dialog is replaced by the progress
                            // dialog, which starts this copy at 0 %.
                            if (isShowMultPrintDialog) {
                                dismissMessageDialog();
                                mPrintProgressDialog.showProgress(index, mPrintCount, 0);
                                if (!mPrintProgressDialog.isShowing()) {
                                    mPrintProgressDialog.show();
                                }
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
                            if (isShowMultPrintDialog) {
                                // The fraction is scaled to a percentage, for example 0.456
                                // becomes 45.6 and is cast to 45 for the dialog. Single-copy mode
                                // shows the scaled value followed by a percent sign.
                                float tempProgress = MathUtils.multiply(progress, 100f);
                                mPrintProgressDialog.showProgress(index, mPrintCount, (int) tempProgress);
                            } else {
                                updateMessageDialog(getResources().getString(R.string.str_printing)
                                        + MathUtils.multiply(progress, 100f, 2) + "%");
                            }
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    //需主动查询打印机状态
                    regularlyQueryingPrinterStatus(finalTime, index, onSendListener);
                }

                @Override
                public void onFail(int groupIndex, int printIndex, int errorCode) {
                    if (onSendListener != null) {
                        // Send failures pass the sender's error code straight to the listener.
                        onSendListener.onSendFailed(errorCode);
                    }
                }
            });
        } else if (onSendListener != null) {
            // No bitmap exists for this copy, so nothing is sent and the copy fails with 10006.
            onSendListener.onSendFailed(10006);
        }
    }


    /**
     * One page per copy. Page position p shows the first bitmap of generator index p + 1, the same
     * pair that copy p prints.
     */
    public class PrintPreviewAdapter extends PagerAdapter {
        private View mCurrentView;
        private int mChildCount = 0;

        @Override
        public int getCount() {
            // Follows mPrintCount directly, so the copies listener must call notifyDataSetChanged
            // after changing it.
            return mPrintCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container below; a missing pair leaves
            // the page without an image.
            PhotoView photoView = (PhotoView) LayoutInflater.from(container.getContext()).inflate(R.layout.item_print_mult_layout, null);
            Pair<Bitmap, Bitmap> pair = mGenerateManager.getBitmapByCountIndex(position + 1);
            if (pair != null) {
                photoView.setImageBitmap(pair.first);
                photoView.enable();
            }
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mCurrentView = (View) object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // After notifyDataSetChanged, the next getCount() calls return POSITION_NONE so the
            // pager rebuilds those pages with fresh bitmaps. For example, with 3 copies, three
            // calls return POSITION_NONE and later calls fall back to the default.
            if (mChildCount > 0) {
                mChildCount--;
                return PagerAdapter.POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // Arms the counter that getItemPosition uses to rebuild every page once.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChange(DevicesSelectEvent devicesSelectEvent) {
        Logger.d("机型切换 选择 事件:" + devicesSelectEvent);
        DevicesManager devicesManager = DevicesManager.getInstance(mContext);
        // Events that leave no device selected do not change the controls.
        if (devicesManager.isSelectedDevice()) {
            Devices d = devicesManager.getDevices();
            controlDensity(d);
            controlPrintModel(d);
        }
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_print_mult_contents;
    }

    @Override
    public int initLeftImageIconRes() {
        return R.mipmap.icon_cancel;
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
    public boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEStatusConnectedChanged(BleMessage bleMessage) {
        Logger.d("onBLEStatusConnectedChanged: " + bleMessage.toString());
        BLEStatusConnectedChanged(bleMessage);
    }

    /**
     * Updates the connection icon from the bluetooth state
     *
     * @param bleMessage
     */
    private void BLEStatusConnectedChanged(BleMessage bleMessage) {
        // Only CONNECTED shows the connected icon; every other status shows the unconnected one.
        if (bleMessage.getConnectStatus() == BleConnectStatus.CONNECTED) {
            setRightImageIcon(R.mipmap.home_icon_connected);
        } else {
            setRightImageIcon(R.mipmap.home_icon_unconnected);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The connection state is read again on each resume, not taken only from BleMessage
        // events.
        if (SPPBluetoothManager.getInstance().isConnect()) {
            setRightImageIcon(R.mipmap.home_icon_connected);
        } else {
            setRightImageIcon(R.mipmap.home_icon_unconnected);
        }
    }


    @Override
    public void onDestroy() {
        // Stops the generator started in initData before the activity is torn down.
        mGenerateManager.endGenerate();
        super.onDestroy();
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
    }

    /**
     * 定时 查询打印状态
     * 1. 停止发送后续的指令，等待当前指令完全返回后再结束进度显示
     * 2. 告知打印完成
     */

    private void regularlyQueryingPrinterStatus(long time, int currentNumber, onSendListener onSendListener) {
        // Cleared so the first tick always sends a query.
        isQueryStatusFinish = false;
        long id = 500;
        // Number of ticks in the window. For example, 30 000 ms divided by 500 gives 60 ticks at
        // 0, 500, …, 29 500 ms; when they run out, onComplete reports failure 1005.
        long times = MathUtils.divide(time, id);
        Logger.d("开始定时查询打印机状态：", "第" + (currentNumber + 1) + "份指令" + " 总查询时长：" + time,
                " 间隔：" + id + " 总次数：" + times);
        Observable.interval(0, id, TimeUnit.MILLISECONDS)
                .take(times)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.d("开始定时查询打印机状态：", "第" + (currentNumber + 1) + "份指令" + " 计时开始：" + aLong);
                        // Tick 0 always queries. A later tick queries again only if the previous
                        // query has answered, and it clears the flag so that only one query is
                        // outstanding.
                        if (aLong > 0) {
                            if (isQueryStatusFinish) {
                                isQueryStatusFinish = false;
                                getPrinterStatus(Long.valueOf(id).intValue(), Long.valueOf(times).intValue(), currentNumber, onSendListener);
                            }
                        } else {
                            getPrinterStatus(Long.valueOf(id).intValue(), Long.valueOf(times).intValue(), currentNumber, onSendListener);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A timer error is handled like a timeout.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("倒计时完成！！！");
                        // Reached only when no query succeeded in time, because a successful query
                        // disposes the timer first.
                        closeQuerying();
                        if (onSendListener != null) {
                            onSendListener.onSendFailed(1005);
                        }
                    }
                });
    }

    private void closeQuerying() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }


    /**
     * The 500 ms interval and the tick count are passed on to PrintfInfoManager together with the
     * callbacks.
     */
    public void getPrinterStatus(int time, int times, int currentNumber, onSendListener onSendListener) {
        Logger.d("开始定时查询打印机状态：", "第" + (currentNumber + 1) + "份指令" + " 开始查询指令");
        PrintfInfoManager.getInstance(this).getPrinterState(new PrintfInfoManager.GetPrinterCmdCallBack() {
            @Override
            public void getSuccess() {

                Logger.d("开始定时查询打印机状态：", "第" + (currentNumber + 1) + "份指令" + " 查询指令结果：" + "成功");
                // Success stops the timer before reporting, so the timeout failure cannot follow
                // it.
                isQueryStatusFinish = true;
                closeQuerying();
                if (null != onSendListener) {
                    onSendListener.onSendSuccess(currentNumber);
                }
            }

            @Override
            public void getError(int error) {
                Logger.d("开始定时查询打印机状态：", "第" + (currentNumber + 1) + "份指令" + " 查询指令结果：失败：" + error);
                // An error only frees the gate, so the next timer tick retries the query until the
                // window ends.
                isQueryStatusFinish = true;
            }

            @Override
            public void getComplete() {

            }
        }, time, times);
    }
}
