/*
 * Lets a method marked with LoginCheck run only when UserManager reports a logged-in user.
 * Otherwise it shows a toast and opens PreLoginPagerActivity from the activity on top of
 * ActivityStack.
 */
package aspect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aopbase.PointCut;

import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.account.PreLoginPagerActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import joinpoint.AspectJoinPoint;

import printer.ActivityStack;

import toast.ToastUtils;

public class LoginCheckAspect implements PointCut<LoginCheck> {
    @Override
    public @Nullable
    Object invoke(@NonNull AspectJoinPoint proceedJoinPoint, @NonNull LoginCheck check) throws Throwable {
        //------------------------------检测登录---beg------------------------------
        // 检测是否登录
        boolean isLoggedIn = UserManager.getInstance(ContextUtils.getContext()).isLogin();
        // 未登录
        if (!isLoggedIn) {
            ToastUtils.show(ContextUtils.getString(R.string.str_login_in_first));
            // 跳转到登录界面
            PreLoginPagerActivity.entranceUI(ActivityStack.getInstance().getCurrentActivity());
            // The method is skipped, and null goes back to its caller whatever its declared
            // result, so callers must accept null while no one is logged in.
            return null;
        }
        //------------------------------检测登录---end------------------------------
        return proceedJoinPoint.proceed();
    }
}
