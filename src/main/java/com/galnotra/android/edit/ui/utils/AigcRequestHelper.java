/*
 * Wraps the app's HTTP client for AI picture generation, favourites, comments, cue words, picture
 * sizes, quota and photo edit templates, and reports each call through one of the small callback
 * interfaces declared at the bottom. Each request method builds a HashMap of parameters, sometimes
 * passes it through RequestSigner.sign, and sends it with AppHttp.getAppRequest() and an
 * AppDataBeanConvert for the expected body type. The anonymous IAppRequestCallBack then maps a
 * transport error (a message), a server failure (an AppResponse) or a parsed body onto the
 * caller's callback. Many calls show a BaseActivity or FavoriteDialogView dialog before the
 * request and close it or swap it for a fail dialog inside those handlers. The only shared state
 * is the lazily created singleton. Most methods are instance methods reached through getInstance,
 * and the two template lookups are static.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.talranex.data.NewAigcAllListDTO;
import com.talranex.data.NewAigcCueWordDTO;
import com.talranex.data.NewAigcCueWordList;
import com.talranex.data.NewAigcCueWordTypeDTO;
import com.talranex.data.NewAigcCueWordTypeList;
import com.talranex.data.NewAigcFavoritePictureListDTO;
import com.talranex.data.NewAigcPictureItemDTO;
import com.talranex.data.NewAigcPictureListDTO;
import com.talranex.data.NewAigcSettingDTO;
import com.talranex.data.NewAigcSizeDTO;
import com.talranex.data.NewAigcSizeList;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.CancelFavoriteParam;
import com.galnotra.android.edit.ui.bean.LimitCoefficientSetting;
import com.galnotra.android.edit.ui.bean.PhotoEditItem;
import com.galnotra.android.edit.ui.bean.PhotoEditList;
import com.galnotra.android.edit.ui.bean.PhotoEditTemplateResponse;
import com.galnotra.android.edit.ui.bean.PhotoEditTemplateType;
import com.galnotra.android.edit.ui.dto.AIPaintDTO;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import app.api.ApiUrls;
import deviceinfo.AppInfo;
import http.AppHttp;
import app.locale.HelpUrls;
import log.Logger;
import printer.DeviceManager;
import toast.ToastConfig;
import toast.ToastUtils;
import toaststyle.ToastStyle;

/**
 * AI图片生成请求帮助类
 * 
 * 本类处理AI图片生成、照片编辑、收藏及素材相关的网络请求，提供单例访问。
 * 核心功能包括：
 * 1. AI图片生成请求
 * 2. 收藏管理（添加、删除、取消收藏）
 * 3. 模板和素材获取
 * 4. 图片详情和列表管理
 * 5. 图片评论
 * 
 * 设计特点：
 * - 单例模式
 * - 回调接口处理异步网络响应
 */
public class AigcRequestHelper {
    
    // ==================== 模板类型常量定义 ====================
    /**
     * 系统模板类型
     */
    public static final int SYSTEM_TEMPLATE = 0;
    /**
     * 边框模板类型
     */
    public static final int BORDER = 1;
    /**
     * 图标模板类型
     */
    public static final int ICON = 2;
    /**
     * 字体模板类型
     */
    public static final int FONT = 3;
    
    // ==================== 单例模式实现 ====================
    /** 
     * 单例模式的静态实例变量
     * 使用volatile关键字确保多线程环境下的内存可见性
     */
    public static volatile AigcRequestHelper instance = null;

    /**
     * 获取AigcRequestHelper单例实例
     * 
     * 采用双重检查锁定模式实现线程安全的单例
     * 
     * @return AigcRequestHelper的唯一实例
     */
    public static AigcRequestHelper getInstance() {
        // The first null check skips locking once the instance exists. The second check, inside
        // the class lock, stops two threads that both saw null from each creating an object.
        // Because the field is volatile, other threads see a fully built instance.
        if (instance == null) {
            synchronized (AigcRequestHelper.class) {
                if (instance == null) {
                    instance = new AigcRequestHelper();
                }
            }
        }
        return instance;
    }

    // ==================== 网络请求方法 ====================
    /**
     * 获取照片编辑模板列表
     * 
     * 根据提供的类型ID和页码获取模板数据
     * 使用回调接口处理异步网络结果，处理成功和失败两种情况
     * 
     * @param typeId 模板类型的ID
     * @param page 页码，用于分页加载
     * @param callback 回调接口用于处理成功和失败的情况。
     */
    public static void getPhotoEditTemplateList(long typeId, int page, AigcRequestHelper.TemplateItemCallback callback) {
        // Static, so it can be called without getInstance. The page size is fixed at 10, so only
        // the page number and the template type id change between calls.
        String url = ApiUrls.GET_PHOTO_EDIT_TEMPLATE_LIST;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", page);
        params.put("pageSize", 10);
        params.put("typeId", typeId);
        // The body is parsed into PhotoEditTemplateResponse, and only its getRows() list is passed
        // to the caller.
        AppHttp.getAppRequest().post(url, params, new AppDataBeanConvert<>(PhotoEditTemplateResponse.class), new IAppRequestCallBack<PhotoEditTemplateResponse>() {
            @Override
            public void OnRequestError(String msg) {
                // The callback is used without a null check on all three paths here, so callers
                // must pass one.
                callback.onFailure(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                callback.onFailure(apiResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(PhotoEditTemplateResponse photoEditTemplateResponse) {
                // Success needs both the response and its rows to be non-null. An empty but
                // non-null rows list still counts as success and is passed on.
                if (null != photoEditTemplateResponse && null != photoEditTemplateResponse.getRows()) {
                    callback.onSuccess(photoEditTemplateResponse.getRows());
                } else {
                    // A missing body or rows list goes to the failure path with a fixed message,
                    // so callers handle it the same way as a network error.
                    callback.onFailure("返回数据为空");
                }
            }
        });
    }

    /**
     * 获取模板类型列表
     * 
     * 获取照片编辑模板的分类列表
     * 
     * @param callback 回调接口用于处理成功和失败的情况
     */
    public static void getTemplateTypeList(AigcRequestHelper.TemplateTypeCallback callback) {
        // A GET with no query parameters. Every use of the callback is null-guarded, so a null
        // callback only logs and drops the result.
        AppHttp.getAppRequest().get(ApiUrls.GET_PHOTO_EDIT_TEMPLATE_TYPE_LIST, null, new AppDataBeanConvert<>(PhotoEditList.class), new IAppRequestCallBack<PhotoEditList>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
                if(null != callback){
                    callback.onFailure(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.d(apiResponse.getMsg());
                if(null != callback){
                    callback.onFailure(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(PhotoEditList data) {
                if(null != callback){
                    // The PhotoEditList body is passed as the List<PhotoEditTemplateType> argument
                    // unchanged, including when the body is null.
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * 取消AIGC收藏
     *
     * @param ids        要取消收藏的AIGC项目ID列表
     * @param callback   回调接口用于处理成功和失败的情况
     * @param dialogView 可选对话框视图用于显示加载状态
     */
    public void cancelAIGCFavorite(List<Integer> ids, AigcRequestHelper.BooleanResultCallback callback, FavoriteDialogView dialogView) {
        // Always uses the AIGC add-or-cancel endpoint with a signed body, and reads the result as
        // an Integer rather than a Boolean.
        String url = ApiUrls.AIGC_AddOrCancelFavourite;
        if(null != dialogView){
            // The dialog is shown before ids is read, so ids must be non-null. An empty list is
            // still posted, as an empty array.
            dialogView.showFavoriteMessageDialog();
        }
        Integer[] idArr = ids.toArray(new Integer[0]);
        Map<String, Object> params = new HashMap<>();
        // The ids go into the body as an Integer array under the key ids, not as the List itself.
        params.put("ids", idArr);

        // sign receives the finished params map. Its return value, not params, is what gets
        // posted.
        Map<String, Object> signParams = RequestSigner.sign(params);

        AppHttp.getAppRequest().post(url, signParams, new AppDataBeanConvert<>(Integer.class), new IAppRequestCallBack<Integer>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
                // On either failure path the fail dialog takes the place of the loading dialog.
                // dismissFavoriteMessageDialog runs only on success.
                if (null != dialogView){
                    dialogView.showFavoriteFailMessageDialog(msg);
                }
                if(null != callback){
                    callback.onFailure(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                if (null != dialogView){
                    dialogView.showFavoriteFailMessageDialog(apiResponse.getMsg());
                }
                if (null != callback){
                    callback.onFailure(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(Integer data) {
                Logger.d("data:%b", data);
                if(null != dialogView){
                    dialogView.dismissFavoriteMessageDialog();
                }
                if(null != callback){
                    // Only a server value of 0 counts as success. For example, 0 gives true, 1 or
                    // any other number gives false, and a null body gives false without being
                    // unboxed.
                    callback.onSuccess(data != null && data == 0);
                }
            }
        });
    }

    /**
     * 取消收藏
     *
     * @param type     当前标签页位置
     * @param ids      要取消收藏的项目ID列表
     * @param callback 回调接口用于处理成功和失败的情况
     * @param dialogView 可选对话框视图用于显示加载状态
     */
    public void cancelFavorite(int type, List<Integer> ids, AigcRequestHelper.BooleanResultCallback callback, FavoriteDialogView dialogView) {

        // This first assignment is the fallback. Type 1, and any type outside 1 to 3 such as 0 or
        // 4, uses the material cancel endpoint.
        String url = ApiUrls.MATERIALVIP_CANCELFAVORITE;
        switch (type) {
            case 1:
                url = ApiUrls.MATERIALVIP_CANCELFAVORITE;
                break;
            case 2:
                url = ApiUrls.CANCEL_FAVORITE;
                break;
            case 3:
                url = ApiUrls.AIGC_AddOrCancelFavourite;
                break;
        }
        if (null != dialogView) {
            dialogView.showFavoriteMessageDialog();
        }
        // ids must be non-null. It is converted after the dialog is shown, and an empty list posts
        // an empty array.
        Integer[] idArr = ids.toArray(new Integer[0]);
        Map<String, Object> params = new HashMap<>();
        params.put("ids", idArr);

        Map<String, Object> signParams;
        // Only types 1 and 2 post the raw map. Every other type goes through RequestSigner,
        // including an unmatched type that fell back to the material endpoint.
        if(type == 1 || type == 2) {
            signParams = params;
        } else {
            signParams = RequestSigner.sign(params);
        }
        // All three endpoints share one Boolean response parser and the same dialog and callback
        // handling.
        AppHttp.getAppRequest().post(url, signParams, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
                if (null != dialogView){
                    dialogView.showFavoriteFailMessageDialog(msg);
                }
                if(null != callback){
                    callback.onFailure(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                if (null != dialogView){
                    dialogView.showFavoriteFailMessageDialog(apiResponse.getMsg());
                }
                if (null != callback){
                    callback.onFailure(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(Boolean data) {
                Logger.d("data:%b", data);
                if(null != dialogView){
                    dialogView.dismissFavoriteMessageDialog();
                }
                if(null != callback){
                    // A null body is treated as false. onSuccess(false) therefore means the
                    // request completed but the body was false or empty. Transport and server
                    // errors go to onFailure instead.
                    callback.onSuccess(data != null && data);
                }
            }
        });
    }

    /**
     * 检查我的照片编辑收藏状态
     *
     * @param callback 用于处理成功和失败情况的回调接口
     */
    public void checkMyPhotoEditFavoritesStatus(AigcRequestHelper.GenericResultCallback<Boolean> callback) {
        // The Boolean is passed on as it is through the generic callback. Unlike the
        // BooleanResultCallback methods, a null body reaches onSuccess as null.
        AppHttp.getAppRequest().get(ApiUrls.CHECK_MY_PHOTO_EDIT_FAVORITES_STATUS, null, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
                if (null != callback){
                    callback.onError(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.d(apiResponse.getMsg());
                if(null != callback){
                    callback.onError(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(Boolean b) {
                if (null != callback){
                    callback.onSuccess(b);
                }
            }
        });
    }

    /**
     * 点击数
     *
     * @param id           项目ID
     * @param clickNumType 点击类型
     */
    public void clickNum(long id, int clickNumType) {
        // Fire-and-forget: there is no callback and no dialog, and every outcome is only logged,
        // so callers cannot tell whether the click was recorded.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("clickNumType", clickNumType);
        AppHttp.getAppRequest().post(ApiUrls.PAPER_LABEL_MATERIAL_CLICKNUM, params, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.d(apiResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(Boolean b) {
                Logger.d(b);
            }
        });
    }

    /**
     * 评论我的AIGC图片
     *
     * @param context        活动上下文
     * @param pictureId      图片ID
     * @param commentStatus  评论状态
     * @param commentContent 评论内容
     */
    public void commentMyAIGCPicture(BaseActivity context, int pictureId, int commentStatus, String commentContent) {
        // Delegates with no view to hide and no callback. A successful comment then only closes
        // the dialog, and errors are still shown as long toasts by the full overload.
        commentMyAIGCPicture(context, pictureId, commentStatus, commentContent, null, null);
    }

    /**
     * 将 NewAigcPictureItemDTO 列表转换为 AIPaintDTO 列表
     *
     * @param context 上下文
     * @param list    新AIGC图片数据传输对象列表
     * @return 转换后的AI绘画数据传输对象列表
     */
    public ArrayList<AIPaintDTO> convertNewAigcPictureListToAIPaint(Context context, List<NewAigcPictureItemDTO> list) {
        // Each input item produces two entries in order: a TYPE 2 user entry, then a TYPE 1 AI
        // entry. Three items give six rows, an empty list returns an empty list, and a null list
        // throws.
        ArrayList<AIPaintDTO> aiPaintDTOList = new ArrayList<>();
        // The AI avatar is the resource entry name of icon_ai_avatar. The user avatar is the
        // avatar string from UserManager, and it stays empty when there is no manager or user
        // bean.
        String aiAvatarResourceEntryName = context.getResources().getResourceEntryName(R.mipmap.icon_ai_avatar);
        String userAvatarResourceEntryName = "";
        UserManager userManager = UserManager.getInstance(context);
        if (null != userManager && null != userManager.getUserBean()) {
            userAvatarResourceEntryName = userManager.getUserBean().getAvatar();
        }

        for (int i = 0; i < list.size(); i++) {
            NewAigcPictureItemDTO newAigcPictureItemDTO = list.get(i);
            // The user entry carries the item's content text and creation timestamp, with a fixed
            // status of 1.
            AIPaintDTO aiPaintDTO = AIPaintDTO.builder()
                    .avatar(userAvatarResourceEntryName)
                    .TYPE(2).status(1)
                    .timestamp(newAigcPictureItemDTO.getCreateTimeStamp())
                    .text(newAigcPictureItemDTO.getContent())
                    .build();
            aiPaintDTOList.add(aiPaintDTO);
            // 将请求状态映射为显示状态
            int status = 2;

            // Worked mapping: requestStatus 1 gives display status 1, requestStatus 2 gives 0, and
            // any other value, for example 0 or 3, keeps the default of 2.
            if (newAigcPictureItemDTO.getRequestStatus() == 1) {
                status = 1;
            } else if (newAigcPictureItemDTO.getRequestStatus() == 2) {
                status = 0;
            }

            // The AI entry holds the request images, the mapped status and the whole source item
            // as data. It uses the same timestamp as the user entry before it, so the pair sorts
            // together by time.
            AIPaintDTO aiPaintDTO1 = AIPaintDTO.builder()
                    .pictureRequestDTOS(newAigcPictureItemDTO.getRequestImages())
                    .avatar(aiAvatarResourceEntryName)
                    .TYPE(1)
                    .status(status)
                    .timestamp(newAigcPictureItemDTO.getCreateTimeStamp())
                    .data(newAigcPictureItemDTO)
                    .build();

            aiPaintDTOList.add(aiPaintDTO1);
        }

        return aiPaintDTOList;
    }

    /**
     * 删除我的AIGC图片
     *
     * @param context  活动上下文
     * @param callback 回调接口
     */

    public void deleteMyAigcPicture(BaseActivity context, AigcRequestHelper.DeleteCallback callback) {
        // The activity's dialog is shown before the call. On each of the three outcomes it is
        // closed first, and only then does the callback run.
        context.showMessageDialog();
        // No parameters are sent, so the request carries no ids. The body is read as a raw String.
        AppHttp.getAppRequest().post(ApiUrls.DELETE_MY_AIGC_PICTURE, null, new AppDataBeanConvert<>(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestError(String msg) {
                context.dismissMessageDialog();
                Logger.d(msg);
                if(null != callback){
                    callback.onError(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                context.dismissMessageDialog();
                if(null != callback){
                    // Server-side failures pass the whole AppResponse, so callers can read its
                    // code as well as its message. Transport errors reach onError with a string
                    // only.
                    callback.onFailure(apiResponse);
                }
            }

            @Override
            public void OnRequestSuccess(String s) {
                context.dismissMessageDialog();
                if(null != callback){
                    callback.onSuccess(s);
                }
            }
        });
    }

    /**
     * 删除照片编辑记录
     *
     * @param ids      要删除的项目ID列表
     * @param callback 回调接口用于处理成功和失败的情况
     */
    public void deletePhotoEdit(List<Integer> ids, AigcRequestHelper.BooleanResultCallback callback) {
        // No dialog is shown and the body is not signed. ids must be non-null, and an empty list
        // posts an empty array.
        Integer[] idArr = ids.toArray(new Integer[0]);
        Map<String, Object> params = new HashMap<>();
        params.put("ids", idArr);
        AppHttp.getAppRequest().post(ApiUrls.DELETE_MY_PHOTO_EDIT_HISTORY, params, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String msg) {
                if (null != callback){
                    callback.onFailure(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                if(null != callback){
                    callback.onFailure(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(Boolean data) {
                Logger.d("data:%b", data);
                if(null != callback){
                    // A null body and a false body both become false.
                    callback.onSuccess(data != null && data);
                }
            }
        });
    }

    /**
     * 执行收藏动作
     *
     * @param context  活动上下文
     * @param photoId  图片ID
     * @param callback 回调接口用于处理成功和失败的情况
     */
    public void doFavourite(BaseActivity context, int photoId, AigcRequestHelper.IntResultCallback callback) {
        // The activity's message dialog is shown here and dismissed on every outcome before the
        // callback. The callback receives the server's integer, 0 for an empty body.
        Logger.d("收藏ID:%d", photoId);
        context.showMessageDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", photoId);

        // Only the single id is in the signed map, and the signed map is posted in place of
        // params.
        Map<String, Object> signParams = RequestSigner.sign(params);

        AppHttp.getAppRequest().post(ApiUrls.DO_FAVOURITE, signParams, new AppDataBeanConvert<>(Integer.class), new IAppRequestCallBack<Integer>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.w(msg);
                context.dismissMessageDialog();
                if(null != callback){
                    callback.onFailure(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.w("AppResponse:%s", apiResponse.toString());
                context.dismissMessageDialog();
                if(null != callback){
                    callback.onFailure(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(Integer data) {
                Logger.d("data:%d", data);
                context.dismissMessageDialog();
                if(null != callback){
                    callback.onSuccess(data != null ? data : 0);
                }
            }
        });
    }

    /**
     * 执行素材收藏动作
     *
     * @param materialId  素材ID
     * @param callback    回调接口用于处理成功和失败的情况
     * @param dialogView  可选对话框视图用于显示加载状态
     */

    public void doMaterialFavorite(int materialId, AigcRequestHelper.BooleanStatusCallback callback, FavoriteDialogView dialogView) {
        if(null != dialogView){
            dialogView.showFavoriteMessageDialog();
        }
        // The material id replaces the {id} placeholder in the URL template. For example,
        // materialId 42 turns {id} into 42. The PUT itself carries no body parameters.
        String url = ApiUrls.MATERIALVIP_FAVORITE.replace("{id}", String.valueOf(materialId));
        AppHttp.getAppRequest().put(url, null, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.w(msg);
                // On failure the fail dialog takes the place of the loading dialog, and callers
                // receive only the message string, not the server code.
                if(null != dialogView){
                    dialogView.showFavoriteFailMessageDialog(msg);
                }
                if(null != callback){
                    callback.onFailure(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                if(null != dialogView){
                    dialogView.showFavoriteFailMessageDialog(apiResponse.getMsg());
                }
                if(null != callback){
                    callback.onFailure(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(Boolean b) {
                if(null != dialogView){
                    dialogView.dismissFavoriteMessageDialog();
                }
                if(null != callback){
                    // The Boolean body is passed on, with a null body treated as false. Callers
                    // of BooleanStatusCallback receive it through a primitive parameter.
                    callback.onSuccess(b != null && b);
                }
            }
        });
    }

    /**
     * 执行照片编辑收藏动作
     *
     * @param context 活动上下文
     * @param ids     要收藏的项目ID列表
     * @param callback 回调接口用于处理成功和失败的情况
     */
    public void doPhotoEditFavourite(BaseActivity context, List<Integer> ids, AigcRequestHelper.IntResultCallback callback) {
        // Same endpoint as the AIGC favourite cancel calls. The server's integer result is handed
        // back (0 for an empty body), so the caller interprets it.
        Integer[] idArr = ids.toArray(new Integer[0]);
        // ids is converted before the dialog is shown, so a null list throws before any dialog
        // appears.
        context.showMessageDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("ids", idArr);

        Map<String, Object> signParams = RequestSigner.sign(params);

        AppHttp.getAppRequest().post(ApiUrls.AIGC_AddOrCancelFavourite, signParams, new AppDataBeanConvert<>(Integer.class), new IAppRequestCallBack<Integer>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.w(msg);
                context.dismissMessageDialog();
                if(null != callback){
                    callback.onFailure(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.w("AppResponse:%s", apiResponse.toString());
                context.dismissMessageDialog();
                if(null != callback){
                    callback.onFailure(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(Integer data) {
                Logger.d("data:%d", data);
                context.dismissMessageDialog();
                if(null != callback){
                    callback.onSuccess(data != null ? data : 0);
                }
            }
        });
    }

    /**
     * 收藏未读状态
     *
     * @param callback 用于处理成功和失败情况的回调接口
     */
    public void favoritesUnreadStatus(AigcRequestHelper.GenericResultCallback<Boolean> callback) {
        // Same shape as checkMyPhotoEditFavoritesStatus but against the material unread-status
        // endpoint. A null body reaches onSuccess as null.
        AppHttp.getAppRequest().get(ApiUrls.MATERIALVIP_CHECKMYFAVORITESUNREADSTATUS, null, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
                if (null != callback){
                    callback.onError(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.d(apiResponse.getMsg());
                if(null != callback){
                    callback.onError(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(Boolean b) {
                if (null != callback){
                    callback.onSuccess(b);
                }
            }
        });
    }

    /**
     * 生成图片
     */
    public void generatePicture(Context context, int count, String cueWordIds, int sizeId, String userInput, String taskId, AigcRequestHelper.PictureGenerateCallback callback) {
        // Builds the generation request. Key order does not matter here because RequestSigner works on
        // the finished map.
        Map<String, Object> params = new HashMap<>();
        // count and sizeId are always sent. taskId is put even when it is null, because HashMap
        // accepts null values.
        params.put("count", count);
        // isBlank drops null, empty and whitespace-only cue word ids. For example, a value of two
        // spaces is not sent at all.
        if (!StringUtils.isBlank(cueWordIds)) {
            params.put("cueWordIds", cueWordIds);
        }
        // The device name comes from the DeviceManager built on the ContextUtils application
        // context, not on the context parameter. imei is the device UUID from AppInfo.
        params.put("device", DeviceManager.getInstance(ContextUtils.getContext()).getDevices().getDevicesName());
        params.put("imei", AppInfo.getDeviceUUId());
        params.put("sizeId", sizeId);
        params.put("taskId", taskId);
        // isEmpty drops only null and the empty string. Whitespace-only input such as two spaces
        // is still sent, unlike cueWordIds.
        if (!StringUtils.isEmpty(userInput)) {
            params.put("userInput", userInput);
        }

        Logger.d(params);
        // The map is complete at this point, so every key added above, including the optional
        // ones, goes through the same sign call.
        Map<String, Object> signParams = RequestSigner.sign(params);

        // The timeout is 80 * 1000L = 80000 milliseconds, which is 80 seconds, passed as a long to
        // postWithTimeout.
        AppHttp.getAppRequest().postWithTimeout(ApiUrls.GENERATE_PICTURE, signParams, 80 * 1000L, new AppDataBeanConvert<>(NewAigcPictureItemDTO.class), new IAppRequestCallBack<NewAigcPictureItemDTO>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
                if (null != callback) {
                    // A transport error is reported as code 1. This is the same number onFailure
                    // receives when the server returns requestStatus 1 with no image list, so
                    // callers see one value for both cases.
                    callback.onFailure(1);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.d(apiResponse.getMsg());
                // Four server codes each show a toast from their own string resource before the
                // callback. Any other code shows nothing here. The code itself is passed to
                // onFailure in every case.
                switch (apiResponse.getCode()) {
                    case 2017:
                        // context is used only for these string lookups, so it must still be able
                        // to resolve resources when the response arrives.
                        ToastUtils.show(context.getString(R.string.str_image_generation_in_progress_1));
                        break;
                    case 2023:
                        ToastUtils.show(context.getString(R.string.str_insufficient_remaining_points));
                        break;
                    case 2015:
                        ToastUtils.show(context.getString(R.string.str_the_credit_limit_has_been_used_up));
                        break;
                    case 2022:
                        ToastUtils.show(context.getString(R.string.str_please_activate_vip_first));
                        break;
                    default:
                        break;
                }
                if (null != callback) {
                    callback.onFailure(apiResponse.getCode());
                }
            }

            @Override
            public void OnRequestSuccess(NewAigcPictureItemDTO newAigcPictureItemDTO) {
                Logger.d(newAigcPictureItemDTO.toString());
                // Success needs requestStatus 1 and a non-null image list, and an empty image list
                // still passes. Otherwise the status is returned as the failure code, so status 2
                // gives onFailure(2).
                if (newAigcPictureItemDTO.getRequestStatus() == 1 && newAigcPictureItemDTO.getRequestImages() != null) {
                    if (null != callback) {
                        callback.onSuccess(newAigcPictureItemDTO);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailure(newAigcPictureItemDTO.getRequestStatus());
                    }
                }
            }
        });
    }

    /**
     * Callback for generatePicture. onFailure carries the transport value 1, a server error code,
     * or the item's requestStatus.
     */
    public interface PictureGenerateCallback {
        void onSuccess(NewAigcPictureItemDTO newAigcPictureItemDTO);

        void onFailure(int code);
    }

    /**
     * Callback for getMyAigcPictureDetailByTaskId. onSuccess and onFailure have the same meaning
     * as in PictureGenerateCallback.
     */
    public interface PictureDetailStatusCallback {
        void onSuccess(NewAigcPictureItemDTO newAigcPictureItemDTO);

        void onFailure(int code);
    }

    /**
     * 获取全部收藏列表
     *
     * @param context      活动上下文
     * @param page         页码
     * @param callback     回调接口用于处理成功和失败的情况
     */
    public void getAllCollectionList(BaseActivity context, int page, AigcRequestHelper.AllFavoriteListCallback callback) {
        // The page size is fixed at 10. The body is parsed into NewAigcAllListDTO and passed on
        // unchanged.
        String url = ApiUrls.AIGC_MyAllFavoriteList;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", page);
        params.put("pageSize", 10);
        AppHttp.getAppRequest().post(url, params, new AppDataBeanConvert<>(NewAigcAllListDTO.class), new IAppRequestCallBack<NewAigcAllListDTO>() {
            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                if(null != callback){
                    callback.onError(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestError(String msg) {
                // This method shows no dialog itself. Only OnRequestError closes the activity's
                // message dialog; OnRequestFailure and success leave it as it is.
                context.dismissMessageDialog();
                if(null != callback){
                    callback.onError(msg);
                }
            }

            @Override
            public void OnRequestSuccess(NewAigcAllListDTO newAigcPictureListDTO) {
                if(null != callback){
                    callback.onSuccess(newAigcPictureListDTO);
                }
            }
        });
    }

    /**
     * 获取提示词列表
     *
     * @param typeId   提示词类型ID
     * @param callback 回调接口用于处理成功和失败的情况
     */
    public void getCueWordList(int typeId, AigcRequestHelper.CueWordListCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The language comes from HelpUrls at call time, so the same typeId can return different
        // names when the app's URL language changes.
        params.put("language", HelpUrls.getUrlLanguageLang());
        params.put("typeId", typeId);
        AppHttp.getAppRequest().post(ApiUrls.GET_CUE_WORD_LIST, params, new AppDataBeanConvert<>(NewAigcCueWordList.class), new IAppRequestCallBack<NewAigcCueWordList>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
                if (null != callback) {
                    callback.onError(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.d(apiResponse.getMsg());
                if (null != callback) {
                    callback.onError(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(NewAigcCueWordList newAigcCueWordList) {
                List<NewAigcCueWordDTO> list = new ArrayList<>();
                // The list's elements arrive as Gson LinkedTreeMap objects rather than typed DTOs,
                // so each field is read by key and cast. A missing key gives null for that field.
                for (Object cueWordObj : newAigcCueWordList) {
                    LinkedTreeMap cueWord = (LinkedTreeMap) cueWordObj;
                    Integer id = (Integer) cueWord.get("id");
                    String name = (String) cueWord.get("name");
                    String image = (String) cueWord.get("image");
                    String tips = (String) cueWord.get("tips");
                    Integer priority = (Integer) cueWord.get("priority");
                    Integer typeIds = (Integer) cueWord.get("typeIds");

                    // The builder copies the six values one to one, so the output list keeps the
                    // server's order and size.
                    NewAigcCueWordDTO item = NewAigcCueWordDTO.builder()
                            .id(id)
                            .name(name)
                            .tips(tips)
                            .image(image)
                            .priority(priority)
                            .typeIds(typeIds)
                            .build();
                    list.add(item);
                }
                if (null != callback) {
                    callback.onSuccess(list);
                }
            }
        });
    }

    /**
     * 获取收藏的图片列表
     *
     * @param context      活动上下文
     * @param currentTabId 当前选中的TabId
     * @param page         页码
     * @param callback     回调接口用于处理成功和失败的情况
     */
    public void getMyFavoritePictureList(BaseActivity context, int currentTabId, int page, AigcRequestHelper.FavoritePictureListCallback callback) {
        String url = ApiUrls.AIGC_MyAllFavoriteList;
        // Tab 0 and any unmatched tab use the all-favourites endpoint. Tabs 1, 2 and 3 use the
        // material, picture and photo-edit lists. Every tab is parsed into
        // NewAigcFavoritePictureListDTO with a page size of 10.
        switch (currentTabId) {
            case 0:
                url = ApiUrls.AIGC_MyAllFavoriteList;
                break;
            case 1:
                url = ApiUrls.MATERIALVIP_GETMYFAVORITEMATERIALLIST;
                break;
            case 2:
                url = ApiUrls.GET_MY_FAVORITE_PICTURE_LIST;
                break;
            case 3:
                url = ApiUrls.AIGC_MyFavoritePhotoEditList;
                break;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", page);
        params.put("pageSize", 10);
        AppHttp.getAppRequest().post(url, params, new AppDataBeanConvert<>(NewAigcFavoritePictureListDTO.class), new IAppRequestCallBack<NewAigcFavoritePictureListDTO>() {
            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                if(null != callback){
                    callback.onError(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestError(String msg) {
                // As in getAllCollectionList, only this transport-error path closes the activity's
                // message dialog.
                context.dismissMessageDialog();
                if(null != callback){
                    callback.onError(msg);
                }
            }

            @Override
            public void OnRequestSuccess(NewAigcFavoritePictureListDTO newAigcPictureListDTO) {
                if(null != callback){
                    callback.onSuccess(newAigcPictureListDTO);
                }
            }
        });
    }

    /**
     * 获取新的AIGC设置
     * 1. 图片尺寸
     * 2. 引导词
     * 3. 生成数量
     * 4. 大模型
     * @param context      活动上下文
     * @param callback     回调接口用于处理成功和失败的情况
     */
    public void getNewAigcSetting(BaseActivity context, AigcRequestHelper.AigcSettingCallback callback) {
        // The dialog closes only after callback.onSuccess returns. On either failure path the
        // activity shows the fail dialog and then finish() closes the activity, so the caller
        // never gets a failure callback.
        context.showMessageDialog();
        Map<String, Object> params = new HashMap<>();
        // The device name is sent under the key dev, while generatePicture sends it under device.
        params.put("dev", DeviceManager.getInstance(ContextUtils.getContext()).getDevices().getDevicesName());

        AppHttp.getAppRequest().post(ApiUrls.GET_NEW_AIGC_SETTING, params, new AppDataBeanConvert<>(NewAigcSettingDTO.class), new IAppRequestCallBack<NewAigcSettingDTO>() {
            @Override
            public void OnRequestSuccess(NewAigcSettingDTO data) {
                Logger.d("引导词:%s    默认生成数量:%d    模型:%s    默认尺寸:%s", data.getContent(), data.getCount(), data.getModel(), data.getSize());
                // callback and data are used without null checks on success, so a callback is
                // required.
                callback.onSuccess(data);
                context.dismissMessageDialog();
            }

            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
                context.showFailMessageDialog(msg);
                context.finish();
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.d(apiResponse.getMsg());
                context.showFailMessageDialog(apiResponse.getMsg());
                context.finish();
            }
        });
    }

    /**
     * 素材使用次数增加
     *
     * @param id 素材ID
     */
    public void increase(int id) {
        // The id replaces the {id} placeholder in the URL and the request uses PUT. All outcomes
        // are only logged.
        String url = ApiUrls.PAPER_LABEL_MATERIAL_INCREASE.replace("{id}", String.valueOf(id));
        AppHttp.getAppRequest().put(url, null, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.d(apiResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(Boolean b) {
                Logger.d(b);
            }
        });
    }

    /**
     * 获取免费次数
     *
     * @param freeCountView 文本视图用于显示剩余免费生图数
     */
    public void getFreeCount(BaseTextView freeCountView, AigcRequestHelper.FreeCountCallback callback) {
        // The device UUID is sent under devId, and the body is signed before posting.
        Map<String, Object> params = new HashMap<>();
        params.put("devId", AppInfo.getDeviceUUId());

        Map<String, Object> signParams = RequestSigner.sign(params);
        AppHttp.getAppRequest().post(ApiUrls.GET_FREE_COUNT, signParams, new AppDataBeanConvert<>(Integer.class), new IAppRequestCallBack<Integer>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.d(apiResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(Integer integer) {
                // A null body ends the call silently: neither the view nor the callback is
                // touched.
                if (null == integer) {
                    return;
                }
                // When a LimitCoefficientSetting exists, the raw integer is divided by its
                // aiCreatePhoto coefficient as a double and cast back to int. For example, 10 /
                // 2.5 = 4.0 gives 4, and 7 / 2.0 = 3.5 truncates to 3.
                LimitCoefficientSetting limitCoefficientSetting = TroubleRemovalManager.getInstance().getLimitCoefficientSetting();
                int remainTransTimes = integer;
                // Without a setting the raw value goes to the callback and the view's text is left
                // unchanged.
                if (null != limitCoefficientSetting) {
                    double aiCreatePhoto = limitCoefficientSetting.getAiCreatePhoto();
                    remainTransTimes = (int) (integer / aiCreatePhoto);
                    // The string resource receives the computed count and a fixed 0 as its two
                    // format arguments.
                    freeCountView.setText(ContextUtils.getString(R.string.str_remain_generate_picture_number, remainTransTimes, 0));
                }
                Logger.d("剩余免费额度:%d", remainTransTimes);
                // callback is used without a null check, so callers must supply one.
                callback.onFreeCountReceived(remainTransTimes);
            }
        });
    }

    /**
     * 获取我的AIGC图片详情
     *
     * @param context   活动上下文
     * @param pictureId 图片ID
     * @param sort      请求来源
     * @param callback  回调接口用于处理成功的情况
     */
    public void getMyAigcPictureDetail(BaseActivity context, int pictureId, String sort, AigcRequestHelper.PictureItemCallback callback) {
        // The dialog is shown before the URL is chosen. Only success closes it; both failure paths
        // show the fail dialog instead and skip the callback.
        context.showMessageDialog();
        String url = ApiUrls.GET_MY_AIGC_PICTURE_DETAIL;
        url = url.replace("{id}", String.valueOf(pictureId));
        // sort picks the endpoint. from_collection uses the picture-id detail URL, while
        // from_adapter and any other value, including null, keep the default detail URL. Calling
        // equals on the constant avoids a null dereference.
        if ("from_collection".equals(sort)) {
            url = ApiUrls.GET_MY_AIGC_PICTURE_DETAIL_PICTUREID;
            url = url.replace("{id}", String.valueOf(pictureId));
        } else if ("from_adapter".equals(sort)) {
            url = ApiUrls.GET_MY_AIGC_PICTURE_DETAIL;
            url = url.replace("{id}", String.valueOf(pictureId));
        }

        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert<>(NewAigcPictureItemDTO.class), new IAppRequestCallBack<NewAigcPictureItemDTO>() {
            @Override
            public void OnRequestError(String msg) {
                context.showFailMessageDialog(msg);
                Logger.d(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                context.showFailMessageDialog(apiResponse.getMsg());
                Logger.d(apiResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(NewAigcPictureItemDTO newAigcPictureItemDTO) {
                context.dismissMessageDialog();
                // callback is used without a null check and receives the parsed item as it is,
                // including its requestStatus.
                callback.onSuccess(newAigcPictureItemDTO);
            }
        });
    }

    /**
     * 根据任务ID获取我的AIGC图片详情
     */
    public void getMyAigcPictureDetailByTaskId(String taskId, AigcRequestHelper.PictureDetailStatusCallback callback) {
        String url = ApiUrls.GET_MY_AIGC_PICTURE_DETAIL_BYTASKID;
        // String.valueOf turns a null taskId into the text null inside the path.
        url = url.replace("{taskId}", String.valueOf(taskId));

        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert<>(NewAigcPictureItemDTO.class), new IAppRequestCallBack<NewAigcPictureItemDTO>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
                if (null != callback) {
                    // A transport error is reported as code 1, matching generatePicture.
                    callback.onFailure(1);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.d(apiResponse.getMsg());
                if (null != callback) {
                    callback.onFailure(apiResponse.getCode());
                }
            }

            @Override
            public void OnRequestSuccess(NewAigcPictureItemDTO newAigcPictureItemDTO) {
                // Only requestStatus is checked here, so a status 1 item with null images still
                // reaches onSuccess. Any other status is passed to onFailure as the code.
                if (newAigcPictureItemDTO.getRequestStatus() == 1) {
                    if (null != callback) {
                        callback.onSuccess(newAigcPictureItemDTO);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailure(newAigcPictureItemDTO.getRequestStatus());
                    }
                }

            }
        });
    }


    /**
     * 获取我的AIGC图片列表 分页
     *
     * @param context  活动上下文
     * @param size     每页数量
     * @param page     页码
     * @param callback 回调接口用于处理成功和失败的情况
     */
    public void getMyAigcPictureList(BaseActivity context, int size, int page, AigcRequestHelper.PictureListCallback callback) {
        // Both the page size and the page number come from the caller, unlike the other list
        // calls, which fix the size at 10.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", page);
        params.put("pageSize", size);
        AppHttp.getAppRequest().post(ApiUrls.GET_MY_AIGC_PICTURE_LIST, params, new AppDataBeanConvert<>(NewAigcPictureListDTO.class), new IAppRequestCallBack<NewAigcPictureListDTO>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
                if (null != callback) {
                    callback.onError(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.d(apiResponse.getMsg());
                if (null != callback) {
                    callback.onError(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(NewAigcPictureListDTO newAigcPictureListDTO) {
                int total = newAigcPictureListDTO.getTotal();
                int pageCount = newAigcPictureListDTO.getPageCount();
                List<NewAigcPictureItemDTO> rows = newAigcPictureListDTO.getRows();
                // Rows are reversed in place before reaching the callback. For example, server
                // order [a, b, c] arrives as [c, b, a]. total and pageCount are unaffected.
                Collections.reverse(rows);
                if (null != callback) {
                    callback.onSuccess(total, pageCount, rows);
                }
            }
        });
    }


    /**
     * 获取提示词类型列表
     *
     * @param callback 回调接口用于处理成功和失败的情况
     */
    public void listCueWordType(AigcRequestHelper.CueWordTypeCallback callback) {
        // A GET with no parameters. Each returned element is converted from a LinkedTreeMap into a
        // typed DTO that keeps id, name and style.
        AppHttp.getAppRequest().get(ApiUrls.LIST_CUE_WORD_TYPE, null, new AppDataBeanConvert<>(NewAigcCueWordTypeList.class), new IAppRequestCallBack<NewAigcCueWordTypeList>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
                if (null != callback) {
                    callback.onError(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.d(apiResponse.getMsg());

                if (null != callback) {
                    callback.onError(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(NewAigcCueWordTypeList newAigcCueWordTypeList) {
                List<NewAigcCueWordTypeDTO> list = new ArrayList<>();
                for (Object wordTypeObj : newAigcCueWordTypeList) {
                    // Values are read by key and cast, so a missing key yields a null field rather
                    // than an error.
                    LinkedTreeMap wordType = (LinkedTreeMap) wordTypeObj;
                    Integer id = (Integer) wordType.get("id");
                    String name = (String) wordType.get("name");
                    Integer style = (Integer) wordType.get("style");

                    NewAigcCueWordTypeDTO item = NewAigcCueWordTypeDTO.builder()
                            .id(id)
                            .name(name)
                            .style(style)
                            .build();

                    list.add(item);
                }
                if (null != callback) {
                    callback.onSuccess(list);
                }
            }
        });
    }

    /**
     * 获取新的AIGC尺寸列表
     *
     * @param callback 回调接口用于处理成功的情况
     */
    public void listNewAigcSize(AigcRequestHelper.SizeListCallback callback) {
        // Only the success path reaches the callback. Transport and server failures are logged
        // here and nothing is called.
        AppHttp.getAppRequest().get(ApiUrls.LIST_NEW_AIGC_SIZE, null, new AppDataBeanConvert<>(NewAigcSizeList.class), new IAppRequestCallBack<NewAigcSizeList>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                Logger.d(apiResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(NewAigcSizeList newAigcSizeList) {
                List<NewAigcSizeDTO> list = new ArrayList<>();
                for (Object sizeObj : newAigcSizeList) {
                    // Like the cue word lists, each element is a LinkedTreeMap read by key. The
                    // size key is copied into sizeStr, so it does not clash with the loop
                    // variable.
                    LinkedTreeMap size = (LinkedTreeMap) sizeObj;
                    Integer id = (Integer) size.get("id");
                    String name = (String) size.get("name");
                    String image = (String) size.get("image");
                    Integer priority = (Integer) size.get("priority");
                    String sizeStr = (String) size.get("size");

                    NewAigcSizeDTO item = NewAigcSizeDTO.builder()
                            .id(id)
                            .name(name)
                            .image(image)
                            .priority(priority)
                            .size(sizeStr)
                            .build();
                    list.add(item);
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * 获取配额点数
     *
     * @param module   模块标识
     * @param callback 用于处理成功和失败情况的回调接口
     */
    public void requestQuotaCount(int module, @NonNull QuotaCallback callback) {
        // The module number fills the {module} placeholder. For example, module 3 replaces
        // {module} with 3.
        String url = ApiUrls.GET_QUOTA_COUNT.replace("{module}", String.valueOf(module));
        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert<>(Double.class), new IAppRequestCallBack<Double>() {
            @Override
            public void OnRequestError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                callback.onError(apiResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(Double data) {
                // A null body goes to onError, so onSuccess, whose parameter is declared @NonNull,
                // only ever receives a real value.
                if (null != data) {
                    callback.onSuccess(data);
                } else {
                    callback.onError("");
                }
            }
        });
    }

    // ==================== 工具方法 ====================
    public void toastError(String msg) {
        // Builds a one-off ToastConfig with the error toast layout, so the message is shown in
        // that style.
        ToastConfig toastConfig = new ToastConfig();
        toastConfig.text = msg;
        toastConfig.style = new ToastStyle(com.talranex.app.common.R.layout.toast_error);
        ToastUtils.show(toastConfig);
    }

    /**
     * 评论我的AIGC图片
     *
     * @param context        活动上下文
     * @param pictureId      图片ID
     * @param commentStatus  评论状态
     * @param commentContent 评论内容
     * @param hideView       评论成功后隐藏的视图，可为空
     * @param callback       成功回调，可为空
     */
    public void commentMyAIGCPicture(BaseActivity context, int pictureId, int commentStatus, String commentContent, View hideView, AigcRequestHelper.CommentCallback callback) {
        // The dialog is shown first and closed on every outcome. Errors are shown as long toasts,
        // and the callback and hideView run only on success.
        context.showMessageDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("comment", commentContent);
        params.put("commentStatus", commentStatus);
        params.put("id", pictureId);
        // The response is parsed as Void, so success carries no data and only signals that the
        // comment was accepted.
        AppHttp.getAppRequest().post(ApiUrls.AIGC_COMMENT_PICTURE, params, new AppDataBeanConvert<>(Void.class), new IAppRequestCallBack<Void>() {
            @Override
            public void OnRequestError(String msg) {
                context.dismissMessageDialog();
                ToastUtils.showLong(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                context.dismissMessageDialog();
                ToastUtils.showLong(apiResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(Void data) {
                context.dismissMessageDialog();
                if (null != hideView) {
                    // The view is hidden before the callback runs, so the callback sees it already
                    // GONE.
                    hideView.setVisibility(View.GONE);
                }
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 批量取消全部收藏列表中的收藏
     *
     * @param paramList  要取消收藏的项目参数列表
     * @param callback   回调接口用于处理成功和失败的情况
     * @param dialogView 可选对话框视图用于显示加载状态
     */
    public void cancelFavorite(List<CancelFavoriteParam> paramList, AigcRequestHelper.BooleanResultCallback callback, FavoriteDialogView dialogView) {
        // Cancels items across the all-favourites list in one signed request. The whole
        // CancelFavoriteParam list is put under myAllFavoritesParamList instead of being turned
        // into an ids array.
        String url = ApiUrls.AIGC_CancelAllFavourite;
        if (null != dialogView) {
            dialogView.showFavoriteMessageDialog();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("myAllFavoritesParamList", paramList);

        Map<String, Object> signParams = RequestSigner.sign(params);

        AppHttp.getAppRequest().post(url, signParams, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
                if (null != dialogView){
                    dialogView.showFavoriteFailMessageDialog(msg);
                }
                if(null != callback){
                    callback.onFailure(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse apiResponse) {
                if (null != dialogView){
                    dialogView.showFavoriteFailMessageDialog(apiResponse.getMsg());
                }
                if (null != callback){
                    callback.onFailure(apiResponse.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(Boolean data) {
                Logger.d("data:%b", data);
                if(null != dialogView){
                    dialogView.dismissFavoriteMessageDialog();
                }
                if(null != callback){
                    // A null body and a false body both become false, as in the other Boolean
                    // cancel calls.
                    callback.onSuccess(data != null && data);
                }
            }
        });
    }

    // ==================== 接口定义 ====================
    /**
     * 布尔操作回调接口
     * 
     * 用于处理简单的成功/失败操作，如收藏、取消收藏等
     */
    public interface BooleanResultCallback {
        /**
         * 操作成功回调
         * 
         * @param result 操作是否成功
         */
        void onSuccess(boolean result);
        
        /**
         * 操作失败回调
         * 
         * @param msg 错误信息
         */
        void onFailure(String msg);
    }

    /**
     * Used by doMaterialFavorite. It receives the Boolean body with null turned into false.
     */
    public interface BooleanStatusCallback {
        void onSuccess(boolean aBoolean);

        void onFailure(String errorMsg);
    }

    /**
     * Three outcomes: onSuccess gets the raw body string, onFailure the full server response, and
     * onError a transport message.
     */
    public interface DeleteCallback {
        void onSuccess(String s);

        void onFailure(AppResponse apiResponse);

        void onError(String msg);

    }

    /**
     * onSuccess receives the rows already reversed by getMyAigcPictureList, together with the
     * unchanged totals.
     */
    public interface PictureListCallback {
        void onSuccess(int total, int pageCount, List<NewAigcPictureItemDTO> list);

        void onError(String msg);
    }

    public interface FavoritePictureListCallback {
        void onSuccess(NewAigcFavoritePictureListDTO newAigcPictureListDTO);

        void onError(String msg);
    }

    public interface AllFavoriteListCallback {
        void onSuccess(NewAigcAllListDTO newAigcPictureListDTO);

        void onError(String msg);
    }

    /**
     * Reports success only. In getMyAigcPictureDetail, failures are shown through the activity's
     * fail dialog instead.
     */
    public interface PictureItemCallback {
        void onSuccess(NewAigcPictureItemDTO newAigcPictureItemDTO);
    }

    /**
     * onSuccess receives the server integer, with a null body passed as 0.
     */
    public interface IntResultCallback {
        void onSuccess(int data);

        void onFailure(String errorMsg);
    }

    public interface CueWordTypeCallback {
        void onSuccess(List<NewAigcCueWordTypeDTO> list);

        void onError(String errorMsg);
    }

    public interface SizeListCallback {
        void onSuccess(List<NewAigcSizeDTO> list);

        void onError(String msg);
    }

    public interface CueWordListCallback {
        void onSuccess(List<NewAigcCueWordDTO> list);

        void onError(String msg);
    }

    /**
     * Receives the count after the coefficient division, or the raw value when no setting exists.
     */
    public interface FreeCountCallback {
        void onFreeCountReceived(int remainTransTimes);
    }

    /**
     * Order used by the callers above: showFavoriteMessageDialog before the request, then either
     * dismissFavoriteMessageDialog on success or showFavoriteFailMessageDialog with the error
     * text.
     */
    public interface FavoriteDialogView {
        void showFavoriteMessageDialog();

        void dismissFavoriteMessageDialog();

        void showFavoriteFailMessageDialog(String content);
    }

    /**
     * Reports success only. On failure getNewAigcSetting closes the activity instead.
     */
    public interface AigcSettingCallback {
        void onSuccess(NewAigcSettingDTO newAigcSettingDTO);
    }

    public interface CommentCallback {
        void onSuccess();
    }

    /**
     * T is not unboxed, so a null server value reaches onSuccess as null.
     */
    public interface GenericResultCallback<T> {
        void onSuccess(T t);

        void onError(String msg);
    }

    /**
     * 获取照片编辑模板列表回调接口
     * 
     * 用于处理照片编辑模板数据获取的异步回调，支持成功获取和失败处理
     */
    public interface TemplateItemCallback {
        /**
         * 模板项数据获取失败回调
         * 
         * 当网络请求失败或返回数据为空时调用
         * 
         * @param errorMsg 错误信息
         */
        void onFailure(String errorMsg);

        /**
         * 模板项数据获取成功回调
         * 
         * 当成功获取到模板列表数据时调用
         * 
         * @param list 模板项列表
         */
        void onSuccess(List<PhotoEditItem> list);
    }

    /**
     * onSuccess receives the PhotoEditList body directly as the list.
     */
    public interface TemplateTypeCallback {
        void onFailure(String errorMsg);

        void onSuccess(List<PhotoEditTemplateType> list);
    }

    /**
     * 配额获取回调接口
     */
    public interface QuotaCallback {
        /**
         * Receives only non-null values, because requestQuotaCount routes a null body to onError.
         */
        void onSuccess(@NonNull Double result);
        void onError(@NonNull String errorMsg);
    }
}
