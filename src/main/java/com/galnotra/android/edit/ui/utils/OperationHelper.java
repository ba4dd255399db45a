/*
 * Drives promotional activity popups and banner loading through one shared instance. A caller
 * first runs init with a context and trigger type, which clears the cached server responses. For
 * the launcher trigger, activityInfo fetches this device's activity and shows the dialog at once.
 * For the print-success trigger, recordPrintSuccessNumber keeps a persistent print count and shows
 * the dialog when the count appears in the server's list. Showing a dialog reports the display to
 * the server and caches the reply, so the confirm button can report confirmation before opening
 * the activity link in a web view.
 */
package com.galnotra.android.edit.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.internal.LinkedTreeMap;
import com.alsarel.printer.R;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import log.Logger;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import toast.ToastConfig;
import toast.ToastUtils;
import toaststyle.ToastStyle;
import com.galnotra.android.base_lib.util.AppUtil;
import com.galnotra.android.base_lib.util.MapUtil;
import com.galnotra.android.base_lib.util.SPUtils;
import callback.BannerDataListener;
import com.talranex.data.ActivityInfo;
import com.talranex.data.ActivityShow;
import com.talranex.data.BannerBean;
import com.talranex.data.BannerList;
import com.galnotra.android.edit.ui.widget.dialog.EvaluateDialog;
import com.galnotra.android.http.AppRequestFactory;
import com.galnotra.android.http.api.BaseAPI;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OperationHelper {

    /**
     * Holds the last successful activityInfo response, including ones with no usable id; it stays
     * null after init until that response arrives, and handlerPrintDialog does nothing while it is
     * null.
     */
    private ActivityInfo activityInfoData;//评价信息
    /**
     * Set only by the activityShow success callback; while it is null, evaluateConfirm skips the
     * confirm request and just opens the link.
     */
    private ActivityShow activityShowData;//展示活动id
    /**
     * Used to build dialogs, read colours and start WebViewActivity; every dialog and navigation
     * path dereferences it, so init must run before them.
     */
    private Context mContext;
    /**
     * Trigger chosen in init; activityInfo sends its value to the server, and both dialog paths
     * compare against it, so it must be set before activityInfo runs.
     */
    private ActivityInfo.ActivityType activityType;

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialisation makes that creation thread-safe without locking.
     */
    public static class OperationHelperHolder {
        private static final OperationHelper instance = new OperationHelper();

        private OperationHelperHolder() {
        }
    }

    public static OperationHelper getInstance() {
        return OperationHelperHolder.instance;
    }

    /**
     * Clearing both cached responses keeps a dialog or confirm call from acting on an activity
     * fetched under an earlier context or trigger.
     */
    public void init(Context context, ActivityInfo.ActivityType type) {
        this.mContext=context;
        this.activityType=type;
        this.activityShowData=null;
        this.activityInfoData=null;
    }

    /**
     * The sure button and the image click both dismiss and run evaluateConfirm, while cancel only
     * dismisses, so only the first two lead to the link and the confirm report.
     */
    private void showEvaluateDialog(ActivityInfo data) {
        Logger.d("showEvaluateDialog:"+data.toString()+data.getConfirmType());
        Dialog dialog=new EvaluateDialog
                .Builder(mContext)
                .setTitle(data.getTitle())
                .setCancel((dialog2, which) -> {
                    dialog2.dismiss();
                })
                .setMessage(data.getRemark())
                .setSure(data.getConfirmButton(), mContext.getResources().getColor(R.color.color_282828),(dialog1, which) -> {
                    dialog1.dismiss();
                    evaluateConfirm(data);
                })
                .setImageUrl(data.getImage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        evaluateConfirm(data);
                    }
                })
                .setActivityType(data.getConfirmType())
                .build();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // The user must choose a button to close it, because a tap outside does nothing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The display is reported after show; the reply lands in activityShowData asynchronously,
        // so a very quick confirm tap may find no cached show yet.
        activityShow(data.getId(),data.getDevId());
    }
    /**
     * Public variant with a fixed title, message, image and type 2, where every button only
     * dismisses: nothing is reported to the server and no link is opened.
     */
    public void showEvaluateDialog() {
        Dialog dialog=new EvaluateDialog
                .Builder(mContext)
                .setTitle("加入测试俱乐部")
                .setCancel((dialog2, which) -> {
                    dialog2.dismiss();
                })
                .setMessage("注册加入我们的超级用户计划，即可获得免费标签包")
                .setSure("确定", mContext.getResources().getColor(R.color.color_282828),(dialog1, which) -> {
                    dialog1.dismiss();
                })
                .setImageUrl("http://203.0.113.10:8086/tem/32023103009270100025184.jpeg", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setActivityType(2)
                .build();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //弹框“确定”评价按钮操作
    private void evaluateConfirm(ActivityInfo data) {
        // The confirm call needs the id returned by the show report, not the activity id, so it is
        // skipped when no show reply is cached.
        if (activityShowData!=null){
            //接口通知触发活动
            activityConfirm(activityShowData.getId(),data.getDevId());
        }
        // The link opens whether or not the confirm request was sent.
        onWebSite(data);
    }

    private void onWebSite(ActivityInfo data) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("WIN_TITLE", data.getTitle());
        // For a logged-in user the user id is appended as a query, e.g. link L with user id 42
        // becomes L?id=42; guests get the plain link.
        intent.putExtra("URL", UserManager.getInstance(mContext).isLogin()?(data.getLink()+"?id="+UserManager.getInstance(mContext).getUserBean().getId()):data.getLink());
        mContext.startActivity(intent);
    }

    /**
     * Posts the device and a fixed position of 1, then passes the converted banners to the
     * listener. Failure and error responses both reach onError with no detail, so the listener
     * cannot tell them apart.
     */
    public void listBanner(String dev, BannerDataListener listener) {
        Map<String, Object> map= new HashMap<>();
        map.put("dev",dev);
        map.put("position",1);
        AppRequestFactory.getAppRequest().post(BaseAPI.BANNER_LIST,
                map,
                new AppDataBeanConvert<>(BannerList.class),
                new IAppRequestCallBack<BannerList>() {
                    @Override
                    public void OnRequestSuccess(BannerList data) {
                        ArrayList<BannerBean> listData=new ArrayList<>();
                        // The response items arrive as generic Gson maps, so fields are read by
                        // key; the app's Gson gives a whole JSON number as an Integer, so the
                        // numbers are read as Number before narrowing to int.
                        for (LinkedTreeMap linkedTreeMap:(BannerList<LinkedTreeMap>) data) {
                            Number id = (Number) linkedTreeMap.get("id");
                            String image = (String) linkedTreeMap.get("image");
                            String link = (String) linkedTreeMap.get("link");
                            Number linkType = (Number) linkedTreeMap.get("linkType");
                            // Reading through Number means an id of 7 yields 7 whether it arrives
                            // as Integer 7 or Double 7.0.
                            listData.add(new BannerBean(id.intValue(),image,link,linkType.intValue()));
                        }
                        listener.onData(listData);
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        listener.onError();
                    }

                    @Override
                    public void OnRequestError(String error) {
                        listener.onError();
                    }
                });
    }

    /**
     * Posts the device UUID and trigger value, signed by RequestSigner.sign. On success the
     * response is cached whatever its id, but it only ever opens a dialog for the launcher
     * trigger; the print trigger waits for handlerPrintDialog. Error and failure are ignored, so
     * the cache stays as init left it.
     */
    public void activityInfo() {
        Map<String, Object> map=new HashMap<>();
        map.put("devId", AppUtil.getDeviceUUId());
        map.put("type", activityType.getValue());
        Logger.d("activityInfo:"+MapUtil.map2Json(map));
        // The signed map is what goes on the wire; the raw map is only logged.
        Map<String, Object> parmasMap = RequestSigner.sign(map);
        AppRequestFactory.getAppRequest()
                .post(BaseAPI.ACTIVITY_INFO,
                        parmasMap,
                        new AppDataBeanConvert<>(ActivityInfo.class),
                        new IAppRequestCallBack<ActivityInfo>() {
                            @Override
                            public void OnRequestSuccess(ActivityInfo data) {
                                activityInfoData=data;
                                Logger.d("data.getId():"+data.getId());
                                // An id of zero or below means there is no activity, so no dialog
                                // is shown.
                                if (data.getId() > 0) {
                                    if (activityType== ActivityInfo.ActivityType.App_Launcher){
                                        showEvaluateDialog(activityInfoData);
                                    }
                                }
                            }

                            @Override
                            public void OnRequestError(String error) {
                            }

                            @Override
                            public void OnRequestFailure(AppResponse response) {

                            }
                        });
    }

    /**
     * Reports that a dialog was displayed for this activity and device, caching the reply for
     * evaluateConfirm; failures leave the previous value in place.
     */
    private void activityShow(int activityId,String devId) {
        Map<String, Object> map=new HashMap<>();
        map.put("activityId", activityId);
        map.put("devId", devId);
        Logger.d("activityShow:"+MapUtil.map2Json(map));
        Map<String, Object> parmasMap = RequestSigner.sign(map);
        AppRequestFactory.getAppRequest()
                .post(BaseAPI.ACTIVITY_SHOW,
                        parmasMap,
                        new AppDataBeanConvert<>(ActivityShow.class),
                        new IAppRequestCallBack<ActivityShow>() {
                            @Override
                            public void OnRequestSuccess(ActivityShow data) {
                                // Each later show reply overwrites this, so a confirm always uses
                                // the most recent display.
                                activityShowData=data;
                            }

                            @Override
                            public void OnRequestError(String error) {
                            }

                            @Override
                            public void OnRequestFailure(AppResponse response) {
                            }
                        });
    }


    /**
     * Reports a confirmed tap using the show id and device id; the server's Boolean reply and any
     * failure are ignored.
     */
    private void activityConfirm(int id,String devId) {
        Logger.d("activityConfirm id:"+id+ "    devId:"+devId);
        Map<String, Object> map=new HashMap<>();
        map.put("devId", devId);
        map.put("id",id);
        Logger.d("activityConfirm:"+MapUtil.map2Json(map));
        Map<String, Object> parmasMap = RequestSigner.sign(map);
        AppRequestFactory.getAppRequest()
                .post(BaseAPI.ACTIVITY_CONFIRM,
                        parmasMap,
                        new AppDataBeanConvert<>(Boolean.class),
                        new IAppRequestCallBack<Boolean>() {
                            @Override
                            public void OnRequestSuccess(Boolean data) {
                            }

                            @Override
                            public void OnRequestError(String error) {

                            }

                            @Override
                            public void OnRequestFailure(AppResponse response) {
                            }
                        });
    }

    /**
     * Shows msg as a toast laid out with the toast_error style.
     */
    private void toastError(String msg) {
        ToastConfig params = new ToastConfig();
        params.text = msg;
        params.style = new ToastStyle(R.layout.toast_error);
        ToastUtils.show(params);
    }

    /**
     * Preference key for the success count, which persists across launches and is not reset by
     * init.
     */
    private static final String KEY_PRINT_SUCCESS_NUMBER = "print_success_number";

    /**
     * Adds one to the stored count, starting from 0 when absent (e.g. a stored 2 becomes 3), saves
     * it, then checks whether the new count should open the dialog.
     */
    public void recordPrintSuccessNumber() {
        int number=SPUtils.getInstance().getInt(KEY_PRINT_SUCCESS_NUMBER,0)+1;
        Logger.d("recordPrintSuccessNumber number:"+number);
        SPUtils.getInstance().put(KEY_PRINT_SUCCESS_NUMBER,number);
        handlerPrintDialog();
    }

    private void handlerPrintDialog() {
        // All three checks must pass: a cached response, a positive id, and the print-success
        // trigger chosen in init.
        if (activityInfoData!=null){
            if (activityInfoData.getId() > 0) {
                if (activityType== ActivityInfo.ActivityType.App_Print_Success){
                    int number=getPrintSuccessNumber();
                    // Shows only when the count is listed, e.g. a list of 3 and 10 opens the
                    // dialog on the third and tenth successful print; the count only grows here,
                    // so each listed value triggers at most once.
                    if (activityInfoData.getPrintNumList().contains(number)){
                        showEvaluateDialog(activityInfoData);
                    }
                }
            }
        }
    }

    /**
     * Reads back the value just saved by recordPrintSuccessNumber, defaulting to 0 when no count
     * has been stored.
     */
    private int getPrintSuccessNumber() {
        int number=SPUtils.getInstance().getInt(KEY_PRINT_SUCCESS_NUMBER,0);
        Logger.d("getPrintSuccessNumber number:"+number);
        return number;
    }
}
