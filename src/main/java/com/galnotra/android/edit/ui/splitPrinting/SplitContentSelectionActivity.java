/*
 * Lets the user choose what to split-print: a PDF from a file list, pictures picked from the
 * gallery, a new custom art board, or one of their saved templates. The template list joins one
 * page of local database rows for the current device's name with one page of the user's cloud
 * templates. The two are loaded in parallel with RxJava zip, so each source must emit exactly
 * once. Refresh restarts at page 1, and load-more moves the shared mPageIndex forward for both
 * sources. A selection mode lets the user check templates and delete them: local rows and their
 * files are removed, online items go through one delete request, and then the list reloads.
 */
package com.galnotra.android.edit.ui.splitPrinting;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.app.common.R;
import com.talranex.data.edit.AppFile;
import com.talranex.data.event.TemplateDIYListUpdateEvent;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.PreferenceStore;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.dto.TemplateListDto;
import com.galnotra.android.edit.ui.edit.editmain.ArtBoardSettingActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.pdf.SelectPDFPictureActivity;
import com.galnotra.android.edit.ui.temp.database.DiyTempDB;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.view.TemplateView;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.service.TemplateDIYService;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import refreshlistener.LoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import log.Logger;

import app.api.ApiUrls;

import printer.DeviceManager;

import com.alsarel.tiny.callback.FileBatchCallback;

/**
 * 选择分割打印内容：PDF、图片、自定义画板或已保存的模板
 */
public class SplitContentSelectionActivity extends BaseActivity implements TemplateView.TemplateSelectListener{


    protected static final int REQUEST_PERMISSION_CODE_STORAGE = 230010;
    /**
     * Request code handed to the gallery picker and matched in onActivityResult to route the
     * picked paths into processPicture.
     */
    private static final int RESULT_CODE_PICTURE = 3250001;

    private LinearLayout llNoContent;
    private TemplateView templateView;
    private LinearLayout lineSelect;
    private LinearLayout llFileAllSelect;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Local templates gathered since the last refresh, across all pages. Its size is compared with
     * mLocalTemplatesCount to decide whether load-more still queries the database.
     */
    private List<Template> mLocalTemplatesList;
    /**
     * One-based page number shared by the local DAO query and the online request. loadTemplate
     * resets it to 1, and loadMoreOnlineMyTemplates increments it before loading.
     */
    private int mPageIndex = 1;
    /**
     * Sent as pageSize to the online list request. Load-more also compares the merged
     * local-plus-online count against it to decide whether more data may exist.
     */
    private int mPageSize = 10;
    /**
     * Value of the DAO's getCount() read at each refresh. Load-more stops querying local rows once
     * mLocalTemplatesList has reached it.
     */
    private int mLocalTemplatesCount = 0;
    private ImageView imageSelect;
    private CardView cvFileControl;
    private ImageView ivSelectAll;
    /**
     * True while check mode is on. The header toggle flips it, a long press turns it on, and an
     * empty reload turns it off.
     */
    private boolean isSelect = false;
    /**
     * Backing list for templateView that check-all, delete and the selection checks iterate. The
     * same object is cleared and refilled on each refresh rather than replaced.
     */
    private List<Template> templates;
    /**
     * Last computed all-checked state. The delete dialog uses it to choose between the trimming
     * and the clearing delete paths.
     */
    private boolean isCheckAll;
    private TextView tvDelecte;
    private ConstraintLayout myDiyLine;
    private int mTempIndex = 0;//刷新时候的位置坐标
    private boolean mHadDelete = false;
    /**
     * True only when the stored Cloud_Sync_Configuration preference equals 1. It is read in
     * onResume and gates service binding and the sync calls after editing.
     */
    private boolean isCanSync;
    private AppExecutors appExecutors;
    /**
     * Set when the bound service connects and null until then. The art-board result callback skips
     * its reload and sync while this is null.
     */
    private TemplateDIYService mTemplateDIYService;
    private TemplateServiceConnection mTmpDIYlConn;


    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_split_content_selection;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    /**
     * Runs on the main thread for each list-update event and reloads from page 1, replacing the
     * whole shown list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TemplateDIYListUpdateEvent(TemplateDIYListUpdateEvent event) {
        loadTemplate();
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_select_printing_content);
    }

    private LinearLayout llPrintPDF,llPicturesPrinting,llPrintCustom;

    @Override
    public void initView() {
        // These objects must exist before any load or bind: the loads fill both lists, the local
        // query runs on appExecutors, and onResume binds with this connection.
        mTmpDIYlConn = new TemplateServiceConnection();
        mLocalTemplatesList = new ArrayList<>();
        templates = new ArrayList<>();
        appExecutors = new AppExecutors();
        templateView = findViewById(R.id.rv_template_list);

        templateView.setHideShareBtn(true);
        llNoContent = findViewById(R.id.no_content);
        mRefreshLayout = findViewById(R.id.fh_refresh);
        lineSelect = findViewById(R.id.line_select);
        imageSelect = findViewById(R.id.image_select);
        cvFileControl = findViewById(R.id.cv_file_control);
        llFileAllSelect = findViewById(R.id.ll_file_all_select);

        ivSelectAll = findViewById(R.id.iv_file_control);
        // Check-all sets every item to the opposite of the current isCheckAll, then flips the
        // flag. With three items of which two are checked and isCheckAll false, all three become
        // checked and the flag becomes true. The adapter refresh and the delete-button update must
        // follow so the row checkboxes and the button match.
        llFileAllSelect.setOnClickListener(view -> {
            for (Template template : templates) {
                template.setSelected(!isCheckAll);
            }
            isCheckAll = !isCheckAll;
            updateSelectImage(isCheckAll);
            templateView.getAdapter().notifyDataSetChanged();
            updateDeleteBtnColor();
        });

        tvDelecte = findViewById(R.id.tv_delete);
        // The delete button is enabled only while at least one item is checked (see
        // updateDeleteBtnColor), so the dialog opens only with something to delete.
        tvDelecte.setOnClickListener(view -> {
            showDeleteDialog();
        });

        // Toggling check mode swaps the header icon and shows or hides the bottom control card.
        // Leaving the mode does not clear the items' checked flags.
        lineSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelect = !isSelect;
                if (isSelect) {
                    imageSelect.setImageResource(com.talranex.resources.R.mipmap.icon_choose_rollback);
                    cvFileControl.setVisibility(View.VISIBLE);
                } else {
                    imageSelect.setImageResource(com.talranex.resources.R.mipmap.icon_my_customization);
                    cvFileControl.setVisibility(View.GONE);
                }
                templateView.setCheckable(isSelect);
                templateView.getAdapter().notifyDataSetChanged();
            }
        });

        // Pull-to-refresh restarts paging at page 1 and replaces the list.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadTemplate();
            }
        });
        // Pull-up loads the next page of both sources and appends it.
        mRefreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreTemplates();//加载更多模板
            }
        });


        llPrintPDF = findViewById(R.id.ll_print_PDF);

            llPrintPDF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, PDFFileListActivity.class));
                }
            });

        llPicturesPrinting = findViewById(R.id.ll_pictures_printing);

        llPicturesPrinting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery with RESULT_CODE_PICTURE so the chosen paths come back through
                // onActivityResult.
                ImageHelper.getDefault(ContextUtils.getContext()).openGalleryFormPicture(mContext, RESULT_CODE_PICTURE,1,true, HomeMenuType.Picture_Print);
            }
        });
        llPrintCustom = findViewById(R.id.ll_print_custom);
        llPrintCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the art-board settings screen with a default art-board PaperInfo. It is
                // launched through activityResultLauncher so that a RESULT_OK return can reload
                // the list and trigger a cloud sync.
                Intent intent = ArtBoardSettingActivity.createIntentWithPaperInfo(mContext, new PaperInfo.PaperInfoBuilder().buildArtBoard());
                activityResultLauncher.launch(intent);
            }
        });


        // Tapping a card opens it: online templates are fetched first, and local ones go straight
        // to the editor (see preEdit).
        templateView.setOnItemClickListener((position, template) -> {
            preEdit(template);
        });
        templateView.setTemplateSelectListener(this);
        // A long press enters check mode and checks the pressed item, then recomputes isCheckAll
        // and the delete button. It indexes templates by the view's position, so the adapter's
        // order must match that list.
        templateView.OnLongClickListener((position, template) -> {
            isSelect = true;
            imageSelect.setImageResource(com.talranex.resources.R.mipmap.icon_choose_rollback);
            cvFileControl.setVisibility(View.VISIBLE);
            templates.get(position).setSelected(true);
            templateView.setCheckable(isSelect);
            templateView.getAdapter().notifyDataSetChanged();
            updateSelectImage(isCheckAll());
            updateDeleteBtnColor();
        });
        // This view is only looked up here. updateTemplateLayoutStatus null-checks it before
        // toggling its visibility.
        myDiyLine = findViewById(R.id.my_diy_line);



    }

    /**
     * Combiner for a partial delete. It receives only what was really deleted: local rows whose
     * DAO delete reported a row, and the online items only if the request succeeded. It removes
     * those from templates. With two local and one online item checked and a failed request, the
     * online list arrives empty, so only the two local items leave the list.
     */
    BiFunction zipLocalTemplateBF = new BiFunction<List<Template>, List<Template>, List<Template>>() {
        @Override
        public List<Template> apply(List<Template> deleteLocalList, List<Template> deleteOnlineList) throws Exception {
            if (deleteLocalList != null) {
                templates.removeAll(deleteLocalList);
            }

            if (deleteOnlineList != null) {
                templates.removeAll(deleteOnlineList);
            }
            return templates;
        }
    };

    /**
     * Combiner for the all-checked delete. It ignores what each side reports and empties
     * templates, so the display clears whatever succeeded; the reload that follows brings back
     * anything left.
     */
    BiFunction zipAllTemplateBF = new BiFunction<List<Template>, List<Template>, List<Template>>() {
        @Override
        public List<Template> apply(List<Template> deleteLocalList, List<Template> deleteOnlineList) throws Exception {
            templates.clear();
            return templates;
        }
    };

    /**
     * Asks for confirmation; Cancel only dismisses, and Sure starts one of the two delete paths.
     */
    private void showDeleteDialog() {
        new CoolDialog.Builder(this)
                .setTitle(getString(com.talranex.resources.R.string.str_hint))
                .setMessage(getString(com.talranex.resources.R.string.str_del_template_message))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With everything checked, the checked local rows and online items are
                        // deleted as well, and the shown list is cleared.
                        if (!isCheckAll) {//不是全选中
                            deleteTemplate();
                        } else {
                            deleteAllTemplate();
                        }

                    }
                })
                .build()
                .show();
    }

    /**
     * Splits the checked items into local ones and online ones, and collects the online template
     * ids in the same order. The loading dialog is shown before the zip starts and is dismissed in
     * both the result and the error consumer.
     */
    private void deleteTemplate() {
        List<Template> deleteLocalList = new ArrayList<>();
        List<Template> deleteOnLineList = new ArrayList<>();
        List<Long> onLineIdList = new ArrayList<>();
        for (Template template : templates) {
            if (template.isSelected()) {//在展示的模板中查找出选中模板
                if (template.isOnlineTemplate()) {
                    deleteOnLineList.add(template);
                    onLineIdList.add(template.getTemplateId());
                } else {
                    deleteLocalList.add(template);
                }
            }
        }
        showMessageDialog();
        deleteTemplate(getDeleteSelectedLocalList(deleteLocalList), getDeleteSelectedOnlineList(deleteOnLineList,onLineIdList),zipLocalTemplateBF);
    }

    /**
     * Collects the checked templates: the shown list is one page of this device's local rows, so
     * only those local rows are deleted, not the whole table.
     */
    private void deleteAllTemplate() {
        List<Template> deleteList = new ArrayList<>();
        List<Template> deleteLocalList = new ArrayList<>();
        List<Long> idList = new ArrayList<>();
        for (Template template : templates) {
            if (template.isSelected()) {
                if (template.isOnlineTemplate()) {
                    deleteList.add(template);
                    idList.add(template.getTemplateId());
                } else {
                    deleteLocalList.add(template);
                }
            }
        }
        showMessageDialog();
        // The only difference from deleteTemplate() is zipAllTemplateBF, so templates is emptied
        // instead of trimmed.
        deleteTemplate(getDeleteSelectedLocalList(deleteLocalList), getDeleteSelectedOnlineList(deleteList,idList),zipAllTemplateBF);
    }

    /**
     * Zip waits for exactly one list from each side. Both inner observables subscribe on the io
     * scheduler, so the DB deletes and the delete request run in parallel. On success the
     * check-all icon is reset, the first visible position is saved, the trimmed or cleared list is
     * shown, and a page-1 reload follows. On error only the dialog is dismissed and the list stays
     * as it was.
     */
    private void deleteTemplate(Observable<List<Template>> local, Observable<List<Template>> onLine, BiFunction zipDeleteTemplateBF) {

        Observable.zip(local, onLine, zipDeleteTemplateBF)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Template>>() {
                    @Override
                    public void accept(List<Template> templateList) throws Exception {
                        dismissMessageDialog();
                        ivSelectAll.setImageResource(com.talranex.resources.R.mipmap.unselected);
                        // updateTemplateLayoutStatus uses this after the reload to scroll back
                        // near where the user was.
                        mTempIndex = templateView.getFirstVisibleItemPosition();//记住删除前的可见位置

                        mHadDelete = true;
                        // Shows the trimmed list at once so the removed cards disappear before the
                        // reload finishes.
                        templateView.setData(templates);

                        updateDeleteBtnColor();

                        loadTemplate();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissMessageDialog();
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 本地模板列表
     */
    private Observable<List<Template>> getDeleteSelectedLocalList(List<Template> deleteLocalList) {
        // A cold observable: the DB deletes start only when the zip subscribes, and then run on an
        // io thread.
        return Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Template>> emitter) throws Exception {
                deleteLocalTemplateList(deleteLocalList, emitter);
            }
        }).subscribeOn(Schedulers.io());
    }

    private Observable<List<Template>> getDeleteAllLocalList() {
        return Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Template>> emitter) throws Exception {
                deleteAllLocalTemplate(emitter);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 云端模板列表
     */
    private Observable<List<Template>> getDeleteSelectedOnlineList(List<Template> deleteOnLineList,List<Long> onLineIdList) {
        // Also cold: the delete request is sent only when the zip subscribes.
        return Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Template>> emitter) throws Exception {
                deleteOnlineTemplate(deleteOnLineList,onLineIdList, emitter);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends all online ids in one request under "ids". It emits the whole online list only on
     * success. On error or failure it emits an empty list so the zip still completes and no online
     * item leaves the display. With no ids it skips the request and emits an empty list.
     */
    private void deleteOnlineTemplate(List<Template> deleteOnLineList,List<Long> onLineIdList, ObservableEmitter<List<Template>> emitter) {
        if (onLineIdList.size() > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ids", onLineIdList);
            post(ApiUrls.DELETE_DIY_TEMPLATE, params, new IAppRequestCallBack() {
                @Override
                public void OnRequestError(String msg) {
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                }

                @Override
                public void OnRequestFailure(AppResponse response) {
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                }

                @Override
                public void OnRequestSuccess(Object data) {
                    emitter.onNext(deleteOnLineList);
                    emitter.onComplete();
                }
            });
        } else {
            emitter.onNext(new ArrayList<>());
            emitter.onComplete();
        }
    }

    /**
     * Deletes the rows one by one by local id. A template counts as deleted, and has its files
     * removed, only when the DAO reports a row changed. The survivors list is emitted once and
     * then the stream completes, which the zip requires.
     */
    private void deleteLocalTemplateList(List<Template> deleteLocalList, ObservableEmitter<List<Template>> emitter) {
        List<Template> deleteTemplateList = new ArrayList<>();
        for (Template temp : deleteLocalList) {
            int update = DiyTempDB.getInstance(SplitContentSelectionActivity.this).tempDao().deleteTemplateById(temp.getId());
            if (update > 0) {
                deleteTemplateList.add(temp);
                deleteTemplateImageAndJson(temp);
            }
        }
        emitter.onNext(deleteTemplateList);
        emitter.onComplete();
    }

    private void deleteAllLocalTemplate(ObservableEmitter<List<Template>> emitter) {
        DiyTempDB.getInstance(SplitContentSelectionActivity.this).tempDao().deleteTemplates();
        deleteAllImageAndJson();
        emitter.onNext(new ArrayList<>());
        emitter.onComplete();
    }

    private void updateSelectImage(boolean isCheckAll) {
        if (isCheckAll) {
            ivSelectAll.setImageResource(com.talranex.resources.R.mipmap.selected);
        } else {
            ivSelectAll.setImageResource(com.talranex.resources.R.mipmap.unselected);
        }
    }

    /**
     * Join point for deleteTemplateImageAndJson. It is built on the first call and reused; the
     * volatile field and the second null check under the lock make racing first calls build only
     * one.
     */
    private volatile aop.AopJoinPoint deleteTemplateImageAndJson$$8d9ac2c143595352b32a5fe12cb9c91e$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson")
    void deleteTemplateImageAndJson(Template template) {
        if (deleteTemplateImageAndJson$$8d9ac2c143595352b32a5fe12cb9c91e$$AndroidAOPField == null) {
            synchronized (this) {
                if (deleteTemplateImageAndJson$$8d9ac2c143595352b32a5fe12cb9c91e$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.splitPrinting.DeleteTemplateImageInvoker", SplitContentSelectionActivity.class, "deleteTemplateImageAndJson", "deleteTemplateImageAndJson$$8d9ac2c143595352b32a5fe12cb9c91e$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Template.class});
                    joinPoint.setParamNames(new String[]{"template"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.splitPrinting.DeleteTemplateImageInvoker(), false);
                    deleteTemplateImageAndJson$$8d9ac2c143595352b32a5fe12cb9c91e$$AndroidAOPField = joinPoint;
                }
            }
        }
        deleteTemplateImageAndJson$$8d9ac2c143595352b32a5fe12cb9c91e$$AndroidAOPField.joinPointExecute(new Object[]{template}, null);
    }

    /**
     * Builds the JSON path as templatePath/name/name_ plus the preview's base name and .json. For
     * a template named card with preview /x/prev_12.png, that is
     * templatePath/card/card_prev_12.json. Only IOException is caught here.
     */
    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson$$8d9ac2c143595352b32a5fe12cb9c91e$$AndroidAOP")
    void deleteTemplateImageAndJson$$8d9ac2c143595352b32a5fe12cb9c91e$$AndroidAOP(Template template) {
        try {
            String tempPath = AppFile.getInstance().initFile(mContext).templatePath(mContext);
            String printPath = template.getPrintImage();
            String preview = template.getPreview();
            String json = tempPath + File.separator + template.getName() + File.separator + template.getName() + "_" + FilenameUtils.getBaseName(preview) + ".json";
            Logger.d("tempPath:" + tempPath,
                    "PrintImage:" + printPath,
                    "Preview:" + preview,
                    "json:" + json);
            // Paths that start with http point to remote images and are left alone. Local files
            // are removed with deleteQuietly, which reports failure instead of throwing.
            if (!printPath.startsWith("http")) {
                FileUtils.deleteQuietly(new File(printPath));
            }
            if (preview != null && !preview.startsWith("http")) {
                FileUtils.deleteQuietly(new File(preview));
            }
            // This read is only used for logging. If the file is missing, the IOException skips
            // only the JSON delete below.
            String jsonStr = FileUtils.readFileToString(new File(json), Charset.defaultCharset());
            Logger.d("json size:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(json))));
            Logger.json(jsonStr);
            FileUtils.deleteQuietly(new File(json));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private volatile aop.AopJoinPoint deleteAllImageAndJson$$9d28e1e84c65284bb58699154f8884a8$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "deleteAllImageAndJson")
    void deleteAllImageAndJson() {
        if (deleteAllImageAndJson$$9d28e1e84c65284bb58699154f8884a8$$AndroidAOPField == null) {
            synchronized (this) {
                if (deleteAllImageAndJson$$9d28e1e84c65284bb58699154f8884a8$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.splitPrinting.DeleteAllImagesInvoker", SplitContentSelectionActivity.class, "deleteAllImageAndJson", "deleteAllImageAndJson$$9d28e1e84c65284bb58699154f8884a8$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.splitPrinting.DeleteAllImagesInvoker(), false);
                    deleteAllImageAndJson$$9d28e1e84c65284bb58699154f8884a8$$AndroidAOPField = joinPoint;
                }
            }
        }
        deleteAllImageAndJson$$9d28e1e84c65284bb58699154f8884a8$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "deleteAllImageAndJson$$9d28e1e84c65284bb58699154f8884a8$$AndroidAOP")
    void deleteAllImageAndJson$$9d28e1e84c65284bb58699154f8884a8$$AndroidAOP() {
        String tempPath = AppFile.getInstance().initFile(mContext).templatePath(mContext);
        Logger.d("tempPath:" + tempPath);
        try {
            FileUtils.cleanDirectory(new File(tempPath));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //加载最新
    private void loadMyTemplate() {
        Observable<List<Template>> local = Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Template>> emitter) throws Exception {
                Logger.d("开始加载本地模板~~~~~");
                loadLocalTemplate(emitter);
            }
        });
        Observable<List<Template>> onLine = Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Template>> emitter) throws Exception {
                Logger.d("开始加载云模板~~~~~");
                loadOnlineTemplate(emitter);
            }
        });
        // Puts local templates before online ones. Null or empty sides are skipped. Local items
        // are also added to mLocalTemplatesList so load-more can tell when every local row has
        // been fetched.
        BiFunction<List<Template>, List<Template>, List<Template>> biFunction = new BiFunction<List<Template>, List<Template>, List<Template>>() {
            @Override
            public List<Template> apply(List<Template> localList, List<Template> onlineList) throws Exception {
                Logger.d("合并两种模板~~~~~");
                List<Template> allTemplateList = new ArrayList<>();
                if (localList != null && localList.size() > 0) {
                    allTemplateList.addAll(localList);
                    mLocalTemplatesList.addAll(localList);
                }
                if (onlineList != null && onlineList.size() > 0) {
                    allTemplateList.addAll(onlineList);
                }
                return allTemplateList;
            }
        };
        // Each source runs on its own io thread, and the merged list is delivered on the main
        // thread before it touches views.
        Observable.zip(local.subscribeOn(Schedulers.io()), onLine.subscribeOn(Schedulers.io()), biFunction)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Template>>() {
                    @Override
                    public void accept(List<Template> templateList) throws Exception {
                        Logger.d("合并模板完成输出~~~~~");
                        updateTemplateLayoutStatus(templateList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private volatile aop.AopJoinPoint updateTemplateLayoutStatus$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "updateTemplateLayoutStatus")
    void updateTemplateLayoutStatus(List<Template> templateList) {
        if (updateTemplateLayoutStatus$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField == null) {
            synchronized (this) {
                if (updateTemplateLayoutStatus$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.splitPrinting.UpdateTemplateLayoutInvoker", SplitContentSelectionActivity.class, "updateTemplateLayoutStatus", "updateTemplateLayoutStatus$$aad74f02090db511ec186944e5c92e14$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"templateList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.splitPrinting.UpdateTemplateLayoutInvoker(), false);
                    updateTemplateLayoutStatus$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField = joinPoint;
                }
            }
        }
        updateTemplateLayoutStatus$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField.joinPointExecute(new Object[]{templateList}, null);
    }

    /**
     * Refills templates in place, so templateView keeps receiving the same list object. A
     * non-empty result ends the refresh as successful, re-enables load-more and hides the empty
     * view. An empty result ends it as failed, shows the empty view and leaves check mode if it
     * was on.
     */
    @annotations.AopAnnotation(keepName = "updateTemplateLayoutStatus$$aad74f02090db511ec186944e5c92e14$$AndroidAOP")
    void updateTemplateLayoutStatus$$aad74f02090db511ec186944e5c92e14$$AndroidAOP(List<Template> templateList) {
        templates.clear();
        if (templateList != null && templateList.size() > 0) {
            templates.addAll(templateList);
        }
        templateView.setData(templates);

        if (this.templates.size() > 0) {
            // The UI updates are posted through the executor's main-thread runner.
            appExecutors.getMainThread().execute(() -> {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setNoMoreData(false);
                llNoContent.setVisibility(View.GONE);
                if (myDiyLine != null) {
                    myDiyLine.setVisibility(View.VISIBLE);
                }
            });
        } else {
            appExecutors.getMainThread().execute(() -> {
                mRefreshLayout.finishRefresh(false);
                llNoContent.setVisibility(View.VISIBLE);
                if (myDiyLine != null) {
                    myDiyLine.setVisibility(View.GONE);
                }
                if (isSelect) {
                    imageSelect.setImageResource(com.talranex.resources.R.mipmap.icon_my_customization);
                    cvFileControl.setVisibility(View.GONE);
                    isSelect = false;
                    templateView.setCheckable(false);
                }
            });
        }
        // Clamps the saved scroll position to the new size, then scrolls once and resets it. A
        // saved position of 8 with 5 items left becomes 5; a position of 0 means no scroll.
        if (mTempIndex > this.templates.size()) {
            mTempIndex = this.templates.size();
        }
        if (mTempIndex > 0) {
            templateView.scrollToPosition(mTempIndex);
            mTempIndex = 0;
            mHadDelete = false;
        }
    }

    /**
     * Runs the DAO query on the executor's network pool. It filters by the current device's name
     * and reads mPageIndex when the task runs, then emits one list and completes.
     */
    private void loadLocalTemplate(@NonNull ObservableEmitter<List<Template>> emitter) {
        appExecutors.getNetworkIO().execute(() -> {
            List<Template> templatesWithDevicesAndPage = DiyTempDB.getInstance(this).tempDao().getTemplatesWithDevicesAndPage(DeviceManager.getInstance(this).getDevices().getDevicesName(), mPageIndex);
            emitter.onNext(templatesWithDevicesAndPage);
            emitter.onComplete();
            Logger.d("加载本地模板完成~~~~~ 列表大小：" + templatesWithDevicesAndPage.size());
        });
    }

    /**
     * Logged-out users get an empty online list at once, so only local templates show. Request
     * errors and failures also emit an empty list so the zip can finish.
     */
    private void loadOnlineTemplate(@NonNull ObservableEmitter<List<Template>> emitter) {
        if (UserManager.getInstance(this).isLogin()) {
            Logger.d(TAG + " 开始加载云模板");
            HashMap<String, Object> params = new HashMap<>();
            params.put("pageNo", mPageIndex);
            params.put("pageSize", mPageSize);
            post(ApiUrls.GET_USER_DIT_TEMPLATE_LIST, params, new AppDataBeanConvert<TemplateListDto>(TemplateListDto.class), new IAppRequestCallBack<TemplateListDto>() {
                @Override
                public void OnRequestError(String msg) {
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                }

                @Override
                public void OnRequestFailure(AppResponse response) {
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                }

                @Override
                public void OnRequestSuccess(TemplateListDto templateListDto) {
                    if (templateListDto != null) {
                        // This local list shadows the templates field; the field is not touched
                        // here.
                        List<Template> templates = TemplateConverter.handleOnLineTemplate(templateListDto);
                        emitter.onNext(templates);
                        emitter.onComplete();
                        Logger.d("加载云模板完成~~~~~ 列表大小：" + templates.size());
                    } else {
                        emitter.onNext(null);
                        emitter.onComplete();
                    }
                }
            });

        } else {
            emitter.onNext(new ArrayList<>());
            emitter.onComplete();
        }
    }

    private void loadMoreTemplates() {
        loadMoreOnlineMyTemplates();
    }

    /**
     * Resets paging and the local accumulator before loading, so the next load-more counts local
     * rows from zero. The DAO count runs on the calling thread.
     */
    private void loadTemplate() {
        mPageIndex = 1;
        mLocalTemplatesList.clear();//每次加载最新时要清除旧的本地数据
        mLocalTemplatesCount = DiyTempDB.getInstance(mContext).tempDao().getCount();
        loadMyTemplate();//同时加载本地定制模板和云端模板
    }

    /**
     * Increments the page before building the sources, so both ask for the next page. Local rows
     * are queried only while fewer have been gathered than mLocalTemplatesCount; otherwise the
     * local side emits an empty list straight away. The online side is always asked, and it still
     * returns an empty list when logged out.
     */
    private void loadMoreOnlineMyTemplates() {
        mPageIndex++;
        Observable<List<Template>> local = Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Template>> emitter) throws Exception {
                if (mLocalTemplatesList.size() < mLocalTemplatesCount) {
                    Logger.d("开始加载更多本地模板~~~~~");
                    loadLocalTemplate(emitter);
                } else {
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                    Logger.d("本地模板全部加载完成~~~~~");
                }
            }
        });
        Observable<List<Template>> onLine = Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Template>> emitter) throws Exception {
                Logger.d("开始加载更多云模板~~~~~");
                loadOnlineTemplate(emitter);
            }
        });
        BiFunction<List<Template>, List<Template>, List<Template>> biFunction = new BiFunction<List<Template>, List<Template>, List<Template>>() {
            @Override
            public List<Template> apply(List<Template> localList, List<Template> onlineList) throws Exception {
                Logger.d("合并两种模板~~~~~");
                List<Template> allTemplateList = new ArrayList<>();
                if (localList != null && localList.size() > 0) {
                    allTemplateList.addAll(localList);
                    mLocalTemplatesList.addAll(localList);
                }
                if (onlineList != null && onlineList.size() > 0) {
                    allTemplateList.addAll(onlineList);
                }
                return allTemplateList;
            }
        };
        Observable.zip(local.subscribeOn(Schedulers.io()), onLine.subscribeOn(Schedulers.io()), biFunction)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Template>>() {
                    @Override
                    public void accept(List<Template> templateList) throws Exception {
                        Logger.d("加载更多云模板完成~~~~~ 列表大小：" + templateList.size());
                        if (!templateList.isEmpty()) {
                            templateView.addData(templateList);
                            // Fewer merged items than mPageSize ends paging. With 4 local and 3
                            // online items, 7 is less than 10, so there is no more data. With 12,
                            // load-more stays enabled.
                            if (templateList.size() < mPageSize) {
                                Logger.d("没有更多数据了");
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadMore();//结束上拉加载更多
                                mRefreshLayout.setNoMoreData(false);
                            }
                        } else {
                            // An empty page ends the load-more with the failed animation.
                            mRefreshLayout.finishLoadMore(false);//false结束上拉加载更多 失败动画
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery return with a non-empty path list starts processing; cancelled
        // or empty picks do nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == RESULT_CODE_PICTURE) {
            if (data == null) {
                return;
            }
            if (ImagePickResults.obtainSelectPathResult(data).size() > 0) {
                // The loading dialog stays up until openPreviewGallery dismisses it, which both
                // compression outcomes reach.
                showMessageDialog(com.talranex.resources.R.string.loading);
                processPicture(ImagePickResults.obtainSelectPathResult(data));
            }
        }
    }

    private volatile aop.AopJoinPoint processPicture$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "processPicture")
    void processPicture(List<String> data) {
        if (processPicture$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField == null) {
            synchronized (this) {
                if (processPicture$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.splitPrinting.ProcessPictureInvoker", SplitContentSelectionActivity.class, "processPicture", "processPicture$$aad74f02090db511ec186944e5c92e14$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"data"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.splitPrinting.ProcessPictureInvoker(), false);
                    processPicture$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField = joinPoint;
                }
            }
        }
        processPicture$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField.joinPointExecute(new Object[]{data}, null);
    }

    /**
     * Compresses the picked images in one batch. On failure it passes an empty list so the loading
     * dialog is still dismissed and nothing opens. On success each output path is wrapped in a
     * File in the same order.
     */
    @annotations.AopAnnotation(keepName = "processPicture$$aad74f02090db511ec186944e5c92e14$$AndroidAOP")
    public void processPicture$$aad74f02090db511ec186944e5c92e14$$AndroidAOP(List<String> data) {
        ImageHelper.getDefault(mContext).compressOriginalNew(data, new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfiles, Throwable error) {
                if (!isSuccess) {
                    Logger.e("batch compress file failed!" + error.getMessage());
                    openPreviewGallery(new ArrayList<>());
                } else {
                    //文件路径list
                    Logger.d(Arrays.toString(outfiles));
                    List<String> asList = Arrays.asList(outfiles);
                    List<File> fileList = new ArrayList<File>(asList.size());
                    for (String path: asList) {
                        fileList.add(new File(path));
                    }
                    openPreviewGallery(fileList);
                }
            }
        });
    }

    private volatile aop.AopJoinPoint openPreviewGallery$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "openPreviewGallery")
    void openPreviewGallery(List<File> pictureList) {
        if (openPreviewGallery$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField == null) {
            synchronized (this) {
                if (openPreviewGallery$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.splitPrinting.OpenPreviewGalleryInvoker", SplitContentSelectionActivity.class, "openPreviewGallery", "openPreviewGallery$$aad74f02090db511ec186944e5c92e14$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"pictureList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.splitPrinting.OpenPreviewGalleryInvoker(), false);
                    openPreviewGallery$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField = joinPoint;
                }
            }
        }
        openPreviewGallery$$aad74f02090db511ec186944e5c92e14$$AndroidAOPField.joinPointExecute(new Object[]{pictureList}, null);
    }

    /**
     * One picture opens the split-picture editor directly. Several go to SelectPDFPictureActivity
     * in the fileList extra; the ArrayList cast holds because processPicture always builds an
     * ArrayList. An empty list only dismisses the dialog.
     */
    @annotations.AopAnnotation(keepName = "openPreviewGallery$$aad74f02090db511ec186944e5c92e14$$AndroidAOP")
    void openPreviewGallery$$aad74f02090db511ec186944e5c92e14$$AndroidAOP(List<File> pictureList){
        dismissMessageDialog();
        if (!pictureList.isEmpty()) {
            if(pictureList.size() == 1){
                File file = pictureList.get(0);
                SplitPrintingEditPictureActivity.entryWithFilePath(mContext,file.getAbsolutePath());
            }else{
                Intent intent = new Intent(this, SelectPDFPictureActivity.class);
                intent.putExtra("fileList", (ArrayList) pictureList);
                startActivity(intent);
            }
        }
    }

    public void onPermissionsDenied(int requestCode) {
    }

    /**
     * Fetches the online template's details before opening it. The {id} placeholder in the URL
     * becomes 42 for template id 42. Errors dismiss the dialog and show the server or request
     * message.
     */
    private void onLoadOnlineTemplateDetail(long templateId) {
        showMessageDialog();
        Logger.d(TAG + " 开始加载云模板详情");
        String url = ApiUrls.GET_USER_TEMPLATE_DIY_DETAIL.replace("{id}",String.valueOf(templateId));
        get(url, null, new AppDataBeanConvert<TemplateDetailDTO>(TemplateDetailDTO.class), new IAppRequestCallBack<TemplateDetailDTO>() {
            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                toastError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                toastError(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(TemplateDetailDTO templateDetailDTO) {
                Logger.d(TAG + " 开始加载云模板详情成功"  + templateDetailDTO);
                dismissMessageDialog();
                if (templateDetailDTO != null) {
                    // Width and height are cast to int for the picture editor, which also receives
                    // the preview path and the VIP flag.
                    Template template = TemplateConverter.convertOnlineTemplateDetail(templateDetailDTO);
                    boolean vip = template.isVip();
                    SplitPrintingEditPictureActivity.entryWithFilePath(mContext,
                            template.getPreview(),(int)template.getWidth(),(int)template.getHeight(),vip);
                }
            }
        });
    }

    /**
     * 打开模板进行编辑
     */
    private void preEdit(Template template) {
        Logger.d("preEdit" + "\t\t" + "template.getWidth():" + template.getWidth() + "\t\t" +
                "template.getHeight():" + template.getHeight() + "\t\t" +
                "template.getPaperType():" + template.getPaperType(), template.toString());
        if (template.isOnlineTemplate()) {
            onLoadOnlineTemplateDetail(template.getTemplateId());
        } else {

            PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildArtBoard();
            paperInfo.convertArtBoardTypeInfoFormLocalTemplate(template);
            EditorActivity.entryEditWithPaperInfo(mContext,paperInfo);
        }
    }

    /**
     * Reloads only while the list is empty, so returning to the screen keeps the loaded pages;
     * list events and the art-board result handle later changes. The preference defaults to -1, so
     * sync stays off unless it is exactly 1, and binding is requested on each resume while sync is
     * on.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (templates == null || templates.size() == 0){
            loadTemplate();
        }
        int config = PreferenceStore.getInstance().getInt("Cloud_Sync_Configuration",-1);

        isCanSync = (config == 1);

        startTemplateDIYService(isCanSync);



    }

    private void startTemplateDIYService(boolean isCanSync) {
        if (isCanSync) {
            Intent serviceIntent = new Intent(mContext, TemplateDIYService.class);
            // BIND_AUTO_CREATE creates the service if it is not running; mTemplateDIYService is
            // set only once onServiceConnected runs.
            bindService(serviceIntent, mTmpDIYlConn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is started. After a successful art-board edit it reloads and asks the service to
     * check the template list. This happens only when logged in, sync is on and the service has
     * connected.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            if (UserManager.getInstance(mContext).isLogin()) {
                if (isCanSync){
                    if (mTemplateDIYService != null) {
                        loadTemplate();
                        mTemplateDIYService.checkTemplateList();
                    }
                }
            }
        }
    });

    /**
     * Called for each checkbox toggle, so the check-all icon and the delete button follow the
     * current checks.
     */
    @Override
    public void onSelect( Template template) {
        updateSelectImage(isCheckAll());
        updateDeleteBtnColor();
    }

    /**
     * True only when every item is checked, so an empty list yields true. It also stores the
     * result in the isCheckAll field, which the dialog later reads.
     */
    private boolean isCheckAll() {
        boolean isCheckAll = true;
        for (Template template : templates) {
            if (!template.isSelected()){
                isCheckAll = false;
            }
        }
        this.isCheckAll = isCheckAll;
        return isCheckAll;
    }

    /**
     * The delete button is enabled with the strong color when at least one item is checked, and
     * disabled with the pale one otherwise.
     */
    private void updateDeleteBtnColor() {
        boolean isHinghtLightDeleteBtn = false;
        for (Template template : templates) {
            if (template.isSelected()){
                isHinghtLightDeleteBtn = true;
                break;
            }
        }
        if (isHinghtLightDeleteBtn) {
            tvDelecte.setBackgroundColor(getResources().getColor(com.talranex.resources.R.color.color_E22F2F));
            tvDelecte.setEnabled(true);
        } else {
            tvDelecte.setBackgroundColor(getResources().getColor(com.talranex.resources.R.color.color_F09797));
            tvDelecte.setEnabled(false);
        }
    }

    /**
     * On connect it stores the service and hands it this activity. If the user is logged in and
     * sync was enabled at the last resume, it asks the service to check the template list.
     */
    public class TemplateServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Cast the IBinder to the service binder and get the service instance
            TemplateDIYService.LocalBinder binder = (TemplateDIYService.LocalBinder) service;
            mTemplateDIYService = binder.getService();
            mTemplateDIYService.setActivity(SplitContentSelectionActivity.this);
            if (UserManager.getInstance(mContext).isLogin()) {
                if (isCanSync){
                    if (mTemplateDIYService != null) {
                        mTemplateDIYService.checkTemplateList();
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    }
}
