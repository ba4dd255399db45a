/*
 * Shows a preview of a label and sends it to the printer, taking two bitmaps and the paper info
 * from the launching intent either as in-memory binders or as file paths. initView reads the
 * extras and routeBitmap picks the route, and both routes end in init, which finds the views,
 * wires the listeners and then sets the starting values. The listeners store the copies, density
 * and bitmap mode in fields that startPrint reads when printing. Bluetooth events from EventBus
 * and from the classic connection callback update the connection icon, and a callback with state 4
 * starts printing. onDestroy recycles both bitmaps and deletes the cache files only when the paths
 * were given.
 */
package com.galnotra.android.edit.ui.print;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import cn.com.superLei.aoparms.annotation.Delay;
import cn.com.superLei.aoparms.annotation.Intercept;
import cn.com.superLei.aoparms.annotation.MainThread;
import cn.com.superLei.aoparms.annotation.Statistics;

import toast.ToastUtils;
import com.alsarel.printer.R;
import log.Logger;
import com.galnotra.android.base_lib.print.bluetooth.SPPBluetoothManager;
import com.galnotra.android.base_lib.print.callback.ClassicBluetoothConnectedListener;
import com.galnotra.android.base_lib.print.manager.PrintTSPLManagerNew;
import com.galnotra.android.base_lib.print.manager.PrintfInfoManager;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.talranex.data.BitmapBinder;
import com.galnotra.android.edit.ui.bean.ViewParmasBean;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.talranex.data.event.DevicesSelectEvent;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MenuDialog;
import com.galnotra.android.widget.AmountView;
import com.galnotra.android.widget.PrintStatusDialog;
import com.galnotra.android.zhprint.helper.PrintDensityHelper;
import com.galnotra.android.zhprint.manager.DevicesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Statistics(1003)
public class PrintNewActivity extends PrintBaseActivity implements ClassicBluetoothConnectedListener {

    /**
     * Starts the screen with bitmaps held in binders; see createEditIntentWithParams for the keys
     * used.
     */
    public static void entryEditWithParams(Context context, PaperInfo paperInfo, BitmapBinder printBitmapBinder,
            BitmapBinder paperBitmapBinder) {
        context.startActivity(createEditIntentWithParams(context, paperInfo, printBitmapBinder, paperBitmapBinder));
    }

    /**
     * Starts the screen with bitmaps saved as files. viewParmasBeans is passed along to the intent
     * builder.
     */
    public static void entryEditWithParams(Context context, PaperInfo paperInfo, String printBitmapPath,
            String paperBitmapPath, ArrayList<ViewParmasBean> viewParmasBeans, boolean hasPicture) {
        context.startActivity(createEditIntentWithPathParams(context, paperInfo, printBitmapPath, paperBitmapPath,
                viewParmasBeans, hasPicture));
    }

    /**
     * 通过 binder 传递位图
     */
    public static Intent createEditIntentWithParams(Context context, PaperInfo paperInfo,
            BitmapBinder printBitmapBinder, BitmapBinder paperBitmapBinder) {
        // The binders go under the same two keys the path route uses for strings, so routeBitmap
        // tries the strings first and falls back to the binders.
        Intent intent = new Intent(context, PrintNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("editor_paper_info", paperInfo);
        bundle.putBinder("print_layout_print_bitmap", printBitmapBinder);
        bundle.putBinder("print_layout_preview_bitmap", paperBitmapBinder);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 通过文件路径传递位图
     */
    public static Intent createEditIntentWithPathParams(Context context, PaperInfo paperInfo, String printBitmapPath,
            String paperBitmapPath, ArrayList<ViewParmasBean> viewParmasBeans, boolean hasPicture) {
        // Logs the path before the intent is built.
        Logger.d("createEditIntentWithPathParams printBitmapPath:" + printBitmapPath + "\nprintBitmapPath:"
                + printBitmapPath);
        Intent intent = new Intent(context, PrintNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("editor_paper_info", paperInfo);
        bundle.putString("print_layout_print_bitmap", printBitmapPath);
        bundle.putString("print_layout_preview_bitmap", paperBitmapPath);
        // Only this route sets the picture flag; on the binder route getBoolean later reads false.
        bundle.putBoolean("intent_view_param_picture", hasPicture);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_print;
    }

    @Override
    public void initBeforeSetLayout(Bundle savedInstanceState) {
        super.initBeforeSetLayout(savedInstanceState);
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public int initLeftImageIconRes() {
        return R.mipmap.icon_cancel;
    }


    @Override
    public int initRightImageIconRes() {
        return R.mipmap.home_icon_unconnected;
    }

    @Override
    public void onHandleRightEvent() {
        openBluetooth();
    }

    /**
     * 初始化TopTitle
     */
    @Override
    public String initTitle() {
        return getString(R.string.str_print_settings);
    }

    @SuppressLint("NewApi")
    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();

            // From API 33 the typed getSerializable is used; older versions need the cast below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPaperInfo = extras.getSerializable("editor_paper_info", PaperInfo.class);

            } else {
                mPaperInfo = (PaperInfo) extras.getSerializable("editor_paper_info");
            }
            isHasPicture = extras.getBoolean("intent_view_param_picture");
            Logger.d("isHasPicture:" + isHasPicture);
            // Either decodes the files or takes the binder bitmaps, and then reaches init; if
            // neither works, only an error is logged and the views stay unwired.
            routeBitmap(extras);
            //创建打印状态对话框
            mPrintProgressDialog = new PrintStatusDialog(mContext);
            mPrintProgressDialog.setOnCancelListener(new PrintStatusDialog.OnCLickCancelListener() {

                @Override
                public void onClickCancel() {
                    showCancelDialog();
                }
            });
        }
    }

    /**
     * Prefers files over binders. Both paths must be non-blank; if only one is given, the binders
     * are used.
     */
    private void routeBitmap(Bundle extras) {
        String printPath = extras.getString("print_layout_print_bitmap","");
        String previewPath = extras.getString("print_layout_preview_bitmap","");
        if (!StringUtils.isBlank(previewPath) && !StringUtils.isBlank(printPath)) {
            // The loading message stays up until init dismisses it after decoding.
            showMessageDialog(R.string.loading);
            decodeBitmap(previewPath,printPath);
            return;
        }
        // The local names are crossed, but the mapping holds: the preview key fills previewBitmap
        // and the print key fills printBitmap.
        BitmapBinder bitmapPrintBinder = (BitmapBinder) extras.getBinder("print_layout_preview_bitmap");
        BitmapBinder bitmapPreviewBinder = (BitmapBinder) extras.getBinder("print_layout_print_bitmap");

        // Each binder must hold a bitmap that is not recycled; one missing or recycled bitmap
        // skips init completely.
        if (bitmapPrintBinder != null && bitmapPrintBinder.getBitmap() != null
            && !bitmapPrintBinder.getBitmap().isRecycled()
            && bitmapPreviewBinder != null && bitmapPreviewBinder.getBitmap() != null
            && !bitmapPreviewBinder.getBitmap().isRecycled()) {
            previewBitmap = bitmapPrintBinder.getBitmap();
            printBitmap = bitmapPreviewBinder.getBitmap();
            init();
        } else {
            Logger.e(TAG, "PrintActivity onCreate: "
                + "bitmapPrintBinder != null:" + (bitmapPrintBinder != null)
                + "bitmapPrintBinder.getBitmap()!=null:"
                + (bitmapPrintBinder != null && bitmapPrintBinder.getBitmap() != null));
        }
    }

    /**
     * Declared to run asynchronously after 100 ms under the key decodeBitmap, so reading both
     * files does not happen inside the launching call.
     */
    @Delay(asyn = true,delay = 100,key = "decodeBitmap")
    private void decodeBitmap(String previewPath, String printPath) {
        previewBitmap = BitmapUtils.readBitMap(previewPath);
        printBitmap = BitmapUtils.readBitMap(printPath);
        // init is marked @MainThread, so calling it from here still leaves the view work on the UI
        // thread.
        init();
    }

    /**
     * The order matters: views must be found before initListener attaches to them, and initData
     * writes into mPreviewImg and mPrintCountView.
     */
    @MainThread
    public void init() {
        dismissMessageDialog();
        initSelfView();

        //初始化打印模式
        initPrintBitmapMode();

        initListener();

        initData();
    }

    private void initSelfView() {
        mPreviewImg = findViewById(R.id.iv_preview);
        mPrintBtn = findViewById(R.id.tv_print);
        mPrintCountView = findViewById(R.id.text_copies);

        mPrintDensityLayout = findViewById(R.id.ll_density);
        mPrintDensityRG = findViewById(R.id.radio_density);
    }

    /**
     * Looks up the print-mode and density controls that controlPrintModel and controlDensity show
     * or hide for the current device.
     */
    private void initPrintBitmapMode() {

        radioPrintMode = findViewById(R.id.radio_print_mode);
        printModeLine = findViewById(R.id.line_mode);
        linearPrintMode = findViewById(R.id.linear_mode_item);
        radioButton1F = findViewById(R.id.radio_1f);
        radioButton2F = findViewById(R.id.radio_2f);
        radioButton3F = findViewById(R.id.radio_3f);
        radioButtonImage = findViewById(R.id.radio_picture);
        radioButtonText = findViewById(R.id.radio_text);
    }

    private void initListener() {

        mPrintBtn.setOnClickListener(view -> {
            // Copies outside 1 to 99 are refused, so a count of 0 logs and returns without
            // printing; the amount view itself is capped at 50 in initData.
            if (mPrintCount <= 0 || mPrintCount > 99) {
                Logger.e("copies 不合法");
                return;
            }
            onClickPrint();
        });

        mPrintBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so only the algorithm menu opens and
                // no normal press follows.
                initBitmapProcessAlgorithm();
                return true;
            }
        });

        mPrintCountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                Logger.d("on copies Change:" + amount);
                mPrintCount = amount;
            }
        });
        // Maps the chosen density button to a level: 1f gives 4, 2f gives 10, 3f gives 15, and any
        // other id falls back to 4.
        mPrintDensityRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_1f) {
                    mPrintDensity = 4;
                } else if (checkedId == R.id.radio_2f) {
                    mPrintDensity = 10;
                } else if (checkedId == R.id.radio_3f) {
                    mPrintDensity = 15;
                } else {
                    mPrintDensity = 4;
                }

                Logger.d("radioPrintDensity density:" + checkedId + "\t\tgroup.getCheckedRadioButtonId():" + group.getCheckedRadioButtonId()
                    + "\t\tmPrintDensity:" + mPrintDensity);
            }
        });

        // Picture mode stores 2 and text mode stores 1; any other id is treated as text.
        radioPrintMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_picture) {
                    mBitmapMode = 2;
                } else if (checkedId == R.id.radio_text) {
                    mBitmapMode = 1;
                } else {
                    mBitmapMode = 1;
                }

                Logger.d("checkedId radioPrintMode:" + checkedId + "\t\tgroup.getCheckedRadioButtonId():" +
                    group.getCheckedRadioButtonId()
                    + "\t\tmBitmapMode:" + mBitmapMode);
            }
        });
        // Both calls run after the listeners exist, so the controls match the currently selected
        // device model.
        controlDensity(DevicesManager.getInstance(mContext).getDevices());
        controlPrintModel(DevicesManager.getInstance(mContext).getDevices());
    }

    /**
     * The call passes through the interceptor registered under bluetooth_intercept before
     * startPrint runs.
     */
    @Intercept("bluetooth_intercept")
    @Statistics(2001)
    public void onClickPrint() {
        startPrint();
    }

    private void initData() {
        // Sets the upper limit of the copies control to 50.
        mPrintCountView.setMaxNumber(50);

        mPreviewImg.setImageBitmap(previewBitmap);
        // On models without manual density, the paper's stored density replaces the value from the
        // density buttons.
        if (!DevicesManager.getInstance(mContext).getDevices().isManualDensity()) {
            mPrintDensity = PrintDensityHelper.getPaperDensity(this);

        }

        PrinterInfo printerInfo = PrintfInfoManager.getInstance(this).getPrinterInfo();
        Logger.d("density" + mPrintDensity, "是否支持手动设置浓度:" + DevicesManager.getInstance(mContext).getDevices().isManualDensity(),
            "printerInfo.getSerialNumber():" + printerInfo.getSerialNumber());
    }

    /**
     * Sets the icon from the SPP manager's current connection state on every return to the screen,
     * instead of waiting for the next event.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SPPBluetoothManager.getInstance().isConnect()) {
            setRightImageIcon(R.mipmap.home_icon_connected);
        } else {
            setRightImageIcon(R.mipmap.home_icon_unconnected);
        }
    }

    /**
     * 蓝牙连接状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEStatusConnectedChanged(BleMessage bleMessage) {
        Logger.d("onBLEStatusConnectedChanged: " + bleMessage.toString());
        BLEStatusConnectedChanged(bleMessage);
    }

    /**
     * 蓝牙连接状态
     */
    private void BLEStatusConnectedChanged(BleMessage event) {
        // Only CONNECTED shows the connected icon; every other status shows the disconnected one.
        if (event.getConnectStatus() == BleConnectStatus.CONNECTED) {
            setRightImageIcon(R.mipmap.home_icon_connected);
        } else {
            setRightImageIcon(R.mipmap.home_icon_unconnected);
        }
    }

    /**
     * Both bitmaps are recycled and cleared before super.onDestroy, because this activity owns
     * them on both routes.
     */
    @Override
    public void onDestroy() {
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        previewBitmap = null;
        if (printBitmap != null && !printBitmap.isRecycled()) {
            printBitmap.recycle();
        }
        printBitmap = null;
        //删除通过路径传递的缓存图片文件
        cleanCacheImage();
        super.onDestroy();
    }

    /**
     * Declared to run asynchronously after 10 ms; it reads the intent again to find the file
     * paths.
     */
    @Delay(asyn = true,delay = 10,key = "cleanCacheImage")
    private void cleanCacheImage() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            String previewBitmapPath = extras.getString("print_layout_preview_bitmap","");
            String printBitmapPath = extras.getString("print_layout_print_bitmap","");
            // Binder launches carry no paths, so nothing is deleted for them; one blank path also
            // skips deleting the other file.
            if (StringUtils.isBlank(previewBitmapPath)
                    || StringUtils.isBlank(printBitmapPath)) {
                return;
            }
            // deleteQuietly returns false rather than throwing, so a file that is already gone is
            // only logged.
            boolean ret1 = FileUtils.deleteQuietly(new File(previewBitmapPath));
            boolean ret2 = FileUtils.deleteQuietly(new File(printBitmapPath));

            Logger.w(TAG, "cleanCacheImage preViewPrintPath:" + previewBitmapPath +
                    "\nprintPath:" + printBitmapPath +"\nret1:"+ ret1 +"\nret2:"+ret2);
        }

    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
    }

    /**
     * Even states 0, 2 and 4 close the loading message and odd states 1 and 3 open it; any other
     * value is ignored.
     */
    @Override
    public void onStatusChanged(BluetoothDevice device, int state) {
        //蓝牙链接状态变化回调
        Logger.d("onStatusChanged:" + device.getAddress() + "\tstatus:" + state);
        switch (state) {
            case 0:
                loadingDialog(1, state); //关闭刷新
                break;
            case 1:
                loadingDialog(0, state); //打开刷新
                break;
            case 2:
                loadingDialog(1, state); //关闭刷新
                break;
            case 3:
                loadingDialog(0, state); //打开刷新
                break;
            case 4:
                loadingDialog(1, state); //关闭刷新
                break;
        }
    }

    private void loadingDialog(int operate, int state) {
        // The callback may come from a non-UI thread, so dialog work is posted to the UI thread
        // and skipped if the activity is finishing.
        runOnUiThread(() -> {
            if (isFinishing()){
                return;
            }
            // For example, state 4 gives operate 1: the message is dismissed and printing starts.
            // State 0 shows the failure dialog, and state 2 shows a toast.
            if (operate == 0) {
                showMessageDialog(R.string.str_scan_ble_device);
            } else {
                dismissMessageDialog();
                if (state == 4) {
                    startPrint();
                } else {
                    if (state == 0) {
                        showFailMessageDialog(getString(R.string.str_printing_failed));
                    } else {
                        ToastUtils.show(R.string.str_android_u_print_tips_message);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChange(DevicesSelectEvent event) {
        Logger.d("机型切换 选择 事件:" + event);
        final DevicesManager deviceManager = DevicesManager.getInstance(mContext);
        boolean selectedDevice = deviceManager.isSelectedDevice();
        // The controls are refreshed only when a device is selected; otherwise the event is only
        // logged.
        if (selectedDevice){
            Devices devices = deviceManager.getDevices();
            controlDensity(devices);
            controlPrintModel(devices);
        }
    }

    /**
     * 初始化位图处理算法
     */
    private void initBitmapProcessAlgorithm() {
        // The menu items come from a string array resource, in the same order as the algorithm
        // numbers.
        List<String> algorithm = Arrays.asList(getResources().getStringArray(R.array.array_bitmap_algorithm));
        new MenuDialog.Builder(this)
            .setGravity(Gravity.CENTER)
            // 设置菜单数据
            .setList(algorithm)
            .setListener(new MenuDialog.OnListener<String>() {
                @Override
                public void onSelected(BaseDialog dialog, int position, String string) {
                    Logger.d("位置：" + position + "，文本：" + string);
                    // The numbering is 1-based, so the first menu item (position 0) sets algorithm
                    // 1.
                    PrintTSPLManagerNew.getInstance(mContext).setBitmapProcessAlgorithm(position + 1);

                }

                // Closing the menu leaves the current algorithm unchanged.
                @Override
                public void onCancel(BaseDialog dialog) {
                }
            })
            .show();
    }
}
