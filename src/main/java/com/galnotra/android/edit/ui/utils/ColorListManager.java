package com.galnotra.android.edit.ui.utils;

import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.talranex.data.TextColorListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.ApiUrls;
import http.AppHttp;
import log.Logger;

/**
 * The editor's text colours from the server, fetched once and then served from memory. A failed
 * or empty answer calls nothing back, so the screen keeps the colours it shows.
 */
public class ColorListManager {

    public interface ColorListCallback {
        void onColorList(List<TextColorListModel> colors);
    }

    private static final ColorListManager INSTANCE = new ColorListManager();

    private List<TextColorListModel> colorList;

    public static ColorListManager getInstance() {
        return INSTANCE;
    }

    public void getColorList(ColorListCallback callback) {
        if (colorList != null) {
            callback.onColorList(colorList);
            return;
        }
        AppHttp.getAppRequest().get(ApiUrls.GRT_USER_EDITOR_COLOR_LIST, null,
                new AppDataBeanConvert<>(TextColorListModel[].class), new IAppRequestCallBack<TextColorListModel[]>() {
                    @Override
                    public void OnRequestSuccess(TextColorListModel[] data) {
                        if (data == null || data.length == 0) return;
                        colorList = new ArrayList<>(Arrays.asList(data));
                        callback.onColorList(colorList);
                    }

                    @Override
                    public void OnRequestError(String info) {
                        Logger.w("color list: " + info);
                    }

                    @Override
                    public void OnRequestFailure(AppResponse<TextColorListModel[]> response) {
                        Logger.w("color list failed");
                    }
                });
    }
}
