/*
 * Fetches promotional activities and home banners from the app server and turns the replies into
 * popups, a web page or a dialog activity, while also reporting printer connections and counting
 * successful prints. One shared instance holds two pieces of state: the last activity info with a
 * positive id, and the show record that reportActivityShow clears and then refills when its
 * request succeeds. A popup flows as follows: activityInfo posts the device id and activity type,
 * a positive id leads to showActivityDialog or an OperationDialogActivity launch, showing the
 * dialog reports the show, and a sure or image click confirms the record and may open the link.
 * Device connections go from reportingInformation, which gathers printer config, into reportData,
 * and a true reply starts the first-connected activity flow.
 */
package com.galnotra.android.edit.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.data.ActivityInfo;
import com.talranex.data.ActivityInfo.ActivityType;
import com.talranex.data.ActivityShow;
import com.talranex.data.BannerBean;
import com.talranex.data.BannerList;
import com.talranex.data.devices.Devices;
import com.talranex.data.print.PrinterConfig;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.JsonUtils;
import com.talranex.uitils.PreferenceStore;
import com.google.gson.internal.LinkedTreeMap;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.edit.editmain.OperationDialogActivity;
import com.galnotra.android.edit.ui.widget.dialog.EvaluateDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import app.api.ApiUrls;
import callback.BannerDataListener;
import app.build3.AppBuildProvider;
import deviceinfo.AppInfo;
import app.guide2.TroubleshootingGuide;
import http.RequestManager;
import com.galnotra.android.edit.ui.utils.LogUtils;
import printer.DeviceManager;
import printer.PrinterManager;
import com.galnotra.android.edit.ui.utils.StringChecker;
import com.talranex.uitils.VersionUtils;

/**
 * Callers reach the shared instance through getInstance, which delegates to the nested holder.
 */
public class ActivityPopupManager {
    /**
     * The holder class is initialized, and INSTANCE built, on its first use, and JVM class
     * initialization runs that creation once.
     */
    public static class SingletonHolder {
        public static final ActivityPopupManager INSTANCE = new ActivityPopupManager();

        public static ActivityPopupManager getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityPopupManager getInstance(){
        return SingletonHolder.getInstance();
    }

    /**
     * Set to null when a show is reported and filled by that request's success callback, so a
     * click that comes before the reply finds null and skips the confirmation.
     */
    public ActivityShow activityShow;
    /**
     * Holds the last server reply whose id was above zero; a later reply with id 0 leaves it
     * unchanged.
     */
    public ActivityInfo activityInfo;

    /**
     * Uses the device UUID from AppInfo as the device id for the request.
     */
    public void activityInfo(Context mContext, ActivityType type) {
        String deviceUUId = AppInfo.getDeviceUUId();
        activityInfo(mContext,type,deviceUUId);
    }

    /**
     * Removes every non-digit character, for example "30min" gives "30", and an empty string stays
     * empty.
     */
    public String extractDigits(String src) {
        return src.replaceAll("[^\\d]", "");
    }

    /**
     * Reduces a device name to the part before its first underscore, for example "ABC_123" gives
     * "ABC".
     */
    public String getModuleName(String str) {
        return removeUnderscoreSuffix(str);
    }

    /**
     * Posts the device id and the build's home banner position, then hands the parsed list to the
     * listener or calls onError on either kind of failure.
     */
    public void listBanner(String deviceUUId, BannerDataListener bannerDataListener) {

        Map<String, Object> params = new HashMap<>();
        params.put("dev", deviceUUId);
        params.put("position", AppBuildProvider.get().getHomeBannerType());

        RequestManager.getAppRequest().post(ApiUrls.BANNER_LIST, params, new AppDataBeanConvert<>(BannerList.class), new IAppRequestCallBack<BannerList>() {
            @Override
            public void OnRequestError(String errMsg) {
                bannerDataListener.onError();
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                bannerDataListener.onError();
            }

            @Override
            public void OnRequestSuccess(BannerList data) {
                ArrayList<BannerBean> beanArrayList = new ArrayList<>();
                // Each element is read as a LinkedTreeMap, the map form Gson uses for untyped JSON
                // objects, so fields are fetched by key and cast by hand.
                for (Object i : data) {
                    LinkedTreeMap map = (LinkedTreeMap) i;
                    BannerBean bannerBean;
                    Integer id = (Integer) map.get("id");
                    String image = (String) map.get("image");
                    String link = (String) map.get("link");
                    Integer linkType = (Integer) map.get("linkType");
                    Integer intervalTime = (Integer) map.get("intervalTime");
                    // Missing numeric fields fall back to 0 while image and link may stay null,
                    // for example {"id":5,"image":"a.png"} gives BannerBean(5, "a.png", null, 0,
                    // 0).
                    bannerBean = new BannerBean(id != null ? id : 0, image, link, linkType != null ? linkType : 0, intervalTime != null ? intervalTime : 0);
                    beanArrayList.add(bannerBean);
                }
                bannerDataListener.onData(beanArrayList);
            }
        });
    }

    /**
     * The count lives in preferences under print_success_number, so it persists across launches;
     * the guide runs only when the count moves from 0 to 1, not on later successes.
     */
    public void recordPrintSuccessNumber(BaseActivity mContext, ImageView mRightImgSecond, ConstraintLayout constraint_guide_page) {
        //记录打印成功次数
        int number = PreferenceStore.getInstance().getInt("print_success_number", 0);
        number = number + 1;
        PreferenceStore.getInstance().put("print_success_number", number);
        if (number == 1) {
            //打印成功后再进行故障指引弹出
            TroubleshootingGuide.getInstance().setContext(mContext);
            TroubleshootingGuide.getInstance().troubleshootingShow(mRightImgSecond, constraint_guide_page);
        }
        afterPrintRecorded(mContext);
    }

    /**
     * Builds the connect report for the device currently held by DeviceManager. Model name and the
     * optional fields are added only when a device is known, and empty strings are left out of the
     * map. Request errors and failures are ignored.
     */
    public void reportData(Context context, String resolution, int sound, String modelName, String mac, String hardwareVersion, String firmwareVersion, String deviceUUId, String shutDownTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("devId", deviceUUId);
        map.put("mac", mac);
        Devices devices = DeviceManager.getInstance(context).getDevices();
        if (devices != null) {
            String moduleName = devices.getDevicesName();
            if (!StringChecker.isEmpty(moduleName)) {
                // Only the part before the first underscore is sent, and the empty check keeps a
                // null name away from removeUnderscoreSuffix.
                moduleName = getModuleName(moduleName);
            }
            // The model name is put even when it is empty or null, unlike the optional fields
            // below.
            map.put("modelName", moduleName);
            if (!StringChecker.isEmpty(resolution)) {
                map.put("size", resolution);
            }
            if (!StringChecker.isEmpty(hardwareVersion)) {
                map.put("hardware", hardwareVersion);
            }
            if (!StringChecker.isEmpty(firmwareVersion)) {
                map.put("firmware", firmwareVersion);
            }
            if (!StringChecker.isEmpty(shutDownTime)) {
                map.put("autoOff", shutDownTime);
            }
            // The ring setting is left out for the AY and YX command families and the listed OEM
            // model.
            if (!devices.isAYCommand() && !devices.isYXCommand() && !devices.isYXTwoInchCommand() && !devices.isYXFourInchCommand() && !devices.isPrintModelPl70eModelOEM()) {
                map.put("ring", sound);
            }
        }

        Map<String, Object> params = RequestSigner.sign(map);
        RequestManager.getAppRequest().post(ApiUrls.ACTIVITY_DEVICE_CONNECT, params, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String errMsg) {

            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {

            }

            @Override
            public void OnRequestSuccess(Boolean data) {
                LogUtils.d("蓝牙数据上报成功 = " + data);
                // Only a true reply leads on to the first-connection activity request for the same
                // device id.
                if (data) {
                    //进行首次连接弹窗
                    activityInfo(context,ActivityType.Printer_First_Connected,deviceUUId);
                }
            }
        });
    }

    public void recordPrintFailure(BaseActivity mContext, ImageView mRightImgSecond) {
    }

    public void recordPrintCancel(BaseActivity mContext, ImageView mRightImgSecond) {
    }

    /**
     * Collects printer config for the connected device and passes it to reportData, with address
     * sent as the mac field.
     */
    public void reportingInformation(Context mContext, String address, String model) {
        String deviceUUId = AppInfo.getDeviceUUId();

        PrinterInfo printerInfo = null;
        String[] shutDownArr = null;
        if (mContext != null) {
            // The shutdown labels load only when a context is given; with a null context the array
            // stays null and the label branch below yields an empty string.
            shutDownArr = mContext.getResources().getStringArray(R.array.array_auto_close_interval);
        }
        printerInfo = PrinterManager.getInstance(ContextUtils.getContext()).getPrinterInfo();
        // When no config is available, defaults of resolution 0, sound -1 and empty version and
        // shutdown strings are reported.
        int resolution = 0, printSound = -1;
        String hardwareVersion = "", firmwareVersion = "", shutDownTime = "";
        if (printerInfo != null && printerInfo.getPrinterConfig() != null) {
            PrinterConfig printerConfig = printerInfo.getPrinterConfig();
            if (printerConfig != null) {
                resolution = printerConfig.getResolution();
                printSound = printerConfig.getSound();
                Devices devices = DeviceManager.getInstance(mContext).getDevices();
                // For these families the config holds shutdown minutes directly, for example 30
                // gives "30min" and then "30" after extractDigits, while 0 gives "".
                if (devices != null && (devices.isYXCommand() || devices.isYXTwoInchCommand() || devices.isYXFourInchCommand() || devices.isAYCommand())) {
                    hardwareVersion = printerConfig.getHardwareVersion();
                    firmwareVersion = printerConfig.getFirmwareVersion();
                    shutDownTime = printerConfig.getTimeShutdown() > 0 ? String.valueOf(printerConfig.getTimeShutdown()) + "min" : "";
                } else {
                    // Other devices have their versions rebuilt from the raw version and the
                    // config version.
                    hardwareVersion = VersionUtils.getNewHardwareVersion(printerConfig.getHardwareVersion(), printerConfig.getConfigVersion());
                    firmwareVersion = VersionUtils.getNewFirmwareVersion(printerConfig.getFirmwareVersion(), printerConfig.getConfigVersion());
                    // Here the shutdown value is an index into the label array: it must be above 0
                    // and below the array length, otherwise the label is "".
                    shutDownTime = printerConfig.getTimeShutdown() > 0 && shutDownArr != null && printerConfig.getTimeShutdown() >= 0 && printerConfig.getTimeShutdown() < shutDownArr.length ? shutDownArr[printerConfig.getTimeShutdown()] : "";
                }
            }
        } else {
            LogUtils.e("获取打印机配置失败");
        }
        // Resolution goes as a string, and the chosen shutdown label is reduced to its digits
        // before sending.
        getInstance().reportData(mContext, String.valueOf(resolution), printSound, model, address, hardwareVersion, firmwareVersion, deviceUUId, extractDigits(shutDownTime));
    }

    /**
     * Reads the same preference key that recordPrintSuccessNumber increments.
     */
    public final int getPrintSuccessNumber() {
        int number = PreferenceStore.getInstance().getInt("print_success_number", 0);
        LogUtils.d("当前手机连接打印机打印次数 getPrintSuccessNumber number:" + number);
        return number;
    }

    /**
     * Passes the activity title and link to WebViewActivity under the WIN_TITLE and URL extras.
     */
    public final void openWebPage(Context mContext, ActivityInfo data) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("WIN_TITLE", data.getTitle());
        intent.putExtra("URL", data.getLink());
        mContext.startActivity(intent);
    }

    public final void afterPrintRecorded(Context context) {
    }

    /**
     * Keeps the text before the first underscore, for example "A_B_C" gives "A" and "_X" gives "".
     */
    public final String removeUnderscoreSuffix(String str) {
        if (str.contains("_")) {
            return str.substring(0, str.indexOf('_'));
        }
        return str;
    }

    /**
     * Builds the activity popup: cancel only dismisses, while the sure button and the image both
     * dismiss and then run handleActivityClick. Touches outside the dialog do not close it.
     */
    public final void showActivityDialog(Context context, ActivityInfo data, ActivityType activityType) {
        if (activityType == ActivityType.App_Launcher) {
            LogUtils.d("首次启动弹窗 showActivityDialog:" + data.toString() +
                    data.getConfirmType());
        } else if (activityType == ActivityType.App_Print_Success) {
            LogUtils.d("打印完成弹窗 showActivityDialog:" + data.toString() +
                    data.getConfirmType());
        } else if (activityType == ActivityType.Printer_First_Connected) {
            LogUtils.d("首次连接成功弹窗 showActivityDialog:" + data.toString() +
                    data.getConfirmType());
        }

        Dialog activityDialog = new EvaluateDialog.Builder(context)
                .setTitle(data.getTitle())
                .setCancel((dialog, which) -> dismissDialog(dialog, which))
                .setMessage(data.getRemark())
                .setSure(data.getConfirmButton(), context.getResources().getColor(R.color.color_282828), (dialog, which) -> onSureClicked(context, data, dialog, which))
                .setImageUrl(data.getImage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handleActivityClick(context, data);
                    }
                })//图片的回调
                .setActivityType(data.getConfirmType())
                .build();
        activityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        activityDialog.setCanceledOnTouchOutside(false);
        activityDialog.show();
        // The show is reported after the dialog appears, and its reply supplies the record id that
        // a later click confirms.
        reportActivityShow(data.getId(), data.getDevId());
    }

    /**
     * Sends the device id and record id to the confirm endpoint; the reply is only logged.
     */
    public final void confirmActivity(int activityId, String devId) {
        LogUtils.d("activityConfirm id:" + activityId + "    devId:" + devId);
        Map map = new HashMap();
        map.put("devId", devId);
        map.put("id", activityId);
        LogUtils.d("activityConfirm:" + JsonUtils.map2Json(map));
        Map<String, Object> params = RequestSigner.sign(map);
        RequestManager.getAppRequest().post(ApiUrls.ACTIVITY_CONFIRM, params, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String errMsg) {

            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {

            }

            @Override
            public void OnRequestSuccess(Boolean data) {
                LogUtils.w("弹窗记录--确认:" + data);
            }
        });
    }

    /**
     * Static so it can serve directly as the cancel listener.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public final void onSureClicked(Context context, ActivityInfo data, DialogInterface dialog, int which) {
        dialog.dismiss();
        handleActivityClick(context, data);
    }

    /**
     * Confirms with the id of the stored show record, not the activity id, so nothing is confirmed
     * until reportActivityShow has succeeded. A blank link ends the click after the confirmation;
     * otherwise the web page opens.
     */
    public final void handleActivityClick(Context context, ActivityInfo data) {
        if (activityShow != null) {
            confirmActivity(activityShow.getId(), data.getDevId());
        }
        if (StringUtils.isBlank(data.getLink())) {
            return;
        }
        //执行跳转操作
        openWebPage(context, data);
    }

    /**
     * Clears the previous record first, so a click on this popup cannot confirm a record left by
     * an earlier popup.
     */
    public final void reportActivityShow(int activityId, String devId) {
        activityShow = null;
        Map map = new HashMap();
        map.put("activityId", activityId);
        map.put("devId", devId);
        LogUtils.d("activityShow:" + JsonUtils.map2Json(map));
        Map<String, Object> params = RequestSigner.sign(map);
        RequestManager.getAppRequest().post(ApiUrls.ACTIVITY_SHOW, params, new AppDataBeanConvert<>(ActivityShow.class), new IAppRequestCallBack<ActivityShow>() {
            @Override
            public void OnRequestError(String errMsg) {

            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {

            }

            @Override
            public void OnRequestSuccess(ActivityShow data) {
                activityShow = data;
            }
        });
    }

    /**
     * 首次连接成功上报
     * 首次启动上报
     * 打印完成数上报
     */
    public void activityInfo(Context context, ActivityType activityType, String deviceUUId) {
        // Asks the server whether an activity exists for this device and type. For the
        // first-connected type the model name is added only when it is non-empty. Replies with id
        // 0 or below, errors and failures show nothing.
        Map map = new HashMap();
        map.put("devId", deviceUUId);
        map.put("type", activityType.getValue());
        if (activityType == ActivityType.Printer_First_Connected) {
            // The model name is sent only when a device is known, as in reportData.
            Devices devices = DeviceManager.getInstance(ContextUtils.getContext()).getDevices();
            if (devices != null) {
                String moduleName = devices.getDevicesName();
                if (!StringChecker.isEmpty(moduleName)) {
                    moduleName = getInstance().getModuleName(moduleName);
                    map.put("modelName", moduleName);
                }
            }
        }
        LogUtils.d("activityInfo:" + JsonUtils.map2Json(map));
        Map<String, Object> params = RequestSigner.sign(map);
        RequestManager.getAppRequest().post(ApiUrls.ACTIVITY_INFO, params, new AppDataBeanConvert<>(ActivityInfo.class), new IAppRequestCallBack<ActivityInfo>() {
            @Override
            public void OnRequestError(String errMsg) {

            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {

            }

            @Override
            public void OnRequestSuccess(ActivityInfo data) {
                LogUtils.d("data.getId():%d " +
                        "活动类型:%s  " +
                        "是否存在活动:%b", data.getId(), activityType.name(), data.getId() > 0);
                // An id above zero marks a real activity; only then is it stored and shown.
                if (data.getId() > 0) {
                    activityInfo = data;
                    if (activityType == ActivityType.App_Launcher) {
                        //首次启动弹窗
                        showActivityDialog(context, activityInfo, activityType);
                    } else if (activityType == ActivityType.App_Print_Success) {
                        //打印完成弹窗
                        showActivityDialog(context, activityInfo, activityType);
                    } else if (activityType == ActivityType.Printer_First_Connected) {
                        //首次连接成功弹窗
                        if (context != null) {
                            // The first-connected case opens a separate activity instead of a
                            // dialog, and is skipped when no context was given.
                            Intent intent = new Intent(context, OperationDialogActivity.class);
                            // The activity info travels as an intent extra under the key
                            // activity_info.
                            intent.putExtra("activity_info", activityInfo);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }
}
