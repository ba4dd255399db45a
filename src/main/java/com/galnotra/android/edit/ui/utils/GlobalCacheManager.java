package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.SpUtils;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.zhprint.home.DeepLinkActivity;

import org.apache.commons.lang3.StringUtils;

import clipboard.ClipboardHelper;
import com.galnotra.android.edit.ui.utils.LogUtils;
import printer.ActivityStack;

public class GlobalCacheManager {
    public String clipText = "";

    public boolean editorActive = false;

    public static class InstanceHolder {
        /**
         * Holder class idiom: the instance is created on first getInstance() call and class
         * loading keeps that thread safe.
         */
        public static final GlobalCacheManager instance = new GlobalCacheManager();
        public static GlobalCacheManager getInstance5() {
            return instance;
        }
    }
    public static GlobalCacheManager getInstance() {
        return InstanceHolder.getInstance5();
    }

    public void addClipTask(String clipText) {
        // The first clip after a language-change restart is dropped and the flag is cleared, so
        // later clips open again.
        if (isChangeLanguageReStart()) {
            LogUtils.d("切换语言重启App");
            setChangeLanguageReStart(false);
            return;
        }
        // The clipboard is cleared before routing, so the same token is not handled twice.
        ClipboardHelper.getInstance(ContextUtils.getContext()).clearClipboard();
        Activity currentActivity = ActivityStack.getInstance().getCurrentActivity();
        // Nothing is opened over the splash screen; the text is kept until clearClipTask() runs.
        if (currentActivity.getClass().getSimpleName().equals("SplashActivity")) {
            this.clipText = clipText;
            LogUtils.w("Splash UI 不打开DeepLink Activity  clipText:" + clipText);
        } else {
            LogUtils.d("直接打开 activity" +
                    currentActivity.getClass().getSimpleName() +"\t\t" + "clipText:"+ this.clipText);
            openClipTask(clipText);
        }
    }

    public void clearClipTask() {
        if (!StringUtils.isBlank(clipText)) {
            // Blank or empty text means nothing is pending, so nothing opens.
            delayOpen();
        }
    }

    public boolean isChangeLanguageReStart() {
        return SpUtils.getInstance().getBoolean("change_language", false);
    }

    public boolean isEditorActivity() {
        return editorActive;
    }

    public void setChangeLanguageReStart(boolean isChangeLanguageRestart) {
        LogUtils.d("setChangeLanguageReStart:" + isChangeLanguageRestart);
        SpUtils.getInstance().put("change_language", isChangeLanguageRestart);
    }
    public void setEditorActivity(boolean editorActive) {
        this.editorActive = editorActive;
    }

    @MainThread
    private void openClipTask(final String clipText) {
        Activity currentActivity = ActivityStack.getInstance().getCurrentActivity();
        // Records whether the deep link was started from the editor, before leaving it.
        setEditorActivity(currentActivity.getClass().getSimpleName().equals(EditorActivity.class.getSimpleName()));
        Intent intent = new Intent(currentActivity, DeepLinkActivity.class);
        intent.putExtra("intent_from", currentActivity.getClass().getSimpleName());
        intent.putExtra("intent_share_token", clipText);
        currentActivity.startActivity(intent);
        // Pending text is cleared after starting, so a later clearClipTask() does not open it
        // again.
        this.clipText = "";
    }

    /**
     * The 500 ms delay lets the screen after the splash become the current activity before it is
     * used as the launch source.
     */
    @Delay(delay = 500L, id = "delayOpenDeepLink")
    private void delayOpen() {
        openClipTask(clipText);
    }
}
