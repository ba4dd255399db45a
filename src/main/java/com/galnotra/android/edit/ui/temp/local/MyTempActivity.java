/*
 * Lists the user's label templates by merging a page of rows from the local database with, when
 * the user is logged in, a page from the server, then sorting them and showing them in a
 * refreshable list. A reload clears the shared templates list and resets to page 1.
 * loadLocalTemplate queries the DAO and loadLocalTemplateFinish hands the rows on.
 * updateLocalTemplateLayoutStatus appends them and then requests the online page, whose success or
 * failure ends in updateTemplateLayoutStatus, the one place that sorts, pushes data to the view
 * and ends the refresh. Size filter and sort order live in sizeIdStrings, FilterType and orderBy,
 * which the local query and the online request both read. A long press enters a selection mode
 * whose delete removes local templates from the database and disk and online ones by request, and
 * a three-step overlay guide, remembered through preference flags, points at the new-template
 * button, the print-history button and the first list item.
 */
package com.galnotra.android.edit.ui.temp.local;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.app.common.aop.annotation.BluetoothCheck;
import com.talranex.data.TemplateSizeModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;
import com.talranex.data.edit.AppFile;
import com.talranex.data.enums.SelectSizeMode;
import com.talranex.data.enums.TemplateFilterType;
import com.talranex.data.enums.TemplateType;
import com.talranex.data.event.TemplateListUpdateEvent;
import com.talranex.resources.R;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.ScreenUtils;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.google.gson.internal.LinkedTreeMap;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.dto.TemplateListDto;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.temp.database.TemplateDao2;
import com.galnotra.android.edit.ui.temp.online.TempDetailsActivity;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.view.TemplateView;
import com.galnotra.android.edit.ui.widget.CornerBottomSheetDialog;
import com.galnotra.android.edit.ui.widget.HighlightPopupDialog;
import com.galnotra.android.edit.ui.widget.TemplateSortingDialog;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;
import app.bluetooth.impl.BTPrinterManager;
import app.ocr.PaperEditorLauncher;
import log.Logger;
import printer.DeviceManager;
import printer.PrinterManager;

import refreshlistener.LoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Implements TemplateSelectListener so the list reports every selection change to onSelect, and
 * OnClickListener so the size, sort and search bars share one onClick.
 */
public class MyTempActivity extends BaseActivity implements TemplateView.TemplateSelectListener, View.OnClickListener {

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private float mLabelWidth = 0f, mLabelHeight = 0f;

    private BaseTextView mTvTitle;
    public static final String EXTRA_DELETED_IDS = "EXTRA_DELETED_ID_LIST";

    private LinearLayout mLienFilter;
    private CardView mActBirthChart;
    /**
     * 模板列表
     */
    private List<Template> templates = new ArrayList<>();
    public static final String TAG = "MyTempActivity";
    /**
     * 本地模板数目
     */
    private int mLocalTemplatesCount = 0;

    /**
     * Current 1-based page. The local query turns it into a row offset of (mPageIndex - 1) * 10
     * and the online request sends it as pageNo; doRefreshAction resets it to 1 and
     * loadMoreOnlineTemplates increments it.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent to the server. updateTemplateLayoutStatus turns load-more off once the merged
     * list holds fewer items than this, and showAndHideFileControl compares the list against
     * mPageIndex * mPageSize; the local query uses its own fixed 10.
     */
    private int mPageSize = 10;

    private TemplateView rvTemplate;
    /**
     * Set after a delete finishes. If it is still set when selection mode is closed through
     * showAndHideFileControl, the list is reloaded; a scroll restore clears it again.
     */
    private boolean mHadDelete = false;
    /**
     * List position to scroll back to after a reload, taken from the first visible item when a
     * delete completes. Both layout-status methods clamp it to the list size, scroll there if it
     * is above 0 and then reset it to 0.
     */
    private int mTempIndex = 0;


    /**
     * Name filter passed to every DAO query and to the online request; it is replaced by the
     * keyword from a search result in onActivityResult.
     */
    private String searchName = "";
    // 默认最近模板类型
    private int orderBy = 0;

    /**
     * sizeId的根据数组,第一个默认为全部
     */
    private String[] sizeIdStrings = new String[]{
            String.valueOf(TemplateFilterType.ALL.getTemplateFilterType())
    };


    /**
     * Any value other than ALL makes the local query parse a width and height out of the first
     * sizeIdStrings entry; it is set from the size mode confirmed in the size popup.
     */
    private TemplateFilterType FilterType = TemplateFilterType.ALL;

    /**
     * Size options handed to the size popup. The online size request fills it, and
     * getAllTemplateSize clears it first so repeated opens do not pile up entries.
     */
    private final List<TemplateSizeModel> allSizeList = new ArrayList<>();
    /**
     * Readiness flags for the two size sources. Both are reset to false before a fetch, and each
     * source sets its own to true when it ends, whether it succeeded or not.
     */
    private boolean onlineDataReady = false;
    private boolean localDataReady = false;

    /**
     * Opens the size popup only once both sources are done, so whichever source finishes second
     * opens it; the first caller finds the other flag still false and does nothing.
     */
    private void checkAndOpenDialog() {
        if (onlineDataReady && localDataReady) {
            openSizeFilterDialog(allSizeList);
        }
    }

    /**
     * The last values confirmed in the size popup, passed back through setDataList so the popup
     * reopens showing the previous choice.
     */
    private String customizeSelectSize, customizeWidth, customizeHeight;
    private SelectSizeMode selectSizeMode = SelectSizeMode.ALL_DIMENSIONS;

    private LinearLayout llNoContent;
    private SmartRefreshLayout mRefreshLayout;//下啦刷新的布局
    private TextView tvDelecte;//删除控制
    private LinearLayout llFileControl;//文件控制布局
    private CardView cvFileControl;//文件控制布局装饰

    private LinearLayout llFileAllSelect;//全选布局
    private TextView tvSelectAll;//全选文本
    private ImageView ivSelectAll;//全选图片
    private BaseTextView textKeyWord;
    private LinearLayout templateFilterSize;

    private LinearLayout templateFilter;
    private BaseTextView textFilterSize;
    private ImageView imgOrderBy;
    private ImageView mImgPrintHistory;
    private LinearLayout searchLayout;
    private ImageView actHomeNewImg;
    /**
     * Selected device captured in initView; it stays null when no device was selected at that
     * time.
     */
    private Devices mDevices;
    private DeviceManager devicesManager;
    /**
     * Template DAO from the TempDB singleton, used for paged queries, the per-device count and
     * deletes.
     */
    private TemplateDao2 tempDao;
    /**
     * Paper code chosen in the size popup. When non-empty, loadOnlineTemplate sends it and
     * overwrites sizeIdStrings with a single "0", which also turns off the local secondary size
     * filter on later loads.
     */
    private String mPaperCode;
    /**
     * True while the list is in selection mode: item taps no longer open a template, the
     * print-history button acts as cancel and the delete controls are shown.
     */
    private boolean isCheckable;//是否显示编辑
    /**
     * Tracks whether every item is selected; it drives the select-all toggle and makes newly
     * loaded online items arrive already selected.
     */
    private boolean isCheckAll;//是否全选

    /**
     * Created once by showHighlightPopupDialog and reused; the label picker's result is forwarded
     * to it through mSetLabelLauncher.
     */
    private HighlightPopupDialog highlightPopupDialog;
    /**
     * Tag index from the last size choice, passed back to the popup when it reopens.
     */
    private String idString;
    /**
     * The launchers are registered in initView; AndroidX requires registerForActivityResult to be
     * called before the activity reaches the STARTED state.
     */
    private ActivityResultLauncher<Intent> mSetLabelLauncher;
    private ActivityResultLauncher<Intent> mSelectLabelLauncher;
    private ActivityResultLauncher<Intent> editorLauncher;

    private ActivityResultLauncher<Intent> detailLauncher;
    private ActivityResultLauncher<Intent> searchLauncher;


    /**
     * Full-screen guide overlay; each guide step adds its highlight and hint views into it.
     */
    public ConstraintLayout mConstraintGuidePage;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_temp;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.color_F8F8F8;
    }

    @Override
    public int initTopBarBackground() {
        return R.color.color_F8F8F8;
    }

    @Override
    public void onHandleRightEvent() {
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void initView() {
        templates = new ArrayList<>();
        devicesManager = DeviceManager.getInstance(this);
        if (devicesManager.isSelectedDevice()) {
            mDevices = devicesManager.getDevices();
        }
        tempDao = TempDB.getInstance(ContextUtils.getContext()).tempDao();

        textKeyWord = findViewById(com.talranex.app.common.R.id.text_keyword);
        templateFilterSize = findViewById(com.talranex.app.common.R.id.template_size);
        templateFilter = findViewById(com.talranex.app.common.R.id.template_filter);
        templateFilterSize.setOnClickListener(this);
        templateFilter.setOnClickListener(this);
        searchLayout = findViewById(com.talranex.app.common.R.id.search_layout);
        searchLayout.setOnClickListener(this);
        textFilterSize = findViewById(com.talranex.app.common.R.id.text_size);
        imgOrderBy = findViewById(com.talranex.app.common.R.id.img_filter_order);
        mImgPrintHistory = findViewById(com.talranex.app.common.R.id.img_print_history);
        mLienFilter = findViewById(com.talranex.app.common.R.id.lien_filter);
        mConstraintGuidePage = findViewById(com.talranex.app.common.R.id.constraint_guide_page);
        // 点击不能操作下层控件
        mConstraintGuidePage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // 拦截事件
            }
        });
        mActBirthChart = findViewById(com.talranex.app.common.R.id.act_birth_chart);

        // The same button has two roles. In selection mode, where the long-press handler swapped
        // its icon for a cancel icon, it leaves selection mode by undoing each change that handler
        // made; otherwise it opens the print history screen.
        mImgPrintHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckable) {
                    isCheckable = false;
                    // Clearing every selection here keeps a later select-all count or delete from
                    // seeing stale picks.
                    for (Template template1 : templates) {
                        template1.setSelected(false);
                    }
                    searchLayout.setVisibility(View.VISIBLE);
                    mTvTitle.setVisibility(View.GONE);
                    mImgPrintHistory.setImageResource(R.mipmap.icon_print_history);
                    rvTemplate.setCheckable(isCheckable);
                    rvTemplate.getAdapter().notifyDataSetChanged();
                    cvFileControl.setVisibility(View.GONE);
                    actHomeNewImg.setVisibility(View.VISIBLE);
                    mLienFilter.setVisibility(View.VISIBLE);
                    // Restores the back icon that the long-press handler hid by passing 0.
                    setLeftImageIcon(R.mipmap.icon_return);
                } else {
                    Intent t = new Intent(MyTempActivity.this, PrintHistoryActivity.class);
                    startActivity(t);
                }
            }
        });
        mActBirthChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 新建模版
                handleNewLabelEvent();
            }
        });

        mRefreshLayout = findViewById(com.talranex.app.common.R.id.ft_refresh);

        // Pull-to-refresh reloads from page 1, while load-more appends the next page of local and
        // online results without clearing.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                doRefreshAction();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreOnlineTemplates();
            }
        });
        llNoContent = findViewById(com.talranex.app.common.R.id.no_content);

        rvTemplate = findViewById(com.talranex.app.common.R.id.rv_template);
        // 点击事件监听器
        rvTemplate.setOnItemClickListener((position, template) -> {
            if (!isCheckable) {
                preEdit(template);
            }
        });

        rvTemplate.setHideShareBtn(true);

        mTvTitle = findViewById(com.talranex.app.common.R.id.tv_title);
        mTvTitle.setText(R.string.str_my_temp);
        rvTemplate.setTemplateSelectListener(this);

        // A long press enters selection mode with the pressed item already selected, so the delete
        // button becomes active at once.
        rvTemplate.OnLongClickListener(new TemplateView.OnLongClickListener() {
            @Override
            public void onClick(int position, Template model) {
                isCheckable = true;
                model.setSelected(true);
                updateDeleteBtnColor();
                searchLayout.setVisibility(View.GONE);
                cvFileControl.setVisibility(View.VISIBLE);
                mTvTitle.setVisibility(View.VISIBLE);
                // 气泡打印图标
                actHomeNewImg.setVisibility(View.GONE);
                mLienFilter.setVisibility(View.GONE);

                mImgPrintHistory.setImageResource(R.mipmap.icon_picture_cancel);
                rvTemplate.setCheckable(isCheckable);
                rvTemplate.getAdapter().notifyDataSetChanged();
                setLeftImageIcon(0);
            }
        });

        //退出再进入界面，获取rfid
        if (BTPrinterManager.getInstance().isConnect()
                && DeviceManager.getInstance(mContext).getDevices().isPaperEncrypt()) {
            // With a connected printer using encrypted paper, the RFID read is started here
            // instead of the direct load, since getPaperCode filters local queries by that paper's
            // RFID.
            getPrinterInfo();
        } else {
            initData();
        }
        tvSelectAll = findViewById(com.talranex.app.common.R.id.tv_select_all);
        llFileControl = findViewById(com.talranex.app.common.R.id.ll_file_control);
        cvFileControl = findViewById(com.talranex.app.common.R.id.cv_file_control);
        llFileAllSelect = findViewById(com.talranex.app.common.R.id.ll_file_all_select);
        ivSelectAll = findViewById(com.talranex.app.common.R.id.iv_file_control);
        tvDelecte = findViewById(com.talranex.app.common.R.id.tv_delete);


        tvDelecte.setOnClickListener(view -> {
            showDeleteDialog();
        });

        // Select-all sets every item to the opposite of isCheckAll, then flips the flag. With
        // three items and the flag false, all three become selected and the flag becomes true; a
        // second tap clears all three.
        llFileAllSelect.setOnClickListener(view -> {
            for (Template template1 : templates) {
                template1.setSelected(!isCheckAll);
            }
            isCheckAll = !isCheckAll;
            updateSelectImage(isCheckAll);
            rvTemplate.getAdapter().notifyDataSetChanged();
            updateDeleteBtnColor();
        });

        // The label paper picker started from the size popup reports back here, and only a
        // successful result is forwarded to the popup.
        mSetLabelLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if (highlightPopupDialog != null) {
                            highlightPopupDialog.onResultHandle(data);
                        }
                    }
                }
        );

        // A new label saved in the editor comes back with RESULT_OK and triggers a full reload so
        // it appears in the list.
        editorLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        doRefreshAction();
                    }
                }
        );

        actHomeNewImg = findViewById(com.talranex.app.common.R.id.act_home_new_img);
        actHomeNewImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNewLabelEvent();
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isShowDisplayGuidePage();
            }
        });

        // Building the popup here means it exists before the size bar can be tapped;
        // openSizeFilterDialog uses it without a null check.
        showHighlightPopupDialog();

        // Details screen results: an update replaces the item in place and a delete removes it,
        // without a reload. The same type and template are then set as this activity's own result
        // so the screen that opened it can mirror the change.
        detailLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        int resultType = result.getData().getIntExtra("extra_result_type", -1);
                        Template resultTemplate = (Template) result.getData().getSerializableExtra("extra_details_template");
                        if (resultTemplate != null) {
                            if (resultType == TempDetailsActivity.RESULT_TYPE_UPDATE) {
                                rvTemplate.updateTemplateAndNotify(resultTemplate);
                            } else if (resultType == TempDetailsActivity.RESULT_TYPE_DELETE) {
                                rvTemplate.removeItemByTemplate(resultTemplate);
                            }

                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("extra_details_template", resultTemplate);
                            resultIntent.putExtra("extra_result_type", resultType);
                            setResult(RESULT_OK, resultIntent);
                        }
                    }
                });
        // Search results carry the same extras plus a search type. A search result with a template
        // removes that item; one without a template posts an autoRefresh, which drives the refresh
        // listener and so a full reload.
        searchLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        Intent data = result.getData();
                        int resultType = data.getIntExtra("extra_result_type", -1);
                        Template resultTemplate = (Template) data.getSerializableExtra("extra_details_template");

                        switch (resultType) {
                            case TempDetailsActivity.RESULT_TYPE_UPDATE:
                                if (resultTemplate != null) {
                                    rvTemplate.updateTemplateAndNotify(resultTemplate);
                                }
                                break;
                            case TempDetailsActivity.RESULT_TYPE_DELETE:
                                if (resultTemplate != null) {
                                    rvTemplate.removeItemByTemplate(resultTemplate);
                                }
                                break;
                            case TempDetailsActivity.RESULT_TYPE_SEARCH:
                                if (resultTemplate != null) {
                                    rvTemplate.removeItemByTemplate(resultTemplate);
                                } else {
                                    // Posting defers the refresh until the layout's message queue
                                    // runs it, after this callback has returned.
                                    mRefreshLayout.post(() -> mRefreshLayout.autoRefresh());
                                }
                                break;
                        }

                        // The template extra is only added when present, so the caller may receive
                        // just the type.
                        Intent resultIntent = new Intent();
                        if (resultTemplate != null) {
                            resultIntent.putExtra("extra_details_template", resultTemplate);
                        }
                        resultIntent.putExtra("extra_result_type", resultType);
                        setResult(RESULT_OK, resultIntent);
                    }
                });
        // After paper is chosen for a new label, the list scrolls to the top when it has items and
        // a refresh is posted.
        mSelectLabelLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        if (templates.size() > 0) {
                            rvTemplate.scrollToPosition(0);
                        }
                        mRefreshLayout.post(() -> mRefreshLayout.autoRefresh());
                    }
                }
        );
    }

    private void initData() {
        Logger.d("LocalTemplateFragment", "initData");
        doRefreshAction();
    }

    /**
     * Package-level entry point that lets other classes in this package run the private initData
     * on a given activity.
     */
    static void callInitData(MyTempActivity activity) {
        activity.initData();
    }

    /**
     * Join point cached on first use. Volatile plus the synchronized double check means concurrent
     * callers build it at most once and every caller sees the finished object.
     */
    private volatile aop.AopJoinPoint getPrinterInfo$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField;

    @BluetoothCheck()
    @annotations.AopAnnotation(keepName = "getPrinterInfo")
    void getPrinterInfo() {
        // Routes the call through the join point so the aspect behind @BluetoothCheck can run
        // before the body method named in keepName.
        if (getPrinterInfo$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField == null) {
            synchronized (this) {
                if (getPrinterInfo$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.MyTempActivityGetPrinterInfoInvoker", MyTempActivity.class, "getPrinterInfo", "getPrinterInfo$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.MyTempActivityGetPrinterInfoInvoker(), false);
                    getPrinterInfo$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField = joinPoint;
                }
            }
        }
        getPrinterInfo$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "getPrinterInfo$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOP")
    void getPrinterInfo$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOP() {
        // Shows a loading dialog and starts the RFID read; the callback object receives the
        // result.
        showMessageDialog(getString(R.string.loading));
        PaperEditorLauncher.getInstance().getRFID(MyTempActivity.this, new MyTempActivityRfidReadCallback(MyTempActivity.this));
    }

    private String getPaperCode() {
        // Returns an empty string unless the current device uses encrypted paper; otherwise it
        // returns the RFID from the printer's stored info.
        if (!DeviceManager.getInstance(mContext).getDevices().isPaperEncrypt()) {
            return "";
        }
        return PrinterManager.getInstance(ContextUtils.getContext()).getPrinterInfo().getRfid();
    }

    public void isShowDisplayGuidePage() {
        // Starts the guide at step one only if its flag has never been saved; later steps start
        // from the step-one OK button or from updateTemplateLayoutStatus.
        if (!PreferenceStore.getInstance().getBoolean("guide_paper_new_template")) {
            showGuide(MyTempActivity.this::guidePaperNewTemplate);
        }
    }

    /**
     * 准备引导页
     */
    private void showGuide(Runnable showGuide) {
        // The overlay is made visible before the step runs, so it already blocks touches while the
        // step waits for layout.
        mConstraintGuidePage.setVisibility(View.VISIBLE);
        showGuide.run();
    }

    private void guidePaperNewTemplate() {
        // Waits for the next global layout so the button has a real size and screen position. The
        // listener removes itself first, so it fires only once.
        if (actHomeNewImg != null) {
            actHomeNewImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除监听器，避免重复回调
                    actHomeNewImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 获取目标视图的坐标
                    if (actHomeNewImg != null) {
                        int[] location = new int[2];
                        // Screen coordinates include the status bar; the add methods subtract its
                        // height before placing views in the overlay.
                        actHomeNewImg.getLocationOnScreen(location);
                        int status_height_x = location[0];    // 目标控件的坐标
                        int status_height_y = location[1];    // 目标控件的坐标
                        int status_height_width = actHomeNewImg.getWidth(); // 宽度
                        int status_height_height = actHomeNewImg.getHeight(); // 高度
                        // 获取目标视图的坐标，和大小
                        addImagePageNewTemplateView(status_height_x, status_height_y, status_height_width, status_height_height);
                    }
                }
            });
        }
    }

    /**
     * 引导页-打印历史
     */
    private void guidePaperPrintHistory() {
        // Same layout wait as step one, here measuring the print-history button for step two.
        if (mImgPrintHistory != null) {
            mImgPrintHistory.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除监听器，避免重复回调
                    mImgPrintHistory.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 获取目标视图的坐标
                    if (mImgPrintHistory != null) {
                        int[] location = new int[2];
                        mImgPrintHistory.getLocationOnScreen(location);
                        int status_height_x = location[0];    // 目标控件的坐标
                        int status_height_y = location[1];    // 目标控件的坐标
                        int status_height_width = mImgPrintHistory.getWidth(); // 宽度
                        int status_height_height = mImgPrintHistory.getHeight(); // 高度
                        // 获取目标视图的坐标，和大小
                        addImagePagePrintHistoryView(status_height_x, status_height_y, status_height_width, status_height_height);
                    }
                }
            });
        }
    }


    /**
     * 引导页-模板操作
     */
    private void guidePaperTemplateItem() {

        // Step three needs a visible list item to copy, so it first checks that the list view and
        // data exist.
        if (rvTemplate == null) {
            Logger.w("rvTemplate is null, cannot guide");
            return;
        }

        // With no templates there is nothing to point at, so the overlay is hidden; the step's
        // flag stays unset and updateTemplateLayoutStatus tries again after a later load.
        if (templates == null || templates.isEmpty()) {
            mConstraintGuidePage.setVisibility(View.GONE);
            return;
        }
        // The 400 ms delay gives the list time to lay out the data just set before the first
        // visible item is read.
        rvTemplate.postDelayed(() -> {
            // 1. 检查适配器是否存在
            if (rvTemplate.getAdapter() == null) {
                return;
            }
            // 2. 检查当前屏幕上是否有可见的 item
            if (rvTemplate.getChildCount() == 0) {
                return;
            }
            // 3. 获取目标视图
            View targetView = rvTemplate.getFirstVisibleItemView();
            if (targetView == null) {
                return;
            }
            // 4. 确保目标视图有尺寸
            targetView.post(() -> {
                int width = targetView.getWidth();
                int height = targetView.getHeight();
                if (width <= 0 || height <= 0) {
                    // 再次重试
                    rvTemplate.postDelayed(this::guidePaperTemplateItem, 200);
                    return;
                }
                int[] location = new int[2];
                targetView.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // 5. 在UI线程执行后续操作
                if (!MyTempActivity.this.isFinishing() && !MyTempActivity.this.isDestroyed()) {
                    MyTempActivity.this.runOnUiThread(() -> {
                        addImagePageTemplateItemView(x, y, width, height, targetView);
                    });
                }
            });
        }, 400); // 延迟以等待UI稳定
    }

    /**
     * Cached join point for the local load, built lazily in the same way as the one above.
     */
    private volatile aop.AopJoinPoint loadLocalTemplate$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "loadLocalTemplate")
    void loadLocalTemplate() {
        // The @IOThread annotation asks for the body to run on a background thread, which keeps
        // the database queries below off the main thread.
        if (loadLocalTemplate$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField == null) {
            synchronized (this) {
                if (loadLocalTemplate$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.MyTempActivityLoadTemplateInvoker", MyTempActivity.class, "loadLocalTemplate", "loadLocalTemplate$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.MyTempActivityLoadTemplateInvoker(), false);
                    loadLocalTemplate$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField = joinPoint;
                }
            }
        }
        loadLocalTemplate$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "loadLocalTemplate$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOP")
    void loadLocalTemplate$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOP() {
        // mDevices is only set in initView when a device is selected. Otherwise the manager's
        // current device is used, as in doRefreshAction.
        String productType = (mDevices != null ? mDevices : devicesManager.getDevices()).getDevicesName();
        String paperCode = StringUtils.isEmpty(getPaperCode()) ? "" : getPaperCode().toUpperCase();
        float width = 0f, height = 0f;

        // 判断是否进行尺寸筛选
        if (FilterType != TemplateFilterType.ALL && sizeIdStrings.length > 0) {
            String[] sizeArray = sizeIdStrings[0].split("x");//数据库对比赋值
            if (sizeArray.length == 2) {
                width = Float.parseFloat(sizeArray[0]);
                height = Float.parseFloat(sizeArray[1]);
            }
        }

        // 偏移量
        int offset = (mPageIndex - 1) * 10;

        // 构架排列结果列表
        List<Template> resultList = new ArrayList<>();

        // 先按原始尺寸查询
        resultList.addAll(queryByOrder(productType, searchName, width, height, paperCode, 10, offset));

        // 如果宽高不相等，则也反向查询一次
        if (width != height && width != 0 && height != 0) {
            resultList.addAll(queryByOrder(productType, searchName, height, width, paperCode, 10, offset));
        }

        // 二次过滤 sizeIdStrings
        if (sizeIdStrings != null && sizeIdStrings.length > 0) {
            List<String> allowedSizes = Arrays.asList(sizeIdStrings);
            if (!allowedSizes.contains("-1") && !allowedSizes.contains("0")) {
                Iterator<Template> iterator = resultList.iterator();
                while (iterator.hasNext()) {
                    Template template = iterator.next();
                    String normalSize = ((int) template.getWidth()) + "x" + ((int) template.getHeight());
                    String reverseSize = ((int) template.getHeight()) + "x" + ((int) template.getWidth());

                    if (!allowedSizes.contains(normalSize) && !allowedSizes.contains(reverseSize)) {
                        iterator.remove();
                    }
                }
            }
        }


        // 设置模板类型为本地模板
        for (Template template : resultList) {
            template.setTemplateType(TemplateType.Local);
        }

        // 完成后更新 UI
        loadLocalTemplateFinish(resultList);
    }

    private List<Template> queryByOrder(String productType, String filterName, float width, float height, String paperCode, int pageSize, int offset) {
        // Maps orderBy 0 to 3 onto the DAO query for the same order that sortTemplatesByOrder
        // applies; any other value returns an empty list without running a query.
        return switch (orderBy) {
            case 0 ->
                    tempDao.getTemplatesOrderByUpdateTimeDesc(productType, filterName, width, height, paperCode, pageSize, offset);
            case 1 ->
                    tempDao.getTemplatesOrderByUpdateTimeAsc(productType, filterName, width, height, paperCode, pageSize, offset);
            case 2 ->
                    tempDao.getTemplatesOrderByNameAsc(productType, filterName, width, height, paperCode, pageSize, offset);
            case 3 ->
                    tempDao.getTemplatesOrderByNameDesc(productType, filterName, width, height, paperCode, pageSize, offset);
            default -> Collections.emptyList();
        };
    }


    private volatile aop.AopJoinPoint loadLocalTemplateFinish$$3dde75b4f58237b81dc692f45727fc86$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "loadLocalTemplateFinish")
    void loadLocalTemplateFinish(List<Template> templateList) {
        if (loadLocalTemplateFinish$$3dde75b4f58237b81dc692f45727fc86$$AndroidAOPField == null) {
            synchronized (this) {
                if (loadLocalTemplateFinish$$3dde75b4f58237b81dc692f45727fc86$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.MyTempActivityLoadFinishInvoker", MyTempActivity.class, "loadLocalTemplateFinish", "loadLocalTemplateFinish$$3dde75b4f58237b81dc692f45727fc86$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"templateList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.MyTempActivityLoadFinishInvoker(), false);
                    loadLocalTemplateFinish$$3dde75b4f58237b81dc692f45727fc86$$AndroidAOPField = joinPoint;
                }
            }
        }
        loadLocalTemplateFinish$$3dde75b4f58237b81dc692f45727fc86$$AndroidAOPField.joinPointExecute(new Object[]{templateList}, null);
    }

    @annotations.AopAnnotation(keepName = "loadLocalTemplateFinish$$3dde75b4f58237b81dc692f45727fc86$$AndroidAOP")
    void loadLocalTemplateFinish$$3dde75b4f58237b81dc692f45727fc86$$AndroidAOP(List<Template> templateList) {
        // A null list is treated as empty, so the layout step always runs and the online page is
        // still requested.
        if (templateList == null) {
            templateList = Collections.emptyList();
        }

        updateLocalTemplateLayoutStatus(templateList);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles request codes from screens started with startActivityForResult rather than
        // through the launchers. A TEMPLATE_CODE success finishes this screen; a search success
        // with data adopts the returned keyword as searchName and reloads.
        if (requestCode == Constant.TEMPLATE_CODE && resultCode == RESULT_OK) {
            finish();
        }

        if (resultCode == RESULT_OK && requestCode == Constant.REQUEST_SEARCH_TEMPLATE) {
            if (null != data) {
                String keyWord = data.getStringExtra("intent_search_name");
                Logger.d("keyword:" + keyWord);
                searchName = keyWord;
                doRefreshAction();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    //下啦加载获得数据
    private void loadOnlineTemplate(LoadFailureCallback loadFailureCallback) {
        // 显示加载框
        showMessageDialog();
        // Request parameters for one page of the user's online templates: device name, page number
        // and size, name filter, order and size filter, plus the paper code when one was chosen.
        HashMap<String, Object> map = new HashMap<>();

        map.put("dev", DeviceManager.getInstance(this).getDevices().getDevicesName());
        map.put("pageNo", mPageIndex);
        map.put("pageSize", mPageSize);
        map.put("searchName", searchName);
        map.put("orderBy", orderBy);
        // Choosing a paper code replaces the size filter with "0" both in the request and in the
        // field itself.
        if (!StringUtils.isEmpty(mPaperCode)) {
            map.put("paperCode", mPaperCode);
            sizeIdStrings = new String[]{"0"};
        }

        map.put("sizeIdStrings", sizeIdStrings);

        if (!StringUtils.isBlank(searchName)) {
            map.put("searchName", searchName);
        }

        // Error, failure and a null body each dismiss the loader and call the failure callback;
        // success converts the DTO and appends the page through updateTemplateLayoutStatus.
        post(ApiUrls.GET_USER_TEMPLATE_LIST, map, new AppDataBeanConvert<>(TemplateListDto.class), new IAppRequestCallBack<TemplateListDto>() {
            @Override
            public void OnRequestError(String message) {
                dismissMessageDialog();
                Logger.w("加载云模板Failure~~~~~" + message);
                if (null != loadFailureCallback) {
                    loadFailureCallback.onFailure();
                }
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                Logger.w("加载云模板Failure~~~~~" + response.getMsg());
                if (null != loadFailureCallback) {
                    loadFailureCallback.onFailure();
                }
            }

            @Override
            public void OnRequestSuccess(TemplateListDto data) {
                dismissMessageDialog();
                if (data != null) {
                    List<Template> onlineTemplates = TemplateConverter.handleOnLineTemplate(data);

                    Logger.d("加载云模板完成~~~~~" + onlineTemplates.size() + "\t\tmPageIndex:" + mPageIndex);

                    updateTemplateLayoutStatus(onlineTemplates);
                } else {
                    Logger.e("加载云模板完成~~~~~data == null");
                    if (null != loadFailureCallback) {
                        loadFailureCallback.onFailure();
                    }
                }
            }
        });
    }

    private void loadMoreOnlineTemplates() {
        // Advances the page without clearing the list, so the next local and online pages are
        // appended after the current ones.
        mPageIndex++;
        refreshTemp();
    }

    /**
     * Invoked when the online page cannot be loaded, so the caller can still finish the load
     * without online items.
     */
    public interface LoadFailureCallback {
        void onFailure();
    }

    private void updateLocalTemplateLayoutStatus(@Nullable List<Template> templateList) {
        // Appends the local page, shows it, then continues the load chain.
        if (mRefreshLayout == null) {
            return;
        }
        if (templateList != null && templateList.size() > 0) {
            templates.addAll(templateList);
        }

        Logger.d("新增加数据大小:%d 增加后的整个模板数量大小:%d", (null == templateList ? 0 : templateList.size()), templates.size());

        if (rvTemplate != null && templates != null)
            rvTemplate.setData(templates);
        // Without a network or a login no online request follows, so the refresh indicator is
        // stopped here already.
        if (!NetworkUtils.isNetworkConnected() || !UserManager.getInstance(this).isLogin()) {
            if (null != mRefreshLayout && mRefreshLayout.isAttachedToWindow())
                mRefreshLayout.finishRefresh();
        }
        // Clamps the saved position: 12 with only 8 items becomes 8; the list then scrolls there
        // and the position and delete flag are reset.
        if (mTempIndex > templates.size()) {
            mTempIndex = templates.size();
        }
        if (mTempIndex > 0) {
            if (rvTemplate != null)
                rvTemplate.scrollToPosition(mTempIndex);
            mTempIndex = 0;
            mHadDelete = false;
        }
        // When logged in, the online page loads only after the local page is merged, so the two
        // sources are merged in a fixed order. The lambda runs only on failure and goes through
        // the shared path with no online items.
        if (UserManager.getInstance(this).isLogin()) {
            //本地模板加载完成后，加载线上模板
            loadOnlineTemplate(() -> {
                updateTemplateLayoutStatus(Collections.emptyList());
            });
        } else {
            dismissMessageDialog();
            updateTemplateLayoutStatus(Collections.emptyList());
        }
    }

    private void updateTemplateLayoutStatus(@Nullable List<Template> templateList) {
        // Final step of every load. It appends the online page, re-sorts the whole merged list,
        // pushes it to the view unsorted, settles the refresh or load-more indicator and may
        // continue the guide.
        if (mRefreshLayout == null) {
            return;
        }
        if (templateList != null && templateList.size() > 0) {
            // 如果开启了编辑状态,那么加载在线模板时将新增模板也设置为编辑状态
            if (isCheckable && isCheckAll) {
                for (Template template : templateList) {
                    template.setSelected(true);
                }
            }
            templates.addAll(templateList);
        }

        if (isCheckable) {
            updateSelectAllLabel(getSelectedCount(templates));
        }
        // Sorting the merged list interleaves local and online items by the current order instead
        // of leaving the online page after the local one.
        sortTemplatesByOrder(templates, orderBy);

        Logger.d("新增加数据大小:%d 增加后的整个模板数量大小:%d", (null == templateList ? 0 : templateList.size()), templates.size());

        if (rvTemplate != null && templates != null) {
            rvTemplate.setDataWithoutSort(templates);
        }

        // Page 1 decides between the list and the empty state and ends pull-to-refresh; later
        // pages end load-more instead.
        if (mPageIndex == 1) {
            if (templates != null && templates.size() > 0) {
                llNoContent.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                mRefreshLayout.setVisibility(View.GONE);
                llNoContent.setVisibility(View.VISIBLE);
            }

            if (null != mRefreshLayout && mRefreshLayout.isAttachedToWindow())
                mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        // Load-more turns off once the whole list holds fewer than mPageSize items: 7 local and no
        // online gives 7 < 10, so no next page is offered.
        if (templates != null && templates.size() < mPageSize) {
            mRefreshLayout.setEnableLoadMore(false);
        }
        if (mTempIndex > templates.size()) {
            mTempIndex = templates.size();
        }
        if (mTempIndex > 0) {
            if (rvTemplate != null)
                rvTemplate.scrollToPosition(mTempIndex);
            mTempIndex = 0;
            mHadDelete = false;
        }

        // Continues the guide after a load once step one is done: step two if its flag is unset,
        // else step three if its flag is unset.
        if (PreferenceStore.getInstance().getBoolean("guide_paper_new_template")) {
            if (!PreferenceStore.getInstance().getBoolean("guide_paper_template_print_history")) {
                showGuide(this::guidePaperPrintHistory);
            } else if (!PreferenceStore.getInstance().getBoolean("guide_paper_template_item")) {
                showGuide(this::guidePaperTemplateItem);
            }
        }

    }

    /**
     * 按排序方式对模板列表排序
     */
    public void sortTemplatesByOrder(List<Template> list, int orderBy) {
        // Lists with fewer than two items and unknown order codes are left as they are.
        // Collections.sort is stable, so items with equal keys keep their relative order.
        if (list != null && list.size() > 1) {
            switch (orderBy) {
                case 0:
                    // 更新时间倒序
                    Collections.sort(list, (first, second) -> Long.compare(second.getUpdateTime(), first.getUpdateTime()));
                    break;
                case 1:
                    // 更新时间正序
                    Collections.sort(list, Comparator.comparingLong(Template::getUpdateTime));
                    break;
                case 2:
                    // 名称正序
                    Collections.sort(list, Comparator.comparing(template -> template.getName() == null ? "" : template.getName().toLowerCase(Locale.ROOT)));
                    break;
                case 3:
                    // 名称倒序
                    Collections.sort(list, (first, second) -> {
                        String firstName = first.getName() == null ? "" : first.getName().toLowerCase(Locale.ROOT);
                        String secondName = second.getName() == null ? "" : second.getName().toLowerCase(Locale.ROOT);
                        return secondName.compareTo(firstName);
                    });
                    break;
            }
        }
    }

    private void showHighlightPopupDialog() {
        // Builds the size popup once, anchored to the size bar. Its callback either opens the
        // label picker or applies a confirmed size and reloads.
        if (highlightPopupDialog == null) {
            highlightPopupDialog = new HighlightPopupDialog(this, templateFilterSize, false);
            highlightPopupDialog.setOnSelectPaperClickListener(new HighlightPopupDialog.OnSelectPaperClickListener() {

                @Override
                public void onSelectPaperClicked() {
                    paperLabelSelect();
                }

                @Override
                public void onCustomSizeConfirmed(String showText, String paperCode, SelectSizeMode tagType, String tagIndex, String width, String height) {
                    customizeWidth = width;
                    customizeHeight = height;
                    selectSizeMode = tagType;
                    // Maps the mode to FilterType: current paper to SUIT, all dimensions to ALL,
                    // anything else to SPECIFY_SIZE.
                    if (selectSizeMode == SelectSizeMode.CURRENT_PAPER) {
                        FilterType = TemplateFilterType.SUIT;
                    } else if (selectSizeMode == SelectSizeMode.ALL_DIMENSIONS) {
                        FilterType = TemplateFilterType.ALL;
                    } else {
                        FilterType = TemplateFilterType.SPECIFY_SIZE;
                    }
                    customizeSelectSize = showText;
                    idString = tagIndex;
                    textFilterSize.setText(showText);
                    String sizeString;
                    // The all-sizes label becomes "-1"; any other text loses a trailing mm and
                    // trailing spaces, so "40x30mm" becomes "40x30".
                    if (showText.equals(getString(R.string.str_template_all_size))) {
                        sizeString = "-1";
                    } else {
                        sizeString = showText.replaceAll("mm\\s*$", "");
                    }
                    mPaperCode = paperCode;

                    //修改sizeArray
                    List<String> stringList = new ArrayList<>();
                    stringList.add(sizeString);

                    // Both orientations are stored: "40x30" gives {"40x30", "30x40"}, while "-1"
                    // splits into one part and stays alone. The first entry is the one the local
                    // query parses.
                    if (!StringUtils.isEmpty(sizeString)) {
                        String[] sizeArray = sizeString.split("x");
                        if (sizeArray.length == 2) {
                            String newSizeString = sizeArray[1] + "x" + sizeArray[0]; // 互换位置
                            stringList.add(newSizeString);
                        }
                    }

                    sizeIdStrings = stringList.toArray(new String[0]);

                    // The loader shown here is closed later in the load chain that doRefreshAction
                    // starts.
                    showMessageDialog();

                    MyTempActivity.this.doRefreshAction();

                }
            });
        }
    }

    /**
     * 选择标签纸
     */
    public void paperLabelSelect() {
        // Opens the label paper picker with default paper info; the result reaches the size popup
        // through mSetLabelLauncher.
        PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(MyTempActivity.this, paperInfo, true);
        if (mSetLabelLauncher != null) {
            mSetLabelLauncher.launch(intent);
        }
    }


    /**
     * 删除模板弹窗
     */
    private void showDeleteDialog() {
        // Deletion runs only after the user confirms; cancel just closes the dialog.
        new CoolDialog.Builder(this).setTitle(getString(R.string.str_hint)).setMessage(getString(R.string.str_del_template_message)).setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setSure(getString(R.string.str_sure), getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteTemplate();

            }
        }).build().show();
    }

    /**
     * 删除模板
     * 当前在我的模板列表
     */
    private void deleteTemplate() {
        // Splits the current selection into local templates and online templates with their server
        // ids, then runs both deletions together and merges their results with zipLocalTemplateBF.
        List<Template> deleteLocalList = new ArrayList<>();
        List<Template> deleteOnlineList = new ArrayList<>();
        List<Long> onlineIds = new ArrayList<>();

        for (Template template : templates) {
            if (template.isSelected()) {
                if (template.isOnlineTemplate()) {
                    deleteOnlineList.add(template);
                    onlineIds.add(template.getTemplateId());
                } else {
                    deleteLocalList.add(template);
                }
            }
        }

        showMessageDialog();
        deleteTemplate(getDeleteSelectedLocalList(deleteLocalList), getDeleteSelectedOnlineList(deleteOnlineList, onlineIds),
                zipLocalTemplateBF);
    }

    /**
     * 删除全部本地模板和选中的在线模板
     */
    private void deleteAllTemplate() {
        // Deletes every local template from the database and disk, not only the selected ones,
        // plus the selected online templates; zipAllTemplateBF then empties the list.
        List<Template> deleteOnlineList = new ArrayList<>();
        List<Long> onlineIds = new ArrayList<>();

        for (Template template : templates) {
            if (template.isSelected() && template.isOnlineTemplate()) {
                deleteOnlineList.add(template);
                onlineIds.add(template.getTemplateId());
            }
        }

        showMessageDialog();
        deleteTemplate(getDeleteAllLocalList(), getDeleteSelectedOnlineList(deleteOnlineList, onlineIds),
                zipAllTemplateBF);
    }

    /**
     * Removes from the shared list only the templates that were actually deleted: local rows whose
     * delete matched, and online ones only when the server call succeeded. It returns the shared
     * list itself, not a copy.
     */
    BiFunction zipLocalTemplateBF = new BiFunction<List<Template>, List<Template>, List<Template>>() {
        @Override
        public List<Template> apply(List<Template> localTemplates, List<Template> onlineTemplates) throws Exception {
            // 移除已删除的本地模板
            if (localTemplates != null) {
                templates.removeAll(localTemplates);
            }
            // 移除已删除的在线模板
            if (onlineTemplates != null) {
                templates.removeAll(onlineTemplates);
            }
            return templates;
        }
    };

    /**
     * Empties the shared list regardless of what either deletion reported.
     */
    BiFunction zipAllTemplateBF = new BiFunction<List<Template>, List<Template>, List<Template>>() {
        @Override
        public List<Template> apply(List<Template> localTemplates, List<Template> onlineTemplates) throws Exception {
            templates.clear();
            return templates;
        }
    };

    private Observable<List<Template>> getDeleteSelectedLocalList(List<Template> selectedList) {
        // Observable.create defers the work until subscription, and subscribeOn moves the database
        // and file deletes to the IO scheduler.
        return Observable.create(new ObservableOnSubscribe<List<Template>>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<Template>> emitter) throws Exception {
                        deleteLocalTemplateList(selectedList, emitter);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    private Observable<List<Template>> getDeleteAllLocalList() {
        return Observable.create(new ObservableOnSubscribe<List<Template>>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<Template>> emitter) throws Exception {
                        deleteAllLocalTemplate(emitter);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    private Observable<List<Template>> getDeleteSelectedOnlineList(List<Template> selectedList, List<Long> deleteIds) {
        // The network deletion is started on the IO scheduler; the emitter is completed later from
        // the request callbacks.
        return Observable.create(new ObservableOnSubscribe<List<Template>>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<Template>> emitter) throws Exception {
                        deleteOnlineTemplate(selectedList, deleteIds, emitter);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Deletes each template's row by id and, only when a row was removed, its files, then emits
     * the templates actually deleted as one item. A template whose row was already gone is left
     * out, so it stays on screen until the reload.
     */
    private void deleteLocalTemplateList(List<Template> list, ObservableEmitter<List<Template>> emitter) {
        List<Template> deleteList = new ArrayList<>();
        for (Template item : list) {
            // 从数据库中移除
            int delCount = tempDao.deleteTemplateById(item.getId());
            // 同时删除对应的模板文件
            if (delCount > 0) {
                deleteList.add(item);
                deleteTemplateImageAndJson(item);
            }
        }
        emitter.onNext(deleteList);
        emitter.onComplete();
    }

    /**
     * Removes every template row and clears the template directory; it emits an empty list because
     * zipAllTemplateBF ignores the items.
     */
    private void deleteAllLocalTemplate(ObservableEmitter<List<Template>> emitter) {
        tempDao.deleteTemplates();
        deleteAllImageAndJson();

        List<Template> deleteList = new ArrayList<>();
        emitter.onNext(deleteList);
        emitter.onComplete();
    }

    /**
     * Sends every selected online id in one request. Success emits the selected templates; error
     * or failure shows a toast and emits an empty list, so nothing is removed on screen. With no
     * ids it emits an empty list at once, because the zip fires only after each source emits.
     */
    private void deleteOnlineTemplate(List<Template> deleteList, List<Long> onlineIds, ObservableEmitter<List<Template>> emitter) {
        if (onlineIds.size() > 0) {

            HashMap<String, Object> params = new HashMap<>();
            params.put("ids", onlineIds);
            post(ApiUrls.DELETE_TEMPLATE, params, new IAppRequestCallBack() {
                @Override
                public void OnRequestError(String message) {
                    toastError(message);
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                }

                @Override
                public void OnRequestFailure(AppResponse response) {
                    toastError(response.getMsg());
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                }

                @Override
                public void OnRequestSuccess(Object data) {
                    emitter.onNext(deleteList);
                    emitter.onComplete();
                }
            });
        } else {
            emitter.onNext(new ArrayList<>());
            emitter.onComplete();
        }
    }

    private void deleteTemplate(Observable<List<Template>> observable1, Observable<List<Template>> observable2, BiFunction zipBF) {
        // Zips the local and online deletions: the merge function runs once, after both have
        // emitted, on the main thread because both inputs are observed there. The subscriber then
        // resets the selection UI, records the scroll position and reloads.
        Observable.zip(observable1.observeOn(AndroidSchedulers.mainThread()), observable2.observeOn(AndroidSchedulers.mainThread()), zipBF)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Template>>() {
                    @Override
                    public void accept(List<Template> templateList) throws Exception {
                        dismissMessageDialog();
                        ivSelectAll.setImageResource(R.mipmap.unselected);
                        isCheckAll = false;
                        // The first visible position is saved so the reload can scroll back near
                        // where the user was.
                        mTempIndex = rvTemplate.getFirstVisibleItemPosition();
                        mHadDelete = true;
                        // If nothing is left, selection mode is exited and the normal toolbar
                        // restored, as the cancel button does it.
                        if (templates.isEmpty()) {
                            isCheckable = false;
                            searchLayout.setVisibility(View.VISIBLE);
                            mTvTitle.setVisibility(View.GONE);
                            mImgPrintHistory.setImageResource(R.mipmap.icon_print_history);
                            rvTemplate.setCheckable(false);
                            isCheckAll = false;
                            updateSelectImage(isCheckAll);
                            cvFileControl.setVisibility(View.GONE);
                            actHomeNewImg.setVisibility(View.VISIBLE);
                            mLienFilter.setVisibility(View.VISIBLE);
                        }
                        doRefreshAction();
                        updateDeleteBtnColor();
                        Intent intent = new Intent();
                        // Reports RESULT_OK so the screen that opened this one knows templates
                        // were deleted.
                        setResult(RESULT_OK, intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors only dismiss the loader and print the trace; the list and the
                        // selection stay as they were.
                        dismissMessageDialog();
                        throwable.printStackTrace();
                    }
                });
    }

    private void doRefreshAction() {
        // Full reload: clears the shared list, returns to page 1, counts local templates for the
        // current device, turns both refresh gestures back on and starts the load chain.
        templates.clear();
        mPageIndex = 1;
        // 初始化本地模板数量
        mLocalTemplatesCount = tempDao.getCountByDeviceName(devicesManager.getDevices().getDevicesName());
        Logger.d("LocalTemplateFragment", "mLocalTemplatesCount:" + mLocalTemplatesCount);
        // 两者状态都设置为true
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        refreshTemp();
    }

    private void refreshTemp() {
        // Every load starts with the local page; the online page is requested only from
        // updateLocalTemplateLayoutStatus, so the two always arrive in that order.
        loadLocalTemplate();
    }

    /**
     * 显示或隐藏文件控制布局
     */
    public void showAndHideFileControl(boolean isShow) {
        // Showing disables pull-to-refresh and load-more so the list cannot reload under a
        // selection. Hiding clears every selection and turns load-more back on only if all loaded
        // pages were full: on page 2 with 20 items it is on, with 15 it stays off. A pending
        // delete flag forces a reload.
        isCheckable = isShow;
        if (isShow) {//显示
            cvFileControl.setVisibility(View.VISIBLE);
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            for (Template template : templates) {
                template.setSelected(false);
            }
            cvFileControl.setVisibility(View.GONE);
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(templates.size() >= mPageIndex * mPageSize);
            if (mHadDelete) {
                doRefreshAction();
            }
        }
        rvTemplate.setCheckable(isCheckable);
        rvTemplate.getAdapter().notifyDataSetChanged();
    }

    //控制删除的按钮是否可以点击
    private void updateDeleteBtnColor() {
        // 根据选中状态设置删除按钮
        boolean hasSelected = false;
        // The delete button is enabled with the strong colour while at least one item is selected
        // and disabled with the pale colour otherwise; the loop stops at the first selected item.
        for (Template template1 : templates) {
            if (template1.isSelected()) {
                hasSelected = true;
                break;
            }
        }
        if (hasSelected) {
            tvDelecte.setBackgroundColor(getResources().getColor(R.color.color_E22F2F));
            tvDelecte.setEnabled(true);
        } else {
            tvDelecte.setBackgroundColor(getResources().getColor(R.color.color_F09797));
            tvDelecte.setEnabled(false);
        }
        //更新全选状态
        updateSelectAllLabel(getSelectedCount(templates));
    }

    public int getSelectedCount(List<Template> templates) {
        // Counts selected items, skipping null entries; the result feeds the select-all label.
        int selectedCount = 0;
        for (Template t : templates) {
            if (t != null && t.isSelected()) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    private void updateSelectAllLabel(int selectedCount) {
        // Zero shows the plain select-all text; any other count, such as 3, goes into the
        // formatted label.
        if (selectedCount <= 0) {
            tvSelectAll.setText(R.string.str_select_all);
        } else {
            tvSelectAll.setText(getString(R.string.str_select_all_with_count, selectedCount));
        }
    }

    private boolean isCheckAll() {
        // Sets isCheckAll as a side effect and returns it. The loop checks every item, and an
        // empty list counts as all selected because no item fails the test.
        boolean allChecked = true;
        for (Template template1 : templates) {
            if (!template1.isSelected()) {
                allChecked = false;
            }
        }
        isCheckAll = allChecked;
        return allChecked;
    }

    private void updateSelectImage(boolean isselectAll) {
        if (isselectAll) {
            ivSelectAll.setImageResource(R.mipmap.selected);
        } else {
            ivSelectAll.setImageResource(R.mipmap.unselected);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // One handler for the three bars: size opens the size popup after reloading the size list,
        // sort opens the sort dialog, search launches the search screen.
        int id = v.getId();
        if (id == com.talranex.app.common.R.id.template_size) {
            getAllTemplateSize();
        } else if (id == com.talranex.app.common.R.id.template_filter) {
            TemplateSortingDialog dialog = new TemplateSortingDialog(this, templateFilter, new TemplateSortingDialog.OnSortCallback() {
                @Override
                public void onSort(int sortValue) {
                    Logger.d("onSort:" + sortValue);
                    // The chosen sort value is both the index of its icon and the new orderBy, so
                    // it must be a valid index into the icon array.
                    int imgId = CornerBottomSheetDialog.resIconIdSelected[sortValue];
                    imgOrderBy.setImageResource(imgId);
                    orderBy = sortValue;
                    doRefreshAction();
                }
            });
            dialog.setOrderBy(orderBy);
            dialog.show();
        } else if (id == com.talranex.app.common.R.id.search_layout) {
            // The search screen receives this screen's class name and the current order; its
            // result returns through searchLauncher.
            Intent t = new Intent(mContext, TemplateSearchActivity.class);
            t.putExtra("intent_from", mContext.getClass().getSimpleName());
            t.putExtra("intent_search_order", orderBy);
            searchLauncher.launch(t);
        }
    }

    /**
     * 获取最近创建的模板尺寸
     */
    private void getOnlineTemplateSize() {
        get(String.format(ApiUrls.TEMPLATE_SIZE_VIP_CATEGORY, DeviceManager.getInstance(mContext).getDevices() == null ? DevicesType.P21.getValue() : DeviceManager.getInstance(mContext).getDevices().getDevicesName()), null, new AppDataBeanConvert<>(ArrayList.class), new IAppRequestCallBack<ArrayList>() {
            // Loads the size list for the current device, or for the P21 type value when no device
            // is set. Error and failure still mark the online side ready, so the popup opens with
            // an empty size list.
            @Override
            public void OnRequestError(String message) {
                onlineDataReady = true;
                checkAndOpenDialog();
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                onlineDataReady = true;
                checkAndOpenDialog();
            }

            @Override
            public void OnRequestSuccess(ArrayList data) {
                // Gson yields LinkedTreeMap entries here, with JSON numbers arriving as Double; a
                // missing width or height becomes 0.
                ArrayList<LinkedTreeMap> sizeList = data;
                for (LinkedTreeMap s : sizeList) {
                    String idString = (String) s.get("idString");
                    Double width = (Double) s.get("width");
                    Double height = (Double) s.get("height");
                    TemplateSizeModel sizeModel = TemplateSizeModel.builder().idString(idString).width(width != null ? width : 0).height(height != null ? height : 0).build();
                    allSizeList.add(sizeModel);
                }
                onlineDataReady = true;
                checkAndOpenDialog();
            }
        });
    }

    private void getLocalTemplateSize() {
        // The local side adds no sizes; it only marks itself ready so the popup can open once the
        // online request ends.
        localDataReady = true;
        checkAndOpenDialog();
    }

    private void getAllTemplateSize() {
        // 重置数据源，实现每次重新加载 而不是追加数据
        allSizeList.clear();
        // 初始化状态
        onlineDataReady = false;
        localDataReady = false;
        // Whichever of the two calls reaches checkAndOpenDialog second opens the popup.
        getOnlineTemplateSize();
        getLocalTemplateSize();
    }

    private void openSizeFilterDialog(List<TemplateSizeModel> mTabList) {
        // A finishing activity cannot show a new window, so the popup is not opened then;
        // otherwise it gets the sizes together with the last confirmed choice.
        if (isFinishing()) {
            Logger.w("Activity已经关闭 Unable to add windows BadTokenException");
            return;
        }

        highlightPopupDialog.setDataList(mTabList, selectSizeMode, idString, customizeWidth, customizeHeight, customizeSelectSize);
        highlightPopupDialog.show();
    }

    /**
     * 编辑模板
     */
    private void preEdit(Template template) {
        // Online templates are fetched in full by id before the details screen opens; local ones
        // open directly. Both return through detailLauncher.
        if (template.isOnlineTemplate()) {
            onLoadOnlineTemplateDetail(template.getTemplateId());
        } else {
            //跳转到编辑页面
            TempDetailsActivity.launch(this, template, 1, detailLauncher);
        }
    }


    @Override
    public void onSelect(Template template) {
        // Called by the list after each selection change; recomputes select-all, its icon and the
        // delete button.
        isCheckAll = isCheckAll();
        updateSelectImage(isCheckAll);
        updateDeleteBtnColor();
    }

    //这里监听清空列表和刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(Message message) {
        // Message 101 reloads the list from page 1.
        if (message.what == Constant.REFRESH_TEMP) {
            // ThreadMode.MAIN delivers the event on the main thread, where doRefreshAction can
            // touch views.
            doRefreshAction();
        }
    }

    private SizeChangeListener listener;

    @Override
    public void onResume() {
        super.onResume();
        // Reports page 1 and the current item count to the size listener when one is set.
        if (null != listener) {
            listener.onSize(1, templates.size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateListUpdate(TemplateListUpdateEvent event) {
        // A template list update scrolls to the top when there are items and posts autoRefresh,
        // which runs the refresh listener and so doRefreshAction.
        if (templates.size() > 0) {
            rvTemplate.scrollToPosition(0);
        }
        mRefreshLayout.post(() -> mRefreshLayout.autoRefresh());
    }

    private void onLoadOnlineTemplateDetail(long templateId) {
        // Shows a loader and requests the template detail, with the id substituted for the {id}
        // placeholder.
        showMessageDialog();
        Logger.d("开始加载云模板详情");
        get(ApiUrls.GET_USER_TEMPLATE_DETAIL.replace("{id}", String.valueOf(templateId)), null, new AppDataBeanConvert<>(TemplateDetailDTO.class), new IAppRequestCallBack<TemplateDetailDTO>() {
            @Override
            public void OnRequestError(String message) {
                dismissMessageDialog();
                toastError(message);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                toastError(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(TemplateDetailDTO data) {
                Logger.d("开始加载云模板详情成功" + data);
                dismissMessageDialog();
                // A null body only closes the loader; a converted template opens the details
                // screen.
                if (data != null) {
                    Template template = TemplateConverter.convertOnlineTemplateDetail(data);
                    // 跳转到编辑页面
                    TempDetailsActivity.launch(MyTempActivity.this, template, 1, detailLauncher);
                }
            }
        });
    }

    private void deleteImageAndJson(List<Template> templateList) {
        // Deletes the files of each template in turn.
        for (Template template : templateList) {
            deleteTemplateImageAndJson(template);
        }
    }

    private volatile aop.AopJoinPoint deleteTemplateImageAndJson$$5c38817b4c363a354e6c2152653413f9$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson")
    void deleteTemplateImageAndJson(Template template) {
        // Dispatches through its join point like the other annotated methods, with the template as
        // the single argument for the body method.
        if (deleteTemplateImageAndJson$$5c38817b4c363a354e6c2152653413f9$$AndroidAOPField == null) {
            synchronized (this) {
                if (deleteTemplateImageAndJson$$5c38817b4c363a354e6c2152653413f9$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.MyTempActivityDeleteTemplateInvoker", MyTempActivity.class, "deleteTemplateImageAndJson", "deleteTemplateImageAndJson$$5c38817b4c363a354e6c2152653413f9$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Template.class});
                    joinPoint.setParamNames(new String[]{"template"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.MyTempActivityDeleteTemplateInvoker(), false);
                    deleteTemplateImageAndJson$$5c38817b4c363a354e6c2152653413f9$$AndroidAOPField = joinPoint;
                }
            }
        }
        deleteTemplateImageAndJson$$5c38817b4c363a354e6c2152653413f9$$AndroidAOPField.joinPointExecute(new Object[]{template}, null);
    }

    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson$$5c38817b4c363a354e6c2152653413f9$$AndroidAOP")
    void deleteTemplateImageAndJson$$5c38817b4c363a354e6c2152653413f9$$AndroidAOP(Template template) {
        // Deletes a local template's print image, preview and JSON. The JSON lives at the template
        // directory, then the name, then name_previewBaseName.json, so a template named Box with
        // preview p1.png maps to Box/Box_p1.json. Paths starting with http are remote and are not
        // touched.
        try {
            //获取json对象
            String tempPath = AppFile.getInstance().initFile(mContext).templatePath(mContext);
            String printImage = template.getPrintImage();
            String preview = template.getPreview();
            String json = tempPath + File.separator + template.getName() + File.separator + template.getName() + "_" + FilenameUtils.getBaseName(preview) + ".json";
            Logger.d("tempPath:" + tempPath, "PrintImage:" + printImage, "Preview:" + preview, "json:" + json);
            if (!printImage.startsWith("http")) {
                //删除printImage文件
                FileUtils.deleteQuietly(new File(printImage));
            }
            if (preview != null && !preview.startsWith("http")) {
                //删除preview文件
                FileUtils.deleteQuietly(new File(preview));
            }
            // The read throws an IOException if the JSON is missing. That skips only the JSON
            // delete below.
            String content = FileUtils.readFileToString(new File(json), Charset.defaultCharset());
            Logger.d("json size:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(json))));
            Logger.json(content);
            // deleteQuietly swallows its own errors, so a failed delete leaves no trace here.
            FileUtils.deleteQuietly(new File(json));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private volatile aop.AopJoinPoint deleteAllImageAndJson$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "deleteAllImageAndJson")
    void deleteAllImageAndJson() {
        // Same join-point dispatch, with no arguments.
        if (deleteAllImageAndJson$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField == null) {
            synchronized (this) {
                if (deleteAllImageAndJson$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.MyTempActivityDeleteAllInvoker", MyTempActivity.class, "deleteAllImageAndJson", "deleteAllImageAndJson$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.MyTempActivityDeleteAllInvoker(), false);
                    deleteAllImageAndJson$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField = joinPoint;
                }
            }
        }
        deleteAllImageAndJson$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "deleteAllImageAndJson$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOP")
    void deleteAllImageAndJson$$6c61ec144bff1b8acf77696591dea3a3$$AndroidAOP() {
        // Clears everything under the template directory but keeps the directory itself; an
        // IOException is only printed.
        String tempPath = AppFile.getInstance().initFile(mContext).templatePath(mContext);
        Logger.d("tempPath:" + tempPath);
        try {
            FileUtils.cleanDirectory(new File(tempPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view references are set to null here. Load callbacks that arrive later return early
        // once mRefreshLayout is null.
        templates.clear();
        rvTemplate = null;
        mRefreshLayout = null;
    }

    public void handleNewLabelEvent() {
        // Opens the new-label flow with default paper info. Every callback outcome closes the
        // loader: no RFID shows a prompt to select paper, a ready paper opens the editor through
        // editorLauncher, and a paper choice opens the picker through mSelectLabelLauncher.
        showMessageDialog(R.string.loading);
        PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        OnEditorOpenCallBack callback = new OnEditorOpenCallBack(mContext) {
            @Override
            public void onUnReadRFID(PaperInfo paperInfo) {
                PaperEditorLauncher.getInstance().notObtainedRFID(paperInfo, MyTempActivity.this.mContext.getString(R.string.str_please_select_paper));
                dismissMessageDialog();
            }

            @Override
            public void openEditor(PaperInfo paperInfo) {
                Intent intent = EditorActivity.createEditIntentWithNewLabel(MyTempActivity.this.mContext, paperInfo);
                editorLauncher.launch(intent);
                dismissMessageDialog();
            }

            @Override
            public void paperLabelSelect(PaperInfo paperInfo) {
                Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(MyTempActivity.this.mContext, paperInfo, false);
                if (mSelectLabelLauncher != null) {
                    mSelectLabelLauncher.launch(intent);
                }
                dismissMessageDialog();
            }

            @Override
            public void onComplete() {
                dismissMessageDialog();
            }
        };
        PaperEditorLauncher.getInstance().openEditorPageWithNewLabel(mContext, paperInfo, callback);
    }

    private void toggleContentVisibility(List<?> templates, View displayView, View placeholderView) {
        // A null or empty list shows the placeholder and hides the display view; otherwise the
        // reverse.
        if (templates == null || templates.isEmpty()) {
            displayView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
        } else {
            placeholderView.setVisibility(View.GONE);
            displayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 引导第一步,在新建模板控件上显示引导图
     */
    public void addImagePageNewTemplateView(float x, float y, int width, int height) {
        // Screen y includes the status bar, so its height is taken off before views are placed in
        // the overlay.
        float y1 = y - ScreenUtils.getStatusBarHeight();

        // 加载布局、
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // The highlight copy gets the button's exact size, is placed over it and consumes touches.
        AppCompatImageView guidePageNewly = (AppCompatImageView) layoutInflater.inflate(com.talranex.app.common.R.layout.custom_guide_page_temp_newly_built_view, null);
        // A generated id keeps each added view distinct inside the overlay.
        guidePageNewly.setId(View.generateViewId());

        guidePageNewly.setLayoutParams(new ViewGroup.LayoutParams(width, height));// 设置布局参数

        // 在该视图上，不能做任何操作，只能查看
        guidePageNewly.setOnTouchListener((v, event) -> true);

        mConstraintGuidePage.addView(guidePageNewly);

        guidePageNewly.setX(x);
        guidePageNewly.setY(y1);
        //添加文字
        View guidePageHint = layoutInflater.inflate(com.talranex.app.common.R.layout.hint_custom_temp_lower_right_view, null);
        guidePageHint.setId(View.generateViewId());
        LinearLayoutCompat hintMoreBtnOK = guidePageHint.findViewById(com.talranex.app.common.R.id.hint_more_btn_ok);
        hintMoreBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK saves the step-one flag, hides this step's views and moves on to step two.
                PreferenceStore.getInstance().put("guide_paper_new_template", true);
                guidePageNewly.setVisibility(View.GONE);
                guidePageHint.setVisibility(View.GONE);
                guidePaperPrintHistory();
            }
        });
        mConstraintGuidePage.addView(guidePageHint);
        // The hint sits 40 dp left of and 250 dp above the button; at density 3 that is 120 px and
        // 750 px.
        int dp40 = DensityUtils.dp2px(40);
        int dp250 = DensityUtils.dp2px(250);
        guidePageHint.setX((x - dp40));
        guidePageHint.setY(y1 - dp250);

    }

    /**
     * 引导, 打印历史记录
     */
    public void addImagePagePrintHistoryView(float x, float y, int width, int height) {
        float y1 = y - ScreenUtils.getStatusBarHeight();
        // 加载布局
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        AppCompatImageView guidePrintHistory = (AppCompatImageView) layoutInflater.inflate(com.talranex.app.common.R.layout.custom_guide_page_temp_print_history_view, null);
        guidePrintHistory.setId(View.generateViewId());

        guidePrintHistory.setLayoutParams(new ViewGroup.LayoutParams(width, height));// 设置布局参数

        // 在该视图上，不能做任何操作，只能查看
        guidePrintHistory.setOnTouchListener((v, event) -> true);
        mConstraintGuidePage.addView(guidePrintHistory);

        guidePrintHistory.setX(x);
        guidePrintHistory.setY(y1);

        //添加说明文字
        View guideBtnPrintHistory = layoutInflater.inflate(com.talranex.app.common.R.layout.hint_custom_temp_upper_right_view, null);
        guideBtnPrintHistory.setId(View.generateViewId());
        LinearLayoutCompat hintMoreBtnOK = guideBtnPrintHistory.findViewById(com.talranex.app.common.R.id.hint_more_btn_ok);
        hintMoreBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the step-two flag, hides this step's views and moves on to the list-item
                // step.
                PreferenceStore.getInstance().put("guide_paper_template_print_history", true);
                guidePrintHistory.setVisibility(View.GONE);
                guideBtnPrintHistory.setVisibility(View.GONE);
                //引导, 模板item项
                guidePaperTemplateItem();
            }
        });
        mConstraintGuidePage.addView(guideBtnPrintHistory);
        // The hint sits 150 dp left of and 70 dp below the top of the button.
        int dp150 = DensityUtils.dp2px(150);
        int dp70 = DensityUtils.dp2px(70);
        guideBtnPrintHistory.setX((x - dp150));
        guideBtnPrintHistory.setY(y1 + dp70);
    }

    /**
     * 引导第三步,模板项
     *
     * @param x         目标控件的x坐标
     * @param y         目标控件的y坐标
     * @param width     目标控件的宽度
     * @param height    目标控件的高度
     * @param firstView 第一个可见的模板项
     */
    public void addImagePageTemplateItemView(float x, float y, int width, int height, View firstView) {
        // Step three copies the first visible item into the overlay at the same place, so the
        // highlight shows the real item while the list below stays blocked.
        float y1 = y - ScreenUtils.getStatusBarHeight();

        // 加载布局
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        ConstraintLayout guideTemplateCanvasView = (ConstraintLayout) layoutInflater.inflate(com.talranex.app.common.R.layout.custom_guide_page_canvas_view, null);
        guideTemplateCanvasView.setId(View.generateViewId());
        guideTemplateCanvasView.setLayoutParams(new ViewGroup.LayoutParams(width, height));// 设置布局参数


        FrameLayout containerEditMainLayout = guideTemplateCanvasView.findViewById(com.talranex.app.common.R.id.container_edit_main_layout);

        View viewTouchListener = guideTemplateCanvasView.findViewById(com.talranex.app.common.R.id.view_touch_listener);
        // 在该视图上，不能做任何操作，只能查看
        viewTouchListener.setOnTouchListener((v, event) -> true);// 拦截事件

        // 获取 Bitmap 并设置到占位视图
        View placeholderView = new View(mContext);
        int scaledHeight = firstView.getHeight();
        // 设置占位视图的大小
        placeholderView.setLayoutParams(new ViewGroup.LayoutParams(firstView.getLayoutParams().width, scaledHeight));
        // 创建一个与子视图相同大小的位图
        Bitmap view3Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas view3canvas = new Canvas(view3Bitmap);
        // 将子视图绘制到位图上
        firstView.draw(view3canvas);
        // 将位图显示到 ImageView 上
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(view3Bitmap);
        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(width, height);
        imageView.setLayoutParams(imageViewParams);
        containerEditMainLayout.addView(imageView);

        mConstraintGuidePage.addView(guideTemplateCanvasView);

        guideTemplateCanvasView.setX(x);
        guideTemplateCanvasView.setY(y1);


        View guideBtnTemplateItem = layoutInflater.inflate(com.talranex.app.common.R.layout.hint_custom_temp_top_left_view, null);
        guideBtnTemplateItem.setId(View.generateViewId());

        LinearLayoutCompat hintMoreBtnOK = guideBtnTemplateItem.findViewById(com.talranex.app.common.R.id.hint_more_btn_ok);
        hintMoreBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Last step: saving its flag and hiding the overlay ends the guide, and
                // updateTemplateLayoutStatus starts no step once all three flags are saved.
                PreferenceStore.getInstance().put("guide_paper_template_item", true);
                guideTemplateCanvasView.setVisibility(View.GONE);
                guideBtnTemplateItem.setVisibility(View.GONE);
                mConstraintGuidePage.setVisibility(View.GONE);
            }
        });
        mConstraintGuidePage.addView(guideBtnTemplateItem);
        // The hint sits 80 dp right of and 220 dp below the top of the item.
        int dp80 = DensityUtils.dp2px(80);
        int dp220 = DensityUtils.dp2px(220);
        guideBtnTemplateItem.setX(x + dp80);
        guideBtnTemplateItem.setY(y1 + dp220);
    }
}
