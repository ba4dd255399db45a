/*
 * Process-wide store for troubleshooting content fetched from the server: print prompts, trouble
 * removal items, the limit coefficient setting, and print head cleaning stages with their cleaning
 * time. The request methods run through AppHttp and, on success, replace the stored data through
 * the setters; errors and failures are ignored except in loadCleaningPrintHeadData, which reports
 * them to its callback. Getters hand out copies of the lists, so callers read a snapshot.
 * getCleaningStageByType answers from the cached stages, loading them first when the cache is
 * empty, and falls back to a new model carrying only the requested type when nothing matches.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.talranex.data.devices.Devices;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.bean.CleaningPrintHeadResponse;
import com.galnotra.android.edit.ui.bean.CleaningStageModel;
import com.galnotra.android.edit.ui.bean.DataBean;
import com.galnotra.android.edit.ui.bean.LimitCoefficientSetting;
import com.galnotra.android.edit.ui.bean.TPrintPromptModel;
import com.galnotra.android.zhprint.app.BaseActivity;

import app.api.ApiUrls;
import http.AppHttp;
import printer.DeviceManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TroubleRemovalManager {

    /**
     * The instance is created once, when Holder is first initialized, and shared by every caller.
     */
    public static TroubleRemovalManager getInstance() {
        return Holder.getInstance();
    }

    public interface OnStageLoadedListener {
        void onStageLoaded(@Nullable CleaningStageModel stage);
    }

    public interface LimitCoefficientCallback {
        //请求成功
        void onSuccess(LimitCoefficientSetting data);
    }

    /**
     * Only one callback is held; each set replaces the last, and it is invoked after every
     * successful limit request, even when the result is null.
     */
    public LimitCoefficientCallback currentParamsBean;

    // 打印提示数据
    public List<TPrintPromptModel> prompts = new ArrayList<>();
    // 故障排除数据
    public List<DataBean> dataBeanList = new ArrayList<>();

    /**
     * Stays null until a limit request succeeds with a non-null result.
     */
    public LimitCoefficientSetting limitCoefficientSetting;

    // 清洗打印头数据
    public final List<CleaningStageModel> cleaningStages = new ArrayList<>();
    /**
     * Milliseconds; setCleaningStages replaces it with the server's seconds times 1000, so a
     * server value of 15 reproduces this default.
     */
    public int cleaningTime = 15 * 1000; // 默认清洗时间 默认15s
    //加载回调接口
    public interface CleaningLoadCallback {
        /**
         * Receives the stages just stored, in start, cleaning, complete order, with null stages
         * left out.
         */
        void onLoaded(@Nullable List<CleaningStageModel> stageModels);
        void onError(String error);
    }

    public List<TPrintPromptModel> getPrompts() {
        // A new list each call, so changes by the caller do not touch the stored list; the element
        // objects themselves are shared.
        return new ArrayList<>(prompts);
    }

    public List<DataBean> getDataBeanList() {
        return new ArrayList<>(dataBeanList);
    }

    public List<CleaningStageModel> getCleaningStages() {
        return new ArrayList<>(cleaningStages);
    }

    public int getCleaningTime() {
        return cleaningTime;
    }

    public boolean hasPrompts() {
        return !prompts.isEmpty();
    }

    public boolean hasCleaningStages() {
        return !cleaningStages.isEmpty();
    }

    public LimitCoefficientSetting getLimitCoefficientSetting() {
        return limitCoefficientSetting;
    }

    public void getCleaningStageByType(
            Context context,
            int type,
            TroubleRemovalManager.OnStageLoadedListener listener
    ) {
        // When the context is rejected the listener is never called.
        if (PrintErrorHandler.isContextInvalid(context)) {
            return;
        }
        // An empty cache triggers a new request on each call, including after a load that returned
        // no stages.
        if (cleaningStages.isEmpty()) {
            // When the context is not a BaseActivity, loadCleaningPrintHeadData reports an error,
            // so the listener still gets the empty model.
            loadCleaningPrintHeadData(context, new TroubleRemovalManager.CleaningLoadCallback() {
                @Override
                public void onLoaded(@Nullable List<CleaningStageModel> list) {
                    if (list != null) {
                        for (CleaningStageModel item : list) {
                            // The first stage with a matching type wins.
                            if (item.getType() == type) {
                                listener.onStageLoaded(item);
                                return;
                            }
                        }
                    }
                    CleaningStageModel defaultItem = new CleaningStageModel();
                    defaultItem.setType(type);
                    listener.onStageLoaded(defaultItem);
                }

                @Override
                public void onError(String error) {
                    // Errors give the same type-only default as an unmatched type, so the listener
                    // still receives a model.
                    CleaningStageModel defaultItem = new CleaningStageModel();
                    defaultItem.setType(type);
                    listener.onStageLoaded(defaultItem);
                }
            });
        } else {
            // With a filled cache the listener is called synchronously, before this method
            // returns.
            for (CleaningStageModel item : cleaningStages) {
                if (item.getType() == type) {
                    listener.onStageLoaded(item);
                    return;
                }
            }
            CleaningStageModel defaultItem = new CleaningStageModel();
            defaultItem.setType(type);
            listener.onStageLoaded(defaultItem);
        }
    }

    public void setLimitCoefficientCallback(LimitCoefficientCallback callback) {
        currentParamsBean = callback;
    }

    public void setPrompts(List<TPrintPromptModel> list) {
        // A null list is ignored and keeps the old contents, unlike setCleaningStages, which
        // clears on null.
        if (list != null) {
            prompts.clear();
            prompts.addAll(list);
        }
    }

    public void setDataBeanList(List<DataBean> list) {
        if (list != null) {
            dataBeanList.clear();
            dataBeanList.addAll(list);
        }
    }

    public void setCleaningStages(List<CleaningStageModel> stages, int time) {
        cleaningStages.clear();
        if (stages != null) {
            cleaningStages.addAll(stages);
        }
        // Time arrives in seconds: 20 becomes 20000.
        cleaningTime = time * 1000;
    }

    //加载打印提示数据
    public void loadPrintPromptData( ) {
        // Errors, failures and an empty response all leave the stored prompts unchanged.
        AppHttp.getAppRequest().get(ApiUrls.ACTIVITY_GET_PRINT_PROMPT_DATA,
                null, new AppDataBeanConvert(ArrayList.class),
                new IAppRequestCallBack<ArrayList>() {
                    @Override
                    public void OnRequestSuccess(ArrayList arrayList) {

                        if (arrayList != null && !arrayList.isEmpty()) {

                            ArrayList<TPrintPromptModel> dataBeans;
                            // The converter is given only ArrayList.class, so the element type is
                            // unknown; serializing to JSON and parsing with the TypeToken rebuilds
                            // the elements as TPrintPromptModel.
                            String objectStr = new Gson().toJson(arrayList);

                            Type ownerListType = new TypeToken<ArrayList<TPrintPromptModel>>() {}.getType();

                            dataBeans = new Gson().fromJson(objectStr, ownerListType);
                            TroubleRemovalManager.this.setPrompts(dataBeans);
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
     * Same decoding as loadPrintPromptData, but the endpoint comes from the caller; results
     * replace dataBeanList only when the parse gives a non-null list.
     */
    public void requestTroubleRemovalData(String url) {
        // 执行加载操作
        AppHttp.getAppRequest()
                .get(url, null, new AppDataBeanConvert(ArrayList.class),
                        new IAppRequestCallBack<ArrayList>() {

                            @Override
                            public void OnRequestSuccess(ArrayList arrayList) {

                                if (arrayList != null && !arrayList.isEmpty()) {

                                    ArrayList<DataBean> menuTypeList ;

                                    String objectStr = new Gson().toJson(arrayList);

                                    Type ownerListType2 = new TypeToken<ArrayList<DataBean>>() {
                                    }.getType();

                                    menuTypeList = new Gson().fromJson(objectStr, ownerListType2);
                                    if (menuTypeList != null){
                                        TroubleRemovalManager.this.setDataBeanList(menuTypeList);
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

    public void requestLimitCoefficientSetting(){
        // 执行加载操作
        AppHttp.getAppRequest()
                .get(ApiUrls.GET_LIMIT_COEFFICIENT_SETTING, null, new AppDataBeanConvert(LimitCoefficientSetting.class),
                        new IAppRequestCallBack<LimitCoefficientSetting>() {

                            @Override
                            public void OnRequestSuccess(LimitCoefficientSetting result) {
                                // A null result keeps the previous setting, yet the callback is
                                // still called with null.
                                if (result != null){
                                    limitCoefficientSetting = result;
                                }
                                if (currentParamsBean != null){
                                    currentParamsBean.onSuccess(result);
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
     * Loads the print head cleaning stages from the server.
     *
     * @param context activity that shows the loading dialog
     * @param callback Result callback for success/error handling
     * @note Automatically dismisses loading dialog on completion
     */
    public void loadCleaningPrintHeadData(
            Context context,
            CleaningLoadCallback callback
    ) {
        // A rejected context returns without calling the callback at all.
        if (PrintErrorHandler.isContextInvalid(context)) {
            return;
        }
        // A BaseActivity is needed to show the loading dialog. Other contexts get an error
        // callback.
        if (!(context instanceof BaseActivity)) {
            if (callback != null) callback.onError("Context is not a BaseActivity");
            return;
        }

        BaseActivity activity = (BaseActivity) context;
        // The dialog is shown before the device check, and every later exit path, including the
        // request's success, error and failure callbacks, dismisses it.
        activity.showMessageDialog();

        Devices devices = DeviceManager.getInstance(context).getDevices();
        if (devices == null) {
            activity.dismissMessageDialog();
            if (callback != null) callback.onError("No devices found");
            return;
        }

        //获取打印头清洁膜拭数据
        HashMap<String, Object> request = new HashMap<>();
        // The current device's name is sent as the "device" parameter.
        request.put("device", devices.getDevicesName());
        AppHttp.getAppRequest()
                .get(ApiUrls.ACTIVITY_GET_CLEANING_PRINT_HEAD_DATA, request,
                        new AppDataBeanConvert(JsonObject.class),
                        new IAppRequestCallBack<JsonObject>() {

                            @Override
                            public void OnRequestSuccess(JsonObject object) {
                                activity.dismissMessageDialog();
                                if (object != null) {
                                    CleaningPrintHeadResponse response =
                                            new Gson().fromJson(object, CleaningPrintHeadResponse.class);
                                    if (response != null) {
                                        // Stages are kept in start, cleaning, complete order and
                                        // null ones are skipped, so the list holds zero to three
                                        // entries.
                                        List<CleaningStageModel> stages = new ArrayList<>();
                                        if (response.getStartStage() != null) {
                                            stages.add(response.getStartStage());
                                        }
                                        if (response.getCleaningStage() != null) {
                                            stages.add(response.getCleaningStage());
                                        }
                                        if (response.getCompleteStage() != null) {
                                            stages.add(response.getCompleteStage());
                                        }
                                        // Stored before the callback runs, so code in the callback
                                        // already sees the new stages and time through the
                                        // getters.
                                        TroubleRemovalManager.this.setCleaningStages(stages, response.getCleaningTime());
                                        if (callback != null) callback.onLoaded(stages);
                                        return;
                                    }
                                }
                                // A null body or a null parse result is reported as "Empty
                                // response" and leaves the cache as it was.
                                if (callback != null) callback.onError("Empty response");
                            }

                            @Override
                            public void OnRequestError(String errorMessage) {
                                activity.dismissMessageDialog();
                                if (callback != null) callback.onError(errorMessage);
                            }

                            @Override
                            public void OnRequestFailure(AppResponse response) {
                                activity.dismissMessageDialog();
                                // The error text is the server response's message.
                                if (callback != null) callback.onError(response.getMsg());
                            }
                        });
    }

    public static class Holder {
        /**
         * Holder's static initializer runs once under JVM class initialization, so the instance is
         * created a single time without explicit locking.
         */
        public static final TroubleRemovalManager INSTANCE = new TroubleRemovalManager();

        public static TroubleRemovalManager getInstance() {
            return INSTANCE;
        }
    }
}
