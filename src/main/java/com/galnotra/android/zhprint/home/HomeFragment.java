/*
 * Runs the home screen of a label-printer app. It shows a banner for the current device model, the
 * model's name and image, the printer's connection and battery state, a menu, and one list that
 * merges local templates with the user's online templates. onCreate picks the device model, then
 * onCreateView builds the views and starts the banner load; onResume loads templates while the
 * list is empty. Refresh reloads page 1 and load-more appends later pages. Both share mPageIndex,
 * mLoadGeneration and mLocalTemplatesList. Event-bus handlers react to Bluetooth state, model
 * switches, logout, template uploads, battery reports and gallery picks, and the Picture menu goes
 * from permission to picker to compression to preview.
 */
package com.galnotra.android.zhprint.home;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.superLei.aoparms.annotation.Async;
import cn.com.superLei.aoparms.annotation.MainThread;

import com.google.android.material.appbar.AppBarLayout;
import com.alsarel.tiny.callback.FileBatchCallback;
import com.galnotra.android.base_lib.banner.BannerView;
import com.galnotra.android.base_lib.banner.hintview.ColorPointHintView;
import com.talranex.data.event.GetBatteryEvent;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import log.Logger;
import com.galnotra.android.base_lib.messagebus.MessageBus;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.bluetooth.SPPBluetoothManager;
import com.galnotra.android.base_lib.print.manager.PrintfInfoManager;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.base_lib.util.StringUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import callback.BannerDataListener;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.talranex.data.BannerBean;
import com.galnotra.android.edit.ui.bean.Template;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuType;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.connect.SelectedDeviceTypeActivity;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.dto.TemplateListDto;
import com.galnotra.android.edit.ui.edit.manager.EditorOpenManager;
import com.talranex.data.event.AIGalleryChooseEvent;
import com.talranex.data.event.DevicesSelectEvent;
import com.talranex.data.event.LogoutEvent;
import com.talranex.data.event.TemplateListUpdateEvent;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.print.BluetoothActivity;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.temp.local.MyTempActivity;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.edit.ui.utils.MatisseUtil;
import com.galnotra.android.edit.ui.utils.OperationHelper;
import com.galnotra.android.edit.ui.utils.RequestSigner;
import com.galnotra.android.edit.ui.utils.TemplateHelper;
import com.galnotra.android.edit.ui.utils.DeviceImageLoader;
import com.galnotra.android.edit.ui.view.TemplateView;
import com.galnotra.android.http.api.BaseAPI;
import com.galnotra.android.image.Matisse;
import com.galnotra.android.language.LanguagesUtils;
import com.galnotra.android.language.MultiLanguages;
import com.galnotra.android.widget.BatteryView;
import com.galnotra.android.widget.homemenu.HomeMenuItemLayout;
import com.galnotra.android.zhprint.R;
import com.galnotra.android.zhprint.adapter.LoopAdapter;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.DevicesManager;
import com.galnotra.android.zhprint.manager.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance is handed out through getInstance, and it handles clicks on the connect, help,
 * switch-model and see-all views through onClick.
 */
public class HomeFragment extends BaseHomeFragment implements View.OnClickListener {
    private static final String TAG = "HomeFragment";
    /**
     * Cached instance for getInstance. onDestroyView sets it back to null, so the next call builds
     * a new fragment.
     */
    private static HomeFragment homeFragment;
    /**
     * Monitor for the lazy creation in getInstance. It is set in the static block just below.
     */
    private static final Object mLock;

    /**
     * Request code passed to the gallery picker in onPermissionsGranted and matched again in
     * onActivityResult.
     */
    private static final int RESULT_CODE_PICTURE = 3250001;

    static {
        mLock = new Object();
    }

    private AppExecutors appExecutors;
    private BannerView bannerView;
    private LoopAdapter bannerAdapter;
    /**
     * Local templates already shown by the current reload and its load-mores. Load-more compares
     * its size with mLocalTemplatesCount to decide whether to query the database again. The zip
     * combiners run off the main thread, so every change is made while holding this list's own
     * monitor.
     */
    private List<Template> mLocalTemplatesList;

    /**
     * Local template row count, read once per full reload and used only as the limit for local
     * paging.
     */
    private int mLocalTemplatesCount = 0;
    /**
     * Raised on every full reload. Load-more captures it at start and adds its local page to
     * mLocalTemplatesList only if it is unchanged, so a page that finishes after a refresh cannot
     * mix into the fresh list.
     */
    private int mLoadGeneration = 0;
    /**
     * Subscription of the load-more that is running, kept so that loadTemplate can cancel it.
     */
    private Disposable mLoadMoreDisposable;

    /**
     * Backing list for templateView. It is refilled in place on reload and appended to on
     * load-more, and while it is empty onResume triggers a reload.
     */
    private List<Template> templates;
    /**
     * The local query and the online query both read this page number. loadTemplate resets it to
     * 1, load-more raises it before querying, and it is lowered again when a load-more yields
     * nothing or fails.
     */
    private int mPageIndex = 1; // 页码
    private final int mPageSize = 10;

    private RecyclerView mCurrentRecyclerView;

    private SmartRefreshLayout mRefreshLayout;
    private BaseTextView baseTextView;
    private ImageView ivConnectStatus;
    private TextView tvConnStatus;
    private SPPBluetoothManager mBlueManager;
    private LinearLayout llNoContent;
    private DevicesManager devicesManager;
    private TemplateView templateView;
    private CardView myTemplateTitleLayout;


    private BaseTextView mDevicesNameTv;
    private ImageView mDevicesIconImg;
    private FrameLayout llSwitchModel;
    /**
     * Current device model. The banner query, the local template filter, the menu items, the
     * editor's print width and the battery support check all read it.
     */
    private Devices mDevices;
    private HomeMenuItemLayout mMenuLayout;

    private BatteryView batteryView;

    /**
     * The null check and creation happen under mLock, so two threads cannot both create an
     * instance. The field is returned after the lock is released.
     */
    public static HomeFragment getInstance() {
        synchronized (mLock) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
        }
        return homeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // mDevices is set here before any view exists because initView and initData read it
        // directly.
        super.onCreate(savedInstanceState);
        appExecutors = new AppExecutors();
        mLocalTemplatesList = new ArrayList<>();
        templates = new ArrayList<>();
        devicesManager = DevicesManager.getInstance(getContext());
        if (devicesManager.isSelectedDevice()) {
            mDevices = devicesManager.getDevices();

        }
        // When no model has been chosen, or the chosen one comes back null, it falls back to the
        // compatible model, so the later code has a device to read.
        if (mDevices == null) {
            mDevices = devicesManager.getCompatibleDevices();
        }

        mBlueManager = SPPBluetoothManager.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are wired first, then initData fills the menu and starts the banner. Templates are
        // not loaded here; onResume does that.
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        initView(v);
        initData();

        // When a printer is already connected as the view is created, no bus event will arrive for
        // it. A CONNECTED message is therefore built by hand and sent through the same handler,
        // which updates the icon and the battery.
        if (SPPBluetoothManager.getInstance().isConnect()) {
            BleMessage bluetoothMsg = new BleMessage();
            bluetoothMsg.setConnectStatus(BleConnectStatus.CONNECTED);
            bluetoothMsg.setName(SPPBluetoothManager.getInstance().getDeviceName());
            bluetoothMsg.setMacAddress(SPPBluetoothManager.getInstance().getDeviceAddress());
            bluetoothMsg.setBluetoothType(BluetoothAdapter.STATE_CONNECTED);
            bluetoothMsg.setId(0);
            BLEStatusConnectedChanged(bluetoothMsg);
        }
        return v;
    }

    private void initView(View v) {
        // Finds and wires every view this fragment uses. Pull-to-refresh reloads both the banner
        // and page 1 of templates. Pull-up loads the next page. A template click goes through
        // preEdit.
        AppBarLayout appBarLayout = v.findViewById(R.id.abl_title);
        mRefreshLayout = v.findViewById(R.id.fh_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadAdvertisement();
                loadTemplate();

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreOnlineTemplates();

            }
        });

        bannerView = v.findViewById(R.id.banner);

        // Page dots: dark gray for inactive pages, the app color for the active one.
        bannerView.setHintView(new ColorPointHintView(mContext, AppContextUtil.getColor(com.alsarel.printer.R.color.colorDarkGray), AppContextUtil.getColor(com.alsarel.printer.R.color.app_color)));

        bannerAdapter = new LoopAdapter(bannerView);
        bannerView.setAdapter(bannerAdapter);

        CardView cvHelp = v.findViewById(R.id.cv_help);
        cvHelp.setOnClickListener(this);

        ivConnectStatus = v.findViewById(R.id.iv_connect_status);
        tvConnStatus = v.findViewById(R.id.tv_connect);
        v.findViewById(R.id.ll_connect).setOnClickListener(this);
        llNoContent = v.findViewById(R.id.no_content);

        // Sets the initial icon and text from the live connection state, before any Bluetooth
        // event has been received.
        changeConnStatus(SPPBluetoothManager.getInstance().isConnect());

        // 设置机器信息

        mDevicesIconImg = v.findViewById(R.id.home_logo_image);
        // Image and name come from mDevices. onDevicesChange sets both again when the model
        // changes.
        DeviceImageLoader.getInstance().setDeviceImageFormUrl(mContext, mDevicesIconImg, mDevices.getDevicesImg());

        mDevicesNameTv = v.findViewById(R.id.tv_printer_model);
        mDevicesNameTv.setText(mDevices.getDevicesName());

        //切换机型
        llSwitchModel = v.findViewById(R.id.ll_switch_model);
        llSwitchModel.setOnClickListener(this);
        baseTextView = v.findViewById(R.id.tv_see_all);
        baseTextView.setOnClickListener(this);

        batteryView = v.findViewById(R.id.device_battery);

        mMenuLayout = v.findViewById(R.id.act_home_menu_layout);

        templateView = v.findViewById(R.id.rv_template_list);
        // Both local and online items go through preEdit, which picks the open path.
        templateView.setOnItemClickListener((pos, template) -> {
            preEdit(template);
        });
        myTemplateTitleLayout = v.findViewById(R.id.home_my_template_layout);
    }

    /**
     * Keeps the RGB channels and scales only the alpha. For example, opaque red (alpha 255) with
     * fraction 0.5 gives alpha (int) 127.5 = 127.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb((int) (Color.alpha(color) * fraction), red, green, blue);
    }

    private void preEdit(Template template) {
        Logger.d("preEdit" + "\t\t" + "template.getWidth():" + template.getWidth() + "\t\t" + "template.getHeight():" + template.getHeight() + "\t\t" + "template.getPaperType():" + template.getPaperType(), template.toString());
        // An online list item holds only its id, so the full detail is fetched before the editor
        // opens. A local template already has everything needed.
        if (template.isOnlineTemplate()) {
            onLoadOnlineTemplateDetail(template.getTemplateId());
        } else {
            openEditActivity(template);

        }
    }

    private void openEditActivity(Template template) {

        // The dialog stays up until the editor reports onComplete. The cast needs mContext to be a
        // BaseActivity, or it throws ClassCastException.
        showMessageDialog();
        PaperInfo paperInfo = new PaperInfo(template);
        // The template keeps its own size, but the effective print width comes from the current
        // model, so the editor follows the selected printer.
        paperInfo.setEffectPrintWidth(mDevices.getEffectPrintWidth());
        EditorOpenManager.getInstance().openEditorPage((BaseActivity) mContext, paperInfo, new OnEditorOpenCallBack(mContext) {
            @Override
            public void onComplete() {
                dismissMessageDialog();
            }
        });

    }

    private void initData() {
        /*底部菜单初始化数据*/
        mMenuLayout.setData(mDevices.getHomeClickMenuList());
        mMenuLayout.setOnMenuClickListener(new HomeMenuItemLayout.MenuClickListener() {
            @Override
            public void onMenuClick(HomeMenuType menuType) {
                handleMenuClickEvent(menuType);
            }
        });
        // The app's file folders are set up before any template work, since later file handling
        // relies on them.
        createRootDir();
        loadAdvertisement();//加载广告栏
    }

    private void loadAdvertisement() {
        // Banners are requested for the current model's name. On error the failure is only logged
        // and the adapter keeps its previous list.
        OperationHelper.getInstance().listBanner(mDevices.getDevicesName(), new BannerDataListener() {
            @Override
            public void onData(ArrayList<BannerBean> bannerBeanList) {
                bannerAdapter.setBannerBeanList(bannerBeanList);
                // With exactly one banner the hint is reset to null, since there are no other
                // pages to show.
                if (bannerBeanList.size() == 1) {
                    bannerView.initHint(null);
                }

            }

            @Override
            public void onError() {
                Logger.e("onError:");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when nothing is shown. Coming back to a filled list keeps the pages already
        // loaded, and the first resume after onCreateView performs the initial load.
        if (templates == null || templates.size() == 0) {
            loadTemplate();
        }
    }

    private void createRootDir() {
        Logger.d(TAG, "create root dir");
        Constant.AppFileManager.getInstance().initFile(getContext());
    }

    //=========================收拾模板逻辑=============================

    /**
     * 1.加载模板
     * 1.开启一个线程
     * 2.加载在线列表
     * 3.加载本地列表
     */
    private void loadTemplate() {
        // Refresh always starts again from page 1.
        mPageIndex = 1;
        // A load-more that is still running is cancelled and its footer is finished, so it cannot
        // append to the list being rebuilt.
        if (mLoadMoreDisposable != null && !mLoadMoreDisposable.isDisposed()) {
            // A load-more still running is dropped, and its footer finished.
            mLoadMoreDisposable.dispose();
            mRefreshLayout.finishLoadMore(false);
        }
        // The generation bump and the clear happen together under the lock, so a combiner cannot
        // add old local rows between them.
        synchronized (mLocalTemplatesList) {
            mLoadGeneration++;
            mLocalTemplatesList.clear();
        }
        // This count is read on the calling thread before the streams start, and it caps local
        // paging until the next reload.
        mLocalTemplatesCount = TempDB.getInstance(mContext).tempDao().getCount();

        // zip waits for one list from each source and then combines them once. Both loaders emit
        // exactly one list and complete, even when the network call fails, so only the combiner or
        // the local query can reach the error consumer.
        Observable.zip(Observable.create(new ObservableOnSubscribe<List<Template>>() {

            @Override
            public void subscribe(ObservableEmitter<List<Template>> emitter) throws Exception {
                Logger.d("开始加载本地模板~~~~~");
                loadLocalTemplate(emitter);
            }

        }).subscribeOn(Schedulers.io()), Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Template>> emitter) throws Exception {
                Logger.d("开始加载云模板~~~~~");
                loadOnlineTemplate(emitter);
            }

        }).subscribeOn(Schedulers.io()), new BiFunction<List<Template>, List<Template>, List<Template>>() {
            @Override
            public List<Template> apply(List<Template> templateList, List<Template> templates) throws Exception {
                Logger.d("合并两种模板~~~~~");
                // Local templates come first, then online ones. For example, 3 local and 10 online
                // give 13 items, with the local ones at indexes 0 to 2. Only the local part is
                // recorded in mLocalTemplatesList.
                List<Template> list = new ArrayList<>();
                if (templateList != null && templateList.size() > 0) {
                    list.addAll(templateList);
                    synchronized (mLocalTemplatesList) {
                        mLocalTemplatesList.addAll(templateList);
                    }
                }
                if (templates != null && templates.size() > 0) {
                    list.addAll(templates);
                }
                return list;

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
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
                        // On error the spinner finishes as failed, and the empty view depends on
                        // what is still shown from earlier.
                        mRefreshLayout.finishRefresh(false);
                        llNoContent.setVisibility(templates.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /***
     * 加载本地模板
     * @param emitter
     */
    private void loadLocalTemplate(ObservableEmitter<List<Template>> emitter) {
        //本地的模板
        appExecutors.getNetworkIO().execute(() -> {
            // Filtered by the current model's name, so each model shows only its own local
            // templates.
            List<Template> templatesWithDevicesAndPage = TempDB.getInstance(getContext())
                    .tempDao().getTemplatesWithDevicesAndPage(mDevices
                            .getDevicesName(), mPageIndex);
            emitter.onNext(templatesWithDevicesAndPage);
            emitter.onComplete();
            Logger.d("加载本地模板完成~~~~~ 列表大小：" + templatesWithDevicesAndPage.size());
        });
    }

    /***
     * 加载云模板
     * @param emitter
     */
    private void loadOnlineTemplate(ObservableEmitter<List<Template>> emitter) {

        UserManager userManager = UserManager.getInstance(getContext());
        if (userManager.isLogin()) {
            Logger.d(TAG, "开始加载云模板");
            HashMap<String, Object> map = new HashMap<>();
            // The model is taken from DevicesManager at call time, not from mDevices.
            Devices d = DevicesManager.getInstance(mContext).getDevices();

            // The page is read when the request is built, so refresh and load-more ask for the
            // same page on both sides.
            map.put("pageNo", mPageIndex);
            map.put("pageSize", 10);
            map.put("dev", d.getDevicesName());
            //调取加载在线模板接口
            post(BaseAPI.GET_USER_TEMPLATE_LIST, map, new AppDataBeanConvert<>(TemplateListDto.class), new IAppRequestCallBack<TemplateListDto>() {
                @Override
                public void OnRequestSuccess(TemplateListDto data) {

                    if (data != null) {

                        // Converts the server page into Template items before it is handed to the
                        // zip.
                        List<Template> templates = TemplateHelper.handleOnLineTemplate(data);
                        emitter.onNext(templates);
                        emitter.onComplete();

                        Logger.d("加载云模板完成~~~~~ 列表大小：" + templates.size());
                    } else {
                        emitter.onNext(new ArrayList<>());
                        emitter.onComplete();
                    }
                }

                @Override
                public void OnRequestFailure(AppResponse appResponse) {
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                }

                @Override
                public void OnRequestError(String errorMessage) {
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                }
            });

        } else {
            // A logged-out user still gets an empty list, so the zip can finish with local
            // templates only.
            emitter.onNext(new ArrayList<>());
            emitter.onComplete();
        }
    }

    private void loadMoreOnlineTemplates() {
        // Raised before the streams start, so both loaders ask for the next page.
        mPageIndex++;
        // Captured generation. Compared in the combiner to drop local rows from a page started
        // before a refresh.
        final int generation = mLoadGeneration;

        mLoadMoreDisposable = Observable.zip(Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Template>> emitter) throws Exception {
                // The database is queried only while fewer local rows are shown than were counted.
                // For example, with a count of 15 and 10 shown, page 2 is read; with 15 shown, an
                // empty list is emitted instead.
                if (mLocalTemplatesList.size() < mLocalTemplatesCount) {
                    Logger.d("开始加载更多本地模板~~~~~");
                    loadLocalTemplate(emitter);
                } else {
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                    Logger.d("本地模板全部加载完成~~~~~");
                }

            }
        }).subscribeOn(Schedulers.io()), Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Template>> emitter) throws Exception {
                Logger.d("开始加载更多云模板~~~~~");
                loadOnlineTemplate(emitter);
            }
        }).subscribeOn(Schedulers.io()), new BiFunction<List<Template>, List<Template>, List<Template>>() {
            @Override
            public List<Template> apply(List<Template> templatesList, List<Template> templates) throws Exception {
                Logger.d("合并两种模板~~~~~");
                // Same order as the full reload: local rows first, then online.
                List<Template> list = new ArrayList<>();
                if (templatesList != null && templatesList.size() > 0) {
                    list.addAll(templatesList);
                    synchronized (mLocalTemplatesList) {
                        // A full reload since this page started makes the generations differ. The
                        // rows are still returned for display, but they are not counted as shown
                        // local templates.
                        if (generation == mLoadGeneration) {
                            mLocalTemplatesList.addAll(templatesList);
                        }
                    }
                }
                if (templates != null && templates.size() > 0) {
                    list.addAll(templates);
                }
                return list;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Template>>() {

            @Override
            public void accept(List<Template> templateList) throws Exception {
                Logger.d("加载更多云模板完成~~~~~ 列表大小：" + templateList.size());

                // The no-more-data check uses the combined size. For example, 4 local + 10 online
                // = 14 keeps paging on, while 0 local + 6 online = 6 ends it.
                if (!templateList.isEmpty()) {
                    templates.addAll(templateList);
                    templateView.addData(templateList);
                    if (templateList.size() < 10) {
                        Logger.d("没有更多数据了");
                        mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件

                    } else {
                        mRefreshLayout.finishLoadMore();
                        // Clears any earlier no-more-data state so pulling up works again.
                        mRefreshLayout.setNoMoreData(false);
                    }
                } else {
                    // An empty page rolls the page number back, so the next pull asks for the same
                    // page again.
                    mPageIndex--;
                    mRefreshLayout.finishLoadMore(false);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // Failure rolls back the same way as an empty page.
                mPageIndex--;
                mRefreshLayout.finishLoadMore(false);
            }
        });
    }


    /**
     * Fills the shared templates list in place, because templateView receives that same list
     * object.
     */
    private void updateTemplateLayoutStatus(List<Template> loadTemplates) {
        templates.clear();

        if (loadTemplates != null && loadTemplates.size() > 0) {
            templates.addAll(loadTemplates);
        }
        templateView.setData(templates);
        // The UI changes are posted through the main-thread executor. A non-empty result
        // re-enables paging and shows see-all. An empty one ends the refresh as failed and shows
        // the empty view.
        if (templates.size() > 0) {
            appExecutors.getMainThread().execute(() -> {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setNoMoreData(false);
                llNoContent.setVisibility(View.GONE);
                baseTextView.setVisibility(View.VISIBLE);
            });
        } else {
            appExecutors.getMainThread().execute(() -> {
                mRefreshLayout.finishRefresh(false);
                llNoContent.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the see-all link's space in the layout, so the header does not
                // shift.
                baseTextView.setVisibility(View.INVISIBLE);
            });
        }
    }

    /**
     * 云模板获取详情接口
     */
    private void onLoadOnlineTemplateDetail(long templateId) {
        // Shows a dialog that is closed on every outcome. On success openEditActivity shows its
        // own dialog for the editor.
        showMessageDialog();

        Logger.d(TAG, "开始加载云模板详情");
        // Every literal {id} in the endpoint is replaced by the decimal id. For example, id 42
        // becomes 42 in the path.
        String url = BaseAPI.GET_USER_TEMPLATE_DETAIL.replace("{id}", String.valueOf(templateId));

        get(url, null, new AppDataBeanConvert<>(TemplateDetailDTO.class), new IAppRequestCallBack<TemplateDetailDTO>() {

            @Override
            public void OnRequestSuccess(TemplateDetailDTO data) {
                Logger.d(TAG, "开始加载云模板详情成功" + data);
                dismissMessageDialog();
                // Null data closes the dialog without opening the editor or showing any message.
                if (data != null) {
                    Template template = TemplateHelper.convertOnlineTemplateDetail(data);
                    openEditActivity(template);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                dismissMessageDialog();
                toastError(appResponse.getMsg());
            }

            @Override
            public void OnRequestError(String errorMessage) {
                dismissMessageDialog();
                toastError(errorMessage);
            }
        });
    }

    private void handleMenuClickEvent(HomeMenuType menuType) {
        // Only the Picture entry is handled. A granted storage permission then continues in
        // onPermissionsGranted.
        if (menuType == HomeMenuType.Picture) {
            checkAndRequestStoragePermission();
        }
    }

    @Override
    public void onClick(View view) {
        // The cases match the four views given this listener in initView.
        switch (view.getId()) {
            case R.id.ll_connect:
                openBluetoothPage();

                break;
            case R.id.cv_help:
                // Opens the help page in a web view, with the title from resources and the page
                // address given as the URL extra.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("WIN_TITLE", getString(R.string.str_help));
                intent.putExtra("URL", "https://www.print-shop.example/pages/driver-user-manual");
                startActivity(intent);
                break;
            case R.id.ll_switch_model:
                startActivity(new Intent(getActivity(), SelectedDeviceTypeActivity.class));
                break;
            case R.id.tv_see_all:
                startActivity(new Intent(getActivity(), MyTempActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the cached instance, so getInstance builds a new fragment after this view is
        // gone.
        homeFragment = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the shared message bus when the fragment is destroyed.
        MessageBus.getInstance().release();
        super.onDestroy();
    }

    //==============================Event============================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEStatusConnectedChanged(BleMessage bleMsg) {
        Logger.d(TAG, "onBLEStatusConnectedChanged: " + bleMsg.toString());
        BLEStatusConnectedChanged(bleMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateListUpdate(TemplateListUpdateEvent event) {
        //监听到模板上云之后的更新列表

        Logger.d(TAG, "模板上云之后更新列表 ");
        // A template upload changes the online list, so both sources are reloaded from page 1.
        loadTemplate();


    }

    /**
     * 监听切换机型操作
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChange(DevicesSelectEvent event) {
        Logger.d("机型切换 选择 事件:" + event);
        if (devicesManager.isSelectedDevice()) {

            Devices selectDevices = devicesManager.getDevices();

            //判断切换后的机型是否变化
            if (selectDevices != null) {
                if (!mDevices.equals(selectDevices)) {
                    mDevices = selectDevices;
                    loadAdvertisement();//修改机型之后橱窗广告从新加载
                    loadTemplate();//修改机型之后标签打印模板从新加载

                    DeviceImageLoader.getInstance().setDeviceImageFormUrl(mContext, mDevicesIconImg, selectDevices.getDevicesImg());
                    mDevicesNameTv.setText(selectDevices.getDevicesName());
                    //用户手动切换机型的时候 断开之前已经连接设备
                    if (SPPBluetoothManager.getInstance().isConnect()) {
                        String deviceName = SPPBluetoothManager.getInstance().getDeviceName();
                        // A connected printer is dropped when its name is empty or does not match
                        // the new model, so the printer and the chosen model cannot disagree.
                        if (StringUtils.isEmpty(deviceName) || !mDevices.getDevicesName().equals(deviceName)) {
                            SPPBluetoothManager.getInstance().brokenBluetooth();
                        }
                    }


                    mMenuLayout.setData(mDevices.getHomeClickMenuList());
                    // Checks the battery again because the new model may or may not support it.
                    getBattery(SPPBluetoothManager.getInstance().isConnect());
                }

            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent logoutEvent) {
        // Reloads the list under the new login state. A logged-out load returns an empty online
        // part.
        loadTemplate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBatteryEvent(GetBatteryEvent event) {
        // A pushed battery report is shown as a successful reading.
        changeBatteryViewStatus(true, event.getBattery(), event.isCharge());
    }


    /**
     * Turns a connection message into icon and battery state. CONNECTING is ignored, so the
     * previous state stays on screen until a result arrives.
     */
    private void BLEStatusConnectedChanged(BleMessage bleMsg) {
        Logger.d(TAG, "BLEStatusConnectedChanged:" + bleMsg.toString());
        if (bleMsg.getConnectStatus() == BleConnectStatus.CONNECTING) {
            return;
        }
        //如果蓝牙连接成功，则更换视图；
        if (bleMsg.getConnectStatus() == BleConnectStatus.CONNECTED) {

            /*添加蓝牙判断模型，切换模型*/
            Devices d = DevicesManager.getInstance(mContext).initDevicesWithName(bleMsg.getName());
            // A model is found from the printer's name and stored in DevicesManager only. mDevices
            // changes only through onDevicesChange.
            if (d != null) {
                DevicesManager.getInstance(mContext).setDevices(d);
            }

            changeConnStatus(true);
            // The argument is always true inside this branch.
            getBattery(bleMsg.getConnectStatus() == BleConnectStatus.CONNECTED);
        } else if (bleMsg.getConnectStatus() == BleConnectStatus.DISCONNECT) {
            //如果断开或者连接失败，则流程处理；
            changeConnStatus(false);
            // A disconnect and any other state are handled the same way: the connection is shown
            // as not connected and the battery is hidden.
            changeBatteryViewStatus(false, 0, false);
        } else {
            changeConnStatus(false);
            changeBatteryViewStatus(false, 0, false);
        }
    }

    private void getBattery(boolean isConnect) {
        // Nothing is asked of the printer unless it is connected and the model supports a battery.
        // Otherwise only the connection icon is updated.
        if (isConnect && mDevices.supportBattery()) {
            // Uses a reading the Bluetooth manager already holds. When there is none, it asks the
            // printer and reads the result back from the manager on success.
            if (mBlueManager.hadGetDevicesBattery) {
                changeBatteryViewStatus(true, mBlueManager.devicesBattery, mBlueManager.isDevicesCharge);
            } else {
                PrintfInfoManager.getInstance(mContext).getBattery(new PrintfInfoManager.GetPrinterCmdCallBack() {
                    @Override
                    public void getSuccess() {
                        int data = SPPBluetoothManager.getInstance().getDevicesBattery();
                        boolean isCharge = SPPBluetoothManager.getInstance().isDevicesCharge();
                        Logger.d(TAG, "onSuccess  battery:" + data + "\tisCharge:" + isCharge);
                        changeBatteryViewStatus(true, data, isCharge);
                    }

                    @Override
                    public void getError(int errorCode) {
                        // A failed request hides the battery and shows the icon. The connection
                        // state itself is left as it is.
                        changeBatteryViewStatus(false, 0, false);
                    }

                    @Override
                    public void getComplete() {
                    }
                });
            }
        } else {
            changeConnStatus(isConnect);
        }
    }

    private void changeConnStatus(boolean isConnect) {
        // The icon is always made visible here, even when the battery view replaced it.
        ivConnectStatus.setVisibility(View.VISIBLE);
        if (isConnect) {
            ivConnectStatus.setImageResource(R.mipmap.home_icon_connected);
            tvConnStatus.setText(getResources().getString(R.string.str_connected));
        } else {
            ivConnectStatus.setImageResource(R.mipmap.home_icon_unconnected);

            tvConnStatus.setText(getResources().getString(R.string.str_not_connect));
        }
    }

    /**
     * Battery models, connected, with a reading: the battery is shown and the icon hidden.
     * Connected without a reading: the icon is shown and the battery hidden. Not connected: icon
     * shown and the text set to not connected. Other models always show the icon and never the
     * battery.
     */
    private void changeBatteryViewStatus(boolean getBatterySuccess, int battery, boolean isCharge) {
        if (mDevices.supportBattery()) {
            //首先判断是否支持电池状态
            //蓝牙设备未连接的时候默认为未连接需求，之后如设备需求，如蓝牙连接中、连接断开等都显示未连接
            ivConnectStatus.setVisibility(View.GONE);
            if (SPPBluetoothManager.getInstance().isConnect()) {
                if (getBatterySuccess) {
                    //当蓝牙返回状态的正常，则显示状态和电量；
                    batteryView.setVisibility(View.VISIBLE);
                } else {
                    //当返回异常，则显示未连接 但是不改变连接状态
                    ivConnectStatus.setVisibility(View.VISIBLE);
                    batteryView.setVisibility(View.GONE);
                }
                // The value is written in both connected cases, including the hidden one.
                batteryView.setBatteryAndChargeStatus(battery, isCharge);
            } else {
                //当蓝牙未连接的时候，默认未连接状态
                ivConnectStatus.setVisibility(View.VISIBLE);
                batteryView.setVisibility(View.GONE);
                changeConnStatus(false);
            }

        } else {
            //不支持电量时只显示连接状态图标
            ivConnectStatus.setVisibility(View.VISIBLE);
            batteryView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAIGalleryChooseEvent(AIGalleryChooseEvent event) {
        // Only a non-empty id list leads to a request. The url list causes no action.
        if (event != null) {
            ArrayList<String> idList = event.getIdList();
            ArrayList<String> urlList = event.getUrlList();
            if (idList != null && idList.size() > 0) {
                //说明选中了多个照片途径打印进行计数
                doAIGalleryPrintNumAdd(idList);

            }
            if (urlList != null && urlList.size() > 0) {
                //AI画廊所有图片的列表，比如轮播或者计数
            }
        }
    }

    private void doAIGalleryPrintNumAdd(ArrayList<String> idList) {

        // The ids are sent under a single key and the map is signed before posting. Every outcome
        // is only logged.
        Map<String, Object> map = new HashMap();
        map.put("ids", idList);

        Map<String, Object> paramsMap = RequestSigner.sign(map);
        post(BaseAPI.AI_ADD_PRINT_NUM, paramsMap, new AppDataBeanConvert<>(Double.class), new IAppRequestCallBack<Double>() {
            @Override
            public void OnRequestSuccess(Double data) {
                Logger.d("AI图片打印次数+" + data.doubleValue() + "成功");
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                Logger.d("AI图片打印次数增加失败1:" + appResponse.getMsg());
            }

            @Override
            public void OnRequestError(String errorMessage) {
                Logger.d("AI图片打印次数增加失败2:" + errorMessage);
            }
        });
    }

    @Override
    public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
        Logger.d("MultiLanguages  " + "监听到应用切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale);
        // Reapplies the app language and sets the new locale on the resources' configuration, so
        // strings loaded after this use it. onSystemLocaleChange does the same steps.
        LanguagesUtils.updateLanguages(getResources(), MultiLanguages.getAppLanguage());
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        config.setLocale(newLocale);
        getResources().updateConfiguration(config, dm);
    }

    @Override
    public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
        Logger.d("MultiLanguages " + "监听到系统切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale + "，是否跟随系统：" + MultiLanguages.isSystemLanguage());
        LanguagesUtils.updateLanguages(getResources(), MultiLanguages.getAppLanguage());
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        config.setLocale(newLocale);
        getResources().updateConfiguration(config, dm);
    }

    @Override
    public void openBluetoothPage() {
        Intent intent = new Intent(getActivity(), BluetoothActivity.class);
        // Tells the Bluetooth page which screen opened it.
        intent.putExtra("intent_from", getClass().getSimpleName());

        startActivity(intent);
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for every request.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_CODE_PICTURE:
                if (data == null) {
                    return;
                }
                // The picker result is read twice. Work starts only when at least one path was
                // chosen, and the loading dialog stays up until openPreviewGallery.
                if (Matisse.obtainSelectPathResult(data).size() > 0) {
                    showMessageDialog(R.string.loading);
                    processPicture(Matisse.obtainSelectPathResult(data));
                }
                break;
        }
    }

    @Async
    private void processPicture(List<String> data) {
        MatisseUtil.getDefault(mContext).compressOriginalNew(data, new FileBatchCallback() {
            @Override
            public void callback(boolean succ, String[] outfiles, Throwable throwable) {
                if (!succ) {
                    Logger.e("batch compress file failed!" + throwable.getMessage());
                    openPreviewGallery(new ArrayList<>());
                } else {
                    Logger.d(Arrays.toString(outfiles));
                    List<String> urlList = Arrays.asList(outfiles);
                    // The array is copied into an ArrayList because putStringArrayListExtra needs
                    // one, and Arrays.asList does not return a java.util.ArrayList.
                    ArrayList<String> pictureList = new ArrayList(urlList);
                    openPreviewGallery(pictureList);
                }
            }
        });
    }

    @MainThread
    final void openPreviewGallery(ArrayList<String> pictureList) {
        dismissMessageDialog();
        if (!pictureList.isEmpty()) {
            Intent intent = new Intent(getActivity(), GalleryPreviewActivity.class);
            intent.putStringArrayListExtra("intent_image_list", pictureList);
            intent.putExtra("intent_from", HomeFragment.class.getSimpleName());
            startActivity(intent);
        }
    }

    @Override
    public void onPermissionsGranted(com.talranex.data.homemenu.HomeMenuType menuType, int requestCode) {
        // Only the storage request opens the picker. Passing this fragment and RESULT_CODE_PICTURE
        // sends the result back to onActivityResult.
        if (REQUEST_PERMISSION_CODE_STORAGE == requestCode) {
            MatisseUtil.getDefault(AppContextUtil.getContext()).openGalleryFormPicture(null, this, RESULT_CODE_PICTURE, 100);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }
}
