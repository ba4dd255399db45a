/*
 * Holds a share token taken from the clipboard and opens DeepLinkActivity with it from whichever
 * activity is on top. addClipTask does one of three things: after a language-change restart it
 * drops the token, while the splash screen shows it parks the token in clipText, and otherwise it
 * opens it at once. clearClipTask replays a parked token after a 500 ms delay. openClipTask runs
 * through an AOP join point marked for the main thread. It starts the activity, records in
 * editorActive whether the editor was on top, and empties clipText.
 */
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
    /**
     * Token parked while the splash screen is on top. Empty means nothing is pending.
     */
    public String clipText = "";

    public boolean editorActive = false;

    /**
     * The holder's static field is created when the holder class is first initialized, which the
     * JVM does once and thread-safely.
     */
    public static class InstanceHolder {
        public static final GlobalCacheManager instance = new GlobalCacheManager();
        public static GlobalCacheManager getInstance() {
            return instance;
        }
    }
    public static GlobalCacheManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void addClipTask(String clipText) {
        // After a language-change restart, the flag is cleared and this token is dropped without
        // touching the clipboard or clipText.
        if (isChangeLanguageReStart()) {
            LogUtils.d("切换语言重启App");
            setChangeLanguageReStart(false);
            return;
        }
        // The system clipboard is emptied in both remaining branches. This step and the next need
        // a current activity on ActivityStack.
        ClipboardHelper.getInstance(ContextUtils.getContext()).clearClipboard();
        Activity currentActivity = ActivityStack.getInstance().getCurrentActivity();
        // The splash screen is matched by simple class name only. There the token is kept for
        // clearClipTask instead of starting an activity on top of it.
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
        // Blank means null, empty or whitespace only, and then nothing is scheduled. The delayed
        // body reads clipText when it runs, not now.
        if (!StringUtils.isBlank(clipText)) {
            delayOpen();
        }
    }

    public boolean isChangeLanguageReStart() {
        // Read from SpUtils under change_language, defaulting to false.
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

    private volatile aop.AopJoinPoint openClipTask$$9050b4d3d0693d9f40d6c431a5da34a7$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "openClipTask")
    private void openClipTask(final String clipText) {
        // The join point is built once under the lock and cached in the volatile field. Each call
        // then hands it the token; the body method's name is recorded here.
        if (openClipTask$$9050b4d3d0693d9f40d6c431a5da34a7$$AndroidAOPField == null) {
            synchronized (this) {
                if (openClipTask$$9050b4d3d0693d9f40d6c431a5da34a7$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.OpenClipTaskInvoker", GlobalCacheManager.class, "openClipTask", "openClipTask$$9050b4d3d0693d9f40d6c431a5da34a7$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{String.class});
                    joinPoint.setParamNames(new String[]{"clipText"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.OpenClipTaskInvoker(), false);
                    openClipTask$$9050b4d3d0693d9f40d6c431a5da34a7$$AndroidAOPField = joinPoint;
                }
            }
        }
        openClipTask$$9050b4d3d0693d9f40d6c431a5da34a7$$AndroidAOPField.joinPointExecute(new Object[]{clipText}, null);
    }

    @annotations.AopAnnotation(keepName = "openClipTask$$9050b4d3d0693d9f40d6c431a5da34a7$$AndroidAOP")
    public void openClipTask$$9050b4d3d0693d9f40d6c431a5da34a7$$AndroidAOP(final String clipText) {
        Activity currentActivity = ActivityStack.getInstance().getCurrentActivity();
        // Compared by simple name against whichever activity is on top at the moment of opening.
        setEditorActivity(currentActivity.getClass().getSimpleName().equals(EditorActivity.class.getSimpleName()));
        Intent intent = new Intent(currentActivity, DeepLinkActivity.class);
        intent.putExtra("intent_from", currentActivity.getClass().getSimpleName());
        intent.putExtra("intent_share_token", clipText);
        currentActivity.startActivity(intent);
        // Cleared after startActivity, so a later clearClipTask finds it blank and does not open
        // the token again.
        this.clipText = "";
    }

    private volatile aop.AopJoinPoint delayOpen$$c83c86e8cc2da094bb5df2ab9f9b9fc2$$AndroidAOPField;

    /**
     * The 500 ms delay is keyed by delayOpenDeepLink. The body then opens whatever clipText holds
     * at that time.
     */
    @Delay(delay = 500L, id = "delayOpenDeepLink")
    @annotations.AopAnnotation(keepName = "delayOpen")
    private void delayOpen() {
        if (delayOpen$$c83c86e8cc2da094bb5df2ab9f9b9fc2$$AndroidAOPField == null) {
            synchronized (this) {
                if (delayOpen$$c83c86e8cc2da094bb5df2ab9f9b9fc2$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.DelayOpenInvoker", GlobalCacheManager.class, "delayOpen", "delayOpen$$c83c86e8cc2da094bb5df2ab9f9b9fc2$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.DelayOpenInvoker(), false);
                    delayOpen$$c83c86e8cc2da094bb5df2ab9f9b9fc2$$AndroidAOPField = joinPoint;
                }
            }
        }
        delayOpen$$c83c86e8cc2da094bb5df2ab9f9b9fc2$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "delayOpen$$c83c86e8cc2da094bb5df2ab9f9b9fc2$$AndroidAOP")
    public void delayOpen$$c83c86e8cc2da094bb5df2ab9f9b9fc2$$AndroidAOP() {
        openClipTask(clipText);
    }
}
