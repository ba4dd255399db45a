/*
 * Settings screen that shows the current printer model, app language and cache size, and lets the
 * user switch cloud sync and the print-head cleaning reminder, clear the cache, import templates
 * from a ZIP and open related screens. initView builds the screen in order: obtainDevices fills
 * mDevices before the device label reads it, and mTvLanguage is found before initLanguage writes
 * to it. Both switches store their state in PreferenceStore as 1 or 0 under fixed keys. A ZIP
 * import goes from openZipPicker through pickZipLauncher to handleZipUri, which hands the work to
 * TemplateZipUtils and inserts the converted templates. Device changes arrive through the EventBus
 * subscriber onDevicesChange on the main thread.
 */
package com.galnotra.android.edit.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;

import com.talranex.app.common.R;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.Constant.PrinterAction;
import com.talranex.data.event.DevicesSelectEvent;
import com.talranex.data.event.RefreshHomeMenu;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.connect.SelectPrinterActivity;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.utils.DeviceListLoader;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.utils.CacheUtils;
import com.galnotra.android.edit.ui.utils.TemplateZipUtils;
import com.galnotra.android.language.model.APPLanguage;
import com.galnotra.android.language.model.Arabic;
import com.galnotra.android.language.model.Burmese;
import com.galnotra.android.language.model.ChineseSimplified;
import com.galnotra.android.language.model.ChineseTraditional;
import com.galnotra.android.language.model.Croatian;
import com.galnotra.android.language.model.Czech;
import com.galnotra.android.language.model.Danish;
import com.galnotra.android.language.model.Dutch;
import com.galnotra.android.language.model.English;
import com.galnotra.android.language.model.Finnish;
import com.galnotra.android.language.model.FollowSystem;
import com.galnotra.android.language.model.French;
import com.galnotra.android.language.model.German;
import com.galnotra.android.language.model.Greek;
import com.galnotra.android.language.model.Hebrew;
import com.galnotra.android.language.model.Italian;
import com.galnotra.android.language.model.Japanese;
import com.galnotra.android.language.model.Korean;
import com.galnotra.android.language.model.Magyar;
import com.galnotra.android.language.model.Norwegian;
import com.galnotra.android.language.model.Polish;
import com.galnotra.android.language.model.Portuguese;
import com.galnotra.android.language.model.Russia;
import com.galnotra.android.language.model.Slovak;
import com.galnotra.android.language.model.Slovenian;
import com.galnotra.android.language.model.Spanish;
import com.galnotra.android.language.model.Swedish;
import com.galnotra.android.language.model.Thailand;
import com.galnotra.android.language.model.Turkish;
import com.galnotra.android.language.model.Vietnamese;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.font.FontManagerActivity;
import com.galnotra.android.zhprint.home.language.LanguageActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

import app.locale.AppLanguage;

import app.locale.LanguageSelection;

import printer.DeviceManager;

public class SettingActivity extends BaseActivity {
    /**
     * Set by selectedItem to the language it falls back to; initLanguage keeps its result in a
     * local of the same name.
     */
    private APPLanguage appLanguage;

    private BaseTextView mTvDevices;
    private Devices mDevices;
    /**
     * Fetched lazily in obtainDevices; onDevicesChange uses it without a null check, so it relies
     * on initView having run first.
     */
    private DeviceManager devicesManager;
    BaseTextView textCacheSize;
    /**
     * Supplies the background and main-thread executors that onClearCache switches between.
     */
    private final AppExecutors appExecutors = new AppExecutors();
    private SwitchCompat switchCompat;
    private SwitchCompat switchPrintReminder;

    private BaseTextView mTvLanguage;

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_setting;
    }

    /**
     * Called only from onSyncPrinterConfig.
     */
    private void getDevicesForNet() {
        DeviceListLoader.getInstance().loadDevicesForNet(mContext, true);
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_setting);
    }

    @Override
    public void initView() {
        textCacheSize = (BaseTextView) findViewById(R.id.text_cache_size);
        switchCompat = (SwitchCompat) findViewById(R.id.switch_cloud);
        switchPrintReminder = (SwitchCompat) findViewById(R.id.switch_print_reminder);


        // Must run before the mDevices check below, which sets the device label.
        obtainDevices();
        // The cloud sync row and its tip are shown only to logged-in users.
        findViewById(R.id.ll_cloud_sync).setVisibility(UserManager.getInstance(mContext).isLogin() ? View.VISIBLE : View.GONE);
        findViewById(R.id.text_sync_tips).setVisibility(UserManager.getInstance(mContext).isLogin() ? View.VISIBLE : View.GONE);

        // If reading the cache size fails, the error is only printed and the label keeps its
        // layout text.
        try {
            textCacheSize.setText(CacheUtils.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a stored 1 checks the switch; the default -1 (never saved) and 0 leave it off. This
        // runs before the listener is attached, so it writes nothing back.
        if (PreferenceStore.getInstance().getInt("Cloud_Sync_Configuration", -1) == 1)
            switchCompat.setChecked(true);
        // isPressed tells a user touch from a change made in code, such as from the dialog
        // buttons. Only a user turning the switch off opens the confirmation dialog. The new state
        // is stored at once in both cases, so 0 is saved before the user answers; cancelling then
        // calls setChecked(true), which comes back through here unpressed and stores 1.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!switchCompat.isPressed()) {
                switchCompat.setChecked(isChecked);
            } else {
                if (!isChecked) {
                    showDialog();
                }
            }
            PreferenceStore.getInstance().put("Cloud_Sync_Configuration", isChecked ? 1 : 0);
        });
        // Defaults to 1, so the reminder stays on until the user turns it off.
        int print_reminder = PreferenceStore.getInstance().getInt("Clean_print_head_reminder", 1);
        switchPrintReminder.setChecked(print_reminder == 1);
        switchPrintReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance().put("Clean_print_head_reminder", isChecked ? 1 : 0);
            }
        });
        // Must be assigned before initLanguage below sets its text.
        mTvLanguage = findViewById(R.id.tv_language);
        mTvDevices = findViewById(R.id.tv_devices);
        if (mDevices != null) {
            mTvDevices.setText(mDevices.getDevicesName());
        }
        initLanguage();
        findViewById(R.id.line_backup).setOnClickListener(view -> startActivity(new Intent(mContext, BackupActivity.class)));
        findViewById(R.id.line_import).setOnClickListener(view -> openZipPicker());
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. A cancelled pick, or a result with no data or no uri, does nothing.
     */
    private final ActivityResultLauncher<Intent> pickZipLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                            // Taking the persistable read grant depends on openZipPicker having
                            // requested FLAG_GRANT_PERSISTABLE_URI_PERMISSION; Android throws a
                            // SecurityException without it.
                            Uri uri = result.getData().getData();
                            if (uri != null) {
                                // 持久化读取权限
                                getContentResolver().takePersistableUriPermission(
                                        uri,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                );
                                // 把 uri 交给导入方法
                                handleZipUri(uri);
                            }
                        }
                    });

    /**
     * 打开系统文件选择器，选择 ZIP 文件
     */
    public void openZipPicker() {
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to documents that can be
        // opened as streams, filtered to the application/zip MIME type.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/zip");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        pickZipLauncher.launch(intent);
    }

    /**
     * 从 ZIP 导入模板
     */
    private void handleZipUri(Uri uri) {

        // Each callback wraps its work in runOnUiThread, so it works whichever thread
        // TemplateZipUtils calls it on.
        TemplateZipUtils.importTemplatesFromZipWithDialog(this, uri, false, new TemplateZipUtils.ImportCallback() {
            @Override
            public void onSuccess(List<TemplateDetailDTO> results) {
                // The toast and the database insert are posted as two separate main-thread tasks;
                // the toast is queued first, and the inserts then run on the main thread.
                runOnUiThread(() -> {
                    showImportSuccess();
                });
                runOnUiThread(() -> {
                    insertTemplates(results);
                });
            }

            // Each DTO is converted to a local Template and inserted one at a time. An empty list
            // inserts nothing, but the success toast is still shown.
            private void insertTemplates(List<TemplateDetailDTO> results) {
                //插入数据库
                for (TemplateDetailDTO templateDetailDTO : results) {
                    Template localTemplate = TemplateConverter.convertOnlineTemplateDetail(templateDetailDTO);
                    TemplateConverter.onTemplateInsert(mContext, localTemplate);
                }
            }

            @Override
            public void onError(Exception error) {
                runOnUiThread(() -> {
                    showImportError(error);
                });
            }

            private void showImportSuccess() {
                Toast.makeText(SettingActivity.this, "导入成功", Toast.LENGTH_SHORT).show();
            }

            private void showImportError(Exception error) {
                // A null exception message shows up as the text "null", because Java string
                // concatenation turns null into that word.
                Toast.makeText(SettingActivity.this, "导入失败：" + error.getMessage(), Toast.LENGTH_LONG).show();
            }

        });

    }


    @Override
    public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
        super.onAppLocaleChange(oldLocale, newLocale);
        Logger.d("MultiLanguages  监听到应用切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale);
        // Both app and system locale changes restart the activity, so every label is loaded again
        // in the new language.
        restartActivity();
    }

    @Override
    public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
        super.onSystemLocaleChange(oldLocale, newLocale);
        Logger.d("MultiLanguages 监听到跟随系统切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale +
                "，是否跟随系统：" + AppLanguage.isSystemLanguage());
        restartActivity();
    }


    private void initLanguage() {
        // Order matters: FollowSystem at index 0 is the fallback that selectedItem returns when
        // nothing matches.
        ArrayList languages = new ArrayList<APPLanguage>();
        languages.add(new FollowSystem());
        languages.add(new English());
        languages.add(new ChineseSimplified());
        languages.add(new ChineseTraditional());
        languages.add(new Japanese());
        languages.add(new French());
        languages.add(new Italian());
        languages.add(new German());
        languages.add(new Spanish());
        languages.add(new Polish());
        languages.add(new Russia());
        languages.add(new Thailand());
        languages.add(new Korean());
        languages.add(new Portuguese());
        languages.add(new Czech());
        languages.add(new Arabic());
        languages.add(new Swedish());
        languages.add(new Slovak());
        languages.add(new Greek());
        languages.add(new Slovenian());
        languages.add(new Vietnamese());
        languages.add(new Turkish());
        languages.add(new Magyar());
        languages.add(new Hebrew());
        languages.add(new Dutch());
        languages.add(new Burmese());
        languages.add(new Danish());
        languages.add(new Norwegian());
        languages.add(new Finnish());
        languages.add(new Croatian());
        // Matched against each entry's getLetterAbbr; a string that matches no entry shows
        // FollowSystem.
        String languageStr = AppLanguage.getAppLanguageString();
        Logger.d("languageStr:" + languageStr);
        APPLanguage appLanguage = selectedItem(languageStr, languages);
        mTvLanguage.setText(appLanguage.getLanguage());
    }

    /**
     * Prefers the device the user explicitly selected, then falls back to the compatible device
     * when none is selected or getDevices returned null. mDevices can still be null after both,
     * which initView checks for.
     */
    private void obtainDevices() {
        if (devicesManager == null)
            devicesManager = DeviceManager.getInstance(this);
        if (devicesManager.isSelectedDevice()) {
            mDevices = devicesManager.getDevices();
        }
        if (mDevices == null)
            mDevices = devicesManager.getCompatibleDevices();
    }


    /**
     * 选择上一次选择的语言
     */
    private APPLanguage selectedItem(String languageStr, ArrayList<APPLanguage> languages) {
        // The fallback is the list's first entry. With no saved selection it is returned even when
        // languageStr would match an entry. Example: nothing saved with languageStr equal to
        // English's abbreviation still gives FollowSystem.
        appLanguage = languages.get(0);
        if (LanguageSelection.hasSaveSelectLanguage(mContext)) {
            if (languages == null || languages.size() <= 0) return appLanguage;
            for (int i = 0; i < languages.size(); i++) {
                APPLanguage app = languages.get(i);
                if (languageStr.equals(app.getLetterAbbr())) {
                    return app;
                }
            }
        }
        return appLanguage;
    }

    /**
     * Confirms turning cloud sync off. Cancel, a touch outside the dialog or the back key put the
     * switch back on, and Sure leaves it off. Each setChecked passes through the switch listener
     * unpressed, storing 1 or 0.
     */
    private void showDialog() {


        Dialog dialog = new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_cloud_sync))
                .setMessage(getString(com.talranex.resources.R.string.str_cloud_sync_dialog_message))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (dialog1, which) -> {
                    dialog1.dismiss();
                    switchCompat.setChecked(true);
                })
                .setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), (dialog12, which) -> {
                    dialog12.dismiss();
                    switchCompat.setChecked(false);
                }).build();
        dialog.setCanceledOnTouchOutside(true);
        // dismiss() does not fire this listener, so only an actual cancel restores the switch
        // here.
        dialog.setOnCancelListener(dialog13 -> switchCompat.setChecked(true));
        dialog.show();
    }

    public void onBack(View view) {
        finish();
    }

    public void onDevices(View view) {
        // Started without a result callback; the label is updated by onDevicesChange instead.
        startActivity(SelectPrinterActivity.createSelectPrinterType(this, PrinterAction.SELECT_DEVICE));
    }

    public void onLanguage(View view) {
        startActivity(new Intent(mContext, LanguageActivity.class));
    }

    public void onClearCache(View view) {
        // The dialog is shown before the work starts. The cache is cleared on the network IO
        // executor, and the UI is updated back on the main thread.
        showMessageDialog();
        appExecutors.getNetworkIO().execute(() -> {
            CacheUtils.clearAllCache(mContext);
            appExecutors.getMainThread().execute(() -> {
                showSuccessMessageDialog(getString(com.talranex.resources.R.string.clean_success));
                // Set to the literal "0" rather than measuring the cache size again.
                textCacheSize.setText("0");
            });
        });
    }

    /**
     * 机型切换 事件接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChange(DevicesSelectEvent select) {
        Logger.d("机型切换 选择 事件:" + select);
        // Acts only when the manager reports a selected device. The equals check skips setting the
        // text when the device is unchanged, and mTvDevices is checked in case the view is not set
        // up yet.
        if (devicesManager.isSelectedDevice()) {
            Devices dev = devicesManager.getDevices();
            // mDevices may still be null here when obtainDevices found no device during initView,
            // so the comparison is made from dev.
            if (dev != null && !dev.equals(mDevices)) {
                mDevices = dev;
                if (mTvDevices != null) mTvDevices.setText(dev.getDevicesName());
            }
        }
    }

    public void onFontManager(View view) {
        startActivity(new Intent(mContext, FontManagerActivity.class));
    }

    public void onSyncPrinterConfig(View view) {
        // RefreshHomeMenu is posted as soon as the load call returns, not after any network result
        // arrives.
        getDevicesForNet();
        //配置变化 通知首页更新
        EventBus.getDefault().post(new RefreshHomeMenu());
    }
}
