/*
 * Shows a bottom sheet of actions for one template passed in the arguments: share, rename, delete
 * or cancel. Each action branches on whether the template is online. Local templates are changed
 * through the TempDB DAO and, on delete, through their files on disk. Online ones go through
 * ShareHelper or an HTTP post to an ApiUrls endpoint. Rename and delete show the host activity's
 * message dialog while they work and close it afterwards. On success they post a
 * TemplateListUpdateEvent so list screens reload, and the sheet is dismissed once an action
 * completes or a share link is ready.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talranex.data.edit.AppFile;
import com.talranex.data.event.TemplateListUpdateEvent;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.base_lib.widget.InputBoxCoolDialog;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.utils.oss.ShareHelper;
import com.galnotra.android.edit.ui.utils.ShareUtils;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;

import log.Logger;

import toast.ToastUtils;

import app.api.ApiUrls;

import util.StringUtils2;

import http.AppHttp;

/**
 * Holds the template the caller chose and the rename dialog it opens. The template must be
 * supplied under the "template" argument key before any button is tapped.
 */
public class TemplateBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Set from the arguments in onCreateView and null when no arguments were given; renameTemplate
     * and deleteOnlineTemplate return early in that case.
     */
    private Template template;
    /**
     * Kept as a field so the confirm listener and the delayed keyboard runnable both reach the
     * edit text of the same dialog instance.
     */
    private InputBoxCoolDialog inputBoxCoolDialog;

    /**
     * The framework recreates fragments through this no-argument constructor, so the template
     * arrives through getArguments instead of a constructor parameter.
     */
    public TemplateBottomSheetDialogFragment() {
        // Required empty public constructor
    }


    /**
     * Inflates the sheet layout, restores the template and wires the four text buttons to their
     * action methods. Nothing is loaded or sent until a button is tapped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 加载自定义布局
        View view = inflater.inflate(com.talranex.app.common.R.layout.bottom_sheet_template_layout, container, false);

        if (getArguments() != null) {
            // The cast expects a Template stored as Serializable. Because this runs in
            // onCreateView, the field is read again each time the view is rebuilt.
            template = (Template) getArguments().getSerializable("template");
        }

        // 初始化视图
        TextView shareText = view.findViewById(com.talranex.app.common.R.id.tv_share);
        TextView renameText = view.findViewById(com.talranex.app.common.R.id.tv_rename);
        TextView deleteText = view.findViewById(com.talranex.app.common.R.id.tv_delete);
        TextView cancelText = view.findViewById(com.talranex.app.common.R.id.tv_cancel);

        // 分享
        shareText.setOnClickListener(v -> {
            shareAction();
        });

        // 重命名
        renameText.setOnClickListener(v -> {
            renameAction();
        });


        // 删除
        deleteText.setOnClickListener(v -> {
            deleteAction();
        });


        // 取消
        cancelText.setOnClickListener(v -> {
            dismiss();
        });

        return view;
    }


    //region share

    private void shareAction(){
        // Shows the waiting dialog before the share link is requested; it is closed in onSuccess.
        if ((BaseActivity)getContext() !=null){
            ((BaseActivity)getContext()).showMessageDialog();
        }
        // Online templates only need their server id shared. Local ones go through getPictureList
        // with the host activity, the template and the SHARE_getShareCodeByDevId endpoint.
        if(template.isOnlineTemplate()){
            ShareHelper.shareTemplateId(template.getTemplateId(), new ShareHelper.ShareCallBack() {
                @Override
                public void onSuccess(String url) {
                    if ((BaseActivity)getContext() !=null){
                        ((BaseActivity)getContext()).dismissMessageDialog();
                    }
                    // UrlUtils pulls a link and an id out of the returned text. The id is reported
                    // through reportShareTemplate, while the full url text is what gets shared.
                    String link = UrlUtils.getLinkFromString(url);
                    String id = UrlUtils.getSnowflakeId(url);
                    Logger.d("shareText:"+url,"link:"+link,"id:"+id);
                    ShareHelper.reportShareTemplate(id);
                    shareContent(url);
                }
            });
        }else {
            ShareHelper.getPictureList((BaseActivity)getContext(),template,ApiUrls.SHARE_getShareCodeByDevId, new ShareHelper.ShareCallBack() {
                @Override
                public void onSuccess(String url) {
                    if ((BaseActivity)getContext() !=null){
                        ((BaseActivity)getContext()).dismissMessageDialog();
                    }
                    String link = UrlUtils.getLinkFromString(url);
                    String id = UrlUtils.getSnowflakeId(url);
                    Logger.d("shareText:"+url,"link:"+link,"id:"+id);
                    ShareHelper.reportShareTemplate(id);
                    shareContent(url);
                }
            });
        }
    }

    /**
     * Closes the sheet first, then hands the url to ShareUtils.shareUrl with this fragment's
     * context.
     */
    private void shareContent(String shareUrl){
        dismiss();
        ShareUtils.shareUrl(getContext(),shareUrl);
    }

    //endregion


    //region rename

    private void renameAction(){
        showRenameDialog();
    }

    /**
     * Opens an input dialog with the current name as its message. When the name is empty it uses
     * the str_create_label string instead, so the dialog never opens with a blank message.
     */
    private  void showRenameDialog() {
        String tempName = template.getName();
        if(StringUtils2.isEmpty(tempName)){
            tempName   = getString(R.string.str_create_label);
        }
        inputBoxCoolDialog = new InputBoxCoolDialog.Builder(getActivity())
                .setTitle(getString(R.string.str_template_name))
                .setMessage(tempName)
                .setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(R.string.str_sure), getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty entry shows a toast and returns before dialog.dismiss, so the
                        // dialog stays open for another try. A non-empty name goes to
                        // renameTemplate, and then the dialog closes.
                        if (inputBoxCoolDialog != null && inputBoxCoolDialog.getEtMessage().getText() != null) {
                            String inputMessage = inputBoxCoolDialog.getEtMessage().getText().toString();
                            if (StringUtils2.isEmpty(inputMessage)) {
                                ToastUtils.show(R.string.xb_NotBeBlank);
                                return;
                            }
                            renameTemplate(inputMessage);
                        }
                        dialog.dismiss();
                    }
                })
                .build();
        inputBoxCoolDialog.show();


        // 延时弹出键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (inputBoxCoolDialog != null) {
                    inputBoxCoolDialog.getEtMessage().requestFocus();
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(inputBoxCoolDialog.getEtMessage(), InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }

        }, 100);
    }


    /**
     * A local template is renamed through updateNameById at once: the sheet closes and the refresh
     * event is posted right away. An online template's new name is posted to the server, and the
     * sheet refreshes and closes only when that succeeds.
     */
    public void renameTemplate(String name) {
        if(template ==null){
            return;
        }

        if ((BaseActivity)getContext() !=null){
            ((BaseActivity)getContext()).showMessageDialog();
        }

        //本地数据库重命名 template
        if (!template.isOnlineTemplate()) {
            // Local database calls key on getId, while server requests below use getTemplateId.
            TempDB.getInstance(ContextUtils.getContext()).tempDao().updateNameById(template.getId(), name);
            dismiss();
            if ((BaseActivity)getContext() !=null){
                ((BaseActivity)getContext()).dismissMessageDialog();
            }
            //刷新模板公用
            EventBus.getDefault().post(new TemplateListUpdateEvent());
            return;
        }


        //网络重命名 template
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("id", template.getTemplateId());
        requestMap.put("name", name);
        // On error or failure only the waiting dialog is closed. The sheet stays open and no
        // refresh event is posted.
        post(ApiUrls.UPDATE_MY_TEMPLATE_NAME, requestMap, new IAppRequestCallBack() {
            @Override
            public void OnRequestError(String args) {
                if ((BaseActivity)getContext() !=null){
                    ((BaseActivity)getContext()).dismissMessageDialog();
                }
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                if ((BaseActivity)getContext() !=null){
                    ((BaseActivity)getContext()).dismissMessageDialog();
                }
            }

            @Override
            public void OnRequestSuccess(Object args) {
                if ((BaseActivity)getContext() !=null){
                    ((BaseActivity)getContext()).dismissMessageDialog();
                }
                EventBus.getDefault().post(new TemplateListUpdateEvent());
                dismiss();
            }
        });

    }

    /**
     * Generic wrapper that sends requestMap as a POST through AppHttp's shared request object and
     * passes the callback through unchanged.
     */
    public <T> void post(String url, Map<String, Object> requestMap, IAppRequestCallBack<T> callBack) {
        AppHttp.getAppRequest().post(url, requestMap, null, callBack);
    }

    //endregion

    //region delete

    private void deleteAction() {
        showDeleteDialog();
    }

    /**
     * Deletion needs confirmation. The sure button closes this dialog first and then starts the
     * delete.
     */
    private void showDeleteDialog() {
        new CoolDialog.Builder(getActivity())
                .setTitle(getString(R.string.str_hint))
                .setMessage(getString(R.string.str_del_template_message))
                .setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(R.string.str_sure), getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteOnlineTemplate();

                    }
                })
                .build()
                .show();
    }

    /**
     * Handles both kinds of template: local ones are removed from TempDB and their files cleared,
     * and online ones are sent to DELETE_TEMPLATE.
     */
    private void deleteOnlineTemplate() {
        if(template ==null){
            return;
        }

        if ((BaseActivity)getContext() !=null){
            ((BaseActivity)getContext()).showMessageDialog();
        }

        //本地 删除 template
        if (!template.isOnlineTemplate()) {
            int updateNums = TempDB.getInstance(ContextUtils.getContext()).tempDao().deleteTemplateById(template.getId());
            // Files are removed only when the DAO reports at least one deleted row. With zero rows
            // the sheet still closes and the refresh event is still posted.
            if (updateNums > 0) {
                deleteTemplateImageAndJson(template);
            }
            dismiss();
            if ((BaseActivity)getContext() !=null){
                ((BaseActivity)getContext()).dismissMessageDialog();
            }

            //刷新模板公用
            EventBus.getDefault().post(new TemplateListUpdateEvent());
            return;
        }





        //网络删除 template
        List<Long> ids = new ArrayList<>();
        ids.add(template.getTemplateId());
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("ids", ids);
        // Error and failure close the waiting dialog and toast either the error string or
        // response.getMsg, leaving the sheet open. On success the sheet is dismissed before the
        // event is posted.
        post(ApiUrls.DELETE_TEMPLATE, requestMap, new IAppRequestCallBack() {
            @Override
            public void OnRequestError(String args) {
                if ((BaseActivity)getContext() !=null){
                    ((BaseActivity)getContext()).dismissMessageDialog();
                    ((BaseActivity)getContext()).toastError(args);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                if ((BaseActivity)getContext() !=null){
                    ((BaseActivity)getContext()).dismissMessageDialog();
                    ((BaseActivity)getContext()).toastError(response.getMsg());
                }
            }

            @Override
            public void OnRequestSuccess(Object args) {
                dismiss();
                //刷新模板公用
                EventBus.getDefault().post(new TemplateListUpdateEvent());
                if ((BaseActivity)getContext() !=null){
                    ((BaseActivity)getContext()).dismissMessageDialog();
                }
            }
        });


    }

    /**
     * Join point for deleteTemplateImageAndJson, set up on first use. It is volatile so the
     * double-checked lock below hands a fully configured object to other threads.
     */
    private volatile aop.AopJoinPoint deleteTemplateImageAndJson$$4dd94647c0b0e440c3586ea4be54adea$$AndroidAOPField;

    /**
     * The body does not run here. Each call goes through an aop.AopJoinPoint, which the first call
     * builds and configures under synchronized(this) and later calls reuse, with the template as
     * the only argument.
     */
    @IOThread
    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson")
    private void deleteTemplateImageAndJson(Template template) {
        if (deleteTemplateImageAndJson$$4dd94647c0b0e440c3586ea4be54adea$$AndroidAOPField == null) {
            synchronized (this) {
                if (deleteTemplateImageAndJson$$4dd94647c0b0e440c3586ea4be54adea$$AndroidAOPField == null) {
                    // The join point receives this class, the public target method name, an
                    // invoker instance, the argument types, the parameter names and a void return
                    // type so it can call back into the target.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.widget.DeleteTemplateImageAndJsonInvoker", TemplateBottomSheetDialogFragment.class, "deleteTemplateImageAndJson", "deleteTemplateImageAndJson$$4dd94647c0b0e440c3586ea4be54adea$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Template.class});
                    joinPoint.setParamNames(new String[]{"template"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.widget.DeleteTemplateImageAndJsonInvoker(), false);
                    deleteTemplateImageAndJson$$4dd94647c0b0e440c3586ea4be54adea$$AndroidAOPField = joinPoint;
                }
            }
        }
        deleteTemplateImageAndJson$$4dd94647c0b0e440c3586ea4be54adea$$AndroidAOPField.joinPointExecute(new Object[]{template}, null);
    }

    /**
     * Public entry that the join point calls back into. It only forwards to
     * deleteTemplateImageAndJsonAop, which does the file work.
     */
    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson$$4dd94647c0b0e440c3586ea4be54adea$$AndroidAOP")
    public void deleteTemplateImageAndJson$$4dd94647c0b0e440c3586ea4be54adea$$AndroidAOP(Template template) {
        this.deleteTemplateImageAndJsonAop(template);
    }

    /**
     * Builds the JSON path as templatePath/name/name_previewBase.json. For example, name "card"
     * and preview "/x/p1.png" give templatePath/card/card_p1.json. It then deletes the local image
     * files and that JSON; paths starting with "http" are remote and left alone.
     */
    private void deleteTemplateImageAndJsonAop(Template template) {
        try {
            String tempPath = AppFile.getInstance().initFile(ContextUtils.getContext()).templatePath(ContextUtils.getContext());
            String PrintImage = template.getPrintImage();
            String Preview = template.getPreview();
            String pathKey = tempPath + File.separator + template.getName() + File.separator + template.getName() + "_" + FilenameUtils.getBaseName(Preview) + ".json";
            Logger.d("tempPath:" + tempPath, "PrintImage:" + PrintImage, "Preview:" + Preview, "json:" + pathKey);
            // The JSON is read for logging before anything is deleted, only when it exists.
            if (new File(pathKey).isFile()) {
                // An IOException while reading ends the method in the catch block, so the deletes
                // below are skipped in that case.
                String content = FileUtils.readFileToString(new File(pathKey), Charset.defaultCharset());
                long size = FileUtils.sizeOf(new File(pathKey));
                Logger.d("json size:" + FileUtils.byteCountToDisplaySize(size));
                Logger.json(content);
            }

            if (!PrintImage.startsWith("http")) {
                // deleteQuietly ignores missing files and delete failures, so these calls throw
                // nothing.
                FileUtils.deleteQuietly(new File(PrintImage));
            }
            // Preview is null-checked here. A null preview also makes getBaseName return null, so
            // the JSON name above then ends in "_null.json".
            if (Preview != null && !Preview.startsWith("http")) {
                FileUtils.deleteQuietly(new File(Preview));
            }
            FileUtils.deleteQuietly(new File(pathKey));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //endregion

}
