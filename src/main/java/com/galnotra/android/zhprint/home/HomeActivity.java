/*
 * Runs the main screen: a two-tab shell that shows either a device-specific home fragment or a
 * settings fragment in one container, and also drives background work. On creation it works out
 * the current device from DevicesManager. It registers Bluetooth callbacks and starts a scan that
 * reconnects to the last saved printer. It then either opens sign-in or schedules a Play Store
 * update check and a cloud-sync prompt. EventBus subscribers handle login, logout, password change
 * and device selection, and a device change swaps the home fragment. onResume binds
 * TemplateService while cloud sync is on. restartFlag, set by the locale handlers, decides whether
 * launch-only work and the shutdown in onDestroy run.
 */
package com.galnotra.android.zhprint.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.superLei.aoparms.annotation.Statistics;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import toast.ToastUtils;
import log.Logger;
import com.galnotra.android.base_lib.print.bluetooth.SPPBluetoothManager;
import com.galnotra.android.base_lib.print.callback.ConnectResultCallBack;
import com.galnotra.android.base_lib.print.callback.ScanBlueCallBack;
import com.galnotra.android.base_lib.print.callback.ScanBlueStatusCallBack;
import com.galnotra.android.base_lib.print.manager.AppActivityManager;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.base_lib.util.SPUtils;
import com.galnotra.android.base_lib.util.StatusBarUtil;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.account.SignInActivity;
import com.talranex.data.ActivityInfo;
import com.talranex.data.AppUser;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.manager.EditorOpenManager;
import com.talranex.data.event.ChangePWEvent;
import com.talranex.data.event.DevicesSelectEvent;
import com.talranex.data.event.LogoutEvent;
import com.galnotra.android.edit.ui.utils.FontManager2;
import com.galnotra.android.edit.ui.utils.OperationHelper;
import com.galnotra.android.edit.ui.utils.Permission;
import com.galnotra.android.edit.ui.utils.PlayStoreAPI;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.http.api.BaseAPI;
import com.galnotra.android.language.MultiLanguages;
import com.galnotra.android.service.TemplateService;
import com.galnotra.android.zhprint.R;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.DevicesManager;
import com.galnotra.android.zhprint.manager.UserManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Statistics(1001)

public class HomeActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    public static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Request code passed to openBluetoothAdapter, so the answer to the enable-Bluetooth request
     * comes back under 101.
     */
    public static final int RequestCodeBluetooth = 101;

    /**
     * Copied from the "restart_flag" extra in initView and cleared there after use; set to true by
     * both locale handlers just before restartActivity. It makes initView skip intent parsing and
     * launch tracking, makes autoConnected skip a new search while a link is up, and makes
     * onDestroy keep the Bluetooth link and the app alive.
     */
    private boolean restartFlag = false;
    private String from = "";

    private AppCompatImageButton fab;

    public MyFragment myFragment;
    public Fragment homeFragment;

    private boolean openCVLoaderSuccess = false;
    /**
     * Goes to 2504 when scanBlueCallBack starts a reconnect and back to 2503 when connect success
     * reports the saved MAC, so repeated scan results for the same printer do not trigger more
     * connect calls.
     */
    private int isConnectedBluetooth = 2503;//2503 未连接 2504 连接中
    /**
     * Set only when an automatic reconnect starts; connect success compares against it to tell
     * that reconnect apart from any other connection.
     */
    private String lastBluetoothMac = "";

    private ImageView ivHome, ivSetting;
    private TextView tvHome, tvSetting;
    private DevicesManager devicesManager;
    private Devices mDevices;
    /**
     * Read from "open_login" only on a fresh launch; when true, initView opens sign-in instead of
     * the update check and cloud-sync prompt.
     */
    private boolean isNeedOpenLogin;
    /**
     * Null until onServiceConnected runs, which happens after bindService returns, so readers must
     * check for null.
     */
    private TemplateService mTemplateService;
    private TemplateServiceConnection mTmplConn;
    /**
     * Holds the result of bindService; it keeps the bind to a single call and gates the unbind in
     * onDestroy.
     */
    private boolean isTmplBound;
    /**
     * Preference key for a string set of availableVersionCode values the user put off with "next
     * time".
     */
    public static final String KEY_VERSION_SKIP = "version_skip";

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_home;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void initBeforeSetLayout(Bundle savedInstanceState) {
        // Same colour the Home tab branch of onClick applies, so the bar already matches the tab
        // that initView selects.
        StatusBarUtil.setStatusBarColor(this, com.alsarel.printer.R.color.color_F5F5F5);
        super.initBeforeSetLayout(savedInstanceState);
    }

    @Override
    public void initView() {
        // The device comes from the user's selection if there is one, otherwise from
        // getCompatibleDevices; it can still be null, and then the generic HomeFragment is used.
        devicesManager = DevicesManager.getInstance(mContext);
        if (devicesManager.isSelectedDevice()) {
            mDevices = devicesManager.getDevices();
        }

        if (mDevices == null) {
            mDevices = devicesManager.getCompatibleDevices();
        }

        // Only a true extra is copied, so without the extra restartFlag keeps its false default.
        if (getIntent() != null && getIntent().getBooleanExtra("restart_flag", false)) {
            restartFlag = getIntent().getBooleanExtra("restart_flag", false);
        }

        homeFragment = mDevices != null ? mDevices.getDevicesHomeFragment() : HomeFragment.getInstance();
        myFragment = MyFragment.getInstance();

        findViewById(R.id.rl_home).setOnClickListener(this);
        tvHome = findViewById(R.id.tv_home);
        ivHome = findViewById(R.id.iv_home);
        fab = findViewById(R.id.float_button);
        tvHome.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        fab.setOnClickListener(this);

        findViewById(R.id.iv_new).setOnClickListener(this);
        findViewById(R.id.iv_new).setOnLongClickListener(this);
        findViewById(R.id.rl_settings).setOnClickListener(this);
        ivSetting = findViewById(R.id.iv_setting);
        tvSetting = findViewById(R.id.tv_setting);
        tvSetting.setOnClickListener(this);
        ivSetting.setOnClickListener(this);

        //自动连接蓝牙
        SPPBluetoothManager.getInstance().init(mContext);
        // The manager gets its context before autoConnected asks isConnect and starts a search.
        // autoConnected runs before restartFlag is cleared below, so it still sees a locale
        // restart.
        autoConnected();
        //关闭输入法
        KeyboardUtils.hideSoftInput(getWindow());

        // On a locale restart these extras are not read, so from and isNeedOpenLogin keep their
        // field defaults, "" and false.
        if (!restartFlag) {
            from = getIntent().getStringExtra("intent_from");
            isNeedOpenLogin = getIntent().getBooleanExtra("open_login", false);
            Logger.d(TAG, "isNeedOpenLogin:" + isNeedOpenLogin, "from:" + from);
        }

        // Launch tracking runs once per real launch, not again when the activity is rebuilt for a
        // language change.
        if (!restartFlag) {
            //埋点 //埋点记录App运行的参数
            OperationHelper.getInstance().init(mContext, ActivityInfo.ActivityType.App_Launcher);
            OperationHelper.getInstance().activityInfo();
        }

        // Cleared so that this instance's onDestroy does the full shutdown, unless a later locale
        // change sets the flag again.
        restartFlag = false;
        // Both homes inflate activity_home, whose tab bar can't start marked for this home: the Home tab's tap marks it.
        onClick(tvHome);


        // After sign-in succeeds, onLoginSuccess runs handlerCloudSync, so the prompt is not lost
        // on this path; the update check is skipped, though.
        if (isNeedOpenLogin) {
            openLoginActivity();
        } else {
            fetchGooglePlayVersion();
            handlerCloudSync();
        }

        // mTmplConn has to exist before startTemplateService passes it to bindService.
        mTmplConn = new TemplateServiceConnection();
        // Sets the crash-report user id from the login state at launch; the login and logout
        // subscribers update it later.
        initBuglyInfo();
    }

    private void openLoginActivity() {
        Intent intent = new Intent(mContext, SignInActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.d(TAG, "onStop");
        // Scan results stop reaching this activity while it is stopped; the scan status and
        // connect callbacks stay registered until onDestroy.
        SPPBluetoothManager.getInstance().removeScanBlueCallBack(scanBlueCallBack);
        super.onStop();
    }

    @Override
    public void onRestart() {
        // The scan callback is registered again only while a search is still running; otherwise
        // there are no results to receive.
        if (SPPBluetoothManager.getInstance().isSearching()) {
            SPPBluetoothManager.getInstance().addScanBlueCallBack(scanBlueCallBack);
        }
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Both locales are only logged; language switches are handled by onAppLocaleChange and
        // onSystemLocaleChange.
        String local = newConfig.locale.toString();
        String local2 = MultiLanguages.getAppLanguage().toString();
        Logger.d(TAG, "local:" + local, "local2:" + local2);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        Logger.d(TAG, "onResume");
        super.onResume();
        boolean isVisiableHome = homeFragment.isVisible();
        boolean isVisiableMy = myFragment.isVisible();
        boolean isAddHome = homeFragment.isAdded();
        boolean isAddMy = myFragment.isAdded();

        Logger.d(TAG, "isVisiableHome" + isVisiableHome, "  isVisiableMy:" + isVisiableMy, "   isAddHome:" + isAddHome, "     isAddMy:" + isAddMy);
        // When both fragments are added but neither is visible, the settings fragment is shown.
        // switchFragment changes only fragments, so the tab icons and colours keep their last
        // state.
        if (!isVisiableHome && !isVisiableMy && isAddHome && isAddMy) {
            Logger.e("Fragment 出现异常");
            switchFragment(1);
        }

        // A missing value gives -1, meaning the user never answered the prompt; the dialog stores
        // 0 for off and 1 for on, and only exactly 1 counts as on.
        boolean isCloudSyncOn = SPUtils.getInstance().getInt("Cloud_Sync_Configuration", -1) == 1;
        startTemplateService(isCloudSyncOn);

        // On the first resume the bind has only just been requested, so mTemplateService is
        // usually still null and the template check waits for a later resume.
        if (UserManager.getInstance(mContext).isLogin() && isCloudSyncOn) {
            if (mTemplateService != null) {
                mTemplateService.checkTemplateList();
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy:" + restartFlag);
        FontManager2.getInstance().release();
        // Unbinding a connection that was never bound throws IllegalArgumentException, hence the
        // check.
        if (isTmplBound) {
            unbindService(mTmplConn);
        }
        SPPBluetoothManager.getInstance().removeScanBlueStatusCallBack(scanBlueStatusCallBack);
        SPPBluetoothManager.getInstance().removeConnectResultCallBack(connectResultCallBack);
        // After a locale restart the Bluetooth link and the activity stack stay up for the rebuilt
        // screen; on any other destroy the link is closed if open and the app exits.
        if (!restartFlag) {
            if (SPPBluetoothManager.getInstance().isConnect()) {
                SPPBluetoothManager.getInstance().close(false);
            }
            AppActivityManager.getInstance().appExit();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        Logger.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the task to the background instead of finishing, so onDestroy and its
        // Bluetooth close and app exit do not run on Back.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 不销毁Activity, 放到后台运行
            this.moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press on iv_new, so no click fires after it and the
        // editor does not open.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each tab has three ids (container, icon, label) that share one branch. initView calls
        // this with tvHome to run the Home branch once.
        switch (v.getId()) {
            case R.id.rl_home:
            case R.id.iv_home:
            case R.id.tv_home:
                StatusBarUtil.setStatusBarColor(this, com.alsarel.printer.R.color.color_F5F5F5);
                ivHome.setImageResource(R.mipmap.home_press_hl);
                tvHome.setTextColor(getResources().getColor(com.alsarel.printer.R.color.app_color));
                ivSetting.setImageResource(R.mipmap.home_mine_press);
                tvSetting.setTextColor(getResources().getColor(com.alsarel.printer.R.color.color_CFCFCF));
                switchFragment(0);
                break;
            case R.id.iv_new:
                handNewLabelEvent();
                break;
            case R.id.rl_settings:
            case R.id.iv_setting:
            case R.id.tv_setting:
                StatusBarUtil.setStatusBarColor(this, com.just.agentweb.R.color.white);
                ivHome.setImageResource(R.mipmap.home_press);
                tvHome.setTextColor(getResources().getColor(com.alsarel.printer.R.color.color_CFCFCF));
                ivSetting.setImageResource(R.mipmap.home_mine_press_hl);
                tvSetting.setTextColor(getResources().getColor(com.alsarel.printer.R.color.app_color));
                switchFragment(1);
                break;
            case R.id.float_button:
                openLiveChat();
                break;
        }
    }

    public void openLiveChat() {
        // Opens the contact-us web page in WebViewActivity, passing the window title and page
        // address as extras.
        Intent iChat = new Intent(mContext, WebViewActivity.class);
        iChat.putExtra("WIN_TITLE", getString(R.string.str_contact_us));
        iChat.putExtra("URL", "https://www.label-vendor.example/pages/app-contact-us");
        startActivity(iChat);
    }

    private void hideFragments(FragmentTransaction transaction) {
        // The null checks matter because both locale handlers set these fields to null.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    /**
     * pos 0 shows the home fragment and 1 shows settings; any other value only hides both. Each
     * fragment is added to fl_content the first time it is shown. commit() must run before the
     * activity saves its state, unlike the commitAllowingStateLoss in replaceHomeFragment.
     */
    private void switchFragment(int pos) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (pos) {
            case 0:
                if (!homeFragment.isAdded()) {
                    transaction.add(R.id.fl_content, homeFragment);
                }
                transaction.hide(myFragment);
                transaction.show(homeFragment);
                break;
            case 1:
                if (!myFragment.isAdded()) {
                    transaction.add(R.id.fl_content, myFragment);
                }
                transaction.hide(homeFragment);
                transaction.show(myFragment);
                break;
        }
        transaction.commit();
    }

    /**
     * @param replaceFragment 替换当前HomeFragment 的设备主页Fragment
     */
    private void replaceHomeFragment(Fragment replaceFragment) {
        // A device without its own home fragment keeps the current one.
        if (replaceFragment == null) {
            return;
        }
        boolean isVisiableHome = homeFragment.isVisible();
        boolean isVisiableMy = myFragment.isVisible();
        //设备改变的时候 如果是在设置主页 那么　homeFragment is not add so 需要判断下
        if (isVisiableHome && !isVisiableMy) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes every fragment in fl_content, myFragment included, and later shows
            // are safe only because switchFragment re-adds any fragment whose isAdded is false.
            transaction.replace(R.id.fl_content, replaceFragment);
            transaction.commitAllowingStateLoss();
            homeFragment = replaceFragment;
        } else if (!isVisiableHome && isVisiableMy) {
            // While settings is visible only the field is swapped; the next switch to Home adds
            // the new fragment. When neither is visible, nothing changes.
            homeFragment = replaceFragment;
        }
    }

    private void autoConnected() {
        // Local copy; the lastBluetoothMac field is written only by scanBlueCallBack.
        String lastBluetoothMac = SPUtils.getInstance().getString("bluetooth_last_mac", "");
        String lastBluetoothName = SPUtils.getInstance().getString("bluetooth_last_name", "");

        Logger.d(TAG, "autoConnected mac:" + lastBluetoothMac, "autoConnected name:" + lastBluetoothName, "restartFlag:" + restartFlag, "isConnect:" + SPPBluetoothManager.getInstance().isConnect());
        // After a locale restart with a live link there is nothing to reconnect, so no search
        // starts.
        if (restartFlag && SPPBluetoothManager.getInstance().isConnect()) {
            Logger.w("重启APP蓝牙不重连");
            return;
        }
        // A reconnect needs both a saved MAC and a saved name; if either is blank, nothing
        // happens.
        if (!(StringUtils.isAllBlank(lastBluetoothMac) || StringUtils.isAllBlank(lastBluetoothName))) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // The coarse-location op mode is read here but used only below API 31.
            int modeCoarse = appOpsManager.noteOp(AppOpsManager.OPSTR_COARSE_LOCATION, android.os.Process.myUid(), getPackageName());
            // API 31 and up checks the three Bluetooth runtime permissions, older versions the two
            // location permissions; if any is missing, the method returns before searching.
            List<String> lostPermissionList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Permission.checkPermission(this, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
                    : Permission.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            // 缺少权限的时候 不重连
            boolean result = lostPermissionList.size() > 0;
            if (result) {
                Logger.w(TAG, "autoConnected: 缺少权限不重连");
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                checkBleState();
            } else {
                // MODE_IGNORED means coarse location is blocked for this app, so no search is
                // started.
                if (modeCoarse == AppOpsManager.MODE_IGNORED) {
                    Logger.w(TAG, "autoConnected: 权限被拒绝并不再询问 不重连");
                } else {
                    checkBleState();
                }
            }
        }
    }

    private void checkBleState() {
        // All three callbacks are registered before the search starts, so early results and status
        // changes are not missed.
        SPPBluetoothManager.getInstance().addScanBlueCallBack(scanBlueCallBack);
        SPPBluetoothManager.getInstance().addScanBlueStatusCallBack(scanBlueStatusCallBack);
        SPPBluetoothManager.getInstance().addConnectResultCallBack(connectResultCallBack);
        int beginSearch = SPPBluetoothManager.getInstance().beginSearch();
        // A return value of 2 from beginSearch leads to a request to turn on the Bluetooth adapter
        // under RequestCodeBluetooth.
        if (beginSearch == 2) {
            SPPBluetoothManager.getInstance().openBluetoothAdapter(this, RequestCodeBluetooth);
        }
    }


    public ScanBlueCallBack scanBlueCallBack = new ScanBlueCallBack() {
        @Override
        public void scanDevice(BluetoothModel bluetoothModel) {
            // Both the MAC and the name of each scanned device are compared to the saved pair,
            // ignoring case. For example, a saved MAC in upper case still matches the same MAC
            // reported in lower case. Only the first match while the state is 2503 and no link
            // exists starts connectLastBluetooth.
            String lastBluetoothMac = SPUtils.getInstance().getString("bluetooth_last_mac");
            String lastBluetoothName = SPUtils.getInstance().getString("bluetooth_last_name");
            boolean isMacEqual = StringUtils.equalsAnyIgnoreCase(bluetoothModel.getBluetoothMac(), lastBluetoothMac);
            boolean isNameEqual = StringUtils.equalsAnyIgnoreCase(bluetoothModel.getBluetoothName(), lastBluetoothName);
            if (isMacEqual && isNameEqual && isConnectedBluetooth == 2503 && !SPPBluetoothManager.getInstance().isConnect()) {
                HomeActivity.this.lastBluetoothMac = lastBluetoothMac;
                Logger.d("重连上次的设备:" + lastBluetoothName + "\t" + lastBluetoothMac);
                SPPBluetoothManager.getInstance().connectLastBluetooth();
                // Setting 2504 here stops later scan results from starting a second connect
                // attempt.
                isConnectedBluetooth = 2504;
            }
        }
    };

    public ScanBlueStatusCallBack scanBlueStatusCallBack = new ScanBlueStatusCallBack() {
        @Override
        public void onStart() {
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Scan failures are only logged; no retry starts from here.
            Logger.e("扫描蓝牙失败errorCode:" + errorCode);
        }

        @Override
        public void onStop() {
            Logger.d("搜索蓝牙周期完毕 时间间隔在SPPBluetoothManager 中设置");
        }
    };

    @SuppressLint("MissingPermission")
    public ConnectResultCallBack connectResultCallBack = new ConnectResultCallBack() {
        @Override
        public void success(BluetoothModel bluetoothModel) {
            // The connected printer's Bluetooth name is mapped to a Devices entry; an unrecognised
            // name leaves the stored device as it was. handlerDevicesSelect then swaps the home
            // fragment if the device changed.
            Devices devices = DevicesManager.getInstance(mContext).initDevicesWithName(bluetoothModel.getBluetoothName());
            if (devices != null) {
                DevicesManager.getInstance(mContext).setDevices(devices);
            }
            handlerDevicesSelect();
            // The state returns to 2503 only when this success is the pending reconnect to the
            // saved MAC; other connections are only logged.
            if (isConnectedBluetooth == 2504 && StringUtils.equalsIgnoreCase(bluetoothModel.getBluetoothMac(), lastBluetoothMac)) {
                isConnectedBluetooth = 2503;
                Logger.d("自动重连成功");
            } else {
                Logger.d("蓝牙连接成功:" + bluetoothModel.toString());
            }
        }

        @Override
        public void fail(BluetoothModel bluetoothModel) {
            // Every failed connect shows a toast, including failed automatic reconnects.
            ToastUtils.show(R.string.str_toast_tips_bluetooth_faire);
            Logger.d("蓝牙连接失败");
        }

        @Override
        public void close(BluetoothModel bluetoothModel, boolean isManual) {
            // The toast appears only for a manual disconnect from a device with a known MAC and
            // name.
            if (isManual && !StringUtils.isBlank(bluetoothModel.getBluetoothMac()) && !StringUtils.isBlank(bluetoothModel.getBluetoothName())) {
                ToastUtils.show(R.string.str_bluetooth_disconnected);
            }
            Logger.d("蓝牙关闭 manualDisconnect:" + isManual + "\t\t" + bluetoothModel.getBluetoothName() + "\t\t" + bluetoothModel.getBluetoothMac());
        }
    };

    //更换语言的时候 重新启动当前页面
    @Override
    public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
        super.onAppLocaleChange(oldLocale, newLocale);
        Logger.d(TAG, "MultiLanguages  监听到应用切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale);
        // The fields are nulled and restartFlag is set so that this instance's onDestroy keeps the
        // Bluetooth link and the app alive while restartActivity rebuilds the screen.
        homeFragment = null;
        myFragment = null;
        restartFlag = true;
        restartActivity();
    }

    @Override
    public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
        // Same restart path as onAppLocaleChange, here for a language change that follows the
        // system.
        super.onSystemLocaleChange(oldLocale, newLocale);
        Logger.d(TAG, "MultiLanguages 监听到跟随系统切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale + "，是否跟随系统：" + MultiLanguages.isSystemLanguage());
        homeFragment = null;
        myFragment = null;
        restartFlag = true;
        restartActivity();
    }

    /**
     * A progress dialog stays up until the editor reports onComplete. The new label's paper takes
     * the current device's effective print width.
     */
    private void handNewLabelEvent() {
        showMessageDialog();
        PaperInfo paperInfo = new PaperInfo();
        paperInfo.setEffectPrintWidth(mDevices.getEffectPrintWidth());
        EditorOpenManager.getInstance().openEditorPage(mContext, paperInfo, new OnEditorOpenCallBack(mContext) {
            @Override
            public void onComplete() {
                dismissMessageDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePW(ChangePWEvent event) {
        //退出登录
        UserManager.getInstance(mContext).logout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChange(DevicesSelectEvent devicesBean) {
        // Another screen's device selection reaches here, and handlerDevicesSelect swaps the home
        // fragment only if the device really changed.
        handlerDevicesSelect();
    }

    /**
     * Does nothing unless a device is selected and it differs, by equals, from mDevices.
     */
    private void handlerDevicesSelect() {
        if (devicesManager.isSelectedDevice()) {
            Devices temp = devicesManager.getDevices();
            if (temp != null && !mDevices.equals(temp)) {
                mDevices = temp;
                replaceHomeFragment(temp.getDevicesHomeFragment());
            }
        }
    }

    /**
     * @param userBean 登陆
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(AppUser userBean) {
        // Both onLoginSuccess and onLogin subscribe to AppUser, so each posted AppUser runs both
        // the cloud-sync prompt check and the crash-report id update.
        Logger.d(TAG, "onLoginSuccess:" + userBean.toString());
        handlerCloudSync();
    }

    private void handlerCloudSync() {
        if (UserManager.getInstance(mContext).isLogin()) {
            int isCloudSync = SPUtils.getInstance().getInt("Cloud_Sync_Configuration");
            // The prompt appears only while the stored value is -1; once either button stores 0 or
            // 1, it does not appear again.
            if (isCloudSync == -1) {
                showCloudSyncDialog();
            }
        }
    }

    /**
     * @param userBean 用户登陆成功初始化Bugly 日志
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(AppUser userBean) {
        // Updates the crash-report user id to the logged-in user.
        initBuglyInfo();
    }

    /**
     * @param logoutBean 用户退出登陆
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent logoutBean) {
        // The crash-report id falls back to its unLogin form before sign-in opens.
        initBuglyInfo();
        Intent intent = new Intent(mContext, SignInActivity.class);
        startActivity(intent);
    }

    private void showCloudSyncDialog() {
        CoolDialog.Builder builder = new CoolDialog.Builder(mContext);
        builder.setTitle(getString(R.string.str_cloud_sync));
        builder.setMessage(getString(R.string.str_cloud_sync_dialog_home_message));
        // "Off" stores 0 and "On" stores 1; closing the dialog any other way stores nothing, so
        // the value stays -1 and the prompt returns the next time handlerCloudSync runs.
        builder.setCancel(getString(R.string.str_cloud_sync_off), getResources().getColor(com.alsarel.printer.R.color.color_B5B5B5), ((dialog, which) -> {
            dialog.dismiss();
            SPUtils.getInstance().put("Cloud_Sync_Configuration", 0);
        }));
        builder.setSure(getString(R.string.str_cloud_sync_on), getResources().getColor(com.alsarel.printer.R.color.app_color), ((dialog, which) -> {
            dialog.dismiss();
            SPUtils.getInstance().put("Cloud_Sync_Configuration", 1);
        }));

        builder.setSecondMessage(getString(R.string.str_cloud_sync_dialog_home_second_message));
        builder.build().show();
    }

    private void fetchGooglePlayVersion() {
        // The Play Store check runs 1500 ms after launch, on the UI thread.
        postDelayed(() -> runOnUiThread(() -> httpGooglePlayVersion()), 1500);
    }

    private void httpGooglePlayVersion() {
        PlayStoreAPI.checkUpdates(mContext, new PlayStoreAPI.UpdateCheckCallback() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                int updateAvailability = appUpdateInfo.updateAvailability();
                int versionCode = PlayStoreAPI.getVersionCode(appUpdateInfo);
                // An update counts only if Play reports UPDATE_AVAILABLE, getVersionCode is above
                // 52, and either the flexible or the immediate type is allowed. For example,
                // UPDATE_AVAILABLE with version code 60 and FLEXIBLE allowed gives true.
                boolean isNeed = updateAvailability == UpdateAvailability.UPDATE_AVAILABLE &&
                        versionCode > 52 && (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) || appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE));
                if (isNeed) {
                    Logger.d(TAG, "无新版本");
                    //没有缓存的版本号 直接显示弹窗
                    Set<String> versionSet = SPUtils.getInstance().getStringSet(KEY_VERSION_SKIP);
                    String newVersion = String.valueOf(appUpdateInfo.availableVersionCode());
                    boolean isExists = versionSet.contains(newVersion);
                    if (isExists) {
                        Logger.d(TAG, "有新版本 点了下次更新 忽略弹窗");
                    } else {
                        Logger.e("有新版本 弹窗");
                        showUpdateTipsDialog(appUpdateInfo);
                    }
                } else {
                    Logger.d(TAG, "有新版本");
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e(e.getLocalizedMessage());
            }
        });
    }

    private void showUpdateTipsDialog(AppUpdateInfo appUpdateInfo) {
        // Confirm opens the Play update flow; "next time" records the offered code so
        // httpGooglePlayVersion stays quiet for that code only, and a higher code shows the dialog
        // again.
        new MessageDialog.Builder(mContext)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle(R.string.str_find_new_version)
                .setMessage(R.string.str_dialog_app_update_tips)
                .setConfirm(R.string.str_dialog_update_now)
                .setCancel(getString(R.string.str_dialog_next_time))
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        PlayStoreAPI.openUpdatePopup(HomeActivity.this.mContext, appUpdateInfo);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // The default onCancel runs first, then the offered code is added to the
                        // skip set and the whole set is written back.
                        MessageDialog.OnListener.super.onCancel(dialog);
                        //添加当前的版本code
                        int newVersionCode = appUpdateInfo.availableVersionCode();
                        Set<String> versionSet = SPUtils.getInstance().getStringSet(KEY_VERSION_SKIP, new HashSet<>());
                        versionSet.add(String.valueOf(newVersionCode));
                        SPUtils.getInstance().put(KEY_VERSION_SKIP, versionSet);
                    }
                })
                .show();
    }

    private void startTemplateService(boolean isCloudSyncOn) {
        // Only onResume calls this, so turning sync on in the dialog takes effect at the next
        // resume.
        if (isCloudSyncOn && !isTmplBound) {
            Intent intent = new Intent(mContext, TemplateService.class);
            // bindService runs on the first resume while sync is on, and onDestroy unbinds it;
            // TemplateServiceConnection only stores the binder handed back to it.
            isTmplBound = bindService(intent, mTmplConn, BIND_AUTO_CREATE);
        }
    }

    /**
     * The id is "unLogin" when logged out, "invalid" when logged in without a user bean, or the
     * user's id otherwise. Outside the release environment it gets a "dev: " prefix, so user 42
     * there becomes "dev: 42".
     */
    private void initBuglyInfo() {
        String userId = "";
        UserManager userManager = UserManager.getInstance(this);
        String env = BaseAPI.isReleaseEnv() ? "" : "dev: ";
        if (userManager.isLogin()) {
            AppUser userBean = userManager.getUserBean();
            if (userBean != null) {
                userId = env + userBean.getId();
            } else {
                userId = env + "invalid";
            }
        } else {
            userId = env + "unLogin";
        }
        CrashReport.setUserId(userId);
    }

    /**
     * Inner class, so it can write mTemplateService on the activity; the private constructor
     * leaves HomeActivity as the only place that creates it.
     */
    public class TemplateServiceConnection implements ServiceConnection {

        private TemplateServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder must be a TemplateService.LocalBinder; any other binder type throws
            // here.
            TemplateService.LocalBinder binder = (TemplateService.LocalBinder) iBinder;
            // From here on, onResume's checkTemplateList call reaches the service.
            mTemplateService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }
}
