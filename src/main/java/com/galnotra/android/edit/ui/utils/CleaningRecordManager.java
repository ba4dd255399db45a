/*
 * Keeps one process-wide cleaning record and posts it to the user cleaning-record endpoint. The
 * record is built on the first initRecord and then updated in place. updateRecord and the
 * no-argument submit skip silently while no record exists, so initRecord must run first.
 * resetRecord drops the record, so the next initRecord builds a new one with the Context it is
 * given.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;

import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.bean.CleaningRecord;
import app.api.ApiUrls;
import http.AppHttp;

public class CleaningRecordManager {
    public static CleaningRecordManager instance;
    public CleaningRecord cleaningRecord;

    public CleaningRecordManager() {
    }

    /**
     * Lazily creates the shared instance under the class lock, so two threads racing on the first
     * call cannot each build one.
     */
    public static synchronized CleaningRecordManager getInstance() {
        if (instance == null) {
            instance = new CleaningRecordManager();
        }
        return instance;
    }

    /**
     * The first call keeps the given Context inside the new record. Later calls keep that record
     * and its Context and only overwrite the three counts.
     */
    public void initRecord(Context context, int cleaningNum, int printNum, long timestamp) {
        if (cleaningRecord == null) {
            cleaningRecord = new CleaningRecord(context, cleaningNum, printNum, timestamp);
        } else {
            cleaningRecord.update(cleaningNum, printNum, timestamp);
        }
    }

    public void updateRecord(int cleaningNum, int printNum, long timestamp) {
        if (null != cleaningRecord) {
            //更新数据
            cleaningRecord.update(cleaningNum, printNum, timestamp);
        }
    }

    public void updateRecord(int cleaningNum) {
        if (null != cleaningRecord) {
            //更新数据
            cleaningRecord.setCleaningNum(cleaningNum);
        }
    }

    public void submitCleaningRecord() {
        submitCleaningRecord(null);
    }

    /**
     * A null argument falls back to the stored record. Nothing is sent when both are null or the
     * cleaning count is zero or less; for example, a record with cleaningNum 0 is never posted.
     */
    public void submitCleaningRecord(CleaningRecord record) {
        if (null == record) {
            record = cleaningRecord;
        }
        if (record != null && record.getCleaningNum() > 0) {
            AppHttp.getAppRequest().post(ApiUrls.USER_CLEANING_RECORD, record.toMap(),
                    new AppDataBeanConvert<>(String.class),
                    new IAppRequestCallBack<String>() {
                        @Override
                        public void OnRequestError(String message) {
                            new StringBuilder().append("submitCleaningRecord: OnRequestError: ").append(message);
                        }

                        @Override
                        public void OnRequestFailure(AppResponse response) {
                            new StringBuilder().append("submitCleaningRecord: OnRequestFailure: ").append(response.getMsg());
                        }

                        @Override
                        public void OnRequestSuccess(String data) {
                            new StringBuilder().append("submitCleaningRecord: OnRequestSuccess: ").append(data);
                        }
                    });
        }
    }

    public CleaningRecord getRecord() {
        return cleaningRecord;
    }

    /**
     * After this, updateRecord and the no-argument submit do nothing until initRecord runs again.
     */
    public void resetRecord() {
        cleaningRecord = null;
    }
}
