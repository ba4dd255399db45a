/*
 * Shows a dialog described by the ActivityInfo passed in the intent and reports it to the server
 * in two steps. After the dialog appears, activityShow posts a signed show request and keeps the
 * returned record in activityShowData. Pressing the confirm button or tapping the image runs
 * evaluateConfirm, which posts that record's id as a confirmation and then either opens the info's
 * link in WebViewActivity or closes. Any dismissal of the dialog finishes the activity, so the
 * screen lasts only as long as its dialog.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.talranex.data.ActivityInfo;
import com.talranex.data.ActivityInfo;
import com.talranex.uitils.JsonUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.utils.RequestSigner;
import com.galnotra.android.edit.ui.widget.dialog.EvaluateDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import app.api.ApiUrls;

import http.AppHttp;

public class OperationDialogActivity extends BaseActivity {

    /**
     * ActivityInfo read from the activity_info extra; it supplies the dialog's text, image and
     * link, and the devId for both server requests.
     */
    private ActivityInfo data;
    /**
     * Record returned by the show request; it stays null until that response arrives, and while it
     * is null evaluateConfirm sends no confirmation.
     */
    private ActivityInfo activityShowData;

    @Override
    public void initView() {
        // Without the extra there is nothing to show, so the activity closes before building a
        // dialog or making any request.
        data = (ActivityInfo) getIntent().getSerializableExtra("activity_info");
        if (data == null) {
            finish();
            return;
        }
        // Zero enter and exit animations, so the screen switches without a visible transition
        // before the dialog shows.
        overridePendingTransition(0, 0);
        Dialog dialog = new EvaluateDialog.Builder(mContext)
                .setTitle(data.getTitle())
                .setCancel((dialog1, which) -> dialog1.dismiss())
                .setMessage(data.getRemark())
                .setSure(data.getConfirmButton(), mContext.getResources().getColor(com.talranex.resources.R.color.color_282828), (dialog12, which) -> {
                    // Dismissing fires the dismiss listener below, which finishes the activity;
                    // evaluateConfirm still runs afterwards within this same callback.
                    dialog12.dismiss();
                    evaluateConfirm(mContext, data);
                }).setImageUrl(data.getImage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // An image tap takes the same confirm path as the sure button, reaching
                        // the private method and field through the static helpers at the end of
                        // the class.
                        confirmEvaluate(OperationDialogActivity.this, mContext, getData(OperationDialogActivity.this));
                    }
                }).setActivityType(data.getConfirmType())
                .build();
        // Cancel, confirm and image tap all dismiss the dialog and arrive here, which finishes the
        // activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                OperationDialogActivity.this.finish();
            }
        });
        // Touches outside the dialog leave it open.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Runs after show(); the reply arrives asynchronously, so a confirm tapped before it comes
        // back finds activityShowData null and skips the confirm report.
        activityShow(data.getId(), data.getDevId());
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_global_dialog;
    }

    /**
     * 活动弹窗展示
     *
     * @param activityId 活动ID
     * @param devId      设备编码
     */
    private void activityShow(final int activityId, final String devId) {
        // The body holds activityId and devId; it is logged as JSON before RequestSigner.sign, and
        // only the signed map is posted.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("activityId", activityId);
        params.put("devId", devId);
        Logger.d("activityShow:" + JsonUtils.map2Json(params));
        Map<String, Object> map = RequestSigner.sign(params);
        AppHttp.getAppRequest().post(ApiUrls.ACTIVITY_SHOW, map, new AppDataBeanConvert(ActivityInfo.class), new IAppRequestCallBack<ActivityInfo>() {

            // Errors and failures are only logged; the dialog stays usable and activityShowData
            // stays null.
            @Override
            public void OnRequestError(String e) {
                Logger.w(e);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                Logger.w(appResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(ActivityInfo data) {
                // Stores the server's reply, not the intent's data, as the show record whose id
                // activityConfirm later sends.
                setActivityShowData(OperationDialogActivity.this, data);
            }
        });
    }

    /**
     * 活动弹窗确认
     *
     * @param id    展示记录ID
     * @param devId 设备编码
     */
    private void activityConfirm(final int id, final String devId) {
        // Sends the show record's id rather than the activity id, together with devId, signed the
        // same way as activityShow; the Boolean reply is only logged.
        Logger.d("activityConfirm id:" + id + "    devId:" + devId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("devId", devId);
        params.put("id", id);
        Logger.d("activityConfirm:" + JsonUtils.map2Json(params));
        Map<String, Object> map = RequestSigner.sign(params);
        AppHttp.getAppRequest().post(ApiUrls.ACTIVITY_CONFIRM, map, new AppDataBeanConvert(Boolean.class), new IAppRequestCallBack<Boolean>() {

            @Override
            public void OnRequestError(String error) {
                Logger.w(error);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.w(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(Boolean success) {
                Logger.w("弹窗记录--确认:"+success);
            }
        });
    }

    /**
     * Reports the confirmation only when the show record exists, then picks the exit: isBlank
     * treats a null link, an empty link and a whitespace-only link such as "  " alike and just
     * finishes, while any other link opens the web page.
     */
    private void evaluateConfirm(Context mContext, ActivityInfo data) {
        if (activityShowData != null) {
            activityConfirm(activityShowData.getId(), data.getDevId());
        }
        if (!StringUtils.isBlank(data.getLink())) {
            onWebSite(mContext, data);
        } else {
            finish();
        }
    }

    /**
     * Passes the title under WIN_TITLE and the link under URL, then finishes so this screen is not
     * left behind the web page.
     */
    private void onWebSite(Context mContext, ActivityInfo data) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("WIN_TITLE", data.getTitle());
        intent.putExtra("URL", data.getLink());
        mContext.startActivity(intent);
        finish();
    }

    /**
     * Static bridge that lets the anonymous image listener run the private evaluateConfirm on the
     * given instance.
     */
    public static void confirmEvaluate(OperationDialogActivity operationDialogActivity, Context mContext, ActivityInfo data) {
        operationDialogActivity.evaluateConfirm(mContext,data);
    }

    /**
     * Called from the show request's success callback to set the private show record of the given
     * instance.
     */
    public static void setActivityShowData(OperationDialogActivity operationDialogActivity, ActivityInfo data) {
        operationDialogActivity.activityShowData=data;
    }

    /**
     * Lets the anonymous image listener read the private intent data of the given instance.
     */
    public static ActivityInfo getData(OperationDialogActivity operationDialogActivity) {
        return operationDialogActivity.data;
    }
}
